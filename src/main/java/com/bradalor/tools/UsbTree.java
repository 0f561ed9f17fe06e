/*
 * Prints the USB device tree once and exits. main builds an instance, whose constructor sets the
 * static port count and device name, then calls initialize to obtain the USB services and the root
 * hub and to build rootNode from that hub. displayDevices then prints the tree. All state is
 * static, so it is shared by every instance. run and both listener callbacks are empty, and the
 * tree is never rebuilt after initialize.
 */
package com.bradalor.tools;

import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.io.usb.UsbIOException;

import java.util.List;

import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

// Application that builds and displays a USB tree heirarchy
public class UsbTree
    implements UsbServicesListener, Runnable {

  // Private variables
  private static UsbIO usbio = null;
  private static UsbServices usbServices = null;
  private static UsbHub rootUsbHub = null;
  private static DeviceNode rootNode = null;
  private static List ioApiClients = null;
  private static UsbInterface usbInterface = null;

  private static String usbDeviceName = null;

  private static int usbPorts = 0;

  private static boolean blnAttached= true;

  UsbTree() {
    // These are static fields, so every new instance overwrites the class-wide values.
    usbPorts = 3;
    usbDeviceName = "A795";
  }

  public static void main(String[] arg) {
    UsbTree ut = new UsbTree();
    try {
      // A static method called through the instance; it must run first because rootNode stays null
      // until it completes.
      ut.initialize();
      rootNode.displayDevices(0); // Display all devices
    }
    catch (Exception e) {
      System.out.println("Exception caught: " + e.getMessage());
      System.exit(0);
    }

    // Exits with status 0 on both paths; a failure shows up only as the printed message.
    System.exit(0);
  } // main

  public void run() {
  }
  /**
   * Obtains the UsbServices and the root UsbHub, and builds the
   * device tree from the root hub.
   * @throws UsbIOException
   */
  private static void initialize() throws UsbIOException {
    // Get the UsbServices from the UsbHostManager.
    try {
      usbServices = UsbHostManager.getUsbServices();
    } catch (SecurityException se) {
      throw new
          UsbIOException("SecurityException from getUsbServices",
                   se);
    } catch (UsbException ue) {
      throw new
          UsbIOException("UsbException from getUsbServices",
                   ue);
    }
    // Rejects a null services object before getRootUsbHub would be called on it.
    if (usbServices == null) {
      throw new UsbIOException("Null object from getUsbServices");
    }

    // Get the root Hub.
    try {
      rootUsbHub = usbServices.getRootUsbHub();
    } catch (SecurityException se) {
      throw new
          UsbIOException("SecurityException from getRootUsbHub",
                   se);
    } catch (UsbException ue) {
      throw new
          UsbIOException("UsbException from getRootUsbHub",
                   ue);
    }
    rootNode = new DeviceNode(rootUsbHub);

  }

  /**
   * Nothing happens on hotplug, so the printed tree reflects only the bus state at initialize
   * time.
   */
  public void usbDeviceAttached(UsbServicesEvent usev) {
  }

  public void usbDeviceDetached(UsbServicesEvent usev) {
  }



}
