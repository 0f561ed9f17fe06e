/*
 * Supplies the check scanner service's message texts as a ListResourceBundle, with keys for
 * parameter validation, the checkHealth levels, and scanner mode and timeout errors.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

public class CheckScannerServiceResources extends ListResourceBundle {

	/**
	 * Keys are matched exactly and belong to this bundle alone, so the "Timeout" here is a
	 * different entry from any "Timeout" key in another bundle class; the comma after the last row
	 * is legal Java.
	 */
	static private final Object contents[][] = {

		/* Parameter Validation */
		{ "BadParameter", "One of the parameters contains an invalid value." },

		/* CheckHealth */
		{ "BadCheckHealthLevel", "The value of the nLevel parameter is invalid." },
		{ "CheckHealthGeneralFailure", "checkHealth: Failed - checkHealth is invalid at this time." },
		{ "CheckHealthInternalSuccess", "checkHealth (Internal): Successful" },
		{ "CheckHealthInternalFailure", "checkHealth (Internal): Failed" },
		{ "CheckHealthExternalSuccess", "checkHealth (External): Successful" },
		{ "CheckHealthExternalFailure", "checkHealth (External): Failed" },
		{ "CheckHealthInteractiveSuccess", "checkHealth (Interactive): Successful" },
		{ "CheckHealthInteractiveFailure", "checkHealth (Interactive): Failed" },

		/* CheckScanner Errors */
		{ "Illegal", "Scanner mode illegal for the requested operation." },
		{ "Timeout", "The scanner operation failed to complete in the alloted time." },
	};

	public Object[][] getContents ()
	{
		return contents;
	}
	
} /* CheckScannerServiceResources */
