/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.core.AlgorithmIdentifier: an
 * algorithm's JCA name and object identifier, made by CMSUtils.getAlgoID.
 */
package oracle.security.crypto.core;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Identifies a digest, signature or cipher algorithm.
 */
public class AlgorithmIdentifier
{
   private final String name;
   private final ASN1ObjectIdentifier oid;

   public AlgorithmIdentifier(String name, ASN1ObjectIdentifier oid)
   {
      this.name = name;
      this.oid = oid;
   }

   /** Returns the JCA name of the algorithm, such as "SHA-256". */
   public String getName()
   {
      return name;
   }

   /** Returns the object identifier of the algorithm. */
   public ASN1ObjectIdentifier getOID()
   {
      return oid;
   }

   public String toString()
   {
      return name;
   }
}
