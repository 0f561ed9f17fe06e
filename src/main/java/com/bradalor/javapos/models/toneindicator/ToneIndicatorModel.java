/*
 * Holds the tone settings and status fields for a tone indicator device, and routes its events to
 * one registered listener. Subclasses implement sound and soundImmediate, and they call the two
 * fire methods to report output completion and state changes. The tone, melody, async and
 * stop-tone values are plain fields behind unsynchronized getters and setters. Only the listener
 * slot is guarded: add, remove and both fire methods synchronize on oListenerLock, so registration
 * never changes while an event is being delivered.
 */
package com.bradalor.javapos.models.toneindicator;

import com.bradalor.javapos.events.toneindicator.ToneIndicatorEventListener;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorOutputCompleteEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorStateChangeEvent;
import com.bradalor.javapos.models.BaseModel;

public abstract class ToneIndicatorModel extends BaseModel
{
	protected String					sCheckHealthText;

	protected boolean					bClaimed;
	protected boolean					bDeviceEnabled;
	protected boolean					bFreezeEvents;
	protected int						nOutputId;
	protected int						nState;
	protected String					sDeviceControlDescription;
	protected int						nDeviceControlVersion;
	protected String					sDeviceServiceDescription;
	protected int						nDeviceServiceVersion;
	
	private boolean						bAsyncMode;
	private int							nTone1Pitch;
	private int							nTone1Volume;
	private int							nTone1Duration;
	private int							nTone2Pitch;
	private int							nTone2Volume;
	private int							nTone2Duration;
	private int							nInterToneWait;
	private int							nCapMelody;
	private boolean						bCapPitch;
	private boolean						bCapVolume;
	private int							nMelodyType;
	private int							nMelodyVolume;
	protected Object 					oDataLock;
	/**
	 * Every read and write of tiEventListener in this class happens inside
	 * synchronized(oListenerLock).
	 */
	protected Object 					oListenerLock;

	/**
	 * A single listener slot rather than a list; null means events are dropped without delivery.
	 */
	protected ToneIndicatorEventListener tiEventListener;
	
	protected boolean                  bStopTone = false;

	/**
	 * Constructor
	 */
	public ToneIndicatorModel()
	{
		// The locks are created here so that they exist before any listener call can synchronize
		// on them.
		oDataLock = new Object();
		oListenerLock = new Object();
		tiEventListener = null;
	}
	
	/**
	 * Implemented by subclasses; the parameter names suggest a cycle count and a wait between
	 * cycles, but their meaning is set by the subclass.
	 */
	public abstract void sound(final int nNumberOfCycles, final int nInterSoundWait);
	public abstract void soundImmediate();
	
	public void addToneIndicatorEventListener(ToneIndicatorEventListener toneindicatoreventlistener)
	{
		dc.trace(16,"+ToneIndicatorModel.addToneIndicatorEventListener()");
		synchronized(oListenerLock)
		{
			// Only the first listener is kept. A second add is ignored until the first is removed,
			// so registering B while A is set leaves A in place. Adding null while the slot is
			// empty leaves it empty.
			if (tiEventListener == null)
			{
				dc.trace(64,"..listener added");
				tiEventListener = toneindicatoreventlistener;
			}
		}
		dc.trace(128,"-ToneIndicatorModel.addToneIndicatorEventListener()");
	}

	public void removeToneIndicatorEventListener(ToneIndicatorEventListener toneindicatoreventlistener){
		dc.trace(16,"+ToneIndicatorModel.removeToneIndicatorEventListener()");
		synchronized(oListenerLock)
		{
			// The match is by reference, not equals(), so only the exact registered instance
			// clears the slot. Any other argument, including null while A is registered, changes
			// nothing.
			if(tiEventListener == toneindicatoreventlistener)
			{
				dc.trace(64,"..listener removed");
				tiEventListener = null;
			}
		}
		dc.trace(128,"-ToneIndicatorModel.removeToneIndicatorEventListener()");
	}

	public int getnInterToneWait() {
		return nInterToneWait;
	}

	public void setnInterToneWait(int nInterToneWait) {
		this.nInterToneWait = nInterToneWait;
	}

