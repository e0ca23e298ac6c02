/*
 * Writes one empty ReportInfo element whose attributes describe the current report run, reading
 * them from variables placed in the Jelly context before the tag runs. Only the run time is
 * computed here, from the clock at the moment the tag executes.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;

import java.util.Date;

import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class ReportInfoTag extends TagSupport
{
    public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException
    {
        // REPORT_INSTANCE and REPORT_TEMPLATE must be present, since both are dereferenced below
        // without a null check.
        ReportInstance inst = (ReportInstance) context.getVariable("REPORT_INSTANCE");
        ReportTemplate tmpl = (ReportTemplate) context.getVariable("REPORT_TEMPLATE");
        String noData = (String) context.getVariable("REPORT_NO_DATA");
        String[] mds = (String[]) context.getVariable("MANAGED_DEVICES");
        // Device names are joined with a comma and a space, so {"srv1", "srv2"} becomes "srv1,
        // srv2".
        String comps = StringUtils.join(mds, ", ");

        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute(null, null, "TimeRange", null, makeTimeRange());
        atts.addAttribute(null, null, "Instance", null, inst.getName());
        atts.addAttribute(null, null, "Template", null, tmpl.getDescription());
        atts.addAttribute(null, null, "RunTime", null, DateTime.formatDate(new Date()));
        atts.addAttribute(null, null, "Selections", null, comps);
        atts.addAttribute(null, null, "NoData", null, noData);

        try
        {
            // Start and end are written back to back, so the element carries only attributes and
            // no content.
            output.startElement("ReportInfo", atts);
            output.endElement("ReportInfo");
        }
        catch (SAXException e)
        {
            throw new JellyTagException("Unable to write report info", e);
        }
    }

    private String makeTimeRange()
    {
        return (String) context.getVariable("TIME_RANGE_DESCRIPTION");
    }
}
