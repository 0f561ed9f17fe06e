package com.bradalor.usb;

import javax.usb.UsbDevice;
import javax.usb.event.UsbDeviceDataEvent;
import javax.usb.event.UsbDeviceErrorEvent;
import javax.usb.event.UsbDeviceEvent;
import javax.usb.event.UsbDeviceListener;

public class MyDeviceImp {
    
    /**
     * Registers a detach listener on the device so this instance can unregister itself when the
     * device goes away.
     */
    MyDeviceImp(UsbDevice ud) {
        /* Store reference to this UsbDevice. */
        this.usbDevice = ud;
        
        /* Register this implementation to remove it from processing when it
         * is detached from USB.
         */
        this.usbDevice.addUsbDeviceListener(this.disconnectListener);
    }
    
    private UsbDevice getUsbDevice() {
        return this.usbDevice;
    }
    
    /**
     * Listener onto 'this' instance concerning the
     * usbDeviceDetached() event.
     */
    public void usbDeviceDetached(UsbDeviceEvent udE) {
        System.out.println("usbDeviceDetached() : hashCode " + this.getUsbDevice().hashCode());
        this.usbDevice.removeUsbDeviceListener(this.disconnectListener);
    }

    /** UsbDevice instance. */
    private UsbDevice usbDevice = null;
    
    /**
     * Listener that handles the disconnect of this device.
     */
    private UsbDeviceListener disconnectListener = new UsbDeviceDisconnectListener();
    
    /**
     * Listener class that is only interested in disconnects concerning
     * the containing instance.
     */
    private class UsbDeviceDisconnectListener implements UsbDeviceListener {
        public void dataEventOccurred(UsbDeviceDataEvent uddE) {
            /*
             * Data events are ignored
             */
        }
        
        public void errorEventOccurred(UsbDeviceErrorEvent udeE) {
            /*
             * Error events are ignored
             */
        }
        
        /**
         * Method that is invoked once the containing
         * instance's device has been detached.
         */
        public void usbDeviceDetached(UsbDeviceEvent udE) {
            MyDeviceImp.this.usbDeviceDetached(udE);
        }
    }
}
