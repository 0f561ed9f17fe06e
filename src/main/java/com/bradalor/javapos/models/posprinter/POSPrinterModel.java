package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.events.posprinter.PrinterErrorEvent;
import com.bradalor.javapos.events.posprinter.PrinterRequestCompleteEvent;
import com.bradalor.javapos.events.posprinter.PrinterStatusChangeEvent;
import com.bradalor.javapos.models.BaseModel;

import java.util.Vector;

/**
 * This class is the abstract base class for all POS printer models.
 * It provides a common set of functionality as well as a set of abstract methods.
 */
public abstract class POSPrinterModel extends BaseModel
{
  /**
   * The data lock is not used in this class and is meant for subclasses.
   */
  protected Object oDataLock = new Object();
  /**
   * All listener changes and event deliveries lock on this object, so the single listener cannot
   * be swapped out while an event is being delivered.
   */
  protected Object oListenerLock = new Object();
  
  protected POSPrinterEventListener ptrEventListener;

  /**
   * This method is responsible for aborting any active asynchronous output.
   */
  public abstract void abortOutput();
  
  /**
   * This method is responsible performing a slip action.
   * @param nAction the slip action
   * @param nSlipOptions the slip options
   * @param bWait true mean wait for the action to complete before returning;
   *        false means return immediately.
   * @throws POSPrinterModelException if there is a problem with the action
   */
  public abstract void doSlipAction(int nAction, int nSlipOptions, boolean bWait)
                                    throws POSPrinterModelException;

  /**
   * This methods returns the PrinterData object
   * @return the PrinterData object
   */
  public abstract PrinterData getPrinterData();

  /**
   * This method returns true if the printer is idle
   * @return true if the printer is idle
   */
  public abstract boolean isIdle();

  /**
   * This method returns true if the printer is in an error condition
   * @return true if the printer is in an error condition
   */
  public abstract boolean isInError();

  /**
   * This method is responsible for the acutal printing of data to the printer.
   * @param nStation the station to print to
   * @param vData the data to print
   * @param bWait true to wait for the print to complete before returning; false
   *        to return immediately.
   * @return the request ID associated with the print request
   */
  public abstract int printData(int nStation, Vector vData, boolean bWait, boolean bNormal);

  /**
   * This method is responsible for the acutal printing of data already loaded in flash.
   * @param nStation the station to print to
   * @param sFileName the file that contains the bitmap.
   * @param nWidth width of the bitmap.
   * @param nAlignment the start position of the bitmap.
   * @param bLossless if this bitmap is in Lossless format.
   * @param dc the data capture object
   * @return the request ID associated with the print request
   * @throws POSPrinterModelException if there is a problem with the request
   */
  public abstract int printBitmap(byte nStation, String sFileName, int nWidth,
		  					  int nAlignment, boolean bLossless, DataCapture dc) 
  								 throws POSPrinterModelException;
  
  /**
   * This method is responsible for storing the bitmap in a memory bitmat.
   * @param nStation the station to print to
   * @param tImage stores the bitmap data
   * @param nWidth represents the width of the image to scale
   * @param nAlignment represents the horizontal alignment
   * @param nBitMapNumber number of bitmap in memory
   * @return the request ID associated with the print request
   * @throws POSPrinterModelException if there is a problem loading the bitmap.
   */
  public abstract int printMemoryBitmapRAM(byte nStation, byte[] tImage, int nWidth,
		  int nAlignment, int nBitMapNumber) 
  								 throws POSPrinterModelException;
  
  /**
   * This method is responsible for storing the bitmap in the printer.
   * @param nStation the station to print to
   * @param sFileName file that contains the bitmap
   * @param nWidth represents the width of the image to scale
   * @param nAlignment represents the horizontal alignment
   * @return the request ID associated with the print request
   * @throws POSPrinterModelException if there is a problem loading the bitmap.
   */
  public abstract int printBitmapRAM(byte nStation, String sFileName, int nWidth,
  											 int nAlignment)
  								 throws POSPrinterModelException;

  /**
   * This method is responsible for the acutal printing of data to the printer.
   * @param nStation the station to print to
   * @param vData the data to print
   * @throws POSPrinterModelException if there is a problem with the request
   */
  public abstract void printDataImmediate(int nStation, Vector vData)
                                          throws POSPrinterModelException;
  
  /**
   * This method is responsible for testing the communications with the printer.
   * @throws POSPrinterModelException if there is a problem communications with the printer.
   */
  public abstract void testPrinterCommunications()
                                          throws POSPrinterModelException;

  /**
   * This method is responsible for sending a ColorPOS command to the printer.
   * @param aCommand byte array
   */
  public abstract void colorPOSCommand(byte[] aCommand);

