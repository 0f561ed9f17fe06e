package com.bradalor.javapos.jpos.services;

// DirectIO Events
public class JavaPOSDirectIOEvent
	extends JavaPOSBaseEvent
{
	/**
	 * The event number, data value and object are stored as given and are never checked or copied.
	 */
	private int nEvent;
	private int nData;
	private Object oObject;


	/**
	 * This constructor gives no associated data, so the base event receives null.
	 */
	public JavaPOSDirectIOEvent(int nEvent, int nData, Object oData)
	{
		this(nEvent, nData, oData, null);
	}


   public JavaPOSDirectIOEvent(int nEvent, int nData, Object oObject, Object oAssociatedData)
   {
   	// Unlike data events, a DirectIO event is passed false, false to the base event.
   	super(false, false, oAssociatedData);	// non-repeatable non-change events
   	this.nEvent = nEvent;
   	this.nData = nData;
   	this.oObject = oObject;
   }


	//--------------------------------------------------------------------------
	// Method:		getEventNumber
	//
	// Description:	Returns the EventNumber for this DirectIO event.
	//--------------------------------------------------------------------------
  	public int getEventNumber()
  	{
  		return nEvent;
  	}


	//--------------------------------------------------------------------------
	// Method:		getData
	//
	// Description:	Returns the Data for this DirectIO event.
	//--------------------------------------------------------------------------
  	public int getData()
  	{
  		return nData;
  	}


	//--------------------------------------------------------------------------
	// Method:		getObject
	//
	// Description:	Returns the Object for this DirectIO event.
	//--------------------------------------------------------------------------
  	public Object getObject()
  	{
  		return oObject;
  	}


	//--------------------------------------------------------------------------
	// Method:		setEventNumber
	//
	// Description:	Sets the EventNumber for this DirectIO event.
	//--------------------------------------------------------------------------
  	public void setEventNumber(int EventNumber)
  	{
  		this.nEvent = EventNumber;
  	}


	//--------------------------------------------------------------------------
	// Method:		setData
	//
	// Description:	Sets the Data for this DirectIO event.
	//--------------------------------------------------------------------------
  	public void setData(int Data)
  	{
  		this.nData = Data;
  	}


	//--------------------------------------------------------------------------
	// Method:		setObject
	//
	// Description:	Sets the Object for this DirectIO event.
	//--------------------------------------------------------------------------
  	public void setObject(Object oObject)
  	{
  		// Stores the reference itself, so later changes to the object by the caller will show in
  		// the event.
  		this.oObject = oObject;
  	}

}
