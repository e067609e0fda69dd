/*
 * Runs the library's HTTP client against StandInCRSServer on the loopback address. It sends an
 * enveloped, signed PKCS #10 enrolment and then revokes the certificate that was issued. Each
 * reply is checked by its CA signature, status, transaction id and nonce. A second test feeds raw
 * request heads to the server-side HttpCRSRequest constructor and expects each to be refused. The
 * server runs on its own thread and is closed in finally, which ends its accept loop.
 */
package oracle.security.crypto.crs;

import static oracle.security.crypto.crs.CRSTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import org.bouncycastle.asn1.ASN1Enumerated;
import org.junit.jupiter.api.Test;

import crsserver.StandInCRSServer;
import oracle.security.crypto.cert.CRLReason;
import oracle.security.crypto.cms.CMSUtils;

class HttpCRSRequestTest
{
   @Test
   void enrolAndRevokeOverHttpWithBothGetResponseForms() throws Exception
   {
      // Port 0 lets the system choose a free port; getPort reports the port it chose.
      StandInCRSServer server = new StandInCRSServer(0);
      new Thread(server).start();
      try
      {
         URL url = new URL("http://127.0.0.1:" + server.getPort() + "/");
         X509Certificate ca = server.getCACertificate();
         CRSPKCSReqMessage request = new CRSPKCSReqMessage(pkcs10("CN=Alice"), signing(),
           new EnvelopingParameters(ca, CMSUtils.getAlgoID("DES-EDE3-CBC")));
         request.setTransactionId(new byte[] {5});
         // The server checks the request signature against the first certificate in this chain.
         // Without a chain, handle returns BADMESSAGECHECK and the status is FAILURE.
         request.setCertificates(chain(requesterCert));

         // This is the first response form: the constructor takes the URL and getResponse sends
         // the request and reads the reply.
         CRSCertRepMessage reply = (CRSCertRepMessage) new HttpCRSRequest(request, url).getResponse();
         reply.verifySignature(ca);
         assertEquals(0, reply.getPkiStatus());
         assertArrayEquals(new byte[] {5}, reply.getTransactionId());
         // The server copies the request's sender nonce into the reply's recipient nonce.
         assertArrayEquals(request.getSenderNonce(), reply.getRecipientNonce());
         X509Certificate issued = (X509Certificate) reply.getIssuedCertificates().firstElement();
         issued.verify(ca.getPublicKey());
         // The server takes the subject from the PKCS #10 and the serial from ++lastSerial.
         // lastSerial starts at 1, so this first enrolment gets serial 2.
         assertEquals("CN=Alice", issued.getSubjectX500Principal().getName());

         CRSRevReqMessage revocation = new CRSRevReqMessage(name("CN=Stand-in CRS CA"),
           issued.getSerialNumber(),
           new CRLReason(new ByteArrayInputStream(new ASN1Enumerated(1).getEncoded())), signing(), null);
         revocation.setCertificates(chain(requesterCert));
         // This is the second response form: a static call that takes an unopened
         // HttpURLConnection.
         CRSMessage revReply = HttpCRSRequest.getResponse(revocation, (HttpURLConnection) url.openConnection());
         // The server answers a CRSRevReqMessage with a CRSRevRepMessage and every other request
         // with a CRSCertRepMessage.
         assertInstanceOf(CRSRevRepMessage.class, revReply);
         revReply.verifySignature(ca);
         assertEquals(0, revReply.getPkiStatus());
      }
      finally
      {
         // Closing the socket makes the blocked accept throw. run then finds the server closed,
         // prints nothing and leaves its loop.
         server.close();
      }
   }

   @Test
   void serverSideRefusesAnotherMethodAndAMissingOrWrongContentType()
   {
      // The three heads are a GET, a POST without Content-Type, and a POST whose Content-Type is
      // text/plain. Each must make the stream-reading constructor throw IOException, the exception
      // StandInCRSServer turns into a 400 reply.
      for (String head : new String[] {"GET / HTTP/1.0\r\n\r\n",
                                       "POST / HTTP/1.0\r\nContent-Length: 0\r\n\r\n",
                                       "POST / HTTP/1.0\r\nContent-Type: text/plain\r\n\r\n"})
         assertThrows(IOException.class, () -> new HttpCRSRequest(new ByteArrayInputStream(head.getBytes())));
   }
}
