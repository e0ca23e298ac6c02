package com.zalrador.firenze.common.model.webui.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Lowergroup;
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
 * Data holder for a menu subgroup bound against the webui DTD: text attributes plus lists of lower
 * groups, functions and operations.
 */
public  class SubgroupImpl implements IXmlable2,Cloneable{
	protected ArrayList<Lowergroup> lowergroups = new ArrayList<Lowergroup>();
	protected String imageOver;
	/**
	 * The image sizes, lowergroupIsLast and childrenAreDependent are kept as strings as read;
	 * nothing here parses or checks them.
	 */
	protected String imageHeight;
	protected String helpTopic;
	protected String title;
	protected ArrayList<Function> functions = new ArrayList<Function>();
	protected String sibling;
	protected String target;
	protected String lowergroupIsLast;
	/**
	 * The leading lower-case u gives the accessor names getUIOperation, addUIOperation and
	 * clearUIOperations.
	 */
	protected ArrayList<UIOperation> uIOperations = new ArrayList<UIOperation>();
	protected String imageWidth;
	protected String description;
	protected String image;
	protected String url;
	protected String name;
	/**
	 * Every String field stays null until set or filled by unmarshalling.
	 */
	protected String childrenAreDependent;

	/**
	 * Gets the value of the ImageOver attribute
	 * 
	 * @return
	 */
	public String getImageOver() {
		return this.imageOver;
	}

	/**
	 * Sets the value of the Description attribute
	 * 
	 * @param s
	 */
	public void setDescription(String s) {
		this.description = s;
	}

	/**
	 * Sets the value of the Name attribute
	 * 
	 * @param s
	 */
	public void setName(String s) {
		this.name = s;
	}

	/**
	 * Gets the value of the ChildrenAreDependent attribute
	 * 
	 * @return
	 */
	public String getChildrenAreDependent() {
		return this.childrenAreDependent;
	}

	/**
	 * Sets the value of the ChildrenAreDependent attribute
	 * 
	 * @param s
	 */
	public void setChildrenAreDependent(String s) {
		this.childrenAreDependent = s;
	}

