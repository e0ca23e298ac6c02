package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.CapabilityImpl;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes and manages a node of the license file
 */
public class Capability extends CapabilityImpl {
	/**
	 * Null only for a root capability; getCompleteName, getActualEnabled and
	 * getActualExpirationDate walk up this chain until they reach it.
	 */
	private Capability parent = null;
	//Maps lower-cased application names to the capability that lists them
	private Hashtable capabilityPerApplication = null;
	/**
	 * Keyed by child name, so adding a second child with the same name replaces the first, and
	 * insertion order is kept for getCapability.
	 */
	private LinkedHashMap children = new LinkedHashMap();
	//used by getActualExpirationDate()
	private Date activationDate = null;

	public Capability() {
		this.setName("");
	}
	
	/**
	* Builds a capability from an XML document
	*/
	public Capability(String XMLDocument) throws XmlUtilException {
		super(XMLDocument);
	}
	
	public String getProperty(String name) {
		if (getProperties() != null) {
			Property prop = getProperties().getPropertyByName(name);
			if (prop != null) {
				return prop.getValue();
			}
		}
		return null;
	}
	
	public void setProperty(String name, String value) {
		if (getProperties() == null) {
			setProperties(new FirenzeProperties());
		}
		getProperties().addProperty(name,value);
	}	
	/*
	* Returns true if the capability is enabled and is not expired
 	*/
	
	public boolean isAvailable() {
		// Throws NullPointerException when neither this capability, its ancestors nor the
		// activation file give a date, since getActualExpirationDate then returns null.
		return getActualEnabled() && getActualExpirationDate().after(new Date());
	}

	/*
	* Returns true if the capability has expired 
	*/
	public boolean isExpired() {
		// Same null case as isAvailable: with no expiration and no activation date this throws.
		return getActualExpirationDate().before(new Date());
	}

	/*
	* Returns the actual enable setting: true only if this capability and all its ancestors are enabled
	*/
	public boolean getActualEnabled() {
		boolean actualEnabled = true;
		
		Capability current = this;
		
		while (current != null) {
			// An ancestor that is disabled makes every descendant unavailable, whatever the
			// descendant's own setting.
			actualEnabled = actualEnabled && current.getEnabled();			
			current = current.getParent();
		}
		
		return actualEnabled;
	}

	public void clearCapabilitys() { 
		children.clear();
	}

	/**
	 * Returns a copy, so callers can iterate or modify it without changing the children map.
	 */
	public ArrayList getCapability() { 
		return new ArrayList(children.values());
	}

	public void addCapability(Capability capability) {
		children.put(capability.getName(), capability); 
		// Parent is set after the put so the child's complete name reflects its new position; it
		// is not removed from any previous parent.
		capability.setParent(this);
	}
	
	public void removeCapability(Capability capability) {
		children.remove(capability.getName()); 
		capability.setParent(null);
	}
	
	/**
	 * Builds a dotted path from the root down, e.g. root "A" with child "B" and grandchild "C"
	 * gives "A.B.C".
	 */
	public String getCompleteName() {
		Capability current = this;
		StringBuffer buf = new StringBuffer();
		while (current != null) {
			buf.insert(0, current.getName());
			current = current.getParent();
			if (current != null) {
				buf.insert(0,'.');
			}
		}
		return buf.toString();
	}
	
	/**
	 * Get the actual expiration date of this capability. 
	 * If an activation date is specified in the license file, 
	 * make sure the activation date is prior to the expiration date.
	 * If not, use the activation date as expiration date.
	 * 
	 * The actual expiration date is the expiration date of this capability,
	 * or, if it has none, that of its nearest ancestor that has one. 
	 */
	public Date getActualExpirationDate() {
		Date expirationDate = null;
		Capability current = this;
		
		// The activation file is read once per instance and cached, even when the read fails and
		// gives null.
		if(!checkActivation) {
			activationDate = getActivationDate();
			checkActivation = true;
		}
		
		while (current != null) {
			expirationDate = current.getExpirationDate();
			if (expirationDate != null) {
				if (activationDate != null) {
					// If activation date is specified, it must be 
					// before its expiration date
					if (activationDate.before(expirationDate)) {
						return expirationDate;
					} else { // activationDate is not before expirationDate, use the activationDate
						return activationDate; 
					}
				} else {	
					return expirationDate;
				}
			}
			current = current.getParent();
		}
		
		// If expiration date is not found, return activation date
		if (activationDate != null) {
		    return activationDate;
		}
		
		return null;
	}
	
	
	public Capability getChildCapability(String name) {
		return (Capability)children.get(name);
	}

	/**
	 * The name is split on dots, so capability names that contain a dot cannot be found this way.
	 */
	public Capability getDecendentCapability(String completeName) {
		return getDecendentCapability(completeName.split("\\."));
	}
	

