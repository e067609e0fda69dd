/* Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1SequenceInputStream. */
package oracle.security.crypto.asn1;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over the elements of one SEQUENCE.
 */
public class ASN1SequenceInputStream extends ASN1ConstructedInputStream
{
   /** Reads the SEQUENCE from the stream, no byte beyond it. */
   public ASN1SequenceInputStream(InputStream in) throws IOException
   {
      super(in);
   }

   /** Returns the tag number of the next element, or -1 at the end of the sequence. */
   public int getCurrentTag()
   {
      return hasMoreData() ? buf[pos] & 0x1f : -1;
   }

   /** Tells whether elements remain to be read. */
   public boolean hasMoreData()
   {
      return pos < count;
   }
}
