/* Stand-in for the maker's toolkit class oracle.security.crypto.cert.X500Name, on BouncyCastle. */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.InputStream;

import oracle.security.crypto.asn1.ASN1Object;

/**
 * An X.500 distinguished name.
 */
public class X500Name extends ASN1Object
{
   /** Reads the DER of a Name from the stream. */
   public X500Name(InputStream in) throws IOException
   {
      super(in);
   }

   /** Returns the name in its string form, such as "CN=Alice,O=Example". */
   public String toString()
   {
      return org.bouncycastle.asn1.x500.X500Name.getInstance(value).toString();
   }
}
