/*
 * Serves one USB device, picked by its product string with all whitespace removed, to remote
 * clients through the RMIDaemon calls. The constructor gets the javax.usb services, walks the hub
 * tree with listDevices and connects the match, or throws if there is none. The attach and detach
 * handlers keep usbDevice and deviceProxy in step. A detach of the proxied device closes the proxy
 * and sets bHasPendingConnection, and the next matching attach reopens the saved IOPacket through
 * open. Client I/O goes through the single RMIDeviceProxy, while getPrinterID opens its own pipes
 * and waits on objSync until a DataListener hands back a one-byte reply.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.io.usb.util.Utils;
import com.bradalor.ping.PingRunner;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbPipe;
import javax.usb.UsbServices;
import javax.usb.event.UsbPipeDataEvent;
import javax.usb.event.UsbPipeErrorEvent;
import javax.usb.event.UsbPipeListener;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;
import javax.usb.util.UsbUtil;

/**
 * This implementation of RMIDaemon provides a single RMI interface for one HydraUSB device, found by its product
 * string.
 * 
 * @see com.bradalor.usbdaemon.RMIDaemon
 */
public class NOTDaemonImpl implements UsbServicesListener, RMIDaemon, RMIParent {
    private UsbIO usbio = null;
    private UsbServices usbServices = null;
    private UsbHub rootUsbHub = null;
    private DeviceNode rootNode = null;

    private boolean bIsRunning = false;
    /**
     * Product string this daemon serves; every comparison first strips whitespace from both sides.
     */
    private String DeviceInfo;
    /**
     * Identifier arrays from rootNode.getUsbDevices(), rebuilt by connectNewDevice; findDeviceName
     * casts each element to String[] and open reads its size, so connectNewDevice must have run
     * before open.
     */
    private List deviceNames = null;
    /**
     * Last packet passed to open, kept so connectNewDevice can reopen it after the device comes
     * back.
     */
    private IOPacket ioPacket = null;
    /**
     * The only proxy for client I/O; open creates it, and close drops it only when given a
     * non-null packet.
     */
    private RMIDeviceProxy deviceProxy = null;

    private UsbDevice usbDevice = null;
    /**
     * Set when the proxied device detaches and cleared by connectNewDevice only after the saved
     * packet has been reopened.
     */
    private boolean bHasPendingConnection = false;

    /**
     * True until the first submitOut call; initOpen reports it.
     */
    private boolean bInitOpen = true;
    private boolean bDevAttaching = false;
    /**
     * Monitor that getPrinterID waits on and that DataListener notifies when a reply arrives.
     */
    Object objSync = null;

    protected DataCapture dc;

    /**
     * Create a new NOTDaemonImpl object and initialize the USB library.
     * 
     * @params DeviceInfo the 'name' of specified device
     */
    public NOTDaemonImpl(String DeviceInfo) throws UsbException {
        try {
            this.dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
        } catch (Exception ex) {
        }
        this.dc.trace(32, "+NOTDaemonImpl");
        objSync = new Object();
        this.DeviceInfo = DeviceInfo;

        this.dc.trace(32, "NOTDaemonImpl 1");

        // Without host services nothing can be found, so construction fails here.
        usbServices = UsbHostManager.getUsbServices();
        if (usbServices == null) {
            this.dc.trace(32, "NOTDaemonImpl 2");
            this.bIsRunning = false;
            throw new UsbException("Unable to initialize usb services.");
        }
        this.dc.trace(32, "NOTDaemonImpl 3");
        this.rootUsbHub = usbServices.getRootUsbHub();
        // A null root hub is only traced; construction carries on with it.
        if (rootUsbHub == null) {
            this.dc.trace(32, "NOTDaemonImpl 4");
        }

        this.dc.trace(32, "NOTDaemonImpl 5");
        this.rootNode = new DeviceNode(this.rootUsbHub);
        this.dc.trace(32, "NOTDaemonImpl 6");
        // Searches the whole tree under the root hub; the match becomes the current device.
        this.usbDevice = listDevices(this.rootUsbHub);
        this.dc.trace(32, "NOTDaemonImpl 7");
        if (this.usbDevice != null) {
            this.dc.trace(32, "NOTDaemonImpl 8");
            this.usbDevice.getUsbDeviceDescriptor();
            // Claims the ping interface and builds deviceNames; bHasPendingConnection is still
            // false, so no packet is opened here.
            connectNewDevice();

            this.dc.trace(32, "NOTDaemonImpl 9");
            this.dc.trace(32, "-NOTDaemonImpl");
            return;
        } else {
            this.dc.trace(32, "NOTDaemonImpl 10");
            // With no matching product string the daemon cannot be created.
            throw new UsbException("Could NOT find " + DeviceInfo);
        }
    }

