package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.util.DotManifold;
import com.bradalor.javapos.util.PixelManifold;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import jpos.JposException;

/**
 * <P>Represents data of an image designed to be printed as an A794 logo image.</p>
 */
public class A794LogoImageData
  extends LogoImageData
  {
/**
 * Constructs an uninitialized ImageData object.
 */
  A794LogoImageData()
    {
    }	

/**
 * 
 * @return		a standard toString-like string
 */
  public String toString()
    {
    // The description reports only whether printer image data has been set, never its contents, so
    // tracing an object costs nothing extra.
    Object o = getPrinterImageData();
    return "A794LogoImageData: PrinterImageData is " + ( o == null ? "<NULL>" : "not null" );
    } //end toString


/**
 * <P>Creates an A794LogoImageData object based on a specified source image.  
 * loadA794LogoImage() performs the following steps:
 * <OL>
 * <LI>First, image data is obtained from the sFileName parameter.</LI>
 * <LI>Second, the image is scaled to the requested width and checked against the size constraints of the printer.</LI>
 * <LI>Third, the image is converted into a monochrome dot representation suitable for the printer.</LI>
 * <LI>Fourth, the alignment for printing is computed and stored.</LI>
 * </OL></p>
 *
 * @param		stnData					Reference to a StationData object.
 * @param		sFileName				Name of file representing the image to be loaded.
 * @param		nWidth					Desired width of output image.
 * @param		nAlignment				Alignment specifier for printing image.
 * @param		dc						Data capture object for tracing output.
 *
 * @return		Returns 
 * <TT>A794LogoImageData</TT>
 * if successful, otherwise throws an exception carrying the error code.
 * @throws		com.bradalor.javapos.models.posprinter.POSPrinterModelException
 * @throws		jpos.JposException
 *
 * @see TaggedImage
 */
  public static A794LogoImageData loadA794LogoImage
    (
    final StationData stnData,   /* I - Station specific data stored by POSPrinter. */
    final String sFileName,      /* I - The name of file with image data to be loaded. */
    final int nWidth,            /* I - Output width of image. */
    final int nAlignment,        /* I - Alignment specifier. */
    final DataCapture dc         /* I - Data capture object for tracing output. */
    )
    throws POSPrinterModelException, JposException
    {
    dc.trace( 16, "+LogoA794ImageData.loadLogoImage(stnData, %s, %d, %d, dc)", new Object[] {sFileName, new Integer(nWidth), new Integer(nAlignment)} );
    // A width of 0 is rejected before the file is read, with code 22. Negative widths are passed
    // on to scaleImage.
    if ( nWidth == 0 )
      {
      dc.trace( 32, "..LogoImageData.loadLogoImage: Specified width is 0, aborting" );
      throw new POSPrinterModelException( 22 );
      }

    TaggedImage taggedImage = null;

    //Read image data from the designated file into an image object...
    try
      {
      taggedImage = ImageData.getImage( sFileName, dc );
      }
    catch( POSPrinterModelException pme )
      {
      dc.trace( 32, "..LogoImageData.loadLogoImage: ImageData.getImage threw exception ec=" + pme.getErrorCode() );
      // The original error code is only traced. Callers always see code 23 for any read failure.
      throw new POSPrinterModelException( 23 );
      }

    Image img = taggedImage.getImage();
    boolean bLossless = taggedImage.getLossless();
    int nPixelSize = 1;
    if ( img instanceof BufferedImage )
      {
      nPixelSize = ((BufferedImage)img).getColorModel().getPixelSize();
      }
    else
      {
      nPixelSize = 1;
      }
    // Images with more than one bit per pixel are always converted lossy, whatever the source tag
    // says. Non-buffered images are treated as 1-bit.
    if ( nPixelSize > 1 )
      {
      bLossless = false;
      }

    //Look up width of on-paper dots per line
    StationMetrics stnMetrics = stnData.getMetrics();
    int nDotsPerLine = stnData.getGraphicsInfo().getDotsPerLine();

    //Produce and initialize image object to be printed...
    try
      {
      img = ImageData.scaleImage( img, stnMetrics, nWidth, dc );
      }
    catch( POSPrinterModelException pme )
      {
      throw pme;
      }

    int nImgDotHeight = img.getHeight( null );
    int nImgDotWidth = img.getWidth( null );

    dc.trace( 32, ".LogoImageData.loadLogoImage: Image size will be %d wide by %d high", new Object[] {new Integer(nImgDotWidth), new Integer(nImgDotHeight)} );

    // Make sure the image is not larger than the printer can handle ...
    if ( nImgDotWidth > nDotsPerLine )
      {
      dc.trace( 33554432, ".LogoImageData.loadLogoImage: Image is too wide for the printer" );
      throw new POSPrinterModelException( 15 );
      }
    
    // A dot alignment of 0 means dots are placed to the left. Print alignment is applied
    // separately through setAlignment.
    int nDotAlign = 0 ; // LOGO images are dot aligned (dots-to-left) 

    //Extract pixel data from current image...
    TaggedImage tImage = new TaggedImage( img, bLossless );
    int[] aPixels = ImageData.getPixels( tImage, dc );

    StationGraphicsInfo graphicsInfo = stnData.getGraphicsInfo();

    //Compute number of horizontal printer dots required to represent image data...
    int nDotsWide = ImageData.computePrintedDotWidth( graphicsInfo, nImgDotWidth, nDotAlign, dc );

    //Create a printer specific representation of the image data
    A794LogoImageData imgData = makePrinterA794LogoData( graphicsInfo, aPixels, nDotsWide, nImgDotWidth, nImgDotHeight, nDotAlign, nPixelSize, tImage, dc );

    // Compute and store the correct alignment for printing
    imgData.setAlignment( ImageData.computeAlignmentDots( stnMetrics, nAlignment, nImgDotWidth, stnData.getGraphicsInfo().getDotsPerLine(), dc ) );

    dc.trace( 128, "-LogoA794ImageData.loadLogoImage()" );

    return imgData;
    }


/**
 * <p>Creates an A794LogoImageData object based on binary image data.
 * The bImageData parameter contains bytes that represent a binary serialization
 * of an image.  The nType parameter indicates how the data should be interpreted.
 * The operation of initA794LogoImage is equivalent to that of the loadA794LogoImage method
 * but the function here operates on image data instead of accepting a file name.
 * </p>
 *
 * @param       stnData                       Reference to a StationData object.
 * @param       bImageData                    Binary image data.
 * @param       nType                         Code representing the meaning of bImageData.
 * @param       nWidth                                Desired width of output image.
 * @param       nAlignment                    Alignment specifier for printing image.
 * @param       dc                                            Data capture object for tracing output.
 *
 * @return              Returns A794LogoImageData
 * if successful, returns 
 * <TT>null</TT> if the image data cannot be converted into an image.
 *
 * @see TaggedImage
 */
  public static A794LogoImageData initA794LogoImage
    (
    final StationData stnData,   /* I - Station specific data stored by POSPrinter. */
    final byte [] bImageData,          /* I - Image data to be loaded. */
    final int nType,             /* I - Input image type. */
    final int nWidth,            /* I - Output width of image. */
    final int nAlignment,        /* I - Alignment specifier. */
    final DataCapture dc         /* I - Data capture object for tracing output. */
    )
    throws POSPrinterModelException, JposException
    {
    dc.trace( 16, "+LogoA794ImageData.initA794LogoImage(stnData, %d, %d, %d, dc)", new Object[] {new Integer(nType), new Integer(nWidth), new Integer(nAlignment)} );
    if ( nWidth == 0 )
      {
      dc.trace( 32, "..LogoImageData.initA794LogoImage: Specified width is 0, aborting" );
      throw new POSPrinterModelException( 22 );
      }

    TaggedImage taggedImage = null;

    try
      {
      taggedImage = ImageData.makeTaggedImageFromBinaryImageData( bImageData, nType, dc );
      }
    catch( POSPrinterModelException pme )
      {
      dc.trace( 32, "..LogoImageData.initA794LogoImage: ImageData.getImage threw exception ec=" + pme.getErrorCode() );
      // Unlike loadA794LogoImage, bad binary data gives null instead of an exception, so callers
      // must check for null.
      return null;
      }

    Image img = taggedImage.getImage();
    boolean bLossless = taggedImage.getLossless();

    int nPixelSize = 1;
    if ( img instanceof BufferedImage )
      {
      nPixelSize = ((BufferedImage)img).getColorModel().getPixelSize();
      }
    else
      {
      nPixelSize = 1;
      }
    if ( nPixelSize > 1 )
      {
      bLossless = false;
      }

    //Look up width of on-paper dots per line
    StationMetrics stnMetrics = stnData.getMetrics();
    int nDotsPerLine = stnData.getGraphicsInfo().getDotsPerLine();


    //Produce and initialize image object to be printed...
    try
      {
      img = ImageData.scaleImage( img, stnMetrics, nWidth, dc );
      }
    catch( POSPrinterModelException pme )
      {
      throw pme;
      }

    int nImgDotHeight = img.getHeight( null );
    int nImgDotWidth  = img.getWidth( null );
    dc.trace( 32, ".LogoImageData.initA794LogoImage: Image size will be %d wide by %d high", new Object[] {new Integer(nImgDotWidth), new Integer(nImgDotHeight)} );

    // Make sure the image fits in the printer's logo storage ...
    if ( (nImgDotWidth / 8) * (nImgDotHeight / 8 ) > 4608 )
      {
      dc.trace( 33554432, ".LogoImageData.loadLogoImage: Image is too big for the printer" );
      throw new POSPrinterModelException( 15 );
      }
    // Make sure the image is not wider than the printer can handle ...
    if ( nImgDotWidth > nDotsPerLine )
      {
      dc.trace( 33554432, ".LogoImageData.initA794LogoImage: Image is too wide for the printer" );
      throw new POSPrinterModelException( 15 );
      }
    
    int nDotAlign = 0 ; // LOGO images are dot aligned (dots-to-left) 

    //Extract pixel data from current image...
    TaggedImage tImage = new TaggedImage( img, bLossless );
    int[] aPixels = ImageData.getPixels( tImage, dc );

    StationGraphicsInfo graphicsInfo = stnData.getGraphicsInfo();

    //Compute number of horizontal printer dots required to represent image data...
    int nDotsWide = ImageData.computePrintedDotWidth( graphicsInfo, nImgDotWidth, nDotAlign, dc );

    //Create a printer specific representation of the image data
    A794LogoImageData imgData = makePrinterA794LogoData( graphicsInfo, aPixels, nDotsWide, nImgDotWidth, nImgDotHeight, nDotAlign, nPixelSize, tImage, dc );

    // Compute and store the correct alignment for printing
    imgData.setAlignment( ImageData.computeAlignmentDots( stnMetrics, nAlignment, nImgDotWidth, stnData.getGraphicsInfo().getDotsPerLine(), dc ) );

    dc.trace( 128, "-LogoA794ImageData.initA794LogoImage()" );

    return imgData;
    }

 /**
  * Converts the pixels of an image into the dot representation used for A794 logo images.
  *
  * @return the created A794LogoImageData
  * @throws POSPrinterModelException if the image is too big for the printer's logo storage
  * @throws JposException
  */
  protected static A794LogoImageData makePrinterA794LogoData
    (
      final StationGraphicsInfo graphicsInfo,  // I - Printer specific graphics information.
      final int[]  aPixels,              // I - An array of RGB pixels.
      final int    nDotsWide,            // I - Total number of dots wide for printing.
      final int    nImgDotWidth,         // I - Pixel width.
      final int    nImgDotHeight,        // I - Pixel height.
      final int    nDotAlign,            // I - Active print column to align to (0=left, 1=center)
      final int    nPixelSize,           // I - Pixel size of image origin
      final TaggedImage tImage,          // I - Image to be converted.
      final DataCapture dc               // I - Data capture object for tracing output.
    )
    throws POSPrinterModelException, JposException
    {
    dc.trace( 16, "+LogoImageData.makePrinterA794LogoData(graphicsInfo, aPixels, %d, %d, %d, %d, dc)", new Object[] {new Integer(nDotsWide), new Integer(nImgDotWidth), new Integer( nImgDotHeight), new Integer(nDotAlign)} );

    // Create the image data representation that we will return
    A794LogoImageData imgData = new A794LogoImageData();
    // We'll need the color model for classification when in lossy mode
    ColorModel cm = tImage.getColorModel();
    boolean bLossless = tImage.getLossless();

    // The check uses whole 8-dot blocks, so partial blocks are dropped: 100 by 100 dots gives 12 *
    // 12 = 144 blocks. Images up to 767 wide and 383 high (95 * 47 = 4465) pass, but 800 by 400
    // (100 * 50 = 5000) fails with code 15.
    if ( ( nImgDotWidth / 8 ) * ( nImgDotHeight / 8) > 4608 )
      {
      dc.trace( 33554432, ".LogoImageData.loadLogoImage: Image is too big for the printer" );
      throw new POSPrinterModelException( 15 );
      }        

    //Create printable dot representation of image
    int nDotsPerLineHigh = graphicsInfo.getDotA794LogoLineHeight();     // Dot height of print line (representation accumulation size)
    int nBytesPerLineHigh = (nDotsPerLineHigh + 7) / 8; // Number of bytes required to contain nDotsPerLineHigh bits
    // This rounds up so a partial last print line still counts. For example, a height of 50 with
    // 24-dot lines gives 3 rows.
    int nPrintRows = (nImgDotHeight + nDotsPerLineHigh - 1) / nDotsPerLineHigh;  // This is n2 ( rows of print lines )

    // The row width in bytes is rounded up. For example, 100 dots gives 13 bytes, or 104 columns,
    // and the 4 columns past the image width are never set.
    int nLineSize = (nImgDotWidth + 7) / 8;

    // Instantiate a PixelManifold to access the image data
    PixelManifold pixman = new PixelManifold( aPixels, new int[] {nImgDotWidth, nImgDotHeight} );
    byte[][] aanData;

      {
      int intLineColumns = nLineSize * 8;

      // Now instantiate a DotManifold for accumulating the dots of the image,
      // with the width rounded up to a whole number of bytes
	  DotManifold dotman = new DotManifold( new int[] {intLineColumns, nImgDotHeight} );

		// The following variables will be used with dotman.set
      int[] dotmanParams = new int[2];

      if ( bLossless )
        {
        dc.trace( 32, "LogoImageData.makePrinterA794LogoData lossless" );
        for ( int intY = 0 ; intY < nImgDotHeight ; intY++ )
          {
          dotmanParams[1] = intY;
          for ( int intX = 0 ; intX < nImgDotWidth ; intX++ )
            {
            dotmanParams[0] = intX;
            // According to lossless rules, only pure black will be preserved
            dotman.set( new Boolean( ((Integer)pixman.get( intX, intY )).intValue() == -16777216 ), dotmanParams );
            }
          }
        }
      else
        {
        dc.trace( 32, "LogoImageData.makePrinterA794LogoData Lossy" );

        // lossy conversion in logo mode
        for ( int intY = 0 ; intY < nImgDotHeight ; intY++ )
          {
          dotmanParams[1] = intY;
          for ( int intX = 0 ; intX < nImgDotWidth ; intX++ )
            {
            dotmanParams[0] = intX;
            // According to lossy rules, all non-white dots will be preserved
            dotman.set( new Boolean( classifyPixel( ((Integer)pixman.get( intX, intY )).intValue(), cm ) != -1 ), dotmanParams );
            }
          }
        }

        // The manifold is stored directly without copying, so later changes to the dot manifold
        // would show in the image data.
        aanData = (byte[][])dotman.getManifold();

        int[] aN1N2 = dotman.getDimensions();
        // The first value is the manifold width in bytes, masked to 10 bits and rounded up. The
        // second is the print-row count cut to one byte. For example, 200 columns gives (200 + 7)
        // / 8 = 25, and 300 rows with 24-dot lines give 13. Values above 127 wrap to negative
        // bytes, and more than 255 rows wrap.
        imgData.setN1N2( (byte)(((aN1N2[0] & 1023) + 7) / 8), (byte)(nPrintRows & 255)  );

        imgData.nDotsWide = nDotsWide;
        imgData.nDotsHigh = nImgDotHeight;
        imgData.nBytesPerLineHigh = nBytesPerLineHigh;
        imgData.anPtrImageData = aanData;
        imgData.nPixelSize = nPixelSize;
      }
      dc.trace( 128, "-LogoImageData.makePrinterA794LogoData()" );

    return imgData;
    }
  }
