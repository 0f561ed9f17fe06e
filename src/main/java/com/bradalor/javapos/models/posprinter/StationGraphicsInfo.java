package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

import jpos.JposException;

/**
 * Graphics parameters for one station. The shorter constructors chain to the 11-argument one,
 * which sets the defaults: not A794, logo line height 8.
 */
public class StationGraphicsInfo {

    /**
     * Bit value that is tested with needsKludge against nKludgeFlags.
     */
    public static final int KLUDGE_NO_RIGHT_BIT = 1;
    public static final boolean COLORPOS_SUPPORT = true;

    int nDotLineHeight;

    int nDotsPerLine;

    byte nFirstDotBit;

    int nKludgeFlags;

    int nKludgeWidthRounding;

    public int nDotsPageModeWidth;

    public int nDotsPageModeHeight;

    byte[] anEscGraphics;

    byte[] anLineEnd;

    boolean bColorPOS;

    byte[] anFlashSizeArray;

    boolean blnIsA794;

    //overrides the color POS setting

    boolean overColorPOS = false;

    int nDotA794LogoLineHeight;

    int nDownloadBitImageDensity = 0;

    DataCapture dc;



    /**
     * Calls the full constructor with color POS disabled and the anFlashSizeArray being an empty array.
     * @param nDotLineHeight
     * @param nDotsPerLine
     * @param nFirstDotBit
     * @param nKludgeFlags
     * @param nKludgeWidthRounding
     * @param nDotsPageModeWidth
     * @param nDotsPageModeHeight
     * @param anEscGraphics
     * @param anLineEnd
     */
    public StationGraphicsInfo(int nDotLineHeight,
                               int nDotsPerLine,
                               byte nFirstDotBit,
                               int nKludgeFlags,
                               int nKludgeWidthRounding,
                               int nDotsPageModeWidth,
                               int nDotsPageModeHeight,
                               byte[] anEscGraphics,
                               byte[] anLineEnd) {

        // Color POS is off and the flash size array is empty for this form.
        this(nDotLineHeight,
                nDotsPerLine,
                nFirstDotBit,
                nKludgeFlags,
                nKludgeWidthRounding,
                nDotsPageModeWidth,
                nDotsPageModeHeight,
                anEscGraphics,
                anLineEnd,
                false,
                new byte[0]);
        // The delegate already tried this. The attempt is repeated, and a failure leaves any
        // earlier instance in place.
        try {
            dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
        }catch(Exception err) {
            //Do nothing
        }

    }

    /**
     * Creates the StationGraphicsInfo object using the parameters.
     * @param nDotLineHeight
     * @param nDotsPerLine
     * @param nFirstDotBit
     * @param nKludgeFlags
     * @param nKludgeWidthRounding
     * @param nDotsPageModeWidth
     * @param nDotsPageModeHeight
     * @param anEscGraphics
     * @param anLineEnd
     * @param bColorPOS
     * @param anFlashSizeArray
     */
    public StationGraphicsInfo(int nDotLineHeight,
                               int nDotsPerLine,
                               byte nFirstDotBit,
                               int nKludgeFlags,
                               int nKludgeWidthRounding,
                               int nDotsPageModeWidth,
                               int nDotsPageModeHeight,
                               byte[] anEscGraphics,
                               byte[] anLineEnd,
                               boolean bColorPOS,
                               byte[] anFlashSizeArray) {

        this.nDotLineHeight = nDotLineHeight;
        this.nDotsPerLine = nDotsPerLine;
        this.nFirstDotBit = nFirstDotBit;
        this.nKludgeFlags = nKludgeFlags;
        this.nKludgeWidthRounding = nKludgeWidthRounding;
        this.nDotsPageModeWidth = nDotsPageModeWidth;
        this.nDotsPageModeHeight = nDotsPageModeHeight;
        this.anEscGraphics = anEscGraphics;
        this.anLineEnd = anLineEnd;
        this.bColorPOS = bColorPOS;
        this.anFlashSizeArray = anFlashSizeArray;
        this.blnIsA794 = false;
        // This height is returned only when blnIsA794 is set.
        this.nDotA794LogoLineHeight = 8;

        try {
            dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
        }catch(Exception err) {
            //Do nothing
        }

    }


