/*
 * Renders its body only during the text pass of the nearest enclosing DrillLinkTag, so it adds
 * nothing while that tag gathers parameters; outside a DrillLink it throws.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;

public class DrillLinkTextTag extends TagSupport {
    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {
        DrillLinkTag tag = (DrillLinkTag)findAncestorWithClass(DrillLinkTag.class);
        if(tag == null) {
            throw new JellyTagException("DrillLinkText must be within DrillLink");
        }
        if(tag.printText) {
            invokeBody(output);
        }
    }
}
