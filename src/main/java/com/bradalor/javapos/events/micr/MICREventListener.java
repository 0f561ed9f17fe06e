/*
 * Callback contract for MICR read results and MICR errors.
 */
package com.bradalor.javapos.events.micr;

import java.util.EventListener;

public interface MICREventListener extends EventListener
{
	public void micrDataRead(MICRDataEvent event);
	public void micrErrorOccurred(MICRErrorEvent event);
}
