/*
 * Turns parsed print characters and escape sequences into sideways (rotated) printer output.
 * processNormalChar stamps each character with the current attribute bits and sizes and appends it
 * to a pending AttributeString, and processEscapeSequence and its helpers change those current
 * values, so a change affects characters added after it. At each end of line, processEOL cuts the
 * pending text into pieces no longer than the station's sideways character limit and moves them
 * into a RotatePrintStore, while the raw line bytes go into the caller's vector. buildPrintData
 * then gets the rotated bytes from the store. initializeParser must run first because it creates
 * the raw line buffer; reset clears the shared state between jobs.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.Vector;

/**
 * Fields such as dc, ptrData, stnData, charMode, escSeqs and nValidEscSeqs, and
 * setValidationError, are inherited; the process* methods here are the callbacks the base parser
 * drives.
 */
public class ParseSidewaysData extends ParseDataBase {

	/**
	 * Alignment codes; reset stores COL_LEFT_RESET in nAlignment.
	 */
	private static final int COL_LEFT_RESET = -1;
	private static final int COL_LEFT       = 0;
	private static final int COL_CENTER     = 1;
	private static final int COL_RIGHT      = 2;

	/**
	 * Selectors for addCharModeSelect: the reset value fully normalizes charMode, NORMAL
	 * normalizes it and clears the current attributes, SHSW emits the mode at 1x1 scaling, and
	 * UPDATE emits pending changes as they stand.
	 */
	private static final int ACMS_NORMAL_RESET = -1;
	private static final int ACMS_NORMAL       = 0;
	private static final int ACMS_SHSW         = 1;
	private static final int ACMS_UPDATE       = 2;

	private static final int UNITS_DOTS   = 0;
	private static final int UNITS_LINES  = 1;
	private static final int UNITS_RLINES = 2;
	
	/**
	 * Attribute bits ORed into nCurAttributes; each is a distinct power of two (4096 is 2^12 up to
	 * 16777216 at 2^24, and 64 is 2^6), so they combine without overlap. Each one equals the
	 * escape-sequence code for the same effect.
	 */
	private static final int	ATTRIB_BOLD				= 16384;
	private static final int ATTRIB_ITALIC			= 32768;
	private static final int	ATTRIB_UNDERLINE		= 65536;
	private static final int	ATTRIB_REVERSE_VIDEO	= 131072;
	private static final int ATTRIB_NORMAL				= 2097152;
	private static final int ATTRIB_SHADING			= 4194304;
	private static final int ATTRIB_SUBSCRIPT			= 8388608;
	private static final int ATTRIB_SUPERSCRIPT		= 16777216;
	private static final int	ATTRIB_VERTICAL_SCALING	= 8192;
	private static final int	ATTRIB_HORIZONTAL_SCALING	= 4096;
	private static final int ATTRIB_STRIKETHRU		= 64;
	
	/**
	 * Raw bytes of the current line: character-mode sequences from addCharModeSelect and the '?'
	 * written by processRupeeChar. processEOL hands them to vPrintData.
	 */
	private ByteBuffer			bbLine;
	/**
	 * Attributed lines waiting to be rotated; processEOL and the barcode methods fill it,
	 * buildPrintData and getNumberOfLines read it, and reset clears it.
	 */
	private RotatePrintStore	rpsDataLocal;
	/**
	 * Characters of the line being built, each carrying the attribute values that were current
	 * when it was added.
	 */
	private AttributeString		asLine;
	/**
	 * Longest raw line length seen by processEOL since the last reset.
	 */
	private int					nMaxLineLen;
	private int					nAlignment;
	/**
	 * Attribute state stamped onto each new AttributeText. Escape sequences change it, and
	 * resetNormal restores 0 for the bits and sizes and 1 for both scalings.
	 */
	private int					nCurAttributes,
								nCurUnderlineSize,
								nCurCharShading,
								nCurVerticalScaling,
								nCurHorizontalScaling,
								nCurStrikeThroughSize;
	/**
	 * Lead byte of a double-byte character waiting for its second byte; 0x20 means no lead byte is
	 * pending.
	 */
	private byte				byHighByte;
	
	/**
	 * Starts with no attribute bits, 1x1 scaling and no pending lead byte. bbLine is not created
	 * here but in initializeParser, which needs the printer capabilities.
	 */
	public ParseSidewaysData(DataCapture dc) {
	    super(dc);
	    nValidEscSeqs = -2014840720;
	    nCurAttributes = 0;
	    nCurUnderlineSize = 0;
	    nCurCharShading = 0;
	    nCurVerticalScaling = 1;
	    nCurHorizontalScaling = 1;
	    nCurStrikeThroughSize = 0;
	    rpsDataLocal = new RotatePrintStore();
	    asLine = new AttributeString();
	    byHighByte = 32;
	}
	
