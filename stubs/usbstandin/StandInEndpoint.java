/*
 * Stands in for a USB endpoint as a USB host presents it, for the stand-in USB host
 * (StandInServices): its descriptor and its one pipe.
 */
package usbstandin;

import javax.usb.UsbConst;
import javax.usb.UsbEndpoint;
import javax.usb.UsbEndpointDescriptor;
import javax.usb.UsbInterface;
import javax.usb.UsbPipe;

class StandInEndpoint implements UsbEndpoint {
	private final UsbInterface ifc;
	private final Descriptors.Endpoint descriptor;
	private final StandInPipe pipe;

	StandInEndpoint(UsbInterface ifc, Descriptors.Endpoint descriptor) {
		this.ifc = ifc;
		this.descriptor = descriptor;
		pipe = new StandInPipe(this);
	}

	public UsbInterface getUsbInterface() { return ifc; }
	public UsbEndpointDescriptor getUsbEndpointDescriptor() { return descriptor; }
	public byte getDirection() { return (byte) (descriptor.bEndpointAddress() & UsbConst.ENDPOINT_DIRECTION_MASK); }
	public byte getType() { return (byte) (descriptor.bmAttributes() & UsbConst.ENDPOINT_TYPE_MASK); }
	public UsbPipe getUsbPipe() { return pipe; }
}
