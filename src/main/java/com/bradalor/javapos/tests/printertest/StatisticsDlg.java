/*
 * Dialog that builds a statistics buffer of tally names and sends it to retrieveStatistics,
 * updateStatistics or resetStatistics on either the frame's POSPrinter or its MICR, the device
 * being fixed by the constructor flag. The user picks a method and a tally, presses Add to append
 * the tally name (with "=value" for update) to the buffer field, then presses Send. Clear, or
 * switching to another method, empties the buffer. The bMeasureNull flag is shared by the Add,
 * Clear, Send and method-combo handlers and records whether the buffer still has no added entries.
 * A retrieved result is printed on the receipt station when a printer reference exists.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpos.JposException;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * Button handlers are reached through the StatisticsDlg_*_actionAdapter classes registered in
 * jbInit, which call the package-private methods below.
 */
public class StatisticsDlg extends JDialog  {

    /**
     * Codes for the three statistics methods; statMethodIndex maps method-combo positions to them,
     * and the Send and Add handlers branch on them.
     */
    private static final int STAT_METHOD_RESET              = 1;
    private static final int STAT_METHOD_RETRIEVE           = 2;
    private static final int STAT_METHOD_UPDATE             = 3;

    /**
     * Codes for the whole-category choices at the head of both the printer and the MICR tally
     * lists.
     */
    private static final int STAT_ALL                               = 5;
    private static final int STAT_UPOS                              = 6;
    private static final int STAT_MANU_SPECIFIC             = 7;

    /**
     * Printer tally codes, listed in statPrinterIndex in the same order as their names in
     * statPrinterMeasures.
     */
    private static final int STAT_PRT_BARCODE_PRINTED       = 10;
    private static final int STAT_PRT_FORM_INSERTION        = 11;
    private static final int STAT_PRT_HOME_ERROR            = 12;
    private static final int STAT_PRT_JRN_CHAR_PRINTED      = 13;
    private static final int STAT_PRT_JRN_LINE_PRINTED      = 14;
    private static final int STAT_PRT_MAX_TEMP_REACHED_CNT  = 15;
    private static final int STAT_PRT_NVRAM_WRITE           = 16;
    private static final int STAT_PRT_PAPER_CUT                     = 17;
    private static final int STAT_PRT_FAILED_PAPER_CUT      = 18;
    private static final int STAT_PRT_PRINTER_FAULT         = 19;
    private static final int STAT_PRT_PRINT_SIDE_CHANGED = 20;
    private static final int STAT_PRT_FAILED_PRINT_SIDE_CHANGED= 21;
    private static final int STAT_PRT_RCPT_CHAR_PRINTED     = 22;
    private static final int STAT_PRT_RCPT_COVER_OPEN       = 24;
    private static final int STAT_PRT_RCPT_LINE_FEED        = 25;
    private static final int STAT_PRT_RCPT_LINE_PRINTED     = 26;
    private static final int STAT_PRT_SLP_CHAR_PRINTED      = 27;
    private static final int STAT_PRT_SLP_COVER_OPEN        = 28;
    private static final int STAT_PRT_SLP_LINE_FEED         = 29;
    private static final int STAT_PRT_SLP_LINE_PRINTED      = 30;
    private static final int STAT_PRT_STAMP_FIRED           = 31;
    private static final int STAT_PRT_HOURS_ON              = 40;
    private static final int STAT_PRT_FLASH_CYCLES          = 41;
    private static final int STAT_MAX_TEMP_REACHED          = 42;
    private static final int STAT_CLASS_MODEL_NUMBER        = 43;
    private static final int STAT_DOTS_PRINTED              = 44;
    private static final int STAT_DOTS_PRINTED_CP           = 45;
    private static final int STAT_PRINT_HEAD_CHANGES        = 46;
    private static final int STAT_LINES_PRINTED_CM          = 47;
    private static final int STAT_KNIFE_CUTS_CURRENT_BLADE_CNT = 48;
    private static final int STAT_BLACK_MARK_ERROR_CNT          = 49;
    private static final int STAT_THERMISTOR_ERROR_CNT          = 50;
    private static final int STAT_LOW_VOLTAGE_CNT                       = 51;
    private static final int STAT_HIGH_VOLTAGE_CNT                      = 52;
    private static final int STAT_FIRMWARE_STARTS_CNT           = 53;

