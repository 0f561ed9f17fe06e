/*
 * Callback contract for objects notified of cash drawer state changes.
 */
package com.bradalor.javapos.events.cashdrawer;

import java.util.EventListener;

public interface CashDrawerEventListener extends EventListener
{
	public void cashDrawerStateChanged(CashDrawerStateChangeEvent event);
}
