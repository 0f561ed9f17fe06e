/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrCapsPanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrCapsPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrCapsPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrCapsPanel_componentShown(e);
	}
}
