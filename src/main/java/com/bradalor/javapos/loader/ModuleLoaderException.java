/*
 * Error type for module loading with codes 1..3, mapping each to fixed text and leaving any other
 * code to BaseException.
 */
package com.bradalor.javapos.loader;

import com.bradalor.javapos.util.BaseException;

public class ModuleLoaderException extends BaseException
{
	/**
	 * These codes stay below LayerException's base of 100, so the two ranges never overlap.
	 */
	public static final int EC_BASE = 1;
	public static final int EC_CLASS_NOT_FOUND = EC_BASE;
	public static final int EC_MODULE_NOT_LOADABLE = EC_BASE + 1;
	public static final int EC_UNSUPPORTED_INTERFACE = EC_BASE + 2;

	private static final String[] asErrorDescriptions =
	{
		"EC_CLASS_NOT_FOUND: The class specified by the sClassName parameter could not be created",
		"EC_MODULE_NOT_LOADABLE: The class specified by the sClassName parameter does not implement the LoadableModule interface",
		"EC_UNSUPPORTED_INTERFACE: The requested interface is not implemented by this object."
	};

	public ModuleLoaderException( int nErrorCode )
	{
		super( nErrorCode );
	}

	public ModuleLoaderException( int nErrorCode, Exception originalException )
	{
		super( nErrorCode, originalException );
	}

	public String getErrorDescription()
	{
		int nErrorCode = getErrorCode();

		// The code minus 1 indexes the table, e.g. 2 gives the EC_MODULE_NOT_LOADABLE text; code
		// 0, which ModuleLoader uses for unclassified failures, defers to the base class.
		if ( nErrorCode >= EC_BASE && nErrorCode < EC_BASE + asErrorDescriptions.length )
		{
			return asErrorDescriptions[nErrorCode-EC_BASE];
		}

		return super.getErrorDescription(); // Defer to base class.
	}

}
