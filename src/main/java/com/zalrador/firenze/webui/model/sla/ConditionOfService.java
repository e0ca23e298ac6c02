/*
 * Describes one service condition in the web UI model: a statistic, a component, and degraded and
 * unacceptable thresholds, each given as an operator with up to two values or as a response time.
 * Those fields are inherited from ConditionOfServiceImpl. The String setters here store the new
 * value and then report the change through the shared PropertyChangeSupport, so listeners
 * registered with the add methods see each change. A static table maps each operator token to its
 * display name, operand count and expected value type, and getOperatorInfo reads it. stat and
 * cosNumber are kept here without change events.
 */
package com.zalrador.firenze.webui.model.sla;

import com.zalrador.firenze.common.model.common.Statistic;
import com.zalrador.firenze.webui.model.sla.impl.ConditionOfServiceImpl;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;

public class ConditionOfService
		extends ConditionOfServiceImpl
		implements Cloneable, Serializable {
    
    public static final long serialVersionUID = 1L;

    public static final String SLA_RESPONSE_TIME = "SLA_RESPONSE_TIME";
    /**
     * NUMBER, STRING and COMMA_SEPARATED_LIST are the value-type labels stored in
     * OperatorInfo.type; the two equality operators use the literal "any" instead.
     */
    public static final String COMMA_SEPARATED_LIST = "comma separated list";
    public static final String NUMBER = "number";
    public static final String STRING = "string";

    /**
     * Holds the listeners for this object, and every firing setter goes through it.
     * PropertyChangeSupport skips the event when the old and new values are equal and non-null, so
     * setting the same string twice notifies only once.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private Integer cosNumber;
    /**
     * Shared by all instances and filled once when the class loads. It is keyed by the operator
     * token as it appears in a condition, for example ">=" or "not in".
     */
    private static HashMap operatorList = new HashMap();
    static {
        operatorList.put("like", new OperatorInfo("like", 1, STRING, "a regular expression"));
        operatorList.put(">", new OperatorInfo("greater than", 1, NUMBER, "blah")) ;
        operatorList.put(">=", new OperatorInfo("greater than or equal to", 1,NUMBER, "blah"));
        operatorList.put("<", new OperatorInfo("less than",1,NUMBER, "blah"));
        operatorList.put("<=", new OperatorInfo("less than or equal to", 1,NUMBER, "blah"));
        operatorList.put("=", new OperatorInfo("equals", 1,"any", "blah"));
        operatorList.put("!=", new OperatorInfo("does not equal", 1,"any", "blah"));
        // args is 2 for the between forms, which compare against a pair of values; every other
        // entry takes 1.
        operatorList.put("between", new OperatorInfo("is between", 2,NUMBER, "blah"));
        operatorList.put("le_between", new OperatorInfo("is greater than a but less than or equal to b", 2,NUMBER, "blah"));
        operatorList.put("re_between", new OperatorInfo("like", 2,NUMBER, "blah"));
        operatorList.put("ae_between", new OperatorInfo("like", 2, STRING, "blah"));
        operatorList.put("in", new OperatorInfo("like", 1,COMMA_SEPARATED_LIST, "blah"));
        operatorList.put("not in", new OperatorInfo("like", 1,COMMA_SEPARATED_LIST, "blah"));
        operatorList.put("likein", new OperatorInfo("like", 1,COMMA_SEPARATED_LIST, "blah"));
        operatorList.put("not like", new OperatorInfo("not like", 1,COMMA_SEPARATED_LIST, "blah"));
    }

    /**
     * Read-only description of an operator: name is for display, args is how many operand values
     * it needs, and type is what kind of value those operands are.
     */
    public static class OperatorInfo {
        public final String name;
        public final int args;
        public final String type;

        OperatorInfo(String name, int args, String type, String description) {
            this.name = name;
            this.type = type;
            this.args =args;
        }
    }

    /**
     * Returns null for a token that is not in the table, for example "<>", so callers must check
     * the result before reading args or type.
     */
    public static OperatorInfo getOperatorInfo(String operator) {
        return (OperatorInfo) operatorList.get(operator);
    }


    /**
	 * @return Returns the stat.
	 */
	public com.zalrador.firenze.common.model.common.Statistic getStat() {
		return stat;
	}

	/**
	 * @param stat
	 *            The stat to set.
	 */
	public void setStat(com.zalrador.firenze.common.model.common.Statistic stat) {
		// Setting stat fires no property change, unlike the String setters below.
		this.stat = stat;
	}

	private com.zalrador.firenze.common.model.common.Statistic stat;

    /**
     * Each firing setter reads the old value before assigning, because after the assignment it is
     * gone; the event then carries both values. The property name string must match what listeners
     * register for with the named addPropertyChangeListener.
     */
    public void setDegradedOperator(java.lang.String degradedOperator) {
        String oldVal = this.degradedOperator;
        this.degradedOperator = degradedOperator;
        pcs.firePropertyChange("degradedOperator",oldVal,this.degradedOperator);
    }

    public void setDegradedValue1(java.lang.String degradedValue1) {
        String oldVal = this.degradedValue1;
        this.degradedValue1 = degradedValue1;
        pcs.firePropertyChange("degradedValue1",oldVal,this.degradedValue1);
    }

    public void setDegradedValue2(java.lang.String degradedValue2) {
        String oldVal = this.degradedValue2;
        this.degradedValue2 = degradedValue2;
        pcs.firePropertyChange("degradedValue2",oldVal,this.degradedValue2);
    }

    public void setStatistic(java.lang.String statistic) {
        String oldVal = this.statistic;
        this.statistic = statistic;
        pcs.firePropertyChange("statistic",oldVal,this.statistic);
    }

    /**
     * Same pattern as above, with the new value copied into newVal first; the event carries the
     * same values.
     */
    public void setUnacceptableOperator(java.lang.String unacceptableOperator) {
        String oldVal = this.unacceptableOperator;
        String newVal = unacceptableOperator;
        this.unacceptableOperator = unacceptableOperator;
        pcs.firePropertyChange("unacceptableOperator",oldVal,newVal);
    }

    public void setUnacceptableValue1(java.lang.String unacceptableValue1) {
        String oldVal = this.unacceptableValue1;
        String newVal = unacceptableValue1;
        this.unacceptableValue1 = unacceptableValue1;
        pcs.firePropertyChange("unacceptableValue1",oldVal,newVal);
    }

    public void setUnacceptableValue2(java.lang.String unacceptableValue2) {
        String oldVal = this.unacceptableValue2;
        String newVal = unacceptableValue2;
        this.unacceptableValue2 = unacceptableValue2;
        pcs.firePropertyChange("unacceptableValue2",oldVal,newVal);
    }

    /**
     * Response-time thresholds fire events like the operator fields do, under their own property
     * names.
     */
    public void setDegradedResponseTime(java.lang.String degradedResponseTime) {
        String oldVal = this.degradedResponseTime;
        String newVal = degradedResponseTime;
        this.degradedResponseTime = degradedResponseTime;
        pcs.firePropertyChange("degradedResponseTime",oldVal,newVal); 
    }

    public void setUnacceptableResponseTime(java.lang.String unacceptableResponseTime) {
        String oldVal = this.unacceptableResponseTime;
        String newVal = unacceptableResponseTime;
        this.unacceptableResponseTime = unacceptableResponseTime;
        pcs.firePropertyChange("unacceptableResponseTime",oldVal,newVal); 
    }

    public void setComponent(String component) {
        String oldVal = this.component;
        this.component = component;
        pcs.firePropertyChange("component", oldVal, this.component); 
    }

    /**
     * A listener added here hears every property fired by the setters. The named overload below
     * hears only events whose name matches exactly, such as "component".
     */
    public void addPropertyChangeListener(PropertyChangeListener p) {
       pcs.addPropertyChangeListener(p);
    }

    public void addPropertyChangeListener(java.lang.String propertyName, PropertyChangeListener p) {
       pcs.addPropertyChangeListener(propertyName,p);
    }

    /**
     * Removal must use the same form that added the listener: a listener added for a name is
     * removed by the named overload.
     */
    public void removePropertyChangeListener(PropertyChangeListener p) {
       pcs.removePropertyChangeListener(p);
    }

    public void removePropertyChangeListener(java.lang.String propertyName, PropertyChangeListener p) {
       pcs.removePropertyChangeListener(propertyName,p);
    }

    public Integer getCosNumber() {
        return cosNumber;
    }

    /**
     * Changes to cosNumber fire no event.
     */
    public void setCosNumber(Integer cosNumber) {
        this.cosNumber = cosNumber;
    }
}
