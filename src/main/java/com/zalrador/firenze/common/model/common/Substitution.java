package com.zalrador.firenze.common.model.common;

import com.zalrador.firenze.common.model.common.impl.SubstitutionImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Substitution extends SubstitutionImpl {
	public Substitution() {
	}

	public Substitution(String xml) throws XmlUtilException {
		super(xml);
	}
}
