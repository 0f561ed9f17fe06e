package com.bradalor.javapos.tests.printertest;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * Test window that mirrors a JavaPOS POSPrinter's state in Swing controls. Each update method
 * re-reads the device and rewrites every control it owns, so it can be called again after any
 * open, claim, enable or property change.
 */
public class PrinterTestFrame extends JFrame implements ActionListener {
	/**
	 * One POSPrinter instance is shared by all pages. Every getter below goes through it and may
	 * throw JposException, for example when the device is closed or not claimed.
	 */
	POSPrinter printer = new  POSPrinter();
	
	JButton jButtonPtrOpenClose = new  JButton();
	JTextField jTextPtrPwrReporting = new  JTextField();
	JCheckBox jCBPtrFreezeEvents = new  JCheckBox();
	JCheckBox jCBPtrClaimed = new  JCheckBox();
	JTextField jTextPtrCHText = new  JTextField();
	JButton jButtonPtrClaimRelease = new  JButton();
	JCheckBox jCBPtrPowerNotification = new  JCheckBox();
	JButton jButtonPtrEnableDisable = new  JButton();
	JCheckBox jCBPtrEnabled = new  JCheckBox();
	JTextField jTextPtrPwrState = new  JTextField();
	JButton jButtonPtrPNEnableDisable = new  JButton();
	JButton jButtonPtrFreeze = new  JButton();
	JTextField jTextPtrState = new  JTextField();
	JCheckBox jCBRecPresent = new  JCheckBox();
	JCheckBox jCBRecColor = new  JCheckBox();
	JCheckBox jCBRecCartridgeSensor = new  JCheckBox();
	JCheckBox jCBRecUnderline = new  JCheckBox();
	JCheckBox jCBRecNearEndSensor = new  JCheckBox();
	JCheckBox jCBRecItalic = new  JCheckBox();
	JCheckBox jCBRecEmptySensor = new  JCheckBox();
	JCheckBox jCBRecDwideDhigh = new  JCheckBox();
	JCheckBox jCBRecDwide = new  JCheckBox();
	JCheckBox jCBRecDhigh = new  JCheckBox();
	JCheckBox jCBRecBold = new  JCheckBox();
	JCheckBox jCBRec2Color = new  JCheckBox();
	JCheckBox jCBSlpItalic = new  JCheckBox();
	JCheckBox jCBSlpDhigh = new  JCheckBox();
	JCheckBox jCBSlpBold = new  JCheckBox();
	JCheckBox jCBSlpDwide = new  JCheckBox();
	JCheckBox jCBSlpUnderline = new  JCheckBox();
	JCheckBox jCBSlpDwideDhigh = new  JCheckBox();
	JCheckBox jCBSlpNearEndSensor = new  JCheckBox();
	JCheckBox jCBSlpPresent = new  JCheckBox();
	JCheckBox jCBSlp2Color = new  JCheckBox();
	JCheckBox jCBSlpEmptySensor = new  JCheckBox();
	JCheckBox jCBSlpCartridgeSensor = new  JCheckBox();
	JCheckBox jCBSlpColor = new  JCheckBox();
	JCheckBox jCBRecBarCode = new  JCheckBox();
	JCheckBox jCBRecBitmap = new  JCheckBox();
	JCheckBox jCBSlpBarCode = new  JCheckBox();
	JCheckBox jCBSlpBitmap = new  JCheckBox();
	JCheckBox jCBRecStamp = new  JCheckBox();
	JCheckBox jCBRecRotate180 = new  JCheckBox();
	JCheckBox jCBRecRight90 = new  JCheckBox();
	JCheckBox jCBRecLeft90 = new  JCheckBox();
	JCheckBox jCBSlpRotate180 = new  JCheckBox();
	JCheckBox jCBSlpRight90 = new  JCheckBox();
	JCheckBox jCBSlpLeft90 = new  JCheckBox();
	JCheckBox jCBRecPaperCut = new  JCheckBox();
	JCheckBox jCBSlpFullSlip = new  JCheckBox();
	JCheckBox jCBSlpBothSidesPrint = new  JCheckBox();
	JLabel jLabelCharacterSet = new  JLabel();
	JCheckBox jCBTransaction = new  JCheckBox();
	JCheckBox jCBCapConcurrentPageMode = new  JCheckBox();
	JCheckBox jCBCapRecPageMode = new  JCheckBox();
	JCheckBox jCBCapSlpPageMode = new  JCheckBox();
	JCheckBox jCBConcurrentRecSlp = new  JCheckBox();
	JLabel jLabelRecMarkFeed = new  JLabel();
	JCheckBox jCBCoverSensor = new  JCheckBox();
	JRadioButton jRBMetric = new JRadioButton();
	JRadioButton jRBEnglish = new JRadioButton();
	JRadioButton jRBTwips = new JRadioButton();
	JTextField jTextSlpLinesNearEndToEnd = new JTextField();
	JTextField jTextSlpMaxLines = new JTextField();
	JTextField jTextRecLinesToPaperCut = new JTextField();
	JTextField jTextSlpSidewaysMaxChars = new JTextField();
	JTextField jTextRecSidewaysMaxChars = new JTextField();
	JRadioButton jRBDots = new JRadioButton();
	JCheckBox jCBMapCharacterSet = new JCheckBox();
	JCheckBox jCBCapMapCharacterSet = new JCheckBox();
	JCheckBox jCBCapStatisticsReporting = new JCheckBox();
	JCheckBox jCBCapUpdateStatistics = new JCheckBox();

	
	/**
	 * Refreshes the common-properties page. When the device is closed, only State is read, and
	 * every other control is reset to placeholders and the labels used for opening. This avoids
	 * calling getters that are invalid on a closed device.
	 */
	protected void updatePrinterCommonPage()
	{
		try {
			String state;
			// The values are the JavaPOS state codes: 1 closed, 2 idle, 3 busy, 4 error. Any other
			// code is shown as a number rather than rejected, so a nonconforming service stays
			// visible.
			switch (printer.getState()) {
			case 1:
				state = "Closed";
				break;
			case 2:
				state = "Idle";
				break;
			case 3:
				state = "Busy";
				break;
			case 4:
				state = "Error";
				break;
			default: state = "Unexpected state " + printer.getState(); break;
			}
			jTextPtrState.setText(state);
			// Closed is the only state in which the other common properties are skipped. Idle,
			// busy and error all fall through to the full read.
			if (printer.getState() == 1)	{
				jTextPtrPwrReporting.setText(" ---");
				jTextPtrPwrState.setText(" ---");
				jTextPtrCHText.setText(" ---");
				jCBPtrFreezeEvents.setSelected(false);
				jCBPtrPowerNotification.setSelected(false);
				jCBPtrClaimed.setSelected(false);
				jCBPtrEnabled.setSelected(false);
				jButtonPtrOpenClose.setText("Open");
				jButtonPtrClaimRelease.setText("Claim");
				jButtonPtrEnableDisable.setText("Enable");
				jButtonPtrPNEnableDisable.setText("Enable PowerNotify");
				jButtonPtrFreeze.setText("Freeze Events");
			}
			else{
				// The values are the CapPowerReporting codes: 0 none, 1 standard, 2 advanced.
				switch (printer.getCapPowerReporting()) {
				case 0: state = "None"; break;
				case 1: state = "Standard"; break;
				case 2: state = "Advanced"; break;
				default: state = "Unexpected value " + printer.getCapPowerReporting(); break;
				}
				jTextPtrPwrReporting.setText(state);
				// The values are the JavaPOS power-state codes, 2000 to 2004. The case order does
				// not matter because each case breaks.
				switch (printer.getPowerState()) {
				case 2000: state = "Unknown"; break;
				case 2001: state = "Online"; break;
				case 2002: state = "Off"; break;
				case 2004: state = "Off-Offline"; break;
				case 2003: state = "Offline"; break;
				default: state = "Unexpected value " + printer.getPowerState(); break;
				}
				jTextPtrPwrState.setText(state);
				jTextPtrCHText.setText(printer.getCheckHealthText());
				jCBPtrFreezeEvents.setSelected(printer.getFreezeEvents());
				// A PowerNotify value of 1 means notification is enabled. Every other value,
				// including 0, shows as disabled.
				jCBPtrPowerNotification.setSelected(printer.getPowerNotify() == 1);
				jCBPtrClaimed.setSelected(printer.getClaimed());
				jCBPtrEnabled.setSelected(printer.getDeviceEnabled());

				jButtonPtrOpenClose.setText("Close");
				// Button captions name the action the next click will take, so they show the
				// opposite of the current Claimed, DeviceEnabled, PowerNotify and FreezeEvents
				// values.
				jButtonPtrClaimRelease.setText(printer.getClaimed()? "Release " : "Claim");
				jButtonPtrEnableDisable.setText(printer.getDeviceEnabled()? "Disable " : "Enable");
				jButtonPtrPNEnableDisable.setText(printer.getPowerNotify()==1?
						"Disable PowerNotify" : "Enable PowerNotify");
				jButtonPtrFreeze.setText(printer.getFreezeEvents()? "Unfreeze Events" : "Freeze Events");
			}
		} catch (JposException e) { handleJposException(e); }
	}	


