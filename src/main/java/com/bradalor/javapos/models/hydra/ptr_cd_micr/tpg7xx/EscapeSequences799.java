package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

public class EscapeSequences799 extends PCMEscapeSequences
{
    boolean bUseLargeFont = true;

    /**
     * Table of simple escape sequences.
     */
    private EscapeSequenceEntry aSimpleSeqs[] =
    {
        new EscapeSequenceEntry(new byte[]{(byte) 0x1B, (byte) 0x07}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{0x1B, 0x3A, 0x30, 0x30, 0x30}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x49, 0x40, 0x27, 0x1D, 0x49, 0x40, 0x23,
                0x1D, 0x49, 0x40, 0x2B, 0x1D, 0x49, 0x40, (byte) 0x97,
                0x1D, 0x49, 0x40, 0x33, 0x1D, 0x49, 0x40, (byte) 0xA3},
                22*3+11),
        new EscapeSequenceEntry(new byte[]{0x10, 0x05, 0x02}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, (byte) 0xF0, 0x01, 0x00}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x61, 0x00}, 4),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x61, 0x2F}, 4),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),

        new EscapeSequenceEntry(new byte[]{0x1D, 0x72, 0x04}, 1),
        new EscapeSequenceEntry(new byte[]{0x1B, 0x77, 0x46}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x04, 0x04}, 1),

        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x49, 0x02}, 1),
        new EscapeSequenceEntry(new byte[]{}, 0),

        new EscapeSequenceEntry(new byte[]{0x1B, 0x25, 0x01}, 0),
        new EscapeSequenceEntry(new byte[]{0x1B, 0x76, 0x1B, 0x75, 0x00}, 2),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x04, 0x01,
                                           0x1D, 0x04, 0x02,
                                           0x1D, 0x04, 0x03,
                                           0x1D, 0x04, 0x04}, 4),
        new EscapeSequenceEntry(new byte[]{}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, (byte) 0x97, 0x03, 0x00}, 8),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x40, 0x31}, 1),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x40, 0x32}, 1),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x22, 0x31}, 0),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x22, 0x55, 0x00, 0x00}, 1),
        new EscapeSequenceEntry(new byte[]{0x1D, 0x23, 0x00}, 0)
    };

    /**
     * Station specific simple sequences
     */
    private EscapeSequenceEntry aSimpleStnSeqs[][] =
    {
        null,
        new EscapeSequenceEntry[]
        {
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{}, 0),
            new EscapeSequenceEntry(new byte[]{29,42}, 0)
        },
        null
    };

    /**
     * Constructor for class.
     *
     * @param bUseColorPOS Should we use color POS specific sequences?
     */
    public EscapeSequences799(boolean bUseColorPOS)
    {
        // Color POS printers use a different command for station 1, entry 6; the shared table is
        // edited per instance.
        if(bUseColorPOS)
        {
            aSimpleStnSeqs[1][6] = 
            new EscapeSequenceEntry(new byte[]{29,-124}, 0);
        }
    }

    /**
     * Returns an escape sequence to erase flash memory.
     *
     * @param nEraseType Type of erase
     */
    public byte[] getEraseFlashMemory(byte nEraseType)
    {
        dc.trace(16,"+getEraseFlashMemory(%d)",
                    new Object[]{ new Byte(nEraseType) });

        byte aRC[] = new byte[]{ 0x1D, 0x40, nEraseType };

        dc.traceData(128, "-getEraseFlashMemory()", aRC);

        return(aRC);
    }

    /**
     * Returns an escape sequence for the real time open drawer command.
     */
    public byte[] getRTOpenDrawer(int nDrawer)
    {
        dc.trace(16,"+getRTOpenDrawer(%d)",
                    new Object[]{ new Integer(nDrawer) });

        byte aRC[] = new byte[]{(byte)0x1D, (byte)0x03, (byte)0x08, (byte) 0x00, (byte) 0x02 };

        dc.traceData(128, "-getRTOpenDrawer()", aRC);

        return(aRC);
    }

    /**
     * Opens a drawer.
     *
     * @param nDrawer Drawer number
     */
    public byte[] getOpenDrawer(int nDrawer)
    {
        dc.trace(16,"+getOpenDrawer(%d)",
                    new Object[]{ new Integer(nDrawer) });

        // Only the low bit of the drawer number is used, so drawers 0 and 1 are addressed and
        // higher numbers wrap onto them.
        byte aRC[] = new byte[]{(byte)0x1B, (byte)0x70, (byte)(nDrawer & 0x01), (byte)0x60, (byte)0x70 };

        dc.traceData(128, "-getOpenDrawer()", aRC);

        return(aRC);
    }

    /**
     * Returns an escape sequence to cut paper.
     *
     * @param nPercentage Percentage of paper to cut (100=full cut)
     */
    public byte[] getReceiptCutPaper(int nPercentage)
    {
        dc.trace(16,"+getReceiptCutPaper(%d)",
                    new Object[]{ new Integer(nPercentage) });

        byte aRC[] = new byte[]{ 0x1B, 0x69 };
        // Any percentage below 100 selects the partial cut byte instead of the full cut.
        if(nPercentage < 100) aRC[1] = 0x6D;

        dc.traceData(128, "-getReceiptCutPaper()", aRC);

        return(aRC);
    }

    /**
     * Returns an escape sequence to select a bitmap.
     */
    public byte[] getSelectBitmap(int nBitmap)
    {
        dc.trace(16,"+getSelectBitmap(%d)",
                    new Object[]{ new Integer(nBitmap) });

        byte[] aRC = new byte[]{(byte)0x1D, (byte)0x23, (byte) (nBitmap&0xff)};

        dc.traceData(128, "-getSelectBitmap()",aRC);

        return aRC;
    }

    /**
     * Sets the current station's Two-Byte size to either large or small.
     * Some devices provide a font that is not exactly the same size as
     * the standard Single Byte size.  The set paramaters allows the choice
     * to select the double font or the exact font that matches the Single
     * Byte size.
     *
     * @param bTBLargeFont If TRUE, the printer should print the double
     *              size Two-Byte font; if FALSE, the printer should
     *              print the same size Two-Byte font that is an exact
     *              double font that matches the Single Byte size.
     */
    public void SetTwoByteSize(boolean bTBLargeFont)
    {
        bUseLargeFont = bTBLargeFont;
    }

    /**
     * Returns an escape sequence to select a character set.
     *
     * @param nCharSet Character set to use (code page number, e.g. 437)
     * @return Escape sequence to execute specified command
     */
    public byte[] getSelectCharacterSet(int nCharSet)
    {
        dc.trace(16,"+getSelectCharacterSet(%d)",
                    new Object[]{ new Integer(nCharSet) });

        // The default sequence selects code page 437 at byte 6 and single-byte mode at byte 13;
        // most cases patch only byte 6.
        byte[] aRC = new byte[]{(byte)0x1D,(byte) 0xF0,0x01,0x00,
                                (byte)0x1B,0x74,0x00,
                                (byte)0x1D,(byte) 0xF0,0x02,0x01,
                                (byte)0x1B,(byte) 0x20,0x00};
        switch(nCharSet)
        {
            case 10:
                aRC[6] = 0x1A;
                break;

            case 101:
                aRC[5] = 0x25;
                aRC[6] = 0x01;
                break;

            case 197:
                aRC[6] = (byte) 0xFD;
                aRC[13] = 0x00;
                break;

            case 437:
            case 998:
                break;

            case 720:
                aRC[6] = 0x17;
                break;

            case 737:
                aRC[6] = 0x0A;
                break;

            case 775:
                aRC[6] = 0x1B;
                break;

            case 850:
                aRC[6] = 0x01;
                break;

            case 852:
                aRC[6] = 0x02;
                break;

            case 857:
                aRC[6] = 0x0C;
                break;

            case 858:
                aRC[6] = 0x06;
                break;

            case 860:
                aRC[6] = 0x03;
                break;

            case 862:
                aRC[6] = 0x09;
                break;

            case 863:
                aRC[6] = 0x04;
                break;

            case 864:
                aRC[6] = 0x16;
                break;

            case 865:
                aRC[6] = 0x05;
                break;

            case 866:
                aRC[6] = 0x07;
                break;

            case 874:
                aRC[6] = 0x0B;
                break;

            case 932:
                // Double-byte code pages replace the whole sequence; byte 11 is 2 for the large
                // font and 1 for the exact-size font chosen through SetTwoByteSize.
                if(bUseLargeFont)
                {
                    aRC = new byte[]{29, (byte) 0xF0, 1, 0,
                                        29, (byte) 0xF0, 1, (byte)0xCB,
                                        29, (byte) 0xF0, 2, 2,
                                        27,32,1};
                }
                else
                {
                    aRC = new byte[]{29, (byte) 0xF0, 1, 0,
                                        29, (byte) 0xF0, 1, (byte)0xCB,
                                        29, (byte) 0xF0, 2, 1,
                                        27,32,1};
                }
                break;

            case 936:
            case 18030:
                if(bUseLargeFont)
                {
                    aRC = new byte[]{29,(byte) 0xF0, 1, 0,
                                        29,(byte) 0xF0, 1, (byte)0xD3,
                                        29,(byte) 0xF0, 2, 2,
                                        27, 32, 1};
                }
                else
                {
                    aRC = new byte[]{29,(byte) 0xF0, 1, 0,
                                        29,(byte) 0xF0, 1, (byte)0xD3,
                                        29,(byte) 0xF0, 2, 1,
                                        27, 32, 1};
                }
                break;

            case 949:
                if(bUseLargeFont)
                {
                    aRC = new byte[]{29, (byte) 0xF0, 1, 0,
                                        29, (byte) 0xF0, 1, (byte)0xCE,
                                        29, (byte) 0xF0, 2, 2,
                                        27,32,1};
                }
                else
                {
                    aRC = new byte[]{29, (byte) 0xF0, 1, 0,
                                        29, (byte) 0xF0, 1, (byte)0xCE,
                                        29, (byte) 0xF0, 2, 1,
                                        27, 0x20, 0x01};
                }
                break;

            case 950:
                if(bUseLargeFont)
                {
                    aRC = new byte[]{29,(byte) 0xF0,1,0,
                                        29,(byte) 0xF0,1,(byte) 0xC3,
                                        29,(byte) 0xF0,2,2,
                                        27, 32, 1};
                }
                else
                {
                    aRC = new byte[]{29,(byte) 0xF0,1,0,
                                        29,(byte) 0xF0,1,(byte) 0xC3,
                                        29,(byte) 0xF0,2,1,
                                        27, 32, 1};
                }
                break;

            case 997:
                aRC[6] = (byte) 0xFE;
                aRC[13] = 0x00;
                break;

            case 999:
            case 1252:
                aRC[6] = 0x08;
                break;

            case 1048:
                aRC[6] = 0x0F;
                break;

            case 1250:
                aRC[6] = 0x11;
                break;

            case 1251:
                aRC[6] = 0x0D;
                break;

            case 1254:
                // Codes for 1254 and 1256 are swapped when sOemID is "WN"; sOemID must not be null
                // here.
                if(sOemID.equals("WN")) aRC[6] = 0x10;
                else aRC[6] = 0x18;
                break;

            case 1255:
                aRC[6] = 0x0E;
                break;

            case 1256:
                if(sOemID.equals("WN")) aRC[6] = 0x18;
                else aRC[6] = 0x10;
                break;

            case 1257:
                aRC[6] = 0x1C;
                break;

            case 28591:
                aRC[6] = 0x12;
                break;

            case 28592:
                aRC[6] = 0x13;
                break;

            case 28594:
                aRC[6] = 0x1D;
                break;

            case 28596:
                aRC[6] = 0x19;
                break;

            case 28599:
                aRC[6] = 0x14;
                break;

            case 28605:
                aRC[6] = 0x15;
                break;

            // An unknown code page yields an empty sequence rather than leaving the current one
            // selected explicitly.
            default:
                aRC = new byte[]{};
                dc.trace(33554432,"getSelectCharacterSet: invalid character set specified?");
                break;
        }

        dc.traceData(128, "-getSelectCharacterSet()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param nAlignment Alignment to use for following station data (PosPrinter.PTR_*)
     * @return Escape sequence to set alignment
     */
    public byte[] getStationAlignment(int nStn, int nAlignment)
    {
        dc.trace(16,"+getStationAlignment(%d)",
                    new Object[]{ new Integer(nStn), new Integer(nAlignment) });

        byte[] aRC = new byte[]{0x1B, 0x61, 0x00};

		switch(nAlignment)
		{
			// Alignment codes -1, -2 and -3 are left, center and right; any other value falls back
			// to left.
			case - 2:	        // center alignment
				aRC[2] = 0x01;
				break;

			case - 3:	        // right alignment
				aRC[2] = 0x02;
				break;

			default:
			case - 1:	        // left alignment (default)
				break;			// fall to end
		}

        dc.traceData(128, "-getStationAlignment()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param nRotation Rotation to use for following bar code data (PosPrinter.PTR_*)
     * @return Escape sequence to set bar code rotation
     */
    public byte[] getStationBarCodeRotation(int nStn, int nRotation)
    {
        dc.trace(16,"+getStationBarCodeRotation(%d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nRotation) });

        byte[] aRC = new byte[]{};
        dc.trace(33554432,"getStationBarCodeRotation: bar code rotation is not supported");
        dc.traceData(128, "-getStationBarCodeRotation()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param charMode Character mode to use for following station data
     * @return Escape sequence to set character mode
     */
    public byte[] getStationCharacterMode(int nStn, CharacterMode charMode)
    {
        dc.trace(16,"+getStationCharacterMode(%d, %s)",
                    new Object[]{ new Integer(nStn), charMode.toString() });

        int nUpdated = charMode.getUpdates();
        // Nothing is emitted when no attribute of the character mode has changed.
        if(nUpdated == 0) return(new byte[0]);

        byte[] aFont = new byte[]{ 0x1B, 0x21, 0x00 };

        // Compressed font...
        if(charMode.isCompressedFont()) aFont[2] |= 0x01;

        // If we need to update the scaling factors...
        if(charMode.getVerticalScaling() == 2) aFont[2] |= 0x10;
        if(charMode.getHorizontalScaling() == 2) aFont[2] |= 0x20;

        if(charMode.isBold()) aFont[2] |= 0x08;

        // If we need to update the shading...
        byte[] aShading;
        if(charMode.needsUpdating(192))
        {
            aShading = new byte[]{ 0x1D, (byte) 0x86, (byte) (charMode.getShading()&0xFF) };
        }
        else
        {
            aShading = new byte[0];
        }

        // If we need to update the subscripting or superscripting...
        byte[] aSubscript;
        if(charMode.needsUpdating(256) ||
                charMode.needsUpdating(512))
        {
            byte bSeq = (byte) ((charMode.isSubscript() || charMode.isSuperscript()) ? ((charMode.isSubscript()) ? 1 : 2) : 0);
            aSubscript = new byte[]{ 0x1F, 0x05, bSeq };
        }
        else
        {
            aSubscript = new byte[0];
        }

        // If we need to update underlining...
        byte[] aUnderline;
        // Underline is sent whenever its thickness is positive, regardless of the update flags,
        // and also sets the underline bit in the print mode byte.
        if(charMode.getUnderline() > 0)
        {
            aFont[2] = (byte) ((aFont[2] | 0x80) & 0xFF);
            aUnderline = new byte[]{ 0x1B, 0x2D, (byte) (charMode.getUnderline()&0xFF) };
        }
        else
        {
            aUnderline = new byte[0];
        }

        // If we need to update strikethrough...
        byte[] aStrikeThru = new byte[0];
        if(charMode.needsUpdating(1024))
        {
            if(charMode.getStrikeThrough() > 0)
            {
                aStrikeThru = new byte[]{ 0x1D, (byte) 0x8D, (byte) (charMode.getStrikeThrough()&0xff), 0x01 };
            }
            else if(charMode.getStrikeThrough() == 0)
            {
                aStrikeThru = new byte[]{ 0x1D, (byte) 0x8D, 0x00, 0x01 };
            }
        }
        else
        {
            aStrikeThru = new byte[0];
        }

        // If we need to update the scaling factor...
        byte[] aScaling;
        // Scaling of 2 is handled by the print mode bits above; only factors above 2 need the
        // separate size command, packing width minus 1 in the high nibble and height minus 1 in
        // the low nibble, so 3 by 4 gives 0x23.
        if(charMode.getHorizontalScaling() > 2 || charMode.getVerticalScaling() > 2)
        {
            byte nScale = (byte) (((charMode.getHorizontalScaling()-1)<<4) | ((charMode.getVerticalScaling()-1)&0xFF));
            aScaling = new byte[]{ 0x1D, 0x62, 0x31, 0x1D, 0x21, nScale };
        }
        else
        {
            aScaling = new byte[0];
        }

        byte[] aReverseVideo;
        if(charMode.needsUpdating(32))
        {
            aReverseVideo = new byte[]{ 0x1D, 0x42, (charMode.isReverseVideo() ? (byte) 1 : 0) };
        }
        else aReverseVideo = new byte[0];

        byte[] aItalic;
        if(charMode.needsUpdating(128))
        {
            aItalic = new byte[]{ 0x1B, 0x49, (charMode.isItalic() ? (byte) 1 : 0) };
        }
        else aItalic = new byte[0];

        byte[] aAltColor;
        if(charMode.needsUpdating(64))
        {
            aAltColor = new byte[]{ 0x1B, 0x72, (charMode.isAlternateColor() ? (byte) 2 : 1) };
        }
        else aAltColor = new byte[0];

        // The alternate color sequence goes last; the total length and copy order are kept in step.
        byte[] aRC = new byte[aFont.length + aShading.length + aSubscript.length +
                                aUnderline.length + aScaling.length + aReverseVideo.length +
                                aItalic.length + aStrikeThru.length + aAltColor.length];
        System.arraycopy(aFont, 0, aRC, 0, aFont.length);

        int nLen = aFont.length;
        System.arraycopy(aShading, 0, aRC, nLen, aShading.length);

        nLen += aShading.length;
        System.arraycopy(aSubscript, 0, aRC, nLen, aSubscript.length);

        nLen += aSubscript.length;
        System.arraycopy(aUnderline, 0, aRC, nLen, aUnderline.length);

        nLen += aUnderline.length;
        System.arraycopy(aScaling, 0, aRC, nLen, aScaling.length);

        nLen += aScaling.length;
        System.arraycopy(aReverseVideo, 0, aRC, nLen, aReverseVideo.length);

        nLen += aReverseVideo.length;
        System.arraycopy(aItalic, 0, aRC, nLen, aItalic.length);

        nLen += aItalic.length;
        System.arraycopy(aStrikeThru, 0, aRC, nLen, aStrikeThru.length);

        nLen += aStrikeThru.length;
        System.arraycopy(aAltColor, 0, aRC, nLen, aAltColor.length);

        nLen += aAltColor.length;
        dc.traceData(128, "-getStationCharacterMode()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param nExtraDotRows Number of extra dot rows to use when feeding
     * @return Escape sequence to set the extra dot rows to use
     */
    public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows)
    {
        dc.trace(16,"+getStationExtraDotRows(%d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nExtraDotRows) });

        StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
        // The line spacing parameter is twice the sum of the extra rows and the dot line height;
        // for 4 extra rows on a 24-dot line this sends 56, truncated to one byte.
        int nNewParm = ((nExtraDotRows + stnMetrics.getDotLineHeight()) * 2);
        byte[] aRC = new byte[]{0x1B, 0x33, (byte) (nNewParm&0xFF)};

		int nRotation = ptrData.getStationData(nStn).getTextRotation(); // get current rotation.
		// With text rotated by 257 or 258, lines run across the character width, so spacing uses
		// the character width undoubled instead.
		if((nRotation == 257) || (nRotation == 258))
		{
			nNewParm = nExtraDotRows + stnMetrics.getDotCharWidth();
            aRC = new byte[]{0x1B, 0x33, (byte) (nNewParm&0xFF)};
		}

        dc.traceData(128, "-getStationExtraDotRows()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param nDots Number of dots to advance or feed paper; negative numbers
     *                result in reverse motion as supported by the printer
     * @return Escape sequence to feed or advance paper a specific number of dots
     */
    public byte[] getStationFeedDots(int nStn, int nDots)
    {
        dc.trace(16,"+getStationFeedDots(%d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nDots) });

        byte aLines[] = null, aDots[] = null, aRC[] = null;

        if(nDots == 0) aRC = new byte[0];

        // Make sure seq in in range of acceptable values...
        boolean bForward = (nDots >= 0);
        if(!bForward) nDots = -nDots;
        // One count byte holds at most 255 dots, so larger feeds are split into whole line feeds
        // plus a remainder in dots.
        if(nDots > 255)
        {
            dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");

            StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
            int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
            // For 600 dots at 24 dot height plus 6 whitespace, 30 dots per line gives 20 lines and
            // no remaining dots.
            int nLines = nDots / nDotsPerLine;
            aLines = getStationFeedLines(nStn, (bForward ? nLines : -nLines));
            nDots -= (nLines * nDotsPerLine);
        }

        if(nDots > 0)
        {
            if(bForward)
                aDots = new byte[]{ 0x15, (byte) (nDots&0xFF) };
            else
            {
                aDots = new byte[0];
                dc.trace(33554432,"getStationFeedDots: reverse feeding receipt not supported");
            }
        }

		// A zero feed leaves aRC as an empty array; otherwise the result is the lines part, the
		// dots part, or both concatenated with lines first.
		if(aLines == null)
		{
			if(aDots != null) aRC = aDots; // Just the feed dots
		}
		else if(aDots == null) aRC = aLines; // Just the feed lines
		else if(aRC == null) // both (aRC[] was not modified)
		{
            ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
            buf.addData(aLines);
            buf.addData(aDots);
			aRC = buf.removeData();
		}

        dc.traceData(128, "-getStationFeedDots()", aRC);

        return(aRC);
    }

    /**
     * @param nStn Station ID (DeviceDescription.STATION_*)
     * @param nLines Number of lines to advance or feed paper; negative numbers
     *                result in reverse motion as supported by the printer
     * @return Escape sequence to feed or advance paper a specific number of lines
     */
    public byte[] getStationFeedLines(int nStn, int nLines)
    {
        dc.trace(16,"+getStationFeedLines(%d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nLines) });

        byte aRC[];
        if(nLines == 0) aRC = new byte[0];
        else if(nLines > 0)
        {
            // Make sure seq in in range of acceptable values...
            if(nLines > 100)
            {
                nLines = 100;
                dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
            }

            aRC = new byte[]{0x1B, 0x64, (byte) (nLines&0xFF)};
        }
        else
        {
            aRC = new byte[0];
            dc.trace(33554432,"getStationFeedLines: reverse feeding receipt not supported");
        }

        dc.traceData(128, "-getStationFeedLines()", aRC);

        return(aRC);
    }

	public byte[] getSequencePrintDataMatrixBarCode(int nStn,
                                                    byte aData[],
                                                    int  nSymbology,
                                                    int nDotHeight,
                                                    int nDotWidth,
                                                    int nAlignment)
	{
        dc.trace(16,"+getSequencePrintDataMatrixBarCode()");

        byte[] aRC = new byte[]{};

		int nPrintWidthSize = 0;
		int nPrintHeightSize = 0;
        byte nDefModSize = 4;
		boolean bSquare = true;
        byte bModSize = nDefModSize;
		byte bModType = 0x30; // square
		// Equal height and width selects a square symbol, a wider one a rectangle, and a taller
		// one produces an empty sequence.
		if(nDotHeight < nDotWidth)
		{
			bSquare = false;
		}
		else if(nDotHeight>nDotWidth)
		{
			//can't handle height greater than width yet!
			return(aRC);
		}

		int iSelected = 0;
		int jSelected = 0;
		int iSelectedHeight = 0;
		int jSelectedWidth = 0;

		if(bSquare)
		{
		    bModSize = nDefModSize;
			bModType = 0x30; // square

			// The target symbol size in modules is the dot width divided by the default module
			// size of 4; for 100 dots this is 25, which selects size 24.
			int nPrintWidth = nDotWidth / nDefModSize; //initial value for square bar code

            // standard square symbol sizes, smallest first
            int aSquareSizes[]= {10, 12, 14, 16,
					18, 20, 22, 24,
					26, 32, 36, 40,
					44, 48, 52, 64,
					72, 80, 88, 96,
					104, 120, 132, 144};

			 nPrintWidthSize = 0;
			// Keeps the largest standard size not exceeding the available modules; if even 10 does
			// not fit, the size stays 0.
			for(int i = 0; i < aSquareSizes.length; i++)
			{
				if(aSquareSizes[i] <= nPrintWidth)
				{
					nPrintWidthSize = aSquareSizes[i];
				}
				else
				{
					break;
				}
			}

			dc.trace(32,"..getSequencePrintDataMatrixBarCode aSquareSizes.length:"+aSquareSizes.length);
			dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintWidth:"+nPrintWidth);
		}
		else
		{
			bModType = 0x31; //Rectangle

			int[] aRectSizesD1 = {8,8,8, 12,12,12, 16,16,16};
			int[] aRectSizesD2 = {0,18,32, 0,26,36, 0,36,48};

			int[][] aWidths = {
				{0,54,96, 0,78,108, 0,108,144},
				{0,72,128, 0,104,144, 0,144,192},
				{0,90,160, 0,130,180, 0,180,240},
				{0,108,192, 0,156,216, 0,216,288},
				{0,126,224, 0,182,252, 0,252,336},
				{0,144,256, 0,208,288, 0,288,384},
				{0,162,288, 0,234,324, 0,324,432},
				{0,180,320, 0,260,360, 0,360,480},
				{0,198,352, 0,286,396, 0,396,528},
				{0,216,384, 0,312,432, 0,432,576},
				{0,234,416, 0,338,468, 0,468,-1},
				{0,252,448, 0,364,504, 0,504,-1},
				{0,270,480, 0,390,540, 0,540,-1},
				{0,288,512, 0,416,576, 0,576,-1}
			};

			int[][] aHeights = {
				{24,24,24, 36,36,36, 48,48,48},
				{32,32,32, 48,48,48, 64,64,64},
				{40,40,40, 60,60,60, 80,80,80},
				{48,48,48, 72,72,72, 96,96,96},
				{56,56,56, 84,84,84, 112,112,112},
				{64,64,64, 96,96,96, 128,128,128},
				{72,72,72, 108,108,108, 144,144,144},
				{80,80,80, 120,120,120, 160,160,160},
				{88,88,88, 132,132,132, 176,176,176},
				{96,96,96, 144,144,144, 192,192,192},
				{104,104,104, 156,156,156, 208,208,-1},
				{112,112,112, 168,168,168, 224,224,-1},
				{120,120,120, 180,180,180, 240,240,-1},
				{128,128,128, 192,192,192, 256,256,-1}
			};

			int tempModSize = -1;
			int nD1 = 0;
			int nD2 = 0;

			// limit the max dot height to 256
			int nSearchDotHeight = nDotHeight;
			// The tallest rectangular entry in the height table is 256 dots, so larger requests
			// are capped to still find a match.
			if(nSearchDotHeight > 256)
				nSearchDotHeight = 256;

			// Scans rows from largest module size down and keeps the last match whose width is at
			// least the current best; since rows are walked downward, ties in width resolve to the
			// smaller module size that still meets the height.
			for(int i=13; i > -1;i--)
			{
				for(int j=0; j < 9; j++)
				{
					if(nDotWidth >= aWidths[i][j] && aWidths[i][j] > 0)
					{
						if(aWidths[i][j] >= jSelectedWidth)
						{
							if(aHeights[i][j] >= nSearchDotHeight)
							{
								// Row index 0 corresponds to module size 3, so the chosen module
								// size ranges from 3 to 16.
								tempModSize = i + 3;
								nD1 = aRectSizesD1[j];
								nD2 = aRectSizesD2[j];
								iSelected = i;
								jSelected = j;
								iSelectedHeight = aHeights[i][j];
								jSelectedWidth = aWidths[i][j];
								dc.trace(32,"....getSequencePrintDataMatrixBarCode iSelected:"+iSelected);
								dc.trace(32,"....getSequencePrintDataMatrixBarCode jSelected:"+jSelected);
								dc.trace(32,"....getSequencePrintDataMatrixBarCode iSelectedHeight:"+iSelectedHeight);
								dc.trace(32,"....getSequencePrintDataMatrixBarCode jSelectedWidth:"+jSelectedWidth);
							}
						}
					}
				}
			}

			bModSize = (byte) (tempModSize&0xFF);

			nPrintHeightSize = nD1;
			nPrintWidthSize = nD2;

			// No table entry fit the requested width and height, so nothing is printed; checked
			// only after the fields are set, so bModSize may hold the byte of -1 without being
			// used.
			if(tempModSize < 0) return aRC;
		}

		dc.trace(32,"..getSequencePrintDataMatrixBarCode nDotHeight:"+nDotHeight);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode nDotWidth:"+nDotWidth);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintHeightSize:"+nPrintHeightSize);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintWidthSize:"+nPrintWidthSize);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode bModSize:"+bModSize);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode bModType:"+bModType);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode iSelected:"+iSelected);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode jSelected:"+jSelected);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode iSelectedHeight:"+iSelectedHeight);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode jSelectedWidth:"+jSelectedWidth);

        ByteBuffer buf = new ByteBuffer(44 + aData.length);

		boolean bAllowAlignment = true;
		if(bAllowAlignment)
		{
            switch(nAlignment)
            {
                case - 1:       // left alignment
                case - 2:       // center alignment
                case - 3:       // right alignment
                    buf.addData(getStationAlignment(nStn, nAlignment));
                    break;

                default:
                    buf.addData(getStationAlignment(nStn, -1));
                    break;

            }
		}

		String temp = "";
		byte byteTemp[] = {(byte) 0x1D,0x28,0x6B,0x03,0x00,0x36,0x43,bModSize};
		buf.addData(byteTemp);

		if(bSquare)
			byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x05,0x00,0x36,0x42, bModType, (byte) (nPrintWidthSize&0xFF), (byte) (nPrintWidthSize&0xFF)};
		else
			byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x05,0x00,0x36,0x42, bModType, (byte) (nPrintHeightSize&0xFF), (byte) (nPrintWidthSize&0xFF)};

        buf.addData(byteTemp);

		// The length field counts the data plus the three bytes that follow it (function and
		// parameter bytes), split little-endian into pl/ph; for 300 data bytes k is 303, giving pl
		// 47 and ph 1.
		int k = aData.length + 3;
		byte ph = (byte) (k / 256);
		byte pl = (byte) (k % 256);
		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B, pl, ph,0x36,0x50,0x30};
        buf.addData(byteTemp);

        buf.addData(aData);

		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x03,0x00,0x36,0x51,0x30};
		buf.addData(byteTemp);

		if(bAllowAlignment)
		{
            buf.addData(getStationAlignment(nStn, -1)); // Set back to normal.
		}

        aRC = buf.removeData();
        dc.traceData(128, "-getSequencePrintDataMatrixBarCode()", aRC);

		return(aRC);
	}


	public byte[] getSequencePrintQRBarCode( int nStn, // i - station
                                             byte pData[], // i - barcode data
                                             int nSymbology, // i - barcode type
                                             int nDotHeight, // i - height in dots
                                             int nDotWidth, // i - width in dots
                                             int nAlignment,  // i - alignment
                                             int qrErrCorrectionLevel,  // i - QR code error correction level
                                             int qrModSize  // i - QR code module size
	)
	{
		byte[] aRC = new byte[]{};

		ByteBuffer buf = new ByteBuffer(44 + pData.length);

        switch(nAlignment)
        {
            case - 1:       // left alignment
            case - 2:       // center alignment
            case - 3:       // right alignment
                buf.addData(getStationAlignment(nStn, nAlignment));
                break;

            default:
                buf.addData(getStationAlignment(nStn, -1));
                break;

        }

		String temp = "";
		byte byteTemp[] = {(byte) 0x1D,0x28,0x6B,0x04,0x00,0x31,0x41,0x32,0x00};
		buf.addData(byteTemp);

		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x03,0x00,0x31,0x43, (byte) qrModSize};
		buf.addData(byteTemp);

		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x03,0x00,0x31,0x45,(byte)(48 + (byte) qrErrCorrectionLevel)};
		buf.addData(byteTemp);

		// Same length rule as the Data Matrix store command: data length plus three, low byte
		// first; 10 bytes of data gives pl 13, ph 0.
		int k = pData.length + 3;
		byte ph = (byte) (k / 256);
		byte pl = (byte) (k % 256);
		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B, pl, ph,0x31,0x50,0x30};
		buf.addData(byteTemp);

		buf.addData(pData);

		byteTemp = new byte[]{(byte) 0x1D,0x28,0x6B,0x03,0x00,0x31,0x51,0x30};
		buf.addData(byteTemp);

		aRC = buf.removeData();
		return(aRC);
	}

    public byte[] getSequencePrintGS1Databar(int nStn, byte aData[], int nSymbology,
					int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation)
	{
        byte aDotWidth[] = null, aAlign[] = null, aBarcodeRot[] = null, aResetAlign[] = null ;
		byte aResetRot[] = null, aTextCompress[] = null, aTextTerm[] = null, aTextDeCompress[] = null;
        byte aTextPadLeft[] = null, aTextPadRight[] = null, aTextPos[] = null ;
		byte aRC[] ;
		byte[][] byteResult = getHeightWidthBytes(nDotHeight, nDotWidth, nSymbology);
		aDotWidth = byteResult[1];

		byteResult = getRotationBytes(nRotation);
		aBarcodeRot = byteResult[0];
		aResetRot = byteResult[1];

		// get the new value for the text position (0 = none, 1 = above, 2 = below)
		nTextPos = -11 - nTextPos;
    	byteResult = getTextBytes(nTextPos);
		aTextPos = byteResult[0];
		aTextTerm = byteResult[1];
		aTextCompress = byteResult[2];
		aTextDeCompress = byteResult[3];

	  // Now concatenate it all
		byte[] aBarCode = new byte[]{0x1D,0x6B,0x51};
		byte[] aZeroByte  = new byte[]{0x00};
		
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
		}

		byteResult = getAlignmentBytes(nStn, nAlignment, nSymbology, nDotWidth);
		aAlign = byteResult[0];
		aResetAlign = byteResult[1];
		aTextPadLeft = byteResult[2];
		aTextPadRight = byteResult[3];

        // Initialize the buffer at the exact size required...
        ByteBuffer buf = new ByteBuffer(8 + aData.length + aBarcodeRot.length
                    + aResetRot.length + aTextPos.length + aTextCompress.length + aAlign.length
                    + aTextPadLeft.length + aData.length + aTextPadRight.length + aTextTerm.length
                    + aTextDeCompress.length + aResetAlign.length + aDotWidth.length);

		buf.addData(getStationAlignment(nStn, nAlignment)); // set to new value

		switch (nTextPos)
		{
			// no text
			case 0:
				buf.addData(aDotWidth);
                buf.addData(aBarcodeRot);
		        buf.addData(aBarCode);
				buf.addData(aData); // add the data to print
                buf.addData(aZeroByte); // add the zero paddings
                buf.addData(aResetRot);
				break;

			case 1:
				// above
                buf.addData(aTextCompress);
                buf.addData(aAlign);
                buf.addData(aTextPadLeft);
                buf.addData(aData); // add the data
                buf.addData(aTextPadRight);
                buf.addData(aTextTerm);
                buf.addData(aTextDeCompress);

				// add barcode here
				buf.addData(aDotWidth);
                buf.addData(aBarcodeRot);
		        buf.addData(aBarCode);
				buf.addData(aData); // add the data to print
                buf.addData(aZeroByte); // add the zero paddings
                buf.addData(aResetRot);
                buf.addData(aResetAlign);
				break;

			case 2:
				// below

				// add barcode here
				buf.addData(aDotWidth);
                buf.addData(aBarcodeRot);
		        buf.addData(aBarCode);
				buf.addData(aData); // add the data to print
                buf.addData(aZeroByte); // add the zero paddings
                buf.addData(aResetRot);
                buf.addData(aTextCompress);
                buf.addData(aAlign);
                buf.addData(aTextPadLeft);
                buf.addData(aData); // add the data
                buf.addData(aTextPadRight);
                buf.addData(aTextTerm);
                buf.addData(aTextDeCompress);
                buf.addData(aResetAlign);
				break;

			default:
				break;
		}

        aRC = buf.removeData();
		return(aRC);
	}

 	/**
    *  Returns the specified height and width as escape sequences
    *
    *  @param nDotHeight Height of the bar code to print in dots
    *  @param nDotWidth Width of the bar code to print in dots
    *  @param nSymbology Defines the type of bar code to print
    *
    *  @retval Pointer to a byte[] containing the required escape sequences
    */
    public byte[][] getHeightWidthBytes(int nDotHeight, int nDotWidth, int nSymbology)
    {
        byte aRC[][] = new byte[][]{new byte[0],new byte[0]};

		// Make sure seq in in range of acceptable values...
		if(nDotHeight > 255) nDotHeight = 255;

		// The GS1 DataBar types use one combined width command and no height command.
		if((nSymbology == 131)||(nSymbology == 132)||
			(nSymbology == 133)||(nSymbology == 134))
		{
			aRC[0]= new byte[0];
			aRC[1] = new byte[]{0x1D, 0x71, (byte) (nDotWidth&0xFF), 0x00, 0x00, (byte) (nDotWidth&0xFF), 0x16, 0x19, 0x00 };
		}
		else
		{
			aRC[0]= new byte[]{0x1D, 0x68, (byte) (nDotHeight&0xFF) };
			aRC[1]= new byte[]{0x1D, 0x77, (byte) (nDotWidth&0xFF)};
		}

        return(aRC);
	}

	/**
    *  Returns a byte[] of escape sequences that control the orientation
    *  of the following print data
    *
    *  @param	nRotation Specifies the desired rotation mode
    *
    *  @retval Pointer to a byte[] containing the required escape sequences.
    */
    public byte[][] getRotationBytes(int nRotation)
    {
        byte aRC[][] = new byte[][]{new byte[0],new byte[0]};

		switch(nRotation)
		{
			case 1:
			default:
				aRC[0] = new byte[0];
				aRC[1] = new byte[0];
				break;

			case 257:
				aRC[0] = new byte[]{0x1B, 0x56, 0x01 };
				aRC[1] = new byte[]{0x1B,0x56,0x00};
				break;

			case 258:
				aRC[0] = new byte[]{0x1B, 0x12};
				aRC[1] = new byte[]{0x1B,0x56,0x00};
				break;

			case 259:
				aRC[0] = new byte[]{0x1B,0x7B,0x01};
				aRC[1] = new byte[]{0x1B,0x7B,0x00};
				break;
		}

		return(aRC);
	}


	/**
    *  Returns a byte[] of escape sequences that control the justification
    *  of the following print data
    *
    * @param nStn - Identifies the station to which the alignment applies
    * @param iAlignment  Specify the desired justification
	* @param nSymbology bar code format
	* @param nDotWidth  width of the printed bar elements
    *
    * @retval Pointer to a byte[] containing the required escape sequences.
    */
    public byte[][] getAlignmentBytes(int nStn, int iAlignment, int nSymbology, int nDotWidth)
    {
    	byte aRC[][] = new byte[][]{{},{},{},{}};

		// Reset the alignment
		aRC[1] = getStationAlignment(nStn, -1);

		// An alignment of 0 leaves the leading alignment sequence empty, while the trailing reset
		// to left is always emitted.
		if (iAlignment!=0)
		{
			aRC[0] = getStationAlignment(nStn, iAlignment);
		}


		// The padding tables add spaces to the human-readable text so it lines up with the bar
		// code for each symbology and module width.
		switch (iAlignment)
		{
			case -3:
				aRC[2] = new byte[]{0x00};
				if (nSymbology== 131)
				{
					switch (nDotWidth)
					{
						case 2:
							aRC[3] = new byte[]{};
							break;

						case 3:
							aRC[3] = new byte[]{0x20,0x20,0x20,0x20};
							break;

						case 4:
							aRC[3]= new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						case 5:
							aRC[3]= new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						default:
							aRC[3] = new byte[]{0x20,0x20,0x20,0x20};
							break;
					}
				}
				else if (nSymbology== 132)
				{
					switch (nDotWidth)
					{
						case 2:
							aRC[3] = new byte[]{0x20,0x20,0x20,0x20};
							break;

						case 3:
							aRC[3] = new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						default:
							aRC[3]= new byte[]{0x20,0x20,0x20,0x20};
							break;
					}
				}
				else if (nSymbology== 133)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							aRC[3] = new byte[]{};
							break;
						case 4:
							aRC[3] = new byte[]{};
							break;
						case 5:
							aRC[3] = new byte[]{0x20,0x20};
							break;
						default:
							aRC[3] = new byte[]{};
							break;
					}
				}
				else if (nSymbology== 134)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							aRC[3] = new byte[]{};
							break;

						case 4:
							aRC[3] = new byte[]{0x20};
							break;

						default:
							aRC[3] = new byte[]{};
							break;
					}
				}
				else
				{
					aRC[3] = new byte[]{0x20,0x20};
				}
				break;

			case -2:
				aRC[2] = new byte[]{0x20,0x20};
				aRC[3] = new byte[]{0x00};
				break;

			case -1:
				if (nSymbology== 131)
				{
					switch (nDotWidth)
					{
						case 2:
							aRC[2] = new byte[]{};
							break;

						case 3:
							aRC[2] = new byte[]{0x20,0x20,0x20,0x20};
							break;

						case 4:
							aRC[2]= new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						case 5:
							aRC[2]= new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						default:
							aRC[2] = new byte[]{0x20,0x20,0x20,0x20};
							break;
					}
				}
				else if (nSymbology== 132)
				{
					switch (nDotWidth)
					{
						case 2:
							aRC[2] = new byte[]{0x20,0x20,0x20,0x20};
							break;

						case 3:
							aRC[2] = new byte[]{0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20,0x20};
							break;

						default:
							aRC[2]= new byte[]{0x20,0x20,0x20,0x20};
							break;
					}
				}
				else if (nSymbology== 133)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							aRC[2] = new byte[]{};
							break;

						case 4:
							aRC[2] = new byte[]{};
							break;

						case 5:
							aRC[2] = new byte[]{0x20,0x20};
							break;

						default:
							aRC[2] = new byte[]{};
							break;
					}
				}
				else if (nSymbology== 134)
				{
					switch (nDotWidth)
					{
						case 2:
						case 3:
							aRC[2] = new byte[]{};
							break;

						case 4:
							aRC[2] = new byte[]{0x20};
							break;

						default:
							aRC[2] = new byte[]{};
							break;
					}
				}
				else
				{
				    aRC[2] = new byte[]{0x20,0x20,0x20,0x20};
				}
				aRC[3] = new byte[]{0x00};
				break;

			default:
				// Unknown alignments are centered, except 0 which sends no alignment at all.
				aRC[0] = (iAlignment == 0) ? new byte[0] : getStationAlignment(nStn, -2);
				aRC[2] = new byte[]{0x20,0x20,0x20,0x20};
				aRC[3] = new byte[]{0x00};
				break;

		}
		return(aRC);
	}


	/**
	 *	Returns an escape sequence to set the position of the text string within the bar code
	 *	@param	iTextPosition  Position of the text
	 *	@retval Pointer to a byte[] containing the required escape sequence.
	 */
	public byte[][] getTextBytes( int iTextPosition)
	{
		byte aRC[][] = new byte[][]{{},{},{},{}};

		aRC[0] = new byte[]{0x1D, 0x48, (byte) (iTextPosition&0xFF)};
		aRC[1] = new byte[]{0x0A};
		aRC[2] = new byte[]{0x1B,0x20,0x01};
		aRC[3] = new byte[]{0x1B,0x20,0x00};

		return(aRC);
	}


    /**
    *   Returns an escape sequence to print a bar code.
    *
    *   @param  nStn Station ID (DeviceDescription.STATION_*)
    *   @param  aData Pointer Data to format into bar code.
    *   @param  nSymbology  PosPrinter.PTR_BCS_*
    *   @param  nDotHeight Height of bar code in dots (pixels)
    *   @param  nDotWidth  Width of bar code in dots (pixels)
    *   @param  nAlignment Alignment to use for bar code (PosPrinter.PTR_*)
    *   @param  nTextPos Position of text within bar code (PosPrinter.PTR_BC_*)
	*   @param  nRotation Rotation to print the bar code
	*   @param  qrErrCorrectionLevel QR Error correction level
	*   @param  qrModSize Size of the QRcode
	*   @param  iBC93ssSuppressOption value to determine if the SS Suppress is used
    *   @param  bCode128Auto A boolean indicating whether the linear barcode symbol should be encoded using Code 128 subset A, B, and C, but using switching that resulting in the shortest possible symbol for the input.
    *
    *   @retval Pointer to a byte[] containing the desired escape sequence.
    */
    public byte[] getStationPrintBarCode( int nStn,
                                            byte aData[],
                                            int nSymbology,
                                            int nDotHeight,
                                            int nDotWidth,
                                            int nAlignment,
                                            int nTextPos,
                                            int nRotation,
											int qrErrCorrectionLevel,
											int qrModSize,
                                            int iBC93ssSuppressOption,
											boolean bCode128Auto)
    {
        dc.traceData(16,"+getStationPrintBarCode799(%d, %d, %d, %d, %d, %d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nSymbology),
                                    new Integer(nDotHeight), new Integer(nDotWidth),
                                    new Integer(nAlignment), new Integer(nTextPos),
                                    new Integer(nRotation), new Boolean(bCode128Auto) }, aData);
        byte aRC[] ;

        // Basic initialization of variable...
        aRC = new byte[0];

		if(nSymbology == 203)
		{
			// Printing dataMatrix
			aRC = getSequencePrintDataMatrixBarCode(nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment);
		}
		else if(nSymbology == 204)
		{
			// Printing QRCode
			aRC = getSequencePrintQRBarCode( nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment, qrErrCorrectionLevel, qrModSize );
		}
		else if((nSymbology == 131) || (nSymbology == 132) ||
				(nSymbology == 133) || (nSymbology == 134))
		{
			// Going to print GS1 Databar
			aRC = getSequencePrintGS1Databar( nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment, nTextPos, nRotation);
		}
		else if (nDotHeight <= 0)
		{
			aRC = new byte[0];
		}
		else // Print regular bar code.
		{
			// Get the height and width bytes
			byte[][] byteResult = getHeightWidthBytes(nDotHeight, nDotWidth, nSymbology);
			byte aDotHeight[] = byteResult[0];
			byte aDotWidth[] = byteResult[1];

			// we need to start assembly the barcode escape sequence
			byte[] aBarCode = new byte[]{0x1D, 0x6B, 0x41, 0x00};

			// Create a byte array to hold trailers if multimode
            byte[] aMultBCStart = new byte[0];
            byte[] aMultBCStop = new byte[0];

            // Looking for a multimode...
            if(nSymbology > 501)
            {
                nSymbology -= 501;

                // Also, check for the multimode-stop tag...
                if(nSymbology > 16384)
                {
                    nSymbology -= 16384;
                    aMultBCStop = new byte[]{ 0x1D, 0x6B, (byte) 0xFF, 0x00 };
                }
                else if(nSymbology > 8192)
                {
                    nSymbology -= 8192;
                    aMultBCStart = new byte[]{ 0x1D, 0x6B, (byte) 0xFF, 0x01 };
                }
            }

            // Determine the type of bar code to use
            boolean bNullTerminated = false;

			switch (nSymbology)
			{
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

				case 120:
				case 220:
					aBarCode = new byte[]{0x1D, 0x6B, 0x5B};
					bNullTerminated = true;
					break;

				case 123:
					if(bCode128Auto)
					{
						aBarCode[2] = 0x4A;
					}
					else
						aBarCode[2] = 0x49;
					break;

				case 201:
					aBarCode[2] = 75;
					break;

				case 320:
					aBarCode = new byte[]{0x1D, 0x6B, 0x5C};
					bNullTerminated = true;
					break;

				case 420:
					aBarCode[2] = 78;
					break;

				default:
					break;
			}
			// Null-terminated types keep a three-byte header; the others carry the data length in
			// byte 3, so data over 255 bytes wraps.
			if (!bNullTerminated)
			{
				aBarCode[3] = (byte) (aData.length & 0xFF);
			}

			// Now concatenate it all

			byteResult = getAlignmentBytes(nStn, nAlignment, nSymbology, nDotWidth);
			byte[] aAlign = byteResult[0];
			byte[] aResetAlign = byteResult[1];
			byte[] aTextPadLeft = byteResult[2];
			byte[] aTextPadRight = byteResult[3];

			byte[] aTextCodePage =  new byte[]{0x1D,(byte) 0xF0,0x01, 0x00,0x1B, 0x74, 0x00};
			byte[] aTextCodePageRestore = new byte[]{0x1D,(byte) 0xF0,0x01,0x00,0x1B, 0x74, 0x00};

		    int saveTextPos = nTextPos;
            if(iBC93ssSuppressOption == 1 && nSymbology == 109)
                nTextPos = -11;    // If we supress subset switching, the printer prints no text itself
			// get the new value for the textposition
			nTextPos = -11 - nTextPos;


			byteResult = getTextBytes(nTextPos);
			byte[] aTextPos = byteResult[0];
			byte[] aTextTerm = byteResult[1];
			byte[] aTextCompress = byteResult[2];
			byte[] aTextDeCompress = byteResult[3];

			byteResult = getRotationBytes(nRotation);
			byte[] aBarcodeRot = byteResult[0];
			byte[] aResetRot = byteResult[1];

            ByteBuffer buf;

            // Add either simple or more complex string if suppressing SS switching...
            if(iBC93ssSuppressOption == 1 && nSymbology == 109)
            {
				buf = new ByteBuffer(aTextCompress.length + aAlign.length  + aTextPadLeft.length
										+ aData.length + aTextPadRight.length + aTextTerm.length
                                        + aTextDeCompress.length
                                        + aAlign.length + aDotWidth.length
										+ aDotHeight.length
                                        + aTextPos.length
                                        + aBarcodeRot.length + aBarCode.length + aData.length + aResetRot.length
                                        + aResetAlign.length);
                // Switches on the original text position saved before it was forced to 0, so the
                // driver-printed text still lands above or below as requested; any value other
                // than -11 or -13 prints the text above.
                switch(saveTextPos)
                {
                    case -11:
                        // no text
                        buf.addData(aAlign);
                        buf.addData(aDotWidth);
                        buf.addData(aDotHeight);
                        buf.addData(aBarcodeRot);
                        buf.addData(aTextPos);
                        buf.addData(aBarCode);
                        buf.addData(aData);
                        buf.addData(aResetRot);
                        buf.addData(aResetAlign);
                        aRC = buf.removeData();
                        break;

                    default:
                        // text above
                        buf.addData(aTextCompress);
                        buf.addData(aAlign);
                        buf.addData(aTextPadLeft);
                        buf.addData(aData); // add the data
                        buf.addData(aTextPadRight);
                        buf.addData(aTextTerm);
                        buf.addData(aTextDeCompress);
                        // add barcode here
                        buf.addData(aAlign);
                        buf.addData(aDotWidth);
                        buf.addData(aDotHeight);
                        buf.addData(aBarcodeRot);
                        buf.addData(aTextPos);
                        buf.addData(aBarCode);
                        buf.addData(aData);
                        buf.addData(aResetRot);
                        buf.addData(aResetAlign);
                        aRC = buf.removeData();
                        break;

                    case -13:
                        // add barcode here
                        buf.addData(aAlign);
                        buf.addData(aDotWidth);
                        buf.addData(aDotHeight);
                        buf.addData(aBarcodeRot);
                        buf.addData(aTextPos);
                        buf.addData(aBarCode);
                        buf.addData(aData);
                        buf.addData(aResetRot);
                        // below
                        buf.addData(aTextCompress);
                        buf.addData(aAlign);
                        buf.addData(aTextPadLeft);
                        buf.addData(aData); // add the data
                        buf.addData(aTextPadRight);
                        buf.addData(aTextTerm);
                        buf.addData(aTextDeCompress);
                        buf.addData(aResetAlign);
                        aRC = buf.removeData();
                        break;
				}
			}
            else
            {
				buf = new ByteBuffer(aAlign.length + aDotWidth.length + aDotHeight.length
										+ aTextPos.length + aBarcodeRot.length + aBarCode.length
                                        + aData.length + aResetRot.length + aResetAlign.length);
                buf.addData(aAlign);
                buf.addData(aDotWidth);
                buf.addData(aDotHeight);
                buf.addData(aBarcodeRot);
                buf.addData(aTextPos);
                buf.addData(aBarCode);
                buf.addData(aData);
				buf.addData(aResetRot);
                buf.addData(aResetAlign);
                aRC = buf.removeData();
            }

        }

        dc.traceData(128, "-getStationPrintBarCode()", aRC);

        return(aRC);
    }

    /**
     *   Returns an escape sequence to set the print rotation.
     *
     *   @param nStn Station ID (DeviceDescription.STATION_*)
     *   @param nRotation Rotation mode
     *
	 *   @retval Pointer to byte buffer containing the escape sequence
     */
    public byte[] getStationRotation(int nStn, int nRotation)
    {
        dc.trace(16,"+getStationRotation(%d)",
                    new Object[]{ new Integer(nRotation) });

		byte[] aRC;
		switch(nRotation)
		{
			case 1:
	        	aRC = new byte[]{0x1B, 0x56, 0x00, 0x1B, 0x7B, 0x00 };
				break;

			case 257:
				aRC = new byte[]{0x1B, 0x56, 0x01 };
				break;

			case 258:
				aRC = new byte[]{0x1B, 0x12 };
				break;

			case 259:
				aRC = new byte[]{0x1B, 0x7B, 0x01};
				break;

			default:
				aRC = new byte[]{};
				dc.trace(33554432,"getStationRotation: invalid rotation specified");
				break;
		}

        dc.traceData(128, "-getStationRotation()", aRC);

        return(aRC);
    }


    /**
     *   Returns an escape sequence to download a user-defined character
     *
     *   @param nStn Station ID (DeviceDescription.STATION_*)
     *   @param nFirst Character number of first character to set
     *   @param nLast Character number of last character to set
     *   @param aData Character map data
     *
     *   @retval Pointer to a byte buffer containing the desired escape sequence.
     */
    public byte[]  getStationSetUserDefinedChar(int            nStn,
                                                int            nFirst,
                                                int            nLast,
                                                byte           aData[])
    {
        dc.traceData(16,"+getStationSetUserDefinedChar(%d, %d, %d, %s)",
                    new Object[]{ new Integer(nStn), new Integer(nFirst), new Integer(nLast) }, aData);

        byte[] aRC = new byte[]{};

        dc.trace(33554432,"getStationSetUserDefinedChar: not supported");

        dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);

        return(aRC);
    }

    /**
     * Returns an escape sequence to write data to flash memory.
     *
     * @param nArea Flash memory area number
     */
    public byte[] getWriteFlashMemory(byte nArea)
    {
        dc.trace(16,"+getWriteFlashMemory(%d)",
                    new Object[]{ new Byte(nArea) });

        byte[] aRC = new byte[]{0x1D, 0x22, nArea};

        dc.traceData(128, "-getWriteFlashMemory()", aRC);

        return(aRC);
    }

    /**
     * Retrieves a simple (not station specific) escape sequence.
     *
     * @param nEscSeq Escape sequence to retrieve
     * @param anResponseLen If not null, element [0] is set to the number of bytes
     *                      that will be returned in response to the sequence.
     */
    protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen)
    {
        dc.trace(16,"+getSimpleSequence799(%d)",
                    new Object[]{ new Integer(nEscSeq) });

        byte[] aRC;

        // Search for a matching sequence...
        if(nEscSeq < aSimpleSeqs.length)
        {
            aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
            if(anResponseLen != null)
                anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
        }
        else
        {
            dc.trace(33554432,"getSimpleStationSequence: invalid sequence specified");

            aRC = new byte[0];
            if(anResponseLen != null) anResponseLen[0] = 0;
        }

        if(dc.getEnabled())
        {
            dc.traceData(128, "-getSimpleSequence799(%d)",
                        new Object[]{ new Integer((anResponseLen == null ? 0 : anResponseLen[0])) }, aRC);
        }

        return(aRC);
    }

    /**
     * Retrieves a simple (station specific) escape sequence.
     *
     * @param nStn Station number (DeviceDescription.STATION_*)
     * @param nEscSeq Escape sequence to retrieve
     * @param anResponseLen If not null, this parameter is a pointer to a variable that
     *                      will be set to the number of bytes that will be returned
     *                      in response to the simple escape sequence retrieved by
     *                      this function call.
     */
    protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen)
    {
        dc.trace(16,"+getSimpleStationSequence(%d, %d)",
                    new Object[]{ new Integer(nStn), new Integer(nEscSeq) });

        byte[] aRC;

        // Search for a matching sequence...
        if(nEscSeq < aSimpleStnSeqs[nStn].length)
        {
            aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
            if(anResponseLen != null)
                anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
        }
        else
        {
            dc.trace(33554432,"getSimpleStationSequence: invalid sequence specified");

            aRC = new byte[0];
            if(anResponseLen != null) anResponseLen[0] = 0;
        }

        if(dc.getEnabled())
        {
            dc.traceData(128, "-getSimpleStationSequence(%d)",
                        new Object[]{ new Integer((anResponseLen == null ? 0 : anResponseLen[0])) }, aRC);
        }

        return(aRC);
    }
}
