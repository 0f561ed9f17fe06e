package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.posprinter.PrinterErrorEvent;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModel;
import com.bradalor.javapos.models.checkscanner.CheckScannerModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxCashDrawerModel;
import com.bradalor.javapos.models.micr.MICRModel;
import com.bradalor.javapos.models.posprinter.BaseRequest;
import com.bradalor.javapos.models.posprinter.FlashRequest;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.RequestBufferedStatus;
import com.bradalor.javapos.models.posprinter.RequestFlashOperation;
import com.bradalor.javapos.models.posprinter.RequestHeartbeat;
import com.bradalor.javapos.models.posprinter.RequestPrintBitmap;
import com.bradalor.javapos.models.posprinter.RequestPrintStation;
import com.bradalor.javapos.models.posprinter.RequestQueryOptions;
import com.bradalor.javapos.models.posprinter.RequestRTCStatus;
import com.bradalor.javapos.models.posprinter.RequestSendBytes;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.SyncObject;
import com.bradalor.javapos.synch.WaitList;
import com.bradalor.javapos.util.ConfigData;
import com.bradalor.javapos.util.Queue;

//----------------------------------------------------------------------------
// class BasePtrCDMICRModel
//----------------------------------------------------------------------------
/**
 * BasePtrCDMICRModel is the foundation for the "Hydra" POSPrinter, Cash
 * Drawer, and MICR Reader
 */
public abstract class BasePtrCDMICRModel implements PCMRequestSupporter
{
	// -- instance variables ----------------------------------------------------

	/**Synchronization object for regulating access to common instance data*/
	protected Object oLock = new Object();

	protected Object oLockReqError = new Object();

	// Count of times device has been initialized
	private int nInitializeCount;

	// Count of times device has been claimed
	private int nClaimCount;

	/**Count of times device has been enabled (indicating heartbeat thread is running)*/
	protected int nEnableCount;

	/**Printer status bits*/
	protected int nStatus = 3;

	// Printer online/offline flag
	protected boolean bOnline = false;

	/**Queue of immediate requests to be performed by the printer*/
	protected Queue qImmediateReqs = new Queue();

	/**Queue of normal (high-level) requests to be performed by the printer*/
	protected Queue qNormalReqs = new Queue();

	/**Queue of in process requests being performed */
	protected Queue qInProgressReqs = new Queue();

	/**Indicates Clear Input Event in progress*/
	protected boolean bClearInProgress;

	/**Indicates Error Processing in progress*/
	protected boolean bErrorProcessingInProgress;

	/**Time of last RTC Status check, used to prevent a barrage of these requests from being made*/
	protected long nLastRTCStatusTime = System.currentTimeMillis() - 150L;

	/**If true, requires selection of print station even if it's the same as the last*/
	protected boolean bForceStationSelection;

	/**Indicates MICR ready to print on check*/
	protected boolean bMICRReadyToPrint;

	/**
	 * Saves mode for the Slip Station.
	 */
	protected int nSlipMode = 5;

	/**Heartbeat thread*/
	protected HeartbeatThread heartbeatThread;

	/**Request processing thread*/
	protected RequestProcessingThread requestThread;

	/** Indicators to print out one-time status on startup when we poll for RTCStatus */
	protected boolean bInitialSUEFire = true;

	protected DataCapture dc;

	/** True until the first power state change has been reported */
	protected boolean bFirstPowerState;

	// -------------------------------------------------------------------------

	/**
	 *The USB Profile*/
	protected boolean bIsUSB = false;

	/**true if the controller is paused the printer operation*/
	protected boolean bPrinterBusy = false;

	/**true while controller is updating the printers status*/
	protected boolean bUpdating = false;

	/** Cash drawer models. */
	public TPG7xxCashDrawerModel[] cdModel;

	// bit value to determine if Pol_H/L_Open and Pol_H/L_Closed should be reversed.
	public boolean bPolReversed1;

	public boolean bPolReversed2;

	public int nPulseWidth;

	public int nRTPulseWidth;

	/**boolean to control if realtime commamds are used to open cash drawers.*/
	public boolean bRealTimeCD = false;

	/** True if ASB reporting is enabled. */
	public boolean bASBEnabled;

	/** If set, ASB reporting is suppressed. */
	public boolean bSuppressASB;

	// -------------------------------------------------------------------------

	public BasePtrCDMICRModel()
	{
		// The data capture is not set yet; a failing trace is ignored
		try
		{
			// dc is still null here, so this trace throws; the exception is caught and ignored.
			dc.trace(32, "1 bInitialSUEFire set true");
		}
		catch (Exception ex)
		{}
		bSuppressASB = false;
	}

	/**
	 * Returns a flag indicating if ClearInput event is in progress
	 * @return bClearInProgress
	 */
	public boolean isClearInProgress()
	{
		return bClearInProgress;
	}

	public int getCurrentStation()
	{
		return getPrinterData().getCurrentPrintStation();
	}

	public void setCurrentStation(int nStation)
	{
		getPrinterData().setCurrentPrintStation(nStation);

	}

	/**
	 * Gets flag indicating if print station selection is forced.
	 * @return bForceStationSelection
	 */
	public boolean getForceStationSelection()
	{
		return bForceStationSelection;
	}

	/**
	 * Sets flag indicating if a print station selection command should be sent even if the current station is the same as the one already selected.
	 * @param bForceStationSelect True to force station selection.
	 */
	public void setForceStationSelection(boolean bForceStationSelect)
	{
		bForceStationSelection = bForceStationSelect;
	}



	/**
	 * Checks if any output requests are queued
	 * @return True if there is no outstanding output, false if requests are queued
	 */
	public boolean isIdle()
	{
		if (dc.getEnabled()) dc.trace(16, "+BasePOSPrinterModel.isIdle()");
		int q1 = qInProgressReqs.getNumberOfItems();
		int q2 = qNormalReqs.getNumberOfItems();
		if (dc.getEnabled()) dc.trace(67108864, "qInProgress = " + q1 + "  qNormal = " + q2);
		boolean bRC = (q1 == 0) && (q2 == 0);
		if (dc.getEnabled()) dc.trace(128, "-BasePOSPrinterModel.isIdle(): bRC = %s",
				new Object[] { new Boolean(bRC) });
		return bRC;
	}

	/**
	 * Determines if the printer is in an error state.
	 * @return True if the printer is in an error state.
	 */
	public boolean isInError()
	{
		return (nStatus & 2) != 0;
	}
	

	/**
	 * Returns the heartbeat monitor thread
	 * @return
	 */
	public HeartbeatThread getHeartbeatThread()
	{
		return heartbeatThread;
	}

	/**
	 * Returns the time in milliseconds of the last RTC status response from the printer
	 * @return
	 */
	public long getLastRTCStatusTime()
	{
		return nLastRTCStatusTime;
	}

	/**
	 * Sets the time of the last RTC status response from the printer.
	 * @param nTime
	 */
	public void setLastRTCStatusTime(long nTime)
	{
		nLastRTCStatusTime = nTime;
	}

	/**
	 * Gets the setting for if the next MICR data received (if any) is ready for printing on the check.
	 * @return bMICRReadyToPrint
	 */
	public boolean isMICRReadyToPrint()
	{
		return bMICRReadyToPrint;
	}

	/**
	 * Sets the setting for if the next MICR data received (if any) is ready for printing on the check.
	 * @param bReadyToPrint If MICR data read should be printed on check
	 */
	public void setMICRReadyToPrint(boolean bReadyToPrint)
	{
		bMICRReadyToPrint = bReadyToPrint;
	}

	/**
	 * Determines if the printer is turned off
	 * @return True if the printer is off, otherwise false for on
	 */
	public boolean isOff()
	{
		return (nStatus & 1) != 0;
	}

	/**
	 * Returns the PrinterData object
	 * @return
	 */
	public abstract PrinterData getPrinterData();

	/**
	 * gets slip mode
	 * @return int mode
	 */
	public int getSlipMode()
	{
		return nSlipMode;
	}

	/**
	 * Helper function for turing Slip Action constant into a printable string
	 * here.
	 * @param nAction
	 * @return String representation.
	 */
	public String slipActionToString(int nAction)
	{	
		
		String sRet = "UnknownSlipAction";
	
		switch (nAction) {
			case 0:
				sRet = "SA_BEGIN_INSERTION";
				break;
			case 1:
				sRet = "SA_END_INSERTION";
				break;
			case 2:
				sRet = "SA_BEGIN_REMOVAL";
				break;
			case 3:
				sRet = "SA_END_REMOVAL";
				break;
			case 4:
				sRet = "SA_CANCEL_INSERTION";
				break;
			case 5:
				sRet = "SA_NO_INSERT_REMOVE";
				break;
			case 6:
				sRet = "SA_FLIP_SLIP";
				break;
			default:
				break;
		}
			
		return sRet;
	}

	/**
	 * Saves the slip mode for easy retrieval.
	 * @param nSlipMode
	 */
	public void setSlipMode(int nSlipMode)
	{
		this.nSlipMode = nSlipMode;
		dc.trace(32, "setting Slip Mode to "
				+ slipActionToString(nSlipMode));
	}

