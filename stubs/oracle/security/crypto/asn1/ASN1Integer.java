/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1Integer, on BouncyCastle. */
package oracle.security.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * An ASN.1 INTEGER.
 */
public class ASN1Integer extends ASN1Object
{
   public ASN1Integer(int value)
   {
      this(BigInteger.valueOf(value));
   }

   public ASN1Integer(BigInteger value)
   {
      super(new org.bouncycastle.asn1.ASN1Integer(value));
   }

   /** Reads one INTEGER from the stream. */
   public ASN1Integer(InputStream in) throws IOException
   {
      super(in);
   }

   public int intValue()
   {
      return getValue().intValue();
   }

   public BigInteger getValue()
   {
      return org.bouncycastle.asn1.ASN1Integer.getInstance(value).getValue();
   }
}
