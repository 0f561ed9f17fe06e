package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.synch.Event;

import jpos.JposConst;

/**
 * <P>Model for an interface to POSPrinter requests.</P>
 */
public abstract class BaseRequest
{
// Request state constants
public static final int REQSTATE_AWAITING_PROCESSING    = 0;	//Request is queued
public static final int REQSTATE_PROCESSING             = 1;	//Request is being processed
public static final int REQSTATE_ON_HOLD                = 2;  //Request is being held due to pause/resume
public static final int REQSTATE_COMPLETED_SUCESSFULLY  = 3;
public static final int REQSTATE_COMPLETED_ERROR        = 4;
public static final int REQSTATE_TIMEDOUT               = 5;        //Request timed out
public static final int REQSTATE_ASB_DETECTED_ERROR     = 6;
public static final int REQSTATE_ASB_HANDLED_ERROR      = 7;

// No output constants
public static final int NOOUTIF_OFF         =1;	// interference: printer goes off-line
public static final int NOOUTIF_ERROR       =2;	// interference: printer in error
public static final int NOOUTIF_CLEARINPROG =4;	// interference: printer is clearing errors

// Default maximum wait time
public static final int DEFAULT_MAX_WAIT = 10000;  //mS

private static int nNextReqID = 0;
private static final Object oStaticDataLock = new Object();

// Request information members
protected int nRequestID;          // unique Id for this request, used in logging
protected int nState;              // state of the request (see REQSTATE_* constants)
public int nRC;                    // result code of processing the request
protected int nNoOutputIf;         // specifies under what condition to prevent data output
protected boolean bIgnoreDSRChanges; // whether DSR changes are ignored for this request
protected boolean bSlipFlip;       // slip flip flag of this request
public boolean bAsyncReq;
protected boolean bInternalReq;
protected long nMaxWait;           //Maximum amount of time to spend processing this request

// Objects supplied by the creator of the request
protected Event eDone;
protected RequestSupporter reqSupporter;
protected DataCapture dc;

// The station for this request.  Set to -1 if no station specified.
protected int nStn;

/**
 * Constructs a BaseRequest instance with the specified event and utility implementations.
 *  @param  eDone           event to be set at the end of request processing
 *  @param  reqSupporter    refernece to object implementing the request interface
 *  @param  dc              The data capture object.  Areference to it will be kept here.
 */
public BaseRequest
  ( 
      Event eDone,             /* I - event to be set at the end of request processing */
      RequestSupporter reqSupporter,  /* I - reference to object implementing the request interface */
      DataCapture dc           /* I - The data capture object.  Areference to it will be kept here. */
  )
{
// Save caller information
this.eDone = eDone;
this.reqSupporter = reqSupporter;
this.dc = dc;

// Generate a new request ID
synchronized( oStaticDataLock )
  {
  // IDs are unique across all threads because of the lock, but the counter is a plain int and
  // wraps after 2^31 requests.
  nRequestID = nNextReqID++;
  }
if ( this.dc.getEnabled() )
  {
  this.dc.trace( 32, "BaseRequest.constructor reqID=" + nRequestID );
  }

// set default values for the request
nState = REQSTATE_AWAITING_PROCESSING;
// The request starts with a success code. setResultCode cannot clear an error later, so a reused
// request keeps its old nRC unless that is assigned directly.
nRC = JposConst.JPOS_SUCCESS;
nNoOutputIf = NOOUTIF_OFF | NOOUTIF_ERROR | NOOUTIF_CLEARINPROG ;
nMaxWait = DEFAULT_MAX_WAIT;
nStn = -1;
}

/**
 * Constructs a BaseRequest instance and sets its asynchronous request flag.
 *  @param  bAsyncReq       true for an asynchronous request
 */
public BaseRequest(Event eDone, RequestSupporter reqSupporter, DataCapture dc, boolean bAsyncReq)
{
this(eDone, reqSupporter, dc);
this.bAsyncReq = bAsyncReq;
}


/**
 * Resets the request state to allow request re-use
 */
public void reset()
{
// nRC, the flags and the station are left alone here, so a prior error survives a reset.
nState = REQSTATE_AWAITING_PROCESSING;
nNoOutputIf = NOOUTIF_OFF | NOOUTIF_ERROR | NOOUTIF_CLEARINPROG ;
nMaxWait = DEFAULT_MAX_WAIT;
} // end reset
/**
 * Resets the request state so the request can be retried, tracing the values before and after
 */
public void retry()
{
   dc.trace( 32, "+retry nState="     + nState     );
   dc.trace( 32, "+retry nRC="        + nRC        );
   dc.trace( 32, "+retry nNoOutputIf="+ nNoOutputIf);
   dc.trace( 32, "+retry bInternalReq="+ bInternalReq);
   dc.trace( 32, "+retry nMaxWait="   + nMaxWait   );
   nState = REQSTATE_AWAITING_PROCESSING;
   nNoOutputIf = NOOUTIF_OFF | NOOUTIF_ERROR | NOOUTIF_CLEARINPROG ;
   nMaxWait = DEFAULT_MAX_WAIT;
   dc.trace( 32, "-retry nState="     + nState     );
   dc.trace( 32, "-retry nRC="        + nRC        );
   dc.trace( 32, "-retry nNoOutputIf="+ nNoOutputIf);
   dc.trace( 32, "-retry bInternalReq="+ bInternalReq);
   dc.trace( 32, "-retry nMaxWait="   + nMaxWait   );
} // end retry

// Property getter methods
public Event getDoneEvent() {return eDone;}
public boolean getIgnoreDSRChanges() {return bIgnoreDSRChanges;}
public long getMaximumWaitTime() {return nMaxWait;}
public int getNoOutputIf() {return nNoOutputIf;}
public int getRequestID() {return nRequestID;}

public int getResultCode()
{
dc.trace( 32, "..BaseReq: returning nRC = " + nRC + " reqID=" + nRequestID );

return nRC;
}

public int getStation() {return nStn;}
public void setStation(int nStn) {this.nStn = nStn;}

public int getState()
{
return nState;
}

public void setState(int newState)
{
nState = newState;
}

public boolean isAsyncRequest()
{
return bAsyncReq;
}

public boolean isInternalRequest()
{
return bInternalReq;
}

public boolean isSlipFlip()
{
return bSlipFlip;
}

// Property setter methods
public void setAsyncRequest(boolean bAsyncReq) {this.bAsyncReq = bAsyncReq;}
public void setIgnoreDSRChanges(boolean bIgnoreDSRChanges) {this.bIgnoreDSRChanges = bIgnoreDSRChanges;}
public void setInternalRequest(boolean bInternalReq) {this.bInternalReq = bInternalReq;}
public void setMaximumWaitTime(long nMaxWait) {this.nMaxWait = nMaxWait;}
public void setNoOutputIf(int nNoOutputIf) {this.nNoOutputIf = nNoOutputIf;}

public void setResultCode(int nRC)
{
// Store an error result code if one occurs, this will tell us the error value at the end of processing
// (a non-error result code will not overwrite a prior error result code so we will not lose information)
if ( nRC != JposConst.JPOS_SUCCESS )
  {
  dc.trace( 32, "BaseReq setting nRC = " + nRC + " reqID=" + nRequestID );
  this.nRC = nRC;
  }
}

public void setSlipFlip(boolean bSlipFlip)
{
this.bSlipFlip = bSlipFlip;
}

/**
 * Processes the request and then performs the post processing.
 */
public void doRequest()
  {
  if ( dc.getEnabled() ) dc.trace( 16, "+BasePOSPrinterRequest.doRequest() reqID=" + nRequestID );

  // postProcess always runs after process returns normally and signals completion. If process
  // throws, it is skipped and the waiter is never signalled.
  process();
  postProcess();

  if ( dc.getEnabled() ) dc.trace( 128, "-BasePOSPrinterRequest.doRequest() reqID=" + nRequestID );
  }

/**
 * Causes data to be sent to printer, conditional on nNoOutputIf value.
 *
 *  @param  aData           holds data to be sent to printer
 */
protected void output( byte[] aData )
  {
  boolean bRC = false;

  if ( dc.getEnabled() )
      {
      dc.traceData( 32, "+BasePOSPrinterRequest.output() reqID=" + nRequestID, null, aData );
      }

  // assume good results
  setResultCode( JposConst.JPOS_SUCCESS );

  // First validate the device's state for operation
  if ( (nNoOutputIf & NOOUTIF_OFF) != 0 && reqSupporter.isOff() )
    {
    dc.trace
        (
        33554432,
        "..Not sending: Device is off reqID=" + nRequestID
        );

    // These values are re-read only for the trace. isOff may have changed since the check above.
    boolean bCP1 = (nNoOutputIf & NOOUTIF_OFF)!= 0;
    boolean bCP2 = reqSupporter.isOff();
    dc.trace
    (
    33554432,
    "..condition triggering device off line error, NOOUTIF_OFF: " + bCP1 + ", reqSupporter.isOff: " + bCP2 + ", reqID=" + nRequestID
    );

    // Status is refreshed only on the off-line path. The value it returns is not used.
    reqSupporter.getStatus();
    setResultCode( 3 );
    }
  else if ((nNoOutputIf & NOOUTIF_ERROR) != 0 && reqSupporter.isInError())
    {
    dc.trace
        (
        33554432,
        "..Not sending: Device is in an error state reqID=" + nRequestID
        );
    setResultCode( 4 );
    }
  else if ((nNoOutputIf & NOOUTIF_CLEARINPROG) != 0 && reqSupporter.isClearInProgress())
    {
    dc.trace
        (
        33554432,
        "..Not sending: Device is clearing errors reqID=" + nRequestID
        );
    setResultCode( 20 );
    }

  // If everything appears good, send the data now
  else
    {
    // Data is sent to device
    try
      {
      // An exception leaves bRC false, so it is reported as output failure with code 2.
      bRC = reqSupporter.transmitRequest( aData );
      }
    catch( PtrCDMICRModelException e )
      {
      dc.trace
          (
          32,
          "..BaseRequest.output.transmitRequest: error - transmitRequest failed reqID=" + nRequestID
          );
      }

    // Make sure the data was sent successfully
    if ( !bRC )
      {
      dc.trace
          (
          33554432,
          "..Output failed reqID=" + nRequestID
          );
      setResultCode( 2 );
      }

    // Further verify the device's online and in good error state, after sending data
    else if ((nNoOutputIf & NOOUTIF_OFF) != 0 && reqSupporter.isOff() )
      {
      dc.trace
          (
          33554432,
          "..Device went off during output reqID=" + nRequestID
          );
      setResultCode( 3 );
      }

    else if (( nNoOutputIf & NOOUTIF_ERROR) != 0 && reqSupporter.isInError() )
          {
      dc.trace
          (
          33554432,
          "..Device entered an error state during output reqID=" + nRequestID
          );
      dc.trace
        (
              32,
          "setting nRC to ERROR state reqID=" + nRequestID
        );
      // This assigns nRC directly, which has the same effect as setResultCode(4) but without its
      // trace.
      nRC = 4;
      }
      }

  if ( dc.getEnabled() )
      {
      dc.trace
          (
          128,
          "-BasePOSPrinterRequest.output() 1: Request nRC = %d reqID=" + nRequestID,
          new Object[] {new Integer(nRC)}
          );
      }
  }

/**
 * Causes the implementation-defined post processing to take place.
 */
public void postProcess()
  {
  if ( dc.getEnabled() )
    {
    dc.trace( 16, "+BasePOSPrinterRequest.postProcess() reqID=" + nRequestID );
    }

  // Set the request state to completed, and signal to the client that the request is done
  nState = (nRC == JposConst.JPOS_SUCCESS)? REQSTATE_COMPLETED_SUCESSFULLY : REQSTATE_COMPLETED_ERROR;
  if ( eDone != null )
    {
    if ( dc.getEnabled() )
      {
      dc.trace( 32, "BaseRequest.postProcess setEvent" );
      }
    // A null event means no one is waiting. The state is still set.
    eDone.setEvent();
    }

  if ( dc.getEnabled() )
    {
    dc.trace( 128, "-BasePOSPrinterRequest.postProcess() reqID=" + nRequestID );
    }
  }

/**
 * Causes the implementation-specific processing of the request to take place.
 */
protected abstract void process();
}
