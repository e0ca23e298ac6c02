package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.collector.impl.MibImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Mib extends MibImpl {

	/**
	 * The default MIB file name.
	 */
	public static final String MIB_2 = "RFC1213-MIB.mib";

	/**
	 * Default ctor sets the name to MIB_2.
	 */
	public Mib() {
		super();
		// Only the default constructor sets MIB_2; the XML constructor keeps the name from the
		// XML.
		this.setName(MIB_2);
	}

	/**
	 * Ctor initializes instance of Mib from xml.
	 * @param xml An XML string representing an instance of Mib.
	 */
	public Mib(String xml) throws XmlUtilException {
		super(xml);
	}

}
