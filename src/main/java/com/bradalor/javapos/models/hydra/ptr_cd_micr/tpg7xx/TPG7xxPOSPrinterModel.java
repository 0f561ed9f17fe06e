/*
 * Adapts one shared hydra device model to the POS printer model interface. Lifecycle calls are
 * forwarded to hydraModel, and local claimed and enabled flags decide whether enabling is allowed.
 * Print work is wrapped in request objects queued on hydraModel in one of two ways:
 * asynchronously, returning a request ID, or through the immediate queue with an Event the caller
 * blocks on until the request's result code is ready. Slip actions are forwarded, their device
 * status is mapped to exception codes, and on success the slip station's recorded print side is
 * updated.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.RequestPrintBitmap;
import com.bradalor.javapos.models.posprinter.RequestPrintStation;
import com.bradalor.javapos.models.posprinter.RequestRTCStatus;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

import java.util.Vector;

/**
 * POS Printer model for Hydra ptr_cd_micr Printer devices.
 */
public class TPG7xxPOSPrinterModel extends POSPrinterModel {

	/**
	 * Set after hydraModel.enableDevice succeeds and cleared by disableDevice; freeResources reads
	 * it to disable the device before releasing it.
	 */
	private boolean bEnabled;
	/**
	 * Set only after hydraModel.takeResources returns without an exception; enableDevice refuses
	 * to run while it is false.
	 */
	private boolean bClaimed;

	private int nPtrModel;

	private int nCharacterSet;
	private int nCharactersPerLine;
	private int nLineSpacing;
	private int nLineHeight;
	private int nMapMode;
	private int nPrintOrientation;
	
	private static final String CFG_TB_SIZE = "tbLargeSize";
	private static final String CFG_BS_DELAY = "batchStatusDelay";
	/**
	 * Delay handed to each print request; 10000 is used when the configuration has no
	 * batchStatusDelay entry, and the value is reread from configData on every print call.
	 */
	private int nBatchStatusDelay = 10000;

	public TPG7xxPOSPrinterModel(TPG7xxPtrCDMICRModel hydraModel) {
		this.hydraModel = hydraModel;
		sPhysicalDeviceName = "POS Printer";
		sPhysicalDeviceDescription = "POS Printer";
		buildVersionInfo = new BuildVersionInfo();
		buildVersionInfo.readFromFile("com/bradalor/javapos/models/hydra/ptr_cd_micr/tpg7xx/TPG7xxPtrCDMICRModel.bvi");
		// All tracing in this class goes through the hydra model's data capture instance.
		dc = hydraModel.getDC();

		nCharacterSet = 999;
		nMapMode = 1;
		nPrintOrientation = 1;
	}

	/**
	 * Returns device interface, assumed to be an implementation of POSPrinter
	 * JavaServer interface.
	 */
	public Object getInterface(Class interfaceClass)
			throws ModuleLoaderException {
		return this;
	}

	/**
	 * Associates this model with a logical name in the configuration. A
	 * logical name is associated with device whose properties we can query.
	 */
	public void initialize(String sProfileName, ConfigData configData)
			throws LayerException {
		// The superclass is initialized first, then the shared hydra model with the same profile
		// and configuration; errors from either propagate unchanged.
		super.initialize(sProfileName, configData);
		
		try {
			hydraModel.initialize(sProfileName, configData);
		} catch (LayerException le) {
			throw le;
		}

		nBatchStatusDelay = configData.getIntProperty(CFG_BS_DELAY, 10000);
		// Only profiles A776, A798 and A799 read tbLargeSize (default true) and pass it to the
		// escape-sequence object, cast to that profile's class; if escSeqs is not of that class
		// the cast throws ClassCastException.
		if (sProfileName.equals("A776") || sProfileName.equals("A798") || sProfileName.equals("A799")) {
        	boolean bTemp = configData.getBooleanProperty(CFG_TB_SIZE, true);
        	if (sProfileName.equals("A776")) {
        		EscapeSequences776 es776 = ((EscapeSequences776) hydraModel.getPrinterData().escSeqs);
        		es776.SetTwoByteSize(bTemp);
        	}
        	else if (sProfileName.equals("A798")) {
        		EscapeSequences798 es798 = ((EscapeSequences798) hydraModel.getPrinterData().escSeqs);
        		es798.SetTwoByteSize(bTemp);
        	}
        	else if (sProfileName.equals("A799")) {
        		EscapeSequences799 es799 = ((EscapeSequences799) hydraModel.getPrinterData().escSeqs);
        		es799.SetTwoByteSize(bTemp);
        	}        		
        }
	}

