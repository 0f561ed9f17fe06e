// Stands in for JAI's com.sun.media.jai.codec.ByteArraySeekableStream.
package com.sun.media.jai.codec;

/**
 * Unlike JAI's class, this stub has no length or getFilePointer.
 */
public class ByteArraySeekableStream extends SeekableStream {
	private final byte[] aSrc;
	private int nPos = 0;

	public ByteArraySeekableStream(byte[] src) {
		aSrc = src;
	}

	public int read() {
		return nPos < aSrc.length ? aSrc[nPos++] & 0xff : -1;
	}

	public int read(byte[] b, int off, int len) {
		if (nPos >= aSrc.length)
			return len == 0 ? 0 : -1;
		len = Math.min(len, aSrc.length - nPos);
		System.arraycopy(aSrc, nPos, b, off, len);
		nPos += len;
		return len;
	}

	public void seek(long pos) {
		nPos = (int) pos;
	}
}
