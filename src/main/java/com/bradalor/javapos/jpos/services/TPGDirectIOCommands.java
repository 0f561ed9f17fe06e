/*
 * Defines the numeric command codes for direct IO on TPG devices, grouped by purpose: general
 * printer commands, firmware flash commands, diagnostics and tally counters, scanner settings, a
 * control panel command and GS1 DataBar barcode types. Each group has its own MIN/MAX pair marking
 * a code range, so a caller can route a code by checking which range it falls in. Interface fields
 * are implicitly public static final, so any class that implements this interface can use the
 * names unqualified. The codes are plain ints, and a few groups reuse the same numbers.
 */
package com.bradalor.javapos.jpos.services;

/**
 * Command codes for the TPG direct IO commands.
 */
public interface TPGDirectIOCommands
{

     /**
      * The general commands run from 1 to 5 inclusive, and the five codes below fill that range
      * with no gaps.
      */
     public static final int MIN_COMMAND    = 0x00000001;
     public static final int MAX_COMMAND    = 0x00000005;

     /***************************** Standard TPG Direct IO Commands **********************************/

     /**
      * Check the flip orientation of the check presented.
      */
     public static final int TPG_EXECUTE_CHECK_FLIP = 0x00000001;

     /**
      * Density used when printing downloaded bit images.
      */
     public static final int TPG_DOWNLOADED_BITIMAGE_DENSITY = 0x00000002;

     /**
      * Set the print speed.
      */
     public static final int TPG_SET_PRINT_SPEED = 0x00000003;

     /**
      * Get the print speed.
      */
     public static final int TPG_GET_PRINT_SPEED = 0x00000004;

     /**
      * Reset the printer.
      */
     public static final int TPG_RESET_PRINTER = 0x00000005;

    /***************************** Firmware Flash Commands **********************************/

    public static final int MIN_FLASH_COMMAND = 0x00000064;
    /**
     * The flash range is 100 to 110 (0x64 to 0x6e), and the eleven flash codes below fill it in
     * order.
     */
    public static final int MAX_FLASH_COMMAND = 0x0000006e;

    /**
     * Flash codes 100 to 107 share their numbers with GS1 symbology codes 0x64 to 0x6b further
     * down, so the number alone does not say which group a code belongs to.
     */
    public static final int TPG_ERASE_CHARLOGO_FLASH = 0x00000064;

    public static final int TPG_ERASE_USERDATA_FLASH = 0x00000065;

    public static final int TPG_LOAD_CHARS_TO_RAM = 0x00000066;

    public static final int TPG_LOAD_CHARS_TO_FLASH = 0x00000067;

    public static final int TPG_WRITE_TO_USERDATA = 0x00000068;

    public static final int TPG_READ_FROM_USERDATA = 0x00000069;

    /**
     * The extra leading zero in this literal does not change the value, which is 0x6a (106).
     */
    public static final int TPG_DEFINE_WATERMARK = 0x00000006a;

    public static final int TPG_TOGGLE_WATERMARK = 0x00000006b;

    /**
     * Request the result of the Flash write.
     */
    public static final int TRANSMIT_FLASH_STATUS = 0x0000006c;

    /**
     * Enable the user defined characters.
     */
     public static final int ENABLE_USER_DEFINED_CHARS = 0x0000006d;

    /**
     * Disable the user defined characters.
     */
     public static final int DISABLE_USER_DEFINED_CHARS = 0x0000006e;


    /**************************** Diagnostics Commands *****************************************/

    public static final int MIN_DIAGS_COMMAND = 0x000000c9;
    /**
     * The diagnostics range is 201 to 249 (0xc9 to 0xf9), which takes in the serial number codes
     * through SLIP_LINES_TALLY_RETURN.
     */
    public static final int MAX_DIAGS_COMMAND = 0x000000f9;

     /**
      * 0xc8 is 200, one below MIN_DIAGS_COMMAND, and the next two codes are 400 and 500, so none
      * of these three lies between the diagnostics MIN and MAX.
      */
     public static final int TPG_REMOTE_DIAGNOSTICS = 0x000000c8;

     public static final int TPG_REMOTE_DIAGNOSTICS_CLEAR = 0x00000190;

     public static final int TPG_REMOTE_DIAGNOSTICS_TONVRAM = 0x000001f4;

