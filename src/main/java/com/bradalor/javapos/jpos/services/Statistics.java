/*
 * Supplies a fixed UnifiedPOS statistics XML document for a POS printer, chosen by an OEM
 * identifier. The three templates are identical apart from the ManufacturerName element. Both
 * getBoilerplate overloads return one of them as a string, unchanged.
 */
package com.bradalor.javapos.jpos.services;

public class Statistics
{
  /**
   * IDs 0, 1 and 2 select boiler, boilerHP and boilerWN in getBoilerplate(int).
   */
  static final int TPG_OEMID = 0;
  static final int HP_OEMID = 1;
  static final int WN_OEMID = 2;
  
  /**
   * Declares UnifiedPOS version 1.14 with an empty Event element, and each equipment field is
   * either fixed text or empty; callers receive the same String object each time.
   */
  private static String boiler =
    "<?xml version='1.0'?>\n"+
    "<UPOSStat version=\"1.14.0\"\n"+
    "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"+
    "    xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\"\n"+
    "    xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/UPOSStat.xsd\">\n"+
    "  <Event>\n"+
    "  </Event>\n"+
    "  <Equipment>\n"+
    "    <UnifiedPOSVersion>1.14</UnifiedPOSVersion>\n"+
    "    <DeviceCategory UPOS=\"POSPrinter\"/>\n"+
    "    <ManufacturerName>Acme Devices</ManufacturerName>\n"+
    "    <ModelName>Model Name</ModelName>\n"+
    "    <SerialNumber>Serial Number</SerialNumber>\n"+
    "    <ManufactureDate></ManufactureDate>\n"+
    "    <MechanicalRevision></MechanicalRevision>\n"+
    "    <FirmwareRevision>Firmware Revision</FirmwareRevision>\n"+
    "    <Interface>Comm Type</Interface>\n"+
    "    <InstallationDate></InstallationDate>\n"+
    "  </Equipment>\n"+
    "</UPOSStat>";
  
  /**
   * Differs from boiler only in the ManufacturerName value.
   */
  private static String boilerHP =
    "<?xml version='1.0'?>\n"+
    "<UPOSStat version=\"1.14.0\"\n"+
    "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"+
    "    xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\"\n"+
    "    xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/UPOSStat.xsd\">\n"+
    "  <Event>\n"+
    "  </Event>\n"+
    "  <Equipment>\n"+
    "    <UnifiedPOSVersion>1.14</UnifiedPOSVersion>\n"+
    "    <DeviceCategory UPOS=\"POSPrinter\"/>\n"+
    "    <ManufacturerName>Globex</ManufacturerName>\n"+
    "    <ModelName>Model Name</ModelName>\n"+
    "    <SerialNumber>Serial Number</SerialNumber>\n"+
    "    <ManufactureDate></ManufactureDate>\n"+
    "    <MechanicalRevision></MechanicalRevision>\n"+
    "    <FirmwareRevision>Firmware Revision</FirmwareRevision>\n"+
    "    <Interface>Comm Type</Interface>\n"+
    "    <InstallationDate></InstallationDate>\n"+
    "  </Equipment>\n"+
    "</UPOSStat>";
  
  /**
   * Differs from boiler only in the ManufacturerName value.
   */
  private static String boilerWN =
    "<?xml version='1.0'?>\n"+
    "<UPOSStat version=\"1.14.0\"\n"+
    "    xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n"+
    "    xmlns=\"http://www.nrf-arts.org/IXRetail/namespace/\"\n"+
    "    xsi:schemaLocation=\"http://www.nrf-arts.org/IXRetail/namespace/UPOSStat.xsd\">\n"+
    "  <Event>\n"+
    "  </Event>\n"+
    "  <Equipment>\n"+
    "    <UnifiedPOSVersion>1.14</UnifiedPOSVersion>\n"+
    "    <DeviceCategory UPOS=\"POSPrinter\"/>\n"+
    "    <ManufacturerName>Initech</ManufacturerName>\n"+
    "    <ModelName>Model Name</ModelName>\n"+
    "    <SerialNumber>Serial Number</SerialNumber>\n"+
    "    <ManufactureDate></ManufactureDate>\n"+
    "    <MechanicalRevision></MechanicalRevision>\n"+
    "    <FirmwareRevision>Firmware Revision</FirmwareRevision>\n"+
    "    <Interface>Comm Type</Interface>\n"+
    "    <InstallationDate></InstallationDate>\n"+
    "  </Equipment>\n"+
    "</UPOSStat>";
  
  /**
   * Returns the same template as getBoilerplate(TPG_OEMID).
   */
  public static String getBoilerplate()
  {
    return boiler; 
  }
  
  /**
   * Unknown IDs fall back to the default template: getBoilerplate(1) returns boilerHP, while
   * getBoilerplate(7) or a negative ID returns boiler, just as ID 0 does.
   */
  public static String getBoilerplate(int oemID)
  {
    switch(oemID)
    {
    case TPG_OEMID:
      return boiler;
    case HP_OEMID:
      return boilerHP;
    case WN_OEMID:
      return boilerWN;
    default:
      return boiler;
    }   
  }
}
