package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.ListUpgradesResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ListUpgradesResponse extends ListUpgradesResponseImpl {
	public ListUpgradesResponse() {
	}

	public ListUpgradesResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
