/*
 * Passes Add button presses to StatisticsDlg.btnAdd_actionPerformed, which appends the chosen
 * tally to the buffer.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StatisticsDlg_btnAdd_actionAdapter implements ActionListener {
	StatisticsDlg adaptee;

	StatisticsDlg_btnAdd_actionAdapter(StatisticsDlg adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btnAdd_actionPerformed(e);
	}
}
