package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.common.ErrorCause;
import com.zalrador.firenze.common.model.common.ErrorParam;
import com.zalrador.firenze.common.model.common.LogEntries;

/**
 * An error record that carries lists of causes and parameters next to plain text fields, and all
 * of it marshals to the common protocol XML.
 */
public class FirenzeErrorImpl implements com.zalrador.firenze.common.xml.IXmlable2, Cloneable
{
	protected String operation;
	protected String code;
	protected String message;
	protected String exception;
	protected LogEntries logEntries;
	protected String remedy;
	protected String link;
	protected String component;
	protected String object;
	protected String objectName;
	/**
	 * Both lists start empty rather than null, so the add, remove and clear methods never need a
	 * null check.
	 */
	protected java.util.ArrayList<ErrorCause> errorCauses = new java.util.ArrayList<ErrorCause>();
	protected java.util.ArrayList<ErrorParam> errorParams = new java.util.ArrayList<ErrorParam>();

	public FirenzeErrorImpl()
	{
	}

	/**
	 * Get a list of errorCauses
	 * @return the error causes
	 */
	public java.util.ArrayList<ErrorCause> getErrorCause() {
		// This returns the live list and not a copy, so a caller's edits change this error.
		return errorCauses;
	}

	/**
	 * Clear all the errorCauses
	 */
	public void clearErrorCauses()
	{
		errorCauses.clear();
	}

	public void addErrorCause(ErrorCause item) {
		errorCauses.add(item);
	}

	public void removeErrorCause(ErrorCause item) {
		// Only the first equal cause is removed, and a cause that is absent leaves the list
		// unchanged.
		errorCauses.remove(item);
	}

	/**
	 * This returns the live parameter list, so appending to it has the same effect as calling
	 * addErrorParam.
	 */
	public java.util.ArrayList<ErrorParam> getErrorParam() {
		return errorParams;
	}

	/**
	 * Clear all the errorParams
	 */
	public void clearErrorParams()
	{
		errorParams.clear();
	}

	public void addErrorParam(ErrorParam item) {
		errorParams.add(item);
	}

	public void removeErrorParam(ErrorParam item) {
		// Only the first equal parameter is removed, and a parameter that is absent leaves the
		// list unchanged.
		errorParams.remove(item);
	}


	/** Get the value of the operation property of this object. */
	public String getOperation() {
		return operation;
	}

	/** Set the value of the operation property of this object. */
	public void setOperation(String operation) {
		this.operation = operation;
	}


	/** Get the value of the code property of this object. */
	public String getCode() {
		return code;
	}

	/** Set the value of the code property of this object. */
	public void setCode(String code) {
		this.code = code;
	}


	/** Get the value of the message property of this object. */
	public String getMessage() {
		return message;
	}

	/** Set the value of the message property of this object. */
	public void setMessage(String message) {
		this.message = message;
	}


	/** Get the value of the exception property of this object. */
	public String getException() {
		return exception;
	}

	/** Set the value of the exception property of this object. */
	public void setException(String exception) {
		this.exception = exception;
	}


	/** Get the value of the logEntries property of this object. */
	public LogEntries getLogEntries() {
		return logEntries;
	}

	/** Set the value of the logEntries property of this object. */
	public void setLogEntries(LogEntries logEntries) {
		this.logEntries = logEntries;
	}


	/** Get the value of the remedy property of this object. */
	public String getRemedy() {
		return remedy;
	}

	/** Set the value of the remedy property of this object. */
	public void setRemedy(String remedy) {
		this.remedy = remedy;
	}


	/** Get the value of the link property of this object. */
	public String getLink() {
		return link;
	}

	/** Set the value of the link property of this object. */
	public void setLink(String link) {
		this.link = link;
	}


	/** Get the value of the component property of this object. */
	public String getComponent() {
		return component;
	}

	/** Set the value of the component property of this object. */
	public void setComponent(String component) {
		this.component = component;
	}


	/** Get the value of the object property of this object. */
	public String getObject() {
		return object;
	}

	/** Set the value of the object property of this object. */
	public void setObject(String object) {
		this.object = object;
	}


	/** Get the value of the objectName property of this object. */
	public String getObjectName() {
		return objectName;
	}

	/** Set the value of the objectName property of this object. */
	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}


    /**
     * Validation is empty, so an error with no code or message is accepted.
     */
    public void validate() throws com.zalrador.firenze.common.model.ValidateException {
    }


	/**
	 *  Marshal this object to the given <code>Writer</code>.
	 *
	 * @param out        Writer to print the marshalled object.
	 */
	public void toXml(java.io.Writer out)
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			xutil.marshal(out, this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}


	/**
	 *  Marshal this object to a formatted XML <code>String</code>.
	 */
	public String toXml()
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			return com.zalrador.firenze.common.xml.XmlPrint.printXml(xutil.marshal(this));
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}


	public com.zalrador.firenze.common.xml.XmlElement toXmlElement()
	{
		try
		{
			com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
			return xutil.marshal(this);
		}
		catch(com.zalrador.firenze.common.xml.XmlUtilException e)
		{
			throw new com.zalrador.firenze.common.xml.XmlUtilError(e);
		}
	}


	/**
	 * The shallow copy from super.clone at first shares both lists, so autoClone must run after it
	 * on the new object.
	 */
	@Override
	public FirenzeErrorImpl clone() throws CloneNotSupportedException
	{
		Object newObj = super.clone();

		com.zalrador.firenze.common.utils.CloneUtil.autoClone(this, newObj, FirenzeErrorImpl.class);

		return (FirenzeErrorImpl)newObj;
	}


	/**
	 *  Construct this object from the given XML <code>String</code>.
	 *
	 * @param xml XML to read and construct this object.
	 */

	public FirenzeErrorImpl(String xml) throws com.zalrador.firenze.common.xml.XmlUtilException
	{
		com.zalrador.firenze.common.xml.bind.XmlBindUtil xutil
				= com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory.getXutil("/common/common-protocol.dtd", "com.zalrador.firenze.common.model.common");
		xutil.unmarshal(this, xml);
	}

}
