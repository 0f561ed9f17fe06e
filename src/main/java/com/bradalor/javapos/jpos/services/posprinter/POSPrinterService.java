package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.util.BuildVersionInfo;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.POSPrinterService18;

/**
 * <p>Title: POSPrinterService</p>
 *
 * <p>Description: Java Implementation of the POS Printer Service Interface 1.8</p>
 */
public class POSPrinterService extends ExclusiveService implements POSPrinterService18, POSPrinterEventListener, PowerEventListener {

    //*************************************************************************
    //
    //                  Class Constants
    //
    //*************************************************************************

    private final static int CE_STATION = 0x00010000;
    /**
     * These flags each use one bit from 16 upward (0x10000 through 0x200000). They can be OR-ed
     * together and do not collide with any value that fits in the low 16 bits.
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
    protected PrinterProps ptrProps;
    protected Hashtable htOutstandingReqs;
    protected ResourceBundle ptrResources;
    protected Object oDataLock;

    //*************************************************************************
    //
    //                  Class Instance Attributes
    //
    //*************************************************************************

    private int nDownloadBitImageDensity = 0;
    /**
     * -1 means no transaction control or station is in effect.
     */
    private int nTransactionCtl = -1;
    private int nTransactionStation = -1;

    /**
     * Stays null until a transaction needs it. TRANS_BUFFER_SIZE is a package-visible sizing
     * constant for it.
     */
    private Vector vecTransactionBuffer = null;
    final static int TRANS_BUFFER_SIZE = 20;


    private boolean bMapCharacterSet = true;
    /**
     * -1 means no character set mapping has been recorded yet.
     */
    private int nCurrMapCharacterSet = -1;

    private int nRotateSpecialVal = 1;


    /**
     * Comma-separated rotation lists: the slip offers only 0 and 180, while the receipt also
     * offers R90 and L90.
     */
    private String strSlpBarcodeRotList = "0, 180";
    private String strRecBarcodeRotList = "0, R90, L90, 180";
    /**
     * Null until Code 128 data has been built.
     */
    private byte[] m_aCode128 = null;
    private boolean bASCIIBarCode = false;// format the barcode data

    // Code 128 escape sequences for each code set and their symbol values
    private String[] m_a128CodeA = {"{D", "{3", "{2", "{S", "{C", "{B", "{4", "{1"};
    /**
     * Parallel to m_a128CodeA: the escape at index i stands for the symbol value at index i, so
     * both arrays must stay the same length (8) and in the same order. For example "{C" at index 4
     * maps to 99.
     */
    private byte[] m_a128CodeAVal = {95, 96, 97, 98, 99, 100, 101, 102};
    private String[] m_a128CodeB = {"{D", "{3", "{2", "{S", "{C", "{4", "{A", "{1"};
    /**
     * Parallel to m_a128CodeB, with the same length-and-order rule. Code B shares the values
     * 95–102 with Code A, but "{B" is replaced by "{A" at index 6.
     */
    private byte[] m_a128CodeBVal = {95, 96, 97, 98, 99, 100, 101, 102};
    private String[] m_a128CodeC = {"{B", "{A", "{1"};
    /**
     * Code C has only three escapes, mapped to 100, 101 and 102. Adding an entry to m_a128CodeC
     * without adding one here would break the index pairing.
     */
    private byte[] m_a128CodeCVal = {100, 101, 102};
    /**
     * Count of Code 128 symbols, starting from 0.
     */
    private int m_n128CharCount = 0;
    private boolean m_bAllowFlipSlip = true;
    private String m_sBarCodeDataToPrint = "";
    private int BC_Max_Width = 1000;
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

