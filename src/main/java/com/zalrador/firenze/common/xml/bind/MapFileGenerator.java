/*
 * Generates an XML binding map from a DTD. Each DTD element whose class resolves into the
 * configured default package becomes an Element entry, and its Subelement children describe the
 * element's attributes, child elements and character data, each with an XML type and a Java class.
 * If the output file already exists, the old map is parsed and both maps are unmarshalled into
 * bind model objects. Hand-set values from the old map, such as custom classes, key classes, key
 * methods and map-typed lists, are copied into the new map before it overwrites the file. Static
 * generate methods set up one instance per protocol DTD (output path, default packages,
 * name-to-class mappings) and then call run, and main picks one of them by its first argument.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.model.IRequest;
import com.zalrador.firenze.common.model.IResponse;
import com.zalrador.firenze.common.model.common.FirenzeCollection;
import com.zalrador.firenze.common.model.common.FirenzeCollections;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.model.Element;
import com.zalrador.firenze.common.xml.bind.model.Elements;
import com.zalrador.firenze.common.xml.bind.model.Subelement;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDItem;
import com.wutka.dtd.DTDName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Tool for generating xml binding map files
 * 
 */
public class MapFileGenerator extends XmlBindCommon
{
    /**
     * Serves as both the source of the previous map read during merging and the target that run
     * overwrites, so the merge depends on reading it before writing.
     */
    private File outputFile;
    /**
     * Reads the operator's Y/N answers from standard input when a merged element or sub-element is
     * shown for confirmation.
     */
    private BufferedReader in;

    /**
     * Constructor for map file generator
     * 
     * @param dtdUrl
     *            url to the dtd
     * @param outputFile
     *            output file
     * @throws XmlUtilException
     *             on error
     */
    public MapFileGenerator(URL dtdUrl, File outputFile) throws XmlUtilException
    {
        // Hands the DTD URL to the base class; run later reads the parsed elements back through
        // getDtd().
        super(dtdUrl);
        this.outputFile = outputFile;
        in = new BufferedReader(new InputStreamReader(System.in));
    }

