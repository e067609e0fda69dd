/*
 * JUnit tests that build each kind of CRS message, pass it through readBack, and compare its
 * fields, signatures and printed form. Keys, certificates and helpers come from CRSTestSupport;
 * messages built with signing() verify against requesterCert, and otherCert serves as the envelope
 * recipient and as issued content. The tests also fix the refusals: a missing required field fails
 * on output with CRSFormatException, and access to enveloped contents fails with CRSException. An
 * altered or untrusted message fails verification with AuthenticationException.
 */
package oracle.security.crypto.crs;

import static oracle.security.crypto.crs.CRSTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.Signature;
import java.security.cert.X509CRL;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERIA5String;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.Test;

import oracle.security.crypto.cert.CRLReason;
import oracle.security.crypto.cert.SPKAC;
import oracle.security.crypto.cert.X509ExtensionSet;
import oracle.security.crypto.cms.CMSUtils;
import oracle.security.crypto.cms.UnknownRecipientException;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.crypto.util.Utils;

class CRSMessageTest
{
   @Test
   void pkcsReqIsSignedWrittenAndReadBackWithItsFieldsAndAttributes() throws Exception
   {
      // Every optional attribute is set so the read-back can check each one. The sender nonce is
      // never set but read from the request, so the message must supply it and it must survive the
      // round trip.
      CRSPKCSReqMessage request =
        new CRSPKCSReqMessage(pkcs10("CN=Alice"), "common_name=Alice", signing(), null);
      request.setCertificates(chain(requesterCert));
      request.setPkiStatus(Integer.valueOf(1));
      request.setFailInfo(Integer.valueOf(4));
      request.setTransactionId(new byte[] {0x12, 0x34});
      request.setRecipientNonce(new byte[] {9, 8, 7});
      // A critical key-usage extension with only digitalSignature, encoded as Extensions; its
      // bytes must come back unchanged from getExtensionReq.
      byte[] extensions = new Extensions(new Extension(Extension.keyUsage, true,
        new KeyUsage(KeyUsage.digitalSignature).getEncoded())).getEncoded();
      request.setExtensionReq(new X509ExtensionSet(new ByteArrayInputStream(extensions)));
      byte[] senderNonce = request.getSenderNonce();

      CRSPKCSReqMessage read = (CRSPKCSReqMessage) readBack(request);
      read.verifySignature(requesterCert);
      assertArrayEquals(Utils.toBytes(request.getPKCS10()), Utils.toBytes(read.getPKCS10()));
      assertArrayEquals(requesterKeys.getPublic().getEncoded(), read.getPublicKey().getEncoded());
      assertEquals("common_name=Alice", read.getRegInfo());
      assertEquals(19, read.getMessageType());
      assertEquals(1, read.getPkiStatus());
      assertEquals(4, read.getFailInfo());
      assertArrayEquals(new byte[] {0x12, 0x34}, read.getTransactionId());
      assertArrayEquals(senderNonce, read.getSenderNonce());
      assertArrayEquals(new byte[] {9, 8, 7}, read.getRecipientNonce());
      assertArrayEquals(extensions, Utils.toBytes(read.getExtensionReq()));
      assertEquals(chain(requesterCert), read.getCertificates());
      // Status 1 and fail info 4 are expected to print as PENDING and BADCERTID, on consecutive
      // lines in that order.
      assertTrue(read.toString().contains("Status: PENDING\nFail Info: BADCERTID\n"));
   }

   @Test
   void pkcsReqCarriesAnSpkac() throws Exception
   {
      // Builds an SPKAC by hand: SEQUENCE { SEQUENCE { SubjectPublicKeyInfo, IA5String challenge
      // }, algorithm, BIT STRING signature }, where the requester's private key signs the DER of
      // the inner sequence.
      DERSequence keyAndChallenge = new DERSequence(new ASN1Encodable[] {
        SubjectPublicKeyInfo.getInstance(requesterKeys.getPublic().getEncoded()),
        new DERIA5String("challenge")});
      Signature signature = Signature.getInstance("SHA256withRSA");
      signature.initSign(requesterKeys.getPrivate());
      signature.update(keyAndChallenge.getEncoded());
      byte[] spkac = new DERSequence(new ASN1Encodable[] {keyAndChallenge,
        new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA"),
        new DERBitString(signature.sign())}).getEncoded();

      CRSPKCSReqMessage read = (CRSPKCSReqMessage) readBack(
        new CRSPKCSReqMessage(new SPKAC(new ByteArrayInputStream(spkac)), signing(), null));
      // A request built from an SPKAC has no PKCS #10, yet getPublicKey still yields the
      // requester's key.
      assertNull(read.getPKCS10());
      assertArrayEquals(spkac, Utils.toBytes(read.getSPKAC()));
      assertArrayEquals(requesterKeys.getPublic().getEncoded(), read.getPublicKey().getEncoded());
      // A PKCSReq with neither a PKCS #10 nor an SPKAC cannot be written.
      assertThrows(CRSFormatException.class,
                   () -> new CRSPKCSReqMessage(signing(), null).output(new ByteArrayOutputStream()));
   }

