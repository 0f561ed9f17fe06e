// Stands in for JAI's javax.media.jai.InterpolationNearest; JAI.create scales by nearest neighbour.
package javax.media.jai;

/**
 * Empty, unlike JAI's, which extends Interpolation.
 */
public class InterpolationNearest {
}
