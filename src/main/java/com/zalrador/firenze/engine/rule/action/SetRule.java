/*
 * Saves a rule definition to the database through the engine's rule manager, taking the rule XML
 * either inline or from a location read at execution time. The constructor requires exactly one
 * child, Location or Rule; a Rule child is printed to a string once, while a Location value is
 * kept as a template. execute substitutes the optional User and Comment and the location against
 * the current row, reads the XML from the resolved location when one was given, and passes it with
 * the rule owning this action to saveRuleToDb.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.engine.Engine;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Rule;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;
import com.zalrador.firenze.engine.util.Location;

import java.sql.ResultSet;
import java.util.Map;

public class SetRule implements IActionType {

    /**
     * User and Comment have no blank check; when absent they stay null and are passed to
     * saveRuleToDb as null.
     */
    private final String user;         // optional
    private final String comment;      // optional
    /**
     * Exactly one of location and ruleXmlProvided is non-null after construction.
     */
    private final String location;     // Either Location or Rule is mandatory.
    private final String ruleXmlProvided;
    
    private final FirenzeLogger logger;
    /**
     * The rule that owns this action, passed to saveRuleToDb with each save.
     */
    private final Rule rule;
    
    public SetRule(XmlElement elem, Action action) throws EngineRuleException {
    	if(elem == null) {
    		throw new EngineRuleException("SetRule cannot be created with a null XmlElement.");
    	}
    	if (action == null) {
    		throw new EngineRuleException("SetRule cannot be created with a null Action.");
    	}
    	this.rule = action.getRule();
    	EngineTask t = action.getRule().getEngineTask();
    	if (t != null) {
    		logger = EngineLogMgr.getTaskLogger(t.getName());
    	}
    	else {
    		logger = EngineLogMgr.getEngineLogger();
    	}
    	logger.logDetail("Entering setRule action constructor.");
    	
        // User
    	Map attr = elem.getAttributes();
    	String tempUser = (String)attr.get("User");
        user = tempUser;
        logger.logDebug("User = " + user + ".");
        
        // Comment
        comment = (String)attr.get("Comment");
        logger.logDebug("Comment = " + comment + ".");
        
        // The child element XML must have either a Rule subelement or a Location subelement.
        String tempLocation = null;
        String tempRuleXmlProvided = null;
        // A missing child or more than one child is rejected, just like an unknown child name
        // below.
        if (!elem.hasChildren() || elem.getChildren().size() != 1) {
        	throw new EngineRuleException("setRule XML element must have either a Rule or Location subelement.");
        }
        XmlElement child = (XmlElement)elem.getChildren().get(0);
        String type = child.getName();
        if (type.equals("Location")) {
            tempLocation = child.getValue();
            logger.logDebug("Location = " + tempLocation + ".");
            // A blank Location is rejected here, and checked again after substitution because a
            // variable can resolve to blank.
            if (StringUtils.isWhiteSpace(tempLocation)) {
                throw new EngineRuleException("Location must have a value.");
            }
        }
        else if (type.equals("Rule")) {
         	// Inline rule XML is captured once and never substituted, so its text is saved exactly
         	// as written.
         	tempRuleXmlProvided = XmlPrint.printXml(child);
        }
        else {
        	throw new EngineRuleException("setRule XML element must have either a Rule or Location subelement.");
        }
        location = tempLocation;
        ruleXmlProvided = tempRuleXmlProvided;
        
        logger.logDetail("Leaving setRule action constructor.");
    }
    
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
    	logger.logDetail("Begin executing setRule.");
        try {
        	String parsedUser = null;
        	if (user != null) {
        		parsedUser = sh.parse(user, rs);
        		logger.logDebug("After text substitution, user = " + parsedUser + ".");
        	}
        	String parsedComment = null;
        	if (comment != null) {
        		parsedComment = sh.parse(comment, rs);
            	logger.logDebug("After text substitution, comment = " + parsedComment + ".");
        	}
        	// Starts as the inline XML and is replaced by the text read from the location when one
        	// is configured.
        	String ruleXml = ruleXmlProvided;
            if (location != null) {
            	String parsedLocation = sh.parse(location, rs);
            	logger.logDebug("After text substitution, location = " + parsedLocation + ".");
            	if (StringUtils.isWhiteSpace(parsedLocation)) {
            		throw new EngineRuleException("After text substitution, location is null or white space.");
            	}
            	Location loc = new Location(parsedLocation);
            	ruleXml = loc.read();
            }
            logger.logDebug("Saving rule to database.");
            // Rule manager failures surface as EngineException and are wrapped below like shell
            // errors.
            Engine.instance().getRuleMgr().saveRuleToDb(ruleXml, parsedUser, parsedComment, rule);
        }
        catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (EngineException e) {
            throw new EngineRuleException(e);
        }
        logger.logDetail("End executing setRule.");
    }
}
