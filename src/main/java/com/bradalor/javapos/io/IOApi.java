package com.bradalor.javapos.io;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.io.serial.SerialIOException;
import com.bradalor.javapos.util.ConfigData;

/**
 * Interface which defines the minimum required functionality to support raw
 * input/output operations via some transport medium.
 */
public interface IOApi
{
    /** The COMM method is a Serial connection */
    public static final int COMM_IS_SERIAL = 0;
    /** The COMM method is a USB connection */
    public static final int COMM_IS_USB = 1;
    /** The COMM method is a native USB connection */
    public static final int COMM_IS_USB_NATIVE = 2;
    /** The COMM method is a TCP connection */
    public static final int COMM_IS_TCP = 3;
    /** The COMM method is a RXTX Serial connection */
    public static final int COMM_IS_SERIALRXTX = 4;



    /**
     * Clear the I/O buffers (toss any data from this point forward)
     */
    public void clear();

    /**
     * Close the port.
     */
    public void closePort();

    /**
     * Release any resources held by the interface.
     */
    public void doCleanup();

    /**
     * Retrieve the length of time, in milliseconds, we should wait between
     * sending individual characters.
     *
     * @return the wait time in milliseconds
     */
    public int getInterCharacterWaitTime();

    /**
     * Get current state of the requested signal.
     *
     * @param nSignal
     *        The signal index - one of SIGNAL_CD, SIGNAL_CTS, SIGNAL_DSR,
     *               SIGNAL_DTR, SIGNAL_RI, or SIGNAL_RTS
     *
     * @return true if the signal is active, false otherwise.
     */
    public boolean getSignalState(int nSignal);


    /**
     * Initialize the serial interface, using details from the specified
     * configuration data.
     *
     * @param dc
     *        The DataCapture class to be used for all tracing and error
     *        logging.
     *
     * @param configData
     *        Class containing all configuration information required to
     *        communicate with the device.
     *
     * @throws com.bradalor.javapos.io.serial.SerialIOException
     *         A problem occurred reading or checking information from the
     *         configuration data.
     */
    public void initialize(DataCapture dc, ConfigData configData)
            throws SerialIOException;

    /**
     * Open the Serial port.
     *
     * @throws com.bradalor.javapos.io.serial.SerialIOException
     *         A problem occurred opening the port.
     */
    public void openPort()
            throws SerialIOException;

    /**
     * Attempt to reopen the Serial port.
     *
     * @throws com.bradalor.javapos.io.serial.SerialIOException
     *         A problem occurred reopening the port.
     */
    public void reopenPort()
            throws SerialIOException;

    /**
     * Write the specified array of data to the port.
     *
     * @param aData
     *        The byte array to be written.
     *
     * @throws SerialIOException
     *         Thrown if a problem occurs on the port.
     */
    public void sendOutput(byte[] aData)
            throws SerialIOException;


    /**
     * Attempt to add an event listener to the interface.
     *
     * @param listener
     *        The IOEventListener object to be added to the interface.
     */
    public void addIOEventListener(IOEventListener listener);


    /**
     * Attempt to remove an event listener from the interface.
     *
     * @param listener
     *        The IOEventListener object to be removed from the interface.
     */
    public void removeIOEventListener(IOEventListener listener);

    /**
     * The transport used for this interface connection
     * @return the comm method
     */
    public int getCommMethod();

    /**
     * Should the connection be closed after an image has been transmitted.
     * @param _bClose true = close the port
     */
    public void closeOnImageTransmission(boolean _bClose);

    /**
     * Force the device offline
     */
    public void deviceOffline();

    /**
     * Force the device online
     */
    public void deviceOnline();
}
