/*
 * Holds an ordered, mutable list of Operation objects and a separately stored count, and converts
 * itself to and from XML. Each XML method gets a binder from XmlBindUtilFactory, keyed by the
 * common-protocol DTD and the common model package. Output methods marshal this object to an
 * element, a string or a Writer. The string constructor does the reverse and fills the new
 * instance from XML.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.Operation;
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

public class OperationsImpl implements IXmlable2, Cloneable {

	/**
	 * Initialized at declaration, which runs before any constructor body, so the list already
	 * exists when the string constructor's unmarshal step runs.
	 */
	protected ArrayList<Operation> operations = new ArrayList<Operation>();
	/**
	 * Stored apart from the list: add, remove and clear never change it, so it equals
	 * operations.size() only if callers or the XML keep the two in step.
	 */
	protected int count;
	public void addOperation(Operation operation) {
		this.operations.add(operation);
	}

	/**
	 * Returns the live list, not a copy, so changes made through it alter this object and its
	 * later XML output.
	 */
	public ArrayList<Operation> getOperation() {
		return this.operations;
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		} catch (XmlUtilException aex) {
			// The method declares no checked exception, so the binding failure is rethrown wrapped
			// in XmlUtilError.
			throw new XmlUtilError(aex);
		}

	}

	public void validate() throws ValidateException {
	}

	public OperationsImpl(String s) throws XmlUtilException {
		XmlBindUtil xutil = XmlBindUtilFactory
				.getXutil("/common/common-protocol.dtd",
						"com.zalrador.firenze.common.model.common");
		xutil.unmarshal(this, s);
	}

	public String toXml() {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			return XmlPrint.printXml(xutil.marshal(this));
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil xutil = XmlBindUtilFactory.getXutil(
					"/common/common-protocol.dtd",
					"com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		} catch (XmlUtilException aex) {
			throw new XmlUtilError(aex);
		}
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count1) {
		this.count = count1;
	}

	/**
	 * Removes the specified Operation
	 */
	public void removeOperation(Operation p) {
		// Relies on ArrayList.remove(Object): only the first element equal to p is removed, and an
		// absent p leaves the list unchanged.
		this.operations.remove(p);
	}

	public OperationsImpl clone() throws CloneNotSupportedException {
		// Object.clone copies fields shallowly, so at this point the copy still shares the same
		// operations list object with the original.
		Object c = super.clone();
		CloneUtil.autoClone(this, c, OperationsImpl.class);
		return (OperationsImpl) c;
	}

	/**
	 * Removes all Operation objects.
	 */
	public void clearOperations() {
		this.operations.clear();
	}

	public OperationsImpl() {
		super();
	}
}
