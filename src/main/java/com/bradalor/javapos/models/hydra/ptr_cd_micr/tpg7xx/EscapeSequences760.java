/*
 * Builds the raw command bytes that the driver sends to this printer. Fixed commands come from two
 * per-instance tables indexed by sequence id, and the second table is also indexed by station. The
 * other builders assemble bytes from parameters such as drawer, character set, font attributes,
 * feed distance and bar code options. Some builders reuse others: bar code printing wraps its data
 * in getStationAlignment output, large dot feeds fall back on getStationFeedLines, and symbology
 * 204 is handed to getSequencePrintQRBarCode. Station metrics and text rotation are read from the
 * inherited ptrData, and all tracing goes through the inherited dc.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.hydra.ptr_cd_micr.PCMEscapeSequences;
import com.bradalor.javapos.models.posprinter.CharacterMode;
import com.bradalor.javapos.models.posprinter.EscapeSequenceEntry;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.util.ByteBuffer;

/**
 * Overrides the PCMEscapeSequences builders with this model's command bytes; unsupported requests
 * such as bar code rotation, user-defined characters or reverse receipt feeds give an empty array
 * plus a trace message.
 */
public class EscapeSequences760 extends PCMEscapeSequences {

   /**
    * Position in this array is the sequence id that getSimpleSequence receives, so inserting or
    * removing an entry shifts every later id. The second constructor argument is the response byte
    * count reported through anResponseLen, e.g. 77 for the model ID entry. Entries with no bytes
    * make the caller send nothing.
    */
   private EscapeSequenceEntry[] aSimpleSeqs = {
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x07
         // Signal pulse
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02
         // Turn (lower/upper) printer monitor off
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x63, 0x30, 0x01
         // Turn printer monitor on
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x10, 0x05, 0x03
         // Get devstatus
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         // Get asb
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x3A, 0x30, 0x30, 0x30
         // Initialize printer module & peripherals
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x49, 0x40, 0x27, 0x1D, 0x49, 0x40, 0x23, 0x1D, 0x49, 0x40, 0x2B, 0x1D, 0x49, 0x40, (byte)0x97,
         0x1D, 0x49, 0x40, 0x33, 0x1D, 0x49, 0x40, (byte)0xA3
         // Get model ID
      }, 77),
      new EscapeSequenceEntry(new byte[] {
         0x10, 0x05, 0x02
         // Device status u off
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x63, 0x04, 0x00
         // Turn off line engine and monitoring
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x61, 0x00
      }, 0),
      new EscapeSequenceEntry(new byte[] {
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x61, 0x2F
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         // Clear lower code line (printer)
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x66, 0x01, 0x01, 0x1B, 0x63, 0x30, 0x04, 0x1B, 0x63, 0x31, 0x04
         // Turn (lower/upper) Top of Form monitor on
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         // Select range of bit image on labeling platform (not implemented in 760)
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x72, 0x04
         // Enable/disable thermal head dots
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x77, 0x46
         // Select font for drawer notification
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x04, 0x04
         // Turn on auto remark
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         // Print on lower code line (printer)
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         // Print on upper code line (printer)
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x49, 0x02
         // Get CompuFlash as0 information
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         // Flash update
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x25, 0x01
         // Define user-defined character set
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x76, 0x1B, 0x75, 0x00
         // Set/Clear (lower/upper) suppress printing at Top of Form position
      }, 2),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x04, 0x01, 0x1D, 0x04, 0x02, 0x1D, 0x04, 0x03, 0x1D, 0x04, 0x04, 0x1D, 0x04, 0x05
         // Line timing, ascii and reprint sensor block-function
      }, 5),
      new EscapeSequenceEntry(new byte[] {
         0x1B, 0x77, 0x70, 0x0D,
         0x1B, 0x77, 0x01
         // (Set/Clear) 6x6 character font used in ASCII mode
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, (byte)0x97, 0x03, 0x00
         // Set the horizontal/vertical start position printing
      }, 8),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x40, 0x31
         // Auto readability check (receipt)
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x40, 0x32
         // Auto readability check (journal)
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x22, 0x31
         // Select pre-stored bitmap
      }, 0),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x22, 0x55, 0x00, 0x00
         // Print bitmap stored in flash memory
      }, 1),
      new EscapeSequenceEntry(new byte[] {
         0x1D, 0x23, 0x00
         // Erase cassette and bitmap data
      }, 0)
   };

   /**
    * Outer index is the station number used by getSimpleStationSequence and inner index is the
    * per-station sequence id. Station 0 holds null, so a lookup with station 0 throws
    * NullPointerException when the length is read; stations above 2 throw
    * ArrayIndexOutOfBoundsException.
    */
   private EscapeSequenceEntry[][] aSimpleStnSeqs = {
      // Station 0 (s/b lower code line)
      null,
      
      // Station 1 (upper code line)
      {
         new EscapeSequenceEntry(new byte[] {
            0x16, 0x00
            // Select upper line
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Set validation length
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Clear validation length
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Set reject length
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02
            // Turn (upper/lower) printer monitor off
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Get camera information
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1D, 0x2A
            // Validate MICR data
         }, 0)
      },
      
      // Station 2 (lower code line)
      {
         new EscapeSequenceEntry(new byte[] {
            0x16, 0x00
            // Select Upper Line
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Set Validation Length
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1B, 0x63, 0x30, 0x02, 0x1B, 0x63, 0x31, 0x02
            // Turn (line/upper) printer monitor off
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1B, 0x4A, 0x00
            // Feed paper
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1B, 0x63, 0x30, 0x04, 0x1B, 0x63, 0x31, 0x04
            // Turn (lower/upper) printerline engine on
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            // Get camera information
         }, 0),
         new EscapeSequenceEntry(new byte[] {
            0x1D, 0x2A
            // Validate MICR data
         }, 0)
      }
   };

   /**
    * The tables are instance fields, so the replacement below affects only this instance.
    */
   public EscapeSequences760(boolean bUseColorPOS) {
      // Only station 1, entry 6 is swapped; station 2's entry 6 keeps its original bytes whatever
      // the flag is.
      if (bUseColorPOS)
         aSimpleStnSeqs[1][6] = new EscapeSequenceEntry(new byte[] {
            0x1D, (byte)0x84
            // Validate MICR data
         }, 0);
   }

   /**
    * The erase type byte is passed through unchecked as the third byte of the command.
    */
   public byte[] getEraseFlashMemory(byte nEraseType) {
      dc.trace(16, "+getEraseFlashMemory(%d)", new Object[] {new Byte(nEraseType)});
      byte[] aRC = new byte[] {
         0x1D, 0x40, nEraseType
      };
      dc.traceData(128, "-getEraseFlashMemory()", aRC);
      return aRC;
   }

   /**
    * Only the low bit of nDrawer reaches the command, so drawer 2 encodes as 0 and drawer 3 as 1.
    */
   public byte[] getOpenDrawer(int nDrawer) {
      dc.trace(16, "+getOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
      byte[] aRC = new byte[] {
         0x1B, 0x70, (byte)(nDrawer & 0x01), 0x60, 0x70
      };
      dc.traceData(128, "-getOpenDrawer()", aRC);
      return aRC;
   }

   /**
    * nDrawer is only traced; every call returns the same five bytes.
    */
   public byte[] getRTOpenDrawer(int nDrawer) {
      dc.trace(16, "+getRTOpenDrawer(%d)", new Object[] {new Integer(nDrawer)});
      byte[] aRC = new byte[] {
         0x1D, 0x03, 0x08, 0x00, 0x02
      };
      dc.traceData(128, "-getRTOpenDrawer()", aRC);
      return aRC;
   }

   /**
    * The command starts as 1B 69 and switches to 1B 6D for any percentage below 100, negative
    * values included.
    */
   public byte[] getReceiptCutPaper(int nPercentage) {
      dc.trace(16, "+getReceiptCutPaper(%d)", new Object[] {new Integer(nPercentage)});
      byte[] aRC = new byte[] {
         0x1B, 0x69
      };
      if (nPercentage < 100)
         aRC[1] = 0x6D;

      dc.traceData(128, "-getReceiptCutPaper()", aRC);
      return aRC;
   }

   /**
    * Only the low 8 bits of nBitmap are sent, so 256 encodes as 0 and 257 as 1.
    */
   public byte[] getSelectBitmap(int nBitmap) {
      dc.trace(16, "+getSelectBitmap(%d)", new Object[] {new Integer(nBitmap)});
      byte[] aRC = new byte[] {
         0x1D, 0x23, (byte)(nBitmap & 0x000000FF)
      };
      dc.traceData(128, "-getSelectBitmap()", aRC);
      return aRC;
   }

   /**
    * The default sequence 1B 74 00 is kept for 437 and 998, and most other cases only patch its
    * third byte.
    */
   public byte[] getSelectCharacterSet(int nCharSet) {
      dc.trace(16, "+getSelectCharacterSet(%d)", new Object[] {new Integer(nCharSet)});
      byte[] aRC = new byte[] {
         0x1B, 0x74, 0x00
      };

      switch (nCharSet) {
         // 101 replaces the whole sequence with different bytes rather than patching the table
         // byte.
         case 101 :
            aRC = new byte[] {
               0x1B, 0x25, 0x01
            };
            break;

         case 437 :
         case 998 :
            break;

         case 737 :
            // PC737 Greek
            aRC[2] = 0x0A;
            break;

         case 850 :
            // PC850
            aRC[2] = 0x01;
            break;

         case 852 :
            // PC852 Latin2
            aRC[2] = 0x02;
            break;

         case 857 :
            // PC857 Turkish
            aRC[2] = 0x0C;
            break;

         case 858 :
            // PC850+Euro
            aRC[2] = 0x06;
            break;

         case 860 :
            // PC860 Portuguese
            aRC[2] = 0x03;
            break;

         case 862 :
            // Hebrew
            aRC[2] = 0x09;
            break;

         case 863 :
            // PC863 French-Canadian
            aRC[2] = 0x04;
            break;

         case 865 :
            // PC865 Nordic
            aRC[2] = 0x05;
            break;

         case 866 :
            // Cyrillic
            aRC[2] = 0x07;
            break;

         case 874 :
            // Thai 874
            aRC[2] = 0x0B;
            break;

         // 999 and 1252 share the same table byte.
         case 999 :
         case 1252 :
            aRC[2] = 0x08;
            break;

         case 1251 :
            // WinCyrillic
            aRC[2] = 0x0D;
            break;

         case 1255 :
            // WinHebrew
            aRC[2] = 0x0E;
            break;

         case 1048 :
            aRC[2] = 0x0F;
            break;

         // An unknown value yields an empty array, so the caller leaves the current character set
         // unchanged.
         default :
            // Unknown value specified
            aRC = new byte[0];
            dc.trace(33554432, "getSelectCharacterSet: invalid character set specified");
            break;
      }

      dc.traceData(128, "-getSelectCharacterSet()", aRC);
      return aRC;
   }

   /**
    * nStn does not affect the result. Every alignment value produces the same three-byte command,
    * and only its last byte varies.
    */
   public byte[] getStationAlignment(int nStn, int nAlignment) {
      dc.trace(16, "+getStationAlignment(%d)", new Object[] {new Integer(nStn), new Integer(nAlignment)});
      byte[] aRC = new byte[] {
         0x1B, 0x61, 0x00
      };

      // -3 gives 02, -2 gives 01, and -1 or any other value keeps 00. The bar code and QR builders
      // rely on -1 to produce their reset sequence.
      switch (nAlignment) {
         case -3 :
            // Align right
            aRC[2] = 0x02;
            break;

         case -2 :
            // Center
            aRC[2] = 0x01;
            break;

         case -1 :
            // Align left
         default :
            // unspecified alignment - leave alone
            break;
      }

      dc.traceData(128, "-getStationAlignment()", aRC);
      return aRC;
   }

   /**
    * Always answers with an empty array, whatever rotation is asked for.
    */
   public byte[] getStationBarCodeRotation(int nStn, int nRotation) {
      dc.trace(16, "+getStationBarCodeRotation(%d, %d)", new Object[] {new Integer(nStn), new Integer(nRotation)});
      byte[] aRC = new byte[0];

      dc.trace(33554432, "getStationBarCodeRotation: bar code rotation is not supported");
      dc.traceData(128, "-getStationBarCodeRotation()", aRC);
      return aRC;
   }

   /**
    * Builds one font byte from compression, double width, double height, bold and underline bits.
    * Optional attribute commands are added only when charMode reports the matching update mask or
    * a nonzero setting, then all parts are joined into one array.
    */
   public byte[] getStationCharacterMode(int nStn, CharacterMode charMode) {
      dc.trace(16, "+getStationCharacterMode(%d, %s)", new Object[] {new Integer(nStn), charMode.toString()});
      byte[] aFont = new byte[] {
         0x1B, 0x21, 0x00
      };

      // The font byte's bits accumulate, e.g. compressed plus bold plus double height gives
      // 0x01|0x08|0x10 = 0x19.
      if (charMode.isCompressedFont())
         aFont[2] |= 0x01;

      if (charMode.getVerticalScaling() == 2)
         aFont[2] |= 0x10;

      if (charMode.getHorizontalScaling() == 2)
         aFont[2] |= 0x20;

      if (charMode.isBold())
         aFont[2] |= 0x08;

      // Shading is sent only when needsUpdating(192) is true, and only the low byte of
      // getShading() is used.
      byte[] aShading = charMode.needsUpdating(192) ? new byte[] {
         0x1D, (byte)0x86, (byte)(charMode.getShading() & 0x00FF)
      } : new byte[0];

      byte[] aSubscript = new byte[0];
      if (charMode.needsUpdating(256) || charMode.needsUpdating(512)) {
         // 0 when neither flag is set, 1 when subscript is set (subscript wins if both are),
         // otherwise 2 for superscript.
         byte bSeq = (byte)
            (!charMode.isSubscript() && !charMode.isSuperscript() ? 0 :
               charMode.isSubscript() ? 1 : 2);
         aSubscript = new byte[] {
            0x1F, 0x05, bSeq
         };
      }

      byte[] aUnderline = new byte[0];
      // A positive underline value both sets bit 0x80 in the font byte and adds a separate command
      // carrying the value's low byte; zero or negative adds neither.
      if (charMode.getUnderline() > 0) {
         aFont[2] = (byte)((aFont[2] | 0x80) & 0x00FF);
         aUnderline = new byte[] {
            0x1B, 0x2D, (byte)(charMode.getUnderline() & 0x00FF)
         };
      }

      byte[] aStrikeThru = new byte[0];
      // Strike-through is emitted only when mask 1024 needs updating: a positive value sends that
      // value, zero sends 00 to clear, and a negative value sends nothing.
      if (charMode.needsUpdating(1024)) {
         if (charMode.getStrikeThrough() > 0)
            aStrikeThru = new byte[] {
               0x1D, (byte)0x8D, (byte)(charMode.getStrikeThrough() & 0x00FF), 0x01
            };
         else
            if (charMode.getStrikeThrough() == 0)
               aStrikeThru = new byte[] {
                  0x1D, (byte)0x8D, 0x00, 0x01
               };
      }
      else
         aStrikeThru = new byte[0];

      byte[] aScaling;
      // Factors of 1 or 2 are covered by the font byte; larger factors add a scaling command, and
      // a factor of 2 then also keeps its font bit. For horizontal 3 and vertical 4, nScale = (2
      // << 4) | 3 = 0x23.
      if (charMode.getHorizontalScaling() > 2 || charMode.getVerticalScaling() > 2) {
         byte nScale =
            (byte)((((charMode.getHorizontalScaling() - 1) << 4) |
                    ((charMode.getVerticalScaling() - 1) & 0x00FF)));
         aScaling = new byte[] {
            0x1D, 0x62, 0x31, 0x1D, 0x21, nScale
         };
      }
      else
         aScaling = new byte[0];

      // Reverse video, italic and alternate color are each sent only when their own update mask
      // (32, 128, 64) is set, with the flag encoded as 1/0, or as 2/1 for color.
      byte[] aReverseVideo = charMode.needsUpdating(32) ?
         new byte[] {0x1D, 0x42, charMode.isReverseVideo() ? (byte)1 : (byte)0} : new byte[0];

      byte[] aItalic = charMode.needsUpdating(128) ?
         new byte[] {0x1B, 0x49, charMode.isItalic() ? (byte)1 : (byte)0} : new byte[0];

      byte[] aAltColor = charMode.needsUpdating(64) ?
         new byte[] {0x1B, 0x72, charMode.isAlternateColor() ? (byte)2 : (byte)1} : new byte[0];

      // The output order is fixed: font, shading, subscript, underline, scaling, reverse, italic,
      // strike-through, alternate color. The final length must equal the sum of all these parts.
      byte[] aRC = new byte[aFont.length + aShading.length + aSubscript.length + aUnderline.length + aScaling.length +
                            aReverseVideo.length + aItalic.length + aStrikeThru.length + aAltColor.length];
      System.arraycopy(aFont, 0, aRC, 0, aFont.length);
      int nLen = aFont.length;
      System.arraycopy(aShading, 0, aRC, nLen, aShading.length);
      nLen += aShading.length;
      System.arraycopy(aSubscript, 0, aRC, nLen, aSubscript.length);
      nLen += aSubscript.length;
      System.arraycopy(aUnderline, 0, aRC, nLen, aUnderline.length);
      nLen += aUnderline.length;
      System.arraycopy(aScaling, 0, aRC, nLen, aScaling.length);
      nLen += aScaling.length;
      System.arraycopy(aReverseVideo, 0, aRC, nLen, aReverseVideo.length);
      nLen += aReverseVideo.length;
      System.arraycopy(aItalic, 0, aRC, nLen, aItalic.length);
      nLen += aItalic.length;
      System.arraycopy(aStrikeThru, 0, aRC, nLen, aStrikeThru.length);
      nLen += aStrikeThru.length;
      System.arraycopy(aAltColor, 0, aRC, nLen, aAltColor.length);
      nLen += aAltColor.length;
      dc.traceData(128, "-getStationCharacterMode()", aRC);
      return aRC;
   }

   /**
    * The line spacing value is twice the sum of the requested extra dot rows and the station's dot
    * line height, plus 2 while text rotation 257 or 258 is active.
    */
   public byte[] getStationExtraDotRows(int nStn, int nExtraDotRows) {
      dc.trace(16, "+getStationExtraDotRows(%d, %d)", new Object[] {new Integer(nStn), new Integer(nExtraDotRows)});
      StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
      // Example: 6 extra rows and a dot line height of 24 give (6 + 24) * 2 = 60, or 62 when
      // rotated. Only the low byte is sent, so a sum of 150 gives 300, which encodes as 44.
      int parm = (nExtraDotRows + stnMetrics.getDotLineHeight()) * 2;
      byte[] aRC = new byte[] {
         0x1B, 0x33, (byte)(parm & 0x00FF)
      };

      // Check for rotation in effect
      int nRotation = ptrData.getStationData(nStn).getTextRotation();
      if (nRotation == 257 || nRotation == 258)
         aRC[2] += 2;

      dc.traceData(128, "-getStationExtraDotRows()", aRC);
      return aRC;
   }

   /**
    * Converts a signed dot distance into a forward or reverse feed. Distances over 255 are split
    * into whole lines through getStationFeedLines plus a leftover dot feed.
    */
   public byte[] getStationFeedDots(int nStn, int nDots) {
      dc.trace(16, "+getStationFeedDots(%d, %d)", new Object[] {new Integer(nStn), new Integer(nDots)});
      // First give line feed values if too large
      byte[] aLines = null;
      byte[] aDots = null;
      byte[] aRC = null;

      // A zero distance ends with an empty result, because neither lines nor dots are produced
      // below.
      if (nDots == 0)
         aRC = new byte[0];

      boolean bForward = nDots >= 0;

      // make absolute value
      if (!bForward)
         nDots = -nDots;

      // The dot command carries a single byte, so larger distances feed whole lines first and only
      // the remainder as dots.
      if (nDots > 255) {
         dc.trace(64, "getStationFeedDots: number of dots too large, doing line feeds first");

         // Too large, must do line feeds
         StationMetrics stnMetrics = ptrData.getStationData(nStn).getMetrics();
         int nDotsPerLine = stnMetrics.getDotLineHeight() + stnMetrics.getDotLineWhitespace();
         // Example: 610 dots with height 24 and whitespace 6 gives 30 dots per line, so 20 lines
         // and 10 leftover dots. At 5000 dots, 166 lines are computed but getStationFeedLines caps
         // them at 100, while the remainder is still taken from 166 lines.
         int nLines = (nDots/nDotsPerLine);
         aLines = getStationFeedLines(nStn, bForward ? nLines : -nLines);
         nDots -= nLines*nDotsPerLine;
      }

      // Reverse dot feeding is built only for station 2; other stations get an empty dot part and
      // a trace message.
      if (nDots > 0) {
         if (bForward)
            aDots = new byte[] {
               0x15, (byte)(nDots & 0x00FF)
            };
         else
            if (nStn == 2)
               aDots = new byte[] {
                  0x1D, 0x15, (byte)(nDots & 0x00FF)
               };
            else
               {
               aDots = new byte[0];
               dc.trace(33554432, "getStationFeedDots: reverse feeding receipt not supported");
               }
      }

      // Lines and dots are concatenated in that order when both exist; otherwise whichever part
      // exists is returned, or an empty array.
      if (aLines == null)
         aRC = aDots != null ? aDots : new byte[0];
      else
         if (aDots == null)
            aRC = aLines;
         else
            if (aRC == null) {
               ByteBuffer buf = new ByteBuffer(aLines.length + aDots.length);
               buf.addData(aLines);
               buf.addData(aDots);
               aRC = buf.removeData();
            }

      dc.traceData(128, "-getStationFeedDots()", aRC);
      return aRC;
   }

   /**
    * Positive counts feed forward and negative counts feed in reverse on station 2 only, each
    * capped at 100 lines; zero, or reverse on other stations, gives an empty array.
    */
   public byte[] getStationFeedLines(int nStn, int nLines) {
      dc.trace(16, "+getStationFeedLines(%d, %d)", new Object[] {new Integer(nStn), new Integer(nLines)});
      byte[] aRC;

      if (nLines == 0)
         // zero length
         aRC = new byte[0];
      else
         if (nLines > 0) {
            // Forward
            if (nLines > 100) {
               // The cap keeps the count within the single parameter byte; 150 lines becomes 100.
               nLines = 100;
               dc.trace(64, "getStationFeedLines: reducing number of lines to 100");
            }
            aRC = new byte[] {
               0x1B, 0x64, (byte)(nLines & 0x00FF)
            };
         }
         else
            if (nStn == 2) {
               // Reverse
               nLines = -nLines;
               // The count was negated above, so the cap applies to its magnitude: -150 becomes
               // 100 lines of reverse feed.
               if (nLines > 100) {
                  nLines = 100;
                  dc.trace(64, "getStationFeedLines: reducing number of lines to -100");
               }
               aRC = new byte[] {
                  0x1B, 0x65, (byte)(nLines & 0x00FF)
               };
            }
            else
               {
               aRC = new byte[0];
               dc.trace(33554432, "getStationFeedLines: reverse feeding receipt not supported");
               }

      dc.traceData(128, "-getStationFeedLines()", aRC);
      return aRC;
   }

   /**
    * Symbology 204 goes to the QR builder. Other symbologies with a positive dot height are
    * emitted as alignment, width, height, text position, optional rotation, the bar code command
    * with the data, then rotation and alignment resets.
    */
   public byte[] getStationPrintBarCode(int nStn, byte[] aData, 
		   				int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, 
		   				int nTextPos, int nRotation, int qrErrCorrectionLevel, int qrModSize, int iBC93ssSuppressOption, boolean bCode128Auto) {
	      dc.traceData(16, "+getStationPrintBarCode760(%d, %d, %d, %d, %d, %d, %d)",
             	new Object[] {new Integer(nStn), new Integer(nSymbology), new Integer(nDotHeight),
             	new Integer(nDotWidth), new Integer(nAlignment), new Integer(nTextPos), new Integer(nRotation)}, aData );
	      byte[] aRC = new byte[0];
	      // The QR path ignores nTextPos, nRotation and the dot height check below.
	      if ( nSymbology == 204 )
	    	  aRC = getSequencePrintQRBarCode( nStn, aData, nSymbology, nDotHeight, nDotWidth, 
	    			  						nAlignment, qrErrCorrectionLevel, qrModSize );
	      else {
		      // A zero or negative height produces no output at all, not even alignment commands.
		      if (nDotHeight <= 0)
		         aRC = new byte[0];	
      		else {
		      // Station 2 heights are tripled before the 255 clamp, so 100 becomes 300 and is then
		      // sent as 255.
		      if (nStn == 2)
		    	  nDotHeight *= 3;
	
		      if (nDotHeight > 255)
		         nDotHeight = 255;
	
		      byte[] aDotHeight = new byte[] {
		         0x1D, 0x68, (byte)(nDotHeight & 0x00FF)
		      }, aDotWidth = new byte[] {
		         0x1D, 0x77, (byte)(nDotWidth & 0x00FF)
		      }, aBarCode = new byte[] {
		         0x1D, 0x6B, 0x41, 0x00      
		      };
	
		      // Unlisted symbologies keep the default type byte 0x41 rather than being rejected.
		      switch (nSymbology) {
		         case 102:
		            aBarCode[2] = 0x42;
		            break;
	
		         case 103:
		            aBarCode[2] = 0x44;
		            break;
	
		         case 104:
		            aBarCode[2] = 0x43;
		            break;
	
		         case 106:
		            aBarCode[2] = 0x46;
		            break;
	
		         case 107:
		            aBarCode[2] = 0x47;
		            break;
	
		         case 108:
		            aBarCode[2] = 0x45;
		            break;
	
		         case 109:
		            aBarCode[2] = 0x48;
		            break;
	
		         case 110:
		            aBarCode[2] = 0x49;
		            break;
	
		         case 123:
		            // call auto bar code print instead of normal bar code print
		         	if (bCode128Auto)
		            	aBarCode[2] = 0x4A;
		         	else
		            	aBarCode[2] = 0x49;
		            break;
	
		         case 201:
		        	 aBarCode[2] = 0x4B;
		        	 break;
		         default:
		            break;
		      }
	
		      // The length byte holds only the low 8 bits of the data length; 300 data bytes give
		      // a length byte of 44, while all 300 bytes are still appended.
		      aBarCode[3] = (byte)(aData.length & 0x00FF);
	
		      // Alignment is always reset with the -1 sequence after the bar code, whatever
		      // alignment was used for it.
		      byte[] aResetAlign = getStationAlignment(nStn, -1);
	
		      byte[] aAlign;
	
		      // -3, -2 and -1 are passed through; 0 emits no alignment command; any other value
		      // centers the bar code.
		      switch (nAlignment) {
		         case -3 :
		         case -2 :
		         case -1 :
		            aAlign = getStationAlignment(nStn, nAlignment);
		            break;
	
		         default :
		            aAlign = nAlignment == 0 ? new byte[0] : getStationAlignment(nStn, -2);
		            break;
		      }
	
		      // Maps the text position onto the command's parameter byte: -11 becomes 0, -12
		      // becomes 1 and -13 becomes 2.
		      nTextPos = -11 - nTextPos;
	
		      byte[] aTextPos = new byte[] {
		         0x1D, 0x48, (byte)(nTextPos & 0x00FF)
		      };
	
		      byte[] aBarcodeRot, aResetRot;
	
		      // Each supported rotation sets a start command and a matching reset that is appended
		      // after the data; 1 or unknown values add neither.
		      switch (nRotation) {
		         case 257 :
		            aBarcodeRot = new byte[] {
		               0x1B, 0x56, 0x01
		            };
		            aResetRot = new byte[] {
		               0x1B, 0x56, 0x00
		            };
		            break;
	
		         case 258 :
		            aBarcodeRot = new byte[] {
		               0x1B, 0x12
		            };
		            aResetRot = new byte[] {
		               0x1B, 0x56, 0x00
		            };
		            break;
	
		         case 259 :
		            aBarcodeRot = new byte[] {
		               0x1B, 0x7B, 0x01
		            };
		            aResetRot = new byte[] {
		               0x1B, 0x7B, 0x00
		            };
		            break;
	
		         case 1 :
		         default:
		            aBarcodeRot = new byte[0];
		            aResetRot = new byte[0];
		            break;
		      }
	
		      // The buffer is sized to the exact sum of the parts, and the add order below is the
		      // byte order on the wire.
		      ByteBuffer buf = new ByteBuffer(aAlign.length + aDotWidth.length +
		                                      aDotHeight.length + aTextPos.length + aBarcodeRot.length +
		                                      aBarCode.length + aData.length + aResetRot.length + aResetAlign.length);
		      buf.addData(aAlign);
		      buf.addData(aDotWidth);
		      buf.addData(aDotHeight);
		      buf.addData(aTextPos);
		      buf.addData(aBarcodeRot);
		      buf.addData(aBarCode);
		      buf.addData(aData);
		      buf.addData(aResetRot);
		      buf.addData(aResetAlign);
		      aRC = buf.removeData();
	      }
	      }
	      
	      
	      dc.traceData(128, "-getStationPrintBarCode()", aRC);
	      return aRC;
   }

   /**
    * nStn is unused. Rotation 1 sends both reset commands, 257 to 259 each send one start command,
    * and other values give an empty array with a trace message.
    */
   public byte[] getStationRotation(int nStn, int nRotation) {
      dc.trace(16, "+getStationRotation(%d)", new Object[] {new Integer(nRotation)});
      byte[] aRC;
      switch (nRotation) {
         case 1 :
            aRC = new byte[] {
               0x1B, 0x56, 0x00, 0x1B, 0x7B, 0x00
            };
            break;

         case 257 :
            aRC = new byte[] {
               0x1B, 0x56, 0x01
            };
            break;

         case 258 :
            aRC = new byte[] {
               0x1B, 0x12
            };
            break;

         case 259 :
            aRC = new byte[] {
               0x1B, 0x7B, 0x01
            };
            break;

         default :
            aRC = new byte[0];
            if (nRotation != 1)
               dc.trace(33554432, "getStationRotation: invalid rotation specified");
            break;
      }
      dc.traceData(128, "-getStationRotation()", aRC);
      return aRC;
   }

   /**
    * Always answers with an empty array; nFirst, nLast and aData are only traced.
    */
   public byte[] getStationSetUserDefinedChar(int nStn, int nFirst, int nLast, byte[] aData) {
      dc.traceData(16, "+getStationSetUserDefinedChar(%d, %d, %d, %s)",
         new Object[] {new Integer(nStn), new Integer(nFirst), new Integer(nLast)}, aData);
      byte[] aRC = new byte[0];
      dc.trace(33554432, "getStationSetUserDefinedChar: not supported");
      dc.traceData(128, "-getStationSetUserDefinedChar()", aRC);
      return aRC;
   }

   /**
    * The area byte is passed through unchecked as the last byte of the command.
    */
   public byte[] getWriteFlashMemory(byte nArea) {
      dc.trace(16, "+getWriteFlashMemory(%d)", new Object[] {new Byte(nArea)});
      byte[] aRC = new byte[] {
         0x1D, 0x22, nArea
      };
      dc.traceData(128, "-getWriteFlashMemory()", aRC);
      return aRC;
   }

   /**
    * Builds the QR sequence: alignment, a fixed setup block, module size, error correction level,
    * stored data with its length, then the print command. nSymbology, nDotHeight and nDotWidth are
    * unused.
    */
   public byte[] getSequencePrintQRBarCode(int nStn, byte[] aData, 
		   int nSymbology, int nDotHeight, int nDotWidth, int nAlignment, 
		   int qrErrCorrectionLevel, int qrModSize) {
	   byte[] aRC = new byte[0];
	   // 44 is the exact size of the fixed parts: 3 alignment bytes, 9 setup bytes and four 8-byte
	   // commands.
	   ByteBuffer buf = new ByteBuffer(44 + aData.length);
	   // Unlike the linear bar code path, 0 and other values fall back to left alignment instead
	   // of centering or emitting nothing.
	   switch (nAlignment) {
       case -3 :
       case -2 :
       case -1 :
    	   buf.addData(getStationAlignment(nStn, nAlignment));
          break;

       default :
    	   buf.addData(getStationAlignment(nStn, -1));
          break;
       }

	   byte[] byteTemp = {0x1D,0x28,0x6B,0x04,0x00,0x31,0x41,0x32,0x00};
	   buf.addData( byteTemp );
	   byteTemp  = new byte[] {0x1D,0x28,0x6B,0x03,0x00,0x31,(byte)0x43,(byte)qrModSize};
	   buf.addData( byteTemp );
	   // The level is sent as an ASCII digit, so level 1 becomes '1' (0x31).
	   byteTemp  = new byte[] {0x1D,0x28,0x6B,0x03,0x00,0x31,(byte)0x45,(byte)('0'+(byte)qrErrCorrectionLevel)};
	   buf.addData( byteTemp );
	   // The length counts the data plus 3 command bytes and is sent low byte first: 300 data
	   // bytes give k = 303, so pl = 47 and ph = 1.
	   int k     = aData.length+3;
	   byte ph   = (byte)(k / 256);
	   byte pl   = (byte)(k % 256);
	   byteTemp  = new byte[] {0x1D,0x28,0x6B,pl,ph,0x31,0x50,0x30};
	   buf.addData( byteTemp );
	   buf.addData( aData );
	   byteTemp   = new byte[] {0x1D,0x28,0x6B,0x03,0x00,0x31,0x51,0x30};
	   buf.addData( byteTemp );
	
	   aRC = buf.removeData();
	   return aRC;	   
   }   
   
   /**
    * Looks up the shared table by sequence id and reports its response length through
    * anResponseLen[0] when that array is given. An id past the end yields an empty array and a
    * response length of 0.
    */
   protected byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen) {
      dc.trace(16, "+getSimpleSequence760(%d)", new Object[] {new Integer(nEscSeq)});
      byte[] aRC;
      // Only the upper bound is checked, so a negative id throws ArrayIndexOutOfBoundsException.
      if (nEscSeq < aSimpleSeqs.length) {
         aRC = aSimpleSeqs[nEscSeq].getEscapeSequence();
         if (anResponseLen != null)
            anResponseLen[0] = aSimpleSeqs[nEscSeq].getNumberOfResponseBytes();
      }
      else
         {
         dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
         aRC = new byte[0];
         if (anResponseLen != null)
            anResponseLen[0] = 0;
         }
      dc.traceData(128, "-getSimpleSequence760(%d)",
                   new Object[] {new Integer(anResponseLen == null ? 0 : anResponseLen[0])}, aRC);
      return aRC;
   }

   /**
    * Same lookup as getSimpleSequence but within the station's own table, so ids mean different
    * commands on stations 1 and 2.
    */
   protected byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen) {
      dc.trace(16, "+getSimpleStationSequence(%d, %d)", new Object[] {new Integer(nStn), new Integer(nEscSeq)});
      byte[] aRC;
      // nStn is not range checked; the station must be 1 or 2, because station 0's table is null.
      if (nEscSeq < aSimpleStnSeqs[nStn].length) {
         aRC = aSimpleStnSeqs[nStn][nEscSeq].getEscapeSequence();
         if (anResponseLen != null)
            anResponseLen[0] = aSimpleStnSeqs[nStn][nEscSeq].getNumberOfResponseBytes();
      }
      else
         {
         dc.trace(33554432, "getSimpleStationSequence: invalid sequence specified");
         aRC = new byte[0];
         if (anResponseLen != null)
            anResponseLen[0] = 0;
         }
      dc.traceData(128, "-getSimpleStationSequence(%d)",
                   new Object[] {new Integer(anResponseLen == null ? 0 : anResponseLen[0])}, aRC);
      return aRC;
   }
}
