package com.bradalor.javapos.tests.printertest;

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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Main window of the printer, cash drawer, MICR and check scanner test tool. It implements
 * ActionListener so that the second cash drawer's buttons and the DrawRuledLine button can
 * register the frame itself and be told apart inside actionPerformed.
 */
public class PrinterTestFrame extends JFrame implements ActionListener
{
    /**
     * Each ButtonGroup makes its radio buttons mutually exclusive. The buttons are added to the
     * groups near the end of jbInit, after they are placed on their panels.
     */
    ButtonGroup groupDrawerCheckHealth_CD1 = new ButtonGroup();
    ButtonGroup groupMicrCheckHealth = new ButtonGroup();
    ButtonGroup groupPtrCheckHealth = new ButtonGroup();
    ButtonGroup groupPtrStation = new ButtonGroup();
    ButtonGroup groupMapMode = new ButtonGroup();
    ButtonGroup groupTransactionPrint = new ButtonGroup();
    /**
     * The group for the second drawer's CheckHealth level mirrors groupDrawerCheckHealth_CD1. Keep
     * both groups in step when adding or removing a level.
     */
    ButtonGroup groupDrawerCheckHealth_CD2 = new ButtonGroup();

    //*****************************************************************************************************************
    //*********************************** variables for Cash Drawer, etc. *********************************************
    //*****************************************************************************************************************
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
     * Created in jbInit. It is the "TransactionPrint" border used by the transaction print panel
     * on the More Props tab.
     */
    TitledBorder titledBorder1;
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
    Border border1;
    TitledBorder titledBorder2;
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
        JLabel nill = new JLabel("PageModeDescriptor");
        c8.weightx = 0.3;
        c8.weighty = 0.0;
        c8.fill = GridBagConstraints.HORIZONTAL;
        c8.gridx = 0;
        c8.gridy = 4;
        pane.add(nill, c8);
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
}
