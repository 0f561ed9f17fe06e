package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.util.ByteBuffer;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService18;

public class POSPrinterService extends ExclusiveService
			implements POSPrinterService18, POSPrinterEventListener,
				PowerEventListener {

	protected POSPrinterModel ptrModel;
	protected PrinterData ptrData;
	protected PrinterProps ptrProps;
	/**
	 * clearOutput checks whether this table is empty to decide whether to set m_bClearOutput.
	 */
	protected Hashtable htOutstandingReqs;
	protected ResourceBundle ptrResources;
	protected Object oDataLock;

	/**
	 * -1 means no transaction. cutPaper treats 11 as an open transaction and queues into
	 * vecTransactionBuffer.
	 */
	private int nTransactionCtl = -1;
	private int nTransactionStation = -1;
	/**
	 * May still be null. clearOutput checks for null before emptying it.
	 */
	private Vector vecTransactionBuffer = null;
	private int nRotateSpecialVal = 1;

	private String strSlpBarcodeRotList = "0, 180";
	private boolean m_bClearOutput = false;

	/**
	 * One deferred request recorded while a transaction is open. The type must lie in
	 * MIN_VALID_REQ..MAX_VALID_REQ, so adding a type means raising MAX_VALID_REQ as well.
	 */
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

		TransactionRequest (Object objNewRequest, int nNewRequestType)
										throws JposException {
			if (nNewRequestType < MIN_VALID_REQ
				|| nNewRequestType > MAX_VALID_REQ) {
				// The error text comes from the enclosing service's ptrResources, so that bundle
				// must be loaded before any request is built.
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("BadParameter"));
			} else {
				objRequest = objNewRequest;
				nRequestType = nNewRequestType;
			}
		}
	}

	public void setRotateSpecial(int nSpecial)
					throws JposException {

		dc.trace(1, "+setRotateSpecial(%d)",
							new Object[] {
								new Integer(nSpecial)
							});

		synchronized (oDataLock) {
			checkEntry(1);

			// check special parameter
			if (	nSpecial != 1
				&&	nSpecial != 257
				&&	nSpecial != 258
				&&	nSpecial != 259) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("BadParameter"));
			} else {
				nRotateSpecialVal = nSpecial;
			}
		}

		dc.trace(8, "-setRotateSpecial()");

	}

	public String getSlpBarCodeRotationList() throws JposException {
		String sRC;

		dc.trace(1, "+getSlpBarCodeRotationList()");

		synchronized (oDataLock) {
			// List properties use a lighter entry check (1) than the slip state properties (7), so
			// they can be read in more device states.
			checkEntry(1 | 0x10000, 4);
			sRC = strSlpBarcodeRotList;
		}

		dc.trace(8, "-getSlpBarCodeRotationList(%s): sRC = ",
							new Object[] {sRC});

		return sRC;
	}

	public int getSlpCartridgeState() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpCartridgeState()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// no cartridge capabilities, so no cartridge...

			nRC = 268435456;

		}

		dc.trace(8, "-getSlpCartridgeState(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpCurrentCartridge() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpCurrentCartridge()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = 1; // only one cartidge...
		}

		dc.trace(8, "-getSlpCurrentCartridge(): nRC = %d",
			new Object[] {new Integer(nRC)});

		return nRC;
	}

	public void setSlpCurrentCartridge(int nSlpCurrentCartridge)
		throws JposException {

		dc.trace(1, "+setSlpCurrentCartridge(%d)",
						new Object[] {new Integer(nSlpCurrentCartridge)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// only one cartridge, and its value is 1...

			if (nSlpCurrentCartridge != 1) {
				dc.trace(33554432,
					"!Exception raised: Cartridge parameter is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("BadParameter"));
			}
		}

		dc.trace(8, "-setSlpCurrentCartridge()");
	}

	public boolean getSlpEmpty() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpEmpty()");

		synchronized(oDataLock) {
			checkEntry(7 | 0x10000, 4);
			// Station 2 is the slip station in every Slp accessor here. Reads are made under
			// oDataLock so they see the state as a whole.
			bRC = ptrProps.getStationProps(2).isPaperOut();
		}

		dc.trace(8, "-getSlpEmpty(): bRC = %s",
								new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public boolean getSlpLetterQuality() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpLetterQuality()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			bRC = ptrData.getStationData(2).isLetterQuality();
		}

		dc.trace(8, "-getSlpLetterQuality(): bRC = %s",
								new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public void setSlpLetterQuality(boolean bSlpLetterQuality)
										throws JposException {

		dc.trace(1, "+setSlpLetterQuality(%s)",
					new Object[] {new Boolean(bSlpLetterQuality)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).setLetterQuality(bSlpLetterQuality);

		}

		dc.trace(8, "-setSlpLetterQuality()");
	}

	public int getSlpLineChars() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineChars()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getCharactersPerLine();

		}
		dc.trace(8, "-getSlpLineChars(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void setSlpLineChars(int nSlpLineChars) throws JposException {

		dc.trace(1, "+setSlpLineChars(%d)",
						new Object[] {new Integer(nSlpLineChars)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// The metrics object decides whether a count is valid. A false result becomes
			// JPOS_E_ILLEGAL here.
			if (!ptrData.getStationData(2).getMetrics().setCharactersPerLine(nSlpLineChars)) {
				dc.trace(33554432,
					"!Exception raised: Number of characters per line is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("BadParameter"));
			}
		}
		dc.trace(8, "-setSlpLineChars()");
	}

	public String getSlpLineCharsList() throws JposException {
		String sRC;

		dc.trace(1, "+getSlpLineCharsList()");

		synchronized (oDataLock) {
			checkEntry(1 | 0x10000, 4);

			sRC = ptrProps.getStationProps(2).getLineCharsList();

		}
		dc.trace(8, "-getSlpLineCharsList(%s): sRC = ",
								new Object[] {sRC});
		return sRC;
	}

	public int getSlpLineHeight() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineHeight()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineHeight();

		}

		dc.trace(8, "-getSlpLineHeight(): nRC = %d",
							new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void setSlpLineHeight(int nSlpLineHeight)
									throws JposException {

		dc.trace(1, "+setSlpLineHeight(%d)",
						new Object[] {new Integer(nSlpLineHeight)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).getMetrics().setLineHeight(nSlpLineHeight);

		}
		dc.trace(8, "-setSlpLineHeight()");
	}

	public int getSlpLinesNearEndToEnd() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLinesNearEndToEnd()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLinesNearEndToEnd();

		}

		dc.trace(8, "-getSlpLinesNearEndToEnd(): nRC = %d",
							new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpLineSpacing() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineSpacing()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineSpacing();

		}

		dc.trace(8, "-getSlpLineSpacing(): nRC = %d",
								new Object[] {new Integer(nRC)});

		return nRC;
	}

	public void setSlpLineSpacing(int nSlpLineSpacing)
								throws JposException {

		dc.trace(1, "+setSlpLineSpacing(%d)",
			new Object[] {new Integer(nSlpLineSpacing)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).getMetrics().setLineSpacing(nSlpLineSpacing);

		}

		dc.trace(8, "-setSlpLineSpacing()");
	}

	public int getSlpLineWidth() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineWidth()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineWidth();

		}

		dc.trace(8, "-getSlpLineWidth(): nRC = %d",
								new Object[] {new Integer(nRC)});

		return nRC;
	}

	public int getSlpMaxLines() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpMaxLines()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			// Always 0. No slip line limit is reported.
			nRC = 0;
		}

		dc.trace(8, "-getSlpMaxLines(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public boolean getSlpNearEnd() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpNearEnd()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			bRC = ptrProps.getStationProps(2).isPaperLow();
		}

		dc.trace(8, "-getSlpNearEnd(): bRC = %s",
			new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public int getSlpPrintSide() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpPrintSide()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			nRC = ptrData.getStationData(2).getPrintSide();
		}

		dc.trace(8, "-getSlpPrintSide(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpSidewaysMaxChars() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpSidewaysMaxChars()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getSidewaysMaxChars();

		}

		dc.trace(8, "-getSlpSidewaysMaxChars(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpSidewaysMaxLines() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpSidewaysMaxLines()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getSidewaysMaxLines();

		}
		dc.trace(8, "-getSlpSidewaysMaxLines(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void beginInsertion(int nTimeout) throws JposException {

		dc.trace(1, "+beginInsertion(%d)",
						new Object[] {new Integer(nTimeout)});

		// timeout must be -1 (wait forever) or non-negative
		if (nTimeout < -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ptrResources.getString("BadParameter"));
		} else {
			doSlipAction(0, nTimeout);
		}
		dc.trace(8, "-beginInsertion()");
	}

	public void beginRemoval(int nTimeout) throws JposException {

		dc.trace(1, "+beginRemoval()",
						new Object[] {new Integer(nTimeout)});

		// timeout must be -1 (wait forever) or non-negative
		if (nTimeout < -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ptrResources.getString("BadParameter"));
		} else {
/*
 *	Unsolicited data is disabled while the device is asked to enter the
 *	slip removal mode, and re-enabled afterwards in every case.
 */
			ptrModel.setUnsolicitedDataEnabled(false);
			try {
				doSlipAction(2, nTimeout);
			} catch (JposException e) {
				throw e;
			} finally {
				// always re-enable unsolicited data
				dc.trace(32,"setUDE() 1");
				ptrModel.setUnsolicitedDataEnabled(true);
			}
		}
		dc.trace(8, "-beginRemoval()");
	}

	public void changePrintSide(int nNewPrintSide)
									throws JposException {

		dc.trace(1, "+changePrintSide()",
						new Object[] {new Integer(nNewPrintSide)});

		// check for SlpBothSidesPrint capability
		if (getCapSlpBothSidesPrint() != true) {
			dc.trace(33554432,
				"!Exception raised: Slip flipping not supported");
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("NoSlipFlip"));
		}

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000 | 0x200000, 4);

			int nPrintSide = ptrData.getStationData(2).getPrintSide();

			boolean bDoChange = false;

			// Sides 1 and 2 flip the slip only when it is currently on the other side, so asking
			// for the current side does nothing. Side 3 always flips. Any other value is rejected.
			switch (nNewPrintSide) {
				case 1:
					if (nPrintSide == 2) {
						bDoChange = true;
					} else {
						bDoChange = false;
					}
					break;
				case 2:
					if (nPrintSide == 1) {
						bDoChange = true;
					} else {
						bDoChange = false;
					}
					break;
				case 3:
					bDoChange = true;
					break;
				default:
					dc.trace(33554432,
						"!Exception raised: The Side parameter is invalid");
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
												ptrResources.getString("BadParameter"));
			}

			if (bDoChange == true) {
				// The flip request always uses a fixed timeout of 5000, independent of any
				// caller-supplied timeout.
				doSlipAction(6, 5000);
			}
		}

		dc.trace(8, "-changePrintSide()");
	}

	public void clearOutput() throws JposException {

		dc.trace(1, "+clearOutput()");

		synchronized (oDataLock) {
			checkEntry(3);

			// remove output error events from the queue
			eventManager.removeOutputErrorEvents();

			// short delay between removing error events and aborting the model
			try {
				// An interrupt during this pause is swallowed and the clear continues.
				Thread.currentThread().sleep(500);
			} catch (Exception e) {
				// ignored
			}

			// abort output and clear the printer...
			ptrModel.abortOutput();

			// reset all parsers
			for (int nStation = 0; nStation <= 2; nStation++) {
				if (ptrData.isStationPresent(nStation)) {
					ptrProps.getStationProps(nStation).getParser().reset();
					ptrProps.getStationProps(nStation).getSidewaysParser().reset();
				}
			}

			// Leaving the transaction state at -1 means later cutPaper calls are sent directly
			// instead of being queued.
			nTransactionCtl = -1;
			nTransactionStation = -1;
			if (vecTransactionBuffer != null) {
				vecTransactionBuffer.removeAllElements();
			}

			// The above operations must resync
			ptrData.stateNeedsResync();
		}

		// flag outstanding requests as cleared
		if (htOutstandingReqs.isEmpty()) {
			// nothing to do...
		} else {
			m_bClearOutput = true;
		}

		dc.trace(8, "-clearOutput()");
	}

	public void cutPaper(int nPercentage) throws JposException {

		dc.trace(1, "+cutPaper(%d)",
						new Object[] {new Integer(nPercentage)});

		try {
			// The percentage must lie in 1..100, so 0 and 101 are both rejected with BadPercent
			// before any entry check is made.
			if (nPercentage > 100 || nPercentage < 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("BadPercent"));
			}
		} catch (JposException e) {
			throw e;
		}

		int nOutstandingReq = 0;

		synchronized (oDataLock) {
			// Inside a transaction the entry check leaves out the 0x80000 flag that applies
			// outside one, so a cut can be queued while a transaction is open.
			if (nTransactionCtl == 11) {
				checkEntry(7 | 0x10000 | 0x200000, 2);
			} else {
				checkEntry(	7
							| 0x10000
							| 0x80000
							| 0x200000,
							2);
			}

			// check for the capability
			if (	ptrData.getCapabilities().hasCapability(
					4) != true) {
				dc.trace(33554432,
					"!Exception raised: Paper cutting on receipt is not supported");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("NoKnife"));
			}

			// Inside a transaction the cut is only queued as a REQ_CUT_PAPER entry carrying the
			// percentage, and the method returns here. Nothing is sent, no outstanding request is
			// waited on, and the exit trace is not written.
			if (nTransactionCtl == 11) {
				// add it to the queue
				Integer intPerc = new Integer(nPercentage);
				TransactionRequest oNewRequest =
					new TransactionRequest(	intPerc,
											TransactionRequest.REQ_CUT_PAPER);
				vecTransactionBuffer.addElement(oNewRequest);
				return;
			} else {
				// reset the parser...
				ptrProps.getStationProps(1).getParser().reset();
				// use the cutter command sequences defined for the printer...
				ByteBuffer buffCut = new ByteBuffer(10);
				buffCut.addData(ptrData.getEscapeSequences().getReceiptCutPaper(nPercentage));
				buffCut.addByte((byte)'\n');

				Vector vtCut = new Vector<byte[]> ();
				vtCut.addElement(buffCut.removeData());

				// and send it
				nOutstandingReq =
					ptrModel.printData(	1,
											vtCut,
											false);
			}
		}

		if (nTransactionCtl == 11) {
			// queued, nothing more to do
		} else {
			// do the async/sync code...
			handleOutstandingRequest(nOutstandingReq, ptrProps.getAsyncMode());
		}
		dc.trace(8, "-cutPaper()");
	}

	public void endInsertion() throws JposException {

		dc.trace(1, "+endInsertion()");

/*
 *	Unsolicited data is disabled while the device is asked to end the
 *	insertion mode, and re-enabled afterwards in every case.
 */
		ptrModel.setUnsolicitedDataEnabled(false);
		try {
			doSlipAction(1, 0);
		} catch (JposException e) {
			throw e;
		} finally {
			// always re-enable unsolicited data
			dc.trace(32,"setUDE() 2");
			ptrModel.setUnsolicitedDataEnabled(true);
		}

		dc.trace(8, "-endInsertion()");

	}

}
