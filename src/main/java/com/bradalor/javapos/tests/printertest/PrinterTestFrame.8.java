package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jpos.CashDrawer;
import jpos.JposException;
import jpos.MICR;
import jpos.POSPrinter;

/**
 * Swing test frame that drives one POSPrinter, one CashDrawer and one MICR through their JavaPOS
 * calls. Every handler reports a JposException through handleJposException and then refreshes the
 * page it belongs to, so the page shows the device state even after a failed call.
 */
public class PrinterTestFrame extends JFrame implements ActionListener
{
  CashDrawer cashDrawer1 = new CashDrawer();
  MICR micr = new MICR();
  POSPrinter printer = new POSPrinter();
  /**
   * Stays null until something else assigns it; jButtonMicrStats_actionPerformed dereferences it
   * with no check.
   */
  StatisticsDlg mcrStatDlg = null;

  JTextField jTextDrawerTimeout_CD1 = new JTextField();
  JRadioButton jRBDrawerCHInternal_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHIllegal_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHInteractive_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHExternal_CD1 = new JRadioButton();
  JTextField jTextDrawerDelay_CD1 = new JTextField();
  JTextField jTextDrawerDuration_CD1 = new JTextField();
  JTextField jTextDrawerFrequency_CD1 = new JTextField();
  JTextField jTextDrawerWaitTimeout_CD1 = new JTextField();
  JRadioButton jRBMicrCHExternal = new JRadioButton();
  JRadioButton jRBMicrCHIllegal = new JRadioButton();
  JRadioButton jRBMicrCHInteractive = new JRadioButton();
  JRadioButton jRBMicrCHInternal = new JRadioButton();
  JTextField jTextMicrTimeout = new JTextField();
  /**
   * Begin-insertion and begin-removal timeouts start at 10000 so those buttons work without
   * typing; the value goes straight to beginInsertion/beginRemoval.
   */
  JTextField jTextMicrRemovalTimeout = new JTextField("10000");
  JTextField jTextMicrInsertionTimeout = new JTextField("10000");
  JCheckBox jCBFlagWhenIdle = new JCheckBox();
  JTextField jTextCharSet = new JTextField();
  JComboBox jComboBCRotation = new JComboBox();
  JTextField jTextSlipSide = new JTextField();
  /**
   * The combo boxes are built from arrays declared elsewhere in the class. They must be
   * initialised before this field initialiser runs, or the combo is created from a null array.
   */
  JComboBox jCBMICRName = new JComboBox(arrMICRs);
  JComboBox jCBDrawerNames_CD1 = new JComboBox(arrCashDrawers);
  JTextField jTextErrorString = new JTextField();
  JTextField jTextCharSetList = new JTextField(30);
  JTextField jTextPageModeDescriptor = new JTextField();
  JTextField jTextPageModeArea = new JTextField();
  JTextField jTextPageModePrintArea = new JTextField();
  JTextField jTextPageModeHorizontalPosition = new JTextField();
  JTextField jTextPageModeVerticalPosition = new JTextField();
  /**
   * Kept locally rather than read from the printer. 3 selects "PTR_PM_NORMAL" in
   * updateMorePropsPage; the allowed values run 1..4.
   */
  int nPageModeControl = 3;
  /**
   * Kept locally as well. 1 selects "PTR_PD_LEFT_TO_RIGHT"; the allowed values run 1..4.
   */
  int nPageModePrintDirection = 1;
  JComboBox jCBPageMode = new JComboBox(arrPageModes);
  JComboBox jCBPMPrintDirection = new JComboBox(arrPMPrintDirs);
  JTextField jTextErrorLevel = new JTextField();
  JTextField jTextErrorStation = new JTextField();

