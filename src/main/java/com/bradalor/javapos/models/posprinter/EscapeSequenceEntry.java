package com.bradalor.javapos.models.posprinter;

//------------------------<class EscapeSequenceEntry>---------------------------------------------

/**
* This class is used by the escape sequence analysis code.
*/

public class EscapeSequenceEntry {

	//--------------------------------<instance variables>---------------------------------------
	
	/**
	* The escape sequence
	*/
	
	private byte[] aEscSeq;
	
	/**
	* How many response bytes
	*/
	
	private int nResponseBytes;
	
	//------------------------<constructor>----------------------------------------------
	
	/**
	* Constructor
	*/
	
	public EscapeSequenceEntry(
		byte[] aEscSeq2Set, 
		int nResponseBytes2Set) {

		// The array is stored as given, not copied, so the caller must not change it afterwards.
		aEscSeq = aEscSeq2Set;
		nResponseBytes = nResponseBytes2Set;
	}
	
	//--------------------------< getEscapeSequence >------------------------------------------
	
	/**
	* Gets the escape sequence
	*/
	
	public byte[] getEscapeSequence() { return aEscSeq; }
	
	//--------------------------<getNumberOfResponseBytes>--------------------------------------
	
	public int getNumberOfResponseBytes() { return nResponseBytes; }
}
