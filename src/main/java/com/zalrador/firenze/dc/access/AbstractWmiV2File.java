package com.zalrador.firenze.dc.access;

import java.io.File;

/**
 * Base of the WMI native libraries (FzeWmi0.dll, FzeWmi1.dll): loads the library and declares
 * the calls WmiV2Input makes on it.
 */
public abstract class AbstractWmiV2File
{
    /**
     * The full path to the loaded library.
     */
    private String libraryFullPath = null;

    /**
     * Loads the library once; System.load throws UnsatisfiedLinkError if it cannot be loaded.
     */
    protected void loadLibrary(final String libraryFolderPath, final String libraryFileName)
    {
        if (libraryFullPath == null)
        {
            String path = new File(libraryFolderPath, libraryFileName).getPath();
            System.load(path);
            libraryFullPath = path;
        }
    }

    public String getLibraryFullPath()
    {
        return libraryFullPath;
    }

    public abstract String getVersion();

    public abstract String[] getWmiV2Data(String fullNamespaceWithComputer, String query, String delimiter,
                                          long controlFlag, long specialCasesFlag, int numColumns,
                                          String[] columnNames, long log_level, long timeout_ms,
                                          int numSpecialParams, String[] specialParams);

    public abstract long getRetStatus();

    public abstract String getRetMessage();
}
