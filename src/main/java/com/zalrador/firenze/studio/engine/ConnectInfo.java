/*
 * Immutable set of connection settings for the Engine, Consolidator and Agent, plus the TCP
 * timeout, session timeout and log level. When the class loads, each built-in default is replaced
 * by its configured value where one is present, and the result becomes DEFAULT. persist writes
 * every setting back under the same property names and saves the configuration, so the next load
 * starts from the last saved values.
 */
package com.zalrador.firenze.studio.engine;

import com.zalrador.firenze.common.config.FirenzeConfig;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.LogLevel;
import com.zalrador.firenze.common.logging.StaticLogger;

public class ConnectInfo {

    private static final String ENGINE = "Engine";
    private static final String CONSOLIDATOR = "Consolidator";

    // defaults, overridden by the configuration if present
    private static String DEF_ENGINE_DNS = "localhost";
    private static int DEF_ENGINE_PORT = 7222;
    private static int DEF_TIMEOUT_SECONDS = 15;
    private static int DEF_SESSION_TIMEOUT = 600; // 10 minutes, in seconds
    private static String DEF_LOG_DETAIL = LogLevel.NORMAL.getName();

    private static String DEF_CONSOLIDATOR_DNS = "localhost";
    private static int DEF_CONSOLIDATOR_PORT = 7221;

    private static String DEF_AGENT_DNS = "localhost";
    private static int DEF_AGENT_PORT = 7220;

    // property names
    private static final String PROP_ENGINE_DNS = "EngineDns";
    private static final String PROP_ENGINE_PORT = "EnginePort";
    private static final String PROP_TCP_TIMEOUT = "TcpTimeoutSeconds";
    private static final String PROP_SESSION_TIMEOUT = "SessionTimeout";
    private static final String PROP_LOG_DETAIL = "LogDetailLevel";

    private static final String PROP_CONSOLIDATOR_DNS = "ConsolidatorDns";
    private static final String PROP_CONSOLIDATOR_PORT = "ConsolidatorPort";
    private static final String PROP_AGENT_DNS = "AgentDns";
    private static final String PROP_AGENT_PORT = "AgentPort";

    // connection settings built from the defaults
    public static final ConnectInfo DEFAULT;

    static {
        // All reads share one try block, so if one throws, that value and every later one keep
        // their built-in defaults while the earlier reads stay applied. The error is only logged.
        try {
            DEF_CONSOLIDATOR_DNS = FirenzeConfig.getStringProp(PROP_CONSOLIDATOR_DNS,
                DEF_CONSOLIDATOR_DNS);
            DEF_CONSOLIDATOR_PORT = FirenzeConfig.getIntProp(PROP_CONSOLIDATOR_PORT,
                new Integer(DEF_CONSOLIDATOR_PORT));
            DEF_AGENT_DNS = FirenzeConfig.getStringProp(PROP_AGENT_DNS, DEF_AGENT_DNS);
            DEF_AGENT_PORT = FirenzeConfig.getIntProp(PROP_AGENT_PORT, new Integer(
                DEF_AGENT_PORT));

            DEF_ENGINE_DNS = FirenzeConfig.getStringProp(PROP_ENGINE_DNS, DEF_ENGINE_DNS);
            DEF_ENGINE_PORT = FirenzeConfig.getIntProp(PROP_ENGINE_PORT, new Integer(
                DEF_ENGINE_PORT));
            DEF_TIMEOUT_SECONDS = FirenzeConfig.getIntProp(PROP_TCP_TIMEOUT, new Integer(
                DEF_TIMEOUT_SECONDS));
            DEF_SESSION_TIMEOUT = FirenzeConfig.getIntProp(PROP_SESSION_TIMEOUT, new Integer(
                DEF_SESSION_TIMEOUT));
            DEF_LOG_DETAIL = FirenzeConfig.getStringProp(PROP_LOG_DETAIL, DEF_LOG_DETAIL);

        } catch (Exception e) {
            StaticLogger.logError("Error initializing connection params.", e);
        }

        // DEFAULT is built after the try block, so it exists even when reading the configuration
        // failed.
        DEFAULT = new ConnectInfo(DEF_ENGINE_DNS, DEF_ENGINE_PORT, DEF_TIMEOUT_SECONDS,
            DEF_SESSION_TIMEOUT, DEF_LOG_DETAIL, DEF_CONSOLIDATOR_DNS, DEF_CONSOLIDATOR_PORT,
            DEF_AGENT_DNS, DEF_AGENT_PORT);
    }

