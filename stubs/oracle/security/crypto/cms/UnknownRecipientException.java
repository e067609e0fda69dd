/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.UnknownRecipientException. */
package oracle.security.crypto.cms;

/**
 * Thrown when an envelope has no recipient for the given key and certificate.
 */
public class UnknownRecipientException extends Exception
{
   public UnknownRecipientException(String message)
   {
      super(message);
   }
}
