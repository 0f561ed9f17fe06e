package com.bradalor.javapos.util;

/** Class that implements the beep functionality on a POS workstation.
 *  The playTone(int, int) method in this class is a stub that plays nothing.
 */ 
public class Beep{


  /** Plays a tone of the given frequency for the given duration.
  * Currently does nothing.
  * @param nFrequency - frequency of the tone
  * @param nDuration - duration of the tone
  */
  public static void playTone (int nFrequency, int nDuration) { }


}
