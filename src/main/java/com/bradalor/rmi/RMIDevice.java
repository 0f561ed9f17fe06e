package com.bradalor.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote view of a device. Every call may throw RemoteException.
 */
public interface RMIDevice
    extends Remote {

  /**
   * gets the device string.
   * @return String device string
   */
  public String getDeviceString() throws RemoteException;

} // RMIDevice
