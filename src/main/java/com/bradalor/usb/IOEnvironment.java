package com.bradalor.usb;

/**
 * Holds the native pipe handles of a UsbPort: the native library sets them
 * when it opens the pipes, the read thread and the output stream read them back.
 */
public class IOEnvironment
{
	/**
	 * Both handles read 0 until the native library sets them. The setters store any value without
	 * a check.
	 */
	private int nReadPort;
	private int nWritePort;

	public int getReadPort()
	{
		return nReadPort;
	}

	public void setReadPort(int nReadPort)
	{
		this.nReadPort = nReadPort;
	}

	public int getWritePort()
	{
		return nWritePort;
	}

	public void setWritePort(int nWritePort)
	{
		this.nWritePort = nWritePort;
	}
}
