/*
 * Records one log event: a level, a message, a thread id, the text of an exception, a generatedBy
 * string and a timestamp, plus ordered lists of transactions and errors. The String constructor
 * fills all of these by unmarshalling XML against the common protocol DTD through the
 * factory-supplied helper. The toXml methods marshal them back as an element tree, a printed
 * String or a stream. Both lists are created with the object and are changed in place through
 * their add, remove and clear methods. clone starts from a shallow copy, then lets CloneUtil
 * process the copy.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.Transaction;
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
import java.util.Date;

public class LogEntryImpl implements IXmlable2, Cloneable {


    /**
     * Any string is accepted, because validate performs no checks on it.
     */
    protected String level;

    /**
     * Created with the object, so addTransaction works at once and unmarshalling has a list to
     * fill.
     */
    protected ArrayList<Transaction> transactions = new ArrayList<Transaction>();

    /**
     * Initialised at declaration, like transactions, so neither list is null after construction.
     */
    protected ArrayList<FirenzeError> errors = new ArrayList<FirenzeError>();
    
    protected String threadId;
    
    /**
     * The exception is stored as plain text, not as a Throwable, so it marshals like any other
     * string field.
     */
    protected String exception;
    
    protected String generatedBy;
    
    /**
     * Date is mutable, and both the setter and the getter pass the same instance, so changing it
     * outside this object changes the recorded time.
     */
    protected Date time;
    
    protected String message;

    
    /**
     * 
     * The constructor
     */
    public LogEntryImpl() {
    	
    }
    
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public LogEntryImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // Field initialisers have already created both lists by the time this runs, so
        // unmarshalled transactions and errors go into them.
        xutil.unmarshal(this, xml);
    } 

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXmlElement()
	 */
	public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml()
	 */
	public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#validate()
	 */
	public void validate() throws ValidateException {
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalrador.firenze.common.xml.IXmlable2#toXml(java.io.Writer)
	 */
	public void toXml(Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                    "com.zalrador.firenze.common.model.common");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError (e);
        }
    }
    
	/**
	 * Clone this object by invoking the automatic cloner
	 */
    public LogEntryImpl clone () throws CloneNotSupportedException {
    	// After this shallow copy both objects share the two lists and the Date, and any deeper
    	// copying is left to CloneUtil.
    	Object newObj = super.clone ();
    	CloneUtil.autoClone (this, newObj, LogEntryImpl.class);

    	return (LogEntryImpl) newObj;
    }

    /**
     * level accessor
     *
     * @return String level
     */
    public String getLevel () {
        return level;
    }
    
    public void setLevel (String level) {
        this.level = level;
    }

    /**
     * transactions accessor
     *
     * @return ArrayList<Transaction> transactions
     */
    public ArrayList<Transaction> getTransaction () {
        // Returns the live list, so changes made by the caller are changes to this entry.
        return transactions;
    }
    
    public void addTransaction (Transaction transaction) {
        // Duplicates and null are kept, because ArrayList.add does not check them.
        transactions.add (transaction);
    }

    public void clearTransactions () {
        // Clears in place, so any reference taken earlier from getTransaction sees an empty list.
        transactions.clear ();
    }
    
    public void removeTransaction (Transaction transaction) {
        // Only the first element equal to the argument is removed, and a missing element is
        // ignored.
        transactions.remove (transaction);
    }
    

    /**
     * errors accessor
     *
     * @return ArrayList<FirenzeError> errors
     */
    public ArrayList<FirenzeError> getError () {
        // Returns the live list, so changes made by the caller are changes to this entry.
        return errors;
    }
    
    public void addError (FirenzeError error) {
        errors.add (error);
    }

    public void clearErrors () {
        errors.clear ();
    }
    
    public void removeError (FirenzeError error) {
        // Only the first match under equals is removed, and a missing element is ignored.
        errors.remove (error);
    } 

    /**
     * threadId accessor
     *
     * @return String threadId
     */
    public String getThreadId() {
        return threadId;
    }

    /**
     * @param threadId The threadId to set.
     */
    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }
    
    /**
     * exception accessor
     *
     * @return String exception
     */
    public String getException() {
        return exception;
    }

    /**
     * @param exception The exception to set.
     */
    public void setException(String exception) {
        this.exception = exception;
    }
    

    /**
     * generatedBy accessor
     *
     * @return String generatedBy
     */
    public String getGeneratedBy() {
        return generatedBy;
    }

    /**
     * @param generatedBy The generatedBy to set.
     */
    public void setGeneratedBy(String generatedBy) {
        this.generatedBy = generatedBy;
    }
    
    /**
     * time accessor
     *
     * @return Date time
     */
    public Date getTime() {
        return time;
    }

    /**
     * @param time The time to set.
     */
    public void setTime(Date time) {
        // The caller's Date instance is kept as is, not copied.
        this.time = time;
    }
    /**
     * message accessor
     *
     * @return String message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message to set.
     */
    public void setMessage(String message) {
        this.message = message;
    }
    
}
