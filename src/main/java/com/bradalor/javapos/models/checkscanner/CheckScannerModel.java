package com.bradalor.javapos.models.checkscanner;

import com.sun.media.jai.codec.TIFFDirectory;
import com.sun.media.jai.codec.TIFFField;
import com.bradalor.javapos.events.checkscanner.CheckScanDataEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanErrorEvent;
import com.bradalor.javapos.events.checkscanner.CheckScanStatusEvent;
import com.bradalor.javapos.events.checkscanner.CheckScannerEventListener;
import com.bradalor.javapos.layer.LayerException;
import com.bradalor.javapos.models.BaseModel;
import com.bradalor.javapos.models.checkscanner.tiff.TPGTiffReader;

import java.io.IOException;
import java.util.Vector;

/**
 * A CheckScannerModel supports one Check Scanner.
 * CheckScannerModel is the mediator between the CheckScanner object (API) and
 * the physical device.
 *
 *  @see com.bradalor.javapos.models.checkscanner.A776CheckScnData
 *  @see com.bradalor.javapos.layer.LayerModule
 */
public abstract class CheckScannerModel extends BaseModel
{
	/*********************************************
	 * 				 			 		         *
	 *  	  CONSTANTS DECLARATION              *  		
	 *  				 	       	             *
	 ********************************************/

	public static final int DIRECTIO_COMMAND = 0xA;
	public static final int TRANSMIT_IMAGE = 0xB;
	public static final int SUCCESS = 0x0;
	public static final int EC_UNDEFINED = 0x1;
	public static final int IMAGE_COMPLETE= 0x64;

	/********************************************************
	 * 		       Class members declaration                *
	 ********************************************************/

    CheckScannerEventListener chkScannerEventListener=null;

    protected Object objListenerLock = null;

	/**
	 * Data object returned by getScannerData.
	 */
	protected A776CheckScnData m_objScannerData = null;

	public static final int IMAGER_SLIP_ENTRY = 1;

	public static final int IMAGER_ENTRY = 2;

	public static final int IMAGER_BOTH_ENTRY = 3;

	public static final int CHK_SUE_SCANCOMPLETE = 11;

	protected Vector m_vecImageData= null;

	private boolean m_bInitImageData = true;

	private int nInitBytes = 0;

	private byte[] aCommResponse = null;

	/**
	 * Header of the image transfer. Bytes 10 to 13 carry the image length in little-endian order.
	 */
	private static final int COMM_RESPONSE_LEN = 14;

	// Expected leading bytes of a valid data response

	private byte[] m_aValidResponse = {0x1D,0x49,(byte)0xB9};

	private static final int VALIDITY_LEN = 3;

	private byte[] aValidData = null;

	private int nValidDataRead = 0;

	private int m_nIsValidData = -1;

	private TPGTiffReader m_imgReader= null;

	private TIFFDirectory m_objTiffData = null;

	private byte[] m_aImgData = null;

	private long m_nImageDataLen = 0;

	public boolean m_bImageComplete = false;

	private boolean m_bErrorEvt = false;

	private int m_nErrCode = -1;

	private int m_nImageWidth = 0;

	private int m_nImageHeight = 0;

	private ImageDeliveryThread m_objImageDlv = null;

	private int m_nDataRecd = 0;

	public boolean m_bConcurrentMICR = true;

	private String m_strMICRData = "";

	protected boolean m_bCapConcurrentMICR = true;

	protected int m_nDocEntryPoint = 1;

	protected boolean m_bValidationPrint = false;

	private long lStart = 0L;

	private long lStop = 0L;

	private long lCount = 0L;

	private long lCume = 0L;

	/********************************************************
	                    Constructor
	 ********************************************************/

	/**
	 * 
	 * Constructs a new CheckScannerModel.
	 *
	 */
	public CheckScannerModel()
	{
		super();
		objListenerLock = new Object();
		// Holds the received data chunks. It is also the monitor the delivery thread waits on and
		// is notified through.
		m_vecImageData = new Vector(100);
		aCommResponse = new byte[COMM_RESPONSE_LEN];
		aValidData = new byte[VALIDITY_LEN];
		m_imgReader = new TPGTiffReader();

		m_objScannerData = new A776CheckScnData();
        }

