/*
 * Enrols for a certificate from the command line. It makes an RSA key pair, a self-signed signer
 * certificate and a PKCS #10 request, then wraps the request in a PKCSReq. The PKCSReq is signed
 * with that key and enveloped with AES-128-CBC to the CA certificate named by the second argument.
 * It posts the message to the URL in the first argument, checks the reply's signature against the
 * same CA certificate, and prints the first certificate issued.
 */
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Vector;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import oracle.security.crypto.cert.CertificateRequest;
import oracle.security.crypto.cms.CMSUtils;
import oracle.security.crypto.crs.CRSCertRepMessage;
import oracle.security.crypto.crs.CRSPKCSReqMessage;
import oracle.security.crypto.crs.EnvelopingParameters;
import oracle.security.crypto.crs.HttpCRSRequest;
import oracle.security.crypto.crs.SigningParameters;

/**
 * Enrols for a certificate: a PKCS #10 request, signed and enveloped to the CA, posted to a CRS
 * server, whose signed answer is checked with the CA certificate.
 *
 * java -cp "target/classes:target/lib/*" example/CRSClientExample.java SERVER-URL CA-CERTIFICATE-FILE
 */
public class CRSClientExample
{
   public static void main(String[] args) throws Exception
   {
      X509Certificate ca = (X509Certificate) CertificateFactory.getInstance("X.509").
        generateCertificate(new FileInputStream(args[1]));

      // The requester's key, a self-signed certificate to sign with, and the PKCS #10 request.
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      KeyPair keys = generator.generateKeyPair();
      X500Name subject = new X500Name("CN=Example Requester, O=Example");
      long now = System.currentTimeMillis();
      // Valid from one minute before now (now - 60000 ms) until one day after (86400000 ms = 24
      // h), so a verifier whose clock runs slightly behind still sees it as valid. Subject and
      // issuer are the same name and the serial is 1. It only signs the CRS message and is not the
      // certificate being requested.
      X509Certificate self = new JcaX509CertificateConverter().getCertificate(
        new JcaX509v3CertificateBuilder(subject, BigInteger.ONE, new Date(now - 60000),
                                        new Date(now + 86400000), subject, keys.getPublic()).
        build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
      byte[] pkcs10 = new JcaPKCS10CertificationRequestBuilder(subject, keys.getPublic()).
        build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();

      CRSPKCSReqMessage request = new CRSPKCSReqMessage(
        new CertificateRequest(new ByteArrayInputStream(pkcs10)),
        new SigningParameters(keys.getPrivate(), self,
                              CMSUtils.getAlgoID("SHA-256"), CMSUtils.getAlgoID("RSA")),
        new EnvelopingParameters(ca, CMSUtils.getAlgoID("AES-128-CBC")));
      // The transaction ID is the current time in milliseconds, as the minimal big-endian
      // two's-complement bytes of a BigInteger; for example, now = 65536 gives {0x01, 0x00, 0x00}.
      request.setTransactionId(BigInteger.valueOf(now).toByteArray());
      // The self-signed certificate travels in the message so the receiver has the certificate of
      // the key that signed it.
      Vector chain = new Vector();
      chain.addElement(self);
      request.setCertificates(chain);

      // The reply must be a CertRep; any other message class makes this cast throw
      // ClassCastException.
      CRSCertRepMessage response =
        (CRSCertRepMessage) new HttpCRSRequest(request, new URL(args[0])).getResponse();
      // Throws before anything is printed if the reply's signature does not check out against the
      // CA certificate.
      response.verifySignature(ca);
      System.out.println(response);

      // Needs an opened reply with at least one issued certificate: the getter throws CRSException
      // while the contents are enveloped and returns null when nothing was issued.
      X509Certificate issued = (X509Certificate) response.getIssuedCertificates().firstElement();
      System.out.println("Issued certificate: " + issued.getSubjectX500Principal() +
                         ", serial " + issued.getSerialNumber());
   }
}
