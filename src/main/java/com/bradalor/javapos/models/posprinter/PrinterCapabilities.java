package com.bradalor.javapos.models.posprinter;

/**
 * This class is used to report a distinct set of capabilities
 * of the POS printer Model objects.
 * The PrinterCapabilities class can hold:
 * <ul>
 *   <li>Boolean values for non-list capabilities.
 *   <li>Integer values for non-list capabilities.
 *   <li>List values for capability lists.
 * </ul>
 * This class also includes methods for easy access to the data it contains.
 */
public class PrinterCapabilities
{
  private int   nBoolCaps;
  private int[] aIntCaps;
  private int[][] aListCaps;

  public PrinterCapabilities(int nBoolCaps, int[] aIntCaps, int[][] aListCaps)
  {
    this.nBoolCaps = nBoolCaps;
    // The arrays are stored as given and not copied, so changes made by the caller later are seen
    // here.
    this.aIntCaps = aIntCaps;
    this.aListCaps = aListCaps;
  }

  /**
   * This method allows retrieval of an integer capability.
   * @param nIntCap the integer capability constant
   * @return the integer capability
   */
  public int getIntCapability(int nIntCap)
  {
    // The capability constant is used directly as an array index, so an unknown constant throws an
    // index exception.
    return aIntCaps[nIntCap];
  }

  /*
   * This allows a list capability to be set
   */
  public void setListCapability(int nListCap, int[] aList)
  {
    aListCaps[nListCap] = aList;
  }

  public int[] getListCapability(int nListCap)
  {
    return aListCaps[nListCap];
  }

  /**
   * This method returns a boolean based on the specified capabilities constant.
   * @param nBoolCap the boolean capabilities constant
   * @return the capability status
   */
  public boolean hasCapability(int nBoolCap)
  {
    // Returns true if any bit in the mask is set, so a mask made of several flags does not require
    // all of them.
    return (nBoolCaps & nBoolCap) != 0;
  }

  /**
   * This method returns a boolean based on whether the printer supports the specified sensor
   * @param nSensor the sensor constant
   * @return true if the sensor is supported; false otherwise
   */
  public boolean hasSensor(int nSensor)
  {
    // integer capability 5 holds the sensor mask
    return (aIntCaps[5] & nSensor) != 0;
  }
  
  /**
   *    Allows the setting of a Boolean Capability.
   * @param nBoolCap the boolean capability
   */
  public void setCapability(int nBoolCap)
  {
    // Capabilities can only be added, because this class never clears a flag.
    nBoolCaps |= nBoolCap;
  }

  /**
   * This method returns a boolean based on the specified characterSet.
   * @param nCharSet the character set
   * @return true if the capbility is supported; false otherwise
   */
  public boolean supportsCharacterSet(int nCharSet)
  {
    // list capability 0 holds the supported character sets
    int[] aCharSets = aListCaps[0];

    boolean bRC = false;
    // A null list at index 0 causes an exception, while an empty list returns false.
    for(int i = 0; i < aCharSets.length; i++)
    {
      if(nCharSet == aCharSets[i])
      {
        bRC = true;
        break;
      }
    }
    return bRC;
  }
  
  /**
   * This method returns a boolean based on whether any of the specified
   * stations can print concurrently.
   * @param nStnsMask the mask of stations
   * @return true if supported; false otherwise
   */
  public boolean supportsConcurrentPrintStations(int nStnsMask)
  {
    // integer capability 4 holds the concurrent station mask
    int nSupportedStations = getIntCapability(4);
    
    // Returns true when any station in the mask is supported, even if other stations in the mask
    // are not.
    return (nSupportedStations & nStnsMask) != 0;
  }
}
