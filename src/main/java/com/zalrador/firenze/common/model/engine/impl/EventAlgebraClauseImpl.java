/*
 * Holds a left operand, an operator string and a right operand as a mutable bean, and converts it
 * to and from XML with a binder that the factory returns for the engine protocol DTD and the
 * engine model package. The string constructor fills the fields by unmarshalling XML into this
 * object. The toXml methods marshal whatever the fields hold at call time. clone takes an
 * Object.clone copy and then passes both objects to CloneUtil.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.LeftOperand;
import com.zalrador.firenze.common.model.engine.RightOperand;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class EventAlgebraClauseImpl  implements IXmlable2 , Cloneable {

	/**
	 * These reference fields start null and stay null until a setter or the XML constructor
	 * assigns them; no setter checks its argument, so null can also be set on purpose.
	 */
	protected LeftOperand leftOperand;
	protected String operator;
	protected RightOperand rightOperand;

	public LeftOperand getLeftOperand() {
		return leftOperand;
	}

	public String getOperator() {
		return operator;
	}

	public RightOperand getRightOperand() {
		return rightOperand;
	}
	
	public void setLeftOperand(LeftOperand s) {
		leftOperand = s;
	}

	public void setOperator(String s) {
		operator = s;
	}

	public void setRightOperand(RightOperand s) {
		rightOperand = s;
	}
	
	public void validate() throws ValidateException {
	}
	
	@Override
	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			// XmlUtilError is thrown from a method with no throws clause, so it is unchecked.
			// Binding failures in the toXml methods therefore reach callers only as this unchecked
			// throwable, while the string constructor declares the checked XmlUtilException
			// instead.
			throw new XmlUtilError(e);
		}
	}
	
	@Override
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}


	public EventAlgebraClauseImpl() {
	}

	public EventAlgebraClauseImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
		m.unmarshal(this, xml);
	}
	
	@Override
	public EventAlgebraClauseImpl clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so at this point both objects share the same
		// operand instances; autoClone is then given this source, the copy and this exact class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, EventAlgebraClauseImpl.class);
		return (EventAlgebraClauseImpl) newObj;
	}
}
