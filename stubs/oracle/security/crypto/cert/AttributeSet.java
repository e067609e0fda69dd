/*
 * Stand-in for the maker's toolkit class oracle.security.crypto.cert.AttributeSet: a set of
 * attributes, turned into and read from BouncyCastle's AttributeTable.
 */
package oracle.security.crypto.cert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;

import oracle.security.crypto.asn1.ASN1Object;
import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * Attributes, each a type with one or more values.
 */
public class AttributeSet
{
   private final Hashtable attributes = new Hashtable();

   public AttributeSet()
   {
   }

   /** Reads the attributes of a BouncyCastle table; each value is typed by ASN1Object.wrap. */
   public AttributeSet(AttributeTable table)
   {
      ASN1EncodableVector v = table.toASN1EncodableVector();
      for (int i = 0; i < v.size(); i++)
      {
         org.bouncycastle.asn1.cms.Attribute a = org.bouncycastle.asn1.cms.Attribute.getInstance(v.get(i));
         ASN1ObjectID type = new ASN1ObjectID(a.getAttrType().getId());
         for (int j = 0; j < a.getAttrValues().size(); j++)
            addAttribute(type, ASN1Object.wrap(a.getAttrValues().getObjectAt(j)));
      }
   }

   /** Adds a value of the given attribute type. */
   public void addAttribute(ASN1ObjectID type, ASN1Object value)
   {
      Attribute a = getAttribute(type);
      if (a == null)
         attributes.put(type, a = new Attribute());
      a.values.addElement(value);
   }

   public boolean hasAttribute(ASN1ObjectID type)
   {
      return attributes.containsKey(type);
   }

   /** Returns the attribute of the given type, or null. */
   public Attribute getAttribute(ASN1ObjectID type)
   {
      return (Attribute) attributes.get(type);
   }

   /** Returns the attributes as a BouncyCastle table. */
   public AttributeTable toTable()
   {
      ASN1EncodableVector v = new ASN1EncodableVector();
      for (Enumeration e = attributes.keys(); e.hasMoreElements();)
      {
         ASN1ObjectID type = (ASN1ObjectID) e.nextElement();
         Vector values = getAttribute(type).getValues();
         v.add(new org.bouncycastle.asn1.cms.Attribute(
           (org.bouncycastle.asn1.ASN1ObjectIdentifier) type.toASN1Primitive(),
           new DERSet((ASN1Object[]) values.toArray(new ASN1Object[0]))));
      }
      return new AttributeTable(v);
   }

   /**
    * One attribute: its values.
    */
   public static class Attribute
   {
      private final Vector values = new Vector();

      public Vector getValues()
      {
         return values;
      }
   }
}
