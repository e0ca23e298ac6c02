/*
 * Generates Java bean source files from a binding map file describing the elements of an XML DTD.
 * The constructor parses the map file. run() then calls readElements, which registers every
 * top-level element and, in a second pass, gathers the sub-element descriptors of each "Normal"
 * element; writeClasses turns each registered element into two sources. The first is an Impl class
 * in a ".impl" package holding marshal, unmarshal and clone methods plus bean fields and
 * accessors; the second is a subclass of it. addElementToGenerate must be called before run to
 * narrow the output, and the static generate methods wire up one protocol each for main.
 */
package com.zalrador.firenze.common.xml.bind;

import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.generate.Attribute;
import com.zalrador.firenze.common.xml.generate.CdataValue;
import com.zalrador.firenze.common.xml.generate.ClassDescription;
import com.zalrador.firenze.common.xml.generate.ElementData;
import com.zalrador.firenze.common.xml.generate.MethodDescription;
import com.zalrador.firenze.common.xml.generate.SubelementCdataMultiple;
import com.zalrador.firenze.common.xml.generate.SubelementCdataSingle;
import com.zalrador.firenze.common.xml.generate.SubelementMultiple;
import com.zalrador.firenze.common.xml.generate.SubelementMultipleMap;
import com.zalrador.firenze.common.xml.generate.SubelementSingle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Holds the parsed map, the element registry and the output options shared by the read and write
 * phases; the DTD URL and the default package settings are kept by the superclass.
 */
public class ModelGenerator extends XmlBindCommon {


    /**
     * Root of the parsed map file; each direct child describes one element and is walked twice by
     * readElements.
     */
    private XmlElement               root;
    /**
     * Element name to ElementStructure; a later child with the same Name replaces the earlier
     * entry, since HashMap.put keeps one value per key.
     */
    private HashMap                  elements         = new HashMap();
    private File                     outputDir;
    /**
     * Defaults to true and is combined with the flag passed to writeToFile, so a false here stops
     * existing Impl files from being replaced too.
     */
    private boolean                  overwriteClasses = true;
    /**
     * Names to restrict writing to; while it is empty, writeClasses writes every Normal element.
     */
    private Set                      elementSet       = new HashSet();
    /**
     * Spliced verbatim into generated source as the first argument of XmlBindUtilFactory.getXutil,
     * so it must be a valid Java expression, either a constant reference such as
     * FirenzeConstants.SS_PROTOCOL_DTD or a quoted literal such as "\"/webui/map.dtd\"". Every
     * constructor call replaces this initial value.
     */
    private String                   protocolConstant = "COMMON_PROTOCOL_DTD";

    /**
     * Parses the whole map file at construction and keeps only its root, so a bad map file fails
     * here before run is ever called.
     */
    public ModelGenerator(URL dtd,URL inputFile, File outputDir,String protocolConstant) throws XmlUtilException {
        super(dtd);
        System.out.println("Generating model objects for dtd "+super.getDtdUrl().toExternalForm());
        System.out.println("Reading map file:  "+inputFile.toExternalForm());
        SaxBuilder b    = new SaxBuilder();
        this.root        = b.build(inputFile).getRootElement();
        this.outputDir   = outputDir;
        this.protocolConstant     = protocolConstant;
        System.out.println("Generating model for dtd: "+dtd.toExternalForm());
        System.out.println("Using input file: "+inputFile.toExternalForm());
    }

    /**
     * Only filters writeClasses; readElements still registers all elements, so class names of
     * sub-elements outside the filter still resolve.
     */
    public void addElementToGenerate(String elementName) {
        elementSet.add(elementName);
    }

    /**
     * The order matters: writeClasses only iterates what readElements put into the registry, so on
     * a fresh instance it writes nothing by itself.
     */
    public void run(){
        readElements();
        writeClasses();
    }

