/*
 * Starts the printer test tool: main reads the command line, may ask PrinterIdentifier for a
 * printer name, applies the system look and feel, and then initFrame builds, sizes, centers and
 * shows a PrinterTestFrame. The arguments are positional: a true/false flag, a connection type,
 * then that type's parameters, matching what printUsage prints. A non-empty resolved name is
 * handed to the frame through setPrinterName. Closing the window closes the frame's printer and
 * ends the JVM.
 */
package com.bradalor.javapos.tests.printertest;

import com.bradalor.tools.PrinterIdentifier;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;

import jpos.JposException;

/**
 * <p>Title: PrinterTestApp</p>
 * <p>Description: Printer Test Application</p>
 *
 */
public class PrinterTestApp {

    /**
     * While this stays false, the frame is validated at its preset size instead of being packed to
     * its preferred size.
     */
    boolean packFrame = false;

    //Construct the application
    public PrinterTestApp() {


    }
    //Init the frame
    public void initFrame(final boolean identifyPrinter,String printerName) {
            // The anonymous window listener captures this local, so it must stay effectively
            // final.
            PrinterTestFrame frame = new PrinterTestFrame();
            //Close printer when the frame is closed.
            frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    try {
                        // A JposException from close is swallowed so that System.exit still runs.
                        frame.printer.close();
                    } catch (JposException je) {
                    }
                    System.exit(0);
                }
            });

        // When identifyPrinter is false, setPrinterName is not called at all.
        if (identifyPrinter) {
            frame.setPrinterName(printerName);
        }
            //Validate frames that have preset sizes
            //Pack frames that have useful preferred size info,e.g. from their layout
            if (packFrame) {
                frame.pack();
            }
            else {
                frame.validate();
            }

            //Center the window
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            // getSize returns a copy, so clamping it only affects the position math and does not
            // resize the frame. For example, an 800x600 frame on a 1920x1080 screen is placed at
            // (560, 240). A frame taller or wider than the screen is clamped first, which keeps
            // the offsets from going negative.
            Dimension frameSize = frame.getSize();
            if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
            }
            frame.setLocation( (screenSize.width - frameSize.width) / 2,
                              (screenSize.height - frameSize.height) / 2);
            frame.setVisible(true);
    }

    //Main method
    public static void main(String[] args) {
        System.setProperty("com.sun.media.jai.disableMediaLib", "true");
        String printerName = "";
        try {
            PrinterTestApp app =  new PrinterTestApp();

            try {
                // With no arguments the usage text is printed but startup continues. printerName
                // stays empty, so the frame opens without identification.
                if (args== null || args.length==0) {
                    printUsage();
                }
                else {
                    printerName = app.getPrinterName(args);
                }


            }catch (Exception e){
                // A missing position (ArrayIndexOutOfBoundsException) or a non-numeric parameter
                // (NumberFormatException) in getPrinterName ends up here and exits with status -1.
                printUsage();
                System.exit(-1);
            }

            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // A null or empty name, including the result for an unknown connection type, takes the
            // non-identifying path.
            if (printerName!=null && printerName.length()>0) {
                app.initFrame(true,printerName);
            }
            else {
                app.initFrame(false,printerName);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private String getPrinterName(String[] args) {
        String printerName = "";
        // Boolean.valueOf is true only for "true" in any letter case, so any other first argument,
        // for example "yes", returns the empty name.
        boolean bok = Boolean.valueOf(args[0]).booleanValue();
        if (!bok)
            return printerName;

        PrinterIdentifier pr= new PrinterIdentifier();

        String commtype = args[1].trim();
        if (commtype.equalsIgnoreCase("usb")) {
            // The usb form needs args[2] and args[3]. The second value is narrowed to a byte, so
            // 300 would become 44.
            printerName = pr.getLinuxUSBPrinterName(
                    Integer.parseInt(args[2].trim()),
                    (byte)Integer.parseInt(args[3].trim())
                    );
        }
        else if (commtype.equalsIgnoreCase("serial") || commtype.equalsIgnoreCase("serialrxtx")) {
            // The serial forms read positions 2 through 7, so they need eight arguments in all.
            // Unlike the usb branch, these values are not trimmed.
            String comport = args[2];
            int braudRate = Integer.parseInt(args[3]);
            int datafmt = Integer.parseInt(args[4]);
            int stopbit = Integer.parseInt(args[5]);
            int parity = Integer.parseInt(args[6]);
            int hs = Integer.parseInt(args[7]);

            if (commtype.equalsIgnoreCase("serial"))
                printerName = pr.getSerialPrinterName(comport,braudRate,datafmt,stopbit,parity,hs);
            else
                printerName = pr.getSerialRXTXPrinterName(comport,braudRate,datafmt,stopbit,parity,hs);
        }
        else if (commtype.equalsIgnoreCase("nativeusb")) {
            // The nativeusb form reads nothing beyond the connection type.
            printerName = pr.getNativeUSBPrinterName();
        }
        return printerName;
    }


    private static void printUsage(){
         System.out.println("Usage :: PrinterTestApp <IdentifyPrinterTest (true/false)> <CommType (serial/serialrxtx/usb/nativeusb)> <CommParameters>");
         System.out.println("    -CommParameters :");
         System.out.println("        for usb <UsbDaemonRegistryPort(int) UsbDevicePort(int)>");
         System.out.println("        for serial/serialrxtx <COMPort(String) BaudRate(int) DataBits(int) StopBits(int) Parity(int) FlowControl(int)>");

    }
}
