package com.zalrador.firenze.engine;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeParseException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.IXmlable;
import com.zalrador.firenze.common.xml.ParserUtils;

/**
 * Dispatches requests to the matching RequestHandler and writes the response.
 */
public class Delegate implements IDelegate {
    /*-----------------------------------------------------------------
     * Methods implementing IDelegate
     *-----------------------------------------------------------------
     */
    public void execute(String requestStr, ResponseWriter writer) {
        // Stays null until a handler or an error path produces a reply; if it is still null in the
        // finally block, nothing is written back.
        IXmlable response = null;

        /*
         * Setup up operation name to flow into FirenzeException if one occurs.
         */
        String operation = "UNPARSEABLE_OPERATION";
        // A null element name leaves the placeholder, so a lookup failure still reports a readable
        // operation name.
        CharSequence seq = ParserUtils.getElementName(requestStr);
        if (seq != null) {
            operation = seq.toString();
        }

        try {
            RequestHandler handler = RequestHandler.getInstance(operation);
            if (handler == null) {
                // Thrown inside the try so the Throwable handler below turns it into an error
                // response like any other failure.
                throw new IllegalArgumentException("No operation matches request " + requestStr);
            }
            response = handler.execute(requestStr);
        } catch (FirenzeParseException e) {
            // Parse failures carry their own error response, so they are kept rather than wrapped
            // in a generic FirenzeException.
            StaticLogger.logError("Xml request may be malformed.", e);
            e.setObjectName(operation);
            e.setObject(requestStr);
            response = e.getErrorResponse();
        } catch (Throwable t) {
            // Catches Throwable, including Errors, so every failure still yields a reply to the
            // client.
            FirenzeException e = new FirenzeException("Operation " + operation + " could not be completed.", t);
            e.setObjectName(operation);
            e.setObject(requestStr);
            response = e.getError();
            StaticLogger.logError("The request '" + requestStr + "' could not be completed", e);
        } finally {
            // Writing happens in finally so a reply is attempted on success and on both failure
            // paths.
            try {
                if (response != null) {
                    //we always send back something, if we can
                    writer.write(response.toXml());
                }
            } catch (Exception e) {
                //we really can not do anything here, so swallow the exception but it
                //should be logged.
                StaticLogger.logError("Server failed to complete response", e);
            }
        }
    }

    public OperationInfo[] getOperations() {
        return RequestHandler.getInfos();
    }

    public void shutdown() {
        // Nothing to shut down.
    }
}
