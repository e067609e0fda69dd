/* Stand-in for the maker's toolkit class oracle.security.crypto.cert.CRLReason, on BouncyCastle. */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Enumerated;

import oracle.security.crypto.asn1.ASN1Object;

/**
 * A CRL reason code (ENUMERATED), such as 1 for keyCompromise.
 */
public class CRLReason extends ASN1Object
{
   /** Reads the ENUMERATED from the stream. */
   public CRLReason(InputStream in) throws IOException
   {
      super(in);
   }

   public int getValue()
   {
      return ASN1Enumerated.getInstance(value).intValueExact();
   }
}
