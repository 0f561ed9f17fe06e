package com.bradalor.javapos.layer;

import com.bradalor.javapos.util.ConfigData;

/**
 * The <code>LayerModule</code> type definition represents the interface that all layer
 * modules must expose in order to be managed by the hydra layer loader. Each layer will obviously
 * have other interface methods defined in addition to these.
 *  
 */
public interface LayerModule
{
    /**
     * When the controls open() method is called, the controls object must get an instance of the layer
     * module by calling the <code>LayerLoader</code> class. In the case of the Base Service Module, it
     * must then call this method to tell the layer instance it has been loaded and is currently closed.
     * In the case of the Device Model Module, this method is implemented to do any work the model requires
     * before the controls are allowed to enable it.
     * 
     */
    void initialize(String profileName, ConfigData configData) throws LayerException;

    /**
     * This method must be called by the layer loader before freeing the layer resource. It allows
     * the layer to perform any required last minute cleanup.
     */
    void terminate() throws LayerException;

    /**
     * When claim() is initialized by the controls, the controls must call this method which will allow
     * the layer instance the opportunity to take all needed resources. In the case of a base service object,
     * this means open communications with the Device Model Service, and in cases of a Device Model, this
     * means open communications with the device.
     */
    void takeResources() throws LayerException;

    /**
     * This method should be called when the controls release() method is being called. This will allow
     * the layer to release all communications and other resources its holding for this one process.
     */
    void freeResources() throws LayerException;

    /**
     * During the transition of a register() call, the controls will call this method to indicate the layer
     * is allowed to enable its hardware.
     */
    void enableDevice() throws LayerException;

    /**
     * During the transition of a deregister() call, the controls will call this method to indicate the layer
     * is no longer allowed to have its hardware enabled.
     */
    void disableDevice() throws LayerException;
    
    
    /**
     * Gets and returns the physical device description
     */
    String getPhysicalDeviceDescription();
    
    /**
     * Gets and returns the physical device name
     */
    String getPhysicalDeviceName();
}
