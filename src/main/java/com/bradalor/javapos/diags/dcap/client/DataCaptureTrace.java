/*
 * Writes pipe-separated diagnostic lines to a numbered series of text files whose location, size
 * limit, file count, rollover, trace level and enabled state come from a DataCaptureProperties
 * object. initTrace must run first: it creates the shared properties object, builds the base path
 * and opens the first file. Each add method then formats one line with a timestamp, severity,
 * host, component, instance and error fields, writes it, and checks the file size. When a file
 * grows past the limit, the stream is closed and either tracing is switched off or the next
 * numbered file is opened, wrapping the count or deleting old files as the properties say. The
 * stream and properties are static and so shared by every instance, while severity, error and
 * naming fields are per instance; a static vector of TraceData entries is read through a cursor by
 * the getters.
 */
package com.bradalor.javapos.diags.dcap.client;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

/**
 * Call initTrace before any add method or getTraceLevel, because those use the static dcp without
 * a null check; setEnabled and setDateTimeInFileName skip the property update while dcp is still
 * null.
 */
class DataCaptureTrace
{
	/**
	 * Entries are read as TraceData; traceIndex is the cursor used by getString and getFlags and
	 * is positioned by toStart and toEnd.
	 */
	private static Vector trace = new Vector();
	private static int traceIndex = 0;
	private static String traceFile = ""; // name and directory of the trace file
	private static boolean append = false; // trace behaviour
	/**
	 * Static, so all instances write through the one stream opened by the latest initTrace or
	 * rollover; while it is null, no line is written.
	 */
	private static FileOutputStream fos = null;
	
	/**
	 * Size limit in bytes; zero or below disables the size check and so all rollover.
	 */
	private long traceFileSize = -1;
	/**
	 * Maximum number of files from the properties; below 1 the stop condition in the add methods
	 * is never met, so new files keep being created.
	 */
	private int traceFileNumber = -1;
	/**
	 * Number of the file currently open, starting at 1 for the file initTrace opens; it is
	 * incremented before each new file is named.
	 */
	private int traceFileCount = 1;
	/**
	 * Cap for traceFileCount in addWithInstanceData when old files are not deleted, matching the
	 * five-digit names Int2String produces.
	 */
	private final int traceFileCountMax = 99999;
	private boolean traceFileRollover = false;
	/**
	 * Base path without number or extension, built by initTrace; every trace file name is this
	 * plus a count suffix and .txt.
	 */
	private String outfile;
	
	/**
	 * Severity and the error fields below are stamped into each line from add and addWithInstance;
	 * setSeverity, setError, clearSeverity and clearError change them.
	 */
	private int nSeverity = 0; 
    private String sComputerName = "ComputerNameUnknown";
    private String sComponentName = "JavaPOS_HydraDevice";
    private String sInstanceName = "InstanceNameUnknown";
    private int nErrorCode = 0;
    private int nErrorCodeExtended = 0;
    private String sErrorText = "";
    /**
     * Each line ends with the platform line separator, and its fields are joined with sSep.
     */
    private String sLineSep = System.getProperty("line.separator");
    private String sSep = "|";
    
    /**
     * Static and replaced on each initTrace; the add methods reread enabled state, size, file
     * count and rollover from it on every call, so property changes take effect on the next line.
     */
    private static DataCaptureProperties dcp;
    /**
     * Cached copy of the enabled flag; the add methods and getEnabled refresh it from dcp before
     * use.
     */
    private boolean bTraceEnabled = false;

    /**
     * The host name is resolved once here and stays fixed for the lifetime of the instance.
     */
    DataCaptureTrace ()
	{
    	InitComputerName();
	}
	
    /**
     * InitComputerName - gets the local host name
     *
     */
	private void InitComputerName()
	{
	   // Falls back to Unknown when the local host cannot be resolved, replacing the field
	   // default.
	   String hostname = "Unknown";
	   try
	   {
	      InetAddress addr = InetAddress.getLocalHost();
	      hostname = addr.getHostName();
	   }
	   catch (UnknownHostException ex)
	   {
	   }
	   sComputerName = hostname;
	} // InitComputerName
	
