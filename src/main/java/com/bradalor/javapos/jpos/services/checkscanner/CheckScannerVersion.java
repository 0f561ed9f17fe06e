package com.bradalor.javapos.jpos.services.checkscanner;

import com.bradalor.javapos.jpos.services.BuildVersions;

/**
 * Version holder for the check scanner service; every constructor only passes its numbers up to
 * BuildVersions unchanged.
 */
public class CheckScannerVersion extends BuildVersions {
	public CheckScannerVersion() {
		// No argument passed. so it means it will build with parent's default.
	}

	CheckScannerVersion(int nBuildVersion) {
		super(nBuildVersion);
	}

	CheckScannerVersion(int nMinorVersion, int nBuildVersion) {
		super(nMinorVersion, nBuildVersion);
	}

	CheckScannerVersion(int nMajorVersion, int nMinorVersion, int nBuildVersion) {
		super(nMajorVersion, nMinorVersion, nBuildVersion);
	}
}
