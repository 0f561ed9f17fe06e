package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.ArrayList;

/*
 * This class is the rotate print data store.
 */
public class RotatePrintStore {
    private static final int ATTRIB_BOLD              = 0x00004000; /* bold attribute.     */
    private static final int ATTRIB_ITALIC            = 0x00008000; /* italic attribute.   */
    private static final int ATTRIB_UNDERLINE         = 0x00010000; /* underline attribute */
    private static final int ATTRIB_REVERSE_VIDEO     = 0x00020000; /* reverse video attri */
    private static final int ATTRIB_NORMAL            = 0x00200000; /* Normal reserved.    */
    private static final int ATTRIB_SHADING           = 0x00400000; /* Shading reserved.   */
    private static final int ATTRIB_SUBSCRIPT         = 0x00800000; /* Subscript character */
    private static final int ATTRIB_SUPERSCRIPT       = 0x01000000; /* Superscript charact */
    
    /**
     * Initial capacity for the command buffers built below.
     */
    private static final int MAX_BUFFER_SIZE  = 12000;
    
    private ArrayList aLines;
    
    public RotatePrintStore() {
        aLines = new ArrayList();
    }

    public RotatePrintStore(int size) {
        aLines = new ArrayList(size);
    }
    
    public void add(AttributeString asValue) {
        aLines.add(asValue);
    }
    
    public AttributeString get(int pos) {
        if (pos > -1 && pos < aLines.size()) {
            return (AttributeString)aLines.get(pos);
        } else {
            return null;
        }
    }
    
    public int getNumberOfLines() {
        return aLines.size();
    }
    
    public void reset() {
        aLines.clear();
    }
    
    public String toString() {
        String sRet = new String();

        for (int i = 0; i < aLines.size(); i++ ) {
            sRet += Integer.toString(i) + ": " + get(i).toString() + " : ";
        }
        
        return sRet;
    }
    
    /**
     * Pad all of the lines in the collection until all of the 
     * lines are of equal length. Use blank spaces. 
     * This is done in preparing the data for sending to the 
     * printer for rotated print. 
     * 
     * @return an empty string
     */
    public String padRight() {
       String sRet = new String();
       int iMaxWidth = 0;
       /*
        * Find the width of the longest line and store that value.
        */
       for (int i = 0; i < aLines.size(); i++) {
           if (get(i).length() > iMaxWidth) {
               iMaxWidth = get(i).length();
           }
       }
       
       /*
        * Pad all of the lines so that they all match that length
        */
       
       for (int i = 0; i < aLines.size(); i++) {
          // Each pad is a single-width space with no attributes and scale 1.
          if (get(i).length() < iMaxWidth) {
              do {
                  get(i).add(new AttributeText((byte)' ', 0, 0, 0, 1, 1, 0));
              } while (get(i).length() < iMaxWidth);
          }
       }
       
       return sRet;
    }
    
    /**
     * Returns a copy so the caller's mode is not changed. An existing non-zero underline size is
     * kept rather than replaced with nUnderLine.
     */
    private CharacterMode updateCharacterMode(
                                    CharacterMode charMode,
                                    int nAttributes,
                                    int nUnderLine
                                    ) {
        CharacterMode cmRc = new CharacterMode(charMode);
        /*
         * If the underline bit is set and the mode is not underlined, turn underline on.
         * If the bit is clear and the mode is underlined, turn underline off.
         */
        if ( ((nAttributes & ATTRIB_UNDERLINE) != 0) ) {
            if (cmRc.getUnderline() == 0) {
                cmRc.setUnderline(nUnderLine);
            }
        } else if (((nAttributes & ATTRIB_UNDERLINE) == 0) && (cmRc.getUnderline() > 0)){
            cmRc.setUnderline(0);
        }
        
        return cmRc;
    }
    
