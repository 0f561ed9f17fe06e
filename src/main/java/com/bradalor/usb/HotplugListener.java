package com.bradalor.usb;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.jpos.services.posprinter.POSPrinterService;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.usb.UsbDevice;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

/** A simple Java USB Hotplug Listener implementation.
*
*	<EM><STRONG>Prerequisites:</STRONG></EM>
*
*	<OL>
*	<LI>Requires JSR-80 (Java Specification Request &gt; Java core API <i>extension</i> for USB devices).
*
*	</OL>
*/
public class HotplugListener implements UsbServicesListener
{
	private Map devices = new HashMap();

	private TPG7xxPtrCDMICRModel Model;
	private POSPrinterService Service;		
	private String DeviceInfo;
	private DataCapture dc;
	private boolean bWasLost = false;

	public HotplugListener(TPG7xxPtrCDMICRModel Model)
	{
		this.Model = Model;
		try {
			dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
		} catch (Exception ex){ }
	}

	/**
	*	Callback methode that is called any time the USB bus is being plugged with a new device.
	*/
	public void usbDeviceAttached(UsbServicesEvent event)
	{
		UsbDevice device = event.getUsbDevice();
		String deviceInfo = getDeviceInfo(device);

		devices.put(device, deviceInfo);
		event.getUsbServices();
        
		// Only a device whose product string equals the model's DeviceInfo starts recovery; every
		// other device is still stored in the map.
		dc.trace(32, "deviceInfo = " + deviceInfo + "  DeviceInfo = " + Model.DeviceInfo);
		if (deviceInfo.equals(Model.DeviceInfo))
		{
			dc.trace(32, deviceInfo + " added to the bus");
			System.out.println("'" + deviceInfo + "' added to the bus");
			try {
				// The listener waits 7 seconds before any recovery, and this blocks the thread
				// that delivers the USB event.
				Thread.sleep(7000);
			} catch (InterruptedException ie) { }

			// Recovery runs only after this listener has seen a detach of the same device, so the
			// first attach after startup does nothing.
			if (bWasLost)
			{
				bWasLost = false;

				boolean bAttachSuccess = false;
				int retryCount = 0;	
				// The model is reset by disable, release, claim and enable, tried at most 3 times
				// with 5 seconds between failures; after the third failure the loop gives up.
				while (!bAttachSuccess)
				{
					bAttachSuccess = true;
					try {
						Model.setRemovedFromUSB(false);
						dc.trace(32, deviceInfo + "USB recovery - disableHardware");
						Model.disableHardware();
						dc.trace(32, deviceInfo + "USB recovery - releaseResources");
						Model.releaseResources();
						dc.trace(32, deviceInfo + "USB recovery - claimResources");
						Model.claimResources();
						dc.trace(32, deviceInfo + "USB recovery - enableHardware");
						Model.enableHardware();
						
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) { }
				
					} catch (Exception e) {
						dc.trace(32, "USB recovery - : ", new Object[] {e.getMessage()});
						retryCount++;
						if (retryCount < 3)
						{
							try {
								Thread.sleep(5000);
							} catch (InterruptedException ie) { }
							bAttachSuccess = false;

						} else {
							dc.trace(32, "USB recovery - : Failed after 3 retries. :", new Object[] {e.getMessage()});
							System.out.println("USB recovery - : Failed after 3 retries. Try disconnect/reconnect printer power.");
							break;
						}
					}	
				}			
			}
			dc.trace(32, deviceInfo + "USB recovery - exit");
		}
	}

	/**
	*	Callback methode that is called any time the USB bus is being unplugged from a device.
	*/
	public void usbDeviceDetached(UsbServicesEvent event)
	{
		UsbDevice device = event.getUsbDevice();
		// Devices attached before registration were never stored, so the lookup gives null and the
		// null check below skips them.
		String deviceInfo = (String) devices.get(device);

		event.getUsbServices();
		devs.add(deviceInfo);

		// Devices attached before this listener was registered are not in the map
		if (deviceInfo != null && deviceInfo.equals(Model.DeviceInfo)) 
		{			
		     	bWasLost = true;
			dc.trace(32, deviceInfo + " removed from the bus");
			System.out.println("'" + deviceInfo + "' removed from the bus");
			// The model is marked removed so it can see the loss before the device comes back.
			Model.setRemovedFromUSB(true);
		}
	}

	/**
	*	Retrieves basic information from a USB device.
	*/
	private String getDeviceInfo(UsbDevice device)
	{
		try
		{
			// Retrieve device product string
			// This can be used to build user interface messages and/or logging messages
			device.getManufacturerString();
			String product = device.getProductString();
			if (product != null)
			{
				return (product);
			}
		}
		catch (Exception ex)
		{
		}
		// This fallback is also used when reading the product string throws, so several devices
		// can share this name.
		return ("Unknown USB device");
	}

	private ArrayList devs = new ArrayList();
}
