/*
 * Stand-in for the CA's CRS server that the library's clients post their requests to; it is not a
 * real CA. At start it makes a CA key and self-signed certificate, it keeps what it issues and
 * revokes in memory only, and it listens on 127.0.0.1 alone. Each request is read with the
 * library's own HttpCRSRequest and answered with a CertRep or RevRep signed by the CA key.
 *
 * java -cp "target/classes:target/lib/*" crsserver.StandInCRSServer PORT CA-CERTIFICATE-FILE
 */
package crsserver;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import oracle.security.crypto.cms.CMSUtils;
import oracle.security.crypto.core.PublicKey;
import oracle.security.crypto.crs.CRSCertRepMessage;
import oracle.security.crypto.crs.CRSGetCRLMessage;
import oracle.security.crypto.crs.CRSGetCertInitialMessage;
import oracle.security.crypto.crs.CRSGetCertMessage;
import oracle.security.crypto.crs.CRSMessage;
import oracle.security.crypto.crs.CRSPKCSReqMessage;
import oracle.security.crypto.crs.CRSRevRepMessage;
import oracle.security.crypto.crs.CRSRevReqMessage;
import oracle.security.crypto.crs.HttpCRSRequest;
import oracle.security.crypto.crs.SigningParameters;
import oracle.security.crypto.crs.VeriSignRegInfo;
import oracle.security.crypto.util.Utils;

/**
 * A CRS server on 127.0.0.1, for tries and tests of the library.
 */
public class StandInCRSServer implements Runnable
{
   // Statuses and fail infos as CRSUtils numbers them.
   private static final int SUCCESS = 0, FAILURE = 2;
   private static final int BADMESSAGECHECK = 1, BADREQUEST = 2, BADCERTID = 4;

   private final ServerSocket server;
   private final KeyPair caKeys;
   private final X500Name caName = new X500Name("CN=Stand-in CRS CA");
   private final X509Certificate caCert;
   private final SigningParameters signing;
   private final Hashtable issued = new Hashtable();
   private X509CRLHolder crl;
   /**
    * Serials count up from 2, after the CA certificate's 1, and live only in memory, so each new
    * start of this server hands out 2, 3 and so on again, while a real CA keeps every serial it
    * issues unique.
    */
   private long lastSerial = 1;

   /** Makes the CA key and certificate and listens on 127.0.0.1 (port 0: any free port). */
   public StandInCRSServer(int port) throws Exception
   {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      caKeys = generator.generateKeyPair();
      caCert = certificate(caName, caKeys.getPrivate(), caName,
                           caKeys.getPublic().getEncoded(), BigInteger.ONE);
      signing = new SigningParameters(caKeys.getPrivate(), caCert,
                                      CMSUtils.getAlgoID("SHA-256"), CMSUtils.getAlgoID("RSA"));
      crl = new X509v2CRLBuilder(caName, new Date()).build(signer(caKeys.getPrivate()));
      server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
   }

   /** Returns a certificate for the subject's public key (SubjectPublicKeyInfo DER), valid a year. */
   public static X509Certificate certificate(X500Name issuer, PrivateKey issuerKey, X500Name subject,
                                             byte[] publicKeyInfo, BigInteger serial) throws Exception
   {
      long now = System.currentTimeMillis();
      X509v3CertificateBuilder builder = new X509v3CertificateBuilder(
        issuer, serial, new Date(now - 60000), new Date(now + 365L * 86400000),
        subject, SubjectPublicKeyInfo.getInstance(publicKeyInfo));
      return new JcaX509CertificateConverter().getCertificate(builder.build(signer(issuerKey)));
   }

   private static ContentSigner signer(PrivateKey key) throws Exception
   {
      return new JcaContentSignerBuilder("SHA256withRSA").build(key);
   }

   public int getPort()
   {
      return server.getLocalPort();
   }

   public X509Certificate getCACertificate()
   {
      return caCert;
   }

   /** Stops listening. */
   public void close() throws IOException
   {
      server.close();
   }

   /** Serves one connection after another until close(). */
   public void run()
   {
      while (!server.isClosed())
      {
         try (Socket socket = server.accept())
         {
            serve(socket);
         }
         catch (Exception ex)
         {
            if (!server.isClosed())
               ex.printStackTrace();
         }
      }
   }

