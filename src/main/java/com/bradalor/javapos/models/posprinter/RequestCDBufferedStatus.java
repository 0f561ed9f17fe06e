/*
 * Polls the printer for its buffered status and merges the result into the status that the
 * RequestSupporter holds. process first checks the global poll lock. It then clears the receive
 * buffer, suppresses ASB messages and calls doBufferedStatus, either once or up to nRepeat times,
 * with 500 ms pauses between attempts. doBufferedStatus sends the status-poll escape sequence and
 * then either waits in 100 ms slices while draining queued ASB messages for cash drawer open bits,
 * or reads the whole response. A response that passes its checks is mapped through the decoder's
 * bit tests into the shared status.
 */
package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;

/**
 * This class implements a request to get buffered status for the Cash Drawer 1 and Cash Drawer 2
 */
public class RequestCDBufferedStatus extends BaseStatusRequest {
    /**
     * Default wait in milliseconds used by the first constructor; doBufferedStatus divides it by
     * 100, so 10000 gives up to 100 receive attempts of 100 ms each.
     */
    public static final long MAX_WAIT = 10000L;
    /**
     * At -1, or any value of 0 or below, process makes a single attempt; a positive value turns on
     * the retry loop.
     */
    private int nRepeat = -1;

    /**
     * This is the constructor for this class
     */
    public RequestCDBufferedStatus(Event eDone, RequestSupporter reqSupporter, DataCapture dc) {
        super(eDone, reqSupporter, dc);
        super.nNoRequestTime = 0L;
        // Sets the inherited fields for this request; 1 | 2 evaluates to 3.
        super.nNoOutputIf = 1 | 2;
        super.nMaxWait = MAX_WAIT;
    }

    /**
     * This is the other constructor for this class
     */
    public RequestCDBufferedStatus(Event eDone, RequestSupporter reqSupporter, DataCapture dc, int nRepeat, long nMaxWait) {
        super(eDone, reqSupporter, dc);
        super.nNoRequestTime = 0L;
        super.nNoOutputIf = 1 | 2;
        // A wait below 100 ms gives iMaxCount 0 in doBufferedStatus, so its ASB polling loop then
        // runs no iterations.
        super.nMaxWait = nMaxWait;
        this.nRepeat = nRepeat;
    }

    /**
     * This method will process the request
     */
    public void process() {
        dc.trace(16, "+RequestCDBufferedStatus.process()");

        boolean bRC = false;

        // Check if locked
        if (PollLock.getInstance().isLocked()) {
            dc.trace(128, "-RequestCDBufferedStatus.process() is locked");
            return;
        }

        // Clear old data
        reqSupporter.clearReceiveBuffer();

        // Suppress ASB messages
        reqSupporter.suppressASB(true);

        try {
            // When the device is off or in error, no status poll is sent and nRC becomes 3 or 4
            // respectively.
            if (reqSupporter.isOff()) {
                dc.trace(33554432,
                        "..Device is off, cannot get buffered status");
                nRC = 3;
            } else if (reqSupporter.isInError()) {
                dc.trace(33554432,
                        "..Device is in an error state, cannot get buffered status");
                // Returns this specific exception code to indicate that the printer has an error
                nRC = 4;
            } else {
                // Example: with nRepeat 3 there are at most three calls; each failed call is
                // followed by a 500 ms sleep, including the last one, before nRC is set to 1.
                if (nRepeat > 0) {
                    for (int i = 0; i < nRepeat; i++) {
                        bRC = doBufferedStatus();

                        if (bRC)
                            break;

                        // Pause before the next attempt
                        try {
                            // An interrupt is caught and ignored, and the loop carries on with the
                            // next attempt.
                            Thread.sleep(500);
                        } catch (InterruptedException xc) {
                            ;
                        }

                    }

                    if (!bRC) {
                        dc.trace(33554432, "..RequestCDBufferedStatus.process set error");
                        nRC = 1;
                    }
                } else {
                    // Single-attempt path: a failure pauses 500 ms and then records nRC 1.
                    bRC = doBufferedStatus();
                    if (!bRC) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException xc) {
                            ;
                        }

                        if (!bRC) {
                            dc.trace(33554432, "..RequestCDBufferedStatus.process set error");
                            nRC = 1;
                        }
                    }
                }
            }

