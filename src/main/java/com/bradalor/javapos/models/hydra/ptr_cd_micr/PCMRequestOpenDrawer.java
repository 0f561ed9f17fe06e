package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.BaseRequest;
import com.bradalor.javapos.synch.Event;

/**
 * Request to open a cash drawer.
 */
public class PCMRequestOpenDrawer extends BaseRequest {

    /** The maximum time to wait for the drawer to open */
    private static final long MAX_WAIT_FOR_DRAWER_TO_OPEN = 5 * 1000;

    /* Command Parameters */
    protected int  nDrawer;
    /**
     * nRTPulseWidth is stored here but process() only uses nPulseWidth; bRealTimeCD is only
     * traced.
     */
    protected int nPulseWidth;
    protected int nRTPulseWidth;
    protected boolean bRealTimeCD;

    /**
     * Construct the request and initialize with parameters.
     */
    public PCMRequestOpenDrawer(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc) {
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

    public void setRTPulseWidth (int nPulseWidth) {
        this.nRTPulseWidth = nPulseWidth;
    }

    public void setRealTimeCD (boolean bRealTimeCD) {
        this.bRealTimeCD = bRealTimeCD;
    }


    /**
     * Open one of the cash drawers.
     */
    public void process() {

        dc.trace(16,  "+PCMRequestOpenDrawer.process()");

        PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();
        byte[] sequence = escSeqs.getOpenDrawer(nDrawer);
        dc.traceData(16777216, "..opening the cashdrawer", sequence);

        dc.trace(32, "pulse width should be " + nPulseWidth);
        dc.trace(32, "Use realtime Cashdrawer = " + bRealTimeCD);

        // The byte at index 4 of the open-drawer sequence is overwritten with the pulse width, so
        // the sequence must be at least five bytes long; only the low 8 bits of nPulseWidth
        // survive the cast, e.g. 300 becomes 44.
        sequence[4] = (byte) nPulseWidth;

        output(sequence);

        // The timeout is measured from after the command is sent, so transmission time does not
        // count toward the 5 second limit.
        long nStartMillis = System.currentTimeMillis();
        // status bit of the first or the second drawer
        int nDrawerMask = (nDrawer == 0) ? 16777216 : 33554432;

        // This loop polls with no sleep between reads, so it keeps the thread busy until the
        // drawer bit is set or 5000 ms pass.
        for (;;) {
            int nStatus = reqSupporter.getBufferedStatus(true);
            dc.trace(32, "OpenDrawer process() nStatus = " + nStatus);

            if ((nStatus & nDrawerMask) != 0) {

                //the drawer has opened
                dc.trace(32, "OpenDrawer process() drawer has opened");
                break;
            }

            //check whether we have waited too long
            if (System.currentTimeMillis() - nStartMillis > MAX_WAIT_FOR_DRAWER_TO_OPEN) {
                dc.trace(32, "OpenDrawer process() timed out");
                // A timeout only sets nRC to 1; the request still finishes normally and the caller
                // has to check the result code.
                nRC = 1;
                break;
            }
        }

        dc.trace(128,  "-PCMRequestOpenDrawer.process()");
    }


}
