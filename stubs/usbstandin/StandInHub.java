/*
 * Stands in for the root hub of a USB host, for the stand-in USB host (StandInServices): its ports
 * and the devices attached to them.
 */
package usbstandin;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbHub;
import javax.usb.UsbPort;

class StandInHub extends StandInDevice implements UsbHub {
	private final List<UsbPort> lPorts = new ArrayList<>();

	StandInHub() {
		super(new Descriptors.Device(9, 0, 0, 1), "root hub", null);
	}

	/** Attaches the device to a new port, numbered from 1. */
	void attach(StandInDevice device) {
		Port port = new Port((byte) (lPorts.size() + 1), device);
		device.setParentUsbPort(port);
		lPorts.add(port);
	}

	public boolean isUsbHub() { return true; }
	public byte getNumberOfPorts() { return (byte) lPorts.size(); }
	public List getUsbPorts() { return new ArrayList<>(lPorts); }
	public UsbPort getUsbPort(byte n) { return n >= 1 && n <= lPorts.size() ? lPorts.get(n - 1) : null; }
	public boolean isRootUsbHub() { return true; }

	public List getAttachedUsbDevices() {
		List<UsbDevice> l = new ArrayList<>();
		for (UsbPort port : lPorts)
			l.add(port.getUsbDevice());
		return l;
	}

	class Port implements UsbPort {
		final byte nNumber;
		final UsbDevice device;

		Port(byte nNumber, UsbDevice device) {
			this.nNumber = nNumber;
			this.device = device;
		}

		public byte getPortNumber() { return nNumber; }
		public UsbHub getUsbHub() { return StandInHub.this; }
		public UsbDevice getUsbDevice() { return device; }
		public boolean isUsbDeviceAttached() { return true; }
	}
}
