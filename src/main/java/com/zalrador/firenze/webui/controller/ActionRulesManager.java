/*
 * Static access to the rules engine's event rules. Listing, status, set and delete each open a
 * fresh client through getEngineClient and send one XML request with the id "WebuiId". Each one
 * passes the reply to checkError and then parses it into the matching response model. Connection
 * failures go through buildIoException and parse failures through buildXmlError. The pager and SMS
 * provider lists are read once from config XML by startup, and their getters return null until
 * that has happened. The name, component and schedule helpers all build on listEventRules and
 * reduce its result to sets.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.DeleteEventRuleResponse;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.GetEventRuleStatusResponse;
import com.zalrador.firenze.common.model.engine.ListEventRulesResponse;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.PagerActions;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SMSActions;
import com.zalrador.firenze.common.model.engine.SetEventRule;
import com.zalrador.firenze.common.model.engine.SetEventRuleResponse;
import com.zalrador.firenze.common.model.webui.RulesEngine;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public final class ActionRulesManager extends AbstractManager {
	/**
	 * Pager and SMS provider lists; they stay null until startup unmarshals them.
	 */
	private static PagerActions pagerActions = null;
	private static SMSActions smsActions = null;
	private static XmlBindUtil xutil;
	private static XmlBindUtil engineXutil;
	private static final FirenzeLogger logErr = ErrorLogger.getLogger();

	/**
	 * Each list is loaded only while it is still null, so repeated calls do not reload anything. A
	 * failure while loading pager providers throws before SMS providers are attempted.
	 */
	public static void startup() throws FirenzeException {

		try {
			if (pagerActions == null) {
				xutil = WebuiUtils.getXutil();
				// The binder is rebuilt against the engine protocol DTD, with the engine model
				// package as its default, before the provider file is unmarshalled.
				engineXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
				engineXutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
				pagerActions = (PagerActions) engineXutil
						.unmarshal(WebuiUtils.getUrl("config/webui_pagerProviders.xml"));
			}
		} catch (FirenzeException e) {
			e.printStackTrace();
			// The cause is wrapped under a fixed message key with no arguments.
			throw new FirenzeException("Error.webui.ActionRulesManager.startup",
					new String[] {}, e);
		}

		try {
			if (smsActions == null) {
				xutil = WebuiUtils.getXutil();
				engineXutil = new XmlBindUtil(FirenzeUtils.getDtdUrl("/engine/engine-protocol.dtd"));
				engineXutil.setDefaultPackage("com.zalrador.firenze.common.model.engine");
				smsActions = (SMSActions) engineXutil
						.unmarshal(WebuiUtils.getUrl("config/webui_phoneProviders.xml"));
			}
		} catch (FirenzeException e) {
			e.printStackTrace();
			throw new FirenzeException("Error.webui.ActionRulesManager.startup",
					new String[] {}, e);
		}
	}

	/**
	 * The filter becomes the text of a listEventRules element. The component is looked up before
	 * the try block so that connection errors can name it.
	 */
	public static Collection<EventRule> listEventRules(
			String eventRuleFilter) throws FirenzeException {
		RulesEngine server = ComponentsManager.getDefaultRulesEngine();
		try {
			SimpleStatisticsServerClient client = getEngineClient();
			
			XmlElement elem = new XmlElement("listEventRules");
			elem.setValue(eventRuleFilter);

			String responseStr = client.submitRequest("WebuiId", XmlPrint.printXml(elem));
			// The request is printed again here and in the error path, so each message quotes the
			// XML that was sent.
			checkError("List Event Rules", server, XmlPrint.printXml(elem), responseStr);
			try {
				ListEventRulesResponse resp = new ListEventRulesResponse(responseStr);
				return resp.getEventRule();
			} catch (XmlUtilException e) {	
				throw buildXmlError
					("List Event Rules", server, XmlPrint.printXml(elem), responseStr, e);
			}

		} catch (IOException ex) {
			throw buildIoException
				("List Event Rules", server, ex);
		}
	}

	/**
	 * The name is used as a list filter, and the first rule in collection order is returned. Null
	 * means nothing matched.
	 */
	public static EventRule getEventRule(String name) throws FirenzeException {
		Collection c = listEventRules(name);
		if (c == null || c.size() == 0)
			return null;
		return (EventRule) c.iterator().next();
	}

	/**
	 * Same exchange as listEventRules, but with a getEventRuleStatus element; it returns the
	 * status entries of the parsed reply.
	 */
	public static Collection getEventRuleStatus(String eventRuleFilter) throws FirenzeException {
		RulesEngine server = ComponentsManager.getDefaultRulesEngine();
		try {
			SimpleStatisticsServerClient client = getEngineClient();

			XmlElement elem = new XmlElement("getEventRuleStatus");
			elem.setValue(eventRuleFilter);

			String responseStr = client.submitRequest("WebuiId", XmlPrint.printXml(elem));
			checkError("Get Event Rule Status", server, XmlPrint.printXml(elem), responseStr);
			GetEventRuleStatusResponse resp;
			try {
				resp = new GetEventRuleStatusResponse(responseStr);
			} catch (XmlUtilException e) {
				throw buildXmlError
					("Get Event Rule Status", server, XmlPrint.printXml(elem), responseStr, e);
			}
			return resp.getEventRuleStatus();

		} catch (IOException ex) {
			throw buildIoException
				("Get Event Rule Status", server, ex);
		}
	}

	/**
	 * Changes the caller's rule before sending it: the description is trimmed to 255 characters.
	 */
	public static void setEventRule(EventRule eventRule)  
			throws FirenzeException {
		RulesEngine server = ComponentsManager.getDefaultRulesEngine();

		// truncate Rule Description
		String d = eventRule.getDescription();
		String d2 = StringUtils.trim(d, 255);
		eventRule.setDescription(d2);

		try {
			SimpleStatisticsServerClient client = getEngineClient();

			SetEventRule elem = new SetEventRule();
			elem.setEventRule(eventRule);

			String responseStr = client.submitRequest("WebuiId", elem.toXml());
			checkError("Set Event Rule", server, elem.toXml(), responseStr);
			try {
				// Building the response object is what exposes a malformed reply; the value of
				// getResult is discarded.
				SetEventRuleResponse resp = new SetEventRuleResponse(responseStr);
				resp.getResult();
			} catch (XmlUtilException e) {
				throw buildXmlError
					("Set Event Rule", server, elem.toXml(), responseStr, e);
			}
		} catch (IOException ex) {
			throw buildIoException
				("Set Event Rule", server, ex);
		}
	}

	/**
	 * Follows the same request, check and parse sequence as setEventRule, using a deleteEventRule
	 * element that carries the filter.
	 */
	public static void deleteEventRule(String eventRuleFilter)
			throws FirenzeException {
		RulesEngine server = ComponentsManager.getDefaultRulesEngine();
		try {
			SimpleStatisticsServerClient client = getEngineClient();

			XmlElement elem = new XmlElement("deleteEventRule");
			elem.setValue(eventRuleFilter);

			String responseStr = client.submitRequest("WebuiId", XmlPrint.printXml(elem));
			checkError("Delete Event Rule", server, XmlPrint.printXml(elem), responseStr);
			try {
				DeleteEventRuleResponse resp = new DeleteEventRuleResponse(responseStr);
				resp.getResult();
			} catch (XmlUtilException e) {
				throw buildXmlError
				("Delete Event Rule", server, XmlPrint.printXml(elem), responseStr, e);
			}

		} catch (IOException ex) {
			throw buildIoException
				("Delete Event Rule", server, ex);
		}
	}

	// get names of the event rules matching the filter
	public static TreeSet getCorrelatedEventsEventnames(
			String eventRuleFilter)
			throws FirenzeException {

		// TreeSet keeps names sorted in natural order and merges duplicate names.
		TreeSet eventsList = new TreeSet();
		Iterator iter = listEventRules(eventRuleFilter).iterator();
		while (iter.hasNext()) {
			EventRule eventRule = (EventRule) iter.next();
			eventsList.add(eventRule.getName());
		}
		return eventsList;
	}

	// get names of the event rules matching the filter that apply to the given component
	public static TreeSet getCorrelatedEventsEventnames(
			String eventRuleFilter, String component)
			throws FirenzeException {
		
		TreeSet eventsList = new TreeSet();
		Iterator iter = listEventRules(eventRuleFilter).iterator();
		while (iter.hasNext()) {
			EventRule eventRule = (EventRule) iter.next();

			String comp = eventRule.getCorrelatedEventDefinition().getComponent();
			// rules without a component name are skipped
			if (comp == null)
				continue;
			// An empty component or "(all components)" marks a rule that applies everywhere, so it
			// is always included. For component "db1", rules with "DB1" or "(All Components)" are
			// added, and a rule with "web" is not.
			if ("".equalsIgnoreCase(comp)
					|| "(all components)".equalsIgnoreCase(comp)) {
				eventsList.add(eventRule.getName());
				continue;
			}
			if (comp.equalsIgnoreCase(component)) {
				eventsList.add(eventRule.getName());
			}

		}
		return eventsList;

	}

	// get all CE components for Correlated Event
	public static TreeSet getCorrelatedEventsComponents(
			String eventRuleFilter) throws FirenzeException {

		TreeSet componentList = new TreeSet();
		Iterator iter = listEventRules(eventRuleFilter).iterator();
		while (iter.hasNext()) {
			EventRule eventRule = (EventRule) iter.next();
			// only if component is set on existing correlated event
			String comp = eventRule.getCorrelatedEventDefinition().getComponent();
			// Only specific component names are collected; blank and wildcard entries are skipped,
			// and repeated names appear once.
			if (comp == null || "".equalsIgnoreCase(comp)
					|| "(all components)".equalsIgnoreCase(comp)) {
				continue;
			}
			componentList.add(comp);
		}
		return componentList;
	}

	/**
	 * Never throws. If the listing fails, the error is logged and an empty set is returned.
	 * Schedule names that are blank or whitespace are left out.
	 */
	public static HashSet<String> getSchedulesInUse(String eventRuleFilter) {
		HashSet<String> schedulesInUse = new HashSet<String>();

		try {
			Collection<EventRule> c = listEventRules(eventRuleFilter);
			for (EventRule e : c) {
				String schedule = e.getScheduleName();
				if (!StringUtils.isWhiteSpace(schedule)) {
					schedulesInUse.add(schedule);
				}
			}
		} catch (FirenzeException fe) {
			logErr.log("Unable to read schedules of Action Rules and Correlated Events", fe);
		}

		return schedulesInUse;
	}

	/**
	 * @return the pagerActions
	 */
	public static Collection getPagerActions() {
		// Returns null, not an empty collection, before startup has loaded the providers.
		if (pagerActions != null)
			return pagerActions.getPagerAction();
		else
			return null;
		
	}

	/**
	 * Linear, case-insensitive search that returns the first match. Null means providers are not
	 * loaded or no name matches.
	 */
	public static PagerAction getPagerActionByName(String name) {

		if (pagerActions != null)
			for (PagerAction action : pagerActions.getPagerAction()) {
				if (action.getName().equalsIgnoreCase(name))
					return action;
			}
		return null;
	}
	
	public static Collection getSmsActions() {
		if (smsActions != null)
			return smsActions.getSMSAction();
		else
			return null;
		
	}
	
	/**
	 * Same search as getPagerActionByName, applied to the SMS provider list.
	 */
	public static SMSAction getSmsActionByName(String name) {

		if (smsActions != null)
			for (SMSAction action : smsActions.getSMSAction()) {
				if (action.getName().equalsIgnoreCase(name))
					return action;
			}
		return null;
	}

}
