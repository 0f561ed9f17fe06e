/*
 * Drives JavaPOSEventManager directly with a user that records each fired event in a queue. Events
 * are queued while delivery is disabled, data events are removed, and delivery is then enabled, so
 * the test checks which event comes out first and what the data count reads.
 */
package com.bradalor.javapos.jpos.services;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;

import org.junit.Test;

public class JavaPOSEventManagerTest
{
	/**
	 * removeDataEvents drops the data events around an output error event and their count; the
	 * error event is still delivered once events are enabled.
	 */
	@Test
	public void outputErrorEventSurvivesRemoveDataEvents() throws Exception
	{
		LinkedBlockingQueue<JavaPOSBaseEvent> fired = new LinkedBlockingQueue<JavaPOSBaseEvent>();
		// Reports claimed and enabled as true, and each fire method only records its event.
		JavaPOSEventManagerUser user = new JavaPOSEventManagerUser()
		{
			public void fireDataEvent(JavaPOSDataEvent e) { fired.add(e); }
			public void fireOutputCompleteEvent(JavaPOSOutputCompleteEvent e) { fired.add(e); }
			public void fireStatusUpdateEvent(JavaPOSStatusUpdateEvent e) { fired.add(e); }
			public void fireDirectIOEvent(JavaPOSDirectIOEvent e) { fired.add(e); }
			public void fireErrorEvent(JavaPOSErrorEvent e) { fired.add(e); }
			public boolean getClaimed() { return true; }
			public boolean getDeviceEnabled() { return true; }
		};
		JavaPOSEventManager manager = new JavaPOSEventManager(user, null);
		try
		{
			JavaPOSErrorEvent error = new JavaPOSErrorEvent(JposConst.JPOS_E_FAILURE, 0, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
			// Queues a data event, the error event, then another data event, so the error sits
			// between two data events.
			manager.enqueueEvent(new JavaPOSDataEvent(1));
			manager.enqueueErrorEvent(error);
			manager.enqueueEvent(new JavaPOSDataEvent(2));

			manager.removeDataEvents();
			assertEquals(0, manager.getNumberOfQueuedDataEvents());
			// Delivery is enabled only after the removal, so nothing can fire before
			// removeDataEvents has run.
			manager.setEventsEnabled(true);

			// The first event fired must be the error. Any remaining data event would be delivered
			// ahead of it.
			assertEquals(error, fired.poll(5, TimeUnit.SECONDS));
		}
		finally
		{
			// Runs in finally so the manager is terminated even when an assertion fails.
			manager.terminate();
		}
	}
}
