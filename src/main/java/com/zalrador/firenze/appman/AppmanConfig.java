/*
 * Holds the application manager's configuration: the managed applications read from
 * applications.xml and a PropertyManager backed by app_manager_properties.xml. A static block
 * builds the shared XML binder and resolves the config file locations. The constructor then loads
 * the applications, merges in properties from a new patch when an upgrade restart is in progress,
 * and loads the properties. Once the properties file is loaded, each property change writes the
 * whole file back, and a veto listener checks WmiCollectionTimeoutSeconds. Other classes reach the
 * same XML binder through getXutil.
 */
package com.zalrador.firenze.appman;

import com.zalrador.firenze.appman.bootstrap.IBootstrapControl;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.config.PropertyManager;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.appman.Application;
import com.zalrador.firenze.common.model.appman.Applications;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;

/**
 * Loads the configuration file for the application manager.  It's main purpose is to hold the array of application to 
 * treat as managed and the properties.
 */
public class AppmanConfig
{
    private static FirenzeLogger         log = FirenzeLogManager.getLogger(AppmanConfig.class);
    
    /** The files that contain configuration information */
    private static       File UPGRADE_DATA_FILE;
    /**
     * Of these four files, only the application and properties files are read or written in this
     * class.
     */
    private static       File APPLICATION_DATA_FILE;
    private static       File PATCH_DATA_FILE;
    private static       File PROPERTIES_FILE;

    /**
     * Shared by all instances and by other models through getXutil; it stays null if the static
     * setup fails.
     */
    private static XmlBindUtil           xutil;
    
    /**
     * Empty when applications.xml is missing; left null if the file exists but cannot be parsed.
     */
    private Application[]          applications;

    /**
     * When no properties file exists, it wraps an empty FirenzeProperties with no save or veto
     * listener.
     */
    private PropertyManager        propMan;
    
    private IBootstrapControl bootstrapControl;
    
    static {
        try
        {
            // A failure here is only printed, and xutil then stays null.
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.appman");
        }
        catch (XmlUtilException ex)
        {
            System.err.println("Unable to set up XmlUtil");
            ex.printStackTrace();
        }

        // Resolved once when the class loads and shared by every instance.
        APPLICATION_DATA_FILE   = new File(FirenzeUtils.getUrl("/appman/config/applications.xml").getFile());
        UPGRADE_DATA_FILE       = new File(FirenzeUtils.getUrl("/appman/config/upgrades.xml").getFile());
        PATCH_DATA_FILE         = new File(FirenzeUtils.getUrl("/appman/config/new_patch.xml").getFile());
        PROPERTIES_FILE         = new File(FirenzeUtils.getUrl("/appman/config/app_manager_properties.xml").getFile());
    }


    /**
     * Access the xmlutil so that other models can get it.
     * @return The xml util instance.
     */
    public static XmlBindUtil getXutil()
    {
        return xutil;
    }

    /**
     * Loads the applications and properties configuration.
     * @param bootstrapControl the bootstrap control of the application manager
     */
    public AppmanConfig(IBootstrapControl bootstrapControl)
    {
         // loadConfig runs before bootstrapControl is assigned, so getBootstrapControl returns
         // null while loading is in progress.
         loadConfig();

         this.bootstrapControl = bootstrapControl;
    }
    
    public Application[] getApplications()
    {
        return applications;
    }

    public PropertyManager getPropertyManager()
    {
        return propMan;
    }
    
    /**
     * Save the configuration information for the upgrade manager
     */
    public void saveConfig()
    {
        // Only the properties are written; this class never saves the applications array.
        saveProperties();
    }

    private void saveProperties()
    {
        try
        {
            // Overwrites the whole file with the current property set; I/O and XML errors are
            // logged, not thrown.
            FileWriter propertiesWriter = new FileWriter(PROPERTIES_FILE);
            xutil.marshal(propertiesWriter, propMan.getFirenzeProperties());
            propertiesWriter.close();
        }
        catch (IOException ex)
        {
            log.logDetail("Unable to write properties configuration file, I/O Error", ex);
        }
        catch (XmlUtilException ex)
        {
            log.logDetail("Unable to write properties configuration file, Xml Error", ex);
        }
    }
    

