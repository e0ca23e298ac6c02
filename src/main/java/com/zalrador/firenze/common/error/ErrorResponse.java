/*
 * Wraps a FirenzeError model together with its typed ErrorCode and forwards nearly every getter,
 * chainable setter and XML call to that model. A response is built from error XML, from individual
 * fields, or from an ErrorManager-produced FirenzeError. The field constructor and setCode keep
 * the typed code and the model's string code in step. setException keeps the Throwable in memory
 * and also writes its printed stack trace into the model, so the XML carries the full trace.
 */
package com.zalrador.firenze.common.error;

import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.common.LogEntries;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * An error response object.
 * All responses from the Firenze system include error information.
 */
public class ErrorResponse implements IXmlable2 {
	/**
	 * The wrapped model; all getters and setters other than getErrorCode and getException read or
	 * write it.
	 */
	private FirenzeError error;
	/**
	 * Set by every constructor except the XML one; after XML parsing it stays null, so
	 * getErrorCode returns null and toString prints Code=null.
	 */
	private ErrorCode code;
	/**
	 * Kept only in memory; the model holds just its stack text, and parsing from XML never
	 * restores it.
	 */
	private Throwable exception;
	
	/**
	 * Parses the XML into a fresh FirenzeError; a binding failure is rethrown as
	 * FirenzeParseException with the raw XML in the message.
	 */
	public ErrorResponse(String xml) throws FirenzeParseException {
		try {
			error = new FirenzeError(xml);
		} catch (XmlUtilException e) {
			throw new FirenzeParseException("Error parsing error xml '" + xml + "'", e);
		}
	}
	
	public ErrorResponse(ErrorCode code, String component, String message) {
		this(null, code, component, null, null, null, message, null, null);
	}
	
	public ErrorResponse(String excStack, ErrorCode code, String component, String message) {
		this(excStack, code, component, null, null, null, message, null, null);
	}
	
	/**
	 * The shorter constructor and generateErrorXml delegate here; null arguments reach the model
	 * setters unchanged, but code must be non-null because toString is called on it.
	 */
	public ErrorResponse(String excStack, ErrorCode code, String component, String operation, String objectName, String object, String message, String remedy, String link) {
		error = new FirenzeError();
		error.setException(excStack);
		// The model stores the dotted string form, e.g. Error.NetworkError, while the typed value
		// is kept beside it for isTypeOf comparisons.
		error.setCode(code.toString());
		this.code = code;
		error.setComponent(component);
		error.setOperation(operation);
		error.setObjectName(objectName);
		error.setObject(object);
		error.setMessage(message);
		error.setRemedy(remedy);
		error.setLink(link);
	}
	
	/**
	 * Used by ErrorManager.getErrorResponse; err is stored by reference, so later setters on this
	 * response change that same FirenzeError.
	 */
	public ErrorResponse(ErrorCode code, FirenzeError err) {
		this.code = code;
		this.error = err;
    }

	public FirenzeError toError() {
		return error;
	}
	
	public String toErrorXml() {
		return toError().toXml();
	}
	
	public String toXml() {
		return toErrorXml();
	}
	
	/**
	 * Builds a throwaway response only to render its XML.
	 */
	public static String generateErrorXml(ErrorCode code, String component, String message) {
		return generateErrorXml(null, code, component, null, null, null, message, null, null);
	}
	
    public static String generateErrorXml(String excStack, ErrorCode code, String component, String operation, String objectName, String object, String message, String remedy, String link) {
    	return new ErrorResponse(excStack, code, component, operation, objectName, object, message, remedy, link).toErrorXml();
    }
    
    public ErrorCode getErrorCode() {
        return code;
    }

    public String getComponent() {
        return error.getComponent();
    }

    public String getOperation() {
        return error.getOperation();
    }

    public String getMessage() {
        return error.getMessage();
    }
    
    public String getRemedy() {
    	return error.getRemedy();
    }

    /**
     * Each setter returns this so calls can be chained, as in
     * getErrorResponse(...).setComponent(...).
     */
    public ErrorResponse setObject(String object) {
        error.setObject(object);
        return this;
    }

    public ErrorResponse setObjectName(String objectName) {
        error.setObjectName(objectName);
        return this;
    }

    public ErrorResponse setOperation(String operation) {
    	error.setOperation(operation);
        return this;
    }

    public ErrorResponse setMessage(String message) {
        error.setMessage(message);
        return this;
    }

    public ErrorResponse setRemedy(String remedy) {
        error.setRemedy(remedy);
        return this;
    }
    
    public ErrorResponse setLink(String link) {
        error.setLink(link);
        return this;
    }

    /**
     * Updates both the typed code and the model's string code so the two never disagree.
     */
    public ErrorResponse setCode(ErrorCode code) {
        this.code = code;
        error.setCode(code.toString());
        return this;
    }
    
    public String toString() {
    	return "Error[Code=" + code + ", Component=" + error.getComponent() + ", Exception=" + error.getException() + "]";
    }

	/**
	 * Records t three ways: in memory, as the model's cause, and as its printed stack text; t must
	 * be non-null because printStackTrace is called on it.
	 */
	public ErrorResponse setException(Throwable t) {
		exception = t;
		error.setCause(t);
        error.setException(exceptionStackToString(t));
        return this;
	}
	
	public Throwable getException() {
		return exception;
	}
	
	public String getExceptionString() {
		return error.getException();
	}
    
    /**
     * Captures what printStackTrace would print, including the cause chain, into a String through
     * an in-memory writer.
     */
    private String exceptionStackToString(Throwable t) {
        StringWriter sWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(sWriter);
        t.printStackTrace(writer);
        return sWriter.toString();
    }
    
    public ErrorResponse setComponent(String component) {
    	error.setComponent(component);
    	return this;
    }
    
    public ErrorResponse setLogEntries(LogEntries entries) {
    	error.setLogEntries(entries);
    	return this;
    }
    
    public void validate() {
    }    

    /**
     * Streams the same XML that toXml() returns to the given writer.
     */
    public void toXml(Writer w) {
        toError().toXml(w);
    }

	public XmlElement toXmlElement() {
		return toError().toXmlElement();
	}
    private String toStr(CharSequence cs) {
    	if (cs != null) {
    		return cs.toString();
    	}
    	return null;
    }
}
