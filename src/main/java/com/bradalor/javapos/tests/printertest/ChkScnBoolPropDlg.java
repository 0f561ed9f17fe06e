/*
 * Shows the boolean properties of a JavaPOS CheckScanner as fourteen check boxes in a non-modal
 * dialog. The Update Properties button calls updateProps, which reads every property from the
 * scanner into its box. If a read throws JposException, the error goes to
 * PrinterTestFrame.handleJposException and resetProps unchecks every box. Each box's action
 * listener calls a handler in this class that reads that one property back from the device. Two
 * boxes change the device: DeviceEnabled through the tester's handleEnable, and ConcurrentMICR
 * through setConcurrentMICR.
 */
package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jpos.CheckScanner;
import jpos.JposException;

/**
 * The check boxes hold the dialog's only property state; no values are cached in fields.
 */
public class ChkScnBoolPropDlg extends JDialog
{
    BorderLayout borderLayout1 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();
    JPanel pnlCheckBox = new JPanel();
    /**
     * One box per boolean property, each labelled with the JavaPOS property name whose getter
     * fills it.
     */
    JCheckBox chkCapStatisticsReporting = new JCheckBox();
    JCheckBox chkCapUpdateStatistics = new JCheckBox();
    JCheckBox chkClaimed = new JCheckBox();
    JCheckBox chkDeviceEnabled = new JCheckBox();
    JCheckBox chkCapAutoGenerateFileID = new JCheckBox();
    JCheckBox chkCapAutoGenerateImageTagData = new JCheckBox();
    JCheckBox chkCapAutoSize = new JCheckBox();
    JCheckBox chkCapConcurrentMICR = new JCheckBox();
    JCheckBox chkCapDefineCropArea = new JCheckBox();
    JCheckBox chkCapImageTagData = new JCheckBox();
    JCheckBox chkCapMICRDevice = new JCheckBox();
    JCheckBox chkCapStoreImageFiles = new JCheckBox();
    JCheckBox chkCapValidationDevice = new JCheckBox();
    JCheckBox chkConcurrentMICR = new JCheckBox();

    /**
     * Read by updateProps and every handler; it is stored after jbInit, which does not touch it.
     */
    private CheckScanner chkScanner = null;
    /**
     * Read only by the DeviceEnabled handler, which hands enabling and disabling to it.
     */
    private CheckScannerTester chkScnTester = null;
    private PrinterTestFrame parentFrame = null;
    /**
     * Both the panel and the button are created lazily by getPnlButton and getBtnUpdate.
     */
    private JPanel pnlButton = null;
    private JButton btnUpdate = null;

