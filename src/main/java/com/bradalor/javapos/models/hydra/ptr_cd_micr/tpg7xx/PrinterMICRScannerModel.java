package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.jpos.services.posprinter.POSPrinterService;

/**
 * This class holds references to the various models that make up the printer/MICR reader/check scanner device
 * as viewed from the framework.  It also keeps track of the open/claim/enable states of the three logical devices.
 * A reference to this class is held by the HydraModel and its WorkerThread instance.  The HydraModel should not
 * access this class directly.  Rather, it should use the various methods it provides (setXXXState(), checkXXXState())
 * in order to maintain appropriate synchronization.
 */
public class PrinterMICRScannerModel {
  TPG7xxPtrCDMICRModel m_objHydraModel = null;
  TPG7xxPOSPrinterModel   m_objPrinterModel = null;   // receipt printer "model"
  TPG7xxMICRModel         m_objMICRModel = null;      // micr reader "model"
  TPG7xxCheckScannerModel m_objScannerModel = null;   // check scanner "model"

  /**
   * Each state is a bit set of OPEN_SERVICE, CLAIM_SERVICE and ENABLE_SERVICE, for example 0x07
   * when open, claimed and enabled.
   */
  private int m_nPrinterState = 0;  // open/claim/enable states for the various devices
  private int m_nMICRState = 0;
  private int m_nScannerState = 0;
  private int m_nToneIndicatorState = 0;

  // some constants for state bits
  public static final int OPEN_SERVICE = 0x01;
  public static final int CLAIM_SERVICE = 0x02;
  public static final int ENABLE_SERVICE = 0x04;


  // POSPrinter Service object
  public POSPrinterService pps = null;

  // OEM number that TPG7xxPtrCDMICRModel.readConfig takes from the configuration (oemID)
  public int m_nOemID = 0;

  // Comm option from TPG7xxPtrCDMICRModel
  private String commType = null;

  /**
   * Save off the POSPrinterService object so that it can be used if client wants a direct print operation.
   * Only the first one set is kept.
   * @param - pps -- POSPrinterService object
  */
  public void setPOSPrinterService(POSPrinterService pps) {
    // Later services are ignored until the stored one is cleared with clrPOSPrinterService.
    if (this.pps == null) {
      this.pps = pps;
    }
  }

  /**
   * Clear the reference to the POSPrinterService object if it is the one given.
   * @param - pps -- POSPrinterService object
  */
  public void clrPOSPrinterService(POSPrinterService pps) {
    // Compares by reference, so a service that never registered cannot clear another's reference.
    if (this.pps == pps) {
      this.pps = null;
    }
  }

  /**
   * Save off the communication type option.
   * @param - commType -- String communication type from Service
  */
  public void setCommType(String commType) {
    this.commType = commType;
  }

  public String getCommType() {
    return commType;
  }

  /**
   * Sets / "registers" the Model for the HydraModel.  This provides a way for the various
   * models to have references to the HydraModel.  It should only be called by the HydraModel
   * object.
   * @param hydraModel HydraModel
   */
  public void setHydraModel(TPG7xxPtrCDMICRModel hydraModel) {
    m_objHydraModel = hydraModel;
  }

  /**
   * Sets / "registers" the Model for the POSPrinter part of the HydraModel.  This provides a
   * way for the PrinterMICRScannerModel and its WorkerThread instance to have a reference to
   * the POSPrinterModel object.  It should only be called by the HydraModel object.
   * @param printerModel POSPrinterModel
   */
  public void setPrinterModel(TPG7xxPOSPrinterModel printerModel) {
    m_objPrinterModel = printerModel;
  }

  /**
   * Sets / "registers" the Model for the MICR part of the HydraModel.  This provides a
   * way for the PrinterMICRScannerModel and its WorkerThread instance to have a reference to
   * the MICRModel object.  It should only be called by the HydraModel object.
   * @param micrModel MICRModel
   */
  public void setMICRModel(TPG7xxMICRModel micrModel) {
    m_objMICRModel = micrModel;
  }

  /**
   * Sets / "registers" the Model for the CheckScanner part of the HydraModel.  This provides a
   * way for the PrinterMICRScannerModel and its WorkerThread instance to have a reference to
   * the CheckScannerModel object.  It should only be called by the HydraModel object.
   * @param scannerModel CheckScannerModel
   */
  public void setScannerModel(TPG7xxCheckScannerModel scannerModel) {
    m_objScannerModel = scannerModel;
  }

  /**
   * Sets the current state for the POSPrinter "model".  This method should only be accessed via
   * the HydraModel class.
   * @param nState int -- the complete new set of state bits; replaces the previous state
   */
  public void setPrinterServiceState(int nState) {
    // Replaces the whole state, so callers must pass every bit they want kept. For example, to add
    // CLAIM_SERVICE to an open device, pass 0x03, not 0x02.
    m_nPrinterState = nState;
  }

