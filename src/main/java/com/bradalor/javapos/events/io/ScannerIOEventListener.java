/*
 * Extends the I/O callbacks with check scan data as raw bytes and integer error codes.
 */
package com.bradalor.javapos.events.io;

public interface ScannerIOEventListener extends IOEventListener {
	public void checkScanDataAvailable( byte[] scanData );
	public void checkScanErrorOccurred( int error );

}
