package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.synch.Event;

/**
 * This request performs slip actions: beginning and ending insertion or
 * removal, and flipping the slip.
 */
public class RequestSlipAction extends RequestPrintStation
{
  //...Local static data

  /**
   * Maximum number of times we will do an eject loop trying to position
   * the slip.
   */
  private static final int MAX_EJECT_LOOPS = 1;
  /**
   * Number of line feed to do per eject loop
   */
  private static final int EJECT_FEED_PER_LOOP = 30;

  //...Instance data
  /**
   * Action which will be taken, i.e. begin insert, end insert, etc.
   */
  protected int nAction;
  /**
   * Time taken for the operation to time out.
   */
  protected long nTimeout;
  /**
   * Is this slip ejection going to be a "long" eject?
   */
  protected boolean bLongEject = false;

  /**
   * Set once a slip insertion has ended; the next eject only releases the
   * slip while this is set.
   */
  protected boolean bNeedRelease;

  /**
   * Normal Constructor
   * @param eDone Event to be set upon completion (or null)
   * @param reqSupportor Object supporting the request processor
   * @param dc Device diagnostics instance
   */
  public RequestSlipAction(Event eDone, RequestSupporter reqSupportor, DataCapture dc)
  {
    super(eDone, reqSupportor, dc);
    // Defaults to action 5, which no branch in process() handles, so a request sent without
    // setAction does nothing.
    nAction = 5;
    this.bNeedRelease = false;
  }

  /**
   * Get what action will be taken.
   * @return The action to be taken.
   */
  public int getAction()
  {
    return nAction;
  }
  /**
   * Get the timeout for the action.
   * @return The timeout in milliseconds
   */
  public long getTimeout()
  {
    return nTimeout;
  }

  /**
   * Set what action will be taken.
   * @param nAction Action to be taken.
   */
  public void setAction(int nAction)
  {
    this.nAction = nAction;
  }

  /**
   * Set the timeout for the action.
   * @param nTimeout Timeout in milliseconds.
   */
  public void setTimeout(long nTimeout)
  {
    this.nTimeout = nTimeout;
  }

