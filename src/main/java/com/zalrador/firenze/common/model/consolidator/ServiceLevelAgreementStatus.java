/*
 * Exposes ServiceLevelAgreementStatusImpl in the consolidator package through its empty and
 * XML-parsing constructors, plus a main that round-trips a sample element.
 */
package com.zalrador.firenze.common.model.consolidator;

import com.zalrador.firenze.common.model.consolidator.impl.ServiceLevelAgreementStatusImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class ServiceLevelAgreementStatus extends ServiceLevelAgreementStatusImpl {
	public ServiceLevelAgreementStatus() {
		super();
	}

	public ServiceLevelAgreementStatus(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * Parses a fixed sample whose MeasuredObjectId attribute is empty and prints the re-marshalled
	 * XML to standard output.
	 */
	public static void main(String[] args) throws Exception {
		String xml = "<ServiceLevelAgreementStatus Name=\"5__46__Ping\"  MeasuredObjectId=\"\" />";
		System.out.println(new ServiceLevelAgreementStatus(xml).toXml());
	}
}
