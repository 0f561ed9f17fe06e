/*
 * Callback contract with three separate notifications for check scan status, data and errors.
 */
package com.bradalor.javapos.events.checkscanner;

import java.util.EventListener;

public interface CheckScannerEventListener extends EventListener
{
	public void checkScanStatusUpdate(CheckScanStatusEvent event);
	public void checkScanDataAvailable(CheckScanDataEvent event);
	public void checkScanErrorOccurred(CheckScanErrorEvent event);
}
