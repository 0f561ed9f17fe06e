/*
 * Passes Send button presses to StatisticsDlg.btnCallStatistics_actionPerformed, which calls the
 * selected statistics method on the dialog's device with the built buffer.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatisticsDlg_btnCallStatistics_actionAdapter implements ActionListener {
	StatisticsDlg adaptee;

	StatisticsDlg_btnCallStatistics_actionAdapter(StatisticsDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnCallStatistics_actionPerformed(e);
	}

	private void displayDirectIORetVal(int directIOCommandVal,
			Object[] objUserSpecifiedParams) {

	}
}
