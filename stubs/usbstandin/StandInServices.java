/*
 * Stands in for a USB host (the javax.usb implementation) where no printer is attached: a root hub
 * with one receipt printer (model 776) on port 1. The printer's bulk OUT bytes go over TCP to the
 * printer device stand-in (devicestandin.PrinterStandIn) on 127.0.0.1, port from the system
 * property usbstandin.port (default 9100); what it sends back completes the bulk IN submissions.
 * Selected by a javax.usb.properties first on the class path:
 * javax.usb.services = usbstandin.StandInServices
 */
package usbstandin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.Version;
import javax.usb.event.UsbServicesListener;

public class StandInServices implements UsbServices {
	/** What jpos.xml names for the printer on commChannel=usb: USBPortID, productID, vendorID. */
	static final String PRODUCT = "A776";
	static final int PRODUCT_ID = 776, VENDOR_ID = 1497;

	private final StandInHub rootHub = new StandInHub();
	private final List<UsbServicesListener> lListeners = new CopyOnWriteArrayList<>();

	public StandInServices() {
		// Unlike a real javax.usb host, which enumerates attached hardware, the tree here is fixed
		// once.
		rootHub.attach(StandInDevice.printer(PRODUCT, VENDOR_ID, PRODUCT_ID));
	}

	public UsbHub getRootUsbHub() {
		return rootHub;
	}

	/** The printer stays attached, so no listener is ever told of an attach or detach. */
	public void addUsbServicesListener(UsbServicesListener l) {
		lListeners.add(l);
	}

	public void removeUsbServicesListener(UsbServicesListener l) {
		lListeners.remove(l);
	}

	public String getApiVersion() {
		return Version.getApiVersion();
	}

	public String getImpVersion() {
		return "1.0";
	}

	public String getImpDescription() {
		return "USB host stand-in: root hub, printer " + PRODUCT + " on port 1, device on 127.0.0.1:" + DeviceLink.port();
	}
}
