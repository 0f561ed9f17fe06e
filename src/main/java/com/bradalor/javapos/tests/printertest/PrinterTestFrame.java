package com.bradalor.javapos.tests.printertest;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import com.bradalor.javapos.util.BaseException;
import jpos.CashDrawer;
import jpos.CheckScanner;
import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

/**
 * Main window of the printer, cash drawer, MICR and check scanner test tool. It implements
 * ActionListener so that the second cash drawer's buttons and the DrawRuledLine button can
 * register the frame itself and be told apart inside actionPerformed.
 */
public class PrinterTestFrame extends JFrame implements ActionListener {
  /**
   * Each device control object is created once, when the frame is built, and reused for every open
   * and close. The two drawer objects are separate so that both drawer ports can be driven at the
   * same time.
   * Creating them here does not open or claim any device; each drawer has its own set of widgets
   * suffixed _CD1 or _CD2. The one printer object is shared by all pages; its getters may throw
   * JposException, for example when the device is closed or not claimed.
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
   * has no entry for some printer models. A position in one list does not carry over to the other.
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
   * with a name taken from this list has to treat "" as a possible choice. The combo box built
   * from it offers both entries as choices.
   */
  String[] arrScanners = new String[]{
    "CheckScanner776", ""
  };

  /**
   * Statistics dialogs, one for the printer and one for the MICR. Both are null until first
   * needed, so code that uses them must check for null or create them first. The constructor
   * builds these and the dialogs below; they stay null if setup throws first.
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
   * usable device name only when bHasPrinterName is true. bHasPrinterName becomes true only when
   * setPrinterName receives a non-empty name.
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
   * applies to it. The buttons are added to the groups near the end of jbInit, after they are
   * placed on their panels.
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
  /**
   * The group for the second drawer's CheckHealth level mirrors groupDrawerCheckHealth_CD1. Keep
   * both groups in step when adding or removing a level.
   */
  ButtonGroup groupDrawerCheckHealth_CD2 = new ButtonGroup();

  //*****************************************************************************************************************
  //*********************************** variables for Cash Drawer, etc. *********************************************
  //*****************************************************************************************************************
  /**
   * Set when the frame's content pane is assigned, not here, so it is null until then.
   */
  JPanel contentPane;
  /**
   * Layout of the content pane. The tabbed pane goes in CENTER and the status panel goes in
   * WEST.
   */
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jDrawerPanel_CD1 = new JPanel();
  /**
   * Per-component layout objects are kept as fields so that their rows and columns can be set
   * after setLayout. A GridLayout reads these values at layout time, so the order of the two
   * calls does not matter.
   */
  BorderLayout bl_jDrawerPanel_CD1 = new BorderLayout();
  JPanel jPanelDrawerGrid_CD1 = new JPanel();
  /**
   * Set to 2 rows × 2 columns with a 5-pixel gap further down. The four quadrants are
   * properties, CheckHealth, boolean properties and WaitForDrawerClose, in the order they are
   * added.
   */
  GridLayout gl_jPanelDrawerGrid_CD1 = new GridLayout();
  JPanel jPanel_CD1 = new JPanel();
  JPanel jPanelDrawerWaitOpen_CD1 = new JPanel();
  JPanel jPanelDrawerBooleanProps_CD1 = new JPanel();
  JPanel jPanelDrawerCheckHealth_CD1 = new JPanel();
  /**
   * TitledBorder and Border fields are not set here, so they stay null until the borders are
   * built. Code that reads them must run after that. titledBorder1 is created in jbInit as the
   * "TransactionPrint" border of the transaction print panel on the More Props tab.
   */
  TitledBorder titledBorder1;        //CD1
  /**
   * Set to 6 rows × 2 columns, one label/field pair per row. That gives room for six properties:
   * Profile, Timeout, CapPowerReporting, PowerState, State and CheckHealthText.
   */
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
  /**
   * Set to a single column of 7 rows, one per boolean check box on the first drawer tab.
   */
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
  /**
   * Set to 4 rows × 1 column for the four CheckHealth level radio buttons.
   */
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
  /**
   * Set to 4 rows × 2 columns for the Timeout, Frequency, Duration and Delay label/field pairs.
   */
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
   * the text, so it must parse as a number when it is used. Starting at 10000 lets the begin
   * buttons work without typing; the value goes straight to beginInsertion/beginRemoval.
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

    /**
     * Field initializers run in textual order, so each control exists before the constructor of
     * this frame runs.
     */
    JCheckBox jCBSlpUnderline = new JCheckBox();
    JCheckBox jCBSlpDwideDhigh = new JCheckBox();
    JCheckBox jCBSlpNearEndSensor = new JCheckBox();
    JCheckBox jCBSlpPresent = new JCheckBox();
    JCheckBox jCBSlp2Color = new JCheckBox();
    JCheckBox jCBSlpEmptySensor = new JCheckBox();
    JCheckBox jCBSlpCartridgeSensor = new JCheckBox();
    JCheckBox jCBSlpColor = new JCheckBox();
    /**
     * The Border and TitledBorder fields have no initializer, so each stays null until it is
     * assigned. Any code that reads one before that point gets null.
     */
    Border border15;
    TitledBorder titledBorder16;
    Border border16;
    TitledBorder titledBorder17;
    JCheckBox jCBRecBarCode = new JCheckBox();
    JCheckBox jCBRecBitmap = new JCheckBox();
    JCheckBox jCBSlpBarCode = new JCheckBox();
    JCheckBox jCBSlpBitmap = new JCheckBox();
    JCheckBox jCBRecStamp = new JCheckBox();
    JCheckBox jCBRecRotate180 = new JCheckBox();
    JCheckBox jCBRecRight90 = new JCheckBox();
    JCheckBox jCBRecLeft90 = new JCheckBox();
    JCheckBox jCBSlpRotate180 = new JCheckBox();
    JCheckBox jCBSlpRight90 = new JCheckBox();
    JCheckBox jCBSlpLeft90 = new JCheckBox();
    JCheckBox jCBRecPaperCut = new JCheckBox();
    JCheckBox jCBSlpFullSlip = new JCheckBox();
    JCheckBox jCBSlpBothSidesPrint = new JCheckBox();
    Border border17;
    TitledBorder titledBorder18;
    JLabel jLabelCharacterSet = new JLabel();
    JCheckBox jCBTransaction = new JCheckBox();
    JCheckBox jCBCapConcurrentPageMode = new JCheckBox();
    JCheckBox jCBCapRecPageMode = new JCheckBox();
    JCheckBox jCBCapSlpPageMode = new JCheckBox();
    JCheckBox jCBConcurrentRecSlp = new JCheckBox();
    JLabel jLabelRecMarkFeed = new JLabel();
    JCheckBox jCBCoverSensor = new JCheckBox();
    JButton jButtonValidateData = new JButton();
    JButton jButtonPrintImmediate = new JButton();
    JButton jButtonBottomLogo = new JButton();
    JButton jButtonTopLogo = new JButton();
    JCheckBox jCBAsyncMode = new JCheckBox();
    GridLayout gridLayout30 = new GridLayout();
    JPanel jPanelStringData = new JPanel();
    JPanel jPanelEscapeSeq = new JPanel();
    BorderLayout borderLayout19 = new BorderLayout();
    JComboBox jComboStringData = new JComboBox();
    JButton jButtonAddStringData = new JButton();
    Border border18;
    TitledBorder titledBorder19;
    BorderLayout borderLayout20 = new BorderLayout();
    Border border19;
    TitledBorder titledBorder20;
    JComboBox jComboEscapeSeq = new JComboBox();
    JPanel jPanel20 = new JPanel();
    JButton jButtonAddSeqData = new JButton();
    JPanel jPanel18 = new JPanel();
    JTextField jTextEscParameter = new JTextField();
    JLabel jLabel43 = new JLabel();
    BorderLayout borderLayout21 = new BorderLayout();
    BorderLayout borderLayout22 = new BorderLayout();
    JPanel jPanel21 = new JPanel();
    JButton jButtonClearPrintData = new JButton();
    GridLayout gridLayout31 = new GridLayout();
    JButton jButtonCRLF = new JButton();
    JButton jButtonLF = new JButton();
    JButton jButtonCR = new JButton();
    JTextArea jTextAreaPrintData = new JTextArea();
    JPanel jPtrLinePropsPanel = new JPanel();
    JPanel jPanel22 = new JPanel();
    BorderLayout borderLayout23 = new BorderLayout();
    JPanel jPanel23 = new JPanel();
    JPanel jPanel24 = new JPanel();
    Border border20;
    TitledBorder titledBorder21;
    JRadioButton jRBMetric = new JRadioButton();
    JRadioButton jRBEnglish = new JRadioButton();
    JRadioButton jRBTwips = new JRadioButton();
    JRadioButton jRBDots = new JRadioButton();
    JButton jButtonLinePropsRefresh = new JButton();
    GridLayout gridLayout32 = new GridLayout();
    JTextField jTextSlpLinesNearEndToEnd = new JTextField();
    JTextField jTextSlpMaxLines = new JTextField();
    JTextField jTextRecLinesToPaperCut = new JTextField();
    JLabel jLabel60 = new JLabel();
    JLabel jLabel58 = new JLabel();
    JLabel jLabel56 = new JLabel();
    JTextField jTextSlpSidewaysMaxChars = new JTextField();
    JTextField jTextRecSidewaysMaxChars = new JTextField();
    JTextField jTextSlpSidewaysMaxLines = new JTextField();
    JTextField jTextRecSidewaysMaxLines = new JTextField();
    JToggleButton jTBSlpLetterQuality = new JToggleButton();
    JToggleButton jTBRecLetterQuality = new JToggleButton();
    JTextField jTextSlpLineWidth = new JTextField();
    JTextField jTextRecLineWidth = new JTextField();
    JTextField jTextSlpLineSpacing = new JTextField();
    JTextField jTextRecLineSpacing = new JTextField();
    JTextField jTextSlpLineHeight = new JTextField();
    JTextField jTextRecLineHeight = new JTextField();
    JTextField jTextSlpLineCharsList = new JTextField();
    JTextField jTextRecLineCharsList = new JTextField();
    JTextField jTextSlpLineChars = new JTextField();
    JTextField jTextRecLineChars = new JTextField();
    JLabel jLabelLinePropsSlip = new JLabel();
    JLabel jLabelLinePropsReceipt = new JLabel();
    JPanel jPanel25 = new JPanel();
    GridLayout gridLayout33 = new GridLayout();
    JLabel lblBarCodeRotationList = new JLabel();
    JLabel lblLinesNearEndToEnd = new JLabel();
    JLabel lblLineChars = new JLabel();
    JLabel lblMaxLines = new JLabel();
    JLabel lblSidewaysMaxChars = new JLabel();
    JLabel lblLetterQuality = new JLabel();
    JLabel lblLineWidth = new JLabel();
    JLabel lblLineSpacing = new JLabel();
    JLabel lblLineHeight = new JLabel();
    JLabel lblLineCharsList = new JLabel();
    JLabel lblLinesToPaperCut = new JLabel();
    JLabel lblSidewaysMaxLines = new JLabel();
    JLabel jLabel44 = new JLabel();
    JPanel jPtrMorePropsPanel = new JPanel();
    Border border21;
    TitledBorder titledBorder22;
    Border border22;
    TitledBorder titledBorder23;
    Border border23;
    TitledBorder titledBorder24;
    Border border24;
    TitledBorder titledBorder25;
    JPanel jPanel28 = new JPanel();
    BorderLayout borderLayout26 = new BorderLayout();
    JPanel jPanelBooleans = new JPanel();
    JPanel jPanelCharacterSet = new JPanel();
    BorderLayout borderLayout27 = new BorderLayout();
    GridLayout gridLayout39 = new GridLayout();
    Border border25;
    TitledBorder titledBorder26;
    Border border26;
    GridLayout gridLayout40 = new GridLayout();
    JCheckBox jCBFlagWhenIdle = new JCheckBox();
    JTextField jTextCharSet = new JTextField();
    JButton jButtonSetCharSet = new JButton();
    JPanel jPtrBarCodePanel = new JPanel();
    JPanel jPanelPrintBitmap = new JPanel();
    Border border27;
    TitledBorder titledBorder28;
    BorderLayout bl_jPanelPrintBitmap = new BorderLayout();
    JPanel jPanel36 = new JPanel();
    JPanel jPanel37 = new JPanel();
    JButton jButtonSetBitmap = new JButton();
    JButton jButtonPrintBitmap = new JButton();
    JButton jButtonPrintMemoryBitmap = new JButton();
    JLabel jLabel77 = new JLabel();
    /**
     * The field starts with "1" as its text, so the bitmap number is filled in before the user
     * types anything.
     */
    JTextField jTextBitmapNumber = new JTextField("1");
    JLabel jLabel78 = new JLabel();
    JComboBox jComboBmpWidth = new JComboBox();
    JLabel jLabel79 = new JLabel();
    JLabel jLabel80 = new JLabel();
    JComboBox jComboBmpAlign = new JComboBox();
    BorderLayout borderLayout30 = new BorderLayout();
    JPanel jPanel38 = new JPanel();
    JPanel jPanel39 = new JPanel();
    BorderLayout borderLayout31 = new BorderLayout();
    JPanel jPanel40 = new JPanel();
    JPanel jPanel41 = new JPanel();
    Border border28;
    TitledBorder titledBorder29;
    JCheckBox jCBMultipleBCs = new JCheckBox();
    JButton jButtonPrintBarCode = new JButton();
    Border border29;
    TitledBorder titledBorder30;
    GridLayout gridLayout41 = new GridLayout();
    GridLayout gridLayout42 = new GridLayout();
    JLabel jLabel81 = new JLabel();
    JLabel jLabel82 = new JLabel();
    JLabel jLabel83 = new JLabel();
    JLabel jLabel84 = new JLabel();
    JLabel jLabel85 = new JLabel();
    JLabel jLabel86 = new JLabel();
    JLabel jLabel88 = new JLabel();
    JTextField jTextBCData = new JTextField();
    JComboBox jComboBCPosition = new JComboBox();
    JComboBox jComboBCAlignment = new JComboBox();
    JTextField jTextBCWidth = new JTextField();
    JTextField jTextBCHeight = new JTextField();
    JComboBox jComboBCSymbology = new JComboBox();
    JTextField jTextRecBarCodeRotationList = new JTextField();
    JTextField jTextSlpBarCodeRotationList = new JTextField();
    JComboBox jComboBCRotation = new JComboBox();
    Border border30;
    TitledBorder titledBorder31;
    JButton jButtonPtrClearOutput = new JButton();
    Border border31;
    TitledBorder titledBorder32;
    Border border32;
    TitledBorder titledBorder33;
    Border border33;
    TitledBorder titledBorder34;
    JPanel jPanel45 = new JPanel();
    JButton jButtonRefreshSensors = new JButton();
    JPanel jPtrSlipFlipPanel = new JPanel();
    Border border34;
    TitledBorder titledBorder35;
    Border border35;
    TitledBorder titledBorder36;
    BorderLayout borderLayout33 = new BorderLayout();
    JPanel jPanel47 = new JPanel();
    JButton jButtonSlipFlip = new JButton();
    JPanel jPanel48 = new JPanel();
    JRadioButton jRBSide2 = new JRadioButton();
    JRadioButton jRBSide1 = new JRadioButton();
    JRadioButton jRBOppositeSide = new JRadioButton();
    GridLayout gridLayout45 = new GridLayout();
    JPanel jPanelSlipInfo = new JPanel();
    /**
     * A ButtonGroup makes its radio buttons mutually exclusive only for the buttons added to it; a
     * radio button that is never added can be selected alongside the others.
     */
    ButtonGroup groupSlipFlip = new ButtonGroup();
    TitledBorder titledBorder37;
    Border border36;
    TitledBorder titledBorder38;
    JPanel jPanel46 = new JPanel();
    JPanel jPanel49 = new JPanel();
    GridLayout gridLayout47 = new GridLayout();
    GridLayout gridLayout48 = new GridLayout();
    JLabel jLabel67 = new JLabel();
    BorderLayout borderLayout34 = new BorderLayout();
    JTextField jTextSlipSide = new JTextField();
    BorderLayout borderLayout36 = new BorderLayout();
    TitledBorder titledBorder39;
    TitledBorder titledBorder40;
    TitledBorder titledBorder41;
    JPanel pnlBtn = new JPanel();
    JButton openBtn = new JButton();
    JButton claimBtn = new JButton();
    JButton enableBtn = new JButton();
    BorderLayout borderLayout38 = new BorderLayout();
    JPanel jChkScannerPanel = new JPanel();
    JPanel pnlScanFunctions = new JPanel();
    GridLayout gridLayout52 = new GridLayout();
    JPanel pnlInsert = new JPanel();
    GridLayout gridLayout53 = new GridLayout();
    JLabel lblInsertTimeout = new JLabel();
    JTextField txtInsertTimeout = new JTextField();
    JButton btnBeginInsert = new JButton();
    JButton btnEndInsert = new JButton();
    JButton btnBeginRemove = new JButton();
    JButton btnEndRemove = new JButton();
    JLabel lblInsertTimeout1 = new JLabel();
    GridLayout gridLayout54 = new GridLayout();
    JTextField txtRemoveTimeout = new JTextField();
    JPanel pnlRemove = new JPanel();
    JPanel pnlImage = new JPanel();
    BorderLayout borderLayout41 = new BorderLayout();
    JPanel pnlView = new JPanel();
    GridLayout gridLayout55 = new GridLayout();
    JLabel lblFileID = new JLabel();
    JLabel lblFileIndex = new JLabel();
    JTextField txtFileID = new JTextField();
    JTextField txtFileIndex = new JTextField();
    JLabel lblHeight = new JLabel();
    JTextField txtHeight = new JTextField();
    JLabel lblWidth = new JLabel();
    JTextField txtWidth = new JTextField();
    JPanel pnlGetImage = new JPanel();
    BorderLayout borderLayout42 = new BorderLayout();
    GridLayout gridLayout56 = new GridLayout();
    JCheckBox jCBScnFreezeEvents1 = new JCheckBox();
    JCheckBox jCBScnDataEventEnabled1 = new JCheckBox();
    JCheckBox jCBScnPowerNotification1 = new JCheckBox();
    JPanel jPanelScnBooleanProps3 = new JPanel();
    JCheckBox jCBScnAutoDisable1 = new JCheckBox();
    JPanel pnlImageSave = new JPanel();
    GridLayout gridLayout57 = new GridLayout();
    JButton btnRetrieve = new JButton();
    JButton btnSave = new JButton();
    BorderLayout borderLayout43 = new BorderLayout();
    JPanel pnlMode = new JPanel();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * The same rule applies here: only the buttons added to grpMode are exclusive with each other,
     * and it is a separate group from groupSlipFlip.
     */
    ButtonGroup grpMode = new ButtonGroup();
    JRadioButton rbtnDots = new JRadioButton();
    JRadioButton rbtnTwips = new JRadioButton();
    JRadioButton rbtnEnglish = new JRadioButton();
    JRadioButton rbtnMetric = new JRadioButton();
    Border border37;
    TitledBorder titledBorder42;
    TitledBorder titledBorder43;
    JButton btnBooleanProps = new JButton();
    JButton btnOtherProps = new JButton();
    JLabel lblTimeout = new JLabel();
    JTextField txtTimeout = new JTextField();
    BorderLayout borderLayout44 = new BorderLayout();
    JPanel pnlProf = new JPanel();
    JLabel lblProfile = new JLabel();
    JPanel pnlOpen = new JPanel();
    GridLayout gridLayout50 = new GridLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel lblImageTag = new JLabel();
    JLabel lblImageData = new JLabel();
    JTextField txtImageTagData = new JTextField();
    JTextField txtImageData = new JTextField();
    JButton btnDirectIO = new JButton();
    JButton btnCheckHealth = new JButton();
    JButton btnPtrDirectIO = new JButton();
    JButton btnStatistics = new JButton();
    /**
     * These combo boxes read the name arrays in their initializers, so the arrays must stay
     * declared above them. Moving an array below its combo box is an illegal forward reference and
     * will not compile.
     */
    JComboBox<String> jCBPrinterName = new JComboBox<String>(arrPrinters);
    JComboBox jCBMICRName = new JComboBox(arrMICRs);
    JComboBox jCBDrawerNames_CD1 = new JComboBox(arrCashDrawers);
    JComboBox jCBDrawerNames_CD2 = new JComboBox(arrCashDrawersCD2);
    JComboBox jCBCheckScannerNames = new JComboBox(arrScanners);
    JPanel jPanel26 = new JPanel();
    JPanel jPanelRotatePrint = new JPanel();
    JPanel jPanel31 = new JPanel();
    JLabel jLabel75 = new JLabel();
    GridLayout gridLayout37 = new GridLayout();
    JLabel jLabel76 = new JLabel();
    JPanel jPanel34 = new JPanel();
    GridLayout gridLayout38 = new GridLayout();
    JLabel jLabel74 = new JLabel();
    JPanel jPanel30 = new JPanel();
    JTextField jTextErrorString = new JTextField();
    /**
     * The 30 sets the preferred width in columns. It does not limit how many characters the field
     * can hold.
     */
    JTextField jTextCharSetList = new JTextField(30);
    JTextField jTextPageModeDescriptor = new JTextField();
    JTextField jTextPageModeArea = new JTextField();
    JTextField jTextPageModePrintArea = new JTextField();
    JTextField jTextPageModeHorizontalPosition = new JTextField();
    JTextField jTextPageModeVerticalPosition = new JTextField();
    JButton jButtonSetPageMode = new JButton();
    JButton jButtonClearPrintArea = new JButton();
    JButton jButtonSetPageModePrintArea = new JButton();
    JButton jButtonSetPageModePrintDirection = new JButton();
    JButton jButtonSetPageModeHorizontalPosition = new JButton();
    JButton jButtonSetPageModeVerticalPosition = new JButton();
    /**
     * The starting value is 3. Change it only together with whatever code reads it, since nothing
     * in the field itself ties it to a list position. It is kept locally rather than read from the
     * printer; 3 selects "PTR_PM_NORMAL" in updateMorePropsPage and the allowed values run 1..4.
     */
    int nPageModeControl = POSPrinterConst.PTR_PM_NORMAL;
    /**
     * The starting print direction is 1. Like nPageModeControl, it is a plain int with no link to
     * arrPMPrintDirs. 1 selects "PTR_PD_LEFT_TO_RIGHT"; the allowed values run 1..4.
     */
    int nPageModePrintDirection = POSPrinterConst.PTR_PD_LEFT_TO_RIGHT;
    /**
     * The order of these names sets the order of the choices in jCBPageMode, and so the index each
     * choice has.
     */
    String[] arrPageModes = new String[]{"PTR_PM_PAGE_MODE",
                                         "PTR_PM_PRINT_SAVE",
                                         "PTR_PM_NORMAL",
                                         "PTR_PM_CANCEL"};
    /**
     * This must come after arrPageModes; it relies on the same field-ordering rule as the device
     * name lists.
     */
    JComboBox<String> jCBPageMode = new JComboBox<String>(arrPageModes);
    /**
     * The order of these names sets the order of the choices in jCBPMPrintDirection and the index
     * of each.
     */
    String[] arrPMPrintDirs = new String[]{"PTR_PD_LEFT_TO_RIGHT",
                                           "PTR_PD_TOP_TO_BOTTOM",
                                           "PTR_PD_RIGHT_TO_LEFT",
                                           "PTR_PD_BOTTOM_TO_TOP"};
    /**
     * This must come after arrPMPrintDirs so that the array is already set when the combo box is
     * built.
     */
    JComboBox<String> jCBPMPrintDirection = new JComboBox<String>(arrPMPrintDirs);
    JTextField jTextErrorLevel = new JTextField();
    JTextField jTextErrorStation = new JTextField();
    JLabel jLabel72 = new JLabel();
    BorderLayout borderLayout24 = new BorderLayout();
    JPanel jPanelTransactionPrint = new JPanel();
    JRadioButton jRBTransaction = new JRadioButton();
    JRadioButton jRBTransactionNormal = new JRadioButton();
    GridLayout gridLayout36 = new GridLayout();
    JButton jButtonCutPaper = new JButton();
    JLabel jLabel71 = new JLabel();
    JTextField jTextCutPercentage = new JTextField();
    JPanel jPanelCutPaper = new JPanel();
    TitledBorder titledBorder44;
    JButton jButtonRefreshMoreProps = new JButton();
    JPanel jPanel27 = new JPanel();
    JLabel jLabel38 = new JLabel();
    JLabel jLabel999 = new JLabel();
    GridLayout gridLayout43 = new GridLayout();
    JPanel jPanel29 = new JPanel();
    JButton jButtonChooseBmpFile = new JButton();
    /**
     * The field starts with the text "Test.jpg". A bare file name like this is resolved against
     * the process working directory when it is opened as a file.
     */
    JTextField jTextBmpFile = new JTextField("Test.jpg");
    GridLayout gridLayout44 = new GridLayout();
    JLabel jLabel45 = new JLabel();
    JTextField jTextRecBitmapRotationList = new JTextField();
    JTextField jTextSlipBitmapRotationList = new JTextField();
    JCheckBox jCBMapCharacterSet = new JCheckBox();
    JCheckBox jCBCapMapCharacterSet = new JCheckBox();
    JCheckBox jCBCapStatisticsReporting = new JCheckBox();
    JCheckBox jCBCapUpdateStatistics = new JCheckBox();
    JButton btnRotateNormal = new JButton();
    JButton btnRight90 = new JButton();
    JButton btnLeft90 = new JButton();
    JButton btnRotate180 = new JButton();

    // Cash drawer 2 panels
    JPanel jPanel_CD2 = new JPanel();
    /**
     * The "_CD2" panels belong to the second cash drawer. The components for the first drawer are
     * built from arrCashDrawers and jCBDrawerNames_CD1, and the ones for the second drawer from
     * arrCashDrawersCD2 and jCBDrawerNames_CD2.
     */
    JPanel jPanelDrawerCheckHealth_CD2 = new JPanel();
    JPanel jPanel_CD2_ChkHealthRadio = new JPanel();
    JPanel jPanel_CD2_ChkHealthButton = new JPanel();
    JPanel jPanelDrawerBooleanProps_CD2 = new JPanel();
    JPanel jPanelDrawerWaitOpen_CD2 = new JPanel();
    JPanel jPanel_CD2_WFD_Button = new JPanel();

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
     * The caption is overwritten with "Open" or "Close" on every call to updateDrawerPageCD2, so
     * the initial text only matters before the first refresh.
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

