/*
 * Parses a RelatedEvents element into an array of RelatedEvent objects. It requires a numeric
 * Count attribute that equals the number of child elements. Each child is handed to RelatedEvent,
 * whose validation errors propagate unchanged, so one bad child rejects the whole set.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.xml.XmlElement;

import java.util.List;
import java.util.Map;

class RelatedEvents
{
    private RelatedEvent[] relatedEvents;   // See also RelatedEvent class.

    RelatedEvents(XmlElement relEventsElem) throws EngineRuleException
    {
        if (relEventsElem == null) {
            throw new EngineRuleException("Cannot create RelatedEvents with null XmlElement.");
        }
        else {
            Map relEventsAttr = relEventsElem.getAttributes();
            // Count arrives as a string and is trimmed before parsing, so " 2 " is accepted while
            // "two" or a missing attribute is rejected.
            String count = (String)relEventsAttr.get("Count");

            // The Count attribute is required.
            if (count != null) {
                count = count.trim();
                int numRelatedEvents = 0;
                try {
                    numRelatedEvents = Integer.parseInt(count);
                }
                catch (NumberFormatException e) {
                    throw new EngineRuleException("RelatedEvents count must be a number.");
                }

                // Example: Count="2" with three child elements fails below before any RelatedEvent
                // is built; a negative Count can never match a list size, so the array length is
                // never negative.
                List relEventsChildren = relEventsElem.getChildren();
                // Verify that the Count attribute value matches the number of RelatedEvent sub-elements.
                if (relEventsChildren.size() != numRelatedEvents) {
                    throw new EngineRuleException("Number of Related Event elements does not match count attribute.");
                }

                // Create as many RelatedEvent objects as is specified by numRelatedEvents.
                relatedEvents = new RelatedEvent[numRelatedEvents];
                // Children are converted in order, so getEvents keeps document order.
                for (int i = 0; i < numRelatedEvents; i++) {
                    relatedEvents[i] = new RelatedEvent((XmlElement)relEventsChildren.get(i));
                }
            }
            else {
                throw new EngineRuleException("RelatedEvents count is required.");
            }
        }
    }

    /**
     * Returns the internal array, not a copy.
     */
    RelatedEvent[] getEvents()
    {
        return relatedEvents;
    }
}
