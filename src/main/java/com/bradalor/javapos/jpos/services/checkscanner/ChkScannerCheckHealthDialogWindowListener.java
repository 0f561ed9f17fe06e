/*
 * Forwards the dialog's window-closing event to dlgWindowClosing, which returns the scanner
 * model's events to the service.
 */
package com.bradalor.javapos.jpos.services.checkscanner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ChkScannerCheckHealthDialogWindowListener extends WindowAdapter {
	private final ChkScannerCheckHealthDialog dialog;

	ChkScannerCheckHealthDialogWindowListener(ChkScannerCheckHealthDialog dialog) {
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e) {
		this.dialog.dlgWindowClosing(e);
	}
}
