/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrLinePropsPanel_componentShown, so
 * the frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrLinePropsPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrLinePropsPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrLinePropsPanel_componentShown(e);
	}
}
