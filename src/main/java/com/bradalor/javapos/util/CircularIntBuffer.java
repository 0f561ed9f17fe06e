package com.bradalor.javapos.util;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;

/**
 * Maintains a circular FIFO buffer of 32-bit integer values (the first items
 * added, the first items removed). When the buffer is full, adding an item
 * discards all items currently held.
 */
public class CircularIntBuffer
{
    /**
     * Number of items in the array.
     */
    private int nSize;

    /**
     * Index of next available slot for an item to be added.
     */
    private int iIn;

    /**
     * Index of next item to be removed.  If nItems == 0, then iOut == iIn.
     */
    private int iOut;

    /**
     * Current number of items in the buffer.
     */
    private int nItems;

    /**
     * Collection of items in the buffer.
     */
    private int[] anData;

    /**
     * Event to signal if item(s) are available.
     */
    private Event evtItemAvailable;

    private DataCapture dc;

    /**
     * Constructs a new CircularIntBuffer object with a given fixed size.
     * @param nSize Fixed size of the array.
     */
    public CircularIntBuffer( int nSize )
    {
        this.nSize = nSize;
        iIn = 0;
        iOut = 0;
        nItems = 0;
        anData = new int[ nSize ];
        evtItemAvailable = new Event();
        try
        {
            // If DataCapture cannot be built, dc stays null, and addItem will then throw
            // NullPointerException on its first call.
            dc = new DataCapture( "JavaPOS_HydraDevice", "InstanceUnknown");
        }
        catch( Exception e )
        {
        }
    }


    /**
     * Adds a new item to the end of the buffer, incrementing the number of items.
     * If the buffer currently holds the maximum number of items, then the buffer
     * is emptied first; the new item will be in the slot pointed to by iIn,
     * and iIn will point to the next unused location, possibly wrapping around the end of
     * the buffer.
     * @param nData Value to be added to array.
     */
    public synchronized void addItem( int nData ) throws IndexOutOfBoundsException
    {
        boolean bSetEvent = true;
        // When the buffer is full, the whole contents are discarded rather than the oldest item.
        // The event is not set again, because it is still set from the earlier items.
        if( nItems == nSize )
        {
            iIn = 0;
            iOut = 0;
            nItems = 0;
            bSetEvent = false;
        }
        // Additions of the value 29 are traced only while capture is enabled.
        if( dc.getEnabled() && nData == 29 )
            dc.trace( 32, "added 0x1d" );
        anData[ iIn ] = nData;
        // The event is set only on the change from empty to non-empty; further additions leave it
        // as it is.
        if( ++nItems == 1 && bSetEvent )
            evtItemAvailable.setEvent();
        // Wraps to 0 so that iIn stays within the range 0 to nSize-1.
        if( ++iIn == nSize )
            iIn = 0;
    }


    /**
     * Returns the number of items that this array can hold.</P>
     */
    public int getSize()
    {
        return nSize;
    }

    /**
     * Returns the event that is set if item(s) are available.</P>
     */
    public Event getItemAvailableEvent()
    {
        return evtItemAvailable;
    }

    /**
     * Returns the value held next in this array and does not change the number of items held.
     * @return Next item that was added to the buffer.
     * @exception IndexOutOfBoundsException - Thrown if there are no items in the array.</P>
     */
    public synchronized int getNextItem() throws IndexOutOfBoundsException
    {
        if( nItems == 0 )
            throw new IndexOutOfBoundsException();
        else
            return anData[ iOut ];
    }


    /**
     * Returns the current number of items in the buffer.</P>
     */
    public int getNumberOfItems()
    {
        // This read is not synchronized, so the count may be stale relative to another thread's
        // add or remove.
        return nItems;
    }


    /**
     * Determines if the array is empty.
     * @return true if there are no items in the array otherwise false.</P>
     */
    public boolean isEmpty()
    {
        return nItems == 0;
    }

    /**
     * Removes all items from the buffer.</P>
     */
    public synchronized void removeAllItems()
    {
        nItems = 0;
        iIn = 0;
        iOut = 0;
        evtItemAvailable.resetEvent();
    }


    /**
     * Returns the next item added to the buffer and removes that item
     * from the head of the list.
     * @return Next item in the circular queue.
     * @exception IndexOutOfBoundsException - Thrown if there are no items in the array.
     */
    public synchronized int removeNextItem() throws IndexOutOfBoundsException
    {
        int nRC;
        if( nItems == 0 )
            throw new IndexOutOfBoundsException();
        else
        {
            nRC = anData[ iOut ];
            // Unlike in addItem, this trace does not check getEnabled first, and it would throw if
            // dc is null.
            if( nRC == 29 )
                dc.trace( 32, "removed 0x1d, nItems = "+nItems );
            // The event is reset when the last item is taken, so waiters block until addItem sets
            // it again.
            if( --nItems == 0 )
                evtItemAvailable.resetEvent();
            if( ++iOut == nSize  )
                iOut = 0;
            return nRC;
        }
    }
}
