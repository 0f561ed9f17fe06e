/*
 * Carries one USB connection's state between IOApiImpl and UsbIO: the device ID triple, a device
 * handle, a state value and the event listener. Data and error callbacks become IODataEvent and
 * IOErrorEvent with the packet as source, and are dropped while no listener is set. On
 * reconnection the packet reopens itself through its owning IOApiImpl.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.io.serial.SerialIOException;

public class IOPacketImpl implements IOPacket, IOSetListener
{
	private String[] aStrDeviceID = new String[0];
	/**
	 * -1 means no handle is assigned; reconnection resets it to this value.
	 */
	private int intHandle = -1;
	private IOEventListener ioEvntLstnr = null;
	private boolean bOpen = false;
	private boolean bWaiting = true;
	private int intState = 0;
	private boolean bPrinterDtch = false;
	private IOApiImpl ioap = null;
	
	public IOPacketImpl(IOApiImpl ioap, String[] aStrDeviceID)
	{
		this.aStrDeviceID = aStrDeviceID;
		intHandle = -1;
		intState = 0;
		bPrinterDtch = false;
		this.ioap = ioap;
	}

	public void setOpen(boolean bOpen)
	{
		this.bOpen = bOpen;
	}

	public void addIOEventListener(IOEventListener ioe)
	{
		ioEvntLstnr = ioe;
	}

	public String[] getDeviceID()
	{
		return aStrDeviceID;
	}

	public void setDeviceHandle(int intHandle)
	{
		this.intHandle = intHandle;
	}

	public int getDeviceHandle()
	{
		return intHandle;
	}

	public void dataCallback(byte[] aData)
	{
		if (ioEvntLstnr != null)
			ioEvntLstnr.ioDataReceived(new IODataEvent(this, aData));
	}

	public void errorCallback(int nError)
	{
		if (ioEvntLstnr != null)
			ioEvntLstnr.ioErrorOccurred(new IOErrorEvent(this, nError));
	}

	public void errorCallback(Exception ex)
	{
	}

	public void signalAttachment()
	{
		bWaiting = false;
	}

	public void setState(int state)
	{
		this.intState = state;
	}

	public int getState()
	{
		return intState;
	}

	public void testAlive()
	{
	}

	public void setDisconnected()
	{
	}

	public void setReconnected() throws SerialIOException
	{
			// isReconnecting reports true for the whole reopen, during which the handle is reset
			// and the listener reattached.
			bPrinterDtch = true;
			intHandle = -1;
			ioap.openPort(this);
			bPrinterDtch = false;
	}

	public boolean isReconnecting()
	{
		return bPrinterDtch;
	}
}
