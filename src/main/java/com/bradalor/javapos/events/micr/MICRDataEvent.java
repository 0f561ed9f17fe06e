/*
 * Event object carrying one raw MICR string plus fields parsed from it, which callers fill in
 * through the setters after construction. The constructor stores the raw string, turning null into
 * an empty string, and records whether a data event should be delivered. It then calls reset, so
 * every parsed string field starts empty and both codes start as unknown. toString prints every
 * field and turns the check type and country code into names through two lookup arrays.
 */
package com.bradalor.javapos.events.micr;

import java.util.EventObject;

public
class MICRDataEvent
	extends EventObject
{
	/**
	 * Country codes double as indexes into gasCountryCodes, so their values must stay 0 to 3 in
	 * the same order as that array.
	 */
	public static final int CC_UNKNOWN	= 0;
	public static final int CC_USA		 	= 1;
	public static final int CC_CANADA		= 2;
	public static final int CC_MEXICO		= 3;

	/**
	 * Check types double as indexes into gasCheckTypes, so they must stay 0 to 2 in the same order
	 * as that array.
	 */
	public static final int CT_UNKNOWN	 		 = 0;
	public static final int CT_PERSONAL 	 	 = 1;
	public static final int CT_BUSINESS  	 	 = 2;

	private String sMICRData;
	private boolean m_bDeliverDataEvent = true;
	private String sAccountNumber;
	private String sAmount;
	private String sBankNumber;
	private String sEPC;
	private String sSerialNumber;
	private String sTransitNumber;
	private int nCheckType;
	private int nCountryCode;

	public
	MICRDataEvent(Object source,
								String sMICRData,
								boolean bDeliverDataEvent)
	{
		super(source);

		this.sMICRData = (sMICRData != null) ? sMICRData : new String();
		this.m_bDeliverDataEvent = bDeliverDataEvent;

		// reset runs after the raw data is stored, so the parsed fields start as empty strings
		// rather than null while the raw string is kept.
		reset();
	}

	public boolean
	deliverDataEvent()
	{
		return m_bDeliverDataEvent;
	}

	public String
	getAccountNumber()
	{
		return sAccountNumber;
	}

	public String
	getAmount()
	{
		return sAmount;
	}

	public String
	getBankNumber()
	{
		return sBankNumber;
	}

	public int
	getCheckType()
	{
		return nCheckType;
	}

	public int
	getCountryCode()
	{
		return nCountryCode;
	}

	public String
	getEPC()
	{
		return sEPC;
	}

	public String
	getMICRData()
	{
		return sMICRData;
	}

	public String
	getSerialNumber()
	{
		return sSerialNumber;
	}

	public String
	getTransitNumber()
	{
		return sTransitNumber;
	}

	public void
	setAccountNumber(String sAccountNumber)
	{
		this.sAccountNumber = sAccountNumber;
	}

	public void
	setAmount(String sAmount)
	{
		this.sAmount = sAmount;
	}

	public void
	setBankNumber(String sBankNumber)
	{
		this.sBankNumber = sBankNumber;
	}

	public void
	setCheckType(int nCheckType)
	{
		this.nCheckType = nCheckType;
	}

	public void
	setCountryCode(int nCountryCode)
	{
		this.nCountryCode = nCountryCode;
	}

	public void
	setEPC(String sEPC)
	{
		this.sEPC = sEPC;
	}

	public void
	setMICRData(String sMICRData)
	{
		this.sMICRData = sMICRData;
	}

	public void
	setSerialNumber(String sSerialNumber)
	{
		this.sSerialNumber = sSerialNumber;
	}

	public void
	setTransitNumber(String sTransitNumber)
	{
		this.sTransitNumber = sTransitNumber;
	}

	/**
	 * Clears only the parsed fields; the raw MICR string and the delivery flag keep their values.
	 */
	public void
	reset()
	{
		sAccountNumber = new String();
		sAmount = new String();
		sBankNumber = new String();
		sEPC = new String();
		sSerialNumber = new String();
		sTransitNumber = new String();

		nCheckType = CT_UNKNOWN;
		nCountryCode = CC_UNKNOWN;
	}

	private static final String[] gasCountryCodes =
	{
		"CC_UNKNOWN",
		"CC_USA",
		"CC_CANADA",
		"CC_MEXICO"
	};

	private static final String[] gasCheckTypes =
	{
		"CT_UNKNOWN",
		"CT_PERSONAL",
		"CT_BUSINESS"
	};

	public String
	toString()
	{
		// setCheckType and setCountryCode accept any int, but this lookup needs nCheckType in 0 to
		// 2 and nCountryCode in 0 to 3; for example, country code 2 prints CC_CANADA.
		return "MICRDataEvent:\n" +
					 "  Raw MICR Data = " + sMICRData + "\n" +
					 "  Account Number = " + sAccountNumber + "\n" +
					 "  Bank Number = " + sBankNumber + "\n" +
					 "  Check Type = " + gasCheckTypes[nCheckType] + "\n" +
					 "  Country Code = " + gasCountryCodes[nCountryCode] + "\n" +
					 "  EPC = " + sEPC + "\n" +
					 "  Serial Number = " + sSerialNumber + "\n" +
					 "  Transit Number = " + sTransitNumber;
	}
}
