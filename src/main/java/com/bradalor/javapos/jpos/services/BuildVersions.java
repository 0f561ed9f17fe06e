package com.bradalor.javapos.jpos.services;

/**
 * This class holds the build version numbers of the Device Service
 * 
 */
public abstract class BuildVersions 
	{
	/**
	 * Versions are laid out for the sum below: major*1000000 + minor*1000 + build.
	 */
	protected int	nMajorVersion = 1000000;	// major version
	protected int	nMinorVersion = 14000;	// minor version
	protected int	nBuildVersion = 13;	// build version

	/**
	 * This constructor uses the default version numbers
	 */
	public BuildVersions()
		{
		super();
		}

	/**
	 * This constructor is used to override the build version only
	 */
	public BuildVersions(int nBuildVersion)
		{
		this();
		this.nBuildVersion = nBuildVersion;
		}

	/**
	 * This constructor is used to override the minor and build versions
	 */
	public BuildVersions(int nMinorVersion, int nBuildVersion)
		{
		this(nBuildVersion);
		this.nMinorVersion = nMinorVersion;
		}

	/**
	 * This constructor is used to override the major, minor and build versions
	 */
	public BuildVersions(int nMajorVersion, int nMinorVersion, int nBuildVersion)
		{
		this(nMinorVersion,nBuildVersion);
		this.nMajorVersion = nMajorVersion;
		}

	public int getDeviceServiceVersion()
		{
		// The defaults add up to 1000000 + 14000 + 13 = 1014013, read as 1.14.13. Each part must
		// stay within its range, or it spills into the next one.
		return nMajorVersion + nMinorVersion + nBuildVersion;
		}
	}
