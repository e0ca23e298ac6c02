/*
 * Builds a related-event definition from an XML element: a required Name attribute, an optional
 * Description and one Where clause string per child element. Validation happens entirely in the
 * constructor, so any instance that is built has passed these checks.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class RelatedEvent
{
    private String name;            // Required
    private String description;     // optional
    private LinkedList whereClauses;// List of Where Clauses; optional

    RelatedEvent(XmlElement relEventElem) throws EngineRuleException
    {
        whereClauses = new LinkedList();
        if (relEventElem == null) {
            throw new EngineRuleException("Cannot create RelatedEvent with null XmlElement.");
        }
        else {
            Map relEventsAttr = relEventElem.getAttributes();
            name = (String)relEventsAttr.get("Name");
            if (StringUtils.isWhiteSpace(name)) {
                throw new EngineRuleException("The name of a RelatedEvent is required.");
            }

            description = (String)relEventsAttr.get("Description");

            // Every child is treated as a Where clause whatever its tag name, and clauses keep
            // document order.
            List whereElems = relEventElem.getChildren();
            for (int i = 0; i < whereElems.size(); i++) {
                XmlElement whereElem = (XmlElement)whereElems.get(i);
                String whereValue = whereElem.getValue();
                // A single blank clause rejects the whole event, so no partly filled instance is
                // returned.
                if (StringUtils.isWhiteSpace(whereValue)) {
                    throw new EngineRuleException("Each Where element defined in a RelatedEvent element must have a value.");
                }
                else {
                    whereClauses.add(whereValue);
                }
            }
        }
    }

    String getName()
    {
        return name;
    }

    String getDescription()
    {
        return description;
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this event.
     */
    LinkedList getWhereClauses()
    {
        return whereClauses;
    }
}
