/*
 * Holds the current text attributes of a receipt printer (bold, italic, underline, scaling,
 * shading, strike-through and others) together with a mask of attributes that have changed since
 * the printer was last told. Each setter compares the new value with the stored one and records a
 * bit in the pending-update mask only on a real change, so callers can send commands just for what
 * differs. A caller either sets attributes one at a time or passes a packed attribute word to
 * updateCharacterMode or updateCharacterModePageMode. It then asks needsUpdating for each UPDATE_
 * bit and finally calls updatesComplete to clear the mask. normalize and reset return the
 * attributes to plain text while choosing which updates stay pending.
 */
package com.bradalor.javapos.models.posprinter;

/**
 * Toggle attributes live as bits in nFlags, and pending changes as bits in nUpdates; the two sets
 * of bit positions differ, so a flag constant must never be tested against nUpdates or an UPDATE_
 * constant against nFlags.
 */
public class CharacterMode implements Cloneable {
    public static final int UPDATE_BOLD = 1;
    public static final int UPDATE_FONT = 1 << 1;
    public static final int UPDATE_HORIZONTAL_SCALING = 1 << 2;
    public static final int UPDATE_VERTICAL_SCALING = 1 << 3;
    /**
     Shortcut for both UPDATE_HORIZONTAL_SCALING and UPDATE_VERTICAL_SCALING.
     */
    public static final int UPDATE_SCALING = UPDATE_HORIZONTAL_SCALING | UPDATE_VERTICAL_SCALING;
    public static final int UPDATE_UNDERLINE = 1 << 4;
    public static final int UPDATE_REVERSE_VIDEO = 1 << 5;
    public static final int UPDATE_ALTERNATE_COLOR = 1 << 6;
    public static final int UPDATE_ITALIC = 1 << 7;
    /**
     * Shading has no bit of its own: marking it sets both the alternate-colour and italic update
     * bits, so needsUpdating with either of those also reports a shading change.
     */
    public static final int UPDATE_SHADING = UPDATE_ALTERNATE_COLOR | UPDATE_ITALIC;
    public static final int UPDATE_SUBSCRIPT = 1 << 8;
    public static final int UPDATE_SUPERSCRIPT = 1 << 9;
    public static final int UPDATE_STRIKETHRU = 1 << 10;

    /**
     * All bits set, so needsUpdating(UPDATE_ANY) is true whenever any change at all is pending,
     * and setUpdates(UPDATE_ANY) marks every attribute.
     */
    public static final int UPDATE_ANY = -1;

    /**
     * Internal bit positions within nFlags; they are only read and written here, through the is
     * and set methods.
     */
    private static final int BOLD = 1;
    private static final int COMPRESSED_FONT = 1 << 1;
    private static final int REVERSE_VIDEO = 1 << 2;
    private static final int ALTERNATE_COLOR = 1 << 3;
    private static final int ITALIC = 1 << 4;
    private static final int SUBSCRIPT = 1 << 5;
    private static final int SUPERSCRIPT = 1 << 6;
    private static final int STRIKETHRU = 1 << 7;

    /**
     * Bit values of the packed nAttributes word read by the two updateCharacterMode methods, each
     * tested on its own with a bitwise AND.
     */
    private static final long ATTRIB_BOLD = 0x4000;
    private static final long ATTRIB_ITALIC = 0x8000;
    private static final long ATTRIB_UNDERLINE = 0x10000;
    private static final long ATTRIB_REVERSE_VIDEO = 0x20000;
    private static final long ATTRIB_NORMAL = 0x200000;
    private static final long ATTRIB_SHADING = 0x400000;
    private static final long ATTRIB_SUBSCRIPT = 0x800000;
    private static final long ATTRIB_SUPERSCRIPT = 0x1000000;
    private static final long ATTRIB_VERTICAL_SCALING = 0x2000;
    private static final long ATTRIB_HORIZONTAL_SCALING = 0x1000;
    private static final long ATTRIB_STRIKETHRU = 0x0040;

