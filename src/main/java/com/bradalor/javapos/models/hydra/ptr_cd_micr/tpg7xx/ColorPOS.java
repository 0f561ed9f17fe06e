package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;

/**
 * A class used to encapsulate (in one class) all QSI data associated with the
 * SIP500 (Color POS) smart imaging printer product.
 */
public class ColorPOS 
{

    
    
    /**
     * Get User Storage Status.
     */
    public static final int ESEQ_USER_STORAGE_STATUS  =   0;

    /**
     * Erase all user/setup data.
     */
    public static final int ESEQ_ERASE_ALL_FLASH   =      1;

    /**
     * Erase just the setup data.
     */
    public static final int ESEQ_ERASE_USER_DATA   =      2;

    /**
     * Send a Logo Image to Flash storage.
     */
    public static final int ESEQ_LOGO_TO_FLASH     =      3;

    /**
     * Allocate flash space.
     */
    public static final int ESEQ_FLASH_ALLOCATION  =      4;

    /**
     * Set Logo Bitmap Index.
     */
    public static final int ESEQ_SET_LOGO_INDEX    =      5;

    /**
     * Get Flash Status
     */
    public static final int ESEQ_FLASH_STATUS      =      6;

    /**
     * Set Absolute Horizontal print position
     */
    public static final int ESEQ_SET_ABSOLUTE_POSITION =  7;

    /**
     * Print Stored Bitmap
     */
    public static final int ESEQ_PRINT_BITMAP      =      8;

    /**
     * Set Justification
     */
    public static final int ESEQ_SET_JUSTIFY       =      9;

    /**
     * Reset the SIP 500.
     */
    public static final int ESEQ_SET_RESET         =     10;

    /**
     * Transmit a bitmap into the SIP500 using storage in RAM
     */
    public static final int ESEQ_LOGO_TO_RAM       =     11;


    /**
     * Maximum amount of time that an erase operation may take. (10900ms)
     */
    public static final long ERASE_TIMEOUT = 950L+5000L+4000L+800L+150L;

    /**
     * The DataCapture object used to create events containing data that can be
     * provided to the end user through log files. 
     */
    static DataCapture dc; 

    /**
     * Construct a new ColorPOS object. Creates the data capture object used
     * to create the various debugging messages.
     */
    public ColorPOS()
    {
        try {
            // dc is static, so each new ColorPOS replaces the DataCapture shared by every instance
            // and by the static methods. If construction throws, the field keeps whatever it held
            // before, possibly null.
            dc = new DataCapture("JavaPOS_HydraDevice",                                        // pkg_name 
                    "InstanceUnknown");
        } catch (Exception e) {
            // A failure here is only printed. The constructor still completes, so callers get an
            // object even when no DataCapture was made.
            e.printStackTrace();
        }
    }

