package com.bradalor.javapos.jpos.services;

// Create an Error event
public class JavaPOSErrorEvent
	extends JavaPOSBaseEvent
{
	/**
	 * These four values are stored exactly as given, in the constructor's argument order: error
	 * code, extended code, locus, response.
	 */
	private int nEC;
	private int nECExt;
	private int nLocus;
	private int nResponse;


	public JavaPOSErrorEvent(	int nErrorCode, 
	                        	int nErrorCodeExtended, 
	                        	int nErrorLocus, 
	                        	int nErrorResponse)
	{
		// Builds the event with no associated data, so null reaches the base event.
		this(	nErrorCode, 
				nErrorCodeExtended, 
				nErrorLocus, 
				nErrorResponse, 
				null);
	}


   public JavaPOSErrorEvent(	int Errorcode,
                             int ErrorcodeExtended,
                             int ErrorLocus,
                             int ErrorResponse,
                             Object oAssociatedData)
   {
   	// Error events are passed false, false to the base event, so each one is created separately.
   	super(false, false, oAssociatedData);	// non-repeatable non-change events
		nEC = Errorcode;
		nECExt = ErrorcodeExtended;
		nLocus = ErrorLocus;
		nResponse = ErrorResponse;
   }


	//--------------------------------------------------------------------------
	// Method:		getErrorCode
	//
	// Description:	Returns the ErrorCode for this Error event.
	//--------------------------------------------------------------------------
  	public int getErrorCode()
  	{
  		return nEC;
  	}


	//--------------------------------------------------------------------------
	// Method:		getErrorCodeExtended
	//
	// Description:	Returns the ErrorCodeExtended for this Error event.
	//--------------------------------------------------------------------------
  	public int getErrorCodeExtended()
  	{
  		return nECExt;
  	}


	//--------------------------------------------------------------------------
	// Method:		getErrorLocus
	//
	// Description:	Returns the ErrorLocus for this Error event.
	//--------------------------------------------------------------------------
	public int getErrorLocus()
	{
		return nLocus;
	}


	//--------------------------------------------------------------------------
	// Method:		getErrorResponse
	//
	// Description:	Returns the ErrorResponse for this Error event.
	//--------------------------------------------------------------------------
	public int getErrorResponse()
  	{
  		return nResponse;
  	}


	//--------------------------------------------------------------------------
	// Method:		setErrorCode
	//
	// Description:	Sets the ErrorCode for this Error event.
	//--------------------------------------------------------------------------
  	public void setErrorCode(int ErrorCode)
  	{
  		this.nEC = ErrorCode;
  	}


	//--------------------------------------------------------------------------
	// Method:		setErrorCodeExtended
	//
	// Description:	Sets the ErrorCodeExtended for this Error event.
	//--------------------------------------------------------------------------
  	public void setErrorCodeExtended(int ErrorCodeExtended)
  	{
  		this.nECExt = ErrorCodeExtended;
  	}


	//--------------------------------------------------------------------------
	// Method:		setErrorLocus
	//
	// Description:	Sets the ErrorLocus for this Error event.
	//--------------------------------------------------------------------------
  	public void setErrorLocus(int ErrorLocus)
  	{
  		this.nLocus = ErrorLocus;
  	}


	//--------------------------------------------------------------------------
	// Method:		setErrorResponse
	//
	// Description:	Sets the ErrorResponse for this Error event.
	//--------------------------------------------------------------------------
  	public void setErrorResponse(int ErrorResponse)
  	{
  		// The response can be changed after the event is created, and getErrorResponse() returns
  		// the latest value set.
  		this.nResponse = ErrorResponse;
  	}


}
