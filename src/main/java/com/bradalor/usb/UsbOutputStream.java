/*
 * Writes bytes to a USB device through the write pipe of the UsbPort that created it. The
 * constructor opens the pipe with usbInitPipe, stores the result as the port's nUsbType and reads
 * the handle back from the IOEnvironment; a zero handle makes single-byte writes and close throw.
 * Single-byte writes try one pipe re-init and resend on an invalid handle or denied access. Array
 * writes go out in 32-byte chunks with no retry.
 */
package com.bradalor.usb;

import java.io.IOException;
import java.io.OutputStream;

class UsbOutputStream extends OutputStream
{
    IOEnvironment ioEnvObj = null;
    int nHWritePort = 0;
    private int nErrorCode = 0;
	private UsbPort outPort = null;//where it's created from
	private boolean m_bStopWrite = false;

// Constructor for this class
    UsbOutputStream(IOEnvironment ioEnvObj, UsbPort outPort) throws IOException 
    {
		this.ioEnvObj = ioEnvObj;
		this.outPort = outPort;

		m_bStopWrite = false;
        int retval;
        int writeVal = outPort.usbGetGenericWriteValue();
		// A negative result means the pipe did not open; otherwise the value becomes the port's
		// USB type.
		retval = outPort.usbInitPipe(ioEnvObj, writeVal);
		
		if (retval < 0)
			throw new IOException("USB output subsystem not started:\n" + outPort.usbGetErrorString(nErrorCode));
			
        // The handle comes from the IOEnvironment after init, not from the usbInitPipe return
        // value.
        nHWritePort = ioEnvObj.getWritePort();
		outPort.nUsbType = retval;
        if (nHWritePort == 0) 
			throw new IOException("USB output subsystem not started:\n" + outPort.usbGetErrorString(nErrorCode));
    }

    public void write(int iData) throws IOException 
    {
		if (nHWritePort == 0)
			throw new IOException("USB output subsystem not started:\n" + outPort.usbGetErrorString(nErrorCode));

		int nError;

        byte[] writeData = new byte[1];
		writeData[0] = (byte) iData;
        nError = outPort.usbWriteOutputPipe(nHWritePort, writeData);
		// an invalid handle or denied access means the pipe was closed; re-init the port and send again
		if ((nError == UsbPort.ERROR_INVALID_HANDLE || nError == UsbPort.ERROR_ACCESS_DENIED) &&
			!m_bStopWrite) 
		{
			boolean bReSend = false;
			// reInitPortAndSend resends the same byte itself, so no second write follows here.
			bReSend = reInitPortAndSend(writeData);
			// A successful re-init clears the error; a failed one throws below with the first
			// write's error code.
			if (bReSend)
				nError = 0;
		}

        if (nError != 0) 
			throw new IOException("USB write failure1: " + outPort.usbGetErrorString(nError));
    }

    public void write(byte[] aData) throws IOException 
    {  
		int maxBufferSize = 32;
		int nDataSent = 0;
		byte[] nDataToSend = null;
		int nBytesRemaining = aData.length;
		int nBytesToSend = 0;
  
		// Example: 100 bytes go out as chunks of 32, 32, 32 and 4; an empty array sends nothing.
		while (nDataSent < aData.length) {
			if (nBytesRemaining > maxBufferSize) {
				nBytesToSend = maxBufferSize;
			} else {
				nBytesToSend = nBytesRemaining;
			}
			nDataToSend = new byte[nBytesToSend];
			System.arraycopy(aData, nDataSent, nDataToSend, 0, nBytesToSend);
			nDataSent += nBytesToSend;
			nBytesRemaining -= nBytesToSend;
			int nError = outPort.usbWriteOutputPipe(nHWritePort, nDataToSend);
			// The 50 ms pause runs when the running total is a multiple of 960, that is after
			// every 30 full chunks, and it runs before the error check.
			int nData = nDataSent % 960;
			if (nData == 0)  {
				try { 
					Thread.currentThread().sleep(50);
				} catch (Exception e) {}
			}
			// A failing chunk throws at once, after the earlier chunks have already been sent.
			if (nError != 0) {
				throw new IOException("USB write failure2: GetLastError = " + nError);
			}
		}
    }
    
    /**
     * Returns true only when the write pipe closes and reopens, the data is resent, the read
     * thread reopens its pipe and the model's hardware cycle completes.
     */
    private boolean reInitPortAndSend(byte[] aData)
	{
		//close both pipes, re-init the write pipe and send the data again
		boolean bSuccess = false;
		int nError = 0;

			if (outPort.dc != null)
				outPort.dc.trace(16, "+UsbOutputStream.reInitPortAndSend()");
	
		if (nHWritePort != 0)
			nError = outPort.usbClosePipe(nHWritePort);
		
			// If the old write pipe cannot be closed, nothing is reopened.
			if (nError == 0) {		
				int nReadPort = outPort.usbGetGenericReadValue();
				if (nReadPort != 0) 
					nError = outPort.usbClosePipe(nReadPort);
				
				int writeVal = outPort.usbGetGenericWriteValue();
				nError = outPort.usbInitPipe(ioEnvObj, writeVal);
				// A zero handle makes later single-byte writes and close throw.
				if (nError < 0) { 
					nHWritePort = 0;
					if (outPort.dc != null)
						outPort.dc.trace(16, "-UsbOutputStream.reInitPortAndSend()-Init Fail");
					return false;
				}
				outPort.nUsbType = nError;
		
				nHWritePort = ioEnvObj.getWritePort();

				nError = outPort.usbWriteOutputPipe(nHWritePort, aData);
				// The read pipe is reopened only after the resend succeeds.
				if (nError == 0)
					 bSuccess = outPort.readThread.reinitReadPipe();
				if (bSuccess) {
					if (outPort.dc != null)
						outPort.dc.trace(16, "-UsbOutputStream.reInitPortAndSend()-SuccessA");

 					// The model is disabled, released, reclaimed and re-enabled in that order,
 					// then given 500 ms; any exception here reports failure although the data was
 					// already resent.
 					try{

						outPort.Model.setRemovedFromUSB(false);
						outPort.Model.disableHardware();
						outPort.Model.releaseResources();

						outPort.Model.claimResources();
						outPort.Model.enableHardware();
						Thread.sleep(500);
		
					} catch (Exception ex){
						bSuccess = false;
					}
				}
				if (bSuccess) {
					if (outPort.dc != null) 
						outPort.dc.trace(16, "-UsbOutputStream.reInitPortAndSend()-Success");
				} else {
					if (outPort.dc != null)
						outPort.dc.trace(16, "-UsbOutputStream.reInitPortAndSend()-Failure");							
				}
				return bSuccess;
			  } else {
				if (outPort.dc != null)
					outPort.dc.trace(16, "-UsbOutputStream.reInitPortAndSend()-Failure");
				return false;
			}
	}

    public void close() throws IOException 
	{
		// The flag is set before the handle check, so recovery stays off even if close throws.
		m_bStopWrite = true;
		if (nHWritePort == 0)
			throw new IOException("Close: USB write port not open");

        int nError = 0;
        if ((nError = outPort.usbClosePipe(nHWritePort)) != 0) 
            throw new IOException("Close: USB write port close failure:\n" + outPort.usbGetErrorString(nError));
		// This is reached only on a successful close; the zero handle is pushed to the
		// IOEnvironment.
		nHWritePort = 0;
		ioEnvObj.setWritePort(nHWritePort);
	}
}
