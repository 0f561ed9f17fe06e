/*
 * Declares what a parent supplies: the root device node, a ping runner per USB device, and a
 * device proxy looked up by ID.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.ping.PingRunner;

import javax.usb.UsbDevice;

public interface RMIParent {
   public DeviceNode getRootNode();
   public PingRunner getPingRunner(UsbDevice usbDevice);    
   public RMIDeviceProxy findProxy(String[] deviceID);        
}
