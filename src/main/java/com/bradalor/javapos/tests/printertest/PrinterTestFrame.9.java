package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.UnsupportedEncodingException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

public class PrinterTestFrame extends JFrame implements ActionListener
{
	MICR micr = new MICR();
	POSPrinter printer = new POSPrinter();	
	boolean bAsianText = false;
	boolean bHasPrinterName = false;
	String strPrinterName = "";

	JCheckBox jCBMicrAutoDisable = new JCheckBox();

	JRadioButton jRBPtrCHExternal = new JRadioButton();

	JRadioButton jRBPtrCHInteractive = new JRadioButton();

	JRadioButton jRBPtrCHInternal = new JRadioButton();

	JTextField jTextPtrTimeout = new JTextField();

	JRadioButton jRBPtrCHIllegal = new JRadioButton();

	JTextArea jTextAreaOutput = new JTextArea();

	JTextField jTextPtrInsertionTimeout = new JTextField("10000");

	JTextField jTextPtrRemovalTimeout = new JTextField("10000");

	JCheckBox jCBAsyncMode = new JCheckBox();

	JTextArea jTextAreaPrintData = new JTextArea();

	JRadioButton jRBSide2 = new JRadioButton();

	JRadioButton jRBSide1 = new JRadioButton();

	JRadioButton jRBOppositeSide = new JRadioButton();

	JComboBox<String> jCBPrinterName = new JComboBox<String>(arrPrinters);
	JTextField jTextPageModeHorizontalPosition = new JTextField();
	JTextField jTextPageModeVerticalPosition = new JTextField();

	int nPageModeControl = POSPrinterConst.PTR_PM_NORMAL;
	int nPageModePrintDirection = POSPrinterConst.PTR_PD_LEFT_TO_RIGHT;
	JComboBox<String> jCBPageMode = new JComboBox<String>(arrPageModes);
	JComboBox<String> jCBPMPrintDirection = new JComboBox<String>(arrPMPrintDirs);
	

