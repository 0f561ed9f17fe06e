/*
 * Prints USB descriptor and topology details to standard output as an indented text tree. Each
 * utilShow method has an int form, which turns a space count into a pad string, and a string form,
 * which prints one field per line after that pad. A configuration prints its interfaces, each
 * interface prints its descriptor and endpoints, and each endpoint prints its descriptor, with
 * every level adding INDENT to the pad. Endpoint direction and type bytes are named through the
 * shared UsbConstants table, and arrayLine formats raw bytes as hex.
 */
package com.bradalor.javapos.io.usb.util;

import java.util.Arrays;
import java.util.Iterator;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbEndpointDescriptor;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfaceDescriptor;

public class UsbShow {

	/**
	 * A single shared instance is kept because the constant table belongs to each UsbConstants
	 * instance rather than being static.
	 */
	static final UsbConstants uc = new UsbConstants();
	static final String INDENT = "  ";

	/**
	 * Prints s after nPad spaces and returns the padding. A negative nPad throws
	 * NegativeArraySizeException in makePad.
	 */
	public static String msg(int nPad, String s){
		String t = makePad(nPad);
		System.out.println(t+s);

		return t;
	}
	
	/**
	 * Builds nPad space bytes and decodes them with the platform charset. Zero gives an empty
	 * string.
	 */
	public static String makePad(int nPad) {
		byte[] aPad = new byte[nPad];
		Arrays.fill(aPad, (byte) ' ');
		String t = new String(aPad);
		return t;
	}

	/**
	 * t is already a pad string, so this prints t directly before s with no further padding.
	 */
	public static void msg(String t, String s) {
		msg(t + s);
	}

	public static void msg() {

	}

	public static void msg(int n) {
		msg("Message number:", n);
	}

	/**
	 * For example, msg("count", 3) prints "count 3".
	 */
	public static void msg(String s, int n) {
		msg(s + " " + n);
	}

	public static void msg(String s) {
		System.out.println(s);
	}

	public static void msg1(String s) {
	}

	public static void msg2(String s) {
	}

	public static void msg3(String s) {
	}

	public static void msgx(String s) {
		System.out.println(s);
	}

	public static void utilShowUsbDeviceDescriptor(int indent, UsbDeviceDescriptor uObj) {
		// The int overloads only build the pad with makePad, so a negative indent throws before
		// anything is printed.
		utilShowUsbDeviceDescriptor(makePad(indent), uObj);
	}

	/**
	 * instanceof also rejects null, so a null descriptor prints the "Not a" line instead of
	 * throwing. Any exception skips the remaining fields and prints one unpadded message; lines
	 * already printed stay. Every utilShow method follows this pattern.
	 */
	public static void utilShowUsbDeviceDescriptor(String s, UsbDeviceDescriptor uObj) {
		if (uObj instanceof UsbDeviceDescriptor) {
			try {
				msg(s, "bcdDevice: " + uObj.bcdDevice());
				msg(s, "bcdUSB: " + uObj.bcdUSB());
				msg(s, "bDeviceClass: " + uObj.bDeviceClass());
				msg(s, "bDeviceProtocol: " + uObj.bDeviceProtocol());
				msg(s, "bDeviceSubClass: " + uObj.bDeviceSubClass());
				msg(s, "bMaxPacketsize0: " + uObj.bMaxPacketSize0());
				msg(s, "bNumConfigurations: " + uObj.bNumConfigurations());
				msg(s, "idProduct: " + uObj.idProduct());
				msg(s, "idVendor: " + uObj.idVendor());
				msg(s, "iManufacturer: " + uObj.iManufacturer());
				msg(s, "iProduct: " + uObj.iProduct());
				msg(s, "iSerialNumber: " + uObj.iSerialNumber());
			} catch (Exception x) {
				msg("utilShowUsbDeviceDescriptor exception: " + x.getMessage());
			}
		} else {
			msg("Not a UsbDeviceDescriptor");
		}
	}

	public static void utilShowUsbConfiguration(int indent, UsbConfiguration ucnf) {
		utilShowUsbConfiguration(makePad(indent), ucnf);
	}

	public static void utilShowUsbConfiguration(String s, UsbConfiguration ucnf) {
		if (ucnf instanceof UsbConfiguration) {
			try {
				msg(s, "Configuration string: " + ucnf.getConfigurationString());
				msg(s, "Configuration is " + (ucnf.isActive() ? "active" : "inactive"));
				msg(s, "Interfaces");
				// u numbers interfaces from 1. The post-increment in the End line advances u only
				// after both lines for an interface have used the same number.
				int u = 1;
				for (Iterator i = ucnf.getUsbInterfaces().iterator(); i.hasNext();) {
					String s1 = s + INDENT;
					msg(s1, "Interface " + u);
					utilShowUsbInterface(s1 + INDENT, (UsbInterface) i.next());
					msg(s1 + " ", "End Interface " + (u++));
				}
				msg(s, "End Interfaces");
			} catch (Exception x) {
				msg("utilShowUsbConfiguration exception: " + x.getMessage());
			}
		} else {
			msg("Not a usb configuration");
		}
	}

	public static void utilShowUsbInterface(int indent, UsbInterface uObj) {
		utilShowUsbInterface(makePad(indent), uObj);
	}

