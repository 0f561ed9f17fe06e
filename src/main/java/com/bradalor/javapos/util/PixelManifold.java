/*
 * Reads pixel values from an int array laid out row by row, with the row width taken from the
 * first dimension; init and set leave the data unchanged.
 */
package com.bradalor.javapos.util;

public class PixelManifold extends Manifold
{
  public PixelManifold (Object objSpace, int[] aDimensions)
  {
    super (objSpace, aDimensions);
  }

  public void init ()
  {
  }

  public Object get (int[] aCoordinates)
  {
    int intX = aCoordinates[0];
    int intY = aCoordinates[1];
    int[] aSpace = (int[])objSpace;
    // Row-major index is x + y * width: with width 4, coordinates (1, 2) read element 1 + 2 * 4 =
    // 9, returned boxed as an Integer.
    return new Integer (aSpace[intX + intY * ((int[])aDimensions)[0]]);
  }

  public Object get (int intX, int intY)
  {
    return get (new int[] { intX, intY });
  }

  public void set (Object objValue, int[] aCoordinates)
  {
  }
}
