package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.controller.FunctionsManager;
import com.zalrador.firenze.webui.forms.actionrules.ModifyActionRuleForm;
import com.zalrador.firenze.webui.forms.actionrules.ModifyCorrelatedEventForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.EventRuleUtils;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RedirectingActionForward;

/**
 * Shows, adds or modifies one correlated event (an engine event rule named Fze_CE_<name>): its
 * event conditions joined by algebra operators, the event it raises and its actions. The page
 * opens with the rule of the request parameter "name" (add: an empty one); "addCondition" appends
 * the condition being edited (joined by the parameter "operator"), "removeCondition" removes the
 * one at "index"; a submit saves the rule in the engine.
 */
public class ModifyCorrelatedEventAction extends AbstractAction {
	public static final String PREFIX = "Fze_CE_";

	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return false;
	}

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws FirenzeException {
		// correlated events are only available when the installed package allows them
		if (!FunctionsManager.isAllowedForPackage(this.getClass())) {
			return new RedirectingActionForward("/jsp/public/illegalAccess.jsp");
		}
		if (ActionUtils.isCancel(request)) {
			return actionMapping.findForward("cancel");
		}
		ModifyCorrelatedEventForm form = (ModifyCorrelatedEventForm) actionForm;
		request.setAttribute("ADD", isAdd());
		request.setAttribute("SHOW", isShow());
		request.setAttribute("pagerActions", ActionRulesManager.getPagerActions());
		request.setAttribute("smsActions", ActionRulesManager.getSmsActions());
		request.setAttribute("severities", AddCorrelatedEventAction.EVENT_RULE_SEVERITIES);
		AlbegraClauseHelper helper = new AlbegraClauseHelper();

		if (request.getParameter("addCondition") != null) {
			if (!form.getEventConditions().isEmpty()) {
				String operator = request.getParameter("operator");
				form.addAlgebraOperator(StringUtils.isWhiteSpace(operator) ? "and" : operator);
			}
			form.addEventCondition(form.getEventCondition());
			form.initEc();
			return actionMapping.findForward("default");
		}
		if (request.getParameter("removeCondition") != null) {
			int index = Integer.parseInt(request.getParameter("index"));
			if (form.removeEventCondition(index) && !form.getAlgebraOperators().isEmpty()) {
				form.removeAlgebraOperator(index > 0 ? index - 1 : 0);
			}
			return actionMapping.findForward("default");
		}

		if (ActionUtils.isSubmit(request) && !isShow().booleanValue()) {
			if (!ModifyActionRuleAction.checkName(request, form.getMyformname(), form.getInternalName(), PREFIX)) {
				return actionMapping.findForward("default");
			}
			if (form.getEventConditions().isEmpty()) {
				request.setAttribute("conditionError", "At least one event condition is required.");
				return actionMapping.findForward("default");
			}
			EventRule rule = new EventRule();
			rule.setName(PREFIX + form.getMyformname());
			rule.setDescription(form.getDescription());
			for (Iterator iter = form.getEventConditions().iterator(); iter.hasNext();) {
				EventCondition condition = (EventCondition) iter.next();
				EventRuleUtils.scourFilterOfAll(condition.getEventFilter()); // "*" and "(all...)" match all, as for action rules
				rule.addEventCondition(condition);
			}
			rule.setEventConditionAlgebra(helper.generateEventConditionAlgebra(form.getEventConditions(),
					form.getAlgebraOperators()));
			rule.setCorrelatedEventDefinition(form.getCorrelatedEvent());
			EventAction eventAction = new EventAction();
			try {
				eventAction.setCoolOffMinutes(new Integer(form.getCoolOff()));
			} catch (NumberFormatException nfe) {
				eventAction.setCoolOffMinutes(new Integer(ModifyActionRuleForm.DEFAULT_COOLOFF));
			}
			ModifyActionRuleAction.addActions(eventAction, form);
			rule.setEventAction(eventAction);
			rule.setScheduleName(form.getSchedule());
			try {
				// a new correlated event's internal name is the prefix alone: no stored rule to replace
				ModifyActionRuleAction.saveRule(rule, PREFIX.equals(form.getInternalName()) ? null : form.getInternalName());
				ActionUtils.setStatus(request, "Correlated event " + form.getMyformname() + " saved successfully");
				return actionMapping.findForward("success");
			} catch (FirenzeException ex) {
				ActionUtils.setError(request, ex, "Error saving correlated event");
				ActionUtils.setStatus(request, "Saving correlated event " + form.getMyformname() + " failed");
				return actionMapping.findForward("failure");
			}
		}

		String name = request.getParameter("name");
		if (!StringUtils.isWhiteSpace(name)) {
			EventRule rule = ActionRulesManager.getEventRule(PREFIX + name);
			if (rule == null) {
				ActionUtils.setStatus(request, "Correlated event " + name + " not found");
				return actionMapping.findForward("failure");
			}
			form.initCe();
			form.setMyformname(name);
			form.setInternalName(rule.getName());
			form.setDescription(rule.getDescription());
			form.initEventConditions();
			for (Iterator iter = rule.getEventCondition().iterator(); iter.hasNext();) {
				form.getEventConditions().add(iter.next());
			}
			form.initAlgebraOperators();
			if (rule.getEventConditionAlgebra() != null) {
				form.getAlgebraOperators().addAll(helper.generateAlgebraOperatorList(rule));
			}
			if (rule.getCorrelatedEventDefinition() != null) {
				form.setCorrelatedEvent(rule.getCorrelatedEventDefinition());
			}
			form.setActions(rule.getEventAction());
			form.setSchedule(rule.getScheduleName());
		} else if (isAdd().booleanValue() && request.getParameter(ModifyCorrelatedEventForm.SERIALIZED_FORM) == null) {
			form.initCe();
			form.initEc();
		}
		return actionMapping.findForward("default");
	}
}
