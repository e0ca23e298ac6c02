/*
 * Models one rule parameter and checks it against its declared type. validate checks the name,
 * required parts, type, Boolean legal values, legal values and context. It then runs
 * validateValues on the current value (optional), the factory value and, for Integer and Float,
 * each non-blank legal value. validateValues applies minimum and maximum bounds for numeric types
 * and uses the last legal value as a full-match regex for StringRegEx. setCurrentValue quotes
 * comma-separated items for StringSplitQuoted.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.RuleParameterImpl;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RuleParameter extends RuleParameterImpl implements Cloneable{
	
    /**
     * The two legal values a Boolean parameter must have, matched case-sensitively.
     */
    public static final String BOOLEAN_TYPE_TRUE = "True";
    public static final String BOOLEAN_TYPE_FALSE = "False";
    public static final String DYNAMIC = "Dynamic";
	
	private boolean hasSpecificValues = false;
    private boolean contextsExist = false;
    private RuleParameterStatistic ruleParameterStatistic[];

    /**
     * These defaults satisfy the not-null checks in validate: empty application and component, the
     * StringUnchecked type, and fresh context and legal values.
     */
    public RuleParameter() {
        this.application = "";
        this.component = "";
        this.type = "StringUnchecked";
        this.ruleParameterContext = new RuleParameterContext();
        this.legalValues = new LegalValues();
    }

    public RuleParameter(String xml) throws XmlUtilException {
        super(xml);
    }

    /**
     * Same as validate(true), so the current value is checked as well.
     */
    public void validate() throws ValidateException {
        validate(true);
    }
    
    public void validate(boolean checkCurrentValue) throws ValidateException {
        
        if (!FirenzeUtils.isValidObjectName(name)) {
            StringBuilder msg = new StringBuilder();
            msg.append(name);
            msg.append(" is not a valid Parameter name.  ");
            msg.append("Object names must not exceed 31 characters, must consist only ");
            msg.append("of alphas, numerics and the underscore and must not begin with a number.");
            throw new ValidateException(msg.toString());
        }
        notNull("Application must not be null.", application);
        notNull("Component must not be null.", component);
        // Checks the raw field, not getType, so a blank type that getType reports as
        // StringUnchecked is rejected here. A null type fails too, which keeps type non-null for
        // the equals calls below.
        if (!"Boolean".equals(type) && !"Float".equals(type)
                && !"Integer".equals(type) && !"StringUnchecked".equals(type)
                && !"Enumerated".equals(type) && !"StringRegEx".equals(type)
                && !"StringSplitQuoted".equals(type)) {
            throw new ValidateException("Type is not valid: " + type);
        }
        notNull("LegalValues must not be null.", legalValues);
        if ("Boolean".equals(type)) {
            // Requires exactly two entries holding both True and False: [True, True] fails on the
            // missing False, and [True, False, Maybe] fails on the size.
            if (legalValues.getLegalValue().size() != 2 
                    || !legalValues.getLegalValue().contains(BOOLEAN_TYPE_TRUE)
                    || !legalValues.getLegalValue().contains(BOOLEAN_TYPE_FALSE)) {
                throw new ValidateException("Parameters of type Boolean must "
                    + "have legal values of True and False: " + legalValues.toXml());
            }
        }
        // Legal values and context run their own checks before any value is examined.
        legalValues.validate();
        notNull("RuleParameterContext must not be null.", ruleParameterContext);
        ruleParameterContext.validate();
        
        // if required so, we validate the current value
        if (checkCurrentValue) {
        	validateValues(currentValue);
        }
        
        // the factory value is always validated
        validateValues(factoryValue);

        // in case of Integer or Float, the legal values have to be checked
        if (legalValues.getLegalValue()!=null) {
        	Iterator i = legalValues.getLegalValue().iterator();
        	while (i.hasNext()) {
        		String item = ((String) i.next());
        		if (StringUtils.isWhiteSpace(item)) { continue; }
        		
        		if (type.equals("Float") || type.equals("Integer")) {
        			validateValues(item);
        		}
        	}
        }        
    }
    
    /**
     * Throws on the first failing check; types other than Integer, Float and StringRegEx are not
     * checked here.
     */
    private void validateValues(String value) throws ValidateException {
        // sanity check on min- and max-values
    	try {
    		// min ?
    		if (!StringUtils.isWhiteSpace(this.minimumValue)) {
    			if (type.equals("Integer")) {
    				if (Integer.parseInt(value) < Integer.parseInt(this.minimumValue))
    					throw new ValidateException("The value " + value + " is below the minimum of " + this.minimumValue);
    			} else {
    				if (type.equals("Float")) {
    					if (Double.parseDouble(value) < Double.parseDouble(this.minimumValue))
    						throw new ValidateException("The value " + value + " is below the minimum of " + this.minimumValue);
    				}
    			}    			
    		}
    		// max ?
    		if (!StringUtils.isWhiteSpace(this.maximumValue)) {
    			if (type.equals("Integer")) {
    				if (Integer.parseInt(value) > Integer.parseInt(this.maximumValue))
    					throw new ValidateException("The value " + value + " is above the maximum of " + this.maximumValue);
    			} else {
    				if (type.equals("Float")) {
    					if (Double.parseDouble(value) > Double.parseDouble(this.maximumValue))
    						throw new ValidateException("The value " + value + " is above the maximum of " + this.maximumValue);
	    			}   				
    			}
    		}   	
    	}
    	catch (RuntimeException e) {
    		String errMessage = "Failed to validate value against min and max. The value should be ";
    		if (type.equals("Integer")) {
    			errMessage += "an " + type.toLowerCase();
    		} else {
    			if (type.equals("Float")) {
    				errMessage += "a " + type.toLowerCase();
    			}
    		}
    		throw new ValidateException(errMessage, e);
    	}
    
    	// check for valid regular expression
    	if (type.equals("StringRegEx")) {

    		// Declared before the try so the syntax-error message can show the pattern that
    		// failed.
    		String pattern = "";
    		try {
    			// the pattern is the last legal value
    			Iterator iter = this.getLegalValues().getLegalValue().iterator();
    			while (iter.hasNext()) {
    				pattern = (String) iter.next();
    			}
			
    			// compile the regular expression to check if it's valid
    			// exception will be thrown if it's invalid
    			Pattern pat = Pattern.compile(pattern);
    			// Uses matches(), so the whole value must match. A null value is reported
    			// as a validation failure.
    			if (value == null) {
    				throw new ValidateException("Value is not set for Pattern " + pattern);
    			}
    			Matcher m = pat.matcher(value);
    			if (!m.matches()) {
    				throw new ValidateException("Value "+value+" does not match " + "Pattern "+pattern);
    			}
    		}
    		catch (PatternSyntaxException e) {
    			throw new ValidateException("Pattern " + pattern + " is not valid.", e);
    		}
    	}
    }
    
    /**
     * Reports a blank type as StringUnchecked without storing it; validate and validateValues read
     * the field directly.
     */
    public String getType() {
        if (StringUtils.isWhiteSpace(super.getType())) {
            return "StringUnchecked";
        } else {
        	return super.getType();
        }
    }

    private void notNull(String msg, Object obj) throws ValidateException {
        if (obj == null) {
            throw new ValidateException(msg);
        }
    }

    /**
     * Delegates to the superclass clone and returns null instead of throwing if cloning is
     * refused.
     */
    public RuleParameter clone() {
        try {
            return (RuleParameter)super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    /**
     * For StringSplitQuoted, a value without $Param is split on commas and each item is trimmed
     * and single-quoted, so "a, 'b' ,c" becomes 'a','b','c'. Null values, values containing
     * $Param, and all other types are stored as given.
     */
    @Override
    public void setCurrentValue(String s)
    {
    	if ("StringSplitQuoted".equals(type) && s!=null && !s.contains("$Param"))
    	{
    		// String.split drops trailing empty items, so "a,b," yields two items; an inner empty
    		// item stays empty after quoting.
    		String[] split = s.split(",");
    		for( int i = 0; i < split.length; i++ )
    			split[i] = quote(split[i]);
    		s = StringUtils.join(split, ",");
    	}
    	super.setCurrentValue(s);
    }
    
    /**
     * Adds a quote only on the side that lacks one: "'x" becomes "'x'", and a lone quote character
     * is left as is.
     */
    private String quote(String s)
    {
    	s = s.trim();
    	if( s.length() == 0 )
    		return s;
    	if( !s.startsWith("'") )
    		s = "'"+s;
    	if( !s.endsWith("'") )
    		s = s+"'";
    	return s;
    }

	public boolean getHasSpecificValues() {
		return hasSpecificValues;
	}

	public void setHasSpecificValues(boolean hasSpecificValues) {
		this.hasSpecificValues = hasSpecificValues;
	}

	public boolean getContextsExist() {
		return contextsExist;
	}

	public void setContextsExist(boolean contextsExist) {
		this.contextsExist = contextsExist;
	}
}
