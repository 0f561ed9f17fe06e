/*
 * Owns the USB read handle and runs the loop that pulls input for a UsbPort. The constructor opens
 * the pipe through the port's native methods and records the device type on the port. startThread
 * launches run, which keeps calling waitForDataRead until stopThread sets the flag or the status
 * equals ERROR_STOP. Statuses 5 or 6 reopen the pipe, and closePipe closes the handle along with
 * any attached output stream.
 */
package com.bradalor.usb;

import java.io.IOException;

class UsbReadThread implements Runnable {

    /**
     * Shared with UsbPort; the native open stores the read handle here, and closePipe writes 0
     * back.
     */
    private IOEnvironment ioe = null;
    Thread readThread = null;
    UsbPort usbPortObj = null;
    /**
     * Volatile because other threads set it through stopThread while run reads it.
     */
    private volatile boolean m_bStopThread = false;
    /**
     * A value of 0 means no open pipe, and run skips the read.
     */
    private int hReadPort = 0;
    private int nErrorCode = 0;

    private UsbOutputStream outputStream = null;
    private boolean m_bHighInputLoad = false;

    UsbReadThread(IOEnvironment ioe, UsbPort usbPortObj) {
        this.ioe = ioe;
        this.usbPortObj = usbPortObj;

        int readVal = usbPortObj.usbGetGenericReadValue();
        nErrorCode = usbPortObj.usbInitPipe(ioe, readVal);
        // A non-negative result is the device type, compared later with IDNATIVETYPE or
        // IDPRINTERCLASSTYPE.
        if (nErrorCode >= 0) {
            this.hReadPort = ioe.getReadPort();
            usbPortObj.nUsbType = nErrorCode;
        } else {
            this.hReadPort = 0;
            usbPortObj.nUsbType = -1;
        }

    }

    public boolean reinitReadPipe() {
        boolean bResult = false;
        int readVal = usbPortObj.usbGetGenericReadValue();
        nErrorCode = usbPortObj.usbInitPipe(ioe, readVal);
        if (nErrorCode >= 0) {
            this.hReadPort = ioe.getReadPort();
            usbPortObj.nUsbType = nErrorCode;
            // Unlike reInitPort, a successful reopen here also starts a new thread.
            this.startThread();
            bResult = true;
        } else {
            this.hReadPort = 0;
            usbPortObj.nUsbType = -1;
            bResult = false;
        }

        return bResult;
    }

    void startThread() {
        // The flag is cleared before start(), so the new thread does not see a stop request left
        // from before.
        m_bStopThread = false;
        readThread = new Thread(this);
        readThread.start();
    }

    void setHighInputLoad(boolean bHighInputLoad) {
        m_bHighInputLoad = bHighInputLoad;
    }

    /**
     * The loop exits only after the current waitForDataRead returns.
     */
    void stopThread() throws IOException {
        m_bStopThread = true;

    }

    public void run() {
        int nReadStatus = 0;
        while (m_bStopThread == false) {
            // With no handle, nReadStatus keeps its last value, so an earlier 5 or 6 makes each
            // pass call reInitPort again.
            if (hReadPort != 0) {
                nReadStatus = usbPortObj.waitForDataRead(hReadPort);
            }

            if (nReadStatus == UsbPort.ERROR_INVALID_HANDLE || nReadStatus == UsbPort.ERROR_ACCESS_DENIED)
                this.reInitPort();
            if (nReadStatus == UsbPort.ERROR_STOP) {
                m_bStopThread = true;
            }

        }
    }

    void reInitPort() {
        // Once a stop is requested, no reopen is attempted.
        if (m_bStopThread == false) {
            if (hReadPort != 0)
                usbPortObj.usbClosePipe(hReadPort);
            int readVal = usbPortObj.usbGetGenericReadValue();
            int nErrorCode = usbPortObj.usbInitPipe(ioe, readVal);
            if (nErrorCode >= 0) {
                this.hReadPort = ioe.getReadPort();
                usbPortObj.nUsbType = nErrorCode;
            } else {
                this.hReadPort = 0;
                usbPortObj.nUsbType = -1;
            }

        }
    }

    void setOutputPipe(UsbOutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /**
     * With no open handle it returns early, leaving outputStream untouched.
     */
    public void closePipe() throws IOException {
        if (hReadPort == 0)
            return;

        int nError = usbPortObj.usbClosePipe(hReadPort);
        // Throws before the handle is reset, so a failed close leaves hReadPort set.
        if (nError != 0) {
            throw new IOException("Close: USB read port close failure:\n" + usbPortObj.usbGetErrorString(nError));
        }

        hReadPort = 0;
        ioe.setReadPort(hReadPort);

        if (outputStream != null) {
            // Only a stream attached through setOutputPipe is closed here.
            outputStream.close();
        }

        outputStream = null;
    }
}
