/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1String, on BouncyCastle. */
package oracle.security.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.asn1.ASN1Primitive;

/**
 * An ASN.1 character string of any string type, such as PrintableString (tag 19).
 */
public class ASN1String extends ASN1Object
{
   /** Makes a string of the universal type that the tag number names. */
   public ASN1String(String value, int tag) throws IOException
   {
      super(ASN1Primitive.fromByteArray(retag(value, tag)));
   }

   /** Reads one character string from the stream. */
   public ASN1String(InputStream in) throws IOException
   {
      super(in);
   }

   private static byte[] retag(String value, int tag) throws IOException
   {
      // An OCTET STRING's encoding with its tag byte replaced by the universal string tag.
      byte[] der = new org.bouncycastle.asn1.DEROctetString(value.getBytes(StandardCharsets.UTF_8)).getEncoded();
      der[0] = (byte) tag;
      return der;
   }

   public String getValue()
   {
      return ((org.bouncycastle.asn1.ASN1String) value).getString();
   }
}
