/*
 * Forwards each component-shown event to PrinterTestFrame.jPtrCapsPanel_componentShown, the same
 * frame handler that JPtrCapsPanelShownAdapter calls.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JPtrCapsPanelShownAdapter2  extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JPtrCapsPanelShownAdapter2(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jPtrCapsPanel_componentShown(e);
	}
}