	//printer
	void jButtonPtrInfo_actionPerformed(ActionEvent e) 
	{
		StringBuffer s = new StringBuffer();
		try
		{
			s.append("DeviceControlDescription: ");
			s.append(printer.getDeviceControlDescription());
			s.append("\n\nDeviceControlVersion: ");
			s.append(printer.getDeviceControlVersion());
			s.append("\n\nDeviceServiceDescription: ");
			s.append(printer.getDeviceServiceDescription());
			s.append("\n\nDeviceServiceVersion: ");
			s.append(printer.getDeviceServiceVersion());
			s.append("\n\nPhysicalDeviceDescription: ");
			s.append(printer.getPhysicalDeviceDescription());
			s.append("\n\nPhysicalDeviceName: ");
			s.append(printer.getPhysicalDeviceName());

			JOptionPane.showMessageDialog(this, s, "Control/Service Information", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	// PageMode Set Print Direction
	void jButtonSetPageModePrintDirection_actionPerformed(ActionEvent e) 
	{
		try 
		{
		    String pMode = (String)jCBPMPrintDirection.getSelectedItem();	
	    	
	    	if (pMode.equals("PTR_PD_LEFT_TO_RIGHT"))
	    	{
	    		nPageModePrintDirection = POSPrinterConst.PTR_PD_LEFT_TO_RIGHT;
	    	}
	    	else if (pMode.equals("PTR_PD_TOP_TO_BOTTOM"))
	    	{
	    		nPageModePrintDirection = POSPrinterConst.PTR_PD_TOP_TO_BOTTOM;
	    	}
	    	else if (pMode.equals("PTR_PD_RIGHT_TO_LEFT"))
	    	{
	    		nPageModePrintDirection = POSPrinterConst.PTR_PD_RIGHT_TO_LEFT;
	    	}
	    	else if (pMode.equals("PTR_PD_BOTTOM_TO_TOP"))
	    	{
	    		nPageModePrintDirection = POSPrinterConst.PTR_PD_BOTTOM_TO_TOP;
	    	}
	    	else
	    		System.out.println("Invalid Print Direction selection??");	    		    	

			// On an unrecognised selection the previously stored direction is sent again.
			printer.setPageModePrintDirection(nPageModePrintDirection);		
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}

	void jButtonClearPrintArea_actionPerformed(ActionEvent e) 
	{
		try 
		{
			printer.clearPrintArea();
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}

	void jButtonSetPageMode_actionPerformed(ActionEvent e) 
	{
		try 
		{
	    String pMode = (String)jCBPageMode.getSelectedItem();	
	    	
	    	if (pMode.equals("PTR_PM_PAGE_MODE"))
	    		nPageModeControl = POSPrinterConst.PTR_PM_PAGE_MODE;
	    	else if (pMode.equals("PTR_PM_PRINT_SAVE"))
	    		nPageModeControl = POSPrinterConst.PTR_PM_PRINT_SAVE;
	    	else if (pMode.equals("PTR_PM_NORMAL"))
	    		nPageModeControl = POSPrinterConst.PTR_PM_NORMAL;	    		
	    	else if (pMode.equals("PTR_PM_CANCEL"))
	    		nPageModeControl = POSPrinterConst.PTR_PM_CANCEL;
	    	else
	    		System.out.println("Invalid Page Mode selection??");	    	
			// On an unrecognised selection the previous page mode control value is sent again.
			printer.pageModePrint(nPageModeControl);		
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}

	void jButtonSetPageModeHorizontalPosition_actionPerformed(ActionEvent e) 
	{
		try 
		{
			// A non-numeric entry throws NumberFormatException, which is not caught here.
			printer.setPageModeHorizontalPosition(Integer.parseInt(jTextPageModeHorizontalPosition.getText()));		
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}

	void jButtonSetPageModeVerticalPosition_actionPerformed(ActionEvent e) 
	{
		try 
		{
			printer.setPageModeVerticalPosition(Integer.parseInt(jTextPageModeVerticalPosition.getText()));		
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}	

	void jButtonPtrOpenClose_actionPerformed(ActionEvent e) 
	{
		try
		{
			// One button toggles open and close based on the current state; the profile name comes
			// from strPrinterName when bHasPrinterName is set, otherwise from the combo box.
			if (printer.getState() == JposConst.JPOS_S_CLOSED)
			{
				String sProfile = strPrinterName;
				if (!bHasPrinterName)
				{				
					sProfile = (String)jCBPrinterName.getSelectedItem();
				}
				if ((sProfile == null) || (sProfile.length() == 0))
				{
					JOptionPane.showMessageDialog(this, "Please enter a profile name");
					return;
				}
				printer.open(sProfile);
				
				// once opened, page mode works on the receipt station
				printer.setPageModeStation(POSPrinterConst.PTR_S_RECEIPT);
				disableUnsupportedPrinterProperties();
			}
			else
				printer.close();
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}
	
	void callTest(byte[] byt)
	{
		byt[0] = 1;
	}

	void jButtonPtrClaimRelease_actionPerformed(ActionEvent e)
	{
		try
		{
			if (printer.getClaimed())
				printer.release();
			else
			{
				String sTimeout = jTextPtrTimeout.getText();
				// The claim timeout must be a non-empty integer; parse failure shows a dialog and
				// leaves the claim state unchanged.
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
				printer.claim(nTimeout);
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonPtrCheckHealth_actionPerformed(ActionEvent e)
	{
		try
		{
			if (jRBPtrCHInternal.isSelected())
				printer.checkHealth(JposConst.JPOS_CH_INTERNAL);
			else if (jRBPtrCHExternal.isSelected())
				printer.checkHealth(JposConst.JPOS_CH_EXTERNAL);
			else if (jRBPtrCHInteractive.isSelected())
				printer.checkHealth(JposConst.JPOS_CH_INTERACTIVE);
			else if (jRBPtrCHIllegal.isSelected())
				printer.checkHealth(6); // deliberately invalid level
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonPtrEnableDisable_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setDeviceEnabled(!printer.getDeviceEnabled());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonPtrPNEnableDisable_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setPowerNotify(printer.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? JposConst.JPOS_PN_DISABLED : JposConst.JPOS_PN_ENABLED);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonPtrFreeze_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setFreezeEvents(!printer.getFreezeEvents());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonPtrClearOutput_actionPerformed(ActionEvent e) 
	{
		try
   		{
			printer.clearOutput();
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updatePrinterCommonPage();
	}

	void jButtonClear_actionPerformed(ActionEvent e) 
	{
		jTextAreaOutput.setText("");
	}

	void jPtrCapsPanel_componentShown(ComponentEvent e)
	{
		updatePrinterCapsPage();
	}
	
	//slip

	void jSlipPanel_componentShown(ComponentEvent e)
	{
		updateSlipPage();
	}

	void jButtonPtrBeginInsertion_actionPerformed(ActionEvent e)
	{
		String sTimeout = jTextPtrInsertionTimeout.getText();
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
			printer.beginInsertion(nTimeout);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updateSlipPage();
	}

	void jButtonPtrEndInsertion_actionPerformed(ActionEvent e)
	{
	    try 
		{
	        printer.endInsertion();
	    }
	    catch (JposException je) 
		{
			handleJposException(je);
	    }
	    updateSlipPage();
	}

	private void doSlipTest()
	{
    	try {
    		while (true) {
        	    try 
				{
        	        // A one second insertion timeout keeps the loop polling; a timeout is expected
        	        // and retried silently.
        	        printer.beginInsertion(1000);
    		        printer.getSlpEmpty();
        	    } 
				catch (JposException e) 
				{
        	        // a timeout only means no slip was inserted yet
        	        if (e.getErrorCode() != JposConst.JPOS_E_TIMEOUT)
        	        {
        	            e.printStackTrace();
        	        }
        	        continue;
        	    } 

                try
                {
                    printer.endInsertion();
                }
                catch (jpos.JposException je)
                {
                    // slip still missing: start the insertion again
                    if ((je.getErrorCode() == JposConst.JPOS_E_EXTENDED) && 
                            (je.getErrorCodeExtended() == POSPrinterConst.JPOS_EPTR_SLP_EMPTY))
                    {
                        continue;
                    }
                    je.printStackTrace();
                    continue;
                }

				// Rotation is turned back to normal after the ten lines so later slip output is
				// not rotated.
				printer.rotatePrint(POSPrinterConst.PTR_S_SLIP, POSPrinterConst.PTR_RP_LEFT90);
			    for (int i = 10; i > 0; i--)
			    {                        
			        printer.printNormal(POSPrinterConst.PTR_S_SLIP, "Test Print "+ i + "\n");
			    }
			    printer.rotatePrint(POSPrinterConst.PTR_S_SLIP, POSPrinterConst.PTR_RP_NORMAL);

			    //wait for removal
			    while (true) 
				{
			        try 
					{
			            // Removal is retried every five seconds until it succeeds; other errors
			            // are printed but still retried.
			            printer.beginRemoval(5000);
			        } 
					catch (JposException e) 
					{
			            if (e.getErrorCode() != JposConst.JPOS_E_TIMEOUT)
			            {
			                e.printStackTrace();
			            }
			            continue;
			        }
			        printer.endRemoval();
			        return;
			    }     
    		}
    	}
    	catch (Exception exc)
    	{
    		exc.printStackTrace();
    	}
	}

	void jButtonPtrBeginRemoval_actionPerformed(ActionEvent e)
	{
		String sTimeout = jTextPtrRemovalTimeout.getText();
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
			printer.beginRemoval(nTimeout);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updateSlipPage();
	}

	void jButtonPtrEndRemoval_actionPerformed(ActionEvent e)
	{
	    try 
		{
	        printer.endRemoval();
	    }
	    catch (JposException je) 
		{
			handleJposException(je);
	    }
	    updateSlipPage();
	}

	void jButtonSlipFlip_actionPerformed(ActionEvent e)
	{
		// nSide stays 0 when no side button is selected, and that value is passed to
		// changePrintSide as is.
		int nSide = 0;
		if (jRBSide1.isSelected())
			nSide = 1;
		else if (jRBSide2.isSelected())
			nSide = 2;
		else if (jRBOppositeSide.isSelected())
			nSide = 3;
		try
		{
			printer.changePrintSide(nSide);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		updateSlipPage();
	}
	
	void jButtonClearPrintData_actionPerformed(ActionEvent e) 
	{
		jTextAreaPrintData.setText("");
	}
	
	void jCBAsyncMode_actionPerformed(ActionEvent e) 
	{
		try
		{
			printer.setAsyncMode(jCBAsyncMode.isSelected());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}
	
	void jCBMultipleBCs_actionPerformed(ActionEvent e)
	{
	}	
	
	void jCBMicrAutoDisable_actionPerformed(ActionEvent e) 
	{
		try
		{
			micr.setAutoDisable(jCBMicrAutoDisable.isSelected());
		}
		catch (JposException je) 
		{
			handleJposException(je);
		}
	}

	/**
	 * Converts one hex digit in either case to 0..15; any other character yields 0.
	 */
	byte toHex(char cIn)
	{
		byte bRet = 0x00;
		if(cIn >= '0' && cIn <= '9'){
			bRet = (byte)(cIn - 0x30);
		} else if(cIn >= 'a' && cIn <= 'f') {
			if(cIn == 'a') 	bRet = 0x0a;
			if(cIn == 'b') 	bRet = 0x0b;
			if(cIn == 'c') 	bRet = 0x0c;
			if(cIn == 'd') 	bRet = 0x0d;
			if(cIn == 'e') 	bRet = 0x0e;
			if(cIn == 'f') 	bRet = 0x0f;
		} else if(cIn >= 'A' && cIn <= 'F') {
			if(cIn == 'A') 	bRet = 0x0a;
			if(cIn == 'B') 	bRet = 0x0b;
			if(cIn == 'C') 	bRet = 0x0c;
			if(cIn == 'D') 	bRet = 0x0d;
			if(cIn == 'E') 	bRet = 0x0e;
			if(cIn == 'F') 	bRet = 0x0f;
		}
		return bRet;
	}
	
	/**
	 * arg must not be null, since getBytes is called on it.
	 */
	public String toHexStr(String arg)
	{
		// conversion not implemented; always returns an empty string
		String sRet = "";
		arg.getBytes();
		return sRet;
	}
	
	/**
	 * split drops trailing empty strings, so blank lines at the end are not returned; every
	 * returned line ends in "\n", including a last line that had none.
	 */
	String[] splitTextAreaLines(String sTextAreaTxt)
	{
		String[] aLines = sTextAreaTxt.split("\n");
	    // iterate over all lines
	    int i = 0;
	    for(i = 0; i < aLines.length; i++){
	    	// put back the newline removed by split
	    	String sTemp = aLines[i];
	    	aLines[i] = sTemp + "\n";
	    }
	    return aLines;
	}
	
	/**
	 * Converts text area input into the string passed to the printer: "\hh" escapes become single
	 * characters with code hh, other text is re-encoded per the printer's CharacterSet and
	 * MapCharacterSet.
	 */
	String parseTextAreaString(String sTextAreaTxt)
	{
	    String sRet = "";
	    int iLength = sTextAreaTxt.length();
	    int i = 0;

	    byte[] aTextArea = sTextAreaTxt.getBytes();

	    boolean bMapCharacterSet = false;
	    // with MapCharacterSet on the text is handled as UTF-16,
	    // otherwise it is encoded with the printer's character set

	    int CharSet = 998;
	    String sCharSet = "Cp998";
	    try {
	    	// If reading CharacterSet or MapCharacterSet fails, aTextArea keeps the platform
	    	// default encoding and CharSet keeps 998.
	    	CharSet = printer.getCharacterSet();
	        if( printer.getMapCharacterSet() == true){
	        	bMapCharacterSet = true;
	        	try {
					aTextArea = sTextAreaTxt.getBytes("UTF-16");
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	        }else{
				// CharacterSet values map to Java code page names, e.g. 850 gives "Cp850"; 999,
				// 998, 997 and 197 are mapped explicitly below.
				sCharSet = "Cp"+CharSet;
				if (CharSet == 999){
					sCharSet = "Cp1252";
				}
				if (CharSet == 998){
					sCharSet = "Cp437";
				}
				if (CharSet == 997 || CharSet == 197){
					sCharSet = "UTF-16";
				}
				try {
					aTextArea = sTextAreaTxt.getBytes(sCharSet);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	        }
	    } catch (JposException exc) { 
	    	handleJposException(exc);
	    }
	    // From here the loop walks the encoded bytes, not the characters, so iLength is reset to
	    // the byte count.
	    iLength = aTextArea.length;

	    while(i < iLength){		    	
	        // The escape branch needs at least two bytes after the backslash, so a backslash in
	        // the last two positions is copied as a plain character; a backslash followed by ']'
	        // is never treated as an escape.
	        if( (bMapCharacterSet == false) && (aTextArea[i] == 0x5c) && (i+2 < iLength) && ((char)aTextArea[i+1]) != ']' ){
	        	// a backslash followed by two hex digits stands for that byte value
	        	i++;
	            byte byte1;
	            // toHex returns 0 for any non-hex character, so "\zz" becomes byte 0x00 rather
	            // than an error.
	            byte1 = toHex((char)aTextArea[i++]);
	            byte byte2;
	            byte2 = toHex((char)aTextArea[i++]);
	            byte[] myArray = new byte[1];
	            // Two nibbles combine into one byte: "\4A" gives 0x04 << 4 | 0x0A = 0x4A, which is
	            // appended as char 0x4A after masking to 0..255.
	            myArray[0] = (byte) ((byte1 << 4) | byte2 );		        
	            sRet += (char)(myArray[0] & 0xff);
	        }

	        else if( (bMapCharacterSet == true) && (i+5 < iLength) && (aTextArea[i+1] == 0x5c) && ((char)aTextArea[i+3]) != ']' ){
	        	// the same escape in UTF-16 text: backslash and digits sit in every second byte
	            byte byte1 = 0x0;
	            byte1 = toHex((char)aTextArea[i+3]);
	            byte byte2 = 0x0;
	            byte2 = toHex((char)aTextArea[i+5]);
	            i+=6;
	            byte[] myArray = new byte[1];
	            myArray[0] = (byte) ((byte1 << 4) | byte2 );		        
	            sRet += (char)(myArray[0] & 0xff);
	        }                   

	        else if( (bMapCharacterSet == false) && (CharSet != 997) && (CharSet != 197)){
	            // single byte code page: each byte is one character
	            sRet += ((char)(aTextArea[i] & 0xff));
	        	i++;
	        }

	        // UTF-16: two bytes make one character
	        else { 
	            byte[] myArray = new byte[2];

	        		myArray[0] = aTextArea[i];
	        		myArray[1] = aTextArea[++i];
	           
	            try {
					// Decoding two bytes without a byte order mark as "UTF-16" reads them
					// big-endian; the leading mark that getBytes("UTF-16") writes decodes to
					// nothing.
					String sTemp = new String(myArray, "UTF-16");
					sRet += sTemp;
				} catch (UnsupportedEncodingException e1) {
				}
	            i++;
	        }
	    }

	    return sRet;      
	}

	void jButtonPrintNormal_actionPerformed(ActionEvent e)
	{
		try
		{
			int nStation = getStation();
			// With bAsianText set the text is sent unparsed, so "\hh" escapes are not expanded.
			if (!bAsianText)
			{
				// In multiline mode each line is parsed and printed in its own call, so a line's
				// escapes cannot span into the next line.
				if(chkboxMultiline.isSelected())
				{
					String[] aLines = splitTextAreaLines(jTextAreaPrintData.getText());
				    
					int i = 0;
				    for (i = 0; i < aLines.length; i++)
				    {
				    	String sPreParse = aLines[i];
				    	String sPostParse = parseTextAreaString(sPreParse);

				    	printer.printNormal(nStation, sPostParse);
				    }
				}
				else
				{
			    	String sPreParse = jTextAreaPrintData.getText();
			    	String sPostParse = parseTextAreaString(sPreParse);
					printer.printNormal(nStation, sPostParse);
				}
			}
			else
			{
				printer.printNormal(nStation, jTextAreaPrintData.getText());
			}
			// Both branches log the OutputID; only the label differs between async and sync mode.
			if (printer.getAsyncMode())
				jTextAreaOutput.append("PrintNormal: Output ID "
					+ printer.getOutputID() + "\n");
			else
				jTextAreaOutput.append("PrintNormal:: Output ID " + printer.getOutputID() + "\n");
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}
	
	void jButtonPrintImmediate_actionPerformed(ActionEvent e)
	{
		try
		{
			if (!bAsianText)
			{
				if(chkboxMultiline.isSelected())
				{
					String[] aLines = splitTextAreaLines(jTextAreaPrintData.getText());
				    
					int i = 0;
				    for (i = 0; i < aLines.length; i++)
				    {
				    	String sPreParse = aLines[i];
				    	String sPostParse = parseTextAreaString(sPreParse);

				    	// The station is read again for every line, so it follows the current
				    	// selection at each call.
				    	printer.printImmediate(getStation(), sPostParse);
				    }
				}
				else
				{
			    	String sPreParse = jTextAreaPrintData.getText();
			    	String sPostParse = parseTextAreaString(sPreParse);
					printer.printImmediate(getStation(), sPostParse);
				}
			}
			else
			{
				printer.printImmediate(getStation(), jTextAreaPrintData.getText());
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jButtonValidateData_actionPerformed(ActionEvent e)
	{
		try
		{
			if (!bAsianText)
			{
				if(chkboxMultiline.isSelected())
				{
					String[] aLines = splitTextAreaLines(jTextAreaPrintData.getText());
				    
					int i = 0;
				    for (i = 0; i < aLines.length; i++)
				    {
				    	String sPreParse = aLines[i];
				    	String sPostParse = parseTextAreaString(sPreParse);

				    	printer.validateData(getStation(), sPostParse);
				    }
				}
				else
				{
			    	String sPreParse = jTextAreaPrintData.getText();
			    	String sPostParse = parseTextAreaString(sPreParse);
					printer.validateData(getStation(), sPostParse);
				}
			}
			else
			{
				printer.validateData(getStation(), jTextAreaPrintData.getText());
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jButtonTopLogo_actionPerformed(ActionEvent e)
	{
		try
		{
			// The logo data is sent raw, without escape parsing.
			printer.setLogo(POSPrinterConst.PTR_L_TOP, jTextAreaPrintData.getText());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jButtonBottomLogo_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setLogo(POSPrinterConst.PTR_L_BOTTOM, jTextAreaPrintData.getText());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}
	
/**
 * Raw bytes kept as a fixed sample text.
 */
byte[] thaiStr = new byte[]{-29, -71, -32, -61, -44, -24, -63, -31, -61, -95, -71, -47, -23, -71, -66,
									-61, -48, -32, -88, -23, -46};

private JButton btnDrawruledline;
private JCheckBox chckbxCapslpruledline;
private JCheckBox chckbxCaprecruledline;
private JCheckBox chkboxMultiline;
private JButton btnSpace;
private JCheckBox chkboxRotateBarcodeFlag;
private JCheckBox chkboxRotateBitmapFlag;
private JLabel lblFlags;
private JComboBox<String> jComboBoxMemoryType;
}
