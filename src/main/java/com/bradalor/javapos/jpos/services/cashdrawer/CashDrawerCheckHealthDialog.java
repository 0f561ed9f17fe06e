/*
 * Shows a modal Swing dialog for testing a cash drawer service. It has an "Open Drawer" button, a
 * "Drawer Opened" checkbox and a read-only results area. The button asks the service's model to
 * open the drawer and writes the outcome to the results area. Drawer state change events update a
 * flag and the checkbox, and the flag starts from the service's own open flag when the dialog is
 * built.
 */
package com.bradalor.javapos.jpos.services.cashdrawer;

import com.bradalor.javapos.events.cashdrawer.CashDrawerEventListener;
import com.bradalor.javapos.events.cashdrawer.CashDrawerStateChangeEvent;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModelException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Implements CashDrawerEventListener so the drawer model can push state changes into this dialog
 * while it is shown.
 */
public class CashDrawerCheckHealthDialog extends JDialog implements CashDrawerEventListener
{
   /**
    * This is the service under test. Its model opens the drawer, and its resources supply the
    * failure text.
    */
   CashDrawerService cdService;
   /**
    * Holds the latest known drawer state. getDrawerOpened returns this flag, not the checkbox, so
    * clicking the checkbox does not change it.
    */
   boolean bDrawerOpened;

   /**
    * cdService must not be null, because its fields are read right after the layout is built. If
    * jbInit throws, the stack trace is printed and construction goes on with whatever layout was
    * built.
    */
   public CashDrawerCheckHealthDialog(CashDrawerService cdService)
   {
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      this.cdService = cdService;

      // Giving the text area the panel's background makes the results read like a label rather
      // than an input box.
      jTextAreaResults.setBackground(jPanelDrawerHandling.getBackground());
      // This sets the starting state before any state change event arrives, and the next line
      // mirrors it into the checkbox.
      bDrawerOpened = this.cdService.bDrawerOpen;
      jCBDrawerOpened.setSelected(this.cdService.bDrawerOpen);

   }

   BorderLayout borderLayout1 = new BorderLayout();
   JPanel jPanelDrawerHandling = new JPanel();
   TitledBorder titledBorder1;
   Border border1;
   TitledBorder titledBorder2;
   TitledBorder titledBorder3;
   Border border2;
   TitledBorder titledBorder4;
   BorderLayout borderLayout2 = new BorderLayout();
   JPanel jPanelButtons = new JPanel();
   JPanel jPanelState = new JPanel();
   JButton jButtonOpenDrawer = new JButton();
   JCheckBox jCBDrawerOpened = new JCheckBox();
   JTextArea jTextAreaResults = new JTextArea();
   TitledBorder titledBorder5;
   Border border3;
   TitledBorder titledBorder6;

   /**
    * Field initializers run before the constructor body, so every component used here already
    * exists when this is called. The drawer panel goes on the west side and the results area on
    * the east.
    */
   private void jbInit() throws Exception
   {
      titledBorder1 = new TitledBorder("");
      border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorder2 = new TitledBorder(border1,"Drawer Handling ");
      titledBorder3 = new TitledBorder("");
      border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      titledBorder4 = new TitledBorder(border2,"Results ");
      titledBorder5 = new TitledBorder("");
      border3 = BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178));
      titledBorder6 = new TitledBorder(border3,"Results ");
    this.getContentPane().setLayout(borderLayout1);
      jPanelDrawerHandling.setBorder(titledBorder2);
      jPanelDrawerHandling.setLayout(borderLayout2);
      jButtonOpenDrawer.setText("Open Drawer");
      jButtonOpenDrawer.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            jButtonOpenDrawer_actionPerformed(e);
         }
      });
      jCBDrawerOpened.setText("Drawer Opened");
      jCBDrawerOpened.setHorizontalTextPosition(SwingConstants.LEADING);
      jTextAreaResults.setPreferredSize(new Dimension(140, 45));
      jTextAreaResults.setWrapStyleWord(true);
      jTextAreaResults.setLineWrap(true);
      jTextAreaResults.setBorder(titledBorder6);
      jTextAreaResults.setEditable(false);
      // Because the dialog is modal, making it visible blocks the caller until the dialog is
      // closed.
      this.setModal(true);
      this.setTitle("TPG Cash Drawer CheckHealth");
      this.getContentPane().add(jPanelDrawerHandling, BorderLayout.WEST);
      jPanelDrawerHandling.add(jPanelButtons, BorderLayout.NORTH);
      jPanelButtons.add(jButtonOpenDrawer, null);
      jPanelDrawerHandling.add(jPanelState, BorderLayout.SOUTH);
      jPanelState.add(jCBDrawerOpened, null);
      this.getContentPane().add(jTextAreaResults,  BorderLayout.EAST);
   }
   /**
    * Any state other than 1, including an unknown one, is recorded as closed.
    */
   public void cashDrawerStateChanged(CashDrawerStateChangeEvent cdsce)
   {
      // state 1 means the drawer is open
      bDrawerOpened = (cdsce.getState() == 1);
      jCBDrawerOpened.setSelected(bDrawerOpened);
   }

   /**
    * The result text only reports whether openDrawer threw. The checkbox changes only when a state
    * change event arrives, not when the button is clicked.
    */
   void jButtonOpenDrawer_actionPerformed(ActionEvent e)
   {
      try
      {
         cdService.cdModel.openDrawer();
         jTextAreaResults.setText("Successful");
      }
      catch (CashDrawerModelException cdme)
      {
         // Only CashDrawerModelException is caught here, so any other exception from openDrawer
         // leaves this handler without setting the result text.
         jTextAreaResults.setText(cdService.cdResources.getString("OpenDrawerFailed"));
      }
   }

   /**
    * Returns the state from the last event, or the service's flag as it was at construction if no
    * event has arrived yet.
    */
   boolean getDrawerOpened()
   {
      return bDrawerOpened;
   }
}
