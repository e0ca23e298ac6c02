/*
 * Holds an ordered list of Variable entries and converts the whole list to and from XML through an
 * XmlBindUtil for the engine protocol DTD and the engine model package. Entries arrive either
 * through addVariable or through unmarshalling in the String constructor, and they leave through
 * removeVariable or clearVariables. Marshalling emits the list in its current order, so the order
 * of add calls decides the order of the output.
 */
package com.zalrador.firenze.common.model.engine.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.engine.Variable;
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

public class VariablesImpl implements IXmlable2, Cloneable {
    /**
     * Initialized at its declaration, so the list exists before the String constructor's body runs
     * unmarshal and before any addVariable call; an empty list is a valid state.
     */
    protected ArrayList<Variable> variables = new ArrayList<Variable>();

    public void addVariable(Variable variable) {
        // ArrayList accepts duplicates and nulls, so adding the same variable twice yields two
        // entries.
        variables.add(variable);
    }

    @Override
    public XmlElement toXmlElement() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return binder.marshal(this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    @Override
    public String toXml() {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            return XmlPrint.printXml(binder.marshal(this));
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public void clearVariables() {
        // Empties the list in place, so a list reference obtained earlier from getVariable also
        // becomes empty.
        variables.clear();
    }

    @Override
    public void validate() throws ValidateException {
    }

    public VariablesImpl(String xml) throws XmlUtilException {
        XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                "/engine/engine-protocol.dtd",
                "com.zalrador.firenze.common.model.engine");
        binder.unmarshal(this, xml);
    }

    public ArrayList<Variable> getVariable() {
        // Returns the live list rather than a copy, so callers can add, remove or reorder entries
        // and those edits reach the next marshal.
        return this.variables;
    }

    @Override
    public void toXml(Writer out) {
        try {
            XmlBindUtil binder = XmlBindUtilFactory.getXutil(
                    "/engine/engine-protocol.dtd",
                    "com.zalrador.firenze.common.model.engine");
            binder.marshal(out, this);
        } catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public VariablesImpl() {
        super();
    }

    public void removeVariable(Variable variable) {
        // ArrayList.remove uses equals, so only the first matching entry is dropped, and the call
        // does nothing if there is no match.
        this.variables.remove(variable);
    }

    @Override
    public VariablesImpl clone() throws CloneNotSupportedException {
        // super.clone copies the list reference, and CloneUtil.autoClone is then given the
        // original, the copy and this class.
        Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, VariablesImpl.class);
        return (VariablesImpl) newObj;
    }

}
