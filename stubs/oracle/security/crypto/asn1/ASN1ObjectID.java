/* Stand-in for the maker's toolkit object identifier type, on BouncyCastle's ASN1ObjectIdentifier. */
package oracle.security.crypto.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * An ASN.1 OBJECT IDENTIFIER.
 */
public class ASN1ObjectID extends ASN1Object
{
   /** Makes the identifier from its dotted form, such as "1.2.840.113549.1.7.1". */
   public ASN1ObjectID(String oid)
   {
      super(new ASN1ObjectIdentifier(oid));
   }
}
