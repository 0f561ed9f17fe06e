package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;

/**
 * This request transmits bytes to the printer
 */
public class RequestSendBytes extends BaseRequest
{
  //...Instance data
  /**
   * Data bytes to be output to the printer
   */
  byte[] aData;
  /**
   * This field hides any dc in the base class; it is set to a default capture instance when none
   * is passed in.
   */
  DataCapture dc ;

  /** Station the data is to be printed upon... i.e. receipt, journal, slip */
  byte nStn;
  /**
   * Normal Constructor
   * @param eDone Event to signal completion (or null)
   * @param reqSupporter Object supporting the request processor
   * @param aData Bytes to be output to the printer
   * @param dc Device logging instance (or null to create a default one)
   */
  public RequestSendBytes(Event eDone
                          , RequestSupporter reqSupporter, byte[]aData  , DataCapture dc)
  {
    super( eDone, reqSupporter, dc );
    if(dc==null)
    {
      try{
        // If creating the default instance throws, dc stays null and the first trace in process()
        // will fail.
        this.dc  = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
      }catch(Exception e){}
    }
    else
      this.dc = dc;
    //...Syncronous
    bAsyncReq = false;
    //...Save the data
    this.aData = aData;
  }
  /**
   * Process the request - does nothing except output the data bytes.
   */
  protected void process()
  {
    // Tracing is checked for being enabled first, which skips building the trace string.
    if( dc.getEnabled() )
      dc.trace(16, "+RequestSendBytes.process()");
    //...Send the bytes
    nRC = 0;

    // While the poll lock is held, the bytes are dropped and the result code stays 0, so the
    // caller sees success.
    if(PollLock.getInstance().isLocked())
      return;
    output(aData);
    if( dc.getEnabled() )
      dc.trace(128, "-RequestSendBytes.process() nRC = " + nRC );
  }

  public void postProcess()
  {
    dc.trace(16, "+RequestSendBytes.postProcess()");
    super.postProcess();

    dc.trace(128, "-RequestSendBytes.postProcess()");
  }

  public void setAsynch(boolean bAsyncMode)
  {
    // Overrides the synchronous default set in the constructor.
    bAsyncReq = bAsyncMode;
  }
}
