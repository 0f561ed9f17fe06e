/*
 * Builds the raw byte command sequences for one printer model, returning each as a byte array for
 * the caller to send. Fixed commands come from two lookup tables, one shared and one per station.
 * getSimpleSequence and getSimpleStationSequence read those tables by index and report how many
 * reply bytes to expect through a one-element int array. The public getters build sequences from
 * their arguments, and some reuse each other: getStationFeedDots hands whole lines to
 * getStationFeedLines, and getStationPrintBarCode takes its alignment bytes from
 * getStationAlignment. Station metrics and text rotation are read from ptrData. Most unsupported
 * or unrecognised requests yield a zero-length array, so nothing is sent.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

/**
 * Subclass of PCMEscapeSequences whose two table fields are read only by the protected getters at
 * the end of the class, while the public getters build their bytes inline.
 */
public class EscapeSequences794 extends PCMEscapeSequences {
    //======================================================================
    // Private Data
    //======================================================================
    private EscapeSequenceEntry[] aSimpleSeqs = {
        /* ESC_SEQ_CANCEL */        new EscapeSequenceEntry(new byte[] { 0x1b, 0x07 }, 0),
        /* ESC_SEQ_EJECT */         new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_EJECT_STN */     new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_FEED */          new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_FEED_STN */      new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_GET_ID */        new EscapeSequenceEntry(new byte[] { 0x1b, 0x3a, 0x30, 0x30, 0x30 }, 0),
        /* ESC_SEQ_GET_ALL_IDS */   new EscapeSequenceEntry(new byte[] { 0x1d, 0x49, 0x40, 0x27, 0x1d, 0x49, 0x40, 0x23, 0x1d, 0x49, 0x40, 0x2b, 0x1d, 0x49, 0x40, (byte)0x97, 0x1d, 0x49, 0x40, 0x33, 0x1d, 0x49, 0x40, (byte)0xa3 }, 77),
        /* ESC_SEQ_INIT */          new EscapeSequenceEntry(new byte[] { 0x10, 0x05, 0x02 }, 0),
        
        /* ESC_SEQ_FORM_FEED */     new EscapeSequenceEntry(new byte[] { 0x1b, 0x63, 0x04, 0x00 }, 0),
        /* ESC_SEQ_PAPER_PRESENT */ new EscapeSequenceEntry(new byte[] { 0x1d, 0x61, 0x00 }, 4),
        /* ESC_SEQ_APPEND */        new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_APPEND_CTL */    new EscapeSequenceEntry(new byte[] { 0x1d, 0x61, 0x2f }, 4),
        /* ESC_SEQ_BLACK_MARK */    new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_YELLOW_MARK */   new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_MAGS_EJECT */    new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_SMARTCARD */     new EscapeSequenceEntry(new byte[] { 0x1d, 0x72, 0x04 }, 1),
        /* ESC_SEQ_SET_IDLE */      new EscapeSequenceEntry(new byte[] { 0x1b, 0x77, 0x46 }, 0),
        /* ESC_SEQ_ENABLE_LED */    new EscapeSequenceEntry(new byte[] { 0x1d, 0x04, 0x04 }, 1),
        /* ESC_SEQ_PRINT_NV_LOGO */ new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_PRINT_NV_LOGO_STN*/new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_ALIGN_LEFT */    new EscapeSequenceEntry(new byte[] { 0x1d, 0x49, 0x02 }, 1),
        /* ESC_SEQ_ALIGN_CENTER */  new EscapeSequenceEntry(new byte[0], 0),
        
        /* ESC_SEQ_ALLOW_PAPER_TYPES */ new EscapeSequenceEntry(new byte[] { 0x1b, 0x25, 0x01 }, 0),
        /* ESC_SEQ_ALLOW_ERROR_TYPES */ new EscapeSequenceEntry(new byte[] { 0x1b, 0x76, 0x1b, 0x75, 0x00 }, 2),
        /* ESC_SEQ_SET_LOGO_POS */   new EscapeSequenceEntry(new byte[] { 0x1d, 0x04, 0x01, 0x1d, 0x04, 0x02, 0x1d, 0x04, 0x03, 0x1d, 0x04, 0x04 }, 4),
        /* ESC_SEQ_DEFINE_NV_LOGO */   new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_SHOW_NV_LOGO */      new EscapeSequenceEntry(new byte[] { 0x1d, (byte)0x97, (byte)0x03, 0x00 }, 8),
        /* ESC_SEQ_CHECK_SC_DATA */    new EscapeSequenceEntry(new byte[] { 0x1d, 0x40, 0x31 }, 1),   
        /* ESC_SEQ_GET_SC_DATA */    new EscapeSequenceEntry(new byte[] { 0x1d, 0x40, 0x32 }, 1),
/*PACCHETTI SMARTCARD*/
        /* ESC_SEQ_SHOW_SC_BMP */      new EscapeSequenceEntry(new byte[] { 0x1d, 0x22, 0x31 }, 0),
   
        /* ESC_SEQ_STORE_SC_BMP */      new EscapeSequenceEntry(new byte[] { 0x1d, 0x22, 0x55, 0x00, 0x00 }, 1),  

        /* ESC_SEQ_SELECT_BMP */      new EscapeSequenceEntry(new byte[] { 0x1d, 0x23, 0x00 }, 0),

    };
    /**
     * Per-station table indexed first by station and then by sequence number. Only row 1 (receipt)
     * is populated; rows 0 and 2 are null. Its seven entries follow the same label order as the
     * first seven of aSimpleSeqs. getSimpleStationSequence reads the row's length with no null
     * check, so it may only be called with station 1.
     */
    private EscapeSequenceEntry[][] aSimpleStnSeqs = {
        // Journal
        null,
        // Receipt
        {
        /* ESC_SEQ_CANCEL */      new EscapeSequenceEntry(new byte[] { 0x16, 0x00 }, 0),
        /* ESC_SEQ_EJECT */       new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_EJECT_STN */   new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_FEED */        new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_FEED_STN */    new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_GET_ID */      new EscapeSequenceEntry(new byte[0], 0),
        /* ESC_SEQ_GET_ALL_IDS */ new EscapeSequenceEntry(new byte[] { 0x1d, 0x2a }, 0)
        },
        // Slip
        null
    };
    

