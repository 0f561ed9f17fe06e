/*
 * Holds one print line, either as an ordered list of AttributeText character cells or as a barcode
 * command with its size in dots, and measures that line for layout. Text is appended cell by cell
 * with add. After addBarcode, getTextHeight and getTextWidth report the stored barcode size
 * instead of summing the cells. When the UTF-8 flag is set, width counting uses utf8LengthAt to
 * step over multi-byte sequences, so each encoded character counts as one cell. reset clears the
 * cells and barcode state so the object can be reused.
 */
package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.util.ByteBuffer;

import java.util.ArrayList;

public class AttributeString {

	/**
	 * Character cells in print order; every entry is an AttributeText and is cast back in get.
	 */
	private ArrayList aLine;
	private boolean bIsBarcode;
	private ByteBuffer bbBarCode;
	private int nBarcodeHeightInDots;
	private int nBarcodeWidthInDots;
	/**
	 * When true, getTextWidth treats the cells as UTF-8 bytes and measures only lead bytes.
	 */
	private boolean bIsUTF8String;

	public AttributeString() {
		aLine = new ArrayList();
		bIsBarcode = false;
		bbBarCode = null;
		nBarcodeHeightInDots = 0;
		nBarcodeWidthInDots = 0;
		bIsUTF8String = false;
	}

	/**
	 * Copies each cell into a new AttributeText and the barcode bytes into a new buffer, so later
	 * add or addBarcode calls on one object do not change the other's cell list.
	 */
	public AttributeString( AttributeString asValue) {
		aLine = new ArrayList();

		for ( int i = 0; i < asValue.length(); i++) {
			aLine.add( new AttributeText( asValue.get( i)));
		}
		bIsBarcode = asValue.IsBarcode();
		if ( bIsBarcode == true) {
			byte[] barcode = asValue.getBarcodeCmd();
			bbBarCode = new ByteBuffer( barcode.length);
			bbBarCode.addData( barcode);
			nBarcodeHeightInDots = asValue.getBarcodeHeight();
			nBarcodeWidthInDots = asValue.getBarcodeWidth();
		} else {
			bbBarCode = null;
			nBarcodeHeightInDots = 0;
			nBarcodeWidthInDots = 0;
		}
		bIsUTF8String = asValue.bIsUTF8String;
	}

	public void add( AttributeText atValue) {
		aLine.add( atValue);
	}

	public void addBarcode( byte[] aBCcmd, int iWidth, int iHeight) {

		bbBarCode = new ByteBuffer( aBCcmd.length);
		bbBarCode.addData( aBCcmd);
		bIsBarcode = true;
		nBarcodeHeightInDots = iHeight;
		nBarcodeWidthInDots = iWidth;
	}

	/**
	 * Returns null for a position at or past the end; a negative position reaches ArrayList.get
	 * and throws IndexOutOfBoundsException.
	 */
	public AttributeText get( int Pos) {
		if ( Pos < aLine.size()) {
			return ( AttributeText)aLine.get( Pos);
		} else {
			return null;
		}
	}

	public int length() {
		return aLine.size();
	}

	public int utf8Length() {

		byte ch;
		AttributeText atChar;
		int count = 0;
		int len = length();
		for ( int i = 0; i < len; i++) {
			atChar = get( i);
			ch = atChar.getChar();
			if ( ch <= 0x7F) { count++; }
			else if ( ch <= 0x7FF) { count += 2; }
			else if ( ( ch & 0xF0) == 0xF0) { count += 4; i++;}
			else { count += 3; }
		}
		return count;
	}

	/**
	 * Gives the sequence length implied by the lead byte at pos, testing the widest prefix first:
	 * 0xE2 fails the 0xF0 test but passes the 0xE0 test, so it gives 3. Any other byte is ASCII or
	 * negative and so yields 1. Only a position at or past the end yields 0, which means the width
	 * loops always advance while inside the line.
	 */
	public int utf8LengthAt( int pos) {
		byte ch;
		AttributeText atChar;
		int count = 0;
		int len = length();
		if ( pos < len) {
			atChar = get( pos);
			ch = atChar.getChar();
			if ( ( ch & 0xF0) == 0xF0) { count = 4; }
			else if ( ( ch & 0xE0) == 0xE0) { count = 3; }
			else if ( ( ch & 0xC0) == 0xC0) { count = 2; }
			else if ( ch <= 0x7F) { count = 1; }
		}
		return count;
	}

	/**
	 * Leaves the UTF-8 flag as it was; only the cells and the barcode state are cleared.
	 */
	public void reset() {
		aLine.clear();
		bIsBarcode = false;
		bbBarCode = null;
		nBarcodeHeightInDots = 0;
		nBarcodeWidthInDots = 0;
	}

	public void setUTF8String( boolean bValue) {
		bIsUTF8String = bValue;
	}

	public String toString() {

		String sRet = new String();
		int i;

		sRet += "{ ";
		for ( i = 0; i < aLine.size(); i++) {
			sRet += get( i).toString();
		}
		sRet += " }";
		return sRet;
	}

