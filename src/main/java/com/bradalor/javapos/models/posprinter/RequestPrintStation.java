/*
 * Sends one request's queued print data to a single printer station and then checks the printer's
 * status for errors. process() forces a status read, tests the station's error bits, selects the
 * station, sends pending state changes, then walks vPrintData, handing each item to a sender
 * chosen by its type and rechecking status after each one. postProcess() commits the state
 * sequences, waits for buffered status (retrying up to a 30000 ms budget) and reports any failure
 * through reqSupporter.processRequestError. Every method reads and writes the shared return code
 * nRC, and output() forwards bytes only when the station passes checkStateAndSensors.
 */
package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.jpos.services.posprinter.TransactionRequest;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.Vector;

public class RequestPrintStation extends BaseRequest
{
	/**
	 * Indexed by nStation for trace text, so index 1 traces as "Receipt" and index 2 as "Slip";
	 * the status masks below are chosen per index in the same way.
	 */
	private static final String[] gsStationNames = {"Journal","Receipt","Slip"};
	protected int						nStation;  //journal, receipt or slip
	protected Vector					vPrintData;  //array of line data objects
	protected byte[]					aPtrUpdates;  //array of ptr state changes
	protected byte[]					aStnUpdates;  //array of station state changes
	protected boolean					bStnResync;  //resync station now?
	private boolean bCheckRTC = true;
	/**
	 * Milliseconds passed to getBufferedStatus after a batch; also the starting point of the 30000
	 * ms retry budget in postProcess. Changed through setDelay().
	 */
	private int    nBatchStatusDelay = 10000;
	private boolean bOverride = false;

	/**
	 * nStation starts at -1 and the update arrays start empty, so the length checks in
	 * getStateChanges() and updatePrinterAndStationStates() need no null checks. vPrintData stays
	 * null until setPrintData() is called, and process() needs it set.
	 */
	public RequestPrintStation(Event eDone, RequestSupporter reqSupporter, DataCapture dc)
	{
		super(eDone, reqSupporter, dc);
		nStation = -1;
		aPtrUpdates = new byte[0];
		aStnUpdates = new byte[0];
	}

	public Vector getPrintData() {return vPrintData;}
	public byte[] getPtrUpdates() {return aPtrUpdates;}
	public int getStation() {return nStation;}
	public boolean getStnResync() {return bStnResync;}
	public byte[] getStnUpdates() {return aStnUpdates;}
	public void setPrintData(Vector vPrintData) {this.vPrintData = vPrintData;}
	public void setPtrUpdates(byte[] aPtrUpdates) {this.aPtrUpdates = aPtrUpdates;}
	public void setDelay(int nBatchStatusDelay) {this.nBatchStatusDelay = nBatchStatusDelay;}
	public void setStation(int nStation) {this.nStation = nStation;}
	public void setStnResync(boolean bStnResync) {this.bStnResync = bStnResync;}
	public void setStnUpdates(byte[] aStnUpdates) {this.aStnUpdates = aStnUpdates;}

	/**
	 * Null or empty data is dropped. Otherwise the station is checked against the cached status
	 * (refreshed once if it shows an error), and on failure the data is not sent and nRC holds the
	 * masked error bits.
	 */
	protected void output(byte[] aData)
	{
		dc.traceData(16,"+RequestPrintStation.output()", aData);
		if(aData != null && aData.length > 0)
		{
			dc.traceData(64,"..Data to send:", aData);
			if(checkStateAndSensors(false))
			{
				super.output(aData);
			}
		}
		dc.trace(128,"-RequestPrintStation.output()");
	}

