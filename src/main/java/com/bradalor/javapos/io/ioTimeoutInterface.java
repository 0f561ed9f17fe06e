package com.bradalor.javapos.io;

import com.bradalor.javapos.io.serial.SerialIOException;

/**
 * Interface which defines a common handler to be called if a read attempt times out on input from the device
 * for individual I/O interface code
 */
public interface ioTimeoutInterface {
    /**
     * Handle a timeout that occurred on a read from the device
     */
    public void handleTimeout() throws SerialIOException;
}