  /**
   * Refreshes the extra printer property fields. While the printer is closed, each device-backed
   * field shows "---" and no getter is called.
   */
  protected void updateMorePropsPage()
  {
    try
    {
      // set flagWhenIdle checkbox
      if (printer.getState() == jpos.JposConst.JPOS_S_CLOSED)
        jCBFlagWhenIdle.setSelected(false);
      else
        jCBFlagWhenIdle.setSelected(printer.getFlagWhenIdle());
        
      // select page mode
      switch (nPageModeControl)
      {
          case 1: 
              jCBPageMode.setSelectedItem("PTR_PM_PAGE_MODE");
              break;
          case 2: 
              jCBPageMode.setSelectedItem("PTR_PM_PRINT_SAVE");
              break;
          case 3: 
              jCBPageMode.setSelectedItem("PTR_PM_NORMAL");
              break;
          case 4: 
              jCBPageMode.setSelectedItem("PTR_PM_CANCEL");
              break;
          // Anything outside 1..4 is only logged; the combo keeps its previous selection.
          default:
            System.out.println("Invalid Page Mode???????");
      }
      // select page mode print direction
      switch (nPageModePrintDirection)
      {
          case 1: 
              jCBPMPrintDirection.setSelectedItem("PTR_PD_LEFT_TO_RIGHT");
              break;
          case 2: 
              jCBPMPrintDirection.setSelectedItem("PTR_PD_BOTTOM_TO_TOP");
              break;
          case 3: 
              jCBPMPrintDirection.setSelectedItem("PTR_PD_RIGHT_TO_LEFT");
              break;
          case 4: 
              jCBPMPrintDirection.setSelectedItem("PTR_PD_TOP_TO_BOTTOM");
              break;
          default:
            System.out.println("Invalid Print Direction???????");
      }

      // The character set is read only when the printer is open and enabled; in every other state
      // "---" is shown.
      if (printer.getState() == jpos.JposConst.JPOS_S_CLOSED || !printer.getDeviceEnabled())
          jTextCharSet.setText("---");
      else
          jTextCharSet.setText(String.valueOf(printer.getCharacterSet()));

      // The remaining properties only need the device to be open, not enabled.
      if (printer.getState() == jpos.JposConst.JPOS_S_CLOSED)
      {
        jTextCharSetList.setText("---");
        jTextPageModeDescriptor.setText("---");
        jTextPageModeArea.setText("---");
        jTextPageModePrintArea.setText("---");
        jTextPageModeHorizontalPosition.setText("---");
        jTextPageModeVerticalPosition.setText("---");
        jTextErrorStation.setText("---");
        jTextErrorLevel.setText("---");
        jTextErrorString.setText("---");
      }
      else
      {
        jTextCharSetList.setText(printer.getCharacterSetList());
        jTextErrorStation.setText(String.valueOf(printer.getErrorStation()));
        jTextErrorLevel.setText(String.valueOf(printer.getErrorLevel()));
        jTextErrorString.setText(printer.getErrorString());
        jTextPageModeDescriptor.setText(String.valueOf(printer.getPageModeDescriptor()));
        jTextPageModeArea.setText(printer.getPageModeArea());
        jTextPageModePrintArea.setText(printer.getPageModePrintArea());
        jTextPageModeHorizontalPosition.setText(String.valueOf(printer.getPageModeHorizontalPosition()));
        jTextPageModeVerticalPosition.setText(String.valueOf(printer.getPageModeVerticalPosition()));
      }
    }
    catch (JposException e)
    {
      handleJposException(e);
    }
  }

  protected void updateBarCodePage()
  {
    try
    {
      // Index -1 clears the selection, so no rotation is shown while the printer is closed.
      if (printer.getState() == jpos.JposConst.JPOS_S_CLOSED)
        jComboBCRotation.setSelectedIndex(-1);
      else
      {
        // 1, 257, 258 and 259 are the raw rotation values this page recognises. Any other value
        // raises a message dialog rather than changing the combo.
        switch (printer.getRotateSpecial())
        {
          case 1: 
              jComboBCRotation.setSelectedItem("PTR_RP_NORMAL");
              break;
          case 257: 
              jComboBCRotation.setSelectedItem("PTR_RP_RIGHT90");
              break;
          case 258: 
              jComboBCRotation.setSelectedItem("PTR_RP_LEFT90");
              break;
          case 259: 
              jComboBCRotation.setSelectedItem("PTR_RP_ROTATE180");
              break;
          default:
              // This calls getRotateSpecial a second time, so it can throw again inside the same
              // try block.
              JOptionPane.showMessageDialog(this, "Unexpected Rotate Special value " + printer.getRotateSpecial()); 
        }        
      }
    }
    catch (JposException e)
    {
      handleJposException(e);
    }
  }


