/*
 * Supplies the cash drawer service's message texts as a ListResourceBundle: the base class reads
 * the key/text pairs below once, on first lookup, and serves getString calls from them.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

public class CashDrawerServiceResources extends ListResourceBundle {

	/**
	 * Rows are {key, text}; a key not listed here makes getString throw MissingResourceException,
	 * and neither keys nor texts may be null.
	 */
	static private final Object contents[][] = {

		{ "OpenDrawerFailed", "The cash drawer could not be opened." },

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
	
} /* CashDrawerServiceResources */
