/*
 * Builds a derived event from an event rule's correlated-event definition when the rule fires. The
 * constructor takes its timing from the triggering event and fills each text field by resolving
 * placeholders of the form {Key.Attribute} against the event-condition controllers passed in. The
 * attribute names a getter on Event, looked up in a static reflection table that init() fills
 * once; the constructor calls init() before any resolution, and resolveField relies on that having
 * happened. Satisfied conditions are collected, sorted by name, into the related-events list. Any
 * failure during construction is rethrown as a FirenzeException that carries the definition's XML.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.engine.CorrelatedEventDefinition;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.RelatedEvent;
import com.zalrador.firenze.common.model.engine.RelatedEvents;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorrelatedEvent extends Event
{
    /**
     * Used when the definition gives no expiration; 60 minutes adds 3,600,000 ms to the triggering
     * event's time.
     */
    private static final int DEF_EXPIRATION_MINUTES = 60;
    /**
     * Group 1 is the text before the first placeholder, group 2 the condition key, group 3 the
     * attribute name and group 4 the rest. Group 1 is reluctant, so the leftmost placeholder is
     * taken, and because matches() needs the whole string to fit, group 4 takes everything after
     * it.
     */
    private static final String SUBST_PATTERN_STR = "(.*?)\\{\\s*(Condition\\d+|Event)\\.(\\w+)\\s*\\}(.*?)";
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private static Pattern SUBST_PATTERN;
    /**
     * Maps each resolvable attribute name to its no-argument getter on Event; it is shared by all
     * instances and filled only by init().
     */
    private static final Hashtable methods = new Hashtable();

    private static boolean isInit = false;
    /**
     * Only these names may follow the dot in a placeholder, and each needs a public getter on
     * Event named "get" plus the entry, or init() throws NoSuchMethodException.
     */
    private static final String[] resolvableAttributes =
    {
        "ManagedDeviceName",
        "Component",
        "Instance",
        "MeasuredObject",
        "Severity",
        "BriefText",
        "FullText",
        "ColumnData",
        "RelatedEvents",
        "SqlStatements"
    };

    /**
     * Synchronized so the pattern and getter table are built only once, even when rules fire on
     * several threads. isInit is set last, so a failed getter lookup leaves it false and the next
     * call tries again.
     */
    private static synchronized void init() throws NoSuchMethodException
    {
        if (isInit)
        {
            ///////////////////////////////////////////////////////////////////
            return;
            ///////////////////////////////////////////////////////////////////
        }
        // DOTALL lets the reluctant groups span line breaks, so placeholders in multi-line full
        // text still match.
        SUBST_PATTERN = Pattern.compile(SUBST_PATTERN_STR, Pattern.DOTALL);
        Class eventClass = Event.class;
        for (int i=0; i<resolvableAttributes.length; i++)
        {
            String attribute = resolvableAttributes[i];
            Method getter = eventClass.getMethod("get" + attribute);
            methods.put(attribute, getter);
        }
        isInit = true;
    }

    /**
     * Condition controllers keyed by condition name; used for the related-events list and, later,
     * to resolve placeholders, including those in command actions.
     */
    private final Hashtable eventConditionCtrls;

    ///////////////////////////////////////////////////////////////////////////////////
    public CorrelatedEvent(Date from, Event triggeringEvent, EventRule eventRule, Hashtable eventConditionCtrls)
            throws FirenzeException            
    ///////////////////////////////////////////////////////////////////////////////////
    {
        this.eventConditionCtrls = eventConditionCtrls;
        CorrelatedEventDefinition definition = eventRule.getCorrelatedEventDefinition();
        if (definition == null)
        {
            // A rule without a definition still fires its actions; the event's fields stay empty.
            definition = new CorrelatedEventDefinition();
        }
        try
        {
            // Must run before resolveField, which reads SUBST_PATTERN and the getter table.
            init();
            Date to = triggeringEvent.getDateTime();
            setDateTime(to);
            setManagedDeviceName(resolveField(definition.getManagedDeviceName(), triggeringEvent));
            setApplication("Correlated Event");
            setComponent(resolveField(definition.getComponent(), triggeringEvent));
            setInstance(resolveField(definition.getInstance(), triggeringEvent));
            setMeasuredObject(resolveField(definition.getMeasuredObject(), triggeringEvent));
            setSeverity(resolveField(definition.getSeverity(), triggeringEvent));
            // Whole minutes from the window start to the triggering event, truncated by integer
            // division: 150,000 ms gives "2".
            setInterval(""+(to.getTime()-from.getTime())/60000);
            setBriefText(resolveField(definition.getBriefText(), triggeringEvent));
            setFullText(resolveField(definition.getFullText(), triggeringEvent));
            setRelatedEvents(getTriggeringEvents(eventConditionCtrls.values()));
            setName(eventRule.getExternalName());
            int expirationMinutes =
                    (definition.getExpirationMinutes() == null) ? DEF_EXPIRATION_MINUTES : definition.getExpirationMinutes().intValue();
            Date expiration = new Date(to.getTime() + (1000L * 60 * expirationMinutes));
            setExpiration(DateTime.formatDate(expiration));
        }
        catch (Exception e)
        {
            // Reflection, lookup and resolution failures are all wrapped here, and the message
            // includes the definition's XML so the faulty template can be found.
            throw new FirenzeException("Error creating correlated event from definition " + definition.toXml(), e);
        }
    }

    /////////////////////////////////////////////////////////////////////
    private static RelatedEvents getTriggeringEvents(Collection conditionCtrls)
    /////////////////////////////////////////////////////////////////////
    {
        // Copied into a list because a Hashtable's values view has no defined order and cannot be
        // sorted in place.
        ArrayList sorted = new ArrayList(conditionCtrls);
        // Sorts by condition name, ignoring case, so "cond2" and "Cond1" come out as Cond1 then
        // cond2, giving a stable order whatever the hash order.
        Collections.sort(sorted,
                         new Comparator()
                         {
                             public int compare(Object o1, Object o2)
                             {
                                 return ((EventConditionCtrl)o1).getEventCondition().getName().
                                         compareToIgnoreCase(((EventConditionCtrl)o2).getEventCondition().getName());
                             }

                             public boolean equals(Object obj)
                             {
                                 return false;
                             }
                         });
        // Stays null when no condition is satisfied, so the event then gets null instead of an
        // empty list.
        RelatedEvents relatedEvents = null;
        for (Iterator iter = sorted.iterator(); iter.hasNext();)
        {
            EventConditionCtrl conditionCtrl = (EventConditionCtrl)iter.next();
            if (conditionCtrl.isSatisfied())
            {
                if (relatedEvents == null)
                {
                    relatedEvents = new RelatedEvents();
                }
                // Each entry pairs the event that satisfied the condition with that condition's
                // name.
                RelatedEvent re = new RelatedEvent(conditionCtrl.getSatisfyingEvent(), conditionCtrl.getEventCondition().getName());
                relatedEvents.addRelatedEvent(re);
            }
        }
        return relatedEvents;
    }



    /////////////////////////////////////////////////////////////
    String resolveField(String text, Event triggeringEvent)
            throws FirenzeException, InvocationTargetException, IllegalArgumentException, IllegalAccessException
    /////////////////////////////////////////////////////////////
    {
        // A blank or whitespace-only template resolves to an empty string without using the
        // pattern.
        if (StringUtils.isWhiteSpace(text)) return "";
        String updatedText = text;
        Matcher matcher;
        String replacement;
        String conditionName;
        // Each pass builds a new matcher on the updated text and replaces only the leftmost
        // placeholder, and the loop ends once no placeholder is left. For example,
        // "{Condition1.Severity} on {Condition2.ManagedDeviceName}" takes two passes.
        while ((matcher = SUBST_PATTERN.matcher(updatedText)).matches())
        {
            // The key text, whether ConditionN or Event, is looked up unchanged in the condition
            // map.
            conditionName = matcher.group(2);
            String attributeName = matcher.group(3);
            Event recentMost = eventForCondition(conditionName, text, triggeringEvent);
            Method method = (Method)methods.get(attributeName);
            // An attribute outside resolvableAttributes stops resolution; the message quotes the
            // original template, not the partly resolved text.
            if (method == null)
            {
                throw new FirenzeException("Event field '" + text +
                                                 "' references an unresolvable attribute '" + attributeName +
                                                 "'.  Resolvable attributes are " + Arrays.asList(resolvableAttributes));
            }
            Object invokationResult = method.invoke(recentMost, EMPTY_OBJECT_ARRAY);
            String resultStr;
            // Dates go through DateTime.formatDate, the same formatter used for the expiration;
            // other non-string values are converted by string concatenation.
            if (!(invokationResult instanceof String))
            {
                if (invokationResult instanceof Date)
                {
                    resultStr = DateTime.formatDate((Date)invokationResult);
                }
                else
                {
                    resultStr = invokationResult + "";
                }
            }
            else
            {
                resultStr = (String)invokationResult;
            }
            // Puts the value between the text before and after the placeholder.
            replacement = matcher.group(1) + resultStr + matcher.group(4);
            updatedText = replacement;
        }
        return updatedText;
    }

    //////////////////////////////////////////////////////////////////////
    private Event eventForCondition(String conditionName, String context, Event triggeringEvent)
            throws FirenzeException
    //////////////////////////////////////////////////////////////////////
    {
        // An unknown key fails and the message lists the known names, so a typo in a template is
        // reported instead of being left blank.
        EventConditionCtrl ctrl = (EventConditionCtrl)eventConditionCtrls.get(conditionName);
        if (ctrl == null)
        {
            throw new FirenzeException("Event field '" + context + "' references an unknown EventCondition '" + conditionName +
                                             "'.  Known names are " + eventConditionCtrls.keySet());
        }
        if (ctrl.isSatisfied())
        {
            return ctrl.getSatisfyingEvent();
        }
        // An unsatisfied condition falls back to the triggering event and is logged at info level
        // instead of failing.
        StaticLogger.logInfo("Event field " + context + " in rule " + getName() +
                                   " references a condition that was not satisfied, using recentmost event, " + triggeringEvent.getName() +
                                   ", instead.");
        return triggeringEvent;
    }

}
