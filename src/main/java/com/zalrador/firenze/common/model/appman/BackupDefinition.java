package com.zalrador.firenze.common.model.appman;

import com.zalrador.firenze.common.model.appman.impl.BackupDefinitionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class BackupDefinition extends BackupDefinitionImpl {
	public BackupDefinition() {
	}

	public BackupDefinition(String xml) throws XmlUtilException {
		super(xml);
	}
}
