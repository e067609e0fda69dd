/*
 * Carries the issuer name and serial number that identify one certificate, and turns them into and
 * out of the message body. The protected constructor takes the message type, so a subclass can
 * reuse the same content under another type; the public constructors fix type 21. Encoding reads
 * through the getters, so a missing field fails the write with CRSFormatException. Parsing writes
 * through the setters, so it needs the contents to be opened first.
 */
package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import oracle.security.crypto.asn1.ASN1Integer;
import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.asn1.ASN1SequenceInputStream;
import oracle.security.crypto.cert.X500Name;
import oracle.security.crypto.util.Utils;

/**
 * A GetCert message of type 21, by which the PKI client asks for the certificate that an issuer
 * gave a serial number. Its content is IssuerAndSerialNumber ::= SEQUENCE { issuer Name,
 * serialNumber INTEGER }, and both fields are required. Every setter refuses while the contents
 * are enveloped and calls updateEncapsulatedContents after storing the new value.
 */
public class CRSGetCertMessage extends CRSMessage
{
   /**
    * Both stay null until set or parsed; the setters accept null and the getters reject it.
    */
   private X500Name   issuerName;
   private BigInteger serialNumber;

   /**
    * Instantiates a new CRSGetCertMessage. All fields of the object will be empty.
    */
   public CRSGetCertMessage()
   {
      this(null,null);
   }

   /**
    * Instantiates a new CRSGetCertMessage with empty fields.
    *
    * @param sigParams the information to be used in signing the message.
    * @param envParams the information to be used in encrypting any parts of the message.
    */
   public CRSGetCertMessage(SigningParameters sigParams,
                            EnvelopingParameters envParams)
   {
      // 21 is the GetCert message type
      this(21,sigParams,envParams);
   }

   /**
    * Instantiates a new message of the given type whose content is IssuerAndSerialNumber.
    */
   protected CRSGetCertMessage(int messageType,
                               SigningParameters sigParams,
                               EnvelopingParameters envParams)
   {
      // Passes 0 and the given type up; the public two-argument constructor calls this with 21,
      // and CRSGetCRLMessage calls it with 22.
      super(0, messageType,sigParams,envParams);
   }

   /**
    * Instantiates a new CRSGetCertMessage from an InputStream.
    *
    * @param is the data will be input from this stream
    */
   public CRSGetCertMessage(InputStream is) throws IOException
   {
      this(null,null);
      input(is);
   }


   /**
    * Sets the name of the CA that issued the certificate.
    *
    * @param issuerName the issuer's name.
    */
   public void setIssuerName(X500Name issuerName)
   {
      // The encryption check runs before the store, so a refused call leaves the old value in
      // place.
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.issuerName = issuerName;

      this.updateEncapsulatedContents();
   }

   /**
    * Returns the name of the CA that issued the certificate.
    *
    * @return the issuer's name.
    * @exception CRSFormatException the issuer name is not set.
    */
   public X500Name getIssuerName() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      // Checked on read rather than on set, so getMessageContents turns a null issuer into a
      // CRSFormatException at write time.
      if (this.issuerName == null)
         throw new CRSFormatException("issuerName is a required field.");

      return this.issuerName;
   }


   /**
    * Sets the serial number of the certificate.
    *
    * @param serialNumber the serial number.
    */
   public void setSerialNumber(BigInteger serialNumber)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.serialNumber = serialNumber;

      this.updateEncapsulatedContents();
   }

   /**
    * Returns the serial number of the certificate.
    *
    * @return the serial number.
    * @exception CRSFormatException the serial number is not set.
    */
   public BigInteger getSerialNumber() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      if (this.serialNumber == null)
         throw new CRSFormatException("serialNumber is a required field.");

      return this.serialNumber;
   }


   /**
    * Encodes the issuer and serial number, in the order parseMessage reads them back.
    */
   protected byte[] getMessageContents() throws IOException
   {
      // Issuer first, then the serial as an ASN.1 INTEGER; parseMessage reads them back in this
      // order, so both sides must change together.
      ASN1Sequence seq = new ASN1Sequence();

      seq.addElement(getIssuerName());
      // Under DER, a positive serial whose top bit is set gains a leading zero byte, so 255 takes
      // two content bytes, 00 FF.
      seq.addElement(new ASN1Integer(getSerialNumber()));

      return Utils.toBytes(seq);
   }


   protected void parseMessage(byte[] data) throws IOException
   {
      ASN1SequenceInputStream seq =
        new ASN1SequenceInputStream(new ByteArrayInputStream(data));

      this.setIssuerName(new X500Name(seq));
      // Runs after setIssuerName, and each setter calls updateEncapsulatedContents, so a parse
      // refreshes the encoding twice.
      this.setSerialNumber(new ASN1Integer(seq).getValue());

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

      // Reads the fields directly, so a missing issuer or serial prints as empty instead of
      // throwing.
      if (this.isEncrypted())
      {
         sb.append("{Contents Encrypted}");
         sb.append("\n");
      }
      else
      {
         sb.append("Issuer: ");
         sb.append((this.issuerName == null) ? ""
                                             : this.issuerName.toString());
         sb.append("\n");

         sb.append("Serial Number: ");
         // The serial prints in hexadecimal with no prefix: 255 shows as ff and 7 as 7.
         sb.append((this.serialNumber == null) ? "" :
                                     this.serialNumber.toString(16));
         sb.append("\n");
      }

      return sb.toString();
   }
}
