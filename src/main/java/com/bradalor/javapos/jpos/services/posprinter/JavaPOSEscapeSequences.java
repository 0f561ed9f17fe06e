/*
 * Defines bit-mask codes for kinds of escape sequence, a table of accepted sequences, and a lookup
 * against that table. A caller passes the upper-case letter, up to two lower-case letters, and
 * whether a number, a disable form and a star option were seen. validateJavaPOSEscapeSequence
 * writes the matching row's mask into a one-element array and returns a description that is used
 * when nothing matched. The table must stay sorted by upper letter, then first lower letter, then
 * second lower letter, because the lookup stops at the first row that sorts past the input.
 */
package com.bradalor.javapos.jpos.services.posprinter;

public class JavaPOSEscapeSequences {

	/**
	 * Each feature owns one bit, so masks can be tested or combined with bitwise operators.
	 */
	public static final int ESC_CUT_PAPER			= 0x00000001;
	public static final int ESC_FEED_CUT_PAPER		= 0x00000002;
	public static final int ESC_FEED_CUT_PAPER_STAMP	= 0x00000004;
	public static final int ESC_BITMAP			= 0x00000008;
	public static final int ESC_TOP_LOGO			= 0x00000010;
	public static final int ESC_BOTTOM_LOGO			= 0x00000020;
	public static final int ESC_STRIKE_THRU			= 0x00000040;
	public static final int ESC_FEED_LINES			= 0x00000080;
	public static final int ESC_FEED_MAP_MODE_UNITS		= 0x00000100;
	public static final int ESC_REVERSE_FEED_ONE_LINE	= 0x00000200;
	public static final int ESC_REVERSE_FEED_LINES		= 0x00000400;
	public static final int ESC_XHXW			= 0x00000800;
	public static final int ESC_HORIZONTAL_SCALING       	= 0x00001000;
	public static final int ESC_VERTICAL_SCALING         	= 0x00002000;
	public static final int ESC_BOLD			= 0x00004000;
	public static final int ESC_ITALIC			= 0x00008000;
	public static final int ESC_UNDERLINE			= 0x00010000;
	public static final int ESC_REVERSE_VIDEO		= 0x00020000;
	public static final int ESC_ALTERNATE_COLOR		= 0x00040000;
	public static final int ESC_ALIGN_CENTER		= 0x00080000;
	public static final int ESC_ALIGN_RIGHT			= 0x00100000;
	public static final int ESC_NORMAL			= 0x00200000;
	public static final int ESC_SHADING			= 0x00400000;
	public static final int ESC_SUBSCRIPT			= 0x00800000;
	public static final int ESC_SUPERSCRIPT			= 0x01000000;
	public static final int ESC_INLINE_BARCODE		= 0x02000000;
	public static final int ESC_PASS_THROUGH		= 0x04000000;
	public static final int ESC_ALIGN_LEFT			= 0x08000000;

	/**
	 * Each disable code sets this top bit on top of the feature's own bit; for example,
	 * ESC_DISABLE_BOLD is 0x80000000 | 0x00004000.
	 */
	public static final int ESC_DISABLE			= 0x80000000;
	public static final int ESC_DISABLE_BOLD 		= 0x80004000;
	public static final int ESC_DISABLE_ITALIC 		= 0x80008000;
	public static final int ESC_DISABLE_UNDERLINE 		= 0x80010000;
	public static final int ESC_DISABLE_REVERSE_VIDEO 	= 0x80020000;
	public static final int ESC_DISABLE_SUBSCRIPT   	= 0x80800000;
	public static final int ESC_DISABLE_SUPERSCRIPT   	= 0x81000000;
	public static final int ESC_DISABLE_STRIKE_THRU   	= 0x80000040;

