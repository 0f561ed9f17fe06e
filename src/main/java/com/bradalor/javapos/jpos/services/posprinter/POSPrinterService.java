/*
 * Implements a JavaPOS POS printer service on top of a POSPrinterModel. Each property or method
 * runs checkEntry under oDataLock, then reads or changes PrinterData (station capabilities,
 * metrics, rotation) or PrinterProps (service properties, parsers, output IDs). Print calls turn
 * text, bar codes and images into byte vectors for ptrModel.printData, and the returned request id
 * goes to handleOutstandingRequest. That method keeps a RequestTracker in htOutstandingReqs until
 * the model's completion or error callback either wakes the synchronous caller or queues an
 * output-complete or error event. Between the two transactionPrint calls, print requests are
 * queued in vecTransactionBuffer and replayed in order when the transaction ends. Sideways text is
 * held in the station's sideways print list until rotatePrint returns to normal, and directIO
 * sends raw command bytes through sendDirectIO while the poll lock is held.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.jpos.services.Statistics;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.util.BuildVersionInfo;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService114;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import jpos.JposConst;
import com.bradalor.javapos.util.ByteBuffer;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.POSPrinterModelException;
import com.bradalor.javapos.models.posprinter.StationData;
import jpos.POSPrinterConst;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.PrinterMICRScannerModel;
import com.bradalor.javapos.models.posprinter.A794LogoImageData;
import com.bradalor.javapos.models.posprinter.LogoImageData;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.synch.PollLock;
import com.bradalor.javapos.events.posprinter.PrinterErrorEvent;
import com.bradalor.javapos.events.posprinter.PrinterRequestCompleteEvent;
import com.bradalor.javapos.events.posprinter.PrinterStatusChangeEvent;
import com.bradalor.javapos.jpos.services.JavaPOSErrorEvent;
import com.bradalor.javapos.jpos.services.JavaPOSOutputCompleteEvent;
import com.bradalor.javapos.models.posprinter.FlashRequest;
import com.bradalor.javapos.models.posprinter.StationCapabilities;
import com.bradalor.javapos.synch.Event;
import java.util.StringTokenizer;
import java.io.FileInputStream;

/**
 * <p>Title: POSPrinterService</p>
 *
 * <p>Description: Java Implementation of the POS Printer Service Interface 1.14</p>
 */
public class POSPrinterService extends ExclusiveService implements POSPrinterService114, POSPrinterEventListener, PowerEventListener {

    //*************************************************************************
    //
    //                  Class Constants
    //
    //*************************************************************************

    private final static int CE_STATION = 0x00010000;
    /**
     * These masks equal the flag bits that checkEntry(int, int) tests: 0x10000 (CE_STATION, the
     * line above) maps and checks the station, 0x20000 requires graphics, 0x40000 requires bar
     * codes, 0x80000 requires normal rotation, 0x100000 rejects sideways rotation and 0x200000
     * adds the busy test. Callers pass the same values as hexadecimal literals, so a change here
     * must match the tests in checkEntry.
     */
    private final static int CE_STN_GRAPHICS = 0x00020000;
    private final static int CE_STN_BARCODES = 0x00040000;
    private final static int CE_STN_ROTATED = 0x00080000;
    private final static int CE_STN_SIDEWAYS = 0x00100000;
    private final static int CE_BUSY = 0x00200000;

    //*************************************************************************
    //                    Hardware Model Declaration
    //*************************************************************************

    protected POSPrinterModel ptrModel;

    //*************************************************************************
    //                    Utility Instance Declaration
    //*************************************************************************

    protected PrinterData ptrData;
    /**
     * Service-side property store holding async mode, FlagWhenIdle, output IDs, error properties,
     * logos, bar code width and one normal parser and one sideways parser per station. It is
     * created once in the constructor and re-initialized with the model's PrinterData each time
     * setModel receives a model.
     */
    protected PrinterProps ptrProps;
    /**
     * Maps an Integer request id to its RequestTracker for every printData request not yet
     * reported finished. handleOutstandingRequest fills it; printerRequestCompleted and
     * printerErrorOccurred remove entries, and the error path can put an entry back so a retried
     * request is still found.
     */
    protected Hashtable htOutstandingReqs;
    protected ResourceBundle ptrResources;
    /**
     * Monitor taken by nearly every property and method body, so that entry checks, PrinterData
     * changes and transaction state are not interleaved between threads. printNormal, cutPaper and
     * printBarCode leave it before waiting for a synchronous request, so completion callbacks are
     * not blocked by the waiting caller.
     */
    protected Object oDataLock;

    //*************************************************************************
    //
    //                  Class Instance Attributes
    //
    //*************************************************************************

    private int nDownloadBitImageDensity = 0;
    /**
     * Returned by isPageMode. Every page mode setter and method in this class goes to noPageMode
     * and throws, so page mode is never entered here.
     */
    private boolean bPageMode = false;
    /**
     * -1 outside a transaction, 11 (PTR_TP_TRANSACTION) while one is open. Print methods compare
     * it with 11 to decide between queuing and printing; clearOutput puts it back to -1, and
     * ending a transaction stores the caller's control value.
     */
    private int nTransactionCtl = -1;
    /**
     * Station code given when the transaction started, -1 otherwise. Print calls for a different
     * station are refused while a transaction is open, and the replay handlers check this station
     * again with checkEntry.
     */
    private int nTransactionStation = -1;

    /**
     * Created on the first transaction start with room for 20 requests, the same value as
     * TRANS_BUFFER_SIZE, and reused afterwards. printBufferedTransData empties it after replay,
     * and clearOutput empties it without printing.
     */
    private Vector vecTransactionBuffer = null;
    final static int TRANS_BUFFER_SIZE = 20;


    /**
     * When true, setCharacterSet passes the set on to PrinterData and the parsers receive true as
     * their mapping argument. setMapCharacterSet(false) switches PrinterData to character set 0
     * while keeping the requested set in nCurrMapCharacterSet.
     */
    private boolean bMapCharacterSet = true;
    /**
     * Last value accepted by setCharacterSet, or -1 if none yet. setMapCharacterSet reapplies it
     * only when it is not -1, so toggling mapping before any set was chosen leaves PrinterData
     * untouched.
     */
    private int nCurrMapCharacterSet = -1;

    /**
     * Rotation passed to the bar code command builders. setRotateSpecial accepts 1, 257, 258 or
     * 259 (normal, right 90, left 90, rotate 180). printBarCode puts the value back to 1 and
     * throws when the target station does not accept it, so one failed call also clears the
     * setting.
     */
    private int nRotateSpecialVal = 1;


    /**
     * Fixed strings returned by getSlpBarCodeRotationList and getRecBarCodeRotationList. They are
     * not built from the station capabilities, so they must be kept in step with what printBarCode
     * accepts for each station.
     */
    private String strSlpBarcodeRotList = "0, 180";
    private String strRecBarcodeRotList = "0, R90, L90, 180";
    /**
     * Code 128 symbol values built by checkBCDataValidity for symbologies 110 and 123.
     * makeBarCodeCmd prints these bytes instead of the converted data string, so validation must
     * run before the command is assembled. printBarCode's transaction path stores the same array
     * in the queued request.
     */
    private byte[] m_aCode128 = null;
    /**
     * From the asciiBarCode config property read in open. When true, parsed Code 128 data goes
     * through parseCodeABASCII, which also reads a backslash followed by three decimal digits as
     * one character code.
     */
    private boolean bASCIIBarCode = false;// format the barcode data

    // Code 128 escape sequences for each code set and their symbol values
    private String[] m_a128CodeA = {"{D", "{3", "{2", "{S", "{C", "{B", "{4", "{1"};
    /**
     * Each escape array is parallel to its value array: the string at index j maps to the value at
     * index j, so both must keep the same length and order. Example: "{S" at index 3 of code set A
     * yields 98 and "{C" at index 4 yields 99, the value that makes parseCodeAB switch to code set
     * C.
     */
    private byte[] m_a128CodeAVal = {95, 96, 97, 98, 99, 100, 101, 102};
    private String[] m_a128CodeB = {"{D", "{3", "{2", "{S", "{C", "{4", "{A", "{1"};
    private byte[] m_a128CodeBVal = {95, 96, 97, 98, 99, 100, 101, 102};
    /**
     * Code set C accepts only these three escapes. "{B" yields 100 and "{A" yields 101, and
     * parseCodeC tests for exactly those values to hand the rest of the data to parseCodeAB in
     * code set B or code set A.
     */
    private String[] m_a128CodeC = {"{B", "{A", "{1"};
    private byte[] m_a128CodeCVal = {100, 101, 102};
    /**
     * Output counter shared by parseCodeAB, parseCodeABASCII and parseCodeC. Each parser resets it
     * on entry and leaves it at the number of bytes written, which is why a nested parse saves the
     * caller's count first, and checkBCDataValidity copies exactly that many bytes.
     */
    private int m_n128CharCount = 0;
    /**
     * Set from the AllowFlipSlip config property in readConfig, true when missing or unreadable.
     * When false, getCapSlpBothSidesPrint returns false without querying the printer, which also
     * makes changePrintSide refuse every side value.
     */
    private boolean m_bAllowFlipSlip = true;
    /**
     * Bar code data shared by printBarCode, makeBarCodeCmd and checkBCDataValidity. The UPC-E
     * branch of checkBCDataValidity overwrites it with the expanded digits it builds.
     */
    private String m_sBarCodeDataToPrint = "";
    /**
     * Length limit checked by checkBCDataValidity for symbologies 106 to 110 and 123. doWidthCalc
     * sets it from the symbology, the chosen module width and the station before the validity
     * check runs; a combination with no table entry keeps the previous value, which starts at
     * 1000.
     */
    private int BC_Max_Width = 1000;
    /**
     * Set by clearOutput when trackers were still outstanding. The next completion callback
     * discards every remaining tracker and resets the flag.
     */
    private boolean m_bClearOutput = false;


    //*************************************************************************
    //
    //                  Public Class Methods
    //
    //*************************************************************************

    //*************************************************************************
    /**
     * Default constructor: initialize resources, data capture and properties.
     */
    //*************************************************************************

    public POSPrinterService() {

        // The superclass constructor runs first because strResources, used on the next line, and
        // the other inherited fields such as dc and configData come from it.
        super();
        sDeviceServiceDescription = strResources.getString("POSPrinterDesc");
        // The version value is also printed by getDiagString, which splits it as value / 1000000,
        // (value / 1000) % 1000 and value % 1000.
        nDeviceServiceVersion = new POSPrinterVersion(9).getDeviceServiceVersion();
        ptrResources = ResourceBundle.getBundle("com.bradalor.javapos.jpos.res.POSPrinterServiceResources", Locale.getDefault());
        buildVersionInfo = new BuildVersionInfo();
        buildVersionInfo.readFromFile("com/bradalor/jpos/services/posprinter/POSPrinterService.bvi");
        try {
            dc = new DataCapture("JavaPOS_POSPrinter", "InstanceUnknown");
        } catch (Exception ignored) {
        }
        dc.register("POSPrinterService", buildVersionInfo);
        // Initial capacity 15 with load factor 10, so the table rehashes only after about 15 * 10
        // = 150 entries; at any time it holds only the requests still in flight.
        htOutstandingReqs = new Hashtable(15, (float) 10.0);
        oDataLock = new Object();
        // Props are tied to the data capture now but receive PrinterData only in setModel, so
        // property access that needs station data must wait until a model is set.
        ptrProps = new PrinterProps(dc);
        // resetProperties(3) sets ptrModel to null and, because 3 is at least 3, also resets
        // ptrProps; ptrProps must therefore be created before this call.
        this.resetProperties(3);
    }

    @Override
    public void open(String logicalName,
                     EventCallbacks eventCallbacks) throws JposException {
        super.open(logicalName, eventCallbacks);
        try {
            // The density must lie in 0 to 3. A missing key, an unreadable value or an
            // out-of-range number such as 5 all leave it at 0.
            nDownloadBitImageDensity = configData.getIntProperty("downloadBitImageDensity");
            if ( nDownloadBitImageDensity < 0 || nDownloadBitImageDensity > 3)
                nDownloadBitImageDensity = 0;
        }
        catch (Exception e) {
            nDownloadBitImageDensity = 0;
        }

        try {
            // Missing or unreadable config gives false, so parsed Code 128 data then uses
            // parseCodeAB without backslash escapes.
            bASCIIBarCode  = configData.getBooleanProperty("asciiBarCode", false);
        }
        catch (Exception e) {
            bASCIIBarCode = false;
        }


        // The density is stored only for station index 1, the receipt. directIO command 2 can
        // change it later with the same 0 to 3 range.
        ptrData.getStationData(1).getGraphicsInfo().setDownloadBitImageDensity(nDownloadBitImageDensity);

        // Service state values reported to the shared printer/MICR/scanner model: 1 here and after
        // release, 3 after claim and disable, 7 after enable.
        if (m_objCommonModel != null) {
            m_objCommonModel.setPrinterServiceState(1);
        }
    }

    protected void OnPowerStateChanged(int nPowerState) {

    }

    /**
     * Registers this service with the shared printer/MICR/scanner model, so that the MICR
     * service's statistics calls reach it, and clears it again when the model is detached.
     */
    protected void setCommonModel(PrinterMICRScannerModel objCommonModel) {
        if (objCommonModel != null) {
            objCommonModel.setPOSPrinterService(this);
        } else if (m_objCommonModel != null) {
            m_objCommonModel.clrPOSPrinterService(this);
        }
        // The lines above use the old m_objCommonModel to unregister, so the superclass call that
        // replaces it has to come last.
        super.setCommonModel(objCommonModel);
    }

    @Override
    public void claim(int timeout) throws JposException {
        // Claims through the two-argument superclass claim with null as the second argument, then
        // reports state 3 to the shared model if one is attached.
        super.claim(timeout, null);
        if (m_objCommonModel != null)
            m_objCommonModel.setPrinterServiceState(3);
    }


    //*************************************************************************
    //
    //                  Public Class Methods -- POSPrinterService
    //
    //*************************************************************************

    //*************************************************************************
    /**
     * Returns a value representing the character set supported by the
     * printer.
     *
     * @return character set capability value
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapCharacterSet() throws JposException {

        // Pattern of the capability getters: trace entry, run the inherited check with flag 1
        // under oDataLock, read the value from PrinterData, trace the result. Station index 1 is
        // the receipt and index 2 the slip, as checkEntry maps station codes 2 and 4.
        dc.trace(1, "+getCapCharacterSet()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            // Integer capability 3 of the printer as a whole, not of a station, is returned
            // unchanged as the character set capability.
            nRC = ptrData.getCapabilities().getIntCapability(3);
        }
        dc.trace(8, "-getCapCharacterSet(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
        return (nRC);
    }


    //*************************************************************************
    /**
     * Indicates whether the journal and receipt stations are able to print
     * concurrently.
     *
     * @return true to indicate concurrency
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapConcurrentJrnRec() throws JposException {

        dc.trace(1, "+getCapConcurrentJrnRec()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Concurrency masks: 1 journal with receipt, 2 journal with slip, 4 receipt with slip.
            // checkEntry uses the same three masks for the combined station codes 3, 5 and 6.
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(1);
        }
        dc.trace(8, "-getCapConcurrentJrnRec(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Indicates whether the journal and slip stations are able to print
     * concurrently.
     *
     * @return true to indicate concurrency
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapConcurrentJrnSlp() throws JposException {

        dc.trace(1, "+getCapConcurrentJrnSlp()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(2);
        }
        dc.trace(8, "-getCapConcurrentJrnSlp(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Indicates whether the receipt and slip stations are able to print
     * concurrently.
     *
     * @return true to indicate concurrency
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapConcurrentRecSlp() throws JposException {

        dc.trace(1, "+getCapConcurrentRecSlp()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(4);
        }
        dc.trace(8, "-getCapConcurrentRecSlp(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns if the printer can detect a cover open condition.
     *
     * @return true indicates the printer can detect a cover open condition else false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapCoverSensor() throws JposException {

        dc.trace(1, "+getCapCoverSensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Cover sensing is a printer-wide sensor (mask 1), not a station property.
            bRC = ptrData.getCapabilities().hasSensor(1);
        }
        dc.trace(8, "-getCapCoverSensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can print in 2 colors.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrn2Color() throws JposException {

        // The journal capability getters return constants and perform no entry check, so they
        // answer even before the device is opened or enabled.
        dc.trace(1, "+getCapJrn2Color()");
        dc.trace(1, "-getCapJrn2Color(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can print bold text.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnBold() throws JposException {

        dc.trace(1, "+getCapJrnBold()");
        dc.trace(1, "-getCapJrnBold(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can detect the cartridge state.
     *
     * @return always 0 (no sensor)
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapJrnCartridgeSensor() throws JposException {

        dc.trace(1, "+getCapJrnCartridgeSensor()");
        dc.trace(1, "-getCapJrnCartridgeSensor(): nRC = 0");
        return 0;
    }


    //*************************************************************************
    /**
     * Returns the colors supported by the journal station.
     *
     * @return always 0
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapJrnColor() throws JposException {

        dc.trace(1, "+getCapJrnColor()");
        dc.trace(1, "-getCapJrnColor(): nRC = 0");
        return 0;
    }


    //*************************************************************************
    /**
     * Specifies whether double high printing is supported on the journal
     * station.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnDhigh() throws JposException {

        dc.trace(1, "+getCapJrnDhigh()");
        dc.trace(1, "-getCapJrnDhigh(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Specifies whether double wide printing is supported on the journal
     * station.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnDwide() throws JposException {

        dc.trace(1, "+getCapJrnDwide()");
        dc.trace(1, "-getCapJrnDwide(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Specifies whether double wide/high printing is supported on the journal
     * station.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnDwideDhigh() throws JposException {

        dc.trace(1, "+getCapJrnDwideDhigh()");
        dc.trace(1, "-getCapJrnDwideDhigh(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can detect when the paper supply
     * is out.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnEmptySensor() throws JposException {

        dc.trace(1, "+getCapJrnEmptySensor()");
        dc.trace(1, "-getCapJrnEmptySensor(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can print italic text.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnItalic() throws JposException {

        dc.trace(1, "+getCapJrnItalic()");
        dc.trace(1, "-getCapJrnItalic(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station can detect a paper near end
     * condition.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnNearEndSensor() throws JposException {

        dc.trace(1, "+getCapJrnNearEndSensor()");
        dc.trace(1, "-getCapJrnNearEndSensor(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether a physical journal station is present or not.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnPresent() throws JposException {

        dc.trace(1, "+getCapJrnPresent()");
        dc.trace(1, "-getCapJrnPresent(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether the journal station is capable of underlined printing.
     *
     * @return always false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapJrnUnderline() throws JposException {

        dc.trace(1, "+getCapJrnUnderline()");
        dc.trace(1, "-getCapJrnUnderline(): bRC = False");
        return false;
    }


    //*************************************************************************
    /**
     * Returns whether receipt station can print in 2 colors.
     *
     * @return Boolean indicating whether the printer can print in 2 colors
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRec2Color() throws JposException {

        dc.trace(1, "+getCapRec2Color()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Station capability bits used by these getters: 1 bold, 2 italic, 8 bar codes, 16
            // bitmaps, 32 stamp, 64 double high, 128 double wide, 256 double wide and high, 512
            // full slip, 1024 two color. checkEntry tests bits 16 and 8 for its graphics and bar
            // code flags.
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(1024);
        }
        dc.trace(8, "-getCapRec2Color(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns a Boolean value indicating whether the receipt printer can print
     * bar codes.
     *
     * @return true indicates the printer can print bar codes, otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecBarCode() throws JposException {

        dc.trace(1, "+getCapRecBarCode()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(8);
        }
        dc.trace(8, "-getCapRecBarCode(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns a Boolean value indicating whether the receipt printer can print
     * bitmaps.
     *
     * @return true indicates the printer can print bitmaps, otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecBitmap() throws JposException {

        dc.trace(1, "+getCapRecBitmap()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(16);
        }
        dc.trace(8, "-getCapRecBitmap(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns whether the receipt station is capable of bold printing.
     *
     * @return true indicates the receipt station is capable of bold printing,
     * otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecBold() throws JposException {

        dc.trace(1, "+getCapRecBold()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(1);
        }
        dc.trace(8, "-getCapRecBold(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns whether the receipt station can detect the cartridge state.
     *
     * @return always 0 (no sensor)
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapRecCartridgeSensor() throws JposException {

        dc.trace(1, "+getCapRecCartridgeSensor()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            // No cartridge sensing: the value is 0 once the entry check passes, so the check's
            // exception is the only other possible outcome.
            nRC = 0;
        }
        dc.trace(8, "-getCapRecCartridgeSensor(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
        return (nRC);
    }


    //*************************************************************************
    /**
     * Returns the colors supported by the receipt station.
     *
     * @return always 0
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapRecColor() throws JposException {

        dc.trace(1, "+getCapRecColor()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            nRC = 0;
        }
        dc.trace(8, "-getCapRecColor(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
        return (nRC);
    }


    //*************************************************************************
    /**
     * Specifies whether double high printing is supported on the receipt
     * station.
     *
     * @return true indicates that it supports double high printing, otherwise
     * false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecDhigh() throws JposException {

        dc.trace(1, "+getCapRecDhigh()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(64);
        }
        dc.trace(8, "-getCapRecDhigh(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Specifies whether double wide printing is supported on the receipt
     * station.
     *
     * @return true indicates that it supports double wide printing, otherwise
     * false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecDwide() throws JposException {

        dc.trace(1, "+getCapRecDwide()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(128);
        }
        dc.trace(8, "-getCapRecDwide(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Specifies whether double wide/high printing is supported on the receipt
     * station.
     *
     * @return true indicates that it supports double wide/high printing,
     * otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecDwideDhigh() throws JposException {

        dc.trace(1, "+getCapRecDwideDhigh()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(256);
        }
        dc.trace(8, "-getCapRecDwideDhigh(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * This property indicates whether the receipt station can detect when the
     * paper supply is out.
     *
     * @return true indicates that it can detect out of paper, otherwise
     * false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecEmptySensor() throws JposException {

        dc.trace(1, "+getCapRecEmptySensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Station sensor masks: 32 for paper empty and 16 for near end, used the same way for
            // the slip getters.
            bRC = ptrData.getStationData(1).getCapabilities().supportsSensor(32);
        }
        dc.trace(8, "-getCapRecEmptySensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns whether the receipt station is capable of italic printing.
     *
     * @return true indicates the receipt station is capable of italic printing,
     * otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecItalic() throws JposException {

        dc.trace(1, "+getCapRecItalic()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(2);
        }
        dc.trace(8, "-getCapRecItalic(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns a Boolean value indicating whether the receipt printer can print
     * with left 90 degree rotation.
     *
     * @return true indicates the printer supports left 90 degree rotation,
     * otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecLeft90() throws JposException {

        dc.trace(1, "+getCapRecLeft90()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Text rotation masks: 2 right 90, 4 rotate 180, 8 left 90; the slip getters test the
            // same masks on station index 2.
            bRC = ptrData.getStationData(1).getCapabilities().supportsTextRotation(8);
        }
        dc.trace(8, "-getCapRecLeft90(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns the mark sensed paper handling capability of the receipt
     * station.
     *
     * @return always 0
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public int getCapRecMarkFeed() throws JposException {

        dc.trace(1, "+getCapRecMarkFeed()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            nRC = 0;
        }
        dc.trace(8, "-getCapRecMarkFeed(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
        return (nRC);
    }


    //*************************************************************************
    /**
     * Returns Boolean value indicating whether or not the receipt station can
     * detect a near-end condition.
     *
     * @return Boolean indicating whether or not the receipt station can
     * detect a near-end condition.
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecNearEndSensor() throws JposException {

        dc.trace(1, "+getCapRecNearEndSensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().supportsSensor(16);
        }
        dc.trace(8, "-getCapRecNearEndSensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns Boolean value indicating whether or not the printer can cut
     * paper.
     *
     * @return true indicates the printer can cut paper; otherwise, false.
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecPapercut() throws JposException {

        dc.trace(1, "+getCapRecPapercut()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Paper cutting is a printer-wide capability (bit 4). cutPaper tests the same bit
            // before cutting and getDiagString before adding the feed to the cutter.
            bRC = ptrData.getCapabilities().hasCapability(4);
        }
        dc.trace(8, "-getCapRecPapercut(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns whether a physical receipt station is present or not.
     *
     * @return Boolean indicating whether or not the receipt station is present.
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecPresent() throws JposException {

        dc.trace(1, "+getCapRecPresent()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Presence comes from PrinterData; checkEntry refuses the receipt station code 2 when
            // this is false.
            bRC = ptrData.isStationPresent(1);
        }
        dc.trace(8, "-getCapRecPresent(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }


    //*************************************************************************
    /**
     * Returns a Boolean value indicating whether the receipt printer can print
     * with right 90 degree rotation.
     *
     * @return true indicates the printer supports right 90 degree rotation,
     * otherwise false
     * @exception jpos.JposException
     * 		If unable to execute method
     */
    //*************************************************************************

