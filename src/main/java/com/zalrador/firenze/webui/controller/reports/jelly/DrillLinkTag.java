/*
 * Writes a DrillLink element describing a drill-down to another report. The body runs first with
 * printText false, so nested parameter tags can call put and DrillLinkText children write nothing.
 * Each stored parameter, the template, the report directory and the optional computer then become
 * DrillProperty elements. Finally DrillText holds the evaluated text expression or, when there is
 * none, a second body run with printText true.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.taglib.TagFunctions;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class DrillLinkTag extends TagSupport implements IParameterHoldingTag {
    private String template;
    private String computer;
    private Expression text;
    /**
     * Keyed by parameter name, so a repeated put replaces the earlier value; HashMap order leaves
     * the order of the emitted properties unspecified.
     */
    private HashMap params = new HashMap();
    /**
     * DrillLinkTextTag reads this to decide whether to render its body.
     */
    boolean printText = false;

    public void put(String name, Object value) {
        params.put(name, value);
    }

    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {
        printText = false;
        // Anything besides parameters that the body writes in this pass lands before the DrillLink
        // element.
        super.invokeBody(output);
        try {
            output.startElement("DrillLink");

            for(Iterator iter = params.entrySet().iterator(); iter.hasNext();) {
                Map.Entry e = (Map.Entry)iter.next();
                writeParameter(output, "queryParameter_" + e.getKey().toString(), e.getValue().toString());
            }

            // The context must hold a File under this name.
            File reportDir = (File)context.getVariable("XmlGeneratorReportDir");
            writeParameter(output, "reportTemplate", template);
            writeParameter(output, "parentInstanceDir", reportDir.getAbsolutePath());
            // This property is added only when StringUtils.isNullString returns false for
            // computer.
            if(!StringUtils.isNullString(computer)) {
                writeParameter(output, "queryParameter_MANAGED_DEVICES", computer);
            }

            printText = true;
            output.startElement("DrillText");
            if(text != null) {
                output.writeCDATA(text.evaluateAsString(context));
            }
            else {
                this.invokeBody(output);
            }
            output.endElement("DrillText");

            output.endElement("DrillLink");
        }
        catch (SAXException e) {
            throw new JellyTagException("Unable to write DrillLink.", e);
        }
    }

    private void writeParameter(XMLOutput output, String name, String value) throws SAXException {
        AttributesImpl atts = new AttributesImpl();
        // Both name and value pass through TagFunctions.escapeUrlParam before becoming attributes
        // of an empty DrillProperty element.
        atts.addAttribute(null, null, "Name", null, TagFunctions.escapeUrlParam(name));
        atts.addAttribute(null, null, "Value", null, TagFunctions.escapeUrlParam(value));
        output.startElement("DrillProperty", atts);
        output.endElement("DrillProperty");
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getComputer() {
        return computer;
    }

    public void setComputer(String computer) {
        this.computer = computer;
    }

    public Expression getText() {
        return text;
    }

    public void setText(Expression text) {
        this.text = text;
    }
}
