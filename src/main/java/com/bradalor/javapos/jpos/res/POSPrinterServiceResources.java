/*
 * Supplies the POS printer service's message texts as a ListResourceBundle. The table groups texts
 * for station and print mode errors, slip handling, the rules for transaction and page mode, the
 * checkHealth results, and the checks on bitmap and bar code arguments. The base class loads the
 * pairs once, and getString returns a text only for an exact key match, so each key here must be
 * spelled exactly as the service looks it up.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

/**
 * Lookups reach only this bundle's own base name, because ResourceBundle's parent chain follows
 * locale variants of the same name; a key missing here is therefore not found in ServiceResources.
 */
public class POSPrinterServiceResources extends ListResourceBundle {

	/**
	 * Keys are plain strings rather than identifiers, so "Print bitmap failed", spaces included,
	 * is a valid key and must be looked up with those exact spaces. "ValidationFailed" ends in "at
	 * index " with a trailing space, so it reads as a whole sentence only once an index is
	 * appended. "BadPercent" gives the accepted cut percentage range as 1 to 100.
	 */
	static private final Object contents[][] = {

		/* POSPrinter Errors */
		{ "NoStation", "The station targeted by this request is not present on this printer." },
		{ "BadDualStation", "The dual station combination targeted by this request is not supported by this printer." },
		{ "BadParameter", "One of the parameters contains an invalid value." },
		{ "NoGraphics", "Graphic printing is not supported on the specified station." },
		{ "NoColor", "Color printing is not supported on the specified station." },
		{ "NoBarCodes", "Bar Code printing is not supported on the specified station." },
		{ "NoKnife", "The receipt station of this printer does not support cutting paper." },
		{ "Busy", "The printer is busy and cannot process the request now." },
		{ "NotRotated", "PTR_RP_NORMAL invalid while not in rotated print mode." },
		{ "AlreadyRotated", "Only PTR_RP_NORMAL is valid while in rotated print mode." },
		{ "RotationNotSupported", "The rotation mode requested is not supported on the specified station." },
		{ "NoSlipFlip", "The slip station of this printer does not support slip flipping." },
		{ "NoMarkFeed", "The receipt station of this printer does not support mark feeding." },
		{ "TransactionsNotSupported", "Transactions are not supported by this printer." },
		{ "NoSlipInserted", "No slip was detected in the printer during EndInsertion processing." },
		{ "SlipStillInserted", "A slip was still detected in the printer during EndRemoval processing." },
		{ "Failure", "The printer reported a generic failure." },
		{ "CoverOpen", "One or more of the printer covers are open." },
		{ "Timeout", "The printer operation failed to complete in the alloted time." },
		{ "InvalidSlipAction", "The requested slip action is not valid in the present slip insertion/removal mode." },
		{ "ValidationFailed", "Validation of the print data failed at index " },
		{ "NoHardware", "The printer is either not attached, off or offline." },

		{ "SlipEmpty", "There is no form inserted in the slip station." },
		{ "ReceiptEmpty", "The receipt station is out of paper." },
		
		{ "InvalidTransactionStation", "Invalid station. A different station is set for transaction printing." },
		{ "AlreadyInTransaction", "Station is already in transaction mode." },
		{ "InvalidStationForPageMode", "Page mode not supported for this station." },
		{ "AlreadyInPageMode", "Cannot change station while in page mode." },
		{ "NeedToBeInPageMode", "Station is not in page mode." },
		{ "InvalidPageModeParameter" , "Invalid parameter for pageModePrint." },
		{ "NotAvailableInPageMode", "Method not available while in page mode." },
		{ "PageModeNotRotated", "Page mode not available while in rotation." },
		{ "CutNotAvailableInRotatePrint", "Cut paper is not available while in rotation." },
		{ "TransactionNotAvailableInRotatePrint", "Transaction is not available while in rotation." },

		{ "NoRotation" , "This operation is not allowed in rotated print mode." },
		{ "NoSideways" , "This operation is not allowed in sideways print mode." },

		/* CheckHealth */
		{ "BadCheckHealthLevel", "The value of the nLevel parameter is invalid." },
		{ "CheckHealthGeneralFailure", "checkHealth: Failed - checkHealth is invalid at this time." },
		{ "CheckHealthInternalSuccess", "checkHealth (Internal): Successful" },
		{ "CheckHealthInternalFailure", "checkHealth (Internal): Failed" },
		{ "CheckHealthExternalSuccess", "checkHealth (External): Successful" },
		{ "CheckHealthExternalFailure", "checkHealth (External): Failed" },
		{ "CheckHealthInteractiveSuccess", "checkHealth (Interactive): Successful" },
		{ "CheckHealthInteractiveFailure", "checkHealth (Interactive): Failed" },

		/* Additional Error Codes */
		{ "BadPercent", "CutPaper percentage cannot be < 1 or > 100" },
		{ "Print bitmap failed", "Print bitmap failed" },
		{ "ImageTooBig", "Image too big" },
		{ "FileNotExist", "File does not exist" },
		{ "BadImageWidth", "Bad Image Width" },
		{ "UnsupportedImageFormat", "Unsupported or Bad Image Format" },
		{ "InvalidAlignment", "Alignment parameter is invalid" },
		{ "InvalidBarcodeTextPos", "Text position parameter is invalid" },
		{ "InvalidBarcodeAlignment", "Barcode alignment parameter is invalid" },
		{ "NoTextAndRotation", "Cannot include text with rotated barcode" },
		{ "InvalidSymbology", "Symbology is not supported" },
		{ "InvalidBarcodeHeight", "Height parameter is invalid" },
		{ "InvalidBarcodeWidth", "Width parameter is invalid" },
		{ "InvalidBarcodeData", "Data parameter is invalid" },
		{ "InvalidBarcodeHtOrWt", "Height or width parameter is invalid" },

		{ "SetBitmapNotSupportedInAsynchronousMode", "SetBitmap Not Supported In Asynchronous Mode" },
		{ "OfflineError", "The command failed because the printer is either offline or in an error state." },

	};

	/**
	 * Hands the base class the whole table; a localized variant would be a sibling class whose
	 * name adds a locale suffix, such as POSPrinterServiceResources_fr, and returns its own table.
	 */
	public Object[][] getContents ()
	{
		// Returns the same static array on every call; the base class builds its key map from it
		// on the first lookup rather than on every call.
		return contents;
	}
	
} /* POSPrinterServiceResources */
