package com.bradalor.ping;

import com.bradalor.javapos.io.usb.util.UsbShow;
import com.bradalor.javapos.io.usb.util.Utils;

import javax.usb.UsbDevice;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbInterface;
import javax.usb.UsbNotActiveException;
import javax.usb.UsbPipe;

/**
 * Keeps one device's ping interface claimed and its endpoint pipe open with a pending submission,
 * until terminated or restarted.
 */
public class PingRunner implements Runnable {

  // Private variables
  private UsbDevice usbDevice = null;
  private UsbInterface usbInterface = null;
  private UsbEndpoint usbEndpoint = null;
  private UsbPipe usbPipe = null;
  private boolean isRunning = false;
  private boolean bRestart = false;

  /**
   * Up to 500 consecutive failed claim, endpoint or open attempts are allowed before the runner
   * gives up. The loop retries at once, with no delay.
   */
  private static final int RETRY_COUNT = 500;

  public PingRunner(UsbDevice usbDevice, UsbInterface usbInterface) {
    this.usbDevice = usbDevice;
    this.usbInterface = usbInterface;
  }

  public void run() {
    UsbShow.msg1("Starting PingRunner");
    // Loop on this while there's no error
    // This stops the pinging when the interface can no longer be claimed
    // perhaps indicating that the device has been detached
    int retryCount = RETRY_COUNT;
    // After a successful setup, retryCount is reset, so the limit counts only consecutive
    // failures.
    while ((retryCount > 0)) {
      if (!usbInterface.isClaimed()) {
        try {
          // Only claim the interface if it hasn't been claimed yet
          usbInterface.claim();
        }
        catch (UsbNotActiveException unae) {
          UsbShow.msg1("PingRunner: interface inactive");
          retryCount--;
          continue;
        }
        catch (UsbException ue) {
          UsbShow.msg1("PingRunner: Caught UsbException");
          retryCount--;
          continue;
        }
      }

      usbEndpoint = Utils.getPingEndpoint(usbInterface);
      if (usbEndpoint == null) {
        UsbShow.msg1("Something is severely wrong -- Ping Endpoint missing");
        retryCount--;
        continue;
      }
      usbPipe = usbEndpoint.getUsbPipe();
      if (!usbPipe.isOpen()) {
        try {
          usbPipe.open();
        }
        catch (Exception e) {
          retryCount--;
          continue;
        }
      }
      // Setup has succeeded here, so the failure budget is refilled to the full 500.
      retryCount = RETRY_COUNT;

      // a safe read the first time through
      try {
        // Read the size from the endpoint
        int aSize = usbEndpoint.
            getUsbEndpointDescriptor().wMaxPacketSize();
        // The buffer is sized to the endpoint's wMaxPacketSize so one full packet fits. For
        // example, 64 gives a 64-byte buffer.
        byte[] aBuffer = new byte[aSize];
        usbPipe.asyncSubmit(aBuffer);
      }
      catch (Exception e) {
        // likely won't reach this
      }
      // setTermination or setRestart from another thread clears this flag. Each check happens
      // every 100 ms.
      isRunning = true;
      // loop until terminated or restarted
      while (isRunning) {
        try {
          Thread.sleep(100);
        }
        catch (InterruptedException ix) { // exit: fall thru and harvest
          break;
        }
      }
      // Pending submissions are aborted before the pipe closes, and the pipe closes before the
      // interface is released.
      try {
        usbPipe.abortAllSubmissions();
        usbPipe.close();
        usbInterface.release();
      }
      catch (Exception ex) {
        UsbShow.msg("Exception caught restarting ping runner: " +
                    ex.getMessage());
      }
      // On restart the outer loop claims and opens everything again, and it still respects
      // retryCount.
      if (!bRestart) {
        break;
      }
      else {
        continue;
      }
    }

    UsbShow.msg1("Ending PingRunner");

  }

  public UsbDevice getUsbDevice(){
    return this.usbDevice;

  }

  /**
   * Stops the runner for good: the inner loop exits and no restart follows.
   */
  public void setTermination() {
    isRunning = false;
    bRestart = false;
  }

  /**
   * Makes the runner tear down its pipe and interface and then set them up again.
   */
  public void setRestart() {
    isRunning = false;
    bRestart = true;
  }


}
