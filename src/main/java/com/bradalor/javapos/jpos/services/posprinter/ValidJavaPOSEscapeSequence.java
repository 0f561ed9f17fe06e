package com.bradalor.javapos.jpos.services.posprinter;

//-----------------------------------------------------------------------------
// Class ValidJavaPOSEscapeSequence
//-----------------------------------------------------------------------------
class ValidJavaPOSEscapeSequence
{
	// Supported elements of the sequences as defined in the JavaPOS Specification.
	// Each abbreviation stands for the upper level element concatenated with the next
	// level element. 'x' means no sequence.
	byte nUpperLetter;        // a, b, c, ..., H
	/**
	 * A byte of 'x' in either lower letter means that level has no element.
	 */
	byte nLowerLetter1;       // x, a, b, c, ..., z
	byte nLowerLetter2;       // x, a, b, c, ..., a, b, c,, ..., z

	// This indicates whether an additional value is allowed in the subsequence
	boolean bNumberAllowed;

	// This indicates if this sequence is valid for the printer.
	int nMask;

	/**
	 * Text describing the sequence; only stored and returned here.
	 */
	String sSeqDesc;

	//We also need to know if this sequence should simply be removed from the incoming
	//string.
	boolean bDisable;

	//Certain escape sequences have an optional star (*) character following.
	boolean bStarAllowed;

	/**
	 * Stores one entry of the escape sequence table as given; no argument is checked.
	 */
	public ValidJavaPOSEscapeSequence( byte nNewUpperLetter,
                                     byte nNewLowerLetter1,
                                     byte nNewLowerLetter2,
                                     boolean bNewNumberAllowed,
                                     int nNewMask,
                                     boolean bNewDisable,
                                     boolean bNewStarOption,
                                     String sNewSeqDesc)
	{
		nUpperLetter    = nNewUpperLetter;
		nLowerLetter1   = nNewLowerLetter1;
		nLowerLetter2   = nNewLowerLetter2;
		bNumberAllowed  = bNewNumberAllowed;
		nMask           = nNewMask;
		sSeqDesc        = sNewSeqDesc;
		bDisable        = bNewDisable;
		bStarAllowed    = bNewStarOption;
	}

	// Access methods.
	public boolean getDisableSequence()
	{
		return bDisable;
	}

	public String getSequenceDescription()
	{
		return sSeqDesc;
	}

	public byte getLowerLetter1()
	{
		return nLowerLetter1;
	}

	public byte getLowerLetter2()
	{
		return nLowerLetter2;
	}

	public int getMask()
	{
		return nMask;
	}

	public byte getUpperLetter()
	{
		return nUpperLetter;
	}

	public boolean isNumberAllowed()
	{
		return bNumberAllowed;
	}

	public boolean isStarAllowed()
	{
		return bStarAllowed;
	}
};