	/**
	 * After this, lines written by add show error code 0 and empty error text.
	 */
	synchronized void clearError()
	{
	    nErrorCode = 0;
	    nErrorCodeExtended = 0;
	    sErrorText = "";
	}
	
	public synchronized void clearSeverity()
    {
        nSeverity = 0;
    }

    
	/**
	 * Enabling does not open a stream, so nothing is written while fos is still null; the add
	 * methods read the flag from dcp, not from this cache.
	 */
	public void setEnabled(boolean bEnabled)
	{
		bTraceEnabled = bEnabled;
		if(dcp != null) dcp.setEnabled(bEnabled);
	} // setEnabled

	/**
	 * initTrace reads this setting when it builds the base path, so a change here only applies to
	 * the next initTrace.
	 */
	public void setDateTimeInFileName(boolean bVal)
	{
		if(dcp != null) dcp.setDateTimeInFileName(bVal);
	} // setDateTimeinFileName

	/**
	 * The values persist and appear on every line from add and addWithInstance until clearError or
	 * another setError.
	 */
	public synchronized void setError(int nErrorCode, int nErrorCodeExtended, String sErrorText) 
	{
        this.nErrorCode = nErrorCode;
        this.nErrorCodeExtended = nErrorCodeExtended;
        this.sErrorText = sErrorText;
    }
	
    public synchronized void setSeverity(int nSeverity)   
    {
        this.nSeverity = nSeverity;
    }
    
    synchronized void setComponentName(String sComponentName)
    {
        this.sComponentName = sComponentName;
    }
    
    synchronized void setInstanceName(String sInstanceName)
    {
        this.sInstanceName = sInstanceName;
    }
	
	/**
	 * initTrace overwrites these, and each add method reloads them from dcp after a successful
	 * write, so they hold only until the next size check.
	 */
	void setTraceParams(long size, int nummer, boolean rollover)
	{
	    traceFileSize = size;
	    traceFileNumber = nummer;
	    traceFileRollover = rollover;
	} // setTraceParams
	
	
	/**
	 * append true keeps the existing content of the first file and false truncates it; bDateTime
	 * true is stored in the properties and stays set, while false leaves the stored setting
	 * unchanged.
	 */
	void initTrace(String traceFile, boolean append, boolean bDateTime, 
	            boolean bOverrideEnabled)
	{
		dcp = new DataCaptureProperties();
		// The limit is configured in kilobytes: 512 gives 524288 bytes, and 1024L keeps the
		// product in long arithmetic.
		traceFileSize = dcp.getMaxTraceFileSizeInKBytes() * 1024L; 
		traceFileNumber = dcp.getMaxTraceFiles();
		traceFileRollover = dcp.getRollOver();
		
	    // bOverrideEnabled forces tracing on
		if(!bOverrideEnabled)
		{
			bTraceEnabled = dcp.getEnabled();
		}
		else
		{
			dcp.setEnabled(true);
			bTraceEnabled = true;
		} // if
		
		// The base path is prefix, file separator and name; with the date option the name gets an
		// underscore and a minute-resolution stamp in day, month, year, underscore, hour, minute
		// order.
		String sPathSep = System.getProperty("file.separator");
		String sPathPrefix = dcp.getTraceFilePath();
		outfile = dcp.getTraceFileName();
		
		DateFormat nameformat = new SimpleDateFormat("ddMMyyyy_HHmm");
		Calendar calendar = Calendar.getInstance();
		long now =  System.currentTimeMillis();
		calendar.setTimeInMillis(now);
	
		if(bDateTime) dcp.setDateTimeInFileName(true);
		
		if(dcp.getDateTimeInFileName())
		{
			outfile = sPathPrefix +
		        				sPathSep +
		        				outfile +
		        				"_" + 
		        				nameformat.format(calendar.getTime());
		}
		else
		{
			outfile = sPathPrefix +
								sPathSep +
								outfile;
		} // if
		// The first file always gets the suffix .00001.txt, the same form Int2String(1) yields,
		// which addWithInstanceData later uses when it deletes the oldest file.
		try
		{
			// With tracing off, no stream is opened here and fos keeps whatever value it already
			// had.
			if(bTraceEnabled )
			{
			    fos = new FileOutputStream(
			            outfile+".00001.txt",
			            append
						); 
			} // if
		} 
		catch (FileNotFoundException fnfe)
		{
		    // The modal dialog blocks this thread until it is closed; tracing stays enabled but
		    // this call sets no stream.
		    ExceptionDialog.showException("DataCaptureTrace.initTrace.FileNotFoundException: ", fnfe );
		} // try
	} // initTrace
	
