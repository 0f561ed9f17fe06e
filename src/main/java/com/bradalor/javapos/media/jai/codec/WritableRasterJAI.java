/*
 * Subclasses WritableRaster only so code in this package can call its protected constructor to
 * build a raster over a given sample model, buffer, region and parent.
 */
package com.bradalor.javapos.media.jai.codec;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

/**
 * Exposes the protected WritableRaster constructor within this package.
 */
class WritableRasterJAI extends WritableRaster {
    protected WritableRasterJAI(SampleModel sampleModel,
                    DataBuffer dataBuffer, Rectangle aRegion, Point sampleModelTranslate,
                    WritableRaster parent) {
        // Every argument is handed to WritableRaster unchanged, with no checks made here.
        super(sampleModel,dataBuffer,aRegion,sampleModelTranslate,parent);
    }
}