	public boolean getbAsyncMode() {
		return bAsyncMode;
	}

	public void setbAsyncMode(boolean bAsyncMode) {
		this.bAsyncMode = bAsyncMode;
	}

	public int getnTone1Pitch() {
		return nTone1Pitch;
	}

	public void setnTone1Pitch(int nTone1Pitch) {
		this.nTone1Pitch = nTone1Pitch;
	}

	public int getnTone1Volume() {
		return nTone1Volume;
	}

	public void setnTone1Volume(int nTone1Volume) {
		this.nTone1Volume = nTone1Volume;
	}

	public int getnTone1Duration() {
		return nTone1Duration;
	}

	public void setnTone1Duration(int nTone1Duration) {
		this.nTone1Duration = nTone1Duration;
	}

	public int getnTone2Pitch() {
		return nTone2Pitch;
	}

	public void setnTone2Pitch(int nTone2Pitch) {
		this.nTone2Pitch = nTone2Pitch;
	}

	public int getnTone2Volume() {
		return nTone2Volume;
	}

	public void setnTone2Volume(int nTone2Volume) {
		this.nTone2Volume = nTone2Volume;
	}

	public int getnTone2Duration() {
		return nTone2Duration;
	}

	public void setnTone2Duration(int nTone2Duration) {
		this.nTone2Duration = nTone2Duration;
	}

	public int getnCapMelody() {
		return nCapMelody;
	}

	public void setnCapMelody(int nCapMelody) {
		this.nCapMelody = nCapMelody;
	}

	public boolean isbCapPitch() {
		return bCapPitch;
	}

	public void setbCapPitch(boolean bCapPitch) {
		this.bCapPitch = bCapPitch;
	}

	public boolean isbCapVolume() {
		return bCapVolume;
	}

	public void setbCapVolume(boolean bCapVolume) {
		this.bCapVolume = bCapVolume;
	}

	public int getnMelodyType() {
		return nMelodyType;
	}

	public void setnMelodyType(int nMelodyType) {
		this.nMelodyType = nMelodyType;
	}

	public int getnMelodyVolume() {
		return nMelodyVolume;
	}

	public void setnMelodyVolume(int nMelodyVolume) {
		this.nMelodyVolume = nMelodyVolume;
	}

	public boolean getbStopTone() {
		return bStopTone;
	}

	public void setbStopTone(boolean bStopTone) {
		this.bStopTone = bStopTone;
	}

	public void fireOutputCompleteEvent(int reqId, boolean bSucceeded){
		dc.trace(16,"+ToneIndicatorModel.fireOutputCompleteEvent(reqID=%d)", new Object[] {new Integer(reqId)});
		
		// The listener runs on the caller's thread while the lock is held, so add, remove and
		// other fires on other threads wait until the callback returns.
		synchronized(oListenerLock)
		{
			if(tiEventListener != null)
			{
				dc.trace(256,"..fireOutputCompleteEvent: firing fireOutputCompleteEvent - reqID="+reqId);
				
				// Only reqId goes into the event; bSucceeded is used nowhere in this method.
				tiEventListener.toneIndicatorOutputComplete(new ToneIndicatorOutputCompleteEvent(this, reqId));
				
				dc.trace(512,"..fireOutputCompleteEvent: fireOutputCompleteEvent completed");
			}
		}
		dc.trace(128,"-ToneIndicatorModel.fireOutputCompleteEvent()");
	}
	
	public void fireStateChangeEvent(ToneIndicatorStateChangeEvent tisce)
	{
		dc.trace(16,"+ToneIndicatorModel.fireStateChangeEvent()");
		
		// Same locking as output-complete: the state event passes straight through to the listener
		// inside the lock, and is dropped when no listener is set.
		synchronized(oListenerLock)
		{
			if(tiEventListener != null)
			{
				dc.trace(256,"..firing ToneIndicatorStateChangedEvent");
				
				tiEventListener.toneIndicatorStateChanged(tisce);

				dc.trace(512,"..ToneIndicatorStateChangedEvent complete");
			}
		}
		dc.trace(128,"-ToneIndicatorModel.fireStateChangeEvent()");
	}
}
