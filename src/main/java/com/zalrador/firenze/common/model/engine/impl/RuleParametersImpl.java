/*
 * Holds a list of RuleParameter entries plus a separate count, and converts itself to and from
 * engine-protocol XML. Each conversion gets an XmlBindUtil from XmlBindUtilFactory with the same
 * DTD path and model package. Reading through the String constructor and writing through
 * toXmlElement, toXml or toXml(Writer) therefore bind against one schema. The list is edited in
 * place, and add, remove and clear leave count as it was.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;
import java.util.ArrayList;

public class RuleParametersImpl implements IXmlable2, Cloneable {
    /**
     * Marshals the current fields into an XmlElement tree. The checked XmlUtilException is
     * rethrown wrapped in XmlUtilError, which callers need not declare.
     */
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            return xutil.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Marshals the same way as toXmlElement, then XmlPrint.printXml turns the element into text. A
     * marshalling failure surfaces as XmlUtilError.
     */
    public String toXml() {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            XmlElement element = xutil.marshal(this);
            return XmlPrint.printXml(element);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Kept apart from the list. Three addRuleParameter calls still leave count at 0 unless
     * setCount is called or unmarshalling sets it.
     */
    protected int count;
    protected ArrayList<RuleParameter> ruleParameters = new ArrayList<RuleParameter>();

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    /**
     * Returns the live list, not a copy, so edits made through it show up in later marshalling and
     * clones.
     */
    public ArrayList<RuleParameter> getRuleParameter() {
        return ruleParameters;
    }

    public void clearRuleParameters() {
        this.ruleParameters.clear();
    }

    public void addRuleParameter(RuleParameter ruleParameter) {
        ruleParameters.add(ruleParameter);
    }

    /**
     * ArrayList.remove(Object) drops only the first entry equal to the argument and does nothing
     * when none matches.
     */
    public void removeRuleParameter(RuleParameter ruleParameter) {
        ruleParameters.remove(ruleParameter);
    }

    public void validate() throws ValidateException {

    }

    /**
     * Field initialisers run first, so the list exists before the XML is unmarshalled into this
     * object. Unlike the writers, a binding failure here reaches the caller as the checked
     * XmlUtilException.
     */
    public RuleParametersImpl(String xml) throws XmlUtilException {
        XmlBindUtil xmlBindUtil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
        xmlBindUtil.unmarshal(this, xml);
    }

    public RuleParametersImpl() {
    }

    /**
     * Marshals straight into the given writer instead of building a String first.
     */
    public void toXml(Writer writer) {
        try {
            XmlBindUtil xutil = XmlBindUtilFactory.getXutil("/engine/engine-protocol.dtd", "com.zalrador.firenze.common.model.engine");
            xutil.marshal(writer, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    /**
     * Object.clone copies each field by reference, so at that point the copy shares the list with
     * this object. CloneUtil.autoClone is then run over the original and the copy for this class
     * before the cast.
     */
    public RuleParametersImpl clone() throws CloneNotSupportedException {
        Object cobj = super.clone();
        CloneUtil.autoClone(this, cobj, RuleParametersImpl.class);
        return (RuleParametersImpl) cobj;
    }
}
