package com.zalrador.firenze.tools.xml;

import com.wutka.dtd.DTD;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDEnumeration;
import com.wutka.dtd.DTDNotationList;
import com.wutka.dtd.DTDParseException;
import com.wutka.dtd.DTDParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

public class DtdConstantsGenerator {
    private DTDParser parser = null;

    private DTD dtd = null;   

    private String packageName = "com.zalrador.firenze.ss.xml";      
    private URL    dtdUrl;
    private File   outputFile;    
    private String interfaceName;    

    private PrintWriter out;

    /** Every string in the dtd, and all the identifers that refer to it */ 
    private TreeMap strings = new TreeMap();    

    /** Every identifier, and the string it refers to */ 
    private TreeMap identifiers = new TreeMap();    

    /**
     * The class name is a dotted name such as "a.b.Name". With no dot, substring(0, -1) throws.
     */
    public DtdConstantsGenerator(File dtd, File srcDir, String classname) {
        String filename = classname.replace('.', '/') + ".java";
        outputFile = new File(srcDir, filename);
        outputFile.getParentFile().mkdirs();
        
        try {
            this.dtdUrl = dtd.toURL();
        } catch (MalformedURLException ex) {
        }
        
        interfaceName = classname.substring(classname.lastIndexOf('.') + 1);
        packageName = classname.substring(0, classname.lastIndexOf('.'));
    }
    
    
    public DtdConstantsGenerator() {
		try {
			this.dtdUrl = new URL("file://C:/java/Firenze/dtds/ss/ss-applications.dtd");
		} catch (MalformedURLException ex) {
		}
		
		interfaceName = "DtdApplicationsConstants";
		outputFile = new File("C:/java/Firenze/StatisticsServer/src/com/zalrador/firenze/ss/xml/" + interfaceName + ".java");       
	}        
    	
	public static void main(String[] args) {                
        File dtd = new File ("C:/dev/trunk/Firenze/dtds/collectors/Collector.dtd");
        File srcDir = new File ("C:/dev/trunk/Firenze/Utilities/src/");
		String classname = "com.zalrador.firenze.common.xml.dtd.CollectorDtdConstants" ;        		
		DtdConstantsGenerator dtdp = new DtdConstantsGenerator(dtd, srcDir, classname);
		try {
			dtdp.run();
		} catch (DTDParseException ex) {
		} catch (IOException ioEx) {
		}
	}
    
	public void run() throws DTDParseException, IOException {

		// The output file is created before parsing, so a parse failure leaves it empty and the
		// writer is not closed.
		out = new PrintWriter(new FileWriter(outputFile));
		
		parser = new DTDParser(this.dtdUrl);
		dtd = parser.parse();

		Iterator elementIt = dtd.elements.values().iterator();
		// For every element
		while (elementIt.hasNext()) {
			DTDElement elem = (DTDElement) elementIt.next();

			// create a constant identifier for it
			String ident = elem.getName() + "_ELEM";
			// create a string constant for it
			addString(elem.getName(), ident);

			// For every attribute
			Iterator attrIt = elem.attributes.values().iterator();
			while (attrIt.hasNext()) {
				DTDAttribute attr = (DTDAttribute) attrIt.next();

				// create a constant for the attribute
				String id = elem.getName() + "_" + attr.getName() + "_ATTR";
				addString(attr.getName(), id);

				// Create a constant for a symbollic default
				String defaultValue = attr.getDefaultValue();
				if (defaultValue != null) {
					String defaultValueId = replaceSpecialChars(defaultValue);
					String defaultId = elem.getName() + "_" + attr.getName()
							+ "_" + defaultValueId + "_VAL";
					addString(defaultValue, defaultId);
				}

				// Create constants for legal values, either from an enumeration
				// or
				// a notation list
				String[] items = null;
				// Only enumerated and notation-list attribute types have a fixed set of legal
				// values to turn into constants.
				if (attr.getType() instanceof DTDEnumeration) {
					DTDEnumeration enumeration = (DTDEnumeration) attr
							.getType();
					items = enumeration.getItem();
				} else if (attr.getType() instanceof DTDNotationList) {
					DTDNotationList notl = (DTDNotationList) attr.getType();
					items = notl.getItem();
				}

				if (items != null) {
					for (int itemIndex = 0; itemIndex < items.length; itemIndex++) {
						String itemId = replaceSpecialChars(items[itemIndex]);
						String constId = elem.getName() + "_" + attr.getName()
								+ "_" + itemId + "_VAL";
						addString(items[itemIndex], constId);
					}
				}

				// This writes a "__DEFAULT" constant alongside the "_VAL" one above, so a default
				// value always has at least two identifiers and ends up as a shared "_STR"
				// constant.
				if (attr.getDefaultValue() != null) {
					String constId = elem.getName() + "_" + attr.getName()
							+ "__DEFAULT";
					addString(attr.getDefaultValue(), constId);
				}
			}
		}
        
        printBoilerPlateHead();               
        convertStrings();

        printIdentifiers();                                        
        
        printBoilerPlateTail();
        
        out.close();  
	}

