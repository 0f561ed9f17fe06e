/*
 * Carries one check scan error code, which is fixed at construction because the class has no
 * setter.
 */
package com.bradalor.javapos.events.checkscanner;

import java.util.EventObject;

public class CheckScanErrorEvent extends EventObject
{
	int m_nErrorCode = 0;

	public CheckScanErrorEvent(Object source, int nErrorCode)
	{
		super(source);
		
		m_nErrorCode = nErrorCode;
	}
	
	public int getErrorCode()
	{
		return m_nErrorCode;
	}

} // CheckScanErrorEvent