	/**
	 * Runs the request. nRC stays 0 on success, is set to 7, 10 or 12 by the status checks, or is
	 * set to a code returned by a RAM image sender. Any nonzero value stops further items.
	 */
	public void process()
	{
		if(dc.getEnabled()) dc.trace(16,"+RequestPrintStation.process() reqID="+nRequestID);
		int x;
		Object o;
		nRC = 0;
		// Forces a fresh status so that the checks below see the printer's state before anything
		// is sent.
		reqSupporter.getRTCStatus(true, false);  //force a status before we start
		if((nStation == 1) && ((reqSupporter.getStatus() & 0x10) != 0))
			nRC = 12;
		if((nStation == 2) && ((reqSupporter.getStatus() & 0x40) != 0))
			nRC = 7;
		if ((reqSupporter.getStatus() & 0x100) != 0) nRC = 10;
		if ((nStation == 1) && ((reqSupporter.getStatus() & 0x100) != 0) && ((reqSupporter.getStatus() & 0x10) != 0))
			nRC = 12;
		// Because of short-circuit evaluation, selectStation() is only tried when the status
		// checks passed.
		if(nRC == 0 && selectStation())
		{
			if(dc.getEnabled()) dc.trace(32,"output A");
			// The resync, printer and station sequences are sent ahead of any print data.
			output(getStateChanges());
			int iBytesSent = 0;
			/**
			 * The slip EOF line option is only read for the slip station.
			 */
			int SlipEOFLines=0;
			if(nStation == 2) {
				try {
					SlipEOFLines=reqSupporter.getPrinterData().getSlipEOFLinesOption();
				}
				catch (Exception e) {
				}
			}
			// Items are dispatched by runtime type. Items of any other type, such as
			// TransactionRequest, are traced at most and nothing is sent for them.
			for(x=0;x<vPrintData.size();x++)
			{
				o = vPrintData.elementAt(x);
				if(o instanceof TransactionRequest && dc.getEnabled()) dc.trace(32,"TransactionRequest!");
				if(o instanceof byte[])
				{
					/**
					 * handle slip EOF
					 */
					if(nStation == 2) {
						if(SlipEOFLines > 0) {
							// Each byte array counts as one slip line, whatever its length. Once
							// the count reaches the option value, every later line first sleeps
							// 650 ms and refreshes buffered status. Example: with the option at
							// 30, the 30th array and every one after it wait.
							int nSlpLinesCount = reqSupporter.getPrinterData().getSlpLinesCount()+1;
							if(dc.getEnabled()) dc.trace(32,"..Slip EOF: nSlpLinesCount++ ="+nSlpLinesCount);
							reqSupporter.getPrinterData().setSlpLinesCount(nSlpLinesCount);
							if (nSlpLinesCount >= SlipEOFLines) {
								try {
									Thread.sleep(650);
								} catch (Exception rdee) {
								}
								reqSupporter.getBufferedStatus(true, 0, 100, nStation);
							}
							int currentStatus = reqSupporter.getStatus();
							// Bit 0x40 stops the loop with nRC 7 before this line is sent.
							if((currentStatus & 0x40) != 0) {
								nRC = 7;
								break;
							}
							boolean bSlipNearEnd=false;
							if ((currentStatus & 0x80)!=0) bSlipNearEnd = true;
							// While bit 0x80 is set, the remaining-lines counter is decremented
							// once per line. Example: 1 becomes 0, which stores the status back;
							// the next line makes it -1, which stops with nRC 7.
							if (bSlipNearEnd) {
								int nSlpLinesRemaining = reqSupporter.getPrinterData().getSlpLinesRemaining()-1;
								dc.trace(32,"..Slip EOF: nSlpLinesRemaining-- ="+nSlpLinesRemaining);
								reqSupporter.getPrinterData().setSlpLinesRemaining(nSlpLinesRemaining);
								if (nSlpLinesRemaining < 1) reqSupporter.setStatus(currentStatus);
								if (nSlpLinesRemaining < 0) { nRC = 7; break; }
							}
						}
					}
					/**
					 * end slip EOF handling.
					 */
					iBytesSent += ((byte[])o).length;
					if(dc.getEnabled()) dc.traceData(32,"output B", (byte[])o);
					output((byte[])o);
					//check the slip status if this is the slip station
					try
					{
						// Repeats the slip check after sending, so a slip error raised by this
						// line stops the loop before the next item.
						if (nStation == 2)
						{
							int currentStatus = reqSupporter.getStatus();
							if((currentStatus & 0x40) != 0)
							{
								nRC = 7;
								break;
							}
						}
					}
					catch (Exception ee) {}
					if(dc.getEnabled()) dc.trace(32,"after output B");
				}
				else if(o instanceof ImageData)
				{
					// The A794LogoImageData test comes first so that such items get their own
					// sendLogoImage overload. Any other ImageData goes out as raster graphics.
					if (o instanceof A794LogoImageData) sendLogoImage((A794LogoImageData)o);
					else if (o instanceof LogoImageData) sendLogoImage((LogoImageData)o);
					else sendGraphics((ImageData)o);
				}
				else if(o instanceof FlashRequest)
				{
					sendFlashRequest((FlashRequest)o);
				}
				else if(o instanceof RAMMemoryImageData)
				{
					nRC = sendRAMMemoryImageData((RAMMemoryImageData)o);
				}
				else if(o instanceof RAMImageData)
				{
					nRC = sendRAMImageData((RAMImageData)o);
				}
				// Same status checks and the same overwrite order as before the loop, run after
				// every item.
				if((nStation == 1) && ((reqSupporter.getStatus() & 0x10) != 0))
					nRC = 12;
				if((nStation == 2) && ((reqSupporter.getStatus() & 0x40) != 0))
					nRC = 7;
				if ((reqSupporter.getStatus() & 0x100) != 0) nRC = 10;
				if ((nStation == 1) && ((reqSupporter.getStatus() & 0x100) != 0) && ((reqSupporter.getStatus() & 0x10) != 0))
					nRC = 12;
				if(nRC != 0) break;
			}
			// Once every item is sent without error, replays the last-sent printer sequence
			// followed by the last-sent station sequence. Those are the sequences recorded by
			// getStateChanges().
			if(bStnResync && nRC == 0)
			{
				PrinterData ptrData = reqSupporter.getPrinterData();
				byte[] anPrinterState = ptrData.getLastSentStateSequence();
				byte[] anStationState = ptrData.getStationData(nStation).getLastSentStateSequence();
				ByteBuffer bbTemp = new ByteBuffer(anPrinterState.length+ anStationState.length);
				bbTemp.addData(anPrinterState);
				bbTemp.addData(anStationState);
				if(dc.getEnabled()) dc.trace(32,"output C");
				output(bbTemp.getData());
			}
		}
		else
		{
			if(dc.getEnabled()) dc.trace(33554432,"Failed to select the print station, or error status reqID="+nRequestID);
		}
		if(dc.getEnabled()) dc.trace(128,"-RequestPrintStation.process() reqID="+nRequestID);
	}

