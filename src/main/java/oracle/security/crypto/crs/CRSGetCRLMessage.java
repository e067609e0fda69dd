/*
 * Reuses the GetCert message unchanged apart from the type passed up. The issuer and serial
 * fields, their checks, encoding, parsing and toString all come from CRSGetCertMessage.
 */
package oracle.security.crypto.crs;

import java.io.IOException;
import java.io.InputStream;

/**
 * A GetCRL message of type 22, by which the PKI client asks for the CRL that covers a
 * certificate. Like GetCert, its content is the certificate's IssuerAndSerialNumber.
 */
public class CRSGetCRLMessage extends CRSGetCertMessage
{
   /**
    * Instantiates a new CRSGetCRLMessage. All fields of the object will be empty.
    */
   public CRSGetCRLMessage()
   {
      // Chains to the two-argument constructor, so type 22 is set even when no parameters are
      // given.
      this(null,null);
   }

   /**
    * Instantiates a new CRSGetCRLMessage with empty fields.
    *
    * @param sigParams the information to be used in signing the message.
    * @param envParams the information to be used in encrypting any parts of the message.
    */
   public CRSGetCRLMessage(SigningParameters sigParams,
                           EnvelopingParameters envParams)
   {
      // 22 is the GetCRL message type
      super(22,sigParams,envParams);
   }

   /**
    * Instantiates a new CRSGetCRLMessage from an InputStream.
    *
    * @param is the data will be input from this stream
    */
   public CRSGetCRLMessage(InputStream is) throws IOException
   {
      this(null,null);
      input(is);
   }
}