   @Test
   void envelopedPkcsReqOpensOnlyWithTheRecipientKey() throws Exception
   {
      CRSPKCSReqMessage request = new CRSPKCSReqMessage(pkcs10("CN=Alice"), "common_name=Alice",
        signing(), new EnvelopingParameters(otherCert, CMSUtils.getAlgoID("AES-128-CBC")));
      CRSPKCSReqMessage read = (CRSPKCSReqMessage) readBack(request);

      // After reading, the envelope is still closed: the contents cannot be read, changed or
      // printed.
      assertTrue(read.containsEnvelope() && read.isEncrypted());
      assertThrows(CRSException.class, read::getRegInfo);
      assertThrows(CRSException.class, read::getPKCS10);
      assertThrows(CRSException.class, () -> read.setRegInfo("common_name=Eve"));
      assertTrue(read.toString().contains("{Contents Encrypted}"));
      // The signature checks out while the contents are still enveloped, so verification does not
      // need the recipient's key.
      read.verifySignature(requesterCert);
      // requesterCert is not the recipient, so opening with its key fails with
      // UnknownRecipientException, and the message can still be opened afterwards with otherKeys.
      assertThrows(UnknownRecipientException.class,
                   () -> read.removeEnclosed(requesterKeys.getPrivate(), requesterCert));

      read.removeEnclosed(otherKeys.getPrivate(), otherCert);
      assertEquals("common_name=Alice", read.getRegInfo());
      assertArrayEquals(Utils.toBytes(request.getPKCS10()), Utils.toBytes(read.getPKCS10()));
      // A second removeEnclosed on an opened message is refused with CRSException.
      assertThrows(CRSException.class, () -> read.removeEnclosed(otherKeys.getPrivate(), otherCert));
   }

   @Test
   void signatureChecksRefuseAnotherSignerAChangedMessageAndAnUntrustedOne() throws Exception
   {
      CRSRevRepMessage reply = new CRSRevRepMessage(signing(), null);
      reply.setCertificates(chain(requesterCert));
      CRSMessage read = readBack(reply);

      read.verifySignature(requesterCert);
      // verify takes a predicate on the signer certificate; a predicate that rejects it fails the
      // same way a bad signature does.
      read.verify(cert -> cert.equals(requesterCert));
      assertThrows(AuthenticationException.class, () -> read.verifySignature(otherCert));
      assertThrows(AuthenticationException.class, () -> read.verify(cert -> false));
      // Changing the transaction ID after reading breaks both checks. This shows the attribute is
      // covered by the signature, and that even a trust-all predicate does not skip the signature
      // test.
      read.setTransactionId(new byte[] {1});
      assertThrows(AuthenticationException.class, () -> read.verifySignature(requesterCert));
      assertThrows(AuthenticationException.class, () -> read.verify(cert -> true));
   }

   @Test
   void revReqCarriesPassphraseAndCommentAndNeedsItsIssuer() throws Exception
   {
      // The CRLReason is decoded from a DER ENUMERATED of 1, and getReason().getValue() must give
      // back 1.
      CRLReason reason = new CRLReason(new ByteArrayInputStream(new ASN1Enumerated(1).getEncoded()));
      CRSRevReqMessage read = (CRSRevReqMessage) readBack(new CRSRevReqMessage(name("CN=CA"),
        BigInteger.valueOf(255), reason, "secret", "lost key", signing(), null));
      assertEquals("CN=CA", read.getIssuerName().toString());
      assertEquals(BigInteger.valueOf(255), read.getSerialNumber());
      assertEquals(1, read.getReason().getValue());
      assertEquals("secret", read.getPassphrase());
      assertEquals("lost key", read.getComment());

      // The five-argument form leaves out the passphrase and comment; with a null issuer, output
      // must fail rather than write an incomplete request.
      CRSRevReqMessage noIssuer =
        new CRSRevReqMessage(null, BigInteger.ONE, reason, signing(), null);
      assertThrows(CRSFormatException.class, () -> noIssuer.output(new ByteArrayOutputStream()));
   }