	/**
	 * Returns true when the station's error mask is clear. With bGetStatus true a forced status
	 * read comes first. Otherwise, a first error leads to one forced refresh and another pass.
	 * When the error remains on fresh status, nRC is set through updateRequestStatus(). Passes are
	 * capped at ten. Station indexes other than 1 and 2 never fail this check.
	 */
	protected  boolean checkStateAndSensors(boolean bGetStatus)
	{
		dc.trace(16,"+RequestPrintStation.checkStateAndSensors(%s)", new Object[]{new Boolean(bGetStatus)});
		boolean bRC = false;
		boolean bGotNewStatus = false;
		boolean bDone = true;
		int nStatus;
		if(bGetStatus)
		{
			reqSupporter.getRTCStatus(true, bOverride);
			bGotNewStatus = true;
		}
		int iLoopLimit=0;
		do
		{
			nStatus = reqSupporter.getStatus();
			if((nStation == 1 && (nStatus & 0xf80110) != 0)
					|| (nStation == 2 && (nStatus & 0xf80140) != 0))
			{
				//cover open, empty or jam
				dc.trace(33554432,"..Printer station empty, cover open or printer fault");
				if(!bGotNewStatus)
				{
					dc.trace(33554432,"..Printer station empty, cover open or printer fault - retrying with fresh status");
					reqSupporter.getRTCStatus(true, false);
					bDone = false;
					bGotNewStatus = true;
				}
				else
				{
					updateRequestStatus(nStatus);
				}
			}
			else
			{
				bRC = true;
			}
			iLoopLimit++;
		} while(!bDone && iLoopLimit < 10);
		dc.trace(128,"-RequestPrintStation.checkStateAndSensors(): bRC = %s", new Object[]{new Boolean(bRC)});
		return bRC;
	}

