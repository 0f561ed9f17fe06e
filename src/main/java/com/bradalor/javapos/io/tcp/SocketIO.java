package com.bradalor.javapos.io.tcp;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.IOSignalChangeEvent;
import com.bradalor.javapos.events.io.ScannerIOEventListener;
import com.bradalor.javapos.io.IOApi;
import com.bradalor.javapos.io.ScanIOApi;
import com.bradalor.javapos.io.serial.SerialIOException;
import com.bradalor.javapos.util.ConfigData;

import java.io.IOException;

/**
 * Data Capture concrete implementation of IOApi and SocketReadListener for a
 * SocketIO context.
 */

public class SocketIO implements IOApi, ScanIOApi, SocketReadListener {
    /**
     * Data Capture instance
     */
    private DataCapture dc = null;

    /**
     * IP Address
     */
    private String ipAddress = "";

    /**
     * Port number
     */
    private int nPortNumber = 0;

    /**
     * Object holding the socket connection
     */
    private java.net.Socket objSocketConn = null;

    /**
     * Close the socket after the image transmission to remove blocking
     */
    private boolean bCloseOnTransmission = false;

    /**
     * Flag indicating a reader port instance
     */
    private boolean bIsImager = false;

    /**
     * IP Address
     */
    private static final String CONFIG_IPADDRESS = "IPAddress";

    /**
     * Port Number
     */
    private static final String CONFIG_PORT = "PortNumber";

    /**
     * Config proeprty close on image transmission
     */
    private static final String CONFIG_CLOSE_TRANSMIT = "CloseOnTransmit";

    /**
     * Imager port flag
     */
    private static final String CONFIG_IMAGER = "Img_";

    /**
     * Reference to the socket input stream
     */
    java.io.InputStream objReadStream = null;

    /**
     * Reference to the socket output stream
     */
    java.io.OutputStream objWriteStream = null;

    /**
     * Reference to the registered listener
     */
    IOEventListener ioListenerObj = null;

    /**
     * Reference to a registered imager I/O listener
     */
    ScannerIOEventListener scanIOListenerObj = null;

    /**
     * Read thread for the socket
     */
    SocketReadThread m_readThread = null;

    /**
     * Scanning progress
     */
    private boolean m_bReceiveImage = false;

