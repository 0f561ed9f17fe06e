package com.bradalor.javapos.io.usb;

import static org.junit.Assert.assertEquals;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.io.IOApi;

import devicestandin.StandIn;

import jpos.POSPrinter;
import jpos.POSPrinterConst;

import org.junit.Test;

/**
 * The printer job on commChannel=usb through jpos.POSPrinter (A776USB): UsbIO and the in-process
 * daemon reach the device stand-in on 127.0.0.1:9100 through the stand-in USB host, which
 * src/test/resources/javax.usb.properties selects.
 */
public class UsbPrintTest
{
	@Test
	public void printReachesDevice() throws Exception
	{
		StandIn.start();
		int nText = StandIn.count("TEXT Hello USB");
		int nCut = StandIn.count("CMD cut");
		POSPrinter ptr = new POSPrinter();
		ptr.open("A776USB");
		try
		{
			ptr.claim(1000);
			ptr.setDeviceEnabled(true);
			ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hello USB\n");
			ptr.cutPaper(100);
			ptr.setDeviceEnabled(false);
			ptr.release();
		}
		finally
		{
			ptr.close();
		}
		StandIn.waitFor("CMD cut", nCut + 1);
		assertEquals(nText + 1, StandIn.count("TEXT Hello USB"));
		assertEquals(nCut + 1, StandIn.count("CMD cut"));
	}

	/**
	 * A client opens its own port, also after a client for another port was created.
	 */
	@Test
	public void clientKeepsItsPort() throws Exception
	{
		StandIn.start();
		IOApi io = UsbIO.getInstance(0, "A776", "776", "1497");
		IOApi ioOther = UsbIO.getInstance(0, "Other printer", "1", "2");
		io.initialize(new DataCapture("JavaPOS_HydraDevice", "UsbPrintTest"), null);
		try
		{
			io.openPort();
			io.closePort();
		}
		finally
		{
			UsbIO.releaseInstance(io);
			UsbIO.releaseInstance(ioOther);
		}
	}
}
