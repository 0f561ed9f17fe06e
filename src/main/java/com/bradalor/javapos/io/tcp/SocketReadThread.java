package com.bradalor.javapos.io.tcp;

import java.io.InputStream;

/**
 * Reads from a stream on its own thread and passes each chunk to a SocketReadListener until
 * stopThread clears the started flag.
 */
public class SocketReadThread implements Runnable
{
    /**
     * The stream to read data from.
     */
     private InputStream m_objReadStream = null;
    /**
    * Stores whether the JavaPOS SocketIO thread has been started or not.
    */
    private boolean m_bStarted = false;
    /**
    * Stores the Java Thread object.
    */
    private Thread m_listenerThread = null;
     /**
    * The listener that receives the data read and the read notifications.
    */
    private SocketReadListener m_objParentSocket = null;
    
    private boolean m_bCloseOnReceieve = false;
    
    
    
    public SocketReadThread(SocketReadListener parentSocketIO,
        InputStream inputStream,
        boolean bCloseOnRcv)
    {
        m_objReadStream = inputStream;
        m_objParentSocket = parentSocketIO;
        m_bCloseOnReceieve = bCloseOnRcv;
    }
    
    /**
     * Lets the running thread switch to a new stream, which is how reading resumes after the
     * stream was dropped on end of stream.
     */
    synchronized void startDataRead(InputStream inputStream, boolean bCloseOnRcv)
    {
        m_objReadStream = inputStream;
        m_bCloseOnReceieve = bCloseOnRcv;
    }
    void setCloseOnTransmission(boolean bCloseOnRcv)
    {
        m_bCloseOnReceieve = bCloseOnRcv;
    }
    
    synchronized void  startThread()
    {
        if (!m_bStarted)
        {
    
            m_listenerThread = new Thread(this);
            // Set before start, or the new thread may find it false and end at once.
            m_bStarted = true;
            m_listenerThread.start();
        }
    }
    /**
     * Only clears the flag; the thread ends after its current blocking read returns or fails.
     */
    synchronized void  stopThread()
    {
        if (m_bStarted)
        {            m_bStarted = false;
        }
    }
    public void run()
    {

        int nDataRead = 0;
        byte[] data = new byte[1000];
        byte[] dataToSocketIO = null;

        try
        {
            while (m_bStarted)
            {
                // Wait until a stream to read from is supplied
                while (m_objReadStream == null && m_bStarted)
                {
                    Thread.sleep(200);
                }
                if (! m_bStarted)
                {
                    break;
                }

                int nAvail = m_objReadStream.available();
                // Grows the buffer so everything already available is taken in one read; it never
                // shrinks again.
                if (nAvail > data.length)
                    data = new byte[nAvail];
                nDataRead = m_objReadStream.read(data);
                if (nDataRead > 0)
                {
                    // A copy of exactly nDataRead bytes is passed on, because the read buffer is
                    // reused on the next pass.
                    dataToSocketIO = new byte[nDataRead];
                    System.arraycopy(data, 0, dataToSocketIO, 0, nDataRead);
                    m_objParentSocket.dataReceived(dataToSocketIO);
                    dataToSocketIO = null;
                }
                else
                {
                    // End of stream drops the stream, so the loop waits for startDataRead to
                    // supply another; the listener is told only when close-on-receive is set.
                    if (nDataRead < 0)
                    {
                        if (m_bCloseOnReceieve)
                            m_objParentSocket.closeOnRead();
                        m_objReadStream = null;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            if (m_bStarted)
            {
            }
            // Any exception, including an interrupt during the sleep, ends the thread after the
            // listener is told.
            m_objParentSocket.readException();
        
        }

        m_listenerThread = null;
    }

}
