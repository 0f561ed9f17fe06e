/*
 * Passes Close button presses to StatisticsDlg.btnClose_actionPerformed, which hides the dialog
 * without disposing it.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatisticsDlg_btnClose_actionAdapter implements ActionListener {
	StatisticsDlg adaptee;

	StatisticsDlg_btnClose_actionAdapter(StatisticsDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnClose_actionPerformed(e);
	}
}
