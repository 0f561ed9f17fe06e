package com.bradalor.javapos.models.micr;

import com.bradalor.javapos.events.micr.MICRDataEvent;
import com.bradalor.javapos.events.micr.MICRErrorEvent;
import com.bradalor.javapos.events.micr.MICREventListener;
import com.bradalor.javapos.models.BaseModel;

import java.util.Vector;

/**
 *  MICRModel defines the interface between the MICR service layer objects and whatever hardware
 *  level implementation provides the raw services.
 *
 */
public abstract class MICRModel extends BaseModel
{
   // constants for doCheckAction():
   /** check insertion should begin. */
   public static final int ACTION_BEGIN_INSERTION = 0;
   /** check insertion should end. */
   public static final int ACTION_END_INSERTION = 1;
   /** check removal should begin. */
   public static final int ACTION_BEGIN_REMOVAL = 2;
   /** check removal from the device should be ensured. */
   public static final int ACTION_END_REMOVAL = 3;

   // indexes into the table returned by getMICRSymbolValuesTable():
   /** MICR data symbol that represents the amount. */
   public static final int ISYMBOL_AMOUNT = 0;
   /** MICR data symbol that represents the dash. */
   public static final int ISYMBOL_DASH = 1;
   /** MICR data symbol that represents the on-us field. */
   public static final int ISYMBOL_ON_US = 2;
   /** MICR data symbol that represents the transit field. */
   public static final int ISYMBOL_TRANSIT = 3;

   // //////////////////////////////////////////////////////////////////////////////////////////////
   /** These constants represent the default SYMBOL_xxx values, included here
    * as constants for parsing of the MICR data. */
      // constants for the value of the MICR E-13B symbols in the translated MICR data:
      /** MICR data symbol that represents the amount. */
      public static final char SYMBOL_AMOUNT = 'a';
      /** MICR data symbol that represents the dash. */
      public static final char SYMBOL_DASH = '-';
      /** MICR data symbol that represents the on-us field. */
      public static final char SYMBOL_ON_US = 'o';
      /** MICR data symbol that represents the transit field. */
      public static final char SYMBOL_TRANSIT = 't';
      /** MICR data symbol used to represent spaces in the MICR data. */
      public static final char SYMBOL_SPACE = ' ';

      // these next constants are used in the parsing of MICR strings:
      /** Character which will match any digit zero through nine, dash, or space (in any combination). */
      public static final char PARSE_DIGIT_DASH_SPACE = 'X';
      /** Character which matches the EPC digit in the MICR data. */
      public static final char PARSE_EPC =            'E';
      /** Character which matches the transit number in the MICR data. */
      public static final char PARSE_TRANSIT_NUMBER = 'T';
      /** Character which matches the check account number in the MICR data. */
      public static final char PARSE_ACCOUNT_NUMBER = 'A';
      /** Character which matches the serial number in the MICR data. */
      public static final char PARSE_SERIAL_NUMBER =  'S';
      /** Character which matches the amount in the MICR Data. */
      public static final char PARSE_AMOUNT =         '$';
      // special tokens in the description of the check layout:
      /** Character which matches any combination of dashes and spaces. */
      public static final char PARSE_SPACES_DASHES =  'B';
      // quantity characters:
      /** Open bracket has special meaning when it appears in the parsing description of a MICR string --
       * it begins a quantity. */
      public static final char PARSE_QUANTITY_START = '[';
      /** Character which ends a quantity description within a string. */
      public static final char PARSE_QUANTINTY_END =  ']';
      /** Dash within a quantity description of a MICR character means that the quantity represents a range from N to M. */
      public static final char PARSE_QUANTITY_RANGE =       '-';
      /** Plus within a quantity means that N or more characters fulfill the quantity. */
      public static final char PARSE_QUANTITY_OR_MORE =   '+';
      /** This token matches any digits, dashes and spaces remaining in the MICR data; any data
       * left after them is matched against the trailer amount pattern. */
      public static final char PARSE_TRAILER =        '*';
   // //////////////////////////////////////////////////////////////////////////////////////////////

