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
        // Stays 0 if the dialog is closed without a button, which is also the YES value, so the
        // control panel may still open.
        int iValue = 0; // user hit X in title bar
        Object oValue = optPane.getValue();
        if (null != oValue && oValue instanceof Integer) {
            iValue = ((Integer) oValue).intValue();
            // OPT_TYPE equals the CANCEL value and MSG_TYPE the NO value, so No and Cancel restore
            // and Yes keeps the edits.
            if (iValue == OPT_TYPE || iValue == MSG_TYPE) {
                iObj.restoreTraceValues();
            } else {
                iObj.updateTraceValues();
            }
        }

        // The control panel opens only when a trace file name is set and the user did not cancel.
        if (iObj.isTraceFile() && iValue != JOptionPane.CANCEL_OPTION) {
            DCModelessDialog = new DataCaptureModelessDialog(iObj);
            DCModelessDialog.displayDialog();
        }
    }
}
