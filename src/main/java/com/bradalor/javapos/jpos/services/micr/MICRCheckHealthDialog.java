/*
 * A modal Swing dialog for exercising the MICR check path of a MICRService by hand and showing
 * what comes back. The Begin and End buttons pick an action code from the Insertion/Removal radio
 * choice and pass it to the service model's doCheckAction; the results area then shows
 * "Successful" or the model exception's description. As a MICREventListener, the dialog fills nine
 * value labels from each data event and blanks them when an error event arrives. The constructor
 * builds the whole layout first and only then stores the service.
 */
package com.bradalor.javapos.jpos.services.micr;

import com.bradalor.javapos.events.micr.MICRDataEvent;
import com.bradalor.javapos.events.micr.MICRErrorEvent;
import com.bradalor.javapos.events.micr.MICREventListener;
import com.bradalor.javapos.models.micr.MICRModelException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class MICRCheckHealthDialog extends JDialog implements MICREventListener
{      
   /**
    * Set once, after jbInit has finished; both button handlers reach the model through it.
    */
   MICRService micrService;
   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanel1 = new JPanel();
   JPanel jPanelCheckData = new JPanel();
   GridLayout gridLayout1 = new GridLayout();
   JPanel jPanelFormHandling = new JPanel();
   TitledBorder titledBorder1;
   Border border1;
   TitledBorder titledBorder2;
   JTextArea jTextAreaResults = new JTextArea();
   TitledBorder titledBorder3;
   Border border2;
   TitledBorder titledBorder4;
   GridLayout gridLayout2 = new GridLayout();
   JPanel jPanelTimeout = new JPanel();
   JPanel jPanelButtons = new JPanel();
   JPanel jPanelOperation = new JPanel();
   JLabel jLabel1 = new JLabel();
   JTextField jTextTimeout = new JTextField();
   JButton jButtonEnd = new JButton();
   JButton jButtonBegin = new JButton();
   JRadioButton jRBRemoval = new JRadioButton();
   JRadioButton jRBInsertion = new JRadioButton();
   TitledBorder titledBorder5;
   Border border3;
   TitledBorder titledBorder6;
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel jPanelLabels = new JPanel();
   JPanel jPanelData = new JPanel();
   GridLayout gridLayout3 = new GridLayout();
   GridLayout gridLayout4 = new GridLayout();
   JLabel jLabel2 = new JLabel();
   JLabel jLabel3 = new JLabel();
   JLabel jLabel4 = new JLabel();
   JLabel jLabel5 = new JLabel();
   JLabel jLabel6 = new JLabel();
   JLabel jLabel7 = new JLabel();
   JLabel jLabel8 = new JLabel();
   JLabel jLabel9 = new JLabel();
   JLabel jLabel10 = new JLabel();
   JLabel jLabelRawData = new JLabel();
   JLabel jLabelCountryCode = new JLabel();
   JLabel jLabelCheckType = new JLabel();
   JLabel jLabelAmount = new JLabel();
   JLabel jLabelSerialNumber = new JLabel();
   JLabel jLabelAccountNumber = new JLabel();
   JLabel jLabelBankNumber = new JLabel();
   JLabel jLabelTransitNumber = new JLabel();
   JLabel jLabelEPC = new JLabel();
   /**
    * Holds the two radio buttons so that only one can be selected; the button handlers read only
    * jRBInsertion, so Removal means "Insertion not selected".
    */
   ButtonGroup buttonGroupFormHandling = new ButtonGroup();

   /**
    * A jbInit failure is printed and swallowed, so the dialog can still be built with a partial
    * layout; the service is stored either way.
    */
   public MICRCheckHealthDialog(MICRService micrService)
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Gives the read-only results area the panel's background so it does not look like an
      // editable field.
      jTextAreaResults.setBackground(jPanelFormHandling.getBackground());
      this.micrService = micrService;
   }
   /**
    * Builds every border, layout and listener and nests the panels: a two-column top row with form
    * handling and results, and a check-data panel with labels on the left and values in the
    * centre.
    */
   private void jbInit() throws Exception
   {
      titledBorder1 = new TitledBorder("");
      border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorder2 = new TitledBorder(border1,"Form Handling ");
      titledBorder3 = new TitledBorder("");
      border2 = BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178));
      titledBorder4 = new TitledBorder(border2,"Results ");
      titledBorder5 = new TitledBorder("");
      border3 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorder6 = new TitledBorder(border3,"Check Data ");
      this.getContentPane().setLayout(borderLayout1);
      jPanel1.setLayout(gridLayout1);
      gridLayout1.setColumns(2);
      jPanelFormHandling.setBorder(titledBorder2);
      jPanelFormHandling.setLayout(gridLayout2);
      jTextAreaResults.setWrapStyleWord(true);
      jTextAreaResults.setLineWrap(true);
      jTextAreaResults.setBorder(titledBorder4);
      jTextAreaResults.setEditable(false);
      // One row for each of the operation radios, the Begin/End buttons and the timeout field.
      gridLayout2.setRows(3);
      gridLayout2.setColumns(1);
      jLabel1.setText("Timeout  ");
      jTextTimeout.setMinimumSize(new Dimension(40, 21));
      jTextTimeout.setPreferredSize(new Dimension(60, 21));
      // Begin parses this text, so the initial value is a timeout of 0.
      jTextTimeout.setText("0");
      jButtonEnd.setText("End");
      jButtonEnd.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonEnd_actionPerformed(e);
         }
      });
      jButtonBegin.setText("Begin");
      jButtonBegin.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonBegin_actionPerformed(e);
         }
      });
      jRBRemoval.setText("Removal");
      jRBInsertion.setSelected(true);
      jRBInsertion.setText("Insertion");
      jPanelCheckData.setBorder(titledBorder6);
      jPanelCheckData.setLayout(borderLayout2);
      jPanelLabels.setLayout(gridLayout3);
      jPanelData.setLayout(gridLayout4);
      // Both columns have nine rows and are filled in the same order, so caption N lines up with
      // value N; adding to one column without the other breaks that pairing.
      gridLayout3.setRows(9);
      gridLayout3.setColumns(1);
      gridLayout4.setRows(9);
      gridLayout4.setColumns(1);
      jLabel2.setText("Raw Data");
      jLabel3.setText("Country Code");
      jLabel4.setText("Check Type");
      jLabel5.setText("Amount");
      jLabel6.setText("Serial Number");
      jLabel7.setText("Account Number    ");
      jLabel8.setText("Bank Number");
      jLabel9.setText("Transit Number");
      jLabel10.setText("EPC");
      this.setModal(true);
      this.setTitle("TPG MICR CheckHealth");
      this.getContentPane().add(jPanel1, BorderLayout.NORTH);
      jPanel1.add(jPanelFormHandling, null);
      jPanelFormHandling.add(jPanelOperation, null);
      jPanelOperation.add(jRBInsertion, null);
      jPanelOperation.add(jRBRemoval, null);
      jPanelFormHandling.add(jPanelButtons, null);
      jPanelButtons.add(jButtonBegin, null);
      jPanelButtons.add(jButtonEnd, null);
      jPanelFormHandling.add(jPanelTimeout, null);
      jPanelTimeout.add(jLabel1, null);
      jPanelTimeout.add(jTextTimeout, null);
      jPanel1.add(jTextAreaResults, null);
      this.getContentPane().add(jPanelCheckData, BorderLayout.CENTER);
      jPanelCheckData.add(jPanelLabels, BorderLayout.WEST);
      jPanelLabels.add(jLabel2, null);
      jPanelLabels.add(jLabel10, null);
      jPanelLabels.add(jLabel9, null);
      jPanelLabels.add(jLabel8, null);
      jPanelLabels.add(jLabel7, null);
      jPanelLabels.add(jLabel6, null);
      jPanelLabels.add(jLabel5, null);
      jPanelLabels.add(jLabel4, null);
      jPanelLabels.add(jLabel3, null);
      jPanelCheckData.add(jPanelData, BorderLayout.CENTER);
      jPanelData.add(jLabelRawData, null);
      jPanelData.add(jLabelEPC, null);
      jPanelData.add(jLabelTransitNumber, null);
      jPanelData.add(jLabelBankNumber, null);
      jPanelData.add(jLabelAccountNumber, null);
      jPanelData.add(jLabelSerialNumber, null);
      jPanelData.add(jLabelAmount, null);
      jPanelData.add(jLabelCheckType, null);
      jPanelData.add(jLabelCountryCode, null);
      buttonGroupFormHandling.add(jRBInsertion);
      buttonGroupFormHandling.add(jRBRemoval);

   }
   /**
    * Copies each string field of the event into its value label as given, then turns the two
    * numeric codes into names.
    */
   public void micrDataRead(MICRDataEvent mdde)
   {
      jLabelRawData.setText(mdde.getMICRData( ));
      jLabelEPC.setText(mdde.getEPC( ));
      jLabelTransitNumber.setText(mdde.getTransitNumber( ));
      jLabelBankNumber.setText(mdde.getBankNumber( ));
      jLabelAccountNumber.setText(mdde.getAccountNumber( ));
      jLabelSerialNumber.setText(mdde.getSerialNumber( ));
      jLabelAmount.setText(mdde.getAmount( ));
      String s;
      // Known codes map to names and any other value is shown as a plain number, e.g. check type 2
      // shows "MICR_CT_BUSINESS" and 7 shows "7".
      switch(mdde.getCheckType( )) {
         case 1: s = "MICR_CT_PERSONAL"; break;
         case 2: s = "MICR_CT_BUSINESS"; break;
         case 99: s = "MICR_CT_UNKNOWN"; break;
         default: s = String.valueOf(mdde.getCheckType( )); break;
      }
      jLabelCheckType.setText(s);
      // Same scheme as the check type: 3 shows "MICR_CC_MEXICO" and an unmapped code such as 5
      // shows "5".
      switch(mdde.getCountryCode( )) {
         case 1: s = "MICR_CC_USA"; break;
         case 2: s = "MICR_CC_CANADA"; break;
         case 3: s = "MICR_CC_MEXICO"; break;
         case 99: s = "MICR_CC_UNKNOWN"; break;
         default: s = String.valueOf(mdde.getCountryCode( )); break;
      }
      jLabelCountryCode.setText(s);
   }
   /**
    * Blanks the data labels first so values from an earlier read are not shown next to the error,
    * then writes a heading plus the event's toString into the results area.
    */
   public void micrErrorOccurred(MICRErrorEvent mdee)
   {
      clearDataFields( );
      StringBuffer sb = new StringBuffer( );
      sb.append("MICR Error\n");
      sb.append(mdee.toString( ));
      jTextAreaResults.setText(sb.toString( ));
   }
   private void clearDataFields( )
   {
      jLabelRawData.setText("");
      jLabelEPC.setText("");
      jLabelTransitNumber.setText("");
      jLabelBankNumber.setText("");
      jLabelAccountNumber.setText("");
      jLabelSerialNumber.setText("");
      jLabelAmount.setText("");
      jLabelCheckType.setText("");
      jLabelCountryCode.setText("");
   }

   /**
    * Needs a whole-number timeout; parsing happens before any model call, so a bad value changes
    * nothing in the device or the results area.
    */
   void jButtonBegin_actionPerformed(ActionEvent e)
   {
      int nTimeout = 0;
      try
      {
         // Text such as "", "1.5" or "abc" throws and leads to the error box; a negative number
         // such as "-1" parses and is passed on unchanged.
         nTimeout = Integer.parseInt(jTextTimeout.getText( ));
      }
      catch (NumberFormatException nfe)
      {
         JOptionPane.showMessageDialog(this,
             "Invalid timeout value", "Error",JOptionPane.ERROR_MESSAGE);
         return;
      }
      try
      {
         // begin action: 0 for insertion, 2 for removal
         if(jRBInsertion.isSelected())
         {
            micrService.micrModel.doCheckAction(0, nTimeout);
         }
         else
         {
            micrService.micrModel.doCheckAction(2, nTimeout);
         }
         // Only reached when doCheckAction returns without throwing.
         jTextAreaResults.setText("Successful");
      }
      catch (MICRModelException mme)
      {
         // Shows the model's own error text instead of "Successful" and leaves the data labels as
         // they are.
         jTextAreaResults.setText(mme.getErrorDescription( ));
      }
   }

   /**
    * Needs no timeout input; it always passes 0 and uses the same radio choice as Begin to pick
    * the end code.
    */
   void jButtonEnd_actionPerformed(ActionEvent e)
   {
      try
      {
         // end action: 1 for insertion, 3 for removal
         if(jRBInsertion.isSelected())
         {
            micrService.micrModel.doCheckAction(1,0);
         }
         else
         {
            micrService.micrModel.doCheckAction(3,0);
         }
         jTextAreaResults.setText("Successful");
      }
      catch (MICRModelException mme)
      {
         jTextAreaResults.setText(mme.getErrorDescription( ));
      }
   }
}
