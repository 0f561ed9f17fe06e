/*
 * Event object describing a failed printer request: the request ID, an error code from the ERROR_
 * constants, the station involved, and an action. The action starts as ACTION_ABORT. It is the
 * only field that can change after construction, through setAction. toString renders all four
 * fields and falls back to the number for error codes that have no name.
 */
package com.bradalor.javapos.events.posprinter;

import java.util.EventObject;

public class PrinterErrorEvent
  extends EventObject
{
  /**
   * The error codes are not contiguous; for example, 17 to 21 and 24 to 27 have no constant.
   */
  public static final int ERROR_SUCCESS = 0;
  public static final int ERROR_PRINTER_OFFLINE = 1;
  public static final int ERROR_PRINTER_IN_ERROR_STATE = 2;
  public static final int ERROR_CLEAR_IN_PROGRESS = 3;
  public static final int ERROR_COMMUNICATION_FAILURE = 4;
  public static final int ERROR_FAILED_STATION_SELECT = 5;
  public static final int ERROR_INVALID_SLIP_ACTION = 6;
  public static final int ERROR_SLIP_EMPTY = 7;
  public static final int ERROR_SLIP_STILL_INSERTED = 8;
  public static final int ERROR_TIMEOUT = 9;
  public static final int ERROR_COVER_OPEN = 10;
  public static final int ERROR_INVALID_RESPONSE = 11;
  public static final int ERROR_REC_EMPTY = 12;
  public static final int ERROR_PRINTER_FAULT = 13;
  public static final int ERROR_PRINT_RAM_BITMAP = 14;
  public static final int ERROR_IMAGE_TOO_BIG = 15;
  public static final int ERROR_FILE_NOT_EXIST = 16;
  public static final int ERROR_BAD_IMAGE_WIDTH = 22;
  public static final int ERROR_IMAGE_LOAD_FAILED = 23;
  public static final int ERROR_UNABLE_TO_OPEN_FILE = 28;
  public static final int ERROR_UNABLE_TO_READ_FILE = 29;
  public static final int ERROR_UNSUPPORTED_BARCODE_SYMBOLOGY = 31;
  public static final int ERROR_INVALID_BARCODE_HEIGHT = 32;
  public static final int ERROR_INVALID_BARCODE_WIDTH = 33;
  public static final int ERROR_INVALID_BARCODE_DATA = 34;
  public static final int ERROR_INVALID_BARCODE_ALIGNMENT = 35;
  public static final int ERROR_INVALID_BARCODE_TEXT_POS = 36;
  public static final int ERROR_INVALID_BARCODE_HT_OR_WT = 37;
  public static final int ERROR_DEVICE_OFFLINE_OR_IN_ERROR = 38;
  public static final int ERROR_BAD_PARAMETER = 39;
  /**
   * ACTION_ABORT and ACTION_RETRY also index gasActions, so they must stay 0 and 1.
   */
  public static final int ACTION_ABORT = 0;
  public static final int ACTION_RETRY = 1;
  private int nRequestID;
  private int nErrorCode;
  private int nErrorStation;
  private int nAction;

  public PrinterErrorEvent(Object source, int nRequestID, int nErrorCode, int nErrorStation)
  {
    super(source);

    this.nRequestID = nRequestID;
    this.nErrorCode = nErrorCode;
    this.nErrorStation = nErrorStation;

    // 0 is ACTION_ABORT, so an event whose action is never set keeps the abort action.
    this.nAction = 0;
  }

  public int getAction() {
    return this.nAction;
  }

  public int getErrorCode() {
    return this.nErrorCode;
  }

  public int getErrorStation() {
    return this.nErrorStation;
  }

  public int getRequestID() {
    return this.nRequestID;
  }

  /**
   * Any int is stored, but toString can only name 0 and 1.
   */
  public void setAction(int nAction) {
    this.nAction = nAction;
  }

  /**
   * With a single entry, only code 0 gets a name; ERROR_TIMEOUT, for example, is 9, which is not
   * below the length 1, so it prints as 9.
   */
  private static final String[] gasErrorCodes = { "ERROR_SUCCESS" };
  private static final String[] gasActions = { "ACTION_ABORT", "ACTION_RETRY" };

  public String toString() {
    // Only some error codes have a name; the rest are shown as numbers
    String sErrorCode = (this.nErrorCode >= 0 && this.nErrorCode < gasErrorCodes.length)
      ? gasErrorCodes[this.nErrorCode] : String.valueOf(this.nErrorCode);
    // Unlike the error code, the action is indexed with no bounds check, so it must be 0 or 1
    // here.
    return "PrinterErrorEvent:\n  Request ID = " + this.nRequestID + "\n  Error Code = " + sErrorCode + "\n  Error Station = " + this.nErrorStation + "\n  Action = " + gasActions[this.nAction];
  }
}
