// Stands in for JAI's com.sun.media.jai.codec.ImageDecodeParam (marker type of the decoder params).
package com.sun.media.jai.codec;

public interface ImageDecodeParam {
}
