package com.bradalor.javapos.tests.printertest;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import jpos.JposException;
import jpos.POSPrinter;

public class PrinterTestFrame extends JFrame implements ActionListener
{

	POSPrinter printer = new POSPrinter();
	boolean bAsianText = false;
			
	CheckScannerTester chkScannerObj = null;
	
	int iCurCharSet = 998;

	JCheckBox jCBCoverOpen = new JCheckBox();
	JCheckBox jCBRecNearEnd = new JCheckBox();
	JCheckBox jCBSlpEmpty = new JCheckBox();
	JCheckBox jCBSlpNearEnd = new JCheckBox();
	JCheckBox jCBRecEmpty = new JCheckBox();
	
	JTextArea jTextAreaOutput = new JTextArea();
	
	JToggleButton jTBSlpLetterQuality = new JToggleButton();
	JCheckBox jCBFlagWhenIdle = new JCheckBox();
	JTextField jTextCharSet = new JTextField();
	
	JTextField jTextBitmapNumber = new JTextField("1");
	JComboBox jComboBmpWidth = new JComboBox();
	JComboBox jComboBmpAlign = new JComboBox();
	
	JCheckBox jCBMultipleBCs = new JCheckBox();
	JTextField jTextBCData = new JTextField();
	JComboBox jComboBCPosition = new JComboBox();
	JComboBox jComboBCAlignment = new JComboBox();
	JTextField jTextBCWidth = new JTextField();
	JTextField jTextBCHeight = new JTextField();
	JComboBox jComboBCSymbology = new JComboBox();
	JComboBox jComboBCRotation = new JComboBox();
	
	JTextField txtInsertTimeout = new JTextField();
	
	JTextField jTextPageModePrintArea = new JTextField();
	JTextField jTextCutPercentage = new JTextField();
	
	JTextField jTextBmpFile = new JTextField("Test.jpg");
	
	boolean bInMultiple = false;
	private JCheckBox chkboxRotateBarcodeFlag;
	private JCheckBox chkboxRotateBitmapFlag;
	private JComboBox jComboBoxMemoryType;

	void jTBSlpLetterQuality_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setSlpLetterQuality(jTBSlpLetterQuality.isSelected());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