	/**
	 * Refreshes the capabilities page. While the device is closed, every box is cleared and both
	 * labels show "--", because capability properties are only readable after open.
	 */
	protected void updatePrinterCapsPage() {
		try {
			if (printer.getState() == 1)
			{
				jCBRecPresent.setSelected(false);
				jCBRec2Color.setSelected(false);
				jCBRecBold.setSelected(false);
				jCBRecCartridgeSensor.setSelected(false);
				jCBRecColor.setSelected(false);
				jCBRecDhigh.setSelected(false);
				jCBRecDwide.setSelected(false);
				jCBRecDwideDhigh.setSelected(false);
				jCBRecEmptySensor.setSelected(false);
				jCBRecItalic.setSelected(false);
				jCBRecNearEndSensor.setSelected(false);
				jCBRecUnderline.setSelected(false);
				jCBRecBarCode.setSelected(false);
				jCBRecBitmap.setSelected(false);
				jCBRecLeft90.setSelected(false);
				jCBRecRight90.setSelected(false);
				jCBRecRotate180.setSelected(false);
				jCBRecPaperCut.setSelected(false);
				jCBRecStamp.setSelected(false);
				jCBSlpPresent.setSelected(false);
				jCBSlp2Color.setSelected(false);
				jCBSlpBold.setSelected(false);
				jCBSlpCartridgeSensor.setSelected(false);
				jCBSlpColor.setSelected(false);
				jCBSlpDhigh.setSelected(false);
				jCBSlpDwide.setSelected(false);
				jCBSlpDwideDhigh.setSelected(false);
				jCBSlpEmptySensor.setSelected(false);
				jCBSlpItalic.setSelected(false);
				jCBSlpNearEndSensor.setSelected(false);
				jCBSlpUnderline.setSelected(false);
				jCBSlpBarCode.setSelected(false);
				jCBSlpBitmap.setSelected(false);
				jCBSlpLeft90.setSelected(false);
				jCBSlpRight90.setSelected(false);
				jCBSlpRotate180.setSelected(false);
				jCBSlpFullSlip.setSelected(false);
				jCBSlpBothSidesPrint.setSelected(false);
				jCBCapConcurrentPageMode.setSelected(false);
				jCBCapRecPageMode.setSelected(false);
				jCBCapSlpPageMode.setSelected(false);
				jCBConcurrentRecSlp.setSelected(false);
				jCBCoverSensor.setSelected(false);
				jCBTransaction.setSelected(false);
				jCBCapMapCharacterSet.setSelected(false);
				jCBCapStatisticsReporting.setSelected(false);
				jCBCapUpdateStatistics.setSelected(false);
				jLabelCharacterSet.setText("CharacterSet: --");
				jCBMapCharacterSet.setSelected(false);
                jLabelRecMarkFeed.setText("RecMarkFeed: --");
			}
			else
			{
				jCBRecPresent.setSelected(printer.getCapRecPresent());
				jCBRec2Color.setSelected(printer.getCapRec2Color());
				jCBRecBold.setSelected(printer.getCapRecBold());
				// The cartridge-sensor and color capabilities are int values rather than booleans,
				// so any nonzero value counts as supported.
				jCBRecCartridgeSensor.setSelected(printer.getCapRecCartridgeSensor()!= 0);
				jCBRecColor.setSelected(printer.getCapRecColor()!= 0);
				jCBRecDhigh.setSelected(printer.getCapRecDhigh());
				jCBRecDwide.setSelected(printer.getCapRecDwide());
				jCBRecDwideDhigh.setSelected(printer.getCapRecDwideDhigh());
				jCBRecEmptySensor.setSelected(printer.getCapRecEmptySensor());
				jCBRecItalic.setSelected(printer.getCapRecItalic());
				jCBRecNearEndSensor.setSelected(printer.getCapRecNearEndSensor());
				jCBRecUnderline.setSelected(printer.getCapRecUnderline());
				jCBRecBarCode.setSelected(printer.getCapRecBarCode());
				jCBRecBitmap.setSelected(printer.getCapRecBitmap());
				jCBRecLeft90.setSelected(printer.getCapRecLeft90());
				jCBRecRight90.setSelected(printer.getCapRecRight90());
				jCBRecRotate180.setSelected(printer.getCapRecRotate180());
				jCBRecPaperCut.setSelected(printer.getCapRecPapercut());
				jCBRecStamp.setSelected(printer.getCapRecStamp());
				chckbxCaprecruledline.setSelected(printer.getCapRecRuledLine() != 0);				
				jCBSlpPresent.setSelected(printer.getCapSlpPresent());
				jCBSlp2Color.setSelected(printer.getCapSlp2Color());
				jCBSlpBold.setSelected(printer.getCapSlpBold());
				jCBSlpCartridgeSensor.setSelected(printer.getCapSlpCartridgeSensor()!= 0);
				jCBSlpColor.setSelected(printer.getCapSlpColor()!= 0);
				jCBSlpDhigh.setSelected(printer.getCapSlpDhigh());
				jCBSlpDwide.setSelected(printer.getCapSlpDwide());
				jCBSlpDwideDhigh.setSelected(printer.getCapSlpDwideDhigh());
				jCBSlpEmptySensor.setSelected(printer.getCapSlpEmptySensor());
				jCBSlpItalic.setSelected(printer.getCapSlpItalic());
				jCBSlpNearEndSensor.setSelected(printer.getCapSlpNearEndSensor());
				jCBSlpUnderline.setSelected(printer.getCapSlpUnderline());
				jCBSlpBarCode.setSelected(printer.getCapSlpBarCode());
				jCBSlpBitmap.setSelected(printer.getCapSlpBitmap());
				jCBSlpLeft90.setSelected(printer.getCapSlpLeft90());
				jCBSlpRight90.setSelected(printer.getCapSlpRight90());
				jCBSlpRotate180.setSelected(printer.getCapSlpRotate180());
				jCBSlpFullSlip.setSelected(printer.getCapSlpFullslip());
				jCBSlpBothSidesPrint.setSelected(printer.getCapSlpBothSidesPrint());
				chckbxCapslpruledline.setSelected(printer.getCapSlpRuledLine() != 0);				
				jCBCapConcurrentPageMode.setSelected(printer.getCapConcurrentPageMode());
				jCBCapRecPageMode.setSelected(printer.getCapRecPageMode());
				jCBCapSlpPageMode.setSelected(printer.getCapSlpPageMode());
				jCBConcurrentRecSlp.setSelected(printer.getCapConcurrentRecSlp());
				jCBCoverSensor.setSelected(printer.getCapCoverSensor());
				jCBTransaction.setSelected(printer.getCapTransaction());
				jCBCapMapCharacterSet.setSelected(printer.getCapMapCharacterSet());
				jCBCapStatisticsReporting.setSelected(printer.getCapStatisticsReporting());
				jCBCapUpdateStatistics.setSelected(printer.getCapUpdateStatistics());
				jCBCoverSensor.setSelected(printer.getCapCoverSensor());
				jCBMapCharacterSet.setSelected(printer.getMapCharacterSet());
				// CharacterSet and RecMarkFeed are numeric codes, so they go into labels as raw
				// numbers instead of checkboxes.
				jLabelCharacterSet.setText("CharacterSet: " + printer.getCapCharacterSet());
			    jLabelRecMarkFeed.setText("RecMarkFeed: "+printer.getCapRecMarkFeed());
			}
		} catch (JposException e) { handleJposException(e); }
	}
	
