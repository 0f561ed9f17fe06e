/*
 * Lets a tester pick a POSPrinter DirectIO command from a list, type an object argument, send it
 * to the printer and read back the result. The constructor sizes the window and builds the layout
 * through jbInit before it stores the printer and parent frame. When the DirectIO button is
 * pressed, the combo box's selected index looks up the numeric code in directIOCommVals, and
 * btnCallDirectIO_actionPerformed sizes an int buffer for that code, calls directIO and turns the
 * buffer into text in the Return Value field. Each button reaches its handler through its own
 * ActionListener adapter class, which holds a reference back to this dialog.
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

import jpos.JposException;
import jpos.POSPrinter;

/**
 * <p>Title: PrinterDirectIODlg</p>
 * <p>Description: Pop-up dialog for entering POSPrinter DirectIO parameters.</p>
 *
 */
public class PrinterDirectIODlg extends JDialog{

    //~ Instance fields ///////////////////////////////////////////////////////

    private POSPrinter printer = null;
    private PrinterTestFrame parentFrame = null;

    //Command codes supported by DirectIO, in the same order as directIOComms
    int [] directIOCommVals = new int[]{
                              208,
                              207,
                              231,
                              206,
                              205,
                              204,
                              243,
                              244,
                              242,
                              241,
                              110,
                              109,
                              210,
                              209,
                              232,
                              235,
                              236,
                              234,
                              233,
                              4202,
                              4186,
                              4201,
                              4185,
                              4209,
                              4193,
                              4177,
                              4198,
                              4182,
                              4195,
                              4179,
                              4196,
                              4180,
                              4194,
                              4178,
                              4197,
                              4181,
                              4203,
                              4187,
                              4204,
                              4188,
                              4199,
                              4183,
                              4200,
                              4184,
                              229,
                              230,
                              228,
                              227,
                              217,
                              218,
                              216,
                              215,
                              239,
                              240,
                              238,
                              237,
                              245,
                              225,
                              226,
                              224,
                              223,
                              213,
                              214,
                              212,
                              211,
                              203,
                              202,
                              201,
                              248,
                              249,
                              247,
                              246,
                              221,
                              222,
                              220,
                              219,
                              106,
                              2,
                              100,
                              101,
                              1,
                              103,
                              102,
                              4,
                              105,
                              200,
                              107,
                              104,
                              108};

