/*
 * Forwards each component-shown event to PrinterTestFrame.jDrawerPanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JDrawerPanelShownAdapter  extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JDrawerPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jDrawerPanel_componentShown(e);
	}
}
