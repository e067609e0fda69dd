package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import oracle.security.crypto.asn1.ASN1ConstructedInputStream;
import oracle.security.crypto.asn1.ASN1FormatException;
import oracle.security.crypto.asn1.ASN1GenericConstructed;
import oracle.security.crypto.asn1.ASN1Object;
import oracle.security.crypto.asn1.ASN1OctetString;
import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.asn1.ASN1SequenceInputStream;
import oracle.security.crypto.cert.CertificateRequest;
import oracle.security.crypto.cert.SPKAC;
import oracle.security.crypto.core.PublicKey;
import oracle.security.crypto.util.Utils;

/**
 * A PKCSReqMessage is a request message be passed from 
 * the PKI client to the CRS server.
 * 
 */
public class CRSPKCSReqMessage extends CRSMessage 
{
  private ASN1Object endEntityInfo;
  protected String regInfo;

  /**
   * Instantiates a new CRSPKCSReqMessage.  All fields of the object
   * will be empty.  It is the responsibility of the caller
   * to set them appropriately.
   */
  public CRSPKCSReqMessage() 
  {
    this (null, null);
  }

  /** 
   * Instantiates a new CRSPKCSReqMessage.  Sets the signing
   * and enveloping parameters to the appropriate value, but
   * all fields of the object will be empty.  It is the
   * responsibility of the caller to set them appropriately.
   *
   * @param sigParams the information to be used in signing
   * the message.
   * @param envParams the information to be used in encrypting
   * any parts of the message.
   */
  public CRSPKCSReqMessage(SigningParameters sigParams,
                           EnvelopingParameters envParams)
  {
    // Version 0 and message type 19. inputInstance() maps type 19 back to this class.
    super(0,19,sigParams, envParams);
    
  }

  /**
   * Instantiates a new CRSPKCSReqMessage from an InputStream
   * 
   * @param in the data will be input from this stream
   */
  public CRSPKCSReqMessage(InputStream in) throws IOException
  {
    this (null,null);
    // input() may replace the version and type with the values found in the signed attributes.
    input(in);
  }

 /**
   * Instantiates a new CRSPKCSReqMessage with the associated parameters.
   * 
   * @param certificateRequest the data to be included in this message
   * @param sigParams the signing information for this message
   * @param envParams the enveloping information for this message.
   */
  public CRSPKCSReqMessage(CertificateRequest certificateRequest,
			   SigningParameters sigParams,
                           EnvelopingParameters envParams)
  {
    this(certificateRequest, null, sigParams, envParams);
  }

  /**
   * Instantiates a new CRSPKCSReqMessage with the associated parameters
   * 
   * @param certificateRequest the data to be included in this message
   * @param regInfo the registration information for this message.  The
   * CA will determine what to do with this information.
   * @param sigParams the signing information for this message
   * @param envParams the enveloping information for this message.
   */
  public CRSPKCSReqMessage(CertificateRequest certificateRequest,
			   String regInfo,
			   SigningParameters sigParams,
                           EnvelopingParameters envParams)
  {
    this(sigParams, envParams);
    this.endEntityInfo = certificateRequest;
    this.regInfo = regInfo;
  }

  /**
   * Instantiates a new CRSPKCSReqMessage with the associated parameters
   * 
   * @param signedKey is the SPKAC object to be included in this message.
   * @param sigParams is the information required to assist in signing
   * this message
   * @param envParams is the information required to assist in enveloping
   * the contents of the PKCS request.
   */
  public CRSPKCSReqMessage(SPKAC signedKey,
			  SigningParameters sigParams,
                          EnvelopingParameters envParams)
  {
    this(signedKey, null, sigParams, envParams);

  }

  /**
   * Instantiates a new CRSPKCSReqMessage with the associated parameters
   * 
   * @param signedKey is the SPKAC object to be included in this message.
   * @param sigParams is the information required to assist in signing
   * this message
   * @param envParams is the information required to assist in enveloping
   * the contents of the PKCS request
   * @param regInfo contains any authentication information
   */
  public CRSPKCSReqMessage(SPKAC signedKey,
			   String regInfo,
			   SigningParameters sigParams,
                           EnvelopingParameters envParams)
  {
    this(sigParams, envParams);
    this.endEntityInfo = signedKey;
    this.regInfo = regInfo;

  }


