/*
 * Defines the dispatcher's error codes, each a child of RD_ERROR, which groups them under the
 * GENERAL_ERROR parent with the "RequestDispatcher" prefix. RequestDispatcher.getError turns them
 * into XML error responses.
 */
package com.zalrador.firenze.common.rd;

import com.zalrador.firenze.common.error.ErrorCode;

public class RdErrorCode extends ErrorCode {

    public static final String ERROR_PREFIX = "RequestDispatcher";

    public static final ErrorCode RD_ERROR = new ErrorCode(GENERAL_ERROR, ERROR_PREFIX);

    public static final RdErrorCode AUTHENTICATION_EXCEPTION = new RdErrorCode("AuthenticationException");
    public static final RdErrorCode UNSUPPORTED_OPERATION = new RdErrorCode("UnsupportedOperation");
    public static final RdErrorCode REQUEST_FORMAT = new RdErrorCode("RequestFormat");
    public static final RdErrorCode OPERATION_TIMEOUT = new RdErrorCode("OperationTimeout");
    public static final RdErrorCode OPERATION_EXCEPTION = new RdErrorCode("OperationException");

    /**
     * Protected, so only this class and its subclasses can add codes.
     */
    protected RdErrorCode(String error) {
        super(RD_ERROR, error);
    }
}
