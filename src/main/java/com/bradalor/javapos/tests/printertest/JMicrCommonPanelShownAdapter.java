/*
 * Forwards each component-shown event to PrinterTestFrame.jMicrCommonPanel_componentShown, so the
 * frame handles it with access to its own state.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class JMicrCommonPanelShownAdapter extends ComponentAdapter {
	private final PrinterTestFrame frame;

	JMicrCommonPanelShownAdapter(PrinterTestFrame frameIn) {
		frame = frameIn;
	}

	public void componentShown(ComponentEvent e) {
		frame.jMicrCommonPanel_componentShown(e);
	}
}