  /**
   * This must mirror getMessageContents(): an SPKAC arrives wrapped in tag [0], and a PKCS #10
   * request arrives as a bare SEQUENCE.
   */
  protected void parseMessage(byte [] contents) throws IOException
  {
    ASN1SequenceInputStream seq = new ASN1SequenceInputStream
      (new ByteArrayInputStream(contents));
    int tag = seq.getCurrentTag();
    
    // 0x00 is the low tag number of the [0] wrapper that getMessageContents() puts around an
    // SPKAC.
    if (tag == 0x00)
      {
	ASN1ConstructedInputStream constr = 
	  new ASN1ConstructedInputStream(seq);
       
	setEndEntityInfo(new SPKAC(constr));	
	constr.terminate();
      }
    else if (tag == 16)
      {
	// Tag 16 is the universal SEQUENCE tag that a PKCS #10 request starts with.
	setEndEntityInfo(new CertificateRequest(seq));
      }
    else
      throw new ASN1FormatException("Invalid tag for endEntityInfo: (" +
                                    tag+ ")");

    // The registration info is an optional trailing octet string.
    if (seq.hasMoreData())
      {
	ASN1OctetString ri = new ASN1OctetString(seq);
	// The bytes are decoded with the platform default charset, as they were encoded. Both ends
	// must share that charset for text to round-trip.
	regInfo = new String(ri.getValue());
      }

    seq.terminate();
  }
  
  protected byte [] getMessageContents() throws IOException
  {
    ASN1Sequence seq = new ASN1Sequence();
    
    // Throws when neither a request nor an SPKAC has been set, for example after the no-argument
    // constructor.
    if (endEntityInfo instanceof CertificateRequest)
      seq.addElement(endEntityInfo);
    else if (endEntityInfo instanceof SPKAC)
      seq.addElement(new ASN1GenericConstructed(endEntityInfo,0x00));
    else
      throw new CRSFormatException("Invalid format for endEntityInfo");

     if (regInfo != null)
       seq.addElement(new ASN1OctetString(regInfo.getBytes()));

     return Utils.toBytes(seq);

  }
 
 /**
   * Returns the key requested by the client.
   *
   * @return the PublicKey associated with this
   * certificate request.
   * @see oracle.security.crypto.core.PublicKey
   */
  protected PublicKey getPublicKey()
  {
    // The contents of an enveloped message are not parsed until removeEnclosed(), so the fields
    // are not yet filled.
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be read.");

    if (endEntityInfo instanceof CertificateRequest)
      return ((CertificateRequest) endEntityInfo).getPublicKey(); 
    if (endEntityInfo instanceof SPKAC)
      return ((SPKAC) endEntityInfo).getPublicKey(); 

    // Returns null when no request or SPKAC is present.
    return null;
  }

  /**
   * Returns the registration info associated with this
   * request.
   *
   * @return the registration information associated with this
   * request.
   */
  public String getRegInfo()
  {
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be read.");
    return regInfo;
  }

  /**
   * Returns the CertificateRequest (if one has been
   * specified for this object); returns
   * null otherwise.
   *
   * @return the CertificateRequest for this message
   * @see oracle.security.crypto.cert.CertificateRequest
   */
  public CertificateRequest getPKCS10()
  {
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be read.");

    if (endEntityInfo instanceof CertificateRequest)
      return (CertificateRequest) endEntityInfo;
    
    return null;
  }
  
  /**
   * Returns the SPKAC (if one has been
   * specified for this object); returns
   * null otherwise.
   *
   * @return the SPKAC for this message
   * @see oracle.security.crypto.cert.SPKAC
   */
  public SPKAC getSPKAC()
  {
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be read.");
    if (endEntityInfo instanceof SPKAC)
      return (SPKAC) endEntityInfo;
    
    return null;
  }

  /**
   * Sets the registration info for this message.
   *
   * @param regInfo : the registration info to be included.
   * If the contents are still encrypted the object will not be writable.
   */
  public void setRegInfo(String regInfo)
  {
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be modified.");
    this.regInfo = regInfo;
    // The old encoding no longer matches, so the content is rebuilt and re-signed on the next
    // output().
    updateEncapsulatedContents();
  }

  /**
   * Sets the SPKAC for this message.
   *
   * @param spkac : the SPKAC to be included.
   */
  public void setEndEntityInfo(SPKAC spkac)
  {
    // parseMessage() also goes through this check, which is why removeEnclosed() clears the flag
    // first.
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be modified.");
   
    endEntityInfo = spkac;
    updateEncapsulatedContents();
  }

  /**
   * Sets the PKCS #10 request for this message.
   *
   * @param pkcs10 : the PKCS #10 to be included.
   */
  public void setEndEntityInfo(CertificateRequest pkcs10)
  {
    if (isEncrypted())
      throw new CRSException("Enveloped data must be decrypted " +
			     "before contents  can be modified.");

    endEntityInfo = pkcs10;
    updateEncapsulatedContents();
  }
  
  /**
   *  Returns a string with the attribute names and values
   *  of this object, followed by its contents.
   *
   * @return a string representation of this object.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(attributesToString());
    sb.append("\n");
    // Unparsed enveloped contents are not shown.
    if (isEncrypted())
      {
	sb.append("{Contents Encrypted}");
	sb.append("\n");
      }
    else
      {
	sb.append("EndEntityInfo: ");
	sb.append((endEntityInfo==null?"":endEntityInfo.toString()));
	sb.append("\n");
	sb.append("RegInfo: ");
	sb.append((regInfo==null?"":regInfo));
	sb.append("\n");
      }
    return sb.toString();
  }
}
