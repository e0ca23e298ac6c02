/*
 * Defines a rule action that hands an XML schedule request to the engine's schedule manager. The
 * constructor checks the element, then prints the whole element to a string and keeps it as the
 * fixed request. Each call to execute runs the shell's text substitution on that string against
 * the current result set. It then passes the result, with the owning rule, to the schedule
 * manager. Log output goes to the owning task's logger when the rule has a task, and to the engine
 * logger otherwise.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.util.List;

public class SetSchedule implements IActionType {

            /** The request of this action --- setSchedule(xmldoc, rule). */
   private final String request;
   
                /** The logger. */
   private final FirenzeLogger logger;

                /** The rule. */
   private final Rule rule;

   /**
    * Both arguments are required; the rule and logger are taken first so that validation and the
    * debug output can be logged.
    */
   public SetSchedule(XmlElement elem, Action action) throws EngineRuleException {
      if (elem==null) {throw new EngineRuleException("SetSchedule cannot be created with a null XmlElement.");}
      if (action==null) {throw new EngineRuleException("SetSchedule cannot be created with a null Action.");}
      
      this.rule = action.getRule();
      EngineTask t = action.getRule().getEngineTask();
      if (t!=null) {
         logger = EngineLogMgr.getTaskLogger(t.getName());
      } else {
         logger = EngineLogMgr.getEngineLogger();
      }
      logger.logDetail("Entering setSchedule action constructor.");
      
      // Validation runs before the request is built, so an element that fails it aborts
      // construction and no action object exists.
      validate(elem);
      
      // The request is the printed outer element with its single child, not the child alone.
      request = XmlPrint.printXml(elem);
      logger.logDebug("Request = "+request+".");
      logger.logDetail("Leaving setSchedule action constructor.");
   }
   
   @Override
   public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
      
      logger.logDetail("Begin executing setSchedule.");
      try {
         
         // Substitution happens on every execution, so one action can send a different request for
         // each result set row.
         String parsedRequest = sh.parse(request, rs);
         logger.logDebug("After text substitution, request = "+parsedRequest+".");
         
         Engine.instance().getScheduleMgr().setSchedule(parsedRequest, rule);
         
      } catch (EngineShellException e) {
         // Shell and schedule failures are both rethrown as EngineRuleException, the only checked
         // type execute declares.
         throw new EngineRuleException(e);
      } catch (FirenzeException e) {
         throw new EngineRuleException(e);
      }
      
      // Reached only when the schedule manager call returns without an exception.
      logger.logDetail("End executing setSchedule.");
   }

   /**
    * Accepts exactly one child, named Location with a value that is not white space, or named
    * Schedule; anything else throws. For example, zero or two children fail the size check before
    * any name is examined.
    */
   private void validate(XmlElement elem) throws EngineRuleException {
      
                  // Had better be one subelement, either a Location element or a Schedule element.
      List children = elem.getChildren();
      if (children.size()!=1) {throw new EngineRuleException("setSchedule action must have one sub-element.");}
      
      XmlElement child = (XmlElement) children.get(0);
      // Names are compared case-sensitively with equals, so a child named location is rejected.
      if (child.getName().equals("Location")) {
            // The Location element must have a value.
         if (StringUtils.isWhiteSpace(child.getValue())) {throw new EngineRuleException("Location element value cannot be white space.");}
      } else if (child.getName().equals("Schedule")) {
            // A Schedule element is accepted without further validation here.
      } else {
         throw new EngineRuleException("setSchedule XML element must have either a Rule or Location subelement.");
      }
   }



}
