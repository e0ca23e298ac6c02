package com.zalrador.firenze.common.error;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.common.ErrorParam;
import com.zalrador.firenze.common.model.common.ErrorTemplates;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.utils.FirenzeUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;

import java.net.URL;
import java.util.Iterator;

/**
 * Error Manager - constructs error responses at runtime based on error codes, using templates
 * stored in an XML configuration file.
 *
 */
public class ErrorManager {
    private final static FirenzeLogger log = FirenzeLogManager.getLogger(ErrorManager.class);

    private static final String UNKNOWN_COMPONENT = "UnknownComponent";

    public static final String ERROR_FILE = "/common/config/errors.xml";
    public static final String DTDURL = "/common/common-protocol.dtd";

    // The default manager is a lazily created singleton.
    private static ErrorManager defaultErrorMgr = null;
    private static volatile boolean defaultManagerBeingConstructed = false;
    
    /**
     * Get the default manager. The default manager is loaded from the configuration directory, and is
     * what will be used as the parent manager for all other managers.
     */
    public static ErrorManager getDefaultManager() { 
    	// The flag catches re-entry from the same thread while the constructor runs. Another
    	// thread blocks on the lock instead.
    	synchronized(ErrorManager.class) {
    		if (defaultErrorMgr == null) {
    			if (defaultManagerBeingConstructed) {
    				// This could happen if the xml binder throws an exception while parsing the errors file.
    				// The XmlBinder uses the activeErrorManager to look up error messages for some errors,
    				// which starts the defaultErrorManager initialization, and ends up returning back here.
    				throw new RuntimeException("Error while starting the error manager");
    			}
    			// The flag is never reset, so after a constructor failure every later call throws.
    			defaultManagerBeingConstructed = true;
    			defaultErrorMgr = new ErrorManager();
    		}
    	}
    	return defaultErrorMgr; 
    }
    
    // Active manager starts as the default manager, but may be set to other values using initActiveManager().
    private static ErrorManager activeErrorMgr = null;
    
    public static ErrorManager getActiveManager() { 
    	// This unsynchronised check can race, but each racer gets the same default manager.
    	if (activeErrorMgr == null) {
        	activeErrorMgr = getDefaultManager();
    	}
    	return activeErrorMgr; 
    }

    /**
     * Create a new active manager, and specify the url to load the error responses from.
     * This manager's parent will be the default manager.
     * @throws XmlUtilException 
     */
    public synchronized static ErrorManager initActiveManager(URL errorUrl) throws XmlUtilException { 
    	// The default manager is created first, so it exists before this manager's file is parsed.
    	activeErrorMgr = new ErrorManager(errorUrl, getDefaultManager());
    	return activeErrorMgr;
    }
    
    /**
     * Set the active manager that will be used for method calls without an ErrorManager passed in.
     * In general, if many clients want to use different ErrorManagers they have to specify the manager
     * as a parameter for many methods.
     * By setting an active manager, the specific clients don't have to deal with error management.
     * This method just changes the manager that is used.
     * The default active manager is the default manager.
     */
    public static void setActiveManager(ErrorManager mgr) {
    	activeErrorMgr = mgr;
    }
    
    private ErrorTemplates templates;
    private ErrorManager parent = null;

