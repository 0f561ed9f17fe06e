/*
 * Produces the command byte sequences for one printer model by extending PCMEscapeSequences. Fixed
 * commands come from two lookup tables: one indexed by sequence number, and one indexed by station
 * and then sequence number. Parameterized commands are built on each call from the arguments, and
 * some also read station metrics and rotation through the inherited ptrData. getStationFeedDots
 * hands whole lines to getStationFeedLines, and getStationPrintBarCode reuses getStationAlignment
 * for its alignment prefix and suffix. Unsupported requests return an empty array and write a
 * trace instead of throwing.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

/**
 * Both command tables are instance fields, so each object gets its own arrays. The constructor's
 * change to the station table therefore affects only the instance it builds.
 */
public class EscapeSequences795 extends PCMEscapeSequences {

    /**
     * Indexed by the sequence number in each entry's comment, and read only by getSimpleSequence.
     * An empty byte array means nothing is sent for that request. The caller also gets the entry's
     * getNumberOfResponseBytes value through the out-parameter array.
     */
    private EscapeSequenceEntry[] aSimpleSeqs = {
        // 0 - ESC_DEVICE_RESET
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x07 }, 0),
        // 1 - ESC_DETECT_ERROR
        new EscapeSequenceEntry(new byte[0], 0),
        // 2 - ESC_CANCEL_PRINT
        new EscapeSequenceEntry(new byte[0], 0),
        // 3 - ESC_SKIP_CHECK_SLIP_PRINT
        new EscapeSequenceEntry(new byte[0], 0),
        // 4 - ESC_TOGGLE_MANUFACTURER_DEBUG
        new EscapeSequenceEntry(new byte[0], 0),
        // 5 - ESC_SELECT_MICR_EC_SCANNER
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x3a, (byte) 0x30, (byte)0x30, (byte) 0x30 }, 0),
        // 6 - ESC_CHECK_ELA_FIRMWARE_VERSION
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0x27,
                                       (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0x23,
                                       (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0x2b,
                                       (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0x97,
                                       (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0x33,
                                       (byte) 0x1d, (byte) 0x49, (byte) 0x40, (byte) 0xa3 }, 0x4d),
        // 7 - ESC_MICR_ACTIVE
        new EscapeSequenceEntry(new byte[] { 0x10, (byte) 0x05, 0x02}, 0),
        // 8 - ESC_RESET
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x63, 0x04, 0x00}, 0),
        // 9 - ESC_RECEIPT_FEED_TO_BM
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x61, 0x00}, 4),
        // 10 - ESC_RECEIPT_UNLOAD
        new EscapeSequenceEntry(new byte[0], 0),    // TODO - Printer simply waits there until paper picked up, so no escape sequence?
        // 11 - ESC_RECEIPT_FEED_TO_STUB
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x61, 0x2f }, 4),
        // 12 - ESC_START_BAR_CODE
        new EscapeSequenceEntry(new byte[0], 0),    // Enhanced bar code support not supported
        // 13 - ESC_PRINT_BAR_CODE
        new EscapeSequenceEntry(new byte[0], 0),    // Handled by getStationPrintBarCode()
        // 14 - ESC_END_BAR_CODE
        new EscapeSequenceEntry(new byte[0], 0),    // Enhanced bar code support not supported
        // 15 - ESC_BUFFER_TO_OFFSET
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x72, 0x04 }, 1),
        // 16 - ESC_ROTATION_ALL_REVERSE
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x77, 0x46 }, 0),
        // 17 - ESC_FEED_DOTS
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x04, 0x04 }, 1),
        // 18 - ESC_BUFFER_PRINT
        new EscapeSequenceEntry(new byte[0], 0),   // Not allowed on new printers, use line and dot feeding instead...
        // 19 - ESC_START_PATTERN_PRINTING
        new EscapeSequenceEntry(new byte[0], 0),    // Only needed for old Alta-Hydra P-memory printers
        // 20 - ESC_CHECK_SLIP_PRINT
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x49, (byte) 0x02 }, 1),
        // 21 - ESC_INIT_PAGE
        new EscapeSequenceEntry(new byte[0], 0),
        // 22 - ESC_EXECUTE
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x25, (byte) 0x01}, 0),
        // 23 - ESC_CURRENT_FORM_LAYOUT
        new EscapeSequenceEntry(new byte[] { (byte) 0x1b, (byte) 0x76, (byte) 0x1b, (byte) 0x75, 0x00}, 2),
        // 24 - ESC_BEGIN_ROW_CLEAR
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x04, (byte) 0x01,
                                       (byte) 0x1d, (byte) 0x04, (byte) 0x02,
                                       (byte) 0x1d, (byte) 0x04, (byte) 0x03,
                                       (byte) 0x1d, (byte) 0x04, (byte) 0x04 }, 4),
        // 25 - ESC_END_ROW_CLEAR
        new EscapeSequenceEntry(new byte[0], 0),
        // 26 - ESC_LINE_CLEAR_CMD
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x97, 0x03, 0x00}, 8),
        // 27 - ESC_PRINT_HOLE_OFFSET
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x40, (byte) 0x31}, 1),
        // 28 - ESC_DIAGNOSTIC_RESET
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x40, (byte) 0x32 }, 1),
        // 29 - ESC_FONT_DEFINITION
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x22, (byte) 0x31 }, 0),
        // 30 - ESC_RECALL_FORM
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x22, (byte) 0x55, 0x00, 0x00 }, 1),
        // 31 - ESC_STORE_FORM
        new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x23, (byte) 0x00 }, 0)
    };

    /**
     * The first index is the station and the second is the sequence number from the entry
     * comments. Only slot 1 holds a table. Slots 0 and 2 are null, so getSimpleStationSequence
     * must only be asked for station 1.
     */
    private EscapeSequenceEntry[][] aSimpleStnSeqs = {
        // Slip station not supported by the 7xx printers...
        null,
        // The validation station is not available on the TP700 printer...
        new EscapeSequenceEntry[] {
            // 0 - STN_ESC_INITIALIZE - Not sure this is really needed, but putting it here anyway...
            new EscapeSequenceEntry(new byte[] { (byte) 0x16, (byte) 0x00 }, 0),
            // 1 - STN_ESC_ENABLE_PAGE_MODE
            new EscapeSequenceEntry(new byte[0], 0),
            // 2 - STN_ESC_SET_PAGE_MODE_PRINT_AREA
            new EscapeSequenceEntry(new byte[0], 0),
            // 3 - STN_ESC_PAGE_MODE_BEGIN_PRINTING
            new EscapeSequenceEntry(new byte[0], 0),
            // 4 - STN_ESC_BEGIN_REMOVAL
            new EscapeSequenceEntry(new byte[0], 0),
            // 5 - STN_ESC_BMP2B_INITIALIZE
            new EscapeSequenceEntry(new byte[0], 0),
            // 6 - STN_ESC_BMP2B_BEGIN_PRINTING
            new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x2a }, 0)
        },
        // The slip BMP on the TP795 is not available for use at this time...
        null
    };

    /**
     * Only entry 6 of station 1 depends on the flag. When it is true, that entry's two-byte
     * sequence is replaced; when it is false, the table's default entry stays in place.
     */
    public EscapeSequences795(boolean bUseColorPOS) {

        // The replacement happens once here, before any lookup, so getSimpleStationSequence
        // returns the chosen variant for the object's whole lifetime.
        if (bUseColorPOS) {

            // This printer should have the color option...
            aSimpleStnSeqs[1][6] = new EscapeSequenceEntry(new byte[] { (byte) 0x1d, (byte) 0x84 }, 0);

        }

    }

    /**
     * Three-byte command whose last byte is nEraseType, passed through unchanged.
     */
    public byte[] getEraseFlashMemory(byte nEraseType) {
        dc.trace(16, "+getEraseFlashMemory(%d)", new Object[]{new Byte(nEraseType)});

        byte[] aRC = new byte[] { (byte) 0x1d, (byte) 0x40, nEraseType };

        dc.traceData(128, "-getEraseFlashMemory()", aRC);
        return aRC;
    }

    /**
     * Returns a fixed five-byte sequence; nDrawer appears only in the entry trace.
     */
    public byte[] getRTOpenDrawer(int nDrawer) {
        dc.trace(16, "+getRTOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});

        byte[] aRC = new byte[] { (byte
) 0x1d, (byte) 0x03, (byte) 0x08, (byte) 0x00, (byte) 0x02 };

        dc.traceData(128, "-getRTOpenDrawer()", aRC);
        return aRC;
    }

    /**
     * Only the lowest bit of nDrawer reaches the third byte. Drawer 1 and drawer 3 both give 0x01,
     * and drawer 2 gives 0x00.
     */
    public byte[] getOpenDrawer(int nDrawer) {
        dc.trace(16, "+getOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});

        // Note - These control values are not clear
        byte[] aRC = new byte[] { (byte) 0x1b, (byte) 0x70, (byte) (nDrawer & 0x01), (byte) 0x60, (byte) 0x70 };

        dc.traceData(128, "-getOpenDrawer()", aRC);
        return aRC;
    }

    /**
     * The second byte depends on the threshold: 100 or more keeps 0x69, and anything below 100,
     * including zero or negative values, switches it to 0x6d.
     */
    public byte[] getReceiptCutPaper(int nPercentage) {
        dc.trace(16, "+getReceiptCutPaper(%d)", new Object[]{new Integer(nPercentage)});

        byte[] aRC = new byte[] { (byte) 0x1b, (byte) 0x69 };

        if (nPercentage < 100) {

            aRC[1] = (byte) 0x6d;

        }

        dc.traceData(128, "-getReceiptCutPaper()", aRC);
        return aRC;
    }

    /**
     * Only the low eight bits of nBitmap are kept. For example, 257 becomes 0x01 in the third
     * byte.
     */
    public byte[] getSelectBitmap(int nBitmap) {
        dc.trace(16, "+getSelectBitmap(%d)", new Object[]{new Integer(nBitmap)});

        byte[] aRC = new byte[] { (byte) 0x1d, (byte) 0x23, (byte) (nBitmap & 0xff) };

        dc.traceData(128, "-getSelectBitmap()", aRC);
        return aRC;
    }

    /**
     * Maps a numeric character set identifier to the selector in the third byte. Case 101 also
     * rewrites the second byte, so it sends a different command rather than just another selector.
     * 999 and 1252 share a value, as do 437 and 998. Any other identifier returns an empty array,
     * so nothing is sent.
     */
    public byte[] getSelectCharacterSet(int nCharSet) {
        dc.trace(16, "+getSelectCharacterSet(%d)", new Object[]{new Integer(nCharSet)});

        byte[] aRC = new byte[] { (byte) 0x1b, (byte) 0x74, (byte) 0x00};

        switch (nCharSet) {

        case 101:
            aRC[1] = (byte) 0x25;
            aRC[2] = (byte) 0x01;
            break;
        case 999:
        case 1252:
            aRC[2] = (byte) 0x08;
            break;
        case 437:
            aRC[2] = (byte) 0x00;
            break;
        case 850:
            aRC[2] = (byte) 0x01;
            break;
        case 852:
            aRC[2] = (byte) 0x02;
            break;
        case 858:
            aRC[2] = (byte) 0x06;
            break;
        case 860:
            aRC[2] = (byte) 0x03;
            break;
        case 862:
            aRC[2] = (byte) 0x09;
            break;
        case 863:
            aRC[2] = (byte) 0x04;
            break;
        case 865:
            aRC[2] = (byte) 0x05;
            break;
        case 866:
            aRC[2] = (byte) 0x07;
            break;
        case 998:
            aRC[2] = (byte) 0x00;
            break;
        case 737:
            aRC[2] = (byte) 0x0a;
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
     * Only -3 and -2 change the third byte, to 0x02 and 0x01. -1 and every other value leave 0x00,
     * so the command is always three bytes and always sent.
     */
    public byte[] getStationAlignment(int nStn, int nAlignment) {
        dc.trace(16, "+getStationAlignment(%d)", new Object[]{new Integer(nStn), new Integer(nAlignment)});

        byte[] aRC = new byte[] { (byte) 0x1b, (byte) 0x61, (byte) 0x00 };

        switch (nAlignment) {

        case -3:
            // Right
            aRC[2] = (byte) 0x02;
            break;
        case -2:
            // Center
            aRC[2] = (byte) 0x01;
            break;
        case -1:
        default:
            // Do nothing - Left is default...
            break;

        }

        dc.traceData(128, "-getStationAlignment()", aRC);
        return aRC;
    }

    /**
     * Always returns an empty array; rotation for bar codes is applied inside
     * getStationPrintBarCode instead.
     */
    public byte[] getStationBarCodeRotation(int nStn, int nRotation) {
        dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object[]{new Integer(nStn), new Integer(nRotation)});

        byte[] aRC = new byte[0];

        dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");

        dc.traceData(128, "-getStationBarCodeRotation()", aRC);
        return aRC;
    }

    /**
     * Each attribute group is built as its own array and then concatenated. The order is font
     * byte, shading, sub/superscript, underline, explicit scaling, reverse video, italic and
     * alternate color. Groups guarded by needsUpdating are omitted, leaving an empty array, unless
     * charMode reports that attribute as changed. The font command is always sent.
     */
    public byte[] getStationCharacterMode(int nStn, CharacterMode charMode) {
        dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[]{new Integer(nStn), charMode.toString()});

        // Character mode - ESC !, 1 byte, bit 0 - 1: Compressed font
        //                                  bit 3 - 1: Bold
        //                                  bit 4 - 1: 2x height
        //                                  bit 5 - 1: 2x width
        //                                  bit 7 - 1: Underline
        byte[] aFont = new byte[] {0x1B, 0x21, 0x00 };

        if (charMode.isCompressedFont())

            aFont[2] |= 0x01;

        // Exactly 2 sets the double-height bit. Larger values are handled later by the explicit
        // size command, and 1 sets nothing.
        if (charMode.getVerticalScaling() == 2)

            aFont[2] |= 0x10;

        if (charMode.getHorizontalScaling() == 2)

            aFont[2] |= 0x20;

        if (charMode.isBold())

            aFont[2] |= 0x08;

        byte[] aShading = new byte[0];
        // Shading is taken as the low eight bits of getShading().
        if (charMode.needsUpdating(192)) {

            aShading = new byte[] {0x1D, (byte) 0x86, (byte) (charMode.getShading() & 0xFF) };

        }

        byte bSeq;
        byte[] aSubscript = new byte[0];

        if (charMode.needsUpdating(256)
              || charMode.needsUpdating(512)) {

            // Subscript takes priority when both flags are set. The result is 1 for subscript, 2
            // for superscript and 0 for neither, which clears either mode.
            bSeq = (byte) ((charMode.isSubscript() || charMode.isSuperscript()) ? (charMode.isSubscript() ? 1 : 2) : 0);

            aSubscript = new byte[] {0x1f, 0x05, bSeq };

        }

        byte[] aUnderline = new byte[0];

        // A positive underline value does two things: it sets bit 7 in the font byte and emits a
        // separate underline command carrying the value's low eight bits. Zero or negative values
        // do neither.
        if (charMode.getUnderline() > 0) {

            aFont[2] = (byte) ((aFont[2] | 0x80) & 0xff);

            aUnderline = new byte[] { (byte) 0x1b, (byte) 0x2d,
                                      (byte) (charMode.getUnderline() & 0xff) };

        }

        // Scaling beyond double size needs the explicit character size command
        byte[] aScaling = new byte[0];
        if (charMode.getHorizontalScaling() > 2
                 || charMode.getVerticalScaling() > 2) {

            // Horizontal scale minus one goes in the high nibble and vertical minus one in the low
            // nibble. For example, horizontal 3 and vertical 4 give (2 << 4) | 3 = 0x23. When one
            // axis is 2 and the other above 2, the font byte's double bit is also set, and both
            // commands are sent.
            byte nScale = (byte) ((((charMode.getHorizontalScaling() - 1) << 4))
                                      | ((charMode.getVerticalScaling() - 1) & 0xff));

            aScaling = new byte[] { (byte) 0x1d, (byte) 0x62, (byte) 0x31, (byte) 0x1d, (byte) 0x21, nScale };

        }

        byte[] aReverseVideo = new byte[0];
        if (charMode.needsUpdating(32)) {

            aReverseVideo = new byte[] { (byte) 0x1d, (byte) 0x42, (byte) (charMode.isReverseVideo() ? 0x01 : 0x00) };

        }

        byte[] aItalic = new byte[0];
        if (charMode.needsUpdating(128)) {

            aItalic = new byte[] { (byte) 0x1b, (byte) 0x49, (byte) (charMode.isItalic() ? 0x01 : 0x00) };

        }

        byte[] aAltColor = new byte[0];
        if (charMode.needsUpdating(64)) {

            // Sends 0x02 when the alternate color is on and 0x01 when it is off, so the command
            // always states the color explicitly.
            aAltColor = new byte[] { (byte) 0x1b, (byte) 0x72, (byte) (charMode.isAlternateColor() ? 0x02 : 0x01) };

        }

        // aAltColor is counted in this length and copied last into the result.
        byte[] aRC = new byte[aFont.length + aShading.length + aSubscript.length
                                  + aUnderline.length + aScaling.length
                                  + aReverseVideo.length + aItalic.length
                                  + aAltColor.length];

        // nLen tracks the write offset. Each copy must advance it by exactly the length counted in
        // the allocation above, or later groups would overlap or leave zero bytes at the end.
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

        System.arraycopy(aAltColor, 0, aRC, nLen, aAltColor.length);
        nLen += aAltColor.length;

        dc.traceData(128, "-getStationCharacterMode()", aRC);
        return aRC;
    }

    /**
     * The spacing byte is twice the sum of the extra rows and the station's dot line height. For
     * example, 2 extra rows with height 24 give (2 + 24) * 2 = 52. Only the low eight bits are
     * kept, so sums that double past 255 wrap.
     */
    public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows) {
        dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object[]{new Integer(nStn), new Integer(nExtraDotRows)});

        // Get line metrics
        StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();

        // Convert extra dot rows to number of dots in line feed
        int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;

        byte[] aRC = new byte[] { (byte) 0x1b, (byte) 0x33, (byte) (parm & 0xff)};

        // The set line spacing command does not adjust properly for double-high characters
        // while in portrait mode.  To compensate for this, we are going to up the value gotten
        // from above if the text rotation is in portrait mode.
        int nRotation = ptrData.getStationData(nStn).getTextRotation();
        // In rotations 257 and 258, two more dots are added to the byte, so the example above
        // becomes 54. The byte addition wraps past 0xff.
        if (nRotation == 257
                      || nRotation == 258) {

            aRC[2] += 2;

        }

        dc.traceData(128, "-getStationExtraDotRows()", aRC);
        return aRC;
    }

    /**
     * Negative counts mean reverse feeding, and the sign is handled separately from the magnitude.
     * Counts above 255 are split: whole lines go to getStationFeedLines and only the remainder is
     * sent as a dot feed.
     */
    public byte[] getStationFeedDots(int nStn, int nDots) {
        dc.trace(16, "+getStationFeedDots(%d, %d)", new Object[]{new Integer(nStn), new Integer(nDots)});

        byte[] aLines = null;
        byte[] aDots = null;
        byte[] aRC = null;

        // Zero is answered with an empty array here. aRC is then non-null, so the merge step below
        // leaves it untouched.
        if (nDots == 0) {

            // Return empty array...
            aRC = new byte[0];

        }

        boolean bForward = (nDots >= 0);

        if (!bForward) {

            nDots = -nDots;

        }

        if (nDots > 255) {

            // Do line feeds first then dot feeds...
            dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");

            StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
            // One line is dot height plus whitespace. For example, 600 dots with 24 + 6 = 30 dots
            // per line gives 20 lines and 0 remaining dots, so only the line feed is returned.
            int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();

            int nLines = nDots / nDotsPerLine;

            aLines = getStationFeedLines(nStn, bForward ? nLines : -nLines);
            nDots = nDots - (nLines * nDotsPerLine);

        }

        // Do the dot feeds...
        if (nDots > 0) {

            // Reverse dot feeding produces an empty array. Combined with a reverse line feed,
            // which getStationFeedLines also returns empty, a reverse request yields no bytes.
            if (bForward) {

                aDots = new byte[]{(byte) 0x15, (byte) (nDots & 0xff)};

            } else {

                aDots = new byte[0];
                dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");

            }

        }

        // Merge rule: with no line part, the dot part (or the earlier empty array) is returned.
        // With no dot part, the line part alone is returned. Otherwise the two are concatenated,
        // lines first.
        if (aLines == null) {
            if (aRC == null) {
                aRC = aDots;
            }
        } else if (aDots == null) {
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
     * Positive counts are capped at 0x64 per command, so a request for 150 lines sends a single
     * feed of 100. Zero and negative counts return an empty array.
     */
    public byte[] getStationFeedLines(int nStn, int nLines) {
        dc.trace(16, "+getStationFeedLines(%d, %d)", new Object[]{new Integer(nStn), new Integer(nLines)});

        byte[] aRC;

        if (nLines == 0) {

            // Return empty array...
            aRC = new byte[0];

        } else if (nLines > 0) {

            // Adjust to maximum allowed value of 0x64 line feeds per operation
            if (nLines > 0x64) {

                nLines = 0x64;
                dc.trace(64, "getStationFeedLines: reducing number of lines to 100");

            }

            aRC = new byte[] { (byte) 0x1b, (byte) 0x64, (byte) (nLines & 0xff) };

        } else {

            // TODO - Need to properly handle reverse feeding here...

            aRC = new byte[0];
            dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");

        }

        dc.traceData(128, "-getStationFeedLines()", aRC);
        return aRC;
    }

    /**
     * Only positive dot heights produce output. The result is framed as alignment, module width,
     * height, text position, optional rotation, the symbology header, the raw data, then a
     * rotation reset and a reset to left alignment, so later printing starts from the defaults.
     */
    public byte[] getStationPrintBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight,
                                 int nDotWidth, int nAlignment, int nTextPos, int nRotation,int qrErrCorrectionLevel, int qrModSize,int iBC93ssSuppressOption,boolean bCode128Auto) {
        dc.traceData(16, "+getStationPrintBarCode795(%d, %d, %d, %d, %d, %d, %d)",
                new Object[]{new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight),
                             new Integer(nDotWidth), new Integer(nAlignment),
                             new Integer(nTextPos), new Integer(nRotation)}, aData);

        byte[] aRC;

        if (nDotHeight <= 0) {

            // Converting dot height to height bytes not supported
            // TODO - Convert dots to height parameter?
            aRC = new byte[0];

        } else {

            // Adjust to maximum allowed value of 255
            if (nDotHeight > 255) {

                // Heights are capped at 255 to fit one byte; the width byte is not capped and
                // keeps only its low eight bits.
                nDotHeight = 255;

            }

            byte[] aDotHeight = new byte[]{(byte) 0x1d, (byte) 0x68, (byte) (nDotHeight & 0xff)};
            byte[] aDotWidth = new byte[]{(byte) 0x1d, (byte) 0x77, (byte) (nDotWidth & 0xff)};
            // The third byte selects the symbology and defaults to 0x41 for any identifier not in
            // the switch. The last byte is overwritten below with the data length.
            byte[] aBarCode = new byte[]{(byte) 0x1d, (byte) 0x6b, (byte) 0x41, (byte) 0x00};

            switch (nSymbology) {

            case 102:
                aBarCode[2] = (byte) 0x42;
                break;
            case 103:
                aBarCode[2] = (byte) 0x44;
                break;
            case 104:
                aBarCode[2] = (byte) 0x43;
                break;
            case 106:
                aBarCode[2] = (byte) 0x46;
                break;
            case 107:
                aBarCode[2] = (byte) 0x47;
                break;
            case 108:
                aBarCode[2] = (byte) 0x45;
                break;
            case 109:
                aBarCode[2] = (byte) 0x48;
                break;
            case 110:
                aBarCode[2] = (byte) 0x49;
                break;
            case 123:
                aBarCode[2] = (byte) 0x49;
                break;
            case 201:
                aBarCode[2] = (byte) 0x4b;
                break;
            default:
                // Just use defaults...
                break;

            }

            // The length is stored modulo 256, so data longer than 255 bytes does not match its
            // length byte.
            aBarCode[aBarCode.length - 1] = (byte) (aData.length & 0xff);

            byte[] aResetAlign = this.getStationAlignment(nStn, -1);
            byte[] aAlign;

            // -3, -2 and -1 map straight to alignments. 0 sends no alignment command at all. Any
            // other value, such as a dot position, falls back to centered.
            switch (nAlignment) {
            case -3:
            case -2:
            case -1:
                aAlign = this.getStationAlignment(nStn, nAlignment);
                break;
            default:
                // Position 0 needs no alignment, any other position is centered...
                aAlign = nAlignment == 0 ? new byte[0] : this.getStationAlignment(nStn, -2);
                break;

            }

            // Calculate text position
            nTextPos = -11 - nTextPos;
            byte[] aTextPos = new byte[]{(byte) 0x1d, (byte) 0x48, (byte) (nTextPos & 0xff)};
            byte[] aBarcodeRot;
            byte[] aResetRot;

            // Each rotation is paired with the reset sent after the data. 257 and 258 are undone
            // with the same reset, 259 has its own, and any other value sends neither.
            switch (nRotation) {
            case 257:
                aBarcodeRot = new byte[]{(byte) 0x1b, (byte) 0x56, (byte) 0x01};
                aResetRot = new byte[]{(byte) 0x1b, (byte) 0x56, (byte) 0x00};
                break;
            case 258:
                aBarcodeRot = new byte[]{(byte) 0x1b, (byte) 0x12};
                aResetRot = new byte[]{(byte) 0x1b, (byte) 0x56, (byte) 0x00};
                break;
            case 259:
                aBarcodeRot = new byte[]{(byte) 0x1b, (byte) 0x7b, (byte) 0x01};
                aResetRot = new byte[]{(byte) 0x1b, (byte) 0x7b, (byte) 0x00};
                break;
            default:
                aBarcodeRot = new byte[0];
                aResetRot = new byte[0];
                break;

            }

            ByteBuffer buf = new ByteBuffer(aAlign.length + aDotWidth.length
                                        + aDotHeight.length + aTextPos.length
                                        + aBarcodeRot.length + aBarCode.length
                                        + aData.length + aResetRot.length
                                        + aResetAlign.length);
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
     * Case 1 sends both reset commands that getStationPrintBarCode uses, returning to normal
     * orientation. The 257–259 cases send the same bytes as the bar code rotations, and any other
     * value returns an empty array with a trace.
     */
    public byte[] getStationRotation(int nStn, int nRotation) {
        dc.trace(16, "+getStationRotation(%d)", new Object[]{new Integer(nRotation)});

        byte[] aRC;


            switch (nRotation) {

            case 1:
                aRC = new byte[]{(byte) 0x1b, (byte) 0x56, (byte) 0x00, (byte) 0x1b, (byte) 0x7b, (byte) 0x00};

                break;
            case 257:
                aRC = new byte[]{(byte) 0x1b, (byte) 0x56, (byte) 0x01};
                break;
            case 258:
                aRC = new byte[]{(byte) 0x1b, (byte) 0x12};
                break;
            case 259:
                aRC = new byte[]{(byte) 0x1b, (byte) 0x7b, (byte) 0x01};
                break;
            default:
                aRC = new byte[0];
                dc.trace(33554432, "getStationRotation: invalid rotation specified");
                break;
            }
       

        dc.traceData(128, "-getStationRotation()", aRC);
        return aRC;
    }

    /**
     * Always returns an empty array; the data is only traced.
     */
    public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData) {

        dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)",
                new Object[]{new Integer(nStn), new Integer(nFirst),
                             new Integer(nLast)}, aData);

        byte[] aRC = new byte[0];
        dc.trace(33554432, "getStationSetUserDefinedChar: not supported");

        dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);
        return aRC;
    }

    /**
     * Three-byte command whose last byte is nArea, passed through unchanged.
     */
    public byte[] getWriteFlashMemory(byte nArea) {
        dc.trace(16, "+getWriteFlashMemory(%d)", new Object[]{new Byte(nArea)});

        byte[] aRC = new byte[] { (byte) 0x1d, (byte) 0x22, nArea };

        dc.traceData(128, "-getWriteFlashMemory()", aRC);
        return aRC;
    }

    /**
     * anResponseLen is an optional out-parameter. When it is non-null, its first element gets the
     * entry's response count, or 0 for an out-of-range index. Only the upper bound is checked, so
     * callers must pass a non-negative index.
     */
    protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen) {
        dc.trace(16, "+getSimpleSequence795(%d)", new Object[]{new Integer(nEscSeq)});

        byte[] aRC;
        if (nEscSeq < aSimpleSeqs.length) {

            // Returns the table entry's array as provided by getEscapeSequence.
            aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
            if (anResponseLen != null) {
                anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
            }
        } else {

            dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
            aRC = new byte[0];
            if (anResponseLen != null) {
                anResponseLen[0] = 0;
            }
        }

        dc.traceData(128, "-getSimpleSequence795(%d)", new Object[] { new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
        return aRC;
    }

    /**
     * Uses the same out-parameter rules as getSimpleSequence, with the extra precondition that
     * nStn selects a non-null station table. In the shown tables that is only index 1, where
     * indexes 0 to 6 are valid.
     */
    protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen) {
        dc.trace(16, "+getSimpleStationSequence(%d, %d)", new Object[]{new Integer(nStn), new Integer(nEscSeq)});

        byte[] aRC;
        if (nEscSeq < aSimpleStnSeqs[nStn].length) {

            aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
            if (anResponseLen != null) {
                anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
            }
        } else {

            dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
            aRC = new byte[0];
            if (anResponseLen != null) {
                anResponseLen[0] = 0;
            }
        }

        // When no out-parameter is passed, the exit trace records 0 as the response count.
        dc.traceData(128, "-getSimpleStationSequence(%d)", new Object[] { new Integer(anResponseLen == null ? 0 : anResponseLen[0]) }, aRC);
        return aRC;
    }
}
