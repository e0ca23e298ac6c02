package com.zalrador.firenze.webui.controller.reports.jelly;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;

/**
 * A named parameter handed to the enclosing parameter-holding tag (DrillLink).
 */
public class ParamTag extends TagSupport {
    private String name;
    private Expression value;

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {
        if (name == null) {
            throw new MissingAttributeException("name");
        }
        IParameterHoldingTag tag = (IParameterHoldingTag)findAncestorWithClass(IParameterHoldingTag.class);
        if (tag == null) {
            throw new JellyTagException("Param must be within DrillLink");
        }
        Object val = value == null ? null : value.evaluate(context);
        tag.put(name, val == null ? "" : val);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Expression getValue() {
        return value;
    }

    public void setValue(Expression value) {
        this.value = value;
    }
}
