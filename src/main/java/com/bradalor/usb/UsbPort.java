/*
 * Connects a USB device to the port interfaces through native methods from a library that is
 * loaded once, when the class loads. openPort builds an output stream and a UsbReadThread on one
 * shared IOEnvironment. The thread's loop calls waitForDataRead, which reads through the native
 * pipe and passes the bytes to the scanner listener or the IO listener. m_bStartThread and the
 * needThread count decide when that loop is stopped or restarted. The expected order is
 * initialize, openPort, then listeners; reopenPort runs closePort, stopThread and doCleanup before
 * opening again.
 */
package com.bradalor.usb;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.IOSignalChangeEvent;
import com.bradalor.javapos.events.io.ScannerIOEventListener;
import com.bradalor.javapos.io.IOApi;
import com.bradalor.javapos.io.ScanIOApi;
import com.bradalor.javapos.io.serial.SerialIOException;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.util.ConfigData;

import java.io.IOException;
import java.io.OutputStream;

public class UsbPort implements IOApi, ScanIOApi {
	/**
	 * Recreated by every openPort and set to null by doCleanup once its read pipe has closed
	 * without error.
	 */
	public UsbReadThread readThread = null;

	private UsbOutputStream outputStream = null;
	private IOEnvironment ioEnvironment = null;
	private IOEventListener ioListenerObj = null;
	private boolean m_bStartThread = false;
	/**
	 * Static, so it is shared by all instances; only the static initializer clears it, and
	 * initialize checks it.
	 */
	private static boolean m_bLibraryLoad = true;
	private boolean m_bDeviceOn = false;
	public TPG7xxPtrCDMICRModel Model;
	/**
	 * Written by UsbReadThread from the usbInitPipe result, and -1 after a failed pipe open;
	 * waitForDataRead uses it to size its read buffer.
	 */
	public int nUsbType = -1;
	public final static int IDNATIVETYPE = 0;
	public final static int IDPRINTERCLASSTYPE = 1;
	public DataCapture dc = null;
	/**
	 * Used only for the printer-class type; setScanImageReceive changes it to 64 or 10.
	 */
	private int nReadSize = 1;
	private ScannerIOEventListener scanIOListenerObj = null;
	private boolean m_bReceiveImage = false;
	/**
	 * The read thread compares these with the status from waitForDataRead: 6 or 5 reopens the
	 * pipe, and -1 ends the loop.
	 */
	static int ERROR_FILE_NOT_FOUND = 2;
	static int ERROR_ACCESS_DENIED = 5;
	static int ERROR_INVALID_HANDLE = 6;
	static int ERROR_STOP = -1;

	static {
		try {
			// A load failure is recorded and printed instead of thrown, so the class still loads
			// and initialize reports the failure.
			System.loadLibrary("TPGJPOSUsb");
		} catch (UnsatisfiedLinkError ule) {
			m_bLibraryLoad = false;
			System.out.println("Exception during loading: " + ule.getMessage());
		}
	}

	// native method declarations
	native int usbInitPipe(IOEnvironment ioe, int readVal);

	native int usbInitReadPipe(IOEnvironment ioe);

	/**
	 * Returns the number of bytes placed in the array, or a negative value that waitForDataRead
	 * passes back unchanged.
	 */
	native int usbReadInputPipe(int hRead, byte[] aReadData);

	native int usbWriteOutputPipe(int hWrite, byte[] aWriteData);

	native int usbClosePipe(int hRead);

	native int usbCloseReadPipe(int nPort);

	native int usbGetGenericReadValue();

	native int usbGetGenericWriteValue();

	native String usbGetErrorString(int nErrorCode);

	native int usbSetCommTimeout(int hRead, int nReadIntervalTimeout, int nReadTotalTimeoutMultiplier,
			int nReadTotalTimeoutConstant, int nWriteTotalTimeoutMultiplier, int nWriteTotalTimeoutConstant);

	public UsbPort() {
		ioEnvironment = new IOEnvironment();
	}

	public UsbPort(TPG7xxPtrCDMICRModel Model) {
		ioEnvironment = new IOEnvironment();
		this.Model = Model;
	}

