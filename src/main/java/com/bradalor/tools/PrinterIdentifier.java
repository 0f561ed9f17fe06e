package com.bradalor.tools;

import com.bradalor.javapos.events.io.IODataEvent;
import com.bradalor.javapos.events.io.IOErrorEvent;
import com.bradalor.javapos.events.io.IOEventListener;
import com.bradalor.javapos.events.io.IOSignalChangeEvent;
import com.bradalor.usb.UsbPort;
import com.bradalor.usbdaemon.RMIDaemon;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * This class identifies a printer using the identity request
 * (GS I 1) issued to the Printer.
 */

public class PrinterIdentifier {
    
    /**
     * Interface types: serial or USB
     */
    public static final int SERIAL     = 1;
    /**
     * Selects the RXTX serial path through SerialCommRXTX.
     */
    public static final int SERIALRXTX = 2;
    public static final int USB        = 3;
    
    
    /**
     * Selects the path that uses UsbPort directly.
     */
    public static final int NATIVEUSB = 4;
    
    
    /**
     * The values for the below String variables will be returned 
     * based on the value returned from the POS Printer
     */
    
    public static final String A756 = "A756";
    public static final String A758 = "A758";
    public static final String A760 = "A760";
    public static final String A776 = "A776";
    public static final String A793 = "A793";
    public static final String A794 = "A794";
    public static final String A795 = "A795";

    
    
    public PrinterIdentifier() {
    }
    
    /**
     * This method will be used to get the Printer Name
     * @param strPortName
     * @param nBaudRate
     * @param nDataBits
     * @param nStopBits
     * @param nParity
     * @param nFlowControl
     * @return String having Printer Name
     * @throws IllegalArgumentException
     */
    public String getSerialPrinterName(String strPortName, int nBaudRate, int nDataBits,int nStopBits,int nParity,int nFlowControl) throws IllegalArgumentException {
        int printerID = 0;
        SerialComm obj = new SerialComm(strPortName,nBaudRate,nDataBits,nStopBits,nParity,nFlowControl);
        printerID = obj.getIdentity();
        return getName(printerID);
    }
    
    /**
     * This method will be used to get the Printer Name
     * @param strPortName
     * @param nBaudRate
     * @param nDataBits
     * @param nStopBits
     * @param nParity
     * @param nFlowControl
     * @return String having Printer Name
     * @throws IllegalArgumentException
     */
    public String getSerialRXTXPrinterName(String strPortName, int nBaudRate, int nDataBits,int nStopBits,int nParity,int nFlowControl) throws IllegalArgumentException {
        int printerID = 0;
        SerialCommRXTX obj = new SerialCommRXTX(strPortName,nBaudRate,nDataBits,nStopBits,nParity,nFlowControl);
        printerID = obj.getIdentity();
        return getName(printerID);
    }
    
    /**
     * This method will be used to get the Printer Name
     * @return String having Printer Name
     */
    public String getNativeUSBPrinterName() {
        NativeUSBComm obj = new NativeUSBComm();
        int printerID = obj.getIdentity();
        return getName(printerID);
    }
    
    /**
     * This method will be used to get the Printer Name
     * @param regPortNum
     * @param portNum
     * @return String having Printer Name
     */
    public String getLinuxUSBPrinterName(int regPortNum,byte portNum) {
        int printerID = 0;
        LinuxUSBComm obj = new LinuxUSBComm();
        printerID = obj.getIdentity(regPortNum, portNum);
        return getName(printerID);
    }

    
    /**
     * This method will be used to get the printer name using the printer id
     * @param printerID
     * @return printer name
     */
    private String getName(int printerID) {
        // Maps the first reply byte to a model. Several IDs share a model; for example, 1, 4, 5
        // and 38 all give A756. Unknown IDs, including -1 on failure, give an empty string.
        switch (printerID) {
        // ID 0 maps to A793, so a reply whose first byte is 0 still names a model.
        case 0 : return A793; 
        case 1 : return A756;
        case 4 : return A756;
        case 5 : return A756;
        case 6 : return A794;
        case 9 : return A758;
        case 11 : return A795;
        case 12 : return A760;
        case 38 : return A756;
        case 40 : return A758;
        case 42 : return A760;
        case 43 : return A776;
        default : return "";
        }        
    }
    
    
    /**
     * This class represents the creation of all objects needed for Serial communication
     *
     */
    class SerialComm implements SerialPortEventListener{
        
