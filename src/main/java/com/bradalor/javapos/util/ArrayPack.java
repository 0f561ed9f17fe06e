package com.bradalor.javapos.util;

/**
 * <code>ArrayPack</code> is a general purpose class that wraps a byte array.
 * It provides auxiliary methods that operate on the array contained within.
 */
public class ArrayPack {

    // data
    /**
     * The array this <code>ArrayPack</code> is used to manipulate.
     */
    private final byte[] aData;

    /**
     * Keeps track of where the next search should start.  See the
     * <code>findNext</code> method for details.
     */
    private int nIndex;

    /**
     * Stores the character to search for when the {@link #findNext}
     * method is invoked.
     */
    private byte nCh;

    /// constructors

    /**
     * Default constructor for the <code>ArrayPack</code> class. Initializes an
     * empty instance.
     */
    public ArrayPack() {
        // Delegates with a zero-length array, so every method works on an empty instance without
        // null checks; searches return -1 and extractions return empty arrays.
        this(new byte[0]);
    }

    /**
     * Constructor that takes a given byte array pointed to by <code>aData</code>.
     * All the auxiliary methods associated with the class will operate on this
     * array. The character to search for using the <code>findNext</code> method
     * will be initialized to the value <code>nCh</code> (default = 0).
     * 
     * @param   aData  data to process.
     */
    public ArrayPack(byte[] aData) {
        this(aData, (byte)0x00);
    }

    /**
     * Constructor that takes a given byte array pointed to by <code>aData</code>.
     * All the auxiliary methods associated with the class will operate on this
     * array.  The character to search for using the <code>findNext</code> method
     * will be initialized to the value <code>nCh</code>.
     * 
     * @param   aData  data to process.
     * @param   nCh    character to search using the <code>findNext</code> method.
     */
    public ArrayPack(byte[] aData, byte nCh) {
        // The array is kept by reference, not copied, so later writes by the caller are seen by
        // mid, trim and the searches, and getValue hands back this same array.
        this.aData = aData;
        nIndex = 0;
        this.nCh = nCh;
    }

    /**
     * Searches the supplied array for the first occurrence of the character
     * <code>nCh</code>.
     *
     * @param  aData  array to search.
     * @param  nCh    character to search for.
     * @return  the index of the first occurrence of the character in the
     * supplied array.  Returns <code>-1</code> if <code>nCh</code> does not
     * occur in <code>aData</code>.
     */
    public static int find(byte[] aData, byte nCh) {
        return findIndex(aData, nCh, 0);
    }

