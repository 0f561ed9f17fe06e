/*
 * Interface for an N-dimensional store whose cells are set and read by index arrays.
 */
package com.bradalor.javapos.util;

public interface IManifold
{
  public void init();

  public void set(Object objPixelVal, int[] aptPixel);

  public Object get(int[] aptPixel);

  public Object getManifold();

  public int[] getDimensions();
}