    /**
     * Scaling factors start at 1, which means normal size; underline, shading and strike-through
     * use 0 for off and a positive width or level for on.
     */
    private int nHorizontalScaling;
    private int nFlags;
    private int nUnderline;
    private int nVerticalScaling;
    /**
     * Bit mask of UPDATE_ constants that have changed and not yet been acknowledged through
     * updatesComplete.
     */
    private int nUpdates;
    private int nShading;
    private int nStrikeThrough;
    private boolean bSpecialCompressionFlag;

    /**
     * nFlags, nUpdates, underline, shading and strike-through stay at the int default of 0, so a
     * new mode is plain text with nothing pending.
     */
    public CharacterMode() {
        nHorizontalScaling = 1;
        nVerticalScaling = 1;
        bSpecialCompressionFlag = false;
    }

    /**
     * Copy Constructor.
     */
    public CharacterMode(CharacterMode cmCopy) {
        nHorizontalScaling = cmCopy.nHorizontalScaling;
        nFlags = cmCopy.nFlags;
        nUnderline = cmCopy.nUnderline;
        nVerticalScaling = cmCopy.nVerticalScaling;
        nUpdates = cmCopy.nUpdates;
        nShading = cmCopy.nShading;
        nStrikeThrough = cmCopy.nStrikeThrough;
        bSpecialCompressionFlag = cmCopy.bSpecialCompressionFlag;
    }

    public int getHorizontalScaling() {
        return nHorizontalScaling;
    }

    public int getUnderline() {
        return nUnderline;
    }

    public int getShading() {
        return nShading;
    }

    public int getStrikeThrough() {return nStrikeThrough;}

    public boolean getSpecialCompression() {
        return bSpecialCompressionFlag;
    }

    public int getUpdates() {
        return nUpdates;
    }

    public int getVerticalScaling() {
        return nVerticalScaling;
    }

    public boolean isAlternateColor() {
        return (nFlags & ALTERNATE_COLOR) != 0;
    }

    public boolean isBold() {
        return (nFlags & BOLD) != 0;
    }

    public boolean isCompressedFont() {
        return (nFlags & COMPRESSED_FONT) != 0;
    }

    public boolean isItalic() {
        return (nFlags & ITALIC) != 0;
    }

    public boolean isReverseVideo() {
        return (nFlags & REVERSE_VIDEO) != 0;
    }

    /**
     * With the default factors 1 and 1 the sum is 2 and this is false; horizontal 2 with vertical
     * 1 gives 3, so it is true.
     */
    public boolean isScaled() {
        return nHorizontalScaling + nVerticalScaling != 2;
    }

    public boolean isSubscript() { return (nFlags & SUBSCRIPT) != 0; }

    public boolean isSuperscript() { return (nFlags & SUPERSCRIPT) != 0; }

    public boolean isStikeThrough() { return (nFlags & STRIKETHRU) !=0; }

    public void setAlternateColor(boolean bAlternateColor) {
        // Reads as (current bit set) != requested value, so the body only runs on a real change
        // and a repeated call with the same value marks nothing.
        if ((nFlags & ALTERNATE_COLOR) != 0 != bAlternateColor) {
            nFlags &= ~ALTERNATE_COLOR;
            if (bAlternateColor)
                nFlags |= ALTERNATE_COLOR;
            nUpdates |= UPDATE_ALTERNATE_COLOR;
        }
    }

    /**
     * Same change test as setAlternateColor; a call that leaves bold as it was adds no update bit.
     */
    public void setBold(boolean bBold) {
        if ((nFlags & BOLD) != 0 != bBold) {
            if (bBold)
                nFlags |= BOLD;
            else
                nFlags &= ~BOLD;
            nUpdates |= UPDATE_BOLD;
        }
    }

    /**
     * A font change is reported through UPDATE_FONT, not a bit named after compression.
     */
    public void setCompressedFont(boolean bCompressedFont) {
        if ((nFlags & COMPRESSED_FONT) != 0 != bCompressedFont) {
            nFlags &= ~COMPRESSED_FONT;
            if (bCompressedFont)
                nFlags |= COMPRESSED_FONT;
            nUpdates |= UPDATE_FONT;
        }
    }

