/*
 * Builds the command byte arrays for one printer model on top of PCMEscapeSequences. Fixed
 * commands sit in two tables. aSimpleSeqs is indexed by sequence number, and aSimpleStnSeqs by
 * station and then number. Each entry carries a response byte count, which getSimpleSequence and
 * getSimpleStationSequence pass back through a one-element int array. The other get methods build
 * a new array from their arguments. getStationPrintBarCode picks a builder by symbology, and the
 * builders add parts from getHeightWidthBytes, getRotationBytes, getAlignmentBytes and
 * getTextBytes to a ByteBuffer in a fixed order. Instance state is small: the constructor flag
 * rewrites one station entry, and SetTwoByteSize sets bUseLargeFont, which getSelectCharacterSet
 * reads on each later call.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

public class EscapeSequences776 extends PCMEscapeSequences 
{
	/**
	 * Picks between two variants of the double-byte code page sequences in getSelectCharacterSet:
	 * true puts 0x02 at index 11 of the 932, 936, 18030, 949 and 950 sequences, false puts 0x01.
	 * It starts true until SetTwoByteSize changes it.
	 */
	boolean bUseLargeFont = true;

	
	/**
	 * Fixed commands looked up by position in getSimpleSequence. The second constructor argument
	 * of each entry is the response byte count reported to the caller, for example 77 for index 6
	 * and 10 for index 32, which getImagerStatus uses. Callers depend on the positions, so
	 * removing or reordering an entry shifts every later index. An entry with an empty array keeps
	 * its slot and yields a zero-length sequence with no response.
	 */
	private EscapeSequenceEntry aSimpleSeqs[] =
			 {new EscapeSequenceEntry (new byte[]{(byte)27, 0x07}, 0),   // Verify Cooler Status
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x63, 0x30, 0x02, (byte)27, 0x63, 0x31, 0x02}, 0),   // PLS Report button status
			 	 new EscapeSequenceEntry (new byte[]{0x18, (byte)27, 0x63, 0x30, 0x01}, 0),   // Start Passbook Process
			 	 new EscapeSequenceEntry (new byte[]{0x10, 0x05, 0x03}, 0),   // Disable Cash Drawer Monitoring
			 	 new EscapeSequenceEntry (new byte[0], 0),   // Set "Page Mode" - no data bytes for this one
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x3a ,0x30, 0x30, 0x30}, 0),   // Set "Standard Mode"
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x49, 0x40, (byte)0x27 ,0x1D, 0x49, 0x40, (byte)0x23,
			 			                             0x1D, 0x49, 0x40, (byte)0x2B ,0x1D, 0x49, 0x40, (byte)0x97,
			 			                             0x1D, 0x49, 0x40, (byte)0x33 ,0x1D, 0x49, 0x40, (byte)0xA3}, 77),// Query Printer Model
			 	 new EscapeSequenceEntry (new byte[]{0x10, 0x05, 0x02}, 0),   // Enable Cash Drawer Monitoring
			 	 new EscapeSequenceEntry (new byte[]{0x1b, 0x63, 0x04, 0x00}, 0),   // Set No "Paper near end detection"
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x61, 0}, 0),   // Align text to the left
			 	 new EscapeSequenceEntry (new byte[0], 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x61, 47}, 0),   // Center the text
			 	 new EscapeSequenceEntry (new byte[0], 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 64, (byte)27, 0x66, 1, 1, (byte)27, 99, 0x30, 0x04, (byte)27, 99, 0x31, 0x04}, 0),   // Initialize
			 	 new EscapeSequenceEntry (new byte[0], 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x72, 0x04 }, 1),   // Set Line Spaceing to 4
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x77, 0x46}, 0),   // Set Graphics Print Mode
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x04, 0x04}, 1),   // Set Echo Back
				 
			 	 new EscapeSequenceEntry (new byte[0], 0),
			 	 new EscapeSequenceEntry (new byte[0], 0),   // SSF - bypass unsolicited approach
				 new EscapeSequenceEntry (new byte[]{0x1D, 0x49, 0x02}, 1),   // Transmit Printer ID
			 	 new EscapeSequenceEntry (new byte[0], 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x25, 1 }, 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x76, (byte)27, 0x75, 0}, 2), // Logo Data Processing
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x04, 0x01, 0x1D, 0x04, 0x02, (byte)0x1D, 0x04, 0x03, 
			 			 (byte)0x1D, 0x04, 0x04, 0x1D, 0x04, 0x05 }, 5), // Transmit paper sensor status
			 	 new EscapeSequenceEntry (new byte[]{(byte)27, 0x77, 0x70, 13, (byte)27, 0x77, 0x01}, 0),
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, (byte)0x97, 0x03, 0}, 8),   //enable auto-detection of MICR (ICL) documents
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x40, 0x31}, 1),   // Auto-detect MICR dev. @ COM1
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x40, 0x32}, 1),   // Auto-detect MICR dev. @ COM2
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x22, 0x31}, 0),   // Enable Auto-recovery when RS clear
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x22, 0x55, 0, 0}, 1),   // Read status again after fixed time
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x23, 0x00}, 0),   // Eject ICL Doc. from Processing Area
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, (byte)0xb7},10),   // Send data to processing area
			 	 new EscapeSequenceEntry (new byte[]{(byte)0x1D, (byte)0x04, 0x07}, 1),   // Paper rolloff auto-detect
			 	 new EscapeSequenceEntry (new byte[]{0x1b, (byte)99, 0x30, 0x04, 0x1b, (byte)99, 0x31, 0x04, 
			 	 	                                 0x1f, (byte)0x7e, 0x01, 0x00},0)};
	
	
	/**
	 * One row per station number, as used by getSimpleStationSequence. Row 0 is null. Rows 1 and 2
	 * hold seven entries each, so a sequence number valid for one of them is valid for the other.
	 * Because both tables are instance field initializers, each object gets its own arrays.
	 */
	private EscapeSequenceEntry aSimpleStnSeqs[][] =
			 {null,
			  // left/right/bottom, backward compatible
			  // the slip feed (esc.....) translates to 
			  // "1B 63 30 02" (left document transport),
			  // "1B 63 31 02" (right document transport),
			  // "1D 2A" (release paper)
			 {new EscapeSequenceEntry (new byte[]{0x16, 0x00}, 0),   
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[]{(byte)27, 0x63, 0x30, 0x02, (byte)27, 0x63, 0x31, 0x02}, 0),   // PLS Print and feed button
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x2A}, 0)},// Release paper
			 // left/right/bottom, emulate P4W2P0
			  // the slip feed (esc.....) translates to 
			  // "16 0 .1" (slip feed control)
			  // "1B 4A 0" (lf with no drop)
			  // "1B 40 1B 63 30 04 1B 63 31 04" (drop after 400 dots)
			  // "1B 63 30 04 1B 63 31 04" (drop immediately)
			  // "1D 2A" (release paper)
			 {new EscapeSequenceEntry (new byte[]{0x16, 0x00}, 0),   
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[]{(byte)27, 0x63, 0x30, 0x02, (byte)27, 0x63, 0x31, 0x02}, 0),   // PLS Print and feed button
			  new EscapeSequenceEntry (new byte[]{(byte)27, 0x4A, 0x00}, 0),   
			  new EscapeSequenceEntry (new byte[]{(byte)27, 0x40, (byte)27, 0x63, 0x30, 0x04, 
			 		                              (byte)27, 0x63, 0x31, 0x04}, 0),
			  new EscapeSequenceEntry (new byte[0], 0),   
			  new EscapeSequenceEntry (new byte[]{(byte)0x1D, 0x2A}, 0)}};// Release paper
	
	// Command:               Custodian locks immediately: Custodian locks after 400 dots
	// Print and feed:               1B63 3002 1B63 3102                     1B40 1B63 3004 1B63 3104
	
	public EscapeSequences776(boolean bUseColorPOS)
	{
		// Replaces only the last entry of station 1 with the two-byte 0x1D 0x84 form; station 2
		// keeps 0x1D 0x2A. The change stays within this object's table.
		if(bUseColorPOS) {
			aSimpleStnSeqs[1][6] = new EscapeSequenceEntry (new byte[]{(byte)0x1D, (byte)0x84},0);// Release paper
		}
	}
	
	/**
	 * The caller's erase type becomes the third byte unchanged, with no range check.
	 */
	public byte[] getEraseFlashMemory(byte nEraseType)
	{
		dc.trace(16, "+getEraseFlashMemory(%d)", new Object[]{new Byte(nEraseType)});

		byte [] aRC = {(byte)0x1D, (byte)0x40,(byte) nEraseType};
		dc.traceData(128, "-getEraseFlashMemory()", aRC);
		return aRC;
	}
	public byte[] getRTOpenDrawer(int nDrawer)
	{
		dc.trace(16, "+getRTOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});
		byte [] aRC = {(byte)0x1D, (byte)0x03, (byte)0x08, (byte)0x00, (byte) 0x02};
		dc.traceData(128, "-getRTOpenDrawer()", aRC);
		return aRC;
	}
	public byte[] getOpenDrawer(int nDrawer)
	{
		dc.trace(16, "+getOpenDrawer(%d)", new Object[]{new Integer(nDrawer)});
		// Only bit 0 of nDrawer is kept, so drawer 0 gives 0x00, drawer 1 gives 0x01 and drawer 2
		// gives 0x00 again; the two bytes after it are fixed.
		byte [] aRC = {(byte)0x1b, (byte)0x70, (byte)(nDrawer & 0x01), (byte) 0x60, (byte)0x70};
		dc.traceData(128, "-getOpenDrawer()", aRC);
		return aRC;
	}
	public byte[] getReceiptCutPaper(int nPercentage)
	{
		dc.trace(16, "+getReceiptCutPaper(%d)", new Object[]{new Integer(nPercentage)});
		byte [] aRC = {(byte)0x1B, (byte)0x69};
		// Any percentage below 100 switches the second byte from 0x69 to 0x6D. So 50 and 99 both
		// give {0x1B, 0x6D}, while 100 or more gives {0x1B, 0x69}; there is no finer graduation.
		if (nPercentage < 100)
			aRC[1] = (byte)0x6D;
		dc.traceData(128, "-getReceiptCutPaper()", aRC);
		return aRC;
	}
	public byte[] getSelectBitmap(int nBitmap)
	{
		dc.trace(16, "+getSelectBitmap(%d)", new Object[]{new Integer(nBitmap)});
		// Only the low 8 bits of nBitmap are sent, so 256 yields the same third byte as 0.
		byte [] aRC = {(byte)0x1D, (byte)0x23, (byte)(nBitmap & 0xff)};
		dc.traceData(128, "-getSelectBitmap()", aRC);
		return aRC;
	}

	public void SetTwoByteSize(boolean bTBLargeFont)
	{
		// Takes effect only for getSelectCharacterSet calls made after it, because that method
		// reads the field each time it builds a sequence.
		bUseLargeFont = bTBLargeFont;
	}
	
	public byte[] getSelectCharacterSet(int nCharSet)
	{
		dc.trace(16, "+getSelectCharacterSet(%d)", new Object[]{new Integer(nCharSet)});
		// The base sequence is 14 bytes in four groups. Single-byte code pages change only index 6
		// and keep the rest. Double-byte pages replace the whole array.
		byte [] aRC = {(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
					   (byte)0x1B, (byte)0x74, (byte)0x00,
					   (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x01,
					   (byte)0x1B, (byte)0x20, (byte)0x00};

		// For example, nCharSet 850 returns the base sequence with index 6 set to 0x01. 437 and
		// 998 fall through and keep index 6 at 0x00.
		switch (nCharSet)
		{
		case 10:	// PN_CS_SBCS
			aRC[6] = (byte)0x1A;
			break;
		case 101:	// PN_CS_FULLWIDTH
			aRC[5] = (byte)0x25;
			aRC[6] = (byte)0x01;
			break;
		case 197:	// PN_CS_STORAGE_KEY (Y-axis DLL defined on Host automatically set)
			aRC[6] = (byte)0xFD;
			// The base already holds 0x00 at index 13, so this case differs from the base only at
			// index 6.
			aRC[13] = (byte)0x00;
			break;
	 	case 437:	// PN_CS_437
	 	case 998:
			break;
		case 720:	// PN_CS_720
			aRC[6] = (byte)0x17;
			break;
		case 737:	// PN_CS_737
			aRC[6] = (byte)0x0A;
			break;	
		case 775:	// PN_CS_775
			aRC[6] = (byte)0x1B;
			break;
		case 850:	// PN_CS_850
			aRC[6] = (byte)0x01;
			break;
		case 852:	// PN_CS_852
			aRC[6] = (byte)0x02;
			break;
		case 857:	// PN_CS_857
			aRC[6] = (byte)0x0C;
			break;
		case 858:	// PN_CS_858
			aRC[6] = (byte)0x06;
			break;
		case 860:	// PN_CS_860
			aRC[6] = (byte)0x03;
			break;
		case 862:	// PN_CS_862
			aRC[6] = (byte)0x09;
			break;
		case 863:	// PN_CS_863
			aRC[6] = (byte)0x04;
			break;
		case 864:	// PN_CS_864
			aRC[6] = (byte)0x16;
			break;
		case 865:	// PN_CS_865
			aRC[6] = (byte)0x05;
			break;
		case 866:	// PN_CS_866
			aRC[6] = (byte)0x07;
			break;
		case 874:	// PN_CS_874
			aRC[6] = (byte)0x0B;
			break;
		case 932:	// PN_CS_932
			// Double-byte sequences are 15 bytes, one longer than the base, and have no 0x1B 0x74
			// group. The four pages differ only at index 7 (0xCB, 0xD3, 0xCE or 0xC3).
			// bUseLargeFont chooses index 11.
			if (bUseLargeFont) {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xCB,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x02,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			else {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xCB,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x01,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			break;
		case 936:	// PN_CS_936
		case 18030:	// PN_CS_18030
			if (bUseLargeFont) {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xD3,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x02,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			else {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xD3,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x01,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			break;
		case 949:	// PN_CS_949
			if (bUseLargeFont) {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xCE,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x02,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			else {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xCE,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x01,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			break;
		case 950:	// PN_CS_950
			if (bUseLargeFont) {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xc3,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x02,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			else {
				aRC = new byte[]{(byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0x00,
								 (byte)0x1D, (byte)0xF0, (byte)0x01, (byte)0xc3,
								 (byte)0x1D, (byte)0xF0, (byte)0x02, (byte)0x01,
								 (byte)0x1B, (byte)0x20, (byte)0x01};
			}
			break;
		case 997:	// PN_CS_EAST_EURO
			aRC[6] = (byte)0xFE;
			aRC[13] = (byte)0x00;
			break;
		case 999:	// PN_CS_WCW_1251
		case 1252:  // PN_CS_1252
			aRC[6] = (byte)0x08;
			break;
		case 1048:	// PN_CS_1048
			aRC[6] = (byte)0x0F;
			break;
		case 1250:	// PN_CS_1250
			aRC[6] = (byte)0x11;
			break;
		case 1251:	// PN_CS_1251
			aRC[6] = (byte)0x0D;
			break;
		case 1254:	// PN_CS_1254
			// 1254 and 1256 use the same two values, 0x10 and 0x18, swapped by sOemID. With "WN",
			// 1254 gives 0x10 and 1256 gives 0x18; with any other ID it is the reverse.
			if (sOemID.equals("WN"))
				aRC[6] = (byte)0x10;
			else
				aRC[6] = (byte)0x18;
			break;
		case 1255:	// PN_CS_1255
			aRC[6] = (byte)0x0E;
			break;
		case 1256:	// PN_CS_1256
			if (sOemID.equals("WN"))
				aRC[6] = (byte)0x18;
			else
				aRC[6] = (byte)0x10;
			break;
		case 1257:	// PN_CS_1257
			aRC[6] = (byte)0x1C;
			break;
		case 28591:	// PN_CS_ISO8859_1_LATIN1
			aRC[6] = (byte)0x12;
			break;
		case 28592:	// PN_CS_ISO8859_2_LATIN2
			aRC[6] = (byte)0x13;
			break;
		case 28594:	// PN_CS_ISO8859_4_LATIN4
			aRC[6] = (byte)0x1D;
			break;
		case 28596:	// PN_CS_ISO8859_6_ARABIC
			aRC[6] = (byte)0x19;
			break;
		case 28599:	// PN_CS_ISO8859_9_LATIN5
			aRC[6] = (byte)0x14;
			break;
		case 28605:	// PN_CS_ISO8859_15_LATIN9
			aRC[6] = (byte)0x15;
			break;
		default:
			// An unlisted code page returns an empty array rather than the base sequence, so the
			// caller has nothing to send.
			aRC = new byte[0];
			dc.trace(33554432, "getSelectCharacterSet: invalid character set specified?");
			break;
		}
		
		dc.traceData(128, "-getSelectCharacterSet()", aRC);
		return aRC;
	}
	public byte[] getStationAlignment(int nStn, int nAlignment)
	{
		dc.trace(16, "+getStationAlignment(%d)", new Object[]{new Integer(nStn), new Integer(nAlignment)});
		byte [] aRC = {(byte)0x1b, (byte)0x61, 0x00};
		// -2 gives 0x01 and -3 gives 0x02. Every other value, including -1 and 0, leaves 0x00,
		// which is why other methods pass -1 to return to the default after a bar code.
		switch (nAlignment)
		{
		case -2:	// centre
			aRC[2] = (byte)0x01;
			break;
		case -3:	// right
			aRC[2] = (byte)0x02;
			break;
		}
		dc.traceData(128, "-getStationAlignment()", aRC);
		return aRC;
	}
	public byte[] getStationBarCodeRotation (int nStn, int nRotation)
	{
		dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object[]{new Integer(nStn), new Integer(nRotation)});
		// The result is empty for every station and rotation.
		byte[] aRC = new byte[0];
		dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");
		dc.traceData(128, "-getStationBarCodeRotation()", aRC);
		return aRC;
	}
	public byte[] getStationCharacterMode(int nStn, CharacterMode charMode)
	{
		byte [] aRC;

		dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[]{new Integer(nStn), charMode.toString()});

		int nUpdated = charMode.getUpdates();
		// With no updates the method returns here, before any part below is built.
		if (nUpdated==0)
			return new byte[0];
		else
		{
			// The third byte collects flags: 0x01 compressed, 0x10 for vertical scaling of exactly
			// 2, 0x20 for horizontal scaling of exactly 2, 0x08 bold, and 0x80 underline, which is
			// set further down. Compressed and bold together give 0x09. This part is sent on every
			// call that has any update.
			byte aFont[] = {(byte)0x1b, (byte)0x21, (byte)0x00};
			if (charMode.isCompressedFont())
				aFont[2] |= 0x01;
			if (charMode.getVerticalScaling()==2)
				aFont[2] |= 0x10;
			if (charMode.getHorizontalScaling()==2)
				aFont[2] |= 0x20;
			if (charMode.isBold())
				aFont[2] |= 0x08;
			byte aShading[];
			// Each optional part below is built only when needsUpdating is true for its value:
			// 0xC0 shading, 0x100 or 0x200 sub/superscript, 0x0400 strike-through, 0x20 reverse
			// video, 0x80 italic and 0x40 alternate color. Otherwise the part stays empty.
			if (charMode.needsUpdating(0xC0))
			{
				aShading = new byte[]{(byte)0x1D, (byte)0x86,
									  (byte)(charMode.getShading()&0xFF)};
			}
			else
				aShading = new byte[0];
			byte aSubscript[];
			if (charMode.needsUpdating(0x100) || charMode.needsUpdating(0x200))
			{
				// Subscript wins when both flags are set. Subscript gives 0x01, superscript alone
				// gives 0x02, and neither gives 0x00, so clearing both still sends a part.
				byte bSeq = (byte)((charMode.isSubscript() || charMode.isSuperscript()) ? (charMode.isSubscript() ? 0x01 : 0x02) : 0x00);
				aSubscript = new byte[]{(byte)0x1F, (byte)0x05, (byte)bSeq};
			}
			else
				aSubscript = new byte[0];
			byte aUnderline[];
			// Underline depends on the current value, not an update bit. A positive value is
			// re-sent on every call with updates and also sets 0x80 in the font byte; 0 or less
			// sends nothing and leaves the bit clear.
			if (charMode.getUnderline() > 0)
			{
				aFont[2] |= 0x80;
				aUnderline = new byte[]{(byte)0x1B, (byte)0x2D, 
										(byte)(charMode.getUnderline()&0xFF)};
			}
			else
				aUnderline = new byte[0];
			byte aStrikeThru[] = new byte[0];
			if (charMode.needsUpdating(0x0400))
			{
				// A positive value is sent as its low byte and zero as 0x00, each followed by
				// 0x01. A negative value leaves the part empty even when its update bit is set.
				if (charMode.getStrikeThrough() > 0)
					aStrikeThru = new byte[]{(byte)0x1D, (byte)0x8D,
											 (byte)(charMode.getStrikeThrough() & 0xFF), 0x01};
				else if (charMode.getStrikeThrough()==0)
					aStrikeThru = new byte[]{(byte)0x1D, (byte)0x8D, 
											 (byte)0x00, 0x01};
			}
			else
				aStrikeThru = new byte[0];
			byte aScaling[];
			// Scaling above 2 in either direction adds a block whose last byte packs width minus
			// one into the high nibble and height minus one into the low bits. Horizontal 3 and
			// vertical 4 give (2<<4)|3 = 0x23. With horizontal 3 and vertical 2, both the 0x10
			// flag above and this block are sent.
			if (charMode.getHorizontalScaling() > 2 || charMode.getVerticalScaling() > 2)
			{
				// GS ! for height/width multiplication
				byte nScale = (byte)(((charMode.getHorizontalScaling()-1)<<4) | ((charMode.getVerticalScaling()-1)&0xff));
				aScaling = new byte[]{(byte)0x1D, (byte)0x62,
						 			  (byte)0x31,
									  (byte)0x1D, (byte)0x21, nScale};
			}
			else
				aScaling = new byte[0];
			byte aReverseVideo[];
			if (charMode.needsUpdating(0x20))
				aReverseVideo = new byte[]{(byte)0x1D, (byte)0x42, (byte)(charMode.isReverseVideo()? 1 : 0)};
			else
				aReverseVideo = new byte[0];
			byte aItalic[];
			if (charMode.needsUpdating(0x80))
				aItalic = new byte[]{(byte)0x1b, (byte)0x49, (byte)(charMode.isItalic() ? 1 : 0)};
			else
				aItalic = new byte[0];
			byte aAltColor[];
			// Alternate color maps true to 0x02 and false to 0x01, unlike reverse video and
			// italic, which use 1 and 0.
			if (charMode.needsUpdating(0x40))
				aAltColor = new byte[]{(byte)0x1b, (byte)0x72, (byte)(charMode.isAlternateColor() ? 0x02 : 0x01)};
			else
				aAltColor = new byte[0];
			
			// build the escape sequence from the pieces we saved
			aRC = new byte[aFont.length + aShading.length + aSubscript.length +
			               aUnderline.length + aScaling.length + aReverseVideo.length +
			               aItalic.length + aStrikeThru.length + aAltColor.length ];
               		
			
			// Parts are copied in the fixed order font, shading, subscript, underline, scaling,
			// reverse video, italic, strike-through, alternate color. This differs from the order
			// they were built in, so the size sum above and these copies must name the same nine
			// parts. nLen is the running write offset.
			int nLen;
			System.arraycopy(aFont, 0, aRC, 0, aFont.length);
			nLen = aFont.length;
			System.arraycopy(aShading, 0, aRC, nLen, aShading.length);
			nLen += aShading.length;
			System.arraycopy(aSubscript, 0, aRC, nLen, aSubscript.length);
			nLen += aSubscript.length;
			System.arraycopy(aUnderline, 0, aRC, nLen, aUnderline.length);
			nLen += aUnderline.length;
			System.arraycopy(aScaling, 0, aRC, nLen, aScaling.length);
			nLen += aScaling.length;
			System.arraycopy(aReverseVideo, 0, aRC, nLen, aReverseVideo.length);
			nLen += aReverseVideo.length;
			System.arraycopy(aItalic, 0, aRC, nLen, aItalic.length);
			nLen += aItalic.length;
			System.arraycopy(aStrikeThru, 0, aRC, nLen, aStrikeThru.length);
			nLen += aStrikeThru.length;
			System.arraycopy(aAltColor, 0, aRC, nLen, aAltColor.length);
			nLen += aAltColor.length;
		}
		
		dc.traceData(128, "-getStationCharacterMode()", aRC);
		return aRC;
	}
	public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows)
	{
		dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object[]{new Integer(nStn), new Integer(nExtraDotRows)});
		StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
		// Twice the sum of extra rows and the station's dot line height, keeping the low byte: 2
		// extra rows with a height of 24 give (2+24)*2 = 52. A sum of 128 or more wraps.
		int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;
		byte[] aRC = new byte []{(byte)0x1b, (byte)0x33, (byte)(parm & 0xff)};
		
		// rotated text (257 = right, 258 = left) uses the character width instead
		int nRotation = ptrData.getStationData(nStn).getTextRotation();
		// This branch uses no doubling and replaces the whole array built above. 2 extra rows with
		// a character width of 12 give 14.
		if(nRotation == 257 || nRotation == 258) {
			parm = (nExtraDotRows + stnMetrics.getDotCharWidth());
			aRC = new byte []{(byte)0x1b, (byte)0x33, (byte)(parm & 0xff)};
		}
			
		dc.traceData(128, "-getStationExtraDotRows()", aRC);
		return aRC;
	}
	
	/**
	 * Direction comes from the sign of nDots. The dot command carries one count byte, so requests
	 * above 255 are split into whole lines plus a remainder.
	 */
	public byte[] getStationFeedDots(int nStn, int nDots)
	{
		dc.trace(16, "+getStationFeedDots(%d, %d)", new Object[]{new Integer(nStn), new Integer(nDots)});
		byte[] aLines = null;
		byte[] aDots = null;
		byte[] aRC = null;
			
		// Zero dots creates neither part, so this empty array is what is returned.
		if (nDots==0)
			aRC = new byte[0];
		
		boolean bForward = nDots >= 0;
		if (!bForward)
			nDots = -nDots;
		// With a line height of 24 and whitespace of 6, 310 dots become 10 lines through
		// getStationFeedLines plus 10 leftover dots. 300 dots leave no remainder and return only
		// the line part. getStationFeedLines caps at 100 lines, and a negative line count is
		// accepted only for station 2.
		if (nDots > 255)
		{
			dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");
			// first try to do line feed(s)
			StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
			int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
			int nLines = nDots / nDotsPerLine;
			aLines = getStationFeedLines(nStn, bForward ? nLines : -nLines);
			nDots -= nLines*nDotsPerLine;
		}
		// Forward feeds use a two-byte form on any station. Reverse feeds use a three-byte form on
		// station 2 only; any other station gets an empty part.
		if (nDots > 0)
		{
			if (bForward)
				aDots = new byte[]{21, (byte)(nDots&0xff)};
			else if (nStn==2)
				aDots = new byte[]{(byte)0x1D, (byte) 21, (byte)(nDots&0xff)};
			else
			{
				aDots = new byte[0];
				dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
			}
		}

		// When only one part exists it is returned as is. When both exist they go into the buffer
		// lines first, then dots. aRC is still null here, because it is set earlier only for zero
		// dots, which builds no parts.
		if (aLines==null)
		{
			if (aDots!=null)
				aRC = aDots;
		}
		else if (aDots==null)
			aRC = aLines;
		else if (aRC==null)
		{
			ByteBuffer buf = new ByteBuffer(aLines.length+aDots.length);
			buf.addData(aLines);
			buf.addData(aDots);
			aRC = buf.removeData();
		}
		dc.traceData(128, "-getStationFeedDots()", aRC);
		return aRC;
	}
	public byte[] getStationFeedLines(int nStn, int nLines)
	{
		dc.trace(16, "+getStationFeedLines(%d, %d)", new Object[]{new Integer(nStn), new Integer(nLines)});
		byte[] aRC;
        
		if (nLines==0)
			aRC = new byte[0];
		else if (nLines > 0)
		{
			// Counts above 100 are cut to 100 with nothing carried over, so a request for 150
			// lines feeds 100.
			if (nLines > 100)
			{
				nLines = 100;
				dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
			}
			aRC = new byte[]{(byte)0x1B, (byte)100, (byte)(nLines&0xff)};
		}
		else
		{
			// Reverse feeds are built only for station 2, after negating the count. They use 101
			// instead of 100 as the second byte and have the same 100-line cap. Other stations get
			// an empty array.
			if (nStn==2)
			{
				nLines = -nLines;
				if (nLines > 100)
				{
					nLines = 100;
					dc.trace(64, "getStationFeedLines: reducing number of lines to -100");
				}
				aRC = new byte[]{(byte)0x1B, (byte)101, (byte)(nLines&0xff)};
			}
			else
			{
				aRC = new byte[0];
				dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
			}			
		}
		dc.traceData(128, "-getStationFeedLines()", aRC);
		return aRC;
	}
	
	
	public byte[] getSequencePrintDataMatrixBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight,
			int nDotWidth, int nAlignment)
	{  
		dc.trace(16,"+getSequencePrintDataMatrixBarCode() ht:"+nDotHeight+" wt:"+nDotWidth);
		byte[] aRC = new byte[0];                    
		
		ByteBuffer buf = new ByteBuffer(44 + aData.length);
		byte bModType;
		byte bModSize;
		byte nDefModSize = 4;
		boolean bAllowAlignment = true;
		boolean bSquare = true;
	    int iSelected = 0, jSelected = 0;
	    int iSelectedHeight = 0, jSelectedWidth = 0;
	    int nPrintHeightSize = 0,  nPrintWidthSize = 0;

	    bModType = 0x30;
	    bModSize = nDefModSize;
	    
		// The shape is square when height equals width and rectangular when height is less than
		// width. A height greater than the width returns an empty array at once.
		if (nDotHeight<nDotWidth) {
			bSquare = false;
		}else if (nDotHeight!=nDotWidth) {
			return aRC;
		}
		
		if (bSquare) {
			bModSize = nDefModSize;
		    bModType = 0x30;
		    // Squares use a fixed module size of 4, so the symbol size is the largest entry of
		    // aSquareSizes not above nDotWidth / 4. A width of 100 gives 25 and picks 24. Below 40
		    // dots nothing fits, and the size stays 0, which is still sent in both size bytes.
		    int nPrintWidth = nDotWidth / nDefModSize;
		    nPrintWidthSize = 0;
	    	final int[] aSquareSizes = {10,12,14,16,18,20,22,24,26,32,36,40,44,48,52,64,72,80,88,96,104,120,132,144};
	    	//loop through array to find the largest square size feasible
	    	for(int i=0;i<aSquareSizes.length && aSquareSizes[i]<=nPrintWidth;i++) {
	    		nPrintWidthSize = aSquareSizes[i];
	    	}
	    	dc.trace(32,"..getSequencePrintDataMatrixBarCode aSquareSizes.length:" + aSquareSizes.length);
	    	dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintWidth:" + nPrintWidth);
	   
		}else {
			//rectangle
			int tempModSize = -1, nD1 = 0, nD2 = 0;
			bModType = 0x31;
			// Column j pairs aRectSizesD1[j] with aRectSizesD2[j]. Row i of aWidths and aHeights
			// gives the sizes compared with nDotWidth and nDotHeight for module size i + 3. Cells
			// holding 0 or -1 can never be chosen because of the > 0 test below.
			final int[] aRectSizesD1 = {8,8,8, 12,12,12, 16,16,16};
			final int[] aRectSizesD2 = {0,18,32,0,26,36,0,36,48};
			int[][] aWidths = {{0,54, 96,0,78,108, 0,108,144},
							   {0,72, 128,0,104,144,0,144,192},
							   {0,90, 160,0,130,180,0,180,240},
							   {0,108,192,0,156,216,0,216,288},
							   {0,126,224 ,0,182,252,0,252,336},
							   {0,144,256,0,208,288,0,288,384},
							   {0,162,288,0,234,324,0,324,432},
							   {0,180,320,0,260,360,0,360,480},
							   {0, 198, 352 ,0, 286, 396,0,396,528},
							   {0, 216, 384,0, 312, 432, 0,432,576},
							   {0, 234, 416 ,0, 338, 468,0,468,-1},
							   {0, 252, 448,0, 364 ,504,0,504,-1},
							   {0, 270, 480,0, 390, 540,0,540,-1},
							   {0, 288, 512,0, 416 ,576,0,576,-1}
							  };
		    int[][] aHeights = {{24,24,24,36,36,36,48,48,48},
		    					{32,32,32,48,48,48,64,64,64},
		    					{40,40,40,60,60,60,80,80,80},
		    					{48,48,48,72,72,72,96,96,96},
		    					{56,56,56,84,84,84,112,112,112},
		    					{64,64,64,96,96,96,128,128,128},
		    					{72,72,72,108,108,108,144,144,144},
		    					{80,80,80,120,120,120,160,160,160},
		    					{88,88,88,132,132,132,176,176,176},
		    					{96,96,96,144,144,144,192,192,192},
		    					{104,104,104,156,156,156,208,208,-1},
		    					{112,112,112,168,168,168,224,224,-1},
		    					{120,120,120,180,180,180,240,240,-1},
		    					{128,128,128,192,192,192,256,256,-1}
		    				   };
			// Heights above 256, the largest in the table, are searched as 256 so a tall request
			// can still match.
			int nSearchDotHeight = nDotHeight;
			if(nSearchDotHeight > 256)
				nSearchDotHeight = 256;
			
			// A cell is taken when its width fits within nDotWidth, is at least the best width so
			// far, and its height is at least the requested height. Rows run from 13 down to 0, so
			// on equal widths the smaller module size found later wins. For 24 by 100, row 2 first
			// picks width 90, then row 0 column 2 (width 96) replaces it: module size 3, sizes 8
			// and 32.
			for(int i = 13; i > -1;i--) {
				for (int j=0; j < 9; j++) {
					if(nDotWidth >= aWidths[i][j] && aWidths[i][j] > 0 && aWidths[i][j] >= jSelectedWidth && aHeights[i][j] >= nSearchDotHeight  ) {
						tempModSize = i + 3;
						nD1 = aRectSizesD1[j];
						nD2 = aRectSizesD2[j];
						iSelected = i;
						jSelected = j;
						iSelectedHeight = aHeights[i][j];
						jSelectedWidth = aWidths[i][j];
						dc.trace(32,"....getSequencePrintDataMatrixBarCode iSelected:" + iSelected);
						dc.trace(32,"....getSequencePrintDataMatrixBarCode jSelected:" + jSelected);
						dc.trace(32,"....getSequencePrintDataMatrixBarCode iSelectedHeight:" + iSelectedHeight);
						dc.trace(32,"....getSequencePrintDataMatrixBarCode jSelectedWidth:" + jSelectedWidth);
					}
				}
			}
			
			bModSize = (byte)(tempModSize & 0xff);
			nPrintHeightSize = nD1;
			nPrintWidthSize = nD2;
			
			 // If no cell matched, tempModSize is still -1 and an empty array is returned. This
			 // happens, for example, with a width under 54 dots, the smallest usable width.
			 if(tempModSize < 0) {
				 return aRC;
			 } 
		}

		dc.trace(32,"..getSequencePrintDataMatrixBarCode nDotHeight:" + nDotHeight);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode nDotWidth:" + nDotWidth);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintHeightSize:" + nPrintHeightSize);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode nPrintWidthSize:" + nPrintWidthSize);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode bModSize:" + bModSize);
		dc.trace(32,"..getSequencePrintDataMatrixBarCode bModType:" + bModType);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode iSelected:" + iSelected);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode jSelected:" + jSelected);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode iSelectedHeight:" + iSelectedHeight);
	    dc.trace(32,"..getSequencePrintDataMatrixBarCode jSelectedWidth:" + jSelectedWidth);

		if (bAllowAlignment)
		{
			// -1, -2 and -3 pass through. Any other value is sent as -1, which getStationAlignment
			// turns into the default 0x00.
			switch (nAlignment)
			{
			case -3:
			case -2:
			case -1:
				buf.addData(getStationAlignment(nStn, nAlignment));
				break;
			default:							// character point size is an implicit alignment
				buf.addData(getStationAlignment(nStn, -1));
				break;
			}
		}

		String temp = "";
		byte[] byteTemp;
		// module size
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte) 0x03,(byte)0x00,(byte)0x36,(byte)0x43,bModSize};

		// The last byte is the module size: 4 for squares, i + 3 from the search for rectangles.
		buf.addData(byteTemp);
		byte bD1, bD2;

		// Squares send the same size twice. Rectangles send nD1 then nD2, for example 8 and 32 in
		// the case above.
		if(bSquare) {
		  bD1 = (byte)(nPrintWidthSize & 0xff);
		  bD2 = (byte)(nPrintWidthSize & 0xff);
		}else {
			 bD1 = (byte)(nPrintHeightSize & 0xff);
			  bD2 = (byte)(nPrintWidthSize & 0xff);
		}
		
		
		
		// symbol type and size
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte) 0x05,(byte)0x00,(byte)0x36,(byte)0x42, bModType,bD1,bD2};
		buf.addData(byteTemp);
		// save data
		int k = aData.length + 3;
		// The store command's length counts the data plus 3 and is sent low byte first. 300 data
		// bytes give 303, so pl = 47 and ph = 1.
		byte ph = (byte)( k /  256 );
		byte pl = (byte)( k %  256 );
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, pl, ph,(byte)0x36,(byte)0x50,(byte)0x30};
		buf.addData(byteTemp);
		buf.addData(aData);
		// print barcode
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte)0x03,(byte)0x00,(byte)0x36,(byte)0x51,(byte)0x30};
		buf.addData(byteTemp);
		
		// Alignment goes back to the default after the symbol, so a centre or right setting does
		// not carry over to what is printed next.
		if ( bAllowAlignment )
			buf.addData(getStationAlignment(nStn, -1));
			

		aRC = buf.removeData();
		
		dc.traceData(128, "-getSequencePrintDataMatrixBarCode()", aRC);
		return aRC;
	}//MatrixBarCode
     
	/**
	 * Uses the same command layout as the Data Matrix builder, but with 0x31 instead of 0x36 as
	 * the sixth byte. Module size and error correction come straight from the caller, with no
	 * range check.
	 */
	public byte[] getSequencePrintQRBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight,
			int nDotWidth, int nAlignment, int qrErrCorrectionLevel, int qrModSize)
	{

		byte[] aRC = new byte[0];                    
		
		ByteBuffer buf = new ByteBuffer(44 + aData.length);

		// Alignment is chosen as in the Data Matrix path. This builder adds no alignment sequence
		// after the symbol.
		switch (nAlignment)
		{
		case -3:
		case -2:
		case -1:
			buf.addData(getStationAlignment(nStn, nAlignment));
			break;
		default:						// character point size is an implicit alignment
			buf.addData(getStationAlignment(nStn, -1));
			break;
		}

		String temp = "";
		byte[] byteTemp;
		// Initialize Function and Header
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte) 0x04,(byte)0x00,(byte)0x31,(byte)0x41,(byte)0x32,(byte)0x00};

		buf.addData(byteTemp);
		// Set Module Size
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte) 0x03,(byte)0x00,(byte)0x31,(byte)0x43,(byte)qrModSize};
		// qrModSize is cast to a byte, so only its low 8 bits are sent.
		buf.addData(byteTemp);
		// Set Error Correction Level
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte) 0x03,(byte)0x00,(byte)0x31,(byte)0x45,(byte)(0x30 + (byte)qrErrCorrectionLevel)};
		// Error correction is sent as 0x30 plus the level, so level 1 sends 0x31.
		buf.addData(byteTemp);
		
		// Save Data
		int k = aData.length + 3;
		// As in the Data Matrix builder, the length is data plus 3, split into low and high bytes:
		// 20 data bytes give pl = 23 and ph = 0.
		byte ph = (byte)( k /  256 );
		byte pl = (byte)( k %  256 );
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, pl, ph,(byte)0x31,(byte)0x50,(byte)0x30};
		buf.addData(byteTemp);
		buf.addData(aData);
		
		// print barcode
		byteTemp = new byte[]{(byte)0x1D,(byte)0x28, (byte)0x6B, (byte)0x03,(byte)0x00,(byte)0x31,(byte)0x51,(byte)0x30};
		
		
		buf.addData(byteTemp);
		
		aRC = buf.removeData();
		
		return aRC;
	}//QRBarCode
	
	public byte[] getSequencePrintGS1Databar(int nStn, byte[] aData, int nSymbology, int nDotHeight,
			int nDotWidth, int nAlignment, int nTextPos, int nRotation)
	{
		byte[] aRC;
		
		
		// determine printer specific paramaters for the input bar code
		byte byteResult[][] = getHeightWidthBytes(nDotHeight, nDotWidth, nSymbology);
		byte aDotWidth[] = byteResult[1];
		byte aBarcodeRot[] = null;
		byte aResetRot[] = null;
		byte aTextPos[];
		byte aTextTerm[];
		byte aTextCompress[];
		byte aTextDeCompress[];
		byte [][]aByteResult = getRotationBytes(nRotation);
		aBarcodeRot = aByteResult[0];
		aResetRot = aByteResult[1];
		// Shifts the position code so -11 becomes 0, -12 becomes 1 and -13 becomes 2, matching the
		// case labels below. Any other input matches no case, and then only the leading alignment
		// is produced.
		nTextPos = (-11) - nTextPos;
		aByteResult = getTextBytes(nTextPos);
		aTextPos = aByteResult[0];
		aTextTerm = aByteResult[1];
		aTextCompress = aByteResult[2];
		aTextDeCompress = aByteResult[3];
   
		byte[] aBarCode = {(byte)0x1D, (byte)0x6B, (byte)0x51};
		byte[]aZeroByte = {(byte)0};
				
		// A symbology outside 131 to 134 keeps the initial 0x51, the same as 131.
		switch (nSymbology)
		{
		case 131:
			aBarCode[2] = (byte)0x51; 
			break;
		case 132: 
			aBarCode[2] = (byte)0x56;
			break;
		case 133:
			aBarCode[2] = (byte)0x53;
			break;
		case 134: 		   
			aBarCode[2] = (byte)0x54;
			break;
		default:
			break;
		}		
		//build all the optional parts, then plug into aRC
		//aAlign can be set to be a trailing part to define the post barcode alignment or 
		//it can be set to be the preceding alignment for the text
		//aResetAlign is defined in the case where aAlign is trailing and text is pre-barcode

		byte[] aStationAlignment;
		byte[] aResetAlign;
		byte[] aTextPadLeft;
		byte[] aTextPadRight;
		// The four parts are: alignment before the text, reset to default, padding before the
		// text, and padding after it. Padding depends on symbology and nDotWidth.
		aByteResult = getAlignmentBytes(nStn, nAlignment, nSymbology, nDotWidth);
		aStationAlignment = aByteResult[0];
		aResetAlign = aByteResult[1];
		aTextPadLeft = aByteResult[2];
		aTextPadRight = aByteResult[3];
	
		
		//Constructing the string in the 3 possible ways to account for alignment/position
		ByteBuffer buf = new ByteBuffer(8 + aData.length + aBarcodeRot.length + aResetRot.length + 
				aTextPos.length + aTextCompress.length + aStationAlignment.length + 
				aTextPadLeft.length + aData.length + aTextPadRight.length + aTextTerm.length +
				aTextDeCompress.length + aResetAlign.length + aDotWidth.length);
       
		// Every layout starts with this alignment, even case 0. Cases 1 and 2 set it again through
		// aStationAlignment just before the text.
		buf.addData(getStationAlignment(nStn, nAlignment));
			
		// In each case the symbol is the width part, rotation start, header, data and one 0x00
		// byte, followed by the rotation reset. The readable text is aData again, compressed,
		// padded and ended with 0x0A.
		switch (nTextPos)
		{
		case 0:		// no text
			buf.addData(aDotWidth);	
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData);
			buf.addData(aZeroByte);	
			buf.addData(aResetRot);
			break;
			
		// Alignment is reset only at the end, so the symbol prints with the same alignment as the
		// text above it.
		case 1:		// text above
			buf.addData(aTextCompress);	
			buf.addData(aStationAlignment);
			buf.addData(aTextPadLeft);
			buf.addData(aData);
			buf.addData(aTextPadRight);
			buf.addData(aTextTerm); 
			buf.addData(aTextDeCompress);
			buf.addData(aDotWidth);	
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData);	
			buf.addData(aZeroByte);	
			buf.addData(aResetRot);
			buf.addData(aResetAlign); 
			break;
			
		// The symbol comes first; the text then gets its own alignment and padding, and the final
		// reset returns to the default.
		case 2:		// text below
			buf.addData(aDotWidth);	
			buf.addData(aBarcodeRot);
			buf.addData(aBarCode);
			buf.addData(aData); 
			buf.addData(aZeroByte);	
			buf.addData(aResetRot); 
			
			buf.addData(aTextCompress);	
			buf.addData(aStationAlignment);
			buf.addData(aTextPadLeft);
			buf.addData(aData);
			buf.addData(aTextPadRight);
			buf.addData(aTextTerm); 
			buf.addData(aTextDeCompress);
			buf.addData(aResetAlign);
			break;
		}	
		aRC = buf.removeData();
		
		return aRC;
	}

	/**
	 * Returns {height part, width part}. Height is capped at 255 first, so its byte never wraps.
	 * Width is not capped and is sent as its low 8 bits. For 131 to 134 the height part is empty,
	 * and the width part is a nine-byte sequence holding the width at indices 2 and 5.
	 */
	public byte[][] getHeightWidthBytes(int nDotHeight, int nDotWidth, int nSymbology) {
		//Height/Width
		//Set the barcode height and width here, but do not change the font height and width.
		byte [][] byteResult = {new byte[0],new byte[0]};
		if ( nDotHeight > 255 ) nDotHeight = 255;
		if(nSymbology == 131 || nSymbology == 132 || 
				nSymbology == 133 ||nSymbology ==  134){
			byteResult[0] = new byte[0];
			byteResult[1]= new byte[]{(byte)0x1D, (byte)0x71, (byte)(nDotWidth & 0xff), (byte)0, (byte)0, (byte) (nDotWidth & 0xff), (byte) 22, (byte) 25, (byte)0};
		}else{
			byteResult[0] = new byte[]{(byte)0x1D, (byte)0x68, (byte)(nDotHeight & 0xff)};
			byteResult[1] = new byte[]{(byte)0x1D, (byte)0x77, (byte)(nDotWidth & 0xff)};
		}
		return byteResult;
	}

	/**
	 * Returns {start, reset}. 257 and 258 share the same reset, and 259 has its own. Any other
	 * value gives two empty arrays, so callers can add both parts without checking.
	 */
	public byte[][] getRotationBytes(int nRotation) {
		byte [][] byteResult = {new byte[0],new byte[0]};
		switch (nRotation)
		{
		case 257:		// rotate 90 degrees
			byteResult[0] = new byte[]{(byte)0x1B, (byte)0x56, (byte)0x01};
			byteResult[1]= new byte[]{(byte)0x1B, (byte)0x56, (byte)0x00};
			break;
		case 258:		// rotate 270
			byteResult[0] = new byte[]{(byte)0x1B, (byte)0x12};
			byteResult[1] = new byte[]{(byte)0x1B, (byte)0x56, (byte)0x00};
			break;
		case 259:		// upside down
			byteResult[0] = new byte[]{(byte)0x1B, (byte)0x7B, (byte)0x01};
			byteResult[1] = new byte[]{(byte)0x1B, (byte)0x7B, (byte)0x00};
			break;
		default:
			byteResult[0] = new byte[0];
			byteResult[1] = new byte[0];
			break;
		}
		return byteResult;
	}
	
	/**
	 * Returns {alignment, reset to default, padding before text, padding after text}. Index 1 is
	 * always the -1 sequence. Index 0 stays empty only when nAlignment is 0, though the default
	 * branch below may still replace it.
	 */
	public byte[][] getAlignmentBytes(int nStn, int nAlignment, int nSymbology, int nDotWidth) {
		byte [][] byteResult = {new byte[0],new byte[0],new byte[0],new byte[0]};
		byteResult[1] = getStationAlignment(nStn, -1);
		
		if(nAlignment != 0) {
			byteResult[0] = getStationAlignment(nStn, nAlignment);
		}
		
		switch (nAlignment)
		{
		// For right alignment the text is preceded by one 0x00 byte and followed by spaces (0x20).
		// The count depends on symbology and nDotWidth: 131 with width 4 gives 7 spaces, and 133
		// with width 5 gives 2. Other symbologies get two spaces.
		case -3:	// right
			byteResult[2] = new byte[]{(byte)0x00}; //at end of alignment command for text!
			if(nSymbology == 131){
				switch (nDotWidth){
				case 2: byteResult[3] = new byte[]{}; break;
				case 3: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break; 
				case 4: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				case 5: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				default: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;				
				}	
			}else if(nSymbology == 132){
				switch (nDotWidth){
				case 2: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				case 3: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				default: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;				
				}	
			}else if(nSymbology == 133){
				switch (nDotWidth){
				case 2: byteResult[3] = new byte[]{}; break;
				case 3: byteResult[3] = new byte[]{}; break;
				case 4: byteResult[3] = new byte[]{}; break;
				case 5: byteResult[3] = new byte[]{(byte)0x20, (byte)0x20}; break;
				default: byteResult[3] = new byte[]{}; break;			
				}	
			}else if(nSymbology ==  134){
				switch (nDotWidth){
				case 2: byteResult[3] = new byte[]{}; break;
				case 3: byteResult[3] = new byte[]{}; break;
				case 4: byteResult[3] = new byte[]{(byte)0x20}; break;
				default: byteResult[3] = new byte[]{}; break;			
				}
			}else {
				byteResult[3] = new byte[]{(byte)0x20, (byte)0x20};
			}
			break;
		// Centre uses two spaces before the text and 0x00 after, whatever the symbology or width.
		case -2:	// centre
			byteResult[2] = new byte[]{(byte)0x20, (byte)0x20};
			byteResult[3] = new byte[]{(byte)0x00}; //at end of alignment command for text!
			break;
		// Left mirrors the right case: the same space counts go before the text and 0x00 after.
		// The fallback for other symbologies is four spaces rather than two.
		case -1:	// left
			byteResult[3] = new byte[]{(byte)0x00};
			if(nSymbology == 131){
				switch (nDotWidth){
				case 2: byteResult[2] = new byte[]{}; break;
				case 3: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				case 4: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				case 5: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				default: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;				
				}	
			}else if(nSymbology == 132){
				switch (nDotWidth){
				case 2: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				case 3: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;
				default: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20}; break;				
				}	
			}else if(nSymbology == 133){
				switch (nDotWidth){
				case 2: byteResult[2] = new byte[]{}; break;
				case 3: byteResult[2] = new byte[]{}; break;
				case 4: byteResult[2] = new byte[]{}; break;
				case 5: byteResult[2] = new byte[]{(byte)0x20, (byte)0x20}; break;
				default: byteResult[2] = new byte[]{}; break;			
				}
			}else if(nSymbology ==  134){
				switch (nDotWidth){
				case 2: byteResult[2] = new byte[]{}; break;
				case 3: byteResult[2] = new byte[]{}; break;
				case 4: byteResult[2] = new byte[]{(byte)0x20}; break;
				default: byteResult[2] = new byte[]{}; break;			
				}
			}else {
				byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20};
			}
			break;
		// Any other nonzero value is sent as centre, with four spaces before the text and 0x00
		// after. 0 keeps index 0 empty.
		default:	// character point size is an implicit alignment
			byteResult[0] = nAlignment == 0  ? new byte[0] : getStationAlignment(nStn, -2);
			byteResult[2] = new byte[]{(byte)0x20, (byte)0x20, (byte)0x20, (byte)0x20};
			byteResult[3] = new byte[]{(byte)0x00};
			break;
			
		}
		return byteResult;
	}
	
	/**
	 * Returns {position, terminator, compress on, compress off}. The position part carries only
	 * the low byte of nTextPos, so callers pass the shifted value 0, 1 or 2, not the raw -11 to
	 * -13. A single 0x0A byte ends the readable text.
	 */
	public byte[][] getTextBytes(int nTextPos) {
		byte [][] byteResult = {new byte[0],new byte[0],new byte[0],new byte[0]};
		
		byteResult[0] = new byte[]{(byte)0x1D, (byte)0x48, (byte)(nTextPos & 0xff)};
		byteResult[1] = new byte[]{(byte)0x0A};
		byteResult[2] = new byte[]{(byte)0x1B,(byte)0x20, (byte)0x01};
		byteResult[3] = new byte[]{(byte)0x1B,(byte)0x20, (byte)0x00};
		return byteResult;
	}
	
	
	
	/**
	 * Chooses the builder by symbology: 203 is Data Matrix, 204 is QR, 131 to 134 are GS1 DataBar,
	 * and everything else takes the one-dimensional path below. iBC93ssSuppressOption and
	 * bCode128Auto affect only that last path.
	 */
	public byte[] getStationPrintBarCode(int nStn, byte[] aData, int nSymbology, int nDotHeight,
			int nDotWidth, int nAlignment, int nTextPos, int nRotation, int qrErrCorrectionLevel, 
		    int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto)
	{
		dc.traceData(16, "+getStationPrintBarCode776(%d, %d, %d, %d, %d, %d, %d, %d, %d, %d)",
				new Object[]{new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight),
				new Integer(nDotWidth), new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation),
				new Integer(qrErrCorrectionLevel), new Integer(qrModSize), new Integer(iBC93ssSuppressOption)}, aData);

		byte[] aRC;
		
		if (nSymbology==203) {
			aRC = getSequencePrintDataMatrixBarCode(nStn,aData,nSymbology, nDotHeight, nDotWidth, nAlignment);

		} else if (nSymbology==204) {
			aRC = getSequencePrintQRBarCode(nStn,aData,nSymbology, nDotHeight, nDotWidth, nAlignment,qrErrCorrectionLevel,qrModSize);
		
		} else if(nSymbology == 131 || nSymbology == 132 || 
            nSymbology == 133 ||nSymbology ==  134){
			aRC = getSequencePrintGS1Databar(nStn, aData, nSymbology, nDotHeight, nDotWidth, nAlignment,
					nTextPos, nRotation);
		}else {   
		
		// A height of zero or less returns an empty array.
		if (nDotHeight <= 0)
			aRC = new byte[0];
		else
		{
			// Station 2 triples the height before the 255 cap. 80 becomes 240, while 100 becomes
			// 300 and is sent as 255.
			if (nStn==2)
				nDotHeight *= 3;
			byte byteResult[][] = getHeightWidthBytes(nDotHeight, nDotWidth, nSymbology);
			byte aDotHeight[] = byteResult[0];
			byte aDotWidth[] = byteResult[1];

			// GS k
			byte[] aBarCode = {(byte)0x1D, (byte)0x6B, (byte)0x41, (byte)0x00};
			// The default header is four bytes: type 0x41 plus a length byte. The switch changes
			// the type. 120, 220 and 320 replace it with a three-byte header that has no length
			// byte, and unlisted symbologies keep 0x41.
			boolean bNullTerminated = false;
			
			switch (nSymbology)
			{
			case 102:
				aBarCode[2] = 0x42;
				break;
			case 103:
				aBarCode[2] = 0x44;
				break;
			case 104:
				aBarCode[2] = 0x43; 
				break;
			case 106:
				aBarCode[2] = 0x46; 
				break;
			case 107:
				aBarCode[2] = 0x47;
				break;
			case 108:
				aBarCode[2] = 0x45;
				break;
			case 109:
				aBarCode[2] = 0x48;
				break;
			case 110:
				aBarCode[2] = 0x49;
				break;
			case 120:
			case 220:
				aBarCode = new byte[]{(byte)0x1D, (byte)0x6B, (byte)0x5B}; 
				bNullTerminated = true;
				break;
			// 123 gives 0x4A when bCode128Auto is set and otherwise 0x49, the same type byte as
			// 110.
			case 123:
				if (bCode128Auto)
					aBarCode[2] = (byte)0x4A; //code128aut
				else
					aBarCode[2] = (byte)0x49; //code128
				break;
			case 201:
				aBarCode[2] = 0x4b;
				break;
			case 320:
				aBarCode = new byte[]{(byte)0x1D, (byte)0x6B, (byte)0x5C};
				bNullTerminated = true;
				break;
			case 420:
				aBarCode[2] = 0x4E;
				break;
			default:
				break;
			}
			// The length byte is aData.length & 0xFF.
			if (!bNullTerminated)
			{
				// set the data length explicitly
				aBarCode[3] = (byte)(aData.length & 0xFF);
			}
			byte[] aAlign;
			byte[] aResetAlign;
			byte[] aTextPadLeft;
			byte[] aTextPadRight;
			byte[] aTextCodePage = {(byte)0x1B, (byte)0x74, 0};
			byte[] aTextCodePageRestore = {(byte)0x1B, (byte)0x74, 0};

			byte [] aByteResult[] = getAlignmentBytes(nStn, nAlignment, nSymbology, nDotWidth);
			aAlign = aByteResult[0]; 
			aResetAlign = aByteResult[1]; 
			aTextPadLeft = aByteResult[2];
			aTextPadRight = aByteResult[3];
			
			// Keeps the caller's position, because nTextPos is overwritten below and the suppress
			// branch needs the original to choose its layout.
			int saveTextPos = nTextPos;
			// With suppression on symbology 109, the printer is sent position 0 after the shift
			// below. The readable text is then added from aData by the branch further down.
			if ((iBC93ssSuppressOption==1)	&& (nSymbology == 109))
			{
				nTextPos = (-11);  //the printer itself prints no text with the barcode
			}
			// Same shift as the GS1 DataBar path: -11 becomes 0, -12 becomes 1, -13 becomes 2.
			nTextPos = (-11) - nTextPos;
			aByteResult = getTextBytes(nTextPos);
			byte [] aTextPos = aByteResult[0];
			byte [] aTextTerm = aByteResult[1];
			byte [] aTextCompress = aByteResult[2];
			byte [] aTextDeCompress = aByteResult[3];

			byte []aByteResultfpos[] = getRotationBytes(nRotation);
			byte [] aBarcodeRot = aByteResultfpos[0];
			byte [] aResetRot = aByteResultfpos[1];
			if ((iBC93ssSuppressOption==1)	&& (nSymbology == 109))
			{
				//Constructing the string in the 3 possible ways to account for alignment/position
				ByteBuffer buf = new ByteBuffer(aTextCompress.length + 
						aAlign.length + aTextPadLeft.length + aData.length + aTextPadRight.length + aTextTerm.length + aTextDeCompress.length + 
						aAlign.length + 
						aDotWidth.length+aDotHeight.length + aTextPos.length + aBarcodeRot.length + aBarCode.length + aData.length + aResetRot.length + aResetAlign.length);

				// saveTextPos -13 sends the symbol then the text, -11 sends the symbol only, and
				// any other value sends the text then the symbol. aAlign is repeated before both
				// text and symbol so each gets the requested alignment.
				switch (saveTextPos)
				{
				case -13:	// text below
					buf.addData(aAlign);
					buf.addData(aDotWidth);		
					buf.addData(aDotHeight);	
					buf.addData(aBarcodeRot);
					buf.addData(aTextPos);
					buf.addData(aBarCode);
					buf.addData(aData); 
					buf.addData(aResetRot); 
					buf.addData(aAlign);
					buf.addData(aTextCompress);	
					buf.addData(aTextPadLeft);
					buf.addData(aData);
					buf.addData(aTextPadRight);
					buf.addData(aTextTerm); 
					buf.addData(aTextDeCompress);
					buf.addData(aResetAlign);

					aRC = buf.removeData();
					break;
				case -11:	// no text
					buf.addData(aAlign);
					buf.addData(aDotWidth);		
					buf.addData(aDotHeight);	
					buf.addData(aBarcodeRot);
					buf.addData(aTextPos);			//nTextPos is zero for Text_none
					buf.addData(aBarCode);
					buf.addData(aData);
					buf.addData(aResetRot);	
					buf.addData(aResetAlign);
					
					aRC = buf.removeData();
					break;
				default:	// text above
					buf.addData(aAlign);
					buf.addData(aTextCompress);	
					buf.addData(aTextPadLeft);
					buf.addData(aData);
					buf.addData(aTextPadRight);
					buf.addData(aTextTerm); 
					buf.addData(aTextDeCompress);

					//to align the barcode on right or left of receipt
					buf.addData(aAlign);
					buf.addData(aDotWidth);		
					buf.addData(aDotHeight);	
					buf.addData(aBarcodeRot);
					buf.addData(aTextPos);			//nTextPos is zero for Text_none
					buf.addData(aBarCode);
					buf.addData(aData);
					buf.addData(aResetRot);	
					buf.addData(aResetAlign);

					aRC = buf.removeData();
					break;
				}
			}
			else
			{
				

				// Without suppression, the printer places any readable text itself through
				// aTextPos, so no padding or text parts are added.
				ByteBuffer buf = new ByteBuffer(
						aAlign.length + aDotWidth.length + aDotHeight.length + aTextPos.length + aBarcodeRot.length + aBarCode.length + aData.length + aResetRot.length + aResetAlign.length);
				
					buf.addData(aAlign);
					buf.addData(aDotWidth);		
					buf.addData(aDotHeight);	
					buf.addData(aBarcodeRot);
					buf.addData(aTextPos);
					buf.addData(aBarCode);
					buf.addData(aData); 
					buf.addData(aResetRot); 
					buf.addData(aResetAlign);
					aRC = buf.removeData();
			}
		}
		}
		dc.traceData(128, "-getStationPrintBarCode()", aRC);
		return aRC;
	}
	public byte[] getStationRotation(int nStn, int nRotation)
	{
		dc.trace(16, "+getStationRotation(%d)", new Object[]{new Integer(nRotation)});
		byte [] aRC;
		// 257, 258 and 259 send the same start bytes as getRotationBytes. 1 sends both reset
		// sequences that getRotationBytes uses, so either rotation is cleared. Any other value
		// returns an empty array.
		switch (nRotation)
		{
		case 257: 	// rotate 90
			aRC = new byte[]{(byte)0x1B, (byte)0x56, (byte)0x01};
			break;
		case 258:	// rotate 270
			aRC = new byte[]{(byte)0x1B, (byte)0x12};
			break;
		case 259:	// upside down
			aRC = new byte[]{(byte)0x1B, (byte)0x7B, (byte)0x01};
			break;
		case 1:	// no rotation
			aRC = new byte[]{(byte)0x1B, (byte)0x56, (byte)0x00, (byte)0x1B, (byte)0x7B, (byte)0x00};
			break;
		default:	// invalid
			aRC = new byte[0];
			if (nRotation != 1)
				dc.trace(33554432, "getStationRotation: invalid rotation specified");
			break;
		}
		dc.traceData(128, "-getStationRotation()", aRC);
		return aRC;
	}
	public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData)
	{
		dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)",
				new Object[]{new Integer(nStn), new Integer(nFirst), new Integer(nLast)}, aData);
		// The result is empty for every station, range and data.
		byte [] aRC = new byte[0];
		dc.trace(33554432, "getStationSetUserDefinedChar: not supported");
		dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);
		return aRC;
	}
	
	public byte[] getWriteFlashMemory(byte nArea)
	{
		dc.trace(16, "+getWriteFlashMemory(%d)", new Object[]{new Byte(nArea)});
		// nArea is sent unchanged as the third byte.
		byte [] aRC = {(byte)0x1D, (byte)0x22, nArea};
		dc.traceData(128, "-getWriteFlashMemory()", aRC);
		return aRC;
	}
	
	/**
	 * Index 32 reports 10 response bytes through responseLen[0] when responseLen is not null.
	 */
	public byte[] getImagerStatus(int [] responseLen)
	{
		// entry 32 of the simple sequences: send data to processing area
		return getSimpleSequence(32, responseLen);
	}
	
	public byte[] getScanImage(int    nImgTransmit, 
            				 int	nDocEntryPoint,
            				 int	nImgTransmitSide,
            				 int	 nSavedGray,
            				 int	 nTransmitFormat,
            				 int	 nDualChannel)
	{
		dc.trace(16, "+getScanImage(%d, %d, %d, %d, %d, %d)",
				new Object[]{new Integer(nImgTransmit),
				new Integer(nDocEntryPoint),
				new Integer(nImgTransmitSide),
				new Integer(nSavedGray),
				new Integer(nTransmitFormat),
				new Integer(nDualChannel)});
		
		byte [] aRC;
		// Two commands in one array: the first carries nDualChannel and a 0 byte, the second the
		// transmit, entry point and side values. Each value is cast to a byte with no range check.
		aRC = new byte[]{(byte)0x1D, (byte)0xB1, (byte) nDualChannel, (byte)0,
				(byte)0x1D, (byte)0xB8, (byte) nImgTransmit, (byte) nDocEntryPoint, (byte) nImgTransmitSide}; 
		dc.traceData(128, "-getScanImage()", aRC);
		return aRC;
	}
	
	public byte[] getTransmitImage(int    nImgTransmitSide, 
            				 int	 nMarkForDeletion,
            				 int	 nImageFormat,
            				 int	 nFileIndex,
            				 int     nBlockFactor)
	{
		
		dc.trace(16, "+getTransmitImage(%d, %d, %d, %d, %d)",
				new Object[]{new Integer(nImgTransmitSide),
				new Integer(nMarkForDeletion),
				new Integer(nImageFormat),
				new Integer(nFileIndex),
				new Integer(nBlockFactor)});
		
		// Both 16-bit values are sent high byte first: a file index of 0x0102 gives 0x01 then
		// 0x02. Bits above 16 are dropped by the byte casts.
		byte nBlockFactor1 = (byte) (nBlockFactor >> 8);
		byte nBlockFactor2 = (byte) (nBlockFactor & 0xff);
		byte nFileIndex1 = (byte) (nFileIndex >> 8);
		byte nFileIndex2 = (byte) (nFileIndex & 0xff);
		
		byte [] aRC;
		aRC = new byte[]{(byte)0x1D, (byte)0xB9, (byte) nImgTransmitSide, (byte) nMarkForDeletion,
						 (byte) nImageFormat, nFileIndex1, nFileIndex2, nBlockFactor1, nBlockFactor2}; 
						 
		dc.traceData(128, "-getTransmitImage()", aRC);
		return aRC;
		
	}
	public byte[] getScanEject(int nEject)
	{
		dc.trace(16, "+getScanEject(%d)",
				new Object[]{new Integer(nEject)});
		// nEject is cast to a byte, keeping its low 8 bits.
		byte [] aRC = new byte[]{(byte)0x1D, (byte)0xBA, (byte) nEject};
		dc.traceData(128, "-getScanEject()", aRC);
		return aRC;       
	}
	
	public byte[] getAttachTags()
	{
		dc.trace(16, "+getAttachTag()");
				
		byte [] aRC = new byte[]{(byte)0x1D, (byte)0xB6};
		dc.traceData(128, "-getAttachTag()", aRC);
		return aRC;       
	}
	
	protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen)
	{
		dc.trace(16, "+getSimpleSequence776(%d)", new Object[]{new Integer(nEscSeq)});
		byte [] aRC;
		// Returns the table entry for nEscSeq. When anResponseLen is given, its response count
		// goes into element 0. An index at or past the table length returns an empty array and
		// stores 0.
		if (nEscSeq < aSimpleSeqs.length)
		{
			aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
			if(anResponseLen != null)
				anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
		}
		else
		{
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if(anResponseLen != null)
				anResponseLen[0] = 0;
		}
        if(dc.getEnabled())
        	dc.traceData(128, "-getSimpleSequence776(%d)",
        			new Object[]{new Integer(anResponseLen==null ? 0 : anResponseLen[0])}, aRC);		
		return aRC;		
	}
	
	protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen)
	{
		dc.trace(16, "+getSimpleStationSequence(%d, %d)", new Object[]{new Integer(nStn), new Integer(nEscSeq)});
		byte [] aRC;
		// nStn picks the row of aSimpleStnSeqs and must be 1 or 2, since row 0 is null. The bound
		// is that row's length, seven, and the response count is handled as in getSimpleSequence.
		if (nEscSeq < aSimpleStnSeqs[nStn].length)
		{
			aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
			if(anResponseLen != null)
				anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
		}
		else
		{
			dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
			aRC = new byte[0];
			if(anResponseLen != null)
				anResponseLen[0] = 0;
		}
        if(dc.getEnabled())
        	dc.traceData(128, "-getSimpleStationSequence(%d)",
        			new Object[]{new Integer(anResponseLen==null ? 0 : anResponseLen[0])}, aRC);		
		return aRC;		
	}
	
}
