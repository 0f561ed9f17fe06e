/*
 * Scans the USB tree at startup and on each attach event, printing each device's IDs, serial
 * number and strings, and creating a MyDeviceImp for each device not handled before. init gets the
 * USB services and root hub, registers the attach listener, then walks the tree through the two
 * createDeviceImp overloads. The Vector of processed hash codes is state shared by the startup
 * scan and later attach callbacks.
 */
package com.bradalor.usb;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

public class SimpleDetection
{
	/**
	 * Construction fails with the UsbException from init when the USB services or the root hub
	 * cannot be reached.
	 */
	public SimpleDetection() throws Exception
	{
		init();
	}

	public void init() throws Exception 
	{
		System.out.println("->Start USB Initialization");
		UsbHub rootHub = null;

		try {
			usbServices = UsbHostManager.getUsbServices();
		} catch (UsbException e) {
			System.out.println("Cannot access USB initialization");
			e.printStackTrace();
			throw e;
		}

		try 
		{
			rootHub = usbServices.getRootUsbHub();
		}
		catch (UsbException ue) 
		{
			System.out.println("Error while accessing root UsbHub");
			ue.printStackTrace();
			throw ue;
		}
		// Because the listener is registered before the scan, a device attached during the scan
		// can reach createDeviceImp by both paths; the hash-code check below turns the second
		// visit into a no-op.
		usbServices.addUsbServicesListener(usbServicesListener);
		// rootHub has static type UsbHub, so this calls the hub overload, which visits the hub's
		// attached devices but never prints or records the root hub itself.
		createDeviceImp(rootHub);

System.out.println("<-Start USB Initialization");
	}


	public void createDeviceImp(UsbDevice usbDevice) throws Exception 
	{
		// The cast selects the UsbHub overload, so the children are handled first; the hub then
		// falls through and is processed like any other device.
		if (usbDevice.isUsbHub()) createDeviceImp((UsbHub) usbDevice);
		UsbDeviceDescriptor usbDeviceDescriptor = usbDevice.getUsbDeviceDescriptor();

		short idVendor = usbDeviceDescriptor.idVendor();
		short idProduct = usbDeviceDescriptor.idProduct();
		usbDeviceDescriptor.bcdDevice();

		// The hex text is not zero-padded: an ID of 0x0123 prints as 0x123.
		String idVendorString = "0x" + Integer.toHexString(idVendor);
		String idProductString = "0x" + Integer.toHexString(idProduct);

		String idString = "<" + idVendorString + "," + idProductString + ">";

		String serialNumberString = usbDevice.getSerialNumberString();
		String manufacturerString = usbDevice.getManufacturerString();
		String productString = usbDevice.getProductString();

		System.out.println("createDeviceImp() for UsbDevice " + idString + " S/N " + serialNumberString + "\t" + 
			"\n  Manufacturer:" + manufacturerString + "\t\n" + "  Product:" + productString);

		if (!isKnownPosDevice(idVendor, idProduct)) 
		{
			System.out.println("UsbDevice " + idString + " is not known <mycompany> device, skipping.");
			return;
		}

		// Devices are told apart only by hashCode, boxed into the Vector, and entries are never
		// removed because the detach handler below does nothing.
		if (processedDevices.contains(new Integer(usbDevice.hashCode()))) 
		{
			System.out.println("Device (hashCode " + usbDevice.hashCode() + ") already processed, ignoring.");
			return;
		}
		
		processedDevices.add(new Integer(usbDevice.hashCode()));
		if (reconnect(usbDevice, serialNumberString)) 
		{
			System.out.println("New UsbDevice reconnected to an existing DeviceImp");
			return;
		}

		// The new object is not kept here; its constructor registers a detach listener on the
		// device.
		new MyDeviceImp(usbDevice);
		
		System.out.println("New Device implementation created!");
	}

	
	private boolean reconnect(UsbDevice usbDevice, String serialNumber) 
	{
		/* Need to check for existing DeviceImp for this UsbDevice */
		return false;
	}


	private boolean isKnownPosDevice(short pId, short vId) 
	{
		return true;
	}


	public void createDeviceImp(UsbHub usbHub) throws Exception
	{
		List usbDevices = usbHub.getAttachedUsbDevices();
		Iterator iterator = usbDevices.iterator();
		while (iterator.hasNext()) 
		{
			createDeviceImp((UsbDevice)iterator.next());
		}
	}


	/**
	 * Exceptions are printed and swallowed, so a failing device does not propagate out of the USB
	 * services callback.
	 */
	public void usbDeviceAttached(UsbServicesEvent event)
	{
		System.out.println("->usbDeviceAttached()");
		try
		{
			createDeviceImp((UsbDevice)event.getUsbDevice());
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		System.out.println("<-usbDeviceAttached()");
	}


	private UsbServicesListener usbServicesListener = new UsbServicesL();
	private UsbServices usbServices = null;
	private List processedDevices = new Vector();

	class UsbServicesL implements UsbServicesListener 
	{
		public void usbDeviceAttached(UsbServicesEvent event) 
		{
			SimpleDetection.this.usbDeviceAttached(event);
		}

		public void usbDeviceDetached(UsbServicesEvent event) 
		{

		}
	}

}
