package com.bradalor.javapos.diags.dcap.client;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/***
 * Dialog to display an exception.
 *
 */
public class ExceptionDialog
{
    static JOptionPane optPane = null;
    static JDialog jDialog = null;
    
    private static final int MSG_TYPE = JOptionPane.ERROR_MESSAGE;
    private static final int OPT_TYPE = JOptionPane.YES_NO_OPTION;
    
    ExceptionDialog()
    {
    }
    
    /**
     * A new dialog is created from each pane, replacing any earlier one, so each call shows its
     * own message. setVisible blocks the calling thread until the user closes
     * the dialog, which also blocks any trace caller holding the lock.
     */
    static void showException(String ss, Exception e)
    {
        optPane = new JOptionPane("" + ss + "\nException: " + e.getMessage(), MSG_TYPE, OPT_TYPE);
        optPane.setWantsInput(false);
        if (jDialog != null)
        {
            jDialog.dispose();
        }
        jDialog = optPane.createDialog(JOptionPane.getRootFrame(), "");
        jDialog.setVisible(true);
    }
    
    /**
     * Same dialog handling as the two-argument overload, without a caller prefix in the
     * message.
     */
    static void showException(Exception e)
    {
        optPane = new JOptionPane("Exception: " + e.getMessage(), MSG_TYPE, OPT_TYPE);
        optPane.setWantsInput(false);
        if (jDialog != null)
        {
            jDialog.dispose();
        }
        jDialog = optPane.createDialog(JOptionPane.getRootFrame(), "");
        jDialog.setVisible(true);
    }
    
}
