/* Stand-in for the maker's toolkit class oracle.security.crypto.core.RandomBitsSource, on SecureRandom. */
package oracle.security.crypto.core;

import java.security.SecureRandom;

/**
 * A source of cryptographically strong random bytes.
 */
public class RandomBitsSource
{
   private static final RandomBitsSource DEFAULT = new RandomBitsSource();

   private final SecureRandom random = new SecureRandom();

   /** Returns the shared source. */
   public static RandomBitsSource getDefault()
   {
      return DEFAULT;
   }

   /** Fills the array with random bytes and returns it. */
   public byte[] randomBytes(byte[] bytes)
   {
      random.nextBytes(bytes);
      return bytes;
   }
}
