/* Stand-in for the maker's toolkit class oracle.security.crypto.cert.X509ExtensionSet, on BouncyCastle. */
package oracle.security.crypto.cert;

import java.io.IOException;
import java.io.InputStream;

import oracle.security.crypto.asn1.ASN1Object;

/**
 * A set of X.509 extensions (Extensions ::= SEQUENCE OF Extension).
 */
public class X509ExtensionSet extends ASN1Object
{
   /** Reads the DER of an Extensions SEQUENCE from the stream. */
   public X509ExtensionSet(InputStream in) throws IOException
   {
      super(in);
   }
}
