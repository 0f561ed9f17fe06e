/*
 * Builds the raw byte commands for one printer model on top of PCMEscapeSequences. Each getter
 * turns a request into a byte array, such as a drawer kick, paper cut, feed, text mode, rotation
 * or bar code, and returns an empty array with a trace message when the request is unsupported or
 * the value is not recognised. Two lookup tables answer index-based requests through
 * getSimpleSequence and getSimpleStationSequence, which also report how many reply bytes to
 * expect. Some builders reuse others, such as dot feeds through getStationFeedLines and bar codes
 * through getStationAlignment, and the spacing and feed builders read station metrics and rotation
 * from ptrData. Each method traces its arguments on entry and its result on exit through dc.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

public class EscapeSequences793 extends PCMEscapeSequences {

	/** Hold all escape sequences for station independent commands */
	private EscapeSequenceEntry[] aSimpleSeqs = new EscapeSequenceEntry[] {
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x3A, 0x30, 0x30, 0x30 }, 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[] { 0x10, 0x05, 0x02 }, 0),
														new EscapeSequenceEntry(
															new byte[]{0x1B, 0x07}, 0),
														new EscapeSequenceEntry(
															new byte[]{0x1D, 0x61, 0x00}, 4),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[]{0x1D, 0x61, '/'}, 4),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[]{ 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x07 }, 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1D, 0x04, 0x04 }, 1),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1d, 0x49, 0x02 }, 1),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x25, 1 }, 0),
														new EscapeSequenceEntry(
															new byte[] { 0x1B, 0x76, 0x1B, 0x75, 0x00 }, 2),
														new EscapeSequenceEntry(
															new byte[] { 0x10, 0x04, 0x01, 0x10, 0x04, 0x02,
																		 0x10, 0x04, 0x03, 0x10, 0x04, 0x04 }, 4),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0),
														new EscapeSequenceEntry(
															new byte[0], 0)
											};
	/** Hold all escape sequences for station specific commands */
	private EscapeSequenceEntry[][] aSimpleStnSeqs = new EscapeSequenceEntry[][] {
														null,
														new EscapeSequenceEntry[] {
															new EscapeSequenceEntry(
																new byte[]{0x16, 0x00}, 0),
															new EscapeSequenceEntry(
																new byte[0], 0),
															new EscapeSequenceEntry(
																new byte[0], 0),
															new EscapeSequenceEntry(
																new byte[0], 0),
															new EscapeSequenceEntry(
																new byte[0], 0),
															new EscapeSequenceEntry(
																new byte[0], 0),
															new EscapeSequenceEntry(
																new byte[0], 0)
														},
														null
											};

	/**
	 * Flash erase has no command here, so an empty array is returned whatever the erase type.
	 */
	public byte[] getEraseFlashMemory(byte nEraseType) {
		dc.trace(16, "+getEraseFlashMemory(%d)", new Object[] {new Byte(nEraseType)});
		byte[] aRC = new byte[]{};
		dc.trace(33554432, "getEraseFlashMemory: not supported");
		dc.traceData(128, "-getEraseFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * The real-time drawer command is a fixed five-byte sequence; nDrawer is only traced and does
	 * not change the bytes.
	 */
	public byte[] getRTOpenDrawer(int nDrawer) {
		dc.trace(16, "+getRTOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
		byte[] aRC = new byte[] {
										0x1D, 0x03, 0x08, 0x00, 0x02
									};
		dc.traceData(128, "-getRTOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * Only the lowest bit of nDrawer reaches the third byte, so drawers 0 and 2 give 0x00 while 1
	 * and 3 give 0x01; the last two bytes are fixed.
	 */
	public byte[] getOpenDrawer(int nDrawer) {
		dc.trace(16, "+getOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
		byte[] aRC = new byte[] {
										0x1B, 0x70, (byte)(nDrawer & 0x01), 0x60, 0x70
									};
		dc.traceData(128, "-getOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * Starts from the default two-byte form and swaps only the second byte, so 90 gives 0x1B 0x6D
	 * while 100 and anything above it keep 0x1B 0x69.
	 */
	public byte[] getReceiptCutPaper(int nPercentage) {
		dc.trace(16, "+getReceiptCutPaper(%d)", new Object[] {new Integer(nPercentage)});
		byte[] aRC = new byte[] {
										0x1B, 0x69
								};
		//in case partial cut is requested, e.g. 90% cut, perform a partial cut; otherwise, perform a full cut
		if (nPercentage < 100){
			aRC[1] = 0x6D;
		}
		dc.traceData(128, "-getReceiptCutPaper()", aRC);
		return aRC;
	}


	/**
	 * Bitmap selection has no command on this model; the bitmap number is ignored and an empty
	 * array is returned.
	 */
	public byte[] getSelectBitmap(int nBitmap) {
		dc.trace(16, "+getSelectBitmap(%d)", new Object[] {new Integer(nBitmap)});
		byte[] aRC = new byte[]{};
		dc.trace(33554432, "getSelectBitmap: not supported");
		dc.traceData(128, "-getSelectBitmap()", aRC);
		return aRC;
	}

	/**
	 * The third byte selects the set: 437 and 998 keep 0x00, 101 gives 0x01 and 850 gives 0x02.
	 */
	public byte[] getSelectCharacterSet(int nCharSet) {
		dc.trace(16, "+getSelectCharacterSet(%d)", new Object[] {new Integer(nCharSet)});
		byte[] aRC = new byte[] {0x1B, 0x25, 0x00};
		switch (nCharSet) {
			case 437:
			case 998:
				break;
			case 101:
				aRC[2] = 0x01;
				break;
			case 850:
				aRC[2] = 0x02;
				break;
			// Any other code drops the whole command, so callers receive an empty array rather
			// than a default set.
			default:
				aRC = new byte[] {};
				dc.trace(33554432, "getSelectCharacterSet: invalid character set specified");
				break;
		}
		dc.traceData(128, "-getSelectCharacterSet()", aRC);
		return aRC;
	}

	/**
	 * Only nAlignment reaches the bytes and nStn is ignored; -2 sets 0x01, -3 sets 0x02, and every
	 * other value, including -1, leaves 0x00.
	 */
	public byte[] getStationAlignment(int nStn, int nAlignment) {
		dc.trace(16, "+getStationAlignment(%d)", new Object[] {new Integer(nStn), new Integer(nAlignment)});
		byte[] aRC = new byte[] {0x1B, 0x61, 0x00};
		switch (nAlignment) {
			case -2:
				aRC[2] = 0x01;
				break;
			case -3:
				aRC[2] = 0x02;
				break;
			default:
				break;
		}
		dc.traceData(128, "-getStationAlignment()", aRC);
		return aRC;
	}

	/**
	 * Nothing is emitted whatever the station or rotation.
	 */
	public byte[] getStationBarCodeRotation(int nStn, int nRotation) {
		dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object[] {new Integer(nStn), new Integer(nRotation)});
		byte[] aRC = new byte[]{};
		dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");
		dc.traceData(128, "-getStationBarCodeRotation()", aRC);
		return aRC;
	}

	/**
	 * Each attribute sets its own bit of the third byte, so they combine by OR; compressed font
	 * with double height and double width gives 0x01 | 0x10 | 0x20 = 0x31. Scaling factors other
	 * than 2 set no bit.
	 */
	public byte[] getStationCharacterMode(int nStn, CharacterMode charMode) {
		dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[] {new Integer(nStn), charMode.toString()});
		byte[] aRC = new byte[] { 0x1B, 0x21, 0x00};

		if (charMode.isCompressedFont()) {
			aRC[2] |= 0x01;
		}

		if (charMode.getVerticalScaling() == 2) {
			aRC[2] |= 0x10;
		}

		if (charMode.getHorizontalScaling() == 2) {
			aRC[2] |= 0x20;
		}

		dc.traceData(128, "-getStationCharacterMode()", aRC);
		return aRC;
	}

	/**
	 * The spacing value is twice the sum of the extra rows and the station's dot line height, read
	 * from ptrData.
	 */
	public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows) {
		dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object[] {new Integer(nStn), new Integer(nExtraDotRows)});
		StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
		// For example 4 extra rows with a dot line height of 24 gives (4 + 24) * 2 = 56; only the
		// low 8 bits of the result are sent.
		int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;
		byte[] aRC = new byte[] { 0x1B, 0x33, (byte)(parm & 0xff)};
		//adjust the line spacing when the text is rotated
		int nRotation = ptrData.getStationData(nStn).getTextRotation();
		// With text rotation 257 or 258 the value is raised by 2, so the example above sends 58
		// instead of 56.
		if (nRotation == 257 || nRotation == 258) {
			aRC[2]++;
			aRC[2]++;
		}

		dc.traceData(128, "-getStationExtraDotRows()", aRC);
		return aRC;
	}

	/**
	 * Positive counts feed forward, counts above 255 are split into whole lines plus leftover
	 * dots, and negative counts produce no feed bytes because both the line and dot builders
	 * return empty arrays for reverse feeding.
	 */
	public byte[] getStationFeedDots(int nStn, int nDots) {
		dc.trace(16, "+getStationFeedDots(%d, %d)", new Object[] {new Integer(nStn), new Integer(nDots)});

		byte[] aLines = null;
		byte[] aDots = null;
		byte[] aRC = null;

		// Zero sets aRC early; the merge below then keeps this empty array because both parts stay
		// null.
		if (nDots == 0) {
			aRC = new byte[]{};
		}

		// Direction is kept before the count is made positive so the line split can pass a signed
		// count on.
		boolean bForward = (nDots >= 0);

		if (!bForward) {
			nDots = -nDots;
		}

		// The dot command carries only one byte of count, so larger counts feed whole lines first
		// and send only the remainder as dots.
		if (nDots > 255) {
			dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");
			StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
			int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
			// For example 300 dots with a line height of 24 and whitespace of 6 gives 30 dots per
			// line, 10 lines and a remainder of 0, so no dot command follows.
			int nLines = (int)nDots / nDotsPerLine;
			aLines = getStationFeedLines(nStn, (bForward ? nLines : -nLines));
			nDots -= nLines * nDotsPerLine;
		}

		if (nDots > 0) {
			if (bForward) {
				aDots = new byte[] {0x15, (byte)(nDots & 0xff)};
			} else {
				// Reverse dots give an empty array rather than null, so the merge still
				// concatenates it with the line part.
				aDots = new byte[] {};
				dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
			}
		}

		//now construct complete command
		if(aLines == null) {
			// Merge: with no line part the dot part, or the empty zero result, is returned; with
			// no dot part the line part is returned alone; otherwise both are joined, lines first.
			if (aRC == null) {
				aRC = aDots;
			}
		} else if (aDots == null){
			aRC = aLines;
		} else if (aRC == null) {
			ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
			buf.addData(aLines);
			buf.addData(aDots);
			aRC = buf.removeData();
		}

		dc.traceData(128, "-getStationFeedDots()", aRC);
		return aRC;
	}

	/**
	 * Forward counts above 100 are cut to 100, so one call never feeds more than 100 lines; zero
	 * and negative counts return an empty array, negative ones traced as unsupported.
	 */
	public byte[] getStationFeedLines(int nStn, int nLines) {
		dc.trace(16, "+getStationFeedLines(%d, %d)", new Object[] {new Integer(nStn), new Integer(nLines)});
		byte[] aRC = null;

		if (nLines == 0) {
			aRC = new byte[]{};
		} else if (nLines > 0) {
			//make sure the count is reasonable;
			if (nLines > 100) {
				nLines = 100;
				dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
			}

			// After the cap the count fits in one byte; a request for 150 lines is sent as 100
			// (0x64).
			aRC = new byte[] {0x1B, 0x64, (byte)(nLines & 0xff)};
		} else {
			aRC = new byte[]{};
			dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
		}
		dc.traceData(128, "-getStationFeedLines()", aRC);
		return aRC;
	}

	/**
	 * Builds one bar code job in which alignment, module width, height, text position and optional
	 * rotation precede the symbol header and data, and the rotation is reset after the data.
	 */
	public byte[] getStationPrintBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight, int nDotWidth, int nAlignment,
									int nTextPos, int nRotation, int qrErrCorrectionLevel, int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto) {
		dc.traceData(16, "+getStationPrintBarCode793(%d, %d, %d, %d, %d, %d, %d)",
			new Object[] {new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight), new Integer(nDotWidth),
			new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation)}, aData);

		byte[] aRC = null;

		// A height of zero or less returns an empty array and skips the whole job.
		if (nDotHeight <= 0) {
			aRC = new byte[]{};
		} else {
			byte[] aAlign = null;
			byte[] aTextPos = null;
			byte[] aBarcodeRot = null;
			byte[] aResetRot = null;

			byte[] aDotHeight = new byte[] {0x1d, 0x68, 0x00};
			// The height is one byte, so heights above 255 are clamped to 255 instead of wrapping.
			if (nDotHeight > 255) {
				nDotHeight = 255;
			}
			aDotHeight[2] = (byte)(nDotHeight & 0xff);

			byte[] aDotWidth = new byte[] {0x1d, 0x77, 0x00};
			aDotWidth[2] = (byte)(nDotWidth & 0xff);
	
			// The third byte defaults to 0x41 for any symbology not listed below; the fourth byte
			// is filled with the data length.
			byte[] aBarCode = new byte[] {0x1D, 0x6B, 0x41, 0x00};
			//need to translate JavaPOS symbology to printer language
			switch (nSymbology) {
				case 102:
					aBarCode[2] = 0x42;
					break;
				case 103:
					aBarCode[2] = 0x44;
					break;
				case 104:
					aBarCode[2] = 0x43;
					break;
				case 106:
					aBarCode[2] = 0x46;
					break;
				case 107:
					aBarCode[2] = 0x47;
					break;
				case 108:
					aBarCode[2] = 0x45;
					break;
				case 110:
					aBarCode[2] = 0x49;
					break;
				// Both 110 and 123 map to the same printer code.
				case 123:
					aBarCode[2] = 0x49;
					break;
				case 201:
					aBarCode[2] = 0x4b;
					break;
				default:
					break;
			}
			// The length is stored as the low 8 bits of aData.length.
			aBarCode[3] = (byte)(aData.length & 0xff);

			// -1, -2 and -3 are passed to getStationAlignment, 0 sends no alignment, and any other
			// value is treated as -2.
			if (nAlignment == -3 ||
				nAlignment == -2 ||
				nAlignment == -1) {
				aAlign = getStationAlignment(nStn, nAlignment);
			} else if (nAlignment == 0) {
				aAlign = new byte[]{};
			} else {
				aAlign = getStationAlignment(nStn, -2);
			}
			
			//translate the text position to the printer's HRI position value
			nTextPos = -11 - nTextPos;
			// Subtracting from -11 maps -11 to 0, -12 to 1 and -13 to 2.
			aTextPos = new byte[] {0x1D, 0x48, (byte)(nTextPos & 0xff)};


			//need to send bar code rotation and reset it back
			switch(nRotation) {
				// Each rotation pairs a set command sent before the symbol with a reset command
				// sent after the data; unlisted values send neither.
				case 258:
					aBarcodeRot = new byte[] {0x1B, 0x12};
					aResetRot = new byte[] {0x1B, 0x56, 0x00};
					break;
				case 259:
					aBarcodeRot = new byte[] {0x1B, 0x7B, 0x01};
					aResetRot = new byte[] {0x1B, 0x7B, 0x00};
					break;
				case 257:
					aBarcodeRot = new byte[] {0x1B, 0x56, 0x01};
					aResetRot = new byte[] {0x1B, 0x56, 0x00};
					break;
				default:
					aBarcodeRot = new byte[] {};
					aResetRot = new byte[] {};
					break;
			}


			// The buffer is sized to the exact sum of the parts so removeData returns the complete
			// job.
			ByteBuffer buf = new ByteBuffer(aAlign.length + aDotWidth.length + aDotHeight.length + aTextPos.length +
				aBarcodeRot.length + aBarCode.length + aData.length + aResetRot.length);

			// The data follows directly after the header whose last byte holds its length, and the
			// reset comes last so it applies only after the symbol.
			buf.addData(aAlign);
			buf.addData(aDotWidth);
			buf.addData(aDotHeight);
			buf.addData(aTextPos);
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData);
			buf.addData(aResetRot);
			aRC = buf.removeData();
		}

		dc.traceData(128, "-getStationPrintBarCode()", aRC);
		return aRC;
	}

	/**
	 * Only nRotation is used; 1 sends both reset commands together, while 257, 258 and 259 each
	 * send one command.
	 */
	public byte[] getStationRotation(int nStn, int nRotation) {
		dc.trace(16, "+getStationRotation(%d)", new Object[] {new Integer(nRotation)});
		byte[] aRC = null;

		switch(nRotation) {
			case 259:
				aRC = new byte[] {0x1B, 0x7B, 0x01};
				break;
			case 1:
				//normal orientation: turn off both rotation modes
				aRC = new byte[] {0x1B, 0x56, 0x00, 0x1B, 0x7B, 0x00};
				break;
			case 258:
				aRC = new byte[] {0x1B, 0x12};
				break;
			case 257:
				aRC = new byte[] {0x1B, 0x56, 0x01};
				break;
			// Unrecognised values return an empty array and are traced as invalid.
			default:
				aRC = new byte[] {};
				if (nRotation != 1){
					dc.trace(33554432, "getStationRotation: invalid rotation specified");
				}
				
				break;
		}

		dc.traceData(128, "-getStationRotation()", aRC);
		return aRC;
	}

	/**
	 * User-defined characters are not supported; the range and pattern data are only traced and an
	 * empty array is returned.
	 */
	public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData) {
		dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)",
			new Object[] {new Integer(nStn), new Integer(nFirst), new Integer(nLast)}, aData);
		byte[] aRC = new byte[] {};
		dc.trace(33554432, "getStationSetUserDefinedChar: not supported");
		dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);

		return aRC;
	}

	/**
	 * Flash writing has no command here; the area is only traced.
	 */
	public byte[] getWriteFlashMemory(byte nArea) {
		dc.trace(16, "+getWriteFlashMemory(%d)", new Object[] {new Byte(nArea)});
		byte[] aRC = new byte[]{};
		dc.trace(33554432, "getWriteFlashMemory: not supported");
		dc.traceData(128, "-getWriteFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * anResponseLen is an optional one-element out-parameter that receives the number of reply
	 * bytes to read; passing null skips it.
	 */
	protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen) {
		dc.trace(16, "+getSimpleSequence(%d)", new Object[] {new Integer(nEscSeq)});
		byte[] aRC = null;
	
		// Only the upper bound is checked; indexes past the table return an empty array with a
		// reply length of 0.
		if (nEscSeq < aSimpleSeqs.length) {
			aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
			if (anResponseLen != null) {
				anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
			}
		} else {
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[] {};
			if (anResponseLen != null) {
				anResponseLen[0] = 0;
			}
		}

		// The exit trace shows the reply length, or 0 when no array was supplied.
		dc.traceData(128, "-getSimpleSequence(%d)",
					 new Object[] {new Integer( anResponseLen == null ? 0 : anResponseLen[0])},
					 aRC);
		return aRC;
	}

	/**
	 * aSimpleStnSeqs has a row only at station index 1; slots 0 and 2 hold null, so nStn must be 1
	 * for a lookup to proceed.
	 */
	protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen) {
		dc.trace(16, "+getSimpleStationSequence(%d, %d)",
				 new Object[]{new Integer(nStn), new Integer(nEscSeq)});
		byte[] aRC = null;

		// Sequence 0 of station 1 returns two bytes with no reply expected; its other six entries
		// are empty.
		if (nEscSeq < aSimpleStnSeqs[nStn].length) {
			aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();

			if (anResponseLen != null) {
				anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
			}
		} else {
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[] {};
			if (anResponseLen != null) {
				anResponseLen[0] = 0;
			}
		}
		
		dc.traceData(128, "-getSimpleStationSequence(%d)",
					 new Object[] {new Integer( anResponseLen == null ? 0 : anResponseLen[0])},
					 aRC);
		return aRC;		
	}
}
