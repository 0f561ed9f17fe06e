/*
 * Runs an RMI server, bound in the registry as "USBDaemon", that tracks USB devices through
 * javax.usb and lets remote clients open, read, write and close them. main builds the object and
 * binds it before initialize fetches the USB services, builds the device tree and registers for
 * attach and detach events; then a thread runs the session monitor in run. Attach and detach
 * events rebuild deviceNames, start or stop ping runners, close proxies, add or release
 * WaitRecords and mark sessions connected or disconnected. Each client IOPacket carries a handle
 * that is the index of its RMIDeviceProxy in deviceProxies, so closed proxies leave null slots
 * instead of being removed. open blocks on a WaitRecord while its device is detached; submitIn and
 * submitOut return at once instead.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.io.usb.util.UsbShow;
import com.bradalor.javapos.io.usb.util.Utils;
import com.bradalor.ping.PingRunner;

import java.io.UnsupportedEncodingException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbServices;
import javax.usb.UsbStringDescriptor;
import javax.usb.event.UsbDeviceDataEvent;
import javax.usb.event.UsbDeviceErrorEvent;
import javax.usb.event.UsbDeviceEvent;
import javax.usb.event.UsbDeviceListener;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

/**
 * RMIDaemonImpl is the RMI server that uses javax.usb to track attached and detached USB devices
 * and presents these devices to client applications.
 *
 * RMIDaemonImpl implements UsbServicesListener through which it is notified when
 * javax.usb devices are attached or detached.
 */

