package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.util.BaseException;

/**
 * Raised by PtrCDMICRModel when a problem is encountered.
 */
public class PtrCDMICRModelException extends BaseException {

    /** The class's base error code, all subsequent error codes are added to this value. */
    public static final int EC_BASE = 100;

    /** Error code indicating that the communication parameters are invalid */
    public static final int EC_INVALID_COMMUNICATION_PARAMETERS = EC_BASE;

    /* Should call ClaimDevice method first */
    public static final int EC_RESOURCES_NOT_CLAIMED = EC_BASE + 1;

    /* Returned when we were unable to enable ASB */
    public static final int EC_ASB_ENABLE_FAILED = EC_BASE + 2;

    /*
     *  Command failed because the printer is offline(JPOS_P_OFFLINE) or in an
     *  error state (JPOS_P_FAILURE).
     */
    public static final int EC_DEVICE_OFFLINE_OR_IN_ERROR = EC_BASE + 3;

    /*
     * Used to indicate that the transmission tests other than the ASB failed which
     * indicates that it is most likely a transmission error.
     */
    public static final int EC_TRANSMISSION_ERROR = EC_BASE + 4;

    /** The descriptions associated with the error codes */
    private static final String[] asErrorDescriptions = {
        "EC_INVALID_COMMUNICATION_PARAMETERS: The parameters specified for the serial port are invalid or missing.",
        "EC_RESOURCES_NOT_CLAIMED: The hardware resource have not yet been claimed.",
        "EC_ASB_ENABLE_FAILED: Failed to enable the Auto Status Back feature on the printer",
        "EC_DEVICE_OFFLINE_OR_IN_ERROR: The command failed because the printer is either offline or in an error state.",
        "EC_TRANSMISSION_ERROR: The command failed because the transmission to the printer failed.",
    };



    /**
     * Construct the exception with an error code.
     * @param nErrorCode the error code
     */
    public PtrCDMICRModelException(int nErrorCode) {
        // The error code is handed to BaseException without any range check; getErrorDescription
        // handles codes outside this class.
        super(nErrorCode);
    }

    /**
     * Construct the exception with and error code and a previous exception.
     * @param nErrorCode the error code
     * @param originalException the original exception
     */
    public PtrCDMICRModelException(int nErrorCode, Exception originalException) {
        super(nErrorCode, originalException);
    }

    /**
     * Return the error description for the specific exception.
     * @return an error description for this exception
     */
    public String getErrorDescription() {
        // Retrieve error code and subsequent description
        int nErrorCode = getErrorCode();
        // Codes from 100 up to 100 plus the table length (104 at most) index the table by their
        // offset, e.g. 103 gives the fourth entry. Other codes fall back to the base class.
        if (nErrorCode >= EC_BASE && nErrorCode < (EC_BASE + asErrorDescriptions.length)) {
            return asErrorDescriptions[nErrorCode - EC_BASE];
        } 
        else {
            return super.getErrorDescription();
        }
    }

}
