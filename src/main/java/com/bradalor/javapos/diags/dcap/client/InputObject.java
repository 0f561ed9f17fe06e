package com.bradalor.javapos.diags.dcap.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//##--------------------------------------------------------------------------
// Input data definition for tracing
// Component: trace dialog
//##--------------------------------------------------------------------------

public class InputObject extends JPanel implements ItemListener
{
	// number of masks per panel
	private static final int VGRID_SIZE = 9;

	// flags for trace filtering
	private int maskBits = 0;

	// path name for trace file
	private JTextField	fileName = null;

	// append flag
	private JCheckBox jcbAppend = null;
	private boolean bAppend = false;
	// trace state
	private int traceFilter = 0;
	private String traceFile = "";

	// There can be a limited number of checkboxes on a single panel.
	// If there are more than this, then several panels are used.
	private JPanel[] masks = null;
	private JCheckBox[] checkboxes = null;
	private MaskInfo mi = new MaskInfo();
	private int all = mi.getIndex("DCM_ALL");
	private int none = mi.getIndex("DCM_NONE");
	private JLabel hexFlags = new JLabel("00000000", SwingConstants.CENTER);
	private Window ourself = null;
	private boolean bTracing = false;
	private JCheckBox jcbTracing = null;

	static final String DEFAULT_FILE = "trace.out";

//--------------------------------------------------------------------------
	public InputObject()
	{
		// box layout panel to hold the four components
		JPanel mainPanel = new JPanel(new BorderLayout());
		add(mainPanel);
		mainPanel.add(new JLabel("Data Capture Flags", SwingConstants.CENTER), BorderLayout.NORTH);

		JPanel southPanel = new JPanel(new GridLayout(3,1));

		// file name field
		JPanel fileInfo = new JPanel(new FlowLayout(FlowLayout.LEFT));

		fileInfo.add(new JLabel("Trace file: ") );
		fileName = new JTextField(DEFAULT_FILE, 20);
		fileInfo.add(fileName);

		// append flag
		jcbAppend = new JCheckBox("Append data", false);
		fileInfo.add(jcbAppend);

		// trace-on flag
		jcbTracing = new JCheckBox("Trace on", bTracing);
		fileInfo.add(jcbTracing);
		
		southPanel.add(fileInfo);
		// register display as text
		southPanel.add(hexFlags);

		mainPanel.add(southPanel, BorderLayout.SOUTH);
		// check boxes for bit masks
		JPanel maskPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		mainPanel.add(maskPanel, BorderLayout.CENTER);

		// layout masks as multiple panels with a vertical grid layout
		int nJ, nI = 0, nK;
		int maskCount = mi.getCount();
		// One panel per VGRID_SIZE masks, rounded up: 34 masks give 3 full panels plus 1 for the
		// remaining 7, so 4 panels.
		masks = new JPanel[(maskCount / VGRID_SIZE) + (0<(maskCount % VGRID_SIZE) ? 1 : 0)];
		checkboxes = new JCheckBox[maskCount];

		for (nJ = 0; nJ < masks.length; nJ++)
		{
			masks[nJ] = new JPanel();
			masks[nJ].setLayout(new GridLayout(VGRID_SIZE,1));
			// nI is not reset per panel, so it carries on across panels and each checkbox index
			// matches its MaskInfo index.
			for (nK = 0; nI < maskCount && nK < VGRID_SIZE; nI++, nK++)
			{
				checkboxes[nI] = new JCheckBox(mi.get(nI), false);
				checkboxes[nI].addItemListener(this);
				masks[nJ].add(checkboxes[nI]);
			}
			maskPanel.add(masks[nJ]);
		}

		// Starts with only DCM_NONE ticked; changeCheckBox keeps this from firing itemStateChanged
		// during construction.
		changeCheckBox(none, true);
	}

//--------------------------------------------------------------------------
	void disableInput()
	{
		fileName.setEnabled(false);
		jcbAppend.setEnabled(false);
		jcbTracing.setEnabled(false);
	}

//--------------------------------------------------------------------------
	void endDialogWithInfo(Window w)
	{
	}

//--------------------------------------------------------------------------
	void endDialogWithNoInfo(Window w)
	{
		// do not save any changes was made to the dialog
		// like converting value to appropriate individual selection etc.
		w.setVisible(false);
		w.dispose();
	}

//--------------------------------------------------------------------------
	// ItemListener interface
	public void itemStateChanged(ItemEvent e)
	{
		// Any tick ends with every box selected and DCM_NONE cleared; any untick rebuilds maskBits
		// from the single-bit boxes, reselecting each and leaving DCM_ALL and DCM_NONE cleared.
		// The clicked box and its own mask do not change the result.
		JCheckBox jcb1 = (JCheckBox)e.getItem();
		String s = jcb1.getText();
		boolean b = jcb1.isSelected();
		mi.getMask(s);

		if (b)
		{
			for (int i = 0; i < checkboxes.length; i++)
			{
				changeCheckBox(i, true);
				// Including DCM_ALL (-1) here makes maskBits all ones, shown as ffffffff.
				maskBits |= mi.getMask(i);
			}
			changeCheckBox(none, false);
		}
		else
		{
			maskBits = 0;

			for (int i = 0; i < checkboxes.length; i++)
			{
				int tmb = mi.getMask(i);

				// Skips DCM_ALL and DCM_NONE so only real bits are ORed in; the result is
				// 0x7fffffff | 0x80000000, i.e. all 32 bits.
				if ( !(mi.isAll(tmb) || mi.isNone(tmb)) )
				{
					changeCheckBox(i, true);
					maskBits |= tmb;
				}
			}
		}
		
		String sHexFlags = Integer.toHexString(maskBits);

		// Left-pads to eight hex digits, e.g. 0x1a becomes "0000001a"; toHexString never yields
		// more than eight.
		for (int nl = 8 - sHexFlags.length(); 0 < nl--; )
			sHexFlags = "0" + sHexFlags;
		
		hexFlags.setText(sHexFlags);	
	}

