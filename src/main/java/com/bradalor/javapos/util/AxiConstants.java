package com.bradalor.javapos.util;

/**
   Defines constants used throughout the AXI sections of the Java POS driver
   framework code.
 */
public interface AxiConstants
{
  /**
     The name of the configuration parameter key that holds the full class
     name of a specific model class.
   */
  public static final String SERVICE_CONFIG_MODEL_CLASS_NAME = "sModelClassName";

  /**
     The name of the configuration parameter key that holds a Hydra profile
     name.
   */
  public static final String HYDRA_PROFILE_NAME = "sHydraProfileName";

  /**
     The name of the parameter for specifying the device number for a
     multi-device instance.
  */
  public static final String DEVICE_NUMBER = "nDeviceNumber";

  /**
     The resource name of the default configuration file.
   */
  public static final String DEFAULT_CONFIG_FILENAME =
                                            "com/ncr/util/config.properties";
}
