/*
 * Turns an image, read from a file or from a byte array, into printer-ready bit data for one
 * station, and keeps it with the dimensions needed to send it. loadImage and ProcBinaryImageData
 * follow the same path. They decode to a java.awt Image, decide whether exact pixel comparison is
 * allowed, scale to the requested width, and check that the width fits the station's dots per
 * line. They then compute the left alignment dots, grab ARGB pixels and pack them with
 * makePrinterData. getPixels must run before makePrinterData, because it stores the color model
 * that the threshold classifier reads back from the TaggedImage. Monochrome stations get
 * column-major dot bytes, and color stations get a white bit plane and a black bit plane in each
 * print row.
 */
package com.bradalor.javapos.models.posprinter;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGDecodeParam;
import com.sun.media.jai.codecimpl.BMPImageDecoder;
import com.sun.media.jai.codecimpl.GIFImageDecoder;
import com.sun.media.jai.codecimpl.JPEGImageDecoder;
import com.sun.media.jai.codecimpl.PNGImageDecoder;
import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.util.ImageUtils;

import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

/**
 * The ImageData class represents image data that has been prepared
 * for the printer.
 */
public class ImageData
    {
	
    /**
     * Reports only whether packed printer data exists; dimensions and alignment are not included.
     */
    @Override
	public String toString() {
		Object o = getPrinterImageData();
		return "LogoImageData: PrinterImageData is " +
			(o == null ? "<NULL>" : "not null");
	}

	/**
	 * Returns the value stored by setAlignment; the factory methods here do not set it, so it
	 * stays 0 unless a caller sets it.
	 */
	public int getAlignment()
        {
        return nAlignment;
        }
    public void setAlignment(int nAlignment)
        {
        this.nAlignment = nAlignment;
        }

	/**
	 * Printed width in dots, which makePrinterData sets to the image width plus the left alignment
	 * dots, not the image width alone.
	 */
	protected int nDotsWide;
	/**
	 * Height of the scaled image in dots; the packed data can cover more, since rows are rounded
	 * up to whole print rows.
	 */
	protected int nDotsHigh;
	/**
	 * Bytes per dot column in one print row: the station's dot line height rounded up to whole
	 * bytes, e.g. 24 dots gives 3.
	 */
	protected int nBytesPerLineHigh;
	
	/**
	 * One byte array per print row, as built by makePrinterData; equals compares these byte by
	 * byte.
	 */
	protected byte anPtrImageData[][];
	/**
	 * Bits per pixel of the decoded image's color model; it is 1 when the image was not a
	 * BufferedImage, and isMonochrome reads it.
	 */
	protected int nPixelSize = 1;

	/**
	 * Changed only through setLossless; the factories keep their lossless decision on the
	 * TaggedImage and do not copy it here.
	 */
	protected boolean bLossless;
	protected int nAlignment;

    public int getBytesPerLineHigh()
        { return nBytesPerLineHigh; }
	public int getDotsWide()
		{ return nDotsWide; }
	public int getDotsHigh()
		{ return nDotsHigh; }
	public byte[][] getPrinterImageData()
		{ return anPtrImageData; }
	public boolean isMonochrome() {
		return nPixelSize == 1;
	}
    
    public boolean isLossless()
		{ return bLossless; }
	public void setLossless(boolean bLossless)
		{ this.bLossless = bLossless; }

    /**
     * loadImage prepares a logo from an image and stores the printer
     * specific data.
     */
    static public ImageData loadImage(StationData stnData, String sFileName, int nWidth, int nAlignment, DataCapture dc)
            throws POSPrinterModelException
        {
        // Reads the file, then runs the shared pipeline; a width of 0 is rejected, a negative
        // width skips scaling, and any other value is the target width in map mode units.
        dc.trace(16, "+ImageData.loadImage(stnData, %s, %d, %d, dc)",
                 new Object[] { sFileName, new Integer(nWidth), new Integer(nAlignment) });
             
        if (nWidth == 0)
            {
            dc.trace(32, ".ImageData.loadImage: Specified width is 0, aborting");
            throw new POSPrinterModelException(22);
            }
                    
        //
        //  Load the image
        //
        TaggedImage taggedImage = getImage(sFileName, dc);
        Image img = taggedImage.getImage(); 
    	
        //
        //  Is file in lossless format (good from end to end, not a compression of some bad file)
        //      use loseless path to optimize color counting and rendering.

        boolean bLossless = taggedImage.getLossless();
        // Pixel size picks the classification path: more than one bit per pixel forces threshold
        // classification through the color model instead of exact ARGB matching, and a
        // non-BufferedImage counts as 1 bit.
        int nPixelSize = 1;
        if (img instanceof BufferedImage) {
        	
        	BufferedImage bimg = (BufferedImage) img;
        	ColorModel cm = bimg.getColorModel(); 
        	nPixelSize = cm.getPixelSize();
    	    
        	dc.trace(32, ".ImageData.loadImage: nPixelSize=" + nPixelSize);

        } else {
        	nPixelSize = 1;
        }
        
        //
        // more than 1 bit per pixel
        if( nPixelSize > 1)
        	bLossless = false;

        StationMetrics stnMetrics = stnData.getMetrics();
		int nnDotsPerLine = stnData.getGraphicsInfo().getDotsPerLine();
        
		// Every exception from scaling is caught here, so the width check below measures whatever
		// size the image still has; ProcBinaryImageData instead lets scaling errors propagate.
		try
			{
			img = scaleImage(img, stnMetrics, nWidth, dc);
			}
		catch (POSPrinterModelException pme)
			{
			// a failed scale leaves the image at its original size
			}
		catch (Exception e)
			{
			}
				
        int nImgDotHeight = img.getHeight(null);
        int nImgDotWidth = img.getWidth(null);
        
        dc.trace(32, ".ImageData.loadImage: Image size will be %d wide by %d high", 
                 new Object[] {new Integer(nImgDotWidth), new Integer(nImgDotHeight)});
        
        // Must come after scaling because it checks the final dot width, and passing it keeps the
        // right and center offsets computed next from going negative.
        if (nImgDotWidth > nnDotsPerLine)
            {
            dc.trace(33554432, ".ImageData.loadImage: Image is too wide for the printer");
            throw new POSPrinterModelException(15);
            }
        
        //
        // figure out horizontal alignment of the image
        //
        
        int nDotAlign = computeAlignmentDots(stnMetrics, nAlignment, nImgDotWidth, stnData.getGraphicsInfo().getDotsPerLine(), dc);
        //
        // renders image to int array
        //
        TaggedImage tImage = new TaggedImage(img, bLossless);
        // Besides returning the pixels, this stores the grabber's color model in tImage, which
        // makePrinterData needs on the threshold path.
        int pixels[] = getPixels(tImage, dc);
        
        
        //
        // Converts to printers instructs
		int nDotsWide;
		StationGraphicsInfo graphicsInfo = stnData.getGraphicsInfo();
		
		// Total used width including the left offset, e.g. a 200-dot image aligned 188 dots in
		// gives 388.
		nDotsWide = computePrintedDotWidth(graphicsInfo, nImgDotWidth, nDotAlign, dc);


		ImageData imgData = makePrinterData(graphicsInfo, pixels,
				nDotsWide, nImgDotWidth, nImgDotHeight, nDotAlign, nPixelSize, tImage, dc);

        dc.trace(128, "-ImageData.loadImage()");
        return imgData;
        }

    /**
     * Deep comparison: same row count, same length per row and the same byte at every position; a
     * null array or row raises NullPointerException.
     */
    private boolean equalBytes(byte[][] m1, byte[][] m2) {
    	if(m1.length != m2.length)
    		return false;
    	for(int i=0; i< m1.length; i++) {
        	if(m1[i].length != m2[i].length)
        		return false;
    		for(int j=0; j< m1[i].length; j++) 
        	{
        		byte b1 = m1[i][j];
        		byte b2 = m2[i][j];
        		if(b1 != b2)
        			return false;
        	}
    	}
    	
    	return true;
    }
    /* Verify that the image data is equivalent. */
    public boolean equals(ImageData imageData, DataCapture dc)
	    {
	    // Takes an extra parameter, so it does not override Object.equals and hash-based
	    // collections never call it; only packed bytes are compared, so differing alignment or
	    // lossless settings do not matter.
	    dc.trace(128, "+ImageData.equals()");
	    boolean bRet = false;
	    
	    //
	    // compare data
	    //
	    if (equalBytes(this.getPrinterImageData(), imageData.getPrinterImageData()))
	        {
	    	dc.trace(32, "..LogoImageData.equals image data equal");
	    	bRet = true;
	        }
	    dc.trace(128, "-ImageData.equals()");
	    return bRet;
	    }
    
    /**
     * Takes the whole image as one Raster, rebuilds a WritableRaster on that raster's sample model
     * and data buffer, and copies every named property into the Hashtable; the result is marked
     * non-premultiplied whatever the source was.
     */
    public static BufferedImage getBufferedImage( RenderedImage ri ) {
    	  String[] sProperties = ri.getPropertyNames();
    	  Hashtable<String, Object> gmProperties = new Hashtable<String, Object>();
    	  Raster r = ri.getData();
    	  // Origin (0,0) is required because a BufferedImage rejects a raster whose minX or minY
    	  // is not zero, while getData follows the source's bounds.
    	  WritableRaster wr = Raster.createWritableRaster( r.getSampleModel(), 
    	                        r.getDataBuffer(), new Point( 0, 0 ) );
    	            
    	  if( sProperties != null ) {
    	     for( int i = 0; i < sProperties.length; i++ ) {
    	        gmProperties.put( sProperties[ i ], ri.getProperty( sProperties[ i ] ) );
    	     }
    	  }
    	                
    	  return new BufferedImage( ri.getColorModel(), wr, false, gmProperties );
    	}

	/*
	 * Decodes an image stream of the given type with the JAI codecs.
	 */
	static Object decode(InputStream is, int nType, DataCapture dc)
			throws Exception {
		// Decodes only the first image (index 0) of the stream with the JAI decoder for nType; an
		// unrecognized type falls through the default branch and returns null, and an IOException
		// becomes a plain Exception with a fixed message.
		dc.trace(32, "+ImageData.decode");
		RenderedImage ri = null;
		try {
			switch (nType) {
			case TYPE_JPEG:
				JPEGImageDecoder decoder_jpeg = new JPEGImageDecoder(
						is, null);
				ri = decoder_jpeg.decodeAsRenderedImage(0);
				break;
			case TYPE_BMP:

				BMPEncodeParam param_bmp = new BMPEncodeParam();
				BMPImageDecoder decoder_bmp = new BMPImageDecoder(
						is, param_bmp);
				ri = decoder_bmp.decodeAsRenderedImage(0);
				break;
			case TYPE_PNG:
				
				PNGDecodeParam param_png = new PNGDecodeParam();
				PNGImageDecoder decoder_png = new PNGImageDecoder(is, param_png);
				ri = decoder_png.decodeAsRenderedImage(0);
				break;
			case TYPE_GIF:

				JPEGEncodeParam param_gif = new JPEGEncodeParam();
				GIFImageDecoder decoder_gif = new GIFImageDecoder(is, param_gif);
				ri = decoder_gif.decodeAsRenderedImage(0);
				break;
			default:
			}
		} catch (IOException ioe) {
			throw new Exception("IO error in decode.");
		}
		dc.trace(128, "-ImageData.decode");
		return ri;
	}

    /**
     * Format codes shared by classifyBinaryImageData, decode, makeTaggedImageFromBinaryImageData
     * and ProcBinaryImageData, which accepts only these four as nType.
     */
    protected static final int TYPE_BMP = 1;
    protected static final int TYPE_JPEG = 2;
    protected static final int TYPE_GIF = 3;
    protected static final int TYPE_PNG = 103;

    /**
     * Returned by classifyBinaryImageData when no signature matches.
     */
    protected static final int TYPE_UNK = -1;
    
    /**
     * Checks leading signature bytes: BM for BMP, 0xFF 0xD8 for JPEG, the six bytes GIF89a for
     * GIF, and the eight-byte PNG signature, so a GIF87a header gives TYPE_UNK. The first bytes of
     * the four signatures differ, so at most one test matches. Every test reads index 0, so an
     * empty array throws ArrayIndexOutOfBoundsException; each && chain reads further indexes only
     * while the prefix still matches.
     */
    public static int classifyBinaryImageData(byte[] bImageData)
    	{
    	int iRet = TYPE_UNK;
    	if (bImageData[0] == 'B' && bImageData[1] == 'M')
    	    {
    	    iRet = TYPE_BMP;
    	    }
    	if (bImageData[0] == (byte)0xff && bImageData[1] == (byte)0xd8)
	        {
	        iRet = TYPE_JPEG;
	        }
    	if (bImageData[0] == 'G' && bImageData[1] == 'I' 
    		&& bImageData[2] == 'F' && bImageData[3] == '8' 
    		&& bImageData[4] == '9' && bImageData[5] == 'a')
	        {
	    	iRet = TYPE_GIF;
	        }
    	
    	if ((bImageData[0] == (byte) 0x89) && (bImageData[1] == 'P') && (bImageData[2] == 'N')
		    && (bImageData[3] == 'G') && (bImageData[4] == '\r') && (bImageData[5] == '\n')
		    && (bImageData[6] == (byte) 0x1a) && (bImageData[7] == '\n'))
		{
    		iRet = TYPE_PNG;
		}
    	return iRet;
    	}
    
    /**
     * Binary-data counterpart of loadImage. nType is checked against the four supported codes and
     * then against the type sniffed from the bytes, both failing with code 23, so a PNG labeled as
     * BMP is rejected before any decoding. Unlike loadImage, exceptions from scaleImage are not
     * caught here.
     */
    static public ImageData ProcBinaryImageData(StationData stnData, byte[] bImageData, int nType, int nWidth, 
            int nAlignment, DataCapture dc)
            throws POSPrinterModelException
        {
    	ImageData imgData = null;
    	 dc.trace(16, "+ImageData.ProcBinaryImageData(stnData, %d, %d, %d, dc)",
                 new Object[] {new Integer(nWidth), new Integer(nWidth), new Integer(nAlignment) });
             if (nType != TYPE_BMP && nType != TYPE_JPEG && nType != TYPE_GIF && nType != TYPE_PNG)
             {
    	         dc.trace(32, ".ImageData.ProcBinaryImageData: Unsupported image type.");

    	         throw new POSPrinterModelException(23);
             }	
             int iClass = classifyBinaryImageData(bImageData);
             if (iClass != nType)
             {
    	         dc.trace(32, ".ImageData.ProcBinaryImageData: Image data does not match image type.  type found: "
    		         + iClass);
    	         throw new POSPrinterModelException(23);
             }
        
             if (nWidth == 0)
             {
                 dc.trace(32, ".ImageData.ProcBinaryImageData: Specified width is 0, aborting");
    	            
                 throw new POSPrinterModelException(22);
             }
        
             Image img = null;
        
             TaggedImage taggedImage = makeTaggedImageFromBinaryImageData(bImageData, nType, dc);
             if (taggedImage == null)
		        {
            	dc.trace(32, "ImageData.ProcBinaryImageData - Unable to decode binary data.");
            	
            	throw new POSPrinterModelException(23);
		        }
            
        	boolean bLossless = taggedImage.getLossless();
        	int nPixelSize = 1;
            img = taggedImage.getImage();
            // ImageIO.read returns null when no registered reader understands the data; that case
            // skips all processing, and the method returns null instead of throwing.
            if( img != null) {

	        	if (img instanceof BufferedImage) {
	        		BufferedImage bimg = (BufferedImage) img;
	        		ColorModel cm = bimg.getColorModel(); 
	        		nPixelSize = cm.getPixelSize();
	        	} else {
	        		nPixelSize = 1;
	        	}
	        	
	        	//
	        	// more than 1 bit per pixel
	        	if( nPixelSize > 1)
	        		bLossless = false;
	        	
		    	StationMetrics stnMetrics = stnData.getMetrics();
				int nnDotsPerLine = stnData.getGraphicsInfo().getDotsPerLine();
				// No catch here, so a scaling failure ends the whole call.
				img = scaleImage(img, stnMetrics, nWidth, dc);
		        int nImgDotHeight = img.getHeight(null);
		        int nImgDotWidth = img.getWidth(null);
		        
		        dc.trace(32, ".ImageData.ProcBinaryImageData: Image size will be %d wide by %d high", 
		                 new Object[] {new Integer(nImgDotWidth), new Integer(nImgDotHeight)});
		        
		        if (nImgDotWidth > nnDotsPerLine)
		            {
		            dc.trace(33554432, ".ImageData.ProcBinaryImageData: Image is too wide for the printer");
		            throw new POSPrinterModelException(15);
		            }
		        
		        //
		        // figure out horizontal alignment of the image
		        //
		        
		        int nDotAlign = computeAlignmentDots(stnMetrics, nAlignment, nImgDotWidth, stnData.getGraphicsInfo().getDotsPerLine(), dc);
		        //
		        // renders image to int array
		        //
		        TaggedImage tImage = new TaggedImage(img, bLossless);
		        int pixels[] = getPixels(tImage, dc);
		        
				// The traced array holds unshifted image pixels; the alignment offset is applied
				// only when makePrinterData places bits.
				dc.traceData(67108864, ".ImageData.ProcBinaryImageData: pixels post align: ", pixels);

				//
				// Converts to printers instructs
				int nDotsWide;
				StationGraphicsInfo graphicsInfo = stnData.getGraphicsInfo();

				nDotsWide = computePrintedDotWidth(graphicsInfo, nImgDotWidth,
						nDotAlign, dc);
				
				imgData = makePrinterData(graphicsInfo, pixels, nDotsWide,
						nImgDotWidth, nImgDotHeight, nDotAlign, nPixelSize, tImage, dc);
            }
            dc.trace(128, "-ImageData.ProcBinaryImageData()");
            return imgData;
        } //end ProcBinaryImageData

    /**
     * computeAlignmentDots helps determine the number of dots to leave as blank
     * to properly position the image within the available print area.
     */
    protected static int computeAlignmentDots(StationMetrics stnMetrics, int nAlignment, int nImgDotWidth, int nDotsPerLine, 
                                                  DataCapture dc) 
        throws POSPrinterModelException
        {
        // Returns the left offset in bitmap dots. A non-negative nAlignment is a map-mode position
        // converted to dots that must leave room for the image, or code 24. -1, -2 and -3 mean
        // left, center and right within the free width, and any other negative value fails with
        // code 25. With 576 dots per line and a 200-dot image they give 0, 188 and 376 before the
        // padding adjustment is added.
        dc.trace(16, "+ImageData.computeAlignmentDots(stnMetrics, %d, %d, %d, dc)", 
                 new Object[] {new Integer(nAlignment), new Integer(nImgDotWidth), new Integer(nDotsPerLine) });
        
        // Converts the station's left padding (in characters) to bitmap dots, rounding to nearest.
        // This amount is added after the fit check, so the returned value can exceed nDotsPerLine
        // minus the image width.
        int nDotAlignAdjust = (int) ((stnMetrics.getLeftPadding() * stnMetrics.getDotCharWidth() *
        		stnMetrics.getCurrentDefaultMetrics().getMMPerDotWide() /
        		stnMetrics.getCurrentDefaultMetrics().getMMPerBitmapDotWide()) + 0.5);
		
        int nDotAlign;
        if (nAlignment >= 0)
            {
        	
            // a non-negative alignment is a position in map mode units
            nDotAlign = stnMetrics.convertFromMapModeImage(false, nAlignment);
            
            if ((nDotAlign + nImgDotWidth) > nDotsPerLine)
                {
                dc.trace(33554432, ".ImageData.computeAlignmentDots: Alignment specified is too large for image to fit on the printer");
                throw new POSPrinterModelException(24);
                }
            }
        else
            {
            switch (nAlignment)
                {
                case -3:
                    // right
                    nDotAlign = (nDotsPerLine - nImgDotWidth);
                    break;
                
                case -2: 
                    // center
                    nDotAlign = (nDotsPerLine - nImgDotWidth) / 2;
                    break;
                    
                case -1:
                    // left
                    nDotAlign = 0;
                    break;
                    
                default:
                    dc.trace(33554432, ".ImageData.computeAlignmentDots: Alignment specified is invalid");
                    throw new POSPrinterModelException(25);
                }                
            }
        int nRC = nDotAlign + nDotAlignAdjust;
        dc.trace(128, "-ImageData.computeAlignmentDots(): nRC = %d", new Object[] {new Integer(nRC)});
        return nRC;
        }

    /**
     * computePrintedDotWidth helps determine the number of dots wide the the image and the alignment 
     * will end up using within printer data of the device
     * @param graphicsInfo
     * @param nImgDotWidth
     * @param nDotAlign
     * @param dc
     * @return the number of dots wide the printed image will take
     * @throws POSPrinterModelException
     */
    protected static int computePrintedDotWidth(StationGraphicsInfo graphicsInfo,
                                                int nImgDotWidth,
                                                int nDotAlign, 
                                                DataCapture dc) 
        throws POSPrinterModelException
        {
        
        // Adds the left offset to the image width with no check against the line width here;
        // makePrinterData sizes each monochrome print row from this sum.
        dc.trace(16, "+ImageData.computePrintedDotWidth(graphicsInfo, %d, %d, dc)", 
                 new Object[] {new Integer(nImgDotWidth), new Integer(nDotAlign)});
        
        int nDotsWide;
        
        nDotsWide = nImgDotWidth + nDotAlign;
        return nDotsWide;
        }
    
    
    /**
     * Decodes the bytes with ImageIO and tags the result lossless unless nType is JPEG; the BMP
     * branch reads from a fresh stream over the same bytes. An IOException is traced and yields
     * null, while data no reader understands yields a TaggedImage holding a null image, which
     * ProcBinaryImageData checks separately.
     */
    public static TaggedImage makeTaggedImageFromBinaryImageData(byte[] bImageData, int nType, DataCapture dc) 
    		throws POSPrinterModelException
	    {
	    InputStream is =
	    	        new ByteArrayInputStream(bImageData);
	    Image img = null;
	    
	    if (nType == TYPE_BMP)
	    	{
	    	is =
	    	        new ByteArrayInputStream(bImageData);		
	    	try {
				img = ImageIO.read(is);
			} catch (IOException e) {

		    	dc.trace(32, ".makeTaggedImageFromBinaryImageData: ImageIO.read failed");
		    	return null;
			}
	    	}
	    else
	    	{
	    	try {
				img = ImageIO.read(is);
			} catch (IOException e) {

		    	dc.trace(32, ".makeTaggedImageFromBinaryImageData: ImageIO.read failed");
		    	return null;
			}
	    	}
	    	boolean bLossless = true;

	    	if (nType == TYPE_JPEG)
	    		bLossless = false;
	        return new TaggedImage(img, bLossless);
	    	
	    }
    
	/**
	 * Reads the file with ImageIO and tags it lossless only when its color model uses one bit per
	 * pixel. Read errors and an unreadable format (null from ImageIO.read) both fail with code 23,
	 * so a returned TaggedImage always holds a non-null BufferedImage.
	 */
	protected static TaggedImage getImage(String sFileName, DataCapture dc) throws POSPrinterModelException
        {
        dc.trace(16, "+ImageData.getImage(%s, dc)",
                 new Object[] {sFileName });
         boolean bLossless = true;
		 int nPixelSize = 1;

		 BufferedImage image = null;
		 try {
	    		image = ImageIO.read(new File(sFileName));

	    		// image is already declared BufferedImage, so this test only excludes null; a null
	    		// result keeps pixel size 1 and is rejected after the try.
	    		if(image instanceof BufferedImage) {
	    			nPixelSize = image.getColorModel().getPixelSize();
	    		} else {
	    			nPixelSize = 1;
	    		}
		} catch (IOException e) {
            dc.trace(33554432, ".ImageData.getImage: Unable to load image");
            throw new POSPrinterModelException(23);
		}

		// no reader could decode the file
		if (image == null)
			{
			dc.trace(33554432, ".ImageData.getImage: Unable to load image");
			throw new POSPrinterModelException(23);
			}

		// more than 1 bit per pixel
		if (nPixelSize > 1)
			bLossless = false;

        dc.trace(128, "-ImageData.getImage()");
		return new TaggedImage(image, bLossless);
        }

    
    /**
     * getPixels renders the image into an int array.
     */
    protected static int[] getPixels(TaggedImage tImg, DataCapture dc)
        throws POSPrinterModelException
        {
        // Copies the whole image into a width-by-height int array with a scan size equal to the
        // width, so pixel (x, y) sits at y * width + x, the same indexing makePrinterData uses.
        // This PixelGrabber form delivers pixels in the default ARGB model, where opaque white is
        // 0xFFFFFFFF.
        dc.trace(16, "+ImageData.getPixels(img, dc)");
        Image img = tImg.getImage();
        int nw = img.getWidth(null); 
        int nh = img.getHeight(null);

        int pixels[] = new int[nw*nh];
        boolean bOK = false;
        
        //
        // Get the image pixels
        // 
        
        PixelGrabber pg = new PixelGrabber(img, 0, 0, nw, nh, pixels, 0, img.getWidth(null));
        try
			{
			bOK = pg.grabPixels();
			}
		catch (InterruptedException ie)
            {
			bOK = false;
            }
        dc.trace(128, "-ImageData.getPixels()");
        // makePrinterData reads this color model back from tImg, so getPixels must be called on
        // the same TaggedImage first.
        tImg.setColorModel(pg.getColorModel());
        return pixels;
        }
    
    
    /**
     * Create the printer image data from the RGB data in the image 
     * 
     */
	protected static ImageData makePrinterData(StationGraphicsInfo graphicsInfo,
											   int[] aPixels, int nDotsWide, int nImgDotWidth, 
											   int nImgDotHeight, int nDotAlign, int nPixelSize,
											   TaggedImage tImage,
											   DataCapture dc) 
	    throws POSPrinterModelException
	    {
	    // Packs classified pixels into one byte array per print row, with the layout chosen by
	    // graphicsInfo.isColorPOS(). On the lossless path a pixel counts as white only when its
	    // ARGB value equals WHITE exactly; otherwise classifyPixel thresholds each channel through
	    // the grabbed color model. The result gets dots wide, image height, bytes per column and
	    // pixel size; alignment and the lossless flag are not copied onto it.
	    dc.trace(16, "+ImageData.makePrinterData(graphicsInfo, aPixels, %d, %d, %d, %d, dc)", 
	             new Object[] {new Integer(nDotsWide),
						       new Integer(nImgDotWidth),
						       new Integer(nImgDotHeight),
						       new Integer(nDotAlign)});
		ImageData imgData = new ImageData();
		
		ColorModel cm = tImage.getColorModel();
		boolean bLossless = tImage.getLossless();
		
	    if (!graphicsInfo.isColorPOS())
	        {
	        //
	        // The standard path creates monochrome column data.
	        //
	        int nBytesWide = (nDotsWide+7)/8;
	        int nDotsPerLineHigh = graphicsInfo.getDotLineHeight();
	        int nBytesPerLineHigh = (nDotsPerLineHigh + 7)/8;
	        
	        // Rows round up: a 50-dot-high image with a 24-dot line height needs (50 + 23) / 24 =
	        // 3 print rows, the last holding 2 real dot lines.
	        int nPrintRows = (nImgDotHeight + nDotsPerLineHigh - 1) / nDotsPerLineHigh;
	        // Column-major layout: every dot column of the printed width, alignment included, owns
	        // nBytesPerLineHigh consecutive bytes, so 388 dots at 3 bytes per column gives 1164
	        // bytes.
	        int nLineSize = nDotsWide * nBytesPerLineHigh;
	        //
            // Grab the images dots and recalculate them into a column bitmap
            //
	        int nImgLinesLeft = nImgDotHeight;
            byte nImgPixelSetMask;
            byte nImgPixelSetMaskFDB;
            
            // We only process nRealLines - handles partial slathers of the image
            int nRealLines;
            
            byte aanData[][] = new byte[nPrintRows][];
	        for (int iLine = 0; iLine < nPrintRows; iLine++)
		    {
	    	aanData[iLine] = new byte[nLineSize];
            for (int iByte = 0; iByte < nLineSize; iByte++)
                aanData[iLine][iByte] = 0;

            int iByte;
            //
            // Middle of this loop handles partial dot lines
            //
            int nFirstColDataByte = (nDotAlign * nBytesPerLineHigh);
            int nFirstImgLine = iLine * nDotsPerLineHigh;
            int nImgLine;
            for (int nCol = 0; nCol < nImgDotWidth; nCol++)
                {
                iByte = (nCol * nBytesPerLineHigh) + nFirstColDataByte;
                // Limits the last print row to the image lines that remain, so no pixel below the
                // image bottom is read and the unused bits stay clear.
                nRealLines = (nImgLinesLeft < nDotsPerLineHigh) ? nImgLinesLeft : nDotsPerLineHigh;
                
                nImgLine = nFirstImgLine;
                // Each column restarts at the station's first dot bit, and successive image lines
                // move toward the low end of the byte.
                nImgPixelSetMask = nImgPixelSetMaskFDB = graphicsInfo.getFirstDotBit();
                
                if (bLossless)
                    {
                    for (int nLines = 0; nLines < nRealLines; nLines++, nImgLine++)
                        {
                        int iPixel = (nImgLine * nImgDotWidth) + nCol;
					
                        // classifyPixel(int) returns the raw ARGB value, so only opaque pure white
                        // leaves the dot clear; any other color or any transparency prints.
                        if (classifyPixel(aPixels[iPixel]) != WHITE)
                            aanData[iLine][iByte] |= nImgPixelSetMask;
					
                        // Masking with 0xff before the shift stops the sign bit being copied:
                        // (byte)0x80 shifts to 0x40, while an unmasked -128 would shift to -64 and
                        // never reach zero.
                        nImgPixelSetMask = (byte)((nImgPixelSetMask & 0xff) >> 1);
                        if (nImgPixelSetMask == 0) 
                            {
                            nImgPixelSetMask = nImgPixelSetMaskFDB;
                            iByte++;
                            }
                        }
                    }
	            else
	                {
                    for (int nLines = 0; nLines < nRealLines; nLines++, nImgLine++)
                        {
                        int iPixel = (nImgLine * nImgDotWidth) + nCol;
					
                        // Mid-range colors classify as 0, which is not WHITE, so in this layout
                        // they print just like black.
                        if (classifyPixel(aPixels[iPixel], cm) != WHITE)
                            aanData[iLine][iByte] |= nImgPixelSetMask;
					
                        nImgPixelSetMask = (byte)((nImgPixelSetMask & 0xff) >> 1);
                        if (nImgPixelSetMask == 0) 
                            {
                            nImgPixelSetMask = nImgPixelSetMaskFDB;
                            iByte++;
                            }
                        }
	                } /*for nLines*/
		        } /*for nCol*/

            // Counts down once per print row so nRealLines can detect the final, partial row.
            nImgLinesLeft -= nDotsPerLineHigh;
		    } /*for iLine*/
		
	    imgData.nDotsWide = nDotsWide;
	    imgData.nDotsHigh = nImgDotHeight;
	    imgData.nBytesPerLineHigh = nBytesPerLineHigh;
	    imgData.anPtrImageData = aanData;
	    imgData.nPixelSize = nPixelSize;
	    }
	else
	    {
	    //
	    // Color POS: each print row holds a white bit plane followed by a black bit plane
	    //
	    int nDotsPerLineHigh = graphicsInfo.getDotLineHeight();
        int nBytesPerLineHigh = (nDotsPerLineHigh + 7)/8;
        int nPrintRows = (nImgDotHeight + nDotsPerLineHigh - 1) / nDotsPerLineHigh;
        
        // Row size is a quarter of the line's dots whatever the image width: 576 dots per line
        // gives 144 bytes, split at BLACK_OFFSET 72 into a white plane and a black plane.
        int nLineSize = graphicsInfo.getDotsPerLine() / 4;
        
        byte aanData[][] = new byte[nPrintRows][];
	    for (int iLine = 0; iLine < nPrintRows; iLine++)
		    {
	    	aanData[iLine] = new byte[nLineSize];
            for (int iByte = 0; iByte < nLineSize; iByte++)
                aanData[iLine][iByte] = 0;
            
            //
			// White pixel bits come first; black pixel bits start
			// BLACK_OFFSET bytes later.
			//
            //
            // Calculate the byte offsets and initial bit value
            //
            int nWhiteIndex = nDotAlign / 8;
            int nBlackIndex = nWhiteIndex + BLACK_OFFSET;
            // % binds tighter than >>>, so this is 0x80 >>> (nDotAlign % 8); an offset of 10 dots
            // starts at byte 1 with mask 0x20.
            int nBitMask = STARTBIT >>> nDotAlign % 8;

            // Each print row starts at image pixel row iLine and reads nImgDotWidth pixels from
            // it, one image row per print row.
            int nCurrentPixel = iLine * nImgDotWidth;
            
            //
            // Depending on the image type, we either classify the raw pixel
            // value or classify it through the color model
            //
            
            if (bLossless)
                {
			    for (int x = 0; x < nImgDotWidth; x++)
			        {
                    // BLACK falls through and sets the same bit in both planes; any other
                    // non-WHITE value, such as a colored pixel's raw ARGB, sets only the
                    // white-plane bit; WHITE sets neither.
                    switch (classifyPixel(aPixels[nCurrentPixel++]))
                        {
                        // data printer: data in black area, else white
	            	    case BLACK:
                            //
                            // fall through into sets white
                            //
	                    aanData[iLine][nBlackIndex] |= nBitMask;
	                
	                 default:
	                    aanData[iLine][nWhiteIndex] |= nBitMask;
	                    break;
	                    
	                case WHITE:
	                    break;
	                }
                    //
                    // Shift the bit mask by one position; once the bit has
                    // shifted off the end, reset the bit mask and advance
                    // the byte indexes.
                    //
            		nBitMask >>>= 1;
            		// Eight dots fill a byte, and then both plane indexes advance together,
            		// staying BLACK_OFFSET bytes apart.
            		if (nBitMask == 0)
                        {
                        nWhiteIndex++;
                        nBlackIndex++;
                        nBitMask = STARTBIT;
                        }
			        } /*for x*/
                }
	            else
	                {
                    for (int x = 0; x < nImgDotWidth; x++)
                        {
                        // Same plane logic, but through the grabbed color model, so near-black
                        // pixels with every channel below 32 also count as BLACK, and in-between
                        // colors return 0 and take the default branch.
                        switch (classifyPixel(aPixels[nCurrentPixel++], cm))
                        {
                        // data printer: data in black area, else white
	            	    case BLACK:
                            //
                            // fall through into sets white
                            //
	                    aanData[iLine][nBlackIndex] |= nBitMask;
	                
	                 default:
	                    aanData[iLine][nWhiteIndex] |= nBitMask;
	                    break;
	                    
	                case WHITE:
	                    break;
	                }
                        //
                        // Shift the bit mask by one position; once the bit has
                        // shifted off the end, reset the bit mask and advance
                        // the byte indexes.
                        //
                        nBitMask >>>= 1;
                        if (nBitMask == 0)
                            {
                            nWhiteIndex++;
                            nBlackIndex++;
                            nBitMask = STARTBIT;
                            }
                        } /*for x*/
	                } /*else*/
    
		    } /*for iLine*/
		
		imgData.nDotsWide = nDotsWide;
		imgData.nDotsHigh = nImgDotHeight;
		imgData.nBytesPerLineHigh = nBytesPerLineHigh;
		imgData.anPtrImageData = aanData;
		imgData.nPixelSize = nPixelSize;  
	    }
	    
	dc.trace(128, "-ImageData.makePrinterData()");
	return imgData;
	} /*makePrinterData*/
    
	/** scaleImage resizes an image to the requested width in map mode
     * units, preserving its aspect ratio.  A width of zero or less leaves
     * the image unchanged.
     */
    protected static Image scaleImage(Image img, StationMetrics stnMetrics, int nWidth, DataCapture dc)
        throws POSPrinterModelException
        {
        dc.trace(16, "+ImageData.scaleImage(img, stnMetrics, %d, dc)", 
                 new Object[] {new Integer(nWidth)});
		if (nWidth > 0)
		    {
            dc.trace(32,"..ImageData.scaleImage..nWidth > 0");
		    //
		    // nWidth is the requested image width in map mode units, so use
		    // the mapping mechanism to convert it to image dots.
		    //
            int nImgDotWidth = stnMetrics.convertFromMapModeImage(false, nWidth);
            // The height keeps the source aspect ratio, corrected for the bitmap dot shape, and
            // rounds to nearest: a 300x150 image scaled to 400 dots with square dots gives 150 /
            // 300 * 400 + 0.5 = 200.5, truncated to 200.
            dc.trace(32,"..ImageData.scaleImage.convertFromMapModeImage complete");
            //
			// Preserve aspect ratio when getting height
			//
            int nImgDotHeight = (int)(   (((double)img.getHeight(null))/img.getWidth(null)) * nImgDotWidth 
                                       * (stnMetrics.getCurrentDefaultMetrics().getMMPerBitmapDotWide() 
                                          / stnMetrics.getCurrentDefaultMetrics().getMMPerBitmapDotHigh()) + .5);

            dc.trace(16, "..ImageData.scaleImage.convertFromMapModeImage getScaledInstance prep dotWidth %d dotHt %d",
                      new Object[] {new Integer(nImgDotWidth), new Integer(nImgDotHeight)})	;
            dc.trace(32,"..ImageData.scaleImage.getScaledInstance complete");
            int type = 0;

            // The call below casts img to BufferedImage, so any other Image type throws
            // ClassCastException; the source type is passed to ImageUtils.resizeImage along with
            // the new size.
            if (img instanceof BufferedImage) {
        		BufferedImage bimg = (BufferedImage) img;
        		type = bimg.getType();
            }

            BufferedImage outputImage = 
            		ImageUtils.resizeImage ((BufferedImage)img, type, 
            				nImgDotWidth, nImgDotHeight);
            
            img = outputImage;
		    }
        dc.trace(128, "-ImageData.scaleImage()");
		return img;
        } /*scaleImage*/
    
	/**
	 * Records the flags of the latest image update.
	 */
	protected static class SimpleImageObserver implements ImageObserver
	    {
		/**
		 * Holds the infoflags of the latest imageUpdate call, overwritten on each call.
		 */
		protected int nStatus;
		
	    public SimpleImageObserver()
	        {}
	    
		public int getStatus()
			{
			return nStatus;
			}
		/**
		 * Returning true tells the image producer to keep sending updates, per the ImageObserver
		 * contract.
		 */
		public boolean imageUpdate(Image img, int infoflags,
		                           int x, int y, int width, int height)
		    {
		    nStatus = infoflags;
		    return true;
		    }
	    } // end SimpleImageObserver
	
	//
	// Commonly used pixel colors, the white/black classification
	// thresholds, and the values for calculating the bit layout
	//
	static final protected int PIXEL_MASK = 255 | 255 << 8 | 255 << 16;
	/**
	 * Low 24 bits set with no alpha, 0x00FFFFFF, the same value as PIXEL_MASK.
	 */
	static final protected int PIXEL_WHITE = 255 | 255 << 8 | 255 << 16;
	static final protected int PIXEL_BLACK = 0;
	/**
	 * Step of 0x20 per channel: PIXEL_GRAY1 is 0x202020 and PIXEL_GRAY7 is 0xE0E0E0.
	 */
	static final protected int PIXEL_DELTA = 0x202020;
	static final protected int PIXEL_GRAY1 = PIXEL_BLACK + 1 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY2 = PIXEL_BLACK + 2 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY3 = PIXEL_BLACK + 3 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY4 = PIXEL_BLACK + 4 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY5 = PIXEL_BLACK + 5 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY6 = PIXEL_BLACK + 6 * PIXEL_DELTA;
	static final protected int PIXEL_GRAY7 = PIXEL_BLACK + 7 * PIXEL_DELTA;
	/**
	 * Thresholds for classifyPixel with a color model: WHITE needs every channel above 224, BLACK
	 * every channel below 32, and anything else gives 0.
	 */
	static final protected int WHITE_CUBE = 224;
	static final protected int BLACK_CUBE = 32;
	/**
	 * Byte distance from the white plane to the black plane within a color print row.
	 */
	static final protected int BLACK_OFFSET = 72;
	/**
	 * Mask for the leftmost dot of a color-plane byte; dots fill from the high bit down.
	 */
	static final protected int STARTBIT = 0x80;
    /**
     * Opaque ARGB black 0xFF000000 and opaque white 0xFFFFFFFF (-1 as an int), the values both
     * classifyPixel overloads are compared against.
     */
    static final protected int BLACK = (255 << 24) | (0 << 16) | (0 << 8) | 0;
    static final protected int WHITE = (255 << 24) | (255 << 16) | (255 << 8) | 255;
	
    
    /**
     * Splits the pixel into channels through cm and ignores alpha. For example, (240, 240, 240) is
     * WHITE and (10, 20, 5) is BLACK, while (128, 128, 128) and (250, 250, 100) both give 0
     * because a channel lies outside the cube.
     */
    static int classifyPixel(int nPixel, ColorModel cm)
        {
        int nRed = cm.getRed(nPixel);
        int nGreen = cm.getGreen(nPixel);
        int nBlue = cm.getBlue(nPixel);

        int nColor = 0;
        if (WHITE_CUBE < nRed && WHITE_CUBE < nGreen && WHITE_CUBE < nBlue)
            {
        	nColor = WHITE;
            }
        else if (nRed < BLACK_CUBE && nGreen < BLACK_CUBE && nBlue < BLACK_CUBE)
            nColor = BLACK;
        
        return nColor;
        }

    /**
     * Lossless path: returns the pixel unchanged, so callers compare the raw ARGB value directly
     * against WHITE and BLACK.
     */
    static int classifyPixel(int nPixel)
        {
        return nPixel;
        }
    }
