// Stands in for JAI's com.sun.media.jai.codec.TIFFDecodeParam; no member is used, javax.imageio decodes.
package com.sun.media.jai.codec;

public class TIFFDecodeParam implements ImageDecodeParam {
}
