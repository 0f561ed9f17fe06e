/*
 * Abstract base for service events. Each event carries a data-event flag, a flag saying whether it
 * needs data events enabled, and an associated payload object. Each also gets its own Event
 * object, created in the constructor and exposed by getProcessingCompletedEvent. The flags and the
 * payload can be changed after construction through the setters.
 */
package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.synch.Event;



public abstract class JavaPOSBaseEvent
{
	
	private boolean bDataEvent;
	private boolean bNeedsDataEventEnabled;
	private Object oAssociatedData;
	/**
	 * Assigned only in the constructor and never replaced, because there is no setter for it.
	 */
	private Event evtProcessingComplete;
	
	public JavaPOSBaseEvent(boolean bIsDataEvent, boolean bNeedsDataEnabled, Object object)
	{
		bDataEvent = bIsDataEvent;
		bNeedsDataEventEnabled = bNeedsDataEnabled;
		oAssociatedData = object;
		evtProcessingComplete = new Event();
	}

	public Object getAssociatedData()
	{
		return oAssociatedData;
	}

	public Event getProcessingCompletedEvent()
	{
		return evtProcessingComplete;
	}

	public boolean isDataEvent()
	{
		return bDataEvent;
	}
	public boolean needsDataEventEnabled()
	{
		return bNeedsDataEventEnabled;
	}

	public void setAssociatedData(Object oAssociatedData)
	{
		this.oAssociatedData = oAssociatedData;
	}

	public void setDataEvent(boolean bDataEvent)
	{
		this.bDataEvent = bDataEvent;
	}

	public void setNeedsDataEventEnabled(boolean bNeedsDataEventEnabled)
	{
		this.bNeedsDataEventEnabled = bNeedsDataEventEnabled;
	}

}
