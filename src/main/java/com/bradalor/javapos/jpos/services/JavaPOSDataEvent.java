package com.bradalor.javapos.jpos.services;

// Create a Data event
public class JavaPOSDataEvent
	extends JavaPOSBaseEvent
{
	/**
	 * Holds the status value passed to the constructor, and getData() returns it.
	 */
	private int nData;


   public JavaPOSDataEvent(int nStatus)
   {
   	this(nStatus, null);
   }


   public JavaPOSDataEvent(int nStatus, Object oAssociatedData)
   {
   	// Data events are passed true, true to the base event, unlike DirectIO and Error events, which
   	// pass false, false.
   	super(true, true, oAssociatedData);
		nData = nStatus;
   }


	//--------------------------------------------------------------------------
	// Method:		getData
	//
	// Description:	Returns the Data for this Data event.
	//--------------------------------------------------------------------------
  	public int getData()
  	{
  		return nData;
  	}


	//--------------------------------------------------------------------------
	// Method:		setData
	//
	// Description:	Sets the Data for this Data event.
	//--------------------------------------------------------------------------
  	public void setData(int Data)
  	{
  		this.nData = Data;
  	}

}
