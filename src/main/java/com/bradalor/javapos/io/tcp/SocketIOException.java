package com.bradalor.javapos.io.tcp;

import com.bradalor.javapos.io.serial.SerialIOException;

/**
* The JavaPOS SocketIOException is thrown when a problem occurs within the Socket I/O API. The error
* code, or the getMessage method, which is inherited from Exception, can be used to identify the
* exact error that occurred.
*/
public class SocketIOException extends SerialIOException
{
    //=========================================================================
    //CLASS VARIABLES
    //=========================================================================
    private String strErrMsg = "";
    
	public static final int EC_BASE = 0;
	/**
	 * Each code is its own index into asErrorDescriptions once EC_BASE is subtracted, so a new
	 * code must be added here and as a description at the same position.
	 */
	public static final int EC_NO_ADDRESS_SPECIFIED = EC_BASE + 0;
	public static final int EC_NO_SOCKET_SPECIFIED = EC_BASE + 1;
	public static final int EC_SOCKET_CONNECTION_FAILED = EC_BASE + 2;
	public static final int EC_SOCKET_READ_FAIL = EC_BASE + 3;
    public static final int EC_SOCKET_WRITE_FAIL = EC_BASE + 4;
	
	/**
	 * Order must match the EC_ constants: code 2 maps to the third entry, the connection failure
	 * text.
	 */
	private static final String[] asErrorDescriptions = new String[]
	{
		"EC_NO_ADDRESS_SPECIFIED: The required 'ipaddress' configuration entry is missing.",
		"EC_NO_SOCKET_SPECIFIED: The required 'socket' configuration entry is missing.",
		"EC_SOCKET_CONNECTION_FAILED: Unable to connect to the apecified address/socket.",
		"EC_SOCKET_READ_FAIL: A problem was encountered while reading from the socket.",
        "EC_SOCKET_WRITE_FAIL: A problem was encountered while writing to the socket."
	};
	//=========================================================================
	//CONSTRUCTORS
	//=========================================================================
	/**
	* Constructs a new SocketIOException with the specified error code set.
	* @param	nErrorCode - The error code.
	*/
	public SocketIOException(int nErrorCode)
	{
		super(nErrorCode);
        // A null message makes getErrorDescription fall back to the code table; an empty string
        // would be returned as the description.
        strErrMsg = null;
	}
	/** Constructs a new SocketIOException with the specified error code set
	*	based on another exception.
	*	@param		nErrorCode - The error code.
	*	@param		originalException - The original exception that caused this
	*				exception to be thrown.
	*/
	public SocketIOException(int nErrorCode, Exception originalException)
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
    public SocketIOException(String strErrMsg, Exception originalException)
    {
        // A message-only exception still carries EC_BASE as its code, the same value as
        // EC_NO_ADDRESS_SPECIFIED, so callers that test the code cannot tell the two apart.
        super(EC_BASE, originalException);
        this.strErrMsg = strErrMsg;
    }
	/** Constructs a new exception object with specific message.
	*	@param strErrMsg - A string containing the error message.
	*/
    public SocketIOException(String strErrMsg)
    {
        super(EC_BASE);
        this.strErrMsg = strErrMsg;
    }
	//=========================================================================
	//PUBLIC METHODS
	//=========================================================================
	/** Returns the text description of the SocketIOException error code.
	*	@return	the description of the SocketIOException error code.
	*/
	public String getErrorDescription()
	{
        // A caller-supplied message wins over the code table, even when the code is in range.
        if (strErrMsg != null)
            return strErrMsg;
		int nErrorCode = this.getErrorCode();
		// Codes outside the table, such as a negative one or 5 or higher, are left to the
		// superclass description.
		if (nErrorCode >= EC_BASE
			&& nErrorCode < (EC_BASE + asErrorDescriptions.length))
			return asErrorDescriptions[nErrorCode - EC_BASE];
		else
			return super.getErrorDescription();
	}
}
