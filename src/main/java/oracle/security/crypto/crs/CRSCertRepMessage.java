/*
 * Holds the certificates and CRLs a CA issued and turns them into and out of the message body.
 * Setters store the caller's Vector and getters return that same Vector, and both refuse with
 * CRSException while the message is enveloped. getMessageContents writes a SignedData with no
 * signer that carries both lists, or zero bytes when both are null. parseMessage reverses this
 * through the setters, so an enveloped body can only be parsed once it is opened.
 */
package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import oracle.security.crypto.cms.CMSDataContentInfo;
import oracle.security.crypto.cms.CMSSignedDataContentInfo;
import oracle.security.crypto.util.Utils;

/**
 * A response message of type 3, passed from the CRS server to the PKI client in answer to a
 * PKCSReq, GetCertInitial, GetCert or GetCRL. It carries the issued certificates and CRLs as a
 * CMS SignedData without signers, and an empty body when it holds none (a PENDING or FAILURE
 * answer). These are not the certificates and CRLs of setCertificates and setCRLs, which are the
 * signer's. Every setter refuses while the contents are enveloped and calls
 * updateEncapsulatedContents after storing the new value.
 */
public class CRSCertRepMessage extends CRSMessage
{
   /**
    * Null until set; null and an empty Vector differ, since only both lists being null gives the
    * empty body.
    */
   private Vector issuedCerts;
   private Vector issuedCRLs;

   /**
    * Instantiates a new CRSCertRepMessage. All fields of the object will be empty.
    */
   public CRSCertRepMessage()
   {
      this(null,null);
   }

   /**
    * Instantiates a new CRSCertRepMessage with no issued certificates or CRLs.
    *
    * @param sigParams the information to be used in signing the message.
    * @param envParams the information to be used in encrypting any parts of the message.
    */
   public CRSCertRepMessage(SigningParameters sigParams,
                            EnvelopingParameters envParams)
   {
      // 3 is the CertRep message type
      super(0, 3,sigParams,envParams);
   }

   /**
    * Instantiates a new CRSCertRepMessage from an InputStream.
    *
    * @param is the data will be input from this stream
    */
   public CRSCertRepMessage(InputStream is) throws IOException
   {
      this(null,null);
      input(is);
   }


   /**
    * Sets the certificates that the CA issued.
    *
    * @param issuedCerts a Vector of X509Certificate.
    */
   public void setIssuedCertificates(Vector issuedCerts)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.issuedCerts = issuedCerts;

      // The value is stored before the update, so the re-encoded contents already include it; null
      // is accepted and clears the list.
      this.updateEncapsulatedContents();
   }

   /**
    * Returns the certificates that the CA issued.
    *
    * @return a Vector of X509Certificate, or null when none was set.
    */
   public Vector getIssuedCertificates()
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      return this.issuedCerts;
   }


   /**
    * Sets the CRLs that the CA issued.
    *
    * @param issuedCRLs a Vector of X509CRL.
    */
   public void setIssuedCRLs(Vector issuedCRLs)
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be modified.");

      this.issuedCRLs = issuedCRLs;

      this.updateEncapsulatedContents();
   }

   /**
    * Returns the CRLs that the CA issued.
    *
    * @return a Vector of X509CRL, or null when none was set.
    */
   public Vector getIssuedCRLs()
   {
      if (isEncrypted())
         throw new CRSException(
           "Enveloped data must be decrypted before contents  can be read.");

      return this.issuedCRLs;
   }


   /**
    * Encodes the issued certificates and CRLs as a SignedData without signers, in the form
    * parseMessage reads back. With neither, the body is empty.
    */
   protected byte[] getMessageContents() throws IOException
   {
      // Zero bytes is the one body parseMessage returns on without parsing, so this round-trips
      // back to both fields null.
      if (this.issuedCerts == null && this.issuedCRLs == null)
         return new byte[0];

      // The SignedData wraps an empty Data content and never gets a signer; it only carries the
      // two lists.
      CMSSignedDataContentInfo sdci =
        new CMSSignedDataContentInfo(new CMSDataContentInfo(new byte[0]));

      if (this.issuedCerts != null)
         sdci.addCertificates(this.issuedCerts);

      if (this.issuedCRLs != null)
         sdci.addCRLs(this.issuedCRLs);

      return Utils.toBytes(sdci);
   }


   /**
    * Goes through the setters rather than the fields, so the isEncrypted check applies here too
    * and updateEncapsulatedContents runs once per list.
    */
   protected void parseMessage(byte[] data) throws IOException
   {
      // An empty body holds nothing.
      if (data.length == 0)
         return;

      CMSSignedDataContentInfo sdci =
        new CMSSignedDataContentInfo(new ByteArrayInputStream(data));

      this.setIssuedCertificates(sdci.getCertificates());
      this.setIssuedCRLs(sdci.getCRLs());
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

      // An enveloped message shows only the placeholder because its lists cannot be read yet; a
      // null list prints as nothing after its label.
      if (this.isEncrypted())
      {
         sb.append("{Contents Encrypted}");
         sb.append("\n");
      }
      else
      {
         sb.append("Issued Certificates: ");
         sb.append((this.issuedCerts == null) ? "" : this.issuedCerts.toString());
         sb.append("\n");

         sb.append("Issued CRLs: ");
         sb.append((this.issuedCRLs == null) ? "" : this.issuedCRLs.toString());
         sb.append("\n");
      }

      return sb.toString();
   }
}
