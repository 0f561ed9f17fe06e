package com.bradalor.rmi;

import com.bradalor.rmi.event.RMIServicesEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote callback for device attach and detach. Implementations receive the calls over RMI.
 */
public interface RMIServicesListener
    extends Remote {
  // Notifies that a device was attached
  public void rmiDeviceAttached(RMIServicesEvent rsve) throws RemoteException;

  // Notifies that a device was detached
  public void rmiDeviceDetached(RMIServicesEvent rsve) throws RemoteException;

}