	/**
	 * Throws only when the native library failed to load.
	 */
	public void initialize(DataCapture dc, ConfigData configData) throws SerialIOException {
		// dc is stored before the library check, so tracing is set up even when this call throws.
		this.dc = dc;

		if (!m_bLibraryLoad) {
			throw new UsbIOException("Could not load native usb library");
		}
	}

	// creates the output stream and the read thread, then starts reading
	public void openPort() throws SerialIOException {
		if (dc != null)
			dc.trace(16, "+UsbPort.openPort()");
		try {

			if (ioEnvironment == null) {
				ioEnvironment = new IOEnvironment();
			}

			// Both objects share ioEnvironment; the UsbReadThread constructor opens the read pipe
			// and sets nUsbType before the thread starts.
			outputStream = new UsbOutputStream(ioEnvironment, this);
			readThread = new UsbReadThread(ioEnvironment, this);
			if (dc != null)
				dc.trace(32, "allocating readThread = " + readThread.toString());
			m_bDeviceOn = true;
			if (dc != null)
				dc.trace(32, "starting readThread 1 = " + readThread.toString());
			// Must be true before the thread starts, otherwise the first waitForDataRead returns
			// ERROR_STOP and the new thread ends at once.
			m_bStartThread = true;
			readThread.startThread();
			// Counts the open as one holder of the thread; removeIOEventListener stops it only
			// when the count drops to zero.
			needThread += 1;

		} catch (Exception e) {
			if (dc != null)
				dc.trace(33554432, "..exception caught opening usb port: %s", new Object[] { e.getMessage() });
			// Any failure is wrapped; the original message reaches only the trace.
			throw new UsbIOException("Could not initialize usb connections");
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.openPort()");
	}

	// closes and reopens the port
	public void reopenPort() throws SerialIOException {
		if (dc != null)
			dc.trace(16, "+UsbPort.reopenPort()");
		// closePort clears ioEnvironment, so openPort must build a fresh one before the streams
		// are recreated. The old read thread is stopped and its read pipe closed first.
		closePort();
		// stopThread only sets the loop's stop flag; doCleanup then closes the read handle and
		// drops the thread object.
		try {
			if (readThread != null)
				readThread.stopThread();
		} catch (IOException ioe) {
		}
		doCleanup();
		openPort();
		if (dc != null)
			dc.trace(16, "-UsbPort.reopenPort()");
	}

	// closes the output stream; the read thread is left running
	public void closePort() {

		if (dc != null)
			dc.trace(16, "+UsbPort.closePort()");
		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
			// With this null, the next openPort builds a new IOEnvironment.
			ioEnvironment = null;
			m_bDeviceOn = false;

		} catch (IOException ioe) {
			if (dc != null)
				dc.trace(33554432, "..exception caught closing usb port: %s", new Object[] { ioe.getMessage() });
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.closePort()");
	}

	// close the read handle
	public void doCleanup() {
		try {
			if (readThread != null) {
				// If closePipe throws, the next line is skipped and readThread keeps its old
				// object.
				readThread.closePipe();
				readThread = null;
			}
		} catch (Exception ioe) {
			if (dc != null)
				dc.trace(33554432, "..exception caught closing usb read thread: %s",
						new Object[] { ioe.getMessage() });
		}
	}

	public void addIOEventListener(IOEventListener listener) {
		if (dc != null)
			dc.trace(16, "+UsbPort.addIOEventListener()");

		synchronized (this) {
			// Setting an IO listener clears any scanner listener, so this call leaves only the IO
			// listener set.
			ioListenerObj = listener;
			scanIOListenerObj = null;
		}
		// Example: after openPort and one add the count is 2, so one removeIOEventListener leaves
		// it at 1 and the thread keeps running.
		needThread += 1;
		// Restarts only a thread that removeIOEventListener has stopped; after openPort the flag
		// is already true, so no second thread is started.
		if (listener != null && readThread != null && !m_bStartThread) {
			if (dc != null)
				dc.trace(32, "starting readThread 2 = " + readThread.toString());
			readThread.startThread();
			m_bStartThread = true;
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.addIOEventListener()");
	}

	/**
	 * Holder count for the read thread: openPort and addIOEventListener add one each, and
	 * removeIOEventListener takes one away.
	 */
	private int needThread = 0;
	public void removeIOEventListener(IOEventListener listener) {
		if (dc != null)
			dc.trace(16, "+UsbPort.removeIOEventListener()");

		synchronized (this) {
			// Clears the listener whatever argument is passed.
			ioListenerObj = null;
		}

		try {
			needThread -= 1;
			// Clearing m_bStartThread also makes any later waitForDataRead return ERROR_STOP.
			if (readThread != null && m_bStartThread && needThread == 0) {
				readThread.stopThread();
				if (dc != null)
					dc.trace(32, "..UsbPort.stopThread()");
				m_bStartThread = false;
			}
		} catch (Exception ioe) {
			if (dc != null)
				dc.trace(33554432, "..exception caught closing usb port: %s", new Object[] { ioe.getMessage() });
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.removeIOEventListener()");
	}

	/**
	 * Returns a fixed value on every call.
	 */
	public int getInterCharacterWaitTime() {
		if (dc != null)
			dc.trace(16, "+UsbPort.getInterCharacterWaitTime()");

		if (dc != null)
			dc.trace(128, "+UsbPort.getInterCharacterWaitTime()");

		return 3900;

	}

	/**
	 * Reports false for any signal.
	 */
	public boolean getSignalState(int nSignal) {
		if (dc != null)
			dc.trace(16, "+UsbPort.getSignalState()");

		if (dc != null)
			dc.trace(128, "-UsbPort.getSignalState()");

		return false;
	}

	/**
	 * Returns null before openPort or after closePort.
	 */
	public OutputStream getOutputStream() throws java.io.IOException {
		if (dc != null)
			dc.trace(16, "+UsbPort.getOutputStream()");

		if (dc != null)
			dc.trace(128, "-UsbPort.getOutputStream()");

		return outputStream;
	}

	/**
	 * A missing stream throws before the data is checked; null or empty data then returns without
	 * writing anything.
	 */
	public void sendOutput(byte[] aData) throws SerialIOException {
		if ((dc != null) && (dc.getEnabled()))
			dc.trace(16, "+UsbPort.sendOutput()");
		if (outputStream == null)
			throw new UsbIOException("Invalid Usb Output Connection");
		if (aData == null || aData.length == 0)
			return;
		try {
			if ((dc != null) && (dc.getEnabled()))
				dc.traceData(32, ".UsbPort.sendOutput(%d, aData)", new Object[] { new Integer(aData.length) },
						aData);

			outputStream.write(aData);
		} catch (IOException ioe) {
			if ((dc != null) && (dc.getEnabled()))
				dc.trace(33554432, "..exception caught sending output on usb port: %s",
						new Object[] { ioe.getMessage() });
			// Only the message of the IOException is kept in the new exception.
			throw new UsbIOException(ioe.getMessage());
		}
		if ((dc != null) && (dc.getEnabled()))
			dc.trace(128, "-UsbPort.sendOutput()");
	}

	// read data coming in from the underlying device and notify the
	// appropriate listeners
	int waitForDataRead(int iReadHandle) {
		if (dc != null)
			dc.trace(16, "+UsbPort.waitForDataRead(!)");
		int bytesRead = 0;
		byte[] aReadData = null;

		// The native type reads one byte per call; the printer-class type reads up to nReadSize
		// bytes.
		if (nUsbType == IDNATIVETYPE) {
			aReadData = new byte[1];
		} else if (nUsbType == IDPRINTERCLASSTYPE) {
			aReadData = new byte[nReadSize];
		} else {
			System.out.println("Unknown USB type");
		}

		// Checked on each pass, so clearing m_bStartThread ends the read loop on its next call.
		if (m_bStartThread == false) {
			if (dc != null)
				dc.trace(128, "waitForDataRead() -- !m_b StartThread");
			return ERROR_STOP;
		}

		if (dc != null)
			dc.trace(32, "  Before uRIP  time = " + System.currentTimeMillis());
		bytesRead = usbReadInputPipe(iReadHandle, aReadData);
		if (dc != null) {
			dc.trace(32, "  Aftere uRIP  time = " + System.currentTimeMillis());
			dc.trace(32, "Bytes read = " + bytesRead + "  aReadData.length = " + aReadData.length);
		}

		// A native result of -1 equals ERROR_STOP, so it also ends the read loop.
		if (bytesRead < 0) {
			if (dc != null)
				dc.trace(128, "-UsbPort.waitForDataRead() -- bytesRead < 0");
			return bytesRead;

		}

		if (bytesRead > 0) {
			// Trims the buffer to the bytes actually read; for example, 10 bytes read into a
			// 64-byte buffer gives a 10-byte event.
			byte[] tempArray = new byte[bytesRead];
			System.arraycopy(aReadData, 0, tempArray, 0, bytesRead);
			// The scanner listener gets the data only while image receiving is on; otherwise the
			// IO listener gets it, and with neither set the bytes are dropped.
			if (m_bReceiveImage == true && scanIOListenerObj != null) {
				scanIOListenerObj.checkScanDataAvailable(tempArray);
			} else if (ioListenerObj != null) {
				IODataEvent dataEvt = null;
				dataEvt = new IODataEvent(this, tempArray);

				ioListenerObj.ioDataReceived(dataEvt);
			}
		}
		if (dc != null)
			dc.trace(128, "-UsbPort.waitForDataRead(!)");
		return 0;
	}

	public void clear() {
		if (dc != null)
			dc.trace(16, "+UsbPort.clear()");

		if (dc != null)
			dc.trace(128, "-UsbPort.clear()");
	}

	/**
	 * Returns a fixed value on every call.
	 */
	public int getCommMethod() {
		if (dc != null)
			dc.trace(16, "+UsbPort.getCommMethod()");

		if (dc != null)
			dc.trace(128, "-UsbPort.getCommMethod()");

		return 2;
	}

	/**
	 * Only changes the flag and does no I/O.
	 */
	public void deviceOffline() {
		m_bDeviceOn = false;
	}

	public void closeOnImageTransmission(boolean bClose) {
	}

	public void deviceOnline() {
		m_bDeviceOn = true;
	}

	// Sample listener
	class TestListener implements IOEventListener {
		int count = 0;

		public void ioDataReceived(IODataEvent iode) {
			// Reads the data and discards it.
			iode.getData();
		}

		public void ioErrorOccurred(IOErrorEvent ioee) {

		}

		public void ioSignalChanged(IOSignalChangeEvent iosce) {

		}
	}

	public TestListener getListenerInstance() {
		return (new TestListener());
	}

	/**
	 * Calls no initialize first, so dc stays null and nothing is traced; the loop sends the same
	 * 15 bytes nine times (i from 1 to 9).
	 */
	public static void main(String[] args) {
		try {
			UsbPort usbp = new UsbPort();
			usbp.openPort();
			TestListener listener = usbp.getListenerInstance();
			usbp.addIOEventListener(listener);
			for (int i = 1; i < 10; i++) {
				usbp.sendOutput(new byte[] { 0x10, 0x04, 0x01, 0x10, 0x04, 0x02, 0x10, 0x04, 0x03, 0x10, 0x04, 0x04, 0x10, 0x04,
						0x05 });
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a prior openPort, because readThread is dereferenced here.
	 */
	public void setScanImageReceive(boolean bReceiveImage) {
		m_bReceiveImage = bReceiveImage;
		if (bReceiveImage == true) {
			readThread.setHighInputLoad(true);
			nReadSize = 64;
		} else {
			readThread.setHighInputLoad(false);
			nReadSize = 10;
		}
	}

	/**
	 * Touches neither needThread nor the IO listener; this listener gets data only after
	 * setScanImageReceive(true).
	 */
	public void addScanEventListener(ScannerIOEventListener evtListener) {
		if (dc != null)
			dc.trace(16, "+UsbPort.addScanEventListener()");

		synchronized (this) {
			scanIOListenerObj = evtListener;
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.addScanEventListener()");
	}

	public void removeScanEventListener() {

		if (dc != null)
			dc.trace(16, "+UsbPort.removeScanEventListener()");

		synchronized (this) {
			scanIOListenerObj = null;
		}

		if (dc != null)
			dc.trace(128, "-UsbPort.removeScanEventListener()");
	}

}
