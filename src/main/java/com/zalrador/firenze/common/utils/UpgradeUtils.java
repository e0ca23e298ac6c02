/*
 * Merges two XML property files: values saved in an old file are carried onto the property list of
 * a new file, and the merged list is written out. The String overloads only wrap paths in File
 * objects for the three-File method.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Iterator;

public final class UpgradeUtils {

	public static void syncFirenzeProperties(File oldFile, File newFile, File outputFile) throws FirenzeException {
		try {
			XmlBindUtil xutil = 
				new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
			xutil.setValidating(false);				

			FileInputStream oldIS = new FileInputStream(oldFile);
			FirenzeProperties oldProps = (FirenzeProperties)xutil.unmarshal(oldIS);
			oldIS.close();

			FileInputStream newIS = new FileInputStream(newFile);
			FirenzeProperties newProps = (FirenzeProperties)xutil.unmarshal(newIS);
			newIS.close();
			
			// now go through the old properties and replace them onto the new file
			for (Iterator i=oldProps.getProperty().iterator(); i.hasNext();) {
				Property oldProp = (Property)i.next();
				// Matched by name: old properties absent from the new file are dropped, and new
				// ones absent from the old file keep their new values.
				Property newProp = newProps.getPropertyByName(oldProp.getName());
				if (newProp != null) {
					newProp.setValue(oldProp.getValue());
					newProp.setNextReboot(oldProp.getNextReboot());
				}
			}
			
			// Both inputs are already read and closed here, which is why the two-argument overload
			// can name the old file as the output.
			FileWriter fwr = new FileWriter(outputFile);
			xutil.marshal(fwr, newProps);
			fwr.close();
		}
		catch (Exception ex) {
			// Any failure in reading, parsing or writing reaches the caller wrapped in a
			// FirenzeException.
			throw new FirenzeException(ex);
		}
	}
	
	public static void syncFirenzeProperties(String oldFile, String newFile, String outputFile) throws FirenzeException {
		syncFirenzeProperties(new File(oldFile), new File(newFile), new File(outputFile));
	}
	
	public static void syncFirenzeProperties(String oldFile, String newFile) throws FirenzeException {
		// the result is written back over the old file
		syncFirenzeProperties( new File(oldFile), new File(newFile), new File(oldFile) );
	}
	
	public static void main(String[] args) {
		try {
			syncFirenzeProperties("c:\\temp\\oldProperties.xml", "c:\\temp\\newProperties.xml");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
}
