package com.bradalor.usb;

import static org.junit.Assert.assertEquals;

import devicestandin.StandIn;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

import org.junit.Test;

/**
 * The printer job on commChannel=nativeusb (A776NativeUSB): jpos.POSPrinter through UsbPort and
 * the native library stand-in (stubs/native, on java.library.path) to the device stand-in on
 * 127.0.0.1:9100.
 */
public class NativeUsbPrintTest
{
	@Test
	public void printReachesDevice() throws Exception
	{
		StandIn.start();
		int nText = StandIn.count("TEXT Hello native");
		int nCut = StandIn.count("CMD cut");
		POSPrinter ptr = new POSPrinter();
		ptr.open("A776NativeUSB");
		ptr.claim(5000);
		ptr.setDeviceEnabled(true);
		ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello native\n");
		ptr.cutPaper(100);
		ptr.setDeviceEnabled(false);
		ptr.release();
		ptr.close();
		StandIn.waitFor("CMD cut", nCut + 1);
		assertEquals(nText + 1, StandIn.count("TEXT Hello native"));
		assertEquals(nCut + 1, StandIn.count("CMD cut"));
	}

	/**
	 * Reopening the port closes the old pipes: once the port is closed, both connections it made
	 * to the device (one each open) are closed too.
	 */
	@Test
	public void reopenClosesOldPipes() throws Exception
	{
		StandIn.start();
		// connections of earlier tests are closed first
		StandIn.waitFor("DISCONNECT ", StandIn.count("CONNECT "));
		int nConnects = StandIn.count("CONNECT "), nDisconnects = StandIn.count("DISCONNECT ");
		UsbPort port = new UsbPort();
		port.openPort();
		port.reopenPort();
		StandIn.waitFor("CONNECT ", nConnects + 2);
		port.closePort();
		port.doCleanup();
		StandIn.waitFor("DISCONNECT ", nDisconnects + 2);
		assertEquals(nConnects + 2, StandIn.count("CONNECT "));
		assertEquals(nDisconnects + 2, StandIn.count("DISCONNECT "));
	}
}
