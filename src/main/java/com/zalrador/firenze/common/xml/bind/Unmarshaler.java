/*
 * Builds Java objects from XML by walking a parsed element tree against the DTD declarations held
 * by a shared XmlBindCommon. Every public entry point first turns its input into an XmlElement
 * through the SaxBuilder. unmarshal(XmlElement) then picks a class for the element, creates it
 * with its no-argument constructor and fills it in a fixed order: declared attributes, the
 * character-data value, then child elements. Children that are not character-data-only recurse
 * back into unmarshal(XmlElement), so the object graph mirrors the element nesting. Package lists,
 * mappings and error reporting live in the XmlBindCommon, which XmlBindUtil shares with a
 * Marshaler.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDDecl;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Unmarshalls XML into objects according to a DTD.
 */
public class Unmarshaler
{
    public static final ConverterSet DEFAULT_CONVERTERS = new ConverterSet();
    /**
     * Each instance owns one parser, and the validating flag set through setValidating applies to
     * every later parse by this instance.
     */
    private SaxBuilder builder = new SaxBuilder();

    private XmlBindCommon common;

    public Unmarshaler(XmlBindCommon common) throws XmlUtilException
    {
        this.common = common;
        // The parser receives the same DTD location that common resolves element declarations
        // from, so parsing and binding use one DTD.
        builder.setDefaultDtdUrl(common.getDtdUrl());
    }

    public Unmarshaler(URL dtdUrl) throws XmlUtilException
    {
        // A fresh XmlBindCommon is built here, so packages and mappings added through this
        // instance are not seen by any other binder.
        this(new XmlBindCommon(dtdUrl));
    }

    public synchronized void setValidating(boolean b)
    {
        builder.setValidating(b);
    }

    public boolean isValidating()
    {
        return builder.isValidating();
    }

    /**
     * Adds the specified package as a place to look for objects
     * to unmarshal.  When looking for an object to unmarshal, eg,
     * a "Rule", a class in one of the added packages, eg,
     * "model.common.Rule", is found if you add the package "model.common".
     * @param pkg The package name.
     */
    public void addDefaultPackage(String pkg)
    {
        common.addDefaultPackage(pkg);
    }

    /**
     * Adds the specified package as a place to look for objects
     * to unmarshal, the same way as addDefaultPackage.
     * @param pkg The package name.
     */
    public void setDefaultPackage(String pkg)
    {
        common.addDefaultPackage(pkg);
    }

    public void setThrowExceptionOnError(boolean throwExceptionOnError)
    {
        common.setThrowExceptionOnError(throwExceptionOnError);
    }

    public Object unmarshal(InputStream in) throws XmlUtilException
    {
        // InputStreamReader without a charset decodes the bytes with the platform default
        // encoding, not the encoding declared in the XML prolog.
        XmlElement e = parseXml(new InputStreamReader(in));
        return unmarshal(e);
    }

    public Object unmarshal(Reader in) throws XmlUtilException
    {
        XmlElement e = parseXml(in);
        return unmarshal(e);
    }

    public Object unmarshal(String in) throws XmlUtilException
    {
        XmlElement e = parseXmlString(in);
        return unmarshal(e);
    }

    public Object unmarshal(CharSequence in) throws XmlUtilException
    {
        XmlElement e = parseXmlString(in);
        return unmarshal(e);
    }

