/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSSignedDataContentInfo:
 * BouncyCastle signs, encodes, parses and verifies the SignedData.
 */
package oracle.security.crypto.cms;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaCRLStore;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInfoGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SimpleAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import oracle.security.crypto.asn1.ASN1Object;
import oracle.security.crypto.cert.AttributeSet;
import oracle.security.crypto.cert.CertificateTrustPolicy;
import oracle.security.crypto.core.AlgorithmIdentifier;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.crypto.util.Streamable;

/**
 * A CMS SignedData around data or enveloped data, with its certificates, CRLs and signers. One
 * that was read writes back the very bytes it read.
 */
public class CMSSignedDataContentInfo implements Streamable
{
   private CMSContentInfo content;
   private final Vector certs = new Vector();
   private final Vector crls = new Vector();
   private CMSSignedData signed;
   private byte[] encoded;

   /** Reads a SignedData ContentInfo from the stream. */
   public CMSSignedDataContentInfo(InputStream in) throws IOException
   {
      input(in);
   }

   /** Makes an unsigned SignedData around the content. */
   public CMSSignedDataContentInfo(CMSContentInfo content)
   {
      this.content = content;
   }

   public void input(InputStream in) throws IOException
   {
      encoded = ASN1Object.readElement(in, true);
      try
      {
         signed = new CMSSignedData(encoded);
         JcaX509CertificateConverter certConverter = new JcaX509CertificateConverter();
         for (Object holder : signed.getCertificates().getMatches(null))
            certs.addElement(certConverter.getCertificate((X509CertificateHolder) holder));
         JcaX509CRLConverter crlConverter = new JcaX509CRLConverter();
         for (Object holder : signed.getCRLs().getMatches(null))
            crls.addElement(crlConverter.getCRL((X509CRLHolder) holder));
      }
      catch (CMSException | GeneralSecurityException ex)
      {
         throw new IOException(ex.toString());
      }
      CMSTypedData enclosed = signed.getSignedContent();
      byte[] data = enclosed == null ? new byte[0] : (byte[]) enclosed.getContent();
      if (signed.getSignedContentTypeOID().equals(CMS.id_envelopedData.toASN1Primitive().toString()))
         content = new CMSEnvelopedDataContentInfo(data);
      else if (signed.getSignedContentTypeOID().equals(CMS.id_data.toASN1Primitive().toString()))
         content = new CMSDataContentInfo(data);
      else
         throw new IOException("Unsupported content type " + signed.getSignedContentTypeOID());
   }

   public void output(OutputStream out) throws IOException
   {
      if (encoded == null)
      {
         try
         {
            generate(null);
         }
         catch (CMSException | GeneralSecurityException ex)
         {
            throw new IOException(ex.toString());
         }
      }
      out.write(encoded);
   }

   /** Returns the content that the SignedData encapsulates. */
   public CMSContentInfo getEnclosed()
   {
      return content;
   }

   /** Returns the X509Certificates that the SignedData carries. */
   public Vector getCertificates()
   {
      return certs;
   }

   /** Returns the X509CRLs that the SignedData carries. */
   public Vector getCRLs()
   {
      return crls;
   }

   /** Adds certificates; they must be added before a signature. */
   public void addCertificates(Vector certificates)
   {
      certs.addAll(certificates);
   }

   /** Adds CRLs; they must be added before a signature. */
   public void addCRLs(Vector crlList)
   {
      crls.addAll(crlList);
   }

   /** Returns the CMSSignerInfo of each signer. */
   public Enumeration signers()
   {
      Vector v = new Vector();
      if (signed != null)
         for (SignerInformation si : signed.getSignerInfos().getSigners())
            v.addElement(new CMSSignerInfo(si));
      return v.elements();
   }

   /**
    * Signs the content and the signed attributes with the key, digest algorithm (such as
    * SHA-256) and signature key algorithm (such as RSA).
    */
   public void addSignature(AttributeSet signedAttrs, PrivateKey key, X509Certificate cert,
                            AlgorithmIdentifier digestAlg, AlgorithmIdentifier digestEncryptionAlg,
                            AttributeSet unsignedAttrs)
     throws SignatureException, NoSuchAlgorithmException, CertificateEncodingException,
            InvalidKeyException
   {
      JcaContentSignerBuilder signer;
      try
      {
         signer = new JcaContentSignerBuilder(digestAlg.getName().replace("-", "") + "with" +
                                              digestEncryptionAlg.getName());
      }
      catch (IllegalArgumentException ex)
      {
         throw new NoSuchAlgorithmException(ex.getMessage());
      }
      try
      {
         JcaSignerInfoGeneratorBuilder builder =
           new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
         builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(signedAttrs.toTable()));
         if (unsignedAttrs != null)
            builder.setUnsignedAttributeGenerator(new SimpleAttributeTableGenerator(unsignedAttrs.toTable()));
         generate(builder.build(signer.build(key), cert));
      }
      catch (OperatorCreationException ex)
      {
         throw new InvalidKeyException(ex.getMessage());
      }
      catch (CertificateEncodingException ex)
      {
         throw ex;
      }
      catch (CMSException | GeneralSecurityException | IOException ex)
      {
         throw new SignatureException(ex.toString());
      }
   }

   private void generate(SignerInfoGenerator signer)
     throws CMSException, GeneralSecurityException, IOException
   {
      CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
      gen.addCertificates(new JcaCertStore(certs));
      gen.addCRLs(new JcaCRLStore(crls));
      if (signed != null)
         gen.addSigners(signed.getSignerInfos());
      if (signer != null)
         gen.addSignerInfoGenerator(signer);
      signed = gen.generate(new CMSProcessableByteArray(
        (ASN1ObjectIdentifier) content.getContentType().toASN1Primitive(), content.getContent()), true);
      encoded = signed.getEncoded(ASN1Encoding.DER);
   }

   /** Verifies every signature with the certificate's public key. */
   public void verifySignature(X509Certificate cert) throws AuthenticationException
   {
      for (SignerInformation si : signed.getSignerInfos().getSigners())
         check(si, cert);
   }

   /**
    * Verifies every signature with the signer's certificate among the SignedData's certificates,
    * then asks the policy whether that certificate is trusted.
    */
   public void verify(CertificateTrustPolicy policy) throws AuthenticationException
   {
      for (SignerInformation si : signed.getSignerInfos().getSigners())
      {
         Iterator found = signed.getCertificates().getMatches(si.getSID()).iterator();
         if (!found.hasNext())
            throw new AuthenticationException("Signer certificate not found.");
         X509Certificate cert;
         try
         {
            cert = new JcaX509CertificateConverter().getCertificate((X509CertificateHolder) found.next());
         }
         catch (CertificateException ex)
         {
            throw new AuthenticationException(ex.toString());
         }
         check(si, cert);
         if (!policy.isTrusted(cert))
            throw new AuthenticationException("Signer certificate not trusted: " + cert.getSubjectX500Principal());
      }
   }

   private static void check(SignerInformation si, X509Certificate cert) throws AuthenticationException
   {
      try
      {
         if (si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)))
            return;
      }
      catch (CMSException | OperatorCreationException ex)
      {
         throw new AuthenticationException("Signature does not verify: " + ex.getMessage());
      }
      throw new AuthenticationException("Signature does not verify.");
   }
}
