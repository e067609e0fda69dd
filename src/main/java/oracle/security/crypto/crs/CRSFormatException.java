/*
 * IOException subtype for a malformed message or a missing required field, so it is caught along
 * with other I/O errors.
 */
package oracle.security.crypto.crs;

import java.io.IOException;

/**
 * Thrown when a CRSMessage is not in the expected format, or lacks a
 * required field.
 */
public class CRSFormatException extends IOException
{
   /**
    * @param message the reason.
    */
   public CRSFormatException(String message)
   {
      super(message);
   }
}
