/*
 * Holds one solution: an Application parsed from XML, plus arrays of task, collector, schedule,
 * rule parameter and application property names. The property names travel inside the application
 * XML as a comma-separated ApplicationPropertyNames attribute. The constructor strips that
 * attribute before building the Application, and toXmlElement adds it back, so XML written by
 * toXml can be read again with the same names.
 */
package com.zalrador.firenze.studio.solution;

import com.zalrador.firenze.common.model.application.Application;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.IOException;
import java.io.Writer;

public class Solution implements IXmlable2 {

	private final Application application;

	private final String[] tasks;
	private final String[] collectors;
	private final String[] schedules;
	private final String[] ruleParameters;
	private final String[] applicationProperties;

	public Solution(String xml, String[] tasks, String[] schedules, String[] ruleParameters, String[] applicationProperties, String[] collectors) throws XmlUtilException {
		// application property names stored as an attribute take precedence over the passed ones
		XmlElement appElement = ParserUtils.parse(xml);
		String appPropNames = (String)appElement.getAttributes().get("ApplicationPropertyNames");
		// Removed so the Application is built without it; the element is reassigned because the
		// stripped element is taken from removeAttribute's result.
		appElement = appElement.removeAttribute("ApplicationPropertyNames", null);
		application =new Application(ParserUtils.unescape(XmlPrint.printXml(appElement)));
		this.tasks = tasks;
		this.collectors = collectors;
		this.schedules = schedules;
		this.ruleParameters = ruleParameters;
		if(StringUtils.isWhiteSpace(appPropNames)){
			this.applicationProperties = applicationProperties;
		} else{
			// A value of "cpu,mem" gives {"cpu", "mem"}; split does not trim, so "cpu, mem" keeps
			// the leading space on the second name.
			this.applicationProperties = appPropNames.split(",");
		}
	}

	public void validate() {
	}
	public boolean isCustomSnmp() {
		return false;
	}

	public String[] getTasks() {
		return tasks;
	}

	public String getDescription() {
		return application.getDescription();
	}

	public String[] getCollectors() {
		return collectors;
	}

	public String[] getApplicationProperties() {
		return applicationProperties;
	}

	public String[] getSchedules() {
		return schedules;
	}

	public String[] getRuleParameters() {
		return ruleParameters;
	}

	public String getName() {
		return application.getName();
	}

	public String getPrefix(){
		return application.getPrefix();
	}

	public Application getApplication() {
		return application;
	}

	@Override
	public String toString() {
		return getName();
	}

	public XmlElement toXmlElement() {
		XmlElement appElement = application.toXmlElement();
		// Joined with "," so the constructor's split rebuilds the same array, though a name that
		// itself contains a comma would come back as two names.
		appElement.addAttribute("ApplicationPropertyNames", StringUtils.join(applicationProperties, ","));
		return appElement;
	}
	public void toXml(Writer w) {
		final XmlPrint print = new XmlPrint();
		try {
			print.print(w, toXmlElement());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	public String toXml() {
        return XmlPrint.printXml(toXmlElement());
    }

}
