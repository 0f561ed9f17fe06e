package com.bradalor.javapos.jpos.services.toneindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
	static final List<String> lines = new CopyOnWriteArrayList<String>();
	static PrintStream psOut;
	static ToneIndicator ti;

	@BeforeClass
	public static void openDevice() throws Exception
	{
		// the stand-in prints one line per command it receives; keep them
		psOut = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			StringBuilder sb = new StringBuilder();
			public synchronized void write(int b)
			{
				psOut.write(b);
				if (b != '\n')
					sb.append((char) b);
				else
				{
					lines.add(sb.toString());
					sb.setLength(0);
				}
			}
		}, true));
		Thread t = new Thread(() -> {
			try { devicestandin.PrinterStandIn.main(new String[] { "9100", "9101" }); } catch (Exception e) { }
		});
		t.setDaemon(true);
		t.start();
		waitFor("LISTEN", 1);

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
		System.setOut(psOut);
	}

	static int count(String s)
	{
		int n = 0;
		for (String sLine : lines)
			if (sLine.startsWith(s))
				n++;
		return n;
	}

	static void waitFor(String s, int n) throws InterruptedException
	{
		for (int i = 0; i < 100 && count(s) < n; i++)
			Thread.sleep(50);
	}

	/**
	 * Each tone sends its pitch and duration, then the sound command; async mode ends with an
	 * OutputCompleteEvent, clearOutput stops an endless sound, soundImmediate sounds one cycle.
	 */
	@Test
	public void soundReachesDevice() throws Exception
	{
		ti.sound(2, 100);
		waitFor("CMD sound", 4);
		assertEquals(4, count("CMD sound"));
		assertEquals(2, count("CMD tone pitch 1000 duration 200"));
		assertEquals(2, count("CMD tone pitch 1500 duration 100"));

		LinkedBlockingQueue<OutputCompleteEvent> events = new LinkedBlockingQueue<OutputCompleteEvent>();
		ti.addOutputCompleteListener(e -> events.add(e));
		ti.setAsyncMode(true);
		ti.sound(1, 50);
		assertTrue(events.poll(5, TimeUnit.SECONDS) != null);
		waitFor("CMD sound", 6);
		assertEquals(6, count("CMD sound"));

		ti.sound(-1, 50);
		Thread.sleep(500);
		ti.clearOutput();
		Thread.sleep(300);
		int nStopped = count("CMD sound");
		Thread.sleep(500);
		assertEquals(nStopped, count("CMD sound"));
		ti.setAsyncMode(false);

		ti.soundImmediate();
		waitFor("CMD sound", nStopped + 2);
		assertEquals(nStopped + 2, count("CMD sound"));

		ti.checkHealth(JposConst.JPOS_CH_INTERNAL);
		ti.checkHealth(JposConst.JPOS_CH_EXTERNAL);
	}

	/**
	 * sound refuses a cycle count below 1 (other than -1), and -1 outside async mode.
	 */
	@Test
	public void soundRejectsBadArguments() throws Exception
	{
		int nSounds = count("CMD sound");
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
		assertEquals(nSounds, count("CMD sound"));
	}
}