    /**
     * MICR tally codes, listed in statMICRIndex in the same order as their names in
     * statMICRMeasures.
     */
    private static final int STAT_MICR_GOOD_READ                    = 60;
    private static final int STAT_MICR_FAILED_READ              = 61;
    private static final int STAT_MICR_FAILED_PARSE             = 62;

    /**
     * Field for the update value that drops letters unless Alt is held, drops the listed
     * punctuation and space, and accepts a minus sign only while the field is empty; digits and
     * any characters not listed pass through.
     */
    public static class IntegerTextField extends JTextField {
    	/**
    	 * Characters rejected outright; '-' is not listed because it has its own rule below.
    	 */
    	static final String badchars = "`~!@#$%^&*()_+=\\|\"':;?/>.<, ";
    	private final StatisticsDlg dialog;

        public IntegerTextField( StatisticsDlg dialogIn ) {
        	this.dialog = dialogIn;
        }

        public void processKeyEvent(KeyEvent ev) {
            char c = ev.getKeyChar();

            if (Character.isLetter(c)) {
                if (ev.isAltDown() == false) { // allow alt sequences through
                    // Consuming the event and returning before super.processKeyEvent keeps the
                    // character out of the document.
                    ev.consume();
                    return;
                }
            }

            // Ignore these punctuation characters
            if (badchars.indexOf(c) > -1) {
                ev.consume();
                return;
            }

            // allow a minus sign only as the first character
            if (c == '-' && getDocument().getLength() > 0) {
                // The test uses document length, not caret position: once the field holds text
                // such as "12", a typed '-' is dropped even at the start.
                ev.consume();
                return;
            } else {
                // Every other key, digits included, goes through normal JTextField handling.
                super.processKeyEvent(ev);
            }
        }
    }

    /**
     * Watches the method combo and empties the buffer, setting bMeasureNull, when the selection
     * changes, so entries built for one method (update entries carry "=value") are not sent with
     * another.
     */
    class MyActionListener implements ActionListener {
        /**
         * Last selection seen; it starts null, so the first event that has a selection counts as a
         * change.
         */
        Object oldItem;
        MyActionListener() {
            super();
        }

        public void actionPerformed(ActionEvent evt) {
            JComboBox cb = (JComboBox)evt.getSource();
            Object newItem = cmbMethodID.getSelectedItem();
            // JComboBox also fires when the same item is picked again; comparing against oldItem
            // keeps that case from wiping the buffer.
            boolean same = (newItem.equals(oldItem));
            if (!same)
            {
                txtBuffer.setText("");
                bMeasureNull = true;
            }
            oldItem = newItem;
        }
    }  // listener