  /**
   * Override of output() - sets the result code if the device is off, in
   * error, clearing errors, or the transmission fails.
   * @param aData Bytes to be output to the device.
   */
  protected void output(byte[] aData)
  {
    dc.trace(16, "+RequestSlipAction.output()");
    // nNoOutputIf is a bit set: 1 blocks output while off (rc 3), 2 while in error (rc 4), and 4
    // while errors are being cleared (rc 20).
    if( ((nNoOutputIf & 1)!=0)  && reqSupporter.isOff())
    {
      dc.trace(33554432, "..Not sending: Device is off");
      nRC = 3;
    }
    else if( ((nNoOutputIf & 2) != 0)  && reqSupporter.isInError())
    {
      dc.trace(33554432, "..Not sending: Device is in an error state");
      nRC = 4;
    }
    else if( ((nNoOutputIf & 4) != 0)  &&
             reqSupporter.isClearInProgress())
    {
      dc.trace(33554432, "..Not sending: Device is clearing errors");
      nRC = 20;
    }
    else
    {
      boolean bRC = false;
      try
      {
        bRC = reqSupporter.transmitRequest(aData);
      }
      catch (PtrCDMICRModelException e)
      {
        // The exception is only traced; bRC stays false, so it is reported below as rc 2.
        dc.trace(32, "..output.transmitRequest: error - transmitRequest failed");
     }
      if (!bRC)
      {
        dc.trace(33554432, "..Output failed");
        nRC = 2;
      }
      else
      if( ((nNoOutputIf & 1) != 0)  &&
      reqSupporter.isOff())
      {
        dc.trace(33554432, "..Device went off during output");
        nRC = 3;
      }
      else if( ((nNoOutputIf & 2) != 0)  && reqSupporter.isInError())
      {
        dc.trace(33554432, "..Device entered an error state during output");
        nRC = 4;
      }
    }
    dc.trace(128, "-RequestSlipAction.output() 2: Request nRC = %d",new Object[]{new Integer(nRC)});
  }
  /**
   * Sets the request state to completed or failed and signals the event,
   * if one was provided.
   */
  public void postProcess()
  {
    dc.trace(16, "+RequestSlipAction.postProcess()");

    //...Set the request state
    nState = nRC == 0 ? 3 : 4;

    //...Signal the event if one was provided
    if(eDone != null)
      eDone.setEvent();
    dc.trace(128, "-RequestSlipAction.postProcess()");
  }
  /**
   * Process the request
   */
  public void process()
  {
    dc.trace(16,  "+RequestSlipAction.process()");
    // 12288 is 0x3000, both slip sensor bits (4096 and 8192). Insertion waits until both are set;
    // removal waits until both are clear.
    int nInsertionMask = 12288;
    int nInsertionResult =  nInsertionMask;
    int nRemovalMask =   nInsertionMask;
    int nRemovalResult = 0;

    //...Perform any special start up processing for any printer station
    int nCurrentSlipMode = reqSupporter.getSlipMode();
    //...Always slip style insertion
    nStation =  2;
    // Must be read before the current station is reset to -1 below; this decides whether a printed
    // slip has to be ejected first.
    boolean bSlipSelected = reqSupporter.getCurrentStation() == 2
        && !reqSupporter.getForceStationSelection();

    //...Default current station to none selected
    reqSupporter.setCurrentStation( -1);
    if (nAction == 6) {
      dc.trace(32, "..Flipping slip");
      EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
      //...Send the slip flip command
      output(escSeqs.getFlipSlip());
      if (nRC == 0) {
        //...Wait for a bit, to allow printer time to report back
        reqSupporter.getBufferedStatus(true);
      }
      else {
        dc.trace(33554432,"..transmission of slip flip command failed");
        nRC = 2;
      }
      // After a flip the slip is marked as selected again whatever the result code was.
      reqSupporter.setCurrentStation(2);
//...Beginning Insertion. Switch on current action mode and decide what to do
    } else if (nAction == 0 ||
               nAction == 2) {
      // Already in the requested mode, so no command is sent and only the sensor wait runs.
      if (nCurrentSlipMode == nAction) {
        dc.trace(32, "..Request won't change slip mode, just waiting for sensors");
        if (nAction == 0)
          waitAllowingSettling(nInsertionMask, nInsertionResult, true);
        else //...Emergency Removal Mode
          waitAllowingSettling(nRemovalMask, nRemovalResult, false);
      }
      else {
        //...Going from removal mode to insertion
        if (nAction == 0) {
          //...Eject the slip if it was used for transaction printing
          if (bSlipSelected)
            ejectSlip(bLongEject);
          // The mode is recorded before the begin insertion command is sent, so it changes even if
          // that transmission fails.
          reqSupporter.setSlipMode(0);
          //...Prepare command for sending
          EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
          output(escSeqs.getBeginSlipInsertion());
          if(nRC == 0)
          {
          }
          else
          {
            dc.trace(33554432,
                     "..transmission of begin insertion failed");
            // The wait below sets nRC again, which overwrites this failure code.
            nRC = 2;
          }

          //...Wait for the sensors to match those specified
          waitAllowingSettling(nInsertionMask, nInsertionResult, true);
//...Going from Insertion mode to Removal
        }
        else {
          //...Eject the slip if it was used for transaction printing
          ejectSlip(bLongEject);
          reqSupporter.setSlipMode(2);
          //...Wait for the sensors to match those specified
          waitAllowingSettling(nRemovalMask, nRemovalResult, false);
        }
      }
//...Ending insertion
    }
    else if (nAction == 1) {
      doEndInsertion(nCurrentSlipMode, nInsertionMask, nInsertionResult);
//...Ending removal
    }
    else if(nAction == 3) {
      dc.trace(128, "..RequestSlipAction.process call doEndRemoval" );
      doEndRemoval(nCurrentSlipMode);
    }
    dc.trace(128, "-RequestSlipAction.process()");
  }
  /**
   * Do the actual work of ending an insertion.  This include sending the
   * commands to the printer, and processing any resulting error conditions.
   *
   * @param nSlipMode The current slip mode
   * @param nMask Mask used to verify slip sensor state
   * @param nResult Result that indicates a valid sensor state
   */
  protected void doEndInsertion(int nSlipMode, int nMask, int nResult)
  {
    dc.trace(16, "+RequestSlipAction.doEndInsertion(%x, %x)",new Object[]{new Integer(nMask),new Integer(nResult)});
    //...If we are not in an insertion mode, this is a potentially bogus request
    if(nSlipMode != 0)
    {
      dc.trace(33554432, "..EndInsertion request while not in BeginInsertion mode, aborting");
      // rc 22 is used for an end request that is not paired with the matching begin mode.
      nRC = 22;
    }
    else
    {
      //...Mark the slip mode to special value
      reqSupporter.setSlipMode(5);

      //...Make sure the slip is inserted
      if( (reqSupporter.getStatus() & nMask) != nResult)
      {
        dc.trace(33554432, "..EndInsertion requested but no slip inserted, aborting");
        // This code can still be overwritten by the cover check or the output that follow.
        nRC = 27;
      }

      dc.trace(33554432, "..Proposed status check here #####!#####" );

      //......Is there a cover open? and if so set the error code
      int nStatus = reqSupporter.getStatus();
      // An open cover, bit 0x100, stops the end insertion before any command is sent.
      if( (nStatus & 0x100) !=  0)
      {
        dc.trace(33554432,"..MICR Cover is open.");
        nRC = 25;
        dc.trace(128, "-RequestSlipAction.doEndInsertion() cover open exit");
        return;
      }

      //...Output the end insertion command
      output(reqSupporter.getPrinterData().getEscapeSequences().getEndSlipInsertion());

      //...Poll the printer tp make sure it got it, ignore the results
      if(nRC == 0)
        reqSupporter.getBufferedStatus(true);

      //...Make sure the cover is still closed
      nStatus = reqSupporter.getStatus();
      if( (nStatus & 0x100) != 0)
      {
        dc.trace(33554432, "..Cover is open after insertion complete");
        nRC = 25;
      }
      //...Make sure we still have a slip
      else if( (nStatus & 0x40) != 0)
      {
        dc.trace(33554432, "..Slip is empty after insertion complete");
        nRC = 27;
      }
      else
      {
        //...Switch the currently selected station to be the slip
        reqSupporter.setCurrentStation(2);
        reqSupporter.setForceStationSelection(false);
          int nDotRows =  reqSupporter.getPrinterData().getSlipRepositionDotRowsTOF();
          if (nDotRows != 0) {
            repositionFormForPrinting(nDotRows);
          }
      }
    }
    // Set on every path except the cover-open return, including when the mode check rejected the
    // request; this arms the next ejectSlip.
    this.bNeedRelease = true;
    dc.trace(32, "RSA.bNeedRelease set true");
    dc.trace(128, "-RequestSlipAction.doEndInsertion()");
  }
  /**
   * Do the work for ending a removal operation.  This includes sending the
   * appropriate commands to the printer and handling any resulting error
   * conditions.
   *
   * @param nSlipMode Current mode of operation
   */
  protected void doEndRemoval(int nSlipMode)
  {
    dc.trace(16, "+RequestSlipAction.doEndRemoval()");
    //...If not in a BeginRemoval mode, this is improper
    if(nSlipMode != 2)
    {
      dc.trace(33554432, "..EndRemoval request while not in BeginRemoval mode, aborting!!");
      nRC = 22;
    }
    else
    {
      //...Set the slip mode to indicate we are between modes
      reqSupporter.setSlipMode(5);

      //...Make sure the slip is really gone
      if( (reqSupporter.getStatus() & 0x40) == 0)
      {
        dc.trace(33554432, "..Slip is present after removal complete");
        nRC = 28;
      }
    }
    dc.trace(128, "-RequestSlipAction.doEndRemoval()");
  }

