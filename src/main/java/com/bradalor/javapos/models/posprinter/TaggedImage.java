/*
 * Holds an image with a flag saying whether it must be kept lossless, plus a color model that is
 * attached separately after construction.
 */
package com.bradalor.javapos.models.posprinter;

import java.awt.Image;
import java.awt.image.ColorModel;

//--------------------------------------------------------------------
// TaggedImage
//--------------------------------------------------------------------
	
public class TaggedImage {
	private Image image;
	private boolean bLossless;	    //< Whether the image is to be kept lossless
	/**
	 * No constructor sets this, so it stays null until setColorModel is called.
	 */
	private ColorModel cm;

	public TaggedImage()
	{
	}


	public TaggedImage(Image image, boolean bLossless)
	{
		this.image = image;
		this.bLossless = bLossless;
	}


	public TaggedImage(Image image)
	{
		// An image given alone is marked as not lossless.
		this(image, false);
	}


	public Image getImage() { return image; }
	public boolean getLossless() { return bLossless; }
	public ColorModel getColorModel() { return cm; }
	public void setColorModel(ColorModel cm) { this.cm=cm; }

}
