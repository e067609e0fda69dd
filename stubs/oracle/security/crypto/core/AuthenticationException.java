/* Stand-in for the maker's toolkit class oracle.security.crypto.core.AuthenticationException. */
package oracle.security.crypto.core;

/**
 * Thrown when a signature or a signer cannot be verified or trusted.
 */
public class AuthenticationException extends Exception
{
   public AuthenticationException(String message)
   {
      super(message);
   }
}
