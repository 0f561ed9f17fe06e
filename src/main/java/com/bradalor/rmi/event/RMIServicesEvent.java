/*
 * Remote interface whose only method returns the RMIDevice an event concerns.
 */
package com.bradalor.rmi.event;

import com.bradalor.rmi.RMIDevice;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIServicesEvent
    extends Remote {
  public RMIDevice getRMIDevice() throws RemoteException;

}