    public byte[] rotatePageMode( DataCapture dc,
                                  EscapeSequences escSeqs,
                                  com.bradalor.javapos.models.posprinter.StationData stnData,
                                  CharacterMode charMode,
                                  boolean bRotateLeft,
                                  boolean bAsian ) {
        dc.trace(131072, "+RotatePrintStore.rotatePageMode");
        byte[] aRC = new byte[1];
        try {
            // Null is returned if an index or negative-size error is caught below.
            aRC = null;
            int iWidth = 0;
            ByteBuffer bbLines = new ByteBuffer(MAX_BUFFER_SIZE);
            int iMaxWidth = 0;
            boolean bCompressed = false;
            bCompressed = stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont();
            int iMaxNormalWidth = 1144;

            for ( int i = 0; i < this.aLines.size(); i++ ) {
                AttributeString asLine = (AttributeString)aLines.get(i);
                dc.trace(131072, "..RotatePrintStore.rotatePageMode.got line i=" + i);
                if ( asLine.IsBarcode() ) {
                    iWidth = asLine.getBarcodeWidth();
                    // Barcode lines count as at least 500 dots wide.
                    if (iWidth < 500) {
                        iWidth = 500;
                    }
                } else {
                    iWidth = asLine.getTextWidth(dc, bCompressed, bAsian);
                }
                if ( iWidth > iMaxWidth ) {
                    iMaxWidth = iWidth;
                }
                // The widest line is capped at 1144 dots.
                if ( iMaxWidth > iMaxNormalWidth ) { 
                    iMaxWidth = iMaxNormalWidth; 
                }

            }
            
            /*
             * Get the current character set as a CodePage, to be sure we have the enum
             * value.
             */
            int nCurrMapCharacterSet = stnData.getPrinterData().getCharacterSet();
            byte[] baSetCodePage = escSeqs.getSelectCharacterSet(nCurrMapCharacterSet);

            int nStationMaxWidthInDots = 576;
            StationGraphicsInfo stnGrfInfo = stnData.getGraphicsInfo();
            // Overrides the 576 default; the value read here is not used later in the method.
            nStationMaxWidthInDots = stnGrfInfo.nDotsPageModeHeight;
            
            int nSidewaysMaxChars = stnData.getMetrics().getSidewaysMaxChars();
            dc.trace(131072, "..rotatePrintStore: SidewaysMax=" + nSidewaysMaxChars);
            dc.trace(131072, "..rotatePrintStore: Line Width Max=" + iMaxWidth);
            /*
             * Limit the sideways line width to 88 characters.
             */
            if (nSidewaysMaxChars > 88) {
                nSidewaysMaxChars = 88;
            }
            // The page height is the smallest of 1800 dots, sideways chars times char width, and
            // the widest line. For example, 88 chars at 13 dots gives 1144, and a 900-dot line
            // then gives 900.
            int nMaxWidthInDots = 1800;
            /*
             * Width of one character in dots: 13 for the normal font, 10 for the
             * compressed font.
             */
            int charWidth = 13;
            if (bCompressed) {
                charWidth = 10;
            }
            if ((nSidewaysMaxChars * charWidth) < nMaxWidthInDots) {
                nMaxWidthInDots = (nSidewaysMaxChars * charWidth);
            }
            if (iMaxWidth < nMaxWidthInDots) {
                nMaxWidthInDots = iMaxWidth;
            }
            dc.trace(131072, "..rotatePrintStore: Line Width Max Dots=" + nMaxWidthInDots);
            // Splits the height into low and high bytes, for example 900 gives n7 = 132 and n8 =
            // 3.
            byte n7 = (byte)(nMaxWidthInDots % 256);
            byte n8 = (byte)(nMaxWidthInDots / 256);
            dc.trace(131072, "..rotatePrintStore: n7=" + (n7&0xff));
            dc.trace(131072, "..rotatePrintStore: n8=" + n8);
            
            /*
             * ESC L → Select page mode
             */
            byte[] enterPageModeCmd       = new byte[] { 0x1b, 0x4c };

            /*
             * ESC W xL xH yL yH dxL dxH dyL dyH
             * ESC W must be sent every time page mode is entered.
             * 
             * The print region is set to origin 0, 0 with a width of 576 dots
             * (0x40, 0x02) and a height of nMaxWidthInDots (n7, n8).
             */
            byte[] setPageModeAreaCmd     = new byte[] { 0x1b, 0x57,   // ESC W
                                                             0,   0,
                                                             0,   0,    
                                                          (byte)64, (byte)2,
                                                             n7,   n8, };
          
            /*
             * ESC T  Select print direction in page mode.
             * ESC T must be sent every time page mode is entered.
             */
            byte[] setPageModePrintDirection  = new byte[] { 0x1b, 0x54, 1};// 1 when rotating left, 3 when rotating right.
            
            /*
             * 0C = FF, prints the page and leaves page mode.
             */
          byte[] exitPageModeCmd      = new byte[] { 0x0c };
          
          /* ESC J n, for advancing the paper after a line of text and setting the spacing for
             that advance. 27 = escape, 74 = J.
          */
          byte[] advanceCmd = new byte[] { 0x1b, 0x4a, 0 };
          
          // Right rotation uses direction 3 in place of 1.
          if (!bRotateLeft) {
              setPageModePrintDirection[2] = 3;
          }
          /*
           * Create the blank character mode object. It tracks the character mode
           * changes between the characters of the lines.
           */
          CharacterMode tempCharMode = new CharacterMode();
          int nAttributes = 0;
          int nUnderline = 0;
          int nShading = 0;
          int nVerticalScale = 1; // MAG mode
          int nHorizontalScale = 1; 
          int nStrikeThroughSize = 0;
          int iTextHeight = 0, iScale = 1;
          
          /* Add them from the beginning */
          bbLines.addData(enterPageModeCmd);
          /*
           * Select the current code page.
           */
          bbLines.addData(baSetCodePage);
          
          // Area and direction follow the page mode and code page commands, because the printer
          // needs them each time page mode is entered.
          bbLines.addData(setPageModeAreaCmd);

          bbLines.addData(setPageModePrintDirection);
          // Changes the caller's CharacterMode so the compressed setting matches the station
          // metrics.
          charMode.setCompressedFont(bCompressed);
          bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
          tempCharMode.setCompressedFont(bCompressed);
          
          for ( int i = 0; i < aLines.size(); i++ ) {
             AttributeString asLine = (AttributeString)aLines.get(i);
             //  Calculate the value to send for text height when using page mode.
             iTextHeight = asLine.getTextHeight();
             /*
              * Scale factor of the line, in multiples of 24 dots of text height.
              */
             iScale = iTextHeight / 24;
             // The advance before a line adds space for taller text, depending on its scale
             // (height / 24). Zero means no advance; barcodes never get one and take the default
             // advance after.
             advanceCmd[2] = (byte)0x00;
             if (!asLine.IsBarcode()) {
                 switch (iScale) {
                    case 1:
                        advanceCmd[2] = (byte)0x00;
                        break;
                    case 2:
                        advanceCmd[2] = (byte)0x15;
                        break;
                    case 3:
                        advanceCmd[2] = (byte)0x2d;
                        break;
                    case 4:
                        advanceCmd[2] = (byte)0x3f;
                        break;
                    case 5:
                        advanceCmd[2] = (byte)0x58;
                        break;
                    case 6:
                        advanceCmd[2] = (byte)0x6f;
                        break;
                    case 7:
                        advanceCmd[2] = (byte)0x86;
                        break;
                    case 8:
                        advanceCmd[2] = (byte)0x9c;
                        break;
                    default:
                        advanceCmd[2] = (byte)0;
                 }
             } else {
                advanceCmd[2] = (byte)0;
                iScale = 0;
             }
            // The byte is signed, so values 0x86 and 0x9c are negative here and no advance is sent
            // for scales 7 and 8.
            if (advanceCmd[2] > 0) {
                bbLines.addData(advanceCmd);
            }
             if ( asLine.IsBarcode() ) {
                 bbLines.addData(asLine.getBarcodeCmd());
             } else {
                 for ( int j = 0; j < asLine.length(); j++ ) {
                     AttributeText asText = asLine.get(j);
                     nAttributes = asText.getAttribute();
                     nUnderline = asText.getUnderlineSize();
                     nShading = asText.getCharShading();
                     nVerticalScale = asText.getVerticalScale();
                     nHorizontalScale = asText.getHorizontalScale();
                     nStrikeThroughSize = asText.getStrikeThroughSize();
                     tempCharMode.updateCharacterModePageMode(
                                         nAttributes, 
                                         nUnderline, 
                                         nShading, 
                                         nVerticalScale,
                                         nHorizontalScale,
                                         nStrikeThroughSize);
                     // Mode commands are sent only when an attribute changed since the last
                     // character, so unchanged runs cost no bytes.
                     if (tempCharMode.getUpdates() > 0) {
                         bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), tempCharMode));
                         tempCharMode.updatesComplete();
                     }
                     if (asText.isWide() ) {
                         bbLines.addData(asText.getWideChar());
                     } else {
                         bbLines.addByte(asText.getChar());
                     }
                 }
                 
             }