    /**
     * Copied from the parent frame in the constructor; doMICRStats decides which one the Send
     * handler calls.
     */
    private POSPrinter printer = null;
    private MICR       micr = null;
    private PrinterTestFrame parentFrame = null;
    /**
     * Positions follow statisticMethods: combo index 0 gives retrieve (2), 1 gives update (3), 2
     * gives reset (1).
     */
    int[] statMethodIndex    = { STAT_METHOD_RETRIEVE, STAT_METHOD_UPDATE, STAT_METHOD_RESET };
    String[] statisticMethods = {  "retrieveStatistics()", "updateStatistics()", "resetStatistics()"};
    /**
     * Printer tally codes paired by position with the 38 names in statPrinterMeasures.
     */
    int[] statPrinterIndex    = {
        STAT_ALL,
        STAT_UPOS,
        STAT_MANU_SPECIFIC,
        STAT_PRT_BARCODE_PRINTED,
        STAT_PRT_FORM_INSERTION,
        STAT_PRT_HOME_ERROR,
        STAT_PRT_JRN_CHAR_PRINTED,
        STAT_PRT_JRN_LINE_PRINTED,
        STAT_PRT_MAX_TEMP_REACHED_CNT,
        STAT_PRT_NVRAM_WRITE,
        STAT_PRT_PAPER_CUT,
        STAT_PRT_FAILED_PAPER_CUT,
        STAT_PRT_PRINTER_FAULT,
        STAT_PRT_PRINT_SIDE_CHANGED,
        STAT_PRT_FAILED_PRINT_SIDE_CHANGED,
        STAT_PRT_RCPT_CHAR_PRINTED,
        STAT_PRT_RCPT_COVER_OPEN,
        STAT_PRT_RCPT_LINE_FEED,
        STAT_PRT_RCPT_LINE_PRINTED,
        STAT_PRT_SLP_CHAR_PRINTED,
        STAT_PRT_SLP_COVER_OPEN,
        STAT_PRT_SLP_LINE_FEED,
        STAT_PRT_SLP_LINE_PRINTED,
        STAT_PRT_STAMP_FIRED,
        STAT_PRT_HOURS_ON,
        STAT_PRT_FLASH_CYCLES,
        STAT_MAX_TEMP_REACHED,
        STAT_CLASS_MODEL_NUMBER,
        STAT_DOTS_PRINTED,
        STAT_DOTS_PRINTED_CP,
        STAT_PRINT_HEAD_CHANGES,
        STAT_LINES_PRINTED_CM,
        STAT_KNIFE_CUTS_CURRENT_BLADE_CNT,
        STAT_BLACK_MARK_ERROR_CNT,
        STAT_THERMISTOR_ERROR_CNT,
        STAT_LOW_VOLTAGE_CNT,
        STAT_HIGH_VOLTAGE_CNT,
        STAT_FIRMWARE_STARTS_CNT  };

    /**
     * Names shown in the printer tally combo and copied verbatim into the buffer by Add; the first
     * three stand for whole categories.
     */
    String[] statPrinterMeasures = {  "All Tallies",
                                      "All UPOS Tallies",
                                      "All Manufacturer Tallies",
                                      "BarcodePrintedCount",
                                      "FormInsertionCount",
                                      "HomeErrorCount",
                                      "JournalCharacterPrintedCount",
                                      "JournalLinePrintedCount",
                                      "MaximumTempReachedCount",
                                      "NVRAMWriteCount",
                                      "PaperCutCount",
                                      "FailedPaperCutCount",
                                      "PrinterFaultCount",
                                      "PrintSideChangeCount",
                                      "FailedPrintSideChangeCount",
                                      "ReceiptCharacterPrintedCount",
                                      "ReceiptCoverOpenCount",
                                      "ReceiptLineFeedCount",
                                      "ReceiptLinePrintedCount",
                                      "SlipCharacterPrintedCount",
                                      "SlipCoverOpenCount",
                                      "SlipLineFeedCount",
                                      "SlipLinePrintedCount",
                                      "StampFiredCount",
                                      "HoursOnCount",
                                      "FlashCyclesCount",
                                      "MaxTemperatureReached",
                                      "ClassModelNumber",
                                      "DotsPrintedCount",
                                      "DotsPrintedCurrentPrintHeadCount",
                                      "PrintHeadChangesCount",
                                      "LinesPrintedCurrentMechanismCount",
                                      "KnifeCutsCurrentBladeCount",
                                      "BlackMarkErrorCount",
                                      "ThermistorErrorCount",
                                      "LowVoltageCount",
                                      "HighVoltageCount",
                                      "FirmwareStartsCount" };

    /**
     * MICR tally codes paired by position with the six names in statMICRMeasures.
     */
    int[] statMICRIndex    = { STAT_ALL,  STAT_UPOS, STAT_MANU_SPECIFIC, STAT_MICR_GOOD_READ, STAT_MICR_FAILED_READ, STAT_MICR_FAILED_PARSE };

