/*
 * Checks each incoming engine request against the engine protocol DTD before a subclass handles
 * it, then writes either the subclass's result or an invalid-request error to the response writer.
 * The final execute logs the request, parses it with a validating SAX builder and re-prints the
 * root element. It then passes that text to the abstract execute(String), which is the only method
 * subclasses implement.
 */
package com.zalrador.firenze.engine.rd;

import com.zalrador.firenze.common.error.ErrorResponse;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.rd.delegate.IDelegate;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.SaxBuilder;
import com.zalrador.firenze.common.xml.XmlDocument;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.engine.error.EngineErrorCode;
import com.zalrador.firenze.engine.error.EngineErrorMgr;
import com.zalrador.firenze.engine.logging.EngineErrorLogger;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.util.EngineXmlUtils;

import java.io.StringReader;

import org.xml.sax.InputSource;

/**
* Superclass from which all delegates inherit.
*
*/
public abstract class AbstractEngineDelegate implements IDelegate {

    private FirenzeLogger logger = EngineLogMgr.getEngineLogger();

    /**
     * Built once per delegate instance, with the concrete class as its component; each failure
     * overwrites its exception and object before it is serialized.
     */
    protected ErrorResponse invalidRequestErrorResponse =
        EngineErrorMgr.getErrorManager().getErrorResponse(
        EngineErrorCode.INVALID_REQUEST).setComponent(
        this.getClass().toString());

   /**
    * This method handles request that have been read from the socket and
    * are ready for processing.  It validates the request and passes it to
    * the delegate for final processing.
    */
    public final void execute (String request, ResponseWriter writer){

        logger.logDetail("Engine Delegate " + this.getClass().getName() +
            " received request: " + request);

        try {
            SaxBuilder sb = new SaxBuilder();
            sb.setValidating(true);
            // prepValidate is given the DTD path, so the validating builder checks the request
            // against the protocol; a parse or validation failure arrives as XmlUtilException.
            InputSource is = new InputSource(new StringReader(EngineXmlUtils.prepValidate(request,"/engine/engine-protocol.dtd")));
            XmlDocument req;
            req = sb.build(is);
            // Subclasses receive this re-printed root element rather than the raw socket text.
            request = XmlPrint.printXml(req.getRootElement());

            // now handle the request
            writer.write(execute(request));
            logger.logDetail("Engine Delegate " + this.getClass().getName() +
                " finished request " + getOperation(request) + " successfully.");
        } catch (XmlUtilException ex) {
            // If parsing failed, request still holds the original input, so the raw text is what
            // gets logged and returned.
            EngineErrorLogger.logError(logger, "The request " + request +
                " is invalid", ex);
            invalidRequestErrorResponse.setException(ex);
            invalidRequestErrorResponse.setObject(request);
            writer.write(invalidRequestErrorResponse.toXml());
        }
    }

    /**
     * Used here only to name the finished operation in the log.
     */
    protected final String getOperation(String request) {
        return (String) ParserUtils.getElementName(request);
    }

    public abstract String execute(String request);
}
