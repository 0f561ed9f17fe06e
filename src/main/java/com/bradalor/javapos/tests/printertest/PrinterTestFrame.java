package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jpos.CashDrawer;
import jpos.CheckScanner;
import jpos.MICR;
import jpos.POSPrinter;

// Frame used to test printer devices. It holds the device objects, the device name lists,
// the dialog references, and the Swing component fields of the test tabs.
public class PrinterTestFrame extends JFrame implements ActionListener {
  /**
   * Each device control object is created once, when the frame is built, and reused for every open
   * and close. The two drawer objects are separate so that both drawer ports can be driven at the
   * same time.
   */
  CashDrawer cashDrawer1 = new CashDrawer();
  CashDrawer cashDrawer2 = new CashDrawer();
  MICR micr = new MICR();
  POSPrinter printer = new POSPrinter();
  CheckScanner chkScanner = new CheckScanner();
  /**
   * Starts false, so Asian text handling is off until something sets it.
   */
  boolean bAsianText = false;

  /**
   * Device names offered for the printer; each one is a logical name that the JavaPOS
   * configuration must define, or opening the device with it fails.
   */
  String[] arrPrinters = new String[]{
    "A756", "A758", "A760",
    "A776", "A794", "A795",
    "A798", "A799",
  };

  /**
   * MICR device names. Only four models are listed here, against eight printers, so the MICR tab
   * has no entry for some printer models.
   */
  String[] arrMICRs = new String[]{
    "MICR756", "MICR758",
    "MICR760", "MICR776"
  };

  /**
   * Names for the first cash drawer. The entries follow the same model order as arrPrinters, and
   * the "-1" suffix marks the drawer port used by cashDrawer1.
   */
  String[] arrCashDrawers = new String[]{
    "CashDrawer756-1", "CashDrawer758-1",
    "CashDrawer760-1", "CashDrawer776-1",
    "CashDrawer794-1", "CashDrawer795-1",
    "CashDrawer798-1", "CashDrawer799-1",
  };

  /**
   * Names for the second cash drawer, used by cashDrawer2. They run parallel to arrCashDrawers and
   * differ only in the "-2" suffix, so the two lists must be kept the same length and in the same
   * order.
   */
  String[] arrCashDrawersCD2 = new String[]{
    "CashDrawer756-2", "CashDrawer758-2",
    "CashDrawer760-2", "CashDrawer776-2",
    "CashDrawer794-2", "CashDrawer795-2",
    "CashDrawer798-2", "CashDrawer799-2",
  };

  /**
   * Check scanner names. The second entry is an empty string, so any code that opens the device
   * with a name taken from this list has to treat "" as a possible choice.
   */
  String[] arrScanners = new String[]{
    "CheckScanner776", ""
  };

  /**
   * Statistics dialogs, one for the printer and one for the MICR. Both are null until first
   * needed, so code that uses them must check for null or create them first.
   */
  StatisticsDlg ptrStatDlg = null;
  StatisticsDlg mcrStatDlg = null;

  /**
   * Null until the printer DirectIO dialog is first needed.
   */
  PrinterDirectIODlg ptrDirectIODlg = null;

  /**
   * The check scanner helper and its property and DirectIO dialogs all start as null and are
   * filled in only when needed, so each use must allow for null.
   */
  CheckScannerTester chkScannerObj = null;
  ChkScnBoolPropDlg boolCheckPropsDlg = null;
  ChkScnNonBoolPropDlg nonBoolCheckPropsDlg = null;
  ChkScnDirectIODlg scnDirectIODlg = null;

  /**
   * Tracks whether a printer name has been chosen. strPrinterName starts empty, so it holds a
   * usable device name only when bHasPrinterName is true.
   */
  boolean bHasPrinterName = false;
  String strPrinterName = "";
  /**
   * Starting character set value for the printer.
   */
  int iCurCharSet = 998;

