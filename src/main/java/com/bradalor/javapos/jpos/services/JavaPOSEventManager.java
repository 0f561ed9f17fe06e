/*
 * Runs a dedicated thread that holds JavaPOS events in a queue and hands them one at a time to a
 * JavaPOSEventManagerUser once the enabled, frozen, suspended and data-enable flags allow it.
 * Producer threads append events and change flags, and each such change calls
 * eventFiringConditionsChanged, which sets evtThreadFireEvent only when okToFireEvents approves
 * the head event. The run loop wakes on that signal or on the terminate request. It dequeues under
 * oDataLock, calls the matching user callback outside the lock, signals the event's
 * processing-completed event and then re-evaluates. The thread starts in the constructor, and
 * terminate blocks until run has emptied the queue and exited.
 */
package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.checkscanner.CheckScanDataEvent;
import com.bradalor.javapos.jpos.services.micr.MicrErrorThread;
import com.bradalor.javapos.jpos.services.posprinter.ExtraErrorEventData;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.SyncObject;
import com.bradalor.javapos.synch.WaitList;
import com.bradalor.javapos.util.ItemComparator;
import com.bradalor.javapos.util.Queue;

public class JavaPOSEventManager extends Thread
{
  /**
   * Guards the queue, the data-event count and the flags shared by producer threads and the event
   * thread; it is also held while evtThreadFireEvent is reset and set.
   */
  private Object oDataLock;
  
  /**
   * Starts false, as do the frozen, suspended and data-event flags, so nothing fires until
   * setEventsEnabled(true) is called.
   */
  private boolean bEventsEnabled;
  
  /**
   * Either of these flags alone holds back every event while leaving the queue intact.
   */
  private boolean bEventsSuspended;
  private boolean bEventsFrozen;
  
  /**
   * Required only by events whose needsDataEventEnabled is true; run clears it after delivering
   * such an event, so it has to be set again before the next one.
   */
  private boolean bDataEventsEnabled;
  
  /**
   * Holds back a head event whose associated data is a CheckScanDataEvent; run clears it after
   * every data event it dequeues, and removeAllEvents and termination clear it too.
   */
  public boolean bRetrieveScanImageEnabled = false;
  
  private Queue qEvents;
  
  /**
   * Counts data events in the queue: raised by enqueueEvent, lowered when run dequeues one, zeroed
   * when data events are removed. Input-data errors placed at the head are not counted.
   */
  private int nQueuedDataEvents;
  
  /**
   * Reset and then set, or left reset, by eventFiringConditionsChanged; run waits on it together
   * with evtThreadShouldTerminate.
   */
  private Event evtThreadFireEvent;
  private Event evtThreadShouldTerminate;
  /**
   * Set by run just before it returns, releasing terminate from its wait.
   */
  private Event evtThreadTerminated;
  
  private JavaPOSEventManagerUser iUser;
  
  private DataCapture dc;
  
  /**
   * True while run is picking the next event, making eventFiringConditionsChanged return at once;
   * run calls that method itself at the end of each pass, so a change made in that window is still
   * evaluated.
   */
  private boolean bRunHasLock = false;
  
  public JavaPOSEventManager(JavaPOSEventManagerUser iUser, DataCapture dc)
  {
    super();
    this.iUser = iUser;
    this.dc = dc;
    // With no DataCapture supplied a default one is built, and any exception from that constructor
    // is swallowed.
    if (dc == null)
    {
      try
      {
        this.dc = new DataCapture("JavaPOS_HydraDevice", "InstanceUnknown");
      }
      catch (Exception e)
      {
      }
    }
    
    oDataLock = new Object();
    
    qEvents = new Queue();
    
    evtThreadFireEvent = new Event();
    evtThreadShouldTerminate = new Event();
    evtThreadTerminated = new Event();
    
    // The thread starts last, after the lock, queue and events exist, because run uses them
    // straight away.
    start();
  }
  
  /**
   * Only drops references; run and terminate use these fields, so this belongs after terminate has
   * returned.
   */
  public void destroy()
  {
    // Release references to attached objects.
    evtThreadFireEvent = null;
    evtThreadShouldTerminate = null;
    evtThreadTerminated = null;
    qEvents = null;
    oDataLock = null;
  }
  
  public boolean areDataEventsEnabled()
  {
    dc.trace(1048576, "+JavaPOSEventManager.areDataEventsEnabled()");
    
    boolean bRC = bDataEventsEnabled;
    
    dc.trace(4194304,  "-JavaPOSEventManager.areDataEventsEnabled(): bRC = %s", new Object[]{new Boolean(bRC)});
    
    return(bRC);
  }
  
