/*
 * Event object reporting a failed MICR read through an error code and the raw MICR string, with
 * null stored as an empty string. The two-argument constructor passes null data to the full one.
 * toString names the code through gasErrorCodes.
 */
package com.bradalor.javapos.events.micr;

import java.util.EventObject;

public
class MICRErrorEvent
	extends EventObject
{
	public static final int ERROR_BAD_DATA					     		  = 1;
	public static final int ERROR_NO_CHECK_PRESENT 						= 2;
	public static final int ERROR_CHECK_JAMMED							 	= 3;
	public static final int ERROR_NO_MICR_DATA 									= 4;
	public static final int ERROR_UKNOWN_READ_FAILURE   				= 5;

	private int nErrorCode;
	private String sMICRData;

	public
	MICRErrorEvent(Object source,
								 int nErrorCode)
	{
		this(source, nErrorCode, null);
	}

	public
	MICRErrorEvent(Object source,
								 int nErrorCode,
								 String sMICRData)
	{
		super(source);

		this.nErrorCode = nErrorCode;
		this.sMICRData = (sMICRData != null) ? sMICRData : new String();
	}

	public int
	getErrorCode()
	{
		return nErrorCode;
	}

	public String
	getMICRData()
	{
		return sMICRData;
	}

	/**
	 * Index 0 names ERROR_SUCCESS, so each error constant from 1 to 5 lines up with its own name
	 * by position; codes outside 0 to 5 have no entry.
	 */
	private static final String[] gasErrorCodes =
	{
		"ERROR_SUCCESS",
		"ERROR_BAD_DATA",
		"ERROR_NO_CHECK_PRESENT",
		"ERROR_CHECK_JAMMED",
		"ERROR_NO_MICR_DATA",
		"ERROR_UKNOWN_READ_FAILURE"
	};

	public String
	toString()
	{
		return "MICRErrorEvent:\n" +
					 "  Error Code = " + gasErrorCodes[nErrorCode] + "\n" +
					 "  Raw MICR Data = " + ((sMICRData != null) ? sMICRData : "(null)");
	}
}
