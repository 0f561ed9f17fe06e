/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrBarCodePanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrBarCodePanelShownAdapter  extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrBarCodePanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrBarCodePanel_componentShown(e);
	}
}
