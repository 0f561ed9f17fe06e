package com.bradalor.javapos.synch;

/** Event is the Java equivalent of a Win32 event.  At any point in time there
 * are two states of an event - signalled (true) and unsignalled (false).  All
 * Java notifyXXX() calls are made within the synchronized setEvent() method before
 * notifyAllWaiters() is called to trigger any wait lists that are waiting on
 * the event to be signalled.</p>
 */
public class Event extends SyncObject {

   /** The value which indicates an indefinite timeout should occur.  */
   public static final int INFINITE = -1;

   /**
    * Indicates whether or not the object is signalled
    */
   private boolean bSet;


   /** Creates a new Event object, initially unsignalled. */
   public Event() {
   }

   /** Creates an Event object with the given initial state.
    * @param bInitiallySet true to create the event in the signalled state
    */
   public Event(boolean bInitiallySet) {

      bSet = bInitiallySet;
   }

   /** Returns the state of the event object - true or false
    * @return boolean
    */
   @Override
   public boolean isSignalled() {
      return bSet;
   }

   /** Sets the event to the unsignalled state.  If the event object is already
    * unsignalled then no action is taken.
    */
   public synchronized void resetEvent() {
      bSet = false;
   }

   /** Sets the event object to the set state.  If the event is already set
    * then no action is taken.
    */
   public synchronized void setEvent() {

      if (!bSet) {

         // The flag is set before notifying, so woken waiters see it true when they retest.
         bSet = true;
         notifyAll();
         // Plain waiters on this object are woken by notifyAll; WaitLists are reached through
         // their own WaitObject monitors.
         notifyAllWaiters();
      }
   }

   /** Method: waitEvent
    *
    * Waits for the Event object to become signalled, or for nTimeout number of milliseconds
    * to elapse.  If the event is already set when waitEvent is called then no
    * waiting is done at all.  Note that this wait takes into acount any spurious
    * Java wakeups by checking if the state is signalled or not.  If not, and
    * the wait has not yet timed out then making waitEvent wait again for the
    * amount of time remaining.
    *
    * @param nTimeout in milliseconds.  -1 = INFINITE wait.
    * @see #setEvent
    * @see #INFINITE
    * @return boolean true if event is signalled before the timeout elapsed,
    * false if the timeout expired.
    *
    */
   public synchronized boolean waitEvent(long nTimeout) {

      boolean bRC = true;
      long nInitialMillis = 0;

      // A zero timeout only polls the current state and never waits.
      if (nTimeout==0)
         return bSet;

      // Looping on the flag absorbs spurious wakeups and interrupts; a wakeup with the event still
      // unset waits again.
      while (!bSet) {

         try {
            if (nTimeout == INFINITE) {
               wait();
            } else {
               // The start time is taken per pass, so each pass measures only its own wait and the
               // remaining budget shrinks by that amount.
               nInitialMillis = System.currentTimeMillis();
               wait(nTimeout);
            }
         } catch (InterruptedException ie) {
        	// Ignore
         }

         // With INFINITE there is no budget to track, so the loop simply waits again.
         if (bSet || nTimeout==INFINITE)
            continue;

         long nElapsed = (System.currentTimeMillis()-nInitialMillis);

         // Example: a 500 ms timeout woken after 200 ms without a signal waits again for 300 ms.
         if (nElapsed >= nTimeout) {
            bRC = false;
            break;
         } else
            nTimeout -= nElapsed;
      }

      return bRC;
   }
}