	/**
	 * Returns true without sending anything when the station is already current and selection is
	 * not forced.
	 */
	protected boolean selectStation()
	{
		dc.trace(16,"+RequestPrintStation.selectStation() nStation="+nStation);
		boolean bRC = false;
		if(!reqSupporter.getForceStationSelection() && (reqSupporter.getCurrentStation() == nStation))
		{
			bRC = true;
		}
		else
		{
			dc.trace(16,"..selecting %s station", new Object[]{gsStationNames[nStation]});
			// The force flag is cleared and the current station is recorded before the checks run.
			// Each failure path below sets the flag back to true, so the next request selects
			// again.
			reqSupporter.setForceStationSelection(false);//set false in case select fails - this will turn back on automatically
			reqSupporter.setCurrentStation(nStation);
			if(checkStateAndSensors(true))
			{
				ByteBuffer bbSelect = new ByteBuffer(32);
				EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
				// A slip-insertion cancel goes in front of the select sequence when slip mode is 0
				// or status bit 0x8000 is set.
				if(reqSupporter.getSlipMode() == 0 || (reqSupporter.getStatus() & 0x8000) != 0)
				{
					dc.trace(64,"..cancelling slip insertion");
					bbSelect.addData(escSeqs.getCancelSlipInsertion());
				}
				bbSelect.addData(escSeqs.getStationSelect(nStation));
				// Empty escape data counts as a successful select. Otherwise success depends on
				// output() leaving nRC at 0, and a successful select sets slip mode to 5.
				if(bbSelect.getData().length > 0)
				{
					dc.trace(32,"output D");
					output(bbSelect.getData());
					if(nRC != 0)
					{
						//select failed
						dc.trace(64,"..setForceStationSelection true");
						reqSupporter.setForceStationSelection(true);
					}
					else
					{
						dc.trace(64,"..setForceStationSelection true");
						reqSupporter.setSlipMode(5);
						bRC = true;
					}
				}
				else
				{
					dc.trace(32,"no output select");
					bRC = true;
				}
			}
			else
			{
				reqSupporter.setForceStationSelection(true);
			}
		}
		dc.trace(128,"-RequestPrintStation.selectStation(): bRC = %s", new Object[]{new Boolean(bRC)});
		return bRC;
	}

	/**
	 * Builds the bytes in a fixed order: pending resync, then printer updates, then station
	 * updates. The buffer is sized to their exact total.
	 */
	protected byte[] getStateChanges()
	{
		dc.trace(16,"+RequestPrintStation.getStateChanges()");
		PrinterData ptrData = reqSupporter.getPrinterData();
		byte[] aResync = ptrData.getStateResync(nStation);
		byte[] aRC;
		int nLen = aPtrUpdates.length + aStnUpdates.length + aResync.length;
		ByteBuffer bbUpdates = new ByteBuffer(nLen);
		if(aResync.length > 0)
		{
			dc.traceData(32,"..getStateChanges aResync: ", aResync);
			bbUpdates.addData(aResync);
			// The resync is cleared once it has been consumed, so it is sent only once.
			ptrData.clearResynch(nStation);
		}
		if(aPtrUpdates.length > 0)
		{
			// Records the sequence as last sent; process() replays it when bStnResync is set.
			ptrData.setLastSentStateSequence(aPtrUpdates);
			dc.traceData(32,"..getStateChanges aPtrUpdates: ", aPtrUpdates);
			bbUpdates.addData(aPtrUpdates);
		}
		if(aStnUpdates.length > 0)
		{
			ptrData.getStationData(nStation).setLastSentStateSequence(aStnUpdates);
			dc.traceData(32,"..getStateChanges aStnUpdates: ", aStnUpdates);
			bbUpdates.addData(aStnUpdates);
		}
		aRC = bbUpdates.getData();
		dc.traceData(128,"-RequestPrintStation.getStateChanges()", aRC);
		return aRC;
	}