  /**
   * Checks the current state of the POSPrinter "model" and returns whether the given state bit(s)
   * is/are high or low.
   * @param nState int -- mask of state bit(s) to check; only the state bit(s) of interest should be high in value passed in
   * @return boolean -- true if the given state bits are high; false otherwise
   */
  public boolean checkPrinterServiceState(int nState) {
    // A mask of 0 always returns true. A multi-bit mask such as OPEN_SERVICE | CLAIM_SERVICE
    // (0x03) is true only when every bit in it is set.
    return ((m_nPrinterState & nState) == nState ? true : false);
  }

  /**
   * Sets the current state for the MICR "model".  This method should only be accessed via
   * the HydraModel class.
   * @param nState int -- the complete new set of state bits; replaces the previous state
   */
  public void setMICRServiceState(int nState) {
    m_nMICRState = nState;
  }

  /**
   * Checks the current state of the MICR "model" and returns whether the given state bit(s)
   * is/are high or low.
   * @param nState int -- mask of state bit(s) to check; only the state bit(s) of interest should be high in value passed in
   * @return boolean -- true if the given state bits are high; false otherwise
   */
  public boolean checkMICRServiceState(int nState) {
    return ((m_nMICRState & nState) == nState ? true : false);
  }

  /**
   * Sets the current state for the CheckScanner "model".  This method should only be accessed via
   * the HydraModel class.
   * @param nState int -- the complete new set of state bits; replaces the previous state
   */
  public void setScannerServiceState(int nState) {
    m_nScannerState = nState;
  }

  /**
   * Checks the current state of the CheckScanner "model" and returns whether the given state bit(s)
   * is/are high or low.
   * @param nState int -- mask of state bit(s) to check; only the state bit(s) of interest should be high in value passed in
   * @return boolean -- true if the given state bits are high; false otherwise
   */
  public boolean checkScannerServiceState(int nState) {
    return ((m_nScannerState & nState) == nState ? true : false);
  }

  /**
   * Sets the current state for the ToneIndicator "model".
   * @param nState int -- the complete new set of state bits; replaces the previous state
   */
  public void setToneIndicatorServiceState(int nState) {
    m_nToneIndicatorState = nState;
  }

  /**
   * Sends MICR data to the HydraModel to deliver to application.  This method should only be accessed via the
   * ptr_cd_micr worker thread.
   * @param strMICRData String -- the MICR data to send to the application; if a length of 0 or null is passed, it is treated as a failure
   */
  public void deliverMICRData(String strMICRData) {
    // Only the OPEN bit is tested here, so data is delivered when the MICR device is open even if
    // it is not claimed or enabled.
    if ((m_nMICRState & OPEN_SERVICE) != OPEN_SERVICE)
      return;  // don't deliver the data if the device is not open

    // Starts at -1 so a value is always set; every path below replaces it with the validator's
    // result or with 4.
    int nMICRStatus = -1;   // failure/success status
    byte[] aMICRBytes = null;    // MICR bytes as will be delivered to app
    if ((strMICRData != null) && (strMICRData.length() > 0)) {
      // The two added spaces are placeholders: the first becomes the 0x00/0x01 flag byte and the
      // last becomes the carriage return, so no MICR character is overwritten. Example: "123"
      // becomes " 123 ", and the delivered bytes are 0x00 '1' '2' '3' 0x0d.
      strMICRData = " " + strMICRData + " ";  // add a space on either end

      // Uses the platform default charset, so the byte count can differ from the character count
      // for non-ASCII input.
      aMICRBytes = strMICRData.getBytes();
      // Any '?' anywhere in the data marks a partial read; the flag byte lets the validator and
      // the application tell it apart without parsing the text.
      if (strMICRData.indexOf('?') != -1) 
        aMICRBytes[0] = 0x01;  // data has a partial read; flag it with a non-printable character as the 1st byte of data

      else
        aMICRBytes[0] = 0x00;
      aMICRBytes[aMICRBytes.length - 1] = 0x0d;  // replace the last char with a carriage return

      // perform hydra model validation
      nMICRStatus = m_objHydraModel.validateMICRData(aMICRBytes);
      // Status 1 is the partial-read case; the same bytes are delivered again below through the
      // exception path instead of the normal path.
      if (nMICRStatus == 0) {  // 0 == success
        m_objHydraModel.micrDataRead(aMICRBytes, true); 
      }
    }
    else {
      // Null or empty input skips validation entirely, and aMICRBytes stays null for the error
      // report.
      nMICRStatus = 4;  // Error... no valid MICR data received
    }
    // Every nonzero status, including 4 for empty input, ends in micrErrorOccurred. Only status 1
    // also delivers data first, so the application receives the partial data before the error.
    if (nMICRStatus != 0) {  // process errors  (status == 0 is OK; everything else is an error!)
      if (nMICRStatus == 1) {
        // a partial read error occurred, so the data will be delivered with the exception to the application
        m_objHydraModel.micrDataRead(aMICRBytes, false);   // 2nd parm == false means deliver from exception
      }
      m_objHydraModel.micrErrorOccurred(nMICRStatus, null);
    }
  }

  public TPG7xxPtrCDMICRModel getHydraModel() {
    return m_objHydraModel;
  }
}
