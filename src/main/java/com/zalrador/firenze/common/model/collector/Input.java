/*
 * Input model that treats the first non-null field declared in InputImpl, other than formatted and
 * stateParameters, as its sub-element. It finds that field by reflection and caches it with a
 * capitalized element name. hashCode, equals and validate all rest on that cached object plus the
 * formatted flag.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.InputImpl;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Input extends InputImpl {

	public Input() {
		super();
	}

	public Input(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Fields of InputImpl that are not sub-elements, skipped by the reflective search.
	 */
	private static final ArrayList EXCLUDE_NAMES = new ArrayList();static {
		EXCLUDE_NAMES.add("formatted");
		EXCLUDE_NAMES.add("stateParameters");
	}
	private Object innerObject;
	private String subElementName;

	/*
	 * Finds the first non-null sub-element field of InputImpl and remembers it and its element name.
	 */
	private synchronized Object getObject() {
		if (innerObject==null) {
			Field[] fields = InputImpl.class.getDeclaredFields();
			// Loops until a non-null field is found; passing the last field means none is set and
			// throws IllegalStateException. getDeclaredFields has no guaranteed order, so if
			// several fields are set, which one wins is not fixed.
			for(int i=0; innerObject==null || subElementName==null; i++) {
				if (i>=fields.length) {
					throw new IllegalStateException("Bad Input model object.  It does not have a subelement.");
				}
				if (EXCLUDE_NAMES.contains(fields[i].getName())) {
					continue;
				}
				try {
					Object o = fields[i].get(this);
					if (o!=null) {
						innerObject = o;
						String name = fields[i].getName();
						// For example, a field named jdbc gives the element name Jdbc.
						subElementName = Character.toUpperCase(name.charAt(0))+name.substring(1);
					}
				}
				catch (IllegalAccessException e) {
					// inaccessible field, try the next one
				}
			}
		}
		return innerObject;
	}

	public String getSubElementName() {
		if (subElementName==null) getObject();
		return subElementName;
	}

	public int hashCode() {
		// A formatted input hashes 31 higher than an unformatted one with the same sub-element,
		// consistent with equals also requiring matching formatted flags.
		return getObject().hashCode()+(this.getFormatted() ? 31 : 0);
	}

	public boolean equals(Object obj) {
		if (this==obj) return true;
		if (obj instanceof Input) {
			Input other = (Input)obj;
			if (this.getFormatted()==other.getFormatted()) {
				return this.getObject().equals(other.getObject());
			}
		}
		return false;
	}

	public void validate() throws ValidateException {
		if(getObject() instanceof IXmlable2) {
			((IXmlable2)getObject()).validate();
		}
	}

}
