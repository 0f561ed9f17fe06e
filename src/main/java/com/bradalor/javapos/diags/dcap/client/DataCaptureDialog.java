package com.bradalor.javapos.diags.dcap.client;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modal dialog for editing the data capture settings.
 */
public class DataCaptureDialog {

    private InputObject iObj = null;
    private JOptionPane optPane = null;
    private JDialog jDialog = null;
    private static DataCaptureModelessDialog DCModelessDialog = null;

    private final int MSG_TYPE = JOptionPane.PLAIN_MESSAGE;
    private final int OPT_TYPE = JOptionPane.YES_NO_CANCEL_OPTION;

    DataCaptureDialog(InputObject iO) {

        iObj = iO;
    }

    /**
     * Settings are snapshotted first so Cancel or the close box can bring them back.
     */
    public void displayDialog() {

        iObj.saveSettings();
        optPane = new JOptionPane(iObj, MSG_TYPE, OPT_TYPE);
        optPane.setWantsInput(false);
        if (jDialog == null) {
            jDialog = optPane.createDialog(optPane.getRootFrame(), "");
        }
        jDialog.setVisible(true);
        // Stays CANCEL if the dialog is closed without a button, so the settings are restored and
        // the control panel does not open.
        int iValue = JOptionPane.CANCEL_OPTION; // user hit X in title bar
        Object oValue = optPane.getValue();
        if (null != oValue && oValue instanceof Integer) {
            iValue = ((Integer) oValue).intValue();
            // Any answer other than Yes restores, and Yes keeps the edits.
            if (iValue != JOptionPane.YES_OPTION) {
                iObj.restoreTraceValues();
            } else {
                iObj.updateTraceValues();
            }
        } else {
            iObj.restoreTraceValues();
        }

        // The control panel opens only when a trace file name is set and the user did not cancel.
        if (iObj.isTraceFile() && iValue != JOptionPane.CANCEL_OPTION) {
            DCModelessDialog = new DataCaptureModelessDialog(iObj);
            DCModelessDialog.displayDialog();
        }
    }
}
