package com.bradalor.javapos.jpos.services.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.events.PowerEventListener;
import com.bradalor.javapos.events.posprinter.POSPrinterEventListener;
import com.bradalor.javapos.jpos.services.ExclusiveService;
import com.bradalor.javapos.models.posprinter.PrinterData;
import java.util.ResourceBundle;

import jpos.JposException;
import jpos.services.POSPrinterService18;

/**
 * A JavaPOS POSPrinter service implementation.
 *
 **/

public class POSPrinterService extends ExclusiveService
        implements POSPrinterService18, POSPrinterEventListener,
                    PowerEventListener {


    // printer resource file
    protected ResourceBundle ptrResources;

    // printer properties
    protected PrinterProps  ptrProps = null;

    // print and form data
    protected PrinterData   ptrData = null;

    // mutex for synchronized access of the above data structures
    protected Object        oDataLock;

    /**
     * value reported by getRotateSpecial
     * */
    private int nRotateSpecialVal = 1;
    /**
     * comma-separated list of supported receipt barcode rotation values.
     * default is "0, R90, L90, 180"
     * */
    private String strRecBarcodeRotList = "0, R90, L90, 180";


    /************************************************************************
     * Service methods (begin of common JavaPOS methods)
     ************************************************************************/

    /**
     * This method retrieves the font type faces that are available
     * on the printer.
     * @return The font type faces available.
     */
    public String getFontTypefaceList() throws jpos.JposException
    {
        // Every accessor takes oDataLock before calling checkEntry, so the state check and any
        // read or write of ptrProps or ptrData happen together, without another accessor running
        // in between. The method always returns an empty string once the entry check passes.
        dc.trace( 1, "+getFontTypefaceList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // not supported in this service implementation !!
        }
        dc.trace( 8, "-getFontTypefaceList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    // The journal station is not present: all journal properties throw.

    public int getJrnCartridgeState() throws jpos.JposException
    {
        dc.trace(1, "+getJrnCartridgeState()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        // Every journal accessor runs the same entry check first, so an error from checkEntry is
        // reported before the missing-station error. The lock is released before the throw, and
        // the method never returns normally. The error code is always 106, with the "NoStation"
        // text from ptrResources.
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnCurrentCartridge() throws jpos.JposException
    {
        dc.trace(1, "+getJrnCurrentCartridge()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

   public void setJrnCurrentCartridge(int nJrnCurrentCartridge) throws jpos.JposException
    {
        dc.trace(1, "+setJrnCurrentCartridge(%d)", new Object[]{ new Integer( nJrnCurrentCartridge) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnEmpty() throws jpos.JposException
    {
        dc.trace(1, "+getJrnEmpty()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnLetterQuality() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLetterQuality()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLetterQuality(%s)", new Object[]{ new Boolean( bJrnLetterQuality) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineChars() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineChars()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineChars(int nJrnLineChars) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineChars(%d)", new Object[]{ new Integer( nJrnLineChars) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public String getJrnLineCharsList() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineCharsList()");
        synchronized( oDataLock )
        {
            // This one passes 1 to checkEntry, as the other list getters do, instead of the 7 used
            // by the other journal methods. The result is still always the "NoStation" exception.
            checkEntry( 1 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineHeight() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineHeight()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineHeight(int nJrnLineHeight) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineHeight(%d)", new Object[]{ new Integer( nJrnLineHeight) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineSpacing() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineSpacing()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public void setJrnLineSpacing(int nJrnLineSpacing) throws jpos.JposException
    {
        dc.trace(1, "+setJrnLineSpacing(%d)", new Object[]{ new Integer( nJrnLineSpacing) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getJrnLineWidth() throws jpos.JposException
    {
        dc.trace(1, "+getJrnLineWidth()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public boolean getJrnNearEnd() throws jpos.JposException
    {
        dc.trace(1, "+getJrnNearEnd()");
        synchronized( oDataLock )
        {
            checkEntry( 7 );
        }
        dc.trace( 33554432, "!Exception raised: Journal station not present" );
        throw new JposException(106, ptrResources.getString("NoStation"));
    }

    public int getMapMode() throws jpos.JposException
    {
        dc.trace( 1, "+getMapMode()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // The map mode lives in ptrData, next to the per-station print settings that the
            // metrics getters read.
            nRC = ptrData.getMapMode();
        }
        dc.trace( 8, "-getMapMode(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    /**
     * @param nMapMode sets mapMode
     * @throws JposException invalid map mode
     */
    public void setMapMode(int nMapMode) throws jpos.JposException
    {
        dc.trace( 1, "+setMapMode(%d)", new Object[]{ new Integer( nMapMode) } );
        synchronized( oDataLock )
        {
            // The map mode is checked before it is stored. An invalid value throws and leaves the
            // previous mode in ptrData.
            checkEntry( 1 );

            // mapmode valid ?
            if ( !PrinterHelpers.isValidJavaPOSMapMode( nMapMode) )
            {
                dc.trace( 33554432, "!Exception raised: MapMode parameter is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
            }
        }
        // store params
        ptrData.setMapMode( nMapMode);
        dc.trace( 8, "-setMapMode()" );
    }

    public int getOutputID() throws jpos.JposException
    {
        dc.trace( 1, "+getOutputID()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // The output ID comes from ptrProps, the printer properties, not from the print data.
            nRC = ptrProps.getOutputID();
        }
        dc.trace( 8, "-getOutputID(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }



    public String getRecBarCodeRotationList() throws jpos.JposException
    {
        dc.trace( 1, "+getRecBarCodeRotationList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            checkEntry( 1 );
            // Returns the string as configured. By default it is "0, R90, L90, 180", listed in
            // that order and separated by commas.
            sRC = strRecBarcodeRotList;
        }
        dc.trace( 8, "-getRecBarCodeRotationList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    public int getRecCartridgeState() throws jpos.JposException
    {
        dc.trace( 1, "+getRecCartridgeState()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // A fixed state value is returned after the check passes. It is not read from ptrProps
            // or the device.
            nRC = 268435456;
        }
        dc.trace( 8, "-getRecCartridgeState(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecCurrentCartridge() throws jpos.JposException
    {
        dc.trace( 1, "+getRecCurrentCartridge()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Always reports cartridge 1. This matches setRecCurrentCartridge, which accepts only
            // 1.
            nRC = 1;
        }
        dc.trace( 8, "-getRecCurrentCartridge(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecCurrentCartridge(int nRecCurrentCartridge)
            throws jpos.JposException
    {
        dc.trace( 1, "+setRecCurrentCartridge(%d)", new Object[]{ new Integer( nRecCurrentCartridge) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );

            // only the single cartridge is accepted
            if ( nRecCurrentCartridge != 1)
            {
                // Any value other than 1 is rejected with code 106 and "BadParameter". Passing 1
                // succeeds but stores nothing, because only one cartridge exists.
                dc.trace( 33554432, "!Exception raised: Cartridge parameter is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
            }
        }
        // done
        dc.trace( 8, "-setRecCurrentCartridge()" );
    }

    public boolean getRecEmpty() throws jpos.JposException
    {
        dc.trace( 1, "+getRecEmpty()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Station index 1 is the receipt station in both ptrProps and ptrData throughout this
            // class. Paper-out status comes from properties, not from print data.
            bRC = ptrProps.getStationProps( 1).isPaperOut();
        }
        dc.trace( 8, "-getRecEmpty(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public boolean getRecLetterQuality() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLetterQuality()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Letter quality is held per station in ptrData. The setter below writes the same
            // station-1 entry this getter reads.
            bRC = ptrData.getStationData( 1).isLetterQuality();
        }
        dc.trace( 8, "-getRecLetterQuality(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public void setRecLetterQuality(boolean bRecLetterQuality)
            throws jpos.JposException
    {
        dc.trace( 1, "+setRecLetterQuality(%s)", new Object[]{ new Boolean( bRecLetterQuality) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            ptrData.getStationData( 1).setLetterQuality( bRecLetterQuality);
        }
        dc.trace( 8, "-setRecLetterQuality()" );
    }

    public int getRecLineChars() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineChars()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // The characters-per-line value is read from the receipt metrics. setRecLineChars
            // changes this same value, so the two stay in step.
            nRC = ptrData.getStationData( 1).getMetrics().getCharactersPerLine();
        }
        dc.trace( 8, "-getRecLineChars(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineChars(int nRecLineChars) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineChars(%d)", new Object[]{ new Integer( nRecLineChars) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );

            // number of chars in range ?
            if ( nRecLineChars <= 0)
                throw new JposException(106, ptrResources.getString("BadParameter"));

            // Zero and negative counts are rejected just above, with no trace line. The metrics
            // object then signals a count it cannot apply by returning false. Both cases throw
            // code 106 with "BadParameter".
            if (!ptrData.getStationData( 1).getMetrics().setCharactersPerLine( nRecLineChars) )
			{
            	dc.trace( 33554432, "!Exception raised: Number of characters per line is invalid" );
                throw new JposException(106, ptrResources.getString("BadParameter"));
			}
        }
        // done
        dc.trace( 8, "-setRecLineChars()" );
    }

    public String getRecLineCharsList() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineCharsList()" );
        String sRC = "";
        synchronized( oDataLock )
        {
            // Uses 1 | 0x10000 instead of the 7 | 0x10000 passed by the other receipt accessors.
            // The list itself comes from the receipt station's properties, not from its print
            // data.
            checkEntry( 1 | 0x10000, 2 );
            sRC = ptrProps.getStationProps( 1).getLineCharsList();
        }
        dc.trace( 8, "-getRecLineCharsList(%s): sRC = ", new Object[]{ sRC } );
        return sRC;
    }

    public int getRecLineHeight() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineHeight()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineHeight();
        }
        dc.trace( 8, "-getRecLineHeight(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineHeight(int nRecLineHeight) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineHeight(%d)", new Object[]{ new Integer( nRecLineHeight) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // The height goes straight to the receipt metrics object inside the lock.
            // getRecLineHeight reads it back from the same place.
            ptrData.getStationData( 1).getMetrics().setLineHeight( nRecLineHeight);
        }
        // done
        dc.trace( 8, "-setRecLineHeight()" );
    }

    public int getRecLineSpacing() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineSpacing()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineSpacing();
        }
        dc.trace( 8, "-getRecLineSpacing(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public void setRecLineSpacing(int nRecLineSpacing) throws jpos.JposException
    {
        dc.trace( 1, "+setRecLineSpacing(%d)", new Object[]{ new Integer( nRecLineSpacing) } );
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Spacing is stored in the same receipt metrics object that getRecLineSpacing reads.
            ptrData.getStationData( 1).getMetrics().setLineSpacing( nRecLineSpacing);
        }
        // done
        dc.trace( 8, "-setRecLineSpacing()" );
    }

    public int getRecLinesToPaperCut() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLinesToPaperCut()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Lines to the paper cut come from the receipt metrics, so they follow whatever the
            // metrics currently hold.
            nRC = ptrData.getStationData( 1).getMetrics().getLinesToPaperCut();
        }
        dc.trace( 8, "-getRecLinesToPaperCut(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecLineWidth() throws jpos.JposException
    {
        dc.trace( 1, "+getRecLineWidth()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getLineWidth();
        }
        dc.trace( 8, "-getRecLineWidth(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public boolean getRecNearEnd() throws jpos.JposException
    {
        dc.trace( 1, "+getRecNearEnd()" );
        boolean bRC = false;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            // Near-end status comes from the receipt station properties, which are kept separate
            // from print data.
            bRC = ptrProps.getStationProps( 1).isPaperLow();
        }
        dc.trace( 8, "-getRecNearEnd(): bRC = %s", new Object[]{ new Boolean( bRC) } );
        return bRC;
    }

    public int getRecSidewaysMaxChars() throws jpos.JposException
    {
        dc.trace( 1, "+getRecSidewaysMaxChars()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getSidewaysMaxChars();
        }
        dc.trace( 8, "-getRecSidewaysMaxChars(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    public int getRecSidewaysMaxLines() throws jpos.JposException
    {
        dc.trace( 1, "+getRecSidewaysMaxLines()" );
        int nRC = 0;
        synchronized( oDataLock )
        {
            checkEntry( 7 | 0x10000, 2 );
            nRC = ptrData.getStationData( 1).getMetrics().getSidewaysMaxLines();
        }
        dc.trace( 8, "-getRecSidewaysMaxLines(): nRC = %d", new Object[]{ new Integer( nRC) } );
        return nRC;
    }

    /**
     * getRotateSpecial
     * @return nRotateSpecialVal
     */
    public int getRotateSpecial() throws JposException
    {
        dc.trace(1, "+getRotateSpecial()");
        int nRC = 0;

        synchronized( oDataLock )
        {
            checkEntry(1);

            // The value is read under the lock so it matches the entry check. By default it is 1.
            nRC = nRotateSpecialVal;
        }

        dc.trace(8, "-getRotateSpecial(): nRC = %d", new Object[]{ new Integer(nRC) } );
        return nRC;
    }
}
