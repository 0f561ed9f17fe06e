/*
 * Contract for objects that receive five kinds of JavaPOS event and report whether the device is
 * claimed and enabled.
 */
package com.bradalor.javapos.jpos.services;

import jpos.JposException;

public interface JavaPOSEventManagerUser
{
	void fireDataEvent( JavaPOSDataEvent e );
	void fireOutputCompleteEvent( JavaPOSOutputCompleteEvent e );
	void fireStatusUpdateEvent( JavaPOSStatusUpdateEvent e );
	void fireDirectIOEvent( JavaPOSDirectIOEvent e );
	void fireErrorEvent( JavaPOSErrorEvent e );
	
	/**
	 * Both state queries can throw JposException, so callers must handle failure.
	 */
	boolean getClaimed() throws JposException;
	boolean getDeviceEnabled() throws JposException;
}
