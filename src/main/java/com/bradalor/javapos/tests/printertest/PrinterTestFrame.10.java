package com.bradalor.javapos.tests.printertest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

/**
 * Swing test window for a JavaPOS POSPrinter; handlers only edit the print-data text area or set
 * printer properties, and each property handler finishes by re-reading the line-properties page.
 */
public class PrinterTestFrame extends JFrame implements ActionListener
{
    POSPrinter printer = new POSPrinter();
    boolean bAsianText = false;
    int     iCurCharSet = 998;

    JComboBox jComboStringData = new JComboBox();
    JComboBox jComboEscapeSeq = new JComboBox();
    JTextField jTextEscParameter = new JTextField();
    JTextArea jTextAreaPrintData = new JTextArea();
    JRadioButton jRBMetric = new JRadioButton();
    JRadioButton jRBEnglish = new JRadioButton();
    JRadioButton jRBTwips = new JRadioButton();
    JRadioButton jRBDots = new JRadioButton();
    JToggleButton jTBRecLetterQuality = new JToggleButton();
    JTextField jTextSlpLineSpacing = new JTextField();
    JTextField jTextRecLineSpacing = new JTextField();
    JTextField jTextSlpLineHeight = new JTextField();
    JTextField jTextRecLineHeight = new JTextField();
    JTextField jTextSlpLineChars = new JTextField();
    JTextField jTextRecLineChars = new JTextField();

