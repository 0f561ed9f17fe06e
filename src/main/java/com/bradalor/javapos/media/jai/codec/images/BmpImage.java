/*
 * Decodes a BMP stream once, at construction, into a rendered image, and getBufferedImage later
 * rebuilds it as a BufferedImage with the same color model, raster layout and properties. A
 * decoding failure is kept and only surfaces when getBufferedImage is called.
 */
package com.bradalor.javapos.media.jai.codec.images;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codecimpl.BMPImageDecoder;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class BmpImage
{

    private RenderedImage ri = null;
    /**
     * Set only when decoding fails; becomes the cause of getBufferedImage's IllegalStateException.
     */
    private IOException decodeError = null;

    public BmpImage(InputStream inputStream)
    {
        try
        {
            // Only the first image (index 0) is decoded. An IOException is kept and leaves ri
            // null.
            ri = (new BMPImageDecoder(inputStream, new BMPEncodeParam())).decodeAsRenderedImage(0);
        }
        catch(IOException ioexception) { decodeError = ioexception; }

    }

    public BufferedImage getBufferedImage()
    {
        if(ri == null)
            throw new IllegalStateException("BMP image could not be decoded", decodeError);
        String propertyNames[] = ri.getPropertyNames();
        Hashtable hashtable = new Hashtable();
        Raster raster = ri.getData();
        // The raster is rebuilt at origin (0, 0) because BufferedImage rejects rasters whose minX
        // or minY is non-zero.
        WritableRaster writableraster = Raster.createWritableRaster(raster.getSampleModel(), raster.getDataBuffer(), new Point(0, 0));
        for(int i = 0; i < propertyNames.length; i++)
            hashtable.put(propertyNames[i], ri.getProperty(propertyNames[i]));

        // False marks the alpha as not premultiplied.
        return new BufferedImage(ri.getColorModel(), writableraster, false, hashtable);
    }
}
