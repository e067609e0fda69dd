/*
 * Models a certificate revocation request that names a certificate by issuer and serial number,
 * gives a revocation reason, and may add a passphrase and a comment. Every setter rejects changes
 * while the message is encrypted and calls updateEncapsulatedContents after storing the value.
 * Every getter rejects reads while encrypted, and the three required getters throw
 * CRSFormatException when their field is unset. getMessageContents writes the fields as one ASN.1
 * sequence, and parseMessage reads that sequence back through the setters, so both must keep the
 * same field order.
 */
package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

import oracle.security.crypto.asn1.ASN1Integer;
import oracle.security.crypto.asn1.ASN1OctetString;
import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.asn1.ASN1SequenceInputStream;
import oracle.security.crypto.asn1.ASN1String;
import oracle.security.crypto.cert.CRLReason;
import oracle.security.crypto.cert.X500Name;
import oracle.security.crypto.util.Utils;

public class CRSRevReqMessage extends CRSMessage
{
   /**
    * Issuer, serial number and reason are needed for encoding; passphrase and comment are optional
    * and are left out of the encoding when null.
    */
   private X500Name  issuerName;
   private BigInteger serialNumber;
   private CRLReason  reason;
   private String     passphrase;
   private String     comment;

   public CRSRevReqMessage()
   {
      // Leaves all fields null, so getMessageContents fails until issuer, serial number and reason
      // are set.
      this(null,null);
   }

   public CRSRevReqMessage(SigningParameters sigParams,
                           EnvelopingParameters envParams)
   {
      // 25 is the RevReq message type
      super(0, 25,sigParams,envParams);
   }

   public CRSRevReqMessage(InputStream is) throws IOException
   {
      // The superclass must be set up, with no signing or enveloping parameters, before input
      // reads the message from the stream.
      this(null,null);
      input(is);
   }


   public CRSRevReqMessage(X500Name issuerName,
                           BigInteger serialNumber,
                           CRLReason  reason,
                           SigningParameters sigParams,
                           EnvelopingParameters envParams)
   {
      // Chains through the full constructor with no passphrase or comment.
      this(issuerName,serialNumber,reason,null,null,sigParams,envParams);
   }


   public CRSRevReqMessage(X500Name issuerName,
                           BigInteger serialNumber,
                           CRLReason  reason,
                           String     passphrase,
                           SigningParameters sigParams,
                           EnvelopingParameters envParams)
   {
      this(issuerName,serialNumber,reason,passphrase,null,sigParams,envParams);
   }


   public CRSRevReqMessage(X500Name issuerName,
                           BigInteger serialNumber,
                           CRLReason  reason,
                           String     passphrase,
                           String     comment,
                           SigningParameters sigParams,
                           EnvelopingParameters envParams)
   {
      // Fields are assigned directly rather than through the setters, so no encryption check is
      // made and updateEncapsulatedContents is not called here.
      this(sigParams,envParams);

      this.issuerName   = issuerName;
      this.serialNumber = serialNumber;
      this.reason       = reason;
      this.passphrase   = passphrase;
      this.comment      = comment;
   }


   public void setIssuerName(X500Name issuerName)
   {
      // Contents can only be changed while the message is not encrypted; the check comes before
      // the assignment, so a rejected call leaves the field as it was.
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");
   
      this.issuerName = issuerName;

      // Called after every field change, including those made by parseMessage, which fills the
      // message through these setters.
      this.updateEncapsulatedContents();
   }


   public X500Name getIssuerName() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");
   
      // An unset required field fails here instead of returning null, which is how
      // getMessageContents refuses to encode an incomplete request.
      if (this.issuerName == null)
         throw new CRSFormatException("issuerName is a required field.");
   
