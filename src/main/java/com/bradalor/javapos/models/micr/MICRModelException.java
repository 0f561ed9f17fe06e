package com.bradalor.javapos.models.micr;

import com.bradalor.javapos.util.BaseException;

/**
 *    MICRModelException is the base exception class for exceptions thrown by
 *  classes implementing the MICRModel interface
 *
 */
public class MICRModelException extends BaseException
{
   // error codes;
   /** first error code of this class. */
   public static final int EC_BASE = 1;
   /** no check present. */
   public static final int EC_NO_CHECK_PRESENT = EC_BASE;
   /** check already present. */
   public static final int EC_CHECK_ALREADY_PRESENT = 2;
   /** unknown check error */
   public static final int EC_UNKNOWN_CHECK_ERROR = 3;
   /** timeout occurred */
   public static final int EC_TIMEOUT = 4;
   /** invalid check action */
   public static final int EC_INVALID_CHECK_ACTION = 5;
   /** the cover is open */
   public static final int EC_COVER_OPEN = 6;

   /**
    * Indexed by error code minus EC_BASE, so a new code must be added here in the same order as
    * its constant.
    */
   private static final String[] asErrorDescriptions =
   {
      // user-readable error descriptions, in error code order starting at EC_BASE:
      "EC_NO_CHECK_PRESENT: No check was inserted from which to read.",
      "EC_CHECK_ALREADY_PRESENT: There is already a check intered in the device.",
      "EC_UNKNOWN_CHECK_ERROR: An error occurred while working with the check, but the exact nature of the error could not be determined",
      "EC_TIMEOUT: The MICR operation timed out before completion.",
      "EC_INVALID_CHECK_ACTION: The check action requested is not valid at this time.",
      "EC_COVER_OPEN: The cover is open."
   };

/**
 * Constructs an exception of the given error code.
 */
   public MICRModelException(int nErrorCode)
   {
      super(nErrorCode);
   }
/**
 * Constructs an exception of the given error code wrapping the supplied original exception.
 */
   public MICRModelException(int nErrorCode, Exception originalException)
   {
      super(nErrorCode, originalException);
   }
/**
 * Returns a description of an error code associated with this class.
 */
   public String getErrorDescription()
   {
      int nErrorCode = getErrorCode();
      // Codes outside EC_BASE..EC_BASE+5 fall back to the base class's description; for example,
      // code 6 gives index 5, the cover-open text.
      return((nErrorCode >= EC_BASE && nErrorCode < EC_BASE + asErrorDescriptions.length) ?
             asErrorDescriptions[nErrorCode-EC_BASE] :
             super.getErrorDescription());
   }
}
