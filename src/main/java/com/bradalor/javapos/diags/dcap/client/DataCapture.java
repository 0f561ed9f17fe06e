/*
 * Collects JavaPOS trace messages from device services and forwards them to one trace backend, a
 * DataCaptureTrace held in a static field and shared by every instance. A service builds an
 * instance with its component and instance names and calls register, which configures tracing
 * once: it enables it when capture.xml exists, and otherwise searches for monitor.properties in
 * several places. Each trace method re-reads the enabled state from the backend, formats its text
 * with developMessage, developData or bareString, and passes it on with a severity and error
 * fields. Some trace methods then clear the backend's error and severity.
 */
package com.bradalor.javapos.diags.dcap.client;

import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.MakePathString;

import java.io.File;
import java.util.Date;

/**
 * Class to trace JavaPOS messages and data.
 */
public class DataCapture
{
    /**
     * Relative path handed to MakePathString.makeFile with '/' as separator; register enables
     * tracing at once only if the resulting file exists.
     */
    private static final String CAPTURE_FILE = "jpos/res/capture.xml";
    /**
     * Module names accepted by register; any other name returns early, before the one-time done
     * step.
     */
    private static final String[] DEVICES = {"TPG7xxPtrCDMICRModel", "CashDrawerService", "MICRService", "POSPrinterService", "CheckScannerService", "ToneIndicatorService"};

    private static BuildVersionInfo buildVersionInfo = null;
    /**
     * Shared by all instances; each trace method overwrites it from dct before deciding whether to
     * log.
     */
    private static boolean isEnabled = false;
    /**
     * Guards the one-time setup in register; it is reset to false when capture.xml is absent, so
     * the monitor.properties search runs, and set back to true after that search.
     */
    private static boolean bConfigured = false;
    /**
     * Becomes true after the first accepted device module copies the backend's enabled state in
     * register.
     */
    private static boolean done = false;
    private static int traceFilter = 0;
    private static String traceFile = "";
    private static String sTraceMark = "";
    /**
     * Single backend for the whole class; every instance writes its entries here, so name and
     * error updates on it affect all instances.
     */
    private static DataCaptureTrace dct = new DataCaptureTrace();


    // Initial SystemValues
    private static long lStartValue[] = new long[2];
    // Indextable
    private static int aiSVindex[] = new int[2];
    /**
     * Index into lStartValue; register stores the trace start time in slot iPrevious, which is 1.
     */
    private static int iCurrent    = 0;
    private static int iPrevious   = 1;
    /**
     * Trace file settings stay at these values until setTraceParams stores new ones and forwards
     * them to dct.
     */
    private              long traceFileSize = -1;
    private                  int traceFileNumber = -1;
    private                  boolean traceFileRollover = true;
    private static boolean firstMsg = true;
    public     long sysTime = System.currentTimeMillis();
    private String sComponentName;
    private String sInstanceName = "InstanceNameUnknown";

    /**
     * Severity codes passed to addWithInstanceData: error for traceJPOSError, notice for
     * traceStatusUpdate and hint for traceHint; the plain trace methods pass 0, the same value as
     * SEVERITY_HINT.
     */
    private static final int SEVERITY_HINT = 0;
    private static final int SEVERITY_NOTICE = 1;
    private static final int SEVERITY_WARNING = 2;
    private static final int SEVERITY_ERROR = 3;
    private static final int SEVERITY_FATALERROR = 4;

    /**
     * Both time slots start at zero, and aiSVindex maps each slot index to the other one (0 to 1,
     * 1 to 0).
     */
    static
    {
        //Initialize with Zero the current and previous SystemTime
        lStartValue[0] = 0;
        lStartValue[1] = 0;
        //Create the index for the SystemValues
        aiSVindex[0] = 1;
        aiSVindex[1] = 0;
    }

    /**
     * Constructor
     */
    public DataCapture()
            throws Exception
    {
        // Always throws, so an instance can only be built with the two-argument constructor.
        throw new Exception("Deprecated");
    }

