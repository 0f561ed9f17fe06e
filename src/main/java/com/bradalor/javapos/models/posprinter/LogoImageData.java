package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * This class contains store logo data for printing
 * @see ImageData
 */
public class LogoImageData extends ImageData
{
  private int nAlignment = 0;
  private byte[] n1n2 = new byte[2];

  /**
   * This method returns the width of the logo/image data flash memory storage
   * command portion in bytes. The byte value of the array are entered as two characters
   * of the hexadecimal numbers of the number of image data bytes (N1, N2) required
   * to print a horizontal.
   * @return the bytes n1 and n2 as an array
   */
  public byte[] getN1N2()
  {
    return n1n2;
  }

  /**
   * This method sets the n1 and n2 bytes
   * of the two bytes of the image data per horizontal line.   
   */
  public void setN1N2(byte n1, byte n2)
  {
    n1n2[0] = n1;
    n1n2[1] = n2;
  }
 

  /**
   * this method compares two byte arrays and returns true if they contain equal elements.
   * @param m1 array of byte arrays
   * @param m2 array of byte arrays
   */
  private boolean equalBytes(byte[][] m1, byte[][] m2)
  {
    if(m1.length != m2.length) 
    	return false;
    
    for(int i=0; i<m1.length; i++) 
    {
    	// The rows can be ragged, so each pair of rows is compared by length before their contents
    	// are compared.
    	if(m1[i].length != m2[i].length) 
    		return false;
    	
        for(int j=0; j<m1[i].length; j++) 
        {
        	byte b1 = m1[i][j];
        	byte b2 = m2[i][j];
        	
            if(b1 != b2) 
            	return false;
        }
    }

    return true;
  }  

  /**
   * Compares two LogoImageData objects. Returns true if the two are equal. Objects are
   * equal if they contain an identical alignment, number of dots wide and high and have
   * identical data.
   * @param logoImageData another LogoImageData object to compare
   * @param dc the data capture object
   * @return true if the objects are equal; false otherwise
   */
  public boolean equals(LogoImageData logoImageData, DataCapture dc)
  {
	dc.trace(32, "+LogoImageData.equals");
	
	boolean bRet = false;
    String sTemp;
    
    sTemp = logoImageData.toString();
    dc.trace(32, "..LogoImageData.equals logoImageData=" + sTemp);
    sTemp = toString();
    dc.trace(32, "..LogoImageData.equals thisData=" + sTemp);

    // The pixel data is compared first, and equalBytes reads the lengths of both arrays, so a null
    // image on either side causes an exception instead of returning false.
    if(equalBytes(getPrinterImageData(), logoImageData.getPrinterImageData()) &&
       logoImageData.getAlignment() == getAlignment() &&
       logoImageData.getDotsHigh() == getDotsHigh() &&
       logoImageData.getDotsWide() == getDotsWide())
    {
      dc.trace(32, "..LogoImageData.equals image data equal");
      dc.trace(32, "..LogoImageData.equals aligment 1=" + getAlignment());
      dc.trace(32, "..LogoImageData.equals aligment 2=" + logoImageData.getAlignment());
      dc.trace(32, "..LogoImageData.equals DotsHigh 1=" + getDotsHigh());
      dc.trace(32, "..LogoImageData.equals DotsHigh 2=" + logoImageData.getDotsHigh());
      dc.trace(32, "..LogoImageData.equals DotsWide 1=" + getDotsWide());
      dc.trace(32, "..LogoImageData.equals DotsWide 2=" + logoImageData.getDotsWide());
      bRet = true;
    }
    dc.trace(32, "-LogoImageData.equals rc=" + bRet);
    return bRet;
  }

  /**
   *    get the alignment of the logo.
   */   
  public int getAlignment()
  {
    return super.getAlignment();
  }

  /**
   *    set the alignment of the logo.
   */   
  public void setAlignment(int nAlignment)
  {
    super.setAlignment(nAlignment);
  }

  /**
   * This method returns a string representation of this object.
   * @return a string representation of this object.
   */
  public String toString()
  {
    Object o = getPrinterImageData();
    
    return "LogoImageData: PrinterImageData is " + (o==null ? "<NULL>" : "not null");
  }

