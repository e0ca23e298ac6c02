/*
 * Dispatches parameter requests by operation name to handlers that read, store or delete rule
 * parameters in ParametersTable and answer with XML. getParameter merges the matches of each
 * comma-separated name pattern into one result. setParameter and deleteParameter apply each listed
 * parameter while holding the ParametersTable class lock. In those two, per-item database failures
 * become error children and a Warning result instead of stopping the batch. A body parse failure
 * in set or delete, or a database failure in get, produces a standalone error response instead.
 */
package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.error.ErrorResponse;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.engine.RuleParameter;
import com.zalrador.firenze.common.model.engine.RuleParameters;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rd.AbstractEngineDelegate;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.ParametersTable;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The Request Delegate handles the Engine Rule Service requests, specifically the parameter requests.
 */
public class ParameterMgr extends AbstractEngineDelegate implements IParameterOperations {

    /**
     * Engine-wide logger used for every trace and error message this delegate writes.
     */
    private FirenzeLogger serverLogger = EngineLogMgr.getEngineLogger();
    private static final String VERSION = "1.0.0";
    /**
     * Operation names advertised by getOperations, all at the same version; they are the same
     * names execute dispatches on.
     */
    private static final OperationInfo[] operations = {
    	new OperationInfo("getParameter", VERSION),
    	new OperationInfo("setParameter", VERSION),
    	new OperationInfo("deleteParameter", VERSION) };

	public OperationInfo[] getOperations() {
		return operations;
	}

	public ParameterMgr() {
        super();
    }

    @Override
    public String execute(String request) {
        // Names are matched exactly and case-sensitively; any other name gets the inherited
        // invalid-request error response.
        String op = getOperation(request);

        if (op.equals("getParameter")) {
            serverLogger.logDetail("Handling getParameter request");
            return getParameter(request);
        }
        else if (op.equals("setParameter")) {
            serverLogger.logDetail("Handling setParameter request");
            return setParameter(request);
        }
        else if (op.equals("deleteParameter")) {
            serverLogger.logDetail("Handling deleteParameter request");
            return deleteParameter(request);
        }
        else {
            return invalidRequestErrorResponse.toXml();
        }
    }

	/**
	 * No resources are held here, so there is nothing to release.
	 */
	public void shutdown() {
    }

