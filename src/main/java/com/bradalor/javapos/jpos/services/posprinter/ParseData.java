/*
 * Turns one station's print data, made of characters and escape sequences, into printer bytes, and
 * keeps up to three aligned sections per line: left, center and right. Printable bytes and
 * attribute commands go into the working buffer bbCurrCol for the current section. A section
 * change stores that buffer in aCols and reloads the target section's saved bytes. When a line
 * ends, processEndOfLine pads and joins the sections, adds a terminator and appends the line to
 * the caller's Vector as one element, then clears the section state. initializeParser must run
 * before any other call, because it creates the buffer and the section arrays.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.ColorPOS;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.Vector;

import jpos.JposException;

/** Parses print data for column alignment, character attributes and escape
  sequences, and builds the device-specific print data. */
public class ParseData extends ParseDataBase
{
    //DEVICE_NOTE: missing escape sequences generate error

    //special "columns" for alignment
    private static final int COL_LEFT_RESET = -1;        //align left, preserve print data
    /**
     * COL_LEFT, COL_CENTER and COL_RIGHT double as indexes into aCols and anColWidths.
     * COL_LEFT_RESET and COL_NORMALIZE are only interpreted by changeColumn and are never used as
     * indexes.
     */
    private static final int COL_LEFT       = 0;        //align left
    private static final int COL_CENTER     = 1;        //align center
    private static final int COL_RIGHT      = 2;        //align right
    private static final int COL_NORMALIZE  = 3;        //normalize character mode only

    //autochangemode values
    private static final int ACMS_NORMAL_RESET  = -1;   //turn off all current attributes + shsw
    /**
     * Selects a branch in addCharModeSelect. Any other value only refreshes the compressed-font
     * flag and emits nothing.
     */
    private static final int ACMS_NORMAL        = 0;    //turn off all current attributes
    private static final int ACMS_SHSW          = 1;    //set shsw temporarily, but restore current attributes
    private static final int ACMS_UPDATE        = 2;    //perform flagged updates

    //feed units
    private static final int UNITS_DOTS     = 0x0;
    /**
     * Feed kinds understood by feedUnits. A reverse line feed is requested as a negative line
     * count.
     */
    private static final int UNITS_LINES    = 0x1;
    private static final int UNITS_RLINES   = 0x2;

    //***** Instance Data Members *****//
    byte aCols[][];                                 //left/center/right buffers
    /**
     * Each printable character adds its current horizontal scaling to the width of its section.
     * For example, a double-wide character adds 2.
     */
    int anColWidths[];                              //column widths
    ByteBuffer bbCurrCol;                           //current column data
    /**
     * The current section's bytes live in bbCurrCol, not in aCols[nCurrCol], until a section
     * change or an end of line stores them there.
     */
    int nCurrCol;                                   //current column index
    /**
     * Holds -1 for left, -2 for center or -3 for right. bitmap passes it to ColorPOS to restore
     * the alignment after an inline image, and every end of line resets it to -1.
     */
    int nCurBMAlignment;                            //alignment requested by escape sequence
    int nPrintCols;                                 //columns of printer used
    /**
     * Set once a printable character is buffered and cleared by clearColumnData. bitmap uses it to
     * decide whether the pending text must be flushed first.
     */
    boolean bPrintBuffer;                           //print buffer
    /**
     * Read from the configuration with a default of true. Together with an Asian code page, it
     * lowers the wrap limit in processNormalChar.
     */
    boolean bTBLargeSize;                           //CJK Thermal Bezel Size

    /**
     * Stores the inherited nValidEscSeqs value and starts with left bitmap alignment (-1). Buffers
     * are not created yet, so initializeParser must follow before any parsing.
     */
    public ParseData(DataCapture dc)
    {
        super(dc);
        this.nValidEscSeqs = -1879048705;
        nCurBMAlignment = -1;
    }

    public void initializeParser(PrinterData ptrData, StationData stnData,
        PrinterProps ptrProps, POSPrinterService posPtrService)
    {
        // The base call comes first, because the following lines use ptrData and posPtrService,
        // and later methods rely on the stnData, escSeqs and charMode it prepares.
        super.initializeParser(ptrData, stnData, ptrProps, posPtrService);
        // The working buffer's size comes from printer integer capability 6.
        bbCurrCol = new ByteBuffer(ptrData.getCapabilities().getIntCapability(6));
        String CFG_TB_SIZE = "tbLargeSize";
        bTBLargeSize = posPtrService.configData.getBooleanProperty(CFG_TB_SIZE, true);
        // reset has to follow the buffer's creation, because clearColumnData calls
        // bbCurrCol.empty().
        reset();
    }

    public byte[] buildPrintData(Vector vPrintData)
    {
        return null;
    }

    /**
     * Discards any unfinished line, including the bytes and widths of all three sections, returns
     * to the left section and resets the character attributes.
     */
    public void reset()
    {
        clearColumnData();
        nCurrCol = COL_LEFT;
        charMode.reset();
    }

