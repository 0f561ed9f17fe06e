/*
 * Holds the message texts that the device services share rather than those tied to one device:
 * open, claim and enable state errors, configuration and model layer errors, per-device service
 * descriptions, communication failures and timeouts. It is a ListResourceBundle, so the base class
 * loads its key/text table on the first lookup.
 */
package com.bradalor.javapos.jpos.res;

import java.util.ListResourceBundle;

/**
 * Resources for generating Error messages.
 */
public class ServiceResources extends ListResourceBundle {

	/**
	 * The "...Desc" and "...Failed" keys follow one naming pattern, device name plus suffix, and
	 * give each service a description text and a communication-failure text. "Timeout" reports a
	 * bad timeout argument, while "TimeoutOccurred" reports an expired wait; the device bundles'
	 * own "Timeout" entries are separate keys in separate bundles.
	 */
	static private final Object contents[][] = {

		/* Internal Error Codes */
		{ "DSAlreadyOpen", "The Device Service is already opened. This indicates that the Device Control has a bug." },
		{ "BadDCVersion", "The JavaPOS device control must support at least specification level 1.2.0" },

		{ "NoConfigFileEntry", "The configuration entry for this logical device name could not be found." },
		{ "NoModelName", "The configuration entry defining the model layer module is missing." },
		{ "ModelAttachFailed", "The model layer module could not be created or attached." },
		{ "ModelDetachFailed", "The model layer module could not be released." },
		{ "NoPowerNotification", "This device does not support power notification. Check the CapPowerReporting property before accessing this property." },

		{ "EnableFailed", "The device could not be enabled successfuly." },
		{ "DisableFailed", "The device could not be disabled successfully." },

		{ "NoDirectIOs", "This device does not support any DirectIO commands." },

		{ "NotOpen", "The open method must be called successfully before accessing this property or method." },
		{ "NotClaimed", "The claim method must be called successfully before accessing this property or method." },
		{ "NotEnabled", "The DeviceEnabled property must be set to true before accessing this property or method." },
		{ "Enabled", "The DeviceEnabled property must be false before accessing this property or method." },
		{ "NotIdle", "The device state must be idle before accessing this property or method." },
		{ "NotSupported", "The requested property or method is not supported by this device." },

		{ "ClaimFailed", "Exclusive access to the device could not be obtained." },
		{ "ReleaseFailed", "Exclusive access to the device could not be relinquished." },

		{ "CashDrawerDesc", "JavaPOS CashDrawer Device Service" },
		{ "CheckScannerDesc", "JavaPOS CheckScanner Device Service" },
		{ "MICRDesc", "JavaPOS MICR Device Service" },
		{ "MSRDesc", "JavaPOS MSR Device Service" },
		{ "POSPrinterDesc", "JavaPOS POSPrinter Device Service" },
		{ "ToneIndicatorDesc", "JavaPOS ToneIndicator Device Service" },

		{ "CashDrawerFailed", "Failed to communicate with CashDrawer SO" },
		{ "CheckScannerFailed", "Failed to communicate with CheckScanner SO" },
		{ "MICRFailed", "Failed to communicate with MICR SO" },
		{ "MSRFailed", "Failed to communicate with MSR SO" },
		{ "POSPrinterFailed", "Failed to communicate with POSPrinter SO" },

		{ "ArrayTooSmall", "Array is too small for return data" },

		{ "Timeout", "Illegal timeout value." },
		{ "TimeoutOccurred", "The operation failed to complete in the alloted time." },
	};

	/**
	 * Returns the same static table on each call; a key absent from it makes getString throw
	 * MissingResourceException rather than return null.
	 */
	public Object[][] getContents ()
	{
		return contents;
	}
	
} /* ServiceResources */
