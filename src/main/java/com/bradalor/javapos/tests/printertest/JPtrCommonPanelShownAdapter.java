/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrCommonPanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrCommonPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrCommonPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrCommonPanel_componentShown(e);
	}
}
