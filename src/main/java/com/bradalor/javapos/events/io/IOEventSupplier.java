/*
 * Contract for objects that let IOEventListener instances register and unregister for their
 * events.
 */
package com.bradalor.javapos.events.io;

public interface IOEventSupplier
{
	public abstract void
	addIOEventListener(IOEventListener listener);

	public abstract void
	removeIOEventListener(IOEventListener listener);
}
