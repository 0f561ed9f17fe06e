package com.bradalor.javapos.util;

/**
 * A byte buffer of fixed capacity.  Provides the ability to add, access and
 * remove bytes of data and arrays of bytes.
 * <p/>
 * Internally maintains two lengths of the underlying array: the used length,
 * returned by the getUsedLength method, and the allocated length (the absolute
 * maximum number of bytes that can be stored in the ByteBuffer), which is set
 * in the constructor and returned by the getAllocatedSize() method.
 */
public class ByteBuffer
{
    /**
     * Maximum size of <code>aData</code>.
     */
    private int nAllocLen;

    /**
     * The used size of <code>aData</code>
     */
    private int nUsedLen = 0;

    /**
     * The internal array object.
     */
    private byte[] aData;


    /**
     * Constructor.
     *
     * @param   nAllocLen  the maximum capacity for the ByteBuffer.
     *
     * @exception   NegativeArraySizeException  if <code>nAllocLen</code> is negative.
     */
    public ByteBuffer(int nAllocLen) throws NegativeArraySizeException
    {
        // The capacity is fixed here and the buffer never grows; every add is checked against
        // nAllocLen.
        this.nAllocLen = nAllocLen;
        aData = new byte[nAllocLen];
    }

    /**
     * Adds a single byte of data to the end of the used portion of the
     * internal data array.
     *
     * @param   nData  the byte to add.
     *
     * @exception   IndexOutOfBoundsException  if the byte to add would cause
     *              this byte buffer to exceed its maximum size.
     *
     * @see #addData(byte[],int,int)
     * @see #addData(byte[])
     * @see #addByte(byte,int)
     *
     */
    public void addByte(byte nData) throws IndexOutOfBoundsException
    {
        setByte(nUsedLen, nData);
    }

    /**
     * Adds a byte to the buffer the number of instances equal to
     * <code>nRepetitions</code>.
     *
     * @param   nData         the byte to add.
     * @param   nRepetitions  the number of times to add the byte
     *
     * @exception   IndexOutOfBoundsException  if the byte to add would cause
     *              this byte buffer to exceed its maximum size.
     *
     * @see #addData(byte[],int,int)
     * @see #addData(byte[])
     * @see #addByte(byte)
     *
     */
    public void addByte(byte nData, int nRepetitions)
            throws IndexOutOfBoundsException
    {
        setByte(nUsedLen, nData, nRepetitions);
    }
    
    
    /**
     * Adds a data array to the end of the used portion of the internal data
     * array.
     *
     * @param   aData  source array.
     *
     * @exception   IndexOutOfBoundsException  if the byte to add would cause
     *              this byte buffer to exceed its maximum size.
     *
     * @see #addData(byte[],int,int)
     * @see #addByte(byte)
     * @see #addByte(byte,int)
     */
    public void addData(byte[] aData) throws IndexOutOfBoundsException
    {
        addData(nUsedLen, aData, 0, aData.length);
    }

    /**
     * Adds an array of bytes to the end of the buffer.
     *
     * @param   aData      source array
     * @param   iSrc       index from where in <code>aData</code> to start.
     * @param   nLength    number of bytes to add.
     *
     * @exception   IndexOutOfBoundsException  if adding a portion of the source
     * byte array would cause the underlying array object in the byte buffer to
     * exceed its maximum size.
     *
     * @see #addData(byte[])
     * @see #addByte(byte)
     * @see #addByte(byte,int)
     */
    public void addData(byte[] aData, int iSrc, int nLength)
            throws IndexOutOfBoundsException
    {
        addData(nUsedLen, aData, iSrc, nLength);
    }

