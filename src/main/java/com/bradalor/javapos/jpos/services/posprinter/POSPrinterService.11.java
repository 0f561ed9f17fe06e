package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.PrinterData;
import java.util.ResourceBundle;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService18;

/**
 * High level class implementing the JPOS PosPrinter support.
 */

public class POSPrinterService extends ExclusiveService implements POSPrinterService18, POSPrinterEventListener, PowerEventListener {
  protected ResourceBundle ptrResources;
  protected PrinterProps ptrProps;
  protected PrinterData ptrData;

  /**
   * Builds a remote diagnostics command (GS I @ n) and sends it to the printer.
   * Setting commands take their 8 to 15 character argument from data; inquiry
   * commands copy the printer's reply into the given array.
   */
  private void processRemoteDiagnosticsCommand(int command, int[] length, Object data) throws JposException {
    // Left null by inquiry cases after their own send, so that only setting and no-argument
    // commands reach the final send.
    byte[] cmd = null;
    // The default is 60000 ms, and inquiries keep it. Commands sent after the switch lower it to
    // 5000 ms.
    long  timeout = 1 * 60 * 1000;
    String command_data = null;
    // Stays 0 for commands sent after the switch. Only inquiries set it to the number of reply
    // entries they expect.
    int limit = 0;
    // Holds the printer's reply for inquiry commands only. It stays null for every other command.
    int[] status = null;

    // Checked before the argument is even cast, so async mode rejects every command, valid or not.
    // Inquiry commands read their reply within this call, which needs synchronous mode.
    if (ptrProps.getAsyncMode()) {
      throw new JposException(20,
          "directIO Failure : This command cannot be executed in async mode");
    }
    // For every command, data must be a String or null, including inquiries that never read it.
    // Any other type fails this cast before the command code is examined.
    command_data = (String) data;
    switch (command) {
      case 201:
      case 202: {
        if ((command_data == null) || (command_data.length() != 10)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        // 0x0e is 14 bytes: the 4-byte header plus exactly 10 argument characters, matching the
        // length check above.
        cmd = new byte[0x0e];
        // Every command starts with the same three bytes, 0x1d 0x49 0x40. Only the fourth byte
        // selects the operation.
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 201) ?
            (byte) 0x20 : (byte) 0x21;
        // Only the character count was checked, so the argument must encode to one byte per
        // character in the platform default charset. A longer encoding would copy past the 14-byte
        // buffer.
        byte temp[] = command_data.getBytes();
        // The argument is copied in right after the 4-byte header at indexes 0 to 3.
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 203: {
        // For inquiries the length array is the output buffer and must hold at least limit
        // entries. A shorter array is refused before anything is sent.
        if (length.length < 12) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x23;
        limit = 12;
        status = sendDirectIO(cmd, timeout, limit);
        // A null reply leaves the caller's array untouched and raises no error, so the caller
        // cannot tell it from a reply of all old values.
        if (status != null) {
          // The copy is capped by both the reply size and the expected size. For example, a 9-byte
          // reply to a 12-entry inquiry fills entries 0 to 8 and leaves entries 9 to 11 holding
          // whatever the caller put there.
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        // The inquiry was already sent and its reply read above. Clearing cmd stops the shared
        // send after the switch from transmitting it a second time.
        cmd = null;
      }
      break;
      case 204:
      case 205: {
        if ((command_data == null) || (command_data.length() != 15)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        // 19 bytes is the 4-byte header plus the 15 characters required above.
        cmd = new byte[19];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 204) ?
            (byte) 0x24 : (byte) 0x25;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 206: {
        if (length.length < 17) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x27;
        limit = 17;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 207: {
        if (length.length < 14) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x2b;
        limit = 14;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 208: {
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x2f;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 209: {
        if (length.length < 14) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x33;
        limit = 14;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 210: {
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = 0x37;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 211:
      case 212: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        // Length alone is not enough here. The 8 characters must also pass isNumeric before any
        // buffer is built.
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }

        int start = 0;
        // 12 bytes is the 4-byte header plus the 8 characters required above.
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        // Values 0x80 and above exceed the signed byte range, so the cast is required. For
        // example, 0x80 is stored as -128 and 0x82 as -126.
        cmd[start++] = (command == 211) ?
            (byte) 0x80 : (byte) 0x81;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 213: {
        // Takes no argument. The data string is not read here, but it must still have passed the
        // String cast.
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x82;
        timeout = 5 * 1000;
      }
      break;
      case 214: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x83;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 215:
      case 216: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 215) ?
            (byte) 0x84 : (byte) 0x85;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 217: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x86;
        timeout = 5 * 1000;
      }
      break;
      case 218: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x87;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 219:
      case 220: {
        // Commands 219 to 226 and 246 to 249 are refused unless ptrData reports station 2 present.
        // This check runs first, so a missing station is reported even when the argument is also
        // bad.
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 219) ?
            (byte) 0x88 : (byte) 0x89;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 221: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8a;
        timeout = 5 * 1000;
      }
      break;
      case 222: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8b;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 223:
      case 224: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 223) ?
            (byte) 0x8c : (byte) 0x8d;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 225: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8e;
        timeout = 5 * 1000;
      }
      break;
      case 226: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x8f;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 227:
      case 228: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 227) ?
            (byte) 0x90 : (byte) 0x91;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 229: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x92;
        timeout = 5 * 1000;
      }
      break;
      case 230: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0x93;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 231:
      case 232: {
        if (length.length < 6) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        // Both codes share one reply size of 6 entries. Only the fourth byte differs: 0x97 for 231
        // and 0xa3 for 232.
        cmd[start++] = (command == 231) ?
            (byte) 0x97 : (byte) 0xa3;
        limit = 6;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 233:
      case 234: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }

        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 233) ?
            (byte) 0xa4 : (byte) 0xa5;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 235: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xa6;
        timeout = 5 * 1000;
      }
      break;
      case 236: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xa7;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 237:
      case 238: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 237) ?
            (byte) 0xa8 : (byte) 0xa9;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 239: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xaa;
        timeout = 5 * 1000;
      }
      break;
      case 240: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xab;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 241:
      case 242: {
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 241) ?
            (byte) 0xac : (byte) 0xad;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 243: {
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xae;
        timeout = 5 * 1000;
      }
      break;
      case 244: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xaf;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 245: {
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb3;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      case 246:
      case 247: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if ((command_data == null) || (command_data.length() != 8)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (!isNumeric(command_data)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[12];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (command == 246) ?
            (byte) 0xb4 : (byte) 0xb5;
        byte temp[] = command_data.getBytes();
        System.arraycopy(temp, 0, cmd, 4, temp.length);
        timeout = 5 * 1000;
      }
      break;
      case 248: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb6;
        timeout = 5 * 1000;
      }
      break;
      case 249: {
        if (!ptrData.isStationPresent(2)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        if (length.length < 10) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL,
              ptrResources.getString("BadParameter"));
        }
        int start = 0;
        cmd = new byte[4];
        cmd[start++] = 0x1d;
        cmd[start++] = 0x49;
        cmd[start++] = 0x40;
        cmd[start++] = (byte) 0xb7;
        limit = 10;
        status = sendDirectIO(cmd, timeout, limit);
        if (status != null) {
          int max = (status.length < limit) ? status.length : limit;
          for (int i = 0; i < max; i++) {
            length[i] = status[i];
          }
        }
        cmd = null;
      }
      break;
      // Any code with no case above, for example 200 or 250, is refused without sending anything.
      default: {
        throw new JposException(JposConst.JPOS_E_ILLEGAL,
            ptrResources.getString("BadParameter"));
      }
    }

    // Only setting and no-argument commands reach here with a buffer. They use limit 0 and the
    // shorter timeout chosen in their case.
    if (cmd != null) {
      sendDirectIO(cmd, timeout, limit);
    }
  }

}