        /**
         * Creating the serial port object
         */
        SerialPort serialPort = null;;
        
        /**
         * Creating the InputStream object
         */
        private InputStream input = null;
        
        
        /**
         * Creating the OutputStream object
         */
        private OutputStream output = null;
        
        /**
         * Creating the object for synchronized access
         */
        private Object readObj = new Object();
        
        /**
         * Creating the array byte for storing the content of buffer received from Printer
         */
        private byte[] arrData = null;
        
        /**
         * These defaults are always overwritten by the constructor.
         */
        String strPortName = "COM1";
        int nBaudRate = 115200;
        int nDataBits = SerialPort.DATABITS_8;
        int nStopBits = SerialPort.STOPBITS_1;
        int nParity = SerialPort.PARITY_NONE;
        int nFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
        
        SerialComm(String strPortName,int nBaudRate,int nDataBits,int nStopBits,int nParity,int nFlowControl ) {            
            this.strPortName = strPortName;
            this.nBaudRate = nBaudRate;
            this.nDataBits = nDataBits;
            this.nStopBits = nStopBits;
            this.nParity = nParity;
            this.nFlowControl = nFlowControl;
            
        }
        
        /**
         * This method will be used to get the identity of the printer
         * @return identity as an integer value
         */
        int getIdentity() {
            // Sends GS I 1 and waits at most 2000 ms for the reply. It returns the first reply
            // byte, or -1 if nothing arrived.
            try {
                // Open serial comm
                openSerialComm();            
                // Send request to Printer
                sendIDRequest();            
                // Skipping the wait when data came in early keeps a notify that came before the
                // wait from being lost.
                if (arrData == null) {
                    synchronized (readObj) {
                        readObj.wait(2000);
                    }
                }
                // Close the port
                closePort();
            }catch (Exception e) {
                e.printStackTrace();
            }
            if (arrData != null && arrData.length > 0) {                
                // A byte cast to int is signed, so a reply of 0x80 or above turns into a negative
                // ID and maps to an empty name.
                return (int)arrData[0];                
            }
            return -1;
        }
        
        /**
         * This method opens and configures the serial port
         */
        private void openSerialComm() {
            try {
                CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(strPortName);
                // The second argument is the open timeout in milliseconds.
                serialPort = (SerialPort) portIdentifier.open("PrinterIdentifier", 9900);
                
                serialPort.setSerialPortParams(nBaudRate, nDataBits, nStopBits, nParity);                
                serialPort.setFlowControlMode(nFlowControl);
                // A threshold of 0 lets reads return without waiting for a minimum number of
                // bytes.
                serialPort.enableReceiveThreshold(0);               
                             
                input = serialPort.getInputStream();
                output = serialPort.getOutputStream();
                
                serialPort.addEventListener(this);
                serialPort.notifyOnDataAvailable(true);
                
            } catch (Exception e) {
                e.printStackTrace();
            }      
        }
        
