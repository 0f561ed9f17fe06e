package com.bradalor.javapos.models.cashdrawer;

import com.bradalor.javapos.events.cashdrawer.CashDrawerEventListener;
import com.bradalor.javapos.events.cashdrawer.CashDrawerStateChangeEvent;
import com.bradalor.javapos.models.BaseModel;

/**
 *
 *   A CashDrawerModel supports one cash drawer.
 *   CashDrawerModel is the mediator between the CashDrawer object (API) and
 *   the physical device.
 *   Some functions of the API (as status reporting) might not be supported by some
 *   devices/implementations.
 *
 *   @see com.bradalor.javapos.layer.LayerModule
 * 
 */
public abstract class CashDrawerModel
	extends BaseModel
{
	/*
	 * Reference to an object used to synchronise access to the device and
	 * references to the outside world, as for example to the listener
	 */
	protected Object			oDataLock;
	/**
	 * The listener lock is separate from oDataLock, so firing events does not block device access.
	 */
	protected Object			oListenerLock;

	/*
	 * References to the outside world, as for example to the listener
	 */
	protected CashDrawerEventListener	cdEventListener;

	public CashDrawerModel()
	{
		super();
		oDataLock = new Object();
		oListenerLock = new Object();
	}

	public abstract boolean supportsProperMultiDrawerStatusReporting();
	public abstract boolean supportsStatusReporting();

	//
	//   This function handles the actual send to the hardware cash drawer
	//
	public abstract void openDrawer() throws CashDrawerModelException;

	/**
	 * 
	 * In order to receive events from the CashDrawerModel, add an CashDrawerEventListener.
	 *
	 * @param listener the listener to add
	 *
	 */
	public void addCashDrawerEventListener (CashDrawerEventListener listener)
	{
		dc.trace(16, "+CashDrawerModel.addCashDrawerEventListener()");

		synchronized (oListenerLock)
		{
			// Only one listener is held. Later adds are ignored until the current one is removed.
			if (cdEventListener == null)
			{
				dc.trace(64, "..listener added");
				cdEventListener = listener;
			}
		}
		dc.trace(128, "-CashDrawerModel.addCashDrawerEventListener()");
	}

	/**
	 * 
	 * To stop notification of events, remove the listener.
	 *
	 * @param listener the listener to be removed
	 *
	 */
	public void removeCashDrawerEventListener (CashDrawerEventListener listener)
	{
		dc.trace(16, "+CashDrawerModel.removeCashDrawerEventListener()");
		synchronized (oListenerLock)
		{
			// Removal is by identity. Passing any other listener leaves the registered one in
			// place.
			if (cdEventListener == listener)
			{
				dc.trace(64, "..listener removed");
				cdEventListener = null;
			}
		}
		dc.trace(128, "-CashDrawerModel.removeCashDrawerEventListener()");
	}

	/**
	 * 
	 * Fires state changed event to the registered listener.
	 *
	 * @param cdsce the event object
	 *	
	 */
	public void fireStateChangeEvent (CashDrawerStateChangeEvent cdsce)
	{
		dc.trace(16, "+CashDrawerModel.fireStateChangeEvent()");
		synchronized (oListenerLock) {
			if (cdEventListener != null)
			{
				dc.trace(256, "..firing CashDrawerStateChangedEvent");
				// The callback runs under oListenerLock, so a concurrent add or remove waits until
				// it returns.
				cdEventListener.cashDrawerStateChanged(cdsce);
				dc.trace(512, "..CashDrawerStateChangedEvent complete");
			}
		}
		dc.trace(128, "-CashDrawerModel.fireStateChangeEvent()");
	}

}
