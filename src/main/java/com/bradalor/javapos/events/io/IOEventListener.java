/*
 * Callbacks for received data, errors and signal changes; unlike sibling listeners, it does not
 * extend EventListener.
 */
package com.bradalor.javapos.events.io;

public interface IOEventListener  {
	public void ioDataReceived( IODataEvent ioDataEvent );
	public void ioErrorOccurred( IOErrorEvent ioErrorEvent );
	public void ioSignalChanged( IOSignalChangeEvent ioSignalChangeEvent );
}
