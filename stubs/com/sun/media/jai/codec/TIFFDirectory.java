// Stands in for JAI's com.sun.media.jai.codec.TIFFDirectory; reads one IFD with the javax.imageio TIFF reader.
package com.sun.media.jai.codec;

import java.io.IOException;
import javax.imageio.plugins.tiff.TIFFImageReadParam;

public class TIFFDirectory {
	private final javax.imageio.plugins.tiff.TIFFDirectory dir;

	public TIFFDirectory(SeekableStream stream, int directory) throws IOException {
		// Without this the reader drops private tags such as 65000 and 65002.
		TIFFImageReadParam param = new TIFFImageReadParam();
		param.setReadUnknownTags(true);
		// Decodes the whole page; JAI reads just the IFD.
		dir = javax.imageio.plugins.tiff.TIFFDirectory.createFromMetadata(
				new ImageDecoder(stream, null).readAll(directory, param).getMetadata());
	}

	public TIFFField getField(int tag) {
		javax.imageio.plugins.tiff.TIFFField field = dir.getTIFFField(tag);
		return field == null ? null : new TIFFField(field);
	}
}
