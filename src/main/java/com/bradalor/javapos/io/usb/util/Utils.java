package com.bradalor.javapos.io.usb.util;

import com.bradalor.javapos.io.usb.UsbIOException;

import java.util.Iterator;
import java.util.List;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbEndpoint;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfaceDescriptor;

public class Utils {

	public static final byte PING_ENDPOINT_ADDRESS = (byte)0x81;
	
	public static final int DEVICE_PORT_ID = 0;
	public static final int DEVICE_PRODUCT_ID = 1;
	public static final int DEVICE_VENDOR_ID = 2;
	public static final int DEVICE_ENTRIES = 3;	

	/**
	 * Two arrays match when they have the same length and each pair is equal as text. Otherwise an
	 * element of second may match once it is parsed as an int and masked to 16 bits, so "-1"
	 * matches "65535". Only second is converted this way. A null element in first throws
	 * NullPointerException.
	 */
	public static boolean match(String[] first, String[] second) {

		if ((first == null) || (second == null)) {
			return false;
		} else if (first.length != second.length) {
			return false;
		}
		// must be the same length...
		boolean bRC = true;
		for (int i = 0; i < first.length; i++) {
			if (!first[i].equals(second[i])) {
				/* if we fail the direct test, convert to unsigned 16 bit and compare */
				try {
					int intTmp = (Integer.parseInt(second[i]) & 0xffff);
					String strTmp = Integer.toString(intTmp);
					if ( !first[i].equals(strTmp) ) {
						bRC = false;
						break;
					}
				} catch (Exception e) {
					// This catches the NumberFormatException from a non-numeric string in second.
					bRC = false; // Not a number, strings don't match
					break;
				}
			}
		}
		return bRC;
	}

	/**
	 * getPingInterface returns the UsbInterface of the passed UsbDevice that
	 * has a ping-able endpoint, or that has exactly two endpoints. It returns
	 * null if no appropriate UsbInterface is found
	 */
	public static UsbInterface getPingInterface(UsbDevice usbDevice) throws UsbIOException {
		UsbInterface usbInterface = null;
		String product = null;
		// This call sits outside the try, so a failure here is not wrapped in UsbIOException.
		List usbConfigs = usbDevice.getUsbConfigurations();
		try{
			product = usbDevice.getProductString();
		}catch(Exception ex){
			//the result is not used; a failure is only reported
			System.out.println("Exception getting product string??");
		}
		for (Iterator i = usbConfigs.iterator(); i.hasNext();) {
			UsbConfiguration uObj = (UsbConfiguration) i.next();
			try {
				List ifs = uObj.getUsbInterfaces();
				for (Iterator j = ifs.iterator(); (j.hasNext()); ) {
					UsbInterface ifx = (UsbInterface) j.next();					
					UsbInterfaceDescriptor usbidesc = ifx.getUsbInterfaceDescriptor();					
					// An interface with three endpoints qualifies only if one of them is interrupt
					// IN. One with two endpoints is accepted without checking its endpoints.
					// Configurations and interfaces are scanned in list order.
					if ( usbidesc.bNumEndpoints() == 3) {
						for (Iterator k = ifx.getUsbEndpoints().iterator(); k.hasNext();) {
							boolean bRC = isPingPossible((UsbEndpoint) k.next());
							if (bRC) { 
								usbInterface = ifx;
								//the first matching interface is used, the rest
								//are not inspected
								return usbInterface;
							}
						}
					} else if( usbidesc.bNumEndpoints() == 2) {
						usbInterface = ifx;
						return usbInterface;
					}
				}
			} catch (Exception x) {
				// Any failure while scanning is rethrown as UsbIOException with the cause kept, so
				// callers see one exception type.
				throw new UsbIOException("getPingInterface exception thrown", x);
			}
		}
		// Reached only when nothing qualified, so the result is null.
		return usbInterface;
	}

	public static boolean isPingPossible(UsbEndpoint usbEndpoint) {
		/*
		 * A ping endpoint is an input endpoint of interrupt type
		 */
		if ((usbEndpoint.getDirection() == UsbConst.ENDPOINT_DIRECTION_IN) &&
				(usbEndpoint.getType() == UsbConst.ENDPOINT_TYPE_INTERRUPT)) {
			return true;
		} else {
			return false;
		}
	}

	public static byte getUsbEndpointAddress(UsbEndpoint usbEndpoint) {
		return usbEndpoint.getUsbEndpointDescriptor().bEndpointAddress();
	}

	public static UsbEndpoint getPingEndpoint(UsbInterface usbInterface) {
		return getSpecificEndpoint(usbInterface, UsbConst.ENDPOINT_TYPE_INTERRUPT, UsbConst.ENDPOINT_DIRECTION_IN);
	}
	
	public static UsbEndpoint getBulkInEndpoint( UsbInterface usbInterface ) {
		return getSpecificEndpoint(usbInterface, UsbConst.ENDPOINT_TYPE_BULK, UsbConst.ENDPOINT_DIRECTION_IN);		
	}

	public static UsbEndpoint getBulkOutEndpoint( UsbInterface usbInterface ) {
		return getSpecificEndpoint(usbInterface, UsbConst.ENDPOINT_TYPE_BULK, UsbConst.ENDPOINT_DIRECTION_OUT);		
	}	
	
	/**
	 * Returns the first endpoint matching both type and direction, or null when the interface has
	 * none.
	 */
	private static UsbEndpoint getSpecificEndpoint(UsbInterface usbInterface, byte type, byte direction) {
		UsbEndpoint result = null;
		for (Iterator k = usbInterface.getUsbEndpoints().iterator(); k.hasNext();) {
			UsbEndpoint uep = (UsbEndpoint) k.next();
			if ( (uep.getDirection() == direction) &&
					(uep.getType() == type)) {
				result = uep;
				break;
			}
		}
		return result;
	}										
}