    /**
     * This recursive function, given a UsbHub, will traverse the entire tree of devices under it until a matching
     * device is found.
     */
    public UsbDevice listDevices(UsbHub hub) {
        // Depth-first search that returns the first device whose product string matches DeviceInfo
        // once whitespace is removed. For example, with a root holding hub H, and H holding a
        // device named "AB C", a DeviceInfo of "ABC" matches inside the nested call, which returns
        // the device to this loop as a non-null value and ends it.
        this.dc.trace(32, "+NOTDaemonImpl.listDevices()");
        List devices = hub.getAttachedUsbDevices();
        Iterator iterator = devices.iterator();
        UsbDevice device = null;

        // The device == null test stops the loop once a nested hub search has returned a match.
        while (iterator.hasNext() && device == null) {
            this.dc.trace(32, "..NOTDaemonImpl.listDevices iter begin");
            device = (UsbDevice) iterator.next();

            try {
                String deviceInfo = device.getProductString();

                // Whitespace is removed from both sides, so "Receipt Printer" and "ReceiptPrinter"
                // compare equal.
                String deviceInfo2 = deviceInfo.replaceAll("\\s", "");

                this.dc.trace(32, "NOTDaemonImpl.listDevices(); comparing '" + this.DeviceInfo + "' to '"
                        + deviceInfo + "'");

                String tmpDeviceInfo = this.DeviceInfo.replaceAll("\\s", "");

                if (deviceInfo2.equals(tmpDeviceInfo)) {

                    this.dc.trace(32, "NOTDaemonImpl.listDevices(); match '" + tmpDeviceInfo + "' to '" + deviceInfo2
                            + "'");
                    this.dc.trace(32, "NOTDaemonImpl.listDevices() EQUAL");
                    return device;
                } else {
                    this.dc.trace(32, "NOTDaemonImpl.listDevices() NOT EQUAL");
                }

            } catch (Exception ex) {
                this.dc.trace(32, "-NOTDaemonImpl.listDevices() Exception");
                // Do nothing, keep listing
            }

            // Reached also when reading the product string threw, so a hub whose string cannot be
            // read is still searched; a non-hub is reset to null to keep the loop going.
            if (device.isUsbHub()) {
                device = listDevices((UsbHub) device);
            } else {
                device = null;
            }

            this.dc.trace(32, "..NOTDaemonImpl.listDevices iter end");
        }

        this.dc.trace(32, "-NOTDaemonImpl.listDevices()");
        return device;
    }

    /**
     * Return the root node from which the descriptor tree can be explored.
     */
    public DeviceNode getRootNode() {
        return this.rootNode;
    }

    /**
     * Add a UsbServicesListener to the UsbServices instance. Notices raised by the JavaUSB API can be detected.
     */
    public void setUsbServicesListener(UsbServicesListener usl) {
        this.usbServices.addUsbServicesListener(usl);
    }

    /**
     * Handler method for UsbServicesListener. Will raise a notice when a new usb device is attached. Associate it with
     * the device proxy, if it's appropriate.
     */

    public void usbDeviceAttached(UsbServicesEvent usev) {
        System.out.println("New USBDevice Attached");
        this.bDevAttaching = true;
        // Only a device with this daemon's product string, compared as listDevices does, becomes
        // the current device; any other attach leaves usbDevice as it is.
        UsbDevice usbAttached = usev.getUsbDevice();
        try {
            if (!usbAttached.getProductString().replaceAll("\\s", "").equals(this.DeviceInfo.replaceAll("\\s", "")))
                return;
        } catch (Exception e) {
            return;
        }
        // The current device is replaced before the vendor check, so a matching device with
        // another vendor id still becomes usbDevice but is not connected.
        this.usbDevice = usbAttached;
        UsbDeviceDescriptor usbDD = this.usbDevice.getUsbDeviceDescriptor();
        int vendorID = usbDD.idVendor();

        // Only the two vendor ids declared in RMIDaemon lead to a connection.
        if ((vendorID != RMIDaemon.TPG_VENDOR_ID) && (vendorID != RMIDaemon.HP_VENDOR_ID)) {
            return;
        }

        connectNewDevice();
    }

