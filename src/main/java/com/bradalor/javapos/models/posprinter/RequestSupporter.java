package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;

/**
 * Describes the services that an object supporting this request must provide
 * to the request.
 */
public interface RequestSupporter
{
  /**
   * True while the device is clearing errors; output gated by bit 4 is refused with rc 20 during
   * this time.
   */
  public boolean isClearInProgress();
  /**
   * Method to hand us the currently-selected station setting
   *
   * @return print station being used
   */
  public int getCurrentStation();

  /**
   * Set the currently-selected station
   *
   * @param nStation station being used
   */
  public void setCurrentStation(int nStation);

  /**
   * Is station selection being forced?
   *
   * @return force station selection setting
   */
  public boolean getForceStationSelection();

  /**
   * Set whether station selection is forced
   *
   * @param bForce force station selection setting
   */
  public void setForceStationSelection(boolean bForce);

  /**
   * Is the device in an error state?
   * @return If the error bit is set in the status flags
   */
  public boolean isInError();
  /**
   * Get the last time the device was seen to be responding
   * @return Last online time
   */
  public long getLastRTCStatusTime();
  /**
   * Set the last time the device was seen to be responding
   * @param nPollTime
   */
  public void setLastRTCStatusTime(long nPollTime);

  /**
   * Is the device off?
   * @return If the device is off
   */
  public boolean isOff();
  /**
   * Get the printer configuration information
   * @return Printer data instance
   */
  public PrinterData getPrinterData();
  /**
   * Get the current slip mode
   * @return Slip mode
   */
  public int getSlipMode();
  /**
   * Set the current slip mode
   * @param nMode Mode to set
   */
  public void setSlipMode(int nMode);
  /**
   * Get the printer status
   * @return Status flags
   */
  public int getStatus();
  /**
   * Set the printer status
   * @param nStatus Status falgs to set
   */
  public void setStatus(int nStatus);
  /**
   * Tell the device to clear any pending rceive bytes
   */
  public void clearReceiveBuffer();
  /**
   * Tell the device to clear any pending (real time) receive bytes
   */
  public void clearRTCReceiveBuffer();
  /**
   * Inform the device that it is off-line
   * @param bOverride Does this ignore the device selection or conditional
   *                   polling settings.
   */
  public void deviceOffline(boolean bOverride);
  /**
   * Inform the device that it is on-line
   * @param bOverride Does this ignore the device selectin or conditional
   *                   polling settings.
   */
  public void deviceOnline(boolean bOverride);
  /**
   * Get the most recent (as of the last polling period) printer status
   * @param bForce force status
   * @return Printer status
   */
  public int getBufferedStatus(boolean bForce);
  /**
   * Get the most recent (as of the last polling period) printer status
   * @param bForce force status
   * @param nSleepLoops how long to wait in a loop before polling
   * @param nDefaultWait time of default wait
   * @param nStn station asking for buffered status
   * @return Printer status
   */
  public int getBufferedStatus(boolean bForce, int nSleepLoops, long nDefaultWait, int nStn);
  /**
   * Get the flash status
   * @param bForce force status
   * @param fr Flash request object
   * @return Printer status
   */
  public int getFlashStatus(boolean bForce, FlashRequest fr);
  /**
   * Get the data capture instance for this device
   * @return Data capture instance
   */
  public DataCapture getDC();
  /**
   * Get the RTC status
   * @param bForce force status?
   * @param bParallel should be called in parallel?
   */
  public void getRTCStatus(boolean bForce, boolean bParallel);
  /**
   * Inform the device a request has completed, possibly with an error
   * condition
   * @param nStatus
   * @param bAsyncRequest
   */
  public void printerRequestComplete(int nStatus, boolean bAsyncRequest);
  /**
   * Inform the tone indicator that a request has completed
   * @param nRequestID
   * @param bSucceeded
   */
  public void toneIndicatorOutputComplete(int nRequestID, boolean bSucceeded);
  /**
   * Process a request error
   * @param req Request that error
   */
  public void processRequestError(BaseRequest req);
  /**
   * Wait a response from the device
   * @param nTotal Total number of bytes to receive before returning them
   * @param nTimeout Length of time to wait for a response before returning
   *                 failure.
   * @param anRC Integer to fill in result with
   * @return The bytes from the device
   */
  public byte[] receiveResponse(int nTotal, long nTimeout, int[] anRC);
  /**
   * Wait a response from the device
   * @param nTotal Total number of bytes to receive before returning them
   * @param nTerminator Termintor character to use
   * @param nTimeout Length of time to wait for a response before returning
   *                 failure.
   * @param anRC Integer to fill in result with
   * @return The bytes from the device
   */
  public byte[] receiveResponse(int nTotal, byte nTerminator, long nTimeout, int[] anRC);
  /**
   * Wait a response from the device
   * @param nTotal Total number of bytes to receive before returning them
   * @param nTimeout Length of time to wait for a response before returning
   *                 failure.
   * @param anRC Integer to fill in result with
   * @return The bytes from the device
   */
  public byte[] receiveRTCResponse(int nTotal, long nTimeout, int[] anRC);
  /**
   * Wait a response from the device
   * @param nTotal Total number of bytes to receive before returning them
   * @param nTerminator Termintor character to use
   * @param nTimeout Length of time to wait for a response before returning
   *                 failure.
   * @param anRC Integer to fill in result with
   * @return The bytes from the device
   */
  public byte[] receiveRTCResponse(int nTotal, byte nTerminator, long nTimeout, int[] anRC);
  /**
   * Transmit a request to the device
   * @param aData Data to transmit to the printer
   * @return If ths transmittal was successful or not, as far as we can tell
   * @throws PtrCDMICRModelException
   */
  public boolean transmitRequest(byte[] aData) throws PtrCDMICRModelException;

  /**
   * Is the device busy with some action?
   * @return  Does the device think it is busy?
   */
  public boolean isDeviceBusy();
  /**
   * Whether scan data transmission is active.
   */
  public boolean isScanTransmitOn();

  /**
   * Count of bytes received from the device.
   */
  public int getReceivedCount();
  public int getAsbBytesCount();

  /**
   * Turns handling of automatic status back (ASB) messages on or off.
   */
  public void suppressASB(boolean bSuppress);
  /**
   * Decodes a raw ASB message into a status value.
   */
  public int decodeASB(byte[] aMessage);
  public void processASBMessage();
  public byte[] getASBMessage();

}
