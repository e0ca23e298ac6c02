/*
 * Serves a small JSON API over POST for scheduled reports, and the "op" request parameter picks
 * the action. Report definitions are kept as an array under "reports" in schedule/reports.json,
 * below the web app home. The add, modify and delete actions each read the whole file, change the
 * parsed object in memory and write it back with four-space indentation. The listing action joins
 * those definitions with output folders named "Reports_..." under reports/scheduled, matching
 * files to reports by a 36-character id prefix. Clients can also record failures as ".FAIL" files,
 * which the listing skips, and can start the scheduling and cleanup tasks on demand.
 */
package com.zalrador.firenze.web2.servlet;

import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.web2.ExtjsScheduleReportsCleanupTask;
import com.zalrador.firenze.web2.ExtjsScheduleReportsTask;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Holds no per-instance state: every path and logger is static, so all requests share the same
 * directories and the same argument object.
 */
public class ScheduleServlet extends HttpServlet {

    /**
     * Public, static and mutable, so any code in the same JVM can replace or change it. It starts
     * as an empty object, and getCurSchedReportArgs returns whatever it holds at the moment of the
     * call.
     */
    public static JSONObject curSchedReportArgs = new JSONObject();

    /**
     * Both base directories hang off the FIRENZE_WEBAPP_HOME system property. If the property is
     * unset, the two-argument File constructor ignores the null parent, so the paths become
     * relative to the working directory.
     */
    private static final File web2Dir = new File(
            System.getProperty("FIRENZE_WEBAPP_HOME"), "web2.0");

    private static final File javascriptsDir = new File(web2Dir,
            "javascripts");

    /**
     * Holds reports.json, the single schedule file that every read and write below uses.
     */
    private static final File scheduleDir = new File(web2Dir, "schedule");
    private static final FirenzeLogger logErr = ErrorLogger.getLogger();
    private static final FirenzeLogger logServer = ServerLogger.getLogger();
    private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

