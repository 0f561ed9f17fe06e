/*
 * Builds the fixed configuration for the 776 model as a PrinterData, combining printer-wide
 * capabilities, an EscapeSequences776 instance, two print stations and three status decoders. The
 * decoders are static and created once when the class loads, so every PrinterData the factory
 * returns shares the same three decoder instances, while the capability, station and metrics
 * objects are new on each call. The bUseColorPOS flag is handed to EscapeSequences776 and also
 * selects between two graphics setups for station 1.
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

public class Data776 {
    /**
     * Unlike the two decoders below, this one gets false and null for both byte arrays, and its
     * tests use only 0 and 1 as their second argument.
     */
    private static final StatusDecoder gBufferedStatusDecoder = new StatusDecoder(false, null, null, 50344432, new StatusBitTest[]{new StatusBitTest(32, 0, (byte)1, (byte)1), new StatusBitTest(256, 0, (byte)2, (byte)2), new StatusBitTest(16, 0, (byte)4, (byte)4), new StatusBitTest(262144, 0, (byte)8, (byte)8), new StatusBitTest(4096, 0, (byte)32, (byte)32), new StatusBitTest(8192, 0, (byte)64, (byte)64), new StatusBitTest(64, 0, (byte)96, (byte)0), new StatusBitTest(128, 0, (byte)96, (byte)32), new StatusBitTest(67108864, 0, (byte)96, (byte)64), new StatusBitTest(16777216, 1, (byte)1, (byte)0), new StatusBitTest(33554432, 1, (byte)2, (byte)0)});
    /**
     * Each of its two byte arrays has five entries, and the second arguments of its sixteen tests
     * run from 0 to 4, one value per entry; the repeated bytes are the same two values passed to
     * PrinterData near the end of the factory.
     */
    private static final StatusDecoder gRTCStatusDecoder = new StatusDecoder(true, new byte[]{-109, -109, -109, -109, -109}, new byte[]{18, 18, 18, 18, 18}, 66650096, new StatusBitTest[]{new StatusBitTest(16777216, 0, (byte)4, (byte)0), new StatusBitTest(33554432, 0, (byte)4, (byte)0), new StatusBitTest(256, 1, (byte)4, (byte)4), new StatusBitTest(131072, 2, (byte)4, (byte)4), new StatusBitTest(262144, 2, (byte)8, (byte)8), new StatusBitTest(1048576, 2, (byte)32, (byte)32), new StatusBitTest(65536, 2, (byte)64, (byte)64), new StatusBitTest(32, 3, (byte)8, (byte)8), new StatusBitTest(16, 3, (byte)64, (byte)64), new StatusBitTest(16384, 4, (byte)4, (byte)0), new StatusBitTest(32768, 4, (byte)8, (byte)8), new StatusBitTest(4096, 4, (byte)32, (byte)0), new StatusBitTest(8192, 4, (byte)64, (byte)0), new StatusBitTest(64, 4, (byte)96, (byte)96), new StatusBitTest(128, 4, (byte)96, (byte)64), new StatusBitTest(67108864, 4, (byte)96, (byte)32)});
    /**
     * Uses one-entry byte arrays, so both tests take 0 as their second argument, and the int
     * before the tests is 0 where the other two decoders pass a nonzero value.
     */
    private static final StatusDecoder gOptionsDecoder = new StatusDecoder(true, new byte[]{-112}, new byte[]{0}, 0, new StatusBitTest[]{new StatusBitTest(4, 0, (byte)2, (byte)2), new StatusBitTest(8, 0, (byte)8, (byte)8)});

    /**
     * The station array is indexed by station number: slot 0 is null, and slots 1 and 2 hold the
     * StationData built for numbers 1 and 2.
     */
    public static final PrinterData create776PrinterData(boolean bUseColorPOS) {
        // With bUseColorPOS true, station 1 gets 1 instead of 24 as its first graphics value, the
        // two-byte sequence instead of the three-byte one, and flags true then false; with false
        // the flags come out false then true. Each station's two default metrics entries carry the
        // values of that station's second capability list (44 and 56 for station 1, 42 and 51 for
        // station 2) and end with false then true. This model passes -25, 14, -45, 150 and 500 as
        // the five trailing ints, where the other Data classes pass zeros.
        return new PrinterData(new PrinterCapabilities(3, new int[]{3, 2, 6, 998, 0, 1, 3800}, new int[][]{{437, 850, 852, 860, 863, 865, 858, 866, 1252, 862, 737, 101, 857, 1251, 1255, 1048, 998, 999}}), new EscapeSequences776(bUseColorPOS), new StationData[]{null, new StationData(1, new StationCapabilities(64991, new int[]{15, 48, 2, 8, 8, 0, 100}, new int[][]{{101, 102, 107, 103, 104, 106, 108, 109, 110, 201, 123, 204, 120, 131, 132, 133, 134}, {44, 56}}), new StationGraphicsInfo(bUseColorPOS ? 1 : 24, 576, (byte)128, 0, 1, 576, 576, bUseColorPOS ? new byte[]{29, -125} : new byte[]{27, 42, 33}, new byte[]{27, 74, 24}, bUseColorPOS, new byte[]{26, 10, 5, 2}, !bUseColorPOS), new StationMetrics(new StationDefaultMetrics[]{new StationDefaultMetrics(0.125F, 0.125F, 0.125F, 0.125F, 0.48F, 101, 2, 2, 152, 144, 0, 44, 27, 3, 13, 88, 21, false), new StationDefaultMetrics(0.125F, 0.125F, 0.125F, 0.125F, 0.36F, 101, 8, 8, 152, 144, 0, 56, 27, 3, 10, 88, 21, true)})), new StationData(2, new StationCapabilities(8857, new int[]{15, 48, 1, 1, 2, 0, 100}, new int[][]{{101, 102, 107, 103, 104, 106, 108, 109, 110, 123}, {42, 51}}), new StationGraphicsInfo(8, 210, (byte)128, 1, 2, 484, 484, new byte[]{27, 42, 0}, new byte[]{10}), new StationMetrics(new StationDefaultMetrics[]{new StationDefaultMetrics(0.3528F, 0.1829F, 0.3528F, 0.1829F, 0.5F, 121, 0, 0, 0, 0, 35, 42, 7, 3, 10, 100, 21, false), new StationDefaultMetrics(0.3528F, 0.1509F, 0.3528F, 0.1509F, 0.42F, 121, 0, 0, 0, 0, 75, 51, 7, 3, 10, 100, 21, true)}))}, gBufferedStatusDecoder, gRTCStatusDecoder, gOptionsDecoder, (byte)-109, (byte)18, -25, 14, -45, 150, 500);
    }
}