	/**
	 * Prints the XML string representation of this object
	 * on the passed in writer
	 * @param out
	 */
	public void toXml(Writer out) {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			m.marshal (out, this);
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Gets the value of the URL attribute
	 * 
	 * @return
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * Sets the value of the Title attribute
	 * 
	 * @param s
	 */
	public void setTitle(String s) {
		this.title = s;
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<Lowergroup> getLowergroup() {
		// Returns the live list; changes through it change this subgroup.
		return lowergroups;
	}

	/**
	 * Sets the value of the Image attribute
	 * 
	 * @param s
	 */
	public void setImage(String s) {
		this.image = s;
	}

	/**
	 * Clones this instance
	 * @return
	 * @throws CloneNotSupportedException
	 */
	public SubgroupImpl clone()throws CloneNotSupportedException {
		// A shallow copy would share all three lists with this object; autoClone is relied on to
		// give the copy its own state.
		SubgroupImpl newObj = (SubgroupImpl)super.clone();
		CloneUtil.autoClone(this, newObj, SubgroupImpl.class);
		return newObj;
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<UIOperation> getUIOperation() {
		return uIOperations;
	}

	/**
	 * Gets the HelpTopic attribute
	 * 
	 * @return
	 */
	public String getHelpTopic() {
		return this.helpTopic;
	}

	/**
	 * Gets the value of the ImageWidth attribute
	 * 
	 * @return
	 */
	public String getImageWidth() {
		return this.imageWidth;
	}

	/**
	 * Sets the value of the ImageOver attribute
	 * 
	 * @param s
	 */
	public void setImageOver(String s) {
		this.imageOver = s;
	}

	/**
	 * Gets the value of the Image attribute
	 * 
	 * @return
	 */
	public String getImage() {
		return this.image;
	}

	/**
	 * Gets the value of the Title attribute
	 * 
	 * @return
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Validates the state of this instance
	 * @throws ValidateException
	 */
	public void validate() throws ValidateException {
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addLowergroup(Lowergroup v) {
		// Null and duplicate entries are stored as given.
		this.lowergroups.add(v);
	}

	/**
	 * Gets the value of the ImageHeight attribute
	 * 
	 * @return
	 */
	public String getImageHeight() {
		return this.imageHeight;
	}

	/**
	 * Gets the value of the Sibling attribute
	 * 
	 * @return
	 */
	public String getSibling() {
		return this.sibling;
	}

	/**
	 * creates SubgroupImpl
	 */
	public SubgroupImpl() {
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearUIOperations() {
		this.uIOperations.clear();
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearLowergroups() {
		this.lowergroups.clear();
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addFunction(Function v) {
		this.functions.add(v);
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeFunction(Function v) {
		// ArrayList.remove drops only the first equal entry and ignores a missing one.
		this.functions.remove(v);
	}

	/**
	 * Gets the value of the LowergroupIsLast attribute
	 * 
	 * @return
	 */
	public String getLowergroupIsLast() {
		return this.lowergroupIsLast;
	}

	/**
	 * Returns an XmlElement that represents this instance
	 * @return
	 */
	public XmlElement toXmlElement() {

		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// The binder is obtained on every call with the same DTD path and package shared by
			// every class here.
			return m.marshal (this);
		} catch (XmlUtilException e) {
			// Binding failures are rethrown unchecked so this method needs no throws clause.
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Returns the XML string representation of this object
	 * @return
	 */
	public String toXml() {
		try {
			XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd" , "com.zalrador.firenze.common.model.webui");
			// Prints the element built by marshal, so the text matches toXmlElement.
			return XmlPrint.printXml (m.marshal (this));
		} catch (XmlUtilException e) {
			throw new XmlUtilError (e);
		}
	}

	/**
	 * Sets the value of the URL attribute
	 * 
	 * @param s
	 */
	public void setUrl(String s) {
		this.url = s;
	}

	/**
	 * Returns the backing list of this collection.
	 * @return
	 */
	public ArrayList<Function> getFunction() {
		return functions;
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeUIOperation(UIOperation v) {
		this.uIOperations.remove(v);
	}

	/**
	 * Adds an instance to the collection.
	 * @param v
	 */
	public void addUIOperation(UIOperation v) {
		this.uIOperations.add(v);
	}

	/**
	 * Sets the value of the LowergroupIsLast attribute
	 * 
	 * @param s
	 */
	public void setLowergroupIsLast(String s) {
		this.lowergroupIsLast = s;
	}

	/**
	 * creates SubgroupImpl from the XML string.
	 * 
	 * @param xml
	 * @throws XmlUtilException
	 */
	public SubgroupImpl(String xml) throws XmlUtilException {
		XmlBindUtil m = XmlBindUtilFactory.getXutil("/webui/webui.dtd", "com.zalrador.firenze.common.model.webui");
		// Fills this instance in place after the list initialisers have run, so parsed children
		// are appended to empty lists. Failures escape as the checked XmlUtilException.
		m.unmarshal (this, xml);
	}

	/**
	 * Sets the value of the Sibling attribute
	 * 
	 * @param s
	 */
	public void setSibling(String s) {
		this.sibling = s;
	}

	/**
	 * Gets the value of the Name attribute
	 * 
	 * @return
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the value of the ImageWidth attribute
	 * 
	 * @param s
	 */
	public void setImageWidth(String s) {
		this.imageWidth = s;
	}

	/**
	 * Gets the value of the Description attribute
	 * 
	 * @return
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the value of the ImageHeight attribute
	 * 
	 * @param s
	 */
	public void setImageHeight(String s) {
		this.imageHeight = s;
	}

	/**
	 * Gets the value of the Target attribute
	 * 
	 * @return
	 */
	public String getTarget() {
		return this.target;
	}

	/**
	 * Sets the value of the Target attribute
	 * 
	 * @param s
	 */
	public void setTarget(String s) {
		this.target = s;
	}

	/**
	 * Removes an instance from the collection.
	 * The object to remove is passed as a parameter.
	 * @param v
	 */
	public void removeLowergroup(Lowergroup v) {
		this.lowergroups.remove(v);
	}

	/**
	 * Sets the HelpTopic attribute
	 * 
	 * @param s
	 */
	public void setHelpTopic(String s) {
		this.helpTopic = s;
	}

	/**
	 * This method is used to reset the collection.
	 * It will remove all values in the collection.
	 */
	public void clearFunctions() {
		this.functions.clear();
	}
}
