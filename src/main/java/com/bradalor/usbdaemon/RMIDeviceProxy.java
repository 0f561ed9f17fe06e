package com.bradalor.usbdaemon;

import com.bradalor.javapos.io.usb.IOPacket;
import com.bradalor.javapos.io.usb.UsbIOException;
import com.bradalor.javapos.io.usb.util.Utils;
import com.bradalor.ping.PingRunner;

import java.util.List;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbDisconnectedException;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbInterface;
import javax.usb.UsbIrp;
import javax.usb.UsbNotActiveException;
import javax.usb.UsbNotClaimedException;
import javax.usb.UsbNotOpenException;
import javax.usb.event.UsbPipeDataEvent;
import javax.usb.event.UsbPipeErrorEvent;
import javax.usb.event.UsbPipeListener;
import javax.usb.util.UsbUtil;

/**
 *  The RMIDeviceProxy opens the bulk pipes of a USB device on behalf
 *  of the RMI parent and forwards incoming data and errors to the
 *  associated IOPacket.
 * 
 */

public class RMIDeviceProxy {

  private static final int RETRIES = 100;

  private RMIParent rmiParent = null;

  private UsbDevice usbDevice = null;
  private UsbDeviceDescriptor usbDeviceDescriptor = null;

  private UsbInterface usbInterface = null;

  private UsbUtil.SynchronizedUsbPipe usbBulkInPipe = null;
  private UsbUtil.SynchronizedUsbPipe usbBulkOutPipe = null;

  private int nDataLength = 0;

  private String[] strDeviceID = new String[0];

  private String strUsbPortID = null;

  private String strUsbProdID = null;
  private String strUsbVendID = null;
  private int intUsbProdID = 0;
  private int intUsbVendID = 0;

  private Object oLock = new Object();

  private List ioEventListeners = new Vector();

  private InputUsbPipeListener inputUsbPipeListener = new InputUsbPipeListener();
  private OutputUsbPipeListener outputUsbPipeListener = 
      new OutputUsbPipeListener();

  private IOPacket iop = null;

  private UsbIrp usbInIrp = null;

  private boolean bOpen = false;
  private boolean bDevDetach = false;

  Object objSync = new Object();

  public RMIDeviceProxy(UsbDevice usbDev, IOPacket iop, RMIParent rmip,
      String[] aStrDeviceID) throws UsbIOException {
    this.usbDevice = usbDev;
    this.strDeviceID = aStrDeviceID;
    this.rmiParent = rmip;
    this.iop = iop;

    try {
      // Only the low 16 bits of the product ID are kept, so it compares equal to the masked
      // descriptor value in usbSetup; the vendor ID is not masked and must already lie in 0..65535
      // to match. A non-numeric entry, or an array shorter than three, fails here before any
      // device access.
      intUsbProdID = Integer.parseInt(strDeviceID[1]) & 0x0000FFFF;
      intUsbVendID = Integer.parseInt(strDeviceID[2]);
    }
    // catch NumberFormat exception and re-throw UsbIOExceptions
    catch (final NumberFormatException ne) {
      throw new UsbIOException(
          "Number format exception caught in device proxy");
    }
    // Runs under oLock and leaves the interface claimed and both bulk pipes open with listeners
    // attached, or throws.
    usbSetup();
  }

  public PingRunner getPingRunner() {
    return rmiParent.getPingRunner(usbDevice);
  }

  public void endPingRunner() {
    final PingRunner pr = getPingRunner();
    if (pr != null) {
      pr.setTermination();
    }
  }

  public void restartPingRunner() {
    final PingRunner pr = getPingRunner();
    if (pr != null) {
      pr.setRestart();
    }
  }

  /**
   *  Set the UsbDevice serviced by this proxy and claim its ping interface.
   * 
   *  @param usbDev - UsbDevice to set within proxy
   */

  public void setDevice(UsbDevice usbDev) throws UsbIOException {
    usbDevice = usbDev;
    usbDeviceDescriptor = usbDevice.getUsbDeviceDescriptor();

    // Fails with the same message as usbSetup when the device has no ping interface; the pipes are
    // not rebuilt here.
    usbInterface = Utils.getPingInterface(usbDevice);

    if (usbInterface == null) {
      throw new UsbIOException("openComm: USB Interface unsupported");
    }
    claimInterface();
  }