	/**
	 * Must run before parsing, because it creates bbLine from an integer capability of the printer
	 * and reset, processEOL and buildPrintData all use bbLine. It clears the attribute state the
	 * same way resetNormal does, then reset() clears the line, the store and charMode.
	 */
	public void initializeParser(PrinterData		ptrData,
								 StationData	stnData,
	                             PrinterProps	ptrProps,
	                             POSPrinterService		posPtrService) {
		super.initializeParser(ptrData, stnData, ptrProps, posPtrService);
	    bbLine = new ByteBuffer(ptrData.getCapabilities().getIntCapability(6)); 
	    nCurAttributes  = 0;
	    rpsDataLocal.reset();
	    
	    asLine.reset();
	    byHighByte = 32;
	    nCurUnderlineSize = 0;
	    nCurCharShading = 0;
	    nCurVerticalScaling = 1;
	    nCurHorizontalScaling = 1;
	    nCurStrikeThroughSize = 0;
	    
	    reset();
	}

	/**
	 * Restores every per-character attribute value to its default, leaving bbLine, asLine and the
	 * store alone. Clearing byHighByte discards a lead byte that is still waiting for its second
	 * byte.
	 */
	private void resetNormal() {
	    nCurAttributes  = 0;
	    byHighByte = 32;
	    nCurUnderlineSize = 0;
	    nCurCharShading = 0;
	    nCurVerticalScaling = 1;
	    nCurHorizontalScaling = 1;
	    nCurStrikeThroughSize = 0;
	}
	
	/**
	 * Produces the final bytes from the lines stored by processEOL; vPrintData is read only for
	 * its size in the trace. Rotation 258 takes the left-rotation calls and any other value takes
	 * the right. On either side, a station other than 2 uses page-mode rotation when the printer
	 * allows it; otherwise the store is padded and rotated directly.
	 */
	public byte[] buildPrintData(Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.buildPrintData()");
		// Same double-byte character-set test as processNormalChar; the flag is passed on to
		// page-mode rotation.
		boolean bAsian = false;
		int nCharacterSet = ptrData.getCharacterSet();
		if (nCharacterSet == 949 ||
			nCharacterSet == 950 ||
			nCharacterSet == 932 ||
			nCharacterSet == 936 ||
			nCharacterSet == 18030)
		{
			bAsian = true;
		}

		// Clears leftover raw bytes; the returned data comes from rpsDataLocal, not bbLine.
		bbLine.empty();
		int nMaxChars = stnData.getMetrics().getSidewaysMaxLines() / charMode.getHorizontalScaling();
		// nMaxLineLen is the longest raw line since reset, reported in the trace as the max size.
		int nLines = nMaxLineLen;
		int nChars = vPrintData.size();
		// Refreshes charMode's compressed-font flag from the station's current default metrics
		// before charMode is handed to the rotation calls.
		charMode.setCompressedFont(stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont());
		dc.trace(131072,
				"..building %d of %d rotates lines: max size is %d",
				new Object[] {new Integer(nChars), new Integer(vPrintData.size()), new Integer(nLines)});
		
		boolean bCantRotateBarcode = !stnData.getCapabilities().hasCapability(32768);
		
		boolean bIsMercury = ptrData.getIsMercury();
		dc.trace(131072, "..buildPrintData: Checked if IsMercury: "+bIsMercury);
		if (bIsMercury) {
			bCantRotateBarcode = false;
		}
		byte[] aRC;
		boolean bAllowPageModeRotation = ptrData.getAllowPageModeRotation();
		// The boolean passed to rotatePageMode is true on this left branch and false on the right
		// branch.
		if (stnData.getTextRotation() == 258) {
			// Station 2 is never page-mode rotated here, whatever the printer allows.
			if (
	                (stnData.getStation() != 2) &&
	                bAllowPageModeRotation)
			{ 
		            aRC = rpsDataLocal.rotatePageMode(dc, escSeqs, stnData, charMode, true, bAsian);
			} else {
			    // The store is padded before a direct rotation; page-mode rotation receives it
			    // unpadded.
			    rpsDataLocal.padRight();
				aRC = rpsDataLocal.rotateLeft(dc, escSeqs, stnData, charMode);
			}
		} else {
			if (
                    (stnData.getStation() != 2) &&
                    bAllowPageModeRotation)
	        {
	                aRC = rpsDataLocal.rotatePageMode(dc, escSeqs, stnData, charMode, false, bAsian);
	        } else {
	            rpsDataLocal.padRight();
				aRC = rpsDataLocal.rotateRight(escSeqs, stnData, charMode);
			}
		}
		dc.traceData(524288,
					"-ParseSidewaysData.buildPrintData(): returned data:",
					aRC);
		return aRC;
	}

	/**
	 * Clears the raw bytes, alignment, longest length, charMode, stored lines, pending text and
	 * attribute bits. Unlike resetNormal, it leaves the underline, shading, scaling and
	 * strike-through sizes and any pending lead byte as they are.
	 */
	public void reset() {
		bbLine.empty();
		nAlignment  = COL_LEFT_RESET;
		nMaxLineLen = 0;
		charMode.reset();
		rpsDataLocal.reset();
		asLine.reset();
		nCurAttributes  = 0;
	}
	