   protected Object oDataLock = new Object();
   /**
    * Guards micrEventListener; micrDataRead and micrErrorOccurred hold it while the listener runs,
    * so add/remove block until an event in progress has been delivered.
    */
   protected Object oListenerLock = new Object();

   /**
    * Only one listener is held at a time; a second add while one is registered is ignored.
    */
   protected MICREventListener micrEventListener;
   /**
    * Exception patterns, tried before the default patterns in the order stored; each element is
    * cast to String when parsing.
    */
   protected Vector vExceptionStrings = new Vector();

/**
 *  Adds a JavaPOS MICR event service listener.
 */
   public void addMICREventListener(MICREventListener listener)
   {
      dc.trace(16, "+MICRModel.addMICREventListener()");

      synchronized (oListenerLock)
      {
         // A listener already registered is kept; the new one is dropped with no error, so a
         // caller must remove the old one first.
         if (this.micrEventListener == null)
         {
            dc.trace(64, "..listener added");
            this.micrEventListener = listener;
         }
      }

      dc.trace(128, "-MICRModel.addMICREventListener()");
   }

/**
 *  Removes a JavaPOS MICR event service listener.
 */
   public void removeMICREventListener(MICREventListener listener)
   {
      dc.trace(16, "+MICRModel.removeMICREventListener()");

      synchronized (oListenerLock)
      {
         // Only the registered listener can be removed; passing any other instance, or null when
         // one is set, leaves it in place.
         if (this.micrEventListener == listener)
         {
            dc.trace(64, "..listener removed");
            this.micrEventListener = null;
         }
      }

      dc.trace(128, "-MICRModel.removeMICREventListener()");
   }

/**
 *  Function called by the class implementing the MICRModel interface when data is read from
 *  the MICR reader.  This function is responsible for translating the MICR symbols back into
 *  the symbols expected by the JavaPOS specification and calling the user's MICR event listener.
 *  @param sMICRData MICR data as it comes from the hardware layer.
 *  @param bDeliverDataEvent if the deliver data event is true, this function will parse the check.
 */
   //====================================================================================
   protected void micrDataRead(String sMICRData, boolean bDeliverDataEvent)
   {
      dc.trace(16, "+MICRModel.micrDataRead(%s)", new Object[]{sMICRData});

      // call the user's MICR event listener (if one is registered).  access to the listener is
      // synchronized with the add/remove listener methods.
      synchronized (oListenerLock)
      {
         if (this.micrEventListener != null)
         {
            // translate the device's MICR symbol characters into the JavaPOS symbol characters.
            if (sMICRData != null && sMICRData.length() > 0)
            {
               // Null or empty data skips translation and is passed to the event unchanged.
               sMICRData = translateMICRData(sMICRData);
            }

            MICRDataEvent mdde = new MICRDataEvent(this, sMICRData, bDeliverDataEvent);

            // parse the check, if the client has requested it.  we want to do this *before*
            // firing the event because the client may want to refer to the parsed data in
            // its event handler and not all clients need to do their own parsing...
            if (bDeliverDataEvent)
            {
               // Runs before the event is fired, so the handler sees the parsed fields on the same
               // event object.
               parseMICRData(mdde);
            }

            dc.trace(256, "..firing MICRDataEvent");
            // Called with oListenerLock held, so a handler that tries to add or remove a listener
            // from another thread and waits for it would deadlock.
            this.micrEventListener.micrDataRead(mdde);
            dc.trace(512, ".. MICRDataEvent complete");
         }
      }

      dc.trace(128, "-MICRModel.micrDataRead()");
   }

/**
 *  This function must be called by the class implementing the MICRModel interface when an error
 *  occurs on data read from the MICR reader.  This function is responsible for translating the
 *  MICR symbols back into the symbols expected by the JavaPOS specification and calling the user's
 *  MICR event listener.
 *  @param nErrorCode a valid MICR error code for the error that occurred.
 *  @param sMICRData the check data as reported by the hardware layer.
 */
   //========================================================================
   protected void micrErrorOccurred(int nErrorCode, String sMICRData)
   {
      dc.trace(16, "+MICRModel.micrErrorOccurred(%d, %s)", new Object[]{new Integer(nErrorCode), sMICRData});

      synchronized (oListenerLock)
      {
         if (this.micrEventListener != null)
         {
            // translate the device's MICR symbol characters into the JavaPOS symbol characters.
            if (sMICRData != null && sMICRData.length() > 0)
            {
               // The same translation as for data reads, so error events carry the JavaPOS symbol
               // characters too.
               sMICRData = translateMICRData(sMICRData);
            }

            MICRErrorEvent mdee = new MICRErrorEvent(this, nErrorCode, sMICRData);
            dc.trace(256, "..firing MICRErrorEvent");
            this.micrEventListener.micrErrorOccurred(mdee);
            dc.trace(512, ".. MICRErrorEvent complete");
         }
      }

      dc.trace(128, "-MICRModel.micrErrorOccurred()");
   }

/**
 *  Performs a check insertion or removal action on the MICR reader.
 */
   //=======================================================
   public abstract void doCheckAction(int nMICRCheckAction,
                                      int nMICRCheckSide)
      throws MICRModelException;
/**
 *  Returns the value of the symbols used by the MICR sensor.
 */
   //=======================================================
   public abstract char[] getMICRSymbolValuesTable();
/**
 *  Returns true if the subclass supports printing after MICR recognition.
 */
   //============================================================
   public abstract boolean supportsPrintingAfterMICRRead();

