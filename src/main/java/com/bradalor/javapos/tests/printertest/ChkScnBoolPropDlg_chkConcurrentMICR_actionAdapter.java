/*
 * Forwards action events from the ConcurrentMICR check box to
 * ChkScnBoolPropDlg.chkConcurrentMICR_actionPerformed, so the dialog keeps its handler as a
 * package-private method.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChkScnBoolPropDlg_chkConcurrentMICR_actionAdapter implements ActionListener
{
    ChkScnBoolPropDlg adaptee;

    ChkScnBoolPropDlg_chkConcurrentMICR_actionAdapter(ChkScnBoolPropDlg adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.chkConcurrentMICR_actionPerformed(e);
    }
}
