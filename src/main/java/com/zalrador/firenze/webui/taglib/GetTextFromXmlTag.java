package com.zalrador.firenze.webui.taglib;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.Event;
import com.zalrador.firenze.common.xml.XmlUtilException;

/**
 * Reads the event that an event's XML text describes, for pages and report templates that show
 * its texts.
 */
public class GetTextFromXmlTag {
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();

    /**
     * @return the event, or null if xml is empty or not an event
     */
    public static Event getEventText(String xml) {
        if (xml == null || xml.trim().length() == 0)
            return null;
        try {
            return new Event(xml);
        } catch (XmlUtilException ex) {
            logErr.log("Error reading event XML", ex);
            return null;
        }
    }
}
