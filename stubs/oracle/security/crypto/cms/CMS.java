/* Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMS: the CMS content types. */
package oracle.security.crypto.cms;

import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * CMS content type identifiers. getContentType() returns these very instances.
 */
public class CMS
{
   /** id-data, 1.2.840.113549.1.7.1 */
   public static final ASN1ObjectID id_data = new ASN1ObjectID("1.2.840.113549.1.7.1");

   /** id-envelopedData, 1.2.840.113549.1.7.3 */
   public static final ASN1ObjectID id_envelopedData = new ASN1ObjectID("1.2.840.113549.1.7.3");
}
