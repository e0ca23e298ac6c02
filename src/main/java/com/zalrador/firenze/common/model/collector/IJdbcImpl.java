/*
 * Contract with one method that takes a managed device's DNS name, properties and parameters and
 * may throw FirenzeException, plus two string accessors.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;

public interface IJdbcImpl {

	public void updateProperties(String managedDeviceDns, FirenzeProperties mdProps, Parameters params) throws FirenzeException;
	public String getValue();
	public String getReturnOnNoConnect();

}