    /**
     * Clears all per-image state so the next transfer starts with header parsing again.
     */
    public void reset()
    {
	  // initialize image datas
	  m_vecImageData.clear();

	  // initialization of image data retrieval
	  m_bInitImageData = true;

	  nInitBytes = 0;

	  // reset all data go back to ground state
	  aCommResponse = new byte[COMM_RESPONSE_LEN];

	  aValidData = new byte[VALIDITY_LEN];

	  m_nIsValidData = -1;

	  nValidDataRead = 0;

	  m_imgReader.reset();

	  m_objTiffData = null;

	  m_aImgData = null;

	  m_nImageDataLen = 0;

	  m_bImageComplete = false;

	  m_bErrorEvt = false;

	  m_nErrCode = 0;

	  // initialize image height and length
	  m_nImageWidth = 0;

	  m_nImageHeight = 0;

	  m_nDataRecd = 0;
    }

	/**
	 * 
	 * This method terminates the event thread.
	 */
	public void terminate()
		throws LayerException
    { 
    	if(m_objImageDlv != null)
    	{
    		m_objImageDlv.setDeliverData(false);
    		synchronized(m_vecImageData)
    		{
				m_vecImageData.notify();
				try
				{
					// Sleeps while holding the lock, giving the delivery thread time to notice the
					// cleared flag.
					Thread.currentThread().sleep(500);
				}
				catch(Exception exc)
				{}

    			m_objImageDlv = null;
    		}
		}
	}

	/********************************************************
	 * 		       Class methods definition                 *
	 ********************************************************/

    /**
	 * 
     * Retrieves the data object.
	 *
     * @return the data object
     */
	public A776CheckScnData getScannerData()
	{
		return m_objScannerData;
	}

	/**
	 * 
	 * In order to receive events from the CheckScannerModel,
	 * add a CheckScannerEventListener
	 * @param listener the listener to be added
	 */
	public void addChkScannerEventListener
			(CheckScannerEventListener listener)
	{
		dc.trace(16, "+CheckScannerModel.addChkScannerEventListener()");
		synchronized (objListenerLock)
		{
			if (chkScannerEventListener == null)
			{
				dc.trace(64, "..listener added");
				chkScannerEventListener = listener;
				// A delivery thread is started only when the first listener is registered.
				m_objImageDlv = new ImageDeliveryThread();
				m_objImageDlv.setDeliverData(true);
				m_objImageDlv.startThread();
			}
		}
		dc.trace(128, "-CheckScannerModel.addChkScannerEventListener()");
	}

	/**
	 * 
	 * To stop notification of events, remove the listener.
	 * @param listener the listener to be deleted
	 */
	public void removeChkScannerEventListener
			(CheckScannerEventListener listener)
	{
		dc.trace(16, "+CheckScannerModel.removeChkScannerEventListener()");
		// Locks m_vecImageData rather than objListenerLock, so that notify is legal here.
		synchronized (m_vecImageData)
		{
			if (chkScannerEventListener == listener)
			{
				dc.trace(64, "..listener removed");
				// The delivery thread may already have been stopped by terminate().
				if (m_objImageDlv != null)
					m_objImageDlv.setDeliverData(false);
				m_vecImageData.notify();
				chkScannerEventListener = null;
				try
				{
					Thread.currentThread().sleep(500);
				}
				catch(Exception exc)
				{}

    		m_objImageDlv = null;
			}
		}
		dc.trace(128, "-CheckScannerModel.removeChkScannerEventListener()");
	}

	/**
	 *
	 * Notification from the check scanner device about a status change.
	 *
	 *
	 */
	public void checkScanStatusUpdate(int nScanStatus)
	{
		dc.trace(16, "+CheckScannerModel.checkScanStatusUpdate(%d)", new Object[] {new Integer(nScanStatus)});
		CheckScanStatusEvent statusEvt = new CheckScanStatusEvent(this, nScanStatus);
		dc.trace(256, "..firing CheckScanStatusEvent");
		// The event is fired only when a listener is registered.
		if (chkScannerEventListener != null)
			chkScannerEventListener.checkScanStatusUpdate(statusEvt);
		dc.trace(512, ".. CheckScanStatusEvent complete");
		dc.trace(128, "-CheckScannerModel.checkScanStatusUpdate()");
	}

