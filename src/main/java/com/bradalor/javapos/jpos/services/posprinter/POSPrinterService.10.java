package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.FlashRequest;
import com.bradalor.javapos.models.posprinter.LogoImageData;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationCapabilities;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.synch.Event;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposException;
import jpos.services.POSPrinterService18;

@SuppressWarnings({"rawtypes", "unchecked"})
public class POSPrinterService extends ExclusiveService implements POSPrinterService18,POSPrinterEventListener, PowerEventListener {

	/** The POS printer data model. */
	protected POSPrinterModel ptrModel;
	/** The POS printer data. */
	protected PrinterData ptrData;
	/** The POS printer properties. */
	protected PrinterProps ptrProps;
	/** Hashtable containing current outstanding requests. */
	protected Hashtable htOutstandingReqs;
	/** The resource bundle. */
	protected ResourceBundle ptrResources;
	/** Internal data lock. */
	protected Object oDataLock;
	/** The download bit image density. */
	private int nDownloadBitImageDensity = 0;

	/**
	 * Creates a string for diagnostic purposes based on the characters in the code page and the Character Set.
	 * @param stationId the station the diagnostic string is built for.
	 * @return the diagnostic string.
	 */
	String getDiagString(int stationId) {
		StringBuffer sb = new StringBuffer();
		String normalPrint = new String("\u001b|N");
		String fontA = new String("\u001b|cA");
		int nLineChars = ptrData.getStationData(stationId).getMetrics().getCharactersPerLine();
		StationCapabilities sCaps = ptrData.getStationData(stationId).getCapabilities();
		// One rule line is exactly nLineChars hyphens plus a newline, so it fills the station
		// width.
		char[] cHyphen = new char[nLineChars + 1];
		for (int i = 0; i < nLineChars; i++) {
			cHyphen[i] = '-';
		}
		cHyphen[nLineChars] = '\n';
		sb.append(normalPrint);
		sb.append(cHyphen);
		sb.append(fontA);
		sb.append(sDeviceServiceDescription);
		sb.append("\n");
		sb.append(fontA);
		sb.append(ptrModel.getPhysicalDeviceDescription());
		sb.append("\n");
		sb.append(fontA);
		sb.append("Version ");
		// Splits the version as major*1000000 + minor*1000 + build, so 1014002 prints as "1.14.2".
		sb.append(nDeviceServiceVersion / 1000000);
		sb.append(".");
		sb.append((nDeviceServiceVersion / 1000) % 1000);
		sb.append(".");
		sb.append(nDeviceServiceVersion % 1000);
		sb.append("\n");

		boolean bStation2SupportsSlipPrint = ptrData.isStationPresent(2)
				&& ptrData.getStationData(2).getCapabilities().hasCapability(512);

		// Station 2 gets only the header unless it has capability 512. Every other station always
		// gets the character tables.
		if ((stationId != 2) || bStation2SupportsSlipPrint) {

			// character table from 0x20 to 0xff
			char[] cs = new char[225];

			// Fills cs with the characters 0x20 through 0xff. The loop stops when c reaches 0x100.
			for (char c = ' '; c <= 0xff; c++) {
				cs[c - ' '] = c;
			}
			sb.append(cHyphen);

			sb.append("SH/SW: ");
			// Starting at index 16 begins the sample at '0'. Subtracting 7 leaves room for the
			// 7-character label, so with 42 characters per line 35 sample characters follow it. If
			// nLineChars is below 7, the length is negative and append throws.
			sb.append(cs, 16, nLineChars - 7);
			sb.append("\n");

			if (sCaps.hasCapability(64)) {
				sb.append("\u001b|3C" + "DH/SW: ");
				sb.append(cs, 16, nLineChars - 7);
				sb.append("\n");
			}
			if (sCaps.hasCapability(128)) {
				sb.append("\u001b|2C" + "SH/DW: ");
				// In double width only half as many characters fit, so 42 characters per line
				// gives 21 - 7 = 14 samples. Below 14 characters per line the length goes
				// negative.
				sb.append(cs, 16, (nLineChars / 2) - 7);
				sb.append("\n");
			}
			if (sCaps.hasCapability(256)) {
				sb.append("\u001b|4C" + "DH/DW: ");
				sb.append(cs, 16, (nLineChars / 2) - 7);
				sb.append("\n");
			}
			sb.append(normalPrint);
			sb.append(cHyphen);

			sb.append(fontA);
			sb.append("CharacterSet-");
			sb.append(ptrData.getCharacterSet());
			sb.append(" (List-");
			sb.append(ptrProps.getCharacterSetList());
			sb.append(");\n");
			sb.append(fontA);

			sb.append("LineChars-");
			sb.append(ptrData.getStationData(stationId).getMetrics().getCharactersPerLine());

			sb.append(" (List-");
			sb.append(ptrProps.getStationProps(stationId).getLineCharsList());
			sb.append(")\n");

			sb.append(cs);
			sb.append("\n");
			
			sb.append(cHyphen);

			// feed out the paper
			if (stationId == 1 && ptrData.getCapabilities().hasCapability(4)) {
				int lines = ptrData.getStationData(1).getMetrics().getLinesToPaperCut() ;
				sb.append("\u001b|" + lines + "fP");
				sb.append("\n");
			}
		}
		return new String(sb);
	}