	/**
	 * Zero-pads a count to five digits for file names: 7 gives 00007, 1234 gives 01234, and
	 * anything above 99999 gives 99999.
	 */
	private String Int2String(int nInt)
	{
	    String sRet = "";

	    if(nInt > 99999) return("99999");
	    
	    Integer nIn = new Integer(nInt);
	    
	    String sTemp = nIn.toString();
	    
	    // Padding depends on the length of the decimal text, so five characters need none.
	    switch(sTemp.length())
	    {
	    case(1):
	    	sRet = "0000" + sTemp;
	        break;
	    case(2):
	    	sRet = "000" + sTemp;
	        break;
	    case(3):
	    	sRet = "00" + sTemp;
	        break;
	    case(4):
	    	sRet = "0" + sTemp;
	        break;
	    case(5):
	    	sRet = sTemp;
	        break;
	    } // switch
	    
	    return(sRet);
	} // Int2String
	
	/**
	 * method: add.
	 * 
     * Here we write the actual string to the trace file. 
     * 
     * This method also checks for the file size, the number
     * of trace files and other properties. 
     * 
     * @param     String sInfo
     * 			  the trace data
     * 
     * @param     int flags
     * 
     */
	synchronized void add(String sInfo, int flags)
	{

		// Every line is written regardless of flags, unlike in addWithInstance, using the
		// instance's component and instance names. The time is taken once so that the retry path
		// below writes the same timestamp.
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		long now =  System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		
		// Reread on each call so that a disable through setEnabled, another instance or a file
		// limit takes effect immediately.
		bTraceEnabled = dcp.getEnabled();
		if(!bTraceEnabled)
			return;
		
		
		// fos is null when initTrace opened no file or when opening the next rollover file failed;
		// the line is then dropped silently.
		if (fos != null)
		{   
		    boolean bPastWrite = false;
		    try
			{
		        // Line layout: time, severity, host, component, instance, error, extended error,
		        // error text, info, encoded with the platform default charset.
		        fos.write((
						formatter.format(calendar.getTime()) + sSep +
						nSeverity + sSep +
						sComputerName + sSep +
						sComponentName + sSep +
						sInstanceName + sSep +
						nErrorCode + sSep +
						nErrorCodeExtended + sSep +
						sErrorText + sSep +
						sInfo + sLineSep
						
						).getBytes()
		            );
		        // Records that the line reached the file, so the IOException handler knows whether
		        // to retry it.
		        bPastWrite = true;
		        
		        // A null channel switches tracing off in the else branch instead of checking the
		        // size.
		        FileChannel fc = fos.getChannel();
		        
		        if(fc != null)
		        {
			        // gets the actual file size
		        	fc.force(false);
			        // The check runs after the write, so a file can exceed the limit by up to one
			        // line before it rolls over.
			        long syze = fc.size();
			        
		        	// Reloaded from the properties on every write, overriding setTraceParams.
		        	traceFileSize = dcp.getMaxTraceFileSizeInKBytes() * 1024L;
		        	traceFileNumber = dcp.getMaxTraceFiles();
		        	traceFileRollover = dcp.getRollOver();
		        	
			        if((traceFileSize > 0) && (syze > traceFileSize))
			        {
			            
			            if((syze > traceFileSize))
			            {
			                // The full file is closed and fos cleared before the next step, so if
			                // no new file opens, later lines are dropped.
			                fos.close();
			                fos = null;
			                
			                // Without rollover, the configured file count ends tracing: with 3
			                // files allowed, the third full file disables it in the shared
			                // properties for all callers.
			                if(
			                        ((traceFileNumber >= 1) &&
			                        (traceFileCount >= traceFileNumber)) &&
			                        !traceFileRollover
			                        )
			                {
			                    bTraceEnabled = false;
			                    dcp.setEnabled(false);
			                }
			                else
			                {
			                    // With rollover, the last file resets the count so the increment
			                    // below wraps it to 1; with 3 files the sequence runs 1, 2, 3, 1,
			                    // 2.
			                    if(
			                            (traceFileCount == traceFileNumber) &&
			                            traceFileRollover
			                            )traceFileCount = 0;
			                    
			                    traceFileCount++;
			                    
			                    // Builds a four-digit decimal suffix keeping only the low four
			                    // digits of the count; 2 gives 0002 and the name outfile plus
			                    // _0002.txt.
			                    byte[] bCount = new byte[4];
			                    						    
			                    int val = traceFileCount;
			                    for (int i = 3; i >= 0; i--) 
								{
			                        bCount[i] = (byte) ((val % 10) + '0');
			                        val /= 10;
								} // for
			                    
			                    String sCount = "_"+new String(bCount);
			                    
			                    try
			                    {
			                        // false truncates, so after a wrap the earlier file with that
			                        // number is overwritten.
			                        fos = new FileOutputStream (
			                                outfile+ sCount + ".txt",
			                                false
									        );
			                    } 
			                    catch (FileNotFoundException fnfe)
								{
			                        // After the blocking dialog, fos stays null and later lines
			                        // are dropped, though tracing remains enabled.
			                        ExceptionDialog.showException("DataCaptureTrace.initTrace.FileNotFoundException: ", fnfe );
								} // try
			                    
			                } // if
			            } // if
			            
			        } // if
		        }
		        else
		        {
		            // Without a channel the size cannot be checked, so tracing is switched off in
		            // the shared properties.
		            bTraceEnabled = false;
		            dcp.setEnabled(false);
		        } // if
			}// try
		    catch(NullPointerException nullpe)
			{
		    }
			catch(IOException ie)
			{
			    // A NullPointerException anywhere above is swallowed and that line is lost. An
			    // IOException before bPastWrite means the line was not written, so one retry is
			    // made; after it the line is already in the file and the error is only reported.
			    if(!bPastWrite)
				{
				    // the write failed: release and reopen the output stream
					try
					{
					    // The base path itself, without count suffix or .txt, is reopened in
					    // append mode, and later lines go there until a rollover replaces fos.
					    if (fos != null)fos.close();
					    
					    
					    fos =new FileOutputStream(
					                outfile,
					                true
									// turn on append mode
									);
				        // A freshly built stream is never null and the formatter and calendar are
				        // set, so only a null sInfo skips the retry.
				        if (
				        		(fos != null) &&
								(sInfo != null) && 
				    			(calendar != null) &&
								(formatter != null)
				        		)
						{
						    fos.write((
						    	formatter.format(calendar.getTime()) + sSep +
								nSeverity + sSep +
								sComputerName + sSep +
								sComponentName + sSep +
								sInstanceName + sSep +
								nErrorCode + sSep +
								nErrorCodeExtended + sSep +
								sErrorText + sSep +
								sInfo + sLineSep
								
								).getBytes()
								);
						}
						else
						{
						    System.out.println(" IOException in CaptureTrace.add, null write parameter");
						} // if
					} catch (IOException ie2)
					{
					    // If the reopen or retry write also fails, the stack trace of the first
					    // exception is printed.
					    System.out.println(" IOException in CaptureTrace.add, secondary exception after try reopen.");
						ie.printStackTrace();
					}// try
				}
				else
				{
				    // Failures after the write, in force, size or close, leave the line in the
				    // file and are only reported.
				    System.out.println(" IOException in CaptureTrace.add - exception after write: "+ ie.getMessage());
				    ie.printStackTrace();
				} // if
			} // catch(IOException ie) 
		} // if
		
	} // add
	
