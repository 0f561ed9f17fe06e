package com.bradalor.javapos.jpos.services.toneindicator;

import com.bradalor.javapos.jpos.services.BuildVersions;

/**
 * Mechanism to get version information about this Service.
 **/
public class ToneIndicatorVersion 
extends BuildVersions
  {
    /**
     * The constructors forward to BuildVersions, supplying major, minor and build numbers as
     * given. Omitted parts take that class's defaults.
     */
    ToneIndicatorVersion()
      { 
        super();
      } // ctor ToneIndicatorVersion()

    /** @param nBuildVersion The Build Version of this Service */
    ToneIndicatorVersion(int nBuildVersion)
      { 
        // Takes the build number alone. The service constructor passes 21.
        super(nBuildVersion);
      } // ctor ToneIndicatorVersion(int)

    /**
     * @param nMinorVersion The Minor Version of this Service.
     * @param nBuildVersion The Build Version of this Service.
     **/
    ToneIndicatorVersion(int nMinorVersion, int nBuildVersion)
      { 
        super(nMinorVersion, nBuildVersion);
      } // ctor ToneIndicatorVersion(int, int)

    /**
     * @param nMajorVersion The Major Version of this Service.
     * @param nMinorVersion The Minor Version of this Service.
     * @param nBuildVersion The Build Version of this Service.
     **/
    ToneIndicatorVersion(int nMajorVersion, int nMinorVersion, int nBuildVersion)
      { 
        super(nMajorVersion, nMinorVersion, nBuildVersion);
      } // ctor ToneIndicatorVersion(int, int, int)

  } // class ToneIndicatorVersion
