package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.events.posprinter.PrinterErrorEvent;
import com.bradalor.javapos.events.posprinter.PrinterRequestCompleteEvent;
import com.bradalor.javapos.events.posprinter.PrinterStatusChangeEvent;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.jpos.services.JavaPOSErrorEvent;
import com.bradalor.javapos.jpos.services.JavaPOSOutputCompleteEvent;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import java.util.Hashtable;
import java.util.ResourceBundle;

import jpos.JposException;
import jpos.services.POSPrinterService18;

public class POSPrinterService
        extends ExclusiveService
        implements POSPrinterService18, POSPrinterEventListener,
        PowerEventListener {

    protected POSPrinterModel ptrModel;
    protected PrinterData ptrData;
    protected PrinterProps ptrProps;
    protected Hashtable htOutstandingReqs;
    protected ResourceBundle ptrResources;

    private boolean m_bAllowFlipSlip = true;
    private boolean m_bClearOutput = false;

    protected void readConfig() {
        ptrProps.setAutoLineFeed(
                configData.getBooleanProperty("AutoLineFeed", true));

        try {
            m_bAllowFlipSlip =
                    configData.getBooleanProperty("AllowFlipSlip", true);

        } catch (Exception e) {
            // Any failure reading the setting keeps flipping the slip allowed.
            m_bAllowFlipSlip = true;
        }
        ptrProps.setSlipToTopOfForm(
                configData.getBooleanProperty("SlipToTopOfForm", true));

        // Capabilities 0, 1 and 2: default, minimum and maximum bar code width
        int nBarCodeWidth =
                configData.getIntProperty("BarCodeWidth",
                ptrData.getCapabilities().getIntCapability(0));

        // A configured width outside the capability range [1], [2] falls back to the default [0].
        // For example, with a range of 2..6 a setting of 9 yields the default.
        if ((nBarCodeWidth
                < ptrData.getCapabilities().getIntCapability(1))
                || (nBarCodeWidth
                > ptrData.getCapabilities().getIntCapability(2))) {
            ptrProps.setBarCodeWidth(
                ptrData.getCapabilities().getIntCapability(0));
        }
    }

    public void resetProperties(int nStateClass) {
        super.resetProperties(nStateClass);

        // State classes 3 and above also drop the model reference and reset printer properties;
        // lower classes reset only the base class.
        if (nStateClass >= 3) {
            ptrModel = null;
            ptrProps.resetProperties(nStateClass);
        }
    }

    public void fireErrorEvent(JavaPOSErrorEvent obj) {
        DataCapture.trace(16, "+POSPrinterService.fireErrorEvent()");

        ExtraErrorEventData extraErrorData = (ExtraErrorEventData)
                obj.getAssociatedData();

        if (extraErrorData != null) {
            DataCapture.trace(32, "..fireErrorEvent(): Setting " +
                    "ErrorLevel = %d, ErrorStation = %d and ErrorString = %s",
                    new Object[] {
                        new Integer(extraErrorData.getLevel()),
                        new Integer(extraErrorData.getStation()),
                        extraErrorData.getDescription()
                    });
            ptrProps.setErrorLevel(extraErrorData.getLevel());
            ptrProps.setErrorStation(extraErrorData.getStation());
            ptrProps.setErrorString(extraErrorData.getDescription());

        } else {
            DataCapture.trace(33554464, "..fireErrorEvent(): ERROR - Missing" +
                    " extra error data, setting props to defaults");
            // Without extra data the event is reported as recoverable (2) on the receipt station
            // (2).
            ptrProps.setErrorLevel(2);
            ptrProps.setErrorStation(2);
            ptrProps.setErrorString(new String());
        }

        // ErrorLevel, ErrorStation and ErrorString hold these values only while the base class
        // delivers the event.
        super.fireErrorEvent(obj);

        DataCapture.trace(32, "..fireErrorEvent(): Event complete, " +
                "resetting printer specific properties");
        // Afterwards the level returns to none (1) and the string is emptied; ErrorStation keeps
        // the last value.
        ptrProps.setErrorLevel(1);
        ptrProps.setErrorString(new String());

        DataCapture.trace(128, "-POSPrinterService.fireErrorEvent()");
    }

    /**
     * Both callbacks poll up to 200 times with a 2 ms sleep, so they wait at least about 400 ms
     * for the tracker to be registered.
     */
    private final int NUMBER_OF_RETRIES = 200;
    private final int SLEEP_VALUE = 2;
    public void printerErrorOccurred(PrinterErrorEvent obj) {
        DataCapture.trace(16,
                "+POSPrinterService.printerErrorOccurred()");

        int nReqID = obj.getRequestID();
        DataCapture.trace(32, "pEO nReqID = " + nReqID);

        boolean bFoundEntry = false;
        RequestTracker rt = null;

        // The request tracker may not be registered yet, so retry for a while
        int nRetries = NUMBER_OF_RETRIES;
        while (nRetries-- > 0) {
            rt = (RequestTracker) htOutstandingReqs.remove(new Integer(nReqID));

            if (rt == null) {
                try {Thread.sleep(SLEEP_VALUE);} catch(Exception e) {}
                DataCapture.trace(33554464, "..POSPrinterService.printerErrorOccurred(): missing request tracker for completed request %d", new Object[] { new Integer(nReqID) });
                continue;
            }

            bFoundEntry = true;
            break;
        }

        if (bFoundEntry) {
            int nJOSError = 111;
            int nJOSXError = 0;
            String sErrorMsg = null;
            int nEELevel = 2;

            // Maps model error codes to JavaPOS codes. The extended code is set only together with
            // E_EXTENDED (114), and unlisted codes stay E_FAILURE (111) with extended 0.
            switch (obj.getErrorCode()) {
                case 10:
                    nJOSError = 114;
                    nJOSXError = 201;
                    sErrorMsg = ptrResources.getString("CoverOpen");
                    break;

                case 12:
                    nJOSError = 114;
                    nJOSXError = 203;
                    sErrorMsg = ptrResources.getString("ReceiptEmpty");
                    break;

                case 9:
                    nJOSError = 112;
                    sErrorMsg = ptrResources.getString("Timeout");
                    break;

                case 1:
                    nJOSError = 107;
                    sErrorMsg = ptrResources.getString("NoHardware");
                    break;

                case 6:
                    nJOSError = 106;
                    sErrorMsg = ptrResources.getString("InvalidSlipAction");
                    break;

                case 7:
                    nJOSError = 114;
                    nJOSXError = 204;
                    sErrorMsg = ptrResources.getString("SlipEmpty");
                    break;

                case 8:
                    nJOSError = 114;
                    nJOSXError = 205;
                    sErrorMsg = ptrResources.getString("SlipStillInserted");
                    break;

                default:
                    sErrorMsg = ptrResources.getString("Failure");
                    break;
            }

            // Asynchronous requests report through an error event in the error state (4), with
            // output locus 1 and default response retry (11). Synchronous callers instead get the
            // codes on the tracker and are woken by its done event.
            if (rt.isAsyncRequest()) {
                nState = 4;
                ExtraErrorEventData eeData = new ExtraErrorEventData (
                        nEELevel,
                        obj.getErrorStation(),
                        sErrorMsg);
                JavaPOSErrorEvent evt = new JavaPOSErrorEvent(
                        nJOSError,
                        nJOSXError,
                        1,
                        11,
                        eeData);

                eventManager.enqueueErrorEvent(evt);

                // Blocks this callback thread until the application has handled the error event,
                // so the response read below is final; the loop only ends once waitEvent reports
                // completion.
                while (evt.getProcessingCompletedEvent().waitEvent(
                        -1L) == false) {
                }

                // Tells the model to retry (1) only when the application answered retry (11);
                // anything else is 0.
                obj.setAction(evt.getErrorResponse() == 11 ? 1 : 0);

                DataCapture.trace(32, "Got EE response = " +
                        evt.getErrorResponse());
                // 12 is the JavaPOS clear response: queued output error events are discarded and
                // the state returns to idle (2). Any other response leaves the service busy (3).
                if (evt.getErrorResponse() == 12) {
                    eventManager.removeOutputErrorEvents();
                    nState = 2;
                    if (ptrProps.getFlagWhenIdle()) {
                        eventManager.enqueueEvent(
                                new JavaPOSStatusUpdateEvent(1001));
                    }

                } else {
                    // Keep the request outstanding so that it can be retried
                    nState = 3;
                    // A retry keeps the tracker under the same request ID, so the later completion
                    // or error for that ID still finds it; on clear the tracker is not put back
                    // and is dropped.
                    htOutstandingReqs.put(new Integer(nReqID), rt);
                }

            } else {
                rt.setErrorCode(nJOSError);
                rt.setErrorCodeExtended(nJOSXError);

                if (sErrorMsg != null && sErrorMsg.length() > 0) {
                    rt.setErrorMessage(sErrorMsg);
                }

                rt.getRequestDoneEvent().setEvent();
            }
        }

        DataCapture.trace(128,
                "-POSPrinterService.printerErrorOccurred()");
    }

    public void printerRequestCompleted(PrinterRequestCompleteEvent obj) {
        DataCapture.trace(16,
                "+POSPrinterService.printerRequestCompleted()");

        int nReqID = obj.getRequestID();
        DataCapture.trace(32, "pRC nReqID = " + nReqID);

        boolean bFoundEntry = false;
        RequestTracker rt = null;

        // The request tracker may not be registered yet, so retry for a while
        int nRetries = NUMBER_OF_RETRIES;
        while (nRetries-- > 0) {
            rt = (RequestTracker) htOutstandingReqs.remove(new Integer(nReqID));

            if (rt == null) {
                try {Thread.sleep(SLEEP_VALUE);} catch(Exception e) {}
                DataCapture.trace(33554464, "..POSPrinterService.printerRequestCompleted(): missing request tracker for completed request %d", new Object[] { new Integer(nReqID) });
                continue;
            }

            // Drop all outstanding requests if a clear was requested
            if(m_bClearOutput == true)
            {
                // The current tracker was already removed above, so the completed request is still
                // reported below even though every other outstanding request is discarded.
                htOutstandingReqs.clear();
                m_bClearOutput = false;
            }

            // Idle (2) is reached only when no request is outstanding. FlagWhenIdle is cleared
            // after status 1001 is queued, so the idle notice fires once.
            if (htOutstandingReqs.isEmpty()) {
                nState = 2;
                if (ptrProps.getFlagWhenIdle()) {
                    eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(
                        1001));
                    ptrProps.setFlagWhenIdle(false);
                }
            }

            bFoundEntry = true;
            break;
        }

        // A completion whose tracker never appears throws Error rather than an exception. An error
        // event for an unknown request is instead dropped without notice.
        if (bFoundEntry) {
            if (rt.isAsyncRequest()) {
                eventManager.enqueueEvent(new JavaPOSOutputCompleteEvent(
                        rt.getOutputID()));

            } else {
                rt.getRequestDoneEvent().setEvent();
            }

        } else
            throw new Error("printerRequestCompleted: Request never finished");

        DataCapture.trace(128,
                "-POSPrinterService.printerRequestCompleted()");
    }

    public void printerStatusChanged(PrinterStatusChangeEvent obj) {
        DataCapture.trace(16,
                "+POSPrinterService.printerStatusChanged()");
        int nJOSStatus = -1;
        switch (obj.getStatus()) {
            case 0:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): IDLE");
                // Idle is reported only when FlagWhenIdle is set, and this path does not clear the
                // flag.
                if (ptrProps.getFlagWhenIdle()) {
                    nJOSStatus = 1001;
                }
                break;

            case 1:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): COVER OPEN");
                nJOSStatus = 11;
                ptrProps.setCoverOpen(true);
                break;

            case 2:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): COVER CLOSED");
                nJOSStatus = 12;
                ptrProps.setCoverOpen(false);
                break;

            case 3:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER OK");
                nJOSStatus = 26;
                // Station props index 1 is the receipt and 2 is the slip, the same indices
                // checkEntry produces for stations 2 and 4.
                ptrProps.getStationProps(1).setPaperLow(false);
                ptrProps.getStationProps(1).setPaperOut(false);
                break;

            case 4:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER LOW");
                nJOSStatus = 25;
                ptrProps.getStationProps(1).setPaperLow(true);
                ptrProps.getStationProps(1).setPaperOut(false);
                break;

            case 5:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER EMPTY");
                nJOSStatus = 24;
                ptrProps.getStationProps(1).setPaperLow(true);
                ptrProps.getStationProps(1).setPaperOut(true);
                break;

            case 6:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER OK");
                nJOSStatus = 29;
                ptrProps.getStationProps(2).setPaperLow(false);
                ptrProps.getStationProps(2).setPaperOut(false);
                break;

            case 7:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER EMPTY");
                // 28 is slip near-empty, so only PaperLow is set.
                nJOSStatus = 28;
                ptrProps.getStationProps(2).setPaperLow(true);
                ptrProps.getStationProps(2).setPaperOut(false);
                break;

            case 8:
                DataCapture.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER EMPTY");
                nJOSStatus = 27;
                ptrProps.getStationProps(2).setPaperLow(true);
                ptrProps.getStationProps(2).setPaperOut(true);
                break;
        }
        // Status codes not listed leave -1, and nothing is queued.
        if (nJOSStatus != -1) {
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(nJOSStatus));
        }

        DataCapture.trace(128,
                "-POSPrinterService.printerStatusChanged()");
    }

    private byte checkEntry(int nFlags, int nStation)
            throws JposException {
        int nParsedStation = 0;
        super.checkEntry(nFlags);

        // The busy check applies only to synchronous calls, and only when the model is both not
        // idle and in error.
        if ((nFlags & 0x200000) != 0 &&
                ptrProps.getAsyncMode() == false &&
                ptrModel.isIdle() == false &&
                ptrModel.isInError() == true) {
            DataCapture.trace(33554432, "!Exception raised: Printer is busy");
            throw new JposException(106,
                    ptrResources.getString("Busy"));
        }

        // Without the station flag, nParsedStation stays 0, so the capability and rotation checks
        // below use station index 0.
        if ((nFlags & 0x10000) != 0) {
            // Map the station code to the model's station index;
            // indices 3 and above stand for station combinations
            switch (nStation) {
                case 2:
                    nParsedStation = 1;
                    break;

                case 4:
                    nParsedStation = 2;
                    break;

                case 1:
                    nParsedStation = 0;
                    break;

                case 3:
                // The two-station variants (0x8003, 0x8005, 0x8006) validate exactly like their
                // plain combinations 3, 5 and 6.
                case 32771:
                    nParsedStation = 3;
                    break;

                case 5:
                case 32773:
                    nParsedStation = 4;
                    break;

                case 6:
                case 32774:
                    nParsedStation = 5;
                    break;

                default:
                    DataCapture.trace(33554432, "!Exception raised: Station " +
                            "parameter is illegal");
                    throw new JposException(106,
                            ptrResources.getString("BadParameter"));
            }

            if (nParsedStation < 3) {
                if (ptrData.isStationPresent(nParsedStation) == false) {
                    DataCapture.trace(33554432, "!Exception raised: Station " +
                            "not present");
                    throw new JposException(106,
                            ptrResources.getString("NoStation"));
                }

            } else {
                // Capability 4 is a bit mask of supported combinations: bit 1 for index 3, bit 2
                // for index 4, bit 4 for index 5.
                int nStationMask = 0;
                switch (nParsedStation) {
                    case 3:
                        nStationMask = 1;
                        break;

                    case 4:
                        nStationMask = 2;
                        break;

                    case 5:
                        nStationMask = 4;
                        break;
                }
                if ((ptrData.getCapabilities().getIntCapability(4) &
                        nStationMask) == 0) {
                    DataCapture.trace(33554432, "!Exception raised: Station " +
                            "combination not supported");
                    throw new JposException(106,
                            ptrResources.getString("BadDualStation"));
                }
            }
        }
        StationData stData = ptrData.getStationData(nParsedStation);

        if ((nFlags & 0x20000) != 0) {
            if (stData.getCapabilities().hasCapability(16) == false) {
                DataCapture.trace(33554432, "!Exception raised: Station does" +
                        " not support graphics");
                throw new JposException(106,
                        ptrResources.getString("NoGraphics"));
            }
        }

        if ((nFlags & 0x40000) != 0) {
            if (stData.getCapabilities().hasCapability(8) == false) {
                DataCapture.trace(33554432, "!Exception raised: Station does" +
                        " not support bar codes");
                throw new JposException(106,
                        ptrResources.getString("NoBarCodes"));
            }
        }

        if ((nFlags & 0x80000) != 0) {
            // Rotation flag 0x80000 requires normal printing (1). Flag 0x100000 also accepts 259,
            // the JavaPOS 180-degree rotation, and rejects only the 90-degree modes.
            if (stData.getTextRotation() != 1) {
                DataCapture.trace(33554432, "!Exception raised: Station in " +
                        "rotated print mode");
                throw new JposException(106,
                        ptrResources.getString("NoRotation"));
            }
        }

        if ((nFlags & 0x100000) != 0) {
            if (stData.getTextRotation() != 1 &&
                    stData.getTextRotation() != 259) {
                DataCapture.trace(33554432, "!Exception raised: Station in " +
                        "sideways print mode");
                throw new JposException(106,
                        ptrResources.getString("NoSideways"));
            }
        }

        // The result is always in 0..5, so the byte cast cannot overflow.
        return (byte) nParsedStation;
    }

    protected JposException createJposException(POSPrinterModelException e) {
        DataCapture.trace(16,
                "+POSPrinterService.createJposException()");
        int nJOSError;
        int nJOSXError;
        String sErrorMsg;
        JposException gje;

        // Codes not listed here, including 12, become E_FAILURE (111). Code 21 maps to E_BUSY
        // (113) only on this path.
        switch (e.getErrorCode()) {
            case 10:
                nJOSError = 114;
                nJOSXError = 201;
                sErrorMsg = "CoverOpen";
                break;
            case 9:
                nJOSError = 112;
                sErrorMsg = "Timeout";
                nJOSXError = 0;
                break;
            case 21:
                nJOSError = 113;
                sErrorMsg = "Busy";
                nJOSXError = 0;
                break;
            case 6:
                nJOSError = 106;
                sErrorMsg = "InvalidSlipAction";
                nJOSXError = 0;
                break;
            case 7:
                nJOSError = 114;
                nJOSXError = 204;
                sErrorMsg = "NoSlipInserted";
                break;
            case 8:
                nJOSError = 114;
                nJOSXError = 205;
                sErrorMsg = "SlipStillInserted";
                break;
            default:
                nJOSError = 111;
                sErrorMsg = "Failure";
                nJOSXError = 0;
                break;
        }

        // sErrorMsg is a resource key, resolved here rather than in each case.
        gje = new JposException(
                nJOSError, nJOSXError, ptrResources.getString(sErrorMsg), e);
        DataCapture.trace(128,
                "-POSPrinterService.createJposException()");

        return gje;
    }

    private void doSlipAction(int nOp, int nPosition)
            throws JposException {
        DataCapture.trace(16,
                "+POSPrinterService.doSlipAction(%d, %d)",
                new Object[] {new Integer(nOp), new Integer(nPosition)});
        // Station 4 is the slip, index 2. The low bits 7 go to the base entry check, and 0x200000
        // adds the synchronous busy check.
        checkEntry(7 | 0x10000 | 0x200000, 4);

        try {
            ptrModel.doSlipAction(nOp, nPosition);

        } catch (POSPrinterModelException e) {
            throw createJposException(e);
        }
        DataCapture.trace(128,
                "-POSPrinterService.doSlipAction()");
    }

}
