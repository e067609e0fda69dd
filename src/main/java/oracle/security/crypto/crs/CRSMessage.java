package oracle.security.crypto.crs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import oracle.security.crypto.asn1.ASN1Integer;
import oracle.security.crypto.asn1.ASN1OctetString;
import oracle.security.crypto.asn1.ASN1Sequence;
import oracle.security.crypto.cert.AttributeSet;
import oracle.security.crypto.cert.CertificateTrustPolicy;
import oracle.security.crypto.cert.X509ExtensionSet;
import oracle.security.crypto.cms.CMS;
import oracle.security.crypto.cms.CMSContentInfo;
import oracle.security.crypto.cms.CMSDataContentInfo;
import oracle.security.crypto.cms.CMSEnvelopedDataContentInfo;
import oracle.security.crypto.cms.CMSKeyTransRecipientInfoSpec;
import oracle.security.crypto.cms.CMSSignedDataContentInfo;
import oracle.security.crypto.cms.CMSSignerInfo;
import oracle.security.crypto.cms.UnknownRecipientException;
import oracle.security.crypto.core.AuthenticationException;
import oracle.security.crypto.core.RandomBitsSource;
import oracle.security.crypto.util.InvalidInputException;
import oracle.security.crypto.util.Streamable;
import oracle.security.crypto.util.StreamableOutputException;
import oracle.security.crypto.util.Utils;

/**
 * A CRSMessage is a message be passed to or from the CRS server.
 * 
 */