  protected void updateSlipPage()
  {
    try
    {
        // Print side is queried only when the printer is open, enabled and reports a slip station.
        // Otherwise the field shows "---".
        if (printer.getState() == jpos.JposConst.JPOS_S_CLOSED || !printer.getDeviceEnabled() ||
                 !printer.getCapSlpPresent())
            jTextSlipSide.setText("---");
        else
        {
            // 0 is shown as "Unknown"; any value other than 0..2 is displayed as given.
            switch (printer.getSlpPrintSide())
            {
                case 0: 
                    jTextSlipSide.setText("Unknown");
                    break;
                case 1: 
                    jTextSlipSide.setText("Side 1");
                    break;
                case 2: 
                    jTextSlipSide.setText("Side 2");
                    break;
                default:
                    jTextSlipSide.setText("Unexpected Print Side value " +
                                printer.getSlpPrintSide());
            }            
        }
    }
    catch (JposException je)
    {
        handleJposException(je);
    }
  }
  
  void jDrawerPanel_componentShown(ComponentEvent e)
  {
    updateDrawerPage();
  }
  
  void jDrawerPanelCD2_componentShown(ComponentEvent e)
  {
    updateDrawerPageCD2();
  }
  
  void jButtonDrawerInfo_actionPerformed(ActionEvent e)
  {
    // Gathers the control and service descriptions, their versions, and the physical device
    // description and name into one dialog. The first failing getter aborts the whole dialog.
    StringBuffer s = new StringBuffer();
    
    try
    {
      s.append("CO: ");
      s.append(cashDrawer1.getDeviceControlDescription());
      s.append(", version ");
      s.append(cashDrawer1.getDeviceControlVersion());
      s.append("\nSO: ");
      s.append(cashDrawer1.getDeviceServiceDescription());
      s.append(", version ");
      s.append(cashDrawer1.getDeviceServiceVersion());
      s.append("\nDevice Description: ");
      s.append(cashDrawer1.getPhysicalDeviceDescription());
      s.append("\nDevice Name: ");
      s.append(cashDrawer1.getPhysicalDeviceName());
      
      JOptionPane.showMessageDialog(this, s, "CO/SO Information", JOptionPane.INFORMATION_MESSAGE);
    }
        
    catch (JposException je)
    {
      handleJposException(je);
    }

  }

