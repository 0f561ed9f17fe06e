package com.bradalor.javapos.models.posprinter;

/**
 * Holds a pre-test of masks and expected results, and the bit tests to use when any bit of the
 * status mask applies.
 */
public class StatusDecoder {

	private boolean bTestBytes;				//< Whether tests based on bytes or strings
	private byte[] aTestMasks;				//< Constant masks to AND with test bytes
	private byte[] aTestResults;			//< Results to be required after AND
	private int nPrinterStatusMask;		    //< Which OPOS-POSPrinter status bits involved in test
	private StatusBitTest[] aStatusBitTests;//< Resulting tests to do if any bits of mask set

	
	/**
	 * Arrays are kept as given, not copied, so aTestMasks and aTestResults should have matching
	 * lengths.
	 */
	public StatusDecoder(boolean bTestBytes, byte[] aTestMasks, byte[] aTestResults,
		int nPrinterStatusMask, StatusBitTest[] aStatusBitTests) {

		this.bTestBytes = bTestBytes;
		this.aTestMasks = aTestMasks;
		this.aTestResults = aTestResults;
		this.nPrinterStatusMask = nPrinterStatusMask;
		this.aStatusBitTests = aStatusBitTests;
	}

	public int getPrinterStatusMask() { return nPrinterStatusMask;}
	public StatusBitTest[] getStatusBitTests() { return aStatusBitTests; }
	public boolean getTestBytes() { return bTestBytes ;}

	public byte[] getTestMasks() { return aTestMasks; }
	public byte[] getTestResults() { return aTestResults; }
}
