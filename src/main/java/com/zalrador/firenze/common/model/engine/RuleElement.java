/*
 * Contract shared by rule sub-elements: name, description, summary line and XML.
 */
package com.zalrador.firenze.common.model.engine;

public interface RuleElement {
    public String getName();
    public String getDescription();
    public String getConciseForm();
    public String toXml();
}
