/*
 * Provides a modal Swing dialog for exercising a tone indicator service by hand: it shows two
 * tones' durations and pitches, the inter-tone wait, the cycle count and the inter-sound wait as
 * editable text. The fields are seeded from the service when the dialog is built. The Send buttons
 * parse the fields, push them into the service with setToneData, and then call sound or
 * soundImmediate. Each outcome or state name is written to the results text area, and any
 * JposException is shown through handleJposException, which walks the chain of nested causes in
 * message boxes.
 */
package com.bradalor.javapos.jpos.services.toneindicator;

import com.bradalor.javapos.events.toneindicator.ToneIndicatorDirectIOEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorErrorEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorEventListener;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorOutputCompleteEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorStateChangeEvent;
import com.bradalor.javapos.util.BaseException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jpos.JposConst;
import jpos.JposException;

public class ToneIndicatorCheckHealthDialog extends JDialog implements ToneIndicatorEventListener
{
    private static final long serialVersionUID = 1L;
    /**
     * Cycle count used by Send Tone and remembered by the Forever Cycle checkbox; starts at 1 and
     * holds -1 after a send made while Forever Cycle is checked.
     */
    private int nNumberOfCycles = 1;
	/**
	 * Inter-sound wait passed to sound; it is not read back from the service, so the field starts
	 * at 0 until a send stores the parsed value.
	 */
	private int nInterSoundWait = 0;

	/**
	 * Service that every handler reads from and writes to; it is set once in the constructor and
	 * must not be null, since jbInit already queries it.
	 */
	ToneIndicatorService tiService;
    boolean bDrawerOpened;

	/**
	 * Tone fields hold integers as plain text and are parsed only when a Send button is pressed.
	 */
	JTextField jTextTiTone1Pitch = new JTextField();
	JTextField jTextTiTone1Duration = new JTextField();
	JTextField jTextTiTone2Pitch = new JTextField();
	JTextField jTextTiTone2Duration = new JTextField();
	JTextField jTextTiInterToneWait = new JTextField();
	JTextField jTextTiNumberOfCycles = new JTextField();
	JTextField jTextTiInterSoundWait = new JTextField();

	JLabel jLabel_Blank = new JLabel();
	JLabel jLabel_Tone1 = new JLabel();
	JLabel jLabel_Tone2 = new JLabel();
	JLabel jLabel_Duration = new JLabel();
	JLabel jLabel_Pitch = new JLabel();
	JLabel jLabel_InterToneWait = new JLabel();

	JLabel jLabel_NumberOfCycles = new JLabel();
	JLabel jLabel_InterSoundWait = new JLabel();

    JButton jButtonSendTone = new JButton();
    JButton jButtonSendToneImmediate = new JButton();
    JButton jButtonToneIndicatorClearOutput = new JButton();
    JCheckBox jCBToneAsync = new JCheckBox();
    JCheckBox jCBToneIndicatorForeverCycles = new JCheckBox();

    JPanel jPanel_TI_Tones = new JPanel();
    JPanel jPanel_TI_Tones2 = new JPanel();
    JPanel jPanel_TI_Button = new JPanel();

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
    JTextArea jTextAreaResults = new JTextArea();
    TitledBorder titledBorder5;
    Border border3;
    TitledBorder titledBorder6;

