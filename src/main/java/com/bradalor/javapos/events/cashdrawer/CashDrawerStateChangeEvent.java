/*
 * Reports a cash drawer state change. The constructor stores the value unchecked, and the public
 * field can be overwritten after construction.
 */
package com.bradalor.javapos.events.cashdrawer;

import java.util.EventObject;

public class CashDrawerStateChangeEvent extends EventObject
{
	// CashDrawerStateChange state values
	public static final int STATE_DRAWER_OPEN	= 1;
	public static final int STATE_DRAWER_CLOSED	= 2;

	public int nState;

	public CashDrawerStateChangeEvent(Object source, int nState)
	{
		super(source);
		this.nState = nState;
	}

	public int getState()
	{
		return nState;
	}
}
