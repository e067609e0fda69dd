package oracle.security.crypto.crs;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import oracle.security.crypto.core.AlgorithmIdentifier;

/**
 * This class is used to represent the parameters client's need to
 * consider when signing CRSMessages: the signer key and certificate and
 * the digest parameters.
 */

public class SigningParameters
{
   /**
    * All four values are independent and stored by reference. Nothing here checks that the key
    * matches the certificate's public key or that the algorithms suit the key.
    */
   private PrivateKey        signerKey             = null;
   private X509Certificate   signerCert            = null;
   private AlgorithmIdentifier digestAlgId         = null;
   private AlgorithmIdentifier digestEncryptionAlgId = null;



   /**
    * Creates a new signing parameters object.
    *
    * @param signerKey The PrivateKey that is used to sign the CRSMessage.
    * @param signerCert A X509Certificate that is used to identify the
    *                   requester of the service.  This certificate provides
    *                   the public key.
    * @param digestAlgId The algorithm identifier specifying the digest
    *                    algorithm.  This specifies the digest algorithm to be
    *                    used to calculate the signature.
    * @param digestEncryptionAlgId The algorithm identifier specifying the
    *                    encryption algorithm to be used to calculate the signature.
    */

   public SigningParameters(PrivateKey            signerKey, 
                            X509Certificate       signerCert, 
                            AlgorithmIdentifier   digestAlgId, 
                            AlgorithmIdentifier   digestEncryptionAlgId)
   {
      // Any argument may be null, since no checks are made at construction.
      this.signerKey             = signerKey;
      this.signerCert            = signerCert;
      this.digestAlgId           = digestAlgId;
      this.digestEncryptionAlgId = digestEncryptionAlgId;
   }


   /**
    * Sets the signer key.
    *
    * @param signerKey The PrivateKey that is used to sign the CRSMessage.
    */

   public void setSignerKey(PrivateKey signerKey)
   {
      // Replaces only the key and leaves the certificate and algorithms as they were, so changing
      // signer means setting key and certificate together. Unlike EnvelopingParameters, setting
      // the certificate never changes an algorithm.
      this.signerKey = signerKey;
   }


   /**
    * Returns the signer key.
    *
    * @return Private key used to sign the message.
    */

   public PrivateKey getSignerKey()
   {
      return this.signerKey;
   }


   /**
    * Sets the signer certificate. 
    *
    * @param signerCert The signer certficate.
    */

   public void setSignerCert(X509Certificate signerCert)
   {
      this.signerCert = signerCert;
   }


   /**
    * Returns the signer certificate.
    *
    * @return Signer's certificate
    */

   public X509Certificate getSignerCert()
   {
      return this.signerCert;
   }


   /**
    * Sets the digest algorithm. 
    *
    * @param digestAlgId The algorithm identifier specifying the digest
    *                    algorithm.
    */

   public void setDigestAlgId(AlgorithmIdentifier digestAlgId)
   {
      this.digestAlgId = digestAlgId;
   }


   /**
    * Returns the digest algorithm.
    *
    * @return Digest algorithm.
    */

   public AlgorithmIdentifier getDigestAlgId()
   {
      return this.digestAlgId;
   }




   /**
    * Sets the digest encryption algorithm. 
    *
    * @param digestEncryptionAlgId The algorithm identifier specifying the digest
    *                    encryption algorithm.
    */

   public void setDigestEncryptionAlgId(AlgorithmIdentifier digestEncryptionAlgId)
   {
      this.digestEncryptionAlgId = digestEncryptionAlgId;
   }


   /**
    * Returns the digest encryption algorithm.
    *
    * @return Digest encryption algorithm.
    */

   public AlgorithmIdentifier getDigestEncryptionAlgId()
   {
      return this.digestEncryptionAlgId;
   }
}