     /**
      * The serial number and class/model number codes each come in three steps: write to NVRAM,
      * write to NVRAM with a receipt verify, then return.
      */
     public static final int SERIALNO_WRITETO_NVRAM = 0x000000c9;
     public static final int SERIALNO_TONVRAM_RCPTVER = 0x000000ca;
     public static final int SERIALNO_RETURN = 0x000000cb;
     public static final int CLASS_MODELNO_WRITETO_NVRAM = 0x000000cc;
     public static final int CLASS_MODELNO_TONVRAM_RCPTVER = 0x000000cd;
     public static final int CLASS_MODELNO_RETURN = 0x000000ce;
     public static final int BOOT_FIRMWARE_PARTNO_RETURN = 0x000000cf;
     public static final int BOOT_FIRMWARE_CRC_RETURN = 0x000000d0;
     public static final int FLASH_FIRMWARE_PARTNO_RETURN = 0x000000d1;
     public static final int FLASH_FIRMWARE_CRC_RETURN = 0x000000d2;
     /**
      * Each tally group takes four consecutive codes in the order WRITETO_NVRAM, TONVRAM_RCPTVER,
      * CLEAR, RETURN. For example, the receipt lines codes are 211, 212, 213 and 214.
      */
     public static final int RECLINES_TALLY_WRITETO_NVRAM = 0x000000d3;
     public static final int RECLINES_TALLY_TONVRAM_RCPTVER = 0x000000d4;
     public static final int RECLINES_TALLY_CLEAR = 0x000000d5;
     public static final int RECLINES_TALLY_RETURN = 0x000000d6;
     public static final int KNIFECUT_TALLY_WRITETO_NVRAM = 0x000000d7;
     public static final int KNIFECUT_TALLY_TONVRAM_RCPTVER = 0x000000d8;
     public static final int KNIFECUT_TALLY_CLEAR = 0x000000d9;
     public static final int KNIFECUT_TALLY_RETURN = 0x000000da;
     public static final int SLIPCHAR_TALLY_WRITETO_NVRAM = 0x000000db;
     public static final int SLIPCHAR_TALLY_TONVRAM_RCPTVER = 0x000000dc;
     public static final int SLIPCHAR_TALLY_CLEAR = 0x000000dd;
     public static final int SLIPCHAR_TALLY_RETURN = 0x000000de;
     public static final int MICRREAD_TALLY_WRITETO_NVRAM = 0x000000df;
     public static final int MICRREAD_TALLY_TONVRAM_RCPTVER = 0x000000e0;
     public static final int MICRREAD_TALLY_CLEAR = 0x000000e1;
     public static final int MICRREAD_TALLY_RETURN = 0x000000e2;
     public static final int HOURS_ON_TALLY_WRITETO_NVRAM = 0x000000e3;
     public static final int HOURS_ON_TALLY_TONVRAM_RCPTVER = 0x000000e4;
     public static final int HOURS_ON_TALLY_CLEAR = 0x000000e5;
     public static final int HOURS_ON_TALLY_RETURN = 0x000000e6;
     public static final int BOOT_FIRMWARE_VERSION_RETURN = 0x000000e7;
     public static final int FLASH_FIRMWARE_VERSION_RETURN = 0x000000e8;
     public static final int FLASHCYCLES_TALLY_WRITETO_NVRAM = 0x000000e9;
     public static final int FLASHCYCLES_TALLY_TONVRAM_RCPTVER = 0x000000ea;
     public static final int FLASHCYCLES_TALLY_CLEAR = 0x000000eb;
     public static final int FLASHCYCLES_TALLY_RETURN = 0x000000ec;
     public static final int KNIFEJAMS_TALLY_WRITETO_NVRAM = 0x000000ed;
     public static final int KNIFEJAMS_TALLY_TONVRAM_RCPTVER = 0x000000ee;
     public static final int KNIFEJAMS_TALLY_CLEAR = 0x000000ef;
     public static final int KNIFEJAMS_TALLY_RETURN = 0x000000f0;
     public static final int COVEROPENINGS_TALLY_WRITETO_NVRAM = 0x000000f1;
     public static final int COVEROPENINGS_TALLY_TONVRAM_RCPTVER = 0x000000f2;
     public static final int COVEROPENINGS_TALLY_CLEAR = 0x000000f3;
     public static final int COVEROPENINGS_TALLY_RETURN = 0x000000f4;
     /**
      * 0xf5 (245) stands alone, with no write or verify code beside it, and its clear code is
      * 0x112 (274), defined further down.
      */
     public static final int MAX_TEMPERATURE_TALLY_RETURN = 0x000000f5;
     public static final int SLIP_LINES_TALLY_WRITETO_NVRAM = 0x000000f6;
     public static final int SLIP_LINES_TALLY_TONVRAM_RCPTVER = 0x000000f7;
     public static final int SLIP_LINES_TALLY_CLEAR = 0x000000f8;
     public static final int SLIP_LINES_TALLY_RETURN = 0x000000f9;

     /**
      * The barcode, receipt character and printer fault groups run from 250 to 261 (0xfa to
      * 0x105), which is above MAX_DIAGS_COMMAND (249).
      */
     public static final int BARCODES_PRINTED_TALLY_WRITETO_NVRAM = 0x000000fa;
     public static final int BARCODES_PRINTED_TALLY_TONVRAM_RCPTVER = 0x000000fb;
     public static final int BARCODES_PRINTED_TALLY_CLEAR = 0x000000fc;
     public static final int BARCODES_PRINTED_TALLY_RETURN = 0x000000fd;