   // default parsing patterns, tried in order after the exception patterns.
   private static final String[] gasDefaultParsingPatterns =
   {
      "BoS[1+]oBEtT[9]tBA[1+]Bo*",
      "BEtT[9]tBA[1+]BoBS[3+]*",
      "BEtT[9]tBoA[1+]BoBS[3+]*",
      "BEtT[9]tBS[3-5]B[1+]A[1+]Bo*",
      "BEtT[9]tBA[1+]Bo*",
      "BtT[9]tBS[3+]BoBA[1+]o*"
   };

   // pattern for an amount field found after the data matched by the "*" trailer token
   private static final String gsTrailerAmountPattern = "a$[10]aB";

   // local (private) constants that represent character attributes:
   private static final byte TYPE_DIGIT = 0x01;
   /**
    * Bit flags, so a caller can OR several types into one mask for parseSubstring.
    */
   private static final byte TYPE_DASH  = 0x02;
   private static final byte TYPE_SPACE = 0x04;
/**
 *  Called after a piece of MICR data is read, this function parses the data string using the
 *  check formats defined by the JavaPOS specification.
 */
   //=================================================================
   private void parseMICRData(MICRDataEvent mdde)
   {
      dc.trace(65536, "+MICRModel.parseMICRData()");

      // try the exception patterns first, then the default patterns; the first pattern that
      // matches the data is used.
      boolean bParsed = false;
      // Every pattern starts from a reset event, so fields set by a failed pattern never leak into
      // the one that matches.
      int iExc = 0;
      while (!bParsed && iExc < vExceptionStrings.size())
      {
         mdde.reset();
         bParsed = parseMICRDataAgainstPattern(mdde,
                                               (String)vExceptionStrings.elementAt(iExc));
         iExc++;
      }

      int iStr = 0;
      while (!bParsed && iStr < gasDefaultParsingPatterns.length)
      {
         mdde.reset();
         bParsed = parseMICRDataAgainstPattern(mdde,
                                               gasDefaultParsingPatterns[iStr]);
         iStr++;
      }

      if (bParsed)
      {
         // determine bank number (positions 3 through 7 of the transit number):
         String sTransit = mdde.getTransitNumber();
         // Assumes every matching pattern gives a transit number of at least 8 characters; a
         // shorter one would throw StringIndexOutOfBoundsException. For "123456789" the bank
         // number is "45678".
         mdde.setBankNumber(sTransit.substring(3, 8));

         // determine check type; it is left unchanged if neither rule applies:
         int iOnUs = mdde.getMICRData().indexOf('o');
         int iTransit = mdde.getMICRData().indexOf('t');
         // With neither symbol present the check type is left as it was; an on-us symbol before
         // the transit symbol gives type 2.
         if (iOnUs >= 0 || iTransit >= 0)
         {
            if (iOnUs >= 0 && iTransit >= 0 && iOnUs < iTransit)
               mdde.setCheckType(2);
            else if (iTransit >= 0 && !sTransit.startsWith("8000"))
               mdde.setCheckType(1);
         }

         // determine country code (a dash at position 5 of the transit number gives code 2):
         if (sTransit.length() >= 6 && sTransit.charAt(5) == '-')
         {
            // A dash at index 5 wins over the district test, even when the check type is 0.
            mdde.setCountryCode(2);
         }
         else if (mdde.getCheckType() != 0)
         {
            // the leading digit of the transit number is checked as a Federal Reserve district:
            int iSpace = sTransit.indexOf(' ');
            int iDash = sTransit.indexOf('-');
            // The first two digits give the district; it is only read when the transit number
            // holds no space or dash.
            int nDistrict = (iSpace < 0 && iDash < 0) ? Integer.parseInt(sTransit.substring(0, 2)) : -1;
            // no space or dash is allowed in the transit number
            if (iSpace < 0 &&
                iDash < 0 &&
                (nDistrict >= 0 && nDistrict <= 13 || nDistrict >= 20 && nDistrict <= 33))
            {
               mdde.setCountryCode(1);
            }

            dc.trace(131072, "..parseMICRData(): parsed data = %s", new Object[]{mdde.toString()});
         }
      }
      else
      {
         dc.trace(33554432, "..parseMICRData(): parsing has failed completely");
      }

      dc.trace(128, "-MICRModel.parseMICRData()");
   }
/**
 *  Matches the MICR data of the event against one pattern, filling in the parsed fields.
 *  @return true if the data matches the pattern.
 */
   //==============================================================================
   private boolean parseMICRDataAgainstPattern(MICRDataEvent mdde, String sPattern)
   {
      dc.trace(65536, "+MICRModel.parseMICRDataAgainstPattern(mdde, %s)", new Object[]{sPattern});

      // Becomes false on the first mismatch, which ends the loop; fields already set are cleared
      // by the caller's reset before the next pattern.
      boolean bRC = true;

      String sData = mdde.getMICRData();
      int iData = 0;
      int iPattern = 0;
      // this variable is maintained for the purpose of detecting matched pairs of
      // the "t" MICR character (i.e., when it is used as a delimiter).
      int iFirstTransit = -1;
      // temporary integer array used to receive OUT int values for some subroutines:
      int[] anTemp = new int[3];
      char cPattern;
      int nMin;
      int nMax;

      // walk through the pattern and data, checking the data against the pattern.
      // a mismatch is not traced, since another pattern may still match the data.
      while (bRC && iPattern < sPattern.length())
      {
         // get the pattern and qualifiers:
         cPattern = parseTokenAndQuantity(sPattern, iPattern, anTemp);
         // anTemp is reused as the out array of both helpers, so its values must be copied out
         // before the next call overwrites them.
         iPattern = anTemp[0];
         nMin = anTemp[1];
         nMax = anTemp[2];

         // now match one or more characters in the pattern:
         switch (cPattern)
         {
            //------------------------------
         case PARSE_AMOUNT:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT,
                                 nMin,
                                 nMax,
                                 anTemp);
            // Uses anTemp[0] even on failure; parseSubstring then leaves it at iData, so the field
            // is set to an empty string.
            mdde.setAmount(sData.substring(iData, anTemp[0]));
            // advance variables regardless of result:
            iData = anTemp[0];

            break;
            //------------------------------

            //------------------------------
         case PARSE_ACCOUNT_NUMBER:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT |
                                 TYPE_DASH |
                                 TYPE_SPACE,
                                 nMin,
                                 nMax,
                                 anTemp);
            mdde.setAccountNumber(sData.substring(iData, anTemp[0]));
            // advance variables regardless of result:
            iData = anTemp[0];
            break;
            //------------------------------

            //------------------------------
         case PARSE_SPACES_DASHES:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DASH |
                                 TYPE_SPACE,
                                 nMin,
                                 nMax,
                                 anTemp);
            iData = anTemp[0];

