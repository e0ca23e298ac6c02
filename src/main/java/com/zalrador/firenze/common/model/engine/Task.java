/*
 * Task model that supplies fallback values and keeps runtime state that lives outside the parsed
 * XML. The XML constructor fills in a missing initial state, error tolerance and error action
 * right after parsing. The matching getters return the same fallbacks for tasks built any other
 * way. A caller-set integer status maps to display strings through the instance and static
 * getStatusDescription methods. A millisecond modification time is held alongside it.
 */
package com.zalrador.firenze.common.model.engine;

import com.zalrador.firenze.common.model.engine.impl.TaskImpl;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class Task extends TaskImpl {

    public Task() {
        super();
    }

    public Task(String xml) throws XmlUtilException {
        super(xml);
        // These defaults run after super(xml), so they fill only values that parsing left null.
        // errorTolerance and errorAction are inherited fields assigned directly, without their
        // setters.
        if(super.getInitialState()==null) {
            super.setInitialState(STATE_ENABLED);
        }
        if(errorTolerance==null) {
            errorTolerance = "PartialFailure";
        }
        if(errorAction==null) {
            errorAction = "AbortRule";
        }
    }
    
    /**
     * Uses the name as the display text, so a task without a name prints as null.
     */
    public String toString() {
        return getName();
    }

    /**
     * Checks only for null, not whitespace, so an empty tolerance string is returned unchanged,
     * unlike the description getters below.
     */
    public String getErrorTolerance() {
        String errorTolerance = super.getErrorTolerance();
        if(errorTolerance==null) {
            errorTolerance = "PartialFailure";
        }
        return errorTolerance;
    }

    public String getErrorAction() {
        String errorAction = super.getErrorAction();
        if(errorAction==null) {
            errorAction = "AbortRule";
        }
        return errorAction;
    }

    /**
     * Blank description, application and component values are cleared to null in the stored field
     * on read, not just in the returned value.
     */
    public String getDescription() {
        if(StringUtils.isWhiteSpace(super.getDescription())) {
            setDescription(null);
        }
        return super.getDescription();
    }

    public String getApplication() {
        if(StringUtils.isWhiteSpace(super.getApplication())) {
            setApplication(null);
        }
        return super.getApplication();
    }

    public String getComponent() {
        if(StringUtils.isWhiteSpace(super.getComponent())) {
            setComponent(null);
        }
        return super.getComponent();
    }

    /**
     * Returns STATE_ENABLED when nothing is stored but does not write it back, so only the XML
     * constructor stores that default.
     */
    public String getInitialState() {
        if(super.getInitialState()==null) {
            return STATE_ENABLED;
        } else {
            return super.getInitialState();
        }
    }

    // status
    private int status = 0;
    /**
     * Status codes 0 to 6, each paired with one STATE_ string below. A new Task starts at 0,
     * ENABLED_INT.
     */
    public static final int ENABLED_INT = 0;
    public static final int DISABLED_INT = 1;
    public static final int EXECUTING_INT = 2;
    public static final int EXECUTING_DISABLE_PENDING_INT = 3;
    public static final int EXECUTING_REMOVAL_PENDING_INT = 4;
    public static final int EXECUTING_UPDATE_ENABLE_PENDING_INT = 5;
    public static final int EXECUTING_UPDATE_DISABLE_PENDING_INT = 6;
    public static final String STATE_ENABLED = "Enabled";
    public static final String STATE_DISABLED = "Disabled";
    public static final String STATE_EXECUTING = "Executing";
    public static final String STATE_EXECUTING_DISABLE_PENDING = "Executing, Disable Pending";
    public static final String STATE_EXECUTING_REMOVAL_PENDING = "Executing, Removal Pending";
    public static final String STATE_EXECUTING_UPDATE_ENABLE_PENDING = "Executing, Update, Enable Pending";
    public static final String STATE_EXECUTING_UPDATE_DISABLE_PENDING = "Executing, Update, Disable Pending";
    public void setStatus(int s) {
        status = s;
    }
    public int getStatus() {
        return status;
    }
    /**
     * Applies the same mapping as the static overload to the stored status. A code outside 0 to 6,
     * for example 7, yields null.
     */
    public String getStatusDescription() {
        switch(status) {
            case ENABLED_INT: return STATE_ENABLED;
            case DISABLED_INT: return STATE_DISABLED;
            case EXECUTING_INT: return STATE_EXECUTING;
            case EXECUTING_DISABLE_PENDING_INT: return STATE_EXECUTING_DISABLE_PENDING;
            case EXECUTING_REMOVAL_PENDING_INT: return STATE_EXECUTING_REMOVAL_PENDING;
            case EXECUTING_UPDATE_ENABLE_PENDING_INT: return STATE_EXECUTING_UPDATE_ENABLE_PENDING;
            case EXECUTING_UPDATE_DISABLE_PENDING_INT: return STATE_EXECUTING_UPDATE_DISABLE_PENDING;
        }
        return null;
    }
    public static String getStatusDescription(int i) {
        switch(i) {
            case ENABLED_INT: return STATE_ENABLED;
            case DISABLED_INT: return STATE_DISABLED;
            case EXECUTING_INT: return STATE_EXECUTING;
            case EXECUTING_DISABLE_PENDING_INT: return STATE_EXECUTING_DISABLE_PENDING;
            case EXECUTING_REMOVAL_PENDING_INT: return STATE_EXECUTING_REMOVAL_PENDING;
            case EXECUTING_UPDATE_ENABLE_PENDING_INT: return STATE_EXECUTING_UPDATE_ENABLE_PENDING;
            case EXECUTING_UPDATE_DISABLE_PENDING_INT: return STATE_EXECUTING_UPDATE_DISABLE_PENDING;
        }
        return null;
    }
    /**
     * Only DISABLED_INT (1) counts as disabled. Executing states, pending states and unknown codes
     * such as 9 all report enabled.
     */
    public boolean isEnabled() {
        if(status==DISABLED_INT) {
            return false;
        } else {
            return true;
        }
    }

    // lastModTime
    private long lastModTime = 0;
    /**
     * Kept only in memory and defaults to 0. Nothing in this class links it to the XML content.
     */
    public void setLastModTime(long ms) {
        lastModTime = ms;
    }
    public long getLastModTime() {
        return lastModTime;
    }
}
