package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.DuplicatesImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ArrayList;

/**
 * Rule for handling rows whose key repeats: either update them or ignore them.
 */
public class Duplicates extends DuplicatesImpl {

	/**
	 * The key list is cached on first use; later changes to key are not picked up.
	 */
	private ArrayList keys = null;

	/**
	 * Default ctor. Sets action to Update by default.
	 *
	 */
	public Duplicates() {
		super();
		// Only the default constructor sets Update; the XML constructor leaves whatever the XML
		// gives.
		action = "Update";
	}

	/**
	 * Ctor takes xml string
	 *
	 * @param xml The xml description of the object
	 * @throws XmlUtilException If the xml is mal-formed
	 */
	public Duplicates(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Validates that the action is either Update or Ignore and that there is a key string.
	 *
	 * @see com.zalrador.firenze.common.model.collector.impl.DuplicatesImpl#validate()
	 */
	public void validate() throws ValidateException {
		if (!"Update".equals(action) && !"Ignore".equals(action)) {
			throw new ValidateException("Duplicates action must be either Update or Ignore.");
		}
		if(StringUtils.isNullString(key)) {
			throw new ValidateException("Key is required to determine duplicates.");
		}
	}

	/**
	 * A null action is treated as Update and stored that way.
	 */
	public boolean update() {
		if (action == null) {
			action = "Update";
		}
		return "Update".equals(action);
	}

	/**
	 * Splits key on commas and drops whitespace-only entries, for example "a,,b" becomes [a, b].
	 * Entries are not trimmed, so " b" keeps its space. key must not be null.
	 */
	public ArrayList getKeyList() {
		if (keys==null) {
			keys = new ArrayList();
			String[] tempKeys = key.split(",");
            for(int i=0;i<tempKeys.length;i++) {
				if(!StringUtils.isWhiteSpace(tempKeys[i])) {
					keys.add(tempKeys[i]);
				}
			}
		}
		return keys;
	}




}
