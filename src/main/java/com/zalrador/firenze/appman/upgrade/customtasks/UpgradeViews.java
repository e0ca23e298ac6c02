/*
 * Adds the standard Computer view to the Web UI views file. install loads the file through
 * XmlBindUtil and returns untouched if the Computer view already has the standard settings.
 * Otherwise it renames any existing Computer view to "Computer (Custom)", adds a standard Computer
 * view, and writes the file back. When it renames, it first calls updateEventMonitorConfigs, which
 * points event monitors at the renamed view and rewrites the monitors file. That file is written
 * before the views file, so a failure writing views leaves the monitors already changed. undo does
 * nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.webui.EventMonitorConfig;
import com.zalrador.firenze.common.model.webui.EventMonitors;
import com.zalrador.firenze.common.model.webui.GroupBy;
import com.zalrador.firenze.common.model.webui.UIManagedDevice;
import com.zalrador.firenze.common.model.webui.View;
import com.zalrador.firenze.common.model.webui.Views;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Properties;

/**
 * Custom upgrade step which adds the standard Computer view to the Web UI's webui_views.xml, renaming a customized
 * Computer view to Computer (Custom).
 */

public class UpgradeViews extends AbstractCustomUpgradeTask {

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.appman.upgrade.customtasks.AbstractCustomUpgradeTask#getDescription()
	 */
	public String getDescription() {
		return "Upgrades the Web UI's webui_views.xml file.";
	}

	/* (non-Javadoc)
	 * @see com.zalrador.firenze.appman.upgrade.customtasks.AbstractCustomUpgradeTask#install(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment)
	 */
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		File viewsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_views.xml");
		if (viewsFile != null && viewsFile.exists()) {
			try {
				// Both files are bound against the same Web UI DTD, with model classes taken from
				// the webui package.
				XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
				xutil.setDefaultPackage("com.zalrador.firenze.common.model.webui");
				Views oldViews = (Views)xutil.unmarshal(viewsFile.toURL());
				// Returns null when there is no Computer view, in which case the standard one is
				// simply added.
				View computerView = oldViews.getView("Computer");
				if (computerView != null) {
					// check whether the existing Computer view equals the standard Computer view
					if ("All computers.".equals(computerView.getDescription())
							&& computerView.getParameters() == null	&& computerView.getGroupBy() != null
							&& computerView.getGroupBy().getColumn().size() == 0) {
						
						// view exists and its standard computer view config, so don't bother with moving it
						return;
					}
					// The rename only changes the loaded model; it reaches disk when the whole
					// model is marshalled below.
					computerView.setName("Computer (Custom)");
					updateEventMonitorConfigs(env);
				} 
				// create a standard Computer view
				View newComputerView = new View();
				// No parameters are set on the new view, as the standard-view test above requires.
				newComputerView.setName("Computer");
				newComputerView.setDescription("All computers.");
				newComputerView.setGroupBy(new GroupBy());
				oldViews.addView(newComputerView);
			
				// FileWriter truncates the existing file, then the whole Views model is written
				// back.
				FileWriter w = new FileWriter(viewsFile);
				xutil.marshal(w, oldViews);
				w.close();
			} catch (XmlUtilException e) {
				throw new CustomUpgradeException("Unable to upgrade webui_views.xml, xml error.", e);
			} catch (MalformedURLException e) {
				throw new CustomUpgradeException("Unable to prepare webui_views.xml file " 
						+ viewsFile.getAbsolutePath() + ", file error.", e);
			} catch (IOException e) {
				throw new CustomUpgradeException("Unable to install webui_views.xml file, error while writing the file.", e);
			}		
		}
		else {
			// A missing views file stops the upgrade with an error, and nothing is changed.
			throw new CustomUpgradeException("Unable to upgrade views. File " + viewsFile.getAbsolutePath() + " does not exist.");
		}
	}

	/**
	 * Updates the event monitors which point to the old Computer tab which was renamed into Computer (Custom).
	 * @param env local file access
	 * @throws CustomUpgradeException if upgrade fails.
	 */
	private void updateEventMonitorConfigs(IUpgradeEnvironment env) throws CustomUpgradeException {
		File eventMonitorsFile = env.getLocalFile("/tomcat/webapps/webui/config/webui_eventmonitors.xml");
		if (eventMonitorsFile != null && eventMonitorsFile.exists()) {
			try {
				XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/webui.dtd"));
				// Unlike install, this binder throws on errors and maps ManagedDevice elements to
				// UIManagedDevice.
				xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.webui");
				xutil.getCommon().setThrowExceptionOnError(true);
				// need to map ManagedDevice differently because UIManagedDevice is used in WebUI XML
				xutil.getCommon().addMapping("ManagedDevice", UIManagedDevice.class);

				EventMonitors eventMonitors = (EventMonitors)xutil.unmarshal(eventMonitorsFile.toURL());
				for (Iterator i = eventMonitors.getEventMonitorConfig().iterator(); i.hasNext(); ) {
					EventMonitorConfig eventMonitorConfig = (EventMonitorConfig)i.next();
					
					// Monitors named SLA or CorrelatedEvents keep the Computer view; every other
					// monitor using Computer moves to the renamed custom view.
					if (!"SLA".equals(eventMonitorConfig.getName()) 
							&& !"CorrelatedEvents".equals(eventMonitorConfig.getName())
					        && "Computer".equals(eventMonitorConfig.getView()) ) {
						eventMonitorConfig.setView("Computer (Custom)");
					}
				}
				
				// The whole EventMonitors model is written back, replacing the file's contents.
				FileWriter w = new FileWriter(eventMonitorsFile);
				xutil.marshal(w, eventMonitors);
				w.close();
			} catch (XmlUtilException e) {
				throw new CustomUpgradeException("Unable to upgrade webui_eventmonitors.xml, xml error.", e);
			} catch (MalformedURLException e) {
				throw new CustomUpgradeException("Unable to prepare webui_eventmonitors.xml file " 
						+ eventMonitorsFile.getAbsolutePath() + ", file error.", e);
			} catch (IOException e) {
				throw new CustomUpgradeException("Unable to install webui_eventmonitors.xml file, error while writing the file.", e);
			}		
		}
		else {
			// A missing monitors file throws, which also stops install before the views file is
			// written.
			throw new CustomUpgradeException("Unable to upgrade event monitor file. File " + eventMonitorsFile.getAbsolutePath() + " does not exist.");
		}
	}

	
	/* (non-Javadoc)
	 * @see com.zalrador.firenze.appman.upgrade.customtasks.AbstractCustomUpgradeTask#undo(com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment)
	 */
	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
	}


	/**
	 * Manual run against a local installation with empty properties.
	 */
	public static void main(String[] args) {
		System.setProperty("ConfigFileLocation",
				// IMPORTANT: change this so the config file points to your installation.
				"C:\\Documents and Settings\\jdoe\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
				UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);
				UpgradeViews uv = new UpgradeViews();
				Properties props = new Properties();          
				try {
					uv.init(env, props);
					uv.install(env);
				} catch (CustomUpgradeException ex) {
					ex.printStackTrace();          
				}
	}
		
}
