/*
 * A reentrant lock built on the object monitor. claim records the owning thread and counts nested
 * claims, and release counts down; at zero it clears the owner and wakes both threads blocked in
 * claim and any WaitList registered through SyncObject. isSignalled reports an unowned mutex.
 */
package com.bradalor.javapos.synch;

public class Mutex extends SyncObject {

   public static final int INFINITE = -1;

   private Thread owningThread;
   private int nCount;

   public Mutex() {
   }

   public Mutex(boolean bClaimed) {

      if (bClaimed) {
         nCount=1;
         owningThread = Thread.currentThread();
      }
   }

   @Override
   public boolean isSignalled() {
      return nCount==0;
   }

   /**
    * WaitList calls this once the mutex looks free; the zero-timeout claim returns false instead
    * of blocking if another thread took it first.
    */
   protected boolean actionAfterWaitOnList() {
      return claim(0);
   }

   /** Claims the mutex, waiting up to nTimeout milliseconds (INFINITE waits
    * without limit).  The owning thread may claim it again; each claim needs
    * a matching release.
    */
   public synchronized boolean claim(long nTimeout) {

      boolean bRC = false;

      if (nCount == 0 || owningThread.equals(Thread.currentThread())) {
         if (nCount==0)
            owningThread = Thread.currentThread();
         nCount++;
         bRC=true;
      } else {
         if(nTimeout==0)
            return false;
         else {
            long nInitialMillis = 0;
            while (true) {
               try {
                  if (nTimeout != INFINITE) {
                     nInitialMillis = System.currentTimeMillis();
                     wait(nTimeout);
                  } else {
                     wait();
                  }
               } catch (InterruptedException ie) {
            	   // Ignore
               }

               // A wakeup may be spurious or come after another claimer already took the mutex, so
               // ownership is taken only if the count is still zero.
               if (nCount <= 0) {
                  owningThread = Thread.currentThread();
                  nCount++;
                  bRC = true;
                  break;
               }

               if (nTimeout == INFINITE)
                  continue;

               long nElapsedMillis = (System.currentTimeMillis() - nInitialMillis);

               if (nElapsedMillis >= nTimeout)
                  break;
               else
                  nTimeout -= nElapsedMillis;
            }
         }
      }

      return (bRC);
   }

   public synchronized void release() {

      if (nCount > 0 && owningThread.equals(Thread.currentThread())) {
         nCount--;
         if (nCount == 0) {
            owningThread=null;
            notifyAll();
            notifyAllWaiters();
         }
      }
   }
}
