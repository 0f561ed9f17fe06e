package com.bradalor.javapos.synch;

/**
<p>Title: PollLock</p>
<p>Description: Synchronization object used in device service for the A776 imager
 *  to control the synchronization for the polling thread.</p>
 */

public class PollLock {

    /** Only instance of the class */
    static PollLock oPollLock = null;
    
    /** Boolean lock variable For the Lock*/
    boolean bLockValue = false;

    /** Constructor, private to allow singleton pattern */
    private PollLock() {
    }
    
    /** returns a unique instance of the Poll Lock for use by the programmer */
    public static PollLock getInstance() {    
        // The first call creates the shared instance; this check-and-create is not synchronized.
        if (oPollLock == null) {
            oPollLock = new PollLock();    
        }
        return oPollLock;    
    }

    /** returns the current value of the lock */
    public boolean isLocked() {
       return bLockValue;
    }    
 
    /** sets the value of the lock, generally true when the lock is requested and false when it is not */
    public void setLocked(boolean blv) {
        // This is only a flag; it neither blocks nor waits, so callers must poll isLocked.
        bLockValue = blv;
    }
    
}
