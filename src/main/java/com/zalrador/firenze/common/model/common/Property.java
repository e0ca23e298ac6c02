package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.impl.PropertyImpl;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.Serializable;

/**
 * This is the common class that represents a Property
 */
public class Property
	extends PropertyImpl
	implements	Cloneable, Comparable
{
	/**
	 * CRYPT is null when Crypt cannot be built, and every encrypt or decrypt step is then skipped.
	 */
	private static final Crypt CRYPT;
	
	static
	{
		Crypt tempCrypt = null;
		try
		{
			tempCrypt = new Crypt();
		}
		catch (Exception e)
		{
			// without a Crypt, values are kept as they are
		}
		CRYPT = tempCrypt;
	}
	
	private String decryptedValue;
	private String webValue;
	private String decryptedNextReboot;
	
	public Property()
	{
		super();
		setModifiable(true);
		// defaults when not set
		if(visibility == null) visibility = Visibility.USER;
		if(delimiter == null) delimiter = ",";
	}

	public Property(String xml) throws XmlUtilException
	{
		super(xml);
		// default visibility when not set
		if(visibility == null) visibility = Visibility.USER;
	}

	public String getName() { return super.getName(); }

	public String getWebValue()
	{
		return webValue;
	}

	public boolean getSetOnReboot() { return super.getSetOnReboot(); }
	public boolean getModifiable() { return super.getModifiable(); }
	public Visibility getVisibility() { return super.getVisibility(); }
	public boolean getEncrypted() { return super.getEncrypted(); }
	public String getDescription() { return super.getDescription(); }
	public String getDelimiter() { return super.getDelimiter(); }
	public String getDefaultValue() { return super.getDefaultValue(); }
	public String getEnumeratedValues() { return super.getEnumeratedValues(); }
	public boolean getMultiInstance() { return super.getMultiInstance(); }

	/**
	 * Hashing on name plus value matches equals, which compares the same two fields.
	 */
	public int hashCode()
	{
		return (getName() + getValue()).hashCode();
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof Property)) return false;
		Property other = (Property) o;
		return getName().equals(other.getName()) &&
			((getValue() == null) ? (other.getValue() == null) : getValue().equals(other.getValue()));
	}

	public int compareTo(Object o){
		Property other = (Property) o;
		int result = getName().compareTo(other.getName());
		if(result != 0) return result;
		// Comparing two properties with the same name throws if this value is null.
		return getValue().compareTo(other.getValue());
	}
	
	public void setName(String s) { super.setName(s); }
	public void setModifiable(boolean b) { super.setModifiable(b); }
	public void setDescription(String s) { super.setDescription(s); }
	public void setEnumeratedValues(String s) { super.setEnumeratedValues(s); }
	public void setDelimiter(String s) { super.setDelimiter(s); }
	public void setDefaultValue(String s) { super.setDefaultValue(s); }
	public void setType(String s) { super.setType(s); }
	public void setSetOnReboot(boolean b) { super.setSetOnReboot(b); }
	public void setVisibility(Visibility v) { super.setVisibility(v); }
	public void setEncrypted(boolean b) { super.setEncrypted(b); }
	public void setMultiInstance(boolean b) { super.setMultiInstance(b); }

	/**
	 * Serializes the object to XML
	 */
	public String toXml() { return super.toXml(); }

	public String toString()
	{
		return
			"Property[" +
			"name=" + super.getName() +
			", value=" + getValue() + // includes decrypt
			", modifiable=" + super.getModifiable() +
			", encrypted=" + super.getEncrypted() +
			", setOnReboot=" + super.getSetOnReboot() +
			", visibility=" + super.getVisibility() +
			"]";
	}

	public Property( String name, String value, boolean modifiable, boolean encrypted, boolean setOnReboot, Visibility visibility )
	{
		super();
		this.name = name;
		this.modifiable = modifiable;
		this.encrypted =  encrypted;
		// An encrypted value is decrypted and stored through setEncryptedValue, and any other
		// value is stored as given.
		if(encrypted) setEncryptedValue(value);
		else this.setValue(value);
		this.setOnReboot = setOnReboot;
		this.visibility = visibility;
	}

	/** create property with visibility value "User" */
	public Property(String name, int value, boolean  modifiable, boolean encrypted, boolean setOnReboot)
	{
		this(name, value, modifiable, encrypted, setOnReboot, Visibility.USER);
	}
	
	/** create property from an int value */
	public Property(String name, int value, boolean  modifiable, boolean encrypted, boolean setOnReboot, Visibility visibility)
	{
		this(name, Integer.toString(value), modifiable, encrypted, setOnReboot, visibility);
	}
	
	/**
	 * Constructor that makes the Property with visibility set to USER
	 */
	public Property( String name, String value, boolean modifiable, boolean encrypted, boolean setOnReboot)
	{
		this(name, value, modifiable, encrypted, setOnReboot, Visibility.USER);
	}

	/** create property with setOnReboot false, modifiable true, and visibility USER */
	public Property( String name, String value, boolean encrypted)
	{
		this(name, value, true, encrypted, false, Visibility.USER);
	}

	/** visibilty for property */
	public static class Visibility implements Serializable
	{
		public static final Visibility ADMIN = new Visibility("Admin");
		public static final Visibility USER = new Visibility("User");
		
		private final String name;
		private Visibility(String name) { this.name = name; }
		public String toString() { return name; }
		
		/** parse visibility string into instance of class */
		public static Visibility parse(String s)
		{
			// A blank string means USER, and anything other than the exact names "Admin" or "User"
			// is rejected.
			if (StringUtils.isWhiteSpace(s)) return USER; // blank means USER
			if (s.equals(ADMIN.name))	return ADMIN;
			if (s.equals(USER.name))	return USER;
			throw new IllegalArgumentException(
					"Visibility values are restricted to " + ADMIN.name + " or " + USER.name +
					" but the assigned value was '" + s + "'");
		}
	}

	/**
	 * Returns the value of the Property, encrypted if the property is set to encrypted
	 * and encryption is available; otherwise the plain value.
	 */
	public String getEncryptedValue()
	{
		if (CRYPT == null || !getEncrypted()) return getValue();
		// Calls through the shared Crypt are serialized on it.
		synchronized (CRYPT)
		{
			return CRYPT.encrypt(getValue());
		}
	}


	public void setWebValue(String s)
	{
		// A value containing "***" is treated as masked input and does not replace the stored
		// value.
		if (s.indexOf("***") < 0)
		{
			webValue = s;

		}
		else
		{
			webValue = null;
		}
	}

	/**
	 * Sets the stored (encrypted) value of the Property and remembers its decrypted form
	 * when encryption is available.
	 *
	 * @param newValue the encrypted value to be set
	 */
	public void setEncryptedValue(String newValue)
	{
		if (CRYPT != null)
		{
			synchronized (CRYPT)
			{
				decryptedValue = CRYPT.decrypt(newValue);
			}
		}
		// This calls the parent setter directly so the decrypted value just computed is not
		// cleared.
		super.setValue(newValue);
	}
	
	public Boolean getRequired() { return super.getRequired(); }
	public void setRequired(Boolean b) { super.setRequired(b); }

	/**
	 * Get the value of the Property as a String. For an encrypted Property the web value
	 * or the decrypted value is used when one is available.
	 *
	 * @return The value of the Property as a String
	 */
	synchronized public String getValue()
	{
		// For an encrypted property, a pending web value or decrypted value replaces the stored
		// value on first read, and setValue then clears both.
		if (getEncrypted())
		{
			if (webValue != null) setValue(webValue);
			else if (decryptedValue != null) setValue(decryptedValue);
		}
		return super.getValue();
	}

	/**
	 * Sets the value of the Property using a String object
	 *
	 * @param newValue The value to be set to the Property
	 */
	synchronized public void setValue(String newValue)
	{
		// Any plain set drops pending decrypted and web values so they cannot override it later.
		decryptedValue = null;
		webValue = null;
		super.setValue(newValue);
	}

	public String getEncryptedNextReboot()
	{
		if (CRYPT == null || !getEncrypted()) return getNextReboot();
		synchronized (CRYPT)
		{
			return CRYPT.encrypt(getNextReboot());
		}
	}

	public void setEncryptedNextReboot(String value)
	{
		if (CRYPT != null)
		{
			synchronized (CRYPT)
			{
				decryptedNextReboot = CRYPT.decrypt(value);
			}
		}
		super.setNextReboot(value);
	}

	synchronized public String getNextReboot()
	{
		if (getEncrypted())
		{
			if (decryptedNextReboot != null)
			{
				// The decrypted form is applied once and then discarded.
				setNextReboot(decryptedNextReboot);
				decryptedNextReboot = null;
			}
		}
		return super.getNextReboot();
	}

	synchronized public void setNextReboot(String s)
	{
		decryptedNextReboot = null;
		super.setNextReboot(s);
	}

	public boolean isPropRequired()
	{
		Boolean b = super.getRequired();
		return ( b==null) ? false : b.booleanValue();
	}

	/**
	 * Returns the type of the property, "String" when none is set
	 */
	public String getType()
	{
		if ( super.getType() == null ) return "String";
		return super.getType();
	}

  public Property clone()
  {
    try
    {
      return (Property) super.clone();
    }
    catch(CloneNotSupportedException ex)
    {
      // This returns null instead of throwing when cloning is refused.
      return null;
    }
  }

	
	public String getSubstMarkedValue()
	{
    return getSubstMarker() + getName() + getSubstMarker();
	}

  public void validate()
  	throws ValidateException
  {
  	super.validate();
  }
	
  public boolean isPropMultiInstance()
	{
    Boolean b = super.getMultiInstance();
		return ( b==null) ? false : b.booleanValue();
	}
  
}
