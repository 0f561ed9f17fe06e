/*
 * Sounds a tone indicator through the printer. Setters store two tones and the cycle settings.
 * process then checks them, fetches the tone-setup and generate-tone escape sequences, and plays
 * each cycle as tone 1, a wait, tone 2, then a wait. Before each tone, its pitch and duration are
 * patched into the setup command, which is sent, followed by the generate sequence. Synchronous
 * runs play inline and finish with postProcess(true); async or forever runs use one worker thread
 * that polls the tone model's stop flag between tones.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.models.posprinter.BaseRequest;
import com.bradalor.javapos.models.toneindicator.ToneIndicatorModel;
import com.bradalor.javapos.synch.Event;

/**
 * Request that sounds the tone indicator.
 */
public class PCMRequestSound extends BaseRequest {
    /**
     * Floor, in milliseconds, that the worker thread applies to both waits; the inline synchronous
     * loop does not apply it.
     */
    private static int MIN_WAIT_FOR_INTERRUPT = 20;       // in milliseconds

    protected int nNumberOfCycles;
    protected int nInterSoundWait;
    protected int nTone1Duration;
    protected int nTone1Pitch;
    protected int nTone1Volume;
    protected int nTone2Duration;
    protected int nTone2Pitch;
    protected int nTone2Volume;
    protected int nInterToneWait;
    protected boolean bAsyncMode;
    protected int nCapMelody;
    protected boolean bCapPitch;
    protected boolean bCapVolume;
    protected boolean bForeverCycles;
    protected int nMelodyType;
    protected int nMelodyVolume;
    protected boolean bIsImmediate = false;
    protected ToneIndicatorModel tiModel;
    /**
     * Generate-tone escape sequence, fetched in process before any tone plays.
     */
    protected byte[] sequence;
    /**
     * Tone-setup command; bytes 4 to 7 are overwritten with each tone's pitch and duration, so one
     * array is reused for every tone.
     */
    protected byte[] arrSendComm;

    public PCMRequestSound(Event eDone, PCMRequestSupporter reqSupporter, DataCapture dc,
                           ToneIndicatorModel tiModel ) {
        super( eDone, reqSupporter, dc, true );
        // Cleared here and set at the end of process, so a waiter is released only after tones are
        // started (async) or played (sync).
        this.eDone.resetEvent();
        this.tiModel = tiModel;
    }


    public void setNumberOfCycles( int nNumberOfCycles ) {
        this.nNumberOfCycles = nNumberOfCycles;
    }

    /**
     * Negative durations become 0 and negative volumes become 100; pitches and the inter-tone wait
     * are stored as given and checked later in process.
     */
    public void setToneData( int tone1Duration, int tone1Pitch, int tone1Volume,
                             int tone2Duration, int tone2Pitch, int tone2Volume, int interToneWait, boolean isImmediate ) {
        if (tone1Duration < 0) {
            this.nTone1Duration = 0;
        } else {
            this.nTone1Duration = tone1Duration;
        }
        this.nTone1Pitch = tone1Pitch;
        if (tone1Volume < 0) {
            this.nTone1Volume = 100;
        } else {
            this.nTone1Volume = tone1Volume;
        }
        if (tone2Duration < 0) {
            this.nTone2Duration = 0;
        } else {
            this.nTone2Duration = tone2Duration;
        }
        this.nTone2Pitch = tone2Pitch;
        if (tone2Volume < 0) {
            this.nTone2Volume = 100;
        } else {
            this.nTone2Volume = tone2Volume;
        }
        this.nInterToneWait = interToneWait;
        this.bIsImmediate = isImmediate;
    }

    public void setAsyncMode( boolean asyncMode ) {
        this.bAsyncMode = asyncMode;
    }

    public void setForeverCycles( boolean foreverCycles ) {
        this.bForeverCycles = foreverCycles;
    }

    public void setInterSoundWait( int nInterSoundWait ) {
        this.nInterSoundWait = nInterSoundWait;
    }

