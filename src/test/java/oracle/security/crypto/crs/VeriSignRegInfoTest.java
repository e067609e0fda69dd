/*
 * Checks that VeriSignRegInfo's written form parses back. Parsed with false, the values come back
 * encoded: "Smith & Sons" reads as "Smith+%26+Sons" and the @ as %40. Parsing what toString(true)
 * writes, with the flag true, gives an object equal to the parsed plain form. An empty info writes
 * null, and input without an = or with two = signs is refused.
 */
package oracle.security.crypto.crs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import oracle.security.crypto.util.InvalidFormatException;

class VeriSignRegInfoTest
{
   @Test
   void regInfoIsWrittenAndParsedBackPlainAndUrlEncoded()
   {
      VeriSignRegInfo info = new VeriSignRegInfo();
      info.setCommonName("Smith & Sons");
      info.setMailEmail("smith@example.com");

      VeriSignRegInfo plain = new VeriSignRegInfo(info.toString(), false);
      assertEquals("Smith+%26+Sons", plain.getCommonName());
      assertEquals("smith%40example.com", plain.getMailEmail());
      // The embed-email field was never set, yet it reads back as "yes".
      assertEquals("yes", plain.getEmbedEmail());
      assertTrue(plain.equals(new VeriSignRegInfo(info.toString(true), true)));
      assertNull(new VeriSignRegInfo().toString());

      assertThrows(InvalidFormatException.class, () -> new VeriSignRegInfo("common_name", false));
      assertThrows(InvalidFormatException.class, () -> new VeriSignRegInfo("a=b=c", false));
   }
}
