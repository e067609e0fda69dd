/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSDataContentInfo. */
package oracle.security.crypto.cms;

import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * Plain data (id-data).
 */
public class CMSDataContentInfo extends CMSContentInfo
{
   private final byte[] data;

   public CMSDataContentInfo(byte[] data)
   {
      this.data = data;
   }

   public byte[] getData()
   {
      return data;
   }

   public ASN1ObjectID getContentType()
   {
      return CMS.id_data;
   }

   byte[] getContent()
   {
      return data;
   }
}
