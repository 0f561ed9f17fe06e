/*
 * Opens two CashDrawer devices, CashDrawer776-1 and CashDrawer776-2, and uses StandIn's control
 * replies to check that each kick opens only its own drawer. It also checks that a close reported
 * by the device arrives as a StatusUpdateEvent and ends waitForDrawerClose. Each listener feeds
 * its own queue, and awaitStatus reads that queue.
 */
package com.bradalor.javapos.jpos.services.cashdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devicestandin.StandIn;

import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

/**
 * The drawer job through jpos.CashDrawer against the device stand-in on the configured port
 * (CashDrawer776-1 and CashDrawer776-2 on A776, 127.0.0.1:9100).
 */
public class CashDrawerTest
{
	/** Waits for a StatusUpdateEvent with status nStatus, skipping earlier ones. */
	static void awaitStatus(LinkedBlockingQueue<Integer> q, int nStatus) throws InterruptedException
	{
		// Each poll waits up to 5 seconds and skips statuses that don't match; a null poll ends
		// the loop.
		for (Integer n; (n = q.poll(5, TimeUnit.SECONDS)) != null; )
			if (n == nStatus)
				return;
		fail("no StatusUpdateEvent " + nStatus);
	}

	/**
	 * Each drawer kicks its own drawer; a close through the stand-in's control arrives as a
	 * StatusUpdateEvent and ends waitForDrawerClose; checkHealth answers at every level, the
	 * interactive one without a dialog where the entry says headless.
	 */
	@Test
	public void drawerJob() throws Exception
	{
		StandIn.start();
		// The property is added to the registry entry before open, so the second drawer's service
		// sees headless.
		JposServiceLoader.getManager().getEntryRegistry().getJposEntry("CashDrawer776-2").addProperty("headless", "true");
		CashDrawer[] acd = { new CashDrawer(), new CashDrawer() };
		LinkedBlockingQueue<Integer>[] aq = new LinkedBlockingQueue[] { new LinkedBlockingQueue<Integer>(), new LinkedBlockingQueue<Integer>() };
		try
		{
			for (int i = 0; i < 2; i++)
			{
				// Each lambda needs its own effectively final copy of the queue.
				final LinkedBlockingQueue<Integer> q = aq[i];
				acd[i].addStatusUpdateListener(e -> q.add(e.getStatus()));
				acd[i].open("CashDrawer776-" + (i + 1));
				acd[i].claim(1000);
				acd[i].setDeviceEnabled(true);
			}
			acd[0].openDrawer();
			assertTrue(acd[0].getDrawerOpened());
			assertFalse(acd[1].getDrawerOpened());
			// The first kick must open only drawer1 in StandIn's state line.
			assertTrue(StandIn.control("state").contains("drawer1=open drawer2=closed"));
			acd[1].openDrawer();
			assertTrue(acd[0].getDrawerOpened());
			assertTrue(acd[1].getDrawerOpened());
			assertTrue(StandIn.control("state").contains("drawer1=open drawer2=open"));
			// Open updates may come late, so awaiting them here keeps them from being taken for
			// close updates.
			awaitStatus(aq[0], CashDrawerConst.CASH_SUE_DRAWEROPEN);
			awaitStatus(aq[1], CashDrawerConst.CASH_SUE_DRAWEROPEN);

			// This control line closes both drawers, so each device reports a close.
			StandIn.control("close drawer");
			awaitStatus(aq[0], CashDrawerConst.CASH_SUE_DRAWERCLOSED);
			awaitStatus(aq[1], CashDrawerConst.CASH_SUE_DRAWERCLOSED);
			assertFalse(acd[0].getDrawerOpened());
			assertFalse(acd[1].getDrawerOpened());

			acd[0].openDrawer();
			// After 500 ms this thread closes drawer 1 while waitForDrawerClose blocks on the main
			// thread.
			Thread tClose = new Thread(() -> {
				try { Thread.sleep(500); StandIn.control("close drawer 1"); } catch (Exception e) { e.printStackTrace(); }
			});
			tClose.start();
			long nStart = System.currentTimeMillis();
			acd[0].waitForDrawerClose(5000, 1000, 100, 500);
			// At least 500 ms elapsed shows the wait returned only after the close arrived.
			assertTrue(System.currentTimeMillis() - nStart >= 500);
			assertFalse(acd[0].getDrawerOpened());
			tClose.join();

			acd[0].checkHealth(JposConst.JPOS_CH_INTERNAL);
			assertEquals("checkHealth (Internal): Successful", acd[0].getCheckHealthText());
			acd[0].checkHealth(JposConst.JPOS_CH_EXTERNAL);
			assertEquals("checkHealth (External): Successful", acd[0].getCheckHealthText());
			try
			{
				// Drawer 2 is the headless one, so the interactive level must fail with
				// JPOS_E_FAILURE.
				acd[1].checkHealth(JposConst.JPOS_CH_INTERACTIVE);
				fail("headless interactive checkHealth succeeded");
			}
			catch (JposException je)
			{
				assertEquals(JposConst.JPOS_E_FAILURE, je.getErrorCode());
			}
			for (CashDrawer cd : acd)
			{
				cd.setDeviceEnabled(false);
				cd.release();
				cd.close();
			}
			// The drawers stay closed after release and close.
			assertTrue(StandIn.control("state").contains("drawer1=closed drawer2=closed"));
		}
		finally
		{
			// Closes only the devices the try block left open.
			for (CashDrawer cd : acd)
				if (cd.getState() != JposConst.JPOS_S_CLOSED)
					cd.close();
			StandIn.control("close drawer");
		}
	}

	/**
	 * openDrawer refuses a disabled device and sends nothing.
	 */
	@Test
	public void openDrawerNeedsEnable() throws Exception
	{
		StandIn.start();
		CashDrawer cd = new CashDrawer();
		cd.open("CashDrawer776-1");
		try
		{
			// Claimed but never enabled, which is the case openDrawer must refuse.
			cd.claim(1000);
			int nKicks = StandIn.count("CMD drawer kick");
			try
			{
				cd.openDrawer();
				fail("openDrawer accepted while disabled");
			}
			catch (JposException je)
			{
				assertEquals(JposConst.JPOS_E_DISABLED, je.getErrorCode());
			}
			// An unchanged kick count shows that the refused call sent nothing.
			assertEquals(nKicks, StandIn.count("CMD drawer kick"));
		}
		finally
		{
			cd.close();
		}
	}
}