    private static final File reportsDir = new File(
            System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");

    /**
     * Searched by getReportSchedule for child folders named "Reports_" plus a suffix. Each folder
     * may hold report files whose names start with a report id, plus log.txt and ".FAIL" markers.
     */
    private static final File scheduledReportsDir = new File(reportsDir, "scheduled");

    /**
     * Matches "op" without regard to case, so "getreportconfig" and "GetReportConfig" take the
     * same branch. Only GetCurSchedReportArgs, GetReportConfig and GetAllScheduledReports write a
     * body. The other actions, and an op that matches no branch, leave the response empty. Errors
     * inside the file helpers are logged rather than reported to the client.
     */
    public void doPost(HttpServletRequest httpServletRequest,
                       HttpServletResponse httpServletResponse) throws ServletException,
            IOException {

        JSONObject root = new JSONObject();
        PrintWriter pw = httpServletResponse.getWriter();

        String op = httpServletRequest.getParameter("op");

        if ("GetCurSchedReportArgs".compareToIgnoreCase(op) == 0) {

            getCurSchedReportArgs(pw);

        } else if ("GetReportConfig".compareToIgnoreCase(op) == 0) {

            // Compared with each stored "id". If nothing matches, no body is written at all, not
            // even an empty object.
            String id = httpServletRequest.getParameter("id");

            getReportConfig(id, pw);

        } else if ("GetAllScheduledReports".compareToIgnoreCase(op) == 0) {

            getReportSchedule(pw);

        } else if ("WriteFailedFile".compareToIgnoreCase(op) == 0) {

            // writeFailedFile resolves this pair under reports/scheduled and appends ".FAIL" to
            // the file name.
            String filename = httpServletRequest.getParameter("filename");
            String directoryname = httpServletRequest
                    .getParameter("directoryname");
            String message = httpServletRequest.getParameter("message");

            writeFailedFile(filename, directoryname, message);

        } else if ("AddReportToSchedule".compareToIgnoreCase(op) == 0) {

            // Each parameter is copied unchanged under the same key. The id is never read from the
            // request; addReportToSchedule assigns a new one.
            String appName = httpServletRequest.getParameter("appName");
            String user = httpServletRequest.getParameter("user");
            String deviceName = httpServletRequest.getParameter("deviceName");
            String tabName = httpServletRequest.getParameter("tabName");
            String leftPanelTab = httpServletRequest
                    .getParameter("leftPanelTab");
            String vmId = httpServletRequest.getParameter("vmId");
            String vmType = httpServletRequest.getParameter("vmType");
            String vmShowCap = httpServletRequest.getParameter("vmShowCap");
            String vmShowCon = httpServletRequest.getParameter("vmShowCon");
            String vmLatencyType = httpServletRequest
                    .getParameter("vmLatencyType");
            String vcenterName = httpServletRequest.getParameter("vcenterName");

            String type = httpServletRequest.getParameter("type");
            String isGraph = httpServletRequest.getParameter("isGraph");
            String isGroup = httpServletRequest.getParameter("isGroup");
            String isEnterprise = httpServletRequest
                    .getParameter("isEnterprise");
            String description = httpServletRequest.getParameter("description");
            String sendEmail = httpServletRequest.getParameter("sendEmail");
            String email = httpServletRequest.getParameter("email");
            String exportReport = httpServletRequest
                    .getParameter("exportReport");
            String exportPath = httpServletRequest.getParameter("exportPath");
            String exportFilename = httpServletRequest
                    .getParameter("exportFilename");

            // expand/sum properties
            String expandItems = httpServletRequest.getParameter("expandItems");
            String sumItems = httpServletRequest.getParameter("sumItems");
            String sumRates = httpServletRequest.getParameter("sumRates");

            // members checked
            String allItemsChecked = httpServletRequest
                    .getParameter("allItemsChecked");
            String top25ItemsChecked = httpServletRequest
                    .getParameter("top25ItemsChecked");
            String top10ItemsChecked = httpServletRequest
                    .getParameter("top10ItemsChecked");
            String checkedItems = httpServletRequest
                    .getParameter("checkedItems");

            // date properties

            String pastNDays = httpServletRequest.getParameter("pastNDays");
            String startHour = httpServletRequest.getParameter("startHour");
            String endHour = httpServletRequest.getParameter("endHour");

            // Only these keys are stored at creation. getReportSchedule later reads "isGraph" and
            // "description" from them, so a stored definition without those keys makes the whole
            // listing fail.
            JSONObject configs = new JSONObject();

            configs.put("appName", appName);
            configs.put("user", user);
            configs.put("deviceName", deviceName);
            configs.put("tabName", tabName);
            configs.put("leftPanelTab", leftPanelTab);

            configs.put("vmId", vmId);
            configs.put("vmType", vmType);
            configs.put("vmShowCap", vmShowCap);
            configs.put("vmShowCon", vmShowCon);
            configs.put("vmLatencyType", vmLatencyType);
            configs.put("vcenterName", vcenterName);

            configs.put("type", type);
            configs.put("isGraph", isGraph);
            configs.put("isGroup", isGroup);
            configs.put("isEnterprise", isEnterprise);
            configs.put("description", description);
            configs.put("sendEmail", sendEmail);
            configs.put("email", email);
            configs.put("exportReport", exportReport);
            configs.put("exportPath", exportPath);
            configs.put("exportFilename", exportFilename);

            configs.put("expandItems", expandItems);
            configs.put("sumItems", sumItems);
            configs.put("sumRates", sumRates);

            configs.put("allItemsChecked", allItemsChecked);
            configs.put("top25ItemsChecked", top25ItemsChecked);
            configs.put("top10ItemsChecked", top10ItemsChecked);
            configs.put("checkedItems", checkedItems);

            configs.put("pastNDays", pastNDays);
            configs.put("startHour", startHour);
            configs.put("endHour", endHour);

            addReportToSchedule(configs);

        } else if ("ModifyScheduledReport".compareToIgnoreCase(op) == 0) {

            // required
            String id = httpServletRequest.getParameter("id");

            // optional
            String description = httpServletRequest.getParameter("description");
            String sendEmail = httpServletRequest.getParameter("sendEmail");
            String email = httpServletRequest.getParameter("email");
            String exportReport = httpServletRequest
                    .getParameter("exportReport");
            String exportPath = httpServletRequest.getParameter("exportPath");
            String exportFilename = httpServletRequest
                    .getParameter("exportFilename");
            String pastNDays = httpServletRequest.getParameter("pastNDays");
            String startHour = httpServletRequest.getParameter("startHour");
            String endHour = httpServletRequest.getParameter("endHour");

            // Only these ten keys can be changed afterwards. Type, device, vCenter and item
            // selections fixed at creation cannot be altered through this action, because
            // modifyScheduledReport copies just the keys present here.
            JSONObject modifications = new JSONObject();
            modifications.put("id", id);
            modifications.put("description", description);
            modifications.put("sendEmail", sendEmail);
            modifications.put("email", email);
            modifications.put("exportReport", exportReport);
            modifications.put("exportPath", exportPath);
            modifications.put("exportFilename", exportFilename);
            modifications.put("pastNDays", pastNDays);
            modifications.put("startHour", startHour);
            modifications.put("endHour", endHour);

            modifyScheduledReport(modifications);

        } else if ("DeleteReportFromSchedule"
                .compareToIgnoreCase(op) == 0) {

            // required
            String id = httpServletRequest.getParameter("id");

            // Removes only the definition. Output folders under reports/scheduled stay on disk,
            // but getReportSchedule ignores files whose id is no longer scheduled.
            deleteReportFromSchedule(id);

        } else if ("LogCurrentProgress".compareToIgnoreCase(op) == 0) {

            String filename = httpServletRequest.getParameter("filename");
            String step = httpServletRequest.getParameter("step");

            // Writes one line to the activity log and nothing to the response, so each step a
            // client reports appears in that log with its file name.
            logActivity.log("Scheduler - Client - " + filename + " - "
                    + step);

        } else if ("RunScheduledReports".compareToIgnoreCase(op) == 0) {

            // Because run() is called directly, the task executes on this request thread and the
            // response is not finished until it returns.
            ExtjsScheduleReportsTask scheduleTask = new ExtjsScheduleReportsTask();
            scheduleTask.run();

        } else if ("RunSchedulerCleanup".compareToIgnoreCase(op) == 0) {

            ExtjsScheduleReportsCleanupTask schedulerCleanupTask = new ExtjsScheduleReportsCleanupTask();
            schedulerCleanupTask.run();
        }

    }

    /**
     * Reads the whole schedule and prints, as JSON, the first stored definition whose "id" equals
     * the given one. A missing or unparsable file, or a definition without "id", ends in the catch
     * block with only a log entry, and the client receives an empty body. A null id also ends
     * there once the array has an entry.
     */
    private void getReportConfig(String id, PrintWriter pw) {

        try {

            // get schedule
            String schedFileName = "reports";
            File reportsScheduleFile = new File(scheduleDir, schedFileName
                    + ".json");

            FileInputStream fstream = new FileInputStream(reportsScheduleFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String jsonstr = "";

            // Lines are joined without their line breaks; JSON treats line breaks between tokens
            // as insignificant whitespace, so the parsed result is the same. InputStreamReader
            // decodes with the platform default charset.
            while ((strLine = br.readLine()) != null) {
                jsonstr += strLine;
            }
            // Closing the DataInputStream also closes the FileInputStream under it, which the
            // BufferedReader reads through.
            in.close();

            JSONObject reportsSchedule = JSONObject.fromObject(jsonstr);
            JSONArray reportsArray = reportsSchedule.getJSONArray("reports");

            for (int j = 0; j < reportsArray.size(); ++j) {

                JSONObject reportConfigs = reportsArray.getJSONObject(j);
                String curId = reportConfigs.getString("id");

                if (id.equals(curId)) {
                    pw.print(reportConfigs.toString());
                    return;
                }
            }

        } catch (Exception ex) {
            logErr.log("Error getting scheduled report config", ex);
        }

    }

    /**
     * Builds two lists for the client. foldedStats has one row per scheduled report, giving its
     * description and the number of matching output folders. unFoldedStats has one row per folder
     * and report pair, with the folder suffix as "date" and a URL. Rows follow the order of the
     * "reports" array, because idsAL keeps that order while the HashMaps do not.
     */
    private void getReportSchedule(PrintWriter pw) {

        JSONObject root = new JSONObject();
        String schedFileName = "reports";

        try {

            JSONArray foldedStats = new JSONArray();
            JSONArray unFoldedStats = new JSONArray();

            // get schedule
            File reportsScheduleFile = new File(scheduleDir, schedFileName
                    + ".json");
            FileInputStream fstream = new FileInputStream(reportsScheduleFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String jsonstr = "";

            while ((strLine = br.readLine()) != null) {
                jsonstr += strLine;
            }
            in.close();

            JSONObject reportsSchedule = JSONObject.fromObject(jsonstr);
            JSONArray reportsArray = reportsSchedule.getJSONArray("reports");

            // Three structures keyed by id: the definition with its added suffix, the ids in file
            // order, and the folder suffixes where output was found.
            HashMap<String, JSONObject> reportIdToJSonConfigMap = new HashMap<String, JSONObject>();

            ArrayList<String> idsAL = new ArrayList<String>();

            HashMap<String, ArrayList<String>> reports = new HashMap<String, ArrayList<String>>();

            // Create the initial map of report IDs with an empty list

            // Add a graph or table suffix to use while getting URL
            for (int j = 0; j < reportsArray.size(); ++j) {

                JSONObject reportConfigs = reportsArray.getJSONObject(j);
                String id = reportConfigs.getString("id");

                idsAL.add(id);
                reports.put(id, new ArrayList<String>());

                // Only the exact string "true" selects graph output; "TRUE", "yes" or anything
                // else gives ".csv". The suffix is added only to the in-memory copy, since this
                // method never writes the schedule back.
                boolean isGraph = reportConfigs.getString("isGraph").equals(
                        "true");
                String suffix = "";

                if (isGraph) {
                    suffix = ".xhtml";
                } else {
                    suffix = ".csv";
                }

                reportConfigs.put("suffix", suffix);

                reportIdToJSonConfigMap.put(id, reportConfigs);
            }

            // Folders are matched by prefix. "Reports_A" is kept and later reduced to "A". A name
            // shorter than eight characters makes substring throw inside the filter, and the
            // filter treats that as a rejection rather than an error.
            String reportFolderPrefix = "Reports_";
            final int reportFolderPrefixLength = reportFolderPrefix.length();

            FileFilter fileFilter = new FileFilter() {

                @Override
                public boolean accept(File file) {

                    try {
                        return file.isDirectory()
                                && file.getName()
                                .substring(0,
                                        reportFolderPrefixLength)
                                .equals(
                                        "Reports_");
                    } catch (Exception ex) {
                        return false;
                    }

                }

            };

            // Creating the folder first keeps listFiles from returning null on a first run. A null
            // result would end the method in the catch block with no response.
            if (!scheduledReportsDir.exists()) {
                scheduledReportsDir.mkdirs();
            }

            File[] reportDirs = scheduledReportsDir.listFiles(fileFilter);

            for (int k = 0; k < reportDirs.length; ++k) {

                String curReportDir = reportDirs[k].getName();

                // Accepted folders always carry the eight-character prefix, so this substring
                // succeeds for them. A failure here would skip only that folder instead of
                // aborting the whole listing.
                try {
                    curReportDir = curReportDir.substring(
                            reportFolderPrefixLength, curReportDir.length());
                } catch (Exception ex) {
                    logErr
                            .log(
                                    "Folder name was not in expected format when retrieving scheduled reports: skipping folder",
                                    ex);
                    continue;
                }

                String[] curReports = reportDirs[k].list();

                for (int m = 0; m < curReports.length; ++m) {

                    String id = "";

                    try {

                        // Each remaining file belongs to the report whose id is its first 36
                        // characters, the length of the UUID string that addReportToSchedule
                        // stores. For example, a 40-character name ending in ".csv" gives its
                        // first 36 characters as the id. Names shorter than 36 characters make
                        // substring throw, and those files are skipped.
                        if (curReports[m].equals("log.txt")
                                || curReports[m].endsWith(".FAIL")) {
                            continue;
                        }

                        id = curReports[m].substring(0, 36);

                    } catch (Exception ex) {
                        continue;
                    }

                    // Files for ids not in the schedule are ignored. Each matching file adds its
                    // folder once, so two files with the same id in one folder list that folder
                    // twice, and the count rises by two.
                    if (reports.containsKey(id)) {
                        ArrayList<String> foundDirsList = reports.get(id);
                        foundDirsList.add(curReportDir);
                    }

                }
            }

            // now we have all report IDs in the directory

            String[] ids = idsAL.toArray(new String[idsAL.size()]);

            for (int j = 0; j < ids.length; ++j) {

                String id = ids[j];
                JSONObject reportConfigs = reportIdToJSonConfigMap.get(id);

                String suffix = reportConfigs.getString("suffix");
                String description = reportConfigs.getString("description");

                ArrayList<String> foundReportDirs = reports.get(id);

                JSONObject current = new JSONObject();

                // count is the number of folder entries collected, and any nonzero count sets
                // expand to "plus". The folded row never carries a URL or date, and edit and
                // delete are always "yes".
                int count = foundReportDirs.size();

                String expand = "";

                if (count > 0) {
                    expand = "plus";
                }

                current.put("reportid", id);
                current.put("expand", expand);
                current.put("count", count);
                current.put("date", "");
                current.put("description", description);
                current.put("url", "");
                current.put("view", "");
                current.put("edit", "yes");
                current.put("delete", "yes");

                foldedStats.add(current);

                // The URL points at the id plus the configured suffix inside the folder, whatever
                // name the matching file actually had. ActionUtils.getUriFromFile maps that path,
                // and "/webui" is put in front of the result.
                for (String reportDir : foundReportDirs) {

                    File reportDirFile = new File(scheduledReportsDir,
                            reportFolderPrefix + reportDir);
                    File reportFile = new File(reportDirFile, id + suffix);

                    String url = "/webui"
                            + ActionUtils.getUriFromFile(reportFile);

                    JSONObject unfoldedCurrent = new JSONObject();

                    unfoldedCurrent.put("reportid", id);
                    unfoldedCurrent.put("date", reportDir);
                    unfoldedCurrent.put("description", description);
                    unfoldedCurrent.put("url", url);

                    unFoldedStats.add(unfoldedCurrent);

                }

            }

            root.put("foldedStats", foldedStats);
            root.put("unFoldedStats", unFoldedStats);

            // Printed only when everything above succeeds. Any exception, such as a missing
            // reports.json, leaves the response empty and logs the error.
            pw.print(root.toString());

        } catch (Exception ex) {

            logErr.log("Error getting report schedule", ex);
        }

    }

    /**
     * Appends a new definition under a fresh random UUID, replacing any "id" already in configs.
     * reports.json must already exist with a "reports" array; otherwise the failure is only logged
     * and nothing is added.
     */
    private void addReportToSchedule(JSONObject configs) {

        UUID id = UUID.randomUUID();
        String schedFileName = "reports";

        try {

            configs.put("id", id.toString());

            File reportsScheduleFile = new File(scheduleDir, schedFileName
                    + ".json");

            FileInputStream fstream = new FileInputStream(reportsScheduleFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String jsonstr = "";

            while ((strLine = br.readLine()) != null) {
                jsonstr += strLine;
            }
            in.close();

            JSONObject reportsSchedule = JSONObject.fromObject(jsonstr);
            JSONArray reportsArray = reportsSchedule.getJSONArray("reports");

            reportsArray.add(configs);

            // FileOutputStream truncates the file before writing, the writer uses the platform
            // default charset, and the whole document is rewritten with four-space indentation.
            Writer out = new OutputStreamWriter(new FileOutputStream(
                    reportsScheduleFile.getAbsolutePath()));
            out.write(reportsSchedule.toString(4));
            out.close();

        } catch (Exception ex) {
            logErr.log("Error adding report to schedule", ex);
        }

    }

    private void modifyScheduledReport(JSONObject modifications) {

        try {

            String id = modifications.getString("id");

            String schedFileName = "reports";

            // get schedule
            File reportsScheduleFile = new File(scheduleDir, schedFileName
                    + ".json");
            FileInputStream fstream = new FileInputStream(reportsScheduleFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String jsonstr = "";

            while ((strLine = br.readLine()) != null) {
                jsonstr += strLine;
            }
            in.close();

            // modify in schedule
            JSONObject reportsSchedule = JSONObject.fromObject(jsonstr);
            JSONArray reportsArray = reportsSchedule.getJSONArray("reports");

            // Stops at the first definition with a matching id. If none matches, nothing is
            // written and the file stays untouched.
            for (int j = 0; j < reportsArray.size(); ++j) {

                JSONObject reportConfigs = reportsArray.getJSONObject(j);
                String curId = reportConfigs.getString("id");

                if (id.equals(curId)) {

                    // Each key is read back with getString and stored as a string over the old
                    // value. id is copied too, which leaves it unchanged because it already
                    // matched.
                    Iterator<String> keys = modifications.keys();

                    while (keys.hasNext()) {
                        String key = keys.next();

                        String value = modifications.getString(key);

                        reportConfigs.put(key, value);
                    }

                    // The write happens inside the loop, right after the update, so only a request
                    // that matched a definition rewrites the file.
                    Writer out = new OutputStreamWriter(new FileOutputStream(
                            reportsScheduleFile.getAbsolutePath()));
                    out.write(reportsSchedule.toString(4));
                    out.close();

                    return;
                }
            }

        } catch (Exception ex) {
            logErr.log("Error modifying scheduled report", ex);
        }

    }

    /**
     * Removes the first definition whose id matches and rewrites the file. An unknown id changes
     * nothing. A null id throws inside the loop once the array has an entry, and that error is
     * only logged.
     */
    private void deleteReportFromSchedule(String id) {

        try {

            String schedFileName = "reports";

            // get schedule
            File reportsScheduleFile = new File(

            scheduleDir, schedFileName + ".json");

            FileInputStream fstream = new FileInputStream(reportsScheduleFile);
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String jsonstr = "";

            while ((strLine = br.readLine()) != null) {
                jsonstr += strLine;
            }

            in.close();

            // remove in schedule
            JSONObject reportsSchedule = JSONObject.fromObject(jsonstr);
            JSONArray reportsArray = reportsSchedule.getJSONArray("reports");

            for (int j = 0; j < reportsArray.size(); ++j) {
                JSONObject reportConfigs = reportsArray.getJSONObject(j);
                String curId = reportConfigs.getString("id");

                if (id.equals(curId)) {

                    // discard removes the element at index j. Returning right after means the
                    // shifted indices of later elements are never used.
                    reportsArray.discard(j);

                    Writer out = new OutputStreamWriter(new FileOutputStream(
                            reportsScheduleFile.getAbsolutePath()));
                    out.write(reportsSchedule.toString(4));
                    out.close();

                    return;
                }
            }

        } catch (Exception ex) {
            logErr
                    .log("Error occured while deleting a report from the schedule",
                            ex);
        }
    }

    /**
     * Writes message as the content of a marker file at
     * reports/scheduled/directoryName/fileName.FAIL. getReportSchedule skips such files when
     * matching outputs.
     */
    private void writeFailedFile(String fileName, String directoryName,
                                 String message) {

        File curDir = new File(scheduledReportsDir, directoryName);

        try {

            // The path is first built as plain text, then canonicalised in the check below, which
            // resolves ".." segments and symbolic links. The trailing separator in the comparison
            // rejects both the scheduled directory itself and a sibling such as "scheduledX". For
            // example, a directoryName of "../x" resolves outside the directory and is refused.
            String failPath = curDir.getAbsolutePath() + File.separator + fileName + ".FAIL";

            // only write inside the scheduled reports directory
            if (!new File(failPath).getCanonicalPath().startsWith(
                    scheduledReportsDir.getCanonicalPath() + File.separator)) {
                logErr.log("Rejected failed file outside the scheduled reports directory");
                return;
            }

            // The parent folder is not created here. A directoryName that does not exist yet makes
            // FileOutputStream throw, and that failure is only logged.
            Writer out = new OutputStreamWriter(new FileOutputStream(
                    failPath));
            out.write(message);
            out.close();

        } catch (Exception ex) {
            logErr.log("Error writing failed file", ex);
        }
    }

    /**
     * Wraps the shared static object under "args" and prints it. The wrapper is built fresh on
     * each call, but the wrapped object is the same instance every time.
     */
    private void getCurSchedReportArgs(PrintWriter pw) {

        JSONObject root = new JSONObject();

        root.put("args", curSchedReportArgs);
        pw.print(root.toString());
    }

}
