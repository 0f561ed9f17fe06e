// Stands in for JAI's com.sun.media.jai.codec.SeekableStream: an InputStream that can go back.
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

public abstract class SeekableStream extends InputStream {
	public abstract void seek(long pos) throws IOException;
}
