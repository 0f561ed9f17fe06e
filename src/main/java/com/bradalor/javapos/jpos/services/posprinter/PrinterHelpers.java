/*
 * Static helpers for a POS printer service: converting a string to bytes by character, range
 * checks for bar code text position, cartridge and map mode values, a two-way translation of mark
 * feed bit flags through two tables paired by index, and a lookup from a rotation value to a
 * support bit.
 */
package com.bradalor.javapos.jpos.services.posprinter;

//------------------------------------------------------------------------------
// Class: PrinterHelpers
//------------------------------------------------------------------------------
public class PrinterHelpers {
	// JavaPOS mark feed flags, paired by index with the device flags below
	private static final int[] ganMarkFeedJavaPOS = {1, 2, 4, 8};

	private static final byte[] ganMarkFeedDevice = {1, 2, 4, 8};

	//------------------------------------------------------------------------------
	// Method: convertJavaPOSStringToByteArray
	//------------------------------------------------------------------------------
	public static byte[] convertJavaPOSStringToByteArray(String sData) {
		// The result has one byte per char; an empty string gives an empty array and a null one
		// throws NullPointerException.
		byte[] aRC = new byte[sData.length()];

		for (int i = 0; i < aRC.length; i++) {
			// Keeps only the low 8 bits of each char, so 'A' (0x41) becomes 0x41 and the char
			// 0x0141 also becomes 0x41.
			aRC[i] = (byte)(sData.charAt(i) & 0x00FF);
		}

		return(aRC);
	}

	//------------------------------------------------------------------------------
	// Method: isValidJavaPOSBCTextPosition
	//------------------------------------------------------------------------------
	public static boolean isValidJavaPOSBCTextPosition(int nTextPosition) {
		boolean bRC = false;

		// Only -13, -12 and -11 are accepted; every other value falls through and returns false.
		switch (nTextPosition) {
			case -13:
			case -12:
			case -11:
				bRC = true;
				break;
		}

		return(bRC);
	}

	//------------------------------------------------------------------------------
	// Method: isValidJavaPOSCartridge
	//------------------------------------------------------------------------------
	public static boolean isValidJavaPOSCartridge(int nCartridge) {
		boolean bRC = false;

		// Only the single bits 1 to 64 are accepted, so a combined value such as 3 returns false.
		switch (nCartridge) {
			case 1:
			case 2:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
				bRC = true;
				break;
		}

		return(bRC);
	}

	//------------------------------------------------------------------------------
	// Method: isValidJavaPOSMapMode
	//------------------------------------------------------------------------------
	public static boolean isValidJavaPOSMapMode(int nMapMode) {
		boolean bValid = false;

		switch (nMapMode) {
			case 1:
			case 2:
			case 3:
			case 4:
				bValid = true;
				break;
		}

		return(bValid);
	}

	//------------------------------------------------------------------------------
	// Method: translateDeviceToJavaPOSMarkFeed
	//------------------------------------------------------------------------------
	public static int translateDeviceToJavaPOSMarkFeed(short nDeviceMarkFeed) {
		int nJavaPOSMarkFeed = 0;

		for (int x = 0; x < ganMarkFeedDevice.length; x++) {
			// For each table index whose device bit is set, the paired JavaPOS bit is set in the
			// result. With the current tables, device 0x0005 gives 1 | 4 = 5, and bits above 8,
			// such as 16, are dropped.
			if ((nDeviceMarkFeed & ganMarkFeedDevice[x]) != 0)
				nJavaPOSMarkFeed |= ganMarkFeedJavaPOS[x];
		}

		return(nJavaPOSMarkFeed);
	}

	//------------------------------------------------------------------------------
	// Method: translateJavaPOSToDeviceMarkFeed
	//------------------------------------------------------------------------------
	public static short translateJavaPOSToDeviceMarkFeed(int nJavaPOSMarkFeed) {
		short nDeviceMarkFeed = 0;

		for (int x = 0; x < ganMarkFeedJavaPOS.length; x++) {
			// Mirrors the device-to-JavaPOS loop: JavaPOS 0x000A gives device 2 | 8 = 10, and bits
			// outside the table are dropped.
			if ((nJavaPOSMarkFeed & ganMarkFeedJavaPOS[x]) != 0)
				nDeviceMarkFeed |= ganMarkFeedDevice[x];
		}

		return(nDeviceMarkFeed);
	}

	//------------------------------------------------------------------------------
	// Method: getRotationSupportMask
	//------------------------------------------------------------------------------
	public static int getRotationSupportMask(int nRotation) {
		int nRC = 0;

		// Maps 1 to 1, 257 to 2, 258 to 8 and 259 to 4; any other rotation returns 0.
		switch(nRotation) {
			case 1:
				nRC = 1;
				break;

			case 257:
				nRC = 2;
				break;

			case 258:
				nRC = 8;
				break;

			case 259:
				nRC = 4;
				break;
		}

		return(nRC);
	}
}