public abstract class CRSMessage
  implements Streamable
{
  private Integer messageType = null;
  private Integer version = null;
  private Integer pkiStatus = null;
  private Integer failInfo = null;
  private byte [] transactionId;
  private byte [] senderNonce;
  private byte [] recipientNonce;
  private X509ExtensionSet extensionReq;

  boolean fromInputStream=false;
  /**
   * Cached signed encoding. While it is non-null, output() writes it unchanged and
   * getAuthenticatedAttributes() reads from it. Every setter resets it to null.
   */
  private CMSSignedDataContentInfo signedContents=null;
  /**
   * Cached content inside the signature, either plain data or an envelope around it. It stays null
   * until output() or input() fills it.
   */
  private CMSContentInfo encapsulatedContents=null; 
  
  protected Vector certs;
  protected Vector crls;
  /**
   * Only input() sets this. output() leaves it unchanged even when it adds an envelope.
   */
  private boolean isEnveloped=false;
  private boolean isEncrypted=false;

  protected SigningParameters sigParams=null;
  protected EnvelopingParameters envParams=null;

  /* 
   * A CRSMessage is the base class for all types of messages
   * passed between the PKI client and the Certificate Request Server.
   *
   * These objects support both input and output operations as
   * described in the Streamable interface.
   */	
  protected CRSMessage(int version,int messageType,
		    SigningParameters sigParams,EnvelopingParameters envParams )
  {
    this.messageType  = new Integer (messageType);
    this.version      = new Integer (version);
    this.sigParams    = sigParams;
    this.envParams    = envParams;
  }
  
  protected void setVersion(Integer version)
  {
    this.version = version;
    updateEncapsulatedContents();
  }
  
  /**
   * Returns the version of this message.
   *
   * @return the version of this message.
   * 
   */
  public Integer getVersion()
  {
    return version;
  }

  protected void setMessageType(Integer messageType)
  {
    this.messageType = messageType;
    updateEncapsulatedContents();
  }
  
  /**
   * Returns the message type of this message.
   *
   * @return the message type of this message.
   * @see oracle.security.crypto.crs.CRS
   */
  public Integer getMessageType()
  {
    return messageType;
  }
  
  /**
   * Sets the PKI status of this message.
   *
   * @param pkiStatus the new status for this message.
   * @see oracle.security.crypto.crs.CRS
   */
  public void setPkiStatus(Integer pkiStatus)
  {
    this.pkiStatus = pkiStatus;
    updateEncapsulatedContents();
  }
  
  /**
   * Returns the PKI status of this message.
   *
   * @return the PKI status of this message.
   * @see oracle.security.crypto.crs.CRS
   */
  public Integer getPkiStatus()
  {
    return pkiStatus;
  }

  /**
   * Sets the FailInfo of this message.
   *
   * @param failInfo the new FailInfo for this message.
   */
  public void setFailInfo(Integer failInfo)
  {
    this.failInfo = failInfo;
    updateEncapsulatedContents();
  }
  
  /**
   * Returns the FailInfo of this message.
   *
   * @return the FailInfo of this message.
   */
  public Integer getFailInfo()
  {
    return failInfo;
  }

  /**
   * Sets the transactionID of this message.
   *
   * @param transactionId the new transactionId for this message.
   */
  public void setTransactionId(byte transactionId[])
  {
    this.transactionId = transactionId;
    updateEncapsulatedContents();
  }

  /**
   * Gets the transactionId for this message
   *
   * @return the transactionId of this message
   */
  public byte[] getTransactionId()
  {
    return transactionId;
  }

  /**
   * Sets the senderNonce of this message.
   *
   * @param senderNonce the new senderNonce for this message.
   */
  public void setSenderNonce(byte[] senderNonce)
  {
    this.senderNonce = senderNonce;
    updateEncapsulatedContents();
  }

  /**
   * Gets the senderNonce for this message.
   *
   * @return the senderNonce of this message.
   */
  public byte[] getSenderNonce()
  {
    // A nonce is made only for a message not yet signed. Once signed or read, a missing nonce
    // stays null.
    if (senderNonce == null && signedContents == null)
      {
        generateSenderNonce();
      }
    return senderNonce;
  }

  /**
   * Sets the recipientNonce of this message.
   *
   * @param recipientNonce the new recipientNonce for this message.
   */
  public void setRecipientNonce(byte[] recipientNonce)
  {
    this.recipientNonce = recipientNonce;
    updateEncapsulatedContents();
  }

  /**
   * Gets the recipientNonce for this message.
   *
   * @return the recipientNonce of this message.
   */
  public byte[] getRecipientNonce()
  {
    return recipientNonce;
  }

  private void generateSenderNonce()
  {
    // Sixteen random bytes, assigned directly rather than through the setter, so no cache is
    // dropped.
    senderNonce = RandomBitsSource.getDefault().
      randomBytes(new byte[16]);
  }

  /**
   * Sets the ExtensionReq of this message.
   *
   * @param set the new ExtensionReq for this message.
   */
  public void setExtensionReq(X509ExtensionSet set)
  {
    // The extension request lives only in the signed attributes, so the encapsulated content and
    // its envelope can be kept.
    extensionReq = set;
    updateSignedContents();
  }

  /**
   * Gets the ExtensionReq for this message
   *
   * @return the ExtensionReq of this message.
   */
  public X509ExtensionSet getExtensionReq()
  {
    return extensionReq;
  }

  /**
   * Gets the authenticated attributes for this data.
   *
   * @return the attributes for this data.
   * @see oracle.security.crypto.cert.AttributeSet
   */
  public AttributeSet getAuthenticatedAttributes()
  {
    // With no signature yet, the set is built from the fields and leaves out any null one. After
    // signing or input, it comes from the first signer.
    if (signedContents == null)
      {
	AttributeSet set = new AttributeSet();
	Integer i;
	if ((i = getVersion())!= null)
	  {
	    set.addAttribute(CRS.at_pki_version, 
			     new ASN1Integer(i.intValue()));
	  }
	if ((i = getMessageType())!= null)
	  {
	    set.addAttribute(CRS.at_pki_message_type, 
			     new ASN1Integer(i.intValue()));
	  }
	if ((i = getPkiStatus())!= null)
	  {
	    set.addAttribute(CRS.at_pki_status, 
			     new ASN1Integer(i.intValue()));
	  } 
	if ((i = getFailInfo())!= null)
	  {
	    set.addAttribute(CRS.at_pki_failinfo, 
			     new ASN1Integer(i.intValue()));
	  }

        byte b[];
	if ((b = getTransactionId())!= null)
	  {
	    // The ID is encoded as a signed big-endian integer. For example, {0x00, 0x2A} is sent as
	    // 42 and read back as {0x2A}, so leading zero bytes do not survive. An empty array makes
	    // BigInteger throw NumberFormatException.
	    set.addAttribute(CRS.at_pki_transactionid,
			     new ASN1Integer(new BigInteger(b)));
	  }
	// This call may create and store the sender nonce.
	if ((b = getSenderNonce())!= null)
	  {
	    set.addAttribute(CRS.at_pki_sendernonce,
			     new ASN1OctetString(b));
	  }	
	if ((b = getRecipientNonce())!= null)
	  {
	    set.addAttribute(CRS.at_pki_recipientnonce,
			     new ASN1OctetString(b));
	  }

        X509ExtensionSet extSet; 
	if ((extSet = getExtensionReq())!= null)
	  {
	    set.addAttribute(CRS.at_pki_extensionreq,
			     extSet);
	  }

	return set;
      }

    else
      {
	// Only the first signer's attributes are returned. With no signer the result is null.
	Enumeration e = signedContents.signers();
	if (e.hasMoreElements())
	  {
	    return ((CMSSignerInfo) e.nextElement()).getSignedAttributes();
	  }
	else
	  {
	    return null;
	  }
      }
  }

  /**
   * Set the CRS certificate chain for this message
   * These certificates will be included in the CMS
   * SignedData structure.
   *
   * @param certs the new certificate chain for this message.
   */
  public void setCertificates(Vector certs)
  {
    this.certs = certs;
    updateEncapsulatedContents();
  }

  /**
   * Returns the current certificate chain for this message.
   *
   * @return the current certificate chain for this message.
   * @see java.util.Vector
   */
  public Vector getCertificates()
  {
    return certs;
  }
  /**
   * Sets the CRLs for this message.
   *
   * @param crls : the new CRLs for this message
   */
  public void setCRLs(Vector crls)
  {
    this.crls = crls;
    updateEncapsulatedContents();
  }

  /**
   * Gets the CRLs for this message.
   *
   * @return the CRLs for this message.
   * @see java.util.Vector
   */
  public Vector getCRLs()
  {
    return crls;
  }

  /**
   * Set the signing parameters for this message.
   *
   * @param sigParams the object containing the info to be used to
   *  sign this message.  This object must contain a private key,
   *  signing certificate, a digest algorithm id, and a signature
   *  algorithm id.  If any of these are inconsistent or missing,
   *  an exception will be thrown during message encoding.
   */
  public void setSigningParameters(SigningParameters sigParams)
  {
    this.sigParams = sigParams;
    updateEncapsulatedContents();
  }

  /**
   * Set the enveloping information for this message.
   * @param envParams the information required to enclose the contents
   * in an envelope.  It includes the recipient certificate and the
   * encryption algorithm used to encrypt the envelope.
   */
  public void setEnvelopingParameters(EnvelopingParameters envParams)
  {
    this.envParams = envParams;
    updateEncapsulatedContents();
  }

  /**
   * Discards the cached signed contents so they are rebuilt on output.
   */
  protected void updateSignedContents()
  {
    signedContents = null;
  }

  protected void updateEncapsulatedContents()
  {
    // Forces output() to rebuild the content, the envelope and the signature from the fields. It
    // also clears isEncrypted, so subclass accessors stop refusing access.
    encapsulatedContents = null;
    isEncrypted=false;
    updateSignedContents();
  }

  public boolean containsEnvelope()
  {
    return isEnveloped;
  }

  public boolean isEncrypted()
  {
    return isEncrypted;
  }

  protected abstract byte [] getMessageContents() throws IOException;
  protected abstract void parseMessage(byte [] contents) throws IOException;

  /**
   * Decrypts the contents of an enveloped message contained.
   * This is necessary before data can be read from the message.
   *
   */ 
  public void removeEnclosed(PrivateKey recipientKey,	
			     X509Certificate recipientCert)
    throws NoSuchAlgorithmException, InvalidKeyException, 
           UnknownRecipientException, InvalidInputException, 
           CertificateEncodingException, IOException,
           NoSuchPaddingException, 
           IllegalBlockSizeException,
           BadPaddingException

  {
    

    // Works only on an enveloped message read by input() that has not yet been opened. A second
    // call throws CRSException.
    if (isEncrypted && encapsulatedContents instanceof CMSEnvelopedDataContentInfo)
    {
      CMSDataContentInfo dci = (CMSDataContentInfo)
        ((CMSEnvelopedDataContentInfo) encapsulatedContents).
        getEnclosed(recipientKey, recipientCert);
      
      // The flag must be cleared before parsing, because subclass parseMessage() calls setters
      // that throw while isEncrypted() is true.
      isEncrypted=false;
      parseMessage(dci.getData());
      // This drops the received signature, so verify() and verifySignature() fail afterwards.
      // Verify before removing the envelope.
      updateEncapsulatedContents();
    }
    else
      throw new CRSException("Contents not encrypted");
     
    
  }
  /**
   * Returns the length (in bytes) of this
   * object if it were streamed out during
   * a cal to output().
   *
   * @return the length of this message in bytes.
   * @see oracle.security.crypto.util.StreamableOutputException
   */
  public int length()  
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    int len = -1;
    
    try
      {
        // When nothing is cached, this signs the message and caches the result, so sigParams must
        // be set.
        output(bos);
        len = bos.toByteArray().length;
        bos.close();
        return len;
      }
    catch (IOException ex)
      {
        throw new StreamableOutputException(ex.toString());
      }
    
  }

  /**
   * Reads an instance of this object from the InputStream.  In this method,
   * parameters will not be initialized.  See the subclass
   * definitions of this method for more details.
   * 
   * @param in The data will be retrieved from this stream
   */
  public void input(InputStream in) 
    throws IOException
  {
    fromInputStream = true;
    CMSSignedDataContentInfo sdci = new CMSSignedDataContentInfo(in);

    CMSContentInfo ci = sdci.getEnclosed();

    // These setters clear the caches and isEncrypted. For that reason the cached contents and
    // flags are only assigned after all of them have run.
    setCertificates(sdci.getCertificates());
    setCRLs(sdci.getCRLs());
   
    parseAuthenticatedAttributes(sdci);
    
    if (ci.getContentType() == CMS.id_data)
      {
	// At this point isEncrypted is false, so the subclass setters called while parsing do not
	// throw.
	parseMessage(((CMSDataContentInfo)ci).getData());
	isEnveloped = false;
	isEncrypted = false;
      }
    else if (ci.getContentType() == CMS.id_envelopedData)
      {
	isEnveloped = true;
	// The envelope is kept unparsed. Subclass contents stay unreadable until removeEnclosed().
	isEncrypted = true;
      }
    else
      throw new CRSFormatException("Incorrect message format.");
    
    // These assignments must come last so that the setters above do not wipe them. They let
    // output() re-emit the message exactly as received.
    signedContents = sdci;
    encapsulatedContents = ci;
  }

  /**
   * Writes the DER-encoding of this object to
   * the OutputStream.
   * 
   * @param out The data will be written to this stream.
   */
  public void output(OutputStream out) 
    throws IOException
  {
    // A cached encoding is written byte for byte, so repeated output gives the same signature.
    if (signedContents != null)
      signedContents.output(out);
    else
      {
	// Signing parameters are needed only when the encoding has to be rebuilt.
	if (sigParams == null)
	  throw new CRSException("No signing parameters defined.");

	if (encapsulatedContents == null)
          {
            CMSDataContentInfo dci =   
              new CMSDataContentInfo(getMessageContents());

            // With enveloping parameters, the data is encrypted to the recipient certificate. Any
            // failure is rethrown as IOException.
            if (envParams != null)
              {
                try
                  {  
                    encapsulatedContents
                      =  new CMSEnvelopedDataContentInfo(dci, 
                                                         envParams.
                                                         getEncryptionAlgId());
                    
                    ((CMSEnvelopedDataContentInfo)encapsulatedContents).
                      addRecipient(new CMSKeyTransRecipientInfoSpec(envParams.
                                                          getRecipientCert()));
                  }
                catch (Exception ex)
                  {
                    throw new IOException(ex.toString());
                  }
              }
            else
              encapsulatedContents = dci;
          }

        CMSSignedDataContentInfo sdci  = new 
          CMSSignedDataContentInfo(encapsulatedContents);
	try
	  {
	    // Certificates and CRLs must be added before the signature is computed.
	    if (certs!=null)
              sdci.addCertificates(certs);
         
	    if (crls!=null)
              sdci.addCRLs(crls);

	    sdci.addSignature(getAuthenticatedAttributes(),
			      sigParams.getSignerKey(),
			      sigParams.getSignerCert(), 
			      sigParams.getDigestAlgId(), 
			      sigParams.getDigestEncryptionAlgId(),
			      null);
	  }
	catch (SignatureException ex)
	  {
	    throw new IOException("An error occurred in the signature " +
				  "operation");
	  }
	catch (NoSuchAlgorithmException ex)
	  {
	    throw new IOException("Unknown algorithm identifier");
	  }
	catch (CertificateEncodingException ex)
	  {
	    throw new IOException("Invalid certificate encoding");
	  }
	catch (InvalidKeyException ex)
	  {
	    throw new IOException("Invalid key specified for signing.");
	  }

	sdci.output(out);

	// The cache is set only after the write succeeds, so a failed signature leaves nothing cached.
	signedContents = sdci;
      }
  } 
 
  /**
   * Instantiates a new CRSMessage from an InputStream.  The instantiated 
   * message will be of the most derived subclass appropriate to the incoming
   * input stream.  For instance, if the stream is actually encoding a message
   * of class CRSPKCSReqMessage, then this method will return a 
   * CRSPKCSReqMessage object (all of whose attributes will have been 
   * initialized based on the contents of the stream).
   *   
   * @param in the data will be input from this stream
   * @return a CRSMessage instance (cast to the appropriate type) 
   * with all of its attributes set based on the data in the input 
   * stream
   */
  public static CRSMessage inputInstance(InputStream in)
    throws IOException 
  { 
    CMSSignedDataContentInfo sdci = new CMSSignedDataContentInfo(in);

    // The stream has already been consumed, so the parsed structure is re-encoded. The chosen
    // subclass then parses it again from these bytes.
    ByteArrayInputStream bis = 
      new ByteArrayInputStream(Utils.toBytes(sdci));

    int messageType = -1;
    Enumeration signers = sdci.signers();
    while(signers.hasMoreElements())
      {
	CMSSignerInfo si = (CMSSignerInfo) signers.nextElement();
	
	AttributeSet attrs = si.getSignedAttributes();
 	// The type comes from the first signer that carries it. Later signers are not checked.
 	if (attrs.hasAttribute(CRS.at_pki_message_type))
	  {
	    ASN1Integer mt = (ASN1Integer) attrs.getAttribute(CRS.at_pki_message_type).getValues().elementAt(0);
	    messageType = mt.intValue();
	    break;
	  }
      }
    if (messageType == -1)
      throw new IOException("at_pki_message_type attribute missing from message.");

    // Each code matches the type a subclass passes to its super constructor, for example 19 for
    // CRSPKCSReqMessage and 26 for CRSRevRepMessage.
    switch (messageType)
      {
      case 19:
	return new CRSPKCSReqMessage(bis);
	
      case 3: 
	return new CRSCertRepMessage(bis);
	
      case 20:
	return new CRSGetCertInitialMessage(bis);
      case 21:
	return new CRSGetCertMessage(bis);
      case 22:
	return new CRSGetCRLMessage(bis);
      case 25:
	return new CRSRevReqMessage(bis);
      case 26:
	return new CRSRevRepMessage(bis);
	
      default:
	throw new IOException("Unsupported message type: " + messageType);
      }
  }


  /**
   * Verifies that the contents have not been tampered with since
   * construction and that every signature on the contents validates
   * under the specified certificate.  If the signature is invalid an exception is
   * thrown.
   *
   * @param signerCert the certificate used to verify the signature.
   * @exception oracle.security.crypto.core.AuthenticationException.
   * @exception java.security.SignatureException
   * @exception java.security.NoSuchAlgorithmException
   * @exception java.security.cert.CertificateEncodingException
   */ 
  public void verifySignature(X509Certificate signerCert)
    throws  AuthenticationException, SignatureException,
            NoSuchAlgorithmException,
            CertificateEncodingException,
            IOException
  {
    // A null cache means the message was never signed or read, or a setter has changed it since.
    if (signedContents==null)
      throw new AuthenticationException("Signature could not be verified." +
					"  Contents have been changed " +
					"since signature was computed.");

    signedContents.verifySignature(signerCert);
  }
  
  /**
   * Verifies that the contents have not been tampered with since
   * construction and that each signature can be validated to some
   * trusted certificate using the specified CertificateTrustPolicy.  
   * If the signature is invalid an exception is thrown.
   *
   * @param trustPolicy the policy used to verify the signing certificate
   * corresponding to each signature on the contents.
   * @exception oracle.security.crypto.core.AuthenticationException.
   */ 
  public void verify(CertificateTrustPolicy trustPolicy)
  throws  AuthenticationException            
  {
    if (signedContents==null)
      throw new AuthenticationException("No signature could not be verified." +
					"  Contents have been changed " +
					"since signature(s) last computed.");

    signedContents.verify(trustPolicy);
  }
  /**
   *  Returns a string with the attribute names and values
   *  of this object.
   *
   * @return a string representation of this object.
   */
  protected String attributesToString()
  {
    StringBuffer sb = new StringBuffer();
    
    Integer i;
    sb.append("Version: ");
    sb.append((i=getVersion())==null?"":i.toString());
    sb.append("\n");
    sb.append("Message Type: ");
    sb.append((i=getMessageType())==null?"":CRSUtils.
	      messageTypeToString(i.intValue()));
    sb.append("\n");
    sb.append("Status: ");
    sb.append((i=getPkiStatus())==null?"":CRSUtils.
	      pkiStatusToString(i.intValue()));
    sb.append("\n");
    sb.append("Fail Info: ");
    sb.append((i=getFailInfo())==null?"":CRSUtils.
	      failInfoToString(i.intValue()));
    sb.append("\n");
    byte [] b;
    sb.append("Sender Nonce: ");
    // On an unsigned message, this generates and stores the sender nonce as a side effect.
    sb.append(((b=getSenderNonce())==null?"\n":
	      Utils.toBase64(b)));
    sb.append("Recipient Nonce: ");
    sb.append(((b=getRecipientNonce())==null?"\n":
	      Utils.toBase64(b)));
    sb.append("Transaction ID: ");
    sb.append(((b=getTransactionId())==null?"\n":
	      Utils.toBase64(b)));
    sb.append("Extension Req:");
    X509ExtensionSet set;
    sb.append(((set=getExtensionReq())==null?"\n":set.toString()));
    return sb.toString();
  }

  private void parseAuthenticatedAttributes(CMSSignedDataContentInfo sdci)
    throws IOException
  {

    // Only the first signer is read. With no signers, every field keeps its current value.
    Enumeration signers = sdci.signers();
    CMSSignerInfo si = null;
    if (signers.hasMoreElements())
      si = (CMSSignerInfo) signers.nextElement();
    else
      return;

    AttributeSet set = si.getSignedAttributes();
    
    ASN1Integer ver =null; 
    if (set.hasAttribute(CRS.at_pki_version))
      {
	ver = (ASN1Integer) set.getAttribute(CRS.at_pki_version).
	  getValues().elementAt(0);
	setVersion(new Integer(ver.intValue()));
      }
    ASN1Integer s = null;
    if (set.hasAttribute(CRS.at_pki_status))
      {
	s = (ASN1Integer) set.getAttribute(CRS.at_pki_status).
	  getValues().elementAt(0);
	setPkiStatus(new Integer(s.intValue()));
      }

    ASN1Integer mt = null;
    if (set.hasAttribute(CRS.at_pki_message_type))
      {
	mt = (ASN1Integer) set.getAttribute(CRS.at_pki_message_type).
	  getValues().elementAt(0);
	setMessageType(new Integer(mt.intValue()));
      }

    ASN1Integer fi = null;
    if (set.hasAttribute(CRS.at_pki_failinfo))
      {
	fi = (ASN1Integer) set.getAttribute(CRS.at_pki_failinfo).
	  getValues().elementAt(0);
	setFailInfo(new Integer(fi.intValue()));
      }

    ASN1Integer trans = null;
    if (set.hasAttribute(CRS.at_pki_transactionid))
      {
	// The integer's minimal two's-complement bytes are stored, which may be shorter than the bytes
	// originally sent.
	trans = (ASN1Integer) set.getAttribute(CRS.at_pki_transactionid).
	  getValues().elementAt(0);
	if (trans != null)
	  setTransactionId(trans.getValue().toByteArray());
      }

    ASN1OctetString snonce = null;
    if (set.hasAttribute(CRS.at_pki_sendernonce))
      {
	snonce = (ASN1OctetString) set.getAttribute(CRS.at_pki_sendernonce).
	  getValues().elementAt(0);
	setSenderNonce(snonce.getValue());
      }

    ASN1OctetString rnonce = null;
    if (set.hasAttribute(CRS.at_pki_recipientnonce))
      {
	rnonce = (ASN1OctetString) 
	  set.getAttribute(CRS.at_pki_recipientnonce).
	  getValues().elementAt(0);
	setRecipientNonce(rnonce.getValue());
      }
    
    ASN1Sequence seq = null;
    if (set.hasAttribute(CRS.at_pki_extensionreq))
      {
	seq = (ASN1Sequence) 
	  set.getAttribute(CRS.at_pki_extensionreq).
	  getValues().elementAt(0);

	// The sequence is re-encoded and parsed again as an extension set.
	setExtensionReq(new X509ExtensionSet(Utils.toStream(seq)));
      }
  }
  
}
