package com.bradalor.javapos.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;

/** Uniquely identifies a build and maintains the time of build.
*/

public class BuildVersionInfo
{
  /**
   * The field order here is the binary layout used by read and write: four single bytes, then an
   * 8-byte long, for 12 bytes in all.
   */
  private byte nMajorRelease;
  private byte nMinorRelease;
  private byte nPointRelease;
  private byte nBuildNumber;
  private long buildTimestamp;

  /** Default constructor
  */
  public BuildVersionInfo(){
  }

  /** Constructor - instantiation of build version information
  *   with supplied contents.  
  *   @param nMajorRelease Major release
  *   @param nMinorRelease Minor release
  *   @param nPointRelease Point release 
  *   @param nBuildNumber Build number
  *   @param buildTimestamp Timestamp of last build, in milliseconds since the epoch.
  */
  public BuildVersionInfo(byte nMajorRelease, 
                          byte nMinorRelease,
                          byte nPointRelease,
                          byte nBuildNumber,
                          long buildTimestamp )
  {
    this.nMajorRelease = nMajorRelease;
    this.nMinorRelease = nMinorRelease;
    this.nPointRelease = nPointRelease;
    this.nBuildNumber = nBuildNumber;
    this.buildTimestamp = buildTimestamp;
  }

  /** Reads build information from a binary resource file.  Read errors
  *   are ignored.
  */
  public void readFromFile(String sFileName){
    String sResourceName = sFileName;

    // The resource is looked up through the system class loader, not the caller's class loader. If
    // it is not found, the fields keep their current values.
    InputStream is = ClassLoader.getSystemResourceAsStream(sResourceName);
    if( is != null ){
      DataInputStream dis = new DataInputStream( is );
      try{
        read( dis );
        // The stream is closed only after a successful read. If an IOException occurs, the fields
        // before the failing one keep their new values.
        dis.close();
      }catch( IOException ioe ){
      } 
    }
  }

  /** Reads build information from open stream.  Will stay open upon return.
  */
  public void read(DataInputStream dis) throws IOException{
    // The read order must match write exactly, or the fields will be shifted.
    nMajorRelease = dis.readByte();
    nMinorRelease = dis.readByte();
    nPointRelease = dis.readByte();
    nBuildNumber = dis.readByte();
    buildTimestamp = dis.readLong();
  }

  /** Build version information is written to an open stream. Will stay open upon return.
  *   @param dos Open output stream. Position of stream must be appropriate upon entry
  *              and upon exit.
  */
  public void write(DataOutputStream dos) throws IOException{
    dos.writeByte( nMajorRelease );
    dos.writeByte( nMinorRelease );
    dos.writeByte( nPointRelease );
    dos.writeByte( nBuildNumber );
    dos.writeLong( buildTimestamp );
  }

  /** Overrides the toString method built into java.lang.Object
  * @return Stringified version number and build time stamp.
  */
  public String toString(){
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    // Bytes print as signed values, so a component above 127 shows as a negative number. The date
    // uses the default locale and time zone.
    return ""+nMajorRelease+"."+nMinorRelease+"."+nPointRelease+"."+nBuildNumber+" on "+dateFormat.format(new Date(buildTimestamp));
  }

}
