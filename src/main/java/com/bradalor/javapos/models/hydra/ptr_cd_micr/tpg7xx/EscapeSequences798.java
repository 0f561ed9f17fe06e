package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

/**
 * This class implements the escape sequences used by the 798 model.
 */
public class EscapeSequences798 extends PCMEscapeSequences
{
	/** Selects the large font for two byte character sets. */
	boolean bUseLargeFont = true;

	
	/**
	* Specification arrays for simple sequences: the command bytes and the
	* number of response bytes expected.
	*/
	private EscapeSequenceEntry [] aSimpleSeqs =
	{
		new EscapeSequenceEntry(new byte [] { 0x1b, 0x07 },
			0),
		new EscapeSequenceEntry(new byte [] { },
			0),
		new EscapeSequenceEntry(new byte [] { },
			0),
		new EscapeSequenceEntry(new byte [] { },
			0),
		new EscapeSequenceEntry(new byte [] { },
			0),
		new EscapeSequenceEntry(new byte [] { 0x1b, 0x3a, 0x30, 0x30, 0x30 },
			0),
		new EscapeSequenceEntry(new byte [] {
				0x1d, 0x49, 0x40, '\'',
				0x1d, 0x49, 0x40, '#',
				0x1d, 0x49, 0x40, '+',
				0x1d, 0x49, 0x40, (byte)0x97,
				0x1d, 0x49, 0x40, '3',
				0x1d, 0x49, 0x40, (byte)0xa3
			},
			77),
		new EscapeSequenceEntry(new byte [] { 0x10, 0x05, 0x02 },
		        0),
		new EscapeSequenceEntry(new byte [] { 0x1b, 0x63, 0x04, 0x00 },
			0),
		new EscapeSequenceEntry(new byte [] { 0x1d, 0x61, 0x00 }, 4),
		new EscapeSequenceEntry(new byte [] { },
			0),
		new EscapeSequenceEntry(new byte [] { 0x1d, 0x61, 0x2f }, 4),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { 0x1d, 0x72, 0x04 }, 1),
		new EscapeSequenceEntry(new byte [] { 0x1b, 0x77, 0x46 }, 0),
		new EscapeSequenceEntry(new byte [] { 0x1d, 0x04, 0x04 }, 1),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { 0x1d, 0x49, 0x02 },
			1),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { 0x1b, '%', 0x01 },
			0),
		new EscapeSequenceEntry(new byte [] { 0x1b, 'v', 0x1b, 'u', 0x00 },
			2),
		new EscapeSequenceEntry(new byte [] {
				0x1d, 0x04, 0x01,
				0x1d, 0x04, 0x02,
				0x1d, 0x04, 0x03,
				0x1d, 0x04, 0x04
			},
			4),
		new EscapeSequenceEntry(new byte [] { }, 0),
		new EscapeSequenceEntry(new byte [] { 0x1d, (byte)0x97, 0x03, 0x00 },
			8),
        new EscapeSequenceEntry(new byte [] { 0x1d, 0x40, '1' },
            1),
        new EscapeSequenceEntry(new byte [] { 0x1d, 0x40, '2' },
            1),
        new EscapeSequenceEntry(new byte [] { 0x1d, 0x22, '1' },
            0),
        new EscapeSequenceEntry(new byte [] { 0x1d, 0x22, 'U', 0x00, 0x00 },
            1),
        new EscapeSequenceEntry(new byte [] { 0x1d, 0x23, 0x00 },
            0)
	};
	/**
	 * Indexed by station first, then by sequence; rows 0 and 2 are null.
	 */
	private EscapeSequenceEntry [][] aSimpleStnSeqs =
	{
		null,

		{
    		new EscapeSequenceEntry(new byte [] { 0x16, 0 },
                    0),
			new EscapeSequenceEntry(new byte [] { },
                    0),
			new EscapeSequenceEntry(new byte [] { },
                    0),
            new EscapeSequenceEntry(new byte [] { },
                    0),
			new EscapeSequenceEntry(new byte [] { },
                    0),
			new EscapeSequenceEntry(new byte [] { },
                    0),
			new EscapeSequenceEntry(new byte [] { 0x1d, 0x2a }, 0),
		},

		null,
	};
	
	/**
	 * Method to get the command to erase flash memory.
	 * @param nEraseType the type of the erase
	 * @return the command to erase the flash memory
	 */
	public byte [] getEraseFlashMemory(byte nEraseType)
	{
		dc.trace(16,
			"+getEraseFlashMemory(%d)",
			new Object [] { new Byte(nEraseType) });
		byte [] aRC = { 0x1d, 0x40, nEraseType };
		dc.traceData(128,
			"-getEraseFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * Method to get the real-time command to open the cash drawer.
	 * @param nDrawer the drawer to open (0 for 1st drawer, 1 for second, etc...)
	 * @return the command to open the drawer
	 */
	public byte [] getRTOpenDrawer(int nDrawer)
	{
		dc.trace(16,
			"+getRTOpenDrawer(%d)", new Object [] { new Integer(nDrawer) });
		// The command is the same whatever nDrawer is.
		byte [] aRC = { 0x1d, 0x03, 0x08, 0x00, 0x02 };
		dc.traceData(128,
			"-getRTOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * Method to get the command to open the specified drawer.
	 * @param nDrawer the drawer to open (0 for 1st drawer, 1 for second, etc...)
	 * @return the command to open the drawer
	 */
	public byte [] getOpenDrawer(int nDrawer)
	{
		dc.trace(16,
			"+getOpenDrawer(%d)", new Object [] { new Integer(nDrawer) });
		// Only the low bit of nDrawer is used, so drawer 2 opens the same drawer as 0.
		byte [] aRC = { 0x1b, 0x70, (byte)(nDrawer & 0x01), 0x60, 0x70 };
		dc.traceData(128,
			"-getOpenDrawer()", aRC);
		return aRC;
	}

	/**
	 * getReceiptCutPaper
	 * Method to get the command to cut the receipt paper.
	 * @param nPercentage the percentage of the cut (100 means full cut)
	 * @return the command to cut the receipt paper
	 */
	public byte [] getReceiptCutPaper(int nPercentage)
	{
		dc.trace(16,
			"+getReceiptCutPaper(%d)", new Object [] { new Integer(nPercentage) });
		byte aRC [] = { 0x1b, 'i' };
		// Anything below 100 percent gives the partial cut command.
		if (nPercentage < 100)
		{
			aRC[1] = 'm';
		}
		dc.traceData(128,
			"-getReceiptCutPaper()", aRC);
		return aRC;
	}

	/**
	 * getSelectBitmap
	 * Method to get a command to select a logo bitmap.
	 * @param nBitmap the number of the logo bitmap
	 * @return the command to select the desired logo bitmap
	 */
	public byte [] getSelectBitmap(int nBitmap)
	{
		dc.trace(16,
			"+getSelectBitmap(%d)", new Object [] { new Integer(nBitmap) });
		// Only the low 8 bits of nBitmap are sent.
		byte [] aRC = { 0x1d, '#', (byte)(nBitmap & 0xff) };
		dc.traceData(128,
			"-getSelectBitmap()", aRC);
		return aRC;
	}
	
	/**
	 * Selects whether the large font is used for two byte character sets.
	 * @param bTBLargeFont true to use the large font
	 */
	public void SetTwoByteSize(boolean bTBLargeFont)
	{
		bUseLargeFont = bTBLargeFont;
		
	}
	
	/**
	 * Method to get the command to select the character set.
	 * @param nCodePage the code page desired
	 * @return the command to select a given character set
	 */
	public byte [] getSelectCharacterSet(int nCodePage)
	{
		dc.trace(16,
			"+getSelectCharacterSet(%d)", new Object [] { new Integer(nCodePage) });
		byte [] aRC =
		{
			0x1d, (byte)0xf0, 0x01, 0x00, 0x1b, 0x74, 0x00,
			0x1d, (byte)0xf0, 0x02, 0x01, 0x1b, 0x20, 0x00
		};
		// Byte 6 selects the single byte table and byte 13 is the last parameter of the spacing
		// command; 437 and 998 keep the defaults.
		switch (nCodePage)
		{
			// Unknown code pages return an empty command, not the default table.
			default:
				aRC = new byte[0];
				dc.trace (33554432,
						"getSelectCharacterSet: invalid character set specified?");
				break;

			case 10:
				aRC[6] = 0x1a;
				break;

			case 101:
				aRC[5] = 0x25;
				aRC[6] = 1;
				break;

			// 197 and 997 also set the last byte to 0.
			case 197:
				aRC[6] = (byte)0xfd;
				aRC[13] = 0x00;
				break;

			case 437:
			case 998:
				break;

			case 720:
				aRC[6] = 0x17;
				break;

			case 737:
				aRC[6] = 0x0a;
				break;

			case 775:
				aRC[6] = 0x1b;
				break;

			case 850:
				aRC[6] = 1;
				break;

			case 852:
				aRC[6] = 2;
				break;

			case 857:
				aRC[6] = 12;
				break;

			case 858:
				aRC[6] = 6;
				break;

			case 860:
				aRC[6] = 3;
				break;

			case 862:
				aRC[6] = 9;
				break;

			case 863:
				aRC[6] = 4;
				break;

			case 864:
				aRC[6] = 0x16;
				break;

			case 865:
				aRC[6] = 5;
				break;

			case 866:
				aRC[6] = 7;
				break;

			case 874:
				aRC[6] = 11;
				break;

			case 932:		// Shift JIS Japanese
				// Two byte sets replace the whole command; the font setting only changes byte 11
				// (2 for large, 1 otherwise).
				if (bUseLargeFont) {
					aRC = new byte []
	                      				{ 
					        0x1d, (byte)0xf0, 0x01, 0x00,
							0x1d, (byte)0xf0, 0x01, (byte)0xcb,
							0x1d, (byte)0xf0, 0x02, 0x02,
							0x1b, 0x20, 0x01							        
					};
				} else {
					aRC = new byte []
	                      				{ 
						    0x1d, (byte)0xf0, 0x01, 0x00,
							0x1d, (byte)0xf0, 0x01, (byte)0xcb,
							0x1d, (byte)0xf0, 0x02, 0x01,
							0x1b, 0x20, 0x01							        
					};
				}
				break;

			case 936:		// simplified Chinese
			case 18030:		// GB 18030
				if (bUseLargeFont) {
					aRC = new byte [] {
							0x1d, (byte)0xf0, 0x01, 0x00,
							0x1d, (byte)0xf0, 0x01, (byte)0xd3,
							0x1d, (byte)0xf0, 0x02, 0x02,
							0x1b, 0x20, 0x01 };
				}
				else {
					aRC = new byte [] {
							0x1d, (byte)0xf0, 0x01, 0x00,
							0x1d, (byte)0xf0, 0x01, (byte)0xd3,
							0x1d, (byte)0xf0, 0x02, 0x01,
							0x1b, 0x20, 0x01 };
				}
				break;

			case 949:		// Korean
				if (bUseLargeFont) {
					aRC = new byte [] {
								0x1d, (byte)0xf0, 0x01, 0x00,
								0x1d, (byte)0xf0, 0x01, (byte)0xce,
								0x1d, (byte)0xf0, 0x02, 0x02,
								0x1b, 0x20, 0x01 };
				}
				else {
					aRC = new byte [] {
							0x1d, (byte)0xf0, 0x01, 0x00,
							0x1d, (byte)0xf0, 0x01, (byte)0xce,
							0x1d, (byte)0xf0, 0x02, 0x01,
							0x1b, 0x20, 0x01 };
				}
				break;

			case 950:		// Traditional Chinese
				if (bUseLargeFont) {			
					aRC = new byte [] {
								0x1d, (byte)0xf0, 0x01, 0x00,
								0x1d, (byte)0xf0, 0x01, (byte)0xc3,
								0x1d, (byte)0xf0, 0x02, 0x02,
								0x1b, 0x20, 0x01 };
				}
				else {
					aRC = new byte [] {
								0x1d, (byte)0xf0, 0x01, 0x00,
								0x1d, (byte)0xf0, 0x01, (byte)0xc3,
								0x1d, (byte)0xf0, 0x02, 0x01,
								0x1b, 0x20, 0x01 };
				}
				break;

			case 997:
				aRC[6] = (byte)0xfe;
				aRC[13] = 0x00;
				break;

			// --- Windows Code Pages
			case 1250:		// Eastern Europe
				aRC[6] = 0x11;
				break;

			case 1251:		// Cyrillic
				aRC[6] = 0x0d;
				break;

			case 1252:		// Latin I
			case 999:		// Ansi
				aRC[6] = 0x08;
				break;

			case 1254:		// Turkish
				// The table values for 1254 and 1256 are swapped when sOemID is "WN".
				if (sOemID.equals ("WN")) {
					aRC[6] = 0x10;
				} else {
					aRC[6] = 0x18;
				}
				break;

			case 1255:		// Hebrew
				aRC[6] = 0x0e;
				break;

			case 1256:		// Arabic
				if (sOemID.equals ("WN")) {
					aRC[6] = 0x18;
				} else {
					aRC[6] = 0x10;
				}
				break;

			case 1257:		// WinBaltRim
				aRC[6] = 0x1c;
				break;

			case 1048:
				aRC[6] = 0x0f;
				break;

			// --- ISO/IEC 8859 Series
			case 28591:		// ISO8859-1 Latin 1, Western Europe
				aRC[6] = 0x12;
				break;

			case 28592:		// ISO8859-2 Latin 2, Central European
				aRC[6] = 0x13;
				break;
				
			case 28594:		// ISO8859-4
				aRC[6] = 0x1d;
				break;

			case 28596:		// ISO8859-6 Arabic
				aRC[6] = 0x19;
				break;

			case 28599:		// ISO8859-9 Latin 5, Turkish
				aRC[6] = 0x14;
				break;

			case 28605:		// ISO8859-15 Latin 9
				aRC[6] = 0x15;
				break;
		}
		dc.traceData(128,
			"-getSelectCharacterSet()", aRC);
		return aRC;
	}

	/**
	 * Method to get a command to set alignment for the given station.
	 * @param nStn the station desired
	 * @param nAlignment the new alignment (-1 left, -2 center, -3 right)
	 * @return the command to set the desired alignment
	 */
	public byte [] getStationAlignment(int nStn, int nAlignment)
	{
		dc.trace(16,
			"+getStationAlignment(%d)", new Object [] { new Integer(nStn),
			new Integer(nAlignment) });

		byte [] aRC = { 0x1b, 'a', 0x00 };
		switch (nAlignment)
		{
			default:
				// left aligned
				break;

			case -2:
				aRC[2] = 0x01;
				break;

			case -3:
				aRC[2] = 0x02;
				break;
		}
		dc.traceData(128,
			"-getStationAlignment()", aRC);
		return aRC;
	}

	/**
	 * Method to get a set bar code rotation for the station given.
	 * Bar code rotation is not supported, so the command is always empty.
	 * @param nStn the station desired
	 * @param nRotation the new rotation to set
	 * @return an empty command
	 */
	public byte [] getStationBarCodeRotation(int nStn, int nRotation)
	{
		dc.trace(16,
			"+getStationBarCodeRotation(%d, %d)", new Object [] { new Integer(nStn),
			new Integer(nRotation) });
		byte [] aRC;
		dc.trace (33554432,
			"getStationBarCodeRotation: bar code rotation is not supported");
		aRC = new byte [] { };
		dc.traceData(128,
			"-getStationBarCodeRotation()", aRC);
		return aRC;
	}

	/**
	 * getStationCharacterMode
	 * Method to get the character mode for the station specified.
	 * @param nStn the station desired
	 * @param characterMode the character mode to be set
	 * @return the command string necessary to set the characteristics
	 *		of the character to be printed to the station
	 */
	public byte [] getStationCharacterMode(int nStn, CharacterMode characterMode)
	{
		dc.trace(16,
			"+getStationCharacterMode(%d, %s)", new Object [] { new Integer(nStn),
			characterMode.toString() });
		int nUpdated = characterMode.getUpdates();
		// With no pending updates nothing is sent, not even the font command.
		if (nUpdated == 0)
		{
			return new byte [] { };
		}

		byte [] aFont = new byte [] { 0x1b, '!', 0x00 };

		// Process compression information
		if (characterMode.isCompressedFont())
		{
			aFont[2] |= 0x01;
		}

		// Process scaling information
		if (characterMode.getVerticalScaling() == 2)
		{
			aFont[2] |= 0x10;
		}
		if (characterMode.getHorizontalScaling() == 2)
		{
			aFont[2] |= 0x20;
		}

		// Process bold information
		if (characterMode.isBold())
		{
			aFont[2] |= 0x08;
		}

		byte [] aSubscript = new byte [] { };

		// Process subscript and superscript information
		if (characterMode.needsUpdating (256) ||
			characterMode.needsUpdating (512))
		{
			// When both are set, subscript wins (1); superscript gives 2 and neither gives 0.
			byte bSeq =
				(byte)((characterMode.isSubscript() || characterMode.isSuperscript()) ?
				(characterMode.isSubscript() ? 1 : 2) : 0);
			aSubscript = new byte [] { 0x1f, 0x05, bSeq };
		}

		byte [] aUnderline = new byte [] { };

		// Process underline information
		if (characterMode.getUnderline() > 0)
		{
			// Underlining sets the 0x80 bit in the font byte and also sends the separate underline
			// command with its thickness.
			aFont[2] = (byte)((aFont[2] | 0x80) & 0xff);
			aUnderline = new byte []
				{ 0x1b, '-', (byte)(characterMode.getUnderline() & 0xff) };
		}

		byte [] aScaling = new byte [] { };
		
		// Scaling beyond double size is sent as a separate command
		if (characterMode.getHorizontalScaling() > 2 || characterMode.getVerticalScaling() > 2)
		{
			// Each scale is sent minus one, horizontal in the high nibble and vertical in the low
			// one; horizontal 3 with vertical 4 gives (2 << 4) | 3 = 0x23.
			byte nScale = (byte)((((characterMode.getHorizontalScaling() - 1) << 4)) | ((characterMode.getVerticalScaling() - 1) & 0xff));
			aScaling = new byte [] { 0x1d, 'b', '1', 0x1d, '!', nScale };
		}
		
		byte [] aReverseVideo = new byte [] { };

		// Process reverse video information
		if (characterMode.needsUpdating (32))
		{
			aReverseVideo = new byte []
				{ 0x1d, 'B', (byte)(characterMode.isReverseVideo() ? 0x01 : 0x00) };
		}

		
		byte [] aItalic = new byte [] { };
		
		// Process Italic information
		if (characterMode.needsUpdating (128))
		{
			aItalic = new byte []
				{ 0x1b, 'I', (byte)(characterMode.isItalic() ? 0x01 : 0x00) };
		}		
		
		// The parts are joined in the order font, subscript, underline, scaling, reverse video,
		// italic; parts not needed are empty and add nothing.
		byte [] aRC = new byte [aFont.length + aSubscript.length +
			aUnderline.length + aScaling.length + aReverseVideo.length + aItalic.length];
		System.arraycopy (aFont, 0, aRC, 0, aFont.length);
		int nLen = aFont.length;
		System.arraycopy (aSubscript, 0, aRC, nLen, aSubscript.length);
		nLen += aSubscript.length;
		System.arraycopy (aUnderline, 0, aRC, nLen, aUnderline.length);
		nLen += aUnderline.length;
		System.arraycopy (aScaling, 0, aRC, nLen, aScaling.length);
		nLen += aScaling.length;
		System.arraycopy (aReverseVideo, 0, aRC, nLen, aReverseVideo.length);
		nLen += aReverseVideo.length;
		System.arraycopy (aItalic, 0, aRC, nLen, aItalic.length);		
		dc.traceData(128,
			"-getStationCharacterMode()", aRC);
		return aRC;
	}

	/**
	 * Method to get a command to set the number of extra dot rows for
	 * line spacing.
	 * @param nStn the station desired
	 * @param nExtraDotRows the number of extra dot rows for line spacing
	 * @return the command string for the station that determines the
	 *		number of extra dot lines in between text lines
	 */
	public byte [] getStationExtraDotRows(int nStn, int nExtraDotRows)
	{
		dc.trace(16,
			"+getStationExtraDotRows(%d, %d)", new Object [] { new Integer(nStn),
			new Integer(nExtraDotRows) });
		StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
		// Line spacing is sent in units of half a dot row; 2 extra rows with a 24 dot line height
		// gives (2 + 24) * 2 = 52.
		int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;
		byte [] aRC = new byte []
					{ 0x1b, 0x33, (byte)(parm & 0xff) };
		
		// if text is rotated by 90 degrees, line spacing is based on the char width
		int nRotation = ptrData.getStationData(nStn).getTextRotation();
		// For 257 and 258 the spacing comes from the character width instead, with no doubling.
		if (nRotation == 257 || nRotation == 258)
		{
			parm = nExtraDotRows + stnMetrics.getDotCharWidth();
			aRC = new byte [] { 0x1b, 0x33, (byte)(parm & 0xff) };
		}
		dc.traceData(128,
			"-getStationExtraDotRows()", aRC);
		return aRC;
	}

	/**
	 * Method to get a command to feed dots to the given station.
	 * Feeds of more than 255 dots are done as line feeds first, with the
	 * remaining dots fed afterwards. Reverse feeding is not supported.
	 * @param nStn the station desired
	 * @param nDots the number of dot rows to feed
	 * @return the command string necessary to perform the feed
	 */
	public byte [] getStationFeedDots(int nStn, int nDots)
	{
		dc.trace(16,
			"+getStationFeedDots(%d, %d)", new Object [] { new Integer(nStn),
			new Integer(nDots) });

		byte [] aLines = null;
		byte [] aDots = null;
		byte [] aRC = null;

		if (nDots == 0)
		{
			aRC = new byte [] { };
		}

		// Get the sign of the feed first, then use the absolute value
		boolean bForward = (nDots >= 0);
		if (!bForward)
		{
			nDots = -nDots;
		}

		// Only 255 dots can be fed at a time
		if (nDots > 255)
		{
			dc.trace (64,
				"getStationFeedDots: number of dots too large, doing line feeds first");
			StationMetrics stnMetrics =
				ptrData.getStationData(nStn).getMetrics();
			int nDotsPerLine = stnMetrics.getDotLineHeight() +
				stnMetrics.getDotLineWhitespace();
			// Whole lines are fed first and the rest as dots; 310 dots at 30 dots per line gives
			// 10 lines and 10 leftover dots.
			int nLines = nDots / nDotsPerLine;
			// getStationFeedLines caps a feed at 100 lines, so a very large request feeds less
			// than asked.
			aLines = getStationFeedLines(nStn, (bForward ? nLines : -nLines));
			nDots -= nLines * nDotsPerLine;
		}
		// After the line split the leftover is always below one line, which stays within the 255
		// limit of the dot command only while a line is no taller than 255 dots.
		if (nDots > 0)
		{
			if (bForward)
			{
				aDots = new byte [] { 0x15, (byte)(nDots & 0xff) };
			}
			else
			{
				aDots = new byte [] { };
				dc.trace (33554432,
					"getStationFeedDots: reverse feeding receipt not supported");
			}
		}
		// With only one of the two parts present, that part is returned on its own.
		if (aLines == null)
		{
			if (aDots != null)
			{
				aRC = aDots;
			}
		}
		else if (aDots == null)
		{
			aRC = aLines;
		}
		// Otherwise, if both are non-null, both commands go out
		else if (aRC == null)
		{
			ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
			buf.addData(aLines);
			buf.addData(aDots);
			aRC = buf.removeData();
		}
		dc.traceData(128,
			"-getStationFeedDots()", aRC);
		return aRC;
	}

	/**
	 * getStationFeedLines
	 * Method to get a command to feed lines to a given station.
	 * @param nStn the station desired
	 * @param nLines the number of lines to feed
	 * @return the command to feed a number of lines
	 */
	public byte [] getStationFeedLines(int nStn, int nLines)
	{
		dc.trace(16,
			"+getStationFeedLines(%d, %d)", new Object [] { new Integer(nStn),
				new Integer(nLines) });

		byte [] aRC;

		if (nLines == 0)
		{
			aRC = new byte [] { };
		}
		else if (nLines > 0)
		{
			// Line feeds are capped at 100 lines per command.
			if (nLines > 100)
			{
				nLines = 100;
				dc.trace (64,
					"getStationFeedLines: reducing number of lines to 100");
			}
			aRC = new byte [] { 0x1b, 0x64, (byte)(nLines & 0xff) };
		}
		else
		{
			// Negative counts return an empty command.
			aRC = new byte [] { };
			dc.trace (33554432,
				"getStationFeedLines: reverse feeding receipt not supported");
		}
		dc.traceData(128,
			"-getStationFeedLines()", aRC);
		return aRC;
	}

	
	/**
	 * @param nStn the station desired
	 * @param aData the data of the barcode
	 * @param nSymbology the symbology desired
	 * @param nDotHeight the height of the barcode in dots
	 * @param nDotWidth the width of the barcode in dots
	 * @param nAlignment the alignment of the barcode
	 * @return byte [], with the command required to print a Data Matrix bar code,
	 *		or an empty array if no symbol size fits
	 */
	public byte [] getSequencePrintDataMatrixBarCode (int nStn, byte [] aData, int nSymbology, int nDotHeight, int nDotWidth, int nAlignment)
	{
		dc.trace(16,
				"+getSequencePrintDataMatrixBarCode()");

		byte [] aRC = { };
		ByteBuffer buf = new ByteBuffer(44 + aData.length);

		byte nDefModSize = 4;
		boolean bSquare = true;	// default is square
		int nPrintWidthSize = 0;
		int nPrintHeightSize = 0;
		byte bModType = 0x30;
		byte bModSize = nDefModSize;

		// wider than high is a rectangle, higher than wide is not supported
		if (nDotHeight < nDotWidth)
		{
			bSquare = false;
		}
		else if (nDotHeight != nDotWidth)
		{
			return aRC;
		}

		int i, j, iSelected = 0, jSelected = 0, iSelectedHeight = 0, jSelectedWidth = 0;
		if (bSquare)
		{
			bModSize = nDefModSize;
			bModType = 0x30;
			// Modules are 4 dots wide, so a 100 dot width allows 25 modules and the square loop
			// below picks 24.
			int nPrintWidth = nDotWidth / nDefModSize;
			// pick the largest square symbol size that fits
			int [] aSquareSizes =
			{
				10, 12, 14, 16, 18, 20, 22, 24, 26,
				32, 36, 40, 44, 48, 52,
				64, 72, 80, 88, 96, 104,
				120, 132, 144
			};
			// The loop stops at the first size that is too large, so the size table must stay in
			// ascending order; a width below 40 dots leaves nPrintWidthSize at 0.
			for (i = 0, nPrintWidthSize = 0; 
				 i < aSquareSizes.length && aSquareSizes[i] <= nPrintWidth; 
				 i++)
			{
				nPrintWidthSize = aSquareSizes[i];
			}
			
			dc.trace(32,
				"..getSequencePrintDataMatrixBarCode aSquareSizes.length:" + aSquareSizes.length);
			dc.trace(32,
					"..getSequencePrintDataMatrixBarCode nPrintWidth:" + nPrintWidth);
		}
		else
		{
			bModType = 0x31;
			// rectangular symbol sizes; the table rows are module sizes 3 to 16
			int [] aRectSizesD1 = new int [] { 8, 8, 8, 12, 12, 12, 16, 16, 16 };
			int [] aRectSizesD2 = new int [] { 0, 18, 32, 0, 26, 36, 0, 36, 48 };
			int [][] aWidths =
			{
				{ 0, 54, 96, 0, 78, 108, 0, 108, 144 },
				{ 0, 72, 128, 0, 104, 144, 0, 144, 192 },
				{ 0, 90, 160, 0, 130, 180, 0, 180, 240 },
				{ 0, 108, 192, 0, 156, 216, 0, 216, 288 },
				{ 0, 126, 224, 0, 182, 252, 0, 252, 336 },
				{ 0, 144, 256, 0, 208, 288, 0, 288, 384 },
				{ 0, 162, 288, 0, 234, 324, 0, 324, 432 },
				{ 0, 180, 320, 0, 260, 360, 0, 360, 480 },
				{ 0, 198, 352, 0, 286, 396, 0, 396, 528 },
				{ 0, 216, 384, 0, 312, 432, 0, 432, 576 },
				{ 0, 234, 416, 0, 338, 468, 0, 468, -1 },
				{ 0, 252, 448, 0, 364, 504, 0, 504, -1 },
				{ 0, 270, 480, 0, 390, 540, 0, 540, -1 },
				{ 0, 288, 512, 0, 416, 576, 0, 576, -1 }
			};
			int [][] aHeights =
			{
				{ 24, 24, 24, 36, 36, 36, 48, 48, 48 },
				{ 32, 32, 32, 48, 48, 48, 64, 64, 64 },
				{ 40, 40, 40, 60, 60, 60, 80, 80, 80 },
				{ 48, 48, 48, 72, 72, 72, 96, 96, 96 },
				{ 56, 56, 56, 84, 84, 84, 112, 112, 112 },
				{ 64, 64, 64, 96, 96, 96, 128, 128, 128 },
				{ 72, 72, 72, 108, 108, 108, 144, 144, 144 },
				{ 80, 80, 80, 120, 120, 120, 160, 160, 160 },
				{ 88, 88, 88, 132, 132, 132, 176, 176, 176 },
				{ 96, 96, 96, 144, 144, 144, 192, 192, 192 },
				{ 104, 104, 104, 156, 156, 156, 208, 208, -1 },
				{ 112, 112, 112, 168, 168, 168, 224, 224, -1 },
				{ 120, 120, 120, 180, 180, 180, 240, 240, -1 },
				{ 128, 128, 128, 192, 192, 192, 256, 256, -1 }
			};
			int tempModSize = -1;

			int nD1 = 0, nD2 = 0;
			// the height cannot exceed 256
			int nSearchDotHeight = nDotHeight;
			// No table height is above 256, so larger heights are capped here to still find a
			// match.
			if (nSearchDotHeight > 256) { nSearchDotHeight = 256; }
			// Rows run from module size 16 down to 3. A cell is taken when it fits within
			// nDotWidth, is at least the searched height and is no narrower than the best so far;
			// ties on width go to the later, smaller module size.
			for (i = 13; i > -1; i--)
			{
				for (j = 0; j < 9; j++)
				{
					// Width entries of 0 mark sizes with no rectangular form and -1 marks sizes
					// unavailable at that module size; both fail the width tests.
					if ((nDotWidth >= aWidths[i][j]) && (aWidths[i][j] > 0) && (aWidths[i][j] >= jSelectedWidth) && 
						(aHeights[i][j] >= nSearchDotHeight))
					{
						tempModSize = i + 3;
						nD1 = aRectSizesD1[j];
						nD2 = aRectSizesD2[j];
						iSelected = i;
						jSelected = j;
						iSelectedHeight = aHeights[i][j];
						jSelectedWidth = aWidths[i][j];
						dc.trace(32,
							"....getSequencePrintDataMatrixBarCode iSelected:" + iSelected);
						dc.trace(32,
							"....getSequencePrintDataMatrixBarCode jSelected:" + jSelected);
						dc.trace(32,
							"....getSequencePrintDataMatrixBarCode iSelectedHeight:" + iSelectedHeight);
						dc.trace(32,
							"....getSequencePrintDataMatrixBarCode jSelectedWidth:" + jSelectedWidth);
					}
				}
			}
			// Row index i maps to module size i + 3, so row 0 is size 3 and row 13 is size 16.
			bModSize = (byte)(tempModSize & 0xff);
			nPrintHeightSize = nD1;
			nPrintWidthSize = nD2;
			
			// tempModSize is still -1 only when no cell matched.
			if (tempModSize < 0)
			{
				return aRC;					// nothing fits, return the empty array
			}
		}
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode nDotHeight:" + nDotHeight);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode nDotWidth:" + nDotWidth);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode nPrintHeightSize:" + nPrintHeightSize);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode nPrintWidthSize:" + nPrintWidthSize);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode bModSize:" + bModSize);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode bModType:" + bModType);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode iSelected:" + iSelected);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode jSelected:" + jSelected);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode iSelectedHeight:" + iSelectedHeight);
		dc.trace(32,
				"..getSequencePrintDataMatrixBarCode jSelectedWidth:" + jSelectedWidth);

		boolean bAllowAlignment = true; // for 2d codes, we use align
		
		if (bAllowAlignment)
		{
			switch (nAlignment)
			{
				case -3:
				case -2:
				case -1:
					buf.addData (getStationAlignment(nStn, nAlignment));
					break;

				default:
					buf.addData(getStationAlignment(nStn, -1));
					break;
			}
		}
		String temp = "";

		// module size
		byte [] byteTemp = new byte [] { 0x1d, 0x28, 0x6B, 03, 0,
						0x36, 0x43,
						bModSize
	    		};
		buf.addData(byteTemp);
		
		// symbol type and size
		byte bD1 = 0, bD2 = 0;
		if (bSquare)
		{
			// A square symbol sends the same size for both dimensions.
			bD1 = (byte)(nPrintWidthSize & 0xff);
			bD2 = (byte)(nPrintWidthSize & 0xff);		
		}
		else
		{
			bD1 = (byte)(nPrintHeightSize & 0xff);
			bD2 = (byte)(nPrintWidthSize & 0xff);
		}
		byteTemp = new byte []
				{ 0x1d, 0x28, 0x6B, 5, 0,
	    		0x36, 0x42,
	    		bModType,
	    		bD1, bD2
	    		};
		buf.addData(byteTemp);	

		int k = aData.length + 3;	// data plus the three parameter bytes
		// The length is sent low byte first and counts the three parameter bytes; 300 data bytes
		// gives k = 303, pl = 0x2F, ph = 0x01.
		byte ph = (byte)(k / 256), pl = (byte)(k % 256);
		byteTemp = new byte []
							{ 
			0x1d, 0x28, 0x6B,
							pl, ph,
							0x36, 0x50,   // Store the data matrix symbol
							0x30
							};
		buf.addData(byteTemp);			 
		buf.addData(aData);

		byteTemp = new byte []
						{ 0x1d, 0x28, 0x6B,
			0x03, 0,    // parm length 3
			0x36,
			0x51,   // print the symbol
			0x30
			};
		buf.addData(byteTemp);
		
		if (bAllowAlignment)
		{
			// Alignment is put back to left so text printed after the symbol is not affected.
			buf.addData (getStationAlignment(nStn, -1));
		}

		aRC = buf.removeData();
		dc.traceData(128, "-getSequencePrintDataMatrixBarCode()", aRC);
		
		return (aRC);
		
	}

	
	/**
	 * @param nStn the station desired
	 * @param aData the data of the barcode
	 * @param nSymbology the symbology desired
	 * @param nDotHeight the height of the barcode in dots
	 * @param nDotWidth the width of the barcode in dots
	 * @param nAlignment the alignment of the barcode
	 * @param qrErrCorrectionLevel the error correction level (0-3)
	 * @param qrModSize the module size
	 * @return byte [], with the command required to print a QR code
	 */
	public byte [] getSequencePrintQRBarCode (int nStn, byte [] aData, 
			int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, int qrErrCorrectionLevel, int qrModSize)
	{

		byte [] aRC = { };

		ByteBuffer buf = new ByteBuffer(44 + aData.length);
		switch (nAlignment)
		{
			case -3:
			case -2:
			case -1:
				buf.addData (getStationAlignment(nStn, nAlignment));
				break;

			default:
				buf.addData(getStationAlignment(nStn, -1));
				break;
		}
		String temp = "";
		// select the model
		byte [] byteTemp = new byte []
		{ 0x1d, 0x28, 0x6B,
		        0x04, 00,
		        0x31,
		        0x41,   // ('A')
		        0x32,	// model 2
		        0
			};
		buf.addData(byteTemp);
		// module size
		byteTemp = new byte []
						{ 0x1d, 0x28, 0x6B,
				    0x03, 00,
				    0x31,
				    0x43,	// ('C')
				    (byte)qrModSize
	        	};
		buf.addData(byteTemp);
		
		// error correction level
		byteTemp = new byte []
		{ 0x1d, 0x28, 0x6B,
			    03, 00,
				0x31,
		        0x45,	// ('E')
		        (byte)('0'+(byte)qrErrCorrectionLevel)
			};
		buf.addData(byteTemp);
		
		// Same little endian length as in the Data Matrix command; 10 data bytes gives pl = 13, ph
		// = 0.
		int k = aData.length + 3;
		byte ph = (byte)(k / 256), pl = (byte)(k % 256);
		byteTemp = new byte []
							{ 
			0x1d, 0x28, 0x6B,
							pl, ph,
							0x31,
							0x50,   // Store the symbol data
							0x30
							};
		buf.addData(byteTemp);
		buf.addData(aData);

		byteTemp = new byte []
						{ 0x1d, 0x28, 0x6B,
		        03, 00,
		        0x31,
		        0x51,   // print the symbol
                0x30
                };
		buf.addData(byteTemp);

		aRC = buf.removeData();
		
		return aRC ;
	}
	/**
	 * @param nStn the station desired
	 * @param aData the data of the barcode
	 * @param nSymbology the GS1 DataBar symbology desired
	 * @param nDotHeight the height of the barcode in dots
	 * @param nDotWidth the width of the barcode in dots
	 * @param nAlignment the alignment of the barcode
	 * @param nTextPos the position of the human readable text
	 * @param nRotation the rotation
	 * @return byte [], with the command required to print a GS1 DataBar bar code
	 */
	public byte [] getSequencePrintGS1Databar (int nStn, byte [] aData, 
			int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation)
	{
		byte [][] byteResult = getHeightWidthBytes (nDotHeight, nDotWidth, nSymbology);
		byte [] aDotWidth = byteResult[1];
		byte [] aBarcodeRot = null, aResetRot = null;
		
		byte [][] aByteResult = getRotationBytes(nRotation);
		aBarcodeRot = aByteResult[0];
		aResetRot = aByteResult[1];

		// 0 = no text, 1 = text above, 2 = text below
		nTextPos = -11 - nTextPos;
		aByteResult = getTextBytes(nTextPos);
    	byte [] aTextPos = aByteResult[0];
    	byte [] aTextTerm = aByteResult[1];
    	byte [] aTextCompress = aByteResult[2];
    	byte [] aTextDeCompress = aByteResult[3];
    	
		byte [] aBarCode = new byte [] { 0x1d, 0x6b, 0x51 };
		byte [] aZeroByte = new byte [] { 0 };
		switch (nSymbology)
		{
		case 131:
			aBarCode[2] = 0x51;	
			break;
		case 132:
			aBarCode[2] = 0x56;
			break;
		case 133:
			aBarCode[2] = 0x53;
			break;
		case 134:
			aBarCode[2] = 0x54;	
			break;
		default:
			break;
		}

		aByteResult = getAlignmentBytes (nStn, nAlignment, nSymbology, nDotWidth);
		byte [] aAlign = aByteResult[0];
		byte [] aResetAlign = aByteResult[1];
		byte [] aTextPadLeft = aByteResult[2];
		byte [] aTextPadRight = aByteResult[3];
		
		ByteBuffer buf = new ByteBuffer(8+
				aData.length +
			aBarcodeRot.length +
			aResetRot.length +
			aTextPos.length +
			aTextCompress.length +
			aAlign.length +
			aTextPadLeft.length +
			aData.length +		// text version
			aTextPadRight.length +
			aTextTerm.length  +
			aTextDeCompress.length +
			aResetAlign.length +
			aDotWidth.length);

		// This leading alignment uses nAlignment as passed, even when it is not -1, -2 or -3.
		buf.addData(getStationAlignment  (nStn, nAlignment));
		
       	// Text above sends the human readable line before the bar code, text below after it; each
       	// ends with a line feed and restores spacing and alignment.
       	switch (nTextPos)
    	{
    	    case 0:	// no text
    	        buf.addData(aDotWidth);
    	        buf.addData(aBarcodeRot);
    	        buf.addData(aBarCode);
    	        buf.addData(aData);
    	        // The GS1 DataBar data is followed by a zero byte.
    	        buf.addData(aZeroByte);
    	        buf.addData(aResetRot);
    	        break;

    	    case 1:	// text above
    	        buf.addData(aTextCompress);
    	        buf.addData(aAlign);
    	        buf.addData(aTextPadLeft);
    	        buf.addData(aData);
    	        buf.addData(aTextPadRight);
    	        buf.addData(aTextTerm);
    	        buf.addData(aTextDeCompress);
    	        buf.addData(aDotWidth);
    	        buf.addData(aBarcodeRot);
    	        buf.addData(aBarCode);
    	        buf.addData(aData);
    	        buf.addData(aZeroByte);
    	        buf.addData(aResetRot);
    	        buf.addData(aResetAlign);
    	        break;

    	    case 2:	// text below
    	        buf.addData(aDotWidth);
    	        buf.addData(aBarcodeRot);
    	        buf.addData(aBarCode);
    	        buf.addData(aData);
    	        buf.addData(aZeroByte);
    	        buf.addData(aResetRot);
    	        buf.addData(aTextCompress);
    	        buf.addData(aAlign);
    	        buf.addData(aTextPadLeft);
    	        buf.addData(aData);
    	        buf.addData(aTextPadRight);
    	        buf.addData(aTextTerm);
    	        buf.addData(aTextDeCompress);
    	        buf.addData(aResetAlign);
    	        break;

    	    default:
    	        break;
    	}

		byte [] aRC = buf.removeData();
		
		return aRC;
	}

	/**
	 * Gets the bar code height and width commands.
	 * @param nDotHeight the height in dots
	 * @param nDotWidth the width in dots
	 * @param nSymbology the symbology
	 * @return the height command at [0] and the width command at [1]
	 */
	public byte [][] getHeightWidthBytes (int nDotHeight, int nDotWidth, int nSymbology)
	{
		byte [][] byteResult	= { { }, { } };
		
		// The height is sent in one byte, so it is capped at 255.
		if (nDotHeight > 255)
		{
			nDotHeight = 255;
		}
		
		// GS1 DataBar symbologies 131 to 134 send no height command, only the combined width
		// command at [1].
		if (  nSymbology != 131 
		   && nSymbology != 132
		   && nSymbology != 133
		   && nSymbology != 134
		   )  
		{
			byteResult [0] = new byte [] { 0x1d, 0x68,
		        (byte)(nDotHeight & 0xff) };
			byteResult [1] = new byte [] { 0x1d, 0x77,
		        (byte)(nDotWidth & 0xff) };
		} else
		{
			// GS1 DataBar symbologies use a combined size command
			byteResult [0] = new byte [] { };
			byteResult [1] = new byte []
			{ 0x1d, 0x71, (byte)(nDotWidth & 0xff),
			  0, 0,
			  (byte)(nDotWidth & 0xff),
			  0x16,
			  0x19,
			  0
			};
		}
		return (byteResult);
	}

	/**
	 * Gets the commands to rotate a bar code and to reset the rotation.
	 * @param nRotation the rotation
	 * @return the rotate command at [0] and the reset command at [1]
	 */
	public byte [][] getRotationBytes (int nRotation)
	{
		byte [][] byteResult = { { }, { } };
		
		switch (nRotation)
		{
			case 257:
		        byteResult [0] = new byte [] { 0x1B, 0x56, 0x01 };
		        byteResult [1] = new byte [] { 0x1B, 0x56, 0x00 };
		        break;
			// Rotation 258 is reset with the same command as 257.
			case 258:
		        byteResult [0] = new byte [] { 0x1b, 0x12 };
		        byteResult [1] = new byte [] { 0x1B, 0x56, 0x00 };
		        break;
			case 259:
				byteResult [0] = new byte [] { 0x1B, 0x7b, 01};
				byteResult [1] = new byte [] { 0x1B, 0x7b, 00};
		        break;
		    // Unknown rotations leave both commands empty.
		    default:
		        byteResult [0] = new byte [] { };
		        byteResult [1] = new byte [] { };
		        break;
		}

		return (byteResult);
		
	}


	/**
	 * Gets the alignment commands and the padding for the human readable text.
	 * @param nStn the station desired
	 * @param nAlignment the alignment
	 * @param nSymbology the symbology
	 * @param nDotWidth the width in dots
	 * @return the align command at [0], the reset command at [1], and the
	 *		text padding before at [2] and after at [3]
	 */
	public byte [][] getAlignmentBytes (int nStn, int nAlignment,  int nSymbology, int nDotWidth)
	{
		byte [][] byteResult = { { }, { },{ }, { }};
		
		// The reset command is always left alignment.
		byteResult[1] = getStationAlignment (nStn, -1);

		// An alignment of 0 leaves the align command empty here and in the default case below.
		if (nAlignment != 0)
		{
			byteResult[0] = getStationAlignment (nStn, nAlignment);
		} 
		
		switch (nAlignment)
		{
			// Right alignment pads the text on the right only; the amount depends on the symbology
			// and module width so the text lines up with the bar code.
			case -3:
				byteResult[2] = new byte [] { 0 };
				if (nSymbology == 131)
				{
					switch (nDotWidth)
					{
						case 2:
							byteResult[3] = new byte [] { };
							break;
						case 3:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
						case 4:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						case 5:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						default:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
					}
				}
				else if (nSymbology == 132)
				{
					switch (nDotWidth)
					{
						case 2:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
						case 3:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						default:
							byteResult[3] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
					}
				}
				else if (nSymbology == 133)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							byteResult[3] = new byte [] { };
							break;
						case 4:
							byteResult[3] = new byte [] { };
							break;
						case 5:
							byteResult[3] = new byte [] { 0x20, 0x20 };
							break;
						default:
							byteResult[3] = new byte [] { };
							break;
					}
				}
				else if (nSymbology == 134)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							byteResult[3] = new byte [] { };
							break;
						case 4:
							byteResult[3] = new byte [] { 0x20 };
							break;
						default:
							byteResult[3] = new byte [] { };
							break;
					}
				}
				else
				{
					byteResult[3] = new byte [] { 0x20, 0x20 };
				}
				break;

			case -2:
				byteResult[2] = new byte [] { 0x20, 0x20 };
				byteResult[3] = new byte [] { 0 };
				break;

			// Left alignment pads the text on the left only; [3] gets a single zero byte.
			case -1:
				if (nSymbology == 131)
				{
					switch (nDotWidth)
					{
						case 2:
							byteResult[2] = new byte [] { };
							break;
						case 3:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
						case 4:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						case 5:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						default:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
					}
				}
				else if (nSymbology == 132)
				{
					switch (nDotWidth)
					{
						case 2:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
						case 3:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20, 0x20 };
							break;
						default:
							byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
							break;
					}
				}
				else if (nSymbology == 133)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							byteResult[2] = new byte [] { };
							break;
						case 4:
							byteResult[2] = new byte [] { };
							break;
						case 5:
							byteResult[2] = new byte [] { 0x20, 0x20 };
							break;
						default:
							byteResult[2] = new byte [] { };
							break;
					}
				}
				else if (nSymbology == 134)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							byteResult[2] = new byte [] { };
							break;
						case 4:
							byteResult[2] = new byte [] { 0x20 };
							break;
						default:
							byteResult[2] = new byte [] { };
							break;
					}
				}
				else
				{
					byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
				}
				byteResult[3] = new byte [] { 0 };
				break;

			default:
				// Any alignment other than -1, -2, -3 or 0 is treated as centered.
				byteResult[0] = (nAlignment == 0) ? new byte [] { } : getStationAlignment (nStn, -2);
				byteResult[2] = new byte [] { 0x20, 0x20, 0x20, 0x20 };
				byteResult[3] = new byte [] { 0 };
				break;
		}

		return (byteResult);
		
	}

	/**
	 * Gets the commands used around the human readable text of a bar code.
	 * @param nTextPos the text position
	 * @return the text position command at [0], the line terminator at [1],
	 *		and the commands to set and reset the character spacing at [2] and [3]
	 */
	public byte [][] getTextBytes (int nTextPos)
	{
		
		byte [][] byteResult = { { }, { },{ }, { }};

		byteResult[0] = new byte [] { 0x1d, 0x48,
		        (byte)(nTextPos & 0xff) };
		byteResult[1] = new byte [] { 0xa };
		byteResult[2] = new byte [] { 0x1b, ' ', 1 };
		byteResult[3] = new byte [] { 0x1b, ' ', 0 };
		
		return byteResult;
	}

	
	/**
	 * Gets the command to print a bar code on the given station.
	 * @return the command to print the bar code
	 */
	public byte [] getStationPrintBarCode(int nStn, byte [] aData, int nSymbology,
		int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation,
		int qrErrCorrectionLevel, int qrModSize, 
		int iBC93ssSuppressOption, boolean bCode128Auto)
	{
		dc.traceData( 16,
			"+getStationPrintBarCode798(%d, %d, %d, %d, %d, %d, %d)",
			new Object [] { new Integer(nStn), new Integer(nSymbology),
			new Integer(nDotHeight), new Integer(nDotWidth),
			new Integer(nAlignment), new Integer(nTextPos), 
			new Integer(nRotation)}, aData);
		byte[] aRC;

		if (nSymbology == 203)	// Data Matrix
		{		
			aRC = getSequencePrintDataMatrixBarCode (nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment);
		}
		else 
		if (nSymbology == 204)	// QR code
		{		
			aRC = getSequencePrintQRBarCode (nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment,
					qrErrCorrectionLevel, qrModSize);
		}
		else if (   nSymbology == 131 
				|| nSymbology == 132
				|| nSymbology == 133
				|| nSymbology == 134
		   )
		{
			aRC = getSequencePrintGS1Databar(nStn, aData, nSymbology, 
				nDotHeight, nDotWidth, nAlignment, nTextPos, nRotation);
		} else if (nDotHeight <= 0)
		{
			aRC = new byte [] { };
			
		} else
		{
			
			byte[][] byteResult = getHeightWidthBytes (nDotHeight, nDotWidth, nSymbology);
			byte [] aDotHeight = byteResult[0];
			byte [] aDotWidth = byteResult[1];

			// normal one dimensional bar code types
			byte [] aBarCode = { 0x1d, 0x6b, 0x41, 0 };
			byte [] aMultBCStart = new byte [0];
			byte [] aMultBCStop = new byte [0];

			// symbologies above 501 carry flags for the start or end of a multiple bar code package
			if (nSymbology > 501)
			{
				nSymbology -= 501;

				if (nSymbology > 16384)
				{
					nSymbology -= 16384;
					aMultBCStop = new byte [] { 0x1d, 0x6b, (byte)0xff, 0 };
				}
				else if (nSymbology > 8192)
				{
					nSymbology -= 8192;
					aMultBCStart = new byte [] { 0x1d, 0x6b, (byte)0xff, 01 };
				}
			}

			boolean bNullTerminated = false;
			switch (nSymbology)
			{
			case 102:	// UPC-E
				aBarCode[2] = 0x42;
				break;
			case 103:	// EAN-8
				aBarCode[2] = 0x44;
				break;
			case 104:	// EAN-13
				aBarCode[2] = 0x43;
				break;
			case 106:	// ITF
				aBarCode[2] = 0x46;
				break;
			case 107:	// Codabar
				aBarCode[2] = 0x47;
				break;
			case 108:	// Code 39
				aBarCode[2] = 0x45;
				break;
			case 109:	// Code 93
				aBarCode[2] = 0x48;
				break;
			case 110:	// Code 128
				aBarCode[2] = 0x49;
				break;
			// 120 and 220 share the same command.
			case 120:
			case 220:
				// This form has a three byte header and no length byte; the data follows directly.
				aBarCode = new byte [] { 0x1d, 0x6b, 0x5b };
				bNullTerminated = true;
				break;
			case 123:	// Code 128 parsed
				if (bCode128Auto)
				{
					aBarCode[2] = 0x4a;
				}
				else
				{
					aBarCode[2] = 0x49;
				}
				break;
			case 201:	// PDF417
				aBarCode[2] = 0x4b;
				break;
			case 320:
				aBarCode = new byte [] { 0x1d, 0x6b, 0x5c };
				bNullTerminated = true;
				break;
			case 420:
				aBarCode[2] = 0x4e;
				break;
			default:
				break;
			}

			// length prefixed bar codes carry the data length
			if (!bNullTerminated)
			{
				// The data length is sent in one byte, so only its low 8 bits reach the printer.
				aBarCode[3] = (byte)(aData.length & 0xff);
			}

			byteResult = getAlignmentBytes (nStn, nAlignment, nSymbology, nDotWidth);
			byte [] aAlign = byteResult[0];
			byte [] aResetAlign = byteResult[1];
			
			// Same mapping as for GS1 DataBar: -11 gives 0, -12 gives 1, -13 gives 2.
			nTextPos = -11 - nTextPos;
			byte [] aTextPos = { 0x1d, 0x48, (byte)(nTextPos & 0xff) };

			byteResult = getRotationBytes(nRotation);
			byte [] aBarcodeRot = byteResult[0];
			byte [] aResetRot = byteResult[1];

			ByteBuffer buf = new ByteBuffer(aMultBCStart.length + aAlign.length + aDotWidth.length
					+ aDotHeight.length + aTextPos.length + aBarcodeRot.length + aBarCode.length + aData.length
					+ aResetRot.length + aMultBCStop.length + aResetAlign.length);
			buf.addData(aMultBCStart);
			buf.addData(aAlign);
			buf.addData(aDotWidth);
			buf.addData(aDotHeight);
			buf.addData(aTextPos);
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData);
			buf.addData(aResetRot);
			buf.addData(aMultBCStop);
			buf.addData(aResetAlign);
			aRC = buf.removeData();
		}
		dc.traceData(128,
			"-getStationPrintBarCode()", aRC);
		return aRC;
	}

	/**
	 * Gets the command to set the print rotation of a station.
	 * @param nStn the station desired
	 * @param nRotation the rotation
	 * @return the command to set the rotation
	 */
	public byte [] getStationRotation(int nStn, int nRotation)
	{
		dc.trace(16,
			"+getStationRotation(%d)", new Object [] { new Integer(nRotation) });
		byte [] aRC;
		switch (nRotation)
		{
			case 1:
				// Rotation 1 clears both rotation modes.
				aRC = new byte [] { 0x1b, 0x56, 0, 0x1b, 0x7b, 0 };
				break;
			case 257:
				aRC = new byte [] { 0x1b, 0x56, 1 };
				break;
			case 258:
				aRC = new byte [] { 0x1b, 0x12 };
				break;
			case 259:
				aRC = new byte [] { 0x1b, 0x7b, 1 };
				break;
			default:
				aRC = new byte [] { };
				dc.trace (33554432,
					"getStationRotation: invalid rotation specified");
				break;
		}
		dc.traceData(128,
			"-getStationRotation()", aRC);
		return aRC;
	}

	/**
	 * User defined characters are not supported, so the command is always empty.
	 * @return an empty command
	 */
	public byte [] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte [] aData)
	{
		dc.traceData(16,
			"+getStationSetUserDefinedChar(%d, %d, %d, %s)",
			new Object [] { new Integer(nStn), new Integer(nFirst), new Integer(nLast) }, aData);
		byte [] aRC = new byte [] { };
		dc.trace (33554432,
			"getStationSetUserDefinedChar: not supported");
		dc.traceData(128,
			"-getStationSetUserDefinedChar()", aRC);
		return aRC;
	}

	/**
	 * Gets the command to write flash memory.
	 * @param nArea the area to write
	 * @return the command to write the flash memory
	 */
	public byte [] getWriteFlashMemory(byte nArea)
	{
		dc.trace(16,
			"+getWriteFlashMemory(%d)", new Object [] { new Byte(nArea) });
		byte [] aRC = { 0x1d, 0x22, nArea };
		dc.traceData(128,
			"-getWriteFlashMemory()", aRC);
		return aRC;
	}

	/**
	 * Gets a simple sequence and the number of response bytes it returns.
	 * @param nEscSeq the index of the sequence
	 * @param anResponseLen receives the number of response bytes, may be null
	 * @return the sequence
	 */
	protected byte [] getSimpleSequence(int nEscSeq, int [] anResponseLen)
	{
		dc.trace(16,
			"+getSimpleSequence(%d)", new Object [] { new Integer(nEscSeq) });
		byte [] aRC;
		// Only the upper bound is checked, so nEscSeq must not be negative.
		if (nEscSeq < aSimpleSeqs.length)
		{
			aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
			{
				anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
			}
		}
		else
		{
			dc.trace (33554432,
				"getSimpleStationSequence: invalid sequence specified");
			aRC = new byte [] { };
			if (anResponseLen != null)
			{
				anResponseLen[0] = 0;
			}
		}
		// The response length is read only for tracing, and 0 is shown when no array was passed.
		if (dc.getEnabled())
		{
			dc.traceData(128, "-getSimpleSequence(%d)",
				new Object [] { new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
		}
		return aRC;
	}

	/**
	 * Gets a simple station sequence and the number of response bytes it returns.
	 * @param nStn the station desired
	 * @param nEscSeq the index of the sequence
	 * @param anResponseLen receives the number of response bytes, may be null
	 * @return the sequence
	 */
	protected byte [] getSimpleStationSequence(int nStn, int nEscSeq, int [] anResponseLen)
	{
		dc.trace(16,
			"+getSimpleStationSequence(%d, %d)", new Object [] { new Integer(nStn), new Integer(nEscSeq) });
		byte [] aRC;
		// nStn must index a non-null row; only station 1 has sequences, so the other stations
		// would fail here.
		if (nEscSeq < aSimpleStnSeqs[nStn].length)
		{
			aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
			if (anResponseLen != null)
			{
				anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
			}
		}
		else
		{
			dc.trace (33554432,
				"getSimpleStationSequence: invalid sequence specified");
			aRC = new byte [] { };
			if (anResponseLen != null)
			{
				anResponseLen[0] = 0;
			}
		}
		if (dc.getEnabled())
		{
			dc.traceData(128, "-getSimpleStationSequence(%d)",
				new Object [] { new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
		}
		return aRC;
	}
}
