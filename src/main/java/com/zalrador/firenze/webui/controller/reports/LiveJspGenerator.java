/*
 * Renders report JSPs into static HTML files and derives a printable copy from such a file.
 * generateReport looks up the template's JSP under its application's folder and runs it through
 * the servlet context, using in-memory request and response objects whose output goes straight to
 * a file. The templates SlaDetail and ServiceConditionDetail also get a second page rendered from
 * their _email JSP. printOutput reads <name>.html from the output directory, which must already
 * exist, and writes <name>_print.html from it line by line.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LiveJspGenerator extends JspGenerator {
    /**
     * Read once, when the generator is created; if ReportManager.SERVLET_CONTEXT is still null at
     * that point, every later getRequestDispatcher call fails.
     */
    ServletContext ctx = ReportManager.SERVLET_CONTEXT;


    /**
     * The instance and runtime arguments are not used; the source and target names come only from
     * outputDir and the template name.
     */
    public File printOutput(File outputDir, ReportInstance instance, ReportTemplate template, Date runtime) throws FirenzeException {
        String fromFileName = outputDir.getPath();
        String toFileName = outputDir.getPath();
        String reportName = template.getName();

        fromFileName += File.separatorChar + reportName + ".html";
        toFileName += File.separatorChar + reportName + "_print.html";
        File outputFile = new File(toFileName);

        BufferedReader fromFile = null;
        BufferedWriter toFile = null;
        try {
            fromFile = new BufferedReader(new FileReader(fromFileName));
            toFile = new BufferedWriter(new FileWriter(toFileName));

            String str = "";
            while ((str = fromFile.readLine()) != null) {
                // Lines that call configureForScrolling(" are dropped entirely, and every kept
                // line ends with '\n' whatever its original line ending was.
                if (str.indexOf("configureForScrolling(\"") == -1) {
                    // Every occurrence of the text href is removed, not just attributes; for
                    // example <a href="x"> becomes <a ="x">.
                    if (str.indexOf("href") > -1)
                        str = str.replaceAll("href", "");

                    toFile.write(str);
                    toFile.write('\n');
                }
            }
            // The writer must be closed for the buffered lines to reach the file; the finally block
            // closes both streams in any case.
            toFile.close();
        } catch (IOException e) {
            // Read and write errors are wrapped, while errors from the close calls in the finally
            // block are ignored.
            throw new FirenzeException("Unable to generate print output for jsp report.", e);
        } finally {
            try {
                if (fromFile != null)
                    fromFile.close();
                if (toFile != null)
                    toFile.close();
            } catch (IOException e) {
            }
        }

        return outputFile;
    }

    @Override
    public void generateReport(File outputDir, ReportTemplate template, HashMap queryMap, HashMap reportParamsMap) throws FirenzeException {
        String reportUrl = "/jsp/ReportsAndGraphs/applications/" + template.getApplication() + "/" + template.getName() + ".jsp";
        File htmlFile = getOutputFile(outputDir, template);

        // The name match ignores case, so slaDetail also gets the extra page, which is rendered
        // before the main one.
        if (template.getName().equalsIgnoreCase("SlaDetail") || template.getName().equalsIgnoreCase("ServiceConditionDetail")) {
            String reportUrl_email = "/jsp/ReportsAndGraphs/applications/" + template.getApplication() + "/" + template.getName() + "_email.jsp";

            // The new name is written next to the main page, in the same parent directory.
            String name = htmlFile.getName().replaceAll(".html", "_email.html");
            File htmlFile_email = new File(htmlFile.getParent(), name);
            generateHtmlFile(reportParamsMap, reportUrl_email, htmlFile_email);
        }

        generateHtmlFile(reportParamsMap, reportUrl, htmlFile);
    }

    /**
     * Any failure while opening, dispatching or flushing is printed and then rethrown as a
     * FirenzeException; the stream is closed in every case.
     */
    private void generateHtmlFile(HashMap reportParamsMap, String reportUrl, File htmlFile) throws FirenzeException {
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(htmlFile);
            HttpServletRequest request = new SimpleServletRequest();
            // The report parameters are handed to the inherited setRequestAttributes before
            // dispatch, so the JSP must find them on the request.
            setRequestAttributes(request, reportParamsMap);
            HttpServletResponse response = new SimpleServletResponse(os);
            RequestDispatcher rd = ctx.getRequestDispatcher(reportUrl);
            rd.include(request, response);
            // Flushing before the close is needed so that output still held by the response
            // reaches the file stream.
            response.flushBuffer();
            os.close();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            throw new FirenzeException("JspGenerator.generate: ", ex);
        }
        finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
            }
        }
    }
}
