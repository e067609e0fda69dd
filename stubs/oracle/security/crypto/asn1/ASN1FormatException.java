/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1FormatException. */
package oracle.security.crypto.asn1;

import java.io.IOException;

/**
 * Thrown when an encoding is not the ASN.1 that was expected.
 */
public class ASN1FormatException extends IOException
{
   public ASN1FormatException(String message)
   {
      super(message);
   }
}
