/*
 * Assembles the fixed PrinterData for the 793 model from printer capabilities, an
 * EscapeSequences793 instance, a single print station and three status decoders. The decoders are
 * static and created once at class load, so each call to the factory returns a new PrinterData
 * that shares the same decoder instances.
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

public class Data793 {
    /**
     * Gets false and null byte arrays like the other buffered decoders, and its tests use only 0
     * and 1 as their second argument.
     */
    private static final StatusDecoder gBufferedStatusDecoder = new StatusDecoder(false, null, null, 50659632, new StatusBitTest[]{new StatusBitTest(256, 0, (byte)2, (byte)2), new StatusBitTest(16, 0, (byte)4, (byte)4), new StatusBitTest(262144, 0, (byte)8, (byte)8), new StatusBitTest(65536, 0, (byte)32, (byte)32), new StatusBitTest(65536, 0, (byte)64, (byte)64), new StatusBitTest(16777216, 1, (byte)1, (byte)0), new StatusBitTest(33554432, 1, (byte)2, (byte)0)});
    /**
     * Both byte arrays have four entries, and the second arguments of its seven tests run from 0
     * to 3, one value per entry.
     */
    private static final StatusDecoder gRTCStatusDecoder = new StatusDecoder(true, new byte[]{-109, -109, -109, -109}, new byte[]{18, 18, 18, 18}, 66650096, new StatusBitTest[]{new StatusBitTest(16777216, 0, (byte)4, (byte)0), new StatusBitTest(256, 1, (byte)4, (byte)4), new StatusBitTest(131072, 2, (byte)4, (byte)4), new StatusBitTest(262144, 2, (byte)8, (byte)8), new StatusBitTest(65536, 2, (byte)32, (byte)32), new StatusBitTest(32, 3, (byte)8, (byte)8), new StatusBitTest(16, 3, (byte)64, (byte)64)});
    /**
     * Identical to the options decoder of the 794, 795 and 798 classes: one-entry arrays and a
     * single test.
     */
    private static final StatusDecoder gOptionsDecoder = new StatusDecoder(true, new byte[]{-112}, new byte[]{0}, 0, new StatusBitTest[]{new StatusBitTest(4, 0, (byte)2, (byte)2)});

    /**
     * Takes no arguments, so every call yields the same configuration.
     */
    public static final PrinterData create793PrinterData() {
        // Only slot 1 holds a station; slots 0 and 2 are null, so reading station 2 from this data
        // gives null. Station 1 graphics use width 448 where the other models use 576, its
        // capability int array has six entries rather than seven, and the five trailing ints are
        // all 0. The two default metrics entries carry 44 and 56, the values of the second
        // capability list, and differ in their last flag, false then true.
        return new PrinterData(new PrinterCapabilities(-2147483647, new int[]{3, 2, 4, 998, 0, 1, 3800}, new int[][]{{437, 850, 101, 998}}), new EscapeSequences793(), new StationData[]{null, new StationData(1, new StationCapabilities(41432, new int[]{15, 48, 0, 2, 2, 0}, new int[][]{{101, 102, 107, 103, 104, 106, 108, 110, 123}, {44, 56}}), new StationGraphicsInfo(24, 448, (byte)128, 0, 1, 448, 448, new byte[]{27, 42, 33}, new byte[]{27, 74, 24}), new StationMetrics(new StationDefaultMetrics[]{new StationDefaultMetrics(0.16667F, 0.16667F, 0.16667F, 0.16667F, 0.5F, 110, 4, 4, 102, 138, 0, 44, 18, 3, 10, 88, 21, false), new StationDefaultMetrics(0.1667F, 0.1667F, 0.1667F, 0.1667F, 0.3929F, 110, 0, 0, 152, 144, 0, 56, 18, 3, 8, 88, 21, true)})), null}, gBufferedStatusDecoder, gRTCStatusDecoder, gOptionsDecoder, (byte)-109, (byte)18, 0, 0, 0, 0, 0);
    }
}
