/*
 * Exposes SynchronizeCollectionsImpl in the consolidator package, passing through its empty
 * constructor and its XML-parsing constructor, which may throw XmlUtilException.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SynchronizeCollectionsImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SynchronizeCollections extends SynchronizeCollectionsImpl {
	public SynchronizeCollections() {
		super();
	}

	public SynchronizeCollections(String xml) throws XmlUtilException {
		super(xml);
	}

}
