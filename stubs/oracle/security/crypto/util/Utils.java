/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.util.Utils: the stream, Base64 and
 * URL-encoding helpers that the crs package calls, on the JDK's own codecs.
 */
package oracle.security.crypto.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Encoding helpers.
 */
public class Utils
{
   /** Returns the bytes that s.output() writes. */
   public static byte[] toBytes(Streamable s) throws IOException
   {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      s.output(out);
      return out.toByteArray();
   }

   /** Returns a stream over the bytes that s.output() writes. */
   public static InputStream toStream(Streamable s) throws IOException
   {
      return new ByteArrayInputStream(toBytes(s));
   }

   /** Returns the Base64 encoding of the bytes in lines of 76 characters, each line ended. */
   public static String toBase64(byte[] data)
   {
      return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data) + "\n";
   }

   /** Returns the form (application/x-www-form-urlencoded, UTF-8) encoding of s. */
   public static String toURLEncoded(String s)
   {
      return URLEncoder.encode(s, StandardCharsets.UTF_8);
   }

   /** Decodes a form-encoded (UTF-8) string. */
   public static String fromURLEncoded(String s)
   {
      return URLDecoder.decode(s, StandardCharsets.UTF_8);
   }
}