	/**
	 * Resetting on entry and on exit drops any line or stored text built before the mode switch.
	 */
	protected void enterValidationMode() {
		dc.trace(65536, "+ParseSidewaysData.enterValidationMode()");
		reset();
		dc.trace(524288, "-ParseSidewaysData.enterValidationMode()");
	}

	protected void exitValidationMode() {
		dc.trace(65536, "+ParseSidewaysData.exitValidationMode()");
		reset();
		dc.trace(524288, "-ParseSidewaysData.exitValidationMode()");
	}

	/**
	 * Flags validation error 111 but still ends the line the same way processEOL does, so the text
	 * is kept.
	 */
	protected void processCRNoLF(Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.processCRNoLF()");
		setValidationError(111);
		processEOL(vPrintData);
		dc.trace(524288, "-ParseSidewaysData.processCRNoLF()");
	}
	
	/**
	 * Ends the current line. The raw bytes from bbLine go to vPrintData, and the text in asLine
	 * moves into the store in pieces of at most the station's sideways character count. For
	 * example, with a limit of 10, 23 single-byte entries become pieces of 10, 10 and 3, while
	 * exactly 10 entries are stored as a single piece.
	 */
	protected void processEOL(Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.processEOL()");
		int nMaxChars = stnData.getMetrics().getSidewaysMaxChars();
		dc.trace(131072, "..ParseSidewaysData.processEOL() MaxChars="+nMaxChars);
		byte[] aData = bbLine.removeData();
		// nMaxLineLen only grows here; reset sets it back to 0.
		if (aData.length > nMaxLineLen) {
		    nMaxLineLen = aData.length;
		}
		
		try {
			int nCharSet = ptrData.getCharacterSet();
			// These two character-set values take the UTF-8 path, which counts whole encoded
			// characters rather than entries when deciding where to split.
			if (nCharSet == 997 || nCharSet == 197) {
				if (asLine.utf8Length() > nMaxChars) {
					int i = 0;
					int processed_chars = 0;
					dc.trace(262144, "Splitting long utf-8 line.");
					AttributeString asTemp = new AttributeString();
					asTemp.setUTF8String(true);
					int len = asLine.length();
					dc.trace(262144, "..utf-8 str len=" + len);
					int nCount = 0; // source buffer index
					// Walks asLine one encoded character at a time; utf8LengthAt gives how many
					// entries the character at nCount spans, and all of them are copied together
					// so no character is split across pieces. For example, with a limit of 2 and
					// characters of 1, 3 and 2 bytes, the first piece holds 4 entries and the
					// leftover piece holds 2.
					while (nCount < len) {
						int utf8CharLen = asLine.utf8LengthAt(nCount);
						dc.trace(262144, "..char len=" + utf8CharLen);
						// A length of 0 stops the walk; nothing from that position on is stored,
						// and asLine is still reset below.
						if (utf8CharLen == 0)
						{
							break;
						}
						for (int j = nCount; j < (nCount + utf8CharLen); j++) {
							dc.trace(262144, "..char(" + j + ")=" + Integer.toHexString(asLine.get(j).getChar() & 0xff));
							asTemp.add(asLine.get(j));
						}
						processed_chars++;
						dc.trace(262144, "..chars processed="+processed_chars);
						nCount += utf8CharLen;
						dc.trace(262144, "..char count=" + nCount);
						// line is full: add it to the print store
						if (processed_chars >= nMaxChars) {
							rpsDataLocal.add(asTemp);
							dc.trace(262144, asTemp.toString());
							asTemp = null;
							// Each new piece must be flagged as UTF-8 again, as the first one was.
							asTemp = new AttributeString();
							asTemp.setUTF8String(true);
							processed_chars = 0;
						}
					}
					// leftovers
					if (processed_chars > 0) {
						rpsDataLocal.add(asTemp);
						dc.trace(262144, asTemp.toString());
						asTemp = null;
					}
					asLine.reset();
				}
				else {
					// A line within the limit goes to the store whole, in a new AttributeString,
					// before asLine is reset for the next line.
					AttributeString asTemp = new AttributeString(asLine);
					rpsDataLocal.add(asTemp);
					dc.trace(262144, asTemp.toString());
					asLine.reset();
				}
			}
			else {
				// Outside the UTF-8 sets, the split counts asLine entries as read by get(i), one
				// per added AttributeText.
				if (asLine.length() > nMaxChars) {
					int processedChars = 0;
					dc.trace(262144, "Splitting long line.");
					AttributeString asTemp = new AttributeString();
					for (int i = 0; i < asLine.length(); i++) {
						processedChars++;
						asTemp.add(asLine.get(i));
						// add in the string to the print store if maximum number
						// of characters achieved
						if (processedChars == nMaxChars) {
							rpsDataLocal.add(asTemp);
							dc.trace(262144, asTemp.toString());
							asTemp = null;
							asTemp = new AttributeString();
							processedChars = 0;
						}
					}
					// leftovers
					if (processedChars > 0) {
						rpsDataLocal.add(asTemp);
						dc.trace(262144, asTemp.toString());
						asTemp = null;
					}
					asLine.reset();
				}
				else {
					AttributeString asTemp = new AttributeString(asLine);
					rpsDataLocal.add(asTemp);
					dc.trace(262144, asTemp.toString());
					asLine.reset();
				}
			}
		}
		catch (Exception e) {
			// errors while splitting the line are ignored
		}
		
		// The raw bytes are appended whether or not the attributed text was stored. After an
		// exception asLine is not reset in this method.
		vPrintData.addElement(aData);
		dc.trace(524288, "-ParseSidewaysData.processEOL()");
	}

