/*
 * Builds the raw command bytes for a receipt and validation printer, extending PCMEscapeSequences.
 * Fixed commands come from two lookup tables indexed by sequence id, and by station for the second
 * table. getSimpleSequence and getSimpleStationSequence serve these tables and also report how
 * many response bytes the caller should read. The other methods build commands from their
 * arguments, sometimes reading station metrics and text rotation from the inherited ptrData.
 * Unsupported requests return a zero-length array and log a trace. Bar codes and long feeds are
 * assembled in a ByteBuffer from smaller pieces made by sibling methods.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

public class EscapeSequences756 extends PCMEscapeSequences
{
	/**
	 * Indexed by ESC_ID position, so entry order must follow the id numbering; the second
	 * constructor argument is the count of reply bytes the printer sends. An empty byte array
	 * marks a command this model lacks.
	 */
	private EscapeSequenceEntry[] aSimpleSeqs = {
		new EscapeSequenceEntry(new byte[]{0x1B,7},0),							// ESC_ID_PARTIAL_CUT
		new EscapeSequenceEntry(new byte[]{0x1B,'c','0',2,0x1B,'c','1',2},0),	// ESC_ID_FULL_PAPER_CUT
		new EscapeSequenceEntry(new byte[]{0x1B,'c','0',1},0),					// ESC_ID_PARTIAL_PAPER_CUT
		new EscapeSequenceEntry(new byte[]{0x10,5,3},0),						// ESC_ID_RESET_PRINTER
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_PAGE_MODE
		new EscapeSequenceEntry(new byte[]{0x1B,':','0','0','0'},0),			// ESC_ID_SET_PAGE_MODE80
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_STANDARD_MODE
		new EscapeSequenceEntry(new byte[]{0x10,0x05,0x02},0),					// ESC_ID_ASB_IDENTIFICATION
		new EscapeSequenceEntry(new byte[]{0x1B,'c',4,0},0),					// ESC_ID_INITIALIZE_DEVICE
		new EscapeSequenceEntry(new byte[]{0x1D,0x61,0},4),						// ESC_ID_READ_COVER_SENSORS
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_OVERHEAT_RETRY
		new EscapeSequenceEntry(new byte[]{0x1D,0x61,0x2F},4),					// ESC_ID_READ_HEAD_SENSORS
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_HEAD_RETRY
		new EscapeSequenceEntry(new byte[]{0x1B,'f',1,1,0x1B,'c','0',4,0x1B,'c','1',4},0),		// ESC_ID_DISABLE_VALIDATE_STATION
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SYNCHRONIZE_RTC
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_IMAGE_DITHER
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_IMAGE_GAMMA
		new EscapeSequenceEntry(new byte[]{0x1D,0x04,4},1),						// ESC_ID_READ_ERROR_STATE
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_HEAD_RESISTANCE_CORR
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_FINISHER_ERROR_HANDLING
		new EscapeSequenceEntry(new byte[]{0x1D,'I',2},1),						// ESC_ID_ASB_STATUS
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_ASB_CONFIG
		new EscapeSequenceEntry(new byte[]{0x1B,'%',1},0),						// ESC_ID_SELECT_USER_CHARACTER_SET
		new EscapeSequenceEntry(new byte[]{0x1B,'v',0x1B,'u',0},2),				// ESC_ID_SELECT_CODE_PAGE
		new EscapeSequenceEntry(new byte[]{0x10,0x04,1,0x10,0x04,2,0x10,0x04,3,0x10,0x04,4,0x10,0x04,5},5), // ESC_ID_TRANSMIT_PRINTER_STATUS_CHAR_DELAY
		new EscapeSequenceEntry(new byte[]{0x1B,'w','p',13,0x1B,'w',1},0),		// ESC_ID_SELECT_FONT
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_GET_BARCODE_OBJECT
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_AUTO_SENSE_POINT_SIZE
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_SET_FULL_SLIP_DETECT
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_INITIATE_VALIDATION_SEQUENCE
		new EscapeSequenceEntry(new byte[]{},0),								// ESC_ID_INITIATE_INSERTER_SEQUENCE
		new EscapeSequenceEntry(new byte[]{},0)									// ESC_ID_RESET_TIMESTAMP
	};

	/**
	 * Outer index is the station number: 0 is unused (null), 1 the receipt and 2 the validation
	 * station. Inner index is the ESC_FID id, so each row must keep the same order and length.
	 */
	private EscapeSequenceEntry[][] aSimpleStnSeqs = {
		null,				// ESC_FID_OPOS_CFG
		{					// ESC_FID_RECEIPT
			new EscapeSequenceEntry(new byte[]{0x16,0},0),			// ESC_FID_SET_DOTS_PER_LINES
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_UPCEAN_REDUCTION
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_BARCODE_RATIO
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_GLYPH
			new EscapeSequenceEntry(new byte[]{0x1B,'c','0',2,0x1B,'c','1',2},0),	// ESC_FID_CUT
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_GET_FONT_INFO
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_BARCODE_BS_RATIOS
		},
		{					// ESC_FID_VALIDATION
			new EscapeSequenceEntry(new byte[]{0x16,0},0),			// ESC_FID_SET_DOTS_PER_LINES
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_UPCEAN_REDUCTION
			new EscapeSequenceEntry(new byte[]{0x1B,'c','0',2,0x1B,'c','1',2},0),
			new EscapeSequenceEntry(new byte[]{0x1B,'J',0},0),
			new EscapeSequenceEntry(new byte[]{0x1B,'c','0',4,0x1B,'c','1',4},0),
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_GET_FONT_INFO
			new EscapeSequenceEntry(new byte[]{},0),				// ESC_FID_SET_BARCODE_BS_RATIOS
		}
	};

	/**
	 * Flash erase has no command here, so any erase type yields an empty array.
	 */
	public byte[] getEraseFlashMemory(byte nEraseType)
	{
		dc.trace(16,"+getEraseFlashMemory(%d)",new Object[]{new Byte(nEraseType)});
		byte[] aRC = {};

		dc.trace(33554432,"getEraseFlashMemory: not supported");

		dc.traceData(128,"-getEraseFlashMemory()", aRC);
		return (aRC);
	}

	/**
	 * The drawer number is ignored; every call returns the same five bytes.
	 */
	public byte[] getRTOpenDrawer(int nDrawer)
	{
		dc.trace(16,"+getRTOpenDrawer(%d)",new Object[]{new Integer(nDrawer)});
		byte[] aRC = {29,3,8,0,2};
		dc.traceData(128,"-getRTOpenDrawer()", aRC);
		return (aRC);
	}

	public byte[] getOpenDrawer(int nDrawer)
	{
		dc.trace(16,"+getOpenDrawer(%d)",new Object[]{new Integer(nDrawer)});

		// Only the low bit of nDrawer selects the drawer, so 0 and 2 both give 0, and 1 and 3 both
		// give 1. The last two bytes are fixed timing values.
		byte[] aRC = {27,112,(byte)(nDrawer & 0x01),96,112};
		dc.traceData(128,"-getOpenDrawer()", aRC);
		return (aRC);
	}

	public byte[] getReceiptCutPaper(int nPercentage)
	{
		dc.trace(16,"+getReceiptCutPaper(%d)",new Object[]{new Integer(nPercentage)});

		// A value of 100 or more keeps 0x69 ('i'); anything below 100, including 0 or a negative
		// value, switches to 0x6D.
		byte[] aRC = {0x1B, 0x69};
		if (nPercentage < 100)
			aRC[1] = 0x6D;	// 'm'

		dc.traceData(128,"-getReceiptCutPaper()", aRC);

		return (aRC);
	}

	public byte[] getSelectBitmap(int nBitmap)
	{
		dc.trace(16,"+getSelectBitmap(%d)",new Object[]{new Integer(nBitmap)});
		byte[] aRC = {};

		dc.trace(33554432,"getSelectBitmap: not supported");

		dc.traceData(128,"-getSelectBitmap()", aRC);
		return (aRC);
	}

	public byte[] getSelectCharacterSet(int nCharSet)
	{
		dc.trace(16,"+getSelectCharacterSet(%d)",new Object[]{new Integer(nCharSet)});
		byte[] aRC = {0x1B,0x25,0x00};

		// Unlisted character sets return an empty array rather than a default. For example, 850
		// gives ESC % 2, while 860 gives nothing.
		switch (nCharSet)
		{
			case (101):			// Latin-II
				aRC[2] = 0x01;
				break;

			default:
				aRC = new byte[]{};
				dc.trace(33554432,"getSelectCharacterSet: invalid character set specified");
				break;

			case (998):			// 998 PC
			case (437):			// US English
				aRC[2] = 0x00;
				break;

			case (850):
				aRC[2] = 0x02;
				break;
		}

		dc.traceData(128,"-getSelectCharacterSet()", aRC);
		return (aRC);
	}

	public byte[] getStationAlignment(int nStn,int nAlignment)
	{
		dc.trace(16,"+getStationAlignment(%d)",new Object[]{new Integer(nStn),new Integer(nAlignment)});
// nAlignment left = -1, center = -2, right = -3
		byte[] aRC = new byte[]{0x1B,'a',0x00};

		switch (nAlignment)
		{
			case (-2):
				aRC[2] = 0x01;
				break;
			case (-3):
				aRC[2] = 0x02;
				break;
		}

		dc.traceData(128,"-getStationAlignment()", aRC);
		return (aRC);
	}

	public byte[] getStationBarCodeRotation(int nStn,int nRotation)
	{
		dc.trace(16,"+getStationBarCodeRotation(%d, %d)",new Object[]{new Integer(nStn),new Integer(nRotation)});
		// Bar code rotation is handled inside getStationPrintBarCode, so this call always returns
		// an empty array.
		byte[] aRC = {};

		dc.trace(33554432,"getStationBarCodeRotation: bar code rotation is not supported");

		dc.traceData(128,"-getStationBarCodeRotation()", aRC);
		return (aRC);
	}

	public byte[] getStationCharacterMode(int nStn, CharacterMode charMode)
	{
		dc.trace(16,"+getStationCharacterMode(%d, %s)",new Object[]{new Integer(nStn),charMode.toString()});
		// ESC ! takes a bit mask: bit 0 selects the compressed font, bit 4 double height and bit 5
		// double width. For example, compressed with both scalings at 2 gives 1|16|32 = 49 (0x31).
		// A scaling of 3 sets no bit.
		byte[] aRC = {0x1B,0x21,0};
		if(charMode.isCompressedFont())
		{
			aRC[2] |= 1;
		}
		if(charMode.getVerticalScaling()==2)
		{
			aRC[2] |= 16;
		}
		if(charMode.getHorizontalScaling()==2)
		{
			aRC[2] |= 32;
		}

		dc.traceData(128,"-getStationCharacterMode()", aRC);
		return (aRC);
	}

	public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows)
	{
		dc.trace(16,"+getStationExtraDotRows(%d, %d)",new Object[]{new Integer(nStn),new Integer(nExtraDotRows)});
		StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
		// The parameter is twice the dot rows per line. With a line height of 24 and 3 extra rows,
		// parm = 54. Values above 255 wrap, because only the low byte is sent.
		int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;	// line spacing is sent doubled
		byte[] aRC = new byte[]{0x1B, 0x33, (byte)(parm & 0xFF)};
		int nRotation = ptrData.getStationData(nStn).getTextRotation();
		// For rotations 257 and 258 the byte gets 2 more, for example 54 becomes 56.
		if (nRotation == 257 || nRotation == 258)
			aRC[2] += 2;		// extra spacing for rotated text

		dc.traceData(128,"-getStationExtraDotRows()", aRC);

		return (aRC);
	}

	public byte[] getStationFeedDots(int nStn,int nDots)
	{
		dc.trace(16,"+getStationFeedDots(%d, %d)",new Object[]{new Integer(nStn),new Integer(nDots)});

		byte[] aLines = null, aDots = null, aRC = null;
		// A zero count leaves aRC as an empty array. Neither feed piece is built below, so that
		// empty array is returned.
		if (nDots == 0)
		{
			aRC = new byte[]{};
		}


		boolean bForward = (nDots >= 0);
		if (!bForward)
			nDots = -nDots;
		// The one-byte dot feed below tops out at 255, so larger counts are first split into whole
		// lines. For example, 300 dots at 30 dots per line gives 10 lines and a remainder of 0, so
		// only the line feed is sent.
		if (nDots > 255)
		{
			dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");
			StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
			int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
			int nLines = nDots/nDotsPerLine;
			aLines = getStationFeedLines(nStn, bForward ? nLines : -nLines);
			nDots -= nLines * nDotsPerLine;
		}

		if (nDots > 0)
		{
			if (bForward)
				aDots = new byte[]{21, (byte)(nDots & 0xFF)};
			else
			{
				// Reverse dot feed exists only on station 2; other stations get an empty array and
				// a trace.
				if (nStn == 2)
					aDots = new byte[]{29, 21, (byte)(nDots & 0xFF)};
				else
				{
					aDots = new byte[]{};
					dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
				}
			}
		}

		// Merges the pieces: a single piece is returned as is, and when both exist the line feed
		// is placed before the remaining dots.
		if (aLines == null)
		{
			if (aDots != null)
				aRC = aDots;
		}
		else if (aDots == null)
			aRC = aLines;
		else if (aRC == null)
		{
			ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
			buf.addData(aLines);
			buf.addData(aDots);
			aRC = buf.removeData();
		}
		dc.traceData(128,"-getStationFeedDots()", aRC);

		return (aRC);
	}

	public byte[] getStationFeedLines(int nStn,int nLines)
	{
		dc.trace(16,"+getStationFeedLines(%d, %d)",new Object[]{new Integer(nStn),new Integer(nLines)});
		byte[] aRC;
		if (nLines == 0)
			aRC = new byte[]{};
		else if (nLines > 0)
		{
			// Counts are capped at 100 lines, so 150 sends ESC d 100.
			if (nLines > 100)
			{
				nLines = 100;
				dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
			}
			aRC = new byte[]{27, (byte)0x64,(byte)(nLines & 0xFF)};
		}
		else
		{	// negatively numbered lines mean reverse feed
			// Reverse feed exists only on station 2. The command is ESC c 0 4 followed by ESC e
			// with the positive line count, also capped at 100.
			if (nStn == 2)
			{
				nLines = -nLines;	// sign correct for ESC/POS routine
				if (nLines > 100)
				{
					nLines = 100;
					dc.trace(64, "getStationFeedLines: reducing number of lines to -100");
				}
				aRC = new byte[]{0x1B, 'c','0', 4, 0x1B, 'e', (byte)(nLines & 0xFF)};
			}
			else
			{
				aRC = new byte[]{};
				dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
			}
		}
		dc.traceData(128,"-getStationFeedLines()", aRC);

		return (aRC);
	}

	public byte[] getStationPrintBarCode(int nStn,byte[] aData,int nSymbology,int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation, 
			int qrErrCorrectionLevel, int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto)
	{
		dc.traceData(16,"+getStationPrintBarCode756(%d, %d, %d, %d, %d, %d, %d)",
				new Object[]{new Integer(nStn),new Integer(nSymbology),new Integer(nDotHeight), new Integer(nDotWidth), new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation)},aData);

		byte[] aRC;
		// A height of zero or less prints nothing. Heights are capped at 255 because the GS h
		// parameter is one byte.
		if (nDotHeight <= 0)
			aRC = new byte[]{};
		else
		{
			if (nDotHeight > 255)
				nDotHeight = 255;
			byte[] aDotHeight = {29, 104, (byte)(nDotHeight & 0xFF)};
			byte[] aDotWidth = {29, 119, (byte)(nDotWidth & 0xFF)};

			// Symbology code 'A' is the default, so 101 and any symbology not matched below are
			// sent with code 65.
			byte[] aBarCode = {29, 107, 65, 0};			// '65' == 'A'
			// figure out right code from symbology byte
			switch (nSymbology)
			{
				case (102):
					aBarCode[2] = 66;	// 'B'
					break;
				case (103):
					aBarCode[2] = 68;	// 'D'
					break;
				case (104):
					aBarCode[2] = 67;	// 'C'
					break;
				case (106):
					aBarCode[2] = 70;	// 'F'
					break;
				case (107):
					aBarCode[2] = 71;	// 'G'
					break;
				case (108):
					aBarCode[2] = 69;	// 'E'
					break;
				case (110):
					aBarCode[2] = 73;	// 'I'
					break;
				case (123):
					aBarCode[2] = 73;	// 'I'
					break;
			}
			// The length byte is the data length masked to 8 bits, so the data is sent after GS k
			// m n with n taken from that byte.
			aBarCode[3] = (byte)(aData.length & 0xFF);

			// Left alignment is always added after the bar code, whatever alignment was used for
			// it.
			byte[] aResetAlign = getStationAlignment(nStn, -1);	// restore default alignment
			byte[] aAlign;
			// figure out alignment
			switch (nAlignment)
			{
				case (-3):
				case (-2):
				case (-1):
					aAlign = getStationAlignment(nStn, nAlignment);
					break;
				default:
					// Zero sends no alignment command, and any value other than 0 and -1 to -3
					// centres the bar code.
					aAlign = nAlignment == 0 ? new byte[]{} : getStationAlignment(nStn, -2);
					break;
			}

			// figure out text pos
			nTextPos = -11 - nTextPos;
			byte[] aTextPos = {29,72,(byte)(nTextPos & 0xFF)};

			// process rotation
			byte[] aBarcodeRot, aResetRot;
			// Rotations 257, 258 and 259 get a prefix and a matching reset command, so the
			// rotation does not persist after the bar code. Other values add nothing.
			switch (nRotation)
			{
				case (257):
					aBarcodeRot = new byte[]{0x1B,'V',1};
					aResetRot = new byte[]{0x1B,'V',0};
					break;
				case (258):
					aBarcodeRot = new byte[]{0x1B,0x12};
					aResetRot = new byte[]{0x1B,'V',0};
					break;
				case (259):
					aBarcodeRot = new byte[]{0x1B,'{',1};
					aResetRot = new byte[]{0x1B,'{',0};
					break;
				default:
					aBarcodeRot = new byte[]{};
					aResetRot = new byte[]{};
					break;
			}

			// Sent in this order: alignment, module width, height, text position, rotation, GS k
			// header, data, rotation reset, alignment reset. The buffer is sized to the exact
			// total of all pieces.
			ByteBuffer buf = new ByteBuffer(aAlign.length + aDotWidth.length + aDotHeight.length + aTextPos.length + aBarcodeRot.length + aBarCode.length
											+ aData.length + aResetRot.length + aResetAlign.length);
			buf.addData(aAlign);
			buf.addData(aDotWidth);
			buf.addData(aDotHeight);
			buf.addData(aTextPos);
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData);
			buf.addData(aResetRot);
			buf.addData(aResetAlign);
			aRC = buf.removeData();
		}

		dc.traceData(128, "-getStationPrintBarCode()", aRC);

		return (aRC);
	}

	public byte[] getStationRotation(int nStn,int nRotation)
	{
		dc.trace(16,"+getStationRotation(%d)",new Object[]{new Integer(nRotation)});
		byte[] aRC;
		switch (nRotation)
		{
			// Rotation 1 clears both the ESC V and ESC { settings, so it undoes any of the three
			// rotations below.
			case (1):
				aRC = new byte[]{0x1B,'V',0,0x1B,'{',0};
				break;
			case (257):
				aRC = new byte[]{0x1B,'V',1};
				break;
			case (258):
				aRC = new byte[]{0x1B,0x12};
				break;
			case (259):
				aRC = new byte[]{0x1B,'{',1};
				break;
			default:
				aRC = new byte[] {};
				if (nRotation != 1)
					dc.trace(33554432,"getStationRotation: invalid rotation specified");
				break;
		}
		dc.traceData(128, "-getStationRotation()", aRC);
		return (aRC);
	}

	/**
	 * User-defined characters have no command here, so the call always returns an empty array.
	 */
	public byte[] getStationSetUserDefinedChar(int nStn,int nFirst,int nLast,byte[] aData)
	{
		dc.traceData(16,"+getStationSetUserDefinedChar(%d, %d, %d, %s)",
				new Object[]{new Integer(nStn),new Integer(nFirst),new Integer(nLast)},aData);
		byte[] aRC = {};

		dc.trace(33554432,"getStationSetUserDefinedChar: not supported");

		dc.traceData(128,"-getStationSetUserDefinedChar()", aRC);
		return (aRC);
	}

	public byte[] getWriteFlashMemory(byte nArea)
	{
		dc.trace(16,"+getWriteFlashMemory(%d)",new Object[]{new Byte(nArea)});
		byte[] aRC = {};

		dc.trace(33554432,"getWriteFlashMemory: not supported");

		dc.traceData(128,"-getWriteFlashMemory()", aRC);
		return (aRC);
	}

	/**
	 * anResponseLen is an optional out-parameter: element 0 receives the reply byte count from the
	 * table, for example 4 for index 9, the cover sensor read. Indexes past the table give an
	 * empty array and a count of 0.
	 */
	protected byte[] getSimpleSequence(int nEscSeq,int[] anResponseLen)
	{
		dc.trace(16,"+getSimpleSequence(%d)",new Object[]{new Integer(nEscSeq)});

		byte[] aRC;
		if (nEscSeq < aSimpleSeqs.length)
		{
			aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
				anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
		}
		else
		{
			dc.trace(33554432,"getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if (anResponseLen != null)
				anResponseLen[0] = 0;
		}
		dc.traceData(128,"-getSimpleSequence(%d)",
					new Object[]{new Integer(anResponseLen == null ? 0 : anResponseLen[0])},aRC);
		return (aRC);
	}

	/**
	 * nStn selects the row of aSimpleStnSeqs and nEscSeq the entry within it. Only nEscSeq is
	 * checked against the row length; an out-of-range id gives an empty array and a count of 0.
	 */
	protected byte[] getSimpleStationSequence(int nStn,int nEscSeq,int[] anResponseLen)
	{
		dc.trace(16,"+getSimpleStationSequence(%d, %d)",new Object[]{new Integer(nStn),new Integer(nEscSeq)});

		byte[] aRC;
		if (nEscSeq < aSimpleStnSeqs[nStn].length)
		{
			aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
				anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
		}
		else
		{
			dc.trace(33554432,"getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if (anResponseLen != null)
				anResponseLen[0] = 0;
		}
		dc.traceData(128,"-getSimpleStationSequence(%d)",
					new Object[]{new Integer(anResponseLen == null ? 0 : anResponseLen[0])},aRC);
		return (aRC);
	}
}
