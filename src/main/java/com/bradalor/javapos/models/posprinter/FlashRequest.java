/*
 * Holds the byte ID of a flash request with an integer status, starting at 0 and updated by
 * callers through setStatus, and an optional printer model reference.
 */
package com.bradalor.javapos.models.posprinter;

public class FlashRequest
{
    //    ~ Instance fields ------------------------------------------------------------------------------------------

    private byte[] anRequestID = new byte[0];
    private int    nStatus;
    private POSPrinterModel ppm;

    //    ~ Constructors ---------------------------------------------------------------------------------------------

    public FlashRequest( byte[] anRequestID )
    {
        // Delegates with no model, so getPOSPrinterModel returns null for requests built this way.
        this( anRequestID, null );
    }

    public FlashRequest( byte[] anRequestID, POSPrinterModel ppm )
    {
        this.anRequestID = anRequestID;
        this.nStatus = 0;
        this.ppm = ppm;
    }

    //    ~ Methods --------------------------------------------------------------------------------------------------

    public byte[] getRequestID()
    {
        // Returns the array given to the constructor, not a copy, so changes made through it are
        // seen by every holder.
        return this.anRequestID;
    }

    public void setStatus( int nStatus )
    {
        this.nStatus = nStatus;
    }

    public int getStatus()
    {
        return this.nStatus;
    }
    public POSPrinterModel getPOSPrinterModel()
    {
        return ppm;
    }
}
