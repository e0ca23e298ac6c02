/*
 * Contract for building dashboard output: generateDashboard takes the instance, template, report
 * parameter and query maps and a directory string, and returns AnnotationsInfo.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;

import java.io.File;
import java.util.HashMap;

public interface IReportHelper {

	public AnnotationsInfo generateDashboard(File outputDir, ReportInstance reportInstance,
			ReportTemplate template, HashMap reportParamsMap, String repdirStr, HashMap queryMap ) throws FirenzeException;

}