     public static final int RECEIPT_CHARACTERS_TALLY_WRITETO_NVRAM = 0x000000fe;
     public static final int RECEIPT_CHARACTERS_TALLY_TONVRAM_RCPTVER = 0x000000ff;
     public static final int RECEIPT_CHARACTERS_TALLY_CLEAR = 0x00000100;
     public static final int RECEIPT_CHARACTERS_TALLY_RETURN = 0x00000101;

     public static final int PRINTER_FAULTS_TALLY_WRITETO_NVRAM = 0x00000102;
     public static final int PRINTER_FAULTS_TALLY_TONVRAM_RCPTVER = 0x00000103;
     public static final int PRINTER_FAULTS_TALLY_CLEAR = 0x00000104;
     public static final int PRINTER_FAULTS_TALLY_RETURN = 0x00000105;

     // CLEAR and TONVRAM codes are the RETURN code offset by 200 and 300
     public static final int PRINTER_DOTS_PRINTED_RETURN = 0x00000107;
     /**
      * For example, 0x107 is 263, so this code is 463 and the TONVRAM code below is 563.
      */
     public static final int PRINTER_DOTS_PRINTED_CLEAR = 0x00000107 + 200;
     public static final int PRINTER_DOTS_PRINTED_TONVRAM = 0x00000107 + 300;

     public static final int PRINTER_DOTS_PRINTED_CP_RETURN = 0x00000108;
     public static final int PRINTER_DOTS_PRINTED_CP_CLEAR = 0x00000108 + 200;
     public static final int PRINTER_DOTS_PRINTED_CP_TONVRAM = 0x00000108 + 300;

     public static final int PRINTER_PRINTED_HEAD_CHANGES_RETURN = 0x00000109;
     public static final int PRINTER_PRINTED_HEAD_CHANGES_CLEAR = 0x00000109 + 200;
     public static final int PRINTER_PRINTED_HEAD_CHANGES_TONVRAM = 0x00000109 + 300;

     public static final int PRINTER_LINES_PRINTED_CM_RETURN = 0x0000010a;
     public static final int PRINTER_LINES_PRINTED_CM_CLEAR = 0x0000010a + 200;
     public static final int PRINTER_LINES_PRINTED_CM_TONVRAM = 0x0000010a + 300;

     public static final int PRINTER_KNIFE_CUTS_CURRENT_RETURN = 0x0000010b;
     public static final int PRINTER_KNIFE_CUTS_CURRENT_CLEAR = 0x0000010b + 200;
     public static final int PRINTER_KNIFE_CUTS_CURRENT_TONVRAM = 0x0000010b + 300;

     public static final int PRINTER_BLACK_MARK_ERROR_RETURN = 0x0000010c;
     public static final int PRINTER_BLACK_MARK_ERROR_CLEAR = 0x0000010c + 200;
     public static final int PRINTER_BLACK_MARK_ERROR_TONVRAM = 0x0000010c + 300;

     public static final int PRINTER_THERMISTOR_ERROR_RETURN = 0x0000010d;
     public static final int PRINTER_THERMISTOR_ERROR_CLEAR = 0x0000010d + 200;
     public static final int PRINTER_THERMISTOR_ERROR_TONVRAM = 0x0000010d + 300;

     public static final int PRINTER_LOW_VOLTAGE_RETURN = 0x0000010e;
     public static final int PRINTER_LOW_VOLTAGE_CLEAR = 0x0000010e + 200;
     public static final int PRINTER_LOW_VOLTAGE_TONVRAM = 0x0000010e + 300;

     public static final int PRINTER_HIGH_VOLTAGE_RETURN = 0x0000010f;
     public static final int PRINTER_HIGH_VOLTAGE_CLEAR = 0x0000010f + 200;
     public static final int PRINTER_HIGH_VOLTAGE_TONVRAM = 0x0000010f + 300;

     public static final int PRINTER_FIRMWARE_STARTS_RETURN = 0x00000110;
     public static final int PRINTER_FIRMWARE_STARTS_CLEAR = 0x00000110 + 200;
     public static final int PRINTER_FIRMWARE_STARTS_TONVRAM = 0x00000110 + 300;

     /**
      * 0x112 is 274, the clear code that pairs with MAX_TEMPERATURE_TALLY_RETURN (245).
      */
     public static final int MAX_TEMPERATURE_TALLY_CLEAR = 0x00000112;

    /**************************** Scanner Commands ********************************************/

