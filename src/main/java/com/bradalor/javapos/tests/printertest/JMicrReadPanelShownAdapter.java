/*
 * Forwards each component-shown event to PrinterTestFrame.jMicrReadPanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JMicrReadPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JMicrReadPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jMicrReadPanel_componentShown(e);
	}
}
