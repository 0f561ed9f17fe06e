/*
 * Implements a JavaPOS tone indicator service: each JavaPOS call is checked, validated and passed
 * to a ToneIndicatorModel, and the model's tone, error, output-complete and power callbacks come
 * back into this class and are turned into queued JavaPOS events. Two Event objects carry tone
 * state between threads and are both read by waitForDrawerClose. evtToneIsOff is set when the
 * model reports the tone off. evtOutputComplete is reset at the start of each sound request and
 * set when the model call returns or the tone goes off. tiModel is null after construction, so
 * listener registration and every tone call depend on the model installed through setModel. Raw
 * printer commands go to the model's getHydraModel object, either as immediate requests or through
 * a direct I/O call guarded by oDataLock and the shared PollLock.
 */
package com.bradalor.javapos.jpos.services.toneindicator;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorDirectIOEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorErrorEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorEventListener;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorOutputCompleteEvent;
import com.bradalor.javapos.events.toneindicator.ToneIndicatorStateChangeEvent;
import com.bradalor.javapos.jpos.services.ClaimableService;
import com.bradalor.javapos.jpos.services.JavaPOSErrorEvent;
import com.bradalor.javapos.jpos.services.JavaPOSOutputCompleteEvent;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.models.posprinter.RequestSendBytes;
import com.bradalor.javapos.models.toneindicator.ToneIndicatorModel;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.synch.PollLock;
import com.bradalor.javapos.util.Beep;
import com.bradalor.javapos.util.BuildVersionInfo;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ToneIndicatorService114;

/**
 * ToneIndicator service for the tone indicator accessory
 * that is attached to the POS printer.
 **/
public class ToneIndicatorService extends ClaimableService implements ToneIndicatorService114, ToneIndicatorEventListener, PowerEventListener
{
    /**
     * Set through setModel and cleared by resetProperties at level 3 or higher; the tone, timing
     * and async-mode getters and setters read and write this model rather than keeping values in
     * this class.
     */
    protected ToneIndicatorModel 			tiModel;
    /**
     * Localized texts for check-health results and errors; when the bundle cannot be found the
     * constructor only traces it and this stays null.
     */
    protected ResourceBundle 					tiResources;
    /**
     * Last tone state reported by toneIndicatorStateChanged; resetProperties at level 1 or higher
     * sets it back to false.
     */
    protected boolean             		bToneIsOn;
    /**
     * Signaled while the tone is off: set by resetProperties and by an off state change, reset by
     * an on state change; the beep loop in waitForDrawerClose ends once it is signaled.
     */
    protected Event               		evtToneIsOff;
    /**
     * Reset at the start of sound and soundImmediate and on a tone-on change; set after the model
     * call returns and on a tone-off change. waitForDrawerClose waits on it before falling back to
     * beeping.
     */
    protected Event               		evtOutputComplete;
    /**
     * Monitor that serializes entry checks and model or printer access in waitForDrawerClose,
     * checkHealth, sound, soundImmediate, sendDirectIO and the firmware methods.
     */
    protected Object              		oDataLock;
    /**
     * Set true by enableService and updated from each power event; the internal and external
     * checkHealth levels succeed only while it is true.
     */
    protected boolean 								bPoweredOn;
    /**
     * Neither capability flag is set to true anywhere in this class, so getCapPitch and
     * getCapVolume report false.
     */
    protected boolean 								bCapPitch = false;
    protected boolean 								bCapVolume = false;
    protected int 										nInterToneWait;
    protected int 										nOutputId;
    protected int 										nTone1Duration;
    protected int 										nTone1Pitch;
    protected int 										nTone1Volume;
    protected int 										nTone2Duration;
    protected int 										nTone2Pitch;
    protected int 										nTone2Volume;
    /**
     * Melody capability, type and volume live only in this service; the setters store the value as
     * given, without range checks, and nothing passes these values to the model.
     */
    protected int 										nCapMelody;
    protected int 										nMelodyType;
    protected int 										nMelodyVolume;

