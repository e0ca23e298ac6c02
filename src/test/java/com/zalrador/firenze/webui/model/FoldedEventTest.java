package com.zalrador.firenze.webui.model;

import static org.junit.Assert.assertSame;

import com.zalrador.firenze.common.model.engine.Event;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Events fold under one key by name, application, component and computer, a missing component too.
 */
public class FoldedEventTest {

    private static FoldedEvent.FoldedEventKey key(String name) {
        Event event = new Event();
        event.setName(name);
        event.setApplication("SnmpTrap");
        event.setManagedDeviceName("host1");
        FoldedEvent.FoldedEventKey key = new FoldedEvent.FoldedEventKey();
        key.setDefaultEvent(event);
        return key;
    }

    @Test
    public void eventsWithoutComponentFoldTogether() {
        Map<FoldedEvent.FoldedEventKey, String> folded = new HashMap<FoldedEvent.FoldedEventKey, String>();
        folded.put(key("linkDown"), "first");
        assertSame("first", folded.get(key("linkDown")));
    }
}