    public ToneIndicatorCheckHealthDialog(ToneIndicatorService ti)
	{
		tiService = ti;
        try
        {
            // jbInit calls the service for the async mode and the tone settings, so a
            // JposException there ends construction of the layout early; the stack trace is
            // printed and the dialog is still created.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after jbInit so the read-only results area blends with the panel background instead
        // of looking like an input box.
        jTextAreaResults.setBackground(jPanelDrawerHandling.getBackground());
    }

    /**
     * Builds the layout with the tones panel on the west and the results area on the east, wires
     * each button and checkbox to its handler, and finally fills the fields from the service
     * through updateToneIndicatorPage.
     */
    private void jbInit() throws Exception
	{
        JPanel jPanelToneIndicatorTone = new JPanel();
        jPanelToneIndicatorTone.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),"Tones", TitledBorder.TRAILING, TitledBorder.DEFAULT_JUSTIFICATION, null, null));
        jPanelToneIndicatorTone.setMinimumSize(new Dimension(200, 280));
        jPanel_TI_Tones.setMinimumSize(new Dimension(114, 70));
        jPanel_TI_Tones.setPreferredSize(new Dimension(114, 70));
        jPanel_TI_Tones2.setMinimumSize(new Dimension(114, 30));
        jPanel_TI_Tones2.setPreferredSize(new Dimension(114, 30));
        jPanel_TI_Button.setMinimumSize(new Dimension(114, 20));
        jPanel_TI_Button.setPreferredSize(new Dimension(114, 20));
        jPanelToneIndicatorTone.setLayout(new BorderLayout(0, 0));
        jPanelToneIndicatorTone.add(jPanel_TI_Tones, BorderLayout.NORTH);
        jPanelToneIndicatorTone.add(jPanel_TI_Button, BorderLayout.CENTER);
        jPanelToneIndicatorTone.add(jPanel_TI_Tones2,BorderLayout.SOUTH);


        jButtonSendToneImmediate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSendToneImmediate_actionPerformed(e);
            }
        });
		jButtonSendToneImmediate.setText("Send Immed.");
        jPanel_TI_Button.add(jButtonSendToneImmediate, null);
        jButtonSendTone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonSendTone_actionPerformed(e);
            }
        });
		jButtonSendTone.setText("Send Tone");
        jPanel_TI_Button.add(jButtonSendTone, null);
		jCBToneAsync.setText("Asynchronous");

		// The checkbox starts from the service's current async mode, not a fixed default.
		jCBToneAsync.setSelected(tiService.getAsyncMode());
		jCBToneAsync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBToneAsync_actionPerformed(e);
            }
        });
		jPanel_TI_Button.add(jCBToneAsync);

		jCBToneIndicatorForeverCycles.setText("Forever Cycle");
		jCBToneIndicatorForeverCycles.setSelected(false);
		jCBToneIndicatorForeverCycles.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBToneIndicatorForeverCycles_actionPerformed(e);
            }
        });
		jPanel_TI_Button.add(jCBToneIndicatorForeverCycles);


		jButtonToneIndicatorClearOutput.setText("Clear Output");
        jButtonToneIndicatorClearOutput.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButtonToneIndicatorClearOutput_actionPerformed(e);
            }
        });
        jPanel_TI_Button.add(jButtonToneIndicatorClearOutput, null);


		// Five rows of three cells: a header row, then duration, pitch and inter-tone wait rows;
		// the inter-tone wait row fills only two cells.
		jPanel_TI_Tones.setLayout(new GridLayout(5, 3, 0, 0));
		jPanel_TI_Tones2.setLayout(new GridLayout(2, 2, 0, 0));


		jLabel_Blank.setText("    ");
        jLabel_Tone1.setText("Tone1");
        jLabel_Tone2.setText("Tone2");
		jLabel_Duration.setText("Duration:");
        jLabel_Pitch.setText("Pitch:");
		jLabel_InterToneWait.setText("InterToneWait:");

		jLabel_NumberOfCycles.setText("NumberOfCycles:");
		jLabel_InterSoundWait.setText("InterSoundWait:");

        jPanel_TI_Tones.add(jLabel_Blank);
        jPanel_TI_Tones.add(jLabel_Tone1);
        jPanel_TI_Tones.add(jLabel_Tone2);
        // First row
        jPanel_TI_Tones.add(jLabel_Duration);
        // GridLayout ignores the name passed with add, so placement depends only on the order of
        // these add calls.
        jPanel_TI_Tones.add(jTextTiTone1Duration, "Dur1");
        jPanel_TI_Tones.add(jTextTiTone2Duration, "Dur2");

		// Row 2
        jPanel_TI_Tones.add(jLabel_Pitch);
        jPanel_TI_Tones.add(jTextTiTone1Pitch, "Pitch1");
		jPanel_TI_Tones.add(jTextTiTone2Pitch, "Pit2");

        // Row 3
        jPanel_TI_Tones.add(jLabel_InterToneWait);
        jPanel_TI_Tones.add(jTextTiInterToneWait, "ITW");

		jPanel_TI_Tones2.add(jLabel_NumberOfCycles);
		jPanel_TI_Tones2.add(jTextTiNumberOfCycles, "Cycles");
		jPanel_TI_Tones2.add(jLabel_InterSoundWait);
		jPanel_TI_Tones2.add(jTextTiInterSoundWait, "Wait");



        titledBorder1 = new TitledBorder("");
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder2 = new TitledBorder(border1,"Tone Indicator Handling ");
        titledBorder3 = new TitledBorder("");
        border2 = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
        titledBorder4 = new TitledBorder(border2,"Results ");
        titledBorder5 = new TitledBorder("");
        border3 = BorderFactory.createEtchedBorder(Color.white,new Color(178, 178, 178));
        titledBorder6 = new TitledBorder(border3,"Results ");
        getContentPane().setLayout(borderLayout1);
        jPanelDrawerHandling.setBorder(titledBorder2);
        jPanelDrawerHandling.setLayout(borderLayout2);
        jTextAreaResults.setPreferredSize(new Dimension(140, 280));
        jTextAreaResults.setWrapStyleWord(true);
        jTextAreaResults.setLineWrap(true);
        jTextAreaResults.setBorder(titledBorder6);
        jTextAreaResults.setEditable(false);
        // Modal, so showing the dialog blocks the caller until the dialog is closed.
        this.setModal(true);
        this.setTitle("Tone Indicator CheckHealth");
        this.getContentPane().add(jPanelToneIndicatorTone, BorderLayout.WEST);
        jPanelDrawerHandling.add(jPanelButtons, BorderLayout.NORTH);
        jPanelDrawerHandling.add(jPanelState, java.awt.BorderLayout.SOUTH);
        this.getContentPane().add(jTextAreaResults, BorderLayout.EAST);
        // Must come after the text fields are created and the async checkbox is set up, because it
        // overwrites their contents from the service.
        updateToneIndicatorPage();
    }

    public void toneIndicatorStateChanged(ToneIndicatorStateChangeEvent tisce)
	{
    }

    void jButtonOpenDrawer_actionPerformed(ActionEvent e)
	{
		jTextAreaResults.setText("Successful");
    }

    /*  Sound the configured tones for the entered number of cycles.
     */
    protected void jButtonSendTone_actionPerformed(ActionEvent e)
    {
        String s;
        try
        {
            // The state is read once and reused, so the label shown and the early return agree
            // even if the state changes afterwards.
            int currentState = tiService.getState();
            switch (currentState)
            {
                // The numeric cases only choose the label; the decision to stop below compares
                // against the named JposConst states.
                case 1:
                    s = "Closed";
                    break;
                case 2:
                    s = "Idle";
                    break;
                case 3:
                    s = "Busy";
                    break;
                case 4:
                    s = "Error";
                    break;
                default:
                    // The default label queries the state a second time, so it can show a
                    // different value from currentState.
                    s = "Unexpected state " + tiService.getState();
            }
			jTextAreaResults.setText(s);
            // Sending is skipped while busy, closed or in error, leaving the state name in the
            // results area as the only feedback.
            if ( (currentState == JposConst.JPOS_S_BUSY) ||
            		 (currentState == JposConst.JPOS_S_CLOSED) ||
            		 (currentState == JposConst.JPOS_S_ERROR) )
                return;
           
			// Tone settings and async mode are pushed first so that sound uses the values
			// currently in the fields.
			setToneData();

			// Retrieve NumberOfCycles and InterSoundWait from the text boxes
			String sNumberOfCycles = jTextTiNumberOfCycles.getText();
			String sInterSoundWait = jTextTiInterSoundWait.getText();
			
			// With Forever Cycle checked the field reads -1, so -1 is stored here and passed to
			// sound.
			nNumberOfCycles = Integer.parseInt(sNumberOfCycles);
			nInterSoundWait = Integer.parseInt(sInterSoundWait); 

		    tiService.sound(nNumberOfCycles, nInterSoundWait);	
			jTextAreaResults.setText("Send Tone: Successful");		
        }
        catch (JposException je)
        {
            jTextAreaResults.setText(je.getMessage());
            handleJposException(je);
        }
    }

 



    /* Sound the configured tones immediately.
     */
    protected void jButtonSendToneImmediate_actionPerformed(ActionEvent e)
    {
        String s;
        try
        {
            int currentState = tiService.getState();
            switch (currentState)
            {
                case 1:
                    s = "Closed";
                    break;
                case 2:
                    s = "Idle";
                    break;
                case 3:
                    s = "Busy";
                    break;
                case 4:
                    s = "Error";
                    break;
                default:
                    s = "Unexpected state " + tiService.getState();
            }
            jTextAreaResults.setText(s);
            if ( (currentState == JposConst.JPOS_S_BUSY) ||
                 (currentState == JposConst.JPOS_S_CLOSED) ||
                 (currentState == JposConst.JPOS_S_ERROR) )
                return;

            // soundImmediate takes no cycle or wait arguments, so only the tone fields and async
            // mode matter for this button.
            setToneData();    

            tiService.soundImmediate();    
            jTextAreaResults.setText("Send Tone Immediate: Successful");       
        }
        catch (JposException je)
        {
            jTextAreaResults.setText(je.getMessage());
            handleJposException(je);
        }
    }

    /**
     * Copies the tone fields into the service one setter at a time, in field order. If a field is
     * not a decimal integer, parseInt throws NumberFormatException, and the setters that ran
     * before it have already changed the service.
     */
    private void setToneData() throws JposException 
	{
        // Tone1
		int iTone1Duration = Integer.parseInt(jTextTiTone1Duration.getText());
		tiService.setTone1Duration(iTone1Duration);

		int iTone1Pitch = Integer.parseInt(jTextTiTone1Pitch.getText());
		tiService.setTone1Pitch(iTone1Pitch);

		// Both volumes are always set to 100 because the dialog has no volume fields.
		int iTone1Volume = 100;
		tiService.setTone1Volume(iTone1Volume);

		// Tone2
		int iTone2Duration = Integer.parseInt(jTextTiTone2Duration.getText());
		tiService.setTone2Duration(iTone2Duration);

		int iTone2Pitch = Integer.parseInt(jTextTiTone2Pitch.getText());
		tiService.setTone2Pitch(iTone2Pitch);

		int iTone2Volume = 100;
		tiService.setTone2Volume(iTone2Volume);
		int iInterToneWait = Integer.parseInt(jTextTiInterToneWait.getText());
		tiService.setInterToneWait(iInterToneWait);
		// Async mode is resent from the checkbox on every send, so the service matches the box
		// even if an earlier change was rejected.
		tiService.setAsyncMode(jCBToneAsync.isSelected());

	}

	void jCBToneAsync_actionPerformed(ActionEvent e)
	{
		try
		{
			tiService.setAsyncMode(jCBToneAsync.isSelected());
			// Reads the mode back from the service, so the message shows what the service accepted
			// rather than what the box shows.
			jTextAreaResults.setText("Async Mode: " + tiService.getAsyncMode());
		}
		catch (JposException je)
		{
			jTextAreaResults.setText("Failed to set Async Mode");
			handleJposException(je);
		}
	}

	// Clear any buffered output
	protected void jButtonToneIndicatorClearOutput_actionPerformed(ActionEvent e)
	{
		try
		{
			tiService.clearOutput();
			jTextAreaResults.setText("Clear Output: successful");
		}
		catch (JposException je)
		{
			jTextAreaResults.setText("Clear Output failed");
			handleJposException(je);
		}
	}

	/**
	 * Checking the box saves the current count and shows -1 in a disabled field; unchecking
	 * restores the saved count. Example: field 3, check gives nNumberOfCycles 3 and field -1, and
	 * uncheck shows 3 again. If Send Tone was pressed while checked, nNumberOfCycles became -1, so
	 * uncheck shows 1 instead.
	 */
	void jCBToneIndicatorForeverCycles_actionPerformed(ActionEvent e)
	{
        if (jCBToneIndicatorForeverCycles.isSelected())
        {
			// Parsed before the field is overwritten; non-numeric text here throws before the
			// checkbox state takes effect on the field.
			nNumberOfCycles = Integer.parseInt(jTextTiNumberOfCycles.getText());
          	jTextTiNumberOfCycles.setText(Integer.toString(-1));// -1 cycles: sound forever
            jTextTiNumberOfCycles.setEnabled(false);
        }
        else
        {
        	// A saved -1 can only come from a send made while Forever Cycle was on, and showing it
        	// again would keep cycling forever with the box unchecked, so 1 is used instead.
        	if (nNumberOfCycles != -1)
          		jTextTiNumberOfCycles.setText(Integer.toString(nNumberOfCycles));
          	else
          		jTextTiNumberOfCycles.setText("1");
            jTextTiNumberOfCycles.setEnabled(true);
        }
    }

    /*
     * Fill the fields with the current service settings.
     */
	protected void updateToneIndicatorPage()
	{
        try {
			// Tone values come from the service getters, but the cycle count and inter-sound wait
			// below come from this dialog's own fields.
			jTextTiTone1Duration.setText(Integer.toString(tiService.getTone1Duration()));
			jTextTiTone1Pitch.setText(Integer.toString(tiService.getTone1Pitch()));

			jTextTiTone2Duration.setText(Integer.toString(tiService.getTone2Duration()));
			jTextTiTone2Pitch.setText(Integer.toString(tiService.getTone2Pitch()));
			jTextTiInterToneWait.setText(Integer.toString(tiService.getInterToneWait()));

			jTextTiNumberOfCycles.setText(Integer.toString(nNumberOfCycles));
			jTextTiInterSoundWait.setText(Integer.toString(nInterSoundWait));
			jCBToneAsync.setSelected(tiService.getAsyncMode());
		} catch (JposException e) {
			// A failure leaves any fields not yet filled with their earlier text, because the
			// getters run in sequence.
			handleJposException(e);
		}
	}


