/*
 * Adds lookup of components by name, returning the first match or null, and reads the restart
 * attribute as true only for "yes" in any letter case.
 */
package com.zalrador.firenze.common.model.upgrade;

import com.zalrador.firenze.common.model.upgrade.impl.ApplicationImpl;

import java.util.Iterator;

public class Application extends ApplicationImpl {

	public Component getComponent(String name) {
		for (Iterator iter = getComponent().iterator(); iter.hasNext();) {
			Component comp = (Component) iter.next();
			if (comp.getName().equals(name)) {
				return comp;
			}
		}
		return null;
	}

	public boolean isRestart(){
		if (restart != null && restart.equalsIgnoreCase("yes")){
			return true;
		}
		return false;
	}

}
