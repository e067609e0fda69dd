/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSSignerInfo, on BouncyCastle. */
package oracle.security.crypto.cms;

import org.bouncycastle.cms.SignerInformation;

import oracle.security.crypto.cert.AttributeSet;

/**
 * One signer of a SignedData.
 */
public class CMSSignerInfo
{
   private final SignerInformation signer;

   CMSSignerInfo(SignerInformation signer)
   {
      this.signer = signer;
   }

   /** Returns the signed attributes, or null when the signer has none. */
   public AttributeSet getSignedAttributes()
   {
      return signer.getSignedAttributes() == null ? null
        : new AttributeSet(signer.getSignedAttributes());
   }
}
