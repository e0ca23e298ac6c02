/*
 * Sends an XML request from a rule to an engine or consolidator process over TCP and records the
 * exchange on the shell. The constructor fixes the target computer expression, the process kind
 * and that process's configured port, and keeps the single child element as the request template.
 * execute substitutes values from the current row, wraps the request in a Content/Request envelope
 * stamped with client, time and operation, sends it through TcpSocketClient, and stores the
 * request and response as the Transaction system variable.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.config.ConfigException;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.Transaction;
import com.zalrador.firenze.common.model.engine.Request;
import com.zalrador.firenze.common.model.engine.Response;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.IEngineConstants;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This action sends a request to an engine or consolidator process.
 * The 'Computer' attribute is optional - it defaults to "$Computer".
 * <P>  The 'Process' attribute is optional - its default value is 'Engine'.  The alternative is 'Consolidator'.
 * The value determines which configured TCP port the request is sent to.
 * <P>  The action element must contain exactly one child element, which is the request.
 */
public class SendRequest implements IActionType {
    
    private FirenzeLogger logger;
    
    private final String computer;
    private final String process;
    private final XmlElement requestElem;
    /**
     * Resolved once in the constructor, so later property changes do not affect an existing
     * action.
     */
    private final int port;

    public SendRequest(XmlElement elem, Action action) throws EngineRuleException {
    	if (elem == null) {
    		throw new EngineRuleException("SendRequest cannot be created with a null XmlElement.");
    	}
    	if (action == null) {
    		throw new EngineRuleException("SendRequest cannot be created with a null Action.");
    	}
    	EngineTask t = action.getRule().getEngineTask();
    	if (t != null) {
    		logger = EngineLogMgr.getTaskLogger(t.getName());
    	}
    	else {
    		logger = EngineLogMgr.getEngineLogger();
    	}
    	logger.logDetail("Entering sendRequest action constructor.");
    	
    	Map attr = elem.getAttributes();
    	
    	String tempComputer = (String)attr.get("Computer");
    	if (tempComputer == null) {
    		// Kept as an expression; the shell resolves it in execute, like any configured value.
    		computer = "$Computer";
    	}
    	else {
    		if(StringUtils.isWhiteSpace(tempComputer)) {
    			throw new EngineRuleException("Computer attribute of sendRequest action is optional, but requires a value if included.");
    		}
    		computer = tempComputer;
    	}
    	logger.logDebug("Computer = " + computer + ".");
    	
    	String tempProcess;
    	tempProcess = (String)attr.get("Process");
    	if (tempProcess == null) {
    		process = "Engine";
    	}
    	else {
    		// Only the exact, case-sensitive values Engine and Consolidator are accepted.
    		if (tempProcess.equals("Engine") || tempProcess.equals("Consolidator")) {
    			process = tempProcess;
    		}
    		else {
    			throw new EngineRuleException("Invalid value for Process attribute of sendRequest: " + tempProcess);
    		}
    	}
    	logger.logDebug("Process = " + process + ".");
    	
    	try {
    		Integer portInt = null;
    		// Engine uses the TcpPort property and Consolidator uses ConsolidatorTcpPort, each
    		// with its own default constant; a null result is still rejected.
    		if (process.equals("Engine")) {
    			portInt = EnginePropertyMgr.getPropMgr().getIntegerProp("TcpPort", IEngineConstants.DEFAULT_TCP_PORT);
    			if (portInt == null) {
    				throw new EngineRuleException("Failed to get the value of the property 'TcpPort'.");
    			}
    		}
    		else {
    			portInt = EnginePropertyMgr.getPropMgr().getIntegerProp("ConsolidatorTcpPort", IEngineConstants.DEFAULT_CONSOLIDATOR_TCP_PORT);
    			if (portInt == null) {
    				throw new EngineRuleException("Failed to get the value of the property 'ConsolidatorTcpPort'.");
    			}
    		}
        	port = portInt.intValue();
    	}
    	catch (ConfigException ex) {
    		throw new EngineRuleException(ex);
    	}
    	logger.logDebug("Port = " + port + ".");
    	
    	// Request
    	List children = elem.getChildren();
    	// Zero children or more than one are rejected, so requestElem is always the single child.
    	if (children.size() != 1) {
    		throw new EngineRuleException("Exactly one request is required for sendRequest action.");
    	}
    	requestElem = (XmlElement)children.get(0);
    	logger.logDetail("Leaving sendRequest action constructor.");
    }
    
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
    	logger.logDetail("Begin executing sendRequest.");
    	try {
    		String parsedComputer = sh.parse(computer, rs);
    		logger.logDebug("After text substitution, computer = " + parsedComputer + ".");
    		// A computer expression that substitutes to blank is rejected before any connection is
    		// attempted.
    		if (StringUtils.isWhiteSpace(parsedComputer)) {
    			throw new EngineRuleException("sendRequest error:  after text substitution, computer name is white space.");
    		}
    		
    		String parsedRequest = null;
    		// Handle the case where a Location element is specified for a setRule request.
    		if ("setRule".equals(requestElem.getName())) {
    			Map attr = requestElem.getAttributes();
    			String user = (String)attr.get("User");
    			String comment = (String)attr.get("Comment");
    			XmlElement locationElem = null;
    			String locationValue = null;
    			try {
    				if (user != null) {
    					// Writes into the shared request element only while it is printed; the
    					// original placeholders are put back afterwards.
    					attr.put("User", sh.parse(user, rs));
    				}
    				if (comment != null) {
    					attr.put("Comment", sh.parse(comment, rs));
    				}
    				// Same shape check as the SetRule constructor: exactly one child, read as Rule
    				// or Location.
    				if (!requestElem.hasChildren() || requestElem.getChildren().size() != 1) {
    					throw new EngineRuleException("setRule XML element must have either a Rule or Location subelement.");
    				}
    				XmlElement child = (XmlElement)requestElem.getChildren().get(0);
    				String type = child.getName();
    				if (type.equals("Location")) {
    					// Also substitutes the stored Location value, which is put back after
    					// printing.
    					locationValue = child.getValue();
    					locationElem = child;
    					child.setValue(sh.parse(locationValue, rs));
    				}
    				parsedRequest = XmlPrint.printXml(requestElem);
    			}
    			finally {
    				if (user != null) {
    					attr.put("User", user);
    				}
    				if (comment != null) {
    					attr.put("Comment", comment);
    				}
    				if (locationElem != null) {
    					locationElem.setValue(locationValue);
    				}
    			}
    		}
    		else {
    			String request = XmlPrint.printXml(requestElem);
    			parsedRequest = sh.parse(request, rs);
    		}
    		logger.logDebug("After text substitution, request = " + parsedRequest + ".");
    		
    		XmlElement content = new XmlElement("Content");
    		XmlElement req = new XmlElement("Request");
    		req.addAttribute("Client", parsedComputer);
    		// The Operation attribute is the root element name of the substituted request, and the
    		// request is parsed back into an element, so the substituted text must still be
    		// well-formed XML or an XmlUtilException is raised.
    		req.addAttribute("Timestamp", DateTime.formatDate(new Date(), DateTime.FULL_LOCAL));
    		req.addAttribute("Operation", (String) ParserUtils.getElementName(parsedRequest));
    		req.addChild(ParserUtils.parse(parsedRequest));
    		content.addChild(req);
    		
    		// A new client is made for each execution, aimed at the substituted computer and the
    		// port fixed at construction.
    		TcpSocketClient client = new TcpSocketClient(parsedComputer, port, 30000);
    		String response = (client.sendRequest(XmlPrint.printXml(content))).toString();
    		Transaction transaction = new Transaction();
    		transaction.setRequest(new Request(parsedRequest));
    		transaction.setResponse(new Response(response));
    		// Replaced on every execution, so the variable holds only the latest request and
    		// response pair.
    		sh.getVariables().setSysVar("Transaction", transaction.toXml());

    		logger.logDebug("Response = " + response + ".");
    	}
    	catch (EngineShellException ex) {
    		throw new EngineRuleException(ex);
    	}
    	catch (IOException ex) {
    		throw new EngineRuleException(ex);
    	}
    	catch (XmlUtilException ex) {
			throw new EngineRuleException(ex);
		}
    	logger.logDetail("End executing sendRequest.");
    }
}