		updateLinePropertiesPage();
	}

	void jButtonCutPaper_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.cutPaper(Integer.parseInt(jTextCutPercentage.getText()));
			// An output ID is only reported in async mode, where the call returns before printing
			// finishes.
			if (printer.getAsyncMode())
			{
				jTextAreaOutput.append("CutPaper: Output ID " + printer.getOutputID() + "\n");
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		catch (NumberFormatException nfe)
		{
			JOptionPane.showMessageDialog(this, "Cut Percentage must be an integer");
		}
	}

	void btnRotateNormal_actionPerformed(ActionEvent e)
	{
		
		try
		{
			// Normal rotation is sent without the bar code or bitmap flag bits, even when their
			// boxes are ticked.
			printer.rotatePrint(getStation(), 1);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}

	void btnRight90_actionPerformed(ActionEvent e)
	{
		try
		{
			// 90 degrees
			int iRotationFlag = 257;
			// 0x1000 rotates bar codes, 0x2000 rotates bitmaps
			if (chkboxRotateBarcodeFlag.isSelected())
			{	
				iRotationFlag = iRotationFlag	| 0x1000;
			}
			if (chkboxRotateBitmapFlag.isSelected())
			{
				iRotationFlag = iRotationFlag	| 0x2000;
			}
			printer.rotatePrint(getStation(), iRotationFlag);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void btnLeft90_actionPerformed(ActionEvent e)
	{
		
		try
		{
			// 270 degrees
			int iRotationFlag = 258;
			if (chkboxRotateBarcodeFlag.isSelected())
			{
				iRotationFlag = iRotationFlag | 0x1000;
			}
			if (chkboxRotateBitmapFlag.isSelected())
			{
				iRotationFlag = iRotationFlag | 0x2000;
			}
			printer.rotatePrint(getStation(), iRotationFlag);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}

	void btnRotate180_actionPerformed(ActionEvent e)
	{
	
		try
		{
			// 180 degrees
			int iRotationFlag = 259;
			if (chkboxRotateBarcodeFlag.isSelected())
			{
				iRotationFlag = iRotationFlag | 0x1000;
			}
			if (chkboxRotateBitmapFlag.isSelected())
			{
				iRotationFlag = iRotationFlag | 0x2000;
			}
			printer.rotatePrint(getStation(), iRotationFlag);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}
   

	void jRBTransactionNormal_actionPerformed(ActionEvent e)
	{
		
		
		try
		{
			printer.transactionPrint(getStation(), 12);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}

	void jRBTransaction_actionPerformed(ActionEvent e)
	{
		
		
		try
		{
			printer.transactionPrint(getStation(),	11);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}
	
	void jPtrMorePropsPanel_componentShown(ComponentEvent e)
	{
		updateMorePropsPage();
	}

	void jButtonSetCharSet_actionPerformed(ActionEvent e)
	{
		// This stays 0 when parsing fails. The check below then keeps the previous iCurCharSet.
		int iCharSet = 0;
		
		try
		{
			iCharSet = Integer.parseInt(jTextCharSet.getText());
			// When this throws, iCharSet has already been parsed. iCurCharSet is still updated
			// below, but bAsianText keeps its old value.
			printer.setCharacterSet(iCharSet);
			
			// Flag Asian character sets.
			if (iCharSet == 932 || iCharSet == 936 || iCharSet == 949  || iCharSet == 874 ||  
					iCharSet == 950 ||	iCharSet == 18030 || iCharSet == 997 || iCharSet == 0x00C5)
			{
			    bAsianText = true;
			}
			else
				bAsianText = false;
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		catch (NumberFormatException nfe)
		{
			JOptionPane.showMessageDialog(
				this,
				"The character set must be an integer");
		}

		// A typed value of 0 is never stored, because 0 also marks a failed parse.
		if (iCharSet != 0)
			iCurCharSet = iCharSet;
		
		updateMorePropsPage();
	}

	void jCBFlagWhenIdle_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setFlagWhenIdle(jCBFlagWhenIdle.isSelected());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

		updateMorePropsPage();
	}

	void jButtonRefreshMoreProps_actionPerformed(ActionEvent e)
	{
		updateMorePropsPage();
	}

	void jButtonPageModeSetPrintArea_actionPerformed(ActionEvent e)
	{
		try
		{
			printer.setPageModePrintArea(jTextPageModePrintArea.getText());
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jButtonPrintBitmap_actionPerformed(ActionEvent e)
	{
		String sFile = jTextBmpFile.getText();
		if (sFile.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please specify a file name");
			return;
		}

		int bmpWidth;
		String s = (String) jComboBmpWidth.getSelectedItem();
		// The symbolic width maps to -11. Any other entry must parse as an integer, or the print
		// is not attempted.
		if (s == "PTR_BM_ASIS")
		{
			bmpWidth = -11;
		}
		else
		{
			try
			{
				bmpWidth = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Width must be an integer");
				return;
			}
		}
		int bmpAlign;
		s = (String) jComboBmpAlign.getSelectedItem();
		// The three symbolic alignments map to -1, -2 and -3. Any other entry must parse as a
		// plain integer.
		if (s == "PTR_BM_LEFT")
		{
			bmpAlign = -1;
		}
		else if (s == "PTR_BM_CENTER")
		{
			bmpAlign = -2;
		}
		else if (s == "PTR_BM_RIGHT")
		{
			bmpAlign = -3;
		}
		else
		{
			try
			{
				bmpAlign = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Alignment must be an integer");
				return;
			}
		}

		try
		{
			printer.printBitmap(getStation(), sFile, bmpWidth, bmpAlign);
			if (printer.getAsyncMode())
			{
				jTextAreaOutput.append(
					"PrintBitmap: Output ID "
						+ printer.getOutputID()
						+ "\n");
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}

	void jButtonPrintMemoryBitmap_actionPerformed(ActionEvent e)
	{
		
		// BMP is the default type code when the selected name matches none of the listed ones.
		int nType = 1;
		String sFile = jTextBmpFile.getText();
		if (sFile.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please specify a file name");
			return;
		}
		
		String s = (String) jComboBoxMemoryType.getSelectedItem();
		if (s.equals("BMP"))
		{
			nType = 1;
		}
		else if (s.equals("JPEG"))
		{
			nType = 2;
		}
		else if (s.equals("GIF"))
		{
			nType = 3;
		}
		else if (s.equals("PNG"))
		{
			nType = 103;
		}
		else if (s.equals("BAD"))
		{
			nType = 903;
		}
				
		int bmpWidth;
		s = (String) jComboBmpWidth.getSelectedItem();
		if (s == "PTR_BM_ASIS")
		{
			bmpWidth = -11;
		}
		else
		{
			try
			{
				bmpWidth = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Width must be an integer");
				return;
			}
		}
		int bmpAlign;
		s = (String) jComboBmpAlign.getSelectedItem();
		
		if (s == "PTR_BM_LEFT")
		{
			bmpAlign = -1;
		}
		else if (s == "PTR_BM_CENTER")
		{
			bmpAlign = -2;
		}
		else if (s == "PTR_BM_RIGHT")
		{
			bmpAlign = -3;
		}
		else
		{
			try
			{
				bmpAlign = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Alignment must be an integer");
				return;
			}
		}

		try
		{
			int totalBytesRead = 0;
			File f1 = new File(sFile);
			if (f1.exists()) {
				// The whole file is read into one array, so its length must fit in an int.
				byte[] bImageData = new byte[(int) f1.length()];
				for (int i = 0; i < f1.length(); i++) {
					bImageData[i] = 0;
				}
				try {
					InputStream input = null;
					try {
						input = new BufferedInputStream(new FileInputStream(f1));
						
						// The loop keeps reading until every byte of the array has been filled.
						while (totalBytesRead < bImageData.length) {
							int bytesRemaining = bImageData.length - totalBytesRead;
							int bytesRead = input.read(bImageData, totalBytesRead, bytesRemaining);
							if (bytesRead > 0) {
								totalBytesRead = totalBytesRead + bytesRead;
							}
						}
					} finally {
						input.close();
					}
				} catch (FileNotFoundException ex) {
				} catch (IOException ex) {
				}

				// The file's bytes are sent directly as the image data, with the type code chosen
				// above.
				printer.printMemoryBitmap(getStation(), bImageData, nType, bmpWidth, bmpAlign);
				if (printer.getAsyncMode()) {
					jTextAreaOutput.append("PrintMemoryuBitmap: Output ID " + printer.getOutputID() + "\n");
				}
			} else {
				JOptionPane.showMessageDialog(this, "Select an existing file.");
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}

	}
	
	void jButtonSetBitmap_actionPerformed(ActionEvent e)
	{
		// The bitmap number is checked before the file name, so an invalid number is reported
		// first.
		int nNumber;
		String s = jTextBitmapNumber.getText();
		try
		{
			nNumber = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe)
		{
			JOptionPane.showMessageDialog(
				this,
				"Bitmap number must be an integer");
			return;
		}

		String sFile = jTextBmpFile.getText();
		if (sFile.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please specify a file name");
			return;
		}

		int bmpWidth;
		s = (String) jComboBmpWidth.getSelectedItem();
		if (s == "PTR_BM_ASIS")
		{
			bmpWidth = -11;
		}
		else
		{
			try
			{
				bmpWidth = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Width must be an integer");
				return;
			}
		}
		int bmpAlign;
		s = (String) jComboBmpAlign.getSelectedItem();
		if (s == "PTR_BM_LEFT")
		{
			bmpAlign = -1;
		}
		else if (s == "PTR_BM_CENTER")
		{
			bmpAlign = -2;
		}
		else if (s == "PTR_BM_RIGHT")
		{
			bmpAlign = -3;
		}
		else
		{
			try
			{
				bmpAlign = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Alignment must be an integer");
				return;
			}
		}

		try
		{
			// Unlike the print calls, this only registers the bitmap under nNumber, so no output
			// ID is reported.
			printer.setBitmap(
				nNumber,
				getStation(),
				sFile,
				bmpWidth,
				bmpAlign);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void jButtonChooseBmpFile_actionPerformed(ActionEvent e)
	{
		JFileChooser fc = new JFileChooser();
		fc.showDialog(this, "Select File");
		// The text field only changes when a file was actually selected. Cancelling the dialog
		// leaves the current name.
		if (fc.getSelectedFile() != null)
		{
			String sFile = fc.getSelectedFile().toString();
			jTextBmpFile.setText(sFile);
		}
	}

	void jPtrBarCodePanel_componentShown(ComponentEvent e)
	{
		updateBarCodePage();
	}

	void jButtonPrintBarCode_actionPerformed(ActionEvent e)
	{
		int nSymbology = 0;
		// The first press with the multiple box ticked adds a start offset and enters multiple
		// mode. Later presses while it stays ticked add a continuation offset. The first press
		// after unticking adds an end offset and leaves multiple mode. Without the box, the offset
		// stays 0.
		if (!bInMultiple && jCBMultipleBCs.isSelected())
		{
			nSymbology = 8693;
			bInMultiple = true;
		}
		else if (bInMultiple && jCBMultipleBCs.isSelected())
		{
			nSymbology = 501;
		}
		else if (bInMultiple && !jCBMultipleBCs.isSelected())
		{
			nSymbology = 16885;
			bInMultiple = false;
		}
		// The symbology code is added to the mode offset chosen above. For example, starting
		// multiple mode with Code128 sends 8693 + 110 = 8803. A name not listed leaves only the
		// offset.
		String s = (String) jComboBCSymbology.getSelectedItem();
		if (s == "PTR_BCS_UPCA")
		{
			nSymbology += 101;
		}
		else if (s == "PTR_BCS_UPCE")
		{
			nSymbology += 102;
		}
		else if (s == "PTR_BCS_JAN8")
		{
			nSymbology += 103;
		}
		else if (s == "PTR_BCS_JAN13")
		{
			nSymbology += 104;
		}
		else if (s == "PTR_BCS_ITF")
		{
			nSymbology += 106;
		}
		else if (s == "PTR_BCS_Codabar")
		{
			nSymbology += 107;
		}
		else if (s == "PTR_BCS_Code39")
		{
			nSymbology += 108;
		}
		else if (s == "PTR_BCS_Code93")
		{
			nSymbology += 109;
		}
		else if (s == "PTR_BCS_Code128")
		{
			nSymbology += 110;
		}
		else if (s == "PTR_BCS_EAN128")
		{
			nSymbology += 120;
		}
		else if (s == "PTR_BCS_Code128_Parsed")
		{
			nSymbology += 123;
		}
		else if (s == "PTR_BCS_PDF417")
		{
	        nSymbology += 201;
		}
		else if (s == "PTR_BCS_QRCODE")
		{
	        nSymbology += 204;
		}
		else if (s == "PTR_BCS_DATAMATRIX")
		{
	        nSymbology += 203;
		}
		else if (s == "PTR_BCS_GS1DATABAR")
		{
	        nSymbology += 131;
		}
		else if (s == "PTR_BCS_GS1DATABAR_E")
		{
	        nSymbology += 132;
		}
		else if (s == "PTR_BCS_GS1DATABAR_S")
		{
	        nSymbology += 133;
		}
		else if (s == "PTR_BCS_GS1DATABAR_E_S")
		{
	        nSymbology += 134;
		}
		else if (s == "Unsupported Value")
		{
			nSymbology += 501;
		}

		String sData = jTextBCData.getText();
		if (sData.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter bar code data");
			return;
		}

		int iHeight;
		s = jTextBCHeight.getText();
		if (s.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter bar code height");
			return;
		}
		else
		{
			try
			{
				iHeight = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Height must be an integer");
				return;
			}
		}
		int iWidth;
		s = jTextBCWidth.getText();
		if (s.length() == 0)
		{
			JOptionPane.showMessageDialog(this, "Please enter bar code width");
			return;
		}
		else
		{
			try
			{
				iWidth = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Width must be an integer");
				return;
			}
		}

		int nPosition;
		s = (String) jComboBCPosition.getSelectedItem();
		// A name outside the listed ones sends 0 as the text position, with no error dialog.
		if (s == "PTR_BC_TEXT_ABOVE")
		{
			nPosition = -12;
		}
		else if (s == "PTR_BC_TEXT_BELOW")
		{
			nPosition = -13;
		}
		else if (s == "PTR_BC_TEXT_NONE")
		{
			nPosition = -11;
		}
		else if (s == "IllegalValue")
		{
			// This deliberately sends an invalid value so the service's rejection of it can be
			// exercised.
			nPosition = -100;
		}
		else
		{
			nPosition = 0;
		}

		int nAlignment;
		s = (String) jComboBCAlignment.getSelectedItem();
		if (s == "PTR_BC_LEFT")
		{
			nAlignment = -1;
		}
		else if (s == "PTR_BC_RIGHT")
		{
			nAlignment = -3;
		}
		else if (s == "PTR_BC_CENTER")
		{
			nAlignment = -2;
		}
		else
		{
			try
			{
				nAlignment = Integer.parseInt(s);
			}
			catch (NumberFormatException nfe)
			{
				JOptionPane.showMessageDialog(this, "Alignment must be an integer");
				return;
			}
		}

		try
		{
			// Only a plain Code128 request outside multiple mode equals exactly 110. Offset
			// requests skip the escape parsing, so their data goes out unchanged.
			if (nSymbology == 110)
			{
				sData = parseBC128Data(sData);
			}
			printer.printBarCode(
				getStation(),
				sData,
				nSymbology,
				iHeight,
				iWidth,
				nAlignment,
				nPosition);
			if (printer.getAsyncMode())
			{
				jTextAreaOutput.append(
					"PrintBarCode: Output ID "
						+ printer.getOutputID()
						+ "\n");
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}
	
	
	// Replaces each backslash followed by two hex digits with the matching character.
	private String parseBC128Data(String strData)
	{
		int nBackSlashIndex = 0;
		int nHexDigits = 0;
		char newChar = ' ';
		nBackSlashIndex = strData.indexOf("\\"); 
		while (nBackSlashIndex > 0)
		{
			nHexDigits = Integer.parseInt(strData.substring(nBackSlashIndex+1, nBackSlashIndex+3), 16);
			// Only the low byte is kept, so the result is always a character from 0 to 255.
			newChar = (char) (nHexDigits & 0x00FF);
			// The backslash and its two hex digits, three characters in all, are replaced by the
			// one decoded character.
			strData = strData.substring(0, nBackSlashIndex) + newChar + strData.substring(nBackSlashIndex + 3);
			nBackSlashIndex = strData.indexOf("\\");
		}
		return strData;
	}
	

	void jComboBCRotation_actionPerformed(ActionEvent e)
	{
		// Nothing to do while the device is closed
		if (printer.getState() == 1)
			return;

		int nRotation = 0;

		String s = (String) jComboBCRotation.getSelectedItem();
		if (s == "PTR_RP_NORMAL")
		{
			nRotation = 1;
		}
		else if (s == "PTR_RP_LEFT90")
		{
			nRotation = 258;
		}
		else if (s == "PTR_RP_RIGHT90")
		{
			nRotation = 257;
		}
		else if (s == "PTR_RP_ROTATE180")
		{
			nRotation = 259;
		}
		else
		{
			// An unknown name returns without calling the printer. The test entry sends -1
			// instead, so its rejection by the service can be seen.
			if (s == "IllegalValue")
			{
				nRotation = -1;
			}
			else
			{
				return;
			}
		}

		try
		{
			// nRotation is never 0 at this point, since every path that reaches here sets a
			// nonzero value.
			if (nRotation != 0)
				printer.setRotateSpecial(nRotation);
		}
		catch (JposException exc)
		{
			handleJposException(exc);
		}

	}
	void jButtonRefreshSensors_actionPerformed(ActionEvent e)
	{
		try
		{
			// While closed or disabled, the sensors are not queried and all boxes are cleared.
			if (printer.getState() == 1
				|| !printer.getDeviceEnabled())
			{
				jCBCoverOpen.setSelected(false);
				jCBRecNearEnd.setSelected(false);
				jCBRecEmpty.setSelected(false);
				jCBSlpNearEnd.setSelected(false);
				jCBSlpEmpty.setSelected(false);
			}
			else
			{
				// Each sensor is read only when its capability is reported. Otherwise the box
				// keeps its previous state.
				if (printer.getCapCoverSensor())
				{
					jCBCoverOpen.setSelected(printer.getCoverOpen());
				}

				if (printer.getCapRecPresent())
				{
					jCBRecNearEnd.setSelected(printer.getRecNearEnd());
					jCBRecEmpty.setSelected(printer.getRecEmpty());
				}

				if (printer.getCapSlpPresent())
				{
					jCBSlpNearEnd.setSelected(printer.getSlpNearEnd());
					jCBSlpEmpty.setSelected(printer.getSlpEmpty());
				}
			}
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	/**
	 * This is a public entry so that other objects can report errors through this frame's handler.
	 */
	public void doJposException(JposException je)
	{
		handleJposException(je);
	}

	void openBtn_actionPerformed(ActionEvent e)
	{
	    // These handlers pass straight to chkScannerObj, which must be set before any of these
	    // buttons are used.
	    chkScannerObj.handleOpen();
	}

	void claimBtn_actionPerformed(ActionEvent e)
	{
	    chkScannerObj.handleClaim();
	}

	void enableBtn_actionPerformed(ActionEvent e)
	{
	    chkScannerObj.handleEnable();
	}

	void btnBeginInsert_actionPerformed(ActionEvent e)
	{
		String sTimeout = txtInsertTimeout.getText();
		// An empty timeout gets its own message before the integer check runs.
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
		    chkScannerObj.handleBeginInsertion(nTimeout);
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
	}

	void btnEndInsert_actionPerformed(ActionEvent e)
	{	
		try
		{
		    chkScannerObj.handleEndInsertion();
		}
		catch (JposException je)
		{
			handleJposException(je);
		}
		
	}
}
