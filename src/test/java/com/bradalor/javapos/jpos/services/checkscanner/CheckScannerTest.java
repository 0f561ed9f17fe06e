package com.bradalor.javapos.jpos.services.checkscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import devicestandin.StandIn;

import jpos.CheckScanner;
import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.events.DataEvent;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

/**
 * The check scan job through jpos.CheckScanner against the device stand-in on the configured port
 * (CheckScanner776 on A776, 127.0.0.1:9100), with MICR776 open for the concurrent MICR data.
 */
public class CheckScannerTest
{
	/**
	 * With data events enabled before insertion, the scan's DataEvent arrives after retrieveImage
	 * and carries the TIFF, its size and tags (a tag set by directIO 306 comes back as
	 * ImageTagData and through directIO 307), also after a printer query on the shared channel;
	 * the open MICR receives the TIFF's MICR text; checkHealth internal and
	 * external pass once online, the interactive level fails where the entry says headless.
	 */
	@Test
	public void scanCheck() throws Exception
	{
		StandIn.start();
		JposServiceLoader.getManager().getEntryRegistry().getJposEntry("CheckScanner776").addProperty("headless", "true");
		LinkedBlockingQueue<DataEvent> data = new LinkedBlockingQueue<DataEvent>();
		LinkedBlockingQueue<DataEvent> micrData = new LinkedBlockingQueue<DataEvent>();
		MICR micr = new MICR();
		micr.addDataListener(e -> micrData.add(e));
		micr.open("MICR776");
		CheckScanner scanner = new CheckScanner();
		scanner.addDataListener(e -> data.add(e));
		scanner.open("CheckScanner776");
		POSPrinter ptr = new POSPrinter();
		ptr.open("A776");
		try
		{
			// a printer query over the shared channel before the scan
			ptr.claim(1000);
			ptr.setDeviceEnabled(true);
			ptr.getCapSlpBothSidesPrint();

			micr.claim(1000);
			micr.setDeviceEnabled(true);
			micr.setDataEventEnabled(true);
			scanner.claim(1000);
			scanner.setPowerNotify(JposConst.JPOS_PN_ENABLED);
			scanner.setDeviceEnabled(true);

			scanner.directIO(306, new int[1], "270,2,5,hello");
			scanner.setDataEventEnabled(true);
			StandIn.control("insert slip");
			scanner.beginInsertion(5000);
			scanner.endInsertion();
			scanner.retrieveImage(-1);
			assertNotNull(data.poll(5, TimeUnit.SECONDS));
			byte[] aImage = scanner.getImageData();
			assertEquals(480, ImageIO.read(new ByteArrayInputStream(aImage)).getWidth());
			assertEquals(480, scanner.getDocumentWidth());
			assertEquals(200, scanner.getDocumentHeight());
			assertEquals(String.format("IMG%05d", scanner.getFileIndex()), scanner.getFileID());
			assertEquals("hello", scanner.getImageTagData());
			Object[] aTag = new Object[1];
			scanner.directIO(307, new int[] { 270 }, aTag);
			assertEquals("hello", aTag[0]);
			assertNotNull(micrData.poll(5, TimeUnit.SECONDS));
			assertEquals("t021000021t 123456789o 0101", micr.getRawData());

			Thread t = new Thread(() -> {
				try { Thread.sleep(500); StandIn.control("remove slip"); } catch (Exception e) { }
			});
			t.start();
			scanner.beginRemoval(5000);
			scanner.endRemoval();
			t.join();

			for (int i = 0; i < 100 && scanner.getPowerState() != JposConst.JPOS_PS_ONLINE; i++)
				Thread.sleep(100);
			scanner.checkHealth(JposConst.JPOS_CH_INTERNAL);
			assertEquals("checkHealth (Internal): Successful", scanner.getCheckHealthText());
			scanner.checkHealth(JposConst.JPOS_CH_EXTERNAL);
			assertEquals("checkHealth (External): Successful", scanner.getCheckHealthText());
			try
			{
				scanner.checkHealth(JposConst.JPOS_CH_INTERACTIVE);
				fail("headless interactive checkHealth passed");
			}
			catch (JposException je)
			{
				assertEquals("checkHealth (Interactive): Failed", scanner.getCheckHealthText());
			}
		}
		finally
		{
			StandIn.control("remove slip");
			scanner.close();
			micr.close();
			ptr.close();
		}
	}
}
