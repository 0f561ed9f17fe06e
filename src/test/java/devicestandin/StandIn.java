package devicestandin;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Starts the printer device stand-in once per test JVM on the configured ports (9100, control
 * 9101) and keeps the lines it prints, so tests can assert what the device received.
 */
public class StandIn
{
	/**
	 * Written from whatever thread prints and read by the test thread.
	 */
	static final List<String> lines = new CopyOnWriteArrayList<String>();
	static boolean bStarted = false;

	public static synchronized void start() throws Exception
	{
		if (bStarted)
			return;
		bStarted = true;
		final PrintStream psOut = System.out;
		// Each byte still reaches the old stream; a line is kept once its '\n' arrives, without
		// it.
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
			try { PrinterStandIn.main(new String[] { "9100", "9101" }); } catch (Exception e) { e.printStackTrace(); }
		});
		t.setDaemon(true);
		t.start();
		// Waits at most 5 s; start still returns if LISTEN never shows.
		waitFor("LISTEN", 1);
	}

	/** Lines printed so far that start with s. */
	public static int count(String s)
	{
		int n = 0;
		for (String sLine : lines)
			if (sLine.startsWith(s))
				n++;
		return n;
	}

	/** Waits up to 5 s until n lines start with s. */
	public static void waitFor(String s, int n) throws InterruptedException
	{
		for (int i = 0; i < 100 && count(s) < n; i++)
			Thread.sleep(50);
	}

	/** Sends one control line (e.g. "close drawer 1") and returns the stand-in's answer. */
	public static String control(String sLine) throws Exception
	{
		try (Socket s = new Socket("127.0.0.1", 9101))
		{
			new PrintWriter(s.getOutputStream(), true).println(sLine);
			return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
		}
	}
}
