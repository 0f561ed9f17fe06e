package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.models.posprinter.PrinterData;

/**
 * This class encapsulates escape sequences supported by the Pos Printer.
 *
 */
public abstract class PCMEscapeSequences extends EscapeSequences {

	/**
	 * Initialize the reference.
	 *
	 */
	public void initialize(PrinterData ptrData,
						DataCapture dc) {
		// Store the references passed in
		this.ptrData = ptrData;
		// Both references must be set before any sequence getter runs, since they trace through
		// dc.
		this.dc = dc;
	}

	public byte[] getReadMICR() {
		dc.trace(16, "+getReadMICR()");

		// Sequence 25 of the simple sequence table is the read MICR command.
		byte[] aRC = getSimpleSequence(25);

    	dc.traceData(128, "-getReadMICR()", aRC);

		return aRC;
	}

	/**
	 * Return the tone setup sequence; bytes 4 to 7 (pitch and duration) are filled in by the caller.
	 */
	public byte[] getToneSetup() {
		return new byte[] { 0x1F, 0x03, 0x52, 0x01, 0, 0, 0, 0 };
	}

	public byte[] getGenerateTone() {
		return getAudibleTone();
	}

	/**
	 * Return the sequence to open drawer.
	 *
	 */
	public abstract byte[] getOpenDrawer(int whichDrawer);

	public abstract byte[] getRTOpenDrawer(int whichDrawer);

	/**
	 *  Gets the scan image escape sequence; returns null unless overridden.
	 */
	public byte[] getScanImage(int nImgTransmit,
							int nDocEntryPoint,
							int nImgTransmitSide,
							int nSavedGray,
							int nTransmitFormat,
							int nDualChannel) {
		// Callers must handle null when a subclass does not supply this sequence.
		return null;
	}

	public byte[] getTransmitImage(int nImgTransmitSide,
								int nMarkForDeletion,
								int nImageFormat,
								int nFileIndex,
								int nBlockFactor) {
		return null;
	}

	public byte[] getSetImageFormat(int nRotateImg,
								int nFormat,
								int nRes) {
		return null;
	}

}
