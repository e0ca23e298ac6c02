/*
 * Registers the report tags with Jelly, binding each of eight element names to the tag class that
 * handles it, so a script using this library can use DataTable, ReportInfo, Stylesheet and the
 * others.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import org.apache.commons.jelly.TagLibrary;

public class ReportsTagLibrary extends TagLibrary
{
    public static final String TAG_LIBRARY_NAME = "firenze:reports";

    public ReportsTagLibrary()
    {
        registerTag("DataTable", DataTableTag.class);
        registerTag("DataColumn", DataColumnTag.class);
        registerTag("GraphOutput", GraphOutputTag.class);
        registerTag("DrillLink", DrillLinkTag.class);
        registerTag("DrillLinkText", DrillLinkTextTag.class);
        registerTag("Param", ParamTag.class);
        registerTag("ReportInfo", ReportInfoTag.class);
        registerTag("Stylesheet", StylesheetTag.class);
    }
}
