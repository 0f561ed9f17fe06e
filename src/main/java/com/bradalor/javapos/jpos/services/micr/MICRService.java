/*
 * Adapts a check reader (MICR) device model to the JavaPOS MICR service interface. The model
 * reports reads and errors as listener callbacks; reads are queued as data events, and errors are
 * queued as error events with translated codes. When a data event is fired it becomes
 * currentDataEvent, and every check property getter reads that snapshot under oDataLock. Calls
 * follow the open, claim, enable order enforced by checkEntry; enabling the device, and power
 * coming back on, can each send a USB accept command to the printer. Statistics calls are passed
 * to the common model's statistics object when one exists.
 */
package com.bradalor.javapos.jpos.services.micr;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.micr.MICRDataEvent;
import com.bradalor.javapos.events.micr.MICRErrorEvent;
import com.bradalor.javapos.events.micr.MICREventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.jpos.services.JavaPOSDataEvent;
import com.bradalor.javapos.jpos.services.JavaPOSMICRErrorEvent;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.micr.MICRModel;
import com.bradalor.javapos.models.micr.MICRModelException;
import com.bradalor.javapos.models.posprinter.RequestSendBytes;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.util.BuildVersionInfo;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import jpos.JposException;
import jpos.services.EventCallbacks;
import jpos.services.MICRService114;

/**
 * Listens to the MICR model for check data and errors, and to power events so checkHealth can
 * report on whether the device is powered.
 */
public class MICRService extends ExclusiveService implements MICRService114, MICREventListener, PowerEventListener
{
// Protected instance attributes

  protected MICRModel micrModel;
  /**
   * Localized messages for this service; keys such as BadParameter and the CheckHealth* names are
   * looked up here.
   */
  protected ResourceBundle micrResources;
  /**
   * Snapshot of the last fired or stored data event; null means no check data, and the string
   * getters then return empty strings.
   */
  protected MICRDataEvent currentDataEvent;
  /**
   * When true, fireDataEvent disables the device before delivering each data event to the
   * application.
   */
  protected boolean bAutoDisable;
  /**
   * Lock shared by every property getter and setter and by the check-handling methods, so a caller
   * never sees a half-replaced currentDataEvent.
   */
  protected Object oDataLock;
  
  /**
   * Set only by powerStateChanged; true only while the last reported power state was 2001.
   */
  protected boolean bPoweredOn;


// Private static attributes

  private static final int[] ganTranslateErrorCode = {
            0,
	    111,
	    111,
	    111,
	    111,
	    111 };

  /**
   * Both error tables are indexed by the device error code from MICRErrorEvent: index 0 maps to
   * 0/0, and 1..5 all map to 111 with extended codes 1001..1004 and 1000; for example, device code
   * 2 becomes 111 with extended 1002.
   */
  private static final int[] ganTranslateErrorCodeExtended =  {
            0,
	    1001,
	    1002,
	    1003,
	    1004,
	    1000 };

  /**
   * Maps the model's check type (0..2) to the value returned by getCheckType; no current event
   * gives index 0 and so 99.
   */
  private static final int[] ganTranslateCheckTypes =
  {
    99,                                               // (0) unknown check
    1,                                                // (1) personal check
    2                                                 // (2) business check
  };

  /**
   * Maps the model's country code (0..3) to the JavaPOS value; index 0, and the no-event case,
   * give 99.
   */
  private static final int[] ganTranslateCountryCodes =
  {
    99,                                              // (0) unknown country code
    1,                                               // (1) USA
    2,                                               // (2) Canada
    3
  };

  // Cached model interface class, resolved on first use.
  static Class micrModelClass;

// Constructors

  public MICRService()
  {
    // Fixes the description and version reported for this service before any device is opened.
    sDeviceServiceDescription = strResources.getString("MICRDesc");
    nDeviceServiceVersion = (new MICRVersion(13)).getDeviceServiceVersion();
    micrResources = ResourceBundle.getBundle("com.bradalor.javapos.jpos.res.MICRServiceResources",Locale.getDefault());

    buildVersionInfo = new BuildVersionInfo();
    // Build version information is read from a resource on the class path and registered with data
    // capture below.
    buildVersionInfo.readFromFile("com/bradalor/javapos/jpos/services/micr/MICRService.bvi");

    // Any failure creating the data capture client is ignored here, but the register call on the
    // next statement still uses dc.
    try	{ dc = new DataCapture("JavaPOS_MICR", "InstanceUnknown"); }
    catch (Exception e)	{}
    dc.register("MICRService", buildVersionInfo);

    oDataLock = new Object();  // create synchronization lock for property access
    
    // Level 3 clears the model reference, the current data event and the auto-disable flag, so a
    // new service starts with no check data.
    resetProperties(3);
  }




