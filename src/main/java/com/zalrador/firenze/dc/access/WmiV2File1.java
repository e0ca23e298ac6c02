/*
 * Applies the same singleton wrapper pattern to a second native library, FzeWmi1.dll, loaded
 * during class initialization from the lib folder under the Firenze home. Unlike WmiV2File0,
 * getInstance also calls loadLibrary with the folder and file it is given, so every call repeats a
 * load on top of the default one. getWmiV2Data resets the status fields and forwards its arguments
 * to the native getWmiV2Data1. main reads the returned array as FZE_METADATA_ROW_COUNT metadata
 * entries followed by data rows. main runs an event log query, times it, and prints rows and
 * metadata.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.utils.FirenzeUtils;

public class WmiV2File1 extends AbstractWmiV2File
{
  /**
   * Status and message of the latest query on the shared instance, reset to -1 and null before
   * each call through getWmiV2Data.
   */
  private long ret1;
  private String message1;

  public long getRetStatus()
  {
    return ret1;
  }

  public String getRetMessage()
  {
    return message1;
  }

  /**
   * Private, leaving INSTANCE as the only object.
   */
  private WmiV2File1()
  {
  }

  private static final WmiV2File1 INSTANCE = new WmiV2File1();

  private static final String FIRENZE_HOME = FirenzeUtils.getFirenzeHome()
                                             .getAbsolutePath();
  private static final String DLL_FOLDER = FIRENZE_HOME + "\\lib";
  private static final String DLL_FILENAME = "FzeWmi1.dll";

  static {
    // Placed after DLL_FOLDER so the computed path is already set, since static initializers run
    // top to bottom.
    INSTANCE.loadLibrary(DLL_FOLDER, DLL_FILENAME);
  }

  public static WmiV2File1 getInstance(String libFolderPath,
                                       String libFileName)
  {
    // Runs on each call, after the static block has already loaded FzeWmi1.dll from the lib
    // folder. What a second load does depends on the inherited loadLibrary.
    INSTANCE.loadLibrary(libFolderPath, libFileName);

    return INSTANCE;
  }

  private native String getVersion1();

  public String getVersion()
  {
    return getVersion1();
  }

  private native String[] getWmiV2Data1(String fullNamespaceWithComputer,
                                        String query,
                                        String delimiter,
                                        long controlFlag,
                                        long specialCasesFlag,
                                        int numColumns,
                                        String[] columnNames,
                                        long log_level,
                                        long timeout_ms,
                                        int numSpecialParams,
                                        String[] specialParams);

  public String[] getWmiV2Data(String fullNamespaceWithComputer,
                               String query,
                               String delimiter,
                               long controlFlag,
                               long specialCasesFlag,
                               int numColumns,
                               String[] columnNames,
                               long log_level,
                               long timeout_ms,
                               int numSpecialParams,
                               String[] specialParams)
  {
    // Clearing first means the status read afterwards belongs to this query, with -1 and null left
    // if nothing updates them.
    ret1 = -1;
    message1 = null;

    // Pass-through; each count argument pairs with its array, as main shows by passing the arrays'
    // lengths.
    return getWmiV2Data1(fullNamespaceWithComputer,
                         query,
                         delimiter,
                         controlFlag,
                         specialCasesFlag,
                         numColumns,
                         columnNames,
                         log_level,
                         timeout_ms,
                         numSpecialParams,
                         specialParams);
  }

  // Debug code
  public static void main(String[] args)
  {
    // 3,000,000 ms, which is 50 minutes.
    long timeout_ms = 3000000;
    WmiV2File1 myInstance;

    // The DEBUG property only picks between the Release and Debug build folders handed to
    // getInstance.
    if (System.getProperty("DEBUG") == null) {
      System.out.println("Release");
      myInstance = getInstance(
          "C:/java/Firenze/Collectors/src/com/zalrador/firenze/native/FzeWmi1/Release",
          DLL_FILENAME);
    }
    else {
      System.out.println("Debug");
      myInstance = getInstance(
          "C:/java/Firenze/Collectors/src/com/zalrador/firenze/native/FzeWmi1/Debug",
          DLL_FILENAME);
    }

    // Cleared by hand because main calls getWmiV2Data1 directly rather than through the resetting
    // wrapper.
    myInstance.ret1 = -1;
    myInstance.message1 = null;

    String fullNamespaceWithComputer = "//host-main.example/root/cimv2";
    String query = "Select * from Win32_ComputerSystem";
    String delimiter = ";";
    long controlFlag = 0;
    long specialCasesFlag = 0;
    String[] columnNames = new String[] {"TotalPhysicalMemory"};
    String[] specialParams = new String[] {};
    long logLevel = 100005;

    // NTEventLog
    fullNamespaceWithComputer = "//host-test1.example/root/cimv2";
    query = "Select TimeWritten,LogFile,EventType,EventCode,SourceName,ComputerName,Category,CategoryString,Message from Win32_NTLogEvent";
    delimiter = ";";
    // 0x08 is the bit of WmiV2Defs.FZE_ROW_ZERO_ROWS_ACCEPTABLE, and the 3 below equals
    // FZE_COLLECTION_NTEVENTLOG.
    controlFlag = controlFlag | 0x08;
    specialCasesFlag = 3;
    // Nine names, so numColumns goes in as 9 via columnNames.length.
    columnNames =
        new String[] {
        "LogFile",
        "TimeWritten",
        "EventType",
        "EventCode",
        "SourceName",
        "ComputerName",
        "Category",
        "CategoryString",
        "Message"};

    // A single extra parameter holding a where clause; specialParams.length sends 1 as its count.
    specialParams = new String[] {" where (TimeWritten > '20060731132127.000000-240') AND (EventType = 5)  "};
    logLevel = 100005;

    for (int i = 0; i < args.length; i++) {

    }

    System.out.println("JniInput, getRawData(), Native1.getLibraryFullPath()="
                       + myInstance.getLibraryFullPath());
    String[] myResult = null;
    long duration = 0;
    // Wall-clock milliseconds around only the native call, so duration excludes library loading
    // and printing.
    long start = System.currentTimeMillis();
    myResult = myInstance.getWmiV2Data1(fullNamespaceWithComputer,
                                        query,
                                        delimiter,
                                        controlFlag,
                                        specialCasesFlag,
                                        columnNames.length,
                                        columnNames,
                                        logLevel,
                                        timeout_ms,
                                        specialParams.length,
                                        specialParams);
    duration = System.currentTimeMillis() - start;

    if (myResult == null) {
      System.out.println("myResult=null");
    }
    else if (myResult.length < WmiV2Defs.FZE_METADATA_ROW_COUNT) {
      System.out.println("expected at least "
                         + WmiV2Defs.FZE_METADATA_ROW_COUNT + " rows");
    }
    else {

      // Data rows start at index FZE_METADATA_ROW_COUNT. For example, 10 entries give 7 data rows
      // at indexes 3-9, and rowcount below is 10 - 3 = 7.
      for (int i = WmiV2Defs.FZE_METADATA_ROW_COUNT; i < myResult.length; i++) {
        System.out.println(myResult[i]);
      }
      int rowcount = myResult.length - WmiV2Defs.FZE_METADATA_ROW_COUNT;
      System.out.println("row count=" + rowcount);
      // The three metadata entries are printed separately, after the data rows.
      System.out.println("row 0=" + myResult[0]);
      System.out.println("row 1=" + myResult[1]);
      System.out.println("row 2=" + myResult[2]);
      System.out.println("duration=" + duration);
    }

    System.out.println("done");

  }
}