	/**
	 * On station 2 nothing is added. Otherwise the store receives up to two entries, the pending
	 * text and then the barcode alone, and asLine is left empty so later text starts a new entry.
	 * vPrintData is not touched.
	 */
	protected void processInlineBarcode(byte[] aBarcode, int iWidth, int iHeight, Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.processInlineBarcode");
		if (stnData.getStation() != 2)
		{
			try
			{
				// flush pending text first so the barcode keeps its place in the line
			    if (asLine.length() > 0) {
			    	AttributeString asTemp = new AttributeString(asLine);
			    	rpsDataLocal.add(asTemp);
			    	dc.trace(262144, asTemp.toString());
			    	asLine.reset();
			    }
			    asLine.addBarcode(aBarcode, iWidth, iHeight);
			    AttributeString asTemp2 = new AttributeString(asLine);
				rpsDataLocal.add(asTemp2);
				asLine.reset();
			}			
			catch (Exception e)
			{
				// errors are ignored
			}
		}
		dc.trace(65536, "-ParseSidewaysData.processInlineBarcode");
	}
	
	/**
	 * Public counterpart of processInlineBarcode with the same steps and no vPrintData argument;
	 * it also adds nothing on station 2.
	 */
	public void addBarCode(byte[] aBarcode, int iWidth, int iHeight) {
	    dc.trace(65536, "+ParseSidewaysData.addBarCode");
	    if (stnData.getStation() != 2)
	    {
			try
			{
				// flush pending text first so the barcode keeps its place in the line
			    if (asLine.length() > 0) {
			    	AttributeString asTemp = new AttributeString(asLine);
			    	rpsDataLocal.add(asTemp);
			    	dc.trace(262144, asTemp.toString());
			    	asLine.reset();
			    }
			    asLine.addBarcode(aBarcode, iWidth, iHeight);
			    AttributeString asTemp2 = new AttributeString(asLine);
				rpsDataLocal.add(asTemp2);
				asLine.reset();
			}			
			catch (Exception e)
			{
				// errors are ignored
			}
		}
	    dc.trace(65536, "-ParseSidewaysData.addBarCode");
	}

