/*
 * Static helpers shared by the web UI managers: they open a SimpleStatisticsServerClient over a
 * TcpSocketClient to the default consolidator, rules engine or statistics server, or to the agent
 * for a given host. They also turn failures into FirenzeException values that name the component
 * as "type location:port". The usual path is that a caller submits a request through one of these
 * clients and passes the reply to checkError. checkError throws when the reply's root element is
 * "Error", and wraps XML parse failures together with both the request and the response XML.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.client.ss.SimpleStatisticsServerClient;
import com.zalrador.firenze.common.client.connector.TcpSocketClient;
import com.zalrador.firenze.common.error.ErrorResponseException;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.error.FirenzeIoException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.webui.Consolidator;
import com.zalrador.firenze.common.model.webui.IComponent;
import com.zalrador.firenze.common.model.webui.RulesEngine;
import com.zalrador.firenze.common.model.webui.StatisticsServer;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.webui.utils.WebuiConstants;

import java.io.IOException;
import java.sql.SQLException;

public class AbstractManager implements WebuiConstants{

    /**
     * Connect timeout passed to every client built here: 10 * 60 * 1000 = 600000.
     */
    public static final int TIMEOUT = 10 * 60 * 1000;
    public static final int STATUS_TIMEOUT = 15 * 1000;
    
    public static SimpleStatisticsServerClient getConsolidatorClient() throws IOException {
        Consolidator server = ComponentsManager.getDefaultConsolidator();
        TcpSocketClient connector = new TcpSocketClient(server.getLocation(), server.getPort(), TIMEOUT);
        return new SimpleStatisticsServerClient(connector);
    }
    
    public static SimpleStatisticsServerClient getEngineClient() throws IOException {
        RulesEngine server = ComponentsManager.getDefaultRulesEngine();
        TcpSocketClient connector = new TcpSocketClient(server.getLocation(), server.getPort(), TIMEOUT);
        return new SimpleStatisticsServerClient(connector);
    }
    
    public static SimpleStatisticsServerClient getSsClient() throws IOException {
        StatisticsServer server = ComponentsManager.getDefaultStatisticsServer();
        TcpSocketClient connector = new TcpSocketClient(server.getLocation(), server.getPort(), TIMEOUT);
        return new SimpleStatisticsServerClient(connector);
    }
    
    /**
     * Returns null when the host has no agent. When the agent uses SSL, the SSL port and the
     * secure flag are used instead of the plain port.
     */
    public static SimpleStatisticsServerClient getSsClient(String host)  
            throws IOException, FirenzeException {
        
        StatisticsServer server = ComponentsManager.getAgent(host);
        if (server == null)
            return null;
        TcpSocketClient connector;
        if(server.isUseSsl()) {
        		connector = new TcpSocketClient(server.getLocation(), server.getSslPort(), TIMEOUT,true);
        }else {
        		connector = new TcpSocketClient(server.getLocation(), server.getPort(), TIMEOUT,false);
        }
        
        return new SimpleStatisticsServerClient(connector);
    }
    
    /**
     * Returns normally when the reply is not an error. Parse failures while reading the reply are
     * turned into a FirenzeException that carries the request and reply XML.
     */
    public static void checkError(String operation,
            IComponent server, String requestXml, String responseStr) 
    throws ErrorResponseException, FirenzeException {
        
        try {
            ErrorResponseException ex = buildException(
                    operation, server, requestXml, responseStr);
            if(ex != null) 
                throw ex;
        } catch (XmlUtilException ex) {
            throw buildXmlError(
                    operation, server, requestXml, responseStr, ex);
        }    
    }

    /**
     * Returns null unless the reply's root element is exactly "Error", so callers can test for a
     * failure without catching anything. An error reply is parsed into a FirenzeError and wrapped
     * with the operation and the component string.
     */
    public static ErrorResponseException buildException(String operation,
            IComponent server, String requestXml, String responseStr) throws XmlUtilException{
        ErrorResponseException ex = null;
        if("Error".equals(ParserUtils.getElementName(responseStr))){
            FirenzeError response = new FirenzeError(responseStr);
            ex = new ErrorResponseException(
                    response, operation, getComponentString(server), requestXml);
        }
        return ex;
    }
    
    public static FirenzeException buildXmlError(String operation, IComponent comp,
            String reqXml, String resXml, XmlUtilException cause) {
        FirenzeException fex = new FirenzeException(
                "Error.webui.AbstractManager.ResponseXmlError",
                new String[] {getComponentString(comp), operation}, cause);
        // Both XML bodies are attached to the error object so the failed exchange can be inspected
        // later.
        fex.getError().setObject(
                "Request Xml: \n" + reqXml + "\n\n" + "Response Xml:\n" + resXml);
        return fex;
    }
    
    protected static FirenzeException buildSqlError(String operation, 
            String sqlStatement, SQLException cause) {
        FirenzeException fex = new FirenzeException(
                "Error.webui.AbstractManager.SqlStatementError",
                new String[] {operation}, cause);
        fex.getError().setObject("Sql Statement:\n" + sqlStatement);
        return fex;
    }
    
    /**
     * Uses the preferred port, not the plain port; for example, type "RulesEngine", location
     * "host1" and preferred port 9000 give "RulesEngine host1:9000".
     */
    protected static String getComponentString(IComponent server) {
        return server.getType() + " " + server.getLocation() + 
                ":" + server.getPreferredPort();
    }
    
    /**
     * Joins with ", ", so {"a", "b", "c"} gives "a, b, c". A null or empty array gives "".
     */
    protected static String getStringList(String[] strings) {
        StringBuffer buf = new StringBuffer();
        if(strings != null && strings.length > 0) {
            for(int i = 0; i < strings.length; i++) {
                if(i != 0)
                    buf.append(", ");
                buf.append(strings[i]);
            }
        }
        return buf.toString();
    }
    
    /**
     * The message names only the component that could not be reached.
     */
    public static FirenzeException buildIoException
    	(String operation, IComponent server, IOException ex) {
    	return new FirenzeIoException("Error while connecting to " + getComponentString(server), ex);
	}
}
