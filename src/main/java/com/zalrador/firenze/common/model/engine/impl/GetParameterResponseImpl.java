/*
 * Response carrying a result string and a RuleParameters object, with conversion to and from
 * protocol XML. Both fields start null. Setters store references as given and getters return them
 * directly, so a caller holding the RuleParameters can change what this response later marshals.
 * The three output methods and the String constructor each obtain a binder from XmlBindUtilFactory
 * with identical DTD path and package arguments.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

public class GetParameterResponseImpl implements IXmlable2, java.lang.Cloneable {

	/**
     *       Result of the service call.
	 */
	protected java.lang.String result;

	protected RuleParameters ruleParameters;

    public RuleParameters getRuleParameters() 
    {
        // Returns the stored reference itself, which is null until setRuleParameters or
        // unmarshalling assigns it.
        return ruleParameters;
    }

	public GetParameterResponseImpl() {
	}


	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError is unchecked, letting this method omit a throws clause.
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}


	/**
	 *       Result of the service call.
	 */
	public void setResult(java.lang.String arg) {
		result = arg;
	}

	public void validate() throws ValidateException {

	}


	public void toXml(java.io.Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");

			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public GetParameterResponseImpl clone()
			throws java.lang.CloneNotSupportedException 
    {
        Object newObj = super.clone();
        // Object.clone copied the RuleParameters reference; whether the copy gets its own instance
        // depends on autoClone.
        CloneUtil.autoClone(this, newObj,
            GetParameterResponseImpl.class);

        return (GetParameterResponseImpl) newObj;
        
    }

	public GetParameterResponseImpl(java.lang.String xml)
					throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");

		// Populates this instance from the XML text; failures propagate as the checked
		// XmlUtilException.
		m.unmarshal(this, xml);
	}

    public void setRuleParameters(RuleParameters v) 
    {
        ruleParameters = v;
    }



	/**
	 *       Result of the service call.
	 */

	public java.lang.String getResult() 
	{
		return result;
	}

}
