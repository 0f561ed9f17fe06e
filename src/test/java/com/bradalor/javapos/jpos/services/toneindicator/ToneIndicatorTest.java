package com.bradalor.javapos.jpos.services.toneindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import devicestandin.StandIn;

import jpos.JposConst;
import jpos.JposException;
import jpos.ToneIndicator;
import jpos.events.OutputCompleteEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tone job through jpos.ToneIndicator against the device stand-in on the configured port
 * (ToneIndicator776 on A776, 127.0.0.1:9100).
 */
public class ToneIndicatorTest
{
	static ToneIndicator ti;

	@BeforeClass
	public static void openDevice() throws Exception
	{
		StandIn.start();
		ti = new ToneIndicator();
		ti.open("ToneIndicator776");
		ti.claim(1000);
		ti.setDeviceEnabled(true);
		ti.setTone1Pitch(1000);
		ti.setTone1Duration(200);
		ti.setTone1Volume(100);
		ti.setTone2Pitch(1500);
		ti.setTone2Duration(100);
		ti.setTone2Volume(50);
		ti.setInterToneWait(50);
	}

	@AfterClass
	public static void closeDevice() throws Exception
	{
		if (ti != null)
		{
			ti.setDeviceEnabled(false);
			ti.release();
			ti.close();
		}
	}

	/**
	 * Each tone sends its pitch and duration, then the sound command; async mode ends with an
	 * OutputCompleteEvent, clearOutput stops an endless sound, soundImmediate sounds one cycle;
	 * pitch and duration bytes keep their values up to 255.
	 */
	@Test
	public void soundReachesDevice() throws Exception
	{
		ti.sound(2, 100);
		StandIn.waitFor("CMD sound", 4);
		assertEquals(4, StandIn.count("CMD sound"));
		assertEquals(2, StandIn.count("CMD tone pitch 1000 duration 200"));
		assertEquals(2, StandIn.count("CMD tone pitch 1500 duration 100"));

		LinkedBlockingQueue<OutputCompleteEvent> events = new LinkedBlockingQueue<OutputCompleteEvent>();
		ti.addOutputCompleteListener(e -> events.add(e));
		ti.setAsyncMode(true);
		// One more cycle adds 2 sound commands, 6 in all.
		ti.sound(1, 50);
		assertTrue(events.poll(5, TimeUnit.SECONDS) != null);
		StandIn.waitFor("CMD sound", 6);
		assertEquals(6, StandIn.count("CMD sound"));

		// An endless sound needs async mode. An unchanged count over the 500 ms after clearOutput
		// shows it stopped.
		ti.sound(-1, 50);
		Thread.sleep(500);
		ti.clearOutput();
		Thread.sleep(300);
		int nStopped = StandIn.count("CMD sound");
		Thread.sleep(500);
		assertEquals(nStopped, StandIn.count("CMD sound"));
		ti.setAsyncMode(false);

		ti.soundImmediate();
		// One cycle of two tones adds 2 sound commands.
		StandIn.waitFor("CMD sound", nStopped + 2);
		assertEquals(nStopped + 2, StandIn.count("CMD sound"));

		ti.checkHealth(JposConst.JPOS_CH_INTERNAL);
		ti.checkHealth(JposConst.JPOS_CH_EXTERNAL);

		// a pitch or duration byte of 255 is sent as 255
		ti.setTone1Pitch(255);
		ti.setTone1Duration(767);
		ti.sound(1, 50);
		assertEquals(1, StandIn.count("CMD tone pitch 255 duration 767"));
		// Restores the values set up for the class.
		ti.setTone1Pitch(1000);
		ti.setTone1Duration(200);
	}

	/**
	 * sound refuses a cycle count below 1 (other than -1), and -1 outside async mode.
	 */
	@Test
	public void soundRejectsBadArguments() throws Exception
	{
		int nSounds = StandIn.count("CMD sound");
		// -1 is refused too, since async mode is off here.
		for (int nCycles : new int[] { 0, -1 })
		{
			try
			{
				ti.sound(nCycles, 100);
				fail("sound(" + nCycles + ") accepted");
			}
			catch (JposException je)
			{
				assertEquals(JposConst.JPOS_E_ILLEGAL, je.getErrorCode());
			}
		}
		assertEquals(nSounds, StandIn.count("CMD sound"));
	}
}
