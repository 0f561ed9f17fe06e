package com.bradalor.javapos.io.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devicestandin.StandIn;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printer job through jpos.POSPrinter on commChannel=serial (A776Serial, portName /tmp/ttyV0):
 * socat links that pseudo-terminal to the device stand-in on 127.0.0.1:9100.
 */
public class SerialPrintTest
{
	static Process socat;

	@BeforeClass
	public static void linkPort() throws Exception
	{
		// Without an executable socat the assumption fails, which skips the class rather than
		// failing it.
		assumeTrue(new File("/usr/bin/socat").canExecute());
		StandIn.start();
		// Removing an old link first makes the wait loop below see only the link that this socat
		// creates.
		new File("/tmp/ttyV0").delete();
		socat = new ProcessBuilder("/usr/bin/socat", "pty,link=/tmp/ttyV0,raw,echo=0", "tcp:127.0.0.1:9100").start();
		// Polls at most 100 times at 50 ms, about 5 seconds, and goes on even if the link never
		// appears.
		for (int i = 0; i < 100 && !new File("/tmp/ttyV0").exists(); i++)
			Thread.sleep(50);
		System.setProperty("gnu.io.rxtx.SerialPorts", "/tmp/ttyV0");
	}

	@AfterClass
	public static void unlinkPort()
	{
		// socat stays null when the assumption skipped the setup.
		if (socat != null)
			socat.destroy();
	}

	/**
	 * Text and cut reach the device over the serial port; a cover opened at the device comes back
	 * as a status update.
	 */
	@Test
	public void printJobOverSerial() throws Exception
	{
		// StandIn counts add up across tests, so the checks compare against the counts taken here.
		int nText = StandIn.count("TEXT Hello serial"), nCut = StandIn.count("CMD cut");
		LinkedBlockingQueue<Integer> events = new LinkedBlockingQueue<Integer>();
		POSPrinter ptr = new POSPrinter();
		ptr.addStatusUpdateListener(e -> events.add(e.getStatus()));
		ptr.open("A776Serial");
		try
		{
			ptr.claim(5000);
			ptr.setDeviceEnabled(true);
			ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello serial\n");
			ptr.cutPaper(100);
			// The cut is sent last, so once it is counted the text line should already be counted
			// too.
			StandIn.waitFor("CMD cut", nCut + 1);
			assertEquals(nText + 1, StandIn.count("TEXT Hello serial"));
			assertEquals(nCut + 1, StandIn.count("CMD cut"));

			// Clearing drops the status updates from enabling, so only updates from the cover
			// change are examined.
			events.clear();
			StandIn.control("cover open");
			Integer nStatus;
			// Skips other statuses until the cover-open one arrives; a poll that waits 5 seconds
			// without an event returns null, and the assertion then fails.
			while ((nStatus = events.poll(5, TimeUnit.SECONDS)) != null && nStatus != POSPrinterConst.PTR_SUE_COVER_OPEN)
				;
			assertEquals(Integer.valueOf(POSPrinterConst.PTR_SUE_COVER_OPEN), nStatus);
		}
		finally
		{
			// Closes the cover again so later tests start with it closed.
			StandIn.control("cover closed");
			ptr.close();
		}
	}
}
