/*
 * Error event with no state of its own; after firing it, JavaPOSEventManager recognizes this type
 * and clears the MicrErrorThread held as its associated data.
 */
package com.bradalor.javapos.jpos.services;

public class JavaPOSMICRErrorEvent extends JavaPOSErrorEvent
{
  public JavaPOSMICRErrorEvent(int nEC, int nECExt, int nLocus, int nResponse)
  {
    this(nEC, nECExt, nLocus, nResponse, null);
  }

  public JavaPOSMICRErrorEvent(int nEC, int nECExt, int nLocus, int nResponse, Object oAssociatedData)
  {
    super(nEC, nECExt,nLocus,nResponse,oAssociatedData);
  }
}
