package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.GetInstallationImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class GetInstallation extends GetInstallationImpl {
	public GetInstallation() {
	}

	public GetInstallation(String xml) throws XmlUtilException {
		super(xml);
	}
}
