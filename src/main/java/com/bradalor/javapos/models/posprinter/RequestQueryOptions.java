/*
 * Sends the printer's query-options escape sequence and waits up to 11 seconds for a reply of the
 * length that sequence reports. A reply of the right length is checked against the decoder's fixed
 * test bytes when the decoder asks for that, and its bit tests then turn on capability flags.
 * Callers read getCompletion and getSuccess once process has run.
 */
package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;

// This is a request to read/query the options from the engine.
public class RequestQueryOptions extends BaseRequest
{
	private boolean			bCompleted;
	private boolean			bSuccess;

	public RequestQueryOptions(Event eDone, RequestSupporter reqSupporter, DataCapture dc)
	{
		super( eDone, reqSupporter, dc);
		
		nMaxWait	= 11000;
		bSuccess	= false;
		bCompleted	= false;
	}

	public void process()
	{
		dc.trace(16, "+RequestQueryOptions.process()");
		
		// Get the query options sequence
		PrinterData ptrData	= reqSupporter.getPrinterData();
		int [] aTemp		= new int[1];
		byte [] aSeq		= ptrData.getEscapeSequences().getQueryOptions(aTemp);
		int nResponseLen	= aTemp[0];

		output(aSeq);
		
		// Wait for response
		int [] anRC 		= new int[1];
		byte [] aResponse	= reqSupporter.receiveResponse(nResponseLen, nMaxWait, anRC);

		if(aResponse == null || aResponse.length != nResponseLen)
		{
			dc.trace(33554432, "..Printer failed to respond to the query options request");
			
			// A missing or short reply with no receive error code still counts as a failure,
			// reported as 1; otherwise the receive code is passed on.
			if(anRC[0] == 0)
				nRC = 1;
			else
				nRC = anRC[0];
		}
		else 
		{
			// Check 'fixed' status bytes
			StatusDecoder decoder	= ptrData.getOptionsDecoder();
			if(decoder.getTestBytes())
			{
				byte [] aTestMasks		= decoder.getTestMasks();
				byte [] aTestResults	= decoder.getTestResults();
				
				for (int x=0; x < aTestMasks.length; x++) 
				{
					// Any one masked test byte that differs rejects the whole reply with code 2,
					// and no capability is set.
					if((aResponse[x] & aTestMasks[x]) != aTestResults[x])
					{
						dc.trace(33554432, "..Invalid Query Options response byte(s)");
						nRC	= 2;
						break;
					}
				}
			}
			
			if(nRC == 0)
			{
				// Set the capabilities flags.
				PrinterCapabilities ptrCaps	= ptrData.getCapabilities();
				StatusBitTest [] aTests = decoder.getStatusBitTests();
				// Capabilities are only ever set here, never cleared, so flags set earlier stay
				// on.
				for (int x=0; x < aTests.length; x++) 
				{
					if((aResponse[aTests[x].getWhichByte()] & aTests[x].getMask()) == aTests[x].getResult())
						ptrCaps.setCapability(aTests[x].getPrinterStatusFlag());
				}

				bSuccess	= true;
			}
		}

		// This is set on failure too; getSuccess tells the two outcomes apart.
		bCompleted	= true;
		dc.trace(128, "-RequestQueryOptions.process()");
	}
	
	public boolean getCompletion()
	{
		return bCompleted;
	}
	
	public boolean getSuccess()
	{
		return bSuccess;
	}
}
