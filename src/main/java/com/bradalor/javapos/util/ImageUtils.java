package com.bradalor.javapos.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Image helpers for the bitmap code.
 */
public class ImageUtils
{
	/**
	 * Draws the image scaled to nWidth x nHeight into a new image of the given type;
	 * type 0 (no BufferedImage type) gives TYPE_INT_ARGB.
	 */
	public static BufferedImage resizeImage(BufferedImage image, int type, int nWidth, int nHeight)
	{
		// BufferedImage rejects TYPE_CUSTOM (0), which getType() returns for custom images, so
		// that case falls back to ARGB.
		BufferedImage resized = new BufferedImage(nWidth, nHeight, type == 0 ? BufferedImage.TYPE_INT_ARGB : type);
		Graphics2D g = resized.createGraphics();
		// Bilinear sampling smooths the scaled pixels. The aspect ratio is not kept, and the image
		// fills nWidth x nHeight.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, nWidth, nHeight, null);
		// Releases the graphics context; the returned image stays usable.
		g.dispose();
		return resized;
	}
}
