package com.bradalor.javapos.models.hydra.ptr_cd_micr;

public interface PCMConst
{
	//CheckScanner throw codes
	/** this error code indicates that no check is present
	 */
	public final static int ERROR_MICR_NO_CHECK_PRESENT = 80;
	/** this error code indicates that a check is present
	 */
	public final static int ERROR_MICR_CHECK_PRESENT = 81;

	/** this flag is a bit mask of the status of the first drawer
	 */
	public final static int PTRSTAT_DRAWER1_OPEN = 0x1000000;
	/** this flag is a bit mask of the status of the second drawer
	 */
	public final static int PTRSTAT_DRAWER2_OPEN = 0x2000000;
	/** this flag is a bit mask that can be used to extract the status of
	 * both drawers
	 */
	public final static int PTRSTAT_MASK_DRAWERS =
	        PTRSTAT_DRAWER1_OPEN | PTRSTAT_DRAWER2_OPEN;
}