    /**
     * Searches the supplied array for the first occurrence of the character
     * <code>nCh</code> starting from the index <code>nIndex</code>.
     * 
     * @param  aData  array to search.
     * @param  nCh    character to search for.
     * @param  nIndex starting index.
     * @return  the index of the first occurrence of the character in the
     * supplied array.  Returns <code>-1</code> if <code>nCh</code> does not
     * occur in the array <code>aData</code> at or after the position indicated
     * by <code>nIndex</code>.
     */
    static int findIndex(byte[] aData, byte nCh, int nIndex) {
        // A negative nIndex throws ArrayIndexOutOfBoundsException on the first read; an nIndex at
        // or past the length returns -1 without reading.
        for (int i = nIndex; i < aData.length; i++) {
            if (aData[i] == nCh) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches for the next occurrence of <code>nCh</code> in the array
     * contained within this ArrayPack object.  The search is initiated from the
     * current position stored in <code>nIndex</code>.  Thus, successive calls
     * to this method with the same parameters will keep finding the next
     * occurrence of the character.
     *
     * @param  nCh  character to search for.
     * @return the index of the next occurrence of the character from the latest
     * position. Returns <code>-1</code> if <code>nCh</code> does not occur
     * anywhere after the position specified by <code>nIndex</code>.
     */
    public int findNext(byte nCh) {
        // The sought byte is remembered so that findNext() with no argument keeps searching for
        // it.
        this.nCh = nCh;
        int nFound = findIndex(aData, nCh, nIndex);
        // resume the next search just past this match
        if (nFound != -1) {
            nIndex = nFound + 1;
        }
        return nFound;
    }

    /**
     * Searches for the next occurrence of <code>nCh</code> in the array
     * contained within this ArrayPack object.  The search is initiated from the
     * current position stored in <code>nIndex</code> and the character sought is
     * specified by <code>nCh</code>.  Thus, successive calls to this method will
     * keep finding the next occurrence of the character.
     *
     * @return the index of the next occurrence of the character from the latest
     * position. Returns <code>-1</code> if <code>nCh</code> does not occur
     * anywhere after the position specified by <code>nIndex</code>.
     */
    public int findNext() {
        return findNext(nCh);
    }

    /**
     * Extracts a portion of the array contained within this <code>ArrayPack</code>
     * object, starting at <code>nFirst</code> for <code>nCount</code> bytes.
     *
     * @param   nFirst an offset within the array whence the requested array
     *                 portion begins.
     * @param   nCount the number of bytes that the requested portion of the
     *                 array must contain.
     * @return  the portion of the array identified by the <code>nFirst</code>
     *          and <code>nCount</code> parameters.  Returns an array of
     *          length <code>0</code> if <code>nFirst</code> is not smaller than
     *          the length of the array in the object, or if <code>nCount</code>
     *          is <code>0</code> or negative.
     */
    public byte[] mid(int nFirst, int nCount) {
        // The clamping steps run in this order so that the arraycopy below can never go out of
        // bounds. For example, with a length of 10, mid(8, 5) gives nCount 2 and mid(-3, 4) gives
        // bytes 0 to 3.
        if (nFirst < 0) {
            nFirst = 0;
        }

        // A start at or past the end yields an empty array positioned at the end, rather than an
        // exception.
        if (aData.length <= nFirst) {
            nFirst = aData.length;
            nCount = 0;
        }

        if (aData.length < nCount) {
            nCount = aData.length;
        }

        if (nCount < 0) {
            nCount = 0;
        }

        // This check runs after nCount has been clamped to the range 0 to length, so nFirst +
        // nCount cannot overflow; the result is at most the bytes from nFirst to the end.
        if (aData.length < nFirst + nCount) {
            nCount = aData.length - nFirst;
        }

        byte[] aTemp = new byte[nCount];

        System.arraycopy(aData, nFirst, aTemp, 0, nCount);

        return aTemp;
    }

    /**
     * Extracts a portion of the array contained within this <code>ArrayPack</code>
     * object, beginning at <code>nFirst</code>.
     *
     * @param   nFirst an offset within the array whence the portion begins.
     * @return  the portion of the array identified by the <code>nFirst</code>
     *          parameter. Returns an array of length <code>0</code> if
     *          <code>nFirst</code> is not smaller than the length of the array
     *          in the object.
     */
    public byte[] mid(int nFirst) {
        // Passing the full length as the count lets the clamp above trim it to the remaining
        // bytes.
        return mid(nFirst, aData.length);
    }

    /**
     * Extracts some bytes of data from the array contained within this
     * <code>ArrayPack</code> object.
     *
     * @param   nCount the number of bytes to extract
     * @return  a portion of the array containing the first <code>nCount</code>
     * bytes in this instance. Returns an empty array if <code>nCount</code> is
     * <code>0</code> or negative.
     */
    public byte[] left(int nCount) {
        return mid(0, nCount);
    }

    /**
     * Extracts some bytes of data from the array contained within this
     * <code>ArrayPack</code> object.
     *
     * @param   nCount the number of bytes to extract
     * @return  a portion of the array containing the last <code>nCount</code>
     * bytes in this instance. Returns an empty array if <code>nCount</code> is
     * <code>0</code> or negative.
     */
    public byte[] right(int nCount) {
        // If nCount is larger than the length, the start goes negative and is clamped to 0, so the
        // whole array comes back. For example, on a length of 4, right(9) gives mid(-5, 9), which
        // returns all 4 bytes.
        return mid(aData.length - nCount, nCount);
    }

    /**
     * Resets the index to beginning of the array.  Use this method after
     * searching in the array for the first occurrence of a character.
     */
    public void resetIndex() {
        nIndex = 0;
    }

    /**
     * Returns the underlying array that is being processed.
     */
    public byte[] getValue() {
        return aData;
    }

    /**
     * Returns a new byte array that contains the same data as the array given
     * in aData, but without any trailing spaces.
     */
    public byte[] trim() {
        int nCount = 0;
        int n = aData.length;
        // Only trailing ASCII space bytes (0x20) are counted; tabs and other bytes stop the scan.
        // An array that is all spaces gives a zero-length result.
        while ((0 < n) && (aData[n-1] == ' ')) {
            n--;
            nCount++;
        }
        byte[] retval = new byte[aData.length - nCount];
        // The result is always a new array, even when there is nothing to trim.
        System.arraycopy(aData, 0, retval, 0, retval.length);
        return retval;
    }
}