   private void serve(Socket socket) throws Exception
   {
      OutputStream out = socket.getOutputStream();
      CRSMessage request;
      try
      {
         request = new HttpCRSRequest(socket.getInputStream()).getRequest();
      }
      catch (IOException ex)
      {
         out.write("HTTP/1.0 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
         return;
      }
      CRSMessage reply = request instanceof CRSRevReqMessage ? new CRSRevRepMessage(signing, null)
                                                             : new CRSCertRepMessage(signing, null);
      reply.setTransactionId(request.getTransactionId());
      reply.setRecipientNonce(request.getSenderNonce());
      Vector chain = new Vector();
      chain.addElement(caCert);
      reply.setCertificates(chain);
      int failInfo = handle(request, reply);
      // This server answers only SUCCESS (0) or FAILURE (2): it never holds a request back and
      // answers with the pending status that the protocol also defines.
      reply.setPkiStatus(Integer.valueOf(failInfo < 0 ? SUCCESS : FAILURE));
      if (failInfo >= 0)
         reply.setFailInfo(Integer.valueOf(failInfo));

      byte[] body = Utils.toBytes(reply);
      out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/pkcs7-mime\r\nContent-Length: " +
                 body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
      out.write(body);
      out.flush();
   }

   /** Carries out the request; returns -1 when it succeeds, else the fail info. */
   private int handle(CRSMessage request, CRSMessage reply)
   {
      // The signature is checked with the signer certificate that the request carries, before
      // any envelope is opened.
      try
      {
         request.verifySignature((X509Certificate) request.getCertificates().firstElement());
      }
      catch (Exception ex)
      {
         return BADMESSAGECHECK;
      }
      try
      {
         if (request instanceof CRSPKCSReqMessage)
            return enrol((CRSPKCSReqMessage) request, (CRSCertRepMessage) reply);
         if (request instanceof CRSGetCertInitialMessage)
         {
            byte[] subject = Utils.toBytes(((CRSGetCertInitialMessage) request).getSubjectName());
            for (Enumeration e = issued.elements(); e.hasMoreElements();)
            {
               X509Certificate cert = (X509Certificate) e.nextElement();
               if (Arrays.equals(subject, cert.getSubjectX500Principal().getEncoded()))
                  return answer((CRSCertRepMessage) reply, cert);
            }
            return BADCERTID;
         }
         if (request instanceof CRSGetCRLMessage)
            return answer((CRSCertRepMessage) reply, new JcaX509CRLConverter().getCRL(crl));
         if (request instanceof CRSGetCertMessage)
         {
            Object cert = issued.get(((CRSGetCertMessage) request).getSerialNumber());
            return cert == null ? BADCERTID : answer((CRSCertRepMessage) reply, cert);
         }
         if (request instanceof CRSRevReqMessage)
         {
            CRSRevReqMessage revocation = (CRSRevReqMessage) request;
            BigInteger serial = revocation.getSerialNumber();
            if (issued.get(serial) == null)
               return BADCERTID;
            Date now = new Date();
            // Each revocation builds a whole new CRL, dated now, that copies the old entries and
            // adds the new one; it sets no next-update time, which a real CA's CRL carries.
            crl = new X509v2CRLBuilder(caName, now).addCRL(crl).
              addCRLEntry(serial, now, revocation.getReason().getValue()).build(signer(caKeys.getPrivate()));
            return -1;
         }
      }
      catch (Exception ex)
      {
         // an envelope that does not open, or a required field that is missing
      }
      return BADREQUEST;
   }

   private int enrol(CRSPKCSReqMessage request, CRSCertRepMessage reply) throws Exception
   {
      if (request.isEncrypted())
         request.removeEnclosed(caKeys.getPrivate(), caCert);

      X500Name subject;
      PublicKey key;
      if (request.getPKCS10() != null)
      {
         subject = CertificationRequest.getInstance(Utils.toBytes(request.getPKCS10())).
           getCertificationRequestInfo().getSubject();
         key = request.getPKCS10().getPublicKey();
      }
      else
      {
         // An SPKAC names no subject: it comes from the registration info's common name, which
         // VeriSignRegInfo keeps URL-encoded.
         String commonName = new VeriSignRegInfo(request.getRegInfo(), false).getCommonName();
         if (commonName == null || request.getSPKAC() == null)
            return BADREQUEST;
         subject = new X500NameBuilder().addRDN(BCStyle.CN, Utils.fromURLEncoded(commonName)).build();
         key = request.getSPKAC().getPublicKey();
      }
      // Only the subject and the key go into the certificate: extensions the request asks for are
      // not copied, and every certificate, the CA's own included, gets the same fixed one-year
      // validity with no extensions.
      X509Certificate cert = certificate(caName, caKeys.getPrivate(), subject, key.getEncoded(),
                                         BigInteger.valueOf(++lastSerial));
      issued.put(cert.getSerialNumber(), cert);
      return answer(reply, cert);
   }

   /** Puts the certificate or CRL into the reply; returns -1. */
   private static int answer(CRSCertRepMessage reply, Object issuedItem)
   {
      Vector items = new Vector();
      items.addElement(issuedItem);
      if (issuedItem instanceof X509Certificate)
         reply.setIssuedCertificates(items);
      else
         reply.setIssuedCRLs(items);
      return -1;
   }

   public static void main(String[] args) throws Exception
   {
      StandInCRSServer server = new StandInCRSServer(Integer.parseInt(args[0]));
      Files.write(Paths.get(args[1]), server.getCACertificate().getEncoded());
      System.out.println("Stand-in CRS server on http://127.0.0.1:" + server.getPort() + "/");
      server.run();
   }
}
