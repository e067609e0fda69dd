package oracle.security.crypto.crs;

import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import oracle.security.crypto.cms.CMSUtils;
import oracle.security.crypto.core.AlgorithmIdentifier;

/**
 * This class is used to represent the parameters client's need to
 * consider when enveloping (or encrypting) CRSMessages: the recipient
 * certificate and the encryption algorithm.
 */

public class EnvelopingParameters
{
   private X509Certificate   recipientCert         = null;
   private AlgorithmIdentifier encryptionAlgId = null;



   /**
    * Creates a new enveloping parameters object.
    *
    * @param recipientCert A X509Certificate that is used to identify the
    *                      recipient of a CRSMessage (delivery parameter). 
    *                      This certificate provides the public key.
    * @param encryptionAlgId The algorithm identifier specifying the encrytion
    *               algorithm to be used to envelope (encrypt) the CRSMessage.
    */

   public EnvelopingParameters(X509Certificate    recipientCert, 
                               AlgorithmIdentifier encryptionAlgId)
   {
      // Both references are stored as given, and either may be null.
      this.recipientCert      = recipientCert;
      this.encryptionAlgId    = encryptionAlgId;
   }


   /**
    * Sets the recipient certificate and derives the encryption algorithm
    * from its public key algorithm (null if unknown).
    *
    * @param recipientCert The recipient certficate.
    */

   public void setRecipientCert(X509Certificate recipientCert)
   {
      // This replaces any algorithm set earlier with setEncryptionAlgId, so call
      // setEncryptionAlgId afterwards to choose a different one.
      this.recipientCert = recipientCert;

      AlgorithmIdentifier id = null;
      // recipientCert must not be null, because its public key is read here.
      try { id = CMSUtils.getAlgoID(recipientCert.getPublicKey().getAlgorithm()); }
      catch (NoSuchAlgorithmException ex) { id = null; }

      this.encryptionAlgId = id;
   }


   /**
    * Returns the recipient certificate.
    *
    * @return Recipient's certificate
    */

   public X509Certificate getRecipientCert()
   {
      return this.recipientCert;
   }


   /**
    * Sets the encryption algorithm. 
    *
    * @param encryptionAlgId The algorithm identifier specifying the encryption
    *                    algorithm.
    */

   public void setEncryptionAlgId(AlgorithmIdentifier encryptionAlgId)
   {
      this.encryptionAlgId = encryptionAlgId;
   }


   /**
    * Returns the encryption algorithm.
    *
    * @return Encryption algorithm.
    */

   public AlgorithmIdentifier getEncryptionAlgId()
   {
      return this.encryptionAlgId;
   }
}