/**
 * Static so it can be called without a dialog instance; message boxes use a null parent and each
 * one blocks until dismissed, one box for each exception in the chain.
 */
public static void handleJposException
    (JposException je)
  {
    // Start with the outermost exception, then step into each nested one.
    String s = "TestApp -- JposException caught:\n\n  errorCode = " +
               je.getErrorCode() + "\n  errorCodeExtended = " +
               je.getErrorCodeExtended() + "\n  description = " +
               je.getMessage();
    // Only the outermost exception is also printed to standard output; nested ones appear only as
    // message boxes and stack traces.
    System.out.println(s);
    JOptionPane.showMessageDialog(null, s);
    Exception e = je.getOrigException();
    // Each pass follows the next cause through getOrigException or getOriginalException, and the
    // loop ends when a cause is null or is neither a JposException nor a BaseException.
    while (e != null)
    {
      if (e instanceof JposException)
      {
        je = (JposException)e;
        s = "TestApp -- JposException caught:\n\n  errorCode = " +
            je.getErrorCode() + "\n  errorCodeExtended = " +
            je.getErrorCodeExtended() + "\n  description = " +
            je.getMessage();
        JOptionPane.showMessageDialog(null, s);
        e = je.getOrigException();
      }
      else if (e instanceof BaseException)
      {
        BaseException be = (BaseException)e;
        s = "TestApp -- BaseException caught:\n\n  errorCode = " +
            be.getErrorCode() + "\n  description = " +
            be.getErrorDescription();
        JOptionPane.showMessageDialog(null, s);
        e = be.getOriginalException();
      }
      else
      {
        // Not a JPOS or BASE exception, so print the stack trace.
        e.printStackTrace();
        // Clearing e ends the loop, because an ordinary exception has no cause accessor that this
        // loop follows.
        e = null;
      }
      // After stepping into a nested JposException or BaseException, that next cause's stack trace
      // is printed before its own message box appears in the next pass.
      if (e != null)
        e.printStackTrace();
    }
  }

	@Override
	public void toneIndicatorErrorOccurred(ToneIndicatorErrorEvent tiErrEvt)
	{
	}

	@Override
	public void toneIndicatorDirectIoEvent(ToneIndicatorDirectIOEvent tiDIoEvt)
	{
	}

	@Override
	public void toneIndicatorOutputComplete(ToneIndicatorOutputCompleteEvent tiOutputCompleteEvt)
	{
	}
}