	/**
	 * Registers an outstanding request and, for synchronous requests, waits until it is done.
	 * @param nRequestID the request id of the outstanding request.
	 * @param bAsync whether or not the outstanding request is asynch (true) or synch (false)
	 * @exception JposException the error reported for a failed synchronous request.
	 */
	private void handleOutstandingRequest(int nRequestID, boolean bAsync) throws JposException {
		// Async requests get an output ID and return at once. Sync requests get an event to wait
		// on, and their errors are thrown here.
		RequestTracker mDone = new RequestTracker(nRequestID, bAsync);
		if (bAsync) {
			mDone.setOutputID(ptrProps.nextOutputID());
		} else {
			mDone.setRequestDoneEvent(new Event());
		}

		dc.trace(32, "hOR nReqID = " + nRequestID);

		synchronized (oDataLock) {
			// Registered under oDataLock before any waiting starts.
			htOutstandingReqs.put(new Integer(nRequestID), mDone);
		}
		if (!bAsync) {
			// wait for synch request to be done
			while (!mDone.getRequestDoneEvent().waitEvent(-1L)) {
				dc.trace(33554432,
						"..handleOutstandiingRequest waitEvent() interrupted, trying again");
			}
			// throw the error if it occured
			int nErrorCode = 0;
			// Only a non-zero error code is thrown. An async request never throws here, whatever
			// its result.
			if ((nErrorCode = mDone.getErrorCode()) != 0) {
				throw new JposException(mDone.getErrorCode(), mDone.getErrorCodeExtended(), mDone.getErrorMessage());
			}
		}
	}

	/**
	 * downloads the logo
	 * @param pImage the image data object
	 * @param pStation the station the download is sent to
	 * @exception JposException from handleOutstandingRequest
	 */
	void download(LogoImageData pImage, byte pStation, DataCapture dc) throws JposException {
		Vector image = new Vector(1);
		image.addElement(pImage);
		handleOutstandingRequest(ptrModel.printData(pStation, image, false), ptrProps.getAsyncMode());
	}

