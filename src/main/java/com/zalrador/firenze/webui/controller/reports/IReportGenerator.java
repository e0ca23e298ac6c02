/*
 * Contract for report generators. generate writes a report for an instance and template into an
 * output directory and returns its ReportInfo. printOutput produces a file from the same inputs
 * for a given run time, and the two deliverOutput overloads send a generated report. All of these
 * report failures as FirenzeException.
 */
package com.zalrador.firenze.webui.controller.reports;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.reports.ReportInstance;
import com.zalrador.firenze.common.model.reports.ReportTemplate;

import java.io.File;
import java.util.Date;

public interface IReportGenerator {

	public ReportInfo generate(File outputDir, ReportInstance reportInstance,
			ReportTemplate template) throws FirenzeException;

	public File printOutput(File outputDir, ReportInstance reportInstance,
			ReportTemplate template, Date runtime) throws FirenzeException;

	public void deliverOutput(ReportInfo reportInfo, ReportInstance instance,
			ReportTemplate template, Date runtime) throws FirenzeException;

	/**
	 * This overload takes sender, recipients, subject and the mail's message explicitly instead of deriving them.
	 */
	public void deliverOutput(String fromAddress, String[] toAddresses,
			String subject, String message, ReportInfo reportInfo, ReportInstance instance,
			ReportTemplate template, Date runtime) throws FirenzeException;

}
