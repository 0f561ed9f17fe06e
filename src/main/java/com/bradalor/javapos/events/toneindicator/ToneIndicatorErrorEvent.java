/*
 * Wraps an integer error code from a tone indicator source; the code is set at construction and
 * read back through getErrorCode.
 */
package com.bradalor.javapos.events.toneindicator;

import java.util.EventObject;

public class ToneIndicatorErrorEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	int m_nErrorCode = 0;
	
    public ToneIndicatorErrorEvent(Object source, 
    							   int nErrorCode)
    {
        super(source);
        m_nErrorCode = nErrorCode;
	}
    
    public int getErrorCode()
    {
    	return m_nErrorCode;
    }
}