    //Text of the commands supported by DirectIO
    String [] directIOComms = new String[]{"BOOT_FIRMWARE_CRC_RETURN",
                              "BOOT_FIRMWARE_PARTNO_RETURN",
                              "BOOT_FIRMWARE_VERSION_RETURN",
                              "CLASS_MODELNO_RETURN",
                              "CLASS_MODELNO_TONVRAM_RCPTVER",
                              "CLASS_MODELNO_WRITETO_NVRAM",
                              "COVEROPENINGS_TALLY_CLEAR",
                              "COVEROPENINGS_TALLY_RETURN",
                              "COVEROPENINGS_TALLY_TONVRAM_RCPTVER",
                              "COVEROPENINGS_TALLY_WRITETO_NVRAM",
                              "DISABLE_USER_DEFINED_CHARS",
                              "ENABLE_USER_DEFINED_CHARS",
                              "FLASH_FIRMWARE_CRC_RETURN",
                              "FLASH_FIRMWARE_PARTNO_RETURN",
                              "FLASH_FIRMWARE_VERSION_RETURN",
                              "FLASHCYCLES_TALLY_CLEAR",
                              "FLASHCYCLES_TALLY_RETURN",
                              "FLASHCYCLES_TALLY_TONVRAM_RCPTVER",
                              "FLASHCYCLES_TALLY_WRITETO_NVRAM",
                              "GS1_DATABAR_EAN_8",
                              "GS1_DATABAR_EAN_8_ZT",
                              "GS1_DATABAR_EAN_13",
                              "GS1_DATABAR_EAN_13_ZT",
                              "GS1_DATABAR_PARAMETERS",
                              "GS1_DATABAR_RSS14",
                              "GS1_DATABAR_RSS14_ZT",
                              "GS1_DATABAR_RSS14_EXPANDED",
                              "GS1_DATABAR_RSS14_EXPANDED_ZT",
                              "GS1_DATABAR_RSS14_STACKED",
                              "GS1_DATABAR_RSS14_STACKED_ZT",
                              "GS1_DATABAR_RSS14_STACKED_OMNI",
                              "GS1_DATABAR_RSS14_STACKED_OMNI_ZT",
                              "GS1_DATABAR_RSS14_TRUNCATED",
                              "GS1_DATABAR_RSS14_TRUNCATED_ZT",
                              "GS1_DATABAR_RSS14_LIMITED",
                              "GS1_DATABAR_RSS14_LIMITED_ZT",
                              "GS1_DATABAR_UCC_128_AB",
                              "GS1_DATABAR_UCC_128_AB_ZT",
                              "GS1_DATABAR_UCC_128_C",
                              "GS1_DATABAR_UCC_128_C_ZT",
                              "GS1_DATABAR_UPC_A",
                              "GS1_DATABAR_UPC_A_ZT",
                              "GS1_DATABAR_UPC_E",
                              "GS1_DATABAR_UPC_E_ZT",
                              "HOURS_ON_TALLY_CLEAR",
                              "HOURS_ON_TALLY_RETURN",
                              "HOURS_ON_TALLY_TONVRAM_RCPTVER",
                              "HOURS_ON_TALLY_WRITETO_NVRAM",
                              "KNIFECUT_TALLY_CLEAR",
                              "KNIFECUT_TALLY_RETURN",
                              "KNIFECUT_TALLY_TONVRAM_RCPTVER",
                              "KNIFECUT_TALLY_WRITETO_NVRAM",
                              "KNIFEJAMS_TALLY_CLEAR",
                              "KNIFEJAMS_TALLY_RETURN",
                              "KNIFEJAMS_TALLY_TONVRAM_RCPTVER",
                              "KNIFEJAMS_TALLY_WRITETO_NVRAM",
                              "MAX_TEMPERATURE_TALLY_RETURN",
                              "MICRREAD_TALLY_CLEAR",
                              "MICRREAD_TALLY_RETURN",
                              "MICRREAD_TALLY_TONVRAM_RCPTVER",
                              "MICRREAD_TALLY_WRITETO_NVRAM",
                              "RECLINES_TALLY_CLEAR",
                              "RECLINES_TALLY_RETURN",
                              "RECLINES_TALLY_TONVRAM_RCPTVER",
                              "RECLINES_TALLY_WRITETO_NVRAM",
                              "SERIALNO_RETURN",
                              "SERIALNO_TONVRAM_RCPTVER",
                              "SERIALNO_WRITETO_NVRAM",
                              "SLIP_LINES_TALLY_CLEAR",
                              "SLIP_LINES_TALLY_RETURN",
                              "SLIP_LINES_TALLY_TONVRAM_RCPTVER",
                              "SLIP_LINES_TALLY_WRITETO_NVRAM",
                              "SLIPCHAR_TALLY_CLEAR",
                              "SLIPCHAR_TALLY_RETURN",
                              "SLIPCHAR_TALLY_TONVRAM_RCPTVER",
                              "SLIPCHAR_TALLY_WRITETO_NVRAM",
                              "TPG_DEFINE_WATERMARK",
                              "TPG_DOWNLOADED_BITIMAGE_DENSITY",
                              "TPG_ERASE_CHARLOGO_FLASH",
                              "TPG_ERASE_USERDATA_FLASH",
                              "TPG_EXECUTE_CHECK_FLIP",
                              "TPG_LOAD_CHARS_TO_FLASH",
                              "TPG_LOAD_CHARS_TO_RAM",
                              "TPG_MICR_EXCEPTION",
                              "TPG_READ_FROM_USERDATA",
                              "TPG_REMOTE_DIAGNOSTICS",
                              "TPG_TOGGLE_WATERMARK",
                              "TPG_WRITE_TO_USERDATA",
                              "TRANSMIT_FLASH_STATUS"};