    /**
     * Runs after every addString call, so the counts are final. A string used by two or more
     * identifiers gets one shared "_STR" constant, and each identifier is set to that name instead
     * of the literal.
     */
    private void convertStrings() {

        Iterator strIt = strings.keySet().iterator();
		// For every constant
		while (strIt.hasNext()) {
		    String str = (String)strIt.next();

			// if it occurs more than once it needs its own unique identifier
			TreeSet ids = (TreeSet)strings.get(str);
			// The TreeSet drops repeats, so the same identifier added twice still counts once
			// here.
			if (ids.size() > 1) {
			    String name = makeName(str);
			    // add the unique identifier
			    identifiers.put(name, "\"" + str + "\"");
			    
				Iterator idIt = ids.iterator();
				while (idIt.hasNext()) {
				    String ident = idIt.next().toString();
			        identifiers.put(ident, name);
				}
			}
			// if it occurs only once, we just make it refer to the actual string
			else {
		        // A single use keeps the quoted literal inline, so no "_STR" constant is made for
		        // it.
		        identifiers.put(ids.first().toString(), "\"" + str + "\"");
			}
		}
        
    }

    private void printIdentifiers() {
        
        String oldPrefix = "";
        String prefix = "";
		Iterator strConstIt = identifiers.keySet().iterator();

        // First, print out just the arbitrary string constants 
		// For every constant
		while (strConstIt.hasNext()) {
		    String name = (String)strConstIt.next();
		    String value = (String)identifiers.get(name);
		    
		    // If it matches the pattern of a unique string constant "_STR"
		    if (name.endsWith("_STR")) {
		        // print out the identifier
		        printConstant(name, value);
		    }
		}
		
		// Now, print out just the rest of the identifier constants
		// For every constant
        Iterator otherConstIt = identifiers.keySet().iterator();
		while (otherConstIt.hasNext()) {
		    String name = (String)otherConstIt.next();
		    String value = (String)identifiers.get(name);

		    // compute the prefix
	        oldPrefix = prefix;
	        // The prefix runs up to and including the first underscore, e.g. "port_ELEM" gives
	        // "port_". A name with no underscore gives "", since indexOf returns -1 and -1 + 1 is
	        // 0.
	        prefix = name.substring(0, name.indexOf('_') + 1);

	        // If it doesn't match the pattern of a unique string constant "_STR"
		    if (!name.endsWith("_STR")) 
		    {
		        // print an empty line between prefix groups
		        if (!oldPrefix.equals(prefix)) { out.println(); }
		        
		        // print out the identifier
		        printConstant(name, value);
		    }
		}
		out.println();
    }

    /**
     * Only a leading digit is prefixed, e.g. "5min" becomes "_5min_STR". Spaces and other
     * characters that cannot appear in a Java identifier become underscores.
     */
    private String makeName(String str) {
        // If we start with a number, must start it with underline instead
        if (str.matches("\\d.*")) {
            str = "_" + str;
        }
        // replace special characters
        str = replaceSpecialChars(str);
		return str + "_STR";
	}
	

	private void addString(String str, String identifier) {
        TreeSet ids = (TreeSet)strings.get(str);
        if (ids == null) {
            ids = new TreeSet();
            strings.put(str, ids);
        }
        ids.add(identifier);
	}


	/**
	 * "_STR" constants get package access only; all other identifiers are declared public.
	 */
	private void printConstant(String name, String value) {
        if (name.endsWith("_STR")) {
            out.println("    " + "static final String " + name + " = " + value + ";");
        }
        else {
            out.println("    " + "public static final String " + name + " = " + value + ";");
        }
	}
	

	private void printBoilerPlateHead() {

        out.println("package "+packageName+";");
        out.println("");
        out.println("");
        out.println("/** " );
        out.println(" * Generated DTD Constants interface from DTD: " + this.dtdUrl);
        out.println(" * created on " + new Date() );
        out.println(" * " );
        out.println(" */" );
        out.println("interface " + interfaceName + " {" );
	}


	private void printBoilerPlateTail() {
        out.println("}");
        // The string counts are written after the closing brace, inside a block comment, so the
        // generated file still compiles.
        out.println("/* Unique Strings");

        Iterator strIt = strings.keySet().iterator();
        while (strIt.hasNext()) {
            String str = (String)strIt.next();
            TreeSet ids = (TreeSet)strings.get(str);
            
            out.print(str);
            out.print("\t");
            out.print(ids.size());
            out.println();
        }
        out.println("*/");
    }

    public File getOutputFile() {
        return this.outputFile;
    }
    
	/**
	 * The result goes into generated identifiers. For example "1.5-x" becomes "1_dot_5_NEG_x".
	 */
	private String replaceSpecialChars(String str) {
	    String retval = str;
		retval = str.replaceAll("-", "_NEG_");
        retval = retval.replaceAll("\\.", "_dot_");
        retval = retval.replaceAll("\\,", "_comma_");
        retval = retval.replaceAll("\\;", "_semicolon_");
        retval = retval.replaceAll("[^\\p{javaJavaIdentifierPart}]", "_");
        return retval;
	}

}