  /**
   * The beginning point for Logo image processing.  
   * Loads a logo image from a file and processes it into printer logo data.
   */
  public static LogoImageData loadLogoImage(StationData stnData, String sFileName, int nWidth,
  		                                    int nAlignment, DataCapture dc)
                                                    throws POSPrinterModelException
  {                                                  
    dc.trace(16,
    		 "+LogoImageData.loadLogoImage(stnData, %s, %d, %d, dc)",
    		 new Object[]{sFileName, new Integer(nWidth), new Integer(nAlignment)});

    // Only a width of zero is rejected here, and a negative width is passed on to scaling.
    if(nWidth == 0)
    {
      dc.trace(32, ".LogoImageData.loadLogoImage: Specified width is 0, aborting");
      throw new POSPrinterModelException(POSPrinterModelException.EC_BAD_IMAGE_WIDTH);
    }     
	    
    Image img;

    TaggedImage taggedImage = ImageData.getImage(sFileName, dc);
    img = taggedImage.getImage();
    boolean bLossless = taggedImage.getLossless();

    // get the pixel size, only valid for buffered images
    int nPixelSize = 1;
    
    // Only a BufferedImage exposes a colour model here, so any other image is treated as one bit
    // per pixel.
    if( img instanceof BufferedImage)
	{
      nPixelSize = ((BufferedImage)img).getColorModel().getPixelSize();
	}
    else
	{
      nPixelSize = 1;
	}
    
    StationMetrics stnMetrics = stnData.getMetrics(); 
    int nDotsPerLine = stnData.getGraphicsInfo().getDotsPerLine();

    img = ImageData.scaleImage(img, stnMetrics, nWidth , dc);		    
     
    int nImgDotHeight = img.getHeight(null);
    int nImgDotWidth = img.getWidth(null);
    dc.trace(32, ".LogoImageData.loadLogoImage: Image size will be %d wide by %d high", 
    		 new Object[]{new Integer(nImgDotWidth), new Integer(nImgDotHeight)});
    
    // The check uses the scaled width, so a requested width that fits can still fail once scaling
    // has been applied.
    if(nImgDotWidth > nDotsPerLine)
    {  
      dc.trace(33554464, ".LogoImageData.loadLogoImage: Image is too wide for the printer");
      throw new POSPrinterModelException(POSPrinterModelException.EC_ERROR_IMAGE_TOO_BIG); 
    }   

    // Packing always starts at dot offset zero, and the requested alignment is applied afterwards
    // as a separate value.
    int nDotAlign = 0;

    TaggedImage tImage = new TaggedImage( img, bLossless );

    int[] aPixels = ImageData.getPixels(tImage, dc);
    
    StationGraphicsInfo graphicsInfo = stnData.getGraphicsInfo();
    
    int nDotsWide = ImageData.computePrintedDotWidth(graphicsInfo, nImgDotWidth, nDotAlign, dc); 

    LogoImageData imgData = makePrinterLogoData(graphicsInfo, 
    		                                              aPixels, 
                                                          nDotsWide, 
                                                          nImgDotWidth, 
                                                          nImgDotHeight, 
                                                          nDotAlign, 
                                                          nPixelSize,
                                                          tImage,
                                                          dc);

    // Alignment is worked out from the scaled width, so it has to come after scaling and after the
    // logo data is built.
    imgData.setAlignment(ImageData.computeAlignmentDots(stnMetrics, 
    		                                            nAlignment, 
                                                        nImgDotWidth, 
                                                        stnData.getGraphicsInfo().getDotsPerLine(), 
                                                        dc));
    dc.trace(128, "-LogoImageData.loadLogoImage()");
    
    return imgData;
  }
  