    /**
     * The first loop registers every element before any sub-element is read, so readSubelements
     * can take a sub-element's class from an element that appears later in the file.
     */
    public void readElements(){
        Iterator i     = root.getChildren().iterator();
        while(i.hasNext()) {
            XmlElement elem    = (XmlElement)i.next();
            String classname   = (String)elem.getAttributes().get("DefaultJavaClass");
            String name        = (String)elem.getAttributes().get("Name");
            String type        = (String)elem.getAttributes().get("XmlType");
            System.out.println("Processing element "+name);
            // Any XmlType other than "Normal" still registers the element, which lets it supply a
            // class name, but its sub-elements are not read and writeClasses skips it.
            boolean isNormal   = type.equals("Normal");
            ElementStructure s = new ElementStructure(classname, name,isNormal);
            elements.put(s.elementName,s);
        }
        Iterator i2 = root.getChildren().iterator();
        while(i2.hasNext()) {
            XmlElement elem    = (XmlElement)i2.next();
            String name        = (String)elem.getAttributes().get("Name");
            // Looks the structure up again by Name; with duplicate names both children reach the
            // same last-registered structure, whose sub-elements map keeps one entry per
            // sub-element name.
            ElementStructure s = (ElementStructure)elements.get(name);
            if(s.normal)
                readSubelements(s,elem.getChildren());
        }
    }

    /**
     * Maps each child's XmlType to an ElementData subtype and adds it to s. The Java class is
     * resolved in order: an explicit JavaClass attribute, then the DefaultJavaClass of a
     * registered element of the same name, then a per-type default, java.lang.String for attribute
     * and CDATA kinds or findClassName for sub-element kinds. For example a child Name="Host" with
     * no JavaClass, where the map also registers element Host with DefaultJavaClass "HostInfo",
     * resolves to "HostInfo".
     */
    public void readSubelements(ElementStructure s,List children) {
        Iterator i     = children.iterator();
        while(i.hasNext()) {
            XmlElement subelem = (XmlElement)i.next();
            String name        = (String)subelem.getAttributes().get("Name");
            String type        = (String)subelem.getAttributes().get("XmlType");
            String keyType     = (String)subelem.getAttributes().get("KeyJavaClass");
            String javaClass   = (String)subelem.getAttributes().get("JavaClass");
            if(StringUtils.isWhiteSpace(javaClass) && elements.containsKey(name)) {
                ElementStructure temp = (ElementStructure)elements.get(name);
                javaClass = temp.classname;
            }
            // KeyMethod and KeyJavaClass are only passed on for the SubelementMultipleMap type;
            // the other types ignore them.
            String keyMethod   = (String)subelem.getAttributes().get("KeyMethod");
            if(type.equals("Attribute")) {
                    if(StringUtils.isWhiteSpace(javaClass))
                        javaClass = "java.lang.String";
                    Attribute att = new Attribute(name,javaClass,s.classname);
                s.addSubelement(att);
            } else if(type.equals("CdataSubelementMultiple")) {
                    if(StringUtils.isWhiteSpace(javaClass))
                        javaClass = "java.lang.String";
                    SubelementCdataMultiple cdata = new SubelementCdataMultiple(name,javaClass,s.classname);
                s.addSubelement(cdata);
            } else if(type.equals("CdataSubelementSingle")) {
                    if(StringUtils.isWhiteSpace(javaClass))
                        javaClass = "java.lang.String";
                    SubelementCdataSingle cdataOnly = new SubelementCdataSingle(name,javaClass,s.classname);
                s.addSubelement(cdataOnly);
            } else if(type.equals("CdataValue")) {
                    if(StringUtils.isWhiteSpace(javaClass))
                        javaClass = "java.lang.String";
                    // CdataValue is built from the owning class name alone, so the java class
                    // resolved just above does not reach it.
                    CdataValue cdataOnly = new CdataValue(s.classname);
                s.addSubelement(cdataOnly);
            } else if(type.equals("SubelementMultipleList")) {
                    if(StringUtils.isWhiteSpace(javaClass)) {
                        javaClass = findClassName(name);
                    }
                SubelementMultiple subList = new SubelementMultiple(name,javaClass,s.classname);
                s.addSubelement(subList);
            } else if(type.equals("SubelementMultipleMap")) {
                    if(StringUtils.isWhiteSpace(javaClass)) {
                        javaClass = findClassName(name);
                    }
                // A map-typed sub-element also carries the key method and key class read from
                // KeyMethod and KeyJavaClass.
                SubelementMultipleMap subMap = new SubelementMultipleMap(name,javaClass,keyMethod,keyType,s.classname);
                s.addSubelement(subMap);
            } else if(type.equals("SubelementSingle")) {
                if(StringUtils.isNullString(javaClass)) {
                    javaClass = findClassName(name);
                }
                SubelementSingle subSingle  = new SubelementSingle(name,javaClass,s.classname);
                s.addSubelement(subSingle);
            } else {
                // Unknown types are logged and skipped, so the rest of the element is still read
                // and generated.
                System.out.println("Invalid type "+type+" for sub-element "+name+" in element "+s.elementName);
            }
        }
    }


