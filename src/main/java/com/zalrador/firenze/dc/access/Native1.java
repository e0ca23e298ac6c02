package com.zalrador.firenze.dc.access;

public class Native1 {
    /**
     * Default Firenze home.
     */
    private static String firenze_home = "C:\\java\\Firenze\\dist";
    /**
     * The portion of the path to the DLL within Firenze home.
     */
    private final static String RELATIVE_LIBRARY_PATH = "lib\\Debug";

    private final static String PATH_SEPARATOR_WINDOWS = "\\";

    /**
     * Name of the DLL.
     */
    private final static String DLL_FILE_NAME = "FzeTrackingLog.dll";

    /**
     * The full path to the DLL.
     */
    private static String libraryFullPath = null;

    /**
     * timestamp from DLL.
     */
    private long timestamp;
    /**
     * status code return from DLL.
     */
    private long ret;
    /**
     * message returned from DLL.
     */
    private String message;
    /**
     * lines of output returned from DLL.
     */
    private String[] messageLines;
    /**
     * misc.
     */
    private String context;

    private void loadLibrary(final String libraryFolderPath, final String libraryFileName) {
        // The path is static and set only once, so later calls with a different folder or file
        // name neither load a second library nor change the reported path.
        if (libraryFullPath == null) {
            libraryFullPath = libraryFolderPath + PATH_SEPARATOR_WINDOWS + libraryFileName;
            // System.load needs an absolute path; it throws UnsatisfiedLinkError if the file
            // cannot be loaded, and that error reaches JniInput.
            System.load(libraryFullPath);
        }
    }

    /**
     * Built eagerly with the no-argument constructor, so nothing is loaded until getMe is called.
     */
    private static Native1 singletonNative1 = new Native1();

    private Native1() {
    }

    /**
     * constructor that loads the shared library from the given folder.
     *
     * @param libFolderPath folder containing the shared library
     * @param libFileName file name of the shared library
     */
    private Native1(final String libFolderPath, final String libFileName) {
        loadLibrary(libFolderPath, libFileName);
    }

    /**
     * Returns the singleton instance, loading the library on first use.
     *
     * @param libFolderPath folder containing the shared library
     * @param libFileName file name of the shared library
     */
    public static Native1 getMe(final String libFolderPath, final String libFileName) {
        // Every call passes through loadLibrary, but only the first call per JVM does any loading.
        singletonNative1.loadLibrary(libFolderPath, libFileName);
        return singletonNative1;
    }

    public String getLibraryFullPath() {
        return libraryFullPath;
    }

    /**
     * ret and message are fields for the native side to fill in; callers must read them while
     * still holding the lock on this instance.
     */
    public long getRetStatus() {
        return ret;
    }

    public String getRetMessage() {
        return message;
    }

    /**
     * implementer of this method is provided by the shared library.
     *
     * @return the version of the JNI interface (not the file in which the shared library is contained).
     */
    private native String getVersion();

    /**
     *
     * @return see getVersion()
     */
    public String accGetVersion() {

        return getVersion();
    }

    private native String[] getTrackingLogData4(String computer, String date, String table, String path, long logLevel, String site,
            String org, long version, long context_etc);

    public String[] accGetTrackingLogData(final String computer, final String date, final String table, final String path, final long logLevel,
            final String site, final String org, final long version, final long context_etc) {
        // initialize before calling so no prior values are returned
        ret = -1;
        // Status -1 means failure to JniInput, so a native call that never sets the status still
        // reports failure instead of an older success.
        message = null;
        return getTrackingLogData4(computer, date, table, path, logLevel, site, org, version, context_etc);
    }

    /**
     * quick test to check the completeness of the dll and its JNI.
     *
     * @param args
     */
    public static void main(final String[] args) {
        // main bypasses the singleton, but loadLibrary still sets the shared static path.
        Native1 myInstance = new Native1("C:/work/MAIN/Firenze/Collectors/src/com/zalrador/firenze/native/FzeTrackingLog/Release",
                "FzeTrackingLog.dll");
        myInstance.timestamp = -1;
        myInstance.ret = -1;
        myInstance.message = null;
        myInstance.messageLines = null;
        myInstance.context = null;
        long context_etc = 1;
        String[] trackingLogData = null;
        String computer = "test-dc1";
        String date = "yesterday";
        String table = "daily";
        // The log level is passed to the DLL as a raw number; a fourth argument overrides it and
        // must parse as a long.
        long logLevel = 100005; // level like level.debug level.info
        String path;
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                computer = args[i];
            } else if (i == 1) {
                date = args[i];
            } else if (i == 2) {
                table = args[i];
            } else if (i == 3) {
                logLevel = new Long(args[i]);
            }
        }
        // Same default log path rule as JniInput uses when Log Directory Path is absent.
        path = "//" + computer + "/" + computer.toUpperCase() + ".LOG";
        System.out.println("JniInput, getRawData(), Native1.getLibraryFullPath()=" + myInstance.getLibraryFullPath());
        trackingLogData = myInstance.accGetTrackingLogData(computer, date, table, path, logLevel, "", "", 0, context_etc);
        if (trackingLogData == null) {
            System.out.println("trackingLogData=null");
        } else {
            for (int i = 0; i < trackingLogData.length; i++) {
                System.out.println(trackingLogData[i]);
            }
        }
        System.out.println("timestamp=" + myInstance.timestamp);
        System.out.println("ret=" + myInstance.ret);
        System.out.println(myInstance.message == null ? "message=null" : "message=" + myInstance.message);
        if (myInstance.messageLines == null) {
            System.out.println("messageLines=null");
        } else {
            System.out.println("messageLines=");
            for (int j = 0; j < myInstance.messageLines.length; j++) {
                System.out.println(j + ">" + myInstance.messageLines[j]);
            }
        }
        System.out.println(myInstance.context == null ? "context=null" : "context=" + myInstance.context);
        System.out.println("done");
    }
}