    /**
     * Controller method for obtaining and connecting devices when a new one is attached. Used in conjunction with
     * usbDeviceAttached()
     */
    private void connectNewDevice() {

        // Claims the ping interface first, then rebuilds rootNode so deviceNames reflects the tree
        // as it is now.
        answerPing();
        this.rootNode = new DeviceNode(this.rootUsbHub);
        this.deviceNames = this.rootNode.getUsbDevices();
        String deviceID[] = null;
        try {
            // If getDeviceID or open throws, the message is printed and bHasPendingConnection
            // stays set, so a later matching attach tries the reopen again.
            deviceID = DeviceNode.getDeviceID(this.usbDevice);
            if (bHasPendingConnection) {
                // A negative handle makes open go through its connect logic instead of returning
                // at once.
                this.ioPacket.setDeviceHandle(-1);
                open(this.ioPacket);
                this.ioPacket.setReconnected();
                bHasPendingConnection = false;
            }
        } catch (Exception ue) {
            System.out.println("Unable to get device ID or open proxy.");
        }
    }

    /**
     * Claims the ping interface of the current device, retrying on failure.
     */
    public void answerPing() {
        // Makes exactly 2000 passes and calls claim only while the interface is not claimed. Each
        // failure is printed with its count, and the loop does not stop early after a successful
        // claim. If getPingInterface throws, usbInterface stays null and every pass fails inside
        // the try.
        int count = 0;
        UsbInterface usbInterface = null;
        try {
            usbInterface = Utils.getPingInterface(this.usbDevice);
        } catch (Exception e2) {
            System.out.println("didn't get ping interface?");
        }
        while (true) {
            // 2000 claim attempts
            if (count < 2000) {
                try {
                    count++;
                    if (usbInterface.isClaimed() == false) {
                        usbInterface.claim();
                    }
                } catch (Exception e) {
                    System.out.println("Connection attempt failed for " + "device");
                    System.out.println("Connection attempt failed for " + "count :: " + count);
                }
            } else {
                break;
            }
        }

    }

