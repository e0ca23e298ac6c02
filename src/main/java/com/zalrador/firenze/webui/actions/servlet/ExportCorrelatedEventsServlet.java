/*
 * Streams every event rule whose name matches "Fze_CE_.+" to the browser as a CSV download, one
 * row per event condition. For each rule it writes the rule columns, then the first email, pager,
 * SMS, SNMP and command action with the cool-off, then the condition columns. Each row repeats the
 * rule and action columns, so a rule with three conditions gives three rows. Conditions after the
 * first carry the joining operator from the helper's operator list. A user without a session, or
 * without "webuiUser" in it, is forwarded to the login page before anything is written.
 */
package com.zalrador.firenze.webui.actions.servlet;

import static com.zalrador.firenze.common.utils.StringUtils.csv;

import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Property;
import com.zalrador.firenze.common.model.engine.CommandAction;
import com.zalrador.firenze.common.model.engine.EmailAction;
import com.zalrador.firenze.common.model.engine.EventAction;
import com.zalrador.firenze.common.model.engine.EventCondition;
import com.zalrador.firenze.common.model.engine.EventFilter;
import com.zalrador.firenze.common.model.engine.EventRule;
import com.zalrador.firenze.common.model.engine.PagerAction;
import com.zalrador.firenze.common.model.engine.SMSAction;
import com.zalrador.firenze.common.model.engine.SnmpAction;
import com.zalrador.firenze.webui.actions.actionrules.rules.AlbegraClauseHelper;
import com.zalrador.firenze.webui.controller.ActionRulesManager;
import com.zalrador.firenze.webui.utils.EventRuleUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Export correlated event rules to a .CSV file
 */
