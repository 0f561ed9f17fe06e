/*
 * Forwards clicks on the DirectIO button to ChkScnDirectIODlg.btnCallDirectIO_actionPerformed, so
 * the dialog keeps its handler as a package-private method.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChkScnDirectIODlg_btnCallDirectIO_actionAdapter implements ActionListener
{
    ChkScnDirectIODlg adaptee;

    ChkScnDirectIODlg_btnCallDirectIO_actionAdapter(ChkScnDirectIODlg adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.btnCallDirectIO_actionPerformed(e);
    }
}