	public void terminate() throws LayerException {
		// The hydra model is terminated and this printer model detached from it before the
		// superclass cleans up.
		dc.trace(16, "+TPG7xxPOSPrinterModel.terminate()");
		hydraModel.terminate();
		hydraModel.removePOSPrinterModel();
		super.terminate();
		dc.trace(128, "-TPG7xxPOSPrinterModel.terminate()");
	}

	/** Attempt to claim this device exclusively. */
	public void takeResources() throws LayerException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.takeResources()");

		try {
			// bClaimed is set only if the claim succeeds; a PtrCDMICRModelException becomes
			// LayerException 102 and leaves the flag false.
			hydraModel.takeResources();
			bClaimed = true;
		} catch (PtrCDMICRModelException pcmme) {
			throw new LayerException(102, pcmme);
		}

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.takeResources()");
	}

	/** Release exclusive control of this device. */
	public void freeResources() throws LayerException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.freeResources()");

		// Disabling first means a released device is never left marked enabled.
		if (bEnabled)
			disableDevice();
		bClaimed = false;

		hydraModel.freeResources();

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.freeResources()");
	}

	public void enableDevice() throws LayerException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.enableDevice()");
		// Enabling needs a prior successful takeResources, otherwise LayerException 102 with no
		// cause; a hydra failure becomes 103 and bEnabled stays false.
		if (bClaimed) {
			try {
				hydraModel.enableDevice();
			} catch (PtrCDMICRModelException pcmme) {
				throw new LayerException(103, pcmme);
			}
			bEnabled = true;
			dc.trace(128,
					"-TPG7xxPOSPrinterModel.enableDevice()");
		} else {
			throw new LayerException(102, null);
		}
	}

	public void disableDevice() throws LayerException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.disableDevice()");

		// No claimed check here, and the flag is cleared whatever state the device was in.
		hydraModel.disableDevice();
		bEnabled = false;

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.disableDevice()");
	}

	/**
	 * Aborts the currently executing output request even if it has not finished
	 * processing. This is a non-queued request.
	 */
	public void abortOutput() {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.abortOutput()");
		hydraModel.abortOutput();
		dc.trace(128,
				"-TPG7xxPOSPrinterModel.abortOutput()");
	}

	public void setUnsolicitedDataEnabled(boolean bStatusEnabled) {
		dc.trace(32, "setUDE() 3");
		hydraModel.setUnsolicitedDataEnabled(bStatusEnabled);
	}

	public void setRemovedFromUSB(boolean bRemoved) {
		hydraModel.setRemovedFromUSB(bRemoved);
	}

	public boolean getRemovedFromUSB() {
		return hydraModel.getRemovedFromUSB();
	}

	public int getSlipMode() {
		return hydraModel.getSlipMode();
	}

	/**
	 * Used only to make trace output readable; codes outside 0 to 6 give "UnknownSlipAction".
	 */
	private String slipActionToString(int nAction) {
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
		}

		return sRet;
	}

	public void doSlipAction(int nAction, int nTimeout, boolean bLongEject)
			throws POSPrinterModelException {
		dc
				.trace(16, "+TPG7xxPOSPrinterModel.doSlipAction("
						+ "%s, %d)", new Object[] {
						new String(slipActionToString(nAction)),
						new Integer(nTimeout) });

		// The long-eject choice reaches the hydra model through doLongEject before the action
		// runs, not through doSlipAction's arguments.
		hydraModel.doLongEject(bLongEject);
		int nRC = hydraModel.doSlipAction(nAction, nTimeout, false);
		if (nRC != 0) {
			int nErrorCode;

			// map the hydra device status to an exception error code
			switch (nRC) {
			case 22:
				nErrorCode = 6;
				break;
			case 27:
				nErrorCode = 7;
				break;
			case 28:
				nErrorCode = 8;
				break;
			case 1:
				nErrorCode = 9;
				break;
			case 25:
				nErrorCode = 10;
				break;
			default:
				nErrorCode = 20;
				break;
			}
			dc
					.trace(33554432,
							"..TPG7xxPOSPrinterModel.doSlipAction(): action failed: hydra device status = %d, exception error code = %d",
							new Object[] { new Integer(nRC),
									new Integer(nErrorCode) });
			throw new POSPrinterModelException(nErrorCode);
		}

		// track which side of the slip is facing the print head
		switch (nAction) {
		case 2:
			getPrinterData().getStationData(2)
					.setPrintSide(0);
			break;
		case 1:
			getPrinterData().getStationData(2)
					.setPrintSide(1);
			break;
		case 6: {
			int nSide;
			nSide = getPrinterData().getStationData(
					2).getPrintSide() == 1 ? 2
					: 1;
			getPrinterData().getStationData(2)
					.setPrintSide(nSide);
		}
			break;
		default:
			break;
		}

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.doSlipAction()");
	}

	public PrinterData getPrinterData() {
		return hydraModel.getPrinterData();
	}

	public void colorPOSCommand(byte[] anSeq) {
		hydraModel.colorPOSCommand(anSeq);
	}

	/**
	 * Method to issue a printer command from the control
	 * 
	 * @param arrCommSeq
	 *            - byte array containing the command to be sent
	 * @param timeOut
	 *            - timeout in milli seconds
	 * @param nNumRecvBytes
	 *            - number of bytes to be recd from the hydra device
	 * 
	 * @return int[] array containing the response
	 */
	public int[] directIOCommand(byte[] arrCommSeq, long timeOut,
			int nNumRecvBytes) {
		return hydraModel.directIOCommand(arrCommSeq, timeOut, nNumRecvBytes);
	}

	public boolean isIdle() {
		// Tracing is guarded so the Boolean argument array is not built when capture is off.
		if (dc.getEnabled()) {
			dc.trace(16,
					"+TPG7xxPOSPrinterModel.isIdle()");
		}

		boolean bRC = hydraModel.isIdle();
		if (dc.getEnabled()) {
			dc.trace(128,
					"-TPG7xxPOSPrinterModel.isIdle(): bRC = %s",
					new Object[] { new Boolean(bRC) });
		}

		return bRC;
	}

	public boolean isInError() {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.isInError()");
		boolean bRC = hydraModel.isInError();
		dc.trace(128,
				"-TPG7xxPOSPrinterModel.isInError(): bRC = %s",
				new Object[] { new Boolean(bRC) });
		return bRC;
	}

	public int printData(int nStation, Vector vPrintData,
			boolean bStnResync, boolean bAsyncMode) {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.printData(%d, vPrintData, %s)",
				new Object[] { new Integer(nStation),
						new Boolean(bStnResync) });

		// The request gets no Event, so this call returns as soon as the request is queued, giving
		// back the ID the request holds after addRequest.
		nBatchStatusDelay = configData.getIntProperty(CFG_BS_DELAY, 10000);
		RequestPrintStation req = new RequestPrintStation(null, hydraModel, dc);
		req.setDelay(nBatchStatusDelay);
		req.setStation(nStation);
		req.setPrintData(vPrintData);
		req.setInternalRequest(false);
		req.setStnResync(bStnResync);

		// The printer's and the target station's current state updates travel with the request.
		req.setPtrUpdates(getPrinterData().getStateUpdates());
		req.setStnUpdates(getPrinterData().getStationData(nStation)
				.getStateUpdates());

		req.setAsyncRequest(bAsyncMode);

		hydraModel.addRequest(req);

		int nID = req.getRequestID();

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.printData(): nID = %d",
				new Object[] { new Integer(nID) });
		return nID;
	}

	public void printDataImmediate(int nStation, Vector vPrintData)
			throws POSPrinterModelException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.printDataImmediate(%d, vPrintData)",
				new Object[] { new Integer(nStation) });

		// Synchronous path: the request goes on the immediate queue and this thread waits on
		// evtDone; a nonzero result code is rethrown as an exception carrying that same code.
		Event evtDone = new Event();
		RequestPrintStation req = new RequestPrintStation(evtDone, hydraModel,
				dc);
		req.setStation(nStation);
		nBatchStatusDelay = configData.getIntProperty(CFG_BS_DELAY, 10000);
		dc.trace(32, "..printDataImmediate station="
				+ nStation + ", timeout(ms)=" + nBatchStatusDelay);

		req.setDelay(nBatchStatusDelay);
		req.setPrintData(vPrintData);
		req.setAsyncRequest(false);

		req.setPtrUpdates(getPrinterData().getStateUpdates());
		req.setStnUpdates(getPrinterData().getStationData(nStation)
				.getStateUpdates());

		dc.trace(32, "addImmediateRequest 4");
		hydraModel.addImmediateRequest(req);
		evtDone.waitEvent(-1L);
		dc.trace(32, "back addImmediateRequest 4");

		int nRC = req.getResultCode();
		if (nRC != 0) {
			dc.trace(32, "throw POSPrinterModelException rc="
					+ nRC);
			throw new POSPrinterModelException(nRC);
		}

		evtDone = null;

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.printDataImmediate()");
	}

	/**
	 * Retrieves bitmap information from a file and issues a request to print
	 * it on a printer station at a specified width and alignment.
	 * 
	 * @param nStn
	 *            - station, on which to print, PTR_S_...
	 * @param sFileName
	 *            - bitmap file name to print on Hydra printer
	 * @param nWidth
	 *            - width of bitmap to stretch width-pixels; PTR_BM_...
	 * @param nAlignment
	 *            - align the bitmap, PTR_BM_...
	 * @param bAsyncMode
	 *            - true if request done asynchronously; false if Sync
	 * @param dc
	 *            - Data capture instance; the model's own instance is used
	 * @return Id of the print request created
	 */
	public int printBitmap(byte nStn, String sFileName, int nWidth,
			int nAlignment, boolean bAsyncMode, DataCapture dc)
			throws POSPrinterModelException {
		this.dc.trace(16,
				"+TPG7xxPOSPrinterModel.printBitmap()");

		// An Event is created only for synchronous calls. Asynchronous requests carry null and go
		// on the normal queue. Synchronous ones use the immediate queue, wait, and throw on a
		// nonzero result.
		Event evtDone = null;

		// Event needed for SYNC call.
		if (bAsyncMode == false)
			evtDone = new Event();
		RequestPrintBitmap req = new RequestPrintBitmap(evtDone, hydraModel,
				nStn, sFileName, nWidth, nAlignment, this.dc);

		req.setAsynch(bAsyncMode);
		req.setInternalRequest(false);
		if (bAsyncMode) {
			this.dc.trace(32, "printBitmap made AsyncMode request");

			hydraModel.addRequest(req);
		} else {
			this.dc.trace(32, "printBitmap ImmediateRequest");
			hydraModel.addImmediateRequest(req);
			evtDone.waitEvent(-1L);
			this.dc
					.trace(32,
							"printBitmap back from ImmediateRequest");

			int nRC = req.getResultCode();
			if (nRC != 0) {
				this.dc
						.trace(32,
								"throw POSPrinterModelException rc=" + nRC);
				throw new POSPrinterModelException(nRC);
			}
		}

		// Both modes return the request's ID; in synchronous mode the request has already finished
		// by this point.
		int nID = req.getRequestID();

		this.dc.trace(128,
				"-TPG7xxPOSPrinterModel.printBitmap()");
		return nID;
	}

	public int printBitmapRAM(byte nStn, String sFileName, int nWidth,
			int nAlignment) throws POSPrinterModelException {
		// Delegated straight to the hydra model; no request object is queued.
		return hydraModel.downloadLogoFileToRAM(nStn, sFileName, nWidth,
				nAlignment);
	}

	public int printMemoryBitmapRAM(byte nStn, byte[] bImageData, int nType,
			int nWidth, int nAlignment) throws POSPrinterModelException {
		return hydraModel.downloadImageDataToRAM(nStn, bImageData, nType,
				nWidth, nAlignment);
	}

	public void testPrinterCommunications() throws POSPrinterModelException {
		dc.trace(16,
				"+TPG7xxPOSPrinterModel.testPrinterCommunications()");

		// The status request goes through the immediate queue and this thread waits for it to
		// finish before reading the result code.
		Event evtDone = new Event();
		RequestRTCStatus req = new RequestRTCStatus(evtDone, hydraModel, dc,
				false);
		dc.trace(32, "addImmediateRequest 5");
		hydraModel.addImmediateRequest(req);
		evtDone.waitEvent(-1L);
		dc.trace(32, "back from addImmediateRequest 5");

		int nRC = req.getResultCode();
		// any of these status bits means the printer is not responding properly
		if ((nRC & 0x4000f) != 0) {
			throw new POSPrinterModelException(
					20);
		}

		dc.trace(128,
				"-TPG7xxPOSPrinterModel.testPrinterCommunications()");
	}

	public int getPowerReportingCapabilities() {

		return 7;
	}

}
