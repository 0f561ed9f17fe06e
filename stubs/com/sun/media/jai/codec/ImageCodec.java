// Stands in for JAI's com.sun.media.jai.codec.ImageCodec; javax.imageio finds the format from the data.
package com.sun.media.jai.codec;

public abstract class ImageCodec {
	/**
	 * The name is ignored here; JAI picks the codec by it.
	 */
	public static ImageDecoder createImageDecoder(String name, SeekableStream src, ImageDecodeParam param) {
		return new ImageDecoder(src, param);
	}
}
