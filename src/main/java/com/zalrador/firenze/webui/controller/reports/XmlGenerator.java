/*
 * Turns a report template into an XML file and then into HTML. loadReportParams wraps each query
 * result and each report parameter into a map. generateReport copies that map into a Jelly
 * context, runs the template's layout script to write <name>.xml, and transforms it with
 * xhtmlReports.xsl into annotated screen HTML in <name>.html. printOutput transforms the same XML
 * again with print parameters into <name>.print.html, and deliverOutput emails it. Because of
 * that, generateReport must run first for the same output directory and template name. All
 * instances share one static TransformerFactory and three static loggers.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportParameter;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.Value;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.reports.jelly.FormatTagLibrary;
import com.zalrador.firenze.webui.controller.reports.jelly.ReportsTagLibrary;
import com.zalrador.firenze.webui.controller.reports.newcharts.ChartFactory;
import com.zalrador.firenze.webui.controller.reports.newcharts.IChartGenerator;
import com.zalrador.firenze.webui.controller.reports.resultset.ResultSetList;
import com.zalrador.firenze.webui.model.QueryInfo;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyException;
import org.apache.commons.jelly.XMLOutput;

public class XmlGenerator extends AbstractGenerator
{
    /**
     * One factory serves every transform, and each call builds a fresh Transformer from the XSL
     * file, so parameters set for a screen run never carry into a print run.
     */
    private static TransformerFactory tFactory = TransformerFactory.newInstance();

    // Keys used in the context.  Accessible while jelly script is running
    public static final String KEY_REPORT_INSTANCE = "XmlGeneratorReportInstance";
    /**
     * The chart generator map built by setupCharts is stored under this key, keyed by chart name.
     */
    public static final String KEY_CHART_MAP = "XmlGeneratorChartMap";
    /**
     * Holds the image format for charts, which generateReport sets to "png".
     */
    public static final String KEY_CHART_OUTPUT_TYPE = "XmlGeneratorChartOutputType";
    /**
     * Holds the report output directory as a File.
     */
    public static final String KEY_REPORT_DIR = "XmlGeneratorReportDir";
    /**
     * Holds the selection summary string built in generateReport, for example "pc1,pc2 (x;y)".
     */
    public static final String KEY_QUERY_PARAMETERS = "QUERY_PARAMETERS";

    // XSLT parameters
    public static final String XSLT_PARAM_FOR_SCREEN = "forScreen";
    /**
     * Holds the whole CSS file text, so the output does not depend on an external stylesheet.
     */
    public static final String XSLT_PARAM_STYLESHEET = "styleSheet";
    /**
     * Holds the whole script file text, passed the same way as the stylesheet.
     */
    public static final String XSLT_PARAM_JAVASCRIPT = "javaScript";
    /**
     * Set only when the report instance has a time condition; otherwise the stylesheet gets no
     * value for it.
     */
    private static final String XSLT_PARAM_DATERANGE = "dateRange";

    // file resources to use inline in the xhtml.
    public static final String XHTML_STYLESHEET = "/styles/reportstyles.css";
    /**
     * Resource paths resolved through WebuiUtils.getUrl and read as plain files.
     */
    public static final String XHTML_JAVASCRIPT = "/scripts/xmlreports.js";

    /**
     * Header parameters set by setupHeaderParams for both screen and print output.
     */
    private static final String XSLT_PARAM_DESCRIPTION = "reportDescription";
    private static final String XSLT_PARAM_NAME = "reportName";
    private static final String XSLT_PARAM_TIME = "generateTime";
    /**
     * Holds the selection summary on screen and an empty string in print output.
     */
    private static final String XSLT_PARAM_COMPUTERS = "computers";

    /**
     * Static loggers shared by all instances; of these, only the activity logger is used, by
     * deliverOutput.
     */
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


    // tell jelly where to get the data from in order to generate full output at run time
    @Override
    public void loadReportParams(ReportInstance instance, Map queryMap, HashMap paramsMap)
    {
        // queryMap is keyed by Query with QueryConfig values, and both casts below fail with
        // ClassCastException on anything else.
        Query query;
        QueryConfig config;

        // put the query info in
        for (Iterator queryIter = queryMap.keySet().iterator(); queryIter.hasNext(); )
        {
            // Each result set is stored under its query's name so the layout script can refer to
            // it by that name.
            query = (Query)queryIter.next();
            config = (QueryConfig)queryMap.get(query);

            // wrap the query results
            paramsMap.put(query.getName(), new ResultSetList(new QueryInfo(null, null, config.getResultSet())));
        }

        // now we have to put the report instance params in the template
        if (instance.getReportParameters() != null)
        {
            // Report parameters go in after the queries, so a parameter with the same name as a
            // query replaces that query's entry.
            for (Iterator paramIter = instance.getReportParameters().getReportParameter().iterator(); paramIter.hasNext(); )
            {
                ReportParameter rparam = (ReportParameter)paramIter.next();
                paramsMap.put(rparam.getName(), rparam.getValue());
            }
        }

        // Put in last, so this entry cannot be overwritten by a query or parameter of the same
        // name.
        paramsMap.put(KEY_REPORT_INSTANCE, instance);
    }


    // charts are set up in generateReport instead
    @Override
    protected void generateCharts(File outputDir, Charts costumCharts, HashMap queryMap, HashMap reportParamsMap)
            throws FirenzeException
    {
    }


    /**
     * Runs charts, then the Jelly script, then the XSLT. The XML file must be fully written and
     * closed before the transform reads it back from disk.
     */
    @Override
    public void generateReport(File outputDir, ReportTemplate template, HashMap queryMap, HashMap reportParamsMap)
            throws FirenzeException
    {
        // Reads the instance from the "REPORT_INSTANCE" entry. Its query parameters are used later
        // without a null check, so the entry must be present.
        ReportInstance instance = (ReportInstance)reportParamsMap.get("REPORT_INSTANCE");
        File outputFile = getOutputFile(outputDir, template, "xml");
        File htmlOutputFile = getOutputFile(outputDir, template, "html");
        // The layout file path is relative to the layout's working directory. It is made canonical
        // inside the try block, so an IOException there becomes a FirenzeException.
        File layoutScript = new File(template.getLayout().getWorkingDir(), template.getLayout().getFile());

        // generate charts
        Map chartMap = setupCharts(outputDir, template.getCharts(), queryMap, reportParamsMap);

        try
        {
            layoutScript = layoutScript.getCanonicalFile();
            JellyContext context = new JellyContext();
            Map.Entry entry;
            XMLOutput xmlOutput;

            // Root and current URL both point at the script's directory, so relative references
            // inside the script resolve next to the layout file.
            context.setRootURL(layoutScript.getParentFile().toURL());
            context.setCurrentURL(layoutScript.getParentFile().toURL());

            // register our own customs tags and context variables.
            context.registerTagLibrary("firenze:reports", new ReportsTagLibrary());
            context.registerTagLibrary("firenze:format", new FormatTagLibrary());

            // Every entry with a String key becomes a Jelly variable. Entries with other key types
            // are skipped silently.
            for (Iterator entryIter = reportParamsMap.entrySet().iterator(); entryIter.hasNext(); )
            {
                entry = (Map.Entry)entryIter.next();
                if (entry.getKey() instanceof String)
                {
                    context.setVariable((String)entry.getKey(), entry.getValue());
                }
            }

            // keys used in the context
            context.setVariable(KEY_CHART_MAP, chartMap);
            context.setVariable(KEY_CHART_OUTPUT_TYPE, "png");
            context.setVariable(KEY_REPORT_DIR, outputDir);
            String queryParam = "";
            String md = "";
            // Builds a one-line summary of the selections. MANAGED_DEVICES values go in front, and
            // every other parameter's values follow in parentheses, separated by ';'.
            for (Iterator queryParamIter = instance.getQueryParameters().getQueryParameter().iterator(); queryParamIter.hasNext(); )
            {
                QueryParameter qp = (QueryParameter)queryParamIter.next();
                String qpName = qp.getName();
                // The loop stops at the first TIME_CONDITION or SORT_COLUMN parameter, so no
                // parameter after it is added to the summary.
                if (StringUtils.equalsNullSafe(qpName, "TIME_CONDITION")) break;
                if (StringUtils.equalsNullSafe(qpName, "SORT_COLUMN")) break;
                String values = "";
                // Joins the values with commas. An empty value list leaves an empty string, which
                // still adds a bare ';' separator below.
                for (Iterator valueIter = qp.getValues().getValue().iterator(); valueIter.hasNext(); )
                {
                    Value v = (Value)valueIter.next();
                    values += "," + v.getValue();
                }
                // Drops the leading comma. Then each "','" becomes ",", so the values "'a'" and
                // "'b'" join as "'a','b'" and end up as "'a,b'".
                if (values.startsWith(",")) values = values.substring(1, values.length());
                values = values.replace("','", ",");

                // If MANAGED_DEVICES appears more than once, only its last value is kept.
                if (StringUtils.equalsNullSafe(qpName, "MANAGED_DEVICES")) md = values;
                else
                    queryParam += ";" + values;
            }

            if (queryParam.startsWith(";")) queryParam = queryParam.substring(1, queryParam.length());
            // With md = "pc1,pc2" and other values "x" and "y", this gives "pc1,pc2 (x;y)". With
            // no other values it gives just "pc1,pc2", and with neither it gives "".
            queryParam = queryParam.length() > 0 ? md + " (" + queryParam + ")" : md;
            context.setVariable(KEY_QUERY_PARAMETERS, queryParam);
            // execute the jelly script

            OutputStream output = new FileOutputStream(outputFile);
            // The stream is closed in finally so the file handle is released even if the script
            // throws. The flush comes before close so buffered XML is written first.
            try
            {
                xmlOutput = XMLOutput.createXMLOutput(output);
                context.runScript(layoutScript, xmlOutput);
                xmlOutput.flush();
            }
            finally
            {
                output.close();
            }

            // run the xml to xhtml transformation.
            Transformer transformer = tFactory.newTransformer(new StreamSource(WebuiUtils.getUrl("/styles/xhtmlReports.xsl").getFile()));
            setupXsltParams(transformer);
            // REPORT_RUNTIME may be absent. setupHeaderParams then uses the current time.
            setupHeaderParams(transformer, template, instance, (Date)reportParamsMap.get("REPORT_RUNTIME"), queryParam);
            ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
            // The HTML is built in memory first, because it must be annotated before it is saved.
            transformer.transform(new StreamSource(outputFile), new StreamResult(tempOut));

            // add in the annotation to the html output
            String annotatedHtml = JspGenerator.annotateHtml(tempOut.toString());

            // save final HTML out to the file system.
            FirenzeFileIO.saveToFile(htmlOutputFile, annotatedHtml);
        }
        catch (JellyException e)
        {
            // Each checked failure is wrapped in a FirenzeException with its cause kept.
            throw new FirenzeException("Unable to run jelly script", e);
        }
        catch (IOException e)
        {
            throw new FirenzeException("File IO exception occurred while generating the report.", e);
        }
        catch (TransformerException e)
        {
            throw new FirenzeException("Transform Exception occurred.", e);
        }
    }


    /**
     * Sets up XSLT parameters for a transformer.
     */
    private void setupXsltParams(Transformer transformer)
            throws FirenzeException
    {
        // tell the transform we are generating screen content, not printer content
        transformer.setParameter(XSLT_PARAM_FOR_SCREEN, true);

        // pass in the copy of the css as a param to use inline
        transformer.setParameter(XSLT_PARAM_STYLESHEET, FirenzeFileIO.fileToString(new File(WebuiUtils.getUrl(XHTML_STYLESHEET).getFile())));

        // pass in the javascript as a param to use inline
        transformer.setParameter(XSLT_PARAM_JAVASCRIPT, FirenzeFileIO.fileToString(new File(WebuiUtils.getUrl(XHTML_JAVASCRIPT).getFile())));
    }

    /**
     * Sets up the XSLT parameters of the report header: name, description, time range, selections and run time.
     */
    private void setupHeaderParams(Transformer transformer, ReportTemplate template, ReportInstance instance, Date runtime,
                                   String computers)
    {
        // A null description becomes an empty string, and a null runtime becomes the current date,
        // so the stylesheet always gets these parameters. The date-range parameter is the only one
        // that may be left unset.
        transformer.setParameter(XSLT_PARAM_NAME, template.getName());
        transformer.setParameter(XSLT_PARAM_DESCRIPTION, template.getDescription() == null ? "" : template.getDescription());
        if (instance.getTimeCondition() != null)
            transformer.setParameter(XSLT_PARAM_DATERANGE, instance.getTimeCondition().getTimeRangeDescription());
        transformer.setParameter(XSLT_PARAM_COMPUTERS, computers);
        transformer.setParameter(XSLT_PARAM_TIME, DateTime.formatDate(runtime == null ? new Date() : runtime));
    }

    /**
     * Sets up XSLT parameters for a transformer producing print output.
     */
    private void setupPrintXsltParams(Transformer transformer) throws FirenzeException
    {
        // tell the transform we are generating printer content, not screen content
        transformer.setParameter(XSLT_PARAM_FOR_SCREEN, false);

        // pass in the copy of the css as a param to use inline
        transformer.setParameter(XSLT_PARAM_STYLESHEET, FirenzeFileIO.fileToString(new File(WebuiUtils.getUrl(XHTML_STYLESHEET).getFile())));

        // pass in the javascript as a param to use inline
        transformer.setParameter(XSLT_PARAM_JAVASCRIPT, FirenzeFileIO.fileToString(new File(WebuiUtils.getUrl(XHTML_JAVASCRIPT).getFile())));
    }

    /**
     * Re-transforms the <name>.xml left by generateReport, writes <name>.print.html next to it and
     * returns that file. Any exception, including a missing XML file, is wrapped in a
     * FirenzeException.
     */
    public File printOutput(File outputDir, ReportInstance instance, ReportTemplate template, Date runtime)
            throws FirenzeException
    {
        // For a template named "Sales" this gives Sales.print.html, and the input is Sales.xml.
        File outputFile = getOutputFile(outputDir, template, "print.html");
        File inputFile = getOutputFile(outputDir, template, "xml");

        try
        {
            Transformer transformer = tFactory.newTransformer(new StreamSource(WebuiUtils.getUrl("/styles/xhtmlReports.xsl").getFile()));

            setupPrintXsltParams(transformer);
            // The selection summary is passed as "", so print output shows no selections.
            setupHeaderParams(transformer, template, instance, runtime, "");
            // The output stream passed here is closed once the transform ends.
            OutputStream printOut = new FileOutputStream(outputFile);
            try
            {
                transformer.transform(new StreamSource(inputFile), new StreamResult(printOut));
            }
            finally
            {
                printOut.close();
            }

            return outputFile;
        }
        catch (Exception e)
        {
            throw new FirenzeException("Unable to generate print output for XML report.", e);
        }
    }

    /**
     * Collects image files and, when requested, zip files from the output directory, then builds
     * the print HTML. It emails either the PDF with any zips as attachments or the print HTML
     * inline with the images. Nothing is sent when toAddresses is empty.
     */
    public void deliverOutput(String fromAddress, String toAddresses[], String subject, String message, ReportInfo reportInfo, final ReportInstance instance, ReportTemplate template, Date runtime)
            throws FirenzeException
    {
        File[] images = null;
        try
        {
            // The filter accepts every image type, but zip types only when the instance has
            // attachZip set.
            images = reportInfo.getOutputDir().listFiles(new java.io.FileFilter()
            {
                public boolean accept(File f)
                {
                    // image files
                    for (int i = 0; i < ReportConstants.IMAGE_FILE_TYPES.length; i++)
                    {
                        if (f.getName().endsWith(ReportConstants.IMAGE_FILE_TYPES[i]))
                            return true;
                    }
                    // zip files only if needed.
                    if (instance.getAttachZip())
                    {
                        for (int i = 0; i < ReportConstants.ZIP_FILE_TYPES.length; i++)
                        {
                            if (f.getName().endsWith(ReportConstants.ZIP_FILE_TYPES[i]))
                                return true;
                        }
                    }

                    return false;
                }
            }
            );
        }
        catch (Exception e)
        {
        }

        // The print banner image is always added to the list, so it goes with the inline HTML.
        ArrayList imagesArr = new ArrayList(Arrays.asList(images));
        imagesArr.add(new File(WebuiUtils.getUrl("/layout-images/report-banner-print.gif").getFile()));
        images = (File[])imagesArr.toArray(new File[0]);

        try
        {
            // The print HTML is produced before the recipients are checked, so it is written even
            // when no mail is sent.
            File htmlFile = printOutput(reportInfo.getOutputDir(), instance, template, runtime);

            BufferedReader bfr = new BufferedReader(new FileReader(htmlFile));
            StringBuffer htmlbuf = new StringBuffer();
            String line;
            // readLine drops line endings, so the lines are joined with no newlines between them.
            while ((line = bfr.readLine()) != null)
            {
                htmlbuf.append(line);
            }

            bfr.close();

            if (toAddresses.length > 0)
            {
                logActivity.log("Sending report e-mail to... ");
                logActivity.log(StringUtils.join(toAddresses, " "));
                // A blank subject is built from the names and runtime, for example "Sales ( Weekly
                // ) - " followed by the formatted runtime.
                if (StringUtils.isWhiteSpace(subject))
                {
                    subject = template.getName() + " ( " + instance.getName() + " ) - " + DateTime.formatDate(runtime);
                }

                // attach the pdf (and any zip files) if a pdf was generated, otherwise send the html inline
                File pdfFile = new File(reportInfo.getOutputDir(), template.getName() + ".pdf");
                if (pdfFile.exists())
                {
                    ArrayList<File> attachments = new ArrayList<File>();
                    attachments.add(pdfFile);
                    // Only zip files from the collected list are attached with the PDF. Images and
                    // the banner are left out.
                    for (File file : images)
                    {
                        for (int i = 0; i < ZIP_FILE_TYPES.length; i++)
                        {
                            if (file.getName().endsWith(ZIP_FILE_TYPES[i]))
                            {
                                attachments.add(file);
                                break;
                            }
                        }
                    }
                    // A blank message is replaced by "Report attached".
                    EmailUtils.sendTextMail(toAddresses, fromAddress, subject, StringUtils.isWhiteSpace(message) ? "Report attached" : message, attachments.toArray(new File[attachments.size()]));
                }
                else
                {
                    // A non-blank message is HTML-escaped and wrapped in a paragraph in front of
                    // the report HTML. The collected images are passed along with it.
                    EmailUtils.sendHtmlMail(toAddresses, fromAddress, subject, (StringUtils.isWhiteSpace(message) ? "" : "<p>" + ParserUtils.escape(message) + "</p>") + htmlbuf.toString(), images);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Every failure is printed to standard error and rethrown wrapped, so nothing is
            // logged through the class loggers.
            throw new FirenzeException("JspGenerator.deliverOutput", ex);
        }
    }


    ///////////////////////////////////////////////////////////
    //
    // Chart methods
    //
    ///////////////////////////////////////////////////////////

    protected Map setupCharts(File outputDir, Charts charts, HashMap queryMap, HashMap reportParamsMap)
            throws FirenzeException
    {
        Double xAxisSize = new Double(0);
        Double yAxisSize = new Double(0);

        HashMap chartGeneratorMap = new HashMap();  //map for containing chart generators

        IChartGenerator generator;  //current generator

        // Re-keys the queries by name, because queryMap itself is keyed by Query objects.
        HashMap newQueryMap = new HashMap();
        for (Iterator i = queryMap.values().iterator(); i.hasNext();)
        {
            QueryConfig cfg = (QueryConfig)i.next();
            newQueryMap.put(cfg.getQuery().getName(), cfg);
        }

        //if charts exist
        if ((charts != null) && (charts.getChart() != null))
        {
            for (Iterator chartIterator = charts.getChart().iterator(); chartIterator.hasNext();)
            {
                Chart chart = (Chart)chartIterator.next();
                // Charts without chart data get no generator. A later chart with the same name
                // replaces an earlier one in the map.
                if (chart.getChartData() != null)
                {
                    String queryName = chart.getChartData().getSqlDataset().getQueryName();
                    // The map built so far is passed to the factory along with the name-keyed
                    // query map.
                    generator = ChartFactory.newGenerator(chart, outputDir, newQueryMap, reportParamsMap, chartGeneratorMap);
                    chartGeneratorMap.put(chart.getName(), generator);
                }
            }
        }

        // Returns an empty map when there are no charts. generateReport then stores it under
        // KEY_CHART_MAP.
        return chartGeneratorMap;
    }


    //////////////////////////////////////////////////////////
    //
    // Helpers
    //
    //////////////////////////////////////////////////////////

    protected File getOutputFile(File outputDir, ReportTemplate template, String extension)
    {
        // Gives outputDir/<template name>.<extension>, for example Sales.xml, Sales.html or
        // Sales.print.html.
        String outputFileName = template.getName() + "." + extension;
        return new File(outputDir, outputFileName);
    }

}
