/*
 * Base class for report generators whose HTML output comes from JSP pages; subclasses implement
 * generateReport. loadReportParams and setRequestAttributes turn query results and scheduler
 * parameters into request attributes for those pages. deliverOutput e-mails the result, either as
 * a PDF with optional zip attachments or as inline HTML with the images found in the output
 * folder. annotateHtml post-processes generated HTML by rendering hidden annotation blocks through
 * annotations.jsp.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.io.FirenzeFileIO;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.model.reports.OutputFile;
import com.zalrador.firenze.common.model.reports.Query;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportParameter;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.model.webui.AnnotationConfig;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.webui.controller.ReportManager;
import com.zalrador.firenze.webui.utils.SimpleServletRequest;
import com.zalrador.firenze.webui.utils.SimpleServletResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.jstl.sql.ResultSupport;

public abstract class JspGenerator extends AbstractGenerator {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss z");

	private static final FirenzeLogger logServer = ServerLogger.getLogger();

	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	private static final FirenzeLogger logActivity = ActivityLogger.getLogger();

	/**
	 * Must match a whole line. Group 1 is the text before the first hidden div whose id begins
	 * with Annotate, group 3 is the escaped configuration inside its span, and group 4 is the rest
	 * of the line. The lazy groups mean only the first such div on a line is replaced.
	 */
	private static Pattern annotationConfigPattern = Pattern.compile(
			"(.*?)(<div style=\"display\\: none\\;\" id=\"Annotate\\w+\".*?<span>(.*?)<\\/span>.*?</div>)(.*?)", Pattern.CASE_INSENSITIVE);

	/**
	 * Defaults to the template name plus .html, e.g. Daily.html. An HTML-type entry in the
	 * template's output files overrides that name, and with several such entries the last one wins
	 * because the loop never stops early.
	 */
	protected File getOutputFile(File outputDir, ReportTemplate template) {
		String outputFileName = template.getName() + ".html";
		Iterator iter = template.getOutputFile().iterator();
		while (iter.hasNext()) {
			OutputFile item = (OutputFile) iter.next();
			if ("HTML".equalsIgnoreCase(item.getType())) {
				outputFileName = item.getName();
			}
		}

		return new File(outputDir, outputFileName);
	}

	/**
	 * Prefers a dedicated <name>_email.html in the output directory and falls back to the normal
	 * HTML file when that file does not exist.
	 */
	protected File getOutputFileForEmail(File outputDir, ReportTemplate template) {
		String outputFileName = template.getName() + "_email.html";
		File fileForEmail = new File(outputDir, outputFileName);
		if (!fileForEmail.exists()) {
			return getOutputFile(outputDir, template);
		}
		return fileForEmail;
	}

	abstract public void generateReport(File outputDir,
			ReportTemplate template, HashMap queryMap, HashMap reportParamsMap)
			throws FirenzeException;

	/**
	 * Query results become JSTL Result objects under each query's name. Scheduler parameters are
	 * added afterwards, so a parameter with the same name replaces a query result.
	 */
	public void loadReportParams(ReportInstance instance, Map queryMap,
			HashMap paramsMap) {
		// apply query results to jsp
		Iterator iter = queryMap.keySet().iterator();
		while (iter.hasNext()) {
			Query query = (Query) iter.next();
			QueryConfig config = (QueryConfig) queryMap.get(query);
			paramsMap.put(query.getName(),
					ResultSupport.toResult(config.getResultSet()));
		}

		// apply scheduler parameters
		if (instance.getReportParameters() != null) {
			Iterator paramIter = instance.getReportParameters()
					.getReportParameter().iterator();
			while (paramIter.hasNext()) {
				ReportParameter rparam = (ReportParameter) paramIter.next();
				paramsMap.put(rparam.getName(), rparam.getValue());
			}
		}
	}

	/**
	 * Null values are skipped because setting a null attribute removes it; keys must be Strings or
	 * the cast fails.
	 */
	protected static void setRequestAttributes(HttpServletRequest request,
			Map reportParamsMap) {
		// copy non-null report parameters to request attributes
		Iterator iter = reportParamsMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Object val = reportParamsMap.get(key);
			if (val != null) {
				request.setAttribute(key, val);
			}
		}
	}

	/**
	 * Collects image files, plus zip files when the instance asks for them, from the output folder
	 * and its immediate subfolders, reads the e-mail HTML, and sends one message to all
	 * recipients. Nothing is sent when toAddresses is empty, and any failure, including an
	 * unreadable HTML file, is rethrown as FirenzeException.
	 */
	public void deliverOutput(String fromAddress, String[] toAddresses,
			String subject, String message, ReportInfo reportInfo, final ReportInstance instance,
			ReportTemplate template, Date runtime) throws FirenzeException {
		ArrayList imageList = new ArrayList();

		// Matching is by file-name suffix only; zip suffixes are accepted only when the instance's
		// attachZip flag is set.
		FileFilter fileFilter = new FileFilter() {
			public boolean accept(File f) {
				for (int i = 0; i < ReportConstants.IMAGE_FILE_TYPES.length; i++) {
					if (f.getName().endsWith(
							ReportConstants.IMAGE_FILE_TYPES[i])) {
						return true;
					}
				}
				if (instance.getAttachZip()) {
					for (int i = 0; i < ReportConstants.ZIP_FILE_TYPES.length; i++) {
						if (f.getName().endsWith(
								ReportConstants.ZIP_FILE_TYPES[i])) {
							return true;
						}
					}
				}
				return false;
			}
		};

		File[] images = reportInfo.getOutputDir().listFiles(fileFilter);
		imageList.addAll(Arrays.asList(images));
		// we need to check the image in subFolder too
		File[] dirs = reportInfo.getOutputDir().listFiles();
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i].isDirectory()) {
				images = dirs[i].listFiles(fileFilter);
				imageList.addAll(Arrays.asList(images));
			}
		}

		images = (File[]) imageList.toArray(new File[imageList.size()]);
		try {
			File htmlFile = getOutputFileForEmail(reportInfo.getOutputDir(), template);
			BufferedReader bfr = new BufferedReader(new FileReader(htmlFile));
			StringBuffer htmlbuf = new StringBuffer();
			String line = null;
			// readLine drops line terminators, so the lines are joined with nothing between them.
			while ((line = bfr.readLine()) != null) {
				htmlbuf.append(line);
			}
			bfr.close();
			if (toAddresses.length > 0) {
				logServer.log("Sending report e-mail to... ");
				logServer.log(StringUtils.join(toAddresses, " "));
				// A blank subject becomes the template name, the instance name in parentheses, and
				// the formatted run time after a dash.
				if (StringUtils.isWhiteSpace(subject)) {
					subject = template.getName() + " ( " + instance.getName()
							+ " ) - " + DateTime.formatDate(runtime);
				}

				File pdfFile = new File(reportInfo.getOutputDir(), template
						.getName()
						+ ".pdf");
				// A PDF named after the template switches to a plain-text mail with the PDF and
				// any collected zip files attached, and "Report attached" as the default body.
				// Otherwise the HTML is sent as the body with the images, preceded by any custom
				// message escaped inside a paragraph.
				if (pdfFile.exists()) {
					ArrayList<File> attachments = new ArrayList();
					attachments.add(pdfFile);
					for (File file : images) {
					 	for (int i = 0; i < ZIP_FILE_TYPES.length; i++) {
							if (file.getName().endsWith(ZIP_FILE_TYPES[i])) {
								attachments.add(file);
								break;
							}
						}
					}
					EmailUtils.sendTextMail(toAddresses, fromAddress, subject, StringUtils.isWhiteSpace(message) ? "Report attached" : message, attachments.toArray(new File[attachments.size()]));
				} else {
					EmailUtils.sendHtmlMail(toAddresses, fromAddress, subject,
							(StringUtils.isWhiteSpace(message) ? "" : "<p>" + ParserUtils.escape(message) + "</p>") + htmlbuf.toString(), images);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FirenzeException("JspGenerator.deliverOutput", ex);
		}
	}

	/**
	 * Rewrites html line by line, appending NEWLINE after every line, including the last.
	 */
	public static String annotateHtml(String html) {
		try {
			StringBuffer updatedHtml = new StringBuffer();
			BufferedReader reader = new BufferedReader(new StringReader(html));
			String line;
			while ((line = reader.readLine()) != null) {

				Matcher matcher;
				if ((matcher = annotationConfigPattern.matcher(line))
						.matches()) {
					// The span holds escaped XML from which AnnotationConfig is built.
					String xml = ParserUtils.unescape(matcher.group(3));

					AnnotationConfig annotationsConfig = new AnnotationConfig(
							xml);

					String replacement;
					// Leave the annotation blank if the config has no entity
					// or no start time
					if (StringUtils.isWhiteSpace(annotationsConfig.getEntity())
							|| annotationsConfig.getStartMs() == 0) {
						replacement = "";
					} else {

						// The JSP is rendered in-process into a byte buffer through the servlet
						// context, using a SimpleServletRequest that carries annotationsInfo and
						// the pin and offset adjustments.
						String annotationsUrl = "/jsp/ReportsAndGraphs/ReportRun/annotations.jsp";
						ByteArrayOutputStream os = new ByteArrayOutputStream();
						HttpServletRequest request = new SimpleServletRequest();
						request.setAttribute(
								"annotationsInfo",
								new AnnotationsInfo(annotationsConfig
										.getEntity(), annotationsConfig
										.getGraphName(), annotationsConfig
										.getWidth(), annotationsConfig
										.getWidth(), 0, annotationsConfig
										.getXOrigin(), annotationsConfig
										.getYOrigin(), annotationsConfig
										.getStartMs(), annotationsConfig
										.getEndMs(), AnnotationsTable.get(
										annotationsConfig.getEntity(),
										annotationsConfig.getStartMs(),
										annotationsConfig.getEndMs(),
										annotationsConfig
												.getNumEventAnnotations())));
						request.setAttribute("adjustPinX", new Integer(-5));
						request.setAttribute("adjustX", "0");
						request.setAttribute("adjustY", "3");
						request.setAttribute("ieAdjustY", -3);
						request.setAttribute("ieHackDivPositions", false);
						HttpServletResponse response = new SimpleServletResponse(
								os);
						RequestDispatcher rd = ReportManager.SERVLET_CONTEXT
								.getRequestDispatcher(annotationsUrl);
						rd.include(request, response);
						response.flushBuffer();
						replacement = os.toString();
						// Keeps the output from the first <span up to, but not including, the last
						// </html>. If either marker is missing, substring throws and the original
						// html is returned unchanged.
						replacement = replacement.substring(replacement
								.indexOf("<span"), replacement
								.lastIndexOf("</html>"));
					}
					// The div is replaced in place, keeping the text before and after it on the
					// same line.
					updatedHtml.append(matcher.group(1));
					updatedHtml.append(replacement);
					updatedHtml.append(matcher.group(4));
				} else {
					updatedHtml.append(line);
				}
				updatedHtml.append(FirenzeConstants.NEWLINE);
			}
			return updatedHtml.toString();
		} catch (Exception e) {
			// If anything goes wrong, just return the html as it came in
			StaticLogger.logError("Error annotating graph ", e);
			return html;
		}
	}

	public static void main(String[] args) throws Exception {
		String html = FirenzeFileIO
				.fileToString(new File(
						"C:/dev/trunk/Firenze/webui/reports/adhoc/WindowsNewDetail-default-2007_01_04_12_39_48/WindowsNewDetail.html"));
		System.out.println(annotateHtml(html));
		System.exit(0);
	}

}
