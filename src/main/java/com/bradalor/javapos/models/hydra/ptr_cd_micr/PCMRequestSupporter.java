package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.models.posprinter.RequestSupporter;

/**
 * Defines the interface to the model that the printer, cash drawer and
 * MICR requests need.
 */
public interface PCMRequestSupporter extends RequestSupporter {

    /**
     * Indicates whether or not the MICR is ready to print.
     * @return  true if ready false otherwise
     */
    public boolean isMICRReadyToPrint();

    /**
     * Sets whether or not the MICR is ready to print.
     * @param bReadyToPrint true if it is false otherwise
     */
    public void setMICRReadyToPrint(boolean bReadyToPrint);
    /**
     * Downloads a logo file to the printer's RAM.
     * @param nLogoType the logo type
     * @param sFileName the filename to be used for the logo
     * @param nWidth the print width
     * @param nHeight the print height
     * @return the result code
     */
    public int downloadLogoFileToRAM(byte nLogoType, String sFileName, int nWidth, int nHeight);


    /**
     * Use to get whether unsolicited data is enabled
     * @return  true if enabled false otherwise
     */
    public boolean getUnsolicitedDataEnabled();

    /**
     * Use to set whether unsolicited data is enabled
     * @param bEnabled true if enabled false otherwise
     */
    public void setUnsolicitedDataEnabled(boolean bEnabled);

    /**
     * Called when MICR data has been read.
     * @param aData the MICR data
     * @param bReleaseDevice whether to release the device
     */
    public void micrDataRead(byte[] aData, boolean bReleaseDevice );

    /**
     * Called when a MICR error occurred.
     * @param nRC the error code
     * @param aData the data read, if any
     */
    public void micrErrorOccurred(int nRC, byte[] aData);
    /**
     * Checks the validity of MICR data.
     * @param aData the MICR data
     * @return the result code
     */
    public int validateMICRData(byte[] aData);

    /**
     * Utility method to check for MICR and IO bits change
     * @param nPreviousStatus bit flags of previous status
     */
    public void checkScanStatusUpdate(int nPreviousStatus);

    /**
     * Utility method to check for the arrival of IO expect data
     * @param inData input data
     */
    public void checkScanDataAvailable(byte[] inData);

    /**
     * Utility method to check for an error occurring
     * @param nErrorCode error code
     */
    public void checkScanErrorOccurred(int nErrorCode);
}
