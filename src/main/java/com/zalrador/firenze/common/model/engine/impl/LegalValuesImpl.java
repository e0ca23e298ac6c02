package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

/**
 * Holds a list of allowed string values alongside a separate count.
 */
public class LegalValuesImpl implements IXmlable2, Cloneable {

	/**
	 * The list is never null. It is initialised before either constructor body, so it already
	 * exists when unmarshal runs.
	 */
	protected ArrayList<String> legalValues = new ArrayList<String>();
	/**
	 * The count is not tied to legalValues, and add, remove and clear leave it unchanged. It can
	 * therefore disagree with the list, for example three values with a count of 0.
	 */
	protected int count;

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return xutil.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	public LegalValuesImpl(String xmlStr) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
				"/engine/engine-protocol.dtd",
				"com.zalrador.firenze.common.model.engine");
		xutil.unmarshal(this, xmlStr);
	}

	/**
	 * Gets the value of the count property.
	 * 
	 */
	public int getCount() {
		return count;
	}

	public void clearLegalValues() {
		legalValues.clear();
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/engine/engine-protocol.dtd",
					"com.zalrador.firenze.common.model.engine");
			xutil.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	@Override
	public LegalValuesImpl clone() throws CloneNotSupportedException {
		// Until CloneUtil.autoClone runs, the copy shares the same list instance as the original.
		LegalValuesImpl ret = (LegalValuesImpl) super.clone();
		CloneUtil.autoClone(this, ret, LegalValuesImpl.class);
		return ret;
	}

	/**
	 * Null and duplicate values are accepted, and the order of addition is kept.
	 */
	public void addLegalValue(String legalValue) {
		legalValues.add(legalValue);
	}

	public LegalValuesImpl() {
		super();
	}

	/**
	 * Gets the value of the legalValue property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the legalValue property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLegalValue().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public ArrayList<String> getLegalValue() {
		return this.legalValues;
	}

	public void validate() throws ValidateException {
	}

	/**
	 * Only the first string equal to the argument by equals() is removed, not by identity. A value
	 * that is not present is ignored.
	 */
	public void removeLegalValue(String legalValue) {
		legalValues.remove(legalValue);
	}

	/**
	 * Sets the value of the count property.
	 * 
	 */
	public void setCount(int value) {
		this.count = value;
	}

}
