package com.zalrador.firenze.webui.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;

/**
 * File helpers of the web UI.
 */
public class FileUtils {
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();

    /**
     * Zips the files of dir whose names end with suffix into dir/zipName. Errors are logged.
     * @param deleteFiles whether the zipped files are deleted afterwards
     */
    public static void createZipFile(File dir, String suffix, String zipName, boolean deleteFiles) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        File zipFile = new File(dir, zipName);
        try {
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
            try {
                byte[] buf = new byte[8192];
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isFile() || !files[i].getName().endsWith(suffix))
                        continue;
                    zip.putNextEntry(new ZipEntry(files[i].getName()));
                    InputStream in = new FileInputStream(files[i]);
                    try {
                        for (int n; (n = in.read(buf)) > 0; )
                            zip.write(buf, 0, n);
                    } finally {
                        in.close();
                    }
                    zip.closeEntry();
                }
            } finally {
                zip.close();
            }
            if (deleteFiles)
                for (int i = 0; i < files.length; i++)
                    if (files[i].isFile() && files[i].getName().endsWith(suffix))
                        files[i].delete();
        } catch (IOException ex) {
            logErr.log("Error creating zip file " + zipFile, ex);
        }
    }
}
