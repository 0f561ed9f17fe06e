package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.models.posprinter.RequestSlipAction;
import com.bradalor.javapos.synch.Event;

/**
 * Request handling slip insertion, removal, flipping and selection.
 */
public class PCMRequestSlipAction extends RequestSlipAction {


    /** Command Parameters */
    protected boolean bMICRRequest;

    /** Long Eject specifies that the slip is ejected further than usual. */
    protected boolean bLongEject;

    public PCMRequestSlipAction(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc) {
        super(eDone, reqSupporter, dc);
    }

    /**
     * Indicates whether or not we are doing MICR request.
     * @return true if MICR false otherwise
     */
    public boolean isMICRRequest() {
        return bMICRRequest;
    }

    public void setMICRRequest(boolean bMICRRequest) {
        this.bMICRRequest = bMICRRequest;
    }

    public void setLongEject(boolean bLongEject) {
        this.bLongEject = bLongEject;
    }

    public void setNeedRelease(boolean bNeedRelease) {
        this.bNeedRelease = bNeedRelease;
        dc.trace(32, "+PCMRequestSlipAction.bNeedRelease set = " + bNeedRelease);
    }


    /**
     * Used for tracing only: action and slip mode codes 0 to 7 map to their names, and any other
     * value gives "UnknownSlipAction".
     */
    private String slipActionToString(int nAction) {
        String sRet = "UnknownSlipAction";

        switch(nAction) {
            case 0:
                    sRet = "SA_BEGIN_INSERTION";
                    break;
            case 1:
                    sRet = "SA_END_INSERTION";
                    break;
            case 2:
                    sRet = "SA_BEGIN_REMOVAL";
                    break;
            case 3:
                    sRet = "SA_END_REMOVAL";
                    break;
            case 4:
                    sRet = "SA_CANCEL_INSERTION";
                    break;
            case 5:
                    sRet = "SA_NO_INSERT_REMOVE";
                    break;
            case 6:
                    sRet = "SA_FLIP_SLIP";
                    break;
            case 7:
                    sRet = "SA_SELECT_SLIP";
                    break;
		}


        return sRet;
    }

