package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.RequestPrintStation;
import com.bradalor.javapos.synch.Event;

/**
 * Request to select a print station.
 */
public class PCMRequestPrintStation extends RequestPrintStation {

    /**
     * Construct the request and initialize with parameters.
     */
    public PCMRequestPrintStation(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc) {
        super(eDone, reqSupporter, dc);
    }

    /**
     * This mehod hadles all the processing for the printer station, so any requests that result
     * in the selection of the printer station should utilize this method.
     * @return true if successful false otherwise
     */
    protected boolean selectStation() {

        dc.trace(16,  "+PCMRequestPrintStation.selectStation()");

        //note that as soon as the printer station is selected, we need to
        // indicate that the MICR is not ready to print
        ((PCMRequestSupporter)reqSupporter).setMICRReadyToPrint(false);

        //now that we've done our duty, let the real implementation do it's job
        boolean bRC = super.selectStation();

        // The boolean is boxed because trace takes an Object array for the %s argument.
        dc.trace(128,  "-PCMRequestPrintStation.selectStation(): bRC = %s", new Object[] { new Boolean(bRC) });

        return bRC;
    }

}
