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
		// The cut follows the text, so once it is logged the text line is too.
		StandIn.waitFor("CMD cut", nCut + 1);
		assertEquals(nText + 1, StandIn.count("TEXT Hello native"));
		assertEquals(nCut + 1, StandIn.count("CMD cut"));
	}
}
