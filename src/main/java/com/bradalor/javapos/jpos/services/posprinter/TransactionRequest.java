/*
 * Pairs a print request object with its type code, which the constructor checks lies in 1..7
 * (REQ_PRINT_NORMAL through REQ_PRINT_MEMORY_BITMAP).
 */
package com.bradalor.javapos.jpos.services.posprinter;

import jpos.JposConst;
import jpos.JposException;

public class TransactionRequest
{
	/**
	 * The payload is stored as given, and null is accepted.
	 */
	public Object objRequest = null;
	public int nRequestType = -1;

	public static final int MIN_VALID_REQ = 1;

	public static final int REQ_PRINT_NORMAL = MIN_VALID_REQ;
	public static final int REQ_CUT_PAPER = MIN_VALID_REQ+1;
	public static final int REQ_PRINT_ROTATE = MIN_VALID_REQ+2;
	public static final int REQ_PRINT_BARCODE = MIN_VALID_REQ+3;
	public static final int REQ_PRINT_BITMAP = MIN_VALID_REQ+4;
	public static final int REQ_PAGE_MODE = MIN_VALID_REQ+5;
	public static final int REQ_PRINT_MEMORY_BITMAP = MIN_VALID_REQ+6;

	public static final int MAX_VALID_REQ = REQ_PRINT_MEMORY_BITMAP;


	TransactionRequest(Object objRequest, int nRequestType)throws JposException
	{
		//Verify the request
		if((nRequestType<MIN_VALID_REQ)||(nRequestType>MAX_VALID_REQ))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "BadParameter");
		}
		//Set variables
		this.objRequest = objRequest;
		this.nRequestType = nRequestType;
	}
}