	/**
	 * Changes only the current state used for characters added later; nothing is written to bbLine
	 * or the store. Each disable code is the matching enable code with the sign bit set: for
	 * example, ESC_BOLD 16384 plus -2147483648 gives -2147467264. An effect the station lacks is
	 * refused with validation error 111 and leaves the state unchanged.
	 */
	protected void processEscapeSequence(int nEscSeq, boolean bNumber,
									int nData, Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.processEscapeSequence(%d, %d)",
				new Object[] {new Integer(nEscSeq), new Integer(nData)});
		switch (nEscSeq) {
		    case 4096:
		    	dc.trace(131072, "..ESC_HORIZONTAL_SCALING");
		    	horizontalScaling(nData, vPrintData);
		    	break;

		    case 8192:
		    	dc.trace(131072, "..ESC_VERTICAL_SCALING");
		        verticalScaling(nData, vPrintData);
		        break;

			case 524288:
				dc.trace(131072, "..ESC_ALIGN_CENTER");
				nAlignment = -2;
				break;
	
			case 1048576:
				dc.trace(131072, "..ESC_ALIGN_RIGHT");
				nAlignment = -3;
				break;

			case 2048:
				dc.trace(131072, "..ESC_XHXW");
				xhxw(nData);
				break;

			case 4194304:
				dc.trace(131072, "..ESC_SHADING");
				if (stnData.getCapabilities().hasCapability(6))
				{
					// Shading with no number given defaults to 50, which shading() then caps at
					// the station maximum.
					if (!bNumber && (nData == 0))
					{
						nData = 50;
					}
					shading(nData);
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Shading Sequence is invalid: not supported");
				}
				break;

			case 262144:
		        dc.trace(131072, "..ESC_ALTERNATE_COLOR");
				setValidationError(111);
				dc.trace(262144, "..Alternate Color Sequence is invalid: not supported");
				break;

			case 131072:
		        dc.trace(131072, "..ESC_REVERSE_VIDEO");
				if (stnData.getCapabilities().hasCapability( 4 ) ) 
				{				
				    nCurAttributes |=  ATTRIB_REVERSE_VIDEO;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Reverse Video Sequence is invalid: not supported");
				}
				break;

			case -2147352576:
		        dc.trace(131072, "..ESC_DISABLE_REVERSE_VIDEO");
				if (stnData.getCapabilities().hasCapability( 4 ) ) 
				{			
				    nCurAttributes &= ~ATTRIB_REVERSE_VIDEO;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Disable Reverse Video Sequence is invalid: not supported");
				}				
				break;

			// Bold, italic, superscript and subscript each check one capability, then set or clear
			// only their own bit, leaving the other attributes as they are.
			case 16384:
		        dc.trace(131072, "..ESC_BOLD");
				if (stnData.getCapabilities().hasCapability( 1 ) ) 
				{				
					nCurAttributes |= ATTRIB_BOLD;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Bold Sequence is invalid: not supported");
				}				
				break;

			case -2147467264:
		        dc.trace(131072, "..ESC_DISABLE_BOLD");
				if (stnData.getCapabilities().hasCapability( 1 ) ) 
				{				
				    nCurAttributes &= ~ATTRIB_BOLD;			
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Bold Sequence is invalid: not supported");
				}				
				break;

			case 32768:
		        dc.trace(131072, "..ESC_ITALIC");
				if (stnData.getCapabilities().hasCapability( 2 ) ) 
				{				
		        	nCurAttributes |= ATTRIB_ITALIC;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Italic Sequence is invalid: not supported");
				}				
				break;

			case -2147450880:
		        dc.trace(131072, "..ESC_DISABLE_ITALIC");
				if (stnData.getCapabilities().hasCapability( 2 ) ) 
				{				
				    nCurAttributes &= ~ATTRIB_ITALIC;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Italic Sequence is invalid: not supported");
				}				
				break;
				
			case 16777216:
		        dc.trace(131072, "..ESC_SUPERSCRIPT");
				if (stnData.getCapabilities().hasCapability( 4096 ) ) 
				{				
					nCurAttributes |= ATTRIB_SUPERSCRIPT;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Superscript Sequence is invalid: not supported");
				}				
				break;

			case -2130706432:
		        dc.trace(131072, "..ESC_DISABLE_SUPERSCRIPT");
				if (stnData.getCapabilities().hasCapability( 4096 ) ) 
				{				
				    nCurAttributes &= ~ATTRIB_SUPERSCRIPT;			
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Superscript Sequence is invalid: not supported");
				}				
				break;

			case 8388608:
		        dc.trace(131072, "..ESC_SUBSCRIPT");
				if (stnData.getCapabilities().hasCapability( 2048 ) ) 
				{				
					nCurAttributes |= ATTRIB_SUBSCRIPT;
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Subscript Sequence is invalid: not supported");
				}				
				break;

			case -2139095040:
		        dc.trace(131072, "..ESC_DISABLE_SUBSCRIPT");
				if (stnData.getCapabilities().hasCapability( 2048 ) ) 
				{				
				    nCurAttributes &= ~ATTRIB_SUBSCRIPT;			
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Disable Subscript Sequence is invalid: not supported");
				}				
				break;
				
			case 64:
		        dc.trace(131072, "..ESC_STRIKE_THRU");
				if (stnData.getCapabilities().hasCapability( 16384 ) ) 
				{				
					// Clamps the size to 0..2. Above 2 flags 106 and becomes 2. A negative value
					// becomes 0 but is flagged only when a number was given. With no number, 0
					// becomes 1. For example, nData 5 flags 106 and gives 2, and no number with 0
					// gives 1. setStrikeThrough then caps the size again at the station maximum.
					if (nData > 2)
					{
						setValidationError(106);
						dc.trace(262144, "..Requested size too large");
					}    	    	
					else if (bNumber && (nData < 0))
					{
						setValidationError(106);
						dc.trace(262144, "..Requested size too small");									
					}
					
					if (nData > 2)
					{
						nData = 2;
					}
					else if (nData < 0)
					{
						nData = 0;
					}
					else if (!bNumber && (nData < 1))
					{
						nData = 1;
					}  	    	
					setStrikeThrough(nData);
				}		
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Strike-through Sequence is invalid: not supported");
				}				
				break;

			case -2147483584:
		        dc.trace(131072, "..ESC_DISABLE_STRIKE_THRU");
				if (stnData.getCapabilities().hasCapability( 16384) ) 
				{				
					setStrikeThrough(0);
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Strike-through Sequence is invalid: not supported");
				}				
				break;

