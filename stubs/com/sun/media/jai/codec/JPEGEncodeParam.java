// Stands in for JAI's com.sun.media.jai.codec.JPEGEncodeParam; no member is used, javax.imageio encodes.
package com.sun.media.jai.codec;

public class JPEGEncodeParam implements ImageEncodeParam {
}
