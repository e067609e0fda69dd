/* Stand-in for the maker's toolkit class oracle.security.crypto.cert.SPKAC, on BouncyCastle. */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.mozilla.SignedPublicKeyAndChallenge;

import oracle.security.crypto.asn1.ASN1Object;
import oracle.security.crypto.core.PublicKey;

/**
 * A SignedPublicKeyAndChallenge, the request that a browser makes for a key.
 */
public class SPKAC extends ASN1Object
{
   /** Reads the DER of a SignedPublicKeyAndChallenge from the stream. */
   public SPKAC(InputStream in) throws IOException
   {
      super(in);
   }

   /** Returns the public key that the request is for. */
   public PublicKey getPublicKey()
   {
      return new PublicKey(SignedPublicKeyAndChallenge.getInstance(value).
                           getPublicKeyAndChallenge().getSubjectPublicKeyInfo());
   }
}
