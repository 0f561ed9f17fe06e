/*
 * Holds the results of one check scan: raw image bytes, height and width, file index, file
 * identifier and tag data. Each value is set and read through its own accessor pair. reset returns
 * every field to its declared default, so an instance can be reused for a later scan.
 */
package com.bradalor.javapos.events.checkscanner;

import java.util.EventObject;

public class CheckScanDataEvent extends EventObject
{
	// Raw image data
	byte[]	m_aImgData = null;
	
	// Image height/width
	int		m_nImgHeight = 0;
	int		m_nImgWidth = 0;
	
	// Image file index
	int		m_nImgFileIndex = 0;
	
	// Image file identifier
	String	m_strImgFileID = "";
	
	// Image tag data
	String	m_strImgTagData = null;

	public CheckScanDataEvent(Object source)
	{
		super(source);
	}
	
	/**
	 * Keeps a reference to the caller's array rather than a copy, so later changes to that array
	 * show through getEventImageData.
	 */
	public CheckScanDataEvent(Object source, byte[] aData)
	{
		super(source);

		m_aImgData = aData;
	}
	
	public void setImageData(byte[] aImgData)
	{
		m_aImgData = aImgData;
	}
	
	public byte[] getEventImageData()
	{
		return m_aImgData;
	}
	
	public void setImageHeight(int nImgHeight)
	{
		m_nImgHeight = nImgHeight;
	}
	
	public int getImageHeight()
	{
		return m_nImgHeight;
	}
	
	public void setImageWidth(int nImgWidth)
	{
		m_nImgWidth = nImgWidth;
	}

	public int getImageWidth()
	{
		return m_nImgWidth;
	}
	
	public void setFileIndex(int nImgFileIndex)
	{
		m_nImgFileIndex = nImgFileIndex;
	}
	
	public int getImageFileIndex()
	{
		return m_nImgFileIndex;
	}
	
	public void setFileID(String strImgFileID)
	{
		m_strImgFileID = strImgFileID;
	}
	
	public String getImageFileID()
	{
		return m_strImgFileID;
	}
	
	public void setImageTagData(String strImgTagData)
	{
		m_strImgTagData = strImgTagData;
	}
	
	public String getImageTagData()
	{
		return m_strImgTagData;
	}

	/**
	 * The file identifier returns to an empty string, while image bytes and tag data return to
	 * null, matching the initializers.
	 */
	public void reset()
	{
		m_aImgData = null;
		m_nImgHeight = 0;
		m_nImgWidth = 0;
		m_nImgFileIndex = 0;
		m_strImgFileID = "";
		m_strImgTagData = null;
	}

} // CheckScanDataEvent