  /**
   * This method is responsible for sending a direct IO request
   * command to the printer.
   * @param aCommand byte array
   */
  public abstract int[] directIOCommand(byte[] aCommand, long lTimeout, int nFlags);


  /**
   * This method determine if unsolicited events can be delivered or not
   * @param b boolean value
   */
  public abstract void setUnsolicitedDataEnabled(boolean b);
  
  /**
   * This method determine if the printer was removed from USB
   * @return True, if the printer was removed from the USB, false otherwise
   */
  public abstract boolean getRemovedFromUSB();
  
  /**
   * This method sets whether the printer was removed from USB
   * @param removedFromUSB
   */
  public abstract void setRemovedFromUSB(boolean removedFromUSB);
  
  /**
   *  This method allows a listener to register for events.
   */
  public void addPOSPrinterEventListener(POSPrinterEventListener listener)
  {
    dc.trace(16, "+POSPrinterModel.addPOSPrinterEventListener()");
    
    synchronized(oListenerLock)
    {
      // Only one listener is kept, and while a listener is registered any later add is ignored
      // without an error.
      if(ptrEventListener==null)
      {
        dc.trace(64, "..listener added");
        ptrEventListener=listener;
      }
    }
    dc.trace(128, "-POSPrinterModel.addPOSPrinterEventListener()");
  }
  /**
   *  This method allows a listener to unregister for events.
   */
  public void removePOSPrinterEventListener(POSPrinterEventListener listener)
  {
    dc.trace(16, "+POSPrinterModel.removePOSPrinterEventListener()");
    
    synchronized(oListenerLock)
    {
      // The listener is compared by reference, so removing a listener that is not the registered
      // one has no effect.
      if(ptrEventListener==listener)
      {
        dc.trace(64, "..listener removed");
        ptrEventListener=null;
      }
    }
    dc.trace(128, "-POSPrinterModel.removePOSPrinterEventListener()");
  }

  /**
   * This method fires an error event to the registered listener.
   */
  public void fireErrorEvent(PrinterErrorEvent pee)
  {
    dc.trace(16, "+POSPrinterModel.fireErrorEvent()");
    
    // The listener callback runs while the lock is held, so a callback that adds or removes a
    // listener from another thread will block until the callback returns.
    synchronized(oListenerLock)
    {
      if (ptrEventListener != null)
      {
        dc.trace(256, "..fireErrorEvent: firing PrinterErrorEvent");
        // Reading the request ID means a null event causes an exception, but only when a listener
        // is registered.
        int nReqID = pee.getRequestID();
        dc.trace(32, "fEE nReqID = "+nReqID);
        ptrEventListener.printerErrorOccurred(pee);
        dc.trace(512, "..fireErrorEvent: PrinterErrorEvent completed");
      }
    }
    dc.trace(128, "-POSPrinterModel.fireErrorEvent()");
  }

  /**
   * Sends a completion event for the request ID with its success flag, and does nothing when no
   * listener is registered.
   */
  public void fireRequestCompleteEvent(int nRequestID, boolean bSucceeded)
  {
    dc.trace(16, "+POSPrinterModel.fireRequestCompleteEvent(reqID=%d)", new Object[]{new Integer(nRequestID)});
    
    synchronized(oListenerLock)
    {
      if (ptrEventListener != null)
      {
        dc.trace(256, 
                 "..fireRequestCompleteEvent: firing fireRequestCompleteEvent - reqID=" + 
                 nRequestID);
        // A new event object is built for every call, and this model is set as its source.
        ptrEventListener.printerRequestCompleted(new PrinterRequestCompleteEvent(this, nRequestID), bSucceeded);
        dc.trace(512, "..fireRequestCompleteEvent: fireRequestCompleteEvent completed");
      }
    }
    dc.trace(128, "-POSPrinterModel.fireRequestCompleteEvent()");
  }

  /**
   * This method accepts a POS Printer status constant and informs the listener
   * of the new status.
   */
  public void fireStatusChangedEvent(int nStatus)
  {
    dc.trace(16, "+POSPrinterModel.fireStatusChangedEvent()  nStatus = "+nStatus);
    
    synchronized(oListenerLock)
    {
      if (ptrEventListener != null)
      {
        dc.trace(32, "..fireStatusChangedEvent: calling printerStatusChanged");
        // The status constant is passed through unchanged, and no check is made that it is a valid
        // value.
        ptrEventListener.printerStatusChanged(new PrinterStatusChangeEvent(this, nStatus));
        dc.trace(32, "..fireStatusChangedEvent: printerStatusChanged returned");
      }
    }
    dc.trace(128, "-POSPrinterModel.fireStatusChangedEvent()");
  }

  /**
   * Return the DataCapture object.
   * @return the data capture object
   */
  protected DataCapture getDC()
  {
    // Returns the inherited data capture object, which all the trace calls in this class use.
    return dc;
  }
}
