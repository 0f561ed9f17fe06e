package com.bradalor.javapos.tests.printertest;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Swing test window for the printer and its companion devices; it is its own ActionListener, so
 * every control registered with this frame reports to the single actionPerformed of this class.
 */
public class PrinterTestFrame extends JFrame implements ActionListener
{
    // miscellaneous
    String[] arrPrinters = { "A756", "A758", "A760", "A776", "A794", "A795", "A798", "A799" };
    /**
     * The MICR list has only four entries while the printer list has eight, so a position in one
     * list does not carry over to the other.
     */
    String[] arrMICRs = { "MICR756", "MICR758", "MICR760", "MICR776" };
    /**
     * These drawer names must stay in the same order and count as arrCashDrawersCD2, with one "-1"
     * and one "-2" name per model, so that both drawer lists line up entry for entry.
     */
    String[] arrCashDrawers = { "CashDrawer756-1", "CashDrawer758-1", "CashDrawer760-1",
                                "CashDrawer776-1", "CashDrawer794-1", "CashDrawer795-1", "CashDrawer798-1",
                                "CashDrawer799-1" };
    /**
     * This is the second-drawer counterpart of arrCashDrawers; add or remove a model in both
     * arrays together or the two lists will no longer match position for position.
     */
    String[] arrCashDrawersCD2 = { "CashDrawer756-2", "CashDrawer758-2", "CashDrawer760-2",
                                "CashDrawer776-2", "CashDrawer794-2", "CashDrawer795-2", "CashDrawer798-2",
                                "CashDrawer799-2" };
    /**
     * This list has two entries. The combo box built from it offers both as choices.
     */
    String[] arrScanners = { "CheckScanner776", "" };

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
    JComboBox jCBPrinterName = new JComboBox(arrPrinters);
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
     * in the field itself ties it to a list position.
     */
    int nPageModeControl = 3;
    /**
     * The starting print direction is 1. Like nPageModeControl, it is a plain int with no link to
     * arrPMPrintDirs.
     */
    int nPageModePrintDirection = 1;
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
    JComboBox jCBPageMode = new JComboBox(arrPageModes);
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
    JComboBox jCBPMPrintDirection = new JComboBox(arrPMPrintDirs);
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
}
