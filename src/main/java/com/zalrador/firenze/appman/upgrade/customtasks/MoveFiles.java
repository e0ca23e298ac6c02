/*
 * Moves every entry of one directory in the local installation into another, on the platforms the
 * task is configured for. init resolves both directories and reads the platform choice. install
 * compares that choice with the running OS and renames each entry into the target directory.
 * Errors are logged, not thrown, and undo does nothing.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.File;
import java.util.Properties;

public class MoveFiles extends AbstractCustomUpgradeTask
{
	// Is this Windows OS?
	private static final boolean isWindows = 
		System.getProperty("os.name").indexOf("Windows") > -1;
        
    // Properties
    public static final String PROP_OLD_DIRECTORY = "OldDirectory";
    public static final String PROP_NEW_DIRECTORY = "NewDirectory";
    /**
     * Platform must equal WINDOWS, UNIX or BOTH exactly; any other value makes install do nothing.
     */
    public static final String PROP_PLATFORM = "Platform";
    public static final String WINDOWS = "Windows";
    public static final String UNIX = "Unix";
    public static final String BOTH = "Both";    
    
    // The directories to move the files from and to
    File oldDirectory;
    File newDirectory;
    String platform;
    
    public MoveFiles()
    {
    }
    
    @Override
    public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
    {
        // Get properties
        String oldDirectoryStr = getRequiredProperty(PROP_OLD_DIRECTORY, props);
        oldDirectory = env.getLocalFile(oldDirectoryStr);
        String newDirectoryStr = getRequiredProperty(PROP_NEW_DIRECTORY, props);
        newDirectory = env.getLocalFile(newDirectoryStr);        
        platform = getRequiredProperty(PROP_PLATFORM, props);
    }

    public String getDescription() {
        return "Moves the contents of a directory.";
    }

    public void install(IUpgradeEnvironment env) throws CustomUpgradeException 
    {           
    	// Check to see if we're installing on this type of OS 
    	if( BOTH.equals(platform) ||
    	    (WINDOWS.equals(platform) && isWindows) || 
        	(UNIX.equals(platform) && !isWindows) )
        {
		    // Move the files
    	    String fileName = "";
		    try
		    {       		     
		    	// If the old directory is missing or is not a directory, nothing is moved and
		    	// nothing is logged.
		    	if(oldDirectory.isDirectory())
		        {
		        	// Move all files and directories in the old directory to the new one
		            File files[] = oldDirectory.listFiles();
		            // Each entry, file or subdirectory, is moved whole by renaming it into
		            // newDirectory under its own name; subdirectories are not walked. If listFiles
		            // returns null, the resulting exception is caught below and logged with an
		            // empty file name.
		            for (int i=0; i<files.length; i++)
		            {
		            	// fileName is recorded before the rename, so the log message below names
		            	// the entry being moved when something throws.
		            	fileName = files[i].getName();
		                File newFile = new File(newDirectory, fileName);
		            	files[i].renameTo(newFile);
		            }
		        }
		    }
		    catch (Exception ex) 
		    {
		        // Logging instead of rethrowing lets the upgrade go on. Entries moved before the
		        // failure stay moved, and later entries are not attempted.
		        env.logNormal("Error occurred while moving file " + fileName + " from " + oldDirectory + " to " + newDirectory, ex);
		    }        	
        }       
    }

    public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
    {
    }
    
    public static void main(String[] argv)
    {
        try
        {
            // The standalone run sets the ConfigFileLocation system property before building the
            // environment. It then moves the contents of TMP into work with the Windows platform
            // setting.
            System.setProperty("ConfigFileLocation", "C:\\Documents and Settings\\user\\My Documents\\Firenze\\dist\\appman\\config\\app_manager_properties.xml");
            MoveFiles task = new MoveFiles();
            Properties props = new Properties();
            UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);            
            props.setProperty(PROP_OLD_DIRECTORY, "/appman/TMP") ;
            props.setProperty(PROP_NEW_DIRECTORY, "/appman/work") ;
            props.setProperty(PROP_PLATFORM, WINDOWS) ;
            task.init(env, props);
            task.install(env);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
