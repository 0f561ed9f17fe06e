/*
 * Stands in for the active configuration of a USB device as a USB host presents it, for the
 * stand-in USB host (StandInServices): one interface.
 */
package usbstandin;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConfigurationDescriptor;
import javax.usb.UsbDevice;
import javax.usb.UsbInterface;

class StandInConfiguration implements UsbConfiguration {
	private final Descriptors.Configuration descriptor;
	private UsbDevice device;
	private UsbInterface ifc;

	StandInConfiguration(Descriptors.Configuration descriptor) {
		this.descriptor = descriptor;
	}

	void setUsbDevice(UsbDevice device, UsbInterface ifc) {
		this.device = device;
		this.ifc = ifc;
	}

	public boolean isActive() { return true; }

	public List getUsbInterfaces() {
		List<UsbInterface> l = new ArrayList<>();
		l.add(ifc);
		return l;
	}

	public UsbInterface getUsbInterface(byte n) { return containsUsbInterface(n) ? ifc : null; }
	public boolean containsUsbInterface(byte n) { return n == 0; }
	public UsbDevice getUsbDevice() { return device; }
	public UsbConfigurationDescriptor getUsbConfigurationDescriptor() { return descriptor; }
	public String getConfigurationString() { return null; }
}
