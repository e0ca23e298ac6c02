/*
 * Holds a component description (type, version, name, a Java class name and a FirenzeProperties
 * value) and converts it to and from XML. Unlike the other classes here, it builds a new
 * XmlBindUtil on each call from the DTD URL that FirenzeUtils.getDtdUrl resolves, and must set the
 * default package before it marshals or unmarshals. It does not implement Cloneable and has no
 * clone method. Output methods wrap XmlUtilException in XmlUtilError, while the String constructor
 * lets it through.
 */
package com.zalrador.firenze.common.model.ss.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.Writer;

public class ComponentImpl implements IXmlable2{
    protected String type;
    protected String version;
    /**
     * Held by reference: setProperties stores the given object and getProperties hands back that
     * same object, so changes made outside are seen here.
     */
    protected FirenzeProperties properties;
    protected String name;
    /**
     * Kept as plain text; nothing in this class loads or checks the named class.
     */
    protected String javaClass;

    public void setProperties(FirenzeProperties newProperties) {
        properties = newProperties;
    }

    public ComponentImpl() {
    }

    public ComponentImpl(String xml)
            throws XmlUtilException {
        // The binder is built here for this call only, from the URL of the ss-protocol DTD.
        XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
        // Set before unmarshal so the binder works with the same model.ss package that the
        // factory-based classes pass in.
        bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
        bindUtil.unmarshal(this, xml);
    }

    public String getName() {
        return name;
    }

    public FirenzeProperties getProperties() {
        return properties;
    }

    public XmlElement toXmlElement() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
            // Same two-step setup as the constructor; skipping setDefaultPackage would leave this
            // binder without the package the others use.
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
            return bindUtil.marshal(this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void setName(String newName) {
        name = newName;
    }

    public String toXml() {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
            // Prints the tree from marshal as text; toXmlElement returns that tree itself, and
            // toXml(Writer) streams it.
            return XmlPrint.printXml(bindUtil.marshal(this));
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public String getVersion() {
        return version;
    }

    public void setType(String newType) {
        type = newType;
    }

    /**
     * Has no checks, so null fields pass.
     */
    public void validate()
            throws ValidateException {
    }

    public void setVersion(String newVersion) {
        version = newVersion;
    }

    public void setJavaClass(String newJavaClass) {
        javaClass = newJavaClass;
    }

    public String getType() {
        return type;
    }

    public String getJavaClass() {
        return javaClass;
    }

    public void toXml(Writer out) {
        try {
            XmlBindUtil bindUtil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"));
            // Every output path repeats the constructor-then-setDefaultPackage order before
            // marshalling.
            bindUtil.setDefaultPackage("com.zalrador.firenze.common.model.ss");
            bindUtil.marshal(out, this);
        }
        catch(XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }
}
