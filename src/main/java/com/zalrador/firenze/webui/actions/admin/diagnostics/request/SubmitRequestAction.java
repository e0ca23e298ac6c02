/*
 * Sends request XML from the "xml" parameter to a statistics server over TCP at the "location"
 * host and "port". The reply is stored as the "responseXml" attribute, and any failure is reported
 * through ActionUtils.setError. The action always forwards to "default".
 */
package com.zalrador.firenze.webui.actions.admin.diagnostics.request;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.webui.utils.ActionUtils;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SubmitRequestAction extends Action{
    public ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest req, HttpServletResponse res){
        String requestXml = req.getParameter("xml");
        String host = req.getParameter("location");
        String portStr = req.getParameter("port");
        int port = 0;
        if (portStr != null) {
            // A non-numeric port makes parseInt throw NumberFormatException, which is not caught
            // here.
            port = Integer.parseInt(portStr);
        }
        String timeoutStr = req.getParameter("timeout");
        // Used when no "timeout" parameter is given and passed unchanged to TcpSocketClient.
        int timeout = 30000;
        if (timeoutStr != null) {
            timeout = Integer.parseInt(timeoutStr);
        }

        // xml, location and port are all required; if any is missing nothing is sent. Timeout is
        // optional.
        if (requestXml != null && host != null && portStr != null) {
            try {
                SimpleStatisticsServerClient client = new SimpleStatisticsServerClient(new TcpSocketClient(host,port,timeout));
                String response = client.submitRequest("Webui Test", requestXml);
                req.setAttribute("responseXml", response);

            } catch (IOException e) {
                e.printStackTrace();
                // The IOException is wrapped so setError receives a FirenzeException, as in the
                // other catch.
                ActionUtils.setError(req, new FirenzeException("Unable to submit request",e), "unable to submit request.");
            } catch (FirenzeException e) {
                e.printStackTrace();
                ActionUtils.setError(req, e, "Unable to submit request");
            }
        }


        return actionMapping.findForward("default");
    }
}