    /**
     * Constructor
     *
     * @param sComponentName the name of this service
     * @param sInstanceName  the instance of the device
     */
    public DataCapture(String sComponentName, String sInstanceName)
            throws Exception
    {
        // Any exception raised inside is caught and dropped, so this constructor returns normally
        // even though it declares Exception.
        try
        {
            // dct is static, so it is rebuilt here only if it has become null; otherwise the
            // existing shared backend is reused.
            if (dct == null)
            {
                dct = new DataCaptureTrace();
            }

            this.sComponentName = sComponentName;
            this.sInstanceName = sInstanceName;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Set the instance name.
     *
     * @param sAnInstanceName the new instance name
     */
    public void setInstanceName(String sAnInstanceName)
    {
        // Changes only the name this instance sends with each entry; dct's own instance name
        // changes only through updateDCT.
        sInstanceName = sAnInstanceName;
    }

    /**
     * Updates the component name and instance name of the data capture trace.
     *
     * @param sComponentName the component name
     * @param sInstanceName  the instance name
     */
    public void updateDCT(String sComponentName, String sInstanceName)
    {
        // Writes to the shared backend, so the names apply to all instances, not just this one.
        dct.setComponentName(sComponentName);
        dct.setInstanceName(sInstanceName);
    }

    /**
     * Updates the error code, error code extended and the error text of the data capture trace.
     *
     * @param ErrorCode         the error code
     * @param ErrorCodeExtended the error code extended
     * @param sErrorText        the text message
     */
    public void updateErrorData(int ErrorCode, int ErrorCodeExtended, String sErrorText)
    {
        dct.setError(ErrorCode, ErrorCodeExtended, sErrorText);
    }

    /**
     * Sets the trace parameters
     *
     * @param size     trace file size
     * @param nummer   trace file number, i.e. max count of files
     * @param rollover wrap around flag
     */
    public void setTraceParams(long size, int nummer, boolean rollover)
    {
        traceFileSize = size;
        traceFileNumber = nummer;
        traceFileRollover = rollover;
        // The values are kept on this instance even when there is no backend to forward them to.
        if (dct != null)
        {
            dct.setTraceParams(traceFileSize, traceFileNumber, traceFileRollover);
        }
    }

    /**
     * Registers this service to the data capture trace
     *
     * @param sModuleName the name of this service
     */
    public synchronized void register(String sModuleName, BuildVersionInfo buildVersionInfo)
    {
        System.getProperty("os.name");

        // If trace is already configured do not reconfigure.
        if (!bConfigured)
        {

            // Configure only once per process.
            bConfigured = true;
            String s = "";
            try
            {
                // If this throws, the method returns with bConfigured already true, so later
                // register calls skip configuration and tracing stays off.
                s = MakePathString.makeFile(CAPTURE_FILE, '/');
            }
            catch (Exception makePathEx)
            {
                //If the path of capture.xml cannot be built, leave tracing disabled
                DataCapture.isEnabled = false;
                return;
            }
            File f = new File(s);
            if (f.exists())
            {
                // capture.xml was found, so the trace is initialised with all three flags set, the
                // start time is recorded and tracing is enabled on both this class and dct.
                dct.initTrace("", true, true, true);
                lStartValue[iPrevious] = new Date().getTime();
                DataCapture.isEnabled = true;
                dct.setEnabled(true);
            }
            else
            {
                DataCapture.isEnabled = false;
                // Clearing the flag sends control into the monitor.properties search below instead
                // of the device-name check.
                bConfigured = false;
            }

            if (!bConfigured)
            {
                // Need to check for properties file or tmp file
                String sPathSep = System.getProperty("file.separator");
                String sPropFilePathMain = System.getProperty("user.dir");

                // Candidate locations: the working directory, then ./jpos/res, then C:\Temp joined
                // with the platform separator; a matching class path entry is also considered.
                String sPropFileCWD = sPropFilePathMain + sPathSep + "monitor.properties"; //Try the CWD first
                String sPropFilePathAlt = sPropFilePathMain + sPathSep + "jpos" + sPathSep + "res";
                String sPropFileAlt = sPropFilePathAlt + sPathSep + "monitor.properties"; //Try the alternative location ./jpos/res second
                String sPropFileWinTemp = "C:\\Temp" + sPathSep + "monitor.properties"; //Finally see if it is in the C:\Temp directory

                File monitorCWD = new File(sPropFileCWD);
                File monitorAlt = new File(sPropFileAlt);
                File monitorTmp = new File(sPropFileWinTemp);
                File monitorFileClassPath = null;

                try
                {
                    // Scans every class path entry; if several end with monitor.properties, the
                    // last one wins.
                    String classpath = System.getProperty("java.class.path");
                    String[] classpathEntries = classpath.split(File.pathSeparator);
                    for (int i = 0; i < classpathEntries.length; i++)
                    {
                        if (classpathEntries[i].endsWith("monitor.properties"))
                        {
                            monitorFileClassPath = new File(classpathEntries[i]);
                        }
                    }
                }
                catch (Exception classpathEx)
                {
                    //Property (java.class.path) could not be read,
                    //monitorFileClassPath will remain null
                }

                // Any one of the four files existing is enough to initialise the trace with the
                // second and third flags false and to push this instance's names into dct.
                if ((monitorCWD != null && monitorCWD.exists()) ||
                        (monitorAlt != null && monitorAlt.exists()) ||
                        (monitorFileClassPath != null && monitorFileClassPath.exists()) ||
                        (monitorTmp != null && monitorTmp.exists()))
                {
                    System.out.println("Found monitor.properties\n");

                    dct.initTrace("", true, false, false);
                    lStartValue[iPrevious] = new java.util.Date().getTime();
                    updateDCT(sComponentName, sInstanceName);
                }
                bConfigured = true;
                // isEnabled follows dct whether or not a properties file was found, and
                // bConfigured is true, so this search never repeats.
                DataCapture.isEnabled = dct.getEnabled();

                if (DataCapture.isEnabled)
                {
                    System.out.println("device trace enabled");
                }

                // Returning here means the device-name check runs only when capture.xml was found
                // or on later register calls.
                return;
            }
        }

        boolean isOk = false;

        for (int i = 0; i < DEVICES.length; i++)
        {
            // Comparison is exact and case-sensitive; for example, "POSPrinterService" is accepted
            // but "posprinterservice" is not.
            if (sModuleName.equals(DEVICES[i]))
            {
                isOk = true;
                break;
            }
        }

        // A module name not in DEVICES is not registered.
        if (!isOk)
        {
            return;
        }

        // Only the first accepted module reaches this step; later ones return after the name check
        // without changing isEnabled.
        if (!done)
        {
            DataCapture.isEnabled = dct.getEnabled();
            if (DataCapture.isEnabled)
            {
            }

            done = true;
        }
    }

    /**
     * Returns whether tracing is enabled; the mask is not evaluated
     */
    public static boolean getMaskValue(int nMask)
    {
        // nMask is ignored; the result depends only on the shared enabled flag.
        if (!isEnabled) // it has to be enabled before
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Returns the isEnabled flag
     */
    public boolean getEnabled()
    {
        return DataCapture.isEnabled;
    }


    /**
     * Returns the same flag as getEnabled.
     */
    public boolean getEnabled2()
    {
        return DataCapture.isEnabled;
    }


    /**
     * Returns the trace level
     */

    public int getTraceLevel()
    {
        // -1 signals that tracing is off; otherwise the level comes from dct.
        if (!isEnabled) // it has to be enabled before
        {
            return -1;
        }
        else
        {
            return dct.getTraceLevel();
        }

    }

    /**
     * Delivers the JPOS error trace item
     */
    public void traceJPOSError( int nMask
                                , int nErrorCode
            , int nErrorCodeExtended
            , String sErrorText
            , String sMsg)
    {
        // Refreshing from dct on every call means a state change in dct takes effect at once and
        // also undoes a previous unregister.
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }

        // Logged at error severity with the caller's codes; the error and severity on dct are
        // cleared afterwards so they do not carry into the next entry.
        dct.addWithInstanceData( sTraceMark + sMsg
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , DataCapture.SEVERITY_ERROR
                , nErrorCode
                , nErrorCodeExtended
                , sErrorText);
        //Clear the Error and Severity on DCT
        dct.clearError();
        dct.clearSeverity();

    }

    public void traceHint( int nMask, String sMsg)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // Hint entries carry no error data; only severity is cleared afterwards.
        dct.addWithInstanceData( sTraceMark + sMsg
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , DataCapture.SEVERITY_HINT
                ,0
                , 0
                , "");
        dct.clearSeverity();
    }

    public void traceStatusUpdate( int nMask
                                   , int nEventID
            , String sMsg)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // nEventID travels in the extended-error slot with error code 0, at notice severity.
        dct.addWithInstanceData( sTraceMark + sMsg
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , DataCapture.SEVERITY_NOTICE
                , 0
                , nEventID
                , "");
        //Call for setting Error to zero
        dct.clearError();
        dct.clearSeverity();
    }


