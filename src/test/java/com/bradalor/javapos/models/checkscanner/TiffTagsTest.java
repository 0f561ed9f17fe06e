/*
 * Builds a two-page G4 TIFF in memory, wraps it in an image transfer frame and feeds it to a
 * CheckScannerModel whose device methods do nothing. It then checks that the data event and the
 * MICR delivery carry the first page's values. reset, checkScanDataAvailable and
 * generateImageEvents run in that order, like a scan after endInsertion.
 */
package com.bradalor.javapos.models.checkscanner;

import static org.junit.Assert.assertEquals;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.checkscanner.CheckScanDataEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanErrorEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanStatusEvent;
import com.bradalor.javapos.events.checkscanner.CheckScannerEventListener;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.PrinterMICRScannerModel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

/**
 * A scanned two-page G4 TIFF goes through the model's image transfer; the data event
 * and the MICR delivery carry the first page's tags.
 */
public class TiffTagsTest
{
	@Test
	public void firstPageTagsReachDataEventAndMICR() throws Exception
	{
		byte[] aTiff = writeTiff();
		// One-element arrays let the anonymous listeners store what they receive.
		final CheckScanDataEvent[] aEvt = new CheckScanDataEvent[1];
		final String[] aMICR = new String[1];

		TestModel model = new TestModel();
		// This subclass only records the MICR string the scanner model hands on.
		model.setCommonModel(new PrinterMICRScannerModel()
		{
			public void deliverMICRData(String strMICRData) { aMICR[0] = strMICRData; }
		});
		model.chkScannerEventListener = new CheckScannerEventListener()
		{
			public void checkScanStatusUpdate(CheckScanStatusEvent event) {}
			public void checkScanDataAvailable(CheckScanDataEvent event) { aEvt[0] = event; }
			public void checkScanErrorOccurred(CheckScanErrorEvent event) {}
		};

		// transfer header 1D 49 B9, payload length little-endian in bytes 10-13, then the TIFF
		byte[] aData = new byte[14 + aTiff.length];
		aData[0] = 0x1D; aData[1] = 0x49; aData[2] = (byte)0xB9;
		// Writes the length low byte first. For a length of 0x0123, byte 10 is 0x23, byte 11 is
		// 0x01, and bytes 12 and 13 are 0.
		for(int i = 0; i < 4; i++)
			aData[10 + i] = (byte)(aTiff.length >> (8 * i));
		System.arraycopy(aTiff, 0, aData, 14, aTiff.length);

		model.reset();	// as endInsertion does before each scan
		// The whole frame arrives in one call, so a single call must report the image complete.
		assertEquals(CheckScannerModel.IMAGE_COMPLETE, model.checkScanDataAvailable(aData));
		model.generateImageEvents();

		// These are page one's values (400x180, FILE0001, FRONT, 7), not page two's (200x90,
		// FILE0002, BACK, 8).
		assertEquals(400, aEvt[0].getImageWidth());
		assertEquals(180, aEvt[0].getImageHeight());
		assertEquals("FILE0001", aEvt[0].getImageFileID());
		assertEquals("FRONT", aEvt[0].getImageTagData());
		assertEquals(7, aEvt[0].getImageFileIndex());
		assertEquals(")021000021) 123456789( 0101", aMICR[0]);
		// Tag 65000 was written as TIFF_LONG, so getTagData gives a Long.
		assertEquals(Long.valueOf(7), model.getTagData(65000));
	}

	private static byte[] writeTiff() throws Exception
	{
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ImageOutputStream ios = ImageIO.createImageOutputStream(baos);
		writer.setOutput(ios);
		// A write sequence lets both pages go into one TIFF.
		writer.prepareWriteSequence(null);
		writePage(writer, new BufferedImage(400, 180, BufferedImage.TYPE_BYTE_BINARY), "FILE0001", "FRONT", 7, ")021000021) 123456789( 0101");
		writePage(writer, new BufferedImage(200, 90, BufferedImage.TYPE_BYTE_BINARY), "FILE0002", "BACK", 8, "");
		writer.endWriteSequence();
		// Closing the stream flushes its buffered bytes into baos before they are read out.
		ios.close();
		return baos.toByteArray();
	}

	private static void writePage(ImageWriter writer, BufferedImage img, String sFileID, String sTagData,
			long nFileIndex, String sMICR) throws Exception
	{
		ImageWriteParam param = writer.getDefaultWriteParam();
		// CCITT T.6 compression accepts only bilevel images, which is why both pages use
		// TYPE_BYTE_BINARY.
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionType("CCITT T.6");
		// Starting from the writer's default metadata keeps the fields it needs, and the custom
		// fields are added on top.
		TIFFDirectory dir = TIFFDirectory.createFromMetadata(
				writer.getDefaultImageMetadata(new ImageTypeSpecifier(img), param));
		dir.addTIFFField(ascii(269, sFileID));
		dir.addTIFFField(ascii(270, sTagData));
		dir.addTIFFField(new TIFFField(new TIFFTag("FileIndex", 65000, 1 << TIFFTag.TIFF_LONG),
				TIFFTag.TIFF_LONG, 1, new long[] {nFileIndex}));
		dir.addTIFFField(ascii(65002, sMICR));
		writer.writeToSequence(new IIOImage(img, null, dir.getAsMetadata()), param);
	}

	/**
	 * Builds a one-value ASCII field, and its tag allows only the ASCII type.
	 */
	private static TIFFField ascii(int nTag, String sValue)
	{
		return new TIFFField(new TIFFTag("Tag" + nTag, nTag, 1 << TIFFTag.TIFF_ASCII),
				TIFFTag.TIFF_ASCII, 1, new String[] {sValue});
	}

	static class TestModel extends CheckScannerModel
	{
		TestModel() throws Exception
		{
			// The model writes its trace through dc, so it is set before any model call.
			dc = new DataCapture("CheckScannerService", "TiffTagsTest");
		}

		// the device side is not used here
		public Object getInterface(Class interfaceClass) { return this; }
		public void enableDevice() {}
		public void disableDevice() {}
		public int getPowerReportingCapabilities() { return 0; }
		public int getSlipMode() { return 0; }
		public void beginInsertion(int nTimeOut) {}
		public void endInsertion() {}
		public void beginRemoval(int nTimeOut) {}
		public void endRemoval() {}
		public void setTransmitImageData(int nXPosition, int nYPosition, int nHeight, int nWidth) {}
		public void sendDirectIOCommand(byte[] aCommand) {}
		public void sendClearError() {}
	}
}
