/*
 * Declares the remote operations a USB daemon offers over RMI: open, close, input and output
 * submission, query, shutdown, the initOpen check and the printer id request. It also holds shared
 * constants, namely an id string, the no-device message, and two vendor ids.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.UsbIOException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface RMIDaemon extends Remote {
    public static final String USBD_ID = "USBDaemon";
    public static final String NO_DEVICE = "No such device found.";
    /**
     * NOTDaemonImpl connects an attached device only if its vendor id is one of these two.
     */
    public static final int TPG_VENDOR_ID = 1497;
    public static final int HP_VENDOR_ID = 1008;

    void open(IOPacket iopacket) throws RemoteException, UsbIOException;

    void close(IOPacket iopacket) throws RemoteException, UsbIOException;

    void submitIn(IOPacket iopacket) throws RemoteException, UsbIOException;

    void submitOut(IOPacket iopacket, byte abyte0[]) throws RemoteException, UsbIOException;

    List query() throws RemoteException;

    void clientShutdown() throws RemoteException;

    boolean initOpen() throws RemoteException;

    /**
     * Sends the given request to the device on the given port and returns its reply.
     */
    public int getPrinterID(byte portID, byte dataToSend[]) throws RemoteException;

}
