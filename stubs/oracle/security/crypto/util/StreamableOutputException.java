/* Stand-in for the maker's toolkit class oracle.security.crypto.util.StreamableOutputException. */
package oracle.security.crypto.util;

/**
 * Thrown when a Streamable cannot be written.
 */
public class StreamableOutputException extends RuntimeException
{
   public StreamableOutputException(String message)
   {
      super(message);
   }
}
