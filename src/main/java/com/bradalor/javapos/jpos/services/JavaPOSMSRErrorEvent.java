/*
 * Error event subclass that adds no state; both constructors pass through to JavaPOSErrorEvent,
 * the shorter one with null associated data.
 */
package com.bradalor.javapos.jpos.services;

public class JavaPOSMSRErrorEvent extends JavaPOSErrorEvent
{
  public JavaPOSMSRErrorEvent(int nEC, int nECExt, int nLocus, int nResponse)
  {
    this(nEC, nECExt, nLocus, nResponse, null);
  }

  public JavaPOSMSRErrorEvent(int nEC, int nECExt, int nLocus, int nResponse, Object oAssociatedData)
  {
    super(nEC, nECExt,nLocus,nResponse,oAssociatedData);
  }
}
