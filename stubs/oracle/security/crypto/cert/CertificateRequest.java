/* Stand-in for the maker's toolkit class oracle.security.crypto.cert.CertificateRequest, on BouncyCastle. */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.pkcs.CertificationRequest;

import oracle.security.crypto.asn1.ASN1Object;
import oracle.security.crypto.core.PublicKey;

/**
 * A PKCS #10 certificate request.
 */
public class CertificateRequest extends ASN1Object
{
   /** Reads the DER of a PKCS #10 request from the stream. */
   public CertificateRequest(InputStream in) throws IOException
   {
      super(in);
   }

   /** Returns the public key that the request is for. */
   public PublicKey getPublicKey()
   {
      return new PublicKey(CertificationRequest.getInstance(value).
                           getCertificationRequestInfo().getSubjectPublicKeyInfo());
   }
}
