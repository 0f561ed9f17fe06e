/*
 * Passes action events from the CapConcurrentMICR check box to the dialog's handler, which reads
 * that capability back into the box.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;

class ChkScnBoolPropDlg_chkCapConcurrentMICR_actionAdapter implements java.awt.event.ActionListener
{
    ChkScnBoolPropDlg adaptee;

    ChkScnBoolPropDlg_chkCapConcurrentMICR_actionAdapter(ChkScnBoolPropDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.chkCapConcurrentMICR_actionPerformed(e);
    }
}
