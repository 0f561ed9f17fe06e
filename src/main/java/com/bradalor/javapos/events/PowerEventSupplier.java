/*
 * Contract for sources that report their power-reporting capabilities and register or unregister
 * power listeners.
 */
package com.bradalor.javapos.events;

public interface PowerEventSupplier
{
	/**
	 * Nonzero codes are distinct powers of two, each using its own bit.
	 */
	public static final int	PR_NONE			= 0;
	public static final int	PR_ONLINE		= 1;
	public static final int	PR_OFFLINE		= 2;
	public static final int	PR_OFF			= 4;
	public static final int	PR_OFF_OFFLINE	= 8;
	
	public int getPowerReportingCapabilities( );
	
	public void addPowerEventListener(PowerEventListener listener);
	public void removePowerEventListener(PowerEventListener listener);
}