    /**
     * Marks only the horizontal bit, whereas setScaling marks both axes together.
     */
    public void setHorizontalScaling(int nHorizontalScaling) {
        if (this.nHorizontalScaling != nHorizontalScaling) {
            this.nHorizontalScaling = nHorizontalScaling;
            nUpdates |= UPDATE_HORIZONTAL_SCALING;
        }
    }

    public void setItalic(boolean bItalic) {
        if ((nFlags & ITALIC) != 0 != bItalic) {
            if (bItalic)
                nFlags |= ITALIC;
            else
                nFlags &= ~ITALIC;
            nUpdates |= UPDATE_ITALIC;
        }
    }

    public void setReverseVideo(boolean bReverseVideo) {
        if ((nFlags & REVERSE_VIDEO) != 0 != bReverseVideo) {
            if (bReverseVideo)
                nFlags |= REVERSE_VIDEO;
            else
                nFlags &= ~REVERSE_VIDEO;
            nUpdates |= UPDATE_REVERSE_VIDEO;
        }
    }

    /**
     Sets both scaling factors; a change to either marks both as needing an update.
     */
    public void setScaling(int nHorizontalScaling, int nVerticalScaling) {
        if (this.nHorizontalScaling != nHorizontalScaling) {
            this.nHorizontalScaling = nHorizontalScaling;
            nUpdates |= UPDATE_SCALING;
        }
        if (this.nVerticalScaling != nVerticalScaling) {
            this.nVerticalScaling = nVerticalScaling;
            nUpdates |= UPDATE_SCALING;
        }
    }

    /**
     * Changes the flag without recording any pending update, so needsUpdating never reflects this
     * setting.
     */
    public void setSpecialCompression(boolean bSpecialCompression) {
        bSpecialCompressionFlag = bSpecialCompression;
    }

    public void setUnderline(int nUnderline) {
        if (this.nUnderline != nUnderline) {
            this.nUnderline = nUnderline;
            nUpdates |= UPDATE_UNDERLINE;
        }
    }

    /**
     * Setting shading raises both the alternate-colour and italic update bits through
     * UPDATE_SHADING.
     */
    public void setShading(int nShading) {
        if (this.nShading != nShading) {
            this.nShading = nShading;
            nUpdates |= UPDATE_SHADING;
        }
    }

    public void setStrikeThrough(int nStrikeThrough) {
        if (this.nStrikeThrough != nStrikeThrough) {
            this.nStrikeThrough = nStrikeThrough;
            nUpdates |= UPDATE_STRIKETHRU;
        }
    }

    public void setSubscript(boolean bSubscript) {
        if((nFlags & SUBSCRIPT) != 0 != bSubscript) {
            if(bSubscript == false) {
                nFlags &= ~SUBSCRIPT;
            } else {
                nFlags |= SUBSCRIPT;
            }
            nUpdates |= UPDATE_SUBSCRIPT;
        }
    }

    public void setSuperscript(boolean bSuperscript) {
        if((nFlags & SUPERSCRIPT) != 0 != bSuperscript) {
            if (bSuperscript == false) {
                nFlags &= ~SUPERSCRIPT;
            } else {
                nFlags |= SUPERSCRIPT;
            }
            nUpdates |= UPDATE_SUPERSCRIPT;
        }
    }

    /**
     * ORs into the pending mask, so it can only add pending updates, never remove them; use
     * updatesComplete to clear.
     */
    public void setUpdates(int nUpdateFlags) {
        nUpdates |= nUpdateFlags;
    }

    public void setVerticalScaling(int nVerticalScaling) {
        if (this.nVerticalScaling != nVerticalScaling) {
            this.nVerticalScaling = nVerticalScaling;
            nUpdates |= UPDATE_VERTICAL_SCALING;
        }
    }

    /**
     * True if any bit of the argument is pending, so a combined mask such as UPDATE_SCALING
     * matches when either axis changed.
     */
    public boolean needsUpdating(int nUpdateFlag) {
        return (nUpdates & nUpdateFlag) != 0;
    }

    boolean lastfullReset = false;

