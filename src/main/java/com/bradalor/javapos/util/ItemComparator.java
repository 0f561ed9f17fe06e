package com.bradalor.javapos.util;

/**
 * Predicate used to select items by an arbitrary match test.
 */
public interface ItemComparator
{
  /**
     Returns a boolean value indicating whether or not a given object
     matches.
   */
  public boolean doesItemMatch(Object item);
}
