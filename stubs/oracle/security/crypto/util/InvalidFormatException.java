/* Stand-in for the maker's toolkit class oracle.security.crypto.util.InvalidFormatException. */
package oracle.security.crypto.util;

/**
 * Thrown when a string or encoding does not have the expected format.
 */
public class InvalidFormatException extends RuntimeException
{
   public InvalidFormatException(String message)
   {
      super(message);
   }
}
