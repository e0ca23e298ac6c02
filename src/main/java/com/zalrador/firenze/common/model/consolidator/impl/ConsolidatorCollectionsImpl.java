/*
 * Wraps a list of ConsolidatorCollection entries together with a separate count, and converts the
 * whole wrapper to and from XML through the binder for the consolidator protocol DTD and model
 * package. Entries are added, removed or cleared on the list directly. The count is a plain field
 * that add, remove and clear never touch, so it can differ from the list size. Output methods wrap
 * XmlUtilException in XmlUtilError, while the String constructor lets it propagate.
 */
package com.zalrador.firenze.common.model.consolidator.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.consolidator.ConsolidatorCollection;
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

public class ConsolidatorCollectionsImpl
    implements IXmlable2, Cloneable
{


    /**
     * Created by the field initializer, which runs before any constructor body, so the list
     * already exists when the String constructor unmarshals into this object.
     */
    protected ArrayList<ConsolidatorCollection> consolidatorCollections = new ArrayList<ConsolidatorCollection>();
    protected int count;

    public XmlElement toXmlElement() {
        XmlElement element;
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            element = (xutil.marshal(this));
            return element;
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String toXml() {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd","com.zalrador.firenze.common.model.consolidator");
            return (XmlPrint.printXml(xutil.marshal(this)));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public int getCount()
    {
        return count;
    }

    public void toXml(
        Writer out)
    {
        XmlBindUtil xutil;
        try {
            xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
            xutil.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearConsolidatorCollections()
    {
        consolidatorCollections.clear();
    }

    @Override
    public ConsolidatorCollectionsImpl clone()
        throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // super.clone copies only the list reference; whether the copy gets a list of its own is
        // left to autoClone.
        CloneUtil.autoClone(this, newObj, ConsolidatorCollectionsImpl.class);
        return (ConsolidatorCollectionsImpl) newObj;
    }

    public ConsolidatorCollectionsImpl(
        String xml)
        throws XmlUtilException
    {
        XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/consolidator/consolidator-protocol.dtd", "com.zalrador.firenze.common.model.consolidator");
        xutil.unmarshal(this, xml);
    }

    public void validate()
        throws ValidateException
    {
    }

    public ArrayList<ConsolidatorCollection> getConsolidatorCollection()
    {
        // Returns the live list, not a copy, so additions and removals made through it change this
        // object directly.
        return consolidatorCollections;
    }

    public void removeConsolidatorCollection(
        ConsolidatorCollection consolidatorCollection)
    {
        // ArrayList.remove(Object) drops the first element equal to the argument and does nothing
        // if none matches. For example, after adding A twice, one remove leaves one A.
        consolidatorCollections.remove(consolidatorCollection);
    }

    public void addConsolidatorCollection(
        ConsolidatorCollection consolidatorCollection)
    {
        // Appends without checking for duplicates or null.
        consolidatorCollections.add(consolidatorCollection);
    }

    public ConsolidatorCollectionsImpl() {
    }

    public void setCount(
        int count)
    {
        this.count = count;
    }
}
