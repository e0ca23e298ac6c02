/*
 * Describes one file in an upgrade by its current and new version strings and two location
 * strings, and converts it to and from XML against the common protocol DTD. Every XML method and
 * the string constructor construct a new XmlBindUtil from the URL that FirenzeUtils.getDtdUrl
 * gives for the DTD, and set the model package as the default before use. Marshalling failures in
 * the output methods are rethrown as XmlUtilError. Versions and locations are stored as given, and
 * nothing compares the versions or checks that a location exists.
 */
package com.zalrador.firenze.common.model.common.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class UpgradeFileImpl
    implements IXmlable2
{

    /**
     * All four fields start as null and change only through setters or unmarshalling.
     */
    protected String currentVersion;
    protected String newVersion;
    protected String location;
    protected String urlLocation;

    public String getCurrentVersion()
    {
        return currentVersion;
    }

    public String getNewVersion()
    {
        return newVersion;
    }

    public XmlElement toXmlElement()
    {
        try
        {
            // A new binder is built on every call rather than reused.
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            return xbu.marshal(this);
        }
        catch(XmlUtilException e)
        {
            // Wrapped as XmlUtilError because the method declares no checked exception.
            throw new XmlUtilError(e);
        }
    }

    public UpgradeFileImpl()
    {
    }

    public String toXml()
    {
        try
        {
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            // Prints the marshalled element to a String.
            return XmlPrint.printXml(xbu.marshal(this));
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public String getUrlLocation()
    {
        return urlLocation;
    }

    /**
     * Unmarshals from xml; the default package is set first so that elements resolve to classes in
     * this package.
     */
    public UpgradeFileImpl(String xml)
        throws XmlUtilException
    {
        XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
        xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
        xbu.unmarshal(this, xml);
    }

    public void validate()
        throws ValidateException
    {
    }

    public void setNewVersion(String value)
    {
        this.newVersion = value;
    }

    public String getLocation()
    {
        return location;
    }

    public void toXml(Writer out)
    {
        try
        {
            XmlBindUtil xbu = new XmlBindUtil(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"));
            xbu.setDefaultPackage("com.zalrador.firenze.common.model.common");
            // Marshals directly into out instead of returning text.
            xbu.marshal(out, this);
        }
        catch(XmlUtilException e)
        {
            throw new XmlUtilError(e);
        }
    }

    public void setLocation(String value)
    {
        this.location = value;
    }

    public void setCurrentVersion(String value)
    {
        this.currentVersion = value;
    }

    public void setUrlLocation(String value)
    {
        this.urlLocation = value;
    }
}