	/**
	 * method: addWithInstance.
	 * 
     * Here we write the actual string to the trace file. 
     * 
     * This method also checks for the file size, the number
     * of trace files and other properties. 
     * 
     * @param     String sInfo
     * 			  the trace data
     * 
     * @param     int flags
     * 
     * @param     component name
     * 
     * @param     instance name
     * 
     */
	synchronized void addWithInstance(String sInfo, int flags, String sComponentName, 
									  String sInstanceName)
	{

		// Same write and rollover steps as add, but the line is filtered by decodeTraceLevelFlag,
		// and the component and instance names come from the arguments, which shadow the fields.
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		long now =  System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		
		bTraceEnabled = dcp.getEnabled();
		if(!bTraceEnabled)
			return;
		
		boolean bDoTrace;
		// Read on each call so a changed level applies to the next line.
		int iTraceLevel = dcp.getTraceLevel();
		
		// decode the trace level flag
		bDoTrace = decodeTraceLevelFlag(flags, iTraceLevel);
		
		// A line below the current level is dropped without touching the file.
		if(bDoTrace)
		{
			if (fos != null)
			{   
			    boolean bPastWrite = false;
			    try
				{
			        fos.write((
							formatter.format(calendar.getTime()) + sSep +
							nSeverity + sSep +
							sComputerName + sSep +
							sComponentName + sSep +
							sInstanceName + sSep +
							nErrorCode + sSep +
							nErrorCodeExtended + sSep +
							sErrorText + sSep +
							sInfo + sLineSep
							
							).getBytes()
			            );
			        bPastWrite = true;
			        
			        FileChannel fc = fos.getChannel();
			        
			        if(fc != null)
			        {
				        // gets the actual file size
			        	fc.force(false);
				        long syze = fc.size();
				        
			        	traceFileSize = dcp.getMaxTraceFileSizeInKBytes() * 1024L;
			        	traceFileNumber = dcp.getMaxTraceFiles();
			        	traceFileRollover = dcp.getRollOver();
			        	
				        if((traceFileSize > 0) && (syze > traceFileSize))
				        {
				            
				            if((syze > traceFileSize))
				            {
				                fos.close();
				                fos = null;
				                
				                // Same stop, wrap and four-digit naming rules as in add.
				                if(
				                        ((traceFileNumber >= 1) &&
				                        (traceFileCount >= traceFileNumber)) &&
				                        !traceFileRollover
				                        )
				                {
				                    bTraceEnabled = false;
				                    dcp.setEnabled(false);
				                }
				                else
				                {
				                    if(
				                            (traceFileCount == traceFileNumber) &&
				                            traceFileRollover
				                            )traceFileCount = 0;
				                    
				                    traceFileCount++;
				                    
				                    byte[] bCount = new byte[4];
				                    						    
				                    int val = traceFileCount;
				                    for (int i = 3; i >= 0; i--) 
									{
				                        bCount[i] = (byte) ((val % 10) + '0');
				                        val /= 10;
									} // for
				                    
				                    String sCount = "_"+new String(bCount);
				                    
				                    try
				                    {
				                        fos = new FileOutputStream (
				                                outfile+ sCount + ".txt",
				                                false
										        );
				                    } 
				                    catch (FileNotFoundException fnfe)
									{
				                        ExceptionDialog.showException("DataCaptureTrace.initTrace.FileNotFoundException: ", fnfe );
									} // try
				                    
				                } // if
				            } // if
				            
				        } // if
			        }
			        else
			        {
			            bTraceEnabled = false;
			            dcp.setEnabled(false);
			        } // if
				}// try
			    catch(NullPointerException nullpe)
				{
			    }
				catch(IOException ie)
				{
				    // Retry handling as in add; the retried line also uses the argument names.
				    if(!bPastWrite)
					{
					    // the write failed: release and reopen the output stream
						try
						{
						    if (fos != null)fos.close();
						    
						    
						    fos =new FileOutputStream(
						                outfile,
						                true
										// turn on append mode
										);
					        if (
					        		(fos != null) &&
									(sInfo != null) && 
					    			(calendar != null) &&
									(formatter != null)
					        		)
							{
							    fos.write((
							    	formatter.format(calendar.getTime()) + sSep +
									nSeverity + sSep +
									sComputerName + sSep +
									sComponentName + sSep +
									sInstanceName + sSep +
									nErrorCode + sSep +
									nErrorCodeExtended + sSep +
									sErrorText + sSep +
									sInfo + sLineSep
									
									).getBytes()
									);
							}
							else
							{
							    System.out.println(" IOException in CaptureTrace.add, null write parameter");
							} // if
						} catch (IOException ie2)
						{
						    System.out.println(" IOException in CaptureTrace.add, secondary exception after try reopen.");
							ie.printStackTrace();
						}// try
					}
					else
					{
					    System.out.println(" IOException in CaptureTrace.add - exception after write: "+ ie.getMessage());
					    ie.printStackTrace();
					} // if
				} // catch(IOException ie) 
			} // if
		} // if
		
	} // addWithInstance
	
