/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSContentInfo. */
package oracle.security.crypto.cms;

import java.io.IOException;

import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * A CMS content of some type, as a SignedData encapsulates it.
 */
public abstract class CMSContentInfo
{
   /** Returns the content type, one of the CMS constants. */
   public abstract ASN1ObjectID getContentType();

   /** Returns the bytes that a SignedData carries as its eContent. */
   abstract byte[] getContent() throws IOException;
}
