/*
 * Event object carrying a byte array from its source; the array reference is stored and returned
 * as given, with no copy.
 */
package com.bradalor.javapos.events.io;

import java.util.EventObject;

public
class IODataEvent
	extends EventObject
{
	private byte[] anData;

	public
	IODataEvent(Object source,
							byte[] anData)
	{
		super(source);
	
		this.anData = anData;
	}

	public byte[]
	getData()
	{
		return anData;
	}
}