            break;
            //------------------------------

            //------------------------------
         case PARSE_EPC:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT,
                                 nMin,
                                 nMax,
                                 anTemp);
            mdde.setEPC(sData.substring(iData, anTemp[0]));
            // advance variables regardless of result:
            iData = anTemp[0];
            break;
            //------------------------------

            //------------------------------
         case PARSE_SERIAL_NUMBER:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT,
                                 nMin,
                                 nMax,
                                 anTemp);
            mdde.setSerialNumber(sData.substring(iData, anTemp[0]));
            // advance variables regardless of result:
            iData = anTemp[0];
            break;
            //------------------------------

            //------------------------------
         case PARSE_TRANSIT_NUMBER:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT |
                                 TYPE_DASH,
                                 nMin,
                                 nMax,
                                 anTemp);
            mdde.setTransitNumber(sData.substring(iData, anTemp[0]));
            // advance variables regardless of result:
            iData = anTemp[0];
            break;
            //------------------------------

            //------------------------------
         case PARSE_DIGIT_DASH_SPACE:

            bRC = parseSubstring(sData,
                                 iData,
                                 TYPE_DIGIT | TYPE_DASH | TYPE_SPACE,
                                 nMin,
                                 nMax,
                                 anTemp);
            iData = anTemp[0];
            break;
            //------------------------------

            //------------------------------
         case PARSE_TRAILER:

            // the trailer takes any digits, spaces and dashes; it always matches.
            parseSubstring(sData,
                           iData,
                           TYPE_DIGIT | TYPE_DASH | TYPE_SPACE,
                           0,
                           9999,
                           anTemp);
            // Data left over must be an amount field; the pattern is swapped in place, so the loop
            // goes on matching "a$[10]aB" from its start.
            iData = anTemp[0];
            // if data remains, continue matching it against the trailer amount pattern:
            if (iData < sData.length())
            {
               sPattern = gsTrailerAmountPattern;
               iPattern = 0;
            }
            break;

            //------------------------------

            //------------------------------
         case SYMBOL_TRANSIT:

            if (safeCharAt(sData, iData) == SYMBOL_TRANSIT)
            {
               if (iFirstTransit == -1)
               {
                  // Stores the index just after the opening symbol; the closing one overrides any
                  // transit number set by the T token with everything in between.
                  iFirstTransit = iData + 1;
               }
               else // set whatever is inside the set transit characters:
               {
                  mdde.setTransitNumber(sData.substring(iFirstTransit, iData));
                  iFirstTransit = -1;
               }
            }
            else // error
            {
               bRC = false;
            }
            // Advances even on a mismatch; harmless, since bRC false ends the loop.
            iData++;
            break;
            //------------------------------

         default:  // OTHER CHARACTERS IN THE DATA FIELD

            // Past the end safeCharAt gives 0, which never equals a pattern character, so running
            // out of data fails the match.
            bRC = (cPattern == safeCharAt(sData, iData));
            iData++;

         }
      }

      dc.trace(524288, "-MICRModel.parseMICRDataAgainstPattern(): bRC = %s",
               new Object[]{new Boolean(bRC)});

      return(bRC);
   }
