/*
 * Passes Clear button presses to StatisticsDlg.btnClear_actionPerformed, which empties the buffer
 * and resets its flag.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatisticsDlg_btnClear_actionAdapter implements ActionListener {
	StatisticsDlg adaptee;

	StatisticsDlg_btnClear_actionAdapter(StatisticsDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnClear_actionPerformed(e);
	}
}
