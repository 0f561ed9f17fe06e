package com.bradalor.javapos.tests.printertest;

import com.bradalor.javapos.util.BaseException;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Test frame for a POS printer together with its cash drawers and MICR.
 */
public class PrinterTestFrame extends JFrame implements ActionListener
{
   POSPrinter printer = new POSPrinter();

   javax.swing.JTextField jTextDrawerPwrState_CD1     = new javax.swing.JTextField();
   javax.swing.JCheckBox jCBDrawerOpened_CD1          = new javax.swing.JCheckBox();

   javax.swing.JTextField jTextMicrPwrState           = new javax.swing.JTextField();

   javax.swing.JTextField jTextPtrPwrState            = new javax.swing.JTextField();
   javax.swing.JRadioButton jRBJournal                = new javax.swing.JRadioButton();
   javax.swing.JRadioButton jRBSlip                   = new javax.swing.JRadioButton();
   javax.swing.JRadioButton jRBReceipt                = new javax.swing.JRadioButton();
   javax.swing.JCheckBox jCBCoverOpen                 = new javax.swing.JCheckBox();
   javax.swing.JCheckBox jCBRecNearEnd                = new javax.swing.JCheckBox();
   javax.swing.JCheckBox jCBSlpEmpty                  = new javax.swing.JCheckBox();
   javax.swing.JCheckBox jCBSlpNearEnd                = new javax.swing.JCheckBox();
   javax.swing.JCheckBox jCBRecEmpty                  = new javax.swing.JCheckBox();
   javax.swing.JTextArea jTextAreaOutput              = new javax.swing.JTextArea();
   javax.swing.JTextField jTextSlpLinesNearEndToEnd   = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpMaxLines            = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecLinesToPaperCut     = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpSidewaysMaxChars    = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecSidewaysMaxChars    = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpSidewaysMaxLines    = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecSidewaysMaxLines    = new javax.swing.JTextField();
   javax.swing.JToggleButton jTBSlpLetterQuality      = new javax.swing.JToggleButton();
   javax.swing.JToggleButton jTBRecLetterQuality      = new javax.swing.JToggleButton();
   javax.swing.JTextField jTextSlpLineWidth           = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecLineWidth           = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpLineSpacing         = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecLineSpacing         = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpLineHeight          = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecLineHeight          = new javax.swing.JTextField();
   javax.swing.JTextField jTextSlpLineChars           = new javax.swing.JTextField();
   javax.swing.JTextField jTextRecLineChars           = new javax.swing.JTextField();
   javax.swing.JLabel jLabelLinePropsSlip             = new javax.swing.JLabel();
   javax.swing.JLabel jLabelLinePropsReceipt          = new javax.swing.JLabel();
   javax.swing.JCheckBox jCBFlagWhenIdle              = new javax.swing.JCheckBox();

   javax.swing.JTextField jTextDrawerPwrState_CD2     = new javax.swing.JTextField();
   javax.swing.JCheckBox jCBDrawerOpened_CD2          = new javax.swing.JCheckBox();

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
} // class PrinterTestFrame
