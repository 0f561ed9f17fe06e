/*
 * Writes int and byte arrays to standard output as hexadecimal text. aArrayPrintInt cuts an int
 * array into chunks of nPerLine values and passes each to aPrintInt, which prints one line. The
 * static byte printers show each value as exactly two hex digits.
 */
package com.bradalor.javapos.diags.dcap.client;

/**
 * Prints array of bytes in nicely formatted manner to the
 * standard output.
 */

public class ArrayPrint
{
   /**
    * The constructor without arguments sets this to 8.
    */
   int nPerLine = 0;

   public ArrayPrint(int nPerLine)
   {
      this.nPerLine = nPerLine;
   }

   public ArrayPrint()
   {
      this(8);
   }

   /* Prints the data to the STDOUT. Only one line. */
   public void aPrintInt(int [] anData, int start, int end)
   {      
      // end is exclusive. An empty array prints nothing, not even the line break.
      if (anData.length <= 0) return;
      
      for (int i = start; i < end; i++)
      {
         System.out.print(Integer.toHexString(anData[i]) + " ");
      }
      
      System.out.println("");
   }

   public void aArrayPrintInt(int [] anData)
   {      
      int m = 0, togo = anData.length;
      int i = 0;

      if (togo <= 0) return;
      
      while (0 < togo)
      {
         // The last chunk may be short: 20 values at 8 per line print as 8, 8, then 4.
         m = togo < nPerLine ? togo : nPerLine;
         
         aPrintInt(anData, i, i + m);
         
         togo -= m;
         i += m;
      }
   }


   public static void arrayPrintByte2D(byte [][] aanData)
   {      
      int intI, intJ;
      StringBuffer sbOut;
      int intStart;
      
      for (intI = 0; intI < aanData.length; intI++)
      {
         for (intJ = 0; intJ < aanData[intI].length; intJ++)
         {
            sbOut = new StringBuffer(Integer.toHexString(aanData[intI][intJ]));
            // A negative byte widens with its sign, so -1 gives "ffffffff" and only the last two
            // digits are kept. A single digit such as "a" gets a leading zero, giving "0a".
            intStart = 2 < sbOut.length() ? sbOut.length() - 2 : 0;
            System.out.print((sbOut.length() < 2 ? "0" : "") + sbOut.substring(intStart) + " ");
         }
         
         System.out.println("");
      }      
   }

   public static void arrayPrintByte(byte [] anData)
   {      
      int intI;
      StringBuffer sbOut;
      int intStart;
      
      // Unlike the 2D version, this prints no line break at the end.
      for (intI = 0; intI < anData.length; intI++)
      {
         sbOut = new StringBuffer(Integer.toHexString(anData[intI]));
         intStart = 2 < sbOut.length() ? sbOut.length() - 2 : 0;
         System.out.print((sbOut.length() < 2 ? "0" : "") + sbOut.substring(intStart) + " ");
      }
   }
}