	/**
	 * Returns the state of the printer
	 * @return The current printer status bits
	 */
	public int getStatus()
	{
		if (dc.getEnabled()) dc.trace(32, "getting nStatus of "
				+ Integer.toHexString(nStatus));
		return nStatus;
	}


	/**
	 * Sets the state of the printer
	 * @param nStatus The desired printer status bits
	 */
	public void setStatus(int nStatus)
	{
		dc.trace(32, "trying to set nStatus to "
				+ Integer.toHexString(nStatus));
		// bUpdating is set only while updateStatus runs. It is not reset if updateStatus throws.
		bUpdating = true; // true before updating
		dc.trace(32, "setting nStatus to " + nStatus);
		if ((nStatus & 0x100) > 0)
			dc.trace(32,
					"..setStatus calling updateStatus with cover open");
		updateStatus(nStatus);
		bUpdating = false; // reset to false after done
	}
	
	
	/**
	 * Returns boolean indicating whether unsolicited data is enabled
	 * @return
	 */
	public abstract boolean getUnsolicitedDataEnabled();

	/**
	 * Enables/disables unsolicited data
	 * @param bEnabled
	 */
	public abstract void setUnsolicitedDataEnabled(boolean bEnabled);

	/** used to turn off ASB reporting when sending commands.*/
	public void suppressASB(boolean bTF)
	{
		bSuppressASB = bTF;
	}

	/**
	 * Clears the receive buffer
	 */
	public abstract void clearReceiveBuffer();
	
	
	/**
	 * Gets the number of bytes in the receive buffer
	 * @return
	 */
	public abstract int getReceivedCount();
	
	/** get the count of asb bytes being processed*/
	public abstract int getAsbBytesCount();
	
	
	/** Interprets any ASB Message awaiting processing. */
	public abstract void processASBMessage();


	/** returns any ASB Message being processed*/
	public abstract byte[] getASBMessage();
	
	
	/**
	 * Called to alert the model that the device has gone offline
	 * @param bRTCResponse true if device online detection was a result of a
	 * status response
	 */
	public void deviceOffline(boolean bRTCResponse)
	{
		dc.trace(16, "+BasePtrCDMICRModel.deviceOffline()");
		// bFirstPowerState forces the first notification out even when the online flag already
		// matches.
		if (bOnline || bFirstPowerState)
		{
			dc.trace(32,
					"..deviceOffline(): printer is now offline");

			nStatus |= 1;
			bOnline = false;
			CashDrawerModel drwModel = getCashDrawerModel(0);
			if (drwModel != null)
				drwModel.firePowerNotification(2003);
			drwModel = getCashDrawerModel(1);
			if (drwModel != null)
				drwModel.firePowerNotification(2003);
			
			MICRModel micrModel = getMICRModel();
			if (micrModel != null)
				micrModel.firePowerNotification(2003);
				
			POSPrinterModel prnModel = getPOSPrinterModel();
			if (prnModel != null)
				prnModel.firePowerNotification(2003);
				
			CheckScannerModel chkScnModel = getCheckScannerModel();
			if (chkScnModel != null)
				chkScnModel.firePowerNotification(2003);
				// Set the paper status bits of the present stations
				PrinterData ptrData = getPrinterData();
				// Going offline marks the present stations as empty and low (0x30 receipt, 0xc0
				// slip), so paper events fire again on recovery.
				if (ptrData.isStationPresent(1)) {
					nStatus |= 0x30;
				}
				if (ptrData.isStationPresent(2)) {
					nStatus |= 0xc0;
				}
				bFirstPowerState = false;
		}
		dc.trace(128, "-BasePtrCDMICRModel.deviceOffline()");
	}

	
	
	/**
	 * Called to alert the model that the device is now online
	 * @param bDoRTCStatus true to perform RTC status check
	 */
	public void deviceOnline(boolean bDoRTCStatus)
	{
		if (dc.getEnabled()) dc.trace(16, "+BasePtrCDMICRModel.deviceOnline()");
		// Power notifications go only to models that exist; then, if requested, status is read at
		// once on this thread.
		if (!bOnline || bFirstPowerState)
		{
			if (dc.getEnabled()) dc.trace(32,
					"..deviceOnline(): printer is now online");
			nStatus &= ~1;  
			bOnline = true;
			CashDrawerModel drwModel = getCashDrawerModel(0);
			if (drwModel != null)
				drwModel.firePowerNotification(2001);
			drwModel = getCashDrawerModel(1);
			if (drwModel != null)
				drwModel.firePowerNotification(2001);
			
			MICRModel micrModel = getMICRModel();
			if (micrModel != null)
				micrModel.firePowerNotification(2001);
			
			POSPrinterModel prnModel = getPOSPrinterModel();
			if (prnModel != null)
				prnModel.firePowerNotification(2001);

			CheckScannerModel chkScnModel = getCheckScannerModel();
			if (chkScnModel != null)
				chkScnModel.firePowerNotification(2001);
				// Query the status of the device right away instead of
				// waiting for the heartbeat poll to detect a status change.
				
			if (bDoRTCStatus)
				getRTCStatus(true, false);
			bFirstPowerState = false;
		}
		if (dc.getEnabled()) dc.trace(128, "-BasePtrCDMICRModel.deviceOnline()");
	}
	
	
	/**
	 * Gets the printer state sequence - queues the flash sequence status command
	 * @return The printer status bits
	 */
	public int getBufferedStatus(boolean bDirectCall)
	{
		dc.trace(16, "+BasePtrCDMICRModel.getBufferedStatus1(%s)",
				new Object[] { new Boolean(bDirectCall) });

		int nRC = 0;

		Event evtDone = new Event();
		RequestBufferedStatus req = new RequestBufferedStatus(evtDone,
				this, dc);

		if (!bDirectCall)
		{
			addRequest(req);
			// The caller blocks with no timeout until the request thread finishes the request.
			// Calling this from the request thread with bDirectCall false would deadlock, so that
			// thread must pass true.
			evtDone.waitEvent(-1L);
		}
		else
		{
			req.process();
		}
		// The result is the model's status bits, not the request's result code.
		nRC = nStatus;
		dc.trace(128, "-BasePtrCDMICRModel.getBufferedStatus1(): nRC = %d",
				new Object[] { new Integer(nRC) });

		return nRC;
	}
	
	/**
	 * Gets the printer state sequence - queues the flash sequence status command
	 * @param bDirectCall set true if method was called from processing thread
	 * @param nRepeat how many consecutive responses must indicate the same value
	 * in order for the value to be accepted -- use 0 to indicate one retrieval only
	 * @param maxWait Maximum time in ms to wait for sequence to be received
	 * @param nStn currentStn, specific station to force as current
	 * @return The result code of the request
	 */
	public int getBufferedStatus(boolean bDirectCall, int nRepeat, long maxWait,
			int nStn)
	{
		dc.trace(16, "+BasePtrCDMICRModel.getBufferedStatus2(%s)",
				new Object[] { new Boolean(bDirectCall) });

		int nRC = 0;

		Event evtDone = new Event();
		RequestBufferedStatus req = new RequestBufferedStatus(evtDone,
				this, dc, nRepeat, maxWait);

		req.setStation(nStn);

		if (!bDirectCall)
		{
			addRequest(req);
			evtDone.waitEvent(-1L);
		}
		else
		{
			req.process();
		}
		// This overload returns the request's result code instead of nStatus.
		nRC = req.getResultCode();
		dc.trace(128, "-BasePtrCDMICRModel.getBufferedStatus2(): nRC = %d",
				new Object[] { new Integer(nRC) });

		return nRC;
	}

	/**
	 * Gets the printer state sequence - queues the flash sequence status command
	 * @param bDirectCall set true if method was called from processing thread
	 * @param anRequestID reference to user request ID (for async operations)
	 * @return The printer status bits
	 */
	public int getFlashStatus(boolean bDirectCall, FlashRequest anRequestID)
	{
		dc.trace(16, "+BasePtrCDMICRModel.getFlashStatus(%s)",
				new Object[] { new Boolean(bDirectCall) });

		int nRC = 0;

		Event evtDone = new Event();
		RequestFlashOperation req = new RequestFlashOperation(evtDone,
				this, anRequestID, dc);

		if (!bDirectCall)
		{
			dc.trace(32, "NOT direct call");
			addRequest(req);
			dc.trace(32, "BEFORE flash status request");
			evtDone.waitEvent(-1L);
			dc.trace(32, "AFTER flash status request");
		}
		else
		{
			dc.trace(32, "YES direct call");
			req.process();
			dc.trace(32, "after direct call");
		}
		nRC = nStatus;
		dc.trace(128, "-BasePtrCDMICRModel.getFlashStatus(): nRC = %d",
				new Object[] { new Integer(nRC) });

		return nRC;

	}

	/**
	 * Returns the data capture object
	 * @return
	 */
	public DataCapture getDC()
	{
		return dc;
	}

	
	/**
	 * Returns true if the printer operation is paused
	 */
	public boolean isDeviceBusy()
	{
		return bPrinterBusy;
		
	}