    /**
     * Populate the applications arrray, from the xml file.
     */
    private void loadConfig()
    {
        log.log("Loading applications configuration");
                
        if (!APPLICATION_DATA_FILE.exists())
        {
            log.log("Unable to load application configuration, no configuration file exists.");
            Applications appInstallation = new Applications();
            applications = new Application[0];
        }
        else 
        {
            try
            {
                Applications appInstallation = (Applications) xutil.unmarshal(APPLICATION_DATA_FILE.toURL());
                // The unmarshalled application list is copied into the array that getApplications
                // returns.
                applications = appInstallation.getApplication().toArray(new Application[0]);            
            }
            catch (XmlUtilException ex)
            {
                log.log("Unable to load application configuration, error reading xml", ex);
            }
            catch (MalformedURLException ex)
            {
                log.log("Application data file has a malformed URL", ex);
            }
        }
        
        /**
         * Integrate the old properties file into the new one
         */
         if (upgrading())
         {
             // The merge runs before the properties file is loaded, so the loaded values already
             // include the patch's new properties.
             mergeProperties();
         }

        
        log.log("Loading application properties");
        
        /**
         * Load the property manager
         */
        if (PROPERTIES_FILE.exists())
        {
            try
            {
                // Registered with FirenzeConfig together with the file before
                // loadPropertiesFromFile is called.
                propMan = new PropertyManager();
                FirenzeConfig.setPropMan(propMan, PROPERTIES_FILE);
                propMan.addListener(new PropertyChangeListener() {
                    
                    // Each change triggers saveProperties, which rewrites the full file at once; a
                    // write failure is only logged.
                    public void propertyChange(PropertyChangeEvent e)
                    {
                        // Save any time any property changes
                        saveProperties();
                    }
                });

                FirenzeConfig.loadPropertiesFromFile();
            }
            catch (ConfigException ex)
            {
                log.log("Unable to load properties file, exception thrown while loading", ex);
            }
            
            // This runs even when loading threw ConfigException, and attaches the timeout check to
            // whatever propMan holds.
            getPropertyManager().addVetoableListener("WmiCollectionTimeoutSeconds",
                    new WmiTimeoutPropertyChanged());
        }
        else
        {
            log.log("Unable to load properties file, doesn't exist");
            // No save listener or veto listener is added on this path, so changes are not written
            // back.
            propMan = new PropertyManager(new FirenzeProperties());
        }
    }
    
    /**
     * Returns true only when the upgrade status file exists, loads as Java properties, and its
     * Status value equals "Restarting Upgrade Manager" after trimming; for example "Status=
     * Restarting Upgrade Manager " gives true. A missing file, a read error or any other status
     * gives false.
     */
    private boolean upgrading()
    {
        boolean upgrading = false;
        File UPGRADE_STATUS_FILE = FirenzeUtils.getUpgradeStatusFile();
        if (!UPGRADE_STATUS_FILE.exists())
        {
            log.log("Unable to load upgrade status, file " + UPGRADE_STATUS_FILE + " does not exist.");
        }
        else
        {
            FileInputStream fin = null;
            try
            {
                fin = new FileInputStream(UPGRADE_STATUS_FILE);
                Properties props = new Properties ();
                props.load(fin);
                
                // Get the description
                String status = props.getProperty("Status", "");
                
                upgrading = status.trim().equals("Restarting Upgrade Manager");
            }
            catch (FileNotFoundException ex)
            {
                log.log("Error reading file: " + UPGRADE_STATUS_FILE, ex);
            }
            catch (IOException ex)
            {
                log.log("Error reading file: " + UPGRADE_STATUS_FILE, ex);
            }
            finally
            {
                if (fin != null)
                {
                    try
                    {
                        fin.close();
                    }
                    catch (IOException ex)
                    {
                        log.log("Error closing file input stream: " + UPGRADE_STATUS_FILE, ex);
                    }
                }
            }
        }
        
        return upgrading;
    }
    
