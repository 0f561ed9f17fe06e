package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;

import jpos.JposException;

public class StationMetrics
{
	private StationDefaultMetrics[]		allDefaultMetrics;
	private StationDefaultMetrics		currentDefaults;
	StationMetricsProps					currentMetrics;
	private StationMetricsProps			savedMetrics;

	// Cache these because they are called so often.
	private int							nCharactersPerLine;
	private int							nLineHeight;
	private int							nLinesNearEndToEnd;
	private int							nLineSpacing;
	private int							nLinesToPaperCut;
	private int							nLineWidth;
	private int							nSidewaysMaxChars;
	private int							nSidewaysMaxLines;

	private PrinterData					ptrData;
	private StationData					stnData;
	private DataCapture					dc;

	//---------------------------------------------------------------------------------
	//   F  i  e  l  d  s     &     C  o  n  s  t  a  n  t  s                          |
	//---------------------------------------------------------------------------------

	// Characters per line used when printing sideways.
	private static final int			MAX_SIDEWAYS_CHARS = 88;

	//---------------------------------------------------------------------------------
	//   M  e  t  h  o  d  s                                                           |
	//---------------------------------------------------------------------------------

	public StationMetrics(StationDefaultMetrics[] allDefaultMetrics)
	{
		// The array must hold at least one group, because element 0 becomes the starting defaults.
		this.allDefaultMetrics = allDefaultMetrics;
		// Make the first group of defaults the current defaults.
		currentDefaults = this.allDefaultMetrics[0];
		currentMetrics = new StationMetricsProps(currentDefaults);
	}

	public void initialize(PrinterData ptrData, StationData stnData, DataCapture dc)
	{
		this.ptrData = ptrData;
		this.stnData = stnData;
		this.dc = dc;

		// Must come after the fields are set, since updateProperties reads ptrData, stnData and
		// dc.
		updateProperties();
	}

	public int getCharactersPerLine()
	{
		return nCharactersPerLine;
	}

	public StationDefaultMetrics getCurrentDefaultMetrics()
	{
		return currentDefaults;
	}

	public int getLineHeight()
	{
		return nLineHeight;
	}

	public int getLinesNearEndToEnd()
	{
		return nLinesNearEndToEnd;
	}

	public int getLineSpacing()
	{
		return nLineSpacing;
	}

	public int getLinesToPaperCut()
	{
		return nLinesToPaperCut;
	}

	public int getLineWidth()
	{
		return nLineWidth;
	}

	public int getSidewaysMaxChars()
	{
		return nSidewaysMaxChars;
	}

	public int getSidewaysMaxLines()
	{
		return nSidewaysMaxLines;
	}

	public int convertFromMapMode(boolean bHeight, int nUnits)
	{
		int nMapMode = ptrData.getMapMode();
		double dMapModeUnitsPerMM = ptrData.getMapModeUnitsPerMM();

		int nRC;
		// Map mode 1: units are already dots.
		if( nMapMode == 1 )
		{
			nRC = nUnits;
		}
		else
		{
			// Adds 0.5 before the int cast to round to the nearest dot. For example, 100 units at
			// 10 units/mm with 0.125 mm per dot gives 80 dots.
			nRC = (int)(((double)nUnits / dMapModeUnitsPerMM) / (bHeight ? currentDefaults.getMMPerDotHigh() : currentDefaults.getMMPerDotWide()) + 0.5);

		}
		return nRC;
	}

	public int convertFromMapModeImage(boolean bHeight, int nUnits)
	{
		int nMapMode = ptrData.getMapMode();
		double dMapModeUnitsPerMM = ptrData.getMapModeUnitsPerMM();

		int nRC;
		if( nMapMode == 1 )
		{
			nRC = nUnits;
		}
		else
		{
			// Same conversion as convertFromMapMode, but it uses the bitmap dot pitch, which can
			// differ from the text dot pitch.
			nRC = (int)(((double)nUnits / dMapModeUnitsPerMM) / (bHeight ? currentDefaults.getMMPerBitmapDotHigh() : currentDefaults.getMMPerBitmapDotWide()) + 0.5);

		}
		return nRC;
	}

	public int convertToMapMode(boolean bHeight, int nDots)
	{
		int nMapMode = ptrData.getMapMode();
		double dMapModeUnitsPerMM = ptrData.getMapModeUnitsPerMM();

		int nRC;
		if( nMapMode == 1 )
		{
			nRC = nDots;
		}
		else
		{
			// The inverse of convertFromMapMode, rounded the same way: 80 dots at 0.125 mm per dot
			// and 10 units/mm gives 100 units.
			nRC = (int)(dMapModeUnitsPerMM * (bHeight ? currentDefaults.getMMPerDotHigh() : currentDefaults.getMMPerDotWide()) * nDots + 0.5);

		}
		return nRC;
	}

	public int getActualCharactersPerLine()
	{
		return currentMetrics.getCharactersPerLine();
	}