  /**
   *  Test to see if the UsbDevice passed in matches the UsbDevice that
   * this proxy is servicing.
   * 
   *  @param usbDev - UsbDevice to match against
   */

  public boolean isThisDevice(UsbDevice usbDev) {

    if (usbDev == null) {
      return false;
    }
    if (usbDevice == null) {
      return false;
    }
    // Identity is decided by UsbDevice.equals, not by comparing descriptors or IDs.
    if (usbDev.equals(usbDevice)) {
      return true;
    }
    return false;
  }

  /** 
   * Test to see the DeviceId[] supplied matches the DeviceID[] for this
   * proxy.
   * 
   * @param  strToMatch - String ID to match against
   */

  public boolean isThisId(String[] strToMatch) {
    return Utils.match(strToMatch, strDeviceID);
  }

  /**  
   * Set the IOPacket contained within this object.
   * 
   * @param iop - IOPacket associated with this device.
   */

  public void setIOPacket(IOPacket iop) {
    this.iop = iop;
  }

  private void usbSetup() throws UsbIOException {

    int intTmp = 0;

    synchronized (oLock) {
      usbDeviceDescriptor = usbDevice.getUsbDeviceDescriptor();

      // check product id, throw exception if it has changed
      intTmp = 0x0000FFFF & usbDeviceDescriptor.idProduct();
      if (intTmp != intUsbProdID) {
        throw new UsbIOException("openPort: Product ID " + intTmp
            + "\n\tdoesn't match configured value " + intUsbProdID);
      }
      // check vendor id, throw exception if it has changed
      intTmp = 0x0000FFFF & usbDeviceDescriptor.idVendor();
      if (intTmp != intUsbVendID) {
        throw new UsbIOException("openPort: Vendor ID " + intTmp
            + "\n\tdoesn't match configured value " + intUsbVendID);
      }
      usbInterface = Utils.getPingInterface(usbDevice);

      if (usbInterface == null) {
        throw new UsbIOException("openComm: USB Interface unsupported");
      }
      claimInterface();

      // Get the bulk read endpoint
      this.usbBulkInPipe = new UsbUtil.SynchronizedUsbPipe(Utils
          .getBulkInEndpoint(usbInterface).getUsbPipe());

      // Get the bulk write endpoint
      this.usbBulkOutPipe = new UsbUtil.SynchronizedUsbPipe(Utils
          .getBulkOutEndpoint(usbInterface).getUsbPipe());

      // Listeners are added before openpipes so no event on a freshly opened pipe is missed.
      usbBulkInPipe.addUsbPipeListener(inputUsbPipeListener);
      usbBulkOutPipe.addUsbPipeListener(outputUsbPipeListener);

      // Open the pipes
      openpipes();

    }
  }

  /**
   * This method checks to see if the bulk in/out pipes are opened.
   * If they are not opened, then it will try to open them.
   * A disconnected device is only reported, not rethrown.
   */
  private void openpipes() throws UsbIOException {
    try {
      if (usbBulkInPipe != null) {
        // Get the input data length
        nDataLength = usbBulkInPipe.getUsbEndpoint().getUsbEndpointDescriptor()
            .wMaxPacketSize();
        if (!usbBulkInPipe.isOpen()) {
          usbBulkInPipe.open();
        }
      }
      if ((usbBulkOutPipe != null) && (!usbBulkOutPipe.isOpen())) {
        usbBulkOutPipe.open();
      }
      // Reached only when no exception was thrown, so a disconnect leaves bOpen false and
      // submitIn/submitOut then do nothing.
      bOpen = true;
    } catch (final UsbNotActiveException unae) {
      throw new UsbIOException("UsbNotActiveException opening bulk pipes");
    } catch (final UsbNotClaimedException unce) {
      throw new UsbIOException("UsbNotClaimedException opening bulk pipes");
    } catch (final UsbDisconnectedException ude) {
      // A disconnect is swallowed so construction or reopen still completes; the caller must check
      // isOpen.
      System.out.println("ude in openpipes");
    } catch (final UsbException ue) {
      ue.printStackTrace();
      throw new UsbIOException("UsbException opening bulk pipes");
    }
  }

