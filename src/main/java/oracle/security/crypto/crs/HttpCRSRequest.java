/*
 * Carries CRS messages over HTTP on both sides of an exchange. A client builds it from a message
 * and a URL, and getResponse opens a connection, posts the encoded message and parses the reply. A
 * server builds it from the raw request stream, which is read as header lines up to the blank line
 * and then as the message body.
 */
package oracle.security.crypto.crs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownServiceException;

import oracle.security.crypto.util.Utils;

public class HttpCRSRequest
{
   private CRSMessage request;
   private URL url;

   public HttpCRSRequest(CRSMessage request, URL url)
   {
      this.url = url;
      this.request = request;
   }


   public HttpCRSRequest(InputStream is) throws IOException
   {
      String line = this.readLine(is);

      // Only POST requests are accepted; the header loop stops at the empty line that ends the
      // headers, or when the stream ends with nothing left to read.
      if (line.startsWith("POST /"))
      {
         boolean contentTypeVerified = false;

         while(!line.equals(""))
         {
            line = this.readLine(is);
            if (line.toLowerCase().startsWith("content-type"))
            {
               // The value is taken after the fixed text "content-type: ", so exactly one space
               // must follow the colon.
               String contType = line.substring("content-type: ".length());

               if (!contType.equalsIgnoreCase("application/octet-string"))
                  throw new IOException ("Expected content type 'application/octet-string', got '" + contType +"'");

               contentTypeVerified = true;
            }
         }

         if (!contentTypeVerified)
            throw new IOException("Content-Type missing");

         this.request = CRSMessage.inputInstance(is);
      }
      else
         throw new IOException("HTTP request method not supported");
   }


   public static CRSMessage getResponse(CRSMessage request, HttpURLConnection conn) 
   throws IOException
   {
      sendRequest(request, conn);

      // Any other content type gives null instead of a message.
      if (conn.getContentType().equalsIgnoreCase("application/pkcs7-mime"))
      {
         Object obj = conn.getContent();

         if (obj instanceof InputStream)
            return CRSMessage.inputInstance((InputStream)obj);
         else if (obj instanceof CRSMessage)
            return (CRSMessage)obj;
         else
            throw new UnknownServiceException("CRSMessage expected");
      }

      return null;
   }


   public CRSMessage getResponse() throws IOException
   {
      HttpURLConnection conn = (HttpURLConnection)this.url.openConnection();

      return getResponse(this.request, conn);
   }


   private static void sendRequest(CRSMessage request, HttpURLConnection conn)
   throws IOException
   {
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setRequestProperty("Content-Type", "application/octet-string");
      conn.setRequestProperty("Content-Length", String.valueOf(request.length()));

      OutputStream os = conn.getOutputStream();
      os.write(Utils.toBytes(request));
      os.flush();
      os.close();

      // Getting the input stream completes the exchange, so an HTTP error status comes out here as
      // an IOException, before the content type is checked.
      conn.getInputStream();
   }


   public CRSMessage getRequest()
   {
      return this.request;
   }


   private String readLine(InputStream is) throws IOException
   {
      // Reads one byte at a time so that nothing after the CRLF is consumed, which leaves the
      // message body in the stream for CRSMessage.inputInstance.
      byte buf[] = new byte[1];
      String line = new String();

      while(is.read(buf) != -1)
      {
         line += new String(buf);
         if (line.endsWith("\r\n"))
            return line.substring(0,line.length() - 2);
      }

      return line;
   }
}