    /**
     * Used in place of the printer names when doMICRStats is set.
     */
    String[] statMICRMeasures = {  "All Tallies",
                                   "All UPOS Tallies",
                                   "All Manufacturer Tallies",
                                   "GoodReadCount",
                                   "FailedReadCount",
                                   "FailedParseCount"};

    /**
     * True while the buffer holds no entry added by Add. It decides whether Add replaces or
     * appends, and whether Send refuses an empty field. Clear and a method change set it; the
     * first Add clears it.
     */
    private boolean bMeasureNull = true;

    /**
     * Set once in the constructor before jbInit; it selects the device, the title and the tally
     * list.
     */
    private boolean doMICRStats = false;

    JLabel         lblMethod            = new JLabel();
    /**
     * Built in jbInit, once doMICRStats is known, from the list that flag selects.
     */
    JComboBox      cmbMethodID     = null;
    /**
     * Kept as a field so its oldItem persists across selection events.
     */
    MyActionListener al = new MyActionListener();
    JLabel       lblStat                = new JLabel();
    JComboBox    cmbMeasureID    = null;
    JLabel       lblObject            = new JLabel();
    JTextField   txtObject            = new JTextField();
    JButton      btnCallStatistics = new JButton();
    JButton      btnClose             = new JButton();
    JLabel       lblReturnVal         = new JLabel();
    JTextField   txtReturnVal         = new JTextField();
    BorderLayout borderLayout1            = new BorderLayout();
    JPanel       pnlLabels            = new JPanel();
    GridLayout   gridLayout1              = new GridLayout();
    JPanel       pnlFields            = new JPanel();
    GridBagLayout gridBagLayout1          = new GridBagLayout();
    JPanel       pnlBtns              = new JPanel();
    GridLayout   gridLayout3              = new GridLayout();
    JButton      btnAdd               = new JButton();
    JButton      btnClear             = new JButton();
    /**
     * Holds the number that Add appends as "=value" to update entries.
     */
    JTextField   txtUpdateVal         = new IntegerTextField(this);
    /**
     * The statistics buffer sent by Send; Add fills it, and the user may also edit it directly.
     */
    JTextField   txtBuffer            = new JTextField();

    /**
     * Construct the dialog
     */
    public StatisticsDlg(PrinterTestFrame parentFrame, boolean isMICR) {

        try {
            // Must be set before jbInit, which reads it to choose the title and the tally list.
            doMICRStats = isMICR;

            this.setSize(new Dimension(320, 180));

            jbInit();
            this.parentFrame = parentFrame;
            // Reads the frame's fields once, so later reassignment of the frame's printer or micr
            // is not seen by this dialog.
            printer = parentFrame.printer;
            micr = parentFrame.micr;
        }
        catch(Exception e) {
            // Any exception from building the components is printed, and the dialog keeps whatever
            // was built up to that point.
            e.printStackTrace();
        }
    }


