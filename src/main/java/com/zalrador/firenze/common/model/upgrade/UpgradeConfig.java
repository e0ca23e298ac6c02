/*
 * Upgrade configuration model that can merge a list of upgrade servers into its own list, matching
 * them by name.
 */
package com.zalrador.firenze.common.model.upgrade;

import com.zalrador.firenze.common.model.upgrade.impl.UpgradeConfigImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Collection;
import java.util.Iterator;

public class UpgradeConfig extends UpgradeConfigImpl {

	public UpgradeConfig() {
		super();
	}

	public UpgradeConfig(String xml) throws XmlUtilException {
		super(xml);
	}
	

	/**
	 * A server whose name already exists only updates that entry's URL; any other is appended as
	 * the same object. Example: existing A, incoming A' and B gives A holding A''s URL, followed
	 * by B.
	 */
	public void updateUpgradeServers(Collection servers) {

		boolean found = false;
		for (Iterator iter = servers.iterator(); iter.hasNext();) {
			found = false;
			UpgradeServer server = (UpgradeServer) iter.next();
			for (Iterator iter1 = getUpgradeServer().iterator(); iter1
					.hasNext();) {
				UpgradeServer userver = (UpgradeServer) iter1.next();
				if (userver.getName().equals(server.getName())) {
					userver.setUrlLocation(server.getUrlLocation());
					found = true;
					break;
				}
			}
			if (!found) {
				addUpgradeServer(server);
			}
		}

	}

}
