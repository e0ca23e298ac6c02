/*
 * Blanks the password entries in a Java properties file of installer variables in the local
 * installation. init reads only the Location property. install loads the file, sets the password
 * keys to empty strings and stores the file back in place. undo does nothing, so this task cannot
 * revert the change. Failures in init and install are logged through the environment instead of
 * stopping the upgrade.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/** This task will remove the password values from the installer
 *  properties.
 */
public class ModifyInstallerProperties extends AbstractCustomUpgradeTask
    {   
        
    public static final String PROP_LOCATION       = "Location" ;
    public static final String PROP_PROPERTY_NAME  = "PropertyName" ;
    public static final String PROP_PROPERTY_VALUE = "PropertyValue" ;
    
    String location ;
    String propertyName ;
    String propertyValue ;

	@Override
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException
	    {	        
           try
        	   {
        	    location = getRequiredProperty(PROP_LOCATION, props) ;
        	   }
           catch(CustomUpgradeException ex)
        	   {
        	    // A missing Location is logged and init returns normally, which leaves location
        	    // null for install.
        	    env.logNormal("Error initializing modify property upgrade task", ex) ;
        	    return ;
        	   }
	        
	    }

	public String getDescription()
	    {
	     return "Change value of installer property" ;
	    }

	public void install(IUpgradeEnvironment env) throws CustomUpgradeException
	    {      
           try
    	       {
                // Load the existing properties file. Sanity check to make sure it exists.
                File propsFile = env.getLocalFile(location) ;
                // A missing file is logged and skipped rather than treated as an error.
                if(propsFile==null || !propsFile.exists())
            	    {
            	     env.logNormal("Unable to modify property. Properties file " + location + " does not exist.") ;
            	     return ;
            	    }
    	        
    	        // Read the properties file
                Properties props = new Properties();
                FileInputStream fin = null;
                try
                	{ 
                	 fin = new FileInputStream(propsFile);
                	 props.load( fin );                 
                	 
                	 // Every password entry gets this empty string. USER_LOGON_PASSWORD is set
                	 // unconditionally, so it is added to the file even when it was absent.
                	 String newValue = "";
                	 // Hardcode removing all password values
                	 props.setProperty("USER_LOGON_PASSWORD", newValue);
                	 // The input password and its confirmation are blanked together, and only when
                	 // USER_INPUT_PASSWORD is already present, so a file without it gains neither
                	 // key.
                	 if(props.getProperty("USER_INPUT_PASSWORD")!=null)
             		    {
                		 props.setProperty("USER_INPUT_PASSWORD", newValue);
                		 props.setProperty("USER_INPUT_PASSWORD_CONFIRM", newValue);
             		    }
                	}
                catch(IOException e)
                	{
                	 throw new CustomUpgradeException("Unable to open property file to update: " + location, e) ;
                	}
                finally
                	{
                	 // The input stream is closed before the same file is reopened for writing
                	 // below; an error while closing is ignored.
                	 if(fin!=null)
                		{
                		 try {fin.close();}
                		 catch(IOException e){ }
                		}
                	}
                
                // Then write out the new properties
                FileOutputStream fout = null ;
                try
                	{				 
                	 fout = new FileOutputStream(propsFile) ;
                	 // store rewrites the whole file with this header comment and a timestamp
                	 // line. The order of entries in the original file is not kept, because
                	 // Properties is a hash table.
                	 props.store(fout, "These are properties serialized from an IA installer for use with an IA uninstaller.") ;
                	}
                catch(IOException e)
                	{
                	 throw new CustomUpgradeException("Unable to write new properties file " + location, e) ;
                	}
                finally
                	{
                	 if(fout!=null)
                		{
                		 try { fout.close() ; }
                		 catch(IOException e) { }
                		}
                	}
    	       }
           catch(Throwable t)
	           {
	            // This catches everything, including the CustomUpgradeExceptions thrown above, so
	            // install does not report a failure to its caller.
	            env.logNormal("Unable to modify installer property value.", t) ;
	           }
	    }

	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
	    {
	    }
	
	public static void main(String[] argv)
	    {
	     // Standalone run against an environment built with null arguments. init runs before
	     // install because install relies on the location that init sets.
	     UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);	     
	     ModifyInstallerProperties mip = new ModifyInstallerProperties();
	     Properties props = new Properties() ;
	     props.setProperty(PROP_LOCATION, "/UninstallerData/installvariables.properties") ;
	     try 
		     {
		      mip.init(env, props);
		      mip.install(env);
		     } 
	     catch (CustomUpgradeException ex) 
		     {
		      ex.printStackTrace();
		     }	     
	    }

    }
