/*
 * Collects the request and session key strings used by the attribute pages into one interface,
 * which also inherits the web UI constants and the attributes table schema constants, so
 * implementing classes see all three unqualified.
 */
package com.zalrador.firenze.webui.actions.admin.monitoring.attributes;

import com.zalrador.firenze.common.rdb.ISchemaConstants;
import com.zalrador.firenze.webui.utils.WebuiConstants;

public interface AttributesConstants extends WebuiConstants, ISchemaConstants.IAttributesTable {

    String ATTRIBUTE = "attribute";
    String ATTRIBUTES = "attributes";
    String NEXT_ATTRIBUTE = "nextAttribute";
    String PREVIOUS_ATTRIBUTE = "previousAttribute";
    String CURRENT_ATTRIBUTE = "currentAttribute";
    String PREVIOUS = "previous";
    String NEXT = "next";
    String CURRENT_INDEX = "currentIndex";
    String ATTRIBUTE_COUNT = "attributeCount";
}
