/*
 * Converts a report template of type Jsp into one of type Xml that pulls its charts and queries
 * from an included fragment and renders them through Jelly layouts. The constructor resolves every
 * input and output path under the dev home and unmarshals the template and its instance with the
 * shared static binder. run then calls buildFragment, buildTemplate and buildJelly in that order,
 * and the order matters. buildJelly reads the charts and queries that buildFragment placed in the
 * fragment field, and it reads the description that buildTemplate set on newTemplate.
 * buildTemplate also rewrites the input template in place, marking it as the old copy.
 */
package com.zalrador.firenze.tools.reportconvert;

import com.zalrador.firenze.common.model.reports.AxisStyle;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.ColumnSeriesSet;
import com.zalrador.firenze.common.model.reports.Include;
import com.zalrador.firenze.common.model.reports.Layout;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.Queries;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.ReportFragment;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.ResultColumn;
import com.zalrador.firenze.common.util.MultiMap;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This tool takes a JSP report template and converts it to an Xml
 * template that uses a Jelly layout to render its charts and tables.
 */
public class ReportConversionTool
{
    /**
     * Shared by every instance; the static block creates and configures it once, and any failure
     * there stops the class from initializing.
     */
    static XmlBindUtil xutil;

    /**
     * Input files are read by the constructor, and only buildTemplate writes back to
     * inputTemplateFile; the other files are written once each.
     */
    File inputTemplateFile;
    File inputInstanceFile;
    File outputTemplateFile;
    File outputDir;
    File outputFragmentFile;
    File outputJellyMainFile;
    File outputJellySectionFile;

    ReportTemplate template;
    ReportInstance instance;
    /**
     * Filled by buildTemplate; buildJelly later reads its description for the report title.
     */
    ReportTemplate newTemplate = new ReportTemplate();
    /**
     * Filled by buildFragment with the charts and queries that buildJelly groups into sections.
     */
    ReportFragment fragment = new ReportFragment();

    static {
        try {
            xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
        }
        catch (XmlUtilException e) {
            // The checked exception is wrapped so that it can leave a static initializer; its
            // cause is not kept.
            throw new RuntimeException("Unable to load XmlBindUtil");
        }

        xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
        // Makes binding problems raise exceptions, which reach the caller of the constructor or
        // the handler in run.
        xutil.getCommon().setThrowExceptionOnError(true);
    }

    public ReportConversionTool(String app, String reportName)
        throws Exception
    {
        File devHome = new File(FirenzeUtils.getDevHome());
        // For app "Windows" and report "Foo", this resolves to
        // applications/Windows/reports/templates/Foo.xml under the dev home.
        inputTemplateFile  = new File(devHome, "applications/" + app + "/reports/templates/" + reportName + ".xml");
        inputInstanceFile  = new File(devHome, "webui/config/reports/instances/applications/" + app + "/" + reportName + ".xml");

        // Both inputs are checked before any unmarshalling, so a missing instance fails before the
        // template is parsed.
        if (!inputTemplateFile.exists())
            throw new RuntimeException("Unable to find report template");
        if (!inputInstanceFile.exists())
            throw new RuntimeException("Unable to find report instance");

        template = (ReportTemplate)xutil.unmarshal(inputTemplateFile.toURL());
        instance = (ReportInstance)xutil.unmarshal(inputInstanceFile.toURL());

        // Outputs for report "Foo" are FooNew.xml beside the original and a Foo directory holding
        // main.xml, main.jelly and sections.jelly; mkdirs creates that directory if it is missing.
        outputTemplateFile = new File(devHome, "applications/" + app + "/reports/templates/" + reportName + "New.xml");
        outputDir          = new File(devHome, "applications/" + app + "/reports/templates/" + reportName);
        outputDir.mkdirs();
        outputFragmentFile = new File(outputDir, "main.xml");
        outputJellyMainFile = new File(outputDir, "main.jelly");
        outputJellySectionFile = new File(outputDir, "sections.jelly");
    }

    /*-------------------------------------------------------------------
     * ROUTINE: main
     *-------------------------------------------------------------------*/
    public static void main(String[] args)
    {
    }