	/** get RT Status request. */
	public synchronized void getRTCStatus(boolean bDirectCall, boolean bOverride)
	{
		dc.trace(16, "+BasePtrCDMICRModel.getRTCStatus(%s)",
				new Object[] { new Boolean(bDirectCall) });

		Event evtDone = new Event();
		RequestRTCStatus req = new RequestRTCStatus(evtDone, this, dc,
				bOverride);

		if (!bDirectCall)
		{
			dc.trace(32, "addImmediateRequest 1");
			addImmediateRequest(req);
			evtDone.waitEvent(-1L);
			dc.trace(32, "addImmediateRequest 1 answered");
		}
		else
		{
			req.process();
		}
		dc.trace(128, "-BasePtrCDMICRModel.getRTCStatus()");
	}

	/** Performs low-level reset of device. */
	public synchronized void sendReset()
	{
		dc.trace(16, "+BasePtrCDMICRModel.sendReset");
		Event evtDone = new Event();
		// ESC @ resets the printer.
		byte[] aData = { 0x1B, 0x40 };

		RequestSendBytes req = new RequestSendBytes(evtDone, this,
				aData, dc);
		dc.trace(32, "addImmediateRequest sendReset");
		addImmediateRequest(req);
		evtDone.waitEvent(-1L);
		dc.trace(32, "addImmediateRequest sendReset answered");
		dc.trace(128, "-BasePtrCDMICRModel.sendReset()");
	}

	// -------------------------------------------------------------------------
	//
	// MICR Interface Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Processes data received from the MICR
	 * @param baData Data received
	 * @param bValid True if the data is considered valid, false otherwise
	 */
	public abstract void micrDataRead(byte[] baData, boolean bValid);

	/**
	 * Processes an error occurring within the MICR
	 * @param nResultCode JavaPOS error condition
	 * @param baData Data pertaining to the error (ex, partial bad MICR data)
	 */
	public abstract void micrErrorOccurred(int nResultCode, byte[] baData);

	// -------------------------------------------------------------------------
	//
	// POSPrinter Interface Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Confirms execution of an in progress printer request.
	 * @param nRequestID Client supplied request ID
	 * @param bSucceeded If true, indicates a successful completion - else
	 * 		error has occurred
	 */
	public void printerRequestComplete(int nRequestID, boolean bSucceeded)
	{
		dc.trace(16, "+BasePtrCDMICRModel.printerRequestComplete(reqID=%d)",
				new Object[] { new Integer(nRequestID) });

		getPOSPrinterModel().fireRequestCompleteEvent(nRequestID, bSucceeded);

		dc.trace(128, "-BasePtrCDMICRModel.printerRequestComplete()");
	}

	// request was serviced but failed, error based on which mode
	/**
	 * Processes an error occurring within the BaseRequest.
	 * @param req - BaseRequest for this Error.
	 */
	public void processRequestError(BaseRequest req)
	{
		dc.trace(16, "+BasePtrCDMICRModel.processRequestError()");
		boolean bRecStationFlag = true;
		boolean bSlipStationFlag = true;
		int nStation = 0;
		// print station options
		if (req instanceof RequestPrintStation)
		{
			nStation = ((RequestPrintStation) req).getStation();
			if (nStation != 1)
				bRecStationFlag = false;
			if (nStation != 2)
				bSlipStationFlag = false;
		}
		if (req instanceof RequestPrintBitmap)
		{
			nStation = ((RequestPrintBitmap) req).getStation();
			if (nStation != 1)
				bRecStationFlag = false;
			if (nStation != 2)
				bSlipStationFlag = false;
		}
		dc.trace(32,
				"processRequestError - station: " + nStation);
		// oLockReqError keeps error recovery from running twice at once. Online recovery sends the
		// commands in this order: clear error, wait out the 400 ms guard time, cancel page mode,
		// reset, then re-read status.
		synchronized (oLockReqError)
		{
			PrinterData ptrData = getPrinterData();
			// If the device is offline (bit 1), nothing is sent and the result code is set to 1.
			if ((nStatus & 1) != 0)
			{
				req.setResultCode(1);
			}
			else
			{
				getPrinterData().getEscapeSequences();
				try
				{
					byte[] baClear = { 0x1D, 0x03, 0x02 }; // GS ETX STX - Clear Error Realtime Command
					transmitRequest(baClear);
					try
					{
						Thread.sleep(400); // Guard Time
					}
					catch (Exception e)
					{}
					ptrData.getStationData(1).setPreviousImage(null);
					byte[] baCancelPageMode = { 0x18, 0x1B, 0x53 };
					// Cancel Page Mode and reset Print Area/Direction
					transmitRequest(baCancelPageMode);

					byte[] baReset = { 0x1B, 0x40 }; // ESC @
					transmitRequest(baReset);

					// The status is refreshed synchronously so the checks below map the fresh bits
					// to a result code. Receipt empty (0x10) is checked first, then slip empty
					// (0x40), cover open (0x100), and the 0xf80000 group.
					getRTCStatus(true, false);
					try
					{
						// dc may be assigned here during error recovery, because the result-code
						// checks below trace through it.
						if (dc == null) // if we don't yet have a data capture, create a temp one
							dc = new DataCapture("JavaPOS_HydraDevice",
									"InstanceUnknown");
						if (bRecStationFlag
								&& (nStatus & 0x10) != 0)
						{
							dc.trace(32,
									"Rec Station Status = " + nStatus);
							dc.trace(32,
									"setting nRC to PTRSTAT_REC_EMPTY = 12");
							req.setResultCode(12);
						}
						else if (bSlipStationFlag
								&& (nStatus & 0x40) != 0)
							req.setResultCode(7);
						else if ((nStatus & 0x100) != 0)
						{
							dc.trace(32,
									"setting nRC to ERROR_COVER_OPEN = 10");
							req.setResultCode(10);
						}
						else if ((nStatus & 0xf80000) != 0)
							req.setResultCode(13);
					}
					catch (Exception e)
					{
						if (dc == null)
							e.printStackTrace();
					}
				}
				catch (PtrCDMICRModelException e)
				{
					dc.trace(32,
							"..processRequestError.transmitRequest: Error - failed to send ClearErrorRT command.");
					req.setResultCode(1);
				}

				// Forcing station selection makes the next print re-send the station command,
				// because the reset above cleared the printer's station state.
				setForceStationSelection(true);

				ptrData.stateNeedsResync(); // Force the state sequence to be resynced
				// Refresh Printer status and alert if in error.
				ptrData.stateHasChanged();
			} // is online

			// Only external async requests produce a PrinterErrorEvent; internal and sync callers
			// see only the result code.
			if (!req.isInternalRequest() && req.isAsyncRequest())
			{
				bErrorProcessingInProgress = true;
				int nErrorStn = nStation; // Default value
				BaseRequest head = (BaseRequest) qInProgressReqs.getFirstItem();
				if (head != null)
				{
					// The station is taken from the in-progress head, but the cast is chosen by
					// the type of req and not of head.
					if (req instanceof RequestPrintStation)
						nErrorStn = ((RequestPrintStation) head).getStation();
					if (req instanceof RequestPrintBitmap)
						nErrorStn = ((RequestPrintBitmap) head).getStation();
				}
				else
				{
					dc.trace(32,
							"processRequestError - InProgressReqs head NULL");
				}
				dc.trace(32,
						"processRequestError - error station: " + nErrorStn);

				// The state sequences are saved before the event fires and restored afterwards, so
				// a later resync still sees the error state instead of the state the event handler
				// read.
				byte[] aErrorState = ptrData.getStateSequence();
				byte[] aStnErrorState = ptrData.getStationData(nErrorStn).getStateSequence();

				// Sync the state arrays to the current printer state for firing the event
				ptrData.stateHasChanged();

				// Create and fire the PrinterErrorEvent with our cached state data
				PrinterErrorEvent pee = new PrinterErrorEvent(
						getPOSPrinterModel(), req.getRequestID(),
						req.getResultCode(), nErrorStn);
				dc.trace(32,
						"pRE nReqID = " + req.getRequestID());
				dc.trace(32, "fireErrorEvent 3");
				getPOSPrinterModel().fireErrorEvent(pee);
				dc.trace(32, "fireErrorEvent 3 ret");

				dc.traceData(32, "aStnErrorState[]: ",
						aStnErrorState); // debugging

				// Restore the state arrays so they can be synced later
				ptrData.setStateSequence(aErrorState);
				ptrData.getStationData(nErrorStn).setStateSequence(aStnErrorState);
				ptrData.stateNeedsResync();

				// Fire a status codes update event
				ptrData.stateHasChanged();

				// Action 0 from the event listener clears both output queues. Any other action
				// waits 500 ms, then re-queues the in-progress requests ahead of the normal queue
				// for a retry.
				if (pee.getAction() == 0)
					abortOutput();
				else
				{
					try
					{
						Thread.sleep(500);
					}
					catch (Exception e)
					{}

					// If we're continuing on a slip failure, and we previously had
					// the slip station positioned, then send the top-of-form
					// command to re-align the slip for the next line.
					if (nErrorStn == 2)
					{
						getPrinterData().getEscapeSequences();
						boolean bTopOfSlipPosition = getPrinterData().getTopOfSlipPosition();
						if (bTopOfSlipPosition)
						{
							try
							{
								dc.trace(32,
										"..sent TopOfSlipPosition="
												+ bTopOfSlipPosition);
								byte[] aData = { 0x1B, 0x63, 0x30, 0x04, 0x1F,
										0x7E, 0x01, 0x01 };
								transmitRequest(aData);
							}
							catch (PtrCDMICRModelException e)
							{
								dc.trace(32,
										"..failed to send TopOfSlipPosition="
												+ bTopOfSlipPosition);
							}

						} // bTopOfSlipPosition
					}// slip station processing.

					// The request is reset and marked for retry before the queue transfer, so the
					// re-queued copy starts over and does not keep the failed state.
					req.reset();
					req.retry();
					dc.trace(32, "req.reset() -- Moving requests");
					// Move the in progress queue items back to the head of the normal queue
					qNormalReqs.transferQueueItemsToHead(qInProgressReqs);
				}
				bErrorProcessingInProgress = false;
			}
		} // synch block
		dc.trace(128, "-BasePtrCDMICRModel.processRequestError()");
	}