	/**
	 * updatePrinterAndStationStates() runs on both branches, so the states are committed before
	 * any error check. A clear in progress skips both status waiting and error reporting.
	 */
	public void postProcess()
	{
		int nStatus=0;
		dc.trace(16,"+RequestPrintStation.postProcess() reqID="+nRequestID);
		dc.trace(32,"nRC 1 = " + nRC + " reqID=" + nRequestID);
		if(!bAsyncReq)
		{
			updatePrinterAndStationStates();
		}
		else
		{
			//output was async, update states optimistically
			updatePrinterAndStationStates();
		}
		if(reqSupporter.isClearInProgress() )
		{
			dc.trace(64,"..aborting post processing - clear in progress");
		}
		else if(nRC != 0)
		{
			dc.trace(32,"Request.postprocess error from process - reqID=" + nRequestID);
			if(bAsyncReq)
			{
			}
			dc.trace(32,"processRequestError1 reqID="+nRequestID);
			reqSupporter.processRequestError(this);
			dc.trace(32,"processRequestError1 ret reqID="+nRequestID);
		}
		else if (!bAsyncReq)
		{
			dc.trace(64,"..requestPrintStation.postProcess.getBufferedStatus - reqID="+nRequestID+" nBatchStatusDelay=" + nBatchStatusDelay);
			int nStatusDelay = nBatchStatusDelay;
			// The 5000 ms cap applies to station 1 only when the delay is above 19000. Example:
			// with 20000, station 1 waits 5000 and the slip waits 20000; with the default 10000,
			// both wait 10000.
			if(nBatchStatusDelay > 19000)
			{
				nStatusDelay = nStation == 1 ? Math.min(nBatchStatusDelay, 5000) : nBatchStatusDelay;
			}
			nRC = reqSupporter.getBufferedStatus(true, 0, nStatusDelay, nStation);
			if (nRC == 1)
			{
				int timeout = nBatchStatusDelay;
				// A result of 1 starts 500 ms polls, with the budget counted from
				// nBatchStatusDelay up to 30000. The default of 10000 allows up to 40 polls. A
				// break on 7, 10 or 12 keeps that code. Exhausting the budget, or starting at
				// 30000 or above, gives nRC 20.
				while (nRC == 1 && timeout < 30000)
				{
					dc.trace(32, "processRequestError2 retry loop state=" + nState + " - reqID=" + nRequestID);
					reqSupporter.getRTCStatus(true, true); // retry loop
					if (nStation == 1 && ((reqSupporter.getStatus() & 0x10) != 0)) nRC = 12;
					if (nStation == 2 && ((reqSupporter.getStatus() & 0x40) != 0)) nRC = 7;
					if ((reqSupporter.getStatus() & 0x100) != 0) nRC = 10;
					if ((nStation == 1) && ((reqSupporter.getStatus() & 0x100) != 0) && ((reqSupporter.getStatus() & 0x10) != 0)) nRC = 12;
					if (nRC == 12 || nRC == 10 || nRC == 7) break;
					timeout += 500;
					nRC = reqSupporter.getBufferedStatus(true, 0, 500, nStation);
				}
				if (timeout >= 30000) nRC = 20;
			}

			if(nRC != 0)
			{
				dc.trace(32,"processRequestError2 state=" + nState + " - reqID=" + nRequestID);
				dc.trace(32,"processRequestError2 nRC=" + nRC + " - reqID=" + nRequestID);
				reqSupporter.processRequestError(this);
				dc.trace(32,"processRequestError2 ret - reqID=" + nRequestID);
			}
		}
		else if(bAsyncReq)
		{
			//async request success
			int nStatusDelay = nStation == 1 ? Math.min(nBatchStatusDelay, 5000) : nBatchStatusDelay;
			nRC = reqSupporter.getBufferedStatus(true, 0, nStatusDelay, nStation);
			if (nRC == 1)
			{
				nRC = reqSupporter.getBufferedStatus(true, 0, 500, nStation);
			}
			if (nRC == 1)
			{
				int timeout = nBatchStatusDelay;
				while (nRC == 1 && timeout < 30000)
				{
					dc.trace(32, "processRequestError2 retry loop state=" + nState + " - reqID=" + nRequestID);
					reqSupporter.getRTCStatus(true, true); // retry loop
					if (nStation == 1 && ((reqSupporter.getStatus() & 0x10) != 0)) nRC = 12;
					if (nStation == 2 && ((reqSupporter.getStatus() & 0x40) != 0)) nRC = 7;
					if ((reqSupporter.getStatus() & 0x100) != 0) nRC = 10;
					if ((nStation == 1) && ((reqSupporter.getStatus() & 0x100) != 0) && ((reqSupporter.getStatus() & 0x10) != 0)) nRC = 12;
					if (nRC == 12 || nRC == 10 || nRC == 7) break;
					timeout += 500;
					nRC = reqSupporter.getBufferedStatus(true, 0, 500, nStation);
				}
				if (timeout >= 30000) nRC = 20;
			}

			if(nRC != 0)
			{
				dc.trace(32,"processRequestError3 - reqID=" + nRequestID);
				reqSupporter.processRequestError(this);
				dc.trace(32,"processRequestError3 ret - reqID="+nRequestID);
			}
		}
		super.postProcess();
		dc.trace(32,"nRC 2 = " + nRC + " - reqID=" + nRequestID);
		// The completion notice is sent only for external, asynchronous, successful requests,
		// after the base postProcess() has run.
		if(!bInternalReq && bAsyncReq && nRC == 0)
		{
			reqSupporter.printerRequestComplete(nRequestID, nRC == 0);
		}
		dc.trace(128,"-RequestPrintStation.postProcess() - reqID=" + nRequestID);
	}

