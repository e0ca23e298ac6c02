/*
 * Wraps the native library FzeWmi0.dll in a singleton whose static block loads it from the lib
 * folder under the Firenze home during class initialization. getWmiV2Data clears the status
 * fields, then passes its arguments unchanged to the native getWmiV2Data0, which returns a String
 * array. getRetStatus and getRetMessage read the status fields, so they are checked after each
 * query. main is a standalone harness that runs one query and prints the entries and status.
 */
package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.utils.FirenzeUtils;

public class WmiV2File0 extends AbstractWmiV2File
{
  /**
   * Status and message of the latest query. They have no Java setter besides the resets, and they
   * live on the one shared instance.
   */
  private long ret0;
  private String message0;

  public long getRetStatus()
  {
    return ret0;
  }

  public String getRetMessage()
  {
    return message0;
  }

  /**
   * Private, so INSTANCE is the only object.
   */
  private WmiV2File0()
  {
  }

  private static final WmiV2File0 INSTANCE = new WmiV2File0();

  private static final String FIRENZE_HOME = FirenzeUtils.getFirenzeHome()
                                             .getAbsolutePath();
  /**
   * Joined with a backslash, giving a Windows-style path of the form <home>\lib.
   */
  private static final String DLL_FOLDER = FIRENZE_HOME + "\\lib";
  private static final String DLL_FILENAME = "FzeWmi0.dll";

  static {
    // Runs after FIRENZE_HOME and DLL_FOLDER are set, because static initializers run in textual
    // order. Placed above them, DLL_FOLDER would still be null here.
    INSTANCE.loadLibrary(DLL_FOLDER, DLL_FILENAME);
  }

  /**
   * Returns the shared instance. Class initialization, and with it the library load, has already
   * happened by the time this static method runs.
   */
  public static WmiV2File0 getInstance(String libFolderPath,
                                       String libFileName)
  {

    return INSTANCE;
  }

  private native String getVersion0();

  public String getVersion()
  {
    return getVersion0();
  }

  private native String[] getWmiV2Data0(String fullNamespaceWithComputer,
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
    // Reset before the native call so getRetStatus and getRetMessage never show values from an
    // earlier query. -1 and null are what they read if nothing sets them during this call.
    ret0 = -1;
    message0 = null;

    // numColumns and numSpecialParams travel beside their arrays. main passes columnNames.length
    // and specialParams.length so each count equals its array's size.
    return getWmiV2Data0(fullNamespaceWithComputer,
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
    // 3,000,000 ms is 3000 seconds, or 50 minutes.
    long timeout_ms = 3000000;

    WmiV2File0 myInstance;

    // The DEBUG system property, set with e.g. -DDEBUG=1, only chooses which build folder path is
    // handed to getInstance.
    if (System.getProperty("DEBUG") == null) {
      System.out.println("Release");
      myInstance = getInstance(
          "C:/java/Firenze/Collectors/src/com/zalrador/firenze/native/FzeWmi0/Release",
          DLL_FILENAME);
    }
    else {
      System.out.println("Debug");
      myInstance = getInstance(
          "C:/java/Firenze/Collectors/src/com/zalrador/firenze/native/FzeWmi0/Debug",
          DLL_FILENAME);
    }

    // main calls getWmiV2Data0 directly and so bypasses the wrapper's reset; it clears the status
    // fields itself.
    myInstance.ret0 = -1;
    myInstance.message0 = null;

    String fullNamespaceWithComputer = "//host-main.example/root/cimv2";
    String query = "Select * from Win32_ComputerSystem";
    String delimiter = ";";
    long controlFlag = 0;
    long specialCasesFlag = 0;
    String[] columnNames = new String[] {"TotalPhysicalMemory"};
    String[] specialParams = new String[] {};
    long logLevel = 100005;

    fullNamespaceWithComputer = "//host-test1.example/root/microsoftsqlserver";
    query = "Select * from MSSQL_ErrorLogEntry where SQLServerName = '(LOCAL)' or SQLServerName = '";
    delimiter = ";";
    // 0x08 is the same bit as WmiV2Defs.FZE_ROW_ZERO_ROWS_ACCEPTABLE, and the 14 below equals
    // FZE_COLLECTION_SQLSERVER_ERRORLOG.
    controlFlag = controlFlag | 0x08;
    specialCasesFlag = 14;
    columnNames =
        new String[] {
        "Text",
        "SQLServerName",
        "ArchiveID",
        "EntryID",
        "Text"};

    // Three extra strings passed through to the native side; their count goes in as
    // specialParams.length = 3.
    specialParams = new String[] {"ASDF1234", "2006-01-26 11:59:59",
        "host-test1.example"};
    logLevel = 100005;

    for (int i = 0; i < args.length; i++) {

    }

    System.out.println("JniInput, getRawData(), Native1.getLibraryFullPath()="
                       + myInstance.getLibraryFullPath());
    String[] myResult = null;

    myResult = myInstance.getWmiV2Data0(fullNamespaceWithComputer,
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

    // A null result is reported rather than iterated. Otherwise every entry is printed, with no
    // separation of leading entries from the rest.
    if (myResult == null) {
      System.out.println("myResult=null");
    }
    else {
      for (int i = 0; i < myResult.length; i++) {
        System.out.println(myResult[i]);
      }
    }
    // Read after the call, so these show what the query left in the fields.
    System.out.println("ret=" + myInstance.ret0);
    System.out.println( (myInstance.message0 == null) ? "message=null" :
                       "message=" + myInstance.message0);
    System.out.println("done");
  }
}
