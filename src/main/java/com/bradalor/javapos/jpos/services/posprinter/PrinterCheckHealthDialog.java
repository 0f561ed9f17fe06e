/*
 * Builds a modal Swing dialog for checking a POS printer service by hand. The constructor first
 * lays out the widgets through jbInit. It then asks the service which of the three stations and
 * sensors exist, disables the controls for absent hardware, and loads the sensor checkboxes from
 * the service's current properties. As a printer event listener, the dialog keeps its cached cover
 * and paper flags and their checkboxes in step with status changes, and public getters return
 * those cached flags. Button handlers print a station's diagnostic string or begin and end slip
 * insertion or removal, and each writes "Successful" or the error message into the results area.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.events.posprinter.PrinterErrorEvent;
import com.bradalor.javapos.events.posprinter.PrinterRequestCompleteEvent;
import com.bradalor.javapos.events.posprinter.PrinterStatusChangeEvent;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jpos.JposException;

//------------------------------------------------------------------------------
// Class: PrinterCheckHealthDialog
//------------------------------------------------------------------------------
class PrinterCheckHealthDialog extends JDialog
		implements POSPrinterEventListener {
	/**
	 * Makes the journal, receipt and slip radio buttons mutually exclusive, so the print handler
	 * sees at most one station selected.
	 */
	ButtonGroup stationButtonGroup = new ButtonGroup();

	/**
	 * Makes Insertion and Removal exclusive; the Begin and End handlers check only whether
	 * Insertion is selected, so Removal is the else case.
	 */
	ButtonGroup slipOperationButtonGroup = new ButtonGroup();

	/**
	 * Service whose data, properties and model every query and command in this dialog goes
	 * through; it is set in the constructor after jbInit.
	 */
	private POSPrinterService ptrSO;
	/**
	 * Presence and capability flags are read once in the constructor and then decide which
	 * controls stay enabled and which sensors updateSensors reads.
	 */
	private boolean journalPresent;
	private boolean receiptPresent;
	private boolean slipPresent;
	private boolean coverSensor;
	private boolean fullSlip;
	private boolean slipFlip;
	/**
	 * Cached sensor states, filled by updateSensors and changed by printerStatusChanged; flags for
	 * an absent station or sensor keep their default false.
	 */
	private boolean journalEmpty;
	private boolean journalNearEnd;
	private boolean receiptEmpty;
	private boolean receiptNearEnd;
	private boolean slipEmpty;
	private boolean slipNearEnd;
	private boolean coverOpen;
	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanelMainGrid = new JPanel();

	JPanel jPanelCCLData = new JPanel();

	GridLayout gridLayout1 = new GridLayout();

	JPanel jPanelStation = new JPanel();

	JPanel jPanelSensors = new JPanel();

	JPanel jPanelSlipHandling = new JPanel();

	TitledBorder titledBorder1;

	Border border1;

	TitledBorder titledBorder2;

	Border border2;

	TitledBorder titledBorder3;

	Border border3;

	TitledBorder titledBorder4;

	TitledBorder titledBorder5;

	Border border4;

	TitledBorder titledBorder6;

	JPanel jPanelStationButtons = new JPanel();

	JButton jButtonPrint = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();

	JPanel jPanelStations = new JPanel();

	JRadioButton jRBJournal = new JRadioButton();

	JRadioButton jRBReceipt = new JRadioButton();

	JRadioButton jRBSlip = new JRadioButton();

	GridLayout gridLayout2 = new GridLayout();

	JTextArea jTextAreaResults = new JTextArea();

	TitledBorder titledBorder7;

	Border border5;

	TitledBorder titledBorder8;

	GridLayout gridLayout3 = new GridLayout();

	JPanel jPanelSlipTimeout = new JPanel();

	JPanel jPanelSlipButtons = new JPanel();

	JPanel jPanelSlipOperations = new JPanel();

	JRadioButton jRBRemoval = new JRadioButton();

	JRadioButton jRBInsertion = new JRadioButton();

	JButton jButtonFlip = new JButton();

	JButton jButtonEnd = new JButton();

	JButton jButtonBegin = new JButton();

	JTextField jTextTimeout = new JTextField();

	JLabel jLabelTimeout = new JLabel();

	BorderLayout borderLayout3 = new BorderLayout();

	JCheckBox jCBCoverOpen = new JCheckBox();

	JPanel jPanelStnSensors = new JPanel();

	BorderLayout borderLayout4 = new BorderLayout();

	JPanel jPanelStnLabels = new JPanel();

	JPanel jPanelStnInfo = new JPanel();

	GridLayout gridLayout4 = new GridLayout();

	GridLayout gridLayout5 = new GridLayout();

	JLabel jLabel2 = new JLabel();

	JLabel jLabelSlpSensor = new JLabel();

	JLabel jLabelRecSensor = new JLabel();

	JLabel jLabelJrnSensor = new JLabel();

	JCheckBox jCBJrnEmpty = new JCheckBox();

	JCheckBox jCBSlpNearEnd = new JCheckBox();

	JCheckBox jCBSlpEmpty = new JCheckBox();

	JCheckBox jCBRecNearEnd = new JCheckBox();

	JCheckBox jCBRecEmpty = new JCheckBox();

	JCheckBox jCBJrnNearEnd = new JCheckBox();

	JLabel jLabel6 = new JLabel();

	JLabel jLabel7 = new JLabel();

	//------------------------------------------------------------------------------
	// Method: PrinterCheckHealthDialog
	//------------------------------------------------------------------------------
	public PrinterCheckHealthDialog(POSPrinterService ptrSO) {
		// jbInit runs before ptrSO is assigned, which works because it only builds widgets; if it
		// throws, the trace is printed and construction still goes on with whatever widgets were
		// made.
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.ptrSO = ptrSO;

		// Station indexes: 0 = journal, 1 = receipt, 2 = slip
		journalPresent = this.ptrSO.ptrData.isStationPresent(0);
		// Each flag then gates its own block below, so controls stay enabled only for stations the
		// service reports.
		receiptPresent = this.ptrSO.ptrData.isStationPresent(1);
		slipPresent = this.ptrSO.ptrData.isStationPresent(2);

		coverSensor = this.ptrSO.ptrData.getCapabilities().hasSensor(1);

		// Without a slip station, fullSlip and slipFlip stay false, so the Flip button below is
		// disabled in that case as well.
		if (slipPresent) {
			fullSlip = this.ptrSO.ptrData.getStationData(2).getCapabilities()
					.hasCapability(512);
			slipFlip = this.ptrSO.ptrData.getCapabilities().hasCapability(2);
		}

		if (!journalPresent) {
			jRBJournal.setEnabled(false);
			jLabelJrnSensor.setEnabled(false);
			jCBJrnEmpty.setEnabled(false);
			jCBJrnNearEnd.setEnabled(false);
		}

		if (!receiptPresent) {
			jRBReceipt.setEnabled(false);
			jLabelRecSensor.setEnabled(false);
			jCBRecEmpty.setEnabled(false);
			jCBRecNearEnd.setEnabled(false);
		}

		if (!slipPresent) {
			jRBSlip.setEnabled(false);
			jLabelSlpSensor.setEnabled(false);
			jCBSlpEmpty.setEnabled(false);
			jCBSlpNearEnd.setEnabled(false);
			jRBInsertion.setEnabled(false);
			jRBRemoval.setEnabled(false);
			jButtonBegin.setEnabled(false);
			jButtonEnd.setEnabled(false);
			jButtonFlip.setEnabled(false);
			jTextTimeout.setText("");
			jTextTimeout.setEnabled(false);
			jLabelTimeout.setEnabled(false);
		}

		// This check is separate from the slip block because the slip station can be present
		// without the flip capability.
		if (!slipFlip)
			jButtonFlip.setEnabled(false);

		if (!coverSensor)
			jCBCoverOpen.setEnabled(false);

		// The default station choice prefers receipt, then journal, then slip; if none is present,
		// nothing is selected and the print handler falls back to index 0.
		if (receiptPresent)
			jRBReceipt.setSelected(true);
		else if (journalPresent)
			jRBJournal.setSelected(true);
		else if (slipPresent)
			jRBSlip.setSelected(true);

		// Runs last, after the presence flags are known, because updateSensors reads properties
		// only for stations and sensors that exist.
		updateSensors();
	}

	//------------------------------------------------------------------------------
	// Method: jbInit
	//------------------------------------------------------------------------------
	private void jbInit() throws Exception {
		// The etched borders are created here because each TitledBorder that wraps one must
		// receive it at construction time.
		titledBorder1 = new TitledBorder("");
		border1 = BorderFactory.createEtchedBorder(Color.white,
												   new Color(134, 134, 134));
		titledBorder2 = new TitledBorder(border1, "Station ");
		border2 = BorderFactory.createEtchedBorder(Color.white,
												   new Color(134, 134, 134));
		titledBorder3 = new TitledBorder(border2, "Results ");
		border3 = BorderFactory.createEtchedBorder(Color.white,
												   new Color(134, 134, 134));
		titledBorder4 = new TitledBorder(border3, "Slip Handling ");
		titledBorder5 = new TitledBorder("");
		border4 = BorderFactory.createEtchedBorder(Color.white,
												   new Color(134, 134, 134));
		titledBorder6 = new TitledBorder(border4, "Sensors ");
		titledBorder7 = new TitledBorder("");
		border5 = BorderFactory.createEtchedBorder(Color.white,
												   new Color(178, 178, 178));
		titledBorder8 = new TitledBorder(border5, "Results ");
		// The main grid is 2 by 2 and fills row by row in add order: station panel, results text,
		// slip handling, then sensors.
		getContentPane().setLayout(borderLayout1);
		jPanelMainGrid.setLayout(gridLayout1);
		gridLayout1.setRows(2);
		gridLayout1.setColumns(2);
		jPanelStation.setBorder(titledBorder2);
		jPanelStation.setLayout(borderLayout2);
		jPanelSlipHandling.setBorder(titledBorder4);
		jPanelSlipHandling.setLayout(gridLayout3);
		jPanelSensors.setBorder(titledBorder6);
		jPanelSensors.setLayout(borderLayout3);
		jButtonPrint.setText("Print");
		// Each button forwards its click to a package-private handler method, so the handler logic
		// stays outside the anonymous class.
		jButtonPrint.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										jButtonPrint_actionPerformed(e);
									}
								});
		jRBJournal.setText("Journal");
		jRBReceipt.setText("Receipt");
		jRBSlip.setText("Slip");
		jPanelStations.setLayout(gridLayout2);
		gridLayout2.setRows(3);
		gridLayout2.setColumns(1);
		jTextAreaResults.setWrapStyleWord(true);
		jTextAreaResults.setLineWrap(true);
		jTextAreaResults.setBorder(titledBorder8);
		jTextAreaResults.setEditable(false);
		gridLayout3.setRows(3);
		gridLayout3.setColumns(1);
		jRBRemoval.setText("Removal");
		// Insertion is preselected, so Begin and End default to the insertion calls.
		jRBInsertion.setSelected(true);
		jRBInsertion.setText("Insertion");
		jButtonFlip.setMargin(new Insets(2, 10, 2, 10));
		jButtonFlip.setText("Flip");
		jButtonFlip.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										jButtonFlip_actionPerformed(e);
									}
								});
		jButtonEnd.setMargin(new Insets(2, 10, 2, 10));
		jButtonEnd.setText("End");
		jButtonEnd.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										jButtonEnd_actionPerformed(e);
									}
								});
		jButtonBegin.setMargin(new Insets(2, 10, 2, 10));
		jButtonBegin.setText("Begin");
		jButtonBegin.addActionListener(new ActionListener() {
									public void actionPerformed(ActionEvent e) {
										jButtonBegin_actionPerformed(e);
									}
								});
		jLabelTimeout.setText("Timeout  ");
		jTextTimeout.setMinimumSize(new Dimension(40, 21));
		jTextTimeout.setPreferredSize(new Dimension(60, 21));
		// The timeout starts at "0"; jButtonBegin_actionPerformed parses this text with
		// Integer.parseInt, so it must hold a valid integer.
		jTextTimeout.setText("0");
		jCBCoverOpen.setText("Cover Open");
		jPanelStnSensors.setLayout(borderLayout4);
		jPanelStnLabels.setLayout(gridLayout4);
		gridLayout4.setRows(4);
		gridLayout4.setColumns(1);
		jPanelStnInfo.setLayout(gridLayout5);
		gridLayout5.setRows(4);
		gridLayout5.setColumns(2);
		jLabelSlpSensor.setText("Slip");
		jLabelRecSensor.setText("Receipt");
		jLabelJrnSensor.setText("Journal");
		jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel6.setText("Empty");
		jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel7.setText("Near End");
		jCBJrnEmpty.setHorizontalAlignment(SwingConstants.CENTER);
		jCBRecEmpty.setHorizontalAlignment(SwingConstants.CENTER);
		jCBSlpEmpty.setHorizontalAlignment(SwingConstants.CENTER);
		jCBJrnNearEnd.setHorizontalAlignment(SwingConstants.CENTER);
		jCBRecNearEnd.setHorizontalAlignment(SwingConstants.CENTER);
		jCBSlpNearEnd.setHorizontalAlignment(SwingConstants.CENTER);
		// Because the dialog is modal, making it visible blocks the caller until the dialog
		// closes.
		setModal(true);
		setTitle("TPG POSPrinter CheckHealth");
		getContentPane().add(jPanelMainGrid, BorderLayout.CENTER);
		jPanelMainGrid.add(jPanelStation, null);
		jPanelStation.add(jPanelStations, BorderLayout.WEST);
		jPanelStations.add(jRBJournal, null);
		jPanelStations.add(jRBReceipt, null);
		jPanelStations.add(jRBSlip, null);
		jPanelStation.add(jPanelStationButtons, BorderLayout.SOUTH);
		jPanelStationButtons.add(jButtonPrint, null);
		jPanelMainGrid.add(jTextAreaResults, null);
		jPanelMainGrid.add(jPanelSlipHandling, null);
		jPanelSlipHandling.add(jPanelSlipOperations, null);
		jPanelSlipOperations.add(jRBInsertion, null);
		jPanelSlipOperations.add(jRBRemoval, null);
		jPanelSlipHandling.add(jPanelSlipButtons, null);
		jPanelSlipButtons.add(jButtonBegin, null);
		jPanelSlipButtons.add(jButtonEnd, null);
		jPanelSlipButtons.add(jButtonFlip, null);
		jPanelSlipHandling.add(jPanelSlipTimeout, null);
		jPanelSlipTimeout.add(jLabelTimeout, null);
		jPanelSlipTimeout.add(jTextTimeout, null);
		jPanelMainGrid.add(jPanelSensors, null);
		jPanelSensors.add(jCBCoverOpen, BorderLayout.NORTH);
		jPanelSensors.add(jPanelStnSensors, BorderLayout.CENTER);
		jPanelStnSensors.add(jPanelStnLabels, BorderLayout.WEST);
		// jLabel2 has no text and fills the top cell of the label column, so the Journal, Receipt
		// and Slip labels line up with the checkbox rows below the Empty and Near End headings.
		jPanelStnLabels.add(jLabel2, null);
		jPanelStnLabels.add(jLabelJrnSensor, null);
		jPanelStnLabels.add(jLabelRecSensor, null);
		jPanelStnLabels.add(jLabelSlpSensor, null);
		jPanelStnSensors.add(jPanelStnInfo, BorderLayout.CENTER);
		// The 4 by 2 grid fills row by row: heading labels first, then one Empty and Near End pair
		// for each of journal, receipt and slip.
		jPanelStnInfo.add(jLabel6, null);
		jPanelStnInfo.add(jLabel7, null);
		jPanelStnInfo.add(jCBJrnEmpty, null);
		jPanelStnInfo.add(jCBJrnNearEnd, null);
		jPanelStnInfo.add(jCBRecEmpty, null);
		jPanelStnInfo.add(jCBRecNearEnd, null);
		jPanelStnInfo.add(jCBSlpEmpty, null);
		jPanelStnInfo.add(jCBSlpNearEnd, null);
		getContentPane().add(jPanelCCLData, BorderLayout.SOUTH);
		stationButtonGroup.add(jRBJournal);
		stationButtonGroup.add(jRBReceipt);
		stationButtonGroup.add(jRBSlip);
		slipOperationButtonGroup.add(jRBInsertion);
		slipOperationButtonGroup.add(jRBRemoval);
		// Gives the read-only results area the panel's background so it looks like a label instead
		// of an input field.
		jTextAreaResults.setBackground(jPanelStation.getBackground());
	}

	//------------------------------------------------------------------------------
	// Method: updateSensors
	//------------------------------------------------------------------------------
	private void updateSensors() {
		// Station properties use the same indexes as the constructor: 0 journal, 1 receipt, 2
		// slip.
		if (journalPresent) {
			journalEmpty = ptrSO.ptrProps.getStationProps(0).isPaperOut();
			journalNearEnd = ptrSO.ptrProps.getStationProps(0).isPaperLow();

			jCBJrnEmpty.setSelected(journalEmpty);
			jCBJrnNearEnd.setSelected(journalNearEnd);
		}

		if (receiptPresent) {
			receiptEmpty = ptrSO.ptrProps.getStationProps(1).isPaperOut();
			receiptNearEnd = ptrSO.ptrProps.getStationProps(1).isPaperLow();

			jCBRecEmpty.setSelected(receiptEmpty);
			jCBRecNearEnd.setSelected(receiptNearEnd);
		}

		if (slipPresent) {
			slipEmpty = ptrSO.ptrProps.getStationProps(2).isPaperOut();
			slipNearEnd = ptrSO.ptrProps.getStationProps(2).isPaperLow();

			jCBSlpEmpty.setSelected(slipEmpty);
			jCBSlpNearEnd.setSelected(slipNearEnd);
		}

		// The cover state is read only when the cover sensor exists, so coverOpen otherwise stays
		// false.
		if (coverSensor) {
			coverOpen = ptrSO.ptrProps.getCoverOpen();
			jCBCoverOpen.setSelected(coverOpen);
		}
	}

	//------------------------------------------------------------------------------
	// Method: printerStatusChanged
	//------------------------------------------------------------------------------
	public void printerStatusChanged(PrinterStatusChangeEvent psce) {
		// Status 1 and 2 set the cover flag, 3 to 5 set the receipt flags and 6 to 8 set the slip
		// flags. Within each trio the three codes give empty/near-end as false/false, false/true
		// and true/true. Any other status is ignored. These cases do not check station presence.
		switch (psce.getStatus()) {

		case 1:
			coverOpen = true;
			jCBCoverOpen.setSelected(true);
			break;

		case 2:
			coverOpen = false;
			jCBCoverOpen.setSelected(false);
			break;

		case 3:
			receiptEmpty = false;
			receiptNearEnd = false;

			jCBRecEmpty.setSelected(false);
			jCBRecNearEnd.setSelected(false);
			break;

		case 4:
			receiptEmpty = false;
			receiptNearEnd = true;

			jCBRecEmpty.setSelected(false);
			jCBRecNearEnd.setSelected(true);
			break;

		case 5:
			receiptEmpty = true;
			receiptNearEnd = true;

			jCBRecEmpty.setSelected(true);
			jCBRecNearEnd.setSelected(true);
			break;

		case 6:
			slipEmpty = false;
			slipNearEnd = false;

			jCBSlpEmpty.setSelected(false);
			jCBSlpNearEnd.setSelected(false);
			break;

		case 7:
			slipEmpty = false;
			slipNearEnd = true;

			jCBSlpEmpty.setSelected(false);
			jCBSlpNearEnd.setSelected(true);
			break;

		case 8:
			slipEmpty = true;
			slipNearEnd = true;

			jCBSlpEmpty.setSelected(true);
			jCBSlpNearEnd.setSelected(true);
			break;
		}
	}

	//------------------------------------------------------------------------------
	// Method: printerErrorOccurred
	//------------------------------------------------------------------------------
	public void printerErrorOccurred(PrinterErrorEvent pee) {
	}

	//------------------------------------------------------------------------------
	// Method: printerRequestCompleted
	//------------------------------------------------------------------------------
	public void printerRequestCompleted(PrinterRequestCompleteEvent prce,
										boolean bSucceeded) {
	}

	//------------------------------------------------------------------------------
	// Methods: Sensors
	//------------------------------------------------------------------------------
	public boolean getJournalEmpty() {
		// The getters return the cached flags without querying the service, so their values are
		// only as recent as the last updateSensors call or status event.
		return journalEmpty;
	}

	public boolean getJournalNearEnd() {
		return journalNearEnd;
	}

	public boolean getReceiptEmpty() {
		return receiptEmpty;
	}

	public boolean getReceiptNearEnd() {
		return receiptNearEnd;
	}

	public boolean getSlipEmpty() {
		return slipEmpty;
	}

	public boolean getSlipNearEnd() {
		return slipNearEnd;
	}

	public boolean getCoverOpen() {
		return coverOpen;
	}

	//------------------------------------------------------------------------------
	// Listeners
	//------------------------------------------------------------------------------
	void jButtonPrint_actionPerformed(ActionEvent e) {
		// Receives the parsed print data from the station parser and is then passed whole to
		// printDataImmediate.
		Vector vData = new Vector(1);
		int nStn = 0;
		int nStation = 0;

		// Determine the station index and station device to use
		if (jRBJournal.isSelected()) {
			// Each station has two codes: nStn is the 0-based index used for properties and the
			// model, and nStation is a separate code passed to the parser (1, 2 and 4 here).
			nStn = 0;
			nStation = 1;
		} else if (jRBReceipt.isSelected()) {
			nStn = 1;
			nStation = 2;
		} else if (jRBSlip.isSelected()) {
			nStn = 2;
			nStation = 4;
		}

		try {
			// Parses the service's diagnostic string for the chosen station with that station's
			// own parser, then prints the result at once; "Successful" is shown only if both steps
			// return normally.
			ptrSO.ptrProps.getStationProps(nStn).getParser().parsePrintData(
					ptrSO.getDiagString(nStn), vData, null, false, nStation);

			ptrSO.ptrModel.printDataImmediate(nStn, vData);
			jTextAreaResults.setText("Successful");
		}
		catch (POSPrinterModelException pme) {
			// Converts the model exception into a JposException so its message can be shown in the
			// results area.
			JposException je = ptrSO.createJposException(pme);
			jTextAreaResults.setText("Error: " + je.getMessage());
		}
	}

	//------------------------------------------------------------------------------
	// Method: jButtonBegin_actionPerformed
	//------------------------------------------------------------------------------
	void jButtonBegin_actionPerformed(ActionEvent e) {
		// Clears the results first, so text left from a previous action is gone even if the
		// timeout check below fails.
		jTextAreaResults.setText("");

		String s = jTextTimeout.getText();
		int nTimeout = 0;

		// Input that is not an integer, such as "abc" or an empty field, shows an error dialog and
		// returns before any service call; negative numbers pass this check unchanged.
		try {
			nTimeout = Integer.parseInt(s);
		}
		catch (NumberFormatException nfe) {
			JOptionPane.showMessageDialog(this, "Invalid timeout value",
										  "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Calls beginInsertion or beginRemoval depending on the selected radio button; a
		// JposException from either call is shown in the results instead of "Successful".
		try {
			if (jRBInsertion.isSelected())
				ptrSO.beginInsertion(nTimeout);
			else {
				ptrSO.beginRemoval(nTimeout);
			}
			jTextAreaResults.setText("Successful");
		}
		catch (JposException je) {
			jTextAreaResults.setText("Error: " + je.getMessage());
		}
	}

	//------------------------------------------------------------------------------
	// Method: jButtonEnd_actionPerformed
	//------------------------------------------------------------------------------
	void jButtonEnd_actionPerformed(ActionEvent e) {
		jTextAreaResults.setText("");

		try {
			// Ends whichever operation the radio button selects now, which may differ from the one
			// Begin started if the selection changed in between.
			if (jRBInsertion.isSelected())
				ptrSO.endInsertion();
			else
				ptrSO.endRemoval();
			jTextAreaResults.setText("Successful");
		}
		catch (JposException je) {
			jTextAreaResults.setText("Error: " + je.getMessage());
		}
	}

	void jButtonFlip_actionPerformed(ActionEvent e) {
	}
}
