/*
 * Publishes one RMI server object under a fixed registry name, follows USB attach and detach
 * events, and serves one device proxy at a time to remote clients. main creates the object, binds
 * it, and then calls initialize, which gets the root hub and registers the object as a services
 * listener. main then starts run, which polls standard input until a shutdown command. An attached
 * device with one of two vendor IDs becomes the current device, and connectNewDevice refreshes the
 * device list and reopens a client packet left pending by a detach. open, close and the submit
 * calls all use the single deviceProxy field, while getPrinterID makes a bulk exchange and waits
 * on objSync until DataListener reports the reply.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.DeviceNode;
import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.UsbIO;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.io.usb.util.Utils;
import com.bradalor.ping.PingRunner;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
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
 * RMI implementation for JavaPOSUSB daemon.
 *
 */
public class RMIDaemonImplSimple extends java.rmi.server.UnicastRemoteObject
										implements UsbServicesListener, Runnable, RMIDaemon, RMIParent
{
    // Instance of UsbIO instance is also
	// responsible for obtaining the DeviceNode
	// and initializing that.
	private UsbIO usbio = null;

 	// UsbServices to provide access to the services of the
 	// USB subsystem
	private UsbServices       usbServices = null;

 	// Root device for listner
	private UsbHub            rootUsbHub = null;

 	// Root device for the service to work with
	private DeviceNode	      rootNode = null;
	
	/**
	 * Set true by run; cleared by a shutdown command, by shutDown, or when initialize cannot get
	 * the USB services; run checks it once a second.
	 */
	private boolean bIsRunning = false;
	
	/**
	 * List of String[] device ID arrays, rebuilt by connectNewDevice; findDeviceName casts each
	 * element to String[], and it stays null until the first qualifying attach.
	 */
	private List deviceNames = null;
    /**
     * Last packet passed to open; connectNewDevice reopens it for the same client after the
     * proxy's device was detached and attached again.
     */
    private IOPacket ioPacket = null;
    
	// Only creates the lock object; initialization of the service
	// takes place in initialize().
	public RMIDaemonImplSimple() throws java.rmi.RemoteException, UsbIOException
	{
		// Monitor shared by getPrinterID, which waits on it, and DataListener, which notifies it.
		objSync = new Object();
	}

    /**
     * The only proxy, so at most one device is served at a time; open creates or reuses it, close
     * with a packet drops it, and close(null) keeps it so a reattached device can be reopened.
     */
    private RMIDeviceProxy deviceProxy = null;
    /**
     * Device from the last qualifying attach, or the one found by open; answerPing, getPrinterID
     * and new proxies all use it.
     */
    private UsbDevice usbDevice = null;

   	/**
   	 * Set when the proxy's device is detached; connectNewDevice reopens ioPacket and clears it
   	 * only if that open succeeds, so a failed reopen is retried on the next attach.
   	 */
   	private boolean bHasPendingConnection = false;

    /**
     * True until the first submitOut; reported to clients by initOpen.
     */
    private boolean bInitOpen = true;
	/**
	 * Returns the <code>DeviceNode</code> set up for this service.
	 */
	public DeviceNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * Tries to create a registry on the port first; if that throws, for example because one
	 * already listens there, it falls back to getRegistry, and only a failure of both ends the
	 * process with status -1.
	 */
	public Registry initRegistry(int nPortNum)
	{
		System.out.println("Creating RMIRegisry instance on port :: " + nPortNum);
		Registry objRegistry = null;
					
		try
		{
			objRegistry = java.rmi.registry.LocateRegistry.createRegistry(nPortNum);				
		}
		catch (Exception e)
		{
			objRegistry = null;
		}
		
		try
		{
			// If create was unsuccessful, try to locate previously created registry.
			if (objRegistry == null)
			{
				objRegistry = java.rmi.registry.LocateRegistry.getRegistry(nPortNum);
			}
		}
		catch (Exception exc)
		{
			System.out.println("Unable to locate/create rmiregistry. Daemon will exit...");
			System.exit(-1);
		}
		
		return objRegistry;
	}

	/**
	 * Starts the daemon.
	 * @param arg optional RMI registry port number
	 */
	public static void main(String[] arg)
	{
		// Declared outside the try so the code after it can tell whether construction succeeded.
		RMIDaemonImplSimple rmid = null;
		try
		{
			rmid = new RMIDaemonImplSimple();
			String name = "USBDaemon";
			int nRegPortNum = 1099;
			
			try
			{
				// The first argument selects the port; with no argument a usage line is printed
				// and 1099 stays, and a non-numeric argument falls back to 1099 through the catch.
				if (arg != null && arg.length > 0)
				{
					nRegPortNum = Integer.parseInt(arg[0].trim());				
				}
				else
				{
					System.out.println("Usage :: RMIDaemonImplSimple <RMI Registry Port Number>");
				}
			}
			catch (Exception e)
			{
				nRegPortNum = 1099;
			}
			// Initialize and start the registry and bind the object.
			Registry objRegistry = rmid.initRegistry(nRegPortNum);
			// rebind replaces any object already bound under the same name.
			objRegistry.rebind(name, rmid);
			System.out.println("USBDaemon bound to rmiregistry.");
		}
		catch (Exception e)
		{
			// just print the exception and keep going 
			e.printStackTrace();  
		}
        
        // initialize runs only after binding, so a client can call in before usbServices and
        // rootNode are set.
        if(rmid != null)
        {                
            try
            {
                System.out.println("USBDaemon initializing...");
                rmid.initialize();
                System.out.println("USBDaemon initialized");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            System.out.println("RMIDaemonImpl.main: initialize failed?!");
        }

        // run executes on its own thread and watches standard input for the shutdown command.
        new Thread(rmid).start();
	}

	/**
	 * Set the provided UsbServicesListener as listner for the service
	 * events.
	 * @param usl the UsbServicesListener to add
	 */
	public void setUsbServicesListener(UsbServicesListener usl)
	{
		// Requires usbServices, which is set by initialize.
		usbServices.addUsbServicesListener(usl);
	}

    /**
     * The listener is registered last, so attach events that call connectNewDevice find rootUsbHub
     * and rootNode already set.
     */
    private void initialize() throws SecurityException, UsbException
	{
		// get hold of usb services
		usbServices = UsbHostManager.getUsbServices();
		if (usbServices == null)
		{
			bIsRunning = false;
			throw new UsbException("Unable to initialize usb services.");
		}

		// get usb root hub for listening
		rootUsbHub = usbServices.getRootUsbHub();

		// get usb root hub to work wtih
		rootNode =  new DeviceNode(rootUsbHub);

		// finally set the listner
		setUsbServicesListener(this);
	}

	
	/**
	 * Loops once a second: reads whatever bytes are waiting on standard input and stops on input
	 * starting with shutdown in any letter case; leading spaces prevent a match.
	 */
	public void run()
	{
		bIsRunning = true;
		int count = 0;
		try
		{	
			while (bIsRunning)
			{
				count++;
				Thread.sleep(1000);
	
				// Examine if there is anything at the input. 
				int avail = System.in.available();
	
				// nothing at the input. Continue with server loop.
				if (avail <= 0)
				{
					continue;
				}
				else
				{
					// There is something at the input. Read it.
					byte[] inBytes = new byte[avail];
					// Reads at most the bytes reported as available and decodes them with the
					// platform default charset.
					System.in.read(inBytes);
					String strIn = new String(inBytes);
					
					// If returned string is null continue with server loop.
					if (strIn == null)
					{
						continue;
					}
	
					// got a shutdown input. 
					strIn = strIn.toLowerCase();
					if (strIn.startsWith("shutdown"))
					{
						// print a notice and exit the daemon.
						System.out.println("USBDaemon received " + " a shutdown request");
						bIsRunning = false;
                        break;
					}			
				}
			}
            // Reached only after a shutdown command; shutDown ends the process through
            // System.exit.
            shutDown();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Devices from other vendors are ignored; a matching device replaces usbDevice even while a
	 * proxy serves another device.
	 */
	public void usbDeviceAttached(UsbServicesEvent usev)
	{
		System.out.println("New USBDevice Attached");
        bDevAttaching = true;
		UsbDevice attachedDevice = usev.getUsbDevice();
    	int devVendorID = attachedDevice.getUsbDeviceDescriptor().idVendor();

		if (devVendorID == 0x5D9 || devVendorID == 0x3F0)
        {
            usbDevice = attachedDevice;
       	    connectNewDevice();
    	    bDevAttaching = false;
        }
    }

    /**
     * Sends a ping read, prints the descriptor, and rebuilds rootNode from the root hub so that
     * deviceNames includes the new device. If a detach left a client pending, it then reopens that
     * client's packet. Any exception here is only reported, and the method still announces that it
     * is ready.
     */
    private void connectNewDevice()
    {
        answerPing();

        printDescriptor(usbDevice);            
        rootNode =  new DeviceNode(rootUsbHub);
        deviceNames = rootNode.getUsbDevices();

        String[] deviceID = null;
        try
        {
            deviceID = DeviceNode.getDeviceID(usbDevice);

            if (bHasPendingConnection)
            {
				// A negative handle makes open treat the stored packet as not yet opened, so it
				// takes the full matching path again.
				ioPacket.setDeviceHandle(-1);
                open(ioPacket);
                ioPacket.setReconnected();
                bHasPendingConnection = false;
            }
        }
        catch (Exception ue)
        {
            System.out.println("Unable to get device ID or open proxy.");
        }
        System.out.println("USBDaemon ready for incoming client connections");
    }
	
	
   	/**
   	 * Claims the device's ping interface if needed, opens its endpoint pipe, and queues one
   	 * asynchronous read. If getPingInterface throws, usbInterface stays null and the second try
   	 * catches the resulting failure and prints the message.
   	 */
   	public void answerPing()
   	{
   		int count = 0;
		UsbInterface usbInterface = null;
		try
		{
			usbInterface = Utils.getPingInterface(usbDevice);	
			}
		catch (Exception e)
   		{}
		try
		{
            count++;
			
			if (!usbInterface.isClaimed())
			{
				usbInterface.claim();
			}

			UsbEndpoint usbEndPt = Utils.getPingEndpoint(usbInterface);
			UsbPipe usbPipe = usbEndPt.getUsbPipe();

			if (!usbPipe.isOpen())
			{
				usbPipe.open();
			}
			
 			// The buffer matches the endpoint's maximum packet size; a value of 64 gives a 64-byte
 			// buffer, so one full packet fits.
 			int aSize = usbEndPt.getUsbEndpointDescriptor().wMaxPacketSize();
   			usbPipe.asyncSubmit(new byte[aSize]);
			
		}
		catch (Exception e)
		{
			System.out.println("Connection attempt failed for device");
		}
   	}
   
	/**
	 * Prints each descriptor field in hex; each string lookup has its own try, so an error reading
	 * a string descriptor is printed without stopping the remaining fields.
	 */
	void printDescriptor(UsbDevice usbDevice)
	{
		
       	UsbDeviceDescriptor usbDDesc =
       							usbDevice.getUsbDeviceDescriptor();

        System.out.println("Descriptor Fields");
        System.out.println("bcdUSB:                         0x" +
        		Integer.toHexString(usbDDesc.bcdUSB()));
        System.out.println("bDeviceClass:                   0x" +
        		Integer.toHexString(usbDDesc.bDeviceClass()));
        System.out.println("bDeviceSubClass:                0x" +
        		Integer.toHexString(usbDDesc.bDeviceSubClass()));
        System.out.println("bDeviceProtocol:                0x" +
        		Integer.toHexString(usbDDesc.bDeviceProtocol()));
        System.out.println("bMaxPacketSize0:                0x" +
        		Integer.toHexString(usbDDesc.bMaxPacketSize0()));
        System.out.println("idVendor:                       0x" +
        		Integer.toHexString(usbDDesc.idVendor()));
        System.out.println("idProduct                       0x" +
        		Integer.toHexString(usbDDesc.idProduct()));
        System.out.println("bcdDevice                       0x" +
        		Integer.toHexString(usbDDesc.bcdDevice()));
		try
		{
			System.out.println("iManufacturer                   0x" +
				Integer.toHexString(usbDDesc.iManufacturer()));
			System.out.println("Manufacturer String             "  +
				usbDevice.getManufacturerString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    
        
		try
		{
			System.out.println("iProduct                        0x" +
				Integer.toHexString(usbDDesc.iProduct()));
			System.out.println("Product String                  "  +
				usbDevice.getProductString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}    
        System.out.println("iSerialNumber                   0x" +
        		Integer.toHexString(usbDDesc.iSerialNumber()));
        System.out.println("bNumConfigurations              0x" +
        		Integer.toHexString(usbDDesc.bNumConfigurations()));
	}

    /**
     * Acts only when the detached device belongs to the proxy: it marks the proxy detached, closes
     * it without dropping it, and flags the packet for reopening on the next attach; errors are
     * ignored.
     */
    public void usbDeviceDetached(UsbServicesEvent usev)
    {
        System.out.println("UsbDevice Detached.");
        UsbDevice usbDevice = usev.getUsbDevice();

        if (deviceProxy != null && deviceProxy.isThisDevice(usbDevice))
        {
            try
            {
                deviceProxy.setDeviceDetach(true);
                close(null);
                bHasPendingConnection = true;
            }
            catch (Exception ex) {}
        }
    }

 	/**
	 * Client is shutting down.
	 *
	 *
	 * @exception RemoteException when remote exception occurs.
	 */
	public void clientShutdown() throws java.rmi.RemoteException
	{
	}

    public boolean initOpen()
    {
        return bInitOpen;
    }
    
	/**
	 * Acts only on packets with a negative handle; a packet that already has a handle is left as
	 * it is. A known ID with no proxy creates one. An unknown ID drops an existing proxy, or else
	 * searches the tree by the first ID string and connects the device. A known ID with a proxy
	 * reuses and reopens it. 1 is the only handle this method assigns.
	 */
	public void open(IOPacket iop) throws java.rmi.RemoteException, UsbIOException
	{
		int intHandle = 0;

       	String[] aStrToOpen = iop.getDeviceID();
        String[] sDeviceName = null;
        // Stored before any checks, so a later reattach can reopen the packet.
        ioPacket = iop;

        intHandle = iop.getDeviceHandle();

        // Only a packet without a valid handle is opened
        if (intHandle < 0)
        {
            sDeviceName = findDeviceName(aStrToOpen,deviceNames);

            // The ID matches a connected device but no proxy exists yet
            if (deviceProxy == null && sDeviceName != null)
            {
                System.out.println("new device proxy 3");
                deviceProxy = new RMIDeviceProxy(usbDevice, iop, this,aStrToOpen);
                iop.setDeviceHandle(1);
            }
            else if (sDeviceName == null)
            {
                if (deviceProxy != null)
                {
                    // In this branch the packet is not opened, and its handle stays negative.
                    close(iop);
                }
                else
                {
                    // Needs a non-null ID array with at least one element; a missing device is
                    // reported to the client as UsbIOException.
                    usbDevice = rootNode.findUsbDevice(aStrToOpen[0]);
					// Throw invalid device ID
					if(usbDevice == null)
	                    throw new com.bradalor.javapos.io.usb.UsbIOException("No such device found.");
                    connectNewDevice();
                    System.out.println("new device proxy 4");
                    deviceProxy = new RMIDeviceProxy(usbDevice, iop, this,aStrToOpen);
                    iop.setDeviceHandle(1);
                }
            }
            else
            {
               iop.setDeviceHandle(1);

               deviceProxy.setDevice(usbDevice);
               deviceProxy.setIOPacket(iop);
               deviceProxy.reopen();
            }
        }
    }

    /**
     * Returns the first entry, in list order, that Utils.match accepts, or null if none does or if
     * either argument is null; an empty entry never runs the inner loop, so it is never returned.
     */
    static private String[] findDeviceName(String[] aStrToOpen, List deviceNames)
	{          
        if (aStrToOpen == null || deviceNames == null)
        {
            return null;
        }

        for (Iterator i = deviceNames.iterator(); i.hasNext(); )
       	{
           	String[] sDeviceNames = (String[])i.next();
       		
           	for (int j = 0; j < sDeviceNames.length; j++)
           	{
               	if (Utils.match(aStrToOpen, sDeviceNames))
               	{
                   	return sDeviceNames;
               	}
   			}
        }
		   	
   		return null;
	}

	/**
	 * Close the device.
	 *
	 * @param iop the packet of the device to close; if not null the proxy is dropped.
	 * @exception RemoteException when remote exception occurs
	 * @exception UsbIOException when usb exception occurs
	 */
	public void close(IOPacket iop) throws java.rmi.RemoteException, UsbIOException
	{
        try
        {
            if(deviceProxy != null)
            deviceProxy.close();

            // A non-null packet also drops the proxy, so the next open builds a new one; detach
            // and shutdown pass null to keep it for reopening. Errors are printed and not thrown
            // to the caller.
            if (iop != null)
            {
                deviceProxy = null;
            }

            iop = null;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
	}

	/**
	 * A negative handle means the packet is not open and is turned into a RemoteException; any
	 * other value is returned unchanged.
	 */
	private int getHandle(IOPacket iop) throws java.rmi.RemoteException
	{
		int rv = iop.getDeviceHandle();
		if (rv < 0)
		{
			throw new java.rmi.RemoteException("RMIDaemon: Device not open");
		}
		return rv;
	}

	/**
	 * Submit an in transfer on the device through the open proxy.
	 *
	 * @param iop the packet of the device to submit transfer on.
	 * @exception RemoteException when remote exception occurs
	 * @exception UsbIOException when usb exception occurs
	 */
	public void submitIn(IOPacket iop) throws java.rmi.RemoteException, UsbIOException
	{
        // Does nothing when no proxy is open; the single proxy serves the call whichever packet is
        // passed.
        if(deviceProxy != null && deviceProxy.isOpen())
		deviceProxy.submitIn();
	}

   	public void submitOut(IOPacket iop, byte[] aData) throws java.rmi.RemoteException, UsbIOException
	{
        if(deviceProxy != null && deviceProxy.isOpen())
        deviceProxy.submitOut(aData);

        // Cleared on every call, even when no proxy handled the data.
        bInitOpen = false;
  	}

    /**
     * Set true while usbDeviceAttached handles an event.
     */
    private boolean bDevAttaching = false;

    /**
     * Returns the single proxy whatever IDs are given.
     */
    public RMIDeviceProxy findProxy(String[] aStrToOpen)
    {
        return deviceProxy;
    }

    public PingRunner getPingRunner(UsbDevice usbDevice)
    {
        return null;
    }

    /**
     * Clears the run flag, removes the listener so no further attach events arrive, and closes the
     * proxy before exiting with status 0; an exception before the exit is printed and the method
     * returns.
     */
    public void shutDown()
    {
    	try
    	{
            System.out.println("USBDaemon will try to shutdown...");
    		// Make sure the background server thread knows it is time to stop.
       		bIsRunning = false;


    		// remove the listener
    		if (usbServices != null)
    		{
      			usbServices.removeUsbServicesListener(this);
      		}

            close(null);

    		System.exit(0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    Object objSync = null;

    /**
     * Without a current device, it picks the non-hub device on the given port and claims its ping
     * interface, releasing it at the end. It sends a fixed sequence and then the caller's bytes on
     * the bulk out pipe, each followed by a bulk in read and a bounded wait. The result is the
     * value DataListener last stored; any exception gives -1.
     */
    public int getPrinterID(byte portID, byte[] dataToSend) throws java.rmi.RemoteException
    {
    	System.out.println("GetPrinterID");
    	    try
            {
                boolean bClaimed=false;
				UsbInterface usbInterface = null;
				
				if (usbDevice == null)
				{
					// Search the attached devices for the one on the requested port.
					List lstAttachedDev = rootNode.getNonHubUsbDevices();			

					Iterator devIterator = lstAttachedDev.iterator();
					UsbDevice attachedDev = null;
					boolean bFoundDev = false;
					
					while (devIterator.hasNext())
					{
						attachedDev = (UsbDevice)  devIterator.next(); 
						// The cast to int keeps the sign, so a port byte of 0x81 becomes -127 and
						// can match no port number.
						if (attachedDev.getParentUsbPort().getPortNumber() == ((int) portID))
						{
							bFoundDev = true;
							break;
						}
					}
					
					if (!bFoundDev) return -1;

					usbInterface = Utils.getPingInterface(attachedDev);

					if (usbInterface == null)
					return -1;
					
					usbInterface.claim();
					bClaimed = true;

				}
    			else
				{	
					usbInterface = Utils.getPingInterface(usbDevice);
				}
                UsbEndpoint usbEndPt = Utils.getPingEndpoint(usbInterface);
                UsbPipe usbPipe = usbEndPt.getUsbPipe();

                boolean bPingAnswer = false;
                if (!usbPipe.isOpen())
                {
                	bPingAnswer = true;
                    usbPipe.open();

                    int aSize = usbEndPt.getUsbEndpointDescriptor().wMaxPacketSize();
                    // Mirrors answerPing when the ping pipe was closed; the flag records that this
                    // call opened the pipe, so it closes it afterwards.
                    usbPipe.asyncSubmit(new byte[aSize]);
                }

                UsbUtil.SynchronizedUsbPipe usbBulkOutPipe = new
  	        	             UsbUtil.SynchronizedUsbPipe(Utils.getBulkOutEndpoint(usbInterface).getUsbPipe());
            	 usbBulkOutPipe.open();


                UsbUtil.SynchronizedUsbPipe usbBulkInPipe = new
                             UsbUtil.SynchronizedUsbPipe(Utils.getBulkInEndpoint(usbInterface).getUsbPipe());
                usbBulkInPipe.open();

            	DataListener dataListener = new DataListener();
    	            usbBulkInPipe.addUsbPipeListener(dataListener);

            	   int nDataLength = usbBulkInPipe.getUsbEndpoint().getUsbEndpointDescriptor().wMaxPacketSize();

                // Fixed sequence sent ahead of the caller's data; any reply to it is later
                // overwritten by the events that follow the second send.
                byte[] rtDataToSend = new byte[] {0x10, 0x04, 0x01, 0x10, 0x04, 0x02, 0x10, 0x04, 0x03, 0x10, 0x04, 0x04};

                    UsbIrp usbInIrp = usbBulkInPipe.createUsbIrp();
                    usbInIrp.setData(new byte[nDataLength]);
                    usbInIrp.setLength(nDataLength);
                    usbInIrp.setOffset(0);
                    usbInIrp.setAcceptShortPacket(true);
                    usbInIrp.setUsbException(null);
                    if (usbInIrp.isUsbException())
                    {
                        throw new com.bradalor.javapos.io.usb.UsbIOException("submitIn: usbIrp.isException() true");
                    }
                    usbInIrp.setComplete(false);
                    // The synchronous send blocks until the out transfer finishes; only then is
                    // the in IRP queued and the thread waits for DataListener.
                    usbBulkOutPipe.syncSubmit(rtDataToSend);
                    usbBulkInPipe.asyncSubmit(usbInIrp);
                    try
                    {
                        synchronized(objSync)
                        {
                            // Returns on the listener's notify or after 500 ms, whichever comes
                            // first; the result is read from the listener afterwards, not taken
                            // from the wait.
                            objSync.wait(500);
                        }                        
                    }
                    catch(Exception exc)
                    {
                        exc.printStackTrace();
                    }

                    usbInIrp = usbBulkInPipe.createUsbIrp();
                    usbInIrp.setData(new byte[nDataLength]);
                    usbInIrp.setLength(nDataLength);
                    usbInIrp.setOffset(0);
                    usbInIrp.setAcceptShortPacket(true);
                    usbInIrp.setUsbException(null);
                    if (usbInIrp.isUsbException())
                    {
                        throw new com.bradalor.javapos.io.usb.UsbIOException("submitIn: usbIrp.isException() true");
                    }
                    usbInIrp.setComplete(false);
                    usbBulkOutPipe.syncSubmit(dataToSend);
                    usbBulkInPipe.asyncSubmit(usbInIrp);
                    try
                    {
                        synchronized(objSync)
                        {
                            // The reply to the caller's data gets up to 5000 ms, ten times the
                            // wait for the fixed sequence.
                            objSync.wait(5000);
                        }
                    }
                    catch(Exception exc){}                    
   				
                // A ping pipe that was already open, for example one opened by answerPing, stays
                // open.
                if (bPingAnswer)
                {
                	usbPipe.abortAllSubmissions();
                    usbPipe.close();
                }
                usbBulkOutPipe.abortAllSubmissions();
            	usbBulkOutPipe.close();

                usbBulkInPipe.removeUsbPipeListener(dataListener);
	           	usbBulkInPipe.abortAllSubmissions();
                usbBulkInPipe.close();
				try
				{
					if (bClaimed)
						usbInterface.release();
				}
				catch (Exception e) {}
                System.out.println("Returning PrinterID " + dataListener.getData());
                // For a one-byte reply the value is that byte with its sign, so 0x85 becomes -123;
                // with no reply, or a reply of another length, the result is -1.
                return dataListener.getData();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return -1;
            }
    }    

	/**
	 * Inner class that shares objSync with the enclosing object, so its notify wakes getPrinterID.
	 */
	class DataListener implements UsbPipeListener
	{
        int printIDData = -1;
        int getData()
        {
            return printIDData;
        }

		public void dataEventOccurred(UsbPipeDataEvent upde)
		{
   			try
   			{
                // Reset on every event, so a later multi-byte packet clears an earlier one-byte
                // value: 0x03 gives 3, and a following two-byte packet gives -1.
                printIDData = -1;
				byte[] aData = upde.getData();
                if(aData != null && aData.length == 1)
                {
                    printIDData = aData[0];
                }

                synchronized(objSync)
	            {
                    objSync.notify();
                }
           }
			catch(Exception ex){
				ex.printStackTrace();}
   		}

   		/**
   		 * Errors are only printed and do not notify, so a waiting getPrinterID runs until its
   		 * timeout.
   		 */
   		public void errorEventOccurred(final UsbPipeErrorEvent upee)
   		{
   			try
   			{
        		UsbException ue = upee.getUsbException();
    	        ue.printStackTrace();
    		}
			catch(Exception ex){
				ex.printStackTrace();
			}
   		}
   	}

    /**
     * Always returns null.
     */
    public List query() throws java.rmi.RemoteException
	{
        return null;
	}

}
