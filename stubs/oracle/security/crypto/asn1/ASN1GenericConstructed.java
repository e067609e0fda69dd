/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1GenericConstructed. */
package oracle.security.crypto.asn1;

import org.bouncycastle.asn1.DERTaggedObject;

/**
 * An explicit context-specific tag [tag] around one value.
 */
public class ASN1GenericConstructed extends ASN1Object
{
   public ASN1GenericConstructed(ASN1Object inner, int tag)
   {
      super(new DERTaggedObject(true, tag, inner));
   }
}