    /**
     * The application is fixed to "Windows". Only constructor failures reach this handler, because
     * run catches and prints its own exceptions.
     */
    public static void update(String report)
    {
        try {
            ReportConversionTool tool = new ReportConversionTool("Windows", report);
            tool.run();
        }
        catch (Exception e) {
            System.err.println("Unable to update report " + report);
            e.printStackTrace();
        }
    }

    public void run()
    {
        try {
            // A template whose type is null throws here, and the catch below prints that
            // exception.
            if (!template.getType().equals("Jsp")) {
                System.out.println("The report is not a JSP report. Skipping.");
                return;
            }

            // buildJelly depends on state set by the two calls before it, so these three calls
            // must stay in this order.
            buildFragment();
            buildTemplate();
            buildJelly();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildTemplate()
        throws Exception
    {
        String name        = template.getName();
        // Stripping the prefixes lets a second run treat the old template like the first one. A
        // name of "OldFoo" becomes "Foo"; the old template is saved as "OldFoo" again and the new
        // template as "Foo".
        if (name.startsWith("Old")) name = name.substring(3);

        String description = template.getDescription();
        if (description.startsWith("Old ")) description = description.substring(4);

        String displayOrder = template.getDisplayOrder();
        // Display order "12" gives the new template "12" and the old one "99912". A later run
        // strips "999" from "99912" and produces the same pair.
        if (displayOrder.startsWith("999")) displayOrder = displayOrder.substring(3);
        template.setDisplayOrder("999" + displayOrder);

        template.setName("Old" + name);

        // create the new template
        newTemplate.setApplication(template.getApplication());
        newTemplate.setCategory(template.getCategory());
        newTemplate.setCustomLevel(template.getCustomLevel());
        newTemplate.setDescription(description);
        newTemplate.setDisplayOrder(displayOrder);
        newTemplate.setDisplayReportOrder(template.getDisplayReportOrder());
        newTemplate.setFolder(template.getFolder());
        newTemplate.setName(name);
        newTemplate.setType("Xml");


        // The output file is not set through a setter. Instead, its element is appended after
        // newTemplate is serialized, together with the instance's element.
        OutputFile outputFile = new OutputFile();
        outputFile.setType("HTML");
        outputFile.setName(name + ".html");

        Include include = new Include();
        newTemplate.addInclude(include);
        // These paths are relative to the stripped template name, while the files are written
        // under the directory named after reportName. They only line up when the two names agree.
        include.setFile(name + "/main.xml");

        newTemplate.setLayout(new Layout());
        newTemplate.getLayout().setFile(name + "/main.jelly");

        XmlElement newTemplateElem = newTemplate.toXmlElement();
        newTemplateElem.addChild(outputFile.toXmlElement());
        newTemplateElem.addChild(instance.toXmlElement());

        // write out the new template
        FileWriter out = new FileWriter(outputTemplateFile);
        XmlPrint p = new XmlPrint();
        p.print(out, newTemplateElem);
        out.close();

        // set the description for old template
        if (!template.getDescription().startsWith("Old")) {
            template.setDescription("Old " + template.getDescription());
        }

        // write out the old template
        FileWriter out2 = new FileWriter(inputTemplateFile);
        xutil.marshal(out2, template);
        out2.close();
    }

    private void buildFragment()
        throws Exception
    {
        // Charts and queries must both be present, or this throws; report parameters are optional
        // and copied only when set.
        fragment.setCharts((Charts)template.getCharts().clone());
        fragment.setQueries((Queries)template.getQueries().clone());

        if (template.getReportParameters()!=null)
            fragment.setReportParameters((ReportParameters)template.getReportParameters().clone());

        fragment.setLayout(new Layout());
        // Refers to sections.jelly, which buildJelly writes into the same output directory as this
        // fragment.
        fragment.getLayout().setFile("sections.jelly");

        // The chart changes must happen before marshalling, so the written main.xml already holds
        // the converted charts.
        updateCharts();

        // write out the file
        FileWriter out = new FileWriter(outputFragmentFile);
        xutil.marshal(out, fragment);
        out.close();
    }

    private void updateCharts()
    {
        // Every chart loses its series shapes and colors. Only Bar charts go on to be retyped and
        // have their series rewired.
        Iterator iter = fragment.getCharts().getChart().iterator();
        while (iter.hasNext()) {
            Chart chart = (Chart)iter.next();
            
            if (chart.getChartStyle().getSeriesStyle()!=null) {
                chart.getChartStyle().getSeriesStyle().setShapes(null);
                chart.getChartStyle().getSeriesStyle().setColors(null);
                chart.getChartStyle().getSeriesStyle().setOutlineColors(null);                
            }
            
            if (!chart.getType().equals("Bar")) continue;

            // Unboxing into the test below throws if a Bar chart has no vertical setting.
            Boolean vertical = chart.getChartStyle().getBarStyle().getVertical();
            // A horizontal bar becomes a VariableBar. A vertical bar becomes a HistogramBar whose
            // domain axis uses the clock format over 0 to 24.
            if (!vertical) {
                System.out.println("Converting chart " + chart.getName() + " to a variable bar chart.");
                chart.setType("VariableBar");
            }
            else {
                System.out.println("Converting chart " + chart.getName() + " to a histogram bar chart.");
                chart.setType("HistogramBar");
                AxisStyle dstyle = chart.getChartStyle().getDomainAxis().getAxisStyle();
                dstyle.setNumberFormat("clock");
                dstyle.setScaleMin(new Double(0.0));
                dstyle.setScaleMax(new Double(24.0));
            }
            // fix the column series set
            ColumnSeriesSet set = chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet();
            // The set's index column is moved onto every column series as its X column and cleared
            // on the set. For index "hour", each series gets X column "hour".
            String index = set.getIndexColumn();
            set.setIndexColumn(null);
            Iterator iterator = set.getColumnSeries().iterator();
            while (iterator.hasNext()) {
                ColumnSeries cs = (ColumnSeries)iterator.next();
                cs.getSqlValues().setXColumn(index);
            }
        }
    }

    private void buildJelly()
        throws Exception
    {
        // Charts, queries and query handlers are grouped by the first three characters of their
        // names, so "cpuLoad" and "cpuQuery" share the section "cpu". Any name shorter than three
        // characters throws.
        MultiMap queriesAndCharts = new MultiMap();
        Iterator it = fragment.getCharts().getChart().iterator();
        while (it.hasNext()) {
            Chart chart = (Chart)it.next();
            queriesAndCharts.put(chart.getName().substring(0, 3), chart);
        }

        it = fragment.getQueries().getQuery().iterator();
        while (it.hasNext()) {
            Query query = (Query)it.next();
            queriesAndCharts.put(query.getName().substring(0, 3), query);
        }

        it = fragment.getQueries().getQueryHandler().iterator();
        while (it.hasNext()) {
            QueryHandler handler = (QueryHandler)it.next();
            queriesAndCharts.put(handler.getName().substring(0, 3), handler);
        }

        XmlElement mainRoot = makeJellyRootElement();

        XmlElement layout = new XmlElement("ReportLayout");
        mainRoot.addChild(layout);

        layout.addChild(new XmlElement("rpt:ReportInfo"));
        layout.addChild(new XmlElement("ReportTitle", newTemplate.getDescription()));
            
        // The main layout imports sections.jelly with inherit set to true, so the section markup
        // is rendered inside this layout.
        XmlElement jellyImport = new XmlElement("j:import");
        layout.addChild(jellyImport);
        jellyImport.addAttribute("uri", "sections.jelly");
        jellyImport.addAttribute("inherit", "true");

        XmlPrint print = new XmlPrint();
        FileWriter out = new FileWriter(outputJellyMainFile);
        // The XML declaration is written by hand before the element tree is printed.
        out.write("<?xml version=\"1.0\" ?>\r\n");
        print.print(out, mainRoot);
        out.close();

        XmlElement root = makeJellyRootElement();

        Iterator iter = queriesAndCharts.keySet().iterator();
        while (iter.hasNext()) {
            // Each three-character key becomes one Section titled with that key. Each item grouped
            // under it becomes one Column in that section's ColumnLayout.
            String name = (String)iter.next();
            XmlElement section = new XmlElement("Section");
            root.addChild(section);
            section.addChild(new XmlElement("SectionTitle", name));
            XmlElement columnLayout = new XmlElement("ColumnLayout");
            section.addChild(columnLayout);

            Iterator iterator = queriesAndCharts.getValues(name).iterator();
            while (iterator.hasNext()) {
                Object value = iterator.next();
                XmlElement columnElem = new XmlElement("Column");
                columnLayout.addChild(columnElem);

                // Charts become GraphOutput elements, while queries and query handlers become
                // DataTable elements. Values of any other type leave an empty Column.
                if (value instanceof Chart) {
                    XmlElement chartXml = writeJellyChart((Chart)value);
                    columnElem.addChild(chartXml);
                }
                else if (value instanceof Query) {
                    XmlElement chartXml = writeJellyTable((Query)value);
                    columnElem.addChild(chartXml);
                }
                else if (value instanceof QueryHandler) {
                    XmlElement chartXml = writeJellyTable((QueryHandler)value);
                    columnElem.addChild(chartXml);
                }
            }
        }

        FileWriter out2 = new FileWriter(outputJellySectionFile);
        out2.write("<?xml version=\"1.0\" ?>\r\n");
        print.print(out2, root);
        out2.close();
    }

    /**
     * Create a blank xml element to use as a root for our jelly/xml files
     */
    private XmlElement makeJellyRootElement()
    {
        XmlElement root = new XmlElement("j:jelly");
        root.addAttribute("trim", "false");
        root.addAttribute("xmlns:j", "jelly:core");          
        root.addAttribute("xmlns:fmt", "firenze:format");          
        root.addAttribute("xmlns:rpt", "firenze:reports");          
        return root;
    }

    /**
     * The table's columns are the handler's declared result column names, in their listed order.
     */
    private XmlElement writeJellyTable(QueryHandler handler)
    {
        ArrayList columnNames = new ArrayList();
        Iterator iter = handler.getResultColumn().iterator();
        while (iter.hasNext()) {
            ResultColumn element = (ResultColumn)iter.next();
            columnNames.add(element.getName());   
        }
        return writeJellyTable(handler.getName(), columnNames);
    }

    private XmlElement writeJellyTable(Query query)
    {
        // Collects the word after each case-insensitive standalone "as". For example, "select a as
        // total, b AS cnt" yields total and cnt. SQL without aliases gives a table with no
        // columns.
        Pattern fieldNamePat =
            Pattern.compile("\\bas\\b\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
        Matcher m = fieldNamePat.matcher(query.getSql());
        ArrayList fields = new ArrayList();
        while (m.find()) {
            fields.add(m.group(1));
        }
        return writeJellyTable(query.getName(), fields);
    }

    private XmlElement writeJellyTable(String queryName, Collection fields)
    {
        // Every table scrolls at a height of 200. Each field name is used as both the column title
        // and the data field.
        XmlElement table = new XmlElement("rpt:DataTable");
        table.addAttribute("scrolling", "yes");
        table.addAttribute("scrollHeight", 200);
        table.addAttribute("query", queryName);
        Iterator iter = fields.iterator();
        while (iter.hasNext()) {
            String name = (String)iter.next();   

            XmlElement col = new XmlElement("rpt:DataColumn");
            table.addChild(col);
            col.addAttribute("title", name);
            col.addAttribute("field", name);
        }

        return table;
    }

    private XmlElement writeJellyChart(Chart chart)
    {
        int width, height;
        // HistogramBar charts are drawn at 300 by 200; every other chart type is drawn at 400 by
        // 250.
        if (chart.getType().equals("HistogramBar")) {
            width = 300;
            height = 200;
        }
        else {
            width = 400;
            height = 250;
        }

        XmlElement elem = new XmlElement("rpt:GraphOutput");
        elem.addAttribute("name", chart.getName());
        elem.addAttribute("width", width);
        elem.addAttribute("height", height);

        return elem;
    }
}