    /**
     * Initializes the internal variables of this object.
     **/
    public ToneIndicatorService()
      {
    	sDeviceServiceDescription = strResources.getString("ToneIndicatorDesc");
    	nDeviceServiceVersion = new ToneIndicatorVersion(21).getDeviceServiceVersion();
    	
    	buildVersionInfo = new BuildVersionInfo();
    	buildVersionInfo.readFromFile("com/bradalor/javapos/jpos/services/toneindicator/ToneIndicatorService.bvi");
    	try {
			dc = new DataCapture("JavaPOS_ToneIndicator","InstanceUnknown");
		} catch (Exception e1) {
		}
    	dc.register("ToneIndicatorService", buildVersionInfo);
    	  	
        try
          {
            // The bundle follows the default locale; on a missing bundle construction goes on
            // after the trace, with tiResources still null.
            tiResources = ResourceBundle.getBundle(
             "com.bradalor.javapos.jpos.res.ToneIndicatorServiceResources",
              Locale.getDefault());
          } // try
        catch (MissingResourceException mre)
          {
            dc.trace(33554432, "!ToneIndicatorService(): String resources are missing");
          } // catch
        
        // Both events must exist before resetProperties runs, because it sets evtToneIsOff and
        // resets evtOutputComplete; at level 3 it also clears tiModel, so the service has no model
        // until open installs one.
        evtToneIsOff = new Event();
        evtOutputComplete = new Event();
        oDataLock = new Object();        
        
        resetProperties(3);
        dc.trace(8, "--ToneIndicatorService Object Constructed");

      } // ctor ToneIndicatorService()

      /**
       * Sends the fixed four-byte USB accept command to the printer model as an immediate request.
       * The request gets its own Event, which is never waited on here, so the method returns once
       * the request is queued; any exception, including one from a missing model, is only traced.
       */
      void SetUSBAccept()
      {
    	  dc.trace(16, "+SetUSBAccept");
    	  byte[] baUSBAcceptCmd = { (byte)0x1F, (byte)0x03, (byte)0x5B, (byte)0x81 };
    	  try
    	  {
  		    Event evtDone = new Event();
  			RequestSendBytes req = 
  		      new RequestSendBytes(evtDone, tiModel.getHydraModel(), baUSBAcceptCmd,dc);
  		    tiModel.getHydraModel().addImmediateRequest(req);
    	  }
    	  catch(Exception e)
    	  {
    		  dc.trace(2, "Exception in SetUSBAccept");
    	  }
    	  dc.trace(128, "-SetUSBAccept");
      }
    /**
     * Resends the USB accept command when the new power state is JPOS_PS_ONLINE and the USBAccept
     * configuration flag is true; other states do nothing, and a failed property lookup is only
     * traced.
     */
    protected void OnPowerStateChanged (int nPowerState)
    {
    	if (nPowerState == JposConst.JPOS_PS_ONLINE)
    	{
    		try
    		{
        		boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
        	    if (bUSBAccept)
        	      SetUSBAccept();
    		}
    		catch(Exception e)
    		{
    			dc.trace(2,"USBAccept fail");
    		}
    	}
    }
    
    // Methods defined by the JavaPOS specification

    /**
     * Opens the device and registers this service as a tone indicator event listener.
     *
     * @param sLogicalName The logical name of the device to be used.
     * @throws JposException if the device cannot be opened.
     **/
    public void open(String sLogicalName) throws JposException
      {
        dc.trace(1, "+ToneIndicator.open()");

        // The base open receives eventCallbacks; because tiModel is null after construction,
        // adding this listener relies on the base open having installed the model through
        // setModel.
        super.open(sLogicalName, eventCallbacks);
        tiModel.addToneIndicatorEventListener(this);

        // Open and release report state 1 to the common model and claim reports 3, so the common
        // model shows the same state after release as after open.
        if (m_objCommonModel != null)
          m_objCommonModel.setToneIndicatorServiceState(1);

        dc.trace(8, "-ToneIndicator.open()");

      } // open()

    public void close() throws JposException
      {
    	tiModel.removeToneIndicatorEventListener(this);
        super.close();
      } // ToneIndicatorService.close()

    /**
     * Claims exclusive access to the device.
     *
     * @param nTimeout Milliseconds to wait to claim the device.
     * @throws JposException if the device cannot be claimed.
     **/
    public void claim(int nTimeout) throws JposException
      {
        dc.trace(1, "+ToneIndicator.claim()");

        super.claim(nTimeout);

        if (m_objCommonModel != null)
          m_objCommonModel.setToneIndicatorServiceState(3);

        dc.trace(1, "-ToneIndicator.claim()");

      } // claim()

