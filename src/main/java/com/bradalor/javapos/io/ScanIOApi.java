/*
 * Adds scanner calls to IOApi: registering and removing a scan event listener, and toggling image
 * receipt.
 */
package com.bradalor.javapos.io;

import com.bradalor.javapos.events.io.ScannerIOEventListener;

public interface ScanIOApi extends IOApi
{
	public void addScanEventListener(ScannerIOEventListener listener);
	public void removeScanEventListener();
	public void setScanImageReceive(boolean bReceiveImage);
}