    /**
     Returns the mode to its normal state. Every attribute that was active is marked as needing
     an update; on a full reset every attribute except the font is marked.
     */
    public void normalize(boolean fullReset) {
        // The update marks below are computed before the fields are cleared, since they test the
        // old values to decide what must be turned off.
        lastfullReset = fullReset;
        if (fullReset == false) {
            if ((nFlags & ALTERNATE_COLOR) != 0)
                nUpdates |= UPDATE_ALTERNATE_COLOR;
            if ((nFlags & BOLD) != 0)
                nUpdates |= UPDATE_BOLD;
            if ((nFlags & ITALIC) != 0)
                nUpdates |= UPDATE_ITALIC;
            if ((nFlags & REVERSE_VIDEO) != 0)
                nUpdates |= UPDATE_REVERSE_VIDEO;
            // Example: with horizontal 2 and vertical 1 this marks both scaling bits, and the
            // factors are then set back to 1 below.
            if (nHorizontalScaling != 1 || nVerticalScaling != 1)
                nUpdates |= UPDATE_SCALING;
            if (nUnderline != 0)
                nUpdates |= UPDATE_UNDERLINE;
            if ((nFlags & SUBSCRIPT) != 0)
                nUpdates |= UPDATE_SUBSCRIPT;
            if ((nFlags & SUPERSCRIPT) != 0)
                nUpdates |= UPDATE_SUPERSCRIPT;
            if (nShading != 0)
                nUpdates |= UPDATE_SHADING;
            if (nStrikeThrough != 0)
                nUpdates |= UPDATE_STRIKETHRU;
        }
        else
        {
            nUpdates = 0x7FD;    // Every update except the font.
        }
        nFlags &= ~0xFD;    // Remove all toggles except the compressed font.
        nHorizontalScaling = 1;
        nVerticalScaling = 1;
        nShading = 0;
        nUnderline = 0;
        nStrikeThrough = 0;
    }

    /**
     * Unlike normalize, this clears the compressed font too and replaces the pending mask with
     * only UPDATE_FONT, dropping any other pending updates.
     */
    public void reset() {
        nHorizontalScaling = 1;
        nVerticalScaling = 1;
        nUnderline = 0;
        nStrikeThrough = 0;
        nShading = 0;
        nFlags = 0;
        nUpdates = UPDATE_FONT;
    }

    /**
     * Fixed layout whose value characters are overwritten in place; the indexes in toString point
     * at the character after each label.
     */
    private static final String gsToStringTemplate = "H1 V1 U0 Bn Cn RVn ACn In Sb Sp";

    @Override
    public String toString() {
        StringBuffer sBuf = new StringBuffer(gsToStringTemplate);
        // Adding the value to '0' yields its digit, so horizontal scaling 2 turns "H1" into "H2";
        // shading and strike-through do not appear.
        sBuf.setCharAt(1, (char)('0' + nHorizontalScaling));
        sBuf.setCharAt(4, (char)('0' + nVerticalScaling));
        sBuf.setCharAt(7, (char)('0' + nUnderline));
        sBuf.setCharAt(10, (nFlags & BOLD) != 0 ? 'y' : 'n');
        sBuf.setCharAt(13, (nFlags & COMPRESSED_FONT) != 0 ? 'y' : 'n');
        sBuf.setCharAt(17, (nFlags & REVERSE_VIDEO) != 0 ? 'y' : 'n');
        sBuf.setCharAt(21, (nFlags & ALTERNATE_COLOR) != 0 ? 'y' : 'n');
        sBuf.setCharAt(24, (nFlags & ITALIC) != 0 ? 'y' : 'n');
        // The 'b' of "Sb" and the 'p' of "Sp" are replaced by 'y' or 'n' for subscript and
        // superscript.
        sBuf.setCharAt(27, (nFlags & SUBSCRIPT) != 0 ? 'y' : 'n');
        sBuf.setCharAt(30, (nFlags & SUPERSCRIPT) != 0 ? 'y' : 'n');
        return sBuf.toString();
    }

    /**
     * Called once the pending changes have been sent, so the next needsUpdating calls only see
     * changes made after this point.
     */
    public void updatesComplete() {
        nUpdates = 0;
    }

    /**
     Changes the character state to match the given attributes.
     */

