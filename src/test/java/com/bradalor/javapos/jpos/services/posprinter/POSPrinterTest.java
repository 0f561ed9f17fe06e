package com.bradalor.javapos.jpos.services.posprinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devicestandin.StandIn;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printer jobs through jpos.POSPrinter (A776) against the device stand-in.
 */
public class POSPrinterTest
{
	static POSPrinter ptr;
	static final LinkedBlockingQueue<ErrorEvent> errors = new LinkedBlockingQueue<ErrorEvent>();

	@BeforeClass
	public static void openPrinter() throws Exception
	{
		StandIn.start();
		ptr = new POSPrinter();
		// Every error is answered with clear instead of the default retry, so a failed print is
		// not sent again.
		ptr.addErrorListener(e -> {
			e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
			errors.add(e);
		});
		ptr.open("A776");
		ptr.claim(5000);
		ptr.setDeviceEnabled(true);
	}

	@AfterClass
	public static void closePrinter() throws Exception
	{
		ptr.setDeviceEnabled(false);
		ptr.release();
		ptr.close();
	}

	/**
	 * Text with escape sequences, a bar code, a line longer than the receipt's and a cut reach the
	 * receipt station.
	 */
	@Test
	public void receiptJob() throws Exception
	{
		int nCut = StandIn.count("CMD cut"), nBold = StandIn.count("CMD print mode 08");
		int nText = StandIn.count("TEXT Total"), nBarCode = StandIn.count("CMD bar code 41 01234567890");
		// ESC|bC turns bold on and ESC|N turns it back to normal. The bold shows up as one print
		// mode command.
		ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "\u001b|bCTotal\u001b|N 9.99\n");
		ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "01234567890", POSPrinterConst.PTR_BCS_UPCA, 100, 300,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
		// text longer than the receipt line (44 characters) goes on to the next line
		String s44 = "W".repeat(44);
		// 50 characters: the first 44 fill a line and the other 6 follow. "TEXT WWWWWW" also
		// matches the full line, hence nRest + 2.
		int nFull = StandIn.count("TEXT " + s44), nRest = StandIn.count("TEXT WWWWWW");
		ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, s44 + "WWWWWW\n");
		ptr.cutPaper(100);
		// The cut is the last command, so the counts are read once it has arrived.
		StandIn.waitFor("CMD cut", nCut + 1);
		assertEquals(nBold + 1, StandIn.count("CMD print mode 08"));
		assertEquals(nText + 1, StandIn.count("TEXT Total"));
		assertEquals(nBarCode + 1, StandIn.count("CMD bar code 41 01234567890"));
		assertEquals(nFull + 1, StandIn.count("TEXT " + s44));
		assertEquals(0, StandIn.count("TEXT " + s44 + "W"));
		assertEquals(nRest + 2, StandIn.count("TEXT WWWWWW"));
		assertEquals(nCut + 1, StandIn.count("CMD cut"));
	}

	interface Call { void run() throws JposException; }

	/**
	 * fail's AssertionError is not a JposException, so an accepted call still fails the test.
	 */
	static void expectIllegal(Call call) throws Exception
	{
		try
		{
			call.run();
			fail("accepted");
		}
		catch (JposException je)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, je.getErrorCode());
		}
	}

	/**
	 * Bar code data that its symbology can't hold, a zero width or an unknown alignment is refused
	 * before anything reaches the device; valid UPC-E data is printed.
	 */
	@Test
	public void barCodeValidation() throws Exception
	{
		int nBarCodes = StandIn.count("CMD bar code ");
		// Each call has one bad argument, and none of them may send a bar code, as the count after
		// them shows.
		expectIllegal(() -> ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "01234A67890", POSPrinterConst.PTR_BCS_UPCA, 100, 300,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW));
		expectIllegal(() -> ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "ABC", POSPrinterConst.PTR_BCS_Code128, 100, 300,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE));
		expectIllegal(() -> ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "01234567890", POSPrinterConst.PTR_BCS_UPCA, 100, 0,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW));
		expectIllegal(() -> ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "01234567890", POSPrinterConst.PTR_BCS_UPCA, 100, 300,
			7, POSPrinterConst.PTR_BC_TEXT_BELOW));
		assertEquals(nBarCodes, StandIn.count("CMD bar code "));

		// a UPC-E whose last digit (5 to 9) gives the expansion is accepted and printed
		int nUpcE = StandIn.count("CMD bar code 42 123456");
		ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "123456", POSPrinterConst.PTR_BCS_UPCE, 100, 300,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW);
		assertEquals(nUpcE + 1, StandIn.count("CMD bar code 42 123456"));
	}

	static void controlLater(String sLine)
	{
		new Thread(() -> {
			try { Thread.sleep(500); StandIn.control(sLine); } catch (Exception e) { }
		}).start();
	}

	/**
	 * Insertion waits for the slip, printing then goes to the slip station, removal waits for
	 * the slip to be taken; without a slip the insertion times out.
	 */
	@Test
	public void slipSequence() throws Exception
	{
		try
		{
			// With timeout 0 and no slip, insertion times out at once.
			ptr.beginInsertion(0);
			fail("no slip, yet inserted");
		}
		catch (JposException je)
		{
			assertEquals(JposConst.JPOS_E_TIMEOUT, je.getErrorCode());
		}
		int nText = StandIn.count("TEXT On slip");
		controlLater("insert slip");
		ptr.beginInsertion(10000);
		ptr.endInsertion();
		ptr.printNormal(POSPrinterConst.PTR_S_SLIP, "On slip\n");
		controlLater("remove slip");
		ptr.beginRemoval(10000);
		ptr.endRemoval();
		assertEquals(nText + 1, StandIn.count("TEXT On slip"));
	}

	/**
	 * With the receipt out of paper a print fails with the extended code for an empty receipt:
	 * an ErrorEvent in async mode (answered with clear), thrown in sync mode.
	 */
	@Test
	public void paperEmpty() throws Exception
	{
		StandIn.control("paper empty");
		try
		{
			errors.clear();
			// In async mode printNormal returns before printing, so the failure comes as an
			// ErrorEvent.
			ptr.setAsyncMode(true);
			ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "No paper\n");
			ErrorEvent ee = errors.poll(10, TimeUnit.SECONDS);
			assertNotNull(ee);
			assertEquals(JposConst.JPOS_E_EXTENDED, ee.getErrorCode());
			assertEquals(POSPrinterConst.JPOS_EPTR_REC_EMPTY, ee.getErrorCodeExtended());
			// the model's error recovery discards the queued output once the clear is answered
			Thread.sleep(1000);
			ptr.setAsyncMode(false);
			try
			{
				ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "No paper\n");
				fail("printed without paper");
			}
			catch (JposException je)
			{
				assertEquals(JposConst.JPOS_E_EXTENDED, je.getErrorCode());
				assertEquals(POSPrinterConst.JPOS_EPTR_REC_EMPTY, je.getErrorCodeExtended());
			}
		}
		finally
		{
			// Restores sync mode and paper even after a failure, so later tests print normally.
			ptr.setAsyncMode(false);
			StandIn.control("paper ok");
		}
	}
}
