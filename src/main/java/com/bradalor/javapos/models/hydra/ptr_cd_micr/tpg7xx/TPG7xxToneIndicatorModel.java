/*
 * Implements a tone indicator by handing device lifecycle and sounding to a shared TPG7xx printer,
 * cash drawer and MICR model that is passed to the constructor. The shared model also supplies the
 * trace object and the version resource. Claim and enable state are tracked here: takeResources
 * marks the device claimed, enableDevice refuses to run unless it is claimed, and freeResources
 * disables an enabled device before releasing the shared resources. toneStateChanged turns an
 * on/off flag into one of two state codes and fires a state change event.
 */
package com.bradalor.javapos.models.hydra.ptr_cd_micr.tpg7xx;

import com.bradalor.javapos.events.toneindicator.ToneIndicatorStateChangeEvent;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.loader.ModuleLoaderException;
import com.bradalor.javapos.models.hydra.ptr_cd_micr.PtrCDMICRModelException;
import com.bradalor.javapos.models.toneindicator.ToneIndicatorModel;
import com.bradalor.javapos.util.BuildVersionInfo;
import com.bradalor.javapos.util.ConfigData;

public class TPG7xxToneIndicatorModel extends ToneIndicatorModel
{

  //--------------------------------------------------
  // Declarations
  //--------------------------------------------------

  private boolean bClaimed;
  /**
   * Set only after the shared model enables without error, and cleared by disableDevice.
   */
  private boolean bEnabled;

  //--------------------------------------------------
  // Constructor(s)
  //--------------------------------------------------

  public TPG7xxToneIndicatorModel(TPG7xxPtrCDMICRModel hydraModel)
  {
    this.hydraModel = hydraModel;
    sPhysicalDeviceName = "POS Tone Indicator";
    sPhysicalDeviceDescription = "POS Tone Indicator";
    buildVersionInfo = new BuildVersionInfo();
    // Reads the version data from the shared model's resource file, so this device reports the
    // same build information as the combined model.
    buildVersionInfo.readFromFile("com/bradalor/javapos/models/hydra/ptr_cd_micr/tpg7xx/" +
      "TPG7xxPtrCDMICRModel.bvi");
    // Uses the shared model's trace object, so this model writes to the same trace as the shared
    // model.
    dc = hydraModel.getDC();
  }

  //--------------------------------------------------
  // Overridden Methods
  //--------------------------------------------------

  public Object getInterface(Class interfaceClass) throws ModuleLoaderException
  {

    // Returns this instance whatever class is requested.
    return this;

  }

  public void initialize(String sProfileName, ConfigData configData) throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.initialize()");

    // The base initialization runs first; readConfig and the shared model's initialization follow
    // in that order.
    super.initialize(sProfileName, configData);
    try
    {
      readConfig();
      hydraModel.initialize(sProfileName, configData);
    }
    catch (LayerException le)
    {
      throw le;
    }

    dc.trace(128, "-TPG7xxToneIndicatorModel.initialize()");

  }

  public void terminate() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.terminate()");

    // The shared model is terminated and this model is detached from it before the base class
    // terminates.
    hydraModel.terminate();
    hydraModel.removeToneIndicatorModel();

    super.terminate();

    dc.trace(128, "-TPG7xxToneIndicatorModel.terminate()");

  }

  public void takeResources() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.takeResources()");

    // claim the shared hydra model resources
    try
    {
      hydraModel.takeResources();
      bClaimed = true;
    }
    catch (PtrCDMICRModelException pcmme)
    {
      // A shared model failure becomes code 102, the same code enableDevice uses for an unclaimed
      // device, and bClaimed stays false.
      throw new LayerException(102, pcmme);
    }

    dc.trace(128, "-TPG7xxToneIndicatorModel.takeResources()");

  }

  public void freeResources() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.freeResources()");

    // Disabling here first means a caller may release the device without calling disableDevice
    // beforehand.
    if (bEnabled)
      disableDevice();
    bClaimed = false;
    hydraModel.freeResources();

    dc.trace(128, "-TPG7xxToneIndicatorModel.freeResources()");

  }

  public void enableDevice() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.enableDevice()");

    // An unclaimed device throws code 102 with no cause; a shared model failure throws code 103
    // and leaves bEnabled false.
    if (bClaimed)
    {
      try
      {
        hydraModel.enableDevice();
      }
      catch (PtrCDMICRModelException pcmme)
      {
        throw new LayerException(103, pcmme);
      }
      bEnabled = true;
      dc.trace(128, "-TPG7xxToneIndicatorModel.enableDevice()");
    }
    else
    {
      throw new LayerException(102, null);
    }

  }

  public void disableDevice() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.disableDevice()");

    // Calls the shared model whatever the current claim or enable state is.
    hydraModel.disableDevice();
    bEnabled = false;

    dc.trace(128, "-TPG7xxToneIndicatorModel.disableDevice()");

  }

  /**
    * Status reporting is not supported by this model.
    */
  public boolean supportsStatusReporting()
  {
    return false;
  }

  public int getPowerReportingCapabilities()
  {
    return 7;
  }

  public int getSlipMode()
  {
    return -1;
  }

  /**
    * Fires a tone state change event for the new tone state.
    * @param bToneIsOn boolean The new state
    */
  public void toneStateChanged(boolean bToneIsOn)
  {
    dc.trace(16, "+TPG7xxToneIndicatorModel.toneStateChanged(%s)",
      new Object[] {new Boolean(bToneIsOn)});

    // generate a tone state change event (on / off state codes)
    int nState = bToneIsOn ? 4194304 : 8388608;
    // nState is 4194304 when the tone turns on and 8388608 when it turns off; for example,
    // toneStateChanged(false) fires an event carrying 8388608.
    ToneIndicatorStateChangeEvent tisce = new ToneIndicatorStateChangeEvent(this, nState);
    fireStateChangeEvent(tisce);
    dc.trace(128, "-TPG7xxToneIndicatorModel.toneStateChanged()");
  }

  public void readConfig() throws LayerException
  {

    dc.trace(16, "+TPG7xxToneIndicatorModel.readConfig()");

    // Reads no settings; it only traces entry and exit.
    dc.trace(128, "-TPG7xxToneIndicatorModel.readConfig()");

  }

  /**
    * Immediately sounds the Tone.
    */
  public void soundImmediate()
  {
    // Passes the request straight to the shared model, with no claim or enable check in this
    // method.
    hydraModel.soundImmediate();
  }

  /**
    * Turns the tone on or off to produce 'burst' sounds.
    * @param numberOfCycles - the number of cycles of On/Off to play
    * @param interSoundWait - Number of milliseconds to wait between sounds
    */

  public void sound(int numberOfCycles, int interSoundWait)
  {
    dc.trace(16, "+TPG7xxToneIndicatorModel.soundTone()");

    // Both arguments go unchanged to the shared model, which does the on/off cycling and the
    // waits.
    hydraModel.sound(numberOfCycles, interSoundWait);

    dc.trace(128, "-TPG7xxToneIndicatorModel.soundTone()");
  }
}
