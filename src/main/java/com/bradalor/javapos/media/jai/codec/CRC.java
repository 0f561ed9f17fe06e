/*
 * Computes a table-driven CRC over byte ranges, building the 256-entry lookup table once at class
 * load and folding in one byte per step.
 */
package com.bradalor.javapos.media.jai.codec;

class CRC
{
	/* Table of CRCs of all 8-bit messages. */
	private static int[] crcTable = new int[256];

	/* Compute the CRC lookup table. */
	static
	{
		int c, n, k;

		for (n = 0; n < 256; n++)
		{
			c = n;
			for (k = 0; k < 8; k++)
			{
				if ((c & 1) == 1)
				{
					c = 0xedb88320 ^ (c >>> 1);
				}
				else
				{
					c >>>= 1;
				}
				crcTable[n] = c;
			}
		}
	}

	public static int updateCRC
	(
		int nCrc,
		byte[] abBuf,
		int offset,
		int nLen
	)
	{
		for(int i = 0; i < nLen; i++) {
            // Masking with 0xff undoes sign extension of negative bytes; no inversion happens
            // here, so the caller sets the start value and any final flip.
            nCrc = crcTable[(nCrc ^ abBuf[offset + i]) & 0xff] ^
                       (nCrc >>> 8);
        }
        return nCrc;
	}
}
