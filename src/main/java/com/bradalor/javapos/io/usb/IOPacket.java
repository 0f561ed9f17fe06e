/*
 * Declares the remote contract for a USB device endpoint: device identification, a numeric handle,
 * data and error callbacks, attachment, integer state, liveness checks and disconnect or reconnect
 * signalling. Because it extends Remote and every method declares RemoteException, implementations
 * can be invoked through Java RMI.
 */
package com.bradalor.javapos.io.usb;

import com.bradalor.javapos.io.serial.SerialIOException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The class <code>IOPacket</code> provides a basic
 * vehicle for communicating USB information.
 */
public interface IOPacket extends Remote {
    public String[] getDeviceID() throws RemoteException;
    public void setDeviceHandle(int intHandle) throws RemoteException;
    public int getDeviceHandle() throws RemoteException;
    public void dataCallback(byte[] abData) throws RemoteException;
    public void errorCallback(int intError) throws RemoteException;
    public void errorCallback(Exception e) throws RemoteException;
    public void signalAttachment() throws RemoteException;
    public void setState(int intState) throws RemoteException;
    public int getState() throws RemoteException;
    public void testAlive() throws RemoteException;
    public void setDisconnected() throws RemoteException;
    /**
     * Reconnecting can also fail with the serial layer's SerialIOException, besides remote-call
     * failures.
     */
    public void setReconnected() throws RemoteException, SerialIOException;
    public boolean isReconnecting() throws RemoteException;
}
