/*
 * Stands in for the printer device: the model 776 receipt printer (receipt and slip stations, two
 * cash drawers, MICR reader, check imager) that the device services reach over TCP through SocketIO
 * (commChannel=ethernet; ImagerCommChannel=ethernet shares that socket; for ImagerCommChannel=
 * ethernetserver it connects to the host's return port, given on the command line, to deliver the
 * image). It answers each command as that printer does, computing every reply from its state, and
 * prints one line per thing it receives. Control lines on standard input or on the control port
 * change the state.
 */
package devicestandin;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

public class PrinterStandIn {
	/** Device state, guarded by oState. nPaper: 0 ok, 1 low, 2 empty; nStation: 0 none, 1 receipt, 2 slip. */
	static final Object oState = new Object();
	static boolean bSlipIn, bCoverOpen;
	static final boolean[] abDrawerOpen = new boolean[2];
	static int nPaper, nStation = 1, nMicrError, nScans;
	static String sMicr = ")021000021) 123456789( 0101", sScanMicr = "";
	/** Application tags set by GS 0xB4, attached to the scanned image by GS 0xB6. */
	static final Map<Integer, String> mPendingTags = new TreeMap<>(), mImageTags = new TreeMap<>();
	static final List<Conn> lConns = new CopyOnWriteArrayList<>();
	/** host:port of the host's image server (ImagerCommChannel=ethernetserver, Ret_PortNumber); null when not given. */
	static String sReturn;

	interface Job { void run() throws Exception; }

	public static void main(String[] args) throws Exception {
		int nPort = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
		int nCtrlPort = args.length > 1 ? Integer.parseInt(args[1]) : 9101;
		sReturn = args.length > 2 ? args[2] : null;
		InetAddress ia = InetAddress.getLoopbackAddress();
		ServerSocket ssDev = new ServerSocket(nPort, 5, ia);
		ServerSocket ssCtrl = new ServerSocket(nCtrlPort, 5, ia);
		start(() -> { for (;;) { Socket s = ssCtrl.accept(); start(() -> controlClient(s)); } });
		start(() -> {
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			for (String sLine; (sLine = br.readLine()) != null; )
				control(sLine);
		});
		log("LISTEN " + ia.getHostAddress() + ":" + nPort + " control " + nCtrlPort);
		// Several connections may be open at once: a model with an imager channel of its own opens a
		// second SocketIO to the same address and port, and a reconnect may overlap the old socket.
		for (;;) {
			Conn c = new Conn(ssDev.accept());
			lConns.add(c);
			start(c::run);
		}
	}

	static void start(Job job) {
		new Thread(() -> {
			try {
				job.run();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}

	static synchronized void log(String s) {
		System.out.println(s);
		System.out.flush();
	}

	static String hex(byte... a) {
		StringBuilder sb = new StringBuilder();
		for (byte b : a)
			sb.append(sb.length() > 0 ? " " : "").append(String.format("%02X", b & 0xFF));
		return sb.toString();
	}

	static void controlClient(Socket s) throws IOException {
		try (s) {
			BufferedReader br = new BufferedReader(new InputStreamReader(s.getInputStream(), ISO_8859_1));
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), ISO_8859_1), true);
			for (String sLine; (sLine = br.readLine()) != null; )
				pw.println(control(sLine));
		}
	}

