/*
 * Holds one printer model's fixed description as static data and hands it out through a single
 * factory method. Three decoder tables are built once when the class loads, and they are the only
 * state the class keeps. create756PrinterData builds a new capabilities object, a new
 * EscapeSequences756 and a new station array on each call, and passes the shared decoders in
 * alongside them. The buffered decoder gets false and no byte arrays. The RTC and options decoders
 * get true plus two equal-length byte arrays of five and one bytes. Every byte offset in a table
 * stays inside its arrays: 0–1 for buffered, 0–4 for RTC, and 0 for options.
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
 * TPG7xx printer product. This is the data specific to the TPG756 printer.
 */
public class Data756 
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
            new StatusBitTest(0x00010000,0,(byte)0x80,(byte)0x80),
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
                new byte []{ (byte)0x93, (byte)0x93, (byte)0x93,(byte) 0x93, (byte)0x93 },
                new byte []{ (byte)0x12, (byte)0x12, (byte)0x12,(byte) 0x12, (byte)0x12 },
                0x03f8fff0,
           new StatusBitTest[]
           {
            new StatusBitTest(0x01000000,0,  (byte) 0x04,(byte) 0x00),
            new StatusBitTest(0x02000000,0,  (byte) 0x04,(byte) 0x00),            
            new StatusBitTest(0x00000100,1,  (byte) 0x04,(byte) 0x04),
            new StatusBitTest(0x00020000,2,  (byte) 0x04,(byte) 0x04),
            new StatusBitTest(0x00040000,2,  (byte) 0x08,(byte) 0x08),
            new StatusBitTest(0x00010000,2,  (byte) 0x20,(byte) 0x20),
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
            new StatusBitTest(0x00000004,0,  (byte) 0x02,(byte) 0x02),
            new StatusBitTest(0x00000008,0,  (byte) 0x08,(byte) 0x08),            
           }
        );    
    /**
     * Create a PrinterData object that is specific to the TPG756.
     * @return  - a new PrinterData object that is specific to the TPG756.
     */
    public static final PrinterData create756PrinterData()
    {
        // Each call returns a new object, but the three decoders passed near the end are the same
        // static instances every time, so nothing that receives them should change them. The
        // station array's slot 0 is null, and slots 1 and 2 hold StationData whose first argument
        // is 1 and 2, so the index matches that argument and index 0 has no station. Each station
        // has two StationDefaultMetrics entries, the first built with false and the second with
        // true as its last argument. The two bytes after the decoders are 0x93 and 0x12, the same
        // values that fill the RTC decoder's five-byte arrays.
        return new PrinterData
        (
                new PrinterCapabilities
                (
                        0x80000001,
                       new int[]{3, 2, 4, 998, 0, 1, 3800},
                       new int [][] 
                  {           
                            new int[]{437, 850, 101, 998},
                  }
                ),
                new EscapeSequences756(),
                new StationData[]
                {
                    null,
                    new StationData
                    (
                        1, 
                        new StationCapabilities
                        (
                                0xA1D8,
                                new int[]{15, 0x30, 0, 2, 2, 0}, 
                                new int [][]
                           {           
                                    new int[]
                                    {
                                        101, 102, 107, 103, 104, 106, 108, 110, 123
                                    },
                                    new int[]{0x2c, 0x38},
                           }
                        ),
                        new StationGraphicsInfo
                        (
                             24, 448, (byte) 0x80, 
                             0, 1, 448, 448,                
                             new byte[]{27, 42, 33},
                             new byte[]{27,74, 8}
                        ),
                        new StationMetrics
                        (
                                new StationDefaultMetrics[]
                                {
                                    // LOWER Y Density
                                    new StationDefaultMetrics // 12x12
                                    (0.16667f, 0.16667f, 0.16667f, 0.16667f, 0.50f,
                                            110, 4, 4, 102, 0x8a, 0x00, 0x2c, 0x12, 3, 10, 0x58, 0x15, 
                                            false),
                                    new StationDefaultMetrics // 12x22
                                    (0.16670f, 0.16670f, 0.16670f, 0.16670f, 0.3929f,
                                            110, 0, 0, 0x98, 0x90, 0x00, 0x38, 0x12, 3, 8, 0x58, 0x15, 
                                            true),
                                    
                                }
                        )              
                    ),
                    new StationData
                    (
                        2, 
                        new StationCapabilities 
                        (
                            0x290, 
                            new int[]{15, 0x30, 0, 1, 2, 0}, 
                            new int [][] 
                           {           
                                    new int[]{101, 102, 107, 103, 104, 106, 108, 110, 123},
                                    new int[]{66, 80},
                           }
                        ),
                        new StationGraphicsInfo
                        (
                             7, 330, (byte) 0x40, 
                             1, 2, 330, 330,                
                             new byte[]{27, 42, 1},
                             new byte[]{0x0a}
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
                                    (0.35280f, 0.15090f, 0.35280f, 0.18290f, 0.5f,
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
