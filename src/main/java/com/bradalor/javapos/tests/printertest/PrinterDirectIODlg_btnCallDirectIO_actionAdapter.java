/*
 * Forwards the DirectIO button's clicks to btnCallDirectIO_actionPerformed on the dialog kept in
 * adaptee, so the handler runs against that dialog's fields and printer.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrinterDirectIODlg_btnCallDirectIO_actionAdapter implements ActionListener {
    PrinterDirectIODlg adaptee;

    PrinterDirectIODlg_btnCallDirectIO_actionAdapter(PrinterDirectIODlg adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.btnCallDirectIO_actionPerformed(e);
    }

    private void displayDirectIORetVal(int eventNumber, Object[] pData) {
    }
}
