package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.io.serial.SerialIOException;

public class UsbIOException extends SerialIOException
{
    //=========================================================================
    //CLASS VARIABLES
    //=========================================================================
    private String strErrMsg = null;
    
	public static final int EC_BASE = 0;
	/**
	 * Each code indexes asErrorDescriptions after EC_BASE is subtracted; keep the two in step.
	 */
	public static final int EC_PORT_NAME_MISSING = EC_BASE + 0;
	public static final int EC_SERIAL_PORT_FAIL = EC_BASE + 1;
	public static final int EC_SERIAL_PORT_READ_FAIL = EC_BASE + 2;
	public static final int EC_SERIAL_PORT_WRITE_FAIL = EC_BASE + 3;
	
	private static final String[] asErrorDescriptions = new String[]
	{
		"EC_PORT_NAME_MISSING: The required 'portName' configuration entry is missing.",
		"EC_SERIAL_PORT_FAIL: Unable to use the specified serial port.",
		"EC_SERIAL_PORT_READ_FAIL: A problem was encountered while reading from the serial port.",
		"EC_SERIAL_PORT_WRITE_FAIL: A problem was encountered while writing to the serial port."
	};
	//=========================================================================
	//CONSTRUCTORS
	//=========================================================================
	/**
	* Constructs a new UsbIOException with the specified error code set.
	* @param	nErrorCode - The error code.
	*/
	public UsbIOException(int nErrorCode)
	{
		super(nErrorCode);
        // Null means the code table describes this exception, which getErrorDescription relies on.
        strErrMsg = null;
	}
	/** Constructs a new UsbIOException with the specified error code set
	*	based on another exception.
	*	@param		nErrorCode - The error code.
	*	@param		originalException - The original exception that caused this
	*				exception to be thrown.
	*/
	public UsbIOException(int nErrorCode, Exception originalException)
	{
		super(nErrorCode, originalException);
        strErrMsg = null;
	}
	/** Constructs a new exception object with specific message and original
	*	exception
	*	@param strErrMsg - A string containing the error message.
	*   @param originalException - The original exception that caused this
	*				exception to be thrown.
	*/
    public UsbIOException(String strErrMsg, Exception originalException)
    {
        // Message-only exceptions carry EC_BASE, the same code as EC_PORT_NAME_MISSING.
        super(EC_BASE, originalException);
        this.strErrMsg = strErrMsg;
    }
	/** Constructs a new exception object with specific message.
	*	@param strErrMsg - A string containing the error message.
	*/
    public UsbIOException(String strErrMsg)
    {
        super(EC_BASE);
        this.strErrMsg = strErrMsg;
    }
	//=========================================================================
	//PUBLIC METHODS
	//=========================================================================
	/** Returns the text description of the UsbIOException error code.
	*	@return	the description of the UsbIOException error code.
	*/
	public String getErrorDescription()
	{
        // An explicit message takes precedence over the code description.
        if (strErrMsg != null)
            return strErrMsg;
		int nErrorCode = this.getErrorCode();
		// Codes outside 0 to 3 fall back to the superclass description.
		if (nErrorCode >= EC_BASE
			&& nErrorCode < (EC_BASE + asErrorDescriptions.length))
			return asErrorDescriptions[nErrorCode - EC_BASE];
		else
			return super.getErrorDescription();
	}
}