  /**
   * Builds a four-byte command and queues it as an immediate request on the model's printer model;
   * it does not wait on evtDone, so the command may still be pending when this returns.
   */
  void SetUSBAccept()
  {
    dc.trace(16, "+SetUSBAccept");

    Vector<Vector<byte[]>> vTopRequests  = new Vector<Vector<byte[]>>(1);

    // Send the USB accept command to the printer
    Byte nCommand = 0x1F;
    byte[] baUSBAcceptCmd = {
      nCommand,
      3,
      '[',
      (byte)0x81
    };

    try
    {
      Event evtDone = new Event();
      RequestSendBytes req = new RequestSendBytes(evtDone, micrModel.getHydraModel(),baUSBAcceptCmd, dc);
      // An immediate request is queued at once rather than behind normal printer work; any failure
      // is swallowed and only the exit trace is written.
      micrModel.getHydraModel().addImmediateRequest(req);
    }
    catch (Exception pme)
    {}
    dc.trace(128, "-SetUSBAccept");

  }



  /**
   * When power returns (state 2001), the USB accept command is sent again if the configuration
   * asks for it.
   */
  protected void OnPowerStateChanged(int nPowerState)
  {
  	if (nPowerState == 2001)
  	{
      try
      {
       // A missing or unreadable USBAccept property throws, which lands in the catch and is only
       // traced.
       boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
       if(bUSBAccept)
         SetUSBAccept();

      }
      catch (Exception e)
      {
        dc.trace(2, "USBAccept fail");
      }
  	}
  } // END OnPowerStateChanged




// JavaPOS interface methods (JavaPOS MICR methods).

  public void open(String sLogicalName, EventCallbacks eventCallbacks) throws JposException
  {
    dc.trace(1, "+MICR.open()");

    // micrModel is null after construction, so a model must be set through setModel before the
    // listener registration below can work.
    super.open(sLogicalName, eventCallbacks);
  	
    // From here on the model's reads and errors reach micrDataRead and micrErrorOccurred.
    micrModel.addMICREventListener(this);
  	
  	  	
  	if (m_objCommonModel != null) m_objCommonModel.setMICRServiceState(1);
	
    dc.trace(8, "-MICR.open()");
  }
  
  public void close() throws JposException
  {
  	// The listener is removed before the base close so no model callback arrives after close has
  	// run.
  	micrModel.removeMICREventListener(this);
	super.close();
  }
  
  
  public void claim(int nTimeout) throws JposException
  {
    dc.trace(1, "+MICR.claim()");
	
	// No extra argument is passed to the base claim; the MICR service state is updated only if the
	// claim did not throw.
	super.claim(nTimeout, null);
  	
  	if (m_objCommonModel != null) m_objCommonModel.setMICRServiceState(3);
	
	dc.trace(1, "-MICR.claim()");
  }
  
  public void release() throws JposException
  {
    dc.trace(1, "+MICR.release()");

    // Release requires at least an opened and claimed service before the base release runs.
    checkEntry(3);
	
	super.release();
	
	// Puts the common model's MICR state back to the value open sets.
	if (m_objCommonModel != null) m_objCommonModel.setMICRServiceState(1);
	
    dc.trace(8, "-MICR.release()");
  }

  /**
   * Reports whether the model supports printing after a MICR read.
   */
  public boolean getCapValidationDevice() throws JposException
  {
    dc.trace(1, "+getCapValidationDevice()");

    boolean bRC;

    synchronized (oDataLock)
    {
      // Every property accessor below follows this pattern: take oDataLock, check that the service
      // is open, then read the model, the event manager or currentDataEvent.
      checkEntry(1);

      bRC = micrModel.supportsPrintingAfterMICRRead();
    }

    dc.trace(8, "-getCapValidationDevice(): bRC = %s", new Object[] { new Boolean(bRC) });
    
    return bRC;
  }