    public void setToneDurationPitchVolume(int duration, int pitch, int volume, byte[] arrSendComm) {
        // Out-of-range values are traced and the method returns without sending the setup, while
        // doSoundAndPause still sends the generate sequence.
        if(pitch > 65535) {
            dc.trace( 33554432, "Pitch cannot be greater than 65535" );
            return;
        }
        if(pitch < 0) {
            dc.trace( 33554432, "Pitch cannot be less than 0" );
            return;
        }
        if(duration > 65535) {
            dc.trace( 33554432, "Duration cannot be greater than 65535" );
            return;
        }
        if(duration < 0) {
            dc.trace( 33554432, "Duration cannot be less than 0" );
            return;
        }
        
        // Splits each value into a low and a high byte, low first; e.g. pitch 1000 gives 232 and
        // 3, and duration 65535 gives 255 and 255.
        int iPitchLow = (pitch % 256);
        int iPitchHigh = (pitch / 256);
        int iDurationLow = (duration % 256);
        int iDurationHigh = (duration / 256);

        // Each value is already 0 to 255, e.g. pitch 255 sends low byte 255.
        byte fLow = (byte) (iPitchLow);
        byte fHigh = (byte) (iPitchHigh);
        byte dLow = (byte) (iDurationLow);
        byte dHigh = (byte) (iDurationHigh);

        // The setup array is changed in place before output, so it keeps the values of the latest
        // tone.
        arrSendComm[4] = fLow;
        arrSendComm[5] = fHigh;
        arrSendComm[6] = dLow;
        arrSendComm[7] = dHigh;
               
        output(arrSendComm);
    }

