package com.bradalor.javapos.tests.printertest;

// This utility interface is used as a signature for an object
// that stores a boolean flag. The get/set properties here
// let the user set and read the flag.

public interface ItemInfoIntf {
  /**
   * Stores the flag; ItemInfo.set(key) passes true through this method.
   */
  public void set(boolean flag);
  
  /**
   * Returns the stored flag; ItemInfo.get returns this value.
   */
  public boolean get();
  
}
