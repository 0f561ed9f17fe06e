package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMRequestSupporter;
import com.bradalor.javapos.synch.Event;

/**
 * This is a request to print a bitmap file on the given printer station.
 *
 */
public class RequestPrintBitmap extends BaseRequest
{
	
	String sFileName;
	int nAlignment;
  int nWidth;
  int nBatchStatusDelay;

    byte nStn;
        
    DataCapture dc;
    
	/**
	 * A null DataCapture is replaced with a default one so the trace calls in process() still have
	 * a target.
	 */
	public RequestPrintBitmap(Event eDone, RequestSupporter reqSupporter, byte nStn, String sFileName, int nWidth, int nAlignment, DataCapture dc)
	{
	   super(eDone, reqSupporter, dc);
        
         if (dc == null)
         {
              try
              {
                   this.dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
              }
              catch(Exception e) {}
         }
         else
              this.dc = dc;

		this.sFileName = sFileName;
		
		// Requests start synchronous; callers switch with setAsynch before the request is
		// processed.
		this.bAsyncReq = false;
		this.nAlignment = nAlignment;
		this.nWidth = nWidth;
		
		this.sFileName = sFileName;
		this.nStn = nStn;
        nBatchStatusDelay = 3000;
	}
	
	public int getStation()
	{
		return nStn;
	}
    
    /**
     * <p>Checks the station's status and downloads the bitmap file to the printer.</p>
     */
    protected void process()
    {
    		dc.trace(16, "+RequestPrintBitmap.process()");
	   
	    	nRC = 0;
	    	
			// Status is refreshed first so the paper and cover checks below see current values.
			reqSupporter.getRTCStatus(true,false);
			if (nStn == 1 && (reqSupporter.getStatus() & 0x10) != 0 ) nRC = 12;
			if (nStn == 2 && (reqSupporter.getStatus() & 0x40) != 0 ) nRC = 7;
			// Cover open overrides slip paper empty, but on the receipt station the next line
			// restores paper empty.
			if ((reqSupporter.getStatus() & 0x100) != 0 ) nRC = 10;
			// on the receipt station, paper empty takes precedence over cover open
			if (nStn == 1 && (reqSupporter.getStatus() & 0x100) != 0 && (reqSupporter.getStatus() & 0x10) != 0 ) nRC =  12;

			if (nRC == 0)
			{
				dc.trace(32, "..RequestPrintBitmap.Process. pre nRC = " + nRC);			
				// Casting requires the supporter to be a PCMRequestSupporter; any other type
				// throws ClassCastException.
				nRC = ((PCMRequestSupporter) reqSupporter).downloadLogoFileToRAM(nStn, sFileName, nWidth, nAlignment);
				dc.trace(32, "..RequestPrintBitmap.Process. post nRC = " + nRC);			
			}
			
			dc.trace(128, "-RequestPrintBitmap.process() nRC = " + nRC);			
   }
    
   /**
     * Post-Processing for the request. Gets the buffered status after a
     * successful print and reports errors and completion of asynchronous requests.
     */
   public void postProcess()
   {
		int nStatus = 0;
		dc.trace(16, "+RequestPrintBitmap.postProcess()");			
	
   		if (nRC == 0)
   		{
			// Waits up to 3000 ms for the buffered status only after a successful download.
			int nRet = reqSupporter.getBufferedStatus(true, 1, nBatchStatusDelay, -1);
			dc.trace(32, "..RequestPrintBitmap.postProcess.getBufferedStatus rc="+nRet);			
  		}
	   	// only do this if async; sync errors are handled in processrequesterror in super.postprocess
		dc.trace(32, "..RequestPrintBitmap.postProcess.nRC 1 = " + nRC);			
		if (bAsyncReq && nRC != 0)
		{
			dc.trace(32, "..RequestPrintBitmap.postProcess.processRequestError");
	    	reqSupporter.processRequestError(this);
			dc.trace(32, "..RequestPrintBitmap.postProcess.processRequestError ret");
		}
	   	
		super.postProcess();
		
		dc.trace(32, "..RequestPrintBitmap.postProcess.nRC 2 = " + nRC);			
	   	// Completion is reported only for external async requests that still succeed after
	   	// super.postProcess().
	   	if(!bInternalReq && nRC == 0 && bAsyncReq)   	
		{
			if (nRC == 0)
			{
				dc.trace(32, "..RequestPrintBitmap.postProcess.printerRequestComplete");
				reqSupporter.printerRequestComplete(nRequestID, nRC == 0);
			}
		}
       	
   	    dc.trace(128, "-RequestPrintBitmap.postProcess()");			
    }
   
   public void setAsynch(boolean bAsyncMode)
   {
	   this.bAsyncReq = bAsyncMode;
   }
}
