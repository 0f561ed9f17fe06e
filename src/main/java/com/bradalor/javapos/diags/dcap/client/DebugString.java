/*
 * Hands a string to native code from the DebugString library; main sends one sample string.
 */
package com.bradalor.javapos.diags.dcap.client;

public class DebugString
{
	static{
		// Runs once at class initialization, so the native method below is linked before its first
		// call.
		System.loadLibrary("DebugString");
	}

	public void DebugString()
	  {
		
	  }

	public static void main( String[] args)
	{
		DebugString str = new DebugString();
		str.DoDebugString( "Hello" );
	}
	
	public native void DoDebugString( String strDebugString ) ;

}
