/*
 * Gathers the data and charts for an SLA report and publishes them through the caller's
 * reportParamsMap. The template's SLA level and name pick a depth, and the instance's query
 * parameters and time condition are read. SlaManagerForReports then builds a map of
 * SlaStatusDashboard objects keyed by SLA name. Except at depth 5, the charts are rendered into a
 * per-report directory, and after a configurable pause the files found there are attached to the
 * dashboards by name. Above level 100 the measured-object counts are also collected. The return
 * value is annotation placement data for the first timeline chart, or null.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardManagerForReports;
import com.zalrador.firenze.webui.controller.consolidator.SlaDashboardRunnerForReports;
import com.zalrador.firenze.webui.controller.consolidator.SlaHolidaysManager;
import com.zalrador.firenze.webui.controller.consolidator.SlaManagerForReports;
import com.zalrador.firenze.webui.model.ParameterValueConfig;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceInfo;
import com.zalrador.firenze.webui.model.sla.ConditionOfServiceStatus;
import com.zalrador.firenze.webui.model.sla.ServiceConditionStatus;
import com.zalrador.firenze.webui.model.sla.SlaStatusDashboard;
import com.zalrador.firenze.webui.model.sla.UserServiceCondition;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * helper logics for creating SLA reports
 *
 *
 */
public class SlaReportHelper implements IReportHelper {

    /**
     * constants
     */
    public static final String PROP_SLA_REPORT_SLEEP = "SlaReportSleepMilliseconds";

    protected static final Hashtable slaColorHash = new Hashtable();

    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();


    //**************************************************************************************
    @Override
    public AnnotationsInfo generateDashboard(File outputDirectory, ReportInstance instance, ReportTemplate template, HashMap reportParamsMap, String repdirStr, HashMap queryMap) throws FirenzeException {

        // Both are overwritten below; a level of zero or less returns null before anything is
        // written to reportParamsMap.
        int depth = 0;
        int slaLevel = 0;

        slaLevel = new Integer(template.getSlaLevel()).intValue();

        if (slaLevel <= 0)
            return null;

        String templateName = template.getName();

        // Template names are compared ignoring case: SlaSummary gives 1, SlaDetail gives 2, the
        // two ServiceConditionGraph variants give 5, and any other name gives 4.
        if ("SlaSummary".equalsIgnoreCase(templateName))
            depth = 1;
        else if ("SlaDetail".equalsIgnoreCase(templateName))
            depth = 2;
        else if ("ServiceConditionGraph".equalsIgnoreCase(templateName) ||
                "ServiceConditionGraph_Transaction".equalsIgnoreCase(templateName))
            depth = 5;
        else
            depth = 4;


        AnnotationsInfo annotationInfo = null;

        QueryParameters qps = instance.getQueryParameters();
        QueryParameter qp;

        // The values here are SLA names. Depth 1 passes the whole array on, while the other depths
        // use only the first name.
        qp = qps.getQueryParameter("MANAGED_DEVICES");// nested sla name here
        String[] slas = qp.getValues().getValues();

        ParameterValueConfig cfg = new ParameterValueConfig();
        cfg.application = "Sla";
        // queryMds is the query-ready form of the same parameter, and it is used only to resolve
        // the FIRST_SLA case further down.
        String queryMds = ParameterManager.getQueryValue(qp, cfg,qp.getComponent());
        //------------------------
        String scName = null;
        String scLongName = null;
        Boolean excludeHolidays = null;
        Boolean showHealthyComputers = null;
        String[] scs = null;

        // The service condition names are read only from level 400 up, and only the first value of
        // each parameter is kept.
        if (slaLevel >= 400) {
            qp = qps.getQueryParameter("SERVICE_CONDITION");
            if (qp != null) {
                scs = qp.getValues().getValues();
                if (scs != null && scs.length > 0) {
                    scName = scs[0];
                    reportParamsMap.put("ScName", scName);
                }
            }

            qp = qps.getQueryParameter("SC_LONG_FORM");
            if (qp != null) {
                String[] vals = qp.getValues().getValues();
                if (vals != null && vals.length > 0) {
                    scLongName = vals[0];
                    reportParamsMap.put("ScLongName", scLongName);
                }
            }
        }
        qp = qps.getQueryParameter("EXCLUDE_HOLIDAYS");
        if (qp != null) {
            String[] vals = qp.getValues().getValues();
            if (vals != null && vals.length > 0) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text
                // yields false.
                excludeHolidays = Boolean.valueOf(vals[0]);
                reportParamsMap.put("ExcludeHolidays", excludeHolidays);
            }
        }
        // This value only reaches the report parameters, because the dashboard calls below take
        // the flag from the instance instead.
        qp = qps.getQueryParameter("SHOW_HEALTHY"); // use this to not display rps that are always "good"
        if (qp != null) {
            String[] vals = qp.getValues().getValues();
            if (vals != null && vals.length > 0) {
                showHealthyComputers = Boolean.valueOf(vals[0]);
                reportParamsMap.put("ShowHealthyComputers", showHealthyComputers);
            }
        }