    JLabel lblCommand = new JLabel();
    /**
     * Built from directIOComms, so item index i is also the index used in directIOCommVals. Both
     * arrays must keep the same length and order: a mismatch sends the wrong code, or makes the
     * lookup in the DirectIO handler throw ArrayIndexOutOfBoundsException.
     */
    JComboBox cmbCommandID = new JComboBox(directIOComms);

    JLabel lblData = new JLabel();
    JTextField txtData = new JTextField();

    /**
     * The text typed here is passed to directIO unchanged, as a String, for its Object argument.
     */
    JLabel lblObject = new JLabel();
    JTextField txtObject = new JTextField();

    JButton btnCallDirectIO = new JButton();
    JButton btnClose = new JButton();

    JLabel lblReturnVal = new JLabel();
    /**
     * Rewritten after every successful call, either with the decoded result buffer or with an
     * empty string when the command gets no buffer.
     */
    JTextField txtReturnVal = new JTextField();

    //~ Constructors //////////////////////////////////////////////////////////

    public PrinterDirectIODlg(PrinterTestFrame parentFrame, POSPrinter printer) {
        // If jbInit throws, the exception is only printed and printer stays null, so a later
        // DirectIO click ends in the handler's generic catch rather than reaching the device.
        try {
            // The size is fixed here, and jbInit later turns off resizing, so the four-row grid
            // always gets this 440x180 area.
            this.setSize(new Dimension(440, 180));
            jbInit();
            this.printer = printer;
            this.parentFrame = parentFrame;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Although these layout and panel fields are declared after the constructor, field
     * initializers run before the constructor body, so they already exist when jbInit uses them.
     */
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel pnlLabels = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JPanel pnlFields = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    JPanel pnlBtns = new JPanel();
    GridLayout gridLayout3 = new GridLayout();

    //~ Methods ///////////////////////////////////////////////////////////////

    private void jbInit() throws Exception {
        // The labels go in the west, the input fields in the center and the buttons in the south
        // of this BorderLayout.
        this.getContentPane().setLayout(borderLayout1);

        lblCommand.setAlignmentY((float)0.5);
        lblCommand.setText("Command (Parameter 1)");
        lblData.setText("Data (Parameter 2)");
        lblObject.setText("Object (Parameter 3)");
        lblReturnVal.setText("Return Value");

        btnCallDirectIO.setText("DirectIO");
        // The adapter keeps a reference to this dialog and forwards each click to
        // btnCallDirectIO_actionPerformed.
        btnCallDirectIO.addActionListener(new
                                          PrinterDirectIODlg_btnCallDirectIO_actionAdapter(this));
        btnClose.setText("Close");
        btnClose.addActionListener(new
                                   PrinterDirectIODlg_btnClose_actionAdapter(this));

        this.setResizable(false);

        this.setTitle("POSPrinter DirectIO ");
        // The label grid and the field grid both have 4 rows, 1 column and a vertical gap of 7.
        // Because of this, row k of the labels lines up with row k of the fields.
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
        // Rows stay at the GridLayout default of 1, so the two buttons sit side by side in one
        // row.
        gridLayout3.setColumns(2);

        // The order of the add calls decides the rows. The labels and fields must be added in the
        // same order (command, data, object, return value) to stay paired.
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
        this.getContentPane().add(pnlLabels, BorderLayout.WEST);
        this.getContentPane().add(pnlFields, BorderLayout.CENTER);
        this.getContentPane().add(pnlBtns, BorderLayout.SOUTH);
    }

    //DirectIO event handler
    void btnCallDirectIO_actionPerformed(ActionEvent e) {

        // The combo box starts with its first item selected, so this index is normally a valid
        // position in directIOCommVals.
        int selIndex = cmbCommandID.getSelectedIndex();
        int directIOCommand = directIOCommVals[selIndex];
        int data[] = null;
        Object object = null;
        Object obj1 = null;
        Object obj2 = null;

        try {
            // An empty field sends an empty String, not null, as the object argument.
            object = txtObject.getText();
            obj1 = (Object)txtData.getText();
            obj2 = (Object)txtReturnVal.getText();

            //Set the data values depending on the command ID selected.
            switch (directIOCommand) {
                // Only the codes listed here get a result buffer, and its length is the number of
                // ints read back after the call. Element 0 is treated separately when the buffer
                // is decoded.
                case 108: //TRANSMIT_FLASH_STATUS
                    data = new int[1];
                    break;
                case 203: //SERIALNO_RETURN
                    data = new int[12];
                    break;
                case 206: //CLASS_MODELNO_RETURN
                    data = new int[17];
                    break;
                case 207: //BOOT_FIRMWARE_PARTNO_RETURN
                case 209: //FLASH_FIRMWARE_PARTNO_RETURN
                    data = new int[14];
                    break;
                case 208: //BOOT_FIRMWARE_CRC_RETURN
                case 210: //FLASH_FIRMWARE_CRC_RETURN
                case 231: //BOOT_FIRMWARE_VERSION_RETURN
                case 232: //FLASH_FIRMWARE_VERSION_RETURN
                    data = new int[6];
                    break;
                case 214: //RECLINES_TALLY_RETURN
                case 218: //KNIFECUT_TALLY_RETURN
                case 222: //SLIPCHAR_TALLY_RETURN
                case 226: //MICRREAD_TALLY_RETURN
                case 230: //HOURS_ON_TALLY_RETURN
                case 236: //FLASHCYCLES_TALLY_RETURN
                case 240: //KNIFEJAMS_TALLY_RETURN
                case 244: //COVEROPENINGS_TALLY_RETURN
                case 245: //MAX_TEMPERATURE_TALLY_RETURN
                case 249: //SLIP_LINES_TALLY_RETURN
                    data = new int[10];
                    break;
                // Every other code, including the clear and write commands, leaves data null. In
                // that case the result field is cleared after the call.
                default:
                    break;

            }

            //Call directio.
            printer.directIO(directIOCommand, data, object);
            //Display the return value.
            if (data!=null && data.length > 0) {
                // Element 0 is skipped, and elements 1 through length-1 become one byte each. For
                // example, SERIALNO_RETURN's int[12] yields 11 bytes, which gives an 11-character
                // string.
                byte[] returnVal = new byte[data.length - 1];
                for (int i = 1; i <= returnVal.length; i++) {
                    // The cast keeps only the low 8 bits of each int; for example, 321 becomes 65.
                    returnVal[i - 1] = (byte) data[i];
                }
                // TRANSMIT_FLASH_STATUS gets a one-element buffer, so returnVal is empty and its
                // only result, data[0], is shown as a decimal number.
                if (directIOCommand==108) {
                    txtReturnVal.setText(""+data[0]);
                }
                else {
                    // The bytes are decoded with the platform default charset.
                    String retStr = new String(returnVal);
                    txtReturnVal.setText(retStr);
                }
            }
            else {
                txtReturnVal.setText("");
            }

        } catch (JposException jEx) {
            // JposException goes to the frame's static handler. Any other exception, such as a
            // NullPointerException when no printer was stored, is printed and shown in a message
            // box that has no parent window.
            PrinterTestFrame.handleJposException(jEx);
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    //Handles the close button event.
    void btnClose_actionPerformed(ActionEvent e) {
        // The dialog is hidden but not disposed, so its fields keep their contents if the same
        // instance is shown again.
        this.hide();
    }

}
