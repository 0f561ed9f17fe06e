/*
 * Passes action events from the CapAutoGenerateFileID check box to the dialog's handler, which
 * reads that capability back into the box.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;

class ChkScnBoolPropDlg_chkCapAutoGenerateFileID_actionAdapter implements
    java.awt.event.ActionListener
{
    ChkScnBoolPropDlg adaptee;

    ChkScnBoolPropDlg_chkCapAutoGenerateFileID_actionAdapter(ChkScnBoolPropDlg adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.chkCapAutoGenerateFileID_actionPerformed(e);
    }
}
