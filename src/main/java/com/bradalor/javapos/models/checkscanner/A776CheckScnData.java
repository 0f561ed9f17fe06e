package com.bradalor.javapos.models.checkscanner;

/**
 * This model class provides the scanner specific data that a CheckScanner device can use.
 * The CheckScanner interface specifies using a data object like this to keep things like
 * Max Image Width and Height, dots per mm (high and wide) etc.
 * <p>
 * <p>Separating away from the main controller objects...
 */
public class A776CheckScnData {
    /**********************************************************************************************
     * private data
     *********************************************************************************************/
    private static final double m_nMMPerDotHigh = 0.125;
    /**
     * Both axes use 0.125 mm per dot, which is 8 dots per mm.
     */
    private static final double m_nMMPerDotWide = 0.125;
    /**
     * Reported separately from the mm-per-dot values, so a caller wanting exact consistency has to
     * derive it from those instead.
     */
    private static final int m_nDPI = 203;
    //TODO - Add in the Max Image Width and Height attributes?
    private static final int m_nMaxImageWidth = 0;
    private static final int m_nMaxImageHeight = 0;

    /**********************************************************************************************
     * methods
     *********************************************************************************************/
    public double getMMPerDotHigh() {
        return m_nMMPerDotHigh;
    }

    public double getMMPerDotWide() {
        return m_nMMPerDotWide;
    }

    public int getMaxImageHeight() {
        return m_nMaxImageHeight;
    }

    public int getMaxImageWidth() {
        return m_nMaxImageWidth;
    }

    public int getDPI() {
        return m_nDPI;
    }
}
