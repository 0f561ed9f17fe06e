package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.PrinterData;
import jpos.services.POSPrinterService18;

public class POSPrinterService extends ExclusiveService implements POSPrinterService18, POSPrinterEventListener, PowerEventListener
{
    protected PrinterData ptrData;

    /**
     * Set by checkBCDataValidity for Code 128 data; it holds the values of the last data that
     * passed validation as Code 128.
     */
    private byte[] m_aCode128 = null;
    private boolean bASCIIBarCode = false;
    private int m_n128CharCount = 0;
    /**
     * Expanded UPC-E digits from the last UPC-E validation.
     */
    private String m_sBarCodeDataToPrint = "";
    /**
     * Upper bound on data length for the variable-length symbologies (Interleaved 2 of 5, Codabar,
     * Code 39, Code 93, Code 128).
     */
    private int BC_Max_Width = 1000;

    /**
     * Checks barCodeData against the rules of one symbology and returns false on null, empty or
     * unknown symbology. As a side effect, UPC-E stores its expanded digits in
     * m_sBarCodeDataToPrint, and Code 128 (110, 123) stores symbol values in m_aCode128.
     */
    private boolean checkBCDataValidity(String barCodeData, int symbologyType, int station)
    {
        if(barCodeData == null || barCodeData.length() == 0)
            return false;

        int nDataLength=0;
        // May be remapped below for station 2, so the switch uses nSymbology, not symbologyType.
        int nSymbology = symbologyType;

        nDataLength = barCodeData.length();

        // receipt station (2) takes its symbology adjustment from the journal station (1) capabilities
        if(station == 2)
            nSymbology = ptrData.getStationData(1).getCapabilities().adjustMultipleBCSymbology(symbologyType);

        switch (nSymbology)
        {
            // 11 data digits plus an optional check digit. The check digit is not verified, only
            // length and isNumeric.
            case 101: // UPC-A
                // upca contains 11 data digits
                // and optionally one check digit

                if(nDataLength<11 || nDataLength>12)
                    return false;

                // check that is all digits

                if(!isNumeric(barCodeData))
                    return false;

                return true; // let's not check checkdigit

            case 102: // UPC-E
            {
                // little rules - if any non-zero digit
                // appear just after the Country Code, all digits
                // except the manufacturers code must be zeroes. If
                // the first digit of the article code is non-zero
                // then all preceding digits must also be zeroes..

                int nMaxSymbolCount = 15;

                // Sized above the longest expansion; the 8-digit selector 0 to 2 path writes 12
                // digits (1 + 3 + 4 + 3 + 1).
                char szCode[] = new char[nMaxSymbolCount];
                int k=0;
                char cNextSym = 32; // next input symbol

                // Accepted UPC-E lengths: 6 digits, 7 with a check digit, 8 with a leading number
                // system digit and check digit, and 11 or 12 in full UPC-A form.
                if( !(nDataLength == 6       ||
                		nDataLength == 7       ||
                	    nDataLength == 8       ||
                	    nDataLength == 11      ||
                	    nDataLength == 12))
                    return false;

                if(!isNumeric(barCodeData))
                    return false;

                if( nDataLength == 8       ||
            	    nDataLength == 11      ||
            	    nDataLength == 12)
                {
                    // In the 8, 11 and 12 digit forms the leading number system digit must be 0.
                    if(Character.digit(barCodeData.charAt(0),10) != 0)
                      return false;
                }

                if(nDataLength != 6       &&
                	nDataLength != 7       &&
                	nDataLength != 8)
                {
                    // 11 or 12 digits must be a UPC-A number that can be compressed. Index 0 is
                    // the number system, 1 to 5 the manufacturer code, 6 to 10 the product code. A
                    // nonzero last manufacturer digit allows only product digits 6 to 9 zero and a
                    // last product digit of 5 to 9 (selectors 5 to 9).
                    cNextSym = barCodeData.charAt(5);
                    if(Character.digit(cNextSym,10)!=0 )
                    {
                       if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                          Character.digit(barCodeData.charAt(7),10) !=0 ||
                          Character.digit(barCodeData.charAt(8),10) !=0 ||
                          Character.digit(barCodeData.charAt(9),10) !=0)
                           return false;

                       if(Character.digit(barCodeData.charAt(10),10) < 5 ||
                          Character.digit(barCodeData.charAt(10),10) > 9)
                          return false;
                    }
                    // Manufacturer code ending in a nonzero digit then a zero: product digits 6 to
                    // 9 must be zero (selector 4). Example "01234000005" passes: index 4 is 4,
                    // index 5 is 0, indices 6 to 9 are zero.
                    if(Character.digit(barCodeData.charAt(4),10) !=0 &&
                       Character.digit(barCodeData.charAt(5),10) ==0 )
                    {
                       if(Character.digit(barCodeData.charAt(4),10) < 1 &&
                          Character.digit(barCodeData.charAt(4),10) > 9)
                          return false;

                       if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                          Character.digit(barCodeData.charAt(7),10) !=0 ||
                          Character.digit(barCodeData.charAt(8),10) !=0 ||
                          Character.digit(barCodeData.charAt(9),10) !=0 )
                          return false;
                    }
                    // Manufacturer code ending in two zeros: if digit 3 is 0 to 2, product digits
                    // 6 and 7 must be zero. If it is 3 to 9, digits 6 to 8 must be zero.
                    if(Character.digit(barCodeData.charAt(4),10) ==0 &&
                       Character.digit(barCodeData.charAt(5),10) ==0 )
                    {
                       if(Character.digit(barCodeData.charAt(3),10) < 0 ||
                          Character.digit(barCodeData.charAt(3),10) > 9)
                          return false;

                       if(Character.digit(barCodeData.charAt(3),10) ==0 ||
                          Character.digit(barCodeData.charAt(3),10) ==1 ||
                          Character.digit(barCodeData.charAt(3),10) ==2 )
                       {
                          if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                             Character.digit(barCodeData.charAt(7),10) !=0)
                                return false;

                          if((Character.digit(barCodeData.charAt(6),10) ==0 &&
                             Character.digit(barCodeData.charAt(7),10) ==0 )&&
                            (Character.digit(barCodeData.charAt(8),10) < 0 ||
                             Character.digit(barCodeData.charAt(8),10) > 9 ||
                             Character.digit(barCodeData.charAt(9),10) < 0 ||
                             Character.digit(barCodeData.charAt(9),10) > 9 ||
                             Character.digit(barCodeData.charAt(10),10) < 0 ||
                             Character.digit(barCodeData.charAt(10),10) > 9))
                               return false;
                       }
                       else if(Character.digit(barCodeData.charAt(3),10) >=3 &&
                          Character.digit(barCodeData.charAt(3),10) <=9 )
                        {
                            if(Character.digit(barCodeData.charAt(6),10) !=0 ||
                                Character.digit(barCodeData.charAt(7),10) !=0 ||
                                Character.digit(barCodeData.charAt(8),10) !=0)
                                    return false;

                            if((Character.digit(barCodeData.charAt(6),10) ==0 ||
                                    Character.digit(barCodeData.charAt(7),10) ==0 ||
                                    Character.digit(barCodeData.charAt(8),10) ==0)&&
                                    (Character.digit(barCodeData.charAt(9),10) < 0 ||
                                    Character.digit(barCodeData.charAt(9),10) > 9 ||
                                    Character.digit(barCodeData.charAt(10),10) < 0 ||
                                    Character.digit(barCodeData.charAt(10),10) > 9))
                                       return false;
                        }
                    }
                }
                else
                {
                    // expand the 6-8 digit UPC-E data into its UPC-A form in szCode

                    switch(nDataLength == 8 ? barCodeData.charAt(6) : barCodeData.charAt(5))
                    {
                       // Selector 0 to 2: the manufacturer code is the first two digits plus the
                       // selector, then four zeros, then three product digits. Example "123450"
                       // becomes "01200000345", and with 8 digits "01234505" becomes
                       // "012000003455".
                       case '0':
                       case '1':
                       case '2':
                          szCode[k++] = '0' ;
                          if(nDataLength == 8)
                          {
                             szCode[k++] = barCodeData.charAt(1);
                             szCode[k++] = barCodeData.charAt(2);
                             szCode[k++] = barCodeData.charAt(6);
                          }
                          else
                          {
                             szCode[k++] = barCodeData.charAt(0);
                             szCode[k++] = barCodeData.charAt(1);
                             szCode[k++] = barCodeData.charAt(5);
                          }
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          szCode[k++] = '0' ;
                          if(nDataLength == 8)
                          {
                             szCode[k++] = barCodeData.charAt(3);
                             szCode[k++] = barCodeData.charAt(4);
                             szCode[k++] = barCodeData.charAt(5);
                          }
                          else
                          {
                             szCode[k++] = barCodeData.charAt(2);
                             szCode[k++] = barCodeData.charAt(3);
                             szCode[k++] = barCodeData.charAt(4);
                          }
                          if(nDataLength == 7)
                              szCode[k++] = barCodeData.charAt(6);
                          else if(nDataLength == 8)
                          {
                              szCode[k++] = barCodeData.charAt(7);
                          }
                          break;

                       // Selector 3 is only valid when the third manufacturer digit is 3 to 9.
                       // Example "123453" becomes "01230000045".
                       case '3':
                           if(nDataLength == 8)
                           {
                              if(Character.digit(barCodeData.charAt(3),10) < 3 ||
                                 Character.digit(barCodeData.charAt(3),10) > 9)
                                 return false;
                           }
                           else // 6-7 digit
                           {
                              if(Character.digit(barCodeData.charAt(2),10) < 3 ||
                                 Character.digit(barCodeData.charAt(2),10) > 9)
                                 return false;
                           }

                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(4);
                              szCode[k++] = barCodeData.charAt(5);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }
                           if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       case '4':
                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;

                           szCode[k++] = nDataLength == 8 ? barCodeData.charAt(4) :
                                                            barCodeData.charAt(5);

                           if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       case '5':
                       case '6':
                       case '7':
                       case '8':
                       case '9':

                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                              szCode[k++] = barCodeData.charAt(5);
                           }
                           else
                           {
                              szCode[k++] = barCodeData.charAt(0);
                              szCode[k++] = barCodeData.charAt(1);
                              szCode[k++] = barCodeData.charAt(2);
                              szCode[k++] = barCodeData.charAt(3);
                              szCode[k++] = barCodeData.charAt(4);
                           }

                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           szCode[k++] = '0' ;
                           if(nDataLength == 8)
                           {
                              szCode[k++] = barCodeData.charAt(5);
                           }
                           else if(nDataLength == 7)
                               szCode[k++] = barCodeData.charAt(6);
                           else if(nDataLength == 8)
                           {
                               szCode[k++] = barCodeData.charAt(7);
                           }
                           break;

