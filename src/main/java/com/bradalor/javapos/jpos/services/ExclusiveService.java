/*
 * Gives a device service sole use of the model's resources. claim() retries takeResources with
 * short sleeps until it succeeds, fails a fourth time or runs out of time, and turns on event
 * delivery once the resources are held. release() reverses this in order: it disables the device,
 * resets properties, turns off events and discards queued ones, then frees the resources.
 * checkEntry() tests the same bit mask as ClaimableService, and getDeviceEnabledCheckEntryFlags
 * returns that mask's open and claimed bits.
 */
package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.diags.dcap.client.DCapConst;
import com.bradalor.javapos.util.BaseException;

import jpos.JposConst;
import jpos.JposException;

// For jpos devices that require exclusive locking of hardware
public abstract class ExclusiveService
   extends BaseService
   implements DCapConst
{

   //--------------------------------------------------------------------------
   // Method:     claim(int, String)
   //
   // Description:Fired when a claim is called.
   //--------------------------------------------------------------------------
   public void claim(int nTimeOut, String DeviceInfo)
   	throws JposException
   {
      dc.trace(16, "+claim(%d)", new Object[]{Integer.valueOf(nTimeOut)});

      // Validate timeout parameters (must be >= 0 or -1(FOREVER))
      int nLocalTimeout = nTimeOut;
      // Counts failed takeResources attempts. The fourth failure ends the claim with
      // JPOS_E_FAILURE whatever the timeout.
      int nFailureCount = 0;

      // The wait is at least 100 ms: a timeout of 0 or -1 becomes 100, while 5000 stays 5000. The
      // range check below still tests the caller's own value.
      if (nLocalTimeout < 100)
         nLocalTimeout = 100;

      // -1 is allowed as the wait-forever value. Any lower number is rejected with JPOS_E_ILLEGAL.
      if (nTimeOut < -1)
      {
      	dc.traceJPOSError(33554432, JposConst.JPOS_E_ILLEGAL, 0, strResources.getString("Timeout"), "!Exception raised: " + strResources.getString("Timeout"));
         throw new JposException(JposConst.JPOS_E_ILLEGAL, strResources.getString("Timeout"));
      }

      // Check to see if we have claimed the device
      if (bClaimed)
      {
         // An already claimed service returns without calling takeResources again or touching the
         // event manager.
         dc.trace(16, "-claim: Already claimed, returning immediately");
         return;
      }

      // Keep looping until we claim or timeout elapsed
      long startTime = System.currentTimeMillis();
      // timeElapsed starts at 0 and is updated only after each attempt, so the check inside the
      // catch sees the time up to the previous attempt.
      long timeElapsed = 0;

      while (true)
      {
         if (bClaimed == false)
         {
            try
            {
            	// Any exception from takeResources counts as a failed attempt, not only
            	// BaseException. Each failure is followed by a 25 ms pause before the next try.
            	getModel().takeResources();
               bClaimed = true;
            }
            catch (Exception be)
            {
               nFailureCount++;
               try {Thread.sleep(25);} catch (Exception e) {}

               // Example with nTimeOut 50: the wait becomes 100 ms and each failure adds about 25
               // ms of sleep. The fourth failure, at roughly 75 ms, throws on the count before the
               // time limit is reached.
               if ((timeElapsed >= nLocalTimeout) || (nFailureCount >= 4))
               {
                  // error out
                  dc.trace(128, "..claim() 1 takeResources failed " +
                           "throwing JposException", null);
      			   dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ClaimFailed"), "!Exception raised: " + strResources.getString("ClaimFailed"));
                  throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ClaimFailed"), be);
               }
            }

            if (bClaimed)
            {
               // Event delivery is turned on only after the resources are taken. release() turns
               // it off again.
               eventManager.setEventsEnabled(true);
            }
         }

         timeElapsed = System.currentTimeMillis() - startTime;

         // && binds tighter than ||, so the loop ends on a successful claim or, for a non-negative
         // timeout, once the wait has elapsed. With -1, only a claim or the failure count ends it.
         if ((bClaimed == true) ||        // Already claimed or
             ((nTimeOut >= 0)) &&         // If timeout given and time has expired lets exit
              (timeElapsed >= (nLocalTimeout)))
         {
            break;
         }
      }

      if (bClaimed == false)
      {
         if (nFailureCount > 0)
         {
            // error out
            dc.trace(128, "..claim() 2 takeResources failed " +
                     "throwing JposException", null);
      			dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ClaimFailed"), "!Exception raised: " + strResources.getString("ClaimFailed"));
            throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ClaimFailed"));
         }

         dc.traceJPOSError(33554432, JposConst.JPOS_E_TIMEOUT, 0, "Timed out looking for '" + DeviceInfo + "'", "!Exception raised: Timed out looking for '" + DeviceInfo + "'");
         throw new JposException(JposConst.JPOS_E_TIMEOUT, "Timed out looking for '" + DeviceInfo + "'");
      }

      dc.trace(128, "-claim()", null);
      return;
   }


   //--------------------------------------------------------------------------
   // Method:     release
   //
   // Implementation of release method
   //--------------------------------------------------------------------------
   public void release() throws JposException
   {
      dc.trace(16, "+release()", null);

      // An enabled device is disabled first. A failure there aborts the release with
      // JPOS_E_FAILURE before properties, events or resources change.
      if (bDeviceEnabled)
      {
         try
         {
            setDeviceEnabled(false);
         }
         catch (JposException jpe)
         {
      		dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ReleaseFailed"), "!Exception raised: " + strResources.getString("ReleaseFailed"));
				throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ReleaseFailed"), jpe);
         }
      }

   	// reset the properties
		resetProperties(2);


		// reset, just in case any events happen
      eventManager.setEventsEnabled(false);
		// Delivery is switched off and then pending events are discarded, both before the
		// resources are freed.
		eventManager.removeAllEvents();

      // A BaseException from freeResources is wrapped as JPOS_E_FAILURE. By then, properties and
      // events have already been reset.
      try
      {
         // Free control resources
         getModel().freeResources();
      }
      catch (BaseException be)
      {
      	dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ReleaseFailed"), "!Exception raised: " + strResources.getString("ReleaseFailed"));
			throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ReleaseFailed"), be);
      }

      dc.trace(128, "-release()", null);
      return;
   }


   //--------------------------------------------------------------------------
   // Method:     checkEntry
   //
   // Description:Extends the Service.checkEntry() method to check for claimed
   //             and enabled properties.
   //--------------------------------------------------------------------------
   protected void checkEntry(int nCondition) throws JposException
   {
      // Uses the same bit order as ClaimableService: the first failing condition among open,
      // claimed, enabled, disabled and idle throws.
      if (((nCondition & 1) != 0) && (bOpened == false))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_CLOSED, 0, strResources.getString("NotOpen"), "!Exception raised: " + strResources.getString("NotOpen"));
         throw new JposException(JposConst.JPOS_E_CLOSED, strResources.getString("NotOpen"));
      }
      else if (((nCondition & 2) != 0) && (bClaimed == false))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_NOTCLAIMED, 0, strResources.getString("NotClaimed"), "!Exception raised: " + strResources.getString("NotClaimed"));
         throw new JposException(JposConst.JPOS_E_NOTCLAIMED, strResources.getString("NotClaimed"));
      }
      else if (((nCondition & 4) != 0) && (bDeviceEnabled == false))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_DISABLED, 0, strResources.getString("NotEnabled"), "!Exception raised: " + strResources.getString("NotEnabled"));
         throw new JposException(JposConst.JPOS_E_DISABLED, strResources.getString("NotEnabled"));
      }
      else if (((nCondition & 8) != 0) && (bDeviceEnabled == true))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_ILLEGAL, 0, strResources.getString("Enabled"), "!Exception raised: " + strResources.getString("Enabled"));
         throw new JposException(JposConst.JPOS_E_ILLEGAL, strResources.getString("Enabled"));
      }
      else if (((nCondition & 0x10) != 0) && (nState != JposConst.JPOS_S_IDLE))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_BUSY, 0, strResources.getString("NotIdle"), "!Exception raised: " + strResources.getString("NotIdle"));
         throw new JposException(JposConst.JPOS_E_BUSY, strResources.getString("NotIdle"));
      }
   }


	protected int getDeviceEnabledCheckEntryFlags()
	{
   	// Returns 3, the open and claimed bits of checkEntry's mask.
   	return 3;
	}


	//--------------------------------------------------------------------------
	// Method:			isOKToFireDirectIOEvents
	//
	// Description:	ExclusiveServices can fire DirectIO events if they are not frozen
	//						but only if they have claimed model.
	//--------------------------------------------------------------------------
	protected boolean isOKToFireDirectIOEvents()
	{
		// True only when events are not frozen and this service holds the claim. Unlike
		// ClaimableService, an unclaimed service never fires them.
		return (
						(bFreezeEvents == false) &&
						(bClaimed == true)
					 );
	}

}
