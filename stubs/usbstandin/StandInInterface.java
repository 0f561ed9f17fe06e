/*
 * Stands in for a USB interface as a USB host presents it, for the stand-in USB host
 * (StandInServices): its endpoints and whether this program has claimed it.
 */
package usbstandin;

import java.util.ArrayList;
import java.util.List;

import javax.usb.UsbClaimException;
import javax.usb.UsbConfiguration;
import javax.usb.UsbEndpoint;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfaceDescriptor;
import javax.usb.UsbInterfacePolicy;

class StandInInterface implements UsbInterface {
	private final UsbConfiguration configuration;
	private final Descriptors.Interface descriptor;
	private final List<UsbEndpoint> lEndpoints = new ArrayList<>();
	private boolean bClaimed;

	StandInInterface(UsbConfiguration configuration, Descriptors.Interface descriptor) {
		this.configuration = configuration;
		this.descriptor = descriptor;
	}

	void add(UsbEndpoint endpoint) {
		lEndpoints.add(endpoint);
	}

	public synchronized void claim() throws UsbClaimException {
		if (bClaimed)
			throw new UsbClaimException("interface already claimed");
		bClaimed = true;
		System.err.println("USB claim interface 0");
	}

	/**
	 * The policy is ignored; javax.usb asks its forceClaim whether to take an interface claimed
	 * elsewhere.
	 */
	public void claim(UsbInterfacePolicy policy) throws UsbClaimException {
		claim();
	}

	public synchronized void release() throws UsbClaimException {
		if (!bClaimed)
			throw new UsbClaimException("interface not claimed");
		bClaimed = false;
		System.err.println("USB release interface 0");
	}

	public synchronized boolean isClaimed() { return bClaimed; }
	public boolean isActive() { return true; }
	/**
	 * Always one alternate setting, number 0, which is this interface itself.
	 */
	public int getNumSettings() { return 1; }
	public byte getActiveSettingNumber() { return 0; }
	public UsbInterface getActiveSetting() { return this; }
	public UsbInterface getSetting(byte n) { return containsSetting(n) ? this : null; }
	public boolean containsSetting(byte n) { return n == 0; }

	public List getSettings() {
		List<UsbInterface> l = new ArrayList<>();
		l.add(this);
		return l;
	}

	public List getUsbEndpoints() { return new ArrayList<>(lEndpoints); }

	public UsbEndpoint getUsbEndpoint(byte nAddress) {
		for (UsbEndpoint ep : lEndpoints)
			if (ep.getUsbEndpointDescriptor().bEndpointAddress() == nAddress)
				return ep;
		return null;
	}

	public boolean containsUsbEndpoint(byte nAddress) { return getUsbEndpoint(nAddress) != null; }
	public UsbConfiguration getUsbConfiguration() { return configuration; }
	public UsbInterfaceDescriptor getUsbInterfaceDescriptor() { return descriptor; }
	public String getInterfaceString() { return null; }
}
