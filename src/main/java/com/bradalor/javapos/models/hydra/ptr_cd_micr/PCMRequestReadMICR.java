package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.RequestPrintStation;
import com.bradalor.javapos.synch.Event;

/**
 * Request to read the MICR data.
 */
public class PCMRequestReadMICR extends RequestPrintStation {

    /**
     * Construct the request and initialize with parameters.
     */
    public PCMRequestReadMICR(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc) {
        super(eDone, reqSupporter, dc);
    }


    /**
     * Commands the micr to read the data buffered by the MICR.
     */
    public void process() {

        dc.trace(16,  "+PCMRequestReadMICR.process()");

        //set the station
        nStation = 2;

        // The local cast shadows the inherited field; later calls through this.reqSupporter reach
        // the same object.
        PCMRequestSupporter reqSupporter = (PCMRequestSupporter) this.reqSupporter;

        //force the selection of the micr station
        this.reqSupporter.setCurrentStation(-1);

        //now select the station
        if (selectStation()) {

            //get the escape sequence
            PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();

            //disable unsolicited data while reading
            ((PCMRequestSupporter)this.reqSupporter).setUnsolicitedDataEnabled(false);

            //clear received bytes
            this.reqSupporter.clearReceiveBuffer();

            //now transmit the read command
            output(escSeqs.getReadMICR());

            //check the result
            if (nRC == 0) {
                int[] anRC = new int[1];
                // read the response up to a carriage return
                byte[] aData = reqSupporter.receiveResponse(100, (byte) 13, nMaxWait, anRC);

                if (aData != null && aData.length > 0) {
                    //check the validity of the MICR data
                    nRC = reqSupporter.validateMICRData(aData);

                    if (nRC == 0) {
                        reqSupporter.micrDataRead(aData, true);
                    }
                }
                else {
                    // When nothing was received, the error code reported by receiveResponse
                    // becomes the request result.
                    nRC = anRC[0];
                }
            }

            ((PCMRequestSupporter)this.reqSupporter).setUnsolicitedDataEnabled(true);
        }
        
        //check if an error occurred
        if (nRC != 0) {
            // Every failure, including a failed station selection, is reported with null data.
            reqSupporter.micrErrorOccurred(nRC, null);
        }

        dc.trace(128,  "-PCMRequestReadMICR.process()");
    }

}
