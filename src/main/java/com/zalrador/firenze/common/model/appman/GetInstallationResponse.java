package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.GetInstallationResponseImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetInstallationResponse extends GetInstallationResponseImpl {
	public GetInstallationResponse() {
	}

	public GetInstallationResponse(String xml) throws XmlUtilException {
		super(xml);
	}
}