	/** Applies one control line and returns "OK" or an error line; a change the ASB reports sends one. */
	static String control(String sLine) {
		String sCmd = sLine.trim(), sReply = "OK";
		byte[] aBefore, aAfter;
		synchronized (oState) {
			aBefore = asbBytes();
			if (sCmd.equals("insert slip") || sCmd.equals("remove slip"))
				bSlipIn = sCmd.startsWith("insert");
			else if (sCmd.matches("close drawer( [12])?")) {
				for (int i = 0; i < 2; i++)
					if (sCmd.length() == 12 || sCmd.charAt(13) - '1' == i)
						abDrawerOpen[i] = false;
			} else if (sCmd.matches("open drawer [12]"))
				abDrawerOpen[sCmd.charAt(12) - '1'] = true;
			else if (sCmd.matches("paper (ok|low|empty)"))
				nPaper = sCmd.endsWith("ok") ? 0 : sCmd.endsWith("low") ? 1 : 2;
			else if (sCmd.matches("cover (open|closed)"))
				bCoverOpen = sCmd.endsWith("open");
			else if (sCmd.matches("micr error [1-4]"))
				nMicrError = sCmd.charAt(11) - '0';
			else if (sCmd.startsWith("micr ") && !sCmd.startsWith("micr error"))
				sMicr = sCmd.substring(5);
			else if (sCmd.equals("state"))
				sReply = "OK slip=" + (bSlipIn ? "in" : "out") + " drawer1=" + (abDrawerOpen[0] ? "open" : "closed")
						+ " drawer2=" + (abDrawerOpen[1] ? "open" : "closed") + " paper=" + new String[] { "ok", "low", "empty" }[nPaper]
						+ " cover=" + (bCoverOpen ? "open" : "closed") + " station=" + new String[] { "none", "receipt", "slip" }[nStation]
						+ " micr=" + sMicr;
			else
				sReply = "ERR unknown control: " + sCmd;
			aAfter = asbBytes();
		}
		log("CTRL " + sCmd + " -> " + sReply);
		if (!Arrays.equals(aBefore, aAfter))
			for (Conn c : lConns)
				c.asb();
		return sReply;
	}

	/** Real-time status byte n (1-5): every reply matches x001xx10 so the model routes it as real-time. */
	static int rtByte(int n) {
		boolean bDrawersClosed = !abDrawerOpen[0] && !abDrawerOpen[1];
		switch (n) {
			case 1: return 0x12 | (bDrawersClosed ? 0x04 : 0) | (offline() ? 0x08 : 0);
			case 2: return 0x12 | (bCoverOpen ? 0x04 : 0) | (nPaper == 2 ? 0x20 : 0);
			case 3: return 0x12;
			case 4: return 0x12 | (nPaper > 0 ? 0x0C : 0) | (nPaper == 2 ? 0x60 : 0);
			default: return 0x12 | (bSlipIn ? 0 : 0x60) | (nStation == 2 ? 0 : 0x04);
		}
	}

	/** Buffered status: byte 0 answers ESC v, byte 1 answers ESC u. */
	static byte[] status() {
		return new byte[] { (byte) ((nPaper > 0 ? 0x01 : 0) | (bCoverOpen ? 0x02 : 0) | (nPaper == 2 ? 0x04 : 0) | (bSlipIn ? 0x60 : 0)),
				(byte) ((abDrawerOpen[0] ? 0 : 0x01) | (abDrawerOpen[1] ? 0 : 0x02)) };
	}

	static byte[] asbBytes() {
		return new byte[] { (byte) (0x10 | (!abDrawerOpen[0] && !abDrawerOpen[1] ? 0x04 : 0) | (bCoverOpen ? 0x20 : 0)), 0,
				(byte) ((nPaper > 0 ? 0x02 : 0) | (nPaper == 2 ? 0x08 : 0) | (bSlipIn ? 0 : 0x60)), (byte) (nStation == 2 ? 0 : 1) };
	}

	/** Printing stops, so buffered status goes unanswered, with the cover open or the selected station out of paper. */
	static boolean offline() {
		return bCoverOpen || (nStation == 1 && nPaper == 2) || (nStation == 2 && !bSlipIn);
	}