	protected void sendGraphics(ImageData imgData)
	{
		dc.trace(16,"+RequestPrintStation.sendGraphics(imgData)");
		EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
		StationGraphicsInfo graphicsInfo =
			reqSupporter.getPrinterData().getStationData(nStation).getGraphicsInfo();
		output(escSeqs.getStationBitmapInit(nStation));
		byte[][] aanData = imgData.getPrinterImageData();
		byte[] anEscSeq = graphicsInfo.getEscGraphics();
		boolean bColorPOS = graphicsInfo.isColorPOS();
		byte[] anLineEnd = bColorPOS ? new byte[0] : graphicsInfo.getLineEnd();
		int nDotsWide = imgData.getDotsWide();
		int nLineSize =anEscSeq.length +
			aanData[0].length + (bColorPOS ? 0 : 2) + anLineEnd.length;
		int nStatusPollSize;
		int nPrinterBufferSize =
			reqSupporter.getPrinterData().getCapabilities().getIntCapability(6);
		int[] anDummy = new int[1];
		nStatusPollSize = escSeqs.getStatusPoll(anDummy).length;
		// Each buffer-full leaves room for one status poll; e.g. a 4096 byte buffer, a 3 byte poll
		// and 200 byte lines give (4096-3)/200 = 20 lines per chunk. A line larger than the buffer
		// is sent one line per chunk.
		int nLinesPerBuffer = Math.max(1, (nPrinterBufferSize - nStatusPollSize) / nLineSize);
		int nLinesRemaining = aanData.length;
		int nLinesInChunk;
		int nBufferSize = nLinesPerBuffer < nLinesRemaining ?
			Math.max(nPrinterBufferSize, nLineSize) : (nLinesRemaining * nLineSize) + nStatusPollSize;
		ByteBuffer buf = new ByteBuffer(nBufferSize);
		int nLine = 0;
		while(nLinesRemaining > 0)
		{
			nLinesInChunk = nLinesRemaining < nLinesPerBuffer ?
				nLinesRemaining : nLinesPerBuffer;
			nLinesRemaining -= nLinesInChunk;
			while(nLinesInChunk > 0)
			{
				buf.addData(anEscSeq);
				if(!bColorPOS)
				{
					// Dot width goes little-endian ahead of each row, unless the station is
					// colour. Example: 576 dots are sent as 0x40, 0x02.
					buf.addByte((byte)(nDotsWide & 0xFF));
					buf.addByte((byte)((nDotsWide >> 8) & 0xFF));
				}
				scanGraphicsForRTStatusCommands(aanData[nLine]);
				buf.addData(aanData[nLine++]);
				buf.addData(anLineEnd);
				// Same slip line accounting as in process(), but with a fixed threshold of 30
				// lines. A break here leaves a partial chunk, which is still handed to output()
				// before the outer loop stops.
				if (nStation == 2)  //slip EOF handling
				{
					int nSlpLinesCount = reqSupporter.getPrinterData().getSlpLinesCount()+1;
					dc.trace(32,"..Slip EOF: nSlpLinesCount++ ="+nSlpLinesCount);
					reqSupporter.getPrinterData().setSlpLinesCount(nSlpLinesCount);
					if (nSlpLinesCount >= 30) {
						try {
							Thread.sleep(650);
						} catch (Exception rdee) {}
						reqSupporter.getBufferedStatus(true, 0, 100, nStation);
					}
					int currentStatus = reqSupporter.getStatus();
					if((currentStatus & 0x40) != 0) { nRC = 7; break; }
					boolean bSlipNearEnd=false;
					if ((currentStatus & 0x80)!=0) bSlipNearEnd = true;
					if (bSlipNearEnd) {
						int nSlpLinesRemaining = reqSupporter.getPrinterData().getSlpLinesRemaining()-1;
						dc.trace(32,"..Slip EOF: nSlpLinesRemaining-- ="+nSlpLinesRemaining);
						reqSupporter.getPrinterData().setSlpLinesRemaining(nSlpLinesRemaining);
						if (nSlpLinesRemaining < 1) {
							reqSupporter.setStatus(currentStatus);
						}
						if (nSlpLinesRemaining < 0) { nRC = 7; break; }
					}
				}
				nLinesInChunk--;
			}
			output(buf.removeData());
			if (nRC != 0) break;
			int nStatus = reqSupporter.getBufferedStatus(true, 0, nBatchStatusDelay, nStation);
			updateRequestStatus(nStatus);
			if(nRC != 0)
			{
				break;
			}
		}
		dc.trace(128,"-RequestPrintStation.sendGraphics()");
	}


