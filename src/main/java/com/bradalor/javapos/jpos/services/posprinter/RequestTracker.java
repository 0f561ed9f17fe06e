/*
 * Holds the state of one printer request: the device request ID and async flag are fixed when it
 * is built, while the error code, extended code, message, output ID and completion event are
 * stored by setters and read back later.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.synch.Event;

/**
 * Tracks the status and results of individual requests made to the POSPrinter public
 * methods.
 * 
 */

public class RequestTracker
{
	private int nDeviceReqID;
	private boolean bAsyncReq;
	/**
	 * Stays null until setRequestDoneEvent is called, so getRequestDoneEvent returns null before
	 * then.
	 */
	private Event evtReqDone;

	private int nErrorCode;
    private int nErrorCodeExtended;
	private String sErrorMsg;

	private int nOutputID;

	public RequestTracker(int nDeviceRequest, boolean bAsync)
	{
		nDeviceReqID = nDeviceRequest;
		bAsyncReq    = bAsync;

		// The extended code and output ID also start at zero through Java defaults, and the error
		// message stays null until it is set.
		nErrorCode = 0;
	}

	// tells whether this request was meant to be an async request
	public boolean isAsyncRequest()
	{
		return bAsyncReq;
	}

	public int getDeviceRequestID()
	{
		return nDeviceReqID;
	}

	public int getErrorCode()
	{
		return nErrorCode;
	}
	public void setErrorCode(int nCode)
	{
		nErrorCode = nCode;
	}

	public int getErrorCodeExtended()
	{
		return nErrorCodeExtended;
	}
	
	public void setErrorCodeExtended(int aCodeExt)
	{
		nErrorCodeExtended = aCodeExt;	
	}
	
	public String getErrorMessage()
	{
		return sErrorMsg;
	}
	public void setErrorMessage(String sMsg)
	{
		sErrorMsg = sMsg;
	}

	public int getOutputID()
	{
		return nOutputID;
	}
	public void setOutputID(int nID)
	{
		nOutputID = nID;
	}

	public Event getRequestDoneEvent()
	{
		return evtReqDone;
	}
	public void setRequestDoneEvent(Event evtNew)
	{
		evtReqDone = evtNew;
	}

}
