package com.bradalor.javapos.jpos.services;

import com.bradalor.javapos.diags.dcap.client.DCapConst;
import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.layer.LayerLoader;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.PrinterMICRScannerModel;
import com.bradalor.javapos.util.AxiConstants;
import com.bradalor.javapos.util.BaseException;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceLoader;
import jpos.services.EventCallbacks;

/**
 * This class provides a base class for all 
 * common JavaPOS Base Service Methods
 * 
 */
public abstract class BaseService
	implements  
		JposServiceInstance, 
		jpos.services.BaseService,
		ServiceConst, 
		PowerEventListener,
		AxiConstants, 
		DCapConst,
		JavaPOSEventManagerUser
	{
	
	// checkEntry flags for the base methods
	protected static final int	CHECK_ENTRY_OPEN = CE_OPENED;
	protected static final int	CHECK_ENTRY_CLAIMED_OPEN = CE_OPENED_CLAIMED;

	// The properties of the Device Service as per JavaPOS
	protected String			sCheckHealthText;
	protected boolean			bClaimed;
	protected boolean			bDeviceEnabled;
	protected String			sDeviceServiceDescription;
	protected int				nDeviceServiceVersion;
	protected boolean			bFreezeEvents;
	protected int				nState;
	protected int				nPowerNotify,nPowerState;
	protected int	nCurrentPowerState;
	
	// These properties are initialized by the framework
	protected EventCallbacks	eventCallbacks;
	protected JavaPOSEventManager		eventManager;
	
	// These variables are used for tracking open and closed devices
	protected boolean			bOpened;
	protected	String			sLogicalName;
	protected String				sModelClassName;
	
	protected LayerLoader	layerLoader;
	
	public ConfigData configData;
	
	// Resource bundle holding the error message texts
	protected java.util.ResourceBundle	strResources;
	
	protected BuildVersionInfo					buildVersionInfo;
		/**
		 * This contains the Data Capture Object which is used for all device specific trace functionality.
		 */
	protected DataCapture				dc;
	
	/**
	 * This is the Printer & MICR Reference for the Common Model created
	 * in the Printer Model instance, so that it can be shared across MICR & Printer Scanners
	 */
	protected PrinterMICRScannerModel m_objCommonModel= null;

	/**
	 * This constructor will load the resource bundle and the layer loader
	 */
	public BaseService()
		{
		// Loads the message texts for the default locale; every JposException below takes its text
		// from this bundle, so a missing bundle makes construction fail before any service method
		// can run.
		strResources = ResourceBundle.getBundle("com.bradalor.javapos.jpos.res.ServiceResources",Locale.getDefault());
		
		layerLoader = LayerLoader.getLayerLoader();
		
		// Starts unknown so that the first power event from the model always counts as a change
		// and reaches OnPowerStateChanged.
		nCurrentPowerState = JPOS_PS_UNKNOWN;
		}
	
	/********************************************************************************************************
	*********************************************************************************************************
	Methods required by JposServiceInstance interface
	*********************************************************************************************************
	********************************************************************************************************/
	public void deleteInstance() throws JposException
		{
		}
		
	
	/********************************************************************************************************
	*********************************************************************************************************
	Methods required by jpos.services.BaseService interface
	*********************************************************************************************************
	********************************************************************************************************/
	public String getCheckHealthText() throws JposException
		{
		return sCheckHealthText;
		}

	public boolean getClaimed() throws JposException
		{
		return bClaimed;
		}

	public boolean getDeviceEnabled() throws JposException
		{
		return bDeviceEnabled;
		}

	public void setDeviceEnabled(boolean bDeviceEnabled) throws JposException
		{
		dc.trace(DC_FUNC,"+setDeviceEnabled(%s)",new Object[]{new Boolean(bDeviceEnabled)});
		// The subclass chooses which states (open, claimed) are required to enable or disable;
		// checking happens before any model call.
		checkEntry(getDeviceEnabledCheckEntryFlags());
		if( bDeviceEnabled == true )
			enableService();
		else
			disableService();
		dc.trace(DC_RETURN,"-setDeviceEnabled()",null);
		}
		
	public String getDeviceServiceDescription() throws JposException
		{
		return sDeviceServiceDescription;
		}

	public int getDeviceServiceVersion() throws JposException
		{
		return nDeviceServiceVersion;
		}

	public boolean getFreezeEvents() throws JposException
		{
		checkEntry(CHECK_ENTRY_OPEN);
		// Freeze state is held by the event manager, not by bFreezeEvents, which only
		// resetProperties touches. The event manager exists only between open and close, hence the
		// open check.
		return eventManager.areEventsFrozen();
		}

	public void setFreezeEvents(boolean bFreezeEvents) throws JposException
		{
		checkEntry(CHECK_ENTRY_OPEN);	
		eventManager.setEventsFrozen(bFreezeEvents);
		}

	public String getPhysicalDeviceDescription() throws JposException
		{
		checkEntry(CHECK_ENTRY_OPEN);	
		return getModel().getPhysicalDeviceDescription();
		}

	public String getPhysicalDeviceName() throws JposException
		{
		checkEntry(CHECK_ENTRY_OPEN);	
		return getModel().getPhysicalDeviceName();
		}

	public int getState() throws JposException
		{
		return nState;
		}

	public abstract void claim(int nTimeout) throws JposException;

	String openName = null;
	
	public void close() throws JposException
		{
		// close runs in a fixed order: disable, then release, then stop the event manager, then
		// unload the model, then reset properties. Each step relies on the model or event manager
		// still being present.
		final String me = "super.close()";
		dc.trace(DC_FUNC,"+" + me,null);
		dc.trace(DC_TRACE, "closing " + openName);
		
		// This could generate a Parameter Exception if the device is not open etc.
		checkEntry(CHECK_ENTRY_OPEN);
		
		// If the Device has been enabled then disable it now
		if( bDeviceEnabled == true )
			disableService();
		// If the Device is still claimed, release it now
		if( bClaimed == true )
			release();
			
			// Events are switched off and the queue emptied before the manager is terminated, so
			// no queued event is delivered to the application after close.
			eventManager.setEventsEnabled(false);
			eventManager.removeAllEvents();
			eventManager.terminate();
			eventManager.destroy();
			eventManager = null;
		
			try
				{
				// If unloading fails, the exception is thrown before resetProperties, so bOpened
				// stays true and the logical name, config data and layer loader are kept, while
				// the event manager is already null.
				BaseModel mdl = getModel();
				layerLoader.unloadLayer(mdl);
				setModel(null);
				setCommonModel(null);
				}
			catch(Exception e)
				{
				dc.trace(DC_ERROR,"..unloading of Model Layer failed",null);
				dc.traceJPOSError(DC_EXCEPTION,JPOS_E_FAILURE,0,strResources.getString("ModelDetachFailed"),"!Exception raised: " + strResources.getString("ModelDetachFailed"));
				throw new JposException(JPOS_E_FAILURE,strResources.getString("ModelDetachFailed"));
				}
		// Reset all properties to their default state
		resetProperties(3);

		configData = null;
		// The layer loader (one per process) is kept for a later open on this same instance.
		dc.trace(DC_RETURN,"-" + me,null);
		}

		
	public abstract void checkHealth(int nHealthCheckLevel) throws JposException;

	public void directIO(int nCommand, int[] aData, Object obiData) throws JposException
		{
		final String me = "directIO()";
		dc.trace(DC_FUNC,"+" + me,null);
		// No device commands are handled here; subclasses that support directIO override this
		// method, and after the open check this one always throws JPOS_E_ILLEGAL.
		checkEntry(CHECK_ENTRY_OPEN);
		
		dc.trace(DC_ERROR,"..No directIOs are supported",null);
		dc.traceJPOSError(DC_EXCEPTION,JPOS_E_ILLEGAL,0,strResources.getString("NoDirectIOs"),"!Exception raised: " + strResources.getString("NoDirectIOs"));
		throw new JposException(JPOS_E_ILLEGAL,strResources.getString("NoDirectIOs"));
		}

	public void open(String sLogicalName, EventCallbacks eventCallbacks) throws JposException
		{
		try
			{
			// Trace failures are swallowed so that diagnostics can never make open fail.
			dc.setInstanceName(sLogicalName);
			dc.trace(DC_FUNC,"+open(%s)",new Object[]{sLogicalName});
			}
			catch(Exception e){}
		
		openName = sLogicalName;
		// A second open without a close in between is refused.
		if( bOpened == true )
			{
			dc.trace(DC_ERROR,"..Device Service already open, Device Control has a bug!");
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_NOSERVICE,0,strResources.getString("DSAlreadyOpen"),"!Exception raised: " + strResources.getString("DSAlreadyOpen"));
			throw new JposException(JPOS_E_NOSERVICE,strResources.getString("DSAlreadyOpen"));
			}
		
		// Get the version of the Device Control
		int	nDeviceControlVersion = (eventCallbacks.getEventSource()).getDeviceControlVersion();
		// Version numbers are encoded as major*1000000 + minor*1000 + build, so 1002000 means
		// 1.2.0; any control older than that is rejected.
		if( nDeviceControlVersion<1002000 )
			{
			dc.trace(DC_ERROR,"..Device Control version is bad",null);
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_NOSERVICE,0,strResources.getString("BadDCVersion"),"!Exception raised: " + strResources.getString("BadDCVersion"));
			throw new JposException(JPOS_E_NOSERVICE,strResources.getString("BadDCVersion"));
			}
			
		this.eventCallbacks = eventCallbacks;
		this.sLogicalName = sLogicalName;
		try
			{
			// Any failure while building the config data, including a logical name with no
			// registry entry, is reported as a missing configuration entry.
			getConfigData(sLogicalName);
			}
		catch(Exception e)
			{
			dc.trace(DC_ERROR,"Configuration file entry for " + sLogicalName + " not found.");
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_NOSERVICE,0,strResources.getString("NoConfigFileEntry"),"!Exception raised: " + strResources.getString("NoConfigFileEntry"));
			throw new JposException(JPOS_E_NOSERVICE,strResources.getString("NoConfigFileEntry"),e);
			}
			
		try
			{
			sModelClassName = configData.getStringProperty("sModelClassName");
			}
		catch(BaseException be)
			{
			dc.trace(DC_ERROR,"..The Model Class Name is missing from the configuration data",null);
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_NOSERVICE,0,strResources.getString("NoModelName"),"!Exception raised: " + strResources.getString("NoModelName"));
			throw new JposException(JPOS_E_NOSERVICE,strResources.getString("NoModelName"),be);
			}

		try
			{
			// The model layer is loaded using the class named in the configuration, and the result
			// must implement the interface the subclass returns from getModelInterfaceClass.
			BaseModel model = (BaseModel) layerLoader.loadLayer(sModelClassName,this.sLogicalName,configData,getModelInterfaceClass());
			setModel(model);
			// The common printer/MICR model is taken from the model so that the two services can
			// share one device model.
			setCommonModel(model.getCommonModel());
			}
		catch(LayerException e)
			{
			dc.trace(DC_ERROR,"..The Model Layer module could not be loaded",null);
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_NOSERVICE,0,strResources.getString("ModelAttachFailed"),"!Exception raised: " + strResources.getString("ModelAttachFailed"));
			throw new JposException(JPOS_E_NOSERVICE,strResources.getString("ModelAttachFailed"),e);
			}
			
		// readConfig runs only after the model and config data are in place, so overrides may use
		// both.
		readConfig();
		
		bOpened = true;
		nState = JPOS_S_IDLE;
		
			eventManager = new JavaPOSEventManager(this,dc);
			
			// Exclusive services enable events later; all other services deliver events as soon as
			// they are open.
			if( (this instanceof ExclusiveService) == false )
				eventManager.setEventsEnabled(true);
			
		try
			{
			dc.trace(DC_RETURN,"-open()",null);
			}
			catch(Exception e){}
		}

	public abstract void release() throws JposException;


	
	/********************************************************************************************************
	*********************************************************************************************************
	Methods added for the Base Service functionality
	*********************************************************************************************************
	********************************************************************************************************/
	/********************************************************************************************************
	Base Power Notification functionality
	*********************************************************************************************************
	********************************************************************************************************/
	// The capabilities of the device - independent of whether it is enabled
	public int getCapPowerReporting() throws JposException
		{
		final String me = "getCapPowerReporting";
		dc.trace(DC_FUNC,"+" + me + "()",null);
		checkEntry(CHECK_ENTRY_OPEN);

		// Maps the model's capability bits onto the JavaPOS value. For example, bits 1|2|4 = 7
		// gives 2, and bits 1|8 = 9 gives 1. Without bit 1 the result is always 0.
		int powerCaps = getModel().getPowerReportingCapabilities();
		
		int nRC = 0;		// The default
		if( (powerCaps&1) != 0 )
			{
			if( (powerCaps&2) != 0 && (powerCaps&4) != 0 )
				nRC = 2;
			else if( (powerCaps&8) != 0 )
				nRC = 1;
			}
		
		dc.trace(DC_RETURN,"-" + me + "(%d)",new Object[]{new Integer(nRC)});
		return nRC;
		}

	public int getPowerNotify() throws JposException
		{
		final String me = "getPowerNotify";
		dc.trace(DC_FUNC,"+" + me + "()",null);
		checkEntry(CHECK_ENTRY_OPEN);
		
		dc.trace(DC_RETURN,"-" + me + "(%d)",new Object[]{new Integer(nPowerNotify)});
		return nPowerNotify;
		}

	public void setPowerNotify(int nNotify) throws JposException
		{
		final String me = "setPowerNotify";
		dc.trace(DC_FUNC,"+" + me + "(%d)",new Object[]{new Integer(nNotify)});
		checkEntry(CHECK_ENTRY_CLAIMED_OPEN);
		
		// Notification can be enabled only if the device reports power; setting it to any other
		// value is stored without any check.
		if( nNotify == JPOS_PN_ENABLED && getCapPowerReporting()==0 )
			{
			dc.trace(DC_FUNC,"..Attempted to enable unsupported power notification",null);
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_ILLEGAL,0,strResources.getString("NoPowerNotification"),"!Exception raised: " + strResources.getString("NoPowerNotification"));
			throw new JposException(JPOS_E_ILLEGAL,strResources.getString("NoPowerNotification"));
			}

		nPowerNotify = nNotify;
		dc.trace(DC_RETURN,"-" + me + "()",null);
		}

	public int getPowerState() throws JposException
		{
		final String me = "getPowerState";
		dc.trace(DC_FUNC,"+" + me + "()",null);
		checkEntry(CHECK_ENTRY_OPEN);
		
		dc.trace(DC_RETURN,"-" + me + "(%d)",new Object[]{new Integer(nPowerState)});
		return nPowerState;
		}
		
		
	/**
	     * Handles a power state change reported by the model. When power notification is enabled
	     * a status update event is enqueued, and the subclass is notified whenever the current
	     * power state changes.
	     */
	public void powerStateChanged(PowerEvent event)
		{
		if (dc.getEnabled())
			dc.trace(DC_FUNC,"+BaseService.powerStateChanged()",null);
		// Called by the model once the service is registered as a power listener, which happens
		// only while the device is enabled.
		final boolean bPoweredOn = event.getPowerState() == JPOS_PS_ONLINE;
		if (dc.getEnabled())
			dc.trace(DC_POWER, "Base Power is %s", new Object[]{bPoweredOn ? "on" : "off"});

		// A status update is queued only when notification is on and the state really changed.
		// With notification off, the reported state is held at unknown.
		if (nPowerNotify == JPOS_PN_ENABLED)
			{
			if( nPowerState!=event.getPowerState() )
				{
				nPowerState = event.getPowerState();

				if (dc.getEnabled())
					dc.traceStatusUpdate( DC_STATUS_UPDATE, nPowerState, "SUE: Power State Status Update: " + nPowerState);
				
				eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(nPowerState));
				}
			}
		else
			nPowerState = JPOS_PS_UNKNOWN;

		// Tracked apart from nPowerState, so the subclass sees real power changes even when
		// notification is disabled.
		if (nCurrentPowerState != event.getPowerState())
			{
			nCurrentPowerState = event.getPowerState();
			if (dc.getEnabled())
				dc.trace(DC_STATUS_UPDATE, "  BaseService CurrentPowerState changed state=" + nCurrentPowerState);
			OnPowerStateChanged(nCurrentPowerState);
			}
		if (dc.getEnabled())
			dc.trace(DC_RETURN,"-BaseService.powerStateChanged()",null);
		return;
		}
		

	/**
		 * This method is implemented by the child class to process the power states.
		 * 
		 * @param nNewPowerState  The most recent power state (JPOS_PS_OFFLINE, JPOS_PS_ONLINE, JPOS_PS_UNKNOWN, JPOS_PS_INCOMPATIBLE)
		 */
	protected abstract void	OnPowerStateChanged (int nNewPowerState);
	