	/*****************************************************************************
	 * method: decodeTraceLevelFlag.
	 * 
	 * This method decides if trace data is to written into the trace file.
	 * 
	 * Trace messages are classified by their integer flag value; each
	 * category is written once the trace level reaches its threshold.
	 * 
	 * @param     int flags
	 * @param     int trace level
	 * 
	 ******************************************************************************/
	boolean decodeTraceLevelFlag(int flags, int iTraceLevel)
	{
		// Returns true when the level reaches the threshold of the single category that flags
		// matches exactly; a combined value such as 3 matches no case and passes only at level
		// 10000 or above.
		boolean bRc = false;
		
		
		// a trace level of 10000 or above traces everything
		if(iTraceLevel >= 10000) bRc = true;
		
		// With flags 32, level 200 gives false and level 250 true; flags 1, 256, 512, 262144 and
		// 33554432 pass from level 0 up, but a negative level fails them.
		switch (flags)
		{
		case 1:
			if(iTraceLevel >= 0) bRc = true;
			break;
		case 2:
			if(iTraceLevel >= 100) bRc = true;
			break;
		case 4:
			if(iTraceLevel >= 200) bRc = true;
			break;
		case 8:
			if(iTraceLevel >= 50) bRc = true;
			break;
		case 16:
			if(iTraceLevel >= 100) bRc = true;
			break;
		case 32:
			if(iTraceLevel >= 250) bRc = true;
			break;
		case 64:
			if(iTraceLevel >= 300) bRc = true;
			break;
		case 128:
			if(iTraceLevel >= 150) bRc = true;
			break;
		case 256:
			if(iTraceLevel >= 0) bRc = true;
			break;
		case 512:
			if(iTraceLevel >= 0) bRc = true;
			break;
        case 4096:
            if(iTraceLevel >= 100) bRc = true;
            break;
        case 8192:
            if(iTraceLevel >= 200) bRc = true;
            break;
        case 16384:
            if(iTraceLevel >= 250) bRc = true;
            break;
        case 32768:
            if(iTraceLevel >= 150) bRc = true;
            break;
        case 65536:
            if(iTraceLevel >= 300) bRc = true;
            break;
        case 131072:
            if(iTraceLevel >= 350) bRc = true;
            break;
        case 262144:
            if(iTraceLevel >= 0) bRc = true;
            break;
        case 524288:
            if(iTraceLevel >= 300) bRc = true;
            break;
        case 1048576:
            if(iTraceLevel >= 100) bRc = true;
            break;
        case 2097152:
            if(iTraceLevel >= 200) bRc = true;
            break;
        case 4194304:
           	if(iTraceLevel >= 150) bRc = true;
            break;
        case 8388608:
            if(iTraceLevel >= 100) bRc = true;
            break;
        case 16777216:
            if(iTraceLevel >= 200) bRc = true;
            break;
        case 33554432:
            if(iTraceLevel >= 0) bRc = true;
            break;
		// Unlisted flags keep the result of the 10000 check.
		default:
		}
		return(bRc);
	} // decodeTraceLevelFlag
	
	
	/**
	 * method: addWithInstanceData.
	 * 
     * Here we write the actual string to the trace file. 
     * 
     * This method also checks for the file size, the number
     * of trace files and other properties. 
     * 
     * @param     String sInfo
     * 			  the trace data
     * 
     * @param     int flags
     * 
     * @param     component name
     * 
     * @param     instance name
     * 
     * @param     severity or trace level
     * 
     * @param     error code
     * 			 
     * @param     extended error code
     * 
     * @param     error text
     * 
     */
	synchronized void addWithInstanceData(String sInfo, int flags, String sComponentName, 
									  	  String sInstanceName, int nSeverity,
									  	  int nErrorCode, int nErrorCodeExtended,
									  	  String sErrorText)
	{

		// Like addWithInstance, but severity and the error fields also come from the arguments,
		// shadowing the fields, and rollover can delete old files and uses five-digit names from
		// Int2String.
		DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss.SSS");
		long now =  System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		
		bTraceEnabled = dcp.getEnabled();
		if(!bTraceEnabled)
			return;
		
		boolean bDoTrace;
		int iTraceLevel = dcp.getTraceLevel();
		
		// first decode the trace level flag and
		// just then write the trace buffer
		// to the trace file
		bDoTrace = decodeTraceLevelFlag(flags, iTraceLevel);
		
		if(bDoTrace)
		{
			if (fos != null)
			{   
			    boolean bPastWrite = false;
			    try
				{
			        fos.write((
							formatter.format(calendar.getTime()) + sSep +
							nSeverity + sSep +
							sComputerName + sSep +
							sComponentName + sSep +
							sInstanceName + sSep +
							nErrorCode + sSep +
							nErrorCodeExtended + sSep +
							sErrorText + sSep +
							sInfo + sLineSep
							
							).getBytes()
			            );
			        bPastWrite = true;
			        
			        FileChannel fc = fos.getChannel();
			        
			        // no channel: disable tracing
			        if(fc == null)
			        {
			            bTraceEnabled = false;
			            dcp.setEnabled(false);
			            return;
			        } // if
			        	
			        // gets the actual file size
			        fc.force(false);
				    long syze = fc.size();
				        
			        // gets the properties object
			        traceFileSize = dcp.getMaxTraceFileSizeInKBytes() * 1024L;
			        traceFileNumber = dcp.getMaxTraceFiles();
			        traceFileRollover = dcp.getRollOver();
			        // With delete-oldest on, neither the file limit nor the 99999 cap stops
			        // tracing; the file that many numbers back is removed instead.
			        boolean bDeleteOldestFile = dcp.getDeleteOldestFile();
			        
			       	if((traceFileSize > 0) && (syze > traceFileSize))
				    {
				    	int nOldestFile = traceFileCount - traceFileNumber;
				    	fos.close();
			            fos = null;
				            
				        //if exceeds maximum limit than disable dcap trace
			            if(((traceFileNumber >= 1) && (traceFileCount >= traceFileNumber)) && 
						   !traceFileRollover && 
				           !bDeleteOldestFile)
				        {
				            // Stopping needs all three: limit reached, no rollover and no
				            // deletion.
				            bTraceEnabled = false;
				            dcp.setEnabled(false);
				         	return;
				        }
				                
				        // With a limit of 5 files and count 7, outfile.00002.txt is deleted, the
				        // count becomes 8 and outfile.00008.txt opens. At count 5 nothing is
				        // deleted, and with rollover also on the else branch wraps the count.
				        if((traceFileCount > traceFileNumber) && bDeleteOldestFile)
					    {
		                    nOldestFile = traceFileCount - traceFileNumber;
				                    
				        	String sCount = "."+Int2String(nOldestFile);
				        	String sDeleteFile = outfile + sCount + ".txt";
				        	// The result of delete is not checked and any exception is ignored, so
				        	// rollover continues either way.
				        	try
				        	{
				            	// get a File object
								File fileTemp = new File(sDeleteFile);
								
								// delete the file
								if(fileTemp.exists()) fileTemp.delete();
								
							} 
							catch (Exception e)
							{
							   
							} // try
				        } // if
				        else if(
				                (traceFileCount == traceFileNumber) &&
				                traceFileRollover
				                )traceFileCount = 0;
				                    
			            // When old files are deleted the count keeps growing past the limit, 8, 9,
			            // 10, so the newest files stay numbered in sequence.
			            traceFileCount++;
			            // Without deletion, reaching 100000 disables tracing, since Int2String
			            // cannot produce a name above 99999.
			            if(!bDeleteOldestFile && 
				      	   (traceFileCount > traceFileCountMax))
			            {
			            	bTraceEnabled = false;
			            	dcp.setEnabled(false);
			            	return;
			            } // if
			                    			                    
			            // A dot and five digits, matching the .00001.txt name opened by initTrace.
			            String sCount = "."+Int2String(traceFileCount);
			                    
			            try
			            {
			            	// false truncates any existing file with that number, as happens after
			            	// a rollover wrap.
			            	fos = new FileOutputStream (
			            								outfile+ sCount + ".txt",
			            								false
							        					);
			            } // try
			            catch (FileNotFoundException fnfe)
						{
			                ExceptionDialog.showException("DataCaptureTrace.initTrace.FileNotFoundException: ", fnfe );
				        } // catch
				    } // if
				} // try
			    catch(NullPointerException nullpe)
				{ 
				}
				catch(IOException ie) 
				{
					// Retry handling as in add; the retried line uses the argument values for
					// severity, error and names.
					if(!bPastWrite)
					{
					    // the write failed: release and reopen the output stream
						try
						{
						    if (fos != null)fos.close();
						    
						    fos =new FileOutputStream(
						                outfile,
						                true
										// turn on append mode
										);
					        if (
					        		(fos != null) &&
									(sInfo != null) && 
					    			(calendar != null) &&
									(formatter != null)
					        		)
							{
							    fos.write((
							    	formatter.format(calendar.getTime()) + sSep +
									nSeverity + sSep +
									sComputerName + sSep +
									sComponentName + sSep +
									sInstanceName + sSep +
									nErrorCode + sSep +
									nErrorCodeExtended + sSep +
									sErrorText + sSep +
									sInfo + sLineSep
									
									).getBytes()
									);
							}
							else
							{
							    System.out.println(" IOException in CaptureTrace.add, null write parameter");
							} // if
						} catch (IOException ie2)
						{
						    System.out.println(" IOException in CaptureTrace.add, secondary exception after try reopen.");
							ie.printStackTrace();
						}// try
					}
					else
					{
					    System.out.println(" IOException in CaptureTrace.add - exception after write: "+ ie.getMessage());
					    ie.printStackTrace();
					} // if
				} // catch(IOException ie) 
			} // if
		} // if
		
	} // addWithInstanceData