            // Release waiting for the ASB message
            reqSupporter.suppressASB(false);
        } catch (Exception ex) {
            // Any exception from the steps above is swallowed, but ASB messages are still
            // re-enabled and the exit trace still runs.
            reqSupporter.suppressASB(false);
        }

        dc.trace(16, "-RequestCDBufferedStatus.process()");
    }

    /**
     * Returns true once the shared status has been updated, either from an ASB cash drawer bit or
     * from a response that passes validation; it returns false otherwise.
     */
    private boolean doBufferedStatus() {
        dc.trace(16, "+RequestCDBufferedStatus.doBufferedStatus()");

        boolean bRC = true;

        // Get the buffered status escape sequence
        int[] aTemp = new int[1];
        // getStatusPoll is handed aTemp and the expected response length is then read from
        // aTemp[0], which also drives the length check further down.
        byte[] aSeq = reqSupporter.getPrinterData().getEscapeSequences().getStatusPoll(aTemp);

        int nResponseLen = aTemp[0];

        output(aSeq);
        // If the send fails, the method returns false at once and no response is read.
        if (getResultCode() != 0) {
            bRC = false;
            return bRC;
        } else {
            // Wait for status to update
            int[] anRC = new int[1];

            byte[] aResponse = null;

            boolean bDoExtraRead = false;
            // With fewer than 2 bytes already received, the code polls in short slices so that ASB
            // messages can be checked between reads; otherwise it does one read bounded by
            // nMaxWait.
            if (reqSupporter.getReceivedCount() < 2) {
                int nTempStatus;
                byte[] baASB;

                dc.trace(2, "..RequestCDBufferedStatus - current rc=" + bRC);
                long iCount = 0;
                // Example: nMaxWait 10000 gives 100 iterations of 100 ms each, about 10 seconds in
                // all.
                long iMaxCount = super.nMaxWait / 100;
                boolean bGotUSM = false;

                while (reqSupporter.getReceivedCount() < 2 && iCount < iMaxCount) {
                    iCount++;
                    aResponse = reqSupporter.receiveResponse(nResponseLen, 100, anRC);
                    // A zero code in anRC[0] ends the wait, and aResponse is then validated and
                    // decoded below.
                    if (anRC[0] == 0)
                        break;

                    // Check ASB messages
                    if (reqSupporter.getAsbBytesCount() > 3 && reqSupporter.getReceivedCount() < 2) {
                        // Decode queued messages
                        baASB = reqSupporter.getASBMessage();
                        // A decode result of -1 skips this message; iCount has already been
                        // incremented, so the skipped message still uses up a slice.
                        nTempStatus = reqSupporter.decodeASB(baASB);
                        dc.trace(2, "..RequestCDBufferedStatus - ASB decoded Status=0x%x", new Object[] { nTempStatus });
                        dc.trace(2, "..RequestCDBufferedStatus - ASB decoded Status=" +Integer.toHexString(nTempStatus));
                        if (nTempStatus == -1)
                            continue;

                        // According to the traces, bit 0x1000000 means cash drawer 1 is open and
                        // bit 0x2000000 means cash drawer 2 is open; either one sets bGotUSM.
                        if ((nTempStatus & 0x1000000) == 0x1000000) {
                            if (dc.getEnabled())
                                dc.trace(2, "..RequestCDBufferedStatus - ASB - got CD1 open");
                            if (dc.getEnabled())
                                dc.trace(16, "-RequestCDBufferedStatus.doBufferedStatus(): USM CD opened bRC = %s", new Object[] { new Boolean(bRC) });
                            bGotUSM = true;
                        }

                        if ((nTempStatus & 0x2000000) == 0x2000000) {
                            if (dc.getEnabled())
                                dc.trace(2, "..RequestCDBufferedStatus - ASB - got CD2 open");
                            if (dc.getEnabled())
                                dc.trace(16, "-RequestCDBufferedStatus.doBufferedStatus(): USM CD opened bRC = %s", new Object[] { new Boolean(bRC) });
                            bGotUSM = true;
                        }

                        if(bGotUSM) {
                            // Merge the cash drawer bits into the current status
                            nTempStatus &= 0x1000000 | 0x2000000;
                            int nCurrentStatus = reqSupporter.getStatus();
                            nTempStatus = nTempStatus | nCurrentStatus;
                            dc.trace(2, "..RequestCDBufferedStatus - ASB update 1 Status=0x%x", new Object[] { nTempStatus });
                            reqSupporter.setStatus(nTempStatus);
                            bRC = true;
                            // Returns success without reading the response to the status poll.
                            return bRC;
                        }
                        else {
                            // With no drawer bit found, the remaining queued ASB messages are
                            // decoded in this same iteration and checked for the same two bits.
                            bGotUSM = false;

                            // Process the rest of the ASB queue
                            while (reqSupporter.getAsbBytesCount() > 3) {
                                // Decode queued messages
                                baASB = reqSupporter.getASBMessage();
                                nTempStatus = reqSupporter.decodeASB(baASB);
                                if (nTempStatus == -1)
                                    continue;

                                if ((nTempStatus & 0x1000000) == 0x1000000) {
                                    if (dc.getEnabled())
                                        dc.trace(2, "..RequestCDBufferedStatus - ASB - got CD1 open");
                                    if (dc.getEnabled())
                                        dc.trace(16, "-RequestCDBufferedStatus.doBufferedStatus(): USM CD opened bRC = %s", new Object[] { new Boolean(bRC) });
                                    bGotUSM = true;
                                }

                                if ((nTempStatus & 0x2000000) == 0x2000000) {
                                    if (dc.getEnabled())
                                        dc.trace(2, "..RequestCDBufferedStatus - ASB - got CD2 open");
                                    if (dc.getEnabled())
                                        dc.trace(16, "-RequestCDBufferedStatus.doBufferedStatus(): USM CD opened bRC = %s", new Object[] { new Boolean(bRC) });
                                    bGotUSM = true;
                                }

                                if(bGotUSM) {
                                    // Merge the cash drawer bits into the current status
                                    nTempStatus &= 0x1000000 | 0x2000000;
                                    int nCurrentStatus = reqSupporter.getStatus();
                                    nTempStatus = nTempStatus | nCurrentStatus;
                                    dc.trace(2, "..RequestCDBufferedStatus - ASB update 1 Status=0x%x", new Object[] { nTempStatus });
                                    reqSupporter.setStatus(nTempStatus);
                                    bRC = true;
                                    return bRC;
                                }
                            }

                        }

                    }

                }
            } else {
                // Read the bytes received within the specified timeout period
                aResponse = reqSupporter.receiveResponse(nResponseLen, super.nMaxWait, anRC);
            }

            // After a timeout, aResponse may be null or a leftover value, so an exact length match
            // is required. On failure nRC is set to 4 here, but process overwrites it with 1 once
            // its attempts run out.
            if (aResponse != null && aResponse.length == nResponseLen) {
                dc.trace(33554496, "..doBufferedStatus.getBufferedStatus Decode Status");

                // Decode returned response
                StatusDecoder decoder = reqSupporter.getPrinterData().getBufferedStatusDecoder();

                // Filter out rtc and return empty response byte(s)
                byte aTestMasks = (byte) 0x93;
                // Each of the first two bytes is masked with 0x93 and compared with 0x12, so the
                // response must be at least 2 bytes long. Example: 0x16 & 0x93 = 0x12, which is
                // rejected; 0x10 & 0x93 = 0x10, which is accepted.
                byte aTestResults = 0x12;

                for (int i = 0; i < 2; i++) {
                    if ((aResponse[i] & aTestMasks) == aTestResults) {
                        dc.trace(33554496, "..Invalid RTC response byte(s), will retry request");
                        bRC = false;
                        break;
                    }
                }

                if (bRC) {
                    // Clears the bits covered by the decoder's printer status mask and keeps the
                    // others. Example: status 0xF0F with mask 0x00F leaves 0xF00 before the tests
                    // run.
                    int nStatus = reqSupporter.getStatus() & ~decoder.getPrinterStatusMask();
                    StatusBitTest[] aTests = decoder.getStatusBitTests();

                    // Apply each status bit test
                    int x;
                    for (x = 0; x < aTests.length; x++) {
                        // Each test picks a response byte by index, which must be below
                        // nResponseLen, and ORs in its flag when the masked byte equals the
                        // expected result.
                        if ((aResponse[aTests[x].getWhichByte()] & aTests[x].getMask()) == aTests[x].getResult()) {
                            nStatus |= aTests[x].getPrinterStatusFlag();
                        }
                    }
                    // Status bits under the mask that no test matched stay cleared in the value
                    // written back.
                    reqSupporter.setStatus(nStatus);
                }
            } else {
                dc.trace(33554496, "..Invalid buffered status response length, will retry request");
                bRC = false;
                super.nRC = 4;
            }

            if (bDoExtraRead) {
                // Read and discard the extra response
                aResponse = reqSupporter.receiveResponse(nResponseLen, 100, anRC);
                reqSupporter.clearReceiveBuffer();
            }
        }

        dc.trace(16, "-RequestCDBufferedStatus.doBufferedStatus(): bRC = %s", new Object[] { new Boolean(bRC) });
        return bRC;
    }
}