        // super() must run first: strResources, used on the next line, belongs to the superclass.
        super();
        sDeviceServiceDescription = strResources.getString("POSPrinterDesc");
        nDeviceServiceVersion = new POSPrinterVersion(9).getDeviceServiceVersion();
        // ResourceBundle.getBundle throws MissingResourceException if this bundle cannot be found,
        // which makes construction fail.
        ptrResources = ResourceBundle.getBundle("com.bradalor.javapos.jpos.res.POSPrinterServiceResources", Locale.getDefault());
        buildVersionInfo = new BuildVersionInfo();
        buildVersionInfo.readFromFile("com/bradalor/jpos/services/posprinter/POSPrinterService.bvi");
        // The DataCapture instance is created and registered before PrinterProps receives it, so
        // properties are built against a registered instance.
        dc = new DataCapture();
        dc.register("POSPrinterService", buildVersionInfo);
        // Load factor 10 lets the table hold about 150 entries (15 × 10) before it rehashes, so it
        // grows rarely at the cost of longer bucket chains.
        htOutstandingReqs = new Hashtable(15, (float) 10.0);
        // The lock object exists before resetProperties runs and before any getter can synchronize
        // on it.
        oDataLock = new Object();
        ptrProps = new PrinterProps(dc);
        // This is called last, once the lock, the request table and ptrProps have been assigned.
        this.resetProperties(3);
    }

    @Override
    public void open(String logicalName,
                     EventCallbacks eventCallbacks) throws JposException {
        // configData is read only after super.open returns. Opening in the base class has to
        // succeed before any property here is touched.
        super.open(logicalName, eventCallbacks);
        try {
            nDownloadBitImageDensity = configData.getIntProperty("downloadBitImageDensity");
            // Only densities 0 to 3 are accepted. A configured 5 or -1 falls back to 0, the same
            // as a missing or unreadable property.
            if ( nDownloadBitImageDensity < 0 || nDownloadBitImageDensity > 3)
                nDownloadBitImageDensity = 0;
        }
        catch (Exception e) {
            // Any failure reading the property, not only a bad value, leaves the density at 0, so
            // open never fails because of this setting.
            nDownloadBitImageDensity = 0;
        }

        try {
            // The default and the failure path both give false, so the barcode data is not
            // ASCII-formatted unless the configuration asks for it.
            bASCIIBarCode  = configData.getBooleanProperty("asciiBarCode", false);
        }
        catch (Exception e) {
            bASCIIBarCode = false;
        }


        // This runs after both config reads so it sees the final density. It is applied only to
        // station 1, the station every getCapRec* getter reads.
        ptrData.getStationData(1).getGraphicsInfo().setDownloadBitImageDensity(nDownloadBitImageDensity);

        // The common model may be absent, so the state is pushed only when one exists. Open
        // reports state 1 and claim reports state 3.
        if (m_objCommonModel != null) {
            m_objCommonModel.setPrinterServiceState(1);
        }
    }

    @Override
    public void claim(int timeout) throws JposException {
        // If super.claim throws, the common model state is never moved to 3.
        super.claim(timeout);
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

        DataCapture.trace(1, "+getCapCharacterSet()");
        int nRC = 0;
        // Pattern shared by the data-backed getters: checkEntry(1) and the read both happen under
        // oDataLock, so the check and the value belong to one consistent state. The trace calls
        // stay outside the lock.
        synchronized (oDataLock) {
            checkEntry(1);
            // Capability slot 3 of the printer-wide capabilities, not a per-station value.
            nRC = ptrData.getCapabilities().getIntCapability(3);
        }
        DataCapture.trace(8, "-getCapCharacterSet(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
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

        DataCapture.trace(1, "+getCapConcurrentJrnRec()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // The concurrency masks are 1 for journal/receipt, 2 for journal/slip and 4 for
            // receipt/slip.
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(1);
        }
        DataCapture.trace(8, "-getCapConcurrentJrnRec(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapConcurrentJrnSlp()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(2);
        }
        DataCapture.trace(8, "-getCapConcurrentJrnSlp(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapConcurrentRecSlp()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getCapabilities().supportsConcurrentPrintStations(4);
        }
        DataCapture.trace(8, "-getCapConcurrentRecSlp(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapCoverSensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Cover sensing is read from the printer-wide capabilities with mask 1.
            bRC = ptrData.getCapabilities().hasSensor(1);
        }
        DataCapture.trace(8, "-getCapCoverSensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        // Unlike the data-backed getters, the journal getters skip checkEntry and the lock. They
        // therefore return their constant whatever the device state.
        DataCapture.trace(1, "+getCapJrn2Color()");
        DataCapture.trace(1, "-getCapJrn2Color(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnBold()");
        DataCapture.trace(1, "-getCapJrnBold(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnCartridgeSensor()");
        DataCapture.trace(1, "-getCapJrnCartridgeSensor(): nRC = 0");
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

        DataCapture.trace(1, "+getCapJrnColor()");
        DataCapture.trace(1, "-getCapJrnColor(): nRC = 0");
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

        DataCapture.trace(1, "+getCapJrnDhigh()");
        DataCapture.trace(1, "-getCapJrnDhigh(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnDwide()");
        DataCapture.trace(1, "-getCapJrnDwide(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnDwideDhigh()");
        DataCapture.trace(1, "-getCapJrnDwideDhigh(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnEmptySensor()");
        DataCapture.trace(1, "-getCapJrnEmptySensor(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnItalic()");
        DataCapture.trace(1, "-getCapJrnItalic(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnNearEndSensor()");
        DataCapture.trace(1, "-getCapJrnNearEndSensor(): bRC = False");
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

        // The journal is reported as absent whatever hardware is attached, which matches the fixed
        // false and 0 answers from the other journal getters.
        DataCapture.trace(1, "+getCapJrnPresent()");
        DataCapture.trace(1, "-getCapJrnPresent(): bRC = False");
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

        DataCapture.trace(1, "+getCapJrnUnderline()");
        DataCapture.trace(1, "-getCapJrnUnderline(): bRC = False");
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

        DataCapture.trace(1, "+getCapRec2Color()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Station 1 capability masks used by these getters: 1 bold, 2 italic, 8 bar code, 16
            // bitmap, 64 double high, 128 double wide, 256 double wide and high, 1024 two-color.
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(1024);
        }
        DataCapture.trace(8, "-getCapRec2Color(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecBarCode()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Mask 8 in the station 1 capabilities.
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(8);
        }
        DataCapture.trace(8, "-getCapRecBarCode(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecBitmap()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Mask 16 in the station 1 capabilities.
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(16);
        }
        DataCapture.trace(8, "-getCapRecBitmap(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecBold()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(1);
        }
        DataCapture.trace(8, "-getCapRecBold(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecCartridgeSensor()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            // The answer is fixed at 0, but unlike the journal getters it still passes through
            // checkEntry. It can therefore throw when the entry check rejects the call.
            nRC = 0;
        }
        DataCapture.trace(8, "-getCapRecCartridgeSensor(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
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

        DataCapture.trace(1, "+getCapRecColor()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            // Fixed at 0, but still subject to checkEntry like the cartridge sensor getter.
            nRC = 0;
        }
        DataCapture.trace(8, "-getCapRecColor(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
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

        DataCapture.trace(1, "+getCapRecDhigh()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Mask 64, where double wide (128) and double wide and high (256) are separate bits,
            // so each is tested on its own.
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(64);
        }
        DataCapture.trace(8, "-getCapRecDhigh(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecDwide()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(128);
        }
        DataCapture.trace(8, "-getCapRecDwide(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecDwideDhigh()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(256);
        }
        DataCapture.trace(8, "-getCapRecDwideDhigh(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecEmptySensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Sensor mask 32 is the empty sensor. Near end uses mask 16 in getCapRecNearEndSensor.
            bRC = ptrData.getStationData(1).getCapabilities().supportsSensor(32);
        }
        DataCapture.trace(8, "-getCapRecEmptySensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecItalic()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            bRC = ptrData.getStationData(1).getCapabilities().hasCapability(2);
        }
        DataCapture.trace(8, "-getCapRecItalic(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecLeft90()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Text rotation mask 8 is left 90. Right 90 uses mask 2.
            bRC = ptrData.getStationData(1).getCapabilities().supportsTextRotation(8);
        }
        DataCapture.trace(8, "-getCapRecLeft90(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecMarkFeed()");
        int nRC = 0;
        synchronized (oDataLock) {
            checkEntry(1);
            // Fixed at 0 behind checkEntry, like the other constant receipt getters.
            nRC = 0;
        }
        DataCapture.trace(8, "-getCapRecMarkFeed(): nRC = %d", new Object[]{Integer.valueOf(nRC)});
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

        DataCapture.trace(1, "+getCapRecNearEndSensor()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Sensor mask 16, distinct from the empty sensor's 32.
            bRC = ptrData.getStationData(1).getCapabilities().supportsSensor(16);
        }
        DataCapture.trace(8, "-getCapRecNearEndSensor(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecPapercut()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Paper cut is read from the printer-wide capabilities with mask 4, not from the
            // station 1 capabilities the other receipt getters use.
            bRC = ptrData.getCapabilities().hasCapability(4);
        }
        DataCapture.trace(8, "-getCapRecPapercut(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecPresent()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Presence comes from the printer data for station 1 rather than from a capability
            // bit.
            bRC = ptrData.isStationPresent(1);
        }
        DataCapture.trace(8, "-getCapRecPresent(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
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

        DataCapture.trace(1, "+getCapRecRight90()");
        boolean bRC = false;
        synchronized (oDataLock) {
            checkEntry(1);
            // Text rotation mask 2 is right 90, paired with mask 8 for left 90.
            bRC = ptrData.getStationData(1).getCapabilities().supportsTextRotation(2);
        }
        DataCapture.trace(8, "-getCapRecRight90(): bRC = %s", new Object[]{Boolean.valueOf(bRC)});
        return (bRC);
    }
}
