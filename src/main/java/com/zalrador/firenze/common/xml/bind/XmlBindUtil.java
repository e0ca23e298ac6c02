package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class (and the classes it contains) handles
 * the marshalling and unmarshalling of XML data to and
 * from objects.
 */
public class XmlBindUtil
{
    Marshaler marshaler;
    Unmarshaler unmarshaler;
    XmlBindCommon common;

    /**
     * Creates an XML bind utility, which is able to marshal and
     * unmarshal objects and strings.  It uses specified DTD for
     * the objects.
     * @param dtdUrl The DTD containing descriptions of objects that can be marshalled.
     * @throws XmlUtilException
     */
    public XmlBindUtil(URL dtdUrl) throws XmlUtilException
    {
        // Marshaler and Unmarshaler share one common object, so packages, mappings and converters
        // added later apply to both.
        common = new XmlBindCommon(dtdUrl);
        marshaler = new Marshaler(common);
        unmarshaler = new Unmarshaler(common);
        // Validation is on by default, which also makes binding errors throw instead of only being
        // reported.
        setValidating(true);
        common.addDefaultPackage("com.zalrador.firenze.common.model.common");
        // The ss-protocol DTD also uses the collector model classes.
        if (dtdUrl != null)
        {
            // A plain substring test on the URL path, so any path containing that file name also
            // gets the collector package.
            if (dtdUrl.getPath().indexOf("ss-protocol.dtd") >= 0)
            {
                common.addDefaultPackage("com.zalrador.firenze.common.model.collector");
            }
        }
        // Fixed element-to-class mappings for names the default package lookup would not resolve
        // to these classes.
        common.addMapping("Properties", FirenzeProperties.class);
        common.addMapping("Collections", FirenzeCollections.class);
        common.addMapping("Collection", FirenzeCollection.class);
        common.addMapping("Error", FirenzeError.class);
    }

    /**
     * Set the default package for unmarshalling Objects.
     * @param pkg The name of the package.
     */
    public void setDefaultPackage(String pkg)
    {
        // Unlike the Unmarshaler method of the same name, this goes to common.setDefaultPackage.
        common.setDefaultPackage(pkg);
    }

    /**
     * Adds a mapping between the specified element name and the specified
     * object class.
     */
    public void addMapping(String elemName, Class mappedClass)
    {
        common.addMapping(elemName, mappedClass);
    }

    /**
     * Sets the validating flag, which causes all unmarshalling to validate
     * the XML.
     * @param b Whether to use validating parsers during unmarshalling.
     */
    public void setValidating(boolean b)
    {
        unmarshaler.setValidating(b);
        common.setThrowExceptionOnError(b);
    }

    public boolean isValidating()
    {
        return unmarshaler.isValidating();
    }

    /**
     * Add a converter, which causes the conversion of an object
     * of the converter class to and from a string representation.
     * @param c The converter.
     */
    public void addConverter(Converter c)
    {
        common.addConverter(c);
    }

    /**
     * Clear all defaults and mappings.
     */
    public void clearDefaults()
    {
        common.clearDefaultPackages();
        common.clearMappings();
    }

    /**
     * Convert an object into an XmlElement.
     * @param obj The object to be marshaled.
     * @return An XmlElement representing the object.
     * @throws XmlUtilException
     */
    public XmlElement marshal(Object obj) throws XmlUtilException
    {
        return marshaler.marshal(obj);
    }

    /**
     * Convert each object into an XmlElement and add it to the parent.
     * @param objects A list of objects to be marshalled, and added as children of the specified parent.
     * @param parent The parent to which children are added.
     * @throws XmlUtilException
     */
    public void marshal(List objects, XmlElement parent) throws XmlUtilException
    {
        for (Iterator i = objects.iterator(); i.hasNext(); )
        {
            Object item = i.next();
            // A null result from marshal is passed to addChild unchanged.
            parent.addChild(marshal(item));
        }
    }

    /**
     * This is a "marshal to file" method.  It converts an object
     * into a string, and sends it to the specified Writer.  If the
     * Writer is, say, a file Writer, then this saves the object to
     * a file.
     * @param w The writer where the object is stored.
     * @param obj The object to store.
     * @throws XmlUtilException
     */
    public void marshal(Writer w, Object obj) throws XmlUtilException
    {
        marshaler.marshal(w, obj);
    }

    /**
     * Unmarshal an object from a string, storing the result in the given object.
     * @param rootObj The Object to store the result.
     * @param xml The XML string.
     * @throws XmlUtilException If there is a read error.
     */
    public void unmarshal(Object rootObj, String xml) throws XmlUtilException
    {
        unmarshaler.unmarshal(rootObj, xml);
    }

    public Object unmarshal(XmlElement element) throws XmlUtilException
    {
        return unmarshaler.unmarshal(element);
    }

    /**
     * Unmarshal a list of XmlElements into a corresponding list of Objects.
     * @param elements The list of elements.
     * @return List of Objects.
     * @throws XmlUtilException
     */
    public List unmarshal(List elements) throws XmlUtilException
    {
        // The result lines up one to one with the input; an element that fails to bind leaves null
        // at its position when errors don't throw.
        List objects = new ArrayList(elements.size());
        for (Iterator i = elements.iterator(); i.hasNext(); )
        {
            XmlElement item = (XmlElement)i.next();
            Object obj = unmarshaler.unmarshal(item);
            objects.add(obj);
        }
        return objects;
    }

    public Object unmarshal(InputStream in) throws XmlUtilException
    {
        return unmarshaler.unmarshal(in);
    }

    public Object unmarshal(Reader in) throws XmlUtilException
    {
        return unmarshaler.unmarshal(in);
    }

    public Object unmarshal(String in) throws XmlUtilException
    {
        return unmarshaler.unmarshal(in);
    }

    public Object unmarshal(CharSequence in) throws XmlUtilException
    {
       return unmarshaler.unmarshal(in);
    }

    public Object unmarshal(URL in) throws XmlUtilException
    {
        return unmarshaler.unmarshal(in);
    }

    public XmlBindCommon getCommon()
    {
        return common;
    }

    public static XmlElement parseXmlString(String xml) throws XmlUtilException
    {
        return parseXmlString(new StringReader(xml));
    }

    /**
     * A fresh builder with its defaults and no DTD URL set, unlike the instance parsers, which
     * share the bound DTD.
     */
    public static XmlElement parseXmlString(Reader r) throws XmlUtilException
    {
        SaxBuilder builder = new SaxBuilder();
        XmlDocument doc = builder.build(r);
        return doc.getRootElement();
    }

    public static XmlElement buildPCDATAElement(String elemName, String value)
    {
        return buildPCDATAElement(elemName, value, true);
    }

    /**
     * With value null: optional returns null so the caller can leave the element out; otherwise an
     * empty element is returned.
     */
    public static XmlElement buildPCDATAElement(String elemName, String value, boolean optional)
    {
        if ((value == null) && optional)
        {
            return null;
        }
        if (value == null)
        {
            return new XmlElement(elemName);
        }
        return new XmlElement(elemName, value);
    }

}
