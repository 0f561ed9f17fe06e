/*
 * Output-complete event carrying a settable output ID, which JavaPOSEventManager hands to
 * fireOutputCompleteEvent.
 */
package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

public class JavaPOSOutputCompleteEvent extends JavaPOSBaseEvent
{
  private int nOutputID;

  protected DataCapture dc;

  public JavaPOSOutputCompleteEvent(int nOutputID)
  {
    this(nOutputID, null);
  }

  /**
   * The single-argument constructor delegates here with null associated data.
   */
  public JavaPOSOutputCompleteEvent(int nOutputID, Object oAssociatedData)
  {
    super(false, false, oAssociatedData);
    this.nOutputID = nOutputID;
  }

  public int getOutputID()
  {
    return(nOutputID);
  }

  public void setOutputID(int nOutputID)
  {
    this.nOutputID = nOutputID;
  }
}
