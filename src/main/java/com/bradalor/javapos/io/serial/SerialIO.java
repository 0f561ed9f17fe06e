/*
 * Reads and writes a serial port through the RXTX gnu.io library and hands received bytes,
 * line-signal changes and line errors to registered listeners. The order of use is initialize(),
 * which reads the port settings from ConfigData, then openPort(), which opens the port and
 * registers this object as its event listener, then sendOutput() calls, then closePort(). Received
 * bytes arrive on the serialEvent() callback and go either to the single IOEventListener or, while
 * image receive is switched on, to the ScannerIOEventListener. sendOutput() checks the DSR line
 * before each write and uses deviceOffline() and deviceOnline() to save and restore the flow
 * control mode. Two locks are shared: oLock guards port settings, writes and the listener slot,
 * and m_objReadWriteLock keeps incoming reads apart from the DSR check done before a write.
 */
package com.bradalor.javapos.io.serial;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.IOSignalChangeEvent;
import com.bradalor.javapos.events.io.ScannerIOEventListener;
import com.bradalor.javapos.io.IOApi;
import com.bradalor.javapos.io.ScanIOApi;
import com.bradalor.javapos.util.BaseException;
import com.bradalor.javapos.util.ConfigData;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialIO
        implements SerialPortEventListener, IOApi, ScanIOApi
{
    /*========================*/
    /*      Constants         */
    /*========================*/
    public static final int SIGNAL_CD = 0;
    /**
     * Signal indexes accepted by getSignalState() and carried in IOSignalChangeEvent;
     * serialEvent() only reports CD, CTS, DSR and RI changes, so DTR and RTS can only be polled.
     */
    public static final int SIGNAL_CTS = 1;
    public static final int SIGNAL_DSR = 2;
    public static final int SIGNAL_DTR = 3;
    public static final int SIGNAL_RI = 4;
    public static final int SIGNAL_RTS = 5;
    /**
     * Error kinds passed in IOErrorEvent when the port reports a parity, overrun or framing error.
     */
    public static final int ERROR_PARITY = 0;
    public static final int ERROR_OVERRUN = 1;
    public static final int ERROR_FRAMING = 2;

    // configuration parameters
    private static final String CFG_PORT_NAME = "portName";
    /**
     * Keys looked up in ConfigData by readConfig(); only portName is required.
     */
    private static final String CFG_BAUD_RATE = "baudRate";
    private static final String CFG_DATA_BITS = "dataBits";
    private static final String CFG_STOP_BITS = "stopBits";
    private static final String CFG_PARITY = "parity";
    private static final String CFG_FLOWCONTROL = "flowControl";
    // inter-character wait time values
    private static final int INTERCHAR_CHARTIMES = 20; // allow extra interchar
                                                       // wait time
    private static final int INTERCHAR_CONSTANT = 250; // allow extra interchar
                                                     // wait time


    // Force hardware flow control mode
    public static final int FLOWCONTROL_HARDWARE = 3;


    /*========================*/
    /* Private Data Members   */
    /*========================*/
    private String sPortName;

    /**
     * These hold SerialPort constants chosen by readConfig(), not plain counts, and openPort()
     * passes them straight to setSerialPortParams().
     */
    private int nBaudRate;
    private int nDataBits;
    private int nStopBits;
    private int nParity;
    private int nFlowControl;

    /**
     * Set only at the end of a successful openPort() and cleared by closePort(); sendOutput()
     * refuses to write while it is false.
     */
    private boolean bPortOpen;
    public SerialPort serialPort;
    private CommPortIdentifier portIdentifier;
    private InputStream input;
    private OutputStream output;

    /**
     * Only one IOEventListener can be registered at a time, and the scan listener is kept
     * separately.
     */
    IOEventListener ioListenerObj;
    ScannerIOEventListener scanIOListenerObj = null;
    /**
     * Guards the port settings, output writes, input flushing and the IOEventListener slot.
     */
    private Object oLock;

    private DataCapture dc;

    // when set, received data is routed to the scan listener instead of the
    // I/O listener
    private boolean m_bReceiveImage = false;
    // flow control mode saved by deviceOffline(); -1 when none is saved
    private int m_nCurrFlowControl = -1;
    /**
     * Starts true; while it is set, a DSR change calls deviceOffline() and is reported as
     * SIGNAL_DSR.
     */
    private boolean bSetDeviceOffline = true;

    /**
     * Keeps serialEvent() reads from running at the same time as the DSR check made before each
     * write.
     */
    private Object m_objReadWriteLock = null;

    /*==============================
     * Public Methods
     *==============================*/

    public SerialIO()
    {
        // Both locks are created here so that they exist before any other method can synchronize
        // on them.
        this.oLock = new Object();
        m_objReadWriteLock = new Object();

        // fallback trace object until initialize() supplies one
        if (this.dc == null) {
            // Fallback trace object so that methods called before initialize() can still trace; if
            // it cannot be built, dc stays null.
            try {
                this.dc = new DataCapture("JavaPOS_HydraDevice",
                        "InstanceUnknown");
            } catch (Exception exn) {
            }
        }
    }


    /**
     * @return SerialPort object
     */
    public SerialPort getCommPort()
    {
        return this.serialPort;
    }


    public void clear()
    {
        // Needs openPort() to have run first, because input is only assigned there.
        dc.trace(16, "+SerialInterface.clear()");

        synchronized (oLock) {
            try {
                // Only bytes already buffered are dropped; anything that arrives after available()
                // returns is kept.
                long nBytes = this.input.available();
                if (nBytes > 0) {
                    this.input.skip(nBytes);
                }
            } catch (IOException ioe) {
                dc.trace(33554432, "..exception caught flushing input: %s",
                        new Object[]{ioe.getMessage()});
            }
        }
        dc.trace(128, "-SerialInterface.clear()");
    }


    public void closePort()
    {
        dc.trace(16, "+SerialIO.closePort()");

        synchronized (oLock) {
            // Pending input is discarded and bPortOpen cleared before the port is closed, so a
            // sendOutput() that follows fails instead of writing to a closed port.
            clear();
            bPortOpen = false;
            serialPort.close();
        }
        dc.trace(128, "-SerialIO.closePort()");
    }


    public int getInterCharacterWaitTime()
    {
        if (dc.getEnabled()) {
            dc.trace(16, "+SerialIO.getInterCharacterWaitTime()");
        }

        // Bits per character are data bits plus stop bits plus parity plus one start bit, using
        // the SerialPort constant values held in the fields.
        int nBitsPerChar = this.nDataBits + this.nStopBits + this.nParity + 1;
        // Allows 20 character times plus 250 ms; with nDataBits 8, nStopBits 1, nParity 0 at 9600
        // baud that is 20*10*1000/9600 = 20 by integer division, plus 250 = 270 ms. A baud rate of
        // 0 makes this division throw ArithmeticException.
        int nRC = (INTERCHAR_CHARTIMES * nBitsPerChar * 1000 / this.nBaudRate)
                + INTERCHAR_CONSTANT;

        if (dc.getEnabled()) {
            dc.trace(128, "-SerialIO.getInterCharacterWaitTime(), nRC = %d",
                    new Object[]{new Integer(nRC)});
        }
        return (nRC);
    }


    public boolean getSignalState(int nSignal)
    {
        dc.trace(16, "+SerialIO.getSignalState(%d)", new Object[]{new Integer(nSignal)});

        // An index outside SIGNAL_CD..SIGNAL_RTS matches no case and returns false.
        boolean bRC = false;
        switch (nSignal) {
        case SIGNAL_CD:
            bRC = this.serialPort.isCD();
            break;

        case SIGNAL_CTS:
            bRC = this.serialPort.isCTS();
            break;

        case SIGNAL_DSR:
            bRC = this.serialPort.isDSR();
            break;

        case SIGNAL_DTR:
            bRC = this.serialPort.isDTR();
            break;

        case SIGNAL_RI:
            bRC = this.serialPort.isRI();
            break;

        case SIGNAL_RTS:
            bRC = this.serialPort.isRTS();
            break;

        default:
            break;
        }
        dc.trace(128, "-SerialIO.getSignalState(): bRC = %s",
                new Object[]{new Boolean(bRC)});
        return (bRC);
    }


    public void initialize(DataCapture dc, ConfigData configData)
            throws SerialIOException
    {
        // The caller's DataCapture replaces the fallback from the constructor before readConfig()
        // runs, so the configuration traces go to it.
        this.dc = dc;
        this.dc.trace(16, "+SerialIO.initialize()");
        // read all required configuration entries; will throw an exception
        // if there is a problem
        readConfig(configData);
        this.dc.trace(128, "-SerialIO.initialize()");
    } // initialize()


    public void openPort()
            throws SerialIOException
    {
        dc.trace(16, "+SerialIO.openPort()");

        boolean bOpen = false;
        synchronized (oLock) {
            try {
                // sPortName comes from readConfig(), so initialize() must succeed before this
                // call.
                this.portIdentifier = CommPortIdentifier.getPortIdentifier(this.sPortName);
                // The second argument to open() is how long, in milliseconds, to wait for the port
                // if another owner holds it; bOpen records that the port now needs closing if a
                // later step fails.
                this.serialPort = (SerialPort) portIdentifier.open("SerialIO", 9700);
                bOpen = true;

                // Any failure here or below, including an unsupported setting, goes to the catch,
                // which closes the port and throws EC_SERIAL_PORT_FAIL with the cause attached.
                this.serialPort.setSerialPortParams(this.nBaudRate,
                        this.nDataBits,
                        this.nStopBits,
                        this.nParity);
                this.serialPort.setFlowControlMode(this.nFlowControl);
                this.serialPort.enableReceiveThreshold(0);

                this.input = this.serialPort.getInputStream();
                this.output = this.serialPort.getOutputStream();

                // The listener is registered before the notify flags are switched on, so that
                // every enabled event type reaches serialEvent().
                this.serialPort.addEventListener(this);
                this.serialPort.notifyOnCarrierDetect(true);
                this.serialPort.notifyOnCTS(true);
                this.serialPort.notifyOnDSR(true);
                this.serialPort.notifyOnRingIndicator(true);
                this.serialPort.notifyOnDataAvailable(true);
                this.serialPort.notifyOnFramingError(true);
                this.serialPort.notifyOnOverrunError(true);
                this.serialPort.notifyOnParityError(true);
                // Set last, so bPortOpen is true only when every setup step has passed.
                this.bPortOpen = true;
            } catch (Exception e) {
                dc.trace(33554432, "..SerialIO.openPort(): exception caught: %s",
                        new Object[]{e.getMessage()});
                // A failure in getPortIdentifier() or open() happens before bOpen is set, so there
                // is no port to close in that case.
                if ((bOpen)) {
                    this.serialPort.close();
                }
                throw new SerialIOException(SerialIOException.EC_SERIAL_PORT_FAIL,
                        e);
            }
        }
        dc.trace(128, "-SerialIO.openPort()");
    } // openPort()


    public void reopenPort()
            throws SerialIOException
    {
        dc.trace(16, "+SerialIO.reopenPort()");

        // Only traces entry and exit; the port is neither closed nor opened again here.
        dc.trace(128, "-SerialIO.reopenPort()");
    }


    public void sendOutput(byte[] aData)
            throws SerialIOException
    {
        if (dc.getEnabled()) {
            dc.trace(16, "+SerialIO.sendOutput()");
        }
        // only send data once the port has been opened
        if (this.bPortOpen) {
            // Tracing the data is skipped when DataCapture is disabled, so the byte dump is only
            // built when needed.
            if (dc.getEnabled()) {
                dc.traceData(16777216, "..sending data to serial port", aData);
            }
            // follow the DSR line: go offline when it drops, restore the
            // saved flow control once it returns
            try {
                // When DSR is low the device is taken offline by turning flow control off; when
                // DSR is back and a mode was saved, that mode is restored. A failure during the
                // check throws EC_SERIAL_PORT_WRITE_FAIL before anything is written.
                synchronized (m_objReadWriteLock) {
                    if (!serialPort.isDSR()) {
                        deviceOffline();
                    } else if (m_nCurrFlowControl != -1) {
                        deviceOnline();
                    }
                }
            } catch (Exception e) {
                traceCommError();
                throw new SerialIOException(SerialIOException.EC_SERIAL_PORT_WRITE_FAIL,
                        e);
            }


            try {
                // The write holds oLock, so it cannot overlap clear(), closePort() or a listener
                // change.
                synchronized (oLock) {
                    this.output.write(aData);
                }
            } catch (IOException ioe) {
                // The line indicators and port parameters are traced before the write failure is
                // turned into a SerialIOException.
                traceCommError();

                throw new SerialIOException(SerialIOException.EC_SERIAL_PORT_WRITE_FAIL,
                        ioe);
            }
            dc.trace(128, "-SerialIO.sendOutput()");
        } // if (this.bPortOpen)
        else {
            // Calling before openPort() or after closePort() always throws
            // EC_SERIAL_PORT_WRITE_FAIL, with no cause attached.
            dc.trace(33554432, "..not initialized, ignoring output request");
            throw new SerialIOException(SerialIOException.EC_SERIAL_PORT_WRITE_FAIL);
        } // else initialized
    }


    public void serialEvent(SerialPortEvent spe)
    {
        if (dc.getEnabled()) {
            dc.trace(16, "+SerialIO.serialEvent()");
        }

        // Runs on the RXTX event thread once openPort() has registered this object.
        switch (spe.getEventType()) {
        // ======================================
        case SerialPortEvent.DATA_AVAILABLE:
            try {
                synchronized (m_objReadWriteLock) {
                    // The buffer is sized to what available() reports at this moment, so any bytes
                    // that arrive later are delivered by a later event.
                    int nData = this.input.available();
                    byte[] aData = new byte[nData];
                    this.input.read(aData);

                    if (dc.getEnabled()) {
                        dc.traceData(32, "..serialEvent(): %d bytes of data available",
                                new Object[]{new Integer(nData)},
                                aData);
                    }

                    // while an image is being received the data goes to the
                    // scan listener, otherwise to the I/O listener
                    if (m_bReceiveImage) {
                        // m_bReceiveImage picks the receiver; if the chosen listener is not set
                        // the bytes are dropped, because they have already been read from the
                        // port.
                        if (scanIOListenerObj != null) {
                            scanIOListenerObj.checkScanDataAvailable(aData);
                        }
                    } else {
                        if (this.ioListenerObj != null) {
                            this.ioListenerObj.ioDataReceived(new IODataEvent(this,
                                    aData));
                        }
                    }
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                dc.trace(33554432, "..exception caught reading event data: %s",
                        new Object[]{ioe.getMessage()});
            }
            break;

        // ======================================
        case SerialPortEvent.CD:
        case SerialPortEvent.CTS:
        case SerialPortEvent.DSR:
        case SerialPortEvent.RI:
            dc.trace(32, "..serialEvent(): signal changed");
            if (this.ioListenerObj != null) {
                // Starts as SIGNAL_CD and the inner switch sets the final value; -1 from the
                // default branch suppresses the event.
                int nSignal = SIGNAL_CD;
                switch (spe.getEventType()) {
                case SerialPortEvent.CD:
                    nSignal = SIGNAL_CD;
                    break;

                case SerialPortEvent.CTS:
                    nSignal = SIGNAL_CTS;
                    break;

                case SerialPortEvent.DSR:
                    nSignal = SIGNAL_DSR;
                    // While the flag is set, DSR takes the port offline and is reported as
                    // SIGNAL_DSR; when it is clear, the flag is set again and control falls into
                    // the RI case, so the change is reported as SIGNAL_RI.
                    if (bSetDeviceOffline) {
                        deviceOffline();
                        break;
                    }
                    bSetDeviceOffline = !bSetDeviceOffline;
                    // falls through

                case SerialPortEvent.RI:
                    nSignal = SIGNAL_RI;
                    break;

                default:
                    nSignal = -1;
                    break;
                }

                // The event carries the old and new line states exactly as RXTX reported them.
                if (nSignal != -1) {
                    this.ioListenerObj.ioSignalChanged(new IOSignalChangeEvent(this,
                            nSignal,
                            spe.getOldValue(),
                            spe.getNewValue()));
                }
            }
            break;

        // ======================================
        case SerialPortEvent.FE:
        case SerialPortEvent.OE:
        case SerialPortEvent.PE:
            // Starts from ERROR_FRAMING, so FE needs no case of its own and only OE and PE
            // override it.
            synchronized (oLock) {
                dc.trace(32, "..serialEvent(): line error");
                if (this.ioListenerObj != null) {
                    int nError = ERROR_FRAMING;
                    switch (spe.getEventType()) {
                    case SerialPortEvent.OE:
                        nError = ERROR_OVERRUN;
                        break;

                    case SerialPortEvent.PE:
                        nError = ERROR_PARITY;
                        break;
                    }
                    this.ioListenerObj.ioErrorOccurred(new IOErrorEvent(this,
                            nError));
                }
            } // synchronized
            break;
        }

        dc.trace(128, "-SerialIO.serialEvent()");
    }


    /**
     * @param listener
     *        The listener to be added if none is registered yet.
     */
    public void addIOEventListener(IOEventListener listener)
    {
        // A listener is stored only when the slot is empty; while one is registered, adding
        // another does nothing.
        synchronized (this.oLock) {
            if (this.ioListenerObj == null) {
                this.ioListenerObj = listener;
            }
        }
    }


    /**
     * @see com.bradalor.javapos.io.IOApi#removeIOEventListener(com.bradalor.javapos.events.io.IOEventListener)
     */
    public void removeIOEventListener(IOEventListener listener)
    {
        // The slot is cleared whatever listener is passed, including null or one that was never
        // added.
        synchronized (this.oLock) {
            if (this.ioListenerObj != null) {
                this.ioListenerObj = null;
            }
        }
    }


    private void readConfig(ConfigData configData)
            throws SerialIOException
    {
        dc.trace(16, "+SerialIO.readConfig()");

        char chParity;
        synchronized (this.oLock) {
            // read the various configuration entries; only a missing port
            //    name raises an exception, the rest fall back to defaults
            try {
                // XON enables software flow control in both directions and RTS enables hardware
                // flow control in both directions, matched without regard to case; any other
                // value, or a missing entry, gives no flow control.
                String sTemp = configData.getStringProperty(CFG_FLOWCONTROL);
                if (sTemp.equalsIgnoreCase("XON")) {
                    this.nFlowControl = SerialPort.FLOWCONTROL_XONXOFF_IN
                            | SerialPort.FLOWCONTROL_XONXOFF_OUT;
                } else if (sTemp.equalsIgnoreCase("RTS")) {
                    this.nFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN
                            | SerialPort.FLOWCONTROL_RTSCTS_OUT;
                } else {
                    this.nFlowControl = SerialPort.FLOWCONTROL_NONE;
                }
            } catch (BaseException be) {
                this.nFlowControl = SerialPort.FLOWCONTROL_NONE;
            }

            try {
                // portName is the only entry with no default, so a missing value stops
                // initialization with EC_PORT_NAME_MISSING.
                this.sPortName = configData.getStringProperty(CFG_PORT_NAME);
            } catch (BaseException be) {
                dc.trace(33554432, "..the required 'portName' configuration entry is missing, throwing exception");
                throw new SerialIOException(SerialIOException.EC_PORT_NAME_MISSING,
                        be);
            }
            dc.trace(32, "..portName = %s", new Object[]{this.sPortName});

            // Defaults to 9600 when the entry is absent.
            this.nBaudRate = configData.getIntProperty(CFG_BAUD_RATE, 9600);
            dc.trace(32, "..baudRate = %d", new Object[]{new Integer(this.nBaudRate)});

            // Only "5", "6" and "7" are recognized; any other value, including one not given,
            // selects 8 data bits.
            String sTemp = configData.getStringProperty(CFG_DATA_BITS, "8");
            if (sTemp.equals("5")) {
                this.nDataBits = SerialPort.DATABITS_5;
                dc.trace(32, "..dataBits = 5");
            } else if (sTemp.equals("6")) {
                this.nDataBits = SerialPort.DATABITS_6;
                dc.trace(32, "..dataBits = 6");
            } else if (sTemp.equals("7")) {
                this.nDataBits = SerialPort.DATABITS_7;
                dc.trace(32, "..dataBits = 7");
            } else {
                this.nDataBits = SerialPort.DATABITS_8;
                dc.trace(32, "..dataBits = 8");
            }

            // "1.5" and "2" are matched exactly; anything else gives 1 stop bit.
            sTemp = configData.getStringProperty(CFG_STOP_BITS, "1");
            if (sTemp.equals("1.5")) {
                this.nStopBits = SerialPort.STOPBITS_1_5;
                dc.trace(32, "..stopBits = 1.5");
            } else if (sTemp.equals("2")) {
                this.nStopBits = SerialPort.STOPBITS_2;
                dc.trace(32, "..stopBits = 2");
            } else {
                this.nStopBits = SerialPort.STOPBITS_1;
                dc.trace(32, "..stopBits = 1");
            }

            // Only the first character counts and case does not matter, so "Even" selects even
            // parity; any letter other than E, M, O or S gives no parity.
            chParity = configData.getCharProperty(CFG_PARITY, 'N');
            switch (chParity) {
            case 'E':
            case 'e':
                this.nParity = SerialPort.PARITY_EVEN;
                dc.trace(32, "..parity = EVEN");
                break;

            case 'M':
            case 'm':
                this.nParity = SerialPort.PARITY_MARK;
                dc.trace(32, "..parity = MARK");
                break;

            case 'O':
            case 'o':
                this.nParity = SerialPort.PARITY_ODD;
                dc.trace(32, "..parity = ODD");
                break;

            case 'S':
            case 's':
                this.nParity = SerialPort.PARITY_SPACE;
                dc.trace(32, "..parity = SPACE");
                break;

            default:
                this.nParity = SerialPort.PARITY_NONE;
                dc.trace(32, "..parity = NONE");
                break;
            }
        } // synchronized

        dc.trace(128, "-SerialIO.readConfig()");
    } // readConfig()


    private void traceCommError()
    {
        dc.trace(16, "+SerialIO.traceCommError()");

        // Reads the live settings back from the port rather than the configured fields, so the
        // trace shows what the driver actually applied.
        synchronized (this.oLock) {
            dc.trace(33554432, "..Indicators:");

            dc.trace(33554432, "....CTS: %s",
                    new Object[]{this.serialPort.isCTS() ? "On" : "Off"});
            dc.trace(33554432, "....DSR: %s",
                    new Object[]{this.serialPort.isDSR() ? "On" : "Off"});
            dc.trace(33554432, "....DTR: %s",
                    new Object[]{this.serialPort.isDTR() ? "On" : "Off"});
            dc.trace(33554432, "....RTS: %s",
                    new Object[]{this.serialPort.isRTS() ? "On" : "Off"});
            dc.trace(33554432, "....Carrier Detect (CD): %s",
                    new Object[]{this.serialPort.isCD() ? "On" : "Off"});
            dc.trace(33554432, "....Ring Indicator (RI): %s",
                    new Object[]{this.serialPort.isRI() ? "On" : "Off"});

            dc.trace(33554432, "..Serial Parameters:");
            dc.trace(33554432, "....Baud Rate: %d",
                    new Object[]{new Integer(this.serialPort.getBaudRate())});
            dc.trace(33554432, "....Data Bits: %d",
                    new Object[]{new Integer(this.serialPort.getDataBits())});
            dc.trace(33554432, "....Stop Bits: %d",
                    new Object[]{new Integer(this.serialPort.getStopBits())});
            dc.trace(33554432, "....Parity: %d",
                    new Object[]{new Integer(this.serialPort.getParity())});
            dc.trace(33554432, "....Flow Control: %d",
                    new Object[]{new Integer(this.serialPort.getFlowControlMode())});
        }
        dc.trace(128, "-SerialIO.traceCommError()");
    } // traceCommError()


    /**
     * Return the underlying transport associated with this class.
     *
     * @return int
     */
    public int getCommMethod()
    {
        return (IOApi.COMM_IS_SERIAL);
    }


    public void deviceOffline()
    {
        // save the flow control mode only once until deviceOnline() restores it
        try {
            // The current mode is saved only while no mode is saved, so calling this again does
            // not overwrite it with FLOWCONTROL_NONE. Flow control is then turned off, DTR is
            // raised and pending output is flushed; any exception is ignored.
            if (m_nCurrFlowControl == -1) {
                m_nCurrFlowControl = this.serialPort.getFlowControlMode();
                this.serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
                this.serialPort.setDTR(true);

                this.output.flush();
            }
        } catch (Exception exn) {
        }
    }


    public void deviceOnline()
    {
        try {
            synchronized (this.oLock) {
                // Restores the mode saved by deviceOffline() and resets the marker to -1, so the
                // next offline call saves the mode again; does nothing when no mode is saved.
                if (m_nCurrFlowControl != -1) {
                    this.serialPort.setFlowControlMode(m_nCurrFlowControl);
                    m_nCurrFlowControl = -1;
                }
            }
        } catch (Exception exn) {
        }
    }


    public void doCleanup()
    {
    }


    public boolean isDSR()
    {
        return this.serialPort.isDSR();
    }


    public int getFlowControl()
    {
        return this.nFlowControl;
    }


    public void closeOnImageTransmission(boolean bClose)
    {
    }


    /**
     * Chooses where serialEvent() delivers received bytes: true sends them to the scan listener,
     * false to the IOEventListener.
     */
    public void setScanImageReceive(boolean bReceiveImage)
    {
        m_bReceiveImage = bReceiveImage;
    }


    public void addScanEventListener(ScannerIOEventListener evtListener)
    {
        dc.trace(16, "+SerialIO.addScanEventListener()");

        // The scan listener slot is locked on the object itself rather than oLock, and a new
        // listener replaces any existing one.
        synchronized (this) {
            this.scanIOListenerObj = evtListener;
        }

        dc.trace(128, "-SerialIO.addScanEventListener()");
    }


    public void removeScanEventListener()
    {
        dc.trace(16, "+SerialIO.removeScanEventListener()");

        synchronized (this) {
            this.scanIOListenerObj = null;
        }

        dc.trace(128, "-SerialIO.removeScanEventListener()");
    }


    public void setErrorTransmit(boolean bErrorTransmit)
    {
        // errors while changing the flow control mode are ignored
        try {
            // nothing to do if the port was never opened
            if (this.serialPort == null) {
                return;
            }

            // true turns flow control off; false restores the configured nFlowControl, not the
            // mode saved by deviceOffline().
            if (bErrorTransmit == true) {
                serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            } else {
                serialPort.setFlowControlMode(this.nFlowControl);
            }
        } catch (Exception exn) {
        }

    }

} // class
