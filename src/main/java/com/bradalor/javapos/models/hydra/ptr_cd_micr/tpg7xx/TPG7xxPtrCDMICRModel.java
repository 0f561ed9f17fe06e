/*
 * Runs a combined printer, cash drawer, MICR, check scanner and tone indicator device over a
 * single command channel, which initializeHydra builds from configuration together with the
 * model's PrinterData. Incoming bytes reach ioDataReceived. It assembles unsolicited status (ASB)
 * messages byte by byte, checking each byte against per-position masks, and decodes them into
 * printer status bits or queues them while suppressed. All other bytes go into two circular event
 * buffers, which the blocking receiveResponse and receiveRTCResponse methods drain. Commands go
 * out through transmitRequest, which waits while the printer reports busy and splits large
 * payloads. The sub-device models are created on demand and share one common model, and a
 * reference count keeps the printer model alive. The expected call order is initializeHydra, then
 * claimResources and enableHardware, and finally releaseResources and terminateHydra.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.IOSignalChangeEvent;
import com.bradalor.javapos.events.io.ScannerIOEventListener;
import com.bradalor.javapos.io.IOApi;
import com.bradalor.javapos.io.ScanIOApi;
import com.bradalor.javapos.io.ioTimeoutInterface;
import com.bradalor.javapos.io.serial.SerialIO;
import com.bradalor.javapos.io.serial.SerialIOException;
import com.bradalor.javapos.io.serial.SerialIORXTX;
import com.bradalor.javapos.io.tcp.ServerSocketIO;
import com.bradalor.javapos.io.tcp.SocketIO;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModel;
import com.bradalor.javapos.models.checkscanner.CheckScannerModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.BasePtrCDMICRModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestCheckScan;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestOpenDrawer;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestRTOpenDrawer;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestSlipAction;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestSound;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.models.micr.MICRModel;
import com.bradalor.javapos.models.posprinter.A794LogoImageData;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.LogoImageData;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.models.posprinter.StatusBitTest;
import com.bradalor.javapos.models.posprinter.StatusDecoder;
import com.bradalor.javapos.models.toneindicator.ToneIndicatorModel;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.Mutex;
import com.bradalor.javapos.synch.PollLock;
import com.bradalor.javapos.synch.SyncObject;
import com.bradalor.javapos.synch.WaitList;
import com.bradalor.javapos.util.BaseException;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ByteBuffer;
import com.bradalor.javapos.util.CircularIntBuffer;
import com.bradalor.javapos.util.ConfigData;
import com.bradalor.javapos.util.Queue;
import com.bradalor.usb.HotplugListener;
import com.bradalor.usb.UsbPort;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.usb.UsbHostManager;
import javax.usb.UsbServices;

import jpos.JposException;

/**
 * Implements the channel listener callbacks (data, error, signal change and scan events) and the
 * timeout hook that IOWatchDogTimer calls on expiry.
 */
