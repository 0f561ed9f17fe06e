/*
 * Holds the fixed printer description for the controller ID this class covers, as static data
 * served by one factory method. The buffered, RTC and options decoder tables are built once at
 * class load and shared by every PrinterData that create758PrinterData returns. Each call builds a
 * new capabilities object, a new EscapeSequences758 and a new station array around them. Compared
 * with the decoders beside it in this package, the buffered table has no entry for flag
 * 0x00010000. The RTC table tests 0x00100000 at offset 2 with 0x20 and moves 0x00010000 to 0x40
 * there. In both tables, three entries share byte mask 0x60 and differ only in value: 0x00, 0x20
 * or 0x40.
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
 * TPG7xx printer product. This is the data specific to the TPG7xx printer
 * with the controller ID that is reserved for the TPG758 printer.
 */
public class Data758 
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
            new StatusBitTest(0x01000000,0,  (byte)0x04,(byte)0x00),
            new StatusBitTest(0x02000000,0,  (byte)0x04,(byte)0x00),            
            new StatusBitTest(0x00000100,1,  (byte)0x04,(byte)0x04),
            new StatusBitTest(0x00020000,2,  (byte)0x04,(byte)0x04),
            new StatusBitTest(0x00040000,2,  (byte)0x08,(byte)0x08),
            new StatusBitTest(0x00100000,2,  (byte)0x20,(byte)0x20),
            new StatusBitTest(0x00010000,2,  (byte)0x40,(byte)0x40),
            new StatusBitTest(0x00000020,3,  (byte)0x08,(byte)0x08),
            new StatusBitTest(0x00000010,3,  (byte)0x40,(byte)0x40),            
            new StatusBitTest(0x00004000,4,  (byte)0x04,(byte)0x00),
            new StatusBitTest(0x00008000,4,  (byte)0x08,(byte)0x08),
            new StatusBitTest(0x00001000,4,  (byte)0x20,(byte)0x00),
            new StatusBitTest(0x00002000,4,  (byte)0x40,(byte)0x00),
            new StatusBitTest(0x00000040,4,  (byte)0x60,(byte)0x60),
            new StatusBitTest(0x00000080,4,  (byte)0x60,(byte)0x40),
            new StatusBitTest(0x04000000,4,  (byte)0x60,(byte)0x20),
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
            new StatusBitTest(0x00000004,0,  (byte) 0x02,(byte) 0x02),
            new StatusBitTest(0x00000008,0,  (byte) 0x08,(byte) 0x08),            
           }
        );    
    /**
     * Create a PrinterData object that is specific to the TPG758.
     * @return  - a new PrinterData object that is specific to the TPG758.
     */
    public static final PrinterData create758PrinterData()
    {
        // A new PrinterData comes back on each call, but it is wired to the three static decoders,
        // so changes to them reach every caller. Slot 0 of the station array is null, and slots 1
        // and 2 carry StationData built with 1 and 2, so the index equals that first argument.
        // Station 1 uses the longer StationGraphicsInfo constructor, with three extra arguments
        // (false, a two-byte array and true) that station 2 leaves out. Its capabilities array has
        // seven entries ending in -1, where station 2's has six. The bytes after the decoders,
        // 0x93 and 0x12, repeat the values that fill the RTC decoder's five-byte arrays.
        return new PrinterData
        (
                new PrinterCapabilities
                (
                        3,
                       new int[]{3, 2, 6, 998, 0, 1, 3800},
                       new int [][] 
                  {           
                            new int[]{437, 850, 852, 860, 863, 865, 858, 866, 1252, 862, 101, 998, 999},
                  }
                ),
                new EscapeSequences758(),
                new StationData[]
                {
                    null,
                    new StationData
                    (
                        1, 
                        new StationCapabilities
                        (
                                0xb9df,
                                new int[]{15, 0x30, 2, 0x08, 0x08, 0x00, -1}, 
                                new int [][] 
                           {           
                                    new int[]{101, 102, 107, 103, 104, 106, 108, 109, 110, 201, 123},
                                    new int[]{0x2c, 0x38},
                           }
                        ),
                        new StationGraphicsInfo
                        (
                             24, 576, (byte) 0x80, 
                             0, 1, 576, 576,                
                             new byte[]{27, 42, 33},
                             new byte[]{27,74, 24},
                             false,
                             new byte[]{0x16, 0x05},
                             true
                        ),
                        new StationMetrics
                        (
                                new StationDefaultMetrics[]
                                {
                                    // LOWER Y Density
                                    new StationDefaultMetrics // 12x12
                                    (0.12500f, 0.12500f, 0.12500f, 0.12500f, 0.48f,
                                            104, 2, 2, 0x98, 0x90, 0x00, 0x2c, 0x18, 3, 13, 0x58, 0x15, 
                                            false),
                                    new StationDefaultMetrics // 12x22
                                    (0.12500f, 0.12500f, 0.12500f, 0.12500f, 0.3600f,
                                            104, 8, 8, 0x98, 0x90, 0x00, 0x38, 0x18, 3, 10, 0x58, 0x15, 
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
                            new int[]{15, 0x30, 1, 1, 2, 0}, 
                            new int [][] 
                           {           
                                    new int[]{101, 102, 107, 103, 104, 106, 108, 109, 110, 123},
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
                                            121, 0, 0, 0, 0, 0x4b, 0x42, 7, 3, 10, 0x64, 0x15, 
                                            false),
                                    new StationDefaultMetrics // 12x32
                                    (0.35280f, 0.15090f, 0.35280f, 0.15090f, 0.42f,
                                            121, 0, 0, 0, 0, 0x4b, 0x50, 7, 3, 10, 0x64, 0x15, 
                                            true),
                                }
                        )
                    ),
                    
                    
                },
                gBufferedStatusDecoder,
                gRTCStatusDecoder,
                gOptionsDecoder,
                (byte)0x93,
                (byte)0x12,
                /*RTC UL*/-25,
                /*RTC LL*/14,
                /*DIE VALUE*/-45,
                150, 500
                
               );
    }
}