	/**
	 * clears the flash
	 * @param pStation is the station for the command to be given to.
	 * @exception JposException from handleOutstandingRequest
	 * @see handleOutstandingRequest
	 */
	void clearFlash(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 1 }, ptrModel);
		Vector directions = new Vector(1);
		directions.addElement(fReq);
		int nPrintID = ptrModel.printData(pStation, directions, false);
		fReq.getRequestID();
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}

	/**
	 * determines the logo size available in flash.
	 * Tries to allocate flash for logo sizes from 0x1A downward until an allocation succeeds.
	 * @param pStation : Station used for the download
	 * @throws JposException from allocateFlashLogo
	 */
	void setLogoSizeAvailable(byte pStation, DataCapture dc) throws JposException {
		// check biggest first
		for (int nSize = 0x1a; nSize > 0;) {
			int nStat = allocateFlashLogo(pStation, nSize, dc);
			if (nStat == 0x06)
				break;
			nSize--;
		}
	}

	/**
	 * allocates flash for logos of the given size
	 * @param pStation the station for this command
	 * @param pSize the allocation size for the flash
	 * @throws JposException from commonColorPOS, or if the status is unknown
	 * @return the status reported by the printer (0x06 or 0x15)
	 */
	int allocateFlashLogo(byte pStation, int pSize, DataCapture dc) throws JposException {
		// The cast keeps only the low 8 bits of pSize.
		FlashRequest fReq = new FlashRequest(new byte[] { 0x04, (byte) pSize });
		commonColorPOS(pStation, fReq, dc);
		int nStatus = fReq.getStatus();
		if (nStatus == 6 || nStatus == 0x15) {
			return nStatus;
		}
		throw new JposException(30, "allocateFlashLogo: Unknown status " + nStatus);
	}

	/**
	 * sets the flash logo index
	 * @param pStation the station for this command
	 * @param pDefaultIndex the logo index
	 * @throws JposException from commonColorPOS
	 */
	void setFlashLogoIndex(byte pStation, int pDefaultIndex, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x05, (byte) pDefaultIndex });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * change flash logo to logo
	 * @param pStation the station for this command
	 * @throws JposException from commonColorPOS
	 */
	void setLogoToFlash(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x03 });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * Sends the reset request to the printer.
	 * @param pStation the station for this command
	 * @throws JposException from commonColorPOS
	 */
	void resetPrinter(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x0a });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * used to get the last write status
	 * @param pStation the station for this command
	 * @return int of the printer status
	 * @throws JposException from commonColorPOS
	 */
	int getLastWriteStatus(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x06 }, ptrModel);
		commonColorPOS(pStation, fReq, dc);
		return fReq.getStatus();
	}

	/**
	 * Template for the common color POSPrinter code for this device
	 * @param pStation the station to print the commands to
	 * @param pFReq is the flash request object being printed to
	 * @throws JposException from handleOutstandingRequest
	 */
	void commonColorPOS(byte pStation, FlashRequest pFReq, DataCapture dc) throws JposException {
		Vector direction = new Vector(1);
		direction.addElement(pFReq);
		int nPrintID = ptrModel.printData(pStation, direction, false);
		pFReq.getRequestID();
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}
	
	@Override
	public void directIO(int pCommand, int[] pData, Object pString) throws JposException {
		try {
			dc.trace(1, "+directIO(%d )", new Object[] { new Integer(pCommand), pData, pString });

			int nReqID = -1;
			// Entry check and command dispatch all run under oDataLock. Commands outside the four
			// ranges throw.
			synchronized (oDataLock) {
				// check enabled state
				checkEntry(1);
				if (pCommand >= 1 && pCommand <= 2) {
					processDirectCommands(pCommand, pData, pString);
				} else if (pCommand >= 100 && pCommand <= 110) {
					processDirectFlashCommands(pCommand, pData, pString);
				} else if (pCommand >= 201 && pCommand <= 249) {
					processRemoteDiagnosticsCommand(pCommand, pData, pString);
				} else if (pCommand >= 4177 && pCommand <= 4209) {
					processGS1_DatabarCommand(pCommand, pData, pString);
				} else {
					throw new JposException(0, "Invalid directIO Command!!! " + pCommand);
				}
			}// synch
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			System.out.println("directIO: Exception!!: " + e);
		}
		dc.trace(8, "-directIO()");
	}

	private void processDirectCommands(int pCommand, int[] pData, Object pString) throws JposException {

		switch (pCommand) {
		case 1:
			changePrintSide(3);
			break;
		case 2:
			// Density must be 0 to 3. The field is updated even when station 1 has no data.
			if (pData.length > 0 && pData[0] > -1 && pData[0] < 4) {
				nDownloadBitImageDensity = pData[0];
				StationData stationData = ptrData.getStationData(1);
				if (stationData != null) {
					stationData.getGraphicsInfo().setDownloadBitImageDensity(nDownloadBitImageDensity);
				}
			} else {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			break;

		default:
			throw new JposException(106,
					ptrResources.getString("BadParameter"));
		}
	}

	private void processDirectFlashCommands(int pCommand, int[] pData, Object pString) throws JposException {
		int nDataLen;
		String strData = null;
		byte[] bData = null;
		long nWaitTime = 60000L;
		int nStation = 0;
		int nTmp = 0;
		long lTmp = 0L;
		// These commands send and read back device data directly, so async mode is rejected before
		// anything is sent.
		if (ptrProps.getAsyncMode()) {
			throw new JposException(20,
					"directIO Failure : This command cannot be executed in async mode");
		}

		switch (pCommand) {

		case 100:
			// destroy image buffers
			StationProps stationProps = ptrProps.getStationProps(1);
			if (stationProps != null) {
				stationProps.forgetImages();
			}
			// Cases 100 and 101 send this first command here. The second bData is sent by the
			// common send after the switch.
			bData = new byte[] { 0x1d, 0x40, '1' };
			nWaitTime = 10000;
			sendDirectIO(bData, nWaitTime, nStation);
			bData = new byte[] { 0x1d, (byte) 0xff };
			break;

		case 101:
			// destroy image buffers
			stationProps = ptrProps.getStationProps(1);
			if (stationProps != null) {
				stationProps.forgetImages();
			}
			bData = new byte[] { 0x1d, 0x40, '2' };
			nWaitTime = 10000;
			sendDirectIO(bData, nWaitTime, nStation);
			bData = new byte[] { 0x1b, 0x40 }; // init printer
			break;

		/**
		 * loads characters from pString (GS " 2, ESC % 1)
		 */
		case 102:
			bData = new byte[] { 0x1d, 0x22, '2', 0x1b, 0x25, 1 };
			nWaitTime = 10000;
			bData = processLoadChars(bData, (String) pString);
			break;

		/**
		 * loads characters from pString (GS " 1, ESC % 1)
		 */
		case 103:
			bData = new byte[] { 0x1d, 0x22, '1', 0x1b, 0x25, 1 };
			nWaitTime = 10000;
			bData = processLoadChars(bData, (String) pString);
			break;

		/**
		 * pString: "count,address,data"; count must equal the data length, address is 24 bit
		 */
		case 104:
			int nAsciiVal;
			String strTmp;
			if (pString == null || ((String) pString).length() <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			StringTokenizer st = new StringTokenizer((String) pString, ",");
			strTmp = "";
			try {
				nAsciiVal = Integer.parseInt((st.nextToken()).trim());
				nTmp = Integer.parseInt((st.nextToken()).trim());
				strTmp = (st.nextToken()).trim();
			} catch (Exception e) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			nDataLen = strTmp.length();
			// check for parms
			if ((nAsciiVal < 0 || nAsciiVal > 0xff) || (nTmp < 0 || nTmp > 0x00ffffff) || nDataLen != nAsciiVal) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}

			nStation = 0;
			int nIdx = 0;
			bData = new byte[nDataLen + 6];
			bData[nIdx++] = 0x1b;
			bData[nIdx++] = 0x27;
			bData[nIdx++] = (byte) nAsciiVal;
			// The address goes out high byte first, so 0x012345 becomes 0x01, 0x23, 0x45.
			bData[nIdx++] = (byte) ((nTmp >>> 16) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 8) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 0) & (0xff));
			for (int i = 0; i < nDataLen; i++) {
				// Each data character is cast to byte, so only its low 8 bits are sent.
				bData[nIdx++] = (byte) strTmp.charAt(i);
			}
			nWaitTime = 5000;
			break;

		/**
		 * pString: "count,address"; address is 24 bit, count is also passed to sendDirectIO
		 */
		case 105:
			if (pString == null) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			StringTokenizer st1 = new StringTokenizer((String) pString, ",");
			try {
				nAsciiVal = Integer.parseInt((st1.nextToken()).trim());
				nTmp = Integer.parseInt((st1.nextToken()).trim());
			} catch (Exception e) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			if ((nAsciiVal < 0 || nAsciiVal > 0xff) || (nTmp < 0 || nTmp > 0x00ffffff)) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			// The count from pString becomes the station argument passed to sendDirectIO.
			nStation = nAsciiVal;
			bData = new byte[6];
			nIdx = 0;
			bData[nIdx++] = 0x1b;
			bData[nIdx++] = 0x34;
			bData[nIdx++] = (byte) nAsciiVal;

			bData[nIdx++] = (byte) ((nTmp >>> 16) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 8) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 0) & (0xff));
			nWaitTime = 5000;
			break;

		case 108:
			bData = new byte[] { 0x1d, 0x04, 0x01 };
			nStation = 1;
			int[] temp = sendDirectIO(bData, nWaitTime, nStation);
			// if we have data, return it
			if (temp != null && pData != null)
				pData[0] = temp[0];
			// already sent, nothing more to send
			bData = null;
			break;

		case 109:
			bData = new byte[] { 0x1B, 0x25, 1 };
			nWaitTime = 10000;
			break;

		case 110:
			bData = new byte[] { (byte) 0x1B, 0x25, 0 };
			nWaitTime = 10000;
			break;

		/**
		 * pString: five values separated by ", "; the first is the bitmap file name
		 */
		case 106:
			// Cases 106 and 107 require station 1 to have a positive capability 6.
			if (ptrData.getStationData(1).getCapabilities()
					.getIntCapability(6) <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			st = new StringTokenizer((String) pString, ", ");
			if (st.countTokens() != 5)
				throw new JposException(106, ptrResources.getString("BadParameter"));

			String strTone = st.nextToken();
			int nFreq = Integer.parseInt((st.nextToken()));
			// Values above 100 are clamped to 100 and are not rejected.
			if (nFreq > 100)
				nFreq = 100;
			int nDiff = Integer.parseInt((st.nextToken()).trim());
			int nLongDuration = Integer.parseInt((st.nextToken()).trim());
			nTmp = Integer.parseInt((st.nextToken()).trim());
			// The two duration values must differ and must be at most 255.
			if (nTmp < 0 || nFreq < 0 || nDiff == nLongDuration || nDiff > 0xff || nLongDuration > 0xff) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			setBitmap(nDiff, 2, strTone, -11, -2);
			nIdx = 0;
			bData = new byte[11];
			bData[nIdx++] = 0x1B;
			bData[nIdx++] = (byte) 97;
			bData[nIdx++] = (byte) 0x31;
			bData[nIdx++] = 0x1d;
			bData[nIdx++] = (byte) 139;
			// Both durations are sent less one, so an input of 1 goes out as byte 0.
			bData[nIdx++] = (byte) (nDiff - 1);
			bData[nIdx++] = (byte) 0x55;
			bData[nIdx++] = (byte) (nLongDuration - 1);
			bData[nIdx++] = 0x1B;
			bData[nIdx++] = 0x61;
			bData[nIdx++] = 0x30;
			nWaitTime = 10000;
			break;

		/**
		 * pString: two values separated by ", "
		 */
		case 107:
			if (ptrData.getStationData(1).getCapabilities()
					.getIntCapability(6) <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			st = new StringTokenizer((String) pString, ", ");
			if (st.countTokens() != 2)
				throw new JposException(106, ptrResources.getString("BadParameter"));

			int nIndex = Integer.parseInt((st.nextToken()));
			if (nIndex > 0xff) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			int nMode = Integer.parseInt((st.nextToken()));
			nIdx = 0;
			bData = new byte[4];
			bData[nIdx++] = 0x1d;
			bData[nIdx++] = (byte) 0x8c;
			bData[nIdx++] = (byte) nMode;
			// The index is sent less one. The mode is truncated to its low 8 bits.
			bData[nIdx++] = (byte) (nIndex - 1);
			nWaitTime = 5000;
			break;

		default:
			throw new JposException(106, ptrResources.getString("BadParameter"));
		}
		// end of switch

		if (bData != null) {
			sendDirectIO(bData, nWaitTime, nStation);
		}
	}

}