    public void release() throws JposException 
      {
        dc.trace(1, "+ToneIndicator.release()");
        checkEntry(3);
        
        super.release();
        
        if (m_objCommonModel != null)
          m_objCommonModel.setToneIndicatorServiceState(1);
        
        dc.trace(8, "-ToneIndicator.release()");
      } // ToneIndicatorService.release()

    /**
     * Holds oDataLock while waiting for current output to finish, and beeps if it does not finish
     * in time. If evtOutputComplete is not signaled within nTimeout, the loop plays nBeepFrequency
     * for nBeepDuration through Beep, then waits nBeepDelay for evtToneIsOff, and repeats until
     * that event is signaled. toneIndicatorStateChanged and resetProperties signal it without
     * taking oDataLock, so they can end the loop while sound, soundImmediate and checkHealth stay
     * blocked.
     */
    public void waitForDrawerClose(int nTimeout, int nBeepFrequency, int nBeepDuration, int nBeepDelay) throws JposException
      {
        dc.trace(1, "+waitForDrawerClose(%d, %d, %d, %d)",
          new Object[] {new Integer(nTimeout), new Integer(nBeepFrequency), 
          new Integer(nBeepDuration), new Integer(nBeepDelay)});

        synchronized(oDataLock)
          {
            checkEntry(5);
            // Example: with nTimeout 2000 and nBeepDelay 500, output still running after 2000 ms
            // starts the loop: one beep, then up to 500 ms waiting for the tone-off event, then
            // another beep if it has not come.
            if(!evtOutputComplete.waitEvent(nTimeout))
              {
                do
                  {
                  Beep.playTone(nBeepFrequency, nBeepDuration);
                  } 
                while(!evtToneIsOff.waitEvent(nBeepDelay));
              } // if
            try
            {
           	 // The fixed 100 ms pause runs on every path, including when output had already
           	 // completed, and happens before the lock is released.
           	 Thread.sleep(100);
            }
            catch(Exception e)
            {
         	   
            }
          } // synchronized

        dc.trace(8, "-waitForDrawerClose()");

    } // waitForDrawerClose()