	public Capability getDecendentCapability(String[] completeName) {
		if (completeName.length == 0) {
			return this;
		}
		
		Capability child;
		String[] newCompleteName;
		// Lets the path optionally start with this capability's own name; "A.B" from "A" and "B"
		// from "A" both reach child "B".
		if (name.equals(completeName[0])) {
			if (completeName.length == 1) {
				return this;
			} else {
				child = getChildCapability(completeName[1]);
				newCompleteName = new String[completeName.length - 2];
				System.arraycopy(completeName,2,newCompleteName,0,completeName.length - 2);
			}
		} else {
			child = getChildCapability(completeName[0]);
			newCompleteName = new String[completeName.length - 1];
			System.arraycopy(completeName,1,newCompleteName,0,completeName.length - 1);		
		}
		
		if (child == null) {
			return null;
		} else {
			return child.getDecendentCapability(newCompleteName);
		}

	}

	public Capability getParent() {
		return parent;
	}

	protected void setParent(Capability parent) {
		this.parent = parent;
	}
	
	public Capability clone() {
		try {
			Capability newObj = (Capability)super.clone();
			// The clone keeps the same parent, but that parent's children map still points at the
			// original, not the clone.
			newObj.parent = parent;
			newObj.children = (LinkedHashMap)CloneUtil.cloneField(children);
			return newObj;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("Clone not supported",e);
		}
	}
	
	private Map getCapabilitiesPerApplication() {
		// Built once and cached; children added afterwards are not reflected.
		if (capabilityPerApplication == null) {
			capabilityPerApplication = new Hashtable();
			
			Iterator iterator = getCapability().iterator();
			while (iterator.hasNext()) {
				Capability item = (Capability)iterator.next();
				 // Descendants are added first so an application listed here overrides the same
				 // name listed lower in the tree.
				 capabilityPerApplication.putAll(item.getCapabilitiesPerApplication());
			}
			
			String appNamesStr = getProperty("Applications");
			if (appNamesStr != null) {
				String [] appNames = appNamesStr.split(",");
				for (int index = 0; index < appNames.length; index++) {
					// Keys are trimmed and lower-cased to match the normalised lookup in
					// getCapabilityForApplication.
					capabilityPerApplication.put(appNames[index].trim().toLowerCase(), this);
				}
			}
		}
		return capabilityPerApplication;
	}
	
	public Capability getCapabilityForApplication(String application) {		
		Capability result = (Capability)getCapabilitiesPerApplication().get(application.trim().toLowerCase());
		
		if (result == null) {
			// Applications not listed under any "Applications" property fall back to the "Custom
			// Solutions" capability, which may itself be null.
			result = getDecendentCapability("Custom Solutions");
		}
		
		return result;
	}
	
	public void mergeDirectDescendentUsage(Capability other) {
		Iterator iterator = other.getCapability().iterator();
		while (iterator.hasNext()) {
			Capability otherDescendent = (Capability)iterator.next();
			Capability myMatchingCapability = getDecendentCapability(otherDescendent.getName());
			if (myMatchingCapability == null) {
				// A clone is added so the other tree is not re-parented into this one.
				addCapability(otherDescendent.clone());
			} else {
				myMatchingCapability.mergeUsage(otherDescendent);
			}
		}
	}
	
	private void mergeUsage(Capability capability) {
		// A missing count counts as zero, so merging 3 with null gives 3.
		int current = (getNumAllowed() == null) ? 0 : getNumAllowed().intValue();
		
		int other = (capability.getNumAllowed() == null) ? 0 : capability.getNumAllowed().intValue();
		
		setNumAllowed(new Integer(current + other)); 
	}
	
	/**
	 * Synchronized so concurrent increments do not lose updates; a null count becomes 1.
	 */
	public synchronized void increment() {
		if (numAllowed == null) {
			numAllowed = new Integer(1);
		} else {
			numAllowed = new Integer(numAllowed.intValue() + 1);
		}
	}
	
	private boolean checkActivation = false;
	public static final String ACTIVATION_LOCATION = FirenzeUtils.getFirenzeHome().getAbsolutePath() + "/common/config/Activation.fze";
	public static final SimpleDateFormat FULL = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss Z");
	/**
	 * Reads the activation date from the encrypted activation file, or returns null if it cannot be read. 
	 */
	public Date getActivationDate() {
		File activationFile = new File(ACTIVATION_LOCATION);		
		
		try {
			InputStream in = new BufferedInputStream(activationFile.toURL().openStream(), 8192);
			byte[] buf = new byte[8192];
			// A single read of up to 8192 bytes; the whole buffer, trailing zero bytes included,
			// is turned into the string passed to decrypt.
			in.read(buf);
			String encryptString = new String(buf);

			Crypt crypt = new Crypt();
			String decryptString = "";
			decryptString = crypt.decrypt(encryptString);
			
			// The decrypted text must match FULL, e.g. "2021-01-01 00:00:00 +0000"; any failure,
			// including a missing file, yields null.
			return FULL.parse(decryptString);

		} catch (Exception e) {
			return null;
		}
	}
}
