package com.bradalor.javapos.synch;

/**
 * This is a general synchronization object that contains the "nofify" capability
 * for WaitList. This is an addon base class for objects that are able to notify
 * WaitLists through a SyncObject.
 */
public class WaitObject {

	/**
	 * Set by SyncObject.notifyAllWaiters while it holds this object's monitor; null means nothing
	 * signalled yet.
	 */
	protected Object oSignalledObject;

	public WaitObject() {
	}

	public synchronized void setSignalledObject(Object theObject) {
		oSignalledObject = theObject;
	}

	/**
	 * Not synchronized, but WaitList reads it while holding its own monitor.
	 */
	public Object getSignalledObject() {
		return oSignalledObject;
	}

	public synchronized void clearSignalledObject() {
		oSignalledObject = null;
	}

}
