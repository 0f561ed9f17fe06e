/*
 * Provides the printer service's version type on top of BuildVersions; each package-private
 * constructor passes its arguments unchanged to the superclass constructor with the same
 * parameters.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.jpos.services.BuildVersions;

public class POSPrinterVersion extends BuildVersions {

	POSPrinterVersion() {
		super();
	}

	POSPrinterVersion( int nBuildVersion) {
		super( nBuildVersion);
	}

	POSPrinterVersion( int nMinorVersion, int nBuildVersion) {
		super( nMinorVersion, nBuildVersion);	
	}

	POSPrinterVersion( int nMajorVersion, int nMinorVersion, int nBuildVersion)
	{
		super( nMajorVersion, nMinorVersion, nBuildVersion);	
	}
}
