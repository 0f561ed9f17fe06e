package com.bradalor.javapos.synch;

import java.util.Vector;

/** SyncObject is a base class for class such as Mutex and Event.  It takes care
 * of the notification management associated with wait lists.  The respective
 * sub-classes are responsible for defining the appopriate isSignalled method for
 * various signalled states.  For example, see the isSignalled methods in Event and Mutex
 */
public abstract class SyncObject {

   /** Indicates that there should be no timeout in waitXXX calls  */
   public final static int INFINITE = -1;

   /**
    * The list of wait objects waiting on this object.  Notify is called on all
    * WaitObject objects when the SyncObject sub class is signalled.
    */
   protected Vector notifyList = new Vector();

   /** Sub classes are responsible for defining this method so that they can be
    * passed to the waitOnList method of the WaitList.
    * @return boolean True if the object is signalled or false if unsignalled
    */
   public abstract boolean isSignalled();

   /** Any objects that are implementing SyncObject may call this method to notify
    * all WaitLists that are waiting on it.
    */
   protected void notifyAllWaiters() {

      // The list is copied under its lock and then notified outside it, so WaitLists may add or
      // remove themselves during notification without deadlock or concurrent modification.
      Vector copyList = null;
      synchronized (notifyList) {
         copyList = (Vector)notifyList.clone();
      }

      if (copyList!=null && copyList.size()>=0) {
         for (int i=0; i<copyList.size(); i++) {
            WaitObject wo = (WaitObject)copyList.elementAt(i);
            // The monitor of each WaitObject must be held to call notifyAll on it; the signalled
            // object is recorded first so the woken waiter can find it.
            synchronized (wo) {
               wo.setSignalledObject(this);
               wo.notifyAll();
            }
         }
      }
   }

   /** Sub-classes may define this function to gain control of the mechanics of
    * allocation.  For instance the Mutex uses this to gain ownership if the
    * mutex is unclaimed upon WaitList completion.  Returns false when that
    * allocation fails.
    */
   protected boolean actionAfterWaitOnList() {
      return true;
   }

	/** Adds a WaitObject to the list of objects which are to be notified when
	 * the SyncObject is signalled.
	 * @param oNotify The WaitObjects to be added to the notification list.
	 */
	public void addNotify(WaitObject oNotify) {
		// Every access to notifyList synchronizes on the list itself, not on this object, so
		// notification never needs the subclass monitor.
		synchronized (notifyList) {
			notifyList.addElement(oNotify);
		}
	}

	/** Removes a WaitOjbect from the SyncObject's notification WaitObject list.
	 * @param oNotify The WaitObject to be removed form SyncObject's notification
	 * List. WaitObject to be removed from SyncObject notification list.
	 */
	public void removeNotify(WaitObject oNotify) {
		synchronized (notifyList) {
			notifyList.removeElement(oNotify);
		}
	}
}
