/*
 * Serves report data to the touch UI: listing report types and emailing are passed straight to
 * ReportsManager, while runReportDWR runs a report there and then rewrites the HTML it produced.
 * After the run, the report file is read from the adhoc reports directory through
 * resolveReportFile, which only accepts a location inside that directory. A CSS rule and the src
 * attributes are then adjusted, and for two detail reports the script-written show/hide links
 * become plain links calling the parent frame. The two directory fields are computed once, when
 * the class loads, from the FIRENZE_WEBAPP_HOME system property.
 */
package com.zalrador.firenze.touch;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.model.reports.TimeCondition;
import com.zalrador.firenze.web2.ReportsManager;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONObject;

public class ReportsManagerTouch {
    
    /**
     * Evaluated once at class initialization; if the property is unset the parent is null and the
     * directory is just the relative path "reports".
     */
    private static File reportsDir = new File(System.getProperty("FIRENZE_WEBAPP_HOME"), "reports");
    private static File adhocReportsDir = new File(reportsDir, "adhoc");


    
    /**
     * DOTALL lets the match span newlines, and the lazy .+? stops at the first closing '</a>'); so
     * each script-written link is matched on its own; group 1 is the whole script block.
     */
    private static final Pattern linkPattern = Pattern.compile("(?s)(<script language=\"JavaScript1.2\">\\s*?document.write\\('<a href=\"#\" onClick=\"showHideExisting.+?</a>'\\);\\s*?</script>)");
    
    
    /**
     * {@link ReportsManager#getReportTypesDWR()}
     * throws FirenzeException 
     */
    public static JSONObject getReportTypesDWR() throws FirenzeException {
        return ReportsManager.getReportTypesDWR();
    }
    
    /**
     * Runs the report through {@link ReportsManager} and returns its location and
     * its HTML adjusted for the touch UI.
     * 
     * throws FirenzeException 
     */
    public static JSONObject runReportDWR(String name, JSONObject requestParams, String parentInstanceDir, TimeCondition timeCondition) throws FirenzeException {
        // The returned location is relative to the adhoc reports directory and its first segment
        // is the run's output folder, as in "SlaDetail-default-.../SlaDetail.html".
        String location = ReportsManager.runReportDWR(name, requestParams, parentInstanceDir, timeCondition);
        
        String reportDirPath = WebuiUtils.changeDirectoryForDebug(adhocReportsDir.getAbsolutePath(), true);
        // A location that canonicalizes outside the directory makes resolveReportFile throw an
        // unchecked IllegalArgumentException, which passes through instead of a FirenzeException.
        String contents = FirenzeFileIO.fileToString(resolveReportFile(reportDirPath, location));
        
        
        // Replace every src attribute with the correctly relative url for touch.
        String folderName = location.split("/")[0];

        // Only the first matching rule gets the padding; in the replacement the backslashes just
        // escape the next character, so the output is the literal "TD.dataTableNumber {text-align:
        // right; padding: ...}".
        contents = contents.replaceFirst("TD\\.dataTableNumber \\{\\s+?text-align: right;\\s*?\\}", 
                                         "TD\\.dataTableNumber \\{text-align: right; padding: 0px 2px 0px 2px;\\}");        
        
        // Order matters: every src is first prefixed, so src="chart.png" becomes
        // src="../reports/adhoc/F/chart.png"; an absolute src="/webui/x.js" temporarily becomes
        // ".../F//webui/x.js", and the next line turns that back into src="/webui/x.js".
        contents = contents.replaceAll("src=\"", "src=\"../reports/adhoc/"+folderName+"/");
        contents = contents.replaceAll("src=\"../reports/adhoc/"+folderName+"//webui", "src=\"/webui");

        // A null name throws NullPointerException here, after the report has already run.
        if (name.equals("SlaDetail") || name.equals("ServiceConditionDetail")) {
            contents = replaceShowHide(contents);
	        contents = contents.replaceAll("showDetail\\(", "parent.showDetail(");
        }
        
        // The result carries two keys, "location" and "html".
        JSONObject reportInfo = new JSONObject();
        reportInfo.put("location", location);
        reportInfo.put("html", contents);
        return reportInfo;
    }
    
    
    
    /**
     * {@link ReportsManager#emailReportDWR(String,String,String[],String,boolean)}
     * throws FirenzeException 
     */
    public static void emailReportDWR(String outputDirName,
                                      String fromAddress,
                                      String[] toAddresses,
                                      String subject,
                                      boolean attachZip) throws FirenzeException {
        ReportsManager.emailReportDWR(outputDirName, fromAddress, toAddresses, subject, attachZip);
    }
    
    
    
    // Resolves a report location against the reports directory, keeping it inside that directory.
    private static File resolveReportFile(String reportDirPath, String location) {
        File base = new File(reportDirPath);
        File file = new File(base, location);
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as ".../adhoc2" from passing a prefix
            // test against ".../adhoc".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            // Canonical paths resolve ".." and symbolic links, so a location like "../x.html" ends
            // up outside the prefix and is rejected.
            if (!file.getCanonicalPath().startsWith(prefix)) {
                throw new IllegalArgumentException("Report location is outside the reports directory: " + location);
            }
        } catch (IOException e) {
            // A failed canonicalization is reported the same way as an escaping path.
            throw new IllegalArgumentException("Invalid report location: " + location, e);
        }
        return file;
    }
    
    // Turns the script-written show/hide links into plain links that call the parent frame.
    private static String replaceShowHide(String contents) {
            Matcher m = linkPattern.matcher(contents);
            System.out.println(contents);
            // After each rewrite the matcher is reset on the new string and the search restarts
            // from the beginning; the loop still ends because a rewritten link no longer has the
            // script tag and cannot match again.
            while (m.find()) {
                String middle = m.group(1);
                int start = m.start();
                int end = m.end();
                String prefix = contents.substring(0, start);
                
                // Example: <script ...>document.write('<a href="#"
                // onClick="showHideExisting(1)">x</a>');</script> becomes <a href="#"
                // onClick="parent.showHideExisting(1)">x</a>, with any whitespace inside the block
                // left in place.
                middle = middle.replace("<script language=\"JavaScript1.2\">", "");
                middle = middle.replace("document.write('", "");
                middle = middle.replace("</a>');", "</a>");
                middle = middle.replace("showHideExisting", "parent.showHideExisting");
                middle = middle.replace("</script>", "");

                String suffix = contents.substring(end, contents.length());
                contents = prefix + middle + suffix;
                m.reset(contents);
            }
            return contents;
    }
    
    
    
    
    /**
     * Applies only the show/hide rewrite to one saved report file and writes the result to a
     * sibling file; read and write failures are printed, not thrown.
     */
    public static void main(String[] args) {
        String location = "SlaDetail-default-2011_04_08_15_59_52/SlaDetail.html";
        String contents = null;
        try {
            contents = FirenzeFileIO.fileToString(new File("C:\\dev\\trunk\\Firenze\\webui\\reports\\adhoc\\ServiceConditionDetail-default-2011_04_13_12_17_22\\ServiceConditionDetail.html"));
        } catch (FirenzeException e) {
            e.printStackTrace();
        }
        
        String folderName = location.split("/")[0];

        contents = replaceShowHide(contents);
        
        
        try {
            FirenzeFileIO.saveToFile(new File("C:\\dev\\trunk\\Firenze\\webui\\reports\\adhoc\\ServiceConditionDetail-default-2011_04_13_12_17_22\\ServiceConditionDetail2.html"), contents);
        } catch (FirenzeException e) {
            e.printStackTrace();
        }
    }
    
}
