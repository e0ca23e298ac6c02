/*
 * Groups PmiStat and PmiStatName children with two ints, level and count, and moves the group to
 * and from XML. Binding uses the collector DTD and model package from XmlBindUtilFactory. Both
 * lists are created empty when the object is built, including before the String constructor
 * unmarshals into them. The add, remove and clear methods and the list getters all work on the
 * same two live lists. Clone copies through Object.clone and then CloneUtil.autoClone.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.PmiStat;
import com.zalrador.firenze.common.model.collector.PmiStatName;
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

public class PmiStatsImpl implements IXmlable2, Cloneable  {
    
 
protected int level;
/**
 * Created at declaration, so it is never null after construction, even before unmarshalling runs.
 */
protected ArrayList<PmiStat> pmiStats = new ArrayList<PmiStat>();
protected ArrayList<PmiStatName> pmiStatNames = new ArrayList<PmiStatName>();
/**
 * Set only through setCount or unmarshalling; nothing here keeps it equal to the size of either
 * list.
 */
protected int count;




    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public int getCount() {
		return count;
	}



	public void removePmiStatName(final PmiStatName pmiStatName) {
        // ArrayList.remove uses equals and drops only the first match; removing an absent or null
        // entry leaves the list unchanged.
        pmiStatNames.remove(pmiStatName);
    }



	



    public PmiStatsImpl(){

    }


	public void removePmiStat(final PmiStat pmiStat) {
        // Removes at most one matching entry, found by equals; duplicates added earlier stay in
        // the list.
        pmiStats.remove(pmiStat);
    }




	    

	   
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(xutil.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    public void setLevel(int level) {
        this.level = level;
    }


    public void toXml(final Writer out) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            xutil.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }



    @Override
    public PmiStatsImpl clone() throws CloneNotSupportedException {
        Object newObj = super.clone();
        // After Object.clone the copy shares both ArrayList instances with this object; whether
        // they become separate lists depends on autoClone.
        CloneUtil.autoClone(this, newObj, PmiStatsImpl.class);

        return (PmiStatsImpl) newObj;
    }



    public ArrayList<PmiStat> getPmiStat() {
        // Returns the live list, so callers' changes alter this object and any later marshalling.
        return pmiStats;
    }


    public void clearPmiStats() {
        pmiStats.clear();
    }


    public void clearPmiStatNames() {
        pmiStatNames.clear();
    }



    /**
     * Performs no checks, so empty lists and a count that differs from the list sizes both pass.
     */
    public void validate() throws ValidateException {

    }

    public void addPmiStatName(final PmiStatName pmiStatName) {
        // Appends without checking, so duplicates and null are kept in insertion order.
        pmiStatNames.add(pmiStatName);
    }



    public ArrayList<PmiStatName> getPmiStatName() {
        // Returns the live list, not a copy.
        return pmiStatNames;
    }



    public void addPmiStat(final PmiStat pmiStat) {
        // Appends without checking for duplicates or null; the list order is the insertion order.
        pmiStats.add(pmiStat);
    }



    public void setCount(int count) {
        this.count = count;
    }



    /**
	 * Gets the level attribute of this element.
	 */
    public int getLevel() {
		return level;
	}



    public PmiStatsImpl(String xml) throws XmlUtilException {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Field initializers have already created both lists, so unmarshalled children are placed
        // into existing lists.
        xutil.unmarshal(this, xml);
    }


}