    /**
     * Default constructor
     */
    public SocketIO() {
        super();
        // dc is always null at this point, so this always tries to create a default trace object;
        // if that fails dc stays null.
        if (this.dc == null) {
            try {
                this.dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Accessible constructor that sets the isImager field
     *
     * @param isImager
     */
    public SocketIO(boolean isImager) {
        // Does not create a DataCapture, so dc stays null until initialize.
        super();
        this.bIsImager = isImager;
    }

    /**
     * Called to obtain connection properties from the configuration object.
     *
     * @param dcInstance the trace and logging object
     * @param configData configuration parameters
     * @throws SerialIOException
     */
    @Override
    public void initialize(DataCapture dcInstance, ConfigData configData) throws SerialIOException {
        this.dc = dcInstance;

        dc.trace(16, "+SocketIO.initialize()");

        // Store the IP address for later use
        this.ipAddress = configData.getStringProperty(CONFIG_IPADDRESS, "192.0.0.192");

        // Read the port property
        this.nPortNumber = configData.getIntProperty(CONFIG_PORT, 9001);

        // Close on transmit property
        boolean bCloseOnTransmission = configData.getBooleanProperty(CONFIG_CLOSE_TRANSMIT, true);
        // The setter is used so the value also reaches a read thread when one exists.
        this.closeOnImageTransmission(bCloseOnTransmission);

        dc.trace(128, "-SocketIO.initialize()");
    }

    /**
     * The listener must be added before data tranmission is allowed.
     * This method is called by the transport layer to send back Strings
     * and error/signal data events
     * to the logical device service.
     *
     * @param listener for an IO event
     */
    public void addIOEventListener(IOEventListener listener) {
        dc.trace(16, "+SocketIO.addIOEventListener()");
        synchronized (this) {
            ioListenerObj = listener;
            // Adding an IO listener clears any scan listener, so addScanEventListener must be
            // called after this one if both are wanted.
            scanIOListenerObj = null;
        }

        dc.trace(128, "-SocketIO.addIOEventListener()");
    }

    /**
     * Remove the registered IOEventListener to stop event transmission.
     * This method is called by the transport layer to stop event data
     * and error/signal events being sent to the logical device service.
     *
     * @param listener for an IO event
     */
    public void removeIOEventListener(IOEventListener listener) {
        dc.trace(16, "+SocketIO.removeIOEventListener()");
        synchronized (this) {
            // The argument is ignored: whatever listener is registered is cleared.
            ioListenerObj = null;
        }
        dc.trace(128, "-SocketIO.removeIOEventListener()");
    }

    /**
     * Registers an imager scan event listener.
     *
     * @param listener
     */
    public void addScanEventListener(ScannerIOEventListener listener) {
        dc.trace(16, "+SocketIO.addScanEventListener()");
        synchronized (this) {
            scanIOListenerObj = listener;
        }

        dc.trace(128, "-SocketIO.addScanEventListener()");
    }

    /**
     * Remove the registered ScanIOEventListener to stop event transmission.
     * This method is called by the transport layer to stop event data
     * and error/signal events being sent to the logical device service.
     */
    public void removeScanEventListener() {
        dc.trace(16, "+SocketIO.removeScanEventListener()");
        synchronized (this) {
            scanIOListenerObj = null;
        }

        dc.trace(128, "-SocketIO.removeScanEventListener()");


    }

    /**
     * Open the port
     *
     * @throws SocketIOException
     */
    public void openPort()
            throws SerialIOException {
        // Assigned but never read.
        boolean bWriteEnabled = false;
        dc.trace(16, "+SocketIO.openPort()");

        if ((this.ipAddress == null) || (this.ipAddress.length() == 0))
            throw new SocketIOException(0);

        try {
            // Name lookup happens here, so an unknown host fails with an exception that is
            // rewrapped below.
            java.net.InetAddress objIPAddress = java.net.InetAddress.getByName(this.ipAddress);
            // Connects synchronously with no timeout set, so an unreachable address blocks this
            // call until the OS gives up.
            this.objSocketConn = new java.net.Socket(objIPAddress, this.nPortNumber);
            this.objWriteStream = this.objSocketConn.getOutputStream();
            this.objReadStream = this.objSocketConn.getInputStream();

            // Unlike the server variant, the stream is passed in at creation because the
            // connection already exists.
            this.m_readThread = new SocketReadThread(this, this.objReadStream, this.bCloseOnTransmission);
            this.m_readThread.startThread();
        } catch (Exception ioe) {
            dc.trace(33554432, "..SocketIO :: exception caught opening the port : %s", new Object[]{ioe.getMessage()});
            // The original exception type is lost; only its message is carried on.
            throw new SocketIOException(ioe.getMessage());
        }

        dc.trace(128, "-SocketIO.openPort()");
    }

    /**
     * ReOpen the port
     *
     * @throws SocketIOException
     */
    public void reopenPort()
            throws SocketIOException {
        // Assigned but never read.
        boolean bWriteEnabled = false;
        dc.trace(16, "+SocketIO.reopenPort()");

        // Checked before anything is torn down, so a bad address leaves the old connection
        // untouched.
        if ((this.ipAddress == null) || (this.ipAddress.length() == 0))
            throw new SocketIOException(0);

        try {
            // Resolved first, so a lookup failure also leaves the current connection in place.
            java.net.InetAddress objIPAddress = java.net.InetAddress.getByName(this.ipAddress);
            dc.trace(32, "  SocketIO.reopenPort()  ip=" + objIPAddress.toString());

            //First, clean up the processing thread
            if (this.m_readThread != null) {
                // Stopped before the streams close so it does not report a read error on a socket
                // closed on purpose.
                this.m_readThread.stopThread();
                this.m_readThread = null;
            }

            // Now clean up the sockets
            if (this.objSocketConn != null) {
                this.objWriteStream.close();
                this.objWriteStream = null;
                this.objReadStream.close();
                this.objReadStream = null;
                this.objSocketConn.close();
                this.objSocketConn = null;
            }

            dc.trace(32, "  SocketIO.reopenPort()  attempt reopen");

            // create the sockets
            this.objSocketConn = new java.net.Socket(objIPAddress, this.nPortNumber);
            this.objWriteStream = this.objSocketConn.getOutputStream();
            this.objReadStream = this.objSocketConn.getInputStream();

            dc.trace(32, "  SocketIO.reopenPort()  create SocketReadThread");
            this.m_readThread = new SocketReadThread(this, this.objReadStream, this.bCloseOnTransmission);
            this.m_readThread.startThread();
        } catch (Exception ioe) {
            dc.trace(33554432, "..SocketIO :: exception caught opening the port : %s", new Object[]{ioe.getMessage()});
            throw new SocketIOException(ioe.getMessage());
        }

        dc.trace(128, "-SocketIO.reopenPort()");
    }

    /**
     * Write application output to the scanner device
     *
     * @param aData bytes to write to the socket
     * @throws SocketIOException
     */
    public void sendOutput(byte[] aData)
            throws SerialIOException {
        dc.trace(16, "+SocketIO.sendOutput()");

        try {
            if ((aData == null) || (aData.length == 0))
                throw new SocketIOException(5);

            // Null before openPort, after closeOnRead or closePort, and while a reopen is failing.
            if (this.objWriteStream == null)
                throw new SocketIOException(4);

            this.objWriteStream.write(aData);
        } catch (Exception ioe) {
            // Unlike ServerSocketIO, the failure is not traced before it is rethrown.
            throw new SocketIOException(ioe.getMessage());
        }

        dc.trace(128, "-SocketIO.sendOuput()");
    }

    /**
     * Callback from this thread that in turn fires the IODataEvent. The
     * transport layer send data back to the service each time a buffer of
     * data is read.
     *
     * @param data data buffer
     */
    public void dataReceived(byte[] data) {
        dc.traceData(16, "+SocketIO.dataReceived()", data);

        if (this.ioListenerObj == null)
            dc.trace(32, "sio: ioListenerObj is null");

        if (this.scanIOListenerObj == null)
            dc.trace(32, "sio: ScanIOListenerObj is null");


        if ((m_bReceiveImage == true) && (this.scanIOListenerObj != null)) {
            //Image is received directly as stream, so no need to generate an event. Instead, ImageData is read from the input stream.
            scanIOListenerObj.checkScanDataAvailable(data);
        } else if (this.ioListenerObj != null) {
            // Generate a new IODataEvent with the object data and
            // signal the IODataListener registered in this execution context
            IODataEvent evt = new IODataEvent(this, data);
            ioListenerObj.ioDataReceived(evt);
        }

        dc.trace(128, "-SocketIO.dataReceived()");
    }

    /**
     * Callback on an InputStream read exception
     */
    public void readException() {
        dc.trace(16, "+SocketIO.readException()");

        // The order is reversed from dataReceived: the IO listener takes priority, and the scan
        // listener gets the error only when no IO listener is set, whatever the image-receive
        // flag.
        if (this.ioListenerObj != null) {
            // Generate the IOErrorEvent and signal via the registered
            // IOEventListener for this context of execution.
            IOErrorEvent evt = new IOErrorEvent(this, 6);
            ioListenerObj.ioErrorOccurred(evt);
        } else if (this.scanIOListenerObj != null) {
            scanIOListenerObj.checkScanErrorOccurred(6);
        }

        dc.trace(128, "-SocketIO.readException()");
    }

    /**
     * Flush the data from the InputStream
     */
    public void clear() {
        dc.trace(16, "+SocketIO.clear()");

        // Locks on the stream object itself; with no connection there is nothing to flush.
        java.io.InputStream objStream = this.objReadStream;
        if (objStream != null) {
            synchronized (objStream) {
                try {
                    long nBytes = objStream.available();
                    if (nBytes > 0)
                        objStream.skip(nBytes);
                } catch (IOException ioe) {
                    dc.trace(33554432, "..exception caught in clear(): %s", new Object[]{ioe.getMessage()});
                }
            }
        }

        dc.trace(128, "-SocketIO.clear()");
    }

    /**
     * Reset the pooling socket connection.
     */
    public void closeOnRead() {
        dc.trace(16, "+SocketIO.closeOnRead()");

        try {
            if (this.objSocketConn != null) {
                this.objWriteStream.close();
                this.objWriteStream = null;
                this.objReadStream.close();
                this.objReadStream = null;
                // This closes the socket itself; the read thread is left running and any later
                // read fails.
                this.objSocketConn.close();
                this.objSocketConn = null;
            }
        } catch (IOException ioe) {
            dc.trace(33554432, "..SocketIO :: exception caught in closeOnRead() : %s", new Object[]{ioe.getMessage()});
        }

        dc.trace(128, "-SocketIO.closeOnRead()");
    }

    /**
     * Close the I/O port
     */
    public void closePort() {
        dc.trace(16, "+SocketIO.closePort()");

        //First, clean up the processing thread
        if (this.m_readThread != null) {
            // The read thread is stopped first so closing the stream below is not reported to a
            // listener as a read error.
            this.m_readThread.stopThread();
            this.m_readThread = null;
        }


        try {
            if (this.objSocketConn != null) {
                this.objWriteStream.close();
                this.objWriteStream = null;
                this.objReadStream.close();
                this.objReadStream = null;
                this.objSocketConn.close();
                this.objSocketConn = null;
            }
        } catch (IOException ioe) {
            // A failure closing one stream leaves the fields after it uncleared.
            dc.trace(33554432, "..SocketIO :: exception caught in closePort() : %s", new Object[]{ioe.getMessage()});
        }

        dc.trace(128, "-SocketIO.closePort()");
    }

    /**
     * Clean up the IO channel
     */
    public void doCleanup() {
    }

    /**
     * Provide the intercharacter wait time.
     *
     * @return the wait time in milliseconds
     */
    public int getInterCharacterWaitTime() {
        dc.trace(16, "+SocketIO.getInterCharacterWaitTime()");

        dc.trace(16, "-SocketIO.getInterCharacterWaitTime()");
        // Fixed at 1000 ms, matching ServerSocketIO.
        return 1000;
    }

    /**
     * Return the state of the indicated signal
     *
     * @param nSignal the signal being requested
     * @return true if the signal is asserted. False otherwise.
     */
    public boolean getSignalState(int nSignal) {
        dc.trace(16, "+SocketIO.getSignalState()");

        dc.trace(16, "-SocketIO.getSignalState()");
        // Sockets have no modem signals, so every signal reads as not asserted.
        return false;
    }

    /**
     * Return the communication method used for this object instance
     */
    @Override
    public int getCommMethod() {
        dc.trace(16, "+SocketIO.getCommMethod()");

        dc.trace(16, "-SocketIO.getCommMethod()");
        return 3;
    }

    /**
     * Close the socket on the image transmission boundary
     *
     * @param bClose true to close the socket connection after image transfer
     */
    @Override
    public void closeOnImageTransmission(boolean bClose) {
        dc.trace(16, "+SocketIO.closeOnImageTransmission()");

        this.bCloseOnTransmission = bClose;

        if (this.m_readThread != null)
            this.m_readThread.setCloseOnTransmission(bClose);

        dc.trace(16, "-SocketIO.closeOnImageTransmission()");
    }

    /**
     * @see com.bradalor.javapos.io.ScanIOApi#deviceOffline()
     */
    @Override
    public void deviceOffline() {
    }

    /**
     * @see com.bradalor.javapos.io.ScanIOApi#deviceOnline()
     */
    @Override
    public void deviceOnline() {
    }

    /**
     * Set the ImageReceive flag. When the flag is set, it is handled differently from
     * other read activities. Instead of DataEvent, Scanner specific ScanEvent is fired.
     */
    @Override
    public void setScanImageReceive(boolean bReceiveImage) {
        m_bReceiveImage = bReceiveImage;
    }


    /**
     * Create a test listener bound to this instance
     */
    public TestListener getListenerInstance() {
        return new TestListener(this);
    }

    public static void main(String argv[]) {
        try {
            // Create an instance
            SocketIO sockIO = new SocketIO();

            // Initialize a config data for IP-port settings
            ConfigData data = new ConfigData(0);

            DataCapture dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
            sockIO.initialize(dc, data);

            // Open the port
            sockIO.openPort();

            // Close the connection after transmit
            sockIO.closeOnImageTransmission(true);

            // Add a listener
            TestListener listener = sockIO.getListenerInstance();
            // Added after openPort, so data read before this point finds no listener and is only
            // traced.
            sockIO.addIOEventListener(listener);

            String str = "Hello";
            str = "How was lunch ?";
            str = "Bye";
            System.out.println("Finished sending output");

            // Keeps the process running so the read thread can deliver data.
            while (true) {
                Thread.currentThread().sleep(1000);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class TestListener implements IOEventListener {
        SocketIO sockIO = null;

        TestListener(SocketIO savedsockIOobj) {
            sockIO = savedsockIOobj;
        }

        /**
         * Process data event
         */
        public void ioDataReceived(IODataEvent iode) {
            try {
                byte[] data = iode.getData();
                if (data != null) {
                    String strData = new String(data);
                    System.out.println(strData);
                    // "Bye" from the peer makes the test listener drop the connection and
                    // reconnect after one second.
                    if (strData.equalsIgnoreCase("Bye")) {
                        Thread.currentThread().sleep(1000);
                        // Runs on the read thread's callback and stops that same thread; whether
                        // stopThread handles a call from its own thread is not visible here.
                        sockIO.reopenPort();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Process an error event
         */
        public void ioErrorOccurred(IOErrorEvent ioee) {

        }

        /**
         * Process a change signal event
         */
        public void ioSignalChanged(IOSignalChangeEvent iosce) {

        }
    }


}
