package com.bradalor.javapos.media.jai.codec;

/** This class implements the StreamSegmentMapper interface.  It is used to find
 *  the segment in some backing data stream for a given segment in a file.
 *  You specify the backing stream as a collection of segments.  All segments are
 *  stored in arrays.  There is one array for position and one for length.
 *  The arrays must be the same length.  Corresponding array elements are used to
 *  represent one segment in the backing stream.
 */
 class StreamSegmentMapperImpl implements StreamSegmentMapper {

    /** The starting position for each segment in the backing stream */
    private long [] segmentPositions;

    /** The length for each corresponding backing stream segment */
    private int  [] segmentLengths;

    /** Store information about segments in the input arrays.  The arrays must be the same
     *  length.  Corresponding array elements describe a segment in the backing store.
     */
    public StreamSegmentMapperImpl(long [] segmentStart, int[] segmentLength) {
        // The arrays are cloned, so later changes to the caller's arrays do not affect the
        // mapping. The count comes from segmentLengths, so segmentStart needs at least as many
        // entries.
        segmentPositions = (long[])segmentStart.clone();
        segmentLengths = (int[])segmentLength.clone();
    }

    public StreamSegment getStreamSegment(long segmentPos, int segmentLength) {
        int nSegments = segmentLengths.length;

        // Subtract each segment length from segmentPos until the offset falls inside a segment.
        // Example: lengths {100, 50}, starts {1000, 5000}, pos 120, length 30 gives 120-100=20,
        // which is below 50, so the result is start 5020 and length min(30, 30)=30.
        for (int i = 0; i < nSegments; i++) {
            int t = segmentLengths[i] ;

            if (segmentPos < t) {
                long newPos = segmentPositions[i] + segmentPos;
                // The result never runs past the end of the segment. The rest must be requested
                // with a new position.
                int newLen = Math.min(t - (int)segmentPos, segmentLength) ;
                return new StreamSegment(newPos, newLen);
            } else {
                segmentPos -= t ;
            }
        }
        // Returns null when the position is at or past the total length of all segments.
        return null;
    }

    public void getStreamSegment(long segmentPos, int segmentLength, StreamSegment resultSegment) {
        int nSegments = segmentLengths.length;

        for (int i = 0; i < nSegments; i++) {
            int t = segmentLengths[i] ;

            if (segmentPos < t) {
                resultSegment.setStartPos(segmentPositions[i] + segmentPos)  ;
                resultSegment.setSegmentLength(Math.min(t - (int)segmentPos, segmentLength))  ;
                return;
            } else {
                segmentPos -= t ;
            }
        }

        // A value of -1 in both fields marks a position beyond the last segment.
        resultSegment.setStartPos(-1)  ;
        resultSegment.setSegmentLength(-1)  ;
    }

}
