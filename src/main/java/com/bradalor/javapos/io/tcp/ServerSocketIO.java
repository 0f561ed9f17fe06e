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
 * server side socket context.
 */

public class ServerSocketIO implements java.lang.Runnable, IOApi, ScanIOApi, SocketReadListener {
    /**
     * Data Capture instance
     */
    private DataCapture dc = null;

    /**
     * Port number
     */
    private int nPortNumber = 0;

    private Thread objListenerThread = null;

    /**
     * Object holding the server side socket connection
     */
    private java.net.ServerSocket objServerSock = null;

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
     * Whether the thread listens for socket connections or not
     */
    private boolean bListenOn = false;

    /**
     * Port Number
     */
    private static final String CONFIG_PORT = "PortNumber";

    /**
     * Config property close on image transmission
     */
    private static final String CONFIG_CLOSE_TRANSMIT = "CloseOnTransmit";

    /**
     * Imager port flag
     */
    private static final String CONFIG_IMAGER = "Img_";


    /**
     * Config property multi port connection for image devices
     */
    private static final String CONFIG_IMAGE_RET = "Ret_";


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
    public ServerSocketIO() {
        // Leaves every field at its default, so dc stays null and initialize must run before any
        // traced method is called.
        super();
    }

    /**
     * Accessible constructor that sets the isImager field
     *
     * @param isImager
     */
    public ServerSocketIO(boolean isImager) {
        // dc is not set here either; any method that traces before initialize has run will fail on
        // the null dc.
        super();
        this.bIsImager = isImager;
    }

    /**
     * Called to obtin connection properties from the configuration object.
     *
     * @param dcInstance the trace and logging object
     * @param configData configuration parameters
     * @throws SerialIOException
     */
    @Override
    public void initialize(DataCapture dcInstance, ConfigData configData) throws SerialIOException {
        this.dc = dcInstance;
        dc.trace(16, "+ServerSocketIO.initialize()");


        // Read the port property
        this.nPortNumber = configData.getIntProperty(CONFIG_IMAGE_RET + CONFIG_PORT, 9000);

        // Close on transmit property
        boolean bCloseOnTransmission = configData.getBooleanProperty(CONFIG_CLOSE_TRANSMIT, true);
        // Routed through the setter so the flag is stored; m_readThread is still null at this
        // point, so only the field changes.
        this.closeOnImageTransmission(bCloseOnTransmission);

        dc.trace(128, "-ServerSocketIO.initialize()");
    }

