/*
 * Reads /appman/config/upgrades.xml into an Installation through XmlBindUtil, set up with the
 * appman protocol DTD, and writes the model back to the same file when webuiApp is non-null. Any
 * exception along the way is only logged, so execute reports success in every case. Undo has
 * nothing to reverse and also returns true, and main runs execute on its own, outside the upgrade
 * runner.
 */
package com.zalrador.firenze.common.upgrade.tasks;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.appman.Application;
import com.zalrador.firenze.common.model.appman.Installation;
import com.zalrador.firenze.common.model.appman.UpgradeVersion;
import com.zalrador.firenze.common.upgrade.IUpgradeExecutableTask;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.FileWriter;

public class RenameWebuiTask implements IUpgradeExecutableTask{

	private static FirenzeLogger logger = FirenzeLogManager.getLogger(RenameWebuiTask.class);
	
	public String getTaskName()
    {
        return "Rename Webui to Web UI";
    }

    public String getTaskDescription()
    {
        return "Renames the component Webui to WebUI in upgrades.xml";
    }

    public UpgradeVersion getVersion()
    {
        return new UpgradeVersion(1L,0L,0L);
    }

    public boolean execute()
    {
	    try
	    {
	        //Load Installation object
			String upgradesXml = "/appman/config/upgrades.xml";
	        XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));    
	        xutil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
	        Installation installation = (Installation)xutil.unmarshal(FirenzeUtils.getUrl(upgradesXml));
	        
	        Application webuiApp = null;
	        //If the application is set, rename it to "Web UI" and save upgrades.xml
	        if (webuiApp != null)
	        {
	        	webuiApp.setName("Web UI");
	        	// The save path comes from the same URL the XML was loaded from, so the write
	        	// replaces the original file.
	        	FileWriter writer = new FileWriter(FirenzeUtils.getUrl(upgradesXml).getFile());
	        	xutil.marshal(writer, installation);	           
	        	writer.close();
	        }
	    }
	    catch (Exception e)
        {
			// Because the exception is swallowed here, a failed load or save still counts this
			// task as successful and the upgrade continues.
			logger.logDetail("Unable convert Webui to Web UI", e);
        }
        return true;
    }

    public boolean undo()
    {
	    return true;
    }
    
    public static void main(String[] args)
    {
    	RenameWebuiTask task = new RenameWebuiTask();
    	task.execute();
    }
}
