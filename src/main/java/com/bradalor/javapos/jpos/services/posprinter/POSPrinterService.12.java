package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.synch.PollLock;

import java.io.FileInputStream;
import java.util.ResourceBundle;

import jpos.JposException;
import jpos.services.POSPrinterService18;

public class POSPrinterService extends ExclusiveService implements POSPrinterService18, POSPrinterEventListener, PowerEventListener {

   protected POSPrinterModel   ptrModel;
   protected PrinterData      ptrData;
   protected PrinterProps      ptrProps;
   protected ResourceBundle   ptrResources;

   //synchronization objects
   protected Object         oDataLock;

   //data objects
   private boolean            bMapCharacterSet        = true;
   private int     nCurrMapCharacterSet= -1;

   private void processGS1_DatabarCommand(int nCommand, int[] options, Object printData) throws JposException {
      int         currentByte = 0;
      byte[]      buffer   = null;
      long timeout = 1000;
      int mode   = 0; 
      String sData = (String) printData;      
      int nLen = 0, i, j;

      // directIO command codes are offset by 4096
      nCommand -= 4096;

      // These commands are rejected in async mode and for any logical name but the two listed.
      if(ptrProps.getAsyncMode())
         throw new JposException(20, "directIO Failure : This command cannot be executed in async mode");
      else if(sLogicalName != "A798" && sLogicalName != "A799")
         throw new JposException(20, "directIO Failure:  GS1-Databar barcodes not implemented for " + sLogicalName );

      byte[] bData = sData.getBytes();
      if (bData != null)
         nLen = bData.length;

      // Empty data is refused before any buffer is built.
      if (nLen == 0)
         throw new JposException(20, "directIO Failure:  GS1-Databar data failure" );

      switch (nCommand){
         // null-terminated commands:
         case 81:
         case 82:
         case 83:
         case 84:
         case 85:
         case 86:
         case 87:
         case 88:
         case 89:
         case 90:
         case 91:
         case 92:
            /*
               GS  k  n  data  00
            */
            buffer   = new byte[3 + nLen + 1];
            buffer[currentByte++] = 0x1D;
            buffer[currentByte++] = 0x6B;
            buffer[currentByte++] = (byte)nCommand;
            for (i = 0; i < nLen; i++ )
               buffer[currentByte++] = bData[i];
            buffer[currentByte] = 0x00;
         break;
         // the following commands carry a two-byte length prefix
         case 97:
         case 98:
         case 99:
         case 100:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
            /*
                GS  k  n  dL dH  data
            */
            buffer   = new byte[3 + 2 + nLen];
            buffer[currentByte++] = 0x1D;
            buffer[currentByte++] = 0x6B;
            buffer[currentByte++] = (byte)nCommand;
            // Length goes low byte first; 300 data bytes give dL 0x2C and dH 0x01.
            buffer[currentByte++] = (byte)(nLen & 0xFF);
            buffer[currentByte++] = (byte)(nLen >>> 8);
            for (i = 0; i < nLen; i++ )
               buffer[currentByte++] = bData[i];
         break;
         case 113:
            /*
             GS  q  followed by seven parameter bytes; the data string holds up to
             seven hex pairs that overwrite the defaults below in order
            */
            if (nLen % 2 == 0 && nLen >= 2 && nLen <= 14) {
               byte[] nParams = new byte[7];
               nParams[0] = 3;
               nParams[1] = 0;
               nParams[2] = 0;
               nParams[3] = 3;
               nParams[4] = 0x16;
               nParams[5] = 0x19;
               nParams[6] = 0x00; 

               int k = 0;
               for (j = 0; j < nLen; j+=2)
                  nParams[k++] = chars2bytes(bData[j], bData[j+1]);

               boolean bOK = true;

               // The second and third parameters must stay below the first, the fourth must lie
               // between the first and twice the first, the fifth must be even in 0x02..0x16, and
               // the 16-bit value from the last two must be 1..500.
               if (nParams[0] < 2 || nParams[0] > 6)
                  bOK = false;
               else if (nParams[1] < 0 || nParams[1] > (nParams[0] -1))
                  bOK = false;
               else if (nParams[2] < 0 || nParams[2] > (nParams[0] -1))
                  bOK = false;
               else if (nParams[3] < nParams[0] || nParams[3] > (nParams[0] * 2))
                  bOK = false;
               else if (nParams[4] % 2 != 0 || nParams[4] < 0x02 || nParams[4] > 0x16)
                  bOK = false;
               else if ((nParams[6] * 256) + nParams[5] < 1 || (nParams[6] * 256) + nParams[5] >500)
                  bOK = false;

               if (bOK == false)
                  throw new JposException(20, "directIO Parameter Failure:  bad parameter");   

               // Two header bytes plus the seven parameters.
               buffer   = new byte[3 + 6];
               buffer[currentByte++] = 0x1D;
               buffer[currentByte++] = 0x71;
               for (int l = 0; l < 7; l++)
                  buffer[currentByte++] = nParams[l];
               break;
            }
            throw new JposException(20, "directIO Parameter Failure:  Cannot parse data string"); 
         default:
            throw new JposException(JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));
      }      