    /**
     * If the file fails to load, the manager falls back to empty templates, so every lookup uses
     * the "???code???" default message.
     */
    protected ErrorManager() {
    	// Loads the templates directly, because the other constructors call getDefaultManager(),
    	//   which is where this constructor is called from and it would lead to an infinite loop.
		try {
			XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl(DTDURL));
			templates = (ErrorTemplates)xutil.unmarshal(FirenzeUtils.getUrl(ERROR_FILE));
		} catch (XmlUtilException e) {
			// The errors file did not load correctly; fall back to an empty template set.
			templates = new ErrorTemplates();
			e.printStackTrace();
		}
    }
    
    public ErrorManager(URL errorFile) throws XmlUtilException {
    	// use default manager when nothing else is specified.
    	this(errorFile, getDefaultManager());
    }

    public ErrorManager(URL errorFile, ErrorManager parent) throws XmlUtilException {
    	XmlBindUtil xutil = new XmlBindUtil(FirenzeUtils.getDtdUrl(DTDURL));
		// The file is parsed before parent is set, so a parse failure throws and leaves no partly
		// built manager.
		templates = (ErrorTemplates)xutil.unmarshal(errorFile);
		
		// Set parent of this error manager. If more templates are not found in this manager then lookup is done on the parent
		this.parent = parent;
    }

    public ErrorResponse getErrorResponse(ErrorCode code) {
    	return getErrorResponse(code, (Object[])null);
    }
    
    public ErrorResponse getErrorResponse(ErrorCode code, String param1) {
    	return getErrorResponse(code, new Object[]{param1});
    }
    
    public ErrorResponse getErrorResponse(ErrorCode code, String param1, String param2) {
    	return getErrorResponse(code, new Object[]{param1, param2});    	
    }
    
    public ErrorResponse getErrorResponse(ErrorCode code, String param1, String param2, String param3) {
   		return getErrorResponse(code, new Object[]{param1, param2, param3});    	
    }
    
    public ErrorResponse getErrorResponse(ErrorCode code, Object[] params) {
    	String[] args;
    	if (params == null) { 
    		args = new String[0];
    	} else {
    		args = new String[params.length];
    	}
    	// A null params array gives zero arguments, and null entries become the text "null".
    	for (int i = 0; i < args.length; i++) {
    		if (params[i] != null) {
    			args[i] = params[i].toString();
    		} else {
    			args[i] = "null";
    		}
    	}
    	FirenzeError e =  newError(code.toString(), args);
        return new ErrorResponse(code, e);
    }

    //
    // Error generation methods.
    //

    public FirenzeError newError(String errorCode, String message, FirenzeError cause) {
        FirenzeError err = new FirenzeError();
        err.setCode(errorCode);
        err.setMessage(message);
        err.setCause(cause);
        return err;
    }    
    
    public FirenzeError newError(ErrorCode errorCode, String message, FirenzeError cause) {
    	return newError(errorCode.toString(), message, cause);
    }
    
    public FirenzeError newError(String errorCode, String[] args, FirenzeError cause) {
    	FirenzeError e = newError(errorCode, args);
    	e.setCause(cause);
    	return e;
    }
    
    public FirenzeError newError(String errorCode, String[] args, Throwable cause) {
        // A FirenzeException cause is linked through its FirenzeError rather than as a raw
        // Throwable.
        if (cause instanceof FirenzeException) {
            return newError(errorCode, args, (FirenzeException)cause);
        }
    	FirenzeError e = newError(errorCode, args);
    	e.setCause(cause);
    	return e;
    }
    
    public FirenzeError newError(String errorCode, String[] args, FirenzeException cause) {
    	FirenzeError e = newError(errorCode, args);
    	e.setCause(cause.getError());
    	return e;
    }
    
    /**
     * Note - this error has no cause.
     */
    public FirenzeError newError(String code, String[] params) {
    	// Null entries are replaced in the caller's own array.
    	if (params == null) {
    		params = new String[0];
    	}
    	for (int i = 0; i < params.length; i++) {
    		if (params[i] == null) {
    			params[i] = "null";
    		}
    	}
    	
    	FirenzeError template = templates.getError(code.toString());
        
    	//
    	// Generate a standard error response if no template is present.
    	//
    	if (template == null && parent != null) {
    		return parent.newError(code, params);
    	}

    	if (template == null) {
    		// No parent and no template available = use a default message.
    		// No link is available in this case.
    		template = new FirenzeError();
    		template.setCode(code.toString());
    		// The default message carries the placeholders $1 to $10, so up to ten parameters
    		// still appear.
    		template.setMessage("???" + code + "???: $1 $2 $3 $4 $5 $6 $7 $8 $9 $10");
    	}
    	
    	String message = null;
    	String remedy = null;
    	String link = null;
    	
    	if (template != null) {
    		link = template.getLink();
    		// generate message from template.
    		if (params == null && template.getErrorParam().size() > 0) {
    			// generate warning - not enough parameters to build message!
    			log.logDebug("Error response generated for error code " + code + " without any parameters");
    		}
    		if (params != null) {
    			Iterator paramIt = template.getErrorParam().iterator();
    			// warn if the number of params don't match
    			if (params.length != template.getErrorParam().size()) {
    				log.logDebug("Error response generated for error code " + code + " with the wrong number of parameters");
    				// This logs each parameter beside its template declaration up to the longer
    				// count. Missing ones show as null.
    				for (int i = 0; i < Math.max(params.length, template.getErrorParam().size()); i++) {
    					String val = (i < params.length ? params[i].toString() : null);
    					ErrorParam param = (paramIt.hasNext() ? (ErrorParam)paramIt.next() : null);
    					log.logDebug("  " + param + " = " + val );
    				}
    			}
    			if (template.getMessage() != null) {
    				message = StringUtils.replace(template.getMessage(), params);
    			}
    			if (template.getRemedy() != null) {
    				remedy = StringUtils.replace(template.getRemedy(), params);
    			}
    		} else {
    			message = template.getMessage();
    			remedy = template.getRemedy();
    		}
    	}
    	
    	FirenzeError response = new FirenzeError();
    	response.setCode(code);
    	response.setMessage(message);
    	response.setRemedy(remedy);
    	response.setLink(link);
    	return response;    
    }
    

    public static String parseLastCallFrom(Object component) {
 	   // A new Throwable captures the current call stack, and the first frame whose class exactly
 	   // matches the component's runtime class is used.
 	   Throwable t = new Throwable();
 	   StackTraceElement[] stack = t.getStackTrace();
 	   String retval = UNKNOWN_COMPONENT;
 	   for (int i = 0; i < stack.length; i++) {
 	       StackTraceElement element = stack[i];
 	       
 	       if (element.getClassName().equals(component.getClass().getName())) {
 	       	retval = element.getClassName() + "." + element.getMethodName();
 	       	break;
 	       }

 	   }
 	   return retval;
    }
        
    public static void main(String[] args) {
        ErrorManager manager = new ErrorManager();

        ErrorResponse response = manager.getErrorResponse(new ErrorCode(ErrorCode.GENERAL_ERROR, "test"), new Object[] {"listOperations", "TestHost"}).setComponent("Component");
        
        System.out.println("Response: " + response);
        System.out.println("Message: " + response.getMessage());
        System.out.println("Remedy: " + response.getRemedy());

        ErrorResponse response1 = manager.getErrorResponse(new ErrorCode(ErrorCode.GENERAL_ERROR, "test")).setComponent("component");
        
        System.out.println("Response: " + response1);
        System.out.println("Message: " + response1.getMessage());
        System.out.println("Remedy: " + response1.getRemedy());

        printErrors(manager, ErrorCode.class);
    }
    
    /**
     * This prints Java constant declarations for this manager's templates only, not the parent's.
     */
    public static void printErrors(ErrorManager manager, Class errorCodeClass) {
        for (Iterator i = manager.templates.getError().iterator(); i.hasNext();) {
            FirenzeError item = (FirenzeError)i.next();
            String code = item.getCode();
            String shortCode = code.substring(code.lastIndexOf('.') + 1);

            String classname = errorCodeClass.getName();
            classname = classname.substring(classname.lastIndexOf('.') + 1);
            
            System.out.println();
            System.out.println("    /** ");
            System.out.println("     *  for error code: " + code);
            System.out.println("     *  Message: \"" + item.getMessage() + "\"");
            System.out.println("     */");
            // The generated code uses a one-argument constructor that ErrorCode does not declare.
            System.out.println("    public static final " + classname + " " + shortCode + " = new " + classname + "(\"" + shortCode + "\");");
        }
    }
}