/**
 *  Retrieves a token and quantity from the pattern.
 *  @return the character match type; the next pattern index and the minimum and maximum
 *  quantities are returned in anRC as elements 0-2.
 */
   //=============================================================================
   private char parseTokenAndQuantity(String sPattern, int iPattern, int[] anRC)
   {
      dc.trace(65536, "+MICRModel.parseTokenAndQuantity(\"%s\", %d, anRC)",
               new Object[]{sPattern, new Integer(iPattern)});

      int nMin = 0;
      int nMax = 0;
      // The token is always one character; a quantity in brackets may follow it directly.
      char cToken = sPattern.charAt(iPattern++);

      // The trailer never takes a quantity; it returns with min and max 0 and its caller passes
      // its own limits.
      if (cToken != PARSE_TRAILER)
      {
         // each token has a default number of instances associated with it:
         boolean bDone = false;

         if (iPattern < sPattern.length() && sPattern.charAt(iPattern) == PARSE_QUANTITY_START)
         {
            boolean bParseMin = true;

            iPattern++;
            // read intermediate characters of the quantity into the buffer:
            while (!bDone && iPattern < sPattern.length())
            {
               char cTemp = sPattern.charAt(iPattern);
               boolean bDigit = (cTemp >= '0' && cTemp <= '9');

               if (bParseMin)
               {
                  if (bDigit)
                  {
                     // Digits accumulate in decimal, so "[12]" gives 12.
                     nMin = 10 * nMin + (cTemp - '0');
                  }
                  else
                  {
                     // the minimum is finished...process the following character:
                     switch (cTemp)
                     {
                        case PARSE_QUANTITY_OR_MORE:
                           // we have completely processed this quantity indicator:
                           nMax = 9999;
                           iPattern++;
                           bDone = true;
                           break;

                        case PARSE_QUANTITY_RANGE:
                           // A range keeps reading digits into nMax; "[3-5]" gives min 3, max 5.
                           bParseMin = false;
                           break;

                        case PARSE_QUANTINTY_END:
                           // a single number gives an exact quantity
                           nMax = nMin;
                           bDone = true;
                           break;
                     }
                  }
               }
               else // !bParseMin
               {
                  // only digit can be accumulated into the value (the closing character is
                  // handled above):
                  if (bDigit)
                  {
                     nMax = 10 * nMax + (cTemp - '0');
                  }
                  else // not valid for this value
                  {
                     // The closing bracket ends the range here, then is consumed by the increment
                     // below.
                     bDone = true;
                  }
               }
               iPattern++;
            }
         }
         else // defaults:
         {
            switch (cToken)
            {
               case PARSE_SPACES_DASHES:
                  // no practical upper bound; a large number stands in for "unlimited".
                  nMax = 99999;
                  break;

               case PARSE_EPC:
                  // "E" with no quantity is optional: zero or one digit.
                  nMax = 1;
                  break;

               default:
                  // Any other token with no quantity, including a literal symbol, matches exactly
                  // once.
                  nMin = 1;
                  nMax = 1;
                  break;
            }
         }
      }

      anRC[0] = iPattern;
      anRC[1] = nMin;
      anRC[2] = nMax;

      dc.trace(524288, "-MICRModel.parseTokenAndQuantity(): cToken = 0x%x, anRC = { %d, %d, %d }",
               new Object[]{new Integer(cToken), new Integer(anRC[0]), new Integer(anRC[1]), new Integer(anRC[2])});

      return(cToken);
   }
