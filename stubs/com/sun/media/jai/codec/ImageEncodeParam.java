// Stands in for JAI's com.sun.media.jai.codec.ImageEncodeParam (marker type of the encoder params).
package com.sun.media.jai.codec;

public interface ImageEncodeParam extends ImageDecodeParam {
}
