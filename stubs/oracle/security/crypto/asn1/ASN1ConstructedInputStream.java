/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.asn1.ASN1ConstructedInputStream:
 * reads one constructed element and streams its contents.
 */
package oracle.security.crypto.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over the contents of one constructed element, such as a [0] tag.
 */
public class ASN1ConstructedInputStream extends ByteArrayInputStream
{
   /** Reads the element from the stream, no byte beyond it. */
   public ASN1ConstructedInputStream(InputStream in) throws IOException
   {
      super(ASN1Object.readElement(in, false));
   }

   /** Skips whatever of the contents has not been read. */
   public void terminate()
   {
      pos = count;
   }
}
