/*
 * Builds the fixed printer description for one model, with a single boolean switching how the
 * first station sends graphics. The three decoder tables are static and built once at class load;
 * their entries match the buffered, RTC and options tables of the controller-758 class entry for
 * entry. create760PrinterData passes its flag to a new EscapeSequences760 and into station 1's
 * StationGraphicsInfo. It then wraps those, new capabilities and a new station array, together
 * with the shared decoders, in a new PrinterData. Callers can build both variants side by side,
 * since only the returned objects differ and the decoders are shared between them.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.models.posprinter.PrinterCapabilities;
import com.bradalor.javapos.models.posprinter.PrinterData;
import com.bradalor.javapos.models.posprinter.StationCapabilities;
import com.bradalor.javapos.models.posprinter.StationData;
import com.bradalor.javapos.models.posprinter.StationDefaultMetrics;
import com.bradalor.javapos.models.posprinter.StationGraphicsInfo;
import com.bradalor.javapos.models.posprinter.StationMetrics;
import com.bradalor.javapos.models.posprinter.StatusBitTest;
import com.bradalor.javapos.models.posprinter.StatusDecoder;

/**
 * A class used to encapsulate (in one class) all QSI data associated with the
 * TPG7xx printer product. This is the data specific to the TPG760 printer.
 */
public class Data760 
{       
    /**
     * Decoding table for information processed by a call the getDeviceStatus() in the 
     * case where buffered status information is to be downloaded from the printer.
     */    
    private static final StatusDecoder gBufferedStatusDecoder = 
        new StatusDecoder
        (
               false, null, null,
                0x030031f0,    
           new StatusBitTest[]
           {
            new StatusBitTest(0x00000020,0,(byte)0x01,(byte)0x01),
            new StatusBitTest(0x00000100,0,(byte)0x02,(byte)0x02),
            new StatusBitTest(0x00000010,0,(byte)0x04,(byte)0x04),
            new StatusBitTest(0x00040000,0,(byte)0x08,(byte)0x08),
            new StatusBitTest(0x00001000,0,(byte)0x20,(byte)0x20),
            new StatusBitTest(0x00002000,0,(byte)0x40,(byte)0x40),
            new StatusBitTest(0x00000040,0,(byte)0x60,(byte)0x00),
            new StatusBitTest(0x00000080,0,(byte)0x60,(byte)0x20),
            new StatusBitTest(0x04000000,0,(byte)0x60,(byte)0x40),
            // Status Bytes 2
            new StatusBitTest(0x01000000,1,(byte)0x01,(byte)0x00),
            new StatusBitTest(0x02000000,1,(byte)0x02,(byte)0x00)
       }
    );
    
    /**
     * Decoding table for information processed by a call the getDeviceStatus() in the 
     * case where downloadable information is to be downloaded from the printer.
     */    
    private static final StatusDecoder gRTCStatusDecoder = 
        new StatusDecoder
        (
               true,
               new byte []{ (byte)0x93, (byte)0x93, (byte)0x93, (byte)0x93, (byte)0x93 },
               new byte []{ (byte)0x12, (byte)0x12, (byte)0x12, (byte)0x12, (byte)0x12 },
               0x03f8fff0,
           new StatusBitTest[]
           {
            new StatusBitTest(0x01000000,0,  (byte) 0x04,(byte) 0x00),
            new StatusBitTest(0x02000000,0,  (byte) 0x04,(byte) 0x00),            
            new StatusBitTest(0x00000100,1,  (byte) 0x04,(byte) 0x04),
            new StatusBitTest(0x00020000,2,  (byte) 0x04,(byte) 0x04),
            new StatusBitTest(0x00040000,2,  (byte) 0x08,(byte) 0x08),
            new StatusBitTest(0x00100000,2,  (byte) 0x20,(byte) 0x20),
            new StatusBitTest(0x00010000,2,  (byte) 0x40,(byte) 0x40),
            new StatusBitTest(0x00000020,3,  (byte) 0x08,(byte) 0x08),
            new StatusBitTest(0x00000010,3,  (byte) 0x40,(byte) 0x40),            
            new StatusBitTest(0x00004000,4,  (byte) 0x04,(byte) 0x00),
            new StatusBitTest(0x00008000,4,  (byte) 0x08,(byte) 0x08),
            new StatusBitTest(0x00001000,4,  (byte) 0x20,(byte) 0x00),
            new StatusBitTest(0x00002000,4,  (byte) 0x40,(byte) 0x00),
            new StatusBitTest(0x00000040,4,  (byte) 0x60,(byte) 0x60),
            new StatusBitTest(0x00000080,4,  (byte) 0x60,(byte) 0x40),
            new StatusBitTest(0x04000000,4,  (byte) 0x60,(byte) 0x20),
        }
    );    