    public ChkScnBoolPropDlg(
        PrinterTestFrame parentFrame,
        CheckScannerTester chkScnTester,
        CheckScanner chkScanner)
    {
        // The size is set before layout, and setResizable(false) in jbInit keeps it at 450 by 400.
        // Any exception from jbInit is printed here, so the constructor never throws.
        try
        {
            this.setSize(new Dimension(450, 400));
            jbInit();
            // The references are stored after the widgets are built; only later events and
            // updateProps use them.
            this.chkScanner = chkScanner;
            this.chkScnTester = chkScnTester;
            this.parentFrame = parentFrame;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sets each box's label, font and listener, then lays them out. Twelve boxes, the capabilities
     * plus Claimed, are disabled as display-only, so DeviceEnabled and ConcurrentMICR are the only
     * two the user can click.
     */
    private void jbInit() throws Exception
    {
        chkCapStatisticsReporting.setText("CapStatisticsReporting");
        // Style 1 is Font.BOLD, so every label is bold 12-point Dialog.
        chkCapStatisticsReporting.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapStatisticsReporting.setEnabled(false);
        chkCapStatisticsReporting.addActionListener(new
            ChkScnBoolPropDlg_chkCapStatisticsReporting_actionAdapter(this));
        chkCapUpdateStatistics.setText("CapUpdateStatistics");
        chkCapUpdateStatistics.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapUpdateStatistics.setEnabled(false);
        chkCapUpdateStatistics
            .addActionListener(new ChkScnBoolPropDlg_chkCapUpdateStatistics_actionAdapter(this));
        chkClaimed.setText("Claimed");
        chkClaimed.setFont(new java.awt.Font("Dialog", 1, 12));
        chkClaimed.setEnabled(false);
        chkClaimed.addActionListener(new ChkScnBoolPropDlg_chkClaimed_actionAdapter(this));
        // DeviceEnabled stays enabled because clicking it drives the tester's enable logic.
        chkDeviceEnabled.setText("DeviceEnabled");
        chkDeviceEnabled.setFont(new java.awt.Font("Dialog", 1, 12));
        chkDeviceEnabled
            .addActionListener(new ChkScnBoolPropDlg_chkDeviceEnabled_actionAdapter(this));
        chkCapAutoGenerateFileID.setText("CapAutoGenerateFileID");
        chkCapAutoGenerateFileID.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapAutoGenerateFileID.setEnabled(false);
        chkCapAutoGenerateFileID
            .addActionListener(new ChkScnBoolPropDlg_chkCapAutoGenerateFileID_actionAdapter(this));
        chkCapAutoGenerateImageTagData.setText("CapAutoGenerateImageTagData");
        chkCapAutoGenerateImageTagData.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapAutoGenerateImageTagData.setEnabled(false);
        chkCapAutoGenerateImageTagData
            .addActionListener(new ChkScnBoolPropDlg_chkCapAutoGenerateImageTagData_actionAdapter(
                this));
        chkCapAutoSize.setText("CapAutoSize");
        chkCapAutoSize.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapAutoSize.setEnabled(false);
        chkCapAutoSize.addActionListener(new ChkScnBoolPropDlg_chkCapAutoSize_actionAdapter(this));
        chkCapConcurrentMICR.setText("CapConcurrentMICR");
        chkCapConcurrentMICR.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapConcurrentMICR.setEnabled(false);
        chkCapConcurrentMICR
            .addActionListener(new ChkScnBoolPropDlg_chkCapConcurrentMICR_actionAdapter(this));
        chkCapDefineCropArea.setText("CapDefineCropArea");
        chkCapDefineCropArea.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapDefineCropArea.setEnabled(false);
        chkCapDefineCropArea
            .addActionListener(new ChkScnBoolPropDlg_chkCapDefineCropArea_actionAdapter(this));
        chkCapImageTagData.setText("CapImageTagData");
        chkCapImageTagData.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapImageTagData.setEnabled(false);
        chkCapImageTagData.addActionListener(new ChkScnBoolPropDlg_chkCapImageTagData_actionAdapter(
            this));
        chkCapMICRDevice.setText("CapMICRDevice");
        chkCapMICRDevice.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapMICRDevice.setEnabled(false);
        chkCapMICRDevice.addActionListener(new ChkScnBoolPropDlg_chkCapMICRDevice_actionAdapter(
            this));
        chkCapStoreImageFiles.setText("CapStoreImageFiles");
        chkCapStoreImageFiles.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapStoreImageFiles.setEnabled(false);
        chkCapStoreImageFiles
            .addActionListener(new ChkScnBoolPropDlg_chkCapStoreImageFiles_actionAdapter(this));
        chkCapValidationDevice.setText("CapValidationDevice");
        chkCapValidationDevice.setFont(new java.awt.Font("Dialog", 1, 12));
        chkCapValidationDevice.setEnabled(false);
        chkCapValidationDevice
            .addActionListener(new ChkScnBoolPropDlg_chkCapValidationDevice_actionAdapter(this));
        // ConcurrentMICR stays enabled because it is the one property this dialog writes straight
        // to the device.
        chkConcurrentMICR.setText("ConcurrentMICR");
        chkConcurrentMICR.setFont(new java.awt.Font("Dialog", 1, 12));
        chkConcurrentMICR
            .addActionListener(new ChkScnBoolPropDlg_chkConcurrentMICR_actionAdapter(this));
        // A GridLayout with a nonzero row count ignores the column setting and derives columns
        // from the component count. With 14 boxes and 10 rows that gives (14 + 9) / 10 = 2
        // columns, filled row by row. Claimed and DeviceEnabled share the first row,
        // CapStatisticsReporting and CapUpdateStatistics the seventh, and three rows stay empty.
        gridLayout1.setColumns(2);
        gridLayout1.setRows(10);
        this.getContentPane().setLayout(borderLayout1);
        // Non-modal, so the parent frame stays usable while the dialog is open.
        this.setModal(false);
        this.setResizable(false);
        this.setTitle("CheckScanner Boolean Properties");
        pnlCheckBox.setLayout(gridLayout1);
        // The add order, not the declaration or setup order, decides each box's grid cell.
        pnlCheckBox.add(chkClaimed, null);
        pnlCheckBox.add(chkDeviceEnabled, null);
        pnlCheckBox.add(chkCapAutoGenerateFileID, null);
        pnlCheckBox.add(chkCapAutoGenerateImageTagData, null);
        pnlCheckBox.add(chkCapAutoSize, null);
        pnlCheckBox.add(chkCapConcurrentMICR, null);
        pnlCheckBox.add(chkCapDefineCropArea, null);
        pnlCheckBox.add(chkCapImageTagData, null);
        pnlCheckBox.add(chkCapMICRDevice, null);
        pnlCheckBox.add(chkCapStoreImageFiles, null);
        pnlCheckBox.add(chkCapValidationDevice, null);
        pnlCheckBox.add(chkConcurrentMICR, null);
        pnlCheckBox.add(chkCapStatisticsReporting, null);
        pnlCheckBox.add(chkCapUpdateStatistics, null);
        this.getContentPane().add(pnlCheckBox, java.awt.BorderLayout.CENTER);
        // This first call to getPnlButton creates the panel and its button.
        this.getContentPane().add(getPnlButton(), java.awt.BorderLayout.SOUTH);
    }

    /**
     * Calls the fourteen getters in turn. If one throws, resetProps clears every box, including
     * those already filled, so a failure never leaves a mix of old and new values. For example, if
     * getCapDefineCropArea throws, the four boxes set before it are unchecked along with the rest.
     */
    void updateProps()
    {
        try
        {
            chkCapUpdateStatistics.setSelected(chkScanner.getCapUpdateStatistics());
            chkDeviceEnabled.setSelected(chkScanner.getDeviceEnabled());
            chkCapAutoGenerateImageTagData.setSelected(chkScanner.getCapAutoGenerateImageTagData());
            chkCapAutoSize.setSelected(chkScanner.getCapAutoSize());
            chkCapDefineCropArea.setSelected(chkScanner.getCapDefineCropArea());
            chkCapMICRDevice.setSelected(chkScanner.getCapMICRDevice());
            chkCapValidationDevice.setSelected(chkScanner.getCapValidationDevice());
            chkCapStatisticsReporting.setSelected(chkScanner.getCapStatisticsReporting());
            chkClaimed.setSelected(chkScanner.getClaimed());
            chkCapAutoGenerateFileID.setSelected(chkScanner.getCapAutoGenerateFileID());
            chkCapConcurrentMICR.setSelected(chkScanner.getCapConcurrentMICR());
            chkCapImageTagData.setSelected(chkScanner.getCapImageTagData());
            chkCapStoreImageFiles.setSelected(chkScanner.getCapStoreImageFiles());
            chkConcurrentMICR.setSelected(chkScanner.getConcurrentMICR());
        }
        catch(JposException ex)
        {
            // The frame's static handler reports the error, and the dialog then falls back to all
            // unchecked.
            PrinterTestFrame.handleJposException(ex);
            resetProps();
        }
    }

    /**
     * Unchecks every box without calling the device; this is the state updateProps leaves after a
     * failure.
     */
    void resetProps()
    {
        chkCapUpdateStatistics.setSelected(false);
        chkDeviceEnabled.setSelected(false);
        chkCapAutoGenerateImageTagData.setSelected(false);
        chkCapAutoSize.setSelected(false);
        chkCapDefineCropArea.setSelected(false);
        chkCapMICRDevice.setSelected(false);
        chkCapValidationDevice.setSelected(false);
        chkCapStatisticsReporting.setSelected(false);
        chkClaimed.setSelected(false);
        chkCapAutoGenerateFileID.setSelected(false);
        chkCapConcurrentMICR.setSelected(false);
        chkCapImageTagData.setSelected(false);
        chkCapStoreImageFiles.setSelected(false);
        chkConcurrentMICR.setSelected(false);
    }

    /**
     * Reads the capability again and overwrites whatever selection the event produced, so the box
     * ends on the device value, or unchecked on error. The other capability and Claimed handlers
     * below follow the same pattern.
     */
    void chkCapUpdateStatistics_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapUpdateStatistics.setSelected(chkScanner.getCapUpdateStatistics());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapUpdateStatistics.setSelected(false);
        }
    }

