package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jpos.CashDrawer;
import jpos.CheckScanner;
import jpos.JposException;
import jpos.POSPrinter;

public class PrinterTestFrame extends JFrame implements ActionListener{

	CashDrawer cashDrawer2	= new CashDrawer();
	POSPrinter printer = new POSPrinter();
	

	CheckScanner chkScanner = new CheckScanner();
	
	//Statistics dialog box
	StatisticsDlg ptrStatDlg = null;
	
	PrinterDirectIODlg ptrDirectIODlg = null;
	  
	//The object of the Check Scanner Tester class
	CheckScannerTester chkScannerObj = null;
	
	//The object of the boolean properties dialog box
	ChkScnBoolPropDlg boolCheckPropsDlg = null;
	
	//The object of the OtherProperties dialog box - CheckScanner
    ChkScnNonBoolPropDlg nonBoolCheckPropsDlg = null;
	
	ChkScnDirectIODlg scnDirectIODlg = null ;

	JTextField txtRemoveTimeout = new JTextField();
	 
	  JCheckBox jCBScnFreezeEvents1	= new JCheckBox();
	      JCheckBox jCBScnDataEventEnabled1	= new JCheckBox();
	      JCheckBox jCBScnPowerNotification1	= new JCheckBox();
	      JCheckBox jCBScnAutoDisable1	= new JCheckBox();
	      JRadioButton rbtnDots = new JRadioButton();
	    	JRadioButton rbtnTwips= new JRadioButton();
	    	JRadioButton rbtnEnglish= new JRadioButton();
	    	JRadioButton rbtnMetric= new JRadioButton();
	    	
	    	
	     //Drawer Page for CD2 Panel
	 	    JComboBox jCBDrawerNames_CD2	= new JComboBox(arrCashDrawersCD2);
	 	   
	 	    JCheckBox jCBMapCharacterSet	= new JCheckBox();
	 	   
	 	    
	 	    JTextField jTextDrawerTimeout_CD2	= new JTextField();
	 	    JRadioButton jRBDrawerCHInternal_CD2	= new JRadioButton();
	 	    JRadioButton jRBDrawerCHIllegal_CD2	= new JRadioButton();
	 	    JRadioButton jRBDrawerCHInteractive_CD2	= new JRadioButton();
	 	    JRadioButton jRBDrawerCHExternal_CD2	= new JRadioButton();
	 	    JButton jButtonDrawerCheckHealth_CD2	= new JButton();
	 	   
	 	    
	 	    JTextField jTextDrawerDelay_CD2	= new JTextField();
	 	    JTextField jTextDrawerDuration_CD2	= new JTextField();
	 	    JTextField jTextDrawerFrequency_CD2	= new JTextField();
	 	    JTextField jTextDrawerWaitTimeout_CD2	= new JTextField();
	 	    JButton jButtonWaitForDrawerClose_CD2	= new JButton();
	 	   
