package com.bradalor.javapos.media.jai.codec;

class JaiI18N
{

  /**
   * Returns the string corresponding to key.
   */
  public static String getString(String key) {
    // Delegates the lookup of key to PropertyUtil.
    return PropertyUtil.getString(key);
  }

}
