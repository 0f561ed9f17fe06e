/*
 * Loads trace-file settings for the data capture client from a monitor.properties file and exposes
 * them through getters. The constructor looks for the file in several places, loads it over
 * built-in defaults, then parses each known key into an instance field. After construction the
 * getters return those parsed values. The loaded Properties object is static and shared, so each
 * new instance replaces what listConsole prints for every instance.
 */
package com.bradalor.javapos.diags.dcap.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * This class is used to access the properties for the DataCapture application.
 */
public class DataCaptureProperties
{
	//---------------------------------------------------------------------------
	private static Properties props;
	/**
	 * Name of the settings file looked for in each search location and matched against classpath
	 * entry endings.
	 */
	private final String sMonitorFileName = "monitor.properties";
	/**
	 * Upper bound for MaxFiles; a configured value of 150000 is stored as 99999.
	 */
	private final int nMaxFilesMax = 99999;
	//---------------------------------------------------------------------------
	private int nMaxFileSizeInKBytes = -1;
	/**
	 * Defaults to false unless the file or setEnabled turns it on; setEnabled changes only this
	 * instance, not the shared properties.
	 */
	private boolean bEnabled;
	private boolean bRollOver;
	private String sTraceFileName = "trace.out";
	private String sTraceFilePath = System.getProperty( "user.dir" );
	/**
	 * Stays 0 if loading fails before parsing; otherwise it comes from the file or the default of
	 * 1.
	 */
	private int nMaxFiles;
    private boolean bDateTimeInFileName;
    private boolean bDeleteOldestFile;
    /**
     * Clamped to zero or above when parsed; the default is 500.
     */
    private int iTraceLevelProperty;
	//---------------------------------------------------------------------------
	// Constructor.
	//---------------------------------------------------------------------------
	DataCaptureProperties()
	{
		// These starting values last only when the constructor returns early after a failed load.
		// Otherwise the defaults table below replaces them, so RollOver ends up false unless the
		// file sets it true.
		bRollOver = true;
		bEnabled = false;

		sTraceFilePath = System.getProperty( "user.dir" );
		String sPathSep = System.getProperty( "file.separator" );
		String sNewLine = System.getProperty( "line.separator" );
		
		String sPropFilePathMain, sPropFileClassPath, sPropFilePathAlt, sPropFileWinTemp;
        
		sPropFilePathMain = System.getProperty( "user.dir" );
		sPropFilePathAlt = sPropFilePathMain + sPathSep + "jpos"+ sPathSep + "res";
		sPropFileWinTemp = "C:\\Temp";
		
		sPropFileClassPath = System.getProperty( "java.class.path" );
		
        // Lookups on the Properties built from this table fall back here for keys the file lacks.
        // So after a successful load, every key parsed below has a non-null value.
        Properties defaults = new Properties();
        defaults.setProperty( "OutFileName",          "trace.out" );
        defaults.setProperty( "OutFilePath",          "." );
        defaults.setProperty( "Enabled",              "false" );
        defaults.setProperty( "MaxFileSizeKBytes",    "-1" );
        defaults.setProperty( "RollOver",             "false" );
        defaults.setProperty( "Enabled",              "false" );
        defaults.setProperty( "MaxFiles",             "1" );
        defaults.setProperty( "DateTimeInFileName",   "false" );
        defaults.setProperty( "DeleteOldestFile",     "true" );
        defaults.setProperty( "TraceLevel",           "500" );
        
        DataCaptureProperties.props = new Properties( defaults );
		
		// Search order is the working directory, then C:\Temp, then jpos/res under the working
		// directory. The first file that opens is used, and a missing file just moves on to the
		// next location.
		String sPropFile = sPropFilePathMain;
		sPropFile += sPathSep;
		sPropFile += this.sMonitorFileName;
		
		FileInputStream propFile = null;
		try
		{
			propFile = new FileInputStream( sPropFile );			
		}
		catch( FileNotFoundException e )
		{

		}
		
		if ( propFile == null )
		{
			sPropFile = sPropFileWinTemp;
			sPropFile += sPathSep;
			sPropFile += this.sMonitorFileName;
			try
			{
				propFile = new FileInputStream( sPropFile );
			}
			catch( FileNotFoundException e )
			{
				
			}
		}

		if ( propFile == null )
		{
			sPropFile = sPropFilePathAlt;
			sPropFile += sPathSep;
			sPropFile += this.sMonitorFileName;
			try
			{
				propFile = new FileInputStream( sPropFile );
			}
			catch( FileNotFoundException e )
			{
				
			}
		}

		if ( propFile != null )
		{
			try
			{
				// If reading fails, the reference is cleared, so the later load step is skipped
				// and parsing runs on the defaults alone.
				props.load( propFile );
			}
			catch( IOException e )
			{
				propFile = null;
			}
		}
		else
		{
			// Look for the properties file among the class path entries.
			File monitorFileClassPath = null;
			// Only reached when none of the three fixed locations opened a file. A classpath entry
			// that names the settings file itself, ending in monitor.properties, is opened
			// directly.
			String pathSep = File.pathSeparator; // Get the path separator.
			if ( propFile == null )
			{
				try
				{
					String classpath = System.getProperty("java.class.path");
					String[] classpathEntries = classpath.split(pathSep);
		            for (int i=0; i < classpathEntries.length; i++)
		            {
		                if ( classpathEntries[i].endsWith(this.sMonitorFileName ) )
		                {
		                	// When several entries match and exist, each later one replaces the
		                	// stream, so the last match in classpath order is the one loaded.
		                	monitorFileClassPath = new File( classpathEntries[i]);
		                	boolean propertiesFileExists = monitorFileClassPath.exists();
		                	if ( propertiesFileExists )
		                	{		                		
		                		try
								{
									propFile = new FileInputStream( classpathEntries[i] );
								}
								catch( FileNotFoundException fe )
								{
									fe.printStackTrace();
								}
		                		
		                	}
		                }
		            }
				}
				catch( Exception e )
				{
					
				}
				
			}
		}

		
		try
		{
			if ( propFile != null )
			{
				// A read failure here ends the constructor before any key is parsed, so every
				// field keeps its initial value.
				props.load( propFile );
			}
		}
		catch( IOException e )
		{
			e.printStackTrace();
			propFile = null;
			return;
		}
		String sTemp;
		
		sTemp = props.getProperty( "OutFilePath" );
		if ( sTemp != null )
		{
			// A path of "." (also the default) is replaced by the absolute working directory
			// rather than kept as a relative path.
			if ( sTemp.equals( "." ) )
			{
				this.sTraceFilePath = System.getProperty( "user.dir" );
			}
			else
			{
				this.sTraceFilePath = sTemp;
			}
		}

		sTemp = props.getProperty( "OutFileName" );
		if ( sTemp != null )
		{
			this.sTraceFileName = sTemp;
		}

		sTemp = props.getProperty( "MaxFileSizeKBytes" );
		if ( sTemp != null )
		{
			// A value that is not an integer throws NumberFormatException out of the constructor;
			// -1 is the default.
			this.nMaxFileSizeInKBytes = Integer.parseInt( sTemp );
		}
		
		sTemp = props.getProperty( "RollOver" );
		if ( sTemp != null )
		{
			// Matching ignores case, so "TRUE" counts. Any other text, such as "yes", leaves the
			// field at its earlier value; for RollOver that is true from the start of the
			// constructor.
			if ( sTemp.toLowerCase().equals( "true" ) )
			{
				this.bRollOver = true;
			}
			else if ( sTemp.toLowerCase().equals( "false" ) )
			{
				this.bRollOver = false;
			}
		}

		sTemp = props.getProperty( "Enabled" );
		if ( sTemp != null )
		{
			if ( sTemp.toLowerCase().equals( "true" ) )
			{
				this.bEnabled = true;
			}
			else if ( sTemp.toLowerCase().equals( "false" ) )
			{
				this.bEnabled = false;
			}
		}

		sTemp = props.getProperty( "MaxFiles" );
		if ( sTemp != null )
		{
			// Only the upper bound is enforced here; zero or negative values are stored as given.
			this.nMaxFiles = Integer.parseInt( sTemp );
			if ( this.nMaxFiles > this.nMaxFilesMax )
			{
				this.nMaxFiles = this.nMaxFilesMax;
			}
		}

        sTemp = props.getProperty( "DeleteOldestFile" );
        if ( sTemp != null )
        {
            if ( sTemp.toLowerCase().equals( "true" ) )
            {
                this.bDeleteOldestFile = true;
            }
            else if ( sTemp.toLowerCase().equals( "false" ) )
            {
                this.bDeleteOldestFile = false;
            }
        }

        sTemp = props.getProperty( "DateTimeInFileName" );
        if ( sTemp != null )
        {
            if ( sTemp.toLowerCase().equals( "true" ) )
            {
                this.bDateTimeInFileName = true;
            }
            else if ( sTemp.toLowerCase().equals( "false" ) )
            {
                this.bDateTimeInFileName = false;
            }
        }

        sTemp = props.getProperty( "TraceLevel" );
        if ( sTemp != null )
        {
            this.iTraceLevelProperty = Integer.parseInt( sTemp );
            // A negative value such as -5 is stored as 0.
            if ( this.iTraceLevelProperty < 0 )
            {
                this.iTraceLevelProperty = 0;
            }
        }
	}
	