public class TPG7xxPtrCDMICRModel extends BasePtrCDMICRModel
                                   implements ScannerIOEventListener,
                                              ioTimeoutInterface {
    /**
     * Copied into every slip action request built by doSlipAction; doLongEject sets it.
     */
    boolean bLongEject = false;
    /**
     * Set when an end-insertion (action 1) is requested and consumed by the next begin-removal
     * (action 2), which is then sent with setNeedRelease(true) and clears this flag again.
     */
    boolean bNeedRelease = false;

HotplugListener hl = null;

    /**
     * Configuration keys. initializeHydra falls back to portName only when commChannel cannot be
     * read, and readConfig reads the model number and ColorPOS flag.
     */
    private static final String CONFIG_MODEL_NUMBER   = "sModel";
    private static final String CONFIG_SERIAL_TYPE    = "commChannel";
    private static final String CONFIG_SERIAL_TYPE_OLD = "portName";
    private static final String CONFIG_USB_PORT_ID    = "USBPortID";
    private static final String CONFIG_USB_PROD_ID    = "productID";
    private static final String CONFIG_USB_VEND_ID    = "vendorID";
    private static final String CONFIG_USB_REG_PORT   = "usbRegistryPort";
    private static final String CONFIG_IMAGER_TYPE    = "ImagerCommChannel";
    private static final String CONFIG_USE_COLORPOS   = "ColorPOS";

    /**
     * OEM identifiers that readConfig stores into the common model; the chosen value is also
     * passed to the 798 printer data factory.
     */
    static final int TPG_OEMID = 0;
    static final int HP_OEMID  = 1;
    static final int WN_OEMID  = 2;

    /**
     * Layout of each int held in the event buffers: bits 0-7 carry a data byte, bits 8-15 a line
     * error code and bits 16-23 a signal change. ioErrorOccurred shifts its error code by 8, so
     * error 3 becomes 0x300 and makes a receive fail. Data bytes are masked with 0xFF, so a byte
     * such as 0xB8 is stored as 184 and never sets the error fields.
     */
    private static final int IOEVENT_MASK_SIGNAL_CHANGE = 0x00ff0000;
    private static final int IOEVENT_MASK_LINE_ERROR    = 0x0000ff00;
    private static final int IOEVENT_MASK_DATA          = 0x000000ff;
    private static final int IOEVENT_SHIFT_SIGNAL_CHANGE = 16;
    private static final int IOEVENT_SHIFT_LINE_ERROR    = 8;
    /**
     * Capacity of each of the two event buffers created in the constructor.
     */
    private static final int IOEVENT_BUFFER_SIZE = 1000;

    public static Mutex nLock;

    //  Each test: printer status flag, ASB byte index, mask, expected result
    private static final StatusDecoder gASBStatusDecoder = new StatusDecoder(true,
        new byte[] { (byte)0x93, (byte)0x90, (byte)0x90, (byte)0x90 },
        new byte[] {     0x10,         0x00,       0x00,       0x00 },
        0x03F8FFF0,
        new StatusBitTest[] {
            new StatusBitTest(0x01000000,  0,  (byte)0x04, (byte)0x00),
            new StatusBitTest(0x02000000,  0,  (byte)0x04, (byte)0x00),
            //  Cover open
            new StatusBitTest(0x00000100,  0,  (byte)0x20, (byte)0x20),

            new StatusBitTest(0x00020000,  1,  (byte)0x04, (byte)0x04),
            new StatusBitTest(0x00040000,  1,  (byte)0x08, (byte)0x08),
            new StatusBitTest(0x00010000,  1,  (byte)0x20, (byte)0x20),

            new StatusBitTest(0x00000020,  2,  (byte)0x02, (byte)0x02),
            //  Receipt empty
            new StatusBitTest(0x00000010,  2,  (byte)0x08, (byte)0x08),

            new StatusBitTest(0x00001000,  2,  (byte)0x20, (byte)0x00),
            new StatusBitTest(0x00002000,  2,  (byte)0x40, (byte)0x00),

            new StatusBitTest(0x00000040,  2,  (byte)0x60, (byte)0x60),
            new StatusBitTest(0x00000080,  2,  (byte)0x60, (byte)0x40),
            new StatusBitTest(0x04000000,  2,  (byte)0x60, (byte)0x20),

            new StatusBitTest(0x00004000,  3,  (byte)0x01, (byte)0x00),
        }
    );

    /**
     * Two drawer slots indexed by drawer number 0 or 1, filled lazily by createCashDrawerModel and
     * cleared by removeCashDrawerModel.
     */
    private TPG7xxCashDrawerModel[] cdModel;
    private TPG7xxMICRModel micrModel;
    private TPG7xxPOSPrinterModel ptrModel;
    private TPG7xxCheckScannerModel chkScannerModel;
    private TPG7xxToneIndicatorModel tiModel;
    /**
     * Number of bytes of the current ASB message collected so far; 0 means no message is in
     * progress. It is reset when a message completes, by clearRTCReceiveBuffer and by clearASB.
     */
    private int   nASBBytesReceived;
    /**
     * asbMessage is sized to the decoder's mask count. asbCheckMasks[i] and asbCheckResults[i]
     * decide whether an incoming byte may stand at position i of an ASB message, where position 0
     * is the start byte.
     */
    private byte[]  asbMessage, asbCheckMasks, asbCheckResults;
    /**
     * Holds asbData copies of complete ASB messages that arrived while bSuppressASB was set.
     * processAsbMsgQ and getASBMessage take them oldest first.
     */
    Queue qASB;
    /**
     * The command channel, created once in initializeHydra. Comm method 0 is cast to SerialIO and
     * 4 to SerialIORXTX for DSR and error-transmit calls, and method 1 is released through UsbIO
     * in terminateHydra.
     */
    private IOApi serialIO = null;
    /**
     * Stored for callers through setRemovedFromUSB and getRemovedFromUSB; no other shown code
     * reads it.
     */
    private boolean bRemovedFromUSB;
    /**
     * Channel that delivers scan images. It is either the command channel itself or a separate
     * socket channel, depending on the ImagerCommChannel setting.
     */
    private ScanIOApi imagerDataRcv = null;
    /**
     * True once an imager channel is configured; it gates scan-listener registration,
     * setScanImageReceive and closing the imager port.
     */
    private boolean m_bImagerOn = false;
    /**
     * True only when the imager uses its own channel, which claimResources must then open
     * separately.
     */
    private boolean m_bInitImager = false;
    private boolean m_bScanImageRcv = false;
    /**
     * Both are reset each time setScanImageReceive changes the scan image state.
     */
    private boolean m_binitScanResponseRcv = false;
    private int m_nInitScanResponseCnt = 0;
    private byte[] m_aInitScanResponse = {0x1D, 0x49, (byte)0xB8};

    /**
     * cbIOEvents collects replies and error events for receiveResponse. cbRTCIOEvents collects the
     * bytes that ioDataReceived routes as real-time status, for receiveRTCResponse.
     */
    private CircularIntBuffer cbIOEvents;
    private CircularIntBuffer cbRTCIOEvents;

    /**
     * Wait used between characters by the terminator-based receives after the first byte; it comes
     * from the channel in initializeHydra.
     */
    private long nInterCharacterTimeout;
    /**
     * bWaitForever makes each wait in the count-based receiveResponse unlimited (-1). bDoingMICR
     * is true during the terminator-based receiveResponse and sends every non-ASB byte to
     * cbIOEvents.
     */
    boolean bWaitForever = false;
    boolean bDoingMICR = false;

    /**
     * Model-specific printer description built by readConfig. Escape sequences and station
     * graphics info are read from it.
     */
    private PrinterData ptrData;

    /**
     * Comm method of the channel, recorded when it is created; terminateHydra checks it for the
     * USB release.
     */
    private int nCommType;

    /**
     * Port identifier read for nativeusb channels; a particular port id combined with Emulation
     * 2.2 replaces it with a fixed device string.
     */
    public String DeviceInfo;

    String sName;
    ConfigData configData;

    /**
     * Exist only while directIOCommand runs. The event is set by TPGDirectIOListener once enough
     * bytes arrive, and the array receives those bytes as values 0-255.
     */
    Event directIOEvtAck = null;
    WaitList directIOWaitList = null;
    int[] directIODataRecd = null;

    /**
     * Reference count of users of the printer model: every create*Model call adds one through
     * createPOSPrinterModel, and removePOSPrinterModel drops the model when the count returns to
     * 0.
     */
    private int nPrinterModelCount;

    /**
     * Set by any signal change other than signal 2; while set, the next signal-2 event is ignored
     * and the flag is cleared instead of updating the busy state.
     */
    private boolean bCTSReceived = false;

    /**
     * When true, transmitRequest sends at once instead of waiting for bPrinterBusy to clear;
     * SerialIO channels also receive the setting.
     */
    private boolean m_bErrorTransmit = false;
    /**
     * Set by an ASB message whose byte 0 has bit 0x08 clear and whose byte 1 has bit 0x40 set.
     * deviceOffline consumes and clears it.
     */
    private boolean m_bPrinterOffline = false;

    /**
     * Links the printer, MICR and check scanner models so they can reach one another and this
     * model.
     */
    private PrinterMICRScannerModel m_objCommonModel = null;

    /**
     * Slip state numbers. priorSlipState starts at SLIP_EMPTY (0) and doSlipAction compares the
     * next action number against it.
     */
    private static final int SLIP_EMPTY = 0;
    private static final int SLIP_BEGIN_INS = 1;
    private static final int SLIP_END_INS = 2;
    private static final int SLIP_BEGIN_REM = 3;
    private static final int SLIP_END_REM = 4;

    /**
     * Returns the oldest queued ASB message and removes it from the queue. With an empty queue it
     * returns the live asbMessage array itself, which the next incoming ASB or clearASB
     * overwrites.
     */
    public byte[] getASBMessage()
    {
        if (getAsbMsgQcount() > 0) {
            asbData asbTemp = getNextAsbMsgFromQ();
            return asbTemp.aData;
        }
        byte [] baRet = asbMessage;
        return baRet;
    }// public byte[] getASBMessage()

    /**
     * Sets up tracing, the ASB buffers sized from the status decoder, the two event buffers and
     * the common model; the channel itself is created later by initializeHydra.
     */
    public TPG7xxPtrCDMICRModel()
    {
            //  Create the trace object, set the appropriate attributes
            BuildVersionInfo bvi = new BuildVersionInfo();
            bvi.readFromFile("com/ncr/models/hydra/ptr_cd_micr/tpg7xx/TPG7xxPtrCDMICRModel.bvi");

            try
            {
                // A failure here is swallowed, and dc is then used unchecked by register on the
                // next line.
                dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
            } catch( Exception e ) {}

            dc.register( "TPG7xxPtrCDMICRModel", bvi );

            // Two drawer slots; createCashDrawerModel maps any other drawer number to slot 0.
            cdModel = new TPG7xxCashDrawerModel[]{ null, null };

            // The message length equals the decoder's mask count, and ioDataReceived treats a
            // message as complete when that many bytes have passed their position checks.
            asbMessage = new byte[gASBStatusDecoder.getTestMasks().length];
            asbCheckMasks = gASBStatusDecoder.getTestMasks();
            asbCheckResults = gASBStatusDecoder.getTestResults();

            serialIO = null;
            // Both buffers hold up to IOEVENT_BUFFER_SIZE encoded events.
            cbIOEvents = new CircularIntBuffer(IOEVENT_BUFFER_SIZE);
            cbRTCIOEvents = new CircularIntBuffer(IOEVENT_BUFFER_SIZE);

            m_objCommonModel = new PrinterMICRScannerModel();

     // Registers for USB attach and detach notifications through javax.usb. Any failure, such as
     // USB services being unavailable, is ignored, so the model still works on other channels.
     HotplugListener hl = new HotplugListener(this);
        try {
            UsbServices usb = UsbHostManager.getUsbServices();
                            usb.addUsbServicesListener(hl);
        }catch (Exception e) {

        }

            // Starts with no queued ASB messages and not marked as removed from USB.
            qASB = new Queue();
            bRemovedFromUSB = false;

            this.nLock = new Mutex();

    }

    /**
     * Only records the flag; the caller decides when the device counts as removed.
     */
    public void setRemovedFromUSB(boolean bRemoved)
    {
            bRemovedFromUSB = bRemoved;
    }

    public boolean getRemovedFromUSB()
    {
            return bRemovedFromUSB;
    }

    // IO listener interface:
    public void ioDataReceived(IODataEvent iode)
    {
        // Routes each received byte in turn. With ASB enabled, a byte matching the check for the
        // next position extends the current message, and a byte matching the start-byte check
        // begins a new one. Every other byte goes to cbRTCIOEvents or cbIOEvents. A byte that
        // fails the position check in the middle of a message is routed as data, and the partial
        // message stays open for the following bytes.
        byte[] aData = iode.getData();
        dc.traceData(16, "+TPG7xxPtrCDMICRModel.ioDataReceived()", aData);
        int iData = 0;
        try {
        for ( iData = 0; iData < aData.length; iData++ ) {
            boolean bDataProcessed = false;
            if (bASBEnabled) {
                // Only reached when a message is in progress. For example, with two bytes
                // collected, the byte is tested with asbCheckMasks[2] against asbCheckResults[2].
                if (nASBBytesReceived > 0
                    && ( aData[iData] & asbCheckMasks[nASBBytesReceived] ) == asbCheckResults[nASBBytesReceived] ) {
                    //  Data byte after start-of-ASB - keep receiving the ASB message
                    asbMessage[nASBBytesReceived] = aData[iData];
                    bDataProcessed = true;
                    // With a four-byte message, the fourth accepted byte completes it and the
                    // count returns to 0 on both branches below.
                    if (++nASBBytesReceived == asbMessage.length) {
                        //  Whole ASB message is here - process it now, or queue it while ASB is suppressed
                        try
                        {
                                // Pauses the channel's delivery thread for 150 ms before the
                                // status is acted on.
                                Thread.sleep( 150 );
                        }
                        catch( Exception e )
                        {
                        }

                        dc.trace(2, "Got ASB - bSuppressASB=" + bSuppressASB);
                        // While ASB is suppressed, the message is copied into the queue rather
                        // than decoded, so a later processASBMessage can apply it in arrival
                        // order.
                        if (!bSuppressASB)
                        {
                                processASBMessage();
                                nASBBytesReceived = 0;  //  For next ASB
                        }
                        else
                        {
                                enqueueAsbMsg(asbMessage);
                                nASBBytesReceived = 0;
                        }

                    }
                } else if ( ( aData[iData] & asbCheckMasks[0] ) == asbCheckResults[0] ) {
                    //  Byte 0 of ASB message - start receiving it
                    if (nASBBytesReceived > 0) {
                        // A new start byte discards the partial message and restarts at position
                        // 1.
                        dc.trace(33554432, "..Received the start of an ASB message before finishing the previous one. Flushing partial ASB message.");
                    }
                    asbMessage[0] = aData[iData];
                    nASBBytesReceived = 1;
                    bDataProcessed = true;
                }
            }
            // Any byte not taken into an ASB message, including all bytes while ASB is disabled,
            // becomes a plain data event.
            if (!bDataProcessed) {
                //  Not ASB - keep it until someone wants the data
                if ( (!bDoingMICR) && ((aData[iData] & 0x93) == 0x12) ) {
                        dc.trace(67108864, "..ioDataReceived - cbRTCIOEvents");
                        int nEvt = (aData[iData] & IOEVENT_MASK_DATA);
                        cbRTCIOEvents.addItem(nEvt);
                } else {
                        dc.trace(67108864, "..ioDataReceived - cbIOEvents");
                        int nEvt = (aData[iData] & IOEVENT_MASK_DATA);
                        cbIOEvents.addItem(nEvt);
                }
            }
        }
        } catch ( ArrayIndexOutOfBoundsException ex ) {
            // Any out-of-range index stops the loop, and the remaining bytes of this chunk are
            // dropped.
            dc.trace(33554432, "..ioDataReceived - caught buffer overrun exception!!! iData=" + iData );
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.ioDataReceived()");
    }

    public void ioErrorOccurred(IOErrorEvent ioee)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.ioErrorOccurred()");
        // Places the error code in bits 8-15, so the next receive on cbIOEvents stops with an
        // error result instead of returning data.
        int nEvt = ( ioee.getError() << IOEVENT_SHIFT_LINE_ERROR );
        cbIOEvents.addItem( nEvt );
        dc.trace(128, "-TPG7xxPtrCDMICRModel.ioErrorOccurred()");
    }

    public void ioSignalChanged(IOSignalChangeEvent iosce)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.ioSignalChanged()");
        int nSignal = iosce.getSignal();
        boolean bNewValue = iosce.getNewValue();
        // A change on any signal other than 2 clears the busy state and arms bCTSReceived; nothing
        // is added to the event buffers.
        if (nSignal != 2)
        {
            bPrinterBusy = false;
            bCTSReceived = true;
            return;
        }

        // Signal 2 sets busy to the inverse of the new value, unless bCTSReceived was armed, in
        // which case this one event is skipped and the flag is cleared.
        if (nSignal == 2 && !bCTSReceived)
        {
            bPrinterBusy = !bNewValue;
            return;
        }
        else
            bCTSReceived = false;

        dc.trace(128, "-TPG7xxPtrCDMICRModel.ioSignalChanged()");
    }

    public void setScanImageReceive(boolean bScanImageRcv)
    {
        // Does nothing when no imager is configured. Otherwise it forwards the state to the imager
        // channel and restarts tracking of the scan initialization response.
        if (m_bImagerOn) {
            m_bScanImageRcv = bScanImageRcv;
            imagerDataRcv.setScanImageReceive(m_bScanImageRcv);
            m_binitScanResponseRcv = false;
            m_nInitScanResponseCnt = 0;
        }
    }

    public void setErrorTransmit(boolean bErrorTransmit)
    {
        m_bErrorTransmit = bErrorTransmit;

        // Only SerialIO channels (comm method 0) receive the setting. For other channels it only
        // affects the busy wait in transmitRequest.
        if (serialIO != null)
        {
            if(serialIO.getCommMethod() == 0)
                ((SerialIO)serialIO).setErrorTransmit(bErrorTransmit);
        }

        return;
    }

    public boolean isScanTransmitOn()
    {
        return m_bScanImageRcv;
    }

    public PrinterData getPrinterData()
    {
        return ptrData;
    }

    public boolean getUnsolicitedDataEnabled()
    {
        return bASBEnabled;
    }

    /**
     * Called from IOWatchDogTimer.run on expiry; the exception it throws is caught there.
     */
    public void handleTimeout() throws SerialIOException{
        dc.trace(16, "+TPG7xxPtrCDMICRModel.handleTimeout() - throwing exception.");

        throw new SerialIOException(4);
    }

    /**
     * One-shot timer on a daemon thread. It waits for the timeout unless stop() is called first,
     * and on expiry calls handleTimeout on the owning model.
     */
    public class IOWatchDogTimer implements Runnable {

        TPG7xxPtrCDMICRModel hydra;

        private final long timeout;

        private boolean stopped = false;



        IOWatchDogTimer (TPG7xxPtrCDMICRModel hydra,long timeout) {

            this.hydra = hydra;

            this.timeout = timeout;

        }



        /**
         * Each call starts a new daemon thread on the same object and re-arms the stopped flag.
         */
        public synchronized void start() {

            stopped = false;

            Thread t = new Thread(this,"WATCHDOG");

            t.setDaemon(true);

            t.start();

        }



        /**
         * notifyAll wakes run() from its wait so it exits without calling handleTimeout.
         */
        public synchronized void stop() {

            stopped = true;

            notifyAll();

        }

        public synchronized  void run(){
            hydra.dc.trace(16, "+IOWatchDogTimer.run()");

                long until = System.currentTimeMillis() + timeout;
                    long now;
                // Recomputes the remaining time on every pass, so an early wakeup or an interrupt
                // only resumes the wait. For example, a 5000 ms timeout woken after 1200 ms waits
                // a further 3800 ms.
                while (!stopped &&  until >(now = System.currentTimeMillis())) {
                        try {
                            wait(until - now);
                        } catch (InterruptedException e) { }

                }

        // Reached with stopped still false only when the deadline passed.
        if (!stopped) {
                try {
                        hydra.dc.trace(64, "..IOWatchDogTimer - timout");
                        hydra.handleTimeout();
                    } catch (SerialIOException e) { }
            }

                hydra.dc.trace(128, "-IOWatchDogTimer.run()");
        }

    }

    public void setUnsolicitedDataEnabled(boolean bEnabled)
    {
        // Enabling sends the auto-status-on sequence and lifts suppression, so complete ASB
        // messages are decoded at once. Disabling sends the off sequence and clears bASBEnabled,
        // and ioDataReceived then treats every byte as data.
        if (bEnabled)
        {
                dc.trace(32, "enableASB() 2");
                    enableASB();
                bSuppressASB = false;
            }
            else
            {
                disableASB();
            }
    }

    public void fireInitialEvents(BaseModel baseModel, int nPowerNotify)
    {
        dc.trace( 16, "+BasePtrCDMICRModel.fireInitialEvents(%d)", new Object[] { new Integer(nPowerNotify) } );

        //	Already online and enabled more than once: report the online state to this model
        if ( bOnline && !bFirstPowerState && nEnableCount > 1 ) {
            // Reports power state 2001 to the newly enabled model. This happens only when the
            // device is already online, the first power state has passed and more than one enable
            // is active.
            baseModel.firePowerNotification( 2001 );
        }

        dc.trace( 128, "-BasePtrCDMICRModel.fireInitialEvents()" );
    }

    public void clearReceiveBuffer()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.clearReceiveBuffer()");
        // Clears only the reply buffer; real-time events and partial ASB bytes are kept.
        cbIOEvents.removeAllItems();
        dc.trace(128, "-TPG7xxPtrCDMICRModel.clearReceiveBuffer()");
    }

    public int getReceivedCount()
    {
        // Counts buffered reply events, including error events, not only data bytes.
        return cbIOEvents.getNumberOfItems();
    }

    public int getAsbBytesCount()
    {
            // Counts each queued message as 4 bytes. For example, 2 bytes of a partial message
            // plus 3 queued messages gives 2 + 12 = 14.
            return nASBBytesReceived + (getAsbMsgQcount() * 4);
        }

    public void clearRTCReceiveBuffer()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.clearRTCReceiveBuffer()");
        // Also drops a partially received ASB message, so the next ASB must begin with its start
        // byte.
        cbRTCIOEvents.removeAllItems();
        nASBBytesReceived = 0;
        dc.trace(128, "-TPG7xxPtrCDMICRModel.clearRTCReceiveBuffer()");
    }

    public void deviceOnline(boolean bDoRTCStatus)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.deviceOnline()");

        // On serial channels a low DSR line means the device stays offline, so the method returns
        // before any online processing.
        if (serialIO.getCommMethod() == 0)
            if (!((SerialIO)serialIO).isDSR())
                    return;


        if (serialIO.getCommMethod() == 4)
            if (!((SerialIORXTX)serialIO).isDSR())
                    return;

        if ( serialIO != null ) {
            serialIO.deviceOnline();
        }
        // Re-sends the ASB enable when ASB is wanted and this is the transition to online.
        if (bASBEnabled && !bOnline) {
                dc.trace(32, "enableASB() 3");
                enableASB();
            }
            super.deviceOnline(bDoRTCStatus);
        dc.trace(128, "-TPG7xxPtrCDMICRModel.deviceOnline()");
    }

    public void checkScanStatusUpdate( int nChkScanStatus ) {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.checkScanStatusUpdate(%d)", new Object[] {new Integer(nChkScanStatus)});

        // Status updates are dropped when no check scanner model exists.
        if (chkScannerModel != null) {
            chkScannerModel.checkScanStatusUpdate(nChkScanStatus);
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.checkScanStatusUpdate()" );
    }

    public  void checkScanDataAvailable( byte[] aData ) {
        dc.traceData(16, "+TPG7xxPtrCDMICRModel.checkScanDataAvailable(aData)", aData);
        int nIndex = 0;

        // Null or empty data is ignored.
        if (aData == null || aData.length == 0) return;

        if (chkScannerModel != null) {
            int nDataStatus = chkScannerModel.checkScanDataAvailable(aData);
            // Any non-zero status from the scanner model ends the scan: the poll lock is released
            // and scan image receiving is turned off.
            if (nDataStatus != 0) {
                PollLock.getInstance().setLocked(false);
                setScanImageReceive(false);
                // Status 100 ends the scan without an error event; any other non-zero status is
                // reported as a scan error.
                if (nDataStatus != 100)  {
                    checkScanErrorOccurred(nDataStatus);
                }
            }
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.checkScanDataAvailable()" );
    }

    public void checkScanErrorOccurred( int nScnErr ) {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.checkScanErrorOccurred(%d)",new Object[] {new Integer(nScnErr)});

        if (chkScannerModel != null) {
            chkScannerModel.checkScanErrorOccurred(nScnErr);
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.checkScanErrorOccurred()" );
    }

    public void micrDataRead(byte[] aData, boolean bDeliverDataEvent)
    {
        dc.traceData(16, "+TPG7xxPtrCDMICRModel.micrDataRead(aData)", aData);

        if (micrModel != null)
        {
                // Removes the first and last byte before delivery. For example, 12 received bytes
                // yield the 10 bytes at indices 1-10, so the data must be at least 2 bytes long.
                byte [] anRealData = new byte[aData.length - 2];
                System.arraycopy(aData, 1, anRealData, 0, anRealData.length);
                micrModel.checkDataRead(new String(anRealData), bDeliverDataEvent);
        }
        dc.trace( 128, "-TPG7xxPtrCDMICRModel.micrDataRead()" );
    }

    public void micrErrorOccurred(int nRC, byte[] aData)
    {
        dc.traceData(16, "+TPG7xxPtrCDMICRModel.micrErrorOccurred(%d, aData)",new Object[] {new Integer(nRC)}, aData);
        if (micrModel != null)
        {
            // Null error data is passed on as an empty string.
            micrModel.checkDataReadError(nRC, (aData != null) ? new String(aData): "");
        }
        dc.trace( 128, "-TPG7xxPtrCDMICRModel.micrErrorOccurred()" );
    }

    /**
     * Collects exactly nBytes bytes from cbIOEvents. It sets anRC[0] to 0 on success, 1 on timeout
     * (6 on comm method 1), or 2 on a signal change or line error event. It returns null when
     * anRC[0] is non-zero.
     */
    public byte[] receiveResponse(int nBytes, long nReqTimeout, int[] anRC)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.receiveResponseA(%d, %d, anRC)", new Object[] { new Integer(nBytes), new Long(nReqTimeout) });

        int nEvent;
        byte nData;
        int nRC = 0;
        long nTimeout = (serialIO.getCommMethod() == 2) ? -1 : nReqTimeout;
                if (nTimeout == -1)
                    dc.trace( 32, "set INFINITE waiting time = " + nTimeout);

        ByteBuffer bbData = new ByteBuffer(nBytes);
        byte[] aRC;
        Event dataAvailable = cbIOEvents.getItemAvailableEvent();

        while ( true ) {
            boolean res;
            // Each byte gets the full timeout rather than sharing one deadline, unless
            // bWaitForever makes the wait unlimited.
            long timeout = (bWaitForever) ? -1 : nReqTimeout;
            dc.trace( 32, "waiting time = " + timeout);
            res = dataAvailable.waitEvent(timeout);
            if (!res) {
                dc.trace(33554432, "..Timeout occurred 1, receive failed");

                nRC = (serialIO.getCommMethod() == 1) ? 6 : 1;
                break;
            }
            try
            {
                nEvent = cbIOEvents.removeNextItem();
                // An error event ends the receive at once, and bytes collected so far are
                // discarded.
                if ( ( nEvent & IOEVENT_MASK_SIGNAL_CHANGE ) != 0 ) {
                    dc.trace(33554432, "..Serial signal change occurred, receive failed");
                    nRC = 2;
                    break;
                } else if ( ( nEvent & IOEVENT_MASK_LINE_ERROR ) != 0 ) {
                    dc.trace(33554432, "..Serial line error occurred, receive failed");
                    nRC = 2;
                    break;
                }

                if (nEvent == 29)
                    dc.trace(32, "byte = 0x1d");

                nData = (byte) nEvent;
                bbData.addByte(nData);

                // Stops as soon as the requested count is reached; later bytes stay in the buffer
                // for the next receive.
                if ( bbData.getUsedLength() == nBytes ) {
                    break;
                }
            }
            catch (IndexOutOfBoundsException ioobe){
                // The buffer signalled data but had none, so it is emptied and the wait loop
                // continues.
                dc.trace(33554432, "..receiveResponse(): Data signaled, but none available");
                cbIOEvents.removeAllItems();
            }
        } // while ( true
        // Partial data is never returned: any non-zero result gives null.
        aRC = ( nRC == 0 ) ? bbData.getData() : null;

        anRC[0] = nRC;

        // A reply of at least 5 bytes beginning 0x1D 0x49 0xB8 updates the scanner's
        // concurrent-MICR flag from byte 4 (true when it is 0x01). The check scanner model must
        // exist when such a reply arrives.
        if ((null != aRC) && (aRC.length > 4) && (aRC[0] == 0x1d) && (aRC[1] == 0x49) && (aRC[2] == (byte) 0xB8))
        {
            chkScannerModel.m_bConcurrentMICR = (aRC[4] == 0x01);
        }

        dc.traceData(128, "-TPG7xxPtrCDMICRModel.receiveResponseA(), nRC = %d", new Object[] { new Integer(nRC) }, aRC );

        return aRC;
    }

    /**
     * Collects bytes until the terminator (kept in the result) or nBytes bytes, whichever comes
     * first. It sets anRC[0] to 1 on timeout, 5 on a signal change event or 2 on a line error, and
     * returns null when anRC[0] is non-zero.
     */
    public byte[] receiveResponse(int nBytes, byte nTerminator, long nReqTimeout, int[] anRC)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.receiveResponseB(%d, %d, %d, anRC)", new Object[] { new Integer(nBytes), new Byte(nTerminator), new Long(nReqTimeout) });
        int nEvent;
        byte nData;
        int nRC = 0;

        // While set, ioDataReceived sends every non-ASB byte to cbIOEvents, so bytes that would
        // otherwise go to the real-time buffer reach this read.
        bDoingMICR = true;
        long nTimeout = nReqTimeout;
        ByteBuffer bbData = new ByteBuffer(nBytes);
        byte[] aRC;
        Event dataAvailable = cbIOEvents.getItemAvailableEvent();

        while ( true ) {
            boolean res = dataAvailable.waitEvent(nTimeout);
            if (!res) {
                dc.trace(33554432, "..Timeout occurred 2, receive failed");
                nRC = 1;
                break;
            }
            try
            {
                nEvent = cbIOEvents.removeNextItem();
                if ( ( nEvent & IOEVENT_MASK_SIGNAL_CHANGE ) != 0 ) {
                    dc.trace(33554432, "..Serial signal change occurred, receive failed");
                    nRC = 5;
                    break;
                } else if ( ( nEvent & IOEVENT_MASK_LINE_ERROR ) != 0 ) {
                    dc.trace(33554432, "..Serial line error occurred, receive failed");
                    nRC = 2;
                    break;
                }
                nData = (byte)nEvent;
                bbData.addByte( nData );

                if ( nData == nTerminator ) {
                    break;
                } else if ( bbData.getUsedLength() == nBytes ) {
                    break;
                }
                // Only the first byte gets the caller's timeout. Each later byte must arrive
                // within the inter-character wait, so a silent gap ends the read with result 1.
                nTimeout = nInterCharacterTimeout; // get ready for next character
            }
            catch (IndexOutOfBoundsException ioobe){
                dc.trace(33554432, "..receiveResponse(): Data signaled, but none available");
                cbIOEvents.removeAllItems();
            }
        }
        aRC = ( nRC == 0 ) ? bbData.getData() : null;

        anRC[0] = nRC;

        if ((null != aRC) && (aRC.length > 4) && (aRC[0] == 0x1d) && (aRC[1] == 0x49) && (aRC[2] == (byte) 0xB8) )
        {
            chkScannerModel.m_bConcurrentMICR = (aRC[4] == 0x01);
        }

        // Restores real-time routing for the bytes that follow.
        bDoingMICR = false;
        dc.traceData(128, "-TPG7xxPtrCDMICRModel.receiveResponseB(), nRC = %d", new Object[] { new Integer(nRC) }, aRC);
        return aRC;
    }

    /**
     * Same contract as the count-based receiveResponse, but it reads the real-time buffer that
     * ioDataReceived fills with the bytes it routes there.
     */
    public byte[] receiveRTCResponse(int nBytes, long nReqTimeout, int[] anRC)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.receiveRTCResponse(%d, %d, anRC)", new Object[] { new Integer(nBytes), new Long(nReqTimeout) });

        int nEvent;
        byte nData;
        int nRC = 0;
        long nTimeout = (serialIO.getCommMethod() == 2) ? -1 : nReqTimeout;
        ByteBuffer bbData = new ByteBuffer(nBytes);
        byte[] aRC;
        Event dataAvailable = cbRTCIOEvents.getItemAvailableEvent();

        while ( true ) {
            // Each byte waits up to the caller's timeout.
            boolean res = dataAvailable.waitEvent(nReqTimeout);
            if (!res)  {
                dc.trace(33554432, "..Timeout occurred 2, receive failed");

                nRC = (serialIO.getCommMethod() == 1) ? 6 : 1;
                break;
            }
            try
            {
                nEvent = cbRTCIOEvents.removeNextItem();
                if ( ( nEvent & IOEVENT_MASK_SIGNAL_CHANGE ) != 0 ) {
                    dc.trace(33554432, "..Serial signal change occurred, receive failed");
                    nRC = 2;
                    break;
                } else if ( ( nEvent & IOEVENT_MASK_LINE_ERROR ) != 0 ) {
                    dc.trace(33554432, "..Serial line error occurred, receive failed");
                    nRC = 2;
                    break;
                }

                if (nEvent == 29)
                            dc.trace(32, "byte = 0x1d");

                nData = (byte) nEvent;
                bbData.addByte(nData);

                if ( bbData.getUsedLength() == nBytes ) {
                    break;
                }
            }
            catch (IndexOutOfBoundsException ioobe){
                dc.trace(33554432, "..receiveRTCResponse(): Data signaled, but none available");
                cbRTCIOEvents.removeAllItems();
            }
        }
        aRC = ( nRC == 0 ) ? bbData.getData() : null;

        anRC[0] = nRC;

        if ((null != aRC) && (aRC.length > 4) && (aRC[0] == 0x1d)
        && (aRC[1] == 0x49) && (aRC[2] == (byte) 0xB8) )
        {
            chkScannerModel.m_bConcurrentMICR = (aRC[4] == 0x01);
        }

        dc.traceData(128, "-TPG7xxPtrCDMICRModel.receiveRTCResponse(), nRC = %d", new Object[] { new Integer(nRC) }, aRC );

        return aRC;
    }

    /**
     * Terminator-based read of the real-time buffer with the same result codes as the
     * terminator-based receiveResponse; later bytes use the inter-character wait.
     */
    public byte[] receiveRTCResponse(int nBytes, byte nTerminator, long nReqTimeout, int[] anRC)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.receiveRTCResponseB(%d, %d, %d, anRC)", new Object[] { new Integer(nBytes), new Byte(nTerminator), new Long(nReqTimeout) });
        int nEvent;
        byte nData;
        int nRC = 0;
        long nTimeout = nReqTimeout;
        ByteBuffer bbData = new ByteBuffer(nBytes);
        byte[] aRC;
        Event dataAvailable = cbRTCIOEvents.getItemAvailableEvent();

        while ( true ) {
            boolean res;
            res = dataAvailable.waitEvent(nTimeout);
            if (!res) {
                dc.trace(33554432, "..Timeout occurred 2, receive failed");
                nRC = 1;
                break;
            }
            try
            {
                nEvent = cbRTCIOEvents.removeNextItem();
                if ( ( nEvent & IOEVENT_MASK_SIGNAL_CHANGE ) != 0 ) {
                    dc.trace(33554432, "..Serial signal change occurred, receive failed");
                    nRC = 5;
                    break;
                } else if ( ( nEvent & IOEVENT_MASK_LINE_ERROR ) != 0 ) {
                    dc.trace(33554432, "..Serial line error occurred, receive failed");
                    nRC = 2;
                    break;
                }
                nData = (byte)nEvent;
                bbData.addByte( nData );

                if ( nData == nTerminator ) {
                    break;
                } else if ( bbData.getUsedLength() == nBytes ) {
                    break;
                }
                nTimeout = nInterCharacterTimeout; // get ready for next character
            }
            catch (IndexOutOfBoundsException ioobe){
                dc.trace(33554432, "..receiveRTCResponse(): Data signaled, but none available");
                cbRTCIOEvents.removeAllItems();
            }
        }
        aRC = ( nRC == 0 ) ? bbData.getData() : null;

        anRC[0] = nRC;

        if ((null != aRC) && (aRC.length > 4) && (aRC[0] == 0x1d)
        && (aRC[1] == 0x49) && (aRC[2] == (byte) 0xB8) )
        {
            chkScannerModel.m_bConcurrentMICR = (aRC[4] == 0x01);
        }
        dc.traceData(128, "-TPG7xxPtrCDMICRModel.receiveRTCResponseB(), nRC = %d", new Object[] { new Integer(nRC) }, aRC);
        return aRC;
    }

    private byte[][] splitChunks(byte[] source, int CHUNK_SIZE) {
        // Makes ceil(length / size) rows with a short last row. For example, 10000 bytes in
        // 4096-byte chunks give rows of 4096, 4096 and 1808 bytes; an empty source gives no rows.
        byte[][] ret = new byte[(int)Math.ceil((double)source.length / CHUNK_SIZE)][];
        int start = 0;
        for(int i = 0; i < ret.length; i++) {
            if(start + CHUNK_SIZE > source.length) {
                ret[i] = new byte[source.length-start];
                System.arraycopy(source, start, ret[i], 0, source.length - start);
            }
            else {
                ret[i] = new byte[CHUNK_SIZE];
                System.arraycopy(source, start, ret[i], 0, CHUNK_SIZE);
            }
            start += CHUNK_SIZE;
        }
        return ret;
    }

    /**
     * Sends aData over the channel and returns true. An empty array returns true without sending,
     * and a channel failure throws PtrCDMICRModelException 104 instead of returning false.
     */
    public boolean transmitRequest(byte[] aData) throws PtrCDMICRModelException
    {
        if ( dc.getEnabled() ) {
            dc.traceData(16, "+TPG7xxPtrCDMICRModel.transmitRequest(), aData[] =", aData);
        }
        boolean bRC = true;
        if ( aData.length < 1 ) {
            if ( dc.getEnabled() ) {
                dc.trace(128, "-TPG7xxPtrCDMICRModel.transmitRequest(): nothing to send! bRC = %s", new Object[] { new Boolean( bRC ) } );
            }
            return bRC;
        }

        //  Wait while the printer reports busy
        try
        {
            // Polls every 200 ms until the busy state that ioSignalChanged maintains clears.
            // m_bErrorTransmit skips this wait, and an interrupt ends it early.
            while (bPrinterBusy && !m_bErrorTransmit)
            {
                Thread.currentThread().sleep(200);
            }
        }
        catch (InterruptedException iexc)
        {
            dc.trace(32, "InterruptedException?");
        }

        try
        {
				long startTime = System.currentTimeMillis();
				// Payloads of 4096 bytes or more go out as consecutive 4096-byte writes in order;
				// smaller payloads go out in one write.
				if (aData.length >= 4096) {
					if (dc.getEnabled()) 
						dc.trace(32, "transmitRequest - Bytes to send: "+aData.length+" spliting into chunks");

					// Split the bytes into chunks of no more than 4k each
					byte[][] aBytes = splitChunks(aData, 4096);
					for (int i=0; i< aBytes.length;i++)
					{
						serialIO.sendOutput(aBytes[i]);
					}
					if (dc.getEnabled())
						dc.trace(32, "transmitRequest - 4k chunks sent: "+aBytes.length);
				}
				else {
					serialIO.sendOutput(aData);
				}	
				long completionTime = System.currentTimeMillis() - startTime;
				if (dc.getEnabled())
						dc.trace(32, "transmitRequest - Bytes Sent: "+aData.length+", Transmission Time: "+completionTime); 
        }// try
        catch ( SerialIOException sioe ) {
             dc.trace(33554432, "..SerialIOException caught, transmission failed: %s", new Object[] { sioe.getErrorDescription() } );
            bRC = false;
			// Any channel error aborts the rest of a chunked send.
			throw new PtrCDMICRModelException(104);
        }

        if ( dc.getEnabled() ) {
            dc.trace(128, "-TPG7xxPtrCDMICRModel.transmitRequest(): bRC = %s", new Object[] { new Boolean( bRC ) } );
        }
        return bRC;
    }

    /**
     * Asks the channel to reopen its port; a failure is only traced.
     */
    public void tryReopen() {
	dc.trace(16,("+TPG7xxPtrCDMICRModel.tryReopen()"));
        try {
			serialIO.reopenPort();
		} catch (SerialIOException e) {
			dc.trace(32, new StringBuffer()
					.append("  TPG7xxPtrCDMICRModel.tryReopen() SerialIOException occured:")
					.append(e.getErrorDescription()).toString());
		}
	dc.trace(16,("-TPG7xxPtrCDMICRModel.tryReopen()"));
	}

    /**
     * Returns 0 when the data starts with byte 0 and ends with 0x0D. Otherwise it returns the
     * first byte's value when that is 1-4, else 5. For example, {0, 'A', 0x0A} gives 5. At least
     * one byte must be passed.
     */
    public int validateMICRData(byte[] aData){
        dc.traceData(16, "+TPG7xxPtrCDMICRModel.validateMICRData(aData)", aData);

        String sData = new String(aData);
        int nRC = 0;

        if( (aData[0] != 0) || ( aData[aData.length -1] != 0x0d)){
             switch (aData[0]){
                 case '\001':
                     nRC = 1;
                     break;
                 case '\002':
                     nRC = 2;
                     break;
                 case '\003':
                     nRC = 3;
                     break;
                 case '\004':
                     nRC = 4;
                     break;
                 default:
                     nRC = 5;
             }
         }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.validateMICRData(): nRC = %d", new Object[] { new Integer(nRC) } );
        return nRC;
    }

    /**
     * Sends ColorPOS sequence 5 regardless of station and index; a send failure is ignored.
     */
    void setFlashLogoIndex(byte nStn, int index, DataCapture dc)
    {
        int[] anLength = new int[1];
        byte[] baPrintBitmapCmd = ColorPOS.getColorPOSSequence(5, anLength);

		try
		{
		   transmitRequest(baPrintBitmapCmd);
		} catch (PtrCDMICRModelException e1)
		{
		}

    }

	/**
	 * Sends ColorPOS sequence 11; a send failure is ignored.
	 */
	private void setLogoToRAM(byte nStn, DataCapture dc) {
		int[] anLength = new int[1];
		byte[] baPrintBitmapCmd = ColorPOS.getColorPOSSequence(11, anLength);

		try 
		{
			transmitRequest(baPrintBitmapCmd);
		} catch (PtrCDMICRModelException e1) 
		{
		} 
	}

	/**
	 * Builds one transmission: the station's logo bitmap escape, then the two N1N2 bytes, then
	 * every image row. It returns 15 when the N1N2 values or rows are unusable, and 0 otherwise; a
	 * failed send is ignored and still returns 0.
	 */
	protected int sendLogoImageA794(LogoImageData imgData, byte nStn, DataCapture dc) {
		String sLogTag = "RequestPrintStation.sendLogoImage: ";
		this.dc.trace( 16, "+RequestPrintStation.sendLogoImage(imgData)" );
		EscapeSequences escSeqs = getPrinterData().getEscapeSequences();
		StationGraphicsInfo sgi = getPrinterData().getStationData( nStn ).getGraphicsInfo();
		// - build the initial commands
		byte[][] aanInitialSeq = new byte[2][];

		int intLogObmpIndex = 0;
		aanInitialSeq[intLogObmpIndex] = escSeqs.getLogoBitmap(nStn);

		int intN1N2Index = 1;
		aanInitialSeq[intN1N2Index] = imgData.getN1N2();
		// - compute the allocation for the initial sequence
		int nTransmitLength = 0;
		for ( int i = 0; i < aanInitialSeq.length; i++ ) {
			nTransmitLength += aanInitialSeq[i].length;
		}
		byte[][] aanData = imgData.getPrinterImageData();
		try 
		{
			// Sizes the buffer from N1 and N2. For example, N1 = 2 and N2 = 3 add 8 * 2 * 3 = 48
			// bytes to the header length.
			nTransmitLength += 8 * (0xFF & aanInitialSeq[intN1N2Index][0]) * (0xFF & aanInitialSeq[intN1N2Index][1]);
			ByteBuffer buf = new ByteBuffer(nTransmitLength);
			// - add the initial commands, then each image row
			for ( int i = 0; i < aanInitialSeq.length; i++ ) {
				buf.addData(aanInitialSeq[i]);
			}
			for(int i=0; i < aanData.length; i++) {
				buf.addData(aanData[i]);
			}
			try 
			{
				transmitRequest(buf.removeData());
			} catch (PtrCDMICRModelException e1) 
			{

			}
		} catch ( NegativeArraySizeException nase ) {
			// A negative size or bad index from the image header makes the whole download report
			// 15 before anything is sent.
			return 15;
		} catch ( IndexOutOfBoundsException ioobe ) { // the values from imgData were bad
           return 15;
		}

		this.dc.trace( 128, "-RequestPrintStation.sendLogoImage()" );
		return 0;
		}
    /**
     * Variant that sends a one-byte 0x02 field between the bitmap escape and N1N2, and pads the
     * image with zero rows up to 8 * N2 rows of N1 * 2 bytes each.
     */
    private void sendLogoImageNormal(LogoImageData imgData, byte nStn, DataCapture dc) {
		dc.trace( 16, "+TPG7xxPtrCDMICRModel.sendLogoImage!(imgData)" );
		EscapeSequences escSeqs = getPrinterData().getEscapeSequences();
		// - build the initial commands
		byte[][] aanInitialSeq = new byte[3][];

		int intLogObmpIndex = 0;
		aanInitialSeq[intLogObmpIndex] = escSeqs.getLogoBitmap(nStn);

		int intObidVersionIndex = 1;
		aanInitialSeq[intObidVersionIndex] = new byte[] { 0x02 };

		int intN1N2Index = 2;
		aanInitialSeq[intN1N2Index] = imgData.getN1N2();

		// - compute the allocation for the initial sequence
		int nTransmitLength = 0;
		for ( int i = 0; i < aanInitialSeq.length; i++ ) {
			nTransmitLength += aanInitialSeq[i].length;
		}
		byte[][] aanData = imgData.getPrinterImageData();
		// For example, N1 = 3, N2 = 2 and 10 image rows add 16 - 10 = 6 zero rows of 6 bytes. The
		// image must not have more than 8 * N2 rows.
		byte[][] aanExtra = new byte[( 8 * (0xFF & aanInitialSeq[intN1N2Index][1])) - aanData.length][];
		int nRowBytes = ((0xFF & aanInitialSeq[intN1N2Index][0])*2);
		for(int j=0;j<aanExtra.length;j++){
			aanExtra[j] = new byte[nRowBytes];
			for(int i=0; i<nRowBytes; i++) {
				aanExtra[j][i] = 0;
			}
		}
		// Room for a full 8 * N2 by N1 * 2 image: with N1 = 3 and N2 = 2 that is 96 bytes plus the
		// header.
		nTransmitLength += (0xFF & aanInitialSeq[intN1N2Index][0]) * (8 * (0xFF & aanInitialSeq[intN1N2Index][1])) * 2;
		ByteBuffer buf = new ByteBuffer(nTransmitLength);
		// - add the initial commands, the image rows, and zero rows for the missing ones
		for ( int i = 0; i < aanInitialSeq.length; i++ ) {
			buf.addData(aanInitialSeq[i]);
		}
		for(int i=0; i < aanData.length; i++) {
			buf.addData(aanData[i]);
		}
		for(int i=0; i < aanExtra.length; i++) {
			buf.addData(aanExtra[i]);
		}
		try
		{

			this.transmitRequest(buf.removeData());
		} catch ( PtrCDMICRModelException pe ) {
		}
		this.dc.trace( 128, "-TPG7xxPtrCDMICRModel.sendLogoImage()" );
		return;
	}

    /**
     * Every RAM logo download in this model uses the A794 format path.
     */
    int download(LogoImageData pLID, byte nStn, DataCapture dc){
    	return sendLogoImageA794(pLID, nStn, dc);
    }
	/**
	 * Sends ColorPOS sequence 8 to print the logo stored in RAM; a send failure is ignored.
	 */
	private void printRamLogo(byte nStn, DataCapture dc) {
		int[] anLength = new int[1];
		byte[] baPrintBitmapCmd = ColorPOS.getColorPOSSequence(8, anLength);

		try
		{
		   transmitRequest(baPrintBitmapCmd);
		} catch (PtrCDMICRModelException e1)
		{
		}
	}

    private void setRamLogoAlignment(int nAlignment)
    {

        int[] anResponseLen = new int[1];
        // Sends 0x1B 0x61 followed by the alignment value; a send failure is ignored.
        byte[] aSeq = new byte[] { 0x1b, 0x61, (byte) nAlignment };
            try
            {
                transmitRequest(aSeq);
            }
            catch (PtrCDMICRModelException e1)
            {

            }

    }

    /**
     * Reads the one-byte status reply. That byte is the status; 0 is returned when no reply
     * arrives in time.
     */
    public byte getPaperStatus(byte nStn, int nMaxWait, DataCapture dc) {
        byte byRet = 0;
        int[] aTemp = new int[1];
        final byte[] aSeq = new byte[] { 0x1b, 'v'};
        final int nResponseLen = 1;
        // A failed send is ignored, and the method still waits for the reply, which then times out
        // and yields 0.
        try {
            transmitRequest( aSeq );
        }
        catch ( PtrCDMICRModelException e1_1 ) {
        }
        int[] anRC = new int[1];
        byte[] aResponse = receiveResponse(nResponseLen, nMaxWait, anRC);
        if ( aResponse == null || aResponse.length != nResponseLen ) {
            this.dc.trace(33554432, "..getPaperStatus - Invalid status response length");
                }
        // A reply of the wrong length is only traced; its first byte is still used.
        if ( aResponse != null ) {
                byRet =  aResponse[0];
        }
        return byRet;
            }

    /**
     * Sends ColorPOS sequence 6 and reads as many bytes as the sequence builder reports in
     * aTemp[0], returning the first byte or 0 when none arrive.
     */
    private byte getLastWriteStatus(byte nStn, int nMaxWait, DataCapture dc) {
        byte byRet = 0;
        int[] aTemp = new int[1];
        final byte[] aSeq = ColorPOS.getColorPOSSequence(6, aTemp);
        final int nResponseLen = aTemp[0];
        try {
            transmitRequest( aSeq );
    }
    	catch ( PtrCDMICRModelException e1_1 ) {
    }
        int[] anRC = new int[1];
        byte[] aResponse = receiveResponse(nResponseLen, nMaxWait, anRC);
        if ( aResponse == null || aResponse.length != nResponseLen ) {
            this.dc.trace(33554432, "..getLastWriteStatus - Invalid status response length");
		}
        if ( aResponse != null ) {
                byRet =  aResponse[0];
            }
        return byRet;
    }


	/**
	 * Loads a logo file, downloads it to printer RAM with one retry, and prints it. It returns 0
	 * on success, 14 for a missing name or load failure, 16 when the file cannot be opened, 23
	 * when no image is produced, or a download or loader error code. Stations without ColorPOS,
	 * A794 or override only load the image.
	 */
	public int downloadLogoFileToRAM(byte nStn, String sFileName, int nWidth, int nAlignment) {


       dc.trace(16 , "+TPG7xxPtrCDMICRModel.downloadLogoFileToRAM( %s, %d, %d)", new Object[] { sFileName, new Integer( nWidth ), new Integer(nAlignment) } );

		int nRC = 0;

		int nBitmapNumber = 1;

		// A null or empty file name fails with 14 before the poll lock is taken.
		if ( sFileName == null || sFileName.length() == 0 ) {
			return 14; // let bitmap load fail
		}

		PrinterData pd = ptrData;
		StationData stnData = pd.getStationData( nStn );
		StationGraphicsInfo stnGrfInfo = stnData.getGraphicsInfo();
		boolean blnIsA794 = stnGrfInfo.isA794();
		boolean over = stnGrfInfo.overrideColorPOS();

		if ( stnGrfInfo.isColorPOS()  || blnIsA794 || over) {
			boolean bAlwaysLoad = true;
			if ( bAlwaysLoad ) {
                FileInputStream imageFile = null;
                try {
                    // Only checks that the file can be opened; the loaders below read the file
                    // again by name.
                    imageFile = new FileInputStream(sFileName);
                } catch (FileNotFoundException e)  {
                   return 16; // let bitmap load fail
                } // try

                imageFile = null;
                {
                    // Holds the poll lock for the whole download. Every return path below releases
                    // it, and the finally block releases it again.
                    PollLock.getInstance().setLocked(true);
                    dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling setLogoToFlash" );
                    setLogoToRAM(nStn, dc);


                    dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling setImageAlignment: "+nAlignment );

                    dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling setFlashLogoIndex" );
                    setFlashLogoIndex((byte) nStn, nBitmapNumber-1, dc);

                    downloadBlock:
                    try  {
                        LogoImageData logoImageData = null;
                        try {
                            dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM.A794LogoImageData.LoadLogoImage 1");
                            // A794 stations use the A794 loader; all other qualifying stations use
                            // the plain loader with the same arguments.
                            logoImageData = blnIsA794 ?
		                                        A794LogoImageData.loadA794LogoImage(stnData, sFileName, nWidth, nAlignment, dc) :
		                                        LogoImageData.loadLogoImage(stnData, sFileName, nWidth, nAlignment, dc ) ;
                        } catch (POSPrinterModelException pme) {
                            PollLock.getInstance().setLocked(false);
                            return pme.getErrorCode();
                        } catch (Exception e1){
                            e1.printStackTrace();
                            PollLock.getInstance().setLocked(false);
							return 14;
						}

                        if ( logoImageData == null ) {
                           PollLock.getInstance().setLocked(false);
                           return 23;
                        }
			// Converts the caller's alignment to 0-based. For example, 3 or -3 both become 2, and
			// 1 becomes 0.
			logoImageData.setAlignment( Math.abs(nAlignment)-1 );
			dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM- alignmentAmt="+logoImageData.getAlignment() );
			setRamLogoAlignment( logoImageData.getAlignment() );
                        boolean bDoDownload = true;
                        LogoImageData previousImage = stnData.getPreviousImage();
                        // When the new image equals the last one downloaded for this station, the
                        // download is skipped and the logo already in RAM is printed.
                        if ( previousImage != null ) {
                           dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Comparing to previously downloaded image.");
                           if ( logoImageData.equals(previousImage, dc) ) {
                               dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: skip downloaded image.");
                               bDoDownload = false;
                           }
                        }

                        if ( bDoDownload ) {
                           dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling download logoImageData to printer RAM");
                            if ( logoImageData == null ) {
                                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: image failed to load from file." );
                                PollLock.getInstance().setLocked(false);
                                return 14;
                            }
                            // Remembered as the previous image only after a successful download.
                            nRC = download(logoImageData, nStn, dc);
                            if ( nRC != 0 ) {
                               dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: download failed" );
                               PollLock.getInstance().setLocked(false);
                               return nRC;
                            } // if ( nRC != 0 )

                            stnData.setPreviousImage( logoImageData );
                            try {
								Thread.sleep(100);
							} catch (InterruptedException ie){}
                            dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling getLastWriteStatus" );
                            // Status 0 (no reply) or bit 0 set counts as success; any other status
                            // triggers one full retry that reloads the file.
                            byte byStatus = this.getPaperStatus(nStn, 1000, dc);
							if (byStatus == 0 || (byStatus & 1 ) > 0)
								break downloadBlock;

							if ( (byStatus != 0) && ((byStatus & 1) <= 0) ) {
                                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Last write status a failure." );
                            }
                            dc.trace( 32, "..downloadLogoFileToRAM: Download logoImageData WriteStatus failure" );

                            //  One retry of the download
                            dc.trace( 32,  "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: One rety download" );

			                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling setLogoToFlash" );
			                // The retry repeats the RAM selection and alignment before downloading
			                // again.
			                setLogoToRAM(nStn, dc);

			                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling setFlashLogoIndex" );

                            try {
                                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM.A794LogoImageData.LoadLogoImage 2");
                                logoImageData = blnIsA794 ?
		                                        A794LogoImageData.loadA794LogoImage(stnData, sFileName, nWidth, nAlignment, dc) :
		                                        LogoImageData.loadLogoImage(stnData, sFileName, nWidth, nAlignment, dc ) ;
								logoImageData.setAlignment(Math.abs(nAlignment)-1);
				                setRamLogoAlignment(logoImageData.getAlignment());
                                dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling download logoImageData retry");

                                nRC = download(logoImageData, nStn, dc);

                                if ( nRC != 0 )
                                {
                                    dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: download failed" );
                                    PollLock.getInstance().setLocked(false);
                                    return nRC;
                                } // if ( nRC != 0 )
                                try
                                {
                                        Thread.sleep(50);
                                }
                                catch (InterruptedException ie){}
                                dc.trace( 32,  "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Calling getLastWriteStatus" );
                                byStatus = this.getPaperStatus(nStn, 1000, dc);

								// The same success test as the first attempt. A second failure
								// returns 14 without printing.
								if (byStatus == 0 || (byStatus & 1 ) > 0)
									break downloadBlock;
                                if ( byStatus != 0 )
                                {
                                    dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: Download logoImageData WriteStatus failure after one retry" );
                                    PollLock.getInstance().setLocked(false);
									return 14;
                                } // if byStatus

                            }
                            catch (POSPrinterModelException pme){
                                // A loader error during the retry ends the block with nRC still 0
                                // from the first download, so the logo is still printed.
                                PollLock.getInstance().setLocked(false);
								break downloadBlock;
							}//  // end of Download one retry
                            catch (JposException pe){
                                PollLock.getInstance().setLocked(false);
                                return 14;
                            }
                        }
					} finally {
						PollLock.getInstance().setLocked(false);
					}


                }
            } // bAlwaysLoad

            // Printing and the alignment reset to 0 only follow a successful or skipped download.
            if ( nRC == 0 )
            {
                dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: printRamLogo 1" );
                printRamLogo(nStn, dc);
                setRamLogoAlignment(0);
            }
        }
        else
        {
            // Non-ColorPOS stations only load the image. The result is discarded, and a failure
            // returns 14.
            try {
                ImageData.loadImage(stnData, sFileName, nWidth, nAlignment, dc);
            } catch (POSPrinterModelException pme) {
                return 14;
            }
        }
        dc.trace( 128, "-TPG7xxPtrCDMICRModel.downloadLogoFileToRAM() rc="+nRC );
        return nRC;
    }

	/**
	 * Same download, status check and single retry as downloadLogoFileToRAM, but the image comes
	 * from caller-supplied bytes through the A794 builder. There is no file or previous-image
	 * check, so every call downloads.
	 */
	public int downloadImageDataToRAM(byte nStn, byte[] bImageData, int nType, int nWidth, int nAlignment) {


       dc.trace(16 , "+TPG7xxPtrCDMICRModel.downloadImageDataToRAM( %d, %d)", new Object[] { new Integer( nWidth ), new Integer(nAlignment) } );

        int nRC = 0;

        int nBitmapNumber = 1;

        PrinterData pd = ptrData;
        StationData stnData = pd.getStationData( nStn );
        StationGraphicsInfo stnGrfInfo = stnData.getGraphicsInfo();
        boolean blnIsA794 = stnGrfInfo.isA794();
        boolean over = stnGrfInfo.overrideColorPOS();

        boolean bAlwaysLoad = true;
        if ( bAlwaysLoad ) {
			{
				PollLock.getInstance().setLocked(true);
				dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling setLogoToFlash" );
				setLogoToRAM(nStn, dc);


				dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling setImageAlignment: "+nAlignment );

				dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling setFlashLogoIndex" );
				setFlashLogoIndex((byte) nStn, nBitmapNumber-1, dc);

				LogoImageData logoImageData = null;
				downloadBlock:
				try  {

					try {
						dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM.A794LogoImageData.LoadLogoImage 1");
						logoImageData = A794LogoImageData.initA794LogoImage(stnData, bImageData, nType, nWidth, nAlignment, dc);
                    } catch (POSPrinterModelException pme) {
                        PollLock.getInstance().setLocked(false);
                        return pme.getErrorCode();
                    } catch (Exception e1){
                        e1.printStackTrace();
                        PollLock.getInstance().setLocked(false);
						return 14;
					}

					if ( logoImageData == null ) {
					   PollLock.getInstance().setLocked(false);
					   return 23;
					}

					logoImageData.setAlignment( Math.abs(nAlignment)-1 );
					setRamLogoAlignment( logoImageData.getAlignment() );

					dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling download logoImageData to printer RAM");
					if ( logoImageData == null ) {
						dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: image failed to load from file." );
						PollLock.getInstance().setLocked(false);
						return 14;
					}
					nRC = download(logoImageData, nStn, dc);
					if ( nRC != 0 ) {
					   dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: download failed" );
					   PollLock.getInstance().setLocked(false);
					   return nRC;
					} // if ( nRC != 0 )

					try {
						Thread.sleep(100);
					} catch (InterruptedException ie){}
					dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling getLastWriteStatus" );
					// Status 0 or bit 0 set counts as success; any other value triggers the retry.
					byte byStatus = this.getPaperStatus(nStn, 1000, dc);
					if (byStatus == 0 || (byStatus & 1 ) > 0)
						break downloadBlock;

					if ( (byStatus & 0x8) > 0 ) {
						dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Last write status a failure." );
					}
					dc.trace( 32, "..downloadImageDataToRAM: Download logoImageData WriteStatus failure" );

					//  One retry of the download
					dc.trace( 32,  "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: One rety download" );

					dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling setLogoToFlash" );
					setLogoToRAM(nStn, dc);

					dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling setFlashLogoIndex" );

					try {
						dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM.A794LogoImageData.LoadLogoImage 2");
						logoImageData = A794LogoImageData.initA794LogoImage(stnData, bImageData, nType, nWidth, nAlignment, dc);
						logoImageData.setAlignment(Math.abs(nAlignment)-1);
						setRamLogoAlignment(logoImageData.getAlignment());
						dc.trace(32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling download logoImageData retry");

						nRC = download(logoImageData, nStn, dc);

						if ( nRC != 0 )
						{
							dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: download failed" );
							PollLock.getInstance().setLocked(false);
							return nRC;
						} // if ( nRC != 0 )
						try
						{
								Thread.sleep(50);
						}
						catch (InterruptedException ie){}
						dc.trace( 32,  "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Calling getLastWriteStatus" );
						byStatus = this.getPaperStatus(nStn, 1000, dc);

							if (byStatus == 0 || (byStatus & 1 ) > 0)
								break downloadBlock;
						if ( byStatus != 0 )
						{
							dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadImageDataToRAM: Download logoImageData WriteStatus failure after one retry" );
							PollLock.getInstance().setLocked(false);
							return 14;
						} // if byStatus

					}
					catch (POSPrinterModelException pme){
						PollLock.getInstance().setLocked(false);
						// A builder error during the retry leaves nRC at 0 from the first
						// download, so the logo is printed anyway.
						break downloadBlock;
					}//  // end of Download one retry
					catch (JposException pe){
						PollLock.getInstance().setLocked(false);
						return 14;
					}
				} finally {
					PollLock.getInstance().setLocked(false);
				}
			}
		} // bAlwaysLoad

		// Prints the downloaded logo, then resets the printer alignment to 0.
		if ( nRC == 0 )
		{
			dc.trace( 32, "..TPG7xxPtrCDMICRModel.downloadLogoFileToRAM: printRamLogo 2" );
			printRamLogo(nStn, dc);
			setRamLogoAlignment(0);
        }
        dc.trace( 128, "-TPG7xxPtrCDMICRModel.downloadImageDataToRAM() rc="+nRC );
        return nRC;
    }



    /**
     * Forwards the drawer state only to a drawer model that has been created; nDrawer must be 0 or
     * 1.
     */
    public void cashDrawerStateChanged(int nDrawer, boolean bOpen)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.cashDrawerStateChanged(%d, %s)", new Object[] {new Integer(nDrawer), new Boolean(bOpen)});
        if ( cdModel[nDrawer] != null ) {
            cdModel[nDrawer].drawerStateChanged( nDrawer, bOpen );
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.cashDrawerStateChanged()");
    }

    public void claimResources() throws PtrCDMICRModelException
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.claimResources()" );
        try
        {
            // The imager port is opened only when it is a separate channel. A shared channel is
            // already covered by the command port.
            serialIO.openPort();
            if (m_bInitImager)
                imagerDataRcv.openPort();

        }
        catch ( SerialIOException sioe )
        {
            dc.trace(33554432, "..claimResources(): exception caught opening port: %s", new Object[] { sioe.getErrorDescription() });
            // Either open failure is reported as error 101 with the channel exception attached.
            throw new PtrCDMICRModelException(101, sioe);
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.claimResources()" );
    }

    public CashDrawerModel createCashDrawerModel(int nDrawerNumber)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.createCashDrawerModel()");
        synchronized ( oLock )
        {
            // Out-of-range drawer numbers silently use drawer 0. For example, a request for drawer
            // 5 returns the drawer-0 model.
            if ( nDrawerNumber < 0 || nDrawerNumber > 1 )
                    nDrawerNumber = 0;
            if ( cdModel[nDrawerNumber] == null )
            {
                dc.trace(32, "..createCashDrawerModel(): creating instance");
                cdModel[nDrawerNumber] = new TPG7xxCashDrawerModel(this);
            }
            // Every drawer request raises the printer model reference count, even when the drawer
            // model already existed.
            createPOSPrinterModel();
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.createCashDrawerModel()");
        return cdModel[nDrawerNumber];
    }

    public com.bradalor.javapos.models.micr.MICRModel createMICRModel()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.createMICRModel()");
        synchronized ( oLock )
        {
            if ( micrModel == null )
            {
                dc.trace(32, "..createMICRModel(): creating instance");
                micrModel = new TPG7xxMICRModel(this);
                // Wires the MICR model and the common model to each other so the MICR model can
                // reach the printer and scanner models.
                micrModel.setCommonModel(m_objCommonModel);
                m_objCommonModel.setMICRModel(micrModel);
            }
            createPOSPrinterModel();
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.createMICRModel()");
        return micrModel;
    }

    public com.bradalor.javapos.models.posprinter.POSPrinterModel createPOSPrinterModel()
    {
        synchronized ( oLock ) {
            // Counts every call, including the ones that the other create*Model methods make on
            // the caller's behalf.
            ++nPrinterModelCount;
            if ( ptrModel == null )
            {
                ptrModel = new TPG7xxPOSPrinterModel(this);
                ptrModel.setCommonModel(m_objCommonModel);
                m_objCommonModel.setPrinterModel(ptrModel);
            }
        }
        return ptrModel;
    }

    public CheckScannerModel createCheckScannerModel()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.createCheckScannerModel()");
        synchronized ( oLock )
        {
            if ( chkScannerModel == null )
            {
                dc.trace(32, "..createCheckScannerModel(): creating instance");
                chkScannerModel = new TPG7xxCheckScannerModel(this);
                chkScannerModel.setCommonModel(m_objCommonModel);
                m_objCommonModel.setScannerModel(chkScannerModel);
            }
        }
        // Raises the printer reference count outside the lock; createPOSPrinterModel takes the
        // lock itself.
        createPOSPrinterModel();
        dc.trace(128, "-TPG7xxPtrCDMICRModel.createCheckScannerModel()");
        return chkScannerModel;
    }

    public ToneIndicatorModel createToneIndicatorModel()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.createToneIndicatorModel()");
        synchronized ( oLock )
        {
            if ( tiModel == null )
            {
                dc.trace(32, "..createToneIndicatorModel(): creating instance");
                tiModel = new TPG7xxToneIndicatorModel(this);
            }
            createPOSPrinterModel();
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.createToneIndicatorModel()");
        return tiModel;
    }

    public void disableHardware()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.disableHardware()" );

        synchronized ( oLock ) {
            super.disableHardware();

            // Sends the auto-status-off sequence before detaching, so the printer stops sending
            // ASB messages to a listener that is about to be removed.
            disableASB();
            serialIO.removeIOEventListener( this );
        }

        dc.trace(128, "-TPG7xxPtrCDMICRModel.disableHardware()" );
    }
    /**
     * Action number expected next by doSlipAction, advanced to (action + 1) % 5 after each
     * request.
     */
    private int priorSlipState = SLIP_EMPTY;
    Event evtAck;
    WaitList waitList;
    /**
     * The value applies to every later slip action until it is changed.
     */
    public void doLongEject (boolean bLongEject) {
        this.bLongEject = bLongEject;
    }
    public String slipActionToString(int nAction) {
        String sRet = "UnknownSlipAction";
	switch (nAction) {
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
        }
        return sRet;
    }
    /**
     * Queues a slip action ahead of normal requests and blocks without a timeout until the request
     * signals completion; it returns the request's result code.
     */
    public int doSlipAction(int nAction, int nTimeout, boolean bMICRRequest){
        dc.trace(16, "+TPG7xxPtrCDMICRModel.doSlipAction(%s, %d, %s)", new Object[] { new String(slipActionToString(nAction)), new Integer(nTimeout), new Boolean( bMICRRequest ) } );

        Event evtDone = new Event();
        dc.trace(32, "prior slip state = " + priorSlipState);
        // An out-of-sequence action is only traced and is still performed.
        if (priorSlipState != nAction)
            dc.trace(32, "Anomalous slip state!");

	if (nAction == 1)
            bNeedRelease = true;

        PCMRequestSlipAction req = new PCMRequestSlipAction(evtDone, this, dc );
            req.setAction( nAction );
            req.setTimeout( nTimeout );
            req.setMICRRequest( bMICRRequest );
            req.setInternalRequest( true );
            req.setLongEject(bLongEject);
            // The release request set up by an earlier end-insertion is attached only to a
            // begin-removal.
            if ( bNeedRelease && nAction == 2) {
                req.setNeedRelease( true );
                bNeedRelease = false;
            }

	// For example, begin insertion (0) expects end insertion (1) next, and action 4 wraps back to
	// 0.
	priorSlipState = (nAction + 1) % 5;
            addImmediateRequest(req);

        dc.trace(32, "..TPG7xxPtrCDMICRModel.doSlipAction(): wait entered *****#####*****");
        evtDone.waitEvent( -1 );
        dc.trace(32, "..TPG7xxPtrCDMICRModel.doSlipAction(): wait completed *****#####*****");

        int nRC = req.getResultCode();
        dc.trace(128, "-TPG7xxPtrCDMICRModel.doSlipAction(): nRC = %d", new Object[] { new Integer( nRC ) } );

        return nRC;
    }
    public int doScanRequest(PCMRequestCheckScan reqScan, Event evtDone){

        dc.trace(16 , "+TPG7xxPtrCDMICRModel.doScanRequest(reqScan)", new Object[] {reqScan} );

        // ASB is turned off for the scan so status bytes are not mixed into the image data, and it
        // is turned back on after the scan whatever its result.
        setUnsolicitedDataEnabled( false );
        addImmediateRequest(reqScan);
        // wait for the request to complete
        evtDone.waitEvent( -1 );
        int nRC = reqScan.getResultCode();
                dc.trace(32, "setUDE() 4  nRC = " + nRC);
        setUnsolicitedDataEnabled( true );

            dc.trace(128, "-TPG7xxPtrCDMICRModel.doScanRequest  nRC = %d", new Object[] {new Integer( nRC )} );

        return nRC;
    }
    public void enableHardware() throws PtrCDMICRModelException
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.enableHardware()");
        synchronized ( oLock ) {
            // Assume online before calling super, which also sets the first power state
              nStatus &= ~3;
              bOnline = true;
              bFirstPowerState = true;

            // The online state is assumed first so that the base class starts from it; the status
            // query below corrects it.
            super.enableHardware();

            // Discards stale channel data before this model starts listening.
            serialIO.clear();

            serialIO.addIOEventListener(this);
            // Sends the single byte 0x04 first. A failure here aborts the enable and propagates
            // the exception.
            byte[] autobaud = new byte[1];
            autobaud[0] = 0x04;
            try {
                transmitRequest(autobaud);
            } catch(PtrCDMICRModelException e) {
                dc.trace(32, "..enableHarware.transmitRequest: error - transmitRequest failed" );
                throw e;
            }

            if (m_bImagerOn){
                 imagerDataRcv.addScanEventListener(this);
            }
            // Refreshes nStatus; bits 0 and 1 both clear mean online with no error.
            getRTCStatus(true, false);

            if ((nStatus & 3) == 0) {
                // Online: query the installed options and enable ASB
                {
                    {
                        // Pauses the heartbeat while options are queried and ASB is switched on,
                        // with short pauses between steps, so its polling does not interleave with
                        // these exchanges.
                        getHeartbeatThread().setWait(true);
                        try
                        {
                                Thread.sleep(100);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                        queryInstalledOptions();
                        try
                        {
                                Thread.sleep(100);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                        dc.trace(32, "enableASB() 1");
                        enableASB();
                        try
                        {
                                Thread.sleep(200);
                        }
                        catch (InterruptedException ie)
                        {
                        }
                        getHeartbeatThread().setWait(false);
                    }
                }
            }

        }

        // If we are still not online, there must have been a problem so fail the
        //	enable.
        if ((nStatus & 3) != 0)
        {
                {
                        // After a 1 s pause, undoes the base enable and removes both listeners
                        // before failing with error 103.
                        try
                        {
                                Thread.sleep(1000);
                        }
                        catch (InterruptedException ie)
                        {
                        }

                        super.disableHardware();
                        serialIO.removeIOEventListener(this);
                        if (m_bImagerOn) {
                            imagerDataRcv.removeScanEventListener();
                        }
		             dc.trace(33554432, ".TPG7xxPtrCDMICRModel.enableHardware: printer is either offline or in an error state, failing enable"  );

                        throw new PtrCDMICRModelException(103);
                }
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.enableHardware()");
    }

    /**
     * Reads the model configuration and, on the first call only, builds the command channel from
     * commChannel or portName. It initializes the channel on every call and sets up the imager
     * channel from ImagerCommChannel. A missing channel setting fails with LayerException 100.
     */
    public void initializeHydra(String sProfileName, ConfigData configData) throws LayerException
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.initializeHydra()");
        this.configData = configData;
        try
        {
            readConfig(configData);
            String strImagerDataRcv = "";
            String strIOType = "";
            // Later calls keep the existing channel, read no channel type, and therefore leave the
            // imager selection as it was.
            if ( serialIO == null )
            {

                try
                {
                    strIOType = configData.getStringProperty(CONFIG_SERIAL_TYPE);
                }
                catch (BaseException be)
                {
                    strIOType = null;
                }
                try
                {
                    // portName is consulted only when commChannel is missing; when both are
                    // missing the initialization fails.
                    if ( strIOType == null )
                    {

                        strIOType = configData.getStringProperty(CONFIG_SERIAL_TYPE_OLD);
                    }
                }
                catch (BaseException be)
                {
                        throw new LayerException(100, be);
                }
                try
                {
                    // A missing imager setting means no imager channel.
                    strImagerDataRcv = configData.getStringProperty(CONFIG_IMAGER_TYPE);
                }
                catch (BaseException be)
                {
                    strImagerDataRcv = "";
                }

                try
                {
                    // For nativeusb, DeviceInfo takes the configured port id; one specific id
                    // combined with Emulation 2.2 replaces it with a fixed device string.
                    if (strIOType.equalsIgnoreCase("nativeusb")) {
                        DeviceInfo = configData.getStringProperty(CONFIG_USB_PORT_ID) ;
                        dc.trace(32, "nativeusb DeviceInfo=" + DeviceInfo);

                        if ( (DeviceInfo.equals("A798")) ){
                            String sEmulation = "0.0";
                            try  {
                                sEmulation  = configData.getStringProperty("Emulation", "");
                                dc.trace(32, "Emulation=" + sEmulation);
                            } catch (Exception e)   {
                                sEmulation  = "0.0";
                                dc.trace(32, "Emulation - exception");
                                dc.trace(32, "Default Emulation=" + sEmulation);

                            }

                            if( sEmulation.equals("2.2") ) {
                                DeviceInfo = "HP USB Receipt printer";
                            }
                            dc.trace(32, "nativeusb A798 DeviceInfo=" + DeviceInfo);
                        }

                    }
                    // Optional properties: any failure in this block is ignored.
                    sName  = configData.getStringProperty("sHydraProfileName", null);
                } catch (Exception  e)
                {
                   /* Ignore Optional properties */
                }


                    if (m_objCommonModel != null)
                        m_objCommonModel.setCommType(strIOType);

                    // Channel types are compared case-insensitively; any value not listed below
                    // creates a plain SerialIO channel.
                    if (strIOType.equalsIgnoreCase("usb"))
                    {
                            try
                            {
                                String sUsbPortId = configData.getStringProperty(CONFIG_USB_PORT_ID);
                                if ( sUsbPortId.equals("A798") ){
                                    String sEmulation = "0.0";
                                    try {
                                        sEmulation  = configData.getStringProperty("Emulation", "");
                                        dc.trace(32, "Emulation=" + sEmulation);
                                    } catch (Exception e){
                                        sEmulation  = "0.0";
                                        dc.trace(32, "Emulation - exception");
                                        dc.trace(32, "Default Emulation=" + sEmulation);
                                    }
                                    if( sEmulation.equals("2.2")){
                                        sUsbPortId = "HP USB Receipt printer";}
                                    dc.trace(32, "usb A798 USB_PORT_ID=" + sUsbPortId);
                                }
                                else if ( sUsbPortId.equals("HP USB Hybrid printer with MICR") ){
                                    dc.trace(32, "usb A776 USB_PORT_ID=" + sUsbPortId);
                                }
                                    dc.trace(32, "usb DeviceInfo=" + sUsbPortId);

                                 int nProdId = configData.getIntProperty(CONFIG_USB_PROD_ID);
                                int nVendId = configData.getIntProperty(CONFIG_USB_VEND_ID);
                                // The registry port defaults to 1009, and the product and vendor
                                // ids are passed on as decimal strings.
                                int usbRegPort = configData.getIntProperty(CONFIG_USB_REG_PORT, 1009);
                                serialIO = UsbIO.getInstance(usbRegPort, sUsbPortId,Integer.toString(nProdId), Integer.toString(nVendId));
                            }
                            catch (BaseException be)
                            {
                                throw new LayerException(100, be);
                            }
                    }
                    else if (strIOType.equalsIgnoreCase("nativeusb"))
                    {
                            serialIO = new UsbPort(this);
                    }
                    else if (strIOType.equalsIgnoreCase("ethernet"))
                    {
                            serialIO = new SocketIO();
                    }
                    else if (strIOType.equalsIgnoreCase("serialrxtx"))
                    {
    					    serialIO = new SerialIORXTX();
    				}
                    else
                    {
                            serialIO = new SerialIO();
                    }

                    // Recorded so terminateHydra can release a USB instance.
                    nCommType = serialIO.getCommMethod();
                } //if serialIO == null


                // Runs on every call, so a reinitialization re-reads the channel settings and the
                // inter-character wait.
                serialIO.initialize(dc, configData);
                nInterCharacterTimeout = serialIO.getInterCharacterWaitTime();

                if ( strImagerDataRcv != null && strImagerDataRcv.length() != 0  ) {
                   // An imager setting that exactly matches the channel type (case-sensitive)
                   // shares the command channel, which must also implement ScanIOApi, and needs no
                   // separate open.
                   if (strImagerDataRcv.equals(strIOType)) {
                         imagerDataRcv = (ScanIOApi) serialIO;
                        m_bInitImager = false;
                    } else {
                        // A separate imager channel is an outgoing socket for ethernet or a
                        // listening socket for ethernetserver, marked for its own open and close.
                        if (strImagerDataRcv.equalsIgnoreCase("ethernet"))   {
                               imagerDataRcv = new SocketIO(true);
                           } else if (strImagerDataRcv.equalsIgnoreCase("ethernetserver"))   {
                              imagerDataRcv = new ServerSocketIO(true);
                           }
                        imagerDataRcv.initialize(dc, configData);
                        m_bInitImager = true;
                     }
                    m_bImagerOn = true;

                }  else if (imagerDataRcv == null) {
                   // A later initialization (channel already made) reads no channel config, so
                   // the imager set up the first time is kept.
                   m_bInitImager = false;
                   m_bImagerOn = false;
                }

            m_objCommonModel.setHydraModel(this);
        }
        catch (SerialIOException sioe)
        {
            dc.trace(33554432, "..initializeHydra(): exception caught reading configuration: %s", new Object[] { sioe.getErrorDescription() } );
            throw new LayerException( 100, sioe);
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.initializeHydra()");
    }

    public CashDrawerModel getCashDrawerModel(int nDrawerNumber)
    {
        // Returns null for a drawer that was not created; the index must be 0 or 1.
        return cdModel[nDrawerNumber];
    }

    public MICRModel getMICRModel()
    {
        return micrModel;
    }
    public POSPrinterModel getPOSPrinterModel()
    {
        return ptrModel;
    }

    public CheckScannerModel getCheckScannerModel()
    {
        return chkScannerModel;
    }

    public ToneIndicatorModel getToneIndicatorModel()
    {
        return tiModel;
    }

    public void toneIndicatorOutputComplete(int nRequestID, boolean bSucceeded)
    {
        // The tone indicator model must still exist when a sound request completes.
        getToneIndicatorModel().fireOutputCompleteEvent(nRequestID, bSucceeded);
    }

    /**
     * A sound request carrying the tone indicator's current tone settings.
     */
    private PCMRequestSound newSoundRequest(Event evtDone, boolean bImmediate)
    {
        PCMRequestSound req = new PCMRequestSound(evtDone, this, dc, tiModel );
        req.setToneData( tiModel.getnTone1Duration(), tiModel.getnTone1Pitch(), tiModel.getnTone1Volume(),
                         tiModel.getnTone2Duration(), tiModel.getnTone2Pitch(), tiModel.getnTone2Volume(),
                         tiModel.getnInterToneWait(), bImmediate );
        return req;
    }

    /**
     * Queues a sound request with the tone indicator's tone settings and waits until it is
     * processed; an async or forever request is done once its sounding thread has started.
     */
    public void sound(int nNumberOfCycles, int nInterSoundWait)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.sound(%d, %d)", new Object[] { new Integer(nNumberOfCycles), new Integer(nInterSoundWait) } );
        Event evtDone = new Event();
        PCMRequestSound req = newSoundRequest( evtDone, false );
        req.setNumberOfCycles( nNumberOfCycles );
        req.setInterSoundWait( nInterSoundWait );
        req.setForeverCycles( nNumberOfCycles == -1 );
        req.setAsyncMode( tiModel.getbAsyncMode() );
        addRequest(req);
        evtDone.waitEvent(-1);
        dc.trace(128, "-TPG7xxPtrCDMICRModel.sound()" );
    }

    /**
     * Sounds one cycle at once and synchronously; it stops a sound that is still cycling.
     */
    public void soundImmediate()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.soundImmediate()" );
        Event evtDone = new Event();
        PCMRequestSound req = newSoundRequest( evtDone, true );
        req.setNumberOfCycles( 1 );
        addImmediateRequest(req);
        evtDone.waitEvent(-1);
        dc.trace(128, "-TPG7xxPtrCDMICRModel.soundImmediate()" );
    }

    /**
     * Blocks until the drawer request completes and returns its result code. In real-time mode the
     * request jumps the queue and uses the real-time pulse width; otherwise it waits its turn with
     * the normal pulse width.
     */
    public int openCashDrawer(final int nDrawer)
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.openCashDrawer()" );
        int nRC = 0;
        Event evtDone = new Event();
            dc.trace(32, "bRealTimeCD = " + bRealTimeCD);
        if ( bRealTimeCD)
        {
            PCMRequestRTOpenDrawer req = new PCMRequestRTOpenDrawer(evtDone, this, dc );
            req.setDrawerNumber(nDrawer);
            req.setRTPulseWidth( nRTPulseWidth );
            addImmediateRequest(req);
            dc.trace(32, "start waiting for drawer RT");
            evtDone.waitEvent(-1);

            dc.trace(32, "finish waiting for drawer RT");
            nRC = req.getResultCode();
        }
        else
        {
            PCMRequestOpenDrawer req = new PCMRequestOpenDrawer(evtDone, this, dc );
            req.setDrawerNumber(nDrawer);
            req.setPulseWidth(nPulseWidth);
            addRequest(req);

            dc.trace(32, "start waiting for drawer");
            evtDone.waitEvent(-1);

            dc.trace(32, "finish waiting for drawer");
            nRC = req.getResultCode();
        }

        dc.trace(128, "-TPG7xxPtrCDMICRModel.openCashDrawer(): nRC = %d", new Object[] { new Integer( nRC ) } );

        return nRC;
    }

    public void releaseResources()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.releaseResources()");
        // Closes the command port and, when an imager is configured, its channel as well.
        serialIO.closePort();
        if (m_bImagerOn) {
            imagerDataRcv.closePort();
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.releaseResources()");
    }

    public void removeCashDrawerModel(int nDrawerNumber)
    {
        // Also drops one reference to the printer model.
        cdModel[nDrawerNumber] = null;
        removePOSPrinterModel();
    }

    public void removeMICRModel()
    {
        if (m_objCommonModel != null)
            m_objCommonModel.setMICRModel(null);
        micrModel = null;
        removePOSPrinterModel();
    }

    public void removePOSPrinterModel()
    {
        // The printer model and its link in the common model are cleared only when the last user
        // is removed.
        --nPrinterModelCount;
        if ( nPrinterModelCount == 0 )
        {
            if (m_objCommonModel != null)
                m_objCommonModel.setPrinterModel(null);
            ptrModel = null;
        }
    }

    /**
     * Unlinks the scanner from the common model and drops it without changing the printer
     * reference count.
     */
    public void removeCheckScannerModel() {
        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerModel(null);
        }
        chkScannerModel = null;
    }

    public void removeToneIndicatorModel()
    {
        tiModel = null;
        removePOSPrinterModel();
    }

    public void terminateHydra()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.terminateHydra()");
        // USB channels are first handed back to the shared UsbIO instance pool; then the channel
        // cleans up.
        if (nCommType == 1) {
           UsbIO.releaseInstance(serialIO);
        }

        if ( serialIO != null )
        {
            serialIO.doCleanup();
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.terminateHydra()");
    }

    /**
     * Selects the OEM id and builds the model's PrinterData, then initializes it. The model number
     * defaults to 760, and each model accepts two codes, such as 756 or 7156.
     */
    void readConfig( ConfigData configData )
    {
        dc.trace(16,"+TPG7xxPtrCDMICRModel.readConfig()");
            int nModel = 760;
        boolean bUseColorPOS = false;
                int nOemID = TPG_OEMID;
                String sOemID  = "TPG" ;

                try
                {
            // A missing property or read failure uses the default string. A value that matches
            // none of the three leaves the initial id 0.
            sOemID =  configData.getStringProperty("oemID", "HP") ;
                }
                catch ( Exception e )
                {
                    sOemID = "HP";
        }
        if ( sOemID.equals("HP") )
                {
                    nOemID = HP_OEMID;
                 }
        else if ( sOemID.equals("WN") )
                {
                    nOemID = WN_OEMID;
                 }
        else if ( sOemID.equals("TPG") )
                {
                    nOemID = TPG_OEMID;
                 }
        m_objCommonModel.m_nOemID = nOemID;

        // A failure reading either property resets the model number to 760. For example, sModel
        // 7176 with ColorPOS true builds the 776 data with ColorPOS.
        try
        {
            nModel = configData.getIntProperty(CONFIG_MODEL_NUMBER, 760);
                        bUseColorPOS = configData.getBooleanProperty(CONFIG_USE_COLORPOS, false);
        }
        catch ( Exception e )
        {
            nModel = 760;
        }
        switch(nModel)
        {
            case 756:
            case 7156:
                ptrData = Data756.create756PrinterData();
                break;
                case 758:
                case 7158:
                ptrData = Data758.create758PrinterData();
                break;
                case 760:
                case 7160:
                            dc.trace(32,"bUseColorPOS = " + bUseColorPOS);
                ptrData = Data760.create760PrinterData(bUseColorPOS);
                break;
            case 776:
            case 7176:
                            dc.trace(32,"bUseColorPOS = " + bUseColorPOS);
                            ptrData = Data776.create776PrinterData(bUseColorPOS);
                break;
            case 793:
            case 7193:
                ptrData = Data793.create793PrinterData();
                break;
            case 795:
            case 7195:
                            ptrData = Data795.create795PrinterData(bUseColorPOS);
                break;
            case 798:
            case 7198:
                ptrData = Data798.create798PrinterData(nOemID);
                break;
            case 799:
            case 7199:
                            dc.trace(32,"bUseColorPOS = " + bUseColorPOS);
                ptrData = Data799.create799PrinterData(bUseColorPOS);
                break;
            // Any unlisted model number uses the 794 printer data.
            default:
                ptrData = Data794.create794PrinterData();
                break;
        }

            ptrData.initialize(dc);

            dc.trace(32, "..readConfig: model number = %d", new Object[] {new Integer(nModel)});
        dc.trace(128,"-TPG7xxPtrCDMICRModel.readConfig()");
    }//readConfig()

    /**
     * Sends the auto-status-off sequence, pauses 100 ms, and clears bASBEnabled even when the send
     * fails, so later bytes are routed as data.
     */
    private void disableASB()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.disableASB()" );

        final int[] anResponseLen = new int[1];
        final byte[] asbSeq = getPrinterData().getEscapeSequences().getAutoStatus(false, anResponseLen);
        try
        {
            transmitRequest( asbSeq );
        }
        catch ( PtrCDMICRModelException e1 )
        {
            dc.trace(32, "..TPG7xxPtrCDMICRModel.disableASB: error - transmitRequest failed" );
        }

        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
        }

        // After this, ioDataReceived stops assembling ASB messages.
        bASBEnabled = false;

        dc.trace(128, "-TPG7xxPtrCDMICRModel.disableASB()" );
    }

    /**
     * Sends the auto-status-on sequence. bASBEnabled becomes true only when the send succeeds, so
     * a failed send leaves ASB assembly off.
     */
    private void enableASB()
    {
        dc.trace(16, "+TPG7xxPtrCDMICRModel.enableASB()" );

        final int[] anResponseLen = new int[1];
        byte[] asbSeq = getPrinterData().getEscapeSequences().getAutoStatus(true, anResponseLen);
        try
        {
            transmitRequest( asbSeq );
            bASBEnabled = true;

            long nLastRTCTime = getLastRTCStatusTime();
            long nElapsed = System.currentTimeMillis() - nLastRTCTime;
            long nNoPollTime = 200;
        }
        catch ( PtrCDMICRModelException e )
        {
            dc.trace(32, "..enableASB.transmitRequest: error - failed to send command." );
        }

        dc.trace(128, "-TPG7xxPtrCDMICRModel.enableASB()" );
    }

    /**
     * Decodes a given ASB message into status bits without changing any state. It returns -1 for
     * fewer than 4 bytes or for a message that does not validate; otherwise it returns nStatus
     * with the decoder's status bits replaced.
     */
    public int decodeASB(byte[] aASB)
    {
            dc.trace(16, "+TPG7xxPtrCDMICRModel.decodeASB()");
        if (aASB.length < 4) return -1;

        // Clears the bits that the decoder owns, so only flags present in this message end up set.
        int nStatus = this.nStatus & ~gASBStatusDecoder.getPrinterStatusMask();

        //  Validate ASB data
        for ( int iData = 0; iData < aASB.length; iData++ ) {
            // A byte that fails its own position check but looks like a start byte means the data
            // is not one ASB message.
            if ( ( aASB[iData] & asbCheckMasks[iData] ) != asbCheckResults[iData]
                && ( ( aASB[iData] & asbCheckMasks[0] ) == asbCheckResults[0] ) ) {
                //  A byte that fails its own check but looks like an ASB start byte: not an ASB message
                nStatus = -1;
                dc.trace(128, "-TPG7xxPtrCDMICRModel.decodeASB(): NOT ASB status = %x", new Object[] {new Integer(nStatus)});
                return nStatus;
            }
        }

        tests: {
            StatusBitTest[] aTests = gASBStatusDecoder.getStatusBitTests();
            // For example, byte 0 with bit 0x20 set adds flag 0x100. Byte 2 equal to 0x40 adds
            // 0x80 (0x40 under mask 0x60) and 0x1000 (0x00 under mask 0x20), but not 0x2000.
            for ( int x = 0; x < aTests.length; x++ ) {
                StatusBitTest test = aTests[x];
                if ( ( aASB[test.getWhichByte()] & test.getMask() ) == test.getResult() ) {
                    nStatus |= test.getPrinterStatusFlag();
                }
            }

        }

            if ((nStatus & 0x100) > 0) {
                dc.trace(32, "..TPG7xxPtrCDMICRModel.decodeASB with cover open" );
            }

            if ((nStatus & 0x10) > 0) {
                dc.trace(32, "..TPG7xxPtrCDMICRModel.decodeASB with receipt empty" );
            }

            dc.trace(128, "-TPG7xxPtrCDMICRModel.decodeASB(): ASB status = %x", new Object[] {new Integer(nStatus)});
        return nStatus;
    }

    /**
     * Zeroes the message and the count, so getASBMessage returns a zero-filled array until the
     * next message arrives.
     */
    private void clearASB()
    {
            nASBBytesReceived = 0; //  For next ASB
            for (int i = 0; i < asbMessage.length; i++)
            {
                asbMessage[i] = (byte)0;
            }
        }

    //  Call when enough ASB data is available to compute a status bitmask and call updateStatus

    public void processASBMessage()
    {
        // Applies queued messages first, so the status from the message just completed is the last
        // one applied.
        dc.trace(16, "+TPG7xxPtrCDMICRModel.processASBMessage()");
        processAsbMsgQ();

        if ((asbMessage == null) || (asbMessage.length < 3))
                m_bPrinterOffline = false;
        else {
                // Only a message with bit 0x08 of byte 0 clear can mark the printer offline, via
                // bit 0x40 of byte 1; the flag is never cleared here.
                if ((asbMessage[0] & 0x08) == 0) {
                        //	Bit 3 of byte 0 clear: byte 1 tells whether the printer is offline
                        if ((asbMessage[1] & 0x40) == 0x40)
                                m_bPrinterOffline = true;
                } //  (asbMessage[0] & 0x08) == 0
        } // (asbMessage == null) || (asbMessage.length < 3)

        // Same bit-test decoding as decodeASB, applied to the shared message buffer without
        // validating it.
        int nStatus = this.nStatus & ~gASBStatusDecoder.getPrinterStatusMask();
        tests: {
            StatusBitTest[] aTests = gASBStatusDecoder.getStatusBitTests();
            for ( int x = 0; x < aTests.length; x++ ) {
                StatusBitTest test = aTests[x];
                if ( ( asbMessage[test.getWhichByte()] & test.getMask() ) == test.getResult() ) {
                    nStatus |= test.getPrinterStatusFlag();
                }
            }

            if ((nStatus & 0x100) > 0) {
                dc.trace(32, "..TPG7xxPtrCDMICRModel.processASBMessage calling updateStatus with cover open" );
            }
            if ((nStatus & 0x10) > 0) {
                dc.trace(32, "..TPG7xxPtrCDMICRModel.processASBMessage calling updateStatus with receipt empty" );
            }

            // Skips the status update when an RTC status was taken less than 200 ms ago. For
            // example, an ASB 150 ms after a poll changes nothing, but one at 250 ms updates.
            long nElapsed = System.currentTimeMillis() - getLastRTCStatusTime();
            long nNoPollTime = 200;
            if (nElapsed > nNoPollTime) {
                bUpdating = true;

                updateStatus(nStatus);
                bUpdating = false;
            }

        } // tests

        // Clears the buffer even when the update was skipped.
        clearASB();
        dc.trace(128, "-TPG7xxPtrCDMICRModel.processASBMessage(): new printer status = %x", new Object[] { new Integer( nStatus )});
    }

    /**
     * Under oLock, temporarily replaces this model's listener with one that captures nNumRecvBytes
     * reply bytes, sends the command, and waits up to timeOut. A negative timeout skips the wait.
     * It returns the capture array, which holds 0 in any slot that was not filled.
     */
    public int[] directIOCommand( byte[] arrCommSeq, long timeOut, int nNumRecvBytes){

        dc.trace(16, "+TPG7xxPtrCDMICRModel.TPGDirectIOListener.ioDataReceived() nNumRecvBytes = " + nNumRecvBytes);
        directIOEvtAck = new Event();
        directIOWaitList = new WaitList(new SyncObject[] {
                                         directIOEvtAck
                });
        synchronized ( oLock ) {
            // Discards pending input and detaches ioDataReceived so the reply bytes are not parsed
            // as ASB or data events.
            serialIO.clear();
            serialIO.removeIOEventListener(this);
            directIODataRecd = null;
        IOEventListener directIOListener = new TPGDirectIOListener(nNumRecvBytes);
        serialIO.addIOEventListener(directIOListener );

        try {
           transmitRequest(arrCommSeq);
           } catch(PtrCDMICRModelException e) {
            dc.trace(32, "..directIOComand.transmitRequest: error - failed to send command." );
        }
        // Waits until the listener signals a full reply or the timeout passes; a failed send is
        // only traced and the wait still happens.
        if ( timeOut > -1 )
        {
            directIOWaitList.waitOnList(timeOut);
        }
        // Restores normal routing: listener bytes arriving after this point are no longer
        // captured.
        serialIO.removeIOEventListener(directIOListener );
        serialIO.addIOEventListener(this);
        // adding the IO listener clears the scan listener of a shared channel
        if (m_bImagerOn)
            imagerDataRcv.addScanEventListener(this);
        directIOEvtAck = null;
        directIOWaitList = null;
        }
        dc.trace(128, "-TPG7xxPtrCDMICRModel.TPGDirectIOListener.ioDataReceived()");
        return directIODataRecd;
    }

        /**
         * Sends the sequence under oLock after creating a fresh acknowledge event and wait list;
         * it does not wait for a reply.
         */
        public void colorPOSCommand(byte[] anSeq) {
                evtAck = new Event();
                waitList = new WaitList(new SyncObject[] {evtAck});
                synchronized ( oLock ) {
                        try {
                           transmitRequest(anSeq);
                           } catch(PtrCDMICRModelException e) {
                            dc.trace(32, "..colorPOSCommand.transmitRequest: error - failed to send command." );
                        }

                }
        }
        /**
         * Sets the acknowledge event on any incoming data and ignores errors and signal changes.
         */
        class ColorPOSIOListener implements IOEventListener {
                public void ioDataReceived( IODataEvent iodE) {
                        evtAck.setEvent();
                }

                public void ioErrorOccurred( IOErrorEvent ioeE) {
                }

                public void ioSignalChanged( IOSignalChangeEvent iosce) {
                }
        }

    /**
     * Copies reply bytes into directIODataRecd as values 0-255 and signals directIOCommand when
     * the expected count is reached.
     */
    class TPGDirectIOListener implements IOEventListener {

        int nNumRecvBytes = 0;
        int nCountRecv = 0;
                DataCapture dc;

        public TPGDirectIOListener(int nNumRecvBytes) {
            this.nNumRecvBytes = nNumRecvBytes;
            // Allocates the shared result array when the listener is built, so directIOCommand
            // always returns an array of the requested size.
            directIODataRecd = new int[nNumRecvBytes];
            nCountRecv = 0;
                        try {
                                dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
                        } catch( Exception e ) {}
        }

        public void ioDataReceived( IODataEvent ioDataEvt) {
            byte[] dataRecv = ioDataEvt.getData( );

            dc.traceData(32,
                    "..TPG7xxPtrCDMICRModel.TPGDirectIOListener.ioDataReceived()",
                    dataRecv );

            // A chunk is taken only if it fits entirely in the remaining space. For example,
            // expecting 4 with 3 stored, a 2-byte chunk is dropped whole and the event is not set.
            if ( dataRecv != null && nNumRecvBytes > 0 &&
                 ( nNumRecvBytes - nCountRecv ) >= dataRecv.length )
            {
                    for( int i = 0; i < dataRecv.length; i++ )
                    {
                       directIODataRecd[nCountRecv++] = dataRecv[i] & 0xFF;
                    }
            }

            // A listener expecting zero bytes signals on the first data event.
            if (nNumRecvBytes <= 0 || nCountRecv == nNumRecvBytes )
            {
                    directIOEvtAck.setEvent();
            }
        } //END ioDataReceived

        public void ioErrorOccurred( IOErrorEvent ioErrEvt) {
        }

        public void ioSignalChanged( IOSignalChangeEvent ioSigCEvt) {
        }
    } //END


    public boolean isOff()
    {
            return super.isOff();
    }

        public void deviceOffline(boolean bRTCResponse)
        {
                // A non-RTC offline report is ignored unless an ASB message marked the printer
                // offline; that flag is consumed here.
                if (!bRTCResponse && !m_bPrinterOffline)
                        return;

                m_bPrinterOffline = false;
                if (serialIO != null)
                        serialIO.deviceOffline();
                super.deviceOffline(bRTCResponse);
        }

        /**
         * Decodes one queued ASB copy with the same offline check, bit tests and 200 ms RTC gate
         * as processASBMessage, but leaves the shared message buffer untouched.
         */
        public void processOneASBMsg(asbData asb)
        {
                dc.trace(16, "+TPG7xxPtrCDMICRModel.processASBMessageQ()");

                if ((asbMessage == null) || (asbMessage.length < 3))
                        m_bPrinterOffline = false;
                else {
                        // Reads the queued copy's bytes, so an older message can set the offline
                        // flag before the current one is processed.
                        if ((asb.aData[0] & 0x08) == 0) {
                                //      Bit 3 of byte 0 clear: byte 1 tells whether the printer is offline
                                if ((asb.aData[1] & 0x40) == 0x40)
                                        m_bPrinterOffline = true;
                        } //  (asb.aData[0] & 0x08) == 0
                } // (asbMessage == null) || (asbMessage.length < 3)

                int nStatus = this.nStatus & ~gASBStatusDecoder.getPrinterStatusMask();
                tests: {
                    StatusBitTest[] aTests = gASBStatusDecoder.getStatusBitTests();
                    for ( int x = 0; x < aTests.length; x++ ) {
                        StatusBitTest test = aTests[x];
                        if ( ( asb.aData[test.getWhichByte()] & test.getMask() ) == test.getResult() ) {
                            nStatus |= test.getPrinterStatusFlag();
                        }
                    }

                    if ((nStatus & 0x100) > 0) {
                        dc.trace(32, "..TPG7xxPtrCDMICRModel.processASBMessageQ calling updateStatus with cover open" );
                    }
                    if ((nStatus & 0x10) > 0) {
                        dc.trace(32, "..TPG7xxPtrCDMICRModel.processASBMessageQ calling updateStatus with receipt empty" );
                    }

                    long nElapsed = System.currentTimeMillis() - getLastRTCStatusTime();
                    long nNoPollTime = 200;
                    if (nElapsed > nNoPollTime) {
                        bUpdating = true;

                        updateStatus(nStatus);
                        bUpdating = false;
                    }

                } // tests

            dc.trace(128, "-TPG7xxPtrCDMICRModel.processASBMessageQ(): new printer status = %x", new Object[] { new Integer( nStatus )});
        }

        /**
         * Stores a copy, so the next incoming ASB can overwrite the shared buffer without changing
         * the queued message.
         */
        public  void enqueueAsbMsg(byte[] aData) {
                asbData asb = new asbData(aData);
                qASB.enqueueItem(asb);
        }

        public int getAsbMsgQcount()
        {
                return qASB.getNumberOfItems();
        }

        /**
         * Drains the queue oldest first and applies each message's status in arrival order.
         */
        public void processAsbMsgQ() {
                while (getAsbMsgQcount() > 0) {
                        asbData asbTemp = getNextAsbMsgFromQ();
                        if (asbTemp != null)
                                processOneASBMsg(asbTemp);
                }
        }

        /**
         * Returns null when the queue is empty.
         */
        public asbData getNextAsbMsgFromQ() {
                return (asbData) qASB.dequeueItem();
        }

        /**
         * Holds one copied ASB message for the queue.
         */
        public class asbData
        {
                public byte aData[] = new byte[4];

                public asbData(byte[] bytes)
                {
                        // Clones the caller's array, replacing the default 4-byte array, so later
                        // changes to the source do not alter the queued message.
                        aData = (byte[]) bytes.clone();
                } // asbData(byte[] bytes)


                public void trace()
                {
                } // public void trace()


                public void destroy()
                {
                        aData = null;
                } // public void destroy()
        }

}