	private JCheckBox chckbxCapslpruledline;
	private JCheckBox chckbxCaprecruledline;
	
/**
 * Raw bytes kept as a fixed sample text.
 */
byte[] thaiStr = new byte[]{-29, -71, -32, -61, -44, -24, -63, -31, -61, -95, -71, -47, -23, -71, -66,
									-61, -48, -32, -88, -23, -46};

private JButton btnDrawruledline;
private JCheckBox chkboxMultiline;
private JButton btnSpace;
private JCheckBox chkboxRotateBarcodeFlag;
private JCheckBox chkboxRotateBitmapFlag;
private JLabel lblFlags;
private JComboBox<String> jComboBoxMemoryType;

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
				jCBPrinterName.setSelectedItem(printerName);
			}
	}

    /**
     * Builds the whole component tree: borders, component properties, listeners, panel assembly,
     * radio groups and finally the tabs. Borders must exist before any setBorder call uses them.
     * Each panel's layout must be set before components are added with BorderLayout constraints.
     */
    private void jbInit() throws Exception
    {
        // When true, the Slip, MICR, MICR Read and CheckScanner tabs are left out. It is false
        // here, so every tab is added.
        boolean bWincor = false;
        String[] arrPrintersHP = {"A776", "A794", "A798", "A799", "H300C", "H300S" };
        String[] arrMICRsHP = {"MICR776"} ;
        String[] arrCashDrawersHPCD1 = {"CashDrawer776-1", "CashDrawer794-1", "CashDrawer798-1", "CashDrawer799-1", "CashDrawerH300C-1", "CashDrawerH300S-1"};
        String[] arrCashDrawersHPCD2 = {"CashDrawer776-2", "CashDrawer794-2", "CashDrawer798-2", "CashDrawer799-2", "CashDrawerH300C-2", "CashDrawerH300S-2"};
        // The content pane is cast to JPanel so that it can take a layout, a background and size
        // hints. JFrame's default content pane is a JPanel.
        contentPane = (JPanel) this.getContentPane();
        // All etched borders use white highlight and RGB 134,134,134 shadow, so the panels look
        // alike. Borders are painted per component and hold no per-component state, so one
        // instance can be set on several panels.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"TransactionPrint");
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"WaitForDrawerClose");
        border2 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        // titledBorder3 ("Boolean Properties") is shared by the boolean property panels of the
        // first drawer, the MICR and the printer.
        titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),"Boolean Properties");
        border3 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder4 = new TitledBorder(border3, "Other Properties");
        border4 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        // titledBorder5 ("Parameters") is shared by the MICR and printer parameter panels.
        titledBorder5 = new TitledBorder(border4,"Parameters");
        border5 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder6 = new TitledBorder(border5,"Data Handling");
        border6 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder7 = new TitledBorder(border6,"Capabilities");
        border7 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        // titledBorder8 ("Insertion") and titledBorder9 ("Removal") are each set on the MICR,
        // printer slip and check scanner panels.
        titledBorder8 = new TitledBorder(border7,"Insertion");
        border8 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder9 = new TitledBorder(border8,"Removal");
        border9 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder10 = new TitledBorder(border9,"MICR Data");
        border10 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder11 = new TitledBorder(border10,"Station");
        border11 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder12 = new TitledBorder(border11,"Printer Station");
        border12 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder13 = new TitledBorder(border12,"Printer Sensors");
        border13 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder14 = new TitledBorder(border13,"Print Data");
        border14 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder15 = new TitledBorder(border14,"Receipt");
        border15 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder16 = new TitledBorder(border15,"Journal");
        border16 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder17 = new TitledBorder(border16,"Slip");
        border17 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder18 = new TitledBorder(border17,"Other Capabilities");
        border18 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder19 = new TitledBorder(border18,"String Data");
        border19 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder20 = new TitledBorder(border19,"Escape Sequences");
        border20 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder21 = new TitledBorder(border20,"Map Mode");
        border21 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder22 = new TitledBorder(border21,"PrintTwoNormal");
        border22 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder23 = new TitledBorder(border22,"PrintTwoNormal");
        border23 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder24 = new TitledBorder(border23,"Cut Paper");
        border24 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder25 = new TitledBorder(border24,"Rotate Print");
        border25 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder26 = new TitledBorder(border25,"Character Set");
        border26 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        // border27 is created but no titled border is built on it. titledBorder28 uses border27
        // instead of border28, and later borders use their own.
        border27 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder28 = new TitledBorder(border27,"PrintBitmap");
        border28 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder29 = new TitledBorder(border28,"Print BarCode");
        border29 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder30 = new TitledBorder(border29,"Print Bitmap");
        border30 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder31 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Barcode Rotation");
        border31 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder32 = new TitledBorder(border31,"CheckHealth");
        border32 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder33 = new TitledBorder(border32,"CheckHealth");
        border33 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder34 = new TitledBorder(border33,"CheckHealth");
        border34 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder35 = new TitledBorder(border34,"Transaction Print");
        border35 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder36 = new TitledBorder(border35,"Slip Flip");
        // A titled border with an empty title draws only the default line border.
        titledBorder37 = new TitledBorder("");
        border36 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorder38 = new TitledBorder(border36,"Slip Info");
        titledBorder39 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Function Details");
        titledBorder40 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Functions");
        titledBorder41 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Parameters");
        // This is a 2-pixel solid black line, unlike the etched borders around it.
        border37 = BorderFactory.createLineBorder(Color.black, 2);
        titledBorder42 = new TitledBorder(border37,"MapMode");
        titledBorder43 = new TitledBorder("");
        titledBorder44 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Other Printer Functions");

        contentPane.setLayout(borderLayout1);
        this.getContentPane().setBackground(SystemColor.control);
        // The initial frame size is 601 × 519 pixels. The tab pages declare 593 pixels of
        // preferred width, which fits inside this frame minus its insets.
        this.setSize(new Dimension(601, 519));
        this.setTitle("Printer/Cash Drawer/MICR Unit Test Application");
        // The minimum and preferred sizes are the same, so BorderLayout starts the tab area at 250
        // × 400. CENTER still grows with the frame.
        jTabbedPane1.setMinimumSize(new Dimension(250, 400));
        jTabbedPane1.setPreferredSize(new Dimension(250, 400));

        //************************************************************************************************************
        //***********************************CashDrawer CD1 Code Section *********************************************
        //************************************************************************************************************
        jDrawerPanel_CD1.setLayout(bl_jDrawerPanel_CD1);
        jPanelDrawerGrid_CD1.setLayout(gl_jPanelDrawerGrid_CD1);
        jPanelDrawerCheckHealth_CD1.setBorder(titledBorder32);
        jPanelDrawerCheckHealth_CD1.setLayout(bl_jPanelDrawerCheckHealth_CD1);
        jPanelDrawerWaitOpen_CD1.setBorder(titledBorder2);
        jPanelDrawerWaitOpen_CD1.setLayout(bl_jPanelDrawerWaitOpen_CD1);
        // With two rows and two columns, the four quadrant panels added later fill the grid row by
        // row.
        gl_jPanelDrawerGrid_CD1.setRows(2);
        gl_jPanelDrawerGrid_CD1.setColumns(2);
        gl_jPanelDrawerGrid_CD1.setHgap(5);
        gl_jPanelDrawerGrid_CD1.setVgap(5);
        jPanel_CD1.setLayout(gl_jPanel_CD1);
        gl_jPanel_CD1.setColumns(2);
        gl_jPanel_CD1.setRows(6);
        // The label width is pinned at 35 pixels so that the Profile row does not push the grid
        // wider than its siblings.
        jLabel_CD1_Profile.setMinimumSize(new Dimension(35, 17));
        jLabel_CD1_Profile.setPreferredSize(new Dimension(35, 17));
        jLabel_CD1_Profile.setText("Profile");
        jLabel_CD1_State.setText("State");
        jLabel_CD1_PwrState.setText("PowerState");
        jLabel_CD1_CapPwrReporting.setText("CapPowerReporting");
        jLabel_CD1_Timeout.setText("Timeout");
        jPanelDrawerBooleanProps_CD1.setLayout(gl_jPanelDrawerBooleanProps_CD1);
        gl_jPanelDrawerBooleanProps_CD1.setColumns(1);
        gl_jPanelDrawerBooleanProps_CD1.setRows(7);
        // Minimum, preferred and maximum are set to the same 83 × 17, which fixes the check box
        // size in layouts that honour those hints.
        jCBDrawerCapStatus_CD1.setPreferredSize(new Dimension(83, 17));
        jCBDrawerCapStatus_CD1.setMinimumSize(new Dimension(83, 17));
        jCBDrawerCapStatus_CD1.setText("CapStatus");
        jCBDrawerCapStatus_CD1.setMaximumSize(new Dimension(83, 17));
        jCBDrawerOpened_CD1.setText("DrawerOpened");
        jCBDrawerEnabled_CD1.setText("DeviceEnabled");
        jCBDrawerClaimed_CD1.setText("Claimed");
        jCBDrawerPowerNotification_CD1.setText("PowerNotify");
        jCBDrawerFreezeEvents_CD1.setPreferredSize(new Dimension(102, 17));
        jCBDrawerFreezeEvents_CD1.setMinimumSize(new Dimension(102, 17));
        jCBDrawerFreezeEvents_CD1.setText("FreezeEvents");
        jCBDrawerFreezeEvents_CD1.setMaximumSize(new Dimension(102, 17));
        // These are the same 373 × 225 hints used by the MICR and printer grids, so all device
        // tabs size their property grids alike.
        jPanelDrawerGrid_CD1.setMinimumSize(new Dimension(373, 225));
        jPanelDrawerGrid_CD1.setPreferredSize(new Dimension(373, 225));
        jDrawerPanel_CD1.setMinimumSize(new Dimension(593, 380));
        jDrawerPanel_CD1.setPreferredSize(new Dimension(593, 380));
        // Only resizes are forwarded to the handler. The other ComponentListener callbacks are
        // empty because the interface requires them.
        jDrawerPanel_CD1.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jDrawerPanel_CD1_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        contentPane.setMinimumSize(new Dimension(450, 650));
        contentPane.setPreferredSize(new Dimension(400, 600));
        // The button starts with the label "Close", which assumes the device is open by the time
        // the tab is used. The handler is expected to switch the label as the state changes.
        jButtonDrawerOpenClose_CD1.setText("Close");
        // The station radio buttons share the printer status panel. Each one has its own handler,
        // and groupPtrStation keeps only one selected.
        jRBReceipt.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBReceipt_actionPerformed(e);
            }
        });
        jRBSlip.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBSlip_actionPerformed(e);
            }
        });
        jRBJournal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBJournal_actionPerformed(e);
            }
        });
        jRBIllegalStation.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBIllegalStation_actionPerformed(e);
            }
        });
        jButtonDrawerOpenClose_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerOpenClose_actionPerformed(e);
            }
        });
        // The text is set before the preferred size is read so that the size matches the "Release"
        // label.
        jButtonDrawerClaimRelease_CD1.setText("Release");
        // The preferred size is copied, widened by 5 pixels and pinned with setPreferredSize. For
        // example, 70 pixels becomes 75. After this the button keeps that width when its text
        // changes, because a set preferred size is no longer derived from the text.
        Dimension d = new Dimension(jButtonDrawerClaimRelease_CD1.getPreferredSize());
        d.width = d.width + 5;
        jButtonDrawerClaimRelease_CD1.setPreferredSize(d);
        jButtonDrawerClaimRelease_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerClaimRelease_actionPerformed(e);
            }
        });
        jButtonDrawerEnableDisable_CD1.setText("Disable");
        jButtonDrawerEnableDisable_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerEnableDisable_actionPerformed(e);
            }
        });
        jButtonDrawerPNEnableDisable_CD1.setText("Disable PowerNotify");
        jButtonDrawerPNEnableDisable_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerPNEnableDisable_actionPerformed(e);
            }
        });
        jButtonDrawerFreeze_CD1.setText("Unfreeze Events");
        jButtonDrawerFreeze_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerFreeze_actionPerformed(e);
            }
        });
        jButtonPopDrawer_CD1.setText("OpenDrawer");
        jButtonPopDrawer_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPopDrawer_actionPerformed(e);
            }
        });
        jButtonDrawerInfo_CD1.setText("Control/Service Info");
        jButtonDrawerInfo_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerInfo_actionPerformed(e);
            }
        });
        // Button bars on the device tabs share 593 × 100, which matches the tab page width.
        jPanelDrawerButtons_CD1.setMinimumSize(new Dimension(593, 100));
        jPanelDrawerButtons_CD1.setPreferredSize(new Dimension(593, 100));
        // A 4-pixel preferred width lets the grid cell, not the text, decide the field width.
        jTextDrawerTimeout_CD1.setMinimumSize(new Dimension(4, 17));
        jTextDrawerTimeout_CD1.setPreferredSize(new Dimension(4, 17));
        // The open timeout field starts at "0". The printer field starts at "10000" (line 853).
        jTextDrawerTimeout_CD1.setText("0");
        jTextDrawerPwrReporting_CD1.setMinimumSize(new Dimension(4, 17));
        jTextDrawerPwrReporting_CD1.setPreferredSize(new Dimension(4, 17));
        // Power reporting, power state and state fields are read-only because they only display
        // device properties.
        jTextDrawerPwrReporting_CD1.setEditable(false);
        jTextDrawerPwrState_CD1.setMinimumSize(new Dimension(4, 17));
        jTextDrawerPwrState_CD1.setPreferredSize(new Dimension(4, 17));
        jTextDrawerPwrState_CD1.setEditable(false);
        jTextDrawerState_CD1.setMinimumSize(new Dimension(4, 17));
        jTextDrawerState_CD1.setPreferredSize(new Dimension(4, 17));
        jTextDrawerState_CD1.setEditable(false);
        jPanel_CD1_ChkHealthRadio.setLayout(gl_jPanel_CD1_ChkHealthRadio);
        gl_jPanel_CD1_ChkHealthRadio.setRows(4);
        gl_jPanel_CD1_ChkHealthRadio.setColumns(1);
        // A 32767 maximum size lets layouts that honour maximum size stretch the button without
        // limit.
        jButtonDrawerCheckHealth_CD1.setMaximumSize(new Dimension(32767, 32767));
        jButtonDrawerCheckHealth_CD1.setMinimumSize(new Dimension(110, 25));
        jButtonDrawerCheckHealth_CD1.setPreferredSize(new Dimension(110, 25));
        jButtonDrawerCheckHealth_CD1.setText("CheckHealth");
        jButtonDrawerCheckHealth_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonDrawerCheckHealth_actionPerformed(e);
            }
        });
        jRBDrawerCHInternal_CD1.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHInternal_CD1.setMinimumSize(new Dimension(103, 17));
        // Internal is preselected, so a CheckHealth level is selected from the start. The
        // ButtonGroup then keeps exactly one selected.
        jRBDrawerCHInternal_CD1.setSelected(true);
        jRBDrawerCHInternal_CD1.setText("Internal");
        jRBDrawerCHInternal_CD1.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHIllegal_CD1.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHIllegal_CD1.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHIllegal_CD1.setText("Illegal");
        jRBDrawerCHIllegal_CD1.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD1.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD1.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD1.setText("Interactive");
        jRBDrawerCHInteractive_CD1.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD1.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD1.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD1.setText("External");
        jRBDrawerCHExternal_CD1.setMaximumSize(new Dimension(103, 17));
        jPanel_CD1_ChkHealthRadio.setPreferredSize(new Dimension(103, 70));
        jPanel_CD1_ChkHealthButton.setMinimumSize(new Dimension(120, 40));
        jPanel_CD1_ChkHealthButton.setPreferredSize(new Dimension(120, 40));
        // The maximum height is 27 while the preferred height is 22, so the button can grow in
        // height by at most 5 pixels.
        jButtonWaitForDrawerClose_CD1.setMaximumSize(new Dimension(32767, 27));
        jButtonWaitForDrawerClose_CD1.setMinimumSize(new Dimension(147, 22));
        jButtonWaitForDrawerClose_CD1.setPreferredSize(new Dimension(150, 22));
        jButtonWaitForDrawerClose_CD1.setText("WaitForDrawerClose");
        jButtonWaitForDrawerClose_CD1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonWaitForDrawerClose_actionPerformed(e);
            }
        });
        jPanel_CD1_WaitForClose.setLayout(gl_jPanel_CD1_WaitForClose);
        gl_jPanel_CD1_WaitForClose.setRows(4);
        gl_jPanel_CD1_WaitForClose.setColumns(2);
        jLabel_CD1_WFC_Timeout.setText("Timeout");
        jLabel_CD1_WFC_Duration.setText("Duration");
        jLabel_CD1_WFD_Delay.setText("Delay");
        jLabel_CD1_WFC_Frequency.setText("Frequency");
        jPanel_CD1_WFD_Button.setMinimumSize(new Dimension(157, 25));
        jPanel_CD1_WFD_Button.setPreferredSize(new Dimension(157, 25));
        jPanel_CD1_WaitForClose.setMinimumSize(new Dimension(114, 75));
        jPanel_CD1_WaitForClose.setPreferredSize(new Dimension(114, 75));
        jPanelDrawerBooleanProps_CD1.setBorder(titledBorder3);
        // The CheckHealthText label and field are added as the sixth row of jPanel_CD1 during
        // assembly.
        jLabel_CD1_ChkHealthTxt.setText("CheckHealthText");
        jTextDrawerCHText_CD1.setEditable(false);
        jCBDrawerCapStatusMulti_CD1.setText("CapStatusMultiDrawerDetect");

        //************************************************************************************************************
        //***********************************MICR Code Section ********************************************************
        //************************************************************************************************************
        jPanelMicrCheckHealth.setLayout(borderLayout6);
        jPanelMicrCheckHealth.setBorder(titledBorder33);
        jButtonMicrFreeze.setText("Unfreeze Events");
        jButtonMicrFreeze.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrFreeze_actionPerformed(e);
            }
        });
        jButtonMicrCheckHealth.setMaximumSize(new Dimension(32767, 32767));
        jButtonMicrCheckHealth.setMinimumSize(new Dimension(110, 25));
        jButtonMicrCheckHealth.setPreferredSize(new Dimension(110, 25));
        jButtonMicrCheckHealth.setText("CheckHealth");
        jButtonMicrCheckHealth.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrCheckHealth_actionPerformed(e);
            }
        });
        jMicrCommonPanel.setLayout(borderLayout7);
        jMicrCommonPanel.setMinimumSize(new Dimension(593, 380));
        jMicrCommonPanel.setPreferredSize(new Dimension(593, 380));
        jMicrCommonPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jMicrCommonPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jRBMicrCHExternal.setPreferredSize(new Dimension(103, 17));
        jRBMicrCHExternal.setMinimumSize(new Dimension(103, 17));
        jRBMicrCHExternal.setText("External");
        jRBMicrCHExternal.setMaximumSize(new Dimension(103, 17));
        jPanelMicrCommonGrid.setLayout(gridLayout10);
        jPanelMicrCommonGrid.setMinimumSize(new Dimension(373, 225));
        jPanelMicrCommonGrid.setPreferredSize(new Dimension(373, 225));
        jRBMicrCHIllegal.setPreferredSize(new Dimension(103, 17));
        jRBMicrCHIllegal.setMinimumSize(new Dimension(103, 17));
        jRBMicrCHIllegal.setText("Illegal");
        jRBMicrCHIllegal.setMaximumSize(new Dimension(103, 17));
        jButtonMicrPNEnableDisable.setText("Disable PowerNotify");
        jButtonMicrPNEnableDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrPNEnableDisable_actionPerformed(e);
            }
        });
        jPanelMicrCommonButtons.setMinimumSize(new Dimension(593, 100));
        jPanelMicrCommonButtons.setPreferredSize(new Dimension(593, 100));
        jButtonMicrAutoDisable.setText("AutoDisable Off");
        jButtonMicrAutoDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrAutoDisable_actionPerformed(e);
            }
        });
        jRBMicrCHInteractive.setPreferredSize(new Dimension(103, 17));
        jRBMicrCHInteractive.setMinimumSize(new Dimension(103, 17));
        jRBMicrCHInteractive.setText("Interactive");
        jRBMicrCHInteractive.setMaximumSize(new Dimension(103, 17));
        jButtonMicrInfo.setText("Control/Service Info");
        jButtonMicrStats.setText("MICR Statistics");
        jButtonMicrInfo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrInfo_actionPerformed(e);
            }
        });
        jButtonMicrStats.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrStats_actionPerformed(e);
            }
        });
        jRBMicrCHInternal.setPreferredSize(new Dimension(103, 17));
        jRBMicrCHInternal.setMinimumSize(new Dimension(103, 17));
        jRBMicrCHInternal.setSelected(true);
        jRBMicrCHInternal.setText("Internal");
        jRBMicrCHInternal.setMaximumSize(new Dimension(103, 17));
        jPanel7.setMinimumSize(new Dimension(120, 40));
        jPanel7.setPreferredSize(new Dimension(120, 40));
        jPanel8.setLayout(gridLayout7);
        jPanel8.setPreferredSize(new Dimension(103, 70));
        jButtonMicrOpenClose.setText("Close");
        jButtonMicrOpenClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrOpenClose_actionPerformed(e);
            }
        });
        jPanelMicrParameters.setBorder(titledBorder5);
        jPanelMicrParameters.setLayout(gridLayout11);
        jButtonMicrClaimRelease.setText("Release");
        // getPreferredSize is called here without a copy. The returned object is widened by 5
        // pixels and then pinned with setPreferredSize, with the same effect as the copied
        // Dimension at line 306.
        d = jButtonMicrClaimRelease.getPreferredSize();
        d.width = d.width + 5;
        jButtonMicrClaimRelease.setPreferredSize(d);
        jButtonMicrClaimRelease.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrClaimRelease_actionPerformed(e);
            }
        });
        gridLayout7.setRows(4);
        gridLayout7.setColumns(1);
        jButtonMicrEnableDisable.setText("Disable");
        jButtonMicrEnableDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrEnableDisable_actionPerformed(e);
            }
        });
        // gridLayout10 uses the same 2 × 2 grid with a 5-pixel gap as the drawer grid.
        gridLayout10.setRows(2);
        gridLayout10.setColumns(2);
        gridLayout10.setHgap(5);
        gridLayout10.setVgap(5);
        jCBMicrClaimed.setText("Claimed");
        jCBMicrPowerNotification.setText("PowerNotify");
        jPanelDrawerBooleanProps1.setLayout(gridLayout8);
        jPanelDrawerBooleanProps1.setBorder(titledBorder3);
        jCBMicrAutoDisable.setPreferredSize(new Dimension(83, 17));
        jCBMicrAutoDisable.setMinimumSize(new Dimension(83, 17));
        jCBMicrAutoDisable.setText("AutoDisable");
        jCBMicrAutoDisable.setMaximumSize(new Dimension(83, 17));
        jCBMicrAutoDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBMicrAutoDisable_actionPerformed(e);
            }
        });
        jCBMicrDataEventEnabled.setText("DataEventsEnabled");
        jCBMicrFreezeEvents.setPreferredSize(new Dimension(102, 17));
        jCBMicrFreezeEvents.setMinimumSize(new Dimension(102, 17));
        jCBMicrFreezeEvents.setText("FreezeEvents");
        jCBMicrFreezeEvents.setMaximumSize(new Dimension(102, 17));
        // 6 rows match the six MICR boolean check boxes added during assembly.
        gridLayout8.setColumns(1);
        gridLayout8.setRows(6);
        jCBMicrEnabled.setText("DeviceEnabled");
        jLabel19.setText("State");
        jLabel17.setText("PowerState");
        jLabel16.setText("PowerReporting");
        jLabel11.setText("CheckHealthText");
        jTextMicrPwrReporting.setMinimumSize(new Dimension(4, 17));
        jTextMicrPwrReporting.setPreferredSize(new Dimension(4, 17));
        jTextMicrPwrReporting.setEditable(false);
        jTextMicrPwrState.setMinimumSize(new Dimension(4, 17));
        jTextMicrPwrState.setPreferredSize(new Dimension(4, 17));
        jTextMicrPwrState.setEditable(false);
        jTextMicrCHText.setEditable(false);
        jTextMicrState.setMinimumSize(new Dimension(4, 17));
        jTextMicrState.setPreferredSize(new Dimension(4, 17));
        jTextMicrState.setEditable(false);
        // 5 rows × 2 columns hold four label/field pairs. The fifth row stays empty.
        gridLayout9.setColumns(2);
        gridLayout9.setRows(5);
        jPanelMicrOtherProps.setLayout(gridLayout9);
        jPanelMicrOtherProps.setBorder(titledBorder4);
        // The parameter grid is 5 × 2, but only Profile and Timeout are real pairs. The rest is
        // filled with four labels added in assembly.
        gridLayout11.setRows(5);
        gridLayout11.setColumns(2);
        jLabel15.setText("Timeout");
        jTextMicrTimeout.setMinimumSize(new Dimension(4, 17));
        jTextMicrTimeout.setPreferredSize(new Dimension(4, 17));
        jTextMicrTimeout.setText("0");
        jLabel20.setMinimumSize(new Dimension(35, 17));
        jLabel20.setPreferredSize(new Dimension(35, 17));
        jLabel20.setText("Profile");
        jMicrReadPanel.setLayout(borderLayout5);
        jMicrReadGridPanel.setLayout(gridLayout6);
        gridLayout6.setRows(2);
        gridLayout6.setColumns(2);
        jMicrDataHandlingPanel.setBorder(titledBorder6);
        jMicrDataHandlingPanel.setLayout(borderLayout8);
        jMicrRemovalPanel.setBorder(titledBorder9);
        jMicrRemovalPanel.setLayout(gridLayout12);
        // 3 rows × 2 columns: Timeout pair, a label pair, then Begin and End.
        gridLayout12.setRows(3);
        gridLayout12.setColumns(2);
        jButtonMicrEndRemoval.setText("End");
        jButtonMicrEndRemoval.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrEndRemoval_actionPerformed(e);
            }
        });
        jButtonMicrBeginRemoval.setText("Begin");
        jButtonMicrBeginRemoval.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrBeginRemoval_actionPerformed(e);
            }
        });
        jLabel23.setText("Timeout");
        jMicrInsertionPanel.setLayout(gridLayout13);
        jMicrInsertionPanel.setBorder(titledBorder8);
        jLabel24.setText("Timeout");
        jButtonMicrEndInsertion.setText("End");
        jButtonMicrEndInsertion.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrEndInsertion_actionPerformed(e);
            }
        });
        jButtonMicrBeginInsertion.setText("Begin");
        jButtonMicrBeginInsertion.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrBeginInsertion_actionPerformed(e);
            }
        });
        gridLayout13.setRows(3);
        gridLayout13.setColumns(2);
        jCBMicrCapValidation.setText("CapValidationDevice");
        jCBMicrCapStatisticsReporting.setText("CapStatisticsReporting");
        jCBMicrCapUpdateStatistics.setText("CapUpdateStatistics");
        jMicrCapsPanel.setBorder(titledBorder7);
        jButtonClearInput.setMinimumSize(new Dimension(95, 20));
        jButtonClearInput.setPreferredSize(new Dimension(95, 20));
        jButtonClearInput.setText("ClearInput");
        jButtonClearInput.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonClearInput_actionPerformed(e);
            }
        });
        jButtonMicrDataEvents.setMinimumSize(new Dimension(147, 20));
        jButtonMicrDataEvents.setPreferredSize(new Dimension(147, 20));
        jButtonMicrDataEvents.setText("Disable DataEvents");
        jButtonMicrDataEvents.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonMicrDataEvents_actionPerformed(e);
            }
        });
        jLabel27.setText("DataCount");
        jPanel4.setLayout(gridLayout14);
        jMicrReadPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jMicrReadPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jMicrDataPanel.setLayout(borderLayout9);
        jTextMicrDataCount.setMinimumSize(new Dimension(4, 17));
        jTextMicrDataCount.setPreferredSize(new Dimension(4, 17));
        jTextMicrDataCount.setEditable(false);
        jPanel11.setLayout(gridLayout15);
        gridLayout15.setColumns(1);
        // Nine rows match the nine MICR data fields in jPanel11. The label column at line 716 uses
        // the same count so the labels line up with the fields.
        gridLayout15.setRows(9);
        jLabel28.setText("RawData");
        jPanel10.setLayout(gridLayout16);
        gridLayout16.setColumns(1);
        gridLayout16.setRows(9);
        jLabel29.setText("CountryCode");
        jLabel30.setText("CheckType");
        jLabel31.setText("TransitNumber");
        jLabel32.setText("SerialNumber");
        jLabel33.setText("EPC");
        jLabel34.setText("BankNumber");
        jLabel35.setText("Amount");
        jLabel36.setText("AccountNumber ");
        // Data labels are added in reverse of the order in which their setText calls appear.
        // Assembly order, not declaration order, decides which label sits beside which field.
        jMicrDataPanel.setBorder(titledBorder10);
        jMicrReadGridPanel.setMinimumSize(new Dimension(538, 190));
        jMicrReadGridPanel.setPreferredSize(new Dimension(538, 190));

        //************************************************************************************************************
        //***********************************POSPrinter Code Section *************************************************
        //************************************************************************************************************
        jButtonPtrInfo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrInfo_actionPerformed(e);
            }
        });
        jButtonPtrInfo.setText("Control/Service Info");
        jButtonPtrOpenClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrOpenClose_actionPerformed(e);
            }
        });
        jButtonPtrOpenClose.setText("Close");
        // gridLayout17 (printer parameters) and gridLayout19 (printer other properties) are both 5
        // × 2, the same as their MICR counterparts.
        gridLayout17.setColumns(2);
        gridLayout17.setRows(5);
        // gridLayout18 is the 2 × 2 printer common grid with a 5-pixel gap, the same as the drawer
        // and MICR grids.
        gridLayout18.setVgap(5);
        gridLayout18.setHgap(5);
        gridLayout18.setColumns(2);
        gridLayout18.setRows(2);
        jTextPtrPwrReporting.setEditable(false);
        jTextPtrPwrReporting.setPreferredSize(new Dimension(4, 17));
        jTextPtrPwrReporting.setMinimumSize(new Dimension(4, 17));
        jLabel110.setText("State");
        jLabel112.setText("PowerState");
        jLabel113.setText("CapPowerReporting");
        jLabel114.setText("Timeout");
        jCBPtrFreezeEvents.setMaximumSize(new Dimension(102, 17));
        jCBPtrFreezeEvents.setText("FreezeEvents");
        jCBPtrFreezeEvents.setMinimumSize(new Dimension(102, 17));
        jCBPtrFreezeEvents.setPreferredSize(new Dimension(102, 17));
        jLabel118.setText("CheckHealthText");
        jCBPtrClaimed.setText("Claimed");
        jTextPtrCHText.setEditable(false);
        jPanelMicrCheckHealth1.setBorder(titledBorder34);
        jPanelMicrCheckHealth1.setLayout(borderLayout11);
        jButtonPtrClaimRelease.setText("Release");
        d = jButtonPtrClaimRelease.getPreferredSize();
        d.width = d.width + 5;
        jButtonPtrClaimRelease.setPreferredSize(d);
        jButtonPtrClaimRelease.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrClaimRelease_actionPerformed(e);
            }
        });
        jButtonPtrCheckHealth.setMaximumSize(new Dimension(32767, 32767));
        jButtonPtrCheckHealth.setMinimumSize(new Dimension(110, 25));
        jButtonPtrCheckHealth.setPreferredSize(new Dimension(110, 25));
        jButtonPtrCheckHealth.setText("CheckHealth");
        jButtonPtrCheckHealth.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrCheckHealth_actionPerformed(e);
            }
        });
        jPanelPtrCommonGrid.setLayout(gridLayout18);
        jPanelPtrCommonGrid.setMinimumSize(new Dimension(373, 225));
        jPanelPtrCommonGrid.setPreferredSize(new Dimension(373, 225));
        jPanelPtrCommonButtons.setMinimumSize(new Dimension(593, 100));
        jPanelPtrCommonButtons.setPreferredSize(new Dimension(593, 100));
        jRBPtrCHExternal.setPreferredSize(new Dimension(103, 17));
        jRBPtrCHExternal.setMinimumSize(new Dimension(103, 17));
        jRBPtrCHExternal.setText("External");
        jRBPtrCHExternal.setMaximumSize(new Dimension(103, 17));
        jCBPtrPowerNotification.setText("PowerNotify");
        jButtonPtrEnableDisable.setText("Disable");
        jButtonPtrEnableDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrEnableDisable_actionPerformed(e);
            }
        });
        jPanelDrawerBooleanProps2.setLayout(gridLayout20);
        jPanelDrawerBooleanProps2.setBorder(titledBorder3);
        jCBPtrEnabled.setText("DeviceEnabled");
        jTextPtrPwrState.setMinimumSize(new Dimension(4, 17));
        jTextPtrPwrState.setPreferredSize(new Dimension(4, 17));
        jTextPtrPwrState.setEditable(false);
        jPanel12.setLayout(gridLayout21);
        jPanel12.setPreferredSize(new Dimension(103, 70));
        jPanel13.setMinimumSize(new Dimension(120, 40));
        jPanel13.setPreferredSize(new Dimension(120, 40));
        jRBPtrCHInteractive.setPreferredSize(new Dimension(103, 17));
        jRBPtrCHInteractive.setMinimumSize(new Dimension(103, 17));
        jRBPtrCHInteractive.setText("Interactive");
        jRBPtrCHInteractive.setMaximumSize(new Dimension(103, 17));
        jRBPtrCHInternal.setPreferredSize(new Dimension(103, 17));
        jRBPtrCHInternal.setMinimumSize(new Dimension(103, 17));
        jRBPtrCHInternal.setSelected(true);
        jRBPtrCHInternal.setText("Internal");
        jRBPtrCHInternal.setMaximumSize(new Dimension(103, 17));
        jPtrCommonPanel.setLayout(borderLayout10);
        jPtrCommonPanel.setMinimumSize(new Dimension(593, 380));
        jPtrCommonPanel.setPreferredSize(new Dimension(593, 380));
        jPtrCommonPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jPtrCommonPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jPanelMicrParameters1.setBorder(titledBorder5);
        jPanelMicrParameters1.setLayout(gridLayout17);
        jTextPtrTimeout.setMinimumSize(new Dimension(4, 17));
        jTextPtrTimeout.setPreferredSize(new Dimension(4, 17));
        // The printer open timeout starts at 10000, unlike the drawer and MICR fields, which start
        // at 0.
        jTextPtrTimeout.setText("10000");
        jLabel210.setMinimumSize(new Dimension(35, 17));
        jLabel210.setPreferredSize(new Dimension(35, 17));
        jLabel210.setText("Profile");
        jButtonPtrPNEnableDisable.setText("Disable PowerNotify");
        jButtonPtrPNEnableDisable.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrPNEnableDisable_actionPerformed(e);
            }
        });
        jButtonPtrFreeze.setText("Unfreeze Events");
        jButtonPtrFreeze.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrFreeze_actionPerformed(e);
            }
        });
        jRBPtrCHIllegal.setPreferredSize(new Dimension(103, 17));
        jRBPtrCHIllegal.setMinimumSize(new Dimension(103, 17));
        jRBPtrCHIllegal.setText("Illegal");
        jRBPtrCHIllegal.setMaximumSize(new Dimension(103, 17));
        gridLayout19.setColumns(2);
        gridLayout19.setRows(5);
        jPanelMicrOtherProps1.setLayout(gridLayout19);
        jPanelMicrOtherProps1.setBorder(titledBorder4);
        // 5 rows hold the four printer boolean check boxes.
        gridLayout20.setColumns(1);
        gridLayout20.setRows(5);
        gridLayout21.setRows(4);
        gridLayout21.setColumns(1);
        jTextPtrState.setMinimumSize(new Dimension(4, 17));
        jTextPtrState.setPreferredSize(new Dimension(4, 17));
        jTextPtrState.setEditable(false);
        jPanelStatus.setLayout(borderLayout12);
        jPanelStatus.setMinimumSize(new Dimension(100, 100));
        jPanelStatus.setPreferredSize(new Dimension(150, 100));
        jPanelStation.setBorder(titledBorder12);
        jPanelStation.setLayout(gridLayout22);
        // The 2 × 2 grid fills row by row in add order: Receipt, Slip, Journal, Illegal.
        gridLayout22.setRows(2);
        gridLayout22.setColumns(2);
        jRBIllegalStation.setText("Illegal");
        jRBJournal.setText("Journal");
        jRBSlip.setText("Slip");
        // Receipt is preselected, so a station is always chosen before any print call.
        jRBReceipt.setSelected(true);
        jRBReceipt.setText("Receipt");
        jPanelPtrSensors.setBorder(titledBorder13);
        jPanelPtrSensors.setMinimumSize(new Dimension(168, 150));
        jPanelPtrSensors.setPreferredSize(new Dimension(168, 150));
        jPanelPtrSensors.setLayout(borderLayout13);
        jCBCoverOpen.setText("Cover Open");
        // LEADING puts the text before the box.
        jCBCoverOpen.setHorizontalTextPosition(SwingConstants.LEADING);
        jPanel17.setLayout(gridLayout23);
        // This is a 3 × 3 sensor table. Row 1 is headers, rows 2 and 3 are Receipt and Slip, each
        // with NearEnd and Empty boxes. Cells fill in add order.
        gridLayout23.setRows(3);
        gridLayout23.setColumns(3);
        jLabel37.setText("Slip");
        jLabel39.setText("Receipt");
        jCBSlpEmpty.setPreferredSize(new Dimension(21, 21));
        jCBSlpEmpty.setMinimumSize(new Dimension(21, 21));
        jCBSlpEmpty.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel41.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel41.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel41.setText("Empty");
        jLabel42.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabel42.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel42.setText("NearEnd");
        jCBRecNearEnd.setHorizontalAlignment(SwingConstants.CENTER);
        jCBSlpNearEnd.setHorizontalAlignment(SwingConstants.CENTER);
        jCBRecEmpty.setHorizontalAlignment(SwingConstants.CENTER);
        // The output area scrolls. Minimum width is 24 and preferred width is 74, so the WEST
        // status panel stays narrow.
        jScrollPane1.setMinimumSize(new Dimension(24, 100));
        jScrollPane1.setPreferredSize(new Dimension(74, 100));
        jPanel15.setLayout(borderLayout14);
        jButtonClear.setText("Clear");
        jButtonClear.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonClear_actionPerformed(e);
            }
        });
        // The output area is read-only because it is written only by the program.
        jTextAreaOutput.setEditable(false);

        // Simple Printing Panel
        jSimplePrintingPanel.setLayout(borderLayout15);
        jPanelPrintData.setLayout(borderLayout16);
        jPanelPrintData.setBorder(titledBorder14);
        jPanelPrintData.setMinimumSize(new Dimension(24, 50));
        jPanelPrintData.setPreferredSize(new Dimension(74, 125));
        jButtonPrintNormal.setText("PrintNormal");
        jButtonPrintNormal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPrintNormal_actionPerformed(e);
            }
        });
        jSlipPanel.setLayout(borderLayout17);
        jPanel14.setLayout(gridLayout24);
        gridLayout24.setRows(2);
        gridLayout24.setColumns(2);
        jLabel212.setText("Timeout");
        jPtrInsertionPanel.setBorder(titledBorder8);
        jPtrInsertionPanel.setLayout(gridLayout110);
        jButtonPtrEndInsertion.setText("End");
        jButtonPtrEndInsertion.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrEndInsertion_actionPerformed(e);
            }
        });
        jButtonPtrBeginInsertion.setText("Begin");
        jButtonPtrBeginInsertion.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrBeginInsertion_actionPerformed(e);
            }
        });
        gridLayout110.setRows(3);
        gridLayout110.setColumns(2);
        jLabel214.setText("Timeout");
        jPtrRemovalPanel.setLayout(gridLayout111);
        jPtrRemovalPanel.setBorder(titledBorder9);
        jButtonPtrEndRemoval.setText("End");
        jButtonPtrEndRemoval.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrEndRemoval_actionPerformed(e);
            }
        });
        jButtonPtrBeginRemoval.setText("Begin");
        jButtonPtrBeginRemoval.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrBeginRemoval_actionPerformed(e);
            }
        });
        gridLayout111.setRows(3);
        gridLayout111.setColumns(2);

        // Printer capabilities
        jPtrCapsPanel.setLayout(borderLayout18);
        // Bounds on the capability panels and check boxes only take effect because their parents
        // get a null layout during assembly. Under a layout manager they would be overwritten.
        jPanelReceiptCaps.setBounds(0, 0, 219, 333);
        // Receipt check boxes are 207 × 15 and placed at x = 6. Rows step by 15 pixels from y =
        // 37, so 37, 52, 67 … up to 292. CapRec2Color sits alone at y = 19, below the title.
        jCBRecPresent.setBounds(6, 232, 207, 15);
        jCBRecPresent.setText("CapRecPresent");
        jCBRecPresent.setToolTipText("");
        jCBRecColor.setBounds(6, 97, 207, 15);
        jCBRecColor.setText("CapRecColor");
        jCBRecCartridgeSensor.setBounds(6, 82, 207, 15);
        jCBRecCartridgeSensor.setText("CapRecCartridgeSensor");
        jCBRecUnderline.setBounds(6, 292, 207, 15);
        jCBRecUnderline.setText("CapRecUnderline");
        jCBRecNearEndSensor.setBounds(6, 202, 207, 15);
        jCBRecNearEndSensor.setText("CapRecNearEndSensor");
        jCBRecItalic.setBounds(6, 172, 207, 15);
        jCBRecItalic.setText("CapRecItalic");
        jCBRecEmptySensor.setBounds(6, 157, 207, 15);
        jCBRecEmptySensor.setText("CapRecEmptySensor");
        jCBRecDwideDhigh.setBounds(6, 142, 207, 15);
        jCBRecDwideDhigh.setText("CapRecDwideDhigh");
        jCBRecDwide.setBounds(6, 127, 207, 15);
        jCBRecDwide.setText("CapRecDwide");
        jCBRecDhigh.setBounds(6, 112, 207, 15);
        jCBRecDhigh.setText("CapRecDhigh");
        jCBRecBold.setBounds(6, 67, 207, 15);
        jCBRecBold.setText("CapRecBold");
        jCBRec2Color.setBounds(6, 19, 207, 15);
        jCBRec2Color.setText("CapRec2Color");
        jPanelReceiptCaps.setBorder(titledBorder15);
        // Slip check boxes use the same 15-pixel rows from x = 6. Widths vary between 103 and 185
        // but stay inside the 219-pixel panel.
        jCBSlpItalic.setBounds(6, 202, 185, 15);
        jCBSlpItalic.setText("CapSlpItalic");
        // The slip panel starts at x = 219, directly right of the 219-wide receipt panel. Both are
        // 333 pixels tall.
        jPanelSlipCaps.setBounds(219, 0, 219, 333);
        jPanelSlipCaps.setBorder(titledBorder17);
        jCBSlpDhigh.setBounds(6, 127, 185, 15);
        jCBSlpDhigh.setText("CapSlpDhigh");
        jCBSlpBold.setBounds(6, 67, 103, 15);
        jCBSlpBold.setText("CapSlpBold");
        jCBSlpDwide.setBounds(6, 142, 103, 15);
        jCBSlpDwide.setText("CapSlpDwide");
        jCBSlpUnderline.setBounds(6, 293, 185, 15);
        jCBSlpUnderline.setText("CapSlpUnderline");
        jCBSlpDwideDhigh.setBounds(6, 157, 185, 15);
        jCBSlpDwideDhigh.setText("CapSlpDwideDhigh");
        jCBSlpNearEndSensor.setBounds(6, 232, 185, 15);
        jCBSlpNearEndSensor.setText("CapSlpNearEndSensor");
        jCBSlpPresent.setBounds(6, 247, 185, 15);
        jCBSlpPresent.setText("CapSlpPresent");
        jCBSlpPresent.setToolTipText("");
        jCBSlp2Color.setBounds(6, 19, 103, 15);
        jCBSlp2Color.setText("CapSlp2Color");
        jCBSlpEmptySensor.setBounds(6, 172, 185, 15);
        jCBSlpEmptySensor.setText("CapSlpEmptySensor");
        jCBSlpCartridgeSensor.setBounds(6, 97, 185, 15);
        jCBSlpCartridgeSensor.setText("CapSlpCartridgeSensor");
        jCBSlpColor.setBounds(6, 112, 185, 15);
        jCBSlpColor.setText("CapSlpColor");
        // All four callbacks are empty. The listener does nothing on resize.
        jPanelStationCaps.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jCBRecBarCode.setBounds(6, 37, 207, 15);
        jCBRecBarCode.setText("CapRecBarCode");
        jCBRecBitmap.setBounds(6, 52, 207, 15);
        jCBRecBitmap.setText("CapRecBitmap");
        jCBSlpBarCode.setBounds(6, 37, 103, 15);
        jCBSlpBarCode.setText("CapSlpBarCode");
        jCBSlpBitmap.setBounds(6, 52, 103, 15);
        jCBSlpBitmap.setText("CapSlpBitmap");
        jCBRecStamp.setBounds(6, 277, 207, 15);
        jCBRecStamp.setText("CapRecStamp");
        jCBRecRotate180.setBounds(6, 262, 207, 15);
        jCBRecRotate180.setText("CapRecRotate180");
        jCBRecRight90.setBounds(6, 247, 207, 15);
        jCBRecRight90.setText("CapRecRight90");
        jCBRecLeft90.setBounds(6, 187, 207, 15);
        jCBRecLeft90.setText("CapRecLeft90");
        jCBSlpRotate180.setBounds(6, 277, 173, 15);
        jCBSlpRotate180.setText("CapSlpRotate180");
        jCBSlpRight90.setBounds(6, 262, 138, 15);
        jCBSlpRight90.setText("CapSlpRight90");
        jCBSlpLeft90.setBounds(6, 217, 185, 15);
        jCBSlpLeft90.setText("CapSlpLeft90");
        jCBRecPaperCut.setBounds(6, 217, 207, 15);
        jCBRecPaperCut.setText("CapRecPaperCut");
        jCBSlpFullSlip.setBounds(6, 187, 185, 15);
        jCBSlpFullSlip.setText("CapSlpFullSlip");
        jCBSlpBothSidesPrint.setBounds(6, 82, 185, 15);
        jCBSlpBothSidesPrint.setText("CapSlpBothSidesPrint");
        jPtrCapsPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jPtrCapsPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jButtonValidateData.setText("Validate Data");
        jButtonValidateData.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonValidateData_actionPerformed(e);
            }
        });
        jButtonPrintImmediate.setText("PrintImmediate");
        jButtonPrintImmediate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPrintImmediate_actionPerformed(e);
            }
        });
        jButtonBottomLogo.setText("SetLogo (Btm)");
        jButtonBottomLogo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonBottomLogo_actionPerformed(e);
            }
        });
        jButtonTopLogo.setText("SetLogo (Top)");
        jButtonTopLogo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonTopLogo_actionPerformed(e);
            }
        });
        jPanel19.setPreferredSize(new Dimension(517, 75));
        // The action command is set explicitly, so handlers can read "AsyncMode" from the event.
        jCBAsyncMode.setActionCommand("AsyncMode");
        jCBAsyncMode.setText("AsyncMode");
        jCBAsyncMode.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBAsyncMode_actionPerformed(e);
            }
        });
        // Two rows, one column: the string data row above the escape sequence row.
        jPanelDataEntry.setLayout(gridLayout30);
        gridLayout30.setRows(2);
        gridLayout30.setColumns(1);
        jPanelStringData.setLayout(borderLayout19);
        jButtonAddStringData.setText("Add Data");
        jButtonAddStringData.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonAddStringData_actionPerformed(e);
            }
        });
        jPanelStringData.setBorder(titledBorder19);
        jComboStringData.setPreferredSize(new Dimension(200, 21));
        jPanelEscapeSeq.setLayout(borderLayout20);
        jPanelEscapeSeq.setBorder(titledBorder20);
        jComboEscapeSeq.setMinimumSize(new Dimension(150, 21));
        jComboEscapeSeq.setPreferredSize(new Dimension(190, 21));
        jPanelDataEntry.setMinimumSize(new Dimension(276, 100));
        jPanelDataEntry.setPreferredSize(new Dimension(297, 110));
        jButtonAddSeqData.setText("Add Seq");
        jButtonAddSeqData.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonAddSeqData_actionPerformed(e);
            }
        });
        jPanel20.setLayout(borderLayout22);
        jTextEscParameter.setMinimumSize(new Dimension(50, 17));
        jTextEscParameter.setPreferredSize(new Dimension(50, 17));
        jLabel43.setFont(new Font("Dialog", Font.PLAIN, 10));
        jLabel43.setText("Parameter");
        jPanel18.setLayout(borderLayout21);
        jPanel20.setMinimumSize(new Dimension(140, 32));
        jPanel20.setPreferredSize(new Dimension(140, 32));
        jButtonClearPrintData.setPreferredSize(new Dimension(65, 20));
        jButtonClearPrintData.setText("Clear");
        jButtonClearPrintData.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonClearPrintData_actionPerformed(e);
            }
        });
        // Only the column count (4) is set. With rows left at their default of 1, the four buttons
        // share one row.
        jPanel21.setLayout(gridLayout31);
        gridLayout31.setColumns(4);
        jButtonCRLF.setText("CR LF");
        jButtonCRLF.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonCRLF_actionPerformed(e);
            }
        });
        jButtonLF.setText("Add LF");
        jButtonLF.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonLF_actionPerformed(e);
            }
        });
        jButtonCR.setText("Add CR");
        jButtonCR.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonCR_actionPerformed(e);
            }
        });

        // Printer Line Properties
        jPtrLinePropsPanel.setLayout(borderLayout23);
        jPanel24.setBorder(titledBorder21);
        jPanel24.setMinimumSize(new Dimension(270, 60));
        jPanel24.setPreferredSize(new Dimension(270, 60));
        jRBMetric.setText("Metric");
        jRBMetric.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBMetric_actionPerformed(e);
            }
        });
        jRBEnglish.setText("English");
        jRBEnglish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBEnglish_actionPerformed(e);
            }
        });
        jRBTwips.setText("Twips");
        jRBTwips.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBTwips_actionPerformed(e);
            }
        });
        jRBDots.setSelected(true);
        jRBDots.setText("Dots");
        jRBDots.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBDots_actionPerformed(e);
            }
        });
        // The button reads "Save", but its listener calls jButtonSetLineProps_actionPerformed,
        // which writes the line properties.
        jButtonLinePropsRefresh.setText("Save");
        jButtonLinePropsRefresh.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetLineProps_actionPerformed(e);
            }
        });
        jPanel23.setMinimumSize(new Dimension(476, 70));
        jPanel23.setPreferredSize(new Dimension(476, 100));
        jPanel23.setLayout(borderLayout43);
        jPanel22.setLayout(gridLayout32);
        // 14 rows × 2 columns: Receipt in the left column and Slip in the right, in add order. The
        // label column jPanel25 uses 14 rows so that each label lines up with its pair.
        gridLayout32.setRows(14);
        gridLayout32.setColumns(2);
        // The letter quality controls start with the text "False". Their handlers are expected to
        // toggle the text along with the property.
        jTBSlpLetterQuality.setText("False");
        jTBSlpLetterQuality.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jTBSlpLetterQuality_actionPerformed(e);
            }
        });
        jTBRecLetterQuality.setText("False");
        jTBRecLetterQuality.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jTBRecLetterQuality_actionPerformed(e);
            }
        });
        jLabelLinePropsSlip.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelLinePropsSlip.setText("Slip");
        jLabelLinePropsReceipt.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelLinePropsReceipt.setText("Receipt");
        // Read-only fields show list or capability properties. Editable ones, such as LineChars,
        // LineHeight and LineSpacing, can be written back through Save.
        jTextRecLineCharsList.setEditable(false);
        jTextSlpLineCharsList.setEditable(false);
        jTextRecLineWidth.setEditable(false);
        jTextSlpLineWidth.setEditable(false);
        jTextRecSidewaysMaxLines.setEditable(false);
        jTextSlpSidewaysMaxLines.setEditable(false);
        jTextSlpSidewaysMaxChars.setEditable(false);
        jTextRecSidewaysMaxChars.setEditable(false);
        jTextRecLinesToPaperCut.setEditable(false);
        jTextSlpMaxLines.setEditable(false);
        jTextSlpLinesNearEndToEnd.setEditable(false);
        jTextSlpBarCodeRotationList.setEditable(false);
        jTextRecBarCodeRotationList.setEditable(false);
        jTextSlipBitmapRotationList.setEditable(false);
        jTextRecBitmapRotationList.setEditable(false);
        jPtrLinePropsPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jPtrLinePropsPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jPanel25.setLayout(gridLayout33);
        gridLayout33.setRows(14);
        gridLayout33.setColumns(1);
        lblBarCodeRotationList.setText("BarCodeRotationList");
        lblLinesNearEndToEnd.setText("LinesNearEndToEnd");
        lblLineChars.setText("LineChars");
        lblMaxLines.setText("MaxLines");
        lblLinesToPaperCut.setText("LinesToPaperCut");
        lblSidewaysMaxChars.setText("SidewaysMaxChars");
        lblSidewaysMaxLines.setText("SidewaysMaxLines");
        lblLetterQuality.setText("LetterQuality");
        lblLineWidth.setText("LineWidth (mmu)");
        lblLineSpacing.setText("LineSpacing (mmu)");
        lblLineHeight.setText("LineHeight (mmu)");
        lblLineCharsList.setText("LineCharsList");

        // Printer More Properties
        jPtrMorePropsPanel.setLayout(borderLayout26);
        jPanel28.setLayout(borderLayout27);
        gridLayout39.setColumns(3);
        jPanelCharacterSet.setBorder(null);
        jPanelCharacterSet.setMinimumSize(new Dimension(98, 25));
        jPanelCharacterSet.setPreferredSize(new Dimension(118, 30));
        // A zero-height bound at the origin, with alignment set to 0,0.
        jPanelBooleans.setBounds(new Rectangle(0, 0, 29, 0));
        jPanelBooleans.setAlignmentY(0.0F);
        jPanelBooleans.setAlignmentX(0.0F);
        // Three rows for AsyncMode, MultiLine and FlagWhenIdle, in add order.
        gridLayout40.setRows(3);
        jPanelBooleans.setLayout(gridLayout40);
        gridLayout40.setColumns(1);
        jCBFlagWhenIdle.setText("FlagWhenIdle");
        jCBFlagWhenIdle.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBFlagWhenIdle_actionPerformed(e);
            }
        });
        jButtonSetCharSet.setText("Set");
        jButtonSetCharSet.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetCharSet_actionPerformed(e);
            }
        });
        jTextCharSet.setMinimumSize(new Dimension(40, 25));
        jTextCharSet.setPreferredSize(new Dimension(60, 25));
        jPtrMorePropsPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jPtrMorePropsPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        jPanelPrintBitmap.setBorder(titledBorder30);
        jPanelPrintBitmap.setMinimumSize(new Dimension(530, 140));
        jPanelPrintBitmap.setPreferredSize(new Dimension(568, 140));
        jPanelPrintBitmap.setLayout(bl_jPanelPrintBitmap);
        // The maximum width is 95 and the preferred width is 85. FlowLayout in jPanel37 uses the
        // preferred width.
        jButtonSetBitmap.setMaximumSize(new Dimension(95, 25));
        jButtonSetBitmap.setMinimumSize(new Dimension(95, 25));
        jButtonSetBitmap.setPreferredSize(new Dimension(85, 25));
        jButtonSetBitmap.setText("SetBitmap");
        jButtonSetBitmap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetBitmap_actionPerformed(e);
            }
        });
        jButtonPrintBitmap.setMaximumSize(new Dimension(100, 25));
        jButtonPrintBitmap.setMinimumSize(new Dimension(100, 25));
        jButtonPrintBitmap.setPreferredSize(new Dimension(90, 25));
        jButtonPrintBitmap.setText("PrintBitmap");
        jButtonPrintBitmap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPrintBitmap_actionPerformed(e);
            }
        });
        jLabel77.setPreferredSize(new Dimension(20, 25));
        jLabel77.setText("    #");
        jTextBitmapNumber.setForeground(Color.black);
        jTextBitmapNumber.setMinimumSize(new Dimension(40, 20));
        jTextBitmapNumber.setPreferredSize(new Dimension(25, 20));
        jPanel37.setMinimumSize(new Dimension(556, 40));
        jPanel37.setPreferredSize(new Dimension(518, 40));
        jLabel78.setText("Width (select or mmu)");
        jLabel79.setText("Align (select or mmu)");
        jLabel80.setText("File");
        // Editable combos accept either a listed choice or a typed value in mmu, as the labels
        // say.
        jComboBmpWidth.setEditable(true);
        jComboBmpAlign.setEditable(true);
        jPtrBarCodePanel.setLayout(borderLayout30);
        jPanel38.setLayout(borderLayout31);
        jPanel38.setBorder(titledBorder29);
        jPanel38.setMinimumSize(new Dimension(265, 150));
        jPanel38.setPreferredSize(new Dimension(265, 150));
        jCBMultipleBCs.setText("Multiple BarCodes");
        jButtonPrintBarCode.setText("PrintBarCode");
        jButtonPrintBarCode.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPrintBarCode_actionPerformed(e);
            }
        });
        jPanel39.setLayout(gridLayout41);
        gridLayout41.setRows(7);
        gridLayout41.setColumns(1);
        jPanel40.setLayout(gridLayout42);
        gridLayout42.setRows(7);
        gridLayout42.setColumns(1);
        jLabel81.setText("Data");
        jLabel82.setText("TextPosition");
        jLabel83.setText("Alignment (Select or mmu)  ");
        jLabel84.setText("Width");
        jLabel85.setText("Height (mmu)");
        jLabel86.setText("Symbology");
        jLabel88.setText("RotateSpecial");
        jPtrBarCodePanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jPtrBarCodePanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });
        // Barcode alignment also accepts either a choice or a typed mmu value.
        jComboBCAlignment.setEditable(true);
        jComboBCRotation.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jComboBCRotation_actionPerformed(e);
            }
        });
        jButtonPtrClearOutput.setText("ClearOutput");
        jButtonPtrClearOutput.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPtrClearOutput_actionPerformed(e);
            }
        });
        jButtonRefreshSensors.setMinimumSize(new Dimension(79, 20));
        jButtonRefreshSensors.setPreferredSize(new Dimension(79, 22));
        jButtonRefreshSensors.setText("Refresh");
        jButtonRefreshSensors.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonRefreshSensors_actionPerformed(e);
            }
        });
        jButtonRefreshMoreProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonRefreshMoreProps_actionPerformed(e);
            }
        });
        jButtonSetPageMode.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetPageMode_actionPerformed(e);
            }
        });
        jButtonClearPrintArea.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonClearPrintArea_actionPerformed(e);
            }
        });
        jButtonSetPageModePrintArea.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPageModeSetPrintArea_actionPerformed(e);
            }
        });
        jButtonSetPageModePrintDirection.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetPageModePrintDirection_actionPerformed(e);
            }
        });
        jButtonSetPageModeHorizontalPosition.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetPageModeHorizontalPosition_actionPerformed(e);
            }
        });
        jButtonSetPageModeVerticalPosition.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSetPageModeVerticalPosition_actionPerformed(e);
            }
        });

        // Slip Flip
        jPtrSlipFlipPanel.setBorder(titledBorder36);
        jPtrSlipFlipPanel.setPreferredSize(new Dimension(146, 109));
        jPtrSlipFlipPanel.setLayout(borderLayout33);
        jButtonSlipFlip.setMinimumSize(new Dimension(79, 17));
        jButtonSlipFlip.setText("Slip Flip");
        jButtonSlipFlip.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonSlipFlip_actionPerformed(e);
            }
        });
        jRBSide2.setText("Side 2");
        jRBSide1.setText("Side 1");
        jRBOppositeSide.setSelected(true);
        jRBOppositeSide.setText("Opposite");
        jPanel48.setLayout(gridLayout45);
        gridLayout45.setRows(3);
        gridLayout45.setColumns(1);
        jPanel48.setMinimumSize(new Dimension(75, 25));
        jPanel48.setPreferredSize(new Dimension(75, 60));
        jPanelSlipInfo.setBorder(titledBorder38);
        jPanelSlipInfo.setLayout(borderLayout34);
        jPanel49.setLayout(gridLayout47);
        gridLayout47.setRows(4);
        gridLayout47.setColumns(1);
        jPanel46.setLayout(gridLayout48);
        gridLayout48.setRows(4);
        gridLayout48.setColumns(1);
        jLabel67.setText("Side    ");
        jTextSlipSide.setEditable(false);
        jSlipPanel.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jSlipPanel_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });

        //************************************************************************************************************
        //*********************************** Check Scanner Code Section *********************************************
        //************************************************************************************************************
        openBtn.setText("Open");
        // setText("Open") appears twice. The second call at line 1604 leaves the same text.
        openBtn.setToolTipText("Click to open/close check scanner");
        // The action commands "openAction", "claimAction" and "EnableAction" let a shared handler
        // tell the buttons apart. Their case differs, so compare them exactly.
        openBtn.setActionCommand("openAction");
        openBtn.setText("Open");
        openBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                openBtn_actionPerformed(e);
            }
        });
        claimBtn.setText("Claim");
        claimBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                claimBtn_actionPerformed(e);
            }
        });
        claimBtn.setToolTipText("Click to claim/release check scanner");
        claimBtn.setActionCommand("claimAction");
        enableBtn.setText("Enable");
        enableBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                enableBtn_actionPerformed(e);
            }
        });
        enableBtn.setToolTipText("Click to enable/disable check scanner");
        enableBtn.setActionCommand("EnableAction");
        jChkScannerPanel.setLayout(borderLayout38);
        pnlBtn.setBorder(null);
        pnlBtn.setLayout(borderLayout44);
        pnlScanFunctions.setLayout(gridLayout52);
        gridLayout52.setColumns(2);
        gridLayout52.setHgap(5);
        gridLayout52.setRows(1);
        gridLayout52.setVgap(5);
        pnlInsert.setLayout(gridLayout53);
        gridLayout53.setColumns(2);
        gridLayout53.setHgap(10);
        gridLayout53.setRows(2);
        gridLayout53.setVgap(10);
        lblInsertTimeout.setText("Timeout");
        // Insert and remove timeouts both start at 10000.
        txtInsertTimeout.setText("10000");
        // The Begin and End buttons for insert and remove share the commands "Begin" and "End".
        // Each has its own listener, so the command alone does not say which panel sent it.
        btnBeginInsert.setActionCommand("Begin");
        btnBeginInsert.setText("Begin");
        btnBeginInsert.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBeginInsert_actionPerformed(e);
            }
        });
        btnEndInsert.setText("End");
        btnEndInsert.setActionCommand("End");
        btnEndInsert.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEndInsert_actionPerformed(e);
            }
        });
        btnBeginRemove.setText("Begin");
        btnBeginRemove.setActionCommand("Begin");
        btnBeginRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBeginRemove_actionPerformed(e);
            }
        });
        btnEndRemove.setText("End");
        btnEndRemove.setActionCommand("End");
        btnEndRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnEndRemove_actionPerformed(e);
            }
        });
        lblInsertTimeout1.setText("Timeout");
        gridLayout54.setVgap(10);
        gridLayout54.setRows(2);
        gridLayout54.setHgap(10);
        gridLayout54.setColumns(2);
        txtRemoveTimeout.setText("10000");
        pnlRemove.setLayout(gridLayout54);
        pnlRemove.setBorder(titledBorder9);
        pnlInsert.setBorder(titledBorder8);
        pnlImage.setLayout(borderLayout41);
        pnlView.setLayout(gridLayout55);
        gridLayout55.setColumns(4);
        gridLayout55.setHgap(2);
        // A 3 × 4 grid holds six label/field pairs, two pairs per row in add order.
        gridLayout55.setRows(3);
        gridLayout55.setVgap(0);
        lblFileID.setText("FileID");
        lblFileIndex.setOpaque(false);
        lblFileIndex.setText("FileIndex");
        txtFileID.setForeground(Color.black);
        txtFileID.setText("");
        txtFileIndex.setText("");
        lblHeight.setText("DocumentHeight");
        txtHeight.setText("");
        lblWidth.setText("DocumentWidth");
        pnlGetImage.setLayout(borderLayout42);
        borderLayout42.setHgap(0);
        borderLayout42.setVgap(0);
        pnlGetImage.setBorder(BorderFactory.createLoweredBevelBorder());
        pnlGetImage.setMinimumSize(new Dimension(322, 200));
        pnlGetImage.setPreferredSize(new Dimension(322, 200));
        // 3 × 2 grid for four check boxes and two buttons.
        gridLayout56.setRows(3);
        gridLayout56.setColumns(2);
        jCBScnFreezeEvents1.setMaximumSize(new Dimension(102, 17));
        jCBScnFreezeEvents1.setText("Freeze Events");
        jCBScnFreezeEvents1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBScnFreezeEvents1_actionPerformed(e);
            }
        });
        jCBScnFreezeEvents1.setMinimumSize(new Dimension(102, 17));
        jCBScnFreezeEvents1.setPreferredSize(new Dimension(102, 17));
        jCBScnDataEventEnabled1.setText("Data Events Enabled");
        jCBScnDataEventEnabled1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBScnDataEventEnabled1_actionPerformed(e);
            }
        });
        jCBScnPowerNotification1.setText("PowerNotify");
        jCBScnPowerNotification1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBScnPowerNotification1_actionPerformed(e);
            }
        });
        jPanelScnBooleanProps3.setBorder(BorderFactory.createLineBorder(Color.black));
        jPanelScnBooleanProps3.setMinimumSize(new Dimension(272, 70));
        jPanelScnBooleanProps3.setPreferredSize(new Dimension(272, 70));
        jPanelScnBooleanProps3.setLayout(gridLayout56);
        jCBScnAutoDisable1.setPreferredSize(new Dimension(83, 17));
        jCBScnAutoDisable1.setMinimumSize(new Dimension(83, 17));
        jCBScnAutoDisable1.setText("Auto Disable");
        jCBScnAutoDisable1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBScnAutoDisable1_actionPerformed(e);
            }
        });
        jCBScnAutoDisable1.setMaximumSize(new Dimension(83, 17));
        pnlImageSave.setLayout(gridLayout57);
        // One row of four buttons: DirectIO, CheckHealth, RetrieveImage, Display Image.
        gridLayout57.setColumns(4);
        gridLayout57.setHgap(0);
        gridLayout57.setRows(1);
        gridLayout57.setVgap(0);
        // If the named font is not installed, Java falls back to a default font.
        btnRetrieve.setFont(new Font("MS Sans Serif", Font.PLAIN, 11));
        btnRetrieve.setToolTipText("Click to invoke retrieveImage().");
        btnRetrieve.setText("RetrieveImage");
        btnRetrieve.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRetrieve_actionPerformed(e);
            }
        });
        btnSave.setText("Display Image");
        btnSave.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSave_actionPerformed(e);
            }
        });
        pnlMode.setLayout(flowLayout1);
        rbtnDots.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                rbtnDots_actionPerformed(e);
            }
        });
        rbtnTwips.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                rbtnTwips_actionPerformed(e);
            }
        });
        rbtnEnglish.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                rbtnEnglish_actionPerformed(e);
            }
        });
        rbtnMetric.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                rbtnMetric_actionPerformed(e);
            }
        });
        btnBooleanProps.setText("More Boolean Props.");
        btnBooleanProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBooleanProps_actionPerformed(e);
            }
        });
        btnOtherProps.setToolTipText("Click for more properties");
        btnOtherProps.setText("Other Props.");
        btnOtherProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnOtherProps_actionPerformed(e);
            }
        });
        lblTimeout.setText("Timeout");
        txtTimeout.setPreferredSize(new Dimension(80, 21));
        // The check scanner open timeout starts at 0.
        txtTimeout.setText("0");
        lblProfile.setText("Profile");
        pnlOpen.setLayout(gridLayout50);
        gridLayout50.setHgap(2);
        pnlProf.setLayout(flowLayout2);
        flowLayout2.setAlignment(FlowLayout.CENTER);
        flowLayout2.setHgap(10);
        flowLayout2.setVgap(5);
        pnlImageSave.setBorder(null);
        pnlImageSave.setMinimumSize(new Dimension(256, 30));
        pnlImageSave.setPreferredSize(new Dimension(256, 30));
        pnlView.setBorder(BorderFactory.createEtchedBorder());
        pnlView.setMinimumSize(new Dimension(318, 43));
        pnlView.setPreferredSize(new Dimension(318, 43));
        lblImageTag.setText("ImageTagData");
        lblImageData.setText("ImageData Size");
        txtImageData.setText("");
        txtImageTagData.setText("");
        btnDirectIO.setToolTipText("Click to invoke DirectIO function.");
        btnDirectIO.setText("DirectIO");
        btnDirectIO.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnDirectIO_actionPerformed(e);
            }
        });
        btnCheckHealth.setToolTipText("Click to invoke CheckHealth functions.");
        btnCheckHealth.setText("CheckHealth");
        btnCheckHealth.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnCheckHealth_actionPerformed(e);
            }
        });
        btnPtrDirectIO.setText("DirectIO");
        btnPtrDirectIO.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnPtrDirectIO_actionPerformed(e);
            }
        });
        btnStatistics.setText("Statistics");
        btnStatistics.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnStatistics_actionPerformed(e);
            }
        });
        borderLayout15.setVgap(5);
        jPanel26.setBorder(titledBorder44);
        jPanel26.setMinimumSize(new Dimension(347, 130));
        jPanel26.setPreferredSize(new Dimension(392, 130));
        // jPanel26 gets a null layout in assembly. Its three sub-panels sit side by side at x = 6
        // (142 wide), 148 (167 wide) and 320 (112 wide), all at y = 16 and 108 tall.
        jPanelRotatePrint.setBounds(148, 16, 167, 108);
        jPanelRotatePrint.setBorder(titledBorder25);
        jPanel28.setMinimumSize(new Dimension(200, 510));
        jPanel28.setPreferredSize(new Dimension(200, 510));
        borderLayout26.setVgap(10);
        jLabel75.setText("ErrorLevel");
        gridLayout37.setRows(4);
        gridLayout37.setVgap(3);
        gridLayout37.setColumns(1);
        jLabel76.setText("ErrorStation");
        jPanel34.setLayout(gridLayout37);
        jPanel34.setMinimumSize(new Dimension(57, 400));
        jPanel34.setPreferredSize(new Dimension(75, 400));
        gridLayout38.setRows(4);
        gridLayout38.setVgap(3);
        gridLayout38.setColumns(1);
        jLabel74.setText("ErrorString");
        jPanel30.setLayout(gridLayout38);
        jPanel30.setAlignmentX(0.5F);
        jPanel30.setAlignmentY(0.5F);
        jPanel30.setMinimumSize(new Dimension(6, 400));
        jPanel30.setPreferredSize(new Dimension(6, 400));
        jTextErrorString.setEditable(false);
        jTextCharSetList.setEditable(false);
        jTextErrorLevel.setEditable(false);
        jTextErrorStation.setEditable(false);
        jLabel72.setText("CharSetList");
        jPanel31.setLayout(borderLayout24);
        jPanelTransactionPrint.setBounds(320, 16, 112, 108);
        jPanelTransactionPrint.setBorder(titledBorder1);
        jRBTransaction.setBounds(6, 38, 90, 21);
        jRBTransaction.setText("Transaction");
        jRBTransaction.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBTransaction_actionPerformed(e);
            }
        });
        // Normal is preselected, and groupTransactionPrint (line 3100) keeps exactly one of Normal
        // and Transaction selected.
        jRBTransactionNormal.setBounds(new Rectangle(6, 17, 90, 21));
        jRBTransactionNormal.setSelected(true);
        jRBTransactionNormal.setText("Normal");
        jRBTransactionNormal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jRBTransactionNormal_actionPerformed(e);
            }
        });
        gridLayout36.setRows(4);
        gridLayout36.setColumns(1);
        jButtonCutPaper.setText("Cut Paper");
        jButtonCutPaper.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonCutPaper_actionPerformed(e);
            }
        });
        jLabel71.setText("%");
        jTextCutPercentage.setMinimumSize(new Dimension(40, 21));
        jTextCutPercentage.setPreferredSize(new Dimension(40, 21));
        jPanelCutPaper.setBounds(6, 16, 142, 108);
        jPanelCutPaper.setBorder(titledBorder24);
        borderLayout24.setHgap(0);
        borderLayout24.setVgap(5);
        jButtonRefreshMoreProps.setText("Refresh");
        jButtonRefreshMoreProps.setMaximumSize(new Dimension(75, 35));
        jButtonRefreshMoreProps.setMinimumSize(new Dimension(75, 25));
        jButtonRefreshMoreProps.setPreferredSize(new Dimension(75, 25));
        jButtonRefreshMoreProps.setToolTipText("Click to refresh properties.");
        jPanel31.setMinimumSize(new Dimension(63, 90));
        jPanel31.setPreferredSize(new Dimension(81, 90));
        jPanel27.setMinimumSize(new Dimension(100, 50));
        jPanel27.setPreferredSize(new Dimension(100, 50));
        jLabel38.setText("CharacterSet");
        // The label holds only spaces and acts as a spacer in the FlowLayout character set row.
        jLabel999.setText("                ");
        jPanel39.setMinimumSize(new Dimension(132, 80));
        jPanel39.setPreferredSize(new Dimension(132, 80));
        jPanel40.setMinimumSize(new Dimension(121, 90));
        jPanel40.setPreferredSize(new Dimension(121, 90));
        jPanel36.setMinimumSize(new Dimension(518, 110));
        jPanel36.setPreferredSize(new Dimension(556, 110));
        jPanel36.setLayout(gridLayout43);
        jPanel41.setMinimumSize(new Dimension(107, 40));
        jPanel41.setPreferredSize(new Dimension(107, 40));
        // 3 rows × 2 columns: File, Align and Width, each paired with its input.
        gridLayout43.setColumns(2);
        gridLayout43.setRows(3);
        jButtonChooseBmpFile.setText("....");
        jButtonChooseBmpFile.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonChooseBmpFile_actionPerformed(e);
            }
        });

        // Page mode and error properties grid
        Container pane = new Container();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        GridBagConstraints c1 = new GridBagConstraints();
        GridBagConstraints c2 = new GridBagConstraints();
        GridBagConstraints c3 = new GridBagConstraints();
        GridBagConstraints c4 = new GridBagConstraints();
        GridBagConstraints c5 = new GridBagConstraints();
        GridBagConstraints c6 = new GridBagConstraints();
        GridBagConstraints c7 = new GridBagConstraints();
        GridBagConstraints c8 = new GridBagConstraints();
        GridBagConstraints c9 = new GridBagConstraints();
        GridBagConstraints c10 = new GridBagConstraints();
        GridBagConstraints c11 = new GridBagConstraints();
        GridBagConstraints c12 = new GridBagConstraints();
        GridBagConstraints c13 = new GridBagConstraints();
        GridBagConstraints c14 = new GridBagConstraints();
        GridBagConstraints c15 = new GridBagConstraints();
        GridBagConstraints c16 = new GridBagConstraints();
        GridBagConstraints c17 = new GridBagConstraints();
        GridBagConstraints c18 = new GridBagConstraints();
        GridBagConstraints c19 = new GridBagConstraints();
        GridBagConstraints c20 = new GridBagConstraints();
        GridBagConstraints c21 = new GridBagConstraints();
        GridBagConstraints c22 = new GridBagConstraints();
        GridBagConstraints c23 = new GridBagConstraints();
        GridBagConstraints c24 = new GridBagConstraints();
        GridBagConstraints c25 = new GridBagConstraints();
        GridBagConstraints c26 = new GridBagConstraints();
        GridBagConstraints c27 = new GridBagConstraints();
        // c1–c6 and c get the same defaults first. Each one's gridx, gridy and weightx are then
        // overwritten just before its add call. GridBagLayout copies constraints at add time, so
        // only the values at the add call count.
        c1.weightx = 0.3;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridx = 0;
        c1.gridy = 0;
        c1.ipadx = 0;
        c1.insets = new Insets(0, 2, 0, 2);
        c1.gridheight = 1;
        c1.gridwidth = 1;
        c2.weightx = 0.3;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridx = 0;
        c2.gridy = 0;
        c2.ipadx = 0;
        c2.insets = new Insets(0, 2, 0, 2);
        c2.gridheight = 1;
        c2.gridwidth = 1;
        c3.weightx = 0.3;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.gridx = 0;
        c3.gridy = 0;
        c3.ipadx = 0;
        c3.insets = new Insets(0, 2, 0, 2);
        c3.gridheight = 1;
        c3.gridwidth = 1;
        c4.weightx = 0.3;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.gridx = 0;
        c4.gridy = 0;
        c4.ipadx = 0;
        c4.insets = new Insets(0, 2, 0, 2);
        c4.gridheight = 1;
        c4.gridwidth = 1;
        c5.weightx = 0.3;
        c5.fill = GridBagConstraints.HORIZONTAL;
        c5.gridx = 0;
        c5.gridy = 0;
        c5.ipadx = 0;
        c5.insets = new Insets(0, 2, 0, 2);
        c5.gridheight = 1;
        c5.gridwidth = 1;
        c6.weightx = 0.3;
        c6.fill = GridBagConstraints.HORIZONTAL;
        c6.gridx = 0;
        c6.gridy = 0;
        c6.ipadx = 0;
        c6.insets = new Insets(0, 2, 0, 2);
        c6.gridheight = 1;
        c6.gridwidth = 1;
        c.weightx = 0.3;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        c.ipadx = 0;
        c.insets = new Insets(0, 2, 0, 2);
        c.gridheight = 1;
        c.gridwidth = 1;
        pane.add(jLabel72, c);
        // Field columns get weightx 1.0, which overrides the 0.3 default set above.
        c1.weightx = 1.0;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.gridx = 1;
        c1.gridy = 0;
        pane.add(jTextCharSetList, c1);
        c2.weightx = 0.3;
        c2.fill = GridBagConstraints.HORIZONTAL;
        c2.gridx = 0;
        c2.gridy = 1;
        pane.add(jLabel75, c2);
        c3.weightx = 1.0;
        c3.fill = GridBagConstraints.HORIZONTAL;
        c3.gridx = 1;
        c3.gridy = 1;
        pane.add(jTextErrorStation, c3);
        c4.weightx = 0.3;
        c4.fill = GridBagConstraints.HORIZONTAL;
        c4.gridx = 0;
        c4.gridy = 2;
        pane.add(jLabel76, c4);
        c5.weightx = 1.0;
        c5.fill = GridBagConstraints.HORIZONTAL;
        c5.gridx = 1;
        c5.gridy = 2;
        pane.add(jTextErrorLevel, c5);
        c6.weightx = 0.3;
        c6.fill = GridBagConstraints.HORIZONTAL;
        c6.gridx = 0;
        c6.gridy = 3;
        pane.add(jLabel74, c6);
        c7.weightx = 1.0;
        c7.fill = GridBagConstraints.HORIZONTAL;
        c7.gridx = 1;
        c7.gridy = 3;
        pane.add(jTextErrorString, c7);
        // The label is a plain text caption in column 0, row 4.
        JLabel pmlDescriptor = new JLabel("PageModeDescriptor");
        c8.weightx = 0.3;
        c8.weighty = 0.0;
        c8.fill = GridBagConstraints.HORIZONTAL;
        c8.gridx = 0;
        c8.gridy = 4;
        pane.add(pmlDescriptor, c8);
        jTextPageModeDescriptor.setEditable(false);
        c9.weightx = 1.0;
        c9.fill = GridBagConstraints.HORIZONTAL;
        c9.gridx = 1;
        c9.gridy = 4;
        pane.add(jTextPageModeDescriptor, c9);
        JLabel pml6 = new JLabel("PAGE MODE");
        c10.weightx = 0.3;
        c10.fill = GridBagConstraints.HORIZONTAL;
        c10.gridx = 0;
        c10.gridy = 5;
        pane.add(pml6, c10);
        c11.fill = GridBagConstraints.HORIZONTAL;
        c11.weightx = 1.0;
        c11.gridx = 1;
        c11.gridy = 5;
        pane.add(jCBPageMode, c11);
        jButtonSetPageMode.setText("Set");
        c12.fill = GridBagConstraints.HORIZONTAL;
        c12.weightx = 0.15;
        c12.gridx = 2;
        c12.gridy = 5;
        pane.add(jButtonSetPageMode, c12);
        JLabel pml1 = new JLabel("Area");
        c13.weightx = 0.3;
        c13.fill = GridBagConstraints.HORIZONTAL;
        c13.gridx = 0;
        c13.gridy = 6;
        pane.add(pml1, c13);
        jTextPageModeArea.setEditable(false);
        c14.fill = GridBagConstraints.HORIZONTAL;
        c14.weightx = 1.0;
        c14.gridx = 1;
        c14.gridy = 6;
        pane.add(jTextPageModeArea, c14);
        jButtonClearPrintArea.setText("CLEAR");
        c15.fill = GridBagConstraints.HORIZONTAL;
        c15.weightx = 0.15;
        c15.gridx = 2;
        c15.gridy = 6;
        pane.add(jButtonClearPrintArea, c15);
        JLabel pml2 = new JLabel("Print Area");
        c16.weightx = 0.3;
        c16.fill = GridBagConstraints.HORIZONTAL;
        c16.gridx = 0;
        c16.gridy = 7;
        pane.add(pml2, c16);
        c17.fill = GridBagConstraints.HORIZONTAL;
        c17.weightx = 1.0;
        c17.gridx = 1;
        c17.gridy = 7;
        pane.add(jTextPageModePrintArea, c17);
        jButtonSetPageModePrintArea.setText("Set");
        c18.fill = GridBagConstraints.HORIZONTAL;
        c18.weightx = 0.15;
        c18.gridx = 2;
        c18.gridy = 7;
        pane.add(jButtonSetPageModePrintArea, c18);
        JLabel pml3 = new JLabel("Print Direction");
        c19.weightx = 0.3;
        c19.fill = GridBagConstraints.HORIZONTAL;
        c19.gridx = 0;
        c19.gridy = 8;
        pane.add(pml3, c19);
        c20.fill = GridBagConstraints.HORIZONTAL;
        c20.weightx = 1.0;
        c20.gridx = 1;
        c20.gridy = 8;
        pane.add(jCBPMPrintDirection, c20);
        jButtonSetPageModePrintDirection.setText("Set");
        c21.fill = GridBagConstraints.HORIZONTAL;
        c21.weightx = 0.15;
        c21.gridx = 2;
        c21.gridy = 8;
        pane.add(jButtonSetPageModePrintDirection, c21);
        JLabel pml4 = new JLabel("Horizontal Position");
        c22.weightx = 0.3;
        c22.fill = GridBagConstraints.HORIZONTAL;
        c22.gridx = 0;
        c22.gridy = 9;
        pane.add(pml4, c22);
        jTextPageModeHorizontalPosition.setText("0");
        c23.fill = GridBagConstraints.HORIZONTAL;
        c23.weightx = 1.0;
        c23.gridx = 1;
        c23.gridy = 9;
        pane.add(jTextPageModeHorizontalPosition, c23);
        jButtonSetPageModeHorizontalPosition.setText("Set");
        c24.fill = GridBagConstraints.HORIZONTAL;
        c24.weightx = 0.15;
        c24.gridx = 2;
        c24.gridy = 9;
        pane.add(jButtonSetPageModeHorizontalPosition, c24);
        JLabel pml5 = new JLabel("Vertical Position");
        c25.weightx = 0.3;
        c25.fill = GridBagConstraints.HORIZONTAL;
        c25.gridx = 0;
        c25.gridy = 10;
        pane.add(pml5, c25);
        jTextPageModeVerticalPosition.setText("0");
        c26.fill = GridBagConstraints.HORIZONTAL;
        c26.weightx = 1.0;
        c26.gridx = 1;
        c26.gridy = 10;
        pane.add(jTextPageModeVerticalPosition, c26);
        jButtonSetPageModeVerticalPosition.setText("Set");
        c27.fill = GridBagConstraints.HORIZONTAL;
        c27.weightx = 0.15;
        c27.gridx = 2;
        c27.gridy = 10;
        pane.add(jButtonSetPageModeVerticalPosition, c27);
        // Putting pane in CENTER lets it take the space left between the character set row (NORTH)
        // and jPanel26 (SOUTH).
        jPtrMorePropsPanel.add(pane, BorderLayout.CENTER);
        jTextBmpFile.setMinimumSize(new Dimension(44, 21));
        jPanel29.setLayout(gridLayout44);
        jLabel45.setText("BitmapRotationList");

        // Rotate Print
        btnRotateNormal.setBounds(6, 17, 96, 21);
        btnRotateNormal.setAlignmentX(0.5F);
        btnRotateNormal.setText("Normal");
        btnRotateNormal.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRotateNormal_actionPerformed(e);
            }
        });
        btnRight90.setBounds(6, 38, 96, 21);
        btnRight90.setText("Right 90");
        btnRight90.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRight90_actionPerformed(e);
            }
        });
        btnLeft90.setBounds(6, 59, 96, 21);
        btnLeft90.setText("Left 90");
        btnLeft90.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnLeft90_actionPerformed(e);
            }
        });
        btnRotate180.setBounds(6, 81, 96, 21);
        // With the null layout, this maximum size has no effect on the button's drawn size.
        btnRotate180.setMaximumSize(new Dimension(45, 9));
        btnRotate180.setText("Rotate 180");
        btnRotate180.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRotate180_actionPerformed(e);
            }
        });
        // Dots is selected in the scanner map mode group, matching jRBDots on the line properties
        // tab.
        grpMode.add(rbtnDots);
        rbtnDots.setSelected(true);
        rbtnDots.setText("Dots");
        grpMode.add(rbtnTwips);
        rbtnTwips.setText("Twips");
        grpMode.add(rbtnEnglish);
        rbtnEnglish.setText("English");
        grpMode.add(rbtnMetric);
        rbtnMetric.setText("Metric");
        pnlMode.setAlignmentX(0.5F);
        pnlMode.setBorder(null);
        flowLayout1.setHgap(5);
        flowLayout1.setVgap(0);

        // Assemble the frame
        contentPane.add(jTabbedPane1, BorderLayout.CENTER);
        contentPane.add(jPanelStatus, BorderLayout.WEST);
        jPanelStatus.add(jPanelStation, BorderLayout.NORTH);
        jPanelStation.add(jRBReceipt, null);
        jPanelStation.add(jRBSlip, null);
        jPanelStation.add(jRBJournal, null);
        jPanelStation.add(jRBIllegalStation, null);
        jPanelStatus.add(jPanelPtrSensors, BorderLayout.SOUTH);
        jPanelPtrSensors.add(jPanel16, BorderLayout.NORTH);
        jPanel16.add(jCBCoverOpen, null);
        jPanelPtrSensors.add(jPanel17, BorderLayout.CENTER);
        jPanel17.add(jLabel40, null);
        jPanel17.add(jLabel42, null);
        jPanel17.add(jLabel41, null);
        jPanel17.add(jLabel39, null);
        jPanel17.add(jCBRecNearEnd, null);
        jPanel17.add(jCBRecEmpty, null);
        jPanel17.add(jLabel37, null);
        jPanel17.add(jCBSlpNearEnd, null);
        jPanel17.add(jCBSlpEmpty, null);
        jPanelPtrSensors.add(jPanel45, BorderLayout.SOUTH);
        jPanel45.add(jButtonRefreshSensors, null);
        jPanelStatus.add(jPanel15, BorderLayout.CENTER);
        jPanel15.add(jScrollPane1, BorderLayout.CENTER);
        // The text area is set as the scroll pane's viewport view.
        jScrollPane1.setViewportView(jTextAreaOutput);
        jPanel15.add(jButtonClear, BorderLayout.SOUTH);

        // The four quadrant panels are added in this order: properties, CheckHealth, boolean
        // properties, WaitForDrawerClose. The 2 × 2 grid puts them in reading order.
        jDrawerPanel_CD1.add(jPanelDrawerGrid_CD1, BorderLayout.CENTER);
        jPanelDrawerGrid_CD1.add(jPanel_CD1, null);
        // Label and field alternate so that each row of the 6 × 2 grid pairs a caption with its
        // value.
        jPanel_CD1.add(jLabel_CD1_Profile, null);
        jPanel_CD1.add(jCBDrawerNames_CD1, null);
        jPanel_CD1.add(jLabel_CD1_Timeout, null);
        jPanel_CD1.add(jTextDrawerTimeout_CD1, null);
        jPanel_CD1.add(jLabel_CD1_CapPwrReporting, null);
        jPanel_CD1.add(jTextDrawerPwrReporting_CD1, null);
        jPanel_CD1.add(jLabel_CD1_PwrState, null);
        jPanel_CD1.add(jTextDrawerPwrState_CD1, null);
        jPanel_CD1.add(jLabel_CD1_State, null);
        jPanel_CD1.add(jTextDrawerState_CD1, null);
        jPanel_CD1.add(jLabel_CD1_ChkHealthTxt, null);
        jPanel_CD1.add(jTextDrawerCHText_CD1, null);
        jPanelDrawerGrid_CD1.add(jPanelDrawerCheckHealth_CD1, null);
        jPanelDrawerCheckHealth_CD1.add(jPanel_CD1_ChkHealthRadio, BorderLayout.NORTH);
        jPanel_CD1_ChkHealthRadio.add(jRBDrawerCHInternal_CD1, null);
        jPanel_CD1_ChkHealthRadio.add(jRBDrawerCHExternal_CD1, null);
        jPanel_CD1_ChkHealthRadio.add(jRBDrawerCHInteractive_CD1, null);
        jPanel_CD1_ChkHealthRadio.add(jRBDrawerCHIllegal_CD1, null);
        jPanelDrawerCheckHealth_CD1.add(jPanel_CD1_ChkHealthButton, BorderLayout.CENTER);
        jPanel_CD1_ChkHealthButton.add(jButtonDrawerCheckHealth_CD1, null);
        jPanelDrawerGrid_CD1.add(jPanelDrawerBooleanProps_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerCapStatus_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerCapStatusMulti_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerFreezeEvents_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerPowerNotification_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerClaimed_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerEnabled_CD1, null);
        jPanelDrawerBooleanProps_CD1.add(jCBDrawerOpened_CD1, null);
        jPanelDrawerGrid_CD1.add(jPanelDrawerWaitOpen_CD1, null);
        jPanelDrawerWaitOpen_CD1.add(jPanel_CD1_WaitForClose, BorderLayout.NORTH);
        jPanel_CD1_WaitForClose.add(jLabel_CD1_WFC_Timeout, null);
        jPanel_CD1_WaitForClose.add(jTextDrawerWaitTimeout_CD1, null);
        jPanel_CD1_WaitForClose.add(jLabel_CD1_WFC_Frequency, null);
        jPanel_CD1_WaitForClose.add(jTextDrawerFrequency_CD1, null);
        jPanel_CD1_WaitForClose.add(jLabel_CD1_WFC_Duration, null);
        jPanel_CD1_WaitForClose.add(jTextDrawerDuration_CD1, null);
        jPanel_CD1_WaitForClose.add(jLabel_CD1_WFD_Delay, null);
        jPanel_CD1_WaitForClose.add(jTextDrawerDelay_CD1, null);
        jPanelDrawerWaitOpen_CD1.add(jPanel_CD1_WFD_Button, BorderLayout.CENTER);
        jPanel_CD1_WFD_Button.add(jButtonWaitForDrawerClose_CD1, null);
        jDrawerPanel_CD1.add(jPanelDrawerButtons_CD1, BorderLayout.SOUTH);
        jPanelDrawerButtons_CD1.add(jButtonDrawerOpenClose_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonDrawerClaimRelease_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonDrawerEnableDisable_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonDrawerFreeze_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonDrawerPNEnableDisable_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonPopDrawer_CD1, null);
        jPanelDrawerButtons_CD1.add(jButtonDrawerInfo_CD1, null);

        jMicrCommonPanel.add(jPanelMicrCommonGrid, BorderLayout.CENTER);
        jPanelMicrCommonGrid.add(jPanelDrawerBooleanProps1, null);
        jPanelDrawerBooleanProps1.add(jCBMicrAutoDisable, null);
        jPanelDrawerBooleanProps1.add(jCBMicrPowerNotification, null);
        jPanelDrawerBooleanProps1.add(jCBMicrClaimed, null);
        jPanelDrawerBooleanProps1.add(jCBMicrEnabled, null);
        jPanelDrawerBooleanProps1.add(jCBMicrDataEventEnabled, null);
        jPanelDrawerBooleanProps1.add(jCBMicrFreezeEvents, null);
        jPanelMicrCommonGrid.add(jPanelMicrOtherProps, null);
        jPanelMicrOtherProps.add(jLabel16, null);
        jPanelMicrOtherProps.add(jTextMicrPwrReporting, null);
        jPanelMicrOtherProps.add(jLabel17, null);
        jPanelMicrOtherProps.add(jTextMicrPwrState, null);
        jPanelMicrOtherProps.add(jLabel19, null);
        jPanelMicrOtherProps.add(jTextMicrState, null);
        jPanelMicrOtherProps.add(jLabel11, null);
        jPanelMicrOtherProps.add(jTextMicrCHText, null);
        jPanelMicrCommonGrid.add(jPanelMicrParameters, null);
        jPanelMicrParameters.add(jLabel20, null);
        jPanelMicrParameters.add(jCBMICRName, null);
        jPanelMicrParameters.add(jLabel15, null);
        jPanelMicrParameters.add(jTextMicrTimeout, null);
        jPanelMicrParameters.add(jLabel13, null);
        jPanelMicrParameters.add(jLabel12, null);
        jPanelMicrParameters.add(jLabel18, null);
        jPanelMicrParameters.add(jLabel14, null);
        jPanelMicrCommonGrid.add(jPanelMicrCheckHealth, null);
        jPanelMicrCheckHealth.add(jPanel8, BorderLayout.NORTH);
        jPanel8.add(jRBMicrCHInternal, null);
        jPanel8.add(jRBMicrCHExternal, null);
        jPanel8.add(jRBMicrCHInteractive, null);
        jPanel8.add(jRBMicrCHIllegal, null);
        jPanelMicrCheckHealth.add(jPanel7, BorderLayout.CENTER);
        jPanel7.add(jButtonMicrCheckHealth, null);
        jMicrCommonPanel.add(jPanelMicrCommonButtons, BorderLayout.SOUTH);
        jPanelMicrCommonButtons.add(jButtonMicrOpenClose, null);
        jPanelMicrCommonButtons.add(jButtonMicrClaimRelease, null);
        jPanelMicrCommonButtons.add(jButtonMicrEnableDisable, null);
        jPanelMicrCommonButtons.add(jButtonMicrFreeze, null);
        jPanelMicrCommonButtons.add(jButtonMicrPNEnableDisable, null);
        jPanelMicrCommonButtons.add(jButtonMicrAutoDisable, null);
        jPanelMicrCommonButtons.add(jButtonMicrInfo, null);
        jPanelMicrCommonButtons.add(jButtonMicrStats, null);
        jMicrReadPanel.add(jMicrReadGridPanel, BorderLayout.NORTH);
        jMicrReadGridPanel.add(jMicrDataHandlingPanel, null);
        jMicrDataHandlingPanel.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jLabel27, null);
        jPanel4.add(jTextMicrDataCount, null);
        jMicrDataHandlingPanel.add(jPanel9, BorderLayout.CENTER);
        jPanel9.add(jButtonMicrDataEvents, null);
        jPanel9.add(jButtonClearInput, null);
        // Created locally with a fixed 89 × 20 size. It calls the handler that clears the MICR
        // data properties.
        JButton btnClearProps = new JButton("Clear Props");
        btnClearProps.setPreferredSize(new Dimension(89, 20));
        btnClearProps.setMinimumSize(new Dimension(89, 20));
        btnClearProps.setMaximumSize(new Dimension(89, 20));
        btnClearProps.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonClearInputProperties_actionPerformed(e);
            }
        });
        jPanel9.add(btnClearProps);
        jMicrReadGridPanel.add(jMicrCapsPanel, null);
        GridLayout gridLayout60 = new GridLayout();
        // Only the row count (3) is set, so the three capability boxes stack in one column.
        jMicrCapsPanel.setLayout(gridLayout60);
        gridLayout60.setRows(3);
        jMicrCapsPanel.add(jCBMicrCapValidation, null);
        jMicrCapsPanel.add(jCBMicrCapStatisticsReporting, null);
        jMicrCapsPanel.add(jCBMicrCapUpdateStatistics, null);
        jMicrReadGridPanel.add(jMicrInsertionPanel, null);
        jMicrInsertionPanel.add(jLabel24, null);
        jMicrInsertionPanel.add(jTextMicrInsertionTimeout, null);
        jMicrInsertionPanel.add(jLabel25, null);
        jMicrInsertionPanel.add(jLabel26, null);
        jMicrInsertionPanel.add(jButtonMicrBeginInsertion, null);
        jMicrInsertionPanel.add(jButtonMicrEndInsertion, null);
        jMicrReadGridPanel.add(jMicrRemovalPanel, null);
        jMicrRemovalPanel.add(jLabel23, null);
        jMicrRemovalPanel.add(jTextMicrRemovalTimeout, null);
        jMicrRemovalPanel.add(jLabel22, null);
        jMicrRemovalPanel.add(jLabel21, null);
        jMicrRemovalPanel.add(jButtonMicrBeginRemoval, null);
        jMicrRemovalPanel.add(jButtonMicrEndRemoval, null);
        jMicrReadPanel.add(jMicrDataPanel, BorderLayout.CENTER);
        jMicrDataPanel.add(jPanel10, BorderLayout.WEST);
        jPanel10.add(jLabel28, null);
        jPanel10.add(jLabel36, null);
        jPanel10.add(jLabel35, null);
        jPanel10.add(jLabel34, null);
        jPanel10.add(jLabel33, null);
        jPanel10.add(jLabel32, null);
        jPanel10.add(jLabel31, null);
        jPanel10.add(jLabel30, null);
        jPanel10.add(jLabel29, null);
        jMicrDataPanel.add(jPanel11, BorderLayout.CENTER);
        jPanel11.add(jTextMicrRawData, null);
        jPanel11.add(jTextMicrAccountNumber, null);
        jPanel11.add(jTextMicrAmount, null);
        jPanel11.add(jTextMicrBankNumber, null);
        jPanel11.add(jTextMicrEPC, null);
        jPanel11.add(jTextMicrSerialNumber, null);
        jPanel11.add(jTextMicrTransitNumber, null);
        jPanel11.add(jTextMicrCheckType, null);
        jPanel11.add(jTextMicrCountryCode, null);

        jPtrCommonPanel.add(jPanelPtrCommonGrid, BorderLayout.CENTER);
        jPanelPtrCommonGrid.add(jPanelDrawerBooleanProps2, null);
        jPanelDrawerBooleanProps2.add(jCBPtrPowerNotification, null);
        jPanelDrawerBooleanProps2.add(jCBPtrClaimed, null);
        jPanelDrawerBooleanProps2.add(jCBPtrEnabled, null);
        jPanelDrawerBooleanProps2.add(jCBPtrFreezeEvents, null);
        jPanelPtrCommonGrid.add(jPanelMicrOtherProps1, null);
        jPanelMicrOtherProps1.add(jLabel113, null);
        jPanelMicrOtherProps1.add(jTextPtrPwrReporting, null);
        jPanelMicrOtherProps1.add(jLabel112, null);
        jPanelMicrOtherProps1.add(jTextPtrPwrState, null);
        jPanelMicrOtherProps1.add(jLabel110, null);
        jPanelMicrOtherProps1.add(jTextPtrState, null);
        jPanelMicrOtherProps1.add(jLabel118, null);
        jPanelMicrOtherProps1.add(jTextPtrCHText, null);
        jPanelPtrCommonGrid.add(jPanelMicrParameters1, null);
        jPanelMicrParameters1.add(jLabel210, null);
        jPanelMicrParameters1.add(jCBPrinterName, null);
        jPanelMicrParameters1.add(jLabel114, null);
        jPanelMicrParameters1.add(jTextPtrTimeout, null);
        jPanelMicrParameters1.add(jLabel116, null);
        jPanelMicrParameters1.add(jLabel117, null);
        jPanelMicrParameters1.add(jLabel111, null);
        jPanelMicrParameters1.add(jLabel115, null);
        jPanelPtrCommonGrid.add(jPanelMicrCheckHealth1, null);
        jPanelMicrCheckHealth1.add(jPanel12, BorderLayout.NORTH);
        jPanel12.add(jRBPtrCHInternal, null);
        jPanel12.add(jRBPtrCHExternal, null);
        jPanel12.add(jRBPtrCHInteractive, null);
        jPanel12.add(jRBPtrCHIllegal, null);
        jPanelMicrCheckHealth1.add(jPanel13, BorderLayout.CENTER);
        jPanel13.add(jButtonPtrCheckHealth, null);
        jPtrCommonPanel.add(jPanelPtrCommonButtons, BorderLayout.SOUTH);
        jPanelPtrCommonButtons.add(jButtonPtrOpenClose, null);
        jPanelPtrCommonButtons.add(jButtonPtrClaimRelease, null);
        jPanelPtrCommonButtons.add(jButtonPtrEnableDisable, null);
        jPanelPtrCommonButtons.add(jButtonPtrFreeze, null);
        jPanelPtrCommonButtons.add(jButtonPtrPNEnableDisable, null);
        jPanelPtrCommonButtons.add(jButtonPtrClearOutput, null);
        jPanelPtrCommonButtons.add(jButtonPtrInfo, null);
        jPanelPtrCommonButtons.add(btnPtrDirectIO, null);
        jPanelPtrCommonButtons.add(btnStatistics, null);
        // The button registers the frame as its listener, so actionPerformed must recognise this
        // source.
        btnDrawruledline = new JButton("DrawRuledLine");
        btnDrawruledline.addActionListener(this);
        jPanelPtrCommonButtons.add(btnDrawruledline);

        jSimplePrintingPanel.add(jPanelPrintData, BorderLayout.CENTER);
        jScrollPane2.setMinimumSize(new Dimension(24, 10));
        jPanelPrintData.add(jScrollPane2, BorderLayout.CENTER);
        jTextAreaPrintData.setMinimumSize(new Dimension(2, 10));
        jScrollPane2.setViewportView(jTextAreaPrintData);
        jPanelPrintData.add(jPanel21, BorderLayout.SOUTH);
        jPanel21.add(jButtonClearPrintData, null);
        jPanel21.add(jButtonCR, null);
        jPanel21.add(jButtonLF, null);
        jPanel21.add(jButtonCRLF, null);
        jSimplePrintingPanel.add(jPanelDataEntry, BorderLayout.NORTH);
        jPanelDataEntry.add(jPanelStringData, null);
        jPanelStringData.add(jComboStringData, BorderLayout.WEST);
        jPanelStringData.add(jButtonAddStringData, BorderLayout.EAST);
        jPanelDataEntry.add(jPanelEscapeSeq, null);
        jPanelEscapeSeq.add(jComboEscapeSeq, BorderLayout.WEST);
        jPanelEscapeSeq.add(jPanel20, BorderLayout.EAST);
        jPanel20.add(jPanel18, BorderLayout.WEST);
        jPanel18.add(jLabel43, BorderLayout.CENTER);
        jPanel18.add(jTextEscParameter, BorderLayout.SOUTH);
        jPanel20.add(jButtonAddSeqData, BorderLayout.EAST);
        jSimplePrintingPanel.add(jPanel19, BorderLayout.SOUTH);
        // Zero rows means the row count follows the component count, with 4 columns and a 2-pixel
        // vertical gap. The seven components make two rows.
        jPanel19.setLayout(new GridLayout(0, 4, 0, 2));
        jPanelBooleans.add(jCBAsyncMode);
        chkboxMultiline = new JCheckBox("MultiLine");
        chkboxMultiline.setToolTipText("Each line in PrintData is sent to the service separately. Applies to Print Normal, Print Immediate, and ValidateData.");
        jPanelBooleans.add(chkboxMultiline);
        jPanelBooleans.add(jCBFlagWhenIdle, null);
        jPanel19.add(jPanelBooleans);
        jPanel19.add(jButtonPrintNormal);
        jPanel19.add(jButtonPrintImmediate);
        jPanel19.add(jButtonValidateData);
        // GridLayout counts invisible components too. This hidden button holds the fourth cell of
        // row 2, so SetLogo (Top) and SetLogo (Btm) start the second row.
        btnSpace = new JButton("Space");
        // Invisible placeholder keeping the grid cell free
        btnSpace.setVisible(false);
        jPanel19.add(btnSpace);
        jPanel19.add(jButtonTopLogo);
        jPanel19.add(jButtonBottomLogo);

        jSlipPanel.add(jPanel14, BorderLayout.NORTH);
        jPanel14.add(jPtrInsertionPanel, null);
        jPtrInsertionPanel.add(jLabel212, null);
        jPtrInsertionPanel.add(jTextPtrInsertionTimeout, null);
        jPtrInsertionPanel.add(jLabel211, null);
        jPtrInsertionPanel.add(jLabel213, null);
        jPtrInsertionPanel.add(jButtonPtrBeginInsertion, null);
        jPtrInsertionPanel.add(jButtonPtrEndInsertion, null);
        jPanel14.add(jPtrRemovalPanel, null);
        jPtrRemovalPanel.add(jLabel214, null);
        jPtrRemovalPanel.add(jTextPtrRemovalTimeout, null);
        jPtrRemovalPanel.add(jLabel215, null);
        jPtrRemovalPanel.add(jLabel216, null);
        jPtrRemovalPanel.add(jButtonPtrBeginRemoval, null);
        jPtrRemovalPanel.add(jButtonPtrEndRemoval, null);
        jPanel14.add(jPtrSlipFlipPanel, null);
        jPtrSlipFlipPanel.add(jPanel47, BorderLayout.SOUTH);
        jPanel47.add(jButtonSlipFlip, null);
        jPtrSlipFlipPanel.add(jPanel48, BorderLayout.WEST);
        jPanel48.add(jRBSide1, null);
        jPanel48.add(jRBSide2, null);
        jPanel48.add(jRBOppositeSide, null);
        jPanel14.add(jPanelSlipInfo, null);
        jPanelSlipInfo.add(jPanel49, BorderLayout.WEST);
        jPanel49.add(jLabel67, null);
        jPanelSlipInfo.add(jPanel46, BorderLayout.CENTER);
        jPanel46.add(jTextSlipSide, null);

        jPtrCapsPanel.add(jPanelStationCaps, BorderLayout.CENTER);
        // The null layout makes the setBounds values on the station capability panels take effect.
        jPanelStationCaps.setLayout(null);
        jPanelStationCaps.add(jPanelReceiptCaps);
        jPanelReceiptCaps.setLayout(null);
        jPanelReceiptCaps.add(jCBRec2Color);
        jPanelReceiptCaps.add(jCBRecBarCode);
        jPanelReceiptCaps.add(jCBRecBitmap);
        jPanelReceiptCaps.add(jCBRecBold);
        jPanelReceiptCaps.add(jCBRecCartridgeSensor);
        jPanelReceiptCaps.add(jCBRecColor);
        jPanelReceiptCaps.add(jCBRecDhigh);
        jPanelReceiptCaps.add(jCBRecDwide);
        jPanelReceiptCaps.add(jCBRecDwideDhigh);
        jPanelReceiptCaps.add(jCBRecEmptySensor);
        jPanelReceiptCaps.add(jCBRecItalic);
        jPanelReceiptCaps.add(jCBRecLeft90);
        jPanelReceiptCaps.add(jCBRecNearEndSensor);
        jPanelReceiptCaps.add(jCBRecPaperCut);
        jPanelReceiptCaps.add(jCBRecPresent);
        jPanelReceiptCaps.add(jCBRecRight90);
        jPanelReceiptCaps.add(jCBRecRotate180);
        jPanelReceiptCaps.add(jCBRecStamp);
        jPanelReceiptCaps.add(jCBRecUnderline);
        // The check box text is shown exactly as written. It sits at y = 311, below
        // CapRecUnderline, which ends at 292 + 15 = 307.
        chckbxCaprecruledline = new JCheckBox("CapRecRuledL:ine");
        chckbxCaprecruledline.setBounds(6, 311, 207, 15);
        jPanelReceiptCaps.add(chckbxCaprecruledline);
        jPanelStationCaps.add(jPanelSlipCaps);
        jPanelSlipCaps.setLayout(null);
        jPanelSlipCaps.add(jCBSlp2Color);
        jPanelSlipCaps.add(jCBSlpBarCode);
        jPanelSlipCaps.add(jCBSlpBitmap);
        jPanelSlipCaps.add(jCBSlpBold);
        jPanelSlipCaps.add(jCBSlpBothSidesPrint);
        jPanelSlipCaps.add(jCBSlpCartridgeSensor);
        jPanelSlipCaps.add(jCBSlpColor);
        jPanelSlipCaps.add(jCBSlpDhigh);
        jPanelSlipCaps.add(jCBSlpDwide);
        jPanelSlipCaps.add(jCBSlpDwideDhigh);
        jPanelSlipCaps.add(jCBSlpEmptySensor);
        jPanelSlipCaps.add(jCBSlpFullSlip);
        jPanelSlipCaps.add(jCBSlpItalic);
        jPanelSlipCaps.add(jCBSlpLeft90);
        jPanelSlipCaps.add(jCBSlpNearEndSensor);
        jPanelSlipCaps.add(jCBSlpPresent);
        jPanelSlipCaps.add(jCBSlpRight90);
        jPanelSlipCaps.add(jCBSlpRotate180);
        // The slip ruled line box is at y = 311, below CapSlpUnderline (293–308). Add order does
        // not matter under a null layout.
        chckbxCapslpruledline = new JCheckBox("CapSlpRuledLine");
        chckbxCapslpruledline.setBounds(6, 311, 185, 15);
        jPanelSlipCaps.add(chckbxCapslpruledline);
        jPanelSlipCaps.add(jCBSlpUnderline);
        // The panel starts at y = 334, just below the 333-pixel capability panels, and spans their
        // combined 2 × 219 = 438-pixel width.
        jPanelOtherCaps.setBounds(0, 334, 438, 105);
        jPanelStationCaps.add(jPanelOtherCaps);
        jPanelOtherCaps.setBorder(titledBorder18);
        // Other capability items use three columns at x = 6, 159 and 303, and rows at y ≈ 12–16,
        // 34, 54 and 78.
        jLabelCharacterSet.setBounds(303, 78, 119, 21);
        jLabelCharacterSet.setText("CharacterSet");
        jCBTransaction.setBounds(303, 34, 129, 23);
        jCBTransaction.setText("CapTransaction");
        jCBCapConcurrentPageMode.setBounds(6, 16, 154, 15);
        jCBCapConcurrentPageMode.setText("CapConcurrentPageMode");
        jCBCapConcurrentPageMode.setFont(new Font("Dialog", Font.PLAIN, 11));
        jCBCapRecPageMode.setBounds(159, 12, 142, 23);
        jCBCapRecPageMode.setText("CapRecPageMode");
        jCBCapRecPageMode.setFont(new Font("Dialog", Font.PLAIN, 11));
        jCBCapSlpPageMode.setBounds(303, 12, 129, 21);
        jCBCapSlpPageMode.setText("CapSlpPageMode");
        jCBCapSlpPageMode.setFont(new Font("Dialog", Font.PLAIN, 11));
        jCBConcurrentRecSlp.setBounds(6, 34, 142, 21);
        jCBConcurrentRecSlp.setText("CapConcurrentRecSlp");
        jCBConcurrentRecSlp.setFont(new Font("Dialog", Font.PLAIN, 11));
        jLabelRecMarkFeed.setBounds(159, 78, 142, 21);
        jLabelRecMarkFeed.setText("CapRecMarkFeed");
        jCBCoverSensor.setBounds(159, 34, 142, 23);
        jCBCoverSensor.setMargin(new Insets(2, 2, 2, 2));
        jCBCoverSensor.setText("CapCoverSensor");
        jCBMapCharacterSet.setBounds(6, 78, 142, 21);
        jCBMapCharacterSet.setText("MapCharacterSet");
        jCBMapCharacterSet.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBMapCharacterSet_actionPerformed(e);
            }
        });
        jCBCapMapCharacterSet.setBounds(6, 54, 142, 23);
        jCBCapMapCharacterSet.setText("CapMapCharacterSet");
        jCBCapStatisticsReporting.setBounds(159, 54, 142, 23);
        jCBCapStatisticsReporting.setText("CapStatisticsReporting");
        jCBCapUpdateStatistics.setBounds(303, 54, 129, 23);
        jCBCapUpdateStatistics.setText("CapUpdateStatistics");
        jPanelOtherCaps.setLayout(null);
        jPanelOtherCaps.add(jCBCapConcurrentPageMode);
        jPanelOtherCaps.add(jCBCapRecPageMode);
        jPanelOtherCaps.add(jCBCapSlpPageMode);
        jPanelOtherCaps.add(jCBConcurrentRecSlp);
        jPanelOtherCaps.add(jCBCoverSensor);
        jPanelOtherCaps.add(jCBTransaction);
        jPanelOtherCaps.add(jCBCapMapCharacterSet);
        jPanelOtherCaps.add(jCBCapStatisticsReporting);
        jPanelOtherCaps.add(jCBCapUpdateStatistics);
        jPanelOtherCaps.add(jCBMapCharacterSet);
        jPanelOtherCaps.add(jLabelRecMarkFeed);
        jPanelOtherCaps.add(jLabelCharacterSet);

        jPtrLinePropsPanel.add(jPanel22, BorderLayout.CENTER);
        // Receipt and Slip headers take the first row. Every later pair must keep
        // receipt-then-slip order to stay in its column.
        jPanel22.add(jLabelLinePropsReceipt, null);
        jPanel22.add(jLabelLinePropsSlip, null);
        jPanel22.add(jTextRecLineChars, null);
        jPanel22.add(jTextSlpLineChars, null);
        jPanel22.add(jTextRecLineCharsList, null);
        jPanel22.add(jTextSlpLineCharsList, null);
        jPanel22.add(jTextRecLineHeight, null);
        jPanel22.add(jTextSlpLineHeight, null);
        jPanel22.add(jTextRecLineSpacing, null);
        jPanel22.add(jTextSlpLineSpacing, null);
        jPanel22.add(jTextRecLineWidth, null);
        jPanel22.add(jTextSlpLineWidth, null);
        jPanel22.add(jTBRecLetterQuality, null);
        jPanel22.add(jTBSlpLetterQuality, null);
        jPanel22.add(jTextRecSidewaysMaxLines, null);
        jPanel22.add(jTextSlpSidewaysMaxLines, null);
        jPanel22.add(jTextRecSidewaysMaxChars, null);
        jPanel22.add(jTextSlpSidewaysMaxChars, null);
        // Receipt-only properties are paired with a placeholder label in the slip column, and
        // slip-only ones with a placeholder in the receipt column, so the rows stay aligned.
        jPanel22.add(jTextRecLinesToPaperCut, null);
        jPanel22.add(jLabel60, null);
        jPanel22.add(jLabel58, null);
        jPanel22.add(jTextSlpMaxLines, null);
        jPanel22.add(jLabel56, null);
        jPanel22.add(jTextSlpLinesNearEndToEnd, null);
        jPanel22.add(jTextRecBarCodeRotationList, null);
        jPanel22.add(jTextSlpBarCodeRotationList, null);
        jPanel22.add(jTextRecBitmapRotationList, null);
        jPanel22.add(jTextSlipBitmapRotationList, null);
        jPtrLinePropsPanel.add(jPanel23, BorderLayout.SOUTH);
        jPanel23.add(jButtonLinePropsRefresh, BorderLayout.NORTH);
        jPanel23.add(jPanel24, BorderLayout.CENTER);
        jPanel24.add(jRBDots, null);
        jPanel24.add(jRBTwips, null);
        jPanel24.add(jRBEnglish, null);
        jPanel24.add(jRBMetric, null);
        jPtrLinePropsPanel.add(jPanel25, BorderLayout.WEST);
        // The first label fills the header row. The remaining 13 labels line up with rows 2–14 of
        // jPanel22.
        jPanel25.add(jLabel44, null);
        jPanel25.add(lblLineChars, null);
        jPanel25.add(lblLineCharsList, null);
        jPanel25.add(lblLineHeight, null);
        jPanel25.add(lblLineSpacing, null);
        jPanel25.add(lblLineWidth, null);
        jPanel25.add(lblLetterQuality, null);
        jPanel25.add(lblSidewaysMaxLines, null);
        jPanel25.add(lblSidewaysMaxChars, null);
        jPanel25.add(lblLinesToPaperCut, null);
        jPanel25.add(lblMaxLines, null);
        jPanel25.add(lblLinesNearEndToEnd, null);
        jPanel25.add(lblBarCodeRotationList, null);
        jPanel25.add(jLabel45, null);

        jPtrMorePropsPanel.add(jPanelCharacterSet, BorderLayout.NORTH);
        jPanelCharacterSet.add(jButtonRefreshMoreProps);
        jPanelCharacterSet.add(jLabel999, null);
        jPanelCharacterSet.add(jLabel38, null);
        jPanelCharacterSet.add(jTextCharSet, null);
        jPanelCharacterSet.add(jButtonSetCharSet, null);
        jPanel28.add(jPanel31, BorderLayout.NORTH);
        jPanel28.add(jPanel27, BorderLayout.SOUTH);
        jPanel31.add(jPanel30, BorderLayout.CENTER);
        jPanel31.add(jPanel34, BorderLayout.WEST);
        jPtrMorePropsPanel.add(jPanel26, BorderLayout.SOUTH);
        // The null layout makes the setBounds values on the cut, rotate and transaction panels
        // take effect.
        jPanel26.setLayout(null);
        jPanel26.add(jPanelCutPaper);
        jPanel26.add(jPanelRotatePrint);
        jPanelCutPaper.add(jLabel71, null);
        jPanelCutPaper.add(jTextCutPercentage, null);
        jPanelCutPaper.add(jButtonCutPaper, null);
        jPanel26.add(jPanelTransactionPrint);
        jPanelTransactionPrint.setLayout(null);
        jPanelTransactionPrint.add(jRBTransactionNormal);
        jPanelTransactionPrint.add(jRBTransaction);

        jPanelPrintBitmap.add(jPanel36, BorderLayout.CENTER);
        jPanel36.add(jLabel80);
        jPanel36.add(jPanel29);
        jPanel36.add(jLabel79);
        jPanel36.add(jComboBmpAlign);
        jPanel36.add(jLabel78);
        jPanel36.add(jComboBmpWidth);
        jPanel29.add(jTextBmpFile, null);
        jPanel29.add(jButtonChooseBmpFile, null);
        jPanelPrintBitmap.add(jPanel37, BorderLayout.NORTH);
        jButtonPrintMemoryBitmap.setAlignmentX(1.0F);
        jButtonPrintMemoryBitmap.setHorizontalAlignment(SwingConstants.LEFT);
        jButtonPrintMemoryBitmap.setMaximumSize(new Dimension(125, 25));
        jButtonPrintMemoryBitmap.setMinimumSize(new Dimension(125, 25));
        jButtonPrintMemoryBitmap.setPreferredSize(new Dimension(125, 25));
        jButtonPrintMemoryBitmap.setText("PrintMemoryBitmap");
        jButtonPrintMemoryBitmap.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jButtonPrintMemoryBitmap_actionPerformed(e);
            }
        });
        // FlowLayout centres the row with 3-pixel horizontal and 5-pixel vertical gaps, and uses
        // each button's preferred size.
        jPanel37.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 5));
        jPanel37.add(jButtonPrintMemoryBitmap);
        jComboBoxMemoryType = new JComboBox<String>();
        jComboBoxMemoryType.setAlignmentX(0.0F);
        jComboBoxMemoryType.setToolTipText("PrintMemoryBitmap image type.");
        jComboBoxMemoryType.setPreferredSize(new Dimension(50, 20));
        // The list offers the image types used by PrintMemoryBitmap, and index 0 (BMP) is selected
        // by default.
        jComboBoxMemoryType.setModel(new DefaultComboBoxModel<String>(new String[] { "BMP", "JPEG", "GIF", "PNG", "BAD"}));
        jComboBoxMemoryType.setSelectedIndex(0);
        jPanel37.add(jComboBoxMemoryType);
        jPanel37.add(jButtonPrintBitmap);
        jPanel37.add(jButtonSetBitmap);
        jPanel37.add(jLabel77);
        jPanel37.add(jTextBitmapNumber);
        jPtrBarCodePanel.add(jPanelPrintBitmap, BorderLayout.NORTH);
        jPtrBarCodePanel.add(jPanel38, BorderLayout.CENTER);
        jPanel38.add(jPanel39, BorderLayout.WEST);
        jPanel39.add(jLabel81, null);
        jPanel39.add(jLabel86, null);
        jPanel39.add(jLabel85, null);
        jPanel39.add(jLabel84, null);
        jPanel39.add(jLabel83, null);
        jPanel39.add(jLabel82, null);
        jPanel39.add(jLabel88, null);
        jPanel38.add(jPanel40, BorderLayout.CENTER);
        jPanel40.add(jTextBCData, null);
        jPanel40.add(jComboBCSymbology, null);
        jPanel40.add(jTextBCHeight, null);
        jPanel40.add(jTextBCWidth, null);
        jPanel40.add(jComboBCAlignment, null);
        jPanel40.add(jComboBCPosition, null);
        jPanel40.add(jComboBCRotation, null);
        jPanel38.add(jPanel41, BorderLayout.SOUTH);
        jPanel41.add(jCBMultipleBCs, null);
        jCBMultipleBCs.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                jCBMultipleBCs_actionPerformed(e);
            }
        });
        jPanel41.add(jButtonPrintBarCode, null);

        // pnlBtn and pnlScanFunctions are added again at lines 2858–2859. Adding a component that
        // is already in the container moves it, so each appears once.
        jChkScannerPanel.add(pnlBtn, BorderLayout.SOUTH);
        pnlBtn.add(pnlProf, BorderLayout.CENTER);
        jChkScannerPanel.add(pnlScanFunctions, BorderLayout.NORTH);

        // Group stuff
        groupDrawerCheckHealth_CD1.add(jRBDrawerCHInternal_CD1);
        groupDrawerCheckHealth_CD1.add(jRBDrawerCHExternal_CD1);
        groupDrawerCheckHealth_CD1.add(jRBDrawerCHInteractive_CD1);
        groupDrawerCheckHealth_CD1.add(jRBDrawerCHIllegal_CD1);

        groupDrawerCheckHealth_CD2.add(jRBDrawerCHInternal_CD2);
        groupDrawerCheckHealth_CD2.add(jRBDrawerCHExternal_CD2);
        groupDrawerCheckHealth_CD2.add(jRBDrawerCHInteractive_CD2);
        groupDrawerCheckHealth_CD2.add(jRBDrawerCHIllegal_CD2);

        groupMicrCheckHealth.add(jRBMicrCHInternal);
        groupMicrCheckHealth.add(jRBMicrCHExternal);
        groupMicrCheckHealth.add(jRBMicrCHInteractive);
        groupMicrCheckHealth.add(jRBMicrCHIllegal);

        groupPtrCheckHealth.add(jRBPtrCHInternal);
        groupPtrCheckHealth.add(jRBPtrCHExternal);
        groupPtrCheckHealth.add(jRBPtrCHInteractive);
        groupPtrCheckHealth.add(jRBPtrCHIllegal);

        groupPtrStation.add(jRBIllegalStation);
        groupPtrStation.add(jRBJournal);
        groupPtrStation.add(jRBSlip);
        groupPtrStation.add(jRBReceipt);

        groupMapMode.add(jRBDots);
        groupMapMode.add(jRBTwips);
        groupMapMode.add(jRBEnglish);
        groupMapMode.add(jRBMetric);
        groupSlipFlip.add(jRBSide2);
        groupSlipFlip.add(jRBSide1);
        groupSlipFlip.add(jRBOppositeSide);

        jChkScannerPanel.add(pnlScanFunctions, BorderLayout.NORTH);
        jChkScannerPanel.add(pnlBtn, BorderLayout.SOUTH);
        pnlScanFunctions.add(pnlInsert, null);
        pnlInsert.add(lblInsertTimeout, null);
        pnlInsert.add(txtInsertTimeout, null);
        pnlInsert.add(btnBeginInsert, null);
        pnlInsert.add(btnEndInsert, null);
        pnlScanFunctions.add(pnlRemove, null);
        pnlRemove.add(lblInsertTimeout1, null);
        pnlRemove.add(txtRemoveTimeout, null);
        pnlRemove.add(btnBeginRemove, null);
        pnlRemove.add(btnEndRemove, null);
        jChkScannerPanel.add(pnlImage, BorderLayout.CENTER);
        pnlImage.add(pnlGetImage, BorderLayout.CENTER);
        pnlGetImage.add(pnlView, BorderLayout.CENTER);
        pnlView.add(lblHeight, null);
        pnlView.add(txtHeight, null);
        pnlView.add(lblWidth, null);
        pnlView.add(txtWidth, null);
        pnlView.add(lblFileID, null);
        pnlView.add(txtFileID, null);
        pnlView.add(lblFileIndex, null);
        pnlView.add(txtFileIndex, null);
        pnlView.add(lblImageTag, null);
        pnlView.add(txtImageTagData, null);
        pnlView.add(lblImageData, null);
        pnlView.add(txtImageData, null);
        pnlGetImage.add(pnlImageSave, BorderLayout.NORTH);
        pnlImage.add(jPanelScnBooleanProps3, BorderLayout.SOUTH);
        jPanelScnBooleanProps3.add(jCBScnAutoDisable1, null);
        jPanelScnBooleanProps3.add(jCBScnPowerNotification1, null);
        jPanelScnBooleanProps3.add(jCBScnDataEventEnabled1, null);
        jPanelScnBooleanProps3.add(jCBScnFreezeEvents1, null);
        jPanelScnBooleanProps3.add(btnBooleanProps, null);
        jPanelScnBooleanProps3.add(btnOtherProps, null);
        pnlImageSave.add(btnDirectIO, null);
        pnlImageSave.add(btnCheckHealth, null);
        pnlImageSave.add(btnRetrieve, null);
        pnlImageSave.add(btnSave, null);
        pnlGetImage.add(pnlMode, BorderLayout.SOUTH);
        pnlMode.add(rbtnDots, null);
        pnlMode.add(rbtnTwips, null);
        pnlMode.add(rbtnEnglish, null);
        pnlMode.add(rbtnMetric, null);
        pnlProf.add(lblProfile, null);
        pnlProf.add(jCBCheckScannerNames, null);
        pnlProf.add(lblTimeout, null);
        pnlProf.add(txtTimeout, null);
        pnlOpen.add(openBtn);
        pnlOpen.add(claimBtn);
        pnlOpen.add(enableBtn);
        pnlBtn.add(pnlOpen, BorderLayout.SOUTH);

        // each device page refreshes when its tab is shown
        jPtrCommonPanel.addComponentListener(new JPtrCommonPanelShownAdapter(this));
        jSlipPanel.addComponentListener(new JSlipPanelShownAdapter(this));
        jPtrCapsPanel.addComponentListener(new JPtrCapsPanelShownAdapter(this));
        jPtrLinePropsPanel.addComponentListener(new JPtrLinePropsPanelShownAdapter(this));
        jPtrMorePropsPanel.addComponentListener(new JPtrMorePropsPanelShownAdapter(this));
        jPtrBarCodePanel.addComponentListener(new JPtrBarCodePanelShownAdapter(this));
        jMicrCommonPanel.addComponentListener(new JMicrCommonPanelShownAdapter(this));
        jMicrReadPanel.addComponentListener(new JMicrReadPanelShownAdapter(this));
        jDrawerPanel_CD1.addComponentListener(new JDrawerPanelShownAdapter(this));
        jPanelDrawer_CD2.addComponentListener(new JDrawerPanelCD2ShownAdapter(this));

        // Tabs
        jTabbedPane1.addTab("POSPrinter", null, jPtrCommonPanel, null);
        jTabbedPane1.addTab("Simple Printing", null, jSimplePrintingPanel, null);
        // With bWincor false, the Slip, MICR, MICR Read and CheckScanner tabs are all added.
        if (!bWincor) {
            jTabbedPane1.addTab("Slip", jSlipPanel);
        }
        jTabbedPane1.addTab("Printer Bool. Props", jPtrCapsPanel);
        jTabbedPane1.addTab("Printer Line Props", jPtrLinePropsPanel);
        jTabbedPane1.addTab("Printer More Props", jPtrMorePropsPanel);
        jTabbedPane1.addTab("Bitmaps/BarCodes", jPtrBarCodePanel);
        if (!bWincor) {
            jTabbedPane1.addTab("MICR", jMicrCommonPanel);
        }
        if (!bWincor) {
            jTabbedPane1.addTab("MICR Read", jMicrReadPanel);
        }
        jTabbedPane1.add("CashDrawer1", jDrawerPanel_CD1);

        //************************************************************************************************************
        //************************************ CashDrawer CD2 Code Section *******************************************
        //************************************************************************************************************
        jTabbedPane1.addTab("CashDrawer2", null, jPanelDrawer_CD2, null);
        jPanelDrawer_CD2.setLayout(new BorderLayout(0, 0));
        jPanelDrawerGrid_CD2.setMinimumSize(new Dimension(373, 225));
        jPanelDrawerGrid_CD2.setPreferredSize(new Dimension(373, 225));
        jPanelDrawer_CD2.add(jPanelDrawerGrid_CD2, BorderLayout.CENTER);
        jPanelDrawerGrid_CD2.setLayout(new GridLayout(2, 2, 5, 5));
        jPanelDrawerButtons_CD2.setPreferredSize(new Dimension(593, 100));
        jPanelDrawerButtons_CD2.setMinimumSize(new Dimension(593, 100));
        jPanelDrawer_CD2.add(jPanelDrawerButtons_CD2, BorderLayout.SOUTH);
        // Buttons of the second drawer are handled by this frame's actionPerformed
        jButtonDrawerClaimRelease_CD2.addActionListener(this);
        jButtonDrawerClaimRelease_CD2.setText("Release");
        jButtonDrawerEnableDisable_CD2.addActionListener(this);
        jButtonDrawerEnableDisable_CD2.setText("Disable");
        jButtonDrawerFreeze_CD2.addActionListener(this);
        jButtonDrawerFreeze_CD2.setText("Unfreeze Events");
        jButtonPopDrawer_CD2.addActionListener(this);
        jButtonPopDrawer_CD2.setText("OpenDrawer");
        jButtonDrawerInfo_CD2.addActionListener(this);
        jButtonDrawerInfo_CD2.setText("Control/Service Info");
        jButtonDrawerPNEnableDisable_CD2.addActionListener(this);
        jButtonDrawerPNEnableDisable_CD2.setText("Disable PowerNotify");
        // The Open/Close button gets no text here, so it shows empty until its text is set.
        jButtonDrawerOpenClose_CD2.addActionListener(this);
        jPanelDrawerButtons_CD2.add(jButtonDrawerOpenClose_CD2);
        jPanelDrawerButtons_CD2.add(jButtonDrawerClaimRelease_CD2, null);
        jPanelDrawerButtons_CD2.add(jButtonDrawerEnableDisable_CD2, null);
        jPanelDrawerButtons_CD2.add(jButtonDrawerFreeze_CD2, null);
        jPanelDrawerButtons_CD2.add(jButtonDrawerPNEnableDisable_CD2, null);
        jPanelDrawerButtons_CD2.add(jButtonPopDrawer_CD2, null);
        jPanelDrawerButtons_CD2.add(jButtonDrawerInfo_CD2, null);
        jPanelDrawer_CD2.addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
                jDrawerPanel_CD2_componentResized(e);
            }
            public void componentMoved(ComponentEvent e)
            {
            }
            public void componentShown(ComponentEvent e)
            {
            }
            public void componentHidden(ComponentEvent e)
            {
            }
        });

        // Left top panel for the other properties and parameters
        jLabel_CD2_Profile.setMinimumSize(new Dimension(35, 17));
        jLabel_CD2_Profile.setPreferredSize(new Dimension(35, 17));
        jLabel_CD2_Profile.setText("Profile");
        jPanel_CD2.add(jLabel_CD2_Profile, null);
        // The profile combo is editable, so a profile name not in the list can be typed.
        jCBDrawerNames_CD2.setEditable(true);
        jPanel_CD2.add(jCBDrawerNames_CD2, null);
        jLabel_CD2_Timeout.setText("Timeout");
        jLabel_CD2_State.setText("State");
        jLabel_CD2_PwrState.setText("PowerState");
        jLabel_CD2_CapPwrReporting.setText("CapPowerReporting");
        jLabel_CD2_ChkHealthTxt.setText("CheckHealthText");
        jPanel_CD2.add(jLabel_CD2_Timeout, null);
        jTextDrawerTimeout_CD2.setText("0");
        jPanel_CD2.add(jTextDrawerTimeout_CD2, null);
        jPanel_CD2.add(jLabel_CD2_CapPwrReporting, null);
        jTextDrawerPwrReporting_CD2.setEditable(false);
        jPanel_CD2.add(jTextDrawerPwrReporting_CD2, null);
        jPanel_CD2.add(jLabel_CD2_PwrState, null);
        jTextDrawerPwrState_CD2.setEditable(false);
        jPanel_CD2.add(jTextDrawerPwrState_CD2, null);
        jPanel_CD2.add(jLabel_CD2_State, null);
        jTextDrawerState_CD2.setEditable(false);
        jPanel_CD2.add(jTextDrawerState_CD2, null);
        jPanel_CD2.add(jLabel_CD2_ChkHealthTxt, null);
        jTextDrawerCHText_CD2.setEditable(false);
        jPanel_CD2.add(jTextDrawerCHText_CD2, null);
        jPanelDrawerGrid_CD2.add(jPanel_CD2, null);
        // The layout is set after the children are added. GridLayout takes no constraints, so the
        // rows still fill in add order: 6 rows × 2 columns.
        jPanel_CD2.setLayout(new GridLayout(6, 2, 0, 0));

        // Right top panel for the CheckHealth
        jPanelDrawerCheckHealth_CD2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "CheckHealth", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPanelDrawerGrid_CD2.add(jPanelDrawerCheckHealth_CD2, null);
        jButtonDrawerCheckHealth_CD2.addActionListener(this);
        jButtonDrawerCheckHealth_CD2.setMaximumSize(new Dimension(32767, 32767));
        jButtonDrawerCheckHealth_CD2.setMinimumSize(new Dimension(110, 25));
        jButtonDrawerCheckHealth_CD2.setPreferredSize(new Dimension(110, 25));
        jButtonDrawerCheckHealth_CD2.setText("CheckHealth");
        jPanelDrawerCheckHealth_CD2.setLayout(new BorderLayout(0, 0));
        jRBDrawerCHInternal_CD2.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHInternal_CD2.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHInternal_CD2.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHInternal_CD2.setSelected(true);
        jRBDrawerCHInternal_CD2.setText("Internal");
        jRBDrawerCHIllegal_CD2.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHIllegal_CD2.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHIllegal_CD2.setText("Illegal");
        jRBDrawerCHIllegal_CD2.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD2.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD2.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHInteractive_CD2.setText("Interactive");
        jRBDrawerCHInteractive_CD2.setMaximumSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD2.setPreferredSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD2.setMinimumSize(new Dimension(103, 17));
        jRBDrawerCHExternal_CD2.setText("External");
        jRBDrawerCHExternal_CD2.setMaximumSize(new Dimension(103, 17));
        jPanel_CD2_ChkHealthRadio.add(jRBDrawerCHInternal_CD2, null);
        jPanel_CD2_ChkHealthRadio.add(jRBDrawerCHExternal_CD2, null);
        jPanel_CD2_ChkHealthRadio.add(jRBDrawerCHInteractive_CD2, null);
        jPanel_CD2_ChkHealthRadio.add(jRBDrawerCHIllegal_CD2, null);
        jPanelDrawerCheckHealth_CD2.add(jPanel_CD2_ChkHealthRadio, BorderLayout.NORTH);
        // The cast relies on a JPanel's default FlowLayout. It would throw ClassCastException if
        // the panel were given another layout first.
        FlowLayout flowLayout_1 = (FlowLayout) jPanel_CD2_ChkHealthButton.getLayout();
        jPanel_CD2_ChkHealthButton.setPreferredSize(new Dimension(120, 40));
        jPanel_CD2_ChkHealthButton.setMinimumSize(new Dimension(120, 40));
        jPanel_CD2_ChkHealthButton.add(jButtonDrawerCheckHealth_CD2, null);
        jPanelDrawerCheckHealth_CD2.add(jPanel_CD2_ChkHealthButton);
        // The 4 × 1 grid is set after the radio buttons are added. It still places them one per
        // row in add order.
        jPanel_CD2_ChkHealthRadio.setLayout(new GridLayout(4, 1, 0, 0));

        // Left bottom panel for the Boolean properties
        jPanelDrawerBooleanProps_CD2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Boolean Properties", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPanelDrawerGrid_CD2.add(jPanelDrawerBooleanProps_CD2, null);
        // Seven rows match the seven boolean check boxes added below.
        jPanelDrawerBooleanProps_CD2.setLayout(new GridLayout(7, 1, 0, 0));
        jCBDrawerCapStatus_CD2.setPreferredSize(new Dimension(83, 17));
        jCBDrawerCapStatus_CD2.setMinimumSize(new Dimension(83, 17));
        jCBDrawerCapStatus_CD2.setText("CapStatus");
        jCBDrawerCapStatus_CD2.setMaximumSize(new Dimension(83, 17));
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerCapStatus_CD2);
        jCBDrawerCapStatusMulti_CD2.setText("CapStatusMultiDrawerDetect");
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerCapStatusMulti_CD2);
        jCBDrawerFreezeEvents_CD2.setPreferredSize(new Dimension(102, 17));
        jCBDrawerFreezeEvents_CD2.setMinimumSize(new Dimension(102, 17));
        jCBDrawerFreezeEvents_CD2.setText("FreezeEvents");
        jCBDrawerFreezeEvents_CD2.setMaximumSize(new Dimension(102, 17));
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerFreezeEvents_CD2);
        jCBDrawerPowerNotification_CD2.setText("PowerNotify");
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerPowerNotification_CD2);
        jCBDrawerOpened_CD2.setText("DrawerOpened");
        jCBDrawerEnabled_CD2.setText("DeviceEnabled");
        jCBDrawerClaimed_CD2.setText("Claimed");
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerClaimed_CD2);
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerEnabled_CD2);
        jPanelDrawerBooleanProps_CD2.add(jCBDrawerOpened_CD2);

        // Right bottom panel for the WaitForDrawerClose
        jPanelDrawerWaitOpen_CD2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "WaitForDrawerClose", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        jPanelDrawerGrid_CD2.add(jPanelDrawerWaitOpen_CD2, null);
        jPanel_CD2_WaitForClose.setMinimumSize(new Dimension(114, 75));
        jPanel_CD2_WaitForClose.setPreferredSize(new Dimension(114, 75));
        jPanelDrawerWaitOpen_CD2.setLayout(new BorderLayout(0, 0));
        jPanelDrawerWaitOpen_CD2.add(jPanel_CD2_WaitForClose, BorderLayout.NORTH);
        // 4 × 2 grid with the same pair order as the first drawer: Timeout, Frequency, Duration,
        // Delay.
        jPanel_CD2_WaitForClose.setLayout(new GridLayout(4, 2, 0, 0));
        jLabel_CD2_WFC_Timeout.setText("Timeout");
        jLabel_CD2_WFC_Duration.setText("Duration");
        jLabel_CD2_WFD_Delay.setText("Delay");
        jLabel_CD2_WFC_Frequency.setText("Frequency");
        jPanel_CD2_WaitForClose.add(jLabel_CD2_WFC_Timeout);
        jPanel_CD2_WaitForClose.add(jTextDrawerWaitTimeout_CD2);
        jPanel_CD2_WaitForClose.add(jLabel_CD2_WFC_Frequency);
        jPanel_CD2_WaitForClose.add(jTextDrawerFrequency_CD2);
        jPanel_CD2_WaitForClose.add(jLabel_CD2_WFC_Duration);
        jPanel_CD2_WaitForClose.add(jTextDrawerDuration_CD2);
        jPanel_CD2_WaitForClose.add(jLabel_CD2_WFD_Delay);
        jPanel_CD2_WaitForClose.add(jTextDrawerDelay_CD2);
        jPanelDrawerWaitOpen_CD2.add(jPanel_CD2_WFD_Button, BorderLayout.CENTER);
        jButtonWaitForDrawerClose_CD2.addActionListener(this);
        jButtonWaitForDrawerClose_CD2.setText("WaitForDrawerClose");
        jPanel_CD2_WFD_Button.add(jButtonWaitForDrawerClose_CD2, null);

        // The CheckScanner tab is added last, after the second cash drawer tab.
        if (!bWincor) {
            jTabbedPane1.addTab("CheckScanner", jChkScannerPanel);
        }
        groupTransactionPrint.add(jRBTransactionNormal);
        groupTransactionPrint.add(jRBTransaction);
        jPanelRotatePrint.setLayout(null);
        jPanelRotatePrint.add(btnRotateNormal);
        jPanelRotatePrint.add(btnRight90);
        jPanelRotatePrint.add(btnLeft90);
        jPanelRotatePrint.add(btnRotate180);
        chkboxRotateBarcodeFlag = new JCheckBox("BC");
        chkboxRotateBarcodeFlag.setToolTipText("Or flag for barcode rotation.");
        // The flag boxes sit at x = 108, just right of the 96-wide rotate buttons, which end at x
        // = 102.
        chkboxRotateBarcodeFlag.setBounds(108, 37, 43, 23);
        jPanelRotatePrint.add(chkboxRotateBarcodeFlag);
        chkboxRotateBitmapFlag = new JCheckBox("BM");
        chkboxRotateBitmapFlag.setToolTipText("Or flag for bitmap rotation");
        chkboxRotateBitmapFlag.setBounds(108, 58, 46, 23);
        jPanelRotatePrint.add(chkboxRotateBitmapFlag);
        lblFlags = new JLabel("Flags");
        lblFlags.setHorizontalAlignment(SwingConstants.CENTER);
        // The "Flags" label heads the BC and BM column above the two check boxes.
        lblFlags.setBounds(105, 17, 46, 14);
        jPanelRotatePrint.add(lblFlags);
    }

   /**
    * Exits the application when the window is closed.
    */
   //----------------------------------------------------------------------
   protected void processWindowEvent (WindowEvent e)
   //----------------------------------------------------------------------
   {
      // The superclass runs first so registered window listeners still see the closing event
      // before the process exits.
      super.processWindowEvent (e);
      if (e.getID() == WindowEvent.WINDOW_CLOSING)
      {
         System.exit (0);
      }
   }

   /**
    * Drawer 1 Status Update Event handler.
    */
   //----------------------------------------------------------------------
   protected void drawerCD1StatusUpdateEvent (StatusUpdateEvent e)
   //----------------------------------------------------------------------
   {
      // The line is built fully before appending, so each event adds exactly one line to the
      // output area.
      StringBuffer sb = new StringBuffer();

      sb.append ("Drawer1 SUE: ");

      switch (e.getStatus())
      {
         case JposConst.JPOS_SUE_POWER_ONLINE:
            sb.append ("JPOS_PS_ONLINE");
            jTextDrawerPwrState_CD1.setText ("Online");
            break;

         case JposConst.JPOS_SUE_POWER_OFF:
            sb.append ("JPOS_PS_OFF");
            jTextDrawerPwrState_CD1.setText ("Off");
            break;

         case JposConst.JPOS_SUE_POWER_OFFLINE:
            sb.append ("JPOS_PS_OFFLINE");
            jTextDrawerPwrState_CD1.setText ("Offline");
            break;

         case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
            sb.append ("JPOS_PS_OFF_OFFLINE");
            jTextDrawerPwrState_CD1.setText ("Off-Offline");
            break;

         // Status values 1 and 0 are treated as drawer open and drawer closed; they share the
         // switch with the power-state codes, so those codes must not take these values.
         case 1:
            sb.append ("Drawer open");
            jCBDrawerOpened_CD1.setSelected (true);
            break;

         case 0:
            sb.append ("Drawer closed");
            jCBDrawerOpened_CD1.setSelected (false);
            break;

         // Unknown status values are logged as plain numbers and leave every control unchanged.
         default:
            sb.append (e.getStatus());
            break;
      }
      // Every handler ends its entry with a newline so entries from different devices do not run
      // together.
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
   }

   /**
    * Drawer 2 Status Update Event handler.
    */
   //----------------------------------------------------------------------
   protected void drawerCD2StatusUpdateEvent (StatusUpdateEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("Drawer2 SUE: ");

      switch (e.getStatus())
      {
         case JposConst.JPOS_SUE_POWER_ONLINE:
            sb.append ("JPOS_PS_ONLINE");
            jTextDrawerPwrState_CD2.setText ("Online");
            break;

         case JposConst.JPOS_SUE_POWER_OFF:
            sb.append ("JPOS_PS_OFF");
            jTextDrawerPwrState_CD2.setText ("Off");
            break;

         case JposConst.JPOS_SUE_POWER_OFFLINE:
            sb.append ("JPOS_PS_OFFLINE");
            jTextDrawerPwrState_CD2.setText ("Offline");
            break;

         case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
            sb.append ("JPOS_PS_OFF_OFFLINE");
            jTextDrawerPwrState_CD2.setText ("Off-Offline");
            break;

         // Same open/closed mapping as drawer 1; only the target controls differ.
         case 1:
            sb.append ("Drawer open");
            jCBDrawerOpened_CD2.setSelected (true);
            break;

         case 0:
            sb.append ("Drawer closed");
            jCBDrawerOpened_CD2.setSelected (false);
            break;

         default:
            sb.append (e.getStatus());
            break;
      }
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
   }

   /**
    * MICR Status Update Event handler.
    */
   //----------------------------------------------------------------------
   protected void micrStatusUpdateEvent (StatusUpdateEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("MICR SUE: Status ");

      switch (e.getStatus())
      {
         case JposConst.JPOS_SUE_POWER_ONLINE:
            sb.append ("JPOS_PS_ONLINE");
            jTextMicrPwrState.setText ("Online");
            break;

         case JposConst.JPOS_SUE_POWER_OFF:
            sb.append ("JPOS_PS_OFF");
            jTextMicrPwrState.setText ("Off");
            break;

         case JposConst.JPOS_SUE_POWER_OFFLINE:
            sb.append ("JPOS_PS_OFFLINE");
            jTextMicrPwrState.setText ("Offline");
            break;

         case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
            sb.append ("JPOS_PS_OFF_OFFLINE");
            jTextMicrPwrState.setText ("Off-Offline");
            break;

         // The MICR handler knows only power states; any other status is logged numerically.
         default:
            sb.append (e.getStatus());
            break;
      }
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
   }

   /**
    * MICR Data Event handler.
    */
   //----------------------------------------------------------------------
   protected void micrDataEvent (DataEvent e)
   //----------------------------------------------------------------------
   {
      jTextAreaOutput.append ("MICR Data Event occurred\n");
      // The read page is refreshed after each data event so the shown data matches what was just
      // delivered.
      updateMicrReadPage();
   }

   /**
    * MICR Error Event handler.
    *
    * @param e the ErrorEvent as provided by JavaPOS.
    */
   //----------------------------------------------------------------------
   protected void micrErrorEvent (ErrorEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("MICR Error Event:");
      sb.append ("\n  Error code ");
      sb.append (e.getErrorCode());
      sb.append ("\n  Extended error code ");
      sb.append (e.getErrorCodeExtended());
      sb.append ("\n  Error locus: ");

      // Only input loci are expected for the MICR; anything else is logged as unexpected together
      // with its number.
      switch (e.getErrorLocus())
      {
         case JposConst.JPOS_EL_INPUT:
            sb.append ("Input");
            break;

         case JposConst.JPOS_EL_INPUT_DATA:
            sb.append ("Input with data");
            break;

         default:
            sb.append ("Unexpected value ");
            sb.append (e.getErrorLocus());
            break;
      }
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());

      // Any answer other than Yes, including closing the dialog, counts as "no" and leaves the
      // default JPOS_ER_CLEAR replaced by continue-input.
      int nSelection = JOptionPane.showConfirmDialog
                                        (this,
                                         "Press yes to clear input, press no to continue",
                                         "MICR Error Event",
                                         JOptionPane.YES_NO_OPTION);
      int nResponse = JposConst.JPOS_ER_CLEAR;

      if (nSelection != JOptionPane.YES_OPTION)
      {
         nResponse = JposConst.JPOS_ER_CONTINUEINPUT;
      }
      // The response must be stored on the event before this handler returns; it is the value the
      // event carries back to the service.
      e.setErrorResponse (nResponse);
      updateMicrReadPage();
   }

   /**
    * Printer Status Update Event handler.
    */
   //----------------------------------------------------------------------
   protected void printerStatusUpdateEvent (StatusUpdateEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("Printer SUE: Status ");

      switch (e.getStatus())
      {
         case 11:
            sb.append ("Cover Open");
            jCBCoverOpen.setSelected (true);
            break;

         case 12:
            sb.append ("Cover OK");
            jCBCoverOpen.setSelected (false);
            break;

         // An empty report also ticks near-end, so the display never shows empty paper without
         // near-end.
         case 24:
            sb.append ("Receipt Empty");
            jCBRecEmpty.setSelected (true);
            jCBRecNearEnd.setSelected (true);
            break;

         // Near-empty clears the empty flag, so a refill that leaves paper low is shown correctly.
         case 25:
            sb.append ("Receipt Near Empty");
            jCBRecEmpty.setSelected (false);
            jCBRecNearEnd.setSelected (true);
            break;

         // Paper OK clears both flags.
         case 26:
            sb.append ("Receipt Paper OK");
            jCBRecEmpty.setSelected (false);
            jCBRecNearEnd.setSelected (false);
            break;

         case 27:
            sb.append ("Slip Empty");
            jCBSlpEmpty.setSelected (true);
            jCBSlpNearEnd.setSelected (true);
            break;

         case 28:
            sb.append ("Slip Near Empty");
            jCBSlpEmpty.setSelected (false);
            jCBSlpNearEnd.setSelected (true);
            break;

         case 29:
            sb.append ("Slip Paper OK");
            jCBSlpEmpty.setSelected (false);
            jCBSlpNearEnd.setSelected (false);
            break;

         // Idle and the cartridge states are logged only; no control tracks them.
         case 1001:
            sb.append ("Idle");
            break;

         case 41:
            sb.append ("Journal Cartridge Empty");
            break;

         case 42:
            sb.append ("Journal Cartridge Near Empty");
            break;

         case 43:
            sb.append ("Journal Cartridge Head Cleaning");
            break;

         case 44:
            sb.append ("Journal Cartridge OK");
            break;

         case 45:
            sb.append ("Receipt Cartridge Empty");
            break;

         case 46:
            sb.append ("Receipt Cartridge Near Empty");
            break;

         case 47:
            sb.append ("Receipt Cartridge Head Cleaning");
            break;

         case 48:
            sb.append ("Receipt Cartridge OK");
            break;

         case 49:
            sb.append ("Slip Cartridge Empty");
            break;

         case 50:
            sb.append ("Slip Cartridge Near Empty");
            break;

         case 51:
            sb.append ("Slip Cartridge Head Cleaning");
            break;

         case 52:
            sb.append ("Slip Cartridge OK");
            break;

         // Power states share this switch with the numeric printer codes above, so those codes
         // must not take the same values.
         case JposConst.JPOS_SUE_POWER_ONLINE:
            sb.append ("JPOS_PS_ONLINE");
            jTextPtrPwrState.setText ("Online");
            break;

         case JposConst.JPOS_SUE_POWER_OFF:
            sb.append ("JPOS_PS_OFF");
            jTextPtrPwrState.setText ("Off");
            break;

         case JposConst.JPOS_SUE_POWER_OFFLINE:
            sb.append ("JPOS_PS_OFFLINE");
            jTextPtrPwrState.setText ("Offline");
            break;

         case JposConst.JPOS_SUE_POWER_OFF_OFFLINE:
            sb.append ("JPOS_PS_OFF_OFFLINE");
            jTextPtrPwrState.setText ("Off-Offline");
            break;

         default:
            sb.append (e.getStatus());
            break;
      }
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
      // The flag-when-idle check box is reread after every status event, whatever the status was,
      // so it always follows the printer's current property.
      try
      {
         jCBFlagWhenIdle.setSelected (printer.getFlagWhenIdle());
      }
      catch (JposException je)
      {
         handleJposException (je);
      }
   }

   /**
    * Printer Output Complete Event handler.
    *
    * @param e the OutputCompleteEvent as provided by JavaPOS.
    */
   //----------------------------------------------------------------------
   protected void printerOutputCompleteEvent (OutputCompleteEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("Printer Output Complete Event, output ID ");
      sb.append (e.getOutputID());
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
      // Output completion can change printer properties, so the page is refreshed after every
      // completed output.
      updateMorePropsPage();
   }

   /**
    * Printer Error Event handler.
    *
    * @param e the ErrorEvent as provided by JavaPOS.
    */
   //----------------------------------------------------------------------
   protected void printerErrorEvent (ErrorEvent e)
   //----------------------------------------------------------------------
   {
      StringBuffer sb = new StringBuffer();

      sb.append ("Printer Error Event:");
      sb.append ("\n  Error code: ");
      sb.append (e.getErrorCode());
      sb.append ("\n  Extended error code: ");
      sb.append (e.getErrorCodeExtended());
      sb.append (" - ");
      // Unknown extended codes fall through to their plain number, so new codes still show up in
      // the log.
      switch (e.getErrorCodeExtended())
      {
         case 201:
            sb.append ("Cover Open");
            break;

         case 202:
            sb.append ("Journal Empty");
            break;

         case 203:
            sb.append ("Receipt Empty");
            break;

         case 204:
            sb.append ("Slip Empty");
            break;

         case 208:
            sb.append ("Journal Cartridge Removed");
            break;

         case 209:
            sb.append ("Journal Cartridge Empty");
            break;

         case 210:
            sb.append ("Journal Cartridge Head Cleaning");
            break;

         case 211:
            sb.append ("Receipt Cartridge Removed");
            break;

         case 212:
            sb.append ("Receipt Cartridge Empty");
            break;

         case 213:
            sb.append ("Receipt Cartridge Head Cleaning");
            break;

         case 214:
            sb.append ("Slip Cartridge Removed");
            break;

         case 215:
            sb.append ("Slip Cartridge Empty");
            break;

         case 216:
            sb.append ("Slip Cartridge Head Cleaning");
            break;

         default:
            sb.append (e.getErrorCodeExtended());
            break;
      }
      sb.append ("\n  Error locus: ");

      // The printer is expected to report only output errors; any other locus is shown as
      // unexpected with its value.
      switch (e.getErrorLocus())
      {
         case JposConst.JPOS_EL_OUTPUT:
            sb.append ("Output");
            break;

         default:
            sb.append ("Unexpected value ");
            sb.append (e.getErrorLocus());
            break;
      }
      sb.append ("\n");
      jTextAreaOutput.append (sb.toString());
      // The error text also goes to standard output so it survives after the dialog is dismissed.
      System.out.println (sb.toString());
      try
      {
         // The error level and station are read from the printer, not from the event, and go only
         // to standard output, not to the text area.
         System.out.println ("ErrorLevel: " + (new Integer (printer.getErrorLevel()).toString()) +
                             " ErrorStation " + (new Integer (printer.getErrorStation()).toString()));
      }
      catch (JposException e1)
      {
         e1.printStackTrace();
         handleJposException (e1);
      }

      // As with the MICR handler, only an explicit Yes clears; No or closing the dialog turns the
      // response into a retry.
      int nSelection = JOptionPane.showConfirmDialog
                                        (this,
                                         "Press yes to clear input, press no to retry",
                                         "Printer Error Event",
                                         JOptionPane.YES_NO_OPTION);
      int nResponse = JposConst.JPOS_ER_CLEAR;

      if (nSelection != JOptionPane.YES_OPTION)
      {
         nResponse = JposConst.JPOS_ER_RETRY;
      }
      // The response is set after the diagnostic output, so a failure while reading ErrorLevel or
      // ErrorStation still reaches this line and the event always gets an answer.
      e.setErrorResponse (nResponse);
      // The page is refreshed after the response is set, so it reflects the state after the chosen
      // recovery.
      updateMorePropsPage();
   }

   /**
    * This is a routine to display a diagnostic about a thrown JposException.
    *
    * @param  je  the JposException caught by some other object in the application.
    */
   //----------------------------------------------------------------------
   public static void handleJposException (JposException je)
   //----------------------------------------------------------------------
   {
      String s =  "TestApp -- JposException caught:\n\n" +
                  "  errorCode = " + je.getErrorCode() + "\n  " +
                  "errorCodeExtended = " + je.getErrorCodeExtended() + "\n  " +
                  "description = " + je.getMessage();

      System.out.println (s);

      // A null parent lets this static method show the dialog without a frame instance, so other
      // objects can call it too.
      JOptionPane.showMessageDialog (null, s);

      // The chain of original exceptions is followed until a cause is null or is neither a
      // JposException nor a BaseException; each link gets its own dialog.
      Exception e = je.getOrigException();

      while (e != null)
      {
         // A nested JposException is reported in the same format as the outer one and its own
         // original exception becomes the next link.
         if (e instanceof JposException)
         {
            je = (JposException) e;

            s =      "TestApp -- JposException caught:\n\n" +
                     "  errorCode = " + je.getErrorCode() + "\n  " +
                     "errorCodeExtended = " + je.getErrorCodeExtended() + "\n  " +
                     "description = " + je.getMessage();
            JOptionPane.showMessageDialog (null, s);

            e = je.getOrigException();
         }
         else if (e instanceof BaseException)
         {
            BaseException be = (BaseException) e;

            s =      "TestApp -- BaseException caught:\n\n" +
                     "  errorCode = " + be.getErrorCode() + "\n  " +
                     "description = " + be.getErrorDescription();
            JOptionPane.showMessageDialog (null, s);

            e = be.getOriginalException();
         }
         else
         {
            // Any other exception type ends the walk, because there is no known way here to reach
            // its cause.
            e.printStackTrace();
            e = null;
         }
         // Each followed cause gets its stack trace printed before the next pass shows its dialog.
         if (e != null)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Returns the printer station chosen by the radio buttons; with none
    * selected, receipt, journal and slip are all used.
    */
   //----------------------------------------------------------------------
   protected int getStation()
   //----------------------------------------------------------------------
   {
      // With no radio button selected the value 7 is used, which is the three single-station
      // values below combined (1 + 2 + 4), so receipt, journal and slip are all addressed
      // together.
      int nStation = 7;

      // Only the first selected button counts, in the order receipt, journal, slip. If several
      // were somehow selected, receipt would win.
      if (jRBReceipt.isSelected())
      {
         nStation = 2;
      }
      else if (jRBJournal.isSelected())
      {
         nStation = 1;
      }
      else if (jRBSlip.isSelected())
      {
         nStation = 4;
      }
      return nStation;
   }

   /**
    * Enables each capability-dependent control only when the printer
    * reports the corresponding capability.
    */
   //----------------------------------------------------------------------
   protected void disableUnsupportedPrinterProperties()
   //----------------------------------------------------------------------
   {
      try
      {
         // Each control is enabled from a capability read at call time. Calling this before the
         // device is usable makes the first failed read abort the rest.
         jCBCoverOpen.setEnabled              (printer.getCapCoverSensor());

         // Receipt controls depend only on receipt presence, slip controls only on slip presence;
         // journal has no controls here.
         jCBRecNearEnd.setEnabled             (printer.getCapRecPresent());
         jCBRecEmpty.setEnabled               (printer.getCapRecPresent());

         jCBSlpNearEnd.setEnabled             (printer.getCapSlpPresent());
         jCBSlpEmpty.setEnabled               (printer.getCapSlpPresent());

         jLabelLinePropsReceipt.setEnabled    (printer.getCapRecPresent());
         jLabelLinePropsSlip.setEnabled       (printer.getCapSlpPresent());
         jTBRecLetterQuality.setEnabled       (printer.getCapRecPresent());
         jTBSlpLetterQuality.setEnabled       (printer.getCapSlpPresent());
         jTextRecLineChars.setEnabled         (printer.getCapRecPresent());
         jTextSlpLineChars.setEnabled         (printer.getCapSlpPresent());
         jTextRecLineHeight.setEnabled        (printer.getCapRecPresent());
         jTextSlpLineHeight.setEnabled        (printer.getCapSlpPresent());
         jTextRecLineSpacing.setEnabled       (printer.getCapRecPresent());
         jTextSlpLineSpacing.setEnabled       (printer.getCapSlpPresent());
         jTextRecLineWidth.setEnabled         (printer.getCapRecPresent());
         jTextSlpLineWidth.setEnabled         (printer.getCapSlpPresent());
         jTextRecSidewaysMaxLines.setEnabled  (printer.getCapRecPresent());
         jTextSlpSidewaysMaxLines.setEnabled  (printer.getCapSlpPresent());
         jTextRecSidewaysMaxChars.setEnabled  (printer.getCapRecPresent());
         jTextSlpSidewaysMaxChars.setEnabled  (printer.getCapSlpPresent());
         jTextRecLinesToPaperCut.setEnabled   (printer.getCapRecPresent());
         jTextSlpMaxLines.setEnabled          (printer.getCapSlpPresent());
         jTextSlpLinesNearEndToEnd.setEnabled (printer.getCapSlpPresent());
      }
      catch (JposException je)
      {
         handleJposException (je);
      }
   }

	// The update methods below mirror the JavaPOS state of the two cash drawers and the MICR into
	// text fields, check boxes and button captions; they only read device properties and never
	// change them.

	/**
	 * Refreshes every drawer-1 widget from cashDrawer1. While the device is closed, its properties
	 * other than State are not queried; the widgets are reset to " ---", unchecked boxes and the
	 * captions for the next action. Any JposException thrown partway through leaves the widgets
	 * already set and skips the rest.
	 */
	protected void updateDrawerPage() {
		try {
			String s;

			switch (cashDrawer1.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				// Shows the raw number so an out-of-range state stays visible instead of being
				// hidden behind a known label.
				s = "Unexpected state " + cashDrawer1.getState();
			}
			jTextDrawerState_CD1.setText(s);

			// Properties are read only after open, so a closed device gets placeholders here
			// rather than a query that would throw.
			if (cashDrawer1.getState() == JposConst.JPOS_S_CLOSED) {
				jTextDrawerPwrReporting_CD1.setText(" ---");
				jTextDrawerPwrState_CD1.setText(" ---");
				jTextDrawerCHText_CD1.setText(" ---");

				jCBDrawerCapStatus_CD1.setSelected(false);
				jCBDrawerCapStatusMulti_CD1.setSelected(false);
				jCBDrawerFreezeEvents_CD1.setSelected(false);
				jCBDrawerPowerNotification_CD1.setSelected(false);
				jCBDrawerClaimed_CD1.setSelected(false);
				jCBDrawerEnabled_CD1.setSelected(false);

				jButtonDrawerOpenClose_CD1.setText("Open");
				jButtonDrawerClaimRelease_CD1.setText("Claim");
				jButtonDrawerEnableDisable_CD1.setText("Enable");
				jButtonDrawerPNEnableDisable_CD1.setText("Enable PowerNotify");
				jButtonDrawerFreeze_CD1.setText("Freeze Events");
			} else {
				switch (cashDrawer1.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + cashDrawer1.getCapPowerReporting();
					break;
				}
				jTextDrawerPwrReporting_CD1.setText(s);

				switch (cashDrawer1.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + cashDrawer1.getPowerState();
					break;
				}
				jTextDrawerPwrState_CD1.setText(s);
				jTextDrawerCHText_CD1.setText(cashDrawer1.getCheckHealthText());

				jCBDrawerCapStatus_CD1.setSelected(cashDrawer1.getCapStatus());
				jCBDrawerCapStatusMulti_CD1.setSelected(cashDrawer1.getCapStatusMultiDrawerDetect());
				jCBDrawerFreezeEvents_CD1.setSelected(cashDrawer1.getFreezeEvents());
				jCBDrawerPowerNotification_CD1.setSelected(cashDrawer1.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBDrawerClaimed_CD1.setSelected(cashDrawer1.getClaimed());
				jCBDrawerEnabled_CD1.setSelected(cashDrawer1.getDeviceEnabled());

				jButtonDrawerOpenClose_CD1.setText("Close");
				// Each caption names the action the button would take next, the opposite of the
				// current property; "Release " and "Disable " carry a trailing space that the
				// other captions lack.
				jButtonDrawerClaimRelease_CD1.setText(cashDrawer1.getClaimed() ? "Release " : "Claim");
				jButtonDrawerEnableDisable_CD1.setText(cashDrawer1.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonDrawerPNEnableDisable_CD1
					.setText(cashDrawer1.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonDrawerFreeze_CD1
					.setText(cashDrawer1.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
			}

			// DrawerOpened is read only when the device is both open and enabled; in every other
			// case the box is cleared rather than left showing a stale value.
			if (cashDrawer1.getState() != JposConst.JPOS_S_CLOSED && cashDrawer1.getDeviceEnabled()) {
				jCBDrawerOpened_CD1.setSelected(cashDrawer1.getDrawerOpened());
			}
			else {
				jCBDrawerOpened_CD1.setSelected(false);
			}

		} catch (JposException je) {
			// One handler covers every getter in the block, so the first failing property stops
			// the refresh.
			handleJposException(je);
		}
	}

	/**
	 * Same logic as updateDrawerPage, applied to cashDrawer2 and the _CD2 widgets; a change to one
	 * method must be copied to the other.
	 */
	protected void updateDrawerPageCD2() {
		try {
			String s;

			switch (cashDrawer2.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				s = "Unexpected state " + cashDrawer2.getState();
			}
			jTextDrawerState_CD2.setText(s);

			if (cashDrawer2.getState() == JposConst.JPOS_S_CLOSED) {
				jTextDrawerPwrReporting_CD2.setText(" ---");
				jTextDrawerPwrState_CD2.setText(" ---");
				jTextDrawerCHText_CD2.setText(" ---");

				jCBDrawerCapStatus_CD2.setSelected(false);
				jCBDrawerCapStatusMulti_CD2.setSelected(false);
				jCBDrawerFreezeEvents_CD2.setSelected(false);
				jCBDrawerPowerNotification_CD2.setSelected(false);
				jCBDrawerClaimed_CD2.setSelected(false);
				jCBDrawerEnabled_CD2.setSelected(false);

				jButtonDrawerOpenClose_CD2.setText("Open");
				jButtonDrawerClaimRelease_CD2.setText("Claim");
				jButtonDrawerEnableDisable_CD2.setText("Enable");
				jButtonDrawerPNEnableDisable_CD2.setText("Enable PowerNotify");
				jButtonDrawerFreeze_CD2.setText("Freeze Events");
			} else {
				switch (cashDrawer2.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + cashDrawer2.getCapPowerReporting();
					break;
				}
				jTextDrawerPwrReporting_CD2.setText(s);

				switch (cashDrawer2.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + cashDrawer2.getPowerState();
					break;
				}
				jTextDrawerPwrState_CD2.setText(s);
				jTextDrawerCHText_CD2.setText(cashDrawer2.getCheckHealthText());

				jCBDrawerCapStatus_CD2.setSelected(cashDrawer2.getCapStatus());
				jCBDrawerCapStatusMulti_CD2.setSelected(cashDrawer2.getCapStatusMultiDrawerDetect());
				jCBDrawerFreezeEvents_CD2.setSelected(cashDrawer2.getFreezeEvents());
				jCBDrawerPowerNotification_CD2.setSelected(cashDrawer2.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBDrawerClaimed_CD2.setSelected(cashDrawer2.getClaimed());
				jCBDrawerEnabled_CD2.setSelected(cashDrawer2.getDeviceEnabled());

				jButtonDrawerOpenClose_CD2.setText("Close");
				jButtonDrawerClaimRelease_CD2.setText(cashDrawer2.getClaimed() ? "Release " : "Claim");
				jButtonDrawerEnableDisable_CD2.setText(cashDrawer2.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonDrawerPNEnableDisable_CD2
					.setText(cashDrawer2.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonDrawerFreeze_CD2
					.setText(cashDrawer2.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
			}

			if (cashDrawer2.getState() != JposConst.JPOS_S_CLOSED && cashDrawer2.getDeviceEnabled()) {
				jCBDrawerOpened_CD2.setSelected(cashDrawer2.getDrawerOpened());
			}
			else {
				jCBDrawerOpened_CD2.setSelected(false);
			}

		} catch (JposException je) {
			handleJposException(je);
		}
	}

	/**
	 * Refreshes the MICR widgets shared with the other device pages: state, power, health text,
	 * the flag check boxes and the toggle captions. Check data is handled separately in
	 * updateMicrReadPage.
	 */
	protected void updateMicrCommonPage() {
		try {
			String s;

			switch (micr.getState()) {
			case JposConst.JPOS_S_CLOSED:
				s = "Closed";
				break;
			case JposConst.JPOS_S_IDLE:
				s = "Idle";
				break;
			case JposConst.JPOS_S_BUSY:
				s = "Busy";
				break;
			case JposConst.JPOS_S_ERROR:
				s = "Error";
				break;
			default:
				s = "Unexpected state " + micr.getState();
			}
			jTextMicrState.setText(s);

			if (micr.getState() == JposConst.JPOS_S_CLOSED) {
				jTextMicrPwrReporting.setText(" ---");
				jTextMicrPwrState.setText(" ---");
				jTextMicrCHText.setText(" ---");

				jCBMicrAutoDisable.setSelected(false);
				jCBMicrDataEventEnabled.setSelected(false);
				jCBMicrFreezeEvents.setSelected(false);
				jCBMicrPowerNotification.setSelected(false);
				jCBMicrClaimed.setSelected(false);
				jCBMicrEnabled.setSelected(false);

				jButtonMicrOpenClose.setText("Open");
				jButtonMicrClaimRelease.setText("Claim");
				jButtonMicrEnableDisable.setText("Enable");
				jButtonMicrPNEnableDisable.setText("Enable PowerNotify");
				jButtonMicrFreeze.setText("Freeze Events");
				// AutoDisable follows the same toggle pattern, so the caption offers the opposite
				// of the current value and shows "On" while the device is closed.
				jButtonMicrAutoDisable.setText("AutoDisable On");
			} else {
				switch (micr.getCapPowerReporting()) {
				case JposConst.JPOS_PR_NONE:
					s = "None";
					break;
				case JposConst.JPOS_PR_STANDARD:
					s = "Standard";
					break;
				case JposConst.JPOS_PR_ADVANCED:
					s = "Advanced";
					break;
				default:
					s = "Unexpected value " + micr.getCapPowerReporting();
					break;
				}
				jTextMicrPwrReporting.setText(s);

				switch (micr.getPowerState()) {
				case JposConst.JPOS_PS_UNKNOWN:
					s = "Unknown";
					break;
				case JposConst.JPOS_PS_ONLINE:
					s = "Online";
					break;
				case JposConst.JPOS_PS_OFF:
					s = "Off";
					break;
				case JposConst.JPOS_PS_OFFLINE:
					s = "Offline";
					break;
				case JposConst.JPOS_PS_OFF_OFFLINE:
					s = "Off-Offline";
					break;
				default:
					s = "Unexpected value " + micr.getPowerState();
					break;
				}
				jTextMicrPwrState.setText(s);
				jTextMicrCHText.setText(micr.getCheckHealthText());

				jCBMicrAutoDisable.setSelected(micr.getAutoDisable());
				jCBMicrDataEventEnabled.setSelected(micr.getDataEventEnabled());
				jCBMicrFreezeEvents.setSelected(micr.getFreezeEvents());
				jCBMicrPowerNotification.setSelected(micr.getPowerNotify() == JposConst.JPOS_PN_ENABLED);
				jCBMicrClaimed.setSelected(micr.getClaimed());
				jCBMicrEnabled.setSelected(micr.getDeviceEnabled());

				jButtonMicrOpenClose.setText("Close");
				jButtonMicrClaimRelease.setText(micr.getClaimed() ? "Release " : "Claim");
				jButtonMicrEnableDisable.setText(micr.getDeviceEnabled() ? "Disable " : "Enable");
				jButtonMicrPNEnableDisable
					.setText(micr.getPowerNotify() == JposConst.JPOS_PN_ENABLED ? "Disable PowerNotify"
							: "Enable PowerNotify");
				jButtonMicrFreeze
					.setText(micr.getFreezeEvents() ? "Unfreeze Events" : "Freeze Events");
				jButtonMicrAutoDisable.setText(micr.getAutoDisable() ? "AutoDisable Off" : "AutoDisable On");
			}

		} catch (JposException je) {
			handleJposException(je);
		}
	}

	/**
	 * Refreshes the MICR check-data fields. While the device is closed, every field shows "---"
	 * with no leading space, unlike the " ---" used on the common page. Otherwise the fields show
	 * whatever the device currently holds for the last parsed check.
	 */
	protected void updateMicrReadPage() {
		try {
			if (micr.getState() == JposConst.JPOS_S_CLOSED) {
				jTextMicrDataCount.setText(" ---");

				jCBMicrCapValidation.setSelected(false);
				jCBMicrCapStatisticsReporting.setSelected(false);
				jCBMicrCapUpdateStatistics.setSelected(false);

				jButtonMicrDataEvents.setText("Enable Data Events");

				jTextMicrRawData.setText("---");
				jTextMicrAccountNumber.setText("---");
				jTextMicrAmount.setText("---");
				jTextMicrBankNumber.setText("---");
				jTextMicrEPC.setText("---");
				jTextMicrSerialNumber.setText("---");
				jTextMicrTransitNumber.setText("---");
				jTextMicrCheckType.setText("---");
				jTextMicrCountryCode.setText("---");
			} else {
				// DataCount is converted with String.valueOf because it is numeric; the getters
				// for RawData and the other string fields are passed to setText as they are.
				jTextMicrDataCount.setText(String.valueOf(micr.getDataCount()));

				jCBMicrCapValidation.setSelected(micr.getCapValidationDevice());
				jCBMicrCapStatisticsReporting.setSelected(micr.getCapStatisticsReporting());
				jCBMicrCapUpdateStatistics.setSelected(micr.getCapUpdateStatistics());

				jButtonMicrDataEvents.setText(micr.getDataEventEnabled() ? "Disable Data Events" : "Enable Data Events");

				jTextMicrRawData.setText(micr.getRawData());
				jTextMicrAccountNumber.setText(micr.getAccountNumber());
				jTextMicrAmount.setText(micr.getAmount());
				jTextMicrBankNumber.setText(micr.getBankNumber());
				jTextMicrEPC.setText(micr.getEPC());
				jTextMicrSerialNumber.setText(micr.getSerialNumber());
				jTextMicrTransitNumber.setText(micr.getTransitNumber());
				// CheckType and CountryCode are numeric codes and are shown as plain numbers, not
				// as labels.
				jTextMicrCheckType.setText(String.valueOf(micr.getCheckType()));
				jTextMicrCountryCode.setText(String.valueOf(micr.getCountryCode()));
			}
		} catch (JposException je) {
			handleJposException(je);
		}
	}

	
	// Each printer update method below re-reads the device and rewrites every control it owns, so
	// it can be called again after any open, claim, enable or property change.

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
  
  // The handlers below report a JposException through handleJposException and then refresh the
  // page they belong to, so the page shows the device state even after a failed call.
  void jDrawerPanel_componentShown(ComponentEvent e)
  {
    updateDrawerPage();
  }

  // jbInit forwards only resizes of the device pages (their componentShown callbacks are empty), and
  // a page is resized when it is laid out for display, so each *_componentResized handler refreshes
  // its page as the matching *_componentShown handler does.
  void jDrawerPanel_CD1_componentResized(ComponentEvent e)
  {
    jDrawerPanel_componentShown(e);
  }
  
  void jDrawerPanelCD2_componentShown(ComponentEvent e)
  {
    updateDrawerPageCD2();
  }

  void jDrawerPanel_CD2_componentResized(ComponentEvent e)
  {
    jDrawerPanelCD2_componentShown(e);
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

  void jMicrCommonPanel_componentResized(ComponentEvent e)
  {
      jMicrCommonPanel_componentShown(e);
  }


  void jMicrReadPanel_componentShown(ComponentEvent e)
  {
      updateMicrReadPage();
  }

  void jMicrReadPanel_componentResized(ComponentEvent e)
  {
      jMicrReadPanel_componentShown(e);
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

  void jPtrCommonPanel_componentResized(ComponentEvent e)
  {
    jPtrCommonPanel_componentShown(e);
  }
	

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

	void jPtrCapsPanel_componentResized(ComponentEvent e)
	{
		jPtrCapsPanel_componentShown(e);
	}
	
	//slip

	void jSlipPanel_componentShown(ComponentEvent e)
	{
		updateSlipPage();
	}

	void jSlipPanel_componentResized(ComponentEvent e)
	{
		jSlipPanel_componentShown(e);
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

    // The handlers below only edit the print-data text area or set printer properties; each
    // property handler finishes by re-reading the line-properties page.
    void jButtonAddStringData_actionPerformed(ActionEvent e) 
    {
        String  s = (String)jComboStringData.getSelectedItem();
        
        // The combo items are compared with == against string literals, so a branch matches only
        // when the item is the same interned literal object; an equal string built at run time
        // would fall through every branch.
        if ( s == "A-Z" )
        {
            jTextAreaPrintData.insert("ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "a-z" )
        {
            jTextAreaPrintData.insert("abcdefghijklmnopqrstuvwxyz",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "0-9" )
        {
            jTextAreaPrintData.insert("0123456789",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Chars 0x20 - 0x7F" )
        {
            String  sPrintChars = "";
            int     i;
            
            // Inclusive bound, so 96 characters are produced, 0x20 through 0x7F, with 0x7F as the
            // last one.
            for (i = 0x20; i <= 0x7F; i++)
            {
                sPrintChars = sPrintChars + (char)i;    
            }
            
            jTextAreaPrintData.insert( sPrintChars,
                                       jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Chars 0x20 - 0xFF" )
        {
            String  sPrintChars = "";
            int     i;
            
            for (i = 0x20; i <= 0xFF; i++)
            {
                // The backslash is emitted as a single character, while every code above 0x7F
                // becomes a backslash followed by two lowercase hex digits, e.g. 0xE9 becomes
                // "\e9"; text below 0x80 is inserted literally.
                if ( i == 0x5C )
                {
                    sPrintChars += "\\";
                }
                else if ( i > 0x7F )
                {
                    // toHexString gives exactly two digits here because i runs from 0x80 to 0xFF,
                    // so each escape is three characters long.
                    String Hex = Integer.toHexString( i );
                    sPrintChars += "\\";
                    sPrintChars += Hex;
                }
                else
                {
                    sPrintChars += (char)(i & 0xFF);
                }
            }
            
            jTextAreaPrintData.insert( sPrintChars,
                                       jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Asian font test" )
        {
            // The flag is raised on every pass through this branch, including when no matching
            // character set is selected and only the notice text is inserted.
            bAsianText = true;
            // Which sample text is inserted depends on iCurCharSet, which starts at 998 and so
            // matches none of these cases until changed; the 936 and 18030 branches insert
            // identical text.
            if ( iCurCharSet == 932 )
            {
                jTextAreaPrintData.insert( "\u30C6\u30B9\u30C8\u7528\u306E\u6587\u5B57\u5217\u306E\u4F8B",
                                            jTextAreaPrintData.getCaretPosition() );
            }
            else if ( iCurCharSet == 949 )
            {
                jTextAreaPrintData.insert( "\uD14C\uC2A4\uD2B8 \uBB38\uC790\uC5F4\uC774 \uC608\uC81C",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 950 )
            {
                jTextAreaPrintData.insert( "\u9019\u662F\u4E00\u500B\u6E2C\u8A66\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 936 )
            {
                jTextAreaPrintData.insert( "\u8FD9\u662F\u4E00\u4E2A\u6D4B\u8BD5\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 874 )
            {
                jTextAreaPrintData.insert( "\u0E19\u0E35\u0E49\u0E40\u0E1B\u0E47\u0E19\u0E15\u0E31\u0E27\u0E2D\u0E22\u0E48\u0E32\u0E07\u0E02\u0E2D\u0E07\u0E02\u0E49\u0E2D\u0E04\u0E27\u0E32\u0E21\u0E17\u0E14\u0E2A\u0E2D\u0E1A",
                                            jTextAreaPrintData.getCaretPosition() );                                
            }
            else if ( iCurCharSet == 18030 )
            {
                jTextAreaPrintData.insert( "\u8FD9\u662F\u4E00\u4E2A\u6D4B\u8BD5\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() ); 
            }
            else
            {
                jTextAreaPrintData.insert( "No Asian font currently selected.",
                                            jTextAreaPrintData.getCaretPosition() ); 
            }
        }
        else if ( s == "Arabic phrases" )
        {
            // With any other character set this branch inserts nothing, and unlike the Asian test
            // it leaves bAsianText unchanged.
            if ( iCurCharSet == 1256 )
            {
                jTextAreaPrintData.insert("Hello\n" +
                                          "\u0645\u0631\u062D\u0628\u0627\n" +
                                          "How are you?\n" +
                                          "\u0643\u064A\u0641 \u062D\u0627\u0644\u0643\u061F\n" +
                                          "Good morning\n" +
                                          "\u0635\u0628\u0627\u062D \u0627\u0644\u062E\u064A\u0631\n" +
                                          "Sorry\n" +
                                          "\u0622\u0633\u0641\n" +
                                          "Happy journey\n" +
                                          "\u0631\u062D\u0644\u0629\u0633 \u0633\u0639\u064A\u062F\u0629\n" +
                                          "Thank you\n" +
                                          "\u0634\u0643\u0631\u0627\n" +
                                          "Good night\n" +
                                          "\u0644\u064A\u0644\u0629 \u0633\u0639\u064A\u062F\u0629\n",
                                          jTextAreaPrintData.getCaretPosition() );
            }
        }
        else if ( s.equals( "Unicode test" ) )
        {
            // The flag is raised only when one of the two listed sets matches; the fallback notice
            // leaves it as it was.
            if ( iCurCharSet == 997 )
            {
                bAsianText = true;
                jTextAreaPrintData.insert( "\u0110\u00F3 l\u00E0 m\u1ED9t v\u00ED d\u1EE5 v\u1EC1 " +
                                           "m\u1ED9t chu\u1ED7i th\u1EED nghi\u1EC7m",
                                            jTextAreaPrintData.getCaretPosition() );
            }
            else if ( iCurCharSet == 197 )
            {
                bAsianText = true;
                jTextAreaPrintData.insert("\u0647\u0630\u0627 \u0627\u0644\u062E\u0637 \u0647\u0648 \u0627\u062E\u062A\u0628\u0627\u0631",
                                           jTextAreaPrintData.getCaretPosition() );
            }
            else
            {
                jTextAreaPrintData.insert("Unicode not currently selected.",
                                           jTextAreaPrintData.getCaretPosition() );
            }
        }
    }

    void jButtonAddSeqData_actionPerformed(ActionEvent e) 
    {
        // Every insertion below goes to the current caret position, so sequences can be placed in
        // the middle of existing print data.
        String  s = (String)jComboEscapeSeq.getSelectedItem();
        
        if ( s == "Paper cut: ESC|#P" )
        {
            // The parameter field is pasted unchecked between "ESC|" and the command letters; an
            // empty field yields the sequence without a number, e.g. "ESC|P".
            s = "\u001B|" + jTextEscParameter.getText() +  "P";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed and paper cut: ESC|#fP" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fP";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed, cut, stamp: ESC|#sP" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "sP";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Fire stamp: ESC|sL" )
        {
            jTextAreaPrintData.insert("\u001B|sL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Print bitmap: ESC|#B" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "B";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Print top logo: ESC|tL" )
        {
            jTextAreaPrintData.insert("\u001B|tL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Print bottom logo: ESC|bL" )
        {
            jTextAreaPrintData.insert("\u001B|bL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed lines: ESC|#lF" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "lF";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed units: ESC|#uF" )
        {
            // Only this command checks for an empty parameter; both paths produce the same text,
            // since appending an empty string to "ESC|" changes nothing.
            if ( jTextEscParameter.getText() != null && jTextEscParameter.getText().length() > 0 )
            {
                s = "\u001B|" + jTextEscParameter.getText() +  "uF";
            }
            else
            {
                s = "\u001B|uF";
            }
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Reverse feed: ESC|#rF" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "rF";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Font typeface: ESC|#fT" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fT";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Bold: ESC|bC" )
        {
            jTextAreaPrintData.insert("\u001B|bC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Underline: ESC|#uC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "uC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Italic: ESC|iC" )
        {
            jTextAreaPrintData.insert("\u001B|iC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Alternate color: ESC|#rC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "rC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Reverse video: ESC|rvC" )
        {
            jTextAreaPrintData.insert("\u001B|rvC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Shading: ESC|#sC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "sC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Strike-Through: ESC|#stC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "stC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Single high & wide: ESC|1C" )
        {
            jTextAreaPrintData.insert("\u001B|1C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double wide: ESC|2C" )
        {
            jTextAreaPrintData.insert("\u001B|2C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double high: ESC|3C" )
        {
            jTextAreaPrintData.insert("\u001B|3C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double high & wide: ESC|4C" )
        {
            jTextAreaPrintData.insert("\u001B|4C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Scale horizontally: ESC|#hC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "hC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Scale vertically: ESC|#vC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "vC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "RGB Color: ESC|#fC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Subscript: ESC|tbC" )
        {
            jTextAreaPrintData.insert("\u001B|tbC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Superscript: ESC|tpC" )
        {
            jTextAreaPrintData.insert("\u001B|tpC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Center: ESC|cA" )
        {
            jTextAreaPrintData.insert("\u001B|cA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Right justify: ESC|rA" )
        {
            jTextAreaPrintData.insert("\u001B|rA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Left justify: ESC|lA" )
        {
            jTextAreaPrintData.insert("\u001B|lA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Normal: ESC|N" )
        {
            jTextAreaPrintData.insert("\u001B|N",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "ESC|#E pass through" )
        {
            // Sends the same raw bytes twice through ESC|3E, each time ESC '!' with a one-byte
            // argument, then "ABC" and CR LF, with argument 01 first and 00 second; the bytes are
            // written as backslash hex escapes.
            s = "\u001B|3E\\1b!\\01ABC\\0d\\0a\u001B|3E\\1b!\\00ABC\\0d\\0a";

            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "ESC ! 0X non-standard pass through" )
        {
            // A backslash followed by two hex digits stands for one byte.
            s = "\\1b!\\010123456789\\0d\\0a\\1b!\\000123456789\\0d\\0a";

            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - ean13" )
        {
            // The number after "ESC|" is the count of characters that follow the R, up to and
            // including the final 'e': "s104h100w100a-1t-13d1012345678904e" is 34 characters, so
            // editing the data requires changing this count as well.
            String sBarcode = "\u001B|34Rs104h100w100a-1t-13d1012345678904e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - I2of5" )
        {
            String sBarcode = "\u001B|41Rs106h100w100a-1t-13d90238200114139042178e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Codabar" )
        {
            String sBarcode = "\u001B|35Rs107h100w100a-1t-13dC2$6+8/4.39-5Be";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code39" )
        {
            String sBarcode = "\u001B|30Rs108h100w100a-1t-13dF4$JS984De";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code93" )
        {
            String sBarcode = "\u001B|36Rs109h100w100a-1t-13dHEU 2483+45%JKEe";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code128" )
        {
            String sBarcode = "\u001B|39Rs110h100w100a-1t-13di!\"#$%&'()*+,-./01e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - PDF417" )
        {
            // This count also follows the rule; the three two-dimensional entries share identical
            // data and a count of 76, so changing the shared text means changing all three.
            String sBarcode = "\u001B|76Rs201h200w200a-1t-13dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - QRCODE" )
        {
            String sBarcode = "\u001B|76Rs204h200w200a-1t-11dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - DATAMATRIX" )
        {
            String sBarcode = "\u001B|76Rs203h200w200a-1t-11dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - UPC-A" )
        {
            String sBarcode = "\u001B|32Rs101h100w100a-1t-13d01234567890e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - UPC-E" )
        {
            String sBarcode = "\u001B|32Rs102h100w100a-1t-13d01220000034e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - JAN8" )
        {
            String sBarcode = "\u001B|29Rs103h100w100a-1t-11d12121212e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Ruled Line: ESC|*#dL" )
        {
            // The count after the asterisk covers the 14 characters that follow the "dL" command.
            String sBarcode = "\u001B|*14dLp0,300d1w1s2c1";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
    }

    void jButtonCR_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\r",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jButtonLF_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\n",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jButtonCRLF_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\r\n",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jPtrLinePropsPanel_componentShown(ComponentEvent e) 
    {
        updateLinePropertiesPage();
    }

    void jPtrLinePropsPanel_componentResized(ComponentEvent e)
    {
        jPtrLinePropsPanel_componentShown(e);
    }

    void jButtonLinePropsRefresh_actionPerformed(ActionEvent e) 
    {
        updateLinePropertiesPage();
    }

    /**
     * sProp is set before each setter call, so an error message names the property that failed;
     * later properties in the same group are not attempted after a failure.
     */
    void jButtonSetLineProps_actionPerformed(ActionEvent e) 
    {
        String sProp = "";
        
        try
        {
            // A station's fields are written only when the device reports that station present;
            // otherwise its text fields are ignored.
            if ( printer.getCapRecPresent() )
            {
                sProp = "RecLineHeight";
                // Height is set before spacing and character count, so if the height fails, the
                // other two fields of the group are never written.
                printer.setRecLineHeight( Integer.parseInt( jTextRecLineHeight.getText() ) );
                sProp = "RecLineSpacing";
                printer.setRecLineSpacing( Integer.parseInt( jTextRecLineSpacing.getText() ) );
                sProp = "RecLineChars";
                printer.setRecLineChars( Integer.parseInt( jTextRecLineChars.getText() ) );
            }
    
            if ( printer.getCapSlpPresent() )
            {
                sProp = "SlpLineHeight";
                printer.setSlpLineHeight( Integer.parseInt( jTextSlpLineHeight.getText() ) );
                sProp = "SlpLineSpacing";
                printer.setSlpLineSpacing( Integer.parseInt( jTextSlpLineSpacing.getText() ) );
                sProp = "SlpLineChars";
                printer.setSlpLineChars( Integer.parseInt( jTextSlpLineChars.getText() ) );
            }
        }
        catch( JposException je )
        {
            JOptionPane.showMessageDialog(this, "JPOS Exception thrown while accessing property " + sProp);
            handleJposException( je );
        }
        catch( NumberFormatException nfe )
        {
            // A non-numeric or empty field aborts all remaining setters, and nothing is passed to
            // handleJposException for it.
            JOptionPane.showMessageDialog(this, "Invalid value for property " + sProp);
        }
        // Runs after success or failure, so the fields are refilled from the printer's values and
        // drop any value that was rejected.
        updateLinePropertiesPage();
    }

    void jRBDots_actionPerformed(ActionEvent e) 
    {
        // The mode is set only when the button ends up selected; the page is refreshed in every
        // case.
        if ( jRBDots.isSelected() )
        {
            try
            {
                // Changing the map mode changes the units of the line-height and spacing values,
                // which is why the page is re-read after it.
                printer.setMapMode( POSPrinterConst.PTR_MM_DOTS );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBTwips_actionPerformed(ActionEvent e) 
    {
        if ( jRBTwips.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.PTR_MM_TWIPS );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBEnglish_actionPerformed(ActionEvent e) 
    {
        if ( jRBEnglish.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.PTR_MM_ENGLISH );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBMetric_actionPerformed(ActionEvent e) 
    {
        if ( jRBMetric.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.PTR_MM_METRIC );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jTBRecLetterQuality_actionPerformed(ActionEvent e) 
    {
        try
        {
            // The toggle state is sent as-is; if the printer rejects it, the button may show a
            // state the device does not have until the page refresh.
            printer.setRecLetterQuality(jTBRecLetterQuality.isSelected());
            
        }
        catch( JposException je )
        {
            handleJposException( je );
        }
        updateLinePropertiesPage();
    }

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

	void jPtrMorePropsPanel_componentResized(ComponentEvent e)
	{
		jPtrMorePropsPanel_componentShown(e);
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

	void jPtrBarCodePanel_componentResized(ComponentEvent e)
	{
		jPtrBarCodePanel_componentShown(e);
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
