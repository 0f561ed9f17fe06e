/*
 * Doubly linked queue whose head, tail and count are changed only while its mutex is held, so
 * producers and consumers on different threads can add and remove at either end. Items are
 * appended at the tail or pushed at the head, and taken from the head or the tail. The
 * item-available event is set when the queue goes from empty to non-empty and reset when it is
 * emptied, and callers reach it through getItemAvailableEvent. lock and unlock hand the same mutex
 * to callers, and enumerators claim it one step at a time.
 */
package com.bradalor.javapos.util;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.Mutex;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
  Hydra implementation of a queuing mechanism. This queue is multi-thread capable and synchronized.

  <P>Description: This is a doubly linked, DYNAMIC list.
*/
public class Queue
{
  /**
   * Kept equal to the number of linked nodes by every method that links or unlinks one; isEmpty
   * and getNumberOfItems read it.
   */
  private int nCount;
  private QueueItem qiHead;
  private QueueItem qiTail;
  /**
   * Set only on the empty-to-non-empty change and reset whenever the count reaches zero, so its
   * state tracks whether items are waiting.
   */
  private Event itemAvailableEvent;
  /**
   * One mutex guards all links of this queue; transferQueueItemsToHead also claims the source
   * queue's mutex, and enumerators share this one.
   */
  private Mutex mLock;
  protected DataCapture dc;

  //-----------------------------------------------------------------------------------------------

  public Queue()
  {
    try
    {
      // Trace target for the enqueue and remove paths.
      dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
    }
    catch(Exception ex)
    {
    }

    mLock = new Mutex();
    itemAvailableEvent = new Event();
  }

  //---------------------------------- getItemAvailableEvent ----------------------------------

  public Event getItemAvailableEvent()
  {
    return itemAvailableEvent;
  }

  //------------------------------------ getNumberOfItems -------------------------------------

  public int getNumberOfItems()
  {
    return nCount;
  }

  //-------------------------------------- dequeueItem ----------------------------------------

  public Object dequeueItem()
  {
    // Removes from the head; when the new head is null the queue is empty, so the tail is cleared
    // too and the event reset, otherwise the new head's back link is cut.
    mLock.claim(-1);
    Object oItem = null;
    if (qiHead != null)
    {
      oItem = qiHead.getItem();
      qiHead = qiHead.getNextQueueItem();

      nCount--;

      if (qiHead != null)
      //never got empty...there are more in the queue now...so make Prev null
      {
        qiHead.setPreviousQueueItem(null);
      }
      else
      {
        itemAvailableEvent.resetEvent();
        qiTail = null;
      }
    }

    mLock.release();
    return oItem;
  }

  //------------------------------------ dequeueItemLast -------------------------------------
  /**
    dequeueItemLast is a variation on dequeueItem that removes an item from the tail of the queue
  **/

  public Object dequeueItemLast()
  {
    mLock.claim(-1);
    Object oItem = null;
    if (qiHead != null)
    {
      // Takes the tail's item and makes its predecessor the tail; emptiness is decided by the
      // count, e.g. with one item it drops from 1 to 0 and both ends are cleared.
      oItem = qiTail.getItem();
      qiTail = qiTail.getPreviousQueueItem();
      nCount--;

      if (qiTail != null)
      {
        qiTail.setNextQueueItem(null);
      }

      if (nCount == 0)
      //got empty
      {
        itemAvailableEvent.resetEvent();
        qiHead = null;
        qiTail = null;
      }
    }

    mLock.release();
    return oItem;
  }

  //-------------------------------------- enqueueItem ----------------------------------------

