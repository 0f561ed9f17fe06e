package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.posprinter.PrinterCapabilities;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationCapabilities;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationDefaultMetrics;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.models.posprinter.StatusBitTest;
import com.bradalor.javapos.models.posprinter.StatusDecoder;

public class Data799
{
	/**
	 * Buffered status decoder with no query or response bytes. Each StatusBitTest pairs a status
	 * flag with a reply byte index, a bit mask and the value to compare against.
	 */
	private static final StatusDecoder gBufferedStatusDecoder =
	new StatusDecoder(
		false, null, null, 0x03000130,
		new StatusBitTest[]{
			new StatusBitTest(0x00000020, 0, (byte)0x01, (byte)0x01),
			new StatusBitTest(0x00000100, 0, (byte)0x02, (byte)0x02),
			new StatusBitTest(0x00000010, 0, (byte)0x04, (byte)0x04),
			new StatusBitTest(0x00040000, 0, (byte)0x08, (byte)0x08),
			new StatusBitTest(0x01000000, 1, (byte)0x01, (byte)0x00),
			new StatusBitTest(0x02000000, 1, (byte)0x02, (byte)0x00)
		}
		);

	/**
	 * Real-time decoder that sends four 0x93 queries and expects a 0x12 with each. Its tests read
	 * reply bytes 0 to 3, one for each query.
	 */
	private static final StatusDecoder gRTCStatusDecoder =
	new StatusDecoder(
		true, new byte[]{ (byte)0x93,(byte)0x93,(byte)0x93,(byte)0x93 }, new byte[]{ 0x12,0x12,0x12,0x12 }, 0x03F80FF0,
		new StatusBitTest[]{
			new StatusBitTest(0x01000000, 0, (byte)0x04, (byte)0x00),
			new StatusBitTest(0x02000000, 0, (byte)0x04, (byte)0x00),
			new StatusBitTest(0x00000100, 1, (byte)0x04, (byte)0x04),
			new StatusBitTest(0x00020000, 2, (byte)0x04, (byte)0x04),
			new StatusBitTest(0x00040000, 2, (byte)0x08, (byte)0x08),
			new StatusBitTest(0x00100000, 2, (byte)0x20, (byte)0x20),
			new StatusBitTest(0x00010000, 2, (byte)0x40, (byte)0x40),
			new StatusBitTest(0x00000020, 3, (byte)0x08, (byte)0x08),
			new StatusBitTest(0x00000010, 3, (byte)0x40, (byte)0x40)
		}
		);

	/**
	 * Options query: a single 0x90 byte. If bit 0x02 of reply byte 0 is set, flag 0x00000004
	 * (raster graphics) is reported.
	 */
	private static final StatusDecoder gOptionsDecoder =
	new StatusDecoder(
		true, new byte[]{ (byte)0x90 }, new byte[]{ (byte)0x00 }, 0x00,
		new StatusBitTest[] {
			new StatusBitTest(0x00000004, 0, (byte)0x02, (byte)0x02)  // Raster graphics
		}
		);

