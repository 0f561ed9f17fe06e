/*
 * Runs a background daemon that watches the USB bus and starts a PingRunner thread for each
 * non-hub device whose ping interface Utils.getPingInterface finds. initialize fetches the USB
 * services and root hub, registers this object as the services listener, then replays an attach
 * event for every non-hub device already present. Attach events add runners to the shared
 * pingRunners list and detach events stop and remove them. terminate unregisters the listener,
 * stops every runner and ends the run loop that keeps the daemon thread alive.
 */
package com.bradalor.ping;

import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.io.usb.util.UsbShow;
import com.bradalor.javapos.io.usb.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

public class PingDaemon
    implements UsbServicesListener, Runnable {
  // When an attached USB device has a ping interface, a PingRunner
  // thread is spawned to maintain its ping pipe.

  // Private variables
  private UsbIO usbio = null;
  private UsbServices usbServices = null;
  private UsbHub rootUsbHub = null;
  private DeviceNode rootNode = null;
  private List ioApiClients = null;
  private UsbInterface usbInterface = null;
  private List pingRunners = null;
  private boolean bIsRunning= false;

  private UsbServicesListener usbServicesListenerObject = null;

  PingDaemon() {
    pingRunners = new Vector();
    // Kept in a field so initialize can register, and terminate can later unregister, the same
    // listener object.
    usbServicesListenerObject = this;
  }

  public PingDaemon(UsbIO usbio) {
    this();
    this.usbio = usbio;
    // initialize replaces this node with one built from the root hub it obtains.
    rootNode = new com.bradalor.javapos.io.usb.DeviceNode(rootUsbHub);
  }

  public static void main(String[] arg) {
    PingDaemon pd = new PingDaemon();
    try {
      pd.initialize();
    }
    catch (Exception e) {
      UsbShow.msg("Exception caught: " + e.getMessage());
      // Exits with status 0 even on failure, so only the printed message shows that initialization
      // failed.
      System.exit(0);
    }
    // Start a thread to do the work
    Thread t1 = new Thread(pd);
    t1.start();
  } // main

  public void run() {
    bIsRunning = true;

    try
    {
      while(bIsRunning)
      {
        // Polls once a second, so terminate ends the loop within about one second; an interrupt
        // also ends it, after logging.
        Thread.sleep(1000);
      }
    }
    catch(Exception ex)
    {
      UsbShow.msg("Thread interrupted during sleep");
    }
  }

  public void setUsbServicesListener(UsbServicesListener usl) {
    // Requires initialize to have set usbServices first.
    usbServices.addUsbServicesListener(usl);
  }

  public void initialize() throws UsbIOException {
    try {
      this.usbServices = UsbHostManager.getUsbServices();
    } catch (SecurityException se) {
      throw new
          UsbIOException("SecurityException from getUsbServices",
                         se);
    } catch (UsbException ue) {
      throw new
          UsbIOException("UsbException from getUsbServices",
                         ue);
    }
    if (usbServices == null) {
      throw new UsbIOException("Null object from getUsbServices");
    }
    try {
      rootUsbHub = this.usbServices.getRootUsbHub();
    } catch (SecurityException se) {
      throw new UsbIOException("SecurityException from getRootUsbHub", se);
    } catch (UsbException ue) {
      throw new UsbIOException("UsbException from getRootUsbHub", ue);
    }
    rootNode = new DeviceNode(rootUsbHub);
    // The listener is registered before the existing devices are scanned.
    setUsbServicesListener(usbServicesListenerObject);
    // Devices attached before the listener are pinged as if they had just been attached.
    for (Iterator i = rootNode.getNonHubUsbDevices().iterator(); i.hasNext(); ) {
      // Each device already connected goes through the same path as a hotplug attach, so it gets a
      // runner too.
      usbDeviceAttached(new UsbServicesEvent(usbServices, (UsbDevice) i.next()));
    }

  }

  public void terminate() {
    if (usbServicesListenerObject != null) {
      usbServices.removeUsbServicesListener(usbServicesListenerObject);
    }
    Iterator i = pingRunners.iterator();

    while(i.hasNext())
    {
      ( (PingRunner) i.next()).setTermination();
    }

    bIsRunning = false;

  }

  public void usbDeviceAttached(UsbServicesEvent usev) {
    // The device tree is rebuilt on every attach and detach so it matches the bus as it is now.
    rootNode = new DeviceNode(rootUsbHub);

    UsbDevice usbDevice = usev.getUsbDevice();
    boolean isToPing = false;
    try {
        isToPing = true;

      UsbInterface usbPingInterface = null;
      try {
        // Any exception from the lookup is logged and treated like a device without a ping
        // interface, so no runner is started.
        usbPingInterface = Utils.getPingInterface(usbDevice);
      }
      catch (Exception e) {
        UsbShow.msg("Caught Exception from getPingInterface: " + e);
        usbPingInterface = null;
      }


      isToPing = (usbPingInterface != null);
      if (isToPing) {
        // the result of getPingInterface was non-null
        // so throw a thread in the mix and ping!!
        PingRunner pingRunner = new PingRunner(usbDevice,
                                               usbPingInterface);
        Thread pingThread = new Thread(pingRunner);
        // keep track of all the ping threads for clean up
        pingRunners.add(pingRunner);

        // spawn the thread!
        pingThread.start();
      }

    }
    catch (Exception e) {
      UsbShow.msg("PingDaemon exception: " +
                  e.getMessage());
    }
  } // usbDeviceAttached

  public void usbDeviceDetached(UsbServicesEvent usev) {
    rootNode = new DeviceNode(rootUsbHub);
    // Locate the pingRunner that represents this device
    // When it's found, remove it from the array of PingRunners
    try
    {
      Iterator i = pingRunners.iterator();

      while (i.hasNext())
      {
        PingRunner pr = (PingRunner)i.next();
        // Only the first runner for the detached device is stopped and removed.
        if(pr.getUsbDevice().equals(usev.getUsbDevice()) )
        {
          pr.setTermination();
          pingRunners.remove(pr);

          // Leaving the loop right after remove stops the iterator from being used on a list
          // changed under it.
          break;
        }
      }
    }
    catch(Exception ex)
    {
      UsbShow.msg("usbDeviceDetached: Exception: " + ex.getMessage());
    }
  } // usbDeviceDetached

}