    /**
     * Prints the device descriptor fields in hex; the manufacturer and product string lookups sit
     * in their own try blocks because reading them can throw while the numeric fields cannot.
     */
    void printDescriptor(UsbDevice usbDevice) {
        UsbDeviceDescriptor usbDDesc = usbDevice.getUsbDeviceDescriptor();

        System.out.println("Descriptor Fields");

        System.out.println("bcdUSB:                         0x" + Integer.toHexString(usbDDesc.bcdUSB()));
        System.out.println("bDeviceClass:                   0x" + Integer.toHexString(usbDDesc.bDeviceClass()));
        System.out.println("bDeviceSubClass:                0x" + Integer.toHexString(usbDDesc.bDeviceSubClass()));
        System.out.println("bDeviceProtocol:                0x" + Integer.toHexString(usbDDesc.bDeviceProtocol()));
        System.out.println("bMaxPacketSize0:                0x" + Integer.toHexString(usbDDesc.bMaxPacketSize0()));
        System.out.println("idVendor:                       0x" + Integer.toHexString(usbDDesc.idVendor()));
        System.out.println("idProduct                       0x" + Integer.toHexString(usbDDesc.idProduct()));
        System.out.println("bcdDevice                       0x" + Integer.toHexString(usbDDesc.bcdDevice()));
        try {
            System.out.println("iManufacturer                   0x" + Integer.toHexString(usbDDesc.iManufacturer()));
            System.out.println("Manufacturer String             " + usbDevice.getManufacturerString());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            System.out.println("iProduct                        0x" + Integer.toHexString(usbDDesc.iProduct()));
            System.out.println("Product String                  " + usbDevice.getProductString());
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        System.out.println("iSerialNumber                   0x" + Integer.toHexString(usbDDesc.iSerialNumber()));
        System.out.println("bNumConfigurations              0x" + Integer.toHexString(usbDDesc.bNumConfigurations()));
    }

    /**
     * Perform necessary cleanup when a USB device detaches.
     */
    public void usbDeviceDetached(UsbServicesEvent usev) {
        System.out.println("*** UsbDevice DETACHED ***");
        // The local variable shadows the usbDevice field; only the proxy's own device triggers
        // cleanup.
        UsbDevice usbDevice = usev.getUsbDevice();
        if (this.deviceProxy != null) {
            if (deviceProxy.isThisDevice(usbDevice)) {
                try {
                    this.deviceProxy.setDeviceDetach(true);
                    // close(null) closes the proxy but keeps the object, so the next open goes to
                    // its reopen branch and reuses it.
                    close(null);
                    bHasPendingConnection = true;
                } catch (Exception e) {
                    // Do nothing, don't care about this
                }
            }
        }
    }

    /*
     * Check to see if initOpen is true
     */
    public boolean initOpen() {
        return this.bInitOpen;
    }

    //
    // Interface methods
    //

    /**
     * Open the device for specified IO packet. Creates the device proxy, or reopens the existing one, and sets the
     * packet's device handle.
     */
    public void open(IOPacket iop) throws RemoteException, UsbIOException {
        // Acts only on a packet whose handle is negative; a packet with a handle of zero or more
        // is left as it is. With no proxy and a known name, it builds a new proxy. With a known
        // name and an existing proxy, it reopens that proxy. With an unknown name and a proxy, it
        // only closes and drops the proxy, leaving the handle negative. With neither, it looks up
        // the first identifier again and throws if nothing is found.
        this.dc.trace(32, "+NOTDaemonImpl.open()");
        int intHandle = 0;

        String aStrToOpen[] = iop.getDeviceID();
        // Saved before any check so that connectNewDevice can reopen this same packet after a
        // reattach.
        this.ioPacket = iop;
        this.dc.trace(32, "NOTDaemonImpl.open() 1");
        intHandle = iop.getDeviceHandle();

        this.dc.trace(32, "NOTDaemonImpl.open() 2, intHandle: " + intHandle);
        if (intHandle < 0) {

            this.dc.trace(32, "NOTDaemonImpl.open() 3, aStrToOpen length= " + aStrToOpen.length);
            this.dc.trace(32, "NOTDaemonImpl.open() 3b, deviceNames size= " + this.deviceNames.size());

            // findDeviceName strips whitespace from aStrToOpen in place, so the proxy constructors
            // below receive the stripped identifiers.
            String sDeviceName[] = findDeviceName(aStrToOpen, this.deviceNames, this.dc);
            if (sDeviceName != null) {
                this.dc.trace(32, "NOTDaemonImpl.open() 3c, sDeviceName length= " + sDeviceName.length);
            }

            if (sDeviceName != null) {
                this.dc.trace(32, "sDeviceName[0] = " + sDeviceName[0]);
            } else {
                this.dc.trace(32, "sDeviceName[0] = null");
            }

            this.dc.trace(32, "deviceProxy = " + this.deviceProxy);

            if ((this.deviceProxy == null) && (sDeviceName != null)) {
                this.dc.trace(32, "NOTDaemonImpl.open() 4");
                // open new device
                try {
                    this.deviceProxy = new RMIDeviceProxy(this.usbDevice, iop, this, aStrToOpen);
                    this.dc.trace(32, "NOTDaemonImpl.open() 5");
                } catch (Exception e) {
                    throw new UsbIOException("RMIDeviceProxy failed");
                }
                // The handle is always 1, since this daemon serves a single device.
                iop.setDeviceHandle(1);
            } else {
                this.dc.trace(32, "NOTDaemonImpl.open() 6");

                if (sDeviceName == null) {
                    this.dc.trace(32, "NOTDaemonImpl.open() 7");

                    if (this.deviceProxy != null) {
                        this.dc.trace(32, "NOTDaemonImpl.open() 8");
                        // close old device
                        close(iop);
                    } else {
                        this.dc.trace(32, "NOTDaemonImpl.open() 9");

                        // find the physical device again
                        this.usbDevice = this.rootNode.findUsbDevice(aStrToOpen[0]);

                        if (this.usbDevice == null) {
                            this.dc.trace(32, "NOTDaemonImpl.open() 11");
                            throw new UsbIOException("No such device found.");
                        }

                        this.dc.trace(32, "NOTDaemonImpl.open() 10");
                        deviceProxy = new RMIDeviceProxy(this.usbDevice, iop, this, aStrToOpen);
                        iop.setDeviceHandle(1);
                    }
                } else {
                    this.dc.trace(32, "NOTDaemonImpl.open() 12");

                    // reopen device
                    iop.setDeviceHandle(1);
                    // Points the existing proxy at the current device and the new packet before it
                    // reopens.
                    this.deviceProxy.setDevice(this.usbDevice);
                    this.deviceProxy.setIOPacket(iop);
                    this.deviceProxy.reopen();
                    this.dc.trace(32, "NOTDaemonImpl.open() 13");
                }
            }
        }
        this.dc.trace(32, "-NOTDaemonImpl.open()");
    }

    /**
     * Search loaded list of devices and return exact match for identifiers, ignoring whitespace.
     */
    private static String[] findDeviceName(String aStrToOpen[], List deviceNames, DataCapture dc) {
        dc.trace(32, "+NOTDaemonImpl.findDeviceName()");
        // Either list being null counts as no match.
        if (aStrToOpen == null || deviceNames == null) {
            System.out.println("fDN one or more null");
            return null;
        }
        String aStr[], aStr2[];
        // aStr is the caller's array, not a copy, so stripping changes the packet's identifiers;
        // stripping each candidate below likewise changes the arrays stored in deviceNames. For
        // example, {"Dev 1"} becomes {"Dev1"}.
        aStr = aStrToOpen;
        for (int j = 0; j < aStr.length; j++) {
            aStr[j] = aStr[j].replaceAll("\\s", "");
        }

        Iterator i = deviceNames.iterator();
        while (i.hasNext()) {
            String sDeviceNames[] = (String[]) i.next();
            aStr2 = sDeviceNames;
            // Only as many entries of each candidate are stripped as the requested array has.
            for (int j = 0; j < aStr.length; j++) {
                aStr2[j] = aStr2[j].replaceAll("\\s", "");
            }
            // Utils.match decides equality on the stripped arrays, and the first candidate it
            // accepts is returned.
            if (Utils.match(aStr, aStr2)) {
                dc.trace(32, "-NOTDaemonImpl.findDeviceName() found: " + sDeviceNames[0]);
                return sDeviceNames;
            }
        }
        dc.trace(32, "-NOTDaemonImpl.findDeviceName()");
        return null;
    }

    /**
     * Closes the device proxy. The proxy is only dropped when an IOPacket is given.
     */
    public void close(IOPacket iop) throws RemoteException, UsbIOException {
        // Exceptions from closing are printed and not passed on to the caller.
        try {
            if (this.deviceProxy != null) {
                this.deviceProxy.close();
            }

            // A null packet, as passed by detach and shutDown, keeps the proxy so it can be
            // reopened later; a real packet drops it so the next open builds a new one.
            if (iop != null) {
                this.deviceProxy = null;
            }

            iop = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Send request to submit an input request to the server. The request is handed off to the device proxy.
     */

    public void submitIn(IOPacket iop) throws RemoteException, UsbIOException {
        // Does nothing when there is no proxy or it is not open; the packet argument is not read.
        if (this.deviceProxy != null) {
            if (this.deviceProxy.isOpen()) {
                this.deviceProxy.submitIn();
            }
        }
    }

    /**
     * Send request to submit data to the output pipe for the device proxy.
     */
    public void submitOut(IOPacket iop, byte[] aData) throws RemoteException, UsbIOException {
        if (this.deviceProxy != null) {
            if (deviceProxy.isOpen()) {
                this.deviceProxy.submitOut(aData);
            }
        }
        // Cleared even when nothing was sent because the proxy was missing or closed.
        this.bInitOpen = false;
    }

    /**
     * Return the device handle of the packet, failing if the device isn't open.
     */

    private int getHandle(IOPacket iop) throws RemoteException {
        int rv;
        // A negative handle means the packet was never opened.
        if ((rv = iop.getDeviceHandle()) < 0) {
            throw new RemoteException("NOTDaemon: Device not open");
        }
        return rv;
    }

    /**
     * Returns the device proxy of this daemon, whatever device id is given.
     */
    public RMIDeviceProxy findProxy(String aStrToOpen[]) {

        // The argument is ignored, because this daemon holds at most one proxy.
        return this.deviceProxy;

    }

    /**
     * Not supported; always returns null.
     */
    public PingRunner getPingRunner(UsbDevice usbDevice) {

        return null;

    }

    public void clientShutdown() throws RemoteException {
    }

    /**
     * Not supported; always returns null.
     */
    public List query() throws RemoteException {
        return null;
    }

    /**
     * Cleanup required when we no longer need the USB daemon. Exits the process.
     */
    public void shutDown() {
        try {
            System.out.println("USBDaemon will try to shutdown...");
            this.bIsRunning = false;
            // The listener is removed before closing, so no attach or detach event runs while
            // shutdown is under way.
            if (this.usbServices != null) {
                System.out.println("removing Usb Listener NOTDaemonImpl");
                this.usbServices.removeUsbServicesListener(this);
            }
            close(null);
            // If anything above throws, the trace is printed and the process is not exited.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the given request to the device and returns its single-byte reply, or -1.
     */
    public int getPrinterID(byte portID, byte dataToSend[]) throws RemoteException {
        System.out.println("getPrinterID");
        try {
            boolean bClaimed = false;
            UsbInterface usbInterface = null;
            // With no current device, the device is picked by the number of its parent port. Its
            // ping interface is claimed here and released at the end, as marked by bClaimed.
            // Otherwise the current device's interface, which answerPing claimed, is used without
            // a claim.
            if (this.usbDevice == null) {
                List lstAttachedDev = this.rootNode.getNonHubUsbDevices();
                Iterator devIterator = lstAttachedDev.iterator();
                UsbDevice attachedDev = null;
                boolean bFoundDev = false;

                while (devIterator.hasNext()) {
                    attachedDev = (UsbDevice) devIterator.next();

                    if (attachedDev.getParentUsbPort().getPortNumber() == portID) {
                        bFoundDev = true;
                        break;
                    }
                }

                if (bFoundDev == false) {
                    return -1;
                }
                usbInterface = Utils.getPingInterface(attachedDev);
                if (usbInterface == null) {
                    return -1;
                }
                usbInterface.claim();
                bClaimed = true;
            } else {
                usbInterface = Utils.getPingInterface(this.usbDevice);
            }
            UsbEndpoint usbEndPt = Utils.getPingEndpoint(usbInterface);
            UsbPipe usbPipe = usbEndPt.getUsbPipe();
            boolean bPingAnswer = false;
            // If the ping pipe was closed, it is opened with one pending read of its max packet
            // size, and bPingAnswer marks that it must be aborted and closed at the end.
            if (usbPipe.isOpen() == false) {

                bPingAnswer = true;
                usbPipe.open();

                int aSize = usbEndPt.getUsbEndpointDescriptor().wMaxPacketSize();

                byte receiveData[] = new byte[aSize];
                usbPipe.asyncSubmit(receiveData);
            }

            UsbUtil.SynchronizedUsbPipe usbBulkOutPipe = new UsbUtil.SynchronizedUsbPipe(Utils.getBulkOutEndpoint(
                    usbInterface).getUsbPipe());
            usbBulkOutPipe.open();
            UsbUtil.SynchronizedUsbPipe usbBulkInPipe = new UsbUtil.SynchronizedUsbPipe(Utils.getBulkInEndpoint(
                    usbInterface).getUsbPipe());
            usbBulkInPipe.open();

            // The listener records the last reply and notifies objSync, which wakes the waits
            // below.
            DataListener dataListener = new DataListener();
            usbBulkInPipe.addUsbPipeListener(dataListener);

            int nDataLength = usbBulkInPipe.getUsbEndpoint().getUsbEndpointDescriptor().wMaxPacketSize();

            // Real-time status requests (DLE EOT 1..4)
            byte rtDataToSend[] = new byte[12];

            rtDataToSend[0] = 0x10;
            rtDataToSend[1] = 0x04;
            rtDataToSend[2] = 0x01;

            rtDataToSend[3] = 0x10;
            rtDataToSend[4] = 0x04;
            rtDataToSend[5] = 0x02;

            rtDataToSend[6] = 0x10;
            rtDataToSend[7] = 0x04;
            rtDataToSend[8] = 0x03;

            rtDataToSend[9] = 0x10;
            rtDataToSend[10] = 0x04;
            rtDataToSend[11] = 0x04;

            // This first IN request takes the replies to the status requests, so they do not stay
            // behind for the printer id exchange.
            UsbIrp usbInIrp = usbBulkInPipe.createUsbIrp();

            // trash the old data, if there is any
            int inPacketSize = nDataLength;
            byte[] inData = new byte[inPacketSize];
            usbInIrp.setData(inData);

            usbInIrp.setLength(inPacketSize);
            usbInIrp.setOffset(0);

            // MUST set the short packet property
            usbInIrp.setAcceptShortPacket(true);

            // release exception, to avoid irp_already in process exception
            usbInIrp.setUsbException(null);
            if (usbInIrp.isUsbException()) {
                throw new UsbIOException("submitIn: " + "usbIrp.isException() true");
            }
            usbInIrp.setComplete(false);

            usbBulkOutPipe.syncSubmit(rtDataToSend);
            usbBulkInPipe.asyncSubmit(usbInIrp);

            try {
                synchronized (objSync) {
                    // Waits at most 500 ms; a data event may wake it earlier.
                    objSync.wait(500);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // A new IRP is made for the second exchange instead of reusing the first.
            usbInIrp = usbBulkInPipe.createUsbIrp();
            // trash the old data, if there is any
            inPacketSize = nDataLength;
            inData = new byte[inPacketSize];
            usbInIrp.setData(inData);

            usbInIrp.setLength(inPacketSize);
            usbInIrp.setOffset(0);

            // MUST set the short packet property
            usbInIrp.setAcceptShortPacket(true);

            // release exception, to avoid irp_already in process exception
            usbInIrp.setUsbException(null);
            if (usbInIrp.isUsbException()) {
                throw new UsbIOException("submitIn: " + "usbIrp.isException() true");
            }
            usbInIrp.setComplete(false);

            // send request for printer ID
            usbBulkOutPipe.syncSubmit(dataToSend);
            usbBulkInPipe.asyncSubmit(usbInIrp);

            try {
                synchronized (objSync) {
                    // Waits at most 5000 ms for the reply to the caller's request.
                    objSync.wait(5000);
                }
            } catch (Exception exc) {
            }

            // Pipes are aborted and closed in this order, and the listener is removed before the
            // IN pipe is closed, so no later event reaches it.
            if (bPingAnswer == true) {
                usbPipe.abortAllSubmissions();
                usbPipe.close();
            }

            usbBulkOutPipe.abortAllSubmissions();
            usbBulkOutPipe.close();

            System.out.println("removing Usb Pipe Listener NOTDaemonImpl");
            usbBulkInPipe.removeUsbPipeListener(dataListener);
            usbBulkInPipe.abortAllSubmissions();
            usbBulkInPipe.close();

            try {
                if (bClaimed == true) {
                    usbInterface.release();
                }
            } catch (Exception e) {
            }

            // The value is that of the last data event: a one-byte payload gives that byte, which
            // is signed, so 0xF0 gives -16. Any other length, or no event at all, gives -1.
            return dataListener.getData();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while finding, claiming or using the pipes gives -1.
            return -1;
        }

    }

    /**
     * Endpoint listener for the IN response from the printerID information.
     */
    class DataListener implements UsbPipeListener {
        /**
         * Starts at -1, so no reply reads as -1.
         */
        int printIDData = -1;

        /**
         * Primarily, this is just an accessor method to obtain data from the response attributes.
         */
        int getData() {
            return this.printIDData;
        }

        /**
         * Handle incoming data event.
         */
        public void dataEventOccurred(UsbPipeDataEvent upde) {
            try {
                // Reset on each event, so only the latest event decides the result.
                this.printIDData = -1;
                byte[] aData = upde.getData();

                if (aData != null) {
                    if (aData.length == 1) {
                        this.printIDData = aData[0];
                    }
                }

                // Wakes getPrinterID, which waits on the same monitor, before its timeout runs
                // out.
                synchronized (objSync) {
                    objSync.notify();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handle an error event on the pipe listener by printing its exception.
         */
        public void errorEventOccurred(UsbPipeErrorEvent ue) {
            try {
                // Errors are only printed; printIDData is not changed and nothing is notified, so
                // the waiting call runs until its timeout.
                UsbException e = ue.getUsbException();
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