    /**
     * Adds an array of bytes to a specific part of the underlying byte buffer.
     *
     * @param   iDest      where in the underlying buffer to start adding bytes.
     * @param   aData      source byte array
     * @param   iSrc       index from where in <code>aData</code> to start.
     * @param   nLength    number of bytes to add.
     *
     * @exception   IndexOutOfBoundsException  if adding a portion of the source
     *          byte array would cause the underlying array object in the byte
     *          buffer to exceed its maximum size.
     *
     * @see #addData(byte[])
     * @see #addByte(byte)
     * @see #addByte(byte,int)
     */
    public void addData(int iDest, byte[] aData, int iSrc, int nLength)
            throws IndexOutOfBoundsException
    {
        // Writes may start past the used length, and any gap left behind is filled with zeros
        // below. For example, if nUsedLen is 2, addData(5, src, 0, 3) zeros bytes 2 to 4 and sets
        // nUsedLen to 8.
        int nNeededLen = iDest + nLength;

        if (nNeededLen > nAllocLen)
            throw new IndexOutOfBoundsException();

        System.arraycopy(aData, iSrc, this.aData, iDest, nLength);
        // A write that lies entirely inside the used region overwrites bytes and leaves the used
        // length unchanged.
        if (nNeededLen > nUsedLen)
        {
            // Need to update nUsedLen and pad with 0x00s.
            for (int i=nUsedLen; i<iDest; i++)
                this.aData[i] = 0x00;
            nUsedLen = nNeededLen;
        }

    }

    /**
     * Removes all data stored in the underlying array, without returning it.
     *
     * @see #removeData
     */
    public void empty()
    {
        // The bytes are not cleared, but they can no longer be read, because getByte and getData
        // check against nUsedLen.
        nUsedLen = 0;
    }

    /**
     * Returns the maximum length of the ByteBuffer.  This value may be larger
     * than the number of bytes currently held by the ByteBuffer.  This value is
     * the same passed to the constructor of this object.
     *
     * @return  The allocated size of the ByteBuffer internal array.
     *
     * @see #getUsedLength
     */
    public int getAllocatedSize()
    {
        return nAllocLen;
    }

    /**
     * Returns a byte stored at a specific offset within the used portion of
     * this ByteBuffer's internal array.
     *
     * @param   iByte  the offset of the byte.
     *
     * @return  The byte value.
     *
     * @exception   IndexOutOfBoundsException  if iByte is not smaller than the used
     *              length of the ByteBuffer.
     */
    public byte getByte(int iByte) throws IndexOutOfBoundsException
    {
        if (iByte >= nUsedLen)
            throw new IndexOutOfBoundsException();
        return aData[iByte];
    }

    /**
     * Returns a copy of the used portion of the byte array that is stored by
     * this instance of the ByteBuffer class.
     * @return  a copy of the used bytes.
     *
     * @see #getData(int,int)
     * @see #getUsedLength()
     * @see #getAllocatedSize()
     * @see #removeData
     */
    public byte[] getData()
    {
        byte[] aRC;
        try
        {
            aRC = getData(0, nUsedLen);
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            aRC = new byte[0];
        }
        return aRC;
    }

    /**
     * Returns a copy of a portion of the underlying byte array.
     *
     * @param   iStart   starting index within the array.
     * @param   nLength  number of bytes to copy
     * @return a copy of a portion of the underlying byte array.
     *
     * @exception   IndexOutOfBoundsException  if <I>iStart</I> and <I>nLength</I>
     * would refer to bytes that lie outside the used portion of the array.
     * Effectively, the combination of <I>iStart</I> and <I>nLength</I> cannot
     * exceed <code>nUsedLen</code>
     *
     * @see #getData()
     * @see #getUsedLength()
     * @see #getAllocatedSize()
     * @see #removeData()
     */
    public byte[] getData(int iStart, int nLength)
            throws IndexOutOfBoundsException
    {
        int nNeededLen = iStart + nLength;

        // Only the end is checked; a negative iStart or nLength is left for arraycopy or array
        // creation to reject.
        if (nNeededLen > nUsedLen)
            throw new IndexOutOfBoundsException();

        byte[] aRC = new byte[nLength];
        System.arraycopy(aData, iStart, aRC, 0, nLength);
        return aRC;

    }

