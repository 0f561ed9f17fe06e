package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;

// This is a request that sends a heartbeat to the printer and updates its status.
public class RequestHeartbeat extends BaseRequest
{
	/**
	 * Starts from the supporter's status so bits not covered by the heartbeat tests keep their
	 * values.
	 */
	private int 			nStatus;

	public RequestHeartbeat(Event eDone, RequestSupporter reqSupporter, DataCapture dc)
	{
		super( eDone, reqSupporter, dc);
	
		nNoOutputIf		= 0;
		// A heartbeat waits only 2 s, so a silent printer is noticed quickly.
		nMaxWait		= 2000;
	}

	public void process()
	{
		dc.trace(16, "+RequestHeartbeat.process() reqID=" + nRequestID);
	
		final boolean bLocked	= PollLock.getInstance().isLocked();
		
		if(bLocked)
		{
			dc.trace(128, "-RequestHeartbeat.process()  locked");
			return;
		}
		
		// Send the heartbeat request.
		int [] aTemp		= new int[1];
		byte [] aSeq		= reqSupporter.getPrinterData().getEscapeSequences().getHeartbeat(aTemp);
		int nResponseLen	= aTemp[0];

		// The shared model lock is held for the whole send and receive so no other traffic slips
		// between the heartbeat and its reply; it is released on every path below.
		TPG7xxPtrCDMICRModel.nLock.claim(-1L);
		
		output(aSeq);
		int theRC = getResultCode();
		dc.trace(128, "..RequestHeartbeat.process output result: nRC= " + (Integer.toString(theRC))+" reqID="+nRequestID);

		// Wait for response
		if(theRC == 0)
		{
			int [] anRC 		= new int[1];
			byte [] aResponse	= reqSupporter.receiveRTCResponse(nResponseLen, nMaxWait, anRC);
			
			if(aResponse == null || aResponse.length != nResponseLen)
			{
				dc.trace(33554432, "..Printer failed to respond to the heartbeat request - reqID="+nRequestID);
				nRC = 1;
			}
			else 
			{
				// Check 'fixed' heartbeat byte
				byte nMask		    = reqSupporter.getPrinterData().getHeartbeatMask();
					
				byte nResult	    = reqSupporter.getPrinterData().getHeartbeatResult();
				
				// The masked fixed bits reject a reply that belongs to some other request.
				if((aResponse[0] & nMask) != nResult)
				{
					dc.trace(33554432, "..Response does not appear to be for the heartbeat request - reqID=" + nRequestID);
					nRC = 23;
				}
				else
				{
	                StatusDecoder decoder = reqSupporter.getPrinterData().getRTCStatusDecoder();	            
	                nStatus = reqSupporter.getStatus();
	                StatusBitTest [] aTests = decoder.getStatusBitTests();
	                
	      			for (int x=0; x < aTests.length; x++) 
	                {
	    					// Only the tests for byte 3 apply to the heartbeat response
	    					if (aTests[x].getWhichByte()==3)
	    					{
	    						// Only the single reply byte is checked, matching the tests
	    						// defined for byte 3 of the real-time status. A flag whose
	    						// condition has ended is cleared.
	    						nStatus &= ~aTests[x].getPrinterStatusFlag();
	    						if((aResponse[0] & aTests[x].getMask()) == aTests[x].getResult())
	    	                	{
	    							nStatus |= aTests[x].getPrinterStatusFlag();
	    	                	}
	    					}
	    				}

	    			// Remove power off flag
					if(reqSupporter.isOff())
						nStatus &= ~1;

					reqSupporter.setStatus(nStatus);
				}
			}
		}
		TPG7xxPtrCDMICRModel.nLock.release();
		
		dc.trace(128, "-RequestHeartbeat.process() reqID=" + nRequestID);
	}


}