    /**
     * Entering and leaving validation mode both discard buffered state, so bytes buffered on one
     * side of the switch never reach lines built on the other.
     */
    protected void enterValidationMode()
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.enterValidationMode()");
        reset();
        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.enterValidationMode()");
    }

    protected void exitValidationMode()
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.exitValidationMode()");
        reset();
        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.exitValidationMode()");
    }

    /**
     * Ends the line with the station's print-without-feed sequence in place of the line feed. If
     * the station has no such sequence, it records validation error 111 and still ends the line
     * with an ordinary line feed.
     */
    protected void processCRNoLF(Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.processCRNoLF()");
        byte aPrintNoFeed[] = escSeqs.getStationPrintNoFeed(stnData.getStation());
        if (aPrintNoFeed.length == 0)
        {
            setValidationError(111);
            processEndOfLine(true, vPrintData, null);       //line since not supported
        }
        else
        {
            processEndOfLine(true, vPrintData, aPrintNoFeed);
        }
        dc.trace(524288, "-ParseData.processCRNoLF()");
    }

    protected void processEOL(Vector vPrintData)
    {
        processEOLImp(vPrintData, null);
    }

    /**
     * A null terminator makes processEndOfLine append a line feed (byte 10). feedUnits passes its
     * feed sequence here, so the feed replaces the line feed.
     */
    protected void processEOLImp(Vector vPrintData, byte aTerminator[])
    {
        dc.trace(65536, "+ParseData.processEOL()");
        processEndOfLine(true, vPrintData, aTerminator);
        dc.trace(524288, "-ParseData.processEOL()");
    }

    /**
     * Adds the barcode bytes to the output as their own element and bypasses bbCurrCol. The
     * barcode therefore comes before any text still buffered for the current line.
     */
    protected void processInlineBarcode(byte aBarcode[], int iWidth, int iHeight, Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.processInlineBarcode");
        vPrintData.addElement(aBarcode);
        dc.trace(65536, "-ParseData.processInlineBarcode");
    }

    /**
     * Dispatches on nEscSeq. bNumber tells whether a numeric argument was given in nData.
     * Attribute cases only change charMode, and the matching bytes are written later: by
     * processNormalChar before the next printable character, or at a section or line change. A
     * missing station capability or an unknown code records validation error 111 and leaves the
     * attributes unchanged.
     */
    protected void processEscapeSequence(int nEscSeq, boolean bNumber, int nData, Vector vPrintData)
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.processEscapeSequence(%d, %d)", new Object[] {new Integer(nEscSeq), new Integer(nData)});

        switch (nEscSeq)
        {
        // The negative codes turn attributes off. Each checks the same station capability as the
        // case that turns the attribute on.
        case -2147483584:
            dc.trace(131072, "..ESC_DISABLE_STRIKE_THRU");
            if (stnData.getCapabilities().hasCapability(16384))
                charMode.setStrikeThrough(0);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Strike-Through Sequence is invalid: not supported");
            }
            break;

        case -2147467264:
            dc.trace(131072, "..ESC_DISABLE_BOLD");
            if (stnData.getCapabilities().hasCapability(1))
                charMode.setBold(false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Disable Bold Sequence is invalid: not supported");
            }
            break;

        case -2147450880:
            dc.trace(131072, "..ESC_DISABLE_ITALIC");
            if (stnData.getCapabilities().hasCapability(2))
                charMode.setItalic(false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Disable Italic Sequence is invalid: not supported");
            }
            break;

        // bDefault is false, so the value 0 is kept and underlining is switched off.
        case -2147418112:
            dc.trace(131072, "..ESC_DISABLE_UNDERLINE");
            if (stnData.getCapabilities().hasCapability(8192))
                underline(0,false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Disable Underline Sequence is invalid: not supported");
            }
            break;

        case -2147352576:
            dc.trace(131072, "..ESC_DISABLE_REVERSE_VIDEO");
            if (stnData.getCapabilities().hasCapability(4))
                charMode.setReverseVideo(false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Disable Reverse Video Sequence is invalid: not supported");
            }
            break;

        case -2139095040:
            dc.trace(131072, "..ESC_SUBSCRIPT");
            if (stnData.getCapabilities().hasCapability(2048))
                charMode.setSubscript(false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Subscript Sequence is invalid: not supported");
            }
            break;
        case -2130706432:
            dc.trace(131072, "..ESC_DISABLE_SUPERSCRIPT");
            if (stnData.getCapabilities().hasCapability(4096))
                charMode.setSuperscript(false);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Superscript Sequence is invalid: not supported");
            }
            break;

        // cutPaper writes its bytes into bbCurrCol. When the printer data asks for a line feed
        // after a cut, ending the line here emits those bytes at once, followed by a line feed.
        case 1:
            dc.trace(131072, "..ESC_CUT_PAPER");
            cutPaper(nData, false, false);
            if (ptrData.bGetLfAfterCut())
            {
                dc.trace(131072, "..ESC_CUT_PAPER and doing lf after cut");
                processEndOfLine(true, vPrintData, null);
            }
            break;

        case 2:
            dc.trace(131072, "..ESC_FEED_CUT_PAPER");
            cutPaper(nData, true, false);
            if (ptrData.bGetLfAfterCut())
            {
                dc.trace(131072, "..ESC_FEED_CUT_PAPER and doing lf after cut");
                processEndOfLine(true, vPrintData, null);
            }
            break;

        case 4:
            dc.trace(131072, "..ESC_FEED_CUT_PAPER_STAMP");
            cutPaper(nData, true, true);
            if (ptrData.bGetLfAfterCut())
            {
                dc.trace(131072, "..ESC_FEED_CUT_PAPER_STAMP and doing lf after cut");
                processEndOfLine(true, vPrintData, null);
            }
            break;

        // Inline bitmaps are refused on station 2. Every other station goes on to bitmap.
        case 8:
            dc.trace(131072, "..ESC_BITMAP");
            if (stnData.getStation() == 2)
            {
                setValidationError(111);
                dc.trace(262144, "..inline bitmap not support for slip station");
            }
            else if (stnData.getStation() != 2)
                bitmap(nData, vPrintData);
            break;

        // Out-of-range values are clamped. Above 2 raises error 106 and becomes 2. A negative
        // explicit number raises 106 and becomes 0. With no number, 0 becomes 1. For example, an
        // argument of 5 yields error 106 and strike-through 2.
        case 64:
            dc.trace(131072, "..ESC_STRIKE_THRU");
            if (stnData.getCapabilities().hasCapability(16384))
            {
                if (nData > 2)
                {
                    setValidationError(106);
                    dc.trace(262144, "..Requested size too large");
                }
                else if (bNumber && (nData < 0))
                {
                    setValidationError(106);
                    dc.trace(262144, "..Requested size too small");
                }

                // A negative value without an explicit number also becomes 0 here, but with no
                // error, since the error check above needs bNumber.
                if (nData > 2)
                    nData = 2;
                else if (nData < 0)
                    nData = 0;
                else if (!bNumber && (nData < 1))
                    nData = 1;

                charMode.setStrikeThrough(nData);
            }
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Strike-Through Sequence is invalid: not supported");
            }
            break;

        // Without a number the count defaults to 1 line. An explicit 0 reaches feedUnits, which
        // changes it to a feed of one dot.
        case 128:
            dc.trace(131072, "..ESC_FEED_LINES");
            if (!bNumber && (nData == 0))
                nData = 1;
            feedUnits(nData, UNITS_LINES, vPrintData);
            break;

        case 256:
            dc.trace(131072, "..ESC_FEED_MAP_MODE_UNITS");
            // Map-mode units are converted to dots through the station metrics before the dot feed
            // is built.
            feedUnits(stnData.getMetrics().convertFromMapMode(true, nData), UNITS_DOTS, vPrintData);
            break;

        case 1024:
            dc.trace(131072, "..ESC_REVERSE_FFED_LINES");
            // feedUnits negates the count for reverse lines and requests that many lines
            // backwards.
            feedUnits(nData, UNITS_RLINES, vPrintData);
            break;

        // Only arguments 1 to 4 are accepted. xhxw reads nData-1 as a bit pair: bit 0 doubles the
        // width and bit 1 doubles the height.
        case 2048:
            dc.trace(131072, "..ESC_XHXW");
            if ((nData > 4) || (nData < 1))
            {
                setValidationError(111);
                dc.trace(262144, "..sequence is invalid");
            }
            else
                xhxw(nData);
            break;

        case 4096:
            dc.trace(131072, "..ESC_HORIZONTAL_SCALING");
            // horizontalScaling and verticalScaling may call this method again with code 2048 when
            // both dimensions stay within 2.
            horizontalScaling(nData, vPrintData);
            break;

        case 8192:
            dc.trace(131072, "..ESC_VERTICAL_SCALING");
            verticalScaling(nData, vPrintData);
            break;

        case 16384:
            dc.trace(131072, "..ESC_BOLD");
            if (stnData.getCapabilities().hasCapability(1))
                charMode.setBold(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Bold Sequence is invalid: not supported");
            }
            break;

        case 32768:
            dc.trace(131072, "..ESC_ITALIC");
            if (stnData.getCapabilities().hasCapability(2))
                charMode.setItalic(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Italic Sequence is invalid: not supported");
            }
            break;

        // With no number, underline raises 0 to a width of 1. With an explicit number, 0 stays 0
        // and switches underlining off.
        case 65536:                    //nData = 0 (no default)
            dc.trace(131072, "..ESC_UNDERLINE");
            if (stnData.getCapabilities().hasCapability(8192))
            {
                if (!bNumber)
                    underline(nData, true);
                else
                    underline(nData, false);
            }
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Underline Sequence is invalid: not supported");
            }
            break;

        case 131072:
            dc.trace(131072, "..ESC_REVERSE_VIDEO");
            if (stnData.getCapabilities().hasCapability(4))
                charMode.setReverseVideo(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Reverse Video Sequence is invalid: not supported");
            }
            break;

        case 262144:
            dc.trace(131072, "..ESC_ALTERNATE_COLOR");
            if (stnData.getCapabilities().hasCapability(1024))
                charMode.setAlternateColor(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Alternate Color Sequence is invalid: not supported");
            }
            break;

        case 524288:
            dc.trace(131072, "..ESC_ALIGN_CENTER");
            // changeColumn stores the current section and switches to the target. The -2 and -3
            // codes let an inline bitmap restore this alignment afterwards.
            changeColumn(COL_CENTER);
            nCurBMAlignment = -2;
            break;

        case 1048576:
            dc.trace(131072, "..ESC_ALIGN_RIGHT");
            changeColumn(COL_RIGHT);
            nCurBMAlignment = -3;
            break;

        case 2097152:
            dc.trace(131072, "..ESC_NORMAL");
            // Strike-through and shading are cleared first. The normalize select that follows then
            // writes the plain mode straight into the current section.
            charMode.setStrikeThrough(0);
            shading(0);
            addCharModeSelect(ACMS_NORMAL);
            break;

        case 4194304:                    //nData = 0 (no default)
            dc.trace(131072, "..ESC_SHADING");
            if (stnData.getCapabilities().hasCapability(6))
            {
                // Shading with no number defaults to 50. shading then clamps the value to the
                // station maximum.
                if (!bNumber && (nData == 0))
                    nData = 50;
                shading(nData);
            }
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Shading Sequence is invalid: not supported");
            }
            break;

        case 8388608:
            dc.trace(131072, "..ESC_SUBSCRIPT");
            if (stnData.getCapabilities().hasCapability(2048))
                charMode.setSubscript(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Subscript Sequence is invalid: not supported");
            }
            break;

        case 16777216:
            dc.trace(131072, "..ESC_SUPERSCRIPT");
            if (stnData.getCapabilities().hasCapability(4096))
                charMode.setSuperscript(true);
            else
            {
                setValidationError(111);
                dc.trace(262144, "..Superscript Sequence is invalid: not supported");
            }
            break;

        // Left alignment is handled here rather than through changeColumn. It first writes the
        // current mode select and clears the update flags, then stores the buffer as the current
        // section. It then reloads any saved left-section bytes and appends the device's
        // left-justify command, without the normalize that changeColumn(COL_LEFT) would add.
        case 134217728:
            dc.trace(131072, "..ESC_ALIGN_LEFT");

            // Save out the current bytebuffer contents into the
            //  alignment structure of the current column.
            bbCurrCol.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
            charMode.updatesComplete();
            // If the current section is already left, these bytes are stored and immediately
            // reloaded below, so left text continues in place with the mode select and justify
            // command after it.
            aCols[nCurrCol] = bbCurrCol.removeData();
            nCurrCol = 0;   //change to left aligned

            // Next retrieve any contents stored in the left-aligned buffer
            if (aCols[0] != null && aCols[0].length > 0) {
                bbCurrCol.addData(aCols[0]);
                aCols[0] = null;   // removed reference from buffer array
            }

            // ptr specific: ESC a 0 (left justification)
            bbCurrCol.addByte((byte)0x1B);
            bbCurrCol.addByte((byte)0x61);
            bbCurrCol.addByte((byte)0x00);

            nCurBMAlignment = -1;
            break;

        default:
            setValidationError(111);
            dc.trace(131072, "..Unknown escape sequence requested");
        }

        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.processEscapeSequence()");
    }

    /**
     * Writes the byte 0x81 with a width of one character at the current horizontal scaling. Unless
     * the code page is 1252, the character set is switched before that byte and restored after it.
     * A known set (iCharacterSet above -1) is restored with the printer's own select sequence,
     * otherwise with ESC R 0. Unlike processNormalChar, it never wraps the line.
     */
    protected void processRupeeChar(byte nData, Vector vPrintData, int iCharacterSet)
    {
        dc.trace(65536, "+ParseData.processRupeeChar(%d) ", new Object[] {new Byte(nData)});

        //unless code page 1252 is in use, select international
        //character set 8, print the rupee, then restore the
        //previous character set

        if (iCharacterSet != 1252)
        {
            bbCurrCol.addByte((byte)0x1B);
            bbCurrCol.addByte((byte)'R');
            bbCurrCol.addByte((byte)0x8);
        }

        bbCurrCol.addByte((byte)0x81);

        // The rupee counts toward the section width and the line total just like a normal
        // printable character.
        anColWidths[nCurrCol] += charMode.getHorizontalScaling();
        nPrintCols += charMode.getHorizontalScaling();
        bPrintBuffer = true;

        dc.trace(65536, "..ParseData.processRupeeChar iCharacterSet(%d) ", new Object[] {new Integer(iCharacterSet)});
        if (iCharacterSet != 1252)
        {
            if (iCharacterSet > -1)
            {
                byte aCharsetSeq[];
                aCharsetSeq = ptrData.getEscapeSequences().getSelectCharacterSet(iCharacterSet);
                for (int i = 0; i < aCharsetSeq.length; i++)
                    bbCurrCol.addByte(aCharsetSeq[i]);
            }
            else
            {
             bbCurrCol.addByte((byte)0x1B);
             bbCurrCol.addByte((byte)'R');
             bbCurrCol.addByte((byte)0);
            }
        }

        dc.trace(524288, "-ParseData.processRupeeChar()");
    }

    /**
     * Bytes below 0x20 are appended with no width and no wrap check. A printable byte first checks
     * whether it would overflow the line, then flushes pending attribute changes, then is appended
     * and counted. For example, with 42 characters per line, 41 already used and double width, 41
     * + 2 = 43 > 42, so the line ends before the character.
     */
    protected void processNormalChar(byte nData, Vector vPrintData)
    {
       int nCharacterSet = ptrData.getCharacterSet();
       boolean bAsianAndLargeSize = false;
       boolean bAsianCharacterSet = false;

       // These code pages select the Asian wrap rule below.
       if (nCharacterSet == 949 ||
        nCharacterSet == 950 ||
        nCharacterSet == 932 ||
        nCharacterSet == 936 ||
        nCharacterSet == 18030)
        bAsianCharacterSet = true;

        if ( bAsianCharacterSet && bTBLargeSize )
            bAsianAndLargeSize = true;

        //in AsianMode with Large Size in TB
        int nAsianCharactersPerLine = 44;
        // In Asian large-size mode the limit is 44 characters, or 39 when the station reports 56
        // characters per line.
        if (bAsianAndLargeSize)
        {
            if (stnData.getMetrics().getCharactersPerLine() == 56)
                nAsianCharactersPerLine = 39;
        }

        // Java bytes are signed, so the mask is needed. Without it, bytes such as 0x81 would be
        // negative and treated as control bytes.
        if ((nData & 0x0FF) >= 0x20)
        {
            // With special compression no wrap happens here; the branch only writes a trace line.
            if (charMode.getSpecialCompression())  //DEVICE_NOTE - check this out
            {
                if (nPrintCols%55 == 0 && dc.getEnabled())
                    dc.trace(131072, "ParseData.processNormalChar call processEndOfLine 1");
            }
            else if (bAsianCharacterSet && bAsianAndLargeSize &&
                    nPrintCols + charMode.getHorizontalScaling() > nAsianCharactersPerLine)
            {
                if (dc.getEnabled())
                    dc.trace(131072, "ParseData.processNormalChar call processEndOfLine 1B");
                processEndOfLine(true, vPrintData, null);
            }
            else if (nPrintCols + charMode.getHorizontalScaling() > stnData.getMetrics().getCharactersPerLine())
            {
                // When the right section overflows while left or center data exists, the line is
                // emitted without the right section's bytes. Those bytes are held aside and put
                // back into the buffer for the next line.
                if ((nCurrCol == COL_RIGHT) && (anColWidths[COL_LEFT] + anColWidths[COL_CENTER] > 0))
                {
                    if (dc.getEnabled())
                        dc.trace(131072, "ParseData.processNormalChar call processEndOfLine 2");
                    processEndOfLine(false, vPrintData, null);
                }
                else
                {
                    if (dc.getEnabled())
                        dc.trace(131072, "ParseData.processNormalChar call processEndOfLine 3");
                    processEndOfLine(true, vPrintData, null);
                }
            }

            // Attribute changes made by escape sequences are written just before the first
            // printable character that follows them, then their flags are cleared so they are sent
            // only once.
            if (charMode.needsUpdating(-1))
            {
                addCharModeSelect(ACMS_UPDATE);
                charMode.updatesComplete();
            }

            bbCurrCol.addByte(nData);
            anColWidths[nCurrCol] += charMode.getHorizontalScaling();
            nPrintCols += charMode.getHorizontalScaling();
            bPrintBuffer = true;
        }
        else
            bbCurrCol.addByte(nData);
    }

    /**
     * Runs before each new batch of print data. If no station is selected yet, it resolves the
     * internal station number and uses station 1 when that lookup throws. It then switches off the
     * line-scoped attributes and writes a normalize select into the current section.
     */
    protected void parsePrintDataPreprocessing(int nStation)
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.parsePrintDataPreprocessing");

        if (stnData == null)
        {
            int nStn = 1;
            try
            {
                nStn = posPtrService.getInternalStationNumber(nStation);
            }
            catch (JposException e1)
            {
                nStn = 1;
            }
            stnData = ptrData.getStationData(nStn);
        }

        //turn off line-scoped attributes before new print data

        if (charMode.getShading() > 0)
            charMode.setShading(0);
        if (charMode.getStrikeThrough() > 0)
            charMode.setStrikeThrough(0);
        if (charMode.getUnderline() > 0)
            charMode.setUnderline(0);
        // This is the same update mask 12 that changeColumn and processEndOfLine use to flag
        // scaling to be sent again with the next text.
        if (charMode.isScaled())
            charMode.setUpdates(12);
     charMode.updateCharacterMode(0, 0, 0, 0, 0, 0);

        // COL_NORMALIZE never changes the section; changeColumn only emits the normalize select.
        changeColumn(COL_NORMALIZE);    //normalizes the character mode

        if (dc.getEnabled())
            dc.trace(65536, "-ParseData.parsePrintDataPreprocessing");
    }

    /**
     * First refreshes charMode's compressed-font flag from the station's current default metrics;
     * a failure there is only traced. It then adjusts charMode according to nType and appends the
     * resulting mode bytes to bbCurrCol.
     */
    private void addCharModeSelect(int nType)
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.addCharModeSelect(%d)", new Object[]{new Integer(nType)});

        try
        {
            charMode.setCompressedFont(stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont());
        }
        catch(Exception e)
        {
            if (stnData == null)
                dc.trace(131072, "..ParseData.addCharModeSelect failure pre-switch stnData = null");
            dc.trace(131072, "..ParseData.addCharModeSelect failure pre-switch");
        }

        switch (nType)
        {
        case ACMS_NORMAL_RESET:
            if (dc.getEnabled())
                dc.trace(131072, "..FULL resetting to NORMAL");
            charMode.normalize(true);

            // These checks only write traces. The append below still runs, so a null here still
            // fails at that line.
            if (bbCurrCol == null)
               dc.trace(131072, "..ParseData.getStationCharacterMode failure ACMS_NORMAL_RESET bbCurrCol = null");
            if (escSeqs == null)
               dc.trace(131072, "..ParseData.getStationCharacterMode failure ACMS_NORMAL_RESET escSeqs = null");
            if (stnData == null)
               dc.trace(131072, "..ParseData.getStationCharacterMode failure ACMS_NORMAL_RESET stnData = null");
            if (charMode == null)
               dc.trace(131072, "..ParseData.getStationCharacterMode failure ACMS_NORMAL_RESET charMode = null");

            bbCurrCol.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
            charMode.updatesComplete();
            break;

        case ACMS_NORMAL:
            if (dc.getEnabled())
                dc.trace(131072, "..addCharModeSelect.resetting to NORMAL");

            // The catch rethrows the same exception, so this branch behaves as if it had no try.
            try
            {
                charMode.normalize(false);
                bbCurrCol.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
                charMode.updatesComplete();
            }
            catch (IndexOutOfBoundsException e)
            {
                throw e;
            }
            break;

        case ACMS_UPDATE:
            dc.trace(131072, "..performing flagged updates");
            bbCurrCol.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
            charMode.updatesComplete();
            break;

        // Leaves the printer at single height and width, while charMode keeps the earlier scaling
        // values. Callers flag mask 12 afterwards so the scaling is sent again.
        case ACMS_SHSW:
            {
                dc.trace(131072, "..temporarily changing to SHSW");
                int nHScaling = charMode.getHorizontalScaling();
                int nVScaling = charMode.getVerticalScaling();

                //set shsw, then restore the previous scaling
                charMode.setScaling(1, 1);
                bbCurrCol.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
                charMode.updatesComplete();
                charMode.setScaling(nHScaling, nVScaling);
            }
            break;

        default:  //invalid option
            break;
        }

        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.addCharModeSelect()");
    }

    /**
     * Flushes pending text first so the image starts on its own line. It then builds one byte
     * array: in page mode a forward advance by the image height, then the ColorPOS logo index, an
     * alignment command, the bitmap command and a command restoring nCurBMAlignment. The array
     * goes to vPrintData as a single element.
     */
    private void bitmap(int nBitmap, Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.bitmap(%d, vPrintData)", new Object[]{new Integer(nBitmap)});

        if (bPrintBuffer)
            processEOL(vPrintData);

        // The escape argument counts from 1. Values 1 to 256 become logo numbers 0 to 255, and
        // anything else records error 111.
        nBitmap--;
        boolean bError = true;

        if (nBitmap >= 0 && nBitmap <= 255)
        {
            dc.trace(131072, "..ParsData.bitmap: valid bitmap number");

            // Build the device specific byte array that represents
            // the bitmap select command for nBitmap.

            ImageData imgData = ptrProps.getStationProps(stnData.getStation()).getImageData(nBitmap);

            // The page-mode branch differs from the other one only by the leading advance command,
            // which moves the print position past the image before it is drawn.
            if (posPtrService.isPageMode())
            {
                dc.trace(131072, "..ParsData.bitmap: page mode");

                int temp[] = new int[1];
                byte aSeq1[] = ColorPOS.getColorPOSLogoIndex(nBitmap, temp);
                // A registered image supplies its own alignment, otherwise the escape alignment
                // applies. Any non-negative value is then replaced by -1, so only negative codes
                // reach ColorPOS. For example, an alignment of 2 becomes -1.
                int nAlignment = nCurBMAlignment;


                if (imgData != null)
                {
                    // An image is registered for this number;
                    // use its alignment

                    nAlignment =
                            ptrProps.getStationProps(stnData.getStation()).getImagePOSAlignment(nBitmap);

                    dc.trace(131072, "..ParsData.bitmap -getImageAlignment: " + nAlignment);
                }

                // Add command to advance the y-direction print position
                // by the image height.
                // Format of the command: GS \ H1 H2
                // advance (H1+H2*256) dots from current Y-directional print pos.

                byte[] advanceCmd = {0};
                // Without a registered image, the height stays 0 and the advance part is the
                // single byte 0.
                int nImageHeightInDots=0;

                if (imgData != null) {
                    nImageHeightInDots =imgData.getDotsHigh();

                    // The height is sent low byte first. For example, 300 dots gives 300 % 256 =
                    // 44 and 300 / 256 = 1, so the bytes are GS \ 44 1.
                    advanceCmd =
                                new byte[]{
                                   (byte)0x1D,
                                   (byte)'\\',
                                   (byte)(nImageHeightInDots%256),
                                   (byte)(nImageHeightInDots/256)};

                    dc.trace(131072, "..ParsData.bitmap : nImageHeightInDots="+nImageHeightInDots+", cmd="+advanceCmd);
                }

                // Ensure the alignment has the correct value

                if (nAlignment >= 0)
                    nAlignment = -1;

                // Insert an Align to change the alignment

                byte aSeq2[] =
                    ColorPOS.getColorPOSAbsPositionSeq(nAlignment, temp);

                // Create the bitmap command

                byte aSeq3[] = ColorPOS.getColorPOSSequence(
                            8,
                            temp);

                // Set the alignment mode back to the global state

                byte aSeq4[] =
                    ColorPOS.getColorPOSAbsPositionSeq(nCurBMAlignment,
                            temp);

                /// Build the return array
                byte aSeq[] =
                    new byte[
                      advanceCmd.length +
                              aSeq1.length +
                              aSeq2.length +
                              aSeq3.length +
                              aSeq4.length];

                // Add the advance command sequence

        System.arraycopy(advanceCmd, 0, aSeq, 0, advanceCmd.length);

        // Byte 2 of the bitmap command is set to the station's download bit-image density before
        // aSeq3 is copied, so the copy carries the patched value.
        aSeq3[2] = (byte)stnData.getGraphicsInfo().getDownloadBitImageDensity();

                // Add the poslogo command sequence
                System.arraycopy(aSeq1, 0, aSeq, advanceCmd.length, aSeq1.length);

                // Add the device specific Align seq.
                aSeq2 =
                    ColorPOS.getColorPOSAbsPositionSeq(nAlignment, temp);

                // Each part is copied at the sum of the lengths of the parts before it, which
                // together fill aSeq exactly.
                System.arraycopy(aSeq2, 0, aSeq, advanceCmd.length+aSeq1.length, aSeq2.length);

                // Add the bitmap command sequence
                System.arraycopy(aSeq3, 0, aSeq, advanceCmd.length+aSeq1.length+aSeq2.length, aSeq3.length);

                 // Add the alignment back sequence
                aSeq4 = ColorPOS.getColorPOSAbsPositionSeq(this.nCurBMAlignment, temp);

                System.arraycopy(aSeq4,0,aSeq, advanceCmd.length+aSeq1.length+aSeq2.length+aSeq3.length, aSeq4.length);

                if (dc.getEnabled())
                    dc.traceData(128, "..ParsData inline bitmap command(%d)",
                                     new Object[]{new Integer(nAlignment)}, aSeq);

                vPrintData.addElement(aSeq);

                bError = false;
            }
            else
            {

                // Without page mode, the same parts are built with no advance command, so the
                // output array begins with the logo index.
                int temp[] = new int[1];
                // Get the correct logo index from the ColorPOS helper
                byte aSeq1[] = ColorPOS.getColorPOSLogoIndex(nBitmap, temp);
                int nAlignment = nCurBMAlignment;

                if (imgData != null) {

                    nAlignment =
                            ptrProps.getStationProps(stnData.getStation()).getImagePOSAlignment(nBitmap);

                    dc.trace(131072, "..ParsData.bitmap -getImageAlignment: " + nAlignment);
                }

                // Validate that the alignment is set to a valid
                // alignment.

                if (nAlignment >= 0)
                    nAlignment = -1;

                // Insert an Align to change the alignment

                byte aSeq2[] = ColorPOS.getColorPOSAbsPositionSeq(nAlignment, temp);

                // Create the bitmap Command
                byte aSeq3[] = ColorPOS.getColorPOSSequence(
                            8,
                            temp);

                // Set the alignment mode back to the global state

                byte aSeq4[] = ColorPOS.getColorPOSAbsPositionSeq(nCurBMAlignment, temp);


                // Build the return array
                byte aSeq[] =
                    new byte[aSeq1.length + aSeq2.length + aSeq3.length + aSeq4.length];

        // As in page mode, the density is placed in byte 2 of the bitmap command before it is
        // copied into the output.
        aSeq3[2] = (byte)stnData.getGraphicsInfo().getDownloadBitImageDensity();

                // Add the correct Logo index from the ColorPOS helper
                System.arraycopy(aSeq1, 0, aSeq, 0, aSeq1.length);

                // Add the device specific Align seq.
                aSeq2 = ColorPOS.getColorPOSAbsPositionSeq(nAlignment, temp);

                System.arraycopy(aSeq2, 0, aSeq, aSeq1.length, aSeq2.length);
                // Add the bitmap command sequence
                System.arraycopy(aSeq3, 0, aSeq, aSeq1.length+aSeq2.length, aSeq3.length);

                // Add the alignment back sequence

                aSeq4 = ColorPOS.getColorPOSAbsPositionSeq(nCurBMAlignment, temp);
                System.arraycopy(aSeq4, 0, aSeq, aSeq1.length+aSeq2.length+aSeq3.length, aSeq4.length);

                if (dc.getEnabled())
                    dc.traceData(131072, "..ParsData inline bitmap command(%d)",
                                     new Object[]{new Integer(nAlignment)}, aSeq);

                vPrintData.addElement(aSeq);
                bError = false;
            }
        }
        else
            bError = true;

        // Both out-of-range logo numbers and any path that leaves bError true end in validation
        // error 111.
        if (bError)
        {
            setValidationError(111);
            dc.trace(262144, "..Bitmap sequence is invalid: either bad bitmap number of bitmap not set");
        }

        dc.trace(524288, "-ParseData.bitmap()");
    }

    /**
     * COL_NORMALIZE only writes a normalize select and returns. COL_LEFT_RESET writes the
     * normalize, then switches to the left section without the second normalize at the end. Moving
     * to center or right first drops the printer to single scaling if needed. The current buffer
     * is stored in aCols and the target's saved bytes are reloaded, so text can be added to a
     * section across several changes.
     */
    private void changeColumn(int nColumn)
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.changeColumn(%d)", new Object[] {new Integer(nColumn)});

        int iTempCol = nColumn;

        if (nColumn == COL_NORMALIZE)
        {
            // ptr specific
            addCharModeSelect(ACMS_NORMAL);
            return;
        }
        else if (nColumn == COL_LEFT_RESET)
        {
            // ptr specific
            addCharModeSelect(ACMS_NORMAL);

            iTempCol = COL_LEFT_RESET;
            nColumn = COL_LEFT;
        }

        if (nCurrCol != nColumn)
        {
            if (dc.getEnabled())
                dc.trace(131072, "..changing column");

            if (nColumn != COL_LEFT)    //to center or right - turn off scaling
                {
                if (charMode.isScaled() ||
                    charMode.needsUpdating(12))
                    {
                    addCharModeSelect(ACMS_SHSW);

                    // flag scaling so it is sent again with the next text
                    charMode.setUpdates(12);
                    }
                // The extra column matches the separating space that processEndOfLine places
                // between sections.
                if (anColWidths[nCurrCol] > 0)     //added a <space> for centering/alignment
                    nPrintCols += 1;
                }

            aCols[nCurrCol] = bbCurrCol.removeData();
            nCurrCol = nColumn;

            // The saved bytes go into the now empty buffer, so new text continues that section.
            // Its width stays in anColWidths.
            if (aCols[nColumn] != null && aCols[nColumn].length > 0)
            {
                bbCurrCol.addData(aCols[nColumn]);
                aCols[nColumn] = null;   // removed reference from buffer array
            }
        }

        // ptr specific
        nColumn = iTempCol;
        // A plain switch to, or stay in, the left section ends with a normalize select.
        // COL_LEFT_RESET skips it because iTempCol holds -1.
        if (nColumn == COL_LEFT)
        {
            addCharModeSelect(ACMS_NORMAL);
        }

        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.changeColumn()");
    }

    /**
     * A negative percentage means 100. A percentage above 100, or a printer without capability 4,
     * gives error 111 and adds nothing; a stamp also needs station capability 32. Otherwise it
     * appends, in order: an optional feed to the cut position, the optional pre-cut bytes from
     * ptrData, the cut command and the optional stamp.
     */
    private void cutPaper(int nPercentage, boolean bFeed, boolean bStamp)
    {
        dc.trace(65536, "+ParseData.cutPaper(%d, %s, %s)",
                new Object[]{new Integer(nPercentage), new Boolean(bFeed), new Boolean(bStamp)});

        if (nPercentage < 0)
            nPercentage = 100;

        if ((nPercentage > 100) || !ptrData.getCapabilities().hasCapability(4))
        {
            setValidationError(111);
            dc.trace(262144, "..Cut Paper sequence is invalid: either no knife or bad percentage");
        }
        else
        {
            if (bStamp && !stnData.getCapabilities().hasCapability(32))
            {
                setValidationError(111);
                dc.trace(262144, "..Stamp is invalid: no stamp");
            }
            else
            {
                if (bFeed)
                {
                    int x=0;
                    bbCurrCol.addData(escSeqs.getStationFeedLines(stnData.getStation(),
                            x=stnData.getMetrics().getLinesToPaperCut()));
                }

                if( ptrData != null && ptrData.bDoFeedB4Cut()) {

                    bbCurrCol.addData(ptrData.getLinesB4PaperCutBytes());
                }

                bbCurrCol.addData(escSeqs.getReceiptCutPaper(nPercentage));

                if (bStamp)
                    bbCurrCol.addData(escSeqs.getStationStamp(stnData.getStation()));
                }
        }

     dc.trace(524288, "-ParseData.cutPaper()");
    }

    private void feedUnits(int nUnits, int UType, Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.feedUnits(%d, %s)", new Object[]{new Integer(nUnits), new Integer(UType)});

        // A count of 0 becomes a feed of one dot whatever kind was asked for.
        if (nUnits == 0)
        {
            nUnits = 1;
            UType = 0;
        }

        byte [] aFeed;
        if (UType == 0x0)
            aFeed = escSeqs.getStationFeedDots(stnData.getStation(), nUnits);
        else if (UType == 0x1)
            aFeed = escSeqs.getStationFeedLines(stnData.getStation(), nUnits);
        else
            aFeed = escSeqs.getStationFeedLines(stnData.getStation(), -nUnits);

        // Both a null and an empty sequence count as unsupported. The error is recorded and the
        // current line stays open.
        if (aFeed == null)
        {
            setValidationError(111);
            dc.trace(262144, "..Feed sequence invalid");
        }
        else if (aFeed.length == 0)
        {
            setValidationError(111);
            dc.trace(262144, "..Feed sequence invalid");
        }
        else
            processEOLImp(vPrintData, aFeed);

        dc.trace(524288, "-ParseData.feedUnits()");
    }

    /**
     * Clamps the value to the station maximum with error 106. When both dimensions are at most 2,
     * the request goes through the XHXW path: bit 0 is width, bit 1 is height, plus 1. For
     * example, width 2 with height 1 gives 1 + 1 = 2, which xhxw turns into double width. Larger
     * values are stored directly.
     */
    private void horizontalScaling(int nScale, Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.horizontalScaling(%d)", new Object[]{new Integer(nScale)});

        int nMaxHScale = stnData.getCapabilities().getIntCapability (4);
        if (nScale > nMaxHScale)
        {
            setValidationError(106);
            dc.trace(262144, "..Requested scaling too large");
            nScale = nMaxHScale;
        }

        if ((nScale <= 2) && (charMode.getVerticalScaling() <= 2))
        {
            int nXHXW;
            nXHXW = (nScale == 2) ? 1 : 0;
            nXHXW |= (charMode.getVerticalScaling() == 2) ? 2 : 0;
            processEscapeSequence(2048, true, nXHXW+1, vPrintData);
        }
        else
        {
            charMode.setHorizontalScaling(nScale);
        }
        dc.trace(65536, "-ParseData.horizontalScaling()");
    }

    /**
     * Joins the left, center and right sections into one output line. It resets the printer to
     * single scaling if needed, stores or holds aside the current section, adds left padding,
     * places each section with computed spaces and appends the terminator. The line goes out as
     * one element, then section state is cleared, a held section is restored and the alignment
     * returns to left.
     */
    private void processEndOfLine(boolean bUseCurrCol, Vector vPrintData, byte aTerminator[])
    {
        if (dc.getEnabled())
            dc.trace(65536, "+ParseData.processEndOfLine(%s)", new Object[]{new Boolean(bUseCurrCol)});

        if (charMode.isScaled() ||
            charMode.needsUpdating(12))
        {
            if (dc.getEnabled())
                dc.trace(131072, "..resetting to SHSW");
            // process an ACMS_SHSW right now since this is the end of line
            addCharModeSelect(ACMS_SHSW);
        }

        byte aTemp[] = null;
        int nColTemp = 0;
        int nWidthTemp = 0;

        // With bUseCurrCol false, the current section's bytes and width are held aside, and its
        // width is set to 0 so the padding below ignores it.
        if (bUseCurrCol)
        {
            aCols[nCurrCol] = bbCurrCol.removeData();
        }
        else    //remove but do not store current column
        {
            aTemp = bbCurrCol.removeData();
            nColTemp = nCurrCol;
            nWidthTemp = anColWidths[nCurrCol];
            anColWidths[nCurrCol] = 0;
        }

        if (dc.getEnabled())
            dc.trace(131072, "..building output line");

        // Left padding is added only if something printable is pending. It is not counted in
        // nCols, so section positions are measured from the end of the padding.
        if ((nPrintCols > 0) && (stnData.getMetrics().getLeftPadding() > 0))
        {
            if (dc.getEnabled())
                dc.trace(131072, "..adding left padding");
            bbCurrCol.addByte((byte)' ', stnData.getMetrics().getLeftPadding());
        }

        int nCharsPerLine = stnData.getMetrics().getCharactersPerLine();
        int nCols = 0;

        if (aCols[COL_LEFT] != null)
        {
            if (dc.getEnabled())
                dc.trace(131072, "..adding left column data");
            bbCurrCol.addData(aCols[COL_LEFT]);
            nCols += anColWidths[COL_LEFT];
        }

        if (aCols[COL_CENTER] != null)
        {
            if (anColWidths[COL_CENTER] > 0)
            {
                // Centers the center section on the whole line, minus what the left section
                // already used. For example, with 42 characters per line, center width 8 and left
                // width 10: (42 - 8) / 2 - 10 = 7 spaces.
                int nSpaces = ((nCharsPerLine -
                            anColWidths[COL_CENTER])/2) - nCols;
                if (dc.getEnabled())
                    dc.trace(131072, "..spacing between left and center sections computed to be %d",
                             new Object [] {new Integer (nSpaces)});
                if (nSpaces <= 0)    // too close, need to force apart
                {
                    // If the left section reaches past the center point, one space still separates
                    // it from the center section, or none when there is no left data.
                    nSpaces = (nCols > 0) ? 1 : 0;   // if we have any left data move
                    if (dc.getEnabled())
                        dc.trace(131072, "..spacing is too small, forcing spacing of %d",
                            new Object [] {new Integer (nSpaces)});
                }

                if (anColWidths[COL_RIGHT] > 0)
                {
                    // calculate the amount of space left on the line,
                    // minus a space for the spacing itself
                    // this ensures we do not overextend the line
                    int nSpaceLeft = nCharsPerLine - nCols -
                        1 - anColWidths[COL_CENTER] - anColWidths[COL_RIGHT];
                    if (nSpaces > nSpaceLeft)    // too long, truncate
                    {
                        nSpaces = nSpaceLeft;
                        if (dc.getEnabled())
                            dc.trace(131072, "..cannot properly center section, spacing adjusted to %d",
                                new Object [] {new Integer (nSpaces)});
                    }
                }

                if (nSpaces > 0)
                    {
                    bbCurrCol.addByte((byte)' ', nSpaces);
                    nCols += nSpaces;
                    }
            }

            bbCurrCol.addData(aCols[COL_CENTER]);
            nCols += anColWidths[COL_CENTER];
        }

        if (aCols[COL_RIGHT] != null)
        {
            if (anColWidths[COL_RIGHT] > 0)
            {
                // Pushes the right section against the line end. For example, 42 - 25 - 10 = 7
                // spaces. If the line is already full, no spaces are added and the right section
                // follows directly.
                int nSpaces = (nCharsPerLine -
                    nCols - anColWidths[COL_RIGHT]);
                if (dc.getEnabled())
                    dc.trace(131072, "..spacing for right section alignment computed to be %d",
                             new Object [] {new Integer (nSpaces)});

                if (nSpaces > 0)
                    {
                    bbCurrCol.addByte((byte)' ', nSpaces);
                    nCols += nSpaces;
                    }
            }

            bbCurrCol.addData(aCols[COL_RIGHT]);
            nCols += anColWidths[COL_RIGHT];
        }

        //default terminator is a line feed
        if (aTerminator != null)
            bbCurrCol.addData(aTerminator);
        else
            bbCurrCol.addByte((byte)10);

        // The whole line, padding and terminator included, becomes one element of the output
        // Vector.
        vPrintData.addElement(bbCurrCol.removeData());

        clearColumnData();  //resets col data (and thus col widths/#print cols)
                            //resets print data
        if (aTemp != null)  //restore current column
        {
            nCurrCol = nColTemp;
            bbCurrCol.addData(aTemp);
            anColWidths[nCurrCol] = nWidthTemp;
            nPrintCols = nWidthTemp;
            bPrintBuffer = true;
        }

        // The select at the start of this method left the printer at single scaling, so scaling is
        // flagged to be sent again with the next text.
        if (charMode.isScaled()) //flag scaling so it is sent again with the next text
        {
            charMode.setUpdates(12);
        }

        // Each new line starts with left alignment for both text and inline bitmaps.
        nCurBMAlignment = -1;
        nCurrCol = COL_LEFT;

        if (dc.getEnabled())
            dc.trace(524288, "-ParseData.processEndOfLine()");
    }

    /**
     * Clamps the value to the station maximum with error 106. When bDefault is true, a value below
     * 1 becomes 1; with an explicit number, 0 is kept and switches underlining off.
     */
    private void underline(int nUnderline, boolean bDefault)    //bDefault = true (no value)
    {
        dc.trace(65536, "+ParseData.underline(%d)", new Object[]{new Integer(nUnderline)});

        int nError = 0;
        int nMaxUnderline = stnData.getCapabilities().getIntCapability(2);
        if (nUnderline > nMaxUnderline)
        {
            setValidationError(106);
            dc.trace(262144, "..Specified underline value too large");
            nUnderline = nMaxUnderline;
        }
        if (bDefault && (nUnderline < 1))
            nUnderline = 1;

        charMode.setUnderline(nUnderline);

        dc.trace(524288, "-ParseData.underline()");
    }

    /**
     * Mirrors horizontalScaling with the bits swapped: height is bit 1, width is bit 0. For
     * example, height 2 with width 2 gives 3 + 1 = 4, which xhxw turns into double height and
     * width.
     */
    private void verticalScaling(int nScale, Vector vPrintData)
    {
        dc.trace(65536, "+ParseData.verticalScaling(%d)", new Object[]{new Integer(nScale)});

        int nMaxVScale = stnData.getCapabilities().getIntCapability(3);
        if (nScale > nMaxVScale)
        {
            setValidationError(106);
            dc.trace(262144, "..Requested scaling too large");
            nScale = nMaxVScale;
        }
        if ((nScale <= 2) && (charMode.getHorizontalScaling() <= 2))
        {
            int nXHXW;
            nXHXW = (nScale == 2) ? 2 : 0;
            nXHXW |= (charMode.getHorizontalScaling() == 2) ? 1 : 0;
            processEscapeSequence(2048, true, nXHXW+1, vPrintData);
        }
        else
            charMode.setVerticalScaling(nScale);

        dc.trace(65536, "-ParseData.verticalScaling()");
    }

    /**
     * The argument 1 to 4 becomes 0 to 3. Sizes 1, 2 and 3 need station capabilities 128, 64 and
     * 256 respectively; when one is missing, error 111 is recorded and the size falls back to 0,
     * single height and width. For example, argument 3 becomes 2, giving width 1 and height 2.
     */
    private void xhxw(int nSize)
    {
        dc.trace(65536, "+ParseData.xhxw(%d)", new Object[]{new Integer(nSize)});

            if (--nSize == 1) { 
                if (!stnData.getCapabilities().hasCapability(128)) {
                    setValidationError(111);
                    dc.trace(262144, "..Character size invalid");
                    nSize = 0;
                } 
            } else if (nSize == 2 
                && !stnData.getCapabilities().hasCapability(64)) {
                    setValidationError(111);
                    dc.trace(262144, "..Character size invalid");
                    nSize = 0;
            } else
            if (nSize == 3 && !stnData.getCapabilities().hasCapability(256)) 
                    {
                    setValidationError(111);
                    dc.trace(262144, "..Character size invalid");
                    nSize = 0;
            }

            // bit 0 doubles the width, bit 1 doubles the height
            charMode.setScaling((nSize&1) != 0 ? 2 : 1,
                        (nSize&2) != 0 ? 2 : 1);

        dc.trace(524288, "-ParseData.xhxw()");
    }

    /**
     * New arrays are created rather than cleared, so byte arrays stored in aCols by earlier lines
     * are no longer referenced.
     */
    private void clearColumnData()
    {
        //left, center, and right column data
        aCols = new byte[][] {null, null, null};

        //left, center, and right column print widths in chars
        anColWidths = new int[] {0, 0, 0};

        //no data currently
        bbCurrCol.empty();

        //no print data in any column currently
        bPrintBuffer = false;

        //no chars being used by print command
        nPrintCols = 0;
    }

    /**
     * Clamps the value to the station maximum with error 106. No lower bound is applied; the
     * result is only recorded in charMode, and the bytes follow with the next mode select.
     */
    private void shading(int nShading)
    {
        dc.trace(65536, "+ParseData.shading(%d)", new Object[]{new Integer(nShading)});

        int nError = 0;
        int nMaxShading = stnData.getCapabilities().getIntCapability(6);
        if (nShading > nMaxShading)
        {
            setValidationError(106);
            dc.trace(262144, "..Specified shading value too large");
            nShading = nMaxShading;
        }

        charMode.setShading(nShading);

        dc.trace(524288, "-ParseData.shading()");
    }
}
