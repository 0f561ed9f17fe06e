package com.bradalor.javapos.models.posprinter;

import com.bradalor.javapos.diags.dcap.client.DataCapture;
import com.bradalor.javapos.util.ByteBuffer;

/**
 * Class to construct escape sequences
 */
public abstract class EscapeSequences
{
       // 
       //------------------------------------------------------------------------------
       // Constants -------------------------------------------------------------------
       //------------------------------------------------------------------------------
       //
       // Escape Sequences used for POS Printers
       //
       public final static int ESEQ_AUDIBLE_TONE        = 0;
       /**
        * The general codes are the nEscSeq values handed to getSimpleSequence, which maps each one
        * to its concrete bytes. A new command needs the next free number and a matching case in
        * every subclass.
        */
       public final static int ESEQ_BEGIN_SLIP_INSERTION= 1;
       public final static int ESEQ_BEGIN_SLIP_REMOVAL  = 2;
       public final static int ESEQ_CANCEL_SLIP_INSERTION = 3;
       public final static int ESEQ_CANCEL_PRINTING     = 4;
       public final static int ESEQ_COPY_ROM_TO_RAM     = 5;
       public final static int ESEQ_CCL_DATA            = 6;
       public final static int ESEQ_CLEAR_ERROR_RT      = 7;
       public final static int ESEQ_DEFAULT_MODE        = 8;
       public final static int ESEQ_DISABLE_AUTO_STATUS = 9;
       public final static int ESEQ_DISABLE_ECHO_MODE   = 10;
       public final static int ESEQ_ENABLE_AUTO_STATUS  = 11;
       public final static int ESEQ_ENABLE_ECHO_MODE    = 12;
       public final static int ESEQ_END_SLIP_INSERTION  = 13;
       public final static int ESEQ_END_SLIP_REMOVAL    = 14;
       public final static int ESEQ_FLASH_STATUS        = 15;
       public final static int ESEQ_FLIP_SLIP           = 16;
       public final static int ESEQ_HEARTBEAT           = 17;
       public final static int ESEQ_KANJI_SHIFT_OUT     = 18;
       public final static int ESEQ_KANJI_SHIFT_IN      = 19;
       public final static int ESEQ_QUERY_OPTIONS       = 20;
       public final static int ESEQ_RETRACT_RECEIPT     = 21;
       public final static int ESEQ_SELECT_RAM_CHAR_SET = 22;
       public final static int ESEQ_STATUS_POLL         = 23;
       public final static int ESEQ_STATUS_POLL_RT      = 24;
       public final static int ESEQ_READ_MICR           = 25;
       public final static int ESEQ_USER_STORAGE_STATUS = 26;
       public final static int ESEQ_ERASE_ALL_FLASH     = 27;
       public final static int ESEQ_ERASE_USER_DATA     = 28;
       public final static int ESEQ_LOGO_TO_FLASH       = 29;
       public final static int ESEQ_FLASH_ALLOCATION    = 30;
       public final static int ESEQ_SET_LOGO_INDEX      = 31;
       public final static int ESEQ_IMAGER_STATUS       = 32;
       public final static int ESEQ_IMAGER_RT_STATUS    = 33;

       /**
        * This code is numbered after the imager codes and is not in command order, so append new
        * codes after it rather than reusing its value.
        */
       public final static int ESEQ_SELECT_SLIP         = 34;

       //
       //  Station specific escape sequences
       //
       public final static int ESEQ_STN_BITMAP_INIT     = 0;
       public final static int ESEQ_STN_DEFAULT_MODE    = 1;
       public final static int ESEQ_STN_EJECT           = 2;
       public final static int ESEQ_STN_PRINT_NO_FEED   = 3;
       public final static int ESEQ_STN_SELECT          = 4;
       public final static int ESEQ_STN_STAMP           = 5;
       public final static int ESEQ_STN_START_BITMAP_LOGO   = 6;