  public boolean areEventsEnabled()
  {
    dc.trace(1048576, "+JavaPOSEventManager.areEventsEnabled()");
    
    boolean bRC = bEventsEnabled;
    
    dc.trace(4194304,  "-JavaPOSEventManager.areEventsEnabled(): bRC = %s", new Object[]{new Boolean(bRC)});
    
    return(bRC);
  }
  
  public boolean areEventsFrozen()
  {
    dc.trace(1048576, "+JavaPOSEventManager.areEventsFrozen()");
    
    boolean bRC = bEventsFrozen;
    
    dc.trace(4194304,  "-JavaPOSEventManager.areEventsFrozen(): bRC = %s", new Object[]{new Boolean(bRC)});
    
    return(bRC);
  }
  
  public boolean areEventsSuspended()
  {
    dc.trace(1048576, "+JavaPOSEventManager.areEventsSuspended()");
    
    boolean bRC = bEventsSuspended;
    
    dc.trace(4194304,  "-JavaPOSEventManager.areEventsSuspended(): bRC = %s", new Object[]{new Boolean(bRC)});
    
    return(bRC);
  }
  
  public int getNumberOfQueuedDataEvents()
  {
    dc.trace(1048576, "+JavaPOSEventManager.getNumberOfQueuedDataEvents()");
    
    int nRC = nQueuedDataEvents;
    
    dc.trace(4194304,  "-JavaPOSEventManager.getNumberOfQueuedDataEvents(): nRC = %d", new Object[]{new Integer(nRC)});
    
    return(nRC);
  }
  
  /**
   * Resets the count without touching the queue; each caller removes the matching events in the
   * same step so the count stays in line with the queue.
   */
  void clearNumberOfQueuedDataEvents()
  {
    // Called internally to clear the count; no tracing here.
    nQueuedDataEvents = 0;
  }
  
  /**
   * Each setter re-runs the firing check, so a change that makes the head event eligible wakes the
   * event thread at once, and one that blocks it resets the signal.
   */
  public void setDataEventsEnabled(boolean bEnabled)
  {
    dc.trace(1048576, "+JavaPOSEventManager.setDataEventsEnabled(%s)", new Object[]{new Boolean(bEnabled)});
    
    bDataEventsEnabled = bEnabled;
    
    eventFiringConditionsChanged();
    
    dc.trace(4194304, "-JavaPOSEventManager.setDataEventsEnabled()");
  }
  
  public void setRetrieveScanImageEnabled(boolean bRetrieveScanImageEnabled)
  {
    dc.trace(1048576, "+JavaPOSEventManager.setRetrieveScanImageEnabled(%s)", new Object[]{new Boolean(bRetrieveScanImageEnabled)});
    
    this.bRetrieveScanImageEnabled = bRetrieveScanImageEnabled;
    
    eventFiringConditionsChanged();
    
    dc.trace(4194304, "-JavaPOSEventManager.setRetrieveScanImageEnabled()");
  }
  
  public void setEventsEnabled(boolean bEnabled)
  {
    dc.trace(1048576, "+JavaPOSEventManager.setEventsEnabled(%s)", new Object[]{new Boolean(bEnabled)});
    
    bEventsEnabled = bEnabled;
    
    eventFiringConditionsChanged();
    
    dc.trace(4194304, "-JavaPOSEventManager.setEventsEnabled()");
  }
  
  public void setEventsFrozen(boolean bFrozen)
  {
    dc.trace(1048576, "+JavaPOSEventManager.setEventsFrozen(%s)", new Object[]{new Boolean(bFrozen)});
    
    bEventsFrozen = bFrozen;
    
    eventFiringConditionsChanged();
    
    dc.trace(4194304, "-JavaPOSEventManager.setEventsFrozen()");
  }
  
  public void setEventsSuspended(boolean bSuspended)
  {
    dc.trace(1048576, "+JavaPOSEventManager.setEventsSuspended(%s)", new Object[]{new Boolean(bSuspended)});
    
    bEventsSuspended = bSuspended;
    
    eventFiringConditionsChanged();
    
    dc.trace(4194304, "-JavaPOSEventManager.setEventsSuspended()");
  }
  
