/*
 * Serial I/O exception whose error code picks a text from a fixed table, with the codes numbered
 * from EC_BASE in the same order as the table, so that code minus EC_BASE is the table index.
 */
package com.bradalor.javapos.io.serial;

import com.bradalor.javapos.util.BaseException;

public class SerialIOException
        extends BaseException
{
    /*========================*/
    /*      Constants         */
    /*========================*/
    public static final int EC_BASE = 1;

    /**
     * Each code is one above the one before, matching the order of asErrorDescriptions.
     */
    public static final int EC_PORT_NAME_MISSING = EC_BASE;
    public static final int EC_SERIAL_PORT_FAIL = EC_BASE + 1;
    public static final int EC_SERIAL_PORT_READ_FAIL = EC_BASE + 2;
    public static final int EC_SERIAL_PORT_WRITE_FAIL = EC_BASE + 3;
	public static final int EC_COMM_PATH_NAME_MISSING = EC_BASE + 4;
    private static final String[] asErrorDescriptions = {
        "EC_PORT_NAME_MISSING: The required 'portName' configuration entry is missing.",
        "EC_SERIAL_PORT_FAIL: Unable to use the specified serial port.",
        "EC_SERIAL_PORT_READ_FAIL: A problem was encountered while reading from the serial port.",
        "EC_SERIAL_PORT_WRITE_FAIL: A problem was encountered while writing to the serial port.",
        "EC_COMM_PATH_NAME_MISSING: The required 'commPath' configuration entry is missing."
    };


    public SerialIOException(int nErrorCode)
    {
        super(nErrorCode);
    }


    public SerialIOException(int nErrorCode, Exception originalException)
    {
        super(nErrorCode, originalException);
    }


    public String getErrorDescription()
    {
        String sRC;
        int nErrorCode = this.getErrorCode();
        // Only codes inside the table use its text; for example EC_SERIAL_PORT_WRITE_FAIL, which
        // is 4, reads entry 3, while any other code uses the BaseException description.
        if ((nErrorCode >= EC_BASE)
            && (nErrorCode < (EC_BASE + asErrorDescriptions.length)))
        {
            sRC = asErrorDescriptions[nErrorCode - EC_BASE];
        }
        else
        {
            sRC = super.getErrorDescription();
        }
        return (sRC);
    }

}