	/**
	 * Detaches the listener while setting the state so programmatic changes do not re-enter
	 * itemStateChanged.
	 */
	private void changeCheckBox(int index, boolean selection)
	{
		checkboxes[index].removeItemListener(this);
		checkboxes[index].setSelected(selection);
		checkboxes[index].addItemListener(this);
	}
//--------------------------------------------------------------------------
	void saveSettings()
	{
		// Fixed values: filter -1 selects every mask, and tracing is on, whatever the dialog
		// shows.
		traceFilter = -1;
		traceFile = DEFAULT_FILE;
		bAppend = false;
		bTracing = true;
	}

//--------------------------------------------------------------------------
	void updateTraceValues()
	{
		traceFilter = -1;
		traceFile = DEFAULT_FILE;
		bAppend = false;
		bTracing = true;
	}

//--------------------------------------------------------------------------
	void restoreTraceValues()
	{
		// traceFilter 0 ticks only DCM_NONE, -1 ticks all but DCM_NONE, and any other value ticks
		// the boxes whose bit is set.
		maskBits = traceFilter;
		refreshTraceValues(maskBits);
		fileName.setText(traceFile);
		jcbAppend.setSelected(bAppend);

		jcbTracing.setSelected(bTracing);
	}

//--------------------------------------------------------------------------
	private void refreshTraceValues(int values)
	{
		if (0 == values)
		{
			for (int i = 0; i < checkboxes.length; i++)
				changeCheckBox(i, false);
			changeCheckBox(none, true);
		}
		else
		{
			if (-1 == values)
			{
				for (int i = 0; i < checkboxes.length; i++)
					changeCheckBox(i, true);
				changeCheckBox(none, false);
			}
			else
			{
				for (int i = 0; i < checkboxes.length; i++)
					changeCheckBox(i, (0 != (values & mi.getMask(i)) ) );

				changeCheckBox(none, false);
				changeCheckBox(all, false);
			}
		}

		String sHexFlags = Integer.toHexString(values);

		for (int nl = 8 - sHexFlags.length(); 0 < nl--; )
			sHexFlags = "0" + sHexFlags;

		hexFlags.setText(sHexFlags);
	}

//--------------------------------------------------------------------------
	int getTraceFilter()
	{
		return getTraceFilter(false);
	}

	int getTraceFilter(boolean b)
	{
		// With b true the stored filter is returned as is; otherwise it is gated on getTracing,
		// which always returns true.
		return b ? traceFilter : (getTracing() ? traceFilter : 0);
	}