  void jRBReceipt_actionPerformed(ActionEvent e)
  {
    try
    {
      // Station 2 is passed for the receipt button.
      printer.setPageModeStation(2);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
  }

  void jRBSlip_actionPerformed(ActionEvent e)
  {
    try
    {
      // Station 4 is passed for the slip button.
      printer.setPageModeStation(4);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
  }

  void jRBJournal_actionPerformed(ActionEvent e)
  {
    try
    {
      // Station 1 is passed for the journal button.
      printer.setPageModeStation(1);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
  }

  void jRBIllegalStation_actionPerformed(ActionEvent e)
  {
    try
    {
      // -1 is sent on purpose so the device's rejection of an invalid station can be exercised.
      printer.setPageModeStation(-1);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
  }

  void jButtonDrawerOpenClose_actionPerformed(ActionEvent e)
  {
    try
    {
      // One button toggles open and close, depending on the current state.
      if (cashDrawer1.getState() == jpos.JposConst.JPOS_S_CLOSED)
      {
            String sProfile = (String) jCBDrawerNames_CD1.getSelectedItem();
            // The profile name is taken from the combo's selected item and cast to String. An
            // empty name stops the handler before open is called and skips the refresh.
            if (sProfile.length() == 0)
            {
                JOptionPane.showMessageDialog(this, "Please enter a profile name");
                return;
            }
            cashDrawer1.open(sProfile);
      }
      else
        cashDrawer1.close();
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    // The page is refreshed after success and after a JposException alike. Only the validation
    // returns above skip the refresh.
    updateDrawerPage();
  }


  void jButtonDrawerClaimRelease_actionPerformed(ActionEvent e)
  {
    try
    {
      // One button toggles claim and release. The timeout field is read only when claiming.
      if (cashDrawer1.getClaimed())
        cashDrawer1.release();
      else
      {
        String sTimeout = jTextDrawerTimeout_CD1.getText();
        if (sTimeout.length() == 0)
        {
          JOptionPane.showMessageDialog(this, "Please enter a timeout value");
          return;
        }
        int nTimeout;
        try
        {
          // Negative and zero values parse fine and are passed through unchanged. Only empty or
          // non-numeric text is rejected.
          nTimeout = Integer.parseInt(sTimeout);
        }
        catch (NumberFormatException nfe)
        {
          JOptionPane.showMessageDialog(this, "Invalid timeout value");
          return;
        }
        cashDrawer1.claim(nTimeout);
      }
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateDrawerPage();
  }


  void jButtonDrawerEnableDisable_actionPerformed(ActionEvent e)
  {
    try
    {
      // Inverts the current value, so a get failure means the set never happens.
      cashDrawer1.setDeviceEnabled(!cashDrawer1.getDeviceEnabled());
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateDrawerPage();
  }


  void jButtonDrawerPNEnableDisable_actionPerformed(ActionEvent e)
  {
    try
    {
      // Any value other than JPOS_PN_ENABLED, including disabled or unsupported, is switched to
      // enabled.
      cashDrawer1.setPowerNotify(cashDrawer1.getPowerNotify() == jpos.JposConst.JPOS_PN_ENABLED
                                 ? jpos.JposConst.JPOS_PN_DISABLED : jpos.JposConst.JPOS_PN_ENABLED);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateDrawerPage();
  }

  void jButtonDrawerFreeze_actionPerformed(ActionEvent e)
  {
    try
    {
      cashDrawer1.setFreezeEvents(!cashDrawer1.getFreezeEvents());
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateDrawerPage();
  }
  
  void jButtonPopDrawer_actionPerformed(ActionEvent e)
  {
    try
    {
      cashDrawer1.openDrawer();
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateDrawerPage();
  }
  
  void jButtonDrawerCheckHealth_actionPerformed(ActionEvent e)
  {
    try
    {
      // Only the first selected radio button counts. If none is selected, checkHealth is not
      // called at all.
      if (jRBDrawerCHInternal_CD1.isSelected())
        cashDrawer1.checkHealth(jpos.JposConst.JPOS_CH_INTERNAL);
      else if (jRBDrawerCHExternal_CD1.isSelected())
        cashDrawer1.checkHealth(jpos.JposConst.JPOS_CH_EXTERNAL);
      else if (jRBDrawerCHInteractive_CD1.isSelected())
        cashDrawer1.checkHealth(jpos.JposConst.JPOS_CH_INTERACTIVE);
      else if (jRBDrawerCHIllegal_CD1.isSelected())
        cashDrawer1.checkHealth(6);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    
    updateDrawerPage();
  }
  
  /**
   * All four fields are validated, in the order timeout, frequency, duration, delay, before
   * anything reaches the device. The first bad field shows its message and ends the handler.
   * Unlike the other drawer handlers, this one does not refresh the page afterwards.
   */
  void jButtonWaitForDrawerClose_actionPerformed(ActionEvent e)
  {
    String s = jTextDrawerWaitTimeout_CD1.getText();
    if (s.length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please enter a timeout value");
      return;
    }
    int nTimeout;
    try
    {
      nTimeout = Integer.parseInt(s);
    }
    catch (NumberFormatException nfe)
    {
      JOptionPane.showMessageDialog(this, "Invalid timeout value");
      return;
    }
    
    s = jTextDrawerFrequency_CD1.getText();
    if (s.length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please enter a frequency value");
      return;
    }
    int nFrequency;
    try
    {
      nFrequency = Integer.parseInt(s);
    }
    catch (NumberFormatException nfe)
    {
      JOptionPane.showMessageDialog(this, "Invalid frequency value");
      return;
    }
    
    s = jTextDrawerDuration_CD1.getText();
    if (s.length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please enter a duration value");
      return;
    }
    int nDuration;
    try
    {
      nDuration = Integer.parseInt(s);
    }
    catch (NumberFormatException nfe)
    {
      JOptionPane.showMessageDialog(this, "Invalid duration value");
      return;
    }

    s = jTextDrawerDelay_CD1.getText();
    if (s.length() == 0)
    {
      JOptionPane.showMessageDialog(this, "Please enter a delay value");
      return;
    }
    int nDelay;
    try
    {
      nDelay = Integer.parseInt(s);
    }
    catch (NumberFormatException nfe)
    {
      JOptionPane.showMessageDialog(this, "Invalid delay value");
      return;
    }
    
    try
    {
      // The order of the arguments is fixed by the CashDrawer API: timeout, frequency, duration,
      // delay.
      cashDrawer1.waitForDrawerClose(nTimeout, nFrequency, nDuration, nDelay);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }

  }


  void jMicrCommonPanel_componentShown(ComponentEvent e)
  {
      updateMicrCommonPage();
  }


  void jMicrReadPanel_componentShown(ComponentEvent e)
  {
      updateMicrReadPage();
  }
  
  
  
  void jButtonMicrStats_actionPerformed(ActionEvent e)
  {
    // This throws a NullPointerException if mcrStatDlg was never assigned.
    mcrStatDlg.setVisible(true);
  }
  
  
  
  void jButtonMicrInfo_actionPerformed(ActionEvent e)
  {
    StringBuffer s = new StringBuffer();
    
    try
    {
      s.append("CO: ");
      s.append(micr.getDeviceControlDescription());
      s.append(", version ");
      s.append(micr.getDeviceControlVersion());
      s.append("\nSO: ");
      s.append(micr.getDeviceServiceDescription());
      s.append(", version ");
      s.append(micr.getDeviceServiceVersion());
      s.append("\nDevice Description: ");
      s.append(micr.getPhysicalDeviceDescription());
      s.append("\nDevice Name: ");
      s.append(micr.getPhysicalDeviceName());
      
      JOptionPane.showMessageDialog(this, s, "CO/SO Information", JOptionPane.INFORMATION_MESSAGE);
    }
     catch (JposException je)
    {
      handleJposException(je);
    }

  }

  void jButtonMicrOpenClose_actionPerformed(ActionEvent e)
  {
      try
      {
        if (micr.getState() == jpos.JposConst.JPOS_S_CLOSED)
        {
          // The cast and length check mirror the drawer handler. A null selected item throws a
          // NullPointerException here, before the JposException catch.
          String sProfile = (String) jCBMICRName.getSelectedItem();
          if (sProfile.length() == 0)
          {
            JOptionPane.showMessageDialog(this, "Please enter a profile name");
            return;
          }
          micr.open(sProfile);
        }
        else
          micr.close();
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrCommonPage();
  }
  
  void jButtonMicrClaimRelease_actionPerformed(ActionEvent e)
  {
    try
    {
      if (micr.getClaimed())
        micr.release();
      else
      {
        String sTimeout = jTextMicrTimeout.getText();
        if (sTimeout.length() == 0)
        {
          JOptionPane.showMessageDialog(this, "Please enter a timeout value");
          return;
        }
        int nTimeout;
        try
        {
          nTimeout = Integer.parseInt(sTimeout);
        }
        catch (NumberFormatException nfe)
        {
          JOptionPane.showMessageDialog(this, "Invalid timeout value");
          return;
        }
        micr.claim(nTimeout);
      }
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateMicrCommonPage();
  }
  
  void jButtonMicrEnableDisable_actionPerformed(ActionEvent e)
  {
    try
    {
      micr.setDeviceEnabled(!micr.getDeviceEnabled());
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateMicrCommonPage();
  }
  
  
  
  
  void jButtonMicrPNEnableDisable_actionPerformed(ActionEvent e)
  {
    try
    {
      micr.setPowerNotify(micr.getPowerNotify() == jpos.JposConst.JPOS_PN_ENABLED
                                 ? jpos.JposConst.JPOS_PN_DISABLED : jpos.JposConst.JPOS_PN_ENABLED);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateMicrCommonPage();
  }
  
  
  
  
  void jButtonMicrFreeze_actionPerformed(ActionEvent e)
  {
    try
    {
      micr.setFreezeEvents(!micr.getFreezeEvents());
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateMicrCommonPage();
  }
  
  
  
  
      
  void jButtonMicrAutoDisable_actionPerformed(ActionEvent e)
  {
    try
    {
      // AutoDisable is toggled the same way as the other boolean properties.
      micr.setAutoDisable(!micr.getAutoDisable());
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    updateMicrCommonPage();
  }
  
  
  void jButtonMicrCheckHealth_actionPerformed(ActionEvent e)
  {
    try
    {
      if (jRBMicrCHInternal.isSelected())
        micr.checkHealth(jpos.JposConst.JPOS_CH_INTERNAL);
      else if (jRBMicrCHExternal.isSelected())
        micr.checkHealth(jpos.JposConst.JPOS_CH_EXTERNAL);
      else if (jRBMicrCHInteractive.isSelected())
        micr.checkHealth(jpos.JposConst.JPOS_CH_INTERACTIVE);
      else if (jRBMicrCHIllegal.isSelected())
        micr.checkHealth(6);
    }
    catch (JposException je)
    {
      handleJposException(je);
    }
    
    updateMicrCommonPage();
  }


  void jButtonMicrDataEvents_actionPerformed(ActionEvent e)
  {
      try
      {
          // This toggles data events, then refreshes the read page rather than the common page,
          // because that is where the property is displayed.
          micr.setDataEventEnabled(!micr.getDataEventEnabled());
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }
  
  
    
  void jButtonClearInput_actionPerformed(ActionEvent e)
  {
      try
      {
        micr.clearInput();
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }

  
  void jButtonClearInputProperties_actionPerformed(ActionEvent e)
  {
      try
      {
        micr.clearInputProperties();
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }


  /**
   * The timeout comes from the insertion field, which defaults to 10000. A parse failure returns
   * before beginInsertion and skips the refresh.
   */
  void jButtonMicrBeginInsertion_actionPerformed(ActionEvent e)
  {
      String sTimeout = jTextMicrInsertionTimeout.getText();
      if (sTimeout.length() == 0)
      {
        JOptionPane.showMessageDialog(this, "Please enter a timeout value");
        return;
      }
      int nTimeout;
      try
      {
        nTimeout = Integer.parseInt(sTimeout);
      }
      catch (NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog(this, "Invalid timeout value");
        return;
      }
      try
      {
        micr.beginInsertion(nTimeout);
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }

  
  void jButtonMicrEndInsertion_actionPerformed(ActionEvent e)
  {
      try
      {
        micr.endInsertion();
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }

  
  /**
   * The timeout comes from the removal field, which also defaults to 10000.
   */
  void jButtonMicrBeginRemoval_actionPerformed(ActionEvent e)
  {
      String sTimeout = jTextMicrRemovalTimeout.getText();
      if (sTimeout.length() == 0)
      {
        JOptionPane.showMessageDialog(this, "Please enter a timeout value");
        return;
      }
      int nTimeout;
      try
      {
        nTimeout = Integer.parseInt(sTimeout);
      }
      catch (NumberFormatException nfe)
      {
        JOptionPane.showMessageDialog(this, "Invalid timeout value");
        return;
      }
      try
      {
        micr.beginRemoval(nTimeout);
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }

  
  void jButtonMicrEndRemoval_actionPerformed(ActionEvent e)
  {
      try
      {
        micr.endRemoval();
      }
      catch (JposException je)
      {
        handleJposException(je);
      }
      updateMicrReadPage();
  }


  void jPtrCommonPanel_componentShown(ComponentEvent e)
  {
    updatePrinterCommonPage();
  }

}
