/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrMorePropsPanel_componentShown, so
 * the frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrMorePropsPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrMorePropsPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrMorePropsPanel_componentShown(e);
	}
}
