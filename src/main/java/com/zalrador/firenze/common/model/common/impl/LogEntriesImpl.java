package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.LogEntry;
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
 * Holds an ordered list of log entries and converts it to and from XML through a factory-supplied
 * binding helper for the common protocol DTD and model package. Callers fill the list with
 * addLogEntry or by the String constructor's unmarshalling, then read it through getLogEntry or
 * serialise it with the toXml methods. The list object is created with the instance and is emptied
 * or shrunk in place, never replaced by the methods shown. clone starts from a shallow copy, in
 * which both objects share one list, and then defers to CloneUtil.
 */
public class LogEntriesImpl implements IXmlable2, Cloneable {


	/**
	 * Field initialisers run before the constructor body, so this list already exists when the XML
	 * constructor unmarshals entries into it.
	 */
	protected ArrayList<LogEntry> logEntrys = new ArrayList<LogEntry>();

	/**
	 * 
	 * The constructor
	 */
	public LogEntriesImpl() {
		
	}
	
    /**
     * 
     * The constructor 
     * 
     * @param xml
     * @throws XmlUtilException
     */
    public LogEntriesImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/common/common-protocol.dtd",
                "com.zalrador.firenze.common.model.common");
        // Entries from the XML end up in the list created above, in document order as the binder
        // adds them.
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
    public LogEntriesImpl clone () throws CloneNotSupportedException {
    	Object newObj = super.clone ();
    	// After super.clone the copy points at the same list as the original, so any separation of
    	// the two lists is up to CloneUtil.
    	CloneUtil.autoClone (this, newObj, LogEntriesImpl.class);

    	return (LogEntriesImpl) newObj;
    }

    /**
     * logEntrys accessor
     *
     * @return ArrayList<LogEntry> logEntrys
     */
    public ArrayList<LogEntry> getLogEntry() {
        // Returns the live list, not a copy, so adding or removing through it changes this object
        // directly.
        return logEntrys;
    }
    
    public void addLogEntry(LogEntry logEntry) {
        // ArrayList accepts duplicates and null, so the same entry added twice appears twice.
        logEntrys.add (logEntry);
    }

    public void clearLogEntrys() {
        // Empties the existing list in place, so a reference obtained earlier from getLogEntry
        // also becomes empty.
        logEntrys.clear ();
    }
    
    public void removeLogEntry(LogEntry logEntry) {
        // Removes only the first element equal to the argument under equals, and does nothing if
        // no element matches.
        logEntrys.remove (logEntry);
    }

}
