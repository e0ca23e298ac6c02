/*
 * Services one request per call. handleRequest parses the request with RequestElementFilter and
 * writes the response head, then passes the filtered text to sendToDelegate. sendToDelegate finds
 * the handler through the config's provider and runs it, and handleRequest then writes the tails.
 * The filter, creators, operation name, start time and pending log record are instance fields, so
 * each call overwrites the previous request's state; handleRequest is synchronized. Errors become
 * XML through the static getError methods. The write methods clear the writer and emit a complete
 * wrapped error. Each request is logged once to the activity log with its latency.
 */
package com.zalrador.firenze.common.rd;

import com.zalrador.firenze.common.error.ErrorManager;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.tcpip.TcpUtils;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.fp.ContentElementCreator;
import com.zalrador.firenze.common.xml.fp.RequestElementFilter;
import com.zalrador.firenze.common.xml.fp.ResponseElementCreator;

import java.nio.CharBuffer;
import java.util.Date;

/**
 * Dispatches requests to the handler responsible for the requested operation
 * and wraps the responses.
 */
public class RequestDispatcher {

    private static final FirenzeLogger log = FirenzeLogManager.getLogger(RequestDispatcher.class);

    private RDConfig config;

    private RequestElementFilter requestFilter;
    private ResponseElementCreator responseCreator;
    private ContentElementCreator contentCreator;

    private boolean responseHeaderSent = false;
    /**
     * Pending log record, created when a request is recorded and set back to null once its
     * response is logged, so a second response log is skipped.
     */
    private TransactionLog logMessage = null;
    private String operation = null;
    private Date requestStartDate;

    public RequestDispatcher(RDConfig config) {
        this.config = config;
    }

    /**
     * This can be invoked externally to run a given request locally, outside handleRequest().
     * The operation name is taken from the request's element name.
     *
     * @param request        The request
     * @param responseWriter Where the response will be written
     */
    public void sendToDelegate(String request, ResponseWriter responseWriter) {
        // Uses "local" as the request ID and a null operation, so the operation name is read from
        // the request's element name.
        sendToDelegate(request, null, responseWriter, "local");
    }

    private void sendToDelegate(String request, String operationName, ResponseWriter responseWriter, String requestId) {

        // Latency in logTransactionResponse is measured from here, so it excludes the parsing done
        // in handleRequest.
        requestStartDate = new Date();

        // let the response writer know that responses will be logged
        responseWriter.setLogging(true);

        // This method may be called from outside handleRequest(), in which case there will be no
        // request filter, so get the operation name another way
        if (operationName == null) {
            CharSequence opName = ParserUtils.getElementName(request);
            operationName = opName != null ? opName.toString() : null;

            if (operationName == null) {
                // getError turns the null name into "null", so the error carries that as its
                // operation; the method returns before the request is logged.
                responseWriter.write(getError(RdErrorCode.REQUEST_FORMAT, operationName));
                return;
            }
        }

        this.operation = operationName;

        log.logDebug(StringUtils.replace("sendToDelegate called for client $1, operation $2, requestID: $3", getClient(), operation, requestId));

        // log the request
        if (requestFilter != null) {
            // With a filter the log takes its client, timestamp and request ID; otherwise the
            // entry is marked "local" with the current date and ID "none".
            logTransactionRequest(request, getClient(), requestFilter.getTimestamp(), requestFilter.getRequestID(), operationName);
        } else {
            // no request filter, so log it as a local request
            logTransactionRequest(request, "local", DateTime.formatDate(new Date()), "none", operationName);
        }

        // The provider returns null for an operation it does not know, which leads to the
        // unsupported-operation branch below.
        IRequestHandler delegate = config.getRequestHandlerProvider().getRequestHandler(operationName);

        if (delegate != null) {
            log.logDebug(StringUtils.replace("Calling delegate.execute() for client $1, operation $2", getClient(), operation));
            // The handler writes its own output, including its own errors; any exception it throws
            // propagates out to handleRequest's catch.
            delegate.execute(request, responseWriter);
            log.logDebug(StringUtils.replace("delegate.execute() returned for client $1, operation $2", getClient(), operation));
        } else {
            log.logDebug(StringUtils.replace("delegate not found for client $1, operation $2", getClient(), operation));
            responseWriter.write(getDelegateNotFoundError(operationName));
        }
        responseWriter.setLogging(false);

        // log the response
        logTransactionResponse(responseWriter.getLog(), null);
    }

