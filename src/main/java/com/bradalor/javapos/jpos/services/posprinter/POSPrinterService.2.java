package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.jpos.services.JavaPOSStatusUpdateEvent;
import com.bradalor.javapos.models.posprinter.POSPrinterModel;
import com.bradalor.javapos.models.posprinter.PrinterData;
import java.util.ResourceBundle;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService18;

/**
 * JavaPOS printer service that also listens for printer and power events. Receipt properties read
 * station 1 and slip properties read station 2 of ptrData.
 */
public class POSPrinterService extends ExclusiveService implements
                                                        POSPrinterService18,
                                                        POSPrinterEventListener,
                                                        PowerEventListener
{
    protected POSPrinterModel   ptrModel;
    
    protected PrinterData       ptrData;
    protected PrinterProps      ptrProps;
    protected ResourceBundle    ptrResources;
    
    /**
     * Guards ptrData and ptrProps; every property accessor runs checkEntry and its read or write
     * under this lock, so the check and the access see the same state.
     */
    protected Object            oDataLock;
    
    /**
     * Decides whether setCharacterSet pushes the requested set into ptrData; defaults to true.
     */
    private boolean             bMapCharacterSet = true;
    /**
     * Last value accepted by setCharacterSet; stays -1 until a call succeeds.
     */
    private int                 nCurrMapCharacterSet = -1;
    
    /**
     * When false, getCapSlpBothSidesPrint reports false without querying the printer.
     */
    private boolean             m_bAllowFlipSlip = true;

    /*
     * JavaPOS Capabilities
     */

    public boolean getCapRecRotate180() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapRecRotate180()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().supportsTextRotation( 4 );
        }
        DataCapture.trace(8, "-getCapRecRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapRecStamp() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapRecStamp()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().hasCapability( 32 );
        }
        DataCapture.trace(8, "-getCapRecStamp(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Underline is an integer capability; any value above zero counts as supported, zero or
     * negative does not.
     */
    public boolean getCapRecUnderline() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapRecUnderline()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.getStationData( 1 ).
                        getCapabilities().getIntCapability( 2 ) > 0;
        }
        DataCapture.trace(8, "-getCapRecUnderline(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Always false, but checkEntry still runs so callers get the same entry exceptions as for the
     * other properties.
     */
    public boolean getCapSlp2Color() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlp2Color()");
        boolean bRC = false;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
        }
        DataCapture.trace(8, "-getCapSlp2Color(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Slip capability getters check isStationPresent(2) first; the && short-circuits, so
     * getStationData(2) is never called on a printer without a slip station and the result is
     * false.
     */
    public boolean getCapSlpBarCode() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpBarCode()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 8 );
        }
        DataCapture.trace(8, "-getCapSlpBarCode(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBitmap() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpBitmap()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 16 );
        }
        DataCapture.trace(8, "-getCapSlpBitmap(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpBold() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpBold()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 1 );
        }
        DataCapture.trace(8, "-getCapSlpBold(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Reads m_bAllowFlipSlip before taking oDataLock and before checkEntry, so when flipping is
     * disallowed this returns false without any entry check or device traffic.
     */
    public boolean getCapSlpBothSidesPrint() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpBothSidesPrint()");
        boolean bRC;
        if ( !m_bAllowFlipSlip )
        {
            DataCapture.trace(8, "-getCapSlpBothSidesPrint(): m_bAllowFlipSlip = %s",
                                new Object[]{new Boolean(m_bAllowFlipSlip)});
            return false;
        }
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // Without a slip station the device is never queried and the result stays false.
             bRC = ptrData.isStationPresent( 2 );
             if ( bRC )
             {
                  bRC = false;
                  // ask the printer directly; bit 0x40 of the reply reports two-sided slip printing
                  int[] data = sendDirectIO( new byte[] { 0x1D, 0x49, 
                                                          0x02 },
                                            5000L, 1 );
                  // A null reply is treated as no two-sided support rather than as an error, and
                  // only data[0] is examined.
                  if ( data != null && (data[0] & 0x40) == 0x40 )
                       bRC = true;
             }
        }
        DataCapture.trace(8, "-getCapSlpBothSidesPrint(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Fixed at 0; no cartridge sensing is reported for the slip.
     */
    public int getCapSlpCartridgeSensor() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpCartridgeSensor()");
        int bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = 0;
        }
        DataCapture.trace(8, "-getCapSlpCartridgeSensor(): nRC = %d", new Object[]{new Integer(bRC)});
        return bRC;
    }

    /**
     * Always 0; checkEntry still runs for consistent entry behaviour.
     */
    public int getCapSlpColor() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpColor()");
        int bRC = 0;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
        }
        DataCapture.trace(8, "-getCapSlpColor(): nRC = %d", new Object[]{new Integer(bRC)});
        return bRC;
    }

    public boolean getCapSlpDhigh() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpDhigh()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 64 );
        }
        DataCapture.trace(8, "-getCapSlpDhigh(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpDwide() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpDwide()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 128 );
        }
        DataCapture.trace(8, "-getCapSlpDwide(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpDwideDhigh() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpDwideDhigh()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 256 );
        }
        DataCapture.trace(8, "-getCapSlpDwideDhigh(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpEmptySensor() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpEmptySensor()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsSensor( 32 );
        }
        DataCapture.trace(8, "-getCapSlpEmptySensor(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpFullslip() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpFullslip()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 512 );
        }
        DataCapture.trace(8, "-getCapSlpFullslip(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpItalic() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpItalic()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().hasCapability( 2 );
        }
        DataCapture.trace(8, "-getCapSlpItalic(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpLeft90() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpLeft90()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 8 );
        }
        DataCapture.trace(8, "-getCapSlpLeft90(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpNearEndSensor() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpNearEndSensor()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsSensor( 16 );
        }
        DataCapture.trace(8, "-getCapSlpNearEndSensor(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpPresent() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpPresent()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 );
        }
        DataCapture.trace(8, "-getCapSlpPresent(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpRight90() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpRight90()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 2 );
        }
        DataCapture.trace(8, "-getCapSlpRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getCapSlpRotate180() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpRotate180()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().supportsTextRotation( 4 );
        }
        DataCapture.trace(8, "-getCapSlpRotate180(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Same integer capability as receipt underline, read from station 2 and gated on slip
     * presence.
     */
    public boolean getCapSlpUnderline() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapSlpUnderline()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrData.isStationPresent( 2 ) &&
                   ptrData.getStationData( 2 ).
                   getCapabilities().getIntCapability( 2 ) > 0;
        }
        DataCapture.trace(8, "-getCapSlpUnderline(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Always true; nothing from the device is consulted.
     */
    public boolean getCapTransaction() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCapTransaction()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = true;
        }
        DataCapture.trace(8, "-getCapTransaction(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public boolean getAsyncMode() throws jpos.JposException
    {
        DataCapture.trace(1, "+getAsyncMode()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrProps.getAsyncMode();
        }
        DataCapture.trace(8, "-getAsyncMode(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Only stores the mode in ptrProps; nothing here changes outstanding requests.
     */
    public void setAsyncMode( boolean el ) throws jpos.JposException
    {
        DataCapture.trace(1, "+setAsyncMode(%s)", new Object[]{new Boolean(el)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             ptrProps.setAsyncMode(el);
        }
        DataCapture.trace(8, "-setAsyncMode()");
    }

    /**
     * Always 0, regardless of any value passed to setCartridgeNotify, which always throws.
     */
    public int getCartridgeNotify() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCartridgeNotify()");
        int bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = 0;
        }
        DataCapture.trace(8, "-getCartridgeNotify(): nRC = %d", new Object[]{new Integer(bRC)});
        return bRC;
    }

    /**
     * Rejects every value, including 0, with JPOS_E_ILLEGAL; this matches getCartridgeNotify
     * always returning 0 and getCapSlpCartridgeSensor reporting 0.
     */
    public void setCartridgeNotify( int nSetting ) throws jpos.JposException
    {
        DataCapture.trace(1, "+setCartridgeNotify(%d)", new Object[]{new Integer(nSetting)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             // The trace is written before the throw so the rejection appears in the capture log.
             DataCapture.trace(33554432, "!Exception raised: Cartridge notification cannot be enabled");
             throw new JposException(JposConst.JPOS_E_ILLEGAL,
                                     ptrResources.getString("BadParameter"));
        }
    }

    /**
     * checkEntry is called with 7 here and in setCharacterSet and getCoverOpen, while most other
     * accessors use 1.
     */
    public int getCharacterSet() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCharacterSet()");
        int bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             bRC = ptrData.getCharacterSet();
        }
        DataCapture.trace(8, "-getCharacterSet(): nRC = %d", new Object[]{new Integer(bRC)});
        return bRC;
    }

    /**
     * Validates against the capabilities before changing anything, so an unsupported set leaves
     * both ptrData and nCurrMapCharacterSet untouched.
     */
    public void setCharacterSet( int nSetting ) throws jpos.JposException
    {
        DataCapture.trace(1, "+setCharacterSet(%d)", new Object[]{new Integer(nSetting)});
        String sKey;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             // Checks ptrData's overall capabilities, not a specific station's.
             if ( !ptrData.getCapabilities().supportsCharacterSet(nSetting) )
             {
                  sKey = "BadParameter";
                  DataCapture.trace(33554432, "!Exception raised: Character set specified is not supported");
                  throw new JposException(JposConst.JPOS_E_ILLEGAL, ptrResources.getString(sKey));
             }
             // When mapping is off the device data keeps its previous character set, but the
             // requested value is still recorded below.
             if ( bMapCharacterSet )
                  ptrData.setCharacterSet( nSetting );

             // Stored even when bMapCharacterSet is false, so this can differ from what
             // getCharacterSet reports, since that reads ptrData.
             nCurrMapCharacterSet = nSetting;
        }
        DataCapture.trace(8, "-setCharacterSet()");
    }

    /**
     * Comes from ptrProps, not from the capability table that setCharacterSet validates against,
     * so the two are independent sources.
     */
    public String getCharacterSetList() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCharacterSetList()");
        String sRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             sRC = ptrProps.getCharacterSetList();
        }
        DataCapture.trace(8, "-getCharacterSetList(%s): sRC = ", new Object[]{sRC});
        return sRC;
    }

    /**
     * Returns the cached value in ptrProps; the device is not queried here.
     */
    public boolean getCoverOpen() throws jpos.JposException
    {
        DataCapture.trace(1, "+getCoverOpen()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 7 );
             bRC = ptrProps.getCoverOpen();
        }
        DataCapture.trace(8, "-getCoverOpen(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    public int getErrorLevel() throws jpos.JposException
    {
        DataCapture.trace(1, "+getErrorLevel()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = ptrProps.getErrorLevel();
        }
        DataCapture.trace(8, "-getErrorLevel(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public int getErrorStation() throws jpos.JposException
    {
        DataCapture.trace(1, "+getErrorStation()");
        int nRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             nRC = ptrProps.getErrorStation();
        }
        DataCapture.trace(8, "-getErrorStation(): nRC = %d", new Object[]{new Integer(nRC)});
        return nRC;
    }

    public String getErrorString() throws jpos.JposException
    {
        DataCapture.trace(1, "+getErrorString()");
        String sRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             sRC = ptrProps.getErrorString();
        }
        DataCapture.trace(8, "-getErrorString(%s): sRC = ", new Object[]{sRC});
        return sRC;
    }

    public boolean getFlagWhenIdle() throws jpos.JposException
    {
        DataCapture.trace(1, "+getFlagWhenIdle()");
        boolean bRC;
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             bRC = ptrProps.getFlagWhenIdle();
        }
        DataCapture.trace(8, "-getFlagWhenIdle(): bRC = %s", new Object[]{new Boolean(bRC)});
        return bRC;
    }

    /**
     * Stores the flag first; when el is false or the model is not idle, storing it is the only
     * effect.
     */
    public void setFlagWhenIdle( boolean el ) throws jpos.JposException
    {
        DataCapture.trace(1, "+setFlagWhenIdle(%s)", new Object[]{new Boolean(el)});
        synchronized ( oDataLock )
        {
             checkEntry( 1 );
             ptrProps.setFlagWhenIdle(el);
             if ( el && ptrModel.isIdle() )
             {
                  // already idle: clear the flag and report the idle status right away
                  ptrProps.setFlagWhenIdle(false);
                  // The event is queued while oDataLock is still held, after the flag has been
                  // cleared, so a later getFlagWhenIdle already returns false.
                  eventManager.enqueueEvent( new JavaPOSStatusUpdateEvent(1001));
             }
        }
        DataCapture.trace(8, "-setFlagWhenIdle()");
    }

}
