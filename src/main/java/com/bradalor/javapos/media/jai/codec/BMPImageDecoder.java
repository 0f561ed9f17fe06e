/*
 * Decodes a BMP stream into one rendered image, using the stream and parameters kept by the
 * superclass.
 */
package com.bradalor.javapos.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;

public class BMPImageDecoder extends ImageDecoderImpl {

    /** Constructor. */
    public BMPImageDecoder(InputStream input, ImageDecodeParam param) {
        super(input, param);
    }

    /** Decodes the input stream and returns a <code>RenderedImage</code>. */
    public RenderedImage decodeAsRenderedImage(int page) throws IOException {
        // A BMP holds only one image, so any page but zero is rejected.
        if (page != 0) {
            throw new IOException(JaiI18N.getString("BMPImageDecoder8"));
        }

        return new BMPImage(input);
    }
}