	String getFileName()
	{
		return traceFile;
	}

//--------------------------------------------------------------------------
	boolean isTraceFile()
	{
		// False only for an empty path; traceFile is never null in this class.
		return 0 < traceFile.length();
	}

	boolean getAppendFlag()
	{
		// Reads the live checkbox, not the saved bAppend.
		return jcbAppend.isSelected();
	}

	boolean getTracing()
	{
		// DataCapture events should always be traced
		return true;
	}

//--------------------------------------------------------------------------
	void toggleTracing()
	{
		// Flips only the checkbox; bTracing and getTracing are unaffected.
		jcbTracing.setSelected(!jcbTracing.isSelected());

		DataCaptureTrace dct = new DataCaptureTrace();
		dct.add(">>>>"+new DataCaptureModelessDialog(this).sButtonLabel()+"<<<<", 0);
	}

	// class to define available masks
	// Class uses two arrays, index values are equivalent across both. One list
	// has the text representation of the masks, the other has the bit-masks
	// Masks can be derived from text using the getIndex method
	class MaskInfo
	{
		/**
		 * Parallel to maskMasks: the same index gives a name and its bit. DCM_ALL and DCM_NONE
		 * must stay the last two entries, since isAll and isNone read by position.
		 */
		private String [] maskNames =
		{
			"DCM_API_ENTRY",
			"DCM_API_TRACE",
			"DCM_API_TRACE_LO",
			"DCM_API_EXIT",
			"DCM_METHOD_ENTRY",
			"DCM_METHOD_TRACE",
			"DCM_METHOD_TRACE_LO",
			"DCM_METHOD_EXIT",
			"DCM_EVENT_FIRING_STARTED",
			"DCM_EVENT_FIRING_COMPLETED",
			"DCM_UNUSED_1",
			"DCM_UNUSED_2",
			"DCM_THREAD_STARTED",
			"DCM_THREAD_TRACE",
			"DCM_THREAD_TRACE_LO",
			"DCM_THREAD_STOPPED",
			"DCM_PARSER_ENTRY",
			"DCM_PARSER_TRACE",
			"DCM_PARSER_ERROR",
			"DCM_PARSER_EXIT",
			"DCM_EVENTMAN_ENTRY",
			"DCM_EVENTMAN_TRACE",
			"DCM_EVENTMAN_EXIT",
			"DCM_EVENTMAN_THREAD",
			"DCM_IO",
			"DCM_ERROR",
			"DCM_TRACE",
			"DCM_UNUSED_3",
			"DCM_UNUSED_4",
			"DCM_UNUSED_5",
			"DCM_UNUSED_6",
			"DCM_UNUSED_7",
			"DCM_ALL",
			"DCM_NONE"
		};

		/**
		 * Entry i is 1 << i for i 0..31; Integer.MIN_VALUE is bit 31. Then -1 (all) and 0 (none).
		 */
		private int [] maskMasks =
		{
			1,
			2,
			4,
			8,
			16,
			32,
			64,
			128,
			256,
			512,
			1024,
			2048,
			4096,
			8192,
			16384,
			32768,
			65536,
			131072,
			262144,
			524288,
			1048576,
			2097152,
			4194304,
			8388608,
			16777216,
			33554432,
			67108864,
			134217728,
			268435456,
			536870912,
			1073741824,
			Integer.MIN_VALUE,
			-1,
			0
		};


		String get(int index) { return maskNames[index]; }

		// given a mask name, return position in masks array (useful to get its bit-mask)
		int getIndex(String s)
		{
			for (int i = 0; i < maskNames.length; i++)
				if ( s.equalsIgnoreCase(maskNames[i]) )
					return i;
			// -1 for an unknown name, which getMask passes through and isAll would then treat as
			// DCM_ALL.
			return -1;
		}

		// given a mask name, return its bit-mask
		int getMask(String s) { return getMask(getIndex(s)); }

		// given a position, return its bit-mask
		// returns the index itself on a negative index value, otherwise return mask.
		// Note: cannot use this method to distinguish between error and ALL "mask"
		int getMask(int index) { return index < 0 ? index : maskMasks[index]; }

		// other mask-related methods, may be useful later on
		boolean isAll(int mask) { return mask == maskMasks[maskMasks.length-2]; }
		boolean isNone(int mask) { return mask == maskMasks[maskMasks.length-1]; }

		// return total number of masks
		int getCount() { return maskNames.length; }
	}
}