public class ExportCorrelatedEventsServlet extends HttpServlet 
{
	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
	{
		// The header decides only whether the Content-Disposition below says attachment or inline.
		boolean				isIE				= req.getHeader("user-agent").contains("MSIE");
	
		// getSession(false) never creates a session, so an anonymous request stays anonymous and
		// is sent to the login page.
		if (req.getSession(false) == null || req.getSession(false).getAttribute("webuiUser") == null) 
		{
    	req.getRequestDispatcher("/jsp/public/login/login.jsp?loginLink=yes").forward(req, res);
			return;
		}

		try
		{
			res.setContentType("application/unknown");
			if (isIE)
				res.setHeader("Content-Disposition", "attachment; filename=exportCorrelatedEvents.csv");
			else
				res.setHeader("Content-Disposition", "inline; filename=exportCorrelatedEvents.csv");
			PrintWriter ps = res.getWriter();
    
    	// Write column headings.
			ps.println("Name,Description,Schedule,Email recipients,Pager provider,Pager number,Phone provider,Phone number,SNMP trap number,Command" +
					", Execute on computer,Login user,password,SSH port,SSH private key,Cool off,Condition Operator,Condition name,Condition description,Application,Component,Event name," +
					"Computer,Same computer,Instance,Measured object,Severity,Past minutes,Events required,Events consecutive");
    
			//Get list of event rules.
			Collection ars = ActionRulesManager.listEventRules("Fze_CE_.+");
			Iterator iter = ars.iterator();
			
			while (iter.hasNext())
			{
				EventRule er = (EventRule)iter.next();
				EventAction ea = er.getEventAction();
				ArrayList eventConditions = er.getEventCondition();
				String sameComputer;
				// The rule's for-each-computer flag becomes the "Same computer" Yes/No column,
				// which is the same on every row of the rule.
				if (er.getIsForEachMd())
					sameComputer = "Yes";
				else
					sameComputer = "No";
				
				String scheduleName = er.getScheduleName();
				AlbegraClauseHelper helper = new AlbegraClauseHelper();
				ArrayList operatorsList = helper.generateAlgebraOperatorList(er);
				// The condition at position i (from 0) reads operator entry i-1. With operators
				// [AND, NOT], three conditions get blank, AND, and AND NOT.
				int operatorsIndex = -1; // Starting with -1 because there is no operator in the first condition.
				
				Iterator iter1 = eventConditions.iterator();
				while (iter1.hasNext())
				{
					EventCondition ec = (EventCondition)iter1.next();
					EventFilter ef = ec.getEventFilter();
					// place condition values in line to write out
					String line = csv(er.getName()) + "," + csv(er.getDescription());
					if (scheduleName == null)
						line = line + ",";
					else
						line = line + "," + csv(scheduleName);

					// Thirteen commas fill the columns from Email recipients to Cool off, so the
					// condition columns still line up when the rule has no action.
					if (ea == null)
						line = line + ",,,,,,,,,,,,,";
					else
					{
						ArrayList emailActionList = ea.getEmailAction();
						// Only the first action of each kind is exported; any further ones are
						// left out.
						if (emailActionList.size() == 0)
							line = line + ",";
						else
						{
							EmailAction emailAction = (EmailAction)emailActionList.get(0);
							String emailRecipients = emailAction.getRecipients();
							if (emailRecipients == null)
								line = line + ",Computer contact";
							else
								line = line + "," + csv(emailRecipients);
						}
            
						ArrayList pagerActionList = ea.getPagerAction();
						if (pagerActionList.size() == 0)
							line = line + ",,";
						else
						{
							PagerAction pagerAction = (PagerAction)pagerActionList.get(0);
							line = line + "," + csv(pagerAction.getName()) + "," + csv(pagerAction.getPagerNumber());
						}
            
						ArrayList smsActionList = ea.getSMSAction();
						if (smsActionList.size() == 0)
							line = line + ",,";
						else
						{
							SMSAction smsAction = (SMSAction)smsActionList.get(0);
							line = line + "," + csv(smsAction.getName()) + "," + csv(smsAction.getPhoneNumber());
						}
            
						ArrayList snmpActionList = ea.getSnmpAction();
						if (snmpActionList.size() == 0)
							line = line + ",";
						else 
						{
							SnmpAction snmpAction = (SnmpAction)snmpActionList.get(0);
							int trapNumber = snmpAction.getTrapNumber();
							line = line + "," + Integer.toString(trapNumber);
						}
            
						ArrayList cmdActionList = ea.getCommandAction();
						// Six empty fields cover Command, Execute on computer, Login user,
						// password, SSH port and SSH private key.
						if (cmdActionList.size() == 0)
							line = line + ",,,,,,";
						else
						{
							CommandAction cmdAction = (CommandAction)cmdActionList.get(0);
							line = line + "," + csv(cmdAction.getCommand());
							String md = cmdAction.getManagedDevice();
							if (md == null)
								line = line + ",Problem computer";
							else
								line = line + "," + csv(md);
							// Process the Properties.
							FirenzeProperties cmdProps = cmdAction.getProperties();
							Property userProp, pwdProp, sshPortProp, sshKeyProp;
							userProp = cmdProps.getPropertyByName("Username");
							if (userProp == null)
								line = line + ",";
							else
							{
								if (userProp.getValue() == null)
									line = line + ",";
								else
									line = line + "," + csv(userProp.getValue());
							}
							pwdProp = cmdProps.getPropertyByName("Password");
							// Both branches write an empty field, so the password column is always
							// blank.
							if (pwdProp == null)
								line = line + ",";
							else
								line = line + ",";
							
							sshPortProp = cmdProps.getPropertyByName("SshPort");
							if (sshPortProp == null)
								line = line + ",";
							else
								line = line + "," + csv(sshPortProp.getValue());

							sshKeyProp = cmdProps.getPropertyByName("SshPrivateKey");
							// As with the password, both branches leave the SSH private key column
							// empty.
							if (sshKeyProp == null)
								line = line + ",";
							else
								line = line + ",";
						} // else if (cmdActionList.size() == 0)
						
						// Cool off is written unquoted and comes after the command fields whether
						// or not a command action exists.
						line = line + "," + ea.getCoolOffMinutes().toString();
							        							
					}	// if (ea == null)
					
					if (operatorsIndex < 0)
						line = line + ",";
					else
					{
						String operator = ((String)operatorsList.get(operatorsIndex)).toUpperCase();
						if ("NOT".equalsIgnoreCase(operator))
							operator = "AND NOT";
						line = line + "," + operator;
					}
					// Incremented after every condition, so the second condition reads entry 0.
					operatorsIndex++;
					
					line = line + "," + csv(ec.getName());
					String conditionDesc = ec.getDescription();
					if (conditionDesc == null) 
						line = line + ",";
					else
						line = line + "," + csv(conditionDesc);
					line = line + "," + csv(ef.getApplication()) + "," + csv(ef.getComponent());
					
					String events = ef.getEventName();
					// A null event name or a null severity is written as "All".
					if (events == null) 
						line = line + ",All";
					else
						line = line + "," + csv(ef.getEventName());
					
					// The computer, instance and measured object filters are turned back into
					// their field form by regexToComputerField before being quoted.
					line = line + "," + csv(EventRuleUtils.regexToComputerField(ef.getComputer())) + "," + sameComputer + "," +
						         csv(EventRuleUtils.regexToComputerField(ef.getInstance())) + "," +
						         csv(EventRuleUtils.regexToComputerField(ef.getMeasuredObject()));
					
					String sev = ef.getSeverity();
					if (sev == null)
						line = line + ",All";
					else
						line = line + "," + csv(sev);
					
					line = line + "," + Integer.toString(ec.getPastMinutes()) + "," + Integer.toString(ec.getMinEvents());
					if (ec.getConsecutive())
						line = line + ",Yes";
					else
						line = line + ",No";
					
					// Print line containing all condition values.  The first condition has a blank operator.
					ps.println(line);

				}	//iter1.next()
				
			} // while (iter.hasNext()), going through all of the correlated event rules
			
		  ps.close();
		}
		catch (Exception e)
		{
			// Every failure, including a write error, is rethrown as an IOException with the
			// original as its cause.
			e.printStackTrace();
			IOException ioe = new IOException("Unable to export correlated events");
			ioe.initCause(e);
			throw ioe;
		}

	}	// doGet(HttpServletRequest req,


	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException 
	{     
		doGet(req, res);
	}

	
	
	
}
