package com.bradalor.javapos.util;

/**
 * Base for manifolds that hold a backing space object and its per-dimension sizes.
 */
public abstract class Manifold implements IManifold
{
  /**
     A value which indicates that the associated dimension value represents
     the X dimension in an N-space configuration.
   */
  public static final int gc_XDim = 0;

  /**
     A value which indicates that the associated dimension value represents
     the Y dimension in an 2- or 3-space configuration.
   */
  public static final int gc_YDim = 1;

  /**
     A value which indicates that the associated dimension value represents
     the Z dimension in a 3-space configuration.
   */
  public static final int gc_ZDim = 2;

  /**
     The location of the N-space.
   */
  protected Object objSpace;

  /**
     The dimension array.  The number of elements denotes the number of
     dimensions and the value at each element in the array is the size of
     that dimension.
   */
  protected int[] aDimensions;

  public Manifold()
  {
    // Default is an empty space with zero dimensions, so index constants cannot be used on it.
    this(new byte[0], new int[0]);
  }

  public Manifold(Object objSpace, int[] aDimensions)
  {
    this.objSpace = objSpace;
    this.aDimensions = aDimensions;
  }

  public abstract void init();

  public abstract void set(Object objData, int[] aIndexes);

  public abstract Object get(int[] aIndexes);

  public Object getManifold()
  {
    return objSpace;
  }

  public int[] getDimensions()
  {
    // Returns the internal array, so callers changing it change this manifold.
    return aDimensions;
  }
}