   @Test
   void revRepCarriesFailureAndBadCertId() throws Exception
   {
      CRSRevRepMessage reply = new CRSRevRepMessage(signing(), null);
      reply.setPkiStatus(Integer.valueOf(2));
      reply.setFailInfo(Integer.valueOf(4));
      CRSRevRepMessage read = (CRSRevRepMessage) readBack(reply);
      assertEquals(2, read.getPkiStatus());
      assertEquals(4, read.getFailInfo());
      // Status 2 is expected to print as FAILURE.
      assertTrue(read.toString().contains("Status: FAILURE\nFail Info: BADCERTID\n"));
   }

   @Test
   void certRepCarriesIssuedCertificateAndCrlBesideTheSignerChain() throws Exception
   {
      // A CRL from CN=Other that lists serial 10 with reason code 1, signed with otherKeys; only
      // its round trip matters, not its validity.
      X509CRL crl = new JcaX509CRLConverter().getCRL(
        new X509v2CRLBuilder(new X500Name("CN=Other"), new Date()).
        addCRLEntry(BigInteger.TEN, new Date(), 1).
        build(new JcaContentSignerBuilder("SHA256withRSA").build(otherKeys.getPrivate())));
      CRSCertRepMessage reply = new CRSCertRepMessage(signing(), null);
      reply.setCertificates(chain(requesterCert));
      reply.setIssuedCertificates(chain(otherCert));
      reply.setIssuedCRLs(chain(crl));

      CRSCertRepMessage read = (CRSCertRepMessage) readBack(reply);
      assertEquals(chain(otherCert), read.getIssuedCertificates());
      assertEquals(chain(crl), read.getIssuedCRLs());
      // The signer chain set through setCertificates must stay separate from the issued lists.
      assertEquals(chain(requesterCert), read.getCertificates());
      // A reply with nothing issued reads back with a null certificate list, not an empty one.
      assertNull(((CRSCertRepMessage) readBack(new CRSCertRepMessage(signing(), null))).
                 getIssuedCertificates());
   }

   @Test
   void pollsReadBackAsTheirOwnClasses() throws Exception
   {
      CRSGetCertInitialMessage initial = new CRSGetCertInitialMessage(signing(), null);
      initial.setIssuerName(name("CN=CA"));
      initial.setSubjectName(name("CN=Alice"));
      CRSGetCertInitialMessage readInitial = (CRSGetCertInitialMessage) readBack(initial);
      assertEquals(name("CN=CA"), readInitial.getIssuerName());
      assertEquals(name("CN=Alice"), readInitial.getSubjectName());

      CRSGetCertMessage getCert = new CRSGetCertMessage(signing(), null);
      CRSGetCRLMessage getCRL = new CRSGetCRLMessage(signing(), null);
      // GetCRL shares the GetCert content, so one loop checks both; the class check requires the
      // read-back object to keep its own subclass, CRSGetCRLMessage included.
      for (CRSGetCertMessage poll : new CRSGetCertMessage[] {getCert, getCRL})
      {
         poll.setIssuerName(name("CN=CA"));
         poll.setSerialNumber(BigInteger.valueOf(7));
         CRSGetCertMessage read = (CRSGetCertMessage) readBack(poll);
         assertEquals(poll.getClass(), read.getClass());
         assertEquals(name("CN=CA"), read.getIssuerName());
         assertEquals(BigInteger.valueOf(7), read.getSerialNumber());
      }
      // A GetCertInitial with no names fails on output with CRSFormatException.
      assertThrows(CRSFormatException.class, () -> new CRSGetCertInitialMessage(signing(), null).
                   output(new ByteArrayOutputStream()));
   }

   @Test
   void messagesWithoutSigningParametersOrAKnownTypeAreRefused() throws Exception
   {
      // A message built with no arguments cannot be written; output throws CRSException.
      assertThrows(CRSException.class, () -> new CRSRevRepMessage().output(new ByteArrayOutputStream()));

      CRSRevRepMessage unknown = new CRSRevRepMessage(signing(), null);
      // Type 99 makes readBack fail with an IOException that names the number; a null type fails
      // with a message containing "missing".
      unknown.setMessageType(Integer.valueOf(99));
      assertEquals("Unsupported message type: 99",
                   assertThrows(IOException.class, () -> readBack(unknown)).getMessage());
      unknown.setMessageType(null);
      assertTrue(assertThrows(IOException.class, () -> readBack(unknown)).getMessage().contains("missing"));
   }
}