                       default:
                           break;
                    }
                    // so here we have the expanded data in szCode
                    // lets check it for validity
                    if(Character.digit(szCode[5],10) != 0)
                    {
                       if(Character.digit(szCode[6],10) !=0 ||
                          Character.digit(szCode[7],10) !=0 ||
                          Character.digit(szCode[8],10) !=0 ||
                          Character.digit(szCode[9],10) !=0)
                           return false;

                       if(Character.digit(szCode[10],10) < 5 ||
                          Character.digit(szCode[10],10) > 9)
                          return false;
                    }
                    else
                    if(Character.digit(szCode[4],10) !=0 &&
                       Character.digit(szCode[5],10) ==0 )
                    {
                       if(Character.digit(szCode[4],10) < 1 &&
                          Character.digit(szCode[4],10) > 9)
                          return false;

                       if(Character.digit(szCode[6],10) !=0 ||
                          Character.digit(szCode[7],10) !=0 ||
                          Character.digit(szCode[8],10) !=0 )
                          return false;
                    }
                    else
                    if(Character.digit(szCode[4],10) ==0 &&
                       Character.digit(szCode[5],10) ==0 )
                    {
                       if(Character.digit(szCode[3],10) < 0 ||
                          Character.digit(szCode[3],10) > 9)
                          return false;

                       if(Character.digit(szCode[3],10) ==0 ||
                          Character.digit(szCode[3],10) ==1 ||
                          Character.digit(szCode[3],10) ==2 )
                       {
                          if(Character.digit(szCode[6],10) !=0 ||
                              Character.digit(szCode[7],10) !=0)
                                return false;

                          if((Character.digit(szCode[6],10) ==0 &&
                                  Character.digit(szCode[7],10) ==0 )&&
                                  (Character.digit(szCode[8],10) < 0 ||
                                   Character.digit(szCode[8],10) > 9 ||
                                   Character.digit(szCode[9],10) < 0 ||
                                   Character.digit(szCode[9],10) > 9 ||
                                   Character.digit(szCode[10],10) < 0 ||
                                   Character.digit(szCode[10],10) > 9))
                               return false;
                       }
                       else
                       if(Character.digit(szCode[3],10) >=3 &&
                           Character.digit(szCode[3],10) <=9 )
                       {
                            if(Character.digit(szCode[6],10) !=0 ||
                                Character.digit(szCode[7],10) !=0 ||
                                Character.digit(szCode[8],10) !=0)
                                    return false;

                            if((Character.digit(szCode[6],10) ==0 ||
                                    Character.digit(szCode[7],10) ==0 ||
                                    Character.digit(szCode[8],10) ==0)&&
                                   (Character.digit(szCode[9],10) < 0 ||
                                    Character.digit(szCode[9],10) > 9 ||
                                    Character.digit(szCode[10],10) < 0 ||
                                    Character.digit(szCode[10],10) > 9))
                                       return false;
                       }
                    }
                }
                // adjust char array to have no extra space
                m_sBarCodeDataToPrint = new String(szCode,0,k);
                return true;
            }

            // EAN-8: 7 data digits plus an optional check digit, all numeric. The check digit is
            // not verified.
            case 103: // EAN-8
                if(nDataLength < 7 || nDataLength > 8)
                    return false;
                // all must be numeric
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            // EAN-13: 12 data digits plus an optional check digit, all numeric. The check digit is
            // not verified.
            case 104: // EAN-13
                if(nDataLength < 12 || nDataLength > 13)
                    return false;
                // all must be numeric
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            // Interleaved 2 of 5 encodes digits in pairs, so an odd count is rejected and not
            // padded.
            case 106: // Interleaved 2 of 5
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // in this code we expect an even amount of digits

                if((nDataLength % 2) != 0)
                    return false;
                if(!isNumeric(barCodeData))
                    return false;

                return true;

            case 107: // Codabar
            {
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // start and stop characters must be A-D
                char ch = barCodeData.charAt(0);
                // Codabar start character must be one of A to D.
                if(!(ch == 'A' || ch == 'B' || ch == 'C' || ch == 'D'))
                    return false;
                ch = barCodeData.charAt(nDataLength-1);
                // Codabar stop character must also be one of A to D.
                if(!(ch == 'A' || ch == 'B' || ch == 'C' || ch == 'D'))
                    return false;

                for(int i=1; i<nDataLength-1; i++)
                {
                    ch = barCodeData.charAt(i);
                    // Between start and stop, Codabar allows only digits and $ + - . / :.
                    if(!Character.isDigit(ch) &&
                       !( ch == '$' || ch == '+' || ch == '-' || ch == '.' || ch == '/' || ch == ':'))
                        return false;
                }

                return true;
            }

            case 108: // Code 39
                if(nDataLength < 1 || nDataLength > BC_Max_Width)
                    return false;

                // first and last characters are not checked
                for(int i=0; i<nDataLength; i++)
                {
                    char ch = barCodeData.charAt(i);
                    // Inner Code 39 characters are limited to digits, A to Z, space and $ % + - .
                    // /. The first and last characters are accepted as they are.
                    if(i != 0 && i != nDataLength-1 &&
                       !Character.isDigit(ch) && (ch < 'A' || ch > 'Z') && ch != ' ' &&
                       ch != '$' && ch != '%' && ch != '+' &&
                       ch != '-' && ch != '.' && ch != '/')
                        return false;
                }

                return true;

            case 109: // Code 93
                if((nDataLength < 1) || (nDataLength > BC_Max_Width))
                    return false;

                // check for only valid ascii data
                for(int i=0; i<nDataLength; i++)
                {
                    // Code 93 accepts any 7-bit ASCII character, 0x00 to 0x7F.
                    if (barCodeData.charAt(i)<0x00 ||
                        barCodeData.charAt(i)>0x7F)
                        return false;
                }

                return true;

            case 110: // Code 128
            {
                // The first character is the start code, not data, so only nDataLength - 1 counts
                // against BC_Max_Width.
                if((nDataLength < 2) ||( ( nDataLength-1 ) > BC_Max_Width))
                  return false;

                char codeStart = barCodeData.charAt(0);

                if(codeStart != 'g' && codeStart != 'h' && codeStart != 'i')
                    return false;

                // One slot per input character plus a trailing 0. Slot 0 gets the start value in
                // place of the 'g', 'h' or 'i' letter. Example "h12" gives {104, 49, 50, 0}.
                m_aCode128 = new byte[(nDataLength + 1)];

                m_aCode128[nDataLength] = 0;

                // start code A, B or C
                if(codeStart == 'g')
                    m_aCode128[0] = (byte)103;
                else if(codeStart == 'h')
                    m_aCode128[0] = (byte)104;
                else if(codeStart == 'i')
                    m_aCode128[0] = (byte)105;

                try {
                    for(int row = 1; row < nDataLength; row++)
                    {
                        char read = barCodeData.charAt(row);
                        // Code 128 symbol values run from 0 to 102 (0x66); 103 to 105 are the
                        // start codes, so data characters above 0x66 are rejected.
                        if(read < 0 || read > 0x66)
                           return false;
                        else
                            m_aCode128[row] = (byte)(read & 255);
                    }
                }
                catch(Exception ex)
                {
                    return false;
                }
                return true;
            }

            case 123: // Code 128 parsed, with a leading start symbol
            {
                boolean  bTableA = true;

                if((nDataLength < 2) || (nDataLength-1) > BC_Max_Width)
                  return false;

                // Data starts after the one-letter start code, or after two characters when the
                // "{A", "{B" or "{C" form is used.
                int startIdx = 1;
                int start;
                if(barCodeData.startsWith("g"))
                    start = 103;
                else if(barCodeData.startsWith("h"))
                    start = 104;
                else if(barCodeData.startsWith("i"))
                    start = 105;
                else
                {
                    try
                    {
                        String szSubString = barCodeData.substring(0,2);
                        if(szSubString.equals("{A"))
                            start = 103;
                        else if(szSubString.equals("{B"))
                            start = 104;
                        else if(szSubString.equals("{C"))
                            start = 105;
                        else
                            return false;
                        startIdx = 2;
                    }
                    catch(Exception ex)
                    {
                        return false;
                    }
                }

                try {
                    byte[] aLocal = null;

                    // bASCIIBarCode selects which parser family turns the text into Code 128
                    // values. Start value 104 is code set B, so the A/B parser gets false there.
                    if(bASCIIBarCode)
                    {
                        if(start == 103)
                            aLocal=parseCodeABASCII(barCodeData, startIdx, nDataLength, bTableA );
                        else if(start == 104)
                            aLocal=parseCodeABASCII(barCodeData, startIdx, nDataLength, false );
                        else if(start == 105)
                            aLocal=parseCodeC(barCodeData, startIdx, nDataLength   );
                    }
                    else
                    {
                        if(start == 103)
                            aLocal=parseCodeAB(barCodeData, startIdx, nDataLength, bTableA );
                        else if(start == 104)
                            aLocal=parseCodeAB(barCodeData, startIdx, nDataLength, !bTableA );
                        else if(start == 105)
                            aLocal=parseCodeC(barCodeData, startIdx, nDataLength );
                    }

                    if(aLocal!=null)
                    {
                        // Only the first m_n128CharCount bytes of the parser output are kept, so
                        // m_aCode128 holds exactly the symbol values produced.
                        m_aCode128 = new byte[m_n128CharCount];
                        System.arraycopy(aLocal,0, m_aCode128, 0, m_n128CharCount);
                        return true;
                    }
                    return false;
                }
                catch(Exception ex)
                {
                    return false;
                }
            }

            case 201: // PDF417
                if(nDataLength < 1)
                    return false;

                // check for latin character set range in barcode data
                for(int row=0; row<nDataLength; row++)
                {
                    // PDF417 accepts characters up to 255, the single-byte Latin-1 range. There is
                    // no upper length bound here.
                    if(barCodeData.charAt(row) < 0 ||
                       barCodeData.charAt(row) > 255)
                       return false;
                }
                return true;

            // Symbology codes not listed above are reported as invalid, not passed through.
            default:
                return false;
        }
    }
}