    public Object unmarshal(URL in) throws XmlUtilException
    {
        XmlElement e = null;
        InputStream input = null;
        try
        {
            // The tree is fully built before the finally block closes the stream, so the final
            // unmarshal works only on in-memory elements; a failure in close is ignored.
            input = in.openStream();
            e = parseXml(new InputStreamReader(input));
        }
        catch (FileNotFoundException ex)
        {
            // FileNotFoundException extends IOException, so this handler must come before the
            // general one for a missing resource to get its own message.
            throw new XmlUtilException("A file could not be found.", ex);
        }
        catch (IOException ex)
        {
            throw new XmlUtilException(RB.getString("WRONG_OBJECT", in.toExternalForm()), ex);
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException ex1)
                {
                }
            }
        }
        return unmarshal(e);
    }

    /**
     * Unmarshal an object from a string, storing the result in the given object.
     * @param rootObj The Object to store the result.
     * @param xml The XML string.
     * @throws XmlUtilException If there is a read error.
     */
    public void unmarshal(Object rootObj, String xml) throws XmlUtilException
    {
        XmlElement element;
        try {
            // Parse failures are rethrown with the target class and the full XML text in the
            // message.
            element = parseXmlString(xml);
        } catch (XmlUtilException ex) {
            throw new XmlUtilException("Error instantiating "+rootObj.getClass()+" from "+xml, ex);
        }
        DTDElement dtdElement = null;
        // The DTD element is chosen from the target object's class, and the root element's name
        // must equal it; on a mismatch an exception is thrown directly rather than through
        // reportError, and rootObj is left untouched.
        dtdElement = common.findDTDElement(rootObj.getClass());
        if (dtdElement.getName().equals(element.getName()))
        {
            // Same three-step fill as unmarshal(XmlElement), but into the caller's object instead
            // of a new instance.
            unmarshalAttributes(element, dtdElement, rootObj);
            unmarshalCdataValue(element, dtdElement, rootObj);
            unmarshalChildren(element, dtdElement, rootObj);
        }
        else
        {
            throw new XmlUtilException(RB.getString("WRONG_OBJECT", rootObj.getClass().getName(),
                                                    element.getName()));
        }
    }

    public Object unmarshal(XmlElement element) throws XmlUtilException
    {
        String elementName = element.getName();
        DTDElement dtdElement = null;
        dtdElement = common.findDTDElement(elementName);
        // The class name comes from the element through common, using its default packages and
        // mappings; with package model.common added, a Rule element can resolve to
        // model.common.Rule.
        String rootClassName = common.findClassName(element);
        Object rootObj = null;
        try {
            // Loading uses the class loader of Unmarshaler, and newInstance needs an accessible
            // no-argument constructor; on any of the three failures the error is reported and null
            // is returned, unless reportError throws.
            Class cl = Unmarshaler.class.getClassLoader().loadClass(rootClassName);
            rootObj = cl.newInstance();
        }
        catch (InstantiationException ex)
        {
            common.reportError(RB.getString("Unable_to_instantiate"), rootClassName, elementName, ex);
            return null;
        }
        catch (IllegalAccessException ex)
        {
            common.reportError(RB.getString("Unable_to_instantiate"), rootClassName, elementName, ex);
            return null;            
        }
        catch (ClassNotFoundException ex)
        {
            common.reportError(RB.getString("Class_not_found"), rootClassName, elementName, ex);
            return null;
        }
        // The order is fixed: attributes first, then the character-data value, then children in
        // document order.
        unmarshalAttributes(element, dtdElement, rootObj);
        unmarshalCdataValue(element, dtdElement, rootObj);
        unmarshalChildren(element, dtdElement, rootObj);
        return rootObj;
    }

    private XmlElement parseXmlString(CharSequence xml) throws XmlUtilException
    {
        // String and CharSequence inputs are both read through one CharSequenceReader.
        CharSequenceReader sr = new CharSequenceReader(xml);
        return parseXml(sr);
    }

    private XmlElement parseXml(Reader r) throws XmlUtilException
    {
        // Only the root element is kept; the rest of the parsed document is dropped.
        return builder.build(r).getRootElement();
    }

    private void unmarshalAttributes(XmlElement element, DTDElement dtdElement, Object rootObj) throws XmlUtilException
    {
        // Iteration is driven by the DTD's declared attributes, copied into a new list so removals
        // leave the DTD's own map intact; attributes present in the XML but not declared are never
        // read.
        List attributeList = new LinkedList(dtdElement.attributes.values());
        // First, step through the list of attributes, removing each one as we visit it.
        for (Iterator attributesIterator = attributeList.iterator(); attributesIterator.hasNext(); )
        {
            DTDAttribute dtdAttribute = (DTDAttribute)attributesIterator.next();
            // A missing attribute is reported only when it is declared REQUIRED; otherwise it is
            // skipped and the object keeps whatever value its constructor gave it.
            String value = (String)element.getAttributes().get(dtdAttribute.getName());
            attributesIterator.remove();
            if (value == null)
            {
                if (dtdAttribute.decl == DTDDecl.REQUIRED)
                {
                    common.reportError(RB.getString("Attribute_$1_is"), dtdAttribute.getName(), element.getName(), null);
                }
                continue;
            }
            try {
                // The mutator is looked up from the attribute name and receives the raw string; a
                // missing method and a failed call are each reported under their own message.
                common.callSingleElementMutator(dtdAttribute.getName(), value, rootObj);
            } catch (NoSuchMethodException ex) {
                common.reportError(RB.getString("Unable_to_set"), dtdAttribute.getName(), element.getName(), ex);
            } catch (XmlUtilException ex) {
                common.reportError(RB.getString("Unable_to_set1"), dtdAttribute.getName(), element.getName(), ex.getMessage(), ex);
            }
        }
        // Now let's report error on any remaining.
        for (Iterator i = attributeList.iterator(); i.hasNext(); )
        {
            DTDAttribute item = (DTDAttribute)i.next();
            common.reportError(RB.getString("Attribute_$1_is_not"), item.getName(), element.getName(), null);
        }
    }

    private void unmarshalCdataValue(XmlElement element, DTDElement dtdElement, Object rootObj) throws XmlUtilException
    {
        // Only elements whose DTD content allows character data pass their text, whole, to a
        // mutator for the name Value.
        if (common.isElementCdata(dtdElement))
        {
            try {
                common.callSingleElementMutator("Value", element.getValue(), rootObj);
            }
            catch (NoSuchMethodException ex)
            {
                common.reportError(RB.getString("Unable_to_set_value"), element.getName(), ex);
            }
            catch (XmlUtilException ex)
            {
                common.reportError(RB.getString("Unable_to_set_value1"), element.getName(), ex.getMessage(), ex);
            }
        }
    }

    private void unmarshalChildren(XmlElement element, DTDElement dtdElement, Object rootObj) throws XmlUtilException
    {
        // Children are looked up by name in the parent's DTD content model, one at a time in
        // document order, so the same name may be handled many times.
        Map dtdContentItems = common.getDtdContentItems(dtdElement);
        // Now let's handle children.
        for (Iterator i = element.getChildren().iterator(); i.hasNext(); )
        {
            XmlElement item = (XmlElement)i.next();
            DTDElement dtdChildElem = null;
            DTDItem childItem = (DTDItem)dtdContentItems.get(item.getName());
            if (childItem == null)
            {
                // An unexpected child is reported and skipped, and later siblings are still
                // processed when reportError does not throw.
                common.reportError(RB.getString("Sub_element_$1_not"), item.getName(), element.getName(), null);
                continue;
            }
            try
            {
                // If the declaration cannot be found, the error is reported and dtdChildElem stays
                // null, so this child is skipped while its siblings continue.
                dtdChildElem = common.findDTDElement(item.getName());
            }
            catch (XmlUtilException ex)
            {
                common.reportError(RB.getString("No_DTD_element_found1"), item.getName(), element.getName(), ex);
            }
            if (dtdChildElem != null)
            {
                addChild(item, dtdChildElem, childItem, rootObj);
            }
        }
    }

    private void addChild(XmlElement element, DTDElement dtdElement, DTDItem childItem, Object pobj) throws XmlUtilException
    {
        // Children that may occur more than once are added through the
        // multi-element mutator, all others are set through the single-element one.
        DTDCardinal childCardinal = childItem.getCardinal();
        if (common.isElementCdataOnly(dtdElement))
        {
            // A character-data-only child becomes a String, with missing text turned into an empty
            // string, so an empty Name element sets "" rather than null.
            String childobj = element.getValue() == null ? "" : element.getValue();
            // Cardinal NONE (exactly once) or OPTIONAL (?) uses the single-element mutator; the
            // other cardinals, such as * or +, use the multi-element one once per occurrence. For
            // content (Name, Item*), Name is set once and each Item is added separately.
            if ((childCardinal == DTDCardinal.NONE) || (childCardinal == DTDCardinal.OPTIONAL))
            {
                try {
                    common.callSingleElementMutator(element.getName(), childobj, pobj);
                } catch (NoSuchMethodException ex) {
                    common.reportError(RB.getString("Unable_to_set_cdata"), element.getName(), ex);
                } catch (XmlUtilException ex) {
                    common.reportError(RB.getString("Unable_to_set_cdata1"), element.getName(), ex.getMessage(), ex);
                }
            }
            else
            {
                try {
                    common.callMultiElementMutator(element.getName(), childobj, pobj);
                } catch (NoSuchMethodException ex) {
                    common.reportError(RB.getString("Unable_to_set_cdata"), element.getName(), ex);
                } catch (XmlUtilException ex) {
                    common.reportError(RB.getString("Unable_to_set_cdata1"), element.getName(), ex.getMessage(), ex);
                }
            }
        }
        else
        {
            // Structured children recurse into unmarshal(XmlElement); if instantiation fails there
            // and reportError returns, null is handed to the mutator.
            Object childobj = unmarshal(element);
            if ((childCardinal == DTDCardinal.NONE) || (childCardinal == DTDCardinal.OPTIONAL))
            {
                try
                {
                    common.callSingleElementMutator(element.getName(), childobj, pobj);
                }
                catch (NoSuchMethodException ex)
                {
                    common.reportError(RB.getString("Unable_to_set_sub"), element.getName(), ex);
                }
                catch (XmlUtilException ex)
                {
                    common.reportError(RB.getString("Unable_to_set_sub1"), element.getName(), ex.getMessage(), ex);
                }
            }
            else
            {
                try {
                    common.callMultiElementMutator(element.getName(), childobj, pobj);
                }
                catch (NoSuchMethodException ex)
                {
                    common.reportError(RB.getString("Unable_to_set_sub"), element.getName(), ex);
                }
                catch (XmlUtilException ex)
                {
                    common.reportError(RB.getString("Unable_to_set_sub1"), element.getName(), ex.getMessage(), ex);
                }
            }
        }
    }

}
