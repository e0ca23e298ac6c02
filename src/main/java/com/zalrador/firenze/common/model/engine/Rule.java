/*
 * Holds one rule: its attributes, a RuleParameters block and an ordered list of sub-elements, and
 * converts that to and from XML. The string constructor reads the attributes and takes
 * RuleParameters only from the first child. It unmarshals every other child through a shared
 * static XmlBindUtil and collects event names from EventDefinition children. toXmlElement writes
 * the same shape back with the parameters first, so validate can check a rule by reparsing its own
 * output.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Rule Data Object class
 */
public class Rule implements IXmlable2 {
    /**
     * Shared by every instance and built once at class load, so a DTD that cannot be loaded fails
     * class initialization with a RuntimeException.
     */
    private static final XmlBindUtil xutil;
    
    static {
        try {
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
        } catch (XmlUtilException e) {
            throw new RuntimeException("Unable to initialize class Rule", e);
        }
    }
    /**
     * Raw attribute values. The getters for component, description, If and forEach turn
     * whitespace-only text into null, while name, errorAction and errorTolerance are returned as
     * stored.
     */
    private String name;
    private String component;
    private String description;
    private String ifAttribute;
    private String forEach;
    private String errorTolerance;
    private String errorAction;
    /**
     * Final, so each constructor path must assign it exactly once; the string constructor does so
     * in every branch.
     */
    private final RuleParameters ruleParameters;
    
    /**
     * Ordered sub-elements, marshalled after the parameters. The string constructor swaps in a
     * Vector, and setRuleElements stores the caller's list itself, so later changes on either side
     * are shared.
     */
    private List subelements = new ArrayList();
    
    /**
     * Filled only by the string constructor; other constructors leave it empty, and the getter
     * hands out the live list.
     */
    private ArrayList alleventnames = new ArrayList(); 
    
    /**
     * Kept in memory only; toXmlElement does not write it.
     */
    private long lastModTime = 0;

    public Rule() {
    	ruleParameters = new RuleParameters();
    }

    public RuleParameters getRuleParameters() {
    	return this.ruleParameters;
    }
    
    public void addRuleParameter(RuleParameter ruleParameter) {
    	this.ruleParameters.addRuleParameter(ruleParameter);
    }
    
    public void addRuleElement(RuleElement element) {
    	this.subelements.add(element);
    }
    
    public void setRuleElements(List ruleElements) {
    	this.subelements = ruleElements;
    }
   
    /**
     * Attributes missing from the XML stay null, and parse errors propagate as XmlUtilException.
     */
    public Rule(String xml) throws XmlUtilException {
        subelements = new Vector();
        XmlElement xmlElement = XmlBindUtil.parseXmlString(xml);
        Map map = xmlElement.getAttributes();
        this.name = (String)map.get("Name");
        this.component = (String)map.get("Component");
        this.description = (String)map.get("Description");
        this.ifAttribute = (String)map.get("If");
        this.forEach = (String)map.get("ForEach");
        this.errorTolerance = (String)map.get("ErrorTolerance");
        this.errorAction = (String)map.get("ErrorAction");
        // Sets the default package on the shared static binder each time, so every parse updates
        // state all instances use.
        xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
        this.alleventnames = new ArrayList();
        //iterate through the sub elements
        boolean firstElementWasRuleParameters = false;
        // A Rule with no children still gets an empty RuleParameters.
        if (xmlElement.getChildren().iterator().hasNext()) {
	        XmlElement firstChild = (XmlElement)xmlElement.getChildren().iterator().next();
	        if (firstChild != null) {
	        	// Only the first child can be the parameter block; it is printed back to text and
	        	// reparsed by RuleParameters.
	        	if (firstChild.getName().equals("RuleParameters")) {
	        		this.ruleParameters = new RuleParameters(XmlPrint.printXml(firstChild));
	        		firstElementWasRuleParameters = true;
	        	} else {
	        		this.ruleParameters = new RuleParameters();
	        	}
	        } else {
	        	this.ruleParameters = new RuleParameters();
	        }
	        Iterator it = xmlElement.getChildren().iterator();
	        // Skipping the block keeps it out of subelements; a RuleParameters child in any later
	        // position is unmarshalled like the rest.
	        if (firstElementWasRuleParameters) {
	        	it.next();//discard first child
	        }
	        while (it.hasNext()) {
	            XmlElement xmlChild = (XmlElement)it.next();
	
	            if (xmlChild.getName().equals("EventDefinition")) {
	            	// When AllNames is present, Name is never read, even if AllNames is blank.
	            	if (xmlChild.getAttributes().containsKey("AllNames")) {
	            		String allNames = (String) xmlChild.getAttributes().get("AllNames");
	            		if (!StringUtils.isWhiteSpace(allNames)) {
	
	            			// Split on bare commas without trimming, keeping duplicates: "a,b"
	            			// adds a and b, while "a, b" adds a and " b" with its space.
	            			String[] names = allNames.split(",");
	
	            			//--Add all the names in the rule to alleventnames...
	            			for (int i = 0 ; i < names.length ; i++) {
	            				alleventnames.add(names[i]);
	            			}
	            		}
	            	} else if (xmlChild.getAttributes().containsKey("Name")) {
	            		String eventName = (String) xmlChild.getAttributes().get("Name");
	            		if (! StringUtils.isWhiteSpace(eventName )) {
	            			alleventnames.add(eventName);
	
	            		}
	            	}
	            }
	            // Every child, EventDefinition included, becomes a sub-element; event names are
	            // collected in addition, not instead.
	            subelements.add(xutil.unmarshal(XmlPrint.printXml(xmlChild)));
	        }
        } else {this.ruleParameters = new RuleParameters();}
    }
    