	public int getDotCharWidth()
	{
		return currentMetrics.getDotCharWidth();
	}

	public int getDotLineHeight()
	{
		return currentMetrics.getDotLineHeight();
	}

	public int getDotLineWhitespace()
	{
		return currentMetrics.getDotLineWhitespace();
	}

	public int getLeftPadding()
	{
		return currentMetrics.getCharsPadLeft();
	}

	public int getRightPadding()
	{
		return currentMetrics.getCharsPadRight();
	}

	public int getNearestCharactersPerLine( int nCharsPerLine )
	{
		int myNumber = nCharsPerLine;
		// Ties keep the earliest entry because only a strictly smaller distance replaces the
		// candidate. This reads allDefaultMetrics[0], so an empty array throws.
		int idx = 0, distance = Math.abs(allDefaultMetrics[0].getMaxCharactersPerLine() - myNumber);
		for(int i = 0 ; i < allDefaultMetrics.length ; i++) {
			int cdistance =
					Math.abs(allDefaultMetrics[i].getMaxCharactersPerLine() - myNumber);
			if(cdistance < distance) {
				idx = i;
				distance = cdistance;
			}
		}
		return allDefaultMetrics[idx].getMaxCharactersPerLine();
	}

	// Returns true if a group of defaults supports the requested characters per line.
	public boolean setCharactersPerLine(int nCharsPerLine)
	{
		dc.trace( 16,
				"+StationMetrics.setCharactersPerLine(%d)",
				new Object[]
		{ new Integer(nCharsPerLine) });

		boolean bRC = false;
		for( int i = 0; i < allDefaultMetrics.length ; i++ )
		{
			if( allDefaultMetrics[i].getMaxCharactersPerLine() == nCharsPerLine )
			{
				bRC = true;
				// Switching groups resets every property, including padding, to that group's
				// defaults. That is why padding is recomputed below on every call.
				if( allDefaultMetrics[i] != currentDefaults )
				{
					currentDefaults = allDefaultMetrics[i];

					// Copy over the default values from this group of defaults.
					currentMetrics.setProperties(currentDefaults);
					stnData.stateHasChanged();
				}

				// Save the requested value;
				currentMetrics.setRequestedCharactersPerLine(nCharsPerLine);

				// Figure out the left and right pad sizes
				int nCharsRemaining = currentDefaults.getMaxCharactersPerLine() - nCharsPerLine;
				// Station 2 puts all unused characters on the left. Other stations split them,
				// with the odd one going right: 44 max and 41 requested gives 1 left and 2 right.
				if( stnData.getStation() == 2 )
				{
					currentMetrics.setCharsPadLeft(nCharsRemaining);
				}
				else
				{
					currentMetrics.setCharsPadLeft(nCharsRemaining / 2);
					currentMetrics.setCharsPadRight(nCharsRemaining - nCharsRemaining / 2);
				}

				// Must run after the padding and requested count are stored, because the cached
				// width and character count come from them.
				updateProperties();
				break;
			}
		}

		// Returns false and leaves the metrics unchanged when no group has exactly this maximum.
		dc.trace( 128, "-StationMetrics.setCharactersPerLine(): bRC = %s",
				new Object[]
		{ new Boolean(bRC) });

		return bRC;

	}

	// The line height is not changeable; the call is only traced.
	public void setLineHeight(int nLineHeight) throws JposException
	{
		dc.trace( 16, "+StationMetrics.setLineHeight(%d)",
				new Object[]
		{ new Integer(nLineHeight) });
		dc.trace( 128, "-StationMetrics.setLineHeight()");
	}

	public void setLineSpacing(int nLineSpacing)
	{
		dc.trace( 16, "+StationMetrics.setLineSpacing(%d)",
				new Object[]
		{ new Integer(nLineSpacing) });

		// Convert the line spacing from map units to dots.
		int nLineSpacingDots = convertFromMapMode(true, nLineSpacing);
		int dotLineHeight = currentMetrics.getDotLineHeight();
		// Whitespace is the spacing beyond the character height. Spacing smaller than the height
		// is clipped to 0 below rather than rejected.
		int nDotWhitespace = nLineSpacingDots - dotLineHeight;

		// Clip out of range values
		if( nDotWhitespace < 0 )
		{
			dc.trace(64, "..Forcing whitespace to 0");
			nDotWhitespace = 0;
		}
		if( nDotWhitespace > currentDefaults.getMaxDotLineWhitespace() )
		{
			dc.trace(64, "..Limiting %d dots to the maximum of %d dots",
					new Object[]
			{ new Integer(nDotWhitespace), new Integer(currentDefaults.getMaxDotLineWhitespace()) });

			nDotWhitespace = currentDefaults.getMaxDotLineWhitespace();
		}

		// Only a real change recalculates the cache and signals a state change, so repeated
		// identical calls do nothing.
		if( nDotWhitespace != currentMetrics.getDotLineWhitespace() )
		{
			// Change the line whitespace.
			currentMetrics.setDotLineWhitespace(nDotWhitespace);
			updateProperties();
			stnData.stateHasChanged();
		}

		dc.trace( 128, "-StationMetrics.setLineSpacing()");
	}

