/*
 * Version holder for the MICR service that only forwards zero to three version numbers to the
 * matching BuildVersions constructor.
 */
package com.bradalor.javapos.jpos.services.micr;

import com.bradalor.javapos.jpos.services.BuildVersions;

public class MICRVersion extends BuildVersions
{
   MICRVersion( ){ }
   MICRVersion(int nBuildVersion)
   {
      super(nBuildVersion);
   }
   MICRVersion(int nMinorVersion, int nBuildVersion)
   {
      super(nMinorVersion, nBuildVersion);
   }
   MICRVersion(int nMajorVersion, int nMinorVersion,
               int nBuildVersion)
   {
      super(nMajorVersion, nMinorVersion, nBuildVersion);
   }

}
