package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.toneindicator.ToneIndicatorModel;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;

/*
**  The RequestToneIndicatorStatus class handles requests to poll
**    the physical device for status
*/
public class RequestToneIndicatorStatus extends BaseStatusRequest
{
	public final static long MAX_WAIT = 10000;

	private int nRepeat = -1;

	public ToneIndicatorModel tiModel;

	/*
	 **  Constructor for RequestToneIndicatorStatus class
	 **
	 **  @param eDone        The Event to set when this request is completed
	 **  @param reqSupporter The associated RequestSupporter for this request type
	 **  @param dc           DataCapture subsystem for debugging/tracing
	 */
	public RequestToneIndicatorStatus( Event eDone, RequestSupporter reqSupporter, DataCapture dc, ToneIndicatorModel tiModel )
	{
		super( eDone, reqSupporter, dc );

		// This form never skips output for off, error or clear states; those are checked in
		// process instead.
		nNoOutputIf = 0;
		nMaxWait = 2000L;

		this.tiModel = tiModel;
	}

	public RequestToneIndicatorStatus( Event eDone, RequestSupporter reqSupporter, DataCapture dc, int nRepeat, long maxWait, ToneIndicatorModel tiModel )
	{
		super( eDone, reqSupporter, dc );

		nNoRequestTime = 0L;
		// The repeating form skips sending when the device is off (bit 1) or in error (bit 2).
		nNoOutputIf = 1 | 2;
		nMaxWait = maxWait;
		this.nRepeat = nRepeat;

		this.tiModel = tiModel;
	}

	/*
	 **  Do the processing required by the RequestStatus
	 */
	@Override
	public void process()
	{
		dc.trace( 16, "+RequestToneIndicatorStatus.process()" );

		// flag to show if a valid status was obtained
		boolean bDone = false;

		// do nothing while the poll lock is held
		if( PollLock.getInstance().isLocked() )
		{
			dc.trace( 128, "-RequestToneIndicatorStatus.process() is locked" );

			return;
		}

		// Clear the input buffer to get rid of possible ASB bytes
		reqSupporter.clearReceiveBuffer();

		try
		{
			// if the device is currently off, do nothing and return a RC indicating so
			if( reqSupporter.isOff() )
			{
				dc.trace( 33554432, "..Device is off, cannot get tone indicator status" );

				nRC = 3;
			}
			else if( reqSupporter.isInError() )
			{
				dc.trace( 33554432, "..Device is in an error state, cannot get tone indicator status" );

				nRC = 4;
			}
			else if( nRepeat > 0 )
			{
				// Polls up to nRepeat times, 500 ms apart, stopping early when the tone is stopped
				// or a status was read.
				for( int i = 0; i < nRepeat; i++ )
				{
					bDone = doBufferedStatus();
					if( tiModel.getbStopTone() || bDone )
						break;
					try
					{
						// sleep for 500 ms before checking again so we don't call in too often
						Thread.sleep( 500 );
					}
					catch( InterruptedException ie )
					{
					}
				}
				// Stopping the tone without a valid status still reports rc 1.
				if( !bDone )
				{
					dc.trace( 33554432, "..RequestToneIndicatorStatus.process set error" );
					nRC = 1;
				}
			}
			else
			{
				bDone = doBufferedStatus();

				if( !bDone )
				{
					try
					{
						// wait 500 ms before reporting the failure
						Thread.sleep( 500 );
					}
					catch( InterruptedException ie )
					{
					}

					// bDone is not re-polled after the sleep, so this branch always sets rc 1 once
					// the first poll fails.
					if( !bDone )
					{
						dc.trace( 33554432, "..RequestToneIndicatorStatus.process set error" );
						nRC = 1;
					}
				}
			}

			// ASB suppression is lifted on both the normal and the exception path.
			reqSupporter.suppressASB( false );
		}
		catch( Exception ex )
		{
			reqSupporter.suppressASB( false );
		}
		dc.trace( 16, "-RequestToneIndicatorStatus.process()" );
	}

