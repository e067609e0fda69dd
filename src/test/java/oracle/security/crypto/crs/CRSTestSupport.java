/*
 * Builds the shared fixtures for the CRS tests. Two RSA key pairs and their self-signed
 * certificates are made once, when the class loads. Helpers then turn the requester's pair into
 * signing parameters, one-element certificate chains and PKCS #10 requests, and convert names into
 * the toolkit's X500Name. Certificates come from StandInCRSServer.certificate, so they are built
 * and signed the same way as the server's own CA certificate. readBack encodes a message and
 * parses the bytes again, giving the message as a receiver would see it.
 */
package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Vector;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import crsserver.StandInCRSServer;
import oracle.security.crypto.cert.CertificateRequest;
import oracle.security.crypto.cms.CMSUtils;
import oracle.security.crypto.util.Utils;

/** Keys, certificates and requests made for the tests. */
class CRSTestSupport
{
   /**
    * These fields are set in the static initializer, so a failure in keyPair or selfSigned
    * surfaces as an ExceptionInInitializerError when a test first touches the class.
    */
   static final KeyPair requesterKeys = keyPair();
   /**
    * Issuer and subject are the same name, and the certificate is signed by its own private key
    * with serial 10. StandInCRSServer.certificate makes it valid from one minute before now until
    * a year later.
    */
   static final X509Certificate requesterCert = selfSigned(requesterKeys, "CN=Requester");
   /**
    * A second identity whose key and certificate are distinct from the requester's.
    */
   static final KeyPair otherKeys = keyPair();
   static final X509Certificate otherCert = selfSigned(otherKeys, "CN=Other");

   static KeyPair keyPair()
   {
      // Checked exceptions are wrapped in IllegalStateException so this method can be called from
      // the static field initializers above.
      try
      {
         KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
         generator.initialize(2048);
         return generator.generateKeyPair();
      }
      catch (Exception ex)
      {
         throw new IllegalStateException(ex);
      }
   }

   static X509Certificate selfSigned(KeyPair keys, String name)
   {
      try
      {
         // For a JCA RSA key, getEncoded gives the SubjectPublicKeyInfo DER, which is the form
         // certificate parses.
         return StandInCRSServer.certificate(new X500Name(name), keys.getPrivate(), new X500Name(name),
                                             keys.getPublic().getEncoded(), BigInteger.TEN);
      }
      catch (Exception ex)
      {
         throw new IllegalStateException(ex);
      }
   }

   /** Signing parameters of the requester, SHA-256 with RSA. */
   static SigningParameters signing() throws Exception
   {
      // The digest is SHA-256 and the signature is RSA, made with the requester's private key and
      // announced with the requester's certificate.
      return new SigningParameters(requesterKeys.getPrivate(), requesterCert,
                                   CMSUtils.getAlgoID("SHA-256"), CMSUtils.getAlgoID("RSA"));
   }

   static Vector chain(Object item)
   {
      // Builds a raw Vector holding just the one item, the form the tests pass to setCertificates.
      Vector v = new Vector();
      v.addElement(item);
      return v;
   }

   static CertificateRequest pkcs10(String subject) throws Exception
   {
      // The request always carries the requester's public key and is signed with the requester's
      // private key, so only the subject differs between requests made here.
      byte[] der = new JcaPKCS10CertificationRequestBuilder(new X500Name(subject), requesterKeys.getPublic()).
        build(new JcaContentSignerBuilder("SHA256withRSA").build(requesterKeys.getPrivate())).getEncoded();
      return new CertificateRequest(new ByteArrayInputStream(der));
   }

   static oracle.security.crypto.cert.X500Name name(String name) throws Exception
   {
      // Converts by DER encoding: the BouncyCastle name is encoded and the toolkit class reads
      // those bytes. The toolkit type is written out in full because the imported X500Name is
      // BouncyCastle's.
      return new oracle.security.crypto.cert.X500Name(new ByteArrayInputStream(new X500Name(name).getEncoded()));
   }

   /** Writes the message and reads it back as a user would, with CRSMessage.inputInstance. */
   static CRSMessage readBack(CRSMessage message) throws Exception
   {
      return CRSMessage.inputInstance(new ByteArrayInputStream(Utils.toBytes(message)));
   }
}
