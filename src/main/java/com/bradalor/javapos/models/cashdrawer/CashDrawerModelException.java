package com.bradalor.javapos.models.cashdrawer;

import com.bradalor.javapos.util.BaseException;

/**
 *
 *	A CashDrawerModelException is thrown by models to indicate some kind
 *	of error condition.
 *
 *  @see com.bradalor.javapos.util.BaseException
 *
 */

public class CashDrawerModelException
	extends BaseException
{

	// Error Codes

	public static final int EC_BASE = 0x0001;

	/**
	 * Codes start at EC_BASE so that code minus EC_BASE indexes asErrorDescriptions.
	 */
	public static final int EC_OPEN_DRAWER_FAILED = EC_BASE;

	// Error descriptions for use by getErrorDescription(). Indexing is for
	// description of (EC_BASE + x) = asErrorDescriptions[x]

	private static final String[] asErrorDescriptions = {

		"EC_OPEN_DRAWER_FAILED: The cash drawer could not be opened for an undermined reason.",

	};

	public CashDrawerModelException(int nErrorCode)
	{
		super( nErrorCode );
	}

	public CashDrawerModelException(int nErrorCode, Exception objLinkedException)
	{
		super( nErrorCode, objLinkedException );
	}

	/**
	 * 
	 *   Retrieves the description of the error code.
	 *
	 */
	public String getErrorDescription()
	{
		int nErrorCode = getErrorCode();

		// A code outside EC_BASE to EC_BASE+length-1 falls back to the generic description.
		// Example: with one entry, only code 1 maps locally.
		if ((nErrorCode >= EC_BASE) && (nErrorCode < (EC_BASE + asErrorDescriptions.length)))
		{
			return asErrorDescriptions[nErrorCode - EC_BASE];
		}
		else
		{
			return super.getErrorDescription();
		}
	}

}
