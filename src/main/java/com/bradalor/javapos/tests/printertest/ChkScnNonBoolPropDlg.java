/*
 * Shows the non-boolean properties of a CheckScanner in a grid of label and text-field pairs,
 * refreshed from the device only when the Update Properties button is clicked. jbInit builds the
 * grid and the button, and the button's listener calls updateProps. updateProps reads each
 * property getter in turn and writes its value as text, with int values converted by getString. A
 * JposException from most getters stops the refresh and goes to the frame's shared handler, while
 * the ImageMemoryStatus and RemainingImagesEstimate reads report their error inside their own
 * field. resetProps blanks the fields without touching the device.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jpos.CheckScanner;
import jpos.JposException;

public class ChkScnNonBoolPropDlg extends JDialog
{
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * With 15 rows set, GridLayout works out the column count from the number of components: the
     * 46 label and field components give (46 + 14) / 15 = 4 columns. Cells fill left to right, so
     * each row holds two label-field pairs, 11 full rows and half of a twelfth are used, and the
     * last three rows stay empty.
     */
    GridLayout gridLayout1 = new GridLayout();
    JPanel pnlFields = new JPanel();
    JPanel pnlButton = new JPanel();
    JLabel lblCapPowerReporting = new JLabel();
    JLabel lblDataCount = new JLabel();
    JLabel lblPowerNotify = new JLabel();
    JLabel lblPowerState = new JLabel();
    JLabel lblState = new JLabel();
    JLabel lblDeviceControlDescription = new JLabel();
    JLabel lblDeviceControlVersion = new JLabel();
    JLabel lblDeviceServiceDescription = new JLabel();
    JLabel lblDeviceServiceVersion = new JLabel();
    JLabel lblPhysicalDeviceDescription = new JLabel();
    JLabel lblPhysicalDeviceName = new JLabel();
    JLabel lblCapColor = new JLabel();
    JLabel lblCapImageFormat = new JLabel();
    JLabel lblColor = new JLabel();
    JLabel lblCropAreaCount = new JLabel();
    JLabel lblImageFormat = new JLabel();
    JLabel lblImageMemoryStatus = new JLabel();
    JLabel lblImageTagData = new JLabel();
    JLabel lblMapMode = new JLabel();
    JLabel lblMaxCropAreas = new JLabel();
    JLabel lblQuality = new JLabel();
    JLabel lblQualityList = new JLabel();
    JLabel lblRemainingImagesEstimate = new JLabel();
    /**
     * Each text field is paired with the label of the same name and filled only by updateProps or
     * cleared by resetProps.
     */
    JTextField txtCapPowerReporting = new JTextField();
    JTextField txtDataCount = new JTextField();
    JTextField txtPowerNotify = new JTextField();
    JTextField txtPowerState = new JTextField();
    JTextField txtState = new JTextField();
    JTextField txtDeviceControlDescription = new JTextField();
    JTextField txtDeviceControlVersion = new JTextField();
    JTextField txtDeviceServiceDescription = new JTextField();
    JTextField txtDeviceServiceVersion = new JTextField();
    JTextField txtPhysicalDeviceDescription = new JTextField();
    JTextField txtPhysicalDeviceName = new JTextField();
    JTextField txtCapColor = new JTextField();
    JTextField txtCapImageFormat = new JTextField();
    JTextField txtColor = new JTextField();
    JTextField txtCropAreaCount = new JTextField();
    JTextField txtMapMode = new JTextField();
    JTextField txtMaxCropAreas = new JTextField();
    JTextField txtImageFormat = new JTextField();
    JTextField txtImageMemoryStatus = new JTextField();
    JTextField txtImageTagData = new JTextField();
    JTextField txtQuality = new JTextField();
    JTextField txtQualityList = new JTextField();
    JTextField txtRemainingImagesEstimate = new JTextField();
    //Check Scanner member object
    private CheckScanner chkScanner = null;
    //Check Scanner test class
    private CheckScannerTester chkScnTester = null;
    //Reference to the Parent frame
    private PrinterTestFrame parentFrame = null;
    /**
     * Stays null until getBtnUpdateProps first runs from jbInit.
     */
    private JButton btnUpdateProps = null;

    /**
     * The scanner, tester and frame references are stored only after jbInit succeeds; a layout
     * exception is printed, not rethrown.
     */
    public ChkScnNonBoolPropDlg(PrinterTestFrame parentFrame,
                                 CheckScannerTester chkScnTester,
                                 CheckScanner chkScanner)
    {
        try
        {
            this.setSize(new Dimension(650, 400));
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

    private void jbInit() throws Exception
    {
        getContentPane().setLayout(borderLayout1);
        // The setColumns(4) call does not take effect here because the row count is nonzero; the
        // layout computes the column count itself.
        gridLayout1.setColumns(4);
        gridLayout1.setRows(15);
        gridLayout1.setHgap(2);
        lblCapPowerReporting.setText("CapPowerReporting");
        lblDataCount.setText("DataCount");
        lblPowerNotify.setText("PowerNotify");
        lblPowerState.setText("PowerState");
        lblState.setText("State");
        lblDeviceControlDescription.setText("DeviceControlDescription");
        lblDeviceControlVersion.setText("DeviceControlVersion");
        lblDeviceServiceDescription.setText("DeviceServiceDescription");
        lblDeviceServiceVersion.setText("DeviceServiceVersion");
        lblPhysicalDeviceDescription.setText("PhysicalDeviceDescription");
        lblPhysicalDeviceName.setText("PhysicalDeviceName");
        lblCapColor.setText("CapColor");
        lblCapImageFormat.setText("CapImageFormat");
        lblColor.setText("Color");
        lblCropAreaCount.setText("CropAreaCount");
        lblImageFormat.setText("ImageFormat");
        lblImageMemoryStatus.setText("ImageMemoryStatus");
        lblImageTagData.setText("ImageTagData");
        lblMapMode.setText("MapMode");
        lblMaxCropAreas.setText("MaxCropAreas");
        lblQuality.setText("Quality");
        lblQualityList.setText("QualityList");
        lblRemainingImagesEstimate.setText("RemainingImagesEstimate");
        // Seventeen fields are made read-only here; txtPowerNotify, txtColor, txtImageFormat,
        // txtImageTagData, txtMapMode and txtQuality are not set, so they stay editable.
        txtCapPowerReporting.setEditable(false);
        txtCapPowerReporting.setColumns(18);
        txtState.setEditable(false);
        txtState.setColumns(18);
        txtDeviceControlDescription.setEditable(false);
        txtDeviceControlDescription.setColumns(18);
        txtDeviceControlVersion.setEditable(false);
        txtDeviceControlVersion.setColumns(18);
        txtDeviceServiceDescription.setEditable(false);
        txtDeviceServiceDescription.setColumns(18);
        txtDeviceServiceVersion.setEditable(false);
        txtDeviceServiceVersion.setColumns(18);
        txtPhysicalDeviceName.setEditable(false);
        txtPhysicalDeviceName.setColumns(18);
        txtPhysicalDeviceDescription.setEditable(false);
        txtPhysicalDeviceDescription.setColumns(18);
        txtDataCount.setEditable(false);
        txtDataCount.setColumns(18);
        txtPowerState.setEditable(false);
        txtPowerState.setColumns(18);
        txtCapImageFormat.setEditable(false);
        txtCapImageFormat.setColumns(18);
        txtCapColor.setEditable(false);
        txtCapColor.setColumns(18);
        txtCropAreaCount.setEditable(false);
        txtCropAreaCount.setColumns(18);
        txtImageMemoryStatus.setEditable(false);
        txtImageMemoryStatus.setColumns(18);
        txtMaxCropAreas.setEditable(false);
        txtMaxCropAreas.setColumns(18);
        txtRemainingImagesEstimate.setEditable(false);
        txtRemainingImagesEstimate.setColumns(18);
        txtQualityList.setEditable(false);
        txtQualityList.setColumns(18);
        // The add order below fixes grid position: the first pair takes the left half of row 1 and
        // the second pair the right half, so reordering adds moves properties between rows and
        // columns.
        pnlFields.setLayout(gridLayout1);
        pnlFields.add(lblCapPowerReporting, null);
        pnlFields.add(txtCapPowerReporting, null);
        pnlFields.add(lblDataCount, null);
        pnlFields.add(txtDataCount, null);
        pnlFields.add(lblPowerNotify, null);
        pnlFields.add(txtPowerNotify, null);
        pnlFields.add(lblPowerState, null);
        pnlFields.add(txtPowerState, null);
        pnlFields.add(lblState, null);
        pnlFields.add(txtState, null);
        pnlFields.add(lblDeviceControlDescription, null);
        pnlFields.add(txtDeviceControlDescription, null);
        pnlFields.add(lblDeviceControlVersion, null);
        pnlFields.add(txtDeviceControlVersion, null);
        pnlFields.add(lblDeviceServiceDescription, null);
        pnlFields.add(txtDeviceServiceDescription, null);
        pnlFields.add(lblDeviceServiceVersion, null);
        pnlFields.add(txtDeviceServiceVersion, null);
        pnlFields.add(lblPhysicalDeviceDescription, null);
        pnlFields.add(txtPhysicalDeviceDescription, null);
        pnlFields.add(lblPhysicalDeviceName, null);
        pnlFields.add(txtPhysicalDeviceName, null);
        pnlFields.add(lblCapColor, null);
        pnlFields.add(txtCapColor, null);
        pnlFields.add(lblCapImageFormat, null);
        pnlFields.add(txtCapImageFormat, null);
        pnlFields.add(lblColor, null);
        pnlFields.add(txtColor, null);
        pnlFields.add(lblCropAreaCount, null);
        pnlFields.add(txtCropAreaCount, null);
        pnlFields.add(lblImageFormat, null);
        pnlFields.add(txtImageFormat, null);
        pnlFields.add(lblImageMemoryStatus, null);
        pnlFields.add(txtImageMemoryStatus, null);
        pnlFields.add(lblMapMode, null);
        pnlFields.add(txtMapMode, null);
        pnlFields.add(lblMaxCropAreas, null);
        pnlFields.add(txtMaxCropAreas, null);
        pnlFields.add(lblQuality, null);
        pnlFields.add(txtQuality, null);
        // ImageTagData is added after Quality, not in the order its label was declared, so this
        // order, not the field declarations, decides where it appears.
        pnlFields.add(lblImageTagData, null);
        pnlFields.add(txtImageTagData, null);
        pnlFields.add(lblQualityList, null);
        pnlFields.add(txtQualityList, null);
        pnlFields.add(lblRemainingImagesEstimate, null);
        pnlFields.add(txtRemainingImagesEstimate, null);
        this.getContentPane().add(pnlFields, BorderLayout.CENTER);
        // The first call to getBtnUpdateProps creates and wires the button that is placed in the
        // south panel.
        pnlButton.add(getBtnUpdateProps(), null);
        getContentPane().add(pnlButton, BorderLayout.SOUTH);
    }

    /**
     * Fills each of the 23 fields from its CheckScanner getter, in the order written below. If a
     * getter outside the two inner try blocks throws, the rest are skipped: for example, a failure
     * in getMaxCropAreas leaves QualityList and DeviceServiceDescription refreshed while every
     * later field keeps its earlier text. The exception is then passed to the frame's handler.
     */
    void updateProps()
    {
        try
        {
            try
            {
                // This read has its own try block, so an error is shown as "Error :: " plus the
                // message in this field and the refresh goes on with the other properties.
                int nMemStatus = chkScanner.getImageMemoryStatus();
                txtImageMemoryStatus.setText(getString(nMemStatus));
            }
            catch (JposException e)
            {
                txtImageMemoryStatus.setText("Error :: " + e.getMessage());
            }

            // String properties are written as returned by the device; int properties pass through
            // getString.
            txtQualityList.setText(chkScanner.getQualityList());
            txtDeviceServiceDescription.setText(chkScanner.getDeviceServiceDescription());
            txtMaxCropAreas.setText(getString(chkScanner.getMaxCropAreas()));
            txtImageTagData.setText(chkScanner.getImageTagData());
            txtDeviceControlDescription.setText(chkScanner.getDeviceControlDescription());
            txtDataCount.setText(getString(chkScanner.getDataCount()));
            txtImageFormat.setText(getString(chkScanner.getImageFormat()));
            txtPowerState.setText(getString(chkScanner.getPowerState()));
            txtCapPowerReporting.setText(getString(chkScanner.getCapPowerReporting()));
            txtPowerNotify.setText(getString(chkScanner.getPowerNotify()));
            txtState.setText(getString(chkScanner.getState()));
            txtDeviceControlVersion.setText(getString(chkScanner.getDeviceControlVersion()));
            txtDeviceServiceVersion.setText(getString(chkScanner.getDeviceServiceVersion()));
            txtPhysicalDeviceDescription.setText(chkScanner.getPhysicalDeviceDescription());
            txtPhysicalDeviceName.setText(chkScanner.getPhysicalDeviceName());
            txtCapColor.setText(getString(chkScanner.getCapColor()));
            txtCapImageFormat.setText(getString(chkScanner.getCapImageFormat()));
            txtColor.setText(getString(chkScanner.getColor()));
            txtCropAreaCount.setText(getString(chkScanner.getCropAreaCount()));
            txtMapMode.setText(getString(chkScanner.getMapMode()));
            txtQuality.setText(getString(chkScanner.getQuality()));
            try
            {
                // Like the memory-status read, this last read catches its own error, so it never
                // aborts the refresh and can only fill its own field with the error text.
                int nRemImages = chkScanner.getRemainingImagesEstimate();
                txtRemainingImagesEstimate.setText(getString(nRemImages));
            }
            catch (JposException ex)
            {
                txtRemainingImagesEstimate.setText("Error :: " + ex.getMessage());
            }
        }
        catch (JposException je)
        {
            // Errors from every getter except the two with their own try blocks end here, after
            // the fields before the failing one have been updated.
            PrinterTestFrame.handleJposException(je);
        }
    }

    /**
     * Blanks all 23 property fields without calling the device, so the next values shown come only
     * from a later updateProps.
     */
    void resetProps()
    {
        txtImageMemoryStatus.setText("");
        txtQualityList.setText("");
        txtDeviceServiceDescription.setText("");
        txtMaxCropAreas.setText("");
        txtImageTagData.setText("");
        txtDeviceControlDescription.setText("");
        txtDataCount.setText("");
        txtImageFormat.setText("");
        txtPowerState.setText("");
        txtCapPowerReporting.setText("");
        txtPowerNotify.setText("");
        txtState.setText("");
        txtDeviceControlVersion.setText("");
        txtDeviceServiceVersion.setText("");
        txtPhysicalDeviceDescription.setText("");
        txtPhysicalDeviceName.setText("");
        txtCapColor.setText("");
        txtCapImageFormat.setText("");
        txtColor.setText("");
        txtCropAreaCount.setText("");
        txtMapMode.setText("");
        txtQuality.setText("");
        txtRemainingImagesEstimate.setText("");
    }

    /**
     * Turns an int into its decimal text, so -1 becomes "-1" and 0 becomes "0".
     */
    private String getString(int nValue)
    {
        try
        {
            return Integer.toString(nValue);
        }
        catch (Exception e)
        {
            return "";
        }
    }
    /**
     * This method initializes btnUpdateProps
     *
     * @return javax.swing.JButton
     */
    private JButton getBtnUpdateProps()
    {
        // The null check makes this lazy: the first call builds the button and adds one listener,
        // and later calls return the same instance without adding another listener.
        if (this.btnUpdateProps == null)
        {
            btnUpdateProps = new JButton();
            btnUpdateProps.setText("Update Properties");
            btnUpdateProps.setToolTipText("Click to update properties.");
            // The anonymous listener only forwards to btnUpdateProps_actionPerformed, which keeps
            // the click handling in one named method.
            btnUpdateProps.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnUpdateProps_actionPerformed(e);
                }
            });
        }
        return btnUpdateProps;
    }

    /**
     * The property display changes only when the user clicks; nothing else in this dialog calls
     * updateProps.
     */
    void btnUpdateProps_actionPerformed(ActionEvent e)
    {
        updateProps();
    }
}
