package oracle.security.crypto.crs;

import oracle.security.crypto.asn1.ASN1ObjectID;

/**
 * The object identifiers of the signed attributes that carry the fields of a
 * CRSMessage, under the arc 2.16.840.1.113733.1.9.
 */
public class CRS
{
   /** The message version, 2.16.840.1.113733.1.9.1 */
   public static final ASN1ObjectID at_pki_version =
     new ASN1ObjectID("2.16.840.1.113733.1.9.1");

   /** The message type, such as 19 for PKCSReq, 2.16.840.1.113733.1.9.2 */
   public static final ASN1ObjectID at_pki_message_type =
     new ASN1ObjectID("2.16.840.1.113733.1.9.2");

   /** The PKI status of a response, 2.16.840.1.113733.1.9.3 */
   public static final ASN1ObjectID at_pki_status =
     new ASN1ObjectID("2.16.840.1.113733.1.9.3");

   /** The reason of a failure, 2.16.840.1.113733.1.9.4 */
   public static final ASN1ObjectID at_pki_failinfo =
     new ASN1ObjectID("2.16.840.1.113733.1.9.4");

   /** The sender nonce, 2.16.840.1.113733.1.9.5 */
   public static final ASN1ObjectID at_pki_sendernonce =
     new ASN1ObjectID("2.16.840.1.113733.1.9.5");

   /** The recipient nonce, 2.16.840.1.113733.1.9.6 */
   public static final ASN1ObjectID at_pki_recipientnonce =
     new ASN1ObjectID("2.16.840.1.113733.1.9.6");

   /** The transaction ID, 2.16.840.1.113733.1.9.7 */
   public static final ASN1ObjectID at_pki_transactionid =
     new ASN1ObjectID("2.16.840.1.113733.1.9.7");

   /** The extension request, 2.16.840.1.113733.1.9.8 */
   public static final ASN1ObjectID at_pki_extensionreq =
     new ASN1ObjectID("2.16.840.1.113733.1.9.8");
}