	public void setRotation( int nNewRotation, int nOldRotation )
	{
		dc.trace( 16, "+StationMetrics.setRotation(%d, %d)", new Object[]
		{ new Integer( nNewRotation ), new Integer( nOldRotation ) } );
		

		// Only act when rotating to or from normal (1).
		if(    ((nNewRotation != 1) || (nOldRotation != 1))
			&& ((nNewRotation == 1) || (nOldRotation == 1)) )
		{
			if( nNewRotation == 1 )
			{
				// Return to normal rotation.	Restore the saved default metrics.
				restoreSavedMetrics();
			}
			else
			{
				// Rotating away from normal.
				saveCurrentMetrics();
				// Rotation 259 keeps the line geometry and only mirrors the padding.
				if( nNewRotation == 259 )
				{
					// Swap the left and right padding
					currentMetrics.setCharsPadLeft(savedMetrics.getCharsPadRight());
					currentMetrics.setCharsPadRight(savedMetrics.getCharsPadLeft());
				}
				else
				{
					// Rotating sideways.
					// Set the defaults to the sideways default for the device.
					currentMetrics.setRequestedCharactersPerLine(MAX_SIDEWAYS_CHARS);
					currentMetrics.setCharactersPerLine(MAX_SIDEWAYS_CHARS);
					// The rotated line height comes from the unrotated character width. The result
					// of the division is truncated to whole dots.
					currentMetrics.setDotLineHeight( (int)
							// The dot line height is determined from the character
							// height of the sideways device.
							(savedMetrics.getDotCharWidth()
							/ currentDefaults.getSidewaysLineRatio()) );
					currentMetrics.setDotLineWhitespace(0);

					// The character width is the current line height
					// (which is what it is rotated)
					currentMetrics.setDotCharWidth(savedMetrics.getDotLineHeight() + savedMetrics.getDotLineWhitespace());
				}
			}

			// Recalculate the cached properties.
			updateProperties();
		}
		dc.trace( 128, "-StationMetrics.setRotation()" );
	}

	private void restoreSavedMetrics()
	{
		// Without an earlier save there is nothing to restore, and the current metrics stay as
		// they are.
		if( savedMetrics != null )
		{
			currentMetrics.setProperties(savedMetrics);
			savedMetrics = null;
		}
	}

	private void saveCurrentMetrics()
	{
		savedMetrics = currentMetrics.getProperties();
	}

	void updateProperties()
	{
		dc.trace( 16, "+StationMetrics.updateProperties()");
		int nDots;

		nCharactersPerLine = currentMetrics.getRequestedCharactersPerLine();
		nLineHeight = convertToMapMode(true, currentMetrics.getDotLineHeight());
		nLineSpacing = convertToMapMode(true, currentMetrics.getDotLineHeight() + currentMetrics.getDotLineWhitespace());
		
		// Uses the requested count, not the actual one, so the reported width shrinks when padding
		// narrows the line: 42 chars at 12 dots each is 504 dots.
		nDots = currentMetrics.getDotCharWidth() * currentMetrics.getRequestedCharactersPerLine();
		nLineWidth = convertToMapMode(false, nDots);

		// The sideways limits and the lines-to-cut values are only recalculated at rotation 1.
		// Under any other rotation they keep the values from the last normal-rotation update.
		if( stnData.getTextRotation() == 1 )
		{
			double dDotsPerLine = currentMetrics.getDotLineHeight() + currentMetrics.getDotLineWhitespace();
			if( stnData.getCapabilities().supportsTextRotation(10) )
			{
				nSidewaysMaxChars = currentDefaults.getSidewaysMaxChars();
				nSidewaysMaxLines = currentDefaults.getSidewaysMaxLines();
			}
			if( stnData.getStation() == 1 )
			{
				// Use the cut distance if the printer can cut, otherwise the tear distance.
				int nDotsToPaperCutTear = ptrData.getCapabilities().hasCapability(4)
						? currentDefaults.getDotsToPaperCut()
						: currentDefaults.getDotsToPaperTear();
				// Rounds up so a partial line still counts as a whole line: 100 dots at 24 dots
				// per line gives (100 + 23) / 24 = 5 lines. A zero line height plus whitespace
				// would divide by zero.
				nLinesToPaperCut = (int)((nDotsToPaperCutTear + dDotsPerLine - 1) / dDotsPerLine);
			}
			else if( stnData.getStation() == 2 )
			{
				// Same round-up division as the cut distance, applied to the near-end-to-end
				// distance of station 2.
				nLinesNearEndToEnd = (int)((currentDefaults.getDotsNearEndToEnd() + dDotsPerLine - 1) / dDotsPerLine);
			}
		}
		dc.trace( 128, "-StationMetrics.updateProperties()");
	}
}