    /**
     * Runs one check-health level under oDataLock. sCheckHealthText is first set to the
     * general-failure text, so it keeps that text if checkEntry throws or the interactive level
     * fails. Success paths overwrite it from sCHResult at the end. The internal and external
     * levels only test bPoweredOn and send nothing to the device.
     */
    public void checkHealth(int nLevel) throws JposException
      {
        dc.trace(1, "+checkHealth(%d)", new Object[] {new Integer(nLevel)});

        synchronized(oDataLock)
          {
            String sCHResult = "CheckHealthGeneralFailure";
            sCheckHealthText = tiResources.getString(sCHResult);
            checkEntry(5);
            boolean bHeadless = false;

            switch (nLevel)
              {
                case JposConst.JPOS_CH_INTERNAL:

                  if (bPoweredOn)
                    sCHResult = "CheckHealthInternalSuccess";
                  else
                    {
                      sCheckHealthText = tiResources.getString("CheckHealthInternalFailure");
                      dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0,
                        tiResources.getString("CheckHealthInternalFailure"),
                        "!Exception raised: " + tiResources.getString("CheckHealthInternalFailure"));
                      throw new JposException(JposConst.JPOS_E_FAILURE,
                        tiResources.getString("CheckHealthInternalFailure"));
                    } // else
                  break;
                case JposConst.JPOS_CH_EXTERNAL:

                  if(bPoweredOn)
                    sCHResult = "CheckHealthExternalSuccess";
                  else
                    {
                      sCheckHealthText = tiResources.getString("CheckHealthExternalFailure");
                      dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0,
                        tiResources.getString("CheckHealthExternalFailure"),
                        "!Exception raised: " + tiResources.getString("CheckHealthExternalFailure"));
                      throw new JposException(JposConst.JPOS_E_FAILURE,
                        tiResources.getString("CheckHealthExternalFailure"));
                    } // else
                  break;
                case JposConst.JPOS_CH_INTERACTIVE:
                  // Shows ToneIndicatorCheckHealthDialog unless the headless property is true; a
                  // failed lookup counts as not headless. While the dialog is visible, the dialog
                  // replaces this service as model listener, and the service is registered again
                  // afterwards. The headless throw is caught by the outer catch, so every failure
                  // at this level ends as the same interactive-failure JposException.
                  try
                    { 
                      try
                      {
                     	 bHeadless = configData.getBooleanProperty("headless", false);
                      }
                      catch (Exception e)
                      {
                      	
                      }
                      if (!bHeadless)
                      {
                        ToneIndicatorCheckHealthDialog dlg = new ToneIndicatorCheckHealthDialog(this);
                        dlg.pack();
                        tiModel.removeToneIndicatorEventListener(this);
                        tiModel.addToneIndicatorEventListener(dlg);
                        dlg.setVisible(true);
                        tiModel.removeToneIndicatorEventListener(dlg);
                        tiModel.addToneIndicatorEventListener(this);
                        dlg.dispose();
                        sCHResult = "CheckHealthInteractiveSuccess";
                      }
                      else
                      {
                          dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0,
                                  tiResources.getString("CheckHealthInteractiveFailure"),
                                  "!Exception raised: " + tiResources.getString("CheckHealthInteractiveFailure"));
                                throw new JposException(JposConst.JPOS_E_FAILURE,
                                  tiResources.getString("CheckHealthInteractiveFailure"));
                      }
                    } // try
                  catch(Exception e)
                    {
                      dc.traceJPOSError(33554432, JposConst.JPOS_E_FAILURE, 0,
                        tiResources.getString("CheckHealthInteractiveFailure"),
                        "!Exception raised: " + tiResources.getString("CheckHealthInteractiveFailure"));
                      throw new JposException(JposConst.JPOS_E_FAILURE,
                        tiResources.getString("CheckHealthInteractiveFailure"));
                    } // catch
                  break;
                // Any level other than internal, external or interactive throws JPOS_E_ILLEGAL
                // with the bad-level text.
                default:
                  sCheckHealthText = tiResources.getString("BadCheckHealthLevel");
                  dc.traceJPOSError(33554432, JposConst.JPOS_E_ILLEGAL, 0,
                    tiResources.getString("BadCheckHealthLevel"),
                    "!Exception raised: " + tiResources.getString("BadCheckHealthLevel"));
                  throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    tiResources.getString("BadCheckHealthLevel"));
              } // switch
            sCheckHealthText = tiResources.getString(sCHResult);
          } // synchronized

        dc.trace(8, "-checkHealth()");

      } // checkHealth()
    
    /**
     * Statistics are not supported: both statistics capabilities report false, and the reset,
     * retrieve and update methods only trace, without entry checks or changes to the buffers.
     */
    public boolean getCapStatisticsReporting() throws JposException {
      dc.trace(1, "+getCapStatisticsReporting()");
      dc.trace(8, "-getCapStatisticsReporting()");
      return false;
    }

    //---------------------------------------------------------------------
    public boolean getCapUpdateStatistics() throws JposException {
      dc.trace(1, "+getCapUpdateStatistics()");
      dc.trace(8, "-getCapUpdateStatistics()");
      return false;
    }

    //---------------------------------------------------------------------
    public void resetStatistics(String statisticsBuffer) throws JposException {
      dc.trace(1, "+resetStatistics()");
      dc.trace(8, "-resetStatistics()");
    }

    //---------------------------------------------------------------------
    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {
      dc.trace(1, "+retrieveStatistics()");
      dc.trace(8, "-retrieveStatistics()");
    }

    //---------------------------------------------------------------------
    public void updateStatistics(String statisticsBuffer) throws JposException {
      dc.trace(1, "+updateStatistics()");
      dc.trace(8, "-updateStatistics()");
    }

    // Methods defined by the JavaPOS Base Class

    protected void disableService() throws JposException
      {
        // Removing the listener before the base disable stops state, error and output-complete
        // callbacks from reaching this service while it is disabled.
        dc.trace(1, "+ToneIndicatorService.disableService()");
        tiModel.removeToneIndicatorEventListener(this);
        super.disableService();
        dc.trace(8, "-ToneIndicatorService.disableService()");
      } // disableService()

    protected void enableService() throws JposException
      {
        dc.trace(1, "+ToneIndicatorService.enableService()");

        // The listener is added before the base enable, and bPoweredOn is set afterwards, so
        // checkHealth treats the device as powered from enable until a power event says otherwise.
        // The USB accept command follows when it is configured, as in OnPowerStateChanged.
        tiModel.addToneIndicatorEventListener(this);
        super.enableService();
        bPoweredOn = true;
        try
        {
        	boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
      	    if (bUSBAccept)
      	      SetUSBAccept();
        }
        catch(Exception e)
        {
  			dc.trace(2,"USBAccept fail");
        }

        dc.trace(8, "-ToneIndicatorService.enableService()");

      } // enableService()

    protected BaseModel getModel()
      {
        return tiModel;
      } // getModel()

    protected void setModel(BaseModel model)
      {
        tiModel = (ToneIndicatorModel)model;
      } // setModel()

    protected Class getModelInterfaceClass()
      {
        return ToneIndicatorModel.class;
      } // getModelInterfaceClass()

    /**
     * Level 1 or higher marks the tone off: evtToneIsOff is signaled, which ends a beep loop in
     * waitForDrawerClose after its current wait, and evtOutputComplete is reset so a later wait
     * does not see an old completion. Level 3 or higher also drops the model; the constructor uses
     * this through resetProperties(3).
     */
    public void resetProperties(int nLevel)
      {
        super.resetProperties(nLevel);

        if(nLevel >= 1)
          {
            bToneIsOn = false;
            evtToneIsOff.setEvent();
            evtOutputComplete.resetEvent();
          }  // if

        if(nLevel >= 3)
          tiModel = null;

      } // resetProperties()

    /**
     * Records whether the new state is JPOS_PS_ONLINE before the base handling runs, so
     * checkHealth sees the updated flag; every other power state counts as not powered.
     */
    public void powerStateChanged(PowerEvent powerEvent)
      {
        dc.trace(16, "+ToneIndicatorService.powerStateChanged()", null);
        bPoweredOn = (powerEvent.getPowerState() == JposConst.JPOS_PS_ONLINE);
        dc.trace(16777216, "Tone Indicator power is %s",
                 new Object[] {bPoweredOn?"on":"off"});
        super.powerStateChanged(powerEvent);
        dc.trace(128, "-ToneIndicatorService.powerStateChanged()", null);
      } // powerStateChanged(PowerEvent)


    /**
     * A reported state equal to 4194304 counts as tone on and every other value as off. On resets
     * both events and queues status update 1; off sets both events, which wakes
     * waitForDrawerClose, and queues status update 0.
     */
    public void toneIndicatorStateChanged(ToneIndicatorStateChangeEvent tisce)
      {
        dc.trace(16, "+toneIndicatorStateChanged()");
        bToneIsOn = (tisce.getState() == 4194304);
        if(bToneIsOn)
          {
            dc.traceStatusUpdate(32, 1, "SUE: toneIndicator Status Update: On");
            evtToneIsOff.resetEvent();
            evtOutputComplete.resetEvent();
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(1));
          } // if
        else
          {
            dc.traceStatusUpdate(32, 0, "SUE: toneIndicator Status Update: Off");
            evtToneIsOff.setEvent();
            evtOutputComplete.setEvent();
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(0));
          } // else
        dc.trace(128, "-toneIndicatorStateChanged()");
      } // toneIndicatorStateChanged()
    
    /**
     * The firmware capability getters run a level 1 entry check under oDataLock and then report
     * false; compareFirmwareVersion and updateFirmware only run a level 7 entry check and leave
     * the result array unchanged.
     */
    public boolean getCapCompareFirmwareVersion() throws JposException 
    {
      dc.trace(1, "+getCapCompareFirmwareVersion()");

      synchronized(oDataLock)	   
        {
          checkEntry(1);
        } 
      
      dc.trace(8, "-getCapCompareFirmwareVersion()");
      return false;
    }

    //---------------------------------------------------------------------
    public boolean getCapUpdateFirmware() throws JposException {
      dc.trace(1, "+getCapUpdateFirmware()");

      synchronized(oDataLock)
        {
          checkEntry(1);
        } 

      dc.trace(8, "-getCapUpdateFirmware()");
      return false;
    }

    //---------------------------------------------------------------------
    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {

      synchronized(oDataLock)
        {
          checkEntry(7);
        } 
    }

    //---------------------------------------------------------------------
    public void updateFirmware(String firmwareFileName) throws JposException 
    {
      synchronized(oDataLock)
        {
          checkEntry(7);
        } 
    }
    // Methods defined by the JavaPOS ToneIndicator specification
    public void clearOutput() throws JposException
      {
        // Sets the model's stop flag and changes nothing else in this service; neither event is
        // touched.
        tiModel.setbStopTone(true);
      } // clearOutput()

    public boolean getAsyncMode() throws JposException
      {
        return tiModel.getbAsyncMode();
      } // getAsyncMode()

    public boolean getCapPitch() throws JposException
      {
        return bCapPitch;
      } // getCapPitch()

    public boolean getCapVolume() throws JposException
      {
        return bCapVolume;
      } // getCapVolume()

    public int getInterToneWait() throws JposException
      {
        return tiModel.getnInterToneWait();
      } // getInterToneWait()

    public int getOutputID() throws JposException
      {
        return nOutputId;
      } // getOutputID()

    public int getTone1Duration() throws JposException
      {
        return tiModel.getnTone1Duration();
      } // getTone1Duration()

    public int getTone1Pitch() throws JposException
      {
        return tiModel.getnTone1Pitch();
      } // getTone1Pitch()

    public int getTone1Volume() throws JposException
      {
        return tiModel.getnTone1Volume();
      } // getTone1Volume()

    public int getTone2Duration() throws JposException
      {
        return tiModel.getnTone2Duration();
      } // getTone2Duration()

    public int getTone2Pitch() throws JposException
      {
        return tiModel.getnTone2Pitch();
      } // getTone2Pitch()

    public int getTone2Volume() throws JposException
      {
        return tiModel.getnTone2Volume();
      } // getTone2Volume()

    public void setAsyncMode(boolean bAsyncMode) throws JposException
      {
        tiModel.setbAsyncMode(bAsyncMode);
      } // setAsyncMode()

    /**
     * Zero is accepted and only negative waits are rejected with JPOS_E_ILLEGAL; the value is
     * stored in the model.
     */
    public void setInterToneWait(int nInterToneWait) throws JposException
      {
        if (nInterToneWait < 0)
          {  dc.trace(8, "sound: error invalid interToneWait entry:" + nInterToneWait);
             throw new JposException(JposConst.JPOS_E_ILLEGAL, "InterToneWait [" + nInterToneWait + "] cannot be less than 0");
          } // if
        tiModel.setnInterToneWait(nInterToneWait);

      } // setInterToneWait()

    /**
     * The tone setters forward values to the model without range checks; sound and soundImmediate
     * later return without sounding when a duration or pitch is below 1.
     */
    public void setTone1Duration(int nTone1Duration) throws JposException
      {
    	tiModel.setnTone1Duration(nTone1Duration);
      } // setTone1Duration()

    public void setTone1Pitch(int nTone1Pitch) throws JposException
      {
    	tiModel.setnTone1Pitch(nTone1Pitch);
      } // setTone1Pitch()

    public void setTone1Volume(int nTone1Volume) throws JposException
      {
    	tiModel.setnTone1Volume(nTone1Volume);
      } // setTone1Volume()

    public void setTone2Duration(int nTone2Duration) throws JposException
      {
    	tiModel.setnTone2Duration(nTone2Duration);
      } // setTone2Duration()

    public void setTone2Pitch(int nTone2Pitch) throws JposException
      {
    	tiModel.setnTone2Pitch(nTone2Pitch);
      } // setTone2Pitch()

    public void setTone2Volume(int nTone2Volume) throws JposException
      {
    	tiModel.setnTone2Volume(nTone2Volume);
      } // setTone2Volume()    
    
    /**
     * Builds an eight-byte printer command that carries pitch and duration as 16-bit
     * low-byte-first values after four fixed header bytes, and sends it through sendDirectIO. A
     * value above 65535 is only traced, and the method returns without sending or throwing. volume
     * and toneNumber are not placed in the command, and the reply is discarded.
     */
    public void setToneDurationPitchVolume(int duration, int pitch, int volume,int toneNumber)
    {   
    	if (pitch > 65535){dc.trace(33554432,"Pitch cannot be greater than 65535"); return;} 
    	if(duration > 65535){ dc.trace(33554432,"Duration cannot be greater than 65535");return;}
    	int iPitchLow = 0;
    	int iPitchHigh = 0;
    	int	iDurationLow = 0; 
    	int iDurationHigh = 0;   
    	
    	// Worked example: pitch 1000 gives low 232 and high 3, and duration 500 gives low 244 and
    	// high 1; for inputs from 0 to 65535 both parts stay in 0 to 255.
    	iPitchLow = pitch%256;
    	iPitchHigh = pitch/256;
    	iDurationLow = duration%256; 
    	iDurationHigh = duration/256;  
    	byte fLow,fHigh,dLow,dHigh;
    	// Each part is cast to a byte as is. For example, pitch 1023 splits into 255 and 3 and is
    	// sent as 255 and 3.
    	fLow = (byte)iPitchLow;
    	fHigh = (byte)iPitchHigh;
    	dLow = (byte)iDurationLow;
    	dHigh = (byte)iDurationHigh;
    	byte[] arrSendComm = new byte[8];
    	
    	// Bytes 0 to 3 are the fixed header; bytes 4 to 7 hold pitch low, pitch high, duration low
    	// and duration high, in that order.
    	arrSendComm[0] = 		(byte)0x1f;
    	arrSendComm[1] = 		(byte)0x03;
    	arrSendComm[2] = 		(byte)0x52;
    	arrSendComm[3] = 		(byte)0x01;
    	arrSendComm[4] = 		fLow;
    	arrSendComm[5] = 		fHigh;
    	arrSendComm[6] = 		dLow;
    	arrSendComm[7] = 		dHigh;
    	
    // The timeout of -1 and the zero expected reply bytes are passed unchanged to the printer
    // model's directIOCommand.
    int timeOut = -1;
    int nNumRecvBytes = 0;

	dc.trace(33554432,"..+setToneDurationPitchVolume");
	
	if(arrSendComm != null)
	{
		sendDirectIO(arrSendComm,timeOut,nNumRecvBytes);
	}
	
	dc.trace(33554432,"..-setToneDurationPitchVolume");	
	return;
    }
    
    /**
     * Runs one direct I/O command on the printer model while holding oDataLock, with the shared
     * PollLock set for the duration of the call. The finally block clears PollLock on every path,
     * including exceptions, and any exception makes the method return null instead of the reply
     * data.
     */
    private int[] sendDirectIO(byte[] arrSendComm, long timeOut, int nNumRecvBytes)
    {
	   int [] dataRecd = null;
	   try 
	   {
		   synchronized(oDataLock)
		   {
			   PollLock.getInstance().setLocked(true); //followed lock mechanism for polling      	     
			   TPG7xxPtrCDMICRModel hydraModel  = tiModel.getHydraModel();
			   dataRecd = hydraModel.directIOCommand(arrSendComm, timeOut, nNumRecvBytes);
			   PollLock.getInstance().setLocked(false);
		   }
	   }catch(Exception e)
	   {
		   return null;
	   }finally
	   {
		   PollLock.getInstance().setLocked(false);
	   }
	   return dataRecd;
    }
    
    /**
     * Validates the request, then plays it through the model while holding oDataLock.
     * evtOutputComplete is reset before the lock is taken and set only after tiModel.sound
     * returns, so an early return or an exception leaves it reset.
     */
    public void sound(int numberOfCycles, int interSoundWait) throws JposException
      {
        dc.trace(1, "+sound()");

        evtOutputComplete.resetEvent();

        synchronized(oDataLock)
          {
            checkEntry(5);

            // -1 requests cycling forever
            if ((numberOfCycles < 1) && (numberOfCycles != -1))
              { dc.trace(8, "sound: error invalid numberOfCycles entry:" + numberOfCycles);
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Number of cycles [" + numberOfCycles + "] cannot be less than 1");
              } // if
            if (interSoundWait < 0)
              {  dc.trace(8, "sound: error invalid interSoundWait entry:" + interSoundWait);
                 throw new JposException(JposConst.JPOS_E_ILLEGAL, "InterSoundWait [" + interSoundWait + "] cannot be less than 0");
              } // if
            // Example: sound(-1, 100) throws here in synchronous mode, while with async mode on it
            // passes on to the tone checks; sound(0, 100) has already been rejected above.
            if (!getAsyncMode() && (numberOfCycles == -1))
              {  dc.trace(8, "sound: error cycle forever must be in asyncmode:" + numberOfCycles);
                 throw new JposException(JposConst.JPOS_E_ILLEGAL, "Cannot cycle forever unless in AsyncMode");
              } // if

            // Tone settings below 1 are not errors: the method returns without sounding and
            // without setting evtOutputComplete. Both tones need a duration and pitch of at least
            // 1, so a tone2Duration of 0 stops tone 1 from playing as well.
            if (tiModel.getnTone1Duration() < 1)
              { dc.trace(8,"sound: tone1Duration < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone2Duration() < 1)
              { dc.trace(8,"sound: tone2Duration < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone1Pitch() < 1)
              { dc.trace(8,"sound: tone1Pitch < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone2Pitch() < 1)
              { dc.trace(8,"sound: tone2Pitch < 1, tone not generated");
                return;
              } // if

            tiModel.sound(numberOfCycles, interSoundWait);
            evtOutputComplete.setEvent();
          } // synchronized
        dc.trace(8, "-sound()");
        
      } // sound()

    /**
     * Uses the same tone checks and event handling as sound, but has no cycle or wait arguments
     * and calls the model's soundImmediate.
     */
    public void soundImmediate() throws JposException
      {
        dc.trace(1, "+soundImmediate()");

        evtOutputComplete.resetEvent();

        synchronized(oDataLock)
          {
            checkEntry(5);

            if (tiModel.getnTone1Duration() < 1)
              { dc.trace(8, "sound: tone1Duration < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone2Duration() < 1)
              {  dc.trace(8,"sound: tone2Duration < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone1Pitch() < 1)
              { dc.trace(8, "sound: tone1Pitch < 1, tone not generated");
                return;
              } // if
            if (tiModel.getnTone2Pitch() < 1)
              {  dc.trace(8,"sound: tone2Pitch < 1, tone not generated");
                return;
              } // if

            tiModel.soundImmediate();
            evtOutputComplete.setEvent();
          } // synchronized
        dc.trace(8, "-soundImmediate()");
      } // soundImmediate()

    // Melody methods defined by the JavaPOS ToneIndicator specification

    public int getCapMelody() throws JposException
      {
        return nCapMelody;
      } // getCapMelody()

    public int getMelodyType() throws JposException
      {
        return nMelodyType;
      } // getMelodyType()

    public int getMelodyVolume() throws JposException
      {
        return nMelodyVolume;
      } // getMelodyVolume()

    public void setMelodyType(int nMelodyType) throws JposException
      {
        this.nMelodyType = nMelodyType;
      } // setMelodyType()

    public void setMelodyVolume(int nMelodyVolume) throws JposException
      {
        this.nMelodyVolume = nMelodyVolume;
      } // setMelodyVolume()

    // Methods defined by the ToneIndicatorEventListener interface

    public void toneIndicatorErrorOccurred(ToneIndicatorErrorEvent tiErrEvt)
      {

    	dc.trace(16, "+ToneIndicatorService.toneIndicatorErrorOccurred()");
        // The model's error code is used as both the error code and the extended code; the locus
        // is always output and the suggested response is always clear, and the event goes through
        // eventManager's error queue.
        int nErrorCode = tiErrEvt.getErrorCode();
        dc.trace(32, 
          "pRC nErrorCode = " + nErrorCode);
        int nLocus = JposConst.JPOS_EL_OUTPUT;
        int nResponse = JposConst.JPOS_ER_CLEAR;
        eventManager.enqueueErrorEvent(new JavaPOSErrorEvent(
          nErrorCode, nErrorCode, nLocus, nResponse));

        dc.trace(128, "-ToneIndicatorService.toneIndicatorErrorOccurred()");

      } // toneIndicatorErrorOccurred()

    public void toneIndicatorDirectIoEvent(ToneIndicatorDirectIOEvent tiDIoEvt)
      {
    // Direct I/O events from the model only print a line to standard output; no event is queued.
    System.out.println("ToneIndicatorService:toneIndicatorDirectIoEvent 0 ");
      } // toneIndicatorDirectIoEvent()

    public void toneIndicatorOutputComplete(ToneIndicatorOutputCompleteEvent tiOCEvt)
      {
    // If getAsyncMode fails, bAsyncMode stays false and nothing is queued. The output-complete
    // event, carrying the model's request id, is queued only in async mode, so synchronous
    // completions are not reported.
    boolean bAsyncMode = false;
      try {
        bAsyncMode = getAsyncMode();
      } catch (JposException e) {
        e.printStackTrace();
      } // try

      dc.trace(16, "+ToneIndicatorService.toneIndicatorOutputCompleteEvent()");
        int nReqID = tiOCEvt.getRequestID();
        dc.trace(32,
          "pRC nReqID = " + nReqID);
        if (bAsyncMode) eventManager.enqueueEvent(new JavaPOSOutputCompleteEvent(nReqID));

        dc.trace(128, "-ToneIndicatorService.toneIndicatorOutputCompleteEvent()");
      } // toneIndicatorOutputComplete()

  } // class ToneIndicatorService
