// Stands in for JAI's com.sun.media.jai.codecimpl.TIFFImageEncoder; the javax.imageio TIFF writer encodes.
package com.sun.media.jai.codecimpl;

import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.ImageEncoder;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class TIFFImageEncoder implements ImageEncoder {
	private final OutputStream output;

	/**
	 * Ignores param, so TIFFEncodeParam compression settings never apply.
	 */
	public TIFFImageEncoder(OutputStream output, ImageEncodeParam param) {
		this.output = output;
	}

	public void encode(RenderedImage im) throws IOException {
		ImageIO.write(im, "tiff", output);
	}
}