    void jButtonAddStringData_actionPerformed(ActionEvent e) 
    {
        String  s = (String)jComboStringData.getSelectedItem();
        
        // The combo items are compared with == against string literals, so a branch matches only
        // when the item is the same interned literal object; an equal string built at run time
        // would fall through every branch.
        if ( s == "A-Z" )
        {
            jTextAreaPrintData.insert("ABCDEFGHIJKLMNOPQRSTUVWXYZ",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "a-z" )
        {
            jTextAreaPrintData.insert("abcdefghijklmnopqrstuvwxyz",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "0-9" )
        {
            jTextAreaPrintData.insert("0123456789",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Chars 0x20 - 0x7F" )
        {
            String  sPrintChars = "";
            int     i;
            
            // Inclusive bound, so 96 characters are produced, 0x20 through 0x7F, with 0x7F as the
            // last one.
            for (i = 0x20; i <= 0x7F; i++)
            {
                sPrintChars = sPrintChars + (char)i;    
            }
            
            jTextAreaPrintData.insert( sPrintChars,
                                       jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Chars 0x20 - 0xFF" )
        {
            String  sPrintChars = "";
            int     i;
            
            for (i = 0x20; i <= 0xFF; i++)
            {
                // The backslash is emitted as a single character, while every code above 0x7F
                // becomes a backslash followed by two lowercase hex digits, e.g. 0xE9 becomes
                // "\e9"; text below 0x80 is inserted literally.
                if ( i == 0x5C )
                {
                    sPrintChars += "\\";
                }
                else if ( i > 0x7F )
                {
                    // toHexString gives exactly two digits here because i runs from 0x80 to 0xFF,
                    // so each escape is three characters long.
                    String Hex = Integer.toHexString( i );
                    sPrintChars += "\\";
                    sPrintChars += Hex;
                }
                else
                {
                    sPrintChars += (char)(i & 0xFF);
                }
            }
            
            jTextAreaPrintData.insert( sPrintChars,
                                       jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Asian font test" )
        {
            // The flag is raised on every pass through this branch, including when no matching
            // character set is selected and only the notice text is inserted.
            bAsianText = true;
            // Which sample text is inserted depends on iCurCharSet, which starts at 998 and so
            // matches none of these cases until changed; the 936 and 18030 branches insert
            // identical text.
            if ( iCurCharSet == 932 )
            {
                jTextAreaPrintData.insert( "\u30C6\u30B9\u30C8\u7528\u306E\u6587\u5B57\u5217\u306E\u4F8B",
                                            jTextAreaPrintData.getCaretPosition() );
            }
            else if ( iCurCharSet == 949 )
            {
                jTextAreaPrintData.insert( "\uD14C\uC2A4\uD2B8 \uBB38\uC790\uC5F4\uC774 \uC608\uC81C",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 950 )
            {
                jTextAreaPrintData.insert( "\u9019\u662F\u4E00\u500B\u6E2C\u8A66\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 936 )
            {
                jTextAreaPrintData.insert( "\u8FD9\u662F\u4E00\u4E2A\u6D4B\u8BD5\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() );                
            }
            else if ( iCurCharSet == 874 )
            {
                jTextAreaPrintData.insert( "\u0E19\u0E35\u0E49\u0E40\u0E1B\u0E47\u0E19\u0E15\u0E31\u0E27\u0E2D\u0E22\u0E48\u0E32\u0E07\u0E02\u0E2D\u0E07\u0E02\u0E49\u0E2D\u0E04\u0E27\u0E32\u0E21\u0E17\u0E14\u0E2A\u0E2D\u0E1A",
                                            jTextAreaPrintData.getCaretPosition() );                                
            }
            else if ( iCurCharSet == 18030 )
            {
                jTextAreaPrintData.insert( "\u8FD9\u662F\u4E00\u4E2A\u6D4B\u8BD5\u5B57\u7B26\u4E32\u7684\u4F8B\u5B50",
                                            jTextAreaPrintData.getCaretPosition() ); 
            }
            else
            {
                jTextAreaPrintData.insert( "No Asian font currently selected.",
                                            jTextAreaPrintData.getCaretPosition() ); 
            }
        }
        else if ( s == "Arabic phrases" )
        {
            // With any other character set this branch inserts nothing, and unlike the Asian test
            // it leaves bAsianText unchanged.
            if ( iCurCharSet == 1256 )
            {
                jTextAreaPrintData.insert("Hello\n" +
                                          "\u0645\u0631\u062D\u0628\u0627\n" +
                                          "How are you?\n" +
                                          "\u0643\u064A\u0641 \u062D\u0627\u0644\u0643\u061F\n" +
                                          "Good morning\n" +
                                          "\u0635\u0628\u0627\u062D \u0627\u0644\u062E\u064A\u0631\n" +
                                          "Sorry\n" +
                                          "\u0622\u0633\u0641\n" +
                                          "Happy journey\n" +
                                          "\u0631\u062D\u0644\u0629\u0633 \u0633\u0639\u064A\u062F\u0629\n" +
                                          "Thank you\n" +
                                          "\u0634\u0643\u0631\u0627\n" +
                                          "Good night\n" +
                                          "\u0644\u064A\u0644\u0629 \u0633\u0639\u064A\u062F\u0629\n",
                                          jTextAreaPrintData.getCaretPosition() );
            }
        }
        else if ( s.equals( "Unicode test" ) )
        {
            // The flag is raised only when one of the two listed sets matches; the fallback notice
            // leaves it as it was.
            if ( iCurCharSet == 997 )
            {
                bAsianText = true;
                jTextAreaPrintData.insert( "\u0110\u00F3 l\u00E0 m\u1ED9t v\u00ED d\u1EE5 v\u1EC1 " +
                                           "m\u1ED9t chu\u1ED7i th\u1EED nghi\u1EC7m",
                                            jTextAreaPrintData.getCaretPosition() );
            }
            else if ( iCurCharSet == 197 )
            {
                bAsianText = true;
                jTextAreaPrintData.insert("\u0647\u0630\u0627 \u0627\u0644\u062E\u0637 \u0647\u0648 \u0627\u062E\u062A\u0628\u0627\u0631",
                                           jTextAreaPrintData.getCaretPosition() );
            }
            else
            {
                jTextAreaPrintData.insert("Unicode not currently selected.",
                                           jTextAreaPrintData.getCaretPosition() );
            }
        }
    }

    void jButtonAddSeqData_actionPerformed(ActionEvent e) 
    {
        // Every insertion below goes to the current caret position, so sequences can be placed in
        // the middle of existing print data.
        String  s = (String)jComboEscapeSeq.getSelectedItem();
        
        if ( s == "Paper cut: ESC|#P" )
        {
            // The parameter field is pasted unchecked between "ESC|" and the command letters; an
            // empty field yields the sequence without a number, e.g. "ESC|P".
            s = "\u001B|" + jTextEscParameter.getText() +  "P";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed and paper cut: ESC|#fP" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fP";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed, cut, stamp: ESC|#sP" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "sP";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Fire stamp: ESC|sL" )
        {
            jTextAreaPrintData.insert("\u001B|sL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Print bitmap: ESC|#B" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "B";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Print top logo: ESC|tL" )
        {
            jTextAreaPrintData.insert("\u001B|tL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Print bottom logo: ESC|bL" )
        {
            jTextAreaPrintData.insert("\u001B|bL",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed lines: ESC|#lF" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "lF";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Feed units: ESC|#uF" )
        {
            // Only this command checks for an empty parameter; both paths produce the same text,
            // since appending an empty string to "ESC|" changes nothing.
            if ( jTextEscParameter.getText() != null && jTextEscParameter.getText().length() > 0 )
            {
                s = "\u001B|" + jTextEscParameter.getText() +  "uF";
            }
            else
            {
                s = "\u001B|uF";
            }
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s ==  "Reverse feed: ESC|#rF" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "rF";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Font typeface: ESC|#fT" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fT";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Bold: ESC|bC" )
        {
            jTextAreaPrintData.insert("\u001B|bC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Underline: ESC|#uC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "uC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Italic: ESC|iC" )
        {
            jTextAreaPrintData.insert("\u001B|iC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Alternate color: ESC|#rC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "rC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Reverse video: ESC|rvC" )
        {
            jTextAreaPrintData.insert("\u001B|rvC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Shading: ESC|#sC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "sC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Strike-Through: ESC|#stC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "stC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Single high & wide: ESC|1C" )
        {
            jTextAreaPrintData.insert("\u001B|1C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double wide: ESC|2C" )
        {
            jTextAreaPrintData.insert("\u001B|2C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double high: ESC|3C" )
        {
            jTextAreaPrintData.insert("\u001B|3C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Double high & wide: ESC|4C" )
        {
            jTextAreaPrintData.insert("\u001B|4C",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Scale horizontally: ESC|#hC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "hC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Scale vertically: ESC|#vC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "vC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "RGB Color: ESC|#fC" )
        {
            s = "\u001B|" + jTextEscParameter.getText() +  "fC";
            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Subscript: ESC|tbC" )
        {
            jTextAreaPrintData.insert("\u001B|tbC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Superscript: ESC|tpC" )
        {
            jTextAreaPrintData.insert("\u001B|tpC",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Center: ESC|cA" )
        {
            jTextAreaPrintData.insert("\u001B|cA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Right justify: ESC|rA" )
        {
            jTextAreaPrintData.insert("\u001B|rA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Left justify: ESC|lA" )
        {
            jTextAreaPrintData.insert("\u001B|lA",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Normal: ESC|N" )
        {
            jTextAreaPrintData.insert("\u001B|N",
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "ESC|#E pass through" )
        {
            // Sends the same raw bytes twice through ESC|3E, each time ESC '!' with a one-byte
            // argument, then "ABC" and CR LF, with argument 01 first and 00 second; the bytes are
            // written as backslash hex escapes.
            s = "\u001B|3E\\1b!\\01ABC\\0d\\0a\u001B|3E\\1b!\\00ABC\\0d\\0a";

            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "ESC ! 0X non-standard pass through" )
        {
            // A backslash followed by two hex digits stands for one byte.
            s = "\\1b!\\010123456789\\0d\\0a\\1b!\\000123456789\\0d\\0a";

            jTextAreaPrintData.insert(s,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - ean13" )
        {
            // The number after "ESC|" is the count of characters that follow the R, up to and
            // including the final 'e': "s104h100w100a-1t-13d1012345678904e" is 34 characters, so
            // editing the data requires changing this count as well.
            String sBarcode = "\u001B|34Rs104h100w100a-1t-13d1012345678904e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - I2of5" )
        {
            String sBarcode = "\u001B|41Rs106h100w100a-1t-13d90238200114139042178e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Codabar" )
        {
            String sBarcode = "\u001B|35Rs107h100w100a-1t-13dC2$6+8/4.39-5Be";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code39" )
        {
            String sBarcode = "\u001B|30Rs108h100w100a-1t-13dF4$JS984De";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code93" )
        {
            String sBarcode = "\u001B|36Rs109h100w100a-1t-13dHEU 2483+45%JKEe";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - Code128" )
        {
            String sBarcode = "\u001B|39Rs110h100w100a-1t-13di!\"#$%&'()*+,-./01e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - PDF417" )
        {
            // This count also follows the rule; the three two-dimensional entries share identical
            // data and a count of 76, so changing the shared text means changing all three.
            String sBarcode = "\u001B|76Rs201h200w200a-1t-13dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - QRCODE" )
        {
            String sBarcode = "\u001B|76Rs204h200w200a-1t-11dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - DATAMATRIX" )
        {
            String sBarcode = "\u001B|76Rs203h200w200a-1t-11dSample Printers, 12 Example St, Suite 10, Anytown 00000e";
            jTextAreaPrintData.insert(sBarcode,
            		                  jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - UPC-A" )
        {
            String sBarcode = "\u001B|32Rs101h100w100a-1t-13d01234567890e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - UPC-E" )
        {
            String sBarcode = "\u001B|32Rs102h100w100a-1t-13d01220000034e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Barcode: ESC|#R - JAN8" )
        {
            String sBarcode = "\u001B|29Rs103h100w100a-1t-11d12121212e";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
        else if ( s == "Ruled Line: ESC|*#dL" )
        {
            // The count after the asterisk covers the 14 characters that follow the "dL" command.
            String sBarcode = "\u001B|*14dLp0,300d1w1s2c1";
            jTextAreaPrintData.insert(sBarcode,
                                      jTextAreaPrintData.getCaretPosition() );
        }
    }

    void jButtonCR_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\r",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jButtonLF_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\n",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jButtonCRLF_actionPerformed(ActionEvent e) 
    {
        jTextAreaPrintData.insert( "\r\n",
                                    jTextAreaPrintData.getCaretPosition() );        
    }

    void jPtrLinePropsPanel_componentShown(ComponentEvent e) 
    {
        updateLinePropertiesPage();
    }

    void jButtonLinePropsRefresh_actionPerformed(ActionEvent e) 
    {
        updateLinePropertiesPage();
    }

    /**
     * sProp is set before each setter call, so an error message names the property that failed;
     * later properties in the same group are not attempted after a failure.
     */
    void jButtonSetLineProps_actionPerformed(ActionEvent e) 
    {
        String sProp = "";
        
        try
        {
            // A station's fields are written only when the device reports that station present;
            // otherwise its text fields are ignored.
            if ( printer.getCapRecPresent() )
            {
                sProp = "RecLineHeight";
                // Height is set before spacing and character count, so if the height fails, the
                // other two fields of the group are never written.
                printer.setRecLineHeight( Integer.parseInt( jTextRecLineHeight.getText() ) );
                sProp = "RecLineSpacing";
                printer.setRecLineSpacing( Integer.parseInt( jTextRecLineSpacing.getText() ) );
                sProp = "RecLineChars";
                printer.setRecLineChars( Integer.parseInt( jTextRecLineChars.getText() ) );
            }
    
            if ( printer.getCapSlpPresent() )
            {
                sProp = "SlpLineHeight";
                printer.setSlpLineHeight( Integer.parseInt( jTextSlpLineHeight.getText() ) );
                sProp = "SlpLineSpacing";
                printer.setSlpLineSpacing( Integer.parseInt( jTextSlpLineSpacing.getText() ) );
                sProp = "SlpLineChars";
                printer.setSlpLineChars( Integer.parseInt( jTextSlpLineChars.getText() ) );
            }
        }
        catch( JposException je )
        {
            JOptionPane.showMessageDialog(this, "JPOS Exception thrown while accessing property " + sProp);
            handleJposException( je );
        }
        catch( NumberFormatException nfe )
        {
            // A non-numeric or empty field aborts all remaining setters, and nothing is passed to
            // handleJposException for it.
            JOptionPane.showMessageDialog(this, "Invalid value for property " + sProp);
        }
        // Runs after success or failure, so the fields are refilled from the printer's values and
        // drop any value that was rejected.
        updateLinePropertiesPage();
    }

    void jRBDots_actionPerformed(ActionEvent e) 
    {
        // The mode is set only when the button ends up selected; the page is refreshed in every
        // case.
        if ( jRBDots.isSelected() )
        {
            try
            {
                // Changing the map mode changes the units of the line-height and spacing values,
                // which is why the page is re-read after it.
                printer.setMapMode( POSPrinterConst.MM_DOTS );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBTwips_actionPerformed(ActionEvent e) 
    {
        if ( jRBTwips.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.MM_TWIPS );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBEnglish_actionPerformed(ActionEvent e) 
    {
        if ( jRBEnglish.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.MM_ENGLISH );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jRBMetric_actionPerformed(ActionEvent e) 
    {
        if ( jRBMetric.isSelected() )
        {
            try
            {
                printer.setMapMode( POSPrinterConst.MM_METRIC );
            }
            catch( JposException je )
            {
                handleJposException( je );
            }
        }
        updateLinePropertiesPage();
    }

    void jTBRecLetterQuality_actionPerformed(ActionEvent e) 
    {
        try
        {
            // The toggle state is sent as-is; if the printer rejects it, the button may show a
            // state the device does not have until the page refresh.
            printer.setRecLetterQuality(jTBRecLetterQuality.isSelected());
            
        }
        catch( JposException je )
        {
            handleJposException( je );
        }
        updateLinePropertiesPage();
    }
    
}
