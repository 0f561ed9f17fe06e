// Stands in for JAI's com.sun.media.jai.codec.PNGDecodeParam; no member is used, javax.imageio decodes.
package com.sun.media.jai.codec;

public class PNGDecodeParam implements ImageDecodeParam {
}
