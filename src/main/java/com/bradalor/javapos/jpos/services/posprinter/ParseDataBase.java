/*
 * Turns a print string into device output. It encodes the string to bytes for the chosen character
 * set, then walks those bytes one at a time, handing text, line ends, inline rupee signs and
 * JavaPOS escape sequences to abstract hooks that a subclass implements. initializeParser must run
 * first, because parsing reads the printer data, properties and service it stores.
 * validatePrintData runs the same parse between the validation-mode hooks and reports the error
 * code and escape start index kept in the shared validation fields. Top and bottom logo sequences
 * splice the logo text into the byte stream, and ParseInlineBarcode decodes inline barcodes into a
 * command for processInlineBarcode.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequences;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

public abstract class ParseDataBase 
{
	/**
	 * These are the states of the escape scanner. At first it accepts digits, '!', '*', a first
	 * lower-case letter or the closing upper-case letter. After one lower letter it accepts a
	 * second lower letter, '!', '*' or the upper letter. After two lower letters it accepts only
	 * the upper letter, and STATE_DONE ends the scan.
	 */
	private final static int STATE_NUMBER_LOWER1_UPPER = 0;
	private final static int STATE_LOWER2_UPPER = 1;
	private final static int STATE_UPPER = 2;
	private final static int STATE_DONE = 3;
	/**
	 * Bit set of supported sequence masks; a known sequence whose mask bit is clear here is
	 * reported as not supported.
	 */
	protected int 			nValidEscSeqs;
	protected PrinterData	ptrData;
	protected StationData	stnData;
	protected PrinterProps	ptrProps;
	protected EscapeSequences escSeqs;
	protected CharacterMode charMode;
	/**
	 * nValidationIndex and nValidationErrorCode hold the last recorded error. iValidation is the
	 * index of the ESC that opened the current sequence.
	 */
	private int nValidationIndex;
	private int nValidationErrorCode;
	private int iValidation;
	protected DataCapture dc;
	POSPrinterService posPtrService;
	
	public ParseDataBase(DataCapture data_capture)
	{
		dc = data_capture;
	}
	
    /**
     * Must be called before parsePrintData, which dereferences these references. Each call also
     * starts a fresh CharacterMode, so the special-compression state does not carry over.
     */
    public void initializeParser(PrinterData ptrData, StationData stnData, PrinterProps ptrProps, POSPrinterService posPtrService)
    {
    	this.ptrData = ptrData;
    	this.stnData = stnData;
    	this.ptrProps = ptrProps;
       	this.posPtrService = posPtrService;
    	this.escSeqs = this.ptrData.getEscapeSequences();
    	this.charMode = new CharacterMode();
    }

    public abstract byte[] buildPrintData(Vector vPrintData);

    /**
     * Keeps only the low 8 bits of each char, one byte per char; for example, U+20AC becomes 0xAC.
     */
    public byte[] MyGetBytes(String sData) {
        byte[] retData = new byte[sData.length()];

        for (int i = 0; i < sData.length(); i++) {
            retData[i] = (byte) (sData.charAt(i) & 0xff);
        }
        return retData;
    }

    /**
     * Returns true only when a sequence with mask 1, 2 or 4 ends with at most one byte left in the
     * data, and false otherwise. The string is encoded to chkBytes and then scanned with iData as
     * the cursor, with each branch moving it past what it consumed.
     */
    public boolean parsePrintData(String sData, Vector vPrintData, String sCharSet, boolean bUseUnicode, int nStation) 
        throws IndexOutOfBoundsException
	{
		int nStn;
		byte[] chkBytes;
		String tmp;
		dc.traceString(65536, "+ParseDataBase.parsePrintData()", sData);

		dc.trace(131072, "Character set = " + ptrData.getCharacterSet());
		dc.trace(131072, "Station = " + nStation);
		
		try
		{
			// A station the service cannot map falls back to internal station 0.
			nStn = posPtrService.getInternalStationNumber(nStation);	
		}
		catch(JposException je)
		{
			nStn = 0;
		}
		
		stnData = ptrData.getStationData(nStn);
		boolean bRC = false;
		boolean bDisableSequence = false;
		boolean bStarOption = false;
		boolean bInLogo = false;
		byte[] OrigData = null;
		int iOrigData = 0;
		int iData = 0;
		
		parsePrintDataPreprocessing(nStation);

		// The encoding is picked from sCharSet. 932, 949, 950, 936, 874 and 18030 use their own
		// encoders, 997 and 197 use UTF-8, 101 or bUseUnicode false keep the low byte of each
		// char, and any other number becomes a Cp code page. A null sCharSet, as validatePrintData
		// passes, throws at the first equals call below and ends in the catch, which uses
		// MyGetBytes.
		try {
		    chkBytes = null;
		    if (sCharSet != null && !sCharSet.equals("932") && !sCharSet.equals("949") && !sCharSet.equals("950")
                        && !sCharSet.equals("936") && !sCharSet.equals("874") && sCharSet.equals("18030")){}
		    if (sCharSet != null && (sCharSet.equals("932") || sCharSet.equals("949") || sCharSet.equals("950")
                            || sCharSet.equals("936") || sCharSet.equals("874") || sCharSet.equals("18030"))) {
                        // 936 and 18030 both encode as GB18030; String.replace swaps every
                        // occurrence of an over-long char, not just the one found.
                        if (sCharSet.equals("936") || sCharSet.equals("18030")) {
                                String debug = "input values:  ";
                                char theChar;
                                for (int i = 0; i < sData.length(); i++) {
                                    theChar = sData.charAt(i);
                                    debug = debug + Integer.toHexString(theChar) + " ";
                                    tmp = Character.toString(theChar);
                                    chkBytes = tmp.getBytes("GB18030");
                                    // Characters needing more than two bytes are replaced
                                    if (chkBytes.length > 2) {
                                        sData = sData.replace(theChar, '?');
                                    }
                                }
                                chkBytes = sData.getBytes("GB18030");
                            } else if (sCharSet.equals("932"))
				chkBytes = sData.getBytes("MS_Kanji");
			else
				chkBytes = sData.getBytes(sCharSet);
		    }
		    else if (sCharSet.equals("997")||sCharSet.equals("197")) {
			dc.trace(131072, "charset unicode '" + sCharSet + "'");
			chkBytes = sData.getBytes("UTF-8");
		    }
		    else if (sCharSet.equals("101") || !bUseUnicode) { // If charSet is 101 or bUseUnicode is false
			dc.trace(131072, "mapCharacterSet-false charset a '" + sCharSet + "'");
			chkBytes = MyGetBytes(sData);
		    }
		    else {
			dc.trace(131072, "mapCharacterSet-true charset b '" + sCharSet + "'");
			// For example, "850" becomes Cp850, while 999 and 998 are mapped to Cp1252 and Cp437.
			String sCodePage = "Cp" + sCharSet;
			if(sCharSet.equals("999"))
			    sCodePage = "Cp1252";
			if(sCharSet.equals("998"))
			    sCodePage = "Cp437";
			chkBytes = sData.getBytes(sCodePage);
		    }
		}
		catch(Exception e) {
		    // Any encoding failure falls back to the low-byte mapping, so parsing still goes on.
		    dc.trace(131072, "Can't find charset '" + sCharSet + "'");
		    chkBytes = MyGetBytes(sData);
		}
		    
		if(dc.getEnabled())
		    dc.traceData(131072, ".ParseDataBase.parsePrintData()", chkBytes);

		// Set when an escape sequence runs past the end of the data; the partial sequence is
		// dropped and the scan stops.
		boolean blnEndOfString = false;
		
		while( iData < chkBytes.length && !blnEndOfString )
		{
			byte nData = chkBytes[iData];
			if( dc.getEnabled() )
				dc.trace(67108864, "..0 Processing byte %d", new Object[]{new Byte(chkBytes[iData])});

			switch( nData )
			{
				case 0x1b:
					dc.trace(67108864, "..case 0x1b");
					// ESC '!' n switches special compression by the low bit of n: 0x01 turns it on
					// and 0x30 turns it off. Only the ESC byte is emitted here and iData moves by
					// one, so '!' and n are handled by the following passes of the loop.
					if ((iData + 2) < chkBytes.length && chkBytes[iData+1] == '!' && (chkBytes[iData+2] & 1) > 0)
					{
						dc.trace(67108864, "..case ESC '!' followed by 0x01 -- enter special compression");
						charMode.setSpecialCompression(true);
						processNormalChar(nData, vPrintData);
						iData++;
						break;
					}
					else
					if ((iData + 2) < chkBytes.length && chkBytes[iData+1] == '!' && (chkBytes[iData+2] & 1) == 0)
					{
						dc.trace(67108864, "..case ESC '!' followed by 0x00 -- exit special compression");
						charMode.setSpecialCompression(false);
						processNormalChar(nData, vPrintData);
						iData++;
						break;
					}
					else
					if ((iData + 2) < chkBytes.length && chkBytes[iData + 1] == '|')
					{
						boolean bNumber = false;
						bDisableSequence = false;
						bStarOption = false;
						int nNumber = 0;
						byte nLowerLetter1 = 0;
						byte nLowerLetter2 = 0;
						byte nUpperLetter = 0;
						// Scanning starts after the '|'; iEsc ends one past the last byte read.
						int iEsc = iData + 2;
						int nState = STATE_NUMBER_LOWER1_UPPER;

						// Inside a logo, iValidation keeps the index of the outer logo sequence,
						// so errors point into the caller's data.
						if (!bInLogo)
							iValidation = iData;

						while( nState != STATE_DONE )
						{
							byte nByte;
							if( iEsc < chkBytes.length )
							{
								nByte = chkBytes[iEsc];
								iEsc++;
							}
							else
							{
								blnEndOfString = true;
								break;
							}
							//Processing Number
							if( nByte >= '0' && nByte <= '9' && nState == STATE_NUMBER_LOWER1_UPPER)
							{
								bNumber = true;
								// Digits accumulate in base 10, so '1', '2', '0' give 120; digits
								// are accepted only before any letter.
								nNumber *= 10;
								nNumber += (nByte - '0');
							}
							else
							if( nByte == '!' && (nState == STATE_NUMBER_LOWER1_UPPER || nState == STATE_LOWER2_UPPER) )
							{
								bDisableSequence = true;
							}
							else
							if( nByte == '*' && (nState == STATE_NUMBER_LOWER1_UPPER || nState == STATE_LOWER2_UPPER)  )
							{
								bStarOption = true;
							}
							else
							if( nByte >= 'a' && nByte <= 'z' && (nState == STATE_NUMBER_LOWER1_UPPER || nState == STATE_LOWER2_UPPER ) )
							{
								if( nState == STATE_NUMBER_LOWER1_UPPER )
								{
									nLowerLetter1 = nByte;
									nState = STATE_LOWER2_UPPER;
								}
								else
								{
									nLowerLetter2 = nByte;
									nState = STATE_UPPER;
								}
							}
							else
							if( nByte >= 'A' && nByte <= 'Z' )
							{
								nUpperLetter = nByte;
								// iData jumps past the whole sequence only here, on a complete
								// sequence.
								iData = iEsc;
								nState = STATE_DONE;
							}
							else
							{
								// Any other byte aborts the sequence and records a failure at the
								// ESC. The ESC alone is emitted as a normal char and scanning
								// resumes at the '|', which is then printed as text.
								nValidationIndex = iValidation;
								nValidationErrorCode = JposConst.JPOS_E_FAILURE;
								bDisableSequence = false;
								bStarOption = false;
								processNormalChar(nData, vPrintData);
								iData++;
								nState = STATE_DONE;
							}
						} //while state != STATE_DONE

						// nUpperLetter stays 0 when the sequence was aborted or ran off the end,
						// so nothing below runs then.
						if( nUpperLetter != 0 )
						{
							int nSeqMask;
							int[] anSeqMask = new int[1];
							// The validator returns a description for traces and writes the
							// sequence's mask into anSeqMask; 0 means the letters and flags form
							// no known sequence.
							String sSeqDesc = JavaPOSEscapeSequences.validateJavaPOSEscapeSequence(nUpperLetter, nLowerLetter1, nLowerLetter2, bNumber, bDisableSequence, bStarOption, anSeqMask);
							nSeqMask = anSeqMask[0];
							if( nSeqMask == 0 )
							{
								nValidationErrorCode = JposConst.JPOS_E_FAILURE;
								nValidationIndex = iValidation;
								dc.trace(262144, "..Validation failure: invalid " + sSeqDesc + " sequence at index %d", new Object[]{new Integer(iValidation)});
							}
							else
							if( ( nValidEscSeqs & nSeqMask ) == 0 )
							{
								nValidationErrorCode = JposConst.JPOS_E_FAILURE;
								nValidationIndex = iValidation;
								dc.trace(262144, "..Validation failure: " + sSeqDesc + " sequence not supported at index %d", new Object[]{new Integer(iValidation)});
							}
							else
							if( (nSeqMask == 16 ) || (nSeqMask == 32 ) )
							{//Insert Logo for printer
								// Masks 16 and 32 splice in the top or bottom logo. The current
								// bytes and the index after the sequence are saved, and the loop
								// parses the logo from index 0 until the restore after the switch.
								bInLogo = true;
								OrigData = chkBytes;
								iOrigData = iEsc;
								iData = 0;
								String logo;
								if (nSeqMask == 16)
									logo = ptrProps.getTopLogo();
								else
									logo = ptrProps.getBottomLogo();
								// The logo is encoded with sCharSet when Java knows that name, and
								// with the platform default otherwise.
								try {
								    chkBytes = logo.getBytes(sCharSet);
								}
								catch(Exception e) {
								    chkBytes = logo.getBytes();
								}
							}
							else
							if( nSeqMask == 67108864 )
							{
								// Pass-through sends the nNumber bytes after the sequence to
								// processNormalChar one at a time, so CR, LF, ESC and '&' among
								// them are not interpreted. A count past the end is flagged
								// JPOS_E_ILLEGAL and only the bytes present are emitted; iData
								// then passes the end, which ends the scan.
								dc.trace(67108864,"..ESC_PASS_THROUGH - pass through nChars: " + nNumber);
								if( nNumber > 0 )
								{
									if( (iData + nNumber) > chkBytes.length )
									{   
										setValidationError(JposConst.JPOS_E_ILLEGAL);
										dc.trace(262144, "..Requested size too large");
									}
									
									int idx = 0;
									byte[] aPassThroughData = new byte[nNumber];
									for (int i=iData; i<(iData+nNumber); i++)
									{
										if (i < chkBytes.length)
											processNormalChar(chkBytes[i], vPrintData);
									}
									iData += nNumber;
								}
								break;
							}
							else
							if( nSeqMask ==	33554432 )
							{
								// An inline barcode expects the nNumber bytes after the sequence
								// to hold s...e. Station 2 is flagged as a failure, but parsing
								// goes on.
								if(stnData.getStation() == 2) 
								{ 
									setValidationError(JposConst.JPOS_E_FAILURE);
									dc.trace(262144, "..No rotated barcode for slip");                               
								}        
								// If the barcode text would run past the data, the rest of the
								// data is skipped by moving iData to the end.
								if ((iData + nNumber - 1) >= chkBytes.length)
								{
									dc.trace(67108864, "..inline barcode parse failed, incorrect length");
									iData = chkBytes.length;
									setValidationError(JposConst.JPOS_E_ILLEGAL);
									dc.trace(262144, "..Data length too large");
									break;
								}

								if (chkBytes[iData] == 's' &&
									chkBytes[iData + nNumber - 1] == 'e')
								{
									dc.trace(67108864,"..parse potential inline barcode");
									int idx = 0;
									// One extra zero byte is left at the end, which is why
									// ParseInlineBarcode looks for 'e' at length - 2.
									byte[] aBarcode = new byte[nNumber + 1];
									for (int i=iData; i<(iData+nNumber); i++)
									{
										aBarcode[idx++] = chkBytes[i];
									}
									int[] aDims = {0,0};
									byte[] aBCResult;
									try {
										// A non-numeric field makes Integer.parseInt throw, which
										// is treated like any other failure: a one-byte result.
										aBCResult = ParseInlineBarcode(aBarcode, posPtrService, nStation, aDims);
									}
									catch (NumberFormatException nfe) {
										aBCResult = new byte[1];
									}
									
									// A one-byte result means no command was built. With nNumber
									// 20, a good barcode consumes the 20 bytes; a failed one skips
									// them only when nNumber is over 2 and otherwise leaves them
									// to print as text.
									if (aBCResult.length > 1)
									{
										iData += nNumber;
										dc.traceData(131072,"..BCResult: ", aBCResult);

										processInlineBarcode(aBCResult, aDims[0], aDims[1], vPrintData);									
									}
									else
									{
										dc.trace(131072, "..inline barcode parse failed");
										if( nNumber > 2 )
											iData += nNumber;
									}
								}
								else
								{
									// Without the s and e bounds the bytes are flagged and left in
									// place, to be processed as ordinary data.
									setValidationError(JposConst.JPOS_E_ILLEGAL);
									dc.trace(262144, "..Data length incorrect");
								}
							}
							else
							{
								// Every other supported sequence goes to the subclass with its
								// parameter flag and numeric value.
								processEscapeSequence(nSeqMask, bNumber, nNumber, vPrintData);
								iData = iEsc;
								// For a 10-byte input, a sequence ending at index 8 leaves iData
								// 9, and 9 >= 9 sets bRC.
								if((nSeqMask == 1 ||
									nSeqMask == 2 ||
									nSeqMask == 4) &&
									iData >=  chkBytes.length - 1)
								{
									bRC=true;
								}
							}
						}
					}
					else
					{
						// An ESC not followed by '|' or a '!' pair, or too close to the end, is
						// emitted as a normal char.
						processNormalChar(nData, vPrintData);
						iData++;
					}
					break;

				case 10:
					dc.trace(67108864, "..case 0x0a");
					processEOL(vPrintData);
					iData++;
					break;

				case 13:
					dc.trace(67108864, "..case 0x0d");
					// A CR directly before an LF is skipped, so the pair gives one processEOL. A
					// lone CR calls processCRNoLF, and a CR as the last byte produces nothing.
					if( (iData + 1) < chkBytes.length )
					{
						if( chkBytes[iData + 1] != 10 )
							processCRNoLF(vPrintData);
					}
					iData++;
					break;
				case '&':
                                   /* handle Rupee sign (&20B9) here */
					dc.trace(67108864, "..case 0x26");

					// "&20B9" (B in either case) is replaced by one rupee char. sCharSet must then
					// parse as an int; a null or non-numeric charset leaves the '&' as a normal char.
					if (( (iData + 4) < chkBytes.length && chkBytes[iData + 1] == '2'
					    && chkBytes[iData + 2] == '0' && (chkBytes[iData + 3] == 'B' || chkBytes[iData + 3] == 'b') 
					    && chkBytes[iData + 4] == '9')) {
						// The test needs all five bytes of "&20B9" inside the data; on success
						// they are consumed as one char, with the '&' byte passed to
						// processRupeeChar.
						dc.trace(67108864, ".. found rupee");
						try {
							int iCharacterSet = Integer.parseInt(sCharSet);
							processRupeeChar(nData, vPrintData, iCharacterSet);

							iData+=5;
							break;
						}
						catch (NumberFormatException nfe) {
							dc.trace(67108864, "..rupee charset not numeric '" + sCharSet + "'");
						}
					}
					// A non-matching '&' or a non-numeric charset prints '&' as a normal char, and
					// the following bytes are then processed as ordinary data.
					processNormalChar(nData, vPrintData);
					iData++;
					break;
				default:
					processNormalChar(nData, vPrintData);
					iData++;
					// Data ending in a plain byte gets a final processEOL, so the last line is
					// flushed. Data ending in LF, CR, an escape sequence or '&' does not get this
					// extra call.
					if( iData >= chkBytes.length )
						processEOL(vPrintData);
			}


			// When the logo bytes run out, parsing resumes in the saved data just after the logo
			// sequence.
			if( iData >= chkBytes.length && bInLogo)
			{
				dc.trace(131072, "..logo complete, returning to main data");

				chkBytes = OrigData;
				iData = iOrigData;

				bInLogo = false;
			}
		} //while

		if( dc.getEnabled() )
			dc.traceData(65536, ",ParseDataBase.parsePrintData()", chkBytes);

		dc.trace(524288, "-ParseDataBase.parsePrintData(%s)", new Object[]{new Boolean(bRC)});
		return bRC;
	}

	 /**
	  * Hook run once before encoding; it does nothing here and is for subclasses to override.
	  */
	 protected void parsePrintDataPreprocessing(int nStation)
		{
		}
	    
	public abstract void reset();

	/**
	 * Parses sData without keeping output: the results go into a throwaway vector, with sCharSet
	 * null and bUseUnicode false. anValidationResults needs at least two slots: [0] gets the last
	 * error code, 0 when none, and [1] the byte index of the escape where it was found.
	 */
	public void validatePrintData( String sData, int[] anValidationResults, int nStation)
	{
		if( dc.getEnabled() )
			dc.traceData(65536, "+ParseDataBase.validatePrintData()", sData.getBytes());

		enterValidationMode();
		// Both fields are reset here because parsePrintData only sets them on error.
		nValidationErrorCode = 0;
		nValidationIndex = 0;
		Vector vDummy = new Vector();
		parsePrintData(sData, vDummy, null, false, nStation);
		exitValidationMode();
		anValidationResults[0] = nValidationErrorCode;
		anValidationResults[1] = nValidationIndex;
		dc.trace(524288, "-ParseDataBase.validatePrintData()");
	}

	protected abstract void processCRNoLF(Vector vPrintData);
	protected abstract void processEOL(Vector vPrintData);
	protected abstract void processNormalChar(byte nData, Vector vPrintData);
    protected abstract void processRupeeChar(byte nData, Vector vPrintData, int iCharacterSet);
	protected abstract void enterValidationMode();
	protected abstract void exitValidationMode();

	protected abstract void processEscapeSequence(int nSequence, boolean bParameter, int nParameter, Vector vPrintData);
	protected abstract void processInlineBarcode(byte[] aBarCodeData, int widthInDots, int heightInDots, Vector vPrintData);
	/**
	 * Appends the whole array as one element of vPrintData.
	 */
	private void processPassThrough(byte[] aPassThroughData, Vector vPrintData)
	{
		dc.traceData(65536, "+ParseDataBase.processPassThrough()", aPassThroughData);
		vPrintData.addElement(aPassThroughData);
		dc.trace(524288, "-ParseDataBase.processPassThrough()");
	}
	/**
	 * Each call overwrites the previous error, so after a parse only the last one is reported, at
	 * the start index of the current escape sequence.
	 */
	public void setValidationError( int nErrorCode )
	{
		nValidationErrorCode = nErrorCode;
		nValidationIndex = iValidation;
	}

	/**********************************************************************************
	 *	ParseInlineBarcode()
	 *	Parses an inline barcode of the form
	 *	s<symbology>h<height>w<width>a<align>t<textpos>d<data>e
	 *	Order of parameters is fixed
	 *	All parameters required
	 *	parameters are in numerics only
	 *
	 *	returns the BarCode Command Data, or a one-byte array on failure
	 *
	 **********************************************************************************/
	private byte[] ParseInlineBarcode(byte[] aBarcode, POSPrinterService posPtrService, int nStation, int[] aDims)
	{
		dc.traceData(65536, "+ParseDataBase.ParseInlineBarcode()", aBarcode);

		int nSymbology=0;
		int nHeight=0;
		int nWidth=0;
		int nAlign=0;
		int nTextPos=0;
		int iLength = aBarcode.length;
		int iPos=0;
		String sSymbology = "";
		String sHeight = "";
		String sWidth = "";
		String sAlign = "";
		String sTextPos = "";
		String sData = "";
		boolean bFound = false;
		byte[] aBarCodeCmd = null;
		byte nStn;
		// This default one-byte result is what the caller treats as failure.
		byte[] aResult = new byte[1];
		aResult[0] = (byte)-1;
		int i;
		int widthInDots;

		// aBarcode ends with a zero pad byte, so the closing 'e' is expected at length - 2.
		if (aBarcode[0] != 's' ||
			aBarcode[iLength - 2] != 'e')
			return aResult;

		//Get Symbology
		for (i=iPos + 1; i<iLength; i++)
		{
			// Each field loop collects chars up to its delimiter and leaves iPos on the delimiter,
			// so the next loop starts after it; "s101h" gives sSymbology "101". A missing
			// delimiter returns failure.
			iPos++;
			if (aBarcode[i] != 'h')
			{
				sSymbology += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;

		// Integer.parseInt throws NumberFormatException on an empty or non-numeric field; the
		// caller catches it.
		nSymbology = Integer.parseInt(sSymbology);
		dc.trace(131072, "..Found Symbology: " + (new Integer(nSymbology)).toString() + " Look for: " + (char)aBarcode[iPos]);

		//Get Height
		for (i=iPos + 1; i<iLength; i++)
		{
			iPos++;
			if (aBarcode[i] != 'w')
			{
				sHeight += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;
	 	nHeight = Integer.parseInt(sHeight);
		dc.trace(131072, "..Found Height: " + nHeight + " Look for: " + (char)aBarcode[iPos]);

		//Get Width
		for (i=iPos + 1; i<iLength; i++)
		{
			iPos++;
			if (aBarcode[i] != 'a')
			{
				sWidth += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;
		nWidth = Integer.parseInt(sWidth);
		dc.trace(131072, "..Found Width: " + sWidth + " Look for: " + (char)aBarcode[iPos]);

		//Get Align
		for (i=iPos + 1; i<iLength; i++)
		{
			iPos++;
			if (aBarcode[i] != 't')
			{
				sAlign += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;
		nAlign = Integer.parseInt(sAlign);
		dc.trace(131072, "..Found Align: " + sAlign + " Look for: " + (char)aBarcode[iPos]);

		//Get Text Pos
		for (i=iPos + 1; i<iLength; i++)
		{
			iPos++;
			if (aBarcode[i] != 'd')
			{
				sTextPos += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;
		nTextPos = Integer.parseInt(sTextPos);
		dc.trace(131072, "..Found TextPos: " + sTextPos + " Look for: " + (char)aBarcode[iPos]);

		//Get Data
		for (i=iPos + 1; i<iLength; i++)
		{
			iPos++;
			if (aBarcode[i] != 'e')
			{
				sData += (char)aBarcode[i];
			}
			else
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
			return aResult;
		bFound = false;
		dc.trace(131072, "..Found Data: " + sData + ";Done");

		//Validate parameters
		try {
			// If the station lookup fails, the checks below use station 1.
			nStn = posPtrService.checkEntry(65536, nStation);
		}
		catch(JposException je)
		{
			nStn = 1;
		}

		// The checks below only record validation errors and do not stop the command from being
		// built; alignment must be in -3..-1 and text position in -13..-11.
		if (ptrData.getStationData(nStn).getCapabilities().supportsBarCodeSymbology(nSymbology) == false)
		{
			setValidationError(JposConst.JPOS_E_ILLEGAL);
			dc.trace(262144, "..Requested symbology not supported");
		}

		if (nAlign < -3 || nAlign > -1)
		{
			setValidationError(JposConst.JPOS_E_ILLEGAL);
			dc.trace(262144, "..Requested alignment is invalid");
		}

		if (nTextPos < -13 || nTextPos > -11)
		{
			setValidationError(JposConst.JPOS_E_ILLEGAL);
			dc.trace(262144, "..Requested text position is invalid");
		}

		StationGraphicsInfo stnGrfInfo = ptrData.getStationData(nStn).getGraphicsInfo();
		int modelWidthInDots = stnGrfInfo.getDotsPerLine();
		dc.trace(131072, "..modelWidthInDots: " + modelWidthInDots);
		
		// The width is converted from map-mode units to dots; 0 dots, or more than the station's
		// dots per line, is flagged.
		widthInDots = ptrData.getStationData(nStn).getMetrics().convertFromMapMode(false, nWidth);
		dc.trace(131072, "..requested WidthInDots: " + widthInDots);
		
		if (widthInDots > modelWidthInDots)
		{
			setValidationError(JposConst.JPOS_E_ILLEGAL);
			dc.trace(262144, "..The requested width is greater than the printer width.");
		}
		
		if (widthInDots == 0)
		{
			setValidationError(JposConst.JPOS_E_ILLEGAL);
			dc.trace(262144, "..The requested width must be greater than zero.");
		}
		
		//Prepare for MakeBarCodeCmd
		try {
			// makeBarCodeCmd receives the width and height still in map-mode units; a
			// JposException from it is the only failure after parsing that returns the one-byte
			// result.
			aBarCodeCmd = posPtrService.makeBarCodeCmd(nStation,
				sData,
				nSymbology,
				nHeight,
				nWidth,
				nAlign,
				nTextPos);
			dc.traceData(131072,"..aBarCodeCmd Data: ", aBarCodeCmd);

		}
		catch (JposException je)
		{
			return aResult;
		}

		aResult = aBarCodeCmd;
		// aDims passes the width and height in dots back to the caller for processInlineBarcode.
		aDims[0] = widthInDots;
		
		int heightInDots = ptrData.getStationData(nStn).getMetrics().convertFromMapMode(false, nHeight);
		aDims[1] = heightInDots;
		
		dc.trace(524288, "-ParseDataBase.ParseInlineBarcode()");
		return aResult;
	}
}