    public void updateCharacterMode(
            // Character attributes.
            int nAttributes,
            // Underline.
            int nUnderLine,
            // Shading.
            int nShading,
            // Vertical scaling.
            int nVerticalScaling,
            // Horizontal scaling.
            int nHorizontalScaling,
            // Stike through size
            int nStikeThroughSize
    ) {
        // Underline is applied only when it is currently off; if it is already on with another
        // width the stored width is kept, and clearing the bit turns it off.
        if ((nAttributes & ATTRIB_UNDERLINE) != 0)  {
            if (getUnderline() == 0) {
                setUnderline(nUnderLine);
            }
        } else if ((nAttributes & ATTRIB_UNDERLINE) == 0) {
            if (getUnderline() > 0) {
                setUnderline(0);
            }
        }

        // Shading follows the same rule as underline: the level is taken only when shading was
        // off.
        if ((nAttributes & ATTRIB_SHADING) != 0) {
            if (getShading() == 0) {
                setShading(nShading);
            }
        } else if ((nAttributes & ATTRIB_SHADING) == 0) {
            if (getShading() > 0) {
                setShading(0);
            }
        }

        // Each toggle is set or cleared to match its attribute bit, and the setter marks an update
        // only when the state really changes.
        if((nAttributes & ATTRIB_ITALIC) != 0) {
            if (!isItalic()) {
                setItalic(true);
            }
        } else if((nAttributes & ATTRIB_ITALIC) == 0) {
            if(isItalic()) {
                setItalic(false);
            }
        }

        if((nAttributes & ATTRIB_BOLD) != 0) {
            if(!isBold()) {
                setBold(true);
            }
        } else if((nAttributes & ATTRIB_BOLD) == 0) {
            if(isBold()) {
                setBold(false);
            }
        }

        if((nAttributes & ATTRIB_REVERSE_VIDEO) != 0) {
            if (!isReverseVideo()) {
                setReverseVideo(true);
            }
        } else if((nAttributes & ATTRIB_REVERSE_VIDEO) == 0) {
            if(isReverseVideo()) {
                setReverseVideo(false);
            }
        }

        if((nAttributes & ATTRIB_SUBSCRIPT) != 0) {
            if(!isSubscript()) {
                setSubscript(true);
            }
        } else if((nAttributes & ATTRIB_SUBSCRIPT) == 0) {
            if(isSubscript())
            {
                setSubscript(false);
            }
        }

        if((nAttributes & ATTRIB_SUPERSCRIPT) != 0) {
            if(!isSuperscript()) {
                setSuperscript(true);
            }
        } else if((nAttributes & ATTRIB_SUPERSCRIPT) == 0) {
            if(isSuperscript()) {
                setSuperscript(false);
            }
        }

        if((nAttributes & ATTRIB_VERTICAL_SCALING) != 0)  {
            if (getHorizontalScaling() != (nVerticalScaling)) {
                setHorizontalScaling(nVerticalScaling);
            }
        } else if ((nAttributes & ATTRIB_VERTICAL_SCALING) == 0) {
            if (getHorizontalScaling() != (nVerticalScaling)) {
                setHorizontalScaling(nVerticalScaling);
            }
        }

        if((nAttributes & ATTRIB_HORIZONTAL_SCALING) != 0)  {
            if (getVerticalScaling() != (nHorizontalScaling)) {
                setVerticalScaling(nHorizontalScaling);
            }
        } else if ((nAttributes & ATTRIB_HORIZONTAL_SCALING) == 0) {
            if (getVerticalScaling() != (nHorizontalScaling)) {
                setVerticalScaling(nHorizontalScaling);
            }
        }

        // Unlike underline and shading, an active strike-through takes the new size whenever it
        // differs, so a size change alone is reported.
        if((nAttributes & ATTRIB_STRIKETHRU) != 0) {
            if (getStrikeThrough() != nStikeThroughSize) {
                setStrikeThrough(nStikeThroughSize);
            }
        } else if((nAttributes & ATTRIB_STRIKETHRU) == 0) {
            if(getStrikeThrough() > 0) {
                setStrikeThrough(0);
            }
        }
    }

    /**
     Changes the character state to match the given attributes in page mode.
     */

