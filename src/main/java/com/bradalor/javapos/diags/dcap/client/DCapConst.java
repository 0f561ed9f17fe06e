package com.bradalor.javapos.diags.dcap.client;

/**
 * Data capture trace masks used by the services and models.
 * The bits are those of InputObject's MaskInfo.
 */
public interface DCapConst
{
	int DC_FUNC          =       16;
	int DC_TRACE         =       32;
	/**
	 * Shares bit 32 with DC_TRACE, so a mask with that bit set matches both names.
	 */
	int DC_STATUS_UPDATE =       32;
	int DC_RETURN        =      128;
	int DC_POWER         = 16777216;
	int DC_ERROR         = 33554432;
	/**
	 * Shares its bit with DC_ERROR, so the two cannot be told apart in a mask.
	 */
	int DC_EXCEPTION     = 33554432;
}
