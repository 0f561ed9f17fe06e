/*
 * Keeps one printer station's fixed capabilities, graphics info and metrics, plus its changing
 * settings: rotation, print side, letter quality, sideways data and last logo image. The
 * constructor leaves the printer data unset, so initialize must run before getStateUpdates, which
 * reads the current print station and escape sequences from it. Callers raise stateHasChanged and
 * stateNeedsResync. getStateUpdates clears the first and clearResynch the second.
 */
package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

import java.util.Vector;

public class StationData {

    private int nStn;

    private StationCapabilities caps;

    private StationGraphicsInfo graphicsInfo;

    private StationMetrics metrics;

    private CharacterMode charMode;

    private PrinterData ptrData;

    private Vector vSidewaysData;

    private boolean bLetterQuality;

    private int nPrintSide, nTextRotation;

    /**
     * bStateChanged forces getStateUpdates to rebuild the default mode sequence; bStateNeedsResync
     * starts false and is only set and cleared through callers.
     */
    private boolean bStateNeedsResync, bStateChanged;

    private byte[] aState, aLastStateSent;

    protected DataCapture dc;

    LogoImageData previousImageData;



    public StationData(int nStn,
                       StationCapabilities caps,
                       StationGraphicsInfo graphicsInfo,
                       StationMetrics metrics) {

        this.nStn = nStn;

        this.caps = caps;

        this.graphicsInfo = graphicsInfo;

        this.metrics = metrics;

        this.bLetterQuality = false;

        this.nPrintSide = 0;

        this.nTextRotation = 1;

        // Starting true makes the first getStateUpdates call return the full sequence even if this
        // station is already current.
        this.bStateChanged = true;

        aState = new byte[0];

        aLastStateSent = new byte[0];

        this.previousImageData = null;

    }



    /**
     * Initialize this station (logically) for use.
     *
     * @param ptrData
     */
    public void initialize(PrinterData ptrData, DataCapture dc) {
        // Stores the printer data that getStateUpdates needs and hands it, with this station, to
        // the metrics.
        this.ptrData = ptrData;
        metrics.initialize(ptrData, this, dc);
    }

    public boolean doesStateNeedResync() {

        return(bStateNeedsResync);

    }

    public StationCapabilities getCapabilities() {

        return caps;

    }

    public CharacterMode getChararacterMode() {

        return charMode;

    }


    public StationGraphicsInfo getGraphicsInfo() {

        return graphicsInfo;

    }

    public byte[] getLastSentStateSequence() {

        return this.aLastStateSent;

    }

    public StationMetrics getMetrics() {

        return  metrics;

    }

    public LogoImageData getPreviousImage() {

        return this.previousImageData;

    }

    public PrinterData getPrinterData() {

        return ptrData;

    }

    public int getPrintSide() {

        return nPrintSide;

    }

    public void clearResynch() {

        bStateNeedsResync = false;

    }

    public byte[] getStateSequence() {

        return aState;

    }

    public int getStation() {

        return nStn;

    }

    public Vector getSidewaysPrintList() {

        return vSidewaysData;

    }

    public int getTextRotation() {

        return nTextRotation;

    }

    public boolean hasStateChanged() {

        return bStateChanged;

    }

    public boolean isLetterQuality() {

        return bLetterQuality;

    }

    /**
     * With bitmap 3, station 4 gives 2, station 2 gives 4, and any other station gives 3 - 4 = -1.
     */
    public int getFlashBitmapId(int nBitmapNumber) {
        // Station 4 shifts the id down by one, station 2 up by one; any other station yields -1.
        return nBitmapNumber + (nStn == 4 ? -1 : nStn == 2 ? 1 : -(nBitmapNumber+1));
    }

    public void setLastSentStateSequence(byte[] aLastSeq) {

        this.aLastStateSent = aLastSeq;

    }

    public void setLetterQuality(boolean bLetterQuality) {

        this.bLetterQuality = bLetterQuality;

    }

    public void setPreviousImage(LogoImageData oldData) {

        this.previousImageData = oldData;

    }

    public void setPrintSide(int nPrintSide) {

        this.nPrintSide = nPrintSide;

    }

    public void setSidewaysPrintList(Vector vSidewaysData) {

        this.vSidewaysData = vSidewaysData;

    }

    public void setStateSequence(byte[] aStateSeq) {

        this.aState = aStateSeq;

    }

    /**
     * The new value is stored before metrics.setRotation runs, and the metrics get both new and
     * old values. Repeating the current rotation does nothing.
     */
    public void setTextRotation(int nNewRotation) {

        if (nTextRotation != nNewRotation) {

            int nOldRotation = nTextRotation;

            nTextRotation = nNewRotation;

            metrics.setRotation(nTextRotation, nOldRotation);

        }

    }

    public void stateHasChanged() {

        this.bStateChanged = true;

    }

    public void stateNeedsResync() {

        this.bStateNeedsResync = true;

    }

    /** Returns the station default mode command sequence required to bring the
     * printer up to date if the state has changed or another station is current.
     *
     * @return A reference to the byte array if the state needs to be updated
     * or a zero-length array if no update is necessary.
     */
    public byte[] getStateUpdates() {

        byte[] aRC;

        // An empty array comes back only when nothing changed and the printer is already on this
        // station. Switching stations resends the sequence.
        if (!bStateChanged && ptrData.getCurrentPrintStation() == nStn) {
            aRC = new byte[0];
        } else {

            aRC = ptrData.getEscapeSequences().getStationDefaultMode(
                                                          nStn,
                                                          this.nTextRotation,
                                                          metrics.getDotLineWhitespace(),
                                                          metrics.getCurrentDefaultMetrics().isCompressedFont()
                                                          );

            // Cleared after the sequence is built, so repeat calls on the current station return
            // nothing until stateHasChanged runs again.
            bStateChanged = false;

        }

        return aRC;

    }

    /**
     * Test if the current text orientation is turned 90-degrees.
     *
     * @return <CODE>true</CODE> if sideways, <CODE>false</CODE> otherwise.
     */
    public boolean isSidewaysTextRotation() {

        // Only 258 and 257 count as sideways; the starting rotation of 1 does not.
        return (nTextRotation == 258 ||
                nTextRotation == 257);
    }
}
