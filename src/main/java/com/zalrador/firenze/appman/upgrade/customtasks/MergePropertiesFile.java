/*
 * Carries the values of an installed XML properties file into the version of that file shipped
 * with an upgrade, then writes the result over the installed file. init resolves the installed,
 * new and backup files from the Location property, parses both XML files and builds the merged
 * set, so it must run before install. install backs up the installed file and overwrites it with
 * the merged set; undo restores it from that backup. The merged set is built from the new file's
 * properties, so names found only in the installed file are not carried over.
 */
package com.zalrador.firenze.appman.upgrade.customtasks;

import com.zalrador.firenze.appman.upgrade.model.CustomUpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Properties;

public class MergePropertiesFile extends AbstractCustomUpgradeTask {

	public static final String PROP_LOCATION = "Location" ;
	
	String location ;
	File existingPropsFile ;
	File newPropsFile ;
	File backupFile ;	
	FirenzeProperties existingProps ;
	FirenzeProperties upgradeProps ;
	FirenzeProperties mergedProps ;
		
	@Override
	public void init(IUpgradeEnvironment env, Properties props) throws CustomUpgradeException {
		// The one Location value is resolved three ways: the installed copy, the copy in the
		// patch, and where its backup goes.
		location = getRequiredProperty(PROP_LOCATION, props) ;							
		existingPropsFile = env.getLocalFile(location) ;							
		newPropsFile = env.getNewFile(location) ;					
		backupFile = env.getBackupFile(location) ;				
		// Both files must exist, or init fails before anything is parsed and install has no merged
		// set to write.
		if(existingPropsFile==null || !existingPropsFile.exists()) {
			throw new CustomUpgradeException("Unable to merge properties. Properties file " + location + " does not exist in the current installation. ") ;
		}
		if(newPropsFile==null || !newPropsFile.exists()) {
			throw new CustomUpgradeException("Unable to merge properties. Properties file " + location + " does not exist in the new patch. ") ;
		}		
		// Load the existing and new property files
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd")) ;
			existingProps = (FirenzeProperties) xutil.unmarshal(existingPropsFile.toURL()) ; 
			upgradeProps = (FirenzeProperties) xutil.unmarshal(newPropsFile.toURL()) ;
		} catch (XmlUtilException e) {
			throw new CustomUpgradeException("Unable to prepare properties file " + location + " for merging, xml error.", e) ;
		} catch (MalformedURLException e) {
			throw new CustomUpgradeException("Unable to prepare properties file " + location + " for merging, file error.", e) ;
		}
		// Now walk the list of properties and carry the old values over into the new ones
		mergedProps = upgradeProps.clone() ;
		Iterator it = mergedProps.getProperty().iterator() ;
		while(it.hasNext()) {
			Property prop = (Property) it.next() ;
			// Properties are matched by name; a property that exists only in the new file keeps
			// its shipped value.
			Property oldProp = existingProps.getPropertyByName(prop.getName()) ;
			if(oldProp!=null) {
				String oldPropValue = null ;
				String nextRebootValue = oldProp.getNextReboot() ;
				// A pending NextReboot value wins over the current value, and it is set as an
				// encrypted value when the old property is flagged encrypted. Example: an old Port
				// with value 8080 and NextReboot 9090, against a new Port of 80, merges to 9090;
				// with a blank NextReboot it merges to 8080.
				if( !StringUtils.isWhiteSpace(nextRebootValue) ) {
					oldPropValue = nextRebootValue ;
					if( oldProp.getEncrypted() ) {
						prop.setEncryptedValue(oldPropValue) ;
					} else {
						prop.setValue(oldPropValue) ;
					}
				} else {
					oldPropValue = oldProp.getValue() ;
					prop.setValue(oldPropValue) ;
				}
			}
		}		
	}

	public String getDescription() {
		return "Merge properties for file, " + location ;
	}

	public void install(IUpgradeEnvironment env) throws CustomUpgradeException {
		// Backup the original properties file
		if(existingPropsFile.exists()) {
			// The backup is taken before the FileWriter below truncates the file, so undo can
			// bring back the pre-upgrade contents.
			backupFile(existingPropsFile, backupFile) ;
		}
		// Write out the values from mergedProps
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd")) ;
			FileWriter w = new FileWriter(existingPropsFile) ;
			xutil.marshal(w, mergedProps) ;
			w.close() ;
		} catch (XmlUtilException e) {
			throw new CustomUpgradeException("Unable to install merged properties, xml error.", e) ;
		} catch (IOException e) {
			throw new CustomUpgradeException("Unable to install merged properties, error while writing the file.", e) ;
		}
	}

	public void undo(IUpgradeEnvironment env) throws CustomUpgradeException {
		// Restores from the backup made in install.
		restoreFile(existingPropsFile, backupFile) ;
	}
	
	
	public static void main(String[] argv) {}

}