  public void enqueueItem(Object oItem)
  {
    mLock.claim(-1);
    QueueItem newQItem = new QueueItem(oItem);
    // Appending to a non-empty queue links the new node after the old tail; the event is already
    // set, so it is left alone.
    if (qiTail != null)//list not empty...there is already something at the end
    {
      qiTail.setNextQueueItem(newQItem);
      newQItem.setPreviousQueueItem(qiTail);
      qiTail = newQItem;
    }
    else
    //queue was empty
    {
      qiHead = newQItem;
      qiTail = newQItem;
      // The event is set only here, on the change from empty, since later appends find it already
      // set.
      itemAvailableEvent.setEvent();
      if (dc.getEnabled())
      {
        try
        {
          dc.trace(32, "1itemAvailableEvent.setEvent");
        }
        catch (Exception ex)
        {
        }
      }
    }

    nCount++;

    mLock.release();
  }

  //-------------------------------------- enqueueItemFirst -----------------------------------
  /**
    enqueueItemFirst is a variation on enqueueItem that places the item on
    head of the queue.
  **/

  public void enqueueItemFirst(Object oItem)
  {
    mLock.claim(-1);

    QueueItem newQItem = new QueueItem(oItem);
    // The new node is linked before the old head; the tail is unchanged.
    if (qiHead != null)//list not empty
    {
      newQItem.setNextQueueItem(qiHead);
      qiHead.setPreviousQueueItem(newQItem);
      qiHead = newQItem;
    }
    else
    //queue was empty
    {
      qiHead = newQItem;
      qiTail = newQItem;
      itemAvailableEvent.setEvent();
      dc.trace(32, "2itemAvailableEvent.setEvent");
    }

    nCount++;

    mLock.release();
  }

  //--------------------------------------- getFirstItem  --------------------------------------

  public Object getFirstItem()
  {
    mLock.claim(-1);
    // Peeks at the head item without removing it, returning null when the queue is empty.
    Object oItem = (qiHead == null) ? null : qiHead.getItem();
    mLock.release();
    return oItem;
  }

  //--------------------------------------- getItems  --------------------------------------

  public Enumeration getItems()
  {
    // The enumerator starts from the head as it is now and claims the lock only for each step, so
    // changes made between nextElement calls affect what later steps see.
    return new QueueEnumerator(qiHead, mLock);
  }

  //---------------------------------------- isEmpty  --------------------------------------

  public boolean isEmpty()
  {
    return (nCount == 0);
  }

  //--------------------------------------- lock ------------------------------------------

  public void lock()
  {
    // Each lock call must be matched by an unlock, since both use the same mutex that every queue
    // method claims.
    mLock.claim(-1);
  }

  //--------------------------------------- removeAllItems --------------------------------

  public void removeAllItems()
  {
    dc.trace(16, "+removeAllItems()");
    mLock.claim(-1);
  	if (qiHead != null)
    {
  	  // The next node is saved before Purge, because Purge clears the links the loop would follow.
  	  for (QueueItem qiNext = null, qiCurr = qiHead; qiCurr != null; qiCurr = qiNext)
      {
        qiNext = qiCurr.getNextQueueItem();
        qiCurr.Purge();
      }

      qiHead = null;
      qiTail = null;
      nCount = 0;
      itemAvailableEvent.resetEvent();
    }
    mLock.release();
    dc.trace(128, "-removeAllItems()");
  }

  //----------------------------------- removeSpecificItems ---------------------------------
  /**
    removeSpecificItems deletes all the items in the queue that match the particular
		criteria.

    @param itemComparator a target item comparator
  **/

  public void removeSpecificItems(ItemComparator itemComparator)
  {
    mLock.claim(-1);
  	if (qiHead != null)
    {
      // The next node is read before any unlinking so the walk goes on past a removed node;
      // removed nodes keep their own links.
      for (QueueItem qiNext = null, qiPrev, qiCurr = qiHead; qiCurr != null; qiCurr = qiNext)
      {
        qiPrev = qiCurr.getPreviousQueueItem();
        qiNext = qiCurr.getNextQueueItem();
        // With A, B, C and a match on B, A's next becomes C, C's previous becomes A, and the count
        // drops from 3 to 2; a match on the head or tail moves that end instead.
        if (itemComparator.doesItemMatch(qiCurr.getItem()) == true)
        {
          if (qiPrev == null)
          {
            qiHead = qiNext;
          }
          else
          {
            qiPrev.setNextQueueItem(qiNext);
          }

          if (qiNext == null)
          {
            qiTail = qiPrev;
          }
          else
          {
            qiNext.setPreviousQueueItem(qiPrev);
          }

          nCount--;
        }
      }

      // The event is reset only when every item matched.
      if (nCount == 0)
      //got empty
      {
        itemAvailableEvent.resetEvent();
      }
    }
    mLock.release();
    dc.trace(128, "-removeSpecificItems()");
  }

