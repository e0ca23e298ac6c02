/*
 * Upgrades the SS collections XML. install reads ss_collections.xml, or a .bak copy when that file
 * is absent, and binds it to collection objects through XmlBindUtil. It moves selected collections
 * from a fifteen-minute schedule to a five-minute one and writes the result back to the original
 * path. On non-Windows hosts a chmod is first run on that path through executeCommand, which
 * collects the child's error stream on a separate thread and logs it. Discovery helpers strip a
 * Platform property from files picked by a per-application filename filter; collection failures
 * raise CustomUpgradeException, while command failures are only logged.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Custom upgrade task whose install step rewrites the collections file; undo is empty, so nothing
 * is reverted.
 */
public class UpgradeSSXmlFiles extends AbstractCustomUpgradeTask {

    public String getDescription() {
        return "Upgrades SS user xml files.";
    }

    public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
        upgradeCollections(env);
    }

    private void upgradeCollections(IUpgradeEnvironment env) throws CustomUpgradeException {
        // This path is always the write target, whichever file is read below.
        File collectionsFile = env.getLocalFile("/ss/config/ss_collections.xml");
        File fileToReadFrom = collectionsFile;
        if (collectionsFile == null || !collectionsFile.exists()) {
            // When the live file is missing, the sibling with .bak appended is read instead
            // (ss_collections.xml.bak), but output still goes to ss_collections.xml.
            fileToReadFrom = new File(collectionsFile.getAbsolutePath() + ".bak");
            env.logNormal("Loading collections from " + fileToReadFrom.getAbsolutePath());
        }
        XmlBindUtil xutil = null;
        try {
            // The DTD URL describes the protocol format; default packages let element names
            // resolve to classes in the three model packages, and the explicit mappings tie the
            // root element names to specific classes.
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.collectors");
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.common");
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.ss");
            xutil.addMapping("Properties", FirenzeProperties.class);
            xutil.addMapping("Collections", FirenzeCollections.class);
            xutil.addMapping("Collection", FirenzeCollection.class);
            xutil.addMapping("Error", FirenzeError.class);
            // If neither file exists, this fresh instance is what the loop and the marshal step
            // see, so the write still happens.
            FirenzeCollections collections = new FirenzeCollections();
            // load the xml file.
            if (fileToReadFrom.exists()) {
                // File.toURL can raise MalformedURLException, which is reported by its own catch
                // below.
                collections = (FirenzeCollections) xutil.unmarshal(fileToReadFrom.toURL());
            } else {
                env.logNormal("Unable to upgrade ss_collections.xml file. File "
                        + fileToReadFrom.getAbsolutePath() + " does not exist.");
            }
            // make changes to default collections
            for (Iterator i = collections.getCollection().iterator(); i.hasNext();) {
                FirenzeCollection collection = (FirenzeCollection) i.next();
                // Component names are compared case-sensitively, while the schedule name below is
                // compared case-insensitively.
                if ("Transaction".equals(collection.getApplication())) {
                    if ("FileContent".equals(collection.getComponent())
                            || "HttpConnect".equals(collection.getComponent())
                            || "HttpUrl".equals(collection.getComponent())
                            || "UnixScript".equals(collection.getComponent())
                            || "WinScript".equals(collection.getComponent())) {
                        Schedule schedule = collection.getSchedule();
                        // Example: a Transaction/HttpUrl collection with schedule "everyfifteen"
                        // becomes "EveryFive" with description "Every 5 minutes"; one on
                        // "EveryHour" is left alone.
                        if ("EveryFifteen".equalsIgnoreCase(schedule.getName())) {
                            // change schedule from every 15 minutes to every 5 minutes.
                            schedule.setName("EveryFive");
                            schedule.setDescription("Every 5 minutes");
                            // Setting the schedule back keeps the change on the collection even if
                            // getSchedule handed out a separate object.
                            collection.setSchedule(schedule);
                        }
                    }
                }
                // Independent of the Transaction check: these three applications are switched for
                // any component.
                if ("SnmpTrap".equals(collection.getApplication())
                        || "Syslog".equals(collection.getApplication())
                        || "WindowsEventLog".equals(collection.getApplication())) {
                    Schedule schedule = collection.getSchedule();
                    if ("EveryFifteen".equalsIgnoreCase(schedule.getName())) {
                        // change schedule from every 15 minutes to every 5 minutes.
                        schedule.setName("EveryFive");
                        schedule.setDescription("Every 5 minutes");
                        collection.setSchedule(schedule);
                    }
                }
            }
            // Substring match on os.name, so any name containing "Windows" skips the chmod.
            if (System.getProperty("os.name").indexOf("Windows") > -1) {
                // No need to change in Windows, it already is.
            } else {
                // make the file executable by all on non-Windows systems.
                makeExecutable(collectionsFile.getAbsolutePath(), env);
            }
            // Enabled just before marshalling, so an output error surfaces as XmlUtilException and
            // is reported by the first catch.
            xutil.getCommon().setThrowExceptionOnError(true);
            // Opening the writer truncates the target, so the parsed content exists only in memory
            // until marshal finishes.
            FileWriter w = new FileWriter(collectionsFile);
            xutil.marshal(w, collections);
            w.close();
        } catch (XmlUtilException e) {
            throw new CustomUpgradeException("Unable to upgrade ss_collections.xml, xml error.", e);
        } catch (MalformedURLException e) {
            throw new CustomUpgradeException("Unable to prepare ss_collections.xml file " + collectionsFile.getAbsolutePath() + ", file error.", e);
        } catch (IOException e) {
            throw new CustomUpgradeException("Unable to install ss_collections.xml file, error while writing the file.", e);
        } catch (Throwable t) {
            // Any other error, including runtime exceptions, is wrapped so callers see a single
            // exception type.
            throw new CustomUpgradeException("Unable to upgrade ss_collections.xml file.", t);
        }
    }

    /**
     * Returns quietly when the directory is absent; otherwise it lists the files for each
     * application with its own filter and passes each array to updateDiscoveryFiles.
     */
    private void updateDiscovery(IUpgradeEnvironment env) throws CustomUpgradeException {
        File discoveryDir = env.getLocalFile("/ss/discovery");
        if (!discoveryDir.exists()) {
            return;
        }

        //now update every discovery file for each application
        File[] discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("Citrix"));
        updateDiscoveryFiles(discoveryFiles, "Citrix");

        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("SQL2008"));
        updateDiscoveryFiles(discoveryFiles, "SQL2008");

        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("SQL2005"));
        updateDiscoveryFiles(discoveryFiles, "SQL2005");

        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("SQL2000"));
        updateDiscoveryFiles(discoveryFiles, "SQL2000");

        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("Windows"));
        updateDiscoveryFiles(discoveryFiles, "Windows");

        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("Exchange"));
        updateDiscoveryFiles(discoveryFiles, "Exchange");

        // The plain "Exchange" filter needs a name ending in "_Exchange.xml", so Exchange2007
        // files are matched only here.
        discoveryFiles = discoveryDir.listFiles(new discApplicationFilter("Exchange2007"));
        updateDiscoveryFiles(discoveryFiles, "Exchange2007");
    }

    /**
     * Discovery file filter
     */
    private class discApplicationFilter implements FilenameFilter {

        String application = "";

        discApplicationFilter(String application) {
            this.application = application;
        }

        /**
         * Example: for "Windows", "host1_Windows.xml" is accepted; for "SQL2005",
         * "host1_SQL2005_inst.xml" is accepted but "host1_SQL2005.xml" is not, since a trailing
         * underscore is required.
         */
        public boolean accept(File dir, String name) {
            if ("Windows".equals(application) || "Citrix".equals(application) || "Exchange".equals(application) || "Exchange2007".equals(application)) {
                return name.endsWith("_" + application + ".xml");
            } else {
                return name.contains("_" + application + "_") && name.endsWith(".xml");
            }
        }
    };

    /**
     * Updates discovery files
     */
    private void updateDiscoveryFiles(File[] discoveryFiles, String application) throws CustomUpgradeException {

        File discFile;
        // The first file that fails throws and stops the loop; files before it have already been
        // rewritten.
        for (int i = 0; i < discoveryFiles.length; i++) {
            discFile = discoveryFiles[i];
            try {
                String content = FirenzeFileIO.fileToString(discFile);
                FirenzeProperties props = new FirenzeProperties(content);

                Property platformProp = props.getPropertyByName("Platform");

                if (platformProp != null) {
                    // Every matched file is re-saved through toXml, even when it had no Platform
                    // property.
                    props.removeProperty(platformProp);
                }

                FirenzeFileIO.saveToFile(discFile, props.toXml());
            } catch (FirenzeException e) {
                throw new CustomUpgradeException("Unable to upgrade " + discFile.getAbsolutePath() + ", xml error.", e);
            }
        }
    }

    private void renameSQLServerDiscoveryFiles(File[] discoveryFiles, IUpgradeEnvironment env) {

        File oldDiscFile = null;
        String oldPath = "";
        File newDiscFile = null;
        String newPath = "";

        for (int i = 0; i < discoveryFiles.length; i++) {
            oldDiscFile = discoveryFiles[i];
            oldPath = oldDiscFile.getAbsolutePath();
            // String.replace rewrites every occurrence in the whole absolute path, e.g.
            // h_SQLServer_i.xml becomes h_SQL2000_i.xml, including any directory name that
            // contains the token.
            newPath = oldPath.replace("_SQLServer_", "_SQL2000_");
            newDiscFile = new File(newPath);
            try {
                oldDiscFile.renameTo(newDiscFile);
            } catch (Throwable t) {
                // A thrown error is logged and the loop goes on to the next file.
                env.logNormal("Error renaming file " + oldPath + " to " + newPath, t);
            }
        }
    }

    public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
    }

    /**
     * Runtime.exec splits this command string on whitespace, so the path must contain no spaces to
     * reach chmod as one argument.
     */
    public void makeExecutable(String path, IUpgradeEnvironment env) {
        String chgModeCmd = "chmod a+x " + path;
        try {
            executeCommand(chgModeCmd, env);
        } catch (IOException ex) {
            // Failures are only logged, so the collections upgrade carries on without the
            // permission change.
            env.logNormal("Exception caught while executing command " + chgModeCmd, ex);
        } catch (SecurityException ex) {
            env.logNormal("Exception caught while executing command " + chgModeCmd, ex);
        }
    }

    /**
     * Executes the given command and logs anything it writes to its error stream.
     *
     * @param executeString the command to execute.
     * @throws java.io.IOException if unable to create the process.
     * @throws java.lang.SecurityException if unable to create the process.
     */
    private void executeCommand(String executeString, IUpgradeEnvironment env) throws IOException, SecurityException {
        Process p = Runtime.getRuntime().exec(executeString);
        StringWriter errWriter = new StringWriter();

        try {
            final Process p1 = p;

            final StringWriter errWriter2 = errWriter;
            // The reader thread drains the child's error stream while this thread waits, so the
            // child does not stall on a full pipe; it copies one character at a time until read
            // returns -1.
            Thread thread = new Thread() {

                @Override
                public void run() {
                    InputStream err = p1.getErrorStream();
                    try {
                        int c;
                        while ((c = err.read()) >= 0) {
                            errWriter2.write(c);
                        }
                    } catch (IOException ioe) {
                    //NOP
                    }
                }
            };
            thread.start();
            try {
                // The error buffer is read only after the process has exited.
                p.waitFor();
            } catch (InterruptedException ex) {
                // An interrupt is logged, and the error buffer is still checked.
                env.logNormal("Process interrupted: " + executeString, ex);
            }
            StringBuffer buff = errWriter.getBuffer();
            // Any error output at all is logged as a permission failure, together with the
            // command.
            if (buff != null && buff.length() > 0) {
                env.logNormal("Error changing permissions of file.  Command " + executeString + " returned the following error message: " + buff.toString());
            }
        }catch (Exception e) {
            //changing environment permissions error should also be non-fatal
             env.logNormal("Error capturing error stream output from command: "+executeString,e);
        }
    }

    /**
     * Standalone runner: it sets the config location property, builds an environment from null
     * arguments, calls init with empty properties and then install, and prints any
     * CustomUpgradeException.
     */
    public static void main(String[] args) {
        System.setProperty("ConfigFileLocation", "C:\\dev\\trunk\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
        UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
        UpgradeSSXmlFiles uSS = new UpgradeSSXmlFiles();
        Properties props = new Properties();
        try {
            uSS.init(env, props);
            uSS.install(env);
        } catch (CustomUpgradeException ex) {
            ex.printStackTrace();
        }

        System.out.println("Done");
    }
}
