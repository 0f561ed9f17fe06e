package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.ColorPOS;
import com.bradalor.javapos.synch.Event;

/**
 * Request that performs a flash operation on the printer.
 *
 */
public class RequestFlashOperation extends RequestBufferedStatus
{

  // ------------------------------------- Constants ---------------------------------------------

  public static final long 	MAX_WAIT				= 60000L;

  /**
   * Operation codes compared against the first byte of the request ID; the other sequence codes
   * are passed straight to ColorPOS.
   */
  private static final int ESEQ_ERASE_ALL_FLASH	= 1;
  private static final int ESEQ_LOGO_TO_FLASH	= 3;
  private static final int ESEQ_FLASH_ALLOCATION = 4;
  private static final int ESEQ_SET_LOGO_INDEX	= 5;
  private static final int ESEQ_FLASH_STATUS 	= 6;

  // ------------------------------------- Member Variables ---------------------------------------------

  private FlashRequest flashOp;
  /**
   * Byte 0 selects the sequence; byte 1 holds the argument for the allocation and logo-index
   * operations.
   */
  private byte [] nFlashOp;

  private POSPrinterModel ppm = null;
  private PrinterData ptrData = null;

  // ------------------------------------- Constructors & Getters ---------------------------------------------

  /**
   * Constructs a request to perform a flash operation.
   *
   * @param eDone the Event to set once the request is processed.
   * @param reqSupporter the supporter of the request.
   * @param flashOp the flash operation to perform.
   * @param dc the data capture used for tracing.
   */
  public RequestFlashOperation(Event eDone, RequestSupporter reqSupporter, FlashRequest flashOp, DataCapture dc)
          {
    super(eDone, reqSupporter, dc);

    // Flash operations can take far longer than a status poll, so a reply is waited for up to 60
    // s.
    nMaxWait	= MAX_WAIT;
    this.flashOp = flashOp;
    ppm = flashOp.getPOSPrinterModel();
    nFlashOp = flashOp.getRequestID();
  }

  // ------------------------------------- Override Methods ---------------------------------------------

  public void process()
  {
    dc.trace(16, "+RequestFlashOperation.process()");

    // Clear the receive buffer.
    reqSupporter.clearReceiveBuffer();

    // Check the device's status before sending the request.
    if (reqSupporter.isOff())
    {
      dc.trace(33554432, "..Device is off, cannot get buffered status");
      nRC = 3;
    }
    else if (reqSupporter.isInError())
    {
      // There's an error, can't get buffered status.
      dc.trace(33554432, "..Device is in an error state, cannot get buffered status");
      nRC = 4;
    }
    else  // Retry until the operation succeeds or the maximum wait has passed
    {
      boolean bDone = false;
      long nStart = System.currentTimeMillis();
      // Retries with no poll-lock check until the maximum wait has passed.
      do
      {
	bDone = doBufferedStatus();
	if (!bDone)
	{
	  try
	  {
	    Thread.sleep(500);
	  }
	  catch (InterruptedException ie)
	  {
	    Thread.currentThread().interrupt();
	    break;
	  }
	}
      } while (!bDone && System.currentTimeMillis() - nStart < nMaxWait);
    }

    dc.trace(16, "-RequestFlashOperation.process()");
  }

  //-------------------------------------------------------------------------------------------------------

  boolean doBufferedStatus()
  {
    dc.trace(16, "+RequestFlashOperation.doBufferedStatus()");

    boolean bRC = true;

    // Get the flash operation sequence
    int[] aTemp = new int[1];
    byte [] aSeq = ColorPOS.getColorPOSSequence(nFlashOp[0], aTemp);
    int nResponseLen = aTemp[0];

    if (nFlashOp[0] == ESEQ_FLASH_ALLOCATION) {
      // The argument is placed at a fixed offset, so the ColorPOS sequence for each code must be
      // long enough to hold it.
      aSeq[3] = nFlashOp[1];
    } else if (nFlashOp[0] == ESEQ_SET_LOGO_INDEX) {
      aSeq[2] = nFlashOp[1];
    } else if (aSeq.length == 2 && aSeq[0] == 27 && aSeq[1] == 64 && ppm != null) {
      // Initialize followed by re-selecting the current character set
      ptrData = ppm.getPrinterData();
      int nRC = ptrData.getCharacterSet();
      byte [] scs = ptrData.getEscapeSequences().getSelectCharacterSet(nRC);
      aSeq = new byte[] {27, 64, 27, 116, 0x00};
      // Assumes the select-character-set sequence carries its set number at index 2.
      aSeq[4] = scs[2];
    }


    // Without a model, or for erase-all and status, the sequence goes straight out and a reply is
    // read; other operations go through the model with no reply read.
    if (ppm != null && nFlashOp[0] != ESEQ_ERASE_ALL_FLASH && nFlashOp[0] != ESEQ_FLASH_STATUS) {
      ppm.colorPOSCommand(aSeq);
    } else {
      dc.traceData(32, ".RequestFlashOperation.doBufferedStatus() outputting", aSeq);
      output(aSeq);
      // A zero reply length means nothing is expected back, so the send alone counts as success.
      if (nResponseLen == 0) {
        dc.trace(16, "-RequestFlashOperation.doBufferedStatus(): bRC = %s",new Object[] {new Boolean(bRC)});
        return true;
      }
      int [] anRC = new int[1];
      byte [] aResponse = reqSupporter.receiveResponse(nResponseLen, nMaxWait, anRC);
      if(aResponse == null || aResponse.length != nResponseLen)
      {
        dc.trace(33554496, "..Invalid buffered status response length, will retry request");
        bRC = false;
      }
      else
      {
        flashOp.setStatus(aResponse[0]);
      }
    }
    dc.trace(16, "-RequestFlashOperation.doBufferedStatus(): bRC = %s",new Object[] {new Boolean(bRC)});
    return bRC;
  }

}
