/*
 * Supplies the MSR service's message texts as a ListResourceBundle, holding only the checkHealth
 * texts: one for a bad level argument, one general failure, and a success and a failure text for
 * each of the internal, external and interactive levels.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

public class MSRServiceResources extends ListResourceBundle {

	static private final Object contents[][] = {

		/* CheckHealth */
		{ "BadCheckHealthLevel", "The value of the nLevel parameter is invalid." },
		{ "CheckHealthGeneralFailure", "checkHealth: Failed - checkHealth is invalid at this time." },
		{ "CheckHealthInternalSuccess", "checkHealth (Internal): Successful" },
		{ "CheckHealthInternalFailure", "checkHealth (Internal): Failed" },
		{ "CheckHealthExternalSuccess", "checkHealth (External): Successful" },
		{ "CheckHealthExternalFailure", "checkHealth (External): Failed" },
		{ "CheckHealthInteractiveSuccess", "checkHealth (Interactive): Successful" },
		{ "CheckHealthInteractiveFailure", "checkHealth (Interactive): Failed" },
	};

	public Object[][] getContents ()
	{
		return contents;
	}
	
} /* MSRServiceResources */
