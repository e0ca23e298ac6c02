/*
 * Maps the tag names Date, Number, Integer and EventXml to their tag classes, so Jelly scripts
 * using this library can create those tags by name.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import com.zalrador.firenze.webui.controller.reports.jelly.format.DateTag;
import com.zalrador.firenze.webui.controller.reports.jelly.format.EventXmlTag;
import com.zalrador.firenze.webui.controller.reports.jelly.format.IntegerTag;
import com.zalrador.firenze.webui.controller.reports.jelly.format.NumberTag;

import org.apache.commons.jelly.TagLibrary;

public class FormatTagLibrary extends TagLibrary {
    public static final String TAG_LIBRARY_NAME = "firenze:format";

    public FormatTagLibrary() {
        registerTag("Date", DateTag.class);
        registerTag("Number", NumberTag.class);
        registerTag("Integer", IntegerTag.class);
        registerTag("EventXml", EventXmlTag.class);
    }
}
