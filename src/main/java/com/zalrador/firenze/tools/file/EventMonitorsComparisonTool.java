/*
 * Compares two XML files of event monitor configurations and writes a plain-text report of their
 * differences under the Firenze home directory. compareEventMonitorFiles names a configuration
 * location if none is set, calls getDifferences and saves the returned text. getDifferences
 * unmarshals both files, then for each monitor in the first file scans the second for monitors of
 * the same name and lists each attribute that differs. managedDevicesEqual compares the device
 * lists by size and by device names in order.
 */
package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.EventMonitors;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * This class is used to compare two webui_eventmonitors.xml files.
 * It returns a list of differences between the two files.
 */
public class EventMonitorsComparisonTool {

    /**
     * Platform line separator that ends every line of the report.
     */
    String NL = System.getProperty("line.separator");
    /**
     * This method is used to compare two eventMonitor collection files
     * and write the differences to a file in the Firenze home directory.
     *
     * @throws Exception
     */
    public void compareEventMonitorFiles(File computer1File,
                                         File computer2File) throws Exception {

        // A configuration location already given (-DConfigFileLocation) is kept; otherwise the
        // Application Manager's configuration under the Firenze home is named, before anything
        // reads the configuration.
        if (System.getProperty("ConfigFileLocation") == null) {
            System.setProperty("ConfigFileLocation",
                    new File(FirenzeUtils.getFirenzeHome(), "appman/config/app_manager_properties.xml").getPath());
        }

        String output = "";
        // Exceptions from parsing propagate out of this method, so no report file is written when
        // either file cannot be read.
        output = getDifferences(computer1File, computer2File);

        // now write the output to a file
        String filePath = "/EventMonitorCollectionFileDifferences.txt";
        try {
            // The leading slash becomes the platform separator, and the report lands directly
            // under the Firenze home.
            File outputFile = new File(FirenzeUtils.getFirenzeHome(),
                    filePath.replace('/', File.separatorChar));
            FirenzeFileIO.saveToFile(outputFile, output);
        } catch (FirenzeException ex2) {
            // A save failure is only printed; the method still returns normally, so callers cannot
            // tell whether the report was written.
            ex2.printStackTrace();
        }
    }

