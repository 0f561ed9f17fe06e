package com.bradalor.javapos.jpos.services.micr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devicestandin.StandIn;

import jpos.JposConst;
import jpos.MICR;
import jpos.MICRConst;
import jpos.POSPrinter;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MICR job through jpos.MICR against the device stand-in on the configured port (MICR776 on
 * A776, 127.0.0.1:9100).
 */
public class MICRTest
{
	static MICR micr;
	static final LinkedBlockingQueue<DataEvent> data = new LinkedBlockingQueue<DataEvent>();
	static final LinkedBlockingQueue<ErrorEvent> errors = new LinkedBlockingQueue<ErrorEvent>();
	/**
	 * Written on the event thread and read by the test thread.
	 */
	static volatile int nStateInError;

	@BeforeClass
	public static void openDevice() throws Exception
	{
		StandIn.start();
		micr = new MICR();
		micr.addDataListener(e -> data.add(e));
		micr.addErrorListener(e -> {
			// Reading the state inside the listener shows the state during delivery; -1 marks a
			// getter that threw.
			try { nStateInError = micr.getState(); } catch (Exception ex) { nStateInError = -1; }
			// Clear, not retry, so the device returns to idle, which readErrorGivesErrorEvent
			// checks.
			e.setErrorResponse(JposConst.JPOS_ER_CLEAR);
			errors.add(e);
		});
		micr.open("MICR776");
		micr.claim(1000);
		// PowerNotify can only be set while disabled, so it precedes setDeviceEnabled.
		micr.setPowerNotify(JposConst.JPOS_PN_ENABLED);
		micr.setDeviceEnabled(true);
	}

	@AfterClass
	public static void closeDevice() throws Exception
	{
		if (micr != null)
		{
			micr.setDeviceEnabled(false);
			micr.release();
			micr.close();
		}
	}

	/** Inserts the check and reads it. */
	static void readCheck() throws Exception
	{
		// Set again for each read, since delivering a DataEvent turns DataEventEnabled off.
		micr.setDataEventEnabled(true);
		StandIn.control("insert slip");
		micr.beginInsertion(5000);
		micr.endInsertion();
	}

	/** The check is taken out once beginRemoval has ejected it. */
	static void removeCheck() throws Exception
	{
		// beginRemoval blocks until the slip is taken, so the removal comes 500 ms later from
		// another thread.
		Thread t = new Thread(() -> {
			try { Thread.sleep(500); StandIn.control("remove slip"); } catch (Exception e) { }
		});
		t.start();
		micr.beginRemoval(5000);
		micr.endRemoval();
		t.join();
	}

	/**
	 * A read gives a DataEvent whose fields are parsed from the stand-in's MICR line; the
	 * statistics come from the open printer service as the configured OEM's UPOSStat; checkHealth passes once the device is
	 * online.
	 */
	@Test
	public void readCheckGivesFields() throws Exception
	{
		data.clear();
		readCheck();
		assertNotNull(data.poll(5, TimeUnit.SECONDS));
		assertEquals("t021000021t 123456789o 0101", micr.getRawData());
		assertEquals("021000021", micr.getTransitNumber());
		assertEquals("123456789", micr.getAccountNumber());
		// This line has no amount or EPC field, so both come back empty.
		assertEquals("", micr.getAmount());
		assertEquals("0101", micr.getSerialNumber());
		assertEquals("", micr.getEPC());
		assertEquals(MICRConst.MICR_CT_PERSONAL, micr.getCheckType());
		assertEquals(MICRConst.MICR_CC_USA, micr.getCountryCode());
		removeCheck();

		POSPrinter ptr = new POSPrinter();
		ptr.open("A776");
		try
		{
			assertTrue(micr.getCapStatisticsReporting());
			String[] asStat = new String[] { "" };
			micr.retrieveStatistics(asStat);
			// A776 names no oemID, so the model's default (HP) chooses the template.
			assertTrue(asStat[0].contains("<UPOSStat"));
			assertTrue(asStat[0].contains("<ManufacturerName>Globex</ManufacturerName>"));
			micr.resetStatistics("");
			micr.updateStatistics("");
		}
		finally
		{
			ptr.close();
		}

		// Waits up to 100 x 100 ms = 10 s for the online state before checkHealth.
		for (int i = 0; i < 100 && micr.getPowerState() != JposConst.JPOS_PS_ONLINE; i++)
			Thread.sleep(100);
		micr.checkHealth(JposConst.JPOS_CH_INTERNAL);
		assertEquals("checkHealth (Internal): Successful", micr.getCheckHealthText());
		micr.checkHealth(JposConst.JPOS_CH_EXTERNAL);
		assertEquals("checkHealth (External): Successful", micr.getCheckHealthText());
	}

	/**
	 * A business check line with EPC and amount fills those fields too.
	 */
	@Test
	public void secondLineGivesNewFields() throws Exception
	{
		data.clear();
		StandIn.control("micr (001234( 4)021000021) 1234567890( &0000012500&");
		try
		{
			readCheck();
			assertNotNull(data.poll(5, TimeUnit.SECONDS));
		}
		finally
		{
			StandIn.control("micr )021000021) 123456789( 0101");
			removeCheck();
		}
		// Checked after removal; the fields keep the values from the read.
		assertEquals("001234", micr.getSerialNumber());
		assertEquals("4", micr.getEPC());
		assertEquals("021000021", micr.getTransitNumber());
		assertEquals("1234567890", micr.getAccountNumber());
		assertEquals("0000012500", micr.getAmount());
		assertEquals(MICRConst.MICR_CT_BUSINESS, micr.getCheckType());
	}

	/**
	 * A read error gives an input ErrorEvent in the error state; answering clear returns the
	 * device to idle.
	 */
	@Test
	public void readErrorGivesErrorEvent() throws Exception
	{
		errors.clear();
		StandIn.control("micr error 2");
		try
		{
			readCheck();
			ErrorEvent e = errors.poll(5, TimeUnit.SECONDS);
			assertNotNull(e);
			assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
			assertEquals(JposConst.JPOS_EL_INPUT, e.getErrorLocus());
			assertEquals(JposConst.JPOS_S_ERROR, nStateInError);
			// Waits up to 50 x 20 ms = 1 s for the clear answer to bring the device back to idle.
			for (int i = 0; i < 50 && micr.getState() != JposConst.JPOS_S_IDLE; i++)
				Thread.sleep(20);
			assertEquals(JposConst.JPOS_S_IDLE, micr.getState());
		}
		finally
		{
			// The check was inserted, so it is removed even when the read failed.
			removeCheck();
		}
	}
}