    /**
     * Get a list of parameters
     *
     * @param request The request body containing the name to match the parameters to
     * @return An XML string containing the parameters.
     */
    @SuppressWarnings("rawtypes")
    public String getParameter(String request)
    {
        serverLogger.logDetail("Begin processing 'getParameter' request.");
        try
        {
	        // The body is the comma-separated list of name patterns to look up.
	        String patternList = ParserUtils.getBody("getParameter", request).toString();
	
	        String[] patterns;
	        // An empty body becomes a single null pattern, so exactly one lookup still runs, with
	        // null passed as the pattern.
	        if (StringUtils.isNullString(patternList))
	        {
	            patterns = new String[]{null};
	        }
	        else
	        {
	            // Only the whole list is trimmed, so a body of "a, b" yields the patterns "a" and
	            // " b", with the space kept.
	            patterns = patternList.trim().split(",");
	        }
	        // The same Application, Component and Context attributes are passed with every
	        // pattern.
	        String application = (String)ParserUtils.getAttribute(request, "Application");
	        String component = (String)ParserUtils.getAttribute(request, "Component");
	        String context = (String)ParserUtils.getAttribute(request, "Context");
	
	        RuleParameters params = new RuleParameters();
	        // Results of all patterns are merged into one Hashtable, so a parameter matched by
	        // several patterns appears once under its key, and a later pattern overwrites an
	        // earlier entry with the same key.
	        Hashtable paramHash = new Hashtable();
	        for (int i = 0; i < patterns.length; i++) {
	            paramHash.putAll(ParametersTable.getParameters(patterns[i], application, component, context, null));
	        }
	        Iterator i = paramHash.values().iterator();
	        while (i.hasNext()) {
	            RuleParameter param = (RuleParameter)i.next();
	            params.addRuleParameter(param);
	        }
	        // Count is the number of distinct merged entries, not the sum of per-pattern matches;
	        // e.g. patterns returning {A,B} and {B,C} under the same keys give Count 3.
	        params.setCount(paramHash.size());
	
	        XmlElement response = new XmlElement("getParameterResponse");
	        // Success is set unconditionally here because database errors leave through the catch
	        // below with their own error response.
	        response.addAttribute("Result", "Success");
	        response.addChild(params.toXmlElement());
	        serverLogger.logDetail("End processing 'getParameter' request.");
	        return XmlPrint.printXml(response);
        }
        catch (EngineRdbException ex)
        {
        	EngineErrorLogger.logError(serverLogger, "Error in getting parameters.", ex);
        	// The request text is attached to the error response so the failing lookup can be
        	// identified.
        	return EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.PARAMETER_ERROR, "Database error")
        			.setOperation("getParameter")
        			.setComponent(this.getClass().toString())
        			.setException(ex)
        			.setObject(request)
        			.toXml();
        }
    }

    /**
     * Store a list of parameters
     *
     * @param request The request body containing the parameters to store
     * @return An XML string containing the result of the operation
     */
    @SuppressWarnings("rawtypes")
    public String setParameter(String request)
    {
        serverLogger.logDetail("Begin processing 'setParameter' request.");
        String reqBody = (String)ParserUtils.getBody("setParameter", request);
        ErrorResponse error = null;
        boolean warning = false;
        XmlElement response = new XmlElement("setParameterResponse");

        try
        {
	        // Parsing the body may throw XmlUtilException, which the final catch turns into a
	        // PARAMETER_ERROR response.
	        RuleParameters params = new RuleParameters(reqBody);
	        Collection paramList = params.getRuleParameter();
	        // A declared Count that disagrees with the listed parameters is only a warning: the
	        // mismatch is added as an error child and every listed parameter is still stored.
	        if (params.getCount() != paramList.size()) {
	            EngineErrorLogger.logError(serverLogger, "error in setParameter xml: Count does not match");
	        	error = EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.PARAMETER_ERROR, "Attribute \"Count\" is wrong")
        			.setOperation("setParameter")
        			.setComponent(this.getClass().toString())
        			.setObject(request);
	        	response.addChild(error.toError().toXmlElement());
	            warning = true;
	        }
	
	        Iterator iter = paramList.iterator();
	        // Holding the ParametersTable class lock makes the batch one critical section against
	        // other code locking the same class, including deleteParameter.
	        synchronized(ParametersTable.class) {
	            while (iter.hasNext()) {
	                RuleParameter p = (RuleParameter)iter.next();
	                // Each parameter is stored on its own; a failure is recorded and the loop
	                // continues, and writes already made stay in place.
	                try {
	                    ParametersTable.setParameter(p, null);
	                } catch (EngineRdbException ex) {
	                	EngineErrorLogger.logError(serverLogger, ex);
	                	error = EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.PARAMETER_ERROR, "can't set Parameter \"" + p.getName() + "\"")
                			.setOperation("setParameter")
                			.setComponent(this.getClass().toString())
                			.setException(ex);
    	        	response.addChild(error.toError().toXmlElement());
	                    warning = true;
	                }
	            }
	        }
	        // Warning covers both a Count mismatch and any per-parameter failure; the details are
	        // the error children added above.
	        if (warning) {
	            response.addAttribute("Result", "Warning");
	        }
	        else {
	            response.addAttribute("Result", "Success");
	        }
	        serverLogger.logDetail("End processing 'setParameter' request.");
	        return XmlPrint.printXml(response);
        }
        catch (XmlUtilException ex)
        {
        	// The parse exception is retagged with PARAMETER_ERROR so its response carries the
        	// same code as the other parameter errors.
        	ex.setErrorCode(EngineErrorCode.PARAMETER_ERROR);
        	return ex.getErrorResponse().toXml();
        }
    }

    /**
     * Delete a list of parameters
     *
     * @param request The request body containing the parameters to delete
     * @return An XML string containing the result of the operation
     */
    @SuppressWarnings("rawtypes")
    public String deleteParameter(String request)
    {
        serverLogger.logDetail("Begin processing 'deleteParameter' request.");
        String reqBody = (String)ParserUtils.getBody("deleteParameter", request);
        ErrorResponse error = null;
        boolean warning = false;
        XmlElement response = new XmlElement("deleteParameterResponse");
        
        try
        {
	        RuleParameters params = new RuleParameters(reqBody);
	        Collection paramList = params.getRuleParameter();
	        // As in setParameter, a Count mismatch is reported but the listed deletions still run.
	        if (params.getCount() != paramList.size()) {
	            EngineErrorLogger.logError(serverLogger, "error in deleteParameter xml: Count does not match");
	            error = EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.PARAMETER_ERROR, "Attribute \"Count\" is wrong")
        			.setOperation("deleteParameter")
        			.setComponent(this.getClass().toString())
        			.setObject(request);
	        	response.addChild(error.toError().toXmlElement());
	            warning = true;
	        }
	        Iterator iter = paramList.iterator();
	        // Same class lock as setParameter, so a delete batch and a set batch do not
	        // interleave.
	        synchronized(ParametersTable.class) {
	        	while (iter.hasNext())
	        	{
	        		RuleParameter p = (RuleParameter)iter.next();
	        		try
	        		{
	        			// Deletion is keyed by name, application and context value only; the
	        			// context is dereferenced, so each listed parameter needs one.
	        			ParametersTable.deleteParameter(p.getName(), p.getApplication(), p.getRuleParameterContext().getValue(), null);
	        		}
	        		catch (EngineRdbException ex)
	        		{
	        			EngineErrorLogger.logError(serverLogger, ex);
	        			error = EngineErrorMgr.getErrorManager().getErrorResponse(EngineErrorCode.PARAMETER_ERROR, "can't delete Parameter \"" + p.getName() + "\"")
                			.setOperation("deleteParameter")
                			.setComponent(this.getClass().toString())
                			.setException(ex);
		        		response.addChild(error.toError().toXmlElement());
		        		warning = true;
	        		}
	        	}
	        }
	        if (warning) {
	            response.addAttribute("Result", "Warning");
	        }
	        else {
	            response.addAttribute("Result", "Success");
	        }
	        serverLogger.logDetail("End processing 'deleteParameter' request.");
	        return XmlPrint.printXml(response);
        }
        catch (XmlUtilException ex)
        {
        	ex.setErrorCode(EngineErrorCode.PARAMETER_ERROR);
        	return ex.getErrorResponse().toXml();
        }
    }
}
