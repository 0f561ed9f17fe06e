/*
 * Holds two fixed file names, Mutex1 and Mutex2; neither constructor does anything.
 */
package com.bradalor.ping;

public class PingMutex {

  private final String sMutex1File = "Mutex1";
  private final String sMutex2File = "Mutex2";

  public PingMutex(String sMutex2File) {
  }

  public PingMutex() {
  }
}