    /**
     * Handles slip paper insertion, removal and flipping.
     */
    public void process() {

        dc.trace(16,  "+PCMRequestSlipAction doSlipAction.process()");

        //save the current slip mode
        int nCurrentSlipMode;

        //mask and result for the begin insertion status
        int nInsertionMask = 12288;
        int nInsertionResult = 12288;

        //mask and result for the begin removal status
        int nRemovalMask = 12288;
        int nRemovalResult = 0;

        PCMRequestSupporter reqSupporter = (PCMRequestSupporter) this.reqSupporter;

        nCurrentSlipMode = reqSupporter.getSlipMode();

        dc.trace(32, "..doSlipAction process - CurrentSlipMode=" + slipActionToString(reqSupporter.getSlipMode()));

        boolean bReadyToPrint = false;

        boolean bSlipSelected =  false;

        // Station 2 is the slip station; getBufferedStatus below waits on this station.
        nStation = 2;

        // the MICR ready to print state only counts for requests other than MICR requests
        if ((!bMICRRequest) && reqSupporter.isMICRReadyToPrint()) bReadyToPrint = true;

        // Record whether the slip was already selected before the forced reselection below wipes
        // that out. ejectSlip uses this to clear old paper.
        if (reqSupporter.getCurrentStation() == 2 && !reqSupporter.getForceStationSelection())
            bSlipSelected = true;

        // force the station selection
        this.reqSupporter.setCurrentStation(-1);

        //process the action.
        if (nAction == 6) {

            dc.trace(32, "..doSlipAction.process Flipping slip");
            //if we are flipping, then follow that procedure
            EscapeSequences escSeqs = this.reqSupporter.getPrinterData().getEscapeSequences();
            output(escSeqs.getFlipSlip());
            if (nRC == 0) {

                //read the buffered status
                reqSupporter.getBufferedStatus(true);
            }

            else {
                dc.trace(33554432, "..doSlipAction.process transmission of slip flip command failed");
                // A failed flip transmission is always reported as code 2, whatever error output()
                // set.
                nRC = 2;
            }
            //need to set the station back to slip since the flip command
            //was transmitted to the slip station
            this.reqSupporter.setCurrentStation(2);
        }

        //if we're doing a begin insertion, begin removal request
        else if (nAction == 0 || nAction == 2) {

            dc.trace(32, "..doSlipAction.process - tp 1");

            // tp 1b Ready To Print && slip sensors did not detect a slip, skip Begin Insertion
            if (nAction == 0 && bReadyToPrint && (reqSupporter.getStatus() & 0x40)==0) {
                dc.trace(32, "..doSlipAction process - tp 1b");
                dc.trace(32, "..doSlipAction Ready To Print, so skipping BeginInsertion");
            }

            else if (nAction == 0) {
                dc.trace(32, "..doSlipAction process - tp 2");

                //if we're trying to begin insertion and we're currently in begin insertion
                //mode then we won't change the modes, just wait for the sensor status.
                if (nCurrentSlipMode == nAction && nAction == 0) {
                    dc.trace(32, "..doSlipAction won't change slip mode, just waiting for sensors");

                    waitAllowingSettling(nInsertionMask, nInsertionResult, true);

                }

                else {
                    dc.trace(32, "..doSlipAction process - tp 2a");

                    if (nAction == 0 ) {
                        dc.trace(32, "..doSlipAction process - tp 2b slipAction=" + slipActionToString( reqSupporter.getSlipMode()));

                        //if the slip station was already selected then we eject any paper
                        //in the slip so we can start with a clean slate
                        if (bSlipSelected)
                            ejectSlip(bLongEject);

                        //set the slip mode here
                        this.reqSupporter.setSlipMode(0);

                        EscapeSequences escSeqs =  reqSupporter.getPrinterData().getEscapeSequences();
                        output(escSeqs.getBeginSlipInsertion());
                        if (nRC == 0) {

                            dc.trace(32, "..doSlipAction process - tp 2b1 slipAction=" + slipActionToString( reqSupporter.getSlipMode()));

                            //read the buffered status
                            nRC = this.reqSupporter.getBufferedStatus(true, 1, 5000L, nStation);

                            if ((nRC & nInsertionResult) != nInsertionResult) {
                                dc.trace(32, "..doSlipAction process - tp 2b1a BufferedStatus="+ nRC + "  slipAction=" + slipActionToString( reqSupporter.getSlipMode()));
                                dc.trace(33554432, "..transmission of begin insertion failed");
                                nRC = 2;
                            }
                            else {
                                // nRC is reset to 0 because it held status bits, not a result
                                // code.
                                nRC = 0;
                            }

                            dc.trace(32, "..doSlipAction process - tp 2b1b slipAction=" + slipActionToString( reqSupporter.getSlipMode()));


                            //wait for the insertion sensors to settle
                            waitAllowingSettling(nInsertionMask, nInsertionResult, true);

                        }
                    }
                }
            }
            else if (nAction == 2) {

                dc.trace(32, "..doSlipAction process - tp 2b2 slipAction=" + slipActionToString( reqSupporter.getSlipMode()));

                // mark the slip for release, then eject it
                setNeedRelease(true);
                ejectSlip(bLongEject);

                if (nRC == 0) {
                    dc.trace(32, "..SlipAction tp 2b2a slipAction=" + slipActionToString( reqSupporter.getSlipMode()));
                    //read the buffered status
                    nRC = this.reqSupporter.getBufferedStatus(true, 1, 5000L, nStation);
                    dc.trace(32, "..SlipAction tp 2b2a1 buffered status rc=" + nRC);
                    // any of these status bits (0x2000, 0x1000, slip empty 0x40) means the removal
                    // failed; a failed eject keeps its own result code
                    if ((nRC & 0x2000) == 0x2000
                            || (nRC & 0x1000) == 0x1000
                            || (nRC & 0x40) == 0x40) {
                        dc.trace(33554432, "..status of begin removal failed");
                        nRC = 28;
                    }
                    else {
                        dc.trace(32, "..doSlipAction process - BufferedStatus rc=" + nRC + " slipAction=" + slipActionToString( reqSupporter.getSlipMode()));
                        nRC = 0;
                    }
                }

                if (nRC == 0) {

                    dc.trace(32, "..doSlipAction process - call setSlipMode(" + slipActionToString(2) + ")");
                    // The mode moves to begin removal only when the status shows the slip has
                    // left.
                    reqSupporter.setSlipMode(2);

                    reqSupporter.setMICRReadyToPrint(false);

                }
                // wait for slip sensor signal to clear
                waitAllowingSettling(nRemovalMask, nRemovalResult, false);
            }
        }
        else if (nAction == 1) {
            doEndInsertion(bReadyToPrint, nCurrentSlipMode, nInsertionMask, nInsertionResult);
        }
        else if (nAction == 3) {


            doEndRemoval(nCurrentSlipMode);
        }
        else if (nAction == 7) {

            doSelectSlip();
        }

        dc.trace(128,  "-PCMRequestSlipAction.process(): doSlipAction.process slip mode = %s", new Object[] {new String(slipActionToString(this.reqSupporter.getSlipMode())) } );
    }


