/*
 * Merges new key/value pairs into a Java properties file and can write the original back. init
 * reads the file into oldProps and parses the Properties task setting into propsToUpdate. install
 * copies oldProps, overwrites or adds each update and rewrites the file, while undo rewrites the
 * file from oldProps. Both install and undo depend on the state init leaves, so init must run
 * first on the same instance.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class UpdateJavaPropertiesTask extends AbstractCustomUpgradeTask {

  public static final String PROP_LOCATION = "Location";
  public static final String PROP_PROPERTIES = "Properties";

  String location;
  File file;
  Properties oldProps;
  Properties propsToUpdate;
  Properties newProps;
  
  public String getDescription() {
    return "Updates a java properties file";
  }

  @Override
  public void init(IUpgradeEnvironment env, Properties taskProps) throws CustomUpgradeException {

    location = getRequiredProperty(PROP_LOCATION, taskProps);
    String updatePropsStr = getRequiredProperty(PROP_PROPERTIES, taskProps);
    file = env.getLocalFile(location);
    
    oldProps = new Properties();
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(file);
      oldProps.load(fin);
    } catch (IOException e) {
      throw new CustomUpgradeException("Unable to open property file to update: " + location, e);
    } finally {
      if (fin != null) try { fin.close(); } catch (IOException ignore) {}
    }
    
    propsToUpdate = new Properties();
    // The update text is parsed in the Java properties format, one entry per line such as b=3; a
    // read error is ignored and keeps whatever was parsed.
    ByteArrayInputStream in = new ByteArrayInputStream(updatePropsStr.getBytes()); 
    try {
      propsToUpdate.load(in);
      in.close();
    } catch (IOException ignore) { }
    
  }
  
  public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    newProps = (Properties) oldProps.clone();

    for (Iterator it = propsToUpdate.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      // Example: a file holding a=1 and b=2 with updates b=3 and c=4 becomes a=1, b=3, c=4; keys
      // are never removed.
      newProps.put(entry.getKey(), entry.getValue());      
    }

    FileOutputStream fout = null;
    try {
      fout = new FileOutputStream(file);
      // store writes every key again under this header and a timestamp line, so the old file's
      // comments and key order are not kept.
      newProps.store(fout, "Properties upgraded by the Upgrade Manager");
    } catch (IOException e) {
      throw new CustomUpgradeException("Unable to write new properties file " + location, e);
    } finally {
      if (fout != null) try { fout.close(); } catch (IOException ignore) {}
    }
  }

  public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
    
    FileOutputStream fout = null;
    try {
      fout = new FileOutputStream(file);
      oldProps.store(fout, "Properties downgraded by the Upgrade Manager");
    } catch (IOException e) {
      throw new CustomUpgradeException("Unable to write old properties file " + location, e);
    } finally {
      if (fout != null) try { fout.close(); } catch (IOException ignore) {}
    }
  }
}
