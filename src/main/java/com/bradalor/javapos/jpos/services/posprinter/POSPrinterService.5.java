package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposException;
import jpos.services.POSPrinterService18;

public class POSPrinterService extends ExclusiveService implements POSPrinterService18, POSPrinterEventListener, PowerEventListener
{
   //
   // Class variables
   //
   protected POSPrinterModel      ptrModel;      ///< The model that gets passed events and controls the hardware
   protected PrinterData          ptrData;       ///< The data for this printer service (cached data)
   protected PrinterProps         ptrProps;      ///< The props for this POSPrinter service
   protected ResourceBundle       ptrResources;  ///< The resource bundle to use to get localized strings
   protected Object               oDataLock;     ///< Object used to provide thread safety

   /**
    * A value of 11 means a transaction is active. Print requests are then queued in
    * vecTransactionBuffer and must target nTransactionStation.
    */
   private int      nTransactionCtl = -1;
   private int      nTransactionStation = -1;
   private Vector   vecTransactionBuffer = null;
   /**
    * 1 means normal rotation. Station 2 also accepts 259, and station 1 accepts 257, 258 and 259.
    */
   private int      nRotateSpecialVal = 1;
   private byte[]   m_aCode128 = null;
   private String   m_sBarCodeDataToPrint = "";
   /**
    * This starts at 1000 until doWidthCalc first stores a per-symbology limit.
    */
   private int      BC_Max_Width = 1000;

   /**
    * A request queued while a transaction is active.
    */
   class TransactionRequest
   {
      public Object objRequest = null;
      public int    nRequestType = -1;

      public static final int MIN_VALID_REQ     = 1;
      public static final int REQ_PRINT_NORMAL  = 1;
      public static final int REQ_CUT_PAPER     = 2;
      public static final int REQ_PRINT_ROTATE  = 3;
      public static final int REQ_PRINT_BARCODE = 4;
      public static final int REQ_PRINT_BITMAP  = 5;
      public static final int MAX_VALID_REQ     = 5;

      TransactionRequest( Object objRequest, int nRequestType ) throws JposException
      {
         // Only types 1..5 are accepted. Anything else throws BadParameter and creates no request.
         if ( nRequestType >= MIN_VALID_REQ && nRequestType <= MAX_VALID_REQ )
         {
            this.objRequest = objRequest;
            this.nRequestType = nRequestType;
            return;
         }
         throw new JposException( 106, POSPrinterService.this.ptrResources.getString( "BadParameter" ) );
      }
   }
   
   
   //
   // Methods
   //

   /**
    * This ends a removal sequence.
    * 
    * @exception JposException thrown by the slip action on any error condition.
    */
   public void endRemoval() throws JposException
   {
      DataCapture.trace( 1, "+endRemoval()" );
      // doSlipAction() will pick up any valid error conditions
      doSlipAction( 3, 0 );
      DataCapture.trace( 8, "-endRemoval()" );
   }
   

