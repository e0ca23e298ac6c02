/*
 * Turns an object graph into an XmlElement tree by following a DTD: each object's class is matched
 * to a DTD element, and that element's attributes, character data and child content are then read
 * from the object through accessor calls. marshal(Object) builds one element and, through
 * marshalChildren and addChild, calls itself for each non-character child object, so the tree
 * mirrors the object references. The Writer and String variants build the same tree and hand it to
 * XmlPrint. DTD lookups, accessor calls and error reports all go through the shared XmlBindCommon.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDDecl;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDName;

import java.io.IOException;
import java.io.Writer;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

public class Marshaler {

    /**
     * Message texts for the errors raised or reported below, looked up by key.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.zalrador.firenze.common.xml.bind.resource");
    private boolean throwExceptionOnError = true;

    XmlBindCommon common;

    public Marshaler(URL dtdUrl) throws XmlUtilException{
        common = new XmlBindCommon(dtdUrl);
    }

    /**
     * Uses an existing XmlBindCommon, with its DTD and package list, instead of creating one from
     * a URL.
     */
    public Marshaler(XmlBindCommon common) throws XmlUtilException{
        this.common = common;
    }

    public void addDefaultPackage(String pkg) {
        common.addDefaultPackage(pkg);
    }

    public void setDefaultPackage(String pkg) {
        common.addDefaultPackage(pkg);
    }

    /**
     * The tree is built before printing starts, so a marshalling failure leaves out untouched;
     * only print failures are wrapped here.
     */
    public void marshal(Writer out, Object root) throws XmlUtilException {
        XmlElement e = marshal(root);

        XmlPrint print = new XmlPrint();
        try {
            print.print(out, e);
        } catch (IOException ex) {
            throw new XmlUtilException(res.getString("Unable_to_print_xml"), ex);
        }

    }

    public String marshalToString(Object rootObj) throws XmlUtilException {
        XmlElement e = marshal(rootObj);
        XmlPrint print = new XmlPrint();
        return print.print(e);
    }

    /**
     * Attributes, text value and children are filled in that order; a null root fails at getClass
     * with a NullPointerException.
     */
    public XmlElement marshal (Object rootObj) throws XmlUtilException {
        DTDElement dtdElement = common.findDTDElement(rootObj.getClass());

        XmlElement element = new XmlElement(dtdElement.getName());

        marshalAttributes( element, dtdElement, rootObj );
        marshalCdataValue( element, dtdElement, rootObj );
        marshalChildren( element, dtdElement, rootObj );
        return element;
    }

    private void marshalAttributes(XmlElement element, DTDElement dtdElement, Object rootObj)
            throws XmlUtilException   {
        // This is a copy, so the remove call below changes only this list and never the attribute
        // table held by the DTD element.
        List attributeList = new LinkedList(dtdElement.attributes.values());

        // marshal all attributes for this object
        for (Iterator attributesIterator = attributeList.iterator(); attributesIterator.hasNext();) {
            DTDAttribute dtdAttribute = (DTDAttribute) attributesIterator.next();
            try {
                String value = common.callSingleElementAccessorToString(dtdAttribute.getName(), rootObj);

                attributesIterator.remove();

                // An empty string counts as absent. A missing value on a REQUIRED attribute
                // becomes "" and is still written, while a value equal to the declared default,
                // such as "yes" with default "yes", is left out because the DTD default already
                // supplies it.
                if ("".equals(value))
                    value = null;

                if (value == null) {
                    if (dtdAttribute.decl == DTDDecl.REQUIRED)
                        value = "";
                } else if (value.equals(dtdAttribute.defaultValue)) {
                    // just use the default
                    value = null;
                }
                if (value != null) {
                    element.addAttribute(dtdAttribute.getName(), value);
                }
            } catch (NoSuchMethodException ex) {
                // Whether a missing getter stops marshalling is decided by common.reportError.
                common.reportError(res.getString("No_method_to_get"),
                        dtdAttribute.getName(), element.getName(), rootObj.getClass().getName(), null);
            }
        }
    }

    private void marshalCdataValue( XmlElement element, DTDElement dtdElement, Object rootObj)
            throws XmlUtilException {
        // Text is read through the accessor named for Value; a null result leaves the element
        // without text.
        if (common.isElementCdata(dtdElement)) {
            try {
                String value = common.callSingleElementAccessorToString("Value", rootObj);
                if (value != null) {
                    element.setValue(value);
                }
            } catch (NoSuchMethodException ex) {
                common.reportError(res.getString("Unable_to_get_cdata"),
                        element.getName(), rootObj.getClass().getName(), ex);
            } catch (XmlUtilException ex) {
                common.reportError(res.getString("Unable_to_get_cdata"),
                        element.getName(), rootObj.getClass().getName(), ex);
            }
        }
    }

    private void marshalChildren(XmlElement element, DTDElement dtdElement, Object rootObj)
            throws XmlUtilException {
        // content items of the element, gathered from all nesting levels of its containers
        Map dtdContentItems = common.getDtdContentItems(dtdElement);

        // A child name with no DTD declaration is reported and skipped, so the remaining children
        // are still marshalled if reportError returns.
        for (Iterator i=dtdContentItems.values().iterator(); i.hasNext(); ) {
            DTDName childItem = (DTDName) i.next();

            DTDElement dtdChildElem = null;
            try {
                dtdChildElem = common.findDTDElement(childItem.getValue());
            } catch (XmlUtilException ex) {
                common.reportError(res.getString("No_DTD_element_found"),
                        childItem.getValue(), element.getName(), rootObj.getClass().getName(), ex);
            }
            if (dtdChildElem != null)
                addChild(element, dtdChildElem, childItem, rootObj);
        }
    }

    /**
     * Two tests pick the path: whether the child element holds only character data, and its
     * cardinality. NONE and OPTIONAL use a single-value accessor; any other cardinality, such as
     * '*' or '+', uses a multi-value accessor whose results become repeated sibling elements. Null
     * values produce no element.
     */
    private void addChild(XmlElement parent, DTDElement dtdElement, DTDName childItem, Object parentObj)
                throws XmlUtilException {
        DTDCardinal childCardinal = childItem.getCardinal();

        if (common.isElementCdataOnly(dtdElement))  {
            // take cdata value for child through a call to <Name>ToString
            if (childCardinal == DTDCardinal.NONE || childCardinal == DTDCardinal.OPTIONAL) {
                try {
                    String value = common.callSingleElementAccessorToString(childItem.getValue(), parentObj);
                    if (value != null) {
                        // Character-only children are built here straight from the string, without
                        // a call to marshal.
                        XmlElement childElem = new XmlElement(childItem.getValue());
                        childElem.setValue(value);
                        parent.addChild(childElem);
                    }
                } catch (NoSuchMethodException ex) {
                    common.reportError(res.getString("Unable_to_get_cdata1"), parent.getName(), parentObj.getClass().getName(), childItem.getValue(), ex);
                }
            } else { // cardinal is not set to NONE or OPTIONAL, so it must return a list of items
                try {
                    String [] values = common.callMultiElementAccessorToString(childItem.getValue(), parentObj);
                    for (int i=0; i<values.length; ++i) {
                        if (values[i] == null) continue;
                        XmlElement childElem = new XmlElement(childItem.getValue());
                        childElem.setValue(values[i]);
                        parent.addChild(childElem);
                    }
                } catch (NoSuchMethodException ex) {
                    common.reportError(res.getString("Unable_to_get_list_of"), parent.getName(), parentObj.getClass().getName(), childItem.getValue(), ex);
                }

            }
        } else { // child object is not cdata.  recursively marsthall the child
            if (childCardinal == DTDCardinal.NONE || childCardinal == DTDCardinal.OPTIONAL) {
                try {
                    Object childObj = common.callSingleElementAccessor(childItem.getValue(), parentObj);
                    if (childObj != null) {
                        // marshal looks up the DTD element again from the child's runtime class,
                        // so that class, not the item name, decides the element name written.
                        parent.addChild(marshal(childObj));
                    }
                } catch (NoSuchMethodException ex) {
                    common.reportError(res.getString("Unable_to_get_child"), parent.getName(), parentObj.getClass().getName(), childItem.getValue(), ex);
                }
            } else {  // cardinal has vaue other than NONE or OPTIONAL, so it must return a list of items
                try {
                    Collection children = common.callMultiElementAccessor(childItem.getValue(), parentObj);
                    for (Iterator i = children.iterator(); i.hasNext();) {
                        Object childObj = i.next();
                        if (childObj == null)
                            continue;
                        // Each entry gets its own try block, so a failing entry is reported and
                        // the loop goes on to the next, provided reportError returns.
                        try {
                            parent.addChild(marshal(childObj));
                        } catch (XmlUtilException ex) {
                            common.reportError(ex.getMessage(), ex);
                        }
                    }
                } catch (NoSuchMethodException ex) {
                    common.reportError(res.getString("Unable_to_get_list_of1"), parent.getName(), parentObj.getClass().getName(), childItem.getValue(), ex);
                }
            }
        }
    }
}
