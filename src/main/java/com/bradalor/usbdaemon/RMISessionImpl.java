package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.util.UsbShow;
import com.bradalor.javapos.io.usb.util.Utils;
import com.bradalor.ping.PingRunner;

import java.rmi.RemoteException;

/**
 * RMISession implementation.
 * A unique identifier object that associates an IOPacket with a device ID.
 */
class RMISessionImpl implements RMISession {

    private RMIParent rmip;
    private IOPacket iop;
    private String[] strDeviceID;
    private RMIDeviceProxy rdpxy;
    private PingRunner pingRunner;
    private boolean bDisconnected = false;
    private boolean bReconnected = false;
    private int iHash = 0;    

/**
 * Session constructor.
 * @param rmip - the server object associated with this session
 * @param iop - the io packet associated with this session
 */
  public RMISessionImpl(RMIParent rmip, IOPacket iop) {

    this.iop = iop;
    this.rmip = rmip;
    try {
      strDeviceID = this.iop.getDeviceID();
    } catch (final RemoteException x) {
      // device ID stays unset
    }
    // If getDeviceID threw, strDeviceID is null and the loop below throws; findProxy is trusted to
    // return a proxy, otherwise getPingRunner throws.
    rdpxy = ((RMIParent) this.rmip).findProxy(strDeviceID);
    pingRunner = rdpxy.getPingRunner();

    long lHash = 0;
    // Summing element hash codes makes the result independent of order, consistent with equals
    // when Utils.match is order-insensitive; null entries add nothing.
    for (int i=0; i<strDeviceID.length; i++) {
      if (strDeviceID[i] != null) {
        lHash += strDeviceID[i].hashCode();
      }
    }
    // Keeps the low 32 bits of the sum, e.g. 0x1_0000_0005 becomes 5.
    iHash = (int) (lHash & 0xFFFFFFFFL);
  }
  
/**
 * Get the IOPacket associated with this session.
 * @return the IOPacket associated with this session
 */
  public IOPacket getIOPacket() {
    return iop;
  }

/**
 * Get the PingRunner associated with this session.
 * @return the PingRunner associated with this session
 */
  public PingRunner getPingRunner() {
    return pingRunner;
  }

/**
 * Get the device proxy associated with this session.
 * @return the device proxy associated with this session
 */
  public RMIDeviceProxy getDeviceProxy() {
    return rdpxy;
  }

/**
 * Get the DeviceID associated with this session.
 * @return the DeviceID associated with this session
 */
  public String[] getDeviceID() {
    return strDeviceID;
  }

/**
 *
 * Disconnected signal
 */
    public void disconnected() {
    synchronized(this) {
      UsbShow.msg1("RMISessionImpl.disconnected()");
      
      bDisconnected = true;
      bReconnected = false;

      // References are dropped so getters return null until the session is rebuilt.
      pingRunner = null;
      rdpxy = null;
    }
  }

/**
 *
 * Connected signal, after disconnect
 */
    public void connected() {
    synchronized(this) {
      // A connect only counts as reconnection if a disconnect came first.
      bReconnected = bDisconnected;
      bDisconnected = false;
      
      UsbShow.msg1("RMISessionImpl.connected bReconnected=" + bReconnected +
           " bDisconnected=" + bDisconnected);
    }
  }

/**
 *
 * Is connected value
 * @return boolean 
 */
  public boolean isConnected() {
    boolean retval;
    synchronized(this) {
      UsbShow.msg1("RMISessionImpl.isConnected: !this.bDisconnected=" 
           + ! bDisconnected);
      // Reports false until the reconnection is consumed by isReconnected.
      retval = !(bDisconnected | bReconnected);
    }
    return retval;
  }

/**
 *
 * Indication that the connectivity is recovered.
 * @return boolean 
 */
  public boolean isReconnected() {
    boolean retval = false;
    synchronized(this) {
      retval = bReconnected;
      // Reading clears the flag, so only the first caller sees true.
      bReconnected = false;
      
        UsbShow.msg1("RMISessionImpl.isReconnected: retval=" + retval + 
             " bReconnected=" + bReconnected);
    }
    return retval;
  }

    
/**
 *  match boolean
 * @return boolean 
 * @param deviceID
 */
    private boolean match(String[] deviceID) {
      if (deviceID == null ||
          deviceID.length != strDeviceID.length)  {
        return false;
      }
      else {
        boolean retval = true;  // be optimistic
        for (int i=0; i<strDeviceID.length; i++) {
          // both deviceIDs must contain non null entries
          retval &= (deviceID[i] == null || strDeviceID[i] == null)? false: true;
        }
        // if everything is good, {retval=true} 
        return retval? Utils.match(strDeviceID, deviceID): false;
      }
    }

    
/**
 * Is this session comparison equal.
 *
 * @return boolean 
 * @param o
 */
    public boolean equals(Object o) {
      // Throws ClassCastException for a non-RMISession argument and NullPointerException for null.
      return (match(((RMISession)o).getDeviceID()));
    }

/**
 * Get the Hash code.
 *
 */
    public int hashCode() {
      return iHash;
    }
                
}
