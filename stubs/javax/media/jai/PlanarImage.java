// Stands in for JAI's javax.media.jai.PlanarImage, here a BufferedImage sharing the wrapped image's raster.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

public class PlanarImage extends BufferedImage {
	PlanarImage(ColorModel cm, WritableRaster raster) {
		super(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	public static PlanarImage wrapRenderedImage(RenderedImage im) {
		if (im instanceof PlanarImage)
			return (PlanarImage) im;
		WritableRaster raster = im instanceof BufferedImage ? ((BufferedImage) im).getRaster() : im.copyData(null);
		return new PlanarImage(im.getColorModel(), raster);
	}

	/**
	 * Returns this image itself, sharing its raster; JAI's returns a copy.
	 */
	public BufferedImage getAsBufferedImage() {
		return this;
	}
}
