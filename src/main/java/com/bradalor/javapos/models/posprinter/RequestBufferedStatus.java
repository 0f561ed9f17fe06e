package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;

/**
 * Requests the printer's buffered status and folds the decoded bits into the supporter's status
 * flags, retrying on bad or missing replies.
 */
public class RequestBufferedStatus extends BaseStatusRequest
{
	public static final long 	MAX_WAIT				= 10000L;
	
	/**
	 * Values of zero or less mean a single attempt with one 500 ms pause after a failure; only a
	 * positive count enables the retry loop.
	 */
	private int 				nRepeat					= -1;
	

	public RequestBufferedStatus(Event eDone, RequestSupporter reqSupporter, DataCapture dc)
	{
		super( eDone, reqSupporter, dc);
	
		nNoRequestTime	= 0L;
		nNoOutputIf		= 1 | 2;
		nMaxWait		= MAX_WAIT;
	}

	public RequestBufferedStatus(Event eDone, RequestSupporter reqSupporter, DataCapture dc, int nRepeat, long maxWait)
	{
		super( eDone, reqSupporter, dc);
	
		nNoRequestTime	= 0L;
		nNoOutputIf		= 1 | 2;
		nMaxWait		= maxWait;
		
		this.nRepeat	= nRepeat;
	}

	public void process()
	{
		if (dc.getEnabled()) dc.trace(16, "+RequestBufferedStatus.process()");		

		// While the poll lock is held the request returns at once without touching the receive
		// buffer or ASB suppression, leaving nRC unchanged.
		final boolean bLocked	= PollLock.getInstance().isLocked();
		boolean bDone 			= false;
		
		if (bLocked)
		{
			if (dc.getEnabled()) dc.trace(128, "-RequestBufferedStatus.process() is locked");
			return;
		}
		
		// Clear the receive buffer.
		reqSupporter.clearReceiveBuffer();

		// Suppress ASB messages from being processed
		reqSupporter.suppressASB(true);
		
		// ASB suppression is lifted on both the normal and the exception path so later unsolicited
		// messages are not lost.
		try
		{		
			// Check the device's status before requesting the buffered status.
			if (reqSupporter.isOff())
			{
				if (dc.getEnabled()) dc.trace(33554432, "..Device is off, cannot get buffered status");
				nRC = 3;
			}
			else if (reqSupporter.isInError())
			{
				// There's an error, can't get buffered status.
				if (dc.getEnabled()) dc.trace(33554432, "..Device is in an error state, cannot get buffered status");
				nRC = 4;
			}
			else if (nRepeat>0) // Retry up to nRepeat times
			{
				// Each failed attempt waits 500 ms, so nRepeat 4 can spend about 2 s sleeping plus
				// up to nMaxWait per attempt.
				for (int i=0; i< nRepeat; i++)
				{
					bDone = doBufferedStatus();
					if (bDone) break;
					else
					{
						try { Thread.sleep(500); }
						catch (InterruptedException ie) { }
					}
	 			}
				
				if (!bDone)
				{
					if (dc.getEnabled()) dc.trace(33554432, "..RequestBufferedStatus.process set error");
					nRC = 1;
				}
			}
			else
			{
	 			bDone = doBufferedStatus();
	 			if (!bDone)
	 			{
		 			try { Thread.sleep(500); }
		 			catch (InterruptedException ie) { }
		 			
		 			// bDone cannot change during the sleep, so this branch always sets the error
		 			// once the single attempt has failed.
		 			if (!bDone)
		 			{
		 				if (dc.getEnabled()) dc.trace(33554432, "..RequestBufferedStatus.process set error");
		 				nRC = 1;
		 			}
	 			}
			}
			
			// Allow processing ASB messages again
			reqSupporter.suppressASB(false);
		}
		catch(Exception e)
		{
			reqSupporter.suppressASB(false);
		}
		
		if (dc.getEnabled()) dc.trace(16, "-RequestBufferedStatus.process()");		
	}

	//-------------------------------------------------------------------------------------------------------

