/*
 * Builds an XML response that lists the collector configurations found on disk, grouped by
 * application. listCollectors parses the request and scans each application directory under the
 * home's "applications" folder, or only the directory named in the request. It gathers the .xml
 * files from each one's "collectors" subdirectory, reads each through getCollectorXml and pulls
 * five attributes from it. Results are grouped by each file's Application attribute, not by its
 * directory name. A static initializer prepares a shared binder with three default model packages.
 */
package com.zalrador.firenze.ss.xml;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.ss.Application;
import com.zalrador.firenze.common.model.ss.Applications;
import com.zalrador.firenze.common.model.ss.Collector;
import com.zalrador.firenze.common.model.ss.Collectors;
import com.zalrador.firenze.common.model.ss.ListCollectors;
import com.zalrador.firenze.common.model.ss.ListCollectorsResponse;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.DelegateUtil;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.ss.utils.SsErrorCode;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * This util class provides function to return a list of collector config
 * available. to get this, it will search through the collectors directory of
 * each application under firenze home and get basic attributes of the collectors
 *
 */
public final class CollectorManagerUtil extends DelegateUtil {

    /**
     * Shared by all instances and set once in the static initializer below.
     */
    private static XmlBindUtil xutil;

    static {
        try {
            // A failure to build the binder is logged here rather than thrown out of class
            // initialization.
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
        } catch (XmlUtilException ex) {
            ErrorLogger.logError("Error creating xmlutil for ss-protocol.dtd", ex);
        }

        // These are the packages the binder searches when it resolves element classes.
        xutil.getCommon().addDefaultPackage(
                "com.zalrador.firenze.common.model.common");
        xutil.getCommon().addDefaultPackage(
                "com.zalrador.firenze.common.model.collector");
        xutil.getCommon().addDefaultPackage(
                "com.zalrador.firenze.common.model.ss");
    }

    public String listCollectors(String requestXml) throws XmlUtilException {
        final ListCollectors request = new ListCollectors(requestXml);
        File collectorConfigTopDir =
                new File(FirenzeUtils.getFirenzeHome(), "applications");
        // A request with a whitespace application selects every application directory; otherwise
        // only a directory whose name matches exactly is kept.
        File[] collectorCfgDirs =
                collectorConfigTopDir.listFiles(new FileFilter() {

                    public boolean accept(File dir) {
                        return dir.isDirectory()
                                && (StringUtils.isWhiteSpace(request.getApplication())
                                || dir.getName()
                                .equals(request.getApplication()));
                    }
                });
        // listFiles returns null when the "applications" path is missing or unreadable, so an
        // empty array makes the method fall through to an empty response.
        if (collectorCfgDirs == null) {
            collectorCfgDirs = new File[0];
        }
        ArrayList collectorFiles = new ArrayList();
        for (int i = 0; i < collectorCfgDirs.length; i++) {
            File appDir = collectorCfgDirs[i];
            File collectorsDir = new File(appDir, "collectors");
            // Applications without a "collectors" subdirectory contribute no files.
            if (collectorsDir.exists()) {
                File[] collectorsForThisApp =
                        collectorsDir.listFiles(new FilenameFilter() {

                            public boolean accept(File dir, String name) {
                                // The suffix match is case-sensitive, so a file named "c.XML" is
                                // ignored.
                                return name.endsWith(".xml");
                            }
                        });
                collectorFiles.addAll(Arrays.asList(collectorsForThisApp));
            }
        }
        File[] collectorCfgfiles =
                (File[]) collectorFiles.toArray(new File[collectorFiles.size()]);
        HashMap collectorsHash = new HashMap();

        for (int i = 0; i < collectorCfgfiles.length; i++) {
            String colXmlStr = null;
            try {
                // The first file that cannot be read ends the whole listing, and its error
                // response is returned instead of partial results.
                colXmlStr = getCollectorXml(collectorCfgfiles[i]);
            } catch (FirenzeException ex) {
                ErrorLogger.logError(ex);
                return ex.getErrorResponse().toXml();
            }
            // The grouping key comes from the file's content, so a file under
            // applications/foo/collectors that declares Application="bar" is listed under bar.
            String app = (String) ParserUtils.getAttribute(colXmlStr, "Application");
            String comp = (String) ParserUtils.getAttribute(colXmlStr, "Component");
            String type = (String) ParserUtils.getAttribute(colXmlStr, "CollectionType");
            String version = (String) ParserUtils.getAttribute(colXmlStr, "Version");
            String platform = (String) ParserUtils.getAttribute(colXmlStr, "Platform");
            // The first file seen for an application creates its Collectors, and later files
            // append to it in scan order.
            Collectors cols = (Collectors) collectorsHash.get(app);
            if (cols == null) {
                cols = new Collectors();
                collectorsHash.put(app, cols);
            }
            cols.addCollector(new Collector(comp, platform, type, version));
        }
        Applications applications = new Applications();
        ListCollectorsResponse response = new ListCollectorsResponse();
        response.setApplications(applications);
        if (StringUtils.isWhiteSpace(request.getApplication())) {
            // Copying the keys into a TreeSet lists applications alphabetically, whatever order
            // the HashMap iterates in.
            SortedSet keys = new TreeSet(collectorsHash.keySet());
            for (Iterator i = keys.iterator(); i.hasNext();) {
                String appkey = (String) i.next();
                applications.addApplication(new Application(appkey,
                        (Collectors) collectorsHash.get(appkey)));
            }
        } else {
            // need to validate here that the given app name is one of the
            //collected app
            if (!collectorsHash.containsKey(request.getApplication())) {
                // The directory filter matched the name, but grouping uses file attributes, so the
                // requested application may still have no entries: it may lack collector files, or
                // they may name another application.
                return ErrorManager.getActiveManager().getErrorResponse(
                        SsErrorCode.NO_APPLICATION_FOUND).setComponent("CollectorManagerUtil.listCollectors").
                        toXml();
            }
            applications.addApplication(new Application(request.getApplication(),
                    (Collectors) collectorsHash.get(request.getApplication())));
        }
        return response.toXml();
    }

    /**
     * Returns the whole file as a string, and read failures reach listCollectors as
     * FirenzeException.
     */
    public String getCollectorXml(File f) throws FirenzeException {
        return FirenzeFileIO.fileToString(f);
    }
}
