/*
 * Adapts the shared TPG7xx hydra model to the check scanner interface. Lifecycle calls go to the
 * hydra model, while this class keeps its own claimed and enabled flags to gate enabling. Each
 * scan step builds a PCMRequestCheckScan with an action code, the document entry point and a
 * completion Event, and hands it to hydraModel.doScanRequest, which treats any nonzero status as a
 * failure. endInsertion chains into getImageScan, which takes its transfer settings from
 * setTransmitImageData, so that setter has to run before insertion ends if non-zero values are
 * wanted. The three sensor-status methods send the same status escape sequence and decode bits of
 * byte 5 of the reply.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.checkscanner.CheckScannerModel;
import com.bradalor.javapos.models.checkscanner.CheckScannerModelException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestCheckScan;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

public class TPG7xxCheckScannerModel extends CheckScannerModel
{
	/**
	 * Set by takeResources only after the hydra claim succeeds and cleared by freeResources;
	 * enableDevice refuses to run while it is false.
	 */
	private boolean bClaimed = false;
	/**
	 * Set only after the hydra model enables without error; freeResources checks it to decide
	 * whether to disable before releasing.
	 */
	private boolean bEnabled = false;



	private int m_nDocEntry = -1;
	private int m_nMarkImageDelete = 0;
	/**
	 * Copied into every getImageScan request; these stay 0 until setTransmitImageData is called.
	 */
	private int m_nTransmitImageFormat = 0;
	private int m_nDocTransmitSide = 0;
	private int m_nSavedGray = 0;
	private int m_nDualChannel = 0;

	/**
	 * Masks tested against byte 5 of the status reply: 0x63 is the union of the imager pair (3)
	 * and the slip pair (96), and 96 is UPPER_SLIP | LOWER_SLIP.
	 */
	static public final int IMAGER_SLIP_SENSOR = 0x63;
	static public final int IMAGER_SENSORS = 3;
	static public final int REAR_IMAGER = 1;
	static public final int FRONT_IMAGER = 2;
	static public final int SLIP_SENSORS = 96;
	static public final int UPPER_SLIP = 32;
	static public final int LOWER_SLIP = 64;
	/**
	 * Results the status methods return when the reply is missing or has the wrong length, or when
	 * none of the tested bits is set.
	 */
	static public final int NO_RESPONSE = -1;
	static public final int SENSOR_NOT_COVERED = -2;

	/**
	 * Takes the trace container from the hydra model and reads that model's build-info resource,
	 * so this view traces through and reports the same build info as the shared device.
	 */
	public TPG7xxCheckScannerModel(TPG7xxPtrCDMICRModel hydraModel)
	{
		super();
		this.hydraModel=hydraModel;
		sPhysicalDeviceName = "CheckScanner";
		sPhysicalDeviceDescription = "CheckScanner";
		buildVersionInfo = new BuildVersionInfo();
		buildVersionInfo.readFromFile("com/bradalor/javapos/models/hydra/ptr_cd_micr/tpg7xx/TPG7xxPtrCDMICRModel.bvi");
		dc = hydraModel.getDC();
	}

	public int getTransmitImageFormat()
	{
			return m_nTransmitImageFormat;
	}

	     public int getDocTransmitSide()
	{
		return m_nDocTransmitSide;
	}

	public int getSavedGray()
	{
		return m_nSavedGray;
	}

     public int getDualChannel()
	{
		return m_nDualChannel;
	}

	/**
	 * Returns this object whatever interface class is asked for.
	 */
	public Object getInterface(java.lang.Class interfaceClass)
		throws ModuleLoaderException
	{
		return this;
	}

	/**
	 * The base class is initialized before the hydra model, and a LayerException from the hydra
	 * model propagates unchanged.
	 */
	public void initialize(String sProfileName, ConfigData configData)
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.initialize()");
		super.initialize(sProfileName, configData);
		try
		{
			hydraModel.initialize(sProfileName, configData);
		}
		catch(LayerException le)
		{
			throw le;
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.initialize()");
	}

	/**
	 * bClaimed becomes true only if the hydra claim succeeds; a PtrCDMICRModelException is
	 * rewrapped as LayerException 102.
	 */
	public void takeResources()
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.takeResources()");
		try
		{
			hydraModel.takeResources();
			bClaimed = true;
		}
		catch(PtrCDMICRModelException pcmme)
		{
			throw new LayerException(102, pcmme);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.takeResources()");
	}

	/**
	 * Disables first if still enabled, then clears the claim flag and releases the hydra device.
	 */
	public void freeResources()
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.freeResources()");
		if(bEnabled)
			disableDevice();
		bClaimed = false;
		hydraModel.freeResources();
		dc.trace(128, "-TPG7xxCheckScannerModel.freeResources()");
	}

	/**
	 * The hydra model is terminated and told to drop this view before the base class tears down.
	 */
	public void terminate()
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.terminate()");
		hydraModel.terminate();
		hydraModel.removeCheckScannerModel();
		super.terminate();
		dc.trace(128, "-TPG7xxCheckScannerModel.terminate()");
	}

	/**
	 * Enabling without a prior successful takeResources throws LayerException 102 without touching
	 * the device; a hydra failure becomes LayerException 103 and leaves bEnabled false.
	 */
	public void enableDevice()
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.enableDevice()");
		if(bClaimed)
		{
			try
			{
				hydraModel.enableDevice();
			}
			catch(PtrCDMICRModelException pcmme)
			{
				throw new LayerException(103, pcmme);
			}
			bEnabled = true;
			dc.trace(128, "-TPG7xxCheckScannerModel.enableDevice()");
		}
		else
		{
			throw new LayerException(102, null);
		}
	}

	public void disableDevice()
		throws LayerException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.disableDevice()");
		hydraModel.disableDevice();
		bEnabled = false;
		dc.trace(128, "-TPG7xxCheckScannerModel.disableDevice()");
	}

 	public int getPowerReportingCapabilities()
	{
		return 7;
	}

	/**
	 * Action 0 waits up to nTimeout for a document at the configured entry point; a nonzero device
	 * status from doScanRequest is thrown as a CheckScannerModelException carrying that status.
	 */
	public void beginInsertion(int nTimeout)
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.beginInsertion(%d)", new Object[] {new Integer(nTimeout)});
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(0);
		reqScan.setTimeout(nTimeout);
		reqScan.setDocEntryPoint(m_nDocEntryPoint);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0)
		{
			dc.trace(33554432, "..beginInsertion(): failed: hydra device status = %d", new Object[] {new Integer(nRC)});
			throw new CheckScannerModelException(nRC);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.beginInsertion()");
	}

	public void endInsertion()
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.endInsertion()");
		// The base reset precedes the request, so it runs even when the device later reports a
		// failure.
		reset();
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(1);
		reqScan.setDocEntryPoint(m_nDocEntryPoint);
		// The validation-print flag is only ever switched on here; when m_bValidationPrint is
		// false the request keeps its own default.
		if(m_bValidationPrint)
			reqScan.setValidationPrint(true);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0)
		{
			dc.trace(33554432, "..endInsertion(): failed1: hydra device status = %d", new Object[] {new Integer(nRC)});
			// Unlike the other scan steps, a failed end-insertion is reported through
			// checkScanErrorOccurred rather than thrown, and no image is fetched.
			checkScanErrorOccurred(nRC);
		}
		else
		{
			dc.trace(32, "endInsertion before getImageScan");
			getImageScan();
		}

		dc.trace(128, "-TPG7xxCheckScannerModel.endInsertion()");
	}

	/**
	 * Only stores values for the getters and for the next getImageScan request; nothing is sent to
	 * the device here.
	 */
	public void setTransmitImageData(int nTransmitImageFormat, int nDocTransmitSide, int nSavedGray, int nDualChannel)
	{

		m_nTransmitImageFormat = nTransmitImageFormat;
		m_nDocTransmitSide = nDocTransmitSide;
		m_nSavedGray = nSavedGray;
	    m_nDualChannel = nDualChannel;

	}


	/**
	 * Action 11 requests image transfer starting at index 0, using the stored side, format and
	 * gray-level settings plus the m_nMarkImageDelete deletion setting.
	 */
	public void getImageScan()
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.getImageScan()");
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(11);
		reqScan.setDocTransmitSide(m_nDocTransmitSide);
		reqScan.setImageDeletion(m_nMarkImageDelete);
		reqScan.setTransmitFormat(m_nTransmitImageFormat);
		reqScan.setSavedGrayLevels(m_nSavedGray);
		reqScan.setTransmitIndex(0);
		// The receive flag is set before the request goes out; this method clears it again only on
		// failure and leaves it set after a success.
		hydraModel.setScanImageReceive(true);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0)
		{
			hydraModel.setScanImageReceive(false);
			dc.trace(33554432, "..getImage(): failed: hydra device status = %d", new Object[] {new Integer(nRC)});
			// Failure goes through checkScanErrorOcurred, which also raises a MICR error when
			// concurrent MICR is on.
			checkScanErrorOcurred(nRC);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.getImageScan()");

	}

	/**
	 * Action 2 waits up to nTimeout for removal to begin; a nonzero status is thrown.
	 */
	public void beginRemoval(int nTimeout)
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.beginRemoval(%d)", new Object[] {new Integer(nTimeout)});
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(2);
		reqScan.setTimeout(nTimeout);
		reqScan.setDocEntryPoint(m_nDocEntryPoint);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0){
			dc.trace(33554432, "..endInsertion(): failed2: hydra device status = %d", new Object[] {new Integer(nRC)});
			throw new CheckScannerModelException(nRC);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.beginRemoval()");
	}

	/**
	 * Action 3 completes removal; unlike endInsertion, a nonzero status here is thrown.
	 */
	public void endRemoval()
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.endRemoval()");
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(3);
		reqScan.setDocEntryPoint(m_nDocEntryPoint);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0)
		{
			dc.trace(33554432, "..endInsertion(): failed3: hydra device status = %d", new Object[] {new Integer(nRC)});
			throw new CheckScannerModelException(nRC);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.endRemoval()");
	}

	/**
	 * Action 10 wraps the raw bytes in a scan request, so they go through doScanRequest like the
	 * other scan steps rather than through transmitRequest.
	 */
	public void sendDirectIOCommand(byte[] aCommandData)
		throws CheckScannerModelException
	{
		dc.trace(16, "+TPG7xxCheckScannerModel.sendDirectIOCommand()");
		Event evtDone = new Event();
		PCMRequestCheckScan reqScan = new PCMRequestCheckScan(evtDone, hydraModel, dc);
		reqScan.setParentModel(this);
		reqScan.setAction(10);
		reqScan.setDirectIOCommand(aCommandData);
		int nRC = hydraModel.doScanRequest(reqScan, evtDone);
		if(nRC != 0){
			dc.trace(33554432, "..endInsertion(): failed4: hydra device status = %d", new Object[] {new Integer(nRC)});
			throw new CheckScannerModelException(nRC);
		}
		dc.trace(128, "-TPG7xxCheckScannerModel.sendDirectIOCommand()");
	}

	/**
	 * Sends the printer's clear-error sequence straight through transmitRequest, bracketed by the
	 * hydra model's error-transmit flag; a transmit exception is only traced, and the flag is
	 * reset afterwards in that case too.
	 */
	public void sendClearError()
	{
		EscapeSequences escSeqs = hydraModel.getPrinterData().getEscapeSequences();
		byte [] clearErr = escSeqs.getClearErrorRT();
		hydraModel.setErrorTransmit(true);
		try
		{
			hydraModel.transmitRequest(clearErr);
		}
		catch(PtrCDMICRModelException e)
		{
			dc.trace(32, "..sendClearError.transmitRequest: error - transmitRequest failed");
		}
		hydraModel.setErrorTransmit(false);
	}

	/**
	 * Reports the scan error to the hydra model and, when concurrent MICR is on, also raises a
	 * translated MICR error with no data; for example, code 2002 reaches MICR as 4.
	 */
	public void checkScanErrorOcurred(int nErrorCode)
	{
		hydraModel.checkScanErrorOccurred(nErrorCode);
		if(m_bConcurrentMICR)
		{
			int nMICRError = translateToMICRError(nErrorCode);
			hydraModel.micrErrorOccurred(nMICRError, null);
		}//end if concurrent MICR
	}

    /**
     * getImagerStatus fills aResponseLen[0] with the expected reply length, and a reply is
     * accepted only at exactly that length. The method returns 0 when the request could not be
     * sent, NO_RESPONSE for a missing or wrong-length reply, and otherwise the first match in byte
     * 5: both imagers (3), then rear (1), then front (2), else SENSOR_NOT_COVERED.
     */
    public int getImagerSensorStatus(long nTimeForStatus)
	{
    	PCMEscapeSequences escSeqs = (PCMEscapeSequences)hydraModel.getPrinterData().getEscapeSequences();
    	byte[]escSeqToSend = null;
    	int[] aResponseLen= new int[1];
    	dc.trace(32, "get status 1");
    	escSeqToSend = escSeqs.getImagerStatus(aResponseLen);
    	int[]aReqStatus = new int[1];
    	boolean bSent = false;
    	try
    	{
    		bSent = hydraModel.transmitRequest(escSeqToSend);
    	}
    	catch(PtrCDMICRModelException e)
    	{
    		dc.trace(32, "..getImagerSensorStatus.transmitRequest: error - transmitRequest failed");
    	}
    	if(!bSent)
    		dc.trace(32, "transmit failed?");
    	if(bSent)
    	{
    		byte[]responseData = hydraModel.receiveResponse(aResponseLen[0], nTimeForStatus, aReqStatus);
    		if(responseData != null && responseData.length ==aResponseLen[0])
    		{
    			// The combined mask must be tested first; with byte 5 = 0x03 the rear test alone
    			// would match and report 1 instead of 3.
    			if((responseData[5] & IMAGER_SENSORS)  == IMAGER_SENSORS )
    				return IMAGER_SENSORS;
    			if((responseData[5] & REAR_IMAGER) == REAR_IMAGER)
    				return REAR_IMAGER;
    			if((responseData[5] & FRONT_IMAGER) == FRONT_IMAGER)
    				return FRONT_IMAGER;

    			return SENSOR_NOT_COVERED;
    		} //end if response is good
    		//no response from device
    		return NO_RESPONSE;
    	}	//end if sent
    	//could not transmit
    	return 0;
	}

	/**
	 * Sends the same status query as getImagerSensorStatus but decodes the slip bits of byte 5:
	 * both (96), then lower (64), then upper (32). Example: for 0x23, 0x23 & 96 = 32 (not 96) and
	 * 0x23 & 64 = 0, so UPPER_SLIP is returned.
	 */
	public int getSlipSensorStatus(long nTimeForStatus)
	{
    	PCMEscapeSequences escSeqs = (PCMEscapeSequences)hydraModel.getPrinterData().getEscapeSequences();
    	byte[]escSeqToSend = null;
    	int[] aResponseLen= new int[1];
    	dc.trace(32, "get status 2");
    	escSeqToSend = escSeqs.getImagerStatus(aResponseLen);
    	int[]aReqStatus = new int[1];
    	boolean bSent = false;
    	try
    	{
    		bSent = hydraModel.transmitRequest(escSeqToSend);
    	}
    	catch(PtrCDMICRModelException e)
    	{
    		dc.trace(32, "..getSlipSensorStatus.transmitRequest: error - transmitRequest failed");
    	}
    	if(!bSent)
    		dc.trace(32, "transmit failed 1?");
    	if(bSent)
    	{
    		byte[]responseData = hydraModel.receiveResponse(aResponseLen[0], nTimeForStatus, aReqStatus);
    		if(responseData != null && responseData.length ==aResponseLen[0])
    		{
    			if((responseData[5] & SLIP_SENSORS)  == SLIP_SENSORS )
    				return SLIP_SENSORS;
    			if((responseData[5] & LOWER_SLIP) == LOWER_SLIP)
    				return LOWER_SLIP;
    			if((responseData[5] & UPPER_SLIP) == UPPER_SLIP)
    				return UPPER_SLIP;

    			return SENSOR_NOT_COVERED;
    		} //end if response is good
    		//no response from device
    		return NO_RESPONSE;
    	}	//end if sent
    	//could not transmit
    	return 0;
	}

    public int getSlipMode()
    {
    	return -1;
    }

    /**
     * Reduces imager and slip bits to one value, tested in this order: all four (0x63), both
     * imagers, both slips, upper, lower, front, rear. Only the first match is returned, so byte 5
     * = 0x23 yields IMAGER_SENSORS and the covered upper slip is not reported.
     */
    public int getImagerAndSlipSensorStatus(long nTimeForStatus)
	{
    	PCMEscapeSequences escSeqs = (PCMEscapeSequences)hydraModel.getPrinterData().getEscapeSequences();
    	byte[]escSeqToSend = null;
    	int[] aResponseLen= new int[1];
    	dc.trace(32, "get status 3");
    	escSeqToSend = escSeqs.getImagerStatus(aResponseLen);
    	int[]aReqStatus = new int[1];
    	boolean bSent = false;
    	try
    	{
    		bSent = hydraModel.transmitRequest(escSeqToSend);
    	}
    	catch(PtrCDMICRModelException e)
    	{
    		dc.trace(32, "..getImagerAndSlipSensorStatus.transmitRequest: error - transmitRequest failed");
    	}
    	if(!bSent)
    		dc.trace(32, "transmit failed 2?");
    	if(bSent)
    	{
    		byte[]responseData = hydraModel.receiveResponse(aResponseLen[0], nTimeForStatus, aReqStatus);
    		if(responseData != null && responseData.length ==aResponseLen[0])
    		{
    			if((responseData[5] & IMAGER_SLIP_SENSOR)  == IMAGER_SLIP_SENSOR )
    				return IMAGER_SLIP_SENSOR;

    			if((responseData[5] & IMAGER_SENSORS)  == IMAGER_SENSORS )
    				return IMAGER_SENSORS;

    			if((responseData[5] & SLIP_SENSORS)  == SLIP_SENSORS )
    				return SLIP_SENSORS;

    			if((responseData[5] & UPPER_SLIP) == UPPER_SLIP)
    				return UPPER_SLIP;

    			if((responseData[5] & LOWER_SLIP) == LOWER_SLIP)
    				return LOWER_SLIP;

    			if((responseData[5] & FRONT_IMAGER) == FRONT_IMAGER)
    				return FRONT_IMAGER;

    			if((responseData[5] & REAR_IMAGER) == REAR_IMAGER)
    				return REAR_IMAGER;
    			return SENSOR_NOT_COVERED;
    		} //end if response is good
    		//no response from device
    		return NO_RESPONSE;
    	}	//end if sent
    	//could not transmit
    	return 0;
	}



    /**
     * Maps hydra scan status codes to MICR error codes: 201 to 2, 2001 to 3, 2002 and 2008 to 4,
     * 2011 to 1, and anything else to 5.
     */
    private int translateToMICRError(int nErrorCode)
    {
    	int nMICRError=0;
    	switch (nErrorCode)
    	{
    		case 201:
    			nMICRError = 2;
    			break;
    		case 2001:
    			nMICRError = 3;
       			break;
   		 case 2002:
   		 case 2008:
   			 nMICRError = 4;
 			break;
   		 case 2011:
 			 nMICRError = 1;
			break;
   		 default:
   			 nMICRError = 5;
    	}//end switch
    	return nMICRError;
    }



	class ImageDataRetriever implements Runnable
	{
		private boolean bContinueRun =false;

		boolean isThreadRunning()
		{
			return bContinueRun;
		}
		private void startRetriever()
		{
			Thread retrieverThread = new Thread(this);
			// The flag is set before start() so that the new thread's loop does not see false and
			// exit at once.
			bContinueRun = true;
			retrieverThread.start();
		}

		private void stopRetriever()
		{
			bContinueRun = false;
		}

		public void run()
		{
			while(bContinueRun)
			{
			}
			System.out.println("Retriever thread stopped");
		}
	};//end ImageDataRetriever class


}