public class RMIDaemonImpl extends UnicastRemoteObject implements UsbServicesListener, UsbDeviceListener,
                                                                  Runnable, RMIDaemon, RMIParent
{
    private UsbIO usbio = null;
    private UsbServices usbServices = null;
    private UsbHub rootUsbHub = null;
    /**
     * Tree of the devices under the root hub; replaced by a new DeviceNode on every attach and
     * detach, and used by open to find the UsbDevice for a new proxy.
     */
    private DeviceNode rootNode = null;
	/**
	 * Set by run; the monitoring loop keeps going while this is true.
	 */
	private boolean bIsRunning = false;
    /**
     * Holds this object; initialize registers it with the USB services so that the attach and
     * detach callbacks below are called.
     */
    private UsbServicesListener usbServicesListenerObject = null;

    // Ping Runners
    private List pingRunners = null;

    // Java.usb specific
    private List deviceProxies = null;
    /**
     * String[] device IDs as returned by rootNode.getUsbDevices; it is replaced as a whole on
     * initialize, attach and detach, not edited in place.
     */
    private List deviceNames = null;
    /**
     * One WaitRecord per detached device ID; open waits while a matching record is listed, and
     * usbDeviceAttached removes it and wakes the waiters.
     */
    private List closeWaitRecords = null;
    /**
     * The IOPackets of open sessions; open refuses a packet already listed, and close and the
     * monitor remove it by equality.
     */
    private List ioPackets = null;
    /**
     * One RMISession per opened packet; matched to devices by ID on attach, detach and close, and
     * walked each second by run.
     */
    private List sessions = null;

    public DeviceNode getRootNode()
    {
        return rootNode;
    }

    /**
     * Parses an optional "-di N" option, then creates, binds and initializes the daemon and starts
     * its monitoring thread.
     */
    public static void main(String[] arg)
    {
        if(0 < arg.length)
        {
            // Any first argument containing "-di" enables the option, for example "-di" or "x-di";
            // the second argument then gives the string descriptor index used by printDescriptor.
            if(0 <= arg[0].indexOf("-di"))
            {
                if(1 < arg.length && arg[1] instanceof String)
                {
                    int x = 0;
                    try
                    {
                        x = Integer.parseInt(arg[1]);
                    }
                    catch(NumberFormatException nfe)
                    {
                        // A non-numeric value keeps the current index, 128 by default, so "-di
                        // abc" still prints the default.
                        System.out.println("Badly formed numeric input: " + arg[1] + "; using " + descIndex);
                        x = descIndex;
                    }
                    System.out.println("Cmd line: Using " + x + " for string descriptor");
                    descIndex = x;
                }
            }
        }

        RMIDaemonImpl rmid = null;

    	try
    	{
            rmid = new RMIDaemonImpl();

            String name = "USBDaemon";
            System.out.println("\nRegistering RMIDaemonImpl as \"" + name + "\"");

            // rebind replaces any earlier binding of this name; if the registry cannot be reached
            // the exception is logged and the daemon still goes on to initialize.
            Naming.rebind(name, rmid);
            System.out.println("USB daemon ready");
    	}
    	catch (RemoteException rex)
    	{
      	    System.out.println("RMIDaemonImpl.main: RemoteException caught: " + rex.getMessage());
    	}
    	catch (Exception e)
    	{
      	    System.out.println("RMIDaemonImpl.main: Other Exception caught: " + e.getMessage());
    	}

        // rmid is null only when the constructor threw; initialize is then skipped.
        if(null != rmid)
        {
            try
            {
                // rmid is registered within RMI before rmid.initialize is executed.
                rmid.initialize();
            }
            catch(SecurityException se)
            {
                System.out.println("RMIDaemonImpl.main: initialize failed: SecurityException: " + se.getMessage());
                // Without USB services the daemon cannot track devices, so the process ends with
                // status 1.
                System.exit(1);
            }
            catch(javax.usb.UsbException ue)
            {
                System.out.println("RMIDaemonImpl.main: initialize failed: UsbException: " + ue.getMessage());
                System.exit(1);
            }
        }
        else
        {
            System.out.println("RMIDaemonImpl.main: initialize failed?!");
        }

	   (new Thread(rmid)).start();
    }

  	/**
  	 * Always reports false.
  	 */
  	public boolean initOpen()
   	{
        return false;
  	}

    /**
     * usbServices must already be set, so this works only after initialize has fetched the
     * services.
     */
    public void setUsbServicesListener(UsbServicesListener usl)
    {
        usbServices.addUsbServicesListener(usl);
    }

    /**
     * Only creates the bookkeeping lists; USB access waits for initialize so the object can be
     * bound in the registry first. Vector and synchronizedList both lock single calls, but walking
     * them with an iterator is not locked as a whole.
     */
    public RMIDaemonImpl() throws RemoteException, UsbIOException
    {
        usbServicesListenerObject = this;

        // pingrunners holding java.usb specific pingRunner instances
        pingRunners = new Vector();

        // Java.usb specific
        deviceProxies = Collections.synchronizedList(new ArrayList());
        deviceNames = new Vector();

        ioPackets = new Vector();
        closeWaitRecords = Collections.synchronizedList(new ArrayList());
        sessions = Collections.synchronizedList(new ArrayList());
    }

    /**
     * The device tree and name list are built before the listener is registered, so devices
     * present at startup are already known when the first event arrives.
     */
    private void initialize() throws SecurityException, UsbException
    {
        usbServices = UsbHostManager.getUsbServices();

        if(null != usbServices)
        {
            rootUsbHub = usbServices.getRootUsbHub();
            rootNode = new DeviceNode(rootUsbHub);
            // Devices attached before the listener are listed too.
            deviceNames = rootNode.getUsbDevices();
        }

        setUsbServicesListener(this.usbServicesListenerObject);
    }

    // Session monitoring thread
    public void run()
    {
        // Once a second, checks every session: live clients are probed and dropped if unreachable,
        // and clients of detached devices are told their device's state.
        bIsRunning = true;
        int count = 0;
        try
        {
            while(bIsRunning)
            {
                Thread.sleep(1000);

                UsbShow.msg1("Entering sessions loop");
                // The walk runs over a snapshot, so sessions added or removed by open, close or
                // the event handlers during the pass do not break the iteration.
                ListIterator i = new ArrayList(sessions).listIterator();
                while(i.hasNext())
                {
                    RMISession rmis = (RMISession)i.next();
                    // A connected session's client is probed with testAlive; a RemoteException
                    // means the client is gone and its proxy, packet, session and ping runner are
                    // released.
                    if(rmis.isConnected())
                    {
                        UsbShow.msg2("Loop: Device connected");

                        try
                        {
                            rmis.getIOPacket().testAlive();
                        }
                        catch(RemoteException re)
                        {
                            UsbShow.msg2("Loop: Device connected Exception");

                            RMIDeviceProxy rdpxy = rmis.getDeviceProxy();
                            rdpxy.close();
                            // The proxy's slot is set to null rather than removed, so the index
                            // handles held by other packets stay valid.
                            Collections.replaceAll(deviceProxies, rdpxy, null);

                            IOPacket iop = rmis.getIOPacket();
                            ioPackets.remove(iop);

                            // The walk is over a copy of sessions, so removing the session here
                            // does not disturb it. Any other exception ends the whole monitoring thread.
                            sessions.remove(rmis);

                            // The ping runner is dropped from the list and told to stop.
                            PingRunner pingRunner = rmis.getPingRunner();
                            pingRunners.remove(pingRunner);
                            pingRunner.setTermination();
                        }
                    }
                    else
                    {
                        // For a detached device the client is told, on every one-second pass,
                        // either that the device has been reconnected or that it is still
                        // disconnected.
                        UsbShow.msg1("Loop: Device disconnected");
                        if(rmis.isReconnected())
                        {
                            // Notify the client that the device has been reconnected
                            try
                            {
                                UsbShow.msg2("Loop: setReconnected ");

                                rmis.getIOPacket().setReconnected();
                            }
                            catch(RemoteException x)
                            {
                                UsbShow.msgx("Loop: setReconnected Exception" + x.getMessage());
                            }
                        }
                        else
                        {
                            try
                            {
                                UsbShow.msg2("Loop: setDisconnected ");

                                rmis.getIOPacket().setDisconnected();
                            }
                            catch(RemoteException x)
                            {
                                UsbShow.msgx("Loop: setDisconnected Exception" + x.getMessage());
                            }
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Any exception not caught inside the loop ends the monitoring thread; bIsRunning
            // stays true.
            UsbShow.msgx("RMIDaemonImpl.run: Exception caught: " + e.getClass().getName());
        }
    }

    /**
     * Logs the size of each bookkeeping list; the proxy count includes the null slots left by
     * closed proxies.
     */
    void showLists()
    {
        UsbShow.msg3("***********************************************");
        UsbShow.msg3("Number of deviceNames:\t\t" + deviceNames.size());
        UsbShow.msg3("Number of Pingrunners:\t\t" + pingRunners.size());
        UsbShow.msg3("Number of Device Proxies:\t" + deviceProxies.size());
        UsbShow.msg3("Number of IOPackets:\t\t" + ioPackets.size());
        UsbShow.msg3("Number of sessions:\t\t" + sessions.size());
        UsbShow.msg3("Number of closeWaitRecords:\t" + closeWaitRecords.size());
        UsbShow.msg3("***********************************************");
    }
    /* ******************************************************************** */
    //
    // UsbServicesListener implementation follows
    //
    /* ******************************************************************** */

    public void usbDeviceAttached(UsbServicesEvent usev)
    {
        // Handles an attach: rebuilds the tree and name list, starts a ping runner if the device
        // has a ping interface, releases any open waiting for this ID and marks matching sessions
        // connected.
        rootNode = new DeviceNode(rootUsbHub);
        UsbShow.msg2("+RMIDaemon.usbDeviceAttached");
        showLists();

        deviceNames = rootNode.getUsbDevices();
        UsbDevice usbDevice = usev.getUsbDevice();

        System.out.println("Print Descriptor done");

        boolean isToPing = false;
        isToPing = true;

        // Next, see if device has a ping interface. If it does, then we will go ahead and
        // start ping runner. If not we won't
        UsbInterface usbPingInterface = null;

        // A missing ping interface and a failed lookup are treated the same: no ping runner is
        // started.
        try
        {
            System.out.println("Will get a ping interface");
            usbPingInterface = Utils.getPingInterface(usbDevice);
            System.out.println("Got a ping interface");
        }
        catch(Exception e)
        {
            UsbShow.msg("Caught exception from getPingInterface: " + e);
            usbPingInterface = null;
        }

        isToPing = (null != usbPingInterface);

        if(isToPing)
        {
            System.out.println("Starting ping runner");
            // The runner is added to pingRunners before its thread starts, so a detach can find
            // and stop it.
            PingRunner pingRunner = new PingRunner(usbDevice, usbPingInterface);
            Thread pingThread = new Thread(pingRunner);
            pingRunners.add(pingRunner);
            pingThread.start();
            System.out.println("Started ping runner");
        }

        String[] deviceID = null;
        try
        {
            // If reading the ID fails, deviceID stays null and the steps below go on with it.
            deviceID = DeviceNode.getDeviceID(usbDevice);
        }
        catch(UsbException ue)
        {
            UsbShow.msgx("usbDeviceAttached: UsbException: " + ue.getMessage());
        }
        catch(UnsupportedEncodingException uee)
        {
            UsbShow.msgx("usbDeviceAttached: UnsupportedEncodingException: " + uee.getMessage());
        }

        WaitRecord wrec = new WaitRecord(deviceID);
        // contains and indexOf use WaitRecord.equals, so a fresh record with the same ID finds the
        // listed one.
        if(closeWaitRecords.contains(wrec))
        {
            WaitRecord wrec1 = (WaitRecord)closeWaitRecords.get(closeWaitRecords.indexOf(wrec));

            // notifyAll and remove run under the record's monitor, so woken waiters can only
            // re-check after the record is gone from the list and then leave their wait loop.
            synchronized(wrec1)
            {
                wrec1.notifyAll();
                closeWaitRecords.remove(wrec1);
            }
        }

        Iterator i = sessions.iterator();
        while(i.hasNext())
        {
            UsbShow.msg1("RMIDaemonImpl.usbDeviceAttached:"
                       + " session found deviceID=" + deviceID[0]);

            RMISession rmis = (RMISession)i.next();
            // Every session whose ID matches is marked connected, so several sessions on one
            // device all see the attach.
            if(Utils.match(rmis.getDeviceID(), deviceID))
            {
                UsbShow.msg1("RMIDaemonImpl.usbDeviceAttached: setting connection");
                synchronized(rmis)
                {
                    rmis.connected();
                }
            }
        }

        showLists();
        UsbShow.msg2("-RMIDaemon.usbDeviceAttached");
    }

    /**
     * Prints the device descriptor fields in hex, then the manufacturer and product strings and
     * the string descriptors at descIndex and descIndex + 1, each as text and as raw bytes.
     */
    void printDescriptor(UsbDevice usbDevice)
    {
        UsbDeviceDescriptor usbDDesc = usbDevice.getUsbDeviceDescriptor();

        // Descriptor code always in hex
        System.out.println("Descriptor Fields");
        System.out.println("bcdUSB:                         0x" + Integer.toHexString(usbDDesc.bcdUSB()));
        System.out.println("bDeviceClass:                   0x" + Integer.toHexString(usbDDesc.bDeviceClass()));
        System.out.println("bDeviceSubClass:                0x" + Integer.toHexString(usbDDesc.bDeviceSubClass()));
        System.out.println("bDeviceProtocol:                0x" + Integer.toHexString(usbDDesc.bDeviceProtocol()));
        System.out.println("bMaxPacketSize0:                0x" + Integer.toHexString(usbDDesc.bMaxPacketSize0()));
        System.out.println("idVendor:                       0x" + Integer.toHexString(usbDDesc.idVendor()));
        System.out.println("idProduct                       0x" + Integer.toHexString(usbDDesc.idProduct()));
        System.out.println("bcdDevice                       0x" + Integer.toHexString(usbDDesc.bcdDevice()));

        try
        {
            System.out.println("iManufacturer                   0x" + Integer.toHexString(usbDDesc.iManufacturer()));
            // Manufacturer String and Product String are directly available as properties of usbdevice instance
            System.out.println("Manufacturer String             " + usbDevice.getManufacturerString());
        }
        catch(UnsupportedEncodingException uee)
        {
            System.out.println("UnsupportedEncodingException: " + uee.getMessage());
        }
        catch(UsbException ue)
        {
            System.out.println("UsbException: " + ue.getMessage());
        }

        try
        {
            System.out.println("iProduct                        0x" + Integer.toHexString(usbDDesc.iProduct()));
            System.out.println("Product String                  " + usbDevice.getProductString());
        }
        catch(UnsupportedEncodingException uee)
        {
            System.out.println("UnsupportedEncodingException: " + uee.getMessage());
        }
        catch(UsbException ue)
        {
            System.out.println("UsbException: " + ue.getMessage());
        }

        try
        {
            System.out.println("String Descriptor " + descIndex);
            // The index is cast to byte, so the default 128 reaches the library as -128; values 0
            // to 127 pass unchanged.
            UsbStringDescriptor usd = usbDevice.getUsbStringDescriptor((byte)descIndex);
            if(null != usd)
            {
                byte[] temp = usd.bString();
                System.out.println("Descriptor Translated string    " + usd.getString());
                for(int i = 0; i < temp.length; i++)
                {
                    // mask to an unsigned byte value
                    System.out.print(Integer.toHexString(0xff & temp[i]) + " ");
                }
                System.out.println("");
            }
            else
            {
                System.out.println("Null byte array returned");
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            System.out.println("UnsupportedEncodingException: " + uee.getMessage());
        }
        catch(UsbException ue)
        {
            System.out.println("UsbException: " + ue.getMessage());
        }

        try
        {
            // Same dump for the next index, with its own try so a failure on the first index does
            // not skip this one.
            System.out.println("String Descriptor " + (descIndex + 1));
            UsbStringDescriptor usd = usbDevice.getUsbStringDescriptor((byte)(descIndex + 1));
            if(null != usd)
            {
                System.out.println("Descriptor Translated string    " + usd.getString());

                byte[] temp = usd.bString();
                for(int i = 0; i < temp.length; i++)
                {
                    System.out.print(Integer.toHexString(0xff & temp[i]) + " ");
                }
                System.out.println("");
            }
            else
            {
                System.out.println("Null byte array returned");
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            System.out.println("UnsupportedEncodingException: " + uee.getMessage());
        }
        catch(UsbException ue)
        {
            System.out.println("UsbException: " + ue.getMessage());
        }

        System.out.println("iSerialNumber                   0x" + Integer.toHexString(usbDDesc.iSerialNumber()));
        System.out.println("bNumConfigurations              0x" + Integer.toHexString(usbDDesc.bNumConfigurations()));
        System.out.println("\nConfiguration Descriptor Fields");
    }

	/**
	 * UsbDeviceListener callback; only logs the event.
	 */
	public void dataEventOccurred(UsbDeviceDataEvent dataEvt)
	{
        byte[] data = dataEvt.getData();
		System.out.println("Data Event data :: " + data);
    }

    public void errorEventOccurred(UsbDeviceErrorEvent errorEvt)
	{
        UsbException exc = errorEvt.getUsbException();
        System.out.println("Usb Error Event ");
        exc.printStackTrace();
    }

	/**
	 * Overload for UsbDeviceListener events; only logs the device. The UsbServicesListener
	 * overload below does the real detach work.
	 */
	public void usbDeviceDetached(UsbDeviceEvent devEvt)
	{
        UsbDevice usbDev = devEvt.getUsbDevice();
        System.out.println("Usb device event " + usbDev);
    }

    /**
     * Handles a detach: rebuilds the tree and name list, stops the device's ping runner, closes
     * its proxy, lists a WaitRecord so later opens block, and marks matching sessions
     * disconnected.
     */
    public void usbDeviceDetached(UsbServicesEvent usev)
    {
        UsbShow.msg2("+RMIDaemon.usbDeviceDetached");
        showLists();

        // The tree is rebuilt before the names are taken, so deviceNames no longer lists the
        // detached device.
        rootNode = new DeviceNode(rootUsbHub);
        deviceNames = rootNode.getUsbDevices();
        UsbDevice usbDevice = usev.getUsbDevice();

        try
        {
            // Stop and forget the ping runner of the detached device
            PingRunner pr = getPingRunner(usbDevice, pingRunners);
            // pr is null when no runner was started on attach, that is, when the device had no
            // ping interface.
            if(pr != null)
            {
                pr.setTermination();
                pingRunners.remove(pr);
            }
        }
        catch(Exception e)
        {
            UsbShow.msgx("usbDeviceDetached: Exception: " + e.getMessage());
        }

        String[] deviceID = null;
        try
        {
            deviceID = DeviceNode.getDeviceID(usbDevice);

            UsbShow.msg2("usbDeviceDetached: deviceID=" + deviceID.toString());
            UsbShow.msg2("usbDeviceDetached: deviceID=" + deviceID[0]);
        }
        catch(UsbException ue)
        {
            UsbShow.msgx("usbDeviceDetached: UsbException: " + ue.getMessage());
        }
        catch(UnsupportedEncodingException uee)
        {
            UsbShow.msgx("usbDeviceDetached: UnsupportedEncodingException: " + uee.getMessage());
        }
        catch(Exception x)
        {
            UsbShow.msgx("usbDeviceDetached: Unknown exception: " + x.getMessage());
        }

        // Only the first proxy whose ID matches is closed, because the loop breaks after it.
        ListIterator i = deviceProxies.listIterator();
        while(i.hasNext())
        {
            UsbShow.msg1("usbDeviceDetached:2 deviceID=" + deviceID[0]);
            RMIDeviceProxy rdpxy = (RMIDeviceProxy)i.next();

            if((null != rdpxy) && rdpxy.isThisId(deviceID))
            {
                // The slot is nulled through the iterator before close, so later lookups by ID or
                // handle skip this proxy even if close throws.
                i.set(null);

                try
                {
                    rdpxy.close();
                }
                catch(Exception x)
                {
                    UsbShow.msgx("usbDeviceDetached: exception removing item from deviceProxies" + x.getMessage());
                }

                break;
            }
        }

        WaitRecord wrec = new WaitRecord(deviceID);
        // Adding only when no equal record is listed keeps one record per device ID, which is what
        // usbDeviceAttached removes.
        if(!closeWaitRecords.contains(wrec))
        {
            closeWaitRecords.add(wrec);
        }

        Iterator i1 = sessions.iterator();
        while(i1.hasNext())
        {
            RMISession rmis = (RMISession)i1.next();

            if(Utils.match(rmis.getDeviceID(), deviceID))
            {
                // The monitoring thread sees the session as disconnected and tells the client on
                // its next pass.
                rmis.disconnected();
            }
        }

        showLists();
        UsbShow.msg2("-RMIDaemon.usbDeviceDetached");
    }

    /**
     * Linear search by UsbDevice.equals; returns the first match, or null when the list has none.
     */
    private static PingRunner getPingRunner(UsbDevice usbDevice, List pingRunners)
    {
        Iterator i = pingRunners.iterator();
        while(i.hasNext())
        {
            PingRunner pr = (PingRunner)i.next();
            if(pr.getUsbDevice().equals(usbDevice))
            {
                return pr;
            }
        }

        return null;
    }

    public PingRunner getPingRunner(UsbDevice usbDevice)
    {
        return getPingRunner(usbDevice, pingRunners);
    }

    /**
     * String descriptor index printed by printDescriptor; 128 unless main's "-di" option sets it.
     */
    private static int descIndex = 128;


	/**
	 * Port ID and data are ignored.
	 */
	public int getPrinterID(byte portID, byte[] dataToSend) throws RemoteException
	{
		// Not supported; always returns -1
		return (-1);
	}

    /* ******************************************************************** */
    //
    // RMIDaemon code follows
    //
    /* ******************************************************************** */

    public void open(IOPacket iop) throws RemoteException, UsbIOException
    {
        // Opens a device for a client packet: waits while the device is detached, then gives the
        // packet a proxy handle and, unless the packet is reconnecting, a new session.
        int intHandle = 0;

        String[] aStrToOpen = iop.getDeviceID();

        // Blocks, with no time limit, while a WaitRecord for this ID is listed, that is, from the
        // device's detach until it is attached again.
        waitForAttachment(aStrToOpen, true);

        UsbShow.msg2("RMIDaemonImpl.open: Device is connected");

        intHandle = iop.getDeviceHandle();
        // A negative handle means the packet has no proxy yet; a packet with a handle of 0 or more
        // keeps it and skips straight to the session step.
        if(0 > intHandle)
        {
            UsbShow.msg2("RMIDaemonImpl.open: Handle < 0");

            RMIDeviceProxy rdpxy = findProxy(aStrToOpen, deviceProxies);

            String[] sDeviceName = findDeviceName(aStrToOpen, deviceNames);
            if((null == rdpxy) && (null != sDeviceName))
            {
                // New proxy appended; for example, with deviceProxies [A, null, B] it lands at
                // index 3 and the packet's handle becomes 3.
                rdpxy = new RMIDeviceProxy(rootNode.findUsbDevice(sDeviceName), iop, this, aStrToOpen);
                deviceProxies.add(rdpxy);
                // The handle is the proxy's index in deviceProxies. A closed proxy leaves its slot
                // empty, so the handles of later proxies keep pointing at their own devices.
                iop.setDeviceHandle(deviceProxies.indexOf(rdpxy));
            }
            else
            {
                // The device is not in the current name list, so it cannot be opened; a proxy
                // still listed for it is shut down and its slot nulled before the failure is
                // thrown.
                if(null == sDeviceName)
                {
                    UsbShow.msg2("RMIDaemonImpl.open: DeviceName == null");

                    if(null != rdpxy)
                    {
                        UsbShow.msg2("RMIDaemonImpl.open: Stale device proxy");

                        rdpxy.shutdown();
                        Collections.replaceAll(deviceProxies, rdpxy, null);
                    }

                    throw new RemoteException("Device " + aStrToOpen[0] + " not found");
                }
                else
                {
                    // An existing proxy for the same ID is reused: the packet gets its index, and
                    // the proxy is bound to this packet and reopened.
                    iop.setDeviceHandle(deviceProxies.indexOf(rdpxy));

                    rdpxy.setIOPacket(iop);
                    rdpxy.reopen();
                }
            }
        }

        try
        {
            // A reconnecting packet already has a session from its first open, so a new session is
            // created only for a fresh open.
            if(!iop.isReconnecting())
            {
                RMISession rmis = null;

                rmis = new RMISessionImpl(this, iop);

                synchronized(rmis)
                {
                    sessions.add(rmis);
                }

                // The session is added before this check; the UsbIOException is caught by the
                // handler below and only logged, so open returns normally.
                if(ioPackets.contains(iop))
                {
                    throw new UsbIOException("RMIDaemon: Duplicate IOPacket found");
                }

                ioPackets.add(iop);
            }
        }
        catch(RemoteException x)
        {
            UsbShow.msgx("RMIDaemonImpl.open RemoteException reconnecting: " + x.getMessage());
        }
        catch(Exception sioe)
        {
            UsbShow.msgx("RMIDaemonImpl.open Exception reconnecting: " + sioe.getMessage());
        }
    }

    /**
     * Returns false only when bWait is false and the device has a WaitRecord listed; otherwise
     * returns true, after waiting if bWait is true, and also when the wait is interrupted.
     */
    private boolean waitForAttachment(String[] aStrToOpen, boolean bWait)
    {
        boolean retval = true;
        try
        {
            WaitRecord wrec = new WaitRecord(aStrToOpen);

            if(closeWaitRecords.contains(wrec))
            {
                if(bWait)
                {
                    WaitRecord wrec1 = (WaitRecord)closeWaitRecords.get(closeWaitRecords.indexOf(wrec));

                    // Locking the listed record, not the fresh one, matters: usbDeviceAttached
                    // notifies that same listed object, and wait and notify must use one monitor.
                    synchronized(wrec1)
                    {
                        // The wait repeats only while the record is still listed, so a device
                        // attached before this point is not waited for.
                        while(closeWaitRecords.contains(wrec1))
                        {
                            wrec1.wait();
                        }
                        retval = true;
                    }
                }
                else
                {
                    retval = false;
                }
            }
        }
        catch(InterruptedException ex)
        {
            UsbShow.msg2("RMIDaemonImpl.waitForAttachment: InterruptedException: " + ex.getMessage());
        }
        catch(ConcurrentModificationException cme)
        {
            UsbShow.msg2("RMIDaemonImpl.waitForAttachment: ConcurrentModificationException: " + cme.getMessage());
        }

		return retval;
	}

    /**
     * Returns the first non-null proxy whose ID matches, or null; null slots from closed proxies
     * are skipped.
     */
    private static RMIDeviceProxy findProxy(String[] aStrToOpen, List deviceProxies)
    {
        RMIDeviceProxy rdpxy = null;
        for(int i = 0; i < deviceProxies.size(); i++)
        {
            rdpxy = (RMIDeviceProxy)deviceProxies.get(i);
            if((null != rdpxy) && rdpxy.isThisId(aStrToOpen))
            {
                return rdpxy;
            }
        }
        return null;
    }


    public RMIDeviceProxy findProxy(String[] aStrToOpen)
    {
        return findProxy(aStrToOpen, deviceProxies);
    }

    /**
     * Returns the listed ID array that matches the requested ID, or null when no attached device
     * matches.
     */
    private static String[] findDeviceName(String[] aStrToOpen, List deviceNames)
    {
        Iterator i = deviceNames.iterator();
        String[] sDeviceNames = null;
        while(i.hasNext())
        {
    		sDeviceNames = (String[])i.next();
    	    if(Utils.match(aStrToOpen, sDeviceNames))
    	    {
    	      return sDeviceNames;
    	    }
        }
        return null;
    }

  	/**
  	 * Removes every session for the packet's device ID, closes the proxy at the packet's handle,
  	 * empties that slot, drops the packet, then ends the proxy's ping runner.
  	 */
  	public void close(IOPacket iop) throws RemoteException, UsbIOException
  	{
        RMIDeviceProxy rdpxy = null;
        RMISession rmis = null;

        try
        {
            Iterator i = sessions.iterator();
            while(i.hasNext())
            {
                rmis = (RMISession)i.next();
                try
                {
                    // A session whose ID cannot be read is kept in the list and the walk goes on.
                    if(Utils.match(rmis.getDeviceID(), iop.getDeviceID()))
                    {
                        i.remove();
                    }
                }
                catch(RemoteException x)
                {
                }
            }

            // The proxy is looked up by handle and its slot emptied, so the handles of later
            // proxies stay as they are.
            rdpxy = (RMIDeviceProxy)deviceProxies.get(getHandle(iop));
            // getHandle throws for a handle that is out of range or names an empty slot; that
            // exception is caught and logged below, so close does not throw it to the caller.
            rdpxy.close();
            deviceProxies.set(getHandle(iop), null);

            ioPackets.remove(iop);
        }
        catch(Exception x)
        {
            UsbShow.msgx("!RMIDaemonImpl: Exception: " + x.getMessage());
        }

        // If any step above threw before rdpxy was assigned, there is no ping runner to end.
        if(null != rdpxy)
        {
            // Runs outside the try, so the ping runner is ended even if close, the slot update or
            // the packet removal threw after the proxy was found.
            rdpxy.endPingRunner();
        }
    }

  	/**
  	 * Starts an input transfer on the packet's proxy; while the device is detached it returns at
  	 * once without waiting.
  	 */
  	public void submitIn(IOPacket iop) throws RemoteException, UsbIOException
    {
        if(!waitForAttachment(iop.getDeviceID(), false))
        {
            return;
        }

        ((RMIDeviceProxy)deviceProxies.get(getHandle(iop))).submitIn();
    }

    /**
     * Sends aData through the packet's proxy; while the device is detached it returns at once and
     * the data is not sent.
     */
    public void submitOut(IOPacket iop, byte[] aData) throws RemoteException, UsbIOException
    {
        if(!waitForAttachment(iop.getDeviceID(), false))
        {
            return;
        }

        ((RMIDeviceProxy)deviceProxies.get(getHandle(iop))).submitOut(aData);
    }

    // Throws if the device is not open
    private int getHandle(IOPacket iop) throws RemoteException
    {
        // A valid handle must lie in the range 0 to size-1 of the current proxy list and name a
        // proxy that is not closed.
        int rv = iop.getDeviceHandle();
        // For example, with three slots a handle of 3 fails the range test, and a handle of 1
        // fails if slot 1 was nulled by a close or detach.
        if((0 > rv) || (deviceProxies.size() <= rv) || (null == deviceProxies.get(rv)))
        {
            throw new RemoteException("RMIDaemon: Device not open");
        }
        return rv;
    }

    /**
     * Only logs; closeWaitRecords is left as it is.
     */
    public void clientShutdown() throws RemoteException
    {
        UsbShow.msg2("Client shutdown: clears closeWaitRecords");
    }

	// Returns the IDs of the attached devices
	public List query() throws RemoteException
	{
        // Callers in this JVM get the list object itself; attach and detach replace deviceNames
        // with a new list rather than editing this one.
        return deviceNames;
	}

    // Records a detached device; open() waits on it until the device is attached again
    class WaitRecord
    {
        /**
         * Device ID compared by match; a null ID becomes a three-element placeholder array so
         * hashing and matching never see a null array.
         */
        String[] deviceID;
        int iHash = 0;

        public WaitRecord(String[] deviceID)
        {
            this.deviceID = (null == deviceID)
                                ? new String[]{"", "", ""}
                                : deviceID;

            // The hash is the sum of the non-null entries' hash codes, narrowed to int, so records
            // with the same entries in the same order hash alike.
            long lHash = 0;
            for(int i = 0; i < this.deviceID.length; i++)
            {
                if(this.deviceID[i] != null)
                {
                    lHash += this.deviceID[i].hashCode();
                }
            }
            iHash = (int)(lHash & 0x00000000ffffffff);
        }

        /**
         * False when the lengths differ or any entry on either side is null; otherwise the result
         * of Utils.match on the two IDs.
         */
        public boolean match(String[] deviceID)
        {
            if((deviceID.length != this.deviceID.length) || (null == deviceID))
            {
                return false;
            }

            boolean retval = true;
            for(int i = 0; i < this.deviceID.length; i++)
            {
                retval &= ((deviceID[i] != null) && (this.deviceID[i] != null));
            }

            if(retval)
            {
                retval = Utils.match(this.deviceID, deviceID);
            }
            else
            {
                retval = false;
            }

            return retval;
        }

        public int hashCode()
        {
            return iHash;
        }

        /**
         * Equality by device ID through match; this is what lets contains, indexOf and remove on
         * closeWaitRecords find a record from a freshly built one.
         */
        public boolean equals(Object o)
        {
            if(!(o instanceof WaitRecord))
            {
                return false;
            }

            return ((WaitRecord)o).match(this.deviceID);
        }
    }
}
