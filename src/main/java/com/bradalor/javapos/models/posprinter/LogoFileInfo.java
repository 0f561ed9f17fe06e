/*
 * Records a logo file's name with its size and last-modified time, read once when the object is
 * built, plus a CRC that callers set separately. isSameFile compares name, size and time to tell
 * whether the file changed between two snapshots, and the CRC takes no part in it.
 */
package com.bradalor.javapos.models.posprinter;

import java.io.File;

public class LogoFileInfo
{
    //    ~ Instance fields ------------------------------------------------------------------------------------------

    private String sFileName  = "";
    private long   nFileSize  = 0;
    private long   nFileDate  = 0;
    private short  nFileCRC   = 0;

    //    ~ Constructors ---------------------------------------------------------------------------------------------

    public LogoFileInfo( String sFileName )
    {
        this.sFileName = sFileName;
        File file = new File( sFileName );
        // For a missing file, size and date stay 0, so two snapshots of the same absent name
        // compare as the same file.
        if ( file.exists())
        {
            nFileSize = file.length();
            nFileDate = file.lastModified();
        }
    }

    //    ~ Methods --------------------------------------------------------------------------------------------------

    public boolean isSameFile( LogoFileInfo lfi )
    {
        // Names must match exactly as strings, and a null lfi throws NullPointerException.
        return (this.sFileName.equals(lfi.getFileName())) &&
               (this.nFileSize == lfi.getFileSize()) &&
               (this.nFileDate == lfi.getFileDate());
    }

    public String getFileName()
    {
        return this.sFileName;
    }

    public long   getFileSize()
    {
        return this.nFileSize;
    }

    public long getFileDate()
    {
        return this.nFileDate;
    }

    public short getFileCRC()
    {
        return nFileCRC;
    }

    public void setFileCRC(short nFileCRC)
    {
        this.nFileCRC = nFileCRC;
    }
}
