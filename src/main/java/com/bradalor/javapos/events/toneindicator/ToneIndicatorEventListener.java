/*
 * Callback contract for the four tone indicator event kinds: errors, direct-IO data, output
 * completion and state changes; an implementer must provide a handler for each.
 */
package com.bradalor.javapos.events.toneindicator;

import java.util.EventListener;

public interface ToneIndicatorEventListener extends EventListener
{

	public void toneIndicatorErrorOccurred(
			ToneIndicatorErrorEvent toneIndicatorErrorEvent);
	
	public void toneIndicatorDirectIoEvent(
			ToneIndicatorDirectIOEvent toneIndicatorDirectIoEvent);
	
	public void toneIndicatorOutputComplete(
			ToneIndicatorOutputCompleteEvent toneIndicatorOutputCompleteEvent);

	public void toneIndicatorStateChanged(ToneIndicatorStateChangeEvent toneIndicatorStateChangeEvent);
}
