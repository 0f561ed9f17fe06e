/*
 * Stands in for the USB cable between the stand-in USB host (StandInServices) and the printer: a
 * TCP connection to the printer device stand-in on 127.0.0.1, port from the system property
 * usbstandin.port (default 9100). Bytes the device sends wait here, as in the device's IN buffer,
 * until a bulk IN submission takes them; bytes that follow within one USB frame (1 ms) arrive
 * together.
 */
package usbstandin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.usb.UsbException;

class DeviceLink {
	private final Socket socket;
	private final OutputStream out;
	/** The device's IN buffer: bytes nStart..nEnd of abBuf. */
	private byte[] abBuf = new byte[4096];
	private int nStart, nEnd;
	private StandInPipe pipeIn;

	static int port() {
		return Integer.getInteger("usbstandin.port", 9100);
	}

	DeviceLink() throws UsbException {
		try {
			socket = new Socket(InetAddress.getLoopbackAddress(), port());
			out = socket.getOutputStream();
		} catch (IOException e) {
			throw new UsbException("no printer device stand-in on 127.0.0.1:" + port() + ": " + e.getMessage());
		}
		Thread t = new Thread(this::read, "USB device link");
		t.setDaemon(true);
		t.start();
	}

	synchronized void setInPipe(StandInPipe pipe) {
		pipeIn = pipe;
	}

	void write(byte[] ab, int nOffset, int nLength) throws IOException {
		out.write(ab, nOffset, nLength);
		out.flush();
	}

	/** Reads what the device sends until the connection closes. */
	private void read() {
		try {
			InputStream in = socket.getInputStream();
			byte[] ab = new byte[4096];
			for (int n; (n = in.read(ab)) > 0; ) {
				while (n < ab.length) {
					Thread.sleep(1);
					int m = Math.min(in.available(), ab.length - n);
					if (m == 0)
						break;
					n += in.read(ab, n, m);
				}
				StandInPipe pipe;
				synchronized (this) {
					if (nEnd + n > abBuf.length) {
						byte[] a = new byte[Math.max(abBuf.length, 2 * (nEnd - nStart + n))];
						System.arraycopy(abBuf, nStart, a, 0, nEnd - nStart);
						nEnd -= nStart;
						nStart = 0;
						abBuf = a;
					}
					System.arraycopy(ab, 0, abBuf, nEnd, n);
					nEnd += n;
					pipe = pipeIn;
				}
				if (pipe != null)
					pipe.deliver();
			}
		} catch (IOException | InterruptedException e) {
			// connection closed
		}
	}

	synchronized int available() {
		return nEnd - nStart;
	}

	/** Moves up to nLength buffered bytes into ab and returns how many. */
	synchronized int take(byte[] ab, int nOffset, int nLength) {
		int n = Math.min(nLength, nEnd - nStart);
		System.arraycopy(abBuf, nStart, ab, nOffset, n);
		nStart += n;
		return n;
	}

	void close() {
		try {
			socket.close();
		} catch (IOException e) {
		}
	}
}