	// -------------------------------------------------------------------------
	//
	// Mutator Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Gets data back from the receiver buffer
	 * @param nAmount Amount of data to receive
	 * @param lTimeout Maximum time to wait for data
	 * @param naStatus Length 1 array containing the status of the read
	 * @return Response string as a byte array
	 */
	public abstract byte[] receiveResponse(int nAmount, long lTimeout,
			int[] naStatus);

	/**
	 * Gets data back from the receiver buffer
	 * @param nAmount Amount of data to receive
	 * @param bTermCharacter Character looking for to cut off data received
	 * @param lTimeout Maximum time to wait for data
	 * @param naStatus Length 1 array containing the status of the read
	 * @return Response string as a byte array
	 */
	public abstract byte[] receiveResponse(int nAmount, byte bTermCharacter,
			long lTimeout, int[] naStatus);

	/**
	 * Transmits a request to the device
	 * @param baData Data to send
	 * @return True if successful, false otherwise
	 * @throws PtrCDMICRModelException If the send fails
	 */
	public abstract boolean transmitRequest(byte[] baData)
			throws PtrCDMICRModelException;

	/**
	 * Attempts to reopen the device after it was considered offline
	 */
	public abstract void tryReopen();

	/**
	 * Makes sure raw data received from the reader is of valid format
	 * @param baData The data
	 * @return The validation result
	 */
	public abstract int validateMICRData(byte[] baData);

	/**
	 * Checks for status messages sent by the MICR
	 * @param nStatus Line/data value indicating what status has been received
	 */
	public abstract void checkScanStatusUpdate(int nStatus);

	/**
	 * Receives data sent by the MICR
	 * @param baData Data received
	 */
	public abstract void checkScanDataAvailable(byte[] baData);

	/**
	 * Receives error codes sent by the MICR
	 * @param nResultCode the error code
	 */
	public abstract void checkScanErrorOccurred(int nResultCode);

	// --Hydra/JavaPOS Interface Methods-------------------------------------

	/**
	 * Performs an Abort Output command on the printer and empties the queues
	 */
	public void abortOutput()
	{
		dc.trace(16, "+BasePtrCDMICRModel.abortOutput()");
		// Both output queues are emptied under oLock so an enqueue cannot slip in between. The
		// immediate queue is left as it is.
		synchronized (oLock)
		{
			int nReqs = qInProgressReqs.getNumberOfItems()
					+ qNormalReqs.getNumberOfItems();
			dc.trace(32, "..removing all %d queued output request(s)", new Object[] { new Integer(
					nReqs) });
			qInProgressReqs.removeAllItems();
			qNormalReqs.removeAllItems();
			getPOSPrinterModel().fireStatusChangedEvent(0);
		}
		dc.trace(128, "-BasePtrCDMICRModel.abortOutput()");
	}

	/**
	 * Adds an immediate request to the queue of pending requests
	 * @param req The request to perform
	 */
	public void addImmediateRequest(BaseRequest req)
	{
		if (dc.getEnabled()) dc.trace(16,
				"+BasePtrCDMICRModel.addImmediateRequest()");
		// qImmediateReqs is written under oLock, the same lock abortOutput uses.
		synchronized (oLock)
		{
			qImmediateReqs.enqueueItem(req);
			if (dc.getEnabled()) dc.trace(32,
					"..BasePtrCDMICRModel.addImmediateRequest() req enqueued");
		}
		if (dc.getEnabled()) dc.trace(128,
				"-BasePtrCDMICRModel.addImmediateRequest()");
	}

	/**
	 * Checks to see if anything is on the immediate request queue
	 * @return True if immediate queue is empty, false otherwise
	 */
	public boolean isImmediateEmpty()
	{
		return qImmediateReqs.getNumberOfItems() == 0;
	}

	/**
	 * Checks to see if anything is on the in-progress request queue
	 * @return True if in-progress queue is empty, false otherwise
	 */
	public boolean isInProcessEmpty()
	{
		return qInProgressReqs.getNumberOfItems() == 0;
	}

	/**
	 * Adds a normal request to the queue of pending requests
	 * @param req The request to perform
	 */
	public void addRequest(BaseRequest req)
	{
		dc.trace(16, "+BasePtrCDMICRModel.addRequest()");
		synchronized (oLock)
		{
			qNormalReqs.enqueueItem(req);
		}
		dc.trace(128, "-BasePtrCDMICRModel.addRequest()");
	}

	/**
	 * Called from any class with knowledge of the change in state of a particular cash drawer.
	 * @param nDrawer The index of the cash drawer
	 * @param bIsOpen new state of the drawer.
	 */
	public abstract void cashDrawerStateChanged(int nDrawer, boolean bIsOpen);

	// -------------------------------------------------------------------------

	/**
	 * Called to claim the device to disallow other use
	 * @throws PtrCDMICRModelException If claim is unsuccessful
	 */
	public abstract void claimResources() throws PtrCDMICRModelException;

	/**
	 * Creates the CashDrawerModel instance
	 * @param nDrawer the objects index
	 * @return The model object
	 */
	public abstract CashDrawerModel createCashDrawerModel(int nDrawer);

	/**
	 * Creates the MICRModel instance
	 * @return
	 */
	public abstract MICRModel createMICRModel();

	/**
	 * Creates the POSPrinterModel instance
	 * @return
	 */
	public abstract POSPrinterModel createPOSPrinterModel();

	// -------------------------------------------------------------------------
	//
	// Hydra Interface Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Shuts down the heartbeat thread
	 */
	public void disableHardware()
	{
		dc.trace(16, "+BasePtrCDMICRModel.disableHardware()");
		// Terminate the heartbeat thread and wait for it to die
		if (heartbeatThread != null && heartbeatThread.isRunning())
		{
			heartbeatThread.terminate();
			dc.trace(128,
					"..BasePtrCDMICRModel.disableHardware() 1a wait heartbeat terminate");
			// The wait is capped at 3 seconds. Both queues are then emptied so the request thread
			// does not carry out stale work before it is terminated.
			heartbeatThread.evtTerminated.waitEvent(3000L);
			qImmediateReqs.removeAllItems();
			qNormalReqs.removeAllItems();
		}
		dc.trace(128,
				"..BasePtrCDMICRModel.disableHardware() 1");

		heartbeatThread = null;
		dc.trace(128,
				"..BasePtrCDMICRModel.disableHardware() 2");

		// now kill the request thread
		if (requestThread != null)
			requestThread.terminate();
		dc.trace(128,
				"..BasePtrCDMICRModel.disableHardware() 3");

		requestThread = null;

		dc.trace(128, "-BasePtrCDMICRModel.disableHardware()");
	}


	/**
	 * Performs a slip action (insert, eject, error handling, etc.)
	 * @param nSlipAction Action to perform
	 * @param nReqID ID of request if async operation
	 * @param bAsync True if async request
	 * @return Response code to put in the async response
	 */
	public abstract int doSlipAction(int nSlipAction, int nReqID,
			boolean bAsync);

	/**
	 * Initializes the Heartbeat Thread and RequestProcessingThread
	 * @throws PtrCDMICRModelException
	 */
	public void enableHardware() throws PtrCDMICRModelException
	{
		dc.trace(16, "+BasePtrCDMICRModel.enableHardware()");

		// Create and start a heartbeat thread
		heartbeatThread = new HeartbeatThread(this);

		// Create and start the request processing thread
		requestThread = new RequestProcessingThread(this);
		requestThread.start();
		// The request thread starts before the heartbeat, because heartbeat polls are queued as
		// immediate requests that only the request thread carries out.
		heartbeatThread.start();

		// Give the threads some initialisation time.
		try
		{
			int sleepCount = 0;
			// Each thread gets up to 10 one-second checks to start. If it has not started by then,
			// the method still returns without an error.
			while (!requestThread.isAlive() && sleepCount < 10)
			{
				Thread.sleep(1000); // Wait 1 second for start
				sleepCount++;
			}
			sleepCount = 0;
			while (!heartbeatThread.isAlive() && sleepCount < 10)
			{
				Thread.sleep(1000); // Wait 1 second for start
				sleepCount++;
			}
		}
		catch (InterruptedException e)
		{}

		dc.trace(128, "-BasePtrCDMICRModel.enableHardware()");
	}

