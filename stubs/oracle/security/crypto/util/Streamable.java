/* Stand-in for the maker's toolkit interface oracle.security.crypto.util.Streamable. */
package oracle.security.crypto.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object that reads itself from and writes itself to a stream.
 */
public interface Streamable
{
   /** Reads this object from the stream. */
   void input(InputStream in) throws IOException;

   /** Writes this object to the stream. */
   void output(OutputStream out) throws IOException;

   /** Returns the number of bytes that output() writes. */
   default int length()
   {
      try
      {
         return Utils.toBytes(this).length;
      }
      catch (IOException ex)
      {
         throw new StreamableOutputException(ex.toString());
      }
   }
}
