package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.FileToUpgradeImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class FileToUpgrade extends FileToUpgradeImpl {
	public FileToUpgrade() {
	}

	public FileToUpgrade(String xml) throws XmlUtilException {
		super(xml);
	}
}