	/*-------------------------------------------------------------------------------------*\
	| Name: create799PrinterData
	| Function: Creates a 799 PrinterData object
	| Parameter(s): boolean bUseColorPOS = true if we're set-up for a Color POS unit (Jagwar
	|               with USB connection to the printer driving it)
	| Return(s): PrinterData = configured PrinterData object
	| Preconditions: none
	| Postconditions: none
	\*-------------------------------------------------------------------------------------*/
	public static final PrinterData create799PrinterData (boolean bUseColorPOS)
	{
		// In the code page list, the position of each entry is the index given in its comment, so
		// keep the order when adding or removing pages.
		return (
				new PrinterData(
						new PrinterCapabilities(
								0x01,								// flags
								new int[]{ 3, 2, 6, 998, 0, 1, 3800 },	// numeric parms
								new int[][]{							// list parms
									{
										437,				// 0. USA
										850,				// 1. Multilingual
										852,				// 2. Latin II
										860,				// 3. Portugese
										863,				// 4. Canadian-French
										865,				// 5. Norweigan
										858,				// 6. Euro
										866,				// 7. Russian
										1252,				// 8. Windows-1252
										862,				// 9. Israeli
										737,				// 10. Greek
										101,				// 11. Turkish
										857,				// 12. Turkish
										1251,				// 13. Cyrilic
										1255,				// 14. Hebrew
										1048,				// 15. Russian
										1256,				// 16. Arabic
										1250,				// 17. Latin II
										28591,				// 18. ISO 8859-1
										28592,				// 19. ISO 8859-2
										28599,				// 20. ISO 8859-9
										28605,				// 21. ISO 8859-15
										864,				// 22. PC Arabic
										720,				// 23. PC Arabic
										1254,				// 24. Turkish
										28596,				// 25. ISO 8859-6
										10,					// 26. Michigan-Ottawa
										775,				// 27. Baltic OEM
										1257,				// 28. Baltic
										28594,				// 29. Baltic
										197,				// 30. Scandinavian mapping
										997,				// 31. CESU-8
										998,				// 32. TPG-8
										999					// 33. UTF8
									}
								}
								),
								new EscapeSequences799(bUseColorPOS),
								new StationData[]{
									null,
									new StationData(
											1,
											new StationCapabilities(
													0xFDDF,								// flags
													new int[]{ 15, 48, 2, 8, 8, 0, 100 },	// numeric parameters
													new int[][]{							// list parameters
														{
															101,	// code39
															102,	// I2O5
															107,	// UPC-A
															103,	// UPC-E
															104,	// EAN-13
															106,	// code 128
															108,	// EAN-8
															109,	// GS1Databar
															110,	// GS1DataBar extended
															201,	// PDF417
															123,	// DataMatrix
															204,	// MaxiCode
															203,	// QRCode
															120,	// PPN
															131,	// BPI
															132,	// BBPS
															133,	// ILPAC
															134,	// CODA
		
														},
														// text and rotation units
														{ 0x2C, 0x38 }	// 44, 56 = points/inch and mm/dot
													}
											),
											new StationGraphicsInfo(
													bUseColorPOS ? 1 : 24,	// max. number of color values (1 means TFV graphics, not C-TFV)
													576,		// maximum graphic buffer width in pixels
													(byte)0x80,	// TIM capabilities
													0,			// TIM color .. only 1 color
													1,			// max. number of indexable bitmaps
													576,		// max. number of elements in raw data buffer
													1800,		// internal storage buffer
													bUseColorPOS ? new byte[]{0x1D,(byte)0x83} : new byte[]{0x1B,0x2A,0x21},		// prologue for tmb data
													new byte[]{0x1B,0x4A,0x18},		// prologue for raw (& BMP) data
													bUseColorPOS,
													new byte[]{0x16,0x05},			// set bitmap data
													!bUseColorPOS
											),
											new StationMetrics(
													new StationDefaultMetrics[]{
														new StationDefaultMetrics(
																0.125f,
																0.125f,
																0.125f,
																0.125f,
																0.480f,
																101,
																2,
																2,
																152,
																144,
																0,
																44,
																27,
																3,
																13,
																88,
																21,
																false),
														new StationDefaultMetrics(
																0.125f,
																0.125f,
																0.125f,
																0.125f,
																0.360f,
																101,
																8,
																8,
																152,
																144,
																0,
																56,
																27,
																3,
																10,
																88,
																21,
																true)
													}
											)
									),
									null
								},
								gBufferedStatusDecoder,
								gRTCStatusDecoder,
								gOptionsDecoder,
								(byte)0x93,		// RTC status query char
								(byte)0x12,		// RTC status response
								0,
								0,
								0,
								0,
								0
								));
	}
}