  //----------------------------------- transferQueueItemsToHead---------------------------------

  public void transferQueueItemsToHead(Queue qItems)
  {
    // This queue's mutex is claimed before the source's and released after it.
    mLock.claim(-1);
    qItems.mLock.claim(-1);
    //move all items of qItems ahead of the items of this queue, keeping their order
    if (qItems.qiHead != null)
    {
      // An empty target takes the source's tail and gets its event set; otherwise the source's
      // tail is spliced in front of the current head.
      if (qiHead == null)
      {
        qiTail = qItems.qiTail;
        itemAvailableEvent.setEvent();
      }
      else
      {
        qItems.qiTail.setNextQueueItem(qiHead);
        qiHead.setPreviousQueueItem(qItems.qiTail);
      }
      // A source of [X, Y] moved into [A] gives [X, Y, A] with a count of 3, and the source is
      // left empty with its event reset.
      qiHead = qItems.qiHead;
      nCount += qItems.nCount;

      qItems.qiHead = null;
      qItems.qiTail = null;
      qItems.nCount = 0;
      qItems.itemAvailableEvent.resetEvent();
    }
    qItems.mLock.release();
    mLock.release();
  }

  //---------------------------------------- unlock --------------------------------------------

  public void unlock()
  {
    mLock.release();
  }

  //--------------------------------------------------------------------------------------------
  private class QueueItem
  {
    /**
     * Node holding one queued item and its links to its neighbours.
     */
    private Object oItem;
    private QueueItem qiNext;
    private QueueItem qiPrev;

    public QueueItem(Object oItem)
    {
      this.oItem = oItem;
    }

    public Object getItem()
    {
      return oItem;
    }

    public QueueItem getNextQueueItem()
    {
      return qiNext;
    }

    public QueueItem getPreviousQueueItem()
    {
      return qiPrev;
    }

  	/**
  	 * Drops the item and both links of a node that has been removed.
  	 */
  	public void Purge()
  	{
      oItem = null;
      qiNext = null;
      qiPrev = null;
  	}

    public void setNextQueueItem(QueueItem qiNext)
    {
      this.qiNext = qiNext;
    }

    public void setPreviousQueueItem(QueueItem qiPrev)
    {
      this.qiPrev = qiPrev;
    }
  }

  //--------------------------------------------------------------------------------------------
  private final class QueueEnumerator implements Enumeration
  {
    protected DataCapture dc;
    QueueItem qiCurr;
    Mutex mLock;

    public QueueEnumerator(QueueItem qiHead, Mutex mLock)
    {
      // The cursor starts at the head passed in and moves forward one node per nextElement call.
      qiCurr = qiHead;
      this.mLock = mLock;
    }

    public boolean hasMoreElements()
    {
      return (qiCurr != null);
    }

    //lock the queue while advancing to the next item
    public Object nextElement() throws java.util.NoSuchElementException
    {
      Object oItem = null;
      // Calling nextElement after the last node throws NoSuchElementException, as Enumeration
      // requires.
      if (qiCurr != null)
      {
        mLock.claim(-1);
        oItem = qiCurr.getItem();
        qiCurr = qiCurr.getNextQueueItem();
        mLock.release();
        return oItem;
      }
      else
      {
        throw new NoSuchElementException("QueueEnumerator");
      }
    }
  }

}