	/**
	 * Rows with the same letters differ only in their flags, so those flags alone choose between
	 * the enable and disable masks, or between forms with and without a number. A letter slot of
	 * 0x00 means absent and sorts before any letter, which keeps 'C' ahead of 'Cb' and 'Cs' ahead
	 * of 'Cst'. Every mask here is nonzero, so the lookup can use 0 to mean no match.
	 */
	private static final ValidJavaPOSEscapeSequence[] gaValidSeqs = {

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'A', ( byte)'c', ( byte)0x00, false, ESC_ALIGN_CENTER,		false, false, "alignment"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'A', ( byte)'l', ( byte)0x00, false, ESC_ALIGN_LEFT,		false, false, "align left"),
	
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'A', ( byte)'r', ( byte)0x00, false, ESC_ALIGN_RIGHT,		false, false, "align right"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'B', ( byte)0x00, ( byte)0x00, true, ESC_BITMAP,		false, false, "bitmap"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)0x00, ( byte)0x00, true, ESC_XHXW,			false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'b', ( byte)0x00, false, ESC_DISABLE_BOLD,        	true, false, "character mode"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'b', ( byte)0x00, false, ESC_BOLD,            	false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'h', ( byte)0x00, true, ESC_HORIZONTAL_SCALING,false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'i', ( byte)0x00, false, ESC_DISABLE_ITALIC,      	true, false, "character mode"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'i', ( byte)0x00, false, ESC_ITALIC,            	false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'r', ( byte)0x00, false, ESC_ALTERNATE_COLOR, 	false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'r', ( byte)'v', false, ESC_DISABLE_REVERSE_VIDEO,true, false, "character mode"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'r', ( byte)'v', false, ESC_REVERSE_VIDEO,        	false, false, "character mode"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)0x00, false, ESC_SHADING,            	false, false, "shading"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)0x00, true, ESC_SHADING,            	false, false, "shading"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)'t', true, ESC_DISABLE_STRIKE_THRU,        	true, false, "disable stike-through"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)'t', false, ESC_DISABLE_STRIKE_THRU,        	true, false, "disable stike-through"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)'t', false, ESC_STRIKE_THRU,        	false, false, "stike-through"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'s', ( byte)'t', true, ESC_STRIKE_THRU,        	false, false, "stike-through"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'t', ( byte)'b', false, ESC_DISABLE_SUBSCRIPT,          		true, false, "subscript"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'t', ( byte)'b', false, ESC_SUBSCRIPT,            	false, false, "subscript"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'t', ( byte)'p', false, ESC_DISABLE_SUPERSCRIPT,        	true, false, "superscript"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'t', ( byte)'p', false, ESC_SUPERSCRIPT, 		false, false, "superscript"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'u', ( byte)0x00, true, ESC_DISABLE_UNDERLINE,		true, false, "disable underline"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'u', ( byte)0x00, false, ESC_DISABLE_UNDERLINE,		true, false, "disable underline"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'u', ( byte)0x00, false, ESC_UNDERLINE,		false, false, "underline"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'u', ( byte)0x00, true, ESC_UNDERLINE,            	false, false, "underline"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'C', ( byte)'v', ( byte)0x00, true, ESC_VERTICAL_SCALING,  false, false, "vert scaling"),

    		new 	ValidJavaPOSEscapeSequence
			( ( byte)'E', ( byte)0x00, ( byte)0x00, true, ESC_PASS_THROUGH,           false, true,"pass through"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'E', ( byte)0x00, ( byte)0x00, true, ESC_PASS_THROUGH,           false, false,"pass through"),
 
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'l', ( byte)0x00, false, ESC_FEED_LINES,            false, false,"paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'l', ( byte)0x00, true, ESC_FEED_LINES,            	false, false,"paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'r', ( byte)0x00, false, ESC_REVERSE_FEED_ONE_LINE,            false, false,"paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'r', ( byte)0x00, true, ESC_REVERSE_FEED_LINES,         false, false,"reverse paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'u', ( byte)0x00, false, ESC_FEED_MAP_MODE_UNITS,	false, false,"paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'F', ( byte)'u', ( byte)0x00, true, ESC_FEED_MAP_MODE_UNITS,            false, false,"paper feed"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'L', ( byte)'b', ( byte)0x00, false, ESC_BOTTOM_LOGO,			false, false,"bottom logo"),
	new 	ValidJavaPOSEscapeSequence
			(( byte)'L', ( byte)'t', ( byte)0x00, false, ESC_TOP_LOGO,			false, false,"top logo"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'N', ( byte)0x00, ( byte)0x00, false, ESC_NORMAL,			false, false,"normal"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'P', ( byte)0x00, ( byte)0x00, false, ESC_CUT_PAPER, 		false, false,"paper cut"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'P', ( byte)0x00, ( byte)0x00, true, ESC_CUT_PAPER, 		false, false,"paper cut"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'P', ( byte)'f', ( byte)0x00, false, ESC_FEED_CUT_PAPER, 		false, false,"feed and cut"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'P', ( byte)'f', ( byte)0x00, true, ESC_FEED_CUT_PAPER, 		false, false,"feed and cut"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'P', ( byte)'s', ( byte)0x00, false, ESC_FEED_CUT_PAPER_STAMP, false, false,"feed, cut, and stamp"),
	new 	ValidJavaPOSEscapeSequence
			(( byte)'P', ( byte)'s', ( byte)0x00, true, ESC_FEED_CUT_PAPER_STAMP, 	false, false,"feed, cut, and stamp"),

	new 	ValidJavaPOSEscapeSequence
			( ( byte)'R', ( byte)0x00, ( byte)0x00, true, ESC_INLINE_BARCODE,      false, false,"inline barcode"),
	new 	ValidJavaPOSEscapeSequence
			( ( byte)'R', ( byte)0x00, ( byte)0x00, true, ESC_INLINE_BARCODE,      false, true,"inline barcode")

};

   	/**
   	 * aSeqMask needs at least one element; slot 0 always receives the result, which is 0 when no
   	 * row matched. The returned string is empty on a full match, and also when no row had the same
   	 * upper letter.
   	 */
   	public static String validateJavaPOSEscapeSequence( byte nUpperLetter,
		byte nLowerLetter1, byte nLowerLetter2, boolean bNumberPresent, 
		boolean bDisableSequence, boolean bStarOption, int[] aSeqMask) {

		String sRC = "";
		int iSeq;
		// Index of the last scanned row that had the same upper letter but did not fully match;
		// its description is returned when no mask is found.
		int iLastPartialMatch = -1;
	
		/* Throughout this routine we take advantage of the fact that the
		 * valid sequences are listed in ASCII value order.  Indeed, this
		 * layout allows us to "short-circuit" our testing whenever we've
		 * already gone too far.
		 */

		int nSeqMask = 0;

		// Linear scan in table order, which relies on the sort order to stop early.
		for ( iSeq = 0; iSeq < gaValidSeqs.length; iSeq++) {

			byte nCurrUL = gaValidSeqs[ iSeq].getUpperLetter();

			// Input sorts before this row, so no later row can match.
			if ( nUpperLetter < nCurrUL) { 
				break; 
			} else if ( nUpperLetter == nCurrUL) {

				byte nCurrLL1 = gaValidSeqs[ iSeq].getLowerLetter1();

				if ( nLowerLetter1 == nCurrLL1) {

					byte nCurrLL2 = gaValidSeqs[ iSeq].getLowerLetter2();

					if ( nLowerLetter2 == nCurrLL2) {

						// The letters match. The row is accepted only when its disable, star and
						// number flags all equal the caller's; otherwise the scan goes on to the
						// next row with the same letters.
						if (
							( gaValidSeqs[ iSeq].
							getDisableSequence() ==
							bDisableSequence) &&
							( gaValidSeqs[ iSeq].
							isStarAllowed() ==
							bStarOption) &&
							( bNumberPresent == 
							gaValidSeqs[ iSeq].
							isNumberAllowed())
						) {
							nSeqMask =
						     gaValidSeqs[ iSeq].getMask();
							break;
						}
					} else if ( nLowerLetter2 < nCurrLL2) {
						// Second letter already past the input within the same first letter, so
						// stop.
						break;
					}
				} else if ( nLowerLetter1 < nCurrLL1) {
					// First lower letter already past the input within this upper letter, so stop.
					break;
				}

				// Reached for rows with the same upper letter that neither matched fully nor ended
				// the scan. For 'C' followed by 'x', every C row passes through here, the 'E' row
				// ends the loop, and the description of the last C row, vert scaling, is returned.
				iLastPartialMatch = iSeq;
			}
		}

		// Written even when zero, so any earlier value in the caller's array is replaced.
		aSeqMask[ 0] = nSeqMask;

		if ( nSeqMask == 0x00) {	// return description of
						// last partial match, if any
			if ( iLastPartialMatch == -1) {
				sRC = new String( "");
			} else {
				sRC = gaValidSeqs[ iLastPartialMatch
					].getSequenceDescription();
			}
		}

		return sRC;
	}

}