	/**
	 * getString and getFlags then read the first entry.
	 */
	void toStart()
	{
		traceIndex = 0;
	} // toStart
	
	void toEnd()
	{
		// Points at the last entry, or at 0 when the vector is empty.
		traceIndex = 0 < trace.size() ? trace.size()-1: 0;
	} // toEnd
	
	boolean isEmpty()
	{
		return trace.isEmpty();
	} // isEmpty
	
	String getString()
	{
		// On an empty vector elementAt throws ArrayIndexOutOfBoundsException, so check isEmpty
		// first.
		return ((TraceData)trace.elementAt(traceIndex)).toString();
	} // getString
	
	boolean getEnabled()
	{
		// Before initTrace, this returns the value last given to setEnabled, or false.
		if(dcp != null) 
		{
			bTraceEnabled = dcp.getEnabled();
		} // if
		return bTraceEnabled;
	} // getEnabled
	
	boolean getEnabled2()
	{
		// Same refresh as getEnabled.
		if(dcp != null) 
		{
			bTraceEnabled = dcp.getEnabled();
		} // if
		return bTraceEnabled;
	} // getEnabled2
	
	int getFlags()
	{
		return ((TraceData)trace.elementAt(traceIndex)).getFlags();	
	} // getFlags
	
	String[] getStringArray()
	{
		// Collects each entry's getString text in vector order, while getString above uses
		// toString.
		String[] aS = new String[trace.size()];
		for (int i = 0;i < trace.size();i++)
			aS[i] = ((TraceData)trace.elementAt(i)).getString();
		
		return aS;
	} // getStringArray
	
	public int getTraceLevel()
	{
	    // Throws NullPointerException until initTrace has created dcp.
	    int iTraceLevel = dcp.getTraceLevel();
	    return iTraceLevel;
	} // getTraceLevel
	
	int[] getMaskArray()
	{
		// Same order as getStringArray, so index i in both arrays refers to the same entry.
		int[] aS = new int[trace.size()];
		for (int i = 0;i < trace.size();i++)
		aS[i] = ((TraceData)trace.elementAt(i)).getFlags();
					
		return aS;
	} // getMaskArray

} // DataCaptureTrace
