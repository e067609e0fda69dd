/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSEnvelopedDataContentInfo:
 * BouncyCastle encrypts the data to each recipient certificate (key transport) and decrypts it.
 */
package oracle.security.crypto.cms;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;

import oracle.security.crypto.asn1.ASN1ObjectID;
import oracle.security.crypto.core.AlgorithmIdentifier;

/**
 * Enveloped data (id-envelopedData): content encrypted for its recipients.
 */
public class CMSEnvelopedDataContentInfo extends CMSContentInfo
{
   private CMSDataContentInfo data;
   private AlgorithmIdentifier contentEncryptionAlg;
   private final Vector recipients = new Vector();
   private CMSEnvelopedData enveloped;

   /**
    * Makes an envelope around the data, to be encrypted with the given content cipher, such as
    * AES-128-CBC, once a recipient is added.
    */
   public CMSEnvelopedDataContentInfo(CMSDataContentInfo data,
                                      AlgorithmIdentifier contentEncryptionAlg)
   {
      this.data = data;
      this.contentEncryptionAlg = contentEncryptionAlg;
   }

   CMSEnvelopedDataContentInfo(byte[] envelopedData) throws IOException
   {
      try
      {
         enveloped = new CMSEnvelopedData(new ContentInfo(CMSObjectIdentifiers.envelopedData,
                                                          EnvelopedData.getInstance(envelopedData)));
      }
      catch (CMSException | IllegalArgumentException ex)
      {
         throw new IOException(ex.toString());
      }
   }

   /** Adds a recipient and encrypts the data for all recipients added so far. */
   public void addRecipient(CMSKeyTransRecipientInfoSpec recipient)
     throws GeneralSecurityException
   {
      recipients.addElement(recipient);
      CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
      for (int i = 0; i < recipients.size(); i++)
         gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(
           ((CMSKeyTransRecipientInfoSpec) recipients.elementAt(i)).cert));
      try
      {
         enveloped = gen.generate(new CMSProcessableByteArray(data.getData()),
           new JceCMSContentEncryptorBuilder(contentEncryptionAlg.getOID()).build());
      }
      catch (CMSException ex)
      {
         throw new GeneralSecurityException(ex.toString());
      }
   }

   /**
    * Decrypts the data with the recipient's key.
    *
    * @exception UnknownRecipientException no recipient matches the certificate.
    */
   public CMSDataContentInfo getEnclosed(PrivateKey key, X509Certificate cert)
     throws UnknownRecipientException, IOException
   {
      RecipientInformation recipient =
        enveloped.getRecipientInfos().get(new JceKeyTransRecipientId(cert));
      if (recipient == null)
         throw new UnknownRecipientException("No recipient for " + cert.getSubjectX500Principal());
      try
      {
         return new CMSDataContentInfo(recipient.getContent(new JceKeyTransEnvelopedRecipient(key)));
      }
      catch (CMSException ex)
      {
         throw new IOException(ex.toString());
      }
   }

   public ASN1ObjectID getContentType()
   {
      return CMS.id_envelopedData;
   }

   byte[] getContent() throws IOException
   {
      return enveloped.toASN1Structure().getContent().toASN1Primitive().getEncoded(ASN1Encoding.DER);
   }
}
