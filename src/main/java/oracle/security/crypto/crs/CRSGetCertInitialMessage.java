/*
 * Carries the issuer and subject names of a pending request and turns them into and out of the
 * message body. getMessageContents reads both names through the getters, so a missing name fails
 * the write with CRSFormatException, and enveloped contents fail it with CRSException.
 * parseMessage reads the two names in sequence order through the setters, so parsing needs the
 * contents opened first.
 */
package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.asn1.ASN1SequenceInputStream;
import oracle.security.crypto.cert.X500Name;
import oracle.security.crypto.util.Utils;

/**
 * A GetCertInitial message of type 20, by which the PKI client polls for the certificate of a
 * pending PKCSReq. Its content is IssuerAndSubject ::= SEQUENCE { issuer Name, subject Name },
 * and both fields are required. Every setter refuses while the contents are enveloped and calls
 * updateEncapsulatedContents after storing the new value.
 */
public class CRSGetCertInitialMessage extends CRSMessage
{
   /**
    * Both stay null until set or parsed; the setters accept null and the getters reject it.
    */
   private X500Name issuerName;
   private X500Name subjectName;

   /**
    * Instantiates a new CRSGetCertInitialMessage. All fields of the object will be empty.
    */
   public CRSGetCertInitialMessage()
   {
      this(null,null);
   }

   /**
    * Instantiates a new CRSGetCertInitialMessage with empty fields.
    *
    * @param sigParams the information to be used in signing the message.
    * @param envParams the information to be used in encrypting any parts of the message.
    */
   public CRSGetCertInitialMessage(SigningParameters sigParams,
                                   EnvelopingParameters envParams)
   {
      // 20 is the GetCertInitial message type
      super(0, 20,sigParams,envParams);
   }

   /**
    * Instantiates a new CRSGetCertInitialMessage from an InputStream.
    *
    * @param is the data will be input from this stream
    */
   public CRSGetCertInitialMessage(InputStream is) throws IOException
   {
      this(null,null);
      input(is);
   }


   /**
    * Sets the name of the CA that is to issue the certificate.
    *
    * @param issuerName the issuer's name.
    */
   public void setIssuerName(X500Name issuerName)
   {
      // The enveloped check comes first, so even a null assignment is refused while the contents
      // are encrypted.
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.issuerName = issuerName;

      this.updateEncapsulatedContents();
   }

   /**
    * Returns the name of the CA that is to issue the certificate.
    *
    * @return the issuer's name.
    * @exception CRSFormatException the issuer name is not set.
    */
   public X500Name getIssuerName() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      // The required-field check lives in the getter, not the setter, so a partly filled message
      // can be built and only fails when it is read or written.
      if (this.issuerName == null)
         throw new CRSFormatException("issuerName is a required field.");

      return this.issuerName;
   }


   /**
    * Sets the subject name of the requested certificate.
    *
    * @param subjectName the subject's name.
    */
   public void setSubjectName(X500Name subjectName)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.subjectName = subjectName;

      this.updateEncapsulatedContents();
   }

   /**
    * Returns the subject name of the requested certificate.
    *
    * @return the subject's name.
    * @exception CRSFormatException the subject name is not set.
    */
   public X500Name getSubjectName() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      if (this.subjectName == null)
         throw new CRSFormatException("subjectName is a required field.");

      return this.subjectName;
   }


   /**
    * Encodes the issuer and subject names, in the order parseMessage reads them back.
    */
   protected byte[] getMessageContents() throws IOException
   {
      // Issuer goes first and subject second, matching the two reads in parseMessage; changing one
      // side alone would silently swap the names.
      ASN1Sequence seq = new ASN1Sequence();

      // Throws CRSFormatException here when issuerName is null, before anything is encoded.
      seq.addElement(getIssuerName());
      seq.addElement(getSubjectName());

      return Utils.toBytes(seq);
   }


   protected void parseMessage(byte[] data) throws IOException
   {
      // Each X500Name constructor consumes one element from this stream, so the two calls take the
      // issuer and then the subject.
      ASN1SequenceInputStream seq =
        new ASN1SequenceInputStream(new ByteArrayInputStream(data));

      // The setters throw CRSException if the contents are still enveloped.
      this.setIssuerName(new X500Name(seq));
      this.setSubjectName(new X500Name(seq));

      seq.terminate();
   }


   /**
    *  Returns a string with the attribute names and values
    *  of this object, followed by its contents.
    *
    * @return a string representation of this object.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      sb.append(this.attributesToString());
      sb.append("\n");

      // Reads the fields directly, so null names print as empty rather than setting off the
      // getters' required-field exceptions.
      if (this.isEncrypted())
      {
         sb.append("{Contents Encrypted}");
         sb.append("\n");
      }
      else
      {
         sb.append("Issuer: ");
         sb.append((this.issuerName == null) ? "" : this.issuerName.toString());
         sb.append("\n");

         sb.append("Subject: ");
         sb.append((this.subjectName == null) ? "" : this.subjectName.toString());
         sb.append("\n");
      }

      return sb.toString();
   }
}
