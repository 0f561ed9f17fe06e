package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.BaseRequest;
import com.bradalor.javapos.synch.Event;

/**
 * Request to open a cash drawer with the realtime command.
 */
public class PCMRequestRTOpenDrawer extends BaseRequest {

    /** The maximum time to wait for the drawer to open */
    private static final long MAX_WAIT_FOR_DRAWER_TO_OPEN = 5 * 1000;

    /* Command Parameters */
    protected int  nDrawer;
    protected int nPulseWidth;
    protected int nRTPulseWidth;

    /**
     * Construct the request and initialize with parameters.
     */
    public PCMRequestRTOpenDrawer(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc) {
        super(eDone, reqSupporter, dc);
    }

    public long getDrawerNumber () {
        return nDrawer;
    }

    public void setDrawerNumber (int nDrawer) {
        this.nDrawer = nDrawer;
    }

    public void setPulseWidth (int nPulseWidth) {
        this.nPulseWidth = nPulseWidth;
    }

    public void setRTPulseWidth (int nPulseWidth) { this.nRTPulseWidth = nPulseWidth; }


    /**
     * Open one of the cash drawers.
     */
    public void process() {

        dc.trace(16,  "+PCMRequestRTOpenDrawer.process()");

        PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();
        byte[] sequence = escSeqs.getRTOpenDrawer(nDrawer);
        dc.traceData(16777216, "..opening the cashdrawer", sequence);

        dc.trace(32, "realtime pulse width should be " + nRTPulseWidth);

        // Index 4 of the realtime sequence takes the realtime pulse width, truncated to its low 8
        // bits, so the sequence must be at least five bytes long.
        sequence[4] = (byte) nRTPulseWidth;


        output(sequence);

        long nStartMillis = System.currentTimeMillis();
        // status bit of the first or the second drawer
        int nDrawerMask = (nDrawer == 0) ? 16777216 : 33554432;

        // The loop spins with no delay until the drawer bit (0x1000000 for drawer 0, 0x2000000 for
        // any other number) is set or 5000 ms have passed.
        for (;;) {
            // The realtime status request refreshes the supporter's status first, and getStatus()
            // then reads that stored value.
            reqSupporter.getRTCStatus(true, true);
            int nStatus = reqSupporter.getStatus();
            dc.trace(32, "OpenDrawer process() nStatus = " + nStatus);

            if ((nStatus & nDrawerMask) != 0) {

                //the drawer has opened
                dc.trace(32, "OpenDrawer process() drawer has opened");
                break;
            }

            //check whether we have waited too long
            if (System.currentTimeMillis() - nStartMillis > MAX_WAIT_FOR_DRAWER_TO_OPEN) {
                dc.trace(32, "OpenDrawer process() timed out");
                // On timeout nRC is 1, but process() still returns normally.
                nRC = 1;
                break;
            }
        }

        dc.trace(128,  "-PCMRequestRTOpenDrawer.process()");
    }


}