    public boolean getCapRecRight90() throws JposException {

        dc.trace(1, "+getCapRecRight90()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().supportsTextRotation(2);
        }
        dc.trace(8, "-getCapRecRight90(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }

    /*
     * JavaPOS Capabilities
     */

    public boolean getCapRecRotate180() throws jpos.JposException
    {
        dc.trace(1, "+getCapRecRotate180()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Mask 4 is the 180 degree rotation; rotatePrint checks the mask of the requested
             // rotation against the same station capabilities.
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().supportsTextRotation( 4 );
        }
        dc.trace(8, "-getCapRecRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapRecStamp() throws jpos.JposException
    {
        dc.trace(1, "+getCapRecStamp()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().hasCapability( 32 );
        }
        dc.trace(8, "-getCapRecStamp(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapRecUnderline() throws jpos.JposException
    {
        dc.trace(1, "+getCapRecUnderline()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Underline counts as supported when the station's integer capability 2 is positive,
             // whatever its exact value.
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().getIntCapability( 2 ) > 0;
        }
        dc.trace(8, "-getCapRecUnderline(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlp2Color() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlp2Color()");
        boolean bRC = false;
        synchronized ( oDataLock )
        {
             // Only the entry check runs; two color printing on the slip is reported as
             // unsupported.
             checkEntry( 1 );
        }
        dc.trace(8, "-getCapSlp2Color(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBarCode() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpBarCode()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Each slip getter tests station index 2's presence first, so a printer without a
             // slip returns false instead of reading station data for a missing station.
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 8 );
        }
        dc.trace(8, "-getCapSlpBarCode(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBitmap() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpBitmap()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 16 );
        }
        dc.trace(8, "-getCapSlpBitmap(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBold() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpBold()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 1 );
        }
        dc.trace(8, "-getCapSlpBold(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBothSidesPrint() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpBothSidesPrint()");
        boolean bRC;
        // With flipping disabled by config the printer is not queried and no entry check runs, so
        // this returns false even on a closed service.
        if ( !m_bAllowFlipSlip )
        {
            dc.trace(8, "-getCapSlpBothSidesPrint(): m_bAllowFlipSlip = %s",
                                new Object[]{new Boolean(m_bAllowFlipSlip)});
            return false;
        }
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 );
             if ( bRC )
             {
                  // Starts false so that an empty or failed reply means no support.
                  bRC = false;
                  // ask the printer directly; bit 0x40 of the reply reports two-sided slip printing
                  int[] data = sendDirectIO( new byte[] { 0x1D, 0x49, 
                                                          0x02 },
                                            5000L, 1 );
                  // sendDirectIO returns null if the exchange throws, which leaves the result
                  // false; only the first reply value is examined, e.g. a reply of 0x43 has bit
                  // 0x40 set and gives true, 0x03 gives false. The query uses a 5000 ms timeout
                  // and mode 1.
                  if ( data != null && (data[0] & 0x40) == 0x40 )
                       bRC = true;
             }
        }
        dc.trace(8, "-getCapSlpBothSidesPrint(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public int getCapSlpCartridgeSensor() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpCartridgeSensor()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = 0;
        }
        dc.trace(8, "-getCapSlpCartridgeSensor(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public int getCapSlpColor() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpColor()");
        int nRC = 0;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
        }
        dc.trace(8, "-getCapSlpColor(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public boolean getCapSlpDhigh() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpDhigh()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 64 );
        }
        dc.trace(8, "-getCapSlpDhigh(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpDwide() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpDwide()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 128 );
        }
        dc.trace(8, "-getCapSlpDwide(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpDwideDhigh() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpDwideDhigh()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 256 );
        }
        dc.trace(8, "-getCapSlpDwideDhigh(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpEmptySensor() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpEmptySensor()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsSensor( 32 );
        }
        dc.trace(8, "-getCapSlpEmptySensor(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpFullslip() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpFullslip()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 512 );
        }
        dc.trace(8, "-getCapSlpFullslip(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpItalic() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpItalic()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 2 );
        }
        dc.trace(8, "-getCapSlpItalic(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpLeft90() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpLeft90()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 8 );
        }
        dc.trace(8, "-getCapSlpLeft90(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpNearEndSensor() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpNearEndSensor()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsSensor( 16 );
        }
        dc.trace(8, "-getCapSlpNearEndSensor(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpPresent() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpPresent()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 );
        }
        dc.trace(8, "-getCapSlpPresent(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpRight90() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpRight90()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 2 );
        }
        dc.trace(8, "-getCapSlpRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpRotate180() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpRotate180()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 4 );
        }
        dc.trace(8, "-getCapSlpRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpUnderline() throws jpos.JposException
    {
        dc.trace(1, "+getCapSlpUnderline()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().getIntCapability( 2 ) > 0;
        }
        dc.trace(8, "-getCapSlpUnderline(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapTransaction() throws jpos.JposException
    {
        dc.trace(1, "+getCapTransaction()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Transactions are always reported as supported, because transactionPrint buffers the
             // requests inside this service rather than on the printer.
             bRC = true;
        }
        dc.trace(8, "-getCapTransaction(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getAsyncMode() throws jpos.JposException
    {
        dc.trace(1, "+getAsyncMode()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrProps.getAsyncMode();
        }
        dc.trace(8, "-getAsyncMode(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public void setAsyncMode( boolean el ) throws jpos.JposException
    {
        dc.trace(1, "+setAsyncMode(%s)", new Object[]{new Boolean(el)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Async mode decides in handleOutstandingRequest whether a print call returns at once
             // with an output ID or blocks until the model reports completion.
             ptrProps.setAsyncMode(el);
        }
        dc.trace(8, "-setAsyncMode()");
    }

    public int getCartridgeNotify() throws jpos.JposException
    {
        dc.trace(1, "+getCartridgeNotify()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = 0;
        }
        dc.trace(8, "-getCartridgeNotify(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public void setCartridgeNotify( int nSetting ) throws jpos.JposException
    {
        dc.trace(1, "+setCartridgeNotify(%d)", new Object[]{new Integer(nSetting)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Every value, including 0, is refused once the entry check passes.
             dc.trace(33554432, "!Exception raised: Cartridge notification cannot be enabled");
             throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                     ptrResources.getString("BadParameter"));
        }
    }

    public int getCharacterSet() throws jpos.JposException
    {
        dc.trace(1, "+getCharacterSet()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             nRC = ptrData.getCharacterSet();
        }
        dc.trace(8, "-getCharacterSet(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public void setCharacterSet( int nSetting ) throws jpos.JposException
    {
        dc.trace(1, "+setCharacterSet(%d)", new Object[]{new Integer(nSetting)});
        String sKey;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             // The set must be in the printer's supported list; otherwise JPOS_E_ILLEGAL with the
             // BadParameter text and no state change.
             if ( !ptrData.getCapabilities().supportsCharacterSet(nSetting) )
             {
                  sKey = "BadParameter";
                  dc.trace(33554432, "!Exception raised: Character set specified is not supported");
                  throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString(sKey));
             }
             // With mapping off the set is only remembered; setMapCharacterSet(true) applies it
             // later.
             if ( bMapCharacterSet )
                  ptrData.setCharacterSet( nSetting );

             // Recorded even when mapping is off, so setMapCharacterSet can restore it.
             nCurrMapCharacterSet = nSetting;
        }
        dc.trace(8, "-setCharacterSet()");
    }

    public String getCharacterSetList() throws jpos.JposException
    {
        dc.trace(1, "+getCharacterSetList()");
        String sRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             sRC = ptrProps.getCharacterSetList();
        }
        dc.trace(8, "-getCharacterSetList(%s): sRC = ", new Object[]{sRC});
        return sRC;
    }

    public boolean getCoverOpen() throws jpos.JposException
    {
        dc.trace(1, "+getCoverOpen()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             bRC = ptrProps.getCoverOpen();
        }
        dc.trace(8, "-getCoverOpen(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public int getErrorLevel() throws jpos.JposException
    {
        dc.trace(1, "+getErrorLevel()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = ptrProps.getErrorLevel();
        }
        dc.trace(8, "-getErrorLevel(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public int getErrorStation() throws jpos.JposException
    {
        dc.trace(1, "+getErrorStation()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = ptrProps.getErrorStation();
        }
        dc.trace(8, "-getErrorStation(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public String getErrorString() throws jpos.JposException
    {
        dc.trace(1, "+getErrorString()");
        String sRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             sRC = ptrProps.getErrorString();
        }
        dc.trace(8, "-getErrorString(%s): sRC = ", new Object[]{sRC});
        return sRC;
    }

    public boolean getFlagWhenIdle() throws jpos.JposException
    {
        dc.trace(1, "+getFlagWhenIdle()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrProps.getFlagWhenIdle();
        }
        dc.trace(8, "-getFlagWhenIdle(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public void setFlagWhenIdle( boolean el ) throws jpos.JposException
    {
        dc.trace(1, "+setFlagWhenIdle(%s)", new Object[]{new Boolean(el)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             ptrProps.setFlagWhenIdle(el);
             // If the model is already idle no completion callback will follow to report idleness,
             // so the flag is cleared and the idle status event 1001 is queued at once.
             if ( el && ptrModel.isIdle() )
             {
                  // already idle: clear the flag and report the idle status right away
                  ptrProps.setFlagWhenIdle(false);
                  eventManager.enqueueEvent( new JavaPOSStatusUpdateEvent(1001));
             }
        }
        dc.trace(8, "-setFlagWhenIdle()");
    }



    /************************************************************************
     * Service methods (begin of common JavaPOS methods)
     ************************************************************************/

    /**
     * This method retrieves the font type faces that are available
     * on the printer.
     * @return The font type faces available.
     */
    public String getFontTypefaceList() throws jpos.JposException
    {
        dc.trace( 1, "+getFontTypefaceList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // not supported in this service implementation !!
        }
        dc.trace( 8, "-getFontTypefaceList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    // The journal station is not present: all journal properties throw.

    public int getJrnCartridgeState() throws jpos.JposException
    {
        dc.trace(1, "+getJrnCartridgeState()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        // The entry check runs first so state errors take precedence; then the missing journal
        // always gives error 106, the JPOS_E_ILLEGAL value used throughout this class, with the
        // NoStation text.
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnCurrentCartridge() throws jpos.JposException
    {
        dc.trace(1, "+getJrnCurrentCartridge()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

   public void setJrnCurrentCartridge(int nJrnCurrentCartridge) throws jpos.JposException
    {
        dc.trace(1, "+setJrnCurrentCartridge(%d)", new Object[]{ new Integer( nJrnCurrentCartridge) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnEmpty() throws jpos.JposException
    {
        dc.trace(1, "+getJrnEmpty()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnLetterQuality() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLetterQuality()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLetterQuality(%s)", new Object[]{ new Boolean( bJrnLetterQuality) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineChars() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineChars()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineChars(int nJrnLineChars) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineChars(%d)", new Object[]{ new Integer( nJrnLineChars) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public String getJrnLineCharsList() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineCharsList()");
        synchronized( oDataLock )
        {
            // Unlike the other journal members this one uses flag 1, so it fails the entry check
            // under the same conditions as the capability getters before reporting the missing
            // station.
            checkEntry( 1 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineHeight() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineHeight()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineHeight(int nJrnLineHeight) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineHeight(%d)", new Object[]{ new Integer( nJrnLineHeight) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineSpacing() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineSpacing()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineSpacing(int nJrnLineSpacing) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineSpacing(%d)", new Object[]{ new Integer( nJrnLineSpacing) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineWidth() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineWidth()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnNearEnd() throws jpos.JposException
    {
        dc.trace(1, "+getJrnNearEnd()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getMapMode() throws jpos.JposException
    {
        dc.trace( 1, "+getMapMode()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // Map mode is kept in PrinterData, where the station metrics use it to convert heights
            // and widths given in map mode units to dots.
            nRC = ptrData.getMapMode();
        }
        dc.trace( 8, "-getMapMode(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    /**
     * @param nMapMode sets mapMode
     * @throws JposException invalid map mode
     */
    public void setMapMode(int nMapMode) throws jpos.JposException
    {
        dc.trace( 1, "+setMapMode(%d)", new Object[]{ new Integer( nMapMode) } );
        synchronized( oDataLock )
        {
            // The validity of the mode is checked before anything is stored; an invalid mode
            // leaves the previous one in effect.
            checkEntry( 1 );

            // mapmode valid ?
            if ( !PrinterHelpers.isValidJavaPOSMapMode( nMapMode) )
            {
                dc.trace( 33554432, "!Exception raised: MapMode parameter is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
            }
        }
        // store params
        ptrData.setMapMode( nMapMode);
        dc.trace( 8, "-setMapMode()" );
    }

    public int getOutputID() throws jpos.JposException
    {
        dc.trace( 1, "+getOutputID()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            nRC = ptrProps.getOutputID();
        }
        dc.trace( 8, "-getOutputID(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }



    public String getRecBarCodeRotationList() throws jpos.JposException
    {
        dc.trace( 1, "+getRecBarCodeRotationList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // Returns the fixed receipt list "0, R90, L90, 180" after the entry check.
            sRC = strRecBarcodeRotList;
        }
        dc.trace( 8, "-getRecBarCodeRotationList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    public int getRecCartridgeState() throws jpos.JposException
    {
        dc.trace( 1, "+getRecCartridgeState()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            // Flag 0x10000 makes checkEntry map station code 2 to index 1 and throw NoStation if
            // the receipt is missing, so receipt properties fail on printers without a receipt.
            checkEntry( 7 | 0x10000, 2 );
            nRC = 268435456;
        }
        dc.trace( 8, "-getRecCartridgeState(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecCurrentCartridge() throws jpos.JposException
    {
        dc.trace( 1, "+getRecCurrentCartridge()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Only one cartridge exists and it is reported as 1; setRecCurrentCartridge accepts
            // nothing else.
            nRC = 1;
        }
        dc.trace( 8, "-getRecCurrentCartridge(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecCurrentCartridge(int nRecCurrentCartridge)
            throws jpos.JposException
    {
        dc.trace( 1, "+setRecCurrentCartridge(%d)", new Object[]{ new Integer( nRecCurrentCartridge) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );

            // only the single cartridge is accepted
            if ( nRecCurrentCartridge != 1)
            {
                // Any value other than 1 is refused with BadParameter; 1 is accepted and changes
                // nothing.
                dc.trace( 33554432, "!Exception raised: Cartridge parameter is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
            }
        }
        // done
        dc.trace( 8, "-setRecCurrentCartridge()" );
    }

    public boolean getRecEmpty() throws jpos.JposException
    {
        dc.trace( 1, "+getRecEmpty()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Paper state comes from ptrProps, which printerStatusChanged and the interactive
            // health check update; the printer is not queried here.
            bRC = ptrProps.getStationProps( 1).isPaperOut();
        }
        dc.trace( 8, "-getRecEmpty(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public boolean getRecLetterQuality() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLetterQuality()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Letter quality is a per-station flag in PrinterData; the setter below stores it
            // without checking any capability.
            bRC = ptrData.getStationData( 1).isLetterQuality();
        }
        dc.trace( 8, "-getRecLetterQuality(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public void setRecLetterQuality(boolean bRecLetterQuality)
            throws jpos.JposException
    {
        dc.trace( 1, "+setRecLetterQuality(%s)", new Object[]{ new Boolean( bRecLetterQuality) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            ptrData.getStationData( 1).setLetterQuality( bRecLetterQuality);
        }
        dc.trace( 8, "-setRecLetterQuality()" );
    }

    public int getRecLineChars() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineChars()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getCharactersPerLine();
        }
        dc.trace( 8, "-getRecLineChars(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineChars(int nRecLineChars) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineChars(%d)", new Object[]{ new Integer( nRecLineChars) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );

            // number of chars in range ?
            if ( nRecLineChars <= 0)
                throw new JposException(106, ptrResources.getString("BadParameter"));

            // Zero and negative counts are refused before the metrics are asked; a count the
            // metrics object cannot apply makes setCharactersPerLine return false and gives
            // BadParameter.
            if (!ptrData.getStationData( 1).getMetrics().setCharactersPerLine( nRecLineChars) )
			{
            	dc.trace( 33554432, "!Exception raised: Number of characters per line is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
			}
        }
        // done
        dc.trace( 8, "-setRecLineChars()" );
    }

    public String getRecLineCharsList() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineCharsList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            checkEntry( 1 | 0x10000, 2 );
            // Uses flag 1 instead of 7 with the station mapping, like the other list properties.
            sRC = ptrProps.getStationProps( 1).getLineCharsList();
        }
        dc.trace( 8, "-getRecLineCharsList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    public int getRecLineHeight() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineHeight()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineHeight();
        }
        dc.trace( 8, "-getRecLineHeight(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineHeight(int nRecLineHeight) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineHeight(%d)", new Object[]{ new Integer( nRecLineHeight) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // The height is handed to the metrics unchecked; any range handling is left to
            // StationMetrics.
            ptrData.getStationData( 1).getMetrics().setLineHeight( nRecLineHeight);
        }
        // done
        dc.trace( 8, "-setRecLineHeight()" );
    }

    public int getRecLineSpacing() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineSpacing()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineSpacing();
        }
        dc.trace( 8, "-getRecLineSpacing(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineSpacing(int nRecLineSpacing) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineSpacing(%d)", new Object[]{ new Integer( nRecLineSpacing) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            ptrData.getStationData( 1).getMetrics().setLineSpacing( nRecLineSpacing);
        }
        // done
        dc.trace( 8, "-setRecLineSpacing()" );
    }

    public int getRecLinesToPaperCut() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLinesToPaperCut()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Lines from the print head to the cutter; getDiagString feeds this many lines after
            // the diagnostic page when the printer can cut.
            nRC = ptrData.getStationData( 1).getMetrics().getLinesToPaperCut();
        }
        dc.trace( 8, "-getRecLinesToPaperCut(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecLineWidth() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineWidth()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineWidth();
        }
        dc.trace( 8, "-getRecLineWidth(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public boolean getRecNearEnd() throws jpos.JposException
    {
        dc.trace( 1, "+getRecNearEnd()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            bRC = ptrProps.getStationProps( 1).isPaperLow();
        }
        dc.trace( 8, "-getRecNearEnd(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public int getRecSidewaysMaxChars() throws jpos.JposException
    {
        dc.trace( 1, "+getRecSidewaysMaxChars()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Sideways limits come from the receipt metrics and apply while text is rotated left
            // or right 90 degrees.
            nRC = ptrData.getStationData( 1).getMetrics().getSidewaysMaxChars();
        }
        dc.trace( 8, "-getRecSidewaysMaxChars(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecSidewaysMaxLines() throws jpos.JposException
    {
        dc.trace( 1, "+getRecSidewaysMaxLines()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getSidewaysMaxLines();
        }
        dc.trace( 8, "-getRecSidewaysMaxLines(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    /**
     * getRotateSpecial
     * @return nRotateSpecialVal
     */
    public int getRotateSpecial() throws JposException
    {
        dc.trace(1, "+getRotateSpecial()");
        int nRC = 0;

        synchronized( oDataLock )
        {
            checkEntry(1);

            // The current bar code rotation, 1 unless setRotateSpecial chose another accepted
            // value or printBarCode reset it.
            nRC = nRotateSpecialVal;
        }

        dc.trace(8, "-getRotateSpecial(): nRC = %d", new Object[]{ new Integer(nRC) } );
        return nRC;
    }


	public void setRotateSpecial(int nSpecial)
					throws JposException {

		dc.trace(1, "+setRotateSpecial(%d)",
							new Object[] {
								new Integer(nSpecial)
							});

		synchronized (oDataLock) {
			// Accepted values 1, 257, 258 and 259 are the JavaPOS normal, right 90, left 90 and
			// rotate 180 values; printBarCode narrows them per station when it prints.
			checkEntry(1);

			// check special parameter
			if (	nSpecial != 1
				&&	nSpecial != 257
				&&	nSpecial != 258
				&&	nSpecial != 259) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("BadParameter"));
			} else {
				// Stored without station checks; a value the target station cannot use is detected
				// only when a bar code is printed.
				nRotateSpecialVal = nSpecial;
			}
		}

		dc.trace(8, "-setRotateSpecial()");

	}

	public String getSlpBarCodeRotationList() throws JposException {
		String sRC;

		dc.trace(1, "+getSlpBarCodeRotationList()");

		synchronized (oDataLock) {
			// Station code 4 must be present, so this list is refused on printers without a slip.
			checkEntry(1 | 0x10000, 4);
			sRC = strSlpBarcodeRotList;
		}

		dc.trace(8, "-getSlpBarCodeRotationList(%s): sRC = ",
							new Object[] {sRC});

		return sRC;
	}

	public int getSlpCartridgeState() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpCartridgeState()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// no cartridge capabilities, so no cartridge...

			nRC = 268435456;

		}

		dc.trace(8, "-getSlpCartridgeState(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpCurrentCartridge() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpCurrentCartridge()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = 1; // only one cartidge...
		}

		dc.trace(8, "-getSlpCurrentCartridge(): nRC = %d",
			new Object[] {new Integer(nRC)});

		return nRC;
	}

	public void setSlpCurrentCartridge(int nSlpCurrentCartridge)
		throws JposException {

		dc.trace(1, "+setSlpCurrentCartridge(%d)",
						new Object[] {new Integer(nSlpCurrentCartridge)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// only one cartridge, and its value is 1...

			if (nSlpCurrentCartridge != 1) {
				dc.trace(33554432,
					"!Exception raised: Cartridge parameter is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("BadParameter"));
			}
		}

		dc.trace(8, "-setSlpCurrentCartridge()");
	}

	public boolean getSlpEmpty() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpEmpty()");

		synchronized(oDataLock) {
			checkEntry(7 | 0x10000, 4);
			// Slip paper state is maintained by printerStatusChanged cases 6 to 8 and by the
			// interactive health check.
			bRC = ptrProps.getStationProps(2).isPaperOut();
		}

		dc.trace(8, "-getSlpEmpty(): bRC = %s",
								new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public boolean getSlpLetterQuality() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpLetterQuality()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			bRC = ptrData.getStationData(2).isLetterQuality();
		}

		dc.trace(8, "-getSlpLetterQuality(): bRC = %s",
								new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public void setSlpLetterQuality(boolean bSlpLetterQuality)
										throws JposException {

		dc.trace(1, "+setSlpLetterQuality(%s)",
					new Object[] {new Boolean(bSlpLetterQuality)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).setLetterQuality(bSlpLetterQuality);

		}

		dc.trace(8, "-setSlpLetterQuality()");
	}

	public int getSlpLineChars() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineChars()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getCharactersPerLine();

		}
		dc.trace(8, "-getSlpLineChars(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void setSlpLineChars(int nSlpLineChars) throws JposException {

		dc.trace(1, "+setSlpLineChars(%d)",
						new Object[] {new Integer(nSlpLineChars)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			// Unlike setRecLineChars there is no separate check for non-positive counts; the
			// metrics object alone decides.
			if (!ptrData.getStationData(2).getMetrics().setCharactersPerLine(nSlpLineChars)) {
				dc.trace(33554432,
					"!Exception raised: Number of characters per line is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("BadParameter"));
			}
		}
		dc.trace(8, "-setSlpLineChars()");
	}

	public String getSlpLineCharsList() throws JposException {
		String sRC;

		dc.trace(1, "+getSlpLineCharsList()");

		synchronized (oDataLock) {
			checkEntry(1 | 0x10000, 4);

			sRC = ptrProps.getStationProps(2).getLineCharsList();

		}
		dc.trace(8, "-getSlpLineCharsList(%s): sRC = ",
								new Object[] {sRC});
		return sRC;
	}

	public int getSlpLineHeight() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineHeight()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineHeight();

		}

		dc.trace(8, "-getSlpLineHeight(): nRC = %d",
							new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void setSlpLineHeight(int nSlpLineHeight)
									throws JposException {

		dc.trace(1, "+setSlpLineHeight(%d)",
						new Object[] {new Integer(nSlpLineHeight)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).getMetrics().setLineHeight(nSlpLineHeight);

		}
		dc.trace(8, "-setSlpLineHeight()");
	}

	public int getSlpLinesNearEndToEnd() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLinesNearEndToEnd()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLinesNearEndToEnd();

		}

		dc.trace(8, "-getSlpLinesNearEndToEnd(): nRC = %d",
							new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpLineSpacing() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineSpacing()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineSpacing();

		}

		dc.trace(8, "-getSlpLineSpacing(): nRC = %d",
								new Object[] {new Integer(nRC)});

		return nRC;
	}

	public void setSlpLineSpacing(int nSlpLineSpacing)
								throws JposException {

		dc.trace(1, "+setSlpLineSpacing(%d)",
			new Object[] {new Integer(nSlpLineSpacing)});

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			ptrData.getStationData(2).getMetrics().setLineSpacing(nSlpLineSpacing);

		}

		dc.trace(8, "-setSlpLineSpacing()");
	}

	public int getSlpLineWidth() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpLineWidth()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getLineWidth();

		}

		dc.trace(8, "-getSlpLineWidth(): nRC = %d",
								new Object[] {new Integer(nRC)});

		return nRC;
	}

	public int getSlpMaxLines() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpMaxLines()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			// Reported as 0 for the slip after the entry check.
			nRC = 0;
		}

		dc.trace(8, "-getSlpMaxLines(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public boolean getSlpNearEnd() throws JposException {
		boolean bRC;

		dc.trace(1, "+getSlpNearEnd()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			bRC = ptrProps.getStationProps(2).isPaperLow();
		}

		dc.trace(8, "-getSlpNearEnd(): bRC = %s",
			new Object[] {new Boolean(bRC)});
		return bRC;
	}

	public int getSlpPrintSide() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpPrintSide()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);
			// Print side held in the slip station data, compared by changePrintSide to decide
			// whether a flip is needed.
			nRC = ptrData.getStationData(2).getPrintSide();
		}

		dc.trace(8, "-getSlpPrintSide(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpSidewaysMaxChars() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpSidewaysMaxChars()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getSidewaysMaxChars();

		}

		dc.trace(8, "-getSlpSidewaysMaxChars(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public int getSlpSidewaysMaxLines() throws JposException {
		int nRC;

		dc.trace(1, "+getSlpSidewaysMaxLines()");

		synchronized (oDataLock) {
			checkEntry(7 | 0x10000, 4);

			nRC = ptrData.getStationData(2).getMetrics().getSidewaysMaxLines();

		}
		dc.trace(8, "-getSlpSidewaysMaxLines(): nRC = %d",
								new Object[] {new Integer(nRC)});
		return nRC;
	}

	public void beginInsertion(int nTimeout) throws JposException {

		dc.trace(1, "+beginInsertion(%d)",
						new Object[] {new Integer(nTimeout)});

		// timeout must be -1 (wait forever) or non-negative
		if (nTimeout < -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ptrResources.getString("BadParameter"));
		} else {
			// Slip action 0 receives the timeout unchanged, -1 included; doSlipAction adds the
			// enabled, slip present and busy checks and maps model errors through
			// createJposException.
			doSlipAction(0, nTimeout);
		}
		dc.trace(8, "-beginInsertion()");
	}

	public void beginRemoval(int nTimeout) throws JposException {

		dc.trace(1, "+beginRemoval()",
						new Object[] {new Integer(nTimeout)});

		// timeout must be -1 (wait forever) or non-negative
		if (nTimeout < -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
									ptrResources.getString("BadParameter"));
		} else {
/*
 *	Unsolicited data is disabled while the device is asked to enter the
 *	slip removal mode, and re-enabled afterwards in every case.
 */
			ptrModel.setUnsolicitedDataEnabled(false);
			try {
				// Removal is slip action 2; the surrounding try keeps unsolicited data switched
				// off only for the duration of the model call.
				doSlipAction(2, nTimeout);
			} catch (JposException e) {
				throw e;
			} finally {
				// always re-enable unsolicited data
				dc.trace(32,"setUDE() 1");
				ptrModel.setUnsolicitedDataEnabled(true);
			}
		}
		dc.trace(8, "-beginRemoval()");
	}

	public void changePrintSide(int nNewPrintSide)
									throws JposException {

		dc.trace(1, "+changePrintSide()",
						new Object[] {new Integer(nNewPrintSide)});

		// check for SlpBothSidesPrint capability
		if (getCapSlpBothSidesPrint() != true) {
			dc.trace(33554432,
				"!Exception raised: Slip flipping not supported");
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("NoSlipFlip"));
		}

		synchronized (oDataLock) {
			// The capability query above ran outside the lock and already sent a command to the
			// printer; these checks add slip presence and the busy test.
			checkEntry(7 | 0x10000 | 0x200000, 4);

			int nPrintSide = ptrData.getStationData(2).getPrintSide();

			boolean bDoChange = false;

			// Side values: 1 and 2 flip only when the slip is currently on the other side, 3
			// always flips. Example: asking for 1 while the side is 2 flips, asking for 1 while it
			// is 1 does nothing, and 4 is BadParameter.
			switch (nNewPrintSide) {
				case 1:
					if (nPrintSide == 2) {
						bDoChange = true;
					} else {
						bDoChange = false;
					}
					break;
				case 2:
					if (nPrintSide == 1) {
						bDoChange = true;
					} else {
						bDoChange = false;
					}
					break;
				case 3:
					bDoChange = true;
					break;
				default:
					dc.trace(33554432,
						"!Exception raised: The Side parameter is invalid");
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
												ptrResources.getString("BadParameter"));
			}

			if (bDoChange == true) {
				// The flip is slip action 6 with a fixed 5000 passed as its position argument.
				doSlipAction(6, 5000);
			}
		}

		dc.trace(8, "-changePrintSide()");
	}

	public void clearOutput() throws JposException {

		dc.trace(1, "+clearOutput()");

		synchronized (oDataLock) {
			checkEntry(3);

			// remove output error events from the queue
			eventManager.removeOutputErrorEvents();

			// short delay between removing error events and aborting the model
			try {
				// The static sleep is reached through the current thread reference; the call
				// pauses for 500 ms while oDataLock is held, so other service calls wait too.
				Thread.currentThread().sleep(500);
			} catch (Exception e) {
				// ignored
			}

			// abort output and clear the printer...
			ptrModel.abortOutput();

			// reset all parsers
			for (int nStation = 0; nStation <= 2; nStation++) {
				// Station indices 0 to 2 are visited and both parsers of each present station are
				// reset, so escape sequences left half-parsed by aborted output do not affect
				// later data.
				if (ptrData.isStationPresent(nStation)) {
					ptrProps.getStationProps(nStation).getParser().reset();
					ptrProps.getStationProps(nStation).getSidewaysParser().reset();
				}
			}

			// An open transaction is dropped with all its queued requests, none of which are
			// printed.
			nTransactionCtl = -1;
			nTransactionStation = -1;
			if (vecTransactionBuffer != null) {
				vecTransactionBuffer.removeAllElements();
			}

			// The above operations must resync
			ptrData.stateNeedsResync();
		}

		// flag outstanding requests as cleared
		if (htOutstandingReqs.isEmpty()) {
			// nothing to do...
		} else {
			// Trackers are left in the table; the next request the model reports as complete finds
			// this flag and discards all remaining trackers at once.
			m_bClearOutput = true;
		}

		dc.trace(8, "-clearOutput()");
	}

	public void cutPaper(int nPercentage) throws JposException {

		dc.trace(1, "+cutPaper(%d)",
						new Object[] {new Integer(nPercentage)});

		try {
			// The percentage must be 1 to 100 and is checked before any state check, so a bad
			// value is reported even on a closed service.
			if (nPercentage > 100 || nPercentage < 1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
										ptrResources.getString("BadPercent"));
			}
		} catch (JposException e) {
			throw e;
		}

		int nOutstandingReq = 0;

		synchronized (oDataLock) {
			// Inside a transaction the rotation flag 0x80000 is left out, so a cut can be queued
			// while the receipt is rotated; handleCutTransaction checks rotation again when the
			// cut is replayed.
			if (nTransactionCtl == 11) {
				checkEntry(7 | 0x10000 | 0x200000, 2);
			} else {
				checkEntry(	7
							| 0x10000
							| 0x80000
							| 0x200000,
							2);
			}

			// check for the capability
			if (	ptrData.getCapabilities().hasCapability(
					4) != true) {
				dc.trace(33554432,
					"!Exception raised: Paper cutting on receipt is not supported");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
											ptrResources.getString("NoKnife"));
			}

			// Queued cuts store only the percentage as an Integer and return at once, without an
			// output ID or any wait.
			if (nTransactionCtl == 11) {
				// add it to the queue
				Integer intPerc = new Integer(nPercentage);
				TransactionRequest oNewRequest =
					new TransactionRequest(	intPerc,
											TransactionRequest.REQ_CUT_PAPER);
				vecTransactionBuffer.addElement(oNewRequest);
				return;
			} else {
				// reset the parser...
				ptrProps.getStationProps(1).getParser().reset();
				// use the cutter command sequences defined for the printer...
				ByteBuffer buffCut = new ByteBuffer(10);
				// The cut sequence is followed by a newline byte and always sent to station index
				// 1, whatever station the caller had in mind.
				buffCut.addData(ptrData.getEscapeSequences().getReceiptCutPaper(nPercentage));
				buffCut.addByte((byte)'\n');

				Vector vtCut = new Vector<byte[]> ();
				vtCut.addElement(buffCut.removeData());

				// and send it
				nOutstandingReq =
					ptrModel.printData(	1,
											vtCut,
											false, true);
			}
		}

		// The transaction path returned earlier, so direct cuts reach this point and either wait
		// for synchronous completion or take an output ID, outside the lock.
		if (nTransactionCtl == 11) {
			// queued, nothing more to do
		} else {
			// do the async/sync code...
			handleOutstandingRequest(nOutstandingReq, ptrProps.getAsyncMode());
		}
		dc.trace(8, "-cutPaper()");
	}

	public void endInsertion() throws JposException {

		dc.trace(1, "+endInsertion()");

/*
 *	Unsolicited data is disabled while the device is asked to end the
 *	insertion mode, and re-enabled afterwards in every case.
 */
		ptrModel.setUnsolicitedDataEnabled(false);
		try {
			// Insertion ends with slip action 1 and position 0; unsolicited data is off only
			// during the model call.
			doSlipAction(1, 0);
		} catch (JposException e) {
			throw e;
		} finally {
			// always re-enable unsolicited data
			dc.trace(32,"setUDE() 2");
			ptrModel.setUnsolicitedDataEnabled(true);
		}

		dc.trace(8, "-endInsertion()");

	}

   
   
   //
   // Methods
   //

   /**
    * This ends a removal sequence.
    * 
    * @exception JposException thrown by the slip action on any error condition.
    */
   public void endRemoval() throws JposException
   {
      // Removal ends with slip action 3 and position 0, through the same checks as the other slip
      // actions.
      dc.trace( 1, "+endRemoval()" );
      // doSlipAction() will pick up any valid error conditions
      doSlipAction( 3, 0 );
      dc.trace( 8, "-endRemoval()" );
   }
   

   /**
    * Mark feeding is not supported; this always throws once the entry checks pass.
    * @param nUnitType     The mark feed type
    * @exception JposException This will throw an exception since the method isn't supported.
    */
   public void markFeed( int nUnitType ) throws JposException
   {
      dc.trace( 1, "+markFeed(%d)", new Object[] { new Integer( nUnitType ) } );
      
      synchronized( oDataLock )
      {
         // We do this here so that the appropriate exceptions are picked up first.
         checkEntry( 7 | 0x10000 | 0x200000, 2 );
         
         // If we're here, the method isn't supported.  No need to bother with normal station checks.
         dc.trace( 33554432, "!Exception raised: Mark feeding is not supported" );
         // Reached only after the entry checks pass, so state, station and busy errors are
         // reported in preference to NoMarkFeed.
         throw new JposException( 106, ptrResources.getString( "NoMarkFeed" ) );
      }
   }

   
   /**
    * This prints barcode data.
    * 
    * @param nStation      The station to print on
    * @param pszData       The barcode data to print
    * @param nSymbology    The symbology value to print
    * @param nHeight       The height in map mode units
    * @param nWidth        The width in map mode units
    * @param nAlignment    The alignment value
    * @param nTextPosition The text position value
    * @exception JposException could be thrown during normal processing.
    */
   public void printBarCode( int nStation, String pszData, int nSymbology, int nHeight, int nWidth,
                             int nAlignment, int nTextPosition ) throws JposException
   {
      byte[]      aPrintBarData;
      Vector      vecPrintData; 
      int         nError = 0;

      dc.trace( 1, "+printBarCode(%d, %s, %d, %d, %d, %d, %d)",
                         new Object[] { new Integer( nStation ), pszData, new Integer( nSymbology ),
                                        new Integer( nHeight ), new Integer( nWidth ),
                                        new Integer( nAlignment ), new Integer( nTextPosition ) } );
      
      synchronized( oDataLock )
      {
         try
         {
            // If a transaction is active, the station must match that of the transaction.
            if ( nTransactionCtl == 11 && nStation != nTransactionStation )
               throw new JposException( 106, ptrResources.getString( "InvalidTransactionStation" ) );
            
            // We do this here so that we can pick up error conditions before we start
            // checking the parameters.
            byte nStationVal;
            if ( nTransactionCtl == 11 )
            {
                // Flag 0x40000 requires bar code support on the station. As in cutPaper, the
                // rotation flag 0x80000 is added only outside a transaction, because a queued bar
                // code may legitimately follow a queued rotation.
                nStationVal = checkEntry( 7 | 0x10000 | 0x40000 | 0x200000, nStation );
            }
            else
               nStationVal = checkEntry( 7 | 0x10000 | 0x40000 | 0x80000 | 0x200000, nStation ); 
            
            // Check a couple of other parameters
            if ( nWidth <= 0 )
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            // Only the JavaPOS alignment constants -1 left, -2 center and -3 right pass; numeric
            // dot positions are refused with BadParameter.
            switch( nAlignment )
            {
               case -1:
               case -2:
               case -3:
                  break; // These are ok
                  
               default:
                  throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }

            // Stored before the symbology check because makeBarCodeCmd and checkBCDataValidity
            // read and may rewrite this field.
            m_sBarCodeDataToPrint = pszData;
            
            // Validate the symbology now with the caps.
            // Note that we need to validate the symbology even when there's a transaction active
            // because the user might be printing on the wrong station!
            if ( !ptrData.getStationData( nStationVal ).getCapabilities().supportsBarCodeSymbology( nSymbology ) )
            {
               dc.trace( 33554432, "!Exception raised: Symbology parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }

            // Each of stations 1 and 2 accepts only its own set of rotation values;
            // an unsupported value is reset to normal and rejected.
            if ( nRotateSpecialVal > 0 )
            {
               // Example: with nRotateSpecialVal 257 and the slip (index 2) the call fails, and a
               // following call on the receipt then prints with rotation 1 because the value was
               // reset here.
               if ( nStationVal == 2 && nRotateSpecialVal != 259 && nRotateSpecialVal != 1 )
               {
                  nRotateSpecialVal = 1;
                  throw new JposException( 106, ptrResources.getString( "RotationNotSupported" ) );
               }
               if ( nStationVal == 1 && nRotateSpecialVal != 257 &&
                                        nRotateSpecialVal != 258 &&
                                        nRotateSpecialVal != 259 &&
                                        nRotateSpecialVal != 1 )
               {
                  nRotateSpecialVal = 1;
                  throw new JposException( 106, ptrResources.getString( "RotationNotSupported" ) );
               }
            }
            
            // Text position must be one of the JavaPOS bar code text positions as judged by
            // PrinterHelpers.
            if ( !PrinterHelpers.isValidJavaPOSBCTextPosition( nTextPosition ) )
            {
               dc.trace( 33554432, "!Exception raised: TextPosition parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }
            
            // If a transaction is active, create a request and queue it
            if ( nTransactionCtl == 11 )
            {
               // Elements are added in a fixed order: data, symbology, height, width, alignment,
               // text position, then the Code128 array only for symbologies 110 and 123. Anything reading
               // the request depends on these positions.
               Vector vecData = new Vector();

               vecData.addElement( m_sBarCodeDataToPrint );
               vecData.addElement( new Integer( nSymbology ) );
               vecData.addElement( new Integer( nHeight ) );
               vecData.addElement( new Integer( nWidth ) );
               vecData.addElement( new Integer( nAlignment ) );
               vecData.addElement( new Integer( nTextPosition ) );
               
               // makeBarCodeCmd runs here only so that checkBCDataValidity fills m_aCode128, which
               // is stored at index 6; the command bytes it returns are discarded, and
               // handleBarcodeTransaction builds the command again at replay.
               if ( nSymbology == 110 || nSymbology == 123 )
               {
                  makeBarCodeCmd( nStation, m_sBarCodeDataToPrint, nSymbology, nHeight, nWidth,
                                  nAlignment, nTextPosition );
                  vecData.addElement( m_aCode128 );
               }
               
               // The queued vector has 6 or 7 elements; handleBarcodeTransaction reads them by
               // position, so any change to the order must be made in both places.
               TransactionRequest req = new TransactionRequest( vecData, TransactionRequest.REQ_PRINT_BARCODE );
               vecTransactionBuffer.addElement( req );
               
               return;
            }
            
            // Reset the text parser
            ptrProps.getStationProps( nStationVal ).getParser().reset();
            
            // Get *all* of print data, all the commands we need to print
            aPrintBarData = makeBarCodeCmd( nStation, m_sBarCodeDataToPrint, nSymbology, nHeight, nWidth,
                                            nAlignment, nTextPosition );
                                                                          
            // Print the barcode data
            vecPrintData = new Vector();
            // The whole command, with all its bytes, is one element of the print vector.
            vecPrintData.addElement( aPrintBarData );

            // The flag is false only for left alignment (-1) and goes to printData's third
            // argument; handleBarcodeTransaction computes it the same way.
            boolean bPrintNormal = nAlignment != -1;
            
            // If a transaction is now active, queue it
            if ( nTransactionCtl == 11 )
            {
               TransactionRequest req = new TransactionRequest( vecPrintData, TransactionRequest.REQ_PRINT_BARCODE );
               vecTransactionBuffer.addElement( req );
            }
            else
            {
               // nError holds the request id returned by printData, not an error code; it is
               // registered below.
               nError = ptrModel.printData( nStationVal, vecPrintData, bPrintNormal , true);
            }
         }
         catch ( JposException jposEx )
         {
            throw jposEx;
         }
      }

      // Outside a transaction the request is registered and, in synchronous mode, waited for after
      // oDataLock is released, so completion callbacks can run meanwhile.
      if ( nTransactionCtl != 11 )
         handleOutstandingRequest( nError, ptrProps.getAsyncMode() );

      dc.trace( 8, "-printBarCode()" );
   }


   /**
    * Builds the commands that print a bar code at a station. printBarCode and the inline bar code
    * escape sequence of the parser both use it.
    *
    * @return the bar code print commands
    * @exception JposException BadParameter for an invalid height, width or data.
    */
   byte[] makeBarCodeCmd( int nStation, String sData, int nSymbology, int nHeight, int nWidth,
                          int nAlignment, int nTextPosition ) throws JposException
   {
      byte[]      aData;
      int         nHeightDots;
      int         nCheckedHeight;
      int         nWidthDots;
      // Only station mapping and presence are checked (flag 0x10000); the enabled, busy and
      // capability checks belong to the callers, and the byte result gives the station index used
      // below.
      byte        nStationVal = checkEntry( 0x10000, nStation );

      m_sBarCodeDataToPrint = sData;
      // Convert the data into a string of "bytes"...we have to do this in order to support proper
      // conversion of international bar code data.            
      aData = PrinterHelpers.convertJavaPOSStringToByteArray( m_sBarCodeDataToPrint );

      // Calculate height and width
      if ( (ptrData.getCapabilities().hasCapability( Integer.MIN_VALUE )) == false )
         nHeight = (int) (nHeight * 0.75);
      // Without printer capability bit Integer.MIN_VALUE the height is cut to three quarters
      // before the map mode conversion; e.g. 100 units become 75 and 99 become 74 after truncation
      // to int.
      nHeightDots = ptrData.getStationData( nStationVal ).getMetrics().convertFromMapMode( true, nHeight );
      // Station 2 is range checked at three times the height
      nCheckedHeight = nHeightDots;
      // The slip's dot height is range-checked after tripling, so on the slip at most 85 dots pass
      // (85 * 3 = 255, 86 * 3 = 258 fails); other stations accept 1 to 255 dots.
      if ( nStationVal == 2 )
         nCheckedHeight *= 3;
      if ( nCheckedHeight < 1 || nCheckedHeight > 255 )
      {
         dc.trace( 33554432, "!Exception raised: Height parameter is invalid" );
         throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
      }
      // doWidthCalc also sets BC_Max_Width, which checkBCDataValidity reads below, so these two
      // calls must stay in this order; -1 from doWidthCalc means empty data or an unsupported
      // symbology.
      if ( (nWidthDots = doWidthCalc( nStation, m_sBarCodeDataToPrint, nWidth, nSymbology ))  < 0 )
         throw new JposException( 106, ptrResources.getString( "BadParameter" ) );

      // Now we check over the data to see if it contains any invalid characters.
      if ( !checkBCDataValidity( m_sBarCodeDataToPrint, nSymbology, nStation ))
      {
         dc.trace( 33554432, "!Exception raised: Data parameter is invalid" );
         throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
      }
      

      // For these symbologies the prepared Code128 data is printed instead.
      if ( nSymbology == 110 ||
           nSymbology == 123 )
         aData = m_aCode128;

      
      // Get *all* of print data, all the commands we need to print
      return ptrData.getEscapeSequences().getStationPrintBarCode( nStationVal,
                                                                    aData, 
                                                                    nSymbology,
                                                                    nHeightDots,
                                                                    nWidthDots,
                                                                    nAlignment,
                                                                    nTextPosition,
                                                                    nRotateSpecialVal,
                                                                    0, 0,
                                                                    ptrData.getBC93ssSuppressOption(),
                                                                    false );
   }
   
   /**
    * Calculates the module width to use for a barcode and updates BC_Max_Width
    * for the symbology, chosen width and station.
    *
    * @return the module width, or -1 on failure.
    */
   private int doWidthCalc( int nStation, String m_sBarCodeDataToPrint, int nWidth, int nSymbology )
   {
      // Empty or null data gives -1 before any width arithmetic, which the caller turns into
      // BadParameter.
      if ((m_sBarCodeDataToPrint == null) || (m_sBarCodeDataToPrint.length() == 0))
      {
         return -1;
      }
      
      int len = m_sBarCodeDataToPrint.length();
      // The requested width is converted to dots with station index 1's metrics whatever station
      // was given, so map mode units count as receipt dots here.
      long widthDots = ptrData.getStationData( 1 ).getMetrics().convertFromMapMode( true, nWidth );
      long wideFactor = 2;
      long totalWidth;
      int maxModule;
      int output;

      ptrData.getMapMode();
      
      // For station code 2 the symbology is adjusted through station index 1's capabilities before
      // the switch, as checkBCDataValidity does for the same station code.
      if ( nStation == 2 )
      {
         nSymbology = ptrData.getStationData( 1 ).getCapabilities().adjustMultipleBCSymbology( nSymbology );
      }
      
      // Work out the total symbol width in modules and the largest module width that fits
      switch (nSymbology) 
      {
         case 101:
            // UPC-A: 12 * 7 + 3 + 5 + 3 = 95 modules. The largest whole module width that fits is
            // widthDots / 95, e.g. 380 dots give 4 and 190 dots give 2.
            totalWidth = 12L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 102:
            // UPC-E: 6 * 7 + 3 + 6 = 51 modules, e.g. 204 dots give a module width of 4.
            totalWidth = 6L * 7L + 3L + 6L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 103:
            // EAN-8: 8 * 7 + 3 + 5 + 3 = 67 modules, e.g. 268 dots give 4.
            totalWidth = 8L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 104:
            // EAN-13 uses the same 95 module total as UPC-A.
            totalWidth = 12L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 106:
         {
            long chars = len;
            // Interleaved 2 of 5 with wide factor 2: chars * 7 + 4 + 4 modules; 10 digits need 78
            // modules, so 312 dots give a module width of 4.
            totalWidth = chars * (2L * wideFactor + 3L) + 4L + (2L + wideFactor);
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 107:
         {
            long chars = len;
            long charUnits = 0;
            // Codabar: the characters A, B, C, D, '.', ':', '/' and '+' take 4 + 3 * 2 = 10
            // modules, digits, '-' and '$' take 9, anything else gives -1. Example "A12B": 10 + 9
            // + 9 + 10 = 38 plus 3 gaps is 41 modules.
            for (int idx = 0; idx < len; idx++)
            {
               char ch = m_sBarCodeDataToPrint.charAt(idx);
               if (ch != 'A' && ch != 'B' && ch != 'C' && ch != 'D' && ch != '.'
                     && ch != ':' && ch != '/' && ch != '+')
               {
                  if (!Character.isDigit(ch) && ch != '-' && ch != '$')
                  {
                     return -1;
                  }
                  charUnits += 9L;
               }
               else
               {
                  charUnits += 4L + 3L * wideFactor;
               }
            }
            totalWidth = charUnits + (chars - 1L);
            maxModule = (int) (widthDots / totalWidth);
            // The Codabar module width is capped at 6 however wide the area is.
            if (maxModule > 6)
            {
               maxModule = 6;
            }
            break;
         }
         case 108:
         {
            // Code 39: one or two characters are added for '*' start and stop marks missing from
            // the data, each character takes 3 * 2 + 6 = 12 modules plus one gap between
            // characters. Example "ABC" counts 5 characters: 5 * 12 + 4 = 64 modules; "*ABC*"
            // counts 5 as well.
            long chars = len;
            // Count the start and stop '*' characters that are not in the data
            if (m_sBarCodeDataToPrint.charAt(0) != '*' && m_sBarCodeDataToPrint.charAt(len - 1) != '*')
            {
               chars += 2L;
            }
            else if (m_sBarCodeDataToPrint.charAt(0) == '*' && m_sBarCodeDataToPrint.charAt(len - 1) != '*'
                  || m_sBarCodeDataToPrint.charAt(0) != '*' && m_sBarCodeDataToPrint.charAt(len - 1) == '*')
            {
               chars += 1L;
            }
            totalWidth = chars * (3L * wideFactor + 6L) + (chars - 1L);
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 109:
         {
            // Code 93: 9 modules per character plus 9 + 10 + 18 = 37, e.g. 10 characters need 127
            // modules.
            long chars = len;
            totalWidth = chars * 9L + 9L + 10L + 18L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 110:
         case 123:
            // Code 128 and parsed Code 128: 11 modules per input character plus 13, e.g. 12
            // characters need 145 modules, so 600 dots give 4; the width is capped at 5.
            totalWidth = len * 11L + 13L;
            maxModule = (int) (widthDots / totalWidth);
            if (maxModule > 5)
            {
               maxModule = 5;
            }
            break;
         case 201:
         {
            // PDF417: 17 modules per character up to 3 characters plus 69, so any data of 3 or
            // more characters counts as 120 modules.
            long chars = len;
            if (chars <= 3L)
            {
               totalWidth = 17L * chars + 17L + 18L + 17 + 17;
            }
            else
            {
               totalWidth = 17L * 3L + 17L + 18L + 17 + 17;
            }
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         // Other symbologies give -1 here even if the station capabilities list them, and
         // makeBarCodeCmd reports BadParameter.
         default:
            return -1;
      }

      // Choose the module width to print with
      switch (maxModule)
      {
         // For maxModule 0 to 5 the caller's nWidth value itself is compared: a value up to 5 that
         // differs from maxModule is used, raised to at least 2; otherwise the fixed width is used
         // (2 for maxModule 0 to 2, else maxModule). Example: maxModule 4 with nWidth 3 gives 3,
         // nWidth 4 gives 4, nWidth 9 gives 4.
         case 0:
         case 1:
         case 2:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 2;
            break;
         case 3:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 3;
            break;
         case 4:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 4;
            break;
         case 5:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 5;
            break;
         // For maxModule 6 or more: a differing nWidth up to 5 is clamped to 2..4, a differing
         // nWidth above 5 gives 4, and nWidth equal to maxModule gives 3. Example: maxModule 8
         // with nWidth 5 gives 4, nWidth 20 gives 4, nWidth 8 gives 3.
         default:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else if (nWidth > 4)
                  output = 4;
               else
                  output = nWidth;
               break;
            }
            if (nWidth > 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth > 5)
                  output = 4;
               else
                  output = 5;
               break;
            }
            output = 3;
            break;
      }

      // Record the maximum data width for the symbology, module width and station
      switch (nSymbology)
      {
         // The length limit is looked up by symbology and module width, mostly split by station
         // code 2 or 4; combinations without an entry keep the previous BC_Max_Width. Example:
         // Interleaved 2 of 5 with module 3 on station code 2 allows 26 characters.
         case 106:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 40;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 44;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 26;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 20;
                  break;
               case 4:
                  BC_Max_Width = 20;
                  break;
               case 5:
                  BC_Max_Width = 14;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 12;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 14;
                  break;
               default:
                  break;
            }
            break;
         // Codabar limits: e.g. module 2 allows 29 characters on station code 2 and 32 on station
         // code 4.
         case 107:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 29;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 32;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 19;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 14;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 11;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 10;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 9;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 10;
                  break;
               default:
                  break;
            }
            break;
         // Code 39 uses two independent ifs per width, which is equivalent because a station code
         // cannot be both 2 and 4.
         case 108:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                     BC_Max_Width = 22;
                  if (nStation == 4)
                     BC_Max_Width = 24;
                  break;
               case 3:
                  if (nStation == 2)
                     BC_Max_Width = 15;
                  if (nStation == 4)
                     BC_Max_Width = 11;
                  break;
               case 4:
                  if (nStation == 2)
                     BC_Max_Width = 11;
                  if (nStation == 4)
                     BC_Max_Width = 11;
                  break;
               case 5:
                  if (nStation == 2)
                     BC_Max_Width = 9;
                  if (nStation == 4)
                     BC_Max_Width = 6;
                  break;
               case 6:
                  if (nStation == 2)
                     BC_Max_Width = 7;
                  if (nStation == 4)
                     BC_Max_Width = 6;
                  break;
               default:
                  break;
            }
            break;
         // Code 93 limits, e.g. module 3 allows 18 characters on station code 2 and 16 on station
         // code 4.
         case 109:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 29;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 40;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 18;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 12;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 9;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 9;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 6;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 9;
                  break;
               default:
                  break;
            }
            break;
         // Both Code 128 forms share one table; checkBCDataValidity compares it with the length
         // minus the start character.
         case 110:
         case 123:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 24;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 29;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 14;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 13;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 10;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 13;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 7;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 7;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 5;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 7;
                  break;
               default:
                  break;
            }
            break;
         default:
            break;
      }

      // The module width returned here is the one passed to the command builder as nWidthDots.
      return (output);
   }


    /**
     * Returns whether the data suits the symbology, and has side effects the callers rely on: for
     * Code 128 it builds m_aCode128, and for UPC-E it replaces m_sBarCodeDataToPrint. Null or
     * empty data is always invalid.
     */
    private boolean checkBCDataValidity(String barCodeData, int symbologyType, int station)
    {
        if(barCodeData == null || barCodeData.length() == 0)
            return false;

        int nDataLength=0;
        int nSymbology = symbologyType;

        nDataLength = barCodeData.length();

        // receipt station (2) takes its symbology adjustment from the journal station (1) capabilities
        if(station == 2)
            nSymbology = ptrData.getStationData(1).getCapabilities().adjustMultipleBCSymbology(symbologyType);

        switch (nSymbology)
        {
            // UPC-A accepts 11 or 12 digits, e.g. "01234567890" passes and "0123456789A" fails the
            // numeric test.
            case 101: // UPC-A
                // upca contains 11 data digits
                // and optionally one check digit

                if(nDataLength<11 || nDataLength>12)
                    return false;

                // check that is all digits

                if(!isNumeric(barCodeData))
                    return false;

                return true; // let's not check checkdigit

            case 102: // UPC-E
            {
                // little rules - if any non-zero digit
                // appear just after the Country Code, all digits
                // except the manufacturers code must be zeroes. If
                // the first digit of the article code is non-zero
                // then all preceding digits must also be zeroes..

                int nMaxSymbolCount = 15;

                // Holds the UPC-A form expanded from 6 to 8 digit UPC-E data, at most 12
                // characters here in a 15 character buffer; k counts the characters written.
                char szCode[] = new char[nMaxSymbolCount];
                int k=0;
                char cNextSym = 32; // next input symbol

                // Accepted UPC-E lengths are 6, 7 or 8 for the compressed form and 11 or 12 for
                // the full form; 9 or 10 digits fail at once.
                if( !(nDataLength == 6       ||
                		nDataLength == 7       ||
                	    nDataLength == 8       ||
                	    nDataLength == 11      ||
                	    nDataLength == 12))
                    return false;

                if(!isNumeric(barCodeData))
                    return false;

                if( nDataLength == 8       ||
            	    nDataLength == 11      ||
            	    nDataLength == 12)
                {
                    // For 8, 11 and 12 digit data the first digit must be 0, e.g. "112345000050"
                    // fails here.
                    if(Character.digit(barCodeData.charAt(0),10) != 0)
                      return false;
                }

                // 11 and 12 digit data is checked in place for the zero patterns that allow
                // compression, using digit positions 3 to 10 as written by the caller.
                if(nDataLength != 6       &&
                	nDataLength != 7       &&
                	nDataLength != 8)
                {
                    cNextSym = barCodeData.charAt(5);
                    if(Character.digit(cNextSym,10)!=0 )
                    {
                       // If digit 5 is non-zero, digits 6 to 9 must be zero and digit 10 must be 5
                       // to 9; e.g. "01234500005" passes, "01234500015" fails on digit 9.
                       if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                          Character.digit(barCodeData.charAt(7),10) !=0 ||
                          Character.digit(barCodeData.charAt(8),10) !=0 ||
                          Character.digit(barCodeData.charAt(9),10) !=0)
                           return false;

                       if(Character.digit(barCodeData.charAt(10),10) < 5 ||
                          Character.digit(barCodeData.charAt(10),10) > 9)
                          return false;
                    }
                    if(Character.digit(barCodeData.charAt(4),10) !=0 &&
                       Character.digit(barCodeData.charAt(5),10) ==0 )
                    {
                       if(Character.digit(barCodeData.charAt(4),10) < 1 &&
                          Character.digit(barCodeData.charAt(4),10) > 9)
                          return false;

                       if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                          Character.digit(barCodeData.charAt(7),10) !=0 ||
                          Character.digit(barCodeData.charAt(8),10) !=0 ||
                          Character.digit(barCodeData.charAt(9),10) !=0 )
                          return false;
                    }
                    // With digits 4 and 5 both zero, digit 3 decides: for 0 to 2 digits 6 and 7
                    // must be zero, for 3 to 9 digits 6 to 8 must be zero.
                    if(Character.digit(barCodeData.charAt(4),10) ==0 &&
                       Character.digit(barCodeData.charAt(5),10) ==0 )
                    {
                       if(Character.digit(barCodeData.charAt(3),10) < 0 ||
                          Character.digit(barCodeData.charAt(3),10) > 9)
                          return false;

                       if(Character.digit(barCodeData.charAt(3),10) ==0 ||
                          Character.digit(barCodeData.charAt(3),10) ==1 ||
                          Character.digit(barCodeData.charAt(3),10) ==2 )
                       {
                          if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                             Character.digit(barCodeData.charAt(7),10) !=0)
                                return false;

                          if((Character.digit(barCodeData.charAt(6),10) ==0 &&
                             Character.digit(barCodeData.charAt(7),10) ==0 )&&
                            (Character.digit(barCodeData.charAt(8),10) < 0 ||
                             Character.digit(barCodeData.charAt(8),10) > 9 ||
                             Character.digit(barCodeData.charAt(9),10) < 0 ||
                             Character.digit(barCodeData.charAt(9),10) > 9 ||
                             Character.digit(barCodeData.charAt(10),10) < 0 ||
                             Character.digit(barCodeData.charAt(10),10) > 9))
                               return false;
                       }
                       else if(Character.digit(barCodeData.charAt(3),10) >=3 &&
                          Character.digit(barCodeData.charAt(3),10) <=9 )
                        {
                            if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                                Character.digit(barCodeData.charAt(7),10) !=0 ||
                                Character.digit(barCodeData.charAt(8),10) !=0)
                                    return false;

                            if((Character.digit(barCodeData.charAt(6),10) ==0 ||
                                    Character.digit(barCodeData.charAt(7),10) ==0 ||
                                    Character.digit(barCodeData.charAt(8),10) ==0)&&
                                    (Character.digit(barCodeData.charAt(9),10) < 0 ||
                                    Character.digit(barCodeData.charAt(9),10) > 9 ||
                                    Character.digit(barCodeData.charAt(10),10) < 0 ||
                                    Character.digit(barCodeData.charAt(10),10) > 9))
                                       return false;
                        }
                    }
                }
                else
                {
                    // expand the 6-8 digit UPC-E data into its UPC-A form in szCode

                    switch(nDataLength == 8 ? barCodeData.charAt(6) : barCodeData.charAt(5))
                    {
                       // The selector digit (index 5, or index 6 for 8 digit data) decides how the
                       // compressed digits are spread into the long form. Example: "123450" has
                       // selector '0' and becomes 0, 1, 2, 0, four zeros, 3, 4, 5, i.e.
                       // "01200000345" with k = 11.
                       case '0':
                       case '1':
                       case '2':
                          szCode[k++] = '0' ;
                          if(nDataLength == 8)
                          {
                             szCode[k++] = barCodeData.charAt(1);
                             szCode[k++] = barCodeData.charAt(2);
                             szCode[k++] = barCodeData.charAt(6);
                          }
                          else
                          {
                             szCode[k++] = barCodeData.charAt(0);
                             szCode[k++] = barCodeData.charAt(1);
                             szCode[k++] = barCodeData.charAt(5);
                          }
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          if(nDataLength == 8)
                          {
                             szCode[k++] = barCodeData.charAt(3);
                             szCode[k++] = barCodeData.charAt(4);
                             szCode[k++] = barCodeData.charAt(5);
                          }
                          else
                          {
                             szCode[k++] = barCodeData.charAt(2);
                             szCode[k++] = barCodeData.charAt(3);
                             szCode[k++] = barCodeData.charAt(4);
                          }
                          // A seventh digit of 7 digit data, or the eighth of 8 digit data, is
                          // appended last, after the 11 expanded digits.
                          if(nDataLength == 7)
                              szCode[k++] = barCodeData.charAt(6);
                          else if(nDataLength == 8)
                          {
                              szCode[k++] = barCodeData.charAt(7);
                          }
                          break;

                       case '3':
                           // For selector '3' the third manufacturer digit (index 2, or 3 for 8
                           // digit data) must be 3 to 9; e.g. "121453" fails because index 2 is
                           // '1'.
                           if(nDataLength == 8)
                           {
                              if(Character.digit(barCodeData.charAt(3),10) < 3 ||
                                 Character.digit(barCodeData.charAt(3),10) > 9)
                                 return false;
                           }
                           else // 6-7 digit
                           {
                              if(Character.digit(barCodeData.charAt(2),10) < 3 ||
                                 Character.digit(barCodeData.charAt(2),10) > 9)
                                 return false;
                           }

                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(4);
                              szCode[k++] = barCodeData.charAt(5);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }
                           if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       // Selector '4' copies four leading digits, then five zeros, then one more
                       // digit.
                       case '4':
                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;

                           szCode[k++] = nDataLength == 8 ? barCodeData.charAt(4) :
                                                            barCodeData.charAt(5);

                           if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       // Selectors '5' to '9' copy five leading digits, four zeros and then the
                       // selector digit itself, e.g. "123455" becomes "01234500005".
                       case '5':
                       case '6':
                       case '7':
                       case '8':
                       case '9':

                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                              szCode[k++] = barCodeData.charAt(5);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = nDataLength == 8 ? barCodeData.charAt(6) :
                                                            barCodeData.charAt(5);
                           if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       default:
                           break;
                    }
                    // so here we have the expanded data in szCode
                    // lets check it for validity
                    if(Character.digit(szCode[5],10) != 0)
                    {
                       // The expanded digits are then checked with the same zero-pattern rules as
                       // 11 and 12 digit data, now on szCode.
                       if(Character.digit(szCode[6],10) !=0 ||
                          Character.digit(szCode[7],10) !=0 ||
                          Character.digit(szCode[8],10) !=0 ||
                          Character.digit(szCode[9],10) !=0)
                           return false;

                       if(Character.digit(szCode[10],10) < 5 ||
                          Character.digit(szCode[10],10) > 9)
                          return false;
                    }
                    else
                    if(Character.digit(szCode[4],10) !=0 &&
                       Character.digit(szCode[5],10) ==0 )
                    {
                       if(Character.digit(szCode[4],10) < 1 &&
                          Character.digit(szCode[4],10) > 9)
                          return false;

                       if(Character.digit(szCode[6],10) !=0 ||
                          Character.digit(szCode[7],10) !=0 ||
                          Character.digit(szCode[8],10) !=0 )
                          return false;
                    }
                    else
                    if(Character.digit(szCode[4],10) ==0 &&
                       Character.digit(szCode[5],10) ==0 )
                    {
                       if(Character.digit(szCode[3],10) < 0 ||
                          Character.digit(szCode[3],10) > 9)
                          return false;

                       if(Character.digit(szCode[3],10) ==0 ||
                          Character.digit(szCode[3],10) ==1 ||
                          Character.digit(szCode[3],10) ==2 )
                       {
                          if(Character.digit(szCode[6],10) !=0 ||
                              Character.digit(szCode[7],10) !=0)
                                return false;

                          if((Character.digit(szCode[6],10) ==0 &&
                                  Character.digit(szCode[7],10) ==0 )&&
                                  (Character.digit(szCode[8],10) < 0 ||
                                   Character.digit(szCode[8],10) > 9 ||
                                   Character.digit(szCode[9],10) < 0 ||
                                   Character.digit(szCode[9],10) > 9 ||
                                   Character.digit(szCode[10],10) < 0 ||
                                   Character.digit(szCode[10],10) > 9))
                               return false;
                       }
                       else
                       if(Character.digit(szCode[3],10) >=3 &&
                           Character.digit(szCode[3],10) <=9 )
                       {
                            if(Character.digit(szCode[6],10) !=0 ||
                                Character.digit(szCode[7],10) !=0 ||
                                Character.digit(szCode[8],10) !=0)
                                    return false;

                            if((Character.digit(szCode[6],10) ==0 ||
                                    Character.digit(szCode[7],10) ==0 ||
                                    Character.digit(szCode[8],10) ==0)&&
                                   (Character.digit(szCode[9],10) < 0 ||
                                    Character.digit(szCode[9],10) > 9 ||
                                    Character.digit(szCode[10],10) < 0 ||
                                    Character.digit(szCode[10],10) > 9))
                                       return false;
                       }
                    }
                }
                // adjust char array to have no extra space
                m_sBarCodeDataToPrint = new String(szCode,0,k);
                // The expanded string built just above has replaced m_sBarCodeDataToPrint, so the
                // caller continues with the long form.
                return true;
            }

            case 103: // EAN-8
                // EAN-8 accepts 7 or 8 digits and EAN-13 below 12 or 13; check digits are not
                // verified.
                if(nDataLength < 7 || nDataLength > 8)
                    return false;
                // all must be numeric
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            case 104: // EAN-13
                if(nDataLength < 12 || nDataLength > 13)
                    return false;
                // all must be numeric
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            case 106: // Interleaved 2 of 5
                // Interleaved 2 of 5 needs an even count of digits, from 1 up to BC_Max_Width;
                // e.g. "1234" passes, "123" fails.
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // in this code we expect an even amount of digits

                if((nDataLength % 2) != 0)
                    return false;
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            case 107: // Codabar
            {
                // Codabar needs A to D as first and last character and digits or $ + - . / : in
                // between; e.g. "A123B" passes, "123" fails on the first character.
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // start and stop characters must be A-D
                char ch = barCodeData.charAt(0);
                if(!(ch == 'A' || ch == 'B' || ch == 'C' || ch == 'D'))
                    return false;
                ch = barCodeData.charAt(nDataLength-1);
                if(!(ch == 'A' || ch == 'B' || ch == 'C' || ch == 'D'))
                    return false;

                for(int i=1; i<nDataLength-1; i++)
                {
                    ch = barCodeData.charAt(i);
                    if(!Character.isDigit(ch) &&
                       !( ch == '$' || ch == '+' || ch == '-' || ch == '.' || ch == '/' || ch == ':'))
                        return false;
                }

                return true;
            }

            case 108: // Code 39
                // Code 39 skips the first and last characters, which may be '*' marks, and accepts
                // digits, upper case letters, space and $ % + - . / inside; lower case letters
                // fail.
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // first and last characters are not checked
                for(int i=0; i<nDataLength; i++)
                {
                    char ch = barCodeData.charAt(i);
                    if(i != 0 && i != nDataLength-1 &&
                       !Character.isDigit(ch) && (ch < 'A' || ch > 'Z') && ch != ' ' &&
                       ch != '$' && ch != '%' && ch != '+' &&
                       ch != '-' && ch != '.' && ch != '/')
                        return false;
                }

                return true;

            case 109: // Code 93
                // Code 93 accepts any 7-bit character up to BC_Max_Width characters.
                if((nDataLength < 1) || (nDataLength > BC_Max_Width))
                    return false;

                // check for only valid ascii data
                for(int i=0; i<nDataLength; i++)
                {
                    if (barCodeData.charAt(i)<0x00 ||
                        barCodeData.charAt(i)>0x7F)
                        return false;
                }

                return true;

            case 110: // Code 128
            {
                // Raw Code 128: the first character 'g', 'h' or 'i' selects start value 103, 104
                // or 105, and each following character's code, 0 to 0x66, is copied as a symbol
                // value. The length limit counts the data without the start character.
                if((nDataLength < 2) ||( ( nDataLength-1 ) > BC_Max_Width))
                  return false;

                char codeStart = barCodeData.charAt(0);

                if(codeStart != 'g' && codeStart != 'h' && codeStart != 'i')
                    return false;

                // One start value at index 0, one byte per data character and a trailing 0, e.g.
                // "hAB" gives 104, 65, 66, 0.
                m_aCode128 = new byte[(nDataLength + 1)];

                m_aCode128[nDataLength] = 0;

                // start code A, B or C
                if(codeStart == 'g')
                    m_aCode128[0] = (byte)103;
                else if(codeStart == 'h')
                    m_aCode128[0] = (byte)104;
                else if(codeStart == 'i')
                    m_aCode128[0] = (byte)105;

                try {
                    for(int row = 1; row < nDataLength; row++)
                    {
                        char read = barCodeData.charAt(row);
                        if(read < 0 || read > 0x66)
                           return false;
                        else
                            m_aCode128[row] = (byte)(read & 255);
                    }
                }
                catch(Exception ex)
                {
                    return false;
                }
                return true;
            }

            case 123: // Code 128 parsed, with a leading start symbol
            {
                boolean  bTableA = true;

                if((nDataLength < 2) || (nDataLength-1) > BC_Max_Width)
                  return false;

                // Parsed Code 128 starts with 'g', 'h' or 'i' (one character) or "{A", "{B", "{C"
                // (two characters); startIdx marks where the data itself begins.
                int startIdx = 1;
                int start;
                if(barCodeData.startsWith("g"))
                    start = 103;
                else if(barCodeData.startsWith("h"))
                    start = 104;
                else if(barCodeData.startsWith("i"))
                    start = 105;
                else
                {
                    try
                    {
                        String szSubString = barCodeData.substring(0,2);
                        if(szSubString.equals("{A"))
                            start = 103;
                        else if(szSubString.equals("{B"))
                            start = 104;
                        else if(szSubString.equals("{C"))
                            start = 105;
                        else
                            return false;
                        startIdx = 2;
                    }
                    catch(Exception ex)
                    {
                        return false;
                    }
                }

                try {
                    byte[] aLocal = null;

                    // Start 103 parses code set A, 104 code set B and 105 code set C; with
                    // bASCIIBarCode the backslash-aware variants are used for A and B.
                    if(bASCIIBarCode)
                    {
                        if(start == 103)
                            aLocal=parseCodeABASCII(barCodeData, startIdx, nDataLength, bTableA );
                        else if(start == 104)
                            aLocal=parseCodeABASCII(barCodeData, startIdx, nDataLength, false );
                        else if(start == 105)
                            aLocal=parseCodeC(barCodeData, startIdx, nDataLength   );
                    }
                    else
                    {
                        if(start == 103)
                            aLocal=parseCodeAB(barCodeData, startIdx, nDataLength, bTableA );
                        else if(start == 104)
                            aLocal=parseCodeAB(barCodeData, startIdx, nDataLength, !bTableA );
                        else if(start == 105)
                            aLocal=parseCodeC(barCodeData, startIdx, nDataLength );
                    }

                    // The parsers return an array sized for the worst case, so only the first
                    // m_n128CharCount bytes are copied. Example: "hAB" gives 104, 33, 34 and a 3
                    // byte m_aCode128.
                    if(aLocal!=null)
                    {
                        m_aCode128 = new byte[m_n128CharCount];
                        System.arraycopy(aLocal,0, m_aCode128, 0, m_n128CharCount);
                        return true;
                    }
                    return false;
                }
                catch(Exception ex)
                {
                    return false;
                }
            }

            case 201: // PDF417
                // PDF417 accepts any data whose characters lie in 0 to 255.
                if(nDataLength < 1)
                    return false;

                // check for latin character set range in barcode data
                for(int row=0; row<nDataLength; row++)
                {
                    if(barCodeData.charAt(row) < 0 ||
                       barCodeData.charAt(row) > 255)
                       return false;
                }
                return true;

            default:
                return false;
        }
    }


    /**
     * Turns sData from nStartPos up to nEndPos into code set A or B symbol values after a start
     * value: 0x20-0x5F become code - 0x20, 0x00-0x1F become code + 0x40, 0x60-0x7E become code -
     * 0x20, and "{x" escapes map through the tables. Returns null when nothing valid was read or
     * an exception occurs.
     */
    public byte[] parseCodeAB(String sData,
			      int nStartPos, int nEndPos, 
			      boolean bCodeA)
    {
	boolean bValidData = false;
	// One slot per input character plus one for the start value; an escape consumes two characters
	// for one value.
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	m_n128CharCount = 0;

	// The first byte in the buffer is either the "Code A" or
	// the "Code B" start code depending on the mode.
	abResult[m_n128CharCount] = 0x68;
	if (bCodeA)
	    abResult[m_n128CharCount] = 0x67;
	// The counter is reset above because parsers can be nested; after this line it points past the
	// start value.
	m_n128CharCount++;
	
	int i = nStartPos;
	try {
	    for (; i < nEndPos; i++) {

		String sC = sData.substring(i, i + 1);
		// A '{' consumes the next character too, so "{S" counts as one position and the loop index
		// skips it.
		if (sC.startsWith("{")) {
		    sC = sData.substring(i, i + 2);
		    i++;
		    if (bCodeA) {
			for (int j = 0; j < m_a128CodeA.length; j++) {
			    if (sC.equals(m_a128CodeA[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeAVal[j];
				break;
			    }
			}
		    }
		    else {
			for (int j = 0; j < m_a128CodeB.length; j++) {
			    if (sC.equals(m_a128CodeB[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeBVal[j];
				break;
			    }
			}
		    }
		    // When the escape gave 99 ("{C"), the rest is parsed as code set C; parseCodeC resets
		    // the shared counter, so nLastCount keeps this parser's position and the code C values
		    // are copied after it without their own start value.
		    if (abResult[m_n128CharCount - 1] == 0x63 && 
			i + 1 < nEndPos) {
			int nLastCount = m_n128CharCount;
			byte[] abNew = parseCodeC(sData, i + 1, nEndPos);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bValidData = true;
		    }
		}
		else {
		    // Example conversions: 'A' (0x41) gives 33, a tab (0x09) gives 73 and 'a' (0x61) gives
		    // 65.
		    char cVal = (char) sC.charAt(0);
		    if (cVal >= 0x20 && cVal <= 0x5F) {
			abResult[m_n128CharCount++] = 
			    (byte) ((cVal - 0x20) & 0xFF);
			bValidData = true;
		    }
		    else {
			if (cVal >= 0x00 && cVal <= 0x1F) {
			    abResult[m_n128CharCount++] = 
				(byte) ((cVal + 0x40) & 0xFF);
			    bValidData = true;
		    }
			else {
			    if (cVal >= 0x60 && cVal <= 0x7E) {
				abResult[m_n128CharCount++] =
				    (byte) ((cVal - 0x20) & 0xFF);
				bValidData = true;	    
			    }
			}
		    }
		}
	    }
	    // Input of unrecognised characters alone leaves bValidData false and gives null.
	    if (bValidData)
		return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }


   /**
    * Same conversion as parseCodeAB with two differences: the escape search starts at index 1, so
    * "{D" is not recognised, and a backslash followed by three decimal digits is read as one
    * character code, e.g. "\065" is taken as 'A' and gives 33.
    */
   public byte[] parseCodeABASCII(String sData,
			      int nStartPos, int nEndPos, 
			      boolean bCodeA)
    {
	boolean bValidData = false;
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	m_n128CharCount = 0;

	// The first byte in the buffer is either the "Code A" or
	// the "Code B" start code depending on the mode.
	abResult[m_n128CharCount] = 0x68;
	if (bCodeA)
	    abResult[m_n128CharCount] = 0x67;
	m_n128CharCount++;

	int i = nStartPos;
	try {
	    for (; i < nEndPos; i++) {

		String sC = sData.substring(i, i + 1);
		if (sC.startsWith("{")) {
		    sC = sData.substring(i, i + 2);
		    i++;
		    if (bCodeA) {
			for (int j = 1; j < m_a128CodeA.length; j++) {
			    if (sC.equals(m_a128CodeA[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeAVal[j];
				break;
			    }
			}
		    }
		    else {
			for (int j = 1; j < m_a128CodeB.length; j++) {
			    if (sC.equals(m_a128CodeB[j])) {
				bValidData = true;
				abResult[m_n128CharCount++] =
						    m_a128CodeBVal[j];
				break;
			    }
			}
		    }
		    if (abResult[m_n128CharCount - 1] == 0x63 && 
			i + 1 < nEndPos) {
			int nLastCount = m_n128CharCount;
			byte[] abNew = parseCodeC(sData, i + 1, nEndPos);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bValidData = true;
		    }
		}
		else {
		    int cVal = -1;
		    // A backslash introduces a three digit decimal character code.
		    if (sC.startsWith("\\")) {
			cVal = Integer.parseInt(sData.substring(i + 1, i + 4));
			// Skips the three digits just read, so "\065" consumes four input characters.
			i += 3;
		    }
		    else
			cVal = (char) sC.charAt(0);
		    if (cVal >= 0x20 && cVal <= 0x5F) {
			abResult[m_n128CharCount++] = 
			    (byte) ((cVal - 0x20) & 0xFF);
			bValidData = true;
		    }
		    else {
			if (cVal >= 0x00 && cVal <= 0x1F) {
			    abResult[m_n128CharCount++] = 
				(byte) ((cVal + 0x40) & 0xFF);
			    bValidData = true;
		    }
			else {
			    if (cVal >= 0x60 && cVal <= 0x7E) {
				abResult[m_n128CharCount++] =
				    (byte) ((cVal - 0x20) & 0xFF);
				bValidData = true;	    
			    }
			}
		    }
		}
	    }
	    if (bValidData)
		return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }



    /**
     * Parses pairs of characters after a start value of 105: numeric pairs give 0 to 99, e.g.
     * "123456" from position 0 gives 105, 12, 34, 56, and "{B" or "{A" switch the rest of the data
     * to code set B or A through parseCodeAB.
     */
    public byte[] parseCodeC(String sData,
			     int nStartPos, int nEndPos)
    {
	boolean bValidData = false;
	m_n128CharCount = 0;

	if ((nEndPos - nStartPos) % 2 != 0) {
	    sData = sData.substring(nStartPos - 2, 2) + "0" + 
		    sData.substring(nStartPos, nEndPos - nStartPos + 2);
	    nEndPos++;
	}
	// One slot per input character plus the start value, which is more than two-character pairs
	// need.
	byte[] abResult = new byte[nEndPos - nStartPos + 1];
	abResult[m_n128CharCount] = 0x69;
	m_n128CharCount++;
	
	try {
	    for (int i = nStartPos; i < nEndPos; i += 2) {
		String sC = sData.substring(i, i + 2);
		boolean bCharParsed = false;
		try {
		    // A pair such as "07" parses to 7; a pair that is not a number falls through to the
		    // escape table below.
		    int nVal = Integer.parseInt(sC);
		    abResult[m_n128CharCount++] = (byte) (nVal & 0xFF);
		    bCharParsed = true;
		}
		catch (Exception e) {
		    // Ignored
		}
		if (!bCharParsed) {
		    for (int j = 0; j < m_a128CodeC.length; j++) {
			if (sC.equals(m_a128CodeC[j])) {
			    abResult[m_n128CharCount++] = 
						m_a128CodeCVal[j];
			    bCharParsed = true;
			    break;
			}
		    }
		    // 0x65 (101, from "{A") switches to code set A and 0x64 (100, from "{B") to code set
		    // B, but only when data follows the escape.
		    if (abResult[m_n128CharCount - 1] == 0x65 && 
			i + 2 < nEndPos) {
			int nLastCount = m_n128CharCount;
			byte[] abNew = parseCodeAB(sData, 
						   i + 2, 
						   nEndPos, 
						   true);
			if (abNew == null)
			    return null;
			System.arraycopy(abNew, 
					 1, 
					 abResult, 
					 nLastCount, 
					 m_n128CharCount - 1);
			m_n128CharCount += nLastCount - 1;
			i += m_n128CharCount - 1;
			bCharParsed = true;
		    }
		    else {
			if (abResult[m_n128CharCount - 1] == 0x64 &&
			    i + 2 < nEndPos) {
			    int nLastCount = m_n128CharCount;
			    byte[] abNew = parseCodeAB(sData, 
						       i + 2, 
						       nEndPos, 
						       false);
			    if (abNew == null)
				return null;
			    System.arraycopy(abNew, 
					     1, 
					     abResult, 
				             nLastCount, 
					     m_n128CharCount - 1);
			    m_n128CharCount += nLastCount - 1;
			    i += m_n128CharCount - 1;
			    bCharParsed = true;
			}
		    }
		    // A pair that is neither numeric nor a known escape makes the whole parse return null.
		    if (bCharParsed == false)
			return null;
		}
	    }
	    return abResult;
	}
	catch (Exception e) {
	    // Ignore ...
	}

	return null;
    }

    public void printBitmap(
	int station,
	String fileName,
	int width,
	int alignment)
	throws JposException
    {
	dc.trace(1, 
	"+printBitmap(%d, %s, %d, %d)", 
	new Object[] { new Integer(station), fileName,
		       new Integer(width), new Integer(alignment) });

	int outstandingRequestId = -1;
	synchronized (oDataLock) {
	    // In a transaction, bitmaps for another station are refused before the entry checks run.
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		station != nTransactionStation)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("InvalidTransactionStation"));

	    // Flag 0x20000 requires bitmap support on the station; outside a transaction 0x80000 also
	    // requires normal rotation, as in printBarCode.
	    byte nStationID = -1;
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) {
		nStationID = checkEntry(7 | 0x10000 | 0x20000 | 0x200000,
					station);
	    }
	    else {
		nStationID = checkEntry(7 | 0x10000 | 0x20000 |
					0x80000 | 0x200000, station);
	    }

	    // Width must be non-negative or -11, the JavaPOS value for printing the bitmap as is.
	    if (width != -11 && width < 0) {
		dc.trace(33554432, 
			"!Exception raised: Width parameter is invalid");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("BadParameter"));
	    }

	    try {
		if (nTransactionCtl ==
		    POSPrinterConst.PTR_TP_TRANSACTION) {
		    // The queued request keeps file name, width and alignment in this order;
		    // handleBitmapTransaction reads them back by position, and the file is loaded only at
		    // replay.
		    Vector vecParams = new Vector();
		    vecParams.addElement(fileName);
		    vecParams.addElement(new Integer(width));
		    vecParams.addElement(new Integer(alignment));

		    TransactionRequest tranReq =
			    new TransactionRequest(vecParams,
			       TransactionRequest.REQ_PRINT_BITMAP);
		    vecTransactionBuffer.addElement(tranReq);
		    return;
		}
		else {
		    // The image file is loaded and converted for the station now; loading problems arrive
		    // as POSPrinterModelException and are mapped through createJposException.
		    ImageData image = ImageData.loadImage(
					ptrData.getStationData(nStationID),
					fileName, width, alignment, dc);
		    Vector imageDataList = new Vector(1);
		    imageDataList.addElement(image);
		    outstandingRequestId = 
			ptrModel.printData(nStationID, imageDataList, 
								false, true);
		}
	    }
	    catch (POSPrinterModelException jpme) {
		throw createJposException(jpme);
	    }
	}
	// Only the direct path gets here, since the transaction path returned; the wait happens
	// outside oDataLock.
	handleOutstandingRequest(outstandingRequestId, 
				 ptrProps.getAsyncMode());

	dc.trace(8, "-printBitmap()");
    }

    public void printImmediate(
	int station,
	String data)
	throws JposException
    {
	dc.trace(1, "+printImmediate(%d, sData)",
		 new Object[] { new Integer(station) });
	int outstandingRequestId = 0;
	synchronized (oDataLock) {
	    // Flag 0x100000 refuses sideways rotation while allowing normal and 180 degree printing;
	    // no busy test or transaction test is made, so immediate data is not queued in a
	    // transaction.
	    byte nStationID = checkEntry(7 | 0x10000 | 0x100000, station);

	    Vector forceImmediateData = new Vector();
	    // The normal parser turns the JavaPOS escape sequences in the data into print commands,
	    // using the current character set and the mapping flag.
	    ptrProps.getStationProps(nStationID).getParser().
			      parsePrintData(data, forceImmediateData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, station);

	    try {
		ptrModel.printDataImmediate(nStationID,
					    forceImmediateData);
	    }
	    catch (POSPrinterModelException jpme) {
		throw createJposException(jpme);
	    }
	}
	dc.trace(8, "-printImmediate()");
    }

    public void printNormal(
	int station,
	String data)
	throws JposException
    {
	try {
	    dc.trace(1, "+printNormal(%d, sData)",
		     new Object[] { new Integer(station) });
	    int outstandingRequestId = -1;
	    synchronized (oDataLock) {
		// In a transaction, data for another station is refused before any other check.
		if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		    station != nTransactionStation)
		    throw new JposException(JposConst.JPOS_E_ILLEGAL,
			ptrResources.getString("InvalidTransactionStation"));

		byte nStationID = checkEntry(7 | 0x10000 | 0x200000, station);

		if (nTransactionCtl ==
		    POSPrinterConst.PTR_TP_TRANSACTION) {
		    // The raw string is queued and parsed only at replay, with the parser state and
		    // rotation in force then.
		    TransactionRequest tranReq =
			    new TransactionRequest(data,
				TransactionRequest.REQ_PRINT_NORMAL);
		    vecTransactionBuffer.addElement(tranReq);
		    return;
		}
		else {
		    StationData stationInfo = 
			  ptrData.getStationData(nStationID);
		    //
		    // In sideways mode the data is only collected here; it is
		    // rotated and printed when the rotation is ended.
		    //
		    if (stationInfo.isSidewaysTextRotation()) {
			// The sideways parser appends its output to the station's list instead of printing it,
			// so nothing reaches the printer until rotatePrint(PTR_RP_NORMAL).
			Vector sidewaysPrintedData = 
				stationInfo.getSidewaysPrintList();
			ptrProps.getStationProps(nStationID).
			    getSidewaysParser().
			    parsePrintData(data, sidewaysPrintedData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, station);

			// In async mode each buffered call takes an output ID although nothing is printed yet;
			// rotatePrint steps the counter back once when the buffer is printed.
			if (ptrProps.getAsyncMode())
			    ptrProps.nextOutputID();
		    }
		    else {
			Vector forceImmediateData = new Vector();
			ptrProps.getStationProps(nStationID).getParser().
				  parsePrintData(data, forceImmediateData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, station);

			// Normal data goes straight to the model; the returned id is registered below, outside
			// the lock.
			outstandingRequestId = 
			    ptrModel.printData(nStationID,
					       forceImmediateData, false, true);
		    }
		}
	    }
	    // -1 marks the sideways path, which has nothing to wait for.
	    if (outstandingRequestId != -1)
		handleOutstandingRequest(outstandingRequestId, 
					 ptrProps.getAsyncMode());
	}
	catch (JposException je) {
	    throw je;
	}
	catch (Exception e) {
	    System.out.println("printNormal: Exception: " + e);
	}

	dc.trace(8, "-printNormal()");
    }
    
    public void printTwoNormal(
	int station,
	String data1,
	String data2)
	throws JposException
    {
	dc.trace(1, "+printTwoNormal(%d, sData1, sData2)",
		 new Object[] { new Integer(station) });
	synchronized (oDataLock) {
	    checkEntry(7 | 0x10000 | 0x100000 | 0x200000, station);
	}
	dc.trace(8, "-printTwoNormal()");
    }

    public void rotatePrint(
	int station, 
	int rotation)
	throws JposException
    {
	dc.trace(1, "+rotatePrint(%d, %d)", 
		 new Object[] { new Integer(station), new Integer(rotation) });
	int outStandingIdentifier = -1;
	synchronized (oDataLock) {
	    if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION &&
		station != nTransactionStation)
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
		    ptrResources.getString("InvalidTransactionStation"));

	    // Station mapping, presence, the inherited check and the busy test, without rotation
	    // flags, since this method changes rotation itself.
	    byte nStationID = checkEntry(7 | 0x10000 | 0x200000, station);
	    //
	    // Convert the rotation parameter into a mask.
	    //
	    int rotationMask = 
		    PrinterHelpers.getRotationSupportMask(rotation);
	    // PrinterHelpers returns 0 for a rotation value it does not know, which is refused with
	    // BadParameter.
	    if (rotationMask == 0) {
		dc.trace(33554432, 
		      "!Exception raised: Rotation parameter is invalid");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("BadParameter"));
	    }
	    StationData targetStation = ptrData.getStationData(nStationID);
	    //
	    // Ending rotation requires rotated mode, starting it requires
	    // normal mode.
	    //
	    if (rotation == POSPrinterConst.PTR_RP_NORMAL && 
		targetStation.getTextRotation() == POSPrinterConst.PTR_RP_NORMAL) {
		dc.trace(33554432, 
			 "!Exception raised: Not in rotated print mode");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("NotRotated"));
	    }
	    // Going from one rotation straight to another is refused; the caller must return to normal
	    // first.
	    if (rotation != POSPrinterConst.PTR_RP_NORMAL && 
		targetStation.getTextRotation() != POSPrinterConst.PTR_RP_NORMAL) {
		dc.trace(33554432, 
			 "!Exception raised: Already in rotated print mode");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("AlreadyRotated"));
	    }
	    // The station must support the requested rotation mask, e.g. asking for left 90 on a
	    // station without mask 8 fails with RotationNotSupported.
	    if (!targetStation.getCapabilities().
				supportsTextRotation(rotationMask)) {
		dc.trace(33554432, 
			"!Exception raised: The rotation mode specified is not supported");
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("RotationNotSupported"));
	    }

	    if (nTransactionCtl == 
		POSPrinterConst.PTR_TP_TRANSACTION) {
		Integer integerRotation = new Integer(rotation);
		TransactionRequest tranReq =
		    new TransactionRequest(integerRotation,
			TransactionRequest.REQ_PRINT_ROTATE);
		vecTransactionBuffer.addElement(tranReq);
	    }
	    //
	    // When leaving sideways mode, the buffered data is rotated and
	    // printed.
	    //
	    if (rotation == POSPrinterConst.PTR_RP_NORMAL) {

		dc.trace(2, "..leaving rotated print mode");

		if (targetStation.getTextRotation() == POSPrinterConst.PTR_RP_ROTATE180) {
		    //
		    // Tell the station that rotate print has changed.
		    //
		    targetStation.stateHasChanged();
		}
		else {
		    //
		    // Rotate the data that has been buffered within the vector
		    // for sideways printing.
		    //
		    Vector sidewaysPrintList = targetStation.getSidewaysPrintList();
		    // If no data arrived while sideways, nothing is printed. Otherwise the sideways parser
		    // combines the buffered pieces into one rotated byte array.
		    if (!sidewaysPrintList.isEmpty()) {
			byte[] finalBuffer =
			    ptrProps.getStationProps(nStationID).getSidewaysParser()
						.buildPrintData(sidewaysPrintList);
			//
			// Reuse the vector to send the rotated buffer.
			//
			sidewaysPrintList.removeAllElements();
			// The station's list is detached before sending so that later text cannot be appended
			// to the vector handed to the model.
			targetStation.setSidewaysPrintList(null);
		    
			sidewaysPrintList.addElement(finalBuffer);
			// The same vector now carries only the final buffer; its request id is registered at
			// the end of the method.
			outStandingIdentifier = 
				ptrModel.printData(nStationID, sidewaysPrintList, false, true);
			//
			// The output ID was already advanced by the buffered
			// printNormal calls, so step it back.
			//
			if (ptrProps.getAsyncMode()) {
			    ptrProps.prevOutputID();
			}
		    }
		}
	    }
	    else {
		//
		// Reset the parser before entering rotated mode.
		//
		ptrProps.getStationProps(nStationID).getParser().reset();
		if (rotation == POSPrinterConst.PTR_RP_ROTATE180) {
		    //
		    // Tell the station that rotate print has changed.
		    //
		    targetStation.stateHasChanged();
		}
		else {
		    // Left and right 90 degree rotation start a fresh list that printNormal fills.
		    targetStation.setSidewaysPrintList(new Vector());
		}
	    }
	    // The new rotation is stored only after all checks and any printing succeeded, so an
	    // exception above leaves the previous rotation in place.
	    targetStation.setTextRotation(rotation);
            // Unlike printNormal, the synchronous wait here happens while oDataLock is still held.
            if (outStandingIdentifier != -1)
		handleOutstandingRequest(outStandingIdentifier, ptrProps.getAsyncMode());
	}
	dc.trace(8, "-rotatePrint()");
    }


	/**
	 * Assigns (or clears) a bitmap graphic file mapping within the device control.
	 * The file graphic is stored with the indicated <i>bitmapNumber</i>.
	 * Any previous file graphic can be deleted by indicating a null or empty
	 * <i>fileName</i> parameter.
	 *
	 * @param bitmapNumber the graphic "file" number to assign the graphics file
	 * 		  to within the device control.
	 * @param printStation the printer station to use.
	 * @param fileName the name of the graphics file.
	 * @param width the width of the bitmap as it is to be printed.
	 * @param height the height of the bitmap as it is to be printed.
	 * @throws JposException
	 */
	public void setBitmap(int bitmapNumber, int printStation, String fileName, 
		int width, int height) throws JposException {

		dc.trace(1,
			"+setBitmap(%d, %d, %s, %d, %d)",
			new Object[] {
				new Integer(bitmapNumber),
				new Integer(printStation),
				fileName,
				new Integer(width),
				new Integer(height) });

		// The three station flags combine to 7, the same value other methods pass literally;
		// 0x10000 maps printStation and 0x20000 requires graphics support.
		int nFlags = POSPrinterConst.PTR_S_RECEIPT |
			POSPrinterConst.PTR_S_SLIP |
			POSPrinterConst.PTR_S_JOURNAL;

		synchronized(oDataLock) {

			// ensure station validity and capability
			byte nStationIndex = checkEntry(nFlags | 0x10000 | 0x20000, printStation);

			// Bitmap numbers 1 to 255 are stored at index bitmapNumber - 1, e.g. bitmap 1 in slot
			// 0 and bitmap 255 in slot 254.
			if (bitmapNumber < 1 || bitmapNumber > 255) {
				dc.trace(33554432,
					"!Exception raised: The BitmapNumber parameter is invalid");
				throw new JposException(JposConst.JPOS_E_ILLEGAL,
					ptrResources.getString("BadParameter"));
			}

			// access station properties
			StationProps stProps = ptrProps.getStationProps(nStationIndex);

			// A null or empty file name clears the slot and returns without loading anything.
			if (fileName == null || fileName.length() == 0) {
				stProps.setImageData(bitmapNumber - 1, null);
				return;
			}

			// access station data
			StationData stData = ptrData.getStationData(nStationIndex);
			StationGraphicsInfo graphicsInfo = stData.getGraphicsInfo();

			boolean isA794 = graphicsInfo.isA794();

			// plain image unless it is the receipt station of a color or A794 printer
			if ((!graphicsInfo.isColorPOS() && !isA794) || printStation != POSPrinterConst.PTR_S_RECEIPT) {
				// The slot is emptied first, so a failed load leaves it empty instead of keeping
				// the old image.
				stProps.setImageData(bitmapNumber - 1, null);
				try {
					stProps.setImageData(bitmapNumber - 1,
						ImageData.loadImage(stData, fileName, width, height, dc));
				}
				catch (POSPrinterModelException ptre) {
					throw createJposException(ptre);
				}
			}
			else {
				// color printers use available flash
				PollLock.getInstance().setLocked(true);

				// On this path the poll lock is held across the whole flash sequence, so the flash
				// commands are not interleaved with polling.
				try {
				// initialize flash download (if necessary)
				if (!stProps.isLogoFlashInitialized()) {

					// reset printer
					resetPrinter(nStationIndex, dc);

					// set the amount of memory available in the flash
					setLogoSizeAvailable(nStationIndex, dc);

					// clear flash
					clearFlash(nStationIndex, dc);
				}

				// set the "store logo to flash" mode
				setLogoToFlash(nStationIndex, dc);

				// set the index assigned to this logo
				setFlashLogoIndex(nStationIndex, bitmapNumber - 1, dc);

					// load the bitmap image
					LogoImageData logDat = isA794 ? A794LogoImageData.loadA794LogoImage(stData, fileName, width, height, dc) : 
						LogoImageData.loadLogoImage(stData, fileName, width, height, dc);

					// The logo is placed in the slot before downloading and stays there even if
					// the download below fails.
					stProps.setImageData(bitmapNumber - 1, logDat);

					// download the image
					download(logDat, nStationIndex, dc);

					try {
						// A fixed 5 second pause gives the printer time to write flash before the
						// write status is read.
						Thread.sleep(5000);
					}
					catch (InterruptedException ie) {
						// safe to ignore
					}

					// A status of 0 ends the flash path; any other value takes the reset and
					// rewrite branch below.
					int nStatus = getLastWriteStatus(nStationIndex, dc);

					if (nStatus != 0) {

						// reset printer
						resetPrinter(nStationIndex, dc);

						LogoImageData[] logos = new LogoImageData[255];

						// set the amount of memory available in the flash
						setLogoSizeAvailable(nStationIndex, dc);

						// clear flash
						clearFlash(nStationIndex, dc);

						for (int i = 0; i < 255; i++) {
							if (logos[i] == null) {
								continue;
							}

							// set the "store logo to flash" mode
							setLogoToFlash(nStationIndex, dc);

							// set the index assigned to this logo
							setFlashLogoIndex(nStationIndex, i, dc);

							// download the image
							download(logos[i], nStationIndex, dc);

							try {
								Thread.sleep(5000);
							}
							catch (InterruptedException ie) {
								// safe to ignore
							}
							nStatus = getLastWriteStatus(nStationIndex, dc);

							if (nStatus != 0) {
								PollLock.getInstance().setLocked(false);
								throw new JposException(30,
									"Failure " + nStatus + " erasing or writing flash");
							}
						}
					}
				}
				catch (POSPrinterModelException ptre) {
					throw createJposException(ptre); 
				}
				finally {
					// Releases the poll lock on every exit from the try block, from the flash setup
					// on, including model exceptions; the release just before the throw above has
					// the same effect.
					PollLock.getInstance().setLocked(false);
				}
			}
		}

		dc.trace(8,
			"-setBitmap()");
	}

	/**
	 * setLogo.
	 *
	 * @param location pos logo location.
	 * @param data logo data.
	 */
	public void setLogo(int location, String data) throws JposException {

		dc.trace(1,
			"+setLogo(%d, %s)",
			new Object[] {
				new Integer(location),
				data });

		// Flag 7 without station mapping; the text is stored in ptrProps for PTR_L_TOP or
		// PTR_L_BOTTOM and not parsed or validated here.
		int nFlag = 7;
		synchronized(oDataLock) {

			checkEntry(nFlag);

			switch (location) {
				case POSPrinterConst.PTR_L_BOTTOM:
					ptrProps.setBottomLogo(data);
					break;

				case POSPrinterConst.PTR_L_TOP:
					ptrProps.setTopLogo(data);
					break;

				default:
					dc.trace(33554432,
						"!Exception raised: The Location parameter is invalid");
					throw new JposException(JposConst.JPOS_E_ILLEGAL,
						ptrResources.getString("BadParameter"));
			}
		}

		dc.trace(8,
			"-setLogo()");
	}

	/**
	 * Performs the requested TransactionPrint control function for a printer.
	 *
 	 */
	public void transactionPrint(int nTransactionStation, int nTransactionCtl)
		throws JposException {
			
		dc.trace(1,
			"+transactionPrint(%d, %d)",
			new Object[] {
				new Integer(nTransactionStation),
				new Integer(nTransactionCtl) });

		int nFlags = POSPrinterConst.PTR_S_RECEIPT | 
			POSPrinterConst.PTR_S_SLIP | 
			POSPrinterConst.PTR_S_JOURNAL;

		synchronized(oDataLock) {

			// The station is mapped and checked, including the busy test, for both starting and
			// ending a transaction.
			checkEntry(nFlags | 0x10000 | 0x200000, nTransactionStation);

			// PTR_TP_NORMAL outside a transaction and any other control value fall through without
			// effect or exception.
			if (nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) {

				// Nested transactions are refused with AlreadyInTransaction.
				if (this.nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) { // already in a transaction
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("AlreadyInTransaction"));
				}

				this.nTransactionCtl = nTransactionCtl;
				this.nTransactionStation = nTransactionStation;

				// start buffering up commands
				if (vecTransactionBuffer == null) {
					// Created once with room for 20 and reused by later transactions.
					vecTransactionBuffer = new Vector(20);
				}
			}
			else if (nTransactionCtl == POSPrinterConst.PTR_TP_NORMAL &&
					this.nTransactionCtl == POSPrinterConst.PTR_TP_TRANSACTION) { // ending a transaction

				// A transaction can be ended only on the station that started it.
				if (this.nTransactionStation != nTransactionStation) { // cannot operate on different stations
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("InvalidTransactionStation"));
				}

				// Control goes back to normal before the replay, so the service is outside the
				// transaction even if a replayed request throws.
				this.nTransactionCtl = nTransactionCtl;

				// process all buffered commands
				printBufferedTransData();
				// The station is cleared only after replay because handleCutTransaction and the
				// bar code and bitmap handlers pass nTransactionStation to checkEntry.
				this.nTransactionStation = -1;
			}
		}
	}

	private void printBufferedTransData() throws JposException {

		// An empty or never created buffer gives nothing to replay.
		if (vecTransactionBuffer == null || vecTransactionBuffer.size() == 0) {
			return; // no need to go any further
		}

		int nTransRequests = vecTransactionBuffer.size();

		int nFlags = POSPrinterConst.PTR_S_RECEIPT |
					 POSPrinterConst.PTR_S_SLIP |
					 POSPrinterConst.PTR_S_JOURNAL;

		// The transaction station is mapped once and the index reused for every request.
		byte nStation = checkEntry(nFlags | 0x10000 | 0x200000, nTransactionStation);
		// Requests are replayed in the order they were queued; each handler prints and registers
		// its own request, so in synchronous mode each one is waited for before the next.
		for (int i = 0; i < nTransRequests; i++) {
			TransactionRequest transReq = (TransactionRequest) vecTransactionBuffer.elementAt(i);
			switch (transReq.nRequestType) {
				case TransactionRequest.REQ_PRINT_NORMAL:
					handlePrintNormalTransaction(nStation, (String) transReq.objRequest);
					break;
				case TransactionRequest.REQ_CUT_PAPER:
					handleCutTransaction((Integer) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_ROTATE:
					handleRotationInTransaction(nStation, (Integer) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_BARCODE:
					handleBarcodeTransaction(nStation, (Vector) transReq.objRequest);
					break;
				case TransactionRequest.REQ_PRINT_BITMAP:
					handleBitmapTransaction(nStation, (Vector) transReq.objRequest);
					break;
				default:
					break;
			}
		}

		// The buffer is emptied only after the whole replay.
		vecTransactionBuffer.removeAllElements();
	}

	private void handlePrintNormalTransaction(int nStationIndex, String data) throws JposException {

		int nPrintID = -1;
		try {
			// At replay the data is parsed against the rotation in force now, which earlier queued
			// rotate requests may have changed.
			if (ptrData.getStationData(nStationIndex).isSidewaysTextRotation()) {
				Vector sidewaysPrintData = ptrData.getStationData(nStationIndex).getSidewaysPrintList();
				ptrProps.getStationProps(nStationIndex).getSidewaysParser().parsePrintData(data, 
					sidewaysPrintData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, nTransactionStation);

				// bump output ID if asynchronous
				if (ptrProps.getAsyncMode()) {
					ptrProps.nextOutputID();
				}
			}
			else {
				Vector vecPrintData = new Vector();
				ptrProps.getStationProps(nStationIndex).getParser()
					.parsePrintData(data, vecPrintData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, nTransactionStation);
				// The parser's output is printed as one request and registered below.
				nPrintID = ptrModel.printData(nStationIndex, vecPrintData, false, true);        	
			}
			if (nPrintID != -1) {
				handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
			}
		}
		catch (JposException de) {
			throw de;
		}
		catch (Exception pe) {
			System.out.println("transactionPrint: Exception: " + pe);
		}
	}

	private void handleRotationInTransaction(int nStationIndex, int data) throws JposException {

		int nPrintID = -1;
		StationData sData = ptrData.getStationData(nStationIndex);

		// Replays rotatePrint's state changes for a queued rotation request, with the same steps,
		// after the checks were done at queue time.
		if (data == POSPrinterConst.PTR_RP_NORMAL) { // end of a sideways rotation section

			dc.trace(2,
				"..leaving rotated print mode");

			if (sData.getTextRotation() == POSPrinterConst.PTR_RP_ROTATE180) {
				// no rotation deferral required for 180 -- but we still need to tell the
				// model that we're leaving rotation mode
				sData.stateHasChanged();
			}
			else {
				Vector sidewaysPrintData = sData.getSidewaysPrintList();
				byte[] sidewaysPrintBuffer = ptrProps.getStationProps(nStationIndex)
					.getSidewaysParser().buildPrintData(sidewaysPrintData);

				// clear out the vector and set the SPL to null to prevent another pass
				sidewaysPrintData.removeAllElements();
				sData.setSidewaysPrintList(null);

				// replace the previous SPL with the final expanded print buffer
				sidewaysPrintData.addElement(sidewaysPrintBuffer);
				// Only one request carries the whole rotated buffer; its id is registered at the
				// end.
				nPrintID = ptrModel.printData(nStationIndex, sidewaysPrintData, false, true);        	

				// step output ID back if asynchronous
				if (ptrProps.getAsyncMode()) {
					ptrProps.prevOutputID();
				}
			}
		}
		else { // begin a sideways rotation section

			// reset the parser and allocate a destination vector if sideways rotation
			ptrProps.getStationProps(nStationIndex).getParser().reset();
				
			if (data == POSPrinterConst.PTR_RP_ROTATE180) {
				// no rotation deferral required for 180 -- but we still need to tell the
				// model that we're entering rotation mode
				sData.stateHasChanged();
			}
			else {
				sData.setSidewaysPrintList(new Vector());
			}
		}

		// Rotation is stored after the buffered data was handled, as in rotatePrint.
		sData.setTextRotation(data);
		
		if (nPrintID != -1) {
			handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
		}
	}

	private void handleCutTransaction(int data) throws JposException {

		// the cut is always sent to the receipt station
		int nStationIndex = 1;
		// The cut is checked again with the rotation flag against the transaction station, so a
		// cut queued while rotated fails at replay if rotation is still active.
		checkEntry(7 | 0x10000 | 0x80000 | 0x200000, nTransactionStation);
		ptrProps.getStationProps(nStationIndex).getParser().reset();
		ByteBuffer bbPrintBuf = new ByteBuffer(10);
		bbPrintBuf.addData(ptrData.getEscapeSequences().getReceiptCutPaper(data));
		// 10 is the newline byte that cutPaper appends as '\n'.
		bbPrintBuf.addByte((byte) 10);
		Vector vecPrintData = new Vector();
		vecPrintData.addElement(bbPrintBuf.removeData());
		handleOutstandingRequest(ptrModel.printData(nStationIndex, vecPrintData, false, true), ptrProps.getAsyncMode());
	}

	public void handleBarcodeTransaction(int nStation, Vector data) throws JposException {

		// The full bar code checks run again against the transaction station, including bar code
		// support and normal rotation.
		checkEntry(7 | 0x10000 | 0x40000 | 0x80000 | 0x200000, nTransactionStation);

		ptrProps.getStationProps(nStation).getParser().reset();
		// Vector layout: 0 data string, 1 type, 2 height, 3 width, 4 alignment, 5 text position,
		// and for types 110 and 123 a byte array at 6.
		String strData = (String) data.elementAt(0);
		int nType = ((Integer) data.elementAt(1)).intValue();

		int nHeight = ((Integer) data.elementAt(2)).intValue();
		// the requested width is not used; the bar width comes from the properties
		((Integer) data.elementAt(3)).intValue();
		int nAlign = ((Integer) data.elementAt(4)).intValue();
		int nTextPos = ((Integer) data.elementAt(5)).intValue();

		// get byte array for barcode to print
		byte[] barcode = PrinterHelpers.convertJavaPOSStringToByteArray(strData);
			
		if (nType == 110 || nType == 123) {
			barcode = (byte[]) data.elementAt(6);
		}				

		// older devices use a 3:1 (24 x 8) character box, newer ones a 2:1 (24 x 12) box
		if (!ptrData.getCapabilities().hasCapability(Integer.MIN_VALUE)) {
			// Multiplying an int by 0.75 with *= truncates, e.g. 100 becomes 75 and 99 becomes 74.
			nHeight *= 0.75;  // this convert the height to the 2:1 character box
		}
		nHeight = ptrData.getStationData(nStation).getMetrics()
			.convertFromMapMode(true, nHeight);
		// The module width comes from ptrProps' configured bar code width set in readConfig, not
		// from doWidthCalc as on the direct path.
		byte[] bcPrintData = ptrData.getEscapeSequences().getStationPrintBarCode(nStation,
			barcode,
			nType,
			nHeight,
			ptrProps.getBarCodeWidth(),
			nAlign,
			nTextPos,
			nRotateSpecialVal,
			0, 0,
			ptrData.getBC93ssSuppressOption(),
			false);

		Vector vecPrintData = new Vector();
		vecPrintData.addElement(bcPrintData);
		// The print flag is true unless alignment is left (-1), as printBarCode computes it.
		int nPrintID = ptrModel.printData(nStation, vecPrintData, nAlign != -1, true);
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}

	public void handleBitmapTransaction(int nStation, Vector data) throws JposException {

		int nPrintID = -1;

		// The bitmap checks are repeated against the transaction station at replay, including
		// graphics support and normal rotation.
		checkEntry(7 | 0x10000 | 0x20000 | 0x80000 | 0x200000, nTransactionStation);

		try {
			String strData = (String) data.elementAt(0);
			int nWidth = ((Integer) data.elementAt(1)).intValue();
			int nHeight = ((Integer) data.elementAt(2)).intValue();
			// The file is loaded only now, so a file changed or removed after queuing affects the
			// replayed print.
			ImageData imgData = ImageData.loadImage(ptrData.getStationData(nStation), 
				strData, nWidth, nHeight, dc);

			Vector vecPrintData = new Vector(1);
			vecPrintData.addElement(imgData);
			
			nPrintID = ptrModel.printData(nStation, vecPrintData, false, true);
		}
		catch(POSPrinterModelException pe) {
			throw createJposException(pe);
		}
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode()); 
	}

	/**
	 * Allows an application to validate the format of print data before the data is sent to the printer.
	 * The <i>validationData</i> parameter contains the data string to be validated.
	 * If data is valid, the method completes successfully; otherwise, the method
	 * throws an exception that includes the character position at which the
	 * error occurred.
	 *
	 * @param nStation The desired print station.
	 * @param strData The data string to be validated.
	 * @throws JposException
	 */
	public void validateData(int nStation, String strData) throws JposException {

		dc.trace(1,
			"+validateData(%d, %s)", new Object[] {new Integer(nStation), strData});

		int nFlags = 0x10000 | 7;

		synchronized(oDataLock) {

			// Station mapping and the inherited check only; no busy or rotation checks, since
			// nothing is printed.
			byte nStationIndex = checkEntry(nFlags, nStation);

			// Uses the parser that printNormal would use now: the sideways parser while the
			// station is in sideways rotation, otherwise the normal parser.
			ParseDataBase parseDB = (ptrData.getStationData(nStationIndex).isSidewaysTextRotation()) ? 
				ptrProps.getStationProps(nStationIndex).getSidewaysParser() :
				ptrProps.getStationProps(nStationIndex).getParser();

			// datum[0] receives a JavaPOS result code and datum[1] the failing character position,
			// which is appended to the ValidationFailed text, e.g. position 12 gives the text
			// followed by "12.".
			int[] datum = new int[2];
			parseDB.validatePrintData(strData, datum, nStation);
			if (datum[0] != JposConst.JPOS_SUCCESS) {
				String strErrorString = ptrResources.getString("ValidationFailed") + datum[1] + ".";
				throw new JposException(datum[0], strErrorString);
			}
		}
			
		dc.trace(8,
			"-validateData()");
	}

	/**
	 * Checks the health of the service.  It can perform an internal test,
	 * an external test or an interactive test as indicated by the
	 * <i>level</i> parameter.  The result text is kept for the
	 * <b>CheckHealthText</b> property.
	 *
	 * @param level the check health level to perform.
	 * @throws JposException
	 */
	@Override
	public void checkHealth(int level) throws JposException {

		dc.trace(1,
			"+checkHealth(%d)", new Object[] {new Integer(level)});
			
		String strHealthChecked;

		synchronized(oDataLock) {

			JposException je = null;

			// station indices: 0 journal, 1 receipt, 2 slip
			try {
				// No 0x10000 flag, so no station is mapped here; only the inherited check and the
				// busy test apply.
				checkEntry(7 | 0x200000, 0);

				// also check the receipt station for external and interactive tests
				if (ptrData.isStationPresent(1) && 
					(level == JposConst.JPOS_CH_EXTERNAL || level == JposConst.JPOS_CH_INTERACTIVE)) {
					// External and interactive tests also need the receipt out of rotated mode,
					// because they print on it.
					checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_RECEIPT);
				}

				if (level == JposConst.JPOS_CH_INTERACTIVE) {
					if (ptrData.isStationPresent(0)) {
						checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_JOURNAL);
					}
					if (ptrData.isStationPresent(2)) {
						checkEntry(0x10000 | 0x80000, POSPrinterConst.PTR_S_SLIP);
					}
					// flush away any sideways text data
					clearOutput();
				}
			}
			catch (JposException ce) {
				je = ce;
			}

			// Any check failure sets CheckHealthText to the general failure text before the
			// exception is rethrown.
			if (je != null) {
				sCheckHealthText = ptrResources.getString("CheckHealthGeneralFailure");
				throw je;
			}

			switch (level) {
				case JposConst.JPOS_CH_INTERNAL:
					try {
						// The internal test only exchanges data with the printer; nothing is
						// printed.
						ptrModel.testPrinterCommunications();
						strHealthChecked = "CheckHealthInternalSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				case JposConst.JPOS_CH_EXTERNAL:
					Vector vecPrintData = new Vector(1);
					try {

						// put out some text
						if (ptrData.isStationPresent(1)) {
							// The external test prints the diagnostic page on the receipt, on the
							// journal if there is no receipt, or falls back to the communications
							// test.
							ptrProps.getStationProps(1).getParser()
								.parsePrintData(getDiagString(1), vecPrintData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, POSPrinterConst.PTR_S_RECEIPT);
							ptrModel.printDataImmediate(1, vecPrintData);
						}
						else if (ptrData.isStationPresent(0)) {
							ptrProps.getStationProps(0).getParser()
								.parsePrintData(getDiagString(0), vecPrintData, String.valueOf(ptrData.getCharacterSet()), bMapCharacterSet, POSPrinterConst.PTR_S_JOURNAL);
							ptrModel.printDataImmediate(0, vecPrintData);
						}
						else {
							ptrModel.testPrinterCommunications(); // invoke a simple health test
						}
	
						strHealthChecked = "CheckHealthExternalSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				case JposConst.JPOS_CH_INTERACTIVE:
					PrinterCheckHealthDialog dlgInteractive = new PrinterCheckHealthDialog(this);
					dlgInteractive.pack();
					
					// replace ourselves with the dialog as the interim handler
					ptrModel.removePOSPrinterEventListener(this);
					// While the dialog is shown it receives the model's printer events instead of
					// this service; its answers then overwrite the cover and paper properties.
					ptrModel.addPOSPrinterEventListener(dlgInteractive);
						
					// validate the printer
					dlgInteractive.show();

					// simulate the event effect on the props
					// cover open
					ptrProps.setCoverOpen(dlgInteractive.getCoverOpen());
	
					// receipt near end
					ptrProps.getStationProps(1).setPaperLow(dlgInteractive.getReceiptNearEnd());
	
					// receipt empty
					ptrProps.getStationProps(1).setPaperOut(dlgInteractive.getReceiptEmpty());
	
					// journal near end
					ptrProps.getStationProps(0).setPaperLow(dlgInteractive.getJournalNearEnd());
	
					// journal empty
					ptrProps.getStationProps(0).setPaperOut(dlgInteractive.getJournalEmpty());

					// slip near end
					ptrProps.getStationProps(2).setPaperLow(dlgInteractive.getSlipNearEnd());
	
					// slip empty
					ptrProps.getStationProps(2).setPaperOut(dlgInteractive.getSlipEmpty());
					
					// restore ourselves as the handler
					ptrModel.removePOSPrinterEventListener(dlgInteractive);
					ptrModel.addPOSPrinterEventListener(this);
						
					// The dialog is disposed after this service is listener again, so no event is
					// lost between the two.
					dlgInteractive.dispose();
				
					try {
						ptrModel.testPrinterCommunications();
						strHealthChecked = "CheckHealthInteractiveSuccess";
					}
					catch (POSPrinterModelException me) {
						throw createJposException(me);
					}
					break;
				default:
					sCheckHealthText = ptrResources.getString("BadCheckHealthLevel");
					throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString("BadCheckHealthLevel"));
			}
			// strHealthChecked is a resource key; its text becomes CheckHealthText only after the
			// chosen test passed.
			sCheckHealthText = ptrResources.getString(strHealthChecked);
		}

		dc.trace(8,
			"-checkHealth()");
	}

	/**
	 * Disables the underlying model.  Also performs necessary
	 * service specific actions. (i.e. cleanup)
	 *
	 * @throws JposException
	 */
	@Override
	protected void disableService() throws JposException {

		dc.trace(16,
			"+POSPrinterService.disableService()");

		// abort whatever's happening
		ptrModel.abortOutput();
		// Output is aborted, then the listener removed, before the superclass disables the
		// service.
		ptrModel.removePOSPrinterEventListener(this);

		super.disableService();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(3);
		}

		dc.trace(128,
			"-POSPrinterService.disableService()");
	}

	/**
	 * Enables the underlying model.  Also performs necessary
	 * service specific actions. (i.e. init)
	 *
	 * @throws JposException
	 */
	@Override
	protected void enableService() throws JposException {

		dc.trace(16,
			"+POSPrinterService.enableService()");

		// The listener is added before the superclass enables, so events raised while enabling are
		// received.
		ptrModel.addPOSPrinterEventListener(this);
		super.enableService();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(7);
		}

		dc.trace(128,
			"-POSPrinterService.enableService()");
	}

	/**
	 * Returns a JposService compatible reference
	 * to underlying model object.
	 *
	 * @return BaseModel.
	 */
	@Override
	protected BaseModel getModel() {
		return ptrModel;
	}

	/**
	 * Sets model object.
	 *
	 * @param model Base model object.
	 */
	@Override
	protected void setModel(BaseModel model) {

		// A null model also clears ptrData; a real model's printer data re-initializes ptrProps.
		ptrModel = (POSPrinterModel) model;
		if (model != null) {
			ptrData = ptrModel.getPrinterData();
			// (re)-initialize props with the new printer data
			ptrProps.initialize(ptrData, this);
		}
		else {
			ptrData = null;
		}
	}

	/**
	 * Returns the model interface class.
	 */
	@Override
	protected Class getModelInterfaceClass() {
		return POSPrinterModel.class;
	}
	
	/**
	 * Releases exclusive control over the POSPrinter device. Pending output
	 * is aborted before the device is released.
	 *
	 * @throws JposException
	 */
	@Override
	public void release() throws JposException {
		// Outstanding output is aborted before exclusive access is given up, then state 1 is
		// reported to the shared model.
		checkEntry(3);
		ptrModel.abortOutput();
		super.release();
		if (m_objCommonModel != null) {
			m_objCommonModel.setPrinterServiceState(1);
		}
	}


    protected void readConfig() {
        ptrProps.setAutoLineFeed(
                configData.getBooleanProperty("AutoLineFeed", true));

        try {
            // A missing or unreadable AllowFlipSlip setting leaves slip flipping allowed.
            m_bAllowFlipSlip =
                    configData.getBooleanProperty("AllowFlipSlip", true);

        } catch (Exception e) {
            m_bAllowFlipSlip = true;
        }
        ptrProps.setSlipToTopOfForm(
                configData.getBooleanProperty("SlipToTopOfForm", true));

        // Capabilities 0, 1 and 2: default, minimum and maximum bar code width
        int nBarCodeWidth =
                configData.getIntProperty("BarCodeWidth",
                ptrData.getCapabilities().getIntCapability(0));

        // A configured width outside [minimum, maximum] falls back to the default, e.g. with
        // default 3, minimum 2 and maximum 6, a value of 8 becomes 3 and 5 stays 5.
        if ((nBarCodeWidth
                < ptrData.getCapabilities().getIntCapability(1))
                || (nBarCodeWidth
                > ptrData.getCapabilities().getIntCapability(2))) {
            ptrProps.setBarCodeWidth(
                ptrData.getCapabilities().getIntCapability(0));
        } else {
            ptrProps.setBarCodeWidth(nBarCodeWidth);
        }
    }

    public void resetProperties(int nStateClass) {
        super.resetProperties(nStateClass);

        // Only state class 3 and above drop the model and reset ptrProps; lower classes only reach
        // the superclass.
        if (nStateClass >= 3) {
            ptrModel = null;
            ptrProps.resetProperties(nStateClass);
        }
    }

    public void fireErrorEvent(JavaPOSErrorEvent obj) {
        dc.trace(16, "+POSPrinterService.fireErrorEvent()");

        ExtraErrorEventData extraErrorData = (ExtraErrorEventData)
                obj.getAssociatedData();

        // The event's associated data supplies ErrorLevel, ErrorStation and ErrorString while the
        // event is delivered; without it level and station become 2 and the string empty.
        if (extraErrorData != null) {
            dc.trace(32, "..fireErrorEvent(): Setting " +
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
            dc.trace(33554464, "..fireErrorEvent(): ERROR - Missing" +
                    " extra error data, setting props to defaults");
            ptrProps.setErrorLevel(2);
            ptrProps.setErrorStation(2);
            ptrProps.setErrorString(new String());
        }

        super.fireErrorEvent(obj);

        dc.trace(32, "..fireErrorEvent(): Event complete, " +
                "resetting printer specific properties");
        // After delivery the level goes back to 1 and the string is emptied; ErrorStation keeps
        // its last value.
        ptrProps.setErrorLevel(1);
        ptrProps.setErrorString(new String());

        dc.trace(128, "-POSPrinterService.fireErrorEvent()");
    }

    /**
     * Up to 200 attempts 2 ms apart, about 0.4 s, to find a tracker for a callback that arrives
     * before handleOutstandingRequest has stored it.
     */
    private final int NUMBER_OF_RETRIES = 200;
    private final int SLEEP_VALUE = 2;
    public void printerErrorOccurred(PrinterErrorEvent obj) {
        dc.trace(16,
                "+POSPrinterService.printerErrorOccurred()");

        int nReqID = obj.getRequestID();
        dc.trace(32, "pEO nReqID = " + nReqID);

        boolean bFoundEntry = false;
        RequestTracker rt = null;

        // The request tracker may not be registered yet, so retry for a while
        int nRetries = NUMBER_OF_RETRIES;
        while (nRetries-- > 0) {
            // remove takes the tracker out of the table; for an async retry it is put back below.
            rt = (RequestTracker) htOutstandingReqs.remove(new Integer(nReqID));

            if (rt == null) {
                try {Thread.sleep(SLEEP_VALUE);} catch(Exception e) {}
                dc.trace(33554464, "..POSPrinterService.printerErrorOccurred(): missing request tracker for completed request %d", new Object[] { new Integer(nReqID) });
                continue;
            }

            bFoundEntry = true;
            break;
        }

        if (bFoundEntry) {
            // Defaults are failure (111) with no extended code; model error codes map like
            // createJposException, e.g. 10 gives extended (114) with extended code 201 and the
            // CoverOpen text.
            int nJOSError = 111;
            int nJOSXError = 0;
            String sErrorMsg = null;
            int nEELevel = 2;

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

            if (rt.isAsyncRequest()) {
                // State 4 (error) while the application handles the error event.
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

                // The model's callback thread blocks here until the application has processed the
                // error event.
                eventManager.enqueueErrorEvent(evt);

                while (evt.getProcessingCompletedEvent().waitEvent(
                        -1L) == false) {
                }

                // A response of 11 (retry) becomes action 1 for the model, any other response
                // action 0.
                obj.setAction(evt.getErrorResponse() == 11 ? 1 : 0);

                dc.trace(32, "Got EE response = " +
                        evt.getErrorResponse());
                // A response of 12 (clear) drops queued output error events and makes the state
                // idle (2), reporting idle if FlagWhenIdle is set.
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
                    // Any other response sets state 3 (busy) and stores the tracker again under
                    // the same id, so the retried request's completion finds it.
                    htOutstandingReqs.put(new Integer(nReqID), rt);
                }

            } else {
                // Synchronous requests carry the error back to the caller waiting in
                // handleOutstandingRequest, which throws it.
                rt.setErrorCode(nJOSError);
                rt.setErrorCodeExtended(nJOSXError);

                if (sErrorMsg != null && sErrorMsg.length() > 0) {
                    rt.setErrorMessage(sErrorMsg);
                }

                rt.getRequestDoneEvent().setEvent();
            }
        }

        dc.trace(128,
                "-POSPrinterService.printerErrorOccurred()");
    }

    public void printerRequestCompleted(PrinterRequestCompleteEvent obj, boolean bOk) {
        dc.trace(16,
                "+POSPrinterService.printerRequestCompleted()");

        int nReqID = obj.getRequestID();
        dc.trace(32, "pRC nReqID = " + nReqID);

        boolean bFoundEntry = false;
        RequestTracker rt = null;

        // The request tracker may not be registered yet, so retry for a while
        int nRetries = NUMBER_OF_RETRIES;
        while (nRetries-- > 0) {
            // Like the error path, the tracker may not yet be stored, so lookups are retried up to
            // 200 times.
            rt = (RequestTracker) htOutstandingReqs.remove(new Integer(nReqID));

            if (rt == null) {
                try {Thread.sleep(SLEEP_VALUE);} catch(Exception e) {}
                dc.trace(33554464, "..POSPrinterService.printerRequestCompleted(): missing request tracker for completed request %d", new Object[] { new Integer(nReqID) });
                continue;
            }

            // Drop all outstanding requests if a clear was requested
            if(m_bClearOutput == true)
            {
                // After clearOutput every other tracker is discarded once any request completes.
                htOutstandingReqs.clear();
                m_bClearOutput = false;
            }

            // When nothing remains outstanding the state becomes idle (2) and a requested idle
            // event is sent once, which also clears FlagWhenIdle.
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

        if (bFoundEntry) {
            // Async completions queue an output complete event with the output ID given in
            // handleOutstandingRequest; synchronous ones wake the waiting caller.
            if (rt.isAsyncRequest()) {
                eventManager.enqueueEvent(new JavaPOSOutputCompleteEvent(
                        rt.getOutputID()));

            } else {
                rt.getRequestDoneEvent().setEvent();
            }

        } else
            throw new Error("printerRequestCompleted: Request never finished");

        dc.trace(128,
                "-POSPrinterService.printerRequestCompleted()");
    }

    public void printerStatusChanged(PrinterStatusChangeEvent obj) {
        dc.trace(16,
                "+POSPrinterService.printerStatusChanged()");
        int nJOSStatus = -1;
        // Model status values map to status update events and to the cover and paper properties
        // read by getCoverOpen, getRecEmpty, getRecNearEnd, getSlpEmpty and getSlpNearEnd; unknown
        // values change nothing.
        switch (obj.getStatus()) {
            case 0:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): IDLE");
                // Idle is reported only while FlagWhenIdle is set; the flag itself is not cleared
                // here.
                if (ptrProps.getFlagWhenIdle()) {
                    nJOSStatus = 1001;
                }
                break;

            case 1:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): COVER OPEN");
                nJOSStatus = 11;
                ptrProps.setCoverOpen(true);
                break;

            case 2:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): COVER CLOSED");
                nJOSStatus = 12;
                ptrProps.setCoverOpen(false);
                break;

            case 3:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER OK");
                nJOSStatus = 26;
                ptrProps.getStationProps(1).setPaperLow(false);
                ptrProps.getStationProps(1).setPaperOut(false);
                break;

            case 4:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER LOW");
                nJOSStatus = 25;
                ptrProps.getStationProps(1).setPaperLow(true);
                ptrProps.getStationProps(1).setPaperOut(false);
                break;

            case 5:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): RECEIPT PAPER EMPTY");
                nJOSStatus = 24;
                ptrProps.getStationProps(1).setPaperLow(true);
                ptrProps.getStationProps(1).setPaperOut(true);
                break;

            case 6:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER OK");
                nJOSStatus = 29;
                ptrProps.getStationProps(2).setPaperLow(false);
                ptrProps.getStationProps(2).setPaperOut(false);
                break;

            case 7:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER EMPTY");
                nJOSStatus = 28;
                ptrProps.getStationProps(2).setPaperLow(true);
                ptrProps.getStationProps(2).setPaperOut(false);
                break;

            case 8:
                dc.trace(64, "..POSPrinterService." +
                        "printerStatusChanged(): SLIP PAPER EMPTY");
                nJOSStatus = 27;
                ptrProps.getStationProps(2).setPaperLow(true);
                ptrProps.getStationProps(2).setPaperOut(true);
                break;
        }
        // -1 means no event, as for idle without FlagWhenIdle.
        if (nJOSStatus != -1) {
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(nJOSStatus));
        }

        dc.trace(128,
                "-POSPrinterService.printerStatusChanged()");
    }

    /**
     * True between pageModePrint(PTR_PM_PAGE_MODE) and the end of page mode.
     */
    boolean isPageMode() {
        return bPageMode;
    }

    /**
     * Maps a JavaPOS station to the model's station index, as checkEntry does.
     */
    int getInternalStationNumber(int nStation) throws JposException {
        return checkEntry(0x10000, nStation);
    }

    byte checkEntry(int nFlags, int nStation)
            throws JposException {
        int nParsedStation = 0;
        // The inherited checks run first, so state errors win over station and capability errors.
        super.checkEntry(nFlags);

        // The busy test (0x200000) fails only in synchronous mode while the model is not idle and
        // reports an error.
        if ((nFlags & 0x200000) != 0 &&
                ptrProps.getAsyncMode() == false &&
                ptrModel.isIdle() == false &&
                ptrModel.isInError() == true) {
            dc.trace(33554432, "!Exception raised: Printer is busy");
            throw new JposException(106,
                    ptrResources.getString("Busy"));
        }

        if ((nFlags & 0x10000) != 0) {
            // Map the station code to the model's station index;
            // indices 3 and above stand for station combinations
            switch (nStation) {
                // Station codes 1, 2 and 4 map to indices 0, 1 and 2; code 3 or 32771 maps to 3, 5
                // or 32773 to 4, 6 or 32774 to 5. An unknown code such as 8 is BadParameter.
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
                    dc.trace(33554432, "!Exception raised: Station " +
                            "parameter is illegal");
                    throw new JposException(106,
                            ptrResources.getString("BadParameter"));
            }

            // Single stations must be present; combinations are checked against the printer's
            // combination mask instead.
            if (nParsedStation < 3) {
                if (ptrData.isStationPresent(nParsedStation) == false) {
                    dc.trace(33554432, "!Exception raised: Station " +
                            "not present");
                    throw new JposException(106,
                            ptrResources.getString("NoStation"));
                }

            } else {
                // Indices 3, 4 and 5 map to masks 1, 2 and 4 tested against printer integer
                // capability 4, e.g. code 6 needs bit 4 set.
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
                    dc.trace(33554432, "!Exception raised: Station " +
                            "combination not supported");
                    throw new JposException(106,
                            ptrResources.getString("BadDualStation"));
                }
            }
        }
        // Without 0x10000 the index stays 0, so the feature flags below then test station index 0.
        StationData stData = ptrData.getStationData(nParsedStation);

        // Graphics use station capability bit 16 and bar codes bit 8, the same bits as
        // getCapRecBitmap and getCapRecBarCode.
        if ((nFlags & 0x20000) != 0) {
            if (stData.getCapabilities().hasCapability(16) == false) {
                dc.trace(33554432, "!Exception raised: Station does" +
                        " not support graphics");
                throw new JposException(106,
                        ptrResources.getString("NoGraphics"));
            }
        }

        if ((nFlags & 0x40000) != 0) {
            if (stData.getCapabilities().hasCapability(8) == false) {
                dc.trace(33554432, "!Exception raised: Station does" +
                        " not support bar codes");
                throw new JposException(106,
                        ptrResources.getString("NoBarCodes"));
            }
        }

        // 0x80000 demands normal rotation (1); 0x100000 also allows 180 degrees (259), refusing
        // only sideways rotation.
        if ((nFlags & 0x80000) != 0) {
            if (stData.getTextRotation() != 1) {
                dc.trace(33554432, "!Exception raised: Station in " +
                        "rotated print mode");
                throw new JposException(106,
                        ptrResources.getString("NoRotation"));
            }
        }

        if ((nFlags & 0x100000) != 0) {
            if (stData.getTextRotation() != 1 &&
                    stData.getTextRotation() != 259) {
                dc.trace(33554432, "!Exception raised: Station in " +
                        "sideways print mode");
                throw new JposException(106,
                        ptrResources.getString("NoSideways"));
            }
        }

        // The index is 0 to 5, so the cast to byte is lossless.
        return (byte) nParsedStation;
    }

    protected JposException createJposException(POSPrinterModelException e) {
        dc.trace(16,
                "+POSPrinterService.createJposException()");
        int nJOSError;
        int nJOSXError;
        String sErrorMsg;
        JposException gje;

        // Model error codes map to: 10 cover open, 9 timeout (112), 21 busy (113), 6 invalid slip
        // action (106), 7 and 8 extended slip errors (114), anything else failure (111). The
        // resource text is looked up by key and the model exception kept as cause.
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

        gje = new JposException(
                nJOSError, nJOSXError, ptrResources.getString(sErrorMsg), e);
        dc.trace(128,
                "-POSPrinterService.createJposException()");

        return gje;
    }

    private void doSlipAction(int nOp, int nPosition)
            throws JposException {
        dc.trace(16,
                "+POSPrinterService.doSlipAction(%d, %d)",
                new Object[] {new Integer(nOp), new Integer(nPosition)});
        // Slip operations from the callers: 0 begin insertion, 1 end insertion, 2 begin removal, 3
        // end removal, 6 flip. Each goes through the enabled, slip present and busy checks.
        checkEntry(7 | 0x10000 | 0x200000, 4);

        try {
            // The third argument is always false from this service.
            ptrModel.doSlipAction(nOp, nPosition, false);

        } catch (POSPrinterModelException e) {
            throw createJposException(e);
        }
        dc.trace(128,
                "-POSPrinterService.doSlipAction()");
    }


	/**
	 * Creates a string for diagnostic purposes based on the characters in the code page and the Character Set.
	 * @param stationId the station the diagnostic string is built for.
	 * @return the diagnostic string.
	 */
	String getDiagString(int stationId) {
		StringBuffer sb = new StringBuffer();
		String normalPrint = new String("\u001b|N");
		String fontA = new String("\u001b|cA");
		// Line width in characters drives the separator length and the sample line lengths below.
		int nLineChars = ptrData.getStationData(stationId).getMetrics().getCharactersPerLine();
		StationCapabilities sCaps = ptrData.getStationData(stationId).getCapabilities();
		// A row of nLineChars hyphens plus newline, used as separator between the sections.
		char[] cHyphen = new char[nLineChars + 1];
		for (int i = 0; i < nLineChars; i++) {
			cHyphen[i] = '-';
		}
		cHyphen[nLineChars] = '\n';
		sb.append(normalPrint);
		sb.append(cHyphen);
		sb.append(fontA);
		sb.append(sDeviceServiceDescription);
		sb.append("\n");
		sb.append(fontA);
		sb.append(ptrModel.getPhysicalDeviceDescription());
		sb.append("\n");
		sb.append(fontA);
		sb.append("Version ");
		// Version split, e.g. 1014009 prints as 1.14.9.
		sb.append(nDeviceServiceVersion / 1000000);
		sb.append(".");
		sb.append((nDeviceServiceVersion / 1000) % 1000);
		sb.append(".");
		sb.append(nDeviceServiceVersion % 1000);
		sb.append("\n");

		// On station index 2 the character sample is printed only if the slip supports full slip
		// (capability 512).
		boolean bStation2SupportsSlipPrint = ptrData.isStationPresent(2)
				&& ptrData.getStationData(2).getCapabilities().hasCapability(512);

		if ((stationId != 2) || bStation2SupportsSlipPrint) {

			// character table from 0x20 to 0xff
			char[] cs = new char[225];

			// Fills cs with the characters 0x20 to 0xFF, 224 values.
			for (char c = ' '; c <= 0xff; c++) {
				cs[c - ' '] = c;
			}
			sb.append(cHyphen);

			sb.append("SH/SW: ");
			// Each sample line starts at offset 16 (character '0') and prints nLineChars - 7
			// characters after the 7 character label, filling one line; double wide lines use half
			// the width.
			sb.append(cs, 16, nLineChars - 7);
			sb.append("\n");

			if (sCaps.hasCapability(64)) {
				sb.append("\u001b|3C" + "DH/SW: ");
				sb.append(cs, 16, nLineChars - 7);
				sb.append("\n");
			}
			if (sCaps.hasCapability(128)) {
				sb.append("\u001b|2C" + "SH/DW: ");
				sb.append(cs, 16, (nLineChars / 2) - 7);
				sb.append("\n");
			}
			if (sCaps.hasCapability(256)) {
				sb.append("\u001b|4C" + "DH/DW: ");
				sb.append(cs, 16, (nLineChars / 2) - 7);
				sb.append("\n");
			}
			sb.append(normalPrint);
			sb.append(cHyphen);

			sb.append(fontA);
			sb.append("CharacterSet-");
			sb.append(ptrData.getCharacterSet());
			sb.append(" (List-");
			sb.append(ptrProps.getCharacterSetList());
			sb.append(");\n");
			sb.append(fontA);

			sb.append("LineChars-");
			sb.append(ptrData.getStationData(stationId).getMetrics().getCharactersPerLine());

			sb.append(" (List-");
			sb.append(ptrProps.getStationProps(stationId).getLineCharsList());
			sb.append(")\n");

			sb.append(cs);
			sb.append("\n");
			
			sb.append(cHyphen);

			// feed out the paper
			if (stationId == 1 && ptrData.getCapabilities().hasCapability(4)) {
				int lines = ptrData.getStationData(1).getMetrics().getLinesToPaperCut() ;
				sb.append("\u001b|" + lines + "fP");
				sb.append("\n");
			}
		}
		return new String(sb);
	}

	/**
	 * Registers an outstanding request and, for synchronous requests, waits until it is done.
	 * @param nRequestID the request id of the outstanding request.
	 * @param bAsync whether or not the outstanding request is asynch (true) or synch (false)
	 * @exception JposException the error reported for a failed synchronous request.
	 */
	private void handleOutstandingRequest(int nRequestID, boolean bAsync) throws JposException {
		// The model reports every request printData queues through its completion and error
		// events, so the waiting for a sync call is done here, not in the model.
		// Async requests get an output ID and return at once. Sync requests get an event to wait
		// on, and their errors are thrown here.
		RequestTracker mDone = new RequestTracker(nRequestID, bAsync);
		if (bAsync) {
			// Async requests take the next output ID at registration, which the completion
			// callback reports in its event.
			mDone.setOutputID(ptrProps.nextOutputID());
		} else {
			mDone.setRequestDoneEvent(new Event());
		}

		dc.trace(32, "hOR nReqID = " + nRequestID);

		synchronized (oDataLock) {
			// The tracker is stored under the lock; callbacks may already be retrying for it.
			htOutstandingReqs.put(new Integer(nRequestID), mDone);
		}
		if (!bAsync) {
			// wait for synch request to be done
			while (!mDone.getRequestDoneEvent().waitEvent(-1L)) {
				// waitEvent(-1) is retried until it reports the event set, so an interrupted wait
				// just logs and waits again.
				dc.trace(33554432,
						"..handleOutstandiingRequest waitEvent() interrupted, trying again");
			}
			// throw the error if it occured
			int nErrorCode = 0;
			// A non-zero error code stored by printerErrorOccurred is thrown with its extended
			// code and message.
			if ((nErrorCode = mDone.getErrorCode()) != 0) {
				throw new JposException(mDone.getErrorCode(), mDone.getErrorCodeExtended(), mDone.getErrorMessage());
			}
		}
	}

	/**
	 * downloads the logo
	 * @param pImage the image data object
	 * @param pStation the station the download is sent to
	 * @exception JposException from handleOutstandingRequest
	 */
	void download(LogoImageData pImage, byte pStation, DataCapture dc) throws JposException {
		Vector image = new Vector(1);
		image.addElement(pImage);
		// The logo goes to the model as one request and is registered like any print request.
		handleOutstandingRequest(ptrModel.printData(pStation, image, false, true), ptrProps.getAsyncMode());
	}

	/**
	 * clears the flash
	 * @param pStation is the station for the command to be given to.
	 * @exception JposException from handleOutstandingRequest
	 * @see handleOutstandingRequest
	 */
	void clearFlash(byte pStation, DataCapture dc) throws JposException {
		// The flash request is sent through printData and registered like a print job.
		FlashRequest fReq = new FlashRequest(new byte[] { 1 }, ptrModel);
		Vector directions = new Vector(1);
		directions.addElement(fReq);
		int nPrintID = ptrModel.printData(pStation, directions, false, true);
		fReq.getRequestID();
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}

	/**
	 * determines the logo size available in flash.
	 * Tries to allocate flash for logo sizes from 0x1A downward until an allocation succeeds.
	 * @param pStation : Station used for the download
	 * @throws JposException from allocateFlashLogo
	 */
	void setLogoSizeAvailable(byte pStation, DataCapture dc) throws JposException {
		// check biggest first
		for (int nSize = 0x1a; nSize > 0;) {
			// Sizes are tried from 26 down to 1; the first one answered with 0x06 is kept, e.g. if
			// 26 and 25 get 0x15 and 24 gets 0x06 the loop stops at 24. If none succeeds the loop
			// ends without error.
			int nStat = allocateFlashLogo(pStation, nSize, dc);
			if (nStat == 0x06)
				break;
			nSize--;
		}
	}

	/**
	 * allocates flash for logos of the given size
	 * @param pStation the station for this command
	 * @param pSize the allocation size for the flash
	 * @throws JposException from commonColorPOS, or if the status is unknown
	 * @return the status reported by the printer (0x06 or 0x15)
	 */
	int allocateFlashLogo(byte pStation, int pSize, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x04, (byte) pSize });
		commonColorPOS(pStation, fReq, dc);
		int nStatus = fReq.getStatus();
		// Only statuses 0x06 and 0x15 are expected; any other value is error 30 with the status in
		// the text.
		if (nStatus == 6 || nStatus == 0x15) {
			return nStatus;
		}
		throw new JposException(30, "allocateFlashLogo: Unknown status " + nStatus);
	}

	/**
	 * sets the flash logo index
	 * @param pStation the station for this command
	 * @param pDefaultIndex the logo index
	 * @throws JposException from commonColorPOS
	 */
	void setFlashLogoIndex(byte pStation, int pDefaultIndex, DataCapture dc) throws JposException {
		// The index is narrowed to a byte, which is enough for the 0 to 254 slots setBitmap uses.
		FlashRequest fReq = new FlashRequest(new byte[] { 0x05, (byte) pDefaultIndex });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * change flash logo to logo
	 * @param pStation the station for this command
	 * @throws JposException from commonColorPOS
	 */
	void setLogoToFlash(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x03 });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * Sends the reset request to the printer.
	 * @param pStation the station for this command
	 * @throws JposException from commonColorPOS
	 */
	void resetPrinter(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x0a });
		commonColorPOS(pStation, fReq, dc);
	}

	/**
	 * used to get the last write status
	 * @param pStation the station for this command
	 * @return int of the printer status
	 * @throws JposException from commonColorPOS
	 */
	int getLastWriteStatus(byte pStation, DataCapture dc) throws JposException {
		FlashRequest fReq = new FlashRequest(new byte[] { 0x06 }, ptrModel);
		commonColorPOS(pStation, fReq, dc);
		return fReq.getStatus();
	}

	/**
	 * Template for the common color POSPrinter code for this device
	 * @param pStation the station to print the commands to
	 * @param pFReq is the flash request object being printed to
	 * @throws JposException from handleOutstandingRequest
	 */
	void commonColorPOS(byte pStation, FlashRequest pFReq, DataCapture dc) throws JposException {
		// Each flash command is one FlashRequest sent via printData and registered; in synchronous
		// mode the caller reads its status only after completion.
		Vector direction = new Vector(1);
		direction.addElement(pFReq);
		int nPrintID = ptrModel.printData(pStation, direction, false, true);
		pFReq.getRequestID();
		handleOutstandingRequest(nPrintID, ptrProps.getAsyncMode());
	}
	
	@Override
	public void directIO(int pCommand, int[] pData, Object pString) throws JposException {
		try {
			dc.trace(1, "+directIO(%d )", new Object[] { new Integer(pCommand), pData, pString });

			int nReqID = -1;
			synchronized (oDataLock) {
				// check enabled state
				checkEntry(1);
				// Command ranges: 1-2 general, 100-110 flash and logo, 201-249 remote diagnostics,
				// 4177-4209 GS1 bar codes; other commands give error code 0 with the command
				// number in the text.
				if (pCommand >= 1 && pCommand <= 2) {
					processDirectCommands(pCommand, pData, pString);
				} else if (pCommand >= 100 && pCommand <= 110) {
					processDirectFlashCommands(pCommand, pData, pString);
				} else if (pCommand >= 201 && pCommand <= 249) {
					processRemoteDiagnosticsCommand(pCommand, pData, pString);
				} else if (pCommand >= 4177 && pCommand <= 4209) {
					processGS1_DatabarCommand(pCommand, pData, pString);
				} else {
					throw new JposException(0, "Invalid directIO Command!!! " + pCommand);
				}
			}// synch
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			System.out.println("directIO: Exception!!: " + e);
		}
		dc.trace(8, "-directIO()");
	}

	private void processDirectCommands(int pCommand, int[] pData, Object pString) throws JposException {

		switch (pCommand) {
		case 1:
			// Command 1 flips the slip print side unconditionally (side value 3).
			changePrintSide(3);
			break;
		case 2:
			// Command 2 sets the receipt's download bit image density to pData[0], 0 to 3, the
			// same range open() accepts from config.
			if (pData.length > 0 && pData[0] > -1 && pData[0] < 4) {
				nDownloadBitImageDensity = pData[0];
				StationData stationData = ptrData.getStationData(1);
				if (stationData != null) {
					stationData.getGraphicsInfo().setDownloadBitImageDensity(nDownloadBitImageDensity);
				}
			} else {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			break;

		default:
			throw new JposException(106,
					ptrResources.getString("BadParameter"));
		}
	}

	private void processDirectFlashCommands(int pCommand, int[] pData, Object pString) throws JposException {
		int nDataLen;
		String strData = null;
		byte[] bData = null;
		long nWaitTime = 60000L;
		int nStation = 0;
		int nTmp = 0;
		long lTmp = 0L;
		// Flash commands are synchronous only; in async mode they fail with error 20.
		if (ptrProps.getAsyncMode()) {
			throw new JposException(20,
					"directIO Failure : This command cannot be executed in async mode");
		}

		switch (pCommand) {

		// Command 100 forgets the receipt's cached images, sends one command now and a second one
		// at the end; both use the 10 s wait and station value 0.
		case 100:
			// destroy image buffers
			StationProps stationProps = ptrProps.getStationProps(1);
			if (stationProps != null) {
				stationProps.forgetImages();
			}
			bData = new byte[] { 0x1d, 0x40, '1' };
			nWaitTime = 10000;
			sendDirectIO(bData, nWaitTime, nStation);
			bData = new byte[] { 0x1d, (byte) 0xff };
			break;

		// Command 101 works the same way as 100 with different bytes, again forgetting the cached
		// images first.
		case 101:
			// destroy image buffers
			stationProps = ptrProps.getStationProps(1);
			if (stationProps != null) {
				stationProps.forgetImages();
			}
			bData = new byte[] { 0x1d, 0x40, '2' };
			nWaitTime = 10000;
			sendDirectIO(bData, nWaitTime, nStation);
			bData = new byte[] { 0x1b, 0x40 }; // init printer
			break;

		/**
		 * loads characters from pString (GS " 2, ESC % 1)
		 */
		case 102:
			// Commands 102 and 103 append the file named by pString after the fixed prefix; a file
			// that fails validation gives null and nothing is sent.
			bData = new byte[] { 0x1d, 0x22, '2', 0x1b, 0x25, 1 };
			nWaitTime = 10000;
			bData = processLoadChars(bData, (String) pString);
			break;

		/**
		 * loads characters from pString (GS " 1, ESC % 1)
		 */
		case 103:
			bData = new byte[] { 0x1d, 0x22, '1', 0x1b, 0x25, 1 };
			nWaitTime = 10000;
			bData = processLoadChars(bData, (String) pString);
			break;

		/**
		 * pString: "count,address,data"; count must equal the data length, address is 24 bit
		 */
		case 104:
			int nAsciiVal;
			String strTmp;
			if (pString == null || ((String) pString).length() <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			// pString "count,address,data": count 0 to 255 must equal the data length and the
			// address must be 0 to 0xFFFFFF; e.g. "3,4096,abc" gives header bytes with address
			// 0x00, 0x10, 0x00 followed by a, b, c.
			StringTokenizer st = new StringTokenizer((String) pString, ",");
			strTmp = "";
			try {
				nAsciiVal = Integer.parseInt((st.nextToken()).trim());
				nTmp = Integer.parseInt((st.nextToken()).trim());
				strTmp = (st.nextToken()).trim();
			} catch (Exception e) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			nDataLen = strTmp.length();
			// check for parms
			if ((nAsciiVal < 0 || nAsciiVal > 0xff) || (nTmp < 0 || nTmp > 0x00ffffff) || nDataLen != nAsciiVal) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}

			nStation = 0;
			int nIdx = 0;
			bData = new byte[nDataLen + 6];
			bData[nIdx++] = 0x1b;
			bData[nIdx++] = 0x27;
			bData[nIdx++] = (byte) nAsciiVal;
			// The address is written high byte first.
			bData[nIdx++] = (byte) ((nTmp >>> 16) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 8) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 0) & (0xff));
			for (int i = 0; i < nDataLen; i++) {
				bData[nIdx++] = (byte) strTmp.charAt(i);
			}
			nWaitTime = 5000;
			break;

		/**
		 * pString: "count,address"; address is 24 bit, count is also passed to sendDirectIO
		 */
		case 105:
			if (pString == null) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			StringTokenizer st1 = new StringTokenizer((String) pString, ",");
			try {
				nAsciiVal = Integer.parseInt((st1.nextToken()).trim());
				nTmp = Integer.parseInt((st1.nextToken()).trim());
			} catch (Exception e) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			// Command 105 applies the same count and address ranges as 104 and passes the count as
			// the mode value to sendDirectIO.
			if ((nAsciiVal < 0 || nAsciiVal > 0xff) || (nTmp < 0 || nTmp > 0x00ffffff)) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			nStation = nAsciiVal;
			bData = new byte[6];
			nIdx = 0;
			bData[nIdx++] = 0x1b;
			bData[nIdx++] = 0x34;
			bData[nIdx++] = (byte) nAsciiVal;

			bData[nIdx++] = (byte) ((nTmp >>> 16) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 8) & (0xff));
			bData[nIdx++] = (byte) ((nTmp >>> 0) & (0xff));
			nWaitTime = 5000;
			break;

		case 108:
			bData = new byte[] { 0x1d, 0x04, 0x01 };
			nStation = 1;
			// Command 108 sends a query with mode 1 and copies the first reply value into pData[0]
			// when both exist; bData is then null so nothing is sent again.
			int[] temp = sendDirectIO(bData, nWaitTime, nStation);
			// if we have data, return it
			if (temp != null && pData != null)
				pData[0] = temp[0];
			// already sent, nothing more to send
			bData = null;
			break;

		// Commands 109 and 110 send three bytes each, differing only in the last byte.
		case 109:
			bData = new byte[] { 0x1B, 0x25, 1 };
			nWaitTime = 10000;
			break;

		case 110:
			bData = new byte[] { (byte) 0x1B, 0x25, 0 };
			nWaitTime = 10000;
			break;

		/**
		 * pString: five values separated by ", "; the first is the bitmap file name
		 */
		case 106:
			// Command 106 needs receipt integer capability 6 to be positive; pString holds a file
			// name and four numbers separated by commas or spaces.
			if (ptrData.getStationData(1).getCapabilities()
					.getIntCapability(6) <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			st = new StringTokenizer((String) pString, ", ");
			if (st.countTokens() != 5)
				throw new JposException(106, ptrResources.getString("BadParameter"));

			String strTone = st.nextToken();
			int nFreq = Integer.parseInt((st.nextToken()));
			// The first number is capped at 100.
			if (nFreq > 100)
				nFreq = 100;
			int nDiff = Integer.parseInt((st.nextToken()).trim());
			int nLongDuration = Integer.parseInt((st.nextToken()).trim());
			nTmp = Integer.parseInt((st.nextToken()).trim());
			// The second and third numbers must differ and be at most 255; the fourth must not be
			// negative.
			if (nTmp < 0 || nFreq < 0 || nDiff == nLongDuration || nDiff > 0xff || nLongDuration > 0xff) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			// setBitmap loads the file for station code 2 with width -11 (as is) and height -2
			// into slot nDiff - 1, the value the command below carries.
			setBitmap(nDiff, 2, strTone, -11, -2);
			nIdx = 0;
			bData = new byte[11];
			bData[nIdx++] = 0x1B;
			bData[nIdx++] = (byte) 97;
			bData[nIdx++] = (byte) 0x31;
			bData[nIdx++] = 0x1d;
			bData[nIdx++] = (byte) 139;
			bData[nIdx++] = (byte) (nDiff - 1);
			bData[nIdx++] = (byte) 0x55;
			bData[nIdx++] = (byte) (nLongDuration - 1);
			bData[nIdx++] = 0x1B;
			bData[nIdx++] = 0x61;
			bData[nIdx++] = 0x30;
			nWaitTime = 10000;
			break;

		/**
		 * pString: two values separated by ", "
		 */
		case 107:
			if (ptrData.getStationData(1).getCapabilities()
					.getIntCapability(6) <= 0) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			st = new StringTokenizer((String) pString, ", ");
			if (st.countTokens() != 2)
				throw new JposException(106, ptrResources.getString("BadParameter"));

			// Command 107 takes two values, index and mode; the command carries index - 1, e.g.
			// index 1 becomes 0.
			int nIndex = Integer.parseInt((st.nextToken()));
			if (nIndex > 0xff) {
				throw new JposException(106, ptrResources.getString("BadParameter"));
			}
			int nMode = Integer.parseInt((st.nextToken()));
			nIdx = 0;
			bData = new byte[4];
			bData[nIdx++] = 0x1d;
			bData[nIdx++] = (byte) 0x8c;
			bData[nIdx++] = (byte) nMode;
			bData[nIdx++] = (byte) (nIndex - 1);
			nWaitTime = 5000;
			break;

		default:
			throw new JposException(106, ptrResources.getString("BadParameter"));
		}
		// end of switch

		if (bData != null) {
			// Commands that already sent their bytes set bData to null; the rest are sent here
			// with their wait time and station or mode value.
			sendDirectIO(bData, nWaitTime, nStation);
		}
	}


  /**
   * Builds a remote diagnostics command (GS I @ n) and sends it to the printer.
   * Setting commands take their 8 to 15 character argument from data; inquiry
   * commands copy the printer's reply into the given array.
   */
  private void processRemoteDiagnosticsCommand(int command, int[] length, Object data) throws JposException {
    byte[] cmd = null;
    // Default one minute wait used by inquiry commands; setting commands lower it to 5 s.
    long  timeout = 1 * 60 * 1000;
    String command_data = null;
    int limit = 0;
    int[] status = null;

    if (ptrProps.getAsyncMode()) {
      throw new JposException(20,
          "directIO Failure : This command cannot be executed in async mode");
    }
    command_data = (String) data;
    switch (command) {
      case 201:
      case 202: {
        // 201 and 202 take exactly 10 characters, copied after the 4 byte header into a 14 byte
        // command.
        if ((command_data == null) || (command_data.length() != 10)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[0x0e];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 201) ?
            (byte) 0x20 : (byte) 0x21;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 203: {
        // Inquiry commands need the caller's int array to hold at least as many entries as the
        // reply limit (12 here); the limit goes to sendDirectIO and at most that many reply values
        // are copied back.
        if (length.length < 12) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x23;
        limit = 12;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        // cmd is cleared because the inquiry was already sent.
        cmd = null;
      }
      break;
      case 204:
      case 205: {
        // 204 and 205 take exactly 15 characters into a 19 byte command.
        if ((command_data == null) || (command_data.length() != 15)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[19];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 204) ?
            (byte) 0x24 : (byte) 0x25;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 206: {
        if (length.length < 17) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x27;
        limit = 17;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 207: {
        if (length.length < 14) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x2b;
        limit = 14;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 208: {
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x2f;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 209: {
        if (length.length < 14) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x33;
        limit = 14;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 210: {
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x37;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 211:
      case 212: {
        // These setting commands take exactly 8 digits, copied after the header into a 12 byte
        // command.
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }

        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 211) ?
            (byte) 0x80 : (byte) 0x81;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      // Commands without argument send only the 4 byte header.
      case 213: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x82;
        timeout = 5 * 1000;
      }
      break;
      case 214: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x83;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 215:
      case 216: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 215) ?
            (byte) 0x84 : (byte) 0x85;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 217: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x86;
        timeout = 5 * 1000;
      }
      break;
      case 218: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x87;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 219:
      case 220: {
        // Commands 219 to 226 and 246 to 249 need station index 2 to be present.
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 219) ?
            (byte) 0x88 : (byte) 0x89;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 221: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8a;
        timeout = 5 * 1000;
      }
      break;
      case 222: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8b;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 223:
      case 224: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 223) ?
            (byte) 0x8c : (byte) 0x8d;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 225: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8e;
        timeout = 5 * 1000;
      }
      break;
      case 226: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8f;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 227:
      case 228: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 227) ?
            (byte) 0x90 : (byte) 0x91;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 229: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x92;
        timeout = 5 * 1000;
      }
      break;
      case 230: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x93;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 231:
      case 232: {
        // 231 and 232 share the inquiry path and differ only in the last header byte.
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 231) ?
            (byte) 0x97 : (byte) 0xa3;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 233:
      case 234: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }

        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 233) ?
            (byte) 0xa4 : (byte) 0xa5;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 235: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xa6;
        timeout = 5 * 1000;
      }
      break;
      case 236: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xa7;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 237:
      case 238: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 237) ?
            (byte) 0xa8 : (byte) 0xa9;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 239: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xaa;
        timeout = 5 * 1000;
      }
      break;
      case 240: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xab;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 241:
      case 242: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 241) ?
            (byte) 0xac : (byte) 0xad;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 243: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xae;
        timeout = 5 * 1000;
      }
      break;
      case 244: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xaf;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 245: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb3;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 246:
      case 247: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 246) ?
            (byte) 0xb4 : (byte) 0xb5;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 248: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb6;
        timeout = 5 * 1000;
      }
      break;
      case 249: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb7;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      default: {
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
            ptrResources.getString("BadParameter"));
      }
    }

    // Setting and no-argument commands are sent here; their reply is not returned to the caller.
    if (cmd != null) {
      sendDirectIO(cmd, timeout, limit);
    }
  }


   private void processGS1_DatabarCommand(int nCommand, int[] options, Object printData) throws JposException {
      int         currentByte = 0;
      byte[]      buffer   = null;
      long timeout = 1000;
      int mode   = 0; 
      String sData = (String) printData;      
      int nLen = 0, i, j;

      // directIO command codes are offset by 4096
      nCommand -= 4096;

      if(ptrProps.getAsyncMode())
         throw new JposException(20, "directIO Failure : This command cannot be executed in async mode");
      else if(sLogicalName != "A798" && sLogicalName != "A799")
         throw new JposException(20, "directIO Failure:  GS1-Databar barcodes not implemented for " + sLogicalName );

      // Data bytes use the platform default charset; empty data is refused.
      byte[] bData = sData.getBytes();
      if (bData != null)
         nLen = bData.length;

      if (nLen == 0)
         throw new JposException(20, "directIO Failure:  GS1-Databar data failure" );

      switch (nCommand){
         // null-terminated commands:
         case 81:
         case 82:
         case 83:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 89:
         case 90:
         case 91:
         case 92:
            /*
               GS  k  n  data  00
            */
            buffer   = new byte[3 + nLen + 1];
            // Example: command 4177 becomes 81 after subtracting 4096, and data "12" gives 1D 6B
            // 51 31 32 00.
            buffer[currentByte++] = 0x1D;
            buffer[currentByte++] = 0x6B;
            buffer[currentByte++] = (byte)nCommand;
            for (i = 0; i < nLen; i++ )
               buffer[currentByte++] = bData[i];
            buffer[currentByte] = 0x00;
         break;
         // the following commands carry a two-byte length prefix
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
            /*
                GS  k  n  dL dH  data
            */
            buffer   = new byte[3 + 2 + nLen];
            buffer[currentByte++] = 0x1D;
            buffer[currentByte++] = 0x6B;
            buffer[currentByte++] = (byte)nCommand;
            // The length is written low byte first, e.g. 300 bytes give 0x2C then 0x01.
            buffer[currentByte++] = (byte)(nLen & 0xFF);
            buffer[currentByte++] = (byte)(nLen >>> 8);
            for (i = 0; i < nLen; i++ )
               buffer[currentByte++] = bData[i];
         break;
         case 113:
            /*
             GS  q  followed by seven parameter bytes; the data string holds up to
             seven hex pairs that overwrite the defaults below in order
            */
            if (nLen % 2 == 0 && nLen >= 2 && nLen <= 14) {
               // Defaults for the seven parameters; each pair of hex digits in the data replaces
               // the next one, e.g. "0401" sets the first to 4 and the second to 1.
               byte[] nParams = new byte[7];
               nParams[0] = 3;
               nParams[1] = 0;
               nParams[2] = 0;
               nParams[3] = 3;
               nParams[4] = 0x16;
               nParams[5] = 0x19;
               nParams[6] = 0x00; 

               int k = 0;
               for (j = 0; j < nLen; j+=2)
                  nParams[k++] = chars2bytes(bData[j], bData[j+1]);

               boolean bOK = true;

               // Validation: first 2 to 6; second and third below the first; fourth from the first
               // to twice the first; fifth even, 2 to 0x16; sixth plus 256 times seventh from 1 to
               // 500.
               if (nParams[0] < 2 || nParams[0] > 6)
                  bOK = false;
               else if (nParams[1] < 0 || nParams[1] > (nParams[0] -1))
                  bOK = false;
               else if (nParams[2] < 0 || nParams[2] > (nParams[0] -1))
                  bOK = false;
               else if (nParams[3] < nParams[0] || nParams[3] > (nParams[0] * 2))
                  bOK = false;
               else if (nParams[4] % 2 != 0 || nParams[4] < 0x02 || nParams[4] > 0x16)
                  bOK = false;
               else if ((nParams[6] * 256) + nParams[5] < 1 || (nParams[6] * 256) + nParams[5] >500)
                  bOK = false;

               if (bOK == false)
                  throw new JposException(20, "directIO Parameter Failure:  bad parameter");   

               // Two header bytes and seven parameters, 9 bytes in all.
               buffer   = new byte[3 + 6];
               buffer[currentByte++] = 0x1D;
               buffer[currentByte++] = 0x71;
               for (int l = 0; l < 7; l++)
                  buffer[currentByte++] = nParams[l];
               break;
            }
            throw new JposException(20, "directIO Parameter Failure:  Cannot parse data string"); 
         default:
            throw new JposException(JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));
      }      

      // Sent with a 1 s timeout and mode 0.
      if (buffer != null)
         sendDirectIO(buffer, timeout, mode);
   }
   // converts two hex digit characters into one byte
   private byte chars2bytes(byte b1, byte b2)
   {
      // Subtracts '0'; values above 10 are shifted down by 39, so lower case hex letters work,
      // e.g. "1f" gives 31.
      b1 -= 0x30;
      if (b1>10) b1 -= 39;
      b2 -= 0x30;
      if (b2>10) b2 -= 39;
      return (byte) ((b1 * 16) + b2);
   }// end chars2bytes

   /**
    * Holds oDataLock and the global poll lock around the model's direct command; the finally
    * releases the poll lock on every path, and any exception becomes a null reply.
    */
   private int[] sendDirectIO(byte[] buffer, long timeout, int mode){
      int[] answer = null;
      try {
         synchronized (oDataLock)
         {
            PollLock.getInstance().setLocked(true);      
            answer = ptrModel.directIOCommand(buffer, timeout, mode);
            PollLock.getInstance().setLocked(false);      
         }// snychronized
      }catch (Exception e) {

         return null;
      }finally{
         PollLock.getInstance().setLocked(false);      
      }
      return answer;

   }

   /**
    * Reads the file twice: once to walk its structure, once to append all of it after the prefix
    * bytes in curr. Returns null for an empty file, an unexpected header byte or any exception.
    */
   private byte[] processLoadChars(byte[] curr, String sFileName) throws JposException {
      if (sFileName == null || sFileName.length() <= 0)
         throw new JposException(JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));

      FileInputStream fileInput = null;

      boolean bESC      = false;
      boolean bAMP      = false;
      long lCmd      = -1;  //-1 not set, otherwise 3
      long lFirst       = 0;
      long lAdvAmt      = 0;
      long lDataCount      = 0;
      long lState       = 1;

      try {
         fileInput = new FileInputStream(sFileName);
         if(fileInput.available() < 1)
            return null;

         byte[] nRead = new byte[1];

         // validate the ESC & command sequence before sending the file contents
         while( fileInput.available() >= 1) {

            fileInput.read(nRead);
            // Data bytes of the current character are skipped one per read.
            if (lDataCount != 0) {
               lDataCount--; 
               continue;   
            }else if(lAdvAmt != 0){
               // After the header, lAdvAmt counts the character records still to read; each starts
               // with a width byte handled in state 6.
               lAdvAmt--;
               lState = 6;

            }else if (lState == 0){
               lState++; 
               bESC        = false;
               bAMP        = false;
               lCmd        = -1;
               lFirst       = 0;
               lDataCount     = 0;
            }

            if (lState == 1){
               if(nRead[0] == (byte)0x1B){
                  bESC = true;
                  lState++; 
                  continue;
               }else{
                  return null;   
               }

            }

            if (lState == 2){
               if(bESC == false)
                  return null;   
               else if(nRead[0] == (byte)0x26){
                  bAMP = true;  
                  lState++; 
                  continue;
               } else{
                  return null;   
               }
            }
            if (lState == 3){
               if(bESC == false || bAMP == false)
                  return null;   
               else if( nRead[0] == 3){
                  lCmd = 3;
                  lState++; 
                  continue;
               } else{
                  return null;   
               }
            }
            if (lState == 4){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  lFirst = nRead[0];
                  lState++; 
                  continue;
               }
            }
            if (lState == 5){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  // The record count is last code - first code + 1, e.g. first 0x41 and last 0x43
                  // give 3 records.
                  lAdvAmt = nRead[0] - lFirst + 1;
                  lState++; 
                  continue;
               }
            }
            if (lState == 6){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  // skip the character's data bytes
                  lDataCount = 3 * nRead[0];
                  // A width byte w is followed by 3 * w data bytes, e.g. width 12 skips 36 bytes.
                  continue;
               }
            }
         }
         // The whole file is appended after the prefix, e.g. a 6 byte prefix and a 1000 byte file
         // give 1006 bytes.
         if (fileInput != null){
            fileInput.close();
            fileInput = new FileInputStream(sFileName);
            int nLen = fileInput.available();
            if (nLen > 0) {            
               byte[] bMoreChars = new byte[nLen];
               byte[] b = new byte[curr.length + nLen];
               for (int i = 0; i < curr.length; i++)
                  b[i] = curr[i];
               fileInput.read(bMoreChars);
               System.arraycopy(bMoreChars, 0, b, curr.length, nLen);
               return b;
            }else
               return null;
         }
         else 
            return null;

      }catch (Exception e)
      { 
         return null;
      } finally {
         try{
            if (fileInput != null){
               fileInput.close();   
            }
         }catch (Exception e) {
         }
      }
   }

   private boolean isNumeric(String sParam){
      // Checks the default-charset bytes for '0' to '9'; an empty string counts as numeric.
      byte[] b = sParam.getBytes();
      for (int i = 0; i < b.length; i++){
         if(0x30 > b[i] || b[i] > 0x39)
            return false;
      }
      return true;
   }

   public boolean getCapMapCharacterSet() throws JposException{
      dc.trace(1, "+getCapMapCharacterSet()");  
      // Mapping is always reported as supported once the entry check passes.
      boolean bRC = true;     
      synchronized (oDataLock){
         checkEntry(1);

      }
      dc.trace(8, "-getCapMapCharacterSet(): nRC = %d", new Object[] { new Boolean(bRC) });  
      return bRC;    
   }

   public boolean getMapCharacterSet() throws JposException{
      dc.trace(1, "+setMapCharacterSet()");
      synchronized (oDataLock){
         this.checkEntry(1);
      }
      dc.trace(8, "-setMapCharacterSet()");
      return this.bMapCharacterSet;
   }

   public void setMapCharacterSet(boolean b) throws JposException{
      dc.trace(1, "+setMapCharacterSet(%d)", new Object[] { new Boolean(b) });  
      synchronized (oDataLock){
         this.checkEntry(1);
         bMapCharacterSet = b;
         // With mapping off PrinterData switches to set 0; with mapping on the remembered set is
         // applied again.
         if (nCurrMapCharacterSet > -1){
            int nCS = nCurrMapCharacterSet;
            // character set 0 when mapping is turned off
            if (b == false)
               nCS = 0;

            ptrData.setCharacterSet(nCS);
         }
      }
      dc.trace(8, "-setMapCharacterSet()");       
   }

   public String getRecBitmapRotationList() throws JposException {
      dc.trace(1, "+getRecBitmapRotationList()");  
      String sRC = "0";
      synchronized (oDataLock){
         // Both bitmap rotation lists are "0" after the station check.
         this.checkEntry((1 | 0x10000), 2);    

      }
      dc.trace(8, "-getRecBitmapRotationList(%s): sRC = ", new Object[] { sRC });  
      return sRC;    
   }

   public String getSlpBitmapRotationList() throws JposException {
      dc.trace(1, "+getSlipBitmapRotationList()");  
      String sRC = "0";
      synchronized (oDataLock){
         this.checkEntry((1 | 0x10000), 4);    
      }
      dc.trace(8, "-getSlipBitmapRotationList(%s): sRC = ", new Object[] { sRC });  
      return sRC;   
   }

   public boolean getCapStatisticsReporting() throws JposException{
      dc.trace(1, "+getCapStatisticsReporting()");  
      // Statistics capabilities are false; reset, retrieve and update only run the entry check.
      boolean bRC = false;
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapStatisticsReporting()");  
      return bRC;
   }

   public boolean getCapUpdateStatistics() throws JposException{
      dc.trace(1, "+getCapUpdateStatistics()");  
      boolean bRC = false;
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapUpdateStatistics()");  
      return bRC;
   }

   public void resetStatistics(String str) throws JposException {
      dc.trace(1, "+resetStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);
      }
      dc.trace(8, "-resetStatistics()");        
   }

   public void retrieveStatistics(String[] str) throws JposException {
      dc.trace(1, "+retrieveStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);      
      }
      dc.trace(8, "-retrieveStatistics()");        
   }

   public void updateStatistics(String str) throws JposException {
      dc.trace(1, "+updateStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);
      }
      dc.trace(8, "-updateStatistics()");          
   }

   // The MICR service's statistics calls, which come through the shared model. The template of
   // the configured OEM holds no tallies, so reset and update change nothing.
   public void resetMICRStatistics(String str) throws JposException {
      dc.trace(1, "+resetMICRStatistics(%s)", new Object[] { str });
      dc.trace(8, "-resetMICRStatistics()");
   }

   public void retrieveMICRStatistics(String[] str) throws JposException {
      dc.trace(1, "+retrieveMICRStatistics(%s)", new Object[] { str });
      // Fills the first array entry with the boilerplate for the shared model's OEM id; a null
      // m_objCommonModel would throw here.
      str[0] = Statistics.getBoilerplate(m_objCommonModel.m_nOemID);
      dc.trace(8, "-retrieveMICRStatistics()");
   }

   public void updateMICRStatistics(String str) throws JposException {
      dc.trace(1, "+updateMICRStatistics(%s)", new Object[] { str });
      dc.trace(8, "-updateMICRStatistics()");
   }

   //*************************************************************************
   //
   //                  POSPrinterService 1.9 - 1.14
   //
   //*************************************************************************

   public boolean getCapCompareFirmwareVersion() throws JposException {
      // Firmware capabilities are false; compare and update only run the entry check and change
      // nothing.
      dc.trace(1, "+getCapCompareFirmwareVersion()");
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapCompareFirmwareVersion()");
      return false;
   }

   public boolean getCapUpdateFirmware() throws JposException {
      dc.trace(1, "+getCapUpdateFirmware()");
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapUpdateFirmware()");
      return false;
   }

   public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
      synchronized (oDataLock){
         checkEntry(7);
      }
   }

   public void updateFirmware(String firmwareFileName) throws JposException {
      synchronized (oDataLock){
         checkEntry(7);
      }
   }

   // No station of these printers has a page mode: the capabilities are false, the page mode
   // properties keep their initial values and the page mode methods are illegal.
   public boolean getCapConcurrentPageMode() throws JposException {
      dc.trace(1, "+getCapConcurrentPageMode()");
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapConcurrentPageMode()");
      return false;
   }

   public boolean getCapRecPageMode() throws JposException {
      dc.trace(1, "+getCapRecPageMode()");
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapRecPageMode()");
      return false;
   }

   public boolean getCapSlpPageMode() throws JposException {
      dc.trace(1, "+getCapSlpPageMode()");
      synchronized (oDataLock){
         checkEntry(1);
      }
      dc.trace(8, "-getCapSlpPageMode()");
      return false;
   }

   public String getPageModeArea() throws JposException {
      // Page mode getters return empty or zero values after the entry check.
      synchronized (oDataLock){
         checkEntry(1);
      }
      return "";
   }

   public int getPageModeDescriptor() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public int getPageModeHorizontalPosition() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public void setPageModeHorizontalPosition(int nPosition) throws JposException {
      noPageMode();
   }

   public String getPageModePrintArea() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return "";
   }

