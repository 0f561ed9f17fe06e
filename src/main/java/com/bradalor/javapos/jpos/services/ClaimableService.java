/*
 * Tracks whether the model's resources were taken by claim() or by enableService(), using
 * bOwnsClaim and bClaimedModelLocally. claim() and enableService() take the resources only when
 * the other path has not already taken them. disableService() hands locally taken resources over
 * to a claim that is still held. release() frees the resources only when it owns the claim and no
 * enable still holds them. checkEntry() tests a bit mask of open, claimed, enabled, disabled and
 * idle conditions before an operation goes ahead.
 */
package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.util.BaseException;

import jpos.JposConst;
import jpos.JposException;

// Base service for devices that take the model's resources when claimed or enabled
public abstract class ClaimableService
   extends BaseService
{
   /**
    * Set when claim() took the model's resources, or when disableService() left them to a held claim;
    * release() frees them only while this
    * is true and no local enable holds them.
    */
   protected boolean bOwnsClaim;
   /**
    * Set when enableService() took the resources without a claim; disableService() frees them, or
    * leaves them to a claim still held, and clears this flag.
    */
   protected boolean bClaimedModelLocally;

   //--------------------------------------------------------------------------
   // Method:     ClaimableService
   //
   // Description:Constructor
   //--------------------------------------------------------------------------
   public ClaimableService()
   {
      super();
      // Both flags start false, so a new service holds no resources through either path.
      bOwnsClaim = false;
      bClaimedModelLocally = false;
   }


   //--------------------------------------------------------------------------
   // Method:     claim
   //
   // Description:implementation of the claim method
   //--------------------------------------------------------------------------
   public void claim(int nTimeout) throws JposException
   {
      dc.trace(16, "+ClaimableService.claim()");

      // Returns early without touching the model in two states: claimed with either ownership flag
      // set, or unclaimed but enabled. A claimed service with neither flag set falls through and
      // takes the resources again.
      if ( ((bClaimed == true) && (bOwnsClaim || bClaimedModelLocally)) ||
           ((bClaimed == false) && (bDeviceEnabled == true)))
      {
         dc.trace(128, "-ClaimableService.claim() 1 Claimed:" + bClaimed +
                                     ", OwnsClaim:" + bOwnsClaim + ", LocOwnsClaim:" + bClaimedModelLocally +
                                     ", Enabled:" + bDeviceEnabled);
         // Only bClaimed changes here, so the resources stay charged to whichever flag already
         // holds them.
         bClaimed = true;
         return;
      }

		try
		{
			dc.trace(32, "..ClaimableService.claim() 2 Claimed:" + bClaimed +
                                     ", OwnsClaim:" + bOwnsClaim + ", LocOwnsClaim:" + bClaimedModelLocally +
                                     ", Enabled:" + bDeviceEnabled);
      	dc.trace(32, "..ClaimableService.claim() takeResources");
			// Success sets both flags. A BaseException leaves bClaimed and bOwnsClaim unchanged
			// and is rethrown as JPOS_E_FAILURE with the cause attached.
			getModel().takeResources();
			bClaimed = true;
			bOwnsClaim = true;
		}
		catch (BaseException be)
		{
			dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ClaimFailed"), "!Exception raised: " + strResources.getString("ClaimFailed"));
			throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ClaimFailed"), be);
		}

      dc.trace(128, "-ClaimableService.claim()");
   }


   //--------------------------------------------------------------------------
   // Method:     release
   //
   // Description:implementation of the release method
   //--------------------------------------------------------------------------
   public void release() throws JposException
   {
      dc.trace(16, "+ClaimableService.release()");
      dc.trace(32, "..ClaimableService.release() 1 Claimed:" + bClaimed + ", Enabled:" + bDeviceEnabled + 
                                  ", OwnsClaim:" + bOwnsClaim + ", LocOwnsClaim:" + bClaimedModelLocally);

		// Mask 3 requires the service to be open (bit 1) and claimed (bit 2). A closed service
		// reports JPOS_E_CLOSED before the claim check is reached.
		checkEntry(3);

		// The loop body runs once, because every path either throws or reaches the break.
		while (true)
		{
			if (bClaimed == false)
			{
				dc.trace(16, "..ClaimableService.release() not Claimed.");
				dc.traceJPOSError(33554432, JposConst.JPOS_E_NOTCLAIMED, 0, strResources.getString("NotClaimed"), "!Exception raised: " + strResources.getString("NotClaimed"));
				throw new JposException(JposConst.JPOS_E_NOTCLAIMED, strResources.getString("NotClaimed"));
			}

         resetProperties(2);

   		try
   		{
            dc.trace(32, "..ClaimableService.release() Claimed:" + bClaimed + ", Enabled:" + bDeviceEnabled + 
                                        ", OwnsClaim:" + bOwnsClaim + ", LocOwnsClaim:" + bClaimedModelLocally);

            // do we own the claim?
            if ((bClaimedModelLocally == false) && (bDeviceEnabled == false) && (bOwnsClaim == true))
            {
            	getModel().freeResources();
               bOwnsClaim = false;
            }
            else if ((bClaimedModelLocally == true) && (bOwnsClaim == true))
            {
               bOwnsClaim = false;
            }
         	// bClaimed is cleared even when the resources stay taken. If freeResources throws,
         	// this line is skipped, so the service stays claimed and keeps bOwnsClaim.
         	bClaimed = false;
   		}
   		catch (BaseException be)
         {
   			dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("ReleaseFailed"), "!Exception raised: " + strResources.getString("ReleaseFailed"));
   			throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("ReleaseFailed"), be);
         }

			break;
		}

      dc.trace(128, "-ClaimableService.release()");
   }


   //--------------------------------------------------------------------------
   // Method:     enableService
   // Description:takes the model's resources if not yet claimed, then enables
   //--------------------------------------------------------------------------
   protected void enableService() throws JposException
   {
      dc.trace(16, "+enableService()");
      // Records whether this call took the resources, so the unwind below frees only what this
      // call took and never resources held by a claim or an earlier enable.
      boolean bClaimedModelThisTime = false;

      // claim
      if ((bClaimed == false) && (bClaimedModelLocally == false))
      {
         try
         {
            getModel().takeResources();
            bClaimedModelLocally = true;
            bClaimedModelThisTime = true;
         }
         catch (BaseException be)
         {
            dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0, strResources.getString("EnableFailed"), "!Exception raised: " + strResources.getString("EnableFailed"));
            throw new JposException(JposConst.JPOS_E_FAILURE, strResources.getString("EnableFailed"), be);
         }
      }

      // enable
      try
      {
         super.enableService();
      }
      catch (JposException je)
      {
         // A failure while freeing during the unwind is swallowed, so the caller sees the original
         // enable error. In that case bClaimedModelLocally stays true.
         if (bClaimedModelThisTime)
         {
            // unwind
            try
            {
               getModel().freeResources();
               bClaimedModelLocally = false;
            }
            catch (BaseException be)
            {
               // ignore
            }
         }
         throw je;
      }

      dc.trace(128, "-enableService()");
   }


   //--------------------------------------------------------------------------
   // Method:     disableService
   //
   // Description:Implementation of disable method
   //--------------------------------------------------------------------------
   protected void disableService() throws JposException
   {
      dc.trace(16, "+ClaimableService.disableService()");

      // The base disable runs first. If it throws, the flags are untouched and the resources stay
      // taken.
      super.disableService();

      // With a claim still held, ownership moves to the claim instead of the resources being
      // freed. release() frees them later, since its first branch needs bOwnsClaim true and the
      // local flag false.
      if (bClaimedModelLocally && bClaimed)
      {
         // The claim still needs the resources, so they stay taken and release() frees them.
         bOwnsClaim = true;
         bClaimedModelLocally = false;
      }
      else if (bClaimedModelLocally)
      {
         try
         {
            // If freeResources throws, the error is dropped and bClaimedModelLocally stays true,
            // so later calls still see the resources as held locally.
            getModel().freeResources();
            bClaimedModelLocally = false;
         }
         catch (BaseException be)
         {
            // ignore the error
         }
      }

      dc.trace(128, "-ClaimableService.disableService()");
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
      // Conditions are tested in bit order and only the first failing one throws: 1 open, 2
      // claimed, 4 enabled, 8 disabled, 0x10 idle state. For example, mask 6 on an unclaimed,
      // disabled device reports JPOS_E_NOTCLAIMED.
      if (((nCondition & 1) != 0) && (bOpened == false))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_CLOSED, 0, strResources.getString("NotOpen"), "!Exception raised: " + strResources.getString("NotOpen"));
         throw new JposException(JposConst.JPOS_E_CLOSED, strResources.getString("NotOpen"));
      }
      else if (((nCondition & 2) != 0) && (bClaimed == false))
      {
         dc.traceJPOSError(33554432, JposConst.JPOS_E_NOTCLAIMED, 0, strResources.getString("NotClaimed"), "!Exception raised: check entry - not claimed" + strResources.getString("NotClaimed"));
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


   /**
    * Returns 1, which is only the open bit of checkEntry's mask, without the claimed bit.
    * ExclusiveService returns 3 here.
    */
   protected int getDeviceEnabledCheckEntryFlags()
   {
      return 1;
   }


	//--------------------------------------------------------------------------
	// Method:			isOKToFireDirectIOEvents
	//
	// Description:	ClaimableServices can fire DirectIO events if they are not frozen
	//						and either the service is not claimed or it owns the claim.
	//--------------------------------------------------------------------------
	protected boolean isOKToFireDirectIOEvents()
	{
		// True only when events are not frozen and either no claim is held or this service owns
		// it. For example, claiming after an enable took the resources leaves bOwnsClaim false, so
		// this returns false.
		return (
						(bFreezeEvents == false) &&
						(
							(bClaimed == false) ||
							(bOwnsClaim)
						)
					 );
	}


}