	/** Two-page (front, back) grey TIFF of the scanned check with the tags the check scanner model reads. */
	static byte[] tiff(String sMicrLine, int nIndex, Map<Integer, String> mTags) throws IOException {
		ImageWriter w = ImageIO.getImageWritersByFormatName("tiff").next();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(bo)) {
			w.setOutput(ios);
			w.prepareWriteSequence(null);
			for (String sSide : new String[] { "front", "back" }) {
				BufferedImage img = new BufferedImage(480, 200, BufferedImage.TYPE_BYTE_GRAY);
				Graphics2D g = img.createGraphics();
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(0, 0, 480, 200);
				g.setColor(Color.BLACK);
				g.drawString("check " + nIndex + " " + sSide, 10, 20);
				if (sSide.equals("front"))
					g.drawString(sMicrLine, 20, 185);
				g.dispose();
				ImageWriteParam p = w.getDefaultWriteParam();
				TIFFDirectory dir = TIFFDirectory.createFromMetadata(w.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), p));
				Map<Integer, String> mAscii = new TreeMap<>();
				mAscii.put(269, String.format("IMG%05d", nIndex));
				mAscii.put(270, sSide);
				mAscii.put(65002, sMicrLine);
				mAscii.putAll(mTags);
				for (Map.Entry<Integer, String> e : mAscii.entrySet())
					dir.addTIFFField(new TIFFField(new TIFFTag("Tag" + e.getKey(), e.getKey(), 1 << TIFFTag.TIFF_ASCII),
							TIFFTag.TIFF_ASCII, 1, new String[] { e.getValue() }));
				dir.addTIFFField(new TIFFField(new TIFFTag("FileIndex", 65000, 1 << TIFFTag.TIFF_LONG), TIFFTag.TIFF_LONG, 1, new long[] { nIndex }));
				w.writeToSequence(new IIOImage(img, null, dir.getAsMetadata()), p);
			}
			w.endWriteSequence();
		}
		w.dispose();
		return bo.toByteArray();
	}

	/** One device connection: parses the command stream and answers on the same socket. */
	static class Conn {
		final Socket oSock;
		final PushbackInputStream in;
		final OutputStream out;
		final String sPeer;
		final ByteArrayOutputStream bbText = new ByteArrayOutputStream();
		volatile boolean bAsb, bAsbPending;
		/** Scan channel set by GS 0xB1: 1 sends the image over a connection to the host's return port. */
		int nScanChannel;
		/** End of the last image transfer; Long.MAX_VALUE while one is being sent. */
		volatile long lImageEnd;

		Conn(Socket s) throws IOException {
			oSock = s;
			in = new PushbackInputStream(new BufferedInputStream(s.getInputStream()), 3);
			out = s.getOutputStream();
			sPeer = s.getRemoteSocketAddress().toString();
		}

		void run() throws IOException {
			log("CONNECT " + sPeer);
			try {
				for (int b; (b = in.read()) >= 0; ) {
					if (bAsbPending && System.currentTimeMillis() - lImageEnd >= 500) {
						bAsbPending = false;
						asb();
					}
					handle(b);
				}
			} catch (IOException e) {
			} finally {
				flushText();
				lConns.remove(this);
				oSock.close();
				log("DISCONNECT " + sPeer);
			}
		}

		/** Sends the auto status back if enabled; held while an image is sent and for half a second after. */
		void asb() {
			if (!bAsb)
				return;
			if (System.currentTimeMillis() - lImageEnd < 500) {
				bAsbPending = true;
				return;
			}
			byte[] a;
			synchronized (oState) { a = asbBytes(); }
			send(a);
			log("ASB " + hex(a));
		}

		void send(byte[] a) {
			synchronized (out) {
				try {
					out.write(a);
					out.flush();
				} catch (IOException e) {
				}
			}
		}

		void flushText() {
			if (bbText.size() > 0) {
				log("TEXT " + new String(bbText.toByteArray(), ISO_8859_1));
				bbText.reset();
			}
		}

		void cmd(String sName) {
			flushText();
			log("CMD " + sName);
		}

		void reply(String sName, byte... a) {
			flushText();
			send(a);
			log("CMD " + sName + " -> " + hex(a));
		}

		void unknown(int b) {
			flushText();
			log("UNKNOWN " + hex((byte) b));
		}

		int rd() throws IOException {
			int b = in.read();
			if (b < 0)
				throw new EOFException();
			return b;
		}

		int rd2() throws IOException {
			return rd() | rd() << 8;
		}

		byte[] rd(int n) throws IOException {
			byte[] a = in.readNBytes(n);
			if (a.length < n)
				throw new EOFException();
			return a;
		}

		String rdTo(int nEnd) throws IOException {
			ByteArrayOutputStream bb = new ByteArrayOutputStream();
			for (int c; (c = rd()) != nEnd; )
				bb.write(c);
			return new String(bb.toByteArray(), ISO_8859_1);
		}

		void handle(int b) throws IOException {
			if (b >= 0x20 && b != 0x7F) {
				bbText.write(b);
				return;
			}
			switch (b) {
				case 0x0A: case 0x0D:
					if (bbText.size() > 0)
						flushText();
					else
						cmd(b == 0x0A ? "line feed" : "carriage return");
					break;
				case 0x04: cmd("autobaud"); break;
				case 0x09: cmd("tab"); break;
				case 0x0C: cmd("form feed"); break;
				case 0x14: cmd("validation print start " + rd()); break;
				case 0x15: cmd("feed dots " + rd()); break;
				case 0x16: cmd("bitmap init " + rd()); break;
				case 0x18: cmd("cancel"); break;
				case 0x10: dle(); break;
				case 0x1B: esc(); break;
				case 0x1D: gs(); break;
				case 0x1F: us(); break;
				default: unknown(b);
			}
		}

		void dle() throws IOException {
			int c = rd();
			if (c == 0x04)
				realTime(rd());
			else if (c == 0x05) {
				int n = rd();
				cmd(n == 2 ? "clear error" : n == 3 ? "cancel slip insertion" : "DLE ENQ " + n);
			} else {
				unknown(0x10);
				in.unread(c);
			}
		}

		void esc() throws IOException {
			int c = rd();
			switch (c) {
				case 0x07: cmd("sound"); break;
				case 0x12: cmd("rotate 90"); break;
				case 0x20: cmd("character spacing " + rd()); break;
				case 0x21: cmd("print mode " + hex((byte) rd())); break;
				case 0x24: cmd("absolute position " + rd2()); break;
				case 0x25: cmd("user characters " + rd()); break;
				case 0x2A: {
					int m = rd(), n = rd2();
					rd(n * (m >= 32 ? 3 : 1));
					cmd("bit image mode " + m + " width " + n);
					break;
				}
				case 0x2D: cmd("underline " + rd()); break;
				case 0x32: cmd("default line spacing"); break;
				case 0x33: cmd("line spacing " + rd()); break;
				case 0x3A: rd(3); cmd("copy ROM to RAM"); break;
				case 0x40:
					synchronized (oState) { nStation = 1; }
					cmd("init");
					break;
				case 0x49: cmd("italic " + rd()); break;
				case 0x4A: cmd("feed dots " + rd()); break;
				case 0x4C: cmd("page mode"); break;
				case 0x53: cmd("standard mode"); break;
				case 0x54: cmd("print direction " + rd()); break;
				case 0x56: cmd("rotate " + rd()); break;
				case 0x57: rd(8); cmd("print area"); break;
				case 0x61: cmd("justify " + rd()); break;
				case 0x63: select(rd(), rd()); break;
				case 0x64: cmd("feed lines " + rd()); break;
				case 0x65: cmd("reverse feed lines " + rd()); break;
				case 0x66: rd(2); cmd("slip wait time"); break;
				case 0x69: cmd("cut"); break;
				case 0x6D: cmd("partial cut"); break;
				case 0x70: {
					int m = rd() & 1;
					rd(2);
					kick(m, "drawer kick " + m);
					break;
				}
				case 0x72: cmd("color " + rd()); break;
				case 0x74: cmd("code page " + rd()); break;
				case 0x75: {
					rd();
					byte[] a;
					synchronized (oState) { a = status(); }
					reply("drawer status", a[1]);
					break;
				}
				case 0x76: paperStatus(); break;
				case 0x77: micr(rd()); break;
				case 0x7B: cmd("upside down " + rd()); break;
				default:
					unknown(0x1B);
					in.unread(c);
			}
		}

		void gs() throws IOException {
			int c = rd();
			switch (c) {
				case 0x03: {
					int n = rd();
					if (n == 8) {
						int m = rd() & 1;
						rd();
						kick(m, "real-time drawer kick " + m);
					} else
						cmd(n == 2 ? "clear error" : "GS ETX " + n);
					break;
				}
				case 0x04: realTime(rd()); break;
				case 0x0C: cmd("long eject"); break;
				case 0x15: cmd("reverse feed dots " + rd()); break;
				case 0x21: cmd("character size " + hex((byte) rd())); break;
				case 0x22: {
					int n = rd();
					if (n == 0x55) {
						int nSize = rd2();
						reply("flash logo allocation " + nSize, (byte) 0x06);	// ACK: room for it
					} else
						cmd("flash " + hex((byte) n));
					break;
				}
				case 0x23: cmd("select bitmap " + rd()); break;
				case 0x28: {
					int nFn = rd();
					byte[] a = rd(rd2());
					cmd("GS ( " + hex((byte) nFn) + (a.length >= 2 ? " " + hex(a[0], a[1]) : "") + " length " + a.length);
					break;
				}
				case 0x2A: {
					int x = rd(), y = rd();
					rd(8 * x * y);
					cmd("define bit image " + x + "x" + y);
					break;
				}
				case 0x2F: cmd("print bit image " + rd()); break;
				case 0x40: reply("erase flash " + hex((byte) rd()), (byte) 0); break;
				case 0x42: cmd("reverse video " + rd()); break;
				case 0x48: cmd("HRI position " + rd()); break;
				case 0x49: {
					int n = rd();
					if (n == 1)
						reply("printer ID", (byte) 43);
					else if (n == 2)
						reply("printer options", (byte) 0x4A);	// knife, MICR, two-sided slip
					else
						cmd("GS I " + hex((byte) n) + (n == 0x40 ? " " + hex((byte) rd()) : ""));
					break;
				}
				case 0x61: {
					int n = rd();
					bAsb = n != 0;
					cmd("auto status " + hex((byte) n));
					break;
				}
				case 0x62: cmd("scaling " + rd()); break;
				case 0x68: cmd("bar code height " + rd()); break;
				case 0x6B: {
					int m = rd();
					// Symbols 0x41-0x4F carry a length byte; the others end with NUL.
					String sData = m >= 0x41 && m <= 0x4F ? new String(rd(rd()), ISO_8859_1) : rdTo(0);
					cmd("bar code " + hex((byte) m) + " " + sData);
					break;
				}
				case 0x71: rd(7); cmd("bar code module width"); break;
				case 0x72: {
					int n = rd();
					byte[] a;
					synchronized (oState) { a = status(); }
					reply("transmit status " + n, n == 1 ? a[0] : n == 2 ? a[1] : 0);
					break;
				}
				case 0x77: cmd("bar code width " + rd()); break;
				case 0x84: cmd("release paper"); break;
				case 0x86: cmd("shading " + rd()); break;
				case 0x8D: rd(2); cmd("strike through"); break;
				case 0x97: rd(2); cmd("user storage status"); break;
				case 0xB1: {
					nScanChannel = rd();
					rd();
					cmd("scan channel " + nScanChannel);
					break;
				}
				case 0xB3: rd(3); cmd("image format"); break;
				case 0xB4: {
					byte[] h = rd(8);
					int nId = (h[2] & 0xFF) | (h[3] & 0xFF) << 8, nLen = (h[6] & 0xFF) | (h[7] & 0xFF) << 8;
					String sData = new String(rd(nLen), ISO_8859_1);
					synchronized (oState) { mPendingTags.put(nId, sData); }
					cmd("set tag " + nId + " " + sData);
					break;
				}
				case 0xB6:
					synchronized (oState) {
						mImageTags.putAll(mPendingTags);
						mPendingTags.clear();
					}
					reply("attach tags", (byte) 0x1D, (byte) 0x49, (byte) 0xB6, (byte) 0);
					break;
				case 0xB7: {
					byte[] a = { 0x1D, 0x49, (byte) 0xB7, 0, 0, 0, 0, 0, 0, 0 };
					synchronized (oState) {
						a[5] = (byte) (bSlipIn ? 0x63 : 0);	// slip sensors 0x60, imager sensors 0x03
					}
					reply("imager status", a);
					break;
				}
				case 0xB8: {
					int t = rd(), e = rd(), s = rd();
					byte[] a = new byte[14];
					a[0] = 0x1D; a[1] = 0x49; a[2] = (byte) 0xB8;
					synchronized (oState) {
						if (bSlipIn) {
							nScans++;
							sScanMicr = sMicr;
							mImageTags.clear();
							a[4] = 1;	// MICR line read with the scan
						} else
							a[3] = 1;	// no document
					}
					reply("scan transmit " + t + " entry " + e + " side " + s, a);
					break;
				}
				case 0xB9: transmitImage(rd(7)); break;
				case 0xBA: {
					int n = rd();
					reply("eject check " + n, (byte) 0x1D, (byte) 0x49, (byte) 0xBA, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
					break;
				}
				case 0xF0: rd(2); cmd("code page setup"); break;
				default:
					unknown(0x1D);
					in.unread(c);
			}
		}

		void us() throws IOException {
			int c = rd();
			if (c == 0x03) {
				int x = rd(), y = rd();
				if (x == 0x52 && y == 0x01)
					cmd("tone pitch " + rd2() + " duration " + rd2());
				else
					cmd("US ETX " + hex((byte) x, (byte) y));
			} else if (c == 0x05)
				cmd("script " + rd());
			else if (c == 0x7E) {
				rd(2);
				cmd("slip top of form");
			} else {
				unknown(0x1F);
				in.unread(c);
			}
		}

		void realTime(int n) {
			if (n < 1 || n > 5) {
				cmd("real-time status " + n);
				return;
			}
			int v;
			synchronized (oState) { v = rtByte(n); }
			reply("real-time status " + n, (byte) v);
		}

		void kick(int nDrawer, String sName) {
			synchronized (oState) { abDrawerOpen[nDrawer] = true; }
			cmd(sName);
		}

		void select(int m, int n) {
			String sStn = (n & 4) != 0 ? "slip" : (n & 2) != 0 ? "receipt" : "station " + n;
			if (m == 0x30) {
				synchronized (oState) { nStation = (n & 4) != 0 ? 2 : (n & 2) != 0 ? 1 : 0; }
				cmd("select " + sStn);
			} else if (m == 0x31)
				cmd("select sensors " + sStn);
			else
				cmd("ESC c " + hex((byte) m, (byte) n));
		}

		/** ESC v alone answers one byte; followed by ESC u 0 it is the buffered status, answered in one write. */
		void paperStatus() throws IOException {
			boolean bPair = false;
			if (in.available() >= 3) {
				byte[] a = rd(3);
				bPair = a[0] == 0x1B && a[1] == 0x75 && a[2] == 0;
				if (!bPair)
					in.unread(a);
			}
			String sName = bPair ? "buffered status" : "paper status";
			byte[] a;
			boolean bOff;
			synchronized (oState) {
				a = status();
				bOff = offline();
			}
			if (bOff)
				cmd(sName + " (not answered: printer offline)");
			else
				reply(sName, bPair ? a : new byte[] { a[0] });
		}

		void micr(int n) throws IOException {
			if (n == 0x01) {
				byte[] a;
				synchronized (oState) {
					a = nMicrError != 0 ? new byte[] { (byte) nMicrError, 0x0D } : ("\0" + sMicr + "\r").getBytes(ISO_8859_1);
					nMicrError = 0;
				}
				try { Thread.sleep(150); } catch (InterruptedException e) { }
				reply("read MICR", a);
			} else if (n == 0x46)
				cmd("flip slip");
			else if (n == 0x70)
				cmd(("MICR format " + rdTo(0x0D)).trim());
			else
				cmd("ESC w " + hex((byte) n));
		}

		/** GS 0xB9 side del fmt idxH idxL blkH blkL: 14-byte header (length at 10-13, little-endian), then the TIFF. */
		void transmitImage(byte[] p) throws IOException {
			flushText();
			String sLine;
			int nIndex;
			Map<Integer, String> mTags;
			synchronized (oState) {
				sLine = sScanMicr;
				nIndex = nScans;
				mTags = new TreeMap<>(mImageTags);
			}
			byte[] aTiff = tiff(sLine, nIndex, mTags);
			byte[] a = new byte[14 + aTiff.length];
			a[0] = 0x1D; a[1] = 0x49; a[2] = (byte) 0xB9;
			for (int i = 0; i < 4; i++)
				a[10 + i] = (byte) (aTiff.length >> (8 * i));
			System.arraycopy(aTiff, 0, a, 14, aTiff.length);
			boolean bServer = nScanChannel == 1 && sReturn != null;
			lImageEnd = Long.MAX_VALUE;
			if (bServer) {
				// Answered here with 1D 49 B9 and status 0; header and image go to the host's server port.
				byte[] aAck = new byte[14];
				System.arraycopy(a, 0, aAck, 0, 3);
				send(aAck);
				int i = sReturn.lastIndexOf(':');
				try (Socket s = new Socket(sReturn.substring(0, i), Integer.parseInt(sReturn.substring(i + 1)))) {
					s.getOutputStream().write(a);
				}
			} else
				send(a);
			lImageEnd = System.currentTimeMillis();
			log("CMD transmit image side " + p[0] + " format " + p[2] + " -> header + TIFF " + aTiff.length + " bytes"
					+ (bServer ? " to " + sReturn : ""));
		}
	}
}
