/*
 * Event object recording one signal change: an integer signal identifier plus its boolean value
 * before and after the change. All three are fixed at construction and have getters but no
 * setters.
 */
package com.bradalor.javapos.events.io;

import java.util.EventObject;

public
class IOSignalChangeEvent
	extends EventObject
{
	private int nSignal;
	private boolean bOldValue;
	private boolean bNewValue;

	public
	IOSignalChangeEvent(Object source,
											int nSignal,
											boolean bOldValue,
											boolean bNewValue)
	{
		super(source);

		this.nSignal = nSignal;
		this.bOldValue = bOldValue;
		this.bNewValue = bNewValue;
	}

	public boolean
	getNewValue()
	{
		return bNewValue;
	}

	public boolean
	getOldValue()
	{
		return bOldValue;
	}

	public int
	getSignal()
	{
		return nSignal;
	}
}
