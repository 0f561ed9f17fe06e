/*
 * Forwards each component-shown event to PrinterTestFrame.jSlipPanel_componentShown, so the frame
 * handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JSlipPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JSlipPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jSlipPanel_componentShown(e);
	}
}
