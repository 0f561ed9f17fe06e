/*
 * Event object pairing its source with an integer error code that is fixed in the constructor and
 * read back through getError.
 */
package com.bradalor.javapos.events.io;

import java.util.EventObject;

public
class IOErrorEvent
	extends EventObject
{
	private int nError;

	public
	IOErrorEvent(Object source,
						 	 int nError)
	{
		super(source);
		
		this.nError = nError;
	}

	public int
	getError()
	{
		return nError;
	}
}
