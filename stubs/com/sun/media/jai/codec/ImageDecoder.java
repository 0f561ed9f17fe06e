// Stands in for JAI's com.sun.media.jai.codec.ImageDecoder; decodes through javax.imageio,
// which picks the reader (TIFF incl. CCITT G4, JPEG, PNG, BMP, GIF) from the data itself.
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class ImageDecoder {
	private final InputStream input;
	private byte[] aData = null;

	/**
	 * param is ignored; javax.imageio reads with its defaults.
	 */
	public ImageDecoder(InputStream input, ImageDecodeParam param) {
		this.input = input;
	}

	public int getNumPages() throws IOException {
		ImageReader reader = openReader();
		try {
			return reader.getNumImages(true);
		} finally {
			reader.dispose();
		}
	}

	public RenderedImage decodeAsRenderedImage() throws IOException {
		return decodeAsRenderedImage(0);
	}

	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		return readAll(page, null).getRenderedImage();
	}

	IIOImage readAll(int page, ImageReadParam param) throws IOException {
		ImageReader reader = openReader();
		try {
			return reader.readAll(page, param);
		} finally {
			reader.dispose();
		}
	}

	// The data is read once, from the start of a seekable stream, so the pages can be read in any order.
	private ImageReader openReader() throws IOException {
		if (aData == null) {
			if (input instanceof SeekableStream)
				((SeekableStream) input).seek(0);
			aData = input.readAllBytes();
		}
		ImageInputStream iis = new MemoryCacheImageInputStream(new ByteArrayInputStream(aData));
		Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
		if (!readers.hasNext())
			throw new IOException("No image reader for this data");
		ImageReader reader = readers.next();
		reader.setInput(iis);
		return reader;
	}
}
