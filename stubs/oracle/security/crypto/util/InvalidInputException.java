/* Stand-in for the maker's toolkit class oracle.security.crypto.util.InvalidInputException. */
package oracle.security.crypto.util;

/**
 * Thrown when the input to an operation is not valid.
 */
public class InvalidInputException extends Exception
{
   public InvalidInputException(String message)
   {
      super(message);
   }
}