    /**
     * Component initialization
     */
    private void jbInit() throws Exception  {
        this.getContentPane().setLayout(borderLayout1);
        lblMethod.setAlignmentY((float) 0.5);
        lblMethod.setText("Method");
        lblStat.setText("Tally");
        lblObject.setText("Value");
        lblReturnVal.setText("Buffer");
        btnCallStatistics.setText("Send");
        btnCallStatistics.addActionListener(new StatisticsDlg_btnCallStatistics_actionAdapter(this));
        btnClose.setText("Close");
        btnClose.addActionListener(new StatisticsDlg_btnClose_actionAdapter(this));
        setResizable(false);

        if( doMICRStats == false )
            this.setTitle("Statistics -- POSPrinter");
        else
            this.setTitle("Statistics -- MICR");

        // One label per row of pnlFields, in the same top-to-bottom order: method, tally, value,
        // buffer.
        pnlLabels.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(4);
        gridLayout1.setVgap(7);
        pnlBtns.setLayout(gridLayout3);
        gridLayout3.setColumns(2);
        pnlLabels.add(lblMethod, null);
        pnlLabels.add(lblStat, null);
        pnlLabels.add(lblObject, null);
        pnlLabels.add(lblReturnVal, null);
        btnAdd.setText("Add");
        btnAdd.addActionListener(new StatisticsDlg_btnAdd_actionAdapter(this));
        btnClear.setText("Clear");
        btnClear.addActionListener(new StatisticsDlg_btnClear_actionAdapter(this));
        // Starts at "0", so an update entry added without typing a value reads, for example,
        // "PaperCutCount=0".
        txtUpdateVal.setText("0");
        txtUpdateVal.setHorizontalAlignment(txtUpdateVal.RIGHT);
        txtBuffer.setText("");
        txtBuffer.setHorizontalAlignment(txtBuffer.LEFT);

        // The tally combo lists printer or MICR names according to the device chosen in the
        // constructor.
        if( doMICRStats == false )
            cmbMeasureID = new JComboBox(statPrinterMeasures);
        else
            cmbMeasureID = new JComboBox(statMICRMeasures);

        cmbMethodID = new JComboBox(statisticMethods);
        cmbMethodID.addActionListener(al);

        pnlFields.setLayout(gridBagLayout1);

        GridBagConstraints c1 = new GridBagConstraints();
        GridBagConstraints c2 = new GridBagConstraints();
        GridBagConstraints c3 = new GridBagConstraints();
        GridBagConstraints c4 = new GridBagConstraints();
        GridBagConstraints c5 = new GridBagConstraints();
        GridBagConstraints c6 = new GridBagConstraints();

        // Row 0: the method combo spans both columns.
        c1.fill   = GridBagConstraints.HORIZONTAL;
        c1.gridx  = 0;    ;  // col
        c1.gridy  = 0;    ;  // row
        c1.gridwidth = 2;
        c1.ipadx = 9;
        c1.ipady = 10;
        c1.insets = new Insets(0, 0, 0, 0);  // top, lt, bot, rt

        // Row 1: the tally combo, with a 10-pixel gap before Add.
        c2.fill    = GridBagConstraints.HORIZONTAL;
        c2.gridx   = 0;  // col
        c2.gridy   = 1;  // row
        c2.gridwidth = 1;
        c2.ipadx = 9;
        c2.ipady = 10;
        c2.insets = new Insets(0, 0, 0,  10);  // top, lt, bot, rt

        c3.fill   = GridBagConstraints.HORIZONTAL;
        c3.gridx  = 1;  // col
        c3.gridy  = 1;  // row
        c3.gridwidth = 1;
        c3.ipadx = 9;
        c3.ipady = 10;
        c3.insets = new Insets(0, 0, 0,  0);  // top, lt, bot, rt

        // Row 2: the update-value field; its 100-pixel right inset narrows it beside Clear.
        c4.fill   = GridBagConstraints.HORIZONTAL;
        c4.gridx  = 0;  // col
        c4.gridy  = 2;  // row
        c4.gridwidth = 1;
        c4.ipadx = 9;
        c4.ipady = 10;
        c4.insets = new Insets(0, 0, 0,  100);  // top, lt, bot, rt

        c5.fill   = GridBagConstraints.HORIZONTAL;
        c5.gridx  = 1;  // col
        c5.gridy  = 2;  // row
        c5.gridwidth = 1;
        c5.ipadx = 9;
        c5.ipady = 10;
        c5.insets = new Insets(0, 0, 0,  0);  // top, lt, bot, rt

        // Row 3: the buffer field spans both columns.
        c6.fill   = GridBagConstraints.HORIZONTAL;
        c6.gridx  = 0;  // col
        c6.gridy  = 3;  // row
        c6.gridwidth = 2;
        c6.ipadx = 9;
        c6.ipady = 10;
        c6.insets = new Insets(0, 0, 0, 0);  // top, lt, bot, rt

        pnlFields.add(cmbMethodID, c1);
        pnlFields.add(cmbMeasureID, c2);
        pnlFields.add(btnAdd, c3);
        pnlFields.add(txtUpdateVal, c4);
        pnlFields.add(btnClear, c5);
        pnlFields.add(txtBuffer, c6);

        pnlBtns.add(btnCallStatistics, null);
        pnlBtns.add(btnClose, null);
        this.getContentPane().add(pnlLabels, BorderLayout.WEST);
        this.getContentPane().add(pnlFields, BorderLayout.CENTER);
        this.getContentPane().add(pnlBtns, BorderLayout.SOUTH);
    }

