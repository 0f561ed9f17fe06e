// Stands in for JAI's com.sun.media.jai.codec.TIFFEncodeParam; no member is used, javax.imageio encodes.
package com.sun.media.jai.codec;

public class TIFFEncodeParam implements ImageEncodeParam {
}