		    case 65536:
		        dc.trace(131072, "..ESC_UNDERLINE");
				if (stnData.getCapabilities().hasCapability( 8192 ) ) 
				{				
		            // With no number, underline() is told to use its default, so the size becomes
		            // at least 1.
		            if (!bNumber) {
		                underline(nData, true);
		            } else {
		                underline(nData, false);
		            }
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, "..Underline Sequence is invalid: not supported");
				}				
		        break;
		        
		    case -2147418112:
		        dc.trace(131072, "..ESC_DISABLE_UNDERLINE");
				if (stnData.getCapabilities().hasCapability( 8192 ) ) 
				{				
		            // Size 0 clears the underline bit and stores 0 as the current underline size.
		            underline(0, false);
				}
				else
				{
					setValidationError(111);
					dc.trace(262144, ".. Underline Sequence is invalid: not supported");
				}				
		        break;
		        
			// Clears the attribute bits, shading and both scalings, but keeps the underline and
			// strike-through sizes and charMode's strike-through setting as they were.
			case 2097152:
		        dc.trace(131072, "..ESC_NORMAL");
		        nCurAttributes  = 0;
		        nCurCharShading = 0;
		        nCurVerticalScaling = 1;
		        nCurHorizontalScaling = 1;
			    break;
				
			// Codes not handled above, including the alternate-color code, are flagged with 111
			// and change no state.
			default:
				setValidationError(111);
				dc.trace(131072, "..Unknown escape sequence requested");
				break;
		}
		dc.trace(524288, "-ParseSidewaysData.processEscapeSequence()");
	}

	/**
	 * The byte goes into bbLine only, not asLine, so it shows up in the raw line handed to
	 * vPrintData but not in the stored sideways text.
	 */
	protected void processRupeeChar( byte nData, Vector vPrintData, int iCharacterSet) {

		dc.trace(65536, "+ParseSidewaysData.processRupeeChar Sideways(%d) ", new Object[] {new Byte(nData)});
		bbLine.addByte((byte)'?'); // '?' stands in for the Rupee sign
		dc.trace(524288, "-ParseSidewaysData.processRupeeChar Sideways()");

	}

	/**
	 * Before the data is parsed, writes the normal character-mode sequence into bbLine and clears
	 * the current attribute state; nStation is not read.
	 */
	protected void parsePrintDataPreprocessing(int nStation) {
		dc.trace(65536, "+ParseData.parsePrintDataPreprocessing");
		addCharModeSelect(ACMS_NORMAL);
		resetNormal();
		dc.trace(65536, "-ParseData.parsePrintDataPreprocessing");
	}
	
	/**
	 * Writes the station's character-mode bytes for charMode into bbLine after refreshing the
	 * compressed-font flag. Both normal cases normalize charMode first, with true for the full
	 * reset, and mark updates complete. UPDATE writes pending changes as they stand. Any other
	 * value writes nothing.
	 */
	private void addCharModeSelect(int nType) {
		dc.trace(65536, "+ParseSidewaysData.addCharModeSelect(%d)", new Object[] {new Integer(nType)});
		charMode.setCompressedFont(
				stnData.getMetrics().getCurrentDefaultMetrics().isCompressedFont());
		switch (nType) {
		case ACMS_NORMAL_RESET:
			dc.trace(131072, "..FULL resetting to NORMAL");
			charMode.normalize(true);
			bbLine.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
			charMode.updatesComplete();
			break;
			
		case ACMS_NORMAL:
			dc.trace(131072, "..resetting to NORMAL");
			charMode.normalize(false);
			resetNormal();
			bbLine.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
			charMode.updatesComplete();
			break;
			
		case ACMS_SHSW:
			dc.trace(131072, "..temporarily changing to SHSW");
			// Scaling is saved and restored around the write, so only the emitted bytes use 1x1
			// and charMode's updates are not marked complete.
			int nHScaling = charMode.getHorizontalScaling();
			int nVScaling = charMode.getVerticalScaling();
			charMode.setScaling(1, 1);
			bbLine.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
			charMode.setScaling(nHScaling, nVScaling);
			break;
			
		case ACMS_UPDATE:
			dc.trace(131072, "..performing flagged updates");
			bbLine.addData(escSeqs.getStationCharacterMode(stnData.getStation(), charMode));
			charMode.updatesComplete();
			break;
		}
		dc.trace(524288, "-ParseSidewaysData.addCharModeSelect()");
	}
	
	/**
	 * Adds at most one entry to asLine, stamped with the current attributes. For the double-byte
	 * sets, a byte above 0x7f with no lead pending is held in byHighByte, and the next byte
	 * completes the pair.
	 */
	protected void processNormalChar(byte nData, Vector vPrintData) {
		int nMaxChars = stnData.getMetrics().getSidewaysMaxChars();

		// double-byte character sets: a byte above 0x7f starts a two-byte character
		boolean bAsian = false;
		int nCharacterSet = ptrData.getCharacterSet();
		if (nCharacterSet == 949 || nCharacterSet == 950 || nCharacterSet == 932 || nCharacterSet == 936 || nCharacterSet == 18030) {
			bAsian = true;
		}
		if (bAsian) {
			if (dc.getEnabled()) dc.trace(131072, "Asian 0x" + Integer.toHexString(nData & 0xff));
			// For example, 0x81 then 0x40 give one two-byte entry (0x81, 0x40), and 0x41 alone
			// gives a one-byte entry. A byte of exactly 0x7f with no lead pending is not added.
			if (((nData & 0xff) > 0x7f)
				&& ((byHighByte == 0x20) || (byHighByte == 0x00))) {
					if (dc.getEnabled()) dc.trace(131072, "Asian 1 0x" + Integer.toHexString(nData & 0xff));
					byHighByte = (byte)(nData & 0xff);
			}
			else if (byHighByte != 0x20) {
				if (dc.getEnabled()) dc.trace(131072, "Asian 2 0x" + Integer.toHexString(nData & 0xff));
				asLine.add(new AttributeText(byHighByte, (byte)(nData & ~0x00), nCurAttributes, nCurUnderlineSize, nCurCharShading, nCurVerticalScaling, nCurHorizontalScaling, nCurStrikeThroughSize));
				byHighByte = 0x20;
			}
			else {
					if (((nData & 0xff) < 0x7f) && (byHighByte == 0x20)) {
					if (dc.getEnabled()) dc.trace(131072, "Asian 3 0x" + Integer.toHexString(nData & 0xff));
					asLine.add(new AttributeText((byte)(nData & ~0x00), nCurAttributes, nCurUnderlineSize, nCurCharShading, nCurVerticalScaling, nCurHorizontalScaling, nCurStrikeThroughSize));
				}
					else {
						if (dc.getEnabled()) dc.trace(131072, "Asian 4 0x" + Integer.toHexString(nData & 0xff));
					}
			}
		}
		else {
			// For other character sets every byte becomes its own entry, with no lead-byte
			// tracking.
			asLine.add(new AttributeText(nData, nCurAttributes, nCurUnderlineSize, nCurCharShading, nCurVerticalScaling, nCurHorizontalScaling, nCurStrikeThroughSize));
		}
	}

	
	/**
	 * Counts what the store holds, which processEOL and the barcode methods fill and reset clears.
	 */
	public int getNumberOfLines() {
		return rpsDataLocal.getNumberOfLines();
	}
	/**
	 * Caps the factor at integer capability 3 and flags 106 when it caps, then sets the
	 * horizontal-scaling bit. No lower bound is applied here.
	 */
	private void horizontalScaling(int nScale, Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.horizontalScaling(%d)", new Object[] {new Integer(nScale)});
		int nMaxVScale = stnData.getCapabilities().getIntCapability(3);
		if (nScale > nMaxVScale) {
			setValidationError(106);
			dc.trace(262144, "..Requested scaling too large");
			nScale = nMaxVScale;
		}		
		//Set the attributes
		nCurAttributes |= ATTRIB_HORIZONTAL_SCALING;
		nCurHorizontalScaling = nScale;
		dc.trace(65536, "-ParseSidewaysData.horizontalScaling()");
	}
	/**
	 * Caps the size at integer capability 2 with error 106. With bDefault, a value below 1 becomes
	 * 1, so an escape with no number turns underline on at size 1. Size 0 clears the bit and any
	 * other size sets it; the size is kept for later characters.
	 */
	private void underline(int nUnderline, boolean bDefault) {
	    dc.trace(65536, "+ParseSidewaysData.underline(%d)", new Object[] {new Integer(nUnderline)});
	    int nError = 0;
	    
	    //Make sure the value is not greater then the max underline size
	    int nMaxUnderline = stnData.getCapabilities().getIntCapability(2);
		if (nUnderline > nMaxUnderline) { 
			setValidationError(106); 
			dc.trace(262144, "..Specified underline value too large");
			nUnderline = nMaxUnderline;
		}	    
	    if (bDefault && (nUnderline < 1) ) nUnderline = 1;
	    // a size of 0 turns underline off
	    if (nUnderline == 0) 
	    {
	    	nCurAttributes &= ~ATTRIB_UNDERLINE;
	    }
	    else
	    {
	    	nCurAttributes |= ATTRIB_UNDERLINE;
	    }

	    nCurUnderlineSize = nUnderline;

	    dc.trace(524288, "-ParseSidewaysData.underline()");
	}
	/**
	 * Uses the same integer capability 2 as its maximum, as underline does. Unlike the other
	 * attribute helpers, it also passes the size to charMode. Size 0 clears the bit.
	 */
	private void setStrikeThrough(int nData) {
	    dc.trace(65536, "+ParseSidewaysData.setStrikeThrough(%d)", new Object[] {new Integer(nData)});
	    int nError = 0;
	    
	    //Make sure the value is not greater then the max strike-through size
	    int nMaxStikeThrough = stnData.getCapabilities().getIntCapability(2);
		if (nData > nMaxStikeThrough) { 
			setValidationError(106); 
			dc.trace(262144, "..Specified Stike-through value too large");
			nData = nMaxStikeThrough;
		}	 
		charMode.setStrikeThrough(nData);
	   
	    if (nData == 0) 
	    {
	    	nCurAttributes &= ~ATTRIB_STRIKETHRU;
	    }
	    else
	    {
	    	nCurAttributes |= ATTRIB_STRIKETHRU;
	    }

	    nCurStrikeThroughSize = nData;

	    dc.trace(524288, "-ParseSidewaysData.setStrikeThrough()");
	}
	/**
	 * Caps the factor at integer capability 4 and flags 106 when it caps, then sets the
	 * vertical-scaling bit.
	 */
	private void verticalScaling(int nScale, Vector vPrintData) {
		dc.trace(65536, "+ParseSidewaysData.verticalScaling(%d)", new Object[] {new Integer(nScale)});
		int nMaxHScale = stnData.getCapabilities().getIntCapability(4);
		if (nScale > nMaxHScale) {
			setValidationError(106);
			dc.trace(262144, "..Requested scaling too large");
			nScale = nMaxHScale;
		}		
		//Set the attribute
		nCurAttributes |= ATTRIB_VERTICAL_SCALING;
		nCurVerticalScaling = nScale;
		dc.trace(65536, "-ParseSidewaysData.verticalScaling()");
	}
	/**
	 * nSize is lowered by one for the capability test, so sizes 2, 3 and 4 each need their own
	 * capability and size 1 needs none. A missing capability flags 111 and leaves scaling
	 * unchanged. Otherwise sizes 1 to 4 map to horizontal by vertical 1x1, 2x1, 1x2 and 2x2. For
	 * example, 3 becomes 2 for the check, needs capability 128, and gives 1x2.
	 */
	private void xhxw(int nSize) {
	    dc.trace(65536, "+ParseSidewaysData.xhxw(%d)", new Object[] {new Integer(nSize)});
		nSize--;
		boolean bError = false;
	    if ( (nSize == 1 && !stnData.getCapabilities().hasCapability(64)) ||
				 (nSize == 2 && !stnData.getCapabilities().hasCapability(128)) ||
				 (nSize == 3 && !stnData.getCapabilities().hasCapability(256)) )
		{
	    	// Operation is not legal.
	    	setValidationError(111);
	    	dc.trace(262144, "..Character size invalid");
			bError = true;
			nSize = 0;
		}
	    if (!bError) {
			switch (++nSize) {
			    case 1:
			    	nCurAttributes |= ATTRIB_HORIZONTAL_SCALING;
			    	nCurHorizontalScaling = 1;
			    	nCurAttributes |= ATTRIB_VERTICAL_SCALING;
			    	nCurVerticalScaling = 1;
			    	break;
			    case 2:
			    	nCurAttributes |= ATTRIB_HORIZONTAL_SCALING;
			    	nCurHorizontalScaling = 2;
			    	nCurAttributes |= ATTRIB_VERTICAL_SCALING;
			    	nCurVerticalScaling = 1; 
			    	break;
			    case 3:
			    	nCurAttributes |= ATTRIB_HORIZONTAL_SCALING;
			    	nCurHorizontalScaling = 1;
			    	nCurAttributes |= ATTRIB_VERTICAL_SCALING;
			    	nCurVerticalScaling = 2;
			    	break;
			    case 4:
			    	nCurAttributes |= ATTRIB_HORIZONTAL_SCALING;
			    	nCurHorizontalScaling = 2;
			    	nCurAttributes |= ATTRIB_VERTICAL_SCALING;
			    	nCurVerticalScaling = 2;
			    	break;
			    // Sizes outside 1..4, such as 0 or 5, reach here and are flagged with 111.
			    default:
			    	setValidationError(111);
			    	dc.trace(262144, "..Character size invalid");
			    	break;
			}
	    }
	    dc.trace(524288, "-ParseSidewaysData.xhxw()");
	}
	
	/**
	 * Caps the level at integer capability 6 without a validation error, unlike the scaling and
	 * underline helpers. It then sets the shading bit, even for level 0, and stores the level.
	 */
	private void shading(int nShading) {
		dc.trace(65536, "+ParseData.shading(%d)", new Object[] {new Integer(nShading)});
		int nError = 0;
		//Make sure the value is not greater then the max shading value
		int nMaxShading = stnData.getCapabilities().getIntCapability(6);
        if (nShading > nMaxShading) { 
            dc.trace(262144, "..Specified shading value too large");
            nShading = nMaxShading; 
        }  

	    //Set the attribute
	    nCurAttributes |= ATTRIB_SHADING;
	    nCurCharShading = nShading;

	    dc.trace(524288, "-ParseData.shading()");
	}
}
