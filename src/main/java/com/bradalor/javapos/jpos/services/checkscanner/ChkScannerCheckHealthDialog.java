/*
 * A modal Swing dialog that runs check health and interactive insertion or removal against a
 * CheckScannerService and writes every outcome into a read-only results area. The constructor
 * builds the panels and then swaps the dialog in for the service as a listener on the service's
 * m_objChkScnModel, so status, data and error events are shown here. When the window is closing,
 * that swap is reversed. The type buttons call the service's check health methods. Begin parses
 * the timeout and starts an insertion or removal, and End finishes it and, for insertion, asks for
 * the scanned image.
 */
package com.bradalor.javapos.jpos.services.checkscanner;

import com.bradalor.javapos.events.checkscanner.CheckScanDataEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanErrorEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanStatusEvent;
import com.bradalor.javapos.events.checkscanner.CheckScannerEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import jpos.JposException;

public class ChkScannerCheckHealthDialog extends JDialog
	implements CheckScannerEventListener {
	BorderLayout borderLayout1 = new BorderLayout();
	ButtonGroup rbGroup = new ButtonGroup();
	ButtonGroup btnGroupType = new ButtonGroup();
	JPanel jPanelFormHandling = new JPanel();
	JPanel jPanel1 = new JPanel();
	/**
	 * Stays null until jbInit wraps the results text area in a scroll pane.
	 */
	JScrollPane resultsPane = null;
	JTextArea jTextAreaResults = new JTextArea();
	TitledBorder titledBorder2;
	/**
	 * The service acts as both the target of every button action and the owner of the model whose
	 * events the dialog borrows while open.
	 */
	CheckScannerService chkScannerService = null;

	private int m_nDocEntryPoint = 1;
	private int m_nTransmitImg = 1;
	private int m_nDocScanSide = 0;

	private JPanel pnlType = null;
	private JRadioButton btnInternal = null;
	private JRadioButton btnExternal = null;
	private JRadioButton btnIllegal = null;
	private JPanel pnlInteractive = null;
	private JPanel pnlTimeout = null;
	private JLabel jLabel = null;
	private JTextField jTextTimeout = null;
	private JPanel pnlButton = null;
	private JButton jButtonBegin = null;
	private JButton jButtonEnd = null;
	private JPanel pnlOperation = null;
	private JRadioButton jRBInsertion = null;
	private JRadioButton jRBRemoval = null;

	/******************************************************************************
	 * Constructor. Builds the modal dialog and takes over the service's events
	 * while it is open.
	 * @param chkScannerService
	 *****************************************************************************/
	public ChkScannerCheckHealthDialog(CheckScannerService chkScannerService) {
		// Any exception during setup is only printed, so the constructor can return a partly built
		// dialog.
		try {
			this.chkScannerService = chkScannerService;
			this.setModal(true);
			jbInit();
			addAsListener();
			// Giving the text area the form panel's background makes the results look like part of
			// the form rather than an input box.
			jTextAreaResults.setBackground(jPanelFormHandling.getBackground());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The service is removed from the model before the dialog is added, and this must be undone by
	 * removeAsListener, or the service stays off the model's listener list after the dialog is
	 * gone.
	 */
	private void addAsListener() {
		chkScannerService.m_objChkScnModel.removeChkScannerEventListener(this.chkScannerService);
		chkScannerService.m_objChkScnModel.addChkScannerEventListener(this);
	}

	/**
	 * Reverses addAsListener in the opposite order. It runs only from dlgWindowClosing, so the
	 * swap is undone only when a window-closing event arrives.
	 */
	private void removeAsListener() {
		chkScannerService.m_objChkScnModel.removeChkScannerEventListener(this);
		chkScannerService.m_objChkScnModel.addChkScannerEventListener(this.chkScannerService);
	}

	private void jbInit() throws Exception {

		jPanelFormHandling.setBorder(BorderFactory.createLineBorder(Color.gray,
				2));
		this.setTitle("CheckScannerCheckHealth");
		this.setResizable(false);
		addWindowListener(new ChkScannerCheckHealthDialogWindowListener(this));

		titledBorder2 =
			new TitledBorder(
				BorderFactory.createEtchedBorder(
					Color.white,
					new Color(178, 178, 178)),
				"Results");
		jPanelFormHandling.setLayout(new BorderLayout());
		this.getContentPane().setLayout(borderLayout1);
		// The constructor sets both gaps to 10 and setVgap then lowers the vertical gap, leaving
		// hgap 10 and vgap 2.
		BorderLayout mainLayout = new BorderLayout(10, 10);
		mainLayout.setVgap(2);

		jPanel1.setLayout(mainLayout);
		jTextAreaResults.setWrapStyleWord(true);
		jTextAreaResults.setRows(10);
		jTextAreaResults.setColumns(50);
		jTextAreaResults.setLineWrap(true);
		jTextAreaResults.setBorder(titledBorder2);
		jTextAreaResults.setEditable(false);
		resultsPane = new JScrollPane(this.jTextAreaResults,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);


		// These getters create every radio button and text field lazily, so they must run before
		// the rbGroup.add calls below.
		jPanelFormHandling.add(getPnlType(), BorderLayout.NORTH);
		jPanelFormHandling.add(getPnlInteractive(), BorderLayout.CENTER);

		// If these ran before getPnlInteractive, both fields would still be null, ButtonGroup
		// would ignore them, and Insertion and Removal would not exclude each other.
		rbGroup.add(jRBInsertion);
		rbGroup.add(jRBRemoval);

		jPanel1.add(jPanelFormHandling, BorderLayout.WEST);
		jPanel1.add(resultsPane, BorderLayout.CENTER);


		this.getContentPane().add(jPanel1, BorderLayout.NORTH);
	}

	/**
	 * Reads the timeout as an int from the text field, which defaults to "10000". Text such as
	 * "abc" shows an error box and makes no service call, while a negative number such as "-1"
	 * parses and is passed on unchanged.
	 */
	void jButtonBegin_actionPerformed(ActionEvent e) {
		int nTimeout = 0;
		try {
			nTimeout = Integer.parseInt(jTextTimeout.getText());
		} catch (NumberFormatException nfe) {
			javax.swing.JOptionPane.showMessageDialog(this, "Invalid timeout value", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			// Insertion is preselected and rbGroup keeps exactly one of the two selected, so the
			// else branch means Removal.
			if(jRBInsertion.isSelected() == true) {
				this.chkScannerService.beginInsertion(nTimeout);
			} else {
				this.chkScannerService.beginRemoval(nTimeout);
			}
		} catch (JposException che) {
			// The exception message is appended without a trailing newline, so the next output
			// continues on the same line.
			jTextAreaResults.append(che.getMessage());
		}
	}

	/**
	 * Ends whichever operation the radio buttons currently select, which may differ from the one
	 * Begin started if the user switched selection in between.
	 */
	void jButtonEnd_actionPerformed(ActionEvent e) {
		try {
			if(jRBInsertion.isSelected() == true) {
				this.chkScannerService.endInsertion();
				// Data events are enabled before the retrieval request, so the resulting data
				// event can be delivered to checkScanDataAvailable.
				this.chkScannerService.setDataEventEnabled(true);
				this.chkScannerService.retrieveImage(-1);
				jTextAreaResults.append("Scanned document image being retrieved...\n");
			} else {
				this.chkScannerService.endRemoval();
			}
		} catch (JposException che) {
			jTextAreaResults.append(che.getMessage());
		}
	}


	/**
	 * Called through the model registration made in addAsListener, and only while the dialog is
	 * the registered listener.
	 */
	public void checkScanStatusUpdate(CheckScanStatusEvent chkStatusEvt) {
		jTextAreaResults.append("CheckScanner StatusUpdateEvent :: " + chkStatusEvt.getStatus() + "\n");
	}

	/**
	 * Prints the image file index, height and width carried by the data event, usually after End
	 * has requested an insertion image.
	 */
	public void checkScanDataAvailable(CheckScanDataEvent chkDataEvt) {
		jTextAreaResults.append("CheckScanner DataEvent\n");
		jTextAreaResults.append("-----------------------\n");
		jTextAreaResults.append("    FileIndex - " + chkDataEvt.getImageFileIndex() + "\n");
		jTextAreaResults.append("    ImageHeight - " + chkDataEvt.getImageHeight() + "\n");
		jTextAreaResults.append("    ImageWidth - " + chkDataEvt.getImageWidth() + "\n");
	}

	public void checkScanErrorOccurred(CheckScanErrorEvent chkErrEvt) {
		jTextAreaResults.append("CheckScanner ErrorEvent :: " + chkErrEvt.getErrorCode() + "\n");
	}

	/**
	 * Stacks the three check health type buttons in a three-row grid. Each getter also adds its
	 * button to btnGroupType, so only one type shows as selected.
	 */
	private JPanel getPnlType() {
		if (this.pnlType == null) {
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(3);
			gridLayout.setVgap(2);
			gridLayout.setHgap(0);
			this.pnlType = new JPanel();
			this.pnlType.setBorder(BorderFactory.createLineBorder(Color.gray,
					2));
			this.pnlType.setLayout(gridLayout);
			this.pnlType.add(getBtnInternal(), null);
			this.pnlType.add(getBtnExternal(), null);
			this.pnlType.add(getBtnIllegal(), null);
		}
		return pnlType;
	}

	/**
	 * A radio button fires its action on every click, even when it is already selected, so
	 * clicking Internal again reruns the internal check.
	 */
	private JRadioButton getBtnInternal() {
		if (this.btnInternal == null) {
			this.btnInternal = new JRadioButton();
			this.btnInternal.setName("");
			this.btnInternal.setToolTipText("Select for Internal CheckHealth");
			this.btnInternal.setText("Internal");
			this.btnInternal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnInternalAction();
				}
			});
			btnGroupType.add(this.btnInternal);
		}
		return this.btnInternal;
	}

	private JRadioButton getBtnExternal() {
		if (this.btnExternal == null) {
			this.btnExternal = new JRadioButton();
			this.btnExternal.setText("External");
			this.btnExternal.setToolTipText("Select for External CheckHealth");
			this.btnExternal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnExternalAction();
				}
			});
			btnGroupType.add(this.btnExternal);
		}
		return this.btnExternal;
	}

	private JRadioButton getBtnIllegal() {
		if (this.btnIllegal == null) {
			this.btnIllegal = new JRadioButton();
			this.btnIllegal.setText("Illegal");
			this.btnIllegal.setToolTipText("Select for Illegal CheckHealth");
			this.btnIllegal.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					btnIllegalAction();
				}
			});
			btnGroupType.add(this.btnIllegal);
		}
		return this.btnIllegal;
	}

	/**
	 * Builds three rows: the timeout field, the Begin and End buttons, and the Insertion and
	 * Removal choice.
	 */
	private JPanel getPnlInteractive() {
		if (this.pnlInteractive == null) {
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(3);
			gridLayout1.setVgap(2);
			this.pnlInteractive = new JPanel();
			this.pnlInteractive.setBorder(BorderFactory.createTitledBorder(
					null,
					"Interactive",
					TitledBorder.DEFAULT_JUSTIFICATION,
					TitledBorder.DEFAULT_POSITION,
					new Font("Dialog",
					Font.BOLD,
					12),
					Color.black));
			this.pnlInteractive.setLayout(gridLayout1);
			this.pnlInteractive.add(getPnlTimeout(), null);
			this.pnlInteractive.add(getPnlButton(), null);
			this.pnlInteractive.add(getPnlOperation(), null);
		}
		return this.pnlInteractive;
	}

	private JPanel getPnlTimeout() {
		if (this.pnlTimeout == null) {
			this.jLabel = new JLabel();
			this.jLabel.setText("Timeout  ");
			this.pnlTimeout = new JPanel();
			this.pnlTimeout.add(this.jLabel, null);
			this.pnlTimeout.add(getJTextTimeout(), null);
		}
		return this.pnlTimeout;
	}

	/**
	 * The default text "10000" is the value Begin parses unless the user edits it.
	 */
	private JTextField getJTextTimeout() {
		if (this.jTextTimeout == null) {
			this.jTextTimeout = new JTextField();
			this.jTextTimeout.setMinimumSize(new Dimension(40, 21));
			this.jTextTimeout.setText("10000");
			this.jTextTimeout.setPreferredSize(new Dimension(60, 21));
		}
		return this.jTextTimeout;
	}

	private JPanel getPnlButton() {
		if (this.pnlButton == null) {
			this.pnlButton = new JPanel();
			this.pnlButton.add(getJButtonBegin(), null);
			this.pnlButton.add(getJButtonEnd(), null);
		}
		return this.pnlButton;
	}

	private JButton getJButtonBegin() {
		if (this.jButtonBegin == null) {
			this.jButtonBegin = new JButton();
			this.jButtonBegin.setText("Begin");
			this.jButtonBegin.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jButtonBegin_actionPerformed(e);
				}
			});
		}
		return this.jButtonBegin;
	}

	private JButton getJButtonEnd() {
		if (this.jButtonEnd == null) {
			this.jButtonEnd = new JButton();
			this.jButtonEnd.setText("End");
			this.jButtonEnd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jButtonEnd_actionPerformed(e);
				}
			});
		}
		return this.jButtonEnd;
	}

	private JPanel getPnlOperation() {
		if (this.pnlOperation == null) {
			this.pnlOperation = new JPanel();
			this.pnlOperation.add(getJRBInsertion(), null);
			this.pnlOperation.add(getJRBRemoval(), null);
		}
		return this.pnlOperation;
	}

	/**
	 * Preselected so that Begin and End have a defined operation before the user picks one.
	 */
	private JRadioButton getJRBInsertion() {
		if (this.jRBInsertion == null) {
			this.jRBInsertion = new JRadioButton();
			this.jRBInsertion.setSelected(true);
			this.jRBInsertion.setText("Insertion");
		}
		return this.jRBInsertion;
	}

	private JRadioButton getJRBRemoval() {
		if (this.jRBRemoval == null) {
			this.jRBRemoval = new JRadioButton();
			this.jRBRemoval.setText("Removal");
		}
		return this.jRBRemoval;
	}

	/**
	 * Appends the service's result string on its own line. A JposException's message is appended
	 * in its place, so one line is added either way.
	 */
	void btnInternalAction() {
		try {
			String retVal = this.chkScannerService.doInternalCheckHealth();
			jTextAreaResults.append(retVal + "\n");
		} catch (JposException e) {
			jTextAreaResults.append(e.getMessage() + "\n");
		}
	}

	void btnExternalAction() {
		try {
			String retVal = this.chkScannerService.doExternalCheckHealth();
			jTextAreaResults.append(retVal + "\n");
		} catch (JposException e) {
			jTextAreaResults.append(e.getMessage() + "\n");
		}
	}

	/**
	 * Runs the service's doOtherCheckHealth and reports the result the same way as the other two
	 * types.
	 */
	void btnIllegalAction() {
		try {
			String retVal = this.chkScannerService.doOtherCheckHealth();
			jTextAreaResults.append(retVal + "\n");
		} catch (JposException e) {
			jTextAreaResults.append(e.getMessage() + "\n");
		}
	}

	/**
	 * Reached from the window listener when the user closes the dialog, which hands model events
	 * back to the service.
	 */
	void dlgWindowClosing(WindowEvent evt) {
		removeAsListener();
	}
}
