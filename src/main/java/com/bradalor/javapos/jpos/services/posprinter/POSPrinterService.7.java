package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService18;

public class POSPrinterService
    extends ExclusiveService
    implements POSPrinterService18, POSPrinterEventListener, PowerEventListener
{
    protected POSPrinterModel		ptrModel;
    protected PrinterData		ptrData;
    protected PrinterProps		ptrProps;
    protected ResourceBundle ptrResources;
    
    /**
     * Guards the transaction fields and the station state read and changed by the print methods.
     */
    protected Object oDataLock;

    /**
     * While this equals PTR_TP_TRANSACTION, print calls are queued in vecTransactionBuffer rather
     * than sent. They are accepted only for nTransactionStation, and the buffer must then be
     * non-null.
     */
    private int nTransactionCtl = -1;
    private int nTransactionStation = -1;
    private Vector vecTransactionBuffer = null;

    class TransactionRequest {
	public Object objRequest = null;
	public int nRequestType = -1;

	public static final int MIN_VALID_REQ = 1;
	public static final int REQ_PRINT_NORMAL = 1;
	public static final int REQ_CUT_PAPER = 2;
	public static final int REQ_PRINT_ROTATE = 3;
	public static final int REQ_PRINT_BARCODE = 4;
	public static final int REQ_PRINT_BITMAP = 5;
	public static final int MAX_VALID_REQ = 5;

	/**
	 * Only request types MIN_VALID_REQ..MAX_VALID_REQ are accepted; anything else throws
	 * JPOS_E_ILLEGAL.
	 */
	TransactionRequest(Object objRequest, int nRequestType) throws JposException {
	    if (nRequestType < MIN_VALID_REQ ||
		nRequestType > MAX_VALID_REQ)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("BadParameter"));

	    this.objRequest = objRequest;
	    this.nRequestType = nRequestType;
	}
    }

    private String[] m_a128CodeA =
		  { "{D", "{3", "{2", "{S", "{C", "{B", "{4", "{1" };
    private byte[] m_a128CodeAVal =
		  { 0x5F, 0x60, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };

    private String[] m_a128CodeB =
		  { "{D", "{3", "{2", "{S", "{C", "{4", "{A", "{1" };
    private byte[] m_a128CodeBVal =
		  { 0x5F, 0x60, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66 };

    private String[] m_a128CodeC =
		  { "{B", "{A", "{1" };
    private byte[] m_a128CodeCVal =
		  { 0x64, 0x65, 0x66 };
    
    private int m_n128CharCount = 0;

    /**
     * Every parse method shares m_n128CharCount, so two calls running at once on one instance
     * would corrupt each other's counts.
     */
    public byte[] parseCodeAB(String sData,
			      int nStartPos, int nEndPos, 
			      boolean bCodeA)
    {
	boolean bValidData = false;
	// The array holds one start byte plus at most one byte per input character. A two-character
	// escape yields a single byte, so it never needs more.
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	m_n128CharCount = 0;

	// The first byte in the buffer is either the "Code A" or
	// the "Code B" start code depending on the mode.
	abResult[m_n128CharCount] = 0x68;
	if (bCodeA)
	    abResult[m_n128CharCount] = 0x67;
	m_n128CharCount++;
	
	int i = nStartPos;
	try {
	    for (; i < nEndPos; i++) {

		// An escape is always "{" plus one character. A "{" at the end of the range throws, is
		// caught, and gives null.
		String sC = sData.substring(i, i + 1);
		if (sC.startsWith("{")) {
		    sC = sData.substring(i, i + 2);
		    i++;
		    if (bCodeA) {
			for (int j = 0; j < m_a128CodeA.length; j++) {
			    if (sC.equals(m_a128CodeA[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeAVal[j];
				break;
			    }
			}
		    }
		    else {
			for (int j = 0; j < m_a128CodeB.length; j++) {
			    if (sC.equals(m_a128CodeB[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeBVal[j];
				break;
			    }
			}
		    }
		    // A byte of 0x63 from an escape hands the rest of the range to parseCodeC. Its result
		    // begins with its own start byte, so copying starts at index 1.
		    if (abResult[m_n128CharCount - 1] == 0x63 && 
			i + 1 < nEndPos) {
			int nLastCount = m_n128CharCount;
			// parseCodeC resets the shared m_n128CharCount. After it returns, the counter holds
			// the nested length, and the copy and sum below rely on that.
			byte[] abNew = parseCodeC(sData, i + 1, nEndPos);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			// With a nested length of N, the total becomes nLastCount + N - 1, the bytes kept so
			// far plus the nested bytes minus their start byte.
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bValidData = true;
		    }
		}
		else {
		    char cVal = (char) sC.charAt(0);
		    // Printable characters 0x20..0x5F map down by 0x20, so 'A' (0x41) becomes 0x21.
		    // Control characters map up by 0x40, so 0x0D becomes 0x4D. 0x60..0x7E map down by
		    // 0x20, so 'a' (0x61) becomes 0x41. Anything else is skipped without output.
		    if (cVal >= 0x20 && cVal <= 0x5F) {
			abResult[m_n128CharCount++] = 
			    (byte) ((cVal - 0x20) & 0xFF);
			bValidData = true;
		    }
		    else {
			if (cVal >= 0x00 && cVal <= 0x1F) {
			    abResult[m_n128CharCount++] = 
				(byte) ((cVal + 0x40) & 0xFF);
			    bValidData = true;
		    }
			else {
			    if (cVal >= 0x60 && cVal <= 0x7E) {
				abResult[m_n128CharCount++] =
				    (byte) ((cVal - 0x20) & 0xFF);
				bValidData = true;	    
			    }
			}
		    }
		}
	    }
	    // The method returns null unless at least one character or escape produced a byte.
	    if (bValidData)
		return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }


   public byte[] parseCodeABASCII(String sData,
			      int nStartPos, int nEndPos, 
			      boolean bCodeA)
    {
	boolean bValidData = false;
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	m_n128CharCount = 0;

	// The first byte in the buffer is either the "Code A" or
	// the "Code B" start code depending on the mode.
	abResult[m_n128CharCount] = 0x68;
	if (bCodeA)
	    abResult[m_n128CharCount] = 0x67;
	m_n128CharCount++;

	int i = nStartPos;
	try {
	    for (; i < nEndPos; i++) {

		String sC = sData.substring(i, i + 1);
		if (sC.startsWith("{")) {
		    sC = sData.substring(i, i + 2);
		    i++;
		    if (bCodeA) {
			// The search starts at index 1, so this variant does not accept "{D".
			for (int j = 1; j < m_a128CodeA.length; j++) {
			    if (sC.equals(m_a128CodeA[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeAVal[j];
				break;
			    }
			}
		    }
		    else {
			for (int j = 1; j < m_a128CodeB.length; j++) {
			    if (sC.equals(m_a128CodeB[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeBVal[j];
				break;
			    }
			}
		    }
		    if (abResult[m_n128CharCount - 1] == 0x63 && 
			i + 1 < nEndPos) {
			int nLastCount = m_n128CharCount;
			byte[] abNew = parseCodeC(sData, i + 1, nEndPos);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bValidData = true;
		    }
		}
		else {
		    int cVal = -1;
		    // A backslash introduces a three digit decimal character code.
		    if (sC.startsWith("\\")) {
			// "\013" gives 13, which then maps to 0x4D like any control character. Non-digits
			// throw NumberFormatException, which leads to null.
			cVal = Integer.parseInt(sData.substring(i + 1, i + 4));
			i += 3;
		    }
		    else
			cVal = (char) sC.charAt(0);
		    if (cVal >= 0x20 && cVal <= 0x5F) {
			abResult[m_n128CharCount++] = 
			    (byte) ((cVal - 0x20) & 0xFF);
			bValidData = true;
		    }
		    else {
			if (cVal >= 0x00 && cVal <= 0x1F) {
			    abResult[m_n128CharCount++] = 
				(byte) ((cVal + 0x40) & 0xFF);
			    bValidData = true;
		    }
			else {
			    if (cVal >= 0x60 && cVal <= 0x7E) {
				abResult[m_n128CharCount++] =
				    (byte) ((cVal - 0x20) & 0xFF);
				bValidData = true;	    
			    }
			}
		    }
		}
	    }
	    if (bValidData)
		return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }



    public byte[] parseCodeC(String sData,
			     int nStartPos, int nEndPos)
    {
	boolean bValidData = false;
	m_n128CharCount = 0;

	// An odd-length range is rebuilt with an extra "0", and nEndPos grows by one so the loop
	// always steps over whole pairs.
	if ((nEndPos - nStartPos) % 2 != 0) {
	    sData = sData.substring(nStartPos - 2, 2) + "0" + 
		    sData.substring(nStartPos, nEndPos - nStartPos + 2);
	    nEndPos++;
	}
	// The array holds one start byte plus at most one byte per two-character pair.
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	abResult[m_n128CharCount] = 0x69;
	m_n128CharCount++;
	
	try {
	    for (int i = nStartPos; i < nEndPos; i += 2) {
		String sC = sData.substring(i, i + 2);
		boolean bCharParsed = false;
		try {
		    // A digit pair becomes its decimal value, so "12" gives the byte 0x0C.
		    int nVal = Integer.parseInt(sC);
		    abResult[m_n128CharCount++] = (byte) (nVal & 0xFF);
		    bCharParsed = true;
		}
		catch (Exception e) {
		    // Ignored
		}
		if (!bCharParsed) {
		    for (int j = 0; j < m_a128CodeC.length; j++) {
			if (sC.equals(m_a128CodeC[j])) {
			    abResult[m_n128CharCount++] = 
						m_a128CodeCVal[j];
			    bCharParsed = true;
			    break;
			}
		    }
		    // A pair mapping to 0x65 switches the rest of the range to parseCodeAB with bCodeA
		    // true; 0x64 switches with bCodeA false.
		    if (abResult[m_n128CharCount - 1] == 0x65 && 
			i + 2 < nEndPos) {
			int nLastCount = m_n128CharCount;
			// parseCodeAB also resets m_n128CharCount, so nLastCount must be saved before this
			// call.
			byte[] abNew = parseCodeAB(sData, 
						   i + 2, 
						   nEndPos, 
						   true);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bCharParsed = true;
		    }
		    else {
			if (abResult[m_n128CharCount - 1] == 0x64 &&
			    i + 2 < nEndPos) {
			    int nLastCount = m_n128CharCount;
			    byte[] abNew = parseCodeAB(sData, 
						       i + 2, 
						       nEndPos, 
						       false);
			    if (abNew == null)
				return null;
			    System.arraycopy(abNew, 
					     1, 
					     abResult, 
				             nLastCount, 
					     m_n128CharCount - 1);
			    m_n128CharCount += nLastCount - 1;
			    i += m_n128CharCount - 1;
			    bCharParsed = true;
			}
		    }
		    // A pair that is neither two decimal digits nor an entry in m_a128CodeC makes the
		    // whole parse return null.
		    if (bCharParsed == false)
			return null;
		}
	    }
	    return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }

    public void printBitmap(
	int station,
	String fileName,
	int width,
	int alignment)
	throws JposException
    {
	dc.trace(1, 
	"+printBitmap(%d, %s, %d, %d)", 
	new Object[] { new Integer(station), fileName,
		       new Integer(width), new Integer(alignment) });

	int outstandingRequestId = -1;
	synchronized (oDataLock) {
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		station != nTransactionStation)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("InvalidTransactionStation"));

	    byte nStationID = -1;
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) {
		nStationID = checkEntry(7 | 0x10000 | 0x20000 | 0x200000,
					station);
	    }
	    else {
		nStationID = checkEntry(7 | 0x10000 | 0x20000 |
					0x80000 | 0x200000, station);
	    }

	    // -11 is the only negative width accepted.
	    if (width != -11 && width < 0) {
		dc.trace(33554432, 
			"!Exception raised: Width parameter is invalid");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("BadParameter"));
	    }

	    try {
		if (nTransactionCtl ==
		    POSPrinterConst.PTR_TP_TRANSACTION) {
		    // The queued parameters are stored in the order fileName, width, alignment, and the
		    // image is loaded only when the request is later taken from the buffer.
		    Vector vecParams = new Vector();
		    vecParams.addElement(fileName);
		    vecParams.addElement(new Integer(width));
		    vecParams.addElement(new Integer(alignment));

		    TransactionRequest tranReq =
			    new TransactionRequest(vecParams,
			       TransactionRequest.REQ_PRINT_BITMAP);
		    vecTransactionBuffer.addElement(tranReq);
		    // A queued request returns here, so there is no outstanding-request handling and no
		    // exit trace.
		    return;
		}
		else {
		    ImageData image = ImageData.loadImage(
					ptrData.getStationData(nStationID),
					fileName, width, alignment, dc);
		    Vector imageDataList = new Vector(1);
		    imageDataList.addElement(image);
		    outstandingRequestId = 
			ptrModel.printData(nStationID, imageDataList, 
								false);
		}
	    }
	    catch (POSPrinterModelException jpme) {
		throw createJposException(jpme);
	    }
	}
	// Runs outside the lock, so waiting on a synchronous print does not block other callers.
	handleOutstandingRequest(outstandingRequestId, 
				 ptrProps.getAsyncMode());

	dc.trace(8, "-printBitmap()");
    }

    public void printImmediate(
	int station,
	String data)
	throws JposException
    {
	dc.trace(1, "+printImmediate(%d, sData)",
		 new Object[] { new Integer(station) });
	int outstandingRequestId = 0;
	synchronized (oDataLock) {
	    byte nStationID = checkEntry(7 | 0x10000 | 0x100000, station);

	    Vector forceImmediateData = new Vector();
	    ptrProps.getStationProps(nStationID).getParser().
			      parsePrintData(data, forceImmediateData);

	    try {
		ptrModel.printDataImmediate(nStationID,
					    forceImmediateData);
	    }
	    catch (POSPrinterModelException jpme) {
		throw createJposException(jpme);
	    }
	}
	dc.trace(8, "-printImmediate()");
    }

    public void printNormal(
	int station,
	String data)
	throws JposException
    {
	try {
	    dc.trace(1, "+printNormal(%d, sData)",
		     new Object[] { new Integer(station) });
	    int outstandingRequestId = -1;
	    synchronized (oDataLock) {
		if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		    station != nTransactionStation)
		    throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ptrResources.getString("InvalidTransactionStation"));

		byte nStationID = checkEntry(7 | 0x10000 | 0x200000, station);

		if (nTransactionCtl ==
		    POSPrinterConst.PTR_TP_TRANSACTION) {
		    TransactionRequest tranReq =
			    new TransactionRequest(data,
				TransactionRequest.REQ_PRINT_NORMAL);
		    vecTransactionBuffer.addElement(tranReq);
		    return;
		}
		else {
		    StationData stationInfo = 
			  ptrData.getStationData(nStationID);
		    //
		    // In sideways mode the data is only collected here; it is
		    // rotated and printed when the rotation is ended.
		    //
		    if (stationInfo.isSidewaysTextRotation()) {
			Vector sidewaysPrintedData = 
				stationInfo.getSidewaysPrintList();
			ptrProps.getStationProps(nStationID).
			    getSidewaysParser().
			    parsePrintData(data, sidewaysPrintedData);

			if (ptrProps.getAsyncMode())
			    ptrProps.nextOutputID();
		    }
		    else {
			Vector forceImmediateData = new Vector();
			ptrProps.getStationProps(nStationID).getParser().
				  parsePrintData(data, forceImmediateData);

			outstandingRequestId = 
			    ptrModel.printData(nStationID,
					       forceImmediateData, false);
		    }
		}
	    }
	    // Only a request actually sent to the model is tracked.
	    if (outstandingRequestId != -1)
		handleOutstandingRequest(outstandingRequestId, 
					 ptrProps.getAsyncMode());
	}
	catch (JposException je) {
	    throw je;
	}
	catch (Exception e) {
	    // Any non-Jpos exception is printed and swallowed, so the caller sees a normal return.
	    System.out.println("printNormal: Exception: " + e);
	}

	dc.trace(8, "-printNormal()");
    }
    
    public void printTwoNormal(
	int station,
	String data1,
	String data2)
	throws JposException
    {
	dc.trace(1, "+printTwoNormal(%d, sData1, sData2)",
		 new Object[] { new Integer(station) });
	synchronized (oDataLock) {
	    checkEntry(7 | 0x10000 | 0x100000 | 0x200000, station);
	}
	dc.trace(8, "-printTwoNormal()");
    }

    public void rotatePrint(
	int station, 
	int rotation)
	throws JposException
    {
	dc.trace(1, "+rotatePrint(%d, %d)", 
		 new Object[] { new Integer(station), new Integer(rotation) });
	int outStandingIdentifier = -1;
	synchronized (oDataLock) {
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		station != nTransactionStation)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("InvalidTransactionStation"));

	    byte nStationID = checkEntry(7 | 0x10000 | 0x200000, station);
	    //
	    // Convert the rotation parameter into a mask.
	    //
	    int rotationMask = 
		    PrinterHelpers.getRotationSupportMask(rotation);
	    if (rotationMask == 0) {
		dc.trace(33554432, 
		      "!Exception raised: Rotation parameter is invalid");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("BadParameter"));
	    }
	    StationData targetStation = ptrData.getStationData(nStationID);
	    //
	    // Ending rotation requires rotated mode, starting it requires
	    // normal mode.
	    //
	    if (rotation == POSPrinterConst.PTR_RP_NORMAL && 
		targetStation.getTextRotation() == POSPrinterConst.PTR_RP_NORMAL) {
		dc.trace(33554432, 
			 "!Exception raised: Not in rotated print mode");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("NotRotated"));
	    }
	    if (rotation != POSPrinterConst.PTR_RP_NORMAL && 
		targetStation.getTextRotation() != POSPrinterConst.PTR_RP_NORMAL) {
		dc.trace(33554432, 
			 "!Exception raised: Already in rotated print mode");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("AlreadyRotated"));
	    }
	    if (!targetStation.getCapabilities().
				supportsTextRotation(rotationMask)) {
		dc.trace(33554432, 
			"!Exception raised: The rotation mode specified is not supported");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("RotationNotSupported"));
	    }

	    // Unlike the print methods, queuing a rotation does not return. The rotation state below
	    // still changes immediately.
	    if (nTransactionCtl == 
		POSPrinterConst.PTR_TP_TRANSACTION) {
		Integer integerRotation = new Integer(rotation);
		TransactionRequest tranReq =
		    new TransactionRequest(integerRotation,
			TransactionRequest.REQ_PRINT_ROTATE);
		vecTransactionBuffer.addElement(tranReq);
	    }
	    //
	    // When leaving sideways mode, the buffered data is rotated and
	    // printed.
	    //
	    if (rotation == POSPrinterConst.PTR_RP_NORMAL) {

		dc.trace(2, "..leaving rotated print mode");

		// A 180-degree rotation only flags a state change. Sideways rotation instead buffers text
		// in the station's print list.
		if (targetStation.getTextRotation() == POSPrinterConst.PTR_RP_ROTATE180) {
		    //
		    // Tell the station that rotate print has changed.
		    //
		    targetStation.stateHasChanged();
		}
		else {
		    //
		    // Rotate the data that has been buffered within the vector
		    // for sideways printing.
		    //
		    Vector sidewaysPrintList = targetStation.getSidewaysPrintList();
		    if (!sidewaysPrintList.isEmpty()) {
			// All buffered text has to be built into one buffer before the list is cleared.
			byte[] finalBuffer =
			    ptrProps.getStationProps(nStationID).getSidewaysParser()
						.buildPrintData(sidewaysPrintList);
			//
			// Reuse the vector to send the rotated buffer.
			//
			sidewaysPrintList.removeAllElements();
			targetStation.setSidewaysPrintList(null);
		    
			sidewaysPrintList.addElement(finalBuffer);
			outStandingIdentifier = 
				ptrModel.printData(nStationID, sidewaysPrintList, false);
			//
			// The output ID was already advanced by the buffered
			// printNormal calls, so step it back.
			//
			if (ptrProps.getAsyncMode()) {
			    // printNormal advanced the ID for each buffered call, and the single print here
			    // advances it again, so one step back is needed.
			    ptrProps.prevOutputID();
			}
		    }
		}
	    }
	    else {
		//
		// Reset the parser before entering rotated mode.
		//
		ptrProps.getStationProps(nStationID).getParser().reset();
		if (rotation == POSPrinterConst.PTR_RP_ROTATE180) {
		    //
		    // Tell the station that rotate print has changed.
		    //
		    targetStation.stateHasChanged();
		}
		else {
		    targetStation.setSidewaysPrintList(new Vector());
		}
	    }
	    // Set last so the mode checks above see the mode that was in force before the call.
	    targetStation.setTextRotation(rotation);
            if (outStandingIdentifier != -1)
		handleOutstandingRequest(outStandingIdentifier, ptrProps.getAsyncMode());
	}
	dc.trace(8, "-rotatePrint()");
    }

}
