/*
 * Unchecked exception for misuse of a message's state, such as touching contents that are still
 * enveloped.
 */
package oracle.security.crypto.crs;

/**
 * Thrown when a CRSMessage is used in a way that its state does not allow,
 * such as reading the contents of a message that is still enveloped.
 */
public class CRSException extends RuntimeException
{
   /**
    * @param message the reason.
    */
   public CRSException(String message)
   {
      super(message);
   }
}
