package com.zalrador.firenze.webui.actions.actionrules.rules;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.ConsumeAction;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.actions.common.AbstractAction;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.forms.actionrules.ModifyActionRuleForm;
import com.zalrador.firenze.webui.utils.ActionUtils;
import com.zalrador.firenze.webui.utils.EventRuleUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows, adds or modifies one action rule (an engine event rule named Fze_AR_<name>). The page
 * opens with the rule of the request parameter "name" (add: an empty rule); a submit saves the
 * form's rule in the engine.
 */
public class ModifyActionRuleAction extends AbstractAction {
	public static final String PREFIX = "Fze_AR_";

	protected Boolean isAdd() {
		return false;
	}

	protected Boolean isShow() {
		return false;
	}

	public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest request,
			HttpServletResponse response) throws FirenzeException {
		if (ActionUtils.isCancel(request)) {
			return actionMapping.findForward("cancel");
		}
		ModifyActionRuleForm form = (ModifyActionRuleForm) actionForm;
		setPageAttributes(request);

		if (ActionUtils.isSubmit(request) && !isShow().booleanValue()) {
			if (!checkName(request, form.getMyformname(), form.getInternalName(), PREFIX)) {
				return actionMapping.findForward("default");
			}
			EventRule rule = form.getActionRule();
			rule.setName(PREFIX + form.getMyformname());
			addActions(rule.getEventAction(), form);
			try {
				saveRule(rule, form.getInternalName());
				ActionUtils.setStatus(request, "Action rule " + form.getMyformname() + " saved successfully");
				return actionMapping.findForward("success");
			} catch (FirenzeException ex) {
				ActionUtils.setError(request, ex, "Error saving action rule");
				ActionUtils.setStatus(request, "Saving action rule " + form.getMyformname() + " failed");
				return actionMapping.findForward("failure");
			}
		}

		String name = request.getParameter("name");
		if (!StringUtils.isWhiteSpace(name)) {
			EventRule rule = ActionRulesManager.getEventRule(PREFIX + name);
			if (rule == null) {
				ActionUtils.setStatus(request, "Action rule " + name + " not found");
				return actionMapping.findForward("failure");
			}
			form.setActionRule(rule);
		} else if (isAdd().booleanValue() && request.getParameter(ModifyActionRuleForm.SERIALIZED_FORM) == null) {
			form.initAr();
		}
		return actionMapping.findForward("default");
	}

	/**
	 * Puts the mode and the choices of the page in the request.
	 */
	protected void setPageAttributes(HttpServletRequest request) {
		request.setAttribute("ADD", isAdd());
		request.setAttribute("SHOW", isShow());
		request.setAttribute("pagerActions", ActionRulesManager.getPagerActions());
		request.setAttribute("smsActions", ActionRulesManager.getSmsActions());
	}

	/**
	 * Checks the name of the rule to save: not blank, valid, and, unless it is the rule's own
	 * stored name, not taken. Sets request attribute nameError otherwise.
	 */
	protected static boolean checkName(HttpServletRequest request, String name, String internalName, String prefix) {
		if (StringUtils.isWhiteSpace(name)) {
			request.setAttribute("nameError", "Required field.");
			return false;
		}
		StringBuffer text = new StringBuffer();
		if (!EventRuleUtils.isValidName(name, text)) {
			request.setAttribute("nameError", text.toString());
			return false;
		}
		if (!(prefix + name).equals(internalName)) {
			EventRule existing = null;
			try {
				existing = ActionRulesManager.getEventRule(prefix + name);
			} catch (FirenzeException fe) { /* not found */ }
			if (existing != null) {
				request.setAttribute("nameError", "Name '" + name + "' already exists.  Please choose another name.");
				return false;
			}
		}
		return true;
	}

	/**
	 * Stores the rule; a renamed rule's old entry is removed.
	 */
	protected static void saveRule(EventRule rule, String internalName) throws FirenzeException {
		ActionRulesManager.setEventRule(rule);
		if (!StringUtils.isWhiteSpace(internalName) && !internalName.equals(rule.getName())) {
			ActionRulesManager.deleteEventRule(internalName);
		}
	}

	/**
	 * Adds to eventAction the actions checked on the form (action rule or correlated event form,
	 * which name their fields alike).
	 */
	protected static void addActions(EventAction eventAction, ActionForm form) throws FirenzeException {
		if (Boolean.TRUE.equals(get(form, "consumeChecked"))) {
			eventAction.setConsumeAction(new ConsumeAction());
			return;
		}
		if (Boolean.TRUE.equals(get(form, "emailChecked"))) {
			EmailAction emailAction = new EmailAction();
			emailAction.setName("Email");
			emailAction.setRecipients((String) get(form, "emailRecipients"));
			eventAction.addEmailAction(emailAction);
		}
		if (Boolean.TRUE.equals(get(form, "snmpChecked"))) {
			SnmpAction snmpAction = new SnmpAction();
			try {
				snmpAction.setTrapNumber(Integer.parseInt((String) get(form, "snmpTrapNumber")));
			} catch (NumberFormatException nfe) {
				snmpAction.setTrapNumber(new Integer(ModifyActionRuleForm.DEFAULT_SNMPTRAPNUMBER));
			}
			eventAction.addSnmpAction(snmpAction);
		}
		if (Boolean.TRUE.equals(get(form, "pagerChecked"))) {
			PagerAction pagerAction = ActionRulesManager.getPagerActionByName((String) get(form, "pagerProvider"));
			if (pagerAction != null) {
				pagerAction.setPagerNumber((String) get(form, "pagerNumber"));
				eventAction.addPagerAction(pagerAction);
			}
		}
		if (Boolean.TRUE.equals(get(form, "smsChecked"))) {
			SMSAction smsAction = ActionRulesManager.getSmsActionByName((String) get(form, "smsProvider"));
			if (smsAction != null) {
				smsAction.setPhoneNumber((String) get(form, "phoneNumber"));
				eventAction.addSMSAction(smsAction);
			}
		}
		if (Boolean.TRUE.equals(get(form, "executeChecked"))) {
			CommandAction commandAction = new CommandAction();
			commandAction.setCommand((String) get(form, "command"));
			// an empty device runs the command on the device of the event
			commandAction.setManagedDevice("true".equals(get(form, "executeComputer")) ? ""
					: (String) get(form, "executeComputers"));
			FirenzeProperties props = new FirenzeProperties();
			FirenzeProperties formProps = (FirenzeProperties) get(form, "props");
			Property password = formProps == null ? null : formProps.getPropertyByName(ModifyActionRuleForm.PASSWORD_PROPERTY);
			props.addProperty(password != null ? password : new Property(ModifyActionRuleForm.PASSWORD_PROPERTY, "", true));
			props.addProperty(new Property(ModifyActionRuleForm.USERNAME_PROPERTY, (String) get(form, "username"), false));
			props.addProperty(new Property(ModifyActionRuleForm.SSHPORT_PROPERTY, (String) get(form, "sshPort"), false));
			props.addProperty(new Property(ModifyActionRuleForm.SSHPRIVATEKEY_PROPERTY, (String) get(form, "sshPrivateKey"), false));
			commandAction.setProperties(props);
			eventAction.addCommandAction(commandAction);
		}
	}

	private static Object get(ActionForm form, String property) throws FirenzeException {
		try {
			return PropertyUtils.getProperty(form, property);
		} catch (Exception ex) {
			throw new FirenzeException("Error reading form field " + property, ex);
		}
	}
}
