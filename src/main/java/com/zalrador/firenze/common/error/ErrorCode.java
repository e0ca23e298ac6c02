package com.zalrador.firenze.common.error;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A type-safe list of error codes.
 * <br>Error codes are represented as Strings in a hierarchy using . as a delimiter.
 * <br>For example;
 *<pre>
 *    Error
 *    Error.NetworkError
 *    Error.NetworkError.Timeout
 *    Error.DatabaseError
 *    Error.ParseError
 *</pre>
 * The hierarchy of codes allows a client to decide which errors are of interest by comparing error codes
 * in the returned error response.
 *
 */
public class ErrorCode implements Comparable {
    /**
     * Every constructor registers its code string here, so parseCode only finds codes whose
     * ErrorCode has already been constructed. A second instance with the same string replaces the
     * first.
     */
    private static Map ERROR_CODE_MAP = Collections.synchronizedMap(new HashMap());
    
    /**
     * The map must be initialised before these constants, because each constructor writes to it
     * during static initialisation.
     */
    public static final ErrorCode GENERAL_ERROR = new ErrorCode();
    public static final ErrorCode NETWORK_ERROR = new ErrorCode(GENERAL_ERROR, "NetworkError");
    public static final ErrorCode DATABASE_ERROR = new ErrorCode(GENERAL_ERROR, "DatabaseError");
    public static final ErrorCode PARSE_ERROR = new ErrorCode(GENERAL_ERROR, "ParseError");
    public static final ErrorCode DELEGATE_ERROR = new ErrorCode(GENERAL_ERROR, "DelegateError");
    private static final String ERROR_DELIMITER = ".";

    public static interface NETWORK_ERRORS {
        public static final ErrorCode TIMEOUT = new ErrorCode(NETWORK_ERROR, "Timeout");
        public static final ErrorCode UNRESOLVED_ADDRESS = new ErrorCode(NETWORK_ERROR, "UnresolvedAddress");
        public static final ErrorCode CONNECTION_BROKEN = new ErrorCode(NETWORK_ERROR, "ConnectionBroken"); 
    }
    
    
    /**
     * DELEGATE_ERROR is not included in this array.
     */
    public static final ErrorCode[] TOP_LEVEL_CODES = new ErrorCode[]{
        GENERAL_ERROR,
        NETWORK_ERROR,
        DATABASE_ERROR,
        PARSE_ERROR
    };
    
    private final String code;
    
    /**
     * Unknown codes fall back to GENERAL_ERROR instead of returning null. A null argument throws
     * NullPointerException at trim.
     */
    public static ErrorCode parseCode(String code) {
        code = code.trim();
        // Reading a nested constant makes sure the NETWORK_ERRORS codes are registered.
        ErrorCode nested = NETWORK_ERRORS.TIMEOUT;
        ErrorCode ec = (ErrorCode)ERROR_CODE_MAP.get(code);
        if (ec == null) {
            ec = GENERAL_ERROR;
        }
        return ec;
    }

	private ErrorCode() {
		code = "Error";
		ERROR_CODE_MAP.put(code, this);
	}
	
	public ErrorCode(ErrorCode parentCode, String childCode) {
		// For example, GENERAL_ERROR plus "NetworkError" gives "Error.NetworkError", built from
		// the parent's toString().
		code = parentCode + ERROR_DELIMITER + childCode;
		ERROR_CODE_MAP.put(code, this);
	}
	
	public String toString() {
		return code;
	}
	
	/**
	 * Determine if this error object is a subclass of a suggested parent error object.
	 */
	public boolean isTypeOf(ErrorCode parentError) {
	    // This is a plain prefix test, so "Error.NetworkErrorX" also counts as a type of
	    // "Error.NetworkError".
	    return code.startsWith(parentError.code);
	}
	
    public boolean equals(Object obj) {
        if (!(obj instanceof ErrorCode)) {
            return false;
        }
        ErrorCode other = (ErrorCode)obj;
        return this.code.equals(other.code);
    }
    
    public int hashCode() {
    	return code.hashCode();
    }

    /**
     * This throws ClassCastException for a non-ErrorCode argument. The ordering is lexicographic
     * on the code string.
     */
    public int compareTo(Object obj) {
        ErrorCode other = (ErrorCode)obj;
        return code.compareTo(other.code);
    }
}
