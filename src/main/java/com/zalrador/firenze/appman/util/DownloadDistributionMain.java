/*
 * Mirrors an upgrade distribution from an upgrade server into a local directory. The constructor
 * splits the version and calls doConfirm, which fetches the installation description for that
 * version. doMirror then downloads every listed file into the distribution directory and checks
 * each one against its declared CRC32 checksum. The installation description is written to the
 * output file only after every file has passed.
 */
package com.zalrador.firenze.appman.util;

import com.zalrador.firenze.common.model.appman.FileGroup;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeFile;
import com.zalrador.firenze.common.model.appman.UpgradeServer;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class DownloadDistributionMain {
    /**
     * Root that all downloaded files are placed under; set by the constructor before any download.
     */
    File distDir;
    /**
     * Output file that receives the marshalled installation description.
     */
    File upgradesfile;

    /**
     * Needs four arguments in the order server URL, version, distribution dir and output file;
     * with fewer it prints usage and returns.
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.out.println("Usage: DownloadDistributionMain <server url> <version> <dist dir> <output file>");
            System.out.println("Example:   \n      DownloadDistributionMain http://upgrades.example:8080/upgrade 1.0 dist upgrades.xml");
            return;
        }
        String serverUrl = args[0];
        String distDirStr = args[2];
        String upgradesFileStr = args[3];
        String version = args[1];
        new DownloadDistributionMain(args[0], args[1], args[2], args[3]);
    }

    /**
     * All work runs inside the constructor. A version without a '.' makes indexOf return -1, and
     * substring(0, -1) then throws.
     */
    protected DownloadDistributionMain(String url, String version, String distDirStr, String upgradesFileStr) throws Exception {

        distDir = new File(distDirStr);
        if (!distDir.exists()) {
            distDir.mkdirs();
        }

        upgradesfile = new File(upgradesFileStr);

        // Splits at the first dot, so "1.0" gives major "1" and minor "0", while "1.2.3" gives "1"
        // and "2.3".
        String majorVer = version.substring(0, version.indexOf('.'));
        String minorVer = version.substring(version.indexOf('.') + 1);

        doConfirm(url, majorVer, minorVer);

    }

    private void doConfirm(String urlString, String majorVersionString, String minorVersionString) throws Exception {

        if (!urlString.endsWith("/")) {
            urlString += "/";
        }

        String latestInstallationUrl = urlString + "upgrade/available?majorVersion=" + majorVersionString + "&minorVersion=" + minorVersionString;

        URL url = new URL(latestInstallationUrl);
        System.out.println("URL: " + url.toExternalForm());
        Installation newInst = (Installation)getXutil().unmarshal(url.openStream());

        // Carries the slash-terminated base URL that doMirror uses to build download URLs.
        UpgradeServer server = new UpgradeServer();
        server.setUrl(urlString);

        System.out.println("Loaded configuration successfully.  Now downloading distribution files.");
        doMirror(newInst, server);
        System.out.println("Done");
    }

    private void doMirror(Installation inst, UpgradeServer server) throws Exception {

        Iterator groupIt = inst.getFileGroup().iterator();
        while (groupIt.hasNext()) {
            FileGroup group = (FileGroup)groupIt.next();

            Iterator fileIt = group.getUpgradeFile().iterator();
            while (fileIt.hasNext()) {
                UpgradeFile file = (UpgradeFile)fileIt.next();

                UpgradeVersion version = file.getLocalVersionObj().getVersionObj();

                // Canonical paths are compared so that a location containing ".." cannot place a
                // file outside distDir.
                File localFile = getVersionFile(file.getLocation());
                if (!isInsideDir(distDir, localFile)) {
                    throw new Exception("File " + file.getLocation() + " is outside the distribution directory");
                }
                URL remoteUrl = new URL(server.getUrl() + "upgrade/download" + file.getLocation() + "?version=" + version.toString());

                // The CRC returned covers exactly the bytes written. A mismatch aborts the run and
                // leaves the files already downloaded in place.
                long crc = copyToFile(remoteUrl.openStream(), localFile);

                if (file.getLocalVersionObj().getChecksum() != crc) {
                    throw new Exception("File " + file.getLocation() + " did not download correctly, crc did not match");
                }
            }
        }

        // now write the installation description to the output file
        File patchFile = getPatchFile();

        // IO or XML errors while writing the output are printed, not thrown, so the run still
        // reports success.
        try {

            FileWriter fout = new FileWriter(patchFile);

            this.getXutil().marshal(fout, inst);
            fout.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (XmlUtilException ex) {
            ex.printStackTrace();
        }
    }

    private long copyToFile(InputStream in, File dest) throws IOException {

        if (!dest.getParentFile().exists())
            dest.getParentFile().mkdirs();

        CRC32 crc = new CRC32();
        // Every byte read through the checked stream updates the CRC, so the checksum matches what
        // was written to disk.
        CheckedInputStream cin = new CheckedInputStream(in, crc);
        FileOutputStream fout = new FileOutputStream(dest);

        byte[] buf = new byte[8192];
        int read;
        while ((read = cin.read(buf)) >= 0) {
            fout.write(buf, 0, read);
        }
        fout.close();

        return crc.getValue();
    }

    public static XmlBindUtil getXutil() {

        // The local starts as null, so a new binder is built on every call. If construction fails,
        // the error is printed and null is returned.
        XmlBindUtil xutil = null;

        if (xutil == null) {
            try {

                xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
                xutil.setDefaultPackage("com.zalrador.firenze.common.model.appman");

            } catch (XmlUtilException ex) {
                ex.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return xutil;
    }

    private File getPatchFile() {
        return upgradesfile;
    }

    /**
     * Walks up from the file's parent, so the directory itself counts as outside; "dist/../x.jar"
     * resolves above dist and gives false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        File base = dir.getCanonicalFile();
        for (File f = file.getCanonicalFile().getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts '/' to the platform separator and resolves the location as a path relative to
     * distDir.
     */
    private File getVersionFile(String location) {
        String path = location.replace('/', File.separatorChar);
        return new File(distDir, path);
    }
}
