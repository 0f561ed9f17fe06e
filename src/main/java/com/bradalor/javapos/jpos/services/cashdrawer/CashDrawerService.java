/*
 * Exposes a cash drawer through the JavaPOS service interface by delegating to a cash drawer model
 * and caching what the model reports. Public getters and operations take oDataLock, run
 * checkEntry, and then either read cached fields or call cdModel. The model calls back
 * cashDrawerStateChanged, which updates bDrawerOpen, sets or resets evtDrawerClosed and queues a
 * status update event; waitForDrawerClose blocks on that same event. enableService registers this
 * object as the model's listener and may send a USB accept command, disableService unregisters it,
 * and power notifications keep bPoweredOn current for the health checks. cdModel is cleared by the
 * constructor's resetProperties(3) and is only assigned again through setModel, so model-backed
 * calls need setModel to have run first.
 */
package com.bradalor.javapos.jpos.services.cashdrawer;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEvent;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.cashdrawer.CashDrawerEventListener;
import com.bradalor.javapos.events.cashdrawer.CashDrawerStateChangeEvent;
import com.bradalor.javapos.jpos.services.ClaimableService;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModel;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModelException;
import com.bradalor.javapos.models.posprinter.RequestSendBytes;
import com.bradalor.javapos.synch.Event;
import com.bradalor.javapos.util.Beep;
import com.bradalor.javapos.util.BuildVersionInfo;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.CashDrawerService114;

/**
 *  Cash drawer device service.
 *
 */