	/**
	 * Refreshes the line-properties page in two passes. The first pass covers properties readable
	 * once the device is open. The second covers properties read only while the device is also
	 * enabled.
	 */
	protected void updateLinePropertiesPage() {
		try {
			// First handle the read-only properties
			if (printer.getState() == 1)
			{
				// With the device closed, the Dots button is selected as the default map mode.
				jRBDots.setSelected(true);
				jTextRecLineCharsList.setText("---");
				jTextSlpLineCharsList.setText("---");
				jTextRecBarCodeRotationList.setText("---");
				jTextSlpBarCodeRotationList.setText("---");
				jTextRecBitmapRotationList.setText("---");
				jTextSlipBitmapRotationList.setText("---");
			}
			else {
				// Handle the map mode
				switch (printer.getMapMode()) {
				case 1: jRBDots.setSelected(true); break;
				case 3: jRBEnglish.setSelected(true); break;
				case 4: jRBMetric.setSelected(true); break;
				case 2: jRBTwips.setSelected(true); break;
				default: JOptionPane.showMessageDialog(this,
						"Unexpected map mode " + printer.getMapMode());
				}

				// Receipt properties are only available if the receipt printer station is present
				if (printer.getCapRecPresent())
				{
					jTextRecLineCharsList.setText(printer.getRecLineCharsList());
					// RecBarCodeRotationList goes through String.valueOf, which turns a null into
					// the text "null". The slip version is passed to setText directly.
					jTextRecBarCodeRotationList.setText(String.valueOf(printer.getRecBarCodeRotationList()));
					jTextRecBitmapRotationList.setText(printer.getRecBitmapRotationList());
				}

				// Slip properties are only available if the slip printer station is present
				if (printer.getCapSlpPresent())
				{
					jTextSlpLineCharsList.setText(printer.getSlpLineCharsList());
					jTextSlpBarCodeRotationList.setText(printer.getSlpBarCodeRotationList());
					jTextSlipBitmapRotationList.setText(printer.getSlpBitmapRotationList());
				}
			}

			// State is tested before DeviceEnabled so that the enabled check only runs once the
			// device is open. The short-circuit && ensures getDeviceEnabled is never called while
			// the device is closed.
			if (printer.getState() != 1 && printer.getDeviceEnabled())
			{
				// Handle receipt printer properties
				if (printer.getCapRecPresent()) {
					jTBRecLetterQuality.setSelected(printer.getRecLetterQuality());
					jTBRecLetterQuality.setText(printer.getRecLetterQuality() ? "True" : "False");
				}
				// Handle slip printer properties
				if (printer.getCapSlpPresent()) {
					jTBSlpLetterQuality.setSelected(printer.getSlpLetterQuality());
					jTBSlpLetterQuality.setText(printer.getSlpLetterQuality() ? "True" : "False");
				}

				// Show the line properties of each present station
				if (printer.getCapRecPresent())
				{
					jTextRecLineChars.setText(String.valueOf(printer.getRecLineChars()));
					jTextRecLineHeight.setText(String.valueOf(printer.getRecLineHeight()));
					jTextRecLineSpacing.setText(String.valueOf(printer.getRecLineSpacing()));
					jTextRecLineWidth.setText(String.valueOf(printer.getRecLineWidth()));
					jTextRecSidewaysMaxLines.setText(String.valueOf(printer.getRecSidewaysMaxLines()));
					jTextRecSidewaysMaxChars.setText(String.valueOf(printer.getRecSidewaysMaxChars()));
					jTextRecLinesToPaperCut.setText(String.valueOf(printer.getRecLinesToPaperCut()));
				}
				if (printer.getCapSlpPresent())
				{
					jTextSlpLineChars.setText(String.valueOf(printer.getSlpLineChars()));
					jTextSlpLineHeight.setText(String.valueOf(printer.getSlpLineHeight()));
					jTextSlpLineSpacing.setText(String.valueOf(printer.getSlpLineSpacing()));
					jTextSlpLineWidth.setText(String.valueOf(printer.getSlpLineWidth()));
					jTextSlpSidewaysMaxLines.setText(String.valueOf(printer.getSlpSidewaysMaxLines()));
					jTextSlpSidewaysMaxChars.setText(String.valueOf(printer.getSlpSidewaysMaxChars()));
					// SlpMaxLines and SlpLinesNearEndToEnd exist only for the slip station.
					// RecLinesToPaperCut above exists only for the receipt station.
					jTextSlpMaxLines.setText(String.valueOf(printer.getSlpMaxLines()));
					jTextSlpLinesNearEndToEnd.setText(String.valueOf(printer.getSlpLinesNearEndToEnd()));
				}
			}
			else {
				jTBRecLetterQuality.setSelected(false);
				jTBRecLetterQuality.setText("False");
				jTBSlpLetterQuality.setSelected(false);
				jTBSlpLetterQuality.setText("False");
				jTextRecLineChars.setText("---");
				jTextSlpLineChars.setText("---");
				jTextRecLineHeight.setText("---");
				jTextSlpLineHeight.setText("---");
				jTextRecLineSpacing.setText("---");
				jTextSlpLineSpacing.setText("---");
				jTextRecLineWidth.setText("---");
				jTextSlpLineWidth.setText("---");
				jTextRecSidewaysMaxLines.setText("---");
				jTextSlpSidewaysMaxLines.setText("---");		
				jTextRecSidewaysMaxChars.setText("---");
				jTextSlpSidewaysMaxChars.setText("---");					
				jTextRecLinesToPaperCut.setText("---");
				jTextSlpMaxLines.setText("---");
				jTextSlpLinesNearEndToEnd.setText("---");
			}
		} catch (JposException e) { handleJposException(e); }
	}

	private JCheckBox chckbxCapslpruledline;
	private JCheckBox chckbxCaprecruledline;
}
