/*
 * Represents one printable cell, which is either a single byte or, through the two-byte
 * constructor, a wide character split into high and low bytes. Each cell also carries its
 * attribute bits, its underline, shading and strike-through sizes, and its vertical and horizontal
 * scales. Fields are set only by the constructors; the copy constructor duplicates every field.
 * AttributeString reads the scales and the wide flag to size a line.
 */
package com.bradalor.javapos.jpos.services.posprinter;

public class AttributeText {

	/**
	 * Set only by the two-byte constructor; for single-byte cells byHigh stays 0.
	 */
	private boolean bIsWide;
	private byte byHigh;
	private byte byChar;
	private int nAttribute;
	private int nUnderlineSize;
	private int nShading;
	private int nVerticalScale;
	private int nHorizontalScale;
	private int nStrikeThroughSize;

	public AttributeText( byte byChar, int nAttribute,
		int nUnderlineSize, int nShading, int nVerticalScale,
		int nHorizontalScale, int nStrikeThroughSize) {

		this.bIsWide = false;
		this.byHigh = 0;
		this.byChar = byChar;
		this.nAttribute = nAttribute;
		this.nUnderlineSize = nUnderlineSize;
		this.nShading = nShading;
		this.nVerticalScale = nVerticalScale;
		this.nHorizontalScale = nHorizontalScale;
		this.nStrikeThroughSize = nStrikeThroughSize;
	}

	public AttributeText( AttributeText atValue) {
		this.bIsWide = atValue.bIsWide;
		this.byHigh = atValue.byHigh;
		this.byChar = atValue.getChar();
		this.nAttribute = atValue.getAttribute();
		this.nUnderlineSize = atValue.getUnderlineSize();
		this.nShading = atValue.nShading;
		this.nVerticalScale = atValue.nVerticalScale;
		this.nHorizontalScale = atValue.nHorizontalScale;
		this.nStrikeThroughSize = atValue.nStrikeThroughSize;
	}

	public AttributeText( byte byHigh, byte byChar, int nAttribute,
		int nUnderlineSize, int nShading, int nVerticalScale,
		int nHorizontalScale, int nStrikeThroughSize) {

		this.bIsWide = true;
		this.byHigh = byHigh;
		this.byChar = byChar;
		this.nAttribute = nAttribute;
		this.nUnderlineSize = nUnderlineSize;
		this.nShading = nShading;
		this.nVerticalScale = nVerticalScale;
		this.nHorizontalScale = nHorizontalScale;
		this.nStrikeThroughSize = nStrikeThroughSize;
	}

	public int getAttribute() {
		return nAttribute;
	}

	public byte getChar() {
		return byChar;
	}

	/**
	 * Returns the high byte, then the low byte, in a new array; a single-byte cell yields 0
	 * followed by its character.
	 */
	public byte[] getWideChar() {
		byte[] aRC = new byte[2];

		aRC[0] = byHigh;
		aRC[1] = byChar;

		return aRC;
	}

	public int getUnderlineSize() {
		return nUnderlineSize;
	}

	public int getCharShading() {
		return nShading;
	}

	public int getHorizontalScale() {
		return nHorizontalScale;
	}

	public int getVerticalScale() {
		return nVerticalScale;
	}

	public int getStrikeThroughSize() {
		return nStrikeThroughSize;
	}

	public boolean isWide() {
		return bIsWide;
	}

	/**
	 * Masks bytes with 0xFF so negative values print as unsigned hex. Wide cells show the
	 * underline size and narrow cells show the strike-through size; for example, a narrow 'A' with
	 * attribute 0x4000 and strike size 0 prints <S: 0x0 Attr: 0x4000,0x41>.
	 */
	public String toString() {

		String sRet = new String();

		if ( bIsWide == true) {
			sRet += "<Ul: 0x" +
				Integer.toHexString( nUnderlineSize) +
				" Attr: 0x" +
				Integer.toHexString( nAttribute) +
				",h:0x" +
				Integer.toHexString( byHigh & 0xFF) +
				",l:0x" +
				Integer.toHexString( byChar & 0xFF) +
				">";
		} else {
			sRet += "<S: 0x" +
				Integer.toHexString( nStrikeThroughSize) +
				" Attr: 0x" +
				Integer.toHexString( nAttribute) +
				",0x" +
				Integer.toHexString( byChar & 0xFF) +
				">";
		}

		return sRet;
	}
}