      return this.issuerName;
   }


   public void setSerialNumber(BigInteger serialNumber)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");
   
      this.serialNumber = serialNumber;

      this.updateEncapsulatedContents();
   }


   public BigInteger getSerialNumber() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");
   
      if (this.serialNumber == null)
         throw new CRSFormatException("serialNumber is a required field.");
   
      return this.serialNumber;
   }


   public void setReason(CRLReason reason)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");
   
      this.reason = reason;

      this.updateEncapsulatedContents();
   }


   public CRLReason getReason() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");
   
      if (this.reason == null)
         throw new CRSFormatException("reason is a required field.");
   
      return this.reason;
   }


   public void setPassphrase(String passphrase)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");
   
      this.passphrase = passphrase;

      this.updateEncapsulatedContents();
   }

   public String getPassphrase() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");
   
      // Returns null when unset, unlike the required getters; getMessageContents relies on that
      // null to leave the field out.
      return this.passphrase;
   }


   public void setComment(String comment)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");
   
      this.comment = comment;

      this.updateEncapsulatedContents();
   }

   public String getComment() throws CRSFormatException
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");
   
      return this.comment;
   }


   /**
    * Encodes issuer, serial number and reason, then the optional passphrase and comment, in the
    * order parseMessage reads them back. The issuer, serial number and reason getters throw
    * CRSFormatException when any of them is unset.
    */
   protected byte[] getMessageContents() throws IOException
   {
      ASN1Sequence seq = new ASN1Sequence();
   
      seq.addElement(getIssuerName());
      seq.addElement(new ASN1Integer(getSerialNumber()));
      seq.addElement(getReason());
   
      String temp;
   
      // The passphrase becomes bytes in the platform default charset, and parseMessage turns them
      // back into a string with the same default.
      if ((temp = getPassphrase()) != null)
         seq.addElement(new ASN1OctetString(temp.getBytes()));
      
      // 19 is the PrintableString tag
      if ((temp = getComment()) != null)
         seq.addElement(new ASN1String(temp,19));
   
      return Utils.toBytes(seq);
   }


   protected void parseMessage(byte[] data) throws IOException
   {
      ASN1SequenceInputStream seq = 
        new ASN1SequenceInputStream(new ByteArrayInputStream(data));

      // The three required fields are read first, in the same order that getMessageContents writes
      // them.
      this.setIssuerName(new X500Name(seq));
      this.setSerialNumber(new ASN1Integer(seq).getValue());
      this.setReason(new CRLReason(seq));

      // optional fields: OCTET STRING (4) passphrase, PrintableString (19) comment
      while(seq.hasMoreData())
      {
         // Optional fields may come in either order; a repeated tag overwrites the earlier value,
         // and any other tag stops parsing with CRSFormatException.
         if (seq.getCurrentTag() == 4)
            this.setPassphrase(new String(new ASN1OctetString(seq).getValue()));
         else if (seq.getCurrentTag() == 19)
            this.setComment(new ASN1String(seq).getValue());
         else
            throw new CRSFormatException(
              "Unexpected field tag " + seq.getCurrentTag() + " in RevReq message.");
      }

      // Reached only after every element of the sequence has been read.
      seq.terminate();
   }


   public String toString()
   {
      // Reads the fields directly instead of through the getters, so unset required fields print
      // as empty text instead of throwing.
      StringBuffer sb = new StringBuffer();
   
      sb.append(this.attributesToString());
      sb.append("\n");
   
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
         // The serial number prints in hexadecimal; for example, 255 shows as ff.
         sb.append((this.serialNumber == null) ? "" :
                                     this.serialNumber.toString(16));
         sb.append("\n");
   
         sb.append("Reason: ");
         // The reason shows as the integer returned by getValue.
         sb.append((this.reason == null) ? "" : 
           Integer.toString(this.reason.getValue()));
         sb.append("\n");
   
         sb.append("Passphrase: ");
         sb.append((this.passphrase == null) ? "" : this.passphrase);
         sb.append("\n");
   
         sb.append("Comment: ");
         sb.append((this.comment == null) ? "" : this.comment);
         sb.append("\n");
      }
   
      return sb.toString();
   }
}
