/*
 * Mirrors the USB topology below one device as a tree of nodes, built once when the node is
 * constructed, so later changes on the bus are not seen. Hubs hold child nodes and other devices
 * are leaves. Each query walks the tree depth-first: printing it indented, finding the first leaf
 * whose ID fields match, or collecting leaf devices or their ID triples. Exceptions from the USB
 * library inside a query are swallowed and give no result for that node.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.io.usb.util.UsbShow;
import com.bradalor.javapos.io.usb.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbException;
import javax.usb.UsbHub;

public class DeviceNode
{
	private UsbDevice	usbDevice = null;
	/**
	 * Child nodes, filled only when the wrapped device is a hub; for a leaf this stays empty.
	 */
	private Collection	lstDevices = new Vector();
	
	public DeviceNode(UsbDevice usbDevice)
	{		this.usbDevice = usbDevice;
		if (this.usbDevice.isUsbHub())
		{
			List devices = ((UsbHub)this.usbDevice).getAttachedUsbDevices();
			Object o;
			Iterator i = devices.iterator();
			while (i.hasNext())
			{
				o = i.next();
				// Each child builds its own subtree in its constructor, so the whole tree below
				// this node exists once this constructor returns.
				lstDevices.add(new DeviceNode((UsbDevice)o));
			}		}
	}
	
	public void displayDevices(int indent)
	{
		// Two spaces per level: indent 2 gives a pad of four spaces.
		byte[] tmp = new byte[indent * 2];
		Arrays.fill(tmp, (byte) 0x20);
		String pad = new String(tmp);
		DeviceNode dnode;
		Iterator i;
		
		try { UsbShow.msg(pad + toString()); }
		catch (Exception e) { }
		
		i = lstDevices.iterator();
		while (i.hasNext())
		{
			dnode = (DeviceNode)i.next();
			dnode.displayDevices(indent + 1);
		}
	}
	
	public UsbDevice getUsbDevice()
	{
		return usbDevice;
	}
	
	/**
	* This function will only work if the PRODUCT STRING is used as the device ID field
	*/
	public UsbDevice findUsbDevice(String strDeviceID)
	{
		UsbDevice usbd = null;
		if (usbDevice.isUsbHub())
		{
			Iterator i = lstDevices.iterator();
			DeviceNode dnode;
			// The search stops at the first child subtree that returns a device; only leaves are
			// compared, so a hub never matches itself.
			while (i.hasNext() && (usbd == null))
			{
				dnode = (DeviceNode)i.next();
				usbd = dnode.findUsbDevice(strDeviceID);
			}
		}
		else
		{
			try
			{
				// A failing call or a null product string throws here and is caught below, which
				// counts as no match.
				usbd = (usbDevice.getProductString().equals(strDeviceID) ? usbDevice : null);
			}
			catch (Exception e) {}
		}
		return usbd;
	}

	/**
	* Matches the device ID fields (Product String, Product ID, Vendor ID) of each device
	* against the given ones.
	*/
	public UsbDevice findUsbDevice(String[] strDeviceID)
	{
		UsbDevice usbd = null;
		if (usbDevice.isUsbHub())
		{
			Iterator i = lstDevices.iterator();
			DeviceNode dnode;
			while (i.hasNext() && (usbd == null))
			{
				dnode = (DeviceNode)i.next();
				usbd = dnode.findUsbDevice(strDeviceID);
			}
		}
		else
		{
			try
			{
				String[] aStrTmp = getDeviceID(usbDevice);
				usbd = Utils.match(aStrTmp, strDeviceID) ? usbDevice : null;
			}
			catch (Exception e) {}		}
		return usbd;
	}
	
	public String toString()
	{
		String s;
		try { s = (usbDevice.isUsbHub() ? "Hub: " : "Device: ") + usbDevice.getProductString(); }
		catch (Exception e) { s = "DeviceNode.toString(): Exception: "+  e.getMessage(); }
		return s;
	}
	
	public List getUsbDevices()
	{		DeviceNode dnode;
		Iterator i;
		String[] dataToAdd;
		List lDevices = new Vector();
		try
		{			if (!usbDevice.isUsbHub())
			{
				dataToAdd = getDeviceID(usbDevice);
				lDevices.add(dataToAdd);
			}
			else
			{
				i = lstDevices.iterator();
				while (i.hasNext())
				{
					dnode = (DeviceNode)i.next();
					// Only leaves add entries; if the library throws, the entries already gathered
					// in this list are still returned.
					lDevices.addAll(dnode.getUsbDevices());
				}
			}
		}
		catch (Exception e) { }		return lDevices;
	}
	
	public List getNonHubUsbDevices()
	{
		DeviceNode dnode;
		Iterator i;
		List lDevices = new Vector();
		try
		{
			if (!usbDevice.isUsbHub())
			{
				lDevices.add(usbDevice);
			}
			else
			{
				i = lstDevices.iterator();
				while (i.hasNext())
				{
					dnode = (DeviceNode)i.next();
					lDevices.addAll(dnode.getNonHubUsbDevices());				}
			}
		}
		catch (Exception e) { }
		return lDevices;
	}
	
	public static String[] getDeviceID(UsbDevice usbDevice) throws UsbException, UnsupportedEncodingException
	{
        // The triple is ordered product string, product ID, vendor ID, with both IDs as decimal
        // text.
        String[]  aStrTmp  =  new String[3];
        aStrTmp[0] = usbDevice.getProductString();

        // Masking with 0xffff reads the descriptor's short as unsigned, so a raw value of -1
        // becomes 65535.
        aStrTmp[1] = new Integer(usbDevice.getUsbDeviceDescriptor().idProduct()
                                             & 0xffff).toString();

        aStrTmp[2] = new Integer(usbDevice.getUsbDeviceDescriptor().idVendor()).toString();
        return aStrTmp;
	}
}