    /**
     * Create a new listening socket and hand off read to a thread
     */
    public void run() {
        // Declared outside the loop, so after one good accept it stays true until a later accept
        // throws.
        boolean bGotConnection = false;

        while (this.bListenOn == true) {
            try {
                // Blocks for at most 9500 ms because of the timeout set in openPort; on timeout it
                // throws, and the loop re-checks bListenOn.
                this.objSocketConn = this.objServerSock.accept();
                if (this.objSocketConn != null)
                    bGotConnection = true;
            } catch (Exception e) {
                // closePort clears bListenOn before closing the server socket, so the exception
                // raised by that close ends the thread here instead of looping.
                if (this.bListenOn == false)
                    break;
                // A timeout or other accept failure skips the stream handoff and the loop waits
                // for the next connection.
                bGotConnection = false;
            }

            if (bGotConnection) {
                try {
                    // Each accepted connection replaces the stream fields, so sendOutput and clear
                    // then work on the newest client.
                    this.objWriteStream = this.objSocketConn.getOutputStream();
                    this.objReadStream = this.objSocketConn.getInputStream();
                    //Hand off the read task to a thread
                    this.m_readThread.startDataRead(this.objReadStream, this.bCloseOnTransmission);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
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
        dc.trace(16, "+ServerSocketIO.addIOEventListener()");
        synchronized (this) {
            // Only one IO listener is held; a later call replaces the earlier one.
            ioListenerObj = listener;
        }

        dc.trace(128, "-ServerSocketIO.addIOEventListener()");
    }

    /**
     * Remove the registered IOEventListener to stop event transmission.
     * This method is called by the transport layer to stop event data
     * and error/signal events being sent to the logical device service.
     *
     * @param listener for an IO event
     */
    public void removeIOEventListener(IOEventListener listener) {
        dc.trace(16, "+ServerSocketIO.removeIOEventListener()");
        synchronized (this) {
            // The argument is ignored: whatever listener is registered is cleared.
            ioListenerObj = null;
        }
        dc.trace(128, "-ServerSocketIO.removeIOEventListener()");
    }

    /**
     * Registers an imager scan event listener.
     *
     * @param listener
     */
    public void addScanEventListener(ScannerIOEventListener listener) {
        dc.trace(16, "+ServerSocketIO.addScanEventListener()");
        synchronized (this) {
            // Unlike SocketIO, the IO listener is kept, so both listeners can be set at once.
            scanIOListenerObj = listener;
        }

        dc.trace(128, "-ServerSocketIO.addScanEventListener()");
    }

    /**
     * Remove the registered ScanIOEventListener to stop event transmission.
     * This method is called by the transport layer to stop event data
     * and error/signal events being sent to the logical device service.
     */
    public void removeScanEventListener() {
        dc.trace(16, "+ServerSocketIO.removeScanEventListener()");
        synchronized (this) {
            scanIOListenerObj = null;
        }

        dc.trace(128, "-ServerSocketIO.removeScanEventListener()");
    }

    /**
     * Open the port
     *
     * @throws SocketIOException
     */
    public void openPort()
            throws SerialIOException {
        dc.trace(16, "+ServerSocketIO.openPort()");

        try {
            // Set before the listener thread starts so its loop condition is true on the first
            // check.
            this.bListenOn = true;
            this.objServerSock = new java.net.ServerSocket(this.nPortNumber);
            // The accept timeout lets run() wake every 9.5 s to see whether bListenOn has been
            // cleared.
            this.objServerSock.setSoTimeout(9500);
            this.objListenerThread = new Thread(this);

            //Start another thread to listen to socket connections
            this.objListenerThread.start();

            //Create the thread for handling the readbuffer flushing. Later, on recieving a connection from imager, pass the stream to the thread.
            this.m_readThread = new SocketReadThread(this, null, this.bCloseOnTransmission);
            // Created with a null stream; run() supplies the stream of each accepted connection
            // through startDataRead.
            this.m_readThread.startThread();


        } catch (Exception ioe) {
            dc.trace(33554432, "..ServerSocketIO :: exception caught opening the port : %s", new Object[]{ioe.getMessage()});
            // Any failure, such as the port already being bound, is rethrown as SocketIOException
            // with the same message.
            throw new SocketIOException(ioe.getMessage());
        }

        dc.trace(128, "-ServerSocketIO.openPort()");
    }

    /**
     * ReOpen the port
     *
     * @throws SocketIOException
     */
    public void reopenPort()
            throws SocketIOException {
        dc.trace(16, "+ServerSocketIO.reopenPort()");

        // Not implemented

        dc.trace(128, "-ServerSocketIO.reopenPort()");
    }

    /**
     * Write application output to the scanner device
     *
     * @param aData bytes to write to the socket
     * @throws SocketIOException
     */
    public void sendOutput(byte[] aData)
            throws SerialIOException {
        dc.trace(16, "+ServerSocketIO.sendOutput()");

        try {
            // Null or empty data is rejected before the stream is checked, and the catch below
            // rewraps this exception.
            if ((aData == null) || (aData.length == 0))
                throw new SocketIOException(5);

            // The write stream is null until a client has connected, and again after closeOnRead
            // or closePort.
            if (this.objWriteStream == null)
                throw new SocketIOException(4);

            this.objWriteStream.write(aData);
        } catch (Exception ioe) {
            dc.trace(33554432, "..ServerSocketIO :: exception caught sending output : %s",
                    new Object[]{ioe.getMessage()});

            // Every failure, including the two thrown above, reaches the caller as a new
            // SocketIOException carrying only the message.
            throw new SocketIOException(ioe.getMessage());
        }

        dc.trace(128, "-ServerSocketIO.sendOuput()");
    }

    /**
     * Callback from this thread that in turn fires the IODataEvent. The
     * transport layer send data back to the service each time a buffer of
     * data is read.
     *
     * @param data data buffer
     */
    public void dataReceived(byte[] data) {
        dc.traceData(16, "+ServerSocketIO.dataReceived()", data);

        if (this.ioListenerObj == null)
            dc.trace(32, "ssio: ioListenerObj is null");

        if (this.scanIOListenerObj == null)
            dc.trace(32, "ssio: ScanIOListenerObj is null");


        // Data goes to the scan listener only while image receive is on and one is registered;
        // otherwise it goes to the IO listener, and with neither registered it is dropped.
        if ((m_bReceiveImage == true) && (this.scanIOListenerObj != null)) {
            //Image is received directly as stream, so no need to generate an event. Instead, ImageData is read from the input stream.
            scanIOListenerObj.checkScanDataAvailable(data);
        } else if (this.ioListenerObj != null) {
            // Generate a new IODataEvent with the object data and
            // signal the IODataListener registered in this execution context
            IODataEvent evt = new IODataEvent(this, data);
            ioListenerObj.ioDataReceived(evt);
        }

        dc.trace(128, "-ServerSocketIO.dataReceived()");
    }

    /**
     * Callback on an InputStream read exception
     */
    public void readException() {
        dc.trace(16, "+ServerSocketIO.readException()");

        if ((m_bReceiveImage == true) && (this.scanIOListenerObj != null)) {
            // Error code 6 is used for both listener paths, with the scan listener taking priority
            // while an image is being received.
            scanIOListenerObj.checkScanErrorOccurred(6);
        } else if (this.ioListenerObj != null) {
            // Generate the IOErrorEvent and signal via the registered
            // IOEventListener for this context of execution.
            IOErrorEvent evt = new IOErrorEvent(this, 6);
            ioListenerObj.ioErrorOccurred(evt);
        }

        dc.trace(128, "-ServerSocketIO.readException()");
    }

    /**
     * Flush the data from the InputStream
     */
    public void clear() {
        dc.trace(16, "+ServerSocketIO.clear()");

        // Locks on the stream object itself; with no connection there is nothing to flush.
        java.io.InputStream objStream = this.objReadStream;
        if (objStream != null) {
            synchronized (objStream) {
                try {
                    // skip may discard fewer bytes than requested; bytes that arrive after available()
                    // returns are kept.
                    long nBytes = objStream.available();
                    if (nBytes > 0)
                        objStream.skip(nBytes);
                } catch (IOException ioe) {
                    dc.trace(33554432, "..exception caught in clear(): %s", new Object[]{ioe.getMessage()});
                }
            }
        }

        dc.trace(128, "-ServerSocketIO.clear()");
    }

    /**
     * Reset the pooling socket connection.
     */
    public void closeOnRead() {
        dc.trace(16, "+ServerSocketIO.closeOnRead()");

        try {
            //Server socket is reset. Hence to reestablish the connection, shut down the socket also
            if (this.objSocketConn != null) {
                // The accepted Socket is not closed here, only its streams; with standard sockets,
                // closing either stream also closes the socket.
                this.objWriteStream.close();
                this.objWriteStream = null;
                this.objReadStream.close();
                this.objReadStream = null;

                // Clearing the reference lets the next accept in run() replace it.
                this.objSocketConn = null;
            }
        } catch (IOException ioe) {
            dc.trace(33554432, "..ServerSocketIO :: exception caught in closeOnRead() : %s", new Object[]{ioe.getMessage()});
        }

        dc.trace(128, "-ServerSocketIO.closeOnRead()");
    }

    /**
     * Close the I/O port
     */
    public void closePort() {
        dc.trace(16, "+ServerSocketIO.closePort()");

        //First, clean up the processing thread
        if (this.m_readThread != null) {
            // The read thread is stopped before its stream is closed underneath it.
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

            // Must be cleared before the server socket is closed so the accept exception in run()
            // ends the loop instead of retrying.
            this.bListenOn = false;
            // Throws NullPointerException if openPort never succeeded; the catch below only traces
            // it.
            this.objServerSock.close();
            this.objServerSock = null;
        } catch (Exception ioe) {
            dc.trace(33554432, "..ServerSocketIO :: exception caught in closePort() : %s", new Object[]{ioe.getMessage()});
        }

        dc.trace(128, "-ServerSocketIO.closePort()");
    }

    /**
     * Clean up the IO channel
     */
    public void doCleanup() {
    }

    @Override
    /**
     * Provide the intercharacter wait time for use with the read thread.
     * @return the wait time in milliseconds
     */
    public int getInterCharacterWaitTime() {
        dc.trace(16, "+ServerSocketIO.getInterCharacterWaitTime()");

        dc.trace(16, "-ServerSocketIO.getInterCharacterWaitTime()");
        // Fixed at 1000 ms; no configuration property changes it.
        return 1000;
    }

    /**
     * Return the state of the indicated signal
     *
     * @param nSignal the signal being requested
     * @return true if the signal is asserted. False otherwise.
     */
    public boolean getSignalState(int nSignal) {
        dc.trace(16, "+ServerSocketIO.getSignalState()");

        dc.trace(16, "-ServerSocketIO.getSignalState()");
        return false;
    }

    /**
     * Return the communication method used for this object instance
     */
    @Override
    public int getCommMethod() {
        dc.trace(16, "+ServerSocketIO.getCommMethod()");

        dc.trace(16, "-ServerSocketIO.getCommMethod()");
        // Both socket classes report 3 as the communication method.
        return 3;
    }

    /**
     * Close the socket on the image transmission boundary
     *
     * @param bClose true to close the socket connection after image transfer
     */
    @Override
    public void closeOnImageTransmission(boolean bClose) {
        dc.trace(16, "+ServerSocketIO.closeOnImageTransmission()");

        // Kept in the field so a read thread created later in openPort starts with this value.
        this.bCloseOnTransmission = bClose;

        // Also pushed to a running read thread so the change applies to the current connection.
        if (this.m_readThread != null)
            this.m_readThread.setCloseOnTransmission(bClose);

        dc.trace(16, "-ServerSocketIO.closeOnImageTransmission()");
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
        // Read without synchronization by the read-thread callbacks, so a change may take effect a
        // few buffers late.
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
            ServerSocketIO sockIO = new ServerSocketIO();

            // Initialize a config data for IP-port settings
            ConfigData data = new ConfigData(0);

            // The trace object is made before initialize because initialize traces through it.
            DataCapture dc = new DataCapture("JavaPOS_CTPG_HyradDevice", "InstanceUnknown");
            sockIO.initialize(dc, data);

            // Open the port
            sockIO.openPort();

            // Close the connection after transmit
            sockIO.closeOnImageTransmission(true);

            // Add a listener
            TestListener listener = sockIO.getListenerInstance();
            // Registered after openPort, so data arriving before this call finds no listener and
            // is dropped.
            sockIO.addIOEventListener(listener);

            // These strings are assigned but never sent.
            String str = "Hello";
            str = "How was lunch ?";
            str = "Bye";
            System.out.println("Finished sending output");

            // Keeps the main thread alive while the listener and read threads run.
            while (true) {
                Thread.currentThread().sleep(1000);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class, so every instance also holds a reference to its enclosing ServerSocketIO.
     */
    class TestListener implements IOEventListener {
        ServerSocketIO sockIO = null;

        TestListener(ServerSocketIO savedsockIOobj) {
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
                    // In this class reopenPort only traces, so "Bye" leaves the connection
                    // unchanged.
                    if (strData.equalsIgnoreCase("Bye")) {
                        Thread.currentThread().sleep(1000);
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
