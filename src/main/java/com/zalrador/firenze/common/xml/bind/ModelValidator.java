/*
 * Checks that the Java classes bound to a DTD expose the accessors and mutators a binder would
 * call for them, printing progress to standard output. For each declared element that is not
 * character-only, run instantiates the matching class with its no-argument constructor. It then
 * probes each attribute, each child element named in the content model and any PCDATA value by
 * calling the getter and then the setter with null on that throwaway instance. Nested choice,
 * sequence and mixed groups are walked recursively, and a child's cardinality decides whether
 * single- or multi-value methods are tried. Failures of these calls are passed to reportError
 * inherited from XmlBindCommon.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDChoice;
import com.wutka.dtd.DTDContainer;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDItem;
import com.wutka.dtd.DTDMixed;
import com.wutka.dtd.DTDName;
import com.wutka.dtd.DTDPCData;
import com.wutka.dtd.DTDSequence;

import java.net.URL;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

public class ModelValidator extends XmlBindCommon {

    boolean printStackTrace = false;

    public ModelValidator(URL dtdUrl) throws XmlUtilException {
        super(dtdUrl);
    }

    /**
     * An exception that escapes one element's check is printed and the loop continues with the
     * next element, so one bad class does not hide the others.
     */
    public void run() {
        Collection elements = getDtd().elements.values();
        for (Iterator i=elements.iterator(); i.hasNext(); ) {
            DTDElement elem = (DTDElement) i.next();
            try {
                checkElement(elem);
            } catch (XmlUtilException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void checkElement (DTDElement elem) throws XmlUtilException {
        System.out.println("Element: " + elem.getName());

        // Character-only elements are read as strings on their parent rather than as objects of
        // their own class, as Marshaler.addChild does, so there is nothing to instantiate.
        if (super.isElementCdataOnly(elem)) {
            System.out.println("   Cdata only, ignoring");
        } else {
            String classname = findClassName(elem.getName());
            try {
                // Needs a public no-argument constructor; the instance exists only for these
                // probes, so setting its properties to null below affects nothing else.
                Object obj = (Object) Class.forName(classname).newInstance();
                checkAttributes(elem, obj);
                checkChildren(elem, elem.getContent(), obj);
            } catch (InstantiationException ex) {
                reportError(StringUtils.replace("Unable to instantiate corrisponding class: $1 for element $2",
                            classname, elem.getName()), ex);
            } catch (IllegalAccessException ex) {
                reportError(StringUtils.replace("Unable to instantiate corrisponding class: $1 for element $2",
                            classname, elem.getName()), ex);
            } catch (ClassNotFoundException ex) {
                reportError(StringUtils.replace("Unable to instantiate corrisponding class: $1 for element $2",
                            classname, elem.getName()), ex);
            }
        }
    }

    /**
     * For each attribute, the string getter is called, then the setter with a null String; the
     * cast picks the String overload of callSingleElementMutator. The setter is tried even when
     * the getter fails, so one run reports both missing methods.
     */
    private void checkAttributes(DTDElement elem, Object obj) throws XmlUtilException {
        Hashtable attributes = elem.attributes;

        for (Iterator i = attributes.values().iterator(); i.hasNext();) {
            DTDAttribute attr = (DTDAttribute) i.next();

            try {
                callSingleElementAccessorToString(attr.getName(), obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling accessor for attribute $1 on element $2 modeled by class $3",
                        attr.getName(), elem.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling accessor for attribute $1 on element $2 modeled by class $3",
                        attr.getName(), elem.getName(), obj.getClass().getName()), ex);
            }

            try {
                callSingleElementMutator(attr.getName(), (String) null, obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling Mutator for attribute $1 on element $2 modeled by class $3",
                        attr.getName(), elem.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling Mutator for attribute $1 on element $2 modeled by class $3",
                        attr.getName(), elem.getName(), obj.getClass().getName()), ex);
            }
        }
    }

    /**
     * Only container items are walked; a plain name or any other kind of item passed in directly
     * is ignored. Nested groups recurse with the same root and object, since group nesting in the
     * DTD adds no level of Java objects, and item kinds other than groups, PCDATA and names are
     * skipped.
     */
    private void checkChildren(DTDElement root, DTDItem item, Object obj) throws XmlUtilException {
        if (item instanceof DTDChoice || item instanceof DTDSequence|| item instanceof DTDMixed) {
            DTDItem[] items = ((DTDContainer) item).getItems();
            Collection children = null;
            for (int i=0; i<items.length; ++i) {
                String itemName = null;
                if (items[i] instanceof DTDChoice || items[i] instanceof DTDSequence || items[i] instanceof DTDMixed ) { // nested container
                    checkChildren(root, items[i], obj);
                } else if (items[i] instanceof DTDPCData) {
                    checkPcdataChild (root, items[i], obj);
                } else if (items[i] instanceof DTDName) {
                    // child is an element
                    itemName = ((DTDName) items[i]).getValue();
                    checkElementChild(root, items[i], itemName, obj);
                }
            }
        }
    }

    /**
     * A lookup exception is swallowed and counts as not found, and the printed line is the only
     * record of it. NONE and OPTIONAL lead to the single-value check; any other cardinality, such
     * as '*' or '+', leads to the multi-value check.
     */
    private void checkElementChild (DTDElement root, DTDItem item, String itemName, Object obj)
                throws XmlUtilException {
        boolean optional = false;

        if (item.getCardinal() == DTDCardinal.OPTIONAL)
            optional = true;

        DTDElement dtdchildelem = null;
        try {
            dtdchildelem = super.findChildElement(itemName);
        } catch (XmlUtilException ex) {}
        if (dtdchildelem == null) {
            System.out.println("Child DTD element not found: " + itemName + " for dtd element " + root.getName());
        }
        if (item.getCardinal() == DTDCardinal.OPTIONAL || item.getCardinal() == DTDCardinal.NONE)
            checkZeroOneChild (root, dtdchildelem, item, itemName, obj);
        else
            checkZeroManyChild(root, dtdchildelem, item, itemName, obj);
    }

    /**
     * The same string-form getter and null String setter are tried for character-only and object
     * children alike, using the declared name of the child element.
     */
    private void checkZeroOneChild (DTDElement root, DTDElement child, DTDItem item, String itemName, Object obj)
            throws XmlUtilException {
        boolean cdataOnly = false;
        if (child != null) cdataOnly = isElementCdataOnly(child);

        // An element missing from the DTD was already reported by the caller, so it is skipped here.
        if (child == null) return;

        try {
            callSingleElementAccessorToString(child.getName(), obj);
        } catch (XmlUtilException ex) {
            reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                child.getName(), root.getName(), obj.getClass().getName()), ex);
        } catch (NoSuchMethodException ex) {
            reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                child.getName(), root.getName(), obj.getClass().getName()), ex);
        }

        try {
            callSingleElementMutator(child.getName(), (String) null, obj);
        } catch (XmlUtilException ex) {
            reportError(StringUtils.replace("Error calling Mutator for attribute $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
        } catch (NoSuchMethodException ex) {
            reportError(StringUtils.replace("Error calling Mutator for attribute $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
        }
    }

    private void checkZeroManyChild (DTDElement root, DTDElement child, DTDItem item, String itemName, Object obj)
            throws XmlUtilException {
        boolean cdataOnly = false;
       if (child != null) cdataOnly = isElementCdataOnly(child);

        // An element missing from the DTD was already reported by the caller, so it is skipped here.
        if (child == null) return;

        // Character-only lists are probed with the string forms of the multi-value getter and
        // setter. Other children use the object forms, and the casts on null select between the
        // String and Object overloads of callMultiElementMutator.
        if (cdataOnly) {
            try {
                callMultiElementAccessorToString(child.getName(), obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            }

            try {
                callMultiElementMutator(child.getName(), (String) null, obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling Mutator for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling Mutator for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            }
        } else {
            try {
                callMultiElementAccessor(child.getName(), obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling accessor for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            }

            try {
                callMultiElementMutator(child.getName(), (Object) null, obj);
            } catch (XmlUtilException ex) {
                reportError(StringUtils.replace("Error calling Mutator for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            } catch (NoSuchMethodException ex) {
                reportError(StringUtils.replace("Error calling Mutator for sub-element $1 on element $2 modeled by class $3",
                    child.getName(), root.getName(), obj.getClass().getName()), ex);
            }
        }
    }

    /**
     * Probes the getter and setter named for Value, the same name Marshaler uses for an element's
     * text. The empty string fills the $1 slot, so the element and class names land in $2 and $3
     * of the messages.
     */
    private void checkPcdataChild(DTDElement root, DTDItem item, Object obj) throws XmlUtilException {
        try {
            callSingleElementAccessorToString("Value", obj);
        } catch (XmlUtilException ex) {
            reportError(StringUtils.replace("Error calling accessor for cdata value on element $2 modeled by class $3",
                "", root.getName(), obj.getClass().getName()), ex);
        } catch (NoSuchMethodException ex) {
            reportError(StringUtils.replace("Error calling accessor for cdata value on element $2 modeled by class $3",
                "", root.getName(), obj.getClass().getName()), ex);
        }

        try {
            callSingleElementMutator("Value", (String) null, obj);
        } catch (XmlUtilException ex) {
            reportError(StringUtils.replace("Error calling Mutator for cdata value on element $2 modeled by class $3",
                    "", root.getName(), obj.getClass().getName()), ex);
        } catch (NoSuchMethodException ex) {
            reportError(StringUtils.replace("Error calling Mutator for cdata value on element $2 modeled by class $3",
                    "", root.getName(), obj.getClass().getName()), ex);
        }
    }
}
