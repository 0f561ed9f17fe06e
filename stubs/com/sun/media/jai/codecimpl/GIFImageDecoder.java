// Stands in for JAI's com.sun.media.jai.codecimpl.GIFImageDecoder; javax.imageio decodes.
package com.sun.media.jai.codecimpl;

import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;
import java.io.InputStream;

/**
 * Ignores param; decodes any imageio format.
 */
public class GIFImageDecoder extends ImageDecoder {
	public GIFImageDecoder(InputStream input, ImageDecodeParam param) {
		super(input, param);
	}
}