    //======================================================================
    // Public Methods
    //======================================================================
    public byte[] getEraseFlashMemory(byte nEraseType) {
        dc.trace(16, "+getEraseFlashMemory(%d)", new Object[] { new Byte(nEraseType) });

        // The caller's nEraseType byte is placed unchanged as the third byte, with no range check.
        byte[] aRC = { 0x1d, 0x40, nEraseType };

        dc.traceData(128, "-getEraseFlashMemory()", aRC);
        return aRC;
    }
    public byte[] getRTOpenDrawer(int nDrawer){
        dc.trace(16,"+getRTOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});
        // The returned bytes are constant and do not depend on nDrawer.
        byte[]aRC={0x1d,0x03,0x08,0x00,0x02};
        dc.traceData(128, "-getRTOpenDrawer()", aRC);
        return aRC;
    }

    public byte[] getOpenDrawer(int nDrawer) {
        dc.trace(16,"+getOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});

        // Only the lowest bit of nDrawer reaches the command, so drawer 1 and 3 both give 0x01
        // while 2 and 0 give 0x00.
        byte[] aRC = { 0x1b, 0x70, (byte)(nDrawer&0x01), 0x60, 0x70 };

        dc.traceData(128, "-getOpenDrawer()", aRC);

        return aRC;
    }

    public byte[] getReceiptCutPaper(int nPercentage) {
        dc.trace(16, "+getReceiptCutPaper(%d)", new Object[] { new Integer(nPercentage) });

        byte[] aRC = { 0x1b, 0x69 };
        // Any value below 100, including 0 and negatives, switches the second byte from 0x69 to
        // 0x6d. 100 and above keep 0x69, so there is no finer control than this two-way choice.
        if (nPercentage < 100)
            aRC[1] = 0x6d;

        dc.traceData(128, "-getReceiptCutPaper()", aRC);
        return aRC;
    }

    public byte[] getSelectBitmap(int nBitmap) {
        dc.trace(16,"+getSelectBitmap(%d)", new Object[]{new Integer(nBitmap)});
        
        // nBitmap is masked to its low eight bits, so 256 wraps to 0x00 and 300 becomes 0x2c. The
        // result has the same shape as the ESC_SEQ_SELECT_BMP table entry with the index filled
        // in.
        byte[] aRC = { 0x1d, 0x23, (byte)(nBitmap & 0xff) };
        
        dc.traceData(128, "-getSelectBitmap()", aRC);
        return aRC;
    }
    public byte[] getSelectCharacterSet(int nCharSet) {
        dc.trace(16, "+getSelectCharacterSet(%d)", new Object[] { new Integer(nCharSet) });

        byte[] aRC = { 0x1b, 0x74, 0x00 };

        // Maps a code page number to the third byte, for example 850 gives 0x01 and 862 gives
        // 0x09. 998 shares 437's default 0x00, and 999 shares 1252's 0x08.
        switch (nCharSet) {
        case 437:
        case 998:       // Treat as alias.
            break;
        case 850:
            aRC[2] = 0x01;
            break;
        case 852:
            aRC[2] = 0x02;
            break;
        case 858:
            aRC[2] = 0x06;
            break;
        case 860:
            aRC[2] = 0x03;
            break;
        case 862:
            aRC[2] = 0x09;
            break;
        case 863:
            aRC[2] = 0x04;
            break;
        case 865:
            aRC[2] = 0x05;
            break;
        case 866:
            aRC[2] = 0x07;
            break;
        case 999:       // Treat as alias.
        case 1252:
            aRC[2] = 0x08;
            break;
        default:
            // An unlisted code page replaces the whole sequence with an empty array, so the
            // printer's current character set stays in effect.
            aRC = new byte[0];
            dc.trace(33554432, "getSelectCharacterSet: invalid character set specified");
            break;
        }

        dc.traceData(128, "-getSelectCharacterSet()", aRC);

        return aRC;
    }

    public byte[] getStationAlignment(int nStn, int nAlignment) {
        dc.trace(16, "+getStationAlignment(%d)", new Object[] { new Integer(nStn), new Integer(nAlignment) });

        byte[] aRC = { 0x1b, 0x61, 0x00 };

        // -3 gives 0x02 and -2 gives 0x01. Every other value, including -1, leaves 0x00.
        // getStationPrintBarCode relies on -1 producing 0x00 as its alignment reset. nStn does not
        // affect the result.
        switch (nAlignment) {
        case -3:
            aRC[2] = 0x02;
            break;
        case -2:
            aRC[2] = 0x01;
            break;
        default:
            break;
        }

        dc.traceData(128, "-getStationAlignment()", aRC);

        return aRC;
    }

    public byte[] getStationBarCodeRotation(int nStn, int nRotation) {
        dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object[] { new Integer(nStn), new Integer(nRotation) });

        // The result is always empty, whatever the station or rotation.
        byte[] aRC = new byte[0];

        dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");

        dc.traceData(128, "-getStationBarCodeRotation()", aRC);

        return aRC;
    }

    public byte[] getStationCharacterMode(int nStn, CharacterMode charMode) {
        dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[] { new Integer(nStn), charMode.toString() });

        // Font A, with relative double height, double width printing
        byte[] aFont = { 0x1b, 0x21, 0x00 };
        // The third font byte collects bit flags: compressed 0x01, bold 0x08, vertical scale 2
        // gives 0x10, horizontal scale 2 gives 0x20, and underline gives 0x80. For example, bold
        // with double width yields 0x08|0x20 = 0x28.
        if (charMode.isCompressedFont())
            aFont[2] |= 0x01;

        if (charMode.getVerticalScaling() == 2)
            aFont[2] |= 0x10;

        if (charMode.getHorizontalScaling() == 2)
            aFont[2] |= 0x20;

        if (charMode.isBold())
            aFont[2] |= 0x08;

        // Handle subscript and superscript
        byte[] aSubscript;
        // The script bytes are emitted only when flag 256 or 512 reports a change, so an unchanged
        // script state adds nothing.
        if (charMode.needsUpdating(256) || charMode.needsUpdating(512)) {
            // bSeq starts at 0 either way. Subscript is tested first, so it wins when both are set
            // (0x01). Superscript alone gives 0x02, and neither gives 0x00.
            byte bSeq = (byte)((charMode.isSubscript() || charMode.isSuperscript()) ? 0 : 0);
            if (charMode.isSubscript())
                bSeq = (byte)0x01;
            else if (charMode.isSuperscript())
                bSeq = (byte)0x02;
            aSubscript = new byte[] { 0x1f, 0x05, bSeq };
        }
        else
            aSubscript = new byte[0];

        // Handle single and double underline
        byte[] aUnderline;
        // The underline value goes both into the 0x80 font bit and, masked to eight bits, into its
        // own three-byte sequence. Zero or negative values add neither.
        if (charMode.getUnderline() > 0) {
            aFont[2] |= 0x80;
            aUnderline = new byte[] { 0x1b, 0x2d, (byte)(charMode.getUnderline()&0xff) };
        }
        else
            aUnderline = new byte[0];

        // Handle scaling
        byte[] aScaling;
        // Scales of exactly 2 are covered by the font bits above. Beyond 2 on either axis, a
        // separate sequence encodes both axes as (horizontal-1) in the high nibble and
        // (vertical-1) in the low one. For example, horizontal 3 and vertical 1 give (2<<4)|0 =
        // 0x20, and horizontal 2 with vertical 4 gives (1<<4)|3 = 0x13.
        if (charMode.getHorizontalScaling() > 2 || charMode.getVerticalScaling() > 2) {
            byte nScale = (byte)(((charMode.getHorizontalScaling()-1)<<4)|((charMode.getVerticalScaling()-1)&0xff));
            aScaling = new byte[] { 0x1d, 0x62, 0x31, 0x1d, 0x21, nScale };
        }
        else
            aScaling = new byte[0];

        // Handle reverse video
        byte[] aReverseVideo;
        // Reverse video is sent only when flag 32 reports a change, and then as an explicit 0x01
        // or 0x00.
        if (charMode.needsUpdating(32))
            aReverseVideo = new byte[] { 0x1d, 0x42, (byte)(charMode.isReverseVideo() ? 0x01 : 0x00) };
        else
            aReverseVideo = new byte[0];

        // Handle Italics
        byte[] aItalic;
        // Italics follow the same pattern under flag 128.
        if(charMode.needsUpdating(128))
            aItalic = new byte[]{0x1b,0x49,(byte)(charMode.isItalic()? 0x01:0x00)};
        else
            aItalic=new byte[0];
        // Construct the full sequence
        byte[] aRC = new byte[aFont.length + aSubscript.length + aUnderline.length + aScaling.length + aReverseVideo.length + aItalic.length];

        // The parts are joined in a fixed order: font, subscript, underline, scaling, reverse
        // video, italic. nLen tracks the next write offset. The font part is always 3 bytes, so
        // the result is never shorter than 3.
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
        System.arraycopy(aItalic,0,aRC,nLen,aItalic.length);

        dc.traceData(128, "-getStationCharacterMode()", aRC);

        return aRC;
    }