    /**
     * Generates the xml map
     */
    public void run()
    {
        System.out.println();
        System.out.println("Generating map file for DTD: " + super.getDtdUrl().toExternalForm());
        System.out.println("Writing map file: " + outputFile.getAbsoluteFile());
        System.out.println();

        // Entries in the output follow the iteration order of the DTD's element table, not the
        // order in which elements appear in the DTD source.
        Collection elements = getDtd().elements.values();
        XmlElement e = new XmlElement("Elements");
        Iterator i = elements.iterator();

        while (i.hasNext())
        {
            DTDElement elem = (DTDElement) i.next();
            try
            {
                // A null result means the element is skipped. That happens when it holds only
                // character data or when its class lies outside the default package.
                XmlElement child = generateMap(elem);
                if (child != null)
                {
                    e.addChild(child);
                }
            }
            catch (XmlUtilException ex)
            {
                // A failure on one element is printed and that element is left out, but generation
                // continues with the rest.
                ex.printStackTrace();
            }
        }

        // Attempt to reconcile with previous file
        XmlElement oldMap = readOldMap();
        // With no old file, or with one that fails to parse, the freshly generated map is written
        // as it is.
        if (oldMap != null)
        {
            System.out.println("Old map file found, merging...");
            XmlElement merged = reconcileElements(oldMap, e);
            // A null result means reconciliation failed with an exception, so the unmerged map is
            // kept rather than losing output.
            if (merged != null)
            {
                e = merged;
            }
        }

        XmlPrint print = new XmlPrint();
        try
        {
            // The FileWriter truncates the output file, so the old map has to be read before this
            // point for the merge to see it.
            FileWriter w = new FileWriter(outputFile);
            print.print(w, e);
            w.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Base-level method to reconcile the top-level elements
     * 
     * @param old
     *            the old map file
     * @param newMap
     *            the brand-new map file
     * @return the reconciled xml
     */
    private XmlElement reconcileElements(XmlElement old, XmlElement newMap)
    {
        try
        {
            // A second binder built from the bind-data DTD turns the map XML into Elements,
            // Element and Subelement objects, which makes the comparison work on typed getters
            // instead of raw XML attributes.
            XmlBindUtil util = new XmlBindUtil(MapFileGenerator.class.getResource("/common/bind-data.dtd"));
            util.clearDefaults();
            // Only the bind model package is left as the default, so map element names such as
            // "Element" and "Subelement" resolve to the model classes.
            util.setDefaultPackage("com.zalrador.firenze.common.xml.bind.model");
            Elements oldElements = (Elements) util.unmarshal(old);
            Elements newElements = (Elements) util.unmarshal(newMap);
            // Check for common elements and resolve differences
            Iterator it = newElements.getElement().values().iterator();
            while (it.hasNext())
            {
                Element e = (Element) it.next();

                // Check attributes
                boolean checkAgain = true;
                boolean problems = false;
                // Each pass compares against the old entry again. The loop repeats only while a
                // value was taken from the old map through a prompt and the operator has not
                // answered with a line starting with Y or y.
                do
                {
                    Element oldElem = oldElements.getElement(e.getName());
                    // An element with no old counterpart keeps its generated values unchanged.
                    if (oldElem != null)
                    {
                        if (!stringEqual(e.getDefaultJavaClass(), oldElem.getDefaultJavaClass()))
                        {
                            // A class whose simple name equals the element name is the generated
                            // default, e.g. "com.zalrador.firenze.common.model.common.Foo" for
                            // element "Foo". The old class is then kept since it must have been
                            // chosen by hand.
                            if (e.getDefaultJavaClass().substring(e.getDefaultJavaClass().lastIndexOf('.') + 1).equals(e.getName()))
                            {
                                // Default mapping; older file is better
                                System.out.println("Replacing Sub-element java class \"" + e.getDefaultJavaClass() + "\" for element " + e.getName() + " with class \"" + oldElem.getDefaultJavaClass() + "\"");
                                e.setDefaultJavaClass(oldElem.getDefaultJavaClass());
                            }
                            else if (promptUseOld(e.getName(), "default java class", e.getDefaultJavaClass(), oldElem.getDefaultJavaClass()))
                            {
                                e.setDefaultJavaClass(oldElem.getDefaultJavaClass());
                                problems = true;
                            }
                        }
                        // A differing XML type is only reported through promptUseOld, which
                        // returns false, so the new type stays.
                        if (!stringEqual(e.getXmlType(), oldElem.getXmlType()))
                        {
                            if (promptUseOld(e.getName(), "Xml type", e.getXmlType(), oldElem.getXmlType()))
                            {
                                e.setXmlType(oldElem.getXmlType());
                                problems = true;
                            }
                        }
                        // Check children
                        reconcileSubElements(e, oldElem);
                    }
                    
                    if(problems)
                    {
                        System.out.println("Sub element: " + e.toXml());
                        System.out.println("Is this OK? ");
                        System.out.print("(Y)es/(N)o: ");
                        try
                        {
                            String res = in.readLine();
                            // Any answer not starting with Y or y counts as no and leaves
                            // checkAgain set.
                            if(res.startsWith("y") || res.startsWith("Y"))
                            {
                                checkAgain = false;
                            }
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
                while(checkAgain && problems);
            }
            // The merged model is turned back into an XmlElement tree, which run then writes in
            // place of the generated one.
            return util.marshal(newElements);
        }
        catch (XmlUtilException ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reconciles two elements that match by name
     */
    private void reconcileSubElements(Element newElem, Element oldElem)
    {

        // The keys are copied into a separate set so that names can be removed as they are matched
        // without touching the old element. Whatever remains afterwards are sub-elements that the
        // DTD no longer has.
        HashSet oldSubs = new HashSet(oldElem.getSubelement().keySet());

        // Iterate through new subelements, checking against old
        Iterator it = newElem.getSubelement().values().iterator();
        // Sub-elements that are new in the DTD have no old counterpart and keep their generated
        // values.
        while (it.hasNext())
        {
            Subelement e = (Subelement) it.next();
            boolean problems = false;
            boolean checkAgain = true;
            do
            {
                Subelement oldSubElem = oldElem.getSubelement(e.getName());
                // Removal happens on every pass, so a name matched by a new sub-element is never
                // reported as dropped.
                oldSubs.remove(e.getName());
                if (oldSubElem != null)
                {
                    if (!stringEqual(e.getJavaClass(), oldSubElem.getJavaClass()))
                    {
                        // Cdata sub-elements are generated as java.lang.String, while an old entry
                        // with an empty or missing class means the same default. That pair is
                        // therefore accepted with no change.
                        if (e.getJavaClass().equals("java.lang.String") && stringEqual(oldSubElem.getJavaClass(), null))
                        {
                            // This is ok, no action required
                        }
                        else if (e.getJavaClass().equals("java.lang.String") && !stringEqual(oldSubElem.getJavaClass(), null))
                        {
                            System.out.println("Replacing Sub-element java class \"String\" for element " + newElem.getName() + "/" + e.getName() + " with class \"" + oldSubElem.getJavaClass() + "\"");
                            e.setJavaClass(oldSubElem.getJavaClass());
                        }
                        else if (promptUseOldSub(newElem.getName(), e.getName(), "java class", e.getJavaClass(), oldSubElem.getJavaClass()))
                        {
                            e.setJavaClass(oldSubElem.getJavaClass());
                            problems = true;
                        }
                    }
                    if (!stringEqual(e.getKeyJavaClass(), oldSubElem.getKeyJavaClass()))
                    {
                        // Multiple-list sub-elements are generated with an empty KeyJavaClass. For
                        // example, new "" against old "java.lang.Integer" takes
                        // "java.lang.Integer" silently, because stringEqual treats "" as null.
                        if (stringEqual(e.getKeyJavaClass(), null) && !stringEqual(oldSubElem.getKeyJavaClass(), null))
                        {
                            System.out.println("Replacing empty keyJavaClass for element " + newElem.getName() + "/" + e.getName() + " with class \"" + oldSubElem.getKeyJavaClass() + "\"");
                            e.setKeyJavaClass(oldSubElem.getKeyJavaClass());
                        }
                        else if (promptUseOldSub(newElem.getName(), e.getName(), "getKeyJavaClass", e.getKeyJavaClass(), oldSubElem.getKeyJavaClass()))
                        {
                            e.setKeyJavaClass(oldSubElem.getKeyJavaClass());
                            problems = true;
                        }
                    }
                    if (!stringEqual(e.getKeyMethod(), oldSubElem.getKeyMethod()))
                    {
                        // Same rule as for the key class: an empty generated KeyMethod takes a
                        // non-empty old one without a prompt.
                        if (stringEqual(e.getKeyMethod(), null) && !stringEqual(oldSubElem.getKeyMethod(), null))
                        {
                            System.out.println("Replacing empty getKeyMethod for element " + newElem.getName() + "/" + e.getName() + " with method \"" + oldSubElem.getKeyMethod() + "\"");
                            e.setKeyMethod(oldSubElem.getKeyMethod());
                        }
                        else if (promptUseOldSub(newElem.getName(), e.getName(), "getKeyMethod", e.getKeyMethod(), oldSubElem.getKeyMethod()))
                        {
                            e.setKeyMethod(oldSubElem.getKeyMethod());
                            problems = true;
                        }
                    }
                    if (!stringEqual(e.getXmlType(), oldSubElem.getXmlType()))
                    {
                        // The generator only ever writes SubelementMultipleList for repeated
                        // children. An old "SubelementMultipleMap" is therefore kept over a new
                        // "SubelementMultipleList" without asking, so the hand-set map type
                        // survives.
                        if (stringEqual(oldSubElem.getXmlType(), "SubelementMultipleMap"))
                        {
                            System.out.println("Replacing empty getXmlType for element " + newElem.getName() + "/" + e.getName() + " with method \"" + oldSubElem.getXmlType() + "\"");
                            e.setXmlType(oldSubElem.getXmlType());
                        }
                        else if (promptUseOldSub(newElem.getName(), e.getName(), "getXmlType", e.getXmlType(), oldSubElem.getXmlType()))
                        {
                            e.setXmlType(oldSubElem.getXmlType());
                            problems = true;
                        }
                    }
                    
                    if(problems)
                    {
                        System.out.println("Sub element: " + e.toXml());
                        System.out.println("Is this OK? ");
                        System.out.print("(Y)es/(N)o: ");
                        try
                        {
                            String res = in.readLine();
                            if(res.startsWith("y") || res.startsWith("Y"))
                            {
                                checkAgain = false;
                            }
                        }
                        catch (IOException ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            while(checkAgain && problems);
        }

        // Just print out the oldSubs that have been removed
        Iterator i = oldSubs.iterator();
        while (i.hasNext())
        {
            Object item = i.next();
            System.out.println("The sub-element " + item + " has been dropped from the element " + newElem.getName());
        }

    }

    /**
     * Method to do null-safe string compare
     * 
     * @param s1
     *            string 1
     * @param s2
     *            string 2
     * @return true if they are equal, false otherwise
     */
    private boolean stringEqual(String s1, String s2)
    {
        // Null and empty are treated as the same value. For example, ("", null) and (null, "") are
        // both equal, while ("a", null) and (null, "a") are not.
        if (s1 == null || s1.length() == 0)
        {
            return (s2 == null || s2.length() == 0);
        }
        return s1.equals(s2);
    }

    /**
     * Prints message for different values of subelements
     * 
     * @param elementName
     *            the xml element
     * @param subElement
     *            the subelement
     * @param description
     *            the description of the data being resolved
     * @param newValue
     *            the new value
     * @param oldValue
     *            the old value
     * @return true if use the old value (currently always false)
     */
    private boolean promptUseOldSub(String elementName, String subElement, String description, String newValue, String oldValue)
    {
        // Builds a label such as "Parent/Child (sub)" so the shared message shows which
        // sub-element of which element is in conflict.
        return promptUseOld(elementName + "/" + subElement + " (sub)", description, newValue, oldValue);
    }

    /**
     * Prints message for different values of elements
     * 
     * @param element
     *            the xml element
     * @param description
     *            the description of the data being resolved
     * @param newValue
     *            the new value
     * @param oldValue
     *            the old value
     * @return true if use the old value (currently always false)
     */
    private boolean promptUseOld(String element, String description, String newValue, String oldValue)
    {
        // Only reports the conflict and returns false, so each caller keeps the new value and does
        // not set its problems flag through this path.
        System.out.println("Resolving conflict for element " + element + ": " + description + " as New value: \"" + newValue + "\"   Old Value: \"" + oldValue + "\"");
        return false;
    }

    /**
     * Reads the old map file, if it exists
     */
    private XmlElement readOldMap()
    {
        // Returns null when the file is missing or cannot be read or parsed, and in that case run
        // writes the new map without merging. Errors are printed to standard output.
        if (outputFile.exists())
        {
            try
            {
                FileReader reader = new FileReader(outputFile);
                XmlElement e = XmlBindUtil.parseXmlString(reader);
                reader.close();
                return e;
            }
            catch (XmlUtilException ex)
            {
                ex.printStackTrace(System.out);
                return null;
            }
            catch (IOException ex)
            {
                ex.printStackTrace(System.out);
                return null;
            }
        }

        return null;
    }

    /**
     * Generates the xml element for the give dtd element
     * 
     * @param elem
     *            the dtd element
     * @return the xml
     * @throws XmlUtilException
     *             on error
     */
    private XmlElement generateMap(DTDElement elem) throws XmlUtilException
    {
        // The Name attribute is added before the checks below. If the element is rejected, the
        // whole XmlElement is dropped by returning null.
        XmlElement e = new XmlElement("Element");
        e.addAttribute("Name", elem.getName());
        // Elements holding only character data get no entry of their own. Their parents describe
        // them as Cdata sub-elements with a java.lang.String class.
        if (super.isElementCdataOnly(elem))
        {
            e = null;
        }
        else
        {
            String classname;
            classname = super.findClassName(elem.getName());
            // Only elements whose resolved class lies in the default package get an entry, with
            // XmlType "Normal". Any other resolved class leaves the element out of the map.
            if (classname.startsWith(getDefaultPackage()))
            {
                e.addAttribute("XmlType", "Normal");
                e.addAttribute("DefaultJavaClass", classname);
                checkAttributes(elem, e);
                // Attribute sub-elements are added first, then child elements, then a
                // character-data value, and the output keeps that order.
                checkChildren(elem, elem.getContent(), e);
            }
            else
            {
                e = null;
            }
        }
        return e;
    }

    /**
     * Checks the attributes
     */
    private void checkAttributes(DTDElement elem, XmlElement e)
    {
        // Every DTD attribute becomes a Subelement of XmlType "Attribute". The name "Count" in any
        // letter case, for example "count", is typed as int, and every other attribute is typed as
        // java.lang.String.
        Hashtable attributes = elem.attributes;
        Iterator i = attributes.values().iterator();
        while (i.hasNext())
        {
            DTDAttribute attr = (DTDAttribute) i.next();
            XmlElement a = new XmlElement("Subelement");
            a.addAttribute("Name", attr.getName());
            a.addAttribute("XmlType", "Attribute");
            String classname;
            if (attr.getName().equalsIgnoreCase("Count"))
            {
                classname = "int";
            }
            else
            {
                classname = String.class.getName();
            }
            a.addAttribute("JavaClass", classname);
            e.addChild(a);
        }
    }

    /**
     * The map from getDtdContentItems is expected to hold DTDName values, one per child element in
     * the content model. Each is typed by its own cardinality, and mixed content then adds a
     * character-data "value" sub-element.
     */
    private void checkChildren(DTDElement root, DTDItem pitem, XmlElement xmlElem) throws XmlUtilException
    {
        Map dtdContentItems = getDtdContentItems(root);
        Iterator i = dtdContentItems.values().iterator();
        while (i.hasNext())
        {
            DTDName childItem = (DTDName) i.next();
            DTDElement dtdChildElem = null;
            String itemName = childItem.getValue();
            checkElementChild(root, childItem, itemName, xmlElem);
        }
        if (isElementCdata(root))
        {
            checkPcdataChild(root, xmlElem);
        }
    }

    /**
     * The cardinality picks the shape. For example, "Item" (NONE) or "Item?" (OPTIONAL) gives a
     * single sub-element, while "Item*" or "Item+" gives a multiple one.
     */
    private void checkElementChild(DTDElement root, DTDItem pitem, String itemName, XmlElement xmlElem) throws XmlUtilException
    {
        boolean optional = false;
        if (pitem.getCardinal() == DTDCardinal.OPTIONAL)
        {
            optional = true;
        }
        DTDElement dtdchildelem = null;
        try
        {
            dtdchildelem = findChildElement(itemName);
        }
        catch (XmlUtilException ex)
        {
            // Thrown if the element is not found
        }

        // A child named in the content model but not declared in the DTD is reported, and an entry
        // is still generated for it with a null child element.
        if (dtdchildelem == null)
        {
            System.out.println("Child DTD element not found: " + itemName + " for dtd element " + root.getName());
        }

        if (pitem.getCardinal() == DTDCardinal.OPTIONAL || pitem.getCardinal() == DTDCardinal.NONE)
        {
            // With a null child, the checks below treat it as not character-data-only and write
            // its resolved class name in full.
            checkZeroOneChild(root, dtdchildelem, pitem, itemName, xmlElem);
        }
        else
        {
            checkZeroManyChild(root, dtdchildelem, pitem, itemName, xmlElem);
        }
    }

    private void checkZeroOneChild(DTDElement root, DTDElement child, DTDItem pitem, String itemName, XmlElement xmlElem) throws XmlUtilException
    {
        boolean cdataOnly = false;
        if (child != null)
        {
            cdataOnly = isElementCdataOnly(child);
        }
        XmlElement childXml = new XmlElement("Subelement");
        childXml.addAttribute("Name", itemName);
        // A child holding only character data is stored as a plain string with XmlType
        // "CdataSubelementSingle".
        if (cdataOnly)
        {
            childXml.addAttribute("XmlType", "CdataSubelementSingle");
            childXml.addAttribute("JavaClass", "java.lang.String");
        }
        else
        {
            childXml.addAttribute("XmlType", "SubelementSingle");
            String classname = findClassName(itemName);
            // A known child whose class is in the default package gets an empty JavaClass, and the
            // merge treats that empty value as equal to a missing one. Otherwise the full resolved
            // name is written, for example a class from another package or one for an undeclared
            // child.
            if (child != null && classname.startsWith(getDefaultPackage()))
            {
                childXml.addAttribute("JavaClass", "");
            }
            else
            {
                childXml.addAttribute("JavaClass", classname);
            }
        }
        xmlElem.addChild(childXml);
    }

    private void checkZeroManyChild(DTDElement root, DTDElement child, DTDItem pitem, String itemName, XmlElement xmlElem) throws XmlUtilException
    {
        boolean cdataOnly = false;
        if (child != null)
        {
            cdataOnly = isElementCdataOnly(child);
        }
        XmlElement childXml = new XmlElement("Subelement");
        childXml.addAttribute("Name", itemName);
        // Repeated children holding only character data become "CdataSubelementMultiple" with
        // java.lang.String.
        if (cdataOnly)
        {
            childXml.addAttribute("XmlType", "CdataSubelementMultiple");
            childXml.addAttribute("JavaClass", "java.lang.String");
        }
        else
        {
            // Repeated element children default to a list. KeyJavaClass and KeyMethod are written
            // empty, so during merging any non-empty values from the old map replace them without
            // a prompt.
            childXml.addAttribute("XmlType", "SubelementMultipleList");
            childXml.addAttribute("KeyJavaClass", "");
            childXml.addAttribute("KeyMethod", "");
            String classname = findClassName(itemName);
            // Same class rule as for single children: a known child in the default package gets an
            // empty JavaClass, and any other gets its full resolved class name.
            if (child != null && classname.startsWith(getDefaultPackage()))
            {
                childXml.addAttribute("JavaClass", "");
            }
            else
            {
                childXml.addAttribute("JavaClass", classname);
            }
        }
        xmlElem.addChild(childXml);
    }

    private void checkPcdataChild(DTDElement root, XmlElement xmlElem) throws XmlUtilException
    {
        // The text content of a mixed-content element is bound as a string sub-element named
        // "value" with XmlType "CdataValue".
        XmlElement child = new XmlElement("Subelement");
        child.addAttribute("Name", "value");
        child.addAttribute("XmlType", "CdataValue");
        child.addAttribute("JavaClass", String.class.getName());
        xmlElem.addChild(child);
    }

    /**
     * Command line access
     * 
     * @param args
     * @throws XmlUtilException
     */
    public static void main(String[] args) throws XmlUtilException
    {
        System.out.println("Starting map file generator");
        
        // With no argument the usage text is printed and the program exits with status 0.
        if(args.length < 1)
        {
            System.out.println("Usage: MapFileGenerator [Common|Ss|Consolidator|Engine|Logging|Collector]");
            System.exit(0);
        }
        
        // The first argument is matched case-sensitively against fixed names, and each name runs
        // one generate method. Any other value only prints a message.
        if (args[0].equals("Common"))
        {
            generateCommon();
        }
        else if (args[0].equals("Ss"))
        {
            generateSs();
        }
        else if (args[0].equals("Consolidator"))
        {
            generateConsolidator();
        }
        else if (args[0].equals("Engine"))
        {
            generateEngine();
        }
        else if (args[0].equals("Logging"))
        {
            generateLogging();
        }
        else if (args[0].equals("Collector"))
        {
            generateCollector();
        }
        else if (args[0].equals("Upgrade"))
        {
            generateUpgrade();
        }
        else if (args[0].equals("Appman"))
        {
            generateAppMan();
        }
        else if (args[0].equals("WebUI"))
        {
            generateWebUI();
        }
        else if (args[0].equals("Reports"))
        {
            generateReports();
        }
        else if (args[0].equals("Application"))
        {
            generateApplication();
        }
        else if (args[0].equals("Sla"))
        {
            generateSla();
        }
        else if (args[0].equals("Dashboard"))
        {
            generateDashboard();
        }
        else if (args[0].equals("Map"))
        {
            generateMap();
        }
        else
        {
            System.out.println("Unknown map file to generate");
        }
    }
    
    /**
     * Generates the map file for Common
     * @throws XmlUtilException 
     */
    public static void generateCommon() throws XmlUtilException
    {
        // The map is written under the development home at dtds/bind-common.xml, which is also
        // where any previous map is read from for merging.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-common.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/common/common-protocol.dtd"), out);
        // The default package decides which elements get an entry, and the extra default packages
        // and mappings feed the class-name lookup. All of this has to be set before run, which
        // uses it.
        g.setDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addDefaultPackage("com.zalrador.firenze.common.model");
        // Explicit mappings bind these element names to fixed classes instead of leaving them to a
        // package-based lookup.
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Request", IRequest.class);
        g.addMapping("Response", IResponse.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Ss
     * @throws XmlUtilException 
     */
    public static void generateSs() throws XmlUtilException
    {
        // Same pattern as the Common map, but with the ss package as default and with collector
        // and common classes also available to the lookup.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-ss.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/ss/ss-protocol.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.ss");
        g.addDefaultPackage("com.zalrador.firenze.common.model.collector");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Consolidator
     * @throws XmlUtilException 
     */
    public static void generateConsolidator() throws XmlUtilException
    {
        // Consolidator map, with the common package added for shared types and the same four fixed
        // mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-consolidator.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/consolidator/consolidator-protocol.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.consolidator");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for the binding data
     * @throws XmlUtilException 
     */
    public static void generateBind() throws XmlUtilException
    {
        // Generates the map for the binding-data DTD itself, with the bind model package as
        // default. This is the same DTD and package that reconcileElements uses to unmarshal maps.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-binddata.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/common/bind-data.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.xml.bind.model");
        g.run();
    }
    /**
     * Generates the map file for Engine
     * @throws XmlUtilException 
     */
    public static void generateEngine() throws XmlUtilException
    {
        // Engine map, where consolidator and common classes are also available to the class
        // lookup.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-engine.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.engine");
        g.addDefaultPackage("com.zalrador.firenze.common.model.consolidator");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Logging
     * @throws XmlUtilException 
     */
    public static void generateLogging() throws XmlUtilException
    {
        // Logging map built from the common logger DTD, with the common package added and the same
        // four fixed mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-logging.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/common/logger.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.logging");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Collector
     * @throws XmlUtilException 
     */
    public static void generateCollector() throws XmlUtilException
    {
        // Collector map, with the common package added for shared types.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-collector.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/collectors/Collector.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.collector");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Upgrade
     * @throws XmlUtilException 
     */
    public static void generateUpgrade() throws XmlUtilException
    {
        // Upgrade map, set up with a default package only and no extra packages or mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-upgrade.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/common/UpgradeManager.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.upgrade");
        g.run();
    }
    /**
     * Generates the map file for Appman
     * @throws XmlUtilException 
     */
    public static void generateAppMan() throws XmlUtilException
    {
        // Application manager map, with the common package added and the same four fixed mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-appman.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.appman");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for WebUI
     * @throws XmlUtilException 
     */
    public static void generateWebUI() throws XmlUtilException
    {
        // WebUI map, with the common package added and the same four fixed mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-webui.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/webui/webui.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.webui");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Sla
     * @throws XmlUtilException 
     */
    public static void generateSla() throws XmlUtilException
    {
        // Sla map: only addDefaultPackage is called here, with no setDefaultPackage, before the
        // same four fixed mappings are added.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-sla.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/webui/sla.dtd"), out);
        g.addDefaultPackage("com.zalrador.firenze.webui.model.sla");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Dashboard
     * @throws XmlUtilException 
     */
    public static void generateDashboard() throws XmlUtilException
    {
        // Dashboard map, configured the same way as Sla but with its own package and DTD.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-dashboard.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/webui/dashboard.dtd"), out);
        g.addDefaultPackage("com.zalrador.firenze.webui.model.dashboard");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Map
     * @throws XmlUtilException 
     */
    public static void generateMap() throws XmlUtilException
    {
        // Map DTD, configured the same way as Sla and Dashboard but with its own package.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-map.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/webui/map.dtd"), out);
        g.addDefaultPackage("com.zalrador.firenze.webui.model.map");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Reports
     * @throws XmlUtilException 
     */
    public static void generateReports() throws XmlUtilException
    {
        // Reports map, with the common package added and the same four fixed mappings.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-reports.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addMapping("Collection", FirenzeCollection.class);
        g.addMapping("Collections", FirenzeCollections.class);
        g.addMapping("Properties", FirenzeProperties.class);
        g.addMapping("Error", FirenzeError.class);
        g.run();
    }
    /**
     * Generates the map file for Application
     * @throws XmlUtilException 
     */
    public static void generateApplication() throws XmlUtilException
    {
        // Application map, set up with a default package only.
        File out = new File(new File(FirenzeUtils.getDevHome()), "dtds/bind-application.xml");
        MapFileGenerator g = new MapFileGenerator(FirenzeUtils.getDtdUrl("/common/application.dtd"), out);
        g.setDefaultPackage("com.zalrador.firenze.common.model.application");
        g.run();
    }
    
    /**
     * Generates the map for test files
     * @throws XmlUtilException 
     */
    public static void generateTestSuite() throws XmlUtilException, MalformedURLException
    {
        // Unlike the other generate methods, the DTD is loaded from a file under the development
        // home and turned into a URL, rather than being obtained through getDtdUrl. The output is
        // written next to that DTD.
        File out = new File(new File(FirenzeUtils.getDevHome()), "ThirdParty/junit/bind-TestSuite.xml");
        MapFileGenerator g = new MapFileGenerator(new File(FirenzeUtils.getDevHome(), "ThirdParty/junit/TestSuites.dtd").toURL(), out);
        g.setDefaultPackage("com.zalrador.firenze.tools.model.testsuite");
        g.run();
    }
}