    /**
     * Iteration follows HashMap order, so the order in which files are written is unspecified.
     */
    public void writeClasses() {
        Iterator i = elements.values().iterator();
        while(i.hasNext()) {
            ElementStructure item = (ElementStructure)i.next();
            // A non-empty filter skips names it lacks; an empty one lets everything through.
            if(elementSet.size() > 0 && !elementSet.contains(item.elementName))
                continue;
            if(!item.normal)
                continue;
            printClasses(item);
        }
    }

    /**
     * Builds the Impl class first and writes it, then writes a subclass named by the element's
     * class name that extends it.
     */
    private void printClasses(ElementStructure elem) {
        System.out.println("Writing class "+elem.classname+" For element "+elem.elementName);
        String pkg = getDefaultPackage();
        if(pkg.charAt(pkg.length()-1) == '.')
            pkg = pkg.substring(0,pkg.length()-1);
        // For element class "Host" this gives "HostImpl", with ".impl" appended to the package
        // that ClassDescription assigns.
        ClassDescription implClass = new ClassDescription(elem.classname+"Impl");
        implClass.setPackagename(implClass.getPackagename()+".impl");
        implClass.addImport("com.zalrador.firenze.common.xml.bind.*");
        printMarshalMethods(implClass);
        printCloneMethods(implClass);
        // An empty return type is the form used here for constructors, as with the String
        // constructor from printMarshalMethods; the explicit no-arg constructor is needed because
        // declaring that String constructor removes Java's implicit default one.
        MethodDescription defaultConstructor = new MethodDescription(implClass.getClassname(),"");
        String constructorBody = "// default constructor" + FirenzeConstants.NEWLINE;
        defaultConstructor.setBody(constructorBody);
        defaultConstructor.setPrivelage("public");
        implClass.addMethod(defaultConstructor);

        // Each sub-element contributes one field with its getters and setters; ordering follows
        // the HashMap, not the map file.
        Iterator j = elem.subelements.values().iterator();
        while(j.hasNext()) {
            ElementData sub = (ElementData)j.next();
            implClass.addField(sub.getField());
            implClass.addMethods(sub.getJavaBeansAccessor());
            implClass.addMethods(sub.getJavaBeansMutators());
        }
        // The Impl file is replaced on each run as long as overwriteClasses is true.
        writeToFile(implClass,true);

        ClassDescription extendsClass = new ClassDescription(elem.classname);
        // The superclass is given fully qualified, e.g. "<pkg>.impl.HostImpl", so the subclass
        // needs no import for it.
        extendsClass.setSuperclass(implClass.getPackagename()+"."+implClass.getClassname());
        // Passing false means an existing subclass file is never replaced, so edits made to it
        // survive regeneration.
        writeToFile(extendsClass,false);
    }

    /**
     * Makes the Impl Cloneable and adds a clone() that copies via super.clone and then
     * CloneUtil.autoClone, passing the Impl's class literal and returning the Impl type. For
     * HostImpl the last generated line is "return (HostImpl)newObj;".
     */
    private void printCloneMethods(ClassDescription cl) {
        cl.addInterface(Cloneable.class.getName());

        String cloneBody = "    Object newObj = super.clone();"+FirenzeConstants.NEWLINE+
                           "    CloneUtil.autoClone(this,newObj," +cl.getClassname()+".class);"+FirenzeConstants.NEWLINE+
                           "    return (" +cl.getClassname()+")newObj;"+FirenzeConstants.NEWLINE;
        MethodDescription cloneMethod = new MethodDescription("clone",cl.getClassname());
        cloneMethod.setBody(cloneBody);
        cloneMethod.setPrivelage("public");
        // Declared because the generated body calls super.clone, which throws this checked
        // exception.
        cloneMethod.setThrows("java.lang.CloneNotSupportedException");
        cl.addMethod(cloneMethod);
    }