	public static void utilShowUsbInterface(String s, UsbInterface uObj) {
		if (uObj instanceof UsbInterface) {
			try {
				String s1 = s + INDENT;
				msg(s, "Interface string: " + uObj.getInterfaceString());
				// Reports whether the interface holds an endpoint at address 0x81, the same value
				// kept in Utils.PING_ENDPOINT_ADDRESS.
				msg(s, "Endpoint -1? " + uObj.containsUsbEndpoint((byte) 0x81));
				msg(s, "Active Setting=" + uObj.getActiveSetting());
				msg(s, "Active? " + uObj.isActive());
				msg(s, "claimed? " + uObj.isClaimed());
				msg(s, "Number of alternate settings=" + uObj.getNumSettings());
				msg(s, "InterfaceDescriptor");
				// The descriptor prints one INDENT deeper than the interface's own fields.
				utilShowUsbInterfaceDescriptor(s1,	uObj.getUsbInterfaceDescriptor());
				msg(s, "End InterfaceDescriptor");
				msg(s, "Endpoints");
				// Each endpoint heading sits one INDENT under the Endpoints line, and its fields
				// sit two INDENTs down.
				for (Iterator i = uObj.getUsbEndpoints().iterator(); i.hasNext();) {
					msg(s1, "Endpoint");
					utilShowUsbEndpoint(s1 + INDENT, (UsbEndpoint) i.next());
					msg(s1, "End Endpoint");
				}
				msg(s, "End Endpoints");
			} catch (Exception x) {
				msg("utilShowUsbInterface exception: " + x.getMessage());
			}
		} else {
			msg("Not a usb interface");
		}
	}

	public static void utilShowUsbInterfaceDescriptor(int indent, UsbInterfaceDescriptor uObj) {
		utilShowUsbInterfaceDescriptor(makePad(indent), uObj);
	}

	public static void utilShowUsbInterfaceDescriptor(String s, UsbInterfaceDescriptor uObj) {
		if (uObj instanceof UsbInterfaceDescriptor) {
			try {
				msg(s, "bAlternateSetting: " + uObj.bAlternateSetting());
				msg(s, "bInterfaceClass: " + uObj.bInterfaceClass());
				msg(s, "bInterfaceNumber: " + uObj.bInterfaceNumber());
				msg(s, "bInterfaceProtocol: " + uObj.bInterfaceProtocol());
				msg(s, "bInterfaceSubClass: " + uObj.bInterfaceSubClass());
				msg(s, "bNumEndpoints: " + uObj.bNumEndpoints());
				msg(s, "iInterface: " + uObj.iInterface());
			} catch (Exception x) {
				msg("utilShowUsbInterfaceDescriptor exception: " + x.getMessage());
			}
		} else {
			msg("Not a UsbInterfaceDescriptor");
		}
	}
	
	public static void utilShowUsbEndpoint(int indent, UsbEndpoint uObj) {
		utilShowUsbEndpoint(makePad(indent), uObj);
	}

	public static void utilShowUsbEndpoint(String s, UsbEndpoint uObj) {
		if (uObj instanceof UsbEndpoint) {
			try {
				String s1 = s + INDENT;
				// Both bytes are looked up in the endpoint row, which returns the first entry with
				// an equal byte. Direction 0x80 gives ENDPOINT_DIRECTION_IN, and type 0x02 gives
				// ENDPOINT_TYPE_BULK.
				String sdir = uc.getString(UsbConstants.CONST_TYPE_ENP,
									uObj.getDirection());
				String styp = uc.getString(UsbConstants.CONST_TYPE_ENP,
									uObj.getType());
				// The raw bytes print as signed Java values, so an IN direction shows as -128.
				msg(s, "Direction #" + uObj.getDirection() + " Type#" + uObj.getType());			
				msg(s, "Direction: " + sdir);
				msg(s, "Type: " + styp );				
				msg(s, "Descriptor");
				utilShowUsbEndpointDescriptor(s1, uObj.getUsbEndpointDescriptor());
				msg(s, "End Descriptor");
			} catch (Exception x) {
				msg("utilShowUsbEndpoint exception: " + x.getMessage());
			}
		} else {
			msg("Not a UsbEndpoint");
		}
	}

	public static void utilShowUsbEndpointDescriptor(int indent, UsbEndpointDescriptor uObj) {
		utilShowUsbEndpointDescriptor(makePad(indent), uObj);
	}

	public static void utilShowUsbEndpointDescriptor(String s, UsbEndpointDescriptor uObj) {
		if (uObj instanceof UsbEndpointDescriptor) {
			try {
				// Byte fields print signed, so an address of 0x81 appears as -127.
				msg(s, "EndpointAddress: " + uObj.bEndpointAddress());
				msg(s, "Interval: " + uObj.bInterval());
				msg(s, "Attributes: " + uObj.bmAttributes());
				msg(s, "MaxPacketSize: " + uObj.wMaxPacketSize());
			} catch (Exception x) {
				msg("utilShowUsbEndpointDescriptor exception: " + x.getMessage());
			}
		} else {
			msg("Not a UsbEndpointDescriptor");
		}
	}

	/**
	 * Joins the bytes in hex, separated by commas. Integer.toHexString sign-extends, so {0x0A,
	 * (byte)0x81} becomes "a,ffffff81". An empty array returns "Bad string", and a null array
	 * throws NullPointerException.
	 */
	public static String arrayLine( byte[] aData ) {
		String s = "Bad string";
		int i,len = aData.length;
		if ( 0 < len ) {
			// The capacity is only an initial size; the buffer grows when sign-extended entries
			// need eight digits.
			StringBuffer sb = new StringBuffer( 4 * len );
			// The loop stops one short, so i ends on the last index, which is appended after the
			// loop without a trailing comma.
			for ( i=0; i < (len-1); i++) {
				sb.append( Integer.toHexString( aData[i] ) + "," );
			}
			sb.append( Integer.toHexString( aData[i] ) + "" );
			s = new String(sb);
		}
		return s;
	}
					
}
