// Stands in for JAI's com.sun.media.jai.codec.TIFFField; wraps a javax.imageio TIFF field.
package com.sun.media.jai.codec;

public class TIFFField {
	public static final int TIFF_BYTE = 1;
	public static final int TIFF_ASCII = 2;
	public static final int TIFF_SHORT = 3;
	public static final int TIFF_LONG = 4;

	private final javax.imageio.plugins.tiff.TIFFField field;

	TIFFField(javax.imageio.plugins.tiff.TIFFField field) {
		this.field = field;
	}

	public int getType() {
		return field.getType();
	}

	public long getAsLong(int index) {
		return field.getAsLong(index);
	}

	public String getAsString(int index) {
		return field.getAsString(index);
	}

	public byte[] getAsBytes() {
		return field.getAsBytes();
	}

	// SHORT and SSHORT values alike, as shorts.
	public short[] getAsShorts() {
		// Converts any field type through getAsInt, whereas JAI's getAsShorts serves only SHORT
		// data.
		short[] aShorts = new short[field.getCount()];
		for (int i = 0; i < aShorts.length; i++)
			aShorts[i] = (short) field.getAsInt(i);
		return aShorts;
	}
}