    /**
     * Adds IXmlable2 and the generated marshal members: toXmlElement, toXml returning a String,
     * toXml writing to a Writer, and a constructor taking XML text. Each generated body first gets
     * an XmlBindUtil from XmlBindUtilFactory using protocolConstant and the trimmed default
     * package.
     */
    private void printMarshalMethods(ClassDescription cl) {
        cl.addInterface(IXmlable2.class.getName());
        MethodDescription xmlElementMethod = new MethodDescription("toXmlElement",XmlElement.class.getName());
        String pkg = getDefaultPackage();
        // This drops the last character of the default package without checking it, so the package
        // is expected to end with a '.'. For example "com.zalrador.firenze.common.model.ss." becomes
        // "com.zalrador.firenze.common.model.ss".
        pkg = pkg.substring(0,pkg.length()-1);
        // With protocolConstant FirenzeConstants.SS_PROTOCOL_DTD and a default package "a.b.c."
        // the generated call reads getXutil(FirenzeConstants.SS_PROTOCOL_DTD,"a.b.c"); the checked
        // XmlUtilException is wrapped in XmlUtilError, so the generated method declares no checked
        // exception.
        String xmlElementBody  = "        try {" + FirenzeConstants.NEWLINE + "        XmlBindUtil m = XmlBindUtilFactory.getXutil(" + protocolConstant + ",\"" + pkg + "\");" + "        return m.marshal(this);" + FirenzeConstants.NEWLINE + "        }catch(XmlUtilException e) {throw new XmlUtilError(e);}" + FirenzeConstants.NEWLINE;
        xmlElementMethod.setBody(xmlElementBody);
        xmlElementMethod.setPrivelage("public");
        cl.addMethod(xmlElementMethod);

        cl.addImport(FirenzeUtils.class.getName());
        // Importing FirenzeConstants lets generated bodies compile when protocolConstant names one
        // of its constants.
        cl.addImport(FirenzeConstants.class.getName());
        cl.addImport(XmlUtilException.class.getName());
        MethodDescription xmlStringMethod = new MethodDescription("toXml",String.class.getName());
        // Same lookup as toXmlElement, with the marshalled element rendered to text by
        // XmlPrint.printXml.
        String xmlStringBody = "        try {" + FirenzeConstants.NEWLINE + "        XmlBindUtil m = XmlBindUtilFactory.getXutil(" + protocolConstant + ",\"" + pkg + "\");" + "        return XmlPrint.printXml(m.marshal(this));" + FirenzeConstants.NEWLINE + "        }catch(XmlUtilException e) {throw new XmlUtilError(e);}" + FirenzeConstants.NEWLINE;
        xmlStringMethod.setBody(xmlStringBody);
        xmlStringMethod.setPrivelage("public");
        cl.addMethod(xmlStringMethod);

        cl.addImport(FirenzeUtils.class.getName());
        cl.addImport(FirenzeConstants.class.getName());
        cl.addImport(XmlUtilException.class.getName());
        MethodDescription xmlWriterMethod = new MethodDescription("toXml",void.class.getName());
        xmlWriterMethod.addArg(Writer.class.getName(),"out");
        // The Writer overload marshals straight to the caller's writer and returns nothing.
        String xmlWriterBody   = "        try {" + FirenzeConstants.NEWLINE + "        XmlBindUtil m = XmlBindUtilFactory.getXutil(" + protocolConstant + ",\"" + pkg + "\");" + "        m.marshal(out,this);" + FirenzeConstants.NEWLINE + "        }catch(XmlUtilException e) {throw new XmlUtilError(e);}" + FirenzeConstants.NEWLINE;
        xmlWriterMethod.setBody(xmlWriterBody);
        xmlWriterMethod.setPrivelage("public");
        cl.addMethod(xmlWriterMethod);

        MethodDescription xmlConstructor = new MethodDescription(cl.getClassname(),"");
        xmlConstructor.addArg(String.class.getName(),"xml");
        // Unlike the three methods above, the constructor does not wrap errors; it declares
        // XmlUtilException and lets unmarshalling failures reach the caller.
        String xmlConstructorBody = "        XmlBindUtil m = XmlBindUtilFactory.getXutil(" + protocolConstant + ",\"" + pkg + "\");" + "            m.unmarshal(this,xml);" + FirenzeConstants.NEWLINE;
        xmlConstructor.setBody(xmlConstructorBody);
        xmlConstructor.setPrivelage("public");
        xmlConstructor.setThrows("com.zalrador.firenze.common.xml.XmlUtilException");
        cl.addMethod(xmlConstructor);

        MethodDescription validateMethod = new MethodDescription("validate",void.class.getName());
        String validateMethodBody = "        // do nothing, this needs to be implemented";
        validateMethod.setBody(validateMethodBody);
        validateMethod.setPrivelage("public");
        validateMethod.setThrows("com.zalrador.firenze.common.model.ValidateException");
        cl.addMethod(validateMethod);

    }