	 	    JButton jButtonDrawerOpenClose_CD2	= new JButton("Close");
	 	    JButton jButtonDrawerClaimRelease_CD2	= new JButton();
	 	    JButton jButtonDrawerEnableDisable_CD2	= new JButton();
	 	    JButton jButtonDrawerPNEnableDisable_CD2	= new JButton();
	 	    JButton jButtonDrawerFreeze_CD2	= new JButton();
	 	    JButton jButtonPopDrawer_CD2	= new JButton();
	 	    JButton jButtonDrawerInfo_CD2	= new JButton();
   private JButton btnDrawruledline;
	void btnBeginRemove_actionPerformed(ActionEvent e)
	{

		//if the Timeout text is empty-display messsage to user
		String sTimeout = txtRemoveTimeout.getText();

		// An empty field is caught here so that parseInt never sees it.
		if (sTimeout.length() == 0)
		{
			JOptionPane.showMessageDialog(this,
				"Please enter a timeout value");
			return;
		}

		//Check if the value provided was integer
		int nTimeout = 0;

		try
		{
			// Only integer syntax is checked. Any int, including a negative one, is passed through
			// unchanged, and the range is left to the service.
			nTimeout = Integer.parseInt(sTimeout);
		}
		catch (NumberFormatException nfe)
		{
			JOptionPane.showMessageDialog(this, "Invalid timeout value");
			return;
		}

		try
		{
			chkScannerObj.handleBeginRemoval(nTimeout);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void btnEndRemove_actionPerformed(ActionEvent e)
	{
		try
		{
			chkScannerObj.handleEndRemoval();
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void btnRetrieve_actionPerformed(ActionEvent e)
	{
		try
		{
			chkScannerObj.handleRetrieve();
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jCBScnDataEventEnabled1_actionPerformed(ActionEvent e)
	{
		try
		{
			// Swing has already flipped the check box before this runs, so the new value comes
			// from the device's own state, and the box is then synced to what the device reports.
			chkScanner.setDataEventEnabled(
				!chkScanner.getDataEventEnabled());
			jCBScnDataEventEnabled1.setSelected(
				chkScanner.getDataEventEnabled());
		}
		catch (JposException je)
		{
			handleJposException(je);
			// On failure the box is flipped back, undoing the toggle Swing made on the click, so
			// it again shows the device's unchanged state.
			jCBScnDataEventEnabled1.setSelected(
				!jCBScnDataEventEnabled1.isSelected());
		}
	}

	void jCBScnAutoDisable1_actionPerformed(ActionEvent e)
	{
		try
		{
			// Unlike the other check boxes, this one writes the box state directly and is not
			// rolled back when the call fails.
			chkScanner.setAutoDisable(
				jCBScnAutoDisable1.isSelected());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jCBScnPowerNotification1_actionPerformed(ActionEvent e)
	{
		try
		{
			// PowerNotify is handled as a 0/1 flag here: whichever value the device reports, the
			// other is written.
			chkScanner.setPowerNotify(chkScanner.getPowerNotify()==1?0:1);
			boolean bSelected = (chkScanner.getPowerNotify() == 1);
			jCBScnPowerNotification1.setSelected(bSelected);
		}
		catch (JposException je)
		{
			handleJposException(je);
			// Same rollback as for DataEventEnabled: the click already toggled the box, so it is
			// reverted when the device rejects the change.
			jCBScnPowerNotification1.setSelected(
				!jCBScnPowerNotification1.isSelected());
		}
	}

	void jCBScnFreezeEvents1_actionPerformed(ActionEvent e)
	{
		try
		{
			// The new value is the negation of the device state, not of the check box, so the two
			// cannot drift apart after an earlier failure.
			chkScanner.setFreezeEvents(!chkScanner.getFreezeEvents());
			jCBScnFreezeEvents1.setSelected(chkScanner.getFreezeEvents());
		}
		catch (JposException je)
		{
			handleJposException(je);
			// Reverts the click-made toggle when the device refuses the change.
			jCBScnFreezeEvents1.setSelected(
				!jCBScnFreezeEvents1.isSelected());
		}
	}

	void btnSave_actionPerformed(ActionEvent e)
	{
			chkScannerObj.displayImage();
		
	}
	
	void rbtnDots_actionPerformed(ActionEvent e){
		if(rbtnDots.isSelected()){
			// The four unit radio buttons map to mode codes 1 to 4 in the order dots, twips,
			// English, metric. A button's action also fires when it is deselected, so only the
			// selected one triggers a change.
			chkScannerObj.handleModeChange(1);
		}
	}
	
	void rbtnTwips_actionPerformed(ActionEvent e){
		if(rbtnTwips.isSelected()){
			chkScannerObj.handleModeChange(2);
		}
	}
	
	void rbtnEnglish_actionPerformed(ActionEvent e){
		if(rbtnEnglish.isSelected()){
			chkScannerObj.handleModeChange(3);
		}
	}
	
	void rbtnMetric_actionPerformed(ActionEvent e){
		if(rbtnMetric.isSelected()){
			chkScannerObj.handleModeChange(4);
		}
	}

	void btnBooleanProps_actionPerformed(ActionEvent e)
	{
		boolCheckPropsDlg.setVisible(true);
	}

	void btnOtherProps_actionPerformed(ActionEvent e)
	{
		nonBoolCheckPropsDlg.setVisible(true);

	}

	void btnDirectIO_actionPerformed(ActionEvent e)
	{
		scnDirectIODlg.setVisible(true);

	}

	void btnPtrDirectIO_actionPerformed(ActionEvent e)
	{
		ptrDirectIODlg.setVisible(true);
	}

	void btnStatistics_actionPerformed(ActionEvent e)
	{
		ptrStatDlg.setVisible(true);


	}

	void btnCheckHealth_actionPerformed(ActionEvent e)
	{
		try
		{
			chkScanner.checkHealth(3);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	 
	  
	  void jCBMapCharacterSet_actionPerformed(ActionEvent e) {
		    try {
		      // The device is read back after the write, so the box shows what the service
		      // actually accepted.
		      printer.setMapCharacterSet(jCBMapCharacterSet.isSelected());
		      jCBMapCharacterSet.setSelected(printer.getMapCharacterSet());
		    }
		    catch(JposException exc) { 
		      handleJposException(exc); 
		    }
		  }

	 
	  
	  /**
	   * Each branch compares against one specific button, so at most one handler runs per event.
	   * The order of the tests does not matter.
	   */
	  public void actionPerformed(ActionEvent e) {
		    if (e.getSource() == btnDrawruledline) {
		      do_btnDrawruledline_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonWaitForDrawerClose_CD2) {
		      do_jButtonWaitForDrawerClose_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerCheckHealth_CD2) {
		      do_jButtonDrawerCheckHealth_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerInfo_CD2) {
		      do_jButtonDrawerInfo_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonPopDrawer_CD2) {
		      do_jButtonPopDrawer_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerPNEnableDisable_CD2) {
		      do_jButtonDrawerPNEnableDisable_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerFreeze_CD2) {
		      do_jButtonDrawerFreeze_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerClaimRelease_CD2) {
		      do_jButtonDrawerClaimRelease_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerEnableDisable_CD2) {
		      do_jButtonDrawerEnableDisable_CD2_actionPerformed(e);
		    }
		    if (e.getSource() == jButtonDrawerOpenClose_CD2) {
		      do_jButtonDrawerOpenClose_CD2_actionPerformed(e);
		    }
		  }

		  protected void do_jButtonDrawerOpenClose_CD2_actionPerformed(ActionEvent e) {
		    try {
		      // state 1: the device is closed, so open it
		      if(cashDrawer2.getState() == 1) {
				  // The combo box may hold a value the user typed, so the selected item is checked
				  // for emptiness before the device is opened.
				  String sProfile = (String) jCBDrawerNames_CD2.getSelectedItem(); 
				  if (sProfile.length() == 0) {
				    JOptionPane.showMessageDialog(this,"Please enter a profile name");
				    return;
				  }
				  cashDrawer2.open(sProfile);
				}
		      else {
				  cashDrawer2.close();
		      }
		    }
		    catch(JposException je) { handleJposException(je); }
		    // The page is refreshed even after an exception, so the buttons always reflect the
		    // device's real state rather than the attempted one.
		    updateDrawerPageCD2();
		  }
		  
		  protected void do_jButtonDrawerClaimRelease_CD2_actionPerformed(ActionEvent e)
		  {
		    try
		    { 
			  // The button toggles. A claimed device is released; otherwise a timeout must be
			  // entered and parsed before claiming.
			  if(cashDrawer2.getClaimed() == true) { 
		        cashDrawer2.release();
		      }
			  else { 					
				  String sTimeout = jTextDrawerTimeout_CD2.getText();

				  if (sTimeout.length() == 0) {
					JOptionPane.showMessageDialog(this,"Please enter a timeout value");
					return;
				  }

				  int nTimeout = 0;
				  try {
				    nTimeout = Integer.parseInt(sTimeout);
				  }
				  catch (NumberFormatException nfe) {
					JOptionPane.showMessageDialog(this, "Invalid timeout value");
					return;
		  		  }
				  // The parsed value goes straight to claim, so its meaning (negative or zero) is
				  // up to the service.
				  cashDrawer2.claim(nTimeout);
			  }
		    }
		    catch(JposException je) {
		    	handleJposException(je); 	
			}
		    updateDrawerPageCD2();
		  }

		  protected void do_jButtonDrawerEnableDisable_CD2_actionPerformed(ActionEvent e) {
		    try {
				// The new enabled state is derived from the device, so repeated clicks alternate
				// even if an earlier one failed.
				cashDrawer2.setDeviceEnabled(!cashDrawer2.getDeviceEnabled());
		    }
		    catch(JposException je) {
				handleJposException(je); 
			}
		    updateDrawerPageCD2();
		  }
		  
		  protected void do_jButtonDrawerFreeze_CD2_actionPerformed(ActionEvent e) {
		    try  {
				cashDrawer2.setFreezeEvents(!cashDrawer2.getFreezeEvents());
		    } 
		    catch(JposException je) {
				handleJposException(je); 
			}
		    updateDrawerPageCD2();
		  }

		  protected void do_jButtonDrawerPNEnableDisable_CD2_actionPerformed(
		      ActionEvent e) {
		    try {
				// Treats PowerNotify as a 0/1 flag, writing the opposite of the current value.
				cashDrawer2.setPowerNotify(cashDrawer2.getPowerNotify() == 1 ? 0 : 1);
		    }
		    catch (JposException je) {
				handleJposException(je); 
			}
		    updateDrawerPageCD2();
		  }
		  
		  protected void do_jButtonPopDrawer_CD2_actionPerformed(ActionEvent e) {
		    try {
				cashDrawer2.openDrawer();
		    } 
		    catch (JposException je) {
				handleJposException(je); 
			}
		    updateDrawerPageCD2();
		  }
		  
		  protected void do_jButtonDrawerInfo_CD2_actionPerformed(ActionEvent e) {
		    // Builds one multi-line message. If any getter throws, nothing is shown and only the
		    // error is reported.
		    StringBuffer s = new StringBuffer();
		    try {
				s.append("CO: ");
				s.append(cashDrawer2.getDeviceControlDescription());
				s.append(", version ");
				s.append(cashDrawer2.getDeviceControlVersion());
				s.append("\nSO: ");
				s.append(cashDrawer2.getDeviceServiceDescription());
				s.append(", version ");
				s.append(cashDrawer2.getDeviceServiceVersion());
				s.append("\nDevice Description: ");
				s.append(cashDrawer2.getPhysicalDeviceDescription());
				s.append("\nDevice Name: ");
				s.append(cashDrawer2.getPhysicalDeviceName());
				// Information only, so this handler does not refresh the drawer page.
				JOptionPane.showMessageDialog(this, s, "CO/SO Information", JOptionPane.INFORMATION_MESSAGE);
		    }
		    catch (JposException je) {
				handleJposException(je);
			}
		  }
		  
		  protected void do_jButtonDrawerCheckHealth_CD2_actionPerformed(ActionEvent e) {
		    try {
		      // health check levels: 1 internal, 2 external, 3 interactive, 6 illegal
		      if (jRBDrawerCHInternal_CD2.isSelected()) {
		        cashDrawer2.checkHealth(1);
		      }
		      else if(jRBDrawerCHExternal_CD2.isSelected()) {
		        cashDrawer2.checkHealth(2);
		      }
		      else {
		        // If no check-health radio button is selected, no check is run, but the page is
		        // still refreshed.
		        if (jRBDrawerCHInteractive_CD2.isSelected()) {
    			  cashDrawer2.checkHealth(3);
		        }
		        else {
		      	  if(jRBDrawerCHIllegal_CD2.isSelected()) 
		            cashDrawer2.checkHealth(6);
		        }
		      }
		    } 
		    catch(JposException je) { handleJposException(je);  }
		    updateDrawerPageCD2();
		  }
		  
		  /**
		   * The four fields are validated in the order timeout, frequency, duration, delay. The
		   * first empty or non-integer field stops the call with its own message, so
		   * waitForDrawerClose runs only when all four parse.
		   */
		  protected void do_jButtonWaitForDrawerClose_CD2_actionPerformed(ActionEvent e) {
		    String s = jTextDrawerWaitTimeout_CD2.getText();
			
			int nTimeout = 0;
			int nFrequency = 0;
			int nDuration = 0;
			int nDelay = 0;
			    
			if (s.length() == 0) {
				JOptionPane.showMessageDialog(this,"Please enter a timeout value");
				return;
			}
		    else {
				try {
				  nTimeout = Integer.parseInt(s);
				}
				catch (NumberFormatException nfe) {
				  JOptionPane.showMessageDialog(this, "Invalid timeout value");
				  return;
				}
			}
		    s = jTextDrawerFrequency_CD2.getText();
			if (s.length() == 0) {
				JOptionPane.showMessageDialog(this,"Please enter a frequency value");
			    return;
			  }
		    else {
		      try {
				nFrequency = Integer.parseInt(s);
		      }
		      catch (NumberFormatException nfe) {
				JOptionPane.showMessageDialog(this, "Invalid frequency value");
			    return;
				}
		    }
		    
			s = jTextDrawerDuration_CD2.getText();
			if (s.length() == 0) {
			  JOptionPane.showMessageDialog(this,"Please enter a duration value");
			  return;
			}
			else {
			  try {
				nDuration = Integer.parseInt(s);
			  }
			  catch (NumberFormatException nfe) {
			    JOptionPane.showMessageDialog(this, "Invalid duration value");
				return;
			  }
			}
			
		    s = jTextDrawerDelay_CD2.getText();
			if (s.length() == 0) {
			  JOptionPane.showMessageDialog(this,"Please enter a delay value");
			  return;
			}
			else {
			    try {
				  nDelay = Integer.parseInt(s);
				}
			    catch (NumberFormatException nfe) {
				  JOptionPane.showMessageDialog(this, "Invalid delay value");
				  return;
			    }
		    }

			try {
			  // This call may block for up to the given timeout, and the drawer page is not
			  // refreshed afterwards.
			  cashDrawer2.waitForDrawerClose(nTimeout, nFrequency, nDuration, nDelay);
			} 
			catch(JposException je) { 
			  handleJposException(je);
			}
		  }

		  protected void do_btnDrawruledline_actionPerformed(ActionEvent e) {
		    
		    try {
		      // The station comes from the printer page selection. The remaining ruled-line
		      // arguments are fixed at zero and an empty style.
		      int nStation = getStation();
		      int xPos =	0;
		      int width = 0;
		      int lineColor = 0;
		      int lineWidth =	0;
		      String lineStyle =	"";
		      printer.drawRuledLine(nStation, lineStyle, lineWidth, lineColor, xPos, width);
		    }
		    catch(JposException je) {
		        handleJposException(je); 
		      }
		    // The printer page is refreshed whether or not drawRuledLine succeeded.
		    updatePrinterCommonPage();
		  }
}
