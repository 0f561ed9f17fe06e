package com.bradalor.javapos.synch;

import java.util.Vector;

/** The WaitList class implements a list of SyncObject objects.  This allows
 *  objects to be notified when some state change occurs to any one of them.  The
 * state change depends on the type of SyncObject added to the WaitList.  That is,
 * a WaitList that waits on Mutex objects will trigger if any of the Mutexs
 * become unclaimed.  A WaitList that waits on Event objects will trigger (complete)
 * when one of them fires (or gets set).  The primary method for dealing with
 * the WaitList is, waitOnList.  This method takes on interpretations depending
 * on the SyncObject objects waited upon.
 * <p>
 * WaitList uses key Java thread signalling procedures (wait and notifyAll) to
 * trigger any pending waits in WaitList objects that were waiting for a
 * particular state to be set.  See Mutex or Event implementations for details.
 */
public class WaitList extends WaitObject {

   public static final int INFINITE = -1;
   /**
    * TIMEOUT shares the value -1 with INFINITE; one is a result code and the other a parameter.
    */
   public static final int TIMEOUT = -1;

   protected Vector waiters = new Vector();

   /** Creates an empty WaitList object.
    */
   public WaitList() {
   }

   /** Creates a WaitList object and adds the specified objects to the list.
    * @param syncObjects The objects to add to the WaitList.
    */
   public WaitList(SyncObject[] syncObjects) {

      for (int i=0; i<syncObjects.length; i++) {
         this.waiters.addElement(syncObjects[i]);
      }
   }

   /** Adds a new SyncObject to the WaitList
    * @param syncObject The new SyncObject to add to the WaitList
    */
   public synchronized void addSyncObject(SyncObject syncObject) {
      waiters.addElement(syncObject);
   }

   public synchronized void addSyncObject(SyncObject[] syncObject) {

      for (int i=0; i<syncObject.length; i++) {
         waiters.addElement(syncObject[i]);
      }
   }

   /** Removes a SyncObject from the WaitList.
    */
   public synchronized void removeSyncObject(SyncObject syncObject) {
      waiters.removeElement(syncObject);
   }

   public synchronized void removeSyncObject(SyncObject[] syncObject) {

      for (int i=0; i<syncObject.length; i++) {
         waiters.removeElement(syncObject[i]);
      }
   }


   /** Index of the first signalled object, after its action (a Mutex is claimed); -1 if none. */
   private int takeSignalled() {
	   for (int i=0; i<waiters.size(); i++) {
         SyncObject so = (SyncObject)waiters.elementAt(i);

         if (so.isSignalled() && so.actionAfterWaitOnList()) {
			   return i;
         }
      }
      return -1;
   }

   /** Will cause a thread to wait in the event that none of the waiters are
	 * in a signalled state.  This method will return as soon as one of the
	 * SyncObject objects in the SyncObject Vector gets signalled, or when
	 * the timeout, if specified, elapses.
	 *
    * @param nTimeout The maximum number of milliseconds to wait before returning.
	 * INFINITE means to wait until the event happens without timing out.  0 means
	 * to check the state of the objects and return immediately.
	 *
	 * @return int An zero-based index of one of the objects in the WaitList,
	 * or TIMEOUT = -1  (The timeout expired before any of the waiters
	 * became signalled.)
	 */
   public synchronized int waitOnList(long nTimeout) {

	   // An object that is already signalled returns immediately; the lowest index wins, and for a
	   // Mutex it is claimed.
	   int nSignalled = takeSignalled();
	   if (nSignalled != -1)
	      return nSignalled;

      if (nTimeout==0)
	      return TIMEOUT;

      // A stale signal left over from an earlier wait must not end this wait.
      clearSignalledObject();

	   // Registration happens while this monitor is held, so a notifier blocks on the monitor
	   // until wait() releases it; the states are scanned again afterwards for changes in between.
	   for (int i=0; i<waiters.size(); i++) {
         ((SyncObject)waiters.elementAt(i)).addNotify(this);
   	}

	   nSignalled = takeSignalled();
	   if (nSignalled != -1) {
         for (int i=0; i<waiters.size(); i++) {
            ((SyncObject)waiters.elementAt(i)).removeNotify(this);
         }
         return nSignalled;
      }

      long nStartTime = 0;

      int nIndex=-1;

      while (true) {

    	   try {

   		   if (nTimeout==INFINITE) {
   			   wait();
   		   } else {
   			   nStartTime = System.currentTimeMillis();
   			   wait(nTimeout);
   		   }
	      } catch (InterruptedException ie) {
	    	  // ignore the wake up
	      }

         SyncObject signalledObject = (SyncObject)getSignalledObject();

         if (signalledObject!=null) {
            // The signalled object may no longer be in the list; in that case nIndex is -1 and the
            // wait continues.
            nIndex = waiters.indexOf(signalledObject);

            // This runs even when the object has left the list. A Mutex claim here fails if another
            // thread took it first, and the wait then continues.
            if (signalledObject.actionAfterWaitOnList() && nIndex != -1)
               break;
         }

         if (nTimeout==INFINITE)
   	      continue;

	      long nElapsedTime = (System.currentTimeMillis()-nStartTime);

	      if (nElapsedTime >= nTimeout) {
	      	nIndex = TIMEOUT;
   	      break;
         } else {
	    	   // The remaining time shrinks by each pass's elapsed time, as in Event.waitEvent.
	    	   nTimeout -= nElapsedTime;
         }
      }

	   // Deregistration runs on both the signalled and timeout paths so later signals do not reach
	   // this list.
	   for (int i=0; i<waiters.size(); i++) {
         ((SyncObject)waiters.elementAt(i)).removeNotify(this);
   	}

   	return nIndex;
	}
}