	// -------------------------------------------------------------------------

	/**
	 * Initializes the Hydra device with a profile
	 * @param sProfileName Hydra profile name
	 * @param configData Hydra configuration data
	 * @throws LayerException If any fields or property values specified fail to
	 * 	initialise.
	 */
	public abstract void initializeHydra(String sProfileName, ConfigData configData)
			throws LayerException;

	/**
	 * Needed for accessing the model instance for firing events
	 * @param nDrawer Index of the device, zero base
	 * @return If the drawer exists then the model, otherwise null
	 */
	public abstract CashDrawerModel getCashDrawerModel(int nDrawer);

	// -------------------------------------------------------------------------

	/**
	 * Needed for accessing the model instance for firing events
	 * @return Reference to the MICR model, or null if the object no longer exists
	 */
	public abstract MICRModel getMICRModel();

	/**
	 * Needed for accessing the model instance for firing events
	 * @return Reference to the printer model, or null if the object no longer exists
	 */
	public abstract POSPrinterModel getPOSPrinterModel();

	// -------------------------------------------------------------------------

	/**
	 * Needed for accessing the model instance for firing events
	 * @return Reference to the checkscanner model, or null if the object no longer exists
	 */
	public abstract CheckScannerModel getCheckScannerModel();

	// -------------------------------------------------------------------------

	/**
	 * Opens the CashDrawer by sending it a Open Cash Drawer command
	 * @param nDrawer CashDrawer number
	 * @return result Code
	 */
	public abstract int openCashDrawer(int nDrawer);

	// -------------------------------------------------------------------------

	/**
	 * Determines installed options on the printer.
	 */
	public void queryInstalledOptions()
	{
		dc.trace(16, "+BasePtrCDMICRModel.queryInstalledOptions()");
		Event evtDone = new Event();
		RequestQueryOptions req = new RequestQueryOptions(evtDone,
				this, dc);

		dc.trace(32, "addImmediateRequest 2");
		addImmediateRequest(req);

		// The query is retried up to 5 times with a 2-second wait each, about 10 seconds in all.
		// The same request object is queued again after each timeout.
		int iTimeoutCount = 0;
		while (iTimeoutCount < 5)
		{
			iTimeoutCount++;
			dc.trace(32, "QueryOptions Wait");
			evtDone.waitEvent(2000L);
			if (req.getCompletion())
			{
				break;
			}

			if (isImmediateEmpty())
			{
				dc.trace(32, "QueryOptions ImmediateQueue empty");
			}
			dc.trace(32, "QueryOptions retry");

			// call again
			addImmediateRequest(req);

		}
		if (!req.getSuccess())
		{
			dc.trace(32, "QueryOptions failure");
		}
		dc.trace(32, "back from addImmediateRequest 2");

		dc.trace(128, "-BasePtrCDMICRModel.queryInstalledOptions()");
	}

	/**
	 * Release possession of one of the devices if it was previously claimed
	 */
	public abstract void releaseResources();

	/**
	 * Performs last-minute shutdown chores
	 */
	public abstract void terminateHydra();

	// -------------------------------------------------------------------------
	//
	// Service Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Disables the Hydra devices
	 */
	public void disableDevice()
	{
		dc.trace(16, "+BasePtrCDMICRModel.disableDevice()");

		// The hardware stops only when the last enable is released. A disable without a matching
		// enable makes the count negative, and later enables then will not restart the hardware.
		if (--nEnableCount == 0)
		{
			disableHardware();
		}

		dc.trace(128, "-BasePtrCDMICRModel.disableDevice(): enable count = %d",
				new Object[] { new Integer(nEnableCount) });
	}

	// -------------------------------------------------------------------------

	/**
	 * Enables the Hydra devices
	 * @throws PtrCDMICRModelException If the heartbeat thread fails to start
	 */
	public void enableDevice() throws PtrCDMICRModelException
	{
		dc.trace(16, "+BasePtrCDMICRModel.enableDevice()");

		bInitialSUEFire = true; // For Status list initial JPOS Status Update Event
		dc.trace(32, "2 bInitialSUEFire set true");

		// Threads start only on the first enable; nested enables just raise the count.
		if (nEnableCount == 0)
			enableHardware();
		nEnableCount++;
		dc.trace(128, "-BasePtrCDMICRModel.enableDevice(): enable count = %d",
				new Object[] { new Integer(nEnableCount) });
	}

	// -------------------------------------------------------------------------

	/**
	 * Release resources used by the devices, including the driver
	 */
	public void freeResources()
	{
		dc.trace(16, "+BasePtrCDMICRModel.freeResources(), claim count = %d",
				new Object[] { new Integer(nClaimCount) });

		// The count never goes below zero; the resources are released when the last claim is
		// freed.
		if (nClaimCount > 0)
			if (--nClaimCount == 0)
				releaseResources();

		dc.trace(128, "-BasePtrCDMICRModel.freeResources(), claim count = %d",
				new Object[] { new Integer(nClaimCount) });
	}

	// -------------------------------------------------------------------------

	/**
	 * Initializes the devices
	 * @param sProfileName Hydra profile name
	 * @param configData Hydra configuration data
	 * @throws LayerException If properties/fields fail to setup properly
	 */
	public void initialize(String sProfileName, ConfigData configData)
			throws LayerException
	{
		dc.trace(16, "+BasePtrCDMICRModel.initialize(), initialize count = %d",
				new Object[] { new Integer(nInitializeCount) });

		synchronized (oLock)
		{
			// Initialization runs once under oLock; later calls only raise the count that
			// terminate() brings back down.
			if (nInitializeCount == 0)
				initializeHydra(sProfileName, configData);
			nInitializeCount++;
		}

		dc.trace(128, "-BasePtrCDMICRModel.initialize(), initialize count = %d",
				new Object[] { new Integer(nInitializeCount) });
	}

	// -------------------------------------------------------------------------

	/**
	 * Attempts to claim one of the hydra devices. This must be called before a
	 * device is enabled.
	 * @throws PtrCDMICRModelException If the claim is unsuccessful
	 */
	public void takeResources() throws PtrCDMICRModelException
	{
		dc.trace(16, "+BasePtrCDMICRModel.takeResources()+++, claim count = %d",
				new Object[] { new Integer(nClaimCount) });

		// Only take the resources if they have not already been taken...
		if (nClaimCount == 0)
		{
			claimResources();
			byte[] aData = { 0x1B, 0x40 };
			try
			{
				transmitRequest(aData);
			}
			catch (PtrCDMICRModelException e)
			{
				dc.trace(32,
						"..BasePtrCDMICRModel.claim, transmitRequest failed: Current Status = %d ",
						new Object[] { new Integer(nStatus) });
				dc.trace(128,
						"-BasePtrCDMICRModel.claim, claim count = %d and transmition failed, throwing an exception",
						new Object[] { new Integer(nClaimCount) });
				throw new PtrCDMICRModelException(103);
			}
		}
		else if (nClaimCount > 0)
		{
		}

		nClaimCount++;
		dc.trace(128, "-BasePtrCDMICRModel.takeResources(), claim count = %d",
				new Object[] { new Integer(nClaimCount) });
	}

	// -------------------------------------------------------------------------

	/**
	 * Shuts down the devices
	 */
	public void terminate()
	{
		dc.trace(16, "+BasePtrCDMICRModel.terminate(), initialize count = %d",
				new Object[] { new Integer(nInitializeCount) });

		// terminateHydra runs only when the count reaches exactly zero, so an extra terminate call
		// is a no-op.
		if (--nInitializeCount == 0)
			terminateHydra();

		dc.trace(128, "-BasePtrCDMICRModel.terminate(), initialize count = %d",
				new Object[] { new Integer(nInitializeCount) });
	}


	// -------------------------------------------------------------------------
	//
	// Protected Methods
	//
	// -------------------------------------------------------------------------