    /**
     * Returns the number of bytes in use by the ByteBuffer object.
     *
     * @return  the number of bytes in the used portion
     * @see #getAllocatedSize
     */
    public int getUsedLength()
    {
        return nUsedLen;
    }

    /**
     * Checks if the ByteBuffer is empty.
     * @return <code>true</code>
     *         if the number of used bytes is <code>0</code>.
     */
    public boolean isEmpty()
    {
        return nUsedLen == 0;
    }

    /**
     * Removes all the data that is currently stored in the
     * underlying byte array of the object.  Note that this will not deallocate
     * the memory used by the array.
     *
     * @return  A new copy of the data that was removed.
     *
     * @see #getData
     */
    public byte[] removeData()
    {
        byte[] aRC;
        try
        {
            aRC = getData(0, nUsedLen);
            nUsedLen = 0;
        }
        catch (IndexOutOfBoundsException ioobe)
        {
            aRC = new byte[0];
        }
        return aRC;
    }

    /**
     * <p>Sets the value of a byte at a specified offset within the internal
     * byte array, extends the used length if necessary.  If the offset is smaller
     * than the current used length, the byte will overwrite the existing value.
     * If the offset is not smaller than the current used length, the used length
     * becomes the offset + 1.
     *
     * @param   iByte  the offset within the array for the requested byte.
     * @param   nData  the new value for the byte.
     *
     * @exception IndexOutOfBoundsException if <I>iByte</I> lies outside the array.
     */
    public void setByte(int iByte, byte nData)
            throws IndexOutOfBoundsException
    {
        if (iByte >= nAllocLen)
            throw new IndexOutOfBoundsException();

        // Setting a byte past the used length extends it, but the skipped bytes are not zeroed and
        // keep whatever was there before.
        if (iByte >= nUsedLen)
        {
            nUsedLen = iByte + 1;
        }

        aData[iByte] = nData;
    }

    /**
     * Sets the values for a number of bytes starting at a specific location
     * within the underlying byte array.  The used length will
     * be adjusted if the resultant array requires it.
     *
     * @param   iStart  starting offset where the bytes should be set.
     * @param   nData   new value of the bytes.
     * @param   nRepetitions   number of repetitions of the value.
     *
     * @exception   IndexOutOfBoundsException  if the bytes requested would
     *              be outside the allocated length of the ByteBuffer.
     */
    public void setByte(int iStart, byte nData, int nRepetitions)
            throws IndexOutOfBoundsException
    {
        int iByte = iStart;
        int nNeededLen = iStart + nRepetitions;

        if (nNeededLen > nAllocLen)
            throw new IndexOutOfBoundsException();

        // Bytes between the old used length and iStart are not zeroed, unlike in addData.
        for ( ; iByte < nNeededLen; iByte++)
        {
            aData[iByte] = nData;
        }

        if (nNeededLen > nUsedLen)
            nUsedLen = nNeededLen;
    }

   /**
    * Returns a String that contains the input array as space separated hex values.
    * @param aData Array to convert.
    * @return A string containing the contents of the given array.
    */
    public static String anToString( byte[] aData ){
      return anToString( aData, aData.length );
    }

   /**
    * Returns a String that contains the input array as space separated hex values.
    * @param aData Array to convert.
    * @param nMax Maximum number of elements in the array to convert.
    * @return A string containing the contents of the given array.
    */
    public static String anToString( byte[] aData, int nMax ){
      // Negative bytes print sign-extended as 8 hex digits (0xFF becomes "ffffffff"), and each
      // value is preceded by a space.
      StringBuffer sb = new StringBuffer( aData.length * 3 );
      for( int i=0; i<aData.length && i<nMax; ++i ){
         sb.append( " " + Integer.toHexString( aData[i] ) );
      }
      return new String( sb );
    }

}
