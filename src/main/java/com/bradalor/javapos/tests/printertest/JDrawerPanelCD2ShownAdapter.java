/*
 * Forwards each component-shown event to PrinterTestFrame.jDrawerPanelCD2_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JDrawerPanelCD2ShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JDrawerPanelCD2ShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jDrawerPanelCD2_componentShown(e);
	}
}