  /**
   * Reopen the bulk in and out pipes.
   * First close both pipes, then create and open new ones.  Then add the
   * in/out listeners to the new pipes.
   */
  public void reopen() throws UsbIOException {

    // shutdown nulls both pipe fields, so the new pipes below start without the old listeners,
    // which are added again after opening.
    shutdown();

    this.usbBulkInPipe = new UsbUtil.SynchronizedUsbPipe(Utils
        .getBulkInEndpoint(usbInterface).getUsbPipe());

    // Get the bulk write endpoint
    this.usbBulkOutPipe = new UsbUtil.SynchronizedUsbPipe(Utils
        .getBulkOutEndpoint(usbInterface).getUsbPipe());

    // Unlike usbSetup, listeners are attached only after the pipes open.
    openpipes();

    usbBulkInPipe.addUsbPipeListener(inputUsbPipeListener);
    usbBulkOutPipe.addUsbPipeListener(outputUsbPipeListener);
  }

  /**
   * Returns true if the pipes are opened
   */
  public boolean isOpen() {
    return bOpen;
  }

  public void setDeviceDetach(boolean bDetach) {
    this.bDevDetach = bDetach;
  }

  /**
   * Close both pipes and drop the IOPacket.
   * This method does not release the interface.
   */
  public void close() throws UsbIOException {
    // Listeners are removed only if shutdown left the fields set, and shutdown nulls them on
    // success, so removal happens only on paths where shutdown did not finish.
    shutdown();
    if (usbBulkInPipe != null) {
      usbBulkInPipe.removeUsbPipeListener(inputUsbPipeListener);
      usbBulkInPipe = null;
    }

    if (usbBulkOutPipe != null) {
      usbBulkOutPipe.removeUsbPipeListener(outputUsbPipeListener);
      usbBulkOutPipe = null;
    }

    iop = null;
  }

  /**
   *  Get the USB Device that this proxy is servicing. 
   */
  
  public UsbDevice getUsbDevice() {
    return usbDevice;
  }

  /**
   * Shutdown bulk in and out pipes.  
   * This method does not release the interface
   */
  public void shutdown() throws UsbIOException {

    try {
      if ((usbBulkOutPipe != null) && (usbBulkOutPipe.isOpen())) {
        // Abort all submissions
        if (!bDevDetach) {
          usbBulkOutPipe.abortAllSubmissions();
          usbBulkOutPipe.close();
        }
      }

      if ((usbBulkInPipe != null) && (usbBulkInPipe.isOpen())) {
        if (!bDevDetach) {
          usbBulkInPipe.abortAllSubmissions();
          usbBulkInPipe.close();
        }
      }
      bOpen = false;
      // The detach flag is one-shot: it is reset here, so the next shutdown closes pipes normally.
      bDevDetach = false;
      usbBulkInPipe = null;
      usbBulkOutPipe = null;
    } catch (final UsbNotOpenException unoe) {
      throw new UsbIOException("Bulk pipes not open during reopen");
    } catch (final UsbDisconnectedException ude) {
      // device already gone, nothing left to close
    } catch (final UsbException ue) {
      ue.printStackTrace();
      throw new UsbIOException("UsbException caught during reopen");

    }

  }

  public void submitIn() throws UsbIOException {

    // Calls are silently ignored while detached or not open; no exception reaches the caller.
    if (!bDevDetach) {
      if (!bOpen) {
        return;
      }
      if (usbBulkInPipe != null) {
        if (usbBulkInPipe.isOpen()) {

          try {

            usbInIrp = usbBulkInPipe.createUsbIrp();
            // A fresh buffer is used for each request so data handed to dataCallback is not
            // overwritten by the next read.
            usbInIrp.setData(new byte[nDataLength]);
            usbInIrp.setLength(nDataLength);
            usbInIrp.setOffset(0);
            // Short packets are accepted so transfers smaller than nDataLength complete the IRP.
            usbInIrp.setAcceptShortPacket(true);
            usbInIrp.setUsbException(null);

            if (usbInIrp.isUsbException()) {
              throw new UsbIOException("submitIn: usbIrp.isException() true");
            }

            usbInIrp.setComplete(false);

            // Submit the IRP to the pipe asynchronously, so it will
            // return immediately and wait for the data on the input pipe
            // to be available.
            usbBulkInPipe.asyncSubmit(usbInIrp);
          }

          catch (final UsbDisconnectedException ude) {
            // If the device was disconnected, this exception will be raised
            // because the input pipe will be closed.
            System.out.println("submitIn: UsbDisconnectedException");
          } catch (final UsbNotOpenException unoe) {
            throw new UsbIOException("submitIn: UsbNotOpenException: " + unoe);
          } catch (final UsbException ue) {
            throw new UsbIOException("submitIn: UsbException: " + ue);
          }
        }
      }
    }
  }

