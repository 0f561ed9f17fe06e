/*
 * Shared constants for the printer model: capability keys and bit flags, character formatting
 * flags, station codes, sensor and status bits with their masks, barcode symbology numbers, feed
 * and load selectors, and error codes. Groups named as flags or capabilities hold single bits that
 * are combined with OR and tested with AND. The other groups are plain enumerations or lookup keys
 * compared whole. Values repeat across groups (1 is both PCB_AUDIBLE_TONE and SCB_BOLD), so a
 * value has meaning only together with its group.
 */
package com.bradalor.javapos.models.posprinter;

public interface PrinterConst
	{
		//===================================================================================
		//===================================================================================
		//UPOS Defined items
		//These are passed/received by an application
		
		//==============================DeviceControl Properties/Constants===============
		//Capabilities
		int PCB_AUDIBLE_TONE						=	0x00000001;
		int PCB_SLIP_FLIP							=	0x00000002;
		int PCB_REC_KNIFE							=	0x00000004;
		int PCB_MICR							    =	0x00000008;
		/**
		 * 0x80000000 sets only the sign bit, so as an int it equals Integer.MIN_VALUE and is
		 * negative; test it with a mask such as (caps & PCB_NO_8_DOT) != 0 rather than with a
		 * greater-than check.
		 */
		int PCB_NO_8_DOT                           	=0x80000000;//Hex 80000000  

		//Capabilities (Integer)
		int PCI_BAR_CODE_WIDTH_DEFAULT              =	0x00000000;
		int PCI_BAR_CODE_WIDTH_MIN    				=	0x00000001;
		int PCI_BAR_CODE_WIDTH_MAX    				=	0x00000002;
		/**
		 * PrinterData.initialize passes this key to caps.getIntCapability to seed the current
		 * character set; like every PCI_ value it is a lookup index counted up from zero, not a
		 * bit to combine.
		 */
		int PCI_DEFAULT_CHAR_SET      				=	0x00000003;
		int	PCI_CONCURRENT_PRINT_STATIONS			=   0x00000004;
		int PCI_SENSORS         				    =   0x00000005;
		int PCI_BUFFER_SIZE         		        =	0x00000006;

		//Capabilities (String list)
		int PCL_CHAR_SETS							=   0x00000000;

		//===============================Text/Graphic===============================
		//Character Formatting Flags
		int SCB_BOLD								=	0x00000001;
		/**
		 * Each SCB_ flag is its own bit from 0x0001 up to 0x8000, so flags add up to a format:
		 * bold plus underline is 0x0001 | 0x2000 = 0x2001.
		 */
		int SCB_ITALIC								=	0x00000002;
		int SCB_REVERSE_VIDEO						=	0x00000004;
		int SCB_BAR_CODE							=	0x00000008;
		int SCB_BITMAP								=	0x00000010;
		int	SCB_STAMP								=   0x00000020;
		int	SCB_DHIGH								=   0x00000040;
		int	SCB_DWIDE 								=   0x00000080;
		int	SCB_DWIDE_DHIGH							=   0x00000100;
		int	SCB_FULL_SLIP							=   0x00000200;
		int	SCB_2COLOR								=   0x00000400;
		int	SCB_SUBSCRIPT							=   0x00000800;
		int	SCB_SUPERSCRIPT							=   0x00001000;
		int	SCB_UNDERLINE							=   0x00002000;
		int	SCB_STRIKETHRU							=   0x00004000;
		int	SCB_ROT_BARCODE							=   0x00008000;
	
		//Capabilities (Integer)
		int SCI_TEXT_ROTATIONS						=	0x00000000;
		int SCI_SENSORS								=	0x00000001;
		int SCI_MAX_UNDERLINE						=	0x00000002;
		int SCI_MAX_VERT_SCALING					=	0x00000003;
		int SCI_MAX_HORIZ_SCALING					=	0x00000004;
		int SCI_MARK_FEED_TYPES						=	0x00000005;
		int SCI_MAX_SHADING							=	0x00000006;

		//Capabilities (String list)
		int SCL_BAR_CODE_SYMBOLOGIES				=	0x00000000;
		int SCL_CHARS_PER_LINE						=	0x00000001;

		//==========================================PrinterControl=============
		//station
		byte STN_NONE								=	(byte)0xff;
		byte STN_JOURNAL							=	0x00;
		byte STN_RECEIPT							=	0x01;
		byte STN_SLIP								=	0x02;
		/**
		 * Station pairs continue the count at 3 to 5 instead of OR-ing single stations, so they
		 * are compared by value and cannot be masked apart.
		 */
		byte STNS_JOURNAL_RECEIPT					=	(byte)0x03;
		byte STNS_JOURNAL_SLIP						=	(byte)0x04;
		byte STNS_RECEIPT_SLIP						=	(byte)0x05;
		
		int NUM_STATIONS                            =   0x00000003;
		//Station (Integer)
		byte CPS_NONE								=	0x00;
		byte CPS_JOURNAL_RECEIPT					=	0x01;
		byte CPS_JOURNAL_SLIP						=	0x02;
		byte CPS_RECEIPT_SLIP						=	0x04;
		/**
		 * CPS_MASK is 0x01 | 0x02 | 0x04, the three pair bits together, so x & CPS_MASK keeps only
		 * the concurrent-station bits.
		 */
		byte CPS_MASK                          	    =   0x07;

		//Sensors Flags UPOS Defined
		int  PTR_SENSOR_COVER						=	0X00000001;
		
		//Flags in POSPrinter class
		int STN_SENSOR_CARTRIDGE_REMOVED            =   0x00000001;
		int STN_SENSOR_CARTRIDGE_EMPTY              =   0x00000002;
		int STN_SENSOR_CARTRIDGE_NEAR_EMPTY         =   0x00000004;
		int STN_SENSOR_CARTRIDGE_CLEANING           =   0x00000008;
		int STN_SENSOR_PAPER_LOW                    =   0x00000010;
		int STN_SENSOR_PAPER_OUT                    =   0x00000020;
		
		/**
		 * The mask covers the four cartridge bits 0x01 to 0x08 and leaves out both paper bits;
		 * flags 0x25 masked give 0x05, cartridge removed plus near empty.
		 */
		int STN_SENSOR_CARTRIDGE_MASK				=	0x0000000F;

		//print quality
		byte PQ_NORMAL								=	0;
		byte PQ_HIGH								=	1;

		//Alignment
		int ALIGN_LEFT								=	-1;
		int ALIGN_CENTER							=	-2;
		int ALIGN_RIGHT							    =	-3;

		//Rotation
		int ROT_NORMAL								=	0x001;
		int ROT_R90							        =	0x101;
		int ROT_180							        =	0x103;
		int ROT_L90				                    =	0x102;

		//RotationSupport
		int ROT_SUPP_NONE							=	0x000;
		/**
		 * ROT_SUPP_ values are single bits, unlike the ROT_ values above, which are compared
		 * whole; support for normal and right 90 is reported as 0x001 | 0x002 = 0x003.
		 */
		int ROT_SUPP_NORMAL							=	0x001;
		int	ROT_SUPP_R90							=	0x002;
		int	ROT_SUPP_180			             	=	0x004;
		int	ROT_SUPP_L90					        =	0x008;

		//MapMode	
		int MM_DOTS							        =	(byte)0x1;
		int MM_TWIPS			    				=	(byte)0x2;
		int MM_ENGLISH			                    =	(byte)0x3;
		int MM_METRIC					            =	(byte)0x4;


		//Position Statuses
		int PS_UNKNOWN								=	0x00;
		int PS_SIDE1								=	0x01;
		int PS_SIDE2							    =	0x02;
		int PS_OPPOSITE							    =	0x03;
		
		//Printer barcode symbologies JavaPOS Defined
		int BCS_UPCA                                =	101;
		int BCS_UPCE                                =	102;
		int BCS_JAN8								=	103;
		int BCS_JAN13								=	104;
		int BCS_ITF                                 =	106;
		int BCS_CODABAR                             =	107;
		int BCS_CODE39                              =	108;
		int BCS_CODE93                              =	109;
		int BCS_CODE128                             =	110;
		int	BCS_PDF417                              =   201;
		int	BCS_CODE128_PARSED          			=   123;
		int	BCS_QRCODE	                            =   204;
		/**
		 * The EAN128 family 120, 220, 320 and 420 shares the same last two digits (420 % 100 =
		 * 20), with the hundreds digit telling the variants apart.
		 */
		int	BCS_EAN128	                			=	120;
		int	BCS_EAN128_AB	                		=	220;
		int	BCS_EAN128_C		                	=	320;
		int	BCS_EAN128_AUTO	                		=	420;
		int BCS_GS1DATABAR							=	131;
		int BCS_GS1DATABAR_E						=	132;
		int BCS_GS1DATABAR_S						=	133;
		int BCS_GS1DATABAR_E_S						=	134;

		//for multi segmenta barcode	
		int TPG_PTR_BCS_START						=	0x2000;
		int TPG_PTR_BCS_STOP						=	0x4000;
		/**
		 * The multi-segment codes are the start and stop bits OR-ed with MULTIBAR: 0x2000 | 0x01F5
		 * = 0x21F5 and 0x4000 | 0x01F5 = 0x41F5.
		 */
		int TPG_PTR_BCS_MULTI_START					=	0x21F5;
		int TPG_PTR_BCS_MULTIBAR					=	0x01F5;
		int TPG_PTR_BCS_MULTI_STOP					=	0x41F5;
		
	
		//Bar code text position javaPOS defined
		int BCT_NONE                            	=	-11;
		int BCT_ABOVE                           	=	-12;
		int BCT_BELOW	                   			=	-13;

		//FeedType (byte)
		byte MF_TO_TAKEUP                       	=	0x01;
		byte MF_TO_CUTTER                       	=	0x02;
		byte MF_TO_TOP_OF_CURRENT_FORM          	=	0x04;
		byte MF_TO_TOP_OF_NEXT_FORM             	=	0x08;

		//Flash erase selectors
		byte FE_ALL									=	0x32;
		byte FE_LOGO_CHAR							=	0x31;

		//Flash/RAM load targets
		byte FL_LOGO_RAM							=	0x30;
		byte FL_LOGO_FLASH							=	0x31;
		byte FL_USER_RAM							=	0x32;
		byte FL_USER_FLASH							=	0x33;

		//Slip types
		byte ST_SLIP								=	0x01;
		byte ST_VALIDATION							=	0x02;
		
		//==========================================Sensors=================
		int SA_BEGIN_INSERTION                       =    0x00000000;  
		int SA_END_INSERTION                         =    0x00000001;
		int SA_BEGIN_REMOVAL                         =    0x00000002;
		int SA_END_REMOVAL                           =    0x00000003;
		int SA_CANCEL_INSERTION                      =    0x00000004;
		int SA_NO_INSERT_REMOVE                      =    0x00000005;
		int SA_FLIP_SLIP                             =    0x00000006;
		//Use this one for Select (Sensor Action)
		int SA_SELECT_SLIP							=    0x00000007;

		//==========================================Printer status flags=================
		//States
		int PTRSTAT_OFF_STATE						=	0x00000001;
		int PTRSTAT_ERROR_STATE						=	0x00000002;
		//Sensors
		int PTRSTAT_REC_EMPTY						=	0x00000010;
		int PTRSTAT_REC_LOW							=	0x00000020;
		int PTRSTAT_SLP_EMPTY						=	0x00000040;
		int PTRSTAT_SLP_LOW							=	0x00000080;
		int PTRSTAT_COVER_OPEN						=	0x00000100;
		//Slip states
		int PTRSTAT_SLP_TOF							=	0x00001000;
		int PTRSTAT_SLP_BOF							=	0x00002000;
		int PTRSTAT_SLP_SELECTED					=	0x00004000;
		int PTRSTAT_SLP_WAITING						=	0x00008000;
		int PTRSTAT_SLP_IN_TRANSITION				=	0x04000000;
		//Faults
		int PTRSTAT_AUTORECOVER_FAULT				=	0x00010000;
		int PTRSTAT_MOTOR_FAULT						=	0x00020000;
		int PTRSTAT_KNIFE_FAULT						=	0x00040000;
		int PTRSTAT_FAULT							=	0x00080000;
		int PTRSTAT_FAILURE							=	0x00100000;
		//Masks
		int PTRSTAT_MASK_STATES						=	0x0000000F;
		int PTRSTAT_MASK_SENSORS					=	0x00000FF0;
		int PTRSTAT_MASK_SLIP_STATES				=	0x0000F000;
		int PTRSTAT_MASK_FAULTS						=	0x00F80000;
		
		//===================================================================================
		//===================================================================================
		//Error Codes
		int ERROR_SUCCESS                    		    =    0;
		int ERROR_TIMEOUT                              = 1;
		int ERROR_COMMUNICATION_FAILURE                     =2;
		int ERROR_DEVICE_OFFLINE                       = 3;
		int ERROR_DEVICE_IN_ERROR_STATE                 = 4;
	
		//Error value for a switch between two interfaces
		int ERROR_COMM_INTERFACE_CHANGE						=	5;
		int ERROR_IS_USB									= 6;
		
		
		
		int ERROR_PTR_CLEAR_IN_PROGRESS            = 20;
		int ERROR_PTR_FAILED_STATION_SELECT        = 21;
		int ERROR_PTR_INVALID_SLIP_ACTION          = 22;
		int ERROR_PTR_INVALID_RESPONSE             = 23;
		int ERROR_PTR_FAULT                        = 24;
		int ERROR_PTR_COVER_OPEN                   = 25;
		int ERROR_PTR_RECEIPT_EMPTY                = 26;
		int ERROR_PTR_SLIP_EMPTY                   = 27;
		int ERROR_PTR_SLIP_STILL_INSERTED          = 28;
		int ERROR_SCN_INVALID_ACTION       		   = 29;
		int ERROR_UNSUPPORTED_BARCODE_SYMBOLOGY    = 31;
		int ERROR_INVALID_BARCODE_HEIGHT           = 32;
		int ERROR_INVALID_BARCODE_WIDTH            = 33;
		int ERROR_INVALID_BARCODE_DATA             = 34;
		int ERROR_INVALID_BARCODE_ALIGNMENT        = 35;
		int ERROR_INVALID_BARCODE_TEXT_POS         = 36;
		int ERROR_INVALID_BARCODE_HT_OR_WT  = 37;
		
	}
