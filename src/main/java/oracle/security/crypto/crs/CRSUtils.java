/*
 * Turns numeric CRS codes into readable names for display, and falls back to "Unknown" for any
 * code it does not know.
 */
package oracle.security.crypto.crs;

class CRSUtils
{
   /**
    * Indexed by status code: 0 is SUCCESS, 1 is PENDING and 2 is FAILURE.
    */
   private static final String[] pkiStatus =
   {"SUCCESS","PENDING","FAILURE"};

   private static final String[] failInfo =
   {
      "BADALG",
      "BADMESSAGECHECK",
      "BADREQUEST",
      "BADTIME",
      "BADCERTID",
      "UNSUPPOREDEXT"
   };


   static String messageTypeToString(int type)
   {
      switch(type)
      {
      case 19:
           return "PKCSReq";

      case 3:
           return "CertRep";

      case 21:
           return "GetCert";

      case 20:
           return "GetCertInitial";

      case 22:
           return "GetCRL";

      // Type 25 is the code that CRSRevReqMessage passes to its superclass.
      case 25:
           return "RevReq";

      case 26:
           return "RevRep";

      default:
           return "Unknown";
      }
   }



   static String pkiStatusToString(int status)
   {
      // Negative or too large values give Unknown; with three entries, status 3 returns Unknown.
      if (status >= 0 && status < CRSUtils.pkiStatus.length )
         return CRSUtils.pkiStatus[status];
      else
         return "Unknown";
   }


   static String failInfoToString(int info)
   {
      if (info >= 0 && info < CRSUtils.failInfo.length )
         return CRSUtils.failInfo[info];
      else
         return "Unknown";
   }
}
