/*
 * Event definition for correlation that is built empty or parsed from XML and can check that its
 * required fields are filled. The main method round-trips multi-line full text through XML.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.CorrelatedEventDefinitionImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class CorrelatedEventDefinition extends
		CorrelatedEventDefinitionImpl {

	public CorrelatedEventDefinition() {
		super();
	}

	public CorrelatedEventDefinition(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Checks component, then managedDeviceName, then severity, each with StringUtils.isWhiteSpace,
	 * and throws a ValidateException naming only the first one found blank.
	 */
	public void validate() throws ValidateException {

		if (StringUtils.isWhiteSpace(component)) {
			throw new ValidateException("Event definiton requires a component");
		} else if (StringUtils.isWhiteSpace(managedDeviceName)) {
			throw new ValidateException(
					"Event definiton requires a managedDeviceName");
		} else if (StringUtils.isWhiteSpace(severity)) {
			throw new ValidateException("Event definiton requires a severity");
		}

	}
	
	/**
	 * Prints the XML of a definition with three-line full text, then the XML of a copy parsed back
	 * from it.
	 */
	public static void main(String[] args) throws XmlUtilException  {
		CorrelatedEventDefinition cf = new CorrelatedEventDefinition();
		cf.setFullText("one\ntwo\nthree");
		System.out.println(cf.toXml());
		System.out.println(new CorrelatedEventDefinition(cf.toXml()).toXml());
	}

}