  /**
   * Routes by error locus: locus 1 goes to the tail unchanged, locus 2 is marked as needing
   * DataEventEnabled and goes to the tail, and locus 3 goes to the head only while data events are
   * queued. For example, a locus-3 error with 2 data events queued is delivered before them and
   * the count stays 2; with 0 queued it is dropped.
   */
  public void enqueueErrorEvent(JavaPOSErrorEvent evt)
  {
    dc.trace(1048576, "+JavaPOSEventManager.enqueueErrorEvent()");
    
    boolean bDone = false;
    if (evt.getErrorLocus() != 1)
    {
      // Marking non-output errors this way makes them wait for DataEventEnabled, and delivering
      // one clears that flag in run.
      evt.setNeedsDataEventEnabled(true);
      if (evt.getErrorLocus() == 3)
      {
        // An input-data error is treated as a data event: if data events are
        // queued it goes to the head of the queue, otherwise it is ignored.
        synchronized (oDataLock)
        {
          if (nQueuedDataEvents > 0)
          {
            dc.trace(2097152, "..JPOS_EL_INPUT_DATA with queued data events - placing at head of queue");
            qEvents.enqueueItemFirst(evt);
            eventFiringConditionsChanged();
          }
          else
          {
            dc.trace(2097152, "..JPOS_EL_INPUT_DATA with no queued data events - ignoring");
          }
          bDone = true;
        }
      }
    }
    
    if (!bDone)
    {
      dc.trace(2097152, "..JPOS_EL_INPUT or JPOS_EL_OUTPUT - enqueuing normally");
      qEvents.enqueueItem(evt);
      eventFiringConditionsChanged(true);
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.enqueueErrorEvent()");
  }
  
  /**
   * Appends at the tail and, for a data event, raises the count in the same locked step so the
   * queue and the count change together.
   */
  public void enqueueEvent(JavaPOSBaseEvent evt)
  {
    dc.trace(1048576, "+JavaPOSEventManager.enqueueEvent()");
    
    synchronized (oDataLock)
    {
      qEvents.enqueueItem(evt);
      if (evt.isDataEvent())
      {
        nQueuedDataEvents++;
      }
      eventFiringConditionsChanged();
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.enqueueEvent()");
  }
  
  /**
   * Empties the queue, zeroes the count and clears both data-event flags; the enabled, frozen and
   * suspended flags keep their values.
   */
  public void removeAllEvents()
  {
    dc.trace(1048576, "+JavaPOSEventManager.removeAllEvents()");
    
    synchronized (oDataLock)
    {
      dc.trace(2097152, "..Removing %d events from queue", new Object[]{new Integer(qEvents.getNumberOfItems())});
      qEvents.removeAllItems();
      clearNumberOfQueuedDataEvents();
      // Clear both data event flags as well
      bDataEventsEnabled = false;
      bRetrieveScanImageEnabled = false;
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.removeAllEvents()");
  }
  
  /**
   * Also removes non-output error events, and clears nQueuedDataEvents.
   */
  public void removeDataEvents()
  {
    // DataEventComparator picks the events to drop, and zeroing the count fits because every data
    // event leaves the queue.
    dc.trace(1048576, "+JavaPOSEventManager.removeDataEvents()");
    
    synchronized (oDataLock)
    {
      qEvents.removeSpecificItems(new DataEventComparator());
      clearNumberOfQueuedDataEvents();
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.removeDataEvents()");
  }
    
  /**
   * Drops only locus-1 error events; they are not data events, so the count stays as it was.
   */
  public void removeOutputErrorEvents()
  {
    dc.trace(1048576, "+JavaPOSEventManager.removeOutputErrorEvents()");
    
    synchronized (oDataLock)
    {
      qEvents.removeSpecificItems(new OutputErrorEventComparator());
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.removeOutputErrorEvents()");
  }
  
  /**
   * Signals the terminate request under the lock and then waits on evtThreadTerminated; a failed
   * wait is traced and the method returns as if the thread had ended.
   */
  public void terminate()
  {
    dc.trace(1048576, "+JavaPOSEventManager.terminate()");
    
    synchronized (oDataLock)
    {
      dc.trace(2097152, "..Signaling event thread to terminate");
      evtThreadShouldTerminate.setEvent();
    }
    
    dc.trace(2097152, "..Waiting for event thread to terminate");
    if (!evtThreadTerminated.waitEvent(-1L))
    {
      dc.trace(33554432, "..Wait for event thread termination failed, assuming thread is terminated");
    }
    dc.trace(2097152, "..Event thread has terminated");
    
    dc.trace(4194304, "-JavaPOSEventManager.terminate()");
  }
  
  private void eventFiringConditionsChanged()
  {
    eventFiringConditionsChanged(false);
  }
  
  /**
   * Resets the fire signal first and sets it again only if okToFireEvents now passes, so a signal
   * left from an earlier state cannot outlive the conditions that raised it; run still checks
   * again because flags can change after the signal is set.
   */
  private void eventFiringConditionsChanged(boolean bDbg)
  {
    dc.trace(1048576, "+JavaPOSEventManager.eventFiringConditionsChanged()");
    // The event thread re-evaluates the conditions itself once it releases the lock.
    if (bRunHasLock)
      return;
    synchronized (oDataLock)
    {
      evtThreadFireEvent.resetEvent();
      if (okToFireEvents(bDbg))
      {
        dc.trace(2097152, "+..eventFiringConditionsChanged(): setting evtThreadFireEvent");
        evtThreadFireEvent.setEvent();
      }
    }
    dc.trace(4194304, "-JavaPOSEventManager.eventFiringConditionsChanged()");
  }
  
  private boolean okToFireEvents()
  {
    return(okToFireEvents(false));
  }
  
  /**
   * Checks in a fixed order and reports the first reason that blocks: not enabled, frozen,
   * suspended, empty queue, head needs DataEventEnabled, or head is a check scan awaiting image
   * retrieval. Only the head is examined, so a blocked head holds back everything behind it; for
   * example, a locus-2 error at the head with data events disabled keeps a status-update event
   * queued behind it waiting.
   */
  private boolean okToFireEvents(boolean bDbg)
  {
    dc.trace(1048576, "+JavaPOSEventManager.okToFireEvents()");
    
    boolean bRC = false;
    
    Object asstData = null;
    
    synchronized (oDataLock)
    {
      JavaPOSBaseEvent evt = (JavaPOSBaseEvent)qEvents.getFirstItem();
      if (evt != null)
        asstData = evt.getAssociatedData();
      
      if (!bEventsEnabled)
      {
        dc.trace(2097152, "..Cannot fire events: Events are not enabled");
      }
      else if (bEventsFrozen)
      {
        dc.trace(2097152, "..Cannot fire events: Events are frozen");
      }
      else if (bEventsSuspended)
      {
        dc.trace(2097152, "..Cannot fire events: Events are suspended");
      }
      else if (evt == null)
      {
        dc.trace(2097152, "..Cannot fire events: Event queue is empty");
      }
      else if ((evt.needsDataEventEnabled()) && (!bDataEventsEnabled))
      {
        dc.trace(2097152, "..Cannot fire events: DataEventEnabled required but disabled");
      }
      // Check scan data waits until the image retrieval has been enabled
      else if(asstData != null && 
              asstData instanceof CheckScanDataEvent &&
              bRetrieveScanImageEnabled == false)
      {
        dc.trace(2097152, "..Cannot fire events: RetrieveImage has not been called");
      }
      else
      {
        dc.trace(2097152, "..Event can be fired");
        bRC = true;
      }
    }
    
    dc.trace(4194304, "-JavaPOSEventManager.okToFireEvents(): bRC = %s", new Object[]{new Boolean(bRC)});
    
    return(bRC);
  }
  
  public void run()
  {
    dc.trace(8388608, "+JavaPOSEventManager.run()");
    // The result of waitOnList is taken as an index into this array, 0 for the terminate request
    // and 1 for the fire signal; -1 is traced as a timeout and the wait is repeated.
    WaitList waitList = new WaitList(
      new SyncObject[]
        {
        evtThreadShouldTerminate, evtThreadFireEvent
        });
    
    while (true)
    {
      int nRC;
      
      dc.trace(32, "run -- before Waitlist " + toString());
      
      nRC = waitList.waitOnList(-1L);
      
      dc.trace(32, "run -- after Waitlist");
      
      if (nRC == -1)
      {
        dc.trace(33554432, "..Event manager thread wait timed out, retrying");
        continue;
      }
      else if (nRC == 0)
      {
        // evtThreadShouldTerminate
        qEvents.removeAllItems();
        clearNumberOfQueuedDataEvents();
        // Clear both data event flags as well
        bDataEventsEnabled = false;
        bRetrieveScanImageEnabled = false;
        evtThreadTerminated.setEvent();
        dc.trace(12582912, "-JavaPOSEventManager.run()");
        return;
      }
      else if (nRC == 1)
      {
        // evtThreadFireEvent
        bRunHasLock = true;
        JavaPOSBaseEvent evt = null;
        synchronized (oDataLock)
        {
          if (qEvents.getNumberOfItems() > 0)
          {
            // Checked again because flags or the queue may have changed between the signal and
            // this wake-up.
            if (okToFireEvents())
            {
              evt = (JavaPOSBaseEvent)qEvents.dequeueItem();
              
              if (evt.isDataEvent())
              {
                // A delivered data event also uses up the image-retrieval permission, so the next
                // check scan waits for it to be granted again.
                nQueuedDataEvents--;
                bRetrieveScanImageEnabled = false;
              }
              else
              {
                dc.trace(32, "Not a data event" );
              }
              // Firing an event that waited for DataEventEnabled disables data events
              if (evt.needsDataEventEnabled())
                bDataEventsEnabled = false; 
            }
            else
            {
              dc.trace(33554432, "..Event thread told to fire an event, but conditions no longer valid");
            }
          }
          else
          {
            dc.trace(33554432, "..Event thread told to fire an event, but there aren't any");
          }
        }
        bRunHasLock = false;
        // The callback runs after oDataLock is released, so other threads can enqueue events or
        // change flags while the application handles this one.
        if (evt != null)
        {
          if (evt instanceof JavaPOSDataEvent)
          {
            dc.trace(32, "data event" );
            iUser.fireDataEvent((JavaPOSDataEvent)evt);
          }
          else if (evt instanceof JavaPOSDirectIOEvent)
          {
            dc.trace(32, "directio event" );
            iUser.fireDirectIOEvent((JavaPOSDirectIOEvent)evt);
          }
          else if (evt instanceof JavaPOSErrorEvent)
          {
            dc.trace(32, "fireErrorEvent 2" );
            iUser.fireErrorEvent((JavaPOSErrorEvent)evt);
            
            // A MICR error event carries its MicrErrorThread, which is cleared after firing.
            if(evt instanceof JavaPOSMICRErrorEvent)
            {
              // The associated data of a MICR error event must be a MicrErrorThread; any other
              // data makes this cast throw on the event thread.
              MicrErrorThread met = (MicrErrorThread) ((JavaPOSMICRErrorEvent)evt).getAssociatedData();
              met.setJavaPOSMICRErrorEvent((JavaPOSMICRErrorEvent)evt);
              met.doClear();
            }
            
            if(evt.getAssociatedData() != null &&
               evt.getAssociatedData() instanceof ExtraErrorEventData)
            {
              ExtraErrorEventData eeed = (ExtraErrorEventData)evt.getAssociatedData();
              
              dc.trace(32, "JavaPOSErrorEvent: Assoc Data: " + eeed.getDescription() );
              String sAssoc = eeed.getDescription();
              
              // With response 11 and the description "Unrecoverable Error", the same event object
              // goes back through enqueueErrorEvent and is delivered again once the firing
              // conditions allow.
              if(((JavaPOSErrorEvent)evt).getErrorResponse() == 11)
              {
                if(sAssoc.equals("Unrecoverable Error"))
                  enqueueErrorEvent((JavaPOSErrorEvent)evt);
              }
              
            }
          }
          else if (evt instanceof JavaPOSOutputCompleteEvent)
          {
            dc.trace(32, "output complete event" );
            iUser.fireOutputCompleteEvent((JavaPOSOutputCompleteEvent)evt);            
          }
          else if (evt instanceof JavaPOSStatusUpdateEvent)
          {
            dc.trace(32, "status update event" );
            iUser.fireStatusUpdateEvent((JavaPOSStatusUpdateEvent)evt);            
          }
          dc.trace(32, "before setEvent" );
          // Signaled for every delivered event, including types that no branch above handles, and
          // only after the callback returns, so a thread waiting on it resumes after delivery.
          evt.getProcessingCompletedEvent().setEvent();
          dc.trace(32, "after setEvent" );
        }
      }
      else
      {
        dc.trace(33554432, "..Event thread awoken with nothing to do, going back to sleep");
      }
      dc.trace(32, "before eventFiringConditionsChanged" );
      // Re-evaluates after each pass so the next eligible event fires without a new trigger, and
      // so changes skipped while bRunHasLock was true take effect.
      eventFiringConditionsChanged();
      dc.trace(32, "after eventFiringConditionsChanged" );
    }
  }
  
  /**
   * Matches what removeDataEvents drops: data events plus error events of any locus except 1.
   */
  private class DataEventComparator implements ItemComparator
  {
    public boolean doesItemMatch(Object o)
    {
      JavaPOSBaseEvent evt = (JavaPOSBaseEvent)o;
      return(
         (evt.isDataEvent()) ||
        ((evt instanceof JavaPOSErrorEvent) &&
         (((JavaPOSErrorEvent)evt).getErrorLocus() != 1)));
    }
  }

  /**
   * Matches only error events with locus 1, the same set that DataEventComparator leaves in place.
   */
  private class OutputErrorEventComparator implements ItemComparator
  {
    public boolean doesItemMatch(Object o)
    {
      JavaPOSBaseEvent evt = (JavaPOSBaseEvent)o;
      return(
        (evt instanceof JavaPOSErrorEvent) &&
        (((JavaPOSErrorEvent)evt).getErrorLocus() == 1));
    }
    
  }
}