    /**
     * A file is written when it does not exist yet, or when both overwriteClasses and the
     * overwrite argument are true.
     */
    private void writeToFile(ClassDescription c,boolean overwrite) {
        File f = getFile(c.getPackagename(),c.getClassname());
        // an existing file is only replaced for the generated Impl class
        boolean overwriteIfExists = overwriteClasses && overwrite;
        if(!f.exists() || overwriteIfExists) {
            System.out.println("    Writing "+f.getAbsolutePath());
            try {
                FileWriter writer = new FileWriter(f);
                c.print(new PrintWriter(writer));
                writer.close();
            } catch (IOException ex) {        ex.printStackTrace();            }
        }
    }

    /**
     * Builds outputDir/<package path>/<name>.java and creates any missing package directories
     * first. For example "com.zalrador.firenze.common.model.ss.impl" maps to
     * com/zalrador/firenze/common/model/ss/impl under outputDir.
     */
    private File getFile(String packagename,String filename) {
        String pkgPath = packagename.replace('.','/');
        File dir = new File(outputDir,pkgPath);
        dir.mkdirs();
        return new File(dir,filename+".java");
    }

    /**
     * Per-element record built by readElements and consumed by printClasses: the generated class
     * name, the element name, whether it is Normal, and its sub-element descriptors.
     */
    private class ElementStructure {
        ElementStructure(String classname, String elementName,boolean isNormal) {
            this.classname = classname;
            this.elementName = elementName;
            this.normal      = isNormal;
        }
        String classname;
        String elementName;
        boolean normal;
        HashMap subelements = new HashMap();
        /**
         * Keyed by sub-element name, so a repeated name in the map file replaces the earlier
         * descriptor.
         */
        public void addSubelement(ElementData subelement) {
            subelements.put(subelement.getSubElementName(),subelement);
        }
    }

