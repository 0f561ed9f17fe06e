/*
 * Relays each Close button click to btnClose_actionPerformed on the dialog held in adaptee, which
 * hides that dialog.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrinterDirectIODlg_btnClose_actionAdapter implements ActionListener {
    PrinterDirectIODlg adaptee;

    PrinterDirectIODlg_btnClose_actionAdapter(PrinterDirectIODlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnClose_actionPerformed(e);
    }
}