    void btnCallStatistics_actionPerformed(ActionEvent e) {
        int nSelIndex = cmbMethodID.getSelectedIndex();
        // Maps the combo position to a method code; for example, position 1 gives
        // STAT_METHOD_UPDATE.
        int nCommand  = (int) statMethodIndex[nSelIndex];

        try {
            String gotText = txtBuffer.getText();
            // Refuses only when no entry was added and the field is empty; text typed straight
            // into the buffer is sent even while bMeasureNull is true.
            if( bMeasureNull && gotText.equals(""))
            {
                gotText = null;
                JOptionPane.showMessageDialog(this, "Buffer cannot be empty.");
                return;
            }

            // for reset/update, no return values come back
            switch (nCommand) {

            case STAT_METHOD_RESET:
                if( doMICRStats )
                    micr.resetStatistics(gotText);
                else
                    printer.resetStatistics(gotText);
                break;

            case STAT_METHOD_RETRIEVE: {
                // The one-element array carries the request in, and under JavaPOS the service
                // writes its result back into element 0, which is then printed.
                String[] aray = { gotText };
                if( doMICRStats )
                    micr.retrieveStatistics(aray );
                else
                    printer.retrieveStatistics(aray );

                // The result goes to the receipt station whenever a printer reference exists,
                // whichever device was queried.
                if( printer != null )
                    printer.printNormal( POSPrinterConst.PTR_S_RECEIPT, aray[0]);
            }
            break;

            case STAT_METHOD_UPDATE:
                // Update entries reach the service in the "Name=value, Name=value" form that Add
                // builds.
                if( doMICRStats )
                    micr.updateStatistics(gotText );
                else
                    printer.updateStatistics(gotText );
                break;
            }
        }
        catch(JposException je) {
            // Device errors go to the frame's shared handler; any other exception is printed and
            // shown in a message box.
            parentFrame.handleJposException(je);
        }
        catch(Exception exc) {
            exc.printStackTrace();
            JOptionPane.showMessageDialog(null, exc.getMessage());
        }
    }

    void btnClose_actionPerformed(ActionEvent e) {
        // Hides the dialog without disposing it, so it can be shown again with its selections and
        // buffer intact.
        this.hide();
    }

    void btnAdd_actionPerformed(ActionEvent e) {
        String addString = null;

        // Takes the tally name at the combo's position, for example "PaperCutCount".
        if( doMICRStats )
            addString = statMICRMeasures[cmbMeasureID.getSelectedIndex()];
        else
            addString = statPrinterMeasures[cmbMeasureID.getSelectedIndex()];

        int iMethod = statMethodIndex[cmbMethodID.getSelectedIndex()];
        // Only update entries get a value; with 5 in the field this gives "PaperCutCount=5".
        if( iMethod == STAT_METHOD_UPDATE )
            addString += ("=" + txtUpdateVal.getText());

        // The first entry replaces the field's text; later ones are joined with ", ", for example
        // "PaperCutCount=5, HoursOnCount=0".
        if( bMeasureNull )
        {
            txtBuffer.setText( addString );
            bMeasureNull = false;
        }
        else
            txtBuffer.setText( txtBuffer.getText() + ", " + addString );
    }

    void btnClear_actionPerformed(ActionEvent e) {
        // Resets both the text and the flag, so the next Add starts a fresh list and Send refuses
        // an empty field until then.
        txtBuffer.setText("");
        bMeasureNull = true;
    }
}  // class StatisticsDlg