  /**
   * Eject the slip if it still needs releasing.  A short eject is followed
   * by the begin removal command.
   *
   * @param bLongEject Do the long eject...
   */
  protected void ejectSlip( boolean bLongEject )
  {
    byte[] eject = null;
    dc.trace(32, "RSA.bNeedRelease = " + this.bNeedRelease);
    // Only one eject happens per completed insertion; further calls do nothing until
    // doEndInsertion sets the flag again.
    if( !this.bNeedRelease )
      return;
    // The flag is cleared before output, so a failed eject is not tried again.
    this.bNeedRelease = false;
    dc.trace(32, "RSA.bNeedRelease set false");
    this.bLongEject = bLongEject;
    if( bLongEject  )
      eject = new byte[]{0x1d, 0xc};
    else
      eject = new byte[]{0xc};
    output(eject);
 //...Send the begin removal command
    if (nRC == 0) {
      EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();

      // After a long eject no begin removal command is sent.
      if (!bLongEject) {
        //...Send the begin removal command
        output(escSeqs.getBeginSlipRemoval());

        if (nRC != 0) {
          dc.trace(33554432,
                   "..Transmission or Begin Removal command failed");
          reqSupporter.processRequestError(this);
        }
      }
    }
  }

  /**
   * Does the work of ejecting a slip.  Feeds a configurable number of
   * lines at a time until the status reports a slip is no longer
   * present or too many attempts (MAX_EJECT_LOOPS) were made.  If no
   * error occurred it then sends the begin removal command.
   */
  protected void ejectSlip1()
  {
    dc.trace(16, "+RequestSlipAction.ejectSlip()");
    EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
   int nEjectLineFeeds = reqSupporter.getPrinterData().getEjectSlipFeed();
    if(nEjectLineFeeds != 0)
    {
    //...Eject the slip by feeding a configurable amount of lines and
    //   checking the status until no slip is returned
    int nEjectLoop = MAX_EJECT_LOOPS;
    int nEjectFeed = nEjectLineFeeds;
    int nEjectFeedTotal = 0;
    //......Determine what "no slip" state to look for
    int nGoodStatus = nEjectFeed > 0 ? 8192 : 4096;
    for(;;)
    {
      dc.trace(32,"..Feeding %d lines", new Object[]{new Integer(nEjectFeed)});
      //......Line feed
      output(escSeqs.getStationFeedLines(2,nEjectFeed));

      //......Try to get a status back if the feed worked
      if (nRC == 0) {
        reqSupporter.getBufferedStatus(true, 1, 1000L, nStation);
      }

      //......Did something fail?
      if(nRC != 0)
      {
        dc.trace(33554432,"..Failed feeding ines or getting status");
        reqSupporter.processRequestError(this);
        break;
      }
      nEjectFeedTotal += nEjectFeed;

      //......Have we ejected the slip?
      if( (reqSupporter.getStatus() & nGoodStatus) == 0)
      {
        dc.trace(32,"..Slip ejected after %d feeds", new Object[]{new Integer(nEjectFeedTotal)});
        break;
      }
      // With MAX_EJECT_LOOPS at 1 the loop feeds only once.
      if(--nEjectLoop == 0)
      {
        dc.trace(33554432,"..Aborting eject via feeds - maximum feeds reached");
        break;
      }
      // Later passes keep the direction of the first feed but use 30 lines each.
      nEjectFeed = nEjectFeed < 0 ? -EJECT_FEED_PER_LOOP : EJECT_FEED_PER_LOOP;
    }
    }
    //...If nothing failed above, send a begin removal below
    if (nRC == 0) {

      //...Send the begin removal command
      output(escSeqs.getBeginSlipRemoval());

      if (nRC != 0) {
        dc.trace(33554432,
                 "..Transmission or Begin Removal command failed");
        reqSupporter.processRequestError(this);
      }
    }


    dc.trace(128, "-RequestSlipAction.ejectSlip()");
  }
  /**
   * After ending a slip insertion operation, the slip needs to be positioned
   * for printing.  If top of slip positioning is configured the reposition
   * command is sent to the printer; the slip line counters are then reset.
   *
   * @param nDotRows The configured reposition dot rows
   */
  protected void repositionFormForPrinting(int nDotRows)
  {
    dc.trace(16, "+RequestSlipAction.repositionFormForPrinting(%d)",new Object[]{new Integer(nDotRows)});
   EscapeSequences escSeqs = reqSupporter.getPrinterData().getEscapeSequences();
    boolean bTopOfSlipPosition =  reqSupporter.getPrinterData().
        getTopOfSlipPosition();
    //...Send the reposition command if doing top of form positioning
    if (bTopOfSlipPosition) {
      byte[] aData = new byte[] {0x1f, 0x7e, 1, 1};

      //...Send the command to the printer
      output(aData);
      dc.trace(32,"..sent TopOfSlipPosition=" + bTopOfSlipPosition);
    }
    //...Reset the slip line counters
    reqSupporter.getPrinterData().setSlpLinesCount(0);
    // The line counters are reset whether or not the reposition command was sent.
    reqSupporter.getPrinterData().setSlpLinesRemaining(4);

    long lTime = 0;
    if (nRC == 0) {
      lTime = System.currentTimeMillis();

    }

    if(nRC != 0)
    {
      dc.trace(33554432,"..repositioning failed, processing error");
      reqSupporter.processRequestError(this);
    }
    dc.trace(128, "-RequestSlipAction.repositionFormForPrinting()");
  }
  /**
   * This method is used to repeatedly poll for status after a slip-action
   * was taken and wait for the requested status and any settling times to
   * take place.
   *
   * @param nMask Mask used to determine which sensors are to be checked
   * @param nResult Result used to determine which sensors are to be checked
   * @param bInsertion Is this an insertion operation?
   */
  protected void
      waitAllowingSettling(int nMask, int nResult, boolean bInsertion)
  {
    dc.trace(16, "+RequestSlipAction.waitAllowingSettling(%x, %x)",new Object[]{new Integer(nMask),new Integer(nResult)});
    //...Assume failure
    nRC = 1;

    boolean bFirstPass = true;
    boolean bSettling = false;
    //...Retreive necessary times from the printer data model
    long nStatusPollRate = reqSupporter.getPrinterData().getSlipStatusPollRate();
    long nSettleTime = reqSupporter.getPrinterData().getSlipSettleTime();


    //...Get the start time for use in timing out the request
    long nStartMillis = System.currentTimeMillis();
    long nStartSettle = 0;

    //...Loop until we have the correct status or we time out
    do
    {
      //...Sleep for the proper amount of time
      try {Thread.sleep(nStatusPollRate);} catch (InterruptedException ie) {}

      //...Update the status
      reqSupporter.getRTCStatus(true,false);

      //...Get the status and compare the two half-words
      int nStatus = reqSupporter.getStatus();
      //...if an insertion ensure that only one of the two slip sensor bits
      //   is not set on its own
      if(bInsertion &&
         ((nStatus & nMask) == 4096 ||
          (nStatus & nMask) == 8192) )
      {
        dc.trace(33554432,"..waitAllowingSettling: failed updating status 1");
        nRC = 1;
      }
//...If the device is off or there are any errors, just exit the loop immediately and
//   handle those errors later
      else if((nStatus & 0xf80001) != 0)
      {
        dc.trace(33554432,"..waitAllowingSettling: failed updating status 2 ... early exit");
        nRC = (nStatus & 1) != 0 ? 3
            : 24;
        break;
      }
      else if((nStatus & nMask) == nResult)
      {
        //...Introduce a small amount of settling time to allow for the
        //   media to come to rest.
        if(!bSettling)
        {
          dc.trace(32,"..Beginning settling");
          bSettling = true;
          nStartSettle = System.currentTimeMillis();
        }
        else if( (System.currentTimeMillis() - nStartSettle) > nSettleTime)
        {
          dc.trace(32,"..wait completed successfully");
          nRC = 0;
          break;
        }
      }
      else if(bSettling)
      {
        dc.trace(32,"..slip state changed while settling, no longer settling");
        bSettling = false;
      }

      bFirstPass = false;
    } while(bSettling || (nTimeout == -1 || (System.currentTimeMillis() - nStartMillis) < nTimeout));

    dc.trace(128, "-RequestSlipAction.waitAllowingSettling()");
  }
}
