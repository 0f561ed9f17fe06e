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

/**
 * This class implements all serial port communications using the RXTX
 * (gnu.io) library.
 */
public class SerialIORXTX implements SerialPortEventListener, IOApi, ScanIOApi
	{
	public static final int SIGNAL_CD = 0;
	public static final int SIGNAL_CTS = 1;
	public static final int SIGNAL_DSR = 2;
	public static final int SIGNAL_DTR = 3;
	public static final int SIGNAL_RI = 4;
	public static final int SIGNAL_RTS = 5;

	public static final int ERROR_PARITY = 0;
	public static final int ERROR_OVERRUN = 1;
	public static final int ERROR_FRAMING = 2;

	private static final String CFG_PORT_NAME = "portName";
	private static final String CFG_BAUD_RATE = "baudRate";
	private static final String CFG_DATA_BITS = "dataBits";
	private static final String CFG_STOP_BITS = "stopBits";
	private static final String CFG_PARITY = "parity";
	private static final String CFG_FLOWCONTROL = "flowControl";

	private static final int INTERCHAR_CHARTIMES = 20;
	private static final int INTERCHAR_CONSTANT = 250;

	// configuration parameters
	private String sPortName;
	private int nBaudRate;
	private int nDataBits;
	private int nStopBits;
	private int nParity;
	private int nFlowControl;

	// operational variables.
	private boolean bPortOpen;
	private SerialPort serialPort;
	private CommPortIdentifier portIdentifier;
	private InputStream input;
	private OutputStream output;
	IOEventListener ioEventlistener;

	// For Scan event Listener
	ScannerIOEventListener scanIOListenerObj = null;

	// tracing
	private Object oLock;
	private DataCapture dc;
	
	private boolean m_bReceiveImage = false;
	/**
	 * Instantiates a new SerialIORXTX.  The serial port is not opened here;
	 * call <code>initialize</code> and <code>openPort</code> for that.
	 */
	public SerialIORXTX()
		{
		oLock = new Object();
		}

	/**
	 * Returns the SerialPort object for the Comm Port.
	 * @return The <code>SerialPort</code> object.
	 */
	public SerialPort getCommPort()
		{
		return serialPort;
		}

	/**
	 * Clears the communication buffer.
	 */
	public void clear()
		{
		dc.trace(16, "+SerialInterface.clear()");
		synchronized (oLock)
			{
			// parse out any pending input data
			try
				{
				// Only the bytes already buffered are skipped; data arriving after this point is
				// kept.
				long nBytes = input.available();
				if (nBytes > 0)
					input.skip(nBytes);
				}
			catch (IOException ioe)
				{
				dc.trace(33554432, "..exception caught flushing input: %s", new Object[]{ioe.getMessage()});
				}
			}
		dc.trace(128, "-SerialInterface.clear()");
		}

	/**
	 * Closes the serial port.
	 */
	public void closePort ()
		{
		dc.trace(16, "+SerialIORXTX.closePort()");
		synchronized (oLock)
			{
			// Unread input is discarded before closing. clear takes oLock again, which is allowed
			// because the lock is reentrant.
			clear();
			bPortOpen = false;
			serialPort.close();
			}
		dc.trace(128, "-SerialIORXTX.closePort()");
		}

	/**
	 * Returns the minimum amount of time between characters in milliseconds,
	 * based on the current baud rate, data bits, stop bits and parity.
	 * @return The time in milliseconds.
	 */
	public int getInterCharacterWaitTime()
		{
		dc.trace(16, "+SerialIORXTX.getInterCharacterWaitTime()");
		// nStopBits and nParity hold SerialPort constants, not counts, so their numeric values
		// feed straight into this sum.
		int nBitsPerChar = nDataBits + nStopBits + nParity + 1;
		// Bits per character are data + stop + parity + 1 start bit, using the library constant
		// values directly. For 8 data bits, 1 stop bit and no parity (value 0) that is 10 bits. At
		// 9600 baud, 20 * 10 * 1000 / 9600 truncates to 20, and adding 250 gives 270 ms.
		int nRC = (INTERCHAR_CHARTIMES * nBitsPerChar * 1000) / nBaudRate + INTERCHAR_CONSTANT;
		dc.trace(128, "-SerialIORXTX.getInterCharacterWaitTime(), nRC = %d", new Object[]{new Integer(nRC)});
		return nRC;
		}

	/**
	 * Returns the state of the specified signal.
	 * @param nSignal The constant for the signal.
	 * @return The signal state: <code>true</code> is on, <code>false</code> 
	 * 		is off.
	 */
	public boolean getSignalState(int nSignal)
		{
		dc.trace(16, "+SerialIORXTX.getSignalState(%d)", new Object[]{new Integer(nSignal)});
		boolean bRC = false;
		switch (nSignal)
			{
			case SIGNAL_CD:
				bRC =serialPort.isCD();
				break;
			case SIGNAL_CTS:
				bRC = serialPort.isCTS();
				break;
			case SIGNAL_DSR:
				bRC = serialPort.isDSR();
				break;
			case SIGNAL_DTR:
				bRC = serialPort.isDTR();
				break;
			case SIGNAL_RI:
				bRC = serialPort.isRI();
				break;
			case SIGNAL_RTS:
				bRC = serialPort.isRTS();
				break;
			}
		dc.trace(128, "-SerialIORXTX.getSignalState(): bRC = %s", new Object[]{new Boolean(bRC)});
		return bRC;
		}

	/**
	 * Initializes the serial port using the given DataCaptrue and ConfigData.
	 * @param dc The DataCapture object for tracing.
	 * @param configData The ConfigData for retrieving configuration data.
	 * @exception SerialIOException If a problem occurred reading the configuration.
	 */
	public void initialize(DataCapture dc, ConfigData configData)
			throws SerialIOException
		{
		// Every other method traces through dc, so initialize must run before any of them is
		// called.
		this.dc = dc;
		dc.trace(16, "+SerialIORXTX.initialize()");
		readConfig( configData);
		dc.trace(128, "-SerialIORXTX.initialize()");
		}

	/**
	 * Opens the serial port using configured or last set attributes.
	 * @throws SerialIOException If the port cannot be opened.
	 */
	public void openPort()
			throws SerialIOException
		{
		dc.trace(16, "+SerialIORXTX.openPort()");
		boolean bOpen = false;
		synchronized (oLock)
			{
			try
				{
				portIdentifier = CommPortIdentifier.getPortIdentifier(sPortName);
				// The first argument names the owner of the port. The second is how many
				// milliseconds to wait for the port if another owner holds it.
				serialPort = (SerialPort)portIdentifier.open("SerialIORXTX", 9600);
				// From here on the port is held, so the catch block must close it if any later
				// setup step throws.
				bOpen = true;
				serialPort.setSerialPortParams(nBaudRate, nDataBits, nStopBits, nParity);
				serialPort.setFlowControlMode(nFlowControl);
 				serialPort.enableReceiveThreshold(0);
				input = serialPort.getInputStream();
				output = serialPort.getOutputStream();
 				// The listener is added only after the streams are obtained, because serialEvent
 				// reads from input as soon as data arrives.
 				serialPort.addEventListener(this);
				serialPort.notifyOnCarrierDetect(true);
				serialPort.notifyOnCTS(true);
				serialPort.notifyOnDSR(true);
				serialPort.notifyOnRingIndicator(true);
				serialPort.notifyOnDataAvailable(true);
				serialPort.notifyOnFramingError(true);
				serialPort.notifyOnOverrunError(true);
				serialPort.notifyOnParityError(true);
				// This is set last, so sendOutput ignores writes until every setup step has
				// succeeded.
				bPortOpen = true;
				}
			catch (Exception e)
				{
				dc.trace(33554432, "..openPort(): exception caught: %s", new Object[]{e.getMessage()});
				if (bOpen)
					serialPort.close();
				// Any failure, including an unknown port name, is reported as a SerialIOException
				// with code 2.
				throw new SerialIOException(2, e);
				}
			}
		dc.trace(128, "-SerialIORXTX.openPort()");
		}

	/**
	 * Reopening is not performed by this implementation; the call only traces.
	 * @throws SerialIOException Declared by the interface.
	 */
	public void reopenPort()
			throws SerialIOException
		{
		dc.trace(16, "+SerialIORXTX.reopenPort()");
		dc.trace(128, "-SerialIORXTX.reopenPort()");
		}

	/**
	 * Sends the specified data to the serial port.
	 * @param aData A byte array containing the data to send.
	 * @throws SerialIOException If there is an I/O error.
	 */
	public void sendOutput(byte[] aData)
			throws SerialIOException
		{
		dc.trace(16, "+SerialIORXTX.sendOutput()");
	    synchronized (oLock)
                {
		        // Before openPort succeeds, or after closePort, output is dropped with only a
		        // trace entry and no exception.
		        if (bPortOpen)
			        {
                    // Outgoing data is traced before the write, so it appears in the trace even if
                    // the write fails.
                    dc.traceData(16777216, "..sending data to serial port", aData);
			        try
                        {
                        output.write(aData);
                        }
                    catch (IOException ioe)
                        {
                        // The line state and port settings are dumped before the exception is
                        // raised, while the port is still open.
                        traceCommError();
                        throw new SerialIOException(4, ioe);
                        }
			        }
                else
			        {
			        dc.trace(33554432, "..not initialized, ignoring output request");
			        }
                }	
		dc.trace(128, "-SerialIORXTX.sendOutput()");
		}

	/**
	 * Handles system events from the RXTX library.
	 * @param spe The <code>SerialPortEvent</code> that triggered the calling of
	 *		this method.
	 */
	public void serialEvent(SerialPortEvent spe)
		{
		dc.trace(16, "+SerialIORXTX.serialEvent()");
		synchronized (oLock)
			{
			switch (spe.getEventType())
				{
				case SerialPortEvent.DATA_AVAILABLE:
					try
						{
						// get the available data and distribute it to
						// registered listeners
						int nData = input.available();
						byte[] aData = new byte[nData];
						input.read(aData);
						dc.traceData(32, "..serialEvent(): %d bytes of data available", new Object[]{new Integer(nData)}, aData);
						
						//if image is to be read then don't send to javapos application
						if (m_bReceiveImage)
							{
							if(scanIOListenerObj != null)
								scanIOListenerObj.checkScanDataAvailable(aData);							
							}
						else
							{
							if (ioEventlistener != null)
								ioEventlistener.ioDataReceived(new IODataEvent(this, aData));
							}
						}
					catch (IOException ioe)
						{
						dc.trace(33554432, "..exception caught reading event data: %s", new Object[]{ioe.getMessage()});
						}
					break;
				case SerialPortEvent.CD:
				case SerialPortEvent.CTS:
				case SerialPortEvent.DSR:
				case SerialPortEvent.RI:
					dc.trace(32, "..serialEvent(): signal changed");
					if (ioEventlistener != null)
						{
						// CD is the starting value, so an event type not matched below reports as
						// SIGNAL_CD.
						int nSignal = SIGNAL_CD;
						switch (spe.getEventType())
							{
							case SerialPortEvent.CTS:
								nSignal = SIGNAL_CTS;
								break;
							case SerialPortEvent.DSR:
								nSignal = SIGNAL_DSR;
								break;
							case SerialPortEvent.RI:
								nSignal = SIGNAL_RI;
								break;
							}
						ioEventlistener.ioSignalChanged(
								new IOSignalChangeEvent(this, nSignal,
									spe.getOldValue(), spe.getNewValue()));
						}
					break;
				case SerialPortEvent.FE:
				case SerialPortEvent.OE:
				case SerialPortEvent.PE:
					dc.trace(32, "..serialEvent(): line error");
					if (ioEventlistener != null)
						{
						// Framing is the starting value, so FE falls through to ERROR_FRAMING.
						int nError = ERROR_FRAMING;
						switch (spe.getEventType())
							{
							case SerialPortEvent.OE:
								nError = ERROR_OVERRUN;
								break;
							case SerialPortEvent.PE:
								nError = ERROR_PARITY;
								break;
							}
						ioEventlistener.ioErrorOccurred(
								new IOErrorEvent(this, nError));
						}
					break;
				}
			}
		dc.trace(128, "-SerialIORXTX.serialEvent()");
		}
		
	/**
	 * Add an <code>IOEventListener</code>.  This object will be registered for 
	 * events from the source.  Nothing happens if a listener is already
	 * registered.
	 * @param listener The <code>IOEventListener</code> to add.
	 */
	public void addIOEventListener(IOEventListener listener)
		{
		synchronized (oLock)
			{
			// Only the first listener is kept; later calls are ignored until it is removed.
			if (ioEventlistener == null)
				{
				ioEventlistener = listener;
				}
			}
		}

	/**
	 * Removes the registered <code>IOEventListener</code>, whichever one it is.
	 * @param listener The <code>IOEventListener</code> to remove.
	 */
	public void removeIOEventListener(IOEventListener listener)
		{
		synchronized (oLock)
			{
			// The argument is not compared, so any call clears the current listener.
			if (ioEventlistener != null)
				{
				ioEventlistener = null;
				}
			}
		}

	/**
	 * Reads the configuration arguments from the supplied ConfigData object.
	 * @param configData The ConfigData object to read.
	 * @exception SerialIOException If while reading the ConfigData a exception
	 * 		occurs.
	 */
	private void readConfig(ConfigData configData)
			throws SerialIOException
		{
		dc.trace(16, "+SerialIORXTX.readConfig()");
		synchronized (oLock) 
			{
			try 
				{
				// A missing flowControl entry does not stop initialization; it leaves flow control
				// off.
				String sTemp = configData.getStringProperty(CFG_FLOWCONTROL);
				if (sTemp.equalsIgnoreCase("XON"))
					{
					// XON selects software flow control in both directions. RTS selects hardware
					// RTS/CTS in both directions, and any other value selects none.
					nFlowControl = SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT;
					}
				else if (sTemp.equalsIgnoreCase("RTS"))
					{
					nFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
					}
				else
					{
					nFlowControl = SerialPort.FLOWCONTROL_NONE;
					}
				} 
			catch (BaseException be) 
				{
				dc.trace(33554432, "..the required 'portName' configuration entry is missing, throwing exception");
				nFlowControl = SerialPort.FLOWCONTROL_NONE;
				}
			try 
				{
				// portName is the only required entry; without it initialization fails with code 1
				// and no other settings are read.
				sPortName = configData.getStringProperty(CFG_PORT_NAME);
				}
			catch (BaseException be) 
				{
				dc.trace(33554432, "..the required 'portName' configuration entry is missing, throwing exception");
				throw new SerialIOException(1, be);
				}
			dc.trace(32, "..portName = %s", new Object[]{sPortName});
			// Missing entries default to 9600 baud, 8 data bits, 1 stop bit and no parity.
			nBaudRate = configData.getIntProperty(CFG_BAUD_RATE, 9600);
			dc.trace(32, "..baudRate = %d", new Object[]{new Integer(nBaudRate)});
			// Values are matched as exact strings, so anything other than "5", "6" or "7" gives 8
			// data bits.
			String sTemp = configData.getStringProperty(CFG_DATA_BITS, "8");
			if (sTemp.equals("5"))
				{
				nDataBits = SerialPort.DATABITS_5;
				dc.trace(32, "..dataBits = 5");
				}
			else if (sTemp.equals("6"))
				{
				nDataBits = SerialPort.DATABITS_6;
				dc.trace(32, "..dataBits = 6");
				}
			else if (sTemp.equals("7"))
				{
				nDataBits = SerialPort.DATABITS_7;
				dc.trace(32, "..dataBits = 7");
				}
			else
				{
				nDataBits = SerialPort.DATABITS_8;
				dc.trace(32, "..dataBits = 8");
				}

			sTemp = configData.getStringProperty(CFG_STOP_BITS, "1");
			// Only "1.5" and "2" are recognised; any other string gives 1 stop bit.
			if (sTemp.equals("1.5"))
				{
				nStopBits = SerialPort.STOPBITS_1_5;
				dc.trace(32, "..stopBits = 1.5");
				}
			else if (sTemp.equals("2"))
				{
				nStopBits = SerialPort.STOPBITS_2;
				dc.trace(32, "..stopBits = 2");
				}
			else
				{
				nStopBits = SerialPort.STOPBITS_1;
				dc.trace(32, "..stopBits = 1");
				}

			// The parity letter is case-insensitive, and any unlisted character gives no parity.
			char chParity = configData.getCharProperty(CFG_PARITY, 'N');
			switch (chParity)
				{
				case 'E':
				case 'e':
					nParity = SerialPort.PARITY_EVEN;
					dc.trace(32, "..parity = EVEN");
					break;
				case 'M':
				case 'm':
					nParity = SerialPort.PARITY_MARK;
					dc.trace(32, "..parity = MARK");
					break;
				case 'O':
				case 'o':
					nParity = SerialPort.PARITY_ODD;
					dc.trace(32, "..parity = ODD");
					break;
				case 'S':
				case 's':
					nParity = SerialPort.PARITY_SPACE;
					dc.trace(32, "..parity = SPACE");
					break;
				case 'N':
				case 'n':
				default:
					nParity = SerialPort.PARITY_NONE;
					dc.trace(32, "..parity = NONE");
					break;
				}
			}
		dc.trace(128, "-SerialIORXTX.readConfig()");
		}

	/**
	 * Dumps error info and parameters to the trace file.
	 */
	private void traceCommError()
		{
		dc.trace(16, "+SerialIORXTX.traceCommError()");
		synchronized (oLock)
			{
			dc.trace(33554432, "..Indicators:");
			dc.trace(33554432, "....CTS: %s", new Object[]{serialPort.isCTS() ? "On" : "Off"});
			dc.trace(33554432, "....DSR:", new Object[]{serialPort.isDSR() ? "On" : "Off"});
			dc.trace(33554432, "....DTR:", new Object[]{serialPort.isDTR() ? "On" : "Off"});
			dc.trace(33554432, "....RTS:", new Object[]{serialPort.isRTS() ? "On" : "Off"});
			dc.trace(33554432, "....Carrier Detect (CD):", new Object[]{serialPort.isCD() ? "On" : "Off"});
			dc.trace(33554432, "....Ring Indicator (RI):", new Object[]{serialPort.isRI() ? "On" : "Off"});
			dc.trace(33554432, "..Serial Parameters:");
			dc.trace(33554432, "....Baud Rate: %d", new Object[]{new Integer(serialPort.getBaudRate())});
			dc.trace(33554432, "....Data Bits: %d", new Object[]{new Integer(serialPort.getDataBits())});
			dc.trace(33554432, "....Stop Bits: %d", new Object[]{new Integer(serialPort.getStopBits())});
			dc.trace(33554432, "....Parity: %d", new Object[]{new Integer(serialPort.getParity())});
			dc.trace(33554432, "....Flow Control: %d", new Object[]{new Integer(serialPort.getFlowControlMode())});
			}
		dc.trace(128, "-SerialIORXTX.traceCommError()");
		}

	public int getCommMethod() 
		{
		return 4;
		}

	public boolean isDSR() 
		{
		return serialPort.isDSR();
		}		

	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.IOApi#deviceOffline()
	 */
	public void deviceOffline()
		{
		
		}

	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.IOApi#deviceOnline()
	 */
	public void deviceOnline()
		{
		
		}
	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.IOApi#doCleanup()
	 */
	public void doCleanup()
		{
		
		}
	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.IOApi#closeOnImageTransmission(boolean)
	 */
	public void closeOnImageTransmission(boolean bCloseOnImageTransmssion)
		{
		
		}
	
	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.ScanIOApi#setScanImageReceive(boolean)
	 */
	public void setScanImageReceive(boolean bEnable)
		{	
		// serialEvent checks this flag for each data event, so switching it affects the next
		// received block.
		m_bReceiveImage = bEnable;		
		}
	
	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.ScanIOApi#addScanEventListener(com.bradalor.javapos.events.io.ScannerIOEventListener)
	 */
    public void addScanEventListener(ScannerIOEventListener evtListener)
    	{
    	dc.trace(16, "+SerialIO.addScanEventListener()");
    	synchronized (this)
    		{
    		scanIOListenerObj = evtListener;
    		}
    	dc.trace(128, "-SerialIO.addScanEventListener()");
    	}
    /* (non-Javadoc)
     * @see com.bradalor.javapos.io.ScanIOApi#removeScanEventListener()
     */
    public void removeScanEventListener()
    	{
    	dc.trace(16, "+SerialIO.removeScanEventListener()");
    	synchronized (this)
    		{
    		scanIOListenerObj = null;
    		}
    	dc.trace(128, "-SerialIO.removeScanEventListener()");
    	}

	/* (non-Javadoc)
	 * @see com.bradalor.javapos.io.ScanIOApi#setErrorTransmit(boolean)
	 */
	public void setErrorTransmit(boolean bErrorTransmit) 
		{
		try
			{
			// Before openPort has run there is no port, and the call does nothing.
			if (serialPort == null)
				{
				return;
				}
			// true turns flow control off entirely; false restores the mode read from
			// configuration.
			if (bErrorTransmit)
				{
				serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
				}
			else
				{
				serialPort.setFlowControlMode(nFlowControl);
				}
			}
		catch (Exception e)
			{
			}
		}
	}
