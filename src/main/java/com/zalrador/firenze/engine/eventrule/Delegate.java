/*
 * Entry point for text requests sent to the event-rule engine. execute takes the root element name
 * of the XML request as the operation, finds the matching RequestHandler and runs it against the
 * shared EventRuleMgr, then writes the XML result to the writer. Errors never leave execute: they
 * become XML error responses, and failures while writing the response are only logged.
 */
package com.zalrador.firenze.engine.eventrule;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeParseException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.rd.delegate.OperationInfo;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.IXmlable;
import com.zalrador.firenze.common.xml.ParserUtils;

public class Delegate implements IDelegate
{
    private final EventRuleMgr erMgr;

    public Delegate(EventRuleMgr erMgr)
    {
        this.erMgr = erMgr;
    }

    //////////////////////////////////////////////////////////////////
    public void execute(String requestStr, ResponseWriter writer)
    //////////////////////////////////////////////////////////////////
    {
        IXmlable response = null;
        // Kept as the operation name when the request has no readable root element, so the handler
        // lookup fails and the error reply names this value.
        String operation = "UNPARSEABLE_OPERATION";
        CharSequence seq = ParserUtils.getElementName(requestStr);
        if (seq != null)
        {
            operation = seq.toString();
        }
        try
        {
            RequestHandler handler = RequestHandler.getInstance(operation);
            if (handler == null)
            {
                // Thrown inside the try so the Throwable branch below turns it into an error
                // response.
                throw new IllegalArgumentException("No operation matches request " + requestStr);
            }
            response = handler.execute(requestStr, erMgr);
        }
        catch (FirenzeParseException e)
        {
            // Parse failures return the exception's own error response, tagged with the operation
            // and the raw request.
            StaticLogger.logError("Xml request may be malformed.", e);
            e.setObjectName(operation);
            e.setObject(requestStr);
            response = e.getErrorResponse();
        }
        catch (Throwable t)
        {
            // Any other failure, including a missing handler, is wrapped so the client still gets
            // an XML error.
            FirenzeException e = new FirenzeException("Operation " + operation + " could not be completed.", t);
            e.setObjectName(operation);
            e.setObject(requestStr);
            response = e.getError();
            StaticLogger.logError("The request '" + requestStr + "' could not be completed", e);
        }
        finally
        {
            try
            {
                // Nothing is written when the handler returns null.
                if (response != null)
                {
                    writer.write(response.toXml());
                }
            }
            catch (Exception e)
            {
                StaticLogger.logError("Server failed to complete response", e);
            }
        }
    }

    ////////////////////////////////////////////////////
    public void shutdown()
    ////////////////////////////////////////////////////
    {
        // Holds no resources, so there is nothing to release.
        return;
    }


    /////////////////////////////////////////////////
    public OperationInfo[] getOperations()
    /////////////////////////////////////////////////
    {
        return RequestHandler.getInfos();
    }


}
