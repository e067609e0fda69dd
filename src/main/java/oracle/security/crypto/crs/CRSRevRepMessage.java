package oracle.security.crypto.crs;

import java.io.IOException;
import java.io.InputStream;

/**
 * A CRSRevRepMessage is a response message passed from 
 * the CRS server to the PKI client
 * 
 */
public class CRSRevRepMessage extends CRSMessage 
{
  
  
  /**
   * Instantiates a new CRSRevRepMessage. 
   */
  public CRSRevRepMessage() 
  {
    this (null, null);
  }

  /**
   * Instantiates a new CRSRevRepMessage
   *
   * @param sigParams the information to be used in signing
   * the message.
   * @param envParams the information to be used in encrypting
   * any parts of the message.
   */
  public CRSRevRepMessage(SigningParameters sigParams,
                          EnvelopingParameters envParams)
  {
    // Version 0 and message type 26. inputInstance() maps type 26 back to this class.
    super(0,26,sigParams, envParams);
  }

  /**
   * Instantiates a new CRSRevRepMessage from an InputStream
   * 
   * @param in the data will be input from this stream
   */
  public CRSRevRepMessage(InputStream in) throws IOException
  {
    this (null,null);
    input(in);
  }

  protected byte [] getMessageContents() throws IOException
  {
    // The body is empty. All information travels in the signed attributes.
    return new byte[0];
  }
  
  /**
   * Any content is ignored. There is nothing to parse.
   */
  protected void parseMessage(byte [] contents) throws IOException
  {}

 

  
  /**
   *  Returns a string with the attribute names and values
   *  of this object.
   *
   * @return a string representation of this object.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append(attributesToString());
    sb.append("\n");
    return sb.toString();
  }
}