        TimeCondition tc = instance.getTimeCondition();

        // Holidays are applied when either the instance flag or the parameter asks for it;
        // otherwise they are set to an empty string. The same TimeCondition object is later handed
        // to the manager and to the chart runner, so this change reaches both.
        if (instance.getExcludeHolidays() || (excludeHolidays != null && excludeHolidays.booleanValue())) {
            tc.setHolidays(SlaHolidaysManager.getHolidays());
        } else {
            tc.setHolidays("");
        }
        reportParamsMap.put("timeCondition",tc.getName());
        // ------------------------------------------------

        
        String slaName = null;
        // Without any SLA name the method skips all dashboard work and falls through to return
        // null.
        if (slas != null && slas.length > 0) {
            slaName = slas[0];

            // A null flag on the instance counts as showing healthy devices.
            boolean showHealthyMds = true;
            if (instance.getShowHealthyComputers() != null) {
                showHealthyMds = instance.getShowHealthyComputers().booleanValue();
            }


            // Depth 5 only publishes the dashboard map and returns null. No charts, colors,
            // annotations or measured-object counts are produced for it, and unlike the call below
            // it passes false as the third argument.
            if (depth == 5) { // scn, scn+md, scn+md+rp
                Map slaStatusDashboardMap = ((SlaManagerForReports) SlaManagerForReports.getInstance()).getSlaStatusDashboardOne(slaName, tc, false, showHealthyMds, depth);
                reportParamsMap.put("slaName", slaName);
                reportParamsMap.put("slaStatusDashboardMap", slaStatusDashboardMap);

                return null;
            } else {// depth = 1, 2, 4
                long start = System.currentTimeMillis();
                Map slaStatusDashboardMap = new HashMap();
                if (depth == 1) {
                    // The ALL_SLAS sentinel asks for every SLA; any other value sends the selected
                    // names as given.
                    if (StringUtils.equalsNullSafe("ALL_SLAS", slaName)) {
                        slaStatusDashboardMap = ((SlaManagerForReports) SlaManagerForReports.getInstance()).getSlaStatusDashboardAll(tc, depth);// tc has to be normalized already
                    } else {
                        slaStatusDashboardMap = ((SlaManagerForReports) SlaManagerForReports.getInstance()).getSlaStatusDashboardSome(slas, tc, depth);// this works for A or A,B
                    }
                } else {// hack for space in SLA name , the slaName needs to be cleaned up for the case "FIRST_SLA"
                    // For FIRST_SLA the real name comes from the query value. If the whole string
                    // is wrapped in single quotes, they are stripped, so 'Gold Tier' becomes Gold
                    // Tier; otherwise the string is used unchanged.
                    if (StringUtils.equalsNullSafe("FIRST_SLA", slaName)) {
                        Pattern p = Pattern.compile("'(.*)'");
                        Matcher m = p.matcher(queryMds);
                        if (m.matches() && m.groupCount() > 0) {
                            slaName = m.group(1);
                        } else {
                            slaName = queryMds;
                        }
                        slas = new String[]{slaName};
                    }

                    slaStatusDashboardMap = ((SlaManagerForReports) SlaManagerForReports.getInstance()).getSlaStatusDashboardOne(slaName, tc, true, showHealthyMds, depth);
                }


                long duration = System.currentTimeMillis() - start;
                logActivity.log("Run getSlaStatusDashboard: " + duration + "ms");

                // The SLA name is published only for detailed levels, which matches the chart and
                // measured-object handling further down.
                if (slaLevel > 100)
                    reportParamsMap.put("slaName", slaName);

                reportParamsMap.put("slaStatusDashboardMap", slaStatusDashboardMap);

                
                long start2 = System.currentTimeMillis();
                // Create the directory for the generated charts.
                File slaDir = SlaDashboardManagerForReports.createSlaDashboardDir(outputDirectory, repdirStr);

                // The color table is rebuilt on each call and holds only fixed image file names.
                reportParamsMap.put("slaColorHash", getSlaColorHash(slaDir));

                SlaDashboardRunnerForReports runner = new SlaDashboardRunnerForReports(slaStatusDashboardMap, slaDir);

                runner.setDepth(depth);
                runner.setTimeCondition(tc);

                // Only the first set of coordinates is used, to place annotations over the first
                // timeline chart.
                Coordinates[] timeLineCoords = runner.generateGraphs();

                qps.getQueryParameter("TIME_CONDITION").getTimeCondition().getStartEndTime().split(";");

                ReportAnnotation[] annotations = null;
                // The annotation window runs from the floor of the first timeline's start to the
                // ceiling of its end. Any exception, including an empty coordinate array, is
                // logged and leaves annotationInfo null, and the report carries on. The width is
                // passed twice, once for each of the first two size arguments.
                try {
                    long startT = DateTime.floor(timeLineCoords[0].getStartDate()).getTime();
                    long endT = DateTime.ceil(timeLineCoords[0].getEndDate()).getTime();
                    annotations = AnnotationsTable.get(slaName, startT, endT, 0);
                    annotationInfo = new AnnotationsInfo(slaName, "", timeLineCoords[0].getWidth(),
                            timeLineCoords[0].getWidth(), timeLineCoords[0].getHeight(),
                            timeLineCoords[0].getLeft(), timeLineCoords[0].getBottom(), startT, endT, annotations);
                } catch (Exception e) {
                    // don't stop here
                    StaticLogger.logError("Error processing annotations ", e);
                }


                long duration2 = System.currentTimeMillis() - start2;
                logActivity.log("Run generateGraphs: " + duration2 + "ms");


                reportParamsMap.put("SLAGRAPHS_DIRECTORY", slaDir); // put the root folder with all graphs in it

                // The pause defaults to 5000 ms and can be changed through the
                // SlaReportSleepMilliseconds property. It always runs before the chart directory
                // is listed below, and an interruption just ends the wait early.
                long sleepTime = 5*1000;
                try {
                    sleepTime = FirenzeConfig.getLongProp(PROP_SLA_REPORT_SLEEP, new Long(5*1000)).longValue();
                } catch (ConfigException ex) {
                    // use default
                    logErr.log("Using default value for " + PROP_SLA_REPORT_SLEEP, ex);
                }
                try {
                    logActivity.log(PROP_SLA_REPORT_SLEEP + " = " + sleepTime);
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {}

                // Chart file names are matched against SLA names without spaces, so a key such as
                // Gold Tier is stored again as GoldTier. If two keys differ only in spaces, the
                // last one iterated wins.
                Map slaMapNoSpace = new HashMap();
                for (Iterator iter = slaStatusDashboardMap.keySet().iterator(); iter.hasNext();)
                {
                    Object key = iter.next();
                    String keyName = ((String) key).replace(" ","");
                    slaMapNoSpace.put(keyName, slaStatusDashboardMap.get(key));
                }

                File[] charts = slaDir.listFiles();
                for (int index= 0; index < charts.length; index++) {

                    String fileName = charts[index].getName();
                    // The "__" separator splits a file name into its SLA and chart parts. For
                    // example, GoldTier__sc1__md2.gif gives three parts and is added to GoldTier's
                    // dashboard under sc1__md2, but only above level 100. Two-part names are
                    // always added, names with five or more parts are ignored, and names whose
                    // first part matches no SLA are dropped. The stored URI is the bare file name,
                    // relative to the chart directory.
                    String[] names = fileName.split("__");
                    String uri = fileName;
                    // A name with no separator is published directly under its own file name, with
                    // the file name as its value.
                    if (names.length == 1) {// a file name without "__" is stored on its own and not as a group
                        reportParamsMap.put(fileName, uri);
                    } else {
                        SlaStatusDashboard slaDb = (SlaStatusDashboard)slaMapNoSpace.get(names[0]);
                        if (slaDb != null) {
                            if (names.length == 2) {
                                slaDb.addChartMap(names[1], uri);
                            } else if (names.length == 3) {
                                if (slaLevel > 100)
                                    slaDb.addChartMap(names[1]+"__"+names[2], uri);
                            } else if (names.length == 4) {
                                if (slaLevel > 100)
                                    slaDb.addChartMap(names[1]+"__"+names[2]+"__"+names[3], uri);
                            }
                        }
                    }
                }

                // moMap maps "scNumber_mdNumber_cosNumber" to the number of measured objects for
                // that condition of service.
                if (slaLevel > 100) { // parse the monitored objects
                    HashMap moMap = new HashMap();
                    // The lookup uses the original key with spaces, and only the single SLA in
                    // slaName is examined.
                    SlaStatusDashboard slaStatus = (SlaStatusDashboard)slaStatusDashboardMap.get(slaName); // there should be only one sla name here

                    if (slaStatus != null) {
                        List scList = slaStatus.getStatusServiceConditions();
                        if (scList != null && !scList.isEmpty()) {

                            for (Iterator iter = scList.iterator(); iter.hasNext();) {

                                ServiceConditionStatus scStatus = (ServiceConditionStatus) iter.next();

                                String scN = scStatus.getScNumber().toString();

                                UserServiceCondition sc = scStatus.getSc();
                                // A service condition whose cluster controller reports both good
                                // and degraded as 100 is marked as not a real cluster. This
                                // changes the shared dashboard object that the report later reads.
                                if (sc.getClusterMdInstancesController().getGood() == 100 && sc.getClusterMdInstancesController().getDegraded() == 100) {
                                    sc.setRealCluster(false);
                                }


                                String cosN = "";
                                String mdN = "";
                                String moN = "";
                                Integer nMo = new Integer(0);

                                // If one service condition throws here, the error is logged with
                                // the last numbers seen. The counts already stored are kept, and
                                // the loop moves on to the next service condition.
                                try {
                                    for (Iterator iterC = scStatus.getStatusTests().iterator(); iterC.hasNext();) {
                                        ConditionOfServiceInfo cosInfo = (ConditionOfServiceInfo) iterC.next();
                                        for (Iterator iterT = cosInfo.getStatusTests().iterator(); iterT.hasNext();) {
                                            ConditionOfServiceStatus cosStatus = (ConditionOfServiceStatus) iterT.next();
                                            cosN = cosStatus.getCosNumber().toString();
                                            mdN = cosStatus.getMdNumber().toString();
                                            moN = cosStatus.getMoNumber().toString();
                                            nMo = new Integer(cosStatus.getNumberMo());

                                            String key = scN + "_" + mdN + "_" + cosN;
                                            // The first count seen for a key is stored, and a
                                            // later non-zero count replaces it, so a zero never
                                            // overwrites. For example, counts of 0, 3 and then 0
                                            // for key 1_2_4 leave 3, while 3 and then 5 leave 5.
                                            if (moMap.get(key) == null) {
                                                moMap.put(key, nMo);
                                            } else {
                                                Integer oldNMo = (Integer) moMap.get(key); // value that was previously saved

                                                if (nMo.intValue() > 0) { // override old value with this non-0 value
                                                    moMap.remove(oldNMo);
                                                    moMap.put(key, nMo);
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    logErr.log("Could not get measured objects values for " + scStatus.getName() + " service condition (scN= " + scN + " ,mdN= " + mdN + " ,cosN= " + cosN + " ,nMo= " + nMo +")"  + " for  " + slaName + " SLA ", ex);
                                }

                            }
                        }
                    }
                    reportParamsMap.put("moMap", moMap);
                }



                // This may still be null if building the annotations failed.
                return annotationInfo;
            }
        }

        // This is reached only when MANAGED_DEVICES gave no SLA name.
        return null;
    }


    /**
     * Maps each status key to a fixed image name. Suspended, maintenance and adHocMaintenance
     * share the blue image, and the slaDir argument is not read.
     */
    public Hashtable getSlaColorHash(File slaDir) {

        Hashtable colorHash = new Hashtable();

        String uri = "sla_green.gif";
        colorHash.put("good", uri); // GOOD

        uri = "sla_yellow.gif";
        colorHash.put("degraded", uri); // DEGRADED

        uri = "sla_orange.gif";
        colorHash.put("unacceptable", uri); // UNACCEPTABLE

        uri = "sla_red.gif";
        colorHash.put("down", uri); // DOWN

        uri = "sla_blue.gif";
        colorHash.put("suspended", uri); // SUSPENDED/EXPIRING
        colorHash.put("maintenance", uri); // MAINTENANCE   
        colorHash.put("adHocMaintenance", uri);

        uri = "sla_gray.gif";
        colorHash.put("noData", uri); // NO DATA


        return colorHash;
    }

}
