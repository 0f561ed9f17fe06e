package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.events.cashdrawer.CashDrawerStateChangeEvent;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModel;
import com.bradalor.javapos.models.cashdrawer.CashDrawerModelException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

/**
 * Model implementation of the cash drawer device for the Hydra model.
 */
public class TPG7xxCashDrawerModel extends CashDrawerModel {
  public TPG7xxCashDrawerModel(TPG7xxPtrCDMICRModel hydraModel) {
    this.hydraModel = hydraModel;
    this.sPhysicalDeviceName = "Cash Drawer";
    this.sPhysicalDeviceDescription = "Cash Drawer Kickout";
    this.buildVersionInfo = new BuildVersionInfo();
    this.buildVersionInfo.readFromFile(
        "com/bradalor/javapos/models/hydra/ptr_cd_micr/tpg7xx/TPG7xxPtrCDMICRModel.bvi");
    this.dc = hydraModel.getDC();
  }

  public Object getInterface(Class interfaceClass) throws ModuleLoaderException {
    return (this);
  }

  public void initialize(
      String sProfileName,
      ConfigData configData
      ) throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.initialize()");
    super.initialize(sProfileName, configData);

    try {
      // Read the configuration data.
      this.readConfig();
      // Initialize the shared hydra model.
      this.hydraModel.initialize(sProfileName, configData);
    }
    catch (LayerException le) {
      // Rethrow.
      throw le;
    }

