/*
 * Callback contract for objects notified when a power state changes.
 */
package com.bradalor.javapos.events;

import java.util.EventListener;

public interface PowerEventListener extends EventListener
{
	public void powerStateChanged(PowerEvent event);
}