	/**
	 * Updates the printer and cash drawer model's state information due to API
	 * interface requests -- takes care of defined inconsistencies
	 * @param nNewStatus The new printer status bits
	 */
	protected void updateStatus(int nNewStatus)
	{
		dc.trace(16, "+BasePtrCDMICRModel.updateStatus(%x)",
				new Object[] { new Integer(nNewStatus) });

		// If polarity is reversed, swap the Cash Drawer open/closed state
		// here.  This will keep us from having to fire off two events any time
		// the closed state of one of them changes.
		if (bPolReversed1)
			nNewStatus ^= 0x1000000; // change drawer 1 bit
		if (bPolReversed2)
			nNewStatus ^= 0x2000000; // change drawer 2 bit

		if (bInitialSUEFire)
			dc.trace(32, "Initial fire nStatus= "
					+ Integer.toHexString(nStatus));
		// On the first update after enable, nUpdates is -1 (every bit set), so every status group
		// is treated as changed and reported once; later updates report only the bits that differ
		// from nStatus.
		int nUpdates = (bInitialSUEFire) ? -1 : (nStatus ^ nNewStatus);
		dc.trace(32, "1nUpdates = "
				+ Integer.toHexString(nUpdates)); // debugging
		
		
		PrinterData ptrData = null; // this is put here for Slip Events below
		boolean bHasSlipStation = false;
		try
		{
			ptrData = getPOSPrinterModel().getPrinterData();
			// Without a slip station, the slip bits (0xc0) and the 0xf000 group are masked out, so
			// no slip events fire for hardware that is not present.
			if (!ptrData.isStationPresent(2))
				nUpdates &= ~0xf0c0;
			else
				bHasSlipStation = true;
		}
		catch (Exception e)
		{
			dc.trace(32,
					"updateStatus - Exception in getPrinterData");
		}

		// With no printer model, only the two cash drawer bits can still produce events. Every
		// printer path below calls getPOSPrinterModel(), so this mask keeps them from running.
		if (getPOSPrinterModel() == null)
			nUpdates &= 0x3000000;

		// With no drawer models, the drawer bits are dropped so cashDrawerStateChanged is not
		// called for absent drawers.
		if (getCashDrawerModel(0) == null &&
		   getCashDrawerModel(1) == null)
			nUpdates &= ~0x3000000;

		// Fire state change event if necessary
		if ((nUpdates & 0x100) != 0)
		{
			int nSUE =
				((nNewStatus & 0x100) != 0) ? 1 : 2;
			dc.trace(32, "Firing COVER_OPEN/CLOSED SUE");
			getPOSPrinterModel().fireStatusChangedEvent(nSUE);
			dc.trace(32, "SUE = " + nSUE);
		}
		dc.trace(32, "2nUpdates = "
				+ Integer.toHexString(nUpdates)); // debugging

		// See if the condition of low/empty paper has changed -- check to see
		// which error should be reported
		boolean bPrevCoverOpen = (nStatus & 0x100) != 0;
		boolean bPrevCoverClose = (nStatus & 0x100) == 0;
		boolean bCoverNowOpen = (nNewStatus & 0x100) != 0;
		boolean bCoverNowClose = (nNewStatus & 0x100) == 0;

		boolean CoverOpen2Close = bPrevCoverOpen && bCoverNowClose;
		boolean CoverClose2Open = bPrevCoverClose && bCoverNowOpen;
		boolean CoverChangeState = CoverOpen2Close || CoverClose2Open;

		boolean bFireLowOnCoverClose = CoverOpen2Close // Coming from Cover Open
				&& (nNewStatus & 0x20) != 0 // and new state paper Low 
				&& (nNewStatus & 0x10) == 0; // but not Paper Empty
		
		boolean bFireLowOnEnable = bInitialSUEFire
				&& (nNewStatus & 0x20) != 0;
		
		boolean bPrevEmpty = (nStatus & 0x10) > 0;
		boolean bPrevOkay = (nStatus & 0x10) == 0
				&& (nStatus & 0x20) == 0;
		boolean bChange2LowPaper = (bPrevEmpty || bPrevOkay)
				&& (nNewStatus & 0x20) != 0;

		boolean bFireEmptyOncoverOpen = CoverClose2Open
				&& (nNewStatus & 0x10) != 0;
		boolean bFireEmptyOncoverClose = CoverOpen2Close
				&& (nNewStatus & 0x10) != 0;
		boolean bFireOkayOncoverClose = CoverOpen2Close
				&& (nNewStatus & 0x10) == 0;
		boolean bFireLowOncoverClose = CoverOpen2Close
				&& (nNewStatus & 0x20) != 0;

		// Receipt paper events are also evaluated on any cover transition, because the paper state
		// is re-reported when the cover opens or closes. The branches below are tried in order,
		// and only the first match fires.
		if ((nUpdates & 0x30) != 0
				|| CoverChangeState)
		{
			int nSUE = 3;
			boolean bDoFire = false;
			if (bFireEmptyOncoverOpen || bFireEmptyOncoverClose)
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_EMPTY 1A " + nNewStatus);
				nSUE = 5;
				// The empty bit is set in nStatus now, so repeated updates during the same cover
				// transition do not fire the empty event again. nStatus is overwritten at the end
				// anyway.
				nStatus |= 0x10; // Set State so that it doesn't get called dozens of times
				bDoFire = true;
			
			} else if (bFireLowOncoverClose)
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_OK 1B " + nNewStatus);
				nSUE = 4;
				bDoFire = true;
			
			} else if (bFireOkayOncoverClose)
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_OK 1C");
				nSUE = 3;
				bDoFire = true;
			
			} else if (bFireEmptyOncoverClose)
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_EMPTY 2");
				nSUE = 5;
				bDoFire = true;
			
			} else if (!bPrevEmpty
					&& (nNewStatus & 0x10) != 0
					&& ((nStatus & 0x10) == 0 || bInitialSUEFire))
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_EMPTY 3");
				nSUE = 5;
				bDoFire = true;
			
			} else if (!bCoverNowOpen && bFireLowOnCoverClose )
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_LOW SUE 1");
				nSUE = 4;
				bDoFire = true;

			} else if (!bCoverNowOpen && ( bFireLowOnEnable || bChange2LowPaper ))
			{
				dc.trace(32,
						"Firing STATUS_REC_PAPER_LOW SUE 2");
				nSUE = 4;
				bDoFire = true;
			
			} else if ((nNewStatus & 0x10) == 0
					&& (nNewStatus & 0x20) == 0
					&& ((nStatus & 0x10) != 0
						|| (nStatus & 0x20) != 0 || bInitialSUEFire))
			{
				bDoFire = true;
			}
			try
			{
				if (bDoFire)
					getPOSPrinterModel().fireStatusChangedEvent(nSUE);
			}
			catch (Exception e)
			{
				dc.trace(32,
						"Unexpected exception in updateStatus.");
			}
		} 

		//---------------------------------------------------------
		// SLIPS PROCESSING 
		//---------------------------------------------------------
		
		int nSlpLinesRemaining = 0;
		int nSlpLinesCount = 0;
		if (ptrData != null)
		{
			nSlpLinesRemaining = ptrData.getSlpLinesRemaining();
			nSlpLinesCount = ptrData.getSlpLinesCount();
		}
		boolean bSlipBOF = false; // default false

		// This branch runs once the slip line budget is used up and either slip bit is set or
		// changing. The cases below rewrite nNewStatus and nUpdates, so the slip event that
		// follows reports the forced state and not the raw bits.
		if (ptrData != null && (nSlpLinesRemaining < 1)
				&& ((nNewStatus & 0xc0) > 0 || (nUpdates & 0xc0) > 0))
		{
			dc.trace(32,
					"Slip EOF: Force slip to empty test.");
			dc.trace(32,
					"Slip EOF: PTRSTAT_SLP_LOW="
							+ ((nNewStatus & 0x80) > 0));
			dc.trace(32,
					"Slip EOF: PTRSTAT_SLP_EMPTY="
							+ ((nNewStatus & 0x40) > 0));
			dc.trace(32,
					"Slip EOF: nUpdates&PTRSTAT_SLP_LOW="
							+ ((nUpdates & 0x80) > 0));
			dc.trace(32,
					"Slip EOF: nUpdates&PTRSTAT_SLP_EMPTY="
							+ ((nUpdates & 0x40) > 0));
			dc.trace(32,
					"Slip EOF: 3nUpdatesa = " + Integer.toHexString(nUpdates)); // debugging
			dc.trace(32,
					"Slip EOF: nNewStatusa = " + Integer.toHexString(nNewStatus)); // debugging

			bSlipBOF = true;
			if (((nUpdates & 0x40) > 0
					&& (nUpdates & 0x80) > 0)
					|| ((nNewStatus & 0x40) == 0 && (nNewStatus & 0x80) == 0))
			{ // case 1a - both bits changed or both clear: end Paper Low and Empty

				dc.trace(32,
						"Slip EOF:  cp1a nNewStatusa= "
								+ Integer.toHexString(nNewStatus)); // debugging
				// This branch resets the line budget to 4 and reports the slip as no longer empty
				// or low.
				nSlpLinesRemaining = 4;
				ptrData.setSlpLinesRemaining(nSlpLinesRemaining);

				nUpdates |= 0x40;
				nNewStatus &= ~0x40;
				nNewStatus &= ~0x80;
				bSlipBOF = false;
			}
			else if ((nStatus & 0x40) == 0)
			{ // case 1b - Empty for the first time
				nNewStatus |= 0x40;
				nUpdates |= 0x40;
				dc.trace(32,
						"Slip EOF:  cp1b nNewStatusa= "
								+ Integer.toHexString(nNewStatus)); // debugging
				dc.trace(32,
						"Slip EOF:  cleared SlpLinesCount 1b");
				ptrData.setSlpLinesCount(0);
			}
			else if (((nStatus & 0x40) != 0)
					&& ((nUpdates & 0x80) > 0))
			{ // case 2 - Paper Low changed only
				// In cases 2 and 3 the slip was already reported empty, so the change bit is
				// cleared and both bits stay set. This stops a flicker in one bit from firing a
				// new slip event.
				nUpdates &= ~0x80;
				nNewStatus |= 0x80;
			
				nNewStatus |= 0x40;
				dc.trace(32,
						"Slip EOF:  cp2 nNewStatusa= "
								+ Integer.toHexString(nNewStatus)); // debugging
				dc.trace(32,
						"Slip EOF:  cleared SlpLinesCount 3");
				ptrData.setSlpLinesCount(0);
			}
			else if (((nStatus & 0x40) != 0)
					&& ((nUpdates & 0x40) > 0))
			{ // case 3 - Paper Empty changed
				nUpdates &= ~0x40;
				nNewStatus |= 0x80;
			
				nNewStatus |= 0x40;
				dc.trace(32,
						"Slip EOF:  cp3 nNewStatusa= "
								+ Integer.toHexString(nNewStatus)); // debugging
				dc.trace(32,
						"Slip EOF:  cleared SlpLinesCount 3");
				ptrData.setSlpLinesCount(0);
			}
			dc.trace(32,
					"Slip EOF: 3nUpdatesb = " + Integer.toHexString(nUpdates)); // debugging
			dc.trace(32,
					"Slip EOF: nNewStatusb = " + Integer.toHexString(nNewStatus)); // debugging
		}

		dc.trace(32,
				"Slip EOF: nSlpLinesRemaining=" + nSlpLinesRemaining);
		dc.trace(32,
				"Slip EOF: nSlpLinesCount=" + nSlpLinesCount);
		dc.trace(32, "Slip EOF: bSlipBOF = " + bSlipBOF); // debugging

		// Slip Paper Transition cases
		
		if ((nUpdates & 0x40) != 0 || (nUpdates & 0x80) != 0)
		{
			// Empty takes priority over low, and low over OK. For example, nNewStatus 0xc0 gives
			// 8, and 0x80 gives 7.
			int nSUE = 6; // put Paper OK as default
			if ((nNewStatus & 0x40) != 0)
				nSUE = 8;
			else if ((nNewStatus & 0x80) != 0)
				nSUE = 7;
			else if ((nNewStatus & 0x4000000) != 0)
				nSUE = 6;

			try
			{
				getPOSPrinterModel().fireStatusChangedEvent(nSUE);
			}
			catch (Exception e)
			{
				dc.trace(32,
						"Unexpected exception in updateStatus 2.");
			}
		} 

		if ((nUpdates & 0x1000000) != 0)
		{
			dc.trace(32, "Alerting CASH_DRAWER1");
			cashDrawerStateChanged(0,
					(nNewStatus & 0x1000000) != 0);
		}
		dc.trace(32, "3nUpdates = "
				+ Integer.toHexString(nUpdates)); // debugging

		if ((nUpdates & 0x2000000) != 0)
		{
			dc.trace(32, "Alerting CASH_DRAWER2");
			cashDrawerStateChanged(1,
					(nNewStatus & 0x2000000) != 0);
		}

		dc.trace(32, "..updateStatus pre nStatus= "
				+ Integer.toHexString(nStatus)); // debugging

		nStatus = nNewStatus;

		dc.trace(32, "..updateStatus post nStatus= "
				+ Integer.toHexString(nStatus)); // debugging
		// Clearing this flag ends the "report everything" mode, so the next update reports only
		// real changes.
		bInitialSUEFire = false;
		dc.trace(128, "-BasePtrCDMICRModel.updateStatus() = "
				+ Integer.toHexString(nStatus));
	}

	// -------------------------------------------------------------------------
	//
	// RequestProcessingThread class
	//
	// -------------------------------------------------------------------------	

	/**
	 * Processes the queued requests so that outside threads do not have to
	 * access the device directly
	 */
	protected static class RequestProcessingThread extends Thread
	{
		// -- instance variables ------------------------------------------------

		/**Signals to terminate the thread*/
		private Event evtTerminate;

		/**Signals that the thread has terminated*/
		private Event evtTerminated;

		/**List of waitable objects*/
		private WaitList waitListGood;

		/**List of waitable objects*/
		private WaitList waitListError;

		/**The outer class instance*/
		private final BasePtrCDMICRModel model;

		// -- constructors ------------------------------------------------------

		/**
		 * Initializes the request processing thread
		 * @param model the outer class instance
		 */
		public RequestProcessingThread(BasePtrCDMICRModel model)
		{
			this.model = model;
			evtTerminate = new Event();
			evtTerminated = new Event();
			waitListError = new WaitList(new SyncObject[] { evtTerminate,
					model.qImmediateReqs.getItemAvailableEvent() });
			waitListGood = new WaitList(new SyncObject[] { evtTerminate,
					model.qImmediateReqs.getItemAvailableEvent(),
					model.qNormalReqs.getItemAvailableEvent() });
		}

		// -- methods -----------------------------------------------------------

		/**
		 * Terminates this thread and waits for it to die
		 */
		public void terminate()
		{
			model.dc.trace(16, "+RequestProcessingThread.terminate()");
			evtTerminate.setEvent();
			evtTerminated.waitEvent(-1L);
			model.dc.trace(128, "-RequestProcessingThread.terminate()");
		}

		// -------------------------------------------------------------------------

		public void run()
		{
			if (model.dc.getEnabled()) model.dc.trace(4096, "+RequestProcessingThread.run()");
			boolean bDone = false;

			WaitList waitList;
			while (!bDone)
			{
				if (model.dc.getEnabled()) model.dc.trace(8192,
						"bErrorProcessingInProgress = "
								+ model.bErrorProcessingInProgress);
				// During error processing the normal queue is not watched, so queued print
				// requests wait until the in-progress items have been moved back and the flag is
				// cleared.
				if (model.bErrorProcessingInProgress)
					waitList = waitListError;
				else
					waitList = waitListGood;

				if (model.dc.getEnabled()) model.dc.trace(8192,
						"waiting in RequestProcessingThread.run()");
				// The 60-second wait is a safety timeout; while error processing is running, only
				// immediate requests and termination can wake this loop.
				int nResponse = waitList.waitOnList(60000L);
				if (model.dc.getEnabled()) model.dc.trace(8192, "done waiting; nResponse = "
						+ nResponse);
				switch (nResponse)
				{
					case -1:
						if (model.dc.getEnabled()) model.dc.trace(33554432,
								"..RequestProcessingThread.run(): WaitList wait timed out - shouldn't have happened, waiting again");
						if (model.dc.getEnabled()) model.dc.trace(33554432,
								"..RequestProcessingThread.run(): WaitList wait timed out - heartbeatThread.bWait="
										+ model.heartbeatThread.bWait);
						// After a timeout, the heartbeat is released in case a request left it
						// waiting, and its done event is cleared so a stale signal is not read as
						// a new completion.
						model.heartbeatThread.bWait = false; // Release heartbeat
						
						model.heartbeatThread.evtReqDone.resetEvent();
						if (model.dc.getEnabled()) model.dc.trace(33554432,
								"..RequestProcessingThread.run(): WaitList wait timed out - isInProcessEmpty="
										+ model.isInProcessEmpty());
					break;

					case 0:
						if (model.dc.getEnabled()) model.dc.trace(8192,
								"..RequestProcessingThread.run(): termination requested, terminating...");
						bDone = true;
					break;

					case 1:
						// Asserted the immediate request available event - process
						// the next request
						if (model.dc.getEnabled()) model.dc.trace(8192,
								"..RequestProcessingThread.run(): Processing request from immediate request queue");

						BaseRequest req = (BaseRequest) model.qImmediateReqs.dequeueItem();

						if (req != null)
						{
							req.doRequest();
						}
					break;

					case 2:
						// Asserted the normal request available event - process
						// the next request

						if (model.dc.getEnabled()) model.dc.trace(8192,
								"..RequestProcessingThread.run(): Processing request from normal request queue");

						BaseRequest reqn = (BaseRequest) model.qNormalReqs.dequeueItem();

						// if the request is valid, proceed, otherwise, restart loop

						if (reqn != null)
						{
							// Request object isn't dequeued until after it is actually procesed
							// for synch purposes since the processRequestError() method
							// will transfer the items in the inProgress queue back to
							// the normal request queue in case something goes wrong

							model.qInProgressReqs.enqueueItem(reqn);
							reqn.doRequest();
							model.qInProgressReqs.dequeueItem();
						}
					break;

					default:
						if (model.dc.getEnabled()) model.dc.trace(33554432,
								"..WaitList.waitOnList() returned an unknown response, waiting again");
						// An unknown response is ignored and the loop goes back to waiting.
						continue;
				}
			}

			evtTerminated.setEvent();
			if (model.dc.getEnabled()) model.dc.trace(32768, "-RequestProcessingThread.run()");
		}
	}

	// -------------------------------------------------------------------------

	/**
	 * Timed heartbeat status poll generator
	 */
	public static class HeartbeatThread extends Thread
	{
		// -- constants ---------------------------------------------------------

		/**Default poll rate*/
		private final long DEFAULT_POLLRATE = 1000;

		/**Default maximum number of failures to correct*/
		private final int DEFAULT_MAX_FAILURES = 3;

		// -- instance variables ------------------------------------------------

		/**Time in milliseconds to wait between checking*/
		private long nPollRate;

		/**Signals to terminate the thread*/
		private Event evtTerminate;

		/**Signals that the heartbeat request has been completed*/
		private Event evtReqDone;

		/**Signals that the thread has terminated*/
		public Event evtTerminated;

		/**True if the thread is running, false if not*/
		private boolean bRunning;

		private boolean bStopAlready;

		/**Number of consecutive timeout failures*/
		private int nFailures;

		/**Number of consecutive result code 0's returned*/
		private int nSuccess;

		/**Number of consecutive failures to consider the device inaccessible*/
		private int nMaxFailures;

		/**True to wait before sending next poll, false otherwise*/
		private boolean bWait;

		/**The outer class instance*/
		private final BasePtrCDMICRModel model;

		// -- constructors ------------------------------------------------------

		/**
		 * Initializes the heartbeat check thread
		 * @param model the outer class instance
		 */
		public HeartbeatThread(BasePtrCDMICRModel model)
		{
			this.model = model;
			nPollRate = DEFAULT_POLLRATE;
			evtTerminate = new Event();
			evtReqDone = new Event();
			evtTerminated = new Event();
			nMaxFailures = DEFAULT_MAX_FAILURES;
			bStopAlready = false;
			bWait = false;
		}

		// -- methods -----------------------------------------------------------

		/**
		 * Accesses the poll rate
		 * @return Period in milliseconds between polls
		 */
		public long getPollRate()
		{
			return nPollRate;
		}

		/**
		 * Determines if the thread is currently running
		 * @return True if the thread is running, false if not
		 */
		public boolean isRunning()
		{
			return bRunning;
		}

		/**
		 * Sets a flag to have the thread wait before sending the next poll.
		 */
		public void setWait(boolean bWait)
		{
			this.bWait = bWait;
		}

		/**
		 * Changes the poll rate
		 * @param nPollRate Period in msec to wait between polls
		 */
		public void setPollRate(long nPollRate)
		{
			model.dc.trace(16,
					"+Heartbeat setPollRate() PollRate=" + nPollRate);
			this.nPollRate = nPollRate;
		}

		// -------------------------------------------------------------------------

		/**
		 * Signals this thread to terminate
		 */
		public void terminate()
		{
			model.dc.trace(16, "+HeartbeatThread.terminate()");
			evtTerminate.setEvent();
			// Setting bStopAlready and clearing bWait make the run loop exit at its next check,
			// without waiting out a 500 ms pause.
			bStopAlready = true;
			bWait = false;
			
			// Remove all requests to allow fastest response time for terminating
			// these threads.
			model.qImmediateReqs.removeAllItems();
			model.dc.trace(128, "-HeartbeatThread.terminate()");
		}

		// -------------------------------------------------------------------------

		public void run()
		{
			model.dc.trace(4096, "+HeartbeatThread.run()");
			bRunning = true;
			boolean bTerminate = false;
			nFailures = 0;
			WaitList waitList = new WaitList(new SyncObject[] {
					evtTerminate, evtReqDone });

			// bLastState starts out inverted, so the first cycle's check sees a change.
			boolean bLastState = !model.isImmediateEmpty();
			while (!bTerminate)
			{
				model.dc.trace(32, "..Heartbeat cycle start");
				model.dc.trace(32, "..Heartbeat LastState="
						+ bLastState);
				model.dc.trace(32, "..Heartbeat isImmediateEmpty()="
						+ model.isImmediateEmpty());
				model.dc.trace(32, "..Heartbeat bStopAlready="
						+ bStopAlready);
				model.dc.trace(32, "..Heartbeat bTerminate="
						+ bTerminate);
				// This only tracks changes in the immediate queue state for tracing; it does not
				// affect control flow.
				if (bLastState != model.isImmediateEmpty() && !bStopAlready && !bTerminate)
				{
					model.dc.trace(32, "..Heartbeat isImmediateEmpty = "
							+ model.isImmediateEmpty()); // debugging
					bLastState = model.isImmediateEmpty();
				}

				if (bStopAlready || bTerminate)
				{
					model.dc.trace(32,
							"..Heartbeat bStopAlready 1");
					bTerminate = true;
					continue;
				}
				else
				{
					// While bWait is set, no polls are sent; the loop re-checks every 500 ms until
					// the flag clears or termination starts.
					if (bWait)
					{ // If selected, wait a bit
						// for next pass
						model.dc.trace(32, "..Heartbeat bWait");
						try
						{
							Thread.sleep(500);
						}
						catch (Exception e)
						{}
						if (!bTerminate && !bStopAlready) // Keep waiting unless terminating
							continue;
					}
					// This is the status query
					if (model.isImmediateEmpty() && !bStopAlready && !bTerminate)
					{
						evtReqDone.resetEvent();
						RequestHeartbeat req = new RequestHeartbeat(evtReqDone, model,
								model.dc);
						model.dc.trace(32,
								"..Heartbeat addImmediateRequest 3");
						if (bTerminate || bStopAlready)
							break;
						model.dc.trace(32,
								"..Heartbeat addImmediateRequest 3b");
						model.addImmediateRequest(req);
						
						
						// now wait for response and check status
						if (model.isInProcessEmpty())
						{
							model.dc.trace(32,
									"..Heartbeat before wait; addImmediateRequest 3");
							// A wait longer than the poll rate, so a request still
							// being processed is not considered timed out.
							int nRC = waitList.waitOnList(4000L);
							model.dc.trace(32,
									"..Heartbeat back from addImmediateRequest 3, nRC = "
											+ nRC); // debugging
							int nRCQ = 0; // QueryRT status
							switch (nRC)
							{
								case -1: // Timeout waiting for the request

									nFailures++;

									if (nFailures >= nMaxFailures)
									{
										nSuccess = 0;
										model.dc.trace(
												8192,
												"..HeartbeatThread.run(): calling deviceOffline(true) 2");
										model.deviceOffline(false);
									}
								break;

								case 0: // termination requested
									model.dc.trace(
											8192,
											"..HeartbeatThread.run(): termination requested, terminating...");
									bTerminate = true;
								break;

								case 1: // request done

									// check result code. If success, reset
									// the offline counter.
									nRCQ = req.getResultCode();

									if (nRCQ == 0)
									{
										nSuccess++;
										// Online is reported only after 3 successful polls in a
										// row, so one good reply after an outage does not flip the
										// state.
										if (nSuccess > 2)
										{ // at least 3 successful polls
											model.dc.trace(
													8192,
													"..HeartbeatThread.run(): calling deviceOnline(false) "
															+ Integer.toString(nSuccess));
											model.deviceOnline(false);
											nFailures = 0;
											nSuccess = 0;
										}
									}
									else
									{ // nRCQ != 0
										nSuccess = 0;
										nFailures++;

										// After 3 failed results in a row, the device is reported
										// offline and a reopen is attempted unless the thread is
										// stopping.
										if (nFailures >= nMaxFailures)
										{
											model.dc.trace(
													8192,
													"..HeartbeatThread.run(): calling deviceOffline(true) 1 failures="
															+ nFailures);
											model.deviceOffline(true);
											model.dc.trace(
													8192,
													"..HeartbeatThread.run(): calling tryReopen on Failures="
															+ nFailures);

											if (!bStopAlready)
												model.tryReopen();
										}
									} // nRCQ == 0 else
									// If termination was requested while the reply was being
									// handled, this path signals termination and exits without
									// waiting another poll period.
									if (bStopAlready)
									{
										bRunning = false;
										model.dc.trace(
												8192,
												"..HeartbeatThread.run(): fire terminated 3");
										evtTerminated.setEvent();
										model.dc.trace(32768,
												"-HeartbeatThread.run() 3 ");

										return;
									}
									else
									{ // continue operation
										model.dc.trace(32768,
												"-HeartbeatThread run() wait 2");
										if (evtTerminate.waitEvent(nPollRate))
											bTerminate = true;
									}
								break;

								default:
									model.dc.trace(
											33554432,
											"..HeartbeatThread.run(): invalid result from WaitList.waitOnList(), ignoring");
								break;
							}
						}

						// Do we want to terminate the heartbeat.
						if (bStopAlready || bTerminate)
						{
							bRunning = false;
							model.dc.trace(8192,
									"..HeartbeatThread.run(): fire terminated 2");
							evtTerminated.setEvent();
							model.dc.trace(32768,
									"-HeartbeatThread.run() 2 ");
							return;
						}
					} // isImmediateEmpty
					else if (!bWait)
					{
						model.dc.trace(32,
								"..Heartbeat thread pause");
						try
						{
							Thread.sleep(250);
						}
						catch (Exception e)
						{}

					}
					// Apply fixed heartbeat poll rate.
					model.dc.trace(32768,
							"-HeartbeatThread run() wait 1");
					// When the immediate queue is busy, this adds a 250 ms pause; both paths then
					// wait one poll period (1000 ms by default) and end early if termination is
					// signalled.
					if (evtTerminate.waitEvent(nPollRate) || bStopAlready)
						bTerminate = true;
				}
			} // end of while

			model.dc.trace(8192,
					"..HeartbeatThread.run(): fire terminated 1");
			bRunning = false;
			evtTerminated.setEvent();
			model.dc.trace(32768,
					"-HeartbeatThread.run() 1 ");
		}
	}
}