	/*
	 **  Poll the device for status and update the status bits
	 **
	 **  @return whether a valid status was obtained
	 */
	private boolean doBufferedStatus()
	{
		dc.trace( 16, "+RequestToneIndicatorStatus.doBufferedStatus()" );

		// flag for the return code
		boolean bRC = true;

		int[] aTemp = new int[1]; // length of response expected
		// get the correct status poll sequence from EscapeSequences, save back the length of response expected
		byte[] aSeq = reqSupporter.getPrinterData().getEscapeSequences().getStatusPoll( aTemp );
		// and pull the length to receive back for response
		int nResponseLen = aTemp[0];

		// send the request to the device
		output( aSeq );

		// evaluate the result code of the request
		if( getResultCode() != 0 )
		{
			bRC = false;
			// do not go farther since response will timeout or device may be dead
			return bRC;
		}

		// return code from receiveResponse()
		int[] anRC = new int[1];
		byte[] aResponse = null;
		// extra read after decoding (never enabled)
		boolean bDoExtraRead = false;

		// Fewer than 2 bytes waiting means the reply has not arrived, so it is read in 100 ms
		// slices that also allow ASB messages to be handled.
		if( reqSupporter.getReceivedCount() < 2 ) // received count
		{

			dc.trace( 2, "..RequestToneIndicatorStatus - current rc=" + bRC );

			long iCount = 0;
			// For example a 2000 ms wait gives up to 20 reads of 100 ms each.
			long iMaxCount = nMaxWait / 100;
			// flag if got the USM cash drawer open bit
			boolean bGotUSM = false;
			while( reqSupporter.getReceivedCount() < 2 && iCount < iMaxCount )
			{
				iCount++;
				aResponse = reqSupporter.receiveResponse( nResponseLen, 100, anRC );

				if( anRC[0] == 0 )
				{
					// response received
					break;
				}
				else // no response yet, check for ASB messages
				{
					// More than 3 queued ASB bytes are needed to hold a full message.
					if( reqSupporter.getAsbBytesCount() > 3 && reqSupporter.getReceivedCount() < 2 )
					{
						byte[] baASB = reqSupporter.getASBMessage();
						// update the status fields with retrieved ASB
						int nTempStatus = reqSupporter.decodeASB( baASB );

						dc.trace( 2, "..RequestToneIndicatorStatus - ASB decoded Status=0x%x", new Object[] { new Integer( nTempStatus ) } );
						dc.trace( 2, "..RequestToneIndicatorStatus - ASB decoded Status=" + Integer.toHexString( nTempStatus ) );

						// if read error or RTC error condition
						if( nTempStatus == -1 )
							continue;

						// 0x400000: USM cash drawer open
						if( (nTempStatus & 0x400000) == 0x400000 )
						{
							if( dc.getEnabled() )
								dc.trace( 2, "..RequestToneIndicatorStatus - ASB - got CD1 open" );

							if( dc.getEnabled() )
							{
								dc.trace( 16, "-RequestToneIndicatorStatus.doBufferedStatus(): USM CD opened bRC = %s",
								          new Object[] { new Boolean( bRC ) } );
							}
							// Flag that we got the CD opened ASB
							bGotUSM = true;
						}
						
						//
						if( bGotUSM )
						{
							// Only the cash drawer open bit is taken from the ASB and merged into
							// the current status; the status reply is not awaited.
							nTempStatus = nTempStatus & (0x400000);
							//
							int nCurrentStatus = reqSupporter.getStatus();
							nTempStatus |= nCurrentStatus;
							dc.trace( 2, "..RequestToneIndicatorStatus - ASB update 1 Status=0x%x", new Object[] { new Integer( nTempStatus ) } );

							// now update with bits of interest from ASB
							reqSupporter.setStatus( nTempStatus );
							// done
							bRC = true;
							return bRC;
						}

						// drain any further ASB messages
						while( reqSupporter.getAsbBytesCount() > 3 )
						{
							baASB = reqSupporter.getASBMessage();
							// update the status fields with retrieved ASB
							nTempStatus = reqSupporter.decodeASB( baASB );

							// if read error or RTC error condition
							if( nTempStatus == -1 )
								continue;

							if( (nTempStatus & 0x400000) == 0x400000 )
							{
								if( dc.getEnabled() )
									dc.trace( 2, "..RequestToneIndicatorStatus - ASB - got CD1 open" );
								if( dc.getEnabled() )
									dc.trace( 16, "-RequestToneIndicatorStatus.doBufferedStatus(): USM CD opened bRC = %s",
									          new Object[] { new Boolean( bRC ) } );
								// Flag that we got the CD opened ASB
								bGotUSM = true;
							}
							
							//
							if( bGotUSM )
							{
								nTempStatus = nTempStatus & (0x400000);
								//
								int nCurrentStatus = reqSupporter.getStatus();
								nTempStatus |= nCurrentStatus;
								dc.trace( 2, "..RequestToneIndicatorStatus - ASB update 1 Status=0x%x", new Object[] { new Integer( nTempStatus ) } );

								// now update with bits of interest from ASB
								reqSupporter.setStatus( nTempStatus );
								// done
								bRC = true;
								return bRC;
							}
						}
						
					}
				}
			}
		}
		else
		{
			// time to wait for response
			aResponse = reqSupporter.receiveResponse( nResponseLen, nMaxWait, anRC );
		}

		// A missing or short reply sets rc 4 so this request is dropped rather than decoded.
		if( aResponse == null || aResponse.length != nResponseLen )
		{
			dc.trace( 33554496, "..Invalid buffered status response length, will retry request" );

			bRC = false;
			// set rc to punt this immediate request if invalid status response
			nRC = 4;
		}
		else
		{
			dc.trace( 33554496, "..doBufferedStatus.getToneIndicatorStatus Decode Status" );
			StatusDecoder decoder = reqSupporter.getPrinterData().getBufferedStatusDecoder();

			// the first two response bytes must not match the invalid RTC response pattern
			byte aTestMasks = (byte)0x93;
			byte aTestResults = (byte)0x12;
			for( int x = 0; x < 2; x++ )
			{
				// Either of the first two bytes matching mask 0x93 with value 0x12 rejects the
				// whole reply.
				if( (aResponse[x] & aTestMasks) == aTestResults )
				{
					dc.trace( 33554496, "..Invalid RTC response byte(s), will retry request" );
					bRC = false;
					break;
				}
			}

			if( bRC ) // response bytes are valid
			{
				// null out the status bits for this device so new ones can be set
				int nStatus = reqSupporter.getStatus() & ~decoder.getPrinterStatusMask();

				StatusBitTest[] aTests = decoder.getStatusBitTests();

				// go through the expected status byte/bit combinations
				//   and update the overall status mask
				for( int x = 0; x < aTests.length; x++ )
				{
					// Each test selects one reply byte, masks it, and on a match sets its
					// configured status flag.
					if( (aResponse[aTests[x].getWhichByte()] & aTests[x].getMask()) == aTests[x].getResult() )
					{
						// update status according to configured status flag/mask
						nStatus |= aTests[x].getPrinterStatusFlag();
					}
				}
				// now update the status fields
				reqSupporter.setStatus( nStatus );
			}
		}

		// extra read and buffer clear when requested
		if( bDoExtraRead )
		{
			aResponse = reqSupporter.receiveResponse( nResponseLen, 100, anRC );
			reqSupporter.clearReceiveBuffer();
		}
		dc.trace( 16, "-RequestToneIndicatorStatus.doBufferedStatus(): bRC = %s", new Object[] { new Boolean( bRC ) } );
		return bRC;
	}
}
