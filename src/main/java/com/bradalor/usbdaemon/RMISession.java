/*
 * Declares a session's accessors for its I/O packet, ping runner, device proxy and device ID, plus
 * callbacks that report disconnects and connects and queries for the resulting connection state.
 */
package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.ping.PingRunner;

interface RMISession {
    public IOPacket       getIOPacket();
    public PingRunner     getPingRunner();
    public RMIDeviceProxy getDeviceProxy();
    public String[]       getDeviceID();
    public void           disconnected();
    public void           connected();
    public boolean        isConnected();
    public boolean        isReconnected();
}
