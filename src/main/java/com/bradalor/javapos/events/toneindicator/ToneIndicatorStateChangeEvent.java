/*
 * Reports an integer state of a tone indicator source; because nState is public, getState returns
 * whatever was last assigned.
 */
package com.bradalor.javapos.events.toneindicator;

import java.util.EventObject;

public class ToneIndicatorStateChangeEvent extends EventObject
{

	private static final long serialVersionUID = 1L;

	public int nState;

	public ToneIndicatorStateChangeEvent(Object source, int nState)
	{
		super(source);
		this.nState = nState;
	}

	public int getState()
	{
		return nState;
	}
}