	//---------------------------------------------------------------------------
	// Dump the properties to the console.
	//---------------------------------------------------------------------------
	public void listConsole()
	{
		// Prints the shared properties from the most recently constructed instance; keys taken
		// only from the defaults are listed too.
		this.props.list( System.out );
	}
	
	//---------------------------------------------------------------------------
	// Test driver: prints the current properties and getter values.
	//---------------------------------------------------------------------------
	public static void main( String argv[] )
	{
		try
		{
			// Runs the full search and load, so the printed values depend on which
			// monitor.properties the search finds first.
			DataCaptureProperties dcp = new DataCaptureProperties();
			
			System.out.println( "Current Properties" );
			dcp.listConsole();
			System.out.println( "-----------------" );

			System.out.println( "<Testing Methods>" );
			System.out.println( "-----------------" );

			System.out.println( "FileName: " + dcp.getTraceFileName() );
			System.out.println( "FilePath: " + dcp.getTraceFilePath() );
			System.out.println( "MaxSize: " + dcp.getMaxTraceFileSizeInKBytes() );
			System.out.println( "RollOver: " + dcp.getRollOver() );
			System.out.println( "Enabled: " + dcp.getEnabled() );
			System.out.println( "MaxFiles: " + dcp.getMaxTraceFiles() );
			System.out.println( "DateTimeInFileName: " + dcp.getDateTimeInFileName() );
			System.out.println( "DeleteOldestFile: " + dcp.getDeleteOldestFile() );
			System.out.println( "TraceLevel: " + dcp.getTraceLevel() );

			System.out.println( "-----------------" );
			
		}
		catch( Exception e )
		{
			// Catches parse errors thrown by the constructor, such as a non-numeric MaxFiles.
			e.printStackTrace();
		}
	}
	