   public void setPageModePrintArea(String sArea) throws JposException {
      noPageMode();
   }

   public int getPageModePrintDirection() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public void setPageModePrintDirection(int nDirection) throws JposException {
      noPageMode();
   }

   public int getPageModeStation() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public void setPageModeStation(int nStation) throws JposException {
      noPageMode();
   }

   public int getPageModeVerticalPosition() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public void setPageModeVerticalPosition(int nPosition) throws JposException {
      noPageMode();
   }

   public void clearPrintArea() throws JposException {
      noPageMode();
   }

   public void pageModePrint(int nControl) throws JposException {
      noPageMode();
   }

   private void noPageMode() throws JposException {
      synchronized (oDataLock){
         checkEntry(7);
      }
      dc.trace(33554432, "!Exception raised: Page mode is not supported");
      // Every page mode setter and method ends here with InvalidStationForPageMode after the entry
      // check.
      throw new JposException(106, ptrResources.getString("InvalidStationForPageMode"));
   }

   /**
    * Prints a bitmap held in memory (a BMP, JPEG or GIF image in aData) through the model's
    * RAM image download.
    */
   public void printMemoryBitmap(int nStation, byte[] aData, int nType, int nWidth, int nAlignment) throws JposException {
      dc.trace(1, "+printMemoryBitmap(%d, %d, %d, %d)", new Object[] { new Integer(nStation),
                  new Integer(nType), new Integer(nWidth), new Integer(nAlignment) });
      synchronized (oDataLock){
         // Flags require graphics support, normal rotation and the busy test.
         byte nStationID = checkEntry(7 | 0x10000 | 0x20000 | 0x80000 | 0x200000, nStation);
         // Null data is refused, and width must be non-negative or -11 (as is).
         if (aData == null || (nWidth != -11 && nWidth < 0)) {
            dc.trace(33554432, "!Exception raised: Parameter is invalid");
            throw new JposException(106, ptrResources.getString("BadParameter"));
         }
         try {
            // A non-zero model result is raised as POSPrinterModelException so it takes the same
            // mapping as thrown model errors; no request is registered, so there is no output ID
            // or wait.
            int nRC = ptrModel.printMemoryBitmapRAM(nStationID, aData, nType, nWidth, nAlignment);
            if (nRC != 0)
               throw new POSPrinterModelException(nRC);
         }
         catch (POSPrinterModelException pme) {
            throw createJposException(pme);
         }
      }
      dc.trace(8, "-printMemoryBitmap()");
   }

   // Ruled lines are not supported by any station.
   public int getCapRecRuledLine() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public int getCapSlpRuledLine() throws JposException {
      synchronized (oDataLock){
         checkEntry(1);
      }
      return 0;
   }

   public void drawRuledLine(int nStation, String sPositionList, int nLineDirection, int nLineWidth,
                             int nLineStyle, int nLineColor) throws JposException {
      synchronized (oDataLock){
         checkEntry(7);
      }
      dc.trace(33554432, "!Exception raised: Ruled lines are not supported");
      // Uses strResources, the superclass bundle, and its NotSupported key, unlike the other
      // errors that read ptrResources.
      throw new JposException(106, strResources.getString("NotSupported"));
   }

}
