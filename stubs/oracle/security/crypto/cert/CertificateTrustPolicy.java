/*
 * Stand-in for the maker's toolkit interface oracle.security.crypto.cert.CertificateTrustPolicy.
 * The library's caller implements it and hands it to CRSMessage.verify.
 */
package oracle.security.crypto.cert;

import java.security.cert.X509Certificate;

/**
 * Decides whether a signer's certificate is trusted.
 */
public interface CertificateTrustPolicy
{
   /** Tells whether the certificate is trusted. */
   boolean isTrusted(X509Certificate cert);
}
