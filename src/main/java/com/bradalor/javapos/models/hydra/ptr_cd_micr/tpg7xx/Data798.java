/*
 * Assembles the fixed PrinterData for the 798 model from printer capabilities, an
 * EscapeSequences798 instance, one print station and three status decoders. The decoders are
 * static, built once at class load and shared by every PrinterData the factory returns; the
 * station, capability and metrics objects are created anew per call. The three int constants give
 * the values 0, 1 and 2 names within the package.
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

public class Data798 {
    static final int TPG_OEMID = 0;
    static final int HP_OEMID = 1;
    static final int WN_OEMID = 2;
    /**
     * Same six tests and int 50331952 as the 794 and 795 buffered decoders.
     */
    private static final StatusDecoder gBufferedStatusDecoder = new StatusDecoder(false, null, null, 50331952, new StatusBitTest[]{new StatusBitTest(32, 0, (byte)1, (byte)1), new StatusBitTest(256, 0, (byte)2, (byte)2), new StatusBitTest(16, 0, (byte)4, (byte)4), new StatusBitTest(262144, 0, (byte)8, (byte)8), new StatusBitTest(16777216, 1, (byte)1, (byte)0), new StatusBitTest(33554432, 1, (byte)2, (byte)0)});
    /**
     * Four-entry byte arrays and nine tests with second arguments 0 to 3, the same decoder the 794
     * and 795 classes build.
     */
    private static final StatusDecoder gRTCStatusDecoder = new StatusDecoder(true, new byte[]{-109, -109, -109, -109}, new byte[]{18, 18, 18, 18}, 66588656, new StatusBitTest[]{new StatusBitTest(16777216, 0, (byte)4, (byte)0), new StatusBitTest(33554432, 0, (byte)4, (byte)0), new StatusBitTest(256, 1, (byte)4, (byte)4), new StatusBitTest(131072, 2, (byte)4, (byte)4), new StatusBitTest(262144, 2, (byte)8, (byte)8), new StatusBitTest(1048576, 2, (byte)32, (byte)32), new StatusBitTest(65536, 2, (byte)64, (byte)64), new StatusBitTest(32, 3, (byte)8, (byte)8), new StatusBitTest(16, 3, (byte)64, (byte)64)});
    private static final StatusDecoder gOptionsDecoder = new StatusDecoder(true, new byte[]{-112}, new byte[]{0}, 0, new StatusBitTest[]{new StatusBitTest(4, 0, (byte)2, (byte)2)});

    /**
     * The returned data is the same whatever nOemID holds, since the argument is not read here.
     */
    public static final PrinterData create798PrinterData(int nOemID) {
        // Station 1 graphics and both default metrics entries are the same as the 794 factory's,
        // but the capability int is 14815 and the lists are longer: eighteen values in the
        // printer-wide list and eighteen in the station's first list, ending with 204, 203, 120
        // and 131 to 134. Slots 0 and 2 are null, and the five trailing ints are 0.
        return new PrinterData(new PrinterCapabilities(1, new int[]{3, 2, 6, 998, 0, 1, 3800}, new int[][]{{437, 850, 852, 860, 863, 865, 858, 866, 1252, 862, 737, 101, 857, 1251, 1255, 1048, 998, 999}}), new EscapeSequences798(), new StationData[]{null, new StationData(1, new StationCapabilities(14815, new int[]{15, 48, 2, 8, 8, 0, -1}, new int[][]{{101, 102, 107, 103, 104, 106, 108, 109, 110, 201, 123, 204, 203, 120, 131, 132, 133, 134}, {44, 56}}), new StationGraphicsInfo(24, 576, (byte)128, 0, 1, 576, 576, new byte[]{27, 42, 33}, new byte[]{27, 74, 24}, false, new byte[]{22, 5}, true), new StationMetrics(new StationDefaultMetrics[]{new StationDefaultMetrics(0.125F, 0.125F, 0.125F, 0.125F, 0.48F, 104, 2, 2, 152, 144, 0, 44, 24, 3, 13, 88, 21, false), new StationDefaultMetrics(0.125F, 0.125F, 0.125F, 0.125F, 0.36F, 104, 8, 8, 152, 144, 0, 56, 24, 3, 10, 88, 21, true)})), null}, gBufferedStatusDecoder, gRTCStatusDecoder, gOptionsDecoder, (byte)-109, (byte)18, 0, 0, 0, 0, 0);
    }
}
