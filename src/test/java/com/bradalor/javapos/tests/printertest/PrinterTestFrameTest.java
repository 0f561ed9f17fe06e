package com.bradalor.javapos.tests.printertest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import devicestandin.StandIn;

import jpos.JposConst;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/**
 * The test application's POSPrinter and Simple Printing tabs against the device stand-in
 * (A776 on 127.0.0.1:9100). Needs a display (run under xvfb-run).
 */
public class PrinterTestFrameTest
{
	PrinterTestFrame frame;

	@Before
	public void buildFrame() throws Exception
	{
		// Skips rather than fails without a display, since the frame cannot be built headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		StandIn.start();
		SwingUtilities.invokeAndWait(() -> frame = new PrinterTestFrame());
	}

	@After
	public void closeFrame() throws Exception
	{
		// Null when the assumption above skipped the test.
		if (frame != null)
			SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * Open, Claim and Enable on the POSPrinter tab, then PrintNormal on the Simple Printing tab
	 * sends the text to the receipt station.
	 */
	@Test(timeout = 60000)
	public void printNormalReachesDevice() throws Exception
	{
		// Lines pile up over the JVM, so counts are taken against this baseline.
		int nText = StandIn.count("TEXT Hello from the test application");
		SwingUtilities.invokeAndWait(() -> {
			frame.jCBPrinterName.setSelectedItem("A776");
			frame.jButtonPtrOpenClose.doClick();
			frame.jButtonPtrClaimRelease.doClick();
			frame.jButtonPtrEnableDisable.doClick();
			frame.jRBReceipt.setSelected(true);
			frame.jTextAreaPrintData.setText("Hello from the test application\n");
			frame.jButtonPrintNormal.doClick();
		});
		// Returns after 5 s even if the line never came; the assertion below is what fails.
		StandIn.waitFor("TEXT Hello from the test application", nText + 1);
		assertEquals(nText + 1, StandIn.count("TEXT Hello from the test application"));
		assertTrue(frame.jTextAreaOutput.getText().contains("PrintNormal:: Output ID"));
		SwingUtilities.invokeAndWait(() -> frame.jButtonPtrOpenClose.doClick());
		assertEquals(JposConst.JPOS_S_CLOSED, frame.printer.getState());
	}

	/**
	 * Open with an empty profile name shows the application's own message and opens nothing.
	 */
	@Test(timeout = 60000)
	public void emptyProfileNameIsRefused() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> frame.jCBPrinterName.setSelectedItem(""));
		// invokeLater, because the message dialog is modal and would block invokeAndWait until
		// closed.
		SwingUtilities.invokeLater(() -> frame.jButtonPtrOpenClose.doClick());
		JOptionPane pane = null;
		// Polls up to 100 × 50 ms, 5 s, for the dialog to show.
		for (int i = 0; i < 100 && pane == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
					pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
		}
		assertNotNull(pane);
		assertEquals("Please enter a profile name", pane.getMessage());
		final Window dlg = SwingUtilities.getWindowAncestor(pane);
		SwingUtilities.invokeAndWait(() -> dlg.dispose());
		assertEquals(JposConst.JPOS_S_CLOSED, frame.printer.getState());
	}
}
