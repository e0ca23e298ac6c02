/*
 * Reads a current and an original Web UI monitoring XML file and keys each monitored application
 * by managed device, instance and application. It then keeps the original entries whose key is
 * absent from the current file. The differing keys are printed in sorted order, followed by their
 * count, and the matching entries are marshalled into a new monitoring file. main runs the
 * comparison once and prints any failure message.
 */
package com.zalrador.firenze.tools.file;

import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.webui.MonitoredApplication;
import com.zalrador.firenze.common.model.webui.MonitoredApplications;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/** Compares two Web UI monitoring files and writes the monitored applications found only in the original file. */
public class WebuiMonitoringComparisonTool {
	private void compareWebUIMonitoring() throws Exception {
        File monitoringFile = new File("C:\\Documents and Settings\\jsmith\\Desktop\\webui_monitoring.xml");
        if ((monitoringFile != null) && (monitoringFile.exists())) {
            try{

                // One binder is set up here and reused for both unmarshal calls and the final
                // marshal, so the ManagedDevice mapping and default package apply to all three.
                XmlBindUtil xutil = new XmlBindUtil(
                        FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
                xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
                // Binding errors become exceptions, which the catch below wraps with its own
                // message.
                xutil.getCommon().setThrowExceptionOnError(true);
                xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);

                MonitoredApplications monitoredApps = (MonitoredApplications) xutil.unmarshal(monitoringFile.toURL());
                
                // Holds one key per entry of the current file; entries with the same key collapse
                // into one.
                HashSet set = new HashSet();
                Iterator monitoredAppIter = monitoredApps.getMonitoredApplication().iterator();
                while (monitoredAppIter.hasNext()) {
                	MonitoredApplication monitoredApp = (MonitoredApplication) monitoredAppIter.next();
                	String managedDevice = monitoredApp.getManagedDevice();
                    String instance = monitoredApp.getInstance();
                    String application = monitoredApp.getApplication();
                    // Example: device "d1", instance "i1" and application "app" give the key
                    // "d1;i1;app". A null part appears as "null" in the key.
                    String all = managedDevice + ";" + instance + ";" + application;
                    set.add(all);
                }

    			// The same variable is reused for the original file, so the error message below
    			// reports this path.
    			monitoringFile = new File("C:\\Documents and Settings\\jsmith\\Desktop\\webui_monitoring_orig.xml");
                if ((monitoringFile == null) || (!monitoringFile.exists())) {
                    throw new Exception("Unable to upgrade Web UI monitoring file. File "+monitoringFile.getAbsolutePath()+" does not exist.");
                }
                MonitoredApplications monitoredAppsOrig = (MonitoredApplications) xutil.unmarshal((monitoringFile.toURL()));
                MonitoredApplications monitoredAppsDiff = new MonitoredApplications();
                
                HashSet setDiff = new HashSet();
                Iterator monitoredAppIter1 = monitoredAppsOrig.getMonitoredApplication().iterator();
                while (monitoredAppIter1.hasNext()) {
                	MonitoredApplication monitoredApp = (MonitoredApplication) monitoredAppIter1.next();
                	String managedDevice = monitoredApp.getManagedDevice();
                    String instance = monitoredApp.getInstance();
                    String application = monitoredApp.getApplication();
                    String all = managedDevice + ";" + instance + ";" + application;
                    // setDiff keeps each missing key once, but monitoredAppsDiff receives every
                    // original entry with that key, so it can hold more entries than the printed
                    // count.
                    if (!set.contains(all)) {
                		setDiff.add(all);
                		monitoredAppsDiff.addMonitoredApplication(monitoredApp);
                	}
                }
                int i;
                String[] diffArray = (String[])setDiff.toArray(new String[setDiff.size()]);
            	Arrays.sort(diffArray);
            	for (i = 0; i < diffArray.length; i++) 
            		System.out.println(diffArray[i]);
            	// After the loop, i equals diffArray.length, so this prints the number of distinct
            	// differing keys.
            	System.out.println(i);
                
            	String xml = XmlPrint.printXml(xutil.marshal(monitoredAppsDiff));
            	FirenzeFileIO.saveToFile(new File("C:\\Documents and Settings\\jsmith\\Desktop\\webui_monitoringDiff.xml"), xml);
                
    		}catch (Exception e) {
            	// Every failure inside the try is rethrown with this message, including the
            	// missing original file and the save error, with the cause attached.
            	throw new Exception("Unable to check webui_eventmonitors.xml, xml error.", e);
            }
        }else {
        	throw new Exception("Unable to upgrade Web UI monitoring file. File "+monitoringFile.getAbsolutePath()+" does not exist.");
        }
    }
	
	
	public static void main(String[] args) {
		WebuiMonitoringComparisonTool wmCT = new WebuiMonitoringComparisonTool();
		try {
			// Only the outer exception's message is printed, not the wrapped cause.
			wmCT.compareWebUIMonitoring();
		}catch (Exception ex) {
			System.out.println(ex.getMessage());
		}
	}

}
