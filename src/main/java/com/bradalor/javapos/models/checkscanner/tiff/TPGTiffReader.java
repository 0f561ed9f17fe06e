/*
 * Decodes a TIFF byte buffer holding check images and exposes its pages as TIFFDirectory objects.
 * Supplying data through the constructor or setImageData runs initImages. initImages reads the
 * page count from a JAI TIFF decoder and builds the first directory from the buffer's first IFD.
 * reset clears the buffer, decoder, page count and both directories. getImage returns the first
 * directory, falling back to the second only when the first is null.
 */
package com.bradalor.javapos.models.checkscanner.tiff;

import com.sun.media.jai.codec.ByteArraySeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.TIFFDecodeParam;
import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codecimpl.TIFFImageEncoder;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * TPGTiffReader.java Reads in an image buffer with two images and decompress
 * them into two TIFFDirectory objects.
 *
 */

public class TPGTiffReader {
	// buffer to hold the raw tiff file image data
	private byte[] m_aOrigImageData = null;

	// total number of tiff pages in the image bufer
	private int m_nImgPages = 0;

	private ImageDecoder m_objImgDec = null;

	/**
	 * Starting capacity of each re-encoded page buffer; ByteArrayOutputStream grows past it when a
	 * page is larger.
	 */
	static final int INIT_BUFF_SIZE = 10000;

	TIFFDirectory m_objImgDir1 = null;

	TIFFDirectory m_objImgDir2 = null;

	public TPGTiffReader() {

	}

	public TPGTiffReader(byte[] imgData) throws IOException {
		m_aOrigImageData = imgData;
		initImages();
	}

	public void setImageData(byte[] imgData) throws IOException {
		reset();
		m_aOrigImageData = imgData;
		initImages();
	}

	public void reset() {
		m_aOrigImageData = null;
		m_objImgDir1 = null;
		m_objImgDir2 = null;
		m_nImgPages = 0;
		m_objImgDec = null;
	}

	public TIFFDirectory getImage() {
		if (m_objImgDir1 != null)
			return m_objImgDir1;
		else
			return m_objImgDir2;
	}

	private void initImages() throws IOException {
		// wrap the image in a seekable stream
		ByteArraySeekableStream m_imgStream = new ByteArraySeekableStream(
				m_aOrigImageData);

		TIFFDecodeParam m_objDecParam = null;
		// The decoder is kept in m_objImgDec so splitImages can decode pages later; a null param
		// gives the codec's default decode settings.
		m_objImgDec = ImageCodec.createImageDecoder("tiff", m_imgStream,
				m_objDecParam);

		m_nImgPages = m_objImgDec.getNumPages();

		// instantiate the first TIFFDirectory object
		m_objImgDir1 = new TIFFDirectory(m_imgStream, 0);
	}

	private void splitImages() throws IOException {

		TIFFEncodeParam m_objEncParam = new TIFFEncodeParam();
		ImageEncoder imgEnc = null;
		RenderedImage objImg = null;

		byte[] aImgData = null;
		ByteArraySeekableStream imgSeekableStream = null;
		TIFFDirectory objDir = null;

		// Each page is re-encoded as its own single-page TIFF, so its directory is always read at
		// IFD 0 of the new stream.
		for (int i = 0; i < m_nImgPages; i++) {
			objImg = m_objImgDec.decodeAsRenderedImage(i);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(
					INIT_BUFF_SIZE);
			imgEnc = new TIFFImageEncoder(byteStream, m_objEncParam);
			imgEnc.encode(objImg);
			aImgData = byteStream.toByteArray();

			imgSeekableStream = new ByteArraySeekableStream(aImgData);

			// Only pages 0 and 1 are stored; any later page is encoded but not kept.
			if (i == 0)
				m_objImgDir1 = new TIFFDirectory(imgSeekableStream, 0);
			else if (i == 1)
				m_objImgDir2 = new TIFFDirectory(imgSeekableStream, 0);
		}
	}
}
