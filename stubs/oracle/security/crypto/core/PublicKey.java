/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.core.PublicKey: a JCA public key
 * made from a SubjectPublicKeyInfo by BouncyCastle.
 */
package oracle.security.crypto.core;

import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;

/**
 * A public key, as found in a certificate request.
 */
public class PublicKey implements java.security.PublicKey
{
   private final java.security.PublicKey key;

   /** Makes the key that the SubjectPublicKeyInfo holds. */
   public PublicKey(SubjectPublicKeyInfo info)
   {
      try
      {
         key = new JcaPEMKeyConverter().getPublicKey(info);
      }
      catch (PEMException ex)
      {
         throw new IllegalArgumentException(ex.toString());
      }
   }

   public String getAlgorithm()
   {
      return key.getAlgorithm();
   }

   public String getFormat()
   {
      return key.getFormat();
   }

   public byte[] getEncoded()
   {
      return key.getEncoded();
   }
}