  /**
   * This method converts the array of pixels generated from loading an
   * image into the color array required by POS printers.
   * @param graphicsInfo the printer's graphics data
   * @param aPixels the array of pixel data
   * @param nDotsWide the number of dots wide
   * @param nImgDotWidth the image width in dots
   * @param nImgDotHeight the image height in dots
   * @param nDotAlign the image alignment in dots
   * @param dc the data capture object
   * @return the new LogoImageData object
   * @throws POSPrinterModelException if there is a problem creating the data
   */
  protected static LogoImageData makePrinterLogoData( StationGraphicsInfo graphicsInfo,
                                                      int[] aPixels, 
                                                      int nDotsWide, 
                                                      int nImgDotWidth, 
                                                      int nImgDotHeight, 
                                                      int nDotAlign,
		                                              int nPixelSize,
		                                              TaggedImage tImage,
                                                      DataCapture dc)
                                                      throws POSPrinterModelException
  {
    dc.trace( 16, "+LogoImageData.makePrinterLogoData(graphicsInfo, aPixels, %d, %d, %d, %d, dc)",
              new Object[]{new Integer(nDotsWide), new Integer(nImgDotWidth), new Integer(nImgDotHeight),
              new Integer(nDotAlign)} );
              
    LogoImageData imgData = new LogoImageData();

    ColorModel cm = tImage.getColorModel();
    
    boolean bLossless = tImage.getLossless();
    
    if( graphicsInfo.isColorPOS() )
    {
      int nDotsPerLineHigh = graphicsInfo.getDotLineHeight();
    
      int nBytesPerLineHigh = (nDotsPerLineHigh+7)/8;
      
      // Rounds up to whole print rows, so a height of 20 dots with a line height of 8 gives 3 rows
      // and the last row is partly empty.
      int nPrintRows = (nImgDotHeight + nDotsPerLineHigh - 1)/nDotsPerLineHigh;
      
      // Each row holds two bit planes of equal size, one byte per 8 dots rounded up, so a width of
      // 20 dots gives 3 bytes per plane and 6 bytes in all.
      int nLineSize = 2*((nImgDotWidth+7)/8);
      
      byte[][] aanData = new byte[nPrintRows][];
      
      // For each row...
      for(int iLine = 0; iLine < nPrintRows; iLine++)
      {
        // initialize the byte array for this row.
        aanData[iLine] = new byte[nLineSize];
        
        for(int iByte=0; iByte < nLineSize; iByte++)
          aanData[iLine][iByte] = 0;
      
        // For each dot in the row...
        int nWhiteIndex = 0;
        // The second plane starts halfway through the row buffer, so both indexes move together
        // and stay exactly one plane apart.
        int nBlackIndex = nLineSize/2;
      
        // Starts the first bit at the dot offset within its byte, so an offset of 3 starts with
        // mask 0x08 rather than 0x80.
        int nBitMask = 0x80 >>> (nDotAlign%8);
        
        // Pixels are read from the start of image row iLine and not from row iLine times the line
        // height.
        int nCurrentPixel = iLine * nImgDotWidth;

        // lossless images are classified directly, others through the color model
        if(bLossless)
		{
          for (int x = 0; x < nImgDotWidth; x++)
          {
            // The case values are the packed ARGB ints for opaque white and opaque black, so a
            // pixel must classify to exactly one of these to be treated as white or black.
            switch (classifyPixel(aPixels[nCurrentPixel++]))   
            {
              case -1 /*white*/:
                break;
              case -16777216 /*black*/:
                // Black falls through to the default case on purpose, so a black dot sets a bit in
                // both planes.
                aanData[iLine][nBlackIndex] |= nBitMask;

              default: // set white plane bit when not white
                // Any pixel that is not white sets a bit in the first plane, including every
                // colour that is neither black nor white.
                aanData[iLine][nWhiteIndex] |= nBitMask;
              break;
            }
            
            nBitMask >>>= 1;
            
            // Once eight dots have been packed, both plane indexes move to their next byte and the
            // mask starts again at the high bit.
            if(nBitMask == 0)
            {
              nWhiteIndex++;
              nBlackIndex++;
              nBitMask = 0x80;
            }
          }
        }
        else
        {
          for (int x = 0; x < nImgDotWidth; x++)
          {
            // Same packing as the lossless branch, except that the pixel is classified through the
            // image's colour model.
            switch (classifyPixel(aPixels[nCurrentPixel++], cm))   
            {
              case -1 /*white*/:
                break;
              case -16777216 /*black*/:
                aanData[iLine][nBlackIndex] |= nBitMask;

              default: // set white plane bit when not white
              aanData[iLine][nWhiteIndex] |= nBitMask;
              break;
            }
            
            nBitMask >>>= 1;
            
            if(nBitMask == 0)
            {
              nWhiteIndex++;
              nBlackIndex++;
              nBitMask = 0x80;
            }
          }
        }
      }
    
      // Both values are cast to a byte, so a plane wider than 127 bytes or more than 1016 rows
      // becomes negative or wraps around.
      imgData.setN1N2((byte)(nLineSize/2), (byte)((aanData.length + 7) / 8));
      // A non-ColorPOS station skips this block, and the object is returned with no image data and
      // default sizes.
      imgData.nDotsWide = nDotsWide;
      imgData.nDotsHigh = nImgDotHeight;
      imgData.nBytesPerLineHigh = nBytesPerLineHigh;
      imgData.anPtrImageData = aanData;
      imgData.nPixelSize = nPixelSize;
    }
    dc.trace( 128, "-LogoImageData.makePrinterLogoData()");
    return imgData;
  }
}
