/*
 * Carries a raw direct-IO data string from a tone indicator source to listeners, together with a
 * flag that tells them whether a data event should also be delivered.
 */
package com.bradalor.javapos.events.toneindicator;

import java.util.EventObject;

public class ToneIndicatorDirectIOEvent extends EventObject
{
    
    private String                 sToneIndicatorData;
    private boolean                m_bDeliverDataEvent = true;
    
    
    public ToneIndicatorDirectIOEvent(Object source,
    								  String sToneIndicatorData,
    								  boolean bDeliverDataEvent)
    {
        super(source);
        
       	// A null data string is stored as an empty string, so toString never prints "null" for the
       	// raw data.
       	this.sToneIndicatorData = (sToneIndicatorData!=null?sToneIndicatorData:"");
       	this.m_bDeliverDataEvent = bDeliverDataEvent;
       	
       	reset();
	}
    
    public boolean deliverDataEvent()
    {
    	return m_bDeliverDataEvent;
    }
    
    public void reset()
    {
    }


    public String toString()
    {
        return "ToneIndicatorDataEvent:\n"
               + "  Raw ToneIndicator Data = " + sToneIndicatorData
              ;
    }
    
    
}
