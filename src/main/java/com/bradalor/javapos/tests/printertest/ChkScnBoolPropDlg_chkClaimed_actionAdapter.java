/*
 * Forwards action events from the Claimed check box to
 * ChkScnBoolPropDlg.chkClaimed_actionPerformed, so the dialog keeps its handler as a
 * package-private method.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChkScnBoolPropDlg_chkClaimed_actionAdapter implements ActionListener
{
    ChkScnBoolPropDlg adaptee;

    ChkScnBoolPropDlg_chkClaimed_actionAdapter(ChkScnBoolPropDlg adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.chkClaimed_actionPerformed(e);
    }
}