/**
 * Table of characters in ascii range 32 (space) through 57 ('9') to the type of characters they
 * can be (if they are in the data string).
 */
   private static final byte[] gabTypeTable =
   {
      TYPE_SPACE, 0, 0, 0, 
      0, 0, 0, 0, 
      0, 0, 0, 0, 
      0, TYPE_DASH, 0, 0, 
      TYPE_DIGIT, TYPE_DIGIT, TYPE_DIGIT, TYPE_DIGIT,
      TYPE_DIGIT, TYPE_DIGIT, TYPE_DIGIT, TYPE_DIGIT,
      TYPE_DIGIT, TYPE_DIGIT,
   };
/**
 *  Parses a piece of a substring in the MICR data and returns its position.
 */
   //=================================================================================
   private boolean parseSubstring(String sData,
                                  int iData,
                                  int nTypes,
                                  int nMin,
                                  int nMax,
                                  int[] anRC)
   {
      dc.trace(65536,
               "+MICRModel.parseSubstring(%s, %d, %x, %d, %d, anRC)",
               new Object[]{sData, new Integer(iData), new Integer(nTypes),
               new Integer(nMin), new Integer(nMax)});

      boolean bOK = true;
      int nMatches = 0;

      // Left at the start index on failure, so callers that read anRC[0] get an empty field.
      anRC[0] = iData;

      // loop until we have the minimum number of characters:
      while (nMatches < nMin)
      {
         char cData = safeCharAt(sData, iData);

         // it is not necessary to examine any character before the space character in the ascii chart,
         // and it is not necessary to check anything higher than the last numeral, '9', either.
         if ((cData < ' ') || (cData > '9') ||
             ((gabTypeTable[cData - 0x20] & nTypes) == 0))
         {
            bOK = false;
            break;
         }

         nMatches++;
         iData++;
      }

      // now, if everything is ok, read as many as we can within the maximum range:
      if (bOK)
      {
         // at most nMax characters match: with min 9 and max 9, exactly nine digits are consumed.
         while (nMatches < nMax)
         {
            char cData = safeCharAt(sData, iData);

            if ((cData < ' ') || (cData > '9') ||
                ((gabTypeTable[cData - 0x20] & nTypes) == 0))
            {
               break;
            }

            nMatches++;
            iData++;
         }
      }

      boolean bRC = (nMatches >= nMin);

      if (bRC)
      {
         anRC[0] = iData;
      }

      dc.trace(524288, "-MICRModel.parseSubstring(): bRC = %s, anRC[0] = { %d }",
               new Object[]{new Boolean(bRC), new Integer(anRC[0])});

      return(bRC);
   }
