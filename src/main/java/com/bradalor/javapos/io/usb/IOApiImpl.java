/*
 * Adapts one USB device, named by a port ID, product ID and vendor ID, to the serial-style port
 * API by driving the shared UsbIO. Opening builds a fresh IOPacketImpl carrying the ID triple, has
 * UsbIO connect it, attaches the stored listener and submits the packet for input; received data
 * then reaches the listener through the packet. The listener is kept here as well as on the packet
 * so it is reattached on each new open. initialize must run before openPort or sendOutput, since
 * both trace through the stored data capture.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.ScannerIOEventListener;
import com.bradalor.javapos.io.IOApi;
import com.bradalor.javapos.io.ScanIOApi;
import com.bradalor.javapos.io.serial.SerialIOException;
import com.bradalor.javapos.util.ConfigData;

public class IOApiImpl implements IOApi, ScanIOApi
{
	private UsbIO usbio = null;
	/**
	 * The ID triple handed to every packet opened by this object.
	 */
	private String[] aStrId = new String[0];
	private IOPacket iop = null;
	private boolean bOpen = false;
	private IOSetListener ios = null;
	private IOEventListener evtListener = null;
	protected DataCapture dc;
	
    public IOApiImpl(UsbIO usbio, String strUsbPortID, String strUsbProdID,
			String strUsbVendID) throws UsbIOException
    {
		this.usbio = usbio;
		int i = 0;
		aStrId = new String[3];
		aStrId[0] = strUsbPortID;
		aStrId[1] = strUsbProdID;
		aStrId[2] = strUsbVendID;
    }

	public void addIOEventListener(IOEventListener listener)
	{
		{
			// Stored here too, so a later openPort attaches it to the new packet.
			evtListener = listener;
			if (iop != null)
			{
				((IOSetListener)iop).addIOEventListener(listener);
			}
		}
	}

	public void clear()
	{
	}

	public void closePort()
	{
		// With no port open the call on the null packet throws and is swallowed, so a second close
		// does nothing.
		try
		{
			((IOSetListener)iop).setOpen(false);
			try { usbio.close(iop); }
			catch (UsbIOException e) { e.printStackTrace(); }
			ios = (IOSetListener)iop;
			iop = null;
		}
		catch (Exception ex) { }
	}

	public int getInterCharacterWaitTime()
	{
		return 3900;
	}

	public boolean getSignalState(int nSignal)
	{
		return false;
	}

	public void initialize(DataCapture dc, ConfigData configData) throws SerialIOException
	{
		this.dc = dc;
	}

	public void openPort() throws SerialIOException
	{
		dc.trace(16, "+IOApiImpl.openPort()");
		iop = new IOPacketImpl(this, aStrId);
		dc.trace(32, "IOApiImpl.openPort() 2");
		usbio.open(iop);
		dc.trace(32, "IOApiImpl.openPort() 3");
		((IOSetListener)iop).setOpen(true);
		dc.trace(32, "IOApiImpl.openPort() 4");
		// When the daemon's initOpen reports false a fixed byte sequence is written first;
		// sendOutput drops it unless a listener is already registered.
		if (!usbio.initOpen())
		{
		    byte[] dummySend = {0x10, 0x04, 0x01, 0x10, 0x04, 0x02, 0x10, 0x04, 0x03, 0x10, 0x04, 0x04};
		    sendOutput(dummySend);
		}
		
		dc.trace(32, "IOApiImpl.openPort() 5");
		if (evtListener != null)
			((IOSetListener)iop).addIOEventListener(evtListener);
		dc.trace(32, "IOApiImpl.openPort() 6");
		// Input is submitted only after the listener is set, since the packet drops data that
		// arrives while it has none.
		usbio.submitIn(iop);
		dc.trace(128, "-IOApiImpl.openPort()");
	}

	public void reopenPort() throws SerialIOException
	{
		dc.trace(16, "+IOApiImpl.reopenPort()");
        closePort();
        openPort();
		dc.trace(128, "-IOApiImpl.reopenPort()");
	}

	
	/**
	 * Reopens with an existing packet, as the packet's own reconnect does, so that object is
	 * mapped to its new daemon connection; unlike openPort it skips the initOpen check.
	 */
	public void openPort(IOPacket iop) throws SerialIOException
	{
		this.iop = iop;
		usbio.open(iop);
		((IOSetListener)iop).setOpen(true);
		if (evtListener != null)
			((IOSetListener)this.iop).addIOEventListener(evtListener);
		usbio.submitIn(iop);
	}

	public void removeIOEventListener(IOEventListener listener)
	{
		{
			// Passing null to the packet clears its listener, so its data and error callbacks
			// stop.
			evtListener = null;
			if (iop != null)
			{
				((IOSetListener)iop).addIOEventListener(null);
			}
		}
	}

	public void sendOutput(byte[] aData) throws SerialIOException
	{
		if(dc.getEnabled()) {
			dc.trace(16, "+IOApiImpl.sendOutput()");
			dc.traceData(32, ".UsbPort.sendOutput(%d, aData)", new Object[] { new Integer(aData.length) }, aData);
		}
		
		// A send needs both a registered listener and non-empty data; otherwise it returns without
		// writing.
		if (evtListener == null)
		{	// Nothing is sent while no listener is registered
		}
		else
		{

			if (aData == null || aData.length == 0)
			{	// No data to send
			}
			else
			{
                
               if (aData.length > 0)
               {
			    usbio.submitOut(iop, aData);
               }
			if(dc.getEnabled()) dc.trace(16, "-IOApiImpl.sendOutput()");
			}
		}
	}

    public int getCommMethod()
    {
        return 1;
    }
	public void deviceOffline()
	{
		
	}
	public void deviceOnline()
	{
		
	}
	public void doCleanup()
	{
		
	}

    public void closeOnImageTransmission(boolean bClose)
    {
    	
    }

    public void setScanImageReceive(boolean bReceiveImage)
    {
    }

    public void addScanEventListener(ScannerIOEventListener evtListener)
    {
    	
    }

    public void removeScanEventListener()
    {
    	
    }

    public void setErrorTransmit(boolean bErrorTransmit)
    {
    	
    }
}