    /**
     * Select the slip station.
     */
    protected void doSelectSlip() {

        dc.trace(16,  "+doSelectSlip");

        //process the action.
        dc.trace(32, "..doSelectSlip - Handling request to select slip station");

        PCMRequestSupporter reqSupporter = (PCMRequestSupporter) this.reqSupporter;

        dc.trace(32, "..doSelectSlip - Handling request to select slip station tp 2");

        //send the command
        dc.trace(32, "..doSelectSlip - Handling request to select slip station tp 3 - sending command");
        EscapeSequences escSeqs = this.reqSupporter.getPrinterData().getEscapeSequences();
        // The select command is sent even when the slip is already selected; its result stays in
        // nRC.
        output(escSeqs.getSelectSlip());

        dc.trace(128,  "-doSelectSlip");
    }

    /**
     * This method completes the slip insertion sequence.
     * @param bReadyToPrint whether the MICR is ready to print
     * @param nSlipMode the current slip mode
     * @param nMask the bit mask to use to look for the sequence completion
     * @param nResult the result bits indicating completion depending on the mask
     */
    protected void doEndInsertion(boolean bReadyToPrint, int nSlipMode, int nMask, int nResult) {

        dc.trace(16,  "+PCMRequestSlipAction.doEndInsertion(%s, %x, %x)", new Object[] {new Boolean(bReadyToPrint), new Integer(nMask), new Integer(nResult) });

        PCMRequestSupporter reqSupporter = (PCMRequestSupporter) this.reqSupporter;

        //process the action.

        if (nSlipMode != 0) {
            dc.trace(33554432, "..EndInsertion request while not in BeginInsertion mode, aborting!");
            nRC = 22;
        }
        //if we are not ready to print and the slip isn't inserted then that's an error
        else {
            int nStatus = reqSupporter.getStatus();

            //first make sure that the cover is closed before we do anything
            if ((nStatus & 0x100) != 0) {
                dc.trace(33554432, "..Cover is open before end insertion");
                nRC = 25;
                dc.trace(128,  "-PCMRequestSlipAction.doEndInsertion() exit cover open");
                return;
            }
            else if ((nStatus & 0x40) != 0) {
                dc.trace(33554432, "..Slip is empty before end insertion");
                nRC = 27;
                dc.trace(128,  "-PCMRequestSlipAction.doEndInsertion() exit slip empty");
                return;
            }

            // set MICR Ready To Print flags
            reqSupporter.setSlipMode(5);
            reqSupporter.setMICRReadyToPrint(false);

            // ready to print and a slip is present
            if (bReadyToPrint && ((reqSupporter.getStatus() & 0x40) == 0)) {
                dc.trace(32, "..EndInsertion request while ready to print, skipping");
            }
            // otherwise the insertion status bits must show an inserted slip
            else if (((reqSupporter.getStatus() & nMask) != nResult)) {
                dc.trace(33554432, "..EndInsertion requested but no slip inserted, aborting");
                nRC = 27;
                // This early return skips the closing trace.
                return;
            }
            if (!bReadyToPrint) {
                // Send end insertion to slip station
                output(this.reqSupporter.getPrinterData().getEscapeSequences().getEndSlipInsertion());

                //check the result of the transfer
                if (nRC == 0) {
                    reqSupporter.getBufferedStatus(true);
                }
            }

            // The status is read again after the end insertion command, so the cover and slip are
            // checked twice: before and after the slip is clamped.
            nStatus = reqSupporter.getStatus();

            if ((nStatus & 0x100) != 0) {
                dc.trace(33554432, "..Cover is open after insertion complete");
                nRC = 25;
            }
            else if ((nStatus & 0x40) != 0) {
                dc.trace(33554432, "..Slip is empty after insertion complete");
                nRC = 27;
            }
            else {
                //set the station
                this.reqSupporter.setCurrentStation(2);
                // The slip stays selected and no forced reselection is needed, so the next print
                // goes to the slip without resending the select command.
                this.reqSupporter.setForceStationSelection(false);

                //reposition the slip if we have requested it
                int nDotRows = reqSupporter.getPrinterData().getSlipRepositionDotRowsTOF();
                // The slip is repositioned only for a fresh insertion that is not a MICR request,
                // with a non-zero dot-row count.
                if (nDotRows != 0 && !bReadyToPrint && !bMICRRequest)
                    repositionFormForPrinting(nDotRows);


                // flag that says we need to release
                bNeedRelease = true;
                dc.trace(32,"PCMRSA.bNeedRelease set true");
            }
        }

        dc.trace(128,  "-PCMRequestSlipAction.doEndInsertion()");
    }


}
