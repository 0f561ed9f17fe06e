/*
 * Holds per-station printer state: the supported line-character counts, up to 255 cached images
 * with their alignments, the paper-low and paper-out flags, and a normal and a sideways parser
 * built from the same DataCapture. initialize fills the line-chars list and primes both parsers.
 * resetProperties clears state by level. setImageData fills image slots and forgetImages empties
 * them.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.ImageData;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;

public class StationProps
{
	private String sLineCharsList;
	private ImageData aImageData[];
	/**
	 * Alignment for each image slot, kept in -3..-1; -1 marks an unset slot and is also what
	 * out-of-range indexes read back.
	 */
	private int aImagePOSAlignment[];
	private static final int MAX_BITMAPS = 255;
	/**
	 * Becomes true as soon as any image slot is set, even to null; only forgetImages clears it
	 * again.
	 */
	private boolean bBitmapInit = false;
	private boolean bPaperLow;
	private boolean bPaperOut;
	private ParseData parseNormal;
	private ParseSidewaysData parseSideways;

	public StationProps(DataCapture dc)
	{
		parseNormal = new ParseData(dc);
		parseSideways = new ParseSidewaysData(dc);

		aImageData = new ImageData[MAX_BITMAPS];
		aImagePOSAlignment = new int[MAX_BITMAPS];
		for( int i=0; i<MAX_BITMAPS; i++ ) {
			aImagePOSAlignment[i] = -1;
		}
		bBitmapInit = false;
	}

	public ImageData getImageData( int iImage ) {
		// iImage must be 0..254, because no range check is done here.
		return aImageData[iImage];
	}

	public void setImageData( int iImage, ImageData imageData ) {
		aImageData[iImage] = imageData;
		bBitmapInit = true;
	}

	/**
	 * The alignment is clamped first and stored only for a slot index in 0..254; e.g. -5 becomes
	 * -3, 0 becomes -1, and index 255 is ignored.
	 */
	public void setImagePOSAlignment( int iImage, int iAlignment ) {
		// Clamp the alignment to the range -3..-1
		if( iAlignment < -3 ) {
			iAlignment = -3;
		}
		if( iAlignment > -1 ) {
			iAlignment = -1;
		}

		if( (iImage > -1) && (iImage < MAX_BITMAPS) ) {
			aImagePOSAlignment[iImage] = iAlignment;
		}
	}

	public int getImagePOSAlignment( int iImage ) {
		if( (iImage > -1) && (iImage < MAX_BITMAPS) ) {
			return aImagePOSAlignment[iImage];
		}
		return -1;
	}

	public boolean isLogoFlashInitialized() {
		return bBitmapInit;
	}

	public String getLineCharsList() {
		return sLineCharsList;
	}

	public void setLineCharsList( String sLCL ) {
		sLineCharsList = sLCL;
	}

	public boolean isPaperLow() {
		return bPaperLow;
	}

	public void setPaperLow( boolean b ) {
		bPaperLow = b;
	}

	public boolean isPaperOut() {
		return bPaperOut;
	}

	public void setPaperOut( boolean b ) {
		bPaperOut = b;
	}

	public ParseData getParser() {
		return parseNormal;
	}

	public ParseSidewaysData getSidewaysParser()
	{
		return parseSideways;
	}

	public void forgetImages()
	{
		for( int i=0; i<MAX_BITMAPS; i++ )
			aImageData[i] = null;
		bBitmapInit = false;
	}


		public void initialize(
		PrinterData ptrData,
		StationData stnData,
    PrinterProps ptrProps,
    POSPrinterService posPtrService
	)
	{
		int[] anLineChars;

		if (stnData == null)
		{
			// With no station data the list is empty, and both parsers are still initialized below
			// with the same null.
			sLineCharsList = new String();
		}
		else
		{
			anLineChars = stnData.getCapabilities().getListCapability( 1 );


			// Build a comma-separated list of the supported line character counts
			StringBuffer tempString = new StringBuffer( anLineChars.length * 3 );

			for( int iLC=0; iLC < anLineChars.length; iLC++ )
			{
				if( iLC != 0 )
				{
					tempString.append( ',' );
				}

				tempString.append( anLineChars[iLC] );
			}

			sLineCharsList = tempString.toString();
		}

		parseNormal.initializeParser( ptrData, stnData, ptrProps, posPtrService );
		parseSideways.initializeParser( ptrData, stnData, ptrProps, posPtrService );

	}

	/**
	* Resets the internal values of the station properties based on the level desired.
	* @param nLevel The level of reset that is requested.
	*/
	public void resetProperties(int nLevel)
	{
		switch(nLevel)
		{
			// Level 3 has no break, so it also runs the level 1 step; level 1 clears only the
			// paper flags, and any other level changes nothing.
			case 3:
				this.sLineCharsList = "";
				this.forgetImages();

			case 1:
				this.bPaperLow = false;
				this.bPaperOut = false;
		}

	}

}
