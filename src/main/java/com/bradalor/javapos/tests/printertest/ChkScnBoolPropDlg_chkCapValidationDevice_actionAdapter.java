/*
 * Forwards action events from the CapValidationDevice check box to
 * ChkScnBoolPropDlg.chkCapValidationDevice_actionPerformed, so the dialog keeps its handler as a
 * package-private method.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChkScnBoolPropDlg_chkCapValidationDevice_actionAdapter implements ActionListener
{
    ChkScnBoolPropDlg adaptee;

    ChkScnBoolPropDlg_chkCapValidationDevice_actionAdapter(ChkScnBoolPropDlg adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.chkCapValidationDevice_actionPerformed(e);
    }
}