    public void updateCharacterModePageMode(
            // Character attributes.
            int nAttributes,
            // Underline.
            int nUnderLine,
            // Shading.
            int nShading,
            // Vertical scaling.
            int nVerticalScaling,
            // Horizontal scaling.
            int nHorizontalScaling,
            // Stike through size
            int nStikeThroughSize
    ) {
        // Same attribute handling as updateCharacterMode except for scaling, where each factor is
        // taken from its own argument.
        if ((nAttributes & ATTRIB_UNDERLINE) != 0)  {
            if (getUnderline() == 0) {
                setUnderline(nUnderLine);
            }
        } else if ((nAttributes & ATTRIB_UNDERLINE) == 0) {
            if (getUnderline() > 0) {
                setUnderline(0);
            }
        }

        if ((nAttributes & ATTRIB_SHADING) != 0) {
            if (getShading() == 0) {
                setShading(nShading);
            }
        } else if ((nAttributes & ATTRIB_SHADING) == 0) {
            if (getShading() > 0) {
                setShading(0);
            }
        }

        if((nAttributes & ATTRIB_ITALIC) != 0) {
            if (!isItalic()) {
                setItalic(true);
            }
        } else if((nAttributes & ATTRIB_ITALIC) == 0) {
            if(isItalic()) {
                setItalic(false);
            }
        }

        if((nAttributes & ATTRIB_BOLD) != 0) {
            if(!isBold()) {
                setBold(true);
            }
        } else if((nAttributes & ATTRIB_BOLD) == 0) {
            if(isBold()) {
                setBold(false);
            }
        }

        if((nAttributes & ATTRIB_REVERSE_VIDEO) != 0) {
            if (!isReverseVideo()) {
                setReverseVideo(true);
            }
        } else if((nAttributes & ATTRIB_REVERSE_VIDEO) == 0) {
            if(isReverseVideo()) {
                setReverseVideo(false);
            }
        }

        if((nAttributes & ATTRIB_SUBSCRIPT) != 0) {
            if(!isSubscript()) {
                setSubscript(true);
            }
        } else if((nAttributes & ATTRIB_SUBSCRIPT) == 0) {
            if(isSubscript())
            {
                setSubscript(false);
            }
        }

        if((nAttributes & ATTRIB_SUPERSCRIPT) != 0) {
            if(!isSuperscript()) {
                setSuperscript(true);
            }
        } else if((nAttributes & ATTRIB_SUPERSCRIPT) == 0) {
            if(isSuperscript()) {
                setSuperscript(false);
            }
        }

        // The attribute bit does not change the outcome here: either way the horizontal factor
        // follows the argument whenever it differs.
        if((nAttributes & ATTRIB_HORIZONTAL_SCALING) != 0)  {
            if (getHorizontalScaling() != (nHorizontalScaling)) {
                setHorizontalScaling(nHorizontalScaling);
            }
        } else if ((nAttributes & ATTRIB_HORIZONTAL_SCALING) == 0) {
            if (getHorizontalScaling() != (nHorizontalScaling)) {
                setHorizontalScaling(nHorizontalScaling);
            }
        }

        // The vertical factor likewise follows nVerticalScaling whether or not its attribute bit
        // is set.
        if((nAttributes & ATTRIB_VERTICAL_SCALING) != 0)  {
            if (getVerticalScaling() != (nVerticalScaling)) {
                setVerticalScaling(nVerticalScaling);
            }
        } else if ((nAttributes & ATTRIB_VERTICAL_SCALING) == 0) {
            if (getVerticalScaling() != (nVerticalScaling)) {
                setVerticalScaling(nVerticalScaling);
            }
        }

        // Strike-through is updated whenever the size differs while the bit is set, and turned off
        // when the bit is clear and a size was active.
        if((nAttributes & ATTRIB_STRIKETHRU) != 0) {
            if (getStrikeThrough() != nStikeThroughSize) {
                setStrikeThrough(nStikeThroughSize);
            }
        } else if((nAttributes & ATTRIB_STRIKETHRU) == 0) {
            if(getStrikeThrough() > 0) {
                setStrikeThrough(0);
            }
        }
    }
}