    /**
     * Unmarshals both event monitor XML files into the object model and
     * returns a list of the differences between them.
     */
    public String getDifferences(File computer1File,
                                         File computer2File)
            throws Exception {

        try {
            // Load up and prepare the XML Utility
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
            // Binding errors then surface as XmlUtilException, which the catch below rewraps.
            xutil.getCommon().setThrowExceptionOnError(true);
            // ManagedDevice elements bind to UIManagedDevice, the type managedDevicesEqual casts
            // each list element to.
            xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);

            // load both webui_eventmonitors.xml files
            EventMonitors eventMonitors1 = (EventMonitors) xutil.unmarshal(computer1File.toURL());
            EventMonitors eventMonitors2 = (EventMonitors) xutil.unmarshal(computer2File.toURL());

            // compare
            String output = "count 1 = " + eventMonitors1.getEventMonitorConfig().size() + NL +
                    "count 2 = " + eventMonitors2.getEventMonitorConfig().size() + NL + NL;
            // Each monitor of the first file scans the whole second list, so 3 and 4 monitors cost
            // 12 name comparisons.
            Iterator i = eventMonitors1.getEventMonitorConfig().iterator();
            EventMonitorConfig emc1, emc2;
            while (i.hasNext()) {
                emc1 = (EventMonitorConfig) i.next();

                boolean foundMatch = false;
                Iterator iter = eventMonitors2.getEventMonitorConfig().iterator();
                while (iter.hasNext()) {
                    emc2 = (EventMonitorConfig) iter.next();

                    // If a name repeats in the second file, each copy adds its own Checking block.
                    if (emc1.getName().equals(emc2.getName())) {
                        foundMatch = true;

                        output += "Checking " + emc1.getName() + ": " + NL;
                        // Attributes may be absent (the shipped monitors have no Application or
                        // Component): two nulls count as equal, a null on one side as a difference.
                        if (!Objects.equals(emc1.getApplication(), emc2.getApplication())){
                            output += "Application" + NL;
                        }
                        if (!Objects.equals(emc1.getComponent(), emc2.getComponent())){
                            output += "Component" + NL;
                        }
                        // Null-safe equality written out: both null is skipped, a null on one side
                        // is listed, and equals covers a null second value.
                        if ((emc1.getDescription() != null) || (emc2.getDescription() != null)) {
                            if ((emc1.getDescription() == null) || (!emc1.getDescription().equals(emc2.getDescription()))) {
                                output += "Description" + NL;
                            }
                        }
                        if (!Objects.equals(emc1.getEventName(), emc2.getEventName())){
                            output += "EventName" + NL;
                        }
                        if (!Objects.equals(emc1.getFoldedEvent(), emc2.getFoldedEvent())){
                            output += "FoldedEvent" + NL;
                        }
                        if (!Objects.equals(emc1.getHideHealthyMD(), emc2.getHideHealthyMD())){
                            output += "HideHealthyMD" + NL;
                        }
                        // Device lists are compared by helper rather than by equals, so only names
                        // and their order count.
                        if (!managedDevicesEqual(emc1.getManagedDevice(), emc2.getManagedDevice())){
                            output += "ManagedDevices" + NL;
                        }
                        if (!Objects.equals(emc1.getRefreshTime(), emc2.getRefreshTime())){
                            output += "RefreshTime" + NL;
                        }
                        if (!Objects.equals(emc1.getSeverity(), emc2.getSeverity())){
                            output += "Severity" + NL;
                        }
                        if ((emc1.getSeverityAsColor() != null) || (emc2.getSeverityAsColor() != null)) {
                            if ((emc1.getSeverityAsColor() == null) || (!emc1.getSeverityAsColor().equals(emc2.getSeverityAsColor()))) {
                                output += "SeverityAsColor" + NL;
                            }
                        }
                        // This parses as (!a) == b, which is true exactly when the flags differ;
                        // with true and false it gives false == false, so the attribute is listed.
                        if (!emc1.getShowOpenEventsOnly() == emc2.getShowOpenEventsOnly()){
                            output += "ShowOpenEventsOnly" + NL;
                        }
                        if (!Objects.equals(emc1.getTimeRange(), emc2.getTimeRange())){
                            output += "TimeRange" + NL;
                        }
                        if (!Objects.equals(emc1.getType(), emc2.getType())){
                            output += "Type" + NL;
                        }
                        if (!Objects.equals(emc1.getView(), emc2.getView())){
                            output += "View" + NL;
                        }
                    }
                }  // while
                // Monitors present only in the second file are never listed, since only the first
                // file is walked.
                if(!foundMatch) {
                    output += "No match found for " + emc1.getName() + NL;
                }
            }   // while


            // The report holds both counts, a blank line, then each matched name followed by its
            // differing attribute names.
            return output;


        } catch (XmlUtilException e) {
            // Both failures are wrapped in a plain Exception that keeps the original cause.
            throw new Exception("Unable to upgrade webui_eventmonitors.xml, xml error.", e);
        } catch (MalformedURLException e) {
            throw new Exception("Unable to prepare webui_eventmonitors.xml file, file error.", e);
        }

    }

    /**
     * Returns true when both lists are null, or when they have equal size and equal names position
     * by position; [A, B] against [B, A] is unequal.
     */
    private boolean managedDevicesEqual(ArrayList mds1, ArrayList mds2) {
        if((mds1 == null) && (mds2 == null)){
            return true;
        }

        if(mds1 != null) {
            if((mds2 == null) || (mds1.size() != mds2.size())) {
                return false;
            }

            Iterator iter2 = mds2.iterator();

            for(Iterator i=mds1.iterator(); i.hasNext();){
                 UIManagedDevice md = (UIManagedDevice) i.next();
                 // iter2 advances in step with i, and the size check above ensures it never runs
                 // out.
                 if(!md.getName().equals(((UIManagedDevice)iter2.next()).getName())){
                     return false;
                 }
            }
        }
        return true;
    }

    public static void main(String[] args) {
        EventMonitorsComparisonTool emct = new EventMonitorsComparisonTool();
        String computer1 = "host2.example";
        String computer2 = "host1.example";
        // The escaped "\\\\" produces the two leading backslashes of a Windows share path on the
        // named host.
        File computer1File = new File("\\\\" + computer1 + "\\Longitude\\tomcat\\webapps\\webui\\config\\webui_eventmonitors.xml");
        File computer2File = new File("\\\\" + computer2 + "\\Longitude\\tomcat\\webapps\\webui\\config\\webui_eventmonitors.xml");

        // Any Throwable, including a ClassCastException from the root cast, is printed, and DONE
        // is printed either way.
        try {
            emct.compareEventMonitorFiles(computer1File, computer2File);
        } catch (Throwable t) {
            System.out.println(t);
        }
        System.out.println("DONE");
    }


}
