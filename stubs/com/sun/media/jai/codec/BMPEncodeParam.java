// Stands in for JAI's com.sun.media.jai.codec.BMPEncodeParam; no member is used, javax.imageio encodes.
package com.sun.media.jai.codec;

public class BMPEncodeParam implements ImageEncodeParam {
}