            // Advance after the line, with the default for scale 0, 1 or above 8. For scales 2 to
            // 8 it grows with the text height.
            switch (iScale) {
                case 2:
                    advanceCmd[2] = (byte)0x22;
                    break;
                case 3:
                     advanceCmd[2] = (byte)0x26;
                    break;
                case 4:
                     advanceCmd[2] = (byte)0x2a;
                    break;
                case 5:
                    advanceCmd[2] = (byte)0x2d;
                    break;
                case 6:
                    advanceCmd[2] = (byte)0x30;
                    break;
                case 7:
                    advanceCmd[2] = (byte)0x33;
                    break;
                case 8:
                    advanceCmd[2] = (byte)0x36;
                    break;
                default:
                    // Default line advance.
                    advanceCmd[2] = (byte)0x1b;
             }
             if (advanceCmd[2] > 0) {
                     bbLines.addData(advanceCmd);
             }
             // Cleared so the next line's before-advance starts from zero.
             advanceCmd[2] = 0;
          }
          bbLines.addData(exitPageModeCmd);
          
          /*
           *  ESC a 0  Sets the justification for all lines to the left. 
           */
          bbLines.addByte((byte)0x1b);
          bbLines.addByte((byte)0x61);
          bbLines.addByte((byte)0);
          // Restores normal character mode and rotation value 1 after page mode so later output is
          // not affected.
          charMode.normalize(true);
          bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
          
          bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), 1));
            aRC = bbLines.removeData();
        } catch (NegativeArraySizeException e) {
            dc.trace(131072, "..RotatePrintStore.rotatePageMode: NegativeArraySizeException");
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            dc.trace(131072, "..RotatePrintStore.rotatePageMode: IndexOutOfBoundsException");
            e.printStackTrace();
        }
        dc.trace(131072, "-RotatePrintStore.rotatePageMode");
        return aRC;
    }
    
    /**
     * Sends the text column by column from the last column to the first, each column taking one
     * character from every line top to bottom and ending in LF. Lines should first be made equal
     * length with padRight, since every line is indexed up to the length of line 0.
     */
    public byte[] rotateLeft( DataCapture dc, 
                              EscapeSequences escSeqs,
                              com.bradalor.javapos.models.posprinter.StationData stnData,
                              CharacterMode charMode ) {
        byte[] aRC = null;
        
        int iWidth = 0;
        ByteBuffer bbLines = new ByteBuffer(MAX_BUFFER_SIZE);
        
        bbLines.addData(escSeqs.getStationExtraDotRows(stnData.getStation(), stnData.getMetrics().getDotLineWhitespace()));
        bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), stnData.getTextRotation()));
        /*
         * Create the blank character mode object. It tracks the character mode
         * changes between the characters of the lines.
         */
        CharacterMode tempCharMode = new CharacterMode();
        charMode.setCompressedFont(stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont());
        // Sends the blank mode first so tracking starts from a known state; charMode is only
        // updated here and is sent at the end.
        bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), tempCharMode));

        int nAttributes = 0;
        int nUnderline = 0;
        int nShading = 0;
        int nVerticalScale = 1;
        int nHorizontalScale = 1;
        int nStrikeThroughSize = 0;
        AttributeString asLine;
        try {
            // With no lines, get(0) throws and only the rotation reset is sent.
            asLine = (AttributeString)aLines.get(0);
        } catch (Exception ex) {
            // No lines: only reset the rotation and return.
            bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), 1));
            aRC = bbLines.removeData();
            return aRC;
        }

        iWidth = asLine.length();
        
        for ( int j = iWidth - 1; j > -1; j-- ) {
           for ( int i = 0; i < this.aLines.size(); i++ ) {
              asLine = (AttributeString)aLines.get(i);

              AttributeText asText = asLine.get(j);
              nAttributes = asText.getAttribute();
              nUnderline = asText.getUnderlineSize();
              nShading = asText.getCharShading();
              nVerticalScale = asText.getVerticalScale();
              nHorizontalScale = asText.getHorizontalScale();
              nStrikeThroughSize = asText.getStrikeThroughSize();
              tempCharMode.updateCharacterMode(
                                  nAttributes, 
                                  nUnderline, 
                                  nShading, 
                                  nVerticalScale,
                                  nHorizontalScale,
                                  nStrikeThroughSize);
              if (tempCharMode.getUpdates() > 0) {
                  bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), tempCharMode));
                  tempCharMode.updatesComplete();
              }
              if (asText.isWide() ) {
                  bbLines.addData(asText.getWideChar());
              } else {
                  bbLines.addByte(asText.getChar());
              }

           }
           bbLines.addByte((byte)0x0a);
        }
        // Rotation value 1 and a normalized mode are restored after the block so following output
        // is not rotated or styled.
        bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), 1));
        charMode.normalize(true);
        bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
        aRC = bbLines.removeData();
        return aRC;
    }
    
    /**
     * Mirror of rotateLeft: columns go first to last and lines bottom to top. Right alignment is
     * set before and left alignment restored after, so the rotated block stays together.
     */
    public byte[] rotateRight( EscapeSequences escSeqs,
                               com.bradalor.javapos.models.posprinter.StationData stnData,
                               CharacterMode charMode ) {
        byte[] aRC = null;
        
        int iWidth = 0;
        ByteBuffer bbLines = new ByteBuffer(MAX_BUFFER_SIZE);
        bbLines.addData(escSeqs.getStationExtraDotRows(stnData.getStation(), stnData.getMetrics().getDotLineWhitespace()));
        
        bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), stnData.getTextRotation()));
        /*
         * ESC a 2  Right align all lines so that when rotated they print as a block.
         */
        bbLines.addByte((byte)0x1b);
        bbLines.addByte((byte)0x61);
        bbLines.addByte((byte)2);
        
        /*
         * Create the blank character mode object. It tracks the character mode
         * changes between the characters of the lines.
         */
        CharacterMode tempCharMode = new CharacterMode();
        charMode.setCompressedFont(stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont());
        bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), tempCharMode));

        int nAttributes = 0;
        int nUnderline = 0;
        int nShading = 0;
        int nVerticalScale = 1;
        int nHorizontalScale = 1;
        int nStrikeThroughSize = 0;
        AttributeString asLine;
        try {
            asLine = (AttributeString)aLines.get(0);
        } catch (Exception ex) {
            // No lines: only reset the rotation and return.
            bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), 1));
            aRC = bbLines.removeData();
            return aRC;
        }

        iWidth = asLine.length();
        
        for ( int j = 0; j < iWidth; j++ ) {
           for ( int i = this.aLines.size() -1; i > -1; i-- ) {
              asLine = (AttributeString)aLines.get(i);

              AttributeText asText = asLine.get(j);
              nAttributes = asText.getAttribute();
              nUnderline = asText.getUnderlineSize();
              nShading = asText.getCharShading();
              nVerticalScale = asText.getVerticalScale();
              nHorizontalScale = asText.getHorizontalScale();
              nStrikeThroughSize = asText.getStrikeThroughSize();
              tempCharMode.updateCharacterMode(
                                  nAttributes, 
                                  nUnderline, 
                                  nShading, 
                                  nVerticalScale,
                                  nHorizontalScale,
                                  nStrikeThroughSize);
              if (tempCharMode.getUpdates() > 0) {
                  bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), tempCharMode));
                  tempCharMode.updatesComplete();
              }
              if (asText.isWide() ) {
                  bbLines.addData(asText.getWideChar());
              } else {
                  bbLines.addByte(asText.getChar());
              }

           }
           bbLines.addByte((byte)0x0a);
        }
        bbLines.addData(escSeqs.getStationRotation(stnData.getStation(), 1));
        /*
         * ESC a 0  Sets the justification for all lines to the left. 
         */
        bbLines.addByte((byte)0x1b);
        bbLines.addByte((byte)0x61);
        bbLines.addByte((byte)0);
        charMode.normalize(true);
        bbLines.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
        aRC = bbLines.removeData();
        return aRC;
    }

}
