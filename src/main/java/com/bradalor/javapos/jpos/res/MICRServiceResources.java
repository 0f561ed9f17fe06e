/*
 * Supplies the MICR service's message texts as a ListResourceBundle: the checkHealth result texts
 * plus a generic bad-parameter message.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

public class MICRServiceResources extends ListResourceBundle {

	/**
	 * The order of rows does not matter for lookup, because the base class indexes the pairs by
	 * key.
	 */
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

		{ "BadParameter", "One of the parameters contains an invalid value." },
	};

	/**
	 * Returns the same static table on every call.
	 */
	public Object[][] getContents ()
	{
		return contents;
	}
	
} /* MICRServiceResources */
