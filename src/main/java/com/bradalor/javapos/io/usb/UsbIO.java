/*
 * Routes packet open, close, input and output to remote daemon connections, one per opened packet,
 * held in an identity map; initOpen always asks the connection made by the latest open. A single
 * lazily made instance is shared by every IOApiImpl that getInstance hands out, each kept in a
 * client list until releaseInstance. RemoteException from the daemon is rethrown as UsbIOException
 * carrying the remote message.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.io.IOApi;
import com.bradalor.usbdaemon.NOTDaemonImpl;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class UsbIO
{
    private static final int RETRIES = 100;
	public static final int ERROR_PIPE = 0;
	public static final int ERROR_OVERRUN = 1;
	public static final int ERROR_FRAMING = 2;
	public static final int DISCONNECTED = 3;
	public static final int RECONNECTED = 4;

	private static UsbIO usbio = null;
	private static List ioApiClients = null;

    private static NOTDaemonImpl notDaemon = null;
    /**
     * Keyed by object identity, so two packets with equal contents still get separate entries; the
     * synchronized wrapper guards each single put, get and remove.
     */
    private static Map daemons = Collections.synchronizedMap(new IdentityHashMap());
	private static String DeviceInfo;
    
    private UsbIO(int nRegPort) throws UsbIOException
	{		
		ioApiClients = new Vector();
	}

	/**
	 * DeviceInfo is overwritten on every call; an open uses the port ID of its own packet.
	 */
	public static IOApi getInstance(int nRegPort, String strUsbPortID, String strUsbProdID, String strUsbVendID) throws UsbIOException
	{       
        DeviceInfo = strUsbPortID;
		if (null == usbio)
		{
			// Created only on the first call and reused by every later one.
			usbio = new UsbIO(nRegPort);
		}
		IOApiImpl ioApiImpl = new IOApiImpl(usbio, strUsbPortID, strUsbProdID, strUsbVendID);
		usbio.ioApiClients.add(ioApiImpl);
		return ioApiImpl;
	}

	public static void releaseInstance(IOApi ioApiImpl)
	{
		usbio.ioApiClients.remove(ioApiImpl);
	}

	public void open(IOPacket iop) throws UsbIOException
	{
		try
		{
			try {
		         // Every open makes a new daemon connection; close, submitIn and submitOut use
		         // the connection opened for the same packet.
		         notDaemon = new NOTDaemonImpl(iop.getDeviceID()[0]);
	
			}catch ( Exception e ) {
				
				throw new UsbIOException("Unable to connect with USB server: " + e.getMessage());	            
			}
	         
	         notDaemon.open(iop);
	         // The packet is mapped only after the daemon open succeeds; if that open throws,
	         // notDaemon has still been replaced by the new connection.
	         daemons.put(iop, notDaemon);

		}
		catch (RemoteException rx)
		{			
			throw new UsbIOException("UsbIO.open failed: Remote Exception is " + rx.getMessage());
		}
	}

	private static NOTDaemonImpl daemonFor(IOPacket iop)
	{
		NOTDaemonImpl d = (NOTDaemonImpl) daemons.get(iop);
		// A packet with no mapping falls back to the connection from the latest open.
		return (null != d) ? d : notDaemon;
	}

	public void close(IOPacket iop) throws UsbIOException
	{
		try
		{
			daemonFor(iop).close(iop);
			// Removed only after the daemon close succeeds, so a failed close leaves the entry in
			// place.
			daemons.remove(iop);
		}
		catch (RemoteException rx)
		{
			throw new UsbIOException("UsbIO.close failed: Remote Exception is " + rx.getMessage());			
		}
	}

	public boolean initOpen()
	{
        try
		{
		// Any failure, including a null notDaemon before the first open, yields false, which makes
		// IOApiImpl.openPort send its fixed byte sequence.
		return notDaemon.initOpen();

		}catch (Exception e ) { return false;}

	}

	public void submitIn(IOPacket iop) throws UsbIOException
	{
		try
		{
			daemonFor(iop).submitIn(iop);
		}
		catch (RemoteException rx)
		{
			throw new UsbIOException("UsbIO.submitIn failed: Remote Exception is " + rx.getMessage());
		}
	}

	public void submitOut(IOPacket iop, byte[] aData) throws UsbIOException
	{	
		try
		{
			daemonFor(iop).submitOut(iop, aData);
		}
		catch (RemoteException rx)
		{
			throw new UsbIOException("UsbIO.submitOut failed: Remote Exception is " + rx.getMessage());			
		}

	}
}
