/*
 * Supplies the English texts for Tone Indicator parameter errors and checkHealth results as a list
 * resource bundle whose messages are looked up by string key.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

/**
 * <P>Provides default resource data (English) for Tone Indicator devices.</P>
 */
public class ToneIndicatorServiceResources extends ListResourceBundle
{

/**
 * ListResourceBundle calls this to build its key lookup table; each inner array is one key and
 * message pair, and a key absent here makes getString throw MissingResourceException.
 */
public Object[][] getContents()
    {
    // The same static array is returned on every call, so all lookups read one shared set of
    // pairs.
    return contents;
    }

/*
 * Keys and English messages.
 */
private static final Object[][] contents =
    {
        // BEGIN Tone Indicator specific
        {
        "BadCheckHealthLevel",
            "The value of the nLevel parameter is invalid."
        },

        {
        "CheckHealthGeneralFailure",
            "checkHealth: Failed - checkHealth is invalid at this time."
        },

        {
        "CheckHealthInternalSuccess",
            "checkHealth (Internal): Successful"
        },

        {
        "CheckHealthInternalFailure",
            "checkHealth (Internal): Failed"
        },

        {
        "CheckHealthExternalSuccess",
            "checkHealth (External): Successful"
        },

        {
        "CheckHealthExternalFailure",
            "checkHealth (External): Failed"
        },

        {
        "CheckHealthInteractiveSuccess",
            "checkHealth (Interactive): Successful"
        },

        {
        "CheckHealthInteractiveFailure",
            "checkHealth (Interactive): Failed"
        }

        // END Tone Indicator specific
    };
}