	//---------------------------------------------------------------------------
	public String getTraceFileName()
	{
		return this.sTraceFileName;
	}

	//---------------------------------------------------------------------------
	public String getTraceFilePath()
	{
		return this.sTraceFilePath;
	}
	
	//---------------------------------------------------------------------------
	public boolean getRollOver()
	{
		return this.bRollOver;
	}
	
	//---------------------------------------------------------------------------
	public boolean getEnabled()
	{
		return this.bEnabled;
	}
	
	//---------------------------------------------------------------------------
	public void setEnabled( boolean bEnabled )
	{
		this.bEnabled = bEnabled;
	}

	//---------------------------------------------------------------------------
	public long getMaxTraceFileSizeInKBytes()
	{
		// The stored int is widened to long; -1 is returned when neither the file nor the defaults
		// change it.
		return this.nMaxFileSizeInKBytes;
	}

	//---------------------------------------------------------------------------
	public int getMaxTraceFiles()
	{
		return this.nMaxFiles;
	}
	
    //---------------------------------------------------------------------------
    public boolean getDateTimeInFileName()
    {
        return this.bDateTimeInFileName;
    }

    /**
     * Overrides only this instance's value; the shared properties are left unchanged.
     */
    public void setDateTimeInFileName( boolean bVal )
    {
        this.bDateTimeInFileName = bVal;
    }

    //---------------------------------------------------------------------------
    public boolean getDeleteOldestFile()
    {
        return this.bDeleteOldestFile;
    }
    
    public int getTraceLevel()
    {
        // Always zero or greater after a successful load, because negative values are clamped.
        return this.iTraceLevelProperty;
    }
}
