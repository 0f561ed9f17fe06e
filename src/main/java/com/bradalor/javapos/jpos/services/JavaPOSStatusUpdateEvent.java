/*
 * Status-update event holding a public, settable status code; the short constructor passes null
 * associated data, and JavaPOSEventManager delivers it through fireStatusUpdateEvent.
 */
package com.bradalor.javapos.jpos.services;

public class JavaPOSStatusUpdateEvent extends JavaPOSBaseEvent
{
	public int nStatus;
	
  public JavaPOSStatusUpdateEvent(int nStatus)
  {
    this(nStatus, null);
  }

  public JavaPOSStatusUpdateEvent(int nStatus, Object oAssociatedData)
  {
    super(false, false, oAssociatedData);
    this.nStatus = nStatus;
  }

  public int getStatus()
  {
    return(nStatus);
  }

  public void setStatus(int nStatustID)
  {
    nStatus = nStatustID;
  }
}
