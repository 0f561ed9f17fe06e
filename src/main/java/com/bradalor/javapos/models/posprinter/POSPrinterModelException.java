package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.util.BaseException;

/**
 * This class is the base Exception object for the Model layer.
 * It is thrown when a method within the Model Layer contains an error.
 * It includes the code and description of the error encountered.
 * @see com.bradalor.javapos.util.BaseException
 */
public class POSPrinterModelException extends BaseException
{
  // Exception Codes
  public final static int EC_BASE                       = 1;
  /**
   * Codes are offsets from EC_BASE, and each one also serves, after subtracting EC_BASE, as the
   * index of its entry in asErrorDescriptions.
   */
  public final static int EC_INVALID_SLIP_ACTION        = EC_BASE + 5;
  public final static int EC_SLIP_EMPTY                 = EC_BASE + 6;
  public final static int EC_SLIP_STILL_PRESENT         = EC_BASE + 7;
  public final static int EC_TIMEOUT                    = EC_BASE + 8;
  public final static int EC_COVER_OPEN                 = EC_BASE + 9;
  public final static int EC_REC_EMPTY                  = EC_BASE + 11;
  public final static int EC_ERROR_PRINT_RAM_BITMAP     = EC_BASE + 13;
  public final static int EC_ERROR_IMAGE_TOO_BIG        = EC_BASE + 14;
  public final static int EC_ERROR_FILE_NOT_EXIST       = EC_BASE + 15;
  
  /**
   * The gaps in numbering match empty entries in the description table, so a new code needs a
   * matching entry added at the same position.
   */
  public final static int EC_FAILURE                  = EC_BASE + 19;
  public final static int EC_REQUESTS_IN_PROGRESS     = EC_BASE + 20;
  public final static int EC_BAD_IMAGE_WIDTH          = EC_BASE + 21;
  public final static int EC_IMAGE_LOAD_FAILED        = EC_BASE + 22;
  public final static int EC_IMAGE_ALIGNMENT_TOO_LARGE= EC_BASE + 23;
  public final static int EC_IMAGE_ALIGNMENT_INVALID  = EC_BASE + 24;
  public final static int EC_IMAGE_SCALING_FAILED     = EC_BASE + 25;
  public final static int EC_IMAGE_GET_PIXELS_FAILED  = EC_BASE + 26;
  public final static int EC_UNABLE_TO_OPEN_FILE      = EC_BASE + 27;
  public final static int EC_UNABLE_TO_READ_FILE      = EC_BASE + 28;
  public final static int EC_FLASH_ERASE_WRITE_FAILURE= EC_BASE + 29;
  
  public final static int EC_UNSUPPORTED_BARCODE_SYMBOLOGY = EC_BASE + 30;
  public final static int EC_INVALID_BARCODE_HEIGHT        = EC_BASE + 31;
  public final static int EC_INVALID_BARCODE_WIDTH         = EC_BASE + 32;
  public final static int EC_INVALID_BARCODE_DATA          = EC_BASE + 33;
  public final static int EC_INVALID_BARCODE_ALIGNMENT     = EC_BASE + 34;
  public final static int EC_INVALID_BARCODE_TEXT_POS      = EC_BASE + 35;
  public final static int EC_INVALID_BARCODE_HT_OR_WT      = EC_BASE + 36;
  public final static int EC_DEVICE_OFFLINE_OR_IN_ERROR    = EC_BASE + 37;
  public final static int EC_BAD_PARAMETER                 = EC_BASE + 38;
  
  

  /**
   * The index is the error code minus EC_BASE, so EC_SLIP_EMPTY, which is 7, reads entry 6.
   */
  private final static String[] asErrorDescriptions =
  {
    "",
    "",
    "",
    "",
    "",
    "EC_INVALID_SLIP_ACTION: The slip action requested is not valid at this time.",
    "EC_SLIP_EMPTY: There is no slip detected in the printer.",
    "EC_SLIP_STILL_INSERTED: There is still a slip in the printer.",
    "EC_TIMEOUT: The printer operation timed out before completion.",
    "EC_COVER_OPEN: The printer cover is open.",
    "",
    "ReceiptEmpty",
    "",
    "Print bitmap failed",
    "ImageTooBig",
    "ImageNotExist",
    "",
    "",
    "",
    "EC_FAILURE: The printer has detected an unspecified error.",
    "EC_REQUESTS_IN_PROGRESS: The printer is currently processing other requests and cannot process this request.",
    "EC_BAD_IMAGE_WIDTH: The specified image width is not valid.",
    "EC_IMAGE_LOAD_FAILED: The specified image could not be loaded.",
    "EC_IMAGE_ALIGNMENT_TOO_LARGE: The alignment value specified is too large to allow image to fit on the printer.",
    "EC_IMAGE_ALIGNMENT_INVALID: The specified alignment value is invalid.",
    "EC_IMAGE_SCALING_FAILED: Unable to scale the image to the requested dimensions.",
    "EC_IMAGE_GET_PIXELS_FAILED: Unable to access the image's pixels.",
    "EC_UNABLE_TO_OPEN_FILE: Unable to open the file containing the image.",
    "EC_UNABLE_TO_READ_FILE: Unable to read the file containing the image.",
    "EC_FLASH_ERASE_WRITE_FAILURE: Unable to erase flash.",
    "InvalidSymbology",
    "InvalidBarcodeHeight",
    "InvalidBarcodeWidth",
    "InvalidBarcodeData",
    "InvalidBarcodeAlignment",
    "InvalidBarcodeTextPos",
    "InvalidBarcodeHtOrWt",
    "DEVICE_OFFLINE_OR_IN_ERROR: The command failed because the printer is either offline or in an error state.",
    "BAD_PARAMETER: The command contains an invalid, or unsupported parameter.",
    "NoTextAndRotation"
  };

  /**
   * This constructor builds the object and assigns the error code.
   * @param nErrorCode the error code
   */
  public POSPrinterModelException(int nErrorCode)
  {
    super(nErrorCode);
  }

  /**
   * This constructor builds the object and assigns the error code.
   * @param nErrorCode the error code
   * @param originalException the original exception
   */
  public POSPrinterModelException(int nErrorCode, Exception originalException)
  {
    super(nErrorCode, originalException);
  }

  /**
   * This method retrieves the Error Description associated with this exception.
   * If an error code which is valid for this class was set via the methods used to
   * trigger this exception then this method will return a description of this
   * error.  Otherwise it passes this call off to its super class to see if the error
   * was set there and to retrieve the description.
   * @return the error description
   */
  public String getErrorDescription()
  {
    int nErrorCode = getErrorCode();

    // A code in range whose entry is empty returns an empty string and is not passed on to the
    // superclass.
    if((nErrorCode >= EC_BASE) && (nErrorCode < EC_BASE + asErrorDescriptions.length))
      return asErrorDescriptions[nErrorCode - EC_BASE];

    // Codes outside this table, including codes below EC_BASE, are passed on to the superclass to
    // describe.
    return super.getErrorDescription();
  }
}
