/*
 * Maps USB byte constants to their symbolic names and back, mainly for printing. Each instance
 * builds a table of name/value pairs with one row per category. The public CONST_TYPE indices
 * choose a row for the value-to-name lookups, while the name-to-value lookup scans every row.
 * printList sends the names that match one byte to UsbShow.msg, which prints them as an indented
 * brace block. Nothing writes to the table after construction.
 */
package com.bradalor.javapos.io.usb.util;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class UsbConstants {

	public static final byte ENDP_ADDRESS_INTERRUPT = 1; // endpoint address of interrupt
	public static final byte ENDP_ADDRESS_BULK_IO = 2; // endpoint address bulk in/out

		// some parameters for class
	public static final int CONST_TYPE_HUB = 0;
	/**
	 * Each CONST_TYPE value is the row index into aUtilConsts that callers pass as intCategory.
	 * CONST_TYPE_DEV (1) selects the empty row, so lookups there never find a name.
	 */
	public static final int CONST_TYPE_DEV = 1;
	public static final int CONST_TYPE_CFG = 2;
	public static final int CONST_TYPE_ENP = 3;
	public static final int CONST_TYPE_REQ = 4;
	public static final int CONST_TYPE_DSC = 5;
	public static final int CONST_TYPE_MSK = 6;

	/**
	 * Holds one name/value pair, both boxed as Objects. Each getter returns its half only when the
	 * argument matches the other half, and null otherwise, so callers test the result with
	 * instanceof. getByte throws NullPointerException for a null name.
	 */
	class ByteConst {
		Object value;
		Object name;
		ByteConst( String name, byte value ) {
			this.value = new Byte( value );
			this.name = name;
		}
		Object getString( byte val ) {
			return val == ((Byte)value).byteValue() ? name : null;
		}
		Object getByte( String val ) {
			return val.equals( name ) ? value : null;
		}
	}
	
	/**
	 * Row order must match the CONST_TYPE indices. Within a row several entries can share a byte
	 * (0x00 appears four times among the endpoint constants), so one byte may map to several
	 * names. Names are distinct across the whole table.
	 */
	ByteConst[][] aUtilConsts = {
		{ /* Hub constants (Category 0) */
			new ByteConst( "HUB_CLASSCODE", (byte) 9 )			
		},
		{ /* Device constants (Category 1) */
		},
		{ /* Configuration constants (Category 2) */
			new ByteConst( "CONFIGURATION_SELF_POWERED", (byte) 0x40 ),
			new ByteConst( "CONFIGURATION_REMOTE_WAKEUP", (byte) 0x20 )
		},
		{ /* Endpoint constants (Category 3) */
			new ByteConst( "ENDPOINT_DIRECTION_OUT", (byte) 0x00 ),
			new ByteConst( "ENDPOINT_DIRECTION_IN", (byte) 0x80 ),
			new ByteConst( "ENDPOINT_TYPE_CONTROL", (byte) 0x00 ),
			new ByteConst( "ENDPOINT_TYPE_ISOCHRONOUS", (byte) 0x01 ),
			new ByteConst( "ENDPOINT_TYPE_BULK", (byte) 0x02 ),
			new ByteConst( "ENDPOINT_TYPE_INTERRUPT", (byte) 0x03 ),
			new ByteConst( "ENDPOINT_SYNCHRONIZATION_TYPE_NONE", (byte) 0x00 ),
			new ByteConst( "ENDPOINT_SYNCHRONIZATION_TYPE_ASYNCHRONOUS", (byte) 0x04 ),
			new ByteConst( "ENDPOINT_SYNCHRONIZATION_TYPE_ADAPTIVE", (byte) 0x08 ),
			new ByteConst( "ENDPOINT_SYNCHRONIZATION_TYPE_SYNCHRONOUS", (byte) 0x0C ),
			new ByteConst( "ENDPOINT_USAGE_TYPE_DATA", (byte) 0x00 ),
			new ByteConst( "ENDPOINT_USAGE_TYPE_FEEDBACK", (byte) 0x10 ),
			new ByteConst( "ENDPOINT_USAGE_TYPE_IMPLICIT_FEEDBACK_DATA", (byte) 0x20 ),
			new ByteConst( "ENDPOINT_USAGE_TYPE_RESERVED", (byte) 0x30 )
		},
		{ /* Request constants (Category 4) */
			new ByteConst( "REQUESTTYPE_DIRECTION_IN", (byte) 0x80 ),
			new ByteConst( "REQUESTTYPE_DIRECTION_OUT", (byte) 0x00 ),
			new ByteConst( "REQUESTTYPE_TYPE_STANDARD", (byte) 0x00 ),
			new ByteConst( "REQUESTTYPE_TYPE_CLASS", (byte) 0x20 ),
			new ByteConst( "REQUESTTYPE_TYPE_VENDOR", (byte) 0x40 ),
			new ByteConst( "REQUESTTYPE_TYPE_RESERVED", (byte) 0x60 ),
			new ByteConst( "REQUESTTYPE_RECIPIENT_DEVICE", (byte) 0x00 ),
			new ByteConst( "REQUESTTYPE_RECIPIENT_INTERFACE", (byte) 0x01 ),
			new ByteConst( "REQUESTTYPE_RECIPIENT_ENDPOINT", (byte) 0x02 ),
			new ByteConst( "REQUESTTYPE_RECIPIENT_OTHER", (byte) 0x03 ),
			new ByteConst( "REQUEST_GET_STATUS", (byte) 0x00 ),
			new ByteConst( "REQUEST_CLEAR_FEATURE", (byte) 0x01 ),
			new ByteConst( "REQUEST_SET_FEATURE", (byte) 0x03 ),
			new ByteConst( "REQUEST_SET_ADDRESS", (byte) 0x05 ),
			new ByteConst( "REQUEST_GET_DESCRIPTOR", (byte) 0x06 ),
			new ByteConst( "REQUEST_SET_DESCRIPTOR", (byte) 0x07 ),
			new ByteConst( "REQUEST_GET_CONFIGURATION", (byte) 0x08 ),
			new ByteConst( "REQUEST_SET_CONFIGURATION", (byte) 0x09 ),
			new ByteConst( "REQUEST_GET_INTERFACE", (byte) 0x0A ),
			new ByteConst( "REQUEST_SET_INTERFACE", (byte) 0x0B ),
			new ByteConst( "REQUEST_SYNCH_FRAME", (byte) 0x0C )
		},
		{ /* Descriptor constants (Category 5) */
			new ByteConst( "DESCRIPTOR_TYPE_DEVICE", (byte) 0x01 ),
			new ByteConst( "DESCRIPTOR_TYPE_CONFIGURATION", (byte) 0x02 ),
			new ByteConst( "DESCRIPTOR_TYPE_STRING", (byte) 0x03 ),
			new ByteConst( "DESCRIPTOR_TYPE_INTERFACE", (byte) 0x04 ),
			new ByteConst( "DESCRIPTOR_TYPE_ENDPOINT", (byte) 0x05 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH", (byte) 0x02 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH_DEVICE", (byte) 0x12 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH_CONFIGURATION", (byte) 0x09 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH_INTERFACE", (byte) 0x09 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH_ENDPOINT", (byte) 0x07 ),
			new ByteConst( "DESCRIPTOR_MIN_LENGTH_STRING", (byte) 0x02 )
		},
		{ /* Masks constants (Category 6) */
			new ByteConst( "CONFIGURATION_POWERED_MASK", (byte) 0x60 ),
			new ByteConst( "ENDPOINT_TYPE_MASK", (byte) 0x03 ),
			new ByteConst( "ENDPOINT_NUMBER_MASK", (byte) 0x0F ),
			new ByteConst( "ENDPOINT_DIRECTION_MASK", (byte) 0x80 ),
			new ByteConst( "ENDPOINT_SYNCHRONIZATION_TYPE_MASK", (byte) 0x0C ),
			new ByteConst( "ENDPOINT_USAGE_TYPE_MASK", (byte) 0x30 ),
			new ByteConst( "REQUESTTYPE_DIRECTION_MASK", (byte) 0x80 ),
			new ByteConst( "REQUESTTYPE_TYPE_MASK", (byte) 0x60 ),
			new ByteConst( "REQUESTTYPE_RECIPIENT_MASK", (byte) 0x1F )
		}
	};

	/**
	 * Returns the first name in row intCategory whose byte equals value, in table order, or
	 * "<nothing>" when none does. For example, CONST_TYPE_ENP with 0x02 yields ENDPOINT_TYPE_BULK.
	 * A category outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	 */
	public String getString( int intCategory, byte value ) {
		String s = "<nothing>";
		ByteConst[] bc = aUtilConsts[ intCategory ];
		Object o;
		for (int i = 0; i < bc.length; i++ ){
			if ( ( o = bc[ i ].getString( value ) ) instanceof String ) {
				s = (String) o;
				break;
			}
		}
		return s;
	}

	/**
	 * Works like getString but collects every matching name in table order. With CONST_TYPE_ENP,
	 * 0x20 gives only ENDPOINT_USAGE_TYPE_IMPLICIT_FEEDBACK_DATA, while 0x00 gives four names.
	 * With no match the list is empty.
	 */
	public List getStrings( int intCategory, byte value ) {
		Vector v = new Vector();
		ByteConst[] bc = aUtilConsts[ intCategory ];
		Object o;
		for (int i = 0; i < bc.length; i++ ){
			if ( ( o = bc[ i ].getString( value ) ) instanceof String ) {
				v.add( o );
			}
		}
		return v;
	}	

	/**
	 * Searches all rows in order for the exact name and returns its byte, or -1 when the name is
	 * absent. No table entry holds -1 (0xFF), so -1 only signals a miss.
	 */
	public byte getByte( String s ) {
		byte r = -1;
		Object o;
		for (int i = 0; i < aUtilConsts.length; i++ ) {
			for (int j = 0; j < aUtilConsts[i].length; j++ ) {
				if ( ( o = aUtilConsts[i][j].getByte( s ) ) instanceof Byte) {
					r = ((Byte) o).byteValue();
					// Setting i past the last row ends the outer loop once the inner break leaves
					// the current row.
					i = aUtilConsts.length;
					break;
				}
			}
		}
		return r;
	}

	/**
	 * Prints an opening brace, then each element one space deeper, then a closing brace. Every
	 * element must be a String or the cast throws ClassCastException.
	 */
	private void printList( int indent, List l ) {
		UsbShow.msg( indent, "{" );
		for ( Iterator i = l.iterator(); i.hasNext(); ) {
			UsbShow.msg( indent + 1, (String) i.next() );
		}
		UsbShow.msg( indent, "}" );
	}
	
	/**
	 * When nothing matches b, only the two braces are printed.
	 */
	public void printList( int indent, int intCategory, byte b ) {
		printList( indent, getStrings( intCategory, b ) );
	}
	
}