  public void submitOut(byte[] aData) throws UsbIOException {

    if (!bDevDetach) {
      if (!bOpen) {
        return;
      }
      if (usbBulkOutPipe != null) {
        if (usbBulkOutPipe.isOpen()) {
          if (aData != null) {
            // Empty or null data is skipped with no IRP sent.
            if (aData.length > 0) {
              try {
                UsbIrp usbIrp = usbBulkOutPipe.createUsbIrp();
                if (aData.length > 0) {
                  usbIrp.setData(aData);
                  usbIrp.setLength(aData.length);
                }
                usbIrp.setOffset(0);
                usbIrp.setAcceptShortPacket(true);
                usbIrp.setUsbException(null);

                if (usbIrp.isUsbException()) {
                  throw new UsbIOException(
                      "submitOut: exception set on submitted usbIrp");
                }

                usbIrp.setComplete(false);

                // Synchronized pipe syncSubmit will wait for data to get
                // sent out
                usbBulkOutPipe.syncSubmit(usbIrp);

              } catch (final UsbNotOpenException unoe) {
                throw new UsbIOException(
                    "submitOut: UsbNotOpenException: " + unoe);
              } catch (final UsbDisconnectedException ude) {
                throw new UsbIOException(
                    "submitOut: UsbDisconnectedException: " + ude);
              } catch (final UsbException ue) {
                throw new UsbIOException("submitOut: UsbException: " + ue);
              }
            }
          }
        }
      }
    }
  }

  private void claimInterface() throws UsbIOException {
    if (!usbInterface.isClaimed()) {
      try {
        usbInterface.claim();
      } catch (final UsbNotActiveException unae) {
        throw new UsbIOException(
            "claimInterface: interface inactive" + unae);
      } catch (final UsbException ue) {
        throw new UsbIOException("claimInterface: Caught UsbException" + ue);
      }
    }
  }

  private void releaseInterface() throws UsbIOException {
  }

  /**
   * An inner class to check when data has arrived.
   */
  class InputUsbPipeListener implements UsbPipeListener {
    UsbEndpoint usbEndpoint = null;

    InputUsbPipeListener() {
      this(null);
    }

    InputUsbPipeListener(UsbEndpoint usbEndpoint) {
      this.usbEndpoint = usbEndpoint;
    }

    public void dataEventOccurred(UsbPipeDataEvent upde) {
      // Held under oLock, the same lock as usbSetup, so callbacks cannot run against a half-built
      // pipe set.
      synchronized (oLock) {

        byte[] aData = null;

        try {
          aData = upde.getData();
          if (iop != null) {
            iop.dataCallback(aData);
          }
          try {
            // Resubmitting keeps the read loop going; the wrapped exception is only printed, so a
            // failed resubmit ends reading silently.
            submitIn();
          } catch (final UsbIOException e) {
            throw new UsbIOException("dataEventOccurred. UsbIOException: " + e);
          }
        }
        // catch all exceptions
        catch (final Exception e) {
          e.printStackTrace();
        }
      }
    }

    public void errorEventOccurred(UsbPipeErrorEvent upee) {

      try {
        UsbException ue = upee.getUsbException();

        if (iop != null) {
          iop.errorCallback(ue);
        }
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * An inner class to check when error has happened.
   */
  class OutputUsbPipeListener implements UsbPipeListener {
    public void dataEventOccurred(UsbPipeDataEvent upde) {
    }

    public void errorEventOccurred(UsbPipeErrorEvent upee) {
      UsbException ue = upee.getUsbException();

      try {
        if (iop != null) {
          iop.errorCallback(ue);
        }
      } catch (final Exception e) {
        e.printStackTrace();
      }
    }
  }

}
