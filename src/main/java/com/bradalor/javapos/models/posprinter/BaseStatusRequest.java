package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;

/**
 * <P>Base class for status update requests through the POSPrinter control.</P>
 */
public abstract class BaseStatusRequest
  extends BaseRequest
  {
  
  /** The time the request was noted */
  protected long nNoRequestTime = 0L;

  /**
   * Constructs a status Update request and sets its attributes
   *  @param  eDone           event to be set at the end of request processing
   *  @param  reqSupporter    refernece to object implementing the request interface
       *  @param  dc              The data capture object.  Areference to it will be kept here.
   */
  protected BaseStatusRequest
    (
        Event eDone,             /* event to be set at the end of request processing */
        RequestSupporter reqSupporter,  /* reference to object implementing the request interface */
        DataCapture dc           /* The data capture object.  Areference to it will be kept here. */
    )
    {
    // The base constructor assigns the ID, sets the defaults, and uses dc, so dc must not be null.
    super( eDone, reqSupporter, dc );
    }

  /**
   * @return  Returns the time the request was noted
   */
  public long getNoRequestTime() { return nNoRequestTime; }

  /**
   * @param nNoRequestTime specifies the time this request was noted 
   */
  public void setNoRequestTime( long nNoRequestTime ) { this.nNoRequestTime = nNoRequestTime; }

  }