    /**
     * Sends the state change through the tester, then reads DeviceEnabled back, so the box shows
     * what the device reports rather than the click.
     */
    void chkDeviceEnabled_actionPerformed(ActionEvent e)
    {
        try
        {
            // This must run before the read-back; in the other order the box would show the state
            // from before the change.
            chkScnTester.handleEnable();
            chkDeviceEnabled.setSelected(chkScanner.getDeviceEnabled());
        }
        catch(JposException ex)
        {
            // On failure the box is unchecked rather than read again.
            PrinterTestFrame.handleJposException(ex);
            chkDeviceEnabled.setSelected(false);
        }
    }

    void chkCapAutoGenerateImageTagData_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapAutoGenerateImageTagData
                .setSelected(chkScanner.getCapAutoGenerateImageTagData());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapAutoGenerateImageTagData.setSelected(false);
        }
    }

    void chkCapAutoSize_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapAutoSize.setSelected(chkScanner.getCapAutoSize());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapAutoSize.setSelected(false);
        }
    }

    void chkCapDefineCropArea_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapDefineCropArea.setSelected(chkScanner.getCapDefineCropArea());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapDefineCropArea.setSelected(false);
        }
    }

    void chkCapMICRDevice_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapMICRDevice.setSelected(chkScanner.getCapMICRDevice());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapMICRDevice.setSelected(false);
        }
    }

    void chkCapValidationDevice_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapValidationDevice.setSelected(chkScanner.getCapValidationDevice());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapValidationDevice.setSelected(false);
        }
    }

    void chkCapStatisticsReporting_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapStatisticsReporting.setSelected(chkScanner.getCapStatisticsReporting());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapStatisticsReporting.setSelected(false);
        }
    }

    /**
     * Claimed is display-only here: the handler reads the value and never claims or releases the
     * device.
     */
    void chkClaimed_actionPerformed(ActionEvent e)
    {
        try
        {
            chkClaimed.setSelected(chkScanner.getClaimed());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkClaimed.setSelected(false);
        }
    }

    void chkCapAutoGenerateFileID_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapAutoGenerateFileID.setSelected(chkScanner.getCapAutoGenerateFileID());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapAutoGenerateFileID.setSelected(false);
        }
    }

    void chkCapConcurrentMICR_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapConcurrentMICR.setSelected(chkScanner.getCapConcurrentMICR());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapConcurrentMICR.setSelected(false);
        }
    }

    void chkCapImageTagData_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapImageTagData.setSelected(chkScanner.getCapImageTagData());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapImageTagData.setSelected(false);
        }
    }

    void chkCapStoreImageFiles_actionPerformed(ActionEvent e)
    {
        try
        {
            chkCapStoreImageFiles.setSelected(chkScanner.getCapStoreImageFiles());
        }
        catch(JposException ex)
        {
            PrinterTestFrame.handleJposException(ex);
            chkCapStoreImageFiles.setSelected(false);
        }
    }

    /**
     * Writes the box's new selection to the device, then reads it back, so the box ends on
     * whatever value the device keeps. For example, checking the box calls
     * setConcurrentMICR(true); if getConcurrentMICR then returns false, the box unchecks.
     */
    void chkConcurrentMICR_actionPerformed(ActionEvent e)
    {
        try
        {
            // isSelected already returns the toggled value, because Swing flips a check box before
            // it fires its action.
            chkScanner.setConcurrentMICR(chkConcurrentMICR.isSelected());
            chkConcurrentMICR.setSelected(chkScanner.getConcurrentMICR());
        }
        catch(JposException ex)
        {
            // An error from either the set or the get leaves the box unchecked.
            PrinterTestFrame.handleJposException(ex);
            chkConcurrentMICR.setSelected(false);
        }
    }

   /**
    * This method initializes pnlButton
    *
    * @return javax.swing.JPanel
    */
   private JPanel getPnlButton() {
      // The first call creates the panel, which uses JPanel's default flow layout, and adds the
      // button; later calls return the same panel.
      if(pnlButton == null)
      {
         pnlButton = new JPanel();
         pnlButton.add(getBtnUpdate(), null);
      }
      return pnlButton;
   }

   /**
    * This method initializes btnUpdate
    *
    * @return javax.swing.JButton
    */
   private JButton getBtnUpdate() {
      // Created once; its listener forwards to btnUpdate_actionPerformed.
      if(btnUpdate == null)
      {
         btnUpdate = new JButton();
         btnUpdate.setText("Update Properties");
         btnUpdate.setToolTipText("Click to update all boolean properties.");
         btnUpdate.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent e) {    
               btnUpdate_actionPerformed(e);
            }
         });
      }
      return btnUpdate;
   }

   /**
    * Update all boolean properties by fetching their values from the check scanner.
    * 
    * @param e the button event
    */
   public void btnUpdate_actionPerformed(ActionEvent e) {
      // Any JposException during the refresh leaves every box unchecked.
      updateProps();
   }

}
