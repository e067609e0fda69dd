/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1Sequence, on BouncyCastle. */
package oracle.security.crypto.asn1;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSequence;

/**
 * An ASN.1 SEQUENCE, built element by element.
 */
public class ASN1Sequence extends ASN1Object
{
   private final ASN1EncodableVector elements = new ASN1EncodableVector();

   /** Makes an empty sequence. */
   public ASN1Sequence()
   {
      super(new DERSequence());
   }

   ASN1Sequence(org.bouncycastle.asn1.ASN1Sequence parsed)
   {
      super(parsed);
      elements.addAll(parsed.toArray());
   }

   /** Appends an element to the sequence. */
   public void addElement(ASN1Object element)
   {
      elements.add(element);
      value = new DERSequence(elements);
   }
}
