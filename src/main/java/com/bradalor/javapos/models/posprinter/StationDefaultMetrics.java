/*
 * Holds one station's default layout values, all set once by the constructor and only read
 * afterwards, since the class has no setters. These are millimetre sizes of text and bitmap dots
 * and a sideways line ratio. Margins and paper distances are in dots. There are also character and
 * line sizes, sideways limits and a compressed font flag.
 */
package com.bradalor.javapos.models.posprinter;

public class StationDefaultMetrics {

    /**
     * Millimetres per dot are kept apart for text dots and bitmap dots in each direction, so text
     * and graphics may differ in resolution.
     */
    private float fMMPerDotHigh,
            fMMPerDotWide,
            fMMPerBitmapDotHigh,
            fMMPerBitmapDotWide,
            fSidewaysLineRatio;

    /**
     * nMaxDotLineWhitespace and nDotLineWhitespace are separate fields, so getMaxDotLineWhitespace
     * and getDefaultDotLineWhitespace can return different values.
     */
    private int nMaxDotLineWhitespace,
            nDotMarginLeft,
            nDotMarginRight,
            nDotsToPaperCut,
            nDotsToPaperTear,
            nDotsNearEndToEnd,
            nCharsPerLine,
            nDotLineHeight,
            nDotLineWhitespace,
            nDotCharWidth,
            nSidewaysMaxChars,
            nSidewaysMaxLines;

    private boolean bCompressedFont;



    /**
     * Takes eighteen positional arguments, mostly int or float side by side. Swapping two of them
     * in a call still compiles, so callers must keep exactly this order.
     */
    public StationDefaultMetrics(float fMMPerDotHigh,
                                 float fMMPerDotWide,
                                 float fMMPerBitmapDotHigh,
                                 float fMMPerBitmapDotWide,
                                 float fSidewaysLineRatio,
                                 int nMaxDotLineWhitespace,
                                 int nDotMarginLeft,
                                 int nDotMarginRight,
                                 int nDotsToPaperCut,
                                 int nDotsToPaperTear,
                                 int nDotsNearEndToEnd,
                                 int nCharsPerLine,
                                 int nDotLineHeight,
                                 int nDotLineWhitespace,
                                 int nDotCharWidth,
                                 int nSidewaysMaxChars,
                                 int nSidewaysMaxLines,
                                 boolean bCompressedFont) {

        this.fMMPerDotHigh = fMMPerDotHigh;

        this.fMMPerDotWide = fMMPerDotWide;

        this.fMMPerBitmapDotHigh = fMMPerBitmapDotHigh;

        this.fMMPerBitmapDotWide = fMMPerBitmapDotWide;

        this.fSidewaysLineRatio = fSidewaysLineRatio;

        this.nMaxDotLineWhitespace = nMaxDotLineWhitespace;

        this.nDotMarginLeft = nDotMarginLeft;

        this.nDotMarginRight = nDotMarginRight;

        this.nDotsToPaperCut = nDotsToPaperCut;

        this.nDotsToPaperTear = nDotsToPaperTear;

        this.nDotsNearEndToEnd = nDotsNearEndToEnd;

        this.nCharsPerLine = nCharsPerLine;

        this.nDotLineHeight = nDotLineHeight;

        this.nDotLineWhitespace = nDotLineWhitespace;

        this.nDotCharWidth = nDotCharWidth;

        this.nSidewaysMaxChars = nSidewaysMaxChars;

        this.nSidewaysMaxLines = nSidewaysMaxLines;

        this.bCompressedFont = bCompressedFont;

    }

    /**
     * Returns nDotCharWidth under a longer name, as the next two getters do for nDotLineHeight and
     * nDotLineWhitespace.
     */
    public int getDefaultDotCharacterWidth() {

        return nDotCharWidth;

    }

    public int getDefaultDotLineHeight() {

        return nDotLineHeight;

    }

    public int getDefaultDotLineWhitespace() {

        return nDotLineWhitespace;

    }

    public int getDotMarginLeft() {

        return nDotMarginLeft;

    }

    public int getDotMarginRight() {

        return nDotMarginRight;

    }

    public int getDotsNearEndToEnd() {

        return nDotsNearEndToEnd;

    }

    public int getDotsToPaperCut() {

        return nDotsToPaperCut;

    }

    public int getDotsToPaperTear() {

        return nDotsToPaperTear;

    }

    /**
     * Returns nCharsPerLine as set; no separate maximum is stored or checked here.
     */
    public int getMaxCharactersPerLine() {

        return nCharsPerLine;

    }

    public int getMaxDotLineWhitespace() {

        return nMaxDotLineWhitespace;

    }

    public float getMMPerBitmapDotHigh() {

        return fMMPerBitmapDotHigh;

    }

    public float getMMPerBitmapDotWide() {

        return fMMPerBitmapDotWide;

    }

    public float getMMPerDotHigh() {

        return fMMPerDotHigh;

    }

    public float getMMPerDotWide() {

        return fMMPerDotWide;

    }

    public float getSidewaysLineRatio() {

        return fSidewaysLineRatio;

    }

    /**
     * Returns the sideways character limit given to the constructor; this class does not relate it
     * to nCharsPerLine or the sideways line ratio.
     */
    public int getSidewaysMaxChars() {

        return nSidewaysMaxChars;

    }

    public int getSidewaysMaxLines() {

        return nSidewaysMaxLines;

    }

    /**
     * Returns the font flag exactly as passed to the constructor.
     */
    public boolean isCompressedFont() {

        return bCompressedFont;

    }

}