	/**
	 *
	 * Notification from the check scanner device about data available.
	 *
	 *
	 */
	public int checkScanDataAvailable(byte[] aData)
	{
		dc.trace(16, "+CheckScannerModel.checkScanDataAvailable");
		int i = 0, nInitRead = 0;
		// Step 0: check to see if need to read more data
		// and also check if it is data or error response
		int nValidData = checkValidData(aData);
		// Any result other than SUCCESS is returned at once and the chunk is not counted.
		if(nValidData != SUCCESS)
			return nValidData;

		if(aData != null)
			m_nDataRecd += aData.length;

		lCount = lCount + 1;

		if(this.m_bInitImageData)
		{
			if(nInitBytes == 0)
				lStart = System.currentTimeMillis();

			// Header bytes may span several chunks. nInitBytes carries the fill position over
			// between calls.
			for(i = nInitBytes; i < COMM_RESPONSE_LEN; i++,nInitRead++)
			{
				if(nInitRead > aData.length - 1)
					break;

				aCommResponse[i] = aData[nInitRead];
			}

			nInitBytes = i;

			// Any bytes after the header in this chunk belong to the image payload.
			if(aData.length > nInitRead)
			{
				byte[] aSaveData = new byte[aData.length - nInitRead];
				System.arraycopy(aData,nInitRead,aSaveData,0,(aData.length - nInitRead));
				m_vecImageData.addElement(aSaveData);
			}

			if(nInitBytes == COMM_RESPONSE_LEN)
			{
				int ch1 = aCommResponse[10] & 0xff;
				int ch2 = aCommResponse[11] & 0xff;
				int ch3 = aCommResponse[12] & 0xff;
				int ch4 = aCommResponse[13] & 0xff;

				// Example: bytes 10 to 13 of 00 10 00 00 give 0x1000, which is 4096 payload bytes.
				m_nImageDataLen = ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));

				// set init image data to false as the data length is received
				m_bInitImageData = false;
			}
		}
		else
			m_vecImageData.addElement(aData);

		// Complete once the received total minus the 14 header bytes equals the declared length.
		// An overshoot never matches.
		if((m_nDataRecd - COMM_RESPONSE_LEN) == m_nImageDataLen)
		{
			lStop = System.currentTimeMillis();
			System.out.println("Image Transmission (millisec) = "+(lStop - lStart));
			lCount = 0;

			// Image Download is complete, now sort the image and parse it
			checkScanImageComplete();

			if(m_nErrCode == 0)
				return IMAGE_COMPLETE;
			else
				return m_nErrCode;
		}

		dc.trace(128, "-CheckScannerModel.checkScanDataAvailable()");
		return 0;
	}

	/**
	 *
	 * This function gets called to check if the data retrieved
	 * is a error response or valid data
	 */
	private int checkValidData(byte[] aData)
	{
		// Only the first 3 bytes of a response are checked against 1D 49 B9.
		dc.traceData(32,"CheckScannerModel.checkValidData()",aData);

		// this is to make sure only one comning the response data is valid
		// or not
		if(nValidDataRead == 3)
			return m_nIsValidData;

		int nReadLen = VALIDITY_LEN - nValidDataRead, i = 0;

		if(aData.length < nReadLen)
			nReadLen = aData.length;

		// Each byte is written to the next free slot; the comparison below runs once all
		// 3 bytes are in.
		for(i = 0; i < nReadLen; i++)
			aValidData[nValidDataRead++] = aData[i];

		if(nValidDataRead == VALIDITY_LEN)
		{
			for(i = 0; i < VALIDITY_LEN; i++)
			{
				if(aValidData[i] != m_aValidResponse[i])
				{
					m_nIsValidData = (int)aValidData[i];
					return m_nIsValidData;
				}
			}
		}

		m_nIsValidData = SUCCESS;
		return m_nIsValidData;
	}

	/**
	 *
	 * This function calculates whether image downnloading is complete, if yes,
	 * it parses the image data
	 */
	public void checkScanImageComplete()
	{
		if(m_nIsValidData != SUCCESS)
			return;

		// Chunks are joined in arrival order to rebuild the payload.
		int nDataCnt = m_vecImageData.size();

		byte[] aData = null;

		long nImageDataSize = 0;

		int i = 0, nErrCode = 0;

		// image data sise
		for(i = 0; i < nDataCnt; i++)
		{
			aData = (byte[])m_vecImageData.elementAt(i);
			nImageDataSize += aData.length;
		}

		// A size mismatch is flagged with error code 2011, but parsing is still attempted.
		if(nImageDataSize != m_nImageDataLen)
		{
			m_bErrorEvt = true;
			m_nErrCode = 2011;
		}

		m_aImgData = new byte[(int)nImageDataSize];

		int nIndex = 0;

		for(i = 0; i < nDataCnt; i++)
		{
			aData = (byte[])m_vecImageData.elementAt(i);
			System.arraycopy(aData,0,m_aImgData,nIndex,aData.length);
			nIndex += aData.length;
		}

		try
		{
			// PArse image data to TIFF tag
			parseImageData(m_aImgData);
			m_objTiffData = m_imgReader.getImage();

			// Sets the completion flag under the lock before notifying, so the waiting delivery
			// thread sees it.
			synchronized(m_vecImageData)
			{
				m_bImageComplete = true;
				m_vecImageData.notify();
			}

			return;
		}
		catch(IOException exc)
		{
			m_bErrorEvt = true;
			m_nErrCode = 2011;
			exc.printStackTrace();
			return;
		}
	}

	/**
	 *
	 * Notification from the check scanner device about a Error occurred.
	 *
	 *
	 */
	public void checkScanErrorOccurred(int nErrorCode)
	{
		dc.trace(16, "+CheckScannerModel.checkScanErrorOccurred(%d)", new Object[] {new Integer(nErrorCode)});
		m_bErrorEvt = true;
		m_nErrCode = nErrorCode;
		synchronized (objListenerLock)
		{
			if (chkScannerEventListener != null)
			{
				CheckScanErrorEvent chkErrEvt = new CheckScanErrorEvent(this, nErrorCode);

				dc.trace(256, "..firing CheckScanErrorEvent");
				chkScannerEventListener.checkScanErrorOccurred(chkErrEvt);
				dc.trace(512, ".. CheckScanErrorEvent complete");
			}
		}
	dc.trace(128, "-CheckScannerModel.checkScanErrorOccurred()");
	}

	/**
	 *
	 * Fires the data event for a completed image, or an error event.
	 *
	 *
	 */
	public void generateImageEvents()
	{
		CheckScanDataEvent chkDataEvt = null;
    	boolean bErrorEvt = false;
		int nErrCode = 0;

		// A stored error takes priority over image data.
		if(m_bErrorEvt)	// i.e. if there is an unsolicited error from the device
		{
			checkScanErrorOccurred(m_nErrCode);	// generate error event
			return;
		}

		if(!m_bImageComplete)	// image does not contain data
		{
			checkScanErrorOccurred(2011);	// genreate error event
			return;	
		}
		chkDataEvt = new CheckScanDataEvent(this,m_aImgData);

		long nValue = 0;
		String strValue = "";


		// Standard TIFF tags: 256 is width, 257 is length (height), 269 is document name and 270
		// is image description.
		TIFFField objField = m_objTiffData.getField(256);

		if(objField != null)
		{
			nValue = objField.getAsLong(0);
			m_nImageWidth = (int)nValue;
			chkDataEvt.setImageWidth(m_nImageWidth);
		}

		objField = m_objTiffData.getField(257);

		if(objField != null)
		{
			nValue = objField.getAsLong(0);
			m_nImageHeight = (int)nValue;
			chkDataEvt.setImageHeight(m_nImageHeight);
		}
		objField = m_objTiffData.getField(269);
		
		if(objField != null)
		{
			strValue = objField.getAsString(0);
			chkDataEvt.setFileID(strValue);
		}

		// 65000 and 65002 are private tags; 65002 carries the MICR text.
		objField = m_objTiffData.getField(65000);

		if(objField != null)
		{
			nValue = objField.getAsLong(0);
			chkDataEvt.setFileIndex((int)nValue);
        }

		objField = m_objTiffData.getField(270);

		if(objField != null)
		{
			strValue = objField.getAsString(0);
			chkDataEvt.setImageTagData(strValue);
		}

		// first check if the client has requested concurrent MICR data
   		if((m_bConcurrentMICR) && (m_bCapConcurrentMICR))
		{
			// 65002 MICR data report
			objField = m_objTiffData.getField(65002);
			
			if(objField != null)
				m_strMICRData = objField.getAsString(0);
			else
				m_strMICRData = "";

			// send this MICR data to common model
			m_objCommonModel.deliverMICRData(m_strMICRData);
		}
		dc.trace(256,"..firing CheckScanDataEvent");
		chkScannerEventListener.checkScanDataAvailable(chkDataEvt);
		dc.trace(512,".. CheckScanDataEvent complete");
	}

	/**
	 *
	 * Hands the image data to the TIFF reader for parsing.
	 */
	private void parseImageData(byte[] imgData)
		throws IOException
	{
		// Reuses the reader after a reset so no state from an earlier image carries over.
		if(m_imgReader == null)
			m_imgReader = new TPGTiffReader(imgData);
		else
		{
			m_imgReader.reset();
			m_imgReader.setImageData(imgData);
		}
	}

	public abstract void beginInsertion(final int nTimeOut) throws CheckScannerModelException;

	public abstract void endInsertion() throws CheckScannerModelException;

	public abstract void beginRemoval(final int nTimeOut) throws CheckScannerModelException;

	public abstract void endRemoval() throws CheckScannerModelException;

	/* Sets the image position & dimensions into the device.
	 *
	 */
	public abstract void setTransmitImageData(int nXPosition, int nYPosition, int nHeight, int nWidth);

	/* Retrieves the value of the image tag specified by the passed
	 * parameter, or null if there is no such tag.
	 * Depending on the tag type the value is a byte array, a string,
	 * a short array or a Long.
	 */
	public Object getTagData(int tagID)
	{
		if(m_objTiffData == null)
			return null;

		TIFFField objField = m_objTiffData.getField(tagID);

		if(objField == null)
			return null;
		else
		{
			int nTagType = objField.getType();

			// Types other than byte, ASCII, short and long fall through and return null.
			switch(nTagType)
			{
				case TIFFField.TIFF_BYTE:
					byte[] aByteData = objField.getAsBytes();
					return aByteData;
				case TIFFField.TIFF_ASCII:
					String strData = objField.getAsString(0);
					return strData;
				case TIFFField.TIFF_SHORT:
					short[] aShortData = objField.getAsShorts();
					return aShortData;
				case TIFFField.TIFF_LONG:
					long nLongData = objField.getAsLong(0);
					return (new Long(nLongData));
			}
		}

		return null;
	}

	/* Retrieves the image specified by image ID & file index.
	 * Empty by default.
	 */
	public void retrieveMemory(String strImageID, int nFileIndex, boolean bIsImageTag)
			throws IOException
	{
	}

	abstract public void sendDirectIOCommand(byte[] aCommand)
			throws CheckScannerModelException;

	abstract public void sendClearError();

	public boolean getCapConcurrentMICR()
	{
		return m_bCapConcurrentMICR;
	}

	public void setConcurrentMICR(boolean bConcurrentMICR)
	{
		// The concurrent MICR choice may be changed only for entry point 1.
		if(m_nDocEntryPoint == 1)
			m_bConcurrentMICR = bConcurrentMICR;
	}

	public boolean getConcurrentMICR()
	{
		return m_bConcurrentMICR;
	}

	public void setDocEntryPoint(int nDocEntryPoint)
	{
		m_nDocEntryPoint = nDocEntryPoint;
		// Any entry point other than 1 turns off both concurrent MICR and validation print.
		if(m_nDocEntryPoint != 1)
		{
			m_bConcurrentMICR = false;
			m_bValidationPrint = false;
		}
		else
			m_bConcurrentMICR = true;
	}

	public boolean getValidationPrint()
	{
		return m_bValidationPrint;
	}

	public void setValidationPrint(boolean bValidationPrint)
	{
		// Validation print cannot be turned on at entry point 2.
		if(m_nDocEntryPoint != 2)
			m_bValidationPrint = bValidationPrint;
	}

	class ImageDeliveryThread implements Runnable
	{
   	private Thread m_thrdImageDlv = null;

   	private boolean m_bDeliverData = false;

   	ImageDeliveryThread()
   	{
   		m_thrdImageDlv = new Thread(this);
   	}

   	void startThread()
   	{
			m_thrdImageDlv.start();
   	}

   	void setDeliverData(boolean bDeliverData)
   	{
			// The flag is not volatile. The thread reads it after wait returns, and the monitor
			// handoff makes the change visible there.
			m_bDeliverData = bDeliverData;
   	}

		public void run()
		{
			while (m_bDeliverData)
			{
				synchronized(m_vecImageData)
				{

					// An image completed before the wait is delivered here, after a notify from
					// checkScanImageComplete.
					if(m_bImageComplete)
						generateImageEvents();

					try
					{
						// A spurious or shutdown wakeup loops back. Delivery happens only if
						// m_bImageComplete is set.
						m_vecImageData.wait();

						if (!m_bDeliverData)
            {
							return;
            }
					}
					catch (Exception exc)
					{
                   			exc.printStackTrace();
					}

				}
			}
		}
	}

}
