/*
 * Holds integer I/O status codes.
 */
package com.bradalor.javapos.events.io;

public class IOErrorDefs{
	/**
	 * Codes are consecutive values from 0 to 6, not bit flags, so compare them with equality.
	 */
	public static final int ERROR_PARITY = 0;
	public static final int ERROR_OVERRUN = 1;
	public static final int ERROR_FRAMING = 2;
	public static final int ERROR_PIPE = 3;
	public static final int DISCONNECTED = 4;
	public static final int RECONNECTED = 5;
	public static final int ERROR_READ = 6;
}
