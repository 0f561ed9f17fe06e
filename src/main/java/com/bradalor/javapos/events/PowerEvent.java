/*
 * Carries a power state code from a source object. The constants span 2000 to 2004, but the
 * constructor stores any int as given.
 */
package com.bradalor.javapos.events;

import java.util.EventObject;

public class PowerEvent extends EventObject
{
	public static final int PS_UNKNOWN	= 2000;
	public static final int PS_ONLINE	= 2001;
	public static final int PS_OFF		= 2002;
	public static final int PS_OFFLINE	= 2003;
	public static final int PS_OFF_OFFLINE = 2004;

	/**
	 * Protected, so subclasses can read or change the state directly.
	 */
	protected int nPowerState;

	public PowerEvent(Object source, int nPowerState)
	{
		super(source);
		this.nPowerState = nPowerState;
	}

	public int getPowerState()
	{
		return nPowerState;
	}

}
