/*
 * Stands in for a USB device as a USB host presents it, for the stand-in USB host
 * (StandInServices): its descriptor, product string and configuration. For the printer it holds the
 * TCP link to the printer device stand-in while a bulk pipe is open.
 */
package usbstandin;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbConfiguration;
import javax.usb.UsbConst;
import javax.usb.UsbControlIrp;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbPort;
import javax.usb.UsbStringDescriptor;
import javax.usb.event.UsbDeviceListener;
import javax.usb.util.DefaultUsbControlIrp;

class StandInDevice implements UsbDevice {
	private final Descriptors.Device descriptor;
	private final String sProduct;
	private final UsbConfiguration configuration;
	private UsbPort parentPort;
	private DeviceLink link;
	private int nBulkOpen;

	StandInDevice(Descriptors.Device descriptor, String sProduct, UsbConfiguration configuration) {
		this.descriptor = descriptor;
		this.sProduct = sProduct;
		this.configuration = configuration;
	}

	/** The printer: one interface with interrupt IN 0x81, bulk OUT 0x02 and bulk IN 0x82. */
	static StandInDevice printer(String sProduct, int nVendor, int nProduct) {
		StandInConfiguration cfg = new StandInConfiguration(new Descriptors.Configuration(3));
		StandInDevice device = new StandInDevice(new Descriptors.Device(0, nVendor, nProduct, 2), sProduct, cfg);
		StandInInterface ifc = new StandInInterface(cfg, new Descriptors.Interface(3));
		ifc.add(new StandInEndpoint(ifc, new Descriptors.Endpoint(0x81, UsbConst.ENDPOINT_TYPE_INTERRUPT, 8, 10)));
		ifc.add(new StandInEndpoint(ifc, new Descriptors.Endpoint(0x02, UsbConst.ENDPOINT_TYPE_BULK, 64, 0)));
		ifc.add(new StandInEndpoint(ifc, new Descriptors.Endpoint(0x82, UsbConst.ENDPOINT_TYPE_BULK, 64, 0)));
		cfg.setUsbDevice(device, ifc);
		return device;
	}

	void setParentUsbPort(UsbPort port) {
		parentPort = port;
	}

	/** Called by a bulk pipe that opens: the first one connects to the device stand-in. */
	synchronized DeviceLink openLink() throws UsbException {
		if (link == null)
			link = new DeviceLink();
		nBulkOpen++;
		return link;
	}

	/** Called by a bulk pipe that closes: the last one disconnects. */
	synchronized void closeLink() {
		if (--nBulkOpen == 0) {
			link.close();
			link = null;
		}
	}

	public UsbPort getParentUsbPort() { return parentPort; }
	public boolean isUsbHub() { return false; }
	public String getManufacturerString() { return null; }
	public String getSerialNumberString() { return null; }
	public String getProductString() { return sProduct; }
	public Object getSpeed() { return UsbConst.DEVICE_SPEED_FULL; }

	public List getUsbConfigurations() {
		List<UsbConfiguration> l = new ArrayList<>();
		if (configuration != null)
			l.add(configuration);
		return l;
	}

	public UsbConfiguration getUsbConfiguration(byte n) { return containsUsbConfiguration(n) ? configuration : null; }
	public boolean containsUsbConfiguration(byte n) { return configuration != null && n == 1; }
	public byte getActiveUsbConfigurationNumber() { return (byte) (configuration != null ? 1 : 0); }
	public UsbConfiguration getActiveUsbConfiguration() { return configuration; }
	public boolean isConfigured() { return configuration != null; }
	public UsbDeviceDescriptor getUsbDeviceDescriptor() { return descriptor; }

	public String getString(byte n) {
		return n != 0 && n == descriptor.iProduct() ? sProduct : null;
	}

	/**
	 * Control transfers, string descriptors and device listeners throw here, while javax.usb's
	 * UsbDevice carries them out on the device.
	 */
	public UsbStringDescriptor getUsbStringDescriptor(byte n) { throw new UnsupportedOperationException(); }
	public void syncSubmit(UsbControlIrp irp) { throw new UnsupportedOperationException(); }
	public void asyncSubmit(UsbControlIrp irp) { throw new UnsupportedOperationException(); }
	public void syncSubmit(List l) { throw new UnsupportedOperationException(); }
	public void asyncSubmit(List l) { throw new UnsupportedOperationException(); }

	public UsbControlIrp createUsbControlIrp(byte bmRequestType, byte bRequest, short wValue, short wIndex) {
		return new DefaultUsbControlIrp(bmRequestType, bRequest, wValue, wIndex);
	}

	public void addUsbDeviceListener(UsbDeviceListener l) { throw new UnsupportedOperationException(); }
	public void removeUsbDeviceListener(UsbDeviceListener l) { throw new UnsupportedOperationException(); }
}