    /**
     * Optional attributes are written only when their getter returns non-null. Blank component,
     * description, If and forEach are dropped, but errorAction and errorTolerance are dropped only
     * when null.
     */
    public XmlElement toXmlElement() {
        XmlElement xmlElement = new XmlElement("Rule");
        xmlElement.addAttribute("Name", this.name);
        if (this.getComponent() != null)
        	xmlElement.addAttribute("Component", this.component);
        if (this.getDescription() != null) 
        	xmlElement.addAttribute("Description", this.description);
        if (this.getIf() != null) 
        	xmlElement.addAttribute("If", this.getIf());
        if (this.getForEach() != null) 
        	xmlElement.addAttribute("ForEach", this.forEach);
        if (this.getErrorAction() != null)
        	xmlElement.addAttribute("ErrorAction", this.errorAction);
        if (this.getErrorTolerance() != null) 
        	xmlElement.addAttribute("ErrorTolerance", this.errorTolerance);
        
        // Parameters go first so the string constructor treats them as the leading child on
        // reparse.
        xmlElement.addChild(this.ruleParameters.toXmlElement());
        
        try {
            // Uses a fresh binder per call rather than the static one, and rethrows marshal
            // failures unchecked as XmlUtilError.
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
            xutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
            xutil.marshal(subelements, xmlElement);
        } catch (XmlUtilException ex) {
            throw new XmlUtilError(ex);
        }
        return xmlElement;
    }
    
    public void toXml(Writer w) {
    	XmlPrint print = new XmlPrint();
    	try {
			print.print(w, this.toXmlElement());
		} catch (IOException ex) {
			// The write failure is printed and not rethrown, so callers of this overload get no
			// exception.
			ex.printStackTrace();
		}    	
    }
    
    public String toXml() {
        return XmlPrint.printXml(toXmlElement());
    }
    
    /**
     * Returns null when no name was set.
     */
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    /**
     * As in getDescription, getIf and getForEach, a whitespace-only value is written back as null,
     * so reading changes the field.
     */
    public String getComponent() {
        if (StringUtils.isWhiteSpace(component)) {
            component = null;
        }
        return component;
    }

    public String getDescription() {
        if (StringUtils.isWhiteSpace(description)) {
            description = null;
        }
        return description;
    }

    public String getIf() {
        if (StringUtils.isWhiteSpace(ifAttribute)) {
            ifAttribute = null;
        }
        return ifAttribute;
    }

    public String getForEach() {
        if (StringUtils.isWhiteSpace(forEach)) {
            forEach = null;
        }
        return forEach;
    }

    public String getErrorAction() {
        return errorAction;
    }

    public String getErrorTolerance() {
        return errorTolerance;
    }

    public List getElements() {
        return subelements;
    }

    public void setName(String s) {
        name = s;
    }

    public void setComponent(String s) {
        component = s;
    }

    public void setDescription(String s) {
        description = s;
    }

    public void setIf(String s) {
        ifAttribute = s;
    }

    public void setForEach(String s) {
        forEach = s;
    }

    public void setErrorAction(String s) {
        this.errorAction = s;
    }

    public void setErrorTolerance(String s) {
        this.errorTolerance = s;
    }

    public void setLastModTime(long lastModTime) {
        this.lastModTime = lastModTime;
    }

    public long getLastModTime() {
        return this.lastModTime;
    }

    public ArrayList getAlleventnames() {
        return alleventnames;
    }

    
    /**
     * Only an XmlUtilException from reparsing becomes a ValidateException; an XmlUtilError from
     * serializing is unchecked and passes through. The reparsed copy is discarded.
     */
    public void validate() throws ValidateException {
        try {
            // parsing the serialized form checks it against the protocol
            new Rule(toXml());
        } catch (XmlUtilException ex) {
            throw new ValidateException("Rule is not valid.", ex);
        }
    }    
}
