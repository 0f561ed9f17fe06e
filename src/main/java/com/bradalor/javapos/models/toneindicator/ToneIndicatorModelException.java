package com.bradalor.javapos.models.toneindicator;

import com.bradalor.javapos.util.BaseException;

public class ToneIndicatorModelException extends BaseException
{
	/**
	 * Codes start at 1; each code's description sits at index code - EC_BASE, so new codes must be
	 * added in the same order as new array entries.
	 */
	public final static int	EC_BASE						= 1;
	public final static int	EC_OPEN_TONEINDICATOR_FAILED	= EC_BASE;

	private final static String [] asErrorDescriptions =
	{
		"EC_OPEN_TONEINDICATOR_FAILED: The tone indicator could not be opened for an undetermined reason."
	};

	/**
	* Constructor.
	*
	* @param nErrorCode Error code associated with this exception.
	*/
	public ToneIndicatorModelException(int nErrorCode)
	{
		super(nErrorCode);
	}

	/**
	* Constructor.
	*
	* @param nErrorCode Error code associated with this exception.
	* @param originalException The caught exception that led to this exception.
	*/
	public ToneIndicatorModelException(int nErrorCode, Exception originalException)
	{
		super(nErrorCode, originalException);
	}

	/**
	* Gets the error description associated with the error code.
	* Overridden from com.bradalor.javapos.util.BaseException.
	*
	* @return A String containing the error description.
	*/
	public String getErrorDescription()
	{
		int nErrorCode = getErrorCode();

		// Codes outside EC_BASE .. EC_BASE+length-1, e.g. 0 or 2, fall back to the base class
		// description instead of overrunning the array.
		if ((nErrorCode >= EC_BASE) && (nErrorCode < (EC_BASE + asErrorDescriptions.length)))
			return asErrorDescriptions[nErrorCode - EC_BASE];

		return super.getErrorDescription();
	}
}