    /**
     * The array of escape sequence entries associated with the SIP500 (Color POS).
     */
    private static final EscapeSequenceEntry aSimpleSeqs[] = {
        // User Storage Status
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x97, (byte)0x3, (byte)0x0 }, 8),
        // Erase Flash
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x40, (byte)'1'}, 1),
        // Erase User Data
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x40, (byte)'2'}, 1),
        // LOGO TO FLASH
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x22, (byte)0x31}, 0),
        // Flash Allocation
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x22, (byte)0x55, (byte)0x0, (byte)0x0}, 1),
        // Load LOGO INDEX
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x23, (byte)0x00 }, 0),
        // Flash Status
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x72, (byte)0x4}, 1),
        // Set Absolute Position
        new EscapeSequenceEntry(new byte [] { (byte)0x1b, (byte)0x24, (byte)0x0, (byte)0x0 }, 1),
        // Print Logo
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x2f, (byte)0x0 }, 0),
        // Set Justify
        new EscapeSequenceEntry(new byte [] { (byte)0x1b, (byte)0x61, (byte)0x0 }, 0),
        // Reset
        new EscapeSequenceEntry(new byte [] { (byte)0x1b, (byte)0x40 }, 0),
        // LOGO TO RAM
        new EscapeSequenceEntry(new byte [] { (byte)0x1d, (byte)0x22, (byte)0x30}, 0)
    };

    /**
     * Get a ColorPOS escape sequence.
     * @param nEscSeq - an ESEQ_xxxxxx constant from this class.
     * @param anResponseLen - a 1 element array the receives the number of response bytes that should be returned by the printer.
     * @return - an array of bytes containing the escape sequence. Any parameters in the
     * escape sequence will be initialized to zero.
     */

    public static byte[] getColorPOSSequence(int nEscSeq, int[] anResponseLen)
    {
        // Only the upper bound of nEscSeq is checked. A negative index reaches the array access
        // and throws ArrayIndexOutOfBoundsException, so callers must pass a non-negative ESEQ_
        // constant.
        byte[] aRC;
        if (nEscSeq < aSimpleSeqs.length) {
            // The order of aSimpleSeqs must match the ESEQ_ constants, which run 0 to 11.
            // Inserting or reordering an entry changes which sequence every constant returns.
            aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
            // anResponseLen may be null here, and then only the sequence is returned. The helpers
            // below pass null and set the length themselves.
            if (anResponseLen!= null)
                anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
        } else {
            // FOR SIMPLE SEQUENCES THAT ARE UNSUPPORTED, SIMPLY RETURN AN 
            // ARRAY THAT CONTAINS NO BYTES.
            // THIS WILL ALLOW THE CALLING ROUTINE TO PRINT ANYTHING IT WANTS
            // TO WITHOUT GETTING EXCEPTIONS
            aRC = new byte[0];
            // An unknown index yields an empty array and a response length of 0, never null.
            if (anResponseLen!= null)
                anResponseLen[0] = 0;
        }
        return aRC;

    }

    /**
     * Get a ColorPOS Set Absolute Position escape sequence.
     * @param nLeftInset - New left inset value (in dots).
     * @param anResponseLen - a 1 element array the receives the number of response bytes that should be returned by the printer.
     * @return - an array of bytes containing the escape sequence.
     */

    public static byte[] getColorPOSAbsPositionSeq(int nLeftInset, int[] anResponseLen)
    {        
        // The caller's anResponseLen is written unconditionally at the end, so unlike
        // getColorPOSSequence it must not be null.
        byte[] anTemp = null;
        // Negative insets select the justification sequence instead of a position. -2 writes 1, -3
        // writes 2, and any other negative value, e.g. -1 or -7, writes 0.
        if (nLeftInset < 0)
        {
            // Set Justification Escape Sequence
            anTemp = getColorPOSSequence(ESEQ_SET_JUSTIFY, null);
            // Byte 2 is the only parameter byte of the 3-byte justify sequence. This writes into
            // the array returned by getColorPOSSequence.
            anTemp[2] = (nLeftInset == -2) ? (byte)1 : (nLeftInset == -3) ? (byte)2 : (byte)0;
        }
        else
        {
            // Absolute Position Escape Sequence
            anTemp = getColorPOSSequence(ESEQ_SET_ABSOLUTE_POSITION, null);
            // The position is sent low byte first in bytes 2 and 3. Example: 300 = 0x012C gives
            // 0x2C, 0x01.
            anTemp[2] = (byte)(nLeftInset & (int)0xff);
            // Only 16 bits survive, so insets above 65535 wrap. For example, 65536 gives 0x00,
            // 0x00 and 65836 gives the same bytes as 300.
            anTemp[3] = (byte)((nLeftInset >>> 8) & (int)0xff);
        }

        // The caller always gets 0 response bytes, whichever branch was taken.
        anResponseLen[0] = 0;
        return anTemp;
    }

    /**
     * Get a ColorPOS Set Logo Index escape sequence.
     * @param nBitmap - Index value to load.
     * @param anResponseLen - a 1 element array the receives the number of response bytes that should be returned by the printer.
     * @return - an array of bytes containing the escape sequence.
     */

    public static byte[] getColorPOSLogoIndex(int nBitmap, int[] anResponseLen)
    {
        // anResponseLen must be non-null because it is written below. Null is passed here so the
        // table's response length is not used.
        byte[] anTemp = getColorPOSSequence(ColorPOS.ESEQ_SET_LOGO_INDEX, null);
        // Only the low 8 bits of nBitmap are kept. 256 becomes 0 and 257 becomes 1, and negative
        // values wrap the same way (-1 becomes 0xFF).
        anTemp[2] = (byte)(nBitmap & (int)0xff);
        // Always 0, regardless of the table entry.
        anResponseLen[0] = 0;
        return anTemp;
    }

    /**
     * Return the amount of time (in ms) that this controller requires to erase its flash memory.
     * @return the amount of time (in ms) that this controller requires to erase its flash memory.
     */
    
    public static long getColorPOSEraseTimeout() 
    {
        // ERASE_TIMEOUT is 950 + 5000 + 4000 + 800 + 150 = 10900 ms. It is a compile-time
        // constant, so code compiled against it copies the value.
        return ERASE_TIMEOUT;
    }

}