	private boolean doBufferedStatus()
	{
		if (dc.getEnabled()) dc.trace(16, "+RequestBufferedStatus.doBufferedStatus()");		

		// Returns true only when a reply of the expected length arrived and passed the byte
		// checks; every false path is retried by process().
		boolean bRC = true;

		// Get the buffered status string
		int [] aTemp		= new int[1];
		byte [] aSeq		= reqSupporter.getPrinterData().getEscapeSequences().getStatusPoll(aTemp);
		int nResponseLen	= aTemp[0];

		output(aSeq);
		if (getResultCode() != 0) 
		{
			bRC	= false;
			return bRC;
		}
		
		// Wait for response
		int [] anRC 		= new int[1];
		byte [] aResponse	= null;
		boolean bDoExtraRead = false;		
		
		// With fewer than two bytes already received, the wait is split into 100 ms reads so ASB
		// messages arriving first can be handled between reads.
		if (reqSupporter.getReceivedCount() < 2)
		{
			long iCount = 0;
			// For example, the default 10000 ms gives 100 polls of 100 ms each.
			long iMaxCount = nMaxWait/100;
			
	        while(reqSupporter.getReceivedCount() < 2 && iCount < iMaxCount )
	        {
				iCount++;
				aResponse	= reqSupporter.receiveResponse(nResponseLen, 100, anRC);
				
				if(anRC[0] == 0)
				{
					break;
				}
							
		        // More than three ASB bytes pending means an unsolicited status arrived instead
		        // of, or before, the reply.
		        if(reqSupporter.getAsbBytesCount() > 3)
		        {
		        	if (reqSupporter.getReceivedCount() < 2)
		        	{
		        		// see if its an error before trying twice same command
		        		byte[] baASB = reqSupporter.getASBMessage();
		        		int nTempStatus = reqSupporter.decodeASB(baASB);
		        		
	     				if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus - ASB decoded Status=0x%x",new Object[] {new Integer(nTempStatus)});
	     				if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus - ASB decoded Status="+Integer.toHexString(nTempStatus));

		        		// A decode result of -1 skips this message; the outer loop still counts
		        		// the poll.
		        		if(nTempStatus == -1)
		        		{
		        			// its another asb number just continue
							continue;
		        		}
		 
		        		// Bits 0x100, 0x10 and 0x40 here match the cover-open, receipt-empty and
		        		// slip-empty checks used for the station in RequestPrintBitmap.
		        		boolean bCoverOpen = (nTempStatus & 0x100) == 0x100;
						if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Cover Open="+bCoverOpen);
		        		
		        		boolean bPaperEmpty = false;
						if (nStn == 1 )
						{
							bPaperEmpty = (nTempStatus & 0x10) == 0x10;
							if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Rec Paper Empty="+bPaperEmpty);
						}
						if (nStn == 2 )
						{
			     			bPaperEmpty = (nTempStatus & 0x40) == 0x40;
							if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Slip Paper Empty="+bPaperEmpty);
						}

						if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus - ASB detected - processASBMessage");
						// update status here rather than later in this loop
						reqSupporter.processASBMessage();
						
						boolean bIsError=false;
						if (bPaperEmpty || bCoverOpen)
						{
							bIsError = true;							
						}
						
						// do any other asb that we have got before potentially reoutputing the command
		        		while(reqSupporter.getAsbBytesCount() > 3)
		        		{
		        			baASB = reqSupporter.getASBMessage();
			        		nTempStatus = reqSupporter.decodeASB(baASB);
		        			// After continue, the loop condition re-checks the ASB count, so every
		        			// pending message is drained before the command might be resent.
		        			if(nTempStatus == -1)
		        			{
		        				// its another asb number just continue
								continue;
		        			}
		        			
			        		bCoverOpen = (nTempStatus & 0x100) == 0x100;
							if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Cover Open="+bCoverOpen);
			        		
							if (nStn == 1 )
							{
								bPaperEmpty = (nTempStatus & 0x10) == 0x10;
								if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Rec Paper Empty="+bPaperEmpty);
							}
							if (nStn == 2 )
							{
				     			bPaperEmpty = (nTempStatus & 0x40) == 0x40;
								if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus Slip Paper Empty="+bPaperEmpty);
							}
	
							if (dc.getEnabled()) dc.trace(2,"..RequestBufferedStatus - ASB detected - processASBMessage");
							// update status here rather than later in this loop
							reqSupporter.processASBMessage();
							
							bIsError = bIsError || bPaperEmpty || bCoverOpen;
		    	        }
		        		
		        		// With no error shown, the command is sent again and the second reply must
		        		// later be read and thrown away.
		        		if (!bIsError)
		        		{
		        			bDoExtraRead = true; // mark extra read required

		        			output(aSeq);
		        			if (getResultCode() != 0) // not queue item again just return
		        			{
		        				bRC	= false;
			        			return bRC;
		        			}		        			
		        		}
		        		else
		        		{
		        			// we will get the response after the ASB which we processed up the loop
	        				aResponse = reqSupporter.receiveResponse(nResponseLen, 100, anRC);
	        				// On a cover-open or paper-empty error the reply is expected right
	        				// after the ASB, so one more short read ends the wait.
	        				break;
		        		}
		        	}
		        }
	        }
		}
		else
		{
			aResponse	= reqSupporter.receiveResponse(nResponseLen, nMaxWait, anRC);
		}
	
		if(aResponse == null || aResponse.length != nResponseLen)
		{
			if (dc.getEnabled()) dc.trace(33554496, "..Invalid buffered status response length, will retry request");
			bRC = false;
			// The request is marked with error code 4 even though process() may still retry and
			// succeed.
			nRC = 4;
		}
		else 
		{
			// Reject responses that look like an RTC status reply
			if (dc.getEnabled()) dc.trace(33554496, "..doBufferedStatus.getBufferedStatus Decode Status");
			
                StatusDecoder decoder = reqSupporter.getPrinterData().getBufferedStatusDecoder();
                byte aTestMasks		= (byte) 0x93;
                byte aTestResults	= 0x12;
                // Only the first two reply bytes are checked; a match with mask 0x93 and result
                // 0x12 means a real-time status reply arrived in place of the buffered one.
                for (int x=0; x < 2; x++) 
                {
                        if((aResponse[x] & aTestMasks) == aTestResults)
                        {
                                if (dc.getEnabled()) dc.trace(33554496, "..Invalid RTC response byte(s), will retry request");
                                bRC	= false;
                                break;
                        }
                }

                if (bRC) // If test bytes are valid
                {
	    				// Parse the status bytes that we are interested in. Reset the printer's status
	    				// flags.  If a flag is set by a status response byte, return the flag to its set
	    				// state.  If not return the flag to its unset state.
	    	            // Step 1 - Clear printer status flags to be set below
	    	            int nStatus = reqSupporter.getStatus() & ~decoder.getPrinterStatusMask();
	    	            // Step 2 - Attempt to set flags (where appropriate)
	    	            StatusBitTest [] aTests = decoder.getStatusBitTests();
	    	            for (int x=0; x < aTests.length; x++) 
	    	            {
	    	                    // The decoder's tests index bytes of the reply, so each test's
	    	                    // byte index must be below nResponseLen.
	    	                    if((aResponse[aTests[x].getWhichByte()] & aTests[x].getMask()) == aTests[x].getResult())
	    	                    	nStatus |= aTests[x].getPrinterStatusFlag();
	    	            }
	    				
	    				// Store the new status in the supporter
	    	            reqSupporter.setStatus(nStatus);
                }
		}

		// the command was sent again, so read and discard the extra response
		if (bDoExtraRead)
		{
			// Reads the duplicate reply caused by the resent command, then flushes anything left
			// so it cannot be taken as the answer to a later request.
			aResponse	= reqSupporter.receiveResponse(nResponseLen, 100, anRC);
			reqSupporter.clearReceiveBuffer();
		}
		
		if (dc.getEnabled()) dc.trace(16, "-RequestBufferedStatus.doBufferedStatus(): bRC = %s",new Object[] {new Boolean(bRC)});
		return bRC;
	}
}
