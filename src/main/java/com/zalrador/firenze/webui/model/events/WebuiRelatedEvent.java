package com.zalrador.firenze.webui.model.events;

import com.zalrador.firenze.common.model.engine.RelatedEvent;

import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebuiRelatedEvent extends RelatedEvent {
    /**
     * Matches name='x' conditions where the quotes appear as &apos; entities; the lazy group stops
     * at the first closing entity, so "name=&apos;a&apos; or name=&apos;b&apos;" yields a and b.
     */
    private static Pattern sqlNameConditionPat = Pattern.compile("name=\\s*+&apos;(.*?)&apos;", Pattern.CASE_INSENSITIVE);

    private LinkedList eventNames = new LinkedList();


    public Collection getEventNames() {
        return eventNames;
    }

    private void addEventName(String name) {
        eventNames.add(name);
    }

    public void addWhere(String v) {
        super.addWhere(v);
        Matcher m = sqlNameConditionPat.matcher(v);
        // Every match is recorded, so repeated names are added more than once.
        while (m.find()) {
            CharSequence name = m.group(1);
            if (name != null)
                addEventName(name.toString());
        }
    }

}
