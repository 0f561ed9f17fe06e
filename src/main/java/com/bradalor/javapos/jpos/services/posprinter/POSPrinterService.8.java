package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.posprinter.A794LogoImageData;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.LogoImageData;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.synch.PollLock;
import com.bradalor.javapos.util.ByteBuffer;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService18;

/**
 * JavaPOS POSPrinter service.
 */
public class POSPrinterService extends ExclusiveService 
	implements POSPrinterService18, POSPrinterEventListener, PowerEventListener
{
	/**
	 * A convenience reference to underlying printer specific model.
	 */
	protected POSPrinterModel ptrModel;

	/**
	 * A convenience reference to printer model data.
	 */
	protected PrinterData ptrData;

	/**
	 * A placeholder for printer properties.
	 */
	protected PrinterProps ptrProps;

	/**
	 * A convenience reference to POSPrinter resource
	 * bundle.
	 */
	protected ResourceBundle ptrResources;

	/**
	 * A convenience reference to data lock.
	 */
	protected Object oDataLock;

	// transaction print state
	private int nTransactionCtl = -1;
	/**
	 * -1 means no transaction station; it is reset to -1 after each transaction ends.
	 */
	private int nTransactionStation = -1;
	private Vector vecTransactionBuffer = null;
	/**
	 * Passed to every barcode escape sequence; it is not changed in this class.
	 */
	private int nRotateSpecialVal = 1;

	class TransactionRequest {

		/**
		 * Holds a String for normal print, an Integer for cut and rotate, and a Vector for barcode
		 * and bitmap requests.
		 */
		public Object objRequest = null;
		public int nRequestType = -1;
		public static final int MIN_VALID_REQ = 1;
		public static final int REQ_PRINT_NORMAL = 1;
		public static final int REQ_CUT_PAPER = 2;
		public static final int REQ_PRINT_ROTATE = 3;
		public static final int REQ_PRINT_BARCODE = 4;
		public static final int REQ_PRINT_BITMAP = 5;
		public static final int MAX_VALID_REQ = 5;

		TransactionRequest(Object objRequest, int nRequestType) throws JposException {
			// Types outside 1 to 5 are rejected, so the replay switch never sees an unknown type.
			if (nRequestType < MIN_VALID_REQ || nRequestType > MAX_VALID_REQ) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));
			}
			this.objRequest = objRequest;
			this.nRequestType = nRequestType;
		}
	}

	/**
	 * Assigns (or clears) a bitmap graphic file mapping within the device control.
	 * The file graphic is stored with the indicated <i>bitmapNumber</i>.
	 * Any previous file graphic can be deleted by indicating a null or empty
	 * <i>fileName</i> parameter.
	 *
	 * @param bitmapNumber the graphic "file" number to assign the graphics file
	 * 		  to within the device control.
	 * @param printStation the printer station to use.
	 * @param fileName the name of the graphics file.
	 * @param width the width of the bitmap as it is to be printed.
	 * @param height the height of the bitmap as it is to be printed.
	 * @throws JposException
	 */
	public void setBitmap(int bitmapNumber, int printStation, String fileName, 
		int width, int height) throws JposException {

		DataCapture.trace(1,
			"+setBitmap(%d, %d, %s, %d, %d)",
			new Object[] {
				new Integer(bitmapNumber),
				new Integer(printStation),
				fileName,
				new Integer(width),
				new Integer(height) });

		int nFlags = POSPrinterConst.PTR_S_RECEIPT |
			POSPrinterConst.PTR_S_SLIP |
			POSPrinterConst.PTR_S_JOURNAL;

		synchronized(oDataLock) {

			// ensure station validity and capability
			byte nStationIndex = checkEntry(nFlags | 0x10000 | 0x20000, printStation);

			// Valid numbers are 1 to 255 and map to slots 0 to 254 through bitmapNumber - 1.
			if (bitmapNumber < 1 || bitmapNumber > 255) {
				DataCapture.trace(33554432,
					"!Exception raised: The BitmapNumber parameter is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("BadParameter"));
			}

			// access station properties
			StationProps stProps = ptrProps.getStationProps(nStationIndex);

			// A null or empty name only clears the slot and returns, for every station and printer
			// type.
			if (fileName == null || fileName.length() == 0) {
				stProps.setImageData(bitmapNumber - 1, null);
				return;
			}

			// access station data
			StationData stData = ptrData.getStationData(nStationIndex);
			StationGraphicsInfo graphicsInfo = stData.getGraphicsInfo();

			boolean isA794 = graphicsInfo.isA794();

			// plain image unless it is the receipt station of a color or A794 printer
			if ((!graphicsInfo.isColorPOS() && !isA794) || printStation != POSPrinterConst.PTR_S_RECEIPT) {
				// The slot is cleared before loading, so if loading throws, the slot holds no
				// image rather than the previous one.
				stProps.setImageData(bitmapNumber - 1, null);
				try {
					stProps.setImageData(bitmapNumber - 1,
						ImageData.loadImage(stData, fileName, width, height, dc));
				}
				catch (POSPrinterModelException ptre) {
					throw createJposException(ptre);
				}
			}
			else {
				// color printers use available flash
				PollLock.getInstance().setLocked(true);

				// initialize flash download (if necessary)
				if (!stProps.isLogoFlashInitialized()) {

					// reset printer
					resetPrinter(nStationIndex, dc);

					// set the amount of memory available in the flash
					setLogoSizeAvailable(nStationIndex, dc);

					// clear flash
					clearFlash(nStationIndex, dc);
				}

				// set the "store logo to flash" mode
				setLogoToFlash(nStationIndex, dc);

				// set the index assigned to this logo
				setFlashLogoIndex(nStationIndex, bitmapNumber - 1, dc);

				try {
					// load the bitmap image
					LogoImageData logDat = isA794 ? A794LogoImageData.loadA794LogoImage(stData, fileName, width, height, dc) : 
						LogoImageData.loadLogoImage(stData, fileName, width, height, dc);

					// The logo is stored in the slot before the download, so the slot keeps the
					// new logo even if the download or the status check fails.
					stProps.setImageData(bitmapNumber - 1, logDat);

					// download the image
					download(logDat, nStationIndex, dc);

					try {
						// The write status is read only after this 5 second wait; an interrupt
						// cuts the wait short and is swallowed, which also clears the thread's
						// interrupt flag.
						Thread.sleep(5000);
					}
					catch (InterruptedException ie) {
						// safe to ignore
					}

					int nStatus = getLastWriteStatus(nStationIndex, dc);

					// A non-zero status means the flash write did not succeed; the printer is
					// reset and the flash is cleared and sized again.
					if (nStatus != 0) {

						// reset printer
						resetPrinter(nStationIndex, dc);

						LogoImageData[] logos = new LogoImageData[255];

						// set the amount of memory available in the flash
						setLogoSizeAvailable(nStationIndex, dc);

						// clear flash
						clearFlash(nStationIndex, dc);

						for (int i = 0; i < 255; i++) {
							if (logos[i] == null) {
								continue;
							}

							// set the "store logo to flash" mode
							setLogoToFlash(nStationIndex, dc);

							// set the index assigned to this logo
							setFlashLogoIndex(nStationIndex, i, dc);

							// download the image
							download(logos[i], nStationIndex, dc);

							try {
								Thread.sleep(5000);
							}
							catch (InterruptedException ie) {
								// safe to ignore
							}
							nStatus = getLastWriteStatus(nStationIndex, dc);

							if (nStatus != 0) {
								PollLock.getInstance().setLocked(false);
								throw new JposException(30,
									"Failure " + nStatus + " erasing or writing flash");
							}
						}
					}
				}
				catch (POSPrinterModelException ptre) {
					throw createJposException(ptre); 
				}
				finally {
					// Releases the poll lock on every exit from the try block, including model
					// exceptions; the release just before the throw above has the same effect.
					PollLock.getInstance().setLocked(false);
				}
			}
		}

		DataCapture.trace(8,
			"-setBitmap()");
	}

	/**
	 * setLogo.
	 *
	 * @param location pos logo location.
	 * @param data logo data.
	 */
	public void setLogo(int location, String data) throws JposException {

		DataCapture.trace(1,
			"+setLogo(%d, %s)",
			new Object[] {
				new Integer(location),
				data });

		int nFlag = 7;
		synchronized(oDataLock) {

			checkEntry(nFlag);

			switch (location) {
				// Only top and bottom locations are accepted; the data is stored as given.
				case POSPrinterConst.PTR_L_BOTTOM:
					ptrProps.setBottomLogo(data);
					break;

				case POSPrinterConst.PTR_L_TOP:
					ptrProps.setTopLogo(data);
					break;

				default:
					DataCapture.trace(33554432,
						"!Exception raised: The Location parameter is invalid");
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						ptrResources.getString("BadParameter"));
			}
		}

		DataCapture.trace(8,
			"-setLogo()");
	}

	/**
	 * Performs the requested TransactionPrint control function for a printer.
	 *
 	 */
	public void transactionPrint(int nTransactionStation, int nTransactionCtl)
		throws JposException {
			
		DataCapture.trace(1,
			"+transactionPrint(%d, %d)",
			new Object[] {
				new Integer(nTransactionStation),
				new Integer(nTransactionCtl) });

		int nFlags = POSPrinterConst.PTR_S_RECEIPT | 
			POSPrinterConst.PTR_S_SLIP | 
			POSPrinterConst.PTR_S_JOURNAL;

		synchronized(oDataLock) {

			checkEntry(nFlags | 0x10000 | 0x200000, nTransactionStation);

			if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) {

				// Nested transactions are rejected; the first transaction stays open.
				if (this.nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) { // already in a transaction
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("AlreadyInTransaction"));
				}

				this.nTransactionCtl = nTransactionCtl;
				this.nTransactionStation = nTransactionStation;

				// start buffering up commands
				if (vecTransactionBuffer == null) {
					// The buffer is created once and reused; it is emptied after each replay.
					vecTransactionBuffer = new Vector(20);
				}
			}
			else if (nTransactionCtl == POSPrinterConst.PTR_TP_NORMAL &&
					this.nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) { // ending a transaction

				// Ending must name the same station that started the transaction.
				if (this.nTransactionStation != nTransactionStation) { // cannot operate on different stations
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("InvalidTransactionStation"));
				}

				// Control is set back to normal before the buffer is replayed, so a buffered
				// request that throws leaves the service outside a transaction while the remaining
				// requests stay in the buffer and the station stays recorded.
				this.nTransactionCtl = nTransactionCtl;

				// process all buffered commands
				printBufferedTransData();
				this.nTransactionStation = -1;
			}
		}
	}

	private void printBufferedTransData() throws JposException {

		if (vecTransactionBuffer == null || vecTransactionBuffer.size() == 0) {
			return; // no need to go any further
		}

		int nTransRequests = vecTransactionBuffer.size();

		int nFlags = POSPrinterConst.PTR_S_RECEIPT |
					 POSPrinterConst.PTR_S_SLIP |
					 POSPrinterConst.PTR_S_JOURNAL;

		// The recorded transaction station is validated again when the buffer is replayed.
		byte nStation = checkEntry(nFlags | 0x10000 | 0x200000, nTransactionStation);
		for (int i = 0; i < nTransRequests; i++) {
			TransactionRequest transReq = (TransactionRequest) vecTransactionBuffer.elementAt(i);
			// Requests are replayed in the order they were buffered, each with the payload type
			// its constructor check allowed.
			switch (transReq.nRequestType) {
				case TransactionRequest.REQ_PRINT_NORMAL:
					handlePrintNormalTransaction(nStation, (String) transReq.objRequest);
					break;
				case TransactionRequest.REQ_CUT_PAPER:
					handleCutTransaction((Integer) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_ROTATE:
					handleRotationInTransaction(nStation, (Integer) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_BARCODE:
					handleBarcodeTransaction(nStation, (Vector) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_BITMAP:
					handleBitmapTransaction(nStation, (Vector) transReq.objRequest);
					break;
				default:
					break;
			}
		}

		vecTransactionBuffer.removeAllElements();
	}

	private void handlePrintNormalTransaction(int nStationIndex, String data) throws JposException {

		int nPrintID = -1;
		try {
			// While sideways rotation is active the text is only parsed into the station's
			// sideways list; nPrintID stays -1, so no outstanding request is handled here.
			if (ptrData.getStationData(nStationIndex).isSidewaysTextRotation()) {
				Vector sidewaysPrintData = ptrData.getStationData(nStationIndex).getSidewaysPrintList();
				ptrProps.getStationProps(nStationIndex).getSidewaysParser().parsePrintData(data, 
					sidewaysPrintData);

				// bump output ID if asynchronous
				if (ptrProps.getAsyncMode()) {
					ptrProps.nextOutputID();
				}
			}
			else {
				Vector vecPrintData = new Vector();
				ptrProps.getStationProps(nStationIndex).getParser()
					.parsePrintData(data, vecPrintData);
				nPrintID = ptrModel.printData(nStationIndex, vecPrintData, false);        	
			}
			if (nPrintID != -1) {
				handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
			}
		}
		catch (JposException de) {
			throw de;
		}
		catch (Exception pe) {
			// Exceptions other than JposException are printed to standard output and not rethrown.
			System.out.println("transactionPrint: Exception: " + pe);
		}
	}

	private void handleRotationInTransaction(int nStationIndex, int data) throws JposException {

		int nPrintID = -1;
		StationData sData = ptrData.getStationData(nStationIndex);

		if (data == POSPrinterConst.PTR_RT_NORMAL) { // end of a sideways rotation section

			DataCapture.trace(2,
				"..leaving rotated print mode");

			// Rotation by 180 degrees is not deferred, so nothing is buffered; the model is only
			// told that the state changed.
			if (sData.getTextRotation() == POSPrinterConst.PTR_RT_ROTATE180) {
				// no rotation deferral required for 180 -- but we still need to tell the
				// model that we're leaving rotation mode
				sData.stateHasChanged();
			}
			else {
				Vector sidewaysPrintData = sData.getSidewaysPrintList();
				byte[] sidewaysPrintBuffer = ptrProps.getStationProps(nStationIndex)
					.getSidewaysParser().buildPrintData(sidewaysPrintData);

				// clear out the vector and set the SPL to null to prevent another pass
				sidewaysPrintData.removeAllElements();
				// Nulling the list before printing stops further print data from collecting into
				// it; the same vector is then reused to carry the single expanded buffer.
				sData.setSidewaysPrintList(null);

				// replace the previous SPL with the final expanded print buffer
				sidewaysPrintData.addElement(sidewaysPrintBuffer);
				nPrintID = ptrModel.printData(nStationIndex, sidewaysPrintData, false);        	

				// step output ID back if asynchronous
				if (ptrProps.getAsyncMode()) {
					// In asynchronous mode the output ID is stepped back after the expanded
					// sideways buffer is printed.
					ptrProps.prevOutputID();
				}
			}
		}
		else { // begin a sideways rotation section

			// reset the parser and allocate a destination vector if sideways rotation
			ptrProps.getStationProps(nStationIndex).getParser().reset();
				
			if (data == POSPrinterConst.PTR_RT_ROTATE180) {
				// no rotation deferral required for 180 -- but we still need to tell the
				// model that we're entering rotation mode
				sData.stateHasChanged();
			}
			else {
				sData.setSidewaysPrintList(new Vector());
			}
		}

		// Rotation is stored only after the branches above, so the check for 180 degrees when
		// leaving reads the rotation that was active before this call.
		sData.setTextRotation(data);
		
		if (nPrintID != -1) {
			handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
		}
	}

	private void handleCutTransaction(int data) throws JposException {

		// the cut is always sent to the receipt station
		int nStationIndex = 1;
		// The cut always goes to station index 1, but the entry check runs against the transaction
		// station.
		checkEntry(7 | 0x10000 | 0x80000 | 0x200000, nTransactionStation);
		ptrProps.getStationProps(nStationIndex).getParser().reset();
		ByteBuffer bbPrintBuf = new ByteBuffer(10);
		bbPrintBuf.addData(ptrData.getEscapeSequences().getReceiptCutPaper(data));
		// The cut sequence is followed by a line feed byte.
		bbPrintBuf.addByte((byte) 10);
		Vector vecPrintData = new Vector();
		vecPrintData.addElement(bbPrintBuf.removeData());
		handleOutstandingRequest(ptrModel.printData(nStationIndex, vecPrintData, false), ptrProps.getAsyncMode());
	}

	public void handleBarcodeTransaction(int nStation, Vector data) throws JposException {

		checkEntry(7 | 0x10000 | 0x40000 | 0x80000 | 0x200000, nTransactionStation);

		ptrProps.getStationProps(nStation).getParser().reset();
		// Vector layout: 0 data string, 1 type, 2 height, 3 width, 4 alignment, 5 text position,
		// and for type 110 a byte array at 6.
		String strData = (String) data.elementAt(0);
		int nType = ((Integer) data.elementAt(1)).intValue();

		int nHeight = ((Integer) data.elementAt(2)).intValue();
		// the requested width is not used; the bar width comes from the properties
		((Integer) data.elementAt(3)).intValue();
		int nAlign = ((Integer) data.elementAt(4)).intValue();
		int nTextPos = ((Integer) data.elementAt(5)).intValue();

		// get byte array for barcode to print
		byte[] barcode = PrinterHelpers.convertJavaPOSStringToByteArray(strData);
			
		// For this type the converted string bytes are replaced by the byte array at index 6.
		if (nType == 110) {
			barcode = (byte[]) data.elementAt(6);
		}				

		// older devices use a 3:1 (24 x 8) character box, newer ones a 2:1 (24 x 12) box
		if (!ptrData.getCapabilities().hasCapability(Integer.MIN_VALUE)) {
			// The compound assignment truncates back to int, e.g. 100 becomes 75 and 10 becomes 7.
			nHeight *= 0.75;  // this convert the height to the 2:1 character box
		}
		// The scaled height is converted from map mode to device units only after the scaling
		// above.
		nHeight = ptrData.getStationData(nStation).getMetrics()
			.convertFromMapMode(true, nHeight);
		byte[] bcPrintData = ptrData.getEscapeSequences().getStationPrintBarCode(nStation,
			barcode,
			nType,
			nHeight,
			ptrProps.getBarCodeWidth(),
			nAlign,
			nTextPos,
			nRotateSpecialVal);

		Vector vecPrintData = new Vector();
		vecPrintData.addElement(bcPrintData);
		// The third argument is true unless the alignment is -1.
		int nPrintID = ptrModel.printData(nStation, vecPrintData, nAlign != -1);
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}

	public void handleBitmapTransaction(int nStation, Vector data) throws JposException {

		int nPrintID = -1;

		checkEntry(7 | 0x10000 | 0x20000 | 0x80000 | 0x200000, nTransactionStation);

		try {
			// Vector layout: 0 file name, 1 width, 2 height.
			String strData = (String) data.elementAt(0);
			int nWidth = ((Integer) data.elementAt(1)).intValue();
			int nHeight = ((Integer) data.elementAt(2)).intValue();
			ImageData imgData = ImageData.loadImage(ptrData.getStationData(nStation), 
				strData, nWidth, nHeight, dc);

			Vector vecPrintData = new Vector(1);
			vecPrintData.addElement(imgData);
			
			nPrintID = ptrModel.printData(nStation, vecPrintData, false);
		}
		catch(POSPrinterModelException pe) {
			throw createJposException(pe);
		}
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode()); 
	}

	/**
	 * Allows an application to validate the format of print data before the data is sent to the printer.
	 * The <i>validationData</i> parameter contains the data string to be validated.
	 * If data is valid, the method completes successfully; otherwise, the method
	 * throws an exception that includes the character position at which the
	 * error occurred.
	 *
	 * @param nStation The desired print station.
	 * @param strData The data string to be validated.
	 * @throws JposException
	 */
	public void validateData(int nStation, String strData) throws JposException {

		DataCapture.trace(1,
			"+validateData(%d, %s)", new Object[] {new Integer(nStation), strData});

		int nFlags = 0x10000 | 7;

		synchronized(oDataLock) {

			byte nStationIndex = checkEntry(nFlags, nStation);

			// Validation uses the sideways parser while sideways rotation is active, matching the
			// parser used for printing.
			ParseDataBase parseDB = (ptrData.getStationData(nStationIndex).isSidewaysTextRotation()) ? 
				ptrProps.getStationProps(nStationIndex).getSidewaysParser() :
				ptrProps.getStationProps(nStationIndex).getParser();

			// datum[0] receives the result code and datum[1] the character position that is added
			// to the message.
			int[] datum = new int[2];
			parseDB.validatePrintData(strData, datum);
			if (datum[0] != JposConst.JPOS_SUCCESS) {
				String strErrorString = ptrResources.getString("ValidationFailed") + datum[1] + ".";
				throw new JposException(datum[0], strErrorString);
			}
		}
			
		DataCapture.trace(8,
			"-validateData()");
	}

	/**
	 * Checks the health of the service.  It can perform an internal test,
	 * an external test or an interactive test as indicated by the
	 * <i>level</i> parameter.  The result text is kept for the
	 * <b>CheckHealthText</b> property.
	 *
	 * @param level the check health level to perform.
	 * @throws JposException
	 */
	@Override
	public void checkHealth(int level) throws JposException {

		DataCapture.trace(1,
			"+checkHealth(%d)", new Object[] {new Integer(level)});
			
		String strHealthChecked;

		synchronized(oDataLock) {

			JposException je = null;

			// station indices: 0 journal, 1 receipt, 2 slip
			try {
				checkEntry(7 | 0x200000, 0);

				// also check the receipt station for external and interactive tests
				if (ptrData.isStationPresent(1) && 
					(level == JposConst.JPOS_CH_EXTERNAL || level == JposConst.JPOS_CH_INTERACTIVE)) {
					checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_RECEIPT);
				}

				if (level == JposConst.JPOS_CH_INTERACTIVE) {
					if (ptrData.isStationPresent(0)) {
						checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_JOURNAL);
					}
					if (ptrData.isStationPresent(2)) {
						checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_SLIP);
					}
					// flush away any sideways text data
					clearOutput();
				}
			}
			catch (JposException ce) {
				je = ce;
			}

			// Any entry check failure sets the general failure text before rethrowing.
			if (je != null) {
				sCheckHealthText = ptrResources.getString("CheckHealthGeneralFailure");
				throw je;
			}

			switch (level) {
				case JposConst.JPOS_CH_INTERNAL:
					try {
						ptrModel.testPrinterCommunications();
						strHealthChecked = "CheckHealthInternalSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				case JposConst.JPOS_CH_EXTERNAL:
					Vector vecPrintData = new Vector(1);
					try {

						// put out some text
						if (ptrData.isStationPresent(1)) {
							// The external test prints to the receipt station if present, else the
							// journal, else only tests communications.
							ptrProps.getStationProps(1).getParser()
								.parsePrintData(getDiagString(1), vecPrintData);
							ptrModel.printDataImmediate(1, vecPrintData);
						}
						else if (ptrData.isStationPresent(0)) {
							ptrProps.getStationProps(0).getParser()
								.parsePrintData(getDiagString(0), vecPrintData);
							ptrModel.printDataImmediate(0, vecPrintData);
						}
						else {
							ptrModel.testPrinterCommunications(); // invoke a simple health test
						}
	
						strHealthChecked = "CheckHealthExternalSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				case JposConst.JPOS_CH_INTERACTIVE:
					PrinterCheckHealthDialog dlgInteractive = new PrinterCheckHealthDialog(this);
					dlgInteractive.pack();
					
					// replace ourselves with the dialog as the interim handler
					ptrModel.removePOSPrinterEventListener(this);
					// While the modal dialog is shown, printer events go to the dialog instead of
					// this service; the properties are then set from the dialog's results.
					ptrModel.addPOSPrinterEventListener(dlgInteractive);
						
					// validate the printer
					dlgInteractive.show();

					// simulate the event effect on the props
					// cover open
					ptrProps.setCoverOpen(dlgInteractive.getCoverOpen());
	
					// receipt near end
					ptrProps.getStationProps(1).setPaperLow(dlgInteractive.getReceiptNearEnd());
	
					// receipt empty
					ptrProps.getStationProps(1).setPaperOut(dlgInteractive.getReceiptEmpty());
	
					// journal near end
					ptrProps.getStationProps(0).setPaperLow(dlgInteractive.getJournalNearEnd());
	
					// journal empty
					ptrProps.getStationProps(0).setPaperOut(dlgInteractive.getJournalEmpty());

					// slip near end
					ptrProps.getStationProps(2).setPaperLow(dlgInteractive.getSlipNearEnd());
	
					// slip empty
					ptrProps.getStationProps(2).setPaperOut(dlgInteractive.getSlipEmpty());
					
					// restore ourselves as the handler
					ptrModel.removePOSPrinterEventListener(dlgInteractive);
					ptrModel.addPOSPrinterEventListener(this);
						
					dlgInteractive.dispose();
				
					try {
						ptrModel.testPrinterCommunications();
						strHealthChecked = "CheckHealthInteractiveSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				default:
					sCheckHealthText = ptrResources.getString("BadCheckHealthLevel");
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("BadCheckHealthLevel"));
			}
			// The text is updated only on success; when the model throws inside the switch, the
			// previous text remains.
			sCheckHealthText = ptrResources.getString(strHealthChecked);
		}

		DataCapture.trace(8,
			"-checkHealth()");
	}

	/**
	 * Disables the underlying model.  Also performs necessary
	 * service specific actions. (i.e. cleanup)
	 *
	 * @throws JposException
	 */
	@Override
	protected void disableService() throws JposException {

		DataCapture.trace(16,
			"+POSPrinterService.disableService()");

		// abort whatever's happening
		ptrModel.abortOutput();
		ptrModel.removePOSPrinterEventListener(this);

		super.disableService();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(3);
		}

		DataCapture.trace(128,
			"-POSPrinterService.disableService()");
	}

	/**
	 * Enables the underlying model.  Also performs necessary
	 * service specific actions. (i.e. init)
	 *
	 * @throws JposException
	 */
	@Override
	protected void enableService() throws JposException {

		DataCapture.trace(16,
			"+POSPrinterService.enableService()");

		// The listener is registered before the base class enables the model.
		ptrModel.addPOSPrinterEventListener(this);
		super.enableService();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(7);
		}

		DataCapture.trace(128,
			"-POSPrinterService.enableService()");
	}

	/**
	 * Returns a JposService compatible reference
	 * to underlying model object.
	 *
	 * @return BaseModel.
	 */
	@Override
	protected BaseModel getModel() {
		return ptrModel;
	}

	/**
	 * Sets model object.
	 *
	 * @param model Base model object.
	 */
	@Override
	protected void setModel(BaseModel model) {

		// With a null model, ptrData is cleared and the properties keep their last values.
		ptrModel = (POSPrinterModel) model;
		if (model != null) {
			ptrData = ptrModel.getPrinterData();
			// (re)-initialize props with the new printer data
			ptrProps.initialize(ptrData);
		}
		else {
			ptrData = null;
		}
	}

	/**
	 * Returns the model interface class.
	 */
	@Override
	protected Class getModelInterfaceClass() {
		return POSPrinterModel.class;
	}
	
	/**
	 * Releases exclusive control over the POSPrinter device. Pending output
	 * is aborted before the device is released.
	 *
	 * @throws JposException
	 */
	@Override
	public void release() throws JposException {
		checkEntry(3);
		// Pending output is aborted while the device is still held, before the base class releases
		// it.
		ptrModel.abortOutput();
		super.release();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(1);
		}
	}
	
}
