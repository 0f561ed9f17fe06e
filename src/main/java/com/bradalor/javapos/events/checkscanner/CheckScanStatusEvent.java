/*
 * Carries a check scan status code. Its default of -1 marks the unset state, and reset restores
 * that value.
 */
package com.bradalor.javapos.events.checkscanner;

import java.util.EventObject;

public class CheckScanStatusEvent extends EventObject
{
	private int nStatus = -1;
	
	public CheckScanStatusEvent(Object source, int nStatus)
	{
		super(source);

		this.nStatus = nStatus;
	}

	public int getStatus()
	{
		return nStatus;
	}
	
	public void reset()
	{
		nStatus = -1;
	}
}