  /**
   * Each group keeps its radio buttons mutually exclusive, so at most one check-health level,
   * station or mode is selected per group. A button must be added to its group before this rule
   * applies to it.
   */
  ButtonGroup groupDrawerCheckHealth_CD1 = new ButtonGroup();
  ButtonGroup groupMicrCheckHealth = new ButtonGroup();
  ButtonGroup groupPtrCheckHealth = new ButtonGroup();
  /**
   * The group name refers to MSR, although this frame has no MSR device field.
   */
  ButtonGroup groupMSRCheckHealth = new ButtonGroup();
  ButtonGroup groupPtrStation = new ButtonGroup();
  ButtonGroup groupMapMode = new ButtonGroup();
  ButtonGroup groupTwoNormalStation = new ButtonGroup();
  ButtonGroup groupRotatePrint = new ButtonGroup();
  ButtonGroup groupTransactionPrint = new ButtonGroup();
  ButtonGroup groupDrawerCheckHealth_CD2 = new ButtonGroup();
  /**
   * Set when the frame's content pane is assigned, not here, so it is null until then.
   */
  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jDrawerPanel_CD1 = new JPanel();
  BorderLayout bl_jDrawerPanel_CD1 = new BorderLayout();
  JPanel jPanelDrawerGrid_CD1 = new JPanel();
  GridLayout gl_jPanelDrawerGrid_CD1 = new GridLayout();
  JPanel jPanel_CD1 = new JPanel();
  JPanel jPanelDrawerWaitOpen_CD1 = new JPanel();
  JPanel jPanelDrawerBooleanProps_CD1 = new JPanel();
  JPanel jPanelDrawerCheckHealth_CD1 = new JPanel();
  /**
   * TitledBorder and Border fields are not set here, so they stay null until the borders are
   * built. Code that reads them must run after that.
   */
  TitledBorder titledBorder1;        //CD1
  GridLayout gl_jPanel_CD1 = new GridLayout();
  JLabel jLabel_CD1_Profile = new JLabel();
  JTextField jTextDrawerState_CD1 = new JTextField();
  JLabel jLabel_CD1_State = new JLabel();
  JTextField jTextDrawerPwrState_CD1 = new JTextField();
  JLabel jLabel_CD1_PwrState = new JLabel();
  JTextField jTextDrawerPwrReporting_CD1 = new JTextField();
  JLabel jLabel_CD1_CapPwrReporting = new JLabel();
  JTextField jTextDrawerTimeout_CD1 = new JTextField();
  JLabel jLabel_CD1_Timeout = new JLabel();
  GridLayout gl_jPanelDrawerBooleanProps_CD1 = new GridLayout();
  JCheckBox jCBDrawerCapStatus_CD1 = new JCheckBox();
  JCheckBox jCBDrawerOpened_CD1 = new JCheckBox();
  JCheckBox jCBDrawerEnabled_CD1 = new JCheckBox();
  JCheckBox jCBDrawerClaimed_CD1 = new JCheckBox();
  JCheckBox jCBDrawerPowerNotification_CD1 = new JCheckBox();
  JCheckBox jCBDrawerFreezeEvents_CD1 = new JCheckBox();
  JButton jButtonDrawerOpenClose_CD1 = new JButton();
  JButton jButtonDrawerClaimRelease_CD1 = new JButton();
  JButton jButtonDrawerEnableDisable_CD1 = new JButton();
  JButton jButtonDrawerPNEnableDisable_CD1 = new JButton();
  JButton jButtonDrawerFreeze_CD1 = new JButton();
  JButton jButtonPopDrawer_CD1 = new JButton();
  JButton jButtonDrawerInfo_CD1 = new JButton();
  JPanel jPanelDrawerButtons_CD1 = new JPanel();
  BorderLayout bl_jPanelDrawerCheckHealth_CD1 = new BorderLayout();
  JPanel jPanel_CD1_ChkHealthRadio = new JPanel();
  JPanel jPanel_CD1_ChkHealthButton = new JPanel();
  GridLayout gl_jPanel_CD1_ChkHealthRadio = new GridLayout();
  JButton jButtonDrawerCheckHealth_CD1 = new JButton();
  JRadioButton jRBDrawerCHInternal_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHIllegal_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHInteractive_CD1 = new JRadioButton();
  JRadioButton jRBDrawerCHExternal_CD1 = new JRadioButton();
  Border border1;        //CD1
  TitledBorder titledBorder2;        //CD1
  JPanel jPanel_CD1_WFD_Button = new JPanel();
  JPanel jPanel_CD1_WaitForClose = new JPanel();
  BorderLayout bl_jPanelDrawerWaitOpen_CD1 = new BorderLayout();
  JButton jButtonWaitForDrawerClose_CD1 = new JButton();
  GridLayout gl_jPanel_CD1_WaitForClose = new GridLayout();
  JLabel jLabel_CD1_WFC_Timeout = new JLabel();
  JLabel jLabel_CD1_WFC_Duration = new JLabel();
  JLabel jLabel_CD1_WFD_Delay = new JLabel();
  JLabel jLabel_CD1_WFC_Frequency = new JLabel();
  JTextField jTextDrawerDelay_CD1 = new JTextField();
  JTextField jTextDrawerDuration_CD1 = new JTextField();
  JTextField jTextDrawerFrequency_CD1 = new JTextField();
  JTextField jTextDrawerWaitTimeout_CD1 = new JTextField();
  Border border2;        //CD1
  TitledBorder titledBorder3;        //CD1
  JLabel jLabel_CD1_ChkHealthTxt = new JLabel();
  JTextField jTextDrawerCHText_CD1 = new JTextField();
  JCheckBox jCBDrawerCapStatusMulti_CD1 = new JCheckBox();
  JPanel jPanelMicrCheckHealth = new JPanel();
  JButton jButtonMicrFreeze = new JButton();
  JButton jButtonMicrCheckHealth = new JButton();
  JPanel jMicrCommonPanel = new JPanel();
  JRadioButton jRBMicrCHExternal = new JRadioButton();
  JPanel jPanelMicrCommonGrid = new JPanel();
  JRadioButton jRBMicrCHIllegal = new JRadioButton();
  JButton jButtonMicrPNEnableDisable = new JButton();
  JPanel jPanelMicrCommonButtons = new JPanel();
  JButton jButtonMicrAutoDisable = new JButton();
  JRadioButton jRBMicrCHInteractive = new JRadioButton();
  JButton jButtonMicrInfo = new JButton();
  JButton jButtonMicrStats = new JButton();
  JRadioButton jRBMicrCHInternal = new JRadioButton();
  JPanel jPanel7 = new JPanel();
  JPanel jPanel8 = new JPanel();
  JButton jButtonMicrOpenClose = new JButton();
  BorderLayout borderLayout6 = new BorderLayout();
  BorderLayout borderLayout7 = new BorderLayout();
  JPanel jPanelMicrParameters = new JPanel();
  JButton jButtonMicrClaimRelease = new JButton();
  GridLayout gridLayout7 = new GridLayout();
  JButton jButtonMicrEnableDisable = new JButton();
  GridLayout gridLayout10 = new GridLayout();
  JCheckBox jCBMicrClaimed = new JCheckBox();
  JCheckBox jCBMicrPowerNotification = new JCheckBox();
  JPanel jPanelDrawerBooleanProps1 = new JPanel();
  JCheckBox jCBMicrAutoDisable = new JCheckBox();
  JCheckBox jCBMicrDataEventEnabled = new JCheckBox();
  JCheckBox jCBMicrFreezeEvents = new JCheckBox();
  GridLayout gridLayout8 = new GridLayout();
  JCheckBox jCBMicrEnabled = new JCheckBox();
  JLabel jLabel19 = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel jLabel16 = new JLabel();
  JLabel jLabel11 = new JLabel();
  JTextField jTextMicrPwrReporting = new JTextField();
  JTextField jTextMicrPwrState = new JTextField();
  JTextField jTextMicrCHText = new JTextField();
  JTextField jTextMicrState = new JTextField();
  GridLayout gridLayout9 = new GridLayout();
  JPanel jPanelMicrOtherProps = new JPanel();
  Border border3;        //MICR
  TitledBorder titledBorder4;        //MICR
  GridLayout gridLayout11 = new GridLayout();
  JLabel jLabel15 = new JLabel();
  JTextField jTextMicrTimeout = new JTextField();
  JLabel jLabel20 = new JLabel();
  Border border4;        //MICR
  TitledBorder titledBorder5;        //MICR
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel jLabel14 = new JLabel();
  JLabel jLabel18 = new JLabel();
  JPanel jMicrReadPanel = new JPanel();
  BorderLayout borderLayout5 = new BorderLayout();
  JPanel jMicrReadGridPanel = new JPanel();
  JPanel jMicrDataPanel = new JPanel();
  GridLayout gridLayout6 = new GridLayout();
  JPanel jMicrDataHandlingPanel = new JPanel();
  JPanel jMicrRemovalPanel = new JPanel();
  Border border5;        //MICR
  TitledBorder titledBorder6;        //MICR
  Border border6;        //MICR
  TitledBorder titledBorder7;        //MICR
  Border border7;        //MICR
  TitledBorder titledBorder8;        //MICR
  GridLayout gridLayout12 = new GridLayout();
  JButton jButtonMicrEndRemoval = new JButton();
  JButton jButtonMicrBeginRemoval = new JButton();
  /**
   * Removal and insertion timeouts start at 10000 in the text fields. The value is read back from
   * the text, so it must parse as a number when it is used.
   */
  JTextField jTextMicrRemovalTimeout = new JTextField("10000");
  JLabel jLabel21 = new JLabel();
  JLabel jLabel22 = new JLabel();
  JLabel jLabel23 = new JLabel();
  JTextField jTextMicrInsertionTimeout = new JTextField("10000");
  JPanel jMicrInsertionPanel = new JPanel();
  JLabel jLabel24 = new JLabel();
  JButton jButtonMicrEndInsertion = new JButton();
  JLabel jLabel25 = new JLabel();
  JLabel jLabel26 = new JLabel();
  JButton jButtonMicrBeginInsertion = new JButton();
  GridLayout gridLayout13 = new GridLayout();
  JCheckBox jCBMicrCapValidation = new JCheckBox();
  JCheckBox jCBMicrCapStatisticsReporting = new JCheckBox();
  JCheckBox jCBMicrCapUpdateStatistics = new JCheckBox();
  JPanel jMicrCapsPanel = new JPanel();
  Border border8;
  TitledBorder titledBorder9;
  BorderLayout borderLayout8 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
  JPanel jPanel9 = new JPanel();
  JButton jButtonClearInput = new JButton();
  JButton jButtonMicrDataEvents = new JButton();
  JTextField jTextMicrDataCount = new JTextField();
  JLabel jLabel27 = new JLabel();
  GridLayout gridLayout14 = new GridLayout();
  BorderLayout borderLayout9 = new BorderLayout();
  JPanel jPanel10 = new JPanel();
  JPanel jPanel11 = new JPanel();
  GridLayout gridLayout15 = new GridLayout();
  JLabel jLabel28 = new JLabel();
  JTextField jTextMicrRawData = new JTextField();
  GridLayout gridLayout16 = new GridLayout();
  JLabel jLabel29 = new JLabel();
  JLabel jLabel30 = new JLabel();
  JLabel jLabel31 = new JLabel();
  JLabel jLabel32 = new JLabel();
  JLabel jLabel33 = new JLabel();
  JLabel jLabel34 = new JLabel();
  JLabel jLabel35 = new JLabel();
  JLabel jLabel36 = new JLabel();
  JTextField jTextMicrCountryCode = new JTextField();
  JTextField jTextMicrCheckType = new JTextField();
  JTextField jTextMicrTransitNumber = new JTextField();
  JTextField jTextMicrSerialNumber = new JTextField();
  JTextField jTextMicrEPC = new JTextField();
  JTextField jTextMicrBankNumber = new JTextField();
  JTextField jTextMicrAmount = new JTextField();
  JTextField jTextMicrAccountNumber = new JTextField();
  Border border9;
  TitledBorder titledBorder10;
  /**
   * Printer tab components start here. The jLabel numbers in the 110 and 210 ranges belong to this
   * tab and do not overlap the MICR labels.
   */
  JButton jButtonPtrInfo = new JButton();                //PRINTER
  JButton jButtonPtrOpenClose = new JButton();
  GridLayout gridLayout17 = new GridLayout();
  GridLayout gridLayout18 = new GridLayout();
  JTextField jTextPtrPwrReporting = new JTextField();
  JLabel jLabel110 = new JLabel();
  JLabel jLabel111 = new JLabel();
  JLabel jLabel112 = new JLabel();
  JLabel jLabel113 = new JLabel();
  JLabel jLabel114 = new JLabel();
  JLabel jLabel115 = new JLabel();
  JLabel jLabel116 = new JLabel();
  JCheckBox jCBPtrFreezeEvents = new JCheckBox();
  JLabel jLabel117 = new JLabel();
  JLabel jLabel118 = new JLabel();
  JCheckBox jCBPtrClaimed = new JCheckBox();
  JTextField jTextPtrCHText = new JTextField();
  /**
   * This panel belongs to the printer tab. Its name refers to MICR only because the field names
   * were copied from the MICR tab.
   */
  JPanel jPanelMicrCheckHealth1 = new JPanel();
  JButton jButtonPtrClaimRelease = new JButton();
  JButton jButtonPtrCheckHealth = new JButton();
  JPanel jPanelPtrCommonGrid = new JPanel();
  JPanel jPanelPtrCommonButtons = new JPanel();
  JRadioButton jRBPtrCHExternal = new JRadioButton();
  JCheckBox jCBPtrPowerNotification = new JCheckBox();
  JButton jButtonPtrEnableDisable = new JButton();
  JPanel jPanelDrawerBooleanProps2 = new JPanel();
  JCheckBox jCBPtrEnabled = new JCheckBox();
  JTextField jTextPtrPwrState = new JTextField();
  JPanel jPanel12 = new JPanel();
  JPanel jPanel13 = new JPanel();
  JRadioButton jRBPtrCHInteractive = new JRadioButton();
  JRadioButton jRBPtrCHInternal = new JRadioButton();
  BorderLayout borderLayout10 = new BorderLayout();
  BorderLayout borderLayout11 = new BorderLayout();
  JPanel jPtrCommonPanel = new JPanel();
  /**
   * Also part of the printer tab, in spite of the MICR in its name; the same applies to
   * jPanelMicrOtherProps1.
   */
  JPanel jPanelMicrParameters1 = new JPanel();
  JTextField jTextPtrTimeout = new JTextField();
  JLabel jLabel210 = new JLabel();
  JButton jButtonPtrPNEnableDisable = new JButton();
  JButton jButtonPtrFreeze = new JButton();
  JRadioButton jRBPtrCHIllegal = new JRadioButton();
  GridLayout gridLayout19 = new GridLayout();
  JPanel jPanelMicrOtherProps1 = new JPanel();
  GridLayout gridLayout20 = new GridLayout();
  GridLayout gridLayout21 = new GridLayout();
  JTextField jTextPtrState = new JTextField();
  JPanel jPanelStatus = new JPanel();
  BorderLayout borderLayout12 = new BorderLayout();
  JPanel jPanelStation = new JPanel();
  Border border10;
  TitledBorder titledBorder11;
  GridLayout gridLayout22 = new GridLayout();
  /**
   * Station radio buttons. The illegal station option exists so that the service's handling of an
   * invalid station can be tested.
   */
  JRadioButton jRBIllegalStation = new JRadioButton();
  JRadioButton jRBJournal = new JRadioButton();
  JRadioButton jRBSlip = new JRadioButton();
  JRadioButton jRBReceipt = new JRadioButton();
  Border border11;
  TitledBorder titledBorder12;
  JPanel jPanelPtrSensors = new JPanel();
  Border border12;
  TitledBorder titledBorder13;
  BorderLayout borderLayout13 = new BorderLayout();
  JPanel jPanel16 = new JPanel();
  JPanel jPanel17 = new JPanel();
  JCheckBox jCBCoverOpen = new JCheckBox();
  GridLayout gridLayout23 = new GridLayout();
  JCheckBox jCBRecNearEnd = new JCheckBox();
  JCheckBox jCBSlpEmpty = new JCheckBox();
  JCheckBox jCBSlpNearEnd = new JCheckBox();
  JCheckBox jCBRecEmpty = new JCheckBox();
  JLabel jLabel37 = new JLabel();
  JLabel jLabel39 = new JLabel();
  JLabel jLabel40 = new JLabel();
  JLabel jLabel41 = new JLabel();
  JLabel jLabel42 = new JLabel();
  JPanel jPanel15 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Shared output area for the results of the tests; jButtonClear empties it.
   */
  JTextArea jTextAreaOutput = new JTextArea();
  BorderLayout borderLayout14 = new BorderLayout();
  JButton jButtonClear = new JButton();
  JPanel jSimplePrintingPanel = new JPanel();
  BorderLayout borderLayout15 = new BorderLayout();
  JPanel jPanelPrintData = new JPanel();
  JPanel jPanelDataEntry = new JPanel();
  JPanel jPanel19 = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  BorderLayout borderLayout16 = new BorderLayout();
  Border border13;
  TitledBorder titledBorder14;
  JButton jButtonPrintNormal = new JButton();
  JPanel jSlipPanel = new JPanel();
  BorderLayout borderLayout17 = new BorderLayout();
  JPanel jPanel14 = new JPanel();
  GridLayout gridLayout24 = new GridLayout();
  JLabel jLabel211 = new JLabel();
  /**
   * Timeouts for slip insertion and removal on the printer. They start at 10000 and follow the
   * same parsing rule as the MICR timeouts.
   */
  JTextField jTextPtrInsertionTimeout = new JTextField("10000");
  JLabel jLabel212 = new JLabel();
  JPanel jPtrInsertionPanel = new JPanel();
  JButton jButtonPtrEndInsertion = new JButton();
  JButton jButtonPtrBeginInsertion = new JButton();
  GridLayout gridLayout110 = new GridLayout();
  JLabel jLabel213 = new JLabel();
  JLabel jLabel214 = new JLabel();
  JLabel jLabel215 = new JLabel();
  JLabel jLabel216 = new JLabel();
  JTextField jTextPtrRemovalTimeout = new JTextField("10000");
  JPanel jPtrRemovalPanel = new JPanel();
  JButton jButtonPtrEndRemoval = new JButton();
  JButton jButtonPtrBeginRemoval = new JButton();
  GridLayout gridLayout111 = new GridLayout();
  JPanel jPtrCapsPanel = new JPanel();
  BorderLayout borderLayout18 = new BorderLayout();
  JPanel jPanelStationCaps = new JPanel();
  JPanel jPanelOtherCaps = new JPanel();
  JPanel jPanelReceiptCaps = new JPanel();
  /**
   * Receipt station capability boxes, one for each receipt capability the printer reports.
   */
  JCheckBox jCBRecPresent = new JCheckBox();
  JCheckBox jCBRecColor = new JCheckBox();
  JCheckBox jCBRecCartridgeSensor = new JCheckBox();
  JCheckBox jCBRecUnderline = new JCheckBox();
  JCheckBox jCBRecNearEndSensor = new JCheckBox();
  JCheckBox jCBRecItalic = new JCheckBox();
  JCheckBox jCBRecEmptySensor = new JCheckBox();
  JCheckBox jCBRecDwideDhigh = new JCheckBox();
  JCheckBox jCBRecDwide = new JCheckBox();
  JCheckBox jCBRecDhigh = new JCheckBox();
  JCheckBox jCBRecBold = new JCheckBox();
  JCheckBox jCBRec2Color = new JCheckBox();
  Border border14;
  TitledBorder titledBorder15;
  JCheckBox jCBSlpItalic = new JCheckBox();
  /**
   * Slip station capability boxes, matching the receipt set.
   */
  JPanel jPanelSlipCaps = new JPanel();
  JCheckBox jCBSlpDhigh = new JCheckBox();
  JCheckBox jCBSlpBold = new JCheckBox();
  JCheckBox jCBSlpDwide = new JCheckBox();
}
