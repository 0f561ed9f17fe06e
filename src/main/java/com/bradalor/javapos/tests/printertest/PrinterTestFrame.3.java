package com.bradalor.javapos.tests.printertest;
import java.awt.AWTEvent;
import java.awt.event.ActionListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.CashDrawer;
import jpos.CheckScanner;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class PrinterTestFrame extends JFrame implements ActionListener
{
	/**
	 * Each frame creates its own control objects for two drawers, a MICR reader, a printer and a
	 * check scanner. Creating them here does not open or claim any device.
	 */
	CashDrawer cashDrawer1 = new CashDrawer();
	CashDrawer cashDrawer2 = new CashDrawer();
	MICR micr = new MICR();
	POSPrinter printer = new POSPrinter();
	CheckScanner chkScanner = new CheckScanner();

    /**
     * These stay null until the constructor builds them. They also stay null if setup throws
     * first.
     */
    StatisticsDlg ptrStatDlg = null;
    StatisticsDlg mcrStatDlg = null;
    PrinterDirectIODlg ptrDirectIODlg = null;
    CheckScannerTester chkScannerObj = null;
    ChkScnBoolPropDlg boolCheckPropsDlg = null;
    ChkScnNonBoolPropDlg nonBoolCheckPropsDlg = null;
    ChkScnDirectIODlg scnDirectIODlg = null;

    /**
     * bHasPrinterName is true only after setPrinterName has received a non-empty name.
     * strPrinterName starts empty.
     */
    boolean bHasPrinterName = false;
    String strPrinterName = "";


    JTextArea jTextAreaOutput = new JTextArea();

    JComboBox jComboStringData = new JComboBox();
    JComboBox jComboEscapeSeq = new JComboBox();
    JComboBox jComboBmpWidth = new JComboBox();
    JComboBox jComboBmpAlign = new JComboBox();
    JComboBox jComboBCPosition = new JComboBox();
    JComboBox jComboBCAlignment = new JComboBox();
    JComboBox jComboBCSymbology = new JComboBox();
    JComboBox jComboBCRotation = new JComboBox();
    /**
     * These combo boxes read arrPrinters, arrMICRs, arrCashDrawers, arrScanners, arrPageModes and
     * arrPMPrintDirs while the field initializers run. That happens before the constructor body
     * and before jbInit, so the arrays must already hold their entries by then.
     */
    JComboBox jCBPrinterName = new JComboBox(arrPrinters);
    JComboBox jCBMICRName = new JComboBox(arrMICRs);
    JComboBox jCBDrawerNames_CD1 = new JComboBox(arrCashDrawers);
    JComboBox jCBCheckScannerNames = new JComboBox(arrScanners);
    JComboBox jCBPageMode = new JComboBox(arrPageModes);
    JComboBox jCBPMPrintDirection = new JComboBox(arrPMPrintDirs);

    JLabel jLabel_CD2_ChkHealthTxt = new JLabel();
    JLabel jLabel_CD2_Profile = new JLabel();
    JLabel jLabel_CD2_Timeout = new JLabel();
    JTextField jTextDrawerTimeout_CD2 = new JTextField();
    JTextField jTextDrawerState_CD2 = new JTextField();
    JLabel jLabel_CD2_State = new JLabel();
    JTextField jTextDrawerPwrState_CD2 = new JTextField();
    JLabel jLabel_CD2_PwrState = new JLabel();
    JTextField jTextDrawerPwrReporting_CD2 = new JTextField();
    JLabel jLabel_CD2_CapPwrReporting = new JLabel();
    JTextField jTextDrawerCHText_CD2 = new JTextField();
    JCheckBox jCBDrawerCapStatus_CD2 = new JCheckBox();
    JCheckBox jCBDrawerOpened_CD2 = new JCheckBox();

    JCheckBox jCBDrawerEnabled_CD2 = new JCheckBox();
    JCheckBox jCBDrawerClaimed_CD2 = new JCheckBox();
    JCheckBox jCBDrawerPowerNotification_CD2 = new JCheckBox();
    JCheckBox jCBDrawerFreezeEvents_CD2 = new JCheckBox();
    JCheckBox jCBDrawerCapStatusMulti_CD2 = new JCheckBox();
    JRadioButton jRBDrawerCHInternal_CD2 = new JRadioButton();
    JRadioButton jRBDrawerCHIllegal_CD2 = new JRadioButton();
    JRadioButton jRBDrawerCHInteractive_CD2 = new JRadioButton();
    JRadioButton jRBDrawerCHExternal_CD2 = new JRadioButton();

    JButton jButtonDrawerCheckHealth_CD2 = new JButton();
    JPanel jPanelDrawer_CD2 = new JPanel();
    JPanel jPanelDrawerButtons_CD2 = new JPanel();
    JPanel jPanel_CD2_WaitForClose = new JPanel();
    JPanel jPanelDrawerGrid_CD2 = new JPanel();
    JLabel jLabel_CD2_WFC_Timeout = new JLabel();
    JLabel jLabel_CD2_WFC_Duration = new JLabel();
    JLabel jLabel_CD2_WFD_Delay = new JLabel();
    JLabel jLabel_CD2_WFC_Frequency = new JLabel();
    JTextField jTextDrawerDelay_CD2 = new JTextField();
    JTextField jTextDrawerDuration_CD2 = new JTextField();
    JTextField jTextDrawerFrequency_CD2 = new JTextField();
    JTextField jTextDrawerWaitTimeout_CD2 = new JTextField();
    JButton jButtonWaitForDrawerClose_CD2 = new JButton();
    /**
     * This button is the only one created with a label, "Close", when the field is initialized.
     */
    JButton jButtonDrawerOpenClose_CD2 = new JButton("Close");
    JButton jButtonDrawerClaimRelease_CD2 = new JButton();
    JButton jButtonDrawerEnableDisable_CD2 = new JButton();
    JButton jButtonDrawerPNEnableDisable_CD2 = new JButton();
    JButton jButtonDrawerFreeze_CD2 = new JButton();
    JButton jButtonPopDrawer_CD2 = new JButton();
    JButton jButtonDrawerInfo_CD2 = new JButton();

    /**
     * bInMultiple starts false.
     */
    boolean bInMultiple = false;

    public PrinterTestFrame()
    {
		// Window events are enabled on the frame itself, so they reach its window-event processing
		// even when no WindowListener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		// Everything from jbInit to the last combo entry sits in one try block. If any step
		// throws, the rest of the setup is skipped and the frame is still constructed. The dialog
		// and tester fields can then stay null, and the listeners and combo entries may never be
		// added.
		try {
			jbInit();

			// The printer and MICR statistics dialogs use the same class and differ only in the
			// boolean passed here.
			ptrStatDlg = new StatisticsDlg(this, false);
			mcrStatDlg = new StatisticsDlg(this, true);
			// The DirectIO dialog is bound to this frame's single printer instance. It keeps
			// working with that same object, so printer must not be replaced later.
			ptrDirectIODlg = new PrinterDirectIODlg(this, printer);
			// The tester must exist before the three check scanner dialogs below, because each
			// dialog is handed chkScannerObj when it is constructed.
			chkScannerObj = new CheckScannerTester(chkScanner, this, jTextAreaOutput);
			boolCheckPropsDlg = new ChkScnBoolPropDlg(this, chkScannerObj, chkScanner);
			nonBoolCheckPropsDlg = new ChkScnNonBoolPropDlg(this, chkScannerObj, chkScanner);
			scnDirectIODlg = new ChkScnDirectIODlg(this, chkScannerObj, chkScanner);

			// This runs only after all three dialogs have been built, so the tester receives
			// non-null dialog references.
			chkScannerObj.setRelatedDialogs(boolCheckPropsDlg, nonBoolCheckPropsDlg, scnDirectIODlg);

			// Add event listeners for Drawers
			cashDrawer1.addStatusUpdateListener(
			  new StatusUpdateListener() {
				public void statusUpdateOccurred(StatusUpdateEvent e) {
					drawerCD1StatusUpdateEvent(e);
				}
			  }
		    );

			// The second drawer has its own handler. This keeps status events from the two drawers
			// apart even though both are the same CashDrawer type.
			cashDrawer2.addStatusUpdateListener(
			  new StatusUpdateListener() {
				  public void statusUpdateOccurred(StatusUpdateEvent e) {
					  drawerCD2StatusUpdateEvent(e);
				  }
			  }
			);

			// Add event listeners for MICR reader
		    micr.addStatusUpdateListener(
			      new StatusUpdateListener() {
				  public void statusUpdateOccurred(StatusUpdateEvent e) {
					  micrStatusUpdateEvent(e);
				    }
			      }
		    );
		    micr.addDataListener(
				new DataListener() {
					public void dataOccurred(DataEvent e) {
						micrDataEvent(e);
					}
				}
			);
		    micr.addErrorListener(
			    new ErrorListener() {
			    	public void errorOccurred(ErrorEvent e) {
			    		micrErrorEvent(e);
				}
			}
		   );

		    // Add event listeners for Printer
		    printer.addStatusUpdateListener(
		      new StatusUpdateListener() {
					public void statusUpdateOccurred(StatusUpdateEvent e) {
						printerStatusUpdateEvent(e);
					}
		      }
		    );
		    printer.addOutputCompleteListener(
		      new OutputCompleteListener() {
					public void outputCompleteOccurred(OutputCompleteEvent e) {
						printerOutputCompleteEvent(e);
					}
		      }
		    );
		    printer.addErrorListener(
		      new ErrorListener() {
			  public void errorOccurred(ErrorEvent e) {
				  printerErrorEvent(e);
				}
		      }
	        );

		    // The device name combos are editable, so a logical name that is not in the preset
		    // list can be typed in. The page mode and print direction combos accept only their
		    // listed values.
		    jCBPrinterName.setEditable(true);
		    jCBPageMode.setEditable(false);
		    jCBPMPrintDirection.setEditable(false);
		    jCBDrawerNames_CD1.setEditable(true);
		    jCBCheckScannerNames.setEditable(true);
		    jCBMICRName.setEditable(true);

		    // These labels name the sample text sets a user can choose from. They are display
		    // strings only.
		    jComboStringData.addItem("A-Z");
		    jComboStringData.addItem("a-z");
		    jComboStringData.addItem("0-9");
		    jComboStringData.addItem("Chars 0x20 - 0x7F");
		    jComboStringData.addItem("Chars 0x20 - 0xFF");
		    jComboStringData.addItem("Asian font test");
		    jComboStringData.addItem("Arabic phrases");
		    jComboStringData.addItem("Unicode test");


		    // Each entry is a display label followed by the sequence it names. The "-----" and
		    // "---...---" lines are ordinary items in the model, so they can be selected like any
		    // other entry. Groups of entries repeat, and some ruled-line entries differ only in
		    // their prefix or separators, so two items with the same label can sit at different
		    // indexes.
		    jComboEscapeSeq.setModel(new DefaultComboBoxModel(new String[]{
		    					"Paper cut: ESC|#P",
		    					"Feed and paper cut: ESC|#fP",
		    					"Feed, cut, stamp: ESC|#sP",
		    					"Fire stamp: ESC|sL",
		    					"Print bitmap: ESC|#B",
		    					"Print top logo: ESC|tL",
		    					"Print bottom logo: ESC|bL",
		    					"-----","Feed lines: ESC|#lF",
		    					"Feed units: ESC|#uF",
		    					"Reverse feed: ESC|#rF",
		    					"-----",
		    					"Font typeface: ESC|#fT",
		    					"-----",
		    					"Bold: ESC|bC",
		    					"Underline: ESC|#uC",
		    					"Italic: ESC|iC",
		    					"Alternate color: ESC|#rC",
		    					"Reverse video: ESC|rvC",
		    					"Shading: ESC|#sC",
								"Subscript: ESC|tbC",
								"Superscript: ESC|tpC",
								"Strike-Through: ESC|#stC",
		    					"-----",
		    					"Single high & wide: ESC|1C",
		    					"Double wide: ESC|2C",
		    					"Double high: ESC|3C",
		    					"Double high & wide: ESC|4C",
		    					"Scale horizontally: ESC|#hC",
		    					"Scale vertically: ESC|#vC",
		    					"-----",
		    					"RGB Color: ESC|#fC",
		    					"-----",
		    					"Center: ESC|cA",
		    					"Right justify: ESC|rA",
		    					"Left justify: ESC|lA",
		    					"Normal: ESC|N",
		    					"-----",
		    					"ESC|#E pass through",
								"ESC ! 0X non-standard pass through",
								"---inline Barcodes---",
								"Barcode: ESC|#R - ean13",
								"Barcode: ESC|#R - I2of5",
								"Barcode: ESC|#R - Codabar",
								"Barcode: ESC|#R - Code39",
								"Barcode: ESC|#R - Code93",
								"Barcode: ESC|#R - Code128",
								"Barcode: ESC|#R - PDF417",

								"Barcode: ESC|#R - QRCODE",
								"Barcode: ESC|#R - UPC-A",
								"Barcode: ESC|#R - UPC-E",
								"Barcode: ESC|#R - JAN8",

								"Paper cut: ESC|#P",
								"Feed and paper cut: ESC|#fP",
								"Feed, cut, stamp: ESC|#sP",
								"Fire stamp: ESC|sL",
								"Print bitmap: ESC|#B",
								"Print top logo: ESC|tL",
								"Print bottom logo: ESC|bL",
								"-----",

								"Feed lines: ESC|#lF",
								"Feed units: ESC|#uF",
								"Reverse feed: ESC|#rF",
								"-----",

								"Font typeface: ESC|#fT",
								"-----",
								"Bold: ESC|bC",
								"Underline: ESC|#uC",
								"Italic: ESC|iC",
								"Alternate color: ESC|#rC",
								"Reverse video: ESC|rvC",
								"Shading: ESC|#sC",
								"-----",

								"Single high & wide: ESC|1C",
								"Double wide: ESC|2C",
								"Double high: ESC|3C",
								"Double high & wide: ESC|4C",
								"Scale horizontally: ESC|#hC",
								"Scale vertically: ESC|#vC",
								"-----",

								"RGB Color: ESC|#fC",

								"Subscript: ESC|tbC",
								"Superscript: ESC|tpC",
								"-----",

								"Center: ESC|cA",
								"Right justify: ESC|rA",
								"Left justify: ESC|lA",
								"Normal: ESC|N",
								"-----",

								"ESC|#E pass through",
								"ESC ! 0X non-standard pass through",
								"---inline Barcodes---",
								"Barcode: ESC|#R - ean13",
								"Barcode: ESC|#R - I2of5",
								"Barcode: ESC|#R - Codabar",
								"Barcode: ESC|#R - Code39",
								"Barcode: ESC|#R - Code93",
								"Barcode: ESC|#R - Code128",
								"Barcode: ESC|#R - PDF417",

								"Barcode: ESC|#R - QRCODE",
								"Barcode: ESC|#R - UPC-A",
								"Barcode: ESC|#R - UPC-E",
								"Barcode: ESC|#R - JAN8",

								"---RuledLine---",
								"Ruled Line: ESC!*14dLp0,300d1w1s2c1",

								"Paper cut: ESC|#P",
								"Feed and paper cut: ESC|#fP",
								"Feed, cut, stamp: ESC|#sP",
								"Fire stamp: ESC|sL",
								"Print bitmap: ESC|#B",
								"Print top logo: ESC|tL",
								"Print bottom logo: ESC|bL",
								"-----",

								"Feed lines: ESC|#lF",
								"Feed units: ESC|#uF",
								"Reverse feed: ESC|#rF",
								"-----",

								"Font typeface: ESC|#fT",
								"-----",
								"Bold: ESC|bC",
								"Underline: ESC|#uC",
								"Italic: ESC|iC",
								"Alternate color: ESC|#rC",
								"Reverse video: ESC|rvC",
								"Shading: ESC|#sC",
								"-----",

								"Single high & wide: ESC|1C",
								"Double wide: ESC|2C",
								"Double high: ESC|3C",
								"Double high & wide: ESC|4C",
								"Scale horizontally: ESC|#hC",
								"Scale vertically: ESC|#vC",
								"-----",

								"RGB Color: ESC|#fC",

								"Subscript: ESC|tbC",
								"Superscript: ESC|tpC",
								"-----",

								"Center: ESC|cA",
								"Right justify: ESC|rA",
								"Left justify: ESC|lA",
								"Normal: ESC|N",
								"-----",

								"ESC|#E pass through",
								"ESC ! 0X non-standard pass through",
								"---inline Barcodes---",
								"Barcode: ESC|#R - ean13",
								"Barcode: ESC|#R - I2of5",
								"Barcode: ESC|#R - Codabar",
								"Barcode: ESC|#R - Code39",
								"Barcode: ESC|#R - Code93",
								"Barcode: ESC|#R - Code128",
								"Barcode: ESC|#R - PDF417",

								"Barcode: ESC|#R - QRCODE",
								"Barcode: ESC|#R - UPC-A",
								"Barcode: ESC|#R - UPC-E",
								"Barcode: ESC|#R - JAN8",

								"---RuledLine---",
								"Ruled Line: ESC|*14dLp0,300d1w1s2c1",

								"Paper cut: ESC|#P",
								"Feed and paper cut: ESC|#fP",
								"Feed, cut, stamp: ESC|#sP",
								"Fire stamp: ESC|sL",
								"Print bitmap: ESC|#B",
								"Print top logo: ESC|tL",
								"Print bottom logo: ESC|bL",
								"-----",

								"Feed lines: ESC|#lF",
								"Feed units: ESC|#uF",
								"Reverse feed: ESC|#rF",
								"-----",

								"Font typeface: ESC|#fT",
								"-----",
								"Bold: ESC|bC",
								"Underline: ESC|#uC",
								"Italic: ESC|iC",
								"Alternate color: ESC|#rC",
								"Reverse video: ESC|rvC",
								"Shading: ESC|#sC",
								"-----",

								"Single high & wide: ESC|1C",
								"Double wide: ESC|2C",
								"Double high: ESC|3C",
								"Double high & wide: ESC|4C",
								"Scale horizontally: ESC|#hC",
								"Scale vertically: ESC|#vC",
								"-----",

								"RGB Color: ESC|#fC",

								"Subscript: ESC|tbC",
								"Superscript: ESC|tpC",
								"-----",

								"Center: ESC|cA",
								"Right justify: ESC|rA",
								"Left justify: ESC|lA",
								"Normal: ESC|N",
								"-----",

								"ESC|#E pass through",
								"ESC ! 0X non-standard pass through",
								"---inline Barcodes---",
								"Barcode: ESC|#R - ean13",
								"Barcode: ESC|#R - I2of5",
								"Barcode: ESC|#R - Codabar",
								"Barcode: ESC|#R - Code39",
								"Barcode: ESC|#R - Code93",
								"Barcode: ESC|#R - Code128",
								"Barcode: ESC|#R - PDF417",

								"Barcode: ESC|#R - QRCODE",
								"Barcode: ESC|#R - UPC-A",
								"Barcode: ESC|#R - UPC-E",
								"Barcode: ESC|#R - JAN8",

								"Ruled Line: ESC|*14dLp0300d1w1s2c1",

								"Paper cut: ESC|#P",
								"Feed and paper cut: ESC|#fP",
								"Feed, cut, stamp: ESC|#sP",
								"Fire stamp: ESC|sL",
								"Print bitmap: ESC|#B",
								"Print top logo: ESC|tL",
								"Print bottom logo: ESC|bL",
								"-----",

								"Feed lines: ESC|#lF",
								"Feed units: ESC|#uF",
								"Reverse feed: ESC|#rF",
								"-----",

								"Font typeface: ESC|#fT",
								"-----",
								"Bold: ESC|bC",
								"Underline: ESC|#uC",
								"Italic: ESC|iC",
								"Alternate color: ESC|#rC",
								"Reverse video: ESC|rvC",
								"Shading: ESC|#sC",
								"-----",

								"Single high & wide: ESC|1C",
								"Double wide: ESC|2C",
								"Double high: ESC|3C",
								"Double high & wide: ESC|4C",
								"Scale horizontally: ESC|#hC",
								"Scale vertically: ESC|#vC",
								"-----",

								"RGB Color: ESC|#fC",

								"Subscript: ESC|tbC",
								"Superscript: ESC|tpC",
								"-----",

								"Center: ESC|cA",
								"Right justify: ESC|rA",
								"Left justify: ESC|lA",
								"Normal: ESC|N",
								"-----",

								"ESC|#E pass through",
								"ESC ! 0X non-standard pass through",
								"---inline Barcodes---",
								"Barcode: ESC|#R - ean13",
								"Barcode: ESC|#R - I2of5",
								"Barcode: ESC|#R - Codabar",
								"Barcode: ESC|#R - Code39",
								"Barcode: ESC|#R - Code93",
								"Barcode: ESC|#R - Code128",
								"Barcode: ESC|#R - PDF417",

								"Barcode: ESC|#R - QRCODE",
								"Barcode: ESC|#R - DATAMATRIX",
								"Barcode: ESC|#R - UPC-A",
								"Barcode: ESC|#R - UPC-E",
								"Barcode: ESC|#R - JAN8",

								"---Ruled Line---",
								"Ruled Line: ESC|*#dL"
		    }));

		    // Only the as-is bitmap width is offered.
		    jComboBmpWidth.addItem("PTR_BM_ASIS");

		    jComboBmpAlign.addItem("PTR_BM_LEFT");
		    jComboBmpAlign.addItem("PTR_BM_CENTER");
		    jComboBmpAlign.addItem("PTR_BM_RIGHT");

		    // The entries use jpos constant names as text. The last one is labeled unsupported, so
		    // a value outside the valid range can be selected on purpose.
		    jComboBCSymbology.addItem("PTR_BCS_UPCA");
		    jComboBCSymbology.addItem("PTR_BCS_UPCE");
		    jComboBCSymbology.addItem("PTR_BCS_JAN8");
		    jComboBCSymbology.addItem("PTR_BCS_JAN13");
		    jComboBCSymbology.addItem("PTR_BCS_ITF");
		    jComboBCSymbology.addItem("PTR_BCS_Codabar");
		    jComboBCSymbology.addItem("PTR_BCS_Code39");
		    jComboBCSymbology.addItem("PTR_BCS_Code93");
		    jComboBCSymbology.addItem("PTR_BCS_EAN128");
		    jComboBCSymbology.addItem("PTR_BCS_Code128");
		    jComboBCSymbology.addItem("PTR_BCS_Code128_Parsed");
		    jComboBCSymbology.addItem("PTR_BCS_PDF417");
		    jComboBCSymbology.addItem("PTR_BCS_QRCODE");
		    jComboBCSymbology.addItem("PTR_BCS_DATAMATRIX");
		    jComboBCSymbology.addItem("PTR_BCS_GS1DATABAR");
		    jComboBCSymbology.addItem("PTR_BCS_GS1DATABAR_E");
		    jComboBCSymbology.addItem("PTR_BCS_GS1DATABAR_S");
		    jComboBCSymbology.addItem("PTR_BCS_GS1DATABAR_E_S");
		    jComboBCSymbology.addItem("Unsupported Value");

		    // The final entry is labeled illegal, so a position outside the valid range can be
		    // chosen on purpose.
		    jComboBCPosition.addItem("PTR_BC_TEXT_ABOVE");
		    jComboBCPosition.addItem("PTR_BC_TEXT_BELOW");
		    jComboBCPosition.addItem("PTR_BC_TEXT_NONE");
		    jComboBCPosition.addItem("IllegalValue");

		    jComboBCAlignment.addItem("PTR_BC_LEFT");
		    jComboBCAlignment.addItem("PTR_BC_CENTER");
		    jComboBCAlignment.addItem("PTR_BC_RIGHT");

		    // As with position, the last rotation entry is labeled illegal.
		    jComboBCRotation.addItem("PTR_RP_NORMAL");
		    jComboBCRotation.addItem("PTR_RP_LEFT90");
		    jComboBCRotation.addItem("PTR_RP_RIGHT90");
		    jComboBCRotation.addItem("PTR_RP_ROTATE180");
		    jComboBCRotation.addItem("IllegalValue");
        }
        catch (Exception e) {
            // Setup failures are only printed to the error stream and are not rethrown to the
            // caller.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty name is ignored, so the previous name and flag stay as they were. Nothing
     * here ever sets bHasPrinterName back to false. Once a non-empty name has been given, the flag
     * stays true for the life of the frame.
     */
    void setPrinterName(String printerName)
	{
			if ( (printerName != null) && (printerName.length() > 0) )
			{
				bHasPrinterName = true;
				strPrinterName = printerName;
			}
	}

}
