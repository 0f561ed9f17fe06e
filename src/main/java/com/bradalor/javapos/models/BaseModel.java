package com.bradalor.javapos.models;

import com.bradalor.javapos.diags.dcap.client.DCapConst;
import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.PowerEventSupplier;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.layer.LayerModule;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.PrinterMICRScannerModel;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx.TPG7xxPtrCDMICRModel;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

import java.util.Vector;

/**
 * Common base for device models: it keeps the profile and config passed at initialize, the device
 * names, and a registry of power listeners.
 */
public abstract class BaseModel
	implements LayerModule, PowerEventSupplier, DCapConst
{
	// Parameters passed on initialization 
	protected String		sProfileName;
	protected ConfigData	configData;

	// Description of physical device
	protected String		sPhysicalDeviceDescription;
	protected String		sPhysicalDeviceName;

	/**
	 * Guarded by its own monitor in add, remove and fire, so listeners may register from any
	 * thread.
	 */
	protected Vector powerEventListeners = new Vector();

	//
	// Data Capture Context for Trace Messages
	//
	protected DataCapture dc;

	//
	// Version Info
	//

	protected BuildVersionInfo buildVersionInfo;

	protected PrinterMICRScannerModel m_objCommonModel;
	protected TPG7xxPtrCDMICRModel hydraModel;

	public abstract Object getInterface(Class interfaceClass)
		throws ModuleLoaderException;

    //      
    //  +-------------------------------------------------------+
    //  |                      initialize(..)                   |
    //  +-------------------------------------------------------+
    //
    /**
     *  Stores the profile name and configuration data of this instance.
	 *
	 *  @param  sProfileName the name of the profile being used to load
	 *          this instance
	 *  @param  configData the configuration data
	 * 
     *  @exception LayerException 
     */
    //
    public void initialize( final String sProfileName, final ConfigData configData )
		throws LayerException
    {
        // dc must already be set by the subclass before initialize runs, or this line throws.
        dc.trace(16, "+initialize()", null);

		// Only stores the arguments; no validation is done, and null is kept as given.
		this.sProfileName =sProfileName;
		this.configData  = configData;

        dc.trace(128, "-initialize()", null);
    }

    // Empty implementation
    public void terminate() throws LayerException
    {
    }

    // Empty implementation
    public void takeResources() throws LayerException
    {
    }

    // Empty implementation
    public void freeResources() throws LayerException
    {
    }

	abstract public void enableDevice() throws LayerException;

	abstract public void disableDevice() throws LayerException;

	/**
	 *
	 * Returns a string containing a textual description of the physical device.
	 *
	 */
	public String getPhysicalDeviceDescription() { return sPhysicalDeviceDescription; }
	public String getPhysicalDeviceName()        { return sPhysicalDeviceName;        }

	abstract public int getPowerReportingCapabilities();

	abstract public int getSlipMode();

	//
	//  +-------------------------------------------------------+
	//  |               addPowerEventListener(..)               |
	//  +-------------------------------------------------------+
	//
	/**
	 *
	 *  Adds the specified listener to the registry.
	 *
	 *  @param listener A registered PowerEventListener
	 *
	 */
	public void addPowerEventListener( PowerEventListener listener )
	{
		dc.trace( 16, "+addPowerEventListener()", null );
		// Duplicates are not rejected, so a listener added twice is notified twice.
		synchronized(powerEventListeners)
		{
			powerEventListeners.addElement(listener);
		}
		dc.trace( 128, "-addPowerEventListener()", null );
	}

	//
	//  +-------------------------------------------------------+
	//  |              removePowerEventListener(..)             |
	//  +-------------------------------------------------------+
	//
	/**
	 * 
	 * Removes the specified listener from the registry.
	 *
	 * @param listener A registered PowerEventListener
	 *
	 */
	public void removePowerEventListener( PowerEventListener listener )
	{
		dc.trace( 16, "+removePowerEventListener()", null );
		synchronized(powerEventListeners)
		{
			// Removes only the first matching entry; it does nothing when the listener is absent.
			powerEventListeners.removeElement(listener);
		}
		dc.trace( 128, "-removePowerEventListener()", null );
	}

	//
	//  +-------------------------------------------------------+
	//  |               firePowerNotification(..)               |
	//  +-------------------------------------------------------+
	//
	/**
	 * 
	 * Firing PowerEvent (notification) to all registered listeners
	 *
	 * @param nPowerState indicates the new power state of the device.
	 */
	public void firePowerNotification(int nPowerState)
	{
		// The enabled check avoids building the Integer argument array when tracing is off.
		if(dc.getEnabled())
			dc.trace(16,"+firePowerNotification(%d)", new Object[] {new Integer(nPowerState)});

		PowerEvent powEvent = new PowerEvent( this, nPowerState );

		// Listeners run while the lock is held. A listener that adds or removes itself on the same
		// thread re-enters the lock, and the size check then sees the new count.
		synchronized(powerEventListeners)
		{
			for( int x = 0; x < powerEventListeners.size(); x++ )
			{
				if(dc.getEnabled())
					dc.trace(67108864,"..firePowerNotification: Notifying listener", null);

				PowerEventListener listener = (PowerEventListener)powerEventListeners.elementAt(x);
				// An exception from one listener stops the loop, so later listeners are not
				// notified.
				listener.powerStateChanged( powEvent );
			}
		}

		if(dc.getEnabled())
			dc.trace(128,"-firePowerNotification()", null);
	}

	//
	//  +-------------------------------------------------------+
	//  |               setCommonModel(..)               		  |
	//  +-------------------------------------------------------+
	//
	public void setCommonModel(PrinterMICRScannerModel objCommon)
	{
		m_objCommonModel = objCommon;
	}

	//
	//  +-------------------------------------------------------+
	//  |               getCommonModel()               		  |
	//  +-------------------------------------------------------+
	//
	public PrinterMICRScannerModel getCommonModel()
	{
		return m_objCommonModel;
	}

	//
	//  +-------------------------------------------------------+
	//  |               getHydraModel()               		  |
	//  +-------------------------------------------------------+
	//
	public TPG7xxPtrCDMICRModel getHydraModel()
	{
		return hydraModel;
	}

}
