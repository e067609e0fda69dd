/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.cms.CMSUtils: maps JCA algorithm
 * names to identifiers, with BouncyCastle's object identifiers.
 */
package oracle.security.crypto.cms;

import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.CMSAlgorithm;

import oracle.security.crypto.core.AlgorithmIdentifier;

/**
 * CMS helpers.
 */
public class CMSUtils
{
   private static final Hashtable ids = new Hashtable();

   static
   {
      ids.put("SHA-1", OIWObjectIdentifiers.idSHA1);
      ids.put("SHA-256", NISTObjectIdentifiers.id_sha256);
      ids.put("SHA-512", NISTObjectIdentifiers.id_sha512);
      ids.put("RSA", PKCSObjectIdentifiers.rsaEncryption);
      ids.put("AES-128-CBC", CMSAlgorithm.AES128_CBC);
      ids.put("AES-256-CBC", CMSAlgorithm.AES256_CBC);
      ids.put("DES-EDE3-CBC", CMSAlgorithm.DES_EDE3_CBC);
   }

   /**
    * Returns the identifier of a digest ("SHA-256"), signature key ("RSA") or content cipher
    * ("AES-128-CBC") algorithm.
    *
    * @exception NoSuchAlgorithmException the name is not one of these.
    */
   public static AlgorithmIdentifier getAlgoID(String name) throws NoSuchAlgorithmException
   {
      ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) ids.get(name.toUpperCase());
      if (oid == null)
         throw new NoSuchAlgorithmException("Unknown algorithm: " + name);
      return new AlgorithmIdentifier(name.toUpperCase(), oid);
   }
}