    /**
     * Sends the setup for one tone, then the generate sequence, then sleeps waitTime ms; returns
     * -1 if interrupted, else 1.
     */
    private int doSoundAndPause(byte[] sequence, byte[] arrSendComm, int toneDuration, int tonePitch,
                                 int toneVolume, int waitTime) {
        setToneDurationPitchVolume(toneDuration, tonePitch, toneVolume, arrSendComm);
        output( sequence);
        try {
            Thread.sleep(waitTime);
            
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
        return 1;
    }

    /**
     * Worker for async and forever modes; a Thread can be started only once, so each request runs
     * it at most once.
     */
    Thread t = new Thread() {
        @Override
        public void run() {
            // Raises the fields themselves, so a wait of 5 ms becomes 20 ms for the rest of the
            // run.
            if( nInterSoundWait < MIN_WAIT_FOR_INTERRUPT ) {
                nInterSoundWait = MIN_WAIT_FOR_INTERRUPT;
            }
            if( nInterToneWait < MIN_WAIT_FOR_INTERRUPT ) {
                nInterToneWait = MIN_WAIT_FOR_INTERRUPT;
            }
            if( bForeverCycles ) {
                // Ends only when the tone model's stop flag is set, and the flag is also checked
                // between the two tones of a cycle.
                while( !tiModel.getbStopTone()) {
                    doSoundAndPause( sequence, arrSendComm, nTone1Duration, nTone1Pitch, nTone1Volume, nInterToneWait );
                    if( tiModel.getbStopTone()) {
                        break;
                    }
                    doSoundAndPause( sequence, arrSendComm, nTone2Duration, nTone2Pitch, nTone2Volume, nInterSoundWait );
                }
            }
            else {
                // The stop flag is checked before each tone, so a stop request ends playback at
                // the next tone boundary.
                for( int j=0; j < nNumberOfCycles; j++ ) {
                    if( tiModel.getbStopTone()) {
                        break;
                    }
                    doSoundAndPause( sequence, arrSendComm, nTone1Duration, nTone1Pitch, nTone1Volume, nInterToneWait );
                    if( tiModel.getbStopTone()) {
                        break;
                    }
                    doSoundAndPause( sequence, arrSendComm, nTone2Duration, nTone2Pitch, nTone2Volume, nInterSoundWait );
                }
            }
            // A stopped run skips postProcess, so no output-complete event is fired for it.
            if( !tiModel.getbStopTone()) {
                postProcess( true );
            }
        }
    };

   @Override
   public void process() {
        dc.trace( 16, "+PCMRequestSound.process()" );

        // Argument errors set nRC to 106 and return before any tone is sent.
        if( nNumberOfCycles < 1 &&
            !bForeverCycles ) {

            nRC = 106;
            dc.trace( 33554432, "numberOfCycles must be positive or FOREVER : " + nNumberOfCycles );
            return;
        }
        if( bForeverCycles &&
            !bAsyncMode ) {

            nRC = 106;
            dc.trace( 33554432, "numberOfCycles cannot be FOREVER unless in AsyncMode" );
            return;
        }
        if( nInterToneWait < 0 ) {
            nRC = 106;
            dc.trace( 33554432, "InterToneWait cannot be negative : " + nInterToneWait );
            return;
        }
        if( nInterSoundWait < 0 ) {
            nRC = 106;
            dc.trace( 33554432, "InterSoundWait cannot be negative : " + nInterSoundWait );
            return;
        }
        // Unlike the checks above, a pitch below 1 only traces and returns, leaving nRC unchanged.
        if( nTone1Pitch < 1 ) {
            dc.trace( 2, "Tone1Pitch cannot be less than 1 : " + nTone1Pitch );
            return;
        }
        if( nTone2Pitch < 1 ) {
            dc.trace( 2, "Tone2Pitch cannot be less than 1 : " + nTone2Pitch );
            return;
        }

        // Seeds the shared stop flag before any tone; the worker thread reads it before its first
        // tone.
        tiModel.setbStopTone(bIsImmediate);

        // No errors wrt control properties
        PCMEscapeSequences escSeqs = (PCMEscapeSequences) reqSupporter.getPrinterData().getEscapeSequences();
        this.sequence = escSeqs.getGenerateTone();
        this.arrSendComm = escSeqs.getToneSetup();

        dc.traceData( 16777216, "..sounding the toneindicator", sequence );
        dc.trace( 32, "number of cycles should be " + nNumberOfCycles );
        dc.trace( 32,"inter sound wait = " + nInterSoundWait );
        if( bForeverCycles ) {
            t.start();
        }
        else {
            if( !bAsyncMode ) {
                // Synchronous playback runs inline on the caller's thread, with no stop checks and
                // no 20 ms floor; e.g. 3 cycles give six tones before postProcess.
                for( int j = 0; j < nNumberOfCycles; j++ ) {
                    doSoundAndPause( sequence, arrSendComm, nTone1Duration, nTone1Pitch, nTone1Volume, nInterToneWait );
                    doSoundAndPause( sequence, arrSendComm, nTone2Duration, nTone2Pitch, nTone2Volume, nInterSoundWait );
                }
                postProcess( true );
            }
            else {
                t.start();
            }
        }

        // Reached after inline playback or right after the worker starts, so async callers are
        // released while tones still play.
        eDone.setEvent();
        dc.trace( 128, "-PCMRequestSound.process()" );
    }

    // end-of-request processing is done by postProcess(boolean)
    @Override
    public void postProcess() {
    }
    /**
     * Called from the inline loop and from a worker run that was not stopped, so in async mode it
     * runs on the worker thread.
     */
    public void postProcess( boolean isDone ) {
        int nStatus = 0;
        dc.trace( 16, "+PCMRequestSound.postProcess()" );
        dc.trace( 32, "..PCMRequestSound.postProcess.nRC 1 = " + nRC);
        // route a failed async request to the error-processing apparatus
        // so that its status is properly reported.
        if( bAsyncReq && nRC != 0 ) {
            dc.trace( 32, "..PCMRequestSound.postProcess.processRequestError" );
            reqSupporter.processRequestError( this );
            dc.trace( 32, "..PCMRequestSound.postProcess.processRequestError ret" );
        }

        // Base post-processing runs after error routing and before the completion check, which
        // reads nRC again afterward.
        super.postProcess();
        dc.trace( 32, "..PCMRequestSound.postProcess.nRC 2 = " + nRC);
        // The output-complete event needs an external request, a zero nRC and async mode all
        // together.
        if( !bInternalReq && nRC == 0 ) {
            // fire the output complete event only in async mode
            if( bAsyncMode ) {
                dc.trace( 32, "..PCMRequestSound.postProcess.toneIndicatorOutputComplete" );
                reqSupporter.toneIndicatorOutputComplete( nRequestID, nRC == 0 );
            }
        }
        dc.trace( 128, "-PCMRequestSound.postProcess()" );
    }

}
