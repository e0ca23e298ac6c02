/*
 * Loads each report template XML in the application's reports/templates directory and merges the
 * fragments it includes into it. Each included fragment is unmarshalled and appended to the
 * template's fragments. Its queries, query handlers, query and report parameters and charts are
 * folded into the template, with empty containers created where the template has none. Parameters
 * merge by name and the first definition is kept, so the template's own beat those from includes,
 * and earlier includes beat later ones.
 */
package com.zalrador.firenze.webui.controller.solutions;

import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.model.reports.Charts;
import com.zalrador.firenze.common.model.reports.Include;
import com.zalrador.firenze.common.model.reports.Layout;
import com.zalrador.firenze.common.model.reports.Queries;
import com.zalrador.firenze.common.model.reports.QueryParameter;
import com.zalrador.firenze.common.model.reports.QueryParameters;
import com.zalrador.firenze.common.model.reports.ReportFragment;
import com.zalrador.firenze.common.model.reports.ReportParameter;
import com.zalrador.firenze.common.model.reports.ReportParameters;
import com.zalrador.firenze.common.model.reports.ReportTemplate;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.controller.SolutionsManager;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ReportAssets implements Serializable{
	private Collection reportTemplates = new ArrayList();
	
	public ReportAssets(File applicationDir) {
		loadReportTemplates(applicationDir);
	}
	
	private void loadReportTemplates(File applicationDir) {
		
		File templatesDir = new File(applicationDir, "reports"+File.separatorChar+"templates");
		Collection coll = SolutionsManager.unmarshalDirectory(
				templatesDir, SolutionsManager.reportsXutil);
		
		for (Iterator iter = coll.iterator(); iter.hasNext();) {
			ReportTemplate template = (ReportTemplate) iter.next();
			Layout layout = template.getLayout();
			if (layout!=null) {
				// Layout resources of a template resolve against the templates directory.
				layout.setWorkingDir(templatesDir);
			}
			if (template.getInclude()!=null && !template.getInclude().isEmpty()) {
				loadDependantTemplates(templatesDir, template);
			}
			
		
			reportTemplates.add(template);
		}
		
	}
	
	private void loadDependantTemplates(File dir, ReportTemplate template) {
		ReportFragment fragment;
		for (Iterator iter = template.getInclude().iterator(); iter.hasNext();) {
			Include incl = (Include) iter.next();
			// Include paths use '/' and resolve against the templates directory, not the
			// application directory.
			String path= incl.getFile().replace('/', File.separatorChar);
			File fragmentFile = new File(dir, path);
			try {
				try {
					fragment = (ReportFragment) 
					SolutionsManager.reportsXutil.unmarshal(fragmentFile.toURL());
				} catch (XmlUtilException e) {
					ErrorLogger.logError("Unable to load report fragment XML: "+fragmentFile, e);
					// A fragment that cannot be parsed is logged and nothing from it is merged;
					// the other includes are still processed.
					continue;
				}
				template.getFragments().add(fragment);
				Layout layout = fragment.getLayout();
				if (layout!=null) {
					// The working dir here is the directory containing the fragment file.
					layout.setWorkingDir(fragmentFile.getParentFile());
				}
				Queries tmplQueries = template.getQueries();
				Queries fragQueries = fragment.getQueries();
				if (fragQueries!=null) {
					if (tmplQueries==null) {
						tmplQueries = new Queries();
						template.setQueries(tmplQueries);
						tmplQueries.setQueryParameters(new QueryParameters());
					}
					// Queries and handlers are appended without any check for duplicates.
					tmplQueries.getQuery().addAll(fragQueries.getQuery());
					tmplQueries.getQueryHandler().addAll(fragQueries.getQueryHandler());
					if (fragQueries.getQueryParameters()!=null)
					for (Iterator iterator = fragQueries.getQueryParameters().getQueryParameter().iterator(); iterator.hasNext();) {
						QueryParameter param = (QueryParameter) iterator.next();
						// A parameter is added only if its name is absent; if the template and a
						// fragment both define "region", the template's definition stays.
						if (tmplQueries.getQueryParameters().getQueryParameter(param.getName())==null) {
							tmplQueries.getQueryParameters().addQueryParameter(param);
						}
					}
				}
				ReportParameters fragParams = fragment.getReportParameters();
				if (fragParams!=null) {
					ReportParameters tmplParams = template.getReportParameters();
					if (tmplParams==null) {
						tmplParams = new ReportParameters();
						template.setReportParameters(tmplParams);
					}
					for (Iterator iterator = fragParams.getReportParameter().iterator(); iterator.hasNext();) {
						ReportParameter param = (ReportParameter) iterator.next();
						if (tmplParams.getReportParameter(param.getName())==null) {
							tmplParams.addReportParameter(param);
						}
					}
				}
				if (fragment.getCharts()!=null) {
					Charts tmplCharts = template.getCharts();
					if (tmplCharts==null) {
						tmplCharts = new Charts();
						template.setCharts(tmplCharts);
					}
					// Charts are appended in include order.
					tmplCharts.getChart().addAll(fragment.getCharts().getChart());
				}
			} catch (MalformedURLException e) {
				ErrorLogger.logError("Unable to open url", e);
			}
		}

	}
	/**
	 * Returns the internal collection itself, so changes made by a caller show up here.
	 */
	public Collection getReportTemplates() {
		return reportTemplates;
	}
	
}