	/**
	 * Edits the row in place. Each 0x10 0x04 or 0x1D 0x04 pair that is followed by a byte below 6
	 * has its first byte changed to 0x11 or 0x1E. Example: 10 04 01 becomes 11 04 01.
	 */
	private void scanGraphicsForRTStatusCommands(byte[] graphicsData)
	{
		byte[] searchBytes = {0x10,0x04};
		byte[] searchBytes1 = {0x1D,0x04};
		int nFindIndex;
		int nStartIndex;
		String searchStr;
		String searchStr1;
		searchStr = new String(searchBytes);
		searchStr1 = new String(searchBytes1);
		char findChar;
		if (graphicsData != null && graphicsData.length > 0)
		{
			// The hibyte constructor maps each byte to one char, so string indexes equal byte
			// indexes. A pair needs a third byte after it, so matches at the last two positions
			// are skipped.
			String str = new String(graphicsData, 0);
			nFindIndex = -1;
			nStartIndex = 0;
			while (nStartIndex < (graphicsData.length-2))
			{
				nFindIndex = str.indexOf(searchStr, nStartIndex);
				if (nFindIndex >= 0 && nFindIndex < (graphicsData.length-2))
				{
					findChar = str.charAt(nFindIndex + 2);
					if ( findChar < 6) // image bytes look like a real-time status command
					{
						graphicsData[nFindIndex] = (byte)0x11;        
					}
					nStartIndex = nFindIndex + 1;
				}
				else nStartIndex = graphicsData.length+1;
			}
			nFindIndex = -1;
			nStartIndex = 0;
			while (nStartIndex < (graphicsData.length-2))
			{
				nFindIndex = str.indexOf(searchStr1, nStartIndex);
				if (nFindIndex >= 0 && nFindIndex < (graphicsData.length-2))
				{
					findChar = str.charAt(nFindIndex + 2);
					if ( findChar < 6) // image bytes look like a real-time status command
					{
						graphicsData[nFindIndex] = (byte)0x1e;        
					}
					nStartIndex = nFindIndex + 1;
				}
				else nStartIndex = graphicsData.length+1;
			}
		}
	}

	/**
	 * Sends the logo header, which is the escape sequence, a 0x02 byte and n1n2, followed by the
	 * rows. Needs n1n2 to have at least two bytes and no more than 8*n2 rows; more rows make the
	 * padding size negative.
	 */
	protected void sendLogoImage(LogoImageData imgData)
	{
		dc.trace(16,"+RequestPrintStation.sendLogoImage!(imgData)");
		EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
		StationGraphicsInfo graphicsInfo =
				reqSupporter.getPrinterData().getStationData(nStation).getGraphicsInfo();
		graphicsInfo.isColorPOS();

		byte[][] aanInitialSeq = new byte[3][];
		aanInitialSeq[0] = escSeqs.getLogoBitmap(nStation);
		aanInitialSeq[1] = new byte[]{(byte)0x02};
		aanInitialSeq[2] = imgData.getN1N2();

		int nTransmitLength = 0;
		for(int i = 0; i < aanInitialSeq.length; i++) nTransmitLength += aanInitialSeq[i].length;

		byte[][] aanData = imgData.getPrinterImageData();
		// Pads the image with zero rows up to 8*n2 rows of n1*2 bytes. Example: n1=48 and n2=4
		// give 32 rows of 96 bytes, so 20 data rows get 12 padding rows.
		byte[][] aanExtra = new byte[(8 * (0xFF & aanInitialSeq[2][1])) - aanData.length][];
		int nn = (0xFF & aanInitialSeq[2][0]) * 2;
		for(int j = 0; j < aanExtra.length; j++)
		{
			aanExtra[j] = new byte[nn];
			for(int i = 0; i < nn; i++) aanExtra[j][i] = (byte)0x00;
		}
		
		nTransmitLength += (0xFF & aanInitialSeq[2][0]) * (8 * (0xFF & aanInitialSeq[2][1])) * 2;
		
		ByteBuffer buf = new ByteBuffer(nTransmitLength);
		for(int i = 0; i < aanInitialSeq.length; i++) buf.addData(aanInitialSeq[i]);
		for(int i = 0; i < aanData.length; i++) buf.addData(aanData[i]);
		for(int i = 0; i < aanExtra.length; i++) buf.addData(aanExtra[i]);
		output(buf.removeData());
		dc.trace(128,"-RequestPrintStation.sendLogoImage()");
	}

