package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

public class EscapeSequences758 extends PCMEscapeSequences {
	/**
	 * Indexed by the simple sequence id, so entries must stay in exactly the id order given by the
	 * labels above each entry. Each entry holds the bytes to send and the number of response bytes
	 * the caller must then read. An empty byte array means the id produces nothing on this model.
	 */
	private EscapeSequenceEntry[] aSimpleSeqs = {
		// ESC_BEL,
		new EscapeSequenceEntry(new byte[] {0x1B, 0x07}, 0),
		// ESC_CHECK_DEPOSIT_ENDORSE
		new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02}, 0),
		// ESC_CHECK_DEPOSIT_END_EJECT
		new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x30, 0x01}, 0),
		// ESC_EOT
		new EscapeSequenceEntry(new byte[] {0x10, 0x05, 0x03}, 0),
		// ESC_FORM_FEED
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_INDEXING_READ_WRITE
		new EscapeSequenceEntry(new byte[] {0x1B, 0x3A, 0x30, 0x30, 0x30}, 0),
		// ESC_INITIALIZE_UDC_FONT
		new EscapeSequenceEntry(new byte[] 
		  {0x1D, 0x49, 0x40, 0x27, 0x1D, 0x49, 0x40, 0x23, 0x1D, 0x49, 0x40, 0x2B, 0x1D, 0x49, 0x40, (byte)0x97, 0x1D, 0x49, 0x40, 0x33, 0x1D, 0x49, 0x40, (byte)0xA3}, 77),
		// ESC_RT_ACK
		new EscapeSequenceEntry(new byte[] {0x10, 0x05, 0x02}, 0),
		// ESC_RT_CARD_EMPTY
		new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x04, 0x00}, 0),
		// ESC_RT_CARD_ENDORSE_END_EJECT
		new EscapeSequenceEntry(new byte[] {0x1D, 0x61, 0x00}, 4),
		// ESC_RT_CARD_ENDORSE_END_RETAIN
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_RT_CARD_ENDORSE_REJECT
		new EscapeSequenceEntry(new byte[] {0x1D, 0x61, 0x2F}, 4),
		// ESC_RT_CARD_ENDORSE_REJECT_ONLY
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_SELECT_CHECK_DEPOSIT_MODE
		new EscapeSequenceEntry(new byte[] {0x1B, 0x66, 0x01, 0x01, 0x1B, 0x63, 0x30, 0x04, 0x1B, 0x63, 0x31, 0x04}, 0),
		// ESC_SELECT_DEFAULT_ENDORSE_PRINT_CONTROL
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_SELECT_ENDORSE_PRINT_CONTROL
		new EscapeSequenceEntry(new byte[] {0x1D, 0x72, 0x04}, 1),
		// ESC_SELECT_SLIP_EMPTY_SENSOR_MODE
		new EscapeSequenceEntry(new byte[] {0x1B, 0x77, 0x46}, 0),
		// ESC_TRANSMIT_STATUS_REQUEST_PRINTER
		new EscapeSequenceEntry(new byte[] {0x1D, 0x04, 0x04}, 1),
		// ESC_TRANSMIT_STATUS_REQUEST_RT
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_TRANSMIT_STATUS_REQUEST_UID
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_TRANSMIT_STATUS_REQUEST_UID_AND_RT
		new EscapeSequenceEntry(new byte[] {0x1D, 0x49, 0x02}, 1),
		// ESC_TRANSMIT_UDC_FONT_DATA
		new EscapeSequenceEntry(new byte[] {}, 0),
		// ESC_UDC_SUBSTITUTION
		new EscapeSequenceEntry(new byte[] {0x1B, 0x25, 0x01}, 0),
		// ESC_UPDATE_FW_FILE
		new EscapeSequenceEntry(new byte[] {0x1B, 0x76, 0x1B, 0x75, 0x00}, 2),
		// ESC_UPDATE_IMAGE_FILE
		new EscapeSequenceEntry(new byte[] {0x1D, 0x04, 0x01, 0x1D, 0x04, 0x02, 0x1D, 0x04, 0x03, 0x1D, 0x04, 0x04, 0x1D, 0x04, 0x05}, 5),
		// ESC_WRITE_ENDORSEMENT_PARAM1
		new EscapeSequenceEntry(new byte[] {0x1B, 0x77, 0x70, 0x0D, 0x1B, 0x77, 0x01}, 0),
		// ESC_WRITE_ENDORSEMENT_PARAM2
		new EscapeSequenceEntry(new byte[] {0x1D, (byte)0x97, 0x03, 0x00}, 8),
		// ESC_WRITE_FONT_RAW_TO_FLASH
		new EscapeSequenceEntry(new byte[] {0x1D, 0x40, 0x31}, 1),
		// ESC_WRITE_FONT_TO_FLASH
		new EscapeSequenceEntry(new byte[] {0x1D, 0x40, 0x32}, 1),
		// ESC_XON
		new EscapeSequenceEntry(new byte[] {0x1D, 0x22, 0x31}, 0),
		// ESC_WRITE_SIGNATURE
		new EscapeSequenceEntry(new byte[] {0x1D, 0x22, 0x55, 0x00, 0x00}, 1),
		// ESC_XOFF
		new EscapeSequenceEntry(new byte[] {0x1D, 0x23, 0x00}, 0)
	};

	/**
	 * Indexed first by station id and then by station sequence id, with the same order rule as
	 * aSimpleSeqs. The journal slot is null, so asking getSimpleStationSequence for station 0
	 * throws a NullPointerException instead of returning an empty sequence.
	 */
	private EscapeSequenceEntry[][] aSimpleStnSeqs = {
		// PTR_S_JOURNAL
		null,
		// PTR_S_RECEIPT
		{
			// ESC_STATION_ACK_OFF
			new EscapeSequenceEntry(new byte[] {0x16, 0x00}, 0),
			// ESC_STATION_BCS_RESET
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_BM_ALL_OFF
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_BM_PRINT
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_BUFFER_ALL_OFF
			new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02}, 0),
			// ESC_STATION_BUFFER_PRINT
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_CUT
			new EscapeSequenceEntry(new byte[] {0x1D, 0x2A}, 0)
		},
		// PTR_S_SLIP
		{
			// ESC_STATION_ACK_OFF
			new EscapeSequenceEntry(new byte[] {0x16, 0x00}, 0),
			// ESC_STATION_BCS_RESET
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_BM_ALL_OFF
			new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02}, 0),
			// ESC_STATION_BM_PRINT
			new EscapeSequenceEntry(new byte[] {0x1B, 0x4A, 0x00}, 0),
			// ESC_STATION_BUFFER_ALL_OFF
			new EscapeSequenceEntry(new byte[] {0x1B, 0x63, 0x30, 0x04, 0x1B, 0x63, 0x31, 0x04}, 0),
			// ESC_STATION_BUFFER_PRINT
			new EscapeSequenceEntry(new byte[] {}, 0),
			// ESC_STATION_CUT
			new EscapeSequenceEntry(new byte[] {}, 0)
		}
	};

	/**
	 * Returns an escape sequence to erase single bytes in flash memory
	 * @param nEraseType - type of flash memory to erase. One of:
	 *	0x30 - erase font one flash memory
	 *	0x31 - erase font two flash memory
	 *	0x32 - erase image file flash memory 
	 * @return an escape sequence
	 */
	public byte[] getEraseFlashMemory(byte nEraseType) {
		// nEraseType is sent unchanged as the last byte, so the caller must pass one of the listed
		// values.
		dc.trace(16, "+getEraseFlashMemory(%d)", new Object[] {new Byte(nEraseType)});
		byte[] aRC = new byte[] {0x1D, 0x40, nEraseType};
		dc.traceData(128, "-getEraseFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to open a cash drawer using the 7xx printers built-in RT (real time) commands
	 * @param nDrawer - id of the drawer (1 or 2)
	 * @return an escape sequence
	 */
	public byte[] getRTOpenDrawer(int nDrawer) {
		// The same bytes are returned whatever nDrawer is.
		dc.trace(16, "+getRTOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
		byte[] aRC = new byte[] {0x1D, 0x03, 0x08, 0, 0x02};
		dc.traceData(128, "-getRTOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to open a cash drawer
	 * @param nDrawer - id of the drawer (1 or 2)
	 * @return an escape sequence
	 */
	public byte[] getOpenDrawer(int nDrawer) {
		dc.trace(16, "+getOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
		// Only the low bit of the drawer id is sent, so drawer 1 gives 1 and drawer 2 gives 0.
		byte[] aRC = new byte[] {0x1B, 0x70, (byte)(nDrawer & 0x1), 0x60, 0x70};
		dc.traceData(128, "-getOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to cut the receipt
	 * @param nPercentage - percentage of a full cut to perform
	 * @return an escape sequence
	 */
	public byte[] getReceiptCutPaper(int nPercentage) {
		// Any percentage below 100, including zero or negative values, selects the 0x6D command.
		// Only 100 or more keeps 0x69.
		dc.trace(16, "+getReceiptCutPaper(%d)", new Object[] {new Integer(nPercentage)});
		byte[] aRC = { 0x1B, 0x69 };
		if (nPercentage < 100)
			aRC[1] = 0x6D;
		dc.traceData(128, "-getReceiptCutPaper()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to load a bitmap and print it
	 * @param nBitmap - id of a pre-defined bitmap
	 * @return an escape sequence
	 */
	public byte[] getSelectBitmap(int nBitmap) {
		dc.trace(16, "+getSelectBitmap(%d)", new Object[] {new Integer(nBitmap)});
		byte[] aRC = { 0x1D, 0x23, (byte)(nBitmap & 0xFF) };
		dc.traceData(128, "-getSelectBitmap()", aRC);
		return aRC;
	}
	
	/**
	 * Returns an escape sequence to tell the device to load particular character set
	 * @param nCharSet - number of character set to use
	 * @return an escape sequence
	 */
	public byte[] getSelectCharacterSet(int nCharSet) {
		// Only the listed code pages are accepted. Any other value returns an empty array after a
		// trace rather than a default set. 437 and 998 share one value, and so do 999 and 1252.
		dc.trace(16, "+getSelectCharacterSet(%d)", new Object[] {new Integer(nCharSet)});
		byte[] aRC = { 0x1B, 0x74, 0 };
		switch (nCharSet) {		
			// Mirror mode changes the command byte as well, so it is not a character table
			// selection.
			case 101:	// mirror mode
				aRC[1] = 0x25;
				aRC[2] = 0x01;
				break;
			
			case 437:	// USA
			case 998:	// array
				aRC[2] = 0x0;
				break;
			
			case 850:	// Multilingual
				aRC[2] = 0x01;
				break;

			case 852:	// EE (1400)
				aRC[2] = 0x02;
				break;

			case 858:	// special characters (? 1400)
				aRC[2] = 0x06;
				break;

            case 860:	// Portugese (1400)
				aRC[2] = 0x03;
				break;

            case 862:	// Israeli
				aRC[2] = 0x09;
				break;

			case 863:	// Canadian-French
				aRC[2] = 0x04;
				break;
			
			case 865:	// Nordic charcter set (1400)
				aRC[2] = 0x05;
				break;

			case 866:	// Cirillic
				aRC[2] = 0x07;
				break;

			case 999:	// user-selectable
			case 1252:	// 1252
				aRC[2] = 0x08;
				break;

			default:
				aRC = new byte[0];
				dc.trace(33554432, "getSelectCharacterSet: invalid character set specified");
				break;
		}
		dc.traceData(128, "-getSelectCharacterSet()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to set the text alignment for a particular station
	 * @param nStn - station id, one of:
	 *	PTR_S_RECEIPT;
	 *	PTR_S_SLIP
	 * @param nAlignment - alignment value, one of:
	 *	-1 - left
	 *	-2 - center
	 *	-3 - right
	 * @return a byte array with an escape sequence.
	 */
	public byte[] getStationAlignment(int nStn, int nAlignment) {
		// nStn is not used. An alignment outside -1 to -3 leaves the parameter at 0, which gives
		// the same bytes as left.
		dc.trace(16, "+getStationAlignment(%d)", new Object[] { new Integer(nStn), new Integer(nAlignment)});
		byte[] aRC = { 0x1B, 0x61, 0 };
		switch (nAlignment) {
			case -1:	// left
				break;
			case -2:	// center
				aRC[2] = 0x01;
				break;
			case -3:	// right
				aRC[2] = 0x02;
				break;
		}
		dc.traceData(128, "-getStationAlignment()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to set the bar code rotation for a particular station (not supported)
	 * @param nStn - station id
	 * @param nRotation - rotation to use
	 * @return an escape sequence
	 */
	public byte[] getStationBarCodeRotation(int nStn, int nRotation) {
		dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object [] {new Integer(nStn), new Integer(nRotation)});
		byte[] aRC = new byte[0];
		dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");
		dc.traceData(128, "-getStationBarCodeRotation()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to set character mode for the particular station
	 * @param nStn - station id
	 * @param charMode - a character mode
	 * @return an escape sequence
	 */
	public byte[] getStationCharacterMode(int nStn, CharacterMode charMode) {
		// The result is built in a fixed order: font byte, subscript, underline, scaling, reverse
		// video, then italic. Double width and double height go in the font byte bits. Only a
		// scale above 2 in either direction uses the separate scaling command.
		dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[] {new Integer(nStn), charMode.toString()});

		byte[] aFont = {0x1B, 0x21, 0x00 };
		if (charMode.isCompressedFont())
			aFont[2] |= 0x01;

		if (charMode.getVerticalScaling() == 2)
			aFont[2] |= 0x10;
		if (charMode.getHorizontalScaling() == 2)
			aFont[2] |= 0x20;

		if (charMode.isBold())
			aFont[2] |= 0x08;

		byte[] aSubscript;
		// Subscript and superscript bytes are sent only when flag 256 or 512 marks them as
		// changed. A value of 0 turns both off, subscript wins if both are set, and superscript
		// gives 2.
		if (charMode.needsUpdating(256) || charMode.needsUpdating(512)) {
			byte bSeq = 0;
			if (charMode.isSubscript() || charMode.isSuperscript())
				bSeq = (byte)(charMode.isSubscript() ? 0x01 : 0x02);
			aSubscript = new byte[] {0x1F, 0x05, bSeq };
		}
		else
			aSubscript = new byte[0];

		byte[] aUnderline;
		// Any underline value above zero sets bit 0x80 of the font byte and also sends the
		// underline thickness as its own command.
		if (charMode.getUnderline() > 0) {
			aFont[2] = (byte)((aFont[2] | 0x80) & 0xFF);
			aUnderline = new byte[] {0x1B, 0x2D, (byte)(charMode.getUnderline() & 0xFF) };
		}
		else {
			aUnderline = new byte[0];
		}

		byte[] aScaling;
		if (charMode.getHorizontalScaling() > 2 || charMode.getVerticalScaling() > 2) {
			// The high nibble holds the horizontal scale minus 1 and the low nibble holds the
			// vertical scale minus 1. For example, horizontal 3 and vertical 4 gives (2 << 4) | 3
			// = 0x23. When only one axis is above 2, the other axis still goes into this byte, and
			// a 2 there becomes 1 rather than relying on the font bit.
			byte nScale = (byte)((charMode.getHorizontalScaling() - 1) << 4 | ((charMode.getVerticalScaling() - 1) & 0xFF));
			aScaling = new byte[] {0x1D, 0x62, 0x31, 0x1D, 0x21, nScale };
		}
		else {
			aScaling = new byte[0];
		}

		byte[] aReverseVideo;
		// Reverse video and italic are sent only when their change flags (32 and 128) are set, so
		// an unchanged attribute adds no bytes.
		if (charMode.needsUpdating(32)) {
			aReverseVideo = new byte[] {0x1D, 0x42, charMode.isReverseVideo() ? (byte)1 : (byte)0 };
		}
		else {
			aReverseVideo = new byte[0];
		}

		byte[] aItalic;
		if (charMode.needsUpdating(128)) {
			aItalic = new byte[] {0x1B, 0x49, charMode.isItalic() ? (byte)1 : (byte)0 };
		}
		else {
			aItalic = new byte[0];
		}

		byte[] aRC = new byte[aFont.length + aSubscript.length + aUnderline.length + aScaling.length + aReverseVideo.length + aItalic.length];
		System.arraycopy(aFont, 0, aRC, 0, aFont.length);
		int nLen = aFont.length;
		System.arraycopy(aSubscript, 0, aRC, nLen, aSubscript.length);
		nLen += aSubscript.length;
		System.arraycopy(aUnderline, 0, aRC, nLen, aUnderline.length);
		nLen += aUnderline.length;
		System.arraycopy(aScaling, 0, aRC, nLen, aScaling.length);
		nLen += aScaling.length;
		System.arraycopy(aReverseVideo, 0, aRC, nLen, aReverseVideo.length);
		nLen += aReverseVideo.length;
		System.arraycopy(aItalic, 0, aRC, nLen, aItalic.length);
		dc.traceData(128, "-getStationCharacterMode()", aRC);

		return aRC;
	}

	/**
	 * Returns an escape sequence to feed extra lines of dots past the image
	 * @param nStn - station id,  one of:
	 *  PTR_S_RECEIPT;
	 *  PTR_S_SLIP
	 * @param nExtraDotRows - number of dot rows
	 * @return an escape sequence for the station
	 */
	public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows) {
		// The parameter is twice the sum of the extra rows and the station's dot line height. For
		// example, 3 extra rows with a height of 24 gives 54 (0x36). Only the low byte is kept, so
		// a sum of 150 gives 300, which is sent as 44.
		dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object [] {new Integer(nStn), new Integer(nExtraDotRows)});
		StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();

		int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;
		byte[] aRC = {0x1B, 0x33, (byte)(parm & 0xFF) };

		// With text rotation 257 or 258 the value is raised by 2, for example from 54 to 56. The
		// byte addition wraps at the byte range.
		int nRotation = ptrData.getStationData(nStn).getTextRotation();
		if (nRotation == 257 || nRotation == 258)
			aRC[2] += 2;

		dc.traceData(128, "-getStationExtraDotRows()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to feed a particular number of dot rows.
	 * @param nStn - station id
	 * @param nDots - number of dot rows to feed, if negative, performs a reverse feed
	 * @return a byte array with an escape sequence.
	 */
	public byte[] getStationFeedDots(int nStn, int nDots) {
		// A single dot feed takes a count of at most 0xFF. Larger counts are sent as whole line
		// feeds first, then the leftover dots. With a line pitch of 24 + 6 = 30 dots, 610 dots
		// becomes 20 lines and then 10 dots, while 600 dots becomes 20 lines and no dot command at
		// all.
		dc.trace(16, "+getStationFeedDots(%d, %d)", new Object [] {new Integer(nStn), new Integer(nDots)});
		byte[] aLines = null;
		byte[] aDots = null;
		byte[] aRC = null;

		// A zero feed ends with an empty array, not null. Both aLines and aDots stay null in that
		// case, and the merge below leaves this value in place.
		if (nDots == 0)
			aRC = new byte[0];

		boolean bForward = nDots >= 0;
		if (!bForward)
			nDots = -nDots;

		if (nDots > 0xFF) {
			dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");
			StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
			// The metrics must give a non-zero line pitch, or this division throws
			// ArithmeticException.
			int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
			int nLines = nDots / nDotsPerLine;
			// The direction sign is put back here because nDots was made positive above. A line
			// count above 100 is clamped inside getStationFeedLines, so very large feeds come out
			// short.
			aLines = getStationFeedLines(nStn, bForward ? nLines : -nLines);
			nDots -= nLines * nDotsPerLine;
		}

		if (nDots > 0) {
			if (bForward) {
				aDots = new byte[] {0x15, (byte)(nDots & 0xFF)};
			}
			else if (nStn == 2) {
				aDots = new byte[] {0x1D, 0x15, (byte)(nDots & 0xFF)};
			}
			else {
				aDots = new byte[0];
				dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
			}
		}

		// The lines, if any, always come before the dots. Either part alone is returned without
		// copying.
		if (aLines == null) {
			// keep the empty sequence set for a zero feed
			if (aDots != null)
				aRC = aDots;
		}
		else if (aDots == null) {
			aRC = aLines;
		}
		else if (aRC == null) {
			ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
			buf.addData(aLines);
			buf.addData(aDots);
			aRC = buf.removeData();
		}

		dc.traceData(128, "-getStationFeedDots()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence to feed a particular number of lines lines.
	 * @param nStn - station id
	 * @param nLines - number of lines to feed, if negative, performs a reverse feed
	 * @return a byte array with an escape sequence.
	 */
	public byte[] getStationFeedLines(int nStn, int nLines) {
		// Forward feeds are clamped to 100 lines. Reverse feeds are allowed only on station 2,
		// clamped to 100, and use the 0x65 command. Any other station gets an empty array.
		dc.trace(16, "+getStationFeedLines(%d, %d)", new Object [] {new Integer(nStn), new Integer(nLines)});
		byte[] aRC;
		if (nLines == 0)
			aRC = new byte[0];
		else if (nLines > 0) {
			if (nLines > 100) {
				nLines = 100;
				dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
			}
			aRC = new byte[] {0x1B, 0x64, (byte)(nLines & 0xFF) };
		}
		else if (nStn == 2) {
			nLines = -nLines;
			if (nLines > 100) {
				nLines = 100;
				dc.trace(64, "getStationFeedLines: reducing number of lines to -100");
			}
			aRC = new byte[] {0x1B, 0x65, (byte)(nLines & 0xFF) };
		}
		else {
			aRC = new byte[0];
			dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
		}
		dc.traceData(128, "-getStationFeedLines()", aRC);

		return aRC;
	}

	/**
	 * Returns an escape sequence to print a bar code
	 * @param nStn - stattion id
	 * @param aData - data for the bar code
	 * @param nSymbology - symbology id
	 * @param nDotHeight - height of the bar code in dot rows
	 * @param nDotWidth - width of the narrowest bar in dot columns
	 * @param nAlignment - alignment of the bar code
	 * @param nTextPos - text position
	 * @param nRotation - rotation of the bar code
 	 * @param qrErrCorrectionLevel - QR Code error correction level (L, M, Q, or H)
 	 * @param qrModSize - QR Code module size (1 to 16)
     * @param iBC93ssSuppressOption - B/C 93 supplemental suppression
     * @param bCode128Auto - Code 128 auto subset switching
	 * @return a byte array with correct bar code escape sequence
	 */
	public byte[] getStationPrintBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation, int qrErrCorrectionLevel, int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto) {
		// A height of zero or less yields an empty sequence and nothing else is built.
		dc.traceData(16, "+getStationPrintBarCode758(%d, %d, %d, %d, %d, %d, %d)",
			new Object[] {new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight), new Integer(nDotWidth), new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation)}, aData);
		byte[] aRC;
		if (nDotHeight <= 0)
			aRC = new byte[0];
		else {
			// Station 2 uses three times the requested height, which is then capped at 255. For
			// example, 100 becomes 300 and then 255.
			if (nStn == 2)
				nDotHeight *= 3;
			if (nDotHeight > 255) 
				nDotHeight = 255;
			byte[] aDotHeight = {0x1D, 0x68, (byte)(nDotHeight & 0xFF) };
			byte[] aDotWidth = {0x1D, 0x77, (byte)(nDotWidth & 0xFF) };

			byte[] aBarCode = {0x1D, 0x6B, 0x41, 0x00 };
			// Any symbology not listed keeps the default type byte 0x41. Symbologies 110 and 123
			// share the same byte.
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
				case 109:
					aBarCode[2] = 0x48;
					break;
				case 110:
					aBarCode[2] = 0x49;
					break;
				case 123:
					aBarCode[2] = 0x49;
					break;
				case 201:
					aBarCode[2] = 0x4B;
					break;
			}
			// The length byte holds only the low 8 bits, so the data must be at most 255 bytes.
			// For example, 300 bytes would be announced as 44.
			aBarCode[3] = (byte)(aData.length & 0xFF);

			byte[] aResetAlign = getStationAlignment(nStn, -1);
			byte[] aAlign;
			switch (nAlignment) {
				case -1:		//left
				case -2:		//center
				case -3:		//right
					aAlign = getStationAlignment(nStn, nAlignment);
					break;
				case 0:			// default
					aAlign = new byte[0];
					break;
				// A nonzero alignment outside -1 to -3 is treated as center. With 0 no alignment
				// command is sent.
				default:		// numeric alignment, default to center
					aAlign = getStationAlignment(nStn, -2);
					break;
			}

			// The text position codes count down from -11. For example, -11 gives 0, -12 gives 1
			// and -13 gives 2.
			nTextPos = -11 - nTextPos;
			byte[] aTextPos = {0x1D, 0x48, (byte)(nTextPos & 0xFF) };

			byte[] aBarcodeRot, aResetRot;
			switch (nRotation) {
				case 257:
					aBarcodeRot = new byte[] {0x1B, 0x56, 0x01 };
					aResetRot = new byte[] {0x1B, 0x56, 0x00 };
					break;
				case 258:
					aBarcodeRot = new byte[] {0x1B, 0x12 };
					aResetRot = new byte[] {0x1B, 0x56, 0x00 };
					break;
				case 259:
					aBarcodeRot = new byte[] {0x1B, 0x7B, 0x01 };
					aResetRot = new byte[] {0x1B, 0x7B, 0x00 };
					break;
				default:
					aBarcodeRot = new byte[0];
					aResetRot = new byte[0];
					break;
			}

			// The order matters. Alignment and bar settings come before the bar code command, the
			// data follows its header, and afterwards the rotation is reset and alignment returns
			// to left. This happens even when no alignment was sent, so later text always starts
			// left aligned.
			ByteBuffer buf = new ByteBuffer(aAlign.length + aDotWidth.length + aDotHeight.length + aTextPos.length + aBarcodeRot.length + aBarCode.length + aData.length + aResetRot.length + aResetAlign.length);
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
		return aRC;
	}
	
	/**
	 * Returns an escape sequence to rotate printed data on a particular station
	 * @param nStn - station id
	 * @param nRotation - rotation to use
	 * @return a escape sequence for the specified rotation
	 */
	public byte[] getStationRotation(int nStn, int nRotation) {
		// Rotation 1 clears both rotation modes at once. Unknown values give an empty array and
		// are traced.
		dc.trace(16, "+getStationRotation(%d)", new Object [] {new Integer(nRotation)});
		byte[] aRC;
		switch (nRotation) {
			case 1:
				aRC = new byte[] {0x1B, 0x56, (byte)0x00, 0x1B, 0x7B, (byte)0x00 };
				break;
			case 259:
				aRC = new byte[] {0x1B, 0x7B, 0x01};
				break;
			case 258:
				aRC = new byte[] {0x1B, 0x12};
				break;
			case 257:
				aRC = new byte[] {0x1B, 0x56, 0x01};
				break;
			default:
				aRC = new byte[0];
				if (nRotation != 1)
					dc.trace(33554432, "getStationRotation: invalid rotation specified");
				break;
		}
		dc.traceData(128, "-getStationRotation()", aRC);
		return aRC;
	}

    public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData) {
        dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)", new Object[] { new Integer(nStn), new Integer(nFirst), new Integer(nLast) }, aData);
        byte[] aRC = new byte[0];
        dc.trace(33554432, "getStationSetUserDefinedChar: not supported");
        dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);
        return aRC;
    }

	/**
	 * Returns an escape sequence to write to flash memory
	 * @param nArea - specifies which area to write to:
	 *	0x30 - font two flash memory area
	 *	0x31 - font one flash memory area
	 *	0x32 - image file flash memory area 
	 * @return an escape sequence
	 */
	public byte[] getWriteFlashMemory(byte nArea) {
		// nArea is sent unchanged with no range check.
		dc.trace(16, "+getWriteFlashMemory(%d)", new Object[] {new Byte(nArea)});
		byte[] aRC = new byte[] {0x1D, 0x22, nArea};
		dc.traceData(128, "-getWriteFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence for a simple sequence not device dependent or compile time conditional
	 * @param nEscSeq - sequence to fetch
	 * @param anResponseLen - output parameter for the number of response bytes sequence returns (0 if null)
	 * @return a byte array with an escape sequence
	 */
	protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen) {
		// Only the upper bound is checked, so a negative id throws ArrayIndexOutOfBoundsException.
		// anResponseLen may be null. When it is given, its first element is always written, and
		// set to 0 for an unknown id.
		dc.trace(16, "+getSimpleSequence(%d)", new Object[] { new Integer(nEscSeq)});
		byte[] aRC;
		if (nEscSeq < aSimpleSeqs.length) {
			aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
				anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
		}
		else {
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if (anResponseLen != null)
				anResponseLen[0] = 0;
		}
		dc.traceData(128, "-getSimpleSequence(%d)", new Object[] {new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
		return aRC;
	}

	/**
	 * Returns an escape sequence for a simple station sequence not device dependent or compile time conditional
	 * @param nStn - station id
	 * @param nEscSeq - escape sequence
	 * @param anResponseLen - output parameter for the number of response bytes sequence returns (0 if null)
	 * @return a byte array with an escape sequence
	 */
	protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen) {
		// nStn must index a non-null row of aSimpleStnSeqs. The same response length rules as
		// getSimpleSequence apply.
		dc.trace(16, "+getSimpleStationSequence(%d, %d)", new Object[] { new Integer(nStn), new Integer(nEscSeq) });
		byte[] aRC;
		if (nEscSeq < aSimpleStnSeqs[nStn].length) {
			aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
				anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
		}
		else {
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if (anResponseLen != null)
				anResponseLen[0] = 0;
		}
		dc.traceData(128, "-getSimpleStationSequence(%d)", new Object[] {new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
		return aRC;
	}
}
