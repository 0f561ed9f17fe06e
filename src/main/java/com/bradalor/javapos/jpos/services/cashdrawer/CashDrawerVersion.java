package com.bradalor.javapos.jpos.services.cashdrawer;

import com.bradalor.javapos.jpos.services.BuildVersions;

/**
 * This class is used to construct the appropriate device service
 * version properties from the CashDrawer build numbers
 *
 */
public class CashDrawerVersion extends BuildVersions {

    /**
     * Each constructor passes its version parts straight to BuildVersions, which derives the
     * service version properties.
     */
    CashDrawerVersion() {
		super();
	}

	CashDrawerVersion(int nBuildVersion) {
		super(nBuildVersion);
	}

	CashDrawerVersion(int nMinorVersion, int nBuildVersion) {
		super(nMinorVersion, nBuildVersion);
	}

	CashDrawerVersion(int nMajorVersion, int nMinorVersion, int nBuildVersion) {
		super(nMajorVersion, nMinorVersion, nBuildVersion);
	}
}