    /**
     * Creates the StationGraphicsInfo object using the parameters.  This constructor should be used for non-colorpos models.
     * @param intDotLineHeight
     * @param nDotsPerLine
     * @param nFirstDotBit
     * @param nKludgeFlags
     * @param nKludgeWidthRounding
     * @param nDotsPageModeWidth
     * @param nDotsPageModeHeight
     * @param anEscGraphics
     * @param anLineEnd
     * @param bColorPOS
     * @param anFlashSizeArray
     * @param blnIsA794
     */
    public StationGraphicsInfo(int intDotLineHeight,
                               int nDotsPerLine,
                               byte nFirstDotBit,
                               int nKludgeFlags,
                               int nKludgeWidthRounding,
                               int nDotsPageModeWidth,
                               int nDotsPageModeHeight,
                               byte[] anEscGraphics,
                               byte[] anLineEnd,
                               boolean bColorPOS,
                               byte[] anFlashSizeArray,
                               boolean blnIsA794){

        // The anFlashSizeArray argument is passed on to the full constructor.
        this(intDotLineHeight, nDotsPerLine, nFirstDotBit,
                nKludgeFlags, nKludgeWidthRounding, nDotsPageModeWidth,
                nDotsPageModeHeight, anEscGraphics, anLineEnd,
                bColorPOS, anFlashSizeArray);

        // Set after the chained call because that constructor resets it to false.
        this.blnIsA794 = blnIsA794;

        try {
            dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
        }catch(Exception err) {
            //Do nothing
        }
    }

    /**
     * Creates the StationGraphicsInfo object using the parameters.  This constructor should be used for all models.
     * @param intDotLineHeight
     * @param nDotsPerLine
     * @param nFirstDotBit
     * @param nKludgeFlags
     * @param nKludgeWidthRounding
     * @param nDotsPageModeWidth
     * @param nDotsPageModeHeight
     * @param anEscGraphics
     * @param anLineEnd
     * @param bColorPOS
     * @param anFlashSizeArray
     * @param blnIsA794
     * @param overColorPOS
     */
    public StationGraphicsInfo(int intDotLineHeight,
                               int nDotsPerLine,
                               byte nFirstDotBit,
                               int nKludgeFlags,
                               int nKludgeWidthRounding,
                               int nDotsPageModeWidth,
                               int nDotsPageModeHeight,
                               byte[] anEscGraphics,
                               byte[] anLineEnd,
                               boolean bColorPOS,
                               byte[] anFlashSizeArray,
                               boolean blnIsA794,
                               boolean overColorPOS){

        // The flash size array is passed on, and overColorPOS is applied
        // after the chain so it is not lost.
        this(intDotLineHeight, nDotsPerLine, nFirstDotBit,
                nKludgeFlags, nKludgeWidthRounding, nDotsPageModeWidth,
                nDotsPageModeHeight, anEscGraphics, anLineEnd,
                bColorPOS, anFlashSizeArray, blnIsA794);
        this.overColorPOS = overColorPOS;

        try {
            dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
        }catch(Exception err) {
            //Do nothing
        }
    }

    public int getDotLineHeight() {

        return nDotLineHeight;

    }

    public int getDotsPerLine() {

        return nDotsPerLine;

    }

    public byte[] getEscGraphics() {

        return anEscGraphics;

    }

    public byte[] getLineEnd() {

        return anLineEnd;

    }

    public boolean isColorPOS() {

        return bColorPOS;

    }

    public byte getFirstDotBit() {

        return nFirstDotBit;

    }

    public int getKludgeFlags() {

        return nKludgeFlags;

    }

    public int getKludgeWidthRounding() {

        return nKludgeWidthRounding;

    }

    public byte[] getFlashSizeArray() {

        return anFlashSizeArray;

    }

    public boolean isA794() {
        return blnIsA794;
    }

    public boolean overrideColorPOS(){
        return overColorPOS;
    }

    /**
     * Get the Height/Size for the resolution of a Logo
     * @return the logo line height in dots; only valid for A794 class printers
     */
    public int getDotA794LogoLineHeight() throws JposException {
        // Error code 106 goes both to the trace and to the exception.
        int intError = -1;
        String strLog = "";
        if(blnIsA794){
            return this.nDotA794LogoLineHeight;
        }else{
            intError = 106;

            strLog = "StationGraphicsInfo.getDotA794LogoLineHeight: Only use with A794 class printer";

            // If every DataCapture construction failed, dc is null here, and this call throws
            // NullPointerException instead of JposException.
            dc.traceJPOSError(33554432,
                    intError,
                    0,
                    strLog,
                    "!Exception raised: " + strLog);

            throw new JposException(intError,strLog);
        }
    }



    public boolean needsKludge(int nKludgeFlag) {

        // True if any bit of the argument is set in nKludgeFlags.
        return((nKludgeFlags & nKludgeFlag) != 0);

    }

    public void setDownloadBitImageDensity(int downloadDensity){
        this.nDownloadBitImageDensity = downloadDensity;
    }

    public int getDownloadBitImageDensity(){
        return nDownloadBitImageDensity;
    }

    /**
     * The page mode area can change after construction, so readers should call the getter each
     * time rather than cache the value.
     */
    public void setPageModeAreaHeight(int newHeight){
        nDotsPageModeHeight = newHeight;
    }

    public int getPageModeAreaHeight(){
        return nDotsPageModeHeight;
    }

    public void setPageModeAreaWidth(int newWidth){
        nDotsPageModeWidth = newWidth;
    }

    public int getPageModeAreaWidth(){
        return nDotsPageModeWidth;
    }

}
