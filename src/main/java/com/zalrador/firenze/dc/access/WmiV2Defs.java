/*
 * Holds package-private constants for this package. There are power-of-two flags that combine with
 * OR, numeric collection type IDs, virtual printer names paired with their lengths, Exchange role
 * bits, and the count of metadata entries that lead a result array. Values are unique only within
 * a group, so FZE_WMI_HIPERF_COLLECTION and FZE_COLLECTION_PROCESS both equal 1.
 */
package com.zalrador.firenze.dc.access;

public class WmiV2Defs
{
  static final String FZE_WMIV2_VERSION = "0.0.7";

  /**
   * Each flag from here to 512 is a distinct power of two, so several can share one long and be
   * tested with AND. For example, 8 | 16 = 24 carries both FZE_ROW_ZERO_ROWS_ACCEPTABLE and
   * FZE_WMI_COOK_STATS.
   */
  static final int FZE_WMI_HIPERF_COLLECTION = 1;  // WMI HiPerf Collection
  static final int FZE_ROW_SCALAR = 2;
  static final int FZE_ROW_ZERO_ROWS_ACCEPTABLE = 8;
  static final int FZE_WMI_COOK_STATS = 16;
  static final int FZE_COLLECTION_SQLSERVER_VIA_WMI_PROVIDER = 32;
  static final int FZE_COLLECTION_SAMPLETIMECOLUMN_YES = 64;
  static final int FZE_OS_IS_2003_OR_LATER = 128;
  static final int FZE_DUMP_RAW_DATA = 256;

  /**
   * 512 is the next bit after FZE_DUMP_RAW_DATA's 256, so it does not overlap any flag above.
   */
  static final int FZE_COLLECTION_SQL2005_VIA_WMI_PROVIDER = 512;

  // Default Instances
  static final int FZE_COLLECTION_PROCESS = 1;
  /**
   * 5 * 60 = 300 seconds.
   */
  static final int FZE_COLLECTION_PROCESS_MIN_ELAPSED_TIME_SECS = 5 * 60;
  static final int FZE_COLLECTION_PRINTER = 2;

  // Virtual printer names and their lengths
  static final String FZE_CONST_MICROSOFT_OFFICE_DOCUMENT_IMAGE_WRITER =
      "MICROSOFT OFFICE DOCUMENT IMAGE WRITER";
  /**
   * Must equal the length of the name above: 38 characters, spaces included. Editing the name
   * without this count puts the two out of step.
   */
  static final int FZE_CONST_MICROSOFT_OFFICE_DOCUMENT_IMAGE_WRITER_LENGTH =
      38;
  static final String FZE_CONST_MICROSOFT_OFFICE_LIVE_MEETING_DOCUMENT_WRITER =
       "MICROSOFT OFFICE LIVE MEETING DOCUMENT WRITER";
  /**
   * 45 characters, matching the Live Meeting writer name above.
   */
  static final int FZE_CONST_MICROSOFT_OFFICE_LIVE_MEETING_DOCUMENT_WRITER_LENGTH =
        45;
  
  static final String FZE_CONST_ADOBE_PDF =
      "ADOBE PDF";
  /**
   * 9 characters for "ADOBE PDF", including the space.
   */
  static final int FZE_CONST_ADOBE_PDF_LENGTH =
      9;

  /**
   * Collection IDs continue here after 1 and 2, which process and printer use.
   */
  static final int FZE_COLLECTION_NTEVENTLOG = 3;
  static final int FZE_COLLECTION_PRINTQUEUE = 4;
  static final int FZE_COLLECTION_DISK = 5; // Physical or Logical
  static final int FZE_COLLECTION_DISK_DUMP_DATA = 6;

  /**
   * SQL Server IDs run 11-20, and the SQL 2005 ones use 21-29, leaving 22, 24 and 25 unused.
   */
  static final int FZE_COLLECTION_SQLSERVER_BUFFERMANAGER = 11;
  static final int FZE_COLLECTION_SQLSERVER_CACHEMANAGER = 12;
  static final int FZE_COLLECTION_SQLSERVER_DATABASES = 13;
  static final int FZE_COLLECTION_SQLSERVER_ERRORLOG = 14;
  static final int FZE_COLLECTION_SQLSERVER_LATCHES = 15;
  static final int FZE_COLLECTION_SQLSERVER_LOCKS = 16;
  static final int FZE_COLLECTION_SQLSERVER_MEMORYMANAGER = 17;
  static final int FZE_COLLECTION_SQLSERVER_SERVICE = 18;
  static final int FZE_COLLECTION_SQLSERVER_SQLPROCESS = 19;
  static final int FZE_COLLECTION_SQLSERVER_TRANSACTIONLOG = 20;
  static final int FZE_COLLECTION_SQL2005_BUFFERMANAGER = 21;
  static final int FZE_COLLECTION_SQL2005_DATABASES = 23;
  static final int FZE_COLLECTION_SQL2005_LOCKS = 26;
  static final int FZE_COLLECTION_SQL2005_MEMORYMANAGER = 27;
  static final int FZE_COLLECTION_SQL2005_SERVICE = 28;
  static final int FZE_COLLECTION_SQL2005_TRANSACTIONLOG = 29;

  static final int FZE_COLLECTION_EXCHANGE_SERVICE = 31;
  /**
   * A single comma-separated string of service names with no spaces, not an array.
   */
  static final String FZE_COLLECTION_EXCHANGE_SERVICE_FILTER =
      "MSExchangeIS,MSExchangeSRS,MSExchangeMGMT,MSExchangeMTA,MSExchangeSA,RESvc,POP3Svc,IMAP4Svc,SMTPSvc,W3Svc";
  static final int FZE_COLLECTION_EXCHANGE_FOLDER = 32;
  static final int FZE_COLLECTION_EXCHANGE_MAILBOX = 33;

  static final int FZE_COLLECTION_TRANSACTION_PROCESS = 41;
  static final int FZE_COLLECTION_TRANSACTION_SERVICE = 42;
  static final int FZE_COLLECTION_TRANSACTION_WMI_CONNECT = 43;

  /**
   * Sits in the same numeric sequence as the collection IDs, next after 43.
   */
  static final int FZE_JUST_ROW_COUNT = 44;

  static final int FZE_COLLECTION_INSIGHTMANAGER_SERVICE = 51;

  static final int FZE_COLLECTION_EXCHANGE2007_SERVICE = 61;
  static final int FZE_COLLECTION_EXCHANGE2010_SERVICE = 62;

  static final int FZE_COLLECTION_CITRIX_USER_RESOURCES = 71;
  static final int FZE_COLLECTION_CITRIX_APPLICATION_RESOURCES = 72;

  // This is a bit value set that gives the name of the role
  static final int FZE_CONST_EXCHANGE2007_ROLE_CLIENT_ACCESS = 1;
  /**
   * Role values are powers of two, so a server holding the mailbox and hub transport roles is 2 |
   * 4 = 6.
   */
  static final int FZE_CONST_EXCHANGE2007_ROLE_MAILBOX = 2;
  static final int FZE_CONST_EXCHANGE2007_ROLE_HUB_TRANSPORT = 4;
  static final int FZE_CONST_EXCHANGE2007_ROLE_EDGE_TRANSPORT = 8;
  static final int FZE_CONST_EXCHANGE2007_ROLE_UNIFIED_MESSAGING = 16;

  /**
   * WmiV2File1.main treats the first three entries of a result array as metadata and the rest as
   * data rows.
   */
  static final int FZE_METADATA_ROW_COUNT = 3;
}
