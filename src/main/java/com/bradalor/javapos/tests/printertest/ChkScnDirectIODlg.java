/*
 * Lets a user pick one of four check-scanner DirectIO commands, enter an integer and a text
 * argument, and send them to the device through CheckScanner.directIO. The combo box shows command
 * names, and a parallel array supplies the numeric codes. The DirectIO button handler parses the
 * fields, makes the call and writes a status into the return-value field. A JposException goes to
 * the frame's shared handler, and other errors are shown in a message box.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpos.CheckScanner;
import jpos.JposException;

public class ChkScnDirectIODlg extends JDialog
{
    //Check Scanner member object
    private CheckScanner chkScanner = null;
    //Check Scanner test class
    private CheckScannerTester chkScnTester = null;
    //Reference to the Parent frame
    private PrinterTestFrame parentFrame = null;
    /*
     * List of Check Scanner direct io commands available in the context of Java
     * App.
     */
    String[] directIOComms = new String[] {"SCN_ENTRY_POINT",
                                           "SCN_IMAGE_TRANSMIT_SIDE",
                                           "SCN_IMAGE_FORMAT",
                                           "SCN_IMAGE_ROTATION"
    };
    /**
     * Constants for Check Scanner direct IO commands
     */
    int[] directIOCommVals = new int[] {300,
                                        301,
                                        302,
                                        303
    };
    JLabel lblCommand = new JLabel();
    /**
     * The combo box is filled from directIOComms, so its selected index is also the index into
     * directIOCommVals; both arrays must keep the same length and order, or a name will send
     * another command's code.
     */
    JComboBox cmbCommandID = new JComboBox(directIOComms);
    JLabel lblData = new JLabel();
    JTextField txtData = new JTextField();
    JLabel lblObject = new JLabel();
    JTextField txtObject = new JTextField();
    JButton btnCallDirectIO = new JButton();
    JButton btnClose = new JButton();
    JLabel lblReturnVal = new JLabel();
    JTextField txtReturnVal = new JTextField();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlLabels = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel pnlFields = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel pnlBtns = new JPanel();
    GridLayout gridLayout3 = new GridLayout();

    /**
     * The dialog is sized before jbInit lays it out; any exception from the layout is printed
     * rather than rethrown, so construction still returns a dialog.
     */
    public ChkScnDirectIODlg(PrinterTestFrame parentFrame,
                              CheckScannerTester chkScnTester,
                              CheckScanner chkScanner)
    {
        try
        {
            this.setSize(new Dimension(380, 180));
            jbInit();
            this.chkScanner = chkScanner;
            this.chkScnTester = chkScnTester;
            this.parentFrame = parentFrame;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Labels go in a one-column grid on the WEST and inputs in a matching one-column grid in the
     * CENTER, both with four rows and a gap of 7 between rows, so each label lines up with its
     * input; the two buttons sit side by side on the SOUTH.
     */
    private void jbInit() throws Exception
    {
        getContentPane().setLayout(borderLayout1);
        lblCommand.setAlignmentY((float) 0.5);
        lblCommand.setText("Command (Parameter 1)");
        lblData.setText("Data (Parameter 2)");
        lblObject.setText("Object (Parameter 3)");
        lblReturnVal.setText("Return Value");
        btnCallDirectIO.setText("DirectIO");
        btnCallDirectIO.addActionListener(new ChkScnDirectIODlg_btnCallDirectIO_actionAdapter(this));
        btnClose.setText("Close");
        btnClose.addActionListener(new ChkScnDirectIODlg_btnClose_actionAdapter(this));
        this.setResizable(false);
        this.setTitle("CheckScanner DirectIO ");
        pnlLabels.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(4);
        gridLayout1.setVgap(7);
        pnlFields.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setHgap(0);
        gridLayout2.setRows(4);
        gridLayout2.setVgap(7);
        pnlBtns.setLayout(gridLayout3);
        gridLayout3.setColumns(2);
        // The labels and the fields are added in the same order, because row N of the label grid
        // captions row N of the field grid.
        pnlLabels.add(lblCommand);
        pnlLabels.add(lblData);
        pnlLabels.add(lblObject);
        pnlLabels.add(lblReturnVal);
        pnlFields.add(cmbCommandID);
        pnlFields.add(txtData);
        pnlFields.add(txtObject);
        pnlFields.add(txtReturnVal);
        pnlBtns.add(btnCallDirectIO);
        pnlBtns.add(btnClose);
        getContentPane().add(pnlLabels, BorderLayout.WEST);
        getContentPane().add(pnlFields, BorderLayout.CENTER);
        getContentPane().add(pnlBtns, BorderLayout.SOUTH);
    }

    void btnCallDirectIO_actionPerformed(ActionEvent e)
    {
        int nSelIndex = cmbCommandID.getSelectedIndex();
        // The selected index is mapped to a code, so choosing "SCN_IMAGE_FORMAT" at index 2 sends
        // 302.
        int nCommand = directIOCommVals[nSelIndex];
        // pData is a one-element array because directIO takes an int array for its data argument;
        // it starts at 0 unless a branch fills it.
        int[] pData = new int[1];
        Object strData = null;
        try
        {
            switch (nCommand)
            {
            // Case 306 passes only the Object text and leaves pData[0] at 0.
            case 306:
                strData = txtObject.getText();
                chkScanner.directIO(nCommand, pData, strData);
                break;
            // Case 307 sends the parsed integer and a one-element Object array as a holder, then
            // shows whatever the call put into element 0.
            case 307:
                pData[0] = Integer.parseInt(txtData.getText().trim());
                strData = new Object[1];
                chkScanner.directIO(nCommand, pData, strData);
                txtReturnVal.setText(String.valueOf(((Object[])strData)[0]));
                break;
            default:
                // The default branch parses the trimmed Data field, so " 12 " is sent as 12;
                // non-numeric or empty text throws NumberFormatException before directIO runs.
                pData[0] = Integer.parseInt(txtData.getText().trim());
                strData = txtObject.getText();
                chkScanner.directIO(nCommand, pData, strData);
                break;
            }
            // This line is reached only when the chosen branch finished without an exception.
            txtReturnVal.setText("Command Successful");
        }
        catch (JposException je)
        {
            PrinterTestFrame.handleJposException(je);
        }
        catch (Exception exc)
        {
            // Parse failures and any other non-JPOS exception end up here, with their message
            // shown in a dialog that has no parent.
            JOptionPane.showMessageDialog(null, exc.getMessage());
        }
    }

    void btnClose_actionPerformed(ActionEvent e)
    {
        // The dialog is only hidden, not disposed, so its fields keep their contents if it is
        // shown again.
        this.hide();
    }
}
