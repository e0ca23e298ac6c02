/*
 * Holds a component name and a list of ComponentFile entries, and converts them to and from XML
 * against the common protocol DTD. Each XML method and the string constructor build a new
 * XmlBindUtil from the DTD URL that FirenzeUtils.getDtdUrl resolves, then set the model package as
 * the default before marshalling or unmarshalling. The class does not implement Cloneable and has
 * no clone method.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.ComponentFile;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

public class UpgradeComponentImpl
    implements IXmlable2
{

    protected String name;
    /**
     * A raw list that getComponentFile returns as a live Collection, so changes made through it
     * affect this object.
     */
    protected ArrayList componentFiles;

    public UpgradeComponentImpl()
    {
        // Created here so the add, remove and clear methods never meet a null list.
        componentFiles = new ArrayList();
    }

    public String getName()
    {
        return name;
    }

    public void addComponentFile(ComponentFile componentFile)
    {
        componentFiles.add(componentFile);
    }

    public XmlElement toXmlElement()
    {
        try
        {
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            // The default package is set before marshal so that element names map to classes in
            // the model package.
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void clearComponentFiles()
    {
        // Empties the list and keeps the name.
        componentFiles.clear();
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public Collection getComponentFile()
    {
        return componentFiles;
    }

    public void validate()
        throws ValidateException
    {
    }

    public UpgradeComponentImpl(String xml)
        throws XmlUtilException
    {
        // Created before unmarshal so the list exists while the binder fills this object.
        componentFiles = new ArrayList();
        XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
        xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void removeComponentFile(ComponentFile componentFile)
    {
        // Removes only the first equal entry, and does nothing when none matches.
        componentFiles.remove(componentFile);
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }
}