     public static final int MIN_SCAN_COMMAND = 0x0000012c; // 300
     /**
      * The eight scanner codes fill 300 to 307 exactly, in the order they are declared.
      */
     public static final int MAX_SCAN_COMMAND = 0x00000133; // 307

     public static final int SCN_ENTRY_POINT = 0x0000012c;
     public static final int SCN_IMAGE_TRANSMIT_SIDE = 0x0000012d;
     public static final int SCN_IMAGE_FORMAT = 0x0000012e;
     public static final int SCN_IMAGE_ROTATION = 0x0000012f;
     public static final int SCN_NOISE_CLEANUP = 0x00000130;
     public static final int SCN_SAVE_FORMAT_DATA = 0x00000131;
     public static final int SCN_SET_TIFF_TAG = 0x00000132;
     public static final int SCN_GET_TIFF_TAG = 0x00000133;

    /**************************** Control Panel Commands **************************************/
     public static final int SET_TRANSMIT_PORT = 0x00000134;



/**************************** GS1 Databar Commands **************************************/
	 public static final int TPG_PTR_BCS_GS1_DATABAR	= 0x00001000;	 //4096
	 /**
	  * 0x71 (113) is the highest offset in this group, and MAX_GS1_DATABAR_COMMAND is built from
	  * it.
	  */
	 public static final int TPG_PTR_BCS_GS1_PARAMETERS = 0x00000071; //113

	 //Non-composite codes
	 public static final int TPG_PTR_BCS_GS1_RSS14				    	=  0x00000061;	//97
	 /**
	  * Each zero-truncated code is exactly 0x10 (16) below its plain counterpart, for example 0x61
	  * (97) and 0x51 (81), so the two can be converted by adding or subtracting 16.
	  */
	 public static final int TPG_PTR_BCS_GS1_RSS14_ZT				    =  0x00000051;	//81 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_RSS14_TRUNCATED				=  0x00000062;	//98
	 public static final int TPG_PTR_BCS_GS1_RSS14_TRUNCATED_ZT			=  0x00000052;	//82 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_RSS14_STACKED				=  0x00000063;	//99
	 public static final int TPG_PTR_BCS_GS1_RSS14_STACKED_ZT			=  0x00000053;	//83 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_RSS14_STACKED_OMNI			=  0x00000064;	//100
	 public static final int TPG_PTR_BCS_GS1_RSS14_STACKED_OMNI_ZT		=  0x00000054;	//84 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_RSS14_LIMITED				=  0x00000065;	//101
	 public static final int TPG_PTR_BCS_GS1_RSS14_LIMITED_ZT			=  0x00000055;	//85 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_RSS14_EXPANDED				=  0x00000066;	//102
	 public static final int TPG_PTR_BCS_GS1_RSS14_EXPANDED_ZT			=  0x00000056;	//86 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_UPC_A						=  0x00000067;	//103
	 public static final int TPG_PTR_BCS_GS1_UPC_A_ZT					=  0x00000057;	//87 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_UPC_E						=  0x00000068;	//104
	 public static final int TPG_PTR_BCS_GS1_UPC_E_ZT					=  0x00000058;	//88 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_EAN_13						=  0x00000069;	//105
	 public static final int TPG_PTR_BCS_GS1_EAN_13_ZT					=  0x00000059;	//89 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_EAN_8						=  0x0000006a;	//106
	 public static final int TPG_PTR_BCS_GS1_EAN_8_ZT					=  0x0000005a;	//90 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_EAN_128_CC_A				=  0x0000006b;	//107 (Code128 with CC-A)
	 public static final int TPG_PTR_BCS_GS1_EAN_128_CC_A_ZT			=  0x0000005b;	//91 (zero truncated)
	 public static final int TPG_PTR_BCS_GS1_EAN_128_CC_C				=  0x0000006c;	//108 (Code128 with CC-C)
	 public static final int TPG_PTR_BCS_GS1_EAN_128_CC_C_ZT				=  0x0000005c;	//92 (zero truncated)

	 /**
	  * 0x10 (16) is the same as the gap between each plain symbology code and its zero-truncated
	  * form.
	  */
	 public static final int TPG_PTR_BCS_GS1_COUNT			=   0x00000010;
	 /**
	  * The GS1 range is built by adding the symbology offsets to the 0x1000 base, so it runs from
	  * the lowest zero-truncated offset (81) up to the parameters offset (113). A code inside it
	  * minus 4096 gives back the offset.
	  */
	 public static final int MIN_GS1_DATABAR_COMMAND 		= TPG_PTR_BCS_GS1_DATABAR  + TPG_PTR_BCS_GS1_RSS14_ZT;	// 4177
	 public static final int MAX_GS1_DATABAR_COMMAND		= TPG_PTR_BCS_GS1_DATABAR  + TPG_PTR_BCS_GS1_PARAMETERS; // 4209
}