    /**
     * Dispatches on an exact, case-sensitive match of the first argument only; other arguments are
     * ignored. No arguments prints usage and exits with status 0. Names beyond those in the usage
     * text are accepted too, while generateBind, generateTestSuite and generateCommonSpecific are
     * reachable only by calling them directly.
     */
    public static void main(String args[]) throws XmlUtilException {
        System.out.println("Starting model generator");
        if(args.length < 1) {
            System.out.println("Usage: ModelGenerator [Common|Ss|Consolidator|Engine|Logging|Collector]");
            System.exit(0);
        }
        try {
            if(args[0].equals("Common")) {
                generateCommon();
            } else if(args[0].equals("Ss")) {
                generateSs();
            } else if(args[0].equals("Consolidator")) {
                generateConsolidator();
            } else if(args[0].equals("Engine")) {
                generateEngine();
            } else if(args[0].equals("Logging")) {
                generateLogging();
            } else if(args[0].equals("Collector")) {
                generateCollector();
            } else if(args[0].equals("Upgrade")) {
                generateUpgrade();
            } else if(args[0].equals("Appman")) {
                generateAppman();
            } else if(args[0].equals("WebUI")) {
                generateWebUI();
            } else if(args[0].equals("Reports")) {
                generateReports();
            } else if(args[0].equals("Application")) {
                generateApplication();
            } else if(args[0].equals("Sla")) {
                generateSla();
            } else if(args[0].equals("Dashboard")) {
                generateDashboard();
            } else if(args[0].equals("Map")) {
                generateMap();
            } else {
                System.out.println("Unknown map file to generate");
            }
        } catch (XmlUtilException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Generates beans for the common protocol, limited to a single element
     * whose name is read from standard input.
     */
    public static void generateCommonSpecific() throws XmlUtilException {
        URL dtd = ModelGenerator.class.getResource("/common/common-protocol.dtd");
        URL inputFile = ModelGenerator.class.getResource("/bind-common.xml");
        // Unlike the other generators, this one writes under a fixed absolute directory rather
        // than one under getDevHome.
        File outputDir = new File("c:/java/Firenze/Utilities/src");
        ModelGenerator g = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.COMMON_PROTOCOL_DTD");
        g.overwriteClasses = true;
        g.setDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addDefaultPackage("com.zalrador.firenze.common.model");
        System.out.println("What element would you like to generate?");
        try {
            BufferedReader r   = new BufferedReader(new InputStreamReader(System.in));
            String line        = r.readLine();
            // An empty line or end of input leaves the filter empty, so every Normal element in
            // the map is generated.
            if(line != null && line.trim().length() > 0) {
                g.addElementToGenerate(line.trim());
            }
        } catch(java.io.IOException ex) { ex.printStackTrace(); }
        g.run();
    }

    public static void generateCommon() throws XmlUtilException {
        URL dtd               = ModelGenerator.class.getResource("/common/common-protocol.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-common.xml");
        // Output goes to <dev home>/Utilities/src, with package directories created below it by
        // getFile.
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.COMMON_PROTOCOL_DTD");
        // Reaffirms the default of true, so Impl files are replaced.
        g.overwriteClasses    = true;
        g.setDefaultPackage("com.zalrador.firenze.common.model.common");
        g.addDefaultPackage("com.zalrador.firenze.common.model");
        g.run();
    }


    public static void generateSs() throws XmlUtilException {
        URL dtd               = ModelGenerator.class.getResource("/ss/ss-protocol.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-ss.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        // Passing a constant reference means the generated code names
        // FirenzeConstants.SS_PROTOCOL_DTD rather than embedding the DTD path.
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.SS_PROTOCOL_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.ss");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateBind() throws XmlUtilException {
        URL dtd               = ModelGenerator.class.getResource("/common/bind-data.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-binddata.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        // The escaped quotes make the generated code contain the string literal
        // "/common/bind-data.dtd" instead of a constant reference.
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/common/bind-data.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.common.xml.bind.model");
        g.run();
    }


    public static void generateConsolidator() throws XmlUtilException {
        URL dtd               = ModelGenerator.class.getResource("/consolidator/consolidator-protocol.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-consolidator.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.CONSOLIDATOR_PROTOCOL_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.consolidator");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateEngine() throws XmlUtilException {
        URL dtd               = ModelGenerator.class.getResource("/engine/engine-protocol.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-engine.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.ENGINE_PROTOCOL_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.engine");
        g.addDefaultPackage("com.zalrador.firenze.common.model.consolidator");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateLogging() throws XmlUtilException {
        // The DTD URL comes from FirenzeUtils.getDtdUrl, while the map file is still loaded from
        // the classpath.
        URL dtd               = FirenzeUtils.getDtdUrl("/common/logger.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-logging.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.LOG_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.logging");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateCollector() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/collectors/Collector.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-collector.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/collectors/Collector.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.common.model.collector");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateUpgrade() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/common/UpgradeManager.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-upgrade.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/common/UpgradeManager.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.common.model.upgrade");
        g.run();
    }

    public static void generateAppman() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/appman/appman-protocol.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-appman.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.APPMAN_PROTOCOL_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.appman");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateWebUI() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/webui/webui.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-webui.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/webui/webui.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.common.model.webui");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }

    public static void generateSla() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/webui/sla.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-sla.xml");
        // Sla, Dashboard and Map write into webui/src instead of Utilities/src and register no
        // additional package.
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"webui/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/webui/sla.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.webui.model.sla");
        g.run();
    }
    public static void generateDashboard() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/webui/dashboard.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-dashboard.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"webui/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/webui/dashboard.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.webui.model.dashboard");
        g.run();
    }

    public static void generateMap() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/webui/map.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-map.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"webui/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/webui/map.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.webui.model.map");
        g.run();
    }

    public static void generateReports() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/webui/Reports.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-reports.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/webui/Reports.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.common.model.reports");
        g.addDefaultPackage("com.zalrador.firenze.common.model.common");
        g.run();
    }


    public static void generateApplication() throws XmlUtilException {
        URL dtd               = FirenzeUtils.getDtdUrl("/common/application.dtd");
        URL inputFile         = ModelGenerator.class.getResource("/bind-application.xml");
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"FirenzeConstants.APPLICATION_DTD");
        g.setDefaultPackage("com.zalrador.firenze.common.model.application");
        g.run();
    }

    public static void generateTestSuite() throws XmlUtilException, MalformedURLException {
        // This generator reads both the DTD and the map file from the file system rather than the
        // classpath. The generated code, like that of the other generators, finds the DTD by its
        // name on the classpath through XmlBindUtilFactory.
        URL dtd               = (new File(FirenzeUtils.getDevHome(),"ThirdParty/junit/TestSuites.dtd")).toURL();
        URL inputFile         = (new File((new File(FirenzeUtils.getDevHome())),"ThirdParty/junit/bind-TestSuite.xml")).toURL();
        File outputDir        = new File((new File(FirenzeUtils.getDevHome())),"Utilities/src");
        ModelGenerator g      = new ModelGenerator(dtd,inputFile,outputDir,"\"/ThirdParty/junit/TestSuites.dtd\"");
        g.setDefaultPackage("com.zalrador.firenze.tools.model.testsuite");
        g.run();
    }


}
