/*
 * Holds a collector's settings: several strings, four boolean flags, a Parameters reference and a
 * list of DataSource entries. It converts itself to and from XML through a util that
 * XmlBindUtilFactory supplies for the collector DTD path and the model package name. Each of the
 * three serialising methods fetches that util and marshals this object, and the String constructor
 * unmarshals text into a new instance. Setters store values without checks, and validate accepts
 * every state.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.DataSource;
import com.zalrador.firenze.common.model.common.Parameters;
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

public class CollectorPropertiesImpl implements IXmlable2, Cloneable
{
    /**
     * The string fields and parameters start as null until set or unmarshalled.
     */
    protected String primaryKey;
    protected String component;
    protected Parameters parameters;
    protected String platform;
    /**
     * All four boolean flags default to false on a new instance.
     */
    protected boolean failIfNoData;
    protected boolean sampleTimeColumn;
    /**
     * Created by the field initialiser before any constructor body runs, and never reassigned
     * here, so the list methods never meet null.
     */
    protected ArrayList<DataSource> dataSources = new ArrayList<DataSource>();
    protected boolean createRowId;
    protected String scalarName;
    protected String application;
    protected String collectionType;
    protected String version;

    public boolean getCreateRowId()
    {
        return this.createRowId;
    }

    public Parameters getParameters()
    {
        return this.parameters;
    }

    public void setPrimaryKey(String s)
    {
        primaryKey = s;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            m.marshal(out, this);
        }
        catch (XmlUtilException e)
        {
            // XmlUtilError must be unchecked because no throws clause is declared; the checked
            // XmlUtilException is wrapped so callers need not catch it.
            throw new XmlUtilError(e);
        }
    }

    public void setFailIfNoData(boolean s)
    {
        failIfNoData = s;
    }

    public void clearDataSources()
    {
        // Empties the live list that getDataSource hands out, so a caller holding that list sees
        // it emptied too.
        dataSources.clear();
    }

    public void setPlatform(String s)
    {
        platform = s;
    }

    public CollectorPropertiesImpl clone() throws CloneNotSupportedException
    {
        Object newObj = super.clone();
        // Object.clone makes a shallow copy, so the copy first shares the original's dataSources
        // list and Parameters object; autoClone then receives both objects and this class.
        CloneUtil.autoClone(this, newObj, CollectorPropertiesImpl.class);
        return (CollectorPropertiesImpl) newObj;
    }

    public String getPrimaryKey()
    {
        return this.primaryKey;
    }

    public void setSampleTimeColumn(boolean s)
    {
        sampleTimeColumn = s;
    }

    public CollectorPropertiesImpl(String xml) throws XmlUtilException
    {
        XmlBindUtil m = XmlBindUtilFactory.getXutil(
                "/collectors/Collector.dtd",
                "com.zalrador.firenze.common.model.collector");
        // Field initialisers have already created dataSources when unmarshal runs; a failure
        // propagates as the checked XmlUtilException.
        m.unmarshal(this, xml);
    }

    public boolean getSampleTimeColumn()
    {
        return this.sampleTimeColumn;
    }

    public void setComponent(String s)
    {
        component = s;
    }

    public CollectorPropertiesImpl()
    {
    }

    public void addDataSource(DataSource v)
    {
        // Appends without checking for duplicates or null, so the same DataSource may appear
        // twice.
        dataSources.add(v);
    }

    public void validate() throws ValidateException
    {
    }

    public void setVersion(String s)
    {
        version = s;
    }

    public String getApplication()
    {
        return this.application;
    }

    public boolean getFailIfNoData()
    {
        return this.failIfNoData;
    }

    public String getPlatform()
    {
        return this.platform;
    }

    public void setCreateRowId(boolean s)
    {
        createRowId = s;
    }

    public String getScalarName()
    {
        return this.scalarName;
    }

    public void setParameters(Parameters s)
    {
        parameters = s;
    }

    public ArrayList<DataSource> getDataSource()
    {
        // Returns the internal list, not a copy, so a caller's additions or removals change this
        // object.
        return this.dataSources;
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return m.marshal(this);
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil m = XmlBindUtilFactory.getXutil(
                    "/collectors/Collector.dtd",
                    "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(m.marshal(this));
        }
        catch (XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setApplication(String s)
    {
        application = s;
    }

    public void setCollectionType(String s)
    {
        collectionType = s;
    }

    public void removeDataSource(DataSource v)
    {
        // ArrayList.remove(Object) uses DataSource.equals and removes only the first match;
        // nothing happens if none matches.
        dataSources.remove(v);
    }

    public void setScalarName(String s)
    {
        scalarName = s;
    }

    public String getCollectionType()
    {
        return this.collectionType;
    }

    public String getVersion()
    {
        return this.version;
    }

    public String getComponent()
    {
        return this.component;
    }
}
