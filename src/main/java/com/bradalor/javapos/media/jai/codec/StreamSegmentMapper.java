package com.bradalor.javapos.media.jai.codec;

/** This interface is implemented by classes that are associated with
 *  data stores and can be used to determine what segments in the data
 *  store correlate with a requested segment.
 */
 public interface StreamSegmentMapper {
    /** Find the segment in the data store that corresponds to a requested
     *  segment with offset (segmentPos) and length (segmentLength).
     *  The first valid position is 0.
     */
    public StreamSegment getStreamSegment(long segmentPos, int segmentLength) ;

    /** Find the segment in the data store that corresponds to a requested
     *  segment with offset (segmentPos) and length (segmentLength), and store
     *  it in resultSegment.  The first valid position is 0.
     */
    public void getStreamSegment(long segmentPos, int segmentLength, StreamSegment resultSegment) ;
}