      if (buffer != null)
         sendDirectIO(buffer, timeout, mode);
   }
   // converts two hex digit characters into one byte
   private byte chars2bytes(byte b1, byte b2)
   {
      // Digits map to 0-9 and lowercase a-f to 10-15, so "1f" gives 1 * 16 + 15 = 31.
      b1 -= 0x30;
      if (b1>10) b1 -= 39;
      b2 -= 0x30;
      if (b2>10) b2 -= 39;
      return (byte) ((b1 * 16) + b2);
   }// end chars2bytes

   private int[] sendDirectIO(byte[] buffer, long timeout, int mode){
      int[] answer = null;
      try {
         synchronized (oDataLock)
         {
            // The poll lock is held only while the command runs; the finally block clears it again
            // if directIOCommand throws.
            PollLock.getInstance().setLocked(true);      
            answer = ptrModel.directIOCommand(buffer, timeout, mode);
            PollLock.getInstance().setLocked(false);      
         }// snychronized
      }catch (Exception e) {

         // Any failure is reported as a null answer rather than an exception.
         return null;
      }finally{
         PollLock.getInstance().setLocked(false);      
      }
      return answer;

   }

   private byte[] processLoadChars(byte[] curr, String sFileName) throws JposException {
      if (sFileName == null || sFileName.length() <= 0)
         throw new JposException(JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));

      FileInputStream fileInput = null;

      boolean bESC      = false;
      boolean bAMP      = false;
      long lCmd      = -1;  //-1 not set, otherwise 3
      long lFirst       = 0;
      long lAdvAmt      = 0;
      long lDataCount      = 0;
      long lState       = 1;

      try {
         fileInput = new FileInputStream(sFileName);
         if(fileInput.available() < 1)
            return null;

         byte[] nRead = new byte[1];

         // validate the ESC & command sequence before sending the file contents
         while( fileInput.available() >= 1) {

            fileInput.read(nRead);
            if (lDataCount != 0) {
               lDataCount--; 
               continue;   
            }else if(lAdvAmt != 0){
               lAdvAmt--;
               lState = 6;

            }else if (lState == 0){
               lState++; 
               bESC        = false;
               bAMP        = false;
               lCmd        = -1;
               lFirst       = 0;
               lDataCount     = 0;
            }

            if (lState == 1){
               if(nRead[0] == (byte)0x1B){
                  bESC = true;
                  lState++; 
                  continue;
               }else{
                  return null;   
               }

            }

            if (lState == 2){
               if(bESC == false)
                  return null;   
               else if(nRead[0] == (byte)0x26){
                  bAMP = true;  
                  lState++; 
                  continue;
               } else{
                  return null;   
               }
            }
            if (lState == 3){
               if(bESC == false || bAMP == false)
                  return null;   
               else if( nRead[0] == 3){
                  lCmd = 3;
                  lState++; 
                  continue;
               } else{
                  return null;   
               }
            }
            if (lState == 4){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  lFirst = nRead[0];
                  lState++; 
                  continue;
               }
            }
            if (lState == 5){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  // The count of characters is last code minus first code plus one, so first 0x41
                  // and last 0x43 give 3 characters to step through.
                  lAdvAmt = nRead[0] - lFirst + 1;
                  lState++; 
                  continue;
               }
            }
            if (lState == 6){
               if(bESC == false || bAMP==false || lCmd == -1)
                  return null;   
               else  {
                  // skip the character's data bytes
                  lDataCount = 3 * nRead[0];
                  continue;
               }
            }
         }
         if (fileInput != null){
            fileInput.close();
            // The stream was consumed by the check above, so the file is reopened to read the
            // whole contents from the start.
            fileInput = new FileInputStream(sFileName);
            int nLen = fileInput.available();
            if (nLen > 0) {            
               byte[] bMoreChars = new byte[nLen];
               // The result holds curr followed by the whole file, so curr must be non-null; an
               // empty file, a failed check or any exception returns null instead.
               byte[] b = new byte[curr.length + nLen];
               for (int i = 0; i < curr.length; i++)
                  b[i] = curr[i];
               fileInput.read(bMoreChars);
               System.arraycopy(bMoreChars, 0, b, curr.length, nLen);
               return b;
            }else
               return null;
         }
         else 
            return null;

      }catch (Exception e)
      { 
         return null;
      } finally {
         try{
            if (fileInput != null){
               fileInput.close();   
            }
         }catch (Exception e) {
         }
      }
   } // end processLoadChars

   // A queued transaction print request
   class TransactionRequest {

      public Object objRequest = null;
      public int       nRequestType = -1;

      public static final int MIN_VALID_REQ         = 1;
      public static final int REQ_PRINT_NORMAL      = 1;
      public static final int REQ_CUT_PAPER         = 2;
      public static final int REQ_PRINT_ROTATE      = 3;
      public static final int REQ_PRINT_BARCODE     = 4;
      public static final int REQ_PRINT_BITMAP      = 5;
      public static final int MAX_VALID_REQ         = 5;

      TransactionRequest(Object objRequest, int nRequestType) throws JposException {
         // Types outside MIN_VALID_REQ..MAX_VALID_REQ are refused, so a new request type must also
         // raise MAX_VALID_REQ.
         if (nRequestType >= MIN_VALID_REQ && nRequestType <= MAX_VALID_REQ) {
            this.objRequest = objRequest;
            this.nRequestType = nRequestType;
         }
         else
            throw new JposException(JPOS_E_ILLEGAL, ptrResources.getString("BadParameter"));
      }
   }

   /**
    * Only ASCII '0'-'9' pass; an empty string returns true.
    */
   private boolean isNumeric(String sParam){
      byte[] b = sParam.getBytes();
      for (int i = 0; i < b.length; i++){
         if(0x30 > b[i] || b[i] > 0x39)
            return false;
      }
      return true;
   }

   public boolean getCapMapCharacterSet() throws JposException{
      DataCapture.trace(1, "+getCapMapCharacterSet()");  
      boolean bRC = true;     
      synchronized (oDataLock){
         checkEntry(1);

      }
      DataCapture.trace(8, "-getCapMapCharacterSet(): nRC = %d", new Object[] { new Boolean(bRC) });  
      return bRC;    
   }

   public boolean getMapCharacterSet() throws JposException{
      DataCapture.trace(1, "+setMapCharacterSet()");
      synchronized (oDataLock){
         this.checkEntry(1);
      }
      DataCapture.trace(8, "-setMapCharacterSet()");
      return this.bMapCharacterSet;
   }

   public void setMapCharacterSet(boolean b) throws JposException{
      DataCapture.trace(1, "+setMapCharacterSet(%d)", new Object[] { new Boolean(b) });  
      synchronized (oDataLock){
         this.checkEntry(1);
         bMapCharacterSet = b;
         // A value of -1 means no character set has been chosen yet, so only the flag is stored.
         if (nCurrMapCharacterSet > -1){
            int nCS = nCurrMapCharacterSet;
            // character set 0 when mapping is turned off
            if (b == false)
               nCS = 0;

            ptrData.setCharacterSet(nCS);
         }
      }
      DataCapture.trace(8, "-setMapCharacterSet()");       
   }

   public String getRecBitmapRotationList() throws JposException {
      DataCapture.trace(1, "+getRecBitmapRotationList()");  
      // Rotation lists are always "0" after the entry check passes.
      String sRC = "0";
      synchronized (oDataLock){
         this.checkEntry((1 | 0x10000), 2);    

      }
      DataCapture.trace(8, "-getRecBitmapRotationList(%s): sRC = ", new Object[] { sRC });  
      return sRC;    
   }

   public String getSlpBitmapRotationList() throws JposException {
      DataCapture.trace(1, "+getSlipBitmapRotationList()");  
      String sRC = "0";
      synchronized (oDataLock){
         this.checkEntry((1 | 0x10000), 4);    
      }
      DataCapture.trace(8, "-getSlipBitmapRotationList(%s): sRC = ", new Object[] { sRC });  
      return sRC;   
   }

   public boolean getCapStatisticsReporting() throws JposException{
      DataCapture.trace(1, "+getCapStatisticsReporting()");  
      // Statistics are never reported, so this capability is always false.
      boolean bRC = false;
      synchronized (oDataLock){
         checkEntry(1);
      }
      DataCapture.trace(8, "-getCapStatisticsReporting()");  
      return bRC;
   }

   public boolean getCapUpdateStatistics() throws JposException{
      DataCapture.trace(1, "+getCapUpdateStatistics()");  
      boolean bRC = false;
      synchronized (oDataLock){
         checkEntry(1);
      }
      DataCapture.trace(8, "-getCapUpdateStatistics()");  
      return bRC;
   }

   public void resetStatistics(String str) throws JposException {
      DataCapture.trace(1, "+resetStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);
      }
      DataCapture.trace(8, "-resetStatistics()");        
   }

   public void retrieveStatistics(String[] str) throws JposException {
      DataCapture.trace(1, "+retrieveStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);      
      }
      DataCapture.trace(8, "-retrieveStatistics()");        
   }

   public void updateStatistics(String str) throws JposException {
      DataCapture.trace(1, "+updateStatistics(%s)", new Object[] { str });  
      synchronized (oDataLock){
         checkEntry(7);
      }
      DataCapture.trace(8, "-updateStatistics()");          
   }

}