        /**
         * This method sends the identity request to the Printer
         */
        private void sendIDRequest() {
            try {
                byte[] arrSend = new byte[3];
                // The bytes are 0x1D 0x49 0x01, which is GS I 1, the identity request.
                arrSend[0] = 0x1D;
                arrSend[1] = 0x49;
                arrSend[2] = 0x01;
                output.write(arrSend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        /**
         * This method will receive the output and store it in a byte variable
         * @param spe
         */
        public void serialEvent(SerialPortEvent spe) {
            switch (spe.getEventType()) {
                case SerialPortEvent.DATA_AVAILABLE:
                    try {
                        int nData = input.available();                        
                        // Only the bytes available in this one event are kept. A later event
                        // replaces arrData, so a split reply keeps just its last part.
                        arrData = new byte[nData];
                        input.read(arrData);                        
                        synchronized (readObj) {
                            // Wakes getIdentity early. If this comes before the wait starts, the
                            // wait runs the full 2000 ms unless arrData is checked first.
                            readObj.notify();
                        }
                    } catch (IOException ioe) {

                    }
                    break;
            }
        }
        
        /**
         * This method will close the InputStream, OutputStream and the SerialPort object
         */
        private void closePort() {
            // A failed close skips the remaining closes.
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                if (serialPort != null)
                    serialPort.close();
            } catch (Exception e) {
                
            }
        }
        
    }
    
    
    /**
     * This class represents the creation of all objects needed for Serial communication 
     *
     */
    class SerialCommRXTX implements SerialPortEventListener{
        
        /**
         * Creating the serial port object
         */
        SerialPort serialPort = null;
        
        /**
         * Creating the InputStream object
         */
        private InputStream input = null;
        
        
        /**
         * Creating the OutputStream object
         */
        private OutputStream output = null;
        
        
        /**
         * Creating the object for synchronized access
         */
        private Object readObj = new Object();
        
        /**
         * Creating the array byte for storing the content of buffer received from Printer
         */
        private byte[] arrData = null;
        
        String strPortName = "COM1";
        int nBaudRate = 115200;
        int nDataBits = SerialPort.DATABITS_8;
        int nStopBits = SerialPort.STOPBITS_1;
        int nParity = SerialPort.PARITY_NONE;
        int nFlowControl = SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_RTSCTS_OUT;
        
        SerialCommRXTX(String strPortName,int nBaudRate,int nDataBits,int nStopBits,int nParity,int nFlowControl ) {            
            this.strPortName = strPortName;
            this.nBaudRate = nBaudRate;
            this.nDataBits = nDataBits;
            this.nStopBits = nStopBits;
            this.nParity = nParity;
            this.nFlowControl = nFlowControl;
            
        }
        
        /**
         * This method will be used to get the identity of the printer
         * @return identity as an integer value
         */
        int getIdentity() {
            try {
                // Open serial comm
                openSerialComm();            
                // Send request to Printer
                sendIDRequest();            
                if (arrData == null) {
                    synchronized (readObj) {
                        readObj.wait(2000);
                    }
                }
                // Close the port
                closePort();
            }catch (Exception e) {
                e.printStackTrace();
            }
            if (arrData != null && arrData.length > 0) {                
                return (int)arrData[0];                
            }
            return -1;
        }
        
        /**
         * This method opens and configures the serial port
         */
        private void openSerialComm() {
            try {
                CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier(strPortName);
                // The open timeout here is 9800 ms, not 9900 as in SerialComm.
                serialPort = (SerialPort) portIdentifier.open("PrinterIdentifier", 9800);
                
                serialPort.setSerialPortParams(nBaudRate, nDataBits, nStopBits, nParity);                
                serialPort.setFlowControlMode(nFlowControl);
                serialPort.enableReceiveThreshold(0);               
                             
                input = serialPort.getInputStream();
                output = serialPort.getOutputStream();
                
                serialPort.addEventListener(this);
                serialPort.notifyOnDataAvailable(true);
                
            } catch (Exception e) {
                e.printStackTrace();
            }      
        }
        
        /**
         * This method sends the identity request to the Printer
         */
        private void sendIDRequest() {
            try {
                byte[] arrSend = new byte[3];
                arrSend[0] = 0x1D;
                arrSend[1] = 0x49;
                arrSend[2] = 0x01;
                output.write(arrSend);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        
        /**
         * This method will receive the output and store it in a byte variable
         * @param spe
         */
        public void serialEvent(SerialPortEvent spe) {
            switch (spe.getEventType()) {
                case SerialPortEvent.DATA_AVAILABLE:
                    try {
                        int nData = input.available();                        
                        // As in SerialComm, each event replaces arrData with only the bytes
                        // available at that moment.
                        arrData = new byte[nData];
                        input.read(arrData);                        
                        synchronized (readObj) {
                            readObj.notify();
                        }
                    } catch (IOException ioe) {

                    }
                    break;
            }
        }
        
        /**
         * This method will close the InputStream, OutputStream and the SerialPort object
         */
        private void closePort() {           
            try {
                if (input != null)
                    input.close();
                if (output != null)
                    output.close();
                if (serialPort != null)
                    serialPort.close();
            } catch (Exception e) {
                
            }           
        }
        
    }
    
    
    /**
     * This class represents the creation of all objects needed for USB communication 
     *
     */
    class NativeUSBComm implements IOEventListener{
        
        /**
         * Creating the UsbPort object
         */
        UsbPort portObj = null;
        
        /**
         * Creating the array byte for storing the content of buffer received from Printer
         */
        byte arrData[] = null;
        
        /**
         * Creating the object for synchronized access
         */
        Object readObj = new Object();
        
        /**
         * This method will be used to get the identity of the printer
         * @return identity as an integer value
         */
        int getIdentity() {
            // The listener must be registered before the request is sent, or the reply could be
            // missed. Cleanup comes after the wait inside sendIDRequest.
            try {
                portObj = new UsbPort();
                // Initialized with null arguments before the port is opened.
                portObj.initialize(null,null);
                portObj.openPort();
                portObj.addIOEventListener(this);
                // Send ID Request
                sendIDRequest();
                portObj.doCleanup();
                portObj.closePort();
                portObj = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (arrData != null && arrData.length > 0) {
                return (int)arrData[0];
            }
            return -1;
        }
        
        /**
         * This method sends the identity request to the Printer
         * and waits for the reply
         */
        private void sendIDRequest() {
            try {
                byte[] arrSend = new byte[3];
                arrSend[0] = 0x1D;
                arrSend[1] = 0x49;
                arrSend[2] = 0x01;
                portObj.sendOutput(arrSend);
                // Waits at most 2000 ms. If the reply arrives first, arrData is already set and
                // the wait is skipped.
                if (arrData == null) {
                    synchronized (readObj) {
                        readObj.wait(2000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        
        public void ioDataReceived(IODataEvent iode) {
            try {
                // Keeps the whole data buffer from the event. Only its first byte is used as the
                // ID.
                arrData = iode.getData();                
                synchronized (readObj) {
                    readObj.notify();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void ioErrorOccurred(IOErrorEvent ioee) {
            
        }

        public void ioSignalChanged(IOSignalChangeEvent iosce) {
            
        }
        
        
    }
    
    
    
    /**
     * This class queries the printer identity through the USB daemon over RMI
     */
    class LinuxUSBComm {        
        /**
         * Looks up "USBDaemon" in the registry on the given port and sends it the GS I 1 request
         * for portNum. Any failure returns -1.
         */
        int getIdentity(int nRegPort, byte portNum) {
            Registry objRegistry;
            try {
                objRegistry = LocateRegistry.getRegistry(nRegPort);
                RMIDaemon rmiDaemon = (RMIDaemon) objRegistry.lookup("USBDaemon");   
                
                byte[] arrSend = new byte[3];
                arrSend[0] = 0x1D;
                arrSend[1] = 0x49;
                arrSend[2] = 0x01;
                int printerID = rmiDaemon.getPrinterID(portNum,arrSend);
                return printerID;
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
    
    
    /**
     * Does nothing.
     */
    public static void main(String[] args) {
    }
    
    
    
}
