/*
 * Event object that carries only the ID of the printer request that finished, and prints it in
 * toString.
 */
package com.bradalor.javapos.events.posprinter;

import java.util.EventObject;

public class PrinterRequestCompleteEvent extends EventObject
{
  private int nRequestID;

  public PrinterRequestCompleteEvent(Object source, int nRequestID)
  {
    super(source);

    this.nRequestID = nRequestID;
  }

  public int getRequestID()
  {
    return this.nRequestID; } 
  public String toString() { return "PrinterRequestCompleteEvent: Request ID = " + this.nRequestID; }

}
