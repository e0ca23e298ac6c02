/*
 * Adds lookup of a component file by exact location, returning the first match in list order, or
 * null when none matches.
 */
package com.zalrador.firenze.common.model.upgrade;

import com.zalrador.firenze.common.model.upgrade.impl.ComponentImpl;

import java.util.Iterator;

public class Component extends ComponentImpl {

	public ComponentFile getComponentFile(String location) {

		for (Iterator iter = getComponentFile().iterator(); iter.hasNext();) {
			ComponentFile item = (ComponentFile) iter.next();
			if (item.getLocation().equals(location)) {
				return item;
			}

		}
		return null;
	}

}
