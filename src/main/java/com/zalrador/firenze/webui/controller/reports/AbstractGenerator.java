/*
 * Runs a report from a template and an instance, then writes its output files. generate opens one
 * JDBC connection and fills each template query's $NAME$ placeholders from the instance
 * parameters. It runs each query through getResults and collects the result sets in a map of Query
 * to QueryConfig. That map then feeds, in a fixed order, top-N trimming, reflective result set
 * handlers, CSV export, the no-data check, the dashboard, charts and the subclass's
 * generateReport. Each consumer rewinds the scrollable result sets so the next one can read them
 * again. Queries named with a summary-table suffix take a two-step path: the StepI results become
 * a date condition that is substituted into the StepII SQL.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.reports.AbsoluteRange;
import com.zalrador.firenze.common.model.reports.Chart;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.ColumnSeries;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.QueryHandler;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportParameter;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.reports.charts.ChartGeneratorFactory;
import com.zalrador.firenze.webui.controller.reports.handler.ResultSetHandler;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.model.sla.ConditionOfService;
import com.zalrador.firenze.webui.model.sla.ManagedDeviceInstance;
import com.zalrador.firenze.webui.model.sla.MeasuredObject;
import com.zalrador.firenze.webui.model.sla.MeasuredObjectsList;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;
import com.zalrador.firenze.webui.utils.FileUtils;
import com.zalrador.firenze.webui.utils.TopNResultSet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public abstract class AbstractGenerator implements IReportGenerator, ReportConstants {
    /**
     * Shared by every generator instance; records timings, executed SQL and e-mail recipients.
     */
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    /**
     * Subclass hook, called by generate after charts are drawn and before
     * loadStandardReportParams, so standard keys such as START_TIME can overwrite what the
     * subclass puts into reportParamsMap.
     */
    public abstract void loadReportParams(ReportInstance instance, Map<Query, QueryConfig> queryMap, HashMap<String, Object> reportParamsMap);

    /**
     * Subclass hook that writes the report itself; called once all parameters are loaded and
     * before instance.xml is saved, while the result sets in queryMap are still open.
     */
    public abstract void generateReport(File reportDir, ReportTemplate template, HashMap<Query, QueryConfig> queryMap, HashMap<String, Object> reportParamsMap) throws FirenzeException;

    /**
     * Delivers only when the instance has delivery options. The subject is built as "<template> (
     * <instance> ) - <formatted runtime>". The sender comes from the MailFrom configuration
     * property, and the actual sending is left to the overload.
     */
    public void deliverOutput(ReportInfo reportInfo, ReportInstance instance, ReportTemplate template, Date runtime) throws FirenzeException {
        if (instance.getDeliveryOptions() != null) {
            String[] toAddresses = instance.getDeliveryOptions().getEmail().getValues().getValues();
            // Recipients are logged only when there is at least one, but the overload is called
            // either way.
            if (toAddresses.length > 0) {
                logActivity.log("Sending report e-mail to... ");
                logActivity.log(StringUtils.join(toAddresses, " "));
            }
            String fromAddress = FirenzeConfig.getStringPropNonNull("MailFrom", null);
            this.deliverOutput(fromAddress, toAddresses, template.getName() + " ( " + instance.getName() + " ) - " + DateTime.formatDate(runtime), null, reportInfo, instance, template, runtime);
        }
    }
    /**
     * Separator that splits one query's SQL into several statements run in sequence; runQuery
     * splits on the same literal pattern.
     */
    private static final String QUERY_DELIMETER = "\\$//\\$";
    /**
     * Name suffix that marks a query as taking part in the summary-table path; StepI and StepII
     * further qualify it.
     */
    private static final String UST_SUMMARY_TABLE_QUERY = "_UseSummaryTable";
    private static final String UST_STEP_ONE = "StepI";
    private static final String UST_STEP_TWO = "StepII";
    private static final String UST_HOUR_RANGE_BEGIN = "HOUR_RANGE_BEGIN";
    private static final String UST_HOUR_RANGE_END = "HOUR_RANGE_END";
    private static final String UST_DATE_RANGE_BEGIN = "DATE_RANGE_BEGIN";
    private static final String UST_DATE_RANGE_END = "DATE_RANGE_END";
    private static final String UST_SUMMARY_DATE_CONDITION = "SUMMARY_DATE_CONDITION";
    private static final String UST_DAY_RANGE = "DAY_RANGE";

    /**
     * Returns the report directory together with the dashboard annotations. Every QueryConfig in
     * the map and the connection are closed in the finally block, whether the run succeeds or
     * fails. SQL and date parse errors are wrapped in FirenzeException. Runtime exceptions print
     * the template XML and are rethrown unchanged.
     */
    public ReportInfo generate(File outputDirectory, ReportInstance instance, ReportTemplate template) throws FirenzeException {
        Connection connection=null;
        Date reportRunTime = new Date();
        if (outputDirectory == null) {
            throw new FirenzeException("No output directory set. Exiting report generation");
        }
        if (instance == null) {
            throw new FirenzeException("No instance set. Exiting report generation");
        }
        if (template == null) {
            throw new FirenzeException("No template set. Exiting report generation");
        }
        // Each template and instance pair gets its own subdirectory under outputDirectory; mkdirs
        // creates missing parents.
        String repdirStr = ReportUtils.makeReportDirName(template, instance);
        File reportDir = new File(outputDirectory, repdirStr);
        if (!reportDir.exists()) {
            reportDir.mkdirs();
        }
        HashMap<Query,QueryConfig> queryMap = new HashMap<Query,QueryConfig>();
        try {
            connection = RdbControl.getConnection();
            // 1 is JDBC's TRANSACTION_READ_UNCOMMITTED, so the report reads without waiting on
            // concurrent writers.
            connection.setTransactionIsolation(1);
            Properties ustProps = null;
            // Summary properties are built only when the first query in the template carries the
            // summary-table suffix, so any later summary-table query depends on that first query
            // being present.
            Iterator<Query> iter = template.getQueries().getQuery().iterator();
            if (iter.hasNext()) {
                Query ustQuery = iter.next();
                if (ustQuery.getName().endsWith("_UseSummaryTable")) {
                    ustProps = this.createSummaryParams(instance.getTimeCondition());
                }
            }
            iter = template.getQueries().getQuery().iterator();
            // Queries run in template order. A StepI query must come before its StepII query,
            // because StepII reads the SUMMARY_DATE_CONDITION that StepI produces.
            while (iter.hasNext()) {
                Query query = iter.next();
                QueryConfig config = this.runQuery(connection, query, instance.getQueryParameters(), ustProps, template.getApplication());
                config.setName(query.getName());
                // StepI output is used only to build the date condition and StepII output is
                // dropped, so neither step appears in queryMap or reaches charts, CSV or the
                // report.
                if (query.getName().endsWith("StepI_UseSummaryTable")) {
                    this.createSummaryDateCondition(ustProps, config);
                    continue;
                }
                if (query.getName().endsWith("StepII_UseSummaryTable")) continue;
                queryMap.put(query, config);
            }
            // Top-N trimming runs before the handlers, so result sets that handlers add later are
            // not trimmed.
            this.handleTopNRows(instance, queryMap);
            this.processQueryHandlers(template, queryMap);
            this.saveQueryData(reportDir, queryMap, template.getName());
            HashMap<String,Object> reportParamsMap = new HashMap<String,Object>();
            ParameterValueConfig config = new ParameterValueConfig();
            config.application = template.getApplication();
            // After all queries have run, each parameter's stored values are replaced with what
            // ParameterManager.getValues returns; the SQL already used getQueryValue.
            // TIME_CONDITION and SORT_COLUMN are left as they are. The instance saved at the end
            // carries the replaced values.
            Iterator<QueryParameter> iterQp = instance.getQueryParameters().getQueryParameter().iterator();
            while (iterQp.hasNext()) {
                QueryParameter qp = iterQp.next();
                if (StringUtils.equalsNullSafe(qp.getName(), "TIME_CONDITION") || StringUtils.equalsNullSafe(qp.getName(), "SORT_COLUMN")) continue;
                String[] values = ParameterManager.getValues(qp, config, qp.getComponent());
                qp.getValues().clearValues();
                qp.getValues().setValues(values);
            }
            // These four keys let the dashboard helper, the charts and the subclass reach the run
            // context through the single parameter map.
            reportParamsMap.put("REPORT_DIRECTORY", reportDir);
            reportParamsMap.put("REPORT_TEMPLATE", template);
            reportParamsMap.put("REPORT_INSTANCE", instance);
            reportParamsMap.put("REPORT_RUNTIME", reportRunTime);
            this.checkForData(queryMap, reportParamsMap);
            long start = System.currentTimeMillis();
            IReportHelper rHelper = new SlaReportHelper();
            // The dashboard is generated before the charts because service-condition charts read
            // "slaStatusDashboardMap", "ScName" and "ScLongName" from reportParamsMap.
            AnnotationsInfo annotationsInfo = rHelper.generateDashboard(outputDirectory, instance, template, reportParamsMap, repdirStr, queryMap);
            reportParamsMap.put("annotationsInfo", annotationsInfo);
            long duration = System.currentTimeMillis() - start;
            logActivity.log("Run generateDashboard: " + duration + "ms");
            this.generateCharts(reportDir, template.getCharts(), queryMap, reportParamsMap);
            this.loadReportParams(instance, queryMap, reportParamsMap);
            this.loadStandardReportParams(instance, reportParamsMap);
            this.generateReport(reportDir, template, queryMap, reportParamsMap);
            this.saveReportInstance(reportDir, instance);
            return new ReportInfo(reportDir, annotationsInfo);
        }
        catch (SQLException e) {
            throw new FirenzeException("Error running report: " + template.getApplication() + " " + template.getName(), e);
        }
        catch (ParseException e) {
            throw new FirenzeException("Error running report: " + template.getApplication() + " " + template.getName(), e);
        }
        catch (RuntimeException e) {
            System.out.println("Error running template " + template.toXml());
            throw e;
        }
        finally {
            // queryMap is assigned before the try, so this always closes whatever queries were
            // collected before a failure.
            if (queryMap != null) {
                this.closeAllConnections(queryMap);
            }
            RdbUtils.cleanUpJdbc(connection);
        }
    }

    /**
     * Builds an SQL condition covering the days in the instance date range that do not appear in
     * the StepI result, and stores it as SUMMARY_DATE_CONDITION. Dates are compared as yyyy-MM-dd
     * strings, which sort in date order. Each gap is computed assuming the rows arrive in
     * ascending order. Example: begin day 1, end day 10 (exclusive bound day 11), rows for day 4
     * and day 5. This gives [day 1, day 4), skips day 5, then leaves [day 6, day 11). Both ranges
     * are joined with "or". When no gap remains, the condition is "(false)".
     */
    private void createSummaryDateCondition(Properties ustProps, QueryConfig config) throws SQLException, ParseException {
        String sSql = "";
        // The previous condition is removed first, so each StepI query replaces it rather than
        // adding to it.
        ustProps.remove("SUMMARY_DATE_CONDITION");
        String sDateRangeBegin = ustProps.getProperty(UST_DATE_RANGE_BEGIN);
        // One day is added so the last day of the range is included under the "<" comparison.
        String sDateRangeEnd = this.incrementDateString(ustProps.getProperty(UST_DATE_RANGE_END), 1);
        ResultSet oRS = config.getResultSet();
        if (oRS != null) {
            while (oRS.next()) {
                String sCol = oRS.getString(1);
                if (sDateRangeBegin.compareTo(sCol) < 0) {
                    if (sSql.length() > 0) {
                        sSql = sSql + " or ";
                    }
                    sSql = sSql + "(sampletime >= '" + sDateRangeBegin + " 00:00:00' and sampletime < '" + sCol + " 00:00:00')";
                }
                // The next gap starts the day after the current row, so the row's own day is
                // always excluded.
                sDateRangeBegin = this.incrementDateString(sCol, 1);
            }
        }
        if (sDateRangeBegin.compareTo(sDateRangeEnd) < 0) {
            if (sSql.length() > 0) {
                sSql = sSql + " or ";
            }
            sSql = sSql + "(sampletime >= '" + sDateRangeBegin + " 00:00:00' and sampletime < '" + sDateRangeEnd + " 00:00:00')";
        }
        if (sSql.length() <= 0) {
            sSql = "false";
        }
        ustProps.setProperty("SUMMARY_DATE_CONDITION", "(" + sSql + ")");
    }

    /**
     * Parses a yyyy-MM-dd string and moves it by whole 24-hour steps of 86,400,000 ms. For
     * example, +1 turns the 31st of a month into the 1st of the next.
     */
    private String incrementDateString(String inputDate, int increment) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date oDate = dateFormat.parse(inputDate);
        return dateFormat.format(new Date(oDate.getTime() + (long)increment * 86400000L));
    }

    /**
     * Copies the instance time condition's hour, date and day ranges into properties keyed by the
     * placeholder names that runQuery substitutes. With no time condition the properties are
     * empty.
     */
    private Properties createSummaryParams(TimeCondition timeCondition) {
        Properties ustProperties = new Properties();
        if (timeCondition != null) {
            String sHourRangeBegin = timeCondition.getHourRangeBegin();
            ustProperties.setProperty("HOUR_RANGE_BEGIN", sHourRangeBegin);
            String sHourRangeEnd = timeCondition.getHourRangeEnd();
            ustProperties.setProperty("HOUR_RANGE_END", sHourRangeEnd);
            String sDateRangeBegin = timeCondition.getDateRangeBegin();
            ustProperties.setProperty("DATE_RANGE_BEGIN", sDateRangeBegin);
            String sDateRangeEnd = timeCondition.getDateRangeEnd();
            ustProperties.setProperty("DATE_RANGE_END", sDateRangeEnd);
            String sDayRange = timeCondition.getDayRange();
            ustProperties.setProperty("DAY_RANGE", sDayRange);
        }
        return ustProperties;
    }

    /**
     * Writes a copy of the instance as instance.xml in the report directory. A relative time range
     * is converted to an absolute one holding the same start, end, time filter and day filter, so
     * the saved file records the range the report actually covered. When cloning fails, nothing is
     * written. The method is synchronized, so concurrent runs serialize their marshalling.
     */
    private synchronized void saveReportInstance(File reportDir, ReportInstance instance) throws FirenzeException {
        ReportInstance newIns = null;
        try {
            newIns = (ReportInstance)instance.clone();
        }
        catch (CloneNotSupportedException e1) {
        }
        if (newIns == null) {
            return;
        }
        TimeCondition tc = newIns.getTimeCondition();
        if (tc != null && tc.getAbsoluteRange() == null && tc.getRelativeRange() != null) {
            AbsoluteRange range = new AbsoluteRange();
            range.setStartDate(tc.getRelativeRange().getStartDate());
            range.setEndDate(tc.getRelativeRange().getEndDate());
            range.setTimeFilter(tc.getRelativeRange().getTimeFilter());
            range.setDayFilter(tc.getRelativeRange().getDayFilter());
            tc.setAbsoluteRange(range);
            tc.setRelativeRange(null);
        }
        File insFile = new File(reportDir, "instance.xml");
        try {
            XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/webui/Reports.dtd"));
            xutil.getCommon().addDefaultPackage("com.zalrador.firenze.common.model.reports");
            // Marshalling problems become exceptions here, not silent output, and are wrapped as
            // FirenzeException below.
            xutil.getCommon().setThrowExceptionOnError(true);
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(insFile));
            xutil.marshal(writer, newIns);
            writer.close();
        }
        catch (XmlUtilException e) {
            throw new FirenzeException("AbstractGenerator.saveReportInstance", e);
        }
        catch (IOException e) {
            throw new FirenzeException("AbstractGenerator.saveReportInstance", e);
        }
    }

    /**
     * Writes each query's result set to "<queryName>_data.csv": a header row of column names, then
     * one line per row. Commas inside string values become semicolons so the column count stays
     * fixed, and other values are written through string concatenation, so SQL nulls appear as
     * "null". Failures on one file are caught and the loop moves to the next query. All .csv files
     * are then zipped as "<reportName>_queryData.zip".
     */
    private void saveQueryData(File reportDir, HashMap queryMap, String reportName) {
        long start = System.currentTimeMillis();
        Iterator iter = queryMap.values().iterator();
        while (iter.hasNext()) {
            QueryConfig qc = (QueryConfig)iter.next();
            String queryName = qc.getName();
            File dataFile = new File(reportDir, queryName + "_data.csv");
            ResultSet rs = qc.getResultSet();
            try {
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(dataFile));
                BufferedWriter bw = new BufferedWriter(osw);
                PrintWriter pw = new PrintWriter(bw, true);
                ResultSetMetaData rsmd = rs.getMetaData();
                if (rsmd == null) return;
                int columnNumber = rsmd.getColumnCount();
                for (int idx = 1; idx <= columnNumber; ++idx) {
                    pw.print(rs.getMetaData().getColumnName(idx) + (idx < columnNumber ? "," : ""));
                }
                pw.println();
                while (rs.next()) {
                    for (int idx = 1; idx <= columnNumber; ++idx) {
                        if (rs.getObject(idx) instanceof String) {
                            String str = (String)rs.getObject(idx);
                            str = str.replaceAll(",", ";");
                            pw.print(str + (idx < columnNumber ? "," : ""));
                            continue;
                        }
                        pw.print("" + rs.getObject(idx) + (idx < columnNumber ? "," : ""));
                    }
                    pw.println();
                }
                pw.close();
                // The result set is rewound so charts, the dashboard and the report can read it
                // again from the start.
                rs.beforeFirst();
            }
            catch (SQLException sqlEx) {
            }
            catch (FileNotFoundException fileEx) {
            }
            catch (IOException ioEx) {
            }
        }
        FileUtils.createZipFile(reportDir, ".csv", reportName + "_" + "queryData.zip", true);
        long duration = System.currentTimeMillis() - start;
        logActivity.log("Save query data: " + duration + "ms");
    }

    /**
     * Each handler in the template is instantiated by class name through its no-argument
     * constructor. A handler name holding one entry adds one result set under that name. A comma
     * list such as "a,b" asks the same handler instance once per name and adds one result set for
     * each. configs is a fresh snapshot per handler, so a handler sees query results and the
     * output of earlier handlers. A failing handler is logged and the rest still run.
     */
    private void processQueryHandlers(ReportTemplate template, HashMap queryMap) {
        Iterator handlers = template.getQueries().getQueryHandler().iterator();
        while (handlers.hasNext()) {
            QueryHandler handler = (QueryHandler)handlers.next();
            ResultSetHandler rsHandler = null;
            QueryConfig[] configs = (QueryConfig[])queryMap.values().toArray(new QueryConfig[0]);
            try {
                Class rsHandlerClass = Class.forName(handler.getJavaClass());
                rsHandler = (ResultSetHandler)rsHandlerClass.newInstance();
                String[] rsNames = handler.getName().split(",");
                if (rsNames.length == 1) {
                    this.processQueryHandler(queryMap, handler, configs, rsHandler, null);
                    continue;
                }
                if (rsNames.length <= 1) continue;
                for (int idx = 0; idx < rsNames.length; ++idx) {
                    this.processQueryHandler(queryMap, handler, configs, rsHandler, rsNames[idx]);
                }
            }
            catch (Exception e) {
                StaticLogger.logError("Error processing handler " + handler.getName() + " for template " + template.getName(), e);
            }
        }
    }

    /**
     * A handler result is registered under a synthetic Query whose SQL field holds the handler
     * class name. Its QueryConfig has no statement and no parameters, which is why checkForData
     * skips it. A null result or an exception from the handler adds nothing.
     */
    private void processQueryHandler(HashMap queryMap, QueryHandler handler, QueryConfig[] configs, ResultSetHandler rsHandler, String rsName) {
        ResultSet rs = null;
        String queryName = handler.getName();
        try {
            if (rsName == null) {
                rs = rsHandler.getResultSet(configs, handler);
            } else {
                rs = rsHandler.getResultSet(configs, handler, rsName);
                queryName = rsName;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        if (rs != null) {
            Query query = new Query();
            query.setName(queryName);
            query.setSql(handler.getJavaClass());
            QueryConfig config = new QueryConfig(query, null, rs, null);
            config.setName(query.getName());
            queryMap.put(query, config);
        }
    }

    /**
     * Publishes START_TIME and END_TIME from the absolute range, or from the relative range when
     * there is no absolute one, together with TIME_RANGE_DESCRIPTION. It also publishes the raw
     * MANAGED_DEVICES value array. Parameters with other names are ignored.
     */
    private void loadStandardReportParams(ReportInstance instance, HashMap reportParamsMap) {
        Iterator iter = instance.getQueryParameters().getQueryParameter().iterator();
        while (iter.hasNext()) {
            TimeCondition tc;
            String timeRangeDescription;
            QueryParameter qp = (QueryParameter)iter.next();
            if ("TIME_CONDITION".equals(qp.getName())) {
                tc = qp.getTimeCondition();
                if (tc != null) {
                    if (tc.getAbsoluteRange() != null) {
                        reportParamsMap.put("START_TIME", tc.getAbsoluteRange().getStartDate());
                        reportParamsMap.put("END_TIME", tc.getAbsoluteRange().getEndDate());
                    } else if (tc.getRelativeRange() != null) {
                        reportParamsMap.put("START_TIME", tc.getRelativeRange().getStartDate());
                        reportParamsMap.put("END_TIME", tc.getRelativeRange().getEndDate());
                    }
                    timeRangeDescription = tc.getTimeRangeDescription();
                    reportParamsMap.put("TIME_RANGE_DESCRIPTION", timeRangeDescription);
                }
            }
            if (!"MANAGED_DEVICES".equals(qp.getName())) continue;
            reportParamsMap.put("MANAGED_DEVICES", qp.getValues().getValues());
        }
    }

    /**
     * Each $NAME$ placeholder is replaced by the parameter's query value. Backslashes in the value
     * are swapped for a marker before replaceAll, because a backslash in a replacement string
     * escapes the next character, and are restored afterwards as single backslashes. Summary-table
     * queries then get the hour, date and day range placeholders. Only the StepII query gets the
     * date condition that StepI produced.
     */
    private QueryConfig runQuery(Connection conn, Query query, QueryParameters params, Properties ustProps, String app) throws FirenzeException {
        String sqlQuery = query.getSql();
        ParameterValueConfig config = new ParameterValueConfig();
        config.application = app;
        config.timeColumn = query.getTimeColumn();
        Iterator iter = params.getQueryParameter().iterator();
        while (iter.hasNext()) {
            QueryParameter param = (QueryParameter)iter.next();
            String paramValue = ParserUtils.replaceDollarSign(ParameterManager.getQueryValue(param, config, param.getComponent()));
            paramValue = paramValue.replaceAll("\\\\", "backslashhsalskcab");
            sqlQuery = sqlQuery.replaceAll("\\$" + param.getName() + "\\$", paramValue);
            sqlQuery = sqlQuery.replaceAll("backslashhsalskcab", "\\\\");
        }
        if (query.getName().endsWith("_UseSummaryTable")) {
            sqlQuery = sqlQuery.replaceAll("\\$" + UST_HOUR_RANGE_BEGIN + "\\$", ustProps.getProperty(UST_HOUR_RANGE_BEGIN));
            sqlQuery = sqlQuery.replaceAll("\\$" + UST_HOUR_RANGE_END + "\\$", ustProps.getProperty(UST_HOUR_RANGE_END));
            sqlQuery = sqlQuery.replaceAll("\\$" + UST_DATE_RANGE_BEGIN + "\\$", ustProps.getProperty(UST_DATE_RANGE_BEGIN));
            sqlQuery = sqlQuery.replaceAll("\\$" + UST_DATE_RANGE_END + "\\$", ustProps.getProperty(UST_DATE_RANGE_END));
            sqlQuery = sqlQuery.replaceAll("\\$" + UST_DAY_RANGE + "\\$", ustProps.getProperty(UST_DAY_RANGE));
            if (query.getName().indexOf(UST_STEP_TWO) != -1) {
                sqlQuery = sqlQuery.replaceAll("\\$" + UST_SUMMARY_DATE_CONDITION + "\\$", ustProps.getProperty(UST_SUMMARY_DATE_CONDITION));
            }
        }
        // $CURSOR$ becomes "id" plus the current milliseconds, giving each query a distinct cursor
        // name across runs.
        String cursorName = "id" + String.valueOf(new Date().getTime());
        sqlQuery = sqlQuery.replaceAll("\\$CURSOR\\$", cursorName);
        String[] sqls = sqlQuery.split("\\$//\\$");
        return this.getResults(query, conn, sqls, params);
    }

    /**
     * Only the ServiceConditionGraph templates (case-insensitive) have their chart titles and
     * labels rewritten from the service condition.
     */
    protected void generateCharts(File outputDir, Charts charts, HashMap queryMap, HashMap reportParamsMap) throws FirenzeException {
        ReportTemplate template = (ReportTemplate)reportParamsMap.get("REPORT_TEMPLATE");
        if (template.getName().equalsIgnoreCase("ServiceConditionGraph") || template.getName().equalsIgnoreCase("ServiceConditionGraph_Transaction")) {
            this.generateCharts(outputDir, charts, queryMap, reportParamsMap, true);
        } else {
            this.generateCharts(outputDir, charts, queryMap, reportParamsMap, false);
        }
    }

    /**
     * Charts are drawn in template order. axisMin and axisMax carry the range scale of the last
     * chart that set one, and a chart whose axis style has scaleChild copies that scale when the
     * max is above 0. A chart therefore shares its scale with a chart listed before it. Charts
     * with no chart data, no query name or no matching result set are skipped.
     */
    protected void generateCharts(File outputDir, Charts charts, HashMap queryMap, HashMap reportParamsMap, boolean changeStyle) throws FirenzeException {
        Double axisMin = new Double(0.0);
        Double axisMax = new Double(0.0);
        if (charts == null) return;
        if (charts.getChart() == null) return;
        Iterator iter = charts.getChart().iterator();
        while (iter.hasNext()) {
            Chart chart = (Chart)iter.next();
            if (chart.getChartData() == null) continue;
            if (axisMax > 0.0 && chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleChild()) {
                chart.getChartStyle().getRangeAxis().getAxisStyle().setScaleMax(axisMax);
                chart.getChartStyle().getRangeAxis().getAxisStyle().setScaleMin(axisMin);
            }
            if (changeStyle) {
                String scName = (String)reportParamsMap.get("ScName");
                String title = scName;
                String scLongName = (String)reportParamsMap.get("ScLongName");
                // ScLongName is cut between the first "/" and the last "%" and split on commas.
                // Example: "x/a,2,5,7%" gives [a,2,5,7]. Index 1 is the managed device number,
                // index 2 the condition-of-service number and index 3, when present, the measured
                // object number.
                String[] splitedNum = scLongName.substring(scLongName.indexOf("/") + 1, scLongName.lastIndexOf("%")).split(",");
                Map slaStatusMap = (Map)reportParamsMap.get("slaStatusDashboardMap");
                // A null anywhere along this lookup ends it at once; the title and any parameters
                // already stored are kept.
                try {
                    Iterator iterSla = slaStatusMap.values().iterator();
                    while (iterSla.hasNext()) {
                        SlaStatusDashboard slaStatus = (SlaStatusDashboard)iterSla.next();
                        for (UserServiceCondition sc : slaStatus.getUserSla().getUserServiceCondition()) {
                            if (!sc.getName().equalsIgnoreCase(scName)) continue;
                            reportParamsMap.put("scApplication", sc.getApplication());
                            for (ConditionOfService cos : sc.getConditionOfService()) {
                                if (!cos.getCosNumber().toString().equalsIgnoreCase(splitedNum[2])) continue;
                                title = cos.getStat().getDisplayName();
                                reportParamsMap.put("cosComponent", cos.getComponent());
                                reportParamsMap.put("cosStatName", cos.getStat().getDisplayName());
                                reportParamsMap.put("cosDescription", cos.getStat().getDescription());
                                // Transaction conditions use the response-time thresholds and the
                                // fixed title "Response Time"; all others use the first degraded
                                // and unacceptable values.
                                if (sc.getApplication().equalsIgnoreCase("Transaction")) {
                                    title = "Response Time";
                                    reportParamsMap.put("CosDegradedValue", cos.getDegradedResponseTime());
                                    reportParamsMap.put("CosUnacceptableValue", cos.getUnacceptableResponseTime());
                                    continue;
                                }
                                reportParamsMap.put("CosDegradedValue", cos.getDegradedValue1());
                                reportParamsMap.put("CosUnacceptableValue", cos.getUnacceptableValue1());
                            }
                            for (ManagedDeviceInstance mdInst : sc.getManagedDeviceInstance()) {
                                if (!mdInst.getMdNumber().toString().equalsIgnoreCase(splitedNum[1])) continue;
                                reportParamsMap.put("cosMd", mdInst.getManagedDeviceDns());
                                reportParamsMap.put("cosInstance", mdInst.getInstance());
                                if (splitedNum.length <= 3) continue;
                                for (Object obj : mdInst.getMeasuredObjectsList()) {
                                    for (Object moObj : ((MeasuredObjectsList)obj).getMeasuredObjects()) {
                                        if (!((MeasuredObject)moObj).getMoNumber().toString().equalsIgnoreCase(splitedNum[3])) continue;
                                        reportParamsMap.put("cosMo", ((MeasuredObject)moObj).getPrimaryKeyArr()[0]);
                                    }
                                }
                            }
                        }
                    }
                }
                catch (NullPointerException ex) {
                }
                // title starts as ScName, so it is replaced only when a matching condition of
                // service was found. It labels the chart title (with " Over Time" appended), the
                // range axis and every column series.
                if (title != null) {
                    chart.getChartStyle().setTitle(title + " Over Time");
                    chart.getChartStyle().getRangeAxis().getAxisStyle().setLabel(title);
                    Iterator iterS = chart.getChartData().getSqlDataset().getSeries().getColumnSeriesSet().getColumnSeries().iterator();
                    while (iterS.hasNext()) {
                        ColumnSeries cs = (ColumnSeries)iterS.next();
                        cs.setLabel(title);
                    }
                }
            }
            String queryName = chart.getChartData().getSqlDataset().getQueryName();
            if (queryName == null) continue;
            ResultSet rs = null;
            Iterator queryIter = queryMap.keySet().iterator();
            while (queryIter.hasNext()) {
                Query query = (Query)queryIter.next();
                QueryConfig config = (QueryConfig)queryMap.get(query);
                if (!query.getName().equals(queryName)) continue;
                // A dataset row count wraps the shared result set in a TopNResultSet for this
                // chart only, on top of any TOP_N_ROWS trimming.
                if (chart.getChartData().getSqlDataset().getRowCount() != null) {
                    rs = new TopNResultSet(config.getResultSet(), chart.getChartData().getSqlDataset().getRowCount());
                    break;
                }
                rs = config.getResultSet();
                break;
            }
            try {
                if (rs == null) continue;
                ChartGeneratorFactory.generateSqlDataChart(outputDir, chart, rs, reportParamsMap);
                // The scale is remembered only when the generated chart has a max set, and it
                // feeds later charts flagged with scaleChild.
                if (chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMax() != null) {
                    axisMax = chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMax();
                    axisMin = chart.getChartStyle().getRangeAxis().getAxisStyle().getScaleMin();
                }
                // Rewound so other charts or the report can reuse the same result set.
                rs.beforeFirst();
            }
            catch (SQLException sqex) {
                ErrorLogger.logError(sqex);
            }
            catch (FirenzeException ex) {
                ErrorLogger.logError(ex);
            }
        }
    }

    /**
     * The statements are prepared with 1004 and 1007, JDBC's TYPE_SCROLL_INSENSITIVE and
     * CONCUR_READ_ONLY, which is what lets beforeFirst rewind them later. With a single statement,
     * its result set is kept only when execute reports one. With several, they run in order and
     * only the last one's result set is kept. stmt is reassigned each time, so the QueryConfig
     * holds the last statement. A failure names the 1-based statement number.
     */
    private QueryConfig getResults(Query query, Connection conn, String[] sqls, QueryParameters qParams) throws FirenzeException {
        try {
            logActivity.log("Sqls: " + StringUtils.join(sqls, "\n"));
            long start = System.currentTimeMillis();
            ResultSet rs = null;
            PreparedStatement stmt = conn.prepareStatement(sqls[0], 1004, 1007);
            if (sqls.length == 1) {
                if (stmt.execute()) {
                    rs = stmt.getResultSet();
                }
            } else {
                for (int i = 0; i < sqls.length; ++i) {
                    try {
                        if (i == 0) {
                            stmt.execute();
                            continue;
                        }
                        stmt = conn.prepareStatement(sqls[i], 1004, 1007);
                        if (i == sqls.length - 1) {
                            if (stmt.execute()) {
                                rs = stmt.getResultSet();
                            }
                        } else {
                            stmt.execute();
                        }
                    }
                    catch (SQLException sqlEx) {
                        throw new FirenzeException("AbstractGenerator.getResults: Error when executing query #" + (i + 1) + " from " + StringUtils.join(sqls, "\n"), sqlEx);
                    }
                }
            }
            long t = System.currentTimeMillis() - start;
            logActivity.log("Time to execute query: " + t);
            return new QueryConfig(query, stmt, rs, qParams);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new FirenzeException("AbstractGenerator.getResults: Error when executing " + StringUtils.join(sqls, "\n"), ex);
        }
    }

    /**
     * Called from generate's finally block; closes each QueryConfig in the map.
     */
    private void closeAllConnections(Map queryMap) {
        Iterator iter = queryMap.values().iterator();
        while (iter.hasNext()) {
            QueryConfig qc = (QueryConfig)iter.next();
            qc.close();
        }
    }

    /**
     * Reads TOP_N_ROWS from the instance's report parameters. When it appears more than once, the
     * last value that parses as an integer wins, and unparsable values are ignored. Without a
     * valid value nothing changes. Otherwise every result set then in the map is wrapped to that
     * row count.
     */
    private void handleTopNRows(ReportInstance instance, Map queryMap) {
        if (instance.getReportParameters() == null) {
            return;
        }
        int nRows = -1;
        Iterator iter = instance.getReportParameters().getReportParameter().iterator();
        while (iter.hasNext()) {
            ReportParameter rparam = (ReportParameter)iter.next();
            try {
                if ("TOP_N_ROWS".equals(rparam.getName())) {
                    nRows = Integer.parseInt(rparam.getValue());
                }
            }
            catch (NumberFormatException ex) {
            }
        }
        if (nRows == -1) {
            return;
        }
        Iterator configIter = queryMap.values().iterator();
        while (configIter.hasNext()) {
            QueryConfig qc = (QueryConfig)configIter.next();
            qc.setResultSet(new TopNResultSet(qc.getResultSet(), nRows));
        }
    }

    /**
     * Looks at database-backed results only, since handler results have no statement. Each is
     * probed with next and then rewound. The first empty one sets REPORT_NO_DATA to the notice
     * text and stops. An SQL error on a probe is ignored and the check goes on to the next query.
     */
    private void checkForData(Map<Query, QueryConfig> queryMap, HashMap<String,Object> reportParamsMap) {
        boolean dataF = true;
        String noData = "There is no data currently available for some of your charts or tables.";
        Iterator<QueryConfig> iterator = queryMap.values().iterator();
        while (iterator.hasNext()) {
            QueryConfig qc = iterator.next();
            ResultSet rs = qc.getResultSet();
            try {
                if (qc.getStatement() == null) continue;
                dataF = rs.next();
                rs.beforeFirst();
                if (dataF) continue;
                reportParamsMap.put("REPORT_NO_DATA", noData);
                return;
            }
            catch (SQLException ex) {}
        }
    }
}
