/*
 * Stands in for the descriptors a USB host reads from a device (device, configuration, interface,
 * endpoint), for the stand-in USB host (StandInServices). Each keeps the descriptor's bytes as a
 * device sends them and answers its fields from them.
 */
package usbstandin;

import javax.usb.UsbConfigurationDescriptor;
import javax.usb.UsbDescriptor;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpointDescriptor;
import javax.usb.UsbInterfaceDescriptor;

class Descriptors {
	static abstract class Raw implements UsbDescriptor {
		final byte[] ab;

		Raw(int... an) {
			ab = new byte[an.length];
			for (int i = 0; i < an.length; i++)
				ab[i] = (byte) an[i];
		}

		public byte bLength() { return ab[0]; }
		public byte bDescriptorType() { return ab[1]; }

		/** Little-endian 16-bit field at offset i. */
		short u16(int i) { return (short) ((ab[i] & 0xFF) | (ab[i + 1] & 0xFF) << 8); }
	}

	static class Device extends Raw implements UsbDeviceDescriptor {
		/**
		 * Fixed for every device: USB 1.1 (0x0110), bcdDevice 0x0100, control packet size 64, no
		 * manufacturer or serial string, and no configuration for a hub (class 9); a real device's
		 * descriptor carries its own values.
		 */
		Device(int nClass, int nVendor, int nProduct, int iProduct) {
			super(18, 1, 0x10, 0x01, nClass, 0, 0, 64, nVendor & 0xFF, nVendor >> 8, nProduct & 0xFF, nProduct >> 8,
					0x00, 0x01, 0, iProduct, 0, nClass == 9 ? 0 : 1);
		}

		public short bcdUSB() { return u16(2); }
		public byte bDeviceClass() { return ab[4]; }
		public byte bDeviceSubClass() { return ab[5]; }
		public byte bDeviceProtocol() { return ab[6]; }
		public byte bMaxPacketSize0() { return ab[7]; }
		public short idVendor() { return u16(8); }
		public short idProduct() { return u16(10); }
		public short bcdDevice() { return u16(12); }
		public byte iManufacturer() { return ab[14]; }
		public byte iProduct() { return ab[15]; }
		public byte iSerialNumber() { return ab[16]; }
		public byte bNumConfigurations() { return ab[17]; }
	}

	static class Configuration extends Raw implements UsbConfigurationDescriptor {
		/** One interface with nEndpoints endpoints; self-powered. */
		Configuration(int nEndpoints) {
			super(9, 2, 18 + 7 * nEndpoints, 0, 1, 1, 0, 0xC0, 0);
		}

		public short wTotalLength() { return u16(2); }
		public byte bNumInterfaces() { return ab[4]; }
		public byte bConfigurationValue() { return ab[5]; }
		public byte iConfiguration() { return ab[6]; }
		public byte bmAttributes() { return ab[7]; }
		public byte bMaxPower() { return ab[8]; }
	}

	static class Interface extends Raw implements UsbInterfaceDescriptor {
		/** Interface 0 of the printer class (7), bidirectional (subclass 1, protocol 2). */
		Interface(int nEndpoints) {
			super(9, 4, 0, 0, nEndpoints, 7, 1, 2, 0);
		}

		public byte bInterfaceNumber() { return ab[2]; }
		public byte bAlternateSetting() { return ab[3]; }
		public byte bNumEndpoints() { return ab[4]; }
		public byte bInterfaceClass() { return ab[5]; }
		public byte bInterfaceSubClass() { return ab[6]; }
		public byte bInterfaceProtocol() { return ab[7]; }
		public byte iInterface() { return ab[8]; }
	}

	static class Endpoint extends Raw implements UsbEndpointDescriptor {
		Endpoint(int nAddress, int nType, int nMaxPacket, int nInterval) {
			super(7, 5, nAddress, nType, nMaxPacket & 0xFF, nMaxPacket >> 8, nInterval);
		}

		public byte bEndpointAddress() { return ab[2]; }
		public byte bmAttributes() { return ab[3]; }
		public short wMaxPacketSize() { return u16(4); }
		public byte bInterval() { return ab[6]; }
	}
}
