package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.model.engine.RuleParameterContext;
import com.zalrador.firenze.webui.model.MenuItem;

/**
 * Utility class to aide in processing a MenuItem.
 *
 */
public class MenuItemHelper
{

  /**
   * Retrieves the context value for a menu item based on the prescribed context
   * level.
   * @param menuItem  TreeMenu object
   * @param paramContext Rule Parameter context
   * @return  Context value
   */
  public static String getContextValue(MenuItem menuItem, RuleParameterContext paramContext)
  {
    String context = null;
    String level   = paramContext.getLevel();
    
    //The following applies only to a default instance that serves as a container
    //for the measured objects.  The measured object menu items need to access 
    //the default instance name value for menu navigation to work properly however 
    //the steps to do this are different with the web.  The default instance name is not
    //shown.
    
    if (level.equals("ManagedDevice"))
    {
      context = menuItem.getName();
    }
    else if (level.equals("Instance"))
    {
      if (paramContext.getHideInstance())
        context = new StringBuilder().append(menuItem.getParent().getName())
                                     .append(";")
                                     .append("defaultInstance")
                                     .toString();
      else
        context = menuItem.getParent().getName() + ";" + menuItem.getName();
    }
    else if (level.equals("MeasuredObject"))
    {
      if (paramContext.getHideInstance())
        context = new StringBuilder().append(menuItem.getParent().getName())
                                     .append(";")
                                     .append("defaultInstance")
                                     .append(";")
                                     .append(menuItem.getName())
                                     .toString();
      else 
        context  = menuItem.getParent().getParent().getName() 
                                      + ";" 
                                      + menuItem.getParent().getName() 
                                      + ";" 
                                      + menuItem.getName();
    } 
    return context;
  }
  
  /**
   * Populates the context value for a menu item based on the prescribed context
   * level.  Sets context for the managed device, instance and measured object levels.
   * @param menuItem  TreeMenu object
   * @param paramContext Rule Parameter context
   * @return  Context value
   */
  public static String populateContext(MenuItem menuItem, RuleParameterContext paramContext)
  {
    String context = null;
    String managedDevice = null;
    String instance = null;
    String measuredObject = null;
    String level   = paramContext.getLevel(); 
    
    //The following applies only to a default instance that serves as a container
    //for the measured objects.  The measured object menu items need to access 
    //the default instance name value for menu navigation to work properly however 
    //the steps to do this are different with the web.  The default instance name is not
    //shown.
    
    if (level.equals("ManagedDevice"))
    {
      managedDevice = menuItem.getName();
      context = managedDevice;
      paramContext.setManagedDeviceContext(managedDevice);
    }
    else if (level.equals("Instance"))
    {
      managedDevice = menuItem.getParent().getName();
      if (paramContext.getHideInstance())
        instance = "defaultInstance";
      else
        instance = menuItem.getName();
      context = managedDevice + ";" + instance;
      paramContext.setManagedDeviceContext(managedDevice);
      paramContext.setInstanceContext(instance);
    }
    else if (level.equals("MeasuredObject"))
    {
      if (paramContext.getHideInstance())
      {
        managedDevice = menuItem.getParent().getName();
        instance = "defaultInstance";
        measuredObject = menuItem.getName();
      }
      else 
      {
        managedDevice = menuItem.getParent().getParent().getName();
        instance = menuItem.getParent().getName();
        measuredObject = menuItem.getName();
      }
      context = managedDevice 
              + ";"
              + instance 
              + ";" 
              + measuredObject;

      paramContext.setManagedDeviceContext(managedDevice);
      paramContext.setInstanceContext(instance);
      paramContext.setMeasuredObjectContext(measuredObject);
    } 
    paramContext.setValue(context);
    return context;
  }

/* 
 * Same as populateContext, but the context level is taken from the menu item.
 * Sets context for the managed device, instance and measured object levels.
 * @param menuItem  TreeMenu object
 * @param paramContext Rule Parameter context
 * @return  Context value
 */
  public static String populateRuleParam(MenuItem menuItem, RuleParameterContext paramContext)
  {
    String context = null;
    String managedDevice = null;
    String instance = null;
    String measuredObject = null;
    String level   = menuItem.getContextLevel();
    
    //The following applies only to a default instance that serves as a container
    //for the measured objects.  The measured object menu items need to access 
    //the default instance name value for menu navigation to work properly however 
    //the steps to do this are different with the web.  The default instance name is not
    //shown.
    
    if (level.equals("ManagedDevice"))
    {
      managedDevice = menuItem.getName();
      context = managedDevice;
      paramContext.setManagedDeviceContext(managedDevice);
    }
    else if (level.equals("Instance"))
    {
      managedDevice = menuItem.getParent().getName();
      if (paramContext.getHideInstance())
        instance = "defaultInstance";
      else
        instance = menuItem.getName();
      context = managedDevice + ";" + instance;
      paramContext.setManagedDeviceContext(managedDevice);
      paramContext.setInstanceContext(instance);
    }
    else if (level.equals("MeasuredObject"))
    {
      if (paramContext.getHideInstance())
      {
        managedDevice = menuItem.getParent().getName();
        instance = "defaultInstance";
        measuredObject = menuItem.getName();
      }
      else 
      {
        managedDevice = menuItem.getParent().getParent().getName();
        instance = menuItem.getParent().getName();
        measuredObject = menuItem.getName();
      }
      context = managedDevice 
              + ";"
              + instance 
              + ";" 
              + measuredObject;

      paramContext.setManagedDeviceContext(managedDevice);
      paramContext.setInstanceContext(instance);
      paramContext.setMeasuredObjectContext(measuredObject);
    } 
    paramContext.setValue(context);
    return context;
  }
}
