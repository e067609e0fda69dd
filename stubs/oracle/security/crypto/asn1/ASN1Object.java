/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1Object: one ASN.1 value,
 * read from and written as DER with BouncyCastle.
 */
package oracle.security.crypto.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.util.ASN1Dump;

import oracle.security.crypto.util.Streamable;

/**
 * An ASN.1 value. Reading takes exactly one DER element from the stream.
 */
public class ASN1Object implements Streamable, ASN1Encodable
{
   protected ASN1Primitive value;

   protected ASN1Object(ASN1Encodable value)
   {
      this.value = value.toASN1Primitive();
   }

   /** Reads one DER element from the stream. */
   public ASN1Object(InputStream in) throws IOException
   {
      input(in);
   }

   /**
    * Returns the value as the type that matches its tag: ASN1Integer, ASN1OctetString,
    * ASN1Sequence, or else a plain ASN1Object.
    */
   public static ASN1Object wrap(ASN1Encodable e)
   {
      ASN1Primitive p = e.toASN1Primitive();
      if (p instanceof org.bouncycastle.asn1.ASN1Integer)
         return new ASN1Integer(((org.bouncycastle.asn1.ASN1Integer) p).getValue());
      if (p instanceof org.bouncycastle.asn1.ASN1OctetString)
         return new ASN1OctetString(((org.bouncycastle.asn1.ASN1OctetString) p).getOctets());
      if (p instanceof org.bouncycastle.asn1.ASN1Sequence)
         return new ASN1Sequence((org.bouncycastle.asn1.ASN1Sequence) p);
      return new ASN1Object(p);
   }

   /**
    * Reads one definite-length DER element from the stream, no byte beyond it, and returns it
    * whole, or only its contents.
    */
   public static byte[] readElement(InputStream in, boolean withHeader) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      if ((next(in, out) & 0x1f) == 0x1f)
         while ((next(in, out) & 0x80) != 0);
      int length = next(in, out);
      if (length == 0x80)
         throw new ASN1FormatException("Indefinite length not supported");
      if (length > 0x80)
         for (int n = length & 0x7f, i = length = 0; i < n; i++)
            length = (length << 8) | next(in, out);
      if (!withHeader)
         out.reset();
      byte[] contents = in.readNBytes(length);
      if (contents.length < length)
         throw new EOFException("ASN.1 element truncated");
      out.write(contents);
      return out.toByteArray();
   }

   private static int next(InputStream in, OutputStream copy) throws IOException
   {
      int b = in.read();
      if (b < 0)
         throw new EOFException("End of stream in ASN.1 element");
      copy.write(b);
      return b;
   }

   public void input(InputStream in) throws IOException
   {
      value = ASN1Primitive.fromByteArray(readElement(in, true));
   }

   public void output(OutputStream out) throws IOException
   {
      out.write(value.getEncoded(ASN1Encoding.DER));
   }

   public ASN1Primitive toASN1Primitive()
   {
      return value;
   }

   public boolean equals(Object o)
   {
      return o instanceof ASN1Object && value.equals(((ASN1Object) o).value);
   }

   public int hashCode()
   {
      return value.hashCode();
   }

   public String toString()
   {
      return ASN1Dump.dumpAsString(value);
   }
}
