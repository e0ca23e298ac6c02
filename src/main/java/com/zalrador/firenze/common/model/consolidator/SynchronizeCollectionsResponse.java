/*
 * Exposes SynchronizeCollectionsResponseImpl in the consolidator package, passing through its
 * empty constructor and its XML-parsing constructor, which may throw XmlUtilException on bad
 * input.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.SynchronizeCollectionsResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class SynchronizeCollectionsResponse extends SynchronizeCollectionsResponseImpl {
	public SynchronizeCollectionsResponse() {
		super();
	}

	public SynchronizeCollectionsResponse(String xml) throws XmlUtilException {
		super(xml);
	}

}
