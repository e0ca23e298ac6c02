package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.manager.UpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.Properties;

/** This task can change the value of a property in the specified property
 *  file to a desired value.
 */
public class ModifyPropertyValue extends AbstractCustomUpgradeTask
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
           // A missing Location or PropertyName is only logged; install then fails on the null and
           // that is also just logged.
           try
        	   {
        	    location = getRequiredProperty(PROP_LOCATION, props) ;
                propertyName = getRequiredProperty(PROP_PROPERTY_NAME, props) ;
                // Value is not mandatory
        	    propertyValue = props.getProperty(PROP_PROPERTY_VALUE) ;
        	   }
           catch(CustomUpgradeException ex)
        	   {
        	    env.logNormal("Error initializing modify property upgrade task", ex) ;
        	    return ;
        	   }
	        
	    }

	public String getDescription()
	    {
	     return "Change value of property " + propertyName + " in file " + location + " to " + propertyValue + ".";
	    }

	/**
	 * Only two property names are handled; for any other name the file is read but never written.
	 */
	public void install(IUpgradeEnvironment env) throws CustomUpgradeException
	    {      
           try
    	       {
                // Load the existing properties file. Sanity check to make sure it exists.
                File propsFile = env.getLocalFile(location) ;
                if(propsFile==null || !propsFile.exists())
            	    {
            	     env.logNormal("Unable to modify property. Properties file " + location + " does not exist.") ;
            	     return ;
            	    }
    	        
    	        // The properties file should be XML
                XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd")) ;
                FirenzeProperties firenzeProps = (FirenzeProperties) xutil.unmarshal(propsFile.toURL()) ;

                // Get the relevant property value
                Property prop = firenzeProps.getPropertyByName(propertyName) ;
                
                // Special case - changing all vendors to Network Device
	            if("AllApplications".equals(propertyName))
	            	{
	            	 if(prop==null)
	            		 {
	            		  env.logNormal("Unable to modify property " + propertyName + ", doesn't exist.") ;
	            		  return ;
	            		 }
	            	 // Set value to the passed in value if it differs.
	            	 // If NextReboot is set, set it to the passed in value too.
	            	 String val = prop.getValue() ;
	            	 String nextRebootValue = prop.getNextReboot() ;
	            	 // The value is replaced only when a current value exists and differs from the
	            	 // one passed in.
	            	 if(propertyValue!=null && val!=null && !propertyValue.equals(val))
	            	 	{
	            		 prop.setValue(propertyValue);
	            	 	}
	            	 // A pending NextReboot value is overwritten too, so a reboot does not restore
	            	 // the old setting.
	            	 if(!StringUtils.isWhiteSpace(nextRebootValue))
	            		{
	            		 prop.setNextReboot(propertyValue);
	            		}
	            	 // Now update the applications list. Add NetFlow if it's not
	            	 // there and rename Cisco to NetworkDevice.
	            	 prop = firenzeProps.getPropertyByName("ApplicationsList") ;
	            	 // ApplicationsList is assumed to exist; if it is missing, the null ends up in
	            	 // the catch-all and is only logged.
	            	 val = prop.getValue() ;
	            	 nextRebootValue = prop.getNextReboot() ;
	            	 if(val!=null)
	            		 {
	            		  if(val.contains("Cisco"))
	            			  {
	            			   // Every occurrence is renamed, e.g. "Cisco,Oracle" becomes
	            			   // "NetworkDevice,Oracle", and then ",NetFlow" is added.
	            			   val = val.replace("Cisco", "NetworkDevice") ;
	            			   prop.setValue(val);
	            			  }
	            		  // Don't add it if it's a wildcard
	            		  if(!val.equals("all") && !val.contains("NetFlow"))
			            		{
			            		 val = val + ",NetFlow" ;
			            		 prop.setValue(val) ;
			            		}
	            		 }
	            	 // The pending value gets the same changes so it does not undo them after a
	            	 // reboot.
	            	 if(!StringUtils.isWhiteSpace(nextRebootValue))
	            		 {
	            		  if(nextRebootValue.contains("Cisco"))
	            			  {
	            			   nextRebootValue = nextRebootValue.replace("Cisco", "NetworkDevice") ;
	            			   prop.setNextReboot(nextRebootValue);
	            			  }
	            		  // Don't add it if it's a wildcard
	            		  if(!nextRebootValue.equals("all") && !nextRebootValue.contains("NetFlow"))
			            		{
			            		 nextRebootValue = nextRebootValue + ",NetFlow" ;
			            		 prop.setNextReboot(nextRebootValue) ;
			            		}		            	 	
	            		 }
	            	 // Now write out the properties file
	            	 FileWriter w = new FileWriter(propsFile) ;
	            	 xutil.marshal(w, firenzeProps);
	            	 w.close() ;
	            	 return ;
	            	}
	            
	            // Change the default value of 10 days (and only the default) to 2 days.
	            if("ClientInactivityDays".equals(propertyName)) 
                    {
                     // If ClientInactivityDays is missing, prop is null and the error is only
                     // logged by the catch-all.
                     String val = prop.getValue() ;
                     if(StringUtils.isWhiteSpace(val)) 
                         return ;
                     else
                         {
                          try
                         	 { // If the value is some other value, don't change it
                         	  // Only the exact default of 10 is changed; e.g. 10 becomes 2 but 7
                         	  // is kept.
                         	  if( 10 == new Integer(val).intValue() )
                         		  {
                         		   prop.setValue("2");
                         		   // NextReboot is set as well so the old pending value cannot
                         		   // bring 10 back after a reboot.
                         		   prop.setNextReboot("2");
                         		   FileWriter w = new FileWriter(propsFile) ;
		            			   xutil.marshal(w, firenzeProps);
		            			   w.close() ;		            			  
                         		  }
                         	  else
                         		  {
                         		   env.logNormal("Not setting value of ClientInactivityDays to 2.  It is currently " + val + ".") ;
                         		  }
                         	 }
                          catch(NumberFormatException ex)
                         	 {
                         	  // Don't handle this - if the property value is bad, do nothing.
                         	 }
                         }
                    }
    	       }
           catch(Throwable t)
	           {
	            env.logNormal("Unable to modify property value.", t) ;
	           }
	    }

	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException
	    {
	    }
	
	public static void main(String[] argv)
	    {
	     UpgradeEnvironment env = new UpgradeEnvironment(null, null, null, null);	     
	     ModifyPropertyValue mpv = new ModifyPropertyValue();
	     Properties props = new Properties() ;
	     props.setProperty(PROP_LOCATION, "/ss/config/ss_properties.xml") ;
	     props.setProperty(PROP_PROPERTY_NAME, "ClientInactivityDays") ;
	     props.setProperty(PROP_PROPERTY_VALUE, "2") ;
	     try 
		     {
		      mpv.init(env, props);
		      mpv.install(env);
		     } 
	     catch (CustomUpgradeException ex) 
		     {
		      ex.printStackTrace();
		     }	     
	    }

    }
