/*
 * Event object carrying one printer status code from the STATUS_ constants, which toString turns
 * into a name through gasStatuses.
 */
package com.bradalor.javapos.events.posprinter;

import java.util.EventObject;

public class PrinterStatusChangeEvent
  extends EventObject
{
  /**
   * Each value is also the position of its name in gasStatuses, so a new status must be added to
   * both in the same order.
   */
  public static final int STATUS_IDLE = 0;
  public static final int STATUS_COVER_OPEN = 1;
  public static final int STATUS_COVER_CLOSED = 2;
  public static final int STATUS_REC_PAPER_OK = 3;
  public static final int STATUS_REC_PAPER_LOW = 4;
  public static final int STATUS_REC_PAPER_EMPTY = 5;
  public static final int STATUS_SLP_PAPER_OK = 6;
  public static final int STATUS_SLP_PAPER_LOW = 7;
  public static final int STATUS_SLP_PAPER_EMPTY = 8;
  private int nStatus;

  public PrinterStatusChangeEvent(Object source, int nStatus)
  {
    super(source);
    this.nStatus = nStatus;
  }
  public int getStatus() {
    return this.nStatus; } 
  private static final String[] gasStatuses = { "STATUS_IDLE", "STATUS_COVER_OPEN", "STATUS_COVER_CLOSED", "STATUS_REC_PAPER_OK", "STATUS_REC_PAPER_LOW", "STATUS_REC_PAPER_EMPTY", "STATUS_SLP_PAPER_OK", "STATUS_SLP_PAPER_LOW", "STATUS_SLP_PAPER_EMPTY" };

  public String toString() {
    // The constructor accepts any int, but only 0 to 8 have a name here; for example, status 4
    // prints STATUS_REC_PAPER_LOW.
    return "PrinterStatusChangeEvent: Status = " + gasStatuses[this.nStatus];
  }
}
