/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSKeyTransRecipientInfoSpec. */
package oracle.security.crypto.cms;

import java.security.cert.X509Certificate;

/**
 * A recipient of an envelope, reached by key transport to its certificate's public key.
 */
public class CMSKeyTransRecipientInfoSpec
{
   final X509Certificate cert;

   public CMSKeyTransRecipientInfoSpec(X509Certificate cert)
   {
      this.cert = cert;
   }
}
