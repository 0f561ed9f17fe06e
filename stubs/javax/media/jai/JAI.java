// Stands in for JAI's javax.media.jai.JAI; only the "scale" operation, done by AffineTransformOp.
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.RenderedImage;

public final class JAI {
	private JAI() {
	}

	/**
	 * Only "scale" works, computed at once with nearest neighbour; JAI offers many operations and
	 * deferred evaluation.
	 */
	public static PlanarImage create(String opName, ParameterBlockJAI args, RenderingHints hints) {
		if (!opName.equalsIgnoreCase("scale"))
			throw new IllegalArgumentException("Unsupported operation: " + opName);
		AffineTransform at = new AffineTransform(number(args, "xScale"), 0, 0, number(args, "yScale"),
				number(args, "xTrans"), number(args, "yTrans"));
		PlanarImage src = PlanarImage.wrapRenderedImage((RenderedImage) args.getSource(0));
		return PlanarImage.wrapRenderedImage(new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR).filter(src, null));
	}

	private static double number(ParameterBlockJAI args, String paramName) {
		return ((Number) args.getObjectParameter(paramName)).doubleValue();
	}
}
