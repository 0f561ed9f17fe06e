/*
 * Holds one changeable set of a station's print metrics: the actual and requested characters per
 * line, the line height, the whitespace below a line, the character width in dots, and the left
 * and right padding in characters. It can be filled from a group of defaults, from four explicit
 * values, or from another instance. getProperties returns a clone, so a caller can snapshot the
 * set and later copy it back with setProperties(StationMetricsProps).
 */
package com.bradalor.javapos.models.posprinter;

public class StationMetricsProps implements Cloneable
{
	private int	nCharsPerLine;
	private int	nDotLineHeight;
	private int	nDotLineWhitespace;
	private int	nDotCharWidth;
	private int	nReqCharsPerLine;
	private int	nCharsPadLeft;
	private int	nCharsPadRight;

	/**
	 * Starts with no padding, and the requested count equal to the group's maximum characters per
	 * line.
	 */
	public StationMetricsProps(StationDefaultMetrics defaultMetrics)
	{
		setProperties(defaultMetrics);
		nCharsPadLeft = 0;
		nCharsPadRight = 0;
		nReqCharsPerLine = nCharsPerLine;
	}

	public StationMetricsProps(int nCharsPerLine, int nDotLineHeight, int nDotLineWhitespace, int nDotCharWidth)
	{
		this.nCharsPerLine = nCharsPerLine;
		this.nDotLineHeight = nDotLineHeight;
		this.nDotLineWhitespace = nDotLineWhitespace;
		this.nDotCharWidth = nDotCharWidth;
		nCharsPadLeft = 0;
		nCharsPadRight = 0;
		// The requested count starts equal to the actual count; callers change it on its own
		// afterwards.
		nReqCharsPerLine = this.nCharsPerLine;
	}

	public int getCharactersPerLine()
	{
		return nCharsPerLine;
	}

	public int getCharsPadLeft()
	{
		return nCharsPadLeft;
	}

	public int getCharsPadRight()
	{
		return nCharsPadRight;
	}

	public int getDotCharWidth()
	{
		return nDotCharWidth;
	}

	public int getDotLineHeight()
	{
		return nDotLineHeight;
	}

	public int getDotLineWhitespace()
	{
		return nDotLineWhitespace;
	}

	public int getRequestedCharactersPerLine()
	{
		return nReqCharsPerLine;
	}

	public void setCharactersPerLine(int nCharsPerLine)
	{
		this.nCharsPerLine = nCharsPerLine;
	}

	public void setCharsPadLeft(int nCharsPadLeft)
	{
		this.nCharsPadLeft = nCharsPadLeft;
	}

	public void setCharsPadRight(int nCharsPadRight)
	{
		this.nCharsPadRight = nCharsPadRight;
	}

	public void setDotCharWidth(int nDotCharWidth)
	{
		this.nDotCharWidth = nDotCharWidth;
	}

	public void setDotLineHeight(int nDotLineHeight)
	{
		this.nDotLineHeight = nDotLineHeight;
	}

	public void setDotLineWhitespace(int nDotLineWhitespace)
	{
		this.nDotLineWhitespace = nDotLineWhitespace;
	}

	public void setRequestedCharactersPerLine(int nReqCharsPerLine)
	{
		this.nReqCharsPerLine = nReqCharsPerLine;
	}

	/**
	 * Object.clone copies every int field, so the returned snapshot stays the same when this
	 * object changes later.
	 */
	public StationMetricsProps getProperties()
	{
		StationMetricsProps	smProps = null;

		try
		{
			smProps = (StationMetricsProps)clone();
		}
		catch(CloneNotSupportedException cnse)
		{}
		return smProps;
	}

	/**
	 * Resets everything to the group's defaults: padding goes to zero and the requested count is
	 * set to the maximum.
	 */
	public void setProperties(StationDefaultMetrics defaultMetrics)
	{
		nCharsPerLine			= defaultMetrics.getMaxCharactersPerLine();
		nDotLineHeight			= defaultMetrics.getDefaultDotLineHeight();
		nDotLineWhitespace		= defaultMetrics.getDefaultDotLineWhitespace();
		nDotCharWidth			= defaultMetrics.getDefaultDotCharacterWidth();
		nCharsPadLeft			= 0;
		nCharsPadRight			= 0;
		nReqCharsPerLine		= nCharsPerLine;
	}

	/**
	 * Copies all seven fields, including padding and requested count, so restoring a snapshot
	 * undoes every change made since it was taken.
	 */
	public void setProperties(StationMetricsProps smProps)
	{
		nCharsPerLine = smProps.nCharsPerLine;
		nDotLineHeight = smProps.nDotLineHeight;
		nDotLineWhitespace = smProps.nDotLineWhitespace;
		nDotCharWidth = smProps.nDotCharWidth;
		nCharsPadLeft = smProps.nCharsPadLeft;
		nCharsPadRight = smProps.nCharsPadRight;
		nReqCharsPerLine = smProps.nReqCharsPerLine;
	}
}