/**
	 * This method will set the CommonModel Delegate
	 * 
	 */
	protected void setCommonModel(PrinterMICRScannerModel objCommonModel)
	{
		m_objCommonModel=objCommonModel;
	}
	
	
	
	/********************************************************************************************************
	*********************************************************************************************************
	Internal Utility Methods
	*********************************************************************************************************
	********************************************************************************************************/

	/** 
	 * This method will check if the entry into the specified method is valid.  This includes the state of the
	 * device such as whether it is open, claimed, enabled as well as the values of the arguments passed to the
	 * method and any other methods. This method is device service specific and must be overridden by the subclass
	 * to implement this.
	 * 
	 * @param nFlags The flags to use for checking
	 * @exception JposException This is thrown if there is an invalid argument or the method should
	 * not have been called because of the state of the device.
	 */
	protected abstract void checkEntry(int nFlags) throws JposException;

	/**
	 * These methods get and set the Model used by this service instance.
	 */
	protected abstract BaseModel getModel();
	protected abstract void setModel(BaseModel model);
	/**
	  @return the model interface class for the class. Note not an array of classes because subclasses have only one
	  interface to load.
	*/
	protected abstract Class getModelInterfaceClass();
	
	/**
	 * This method is to be implemented by the device services to tell us which flags are required for setDeviceEnabled
	 */
	protected abstract int getDeviceEnabledCheckEntryFlags();

	/**
	 * This method is called when the device is opened to read the configuration data. This could be all or a subset of the configuration
	 * data used to configure the device.
	 */
	protected void readConfig() {}

	//****************************************************************************************************
	//****************************************************************************************************
	//****************************************************************************************************

	/**
	 * This method is used to reset the properties to their default value. JavaPOS requires certain
	 * values to be reset if the device is closed, released, disabled etc.  Since the behaviour
	 * of the device might depend on the subclass then we pass a level to this method to determine which
	 * of the properties should be reset.
	 */
	protected void resetProperties(int nLevel)
		{
		if( nLevel >= 1 )
			{
			// At level 2 (release), a non-exclusive service keeps its enabled flag, because
			// enabling does not depend on claiming for those services. Every other level of 1 or
			// above clears it.
			if( (this instanceof ExclusiveService) || (nLevel!=2) )
				bDeviceEnabled = false;
			}
		if( nLevel >= 2 )
			bClaimed = false;

		if( nLevel >= 3 )
			{
			try
				{
				dc.trace(DC_FUNC,".. BaseService.resetProperties() on close, enabled:"  + bDeviceEnabled);
				}
			catch(Exception e){}
			
			sCheckHealthText = "";
			// State fully returns to the closed defaults, so a later open starts from scratch.
			bFreezeEvents = false;
			nState = JPOS_S_CLOSED;
			nPowerState = JPOS_PS_UNKNOWN;
			nPowerNotify = JPOS_PN_DISABLED;

			// Set our internal variables used for tracking the devices associated with this service
			bOpened = false;
			sLogicalName = null;
			
			configData = null;
			eventManager = null;
			}
		}

	protected void disableService() throws JposException
		{
		dc.trace(DC_FUNC,"+BaseService.disableService()");
		if( bDeviceEnabled == true)
			{
			// Reset all properties
			resetProperties(1);
			try
				{
				// Disable the hardware
				getModel().disableDevice();
					getModel().removePowerEventListener(this);
				nPowerState = JPOS_PS_UNKNOWN;
				}
			catch(BaseException be)
				{
				dc.trace(DC_ERROR,"..Disable failed",null);
				dc.traceJPOSError(DC_EXCEPTION,JPOS_E_FAILURE,0,strResources.getString("DisableFailed"),"!Exception raised: " + strResources.getString("DisableFailed"));
				throw new JposException(JPOS_E_FAILURE,strResources.getString("DisableFailed"));
				}
			
			// Mark the Service as disabled
			bDeviceEnabled = false;
			}
		dc.trace(DC_RETURN,"-BaseService.disableService()");
		}

	protected void enableService() throws JposException
		{
		dc.trace(DC_FUNC,"+BaseService.enableService()",null);
		try
			{
			if( bDeviceEnabled == false)
				{
				// The listener is registered before the device is enabled, so power events raised
				// during enabling are not lost.
				getModel().addPowerEventListener(this);
				getModel().enableDevice();
				
				// When notification is already enabled, the model is asked to report the current
				// state at once, which gives the application an initial power status.
				if( nPowerNotify == JPOS_PN_ENABLED )
					getModel().getHydraModel().fireInitialEvents(getModel(),nPowerNotify);

				// Mark the Service as enabled
				bDeviceEnabled = true;
				}
			else
				dc.trace(DC_ERROR,"..enableService called - service previously enabled");
			}
		catch(BaseException be)
			{
			dc.trace(DC_ERROR,"..Enable failed",null);
			dc.traceJPOSError(DC_EXCEPTION,JPOS_E_FAILURE,0,strResources.getString("EnableFailed"),"!Exception raised: " + strResources.getString("EnableFailed"));
			throw new JposException(JPOS_E_FAILURE,strResources.getString("EnableFailed"));
			}
		dc.trace(DC_RETURN,"-BaseService.enableService()",null);
		}
	
	/********************************************************************************************************
	*********************************************************************************************************
	Implementation of JavaPOSEventManagerUser interface
	*********************************************************************************************************
	********************************************************************************************************/
	public void  fireDataEvent(JavaPOSDataEvent jde)
		{
		dc.trace(DC_FUNC,"+BaseService.fireDataEvent()");
		eventCallbacks.fireDataEvent(new DataEvent(eventCallbacks.getEventSource(),jde.getData()));
		}
		
	public void  fireDirectIOEvent(JavaPOSDirectIOEvent jdioe)
		{
		DirectIOEvent de = new DirectIOEvent(eventCallbacks.getEventSource(),jdioe.getEventNumber(),jdioe.getData(),jdioe.getObject());
		eventCallbacks.fireDirectIOEvent(de);
		// The application may change the data and object inside the event; these are copied back
		// so the caller sees the changes.
		jdioe.setData(de.getData());
		jdioe.setObject(de.getObject());
		}
		
	public void  fireErrorEvent(JavaPOSErrorEvent jee)
		{
		ErrorEvent ee = new ErrorEvent(eventCallbacks.getEventSource(),jee.getErrorCode(),jee.getErrorCodeExtended(),jee.getErrorLocus(),jee.getErrorResponse());
		dc.trace(DC_EXCEPTION, "fireErrorEvent 1");
		eventCallbacks.fireErrorEvent(ee);
		// The application's chosen error response is passed back to the event manager through the
		// wrapper.
		jee.setErrorResponse(ee.getErrorResponse());
		}
		
	public void  fireOutputCompleteEvent(JavaPOSOutputCompleteEvent joce)
		{
		eventCallbacks.fireOutputCompleteEvent(new OutputCompleteEvent(eventCallbacks.getEventSource(),joce.getOutputID()));
		}
		
	//*****************************************************************************
	// Handle Status Update Event
	//*****************************************************************************
	public void fireStatusUpdateEvent(JavaPOSStatusUpdateEvent jsue)
		{
		dc.trace(DC_STATUS_UPDATE,"+BaseService.fireStatusUpdateEvent() SUE nStatus = "+jsue.nStatus);
		eventCallbacks.fireStatusUpdateEvent(new StatusUpdateEvent(eventCallbacks.getEventSource(),jsue.getStatus()));
		dc.trace(DC_STATUS_UPDATE,"-BaseService.fireStatusUpdateEvent()");
		}

	/**
	 * Method is implemented for interface compatibility - this DS does no queueing
	 * of user events and responding to user events so it is not needed.
	 */
	public void handleUserErrorResponse(JavaPOSBaseEvent evt) {}

	
	
	/********************************************************************************************************
	*********************************************************************************************************
	Overridden methods from Java.Object
	*********************************************************************************************************
	********************************************************************************************************/
	protected void finalize() throws JposException
	{
		// Finalizing calls close, which runs the open check, and throws if the service is not
		// open; unregister is then skipped.
		close();
		dc.unregister();
	}

	private void getConfigData(String sLogicalName)
	{
		// The whole chain of sHydraProfileName links is followed first, so properties from the
		// logical name's own entry are added last.
		JposEntry je = JposServiceLoader.getManager().getEntryRegistry().getJposEntry(sLogicalName);
	  //need go up the chain of profiles
		if(je.hasPropertyWithName("sHydraProfileName"))
		{
		  String sHydraProfile = (String)(je.getPropertyValue("sHydraProfileName"));
			// There is no check for cycles, so a profile that points back to itself never ends.
			getConfigData(sHydraProfile); // be careful of endless recursion
		}
		
		if(configData == null)  // config data may have been allocated by the recursive config file stuff
		  configData = new ConfigData(je.getPropertyCount());
		
		Enumeration eProps = je.getPropertyNames();
		while( eProps.hasMoreElements() )
		{
			String	sPropName = (String)eProps.nextElement();
			Object	oPropValue = je.getPropertyValue(sPropName);
			// Every value is stored as its toString form; a null property value throws here.
			configData.addProperty(sPropName,oPropValue.toString());
		}
		long size = configData.getLongProperty("traceFileSize", -1);
		// The configured size is multiplied by 1000 before use, so 500 becomes 500000. The default
		// of -1 becomes -1000.
		size = size * 1000; 
		int nummer = configData.getIntProperty("traceFileNumber", -1);
		boolean rollover = configData.getBooleanProperty("traceFileRollover", true);
		
		if( dc != null )
			dc.setTraceParams(size, nummer, rollover);
		
	}
	}
