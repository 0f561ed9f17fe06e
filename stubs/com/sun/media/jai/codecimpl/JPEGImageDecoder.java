// Stands in for JAI's com.sun.media.jai.codecimpl.JPEGImageDecoder; javax.imageio decodes.
package com.sun.media.jai.codecimpl;

import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;
import java.io.InputStream;

/**
 * Ignores param; decodes any imageio format.
 */
public class JPEGImageDecoder extends ImageDecoder {
	public JPEGImageDecoder(InputStream input, ImageDecodeParam param) {
		super(input, param);
	}
}