       //
       //  Parameters for ESEQ_ERASE_ALL_FLASH and ESEQ_ERASE_USER_DATA
       //
       public final static int ESEQ_PARAM_ERASE_ALL_FLASH  = 0x31;
       public final static int ESEQ_PARAM_ERASE_DATA_FLASH = 0x32;

    //
    //  Instance Variables - shared by subclasses
    //
    protected PrinterData ptrData;
    protected DataCapture dc;
    protected String sOemID;
       //------------------------------------------------------------------------------
       // Member Methods - public methods
       //------------------------------------------------------------------------------
       //
    /**
     * Initialize required instance variables
     * @param ptrData PrinterData Object
     */
    public void initialize( PrinterData ptrData, DataCapture dc, String sOemID )
    {
         // No null checks are done. A null dc makes every later builder call throw
         // NullPointerException on its first trace.
         this.ptrData = ptrData;
         this.dc = dc;
         this.sOemID = sOemID;
    }
    /**
     * Set new OemID
     * @param sOemID String
     */
    public void setOemID( String sOemID )
    {
         // This traces through dc before storing, so it also requires initialize to have run
         // first.
         dc.trace( 32,"OemID set to: " + sOemID );
         this.sOemID = sOemID;
    }
    /**
     * Returns escape sequence to sound an audible tone
     * @return Escape Sequence
     */
    public byte[] getAudibleTone()
    {
        dc.trace( 16, "+getAudibleTone()" );
        byte[] aRC = getSimpleSequence( ESEQ_AUDIBLE_TONE );
        dc.traceData( 128, "-getAudibleTone()", aRC );
           return aRC;
       }
    /**
     * Generate an auto status sequence.
     * @param bEnable boolean
     * @param anResponseLen int
     * @return Escape Sequence
     */
     public byte[] getAutoStatus(boolean bEnable, int[] anResponseLen)
     {
        // anResponseLen must be non-null with at least one element. Element 0 is read for the exit
        // trace after the subclass has built the sequence.
        dc.trace( 16, "+getAutoStatus(%s)", new Object[] { new Boolean( bEnable )} );
           byte[] aRC;
           if (bEnable)
           aRC = getSimpleSequence(ESEQ_ENABLE_AUTO_STATUS, anResponseLen);
            else
           aRC = getSimpleSequence(ESEQ_DISABLE_AUTO_STATUS, anResponseLen);
        dc.traceData( 128, "-getAutoStatus(%d)", new Object[] { new Integer( anResponseLen[0] )}, aRC );
           return aRC;
       }
    /**
     * Returns escape sequence to begin insertion of slip into the slip station.
     * @return Escape Sequence
     */
    public byte[] getBeginSlipInsertion()
    {
        dc.trace( 16, "+getBeginSlipInsertion()" );
        byte[] aRC = getSimpleSequence( ESEQ_BEGIN_SLIP_INSERTION );
        dc.traceData( 128, "-getBeginSlipInsertion()", aRC );
           return aRC;
       }
    /**
     * Returns escape sequence to select Slip Station for printing.
     * @return byte[] Escape Sequence
     */
    public byte[] getSelectSlip()
    {
        dc.trace( 16, "+getSelectSlip()" );
        byte[] aRC = getSimpleSequence( ESEQ_SELECT_SLIP );
        dc.traceData( 128, "-getSelectSlip()", aRC );
           return aRC;
       }
    /**
     * Returns escape sequence to begin removal of slip from the slip station.
     * @return Escape Sequence
     */
    public byte[] getBeginSlipRemoval()
    {
        dc.trace( 16, "+getBeginSlipRemoval()" );
        byte[] aRC = getSimpleSequence( ESEQ_BEGIN_SLIP_REMOVAL );
        dc.traceData( 128, "-getBeginSlipRemoval()", aRC );
           return aRC;
       }
    /**
     * Build and return the escape sequence for a cancel slip insertion command
     * @return byte[] - Escape Sequence
     */
    public byte[] getCancelSlipInsertion()
    {
        dc.trace( 16, "+getCancelSlipInsertion()" );
        byte[] aRC = getSimpleSequence( ESEQ_CANCEL_SLIP_INSERTION );
        dc.traceData( 128, "-getCancelSlipInsertion()", aRC );
        return aRC;
    }
    /**
     * Returns escape sequence to cancel any pending print operations.
     * @return Escape Sequence
     */
    public byte[] getCancelPrinting()
    {
        dc.trace( 16, "+getCancelPrinting()" );
        byte[] aRC = getSimpleSequence( ESEQ_CANCEL_PRINTING );
        dc.traceData( 128, "-getCancelPrinting()", aRC );
        return aRC;
    }
    /**
     * Returns escape sequence to clear error in real-time
     * @return Escape Sequence
     */
    public byte[] getClearErrorRT()
    {
        dc.trace( 16, "+getClearErrorRT()" );
        byte[] aRC = getSimpleSequence(ESEQ_CLEAR_ERROR_RT);
        dc.traceData( 128, "-getClearErrorRT()", aRC );
          return aRC;
    }
    /**
      * Returns escape sequence to copy ROM to RAM
      * @return Escape Sequence
      */
     public byte[] getCopyROMToRAM()
     {
        dc.trace( 16, "+getCopyROMToRAM()" );
        byte[] aRC = getSimpleSequence( ESEQ_COPY_ROM_TO_RAM );
        dc.traceData( 128, "-getCopyROMToRAM()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for setting the default mode
     * @return byte[] - Escape Sequence
     */
    public byte[] getDefaultMode(int nDefaultCharSet)
    {
        // nDefaultCharSet is forwarded unchanged to the subclass's getSelectCharacterSet.
        dc.trace( 16, "+getDefaultMode(%d)", new Object[] { new Integer( nDefaultCharSet )} );
        // Generate escape sequence for default mode
        byte[] aDefaultMode = getSimpleSequence( ESEQ_DEFAULT_MODE );
        byte[] aT = getSelectCharacterSet( nDefaultCharSet );
        int nLen = aDefaultMode.length + aT.length;
        ByteBuffer buf = new ByteBuffer( nLen );
        buf.addData( aDefaultMode );
        buf.addData( aT );
        byte[] aRC = buf.removeData();
        dc.traceData( 128, "-getDefaultMode()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for enabling/disabling dual station
     * echo mode
     * @param bEnable boolean
     * @return byte[] - Escape sequence.
     */
    public byte[] getDualStationEchoMode( boolean bEnable )
    {
        dc.trace( 16, "+getDualStationEchoMode(%s)", new Object[] { new Boolean( bEnable )} );
        byte[] aRC;
        if (bEnable)
            aRC = getSimpleSequence(ESEQ_ENABLE_ECHO_MODE);
        else
            aRC = getSimpleSequence(ESEQ_DISABLE_ECHO_MODE);
        dc.traceData( 128, "-getDualStationEchoMode()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for ending slip insertion into the
     * slip station.
     * @return byte[] - Escape sequence.
     */
    public byte[] getEndSlipInsertion()
    {
        dc.trace( 16, "+getEndSlipInsertion()" );
        byte[] aRC = getSimpleSequence(ESEQ_END_SLIP_INSERTION);
        dc.traceData( 128, "-getEndSlipInsertion()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for the end of slip removal from
     * the slip station.
     * @return byte[] - Escape sequence.
     */
    public byte[] getEndSlipRemoval()
    {
        dc.trace( 16, "+getEndSlipRemoval()" );
        byte[] aRC = getSimpleSequence(ESEQ_END_SLIP_REMOVAL);
        dc.traceData( 128, "-getEndSlipRemoval()", aRC );
        return aRC;
    }
    /**
     * Returns an appropriate escape sequence to erase the flash memory.
     * @param bEraseType byte
     * @return Escape sequence
     */
    public abstract byte[] getEraseFlashMemory(byte bEraseType);
    /**
     * Build and return the escape sequence for flipping the slip.
     * @return byte[] - Escape sequence.
     */
    public byte[] getFlipSlip()
    {
        dc.trace( 16, "+getFlipSlip()" );
        byte[] aRC = getSimpleSequence(ESEQ_FLIP_SLIP);
        dc.traceData( 128, "-getFlipSlip()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for an Heartbeat message
     * @param anResponseLen
     * @return byte[] - Escape sequence.
     */
    public byte[] getHeartbeat(int[] anResponseLen)
    {
        dc.trace( 16, "+getHeartbeat()" );
        // The response length array is handed to the subclass so the caller knows how many reply
        // bytes to expect.
        byte[] aRC = getSimpleSequence(ESEQ_HEARTBEAT, anResponseLen);
        dc.traceData( 128, "-getHeartbeat()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for enabling/disabling the
     * Kanji shift out/in mode
     * @param bEnable boolean
     * @return byte[] - Escape sequence.
     */
    public byte[] getKanjiShiftOutMode( boolean bEnable )
    {
        dc.trace( 16, "+getKanjiShiftOutMode(%d)", new Object[] { new Boolean( bEnable )} );
        byte[] aRC;
        if (bEnable)
            aRC = getSimpleSequence(ESEQ_KANJI_SHIFT_OUT);
        else
            aRC = getSimpleSequence(ESEQ_KANJI_SHIFT_IN);
        dc.traceData( 128, "-getKanjiShiftOutMode()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for cutting (FULL/PARTIAL) a receipt.
     * @param nCutType int - Cut type
     * @return byte[]
     */
    public abstract byte[] getReceiptCutPaper(int nCutType);
    /**
     * Build and return the escape sequence for querying the POS Printer for
     * the printers' capabilities
     * @param anResponseLen int - Array to hold the escape sequence response length
     * @return byte[]
     */
    public byte[] getQueryOptions(int[] anResponseLen)
    {
        // anResponseLen must have at least one element because element 0 is read for the trace
        // after the call.
        dc.trace( 16, "+getQueryOptions(anResponseLen)" );
        byte[] aRC = getSimpleSequence( ESEQ_QUERY_OPTIONS, anResponseLen );
        dc.traceData( 128, "-getQueryOptions(), Response Length = %d",
                new Object[] { new Integer(anResponseLen[0])}, aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence to retract a receipt
     * @return Escape sequence
     */
    public byte[] getRetractReceipt()
    {
        dc.trace( 16, "+getRetractReceipt()" );
        byte[] aRC = getSimpleSequence( ESEQ_RETRACT_RECEIPT );
        dc.traceData( 128, "-getRetractReceipt()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for POS Printer to return
     * CCL data
     * @return Escape sequence
     */
    public byte[] getReturnCCLData(int[] anResponseLen)
    {
        dc.trace( 16, "+getReturnCCLData()" );
        // As with the status queries, anResponseLen[0] is read afterwards, so a null or empty
        // array throws.
        byte[] aRC = getSimpleSequence( ESEQ_CCL_DATA, anResponseLen  );
        dc.traceData( 128, "-getReturnCCLData(), Response Length = %d",
                new Object[] { new Integer(anResponseLen[0])}, aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for select bitmap / bitmap printing
     * command.
     * @param nBitmap int - bitmap number
     * @return byte[] - Escape sequence
     */
    public abstract byte[] getSelectBitmap(int nBitmap);
    /**
     * Build and return the escape sequence for selecting a character set
     * @param nCharSet int - Character set
     * @return Escape sequence
     */
    public abstract byte[] getSelectCharacterSet( int nCharSet);
    /**
     * Build and return the escape sequence to select the RAM character set
     * @return Escape Sequence
     */
    public byte[] getSelectRAMCharacterSet()
    {
        dc.trace( 16, "+getSelectRAMCharacterSet()" );
        byte[] aRC = getSimpleSequence(ESEQ_SELECT_RAM_CHAR_SET);
        dc.traceData( 128, "-getSelectRAMCharacterSet()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence to align printing for input station.
     * @param nStn        int Station
     * @param nAlignment  int Alignment value
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationAlignment(int nStn, int nAlignment);
    /**
     * Build and return the escape sequence to select bar code rotation for input station.
     * @param nStn        int Station
     * @param nRotation   int Rotation value
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationBarCodeRotation(int nStn, int nRotation);
    /**
     * Build and return the escape sequence to initialize bit map for STATION
     * @param nStn        int Station
     * @return byte[] escape sequence
     */
    public byte[] getStationBitmapInit(int nStn)
    {
        dc.trace( 16, "+getStationBitmapInit(%d)", new Object[] { new Integer( nStn )} );
        byte[] aRC = getSimpleStationSequence(nStn, ESEQ_STN_BITMAP_INIT);
        dc.traceData( 128, "-getStationBitmapInit()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence to select character mode in pyhsical input station.
     * @param nStn           int Station
     * @param charModeValues character mode values
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationCharacterMode(int nStn, CharacterMode charModeValues);
    /**
     * Build and return the escape sequence to select default mode in pyhsical input station.
     * @param nStn          int Station
     * @param nRotation     int rotation value
     * @param nExtraDotRows int extra dot rows
     * @param bCompressed   boolean Compressed font
     * @return byte[] escape sequence
     */
    public byte[] getStationDefaultMode( int nStn, int nRotation, int nExtraDotRows, boolean bCompressed )
    {
        dc.trace( 16, "+getStationDefaultMode(%d, %d, %d, %s)",
                new Object[] { new Integer(nStn), new Integer(nRotation), new Integer(nExtraDotRows), new Boolean(bCompressed)} );
        // Generate escape sequence for default mode
        byte[] aDefaultMode  = getSimpleStationSequence(nStn, ESEQ_STN_DEFAULT_MODE);
        // Alignment -1 is what this class passes to request the default alignment. Subclasses must
        // accept it.
        byte[] aAlignment = getStationAlignment(nStn, -1); // default value
        byte[] aRotation = getStationRotation(nStn, nRotation);
        byte[] aExtraDotRows = getStationExtraDotRows(nStn, nExtraDotRows);
        // Only the compressed font flag is set. Every other character mode setting keeps the
        // CharacterMode default.
        CharacterMode charMode = new CharacterMode();
        charMode.setCompressedFont(bCompressed);
        byte[] aFontType = getStationCharacterMode(nStn, charMode);
        // The buffer is sized to the exact total. For example, pieces of 3, 3, 3, 4 and 3 bytes
        // give a 16-byte sequence.
        int nLen = aDefaultMode.length + aAlignment.length + aRotation.length + aExtraDotRows.length + aFontType.length;
        ByteBuffer buf = new ByteBuffer(nLen);
        buf.addData( aDefaultMode);
        buf.addData( aAlignment);
        buf.addData( aRotation);
        buf.addData( aExtraDotRows);
        buf.addData( aFontType);
        byte[] aRC = buf.removeData();
        dc.traceData( 128, "-getStationDefaultMode()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for ejecting or retracting the
     * printer input station.
     * @param nStn int Station
     * @return byte[] escape sequence
     */
    public byte[] getStationEject(int nStn)
    {
        dc.trace( 16, "+getStationEject(%d)", new Object[] { new Integer( nStn )} );
        // nStn is passed to the station sequence builder.
        byte[] aRC = getSimpleStationSequence( nStn, ESEQ_STN_EJECT );
        dc.traceData( 128, "-getStationEject()", aRC );
        return aRC;
    }
    /**
     * Build and return the escape sequence for setting extra dot rows in the physical input station.
     * @param nStn          int Station
     * @param nExtraDotRows int extra dot rows
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationExtraDotRows(int nStn, int nExtraDotRows);
    /**
     * Build and return the escape sequence for feeding a specific number of
     * dot rows for the input station.
     * @param nStn      int Station
     * @param nDotRows  int Dot rows
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationFeedDots(int nStn, int nDotRows);
    /**
     * Build and return the escape sequence for feeding a specific number of
     * lines for input station.
     * @param nStn      int Station
     * @param nLines    int Lines
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationFeedLines(int nStn, int nLines);
    /**
     * Build and return the escape sequence for printing a bar code at the input station
     * @param nStn          int STation
     * @param barCodeData   byte[] bar code data
     * @param nSymbology    int symbologies
     * @param nBarcodeWidth int bar code width
     * @param nBarCodeHeight int bar code height
     * @param nHRIPosition   int bar code HR position
     * @param nHRIFontType   int HRI font type
     * @param nQuietZone_left  int left quiet zone
     * @param nRotation      int.rotation
     * @param nAlignment     int alignment
     * @param nPadding       int bar padding
     * @param bBrightness    boolean brightness
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationPrintBarCode(int nStn, byte[] barCodeData, final int nSymbology, final int nBarcodeWidth,
                                         final int nBarCodeHeight, final int nHRIPosition, final int nHRIFontType,
                                         final int nQuietZone_left, final int nRotation, final int nAlignment,
                                         final int nPadding, final boolean bBrightness);
    /**
     * Build and return the escape sequence to print, but not advance the
     * printer paper for the specificied station.
     * @param nStn int Station
     * @return byte[] Escape sequence
     */
    public byte[] getStationPrintNoFeed( int nStn )
    {
        dc.trace( 16, "+getStationPrintNoFeed(%d)", new Object[] { new Integer( nStn )} );
        byte[] aRC = getSimpleStationSequence( nStn, ESEQ_STN_PRINT_NO_FEED );
        dc.traceData( 128, "-getStationPrintNoFeed()", aRC );
        return aRC;
    }
    /**
     * Build and return an escape sequence to rotate printing at the input station.
     * @param nStn      int Station
     * @param nRotation int Rotation value
     * @return byte[] escape sequence
     */
    public abstract byte[] getStationRotation(int nStn, int nRotation);
    /**
     * Build and return an escape sequence to select a station for printing.
     * @param nStn int Station
     * @return byte[] Escape sequence
     */
    public byte[] getStationSelect(int nStn)
    {
        dc.trace( 16, "+getStationSelect(%d)", new Object[] { new Integer( nStn )} );
        byte[] aRC = getSimpleStationSequence( nStn, ESEQ_STN_SELECT );
        dc.traceData( 128, "-getStationSelect()", aRC );
        return aRC;
    }
    /**
     *  Build and return an escape sequence to set user defined character at the station
     * @param nStn      int Station
     * @param nCharCode char code
     * @param nCharSize int character size
     * @param charImage byte[] character data
     * @return byte[] Escape sequence
     */
    public abstract byte[] getStationSetUserDefinedChar(int nStn, int nCharCode, int nCharSize, byte[] charImage);
    /**
     * Build and return an escape sequence to print and retract the receipt
     * paper for the specificied station.
     * @param nStn int Station
     * @return byte[] Escape sequence
     */
    public byte[] getStationStamp( int nStn )
    {
        dc.trace( 16, "+getStationStamp(%d)", new Object[] { new Integer( nStn )} );
           byte[] aRC = getSimpleStationSequence( nStn, ESEQ_STN_STAMP );
        dc.traceData( 128, "-getStationStamp()", aRC );
        return aRC;
    }
    /**
     * Build and return an escape sequence to query the printer for status.
     * @param anResponseLen int[]
     * @return byte[] Escape sequence
     */
    public byte[] getStatusPoll(int[] anResponseLen)
    {
        dc.trace( 16, "+getStatusPoll()" );
        // anResponseLen must be non-null with at least one element. Element 0 is read for the
        // trace once the subclass has returned.
        byte[] aRC = getSimpleSequence(ESEQ_STATUS_POLL, anResponseLen);
        dc.traceData( 128, "-getStatusPoll(), Response Length = %d",
                            new Object[]{ new Integer( anResponseLen[0] )}, aRC );
        return aRC;
    }

    /**
     * Build and return an escape sequence to query the printer for status.
     * @param anResponseLen int[]
     * @return byte[] Escape sequence
     */
    public byte[] getStatusPollRT(int[] anResponseLen)
    {
       dc.trace( 16, "+getStatusPollRT()" );
       // This is the real-time variant of the status poll. It has the same requirement that
       // anResponseLen hold at least one element.
       byte[] aRC = getSimpleSequence(ESEQ_STATUS_POLL_RT, anResponseLen);
       dc.traceData( 128, "-getStatusPollRT(), Response Length = %d",
                            new Object[]{ new Integer( anResponseLen[0] )}, aRC );
       return aRC;
    }

    /**
     * Build and return an escape sequence to write flash memory.
     * @param bWriteType byte
     * @return Escape sequence
     */
    public abstract byte[] getWriteFlashMemory(byte bWriteType );
    /**
     * Returns an escape sequence for transmitting a bitmap or logo.
     * @param nStn Station
     * @return Escape sequence
     */
    public byte[] getLogoBitmap(int nStn)
    {
        dc.trace( 16, "+getLogoBitmap()" );
        // The station number selects which station's bitmap or logo start sequence the subclass
        // builds.
        byte[] aRC = getSimpleStationSequence(nStn, ESEQ_STN_START_BITMAP_LOGO);
        dc.traceData( 128, "-getLogoBitmap()", aRC );
        return aRC;
    }
    //------------------------------------------------------------------------------
    // Member Methods - protected methods
    //------------------------------------------------------------------------------
    //
    /**
     * Build a simple escape sequence for a specific command.
     * @param nEscSeq  int Escape sequence to use
     * @param anResponseLen for status or sensor request
     * @return Escape sequence
     */
    protected abstract byte[] getSimpleSequence(int nEscSeq, int[] anResponseLen );
    /**
     * Build a simple escape sequence, specifying the command in question.
     * @param nStn     int Station
     * @param nEscSeq  int Escape sequence value
     * @param anResponseLen for sensor/status requests.
     * @return Escape sequence
     */
    protected abstract byte[] getSimpleStationSequence(int nStn, int nEscSeq, int[] anResponseLen);
    /**
     * Build a simple escape sequence for a specific command.
     * @param nEscSeq  int Escape sequence to use
     * @return Escape sequence
     */
    protected byte[] getSimpleSequence(int nEscSeq)
    {
        // This overload is for commands that expect no reply, so null is passed as the response
        // length array. Subclasses must tolerate null there.
        dc.trace( 32, "getSS 1" );
        return getSimpleSequence(nEscSeq, null);
    }
    /**
     * Build a simple escape sequence, specifying the command in question.
     * @param nStn     int Station
     * @param nEscSeq  int Escape sequence value
     * @return Escape sequence
     */
    protected byte[] getSimpleStationSequence(int nStn, int nEscSeq)
    {
        // This overload is for station commands that expect no reply. It passes null as the
        // response length array, so subclasses must accept null.
        dc.trace( 32, "getSS 2" );
        return getSimpleStationSequence(nStn, nEscSeq, null);
    }
    /**
     * The base class builds no imager sequences and returns null. Callers must handle null unless
     * a subclass overrides this.
     */
    public byte[] getScanImage( int nImgTransmit, int nDocEntryPoint, int nImgTransmitSide ) {
        return null;
    }
    public byte[] getTransmitImage( int nImgTransmitSide, int nReplaceAppTags, int nImgFormat ) {
        return null;
    }
    public byte[] getScanImageCancelEject( int nImgCancelEject ) {
        return null;
    }
    /**
     * The base version returns null, while getImagerRTStatus below does build a sequence through
     * getSimpleSequence.
     */
    public byte[] getImagerStatus(int[] responseLen) {
           return null;
    }

    /**
     * Returns escape sequence for imager in real-time  mode
     * @return Escape Sequence
     */
    public byte[] getImagerRTStatus(int[] anResponseLen)
    {
        dc.trace( 16, "+getImagerRTStatus()" );
        // anResponseLen[0] is read after the call, so the array must have at least one element.
        byte[] aRC = getSimpleSequence(ESEQ_IMAGER_RT_STATUS, anResponseLen);
        dc.traceData( 128, "-getImagerRTStatus(), Response Length = %d",
                            new Object[]{ new Integer( anResponseLen[0] )}, aRC );
        return aRC;
    }

}