	/**
	 * Returns the model's result, or the exception's error code, and process() stores it in nRC.
	 */
	private int sendRAMImageData(RAMImageData rid)
	{
		int nRc = 0;
		try
		{
			nRc = rid.ptrModel.printBitmapRAM(rid.nStn,rid.sFileName,rid.nWidth,rid.nAlignment);
		}
		catch(POSPrinterModelException pme)
		{
			nRc = pme.getErrorCode();
		}
		return nRc;
	}

	private int sendRAMMemoryImageData(RAMMemoryImageData rmid)
	{
		int nRc = 0;
		try
		{
			nRc = rmid.ptrModel.printMemoryBitmapRAM(rmid.nStn,rmid.bImageData,rmid.nType,rmid.nWidth,rmid.nAlignment);
		}
		catch(POSPrinterModelException pme)
		{
			nRc = pme.getErrorCode();
		}
		return nRc;
	}

	/**
	 * Delegates the flash request to reqSupporter.getFlashStatus() with its first argument set to
	 * true.
	 */
	protected void sendFlashRequest(FlashRequest frq)
	{
		dc.trace(16,"+RequestPrintStation.sendFlashRequest()");
		reqSupporter.getFlashStatus(true, frq);
		dc.trace(128,"-RequestPrintStation.sendFlashRequest()");
	}

	/**
	 * Commits the pending sequences as the current state. getStateChanges() recorded the same
	 * arrays as last sent. Empty arrays leave the state unchanged.
	 */
	protected void updatePrinterAndStationStates()
	{
		dc.trace(16,"+RequestPrintStation.updatePrinterAndStationStates()");
		PrinterData ptrData = reqSupporter.getPrinterData();

		if(aPtrUpdates.length > 0)
		{
			ptrData.setStateSequence(aPtrUpdates);
		}
		if(aStnUpdates.length > 0)
		{
			ptrData.getStationData(nStation).setStateSequence(aStnUpdates);
		}
		dc.trace(128,"-RequestPrintStation.updatePrinterAndStationStates()");
	}

	/**
	 * Stores the raw masked bits, not one of the codes 7, 10 or 12, using the same masks as
	 * checkStateAndSensors(). Any other station index leaves nRC unchanged.
	 */
	protected void updateRequestStatus(int nStatus)
	{
		if(nStation == 1)
		{
			nRC = nStatus & 0xf80110;
		}
		else if(nStation == 2)
		{
			nRC = nStatus & 0xf80140;
		}
	}


	/**
	 * Sends the logo escape sequence and n1n2 followed by the rows, with no 0x02 byte and no
	 * padding. The buffer is sized for 8*n1*n2 image bytes. When n1n2 is shorter than two bytes,
	 * or either caught exception is thrown while building or sending, the method ends without
	 * output and without setting nRC.
	 */
	protected void sendLogoImage(A794LogoImageData imgData)
{
	String strIYam = "RequestPrintStation.sendLogoImage: ";
	dc.trace(16,"+RequestPrintStation.sendLogoImage(imgData)");
	EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
	reqSupporter.getPrinterData().getStationData(nStation).getGraphicsInfo();

	byte[][] aanInitialSeq = new byte[2][];
	aanInitialSeq[0] = escSeqs.getLogoBitmap(nStation);

	int intN1N2Index = 1;
	aanInitialSeq[intN1N2Index] = imgData.getN1N2();


	int nTransmitLength = 0;
	for(int i = 0; i < aanInitialSeq.length; i++) nTransmitLength += aanInitialSeq[i].length;

	byte[][] aanData = imgData.getPrinterImageData();

	try
	{
		nTransmitLength += 8 * (0xFF & aanInitialSeq[intN1N2Index][0]) * (0xFF & aanInitialSeq[intN1N2Index][1]);
		ByteBuffer buf = new ByteBuffer(nTransmitLength);
		for(int i = 0; i < aanInitialSeq.length; i++) buf.addData(aanInitialSeq[i]);
		for(int i = 0; i < aanData.length; i++) buf.addData(aanData[i]);
		output(buf.removeData());
	}
	catch (NegativeArraySizeException nase)
	{
	}
	catch (IndexOutOfBoundsException nase)
	{
	}

	dc.trace(128,"-RequestPrintStation.sendLogoImage()");
}
}