	/**
	 * Starts from 24 dots for one unscaled line. For text, a vertical scale above 1 gives 24 times
	 * that scale, and the tallest cell wins, so scales 1, 2 and 3 give 72. In barcode mode the
	 * stored barcode height replaces this value.
	 */
	public int getTextHeight() {

		int iRet = 24;
		int iWorkRet;

		if ( bIsBarcode == true) {
			iRet = nBarcodeHeightInDots;
		} else {

			int len = length();

			for ( int i = 0; i < len; i++) {
				AttributeText atValue = get( i);
				iWorkRet = atValue.getVerticalScale();
				if ( iWorkRet > 1) {
					iWorkRet = ( 24 * iWorkRet);
					if ( iWorkRet > iRet) {
						iRet = iWorkRet;
					}
				}
			}
		}
		return iRet;
	}

	/**
	 * Sums per-cell widths of 13 dots per horizontal scale step, or 10 when compressed, doubled
	 * for wide cells; Asian mode uses 13 or 26 regardless of compression. For example, three
	 * narrow cells at scale 2, uncompressed, give 78. Barcode mode returns the stored barcode
	 * width. Entry, each UTF-8 step and the result are traced through dc.
	 */
	public int getTextWidth( DataCapture dc, boolean bCompressed, boolean bAsian) {
	
		dc.trace( 131072, "+getTextWidth");
		
		int iRet = 0;


		if ( bIsBarcode == true) {
			iRet = nBarcodeWidthInDots;
		} else {
			int iHorizontalScale;

			int len = length();

			if ( bIsUTF8String == true) {
				dc.trace( 131072, 
							"..getTextWidth-utf8");
				// Advances by the sequence length so that only lead bytes are measured; this path
				// does not consult the wide flag or Asian mode and does not skip zero scales.
				for ( int i = 0; i < len; i = i + utf8LengthAt( i)) {
					AttributeText atValue = get( i);
					iHorizontalScale = atValue.getHorizontalScale();
					dc.trace( 131072, 
								"..getTextWidth-utf8 hScale=" +
										iHorizontalScale);
					if ( bCompressed == true) {
						iRet += ( 10 * iHorizontalScale);
					} else {
						iRet += ( 13 * iHorizontalScale);
					}
					dc.trace( 131072, 
							"..getTextWidth-utf8 width now=" +
									iRet);
				}
			} else {
				for ( int i = 0; i < len; i++) {
					AttributeText atValue = get( i);
					iHorizontalScale = atValue.getHorizontalScale();
					// Cells with a scale of 0 or below add no width.
					if ( iHorizontalScale > 0) {
						if ( bAsian == false) {
							if ( atValue.isWide() == false) {
								if ( bCompressed == true) {
									iRet += ( 10 * iHorizontalScale);
								} else {
									iRet += ( 13 * iHorizontalScale);
								}
							} else {
								// Wide characters are 2 times normal
								// width
								if ( bCompressed == true) {
									iRet += ( 20 * iHorizontalScale);
								} else {
									iRet += ( 26 * iHorizontalScale);
								}
							}
						} else {
							// Asian mode ignores compression
							if ( atValue.isWide() == false) {
								iRet += ( 13 * iHorizontalScale);
							} else {
								iRet += ( 26 * iHorizontalScale);
							}
						}
					}
				}
			}
		}
		dc.trace( 131072, "-getTextWidth=" + iRet);
		return iRet;
	}

	/**
	 * Same measurement as the traced overload, without a DataCapture.
	 */
	public int getTextWidth(boolean bCompressed, boolean bAsian) {
		
		int iRet = 0;

		if ( bIsBarcode == true) {
			iRet = nBarcodeWidthInDots;
		} else {
			int iHorizontalScale;

			int len = length();

			if ( bIsUTF8String == true) {
				for ( int i = 0; i < len; i = i + utf8LengthAt( i)) {
					AttributeText atValue = get( i);
					iHorizontalScale = atValue.getHorizontalScale();
					if ( bCompressed == true) {
						iRet += ( 10 * iHorizontalScale);
					} else {
						iRet += ( 13 * iHorizontalScale);
					}
				}
			} else {
				for ( int i = 0; i < len; i++) {
					AttributeText atValue = get( i);
					iHorizontalScale = atValue.getHorizontalScale();
					if ( iHorizontalScale > 0) {
						if ( bAsian == false) {
							if ( atValue.isWide() == false) {
								if ( bCompressed == true) {
									iRet += ( 10 * iHorizontalScale);
								} else {
									iRet += ( 13 * iHorizontalScale);
								}
							} else {
								// Wide characters are 2 times normal
								// width
								if ( bCompressed == true) {
									iRet += ( 20 * iHorizontalScale);
								} else {
									iRet += ( 26 * iHorizontalScale);
								}
							}
						} else {
							// Asian mode ignores compression
							if ( atValue.isWide() == false) {
								iRet += ( 13 * iHorizontalScale);
							} else {
								iRet += ( 26 * iHorizontalScale);
							}
						}
					}
				}
			}
		}
		return iRet;
	}

	boolean IsBarcode() {
		return bIsBarcode;
	}

	/**
	 * Without a barcode this returns a new one-element array instead of null.
	 */
	public byte[] getBarcodeCmd() {
		byte[] aRet = new byte[] { 0x00 };

		if ( bIsBarcode == true) {
			aRet = bbBarCode.getData();
		}
		return aRet;
	}

	public int getBarcodeHeight() {
		return nBarcodeHeightInDots;
	}

	public int getBarcodeWidth() {
		return nBarcodeWidthInDots;
	}
}