public class CashDrawerService extends ClaimableService
    implements CashDrawerService114, CashDrawerEventListener, PowerEventListener
{

    /**
     * Every hardware operation goes through this model; it is set by setModel and cleared to null
     * by resetProperties at level 3 or above.
     */
    protected CashDrawerModel cdModel;
    /**
     * Loaded for the default locale in the constructor; every error and check health text in this
     * class is looked up here.
     */
    protected ResourceBundle cdResources;               // String resources

    /**
     * Written by the model callback, by the interactive health check and by resetProperties;
     * getDrawerOpened only returns this cached copy.
     */
    protected boolean bDrawerOpen;                      // drawer state
    /**
     * Kept signaled while the drawer is closed and reset while it is open, so a wait on it returns
     * at once when the drawer is already closed.
     */
    protected Event evtDrawerClosed;
    /**
     * Every public property and operation in this class takes this lock before checkEntry, which
     * serializes them against each other.
     */
    protected Object oDataLock;

    /**
     * Assumed true when the service is enabled and afterwards follows power events; the internal
     * and external health checks succeed only while it is true.
     */
    protected boolean bPoweredOn;

    /**
     * Filled lazily by getModelInterfaceClass on its first call and reused after that.
     */
    static Class cashDrawerModelClass;

    public CashDrawerService() {

        super();

        sDeviceServiceDescription = strResources.getString("CashDrawerDesc");
        nDeviceServiceVersion = (new CashDrawerVersion(13)).getDeviceServiceVersion();
        buildVersionInfo = new BuildVersionInfo();
        // The build info read here is registered with the data capture object below under the
        // service name.
        buildVersionInfo.readFromFile(
            "com/bradalor/javapos/jpos/services/cashdrawer/CashDrawerService.bvi");

        try {
            // Creates the trace sink that every later method reaches through dc; an exception
            // while creating it is discarded.
            dc = new DataCapture("JavaPOS_CashDrawer", "InstanceUnknown");
        } catch (Exception ignored) {
        }
        dc.register("CashDrawerService", buildVersionInfo);

        try {
            // If the bundle is missing, only a trace line is written and construction continues.
            cdResources =
                ResourceBundle.getBundle(
                    "com.bradalor.javapos.jpos.res.CashDrawerServiceResources",
                    Locale.getDefault());
        } catch(MissingResourceException mre) {
            dc.trace(33554432, "!CashDrawerService(): String resources are missing");
        }

        // Both objects must exist before resetProperties runs, because it calls setEvent on
        // evtDrawerClosed.
        evtDrawerClosed = new Event();
        oDataLock = new Object();

        // Level 3 passes both tests in resetProperties, so the drawer starts as closed, the closed
        // event is signaled and cdModel is set to null.
        resetProperties(3);

        dc.trace(8, "--CashDrawerService Object Constructed");
    }

    public boolean getCapStatusMultiDrawerDetect() throws JposException {

        dc.trace(1, "+getCapStatusMultiDrawerDetect()");

        boolean bRC;

        synchronized (oDataLock) {

            checkEntry(1);

  			// Asked of the model on every call rather than cached.
  			bRC = cdModel.supportsProperMultiDrawerStatusReporting();
        }


        dc.trace(8, "-getCapStatusMultiDrawerDetect(): bRC = %s", new Object[] {new Boolean(bRC)});

        return bRC;
    }

    /**
     * Get the CapStatus property.
     */
    public boolean getCapStatus () throws JposException {

        dc.trace(1, "+getCapStatus()");

        boolean bRC;

        synchronized (oDataLock) {

            checkEntry(1);

            // Taken from the model on each call; it is not stored in a field.
            bRC = cdModel.supportsStatusReporting();
        }

        dc.trace(8, "-getCapStatus(): bRC = %s", new Object[] {new Boolean(bRC)});

        return bRC;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getDrawerOpened() throws JposException {

        dc.trace(1, "+getDrawerOpened()");

        boolean bRC;

        synchronized (oDataLock) {

            checkEntry(5);

            // Reflects the last state change the model reported, or false after a reset; the
            // hardware is not queried here.
            bRC = bDrawerOpen;
        }

        dc.trace(8, "-getDrawerOpened(): bRC = %s", new Object[] {new Boolean(bRC)});

        return bRC;
    }

    /**
     * Builds a fixed four byte command, wraps it in a RequestSendBytes with a new Event and queues
     * it as an immediate request on the model's hydra model. The method returns without waiting on
     * that event, and any exception while building or queuing the request is discarded, so callers
     * never see a failure from here.
     */
    void SetUSBAccept () {

    	    if (dc.getEnabled()) dc.trace(16, "+SetUSBAccept");

          // USB accept command sent to the cash drawer hardware
          byte[] baUSBAcceptCmd = new byte[4];
          baUSBAcceptCmd[0] = (byte)0x1F;
          baUSBAcceptCmd[1] = (byte)0x03;
          baUSBAcceptCmd[2] = (byte)0x5B;
          baUSBAcceptCmd[3] = (byte)0x81;

        try {
            Event evtDone = new Event();
            RequestSendBytes req = new RequestSendBytes(evtDone, cdModel.getHydraModel(), baUSBAcceptCmd, dc);
            cdModel.getHydraModel().addImmediateRequest(req);
        }
        catch (Exception pme) {
        }

	    if (dc.getEnabled()) dc.trace(128, "-SetUSBAccept");
	}


	/**
	 * Only the transition to JPOS_PS_ONLINE does anything: if the USBAccept setting is true the
	 * command is sent again; any error reading the setting is only traced.
	 */
	protected void OnPowerStateChanged (int nPowerState) {
		if (nPowerState == JposConst.JPOS_PS_ONLINE) {
			try {
				boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
				if(bUSBAccept) {
					SetUSBAccept();
				}
			} catch (Exception e) {
				dc.trace(2, "USBAccept fail");
			}
        }
    }

    //=======================================================================
    // Operations supported:
    //    openDrawer
    //    waitForDrawerClose
    //    checkHealth
    //=======================================================================

    //-----------------------------------------------------------------------
    // Method:  openDrawer
    //
    // Asks the cash drawer model to open the drawer.
    //
    //-----------------------------------------------------------------------
    public void openDrawer() throws JposException {

        dc.trace(1, "+openDrawer()");

        synchronized (oDataLock) {



            checkEntry(5);

            try {
                // Only CashDrawerModelException is caught; it becomes a JposException with code
                // JPOS_E_FAILURE and the OpenDrawerFailed text, while other exception types pass
                // through unchanged.
                cdModel.openDrawer();
            }
            catch (CashDrawerModelException cdme) {

                dc.traceJPOSError(
                    33554432,
                     JposConst.JPOS_E_ILLEGAL,
                     0,
                     cdResources.getString("OpenDrawerFailed"),
                     "!Exception raised: " + cdResources.getString("OpenDrawerFailed")
                );

                throw new JposException(
                                    JposConst.JPOS_E_FAILURE,
                                    cdResources.getString("OpenDrawerFailed")
                );
            }
        }

        dc.trace(8, "-openDrawer()");
    }

    //-----------------------------------------------------------------------
    // Method:  cashDrawerStateChanged
    //
    // This method is called by the model to notify this service that the
    // cash drawer state has changed (either open or closed).  When the
    // state changes we update our internal memory AND queue up a status
    // update event.
    //-----------------------------------------------------------------------
    public void cashDrawerStateChanged(CashDrawerStateChangeEvent cdsce) {

        dc.trace(16, "+cashDrawerStateChanged()");

        // A state of 1 means open and any other value means closed. For example, a state of 0
        // signals evtDrawerClosed and queues a status update of 0.
        bDrawerOpen = (cdsce.getState() == 1);
        if (bDrawerOpen) {
            dc.traceStatusUpdate(
                32,
                1,
                "SUE: cashDrawer Status Update: Opened"
            );
            // The event is reset before the status event is queued, so a waitForDrawerClose call
            // that starts after this point blocks until the close arrives.
            evtDrawerClosed.resetEvent();
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(1));
        } else {
            dc.traceStatusUpdate(
                32,
                0,
                "SUE: cashDrawer Status Update: Closed"
            );
            // Signaling here releases a thread waiting in waitForDrawerClose.
            evtDrawerClosed.setEvent();
            eventManager.enqueueEvent(new JavaPOSStatusUpdateEvent(0));
        }

        dc.trace(128, "-cashDrawerStateChanged()");
    }


    //-----------------------------------------------------------------------
    // Method:  waitForDrawerClose
    //
    // Waits for the drawer to be closed.  If it is still open after the
    // timeout, a tone is played every beep delay until it closes.
    //
    //-----------------------------------------------------------------------
    public void waitForDrawerClose(
            int _nTimeout,
            int _nBeepFrequency,
            int _nBeepDuration,
            int _nBeepDelay)

        throws JposException {

            dc.trace(1,
                            "+waitForDrawerClose(%d, %d, %d, %d)",
                            new Object[] {new Integer(_nTimeout),
                                          new Integer(_nBeepFrequency),
                                          new Integer(_nBeepDuration),
                                          new Integer(_nBeepDelay)});

            // Both waits run inside oDataLock, so other synchronized calls on this service wait
            // until the drawer is closed.
            synchronized (oDataLock) {

                    checkEntry(5);

                // The first wait lasts up to _nTimeout and returns true as soon as the drawer is
                // closed. If it times out, each pass of the loop plays a tone and then waits
                // _nBeepDelay, until a wait succeeds. Example, ignoring the time the tone takes:
                // with a timeout of 5000, a delay of 1000 and a close at 7500, the first wait
                // fails at 5000, the waits after the tones at 5000 and 6000 fail, and the wait
                // after the third tone succeeds at 7500.
                boolean bRC = evtDrawerClosed.waitEvent(_nTimeout);
                if (!bRC) {

                    do {
                        Beep.playTone(_nBeepFrequency, _nBeepDuration);
                        bRC = evtDrawerClosed.waitEvent(_nBeepDelay);
                    } while (!bRC);
            }

            // Pauses 100 ms after the close is seen and before returning; an interrupt during the
            // pause is ignored.
            try {Thread.sleep(100);}catch(Exception ignored) {}
        }

        dc.trace(8, "-waitForDrawerClose()");
    }

    //-----------------------------------------------------------------------
    // Method:  checkHealth
    //
    // Check the health of the device.  Depending upon the specified level
    // checking the drawer may require human interaction.  In that case an
    // interactive health check modal dialog box will be shown to perform
    // the checkHealth operation.
    //-----------------------------------------------------------------------
    public void checkHealth(int _nLevel) throws JposException {

        dc.trace(1,"+checkHealth(%d)",
                            new Object[] {new Integer(_nLevel)});

        synchronized (oDataLock) {

            // Set before checkEntry so that, if checkEntry throws, the check health text already
            // holds the general failure message.
            sCheckHealthText = cdResources.getString("CheckHealthGeneralFailure");

            checkEntry(5);

            boolean bHeadless;
            switch(_nLevel) {

                case JposConst.JPOS_CH_INTERNAL:
                    // The internal level only looks at the cached power flag; no hardware command
                    // is sent.
                    if (bPoweredOn) {
                        sCheckHealthText = cdResources.getString("CheckHealthInternalSuccess");
                    } else {
                        sCheckHealthText = cdResources.getString("CheckHealthInternalFailure");
                        dc.traceJPOSError(
                                   33554432,
                                    JposConst.JPOS_E_FAILURE,
                                    0,
                                    cdResources.getString("CheckHealthInternalFailure"),
                                    "!Exception raised: " + cdResources.getString("CheckHealthInternalFailure")
                        );

                        throw new JposException(
                                        JposConst.JPOS_E_FAILURE,
                                        cdResources.getString("CheckHealthInternalFailure"));
                    }
                    break;

                case JposConst.JPOS_CH_EXTERNAL:
                    // The external level uses the same power flag test as the internal level, with
                    // different texts.
                    if (bPoweredOn) {
                        sCheckHealthText = cdResources.getString("CheckHealthExternalSuccess");
                    } else {
                        sCheckHealthText = cdResources.getString("CheckHealthExternalFailure");
                        dc.traceJPOSError(
                                   33554432,
                                    JposConst.JPOS_E_FAILURE,
                                    0,
                                    cdResources.getString("CheckHealthExternalFailure"),
                                    "!Exception raised: " + cdResources.getString("CheckHealthExternalFailure")
                        );

                        throw new JposException(
                                        JposConst.JPOS_E_FAILURE,
                                        cdResources.getString("CheckHealthExternalFailure"));
                    }
                    break;

                case JposConst.JPOS_CH_INTERACTIVE:
                    bHeadless = false;
                    try {
                        // Defaults to false, and an error reading the setting also leaves it
                        // false, so the dialog is shown unless headless is explicitly true.
                        bHeadless = configData.getBooleanProperty("headless", false);
                    } catch (Exception ignored) {
                    }

                    try {

                        if (!bHeadless) {

                            CashDrawerCheckHealthDialog dlg = new CashDrawerCheckHealthDialog(this);
                            dlg.pack();

                            // temporarily register dialog to receive events
                            cdModel.removeCashDrawerEventListener(this);
                            cdModel.addCashDrawerEventListener(dlg);

                            dlg.show();

                            // remove dialog from listening list and re-register this
                            cdModel.removeCashDrawerEventListener(dlg);
                            cdModel.addCashDrawerEventListener(this);
                            // Because this service missed any state changes while the dialog was
                            // listening, the drawer state is copied back from the dialog.
                            bDrawerOpen = dlg.getDrawerOpened();

                            dlg.dispose();
                        } else {
                            dc.traceJPOSError(
                                       33554432,
                                        JposConst.JPOS_E_FAILURE,
                                        0,
                                        cdResources.getString("CheckHealthInteractiveFailure"),
                                        "!Exception raised: " + cdResources.getString("CheckHealthInteractiveFailure")
                            );

                            // This exception is caught by the handler just below, which traces
                            // again and throws a new JposException with the same code and text.
                            throw new JposException(
                                            JposConst.JPOS_E_FAILURE,
                                            cdResources.getString(
                                                    "CheckHealthInteractiveFailure"));
                        }
                    }
                    catch (Exception e) {
                        // Any failure on this path, including the headless case, ends as
                        // JPOS_E_FAILURE with the interactive failure text.
                        dc.traceJPOSError(
                                   33554432,
                                    JposConst.JPOS_E_FAILURE,
                                    0,
                                    cdResources.getString("CheckHealthInteractiveFailure"),
                                    "!Exception raised: " + cdResources.getString("CheckHealthInteractiveFailure")
                        );

                        throw new JposException(
                                        JposConst.JPOS_E_FAILURE,
                                        cdResources.getString("CheckHealthInteractiveFailure"));
                    }

                    // Reached only when the dialog path finished without an exception.
                    sCheckHealthText = cdResources.getString("CheckHealthInteractiveSuccess");
                    break;

                default:
                    // Any level other than internal, external or interactive fails with
                    // JPOS_E_ILLEGAL.
                    sCheckHealthText = cdResources.getString("BadCheckHealthLevel");
                    dc.traceJPOSError(
                               33554432,
                                JposConst.JPOS_E_ILLEGAL,
                                0,
                                cdResources.getString("BadCheckHealthLevel"),
                                "!Exception raised: " + cdResources.getString("BadCheckHealthLevel")
                    );

                    throw new JposException(
                                    JposConst.JPOS_E_ILLEGAL,
                                    cdResources.getString("BadCheckHealthLevel"));
            }
        }

        dc.trace(8,"-checkHealth()");
    }

    /**
     * {@inheritDoc}
     */
    public boolean getCapStatisticsReporting() throws JposException {

        dc.trace(1, "+getCapStatisticsReporting()");

        dc.trace(8, "-getCapStatisticsReporting()");

        // Statistics are not supported, so this and the other statistics capability return false,
        // and the three statistics operations below only write trace lines.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getCapUpdateStatistics() throws JposException {

        dc.trace(1, "+getCapUpdateStatistics()");

        dc.trace(8, "-getCapUpdateStatistics()");

        return false;
    }

    /**
     * {@inheritDoc}
     */
    public void resetStatistics(String statisticsBuffer) throws JposException {

        dc.trace(1, "+resetStatistics()");

        dc.trace(8, "-resetStatistics()");
    }

    /**
     * {@inheritDoc}
     */
    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {

        dc.trace(1, "+retrieveStatistics()");

        // The buffer passed in is left unchanged.
        dc.trace(8, "-retrieveStatistics()");
    }

    /**
     * {@inheritDoc}
     */
    public void updateStatistics(String statisticsBuffer) throws JposException {

        dc.trace(1, "+updateStatistics()");

        dc.trace(8, "-updateStatistics()");
    }

    /**
     * Override the disableService event so we can unregister our listener with
     * the underlying model.
     *
     * @throws JposException
     */
    protected void disableService() throws JposException {

        dc.trace(1, "+CashDrawerService.disableService()");

        // The flag makes a repeated disable a no-op, so the listener is never removed twice.
        if (bDeviceEnabled) {
            cdModel.removeCashDrawerEventListener(this);
            super.disableService();
            // The flag is cleared only after the superclass returns, so an exception from
            // super.disableService leaves the service marked enabled.
            bDeviceEnabled = false;

        } else {
            dc.trace(8, " CashDrawerService.disableService called - not enabled");
        }

        dc.trace(8, "-CashDrawerService.disableService()");
    }

    /**
     * Override of enableService so that we can register listener with underlying
     * cash drawer model.
     *
     * @throws JposException
     */
    protected void enableService() throws JposException {

        dc.trace(1, "+CashDrawerService.enableService()");

        if (!bDeviceEnabled) {
            // The listener is added before super.enableService runs, so drawer events delivered
            // during enabling already reach cashDrawerStateChanged.
            cdModel.addCashDrawerEventListener(this);
            super.enableService();
            // Power is taken as on at enable time until a power event reports otherwise.
            bPoweredOn = true;
            try {
                // SetUSBAccept handles its own errors, so this handler only covers reading the
                // setting; a failure is traced and enabling continues.
                boolean bUSBAccept = configData.getBooleanProperty("USBAccept");
                if(bUSBAccept) {
                    SetUSBAccept();
                }
            } catch (Exception e) {
                dc.trace(2, "USBAccept fail");
            }
            bDeviceEnabled = true;
        } else {
            dc.trace(2, "  CashDrawerService.enableService - previously enabled");
        }

        dc.trace(8, "-CashDrawerService.enableService()");
    }

    protected BaseModel getModel()
    {

        return cdModel;
    }

    protected void setModel(BaseModel model)
    {

        // The cast throws ClassCastException if the model given is not a CashDrawerModel.
        cdModel = (CashDrawerModel)model;
    }

    protected Class getModelInterfaceClass()
    {

        // The first call loads the model interface class by name and stores it, and later calls
        // return the stored class.
        return cashDrawerModelClass == null ? cashDrawerModelClass = classForName("com.bradalor.javapos.models.cashdrawer.CashDrawerModel") : cashDrawerModelClass;
    }

    /**
     * Reset the device properties to their default/initial values.
     *
     */
    public void resetProperties(int nState)
    {

        super.resetProperties(nState);

        // Levels are cumulative: 1 or more restores the closed state and signals the event, and 3
        // or more also drops the model. For example, resetProperties(2) keeps cdModel while
        // resetProperties(3) sets it to null.
        if (nState>=1) {
            bDrawerOpen = false;                                // drawer state - closed

            // Signaling keeps the event consistent with the closed default and releases any
            // waiting waitForDrawerClose.
            evtDrawerClosed.setEvent();
        }

        if(nState >= 3) {
            cdModel = null;
        }
    }

    //=======================================================================
    // implementation of the PowerEventListener interface
    //=======================================================================

    //-----------------------------------------------------------------------
    // Method:  powerStateChanged
    //
    // Notification from external systems when the power state of the drawer
    // changes.
    //
    // @param powerEvent
    //
    //-----------------------------------------------------------------------
    public void powerStateChanged(PowerEvent powerEvent) {

        dc.trace(16, "+CashDrawerService.powerStateChanged()", null);

        // Any power state other than JPOS_PS_ONLINE counts as off, which makes the internal and
        // external health checks fail.
        bPoweredOn = (powerEvent.getPowerState() == JposConst.JPOS_PS_ONLINE);
        dc.trace(16777216, "Cash drawer power is %s",
                 new Object[] {bPoweredOn ? "on" : "off"});
        // The flag is updated before the event is passed on to the superclass.
        super.powerStateChanged(powerEvent);

        dc.trace(128, "-CashDrawerService.powerStateChanged()", null);
    }

    /**
     * {@inheritDoc}
     */
    public boolean getCapCompareFirmwareVersion() throws JposException {

        dc.trace(1, "+getCapCompareFirmwareVersion()");

        boolean bRC;

        synchronized (oDataLock) {

            checkEntry(1);

            // Firmware comparison and update are reported as unsupported once checkEntry has
            // passed.
            bRC = false;
        }

        dc.trace(8, "-getCapCompareFirmwareVersion()");

        return bRC;
    }

    /**
     * {@inheritDoc}
     */
    public boolean getCapUpdateFirmware() throws JposException {

        dc.trace(1, "+getCapUpdateFirmware()");

        boolean bRC;

        synchronized (oDataLock) {

            checkEntry(1);

            bRC = false;
        }

        dc.trace(8, "-getCapUpdateFirmware()");

        return bRC;
    }

    /**
     * {@inheritDoc}
     */
    public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {

        synchronized (oDataLock) {

            // Only the entry check runs; no firmware work is done and the result array is not
            // written.
            checkEntry(7);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void updateFirmware(String firmwareFileName) throws JposException {

        synchronized (oDataLock) {

            checkEntry(7);
        }
    }

    //--------------------------------------------------------------------
    // helper methods
    //--------------------------------------------------------------------
    static Class classForName(String className){

        try {
            return Class.forName(className);
        } catch  (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError,
            // which lets getModelInterfaceClass call this inside a single expression with no
            // throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