    public void trace( int nMask, String sMsg)
    {
        // Unlike the other trace methods, this one reads the backend's getEnabled2.
        isEnabled = dct.getEnabled2();
        if (!isEnabled)
        {
           return;
        }
        // Logged with severity 0 and no error fields, and nothing on dct is cleared afterwards.
        dct.addWithInstanceData( sTraceMark + sMsg
                , nMask
                , this.sComponentName
                , this.sInstanceName
                ,0
                ,0
                ,0
                ,"");
    }

    public void trace( int nMask
                       , String sMsg
            , Object[] aParms)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // With no parameters the message is sent as is; otherwise developMessage fills in its
        // placeholders.
        if (aParms == null)
        {
            dct.addWithInstanceData( sTraceMark + sMsg
                    , nMask
                    , this.sComponentName
                    , this.sInstanceName
                    , 0
                    , 0
                    , 0
                    , "");
        }
        else
        {
            dct.addWithInstanceData( DataCapture.developMessage(sTraceMark + sMsg
                            , aParms)
                    , nMask
                    , this.sComponentName
                    , this.sInstanceName
                    , 0
                    , 0
                    , 0
                    , "");
        }
    }

    /**
     * Renders each char as unpadded hex preceded by a space; for example, "A\n" becomes " 41 a".
     */
    public static String bareString(String sData)
    {
        String ret = "";
        for (int i = 0; i < sData.length(); i++)
        {
            int val = (int) sData.charAt(i);

            ret = ret + " " + Integer.toHexString(val);
        }
        return ret;

    }

    public void traceString( int nMask
                             , String sMsg
            , String sData)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // The hex form of sData from bareString follows the message after one space.
        dct.addWithInstanceData( sTraceMark + sMsg + " " + DataCapture.bareString(sData)
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , 0
                , 0
                , 0
                , "");
    }

    public void traceData( int nMask
                           , String sMsg
            , byte[] aData)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // Bytes are shown as two-digit hex through developData.
        dct.addWithInstanceData( sTraceMark + sMsg + " " + developData(aData)
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , 0
                , 0
                , 0
                , "");
    }

    public void traceData( int nMask
                           , String sMsg
            , int[] aData)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }
        // Only the low byte of each int is shown, through developData(int[]).
        dct.addWithInstanceData( sTraceMark + sMsg + " " + developData(aData)
                , nMask
                , this.sComponentName
                , this.sInstanceName
                , 0
                , 0
                , 0
                , "");
    }

    public void traceData(int nMask, String sMsg, Object[] aParms, byte[] aData)
    {
        isEnabled = dct.getEnabled();
        if (!isEnabled)
        {
            return;
        }

        // Both branches build the same text; the null branch also pushes this instance's names
        // into dct first.
        if (aParms == null)
        {
            updateDCT(this.sComponentName, this.sInstanceName);

            // With aParms null, developMessage returns the message unchanged.
            dct.addWithInstanceData(developMessage(sTraceMark + sMsg, aParms) + " " + developData(aData)
                    , nMask
                    , this.sComponentName
                    , this.sInstanceName
                    , 0
                    , 0
                    , 0
                    , "");
        }
        else
        {
            dct.addWithInstanceData(developMessage(sTraceMark + sMsg, aParms) + " " + developData(aData)
                    , nMask
                    , this.sComponentName
                    , this.sInstanceName
                    , 0
                    , 0
                    , 0
                    , "");
        }
    }

    /**
     * unregisters this module
     */
    public static void unregister()
    {
        // Clears only the shared flag; the next trace call reads dct again and can turn it back
        // on.
        isEnabled = dct.getEnabled();
        if (isEnabled)
        {
            isEnabled = false;
        }
    }

    /**
     * Returns all trace messages
     */
    public static String[] getDataCaptureTraceStrings()
    {
        // Reads the collected entries straight from the shared backend.
        return dct.getStringArray();
    }

    /**
     * Returns all trace masks
     */
    public static int[] getDataCaptureTraceMasks()
    {
        return dct.getMaskArray();
    }

    /**
     * Returns the data array as string.
     */
    public static String snDevelopData(int[] aData)
    {
        // Each int becomes its last two hex digits; for example, 5 gives " 05", 0x1234 gives " 34"
        // and -1 ("ffffffff") gives " ff".
        if (aData == null)
        {
            return "";
        }
        int inLength = aData.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inLength; i++)
        {
            String s = Integer.toHexString(aData[i]);
            int ls = s.length();
            sb.append(" " + (ls < 2 ? "0" + s : s.substring(ls - 2, ls)));
        }
        return new String(sb);
    }

    /**
     * Inserts parameters into a message format String
     */
    static String developMessage(String sMsg, Object[] aParams)
    {
        if (aParams == null)
        {
            return sMsg;
        }
        // Walks the message from one '%' to the next; p counts consumed parameters. For example,
        // "v=%d h=%x" with {7, 255} yields "v=7 h=ff".
        int scanIndex = 0;
        int inLength = sMsg.length();
        int nextIndex = 0;
        StringBuffer sbMsg = new StringBuffer(inLength);
        int p = 0;
        while (0 <= (nextIndex = sMsg.indexOf('%', scanIndex)))
        {
            sbMsg.append(sMsg.substring(scanIndex, nextIndex));
            // A '%' at the very end is copied as is and ends the scan.
            if (nextIndex + 1 >= inLength)
            {
                sbMsg.append('%');
                scanIndex = nextIndex + 1;
                break;
            }
            char x = sMsg.charAt(nextIndex + 1);
            if (Character.toLowerCase(x) == 's')
            {
                // %s and %d both use toString; each placeholder needs a matching array element, so
                // a message with more placeholders than parameters runs past the array.
                sbMsg.append(aParams[p].toString());
                scanIndex = nextIndex + 2;
                if (scanIndex >= inLength)
                {
                    break;
                }
            }
            else if (Character.toLowerCase(x) == 'd')
            {
                sbMsg.append(aParams[p].toString());
                scanIndex = nextIndex + 2;
                if (scanIndex >= inLength)
                {
                    break;
                }
            }
            else if (Character.toLowerCase(x) == 'x')
            {
                // %x and %b cast the parameter to Integer, so those slots must hold Integer
                // values.
                sbMsg.append(Integer.toHexString((Integer) aParams[p]));
                scanIndex = nextIndex + 2;
                if (scanIndex >= inLength)
                {
                    break;
                }
            }
            else if (Character.toLowerCase(x) == 'b')
            {
                sbMsg.append(Integer.toBinaryString((Integer) aParams[p]));
                scanIndex = nextIndex + 2;
                if (scanIndex >= inLength)
                {
                    break;
                }
            }
            else
            {
                // Unknown specifier: the '%' is kept and scanning resumes at the next char, and
                // p-- cancels the p++ below so no parameter is used. A "%%d" therefore gives "%"
                // followed by a parameter.
                sbMsg.append('%');
                scanIndex = nextIndex + 1;
                p--;
                if (scanIndex >= inLength)
                {
                    break;
                }
            }
            p++;
        }
        nextIndex = inLength;
        // Copies the text after the last placeholder; when the loop broke at the end, scanIndex
        // equals inLength and nothing is added.
        sbMsg.append(sMsg.substring(scanIndex, nextIndex));
        return new String(sbMsg);
    }

    public static String developData(byte[] aData)
    {
        if (aData == null)
        {
            return "";
        }
        int inLength = aData.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inLength; i++)
        {
            // Integer.toHexString sign-extends negative bytes, for example (byte)0x9C gives
            // "ffffff9c", so only the last two digits are kept (" 9c"); 0x0A gives "a", padded to
            // " 0a".
            String s = Integer.toHexString(aData[i]);
            int ls = s.length();
            sb.append(" " + (ls < 2 ? "0" + s : s.substring(ls - 2, ls)));
        }
        return new String(sb);
    }

    public static String developData(int[] aData)
    {
        if (aData == null)
        {
            return "";
        }
        int inLength = aData.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < inLength; i++)
        {
            // Same rule as for bytes, so only the low byte of each int appears; 0x1234 gives "
            // 34".
            String s = Integer.toHexString(aData[i]);
            int ls = s.length();
            sb.append(" " + (ls < 2 ? "0" + s : s.substring(ls - 2, ls)));
        }
        return new String(sb);
    }
}