    this.dc.trace(128, "-TPG7xxCashDrawerModel.initialize()");
  }

  public void terminate() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.terminate()");

    // Terminate the hydra model and remove this CashDrawerModel from it.
    this.hydraModel.terminate();
    this.hydraModel.removeCashDrawerModel(this.nDrawer);

    super.terminate();

    this.dc.trace(128, "-TPG7xxCashDrawerModel.terminate()");
  }

  public void takeResources() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.takeResources()");

    try {
      // The claim is delegated to the shared hydra model. bClaimed is set only after that
      // succeeds, so a failed claim leaves this model unclaimed.
      this.hydraModel.takeResources();
      this.bClaimed = true;  //IMPORTANT
    }
    catch (PtrCDMICRModelException pcmme) {
      throw new LayerException(102, pcmme);
    }

    this.dc.trace(128, "-TPG7xxCashDrawerModel.takeResources()");
  }

  public void freeResources() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.freeResources()");

    // Disables before releasing the claim so enable, claim and release stay balanced on the shared
    // hydra model.
    if (this.bEnabled) this.disableDevice();
    this.bClaimed = false;  //IMPORTANT
    this.hydraModel.freeResources();

    this.dc.trace(128, "-TPG7xxCashDrawerModel.freeResources()");
  }

  public void enableDevice() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.enableDevice()");

    // Enabling requires a prior successful takeResources; otherwise error 102 is thrown without
    // touching the hydra model.
    if (this.bClaimed) {
      try {
        this.hydraModel.enableDevice();
      }
      catch (PtrCDMICRModelException pcmme) {
        throw new LayerException(103, pcmme);
      }

      this.bEnabled = true;  //IMPORTANT

      this.dc.trace(128, "-TPG7xxCashDrawerModel.enableDevice()");
    }
    else {
      throw new LayerException(102, null);
    }
  } // enableDevice()

  public void disableDevice() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.disableDevice()");

    this.hydraModel.disableDevice();
    this.bEnabled = false;  //IMPORTANT

    this.dc.trace(128, "-TPG7xxCashDrawerModel.disableDevice()");
    return;
  }

  public void openDrawer() throws CashDrawerModelException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.openDrawer()");

    int nRC = this.hydraModel.openCashDrawer(this.nDrawer);

    // Throw an exception to the caller if not successful;
    // the hydra device status result doesn't map one to one to the exception error code
    // so the same failure code is used in all cases
    if (nRC != 0) {
      // Every nonzero hydra status becomes exception code 1; the raw status appears only in the
      // trace.
      int nErrorCode = 1;
      this.dc.trace(33554432,
          "..openDrawer(): open failed: hydra device status = %d, exception error code = %d",
          new Object[] {new Integer(nRC), new Integer(nErrorCode)});

      throw new CashDrawerModelException(nErrorCode);
    }

    this.dc.trace(128, "-TPG7xxCashDrawerModel.openDrawer()");
  }  // openDrawer()


  public boolean supportsProperMultiDrawerStatusReporting() {
    return false;
  }

  public boolean supportsStatusReporting() {
    return true;
  }

  public int getPowerReportingCapabilities() {
    // Returns a fixed power reporting capability value regardless of configuration.
    return (7);
  }

  public int getSlipMode() {
    return (-1);
  }

  /**
   * Fires a state change event when the reported drawer is this one.
   * @param nDrawer number of the drawer whose state changed
   * @param bOpen true if the drawer is open
   */
  public void drawerStateChanged(int nDrawer, boolean bOpen) {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.drawerStateChanged(%d, %s)", new
        Object[] {new Integer(nDrawer), new Boolean(bOpen)});

    // Events for the other drawer number are ignored, so each drawer model reports only its own
    // drawer.
    if (nDrawer == this.nDrawer) {
      int nState;
      // State values 1 and 2 are passed straight into CashDrawerStateChangeEvent as open and
      // closed.
      if (bOpen) nState = 1;  // open
      else nState = 2;  // closed
      CashDrawerStateChangeEvent cdsce = new CashDrawerStateChangeEvent(this, nState);
      this.fireStateChangeEvent(cdsce);
    }

    this.dc.trace(128, "-TPG7xxCashDrawerModel.drawerStateChanged()");
  }

  /**
   * Read configuration data specific to the cash drawer and pass it to the hydra model
   * @throws LayerException
   */
  public void readConfig() throws LayerException {
    this.dc.trace(16, "+TPG7xxCashDrawerModel.readConfig()");

    this.nDrawer = 0;
    // Only drawer numbers 0 and 1 are accepted; any other configured value falls back to 0.
    this.nDrawer = this.configData.getIntProperty("nDeviceNumber", 0);
    if (this.nDrawer != 0 && this.nDrawer != 1) this.nDrawer = 0; // default
    this.dc.trace(32, "..readConfig: drawer number = %d",
        new Object[] {new Integer(this.nDrawer)});

    // Get polarity
    String sTemp = this.configData.getStringProperty(CFG_CD_POLARITY, "normal");
    this.dc.trace(32, "--readConfig: polarity = %s",
        new Object[] {new String(sTemp)});
    // The polarity goes to the shared hydra model per drawer slot, so two drawer models with the
    // same number would overwrite each other's setting. Any value other than "reversed" means
    // normal polarity.
    if (this.nDrawer == 0) this.hydraModel.bPolReversed1 = sTemp.equals("reversed");
    else if (this.nDrawer == 1) this.hydraModel.bPolReversed2 = sTemp.equals("reversed");

    // Get pulse widths
    this.nPulseWidth = this.configData.getIntProperty(CFG_CD_PWIDTH, 112);
    this.nRTPulseWidth = this.configData.getIntProperty(CFG_CD_RTPWIDTH, 2);
    // Pulse widths and the real-time flag are single fields on the shared hydra model, not per
    // drawer, so the last drawer model read wins.
    this.hydraModel.nPulseWidth = this.nPulseWidth;
    this.hydraModel.nRTPulseWidth = this.nRTPulseWidth;
    this.dc.trace(32, "--readConfig: pulse width = %d", new
        Object[] {new Integer(this.nPulseWidth)});
    this.dc.trace(32, "--readConfig: realtime pulse width = %d", new
        Object[] {new Integer(this.nRTPulseWidth)});

    // Get real time CD value.
    this.bRealTimeCD = this.configData.getBooleanProperty(CFG_CD_REALTIME, false);
    this.hydraModel.bRealTimeCD = this.bRealTimeCD;
    this.dc.trace(32, "--readConfig: realtime CD = " + this.bRealTimeCD);

    this.dc.trace(128, "-TPG7xxCashDrawerModel.readConfig()");
  }

  /**
   * Number of the drawer this model controls (0 or 1)
   */
  private int nDrawer;

  /**
   * Drawer kick pulse width (non-real time)
   */
  private int nPulseWidth;

  /**
   * Drawer real time kick pulse width
   */
  private int nRTPulseWidth;

  /**
   * Drawer real time CD
   */
  private boolean bRealTimeCD;

  /**
   * Whether or not the device has been claimed. (used for internal state bookkeeping)
   */
  private boolean bClaimed;

  /**
   * Whether or not the device is enabled. (used for internal state bookkeeping)
   */
  private boolean bEnabled;

  // config data keys read at initialize
  private static final String CFG_CD_POLARITY = "cdPolarity";
  private static final String CFG_CD_PWIDTH = "cdPulseWidth";
  private static final String CFG_CD_RTPWIDTH = "cdRTPulseWidth";
  private static final String CFG_CD_REALTIME = "cdRealTime";
}  // class
