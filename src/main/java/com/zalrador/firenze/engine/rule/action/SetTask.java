/*
 * Defines a rule action that passes an XML task request to the engine's task manager. The
 * constructor requires exactly one child element, either Location with a non-blank value or Task.
 * It then stores the printed element as the request. On each execute, the shell substitutes values
 * from the current result set into the request. The result goes to the task manager together with
 * the owning rule. The logger is the owning task's logger when one exists, otherwise the engine
 * logger.
 */
package com.zalrador.firenze.engine.rule.action;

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
import com.zalrador.firenze.engine.task.EngineTaskException;

import java.sql.ResultSet;
import java.util.List;

public class SetTask implements IActionType {

            /** The request of this action --- setTask(xmldoc, rule). */
   private final String request;
   
                /** The logger. */
   private final FirenzeLogger logger;

                /** The rule. */
   private final Rule rule;

   /**
    * Both arguments must be non-null; the rule is read from the action and kept for every later
    * setTask call.
    */
   public SetTask(XmlElement elem, Action action) throws EngineRuleException {
      if (elem==null) {throw new EngineRuleException("SetTask cannot be created with a null XmlElement.");}
      if (action==null) {throw new EngineRuleException("SetTask cannot be created with a null Action.");}
      
      this.rule = action.getRule();
      EngineTask t = action.getRule().getEngineTask();
      if (t!=null) {
         logger = EngineLogMgr.getTaskLogger(t.getName());
      } else {
         logger = EngineLogMgr.getEngineLogger();
      }
      logger.logDetail("Entering setTask action constructor.");
      
      // Validation precedes building the request, so a bad element stops construction with an
      // exception.
      validate(elem);

      // The stored request holds the outer element and its child, printed once and reused for
      // every execution.
      request = XmlPrint.printXml(elem);
      logger.logDebug("Request = "+request+".");
      logger.logDetail("Leaving setTask action constructor.");
   }

   @Override
   public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
      logger.logDetail("Begin executing setTask.");

      try {
         // Substitution is redone per execution, letting the same action send row-specific text
         // taken from the result set.
         String parsedRequest = sh.parse(request, rs);
         Engine.instance().getEngineTaskMgr().setTask(parsedRequest, rule);
      } catch (EngineShellException e) {
         // Shell and task-manager failures are both rewrapped so callers only handle
         // EngineRuleException.
         throw new EngineRuleException(e);
      } catch (EngineTaskException e) {
         throw new EngineRuleException(e);
      }
      
      logger.logDetail("End executing setTask.");
   }

   /**
    * Exactly one child is allowed; Location must carry a value that is not white space, Task is
    * taken as is. For example, an element whose only child is named Schedule reaches the final
    * branch and throws.
    */
   private void validate(XmlElement elem) throws EngineRuleException {
      
                  // Had better be one subelement, either a Location element or a Task element.
      List children = elem.getChildren();
      if (children.size()!=1) {throw new EngineRuleException("setTask action must have one sub-element.");}
      
      XmlElement child = (XmlElement) children.get(0);
      // Matching is case-sensitive, so a differently cased Location or Task name is rejected.
      if (child.getName().equals("Location")) {
            // The Location element must have a value.
         if (StringUtils.isWhiteSpace(child.getValue())) {throw new EngineRuleException("Location element value cannot be white space.");}
      } else if (child.getName().equals("Task")) {
            // A Task element is accepted without further validation here.
      } else {
         throw new EngineRuleException("setTask action must have either a Task element or a Location element.");
      }
   }

}
