/*
 * Keeps registration details as a table of field names mapped to URL-encoded values. The named
 * accessors are thin wrappers that read and write fixed keys, and setField encodes each value as
 * it is stored. A registration string is split on & and =, each name and value is decoded and then
 * stored through setField, and toString joins the pairs back with & in the table's enumeration
 * order.
 */
package oracle.security.crypto.crs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.security.crypto.util.InvalidFormatException;
import oracle.security.crypto.util.Utils;

/**
 * This class is used to represent registration information as
 * URLEncoded fields joined into one long string of the format:
 *       field1=value1&field2=value2&field3=value3, etc
 */

public class VeriSignRegInfo
{
   /**
    * Values are stored URL-encoded, whether set with setField or parsed from a string, so getters
    * return the encoded form.
    */
   private Hashtable regInfo = new Hashtable();


   public VeriSignRegInfo()
   {
   }

   /**
    * The given table becomes the store itself, with its values kept as given, so later setters
    * write into the caller's table.
    */
   public VeriSignRegInfo(Hashtable properties)
   {
      regInfo = properties;
   }


   /**
    * Parses a registration string, optionally URL-decoding it first.
    */

   public VeriSignRegInfo(String info, boolean isURLEncoded)
   throws InvalidFormatException
   {
      try
      {
         // Decoding the whole string first makes any encoded separators visible before the string
         // is split.
         if (isURLEncoded)
            info = Utils.fromURLEncoded(info);

         this.initialize(info);
      }
      catch (Exception ex)
      {
         // Any failure, including an InvalidFormatException from initialize, is wrapped again with
         // the original exception's text.
         throw new InvalidFormatException(ex.toString());
      }
   }


   public void setCorpCompany(String value) 
   {
      this.setField("corp_company", value);
   }

   public String getCorpCompany() throws InvalidFormatException
   {
      return (String)this.regInfo.get("corp_company");
   }


   public void setOrgUnit(String value)
   {
      this.setField("org_unit",value);
   }

   public String getOrgUnit() throws InvalidFormatException
   {
      return (String)this.regInfo.get("org_unit");
   }


   public void setCertType(String value)
   {
      this.setField("cert_type",value);
   }

   public String getCertType()
   {
      return (String)this.regInfo.get("cert_type");
   }


   public void setEmbedEmail(String value)
   {
      this.setField("embed_email",value);
   }

   public String getEmbedEmail()
   {
      return (String)this.regInfo.get("embed_email");
   }


   public void setCommonName(String value)
   {
      this.setField("common_name",value);
   }

   public String getCommonName()
   {
      return (String)this.regInfo.get("common_name");
   }


   public void setMailEmail(String value)
   {
      this.setField("mail_email",value);
      // Setting a mail address also sets embed_email to yes.
      this.setEmbedEmail("yes");
   }

   public String getMailEmail()
   {
      return (String)this.regInfo.get("mail_email");
   }


   public void setJobTitle(String value)
   {
      this.setField("jobTitle",value);
   }

   public String getJobTitle()
   {
      return (String)this.regInfo.get("jobTitle");
   }


   public void setEmployeeID(String value)
   {
      this.setField("employeeID",value);
   }

   public String getEmployeeID()
   {
      return (String)this.regInfo.get("employeeID");
   }


   public void setMailStop(String value)
   {
      this.setField("mailStop",value);
   }

   public String getMailStop()
   {
      return (String)this.regInfo.get("mailStop");
   }


   public void setAdditionalField4(String value)
   {
      this.setField("additional_field4",value);
   }

   public String getAdditionalField4()
   {
      return (String)this.regInfo.get("additional_field4");
   }


   public void setAdditionalField5(String value)
   {
      this.setField("additional_field5",value);
   }

   public String getAdditionalField5()
   {
      return (String)this.regInfo.get("additional_field5");
   }


   public void setAdditionalField6(String value)
   {
      this.setField("additional_field6",value);
   }

   public String getAdditionalField6()
   {
      return (String)this.regInfo.get("additional_field6");
   }


   public void setChallenge(String value)
   {
      this.setField("challenge",value);
   }

   public String getChallenge()
   {
      return (String)this.regInfo.get("challenge");
   }


   public void setAuthenticate(String value)
   {
      this.setField("authenticate",value);
   }

   public String getAuthenticate()
   {
      return (String)this.regInfo.get("authenticate");
   }


   public String toString()
   {
      return toString(false);
   }

   public String toString(boolean urlEncoded)
   {
      // A null or empty table gives null, not an empty string.
      if ((this.regInfo == null || this.regInfo.size() == 0))
         return null;

      StringBuffer sb = new StringBuffer();

      // Pairs come out in Hashtable enumeration order, which need not match the order in which the
      // fields were set or parsed.
      Enumeration keys  = this.regInfo.keys();

      while (keys.hasMoreElements())
      {
         String field = (String)keys.nextElement();

         if (urlEncoded)
         {
            sb.append(Utils.toURLEncoded(field));
            sb.append("=");
            sb.append(Utils.toURLEncoded((String)this.regInfo.get(field)));
         }
         else
         {
            sb.append(field);
            sb.append("=");
            // Values print in their stored, already URL-encoded form.
            sb.append(this.regInfo.get(field));
         }         

         // The & goes only between pairs, never after the last one.
         if(keys.hasMoreElements()) 
            sb.append("&");

      }

      return sb.toString();
   }



   private void initialize(String info)
   {
      // Null or empty input leaves the table empty.
      if (info == null || info.length() == 0)
         return;

      StringTokenizer pairs = new StringTokenizer(info,"&");

      while(pairs.hasMoreTokens())
      {
         StringTokenizer nameValue = new StringTokenizer(pairs.nextToken(),"=");

         // StringTokenizer skips empty tokens, so each pair needs a non-empty name and value:
         // "a=1" passes, while "a=" or "a" gives one token and is rejected.
         if (nameValue.countTokens() != 2)
            throw new InvalidFormatException("Invalid regInfo string.");

         try
         {
            // Name and value are decoded here, and setField encodes the value again, so the table
            // holds the encoded form.
            this.setField(Utils.fromURLEncoded(nameValue.nextToken()),
                          Utils.fromURLEncoded(nameValue.nextToken()));
         }
         catch (Exception ex)
         {
            throw new InvalidFormatException(ex.toString());
         }
      }
   }



   public void setField(String name, String value)
   {
      // Hashtable rejects null keys and values, so put throws if the name or the encoded value is
      // null.
      this.regInfo.put(name, Utils.toURLEncoded(value));
   }

   public String getField(String name)
   {
      return (String)this.regInfo.get(name);
   }

   public boolean equals(VeriSignRegInfo regInfo)
   {
      // Compares the stored tables, so two objects match when they hold the same names mapped to
      // the same stored values.
      return this.regInfo.equals(regInfo.regInfo);
   }

   public int hashCode()
   {
      // Derived from the same table that equals compares.
      return this.regInfo.hashCode();
   }

}
