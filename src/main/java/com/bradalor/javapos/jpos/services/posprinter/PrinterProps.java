/*
 * Holds the printer-wide property values of a POS printer service and owns three per-station
 * property objects, indexed 0 to 2. The constructor creates the stations and applies
 * resetProperties(3). initialize must run before initializeCodePages or setResidentCodePages,
 * because only initialize sets ptrData, through which both reach the device capabilities. Output
 * IDs are counted by nextOutputID and prevOutputID, and resetProperties passes its level on to
 * every station.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.PrinterData;

public class PrinterProps {

    /*
     * Asynchronous output mode.
     * 
     * Explicitly initialized to false.
     */
    private boolean bAsyncMode;

    /*
     * Comma separated list of the device's character sets followed by any
     * additional code pages set with setAdditionalCodePages. Built by
     * initializeCodePages().
     */
    private String sCharacterSetList;

    /*
     * True or false depending upon whether the device cover is open or closed,
     * respectively.
     * 
     * Explicitly initialized to false.
     */
    private boolean bCoverOpen;

    /*
     * Level of error reporting desired.
     * 
     * Explicitly initialized to 1.
     */
    private int nErrorLevel;

    /*
     * Station with error.
     * 
     * Explicitly initialized to 0.
     */
    private int nErrorStation;

    /*
     * String representing an error status of on-line printing.
     * 
     * Explicitly initialized to "".
     */
    private String sErrorString;

    /*
     * FlagWhenIdle property.
     * 
     * Explicitly initialized to false.
     */
    private boolean bFlagWhenIdle;

    /*
     * If using asynchronous output, set the OutputCompleteEvent OutputID.
     */
    private int nOutputID;

    private String sTopLogo;

    private String sBottomLogo;

    // SlipToTopOfForm property.
    private boolean bSlipToTopOfForm;

    private boolean bAutoLineFeed;

    private int nBarCodeWidth;

    /**
     * Per-station properties indexed by station number; the array is created once and reused by
     * initialize and resetProperties.
     */
    private StationProps[] aStationProps;

    private PrinterData ptrData;

    /**
     * Additional code pages appended to the character set list; a zero entry ends the list, so
     * only the entries before the first zero, at most six, are used.
     */
    int[] addCodePages = { 0, 0, 0, 0, 0, 0 };

    private String sResidentCodePages = "";

    /**
     * Set true in the constructor; neither initialize nor resetProperties changes it.
     */
    private boolean bMapCharacterSet;

    DataCapture dc;

    public PrinterProps(DataCapture dc) {
        this.dc = dc;
        // The station count of three is repeated as a literal in the loops of initialize and
        // resetProperties, so these must stay in step.
        aStationProps = new StationProps[3];
        for (int iStn = 0; iStn < 3; iStn++) {
            aStationProps[iStn] = new StationProps(dc);
        }

        bMapCharacterSet = true;
        // Level 3 sets every printer-wide default, clears the cover flag and resets each station
        // at that level.
        resetProperties(3);
    }

    public boolean getAsyncMode() {
        return bAsyncMode;
    }

    public void setAsyncMode(boolean bAsyncMode) {
        this.bAsyncMode = bAsyncMode;
    }

    public boolean getAutoLineFeed() {
        return bAutoLineFeed;
    }

    public void setAutoLineFeed(boolean bAutoLineFeed) {
        this.bAutoLineFeed = bAutoLineFeed;
    }

    public int getBarCodeWidth() {
        return nBarCodeWidth;
    }

    public void setBarCodeWidth(int nBarCodeWidth) {
        this.nBarCodeWidth = nBarCodeWidth;
    }

    public String getBottomLogo() {
        return sBottomLogo;
    }

    public void setBottomLogo(String sBottomLogo) {
        this.sBottomLogo = sBottomLogo;
    }

    public String getCharacterSetList() {
        return sCharacterSetList;
    }

    public void setCharacterSetList(String sCharacterSetList) {
        this.sCharacterSetList = sCharacterSetList;
    }

    public boolean getCoverOpen() {
        return bCoverOpen;
    }

    public void setCoverOpen(boolean bCoverOpen) {
        this.bCoverOpen = bCoverOpen;
    }

    public int getErrorLevel() {
        return nErrorLevel;
    }

    public void setErrorLevel(int nErrorLevel) {
        this.nErrorLevel = nErrorLevel;
    }

    public int getErrorStation() {
        return nErrorStation;
    }

    public void setErrorStation(int nErrorStation) {
        this.nErrorStation = nErrorStation;
    }

    public String getErrorString() {
        return sErrorString;
    }

    public void setErrorString(String sErrorString) {
        this.sErrorString = sErrorString;
    }

    public boolean getFlagWhenIdle() {
        dc.trace(2, "getFlagWhenIdle returning " + bFlagWhenIdle);
        return bFlagWhenIdle;
    }

    public void setFlagWhenIdle(boolean bFlagWhenIdle) {
        dc.trace(2, "bFlagWhenIdle set to " + bFlagWhenIdle);
        this.bFlagWhenIdle = bFlagWhenIdle;
    }

    public int getOutputID() {
        return nOutputID;
    }

    public void setOutputID(int nOutputID) {
        this.nOutputID = nOutputID;
    }

    public boolean getSlipToTopOfForm() {
        return bSlipToTopOfForm;
    }

    public void setSlipToTopOfForm(boolean bSlipToTopOfForm) {
        this.bSlipToTopOfForm = bSlipToTopOfForm;
    }

    /**
     * No range check: an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public StationProps getStationProps(int iStn) {
        return aStationProps[iStn];
    }

    public String getTopLogo() {
        return sTopLogo;
    }

    public void setTopLogo(String sTopLogo) {
        this.sTopLogo = sTopLogo;
    }

    /*
     * Initialize each property to the default value specified for the property.
     */
    public void initialize(PrinterData ptrData, POSPrinterService posPtrService) {
        // Unlike resetProperties(3), this leaves nBarCodeWidth, bSlipToTopOfForm, bAutoLineFeed
        // and sCharacterSetList unchanged.
        this.ptrData = ptrData;
        bAsyncMode = false;
        bCoverOpen = false;
        bFlagWhenIdle = false;
        nErrorLevel = 1;
        nErrorStation = 0;
        nOutputID = 0;
        sErrorString = "";
        sBottomLogo = new String();
        sTopLogo = new String();
        for (byte iStn = 0; iStn < 3; iStn++) {
            // Each station receives its own StationData, fetched from ptrData by the same index,
            // together with this object and the service.
            aStationProps[iStn].initialize(ptrData, ptrData.getStationData(iStn), this, posPtrService);
        }
    }

    public void initializeCodePages() {
        int nAddCPs = 0;
        // Count the additional code pages up to the first zero entry.
        for (int i = 0; i < 6 && i < addCodePages.length && (addCodePages[i] != 0); i++, nAddCPs++)
            ;
        // List capability 0 holds the device character sets, the same slot that
        // setResidentCodePages overwrites; for example, sets {437, 850} with additional pages
        // {1252, 0, ...} give "437,850,1252".
        int[] aCharSets = ptrData.getCapabilities().getListCapability(0);
        // The capacity assumes about five characters per entry; the buffer grows if a number is
        // longer.
        StringBuffer buf = new StringBuffer((aCharSets.length + nAddCPs) * 5);
        for (int iSet = 0; iSet < aCharSets.length; iSet++) {
            if (iSet != 0) {
                buf.append(',');
            }
            buf.append(aCharSets[iSet]);
        }
        for (int iSet = 0; iSet < nAddCPs; iSet++) {
            buf.append(',');
            buf.append(addCodePages[iSet]);
        }
        sCharacterSetList = buf.toString();
    }

    /**
     * Pre-increment, so starting from 0 the first call returns 1; the trace shows the value before
     * the increment.
     */
    public int nextOutputID() {
        dc.trace(67108864, "OCE nextOutputID = ++" + nOutputID);
        return ++nOutputID;
    }

    /**
     * Steps the counter back by one, e.g. from 5 to 4, returning the new value.
     */
    public int prevOutputID() {
        dc.trace(67108864, "OCE prevOutputID = --" + nOutputID);
        return --nOutputID;
    }

    /**
     * Joins with commas and no spaces, e.g. {437, 850} gives "437,850"; used only for the trace in
     * setResidentCodePages.
     */
    private String IntArrayToString(int[] array) {
        String sRet = "";
        for (int i = 0; i < array.length; i++) {
            sRet += (i == 0 ? Integer.toString(array[i]) : "," + Integer.toString(array[i]));
        }
        return sRet;
    }

    /**
     * Expects comma-separated decimal integers such as "437,850"; a non-numeric token throws
     * NumberFormatException after the string is stored but before the capabilities change.
     */
    void setResidentCodePages(String sResidentCodePages) {
        this.sResidentCodePages = sResidentCodePages;
        // Convert the String to an int[] and save it
        String[] sSplit = sResidentCodePages.split(",");
        int[] aResidentCodePages = new int[sSplit.length];
        for (int i = 0; i < sSplit.length; i++) {
            aResidentCodePages[i] = Integer.parseInt(sSplit[i]);
        }
        dc.trace(67108864,
                " PrinterProps.setResidentCodePages: " + IntArrayToString(aResidentCodePages));
        // Replaces list capability 0, so a later initializeCodePages lists these pages ahead of
        // the additional ones.
        ptrData.getCapabilities().setListCapability(0,
                aResidentCodePages);
    }

    public void setAdditionalCodePages(int[] addCodePages) {
        // The array is kept as given, not copied, so later changes by the caller show up in the
        // next initializeCodePages.
        this.addCodePages = addCodePages;
    }

    public void resetProperties(int nLevel) {
        // Cases fall through: level 3 resets all printer-wide values and then the cover flag,
        // level 1 resets only the cover flag, and any other level changes nothing here.
        switch (nLevel) {
        case 3:
            bAsyncMode = false;
            sCharacterSetList = "";
            nErrorLevel = 1;
            nErrorStation = 0;
            sErrorString = "";
            bFlagWhenIdle = false;
            nOutputID = 0;
            nBarCodeWidth = 0;
            sBottomLogo = new String();
            sTopLogo = new String();
        case 1:
            bCoverOpen = false;
        default:
            // Do nothing
        }
        // Runs for every level, including ones the switch ignores, so each station applies its own
        // rules for the level.
        for (int iStn = 0; iStn < 3; iStn++) {
            aStationProps[iStn].resetProperties(nLevel);
        }
    }

    public boolean getMapCharacterSet() {
        return bMapCharacterSet;
    }

    public void setMapCharacterSet(boolean bValue) {
        bMapCharacterSet = bValue;
    }

}