/**
 *  Returns the character at the given index, or 0 if the index is past the end of the string.
 */
   //==============================================================
   private char safeCharAt(String s, int iChar)
   {
      // Returns 0 past the end, which no token or type accepts, so the parsers need no separate
      // length checks.
      return((iChar < s.length()) ? s.charAt(iChar) : 0);
   }
/**
 *  JavaPOS symbol characters, in the order of the ISYMBOL_xxx indexes.
 */
   private static final char[] gacMICRSymbolTable =
   {
      SYMBOL_AMOUNT, SYMBOL_DASH, SYMBOL_ON_US, SYMBOL_TRANSIT
   };

/**
 *  Translates the MICR symbol characters which arrive from the MICR device to those
 *  characters that will be supplied to the application in the check data.
 */
   //===========================================================
   private String translateMICRData(String sMICRData)
   {
      dc.trace(16, "+MICRModel.translateMICRData(%s)", new Object[]{sMICRData});

      // replace each device symbol value with the matching JavaPOS symbol character.
      StringBuffer sBuf = new StringBuffer(sMICRData);
      char[] acSymbolValues = getMICRSymbolValuesTable();
      int nLen = sBuf.length();

      for (int iChar = 0; iChar < nLen; iChar++)
      {
         for (int iSymbol = 0; iSymbol < gacMICRSymbolTable.length; iSymbol++)
         {
            // The device table is indexed by the ISYMBOL_xxx constants and must have at least as
            // many entries as gacMICRSymbolTable, or this throws ArrayIndexOutOfBoundsException.
            if (sBuf.charAt(iChar) == acSymbolValues[iSymbol])
            {
               sBuf.setCharAt(iChar, gacMICRSymbolTable[iSymbol]);
               // The first matching symbol wins, so if the device table repeats a value the later
               // mapping is never used.
               break;
            }
         }
      }

      String sRC = sBuf.toString();

      dc.trace(128, "-MICRModel.translateMICRData(): sRC = %s", new Object[]{sRC});

      return(sRC);
   }
}
