/*
 * Describes one UI function entry: display text, a URL and target, image names with an over-state
 * image and size strings, a help topic, a sibling, a childrenAreDependent value kept as text, and
 * a list of UIOperation entries in insertion order. Setters and the add, remove and clear
 * operation methods build it up in code, and the String constructor fills it from XML against the
 * webui DTD. toXmlElement, toXml() and toXml(Writer) write it back through the same binder,
 * turning XmlUtilException into the unchecked XmlUtilError.
 */
package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.UIOperation;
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
 * function
 */
public class FunctionImpl implements IXmlable2, Cloneable {
	protected String imageOver;
	/**
	 * Height and width are strings, so no number check or unit conversion happens here.
	 */
	protected String imageHeight;
	protected String helpTopic;
	protected String title;
	protected String sibling;
	protected String target;
	/**
	 * Created at declaration, so it exists before the String constructor's unmarshal runs; it
	 * keeps entries in insertion order.
	 */
	protected ArrayList<UIOperation> uIOperations = new ArrayList<UIOperation>();
	protected String imageWidth;
	protected String description;
	protected String image;
	protected String url;
	protected String name;
	/**
	 * A string rather than a boolean; the value is stored exactly as given.
	 */
	protected String childrenAreDependent;

	public String getImageOver() {
		return this.imageOver;
	}

	public void setDescription(String arg) {
		this.description = arg;
	}

	public void setName(String arg) {
		this.name = arg;
	}

	public String getChildrenAreDependent() {
		return this.childrenAreDependent;
	}

	public void setChildrenAreDependent(String arg) {
		this.childrenAreDependent = arg;
	}

	public void toXml(Writer out) {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			jabu.marshal(out, this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public String getUrl() {
		return this.url;
	}

	public void setTitle(String arg) {
		this.title = arg;
	}

	public void setImage(String arg) {
		this.image = arg;
	}

	public FunctionImpl clone() throws CloneNotSupportedException {
		// Object.clone makes the copy's uIOperations the same list as the original's;
		// CloneUtil.autoClone is then applied to the copy for this class.
		Object newObj = super.clone();
		CloneUtil.autoClone(this, newObj, FunctionImpl.class);
		return (FunctionImpl) newObj;
	}

	/**
	 * Hands out the backing list, so edits the caller makes change this object directly.
	 */
	public ArrayList<UIOperation> getUIOperation() {
		return uIOperations;
	}

	public FunctionImpl() {
		super();
	}

	public String getHelpTopic() {
		return this.helpTopic;
	}

	public String getImageWidth() {
		return this.imageWidth;
	}

	public String getImage() {
		return this.image;
	}

	public FunctionImpl(String xml) throws XmlUtilException {
		XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
				"com.zalrador.firenze.common.model.webui");
		// Binding failures reach the caller as the checked XmlUtilException.
		jabu.unmarshal(this, xml);
	}

	public void setImageOver(String arg) {
		this.imageOver = arg;
	}

	public String getTitle() {
		return this.title;
	}

	public void validate() throws ValidateException {
	}

	public String getSibling() {
		return this.sibling;
	}

	public String getImageHeight() {
		return this.imageHeight;
	}

	public void clearUIOperations() {
		this.uIOperations.clear();
	}

	public XmlElement toXmlElement() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return jabu.marshal(this);
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public String toXml() {
		try {
			XmlBindUtil jabu = XmlBindUtilFactory.getXutil("/webui/webui.dtd",
					"com.zalrador.firenze.common.model.webui");
			return XmlPrint.printXml(jabu.marshal(this));
		} catch( XmlUtilException e ) {
			throw new XmlUtilError(e);
		}
	}

	public void setUrl(String arg) {
		this.url = arg;
	}

	/**
	 * Removes only the first equal operation; duplicates added through addUIOperation stay until
	 * they are removed one at a time.
	 */
	public void removeUIOperation(UIOperation arg) {
		this.uIOperations.remove(arg);
	}

	public void addUIOperation(UIOperation arg) {
		this.uIOperations.add(arg);
	}

	public void setSibling(String arg) {
		this.sibling = arg;
	}

	public String getName() {
		return this.name;
	}

	public void setImageWidth(String arg) {
		this.imageWidth = arg;
	}

	public String getDescription() {
		return this.description;
	}

	public void setImageHeight(String arg) {
		this.imageHeight = arg;
	}

	public String getTarget() {
		return this.target;
	}

	public void setTarget(String arg) {
		this.target = arg;
	}

	public void setHelpTopic(String arg) {
		this.helpTopic = arg;
	}
}
