/*
 * Error type for the layer code, with codes 100..103 kept above ModuleLoaderException's 1..3 so
 * that a code from either range resolves to its own description text.
 */
package com.bradalor.javapos.layer;

import com.bradalor.javapos.loader.ModuleLoaderException;

public class LayerException extends ModuleLoaderException
{
	public static final int EC_BASE = 100;
	public static final int EC_BAD_PROFILE = EC_BASE;
	public static final int EC_NO_MODEL = EC_BASE + 1;
	public static final int EC_NO_RESOURCES = EC_BASE + 2;
	public static final int EC_ENABLE_FAILED = EC_BASE + 3;

	private static final String[] asErrorDescriptions =
	{
		"EC_BAD_PROFILE: The profile with the name specified could not be accessed",
		"EC_NO_MODEL: The Device Layer could not connect to the Model Layer",
		"EC_NO_RESOURCES: Either the Device or Model Layer could not get required resources",
		"EC_ENABLE_FAILED: The Device or Model Layer failed to enable the hardware"
	};

	public LayerException( int nErrorCode )
	{
		super( nErrorCode );
	}

	public LayerException( int nErrorCode, Exception originalException )
	{
		super( nErrorCode, originalException );
	}

	public String getErrorDescription()
	{
		int nErrorCode = getErrorCode();

		// The code minus 100 indexes the table, e.g. 102 gives the EC_NO_RESOURCES text; any other
		// code, such as a module-loader code 1..3, falls through to ModuleLoaderException's
		// lookup.
		if ( nErrorCode >= EC_BASE && nErrorCode < EC_BASE + asErrorDescriptions.length )
		{
			return asErrorDescriptions[nErrorCode-EC_BASE];
		}

		return super.getErrorDescription(); // Defer to base class.
	}
}
