/*
 * Holds a station's capabilities as a bit mask of yes/no flags, an indexed array of integers and
 * an indexed array of integer lists. List 0 holds the bar code symbologies. Every lookup indexes
 * the arrays directly.
 */
package com.bradalor.javapos.models.posprinter;

public class StationCapabilities {

    private int nBoolCaps;

    private int[] aIntCaps;

    private int[][] aListCaps;



    public StationCapabilities(int nBoolCaps,
                               int[] aIntCaps,
                               int[][] aListCaps) {

        this.nBoolCaps = nBoolCaps;
        this.aIntCaps = aIntCaps;
        this.aListCaps = aListCaps;

    }

    public int getIntCapability(int nIntCap) {

        return(aIntCaps[nIntCap]);

    }

    public int[] getListCapability(int nListCap) {

        return(aListCaps[nListCap]);

    }

    /**
     * True when any bit of the given mask is also set in nBoolCaps; a zero mask gives false.
     */
    public boolean hasCapability(int nBoolCap) {

        return((nBoolCaps & nBoolCap) != 0);

    }

    /**
     * Above 501, subtracts 501, then removes 16384 or 8192 if the remainder is larger. Example:
     * 16890 becomes 16389, then 5; 501 or less returns unchanged.
     */
    public int adjustMultipleBCSymbology(int nSymbology) {

        if (nSymbology > 501) {
            nSymbology -= 501;
            if (nSymbology > 16384) {
                nSymbology -= 16384;
            } else if (nSymbology > 8192) {
                nSymbology -= 8192;
            }
        }

        return nSymbology;

    }

    public void setBarCodeSymbologies(int[] aSymbology) {

        this.aListCaps[0] = aSymbology;

    }


    /**
     * Normalizes through adjustMultipleBCSymbology, then scans list 0, which is whatever
     * setBarCodeSymbologies last stored, for an exact match.
     */
    public boolean supportsBarCodeSymbology(int nSymbology) {

        boolean bRC = false;

        int[] aSymbologies = aListCaps[0];

        nSymbology = adjustMultipleBCSymbology(nSymbology);

        for (int i = 0; i < aSymbologies.length; i++) {
            if (nSymbology == aSymbologies[i]) {
                bRC = true;
                break;
            }
        }

        return bRC;
    }

    public boolean supportsSensor(int nSensor) {

        // Index 1 of the integer capabilities holds the sensor bit mask.
        return((aIntCaps[1] & nSensor) != 0);

    }

    public boolean supportsTextRotation(int nRotation) {

        // Index 0 of the integer capabilities holds the text rotation bit mask.
        return((aIntCaps[0] & nRotation) != 0);

    }

}