    /**
     * Decoding table for information processed by a call the getDeviceStatus() in the 
     * case where downloadable information is to be downloaded from the printer.
     */    
    private static final StatusDecoder gOptionsDecoder = 
        new StatusDecoder
        (
               true,
               new byte []{ (byte) 0x90 },
               new byte []{ (byte) 0x00 },
               0x00000000,
           new StatusBitTest[]
           {
            new StatusBitTest(0x00000004, 0, (byte) 0x02,(byte) 0x02),
            new StatusBitTest(0x00000008, 0, (byte) 0x08,(byte) 0x08),            
           }
        );    
    /**
     * Create a PrinterData object that is specific to the TPG760.
     * @return  - a new PrinterData object that is specific to the TPG760.
     */
    public static final PrinterData create760PrinterData(boolean bUseColorPOS)
    {
        // A new object is returned on each call. Slot 0 of the station array is null, and slots 1
        // and 2 hold StationData built with 1 and 2. The flag changes only station 1's graphics
        // and the escape-sequence object. When it is true, the first graphics value is 1 instead
        // of 24, and the two-byte {29, -125} replaces {27, 42, 33}. The flag goes in as the eighth
        // argument and its negation as the tenth, so those two are always opposite. Both station
        // capability arrays end in 100. The two trailing values are 500 and 500, where the other
        // model factories pass 150 and 500.
        return new PrinterData
        (
                new PrinterCapabilities
                (
                    3,
                    new int[]{3, 2, 6, 998, 0, 1, 3800},
                    new int [][] 
                    {           
                        new int[]
                        {
                            437, 850, 852, 860, 863, 865, 858, 866, 1252, 862, 0x2e1, 101, 857, 1048, 998, 999
                        },
                    }
                ),
                new EscapeSequences760(bUseColorPOS),
                new StationData[]
                {
                    null,
                    new StationData
                    (
                        1, 
                        new StationCapabilities
                        (
                                0xFDDF,
                                new int[]{15, 0x30, 2, 0x08, 0x08, 0x00, 100}, 
                                new int [][] 
                           {           
                                    new int[]{ 101, 102, 107, 103, 104, 106, 108, 109, 110, 201, 123 },
                                    new int[]{ 0x2c, 0x38  },

                           }
                        ),
                        new StationGraphicsInfo
                        (
                             (bUseColorPOS) ? 1 : 24, 576, (byte) 0x80, 
                             0, 1, 576, 576,     
                             (bUseColorPOS) ? new byte[]{ 29, -125 } : new byte[]{ 27, 42, 33 },
                             new byte[]{ 27, 74, 24 },
                             bUseColorPOS,
                             new byte[] { 26, 10, 5, 2},
                             !bUseColorPOS
                        ),
                        new StationMetrics
                        (
                                new StationDefaultMetrics[]
                                {
                                    // LOWER Y Density
                                    new StationDefaultMetrics // 12x12
                                    (0.12500f, 0.12500f, 0.12500f, 0.12500f, 0.48f,
                                            101, 2, 2, 0x98, 0x90, 0x00, 0x2c, 0x1b, 3, 13, 0x58, 0x15, 
                                            false),
                                    new StationDefaultMetrics // 12x22
                                    (0.12500f, 0.12500f, 0.12500f, 0.12500f, 0.3600f,
                                            101, 8, 8, 0x98, 0x90, 0x00, 0x38, 0x1b, 3, 10, 0x58, 0x15, 
                                            true),
                                    
                                }
                        )              
                    ),
                    new StationData
                    (
                        2, 
                        new StationCapabilities 
                        (
                            8857,
                            new int[]{15, 0x30, 1, 1, 2, 0, 100}, 
                            new int [][] 
                           {           
                                    new int[]{101, 102, 107, 103, 104, 106, 108, 109, 110, 123, 0xcc},
                                    new int[]{66, 80},
                           }
                        ),
                        new StationGraphicsInfo
                        (
                             8, 330, (byte) 0x80, 
                             1, 2, 330, 330,                
                             new byte[]{27, 42, 0},
                             new byte[]{10}
                        ),
                        new StationMetrics
                        (
                                new StationDefaultMetrics[]
                                {
                                    new StationDefaultMetrics // 12x24
                                    (0.35280f, 0.18290f, 0.35280f, 0.18290f, 0.5f,
                                            121, 0, 0, 0, 0, 0x4b, 0x42, 7, 3, 10, 0x64, 0x21, 
                                            false),
                                    new StationDefaultMetrics // 12x32
                                    (0.35280f, 0.15090f, 0.35280f, 0.15090f, 0.42f,
                                            121, 0, 0, 0, 0, 0x4b, 0x50, 7, 3, 10, 0x64, 0x21, 
                                            true),
                                }
                        )
                    ),
                    
                    
                },
                gBufferedStatusDecoder,
                gRTCStatusDecoder,
                gOptionsDecoder,
            (byte) 0x93,
            (byte) 0x12,
            /*RTC UL*/ -25,
            /*RTC LL*/ 14,
            /*DIE VALUE*/ -45,
            500, 500
               );
    }
}
