package com.bradalor.javapos.media.jai.codec;

import java.awt.image.ColorModel;
import java.awt.image.Raster;

/**
* This class represents an image comprised of one tile.  The image consists of
* the specified <code>Raster</code>.  This class can be used to wrap
* a <code>Raster</code> as a <code>RenderedImage</code>, with a
* supplied <code>ColorModel</code>.
*/
public class SingleTileRenderedImage extends SimpleRenderedImage {

    Raster ras;

    /** Constructs an instance of <code>SingleTileRenderedImage</code>
     *  from a <code>Raster</code> and a <code>ColorModel</code>.
     *
     * @param ras A <code>Raster</code>.
     * @param colorModel A <code>ColorModel</code>.
     */
    public SingleTileRenderedImage(Raster ras, ColorModel colorModel) {
        this.ras = ras;

        // The tile grid origin is set to the raster origin, so the single tile covers exactly the
        // image bounds and has index (0, 0).
        tileGridXOffset = minX = ras.getMinX();
        tileGridYOffset = minY = ras.getMinY();

        // The tile size equals the image size, so one tile spans the whole raster.
        tileWidth = width = ras.getWidth();
        tileHeight = height = ras.getHeight();

        this.sampleModel = ras.getSampleModel();

        this.colorModel = colorModel;
    }

    /**
     * Returns tile (0, 0) of the image as a <code>Raster</code>.
     *
     * @param tileX The X index of the requested tile in the tile array.
     * @param tileY The Y index of the requested tile in the tile array.
     * @exception IllegalArgumentException if <code>tileX</code> or
     * <code>tileY</code> are not equal to 0.
     */
    public Raster getTile(int tileX, int tileY) {
        // Only index (0, 0) is accepted. The same raster object is returned on every call.
        if(tileX != 0 || tileY != 0)
            throw new IllegalArgumentException(JaiI18N.getString("SingleTileRenderedImage0"));
        else
            return ras;
    }
}
