/*
 * Declares a class whose only member is an empty public constructor.
 */
package com.bradalor.rmi;

public class RMIUsbDaemon {

  public RMIUsbDaemon() {
  }
}