    public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows) {
        dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object[] { new Integer(nStn), new Integer(nExtraDotRows) });

        StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();

        // Total rows (extra plus the station's dot line height) are doubled and then truncated to
        // eight bits. For example, height 24 with 4 extra gives 56 = 0x38, while a total of 150
        // gives 300, which truncates to 0x2c.
        int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;

        byte[] aRC = { 0x1b, 0x33, (byte)(parm&0xff) };
        
        // Handle rotate print
        int nRotation = ptrData.getStationData(nStn).getTextRotation();
        // For text rotation 257 or 258, two more are added to the stored byte, so 56 becomes 58.
        // Byte arithmetic wraps, so 0xff becomes 0x01.
        if (nRotation == 257 || nRotation == 258)
            aRC[2] += 2;       // Adjust extra dot rows for rotated receipts
        

        dc.traceData(128, "-getStationExtraDotRows()", aRC);

        return aRC;
    }

    public byte[] getStationFeedDots(int nStn, int nDots) {
        dc.trace(16, "+getStationFeedDots(%d, %d)", new Object[] { new Integer(nStn), new Integer(nDots) });

        // aRC stays null unless set below. aLines and aDots record which of the two parts were
        // produced, and the end of the method chooses between them.
        byte[] aRC = null;
        byte[] aLines = null;
        byte[] aDots = null;
        boolean bForward = true;    // forward/normal feed by default

        // No need to do anything if a feed of zero is specified
        if (nDots == 0)
            aRC = new byte[0];

        // A negative count means a reverse feed; from here on only its magnitude is used, with
        // bForward remembering the direction.
        if (nDots < 0) {
            bForward = false;
            nDots = -nDots;
        }

        // Do line feed if number of dots exceeds 255.
        if (nDots > 255) {
            dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");

            // Whole lines are split off using the station's height plus whitespace per line. For
            // example, height 24 and whitespace 6 give 30 dots per line, so 610 dots become 20
            // lines with 10 dots left over.
            StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
            int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
            int nLines = nDots/nDotsPerLine;

            // The line count carries the original direction. getStationFeedLines returns an empty
            // array for negative counts, so a reverse feed of more than 255 dots produces no line
            // bytes.
            aLines = getStationFeedLines(nStn, bForward?nLines:-nLines);  

            nDots -= (nLines*nDotsPerLine);
        }

        // Queue up a dots feed
        if (nDots > 0) {
            // The remaining 1 to 255 dots fit in one byte. Reverse dot feeds yield an empty array
            // rather than null, so the selection below still treats the part as present.
            if (bForward)
                aDots = new byte[] { 0x15, (byte)(nDots&0xff) };
            else {
                aDots = new byte[0];
                dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
            }
        }

        // Return the feed lines and dots sequences.
        if (aLines == null) {
            // When nDots was 0, neither part exists and the empty aRC set earlier is returned.
            // Otherwise one part alone is returned as is, or both are concatenated with lines
            // first.
            if (aDots != null)
                aRC = aDots;
        }
        else
            if (aDots == null)
                aRC = aLines;
            else
                if (aRC == null) {
                    // ByteBuffer is sized to the exact total, and removeData returns the collected
                    // bytes in the order added.
                    ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
                    buf.addData(aLines);
                    buf.addData(aDots);
                    aRC = buf.removeData();
                }

        dc.traceData(128, "-getStationFeedDots()", aRC);

        return aRC;
    }

    public byte[] getStationFeedLines(int nStn, int nLines) {
        dc.trace(16, "+getStationFeedLines(%d, %d)", new Object[] { new Integer(nStn), new Integer(nLines) });

        byte[] aRC;

        // Zero returns an empty array. Positive counts are capped at 100, so 250 lines become
        // {0x1b, 0x64, 0x64}. Negative counts are not supported and return empty.
        if (nLines == 0)
            aRC = new byte[0];
        else
            if (nLines > 0) {
                if (nLines > 100) {
                    nLines = 100;
                    dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
                }

                aRC = new byte[] { 0x1b, 0x64, (byte)(nLines&0xff) };
            }
            else {
                aRC = new byte[0];
                dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
            }

        dc.traceData(128, "-getStationFeedLines()", aRC);

        return aRC;
    }

    public byte[] getStationPrintBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, int nTextPos, int nRotation, int qrErrCorrectionLevel, int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto) {
        dc.traceData(16, "+getStationPrintBarCode794(%d, %d, %d, %d, %d, %d, %d)", 
                     new Object[] { new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight), new Integer(nDotWidth), new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation) },
                     aData);

        byte[] aRC;
        // A non-positive height returns an empty sequence before aData is examined. Heights over
        // 255 are clamped to fit the single height byte.
        if (nDotHeight <= 0)
            aRC = new byte[0];
        else {
            if (nDotHeight>255)
                nDotHeight=255;

            // Height
        	byte[] aDotHeight = { 0x1d, 0x68, (byte)(nDotHeight & 0xff) };

            // Width (use user-specified width)
            byte[] aDotWidth = { 0x1d, 0x77, (byte)(nDotWidth & 0xff) };

            // Bar code command, symbology and data length
            byte[] aBarCode = { 0x1d, 0x6b, 0x41, 0x00 };

            // Maps the symbology number to the third command byte. 110 and 123 share 0x49, and any
            // unlisted value keeps the initial 0x41.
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
                aBarCode[2] = 0x4b;
                break;
            default:
                break;
            }

            // The length byte is aData.length masked to eight bits, so 256 data bytes would be
            // announced as 0x00. aData must not be null.
            aBarCode[3] = (byte)(aData.length & 0xFF);

            // The {0x1b, 0x61, 0x00} reset from getStationAlignment(-1) is appended last on every
            // path, so later printing starts from that alignment.
            byte[] aResetAlign = getStationAlignment(nStn, -1);

            byte[] aAlign;
            // -3, -2 and -1 pass through to getStationAlignment. 0 emits no alignment bytes, and
            // any other value is treated as -2.
            switch (nAlignment) {
            case -3:
            case -2:
            case -1:
                aAlign = getStationAlignment(nStn, nAlignment);
                break;
            default:
                if (nAlignment == 0)
                    aAlign = new byte[0];
                else
                    aAlign = getStationAlignment(nStn, -2);
            }

            byte[] aTextPadLeft;
            byte[] aTextPadRight;

            // The padding surrounds the human-readable copy of aData and is used only on the
            // suppression path below.
            switch (nAlignment) {
            case -3:
                aTextPadLeft = new byte[] { 0x00 };
                aTextPadRight = new byte[] { 0x20, 0x20 };
                break;
            case -2:
                aTextPadLeft = new byte[] { 0x20, 0x20 };
                aTextPadRight = new byte[] { 0x00 };
                break;
            case -1:
                aTextPadLeft = new byte[] { 0x20, 0x20, 0x20, 0x20 };
                aTextPadRight = new byte[] { 0x00 };
                break;
            default:
                aTextPadLeft = new byte[] { 0x20, 0x20, 0x20, 0x20 };
                aTextPadRight = new byte[] { 0x00 };
                break;
            }

            byte[] aTextCompress = { 0x1b, 0x20, 0x01 };  // Turn on horizontal text compression
            byte[] aTextDeCompress = { 0x1b, 0x20, 0x00 };  // Turn off horizontal text compression
            byte[] aTextCodePage = { 0x1b, 0x74, 0x00 };  // Change to CP 437
            byte[] aTextCodePageRestore = { 0x1b, 0x74, 0x00 };
            byte[] aTextTerm = { 0x0a };  // LF

            // With HRI suppression for Code 93 the printer itself prints no HRI;
            // the requested position is kept for building the sequence below.
            int saveTextPos = nTextPos;
            // With suppression for 109, the position is forced to -11, which the translation below
            // turns into byte 0. saveTextPos keeps the caller's value so the switch below can
            // still choose the print order.
            if ((iBC93ssSuppressOption == 1) && 
                       nSymbology == 109)
            {
                nTextPos = -11;
            }

            // Translate to TPG specific value
            nTextPos = -11 - nTextPos;

            byte[] aTextPos = { 0x1d, 0x48, (byte)(nTextPos&0xff) };  // Position text correctly

            byte[] aBarcodeRot;
            byte[] aResetRot;
            // Rotations 257 and 258 share the same reset bytes, 259 has its own, and any other
            // value adds no rotation bytes. The reset is appended right after the data, so the
            // rotation applies only to the bar code.
            switch (nRotation) {
            case 257:
                // Rotate just before bar code is printed, then return to normal at end of this sequence
                aBarcodeRot = new byte[] { 0x1b, 0x56, 0x01 };
                aResetRot = new byte[] { 0x1b, 0x56, 0x00 };
                break;
            case 258:
                aBarcodeRot = new byte[] { 0x1b, 0x12 };
                aResetRot = new byte[] { 0x1b, 0x56, 0x00 };
                break;
            case 259:
                aBarcodeRot = new byte[] { 0x1b, 0x7b, 0x01 };
                aResetRot = new byte[] { 0x1b, 0x7b, 0x00 };
                break;
            default:
                aBarcodeRot = new byte[0];
                aResetRot = new byte[0];
                break;
            }

            // Code 93 with HRI suppression: HRI is printed as compressed text
            if ( (iBC93ssSuppressOption == 1) && 
                 (nSymbology == 109)
               )
            {
              // The capacity counts aAlign twice because both the text block and the bar code
              // block add it on the -13 and default paths. The -11 path uses less than this
              // capacity.
              ByteBuffer buf = new ByteBuffer(aTextCompress.length +
                                   aAlign.length + aTextPadLeft.length + aData.length +
                                   aTextPadRight.length +
                                   aTextTerm.length +
                                   aTextDeCompress.length +
                                   aAlign.length +
                                   aDotWidth.length +
                                   aDotHeight.length +
                                   aBarcodeRot.length + aTextPos.length + aBarCode.length + aData.length + aResetRot.length + aResetAlign.length);

              // -13 prints the bar code and then the compressed text, and -11 prints the bar code
              // only. Any other value, such as -12, prints the text first. Placing default before
              // case -11 does not change matching, since -11 still selects its own case.
              switch( saveTextPos )
              {
                // Print the bar code first, then the HRI using text compression
                case -13:
                    buf.addData(aAlign);
                    buf.addData(aDotWidth);
                    buf.addData(aDotHeight);
                    buf.addData(aBarcodeRot);
                    buf.addData(aTextPos);
                    buf.addData(aBarCode);
                    buf.addData(aData);
                    buf.addData(aResetRot);

                    buf.addData(aTextCompress);
                    buf.addData(aAlign);
                    buf.addData(aTextPadLeft);
                    buf.addData(aData);
                    buf.addData(aTextPadRight);
                    buf.addData(aTextTerm);
                    buf.addData(aTextDeCompress);

                    buf.addData(aResetAlign);
                    aRC = buf.removeData();
                    break;

                // Print the HRI using text compression, then the bar code
                default:
                      buf.addData(aTextCompress);
                      buf.addData(aAlign);
                      buf.addData(aTextPadLeft);
                      buf.addData(aData);
                      buf.addData(aTextPadRight);
                      buf.addData(aTextTerm);
                      buf.addData(aTextDeCompress);
                      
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


                // No HRI at all
                case -11:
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
              } // end switch
            } // end if suppress HRI

            else // Normal bar code
            {
                // The normal path sends alignment, width, height, rotation, text position,
                // command, data and rotation reset, then restores alignment.
                ByteBuffer buf = new ByteBuffer(aAlign.length +
                                       aDotWidth.length +
                                       aDotHeight.length +
                                       aBarcodeRot.length + aTextPos.length + aBarCode.length + aData.length + aResetRot.length
                                 + aResetAlign.length );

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

        return aRC;
    }

    public byte[] getStationRotation(int nStn, int nRotation) {
        dc.trace(16, "+getStationRotation(%d)", new Object[] { new Integer(nRotation) });

        byte[] aRC;

        // 1 returns both reset sequences that getStationPrintBarCode uses after rotations 257/258
        // and 259, clearing either rotation. Unlisted values return empty, and nStn has no effect.
        switch (nRotation) {
        case 1:
            aRC = new byte[] { 0x1b, 0x56, 0x00, 0x1b, 0x7b, 0x00 };
            break;
        case 257:
            aRC = new byte[] { 0x1b, 0x56, 0x01 };
            break;
        case 258:
            aRC = new byte[] { 0x1b, 0x12 };
            break;
        case 259:
            aRC = new byte[] { 0x1b, 0x7b, 0x01 };
            break;
        default:
            aRC = new byte[0];
            dc.trace(33554432, "getStationRotation: invalid rotation specified");
            break;
        }

        dc.traceData(128, "-getStationRotation()", aRC);

        return aRC;
    }

    public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData) {
        dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)", new Object[] { new Integer(nStn), new Integer(nFirst), new Integer(nLast) }, aData);

        // The result is always empty, so no user-defined characters are sent.
        byte[] aRC = new byte[0];

        dc.trace(33554432, "getStationSetUserDefinedChar: not supported");

        dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);

        return aRC;
    }

    public byte[] getWriteFlashMemory(byte nArea) {
        dc.trace(16, "+getWriteFlashMemory(%d)", new Object[] { new Byte(nArea) });

        // The caller's nArea byte is used unchanged, with no range check.
        byte[] aRC = { 0x1d, 0x22, nArea };

        dc.traceData(128, "-getWriteFlashMemory()", aRC);

        return aRC;
    }

    //======================================================================
    // Protected Methods
    //======================================================================
    protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen) {
        dc.trace(16, "+getSimpleSequence(%d)", new Object[] { new Integer(nEscSeq) });

        byte[] aRC;

        // Only the upper bound is checked, so nEscSeq must be non-negative. Its position must
        // match the label order of aSimpleSeqs. Entries defined with zero-length arrays return
        // empty sequences for commands this model does not send.
        if (nEscSeq < aSimpleSeqs.length) {
        	aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
        	// anResponseLen is an optional one-element out parameter. When present, it receives
        	// the entry's expected reply byte count, or 0 for an out-of-range index.
        	if (anResponseLen != null)
        		anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
        }
        else {
            dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
            aRC = new byte[0];
        	if (anResponseLen != null)
        		anResponseLen[0] = 0;
        }

        // The reported count is 0 when the caller passed no array.
        dc.traceData(128, "-getSimpleSequence(%d)", new Object[] { new Integer(anResponseLen==null?0:anResponseLen[0]) }, aRC);

        return aRC;
    }

    protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen) {
        dc.trace(16, "+getSimpleStationSequence(%d, %d)", new Object[] { new Integer(nStn), new Integer(nEscSeq) });

        byte[] aRC;

        // aSimpleStnSeqs[nStn] must be a non-null row, which holds only for station 1, and nEscSeq
        // must be non-negative. Within that row, indexes 0 to 6 are valid.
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

        // As in getSimpleSequence, the reported count is 0 when no out array was passed.
        dc.traceData(128, "-getSimpleStationSequence(%d)", new Object[] { new Integer(anResponseLen==null?0:anResponseLen[0]) }, aRC);

        return aRC;
    }

}
