/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1OctetString, on BouncyCastle. */
package oracle.security.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.DEROctetString;

/**
 * An ASN.1 OCTET STRING.
 */
public class ASN1OctetString extends ASN1Object
{
   public ASN1OctetString(byte[] value)
   {
      super(new DEROctetString(value));
   }

   /** Reads one OCTET STRING from the stream. */
   public ASN1OctetString(InputStream in) throws IOException
   {
      super(in);
   }

   public byte[] getValue()
   {
      return org.bouncycastle.asn1.ASN1OctetString.getInstance(value).getOctets();
   }
}