   /**
    * Mark feeding is not supported; this always throws once the entry checks pass.
    * @param nUnitType     The mark feed type
    * @exception JposException This will throw an exception since the method isn't supported.
    */
   public void markFeed( int nUnitType ) throws JposException
   {
      DataCapture.trace( 1, "+markFeed(%d)", new Object[] { new Integer( nUnitType ) } );
      
      synchronized( oDataLock )
      {
         // We do this here so that the appropriate exceptions are picked up first.
         checkEntry( 7 | 0x10000 | 0x200000, 2 );
         
         // If we're here, the method isn't supported.  No need to bother with normal station checks.
         DataCapture.trace( 33554432, "!Exception raised: Mark feeding is not supported" );
         throw new JposException( 106, ptrResources.getString( "NoMarkFeed" ) );
      }
   }

   
   /**
    * This prints barcode data.
    * 
    * @param nStation      The station to print on
    * @param pszData       The barcode data to print
    * @param nSymbology    The symbology value to print
    * @param nHeight       The height in map mode units
    * @param nWidth        The width in map mode units
    * @param nAlignment    The alignment value
    * @param nTextPosition The text position value
    * @exception JposException could be thrown during normal processing.
    */
   public void printBarCode( int nStation, String pszData, int nSymbology, int nHeight, int nWidth,
                             int nAlignment, int nTextPosition ) throws JposException
   {
      byte[]      aData;
      byte[]      aPrintBarData;
      Vector      vecPrintData; 
      int         nHeightDots;
      int         nCheckedHeight;
      int         nWidthDots;
      int         nError = 0;

      DataCapture.trace( 1, "+printBarCode(%d, %s, %d, %d, %d, %d, %d)",
                         new Object[] { new Integer( nStation ), pszData, new Integer( nSymbology ),
                                        new Integer( nHeight ), new Integer( nWidth ),
                                        new Integer( nAlignment ), new Integer( nTextPosition ) } );
      
      synchronized( oDataLock )
      {
         try
         {
            // If a transaction is active, the station must match that of the transaction.
            if ( nTransactionCtl == 11 && nStation != nTransactionStation )
               throw new JposException( 106, ptrResources.getString( "InvalidTransactionStation" ) );
            
            // We do this here so that we can pick up error conditions before we start
            // checking the parameters.
            byte nStationVal;
            if ( nTransactionCtl == 11 )
            {
                nStationVal = checkEntry( 7 | 0x10000 | 0x40000 | 0x200000, nStation );
            }
            else
               nStationVal = checkEntry( 7 | 0x10000 | 0x40000 | 0x80000 | 0x200000, nStation ); 
            
            // Check a couple of other parameters
            if ( nWidth <= 0 )
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            switch( nAlignment )
            {
               case -1:
               case -2:
               case -3:
                  break; // These are ok
                  
               default:
                  throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }

            // The data is kept in a field because the queued request and the steps below read it
            // from there.
            m_sBarCodeDataToPrint = pszData;
            
            // Validate the symbology now with the caps.
            // Note that we need to validate the symbology even when there's a transaction active
            // because the user might be printing on the wrong station!
            if ( !ptrData.getStationData( nStationVal ).getCapabilities().supportsBarCodeSymbology( nSymbology ) )
            {
               DataCapture.trace( 33554432, "!Exception raised: Symbology parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }

            // Each of stations 1 and 2 accepts only its own set of rotation values;
            // an unsupported value is reset to normal and rejected.
            if ( nRotateSpecialVal > 0 )
            {
               if ( nStationVal == 2 && nRotateSpecialVal != 259 && nRotateSpecialVal != 1 )
               {
                  nRotateSpecialVal = 1;
                  throw new JposException( 106, ptrResources.getString( "RotationNotSupported" ) );
               }
               if ( nStationVal == 1 && nRotateSpecialVal != 257 &&
                                        nRotateSpecialVal != 258 &&
                                        nRotateSpecialVal != 259 &&
                                        nRotateSpecialVal != 1 )
               {
                  nRotateSpecialVal = 1;
                  throw new JposException( 106, ptrResources.getString( "RotationNotSupported" ) );
               }
            }
            
            if ( !PrinterHelpers.isValidJavaPOSBCTextPosition( nTextPosition ) )
            {
               DataCapture.trace( 33554432, "!Exception raised: TextPosition parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }
            
            // If a transaction is active, create a request and queue it
            if ( nTransactionCtl == 11 )
            {
               // Elements are added in a fixed order: data, symbology, height, width, alignment,
               // text position, then the Code128 array only for symbology 110. Anything reading
               // the request depends on these positions.
               Vector vecData = new Vector();

               vecData.addElement( m_sBarCodeDataToPrint );
               vecData.addElement( new Integer( nSymbology ) );
               vecData.addElement( new Integer( nHeight ) );
               vecData.addElement( new Integer( nWidth ) );
               vecData.addElement( new Integer( nAlignment ) );
               vecData.addElement( new Integer( nTextPosition ) );
               
               // The Vector holds the same array object as m_aCode128, not a copy taken at this
               // point.
               if ( nSymbology == 110 )
                  vecData.addElement( m_aCode128 );
               
               TransactionRequest req = new TransactionRequest( vecData, TransactionRequest.REQ_PRINT_BARCODE );
               vecTransactionBuffer.addElement( req );
               
               return;
            }
            
            // Reset the text parser
            ptrProps.getStationProps( nStationVal ).getParser().reset();
            
            // Convert the data into a string of "bytes"...we have to do this in order to support proper
            // conversion of international bar code data.            
            aData = PrinterHelpers.convertJavaPOSStringToByteArray( m_sBarCodeDataToPrint );

            // Calculate height and width
            if ( (ptrData.getCapabilities().hasCapability( Integer.MIN_VALUE )) == false )
               nHeight = (int) (nHeight * 0.75);
            nHeightDots = ptrData.getStationData( nStationVal ).getMetrics().convertFromMapMode( true, nHeight );
            // Station 2 is range checked at three times the height
            nCheckedHeight = nHeightDots;
            if ( nStationVal == 2 )
               nCheckedHeight *= 3;
            // Station 2's height in dots is tripled for this check, so 90 dots there counts as 270
            // and is rejected. Any station needs a value of 1..255.
            if ( nCheckedHeight < 1 || nCheckedHeight > 255 )
            {
               DataCapture.trace( 33554432, "!Exception raised: Height parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }
            // doWidthCalc returns -1 for null or empty data, for an unknown symbology and for a
            // character outside the Codabar set, so each of these surfaces as BadParameter. As a
            // side effect it overwrites BC_Max_Width.
            if ( (nWidthDots = doWidthCalc( nStation, m_sBarCodeDataToPrint, nWidth, nSymbology ))  < 0 )
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );

            // Now we check over the data to see if it contains any invalid characters.
            if ( !checkBCDataValidity( m_sBarCodeDataToPrint, nSymbology, nStation ))
            {
               DataCapture.trace( 33554432, "!Exception raised: Data parameter is invalid" );
               throw new JposException( 106, ptrResources.getString( "BadParameter" ) );
            }
            

            // For these symbologies the prepared Code128 data is printed instead.
            if ( nSymbology == 110 ||
                 nSymbology == 123 )
               aData = m_aCode128;

            
            // Get *all* of print data, all the commands we need to print
            aPrintBarData = ptrData.getEscapeSequences().getStationPrintBarCode( nStationVal,
                                                                          aData, 
                                                                          nSymbology,
                                                                          nHeightDots,
                                                                          nWidthDots,
                                                                          nAlignment,
                                                                          nTextPosition,
                                                                          nRotateSpecialVal );
                                                                          
            // Print the barcode data
            vecPrintData = new Vector();
            vecPrintData.addElement( aPrintBarData );

            // printData receives false only for alignment -1.
            boolean bPrintNormal = nAlignment != -1;
            
            // If a transaction is now active, queue it
            if ( nTransactionCtl == 11 )
            {
               TransactionRequest req = new TransactionRequest( vecPrintData, TransactionRequest.REQ_PRINT_BARCODE );
               vecTransactionBuffer.addElement( req );
            }
            else
            {
               nError = ptrModel.printData( nStationVal, vecPrintData, bPrintNormal );
            }
         }
         catch ( JposException jposEx )
         {
            throw jposEx;
         }
      }

      // This runs after oDataLock is released. nError stays 0 unless printData was called.
      if ( nTransactionCtl != 11 )
         handleOutstandingRequest( nError, ptrProps.getAsyncMode() );

      DataCapture.trace( 8, "-printBarCode()" );
   }

   
   /**
    * Calculates the module width to use for a barcode and updates BC_Max_Width
    * for the symbology, chosen width and station.
    *
    * @return the module width, or -1 on failure.
    */
   private int doWidthCalc( int nStation, String m_sBarCodeDataToPrint, int nWidth, int nSymbology )
   {
      if ((m_sBarCodeDataToPrint == null) || (m_sBarCodeDataToPrint.length() == 0))
      {
         return -1;
      }
      
      int len = m_sBarCodeDataToPrint.length();
      // The width is always converted with station 1's metrics, whatever nStation is, so every
      // module count below divides the same dot width.
      long widthDots = ptrData.getStationData( 1 ).getMetrics().convertFromMapMode( true, nWidth );
      long wideFactor = 2;
      long totalWidth;
      int maxModule;
      int output;

      ptrData.getMapMode();
      
      if ( nStation == 2 )
      {
         // For station 2 the symbology is mapped through station 1's capabilities first, and both
         // switches below use the mapped value.
         nSymbology = ptrData.getStationData( 1 ).getCapabilities().adjustMultipleBCSymbology( nSymbology );
      }
      
      // Work out the total symbol width in modules and the largest module width that fits
      switch (nSymbology) 
      {
         case 101:
            // 12*7 + 3 + 5 + 3 = 95 modules. For example, 400 dots give a maxModule of 4.
            totalWidth = 12L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 102:
            totalWidth = 6L * 7L + 3L + 6L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 103:
            totalWidth = 8L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 104:
            totalWidth = 12L * 7L + 3L + 5L + 3L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         case 106:
         {
            long chars = len;
            // Each character takes 2 wide plus 3 narrow modules, plus guard modules. With 10
            // characters this is 10*7 + 4 + 4 = 78.
            totalWidth = chars * (2L * wideFactor + 3L) + 4L + (2L + wideFactor);
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 107:
         {
            long chars = len;
            long charUnits = 0;
            for (int idx = 0; idx < len; idx++)
            {
               char ch = m_sBarCodeDataToPrint.charAt(idx);
               // Digits, '-' and '$' take 9 modules. 'A' to 'D', '.', ':', '/' and '+' take 4 +
               // 3*2 = 10. Any other character fails the whole call. For example, "A123B" gives 10
               // + 27 + 10 + 4 gaps = 51.
               if (ch != 'A' && ch != 'B' && ch != 'C' && ch != 'D' && ch != '.'
                     && ch != ':' && ch != '/' && ch != '+')
               {
                  if (!Character.isDigit(ch) && ch != '-' && ch != '$')
                  {
                     return -1;
                  }
                  charUnits += 9L;
               }
               else
               {
                  charUnits += 4L + 3L * wideFactor;
               }
            }
            totalWidth = charUnits + (chars - 1L);
            maxModule = (int) (widthDots / totalWidth);
            if (maxModule > 6)
            {
               maxModule = 6;
            }
            break;
         }
         case 108:
         {
            long chars = len;
            // Count the start and stop '*' characters that are not in the data
            if (m_sBarCodeDataToPrint.charAt(0) != '*' && m_sBarCodeDataToPrint.charAt(len - 1) != '*')
            {
               chars += 2L;
            }
            else if (m_sBarCodeDataToPrint.charAt(0) == '*' && m_sBarCodeDataToPrint.charAt(len - 1) != '*'
                  || m_sBarCodeDataToPrint.charAt(0) != '*' && m_sBarCodeDataToPrint.charAt(len - 1) == '*')
            {
               chars += 1L;
            }
            totalWidth = chars * (3L * wideFactor + 6L) + (chars - 1L);
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 109:
         {
            long chars = len;
            // For example, 10 characters give 90 + 37 = 127 modules.
            totalWidth = chars * 9L + 9L + 10L + 18L;
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         case 110:
         case 123:
            // For example, 10 characters give 10*11 + 13 = 123 modules. The result is capped at 5.
            totalWidth = len * 11L + 13L;
            maxModule = (int) (widthDots / totalWidth);
            if (maxModule > 5)
            {
               maxModule = 5;
            }
            break;
         case 201:
         {
            long chars = len;
            // Only the first 3 characters add width. For example, 5 characters give 17*3 + 69 =
            // 120.
            if (chars <= 3L)
            {
               totalWidth = 17L * chars + 17L + 18L + 17 + 17;
            }
            else
            {
               totalWidth = 17L * 3L + 17L + 18L + 17 + 17;
            }
            maxModule = (int) (widthDots / totalWidth);
            break;
         }
         default:
            return -1;
      }

      // Choose the module width to print with
      switch (maxModule)
      {
         case 0:
         case 1:
         case 2:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 2;
            break;
         case 3:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 3;
            break;
         case 4:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 4;
            break;
         case 5:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else
                  output = nWidth;
               break;
            }
            output = 5;
            break;
         // With room for 6 or more modules, a differing nWidth of 5 or less is clamped to 2..4,
         // and a larger one gives 4. A request equal to maxModule gives 3. For example, maxModule
         // 8 with nWidth 3 gives 3, with nWidth 9 gives 4, and with nWidth 8 gives 3.
         default:
            if (nWidth <= 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth < 2)
                  output = 2;
               else if (nWidth > 4)
                  output = 4;
               else
                  output = nWidth;
               break;
            }
            if (nWidth > 5 && (nWidth < maxModule || nWidth > maxModule))
            {
               if (nWidth > 5)
                  output = 4;
               else
                  output = 5;
               break;
            }
            output = 3;
            break;
      }

      // Record the maximum data width for the symbology, module width and station
      switch (nSymbology)
      {
         case 106:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 40;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 44;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 26;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 20;
                  break;
               case 4:
                  BC_Max_Width = 20;
                  break;
               case 5:
                  BC_Max_Width = 14;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 12;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 14;
                  break;
               default:
                  break;
            }
            break;
         case 107:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 29;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 32;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 19;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 14;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 11;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 10;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 9;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 10;
                  break;
               default:
                  break;
            }
            break;
         case 108:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                     BC_Max_Width = 22;
                  if (nStation == 4)
                     BC_Max_Width = 24;
                  break;
               case 3:
                  if (nStation == 2)
                     BC_Max_Width = 15;
                  if (nStation == 4)
                     BC_Max_Width = 11;
                  break;
               case 4:
                  if (nStation == 2)
                     BC_Max_Width = 11;
                  if (nStation == 4)
                     BC_Max_Width = 11;
                  break;
               case 5:
                  if (nStation == 2)
                     BC_Max_Width = 9;
                  if (nStation == 4)
                     BC_Max_Width = 6;
                  break;
               case 6:
                  if (nStation == 2)
                     BC_Max_Width = 7;
                  if (nStation == 4)
                     BC_Max_Width = 6;
                  break;
               default:
                  break;
            }
            break;
         case 109:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 29;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 40;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 18;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 12;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 16;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 9;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 9;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 6;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 9;
                  break;
               default:
                  break;
            }
            break;
         case 110:
         case 123:
            switch (output)
            {
               case 1:
               case 2:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 24;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 29;
                  break;
               case 3:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 14;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 13;
                  break;
               case 4:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 10;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 13;
                  break;
               case 5:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 7;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 7;
                  break;
               case 6:
                  if (nStation == 2)
                  {
                     BC_Max_Width = 5;
                     break;
                  }
                  if (nStation == 4)
                     BC_Max_Width = 7;
                  break;
               default:
                  break;
            }
            break;
         default:
            break;
      }

      return (output);
   }
   
}