    private static String getDelegateNotFoundError(String operationName) {
        return getError(RdErrorCode.UNSUPPORTED_OPERATION, operationName);
    }

    /**
     * Services a request and writes the wrapped response.
     *
     * @param request        The request being serviced
     * @param responseWriter The stream the response will be written to
     */
    public synchronized void handleRequest(String request, ResponseWriter responseWriter) {
        // Parsing comes first because the response head needs the request's timestamp and ID. The
        // head is written before the handler runs so the handler's output falls between head and
        // tail.
        try {
            // parse out the request elements and cleanup the request
            requestFilter = new RequestElementFilter();
            // The handler receives this filtered text, not the raw request.
            final CharBuffer filteredRequest = requestFilter.filter(request);

            log.logDebug(StringUtils.replace("handleRequest called for client $1", getClient()));

            // build the response header elements
            responseCreator = new ResponseElementCreator();
            // The head built here names the local host, whereas wrapResponse names the client.
            responseCreator.setComputer(TcpUtils.getLocalHostname());
            responseCreator.setTimestamp(requestFilter.getTimestamp());
            responseCreator.setRequestID(requestFilter.getRequestID());

            contentCreator = new ContentElementCreator();

            // we just got the request ID, so let the response writer know
            responseWriter.setRequestId(requestFilter.getRequestID());

            // write out the response header
            responseWriter.write(contentCreator.getHead());
            responseWriter.write(responseCreator.getHead());

            // send the request to the delegate responsible for the operation.
            sendToDelegate(filteredRequest.toString(), requestFilter.getOperation(), responseWriter, requestFilter.getRequestID());

            log.logDebug(StringUtils.replace("Finished servicing request, writing response to client $1", getClient()));

            responseWriter.write(responseCreator.getTail());
            responseWriter.write(contentCreator.getTail());

        } catch (Throwable t) {
            // Catches every Throwable, including ones from the handler; the writer is cleared and
            // replaced with a complete wrapped error response.
            writeOperationExceptionMessage(responseWriter, t);
        }

        log.logDebug(StringUtils.replace("Finished servicing request from client $1", getClient()));
    }

    /**
     * Uses the operation recorded by the last sendToDelegate. The request is logged only if its
     * response has not been logged yet.
     */
    public void writeOperationTimeoutMessage(ResponseWriter responseWriter) {
        responseWriter.clear();

        final String operationTimeoutMsg = getError(RdErrorCode.OPERATION_TIMEOUT, operation);
        logTransactionResponse(operationTimeoutMsg, null);
        wrapResponse(operationTimeoutMsg, responseWriter);
        log.logDebug(StringUtils.replace("Operation timed out while servicing request from client $1.  The timeout is $2 milliseconds.", getClient(), Long.toString(config.getOperationTimeout())));
    }

    /**
     * Builds fresh head and tail elements. With a filter they carry the client name and request
     * timestamp but no request ID. The head is written whenever responseHeaderSent is false.
     */
    private void wrapResponse(String res, ResponseWriter responseWriter) {
        responseCreator = new ResponseElementCreator();
        if (requestFilter != null) {
            responseCreator.setComputer(getClient());
            responseCreator.setTimestamp(requestFilter.getTimestamp());
        }

        contentCreator = new ContentElementCreator();

        if (!responseHeaderSent) {
            responseWriter.write(contentCreator.getHead());
            responseWriter.write(responseCreator.getHead());
        }

        responseWriter.write(res);

        // Write the footer
        responseWriter.write(responseCreator.getTail());
        responseWriter.write(contentCreator.getTail());
    }