    /**
     * Builds a new properties file from the patch's copy and the current values. Properties found
     * only in the current file are dropped, those found only in the patch keep the patch value,
     * and those in both take the current value. For example, if TcpPort is 7300 with a next-reboot
     * value of 7400 in the current file and 7229 in the patch, the merged file gets 7400.
     */
    private void mergeProperties()
    {
        log.log("Merging application manager properties");
        
        File existingPropsFile = PROPERTIES_FILE;
        
        /**
         * If the properties file exists, copy it's properties into the replacement file
         */
        if (existingPropsFile != null && existingPropsFile.exists())
        {
            
            File newPropsFile = new File(FirenzeUtils.getUrl("/appman/work/userAppMan/appman/config/app_manager_properties.xml").getFile());

            if (newPropsFile != null && newPropsFile.exists())
            {
                FirenzeProperties existingProps = null;
                FirenzeProperties upgradeProps = null;
                try
                {
                    existingProps = (FirenzeProperties) xutil.unmarshal(existingPropsFile.toURL());
                    upgradeProps = (FirenzeProperties) xutil.unmarshal(newPropsFile.toURL());
                }
                catch (XmlUtilException e)
                {
                    log.log("Unable to prepare application manager properties file for " +
                    "merging, xml error.", e);
                    // On either parse failure the installed properties file is left unchanged.
                    return;
                }
                catch (MalformedURLException e)
                {
                    log.log("Unable to prepare application manager properties file for " +
                    "merging, file error.", e);
                    return;
                }
                FirenzeProperties mergedProps = upgradeProps.clone();
                
                /**
                 * Now, overlay the existing values
                 */
                Iterator it = mergedProps.getProperty().iterator();
                while (it.hasNext())
                {
                    Property prop = (Property) it.next();
                    
                    Property oldProp = existingProps.getPropertyByName(prop.getName());
                    if (oldProp != null)
                    {
                        /**
                         * Copy the old property into the new one
                         */
                        String oldPropValue = null;
                        
                        // If there is a value waiting for next reboot, use it.
                        String nextRebootValue = oldProp.getNextReboot();
                        // A pending next-reboot value wins over the current value, and it is
                        // stored through setEncryptedValue when the old property was encrypted.
                        if (!StringUtils.isWhiteSpace(nextRebootValue))
                        {
                            oldPropValue = nextRebootValue;
                        
                            if (oldProp.getEncrypted())
                            {
                                prop.setEncryptedValue(oldPropValue);
                            }
                            else
                            {
                                prop.setValue(oldPropValue);
                            }
                        }
                        else
                        {
                            // Else, use the value that is set
                            oldPropValue = oldProp.getValue();

                            // The current value is copied with setValue regardless of the old
                            // property's encrypted flag.
                            prop.setValue(oldPropValue);
                        }
                    }
                }
                
                /**
                 * Replace the original property file
                 */
                try
                {
                    // Overwrites the installed properties file, which loadConfig reads right after
                    // this method returns.
                    FileWriter w = new FileWriter(PROPERTIES_FILE);
                    xutil.marshal(w, mergedProps);
                    w.close();
                }
                catch (XmlUtilException e)
                {
                    log.log("Unable to install merged application manager properties, xml error.", e);
                }
                catch (IOException e)
                {
                   log.log("Unable to install merged application manager properties, error while writing the file.", e);
                }    
            }
            else
            {
                log.log("Unable to merge application manager properties. Properties file " + newPropsFile + " does not exist in the new patch.");
            }
        }
        else
        {
            log.log("Unable to merge application manager properties. Properties file " + existingPropsFile + " does not exist in the current installation.");
        }

    }
    
    
    /**
     * Sets the server url - for upgrading.
     */    
    public void setServerUrl(URL url)
    {
        try
        {    
            // A null URL is stored as an empty string rather than removing the property.
            if(url!=null)
                propMan.setProperty("UpgradeServerUrl", url.toString());
            else
                propMan.setProperty("UpgradeServerUrl", "");
        }
        catch (ConfigException ex)
        {
            log.log("Unable to set server url", ex);
        }
    }
    
    /**
     * @return Returns the serverUrl.
     */
    public String getServerUrlStr()
    {
         return propMan.getStringProp("UpgradeServerUrl");
    }
    
    /**
     * Returns null for null or malformed input instead of throwing.
     */
    public URL getUrl(String urlStr)
    {
        if (urlStr != null)
        {
            try
            {
                return new URL(urlStr);
            }
            catch (MalformedURLException ex)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public IBootstrapControl getBootstrapControl()
    {
        return bootstrapControl;
    }
    
    /**
     * WMI Timeout must be an integer >0
     */
    private class WmiTimeoutPropertyChanged implements VetoableChangeListener
    {
        /**
         * Vetoes a null or empty value, a non-integer, or a value of zero or less; for example
         * "abc" and "0" are rejected and "15" is accepted. The message for an empty value cites 20
         * as the factory value.
         */
        public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
        {
            String val = (String)evt.getNewValue();
            if(StringUtils.isNullString(val))
            {
                throw new PropertyVetoException(evt.getPropertyName()+" must have a value.  The factory value is " + 20, evt);
            }
            int newTimeout;
            try
            {
                newTimeout = Integer.parseInt(val);
            }
            catch(NumberFormatException ex)
            {
                throw new PropertyVetoException(evt.getPropertyName()+" must be an integer: "+val, evt);
            }
            if(newTimeout<=0)
                throw new PropertyVetoException(evt.getPropertyName()+" must be greater than zero:"+val, evt);
        }
    }
}
