package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.synch.Event;

/**
 * This request class polls the printer for real time status
 */
public class RequestRTCStatus extends BaseStatusRequest
{
  /**
   * Poll rate used during interactions with the device.
   */
  public static final long POLLRATE_DEFAULT = 125;
  /**
   * Poll rate used when device is offline
   */
  public static final long POLLRATE_OFF = 500;
  /**
   * Poll rate to used to force an immediate status poll
   */
  public static final long POLLRATE_FORCE_POLL = 0;
  /**
   * Maximum time to wait for a status response
   */
  public static final long MAX_WAIT = 1000;
  /**
   * Number of times we try to get the device to talk to us before we
   * decide it is offline.
   */
  public static final int MAX_RETRY_COUNT = 10;
  /**
   * Does this request poll over overriding any logic that doesnt want to
   * poll for status.
   */
  public boolean bOverride = false;
   /**
   * Normal Constructor
   * @param eDone Event object to signal upon completion (or null)
   * @param reqSupporter Supporter object reference
   *
   * @param dc Device logging instance
   * @param bOverride Does this request override typical status poll gating
   */
  public RequestRTCStatus(Event eDone
                   , RequestSupporter reqSupporter
                   , DataCapture dc, boolean bOverride)
  {
    // Throttle and gating settings read by the base request: the default poll spacing, output
    // suppressed while the device is off (bit 1 of nNoOutputIf), and the response wait.
    super(eDone, reqSupporter, dc);
    this.nNoRequestTime = POLLRATE_DEFAULT;
    this.nNoOutputIf = 1;
    this.nMaxWait = MAX_WAIT;
    this.bOverride = bOverride;
  }
  /**
   * Handle the actual work of doing the poll.  Will call the printer driver
   * response model to update the status.
   */
  public void process()
  {
    dc.trace(16 ,"+RequestRTCStatus.process()");
    reqSupporter.clearRTCReceiveBuffer();
    // Time since the last recorded status exchange; compared with the poll spacing below to decide
    // whether the device is asked at all.
    long nElapsed = System.currentTimeMillis() - reqSupporter.getLastRTCStatusTime();
    // While the device is off the spacing widens to 500 ms, so an offline printer is probed at
    // most twice a second.
    long nNoPollTime = reqSupporter.isOff() ? POLLRATE_OFF : nNoRequestTime;
    dc.trace(16,"..RequestRTCStatus.process - bOverride=" + this.bOverride);
    // An override request polls even when the last poll was too recent.
    if(nElapsed >= nNoPollTime || this.bOverride)
    {
      // The loop runs doRTCStatus up to MAX_RETRY_COUNT + 1 times (11 tries), sleeping 500 ms
      // after each failure, so a silent device can hold this request for about 5.5 seconds plus
      // the response waits.
      int nRetryCount = 0;
      boolean bDone;
      do
      {
        bDone = doRTCStatus();
        if(!bDone)
        {
          nRetryCount++;
          // An interrupt only cuts this one sleep short; the retry loop carries on regardless.
          try{Thread.sleep(500);}catch (InterruptedException ie){}
        }
      } while(!bDone && nRetryCount <= MAX_RETRY_COUNT);
      if(!bDone)
      {
        dc.trace(33554432,"..Device has not responded correctly to status polls, assuming it is offline");
        dc.trace(33554432,"..process() calling reqSupporter.deviceOffline(true)");
        // Reached only after every retry returned a bad length or failed the validation bits.
        reqSupporter.deviceOffline(true);
      }
    } else
    {
      dc.trace(64, "..too soon to poll again, returning old status " + System.currentTimeMillis() + " " + nElapsed + " " + nNoPollTime);
      //...Fill in old status data
      int nStatus = reqSupporter.getStatus();
      dc.trace(64,"old status = " + nStatus);
      if(reqSupporter.isOff())
        setResultCode(3);
      else if(reqSupporter.isInError())
        setResultCode(4);
    }
    dc.trace(128 ,"-RequestRTCStatus.process(): nRC = %d",new Object[]{new Integer(nRC)});
  }
  /**
   * Does the actual work
   *
   * @return does the result indicate the device has responded properly?
   */
  private boolean doRTCStatus()
  {
    dc.trace(16, "+RequestRTCStatus.doRTCStatus()");
    boolean bRC = true;

    //...Transmit the command
    int[] aTemp = new int[1];
    byte[] aSeq = null;

      // The escape sequence builder writes the expected response length into aTemp[0].
      aSeq = reqSupporter.getPrinterData().getEscapeSequences().getStatusPollRT(aTemp);


    int nResponseLen = aTemp[0];
    try
    {
      // Waits in 500 ms steps for as long as the device reports busy; this wait has no upper
      // limit.
      while (reqSupporter.isDeviceBusy())
      {
        Thread.currentThread().sleep(500);
      }
    }catch (Exception e)
    {
    }
    // The shared model lock is held from here until the release at the end of the method, so every
    // path below must reach that release.
    TPG7xxPtrCDMICRModel.nLock.claim( -1);
    // The base output sets the result code, and a nonzero code means no response is awaited.
    output(aSeq);

    int[] anRC = new int[1];
    byte[] aResponse = null;
    if (getResultCode() == 0) {
      dc.trace(64,
               "..RequestRTCStatus.doRTCStatus calling reqSupporter.receiveRTCResponse");
      aResponse = reqSupporter.receiveRTCResponse(nResponseLen, nMaxWait,
          anRC);
      // The poll time is stamped even when no bytes came back, which restarts the throttle window
      // used by process().
      reqSupporter.setLastRTCStatusTime(System.currentTimeMillis());
    }

    if(aResponse == null)
    {
      // A single resend is tried when the first attempt got no response at all.
      output(aSeq);
      anRC = new int[1];
      aResponse = null;
      if (getResultCode() == 0) {
        aResponse = reqSupporter.receiveRTCResponse(nResponseLen, nMaxWait,
            anRC);
        reqSupporter.setLastRTCStatusTime(System.currentTimeMillis());
      }
      //...if no response do what
      if (aResponse == null) {
        long nLast = reqSupporter.getLastRTCStatusTime();

          dc.trace(33554432,
                   "..Device did not respond to status poll, assuming it is offline, Last response time="
                   + nLast);
        dc.trace(33554432, "..doRTCStatus Calling reqSupporter.deviceOffline(true)");
        // A missing response marks the device offline but still returns true, so process() does
        // not retry this case.
        reqSupporter.deviceOffline(true);
      }
    }else
    {
      //...Validate the length
      if (aResponse.length != nResponseLen) {
        dc.trace(33554432, "..Invalid RTC response length, will retry request" );
        bRC = false;
      }
      else {
        StatusDecoder decoder = reqSupporter.getPrinterData().getRTCStatusDecoder();

          //...Perform the validation bit tests
          if (decoder.getTestBytes()) {
            byte[] aTestMasks = decoder.getTestMasks();
            byte[] aTestResults = decoder.getTestResults();
            for (int x = 0; x < aTestMasks.length; x++) {
              // Each mask byte is matched against the response byte at the same index, so the
              // response must be at least as long as the mask table.
              if ( (aResponse[x] & aTestMasks[x]) != aTestResults[x]) {
                dc.trace(33554432,
                         "..Invalid RTC response byte(s), will retry request");
                bRC = false;
                break;
              }
            }
          }
        if(bRC)
        {
          //...Assume the response to be valid, mask off printer status bits
          int nStatus = reqSupporter.getStatus() & ~decoder.getPrinterStatusMask();

          //...Loop through all the status bits
          StatusBitTest[] aTests = decoder.getStatusBitTests();
          for(int x = 0; x < aTests.length; x++)
          {
            // Each test sets its status flag when the masked byte equals the expected result; bits
            // that do not match stay cleared by the mask above.
            if( (aResponse[aTests[x].getWhichByte()] & aTests[x].getMask())
               == aTests[x].getResult() )
              nStatus |= aTests[x].getPrinterStatusFlag();
          }
          reqSupporter.setStatus(nStatus);
        }
      }
    }
    TPG7xxPtrCDMICRModel.nLock.release();
    dc.trace(16,"-RequestRTCStatus.doRTCStatus(): bRC = %s",new Object[]{new Boolean(bRC)});
    return bRC;
  }
}