  public String getAccountNumber() throws JposException
  {
    dc.trace(1, "+getAccountNumber()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      // With no current data event the account number is an empty string, not null.
      sRC = currentDataEvent != null ? currentDataEvent.getAccountNumber() : new String();
    }

    dc.trace(8, "-getAccountNumber(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  public String getAmount() throws JposException
  {
    dc.trace(1, "+getAmount()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      sRC = currentDataEvent != null ? currentDataEvent.getAmount() : new String();
    }

    dc.trace(8, "-getAmount(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  public boolean getAutoDisable() throws JposException
  {
    dc.trace(1, "+getAutoDisable()");

    boolean bRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      bRC = this.bAutoDisable;
    }

    dc.trace(8, "-getAutoDisable(): bRC = %s", new Object[] { new Boolean(bRC) });

    return bRC;
  }

  public void setAutoDisable(boolean bAutoDisable) throws JposException
  {
    dc.trace(1, "+setAutoDisable(%s)", new Object[] { new Boolean(bAutoDisable) });

    synchronized (oDataLock)
    {
      checkEntry(1);

      // Only stored here; the flag takes effect the next time fireDataEvent delivers a data event.
      this.bAutoDisable = bAutoDisable;
    }

    dc.trace(8, "-setAutoDisable()");
  }

  public String getBankNumber() throws JposException
  {
    dc.trace(1, "+getBankNumber()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      sRC = currentDataEvent != null ? currentDataEvent.getBankNumber() : new String();
    }

    dc.trace(8, "-getBankNumber(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  public int getCheckType() throws JposException
  {
    dc.trace(1, "+getCheckType()");

    int nRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      // Missing event gives 0, and the table then turns 0 into 99, so a cleared service reports an
      // unknown check type rather than failing.
      nRC = currentDataEvent != null ? currentDataEvent.getCheckType() : 0;

      // Translate from universal model value to JPOS value.

      nRC = ganTranslateCheckTypes[nRC];
    }

    dc.trace(8, "-getCheckType(): nRC = %d", new Object[] { new Integer(nRC) });

    return nRC;
  }

  public int getCountryCode() throws JposException
  {
    dc.trace(1, "+getCountryCode()");

    int nRC;

    synchronized (oDataLock)
    {
      checkEntry(1);
      
      // Same translation as check type: no event means index 0 and a result of 99.
      nRC = currentDataEvent != null ? currentDataEvent.getCountryCode() : 0;

      // Translate from universal model value to JPOS value.

      nRC = ganTranslateCountryCodes[nRC];
    }

    dc.trace(8, "-getCountryCode(): nRC = %d", new Object[] { new Integer(nRC) });

    return nRC;
  }

  public int getDataCount() throws JposException
  {
    dc.trace(1, "+getDataCount()");

    int nRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      // Counts events waiting in the queue, not the one already held in currentDataEvent.
      nRC = eventManager.getNumberOfQueuedDataEvents();
    }

    dc.trace(8, "-getDataCount(): nRC = %d", new Object[] { new Integer(nRC) });

    return nRC;
  }

  public boolean getDataEventEnabled() throws JposException
  {
    dc.trace(1, "+getDataEventEnabled()");

    boolean bRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      bRC = eventManager.areDataEventsEnabled();
    }

    dc.trace(8, "-getDataEventEnabled(): bRC = %s", new Object[] { new Boolean(bRC) });

    return bRC;
  }

  public void setDataEventEnabled(boolean bDataEventEnabled) throws JposException
  {
    dc.trace(1, "+setDataEventEnabled(%s)", new Object[] { new Boolean(bDataEventEnabled) });

    synchronized (oDataLock)
    {
      checkEntry(1);

      // Enabling data events lets the event manager start firing queued events through
      // fireDataEvent.
      eventManager.setDataEventsEnabled(bDataEventEnabled);
    }

    dc.trace(8, "-setDataEventEnabled()");
  }

  public String getEPC() throws JposException
  {
    dc.trace(1, "+getEPC()");
    
    String sRC;
    
    synchronized (oDataLock)
    {
      checkEntry(1);
      
      sRC = currentDataEvent != null ? currentDataEvent.getEPC() : new String();
    }
    
    dc.trace(8, "-getEPC(): sRC = %s", new Object[] { sRC });
    
    return sRC;
  }

  public String getRawData() throws JposException
  {
    dc.trace(1, "+getRawData()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      // The raw data property is the whole MICR line held by the current event.
      sRC = currentDataEvent != null ? currentDataEvent.getMICRData() : new String();
    }

    dc.trace(8, "-getRawData(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  public String getSerialNumber() throws JposException
  {
    dc.trace(1, "+getSerialNumber()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      sRC = currentDataEvent != null ? currentDataEvent.getSerialNumber() : new String();
    }

    dc.trace(8, "-getSerialNumber(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  public String getTransitNumber() throws JposException
  {
    dc.trace(1, "+getTransitNumber()");

    String sRC;

    synchronized (oDataLock)
    {
      checkEntry(1);

      sRC = currentDataEvent != null ? currentDataEvent.getTransitNumber() : new String();
    }

    dc.trace(8, "-getTransitNumber(): sRC = %s", new Object[] { sRC });

    return sRC;
  }

  /**
   * Starts check insertion; a timeout of -1 is accepted and anything below it is rejected with 106
   * before the model is called.
   */
  public void beginInsertion(int nTimeout) throws JposException
  {
    dc.trace(1, "+beginInsertion(%d)", new Object[] { new Integer(nTimeout) });

    synchronized (oDataLock)
    {
      // Check actions need the full entry level, the same one passed by the other device-driving
      // methods.
      checkEntry(7);

      if (nTimeout < -1)
      {
        dc.traceJPOSError(33554432, 106, 0, micrResources.getString("BadParameter"), "!Exception raised: " + micrResources.getString("BadParameter"));
        throw new JposException(106, micrResources.getString("BadParameter"));
      }

      // Action 0 starts insertion; the lock is held for the whole call, so property getters wait
      // until the model returns or times out.
      try { micrModel.doCheckAction(0, nTimeout); }
      catch (MICRModelException mme)
      {
        dc.trace(2, "..beginInsertion() error: throw jpos exception");
        // translateToJposException always throws for a non-null exception, so a model error never
        // falls through to the exit trace.
        translateToJposException(mme);
      }
    }

    dc.trace(8, "-beginInsertion()");
  }

  public void beginRemoval(int nTimeout) throws JposException
  {
    dc.trace(1, "+beginRemoval(%d)", new Object[] { new Integer(nTimeout) });

    synchronized (oDataLock)
    {
      checkEntry(7);

      if (nTimeout < -1)
      {
        dc.traceJPOSError(33554432, 106, 0, micrResources.getString("BadParameter"), "!Exception raised: " + micrResources.getString("BadParameter"));
        throw new JposException(106, micrResources.getString("BadParameter"));
      }

      // Action 2 starts removal; model errors become JposExceptions through the same translation
      // as insertion.
      try { micrModel.doCheckAction(2, nTimeout); }
      catch (MICRModelException mme) { translateToJposException(mme); }
    }

    dc.trace(8, "-beginRemoval()");
  }

  public void clearInput() throws JposException
  {
  	clearInput(false);
  }	
  	
  /**
   * With bDbg true the same clearing is done without taking oDataLock; otherwise it runs under the
   * lock.
   */
  public void clearInput(boolean bDbg) throws JposException
  {
    dc.trace(1, "+clearInput()");

    if (bDbg)
    {
        checkEntry(3);

        dc.trace(32, "..Clearing current event and queue");
        
        // Clear the event queue for this service.

        currentDataEvent = null;
        // Dropping the queue together with currentDataEvent means neither pending nor current
        // check data survives; nState is then set to 2.
        eventManager.removeAllEvents();
        this.nState = 2;
    }
    else
    {
    synchronized (oDataLock)
    {
      checkEntry(3);
	  
      dc.trace(32, "..Clearing current event and queue");
      
      // Clear the event queue for this service.
      
      currentDataEvent = null;
      eventManager.removeAllEvents();
      this.nState = 2;
    }
    }

    dc.trace(8, "-clearInput()");
  }

  public void endInsertion() throws JposException
  {
    dc.trace(1, "+endInsertion()");

    synchronized (oDataLock)
    {
      checkEntry(7);

      // Action 1 ends insertion; no timeout applies, so 0 is passed.
      try { micrModel.doCheckAction(1, 0); }
      catch (MICRModelException mme) { translateToJposException(mme); }
    }

    dc.trace(8, "-endInsertion()");
  }

  public void endRemoval() throws JposException
  {
    dc.trace(1, "+endRemoval()");

    synchronized (oDataLock)
    {
      checkEntry(7);

      // Action 3 ends removal, the last of the four check actions.
      try { micrModel.doCheckAction(3, 0); }
      catch (MICRModelException mme) { translateToJposException(mme); }
    }

    dc.trace(8, "-endRemoval()");
  }

  public void checkHealth(int nLevel) throws JposException
  {
    dc.trace(1, "+MICR.checkHealth(%d)", new Object[] { new Integer(nLevel) });
	
    synchronized(oDataLock)
    {
      String sCHResult = null;
      // On an entry check failure the health text is set to a general failure before the exception
      // is passed on.
      try {checkEntry(7); }
      catch (JposException je)
      {
        this.sCheckHealthText = micrResources.getString("CheckHealthGeneralFailure");
        
        throw je;
      }
    
      switch (nLevel)
      {
        case 1:
        {
          // The internal and external levels both only test the last reported power state; neither
          // sends anything to the device.
          if (this.bPoweredOn)
          {
            sCHResult = "CheckHealthInternalSuccess";
          }
          else
          {
            this.sCheckHealthText = micrResources.getString("CheckHealthInternalFailure");
            throw new JposException(111, micrResources.getString("CheckHealthInternalFailure"));
          }
          
        } break;

        case 2:
        {
          if (this.bPoweredOn)
            sCHResult = "CheckHealthExternalSuccess";
          else
          {
            this.sCheckHealthText = micrResources.getString("CheckHealthExternalFailure");
            // The trace records 106 while the thrown exception carries 111.
            dc.traceJPOSError(33554432, 106, 0, micrResources.getString("CheckHealthExternalFailure"), "!Exception raised: " + micrResources.getString("CheckHealthExternalFailure"));
            throw new JposException(111, micrResources.getString("CheckHealthExternalFailure"));
          }
          
        } break;

        case 3:
        {
          try
          {
            boolean bHeadless = false; // default to not headless

           	// A missing headless setting leaves the default false, so the dialog is shown.
           	try { bHeadless = configData.getBooleanProperty("headless", false); }
           	catch (Exception e)
            {
           	 // probably no "headless" element defined in the device configuration file
           	}
            if (!bHeadless)
            {
              MICRCheckHealthDialog dlg = new MICRCheckHealthDialog(this);

              dlg.pack();
              // While the modal dialog is open it takes this service's place as the model
              // listener, so reads during the test go to the dialog and are not queued as data
              // events.
              micrModel.removeMICREventListener(this);
              micrModel.addMICREventListener(dlg);

              dlg.show();   // MODAL

              micrModel.removeMICREventListener(dlg);
              // Listeners are restored only after show returns; an exception in between skips this
              // step and goes straight to the catch below.
              micrModel.addMICREventListener(this);

              dlg.dispose();
              sCHResult = "CheckHealthInteractiveSuccess";
            }
            else
            {
              dc.traceJPOSError(33554432, 111, 0, micrResources.getString("CheckHealthInteractiveFailure"), "!Exception raised: " + micrResources.getString("CheckHealthInteractiveFailure"));
              // This exception is caught by the enclosing catch, so a headless run also ends with
              // the interactive failure text and code 111.
              throw new JposException(111, micrResources.getString("CheckHealthInteractiveFailure"));
            }
          }
          catch (Exception e)
          {
            this.sCheckHealthText = micrResources.getString("CheckHealthInteractiveFailure");
            dc.traceJPOSError(33554432, 106, 0, micrResources.getString("CheckHealthInteractiveFailure"), "!Exception raised: " + micrResources.getString("CheckHealthInteractiveFailure"));
            throw new JposException(111, micrResources.getString("CheckHealthInteractiveFailure"));
          }

        } break;

        default:
        {
          // Any level other than 1, 2 or 3 is rejected with 106 and a bad-level message.
          this.sCheckHealthText = micrResources.getString("BadCheckHealthLevel");

          dc.traceJPOSError(33554432, 106, 0, micrResources.getString("BadCheckHealthLevel"), "!Exception raised: " + micrResources.getString("BadCheckHealthLevel"));
          throw new JposException(106, micrResources.getString("BadCheckHealthLevel"));
        }
      }

      // sCHResult holds a resource key, such as CheckHealthExternalSuccess, that is resolved into
      // the health text only when a level succeeded.
      this.sCheckHealthText = micrResources.getString(sCHResult);
	}	

    dc.trace(8, "-MICR.checkHealth()");
  }

  public boolean getCapStatisticsReporting() throws JposException
  {
    dc.trace(1, "+getCapStatisticsReporting()");
	
	boolean bRC;
    synchronized (oDataLock)
    {
      checkEntry(1);

		// Statistics are reported as supported exactly when the common model has a statistics
		// object.
		if(m_objCommonModel.pps != null)
			bRC = true;
		else
			bRC = false;
    }
    dc.trace(8, "-getCapStatisticsReporting()");

	return bRC;	
  }

  public boolean getCapUpdateStatistics() throws JposException
  {
    dc.trace(1, "+getCapUpdateStatistics()");

    boolean bRC;
	
    synchronized (oDataLock)
    {
      checkEntry(1);

		if(m_objCommonModel.pps != null)
			bRC = true;
		else
			bRC = false;
    }

    dc.trace(8, "-getCapUpdateStatistics()");

	return bRC;
  }

  public void resetStatistics(String statisticsBuffer) throws JposException
  {
    dc.trace(1, "+MICR.resetStatistics(%s)", new Object[] { statisticsBuffer });
	
    synchronized(oDataLock)
    {
		checkEntry(7);

     
		// With no statistics object the reset is silently skipped and no exception is raised.
		if(m_objCommonModel.pps != null)
			m_objCommonModel.pps.resetMICRStatistics(statisticsBuffer);
    }	

    dc.trace(8, "-MICR.resetStatistics()");
  }

  public void retrieveStatistics(String[] statisticsBuffer) throws JposException
  {
    dc.trace(1, "+MICR.retrieveStatistics(%s)", new Object[] { statisticsBuffer });
	
    synchronized(oDataLock)
    {
    	checkEntry(7);
    	
    	    	
    	// The caller's array is passed through, so any result comes back in that array.
    	if(m_objCommonModel.pps != null)
    		m_objCommonModel.pps.retrieveMICRStatistics(statisticsBuffer);
    } 

    dc.trace(8, "-MICR.retrieveStatistics()");
  }

  public void updateStatistics(String statisticsBuffer) throws JposException
  {
    dc.trace(1, "+MICR.updateStatistics(%s)", new Object[] { statisticsBuffer });
	
    synchronized(oDataLock)
    {
		checkEntry(7);

		
		// Updates, like resets and retrievals, go to the common model's statistics object or are
		// silently skipped.
		if(m_objCommonModel.pps != null)
			m_objCommonModel.pps.updateMICRStatistics(statisticsBuffer);
    } 

    dc.trace(8, "-MICR.updateStatistics()");
  }
  

// Protected methods (MICRService only)

protected void disableService() throws JposException
{
	dc.trace(1, "+MICRService.disableService()");

	// The flag guard makes a repeated disable only trace a message instead of calling the base
	// class twice.
	if (this.bDeviceEnabled)
	{
		super.disableService();
  	
  		// After disabling, the common model's MICR state drops back to the value set by claim.
  		if (m_objCommonModel != null) m_objCommonModel.setMICRServiceState(3);
  	
  		this.bDeviceEnabled = false;
	}
	else
		dc.trace(2, "  MICR.disableService called - not enabled");
	
	dc.trace(8, "-MICRService.disableService()");
	
}

protected void enableService() throws JposException
{
	dc.trace(1, "+MICR.enableService()");

	if (!this.bDeviceEnabled)
	{	
		// The base enable runs first; the USB accept command is sent only after it has succeeded.
		super.enableService();
		
		if (m_objCommonModel != null) 
			m_objCommonModel.setMICRServiceState(7);

	  try
	  {
	   // The same optional USB accept step as on power-on; a missing property is traced and does
	   // not stop the enable.
	   boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
	   if(bUSBAccept)
	     SetUSBAccept();
	
	  }
	  catch (Exception e)
	  {
	    dc.trace(2, "USBAccept fail");
	  }

		// The flag is set last, so a base enable that throws leaves the service marked as
		// disabled.
		this.bDeviceEnabled = true;
	}
	else
		dc.trace(2, "  MICR.enableService called - previsouly enabled");
	
	dc.trace(8, "-MICR.enableService()");
	
}

protected BaseModel getModel()
{
  return micrModel;
}

protected void setModel(BaseModel model)
{
  // The base class supplies the model; the cast fails for any model that is not a MICRModel.
  this.micrModel = (MICRModel)model;
}

protected Class getModelInterfaceClass()
{
	// The interface class is looked up once by name and kept in the static field for later calls.
	return micrModelClass == null ?
					(micrModelClass = classForName("com.bradalor.javapos.models.micr.MICRModel")) :
					micrModelClass;							
}

public void resetProperties(int nLevel)
{
  super.resetProperties(nLevel);
  
  // Lower levels only reset the base class; level 3 and above also clear the model, the check data
  // and auto-disable.
  if (nLevel >= 3)
  {
    this.micrModel = null;
    this.currentDataEvent = null;
    this.bAutoDisable = false;
  }  
}

public void powerStateChanged(PowerEvent powerEvent)
{
  dc.trace(16, "+MICRService.powerStateChanged()", null);

  // The flag is updated before the base class sees the event, so checkHealth reads the new state
  // as soon as it is set.
  this.bPoweredOn = powerEvent.getPowerState() == 2001;
  dc.trace(16777216, "MICR power is %s", new Object[] { this.bPoweredOn ? "on" : "off" });

  super.powerStateChanged(powerEvent);

  dc.trace(128, "-MICRService.powerStateChanged()", null);
}

/**
 * Maps a model exception to a JposException and always throws it; a null argument is the only way
 * to return normally.
 */
private void translateToJposException(MICRModelException mme) throws JposException
{
  if (mme == null) return;

  int nMICRCode = mme.getErrorCode();
  int nErrorCode = -1;
  int nExtendedErrorCode = 0;
  String strDescription = mme.getErrorDescription ();

  switch (nMICRCode)
  {
    // Codes 1 and 6 both become 114 with extended code 201, as the trace messages note.
    case 1:
    {
      nErrorCode = 114;
      strDescription = mme.getErrorDescription ();
      nExtendedErrorCode = 201;
      
      dc.trace(128, "..MICRService.JposException EC_NO_CHECK_PRESENT ec=JPOS_E_EXTENDED");
    } break;

    case 3:
    {
      nErrorCode = 111;
      strDescription = mme.getErrorDescription ();
      
      dc.trace(128, "..MICRService.JposException EC_UNKNOWN_CHECK_ERROR ec=JPOS_E_FAILURE");
    } break;

    // Model codes 2 and 5 share the illegal mapping, 106.
    case 2:
    case 5:
    {
      nErrorCode = 106;
      strDescription = mme.getErrorDescription ();
      
      dc.trace(128, "..MICRService.JposException ec=JPOS_E_ILLEGAL");
    } break;

    // A model timeout, code 4, becomes 112.
    case 4:
    {
      nErrorCode = 112;
      strDescription = mme.getErrorDescription ();
      
      dc.trace(128, "..MICRService.JposException ec=JPOS_E_TIMEOUT");
    } break;
	
	case 6:
	{
		nErrorCode = 114;
		strDescription = mme.getErrorDescription ();
		nExtendedErrorCode = 201;
		dc.trace(128, "..MICRService.JposException EC_COVER_OPEN ec=JPOS_E_EXTENDED");
		break;
	}
	
    default:
    {
      dc.trace(128, "..MICRService.JposException default ec=0");
      // Unrecognized model codes still throw, but with error code 0 and no extended code.
      nErrorCode = 0;
    } break;
  }

  dc.traceJPOSError(33554432, nErrorCode, nExtendedErrorCode, strDescription, "!Exception raised: " + strDescription);

  throw new JposException(nErrorCode, nExtendedErrorCode, strDescription);
}


// MICREventListener interface methods.

  public void micrDataRead(MICRDataEvent mdde)
  {
  	dc.trace(16, "+MICRService.micrDataRead()");
	
	// The read is only queued; currentDataEvent changes when the event manager later fires it
	// through fireDataEvent.
	eventManager.enqueueEvent(new JavaPOSDataEvent (0, mdde));
  	
	dc.trace(128, "-MICRService.micrDataRead()");
  }

  public void micrErrorOccurred(MICRErrorEvent mdee)
  {
    dc.trace(16, "+MICRService.micrErrorOccurred(%s)", new Object[] { mdee.toString() });

    // An error puts the service into error state 4 before the error events are queued.
    this.nState = 4;

    // Translate to jpos compatible status.

    int nDeviceErrorCode = mdee.getErrorCode();
    // The device error code indexes both tables directly; for example, code 5 gives 111 with
    // extended 1000.
    int nErrorCode = ganTranslateErrorCode[nDeviceErrorCode];
    int nExtendedErrorCode = ganTranslateErrorCodeExtended[nDeviceErrorCode];
    // The locus is 3 when data events are still queued and 2 otherwise; for example, with two
    // queued reads the locus is 3.
    int nErrorLocus = eventManager.getNumberOfQueuedDataEvents() > 0 ? 3 : 2;

    eventManager.enqueueErrorEvent(new JavaPOSMICRErrorEvent(nErrorCode, nExtendedErrorCode, nErrorLocus, 12, new MicrErrorThread (this)));
    // In the locus 3 case a second error event with locus 2 follows the first.
    if (nErrorLocus == 3)
      eventManager.enqueueErrorEvent(new JavaPOSMICRErrorEvent(nErrorCode, nExtendedErrorCode, 2, 12, new MicrErrorThread (this)));

    dc.trace(128, "-MICRService.micrErrorOccurred()");
  }

  /**
   * Lets other code set the service state directly, outside the clearInput and error paths.
   */
  public void setNState(int nState)
  {
  	this.nState = nState;
  }
  
// Overridden DeviceService methods.

  public void fireDataEvent(JavaPOSDataEvent jde)
  {
    dc.trace(16, "+MICRService.fireDataEvent()");

    // Every event queued by micrDataRead carries a MICRDataEvent, so this cast relies on data
    // events coming only from that path.
    final MICRDataEvent micrDataEvt =  (MICRDataEvent)jde.getAssociatedData();
    
    if (micrDataEvt.deliverDataEvent())
    {
      if (bAutoDisable)  // If auto-disable is set, disable the device before the event is delivered...
      {
        // Disabling before delivery means the device is already off when the application's handler
        // runs; a failure to disable is ignored.
        try { this.disableService(); }
        catch (Exception jpe) {}
      }
      
      dc.trace(32, "..fireDataEvent(): extracting data event");
      
      // The snapshot is replaced before the base class fires the event, so property getters called
      // from the application's handler return the new check's data.
      this.currentDataEvent = micrDataEvt;
      
      super.fireDataEvent(jde);
      
      dc.trace(128, "-MICRService.fireDataEvent()");
    }
    else
      this.currentDataEvent = micrDataEvt;
  }

// Unsupported JavaPOS methods.

  public boolean getCapCompareFirmwareVersion() throws JposException
  {
    dc.trace(1, "+getCapCompareFirmwareVersion()");

    synchronized (oDataLock)
    {
	// Firmware capabilities are not supported; only the entry check can make this fail.
	checkEntry(1);
    }

    dc.trace(8, "-getCapCompareFirmwareVersion()");

    return false;
  }

  public boolean getCapUpdateFirmware() throws JposException
  {
    dc.trace(1, "+getCapUpdateFirmware()");

    synchronized (oDataLock)
    {
	checkEntry(1);
    }

    dc.trace(8, "-getCapUpdateFirmware()");

    return false;
  }

  public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException
  {
    synchronized (oDataLock)
    {
	// Only the entry check runs; no comparison is made and result is left unchanged.
	checkEntry(7);
    }
  }

  public void updateFirmware(String firmwareFileName) throws JposException
  {
    synchronized (oDataLock)
    {
	// Only the entry check runs; no firmware is sent to the device.
	checkEntry(7);
    }
  }
  
  public void clearInputProperties() throws JposException
  {
    dc.trace(1, "+clearInputProperties()");

    synchronized (oDataLock)
    {
      checkEntry(3);
      // Unlike clearInput, the event queue and state are left alone; only the property snapshot is
      // dropped.
      this.currentDataEvent = null;
    }

    dc.trace(8, "-clearInputProperties()");
  }

  static Class classForName(String className)
  {
		try
		{
			return Class.forName(className);
		} 
		catch(ClassNotFoundException e)
		{
			// Turns the checked lookup failure into an Error, so getModelInterfaceClass needs no
			// throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
  }
}
