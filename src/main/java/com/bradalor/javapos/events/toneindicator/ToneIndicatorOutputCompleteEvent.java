/*
 * Signals that a tone indicator output request has finished, identified by the request ID given at
 * construction, which getRequestID and toString report.
 */
package com.bradalor.javapos.events.toneindicator;

import java.util.EventObject;

public class ToneIndicatorOutputCompleteEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private int	nRequestID;
	public ToneIndicatorOutputCompleteEvent(Object source, 
											int nRequestID)
	{
		super(source);
		this.nRequestID = nRequestID;
	}
	
	public int getRequestID()
	{
		return nRequestID;
	}
	
	public String toString()
	{
	    return "ToneIndicatorOutputCompleteEvent: Request ID = " + nRequestID;
	}

}
