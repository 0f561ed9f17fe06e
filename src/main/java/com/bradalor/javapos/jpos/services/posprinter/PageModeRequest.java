/*
 * Holds one queued page-mode request: the request object, its type code from the constants below,
 * and positioning fields that callers fill in after construction.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import jpos.JposConst;
import jpos.JposException;

public class PageModeRequest 
{
		public Object 	objRequest = null;
		public int		nRequestType = -1;
		
		public int 	direction = 0;
		public int	param1 = -1;
		public int	param2 = -1;
		public int	param3 = -1;
		public int	param4 = -1;
		
		public int	hpos = 0;
		public int	vpos = 0;


		/**
		 * MIN_VALID_REQ and MAX_VALID_REQ bound the type codes the constructor accepts, so a new
		 * type above 13 also needs MAX_VALID_REQ raised.
		 */
		public static final int  MIN_VALID_REQ             =	1;
		public static final int  PAGE_MODE_START           =	1;
		public static final int  PAGE_MODE_CLEAR           =	2;
		public static final int  PAGE_MODE_PRINT_AREA      =	3;
		public static final int  PAGE_MODE_HPOS            =	4;
		public static final int  PAGE_MODE_VPOS            =	5;
		public static final int  PAGE_MODE_DIR             =	6;
		public static final int  PM_PRINT_NORMAL	       =	7;
		public static final int  PM_PRINT_BARCODE	       =	8;
		public static final int  PM_PRINT_BITMAP	       =	9;
		public static final int  PAGE_MODE_PRINT_SAVE      =	10;
		public static final int  PAGE_MODE_PRINT_CLEAR     =	11;
		public static final int  PAGE_MODE_CANCEL		   =	12;
		public static final int  PM_PRINT_MEMORY_BITMAP    =    13;
		public static final int  MAX_VALID_REQ	           =	13;
		
	/**
	 * Rejects any type code outside 1 to 13 with JPOS_E_ILLEGAL; for example, 0 or 14 throws.
	 */
	PageModeRequest(Object objReq, int nReq) throws JposException
		{
			if  ((nReq<MIN_VALID_REQ) || (nReq>MAX_VALID_REQ))
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "BadParameter");
			
			objRequest = objReq;
			nRequestType = nReq;
		}
}
