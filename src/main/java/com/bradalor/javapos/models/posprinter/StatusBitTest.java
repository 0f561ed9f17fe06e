package com.bradalor.javapos.models.posprinter;

/**
 * One status test: the byte at getWhichByte, ANDed with getMask, is compared with getResult to
 * decide the given printer status flag.
 */
public class StatusBitTest {

    private int nPrinterStatusFlag;         //< OPOS-POSPrinter status flag
    private int nByte;                      //< Index of relevant byte in status array
    /**
     * Byte values, so masks above 0x7F are stored as negative numbers.
     */
    private byte nMask;                     //< Mask to apply to status array
    private byte nResult;                   //< Expected result


    public StatusBitTest ( int nPrinterStatusFlag, int nByte, byte nMask, byte nResult ) {
        this.nPrinterStatusFlag = nPrinterStatusFlag;
        this.nByte = nByte;
        this.nMask = nMask;
        this.nResult = nResult;
    }


    public byte getMask () {
        return nMask;
    }  /* end getMask() */


    public int getPrinterStatusFlag () {
        return nPrinterStatusFlag;
    }


    public byte getResult () {
        return nResult;
    }  /* end getResult() */


    public int getWhichByte () {
        return nByte;
    }  /* end getWhichByte() */

}  /* end StatusBitTest */
