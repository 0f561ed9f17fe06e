/*
 * Callbacks a listener implements to receive printer errors, finished requests with a success
 * flag, and status changes.
 */
package com.bradalor.javapos.events.posprinter;

import java.util.EventListener;

public interface POSPrinterEventListener extends EventListener
{
	public void printerErrorOccurred(PrinterErrorEvent event);

	public void printerRequestCompleted(PrinterRequestCompleteEvent event, boolean bOk);

	public void printerStatusChanged(PrinterStatusChangeEvent event);
}
