/*
 * Stands in for a USB pipe as a USB host presents it, for the stand-in USB host (StandInServices).
 * As the javax.usb contract says: a pipe opens on a claimed interface; submissions are queued and
 * completed in order, each completion followed by a data event (or an error event) to the pipe's
 * listeners on the pipe's own event thread; an abort completes every pending submission with
 * UsbAbortException. Bulk OUT data goes to the printer device stand-in over the device's TCP link;
 * the bytes the device sends complete the pending bulk IN submissions. The interrupt IN pipe has
 * nothing to send, so its submissions stay pending until aborted.
 */
package usbstandin;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.usb.UsbAbortException;
import javax.usb.UsbConst;
import javax.usb.UsbControlIrp;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbIrp;
import javax.usb.UsbNotClaimedException;
import javax.usb.UsbNotOpenException;
import javax.usb.UsbPipe;
import javax.usb.event.UsbPipeDataEvent;
import javax.usb.event.UsbPipeErrorEvent;
import javax.usb.event.UsbPipeListener;
import javax.usb.util.DefaultUsbIrp;

class StandInPipe implements UsbPipe {
	private final StandInEndpoint endpoint;
	private final boolean bBulk, bIn;
	private final List<UsbPipeListener> lListeners = new CopyOnWriteArrayList<>();
	private final LinkedList<UsbIrp> lPending = new LinkedList<>();
	private final ExecutorService events = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "USB pipe");
		t.setDaemon(true);
		return t;
	});
	private boolean bOpen;
	private DeviceLink link;

	StandInPipe(StandInEndpoint endpoint) {
		this.endpoint = endpoint;
		bBulk = endpoint.getType() == UsbConst.ENDPOINT_TYPE_BULK;
		bIn = endpoint.getDirection() == UsbConst.ENDPOINT_DIRECTION_IN;
	}

	private String name() {
		return String.format("%02X", endpoint.getUsbEndpointDescriptor().bEndpointAddress() & 0xFF);
	}

	public synchronized void open() throws UsbException {
		if (!endpoint.getUsbInterface().isClaimed())
			throw new UsbNotClaimedException("interface not claimed");
		if (bOpen)
			throw new UsbException("pipe already open");
		if (bBulk) {
			link = ((StandInDevice) endpoint.getUsbInterface().getUsbConfiguration().getUsbDevice()).openLink();
			if (bIn)
				link.setInPipe(this);
		}
		bOpen = true;
		System.err.println("USB open pipe " + name());
	}

	public synchronized void close() throws UsbException {
		checkOpen();
		if (!lPending.isEmpty())
			throw new UsbException("pipe still busy");
		if (bBulk) {
			if (bIn)
				link.setInPipe(null);
			((StandInDevice) endpoint.getUsbInterface().getUsbConfiguration().getUsbDevice()).closeLink();
			link = null;
		}
		bOpen = false;
		System.err.println("USB close pipe " + name());
	}

	private void checkOpen() {
		if (!bOpen)
			throw new UsbNotOpenException("pipe not open");
	}

	public boolean isActive() { return true; }
	public synchronized boolean isOpen() { return bOpen; }
	public UsbEndpoint getUsbEndpoint() { return endpoint; }

	public int syncSubmit(byte[] ab) throws UsbException {
		UsbIrp irp = new DefaultUsbIrp(ab);
		syncSubmit(irp);
		return irp.getActualLength();
	}

	public UsbIrp asyncSubmit(byte[] ab) throws UsbException {
		UsbIrp irp = new DefaultUsbIrp(ab);
		asyncSubmit(irp);
		return irp;
	}

	public void syncSubmit(UsbIrp irp) throws UsbException {
		asyncSubmit(irp);
		irp.waitUntilComplete();
		if (irp.isUsbException())
			throw irp.getUsbException();
	}

	public synchronized void asyncSubmit(UsbIrp irp) throws UsbException {
		checkOpen();
		if (irp == null)
			throw new IllegalArgumentException("no irp");
		lPending.add(irp);
		if (!bIn)
			events.execute(() -> send(irp));
		else if (bBulk)
			deliver();
	}

	/** Writes an OUT submission to the device, unless it was aborted first. */
	private void send(UsbIrp irp) {
		DeviceLink l;
		synchronized (this) {
			if (!lPending.contains(irp))
				return;
			l = link;
		}
		UsbException ue = null;
		try {
			l.write(irp.getData(), irp.getOffset(), irp.getLength());
			irp.setActualLength(irp.getLength());
		} catch (IOException e) {
			ue = new UsbException("device stand-in: " + e.getMessage());
		}
		synchronized (this) {
			if (lPending.remove(irp))
				complete(irp, ue);
		}
	}

	/** Completes pending bulk IN submissions with what the device has sent; called by the link too. */
	synchronized void deliver() {
		while (!lPending.isEmpty() && link.available() > 0) {
			UsbIrp irp = lPending.removeFirst();
			irp.setActualLength(link.take(irp.getData(), irp.getOffset(), irp.getLength()));
			complete(irp, null);
		}
	}

	/** Completes the submission and tells the listeners, in submission order, on the event thread. */
	private void complete(UsbIrp irp, UsbException ue) {
		events.execute(() -> {
			irp.setUsbException(ue);
			irp.complete();
			for (UsbPipeListener l : lListeners)
				if (ue == null)
					l.dataEventOccurred(new UsbPipeDataEvent(this, irp));
				else
					l.errorEventOccurred(new UsbPipeErrorEvent(this, irp));
		});
	}

	/**
	 * Lists of submissions throw here, while javax.usb submits each one in order.
	 */
	public void syncSubmit(List l) { throw new UnsupportedOperationException(); }
	public void asyncSubmit(List l) { throw new UnsupportedOperationException(); }

	public synchronized void abortAllSubmissions() {
		checkOpen();
		while (!lPending.isEmpty())
			complete(lPending.removeFirst(), new UsbAbortException());
	}

	public UsbIrp createUsbIrp() { return new DefaultUsbIrp(); }
	public UsbControlIrp createUsbControlIrp(byte bmRequestType, byte bRequest, short wValue, short wIndex) { throw new UnsupportedOperationException(); }
	public void addUsbPipeListener(UsbPipeListener l) { lListeners.add(l); }
	public void removeUsbPipeListener(UsbPipeListener l) { lListeners.remove(l); }
}
