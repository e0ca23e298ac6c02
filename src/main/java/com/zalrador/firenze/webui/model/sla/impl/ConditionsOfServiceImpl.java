/*
 * Groups condition-of-service entries in an ordered list, together with an all-conditions flag and
 * a stored count, and converts the group to and from XML through the binder for the SLA DTD and
 * model package. Callers edit the list through the add, remove and clear methods or directly
 * through the list returned by the getter, since both reach the same object.
 */
package com.zalrador.firenze.webui.model.sla.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;

import java.io.Writer;
import java.util.ArrayList;

public class ConditionsOfServiceImpl implements IXmlable2, Cloneable {

	protected boolean allConditions;
	/**
	 * Kept apart from the list: adding, removing or clearing conditions never changes it. For
	 * example, after three adds count is still 0 until setCount is called.
	 */
	protected int count;
	/**
	 * Created with the object, so the list is not null even inside the XML constructor before
	 * unmarshal runs.
	 */
	protected ArrayList<ConditionOfService> conditionOfServices = new ArrayList<ConditionOfService>();

	public ConditionsOfServiceImpl() {
		super();
	}

	public void setAllConditions(boolean allConditions) {
		this.allConditions = allConditions;
	}

	public boolean getAllConditions() {
		return allConditions;
	}

	/**
	 * Returns the live list, not a copy; changes a caller makes to it change this object.
	 */
	public ArrayList<ConditionOfService> getConditionOfService() {
		return conditionOfServices;
	}

	public void addConditionOfService(ConditionOfService vConditionOfService) {
		this.conditionOfServices.add(vConditionOfService);
	}

	/**
	 * Removes only the first element equal to the argument; when none matches, the list stays as
	 * it was.
	 */
	public void removeConditionOfService(ConditionOfService vConditionOfService) {
		this.conditionOfServices.remove(vConditionOfService);
	}

	public void clearConditionOfServices() {
		this.conditionOfServices.clear();
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/**
	 * Failures reach the caller as the checked XmlUtilException; the output methods instead wrap
	 * it in XmlUtilError.
	 */
	public ConditionsOfServiceImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
				"com.zalrador.firenze.webui.model.sla");
		m.unmarshal(this, xml);
	}

	public void validate() throws ValidateException {
	}

	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return XmlPrint.printXml(m.marshal(this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			m.marshal(out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}

	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/sla.dtd",
					"com.zalrador.firenze.webui.model.sla");
			return m.marshal(this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError(e);
		}
	}

	/**
	 * Right after super.clone both objects share one list. autoClone then receives both objects
	 * and this class to work on the declared fields.
	 */
	public ConditionsOfServiceImpl clone() throws CloneNotSupportedException {
		ConditionsOfServiceImpl clone = (ConditionsOfServiceImpl) super.clone();
		CloneUtil.autoClone(this, clone, ConditionsOfServiceImpl.class);

		return clone;
	}
}
