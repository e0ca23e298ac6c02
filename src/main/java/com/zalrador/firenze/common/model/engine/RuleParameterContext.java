/*
 * Context of a rule parameter: a value, a level and three display names. The display-name getters
 * return null for blank names and trimmed text otherwise. The class also carries managed-device,
 * instance and measured-object context strings that callers set through plain accessors.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.impl.RuleParameterContextImpl;
import com.zalrador.firenze.common.utils.StringUtils;

public class RuleParameterContext extends RuleParameterContextImpl {
	
	protected String managedDeviceContext;
	protected String instanceContext;
	protected String measuredObjectContext;
	public static final String CONTEXT_DELIMITER = ";";
	
    /**
     * Starts with an empty value so validate's not-null check passes; hideInstance evaluates to
     * true.
     */
    public RuleParameterContext() {
        super();
        this.value = "";
        this.hideInstance = "yes".equals("yes");
    }

    /**
     * Level must be ManagedDevice, MeasuredObject, Instance or None, compared case-sensitively. A
     * null level fails because equals is called on the literals.
     */
    public void validate() throws ValidateException {
        notNull("Context must not be null.", value);
        if (!("ManagedDevice".equals(level) 
        	  || "MeasuredObject".equals(level)
        	  || "Instance".equals(level)
        	  || "None".equals(level))) {
            throw new ValidateException("Level is not valid: " + level);
        }
    }
    
    private void notNull(String msg, Object obj) throws ValidateException {
        if (obj == null) {
            throw new ValidateException(msg);
        }
    }
    
    /**
     * Maps null to empty, so a value set here never fails validate's not-null check.
     */
    public void setValue(String s) {
        value = s == null ? "" : s;
    }
    
    /**
     * Returns blank names as null and others trimmed, so " abc " gives "abc"; the stored value is
     * not changed. The next two getters follow the same rule.
     */
    public String getInstanceDisplayName() {
        if (StringUtils.isWhiteSpace(super.getInstanceDisplayName())) {
            return null;
        } else {
            return super.getInstanceDisplayName().trim();
        }
    }
    
    public String getMeasuredObjectDisplayName() {
        if (StringUtils.isWhiteSpace(super.getMeasuredObjectDisplayName())) {
            return null;
        } else {
            return super.getMeasuredObjectDisplayName().trim();
        }
    }

    public String getManagedDeviceDisplayName() {
        if (StringUtils.isWhiteSpace(super.getManagedDeviceDisplayName())) {
            return null;
        } else {
            return super.getManagedDeviceDisplayName().trim();
        }
    }
	public String getManagedDeviceContext() {
		return managedDeviceContext;
	}

	public void setManagedDeviceContext(String managedDeviceContext) {
		this.managedDeviceContext = managedDeviceContext;
	}

	public String getInstanceContext() {
		return instanceContext;
	}

	public void setInstanceContext(String instanceContext) {
		this.instanceContext = instanceContext;
	}

	public String getMeasuredObjectContext() {
		return measuredObjectContext;
	}

	public void setMeasuredObjectContext(String measuredObjectContext) {
		this.measuredObjectContext = measuredObjectContext;
	}
	
}
