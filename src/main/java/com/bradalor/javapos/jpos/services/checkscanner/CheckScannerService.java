package com.bradalor.javapos.jpos.services.checkscanner;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.checkscanner.CheckScanDataEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanErrorEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanStatusEvent;
import com.bradalor.javapos.events.checkscanner.CheckScannerEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.jpos.services.JavaPOSBaseEvent;
import com.bradalor.javapos.jpos.services.JavaPOSDataEvent;
import com.bradalor.javapos.jpos.services.JavaPOSErrorEvent;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.checkscanner.A776CheckScnData;
import com.bradalor.javapos.models.checkscanner.CheckScannerModel;
import com.bradalor.javapos.models.checkscanner.CheckScannerModelException;
import com.bradalor.javapos.synch.PollLock;
import com.bradalor.javapos.util.BaseException;
import com.bradalor.javapos.util.BuildVersionInfo;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import jpos.JposException;
import jpos.services.CheckScannerService114;
import jpos.services.EventCallbacks;

/**
 * <p>Title: CheckScannerService</p>
 * <p>Description: Class implements the JPOS Check Scanner Service.
 */
public class CheckScannerService extends ExclusiveService
    implements CheckScannerService114, CheckScannerEventListener, PowerEventListener {

    /** Locale sensitive String resources */
    protected ResourceBundle checkScannerResources = null;

    /** Check Scanner Model associated to the service. */
    protected CheckScannerModel m_objChkScnModel = null;

    /** The AutoDisable value. */
    protected boolean bAutoDisable;

    /** The Check Scanner Powered On Boolean. */
    protected boolean bPoweredOn = false;

    /** The Scanner Capabilities and DPI Obj */
    private A776CheckScnData m_objScannerData = null;

    /** Object used for synchronization */
    private Object m_objSyncLock = null;

    /** Maxcropareas */
    private static final int MAX_CROP_AREAS = 1;
    /**
     * Reported by getCropAreaCount. No code here changes it, so it stays at MAX_CROP_AREAS (1).
     */
    private int m_nCurrCropArea = MAX_CROP_AREAS;

    /**
     * The next group holds the scan settings shared by setColor and directIO. m_nRotateDoc,
     * m_nCurrColor and m_nNoiseCleanup are the three values sent to the device by directIO 302 and
     * packed by directIO 305.
     */
    private int m_nTransmitImg = 0;
    private int m_nDocTransmitSide = 0;
    private int m_nSavedGray = 0;
    private int m_nDualChannel = 0;
    private String strReturnFormat = "";
    private int m_nRotateDoc = 0;
    /**
     * Only 1 or 2 are ever stored: by setColor, or by directIO 302, where a data[0] of 2 maps to 1
     * and every other accepted value maps to 2.
     */
    private int m_nCurrColor = 2;
    private int m_nNoiseCleanup = 0;
    private int m_nDocHeight = 0;
    /**
     * These are the raw image size in device dots from the last data event. m_nDocHeight and
     * m_nDocWidth are the same size converted by updateProps into the current map mode.
     */
    private int m_nDotDocHeight = 0;
    private int m_nDocWidth = 0;
    private int m_nDotDocWidth = 0;

    /** Image Storage */
    private volatile byte[] m_aImageData = null;
    private String m_strUserTag = null;
    private String m_strFileID = null;
    /**
     * m_aImageData, m_strUserTag, m_strFileID and m_nFileIndex are only filled in by
     * fireDataEvent, so before the first data event they keep these initial values.
     */
    private int m_nFileIndex = 0;

    /** Image format */
    private int m_nImageFormat = 2;

    /** Map Mode */
    private int m_nMapMode = 1;

    /** dMapModeUnitsPerMM used in mapmode */
    private double dMapModeUnitsPerMM = 0.0;

    /** MMPerInch used in mapmode */
    private static final double dMMPerInch = 25.4;

    /** String determining which type of communication channel the scanner data is to come back on. */
    private String strImagerDataRcv = null;

    /** Configuration property keys. */
    private static final String DOCUMENT_ENTRY = "scanEntryPoint";
    private static final String DOCUMENT_SCANSIDE = "scanSide";
    private static final String IMAGE_FORMAT = "scanImageFormat";
    private static final String RETURN_FORMAT = "returnImageFormat";
    private static final String SAVED_GRAY = "scanGrayLevels";
    private static final String VALIDATION_PRINT = "validationPrint";
    private static final String CONFIG_IMAGER_TYPE = "ImagerCommChannel";

    /**
    * This constructor sets up the Service object with the device specific
    * Service Description and Version information.
    *
    */
    public CheckScannerService() {
        // strResources is read here, so the superclass must have loaded it before this constructor
        // body runs.
        sDeviceServiceDescription = strResources.getString("CheckScannerDesc");
        nDeviceServiceVersion =
            new CheckScannerVersion(14000, 13).getDeviceServiceVersion();
        checkScannerResources = ResourceBundle.getBundle("com.bradalor.javapos.jpos.res.CheckScannerServiceResources",
            Locale.getDefault());

        // If DataCapture cannot be created, the exception is swallowed. The dc.register call below
        // then uses whatever dc holds at that point.
        try {
            dc = new DataCapture("JavaPOS_CheckScanner", "InstanceUnknown");
        } catch (Exception ex) {
        }

        // The build information is read from a resource that sits beside this class, and is
        // registered with DataCapture under the service name.
        buildVersionInfo = new BuildVersionInfo();
        buildVersionInfo.readFromFile("com/bradalor/javapos/jpos/services/checkscanner/CheckScannerService.bvi");
        dc.register("CheckScannerService", buildVersionInfo);

        // Initialize Check Scanner synchronization object
        m_objSyncLock = new Object();

        // Reset all properties to their defaults.
        resetProperties(3);

    } // end CheckScannerService

    /**
     * Resets Check Scanner Properties to default values depending on the
     * properties set to be reset.
     */
    public void resetProperties(int nPropSet) {
        // Superclass properties are reset first. The service's own fields are cleared only when
        // nPropSet is 3 or higher.
        super.resetProperties(nPropSet);

        if(nPropSet >= 3) {
            // Reset data members
            m_objChkScnModel = null;
            bAutoDisable = false;
        }
    }

    /** This method reads the configuration data associated to the service from the
     *  ConfigData Object. */
    private void readConfigData() {
        // readConfigData writes straight into m_objChkScnModel, so the model must already be
        // assigned (through setModel) before this method runs. Each missing key falls back to the
        // default given here. For example, the entry point defaults to 1 and the image format to
        // 7.
        int nVal = configData.getIntProperty(DOCUMENT_ENTRY, 1);
        m_objChkScnModel.setDocEntryPoint(nVal);
        m_nDocTransmitSide = configData.getIntProperty(DOCUMENT_SCANSIDE, 0);

        // This image format goes only to the model, through setTransmitImageData. It never updates
        // m_nImageFormat, which the getImageFormat property keeps returning as 2.
        int nImageFormat = configData.getIntProperty(IMAGE_FORMAT, 7);
        m_nSavedGray = configData.getIntProperty(SAVED_GRAY, 5);

        // Only "JPEG" (case ignored) changes behaviour. getImageData then converts the TIFF it
        // receives into JPEG. Any other value returns the bytes unchanged.
        strReturnFormat = configData.getStringProperty(RETURN_FORMAT, "TIFF");

        strImagerDataRcv = "";
        // A missing ImagerCommChannel key throws BaseException. Both paths leave an empty string,
        // so the equalsIgnoreCase call below never sees null.
        try {
            strImagerDataRcv = configData.getStringProperty(CONFIG_IMAGER_TYPE);
        } catch (BaseException be) {
            strImagerDataRcv = "";
        }

        // Only the value "ethernetserver" turns on the dual channel. m_nDualChannel is never set
        // back to 0 here, so a later open with a different value keeps it at 1.
        if (strImagerDataRcv.equalsIgnoreCase("ethernetserver")) {
            m_nDualChannel = 1;
        }

        // Need to stuff the other transmit values into the model as well.
        m_objChkScnModel.setTransmitImageData(nImageFormat, m_nDocTransmitSide, m_nSavedGray, m_nDualChannel );

        boolean bValidationPrint = configData.getBooleanProperty(VALIDATION_PRINT, false);
        m_objChkScnModel.setValidationPrint(bValidationPrint);

    }

    /** Not used by this service. */
    protected void OnPowerStateChanged(int nPowerState) {

    }

    /** Opens or creates the initial reference to the specific device instance.
     * <p>Note that a device instance can be opened multiple times.  If the same device instance
     * is being shared by multiple application processes, each process will receive a separate reference
     * in the form of a control object, and each will be independent of the other process'
     * control object.
     * 
     * @param sLogicalName The name associated with the specific control object desired.
     * @param eventCallbacks The object which contains the standard JavaPOS EventCallbacks setters.
     * @exception jpos.JposException open failed.  
     */
    public void open(String sLogicalName, EventCallbacks eventCallbacks) throws JposException {
        // super.open must run first. It leaves the model in place, and readConfigData dereferences
        // that model.
        super.open(sLogicalName, eventCallbacks);
        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerServiceState(1);
        }

        // Read in the configuration data associated to the model object.
        readConfigData();
    }

    /**
     * This method gets or creates exclusive control depending on the Exclusive-Use property.
     * @param nTimeout how long to try to get exclusive access before failing
     * @exception jpos.JposException If some other application already controls access to the device. 
     */
    public void claim(int nTimeout) throws JposException {
        // A null second argument is passed to the superclass claim overload.
        super.claim(nTimeout, null);
        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerServiceState(3);
        }
    } // end claim

    /**
     * The release method relinquishes access
     * obtained via the claim method and returns the device to the closed but not claimed state.

     * @exception JposException.  
     */
    public void release() throws JposException {
        // Check the device state
        checkEntry(3);

        super.release();

        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerServiceState(1);
        }

    } // end release

    /**
     * Returns a boolean indicating whether or not there is support for statistics reporting.
     * @return A boolean indicating whether or not there is support for statistics reporting.
     * @exception jpos.JposException  
     */
    public boolean getCapStatisticsReporting() throws JposException {
        dc.trace(1, "+getCapStatisticsReporting()");

        boolean bRC = false;

        // The statistics and capability getters below all follow one pattern. They check the entry
        // state under the lock, then return a fixed answer.
        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapStatisticsReporting()");
        return bRC;
    }

    /**
     * Returns a boolean indicating whether or not the device allows the application to update statistics.
     * @return A boolean indicating whether or not the device allows the application to update statistics.  
     * @exception jpos.JposException  
     */
    public boolean getCapUpdateStatistics() throws JposException {
        dc.trace(1, "+getCapUpdateStatistics()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapUpdateStatistics()");
        return bRC;
    }

    /**
     * Resets statistics on the device.
     * @param statisticsBuffer The Statistics string used by the device.
     * @exception jpos.JposException  
     */
    public void resetStatistics(String statisticsBuffer) throws JposException {
        dc.trace(1, "+resetStatistics(%s)", new Object[]{ statisticsBuffer });

        synchronized(m_objSyncLock) {
            // There is no statistics support, so the statistics methods only validate the state
            // and return without touching the buffer.
            checkEntry(7);
        }

        dc.trace(8, "-resetStatistics()");
    }

    /**
     * Returns statistics from the device.
     * @param statisticsBuffer Statistics retrieved by the device.
     * @exception JposException
     */
    public void retrieveStatistics(String statisticsBuffer[]) throws JposException {
        dc.trace(1, "+retrieveStatistics(%s)", new Object[]{ statisticsBuffer });

        synchronized(m_objSyncLock) {
            checkEntry(7);
        }

        dc.trace(8, "-retrieveStatistics()");
    }

    /**
     * Updates statistics in the device.
     * @param statisticsBuffer Statistics supplied by the application.
     * @exception JposException
     */
    public void updateStatistics(String statisticsBuffer) throws JposException {
        dc.trace(1, "+updateStatistics(%s)", new Object[]{ statisticsBuffer });

        synchronized(m_objSyncLock) {
            checkEntry(7);
        }

        dc.trace(8, "-updateStatistics()");
    }

    /**
     * Indicates whether or not the CheckScanner device has the capability to auto-generate file ID's for incoming MICR information.
     * @return A boolean indicating whether or not the CheckScanner has the capability to auto-generate file ID's for MICR data. If the CheckScanner does not, this value is false.
     * @exception jpos.JposException  
     */
    public boolean getCapAutoGenerateFileID() throws JposException {
        dc.trace(1, "+getCapAutoGenerateFileID()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapAutoGenerateFileID()");
        return bRC;
    }

    /**
     * Indicates whether or not the CheckScanner device has the capability to auto-generate image tag data.
     * @return A boolean indicating whether or not the CheckScanner will auto-generate image tag data. If the CheckScanner does not, this value is false.
     * @exception jpos.JposException  
     */
    public boolean getCapAutoGenerateImageTagData() throws JposException {
        dc.trace(1, "+getCapAutoGenerateImageTagData()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapAutoGenerateImageTagData()");
        return bRC;
    }

    /**
     * Indicates whether or not the CheckScanner device has the capability to auto-size images that are retrieved.
     * @return A boolean indicating whether or not the CheckScanner data has the capability to auto-size images that are retrieved. If the CheckScanner does not, this value is false.
     * @exception jpos.JposException  
     */
    public boolean getCapAutoSize() throws JposException {
        dc.trace(1, "+getCapAutoSize()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = true;
        }

        dc.trace(8, "-getCapAutoSize()");
        return bRC;
    }

    /**
     * Indicates the color capabilities of the CheckScanner device.
     * @return The color capability value of the CheckScanner device.
     * @exception JposException
     */
    public int getCapColor() throws JposException {
        dc.trace(1, "+getCapColor()");

        int nColor = 0;
        synchronized(m_objSyncLock) {
            checkEntry(1);
            // A fixed capability value is reported here. setColor still accepts only 1 and 2.
            nColor = 3;
        }

        dc.trace(8, "-getCapColor()");
        return nColor;
    }

    /**
     *Indicates whether or not the feature is available to perform concurrent Image and MICR data retrieval.
     * @return A boolean value that indicates True if the CheckScanner supports concurrent data retrieval; false otherwise.
     * @exception JposException
     */
    public boolean getCapConcurrentMICR() throws JposException {
        dc.trace(1, "+getCapConcurrentMICR()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getCapConcurrentMICR()");
        // The model is read outside the lock. This throws NullPointerException if no model is
        // assigned.
        return m_objChkScnModel.getCapConcurrentMICR();
    }

    /**
     * Indicates whether or not the feature is available to define crop areas.
     * If the value is true, the command and macro are supported.
     * If the value is false, the command and macro are not supported.
     * @return A flag indicating if image cropping is available on this device.
     * @exception jpos.JposException  
     */
    public boolean getCapDefineCropArea() throws JposException {
        dc.trace(1, "+getCapDefineCropArea()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapDefineCropArea()");
        return bRC;
    }

    /**
     * Indicates the image formats supported by the device.
     * @return The supported image format value.
     * @exception jpos.JposException  
     */
    public int getCapImageFormat() throws JposException {
        dc.trace(1, "+getCapImageFormat()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getCapImageFormat()");
        // This must stay equal to the only format that setImageFormat accepts (2).
        return 2;
    }

    /**
     *Indicates whether or not the scanner device has the capability to support image tags.
     * @return A boolean indicating whether or not the scanner has the capability to support image tags. If the scanner does not, value is false.
     * @exception jpos.JposException  
     */
    public boolean getCapImageTagData() throws JposException {
        dc.trace(1, "+getCapImageTagData()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = true;
        }

        dc.trace(8, "-getCapImageTagData()");
        return bRC;
    }

    /**
     * Indicates whether or not the device has the capability to support a MICR reader.
     * @return A boolean indicating whether or not the device supports MICR data. If the device does not, this value is set to false.
     * @exception jpos.JposException  
     */
    public boolean getCapMICRDevice() throws JposException {
        dc.trace(1, "+getCapMICRDevice()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = true;
        }

        dc.trace(8, "-getCapMICRDevice()");
        return bRC;
    }

    /**
     * Indicates whether or not the device has the capability to support image file storage.
     * If the value of CapStoreImageFiles is true, the commands and events related to image file storage are supported.
     * If the value of CapStoreImageFiles is false, the commands and events related to image file storage are not supported.
     * @return A boolean indicating whether or not the device supports image file storage. If the device does not, this value is set to false.
     * @exception jpos.JposException  
     */
    public boolean getCapStoreImageFiles() throws JposException {
        dc.trace(1, "+getCapStoreImageFiles()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = false;
        }

        dc.trace(8, "-getCapStoreImageFiles()");
        return bRC;
    }

    /**
     * Indicates whether or not the CheckScanner device has the capability to support a validation printer.
     * @return A boolean indicating whether or not the Scanner supports validation printing. If the Scanner does not, this value is set to false.
     * @exception jpos.JposException  
     */
    public boolean getCapValidationDevice() throws JposException {
        dc.trace(1, "+getCapValidationDevice()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = true;
        }

        dc.trace(8, "-getCapValidationDevice()");
        return bRC;
    }

    /**
     * Indicates whether or not the service should automatically disable the
     * CheckScanner device after an event has been delivered to the service.
     * @return The current state of the AutoDisable property.
     */
    public boolean getAutoDisable() throws JposException {
        dc.trace(1, "+getAutoDisable()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = bAutoDisable;
        }

        dc.trace(8, "-getAutoDisable(): bRC = %s", new Object[]{ new Boolean(bRC) });
        return bRC;
    }

    /**
     * Indicates whether or not the service should automatically disable the
     * CheckScanner device after an event has been delivered to the service.
     * @param autoDisable The new AutoDisable value.
     * @exception jpos.JposException  
     */
    public void setAutoDisable(boolean autoDisable) throws JposException {
        dc.trace(1, "+setAutoDisable(%s)", new Object[]{ new Boolean(autoDisable) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bAutoDisable = autoDisable;
        }

        dc.trace(8, "-setAutoDisable()");
    }

    /**
     * Gets the color value.
     * @return Current value of the scan parameter.
     * @exception JposException
     */
    public int getColor() throws JposException {
        dc.trace(1, "+getColor()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getColor()");
        return m_nCurrColor;
    }

    /**
     * Sets a level of color for the CheckScanner device.
     * @param nColor Color level.
     * @exception jpos.JposException  
     */
    public void setColor(int nColor) throws JposException {
        dc.trace(1, "+setColor(%d)", new Object[]{ new Integer(nColor) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
            // Values other than 1 and 2 are rejected before any state changes, so a failed call
            // leaves m_nCurrColor unchanged.
            if (nColor != 2 && nColor != 1) {
                String sErrMsg = checkScannerResources.getString("BadParameter");
                throw new JposException(106, sErrMsg);
            }

            m_nCurrColor = nColor;

            // Set the color
            int[] m_nCommData = new int[3];
            // The layout matches directIO 302: [0] holds the transmit format (2 for color value 1,
            // otherwise 7), [1] holds rotation, and [2] holds noise cleanup. directIO 302 maps
            // the format back to m_nCurrColor in the same way.
            m_nCommData[0] = 7;
            if (nColor == 1) {
                m_nCommData[0] = 2;
            }
            m_nCommData[1] = m_nRotateDoc;

            m_nCommData[2] = m_nNoiseCleanup;

            // m_objSyncLock is taken again inside directIO. Java monitors are reentrant, so this
            // thread does not block on itself.
            directIO( 302, m_nCommData, null);
        }

        dc.trace(8, "-setColor()");
    }

    /**
     *Indicates whether or not concurrent MICR data retrieval is to be in effect (if it is supported).
     * If the value is true concurrent MICR data retrieval is in effect.
     * If the value is false, concurrent MICR data retrieval is not in effect.
     * This feature returns MICR data (if it is present) along with each attempted image retrieval, preventing the application from having to perform sequential image and MICR calls.
     * @return A boolean indicating whether or not concurrent MICR data retrieval is in effect.
     * @exception jpos.JposException  
     */
    public boolean getConcurrentMICR() throws JposException {
        dc.trace(1, "+getConcurrentMICR()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getConcurrentMICR()");
        return m_objChkScnModel.getConcurrentMICR();
    }

    /**
     *Indicates whether or not concurrent MICR data retrieval is to be in effect (if it is supported).
     * If the value is true concurrent MICR data retrieval is in effect.
     * If the value is false, concurrent MICR data retrieval is not in effect.
     * This feature returns MICR data (if it is present) along with each attempted image retrieval, preventing the application from having to perform sequential image and MICR calls.
     * @param bConcurrentMICR A boolean value that indicates if concurrent MICR retrieval should now be in effect.
     * @exception jpos.JposException  
     */
    public void setConcurrentMICR(boolean bConcurrentMICR) throws JposException {
        dc.trace(1, "+setConcurrentMICR(%s)", new Object[]{ new Boolean(bConcurrentMICR) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
            m_objChkScnModel.setConcurrentMICR(bConcurrentMICR);
        }

        dc.trace(8, "-setConcurrentMICR()");
    }

    /**
     *Indicates the number of defined crop areas.
     * @return Number of crop areas on the page.
     * @exception jpos.JposException  
     */
    public int getCropAreaCount() throws JposException {
        dc.trace(1, "+getCropAreaCount()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getCropAreaCount()");
        return m_nCurrCropArea;
    }

    /**
     *Indicates the number of incoming CheckScanner data events queued.
     * @return The number of queued data events.
     * @exception jpos.JposException  
     */
    public int getDataCount() throws JposException {
        dc.trace(1, "+getDataCount()");

        int nRC = 0;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            // The count comes from the event queue, so it drops as events are delivered or
            // cleared.
            nRC = eventManager.getNumberOfQueuedDataEvents();
        }

        dc.trace(8, "-getDataCount(): nRC = %d", new Object[]{ new Integer(nRC) });
        return nRC;
    }

    /**
     *Indicates if data events will occur.
     * If the value is true, data events will occur.
     * If the value is false, data events will not occur.
     * @return A boolean indicating whether or not the device will deliver data events.
     * @exception jpos.JposException  
     */
    public boolean getDataEventEnabled() throws JposException {
        dc.trace(1, "+getDataEventEnabled()");

        boolean bRC = false;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            bRC = eventManager.areDataEventsEnabled();
        }

        dc.trace(8, "-getDataEventEnabled(): bRC = %s", new Object[]{ new Boolean(bRC) });
        return bRC;
    }

    /**
     * Indicates if data events will occur.
     * If the value is true, data events will occur.
     * If the value is false, data events will not occur.
     * @param dataEventEnabled A boolean indicating whether or not the device will deliver data events.
     * @exception jpos.JposException  
     */
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        dc.trace(1, "+setDataEventEnabled(%s)", new Object[]{ new Boolean(dataEventEnabled) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
            eventManager.setDataEventsEnabled(dataEventEnabled);
        }

        dc.trace(8, "-setDataEventEnabled()");
    }

    /**
     * Indicates the height (in MAPMODE units) of the image that was returned from a call to getImageData().
     * @return An integer indicating the height of the returned image.
     * @exception jpos.JposException  
     */
    public int getDocumentHeight() throws JposException {
        dc.trace(1, "+getDocumentHeight()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getDocumentHeight()");
        // This value is in the current map mode's units. It is recomputed whenever setMapMode or a
        // data event calls updateProps.
        return m_nDocHeight;
    }

    /**
     * Not supported; always throws.
     * @param nDocumentHeight An integer indicating the height of the document.
     * @exception jpos.JposException  
     */
    public void setDocumentHeight(int nDocumentHeight) throws JposException {
        dc.trace(1, "+setDocumentHeight(%d)", new Object[]{ new Integer(nDocumentHeight) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setDocumentHeight()");
        // The size comes only from the scanned image. The state is still checked first, so a
        // closed device reports its state error rather than 106.
        throw new JposException(106);
    }

    /**
     * Indicates the width (in MAPMODE units) of the image that was returned from a call to getImageData().
     * @return An integer indicating the width of the returned image.
     * @exception jpos.JposException  
     */
    public int getDocumentWidth() throws JposException {
        dc.trace(1, "+getDocumentWidth()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getDocumentWidth()");
        return m_nDocWidth;
    }

    /**
     * Not supported; always throws.
     * @param nDocumentWidth  The document width.
     * @exception jpos.JposException  
     */
    public void setDocumentWidth(int nDocumentWidth) throws JposException {
        dc.trace(1, "+setDocumentWidth(%d)", new Object[]{ new Integer(nDocumentWidth) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setDocumentWidth()");
        throw new JposException(106);
    }

    /**
     * Indicates the file ID of the image from the last data event.
     * @return A string indicating the file ID assigned to the image data.
     * @exception jpos.JposException  
     */
    public String getFileID() throws JposException {
        dc.trace(1, "+getFileID()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getFileID()");
        return m_strFileID;
    }

    /**
     * Not supported; always throws.
     * @param sFileID The File ID.
     * @exception jpos.JposException  
     */
    public void setFileID(String sFileID) throws JposException {
        dc.trace(1, "+setFileID(%s)", new Object[]{ sFileID });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setFileID()");
        throw new JposException(106);
    }

    /**
     * Indicates the file index of the image from the last data event.
     * @return An integer indicating the file index for the resulting image.
     * @exception jpos.JposException  
     */
    public int getFileIndex() throws JposException {
        dc.trace(1, "+getFileIndex()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getFileIndex()");
        return m_nFileIndex;
    }

    /**
     * Not supported; always throws.
     * @param nFileIndex An integer indicating the file index.
     * @exception jpos.JposException  
     */
    public void setFileIndex(int nFileIndex) throws JposException {
        dc.trace(1, "+setFileIndex(%d)", new Object[]{ new Integer(nFileIndex) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setFileIndex()");
        throw new JposException(106);
    }

    /**
     * Returns the image data received from the last data event, waiting until it is available.
     * @return The image bytes, converted to JPEG if so configured.
     * @exception jpos.JposException  
     */
    public byte[] getImageData() throws JposException {
        // This method waits outside the lock, checking every 100 ms until fireDataEvent stores
        // image bytes. If no data event ever arrives, it never returns. An interrupt ends the wait
        // early, stays set on the thread, and the method then returns null.
        dc.trace(1, "+getImageData() new version");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }
        try {
            while (m_aImageData == null) {
                dc.trace(2, "m_aImageData still null");
                Thread.currentThread().sleep(100);
            }
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }

        // Test for JPEG
        if (m_aImageData != null && strReturnFormat.equalsIgnoreCase("JPEG") == true) {
            java.io.ByteArrayOutputStream baos = null;
            long lStart = 0;
            long lStop = 0;
            String diagMsg = "";

            try {

                // Create a SeekableStream on the byte array.
                com.sun.media.jai.codec.SeekableStream ss = new com.sun.media.jai.codec.ByteArraySeekableStream(m_aImageData);
                // The diagMsg letters mark how far the conversion got. lStart and lStop time the
                // decode and encode steps.
                diagMsg = "a";

                // Create an ImageDecoder to decode the image.
                com.sun.media.jai.codec.ImageDecoder dec = com.sun.media.jai.codec.ImageCodec.createImageDecoder("TIFF", ss, null);
                diagMsg = "b";

                lStart = System.currentTimeMillis();
                diagMsg = "c";

                // Decode the image.
                java.awt.image.RenderedImage ri = dec.decodeAsRenderedImage();
                diagMsg = "d";

                javax.media.jai.PlanarImage pi = javax.media.jai.PlanarImage.wrapRenderedImage(ri);
                diagMsg = "e";

                java.awt.image.BufferedImage bi = pi.getAsBufferedImage();
                diagMsg = "f";

                baos = new java.io.ByteArrayOutputStream();
                diagMsg = "g";

                javax.imageio.ImageIO.write(bi, "jpg", baos);
                diagMsg = "h";
                m_aImageData = baos.toByteArray();
                diagMsg = "i";
                lStop = System.currentTimeMillis();
                diagMsg = "j";
                diagMsg = "k";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        dc.trace(8, "-getImageData()");

        return m_aImageData;
    }


    /**
     * Indicates the image format of the image data.
     * @return An integer indicating the image format.
     * @exception jpos.JposException  
     */
    public int getImageFormat() throws JposException {
        dc.trace(1, "+getImageFormat()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getImageFormat()");
        return m_nImageFormat;
    }

    /**
     * Sets the image format; only the supported format is accepted.
     * @param nImageFormat The image format in which to accept the data.
     * @exception jpos.JposException  
     */
    public void setImageFormat(int nImageFormat) throws JposException {
        dc.trace(1, "+setImageFormat(%d)", new Object[]{ new Integer(nImageFormat) });

        synchronized(m_objSyncLock) {
            checkEntry(1);

            // 2 is the only accepted format, and it is not stored, because m_nImageFormat already
            // holds 2.
            if (nImageFormat != 2) {
                String strErrMsg = checkScannerResources.getString("BadParameter");
                throw new JposException(106, strErrMsg);
            }
        }

        dc.trace(8, "-setImageFormat()");
    }

    /**
     * Not supported; always throws.
     * @return Never returns normally.
     * @exception jpos.JposException  
     */
    public int getImageMemoryStatus() throws JposException {
        dc.trace(1, "+getImageMemoryStatus()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getImageMemoryStatus()");
        throw new JposException(106);
    }

    /**
     * Indicates the tag data associated with the image from the last data event.
     * @return The data associated with the retrieved image.
     * @exception jpos.JposException  
     */
    public String getImageTagData() throws JposException {
        dc.trace(1, "+getImageTagData()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getImageTagData()");
        return m_strUserTag;
    }

    /**
     * Not supported; always throws.
     * @param sImageTagData A string that indicates data for an image.
     * @exception jpos.JposException  
     */
    public void setImageTagData(String sImageTagData) throws JposException {
        dc.trace(1, "+setImageTagData(%s)", new Object[]{ sImageTagData });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setImageTagData()");
        throw new JposException(106);
    }

    /**
     * Indicates the map mode being used to determine the unit of measure for dimensions and coordinates.
     * Valid values are:
     * MODE_DOT Device dependent pixels. The origin is upper left.
     * MODE_INCH 0.001 inch.
     * MODE_MILLIMETER 0.01 millimeter.
     * MODE_TWIPS .05 point (1440 twips per inch).
     * @return The map mode being used by the application.
     * @exception jpos.JposException  
     */
    public int getMapMode() throws JposException {
        dc.trace(1, "+getMapMode()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getMapMode(): m_nMapMode = %d", new Object[]{ new Integer(m_nMapMode) });
        return m_nMapMode;
    }

    /**
     * Indicates the map mode being used to determine the unit of measure for dimensions and coordinates.
     * Valid values are:
     * MODE_DOT - Device dependent pixels. The origin is upper left.
     * MODE_INCH - 0.001 inch.
     * MODE_MILLIMETER - 0.01 millimeter.
     * MODE_TWIPS - .05 point (1440 twips per inch).
     * @param nMapMode The map mode being used by the application.
     * @exception jpos.JposException  
     */
    public void setMapMode(int nMapMode) throws JposException {
        dc.trace(1, "+setMapMode(%d)", new Object[]{ new Integer(nMapMode) });

        synchronized(m_objSyncLock) {
            checkEntry(1);

            // Accepted values are 1 to 4. The switch below treats 1 as dots, 2 as twips, 3 as
            // 0.001 inch and 4 as 0.01 mm.
            if (nMapMode != 1 &&
                nMapMode != 2 &&
                nMapMode != 3 &&
                nMapMode != 4) {

                dc.trace(33554432, "MapMode parameter is invalid");
                dc.traceJPOSError(33554432, 106, 0, checkScannerResources.getString("BadParameter"),
                    "!Exception raised: " + checkScannerResources.getString("BadParameter"));
                throw new JposException(106, checkScannerResources.getString("BadParameter"));
            }

            // Set the MapMode
            m_nMapMode = nMapMode;
            switch (m_nMapMode) {
                case 1:
                    // In dot mode no scale factor is used. updateProps copies the dot values
                    // directly.
                    dMapModeUnitsPerMM = 0;
                    break;

                case 2:
                    // Twips per millimetre: 1440 / 25.4 ≈ 56.69.
                    dMapModeUnitsPerMM = 1440 / dMMPerInch;
                    break;

                case 3:
                    // Thousandths of an inch per millimetre: 1000 / 25.4 ≈ 39.37.
                    dMapModeUnitsPerMM = 1000 / dMMPerInch;
                    break;

                case 4:
                    // Hundredths of a millimetre per millimetre: 100.
                    dMapModeUnitsPerMM = 100;
                    break;

                default: break;
            }

            // Update properties that the mapmode effects.
            updateProps(m_nMapMode);
        }

        dc.trace(8, "-setMapMode()");
    }

    /**
     * Changes DocHeight and DocWidth according to value of mapmode.
     * @param nMapMode Integer passed to this method
     */
    private void updateProps(int nMapMode) {

        if (nMapMode == 1) {
            m_nDocHeight = m_nDotDocHeight;
            m_nDocWidth = m_nDotDocWidth;
        } else {
            // The result is dots × mm per dot × units per mm, truncated toward zero. For example,
            // 1000 dots at 0.1 mm per dot in twips mode gives 1000 × 0.1 × 56.69 = 5669.
            // m_objScannerData must not be null here, which means setModel must have been given a
            // model.
            m_nDocHeight = (int)(m_nDotDocHeight * m_objScannerData.getMMPerDotHigh() * dMapModeUnitsPerMM);
            m_nDocWidth = (int)(m_nDotDocWidth * m_objScannerData.getMMPerDotWide() * dMapModeUnitsPerMM);
        }

    }

    /**
     * Indicates the maximum number of crop areas that can be defined simultaneously.
     * @return An integer indicating the maximum number of crop areas.
     * @exception jpos.JposException  
     */
    public int getMaxCropAreas() throws JposException {
        dc.trace(1, "+getMaxCropAreas()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-getMaxCropAreas()");
        return MAX_CROP_AREAS;
    }

    /**
     * Indicates the scanner quality, which is the scanner DPI.
     * @return An integer indicating the quality value of the scanner.
     * @exception jpos.JposException
     */
    public int getQuality() throws JposException {
        dc.trace(1, "+getQuality()");

        int nQuality = 0;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            // Quality is the scanner's DPI from m_objScannerData. It cannot be changed, so
            // setQuality always throws.
            nQuality = m_objScannerData.getDPI();
        }

        dc.trace(8, "-getQuality()");
        return nQuality;
    }

    /**
     * Not supported; always throws.
     * @param nQuality The absolute quality value of the scan.
     * @exception jpos.JposException
     */
    public void setQuality(int nQuality) throws JposException {
        // The "%n" in this format string differs from the "%d" used by the other int traces.
        dc.trace(1, "+setQuality(%n)", new Object[]{ new Integer(nQuality) });

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }

        dc.trace(8, "-setQuality()");
        throw new JposException(106);
    }

    /**
     * Gets the quality list of the scanner. Since this will always return
     * scanner absolute DPI, this retrieves the same single value as getQuality.
     * @return A String holding the quality value of the scanner.
     * @exception jpos.JposException
     */
    public String getQualityList() throws JposException {
        dc.trace(1, "+getQualityList()");

        int nQuality = 0;

        synchronized(m_objSyncLock) {
            checkEntry(1);
            nQuality = m_objScannerData.getDPI();
        }

        dc.trace(8, "-getQualityList()");
        // This is a single value with no separators, because the scanner has only one DPI.
        return Integer.toString(nQuality);
    }

    /**
     * Not supported; always throws.
     *
     * @return Never returns normally.
     * @exception jpos.JposException
     */
    public int getRemainingImagesEstimate() throws JposException {
        dc.trace(1, "+getRemainingImagesEstimate()");

        synchronized(m_objSyncLock) {
            checkEntry(1);
        }
        dc.trace(8, "-getRemainingImagesEstimate()");
        throw new JposException(106);
    }

    /**
     * Initiates an image insertion sequence.
     *
     * @param nTimeout Time out value in milliseconds; values below -1 are rejected.
     * @exception JposException
     */
    public void beginInsertion(int nTimeout) throws JposException {
        dc.trace(1, "+beginInsertion(%d)", new Object[]{ new Integer(nTimeout) });

        // -1 is let through, and so is every value of 0 or more. The range is checked before the
        // lock, so a bad timeout fails without waiting for the lock.
        if (nTimeout < -1) {
            throw new JposException(106);
        }

        synchronized(m_objSyncLock) {
            checkEntry(7);

            try {
                m_objChkScnModel.beginInsertion(nTimeout);
            } catch (CheckScannerModelException csme) {
                // Model errors are translated by getJPOSException. Unknown codes become a generic
                // 114 error.
                throw getJPOSException(csme);
            }
        }                    

        dc.trace(8, "-beginInsertion()");
    } // end beginInsertion

    /**
     * Initiates a document removal sequence.
     *
     * @param nTimeout Integer indicating the timeout value; values below -1 are rejected.
     * @exception JposException
     */
    public void beginRemoval(int nTimeout) throws JposException {
        dc.trace(1, "+beginRemoval(%d)", new Object[]{ new Integer(nTimeout) });

        if (nTimeout < -1) {
            throw new JposException(106);
        }

        synchronized(m_objSyncLock) {
            checkEntry(7);

            try {
                m_objChkScnModel.beginRemoval(nTimeout);
            } catch (CheckScannerModelException csme) {
                throw getJPOSException(csme);
            }
        }                    

        dc.trace(8, "-beginRemoval()");
    }

    /**
     * Not implemented.
     *
     * @param nIndex Integer index of the image to clear.
     * @exception JposException
     */
    public void clearImage(int nIndex) throws JposException {
    } // end clearImage

    /**
     * Clears the device's input queue.
     * This method removes all queued events.
     * @exception JposException
     */
    public void clearInput() throws JposException {

        // call wrapper method
        clearInput(false);
    }

    /**
     * Exposed method that wraps clearInput.
     * 
     * @param bInternal Check if method is being called internally.
     * 
     * @exception JposException
     *  
     */
    public void clearInput(boolean bInternal) throws JposException {
        dc.trace(1, "+clearInput()");

        // The internal path does not take m_objSyncLock. clearInputProperties and fireErrorEvent
        // use it. Both paths empty the event queue and set nState to 2.
        if (bInternal == true) {
            checkEntry(3);
            dc.trace(32, "..Clearing current event and queue");
            eventManager.removeAllEvents();
            this.nState = 2;
        } else {

            synchronized(m_objSyncLock) {
                checkEntry(3);
                dc.trace(32, "..Clearing current event and queue");
                eventManager.removeAllEvents();
                this.nState = 2;
            }
        }

        dc.trace(8, "-clearInput()");

    } // end clearInput

    /**
    * Clears the CheckScannerService Input Properties.
    * This method clears the input queue internally.
    *
    */
    public void clearInputProperties() {
        dc.trace(1, "+clearInputProperties()");

        try {
            // Failures are printed rather than thrown, because clearInputProperties declares no
            // exceptions.
            clearInput(true);
        } catch (JposException je) {
                je.printStackTrace();
        }

       dc.trace(8, "-clearInputProperties()");

    } // end clearInputProperties()

    /**
     * Not implemented.
     * @param cropAreaID Integer Value indicating area to crop.
     * @param x Integer value indicating x coord
     * @param y Integer value indicating y coord
     * @param cx Integer value indicating height
     * @param cy Integer value indicating width
     * @exception jpos.JposException  
     */
    public void defineCropArea(int cropAreaID, int x, int y, int cx, int cy) throws JposException {
    }

    /**
     * Sends a command directly to a device
     * @param command Command directed to the Check Scanner.
     * @param data Data associated to the command.
     * @param objData Optional object data associated to the command.
     * @exception jpos.JposException  
     */
    public void directIO(int command, int[] data, Object objData ) throws JposException {
        try {
            // Everything in the try block is wrapped. A JposException is rethrown as is, but any
            // other exception is only traced and the call returns normally.
            dc.trace(1, "+directIO(%d )", new Object[]{ new Integer(command), data, objData});

            int nDeviceReqID = -1;
            synchronized(m_objSyncLock) {
                checkEntry(3);

                // Only commands 300 to 307 are accepted. Invalid data always produces error 106.
                if (command < 300 || command > 307)
                     throw new JposException( 106, "Invalid directIO Command " + command );

                switch( command ) {
                    case 300:
                        // Change Entry Point
                        if( data == null || data.length != 1 || data[0] < 1 || data[0] > 3 )
                            throw new JposException( 106, "Invalid command data " + data );

                        // This changes the entry point on the model, which is the same setting
                        // readConfigData loads from scanEntryPoint. Accepted values are 1 to 3.
                        m_objChkScnModel.setDocEntryPoint(data[0]);
                        break;

                    case 301:
                        if( data == null || data.length != 1 || data[0] < 0 || data[0] > 2 )
                            throw new JposException( 106, "Invalid command data " + data );

                        // Only the stored side changes here. It reaches the model on the next 302
                        // command, through setTransmitImageData.
                        m_nDocTransmitSide = data[0];
                        break;

                    case 302:
                        if( data == null || data.length < 1 )
                            throw new JposException( 106, "Invalid command data " + data );
                        // Accepted transmit formats are 0, 1, 2, 3, 6 and 7. Format 2 sets the
                        // color property to 1, and every other accepted format sets it to 2, which
                        // keeps getColor in step with the device.
                        if( data[0] != 0 &&
                            data[0] != 1 &&
                            data[0] != 2 &&
                            data[0] != 3 &&
                            data[0] != 6 &&
                            data[0] != 7 )
                            throw new JposException( 106, "Invalid command data " + data );

                        if( data[0] == 2 )
                            m_nCurrColor = 1;
                        else
                            m_nCurrColor = 2;

                        m_objChkScnModel.setTransmitImageData( data[0], m_nDocTransmitSide, m_nSavedGray, m_nDualChannel );
                        break;

                    case 303:
                        if( data == null || data.length < 1 )
                            throw new JposException( 106, "Invalid command data " + data );
                        if( data[0] != 0 && data[0] != 1 )
                            throw new JposException( 106, "Invalid command data " + data );

                        // The rotation is only stored. setColor and command 305 pick it up later.
                        m_nRotateDoc = data[0];
                        break;

                    case 304:
                        if( data == null || data.length < 1 )
                            throw new JposException( 106, "Invalid command data " + data );
                        if( data[0] < 0 && data[0] > 4 )
                            throw new JposException( 106, "Invalid command data " + data );

                        // Noise cleanup is only stored. It is sent later by setColor or packed by
                        // command 305.
                        m_nNoiseCleanup = data[0];
                        break;

                    case 305:
                    {
                        // This builds a 5-byte block: a 0x1D 0xB3 prefix, then rotation, then the
                        // format (2 for color 1, else 7), then noise cleanup. The block is then
                        // sent to the device.
                        byte []aCommData = new byte[5];
                        aCommData[0] = (byte)(0x1D);
                        aCommData[1] = (byte)(0xB3);
                        aCommData[2] = (byte)(m_nRotateDoc);
                        if( m_nCurrColor == 1 )
                            aCommData[3] = (byte)(2);
                        else
                            aCommData[3] = (byte)(7);
                        aCommData[4] = (byte)(m_nNoiseCleanup);

                        // Send it to the device
                        m_objChkScnModel.sendDirectIOCommand( aCommData );
                    }
                    break;

                    case 306:
                        // objData must be a String in the form "id,type,len,data". Commas inside
                        // the data part are put back when the remaining tokens are joined. A
                        // missing or non-numeric field gives error 106.
                        if( objData == null )
                            throw new JposException( 106, "Invalid command data " + data );

                        StringTokenizer tagTokens = null;
                        int tagID = 0;
                        int tagType = 0;
                        int tagLen = 0;
                        String tagData = "";

                        try {
                            tagTokens = new StringTokenizer( (String)objData, "," );
                            tagID = Integer.parseInt( tagTokens.nextToken() );
                            tagType = Integer.parseInt( tagTokens.nextToken() );
                            tagLen = Integer.parseInt( tagTokens.nextToken() );
                            tagData = tagTokens.nextToken();
                            while( tagTokens.hasMoreElements() )
                                tagData += "," + tagTokens.nextToken();                        
                        }
                        catch( Exception exc ) {
                            throw new JposException( 106, "Invalid command data " + data );
                        }
                        if( tagLen < 0 || tagLen > tagData.getBytes().length )
                            throw new JposException( 106, "Invalid command data " + data );

                        // The frame is a 10-byte header followed by tagLen data bytes. Each header
                        // field is 16-bit little-endian. For example, a tagID of 300 is written as
                        // 0x2C, 0x01.
                        byte []aCommData = new byte[10 + tagLen];
                        int nTotalTagStructLen = 0;
                        aCommData[0] = (byte)0x1D;
                        aCommData[1] = (byte)0xB4;
                        // nTotalTagStructLen is 0 here, so the first length field is always sent
                        // as two zero bytes.
                        aCommData[2] = (byte)((nTotalTagStructLen >>> 0) & 0xFF);
                        aCommData[3] = (byte)((nTotalTagStructLen >>> 8) & 0xFF);
                        aCommData[4] = (byte)((tagID >>> 0) & 0xFF );
                        aCommData[5] = (byte)((tagID >>> 8) & 0xFF );
                        aCommData[6] = (byte)((tagType >>> 0) & 0xFF );
                        aCommData[7] = (byte)((tagType >>> 8) & 0xFF );
                        aCommData[8] = (byte)((tagLen >>> 0) & 0xFF );
                        aCommData[9] = (byte)((tagLen >>> 8) & 0xFF );
                        // The platform default charset turns the string into bytes. Only the first
                        // tagLen bytes are copied, so any longer data is cut off.
                        byte []tagBytes = tagData.getBytes();
                        System.arraycopy( tagBytes, 0, aCommData, 10, tagLen );

                        // Send it to the device
                        m_objChkScnModel.sendDirectIOCommand( aCommData );
                        break;

                    case 307:
                        if( data == null || data.length < 1 )
                            throw new JposException( 106, "Invalid command data " + data );
                        // Tag IDs from 269 to 65534 are accepted. The tag's value is handed back
                        // in the first element of objData, which must be an Object array.
                        if( data[0] < 269 || data[0] > 65534 || !(objData instanceof Object[]) )
                            throw new JposException( 106, "Invalid command data " + data );

                        ((Object[])objData)[0] = m_objChkScnModel.getTagData( (int)data[0] );
                        break;
                }
            }
        }
        catch (JposException jposex) {
            throw jposex;
        }
        catch(Exception exc) {
            dc.trace(2, "directIO: Exception: " + exc);
        }

        dc.trace(8, "-directIO()");

    }

    /**
     * Terminates the CheckScanner device's insertion sequence.
     * @exception jpos.JposException  
     */
    public void endInsertion() throws JposException {
        dc.trace(1, "+endInsertion()");

        synchronized(m_objSyncLock) {
            checkEntry(7);

            try {
                // The shared PollLock is locked before the model ends the insertion. This stays in
                // place even if endInsertion then throws.
                PollLock.getInstance().setLocked(true);
                m_objChkScnModel.endInsertion();
            } catch (CheckScannerModelException csme) {
                throw getJPOSException(csme);
            }
        }                    

        dc.trace(8, "-endInsertion()");
    }

    /** Terminates the device's removal sequence.  
     * @exception JposException.  
     */
    public void endRemoval() throws JposException {
        dc.trace(1, "+endRemoval()");

        synchronized(m_objSyncLock) {
            checkEntry(7);

            try {
                m_objChkScnModel.endRemoval();
            } catch (CheckScannerModelException csme) {
                throw getJPOSException(csme);
            }
        }                    

        dc.trace(8, "-endRemoval()");
    }

    /**
     * Retrieves the image associated with the specified crop area ID.
     * @param cropAreaID Integer indicating what crop area to retrive
     * @exception JposException.  
     */
    public void retrieveImage(int cropAreaID) throws JposException {
        dc.trace(1, "+retrieveImage(%d)", new Object[]{ new Integer(cropAreaID) });
        // Wait up to ten seconds for the model to complete the image
        int sleepCount = 0;
        try {
            // This waits up to 100 × 100 ms = 10 s, outside the lock, for the model to mark the
            // image complete. If the image is still incomplete after that, the method goes on
            // anyway.
            while (!m_objChkScnModel.m_bImageComplete && sleepCount < 100) {
                Thread.currentThread().sleep(100);
                sleepCount++;
            }
        } catch (InterruptedException ie) {
        }
        synchronized(m_objSyncLock) {
            checkEntry(7);

            // Only -1 is accepted, which means the whole image, because no crop areas can be
            // defined.
            if( cropAreaID != -1 )
                throw new JposException(106);

            // Retrieval is done by enabling delivery of the scan image event. The image then
            // arrives through fireDataEvent.
            eventManager.setRetrieveScanImageEnabled(true);
        }

        dc.trace(8, "-retrieveImage()");
    }

    /**
     * Not implemented.
     * @param nIndex Integer indicating the image file index in memory.
     * @exception jpos.JposException  
     */
    public void retrieveMemory(int nIndex) throws JposException {
    }

    /**
     * Not implemented.
     * @param nIndex Integer indicating the image file index to store in a file.
     * @exception JposException.  
     */
    public void storeImage(int nIndex) throws JposException {
    }

    /**
     * This method returns the model interface class.
     */
    protected Class getModelInterfaceClass() {
        return CheckScannerModel.class;
    }

    /**
     * This method is called when this service is being deleted.
     */
    public void deleteInstance() throws JposException {
    }

    /**
     * Shows the check health dialog for the device.
     * @exception JposException
     */
    public void checkHealth(int nLevel) throws JposException {
        dc.trace(1, "+CheckScannerService.checkHealth(%d)", new Object[]{new Integer(nLevel)});

        synchronized(m_objSyncLock) {
            if (nLevel == 1) {
                doInternalCheckHealth();
            } else if (nLevel == 2) {
                doExternalCheckHealth();
            } else if (nLevel != 3) {
                doOtherCheckHealth();
            } else {
                try {
                    if (configData.getBooleanProperty("headless", false))
                        throw new JposException(111);
                    // The dialog is shown while this thread holds m_objSyncLock. Any property call
                    // from the dialog on another thread waits until the dialog is disposed.
                    ChkScannerCheckHealthDialog dlg = new ChkScannerCheckHealthDialog(this);
                    dlg.pack();
                    dlg.show();
                    dlg.dispose();
                    sCheckHealthText = checkScannerResources.getString("CheckHealthInteractiveSuccess");
                } catch (Exception e) {
                    sCheckHealthText = checkScannerResources.getString("CheckHealthInteractiveFailure");
                    throw new JposException(111, sCheckHealthText);
                }
            }
        }
    }

    // Internal Diagnostics Levels    
    String doInternalCheckHealth() throws JposException {
        try {
            checkEntry(7);
        } catch (JposException je) {
            sCheckHealthText = checkScannerResources.getString("CheckHealthGeneralFailure");
            throw je;
        }

        // The health result depends only on the last power event. bPoweredOn is true only after a
        // PowerEvent with state 2001.
        if (bPoweredOn) {
            sCheckHealthText = checkScannerResources.getString("CheckHealthInternalSuccess");
        } else {
            sCheckHealthText = checkScannerResources.getString("CheckHealthInternalFailure");
            throw new JposException(111, sCheckHealthText);
        }

        return sCheckHealthText;
    }

    // External Diagnostics  
    String doExternalCheckHealth() throws JposException {
        try {
            checkEntry(7);
        } catch (JposException je) {
            sCheckHealthText = checkScannerResources.getString("CheckHealthGeneralFailure");
            throw je;
        }

        if (bPoweredOn) {
            sCheckHealthText = checkScannerResources.getString("CheckHealthExternalSuccess");
        } else {
            sCheckHealthText = checkScannerResources.getString("CheckHealthExternalFailure");
            throw new JposException(111, sCheckHealthText);
        }

        return sCheckHealthText;

    }

    // Other than Internal or External Diagnostics 
    String doOtherCheckHealth() throws JposException {
        try {
            checkEntry(7);
        } catch (JposException je) {
            sCheckHealthText = checkScannerResources.getString("CheckHealthGeneralFailure");
            throw je;
        }

        // Other levels always fail with 106 once the state check passes.
        sCheckHealthText = checkScannerResources.getString("BadCheckHealthLevel");
        throw new JposException(106, sCheckHealthText);
    }

    /**
     * Assigns a model to this service.
     * @param model BaseModel
     */
    protected void setModel(BaseModel model) {
        // The scanner data is cached together with the model and cleared with it. updateProps,
        // getQuality and getQualityList all depend on it.
        m_objChkScnModel = (CheckScannerModel)model;
        if (model != null) {
            m_objScannerData = m_objChkScnModel.getScannerData();
        } else {
            m_objScannerData = null;
        }
    }

    /**
     * Returns the model this service is using.
     * @return BaseModel
     */
    protected BaseModel getModel() {
        return m_objChkScnModel;
    }

    /**
     * This method enables the service.  This is done by registering the
     * event listener and enabling the model.
     */
    protected void enableService() throws JposException {

        dc.trace(16, "+CheckScannerService.enableService()");

        // Register this object as a listener for check scanner events.
        m_objChkScnModel.addChkScannerEventListener(this);

        super.enableService();

        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerServiceState(7);

        }
        dc.trace(128, "-CheckScannerService.enableService()");

    } // end enableService

    /**
     * This method disables the service.  This is done by removing the
     * service as an event listener and disabling the model.
     */
    protected void disableService() throws JposException {

        dc.trace(16, "+CheckScannerService.disableService()");

        // Unregisters this object as a listener.
        m_objChkScnModel.removeChkScannerEventListener(this);

        super.disableService();

        if (m_objCommonModel != null) {
            m_objCommonModel.setScannerServiceState(3);
        }

        dc.trace(128, "-CheckScannerService.disableService()");
    }

    /**
     * The check scanner did a power state change.  Communicate this to the
     * application.
     * @param powerEvent A PowerEvent object.
     */
    public void powerStateChanged(PowerEvent powerEvent) {

        dc.trace(16, "+CheckScannerService.powerStateChanged()", null);

        // Get the Power State from the power event.
        bPoweredOn = (powerEvent.getPowerState() == 2001);

        dc.trace(16777216, "Check Scanner Power is %s", new Object[]{ (bPoweredOn ? "on" : "off") });
        super.powerStateChanged(powerEvent);

        dc.trace(128, "-CheckScannerService.powerStateChanged()", null);
    }

    /**
     * The check scanner did a status update event change.  Communicate this to the
     * application.
     * @param chkStatusEvt A CheckScanStatusEvent object.
     */
    public void checkScanStatusUpdate(CheckScanStatusEvent chkStatusEvt) {
        dc.trace(128, "+CheckScannerService.checkScanStatusUpdate()");

        // Enqueue the new status so that it can be delivered via the event thread.
        eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(chkStatusEvt.getStatus()));

        dc.trace(128, "-CheckScannerService.checkScanStatusUpdate()");
    }

    /**
     * A check scanner data event occurred.  Queue a JPOS data event that 
     * can be picked up by the jpos.events.DataEvent class.
     * @param chkDataEvt A CheckScanDataEvent object.
     */
    public void checkScanDataAvailable(CheckScanDataEvent chkDataEvt) {
        dc.trace(16, "+CheckScannerService.checkScanDataAvailable()");

        // Enqueue the event.
        eventManager.enqueueEvent(new JavaPOSDataEvent(0, chkDataEvt));

        dc.trace(128, "-CheckScannerService.checkScanDataAvailable()");
    }

    /**
     * A data event has occurred that was caused due to an error.
     * Create a JavaPOSErrorEvent and enqueue it.
     * @param chkErrEvt A CheckScanErrorEvent object describing the error.
     */
    public void checkScanErrorOccurred(CheckScanErrorEvent chkErrEvt) {
        dc.trace(16, "+CheckScannerService.checkScanErrorOccurred(%s)", new Object[]{ chkErrEvt.toString() });
        // The service is put into state 4 before the error is queued. fireErrorEvent later sets it
        // back to 2.
        nState = 4;
        // Populate our JavaPOSErrorEvent with the proper error.
        int nDeviceErrorCode = chkErrEvt.getErrorCode();
        int nErrorCode = CheckScannerModelException.getErrorEventErrorCode(nDeviceErrorCode);
        int nExtendedErrorCode = CheckScannerModelException.getExtendedErrorCode(nDeviceErrorCode);
        // If data events are still queued, the error is raised with locus 3 and response 13.
        // Otherwise it uses locus 2 and response 12. For example, with 2 queued data events the
        // first error is (3, 13) and a second error (2, 12) follows.
        int nLocus = 0 < eventManager.getNumberOfQueuedDataEvents() ? 3 : 2;
        int nResponse = nLocus == 2 ? 12 : 13;

        // Enqueue the error to the Platform Tools so it may be routed to the application program.
        eventManager.enqueueErrorEvent(new JavaPOSErrorEvent(nErrorCode, nExtendedErrorCode, nLocus, nResponse));

        // With data still queued, a second error follows the first one.
        if (nLocus == 3) {
            eventManager.enqueueErrorEvent(new JavaPOSErrorEvent(nErrorCode, nExtendedErrorCode, 2, 12));
        }

        dc.trace(128, "-CheckScannerService.checkScanErrorOccurred()");
    }

    /** 
     * Notification of a data event.  This has to be overridden from the abstract parent to 
     * assure the correct data event is propagated.
     * @param jde A JavaPOSDataEvent object.
     */
    public void fireDataEvent(JavaPOSDataEvent jde) {
        dc.trace(16, "+CheckScannerService.fireDataEvent()");

        // Check for auto disable
        if (bAutoDisable == true) {
            try {
                disableService();
            } catch (Exception ex) {
            }
        }

        // Dereference the associated object.
        dc.trace(32, "..fireDataEvent(): extracting data event");
        CheckScanDataEvent currentDataEvent = (CheckScanDataEvent)jde.getAssociatedData();

        // Set the image height and width properties
        if (currentDataEvent != null) {
            // The image fields are filled in before super.fireDataEvent, so the application's
            // handler already sees the new image, size, tag and file values. A null associated
            // object leaves the previous values in place.
            m_nDotDocHeight = currentDataEvent.getImageHeight();
            m_nDotDocWidth = currentDataEvent.getImageWidth();

            dc.trace(32, "..fireDataEvent before getImageData");
            m_aImageData = currentDataEvent.getEventImageData();
            m_strUserTag = currentDataEvent.getImageTagData();
            m_strFileID = currentDataEvent.getImageFileID();
            m_nFileIndex = currentDataEvent.getImageFileIndex();

            // Update all our properties with the mapmode set.
            updateProps(m_nMapMode);
        }

        // Now let the parent fire off the data.
        super.fireDataEvent(jde);

        dc.trace(128, "-CheckScannerService.fireDataEvent()");
    }

    /**
     * This is called when an error condition is detected.
     * Overridden to clear the input on a clear response and reset the state.
     * @param errEvt A JavaPOSErrorEvent.
     */
    public void fireErrorEvent(JavaPOSErrorEvent errEvt) {

        dc.trace(128, "+CheckScannerService.fireErrorEvent()");

        dc.trace(32, "..fireErrorEvent(): Event begin.");

        // Now let the parent fire off the error.
        super.fireErrorEvent(errEvt);

        dc.trace(32, "..fireErrorEvent(): Event complete.");

        // A response of 12 empties the queue through the internal clearInput path. nState then
        // returns to 2 whatever the response was.
        if (errEvt.getErrorResponse() == 12) {
            try {
                clearInput(true);
            } catch (JposException je) {
            }
        }

        this.nState = 2;

        dc.trace(128, "-CheckScannerService.fireErrorEvent()");
    }

    /**
     * Not implemented.
     * @param evt The user error event from the application.
     */
    public void handleUserErrorResponse(JavaPOSBaseEvent evt) {

    }

    /** 
     * This method is used to transform our model exceptions into JposExceptions so
     * that we can declare the appropriate exceptions from an exposed functions
     * much more easy.
     * @param chkExc A CheckScannerModelException.
     */
    private JposException getJPOSException(CheckScannerModelException chkExc) {

        int nErrorCode = chkExc.getErrorCode();
        JposException jposExc = null;

        // Model codes 2000 to 2011 are mapped onto JposException codes. 2002 becomes 112, 2005
        // becomes 106 and 2006 becomes 202. The others in the range become 114 with the model code
        // as the extended code. Codes outside the range are reported as if they were 2000.
        switch (nErrorCode) {
            case 2000 :
            case 2001 :
            case 2003 :
            case 2004 :
            case 2007 :
            case 2008 :
            case 2009 :
            case 2010 :
            case 2011 :
                jposExc = new JposException(114, chkExc.getErrorCode(), chkExc.getErrorDescription());
                break;

            case 2002 :
                jposExc = new JposException(112, checkScannerResources.getString("Timeout"));
                break;

            case 2005 :
                jposExc = new JposException(106, checkScannerResources.getString("Illegal"));
                break;

            case 2006 :
                jposExc = new JposException(202, chkExc.getErrorDescription());
                break;

            default:
                CheckScannerModelException excUnknown = new CheckScannerModelException(2000);
                jposExc = new JposException(114, excUnknown.getErrorCode(), excUnknown.getErrorDescription());
                break;
        }

        return jposExc;
    }

    /**
     * Not Implemented. Returns a boolean which indicates compare firmware capability.
     * @return A boolean which indicates compare firmware capability
     * @exception JposException
     */
	public boolean getCapCompareFirmwareVersion() throws JposException {
        dc.trace(1, "+getCapCompareFirmwareVersion()");
		synchronized( m_objSyncLock ){
			checkEntry(1);
		}
		dc.trace(8, "-getCapCompareFirmwareVersion()");
		return false;
	}

	/**
	 * Not implemented.
	 * @return integer value indicating the contrast setting of the scanner.
	 * @exception JposException
	 */
	public int getContrast() throws JposException {
        dc.trace(1, "+getContrast()");
		synchronized( m_objSyncLock )
		{
            // This checks a stricter entry state than the capability getters, which use 1.
            checkEntry( 7 );
		}
		dc.trace(8, "-getContrast()");
		return 0;
	}

	/**
	 * Not implemented.
	 * @param contrast integer value indicating the contrast setting of the scanner.
	 * @exception JposException
	 */
	public void setContrast(int contrast) throws JposException {
        // The traces reuse the getContrast names, so log lines for the setter show up as
        // getContrast.
        dc.trace(1, "+getContrast()");
		synchronized( m_objSyncLock )
		{
            checkEntry( 7 );
		}
		dc.trace(8, "-getContrast()");
	}

	/**
	 * Not implemented.
	 * @return Always false
	 * @exception JposException
	 */
	public boolean getCapAutoContrast() throws JposException {
        dc.trace(1, "+getCapAutoContrast()");
		synchronized( m_objSyncLock )
		{
			checkEntry( 1 );
		}
		dc.trace(8, "-getCapAutoContrast()");
		return false;
	}

	/**
	 * Not implemented.
	 * @return Always false
	 * @exception JposException
	 */
	public boolean getCapContrast() throws JposException {
        dc.trace(1, "+getCapContrast()");
		synchronized( m_objSyncLock )
		{
			checkEntry( 1 );
		}
		dc.trace(8, "-getCapContrast()");
		return false;
	}

	/**
	 * Not implemented.
	 * @return Always false
	 * @exception JposException
	 */
	public boolean getCapUpdateFirmware() throws JposException {
        dc.trace(1, "+getCapUpdateFirmware()");
		synchronized( m_objSyncLock )
		{
			checkEntry( 1 );
		}
		dc.trace(8, "-getCapUpdateFirmware()");
		return false;
	}

	/**
	 * Not implemented.
	 * @param firmwareFileName Current firmware file name
	 * @param result Version comparison of current firmware on scanner, and firmware file.
	 * @exception JposException
	 */
	public void compareFirmwareVersion(String firmwareFileName,
			int[] result) throws JposException {
		synchronized( m_objSyncLock )
		{
            checkEntry(7);
		}
	}

	/**
	 * Not implemented.
	 * @param firmwareFileName File used as the new firmware for the scanner.
	 * @exception JposException
	 */
	public void updateFirmware(String firmwareFileName) throws JposException {
		synchronized( m_objSyncLock )
		{
			checkEntry(7);
		}
	}

} // end CheckScannerService