    /**
     * ssDns and ssPort hold the Agent address and port.
     */
    private final String engineDns, conDns, ssDns;
    private final int enginePort, conPort, ssPort;
    private final int timeoutSeconds;
    private final int sessionTimeout;
    private final String logDetailLevel;

    /**
     * engineDns must be non-null because it is trimmed; the Consolidator and Agent names are
     * stored as given. Only a negative timeoutSeconds is rejected; ports, session timeout and log
     * level are not checked.
     */
    public ConnectInfo(String engineDns, int enginePort, int timeoutSeconds, int sessionTimeout,
            String logDetail, String conDns, int conPort, String agentDns, int agentPort) {
        super();
        this.engineDns = engineDns.trim();
        this.enginePort = enginePort;
        this.conDns = conDns;
        this.conPort = conPort;
        this.ssDns = agentDns;
        this.ssPort = agentPort;

        this.timeoutSeconds = timeoutSeconds;
        this.sessionTimeout = sessionTimeout;
        this.logDetailLevel = logDetail;

        // sanity checks
        if (timeoutSeconds < 0)
            throw new IllegalArgumentException("Timeout must be positive: " + timeoutSeconds);
    }

    public String getEngineDns() {
        return engineDns;
    }

    public int getEnginePort() {
        return enginePort;
    }

    public String getConsolidatorDns() {
        return conDns;
    }

    public int getConsolidatorPort() {
        return conPort;
    }

    public String getAgentDns() {
        return ssDns;
    }

    public int getAgentPort() {
        return ssPort;
    }

    /**
     * Only the Engine address and the timeout are shown.
     */
    public String toString() {
        return "ConnectInfo[DNS=" + engineDns + ", port=" + enginePort + ", timeoutSeconds="
            + timeoutSeconds + "]";
    }

    /**
     * The product is computed in int and then widened. For example, 15 seconds gives 15000; the
     * panel's maximum of 3600 gives 3600000.
     */
    public long getTimeoutMillis() {
        return timeoutSeconds * 1000; // convert to millis
    }

    public int getTimeout() {
        return timeoutSeconds;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public String getLogLevel() {
        return logDetailLevel;
    }

    /**
     * Numbers are stored as decimal strings, all nine values are set first, and the configuration
     * is saved once at the end.
     */
    public void persist() throws FirenzeException {
        FirenzeConfig.setProperty(PROP_LOG_DETAIL, getLogLevel());
        FirenzeConfig.setProperty(PROP_TCP_TIMEOUT, getTimeout() + "");
        FirenzeConfig.setProperty(PROP_SESSION_TIMEOUT, getSessionTimeout() + "");
        FirenzeConfig.setProperty(PROP_ENGINE_DNS, getEngineDns());
        FirenzeConfig.setProperty(PROP_ENGINE_PORT, getEnginePort() + "");
        FirenzeConfig.setProperty(PROP_CONSOLIDATOR_DNS, getConsolidatorDns());
        FirenzeConfig.setProperty(PROP_CONSOLIDATOR_PORT, getConsolidatorPort() + "");
        FirenzeConfig.setProperty(PROP_AGENT_DNS, getAgentDns());
        FirenzeConfig.setProperty(PROP_AGENT_PORT, getAgentPort() + "");

        FirenzeConfig.saveProperties();
    }

}