    public void writeOperationExceptionMessage(ResponseWriter responseWriter, Throwable t) {
        // operation is still null if the failure came before sendToDelegate set it, and this
        // getError overload does not replace a null operation.
        final String msg = getError(RdErrorCode.OPERATION_EXCEPTION, operation, t);
        responseWriter.clear();
        logTransactionResponse(msg, t);
        wrapResponse(msg, responseWriter);
        log.logDebug(StringUtils.replace("Exception thrown while servicing request from client $1", getClient()));
    }

    public void writeAuthenticationExceptionMessage(ResponseWriter responseWriter, Throwable t) {
        // Passes an empty operation name, as no operation is known at authentication time.
        final String msg = getError(RdErrorCode.AUTHENTICATION_EXCEPTION, "", t);
        responseWriter.clear();
        logTransactionResponse(msg, t);
        wrapResponse(msg, responseWriter);
        log.logDebug(StringUtils.replace("Exception thrown while servicing request from client $1", getClient()));
    }

    /**
     * Only stores the request details; nothing is written until logTransactionResponse pairs them
     * with a response.
     */
    private void logTransactionRequest(CharSequence request, String client, String timestamp, String requestId, String operation) {
        logMessage = new TransactionLog();
        logMessage.client = client;
        logMessage.request = request;
        logMessage.timestamp = timestamp;
        logMessage.requestId = requestId;
        logMessage.operation = operation;
    }

    private synchronized void logTransactionResponse(CharSequence response, Throwable t) {

        if (logMessage == null) // response was already logged
            return;

        // Latency is whole seconds by integer division, e.g. 2500 ms logs as 2. Request and
        // response text are added only at DEBUG level, and never for listOperations.
        String msg = "Latency (s): " + (System.currentTimeMillis() - requestStartDate.getTime()) / 1000 + "\t Operation: " + logMessage.operation;
        if (ActivityLogger.getLogger().getLevel() == LogLevel.DEBUG && !"listOperations".equals(logMessage.operation))
            msg += " Request: " + logMessage.request + FirenzeConstants.NEWLINE + "Response: " + response;

        ActivityLogger.getLogger().log(msg, t);

        logMessage = null;
    }

    private String getClient() {
        // Without a filter, as when sendToDelegate is called directly before any handleRequest,
        // the client is reported as "local".
        return (requestFilter != null) ? requestFilter.getClient() : "local";
    }

    /**
     * Wrap the error in proper xml elements for return to the caller
     *
     * @return the error as xml
     */
    public static String getError(RdErrorCode code) {
        // Every error records the same component string, whichever method produced it.
        return ErrorManager.getDefaultManager().getErrorResponse(code).setComponent("com.zalrador.firenze.common.rd.RequestDispatcher.handleRequest()").toXml();
    }

    public static String getError(RdErrorCode code, String operation) {

        // A null operation becomes the string "null", used both as the message argument and as the
        // operation field.
        if (operation == null)
            operation = "null";

        return ErrorManager.getDefaultManager().getErrorResponse(code, new Object[]{operation}).setOperation(operation).setComponent("com.zalrador.firenze.common.rd.RequestDispatcher.handleRequest()").toXml();
    }

    public static String getError(RdErrorCode code, String operation, Throwable exception) {
        // Builds the error from the code's string form with no message arguments, attaching the
        // exception.
        FirenzeError response = ErrorManager.getDefaultManager().newError(code.toString(), new String[0], exception);
        response.setOperation(operation);
        response.setComponent("com.zalrador.firenze.common.rd.RequestDispatcher.handleRequest()");
        return response.toXml();
    }

    // inner class
    private static class TransactionLog {
        /**
         * Carries the request side of a transaction from logTransactionRequest until
         * logTransactionResponse writes it.
         */
        CharSequence request;
        String client;
        String timestamp;
        String requestId;
        String operation;

        CharSequence response;
        Throwable throwable;
    }

}
